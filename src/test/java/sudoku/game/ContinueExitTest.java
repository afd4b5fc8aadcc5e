/*
 * Opens the main menu from a game, checks that the item now at its head returns to the board with
 * the timer running, then takes the exit item to state 199. From there the right soft key goes
 * back to the menu, and the left one pauses the canvas and leaves the MIDlet.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ContinueExitTest {

	@Test
	public void continueTheGameThenQuit() throws Exception {
		SudokuCanvas c = Phone.toMenu();
		Phone.newGame(c);
		Phone.chooseInGame(c, "\u4e3b\u83dc\u5355");
		assertEquals(150, c.gameState);
		// Once a game exists, the main menu's first item is the one that resumes it.
		assertEquals("\u7ee7\u7eed", c.mainMenuItems.firstElement());
		Phone.choose(c, "\u7ee7\u7eed");
		assertEquals(300, c.gameState);
		assertTrue(c.timerRunning);
		Phone.chooseInGame(c, "\u4e3b\u83dc\u5355");
		Phone.choose(c, "\u51fa\u5883");
		assertEquals(199, c.gameState);
		c.keyPressed(Phone.RIGHT);
		assertEquals(150, c.gameState);
		c.keyPressed(Phone.LEFT);
		assertEquals(199, c.gameState);
		c.keyPressed(Phone.LEFT);
		assertTrue(c.isPaused);
		assertNotSame(c.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
