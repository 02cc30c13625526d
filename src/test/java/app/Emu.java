package app;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Runs the real MyMidlet in MicroEmulator's headless host and feeds it pointer events. */
final class Emu {
	/**
	 * The headless host starts once per JVM; later starts reinitialise the MIDlet inside it.
	 */
	private static boolean started;
	private static MyMidlet last;

	/** Starts a fresh MyMidlet; the emulator and its record stores live on between starts. */
	static MyMidlet start() throws Exception {
		if (last != null) {
			// The old game loop shares the game's statics: stop it first.
			last.gameManager.levelSelect.gameCanvas.finished = true;
			// Any thread inside GameContext.run counts, whichever MIDlet started it.
			waitUntil(() -> !gameLoopRuns());
		}
		if (!started) {
			started = true;
			// 240 by 400 matches the sizes hard-coded in pixels and pixel.
			Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "400",
					"app.MyMidlet" });
		} else {
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		}
		last = (MyMidlet) MIDletBridge.getCurrentMIDlet();
		return last;
	}

	/** Starts a fresh MyMidlet and waits for its main menu. */
	static MyMidlet mainMenu() throws Exception {
		final MyMidlet midlet = start();
		// Saved and in-memory progress are both wiped, so every test starts with levels 2 to 4
		// locked.
		midlet.settingsStore.clear();
		GameContext.savedScore1 = GameContext.savedScore2 = GameContext.savedScore3 = 0;
		midlet.display.setCurrent(midlet.gameManager);
		waitFor(midlet, midlet.gameManager);
		return midlet;
	}

	/** Whether a thread still runs a game loop. */
	static boolean gameLoopRuns() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(GameContext.class.getName())
						&& frame.getMethodName().equals("run"))
					return true;
			}
		}
		return false;
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms and fails the test after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call().booleanValue()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static void waitFor(final MyMidlet midlet, final Displayable screen) throws Exception {
		waitUntil(() -> midlet.display.getCurrent() == screen);
		sync(midlet);
	}

	/** Waits until the event queue has run what was queued, and the paints that queued. */
	static void sync(MyMidlet midlet) throws Exception {
		// Two rounds: the first runs the queued events, which may queue repaints, and the second
		// runs after those.
		for (int i = 0; i < 2; i++) {
			CountDownLatch done = new CountDownLatch(1);
			midlet.display.callSerially(done::countDown);
			assertTrue(done.await(10, TimeUnit.SECONDS));
		}
	}

	static DisplayAccess display(MyMidlet midlet) {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** A press and a release at one point, with the paints the press queued between them. */
	static void tap(MyMidlet midlet, int x, int y) throws Exception {
		// The sync between press and release lets the paint pick the item the release acts on.
		display(midlet).pointerPressed(x, y);
		sync(midlet);
		display(midlet).pointerReleased(x, y);
		sync(midlet);
	}

	/**
	 * A press on the game's pause menu or summary, which pick the item under the finger only when
	 * the game loop paints: waits until a frame has named the given item, as the pause menu's
	 * selectedIndex or the summary's selectedOption, and until the press has been handled.
	 */
	static void pressItem(MyMidlet midlet, int x, int y, final int item) throws Exception {
		final GameContext game = midlet.gameManager.levelSelect.gameCanvas;
		// In playState the summary's selectedOption is read, otherwise the pause menu's
		// selectedIndex.
		Callable<Boolean> named = () -> item == (game.state == game.playState
				? ((Integer) field(game, "selectedOption")).intValue() : game.menu.selectedIndex);
		// This first waits until the item is not named, so a highlight left from an earlier press
		// cannot satisfy the second wait.
		waitUntil(() -> !named.call());
		display(midlet).pointerPressed(x, y);
		waitUntil(named);
		sync(midlet);
	}

	/**
	 * Releases the finger while the game loop sleeps between two frames: the pause menu clears
	 * its item at the start of each paint, so a release during a paint finds none.
	 */
	static void releaseItem(MyMidlet midlet, int x, int y) throws Exception {
		Thread loop = midlet.gameManager.levelSelect.gameCanvas.thread;
		long end = System.currentTimeMillis() + 10000;
		// The first loop waits out a sleep already under way and the second waits for the next
		// one, so the release lands after a whole paint. Each loop gives up after 10 seconds
		// without failing.
		while (loop.getState() == Thread.State.TIMED_WAITING && System.currentTimeMillis() < end)
			Thread.yield();
		while (loop.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < end)
			Thread.yield();
		display(midlet).pointerReleased(x, y);
		sync(midlet);
	}

	static void tapItem(MyMidlet midlet, int x, int y, int item) throws Exception {
		pressItem(midlet, x, y, item);
		releaseItem(midlet, x, y);
	}

	/** The colour at (x, y) of the current screen. */
	static int pixel(MyMidlet midlet, int x, int y) {
		// Rows are 240 pixels wide.
		return pixels(midlet)[y * 240 + x];
	}

	/** One frame of the screen, row by row. */
	static int[] pixels(MyMidlet midlet) {
		Image image = Image.createImage(240, 400);
		display(midlet).paint(image.getGraphics());
		int[] rgb = new int[240 * 400];
		image.getRGB(rgb, 0, 240, 0, 0, 240, 400);
		for (int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xFFFFFF;
		return rgb;
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields of the object's own class, not inherited ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}
}
