package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Startup canvas: shows the splash and logo for about two seconds, then the main menu.
 */
public final class Layout extends Canvas {
	/** Font of the in-game score. */
	Font font;
	/** Height of the soft-key strip, the height full screen mode gains. */
	static int softKeyHeight;
	private MyMidlet midlet;
	private Timer timer;
	private long startTime;

	public Layout(MyMidlet midlet) {
		this.midlet = midlet;
		// The height must be read before full screen mode. The difference is the soft-key strip:
		// 360 before and 400 after gives 40.
		int normalHeight = getHeight();
		setFullScreenMode(true);
		softKeyHeight = getHeight() - normalHeight;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		// The pause menu needs these images before the game canvas is built.
		GameImages.loadMenuImages();
	}

	protected final void showNotify() {
		// showNotify runs every time the canvas is shown; the null check keeps a second show from
		// starting a second timer.
		if (timer == null) {
			startTime = System.currentTimeMillis();
			timer = new Timer();
			timer.schedule(new RepaintTask(this), 0, 100);
		}
	}

	protected final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(GameImages.splash, getWidth() / 2, getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(GameImages.logo, getWidth() / 2, 20, Graphics.HCENTER | Graphics.TOP);
		// The timer repaints every 100 ms, so the switch comes on the first paint at or after 2000
		// ms. Nulling the timer keeps a late paint from switching again.
		if (timer != null && System.currentTimeMillis() - startTime >= 2000) {
			timer.cancel();
			timer = null;
			midlet.display.setCurrent(midlet.gameManager);
		}
	}
}
