/*
 * Profiling hooks with empty bodies; keyCheck and drawProfile always return false, so a call never
 * has any other effect.
 */
package c2ma.android.toptrumps007.installer.Ads;

import javax.microedition.lcdui.Graphics;

// Speed profiling is disabled; all hooks are no-ops.
public class SpeedProfile
{
	static long time_of_hashkey = -1L;

	static void endProfile(int colour)
	{
	}

	static void init(int col)
	{
	}

	static void startProfile(int colour)
	{
	}

	static boolean keyCheck(int keyval)
	{
		return false;
	}

	static boolean drawProfile(Graphics gg)
	{
		return false;
	}

	static void drawProfile_bg(Graphics gg)
	{
	}
}
