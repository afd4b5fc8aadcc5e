/*
 * Prints game messages to standard output, each prefixed with its level tag; no level is ever
 * filtered out.
 */
package sudoku.utils;

// Console log of the game.
public final class Log {

	public static void error(String message) {
		System.out.println("ERROR: " + message);
	}

	public static void info(String message) {
		System.out.println("INFO: " + message);
	}

	public static void debug(String message) {
		System.out.println("DEBUG: " + message);
	}
}
