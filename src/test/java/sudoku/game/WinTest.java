/*
 * Fills every open cell with its solution and waits for the win message. It checks that a time and
 * date went into the first highscore slot of the game's level, and that the left soft key then
 * deals a fresh board.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WinTest {

	@Test
	public void solvingRecordsTheTimeAndOffersANewGame() throws Exception {
		SudokuCanvas c = Phone.toMenu();
		Phone.newGame(c);
		for (int k = 0; k < 81; k++) {
			if (c.cells[k].given) continue;
			Phone.moveTo(c, k % 9, k / 9);
			c.keyPressed(48 + c.cells[k].solution);
		}
		Phone.await("the win message", () -> c.winShown == 1);
		assertEquals(390, c.gameState);
		// Five slots per level, so level 3 begins at index 10.
		int slot = (c.gameLevel - 1) * 5;
		assertTrue(c.highscoreTimes[slot] > 0);
		assertTrue(c.highscoreDates[slot] > 0);
		c.keyPressed(Phone.LEFT);
		assertEquals(300, c.gameState);
		assertEquals(0, c.winShown);
		assertTrue(c.cells[Phone.firstOpenCell(c)].value == 0);
	}
}
