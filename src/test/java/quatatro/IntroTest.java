/*
 * Starts the intro MIDlet and waits for its GameView and animation thread to run. It then reads
 * the private player field around a pause and resume, and expects the old player to be no longer
 * started, the new one started, and exactly one animation thread left. Finally it sends a command
 * by its label and expects the animation to stop and another MIDlet to become current.
 */
package quatatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import sudoku.game.Phone;

public class IntroTest {

	/**
	 * Counts the live threads that have GameView.run on their stack, so each running animation
	 * loop counts once.
	 */
	private static int animations() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().equals(GameView.class.getName()) && frame.getMethodName().equals("run")) n++;
		return n;
	}

	private static boolean animating() {
		return animations() > 0;
	}

	@Test
	public void introAnimatesUntilExit() throws Exception {
		MIDlet intro = Phone.start("quatatro.Intro");
		Phone.await("the intro view", () -> Phone.current() instanceof GameView);
		Phone.await("the animation", () -> animating());
		// Waiting a second and a half shows that the animation keeps going and does not just run
		// once.
		Thread.sleep(1500);
		assertTrue(animating());

		// The player field is private, so reflection reads it both before and after the pause and
		// resume.
		Field tune = Intro.class.getDeclaredField("player");
		tune.setAccessible(true);
		Player first = (Player) tune.get(intro);
		MIDletBridge.getMIDletAccess(intro).pauseApp();
		MIDletBridge.getMIDletAccess(intro).startApp();
		assertTrue("the first tune still plays", first.getState() != Player.STARTED);
		assertEquals(Player.STARTED, ((Player) tune.get(intro)).getState());
		// Exactly one loop may remain after resuming; a resume that started a second loop beside
		// the first would leave two.
		Phone.await("one animation", () -> animations() == 1);
		Phone.command(Phone.current(), "\u51fa\u5883");
		Phone.await("the animation to stop", () -> !animating());
		assertNotSame(intro, MIDletBridge.getCurrentMIDlet());
	}
}
