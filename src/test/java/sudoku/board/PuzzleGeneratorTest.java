/*
 * Checks puzzles from both generator entry points against a separate backtracking solver. Every
 * solution digit must fit in place, every clue must match the solution, and the clues alone must
 * give exactly one solution. Level 5 must also keep fewer clues than level 1.
 */
package sudoku.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PuzzleGeneratorTest {

	// Solutions of grid (0 for empty) found by plain backtracking, counted up to 2
	private static int countSolutions(int[] grid) {
		// Takes the first empty cell and adds up the counts for each digit that fits there,
		// stopping once two are found so a grid with many solutions is not searched fully; a grid
		// with no empty cell counts as one solution.
		for (int i = 0; i < 81; i++) {
			if (grid[i] != 0) continue;
			int found = 0;
			for (int d = 1; d <= 9 && found < 2; d++) {
				if (!fits(grid, i, d)) continue;
				grid[i] = d;
				found += countSolutions(grid);
				// Emptying the cell again leaves the caller's grid as it was when the count
				// returns.
				grid[i] = 0;
			}
			return found;
		}
		return 1;
	}

	/**
	 * The cell itself is skipped, so a filled grid can be checked in place for each of its digits.
	 */
	private static boolean fits(int[] grid, int i, int d) {
		int row = i / 9, col = i % 9;
		for (int k = 0; k < 9; k++) {
			// The k-th cell of i's box; for row 4, col 7, k 5 this gives (3+1)*9 + 6 + 2 = 44,
			// which is row 4, col 8.
			int box = (row / 3 * 3 + k / 3) * 9 + col / 3 * 3 + k % 3;
			if ((row * 9 + k != i && grid[row * 9 + k] == d) || (k * 9 + col != i && grid[k * 9 + col] == d)
					|| (box != i && grid[box] == d)) return false;
		}
		return true;
	}

	private static int checkPuzzle(int[] puzzle, int[] solution) {
		int clues = 0;
		int[] grid = new int[81];
		for (int i = 0; i < 81; i++) {
			assertTrue(solution[i] >= 1 && solution[i] <= 9 && fits(solution, i, solution[i]));
			if (puzzle[i] == -1) continue;
			assertEquals(solution[i], puzzle[i]);
			grid[i] = puzzle[i];
			clues++;
		}
		assertEquals(1, countSolutions(grid));
		return clues;
	}

	@Test
	public void lowAndHighLevelsHaveOneSolutionAndFewerCluesHigher() {
		PuzzleGenerator generator = new PuzzleGenerator();
		int[] easy = generator.generatePuzzle(1);
		// generatePuzzle hands back no solution, so solve rebuilds one; generateInto fills the
		// solution array directly.
		int easyClues = checkPuzzle(easy, generator.solve(easy));
		int[] hard = new int[81];
		int[] solution = new int[81];
		PuzzleGenerator.generateInto(5, hard, solution);
		int hardClues = checkPuzzle(hard, solution);
		assertTrue(hardClues < easyClues);
	}
}
