/*
 * Runs a full-screen 240x320 demo canvas on its own thread, which redraws at most about once every
 * 20 ms. The constructor loads two tile fonts and a logo from the archive, builds the trig table
 * and six colored bars, and then starts the thread. Each pass, run calls update. In state 0,
 * update fades a white ARGB overlay over black for 17 frames. In state 1, it scrolls both texts,
 * shifts a cosine wave through waveHeights, and draws the bars and the centered logo. stop sets a
 * flag that ends the loop on its next pass.
 */
package quatatro;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * state only moves from 0 to 1, and only when the fade ends; nothing sets it back.
 */
public final class GameView extends GameCanvas implements Runnable {
	// Pixel buffer for the fade-in overlay.
	private int[] pixels;
	// State 0==Fading in.
	// State 1==scrolltexts, wave and logo drawn
	private int state = 0;
	/**
	 * Obtained once in setup and reused for every frame; it draws into the GameCanvas off-screen
	 * buffer.
	 */
	private Graphics graphics;

	// The thread that actually draws the animation.
	private volatile Thread _thread = null;
	// The two scrolltexts
	private TextScroller scrollerTop;
	private TextScroller scrollerBottom;

	// The logo image
	private Image logo;

	// The wave bars, 240x16.
	private GradientBar[] bars;
	
	// Wave values
	private int[] waveHeights;
	// Phase for wave movement
	private int phase;

	/**
	 * Set by stop from another thread and polled once per loop pass.
	 */
	private boolean stopped = false;
	// Fadein variables
	private int fade = 0xFFFFFFFF;

	/**
	 * Constructor
	 * 
	 * @param archive
	 */
	public GameView(ResourceArchive archive) {
		// true suppresses the key event callbacks for this canvas.
		super(true);

		setFullScreenMode(true);
		// Setup variables for animation
		setup(archive);
		// Start the thread that runs the actual animation
		_thread = new Thread(this);
		// Started last, so that setup has filled every field the thread reads.
		_thread.start();

	}// End of GameView(ResourceArchive)

	/**
	 * setup
	 */
	private void setup(ResourceArchive a) 
	{
	    // Drawing done here appears on screen only after flushGraphics in run.
	    graphics = getGraphics();
		// Create the array to contain the colors
		pixels = new int[240 * 320];

		// Starts as fully opaque white; fadeIn refills the whole array each frame with the current
		// fade value.
		ArrayUtil.fill(pixels, 0xFFFFFFFF);
		// Build the sine and cosine tables
		TrigTable.initCircle(256,256,0,0);	
		// Scrolltexts and logo
		try {
			// Entry 1 holds the 32x32 tile font for the 9-column scroller at y 286, entry 0 holds
			// the 16x16 font for the 18-column scroller at y 2, and entry 3 holds the logo.
			scrollerTop = new TextScroller(9, Image.createImage(a.openEntry(1)), 32, 32);
			scrollerTop.setPosition(0, 286);
			scrollerBottom = new TextScroller(18, Image.createImage(a.openEntry(0)), 16, 16);
			scrollerBottom.setPosition(0, 2);
			logo = Image.createImage(a.openEntry(3));
		} catch (IOException e) {
			// On IOException the message is only printed, and any object not yet created stays
			// null.
			System.err.println(e);
		}

		// Load the text
		loadScrollTexts();
		// Create the bars
		bars = new GradientBar[6];
		// Each bar runs from this base color at its top and bottom rows toward white at its
		// center, in 8 steps per half.
		bars[0] = new GradientBar(226, 0, 0);
		bars[1] = new GradientBar(0, 0, 186);
		bars[2] = new GradientBar(255, 186, 0);
		bars[3] = new GradientBar(3, 206, 0);
        bars[4] = new GradientBar(26, 26, 26);
		bars[5] = new GradientBar(172, 0, 138);
		
		// Init the wave values
		waveHeights = new int[24];
		phase       = 0;
		for (int index = 0; index < waveHeights.length; ++index) {
			// phase is still 0 here, so every entry starts at 160 + (256 >> 2) = 224; update
			// overwrites them one slot per frame.
			waveHeights[index] = 160 + (TrigTable.cosTable[phase] >> 2);
		} // End of for

	}// End of setup(ResourceArchive)

	/**
	 * Run
	 */
	public final void run() {
		// A snapshot of _thread.
		Thread currentThread = Thread.currentThread();
		// An exception from update or wait lands in the catch below and ends the thread.
		try {
			// While _thread is running
			while (currentThread == _thread) {
				if(stopped) {
					break;
				}
				// Save the realtime clock.
				long timeAtStart = System.currentTimeMillis();
				// if we're being used
				if (isShown()) {
					// Drawing and flushing are skipped while the canvas is hidden, but the loop
					// keeps ticking and still checks stopped.
					update(timeAtStart);
					flushGraphics();
				}
				// How long have we taken?
				long timeTaken;
				// A frame that took under 20 ms waits for the remainder: 7 ms of work leaves a 13
				// ms wait. The < 20 test keeps the timeout at 1 ms or more, because wait(0) would
				// block until notified.
				if((timeTaken = System.currentTimeMillis() - timeAtStart) < 20) {
					
					// wait needs this object's monitor, otherwise it throws
					// IllegalMonitorStateException.
					synchronized (this) {
						wait(20 - timeTaken);
					}
					
				}
				else {
					// A slow frame gets no pause, only a yield to other threads.
					Thread.yield();
				}
			}

		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}// End of run()

	/**
	 * Sets the flag only; the thread exits at its next check, after any frame or wait in progress
	 * finishes.
	 */
	public final void stop() {
		stopped = true;
	}

	/**
	 * loadScrollTexts
	 */
	private final void loadScrollTexts() {

		// Values below 32 set the scroll speed
		byte[] byScrollerTop = { 
				(byte) 4, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32,
				(byte) 65, (byte) 78, (byte) 79, (byte) 84, (byte) 72, (byte) 69, (byte) 82, (byte) 32, (byte) 70,
				(byte) 65, (byte) 78, (byte) 84, (byte) 65, (byte) 83, (byte) 84, (byte) 73, (byte) 67, (byte) 32,
				(byte) 71, (byte) 65, (byte) 77, (byte) 69, (byte) 32, (byte) 32, (byte) 80, (byte) 79, (byte) 83,
				(byte) 84, (byte) 69, (byte) 68, (byte) 32, (byte) 66, (byte) 89, (byte) 32, (byte) 32, (byte) 32,
				(byte) 32, (byte) 32, (byte) 45, (byte) 32, (byte) 78, (byte) 69, (byte) 71, (byte) 82, (byte) 79,
				(byte) 72, (byte) 69, (byte) 82, (byte) 78, (byte) 65, (byte) 78, (byte) 32, (byte) 45, (byte) 32,
				(byte) 32, (byte) 32, (byte) 32, (byte) 79, (byte) 78, (byte) 32, (byte) 87, (byte) 87, (byte) 87,
				(byte) 46, (byte) 70, (byte) 79, (byte) 82, (byte) 79, (byte) 78, (byte) 79, (byte) 75, (byte) 73,
				(byte) 65, (byte) 46, (byte) 67, (byte) 79, (byte) 77, (byte) 46, (byte) 65, (byte) 82, (byte) 32,
				(byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32,
				(byte) 32, (byte) 32
			};// End of byScrollerTop
			
		// setText copies the bytes into the scroller and restarts it at the first character.
		scrollerTop.setText(byScrollerTop);
		
		byte[] byScrollerBottom = { 
				(byte) 2, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, 
				(byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, 
				(byte) 32, (byte) 45, (byte) 32, (byte) 67, (byte) 82, (byte) 69, (byte) 68, (byte) 73, (byte) 84, 
				(byte) 83, (byte) 32, (byte) 45, (byte) 32, (byte) 32, (byte) 67, (byte) 79, (byte) 68, (byte) 69,
				(byte) 32, (byte) 66, (byte) 89, (byte) 32, (byte) 66, (byte) 65, (byte) 66, (byte) 89, (byte) 76,
				(byte) 79, (byte) 79, (byte) 78, (byte) 32, (byte) 45, (byte) 32, (byte) 78, (byte) 72, (byte) 32,
				(byte) 70, (byte) 79, (byte) 78, (byte) 84, (byte) 32, (byte) 66, (byte) 89, (byte) 32, (byte) 82,
				(byte) 65, (byte) 67, (byte) 75, (byte) 32, (byte) 45, (byte) 32, (byte) 79, (byte) 84, (byte) 72,
				(byte) 69, (byte) 82, (byte) 32, (byte) 70, (byte) 79, (byte) 78, (byte) 84, (byte) 83, (byte) 32,
				(byte) 66, (byte) 89, (byte) 32, (byte) 85, (byte) 78, (byte) 75, (byte) 78, (byte) 79, (byte) 87,
				(byte) 78, (byte) 32, (byte) 65, (byte) 82, (byte) 84, (byte) 73, (byte) 83, (byte) 84, (byte) 83,
				(byte) 32, (byte) 45, (byte) 32, (byte) 77, (byte) 85, (byte) 83, (byte) 73, (byte) 67, (byte) 32,
				(byte) 73, (byte) 83, (byte) 32, (byte) 68, (byte) 79, (byte) 79, (byte) 77, (byte) 32, (byte) 84,
				(byte) 72, (byte) 69, (byte) 77, (byte) 69, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32,
				(byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 45, (byte) 32, (byte) 71, (byte) 82,
				(byte) 69, (byte) 69, (byte) 84, (byte) 73, (byte) 78, (byte) 71, (byte) 83, (byte) 32, (byte) 45,
				(byte) 32, (byte) 32, (byte) 68, (byte) 69, (byte) 78, (byte) 84, (byte) 73, (byte) 70, (byte) 82,
				(byte) 73, (byte) 67, (byte) 69, (byte) 46, (byte) 88, (byte) 45, (byte) 77, (byte) 69, (byte) 78,
				(byte) 46, (byte) 69, (byte) 85, (byte) 70, (byte) 82, (byte) 79, (byte) 83, (byte) 89, (byte) 78,
				(byte) 69, (byte) 46, (byte) 82, (byte) 65, (byte) 90, (byte) 79, (byte) 82, (byte) 49, (byte) 57,
				(byte) 49, (byte) 49, (byte) 46, (byte) 77, (byte) 69, (byte) 76, (byte) 79, (byte) 78, (byte) 32,
				(byte) 68, (byte) 69, (byte) 90, (byte) 73, (byte) 71, (byte) 78, (byte) 46, (byte) 74, (byte) 70,
				(byte) 70, (byte) 46, (byte) 77, (byte) 65, (byte) 71, (byte) 73, (byte) 67, (byte) 49, (byte) 50,
				(byte) 46, (byte) 70, (byte) 65, (byte) 73, (byte) 82, (byte) 76, (byte) 73, (byte) 71, (byte) 72,
				(byte) 84, (byte) 46, (byte) 65, (byte) 76, (byte) 67, (byte) 65, (byte) 84, (byte) 82, (byte) 65,
				(byte) 90, (byte) 46, (byte) 65, (byte) 78, (byte) 68, (byte) 82, (byte) 79, (byte) 77, (byte) 69,
				(byte) 68, (byte) 65, (byte) 46, (byte) 77, (byte) 79, (byte) 86, (byte) 69, (byte) 77, (byte) 69,
				(byte) 78, (byte) 84, (byte) 46, (byte) 75, (byte) 69, (byte) 70, (byte) 82, (byte) 69, (byte) 78,
				(byte) 83, (byte) 46, (byte) 80, (byte) 79, (byte) 76, (byte) 75, (byte) 65, (byte) 32, (byte) 66,
				(byte) 82, (byte) 79, (byte) 84, (byte) 72, (byte) 69, (byte) 82, (byte) 83, (byte) 46, (byte) 83,
				(byte) 67, (byte) 79, (byte) 79, (byte) 80, (byte) 69, (byte) 88, (byte) 46, (byte) 70, (byte) 73,
				(byte) 84, (byte) 46, (byte) 83, (byte) 73, (byte) 76, (byte) 69, (byte) 78, (byte) 84, (byte) 83,
				(byte) 46, (byte) 83, (byte) 65, (byte) 67, (byte) 46, (byte) 68, (byte) 82, (byte) 69, (byte) 65,
				(byte) 77, (byte) 68, (byte) 69, (byte) 65, (byte) 76, (byte) 69, (byte) 82, (byte) 83, (byte) 46,
				(byte) 66, (byte) 82, (byte) 79, (byte) 78, (byte) 88, (byte) 46, (byte) 83, (byte) 80, (byte) 65,
				(byte) 67, (byte) 69, (byte) 66, (byte) 65, (byte) 76, (byte) 76, (byte) 83, (byte) 46, (byte) 67,
				(byte) 85, (byte) 66, (byte) 73, (byte) 67, (byte) 46, (byte) 65, (byte) 78, (byte) 65, (byte) 82,
				(byte) 67, (byte) 72, (byte) 89, (byte) 46, (byte) 83, (byte) 65, (byte) 78, (byte) 73, (byte) 84,
				(byte) 89, (byte) 46, (byte) 84, (byte) 66, (byte) 76, (byte) 46, (byte) 81, (byte) 85, (byte) 65,
				(byte) 82, (byte) 84, (byte) 69, (byte) 88, (byte) 46, (byte) 84, (byte) 80, (byte) 79, (byte) 76,
				(byte) 77, (byte) 46, (byte) 78, (byte) 71, (byte) 67, (byte) 46, (byte) 32, (byte) 32, (byte) 32,
				(byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32,
				(byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32, (byte) 32
			};// End of byScrollerBottom			

		// The leading byte of each text gives that scroller its first speed.
		scrollerBottom.setText(byScrollerBottom);
		
	}// End of loadScrollText()

	/**
	 * update
	 */
	private void update(long byTime) {
		// Any other state value draws nothing.
		switch (state) {
		// Fadein
		case 0: {
			fadeIn();
			break;
		}
		// Scrolltexts, wave and logo
		case 1: {

			// Scroll the texts
			scrollerTop.scroll();
			// Each scroller advances before it paints, and paint shifts the layer left by the
			// current scrollX.
			scrollerTop.paint(graphics);
			scrollerBottom.scroll();
			scrollerBottom.paint(graphics);
			// Move and paint the wave
			graphics.setColor(0x000000);
			// Clears only the band between the scrollers, rows 32 to 287, so the wave and logo are
			// redrawn on black each frame.
			graphics.fillRect(0,32, 240,256);
			// Shifts the history one slot toward the end, from index 23 down to 1, so slot 0 is
			// free for the new head value.
			for (int index = waveHeights.length; --index > 0; ) {
				waveHeights[index] = waveHeights[index - 1];
			}
			// Head height is 152 + 3*cos/8. With cos in -256..256 that spans 56..248, and a
			// 16-pixel bar at 248 ends at 264, inside the black band.
			waveHeights[0] = 152 + ((3 * TrigTable.cosTable[phase]) >> 3);
			// Advances 12 of 1024 steps per frame; the mask wraps the index because the table
			// length is a power of two, so 1020 + 12 = 1032 becomes 8.
			phase = (phase + 12) & (TrigTable.cosTable.length - 1);
			for (int index = bars.length; --index >= 0; ) {
               // Bar n uses waveHeights[4n], the head height from 4n frames ago, so the six bars
               // trail one another; drawing bar 5 first leaves bar 0 on top.
               bars[index].draw(graphics, 0, waveHeights[index * 4]);
			}
			// Center the logo
			graphics.drawImage(logo, (240 - logo.getWidth()) / 2, (320 - logo.getHeight()) / 2, 0);
			
			break;
		}
		} // End of switch
	}// End of update()

	/**
	 * fadeIn
	 */
	private void fadeIn() {
		// Lower the alpha of the white overlay
		fade -= 0x0F000000;

		// The alpha byte drops by 0x0F per frame, from 0xF0 on the first call down to 0x00 on the
		// seventeenth.
		ArrayUtil.fill(pixels, fade);
		

		graphics.setColor(0x000000);
		graphics.fillRect(0, 0, 240, 320);
		// processAlpha true blends the white overlay onto the black fill; a scanlength of 240
		// matches the row width.
		graphics.drawRGB(pixels, 0, 240, 0, 0, 240, 320, true);
		
		// Next state when we are done fading in
		if (fade == 0xFFFFFF) {
			// fade equals 0x00FFFFFF only after exactly 17 subtractions (0xFF - 17*0x0F = 0), so
			// the fade lasts 17 frames.
			++state;
		}

	}// End of fadeIn()

}// End of GameView

//EOC
