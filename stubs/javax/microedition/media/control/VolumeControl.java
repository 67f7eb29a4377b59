/*
 * Stand-in for MIDP's javax.microedition.media.control.VolumeControl on the maker's
 * J2ME-on-Android runtime: the volume of one android.media.MediaPlayer.
 */
package javax.microedition.media.control;

import android.media.MediaPlayer;

import javax.microedition.media.Control;

public class VolumeControl implements Control {
	private final MediaPlayer player;

	public VolumeControl(MediaPlayer player) {
		this.player = player;
	}

	/** level 0 to 100. */
	public int setLevel(int level) {
		// The level is not clamped to 0 to 100 and is returned as given. MIDP clamps it and
		// returns the level actually set.
		player.setVolume(level / 100f, level / 100f);
		return level;
	}
}
