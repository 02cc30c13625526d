package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The hub the other screens come back to: the main menu, the options and the level menu share
 * this canvas. As on the other screens, paint picks the item under the last press and a release
 * acts on it.
 */
public final class GameController extends Canvas {
	MyMidlet midlet;
	LevelSelectScreen levelSelect;
	ScoreCanvas scoreCanvas;
	private HelpScreen helpScreen;
	int screenWidth;
	int screenHeight;
	int bottomMargin;
	Font font;
	/** True while the banner's screen is hidden. */
	static boolean paused;
	/** Option labels; index 1 is sound and index 2 vibration, as PauseMenu writes them. */
	String[] menuLabels = { "Scores", "Sound Off", "Vib. Off", "Reset" };
	/** Screen shown: 0 the main menu, defaultMode the level menu, optionsMode the options. */
	int selectedItem = 0;
	int defaultMode = 1;
	private int optionsMode = 2;
	/** Main-menu button picked by the last paint, -1 none. */
	int nextScreen = -1;
	/** Screen to return to from the score table. */
	int previousItem = 0;
	private int selectedOption = -1;
	private int pointerX = -10;
	private int pointerY = -10;

	public GameController(MyMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		screenWidth = getWidth();
		screenHeight = getHeight();
		// The back button sits this far above the bottom edge: the soft-key strip plus 10 pixels.
		// A 40-pixel strip gives 50.
		bottomMargin = Layout.softKeyHeight + 10;
		font = midlet.splashCanvas.font;
		levelSelect = new LevelSelectScreen(this, screenWidth, screenHeight);
		scoreCanvas = new ScoreCanvas(midlet, this);
		helpScreen = new HelpScreen(this);
		// Saved unlocks load once at start.
		levelSelect.gameCanvas.loadRecord();
	}

	public final void showScreen(Displayable screen) {
		midlet.display.setCurrent(screen);
	}

	public final void resume() {
		paused = false;
		repaint();
	}

	public final void pause() {
		paused = true;
		repaint();
	}

	protected final void paint(Graphics g) {
		// The level menu paints the whole screen itself, so nothing of the main menu or the
		// options is drawn under it.
		if (selectedItem == defaultMode) {
			levelSelect.paintMenu(g);
			return;
		}
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(GameImages.menuBackground, screenWidth / 2, screenHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		if (selectedItem == 0) {
			g.drawImage(GameImages.logo, screenWidth / 2, 30, Graphics.HCENTER | Graphics.TOP);
			int x = screenWidth / 2 - GameImages.playUnselected.getWidth() / 2;
			int y = screenHeight / 2 - 20;
			// Cleared before the buttons are drawn, so a press outside all three leaves -1 and the
			// release does nothing.
			nextScreen = -1;
			drawMenuButton(g, 0, GameImages.playSelected, GameImages.playUnselected, x, y);
			y += GameImages.playUnselected.getHeight() + 15;
			drawMenuButton(g, 1, GameImages.optionSelected, GameImages.optionUnselected, x, y);
			y += GameImages.optionUnselected.getHeight() + 15;
			drawMenuButton(g, 2, GameImages.exitSelected, GameImages.exitUnselected, x, y);
			return;
		}
		// Options, drawn as the pause menu draws its buttons.
		int itemWidth = GameImages.buttonUnselected.getWidth();
		int itemHeight = GameImages.buttonUnselected.getHeight();
		int x = screenWidth / 2 - itemWidth / 2;
		int y = 60;
		// Cleared the same way, so a press on no option lets releaseOption fall through to the
		// back-button test.
		selectedOption = -1;
		g.setFont(font);
		for (int i = 0; i < menuLabels.length; i++) {
			// The bounds are strict, so a press exactly on a button's edge picks nothing.
			if (pointerX > x && pointerX < x + itemWidth && pointerY > y
					&& pointerY < y + itemHeight) {
				selectedOption = i;
				g.drawImage(GameImages.buttonSelected, x, y, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xCE9100);
			} else {
				g.drawImage(GameImages.buttonUnselected, x, y, Graphics.TOP | Graphics.LEFT);
				g.setColor(0x0392C6);
			}
			g.drawString(menuLabels[i], x + itemWidth / 2 - font.stringWidth(menuLabels[i]) / 2,
					y + itemHeight / 2 - font.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			// Item i's top is 60 + i * (button height + 25).
			y += itemHeight + 25;
		}
		g.drawImage(onBackButton() ? GameImages.backSelected : GameImages.backButton, 10,
				backButtonY(), Graphics.LEFT | Graphics.TOP);
	}

	// Draws a main-menu button, the selected image under the pointer
	private void drawMenuButton(Graphics g, int index, Image selected, Image unselected, int x,
			int y) {
		if (pointerX > x && pointerX < x + unselected.getWidth() && pointerY > y
				&& pointerY < y + unselected.getHeight()) {
			nextScreen = index;
			g.drawImage(selected, x, y, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(unselected, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	// The back button sits bottom-left, where the level menu and the score table draw theirs
	private int backButtonY() {
		return screenHeight - GameImages.backButton.getHeight() - bottomMargin;
	}

	private boolean onBackButton() {
		return pointerX > 10 && pointerX < 10 + GameImages.backButton.getWidth()
				&& pointerY > backButtonY() && pointerY < screenHeight - bottomMargin;
	}

	protected final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		// The level menu also needs the press point, since a drag scrolls it.
		if (selectedItem == defaultMode) {
			levelSelect.pointerPressed(x, y);
		}
		repaint();
	}

	protected final void pointerDragged(int x, int y) {
		// Only the level menu uses drags; the other screens act on the press point alone.
		if (selectedItem == defaultMode) {
			levelSelect.pointerDragged(x, y);
			repaint();
		}
	}

	protected final void pointerReleased(int x, int y) {
		if (selectedItem == defaultMode) {
			levelSelect.pointerReleased(x, y);
		} else if (selectedItem == 0) {
			// Play opens the help screen, not the level menu.
			if (nextScreen == 0) {
				showScreen(helpScreen);
			} else if (nextScreen == 1) {
				selectedItem = optionsMode;
			} else if (nextScreen == 2) {
				midlet.destroyApp(true);
			}
			nextScreen = -1;
		} else {
			releaseOption();
		}
		// -10 lies outside every hit box, so the next paint highlights nothing until a new press.
		pointerX = -10;
		pointerY = -10;
		repaint();
	}

	// Acts on the option picked by the last paint
	private void releaseOption() {
		if (selectedOption == 0) {
			// Lets the score table come back to the options.
			previousItem = optionsMode;
			scoreCanvas.screen = 1;
			showScreen(scoreCanvas);
		} else if (selectedOption == 1) {
			// As in the pause menu, the label names what the next tap does.
			PauseMenu.soundOn = !PauseMenu.soundOn;
			// The pause menu keeps sound at index 2 and vibration at index 1, the reverse of this
			// list.
			setLabel(1, 2, PauseMenu.soundOn ? "Sound Off" : "Sound On");
		} else if (selectedOption == 2) {
			PauseMenu.vibrationOn = !PauseMenu.vibrationOn;
			setLabel(2, 1, PauseMenu.vibrationOn ? "Vib.Off" : "Vib.On");
		} else if (selectedOption == 3) {
			// Clearing the store alone would leave the unlock scores in memory; zeroing them
			// relocks the levels without a reload.
			midlet.settingsStore.clear();
			GameContext.savedScore1 = 0;
			GameContext.savedScore2 = 0;
			GameContext.savedScore3 = 0;
		} else if (onBackButton()) {
			selectedItem = 0;
		}
		selectedOption = -1;
	}

	// Sets a toggle's label here and at its index in the pause menu
	private void setLabel(int index, int pauseIndex, String label) {
		menuLabels[index] = label;
		PauseMenu menu = levelSelect.gameCanvas.menu;
		// Both pause-menu arrays get the same string, so the plain and highlighted text always
		// match.
		menu.labels[pauseIndex] = label;
		menu.highlightedLabels[pauseIndex] = label;
	}
}
