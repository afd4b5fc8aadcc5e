/*
 * Plays a game with record stores kept in files under a temporary home, and leaves through the
 * exit item. It then starts the suite again through the Sudoku class and checks that the board,
 * the options, the symbol set with its grid top, a highscore and the cursor all come back.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RestoreTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	/**
	 * Joins the save record of each cell with spaces, so two boards compare as one string.
	 */
	private static String board(SudokuCanvas c) {
		StringBuffer s = new StringBuffer();
		for (int k = 0; k < 81; k++) s.append(c.cells[k].toSaveString()).append(' ');
		return s.toString();
	}

	@Test
	public void theNextStartRestoresTheGame() throws Exception {
		// MicroEmulator keeps file record stores under the user's home
		System.setProperty("user.home", home.getRoot().getPath());
		SudokuCanvas c = Phone.toMenu("ExtendTorpedoMidlet", Phone.RIGHT, "--rms", "file");
		// Following the options rows, two DOWNs and LEFT turn quick keys on, DOWN and LEFT turn
		// mistake marking off, and RIGHT leaves.
		Phone.choose(c, "\u6e38\u620f\u9009\u9879");
		c.keyPressed(Phone.DOWN);
		c.keyPressed(Phone.DOWN);
		c.keyPressed(Phone.LEFT);
		c.keyPressed(Phone.DOWN);
		c.keyPressed(Phone.LEFT);
		c.keyPressed(Phone.RIGHT);
		Phone.newGame(c);
		int k = Phone.firstOpenCell(c);
		while (c.cursorCol != k % 9) c.keyPressed(48 + 6);
		while (c.cursorRow != k / 9) c.keyPressed(48 + 8);
		// Star and hash each apply to the next digit, as a pencil mark and a pen digit, while a
		// plain 6 moves the cursor with quick keys. The marks 4 and 9 go into one cell and the pen
		// 5 into the next cell along.
		c.keyPressed(Phone.STAR);
		c.keyPressed(48 + 4);
		c.keyPressed(Phone.STAR);
		c.keyPressed(48 + 9);
		c.keyPressed(48 + 6);
		c.keyPressed(Phone.HASH);
		c.keyPressed(48 + 5);
		Phone.chooseInGame(c, Options.symbolSetNames[0]);
		// A highscore is written straight into the arrays so the stored record has one to read
		// back.
		c.highscoreTimes[7] = 61000L;
		c.highscoreDates[7] = 1700000000000L;
		String before = board(c);
		// Leaves by the same menu path as ContinueExitTest, ending with the left soft key that
		// pauses the canvas.
		Phone.chooseInGame(c, "\u4e3b\u83dc\u5355");
		Phone.choose(c, "\u51fa\u5883");
		c.keyPressed(Phone.LEFT);
		assertTrue(c.isPaused);

		// The second start must read back what the first stored in the same temporary home.
		SudokuCanvas d = Phone.toMenu("sudoku.game.Sudoku", Phone.RIGHT, "--rms", "file");
		assertTrue(d != c);
		assertEquals("\u7ee7\u7eed", d.mainMenuItems.firstElement());
		assertEquals(before, board(d));
		assertEquals(1, d.quickKeys);
		assertEquals(0, d.mistakesOn);
		assertEquals(1, d.symbolSet);
		// The restored symbol set also brings back its grid top of 52.
		assertEquals(52, LayoutConstants.gridTop);
		assertTrue(d.gameMenuItems.contains(Options.symbolSetNames[1]));
		assertEquals(61000L, d.highscoreTimes[7]);
		assertEquals(1700000000000L, d.highscoreDates[7]);
		Phone.choose(d, "\u7ee7\u7eed");
		assertEquals(300, d.gameState);
		assertEquals(c.cursorCol, d.cursorCol);
		assertEquals(c.cursorRow, d.cursorRow);
	}
}
