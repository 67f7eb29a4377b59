/*
 * Plays music and sound effects through BoxALApplication, using the int constants as indexes into
 * the parallel soundFiles, soundLength and soundIsMusic arrays; InitSound hands the whole file
 * list to BoxALApplication.loadSounds. The static tune fields record which tune is current,
 * whether it loops, when it started and whether it is paused. PlayMusic sets them, SuspendMusic
 * and ResumeMusic toggle the pause, and StopMusic clears them. CheckMusicLoop, called repeatedly,
 * reads them to restart a looping tune by hand when BoxALMidlet.bInfSoundLoopfix is set.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

public class Snd {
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
	/**
	* Next two values are used for setting volume
	*	
	*/
	
	static int volMusic=100;             // Music Volume.
	static int volSound=100;      			// Sound Volume.
	final static String sfxext = ".wav";
	final static String musicext= ".mid";
	static boolean tuneLoops =false;
	
	/*=================================
	 * List of Sounds
	 * ===============================*/
	static String [] soundFiles={
		"theme"+musicext,  //menu
		"background"+musicext,
		"wingame"+musicext,
		//ui
		"key_select"+sfxext,
		"move_highlight"+sfxext,
		"key_back"+sfxext,  
		"new_card"+sfxext,
		"card_result"+sfxext,
		"spinner"+sfxext,
		"win_hand"+sfxext,
		"lose_hand"+sfxext,
		"card_swoosh"+sfxext,
	};
	/*=================================
	* List of Sound Clip lengths in secs
	* =*/
	static int [] soundLength ={
		44,
		49,
		12,
		-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1
	};
	/**
	 * Marks entries 0 to 2 as music and the rest as effects, in the same index order as
	 * soundFiles.
	 */
	static boolean [] soundIsMusic={
		true, //menu
		true,true, //ingame, win game
		false,false,false,false,//ui fx
		false,false,false,false,
		false,false,false,false,
		false,
	};

	static int music_playing=-1;
	static boolean tuneNeedsRestart;
	static int tuneCurrent=-1;
	static boolean tunePaused=false;
	/**
	 * Manual loop length in milliseconds, or -1 when the player's own looping is used; TUNE_MENU's
	 * 44 seconds gives 44000.
	 */
	static int  tuneLength;
	static long tuneStartTime;

	Snd() {}
	
	/**
	 * Loads the sound files.
	 */
	public static void InitSound(){

		App.debug("InitSound " );
		BoxALApplication.loadSounds(soundFiles);
		App.debug("InitSound ok" );
		
	}

	static void EnableSound(boolean snd_on){
		BoxALApplication.setSoundOn(snd_on);
	}

	static void KillSounds(){
		music_playing=-1;
		StopMusic();
	};

	/**
	 * Record the loop status so we can manually fix when it needs restarted
	 */
	static void PlayMusic(int z, boolean loops){
		tuneCurrent=z;
		tuneLoops=loops;
		tuneNeedsRestart=false;
		tunePaused=false;
		// With the loop fix, the tune is played once and CheckMusicLoop restarts it; without it,
		// the loop flag is passed to playTune. Effect indexes have length -1, giving -1000, so
		// they take the second branch.
		if(BoxALMidlet.bInfSoundLoopfix)
			tuneLength=soundLength[tuneCurrent]*1000;
		else
			tuneLength=-1;
		tuneStartTime=BoxALApplication.timeInMillis();

		// The old tune is stopped even when sound is off, so it does not keep playing after the
		// switch.
		BoxALApplication.stopTune();
		if (App.soundFlag == 2)
		{
			// A length of exactly 0 matches neither branch, so no tune is started.
			if(tuneLength>0)
				BoxALApplication.playTune(z) ;
			else 	if(tuneLength<0)
				BoxALApplication.playTune(z,loops) ;
			BoxALApplication.setVolume(z, volMusic);
		}
	};
	/**
	 * Restarts the current tune once its manual loop time has elapsed
	 */
	static void CheckMusicLoop(){
			// A restart flagged on an earlier call is carried out first, so it happens one call
			// after the elapsed check; the tune is replayed without a loop flag and its start time
			// reset.
			if (tuneNeedsRestart){
				BoxALApplication.stopTune();
				if (App.soundFlag == 2)
					BoxALApplication.playTune(tuneCurrent) ;
				tuneStartTime=BoxALApplication.timeInMillis();
			BoxALApplication.setVolume(tuneCurrent,volMusic );
				tuneNeedsRestart=false;
			}
			if(tuneLoops && tuneCurrent>=0 && tuneLength>0){
				//manual loop: flag a restart once the tune length has passed
				long cur=BoxALApplication.timeInMillis();
				if (!tunePaused  && ((cur -tuneStartTime)>tuneLength)){
					tuneNeedsRestart=true;
				}
			}
		};
	static void  SuspendMusic(){
		// With bInfSoundReload the tune is stopped, and ResumeMusic replays it from the start;
		// otherwise it is paused and later continued by restartTune.
		if( BoxALMidlet.bInfSoundReload){
			BoxALApplication.stopTune();
		} else {
			BoxALApplication.pauseTune();
		}
		tunePaused=true;
	}


	static void  ResumeMusic(){
		// Does nothing unless SuspendMusic set tunePaused; the flag is cleared even when
		// App.soundFlag is not 2, in which case nothing is played.
		if (tunePaused) {
			if (App.soundFlag == 2) {
				if (BoxALMidlet.bInfSoundReload){
					BoxALApplication.playTune(tuneCurrent, tuneLoops);
				} else {
					BoxALApplication.restartTune();
				}
			}
			tunePaused = false;
		}

	}
	static void StopMusic(){
		BoxALApplication.stopTune();
		// Clearing tuneCurrent to -1 turns off CheckMusicLoop's manual loop and makes
		// setMusicVolume skip the player call.
		tuneLoops=false;
		tuneNeedsRestart=false;
		tuneCurrent=-1;
	}
	static void RestartMusic(){
		BoxALApplication.stopTune();
		// Tunes without a manual loop are simply replayed from the start through PlayMusic.
		if ((!tuneLoops || tuneLength <= 0) && tuneCurrent >= 0) {
			PlayMusic(tuneCurrent, tuneLoops);
			return;
		}
		// Backdates the start so elapsed time passes tuneLength about 500 ms from now, for a tune
		// that loops manually.
		tuneStartTime=BoxALApplication.timeInMillis()+500-tuneLength;
		tunePaused=false;
	}
	
	static void PlaySFX(int snd){
		// Indexes at or past the end of soundFiles are ignored.
		if (snd<soundFiles.length)
		{
			{
				BoxALApplication.playSound(snd);
				BoxALApplication.setVolume(snd,volSound);
			}
		}
	}


	static void PlaySFXrnd(int min,int countfrommin){
		PlaySFX(Effects.randRange(countfrommin) + min);
	}
	
	static void StopSFX(int snd){
		if (snd<soundFiles.length) BoxALApplication.stopSound(snd);
	};

	static void setMusicVolume(int vol){
		volMusic = vol;
		if (tuneCurrent>=0)
		{BoxALApplication.setVolume(tuneCurrent,volMusic );}
	}
	static void setSoundVolume(int vol){ 
		// Only stored; it takes effect on the next PlaySFX call, unlike setMusicVolume, which also
		// updates the current tune.
		volSound = vol;
	}
}
