/*
 * Runnable that passes the stored soundIndex, iLoop and isTune to BoxALApplication.playSoundTimer.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

public class SoundThread implements Runnable {
	int soundIndex;
	int iLoop;
	boolean isTune;

	public void run() {
		BoxALApplication.playSoundTimer(soundIndex, iLoop, isTune);
	}
}
