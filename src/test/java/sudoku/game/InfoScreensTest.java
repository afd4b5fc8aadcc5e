/*
 * Opens three main menu items that each show a Form, checks a text each must contain, and returns
 * through the form's back command. The descriptor written here supplies the name and version that
 * the third form must show.
 */
package sudoku.game;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class InfoScreensTest {

	private static void open(SudokuCanvas c, String item, String text) throws Exception {
		Phone.choose(c, item);
		Phone.await(item, () -> Phone.current() instanceof Form);
		Form form = (Form) Phone.current();
		assertTrue(((StringItem) form.get(0)).getText().indexOf(text) >= 0);
		Thread.sleep(600);
		Phone.command(form, "\u56de");
		// The next choose presses keys on the canvas, so the display must be back on it first.
		Phone.await("the game", () -> Phone.current() == c);
	}

	@Test
	public void helpRulesAndAbout() throws Exception {
		// MicroEmulator reads the suite's properties from this temporary descriptor through
		// --propertiesjad, so the shown name and version come from it.
		File descriptor = File.createTempFile("suite", ".jad");
		descriptor.deleteOnExit();
		FileWriter w = new FileWriter(descriptor);
		w.write("MIDlet-Name: Spooky Doku\nMIDlet-Version: 2.5.1\n");
		w.close();
		SudokuCanvas c = Phone.toMenu("ExtendTorpedoMidlet", Phone.RIGHT, "--propertiesjad", descriptor.getPath());
		open(c, "\u5e2e\u52a9", "QUICK KEYS ON");
		open(c, "\u89c4\u5219", "Fill in the puzzle grid");
		open(c, "\u7ea6", "Spooky Doku 2.5.1");
	}
}
