package quatatro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import sudoku.game.Phone;

public class IntroTest {

	private static boolean animating() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().equals(GameView.class.getName()) && frame.getMethodName().equals("run")) return true;
		return false;
	}

	@Test
	public void introAnimatesUntilExit() throws Exception {
		MIDlet intro = Phone.start("quatatro.Intro");
		Phone.await("the intro view", () -> Phone.current() instanceof GameView);
		Phone.await("the animation", () -> animating());
		Thread.sleep(1500);
		assertTrue(animating());
		Phone.command(Phone.current(), "\u51fa\u5883");
		Phone.await("the animation to stop", () -> !animating());
		assertNotSame(intro, MIDletBridge.getCurrentMIDlet());
	}
}
