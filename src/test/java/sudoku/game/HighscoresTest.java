/*
 * Stores a single time in the first slot of highscoreLevel 2, at index 2*5 since each level has
 * five slots. It checks that the first table opened draws no white text, while table 2 does.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HighscoresTest {

	// White text pixels where the table's rows stand
	private static int tablePixels(SudokuCanvas c) {
		int[] rgb = Phone.paint(c);
		int white = 0;
		// Counts pure white pixels in a band 75 to 99 down and 30 to 229 across, where the table's
		// first rows are drawn.
		for (int y = 75; y < 100; y++)
			for (int x = 30; x < 230; x++)
				if (rgb[y * 240 + x] == 0xFFFFFF) white++;
		return white;
	}

	@Test
	public void aLevelsTableOrNone() throws Exception {
		SudokuCanvas c = Phone.toMenu();
		c.highscoreTimes[2 * 5] = 83000L;
		c.highscoreDates[2 * 5] = 1700000000000L;
		Phone.choose(c, "highscores");
		assertEquals(180, c.gameState);
		c.keyPressed(Phone.LEFT);
		assertEquals(190, c.gameState);
		assertEquals(0, tablePixels(c));
		// The right key leaves the table, two DOWN presses reach level 2, and LEFT opens its
		// table.
		c.keyPressed(Phone.RIGHT);
		c.keyPressed(Phone.DOWN);
		c.keyPressed(Phone.DOWN);
		c.keyPressed(Phone.LEFT);
		assertEquals(2, c.highscoreLevel);
		assertTrue(tablePixels(c) > 0);
		c.keyPressed(Phone.RIGHT);
		c.keyPressed(Phone.RIGHT);
		assertEquals(150, c.gameState);
	}
}
