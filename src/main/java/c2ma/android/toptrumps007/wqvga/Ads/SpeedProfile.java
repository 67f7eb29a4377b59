/*
 * Profiling hooks that do nothing: the zone methods have empty bodies, and drawProfile and
 * keyCheck always return false.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

import javax.microedition.lcdui.Graphics;

public class SpeedProfile
{
	static long time_of_hashkey = -1;

	static void init(int zone){};
	static void endProfile(int zone){};
	static void startProfile(int zone){};

	static boolean drawProfile(Graphics g)
	{	
		return false;
	}
	static void drawProfile_bg(Graphics g)
	{
	}
	static boolean keyCheck(int keyCode)
	{
		return false;
	}
}
