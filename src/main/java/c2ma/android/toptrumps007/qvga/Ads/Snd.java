/*
 * Plays background tunes and sound effects chosen by index into soundFiles, passing the actual
 * playback to BoxALApplication. Every method works on shared static state: the current tune, its
 * loop flag, its length in milliseconds, its start time and the paused and restart flags. When
 * BoxALMidlet.bInfSoundLoopfix is set, PlayMusic plays a tune once with a known length, and
 * CheckMusicLoop, called repeatedly, replays it after that time has passed. Otherwise the
 * library's own loop flag is used. Tunes only start when App.soundFlag is 2.
 */
package c2ma.android.toptrumps007.qvga.Ads;

public class Snd {
	static int tuneLength;
	static boolean tuneLoops;
	static boolean tuneNeedsRestart;
	static long tuneStartTime;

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
	
		
	static String[] soundFiles = new String[]{"theme.mid","background.mid","wingame.mid",
			"key_select.wav",
	"move_highlight.wav",
	"key_back.wav",
	"new_card.wav",
	"card_result.wav",
	"spinner.wav",
	"win_hand.wav",
	"lose_hand.wav",
	"card_swoosh.wav"};

	
	/**
	 * Tune lengths in seconds, multiplied by 1000 in PlayMusic; sound effects carry -1.
	 */
	static int[] soundLength = {44,49,12,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	static boolean[] soundIsMusic = {true,true,true,false,false,false,false,false,false,false,false,false,
		false,false,false,false};
	
	static final String musicext = ".mid";
	static final String sfxext = ".wav";
	
	static int music_playing=-1;
	static int tuneCurrent=-1;
	static boolean tunePaused=false;
	
	static int volMusic=100;
	static int volSound=100;
	
	Snd() {}
	
	/**
	 * Restarting takes two calls: one call sets tuneNeedsRestart once the length has passed, and
	 * the next call replays. For TUNE_MENU with the loop fix, 44 gives 44000 ms, so the replay
	 * comes on the first call after the flag is set once more than 44000 ms have gone by.
	 */
	static void CheckMusicLoop(){
		
		if(tuneNeedsRestart) 
		{
			BoxALApplication.stopTune();
			tuneStartTime = BoxALApplication.timeInMillis();
			if(App.soundFlag==2)
			{
				BoxALApplication.playTune(tuneCurrent);
				BoxALApplication.setVolume(tuneCurrent,volMusic);
			}
			tuneNeedsRestart = false;
		}
		
		if(tuneLoops){
			if (tuneCurrent >= 0 && tuneLength > 0 && !tunePaused) {
				if (BoxALApplication.timeInMillis() - tuneStartTime > tuneLength) {
					tuneNeedsRestart = true;
				}
			}
		}
	}
	
 	
	 static void EnableSound(boolean sound){
		 BoxALApplication.setSoundOn(sound);
	}
	
	 //  load all sounds - tunes and sfx
	public static void InitSound(){
		App.debug("InitSound ");
		
		BoxALApplication.loadSounds(soundFiles);

		App.debug("InitSound ok");

	}
	

	static void KillSounds()
	{
		// Clearing tuneCurrent in StopMusic stops CheckMusicLoop and setMusicVolume from acting on
		// the old tune.
		music_playing=-1;
		StopMusic();
  	}

	static void PlayMusic(int index, boolean loop){
		tuneCurrent = index;
		tuneLoops = loop;
		tuneNeedsRestart = false;

		tunePaused=false;
		
		if(BoxALMidlet.bInfSoundLoopfix){
			// For example, TUNE_INGAME gives 49 * 1000 = 49000 ms of playback before
			// CheckMusicLoop restarts it.
			tuneLength = soundLength[index]*1000;
		}else{
			tuneLength=-1;
		}
		tuneStartTime = BoxALApplication.timeInMillis();	
		
		// Any tune still playing is stopped first, so only one tune sounds at a time.
		BoxALApplication.stopTune();
		
		if(App.soundFlag==2)
		{
			// A known length plays the tune once and relies on CheckMusicLoop to repeat it, while
			// -1 hands looping to the library; a length of exactly 0 takes neither branch.
			if(tuneLength>0){
				BoxALApplication.playTune(index);	
			}
			else if (tuneLength<0)
			{
				BoxALApplication.playTune(index,loop);
				
			}
			BoxALApplication.setVolume(index,volMusic);
		}
	}

	static void PlaySFX(final int index){
		
		// The upper bound is checked against the file list; the volume is applied after playing,
		// using the current volSound.
		if(index < soundFiles.length){
			
			BoxALApplication.playSound(index);
			
			BoxALApplication.setVolume(index,volSound);
		}
	}
	
	
	static void PlaySFXrnd(final int index,final int max){
		// The effect played is offset from index by the value Effects.randRange(max) returns, so
		// index must be the first of a run of related effects.
		int ind = Effects.randRange(max);
		PlaySFX(index + ind); 
	}

	static void RestartMusic() {
		
		BoxALApplication.stopTune();
		// Tunes that are not repeated by the timer are simply started again from the beginning.
		if ((!tuneLoops || tuneLength <= 0) && tuneCurrent >= 0) {
			PlayMusic(tuneCurrent, tuneLoops);
			return;
		}
		// Setting the start time back by the tune length minus 500 ms makes CheckMusicLoop see the
		// tune as finished about half a second from now. With a length of 44000 ms and now T, the
		// start becomes T - 43500.
		tuneStartTime = (BoxALApplication.timeInMillis()+500) - tuneLength;
		tunePaused=false;
		
	}


	static void ResumeMusic() {
		if(tunePaused)
		{
			if(App.soundFlag==2){
				// The same flag picks between stop and pause in SuspendMusic, so resuming either
				// replays the tune or continues it.
				if(BoxALMidlet.bInfSoundReload){
					BoxALApplication.playTune(tuneCurrent, tuneLoops);	
				}else{
					BoxALApplication.restartTune();	
				}
			}	
			tunePaused=false;
		}
	}
	
	static void StopMusic(){
		
		BoxALApplication.stopTune();
		tuneLoops = false;
		tuneNeedsRestart = false;
		tuneCurrent=-1;
		
	}
	
	static void StopSFX(final int index){
		
		if(index < soundFiles.length){
			BoxALApplication.stopSound(index);
		}
	}
		
	static void SuspendMusic() {

		if(BoxALMidlet.bInfSoundReload){
			BoxALApplication.stopTune();
		}else{
			BoxALApplication.pauseTune();
		}
		tunePaused=true;

	}
	
	static void setMusicVolume(int v) {
		
		volMusic = v;
		
		if(tuneCurrent>=0){
			BoxALApplication.setVolume(tuneCurrent,volMusic);	
		}
		
		
	}
	
	static void setSoundVolume(int v) {
		
		// Only stored; it takes effect on the next PlaySFX call.
		volSound = v;
		
	}
	
}
