/*
 * Stand-in for the outside banner-ad service that the game shows over its screens. The real
 * service cannot be had here, so this one is always off: it answers false to every question,
 * 0 for every size and offset, "0" for the player id, and does nothing when told to act.
 * Only the members the game calls are here.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class TouchControls {

	public TouchControls(MIDlet midlet, Displayable next) {
	}

	public static boolean isEnabled() {
		return false;
	}

	public static boolean isActive() {
		return false;
	}

	public static boolean isBusy() {
		return false;
	}

	public static boolean isHidden() {
		return false;
	}

	public static boolean isBottomPressed() {
		return false;
	}

	public static String getPlayerId() {
		return "0";
	}

	public static int getBarWidth() {
		return 0;
	}

	public static int getBarHeight() {
		return 0;
	}

	public static int getTopWidth() {
		return 0;
	}

	public static int getTopHeight() {
		return 0;
	}

	public static int getBottomWidth() {
		return 0;
	}

	public static int getBottomHeight() {
		return 0;
	}

	public static int topHeight() {
		return 0;
	}

	public static int bottomHeight() {
		return 0;
	}

	public static int topOffset() {
		return 0;
	}

	public static int bottomOffset() {
		return 0;
	}

	public static void configure(int width, int height, int x, int y) {
	}

	public static void setScreenSize(int width, int height) {
	}

	public static void setArea(int width, int height, int x, int y) {
	}

	public static void setBounds(int width, int height, int x, int y) {
	}

	public static void setLayout(int width, int height, int x, int y) {
	}

	public static void setBarSize(int width, int height) {
	}

	public static void setTopSize(int width, int height) {
	}

	public static void setBottomSize(int width, int height) {
	}

	public static void animateTop(int offset, int height) {
	}

	public static void animateBottom(int offset, int height) {
	}

	public static void show(Displayable next) {
	}

	public static void paint(Graphics g) {
	}

	public static void paintTop(Graphics g) {
	}

	public static void paintBottom(Graphics g) {
	}

	public static void setPressed(boolean pressed) {
	}

	public static void setHighlighted(boolean highlighted) {
	}

	public static void setTopPressed(boolean pressed) {
	}

	public static void setBottomPressed(boolean pressed) {
	}

	public static void activate() {
	}

	public static void topClicked() {
	}

	public static void bottomClicked() {
	}

	public static void fireTopAction() {
	}

	public static void fireBottomAction() {
	}

	public static void onTopReleased() {
	}

	public static void onBottomReleased() {
	}
}
