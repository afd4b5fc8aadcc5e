/*
 * Plays the board: the cursor wraps, pen digits are drawn in wrong and right colours, pencil marks
 * stop at four, and a clue cannot be cleared or changed.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sudoku.board.Cell;

public class BoardTest {

	@Test
	public void penPencilAndCursorKeys() throws Exception {
		SudokuCanvas c = Phone.toMenu();
		Phone.newGame(c);
		// From the top-left cell, one step left and one step up wrap the cursor to column 8, row
		// 8.
		c.keyPressed(Phone.WEST);
		c.keyPressed(Phone.UP);
		assertEquals(8, c.cursorCol);
		assertEquals(8, c.cursorRow);
		int k = Phone.firstOpenCell(c);
		Cell cell = c.cells[k];
		Phone.moveTo(c, k % 9, k / 9);
		// pen: a wrong digit is drawn in the wrong colour while mistakes are marked
		int wrong = cell.solution % 9 + 1;
		c.keyPressed(48 + wrong);
		assertEquals(wrong, cell.value);
		// Phone.digitColour samples the middle of the digit: 0xCC0000 for the wrong digit,
		// 0x000080 once the right one is entered.
		assertEquals(0xCC0000, Phone.digitColour(c, k % 9, k / 9));
		c.keyPressed(48 + cell.solution);
		assertEquals(0x000080, Phone.digitColour(c, k % 9, k / 9));
		// Key code 48 is '0', which clears the pen digit.
		c.keyPressed(48);
		assertEquals(0, cell.value);
		// pencil: four marks at most
		c.keyPressed(Phone.RIGHT);
		// The right soft key has switched to pencil mode, which shows as markMode 3.
		assertEquals(3, c.markMode);
		for (int d = 1; d <= 4; d++) c.keyPressed(48 + d);
		assertEquals("111100000", cell.pencilMarks);
		// The fifth mark raises a message that blocks keyPressed until it closes. The key is
		// therefore pressed from another thread while this one waits for state 310 and then the
		// board's 300.
		new Thread(() -> c.keyPressed(48 + 5)).start();
		Phone.await("the pencil mark message", () -> c.gameState == 310);
		Phone.await("the board", () -> c.gameState == 300);
		assertEquals(4, cell.pencilCount);
		// Pressing a marked digit again removes it, so '111100000' loses its second mark.
		c.keyPressed(48 + 2);
		assertEquals("101100000", cell.pencilMarks);
		assertEquals(3, cell.pencilCount);
		// a clue stays
		int clue = 0;
		while (!c.cells[clue].given) clue++;
		int value = c.cells[clue].value;
		c.keyPressed(Phone.RIGHT);
		Phone.moveTo(c, clue % 9, clue / 9);
		long start = System.currentTimeMillis();
		// The message for touching a clue holds keyPressed for at least two seconds. The digit
		// pressed after it must leave the clue unchanged too.
		c.keyPressed(48);
		assertTrue("the message holds the board", System.currentTimeMillis() - start >= 2000);
		c.keyPressed(48 + value % 9 + 1);
		assertEquals(value, c.cells[clue].value);
	}
}
