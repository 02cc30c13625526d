/*
 * Checks the launch from splash to main menu, and two main-menu buttons: play, which passes
 * through help to the level menu, and exit.
 */
package app;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start and the main menu's buttons. */
public class StartTest {

	@Test
	public void splashThenMainMenu() throws Exception {
		MyMidlet midlet = Emu.start();
		long shown = System.currentTimeMillis();
		Emu.waitFor(midlet, midlet.splashCanvas);
		Emu.waitFor(midlet, midlet.gameManager);
		// The splash must stay up longer than 1.5 seconds.
		assertTrue(System.currentTimeMillis() - shown > 1500);
		assertEquals(0, midlet.gameManager.selectedItem);
	}

	@Test
	public void playOpensHelpWhoseTapOpensTheLevelMenu() throws Exception {
		MyMidlet midlet = Emu.mainMenu();
		Emu.tap(midlet, 120, 200);
		assertTrue(midlet.display.getCurrent() instanceof HelpScreen);
		// a text that ends on the line-break marker still wraps
		assertArrayEquals(new String[] { "Tap" },
				(String[]) Emu.field(new TextScroller("Tap >", 240, 400), "lines"));
		// A second tap on help opens the level menu at its default mode.
		Emu.tap(midlet, 120, 200);
		Emu.waitFor(midlet, midlet.gameManager);
		assertEquals(midlet.gameManager.defaultMode, midlet.gameManager.selectedItem);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		final MyMidlet midlet = Emu.mainMenu();
		// Press and release are sent separately, with the queue drained between them.
		Emu.display(midlet).pointerPressed(120, 310);
		Emu.sync(midlet);
		Emu.display(midlet).pointerReleased(120, 310);
		Emu.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
