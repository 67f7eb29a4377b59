/*
 * Runnable that hands its preset sound index, loop value and tune flag to playSoundTimer.
 */
package c2ma.android.toptrumps007.installer.Ads;

public class SoundThread implements Runnable
{
	int iLoop;
	int soundIndex;
	boolean isTune;

	public void run()
	{
		BoxALApplication.playSoundTimer(soundIndex, iLoop, isTune);
	}
}
