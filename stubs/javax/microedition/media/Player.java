/*
 * Stand-in for MIDP's javax.microedition.media.Player on the maker's J2ME-on-Android runtime:
 * an android.media.MediaPlayer. stop() pauses where the sound is; start() carries on from there.
 */
package javax.microedition.media;

import android.media.MediaPlayer;

import javax.microedition.media.control.VolumeControl;

public class Player {
	private final MediaPlayer player = new MediaPlayer();
	private final VolumeControl volume = new VolumeControl(player);

	Player(String path) throws MediaException {
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (Exception e) {
			player.release();
			throw new MediaException("can't play " + path + ": " + e);
		}
	}

	/** The player is prepared when it is made, so nothing is left to do. */
	public void realize() {
	}

	/** -1 loops for ever; this runtime plays any other count once. */
	public void setLoopCount(int count) {
		player.setLooping(count == -1);
	}

	/**
	 * This returns nothing. MIDP's setMediaTime returns the media time that was actually set.
	 */
	public void setMediaTime(long microseconds) {
		player.seekTo((int) (microseconds / 1000));
	}

	public void start() {
		player.start();
	}

	public void stop() {
		if (player.isPlaying()) player.pause();
	}

	/** "VolumeControl" is the only control. */
	public Control getControl(String type) {
		return type.endsWith("VolumeControl") ? volume : null;
	}
}
