/*
 * Plays the game's music and sound effects by index, where an index is a position in soundFiles: 0
 * to 2 are .mid tunes and 3 to 11 are .wav effects, all loaded together by InitSound. The current
 * tune's state is kept in shared static fields: PlayMusic records the track, loop flag and start
 * time, and SuspendMusic, ResumeMusic and RestartMusic update them. When
 * BoxALMidlet.bInfSoundLoopfix is set, looping is done here rather than by the player, so
 * CheckMusicLoop must be called regularly to replay the tune once its listed length has passed.
 */
package c2ma.android.toptrumps007.hvga.Ads;

public class Snd {
     //Music
	static final String musicext = ".mid";
	
	public static final int TUNE_MENU = 0;
	public static final int TUNE_INGAME = 1;
	public static final int TUNE_WIN_GAME = 2;
	
	//SFX
	static final String sfxext = ".wav";
	
	public static final int SFX_KEY_SELECT = 3;
	public static final int SFX_MOVE_HIGHLIGHT = 4;
	public static final int SFX_KEY_BACK = 5;
	public static final int SFX_NEW_CARD = 6;
	public static final int SFX_CARD_RESULT = 7;
	public static final int SFX_SPINNER = 8;
	public static final int SFX_WIN_HAND = 9;
	public static final int SFX_LOSE_HAND = 10;
	public static final int SFX_CARD_SWOOSH = 11;
		
	
	static String[] soundFiles =	{
								"theme"+musicext,
								"background"+musicext,
								"wingame"+musicext,
								"key_select"+sfxext,
								"move_highlight"+sfxext,
								"key_back"+sfxext,
								"new_card"+sfxext,
								"card_result"+sfxext,
								"spinner"+sfxext,
								"win_hand"+sfxext,
								"lose_hand"+sfxext,
								"card_swoosh"+sfxext};	
	
	/**
	 * Tune lengths in seconds, indexed like soundFiles; only the first three entries are ever read
	 * as music lengths.
	 */
	static int soundLength[]= {44,49,12,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	static boolean soundIsMusic[]= {true,true,true,false,false,false,false,false,false,false,false,false,false,false,false,false};

	static int music_playing = -1;

	static int tuneLength, tuneCurrent = -1 ;
	static long		tuneStartTime ;
	static boolean	tuneNeedsRestart ;
	static boolean	tuneLoops ;
	static boolean tunePaused = false;
	
	static int volMusic = 100;
	static int volSound = 100;

	Snd() {
	}
		
	static void PlaySFX(int track) {
		// Indices of 12 or more are ignored; the volume is applied after each play, so
		// setSoundVolume takes effect on the next effect.
		if ( track < soundFiles.length ){
			
			BoxALApplication.playSound(track);
			BoxALApplication.setVolume(track, volSound);

			
		}
	}
	
	static void StopSFX(int track) {
		if ( track < soundFiles.length ){
			BoxALApplication.stopSound(track);
		}
	}
	
	static void PlaySFXrnd(int startTrack, int numTracks) {
		int track = startTrack+Effects.randRange(numTracks);
		
		PlaySFX(track);
	}
	


	static void PlayMusic(int track, boolean loops) {
		tuneCurrent = track ;
		tuneLoops = loops ;
		tuneNeedsRestart = false ;
		tunePaused = false;

		// With the loop fix, track 0 gets 44 * 1000 = 44000 ms and CheckMusicLoop handles repeats;
		// otherwise -1 hands looping to the player.
		if (BoxALMidlet.bInfSoundLoopfix)
			tuneLength = soundLength[track]*1000;
		else
			tuneLength = -1;
		
		tuneStartTime = BoxALApplication.timeInMillis() ;
		BoxALApplication.stopTune() ;
		
		// State is recorded even when sound is off, so later resume and loop calls still know the
		// current tune.
		if ( App.soundFlag == 2 )
		{
			if (tuneLength>0)
				BoxALApplication.playTune( track ) ;
			else if (tuneLength<0)
				BoxALApplication.playTune( track, loops );
	
			BoxALApplication.setVolume( track, volMusic ) ;
		}
		 		
	}
	
	static void  CheckMusicLoop(){
		// A restart flagged on one call is carried out on the next, then the start time is reset.
		if (tuneNeedsRestart){
			BoxALApplication.stopTune() ;
			if ( App.soundFlag == 2 )
				BoxALApplication.playTune( tuneCurrent ) ;
			tuneStartTime = BoxALApplication.timeInMillis() ;
			BoxALApplication.setVolume( tuneCurrent, volMusic ) ;
			tuneNeedsRestart = false ;
			
		}

		// Elapsed time is not checked while paused or when looping is left to the player (length
		// -1).
		if (tuneLoops && (tuneCurrent >= 0) && (tuneLength>0) && !tunePaused && (BoxALApplication.timeInMillis() - tuneStartTime > tuneLength) )
		{
			tuneNeedsRestart = true ;
		}
	}
	
	static void StopMusic(){
		BoxALApplication.stopTune();
		tuneLoops = false;
		tuneNeedsRestart = false;
		tuneCurrent = -1;
	}
	
	static void ResumeMusic(){
		if(tunePaused){
			if ( App.soundFlag == 2 )
			{
				if (BoxALMidlet.bInfSoundReload)
					BoxALApplication.playTune(tuneCurrent, tuneLoops);
				else 
					BoxALApplication.restartTune();		
			}

			tunePaused = false;
		}
	}
	
	static void SuspendMusic(){
		// With the reload flag the tune is stopped, not paused, so ResumeMusic replays it with
		// playTune rather than restartTune.
		if (BoxALMidlet.bInfSoundReload)
			BoxALApplication.stopTune();
		else
			BoxALApplication.pauseTune();		

		tunePaused = true;
	}
	
	static void RestartMusic(){
		BoxALApplication.stopTune();
		// Tunes that are not looped by this class are simply started again from PlayMusic.
		if ((!tuneLoops || tuneLength <= 0) && tuneCurrent >= 0) {
			PlayMusic(tuneCurrent, tuneLoops);
			return;
		}
		// Backdating the start by the tune length makes CheckMusicLoop see it as finished about
		// 500 ms from now, since now + 500 - start equals the length.
		tuneStartTime = BoxALApplication.timeInMillis()+500-tuneLength ;
		tunePaused = false;
	}
	
	static void EnableSound(boolean value){
		BoxALApplication.setSoundOn(value);		
	}
	
	static void KillSounds(){
		music_playing = -1;
		StopMusic();
	}	
	
	static void setMusicVolume(int vol){
		volMusic = vol;
		
		// Music volume applies at once to a playing tune.
		if ( tuneCurrent >= 0)
			BoxALApplication.setVolume(tuneCurrent, volMusic);	 
	}
	
	static void setSoundVolume(int vol){
		volSound = vol;		 		
	}

	public static void InitSound() {
		App.debug("InitSound ");
		BoxALApplication.loadSounds(soundFiles);	
		App.debug("InitSound ok");
	}
	
	
	
}
