/*
 * Checks that a cell's save record reads back to the same fields, and that reset keeps only the
 * solution.
 */
package sudoku.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CellTest {

	@Test
	public void survivesTheSaveRecord() {
		Cell cell = new Cell();
		cell.reset();
		cell.value = 7;
		cell.solution = 3;
		cell.given = true;
		cell.pencilMarks = "100100010";
		cell.pencilCount = 3;
		String saved = cell.toSaveString();
		// The record is made only of digits and the '0'/'1' mark string, so neither ':' nor '-'
		// can appear in it.
		assertTrue(saved.indexOf(':') < 0 && saved.indexOf('-') < 0);
		Cell back = new Cell();
		back.fromSaveString(saved);
		assertEquals(7, back.value);
		assertEquals(3, back.solution);
		assertTrue(back.given);
		assertEquals("100100010", back.pencilMarks);
		assertEquals(3, back.pencilCount);
	}

	@Test
	public void resetClearsAllButTheSolution() {
		Cell cell = new Cell();
		// The record '561010000000' gives value 5, solution 6, given set and marks '010000000', so
		// one mark is counted before reset clears it.
		cell.fromSaveString("561010000000");
		cell.reset();
		assertEquals(0, cell.value);
		assertEquals(6, cell.solution);
		assertFalse(cell.given);
		assertEquals("000000000", cell.pencilMarks);
		assertEquals(0, cell.pencilCount);
	}
}
