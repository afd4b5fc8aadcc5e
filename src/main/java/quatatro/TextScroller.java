package quatatro;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * class TextScroller
 *
 */

public final class TextScroller {

	// The tile image for the TiledLayer
	private final Image image;
	// The TiledLayer used to scroll the text
	private final TiledLayer layer;
	// The number of visible characters
	private final int columns;
	// The text we are painting
	private byte[] text;
	// The length of the painted text
	private int textLength;
	// The position within 'text'
	private int textPos;
	// The width of a character in pixels
	private int tileWidth;
	// Movement variables
	private int scrollX;
	private int posX;
	private int posY;
	private int speed;
	
	/**
	 * Constructor
	 * 
	 * @param columns number of visible characters
	 * @param image tile image
	 * @param tileWidth tile width
	 * @param tileHeight tile height
	 */
	public TextScroller (int columns, Image image, int tileWidth, int tileHeight) throws IOException {
		this.image = image;
		// Create a tiled layer (add one column for scrolling)
		layer = new TiledLayer(columns + 1, 1, image, tileWidth, tileHeight);
		layer.setVisible(true);
		this.columns = columns;
		this.tileWidth = tileWidth;
		scrollX = 0;
		speed = 4;
		// Fixed 512-byte capacity shared by every setText.
		text = new byte[512];
	}
	
	/**
	 * setText
	 * 
	 * @param data 
	 */
	public final void setText(byte[] data) {
		textLength = data.length;
		// Copy the string into the buffer
		ArrayUtil.copyBytes(text, 0, data, 0, data.length);
		textPos = 0;
		// Starting above tileWidth makes the first scroll() fill the tiles at once.
		scrollX = tileWidth + 1;
		
	}
	
	/**
	 * scroll
	 */
	public final void scroll() {

		// Scroll the tiled layer
		if ((scrollX += speed) >= tileWidth) {
			// Paint the text if text not exhausted
			if (textPos < textLength - columns - 1) {
				scrollX = 0;
				// Paint the tiles
				for(int index = 0; index < columns; ++index) {
					byte character;
					// Check for speed code
					if((character = text[textPos + index]) < 32) {
						// Set speed and go to next character
						speed = character; 
						// index has advanced, so this character goes into the next cell and the
						// code's own cell keeps its previous tile.
						character = text[textPos + ++index];
					} // End of if
					// Convert it to tiled layer index
					layer.setCell(index, 0, character - 31);
				} // End of for
				++textPos;
			}
			else {
				// Restart the text
				textPos = 0;
			} // End of else
		} // End of if
		
	} // End of scroll()
	
	public final void setPosition(int byX, int byY) {
		
		posX = byX;
		posY = byY;
		
	}
	
	// ---------------------------------------------------------------------------------
	// Paint the tiled layer
	// ---------------------------------------------------------------------------------
	public final void paint(Graphics g) {

		// Shifting left by scrollX moves the text smoothly between whole-tile steps.
		layer.setPosition(posX - scrollX, posY);
		layer.paint(g);
	}

}
