/*
 * Checks the level menu through emulator taps and pixel reads, starting from a fresh main menu
 * with no saved scores.
 */
package app;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/** The level menu: its images and locks, the locked note, the drag and the back button. */
public class LevelMenuTest {

	@Test
	public void locksNoteDragAndBack() throws Exception {
		MyMidlet midlet = Emu.mainMenu();
		GameController controller = midlet.gameManager;
		Emu.tap(midlet, 120, 200);
		Emu.tap(midlet, 120, 200);
		Emu.waitFor(midlet, controller);
		int[] images = { 0x20A080, 0x40A060, 0x60A040, 0x80A020 };
		for (int level = 1; level <= 4; level++) {
			// Each level's image is read at (30, 85 × level); 10 pixels above, at x 120, only
			// levels 2 to 4 show 0xFF0000, since nothing is saved.
			assertEquals(images[level - 1], Emu.pixel(midlet, 30, 85 * level));
			assertEquals(level == 1 ? images[0] : 0xFF0000, Emu.pixel(midlet, 120, 85 * level - 10));
		}

		Emu.tap(midlet, 120, 170);
		Alert note = (Alert) midlet.display.getCurrent();
		assertEquals("Score at least 10000 in the first level to unlock this level.", note.getString());
		Emu.waitFor(midlet, controller);
		assertEquals(controller.defaultMode, controller.selectedItem);

		// Before the drag, (30, 45) is off level 1's image; a 100-pixel drag leaves scrollOffset
		// at -10 and brings the image there.
		assertFalse(Emu.pixel(midlet, 30, 45) == images[0]);
		Emu.display(midlet).pointerPressed(5, 300);
		Emu.display(midlet).pointerDragged(5, 200);
		Emu.sync(midlet);
		assertEquals(-10, controller.levelSelect.scrollOffset);
		assertEquals(images[0], Emu.pixel(midlet, 30, 45));
		Emu.display(midlet).pointerReleased(5, 200);
		Emu.sync(midlet);

		// A tap at x 40, 15 pixels above the bottom margin, lands on the back button.
		Emu.tap(midlet, 40, controller.screenHeight - controller.bottomMargin - 15);
		assertEquals(0, controller.selectedItem);
		assertSame(controller, midlet.display.getCurrent());
	}
}
