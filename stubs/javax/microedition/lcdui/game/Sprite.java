/*
 * Stand-in for MicroEmulator 2.0.4's Sprite, the one part of the host the game cannot run on:
 * the host's pixel-level collision reads any frame past the first of a one-row strip from below
 * the image and throws, which stops the game loop the first time the rising bunny touches a
 * carrot, a bomb or a cloud. This class comes ahead of the host's jar on the class path and
 * holds only what the game calls: frames cut from a strip, the reference pixel (the frame's top
 * left corner, as the game never moves it), a collision rectangle, rectangle and pixel-level
 * collisions, and paint.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
	private Image image;
	private int columns;
	private int frameCount;
	private int frame;
	private int collisionX;
	private int collisionY;
	private int collisionWidth;
	private int collisionHeight;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	/**
	 * MIDP's Sprite throws IllegalArgumentException when the image is not a whole number of
	 * frames; this stub accepts it and ignores the leftover pixels.
	 */
	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(0, 0, frameWidth, frameHeight, true);
		this.image = image;
		columns = image.getWidth() / frameWidth;
		frameCount = columns * (image.getHeight() / frameHeight);
		defineCollisionRectangle(0, 0, frameWidth, frameHeight);
	}

	public void setFrame(int index) {
		if (index < 0 || index >= frameCount) {
			throw new IndexOutOfBoundsException("frame " + index);
		}
		frame = index;
	}

	public final int getFrame() {
		return frame;
	}

	public void defineCollisionRectangle(int x, int y, int width, int height) {
		collisionX = x;
		collisionY = y;
		collisionWidth = width;
		collisionHeight = height;
	}

	public void setRefPixelPosition(int x, int y) {
		setPosition(x, y);
	}

	public int getRefPixelX() {
		return getX();
	}

	public int getRefPixelY() {
		return getY();
	}

	/**
	 * Draws with transform 0 only; MIDP's Sprite also applies any transform set on it.
	 */
	public final void paint(Graphics g) {
		if (isVisible()) {
			g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(),
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Collision rectangles meet; at pixel level, within both frames, an opaque pixel of each
	 * must fall on the same point.
	 */
	public final boolean collidesWith(Sprite other, boolean pixelLevel) {
		if (!isVisible() || !other.isVisible()) {
			return false;
		}
		int[] area = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE };
		clip(area, pixelLevel);
		other.clip(area, pixelLevel);
		int width = area[2] - area[0];
		int height = area[3] - area[1];
		if (width <= 0 || height <= 0) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		int[] mine = pixels(area[0], area[1], width, height);
		int[] theirs = other.pixels(area[0], area[1], width, height);
		for (int i = 0; i < mine.length; i++) {
			if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
				return true;
			}
		}
		return false;
	}

	// Narrows the screen rectangle {left, top, right, bottom} to this sprite's collision area
	private void clip(int[] area, boolean withinFrame) {
		int left = collisionX;
		int top = collisionY;
		int right = collisionX + collisionWidth;
		int bottom = collisionY + collisionHeight;
		if (withinFrame) {
			left = Math.max(left, 0);
			top = Math.max(top, 0);
			right = Math.min(right, getWidth());
			bottom = Math.min(bottom, getHeight());
		}
		area[0] = Math.max(area[0], getX() + left);
		area[1] = Math.max(area[1], getY() + top);
		area[2] = Math.min(area[2], getX() + right);
		area[3] = Math.min(area[3], getY() + bottom);
	}

	// The ARGB pixels of the current frame under a screen rectangle inside it
	private int[] pixels(int left, int top, int width, int height) {
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, frameX() + left - getX(), frameY() + top - getY(), width,
				height);
		return rgb;
	}

	private int frameX() {
		return frame % columns * getWidth();
	}

	private int frameY() {
		return frame / columns * getHeight();
	}
}
