package app;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** Playing the levels, and the game-over summary. */
public class PlayTest {

	/** Opens the level menu from a fresh main menu, with every level unlocked. */
	static MyMidlet levelMenu() throws Exception {
		MyMidlet midlet = Emu.mainMenu();
		// These unlock levels 2 to 4 in memory only; the store stays cleared.
		GameContext.savedScore1 = 10000;
		GameContext.savedScore2 = 15000;
		GameContext.savedScore3 = 20000;
		Emu.tap(midlet, 120, 200);
		Emu.tap(midlet, 120, 200);
		Emu.waitFor(midlet, midlet.gameManager);
		return midlet;
	}

	/** Taps level 1 to 4 in the level menu and waits for its game. */
	static GameContext play(MyMidlet midlet, int level) throws Exception {
		// Level n sits at y 85 * n.
		Emu.tap(midlet, 120, 85 * level);
		GameContext game = midlet.gameManager.levelSelect.gameCanvas;
		Emu.waitFor(midlet, game);
		return game;
	}

	static int score(GameContext game) throws Exception {
		return ((Integer) Emu.field(game, "score")).intValue();
	}

	/** Short taps on either half until the bunny has climbed; a fall before that replays. */
	static void climb(MyMidlet midlet, GameContext game) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		// The score stays 0 until the bunny climbs. The taps alternate between the right and left
		// halves.
		for (int i = 0; score(game) == 0; i++) {
			assertTrue("no climb", System.currentTimeMillis() < end);
			if (!GameContext.running) {
				// Replay is the summary's item 2, at y 277.
				Emu.tapItem(midlet, 50, 277, 2);
			}
			int x = i % 2 == 0 ? 200 : 40;
			Emu.display(midlet).pointerPressed(x, 300);
			// A 100 ms press is a short tap, and the 300 ms gap lets the jump play out.
			Thread.sleep(100);
			Emu.display(midlet).pointerReleased(x, 300);
			Thread.sleep(300);
		}
	}

	static void waitForSummary(final GameContext game) throws Exception {
		// The summary is not running but in playState. A pause instead leaves playState.
		Emu.waitUntil(() -> !GameContext.running && game.state == game.playState);
	}

	/** Keeps a carrot, bomb or cloud on the bunny until the game takes it. */
	static void touch(GameContext game, Sprite item, Callable<Boolean> taken) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!taken.call().booleanValue()) {
			assertTrue("not taken", System.currentTimeMillis() < end);
			Sprite bunny = (Sprite) Emu.field(game, "activeSprite");
			// Moved again every 2 ms because the game loop keeps moving the item.
			item.setRefPixelPosition(bunny.getX() + 20, bunny.getY() + 30);
			item.setVisible(true);
			Thread.sleep(2);
		}
	}

	/** A bomb catches the bunny, which falls: the summary shows. */
	static void caught(MyMidlet midlet, GameContext game) throws Exception {
		touch(game, game.world.bombSprite, () -> GameContext.caught);
		waitForSummary(game);
	}

	static boolean near(int colour, int expected) {
		for (int shift = 0; shift < 24; shift += 8) {
			// Each channel may differ by up to 8.
			if (Math.abs((colour >> shift & 0xFF) - (expected >> shift & 0xFF)) > 8)
				return false;
		}
		return true;
	}

	@Test
	public void eachLevelPaintsItsBackgroundAndLedgesAndScoresAsItClimbs() throws Exception {
		int[] backgrounds = { 0x87CEEB, 0x90EE90, 0xDDA0DD, 0x4682B4 };
		for (int level = 1; level <= 4; level++) {
			MyMidlet midlet = levelMenu();
			GameContext game = play(midlet, level);
			assertEquals(level - 1, LevelSelectScreen.currentLevel);
			climb(midlet, game);
			final int sky = backgrounds[level - 1];
			// one frame holds both, and a frame taken mid-paint is passed over
			Emu.waitUntil(() -> {
				int[] screen = Emu.pixels(midlet);
				int background = 0, ledges = 0;
				for (int y = 0; y < 400; y += 2) {
					// Column 1 of every second row is tested for the sky; ledges must match their
					// colour exactly.
					background += near(screen[y * 240 + 1], sky) ? 1 : 0;
					for (int x = 0; x < 240; x += 4)
						ledges += screen[y * 240 + x] == 0x8B4513 ? 1 : 0;
				}
				// More than 100 of the 200 sampled rows must show the sky.
				return background > 100 && ledges > 0;
			});
			game.finished = true;
		}
	}

	@Test
	public void aTouchOnEitherHalfSteers() throws Exception {
		// x 200 is on the right half and x 40 on the left.
		for (int x = 200; x > 0; x -= 160) {
			MyMidlet midlet = levelMenu();
			final GameContext game = play(midlet, 1);
			Emu.display(midlet).pointerPressed(x, 300);
			// The bunny starts at spriteX 120.
			Emu.waitUntil(() -> ((Integer) Emu.field(game, "spriteX")).intValue() != 120);
			assertEquals(x > 120, ((Integer) Emu.field(game, "spriteX")).intValue() > 120);
			game.finished = true;
		}
	}

	@Test
	public void aFallShowsTheSummaryAndReplayStartsFromZero() throws Exception {
		final MyMidlet midlet = levelMenu();
		final GameContext game = play(midlet, 1);
		climb(midlet, game);
		// the finger held on one half steers the bunny off the ledges; a press steers only early
		// in an arc
		Emu.waitUntil(() -> {
			Emu.display(midlet).pointerPressed(20, 390);
			return (Boolean) Emu.field(game, "touching");
		});
		long end = System.currentTimeMillis() + 60000;
		while (GameContext.running) {
			assertTrue("no fall", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		// Released off screen so it hits no item.
		Emu.display(midlet).pointerReleased(-10, -10);
		waitForSummary(game);
		Thread.sleep(150);
		assertEquals(0xAA0000, Emu.pixel(midlet, 100, 150));
		int finalScore = GameImages.finalScore;
		Emu.tapItem(midlet, 50, 277, 2);
		// the game loop resets the game at its next frame
		Emu.waitUntil(() -> GameContext.running);
		// A score below the final one shows the replay started from zero.
		assertTrue(score(game) < finalScore);
		game.finished = true;
	}

	@Test
	public void mainMenuFromTheSummary() throws Exception {
		MyMidlet midlet = levelMenu();
		GameContext game = play(midlet, 1);
		caught(midlet, game);
		// Main menu is the summary's item 3, at y 319.
		Emu.tapItem(midlet, 50, 319, 3);
		Emu.waitFor(midlet, midlet.gameManager);
		assertEquals(0, midlet.gameManager.selectedItem);
		assertTrue(game.finished);
	}

	@Test
	public void submitAZeroScoreShowsTheNoteAndYesReturnsToTheGame() throws Exception {
		MyMidlet midlet = levelMenu();
		GameContext game = play(midlet, 1);
		// a bomb catches the bunny before it has climbed
		caught(midlet, game);
		assertEquals(0, GameImages.finalScore);
		// Submit is item 1, at y 235.
		Emu.tapItem(midlet, 50, 235, 1);
		Alert note = (Alert) midlet.display.getCurrent();
		assertEquals("Zero score can't be submitted.", note.getString());
		Emu.display(midlet).commandAction((Command) Emu.field(game, "yesCommand"), note);
		Emu.waitFor(midlet, game);
		game.finished = true;
	}

	@Test
	public void aCarrotLiftsTheBunny() throws Exception {
		MyMidlet midlet = levelMenu();
		final GameContext game = play(midlet, 1);
		touch(game, game.world.bonusSprite, () -> GameContext.jumping);
		// touch may show the carrot once more after the hit; the next frame takes it again
		Emu.waitUntil(() -> !game.world.bonusSprite.isVisible());
		int before = score(game);
		Thread.sleep(300);
		// 300 ms after the lift the score must have grown by at least 45 * 3 = 135.
		assertTrue(score(game) >= before + 45 * 3);
		game.finished = true;
	}

	@Test
	public void aCloudCarriesTheBunnyOnLevelsThreeAndFour() throws Exception {
		MyMidlet midlet = levelMenu();
		GameContext game = play(midlet, 3);
		// A powerLevel above zero means the cloud has taken the bunny.
		touch(game, game.world.cloudSprite, () -> GameContext.powerLevel > 0);
		game.finished = true;
	}
}
