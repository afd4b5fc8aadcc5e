package quatatro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * class GradientBar
 *
 */
public final class GradientBar {

	// The stored image 
	private Image image;
	
	/**
	 * Constructor
	 * 
	 */
	public GradientBar(int byRed, int byGreen, int byBlue) {

		// Parts of the image
		final int parts   = 8;
		
		// The stepsize for shading the bar
		final int stepRed   = (255 - byRed) / parts;
		// The step is truncated, e.g. red 226 gives (255-226)/8 = 3, so the rows run 226..247 and
		// never reach full white.
		final int stepGreen = (255 - byGreen) / parts;
		final int stepBlue  = (255 - byBlue) / parts;
		
		// Width and Height of the image bar
		final int width  = 240;
		// A height of 2 * parts lets the mirrored halves meet exactly in the middle.
		final int height = 16;
		
		// Create the image
		image = Image.createImage(width, height);
		final Graphics g = image.getGraphics();
		
		// Draw the shaded bar
		for (int index = 0; index < parts; ++index) {
			
			g.setColor(ColorUtil.rgb(byRed, byGreen, byBlue));
			
			// Each colour is drawn on row index and on its mirror row, so the edges get the base
			// colour and rows 7 and 8 get the lightest.
			g.drawLine(0,         (0 + index),          width - 1, (0 + index));
			g.drawLine(0, ((height - 1) - index), width - 1, ((height - 1) - index));
			
			byRed   += stepRed;
			byGreen += stepGreen;
			byBlue  += stepBlue;
			
		} // End of for
		
	} // End of GradientBar(int, int, int)
	
	/**
	 * draw
	 * 
	 * @param g
	 * @param byX
	 * @param byY
	 */
	public final void draw(Graphics g, int byX, int byY) {

		// Draw the image
		g.drawImage(image, byX, byY, 0);
	    
	} // End of draw(Graphics, int, int)
	
} // End of class
