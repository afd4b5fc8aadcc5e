/*
 * Checks that a new game opens on the board at the options level with the hint shown and the timer
 * running. Clues must hold their solution digit, every other cell must be empty, clueCount must
 * match, and the fire key closes the hint.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {

	@Test
	public void newGameDealsAPuzzleAtTheOptionsLevel() throws Exception {
		SudokuCanvas c = Phone.toMenu();
		Phone.choose(c, "\u65b0\u6e38\u620f");
		assertEquals(300, c.gameState);
		assertEquals(c.level, c.gameLevel);
		assertTrue(c.hintVisible);
		assertTrue(c.timerRunning);
		int clues = 0;
		for (int k = 0; k < 81; k++) {
			if (c.cells[k].given) {
				clues++;
				assertEquals(c.cells[k].solution, c.cells[k].value);
			} else {
				assertEquals(0, c.cells[k].value);
			}
		}
		assertEquals(c.clueCount, clues);
		// More than 17 clues, the known minimum for a unique puzzle, and fewer than 81, so some
		// cells are open.
		assertTrue(clues > 17 && clues < 81);
		c.keyPressed(Phone.FIRE);
		assertTrue(!c.hintVisible && c.gameState == 300);
	}
}
