/*
 * Drives the options screen by taps on the shared controller, then checks PauseMenu's static
 * flags, both label arrays and the saved record.
 */
package app;

import static org.junit.Assert.*;

import org.junit.Test;

/** The options' toggles and reset. */
public class OptionsTest {

	@Test
	public void togglesFlipTheFlagAndBothLabels() throws Exception {
		MyMidlet midlet = Emu.mainMenu();
		GameController controller = midlet.gameManager;
		PauseMenu pauseMenu = controller.levelSelect.gameCanvas.menu;
		// A tap at (120, 255) hits the main menu's second button; the options rows then start at y
		// 60 and sit 65 pixels apart, so y 145, 210 and 275 hit rows 1, 2 and 3.
		Emu.tap(midlet, 120, 255);
		boolean sound = PauseMenu.soundOn;
		Emu.tap(midlet, 120, 145);
		assertEquals(!sound, PauseMenu.soundOn);
		String label = sound ? "Sound On" : "Sound Off";
		assertEquals(label, controller.menuLabels[1]);
		assertEquals(label, pauseMenu.labels[2]);
		// The second tap puts the flag back, since PauseMenu's flags are static and outlive this
		// midlet.
		Emu.tap(midlet, 120, 145);
		assertEquals(sound, PauseMenu.soundOn);

		boolean vibration = PauseMenu.vibrationOn;
		Emu.tap(midlet, 120, 210);
		assertEquals(!vibration, PauseMenu.vibrationOn);
		label = vibration ? "Vib.On" : "Vib.Off";
		assertEquals(label, controller.menuLabels[2]);
		assertEquals(label, pauseMenu.labels[1]);
		Emu.tap(midlet, 120, 210);
	}

	@Test
	public void resetLocksTheLevelsAgain() throws Exception {
		MyMidlet midlet = Emu.mainMenu();
		GameContext game = midlet.gameManager.levelSelect.gameCanvas;
		int backY = midlet.gameManager.screenHeight - midlet.gameManager.bottomMargin - 15;
		GameImages.finalScore = 10000;
		LevelSelectScreen.currentLevel = LevelSelectScreen.LEVEL_ONE;
		game.saveProgress();
		// Zeroing the score before loadRecord proves that 10000 came back from the record store.
		GameContext.savedScore1 = 0;
		game.loadRecord();
		assertEquals(10000, GameContext.savedScore1);
		UnlockTest.toLevelMenu(midlet);
		assertEquals(0x40A060, Emu.pixel(midlet, 120, 160));
		Emu.tap(midlet, 40, backY);

		Emu.tap(midlet, 120, 255);
		Emu.tap(midlet, 120, 275);
		assertEquals(0, GameContext.savedScore1);
		// Reset deleted the store, so reloading still gives 0.
		game.loadRecord();
		assertEquals(0, GameContext.savedScore1);
		Emu.tap(midlet, 40, backY);
		assertEquals(0, midlet.gameManager.selectedItem);
		UnlockTest.toLevelMenu(midlet);
		assertEquals(0xFF0000, Emu.pixel(midlet, 120, 160));
	}
}
