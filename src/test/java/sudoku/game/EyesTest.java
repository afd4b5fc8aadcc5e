/*
 * Waits up to a minute for EyeBlinker to report a blink of one of the four eyes. It then paints
 * the canvas and checks that only that eye shows the closed colour.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EyesTest {

	@Test
	public void theEyesUnderTheBoardBlink() throws Exception {
		SudokuCanvas c = Phone.toMenu();
		Phone.newGame(c);
		long end = System.currentTimeMillis() + 60000;
		while (!(EyeBlinker.blinkState == 1 && EyeBlinker.eyeToBlink >= 1 && EyeBlinker.eyeToBlink <= 4)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no eye blinked");
			Thread.sleep(20);
		}
		// eyeToBlink numbers the eyes from 1, while the layout arrays start at 0.
		int closed = EyeBlinker.eyeToBlink - 1;
		int[] screen = Phone.paint(c);
		for (int i = 0; i < 4; i++) {
			// Samples the pixel 8 right of and 5 below each eye's origin on the 240-pixel-wide
			// screen.
			int colour = screen[(LayoutConstants.eyeY[i] + 5) * 240 + LayoutConstants.eyeX[i] + 8];
			assertEquals(i == closed ? 0x403020 : 0xFFFFA0, colour);
		}
	}
}
