/*
 * Steps through the options screen with the left soft key and returns through state 175 into a new
 * game at the chosen level.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class OptionsTest {

	@Test
	public void optionsAndANewGameAtTheNewLevel() throws Exception {
		SudokuCanvas c = Phone.toMenu();
		Phone.choose(c, "\u6e38\u620f\u9009\u9879");
		assertEquals(170, c.gameState);
		// Four presses give 4, 5, 1, 2, so the level wraps from 5 back to 1.
		int[] levels = { 4, 5, 1, 2 };
		for (int i = 0; i < levels.length; i++) {
			c.keyPressed(Phone.LEFT);
			assertEquals(levels[i], c.level);
		}
		c.keyPressed(Phone.DOWN);
		c.keyPressed(Phone.LEFT);
		// Turning sound on creates soundPlayer; turning it off sets it to null.
		assertEquals(0, c.soundState);
		assertNotNull(c.soundPlayer);
		c.keyPressed(Phone.LEFT);
		assertEquals(1, c.soundState);
		assertNull(c.soundPlayer);
		c.keyPressed(Phone.DOWN);
		c.keyPressed(Phone.LEFT);
		assertEquals(1, c.quickKeys);
		c.keyPressed(Phone.DOWN);
		c.keyPressed(Phone.LEFT);
		assertEquals(0, c.mistakesOn);
		Phone.paint(c);
		// Leaving the options goes to state 175, where the left soft key deals a game at level 2.
		c.keyPressed(Phone.RIGHT);
		assertEquals(175, c.gameState);
		c.keyPressed(Phone.LEFT);
		assertEquals(300, c.gameState);
		assertEquals(2, c.gameLevel);
	}
}
