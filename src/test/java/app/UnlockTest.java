/*
 * Checks that a score at a level's threshold unlocks the next level and that the unlock lasts. It
 * does this by playing a level, by calling saveProgress directly with chosen levels and final
 * scores, and by restarting so loadRecord reads the saved record back.
 */
package app;

import static org.junit.Assert.*;

import org.junit.Test;

/** Level unlocks: saved by saveProgress, read back by loadRecord at start. */
public class UnlockTest {

	/**
	 * Taps the same point twice: first the help screen, then the level menu.
	 */
	static void toLevelMenu(MyMidlet midlet) throws Exception {
		midlet.display.setCurrent(midlet.gameManager);
		Emu.waitFor(midlet, midlet.gameManager);
		Emu.tap(midlet, 120, 200);
		Emu.tap(midlet, 120, 200);
		Emu.waitFor(midlet, midlet.gameManager);
	}

	@Test
	public void levelOneAt10000UnlocksLevelTwoForGood() throws Exception {
		MyMidlet midlet = Emu.mainMenu();
		toLevelMenu(midlet);
		// The pixel on the level-two button changes colour once that level is unlocked.
		assertEquals(0xFF0000, Emu.pixel(midlet, 120, 160));
		GameContext game = PlayTest.play(midlet, 1);
		Emu.setField(game, "score", Integer.valueOf(10000));
		PlayTest.caught(midlet, game);
		assertEquals(10000, GameContext.savedScore1);
		Emu.tapItem(midlet, 50, 319, 3);
		toLevelMenu(midlet);
		assertEquals(0x40A060, Emu.pixel(midlet, 120, 160));

		GameContext.savedScore1 = 0;
		// A fresh start restores the cleared static field, so the score came from storage.
		midlet = Emu.start();
		assertEquals(10000, GameContext.savedScore1);
		toLevelMenu(midlet);
		assertEquals(0x40A060, Emu.pixel(midlet, 120, 160));
		PlayTest.play(midlet, 2).finished = true;
	}

	@Test
	public void progressIsSavedAsScoresJoinedByAt() throws Exception {
		MyMidlet midlet = Emu.mainMenu();
		GameContext game = midlet.gameManager.levelSelect.gameCanvas;
		LevelSelectScreen.currentLevel = LevelSelectScreen.LEVEL_ONE;
		GameImages.finalScore = 12000;
		// The record then reads 10000 for level one, whose final score was 12000, keeps 15000 for
		// level two, and holds 0 in the unplayed third slot, joined by '@'.
		game.saveProgress();
		LevelSelectScreen.currentLevel = LevelSelectScreen.LEVEL_TWO;
		GameImages.finalScore = 15000;
		game.saveProgress();
		midlet.settingsStore.load();
		assertEquals("10000@15000@0", SettingsStore.record);
		// Set to -1 so the values checked below can only come from loadRecord.
		GameContext.savedScore1 = GameContext.savedScore2 = GameContext.savedScore3 = -1;
		game.loadRecord();
		assertEquals(10000, GameContext.savedScore1);
		assertEquals(15000, GameContext.savedScore2);
		assertEquals(0, GameContext.savedScore3);
	}

	@Test
	public void aScoreBelowItsLevelsThresholdSavesNothing() throws Exception {
		MyMidlet midlet = Emu.mainMenu();
		GameContext game = midlet.gameManager.levelSelect.gameCanvas;
		int[] levels = { LevelSelectScreen.LEVEL_ONE, LevelSelectScreen.LEVEL_TWO,
				LevelSelectScreen.LEVEL_THREE };
		// Each score is one under 10000, 15000 and 20000 in turn, so nothing is saved.
		int[] scores = { 9999, 14999, 19999 };
		for (int i = 0; i < 3; i++) {
			LevelSelectScreen.currentLevel = levels[i];
			GameImages.finalScore = scores[i];
			game.saveProgress();
		}
		midlet.settingsStore.load();
		assertEquals("", SettingsStore.record);
		assertEquals(0, GameContext.savedScore1 + GameContext.savedScore2 + GameContext.savedScore3);
	}
}
