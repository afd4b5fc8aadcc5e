/*
 * Follows a start from the advert to the sound prompt, where the left soft key turns sound on as
 * soundState 0. It then passes through the splash, state 100, to the main menu. Before any game
 * that menu's first item is the new-game label, and a sound player exists.
 */
package sudoku.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SoundPromptTest {

	@Test
	public void advertThenSoundPromptThenSplashThenMenu() throws Exception {
		Sudoku game = (Sudoku) Phone.start("ExtendTorpedoMidlet");
		SudokuCanvas c = game.canvas;
		Phone.await("the advert", () -> Phone.current() != null && Phone.current().getClass().getName().equals("AdvertTorpedoLi"));
		Phone.await("the sound prompt", () -> Phone.current() == c && c.gameState == 430);
		c.keyPressed(Phone.LEFT);
		assertEquals(0, c.soundState);
		Phone.await("the splash", () -> c.gameState == 100);
		Phone.await("the main menu", () -> c.gameState == 150);
		assertEquals("\u65b0\u6e38\u620f", c.mainMenuItems.elementAt(0));
		assertNotNull(c.soundPlayer);
	}
}
