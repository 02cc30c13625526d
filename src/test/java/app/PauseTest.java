package app;

import static org.junit.Assert.*;

import org.junit.Test;

/** The pause menu over the game. */
public class PauseTest {

	@Test
	public void pauseTogglesResumeAndMainMenu() throws Exception {
		MyMidlet midlet = PlayTest.levelMenu();
		GameContext game = PlayTest.play(midlet, 1);
		PlayTest.climb(midlet, game);
		Emu.tap(midlet, 215, 25);
		assertFalse(GameContext.running);
		assertTrue(game.state != game.playState);
		int score = PlayTest.score(game);

		boolean vibration = PauseMenu.vibrationOn;
		Emu.tap(midlet, 55, 90);
		assertEquals(!vibration, PauseMenu.vibrationOn);
		String label = vibration ? "Vib.On" : "Vib.Off";
		assertEquals(label, game.menu.labels[1]);
		assertEquals(label, midlet.gameManager.menuLabels[2]);
		boolean sound = PauseMenu.soundOn;
		Emu.tap(midlet, 177, 45);
		assertEquals(!sound, PauseMenu.soundOn);
		label = sound ? "Sound On" : "Sound Off";
		assertEquals(label, game.menu.labels[2]);
		assertEquals(label, midlet.gameManager.menuLabels[1]);

		Emu.tap(midlet, 55, 25);
		Thread.sleep(300);
		assertTrue(GameContext.running);
		assertEquals(game.playState, game.state);
		assertTrue(PlayTest.score(game) >= score);

		Emu.tap(midlet, 215, 25);
		Emu.tap(midlet, 177, 110);
		Emu.waitFor(midlet, midlet.gameManager);
		assertEquals(0, midlet.gameManager.selectedItem);
		assertTrue(game.finished);
	}
}
