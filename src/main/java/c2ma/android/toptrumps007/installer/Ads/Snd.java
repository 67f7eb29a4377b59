/*
 * Maps each tune and sound-effect index to a file name and drives playback through
 * BoxALApplication, keeping the current tune, its loop settings, pause state and volumes in static
 * fields. Playback starts only while App.soundFlag is 2. When BoxALMidlet.bInfSoundLoopfix is set,
 * a looping tune is played once and then looped by timing: PlayMusic records its length and start
 * time, and CheckMusicLoop must be called repeatedly to notice the end and replay it. SuspendMusic
 * and ResumeMusic work as a pair, and BoxALMidlet.bInfSoundReload chooses between stop-and-replay
 * and pause-and-restart.
 */
package c2ma.android.toptrumps007.installer.Ads;

public class Snd
{
	public static final int TUNE_MENU = 0;
	public static final int TUNE_INGAME = 1;
	public static final int TUNE_WIN_GAME = 2;

	public static final int SFX_KEY_SELECT = 0 + 3; // sound effects follow the three tunes
	public static final int SFX_MOVE_HIGHLIGHT = 1 + 3;
	public static final int SFX_KEY_BACK = 2 + 3;
	public static final int SFX_NEW_CARD = 3 + 3;
	public static final int SFX_CARD_RESULT = 4 + 3;
	public static final int SFX_SPINNER = 5 + 3;
	public static final int SFX_WIN_HAND = 6 + 3;
	public static final int SFX_LOSE_HAND = 7 + 3;
	public static final int SFX_CARD_SWOOSH = 8 + 3;

	/**
	 * The whole array is passed to loadSounds, so an entry's position is the sound id used in
	 * every later BoxALApplication call.
	 */
	static String[] soundFiles =
	{
		"theme.mid",
		"background.mid",
		"wingame.mid",
		"key_select.wav",
		"move_highlight.wav",
		"key_back.wav",
		"new_card.wav",
		"card_result.wav",
		"spinner.wav",
		"win_hand.wav",
		"lose_hand.wav",
		"card_swoosh.wav",
	};
	// tune lengths in seconds, -1 for sound effects
	static int[] soundLength =
	{
		44,
		49,
		12,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
		-1,
	};
	static boolean[] soundIsMusic =
	{
		true,
		true,
		true,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
	};

	final static String musicext = ".mid";
	final static String sfxext = ".wav";

	static int music_playing = -1;

	static int tuneCurrent = -1;
	/**
	 * Holds milliseconds when the loop workaround is on and -1 otherwise; a positive value arms
	 * the timer in CheckMusicLoop.
	 */
	static int tuneLength;
	static boolean tuneLoops;
	static boolean tuneNeedsRestart;
	static long tuneStartTime;
	static boolean tunePaused = false;
	static int volMusic = 100;
	static int volSound = 100;

	Snd()
	{
	}

	/**
	 * Works across two calls: one call sees more than tuneLength ms since tuneStartTime and sets
	 * the flag, and a later call replays the tune and resets the start time. For the menu tune, 44
	 * s gives 44000 ms, so the flag is set once 44001 ms have passed.
	 */
	static void CheckMusicLoop()
	{
		if (tuneNeedsRestart)
		{
			BoxALApplication.stopTune();
			if (App.soundFlag == 2)
				BoxALApplication.playTune(tuneCurrent);
			tuneStartTime = BoxALApplication.timeInMillis();
			if (App.soundFlag == 2)
				BoxALApplication.setVolume(tuneCurrent, volMusic);
			tuneNeedsRestart = false;
		}

		if (tuneLoops && tuneCurrent >= 0 && tuneLength > 0 && !tunePaused)
		{
			long now = BoxALApplication.timeInMillis();
			if (now - tuneStartTime > tuneLength)
				tuneNeedsRestart = true;
		}
	}

	static void EnableSound(boolean enable)
	{
		BoxALApplication.setSoundOn(enable);
	}

	public static void InitSound()
	{
		App.debug("InitSound ");
		BoxALApplication.loadSounds(soundFiles);
		App.debug("InitSound ok");
	}

	static void KillSounds()
	{
		music_playing = -1;

		StopMusic();
	}

	static void PlayMusic(int snd, boolean loops)
	{
		tuneCurrent = snd;
		tuneLoops = loops;
		tuneNeedsRestart = false;
		tunePaused = false;
		// With the workaround, the platform plays the tune once and CheckMusicLoop supplies the
		// looping; without it, the loops flag goes straight to playTune.
		if (BoxALMidlet.bInfSoundLoopfix)
			tuneLength = soundLength[snd] * 1000;
		else
			tuneLength = -1;
		tuneStartTime = BoxALApplication.timeInMillis();
		BoxALApplication.stopTune();
		if (App.soundFlag == 2)
		{
			if (tuneLength > 0)
				BoxALApplication.playTune(snd);
			else if (tuneLength < 0)
				BoxALApplication.playTune(snd, loops);
			BoxALApplication.setVolume(snd, volMusic);
		}
	}

	static void PlaySFX(int snd)
	{
		if (snd < soundFiles.length)
		{
			BoxALApplication.playSound(snd);
			BoxALApplication.setVolume(snd, volSound);
		}
	}

	static void PlaySFXrnd(int first_sound, int range)
	{
		PlaySFX(first_sound + Effects.randRange(range));
	}

	static void RestartMusic()
	{
		BoxALApplication.stopTune();
		// A tune that does not loop itself is replayed from scratch. Otherwise the start time is
		// moved back so the elapsed time sits 500 ms short of tuneLength, and CheckMusicLoop asks
		// for the restart about half a second later.
		if ((!tuneLoops || tuneLength <= 0) && tuneCurrent >= 0)
		{
			PlayMusic(tuneCurrent, tuneLoops);
			return;
		}
		tuneStartTime = BoxALApplication.timeInMillis() + 500 - tuneLength;
		tunePaused = false;
	}

	static void ResumeMusic()
	{
		if (tunePaused)
		{
			if (App.soundFlag == 2)
			{
				if (BoxALMidlet.bInfSoundReload)
					BoxALApplication.playTune(tuneCurrent, tuneLoops);
				else
					BoxALApplication.restartTune();
			}
			tunePaused = false;
		}
	}
	static void SuspendMusic()
	{
		if (BoxALMidlet.bInfSoundReload)
		{
			BoxALApplication.stopTune();
		}
		else
		{
			BoxALApplication.pauseTune();
		}
		tunePaused = true;
	}

	// Stops the current tune and cancels any pending loop restart
	static void StopMusic()
	{
		BoxALApplication.stopTune();
		tuneCurrent = -1;
		tuneLoops = false;
		tuneNeedsRestart = false;
	}

	static void StopSFX(int snd)
	{
		if (snd < soundFiles.length)
			BoxALApplication.stopSound(snd);
	}

	static void setMusicVolume(int volume)
	{
		volMusic = volume;
		if (tuneCurrent >= 0)
			BoxALApplication.setVolume(tuneCurrent, volMusic);
	}

	/**
	 * The level is only stored here and is applied the next time PlaySFX plays an effect.
	 */
	static void setSoundVolume(int volume)
	{
		volSound = volume;
	}

}
