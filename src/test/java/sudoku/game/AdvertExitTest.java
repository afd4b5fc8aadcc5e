/*
 * Checks that the right soft key on the advert pauses the game canvas and ends the MIDlet. It also
 * checks that the advert's two-second timer never carries the game on to the sound prompt, state
 * 430.
 */
package sudoku.game;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class AdvertExitTest {

	@Test
	public void rightSoftKeyOnTheAdvertClosesTheSuite() throws Exception {
		Sudoku game = (Sudoku) Phone.start("ExtendTorpedoMidlet");
		Phone.await("the advert", () -> Phone.current() != null && Phone.current().getClass().getName().equals("AdvertTorpedoLi"));
		// The advert canvas's keyPressed is protected and lives in another package, so Phone.key
		// calls it through reflection.
		Phone.key((Canvas) Phone.current(), Phone.RIGHT);
		assertTrue(game.canvas.isPaused);
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
		Thread.sleep(2500);
		assertTrue(game.canvas.gameState != 430);
	}
}
