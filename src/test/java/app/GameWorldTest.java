package app;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** The ledges: lane picks, crack bricks and the moving ledge. */
public class GameWorldTest {
	private Graphics graphics;

	/** The game's world, with the sprites the level menu builds on its first release. */
	GameWorld world() throws Exception {
		MyMidlet midlet = PlayTest.levelMenu();
		// A tap at the top left hits no level, and its release builds the sprites.
		Emu.tap(midlet, 5, 10);
		graphics = Image.createImage(240, 400).getGraphics();
		return midlet.gameManager.levelSelect.gameCanvas.world;
	}

	/** Scrolls a screen a frame, so every ledge wraps each frame, until all four picks are made. */
	void scrollThroughThePicks(GameWorld world) {
		world.reset();
		// Zeroed so the picks depend only on scrollOffset.
		GameContext.distance = GameContext.powerLevel = 0;
		for (int frame = 0; frame < 34; frame++) {
			GameContext.scrollOffset = 400 * frame;
			world.paintSprites(graphics);
		}
		// After 34 scrolled frames, level 5 means all four picks are made.
		assertEquals(5, world.level);
		// one more frame, without scrolling, places the ledges where the last wrap put them
		world.paintSprites(graphics);
	}

	@Test
	public void eachPickTakesALaneThatIsNotHeld() throws Exception {
		GameWorld world = world();
		LevelSelectScreen.currentLevel = LevelSelectScreen.LEVEL_ONE;
		// Ten rounds, each from a reset, must all leave the same lanes free.
		for (int round = 0; round < 10; round++) {
			scrollThroughThePicks(world);
			String offScreen = "";
			for (int lane = 1; lane < 10; lane++) {
				// A ledge pushed 480 or more to the right is off screen. Exactly lanes 3, 5, 7 and
				// 9 must be.
				if (world.sprites[lane].getRefPixelX() >= 480)
					offScreen += lane;
			}
			assertEquals("3579", offScreen);
		}
	}

	@Test
	public void onLevelFourCrackBricksTakeTheirSlotsAndTheMovingLedgeBounces() throws Exception {
		GameWorld world = world();
		LevelSelectScreen.currentLevel = LevelSelectScreen.LEVEL_FOUR;
		scrollThroughThePicks(world);
		assertSame(world.crackBrickSprite, world.sprites[4]);
		assertSame(world.secCrackBrickSprite, world.sprites[8]);
		int x = world.sprites[6].getRefPixelX();
		int min = x, max = x;
		for (int frame = 0; frame < 80; frame++) {
			world.paintSprites(graphics);
			int next = world.sprites[6].getRefPixelX();
			// The moving ledge steps at most 5 pixels a frame and stays within -5 to 180.
			assertTrue(Math.abs(next - x) <= 5 && next >= -5 && next <= 180);
			x = next;
			min = Math.min(min, x);
			max = Math.max(max, x);
		}
		// Reaching both ends within 80 frames shows it bounces rather than drifts.
		assertTrue(min <= 0 && max > 175);
	}

	@Test
	public void aLandingOnACrackBrickBreaksItAndTheBunnyFallsThrough() throws Exception {
		MyMidlet midlet = PlayTest.levelMenu();
		final GameContext game = PlayTest.play(midlet, 2);
		final GameWorld world = game.world;
		// a press before the first frame has placed the bunny's sprites steers one still at the
		// top left, on the carrot's first place
		Emu.waitUntil(() -> (Boolean) Emu.field(game, "started"));
		Emu.tap(midlet, 215, 25);
		// with the finger on Resume, the paused loop leaves the world alone
		Emu.pressItem(midlet, 55, 25, 0);
		graphics = Image.createImage(240, 400).getGraphics();
		scrollThroughThePicks(world);
		assertSame(world.crackBrickSprite, world.sprites[4]);
		// the bunny is coming down onto slot 4
		int x = world.sprites[4].getRefPixelX();
		Sprite bunny = (Sprite) Emu.field(game, "activeSprite");
		bunny.setRefPixelPosition(x, world.sprites[4].getY() - 40);
		Emu.setField(game, "spriteX", Integer.valueOf(x));
		Emu.setField(game, "airTime", Integer.valueOf(9));
		Emu.setField(game, "descending", Boolean.TRUE);
		// slot 2, above it, moves out of the bunny's way
		((int[]) Emu.field(world, "xPositions"))[2] += 480;
		// The release resumes the game. Frame 1 is the cracked brick, which then hides, and the
		// bunny passes below it.
		Emu.releaseItem(midlet, 55, 25);
		Emu.waitUntil(() -> world.crackBrickSprite.getFrame() == 1);
		Emu.waitUntil(() -> !world.sprites[4].isVisible());
		Emu.waitUntil(() -> PauseTest.bunnyY(game) > world.sprites[4].getY());
		// Ends the game loop so it cannot run into the next test.
		game.finished = true;
	}
}
