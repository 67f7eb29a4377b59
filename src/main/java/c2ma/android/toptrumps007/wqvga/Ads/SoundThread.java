/*
 * Runnable that passes its sound index, iLoop and tune flag to BoxALApplication.playSoundTimer.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

public class SoundThread implements Runnable {
	int soundIndex;
	int iLoop;
	boolean isTune;
	public void run(){
			BoxALApplication.playSoundTimer(soundIndex, iLoop,isTune);
	}


}
