/*
 * Full-screen touch canvas with two screens: one collects a player name and submits the final
 * score locally, globally or both, the other shows a top-ten table from the local record store or
 * from a server. Each touch follows a fixed cycle: pointerPressed stores the coordinates and
 * repaints, paint hit-tests them against the boxes it draws and sets selection flags, and
 * pointerReleased acts on those flags and parks the pointer off-screen. Name entry goes through a
 * separate Form whose commands come back through commandAction. Server requests run on threads
 * started here, and the waiting flag blocks touch actions until sendScore or fetchTopScores clears
 * it.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import unnamed.TouchControls;

public final class ScoreCanvas extends Canvas implements CommandListener {

	private MyMidlet midlet;

	private GameController controller;

	/**
	 * Picks what paint draws and how pointerReleased reacts: 0 draws the submit screen, 1 the
	 * score table, and any other value only the background. The constructor starts on 1.
	 */
	public int screen = 0;// score submit screen

	private String difficulty = "easy";

	private int width;

	private int height;

	private Font titleFont;

	private Font font;

	private int waitFrame = 0;

	// option chosen on the submit screen
	private int selectedMode = -1;

	/**
	 * Parallel to topScores: entry i of both arrays is one row of the table. They are filled
	 * either from the local store by reloadScores or from the server by fetchTopScores.
	 */
	private String[] topNames = new String[0];

	/**
	 * Scores are held as decimal strings, so sortScores has to parse them before it can compare
	 * them.
	 */
	private String[] topScores = new String[0];

	public String playerName = "";

	// for layout
	private int margin = 20, spacing = 10;

	public TextField nameField;

	private HttpClient connector;

	/**
	 * Numeric id parsed in showNotify and placed in both server URLs.
	 */
	private int playerId;

	/**
	 * Swap temporaries used only by sortScores.
	 */
	private String tmpName, tmpScore;

	/**
	 * Fixes the layout size once, builds the name Form with its Save and Cancel commands, loads
	 * the local scores and then the images. Paint uses these images, so a failed load shows up
	 * only as a printed stack trace here.
	 */
	public ScoreCanvas(MyMidlet midlet, GameController controller) {
		setFullScreenMode(true);

		width = getWidth();
		height = getHeight();

		this.midlet = midlet;
		this.controller = controller;

		scoreStore = new ScoreStore();
		screen = 1;
		titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_LARGE);
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);

		nameForm = new Form("Please Enter");
		nameField = new TextField("Name" + "*", "", 15, TextField.ANY);
		nameField.setString("");
		saveCommand = new Command("Save", Command.SCREEN, 4);
		cancelCommand = new Command("Cancel", Command.SCREEN, 3);
		nameForm.append(nameField);
		nameForm.addCommand(saveCommand);
		nameForm.addCommand(cancelCommand);
		nameForm.setCommandListener(this);

		// Needs scoreStore, which is assigned above, because it reads the store's arrays.
		reloadScores();
		connector = new HttpClient();
		try {
			localSelectedImage = Image.createImage("/score/Local_S.png");
			localUnselectedImage = Image.createImage("/score/Local_US.png");
			globalSelectedImage = Image.createImage("/score/Global_S.png");
			globalUnselectedImage = Image.createImage("/score/Global_US.png");
			backgroundImage = Image.createImage("/score/Background.png");
			blackImage = Image.createImage("/menu/Black.png");
			nameLabelImage = Image.createImage("/menu/Name.png");
			scoreLabelImage = Image.createImage("/menu/Score.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Besides drawing, paint hit-tests the last pressed point, so it must run between
	 * pointerPressed and pointerReleased for a touch to register.
	 */
	protected final void paint(Graphics g) {
		// for rain bow background
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(GameImages.rainbowBackground, width, height,
				Graphics.BOTTOM | Graphics.RIGHT);
		if (screen == 0) {
			// The left edge of the 150-pixel-wide boxes, chosen so that they sit centred on the
			// screen.
			drawSubmitScreen(g, width / 2 - 75);
		} else if (screen == 1) {
			// Starts the table 80 pixels down (8 times spacing), with a 200-pixel-wide table
			// centred horizontally.
			drawScoreTable(g, 8 * spacing, width / 2 - 100);
		}
		// TouchControls
		if (TouchControls.isActive()) {
			TouchControls.setLayout(getWidth(), getHeight(), 0, getHeight());
			// Any touch bar taller than 30 pixels is animated down to 30 on every frame.
			if (TouchControls.topHeight() > 30)
				TouchControls.animateTop(TouchControls.topOffset(), 30);
			if (TouchControls.bottomHeight() > 30)
				TouchControls.animateBottom(TouchControls.bottomOffset(), 30);
			TouchControls.paintTop(g);
			TouchControls.paintBottom(g);
		}
		// While a network thread is running, a wait notice is drawn near the bottom. waitFrame
		// cycles through 0 to 29.
		if (waiting) {
			g.setColor(0, 0, 0);
			g.drawString("Please wait...", getWidth() / 2, getHeight() - 60,
					Graphics.TOP | Graphics.HCENTER);
			waitFrame++;
			if (waitFrame == 30)
				waitFrame = 0;
		}
	}

	/**
	 * Draws the Local and Global tabs, the column labels, up to ten rows and the back button. The
	 * tab hit-tests set the flags that pointerReleased later acts on.
	 */
	private void drawScoreTable(Graphics g, int initialY, int initialX) {
		int startY = initialY;
		g.drawImage(backgroundImage, width / 2, height / 2, Graphics.VCENTER
				| Graphics.HCENTER);
		g.setColor(255, 255, 255);
		g.setFont(font);

		// Local
		if (pointerX > initialX
				&& pointerX < initialX + localSelectedImage.getWidth()
				&& pointerY > startY
				&& pointerY < startY + localSelectedImage.getHeight()) {
			// A press on the Local tab selects it and sets actionPressed, so the release reloads
			// the local scores.
			localSelected = true;
			actionPressed = true;
			globalPressed = false;
		}
		if (localSelected) {
			g.drawImage(localSelectedImage, initialX, startY, Graphics.LEFT
					| Graphics.TOP);
		} else {
			g.drawImage(localUnselectedImage, initialX, startY, Graphics.LEFT
					| Graphics.TOP);
		}

		// Global
		if (pointerX > width / 2
				&& pointerX < width / 2 + 100
				&& pointerY > startY
				&& pointerY < startY + globalSelectedImage.getHeight()) {
			// Global's hit box runs from width/2 to width/2 + 100. The tab image is anchored at
			// its right edge at width/2 + 100, so the picture and the box line up.
			globalPressed = true;
			actionPressed = true;
			localSelected = false;
		}
		if (globalPressed) {
			g.drawImage(globalSelectedImage, width / 2 + 100,
					startY, Graphics.RIGHT | Graphics.TOP);
		} else {
			g.drawImage(globalUnselectedImage, width / 2 + 100,
					startY, Graphics.RIGHT | Graphics.TOP);
		}

		// Each block moves startY down by its image height plus 5 pixels of gap.
		startY += globalSelectedImage.getHeight() + 5;
		// IMAGES for Name, Score
		g.setFont(font);
		g.drawImage(nameLabelImage, initialX + 10, startY, Graphics.LEFT
				| Graphics.TOP);
		g.drawImage(scoreLabelImage, initialX + 200 - 10,
				startY, Graphics.RIGHT | Graphics.TOP);
		startY += nameLabelImage.getHeight() + 5;
		g.setColor(255, 255, 255);
		g.setFont(font);
		if (topNames.length > 0) {
			// Caps the table at ten rows. For example, 14 entries draw rows 1 to 10, and 3 entries
			// draw rows 1 to 3.
			int max = 10;
			if (topNames.length > max)
				max = 10;
			else
				max = topNames.length;
			for (int i = 0; i < max; i++) {
				String name = topNames[i];
				g.setColor(0, 0, 0);
				// Rows are numbered from 1 and spaced by the font height. Names are left-aligned
				// and scores right-aligned inside the 200-pixel table.
				g.drawString((i + 1) + "." + name, initialX + 10, startY + i
						* font.getHeight(), Graphics.LEFT | Graphics.TOP);
				g.setColor(0, 0, 0);
				g.drawString(topScores[i] + "", initialX + 200
						- 10, startY + i * font.getHeight(), Graphics.RIGHT
						| Graphics.TOP);
			}
		} else {
			g.setColor(0, 0, 0);
			g.drawString("No Data", getWidth() / 2, getHeight() / 2,
					Graphics.BOTTOM | Graphics.HCENTER);
		}

		drawBackButton(g, "Back");

	}

	/**
	 * The back button sits in the bottom-left corner, above the soft-key area. A press inside it
	 * sets backPressed, which only pointerReleased clears. An empty label skips the button
	 * entirely.
	 */
	private void drawBackButton(Graphics g, String name) {
		if (name.length() > 0) {
			if ((pointerX < GameImages.backSelected.getWidth()
					&& pointerX > 0
					&& pointerY > height - GameImages.backSelected.getHeight()
							- Layout.softKeyHeight - 10 && pointerY < height
					- Layout.softKeyHeight - 10)) {
				backPressed = true;
				g.drawImage(GameImages.backSelected, 0, height
						- Layout.softKeyHeight - 10, Graphics.LEFT
						| Graphics.BOTTOM);
			} else {
				g.drawImage(GameImages.backButton, 0, height
						- Layout.softKeyHeight - 10, Graphics.LEFT
						| Graphics.BOTTOM);
			}
		}
	}

	/**
	 * Lays out the title, the name box and the three mode buttons top to bottom by advancing
	 * startY. Each hit-test uses the same startY as the box it covers.
	 */
	private void drawSubmitScreen(Graphics g, int buttonX) {
		int startY = 2 * margin;
		g.drawImage(blackImage, 0, 0, 0);
		g.setColor(0);
		g.fillRoundRect(margin, startY, width - 2 * margin, height - 5 * margin,
				margin, margin);
		startY += 30;
		g.setColor(255, 0, 0);
		g.setFont(titleFont);
		g.drawString("Submit Score", width / 2, startY += 20,
				Graphics.HCENTER | Graphics.TOP);
		startY += (titleFont.getHeight() + 5);
		g.setFont(font);
		g.setColor(0, 255, 0);
		g.drawString("Enter Name", width / 2, startY,
				Graphics.HCENTER | Graphics.TOP);
		startY += (font.getHeight() + 5);
		// draw name box
		if (pointerX > buttonX && pointerX < buttonX + 150
				&& pointerY > startY && pointerY < startY + 35) {
			// Pointing at the name box shows it highlighted, and the release opens the name Form.
			nameEntryPressed = true;
			submitPressed = false;
			g.setColor(93, 93, 93);
			g.fillRoundRect(width / 2 - 75, startY, 150, 35, 5, 5);
			g.setColor(255, 255, 255);
			g.drawString(playerName, buttonX + margin, startY + 17
					- font.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
		} else {
			g.setColor(255, 255, 255);
			g.fillRoundRect(width / 2 - 75, startY, 150, 35, 5, 5);
			g.setColor(0, 0, 0);
			g.drawString(playerName, buttonX + margin, startY + 17
					- font.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
		}
		startY += 40;
		g.setColor(0, 255, 0);
		startY += 10;
		String[] scoreOptions = new String[] { "Local", "Global", "Both" };
		for (int i = 0; i < scoreOptions.length; i++) {
			// Buttons are 40 pixels tall with a 45-pixel pitch. For example, pointerY = startY +
			// 50 matches only i = 1 (Global), because 50 lies between 45 and 85.
			if (pointerX > buttonX && pointerX < buttonX + 150
					&& pointerY > startY + i * 45
					&& pointerY < startY + i * 45 + 40) {
				// The button index becomes the mode: 0 is Local, 1 is Global and 2 is Both.
				// pointerReleased acts on it.
				selectedMode = i;
				g.setColor(93, 93, 93);
				g.fillRoundRect(width / 2 - 75, startY + i * 45, 150,
						40, 5, 5);
				g.setColor(255, 255, 255);
				g.drawString(scoreOptions[i], width / 2, startY + i * 45 + 20
						- font.getHeight() / 2, Graphics.HCENTER
						| Graphics.TOP);
			} else {
				g.setColor(255, 255, 255);
				g.fillRoundRect(width / 2 - 75, startY + i * 45, 150,
						40, 5, 5);
				g.setColor(0, 0, 0);
				g.drawString(scoreOptions[i], width / 2, startY + i * 45 + 20
						- font.getHeight() / 2, Graphics.HCENTER
						| Graphics.TOP);
			}
		}
		drawBackButton(g, "Back");
	}

	// Stores the score in the local record store
	private void saveScore(String playerName, int score) {
		RecordStore rs = null;
		try {
			// Each record holds the name as modified UTF-8 followed by a 4-byte int score.
			// ScoreStore.loadScores and ScoreComparator read this same layout.
			scoreStore.dbName = "Score_DB_Easy_#&&22";
			rs = RecordStore.openRecordStore(scoreStore.dbName, true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(bos);
			outputStream.writeUTF(playerName);
			outputStream.writeInt(score);
			byte[] record = bos.toByteArray();
			rs.addRecord(record, 0, record.length);
			outputStream.flush();
			bos.reset();
			bos.close();
			outputStream.close();
			rs.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problen in writeInBuyAppOptionDB=" + e);
			try {
				rs.closeRecordStore();
			} catch (Exception closeError) {
				// the store was not opened
			}
		}
		// Reloads even after a failed write, so the table always matches what the store holds.
		reloadScores();
	}

	/**
	 * Copies the store's arrays, already sorted by descending score, into the table arrays. Each
	 * score is converted to a string.
	 */
	public final void reloadScores() {
		scoreStore.loadScores();
		topNames = new String[scoreStore.names.length];
		topScores = new String[scoreStore.names.length];
		for (int i = 0; i < scoreStore.names.length; i++) {
			topNames[i] = scoreStore.names[i];
			topScores[i] = scoreStore.scores[i] + "";
		}
	}

	/**
	 * Only stores the point and repaints. The hit-testing happens in paint. Input is ignored while
	 * waiting is set.
	 */
	protected final void pointerPressed(int x, int y) {
		if (!waiting) {
			if (screen == 0) {
				pointerX = x;
				pointerY = y;
			} else if (screen == 1) {
				pointerX = x;
				pointerY = y;
				if (TouchControls.isActive()) {
					// On the table screen, a touch inside the top or bottom touch bar also marks
					// that bar as pressed.
					if (x > 0 && x < getWidth() && y > 0
							&& y < TouchControls.topHeight()) {
						TouchControls.setTopPressed(true);
						TouchControls.setBottomPressed(false);
					} else if (x > 0
							&& x < getWidth()
							&& y > (getHeight() - TouchControls.bottomHeight())
							&& y < getHeight()) {
						TouchControls.setTopPressed(false);
						TouchControls.setBottomPressed(true);
					}
				}
			}
			repaint();
		}
	}

	protected final void pointerReleased(int x, int y) {
		if (TouchControls.isActive()) {
			// The top-bar test uses the coordinates stored at the press, while the bottom-bar test
			// uses the release point.
			if (pointerX > 0
					&& pointerX < getWidth()
					&& pointerY > 0
					&& pointerY < TouchControls.topHeight()) {
				if (TouchControls.isActive()) {
					TouchControls.onTopReleased();
				}
				TouchControls.setTopPressed(false);
				TouchControls.setBottomPressed(false);
			} else if (x > 0
					&& x < getWidth()
					&& y > (getHeight() - TouchControls.bottomHeight())
					&& y < getHeight()) {
				if (TouchControls.isBottomPressed()) {
					TouchControls.onBottomReleased();
					TouchControls.setTopPressed(false);
					TouchControls.setBottomPressed(false);
				}
			} else {
				TouchControls.setTopPressed(false);
				TouchControls.setBottomPressed(false);
			}
		}
		if (!waiting) {
			if (screen == 0) {
				// A touch on the name box opens the Form, and commandAction brings control back
				// here.
				if (nameEntryPressed) {
					midlet.display.setCurrent(nameForm);
					nameEntryPressed = false;
				} else if (selectedMode == 0) {
					if (playerName.length() > 0) {
						saveScore(playerName, GameImages.finalScore);
						controller.levelSelect.gameCanvas.resetGame();
						screen = 1;
						midlet.gameManager.selectedItem = 0;
						showNoticeOn("Submitted successfully", controller);
					} else {
						showNotice("Please enter name");
					}
				} else if (selectedMode == 1) {
					if (playerName.length() > 0) {
						// Setting waiting before the thread starts blocks further touches until
						// sendScore clears it.
						waiting = true;
						submitGlobalScore("Global", playerName,
								GameImages.finalScore);
					} else {
						showNotice("please enter name");
					}
				} else if (selectedMode == 2) {
					if (playerName.length() > 0) {
						// Both mode writes the local record first, so that the local score is kept
						// even if the server request fails.
						saveScore(playerName, GameImages.finalScore);
						waiting = true;
						submitGlobalScore("Both", playerName,
								GameImages.finalScore);
						controller.levelSelect.gameCanvas.resetGame();
					} else {
						showNotice("Please enter name");
					}
				}
				// Back leaves the tabs at their default state with Local selected and returns to
				// the controller screen.
				if (backPressed) {
					globalPressed = false;
					localSelected = true;
					actionPressed = false;
					backPressed = false;
					reloadScores();
					midlet.gameManager.selectedItem = 0;
					midlet.gameManager.showScreen(controller);
				}
				// set default
				pointerX = -10;
				// (-10, -10) lies outside every hit box, so the next paint selects nothing until a
				// new press.
				pointerY = -10;
				selectedMode = -1;
			} else if (screen == 1) {
				if (localSelected && actionPressed) {
					globalPressed = false;
					actionPressed = false;
					reloadScores();
				} else if (globalPressed && actionPressed) {
					localSelected = false;
					actionPressed = false;
					waiting = true;
					try {
						Thread submitTh = new Thread(new ScoreSubmitTask(this, difficulty));
						submitTh.start();
					} catch (Exception e) {
						System.out.println("Exception Found in submit score. "
								+ e);
					}

				} else if (backPressed) {
					globalPressed = false;
					localSelected = true;
					actionPressed = false;
					backPressed = false;
					reloadScores();
					// Unlike back on the submit screen, this back returns to the menu item the
					// game manager had before.
					midlet.gameManager.selectedItem = midlet.gameManager.previousItem;
					midlet.gameManager.showScreen(controller);
				}
				// set default
				pointerX = -10;
				pointerY = -10;
			}
			repaint();
		}
	}

	/**
	 * The mode string is passed along, so the result handling can tell a Global-only submit from a
	 * Both submit.
	 */
	private void submitGlobalScore(String global, String playerName, int score) {
		try {
			Thread submitTh = new Thread(new GlobalScoreTask(this, global, playerName, score));
			submitTh.start();
		} catch (Exception e) {
			System.out.println("Exception Found in submit score. " + e);
		}
	}

	/**
	 * Orders rows by descending numeric score by swapping name and score together. For example,
	 * scores "5","20","9" become "20","9","5". A non-numeric score throws NumberFormatException.
	 */
	private void sortScores() {
		for (int i = 0; i < topScores.length; i++) {
			for (int j = i + 1; j < topScores.length; j++) {
				if (Integer.parseInt(topScores[i]) < Integer
						.parseInt(topScores[j])) {
					tmpScore = topScores[j];
					tmpName = topNames[j];
					topScores[j] = topScores[i];
					topNames[j] = topNames[i];
					topScores[i] = tmpScore;
					topNames[i] = tmpName;
				}
			}
		}
	}

	private int pointerX = -10;

	private int pointerY = -10;

	protected final void pointerDragged(int x, int y) {
		repaint();
	}

	/**
	 * Any key reloads the local scores into the table.
	 */
	protected final void keyPressed(int keyCode) {
		reloadScores();
	}

	private ScoreStore scoreStore;

	private Form nameForm;

	private Command saveCommand, cancelCommand;

	private boolean submitPressed = false;

	/**
	 * globalPressed and localSelected mark the chosen tab. actionPressed means a tab was pressed
	 * and the release has not yet acted on it.
	 */
	private boolean globalPressed = false;

	private boolean actionPressed = false;

	private boolean localSelected = true;

	private boolean backPressed = false;

	private Image localSelectedImage, localUnselectedImage, globalSelectedImage,
			globalUnselectedImage;

	private Image nameLabelImage, scoreLabelImage;

	private Image backgroundImage, blackImage;

	private boolean nameEntryPressed = false;

	private boolean waiting = false;

	/**
	 * Save trims the name and accepts 1 to 14 characters, then shows the submit screen. Cancel
	 * resets the tabs and returns to the controller with the table screen set.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == saveCommand) {
			playerName = nameField.getString();
			playerName = playerName.trim();
			// For example, "  Ann " becomes "Ann" (3 characters) and is accepted. An empty or
			// all-space name shows an alert over the Form.
			if (playerName.length() > 0 && playerName.length() < 15) {
				midlet.display.setCurrent(this);
				globalPressed = false;
				localSelected = true;
				actionPressed = false;
				reloadScores();
				screen = 0;
				midlet.display.setCurrent(this);
			} else {
				Alert noticeAlert = new Alert("Note", "Please Enter Name", null,
						AlertType.INFO);
				midlet.display.setCurrent(noticeAlert, nameForm);
			}
		} else if (c == cancelCommand) {
			globalPressed = false;
			localSelected = true;
			actionPressed = false;
			reloadScores();
			screen = 1;
			midlet.gameManager.selectedItem = 0;
			midlet.gameManager.showScreen(controller);
		}
	}

	/**
	 * showNotice returns to this canvas after the 1.5-second alert, while showNoticeOn returns to
	 * the given Displayable.
	 */
	private void showNotice(String noticeText) {
		Alert noticeAlert = new Alert("Note", noticeText, null,
				AlertType.INFO);
		noticeAlert.setTimeout(1500);
		midlet.display.setCurrent(noticeAlert, this);
	}
	
	private void showNoticeOn(String noticeText, Displayable disp) {
		Alert noticeAlert = new Alert("Note", noticeText, null,
				AlertType.INFO);
		noticeAlert.setTimeout(1500);
		midlet.display.setCurrent(noticeAlert, disp);
	}

	/**
	 * Whenever the canvas becomes visible, playerId is parsed from TouchControls, and the server
	 * URLs use it.
	 */
	protected final void showNotify() {
		if (TouchControls.isActive()) {
			GameController.paused = false;
			controller.resume();
		}
		playerId = Integer.parseInt(TouchControls.getPlayerId());
	}

	/**
	 * The controller is paused only when the touch controls are active and not hidden.
	 */
	protected final void hideNotify() {
		if (!TouchControls.isHidden() && TouchControls.isActive()) {
			controller.pause();
		}
	}

	// Percent-encodes a value for use in a URL query
	private static String encodeParam(String value) {
		// For example, "a b" becomes "a%20b": the space byte 0x20 becomes '%' followed by the hex
		// digits 2 and 0. Letters, digits and -_.~ pass through unchanged.
		final String hex = "0123456789ABCDEF";
		byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns negative bytes (the bytes of UTF-8 multi-byte characters)
			// into 0 to 255, so ch >> 4 indexes one hex digit.
			int ch = bytes[i] & 0xFF;
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
					|| (ch >= '0' && ch <= '9') || ch == '-' || ch == '_'
					|| ch == '.' || ch == '~') {
				encoded.append((char) ch);
			} else {
				encoded.append('%');
				encoded.append(hex.charAt(ch >> 4));
				encoded.append(hex.charAt(ch & 0xF));
			}
		}
		return encoded.toString();
	}

	/**
	 * Sends the score with a single GET and reacts to the body. "Nodata" or "-1" means failure,
	 * and anything else means success. The name comes from canvasCopy.playerName. It clears
	 * waiting at the end on both paths.
	 */
	static void sendScore(ScoreCanvas canvasCopy, String globalCopy,
			String nameCopy, int scoreCopy) {
		final String urlGlobal = "http://scores.example/java/score.aspx?id="
				+ canvasCopy.playerId + "&name=" + encodeParam(canvasCopy.playerName)
				+ "&score=" + scoreCopy;
		String response = canvasCopy.connector.request(urlGlobal);

		System.out.println("Response== " + response);
		// On failure the submit screen stays up. The message depends on whether the local part of
		// a Both submit has already been saved.
		if (response.equals("Nodata") || response.equals("-1")) {
			canvasCopy.screen = 0;
			if (globalCopy == "Global") {
				canvasCopy.showNotice("Connection Error");
			} else {
				canvasCopy.controller.selectedItem = 0;
				canvasCopy
						.showNoticeOn(
								"Your Local Score has been submitted but we were"
										+ " unable to submit your Global Score due to low"
										+ " connectivity. Please try again later!",
								canvasCopy.controller);
			}
		} else {
			// On success the game is reset and the table screen becomes current, behind a notice
			// shown over the controller.
			canvasCopy.controller.levelSelect.gameCanvas.resetGame();
			canvasCopy.screen = 1;
			canvasCopy.midlet.gameManager.selectedItem = 0;
			canvasCopy.showNoticeOn("Submitted successfully",
					canvasCopy.controller);
		}
		canvasCopy.waiting = false;
	}

	/**
	 * Requests the top ten and parses a '#'-separated list of alternating names and scores into
	 * the table. divNameCopy is not read. Any exception, including a NumberFormatException in
	 * sortScores, ends in "Connection Error" with the Local tab reselected.
	 */
	static void fetchTopScores(final ScoreCanvas canvasCopy, String divNameCopy) {
		String selectUrl = "http://scores.example/java/score.aspx?id="
				+ canvasCopy.playerId + "&top=10";

		try {
			String text = canvasCopy.connector.request(selectUrl);
			System.out.println(text);
			if (!text.equalsIgnoreCase("Nodata") && !text.equals("-1")) {
				char charArr[] = text.toCharArray();
				StringBuffer tempBuffer = new StringBuffer("");
				Vector v = new Vector();
				// Splits on '#'. For example, "ann#50#bob#70" gives ann, 50, bob and 70. The final
				// token is added after the loop.
				for (int i = 0; i < charArr.length; i++) {
					if (charArr[i] == '#') {
						v.addElement(tempBuffer.toString());
						System.out.println(tempBuffer.toString());
						tempBuffer.delete(0, tempBuffer.length());
					} else {
						tempBuffer.append(charArr[i]);
					}
				}
				v.addElement(tempBuffer.toString());
				for (int i = 0; i < v.size(); i++) {
					System.out.println(v.elementAt(i));
				}
				// Pairs are taken two tokens at a time. An odd token count drops the last token,
				// and an empty body gives an empty table ("No Data").
				canvasCopy.topNames = new String[v.size() / 2];
				canvasCopy.topScores = new String[v.size() / 2];
				for (int i = 0; i < v.size() / 2; i++) {
					canvasCopy.topNames[i] = v.elementAt(i * 2).toString();
					canvasCopy.topScores[i] = v.elementAt(i * 2 + 1).toString();
				}
				canvasCopy.sortScores();
				canvasCopy.waiting = false;
				// Already on the table screen, only a repaint is needed. If the fetch came from
				// elsewhere, the table screen is switched on with a success notice.
				if (canvasCopy.screen == 1) {
					canvasCopy.repaint();
				} else {
					canvasCopy.screen = 1;
					canvasCopy.midlet.gameManager.selectedItem = 0;
					canvasCopy.showNoticeOn("Submitted successfully",
							canvasCopy.controller);
				}
			} else {
				canvasCopy.showNotice("Connection Error");
				canvasCopy.localSelected = true;
				canvasCopy.globalPressed = false;
				canvasCopy.actionPressed = false;
				canvasCopy.waiting = false;
			}
		} catch (Exception e) {
			canvasCopy.showNotice("Connection Error");
			canvasCopy.localSelected = true;
			canvasCopy.globalPressed = false;
			canvasCopy.actionPressed = false;
			canvasCopy.waiting = false;
		}
	}

}
