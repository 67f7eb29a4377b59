/*
 * Runnable that passes its sound index, loop count and tune flag to
 * BoxALApplication.playSoundTimer.
 */
package c2ma.android.toptrumps007.wvga.Ads;

public class SoundThread implements Runnable
{
	int soundIndex;
	int loopCount;
	boolean isTune;
	
	public void run() 
	{
		BoxALApplication.playSoundTimer(soundIndex, loopCount, isTune);
	}
}
