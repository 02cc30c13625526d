package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's sound effects, one short WAV resource per sound code.
 */
public final class HighScoreScreen {

	public HighScoreScreen(MyMidlet midlet) {
	}

	// Plays /sounds/<code>.wav while sound is switched on
	public final void playSound(char code) {
		if (!PauseMenu.soundOn) {
			return;
		}
		try {
			// Each call builds its own Player. A missing file or player error is only logged, and
			// the sound is skipped.
			Player player = Manager.createPlayer(getClass().getResourceAsStream(
					"/sounds/" + code + ".wav"), "audio/x-wav");
			player.start();
		} catch (Exception e) {
			System.out.println("Exception in playing sound " + code + ": " + e);
		}
	}
}
