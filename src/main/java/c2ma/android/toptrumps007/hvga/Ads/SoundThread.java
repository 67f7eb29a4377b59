/*
 * Runnable that passes its soundIndex, iLoop and isTune fields to BoxALApplication.playSoundTimer
 * when run.
 */
package c2ma.android.toptrumps007.hvga.Ads;

public class SoundThread implements Runnable {
	
	
	int soundIndex;
	boolean isTune;
	int iLoop;
	
	public SoundThread(){
		
	}
	
	public void run(){
	
		BoxALApplication.playSoundTimer( soundIndex, iLoop, isTune ) ;

	}
	
}
