package sudoku.board;

// One square of the board.
public final class Cell {
	// The digit entered, 0 when empty
	public int value;
	// The digit of the puzzle's solution
	public int solution;
	// True for the puzzle's own clues
	public boolean given;
	public boolean highlighted;
	// One character a digit, '1' where the digit is pencilled in
	public String pencilMarks;
	public int pencilCount;

	// Clears the cell; its solution stays, for the cell is played again
	public void reset() {
		value =			0;
		given =			false;
		highlighted =	false;
		pencilMarks =	"000000000";
		pencilCount =	0;
	}

	// Value, solution, given flag and pencil marks, one character each
	public String toSaveString() {
		return "" + value + solution + (given ? 1 : 0) + pencilMarks;
	}

	public void fromSaveString(String s) {
		reset();
		value =			s.charAt(0) - '0';
		solution =		s.charAt(1) - '0';
		given =			s.charAt(2) == '1';
		pencilMarks =	s.substring(3);
		for(int i = 0; i < pencilMarks.length(); i++) {
			if(pencilMarks.charAt(i) == '1') pencilCount++;
		}
	}
}
