package sudoku.game;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Test helper: runs the suite's MIDlets under MicroEmulator in this JVM and works them as a player does.
public final class Phone {
	/**
	 * Soft and arrow key codes as the game reads them. LEFT and RIGHT are the soft keys. Digits
	 * are pressed as 48 + n, their character code.
	 */
	public static final int LEFT = -6, RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, WEST = -3, EAST = -4, STAR = Canvas.KEY_STAR, HASH = Canvas.KEY_POUND;

	public interface Condition { boolean holds() throws Exception; }

	// Starts a MIDlet class of the suite; options go before it on MicroEmulator's command line
	public static MIDlet start(String midletClass, String... options) {
		// Four fixed options, then the caller's options, then the class. For example, one option
		// pair makes 2 + 5 = 7 entries.
		String[] args = new String[options.length + 5];
		// Loads the suite from this JVM's classpath, so the returned MIDlet can be cast to the
		// test's own classes.
		args[0] = "--usesystemclassloader";
		// A 240x320 screen, which paint() and the pixel offsets in the tests assume.
		args[1] = "--resizableDevice";
		args[2] = "240";
		args[3] = "320";
		System.arraycopy(options, 0, args, 4, options.length);
		args[args.length - 1] = midletClass;
		Headless.main(args);
		return MIDletBridge.getCurrentMIDlet();
	}

	// Starts Spooky Doku as the suite does, answers the sound prompt and waits for the main menu
	static SudokuCanvas toMenu(String midletClass, int answer, String... options) throws Exception {
		Sudoku game = (Sudoku) start(midletClass, options);
		SudokuCanvas c = game.canvas;
		// The prompt only counts once the canvas is on screen, since with ExtendTorpedoMidlet the
		// advert comes first.
		await("the sound prompt", () -> current() == c && c.gameState == 430);
		c.keyPressed(answer);
		// Also waits for the in-game menu items to be filled, which chooseInGame relies on.
		await("the main menu", () -> c.gameState == 150 && c.gameMenuItems.size() > 0);
		return c;
	}

	static SudokuCanvas toMenu() throws Exception {
		return toMenu("ExtendTorpedoMidlet", RIGHT);
	}

	// Moves down the main menu to the item and selects it
	static void choose(SudokuCanvas c, String item) {
		// Gives up after one pass through the menu. The LEFT below then selects whatever is
		// highlighted, even if the item was not found.
		for (int i = 0; i < c.mainMenuItems.size() && !item.equals(c.mainMenuItems.elementAt(c.mainMenuSelection)); i++) {
			c.keyPressed(DOWN);
		}
		c.keyPressed(LEFT);
	}

	// The same in the in-game menu, which opens with the left soft key
	static void chooseInGame(SudokuCanvas c, String item) {
		c.keyPressed(LEFT);
		for (int i = 0; i < c.gameMenuItems.size() && !item.equals(c.gameMenuItems.elementAt(c.gameMenuSelection)); i++) {
			c.keyPressed(DOWN);
		}
		c.keyPressed(LEFT);
	}

	// Starts a new game from the main menu and closes its hint
	static void newGame(SudokuCanvas c) {
		choose(c, "\u65b0\u6e38\u620f");
		c.keyPressed(FIRE);
	}

	// Moves the cursor with the arrow keys
	static void moveTo(SudokuCanvas c, int col, int row) {
		// Steps right and down at most 9 times each, relying on the cursor wrapping. A state that
		// swallows keys leaves the cursor short and fails.
		for (int i = 0; i < 9 && c.cursorCol != col; i++) c.keyPressed(EAST);
		for (int i = 0; i < 9 && c.cursorRow != row; i++) c.keyPressed(DOWN);
		if (c.cursorCol != col || c.cursorRow != row) throw new AssertionError("cursor stuck in state " + c.gameState);
	}

	// Index of the first cell that is not a clue
	static int firstOpenCell(SudokuCanvas c) {
		int k = 0;
		while (c.cells[k].given) k++;
		return k;
	}

	public static Displayable current() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	public static void await(String what, Condition c) throws Exception {
		// Gives a 20 s limit, polled every 20 ms.
		long end = System.currentTimeMillis() + 20000;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	// Hands the command with this label to the displayable's listener, as a soft key does
	public static void command(Displayable d, String label) throws Exception {
		// Reads the command list and listener by reflection, because the public MIDP Displayable
		// has no getter for either. The listener runs on the caller's thread.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		Vector all = (Vector) commands.invoke(d);
		for (int i = 0; i < all.size(); i++) {
			Command command = (Command) all.elementAt(i);
			if (command.getLabel().equals(label)) {
				((CommandListener) listener.invoke(d)).commandAction(command, d);
				return;
			}
		}
		throw new AssertionError("no command " + label);
	}

	// Presses a key on a canvas whose keyPressed is out of reach
	public static void key(Canvas c, int keyCode) throws Exception {
		// keyPressed is protected in Canvas. Invoking it dispatches to the subclass's override on
		// the caller's thread.
		Method pressed = Canvas.class.getDeclaredMethod("keyPressed", int.class);
		pressed.setAccessible(true);
		pressed.invoke(c, keyCode);
	}

	// Paints the canvas into a screen-sized image and returns its pixels, 0xRRGGBB
	static int[] paint(SudokuCanvas c) {
		Image image = Image.createImage(240, 320);
		c.paint(image.getGraphics());
		int[] rgb = new int[240 * 320];
		image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
		// Drops the alpha byte so pixels compare with plain 0xRRGGBB constants.
		for (int i = 0; i < rgb.length; i++) rgb[i] &= 0xFFFFFF;
		return rgb;
	}

	// Colour in the middle of a cell's pen digit, in number mode
	static int digitColour(SudokuCanvas c, int col, int row) {
		// Grid top 43, 28-pixel rows, 25-pixel columns plus 1 per box. For example, col 4, row 2
		// gives x = 100 + 1 + 18 = 119 and y = 56 + 57 = 113.
		return paint(c)[(row * 28 + 43 + 6 + 8) * 240 + col * 25 + col / 3 + 6 + 5 + 7];
	}
}
