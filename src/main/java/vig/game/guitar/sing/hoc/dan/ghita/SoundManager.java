package vig.game.guitar.sing.hoc.dan.ghita;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Holds one raw sound ready to play; the player is null when the sound could not be prepared.
 */
public class SoundManager {
	MediaPlayer player;

	public SoundManager(Context context, int resId) {
		player = MediaPlayer.create(context, resId);
	}
}
