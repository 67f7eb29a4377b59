/*
 * A Runnable that passes its stored index, loop value and tune flag to playSoundTimer.
 */
package c2ma.android.toptrumps007.qvga.Ads;

public class SoundThread  implements Runnable  {


	int soundIndex;
	boolean isTune;
	int iLoop;

	public void run() {
		BoxALApplication.playSoundTimer(soundIndex,iLoop,isTune);
	}

}
