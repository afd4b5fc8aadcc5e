/*
 * Walks every in-game menu item by its label, with one wrong digit on the board. One screen stops
 * the timer, and the reset step's right key cancels it while its left key clears entries and
 * restarts the timer. One item writes the solution into the cursor cell and another clears it
 * again but leaves a clue filled. The symbol set switch moves the grid top between 43 and 52.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameMenuTest {

	@Test
	public void everyInGameMenuItem() throws Exception {
		SudokuCanvas c = Phone.toMenu();
		Phone.newGame(c);
		int k = Phone.firstOpenCell(c);
		Phone.moveTo(c, k % 9, k / 9);
		// A wrong digit gives the reset something to clear.
		c.keyPressed(48 + c.cells[k].solution % 9 + 1);

		Phone.chooseInGame(c, "\u7edf\u8ba1");
		assertEquals(325, c.gameState);
		assertFalse(c.timerRunning);
		Phone.paint(c);
		c.keyPressed(Phone.RIGHT);
		assertEquals(300, c.gameState);

		Phone.chooseInGame(c, "\u590d\u4f4d");
		assertEquals(330, c.gameState);
		c.keyPressed(Phone.RIGHT);
		assertTrue(c.cells[k].value != 0);
		Phone.chooseInGame(c, "\u590d\u4f4d");
		// Waiting 1.1 s before confirming means a timer kept across the reset would already read
		// over 1000 ms.
		Thread.sleep(1100);
		c.keyPressed(Phone.LEFT);
		assertEquals(0, c.cells[k].value);
		assertEquals(300, c.gameState);
		// Stopping the timer fixes elapsedMillis so it can be checked.
		c.stopTimer();
		assertTrue("time before the reset is counted", c.elapsedMillis < 1000);

		Phone.moveTo(c, k % 9, k / 9);
		Phone.chooseInGame(c, "\u4f5c\u5f0a");
		assertEquals(c.cells[k].solution, c.cells[k].value);
		Phone.chooseInGame(c, "\u660e\u786e");
		assertEquals(0, c.cells[k].value);

		int clue = 0;
		while (!c.cells[clue].given) clue++;
		Phone.moveTo(c, clue % 9, clue / 9);
		Phone.chooseInGame(c, "\u660e\u786e");
		assertEquals(300, c.gameState);
		assertEquals(c.cells[clue].solution, c.cells[clue].value);

		// The menu offers the other symbol set: choosing symbolSetNames[0] sets symbolSet 1 and
		// the grid top 52, and the item turns into symbolSetNames[1].
		Phone.chooseInGame(c, Options.symbolSetNames[0]);
		assertEquals(1, c.symbolSet);
		assertEquals(52, LayoutConstants.gridTop);
		assertTrue(c.gameMenuItems.contains(Options.symbolSetNames[1]));
		Phone.paint(c);
		Phone.chooseInGame(c, Options.symbolSetNames[1]);
		assertEquals(0, c.symbolSet);
		assertEquals(43, LayoutConstants.gridTop);

		Phone.chooseInGame(c, "\u53d6\u6d88");
		assertEquals(300, c.gameState);
		Phone.chooseInGame(c, "\u4e3b\u83dc\u5355");
		assertEquals(150, c.gameState);
	}
}
