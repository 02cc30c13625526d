/*
 * Runs the game as a full-screen canvas with its own frame thread. Each pass paints a scrolling
 * level background and advances a thrown-arc height for the player. It then tests the player
 * sprite against GameWorld's bricks, bonus, bomb and cloud sprites, and draws one of four phases:
 * boost rise, fall to game over, cloud ride, or the normal arc over a brick. Pointer callbacks
 * only record coordinates and flags, which the loop reads on its next frame; a replay request is
 * likewise deferred so the reset happens between frames. Much of the run state is static and
 * visible to other screens. Level thresholds are saved through settingsStore as an "a@b@c" string
 * that loadRecord parses back.
 */
package app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import unnamed.TouchControls;

/**
 * Runnable supplies the frame loop started from showNotify; CommandListener handles the zero-score
 * note alert.
 */
public final class GameContext extends GameCanvas implements Runnable, CommandListener {
	private Graphics graphics;
	MyMidlet midlet;
	public int width;
	public int height;
	/**
	 * Shared switch read on every frame: when false, collisions, scrolling and physics stop but
	 * painting continues. Cleared by hideNotify, the pause button, touch-bar clicks and game over;
	 * set again by showNotify and resetGame.
	 */
	public static boolean running = true;
	public int state;
	/**
	 * state is compared against playState and pauseState; in pauseState the loop paints the
	 * PauseMenu instead of the game.
	 */
	public int playState = 1;
	private int pauseState = 2;
	private Sprite activeSprite;
	private Sprite leftSprite;
	private Sprite rightSprite;
	private Command yesCommand;
	GameWorld world;
	private Sprite centerSprite;
	private Sprite boostSprite;
	public boolean finished;
	/**
	 * One-shot guards so each sound plays once per event instead of every frame; resetGame re-arms
	 * all four.
	 */
	private boolean fallSoundPending = true;
	private boolean hitSoundPending = true;
	private boolean shotSoundPending = true;
	private boolean crashSoundPending = true;
	public int topOffset;
	private int spriteWidth;
	private Alert noteAlert;
	/**
	 * Per-level completion markers. saveProgress only ever raises them to 10000, 15000 or 20000,
	 * and loadRecord reads them back from storage.
	 */
	public static int savedScore1;
	public static int savedScore2;
	public static int savedScore3;
	PauseMenu menu;
	/**
	 * Accumulated scroll: grows while the player is above the scroll line and shrinks by fallSpeed
	 * on every falling frame.
	 */
	public static int scrollOffset = 0;
	/**
	 * Vertical shift of the level background: +5 per scrolling frame, +15 per boost or cloud-ride
	 * frame, and -30 per falling frame while it is at least 30.
	 */
	private static int offsetY;
	/**
	 * Cloud-ride progress, raised by 60 per frame until it reaches powerStep * height.
	 */
	public static int powerLevel ;
	/**
	 * Index into world.sprites of the brick the player last landed on. It is 8 after a reset, 7 on
	 * the first frame, and 2 during and after a cloud ride.
	 */
	private int lastLane;
	private int score ;
	/**
	 * A boost ends when distance reaches distanceStep * height. distance is clamped there and not
	 * zeroed, and the step rises by 2, so every boost covers 2 * height more; with height 320 that
	 * is 640 / 40 = 16 frames.
	 */
	private int distanceStep = 2 ;
	private boolean started;
	private int jumpOffset = 0;
	private int animFrame ;
	/**
	 * Same scheme for cloud rides with steps of 3: each ride covers 3 * height, so height 320
	 * gives 960 / 60 = 16 frames.
	 */
	private int powerStep = 3;
	private int fallSpeed;
	/**
	 * Y of the player while falling without a bomb hit. It is taken from playerY on the first
	 * falling frame (restPending) and then moves 30 per frame.
	 */
	private int restY;
	private boolean restPending = true;
	/**
	 * Phase flags for boost, bomb hit and cloud ride. Each collision test requires the other flags
	 * to be false, so at most one of them is set per frame.
	 */
	public static boolean jumping = false;
	public static boolean caught;
	private static boolean shooting;
	public static int distance = 0;
	private static int jumpStartY;
	private static int caughtY;
	/**
	 * Arc constants. resetGame, which the constructor also calls, sets jumpPower to 45, so play
	 * always uses 45 and 10.
	 */
	private int jumpPower = 60;
	private int gravity = 10;
	/**
	 * Frame counter of the current arc. Landing is tested from 3, touch steering is accepted only
	 * below 8, 16 or more starts the fall, and counting stops at 18.
	 */
	private int airTime = 0;
	private static int arcHeight;
	/**
	 * Player's screen Y, set in the normal phase as brick Y - arcHeight - 40. It is compared with
	 * the scroll line at height / 2 - 50.
	 */
	private int playerY;
	private boolean descending;
	private int currentArcHeight;
	private int previousArcHeight;
	private int landingArcHeight;
	private boolean ended;
	/**
	 * Layout cursor and gap for the game-over summary, reset and advanced on each frame it is
	 * drawn.
	 */
	private int textY;
	/**
	 * 1 submit, 2 replay, 3 main menu. It is set by the summary's hover test while a pointer is
	 * down and read and cleared in pointerReleased.
	 */
	private int selectedOption;
	private boolean replayPending;
	private int lineSpacing;
	/**
	 * Last pointer position. pointerReleased parks it at -10, -10 so no button shows as hovered
	 * between touches.
	 */
	private int pointerX;
	private int pointerY;
	/**
	 * Player X. Steering moves it and wraps it across the screen edges.
	 */
	private int spriteX;
	private boolean leftHeld;
	private boolean rightHeld;
	private boolean touching;
	Thread thread;
	private String savedRecord;

	/**
	 * Full-screen mode is set before the size is read so width and height cover the whole display.
	 * Sprites and the world need those sizes.
	 */
	protected GameContext(MyMidlet midlet) {
		super(true);
		this.midlet = midlet;
		this.setFullScreenMode(true);
		this.width = this.getWidth();
		this.height = this.getHeight();
		this.graphics = this.getGraphics();
		this.world = new GameWorld(this.width, this.height, this.graphics);
		yesCommand = new Command("Yes", Command.OK, 0);
		this.boostSprite = new Sprite(GameImages.boostUpSprite,
				GameImages.boostUpSprite.getWidth() / 2,
				GameImages.boostUpSprite.getHeight());
		// Each player strip is split into two frames of half the image width: frame 1 is shown
		// while rising, frame 0 while descending. activeSprite is later repointed at centerSprite,
		// leftSprite or rightSprite.
		this.activeSprite = new Sprite(GameImages.frontSprite,
				GameImages.frontSprite.getWidth() / 2,
				GameImages.frontSprite.getHeight());
		this.activeSprite.setFrame(1);
		this.centerSprite = new Sprite(GameImages.frontSprite,
				GameImages.frontSprite.getWidth() / 2,
				GameImages.frontSprite.getHeight());
		this.centerSprite.setFrame(1);
		this.centerSprite.setRefPixelPosition(this.width / 2, this.height);
		this.activeSprite.setRefPixelPosition(this.width / 2, this.height - 50);
		this.leftSprite = new Sprite(GameImages.leftSprite,
				GameImages.leftSprite.getWidth() / 2,
				GameImages.leftSprite.getHeight());
		this.leftSprite.setFrame(1);
		this.rightSprite = new Sprite(GameImages.rightSprite,
				GameImages.rightSprite.getWidth() / 2,
				GameImages.rightSprite.getHeight());
		this.rightSprite.setFrame(1);
		// Must follow sprite creation: resetGame clears the screen through graphics and defines
		// collision rectangles on all four player sprites.
		this.resetGame();
		GameImages.loadGameOverImages();
		// Shown instead of the score screen when submit is chosen with a zero score. It closes
		// after 1000 ms or on Yes, and commandAction then returns here.
		this.noteAlert = new Alert("Note", "Zero score can't be submitted.",
				null, AlertType.INFO);
		this.noteAlert.setTimeout(1000);
		this.noteAlert.addCommand(this.yesCommand);
		GameImages.loadCloudImages();
		this.noteAlert.setCommandListener(this);
		if (TouchControls.isEnabled()) {
			this.topOffset = 30;
		} else {
			this.topOffset = 0;
		}

		// Full strip width, so spriteWidth / 2 is one frame; the steering wrap uses it as the
		// right margin.
		this.spriteWidth = GameImages.leftSprite.getWidth();
		this.menu = new PauseMenu(this);
		this.state = this.playState;
	}

	/**
	 * One frame per pass: background, scrolling, collisions, boost progress, landing, world
	 * sprites, arc physics, phase drawing, HUD, touch bars, then flush and a 60 ms sleep. The loop
	 * ends only when finished is set; running only freezes the game logic.
	 */
	public final void run() {
		while (!this.finished) {
			// A replay tapped on the summary resets the game here, between two frames.
			if (this.replayPending) {
				this.replayPending = false;
				this.world.reset();
				this.resetGame();
			}
			if (this.state == this.playState) {
				// Backgrounds hang from their bottom-right corner at height + offsetY, so a larger
				// offsetY slides them down.
				GameContext screen = this;
				// While offsetY is below image height - screen height, only the image shows. Past
				// that, the band above the image's top edge is filled with a level color and two
				// cloud images, one screen apart, move down with it. At 2 * height + image height,
				// offsetY wraps back to the image height. Example with a 640 px image on a 320 px
				// screen: image only until 320, fill height offsetY - 320 (+15 on level 0), wrap
				// at 1280 back to 640.
				if (LevelSelectScreen.currentLevel == 0) {
					if (offsetY < GameImages.background1.getHeight()
							- screen.height) {
						screen.graphics.drawImage(GameImages.background1,
								screen.width, screen.height + offsetY, Graphics.BOTTOM | Graphics.RIGHT);
						screen.graphics.setColor(0);
					} else {
						screen.graphics.drawImage(GameImages.background1,
								screen.width, screen.height + offsetY, Graphics.BOTTOM | Graphics.RIGHT);
						screen.graphics.setColor(1163260);
						screen.graphics.fillRect(
								0,
								0,
								screen.width,
								offsetY
										- (GameImages.background1.getHeight() - screen.height)
										+ 15);
						screen.graphics
								.drawImage(GameImages.cloud1, 0, offsetY
										- GameImages.background1.getHeight(),
										Graphics.TOP | Graphics.LEFT);
						screen.graphics.drawImage(GameImages.cloud1Second, 0,
								offsetY - GameImages.background1.getHeight()
										- screen.height, Graphics.TOP | Graphics.LEFT);
						if (offsetY >= 2 * screen.height
								+ GameImages.background1.getHeight()) {
							offsetY = GameImages.background1.getHeight();
						}
					}
				} else if (LevelSelectScreen.currentLevel==LevelSelectScreen.LEVEL_TWO) {
					if (offsetY < GameImages.background2.getHeight()
							- screen.height) {
						screen.graphics.drawImage(GameImages.background2,
								screen.width, screen.height + offsetY, Graphics.BOTTOM | Graphics.RIGHT);
						screen.graphics.setColor(0);
					} else {
						screen.graphics.drawImage(GameImages.background2,
								screen.width, screen.height + offsetY, Graphics.BOTTOM | Graphics.RIGHT);
						screen.graphics.setColor(1683453);
						screen.graphics
								.fillRect(
										0,
										0,
										screen.getWidth(),
										offsetY
												- (GameImages.background2
														.getHeight() - screen.height));
						screen.graphics
								.drawImage(GameImages.hutCloud, 0, offsetY
										- GameImages.background2.getHeight(),
										Graphics.TOP | Graphics.LEFT);
						screen.graphics.drawImage(GameImages.hutCloud2, 0,
								offsetY - GameImages.background2.getHeight()
										- screen.height, Graphics.TOP | Graphics.LEFT);
						if (offsetY >= 2 * screen.height
								+ GameImages.background2.getHeight()) {
							offsetY = GameImages.background2.getHeight();
						}
					}
				} else if (LevelSelectScreen.currentLevel==LevelSelectScreen.LEVEL_THREE) {
					if (offsetY < GameImages.rainbowBackground.getHeight()
							- screen.height) {
						screen.graphics.drawImage(GameImages.rainbowBackground,
								screen.width, screen.height + offsetY, Graphics.BOTTOM | Graphics.RIGHT);
						screen.graphics.setColor(0);
					} else {
						screen.graphics.drawImage(GameImages.rainbowBackground,
								screen.width, screen.height + offsetY, Graphics.BOTTOM | Graphics.RIGHT);
						screen.graphics.setColor(3654650);
						screen.graphics.fillRect(
								0,
								0,
								screen.getWidth(),
								offsetY
										- (GameImages.rainbowBackground
												.getHeight() - screen.height));
						screen.graphics.drawImage(GameImages.rainbowCloud, 0,
								offsetY
										- GameImages.rainbowBackground
												.getHeight(), Graphics.TOP | Graphics.LEFT);
						screen.graphics.drawImage(
								GameImages.rainbowCloud2,
								0,
								offsetY - GameImages.rainbowBackground.getHeight()
										- screen.height, Graphics.TOP | Graphics.LEFT);
						if (offsetY >= 2 * screen.height
								+ GameImages.rainbowBackground.getHeight()) {
							offsetY = GameImages.rainbowBackground.getHeight();
						}
					}
				} else if (LevelSelectScreen.currentLevel==LevelSelectScreen.LEVEL_FOUR) {
					if (offsetY < GameImages.riverBackground.getHeight()
							- screen.height) {
						screen.graphics.drawImage(GameImages.riverBackground,
								screen.width, screen.height + offsetY, Graphics.BOTTOM | Graphics.RIGHT);
						screen.graphics.setColor(0);
					} else {
						screen.graphics.drawImage(GameImages.riverBackground,
								screen.width, screen.height + offsetY, Graphics.BOTTOM | Graphics.RIGHT);
						screen.graphics.setColor(5952766);
						screen.graphics
								.fillRect(
										0,
										0,
										screen.getWidth(),
										offsetY
												- (GameImages.riverBackground
														.getHeight() - screen.height));
						screen.graphics
								.drawImage(GameImages.riverCloud, 0, offsetY
										- GameImages.riverBackground.getHeight(),
										Graphics.TOP | Graphics.LEFT);
						screen.graphics.drawImage(GameImages.riverCloud2, 0,
								offsetY - GameImages.riverBackground.getHeight()
										- screen.height, Graphics.TOP | Graphics.LEFT);
						if (offsetY >= 2 * screen.height
								+ GameImages.riverBackground.getHeight()) {
							offsetY = GameImages.riverBackground.getHeight();
						}
					}
				}

				this.graphics.setColor(0);
				// Scrolling happens only during a plain arc above the line at height / 2 - 50. The
				// overshoot moves scrollOffset, and the score gains landingArcHeight / 8 per frame.
				if (this.playerY < this.height / 2 - 50 && !jumping && !caught
						&& !shooting && this.started && running) {
					// With height 320 the line is at 110: playerY 80 adds 30 to scrollOffset, and
					// a landingArcHeight of 100 adds 12 to the score for that frame.
					scrollOffset += this.height / 2 - 50 - this.playerY;
					this.score += this.landingArcHeight / 8;
					offsetY += 5;
				}

				if (!this.ended) {
					GameContext player = this;
					if (running && !player.ended) {
						// Bonus pickup starts a boost. airTime 6 keeps the arc out of the landing
						// window, and jumpStartY anchors the boost's climb at the bonus's height.
						if (player.activeSprite.collidesWith(
								player.world.bonusSprite, true)
								&& !caught
								&& !shooting
								&& player.world.bonusSprite.isVisible()) {
							player.hitSoundPending = true;
							player.airTime = 6;
							jumpStartY = player.world.bonusSprite
									.getRefPixelY();
							player.world.bonusSprite.setVisible(false);
							jumping = true;
						} else if (player.activeSprite.collidesWith(
								player.world.bombSprite, true)
								&& !jumping
								&& !shooting
								&& player.world.bombSprite
										.isVisible()) {
							// Bomb hit: the bomb hides, the fall begins from the bomb's Y
							// (caughtY), and the crash sound plays with a 500 ms vibration when
							// vibration is on.
							player.world.bombSprite
									.setVisible(false);
							caught = true;
							player.crashSoundPending = true;
							caughtY = player.world.bombSprite
									.getRefPixelY();
							if (player.crashSoundPending) {
								player.crashSoundPending = false;
								if (PauseMenu.vibrationOn) {
									player.midlet.display.vibrate(500);
								}

								player.midlet.highScoreScreen.playSound('B');
							}
						}

						// Clouds only count on levels three and four; touching one starts a cloud
						// ride on the next branch of the phase drawing.
						if ((LevelSelectScreen.currentLevel ==LevelSelectScreen.LEVEL_THREE || LevelSelectScreen.currentLevel ==LevelSelectScreen.LEVEL_FOUR)
								&& player.activeSprite.collidesWith(
										player.world.cloudSprite, true)
								&& !jumping
								&& !caught
								&& player.world.cloudSprite
										.isVisible()) {
							player.shotSoundPending = true;
							shooting = true;
						}
					}
				}

				// Each boost frame adds 40 distance, 15 background shift and 45 points. At the
				// target, airTime 6 resumes the arc at height 45*6 - 5*36 = 90, which is past its
				// peak, so the player comes straight down.
				if (jumping && running) {
					if (this.hitSoundPending) {
						this.hitSoundPending = false;
						this.midlet.highScoreScreen.playSound('C');
					}

					distance += 40;
					offsetY += 15;
					this.score += 45;
					if (distance >= this.distanceStep * this.height) {
						jumping = false;
						distance = this.distanceStep * this.height;
						this.distanceStep += 2;
						this.airTime = 6;
						this.jumpOffset = 0;
					}
				}

				// Landing is tested only on the way down, once airTime is at least 3. Lanes are
				// scanned from 9 down to 1 using collision rectangles (pixel-level false), and the
				// first hit wins, so index 0 is never tested.
				if (this.descending && this.airTime >= 3 && running
						&& !this.ended && !caught && !jumping && !shooting) {
					for (int lane = 9; lane > 0; --lane) {
						if (this.activeSprite.collidesWith(
								this.world.sprites[lane], false)) {
							// Lanes 4 and 8 act as cracking bricks on levels other than 0 once
							// world.level is at least 4.
							if (lane == 4
									&& LevelSelectScreen.currentLevel !=0
									&& this.world.level >= 4) {
								this.midlet.highScoreScreen.playSound('L');
								this.world.crackBrickSprite.setFrame(1);
							} else if (lane == 8
									&& LevelSelectScreen.currentLevel !=0
									&& this.world.level >= 4) {
								this.midlet.highScoreScreen.playSound('L');
								// The first landing moves the brick from frame 0 to 1. It moves to
								// 2 only on a repeat landing on lane 8.
								if (this.world.secCrackBrickSprite.getFrame() == 0) {
									this.world.secCrackBrickSprite.setFrame(1);
								} else if (this.world.secCrackBrickSprite.getFrame() == 1
										&& this.lastLane == lane) {
									this.world.secCrackBrickSprite.setFrame(2);
								}
							}

							// Landing restarts the arc from airTime 0. The height reached is kept
							// in landingArcHeight, which feeds the score while scrolling.
							this.airTime = 0;
							this.landingArcHeight = arcHeight;
							// Landing twice in a row on the same brick drops any left or right
							// pose for the centre sprite.
							if (this.lastLane == lane) {
								this.activeSprite = this.centerSprite;
							}

							this.lastLane = lane;
							this.descending = false;
							this.midlet.highScoreScreen.playSound('J');
							break;
						}
					}
				}

				// World sprites go over the background and under the player sprite drawn later in
				// the frame.
				this.world.paintSprites(this.graphics);
				if (running && this.airTime < 18) {
					GameContext physics = this;
					if (!jumping && !shooting) {
						// height of a throw: v*t - g*t*t/2
						arcHeight = physics.jumpPower * physics.airTime
								- physics.gravity * physics.airTime * physics.airTime
								/ 2;
						// With jumpPower 45 and gravity 10 the heights per airTime 0..6 are 0, 40,
						// 70, 90, 100, 100, 90. At 15 the height is -450, and the fall starts from
						// 16.
						++physics.airTime;
						physics.previousArcHeight = physics.currentArcHeight;
						physics.currentArcHeight = arcHeight;
					}

					// descending is set when the computed height drops between frames, and landing is
					// tested only in that phase, once airTime is at least 3. Equal heights leave
					// it false.
					if (physics.previousArcHeight > physics.currentArcHeight) {
						physics.descending = true;
						physics.centerSprite.setFrame(0);
						physics.rightSprite.setFrame(0);
						physics.leftSprite.setFrame(0);
					} else if (physics.currentArcHeight > physics.previousArcHeight) {
						physics.descending = false;
						physics.centerSprite.setFrame(1);
						physics.rightSprite.setFrame(1);
						physics.leftSprite.setFrame(1);
					} else {
						physics.descending = false;
					}

					// Steering moves the player by arcHeight / 4 per frame, which is 25 px at
					// height 100, in the direction of the held half. A negative height reverses
					// it. Past the left edge it wraps: with width 240 and a 30 px frame, X -10
					// becomes -10 + 240 - 30 = 200.
					if (physics.leftHeld && physics.touching) {
						if (physics.spriteX < 0) {
							physics.spriteX = physics.spriteX + physics.width
									- physics.spriteWidth / 2;
						}

						physics.spriteX -= arcHeight / 4;
					}

					if (physics.rightHeld && physics.touching) {
						if (physics.spriteX > physics.width - physics.spriteWidth / 2) {
							physics.spriteX = physics.spriteX - physics.width
									+ physics.spriteWidth / 2;
						}

						physics.spriteX += arcHeight / 4;
					}
				}

				if (jumping && running) {
					GameContext jumper = this;
					this.activeSprite = jumper.centerSprite;
					// The boost climbs 20 px per frame until playerY is at or above height / 2 -
					// 100, then holds there while the world scrolls. Only the boost sprite is
					// painted, alternating frames 0 and 1.
					if (jumper.height / 2 - 100 < jumper.playerY) {
						jumper.jumpOffset -= 20;
					}

					jumper.playerY = jumpStartY + jumper.jumpOffset;
					jumper.boostSprite.setFrame(jumper.animFrame);
					if (jumper.playerY > 0) {
						jumper.boostSprite.setRefPixelPosition(jumper.spriteX,
								jumper.playerY);
					}

					jumper.boostSprite.paint(jumper.graphics);
					++jumper.animFrame;
					if (jumper.animFrame > 1) {
						jumper.animFrame = 0;
					}
				} else if (caught || this.airTime >= 16) {
					GameContext faller = this;
					this.activeSprite = faller.centerSprite;
					if (!faller.ended) {
						// Skipped once ended, so the finished sprite stays where the summary found
						// it.
						faller.fallSpeed += 30;
						scrollOffset -= faller.fallSpeed;
						caughtY += 30;
						faller.restY += 30;
					}

					if (faller.restPending) {
						faller.restY = faller.playerY;
						faller.restPending = false;
					}

					if (!caught) {
						faller.activeSprite.setRefPixelPosition(faller.spriteX,
								faller.restY);
					} else {
						faller.activeSprite.setRefPixelPosition(faller.spriteX,
								caughtY);
					}

					faller.activeSprite.paint(faller.graphics);
					// The summary appears once the background has wound back (offsetY at most 30),
					// fallSpeed exceeds the screen height, and the sprite is well below the
					// screen. With height 320, fallSpeed passes 320 after 11 frames (330). The
					// test stays true afterwards, so the summary and saveProgress repeat on every
					// frame.
					if (offsetY <= 30
							&& faller.fallSpeed > faller.height
							&& (caughtY >= faller.height + 70 || faller.restY >= faller.height + 200)) {
						GameContext summary = faller;
						faller.textY = summary.height / 4;
						faller.lineSpacing = 12;
						summary.graphics.drawImage(GameImages.gameOverBg, 0,
								summary.textY, Graphics.TOP | Graphics.LEFT);
						summary.textY += 3 * summary.lineSpacing;
						summary.graphics.drawImage(GameImages.gameOverTitle, 5,
								summary.textY, Graphics.TOP | Graphics.LEFT);
						summary.graphics.setColor(16762368);
						summary.textY += GameImages.gameOverTitle.getHeight()
								+ summary.lineSpacing;
						summary.graphics.drawImage(GameImages.yourScore, 10,
								summary.textY, Graphics.TOP | Graphics.LEFT);
						summary.graphics.drawString(
								(new StringBuffer(String.valueOf(summary.score)))
										.toString(), 10
										+ GameImages.yourScore.getWidth() + 5,
								summary.textY, Graphics.TOP | Graphics.LEFT);
						summary.textY += GameImages.yourScore.getHeight()
								+ summary.lineSpacing;
						// A button is drawn selected, and selectedOption set, only while the last
						// pointer lies strictly inside it. Anchor 20 is TOP | LEFT.
						if (summary.pointerX <= 10
								|| summary.pointerX >= 10
										+ GameImages.submitUnselected.getWidth()
								|| summary.pointerY <= summary.textY
								|| summary.pointerY >= summary.textY
										+ GameImages.submitUnselected.getHeight()) {
							summary.graphics.drawImage(
									GameImages.submitUnselected, 10,
									summary.textY, Graphics.TOP | Graphics.LEFT);
						} else {
							summary.selectedOption = 1;
							summary.graphics.drawImage(
									GameImages.submitSelected, 10, summary.textY,
									20);
						}

						summary.textY += GameImages.submitSelected.getHeight()
								+ summary.lineSpacing;
						if (summary.pointerX <= 10
								|| summary.pointerX >= 10
										+ GameImages.replayUnselected
												.getWidth()
								|| summary.pointerY <= summary.textY
								|| summary.pointerY >= summary.textY
										+ GameImages.replayUnselected
												.getHeight()) {
							summary.graphics.drawImage(
									GameImages.replayUnselected, 10,
									summary.textY, Graphics.TOP | Graphics.LEFT);
						} else {
							summary.selectedOption = 2;
							summary.graphics.drawImage(
									GameImages.replaySelected, 10, summary.textY,
									20);
						}

						summary.textY += GameImages.replaySelected.getHeight()
								+ summary.lineSpacing;
						// The main-menu hit box uses the selected image's size for both states.
						if (summary.pointerX <= 10
								|| summary.pointerX >= 10
										+ GameImages.mainMenuSelected
												.getWidth()
								|| summary.pointerY <= summary.textY
								|| summary.pointerY >= summary.textY
										+ GameImages.mainMenuSelected
												.getHeight()) {
							summary.graphics.drawImage(
									GameImages.mainMenuUnselected, 10,
									summary.textY, Graphics.TOP | Graphics.LEFT);
						} else {
							summary.selectedOption = 3;
							summary.graphics.drawImage(
									GameImages.mainMenuSelected, 10,
									summary.textY, Graphics.TOP | Graphics.LEFT);
						}

						// running false freezes the game logic; ended hides the HUD and enables
						// the bottom touch bar and the summary's buttons in pointerReleased.
						running = false;
						summary.ended = true;
						// finalScore carries the score into saveProgress.
						GameImages.finalScore = summary.score;
						summary.saveProgress();
					}

					// Winds the background back 30 per frame, which the game-over test above waits
					// for.
					if (offsetY >= 30) {
						offsetY -= 30;
					}

					if (this.fallSoundPending) {
						this.fallSoundPending = false;
						this.midlet.highScoreScreen.playSound('F');
					}
				} else if (shooting
						&& (LevelSelectScreen.currentLevel ==LevelSelectScreen.LEVEL_FOUR || LevelSelectScreen.currentLevel ==LevelSelectScreen.LEVEL_THREE)
						&& running) {
					// Cloud ride: the cloud hides, the player is pinned 40 px right of brick 2,
					// and each frame adds 60 power, 15 background shift and 90 points.
					this.world.cloudSprite.setVisible(false);
					this.lastLane = 2;
					this.spriteX = this.world.sprites[this.lastLane]
							.getRefPixelX() + 40;
					if (this.shotSoundPending) {
						this.midlet.highScoreScreen.playSound('I');
						if (PauseMenu.vibrationOn) {
							this.midlet.display.vibrate(500);
						}

						this.shotSoundPending = false;
					}

					GameContext shooter = this;
					this.activeSprite = shooter.leftSprite;
					powerLevel += 60;
					offsetY += 15;
					shooter.score += 90;
					// At the target, the exit cloud is drawn 80 px above brick 2, and the arc
					// restarts from airTime 0 marked as descending.
					if (powerLevel >= shooter.powerStep * shooter.height) {
						shooter.world.exitCloudSprite.setRefPixelPosition(shooter.spriteX,
								shooter.world.sprites[shooter.lastLane].getRefPixelY() - 80);
						shooter.world.exitCloudSprite.paint(shooter.graphics);
						shooting = false;
						powerLevel = shooter.powerStep * shooter.height;
						shooter.powerStep += 3;
						shooter.airTime = 0;
						if (PauseMenu.vibrationOn) {
							shooter.midlet.display.vibrate(500);
						}

						shooter.midlet.highScoreScreen.playSound('O');
						shooter.lastLane = 2;
						shooter.jumpOffset = 0;
						shooter.descending = true;
					}
				} else {
					GameContext walker = this;
					// First normal frame of a game only: starts on brick 7 and zeroes
					// scrollOffset. started then enables scrolling.
					if (!this.started) {
						walker.lastLane = 7;
						scrollOffset = 0;
						walker.centerSprite.setRefPixelPosition(
								walker.world.sprites[walker.lastLane]
										.getRefPixelX()
										/ 2
										+ GameImages.brickImages[0].getWidth()
										/ 2,
								walker.world.sprites[walker.lastLane]
										.getRefPixelY() / 2);
						walker.leftSprite.setRefPixelPosition(
								walker.world.sprites[walker.lastLane]
										.getRefPixelX()
										/ 2
										+ GameImages.brickImages[0].getWidth()
										/ 2,
								walker.world.sprites[walker.lastLane]
										.getRefPixelY() / 2);
						walker.rightSprite.setRefPixelPosition(
								walker.world.sprites[walker.lastLane]
										.getRefPixelX()
										/ 2
										+ GameImages.brickImages[0].getWidth()
										/ 2,
								walker.world.sprites[walker.lastLane]
										.getRefPixelY() / 2);
					}

					walker.playerY = walker.world.sprites[walker.lastLane]
							.getRefPixelY()
							- arcHeight - 40;
					// Drawn only while on screen; a negative Y would be above the top edge.
					if (walker.playerY > 0) {
						walker.activeSprite.setRefPixelPosition(walker.spriteX,
								walker.playerY);
						walker.activeSprite.paint(walker.graphics);
					}

					this.started = true;
				}

				if (!this.ended) {
					// The pause button turns into the play image while a pointer is down on it.
					// pointerReleased uses the same box to pause.
					if (this.pointerX > this.width
							- GameImages.pauseButton.getWidth() - 10
							&& this.pointerX < this.width - 10
							&& this.pointerY > 10 + this.topOffset
							&& this.pointerY < 10
									+ GameImages.playButton.getHeight()
									+ this.topOffset) {
						this.graphics.drawImage(GameImages.playButton,
								this.width - GameImages.pauseButton.getWidth()
										- 10, 10 + this.topOffset, Graphics.TOP | Graphics.LEFT);
					} else {
						this.graphics.drawImage(GameImages.pauseButton,
								this.width - GameImages.pauseButton.getWidth()
										- 10, 10 + this.topOffset, Graphics.TOP | Graphics.LEFT);
					}

					this.graphics.setFont(this.midlet.splashCanvas.font);
					this.graphics.drawString(
							(new StringBuffer("Score:")).append(this.score)
									.toString(), 10, 10 + this.topOffset, Graphics.TOP | Graphics.LEFT);
				}

				// banner at the top, and at the bottom once the game has ended
				if (TouchControls.isEnabled()) {
					// Bar heights are capped at 40 px. pointerPressed and pointerReleased take
					// their hit areas from getTopHeight and getBottomHeight.
					TouchControls.setArea(this.width, this.height, 0, this.height - 2);
					if (TouchControls.getTopHeight() > 40) {
						TouchControls.setTopSize(TouchControls.getTopWidth(), 40);
					}

					TouchControls.paintTop(this.graphics);
					if (this.ended) {
						if (TouchControls.getBottomHeight() > 40) {
							TouchControls.setBottomSize(TouchControls.getBottomWidth(), 40);
						}

						TouchControls.paintBottom(this.graphics);
					}
				}
			} else {
				this.menu.paint(this.graphics);
			}

			// Copies the off-screen buffer to the display. With the 60 ms sleep, frames come at
			// most about 16 per second.
			flushGraphics();
			try {
				Thread.sleep(60L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Restores every per-game field and static to its start value; world sprites are reset
	 * separately by world.reset in run's replay branch. The collision rectangles trim 15 px from
	 * the left and 25 px from the top of each frame.
	 */
	public final void resetGame() {
		this.graphics.setColor(0);
		this.graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
		this.finished = false;
		this.activeSprite.defineCollisionRectangle(15, 25,
				GameImages.frontSprite.getWidth() / 2 - 15,
				GameImages.frontSprite.getHeight());
		this.centerSprite.defineCollisionRectangle(15, 25,
				GameImages.frontSprite.getWidth() / 2 - 15,
				GameImages.frontSprite.getHeight());
		this.leftSprite.defineCollisionRectangle(15, 25,
				GameImages.leftSprite.getWidth() / 2 - 15,
				GameImages.leftSprite.getHeight());
		this.rightSprite.defineCollisionRectangle(15, 25,
				GameImages.rightSprite.getWidth() / 2 - 15,
				GameImages.rightSprite.getHeight());
		jumping = false;
		offsetY = 0;
		running = true;
		caught = false;
		shooting = false;
		scrollOffset = 0;
		this.lastLane = 8;
		this.score = 0;
		this.fallSpeed = 0;
		this.distanceStep = 2;
		this.started = false;
		this.jumpOffset = 0;
		this.animFrame = 0;
		this.jumpPower = 45;
		this.gravity = 10;
		this.airTime = 0;
		arcHeight = 0;
		this.ended = false;
		this.currentArcHeight = 0;
		this.previousArcHeight = 0;
		this.landingArcHeight = 0;
		jumpStartY = 0;
		caughtY = 0;
		distance = 0;
		powerLevel = 0;
		this.powerStep = 3;
		this.spriteX = this.width / 2;
		this.state = this.playState;
		this.fallSoundPending = true;
		this.hitSoundPending = true;
		this.shotSoundPending = true;
		this.crashSoundPending = true;
		this.playerY = 0;
		this.restY = 0;
		this.restPending = true;
		if (TouchControls.isEnabled()) {
			this.topOffset = 45;
		} else {
			this.topOffset = 0;
		}

	}

	/**
	 * Steering is taken only early in an arc (airTime below 8): the left half of the screen, up to
	 * width / 2, steers left, and the right half steers right. A press on neither half, such as a
	 * zero coordinate, shows the centre pose.
	 */
	protected final void pointerPressed(int x, int y) {
		this.pointerX = x;
		this.pointerY = y;
		// The menu gets presses only in pauseState; top and bottom bar presses are tracked
		// separately.
		if (this.state == this.pauseState) {
			this.menu.pointerPressed(this.pointerX, this.pointerY);
		}

		if (TouchControls.isEnabled()) {
			if (this.pointerX > 0 && this.pointerX < this.getWidth()
					&& this.pointerY > 0
					&& this.pointerY < TouchControls.getTopHeight()) {
				if (TouchControls.isEnabled()) {
					TouchControls.setTopPressed(true);
				}
			} else {
				TouchControls.setTopPressed(false);
			}
		}

		if (TouchControls.isEnabled() && this.ended) {
			if (this.pointerX > 0 && this.pointerX < this.getWidth()
					&& this.pointerY > this.getHeight() - TouchControls.getBottomHeight()
					&& this.pointerY < this.getHeight()) {
				if (TouchControls.isEnabled()) {
					TouchControls.setBottomPressed(true);
				}
			} else {
				TouchControls.setBottomPressed(false);
			}
		}

		if (this.airTime < 8) {
			if (this.pointerX > 0 && this.pointerX <= this.width / 2
					&& this.pointerY > 0 && this.pointerY < this.height) {
				this.touching = true;
				this.leftHeld = true;
				this.rightHeld = false;
				this.activeSprite = this.leftSprite;
			} else if (this.pointerX > this.width / 2
					&& this.pointerX < this.width && this.pointerY > 0
					&& this.pointerY < this.height) {
				this.touching = true;
				this.leftHeld = false;
				this.rightHeld = true;
				this.activeSprite = this.rightSprite;
			} else {
				this.leftHeld = false;
				this.rightHeld = false;
				this.activeSprite = this.centerSprite;
			}
		}

	}

	/**
	 * Order matters: touching is cleared first so steering stops. The back button, summary options
	 * and pause button are then checked against the press recorded by the loop. Last, the pointer
	 * is parked at -10 and selectedOption cleared so nothing stays highlighted.
	 */
	protected final void pointerReleased(int x, int y) {
		this.touching = false;
		this.pointerX = x;
		this.pointerY = y;
		if (this.state == this.pauseState) {
			this.menu.pointerReleased(this.pointerX, this.pointerY);
		}

		// After game over or a pause, the menu also gets the release.
		if (!running) {
			this.menu.pointerReleased(x, y);
		}

		if (TouchControls.isEnabled()) {
			if (this.pointerX > 0 && this.pointerX < this.getWidth()
					&& this.pointerY > 0
					&& this.pointerY < TouchControls.getTopHeight()) {
				if (TouchControls.isEnabled()) {
					running = false;
				}

				TouchControls.topClicked();
				TouchControls.setTopPressed(false);
			}
		}

		if (TouchControls.isEnabled() && this.ended) {
			if (this.pointerX > 0 && this.pointerX < this.getWidth()
					&& this.pointerY > this.getHeight() - TouchControls.getBottomHeight()
					&& this.pointerY < this.getHeight()) {
				if (TouchControls.isEnabled()) {
					running = false;
				}

				TouchControls.bottomClicked();
				TouchControls.setBottomPressed(false);
			}
		}

		// Bottom-right back button, honoured only while not running; it ends the loop and returns
		// to the game manager screen.
		if (this.pointerX > this.width - GameImages.backButton.getWidth()
				&& this.pointerX < this.width && this.pointerY > this.height
				- GameImages.backButton.getHeight()
				&& this.pointerY < this.height && !running) {
			this.finished = true;
			this.thread = null;
			this.midlet.gameManager.selectedItem = 0;
			this.midlet.gameManager.showScreen(this.midlet.gameManager);
		} else if (this.selectedOption == 2 && this.ended) {
			this.replayPending = true;
		} else if (this.selectedOption == 3 && this.ended) {
			this.finished = true;
			this.thread = null;
			this.midlet.gameManager.selectedItem = 0;
			this.midlet.gameManager.showScreen(this.midlet.gameManager);
		} else if (this.selectedOption == 1 && this.ended) {
			// Submit goes to the score screen with an empty name field only for a positive score;
			// otherwise the note alert is shown.
			if (this.score > 0) {
				this.finished = true;
				this.midlet.gameManager.scoreCanvas.playerName = "";
				this.midlet.gameManager.scoreCanvas.nameField.setString("");
				this.thread = null;
				ScoreCanvas scoreScreen = this.midlet.gameManager.scoreCanvas;
				scoreScreen.screen = 0;
				this.midlet.gameManager.showScreen(this.midlet.gameManager.scoreCanvas);
			} else {
				this.midlet.display.setCurrent(this.noteAlert);
			}
		}

		if (this.pointerX > this.width - GameImages.pauseButton.getWidth() - 10
				&& this.pointerX < this.width - 10
				&& this.pointerY > 10 + this.topOffset
				&& this.pointerY < 10 + GameImages.playButton.getHeight()
						+ this.topOffset && !this.ended) {
			running = false;
			this.state = this.pauseState;
		}

		this.pointerX = -10;
		this.pointerY = -10;
		this.selectedOption = 0;
	}

	/**
	 * A new thread is started only when running was true. After a hide, running is false and the
	 * existing loop thread, which only stops on finished, keeps going.
	 */
	protected final void showNotify() {
		if (running) {
			this.thread = new Thread(this);
			this.thread.start();
		}

		running = true;
		// Any state other than play becomes pause.
		if (this.state != this.playState) {
			this.state = this.pauseState;
		}

		if (TouchControls.isEnabled()) {
			GameController.paused = false;
			this.midlet.gameManager.resume();
		}

	}

	/**
	 * Clears running, so game logic freezes while hidden. An unfinished game returns in
	 * pauseState.
	 */
	protected final void hideNotify() {
		if (this.finished) {
			this.thread = null;
		}

		if (!TouchControls.isBusy() && TouchControls.isEnabled()) {
			this.midlet.gameManager.pause();
		}

		running = false;
		if (!this.ended) {
			this.state = this.pauseState;
		}

	}

	/**
	 * Saves only the first time finalScore reaches the current level's threshold: the marker is
	 * raised to it and all three are written as "a@b@c". Example: a score of 16000 on level two
	 * with savedScore2 at 0 saves savedScore1@15000@savedScore3. Level four has no branch here.
	 */
	public final void saveProgress() {
		if (LevelSelectScreen.currentLevel == 0) {
			if (GameImages.finalScore >= 10000 && savedScore1 < 10000) {
				savedScore1 = 10000;
				this.midlet.settingsStore.clear();
				this.midlet.settingsStore.save((new StringBuffer(
						String.valueOf(savedScore1))).append("@")
						.append(savedScore2).append("@").append(savedScore3)
						.toString());
			}
		} else if (LevelSelectScreen.currentLevel ==LevelSelectScreen.LEVEL_TWO) {
			if (GameImages.finalScore >= 15000 && savedScore2 < 15000) {
				savedScore2 = 15000;
				this.midlet.settingsStore.clear();
				
				System.out.println((new StringBuffer("Inside the save record of hut*********")).append(savedScore1).append("@").append(savedScore2).append("@").append(savedScore3).toString());
				this.midlet.settingsStore.save((new StringBuffer(
						String.valueOf(savedScore1))).append("@")
						.append(savedScore2).append("@").append(savedScore3)
						.toString());
				// Reloads the three markers from storage right after the level-two save.
				this.loadRecord();
			}
		} else if (LevelSelectScreen.currentLevel ==LevelSelectScreen.LEVEL_THREE) {
			if (GameImages.finalScore >= 20000 && savedScore3 < 20000) {
				savedScore3 = 20000;
				this.midlet.settingsStore.clear();
				this.midlet.settingsStore.save((new StringBuffer(
						String.valueOf(savedScore1))).append("@")
						.append(savedScore2).append("@").append(savedScore3)
						.toString());
			}
		}

	}

	/**
	 * The record is read as "a@b@c": c after the last '@', b between the first and last, a before
	 * the first. With fewer than two '@', substring or parseInt throws. "10000@15000@0" gives
	 * 10000, 15000 and 0.
	 */
	public final void loadRecord() {
		// load leaves the record in SettingsStore.record, which is read next.
		this.midlet.settingsStore.load();
		savedRecord = SettingsStore.record;
		System.out.println((new StringBuffer("inside the gretrecors***********"))
				.append(SettingsStore.record).toString());
		if (savedRecord != "") {
			int lastSeparator = this.savedRecord.lastIndexOf('@');
			savedScore3 = Integer.parseInt(this.savedRecord.substring(
					lastSeparator + 1, this.savedRecord.length()));
			int firstSeparator = this.savedRecord.indexOf("@");
			savedScore2 = Integer.parseInt(this.savedRecord.substring(
					firstSeparator + 1, this.savedRecord.lastIndexOf('@')));
			System.out
					.println((new StringBuffer(
							"value of hut is*********************/")).append(
							savedScore2).toString());
			savedScore1 = Integer.parseInt(this.savedRecord.substring(0,
					this.savedRecord.indexOf("@")));
		}

	}

	/**
	 * Yes on the note alert, or its timeout, returns to this canvas.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.yesCommand || command == Alert.DISMISS_COMMAND) {
			this.midlet.display.setCurrent(this);
		}

	}
}
