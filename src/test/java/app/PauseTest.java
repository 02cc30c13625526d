/*
 * Pauses a running level with the top-right tap and works each pause-menu item, whose picks need
 * Emu's frame-timed tapItem.
 */
package app;

import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** The pause menu over the game. */
public class PauseTest {

	/**
	 * activeSprite is private, so it is read by reflection.
	 */
	static int bunnyY(GameContext game) throws Exception {
		return ((Sprite) Emu.field(game, "activeSprite")).getY();
	}

	@Test
	public void pauseTogglesResumeAndMainMenu() throws Exception {
		MyMidlet midlet = PlayTest.levelMenu();
		final GameContext game = PlayTest.play(midlet, 1);
		PlayTest.climb(midlet, game);
		Emu.tap(midlet, 215, 25);
		assertFalse(GameContext.running);
		assertTrue(game.state != game.playState);

		boolean vibration = PauseMenu.vibrationOn;
		// Pause item 1 is vibration and item 2 is sound; each tap also rewrites the matching
		// options label, at index 2 and 1.
		Emu.tapItem(midlet, 55, 90, 1);
		assertEquals(!vibration, PauseMenu.vibrationOn);
		String label = vibration ? "Vib.On" : "Vib.Off";
		assertEquals(label, game.menu.labels[1]);
		assertEquals(label, midlet.gameManager.menuLabels[2]);
		boolean sound = PauseMenu.soundOn;
		Emu.tapItem(midlet, 177, 45, 2);
		assertEquals(!sound, PauseMenu.soundOn);
		label = sound ? "Sound On" : "Sound Off";
		assertEquals(label, game.menu.labels[2]);
		assertEquals(label, midlet.gameManager.menuLabels[1]);

		Emu.tapItem(midlet, 55, 25, 0);
		// a paused game leaves the bunny where it is
		final int y = bunnyY(game);
		// Resume restarts the loop, so the bunny's y moves again.
		Emu.waitUntil(() -> bunnyY(game) != y);
		assertTrue(GameContext.running);
		assertEquals(game.playState, game.state);

		Emu.tap(midlet, 215, 25);
		// Item 3 ends the game loop and brings back the controller on its main menu.
		Emu.tapItem(midlet, 177, 110, 3);
		Emu.waitFor(midlet, midlet.gameManager);
		assertEquals(0, midlet.gameManager.selectedItem);
		assertTrue(game.finished);
	}
}
