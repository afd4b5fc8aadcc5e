package sudoku.board;

import java.util.Random;

// Makes puzzles with exactly one solution: a random full grid, from which
// clues are taken away while the solution stays unique.
public final class PuzzleGenerator {
	// Clues aimed at for levels 1 to 5
	private static final int[] CLUES = { 42, 36, 32, 28, 24 };
	private static final Random random = new Random();

	// Returns a puzzle: -1 for an empty cell, 1 to 9 for a clue
	public int[] generatePuzzle(int level) {
		int[] puzzle =		new int[81];
		generateInto(level, puzzle, new int[81]);
		return puzzle;
	}

	// Returns the solution of the puzzle, or null if it has none
	public int[] solve(int[] puzzle) {
		int[] grid =		new int[81];
		for(int i = 0; i < 81; i++) grid[i] = puzzle[i] > 0 ? puzzle[i] : 0;
		return search(grid, 1) == 1 ? grid : null;
	}

	// Fills puzzle and its solution
	public static void generateInto(int level, int[] puzzle, int[] solution) {
		int[] order =		new int[81];
		int[] trial =		new int[81];
		for(int i = 0; i < 81; i++) {
			solution[i] =	0;
			order[i] =		i;
		}
		search(solution, 1);
		for(int i = 80; i > 0; i--) {
			int j =			random.nextInt(i + 1);
			int t =			order[i];
			order[i] =		order[j];
			order[j] =		t;
		}
		System.arraycopy(solution, 0, puzzle, 0, 81);
		int clues =			81;
		for(int k = 0; k < 81 && clues > CLUES[level - 1]; k++) {
			int i =			order[k];
			puzzle[i] =		0;
			System.arraycopy(puzzle, 0, trial, 0, 81);
			if(search(trial, 2) == 1) clues--;
			else puzzle[i] = solution[i];
		}
		for(int i = 0; i < 81; i++) {
			if(puzzle[i] == 0) puzzle[i] = -1;
		}
	}

	// Counts the solutions of grid (0 for empty) up to limit, trying the digits
	// in a random order; when limit is reached the grid is left filled
	private static int search(int[] grid, int limit) {
		int best =			-1;
		int bestMask =		0;
		int bestCount =		10;
		for(int i = 0; i < 81 && bestCount > 1; i++) {
			if(grid[i] != 0) continue;
			int mask =		candidates(grid, i);
			int count =		0;
			for(int d = 1; d <= 9; d++) if((mask & (1 << d)) != 0) count++;
			if(count == 0) return 0;
			if(count < bestCount) {
				best =		i;
				bestMask =	mask;
				bestCount =	count;
			}
		}
		if(best < 0) return 1;
		int found =			0;
		int start =			random.nextInt(9);
		for(int k = 0; k < 9; k++) {
			int d =			(start + k) % 9 + 1;
			if((bestMask & (1 << d)) == 0) continue;
			grid[best] =	d;
			found +=		search(grid, limit - found);
			if(found >= limit) return found;
		}
		grid[best] =		0;
		return found;
	}

	// The digits still free for a cell, as bits 1 to 9
	private static int candidates(int[] grid, int index) {
		int row =			index / 9;
		int col =			index % 9;
		int box =			(row / 3) * 27 + (col / 3) * 3;
		int used =			0;
		for(int k = 0; k < 9; k++) {
			used |=			1 << grid[row * 9 + k];
			used |=			1 << grid[k * 9 + col];
			used |=			1 << grid[box + (k / 3) * 9 + k % 3];
		}
		return ~used & 0x3FE;
	}
}
