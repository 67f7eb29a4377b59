/*
 * Maps sound indices to file names, loads those files through BoxALApplication, and plays music
 * and effects through it while tracking the current tune in shared static fields. When
 * BoxALMidlet.bInfSoundLoopfix is set, PlayMusic gives a tune a length in milliseconds from
 * soundLength and plays it without the loop flag. CheckMusicLoop must then be called regularly to
 * restart the tune once that length has passed. SuspendMusic sets tunePaused, and ResumeMusic only
 * acts while that flag is set. Tunes play only when App.soundFlag is 2.
 */
package c2ma.android.toptrumps007.wvga.Ads;

public class Snd
{
	static String[] soundFiles = 
	{
		"theme.mid",//bgm menu		0
		"background.mid",//bgm ingame	1
		"wingame.mid",//bgm wingame	2
		"key_select.wav",//		3
		"move_highlight.wav",//		4
		"key_back.wav",//		5
		"new_card.wav",//			6
		"card_result.wav",//		7
		"spinner.wav",//			8
		"win_hand.wav",//			9
		"lose_hand.wav",//		10
		"card_swoosh.wav",//		11
	};
	
	/**
	 * Indexed like soundFiles; PlayMusic multiplies by 1000, so TUNE_MENU gets 44000 ms.
	 */
	static int[] soundLength = {44, 49, 12, -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};//music lengths in seconds (-1 = no timed restart)
	static boolean[] soundIsMusic = {true, true, true, false, false, false, false, false, false, false, false, false,
											false, false, false, false};
	// index defines
	public static final int TUNE_MENU = 0;
	public static final int TUNE_INGAME = 1;
	public static final int TUNE_WIN_GAME = 2;
	
	public static final int SFX_KEY_SELECT = 3;
	public static final int SFX_MOVE_HIGHLIGHT = 4;
	public static final int SFX_KEY_BACK = 5;
	public static final int SFX_NEW_CARD = 6;
	public static final int SFX_CARD_RESULT = 7;
	public static final int SFX_SPINNER = 8;
	public static final int SFX_WIN_HAND = 9;
	public static final int SFX_LOSE_HAND = 10;
	public static final int SFX_CARD_SWOOSH = 11;
	
	
	static final String sfxext = ".wav";
	static final String musicext = ".mid";

	
	static int music_playing = -1;
	static int tuneCurrent = -1;
	static boolean tunePaused = false;
	static int volMusic = 100;
	static int volSound = 100;
	
	static boolean tuneLoops;
	static boolean tuneNeedsRestart;
	/**
	 * Millisecond timestamp from BoxALApplication.timeInMillis that CheckMusicLoop measures
	 * elapsed time against.
	 */
	static long tuneStartTime;
	static int tuneLength;
	
	Snd()
	{
	}
	
	static void EnableSound(boolean enabled)
	{
		BoxALApplication.setSoundOn(enabled);
	}
	
	public static void InitSound()
	{
		App.debug("InitSound ");
		
		BoxALApplication.loadSounds(soundFiles);
		
		App.debug("InitSound ok");
	}
	
	static void KillSounds()
	{
		music_playing =-1;
		StopMusic();
	}
	
	static void PlayMusic(int index, boolean loop)
	{
		tuneCurrent = index;
		tuneLoops = loop;
		tuneNeedsRestart = false;
		tunePaused = false;
		
		// With the loop fix the tune gets a timed length; otherwise -1 leaves looping to the
		// player's own loop flag.
		if(BoxALMidlet.bInfSoundLoopfix)
			tuneLength = soundLength[tuneCurrent] * 1000;
		else
			tuneLength = -1;
		
		tuneStartTime = BoxALApplication.timeInMillis();
		BoxALApplication.stopTune();
		
		if(App.soundFlag == 2)
		{
			// A positive length plays once and relies on CheckMusicLoop to restart it; a negative
			// length passes the loop flag instead.
			if(tuneLength > 0)
				BoxALApplication.playTune(index);
			else if (tuneLength < 0)
				BoxALApplication.playTune(index, loop);
			
			BoxALApplication.setVolume(index, volMusic);
		}
	}
	
	static void CheckMusicLoop()
	{
		if(tuneNeedsRestart)
		{
			BoxALApplication.stopTune();
			BoxALApplication.playTune(tuneCurrent);
			tuneStartTime = BoxALApplication.timeInMillis();
			BoxALApplication.setVolume(tuneCurrent, volMusic);
			tuneNeedsRestart = false;
		}

		// Restart takes two calls: this one sets the flag, the next one replays the tune. For
		// example, looping TUNE_INGAME has length 49000, so after more than 49000 ms the flag is
		// set. Paused tunes are never flagged.
		if(tuneLoops && (tuneCurrent >= 0) && (tuneLength > 0) && !tunePaused && (BoxALApplication.timeInMillis() - tuneStartTime) > tuneLength)
			tuneNeedsRestart = true;
	}
	static void PlaySFXrnd(int start_index, int range)
	{
		PlaySFX(start_index + Effects.randRange(range));
	}
	
	static void PlaySFX(int index)
	{
		// Indices at or past the end of soundFiles are ignored.
		if(index < soundFiles.length)
		{
			BoxALApplication.playSound(index);
			BoxALApplication.setVolume(index, volSound);
		}
	}
	
	static void StopSFX(int index)
	{
		if(index < soundFiles.length)
		{
			BoxALApplication.stopSound(index);
		}
	}
	
	static void StopMusic()
	{
		BoxALApplication.stopTune();
		// Clearing these stops CheckMusicLoop from restarting the tune, and tuneCurrent -1 keeps
		// setMusicVolume from touching it.
		tuneLoops = false;
		tuneNeedsRestart = false;
		tuneCurrent = -1;
	}
	
	static void ResumeMusic()
	{
		if(tunePaused)
		{
			if(App.soundFlag == 2)
			{
				// In reload mode SuspendMusic stopped the tune, so it is replayed from the start
				// with the saved loop flag; otherwise the paused tune is resumed.
				if(BoxALMidlet.bInfSoundReload)
					BoxALApplication.playTune(tuneCurrent, tuneLoops);
				else
					BoxALApplication.restartTune();
			}
			tunePaused = false;
		}
	}
	
	static void RestartMusic()
	{
		BoxALApplication.stopTune();
		// Tunes without a timed restart are simply replayed through PlayMusic.
		if((!tuneLoops || tuneLength <= 0) && tuneCurrent >= 0)
		{
			PlayMusic(tuneCurrent, tuneLoops);
			return;
		}
		// Backdates the start so that CheckMusicLoop flags a restart about 500 ms later: at
		// now=10000 with length 44000, start is -33500, and elapsed time exceeds 44000 once now
		// passes 10500.
		tuneStartTime = BoxALApplication.timeInMillis() + 500  - tuneLength;
		tunePaused = false;
	}

	static void SuspendMusic()
	{
		if(BoxALMidlet.bInfSoundReload)
		{
			BoxALApplication.stopTune();
		}
		else
		{
			BoxALApplication.pauseTune();
		}
		tunePaused = true;
	}

	static void setSoundVolume(int vol)
	{
		// Takes effect on the next PlaySFX, which sets each effect's volume after starting it.
		volSound = vol;
	}
	
	static void setMusicVolume(int vol)
	{
		volMusic = vol;
		if(tuneCurrent >= 0)
			BoxALApplication.setVolume(tuneCurrent, volMusic);
	}
}
