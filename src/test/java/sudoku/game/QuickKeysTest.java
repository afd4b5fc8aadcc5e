/*
 * Turns quick keys on, then checks that digit keys move the cursor and that hash or star before a
 * digit makes it a pen digit or a pencil mark.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuickKeysTest {

	@Test
	public void digitKeysMoveAndHashOrStarMark() throws Exception {
		SudokuCanvas c = Phone.toMenu();
		Phone.choose(c, "\u6e38\u620f\u9009\u9879");
		c.keyPressed(Phone.DOWN);
		c.keyPressed(Phone.DOWN);
		c.keyPressed(Phone.LEFT);
		assertEquals(1, c.quickKeys);
		c.keyPressed(Phone.RIGHT);
		Phone.newGame(c);
		// With quick keys 6 moves right, 8 down, 4 left and 2 up, so 6, 8, 8, 4, 2 from the corner
		// ends at column 0, row 1.
		c.keyPressed(48 + 6);
		c.keyPressed(48 + 8);
		c.keyPressed(48 + 8);
		c.keyPressed(48 + 4);
		c.keyPressed(48 + 2);
		assertEquals(0, c.cursorCol);
		assertEquals(1, c.cursorRow);
		int k = Phone.firstOpenCell(c);
		while (c.cursorCol != k % 9) c.keyPressed(48 + 6);
		while (c.cursorRow != k / 9) c.keyPressed(48 + 8);
		c.keyPressed(Phone.HASH);
		c.keyPressed(48 + 7);
		assertEquals(7, c.cells[k].value);
		// Hash then 0 clears the pen digit, and star then 3 pencils mark 3, giving '001000000'.
		c.keyPressed(Phone.HASH);
		c.keyPressed(48);
		c.keyPressed(Phone.STAR);
		c.keyPressed(48 + 3);
		assertEquals(0, c.cells[k].value);
		assertEquals("001000000", c.cells[k].pencilMarks);
	}
}
