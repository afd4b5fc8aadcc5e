package sudoku.utils;

import java.util.Vector;

// String helpers that CLDC lacks.
public final class StringUtil {

	// Returns the pieces of text between the separators, empty pieces included
	public static Vector split(String text, String separator) {
		Vector pieces =		new Vector();
		int start =		0;
		int end;
		while((end = text.indexOf(separator, start)) != -1) {
			pieces.addElement(text.substring(start, end));
			start =		end + separator.length();
		}
		pieces.addElement(text.substring(start));
		return pieces;
	}

	// Returns text with the character at index replaced by c
	public static String replaceCharAt(String text, int index, char c) {
		return text.substring(0, index) + c + text.substring(index + 1);
	}
}
