/*
 * Maps tune and effect indices to sound files and plays them through BoxALApplication, keeping the
 * current tune's state in static fields. PlayMusic records the track, loop flag and start time.
 * When BoxALMidlet.bInfSoundLoopfix is set, the tune plays once and CheckMusicLoop, called
 * repeatedly, replays it after its length has passed. SuspendMusic and ResumeMusic work as a pair:
 * depending on BoxALMidlet.bInfSoundReload they either stop and replay the tune or pause and
 * restart it.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

public class Snd {

	/**
	 * Each constant is an index into soundFiles, with tunes at 0 to 2 and effects at 3 to 11, so
	 * each value must match its file's position.
	 */
	public static final int TUNE_MENU = 0;
	public static final int TUNE_INGAME = 1;
	public static final int TUNE_WIN_GAME = 2;

	public static final int SFX_CARD_RESULT = 7;
	public static final int SFX_SPINNER = 8;
	public static final int SFX_WIN_HAND = 9;
	public static final int SFX_LOSE_HAND = 10;
	public static final int SFX_CARD_SWOOSH = 11;
	public static final int SFX_MOVE_HIGHLIGHT = 4;
	public static final int SFX_KEY_SELECT = 3;
	public static final int SFX_KEY_BACK = 5;
	public static final int SFX_NEW_CARD = 6;

	// the filenames of the sounds
	static String[] soundFiles =
			new String[]{
					"theme.mid", "background.mid", "wingame.mid", "key_select.wav","move_highlight.wav",
					"key_back.wav","new_card.wav","card_result.wav","spinner.wav",
					"win_hand.wav","lose_hand.wav","card_swoosh.wav"
			};

	// the length of the tracks (in seconds)
	static int[] soundLength =
			new int[]{44,49,12,-1,-1,-1,-1,-1,-1,-1,-1,-1,
					-1,-1,-1,-1,-1};

	// is the sound a music file?
	static boolean[] soundIsMusic =
			new boolean[]{
					true, true, true, false,false,false,false,false, false,false,false,false,
					false,false, false, false
			};


	/** Music state variables */
	static int music_playing = -1;  // -1 = off

	static final String musicext = ".mid";
	static final String sfxext = ".wav";

	static int tuneCurrent = -1;  //which tune is playing
	static int tuneLength;
	static long tuneStartTime;
	static boolean tuneLoops;
	static boolean tunePaused = false;
	/**
	 * CheckMusicLoop sets this flag in one call and performs the restart on its next call.
	 */
	static boolean tuneNeedsRestart;
	static int volMusic = 100;
	static int volSound = 100;

	Snd() {}

	static void EnableSound(boolean value) {
		BoxALApplication.setSoundOn(value);
	}

	static void StopSFX(int sfx_index) {
		if ( sfx_index < soundFiles.length ) {
			BoxALApplication.stopSound(sfx_index);
		}
	}

	static void CheckMusicLoop() {
		if ( tuneNeedsRestart ) {
			BoxALApplication.stopTune();
			if ( App.soundFlag== 2 ) {
				BoxALApplication.playTune(tuneCurrent);
			}
			tuneStartTime = BoxALApplication.timeInMillis();

			BoxALApplication.setVolume( tuneCurrent, volMusic );

			tuneNeedsRestart = false;
		}
		// For example, tune 0 lasts 44 s, so tuneLength is 44000 and the flag is raised once more
		// than 44000 ms have elapsed; a paused tune is never flagged.
		if ( tuneLoops ) {
			if ( tuneCurrent >= 0 && tuneLength > 0 && !tunePaused ) {
				if ( BoxALApplication.timeInMillis() - tuneStartTime > tuneLength ) {
					tuneNeedsRestart = true;
				}
			}
		}

	}

	public static void InitSound() {
		App.debug("InitSound "  );
		BoxALApplication.loadSounds(soundFiles);
		App.debug("InitSound ok"  );
	}

	static void KillSounds() {
		music_playing = -1;
		StopMusic();
	}

	/**
	 * Adding Effects.randRange(range) to start_index lets one call vary among neighbouring effect
	 * slots.
	 */
	static void PlaySFXrnd( int start_index, int range ) {
		int index = Effects.randRange( range ) + start_index;
		Snd.PlaySFX( index );
	}

	static void PlaySFX( int index ) {
		// Indices at or beyond soundFiles.length are ignored, and the current effect volume is
		// applied after each start.
		if ( index < soundFiles.length ) {
			BoxALApplication.playSound(index);
			BoxALApplication.setVolume( index, volSound );
		}
	}

	static void PlayMusic(int track, boolean bLoop) {

		tuneCurrent = track;
		tuneLoops = bLoop;
		tuneNeedsRestart = false;

		tunePaused = false;


		// With the loop fix, the table's seconds become milliseconds and the tune plays once while
		// CheckMusicLoop repeats it; otherwise the length is -1 and playTune(track, bLoop) handles
		// looping.
		if ( BoxALMidlet.bInfSoundLoopfix ) {
			tuneLength = soundLength[track]*1000;
		} else {
			tuneLength = -1;
		}
		tuneStartTime = BoxALApplication.timeInMillis();

		BoxALApplication.stopTune();
		if ( App.soundFlag== 2 ) {
			if ( tuneLength > 0 ) {
				//play normally, we will repeat when required
				BoxALApplication.playTune(track);
			} else {
				if (tuneLength < 0) { //loop forever
					BoxALApplication.playTune(track, bLoop);
				}
			}
			BoxALApplication.setVolume( track, volMusic );
		}
	}

	static void RestartMusic() {
		BoxALApplication.stopTune();
		// A tune without a timed loop is simply started again through PlayMusic.
		if ((!tuneLoops || tuneLength <= 0) && tuneCurrent >= 0) {
			PlayMusic(tuneCurrent, tuneLoops);
			return;
		}
		// A tune that loops with a known length gets its start backdated so the elapsed time is
		// tuneLength-500. CheckMusicLoop then restarts it about 500 ms later.
		tuneStartTime = BoxALApplication.timeInMillis()+500-tuneLength;
		tunePaused = false;
	}

	static void StopMusic() {
		BoxALApplication.stopTune();
		tuneLoops = false;
		tuneNeedsRestart = false;
		tuneCurrent = -1;
	}

	static void ResumeMusic() {
		if ( tunePaused ) {
			if ( App.soundFlag== 2 ) {
				// After a reload-style suspend the tune was stopped, so it must be played from the
				// start instead of restarted.
				if ( BoxALMidlet.bInfSoundReload ) {
					BoxALApplication.playTune(tuneCurrent, tuneLoops);
				} else {
					BoxALApplication.restartTune();
				}
			}
			tunePaused = false;
		}
	}

	static void SuspendMusic() {
		if ( BoxALMidlet.bInfSoundReload ) {
			BoxALApplication.stopTune();
		} else {
			BoxALApplication.pauseTune();
		}
		tunePaused = true;
	}


	static void setMusicVolume( int vol ) {
		volMusic = vol;

		// A tune in progress gets the new volume at once, while setSoundVolume only takes effect
		// on the next PlaySFX.
		if( tuneCurrent >= 0 ) {
			BoxALApplication.setVolume( tuneCurrent , volMusic );
		}

	}

	static void setSoundVolume( int vol ) {
		volSound = vol;
	}

}
