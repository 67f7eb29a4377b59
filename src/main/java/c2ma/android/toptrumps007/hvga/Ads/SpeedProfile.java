/*
 * Profiling hooks that do nothing: every method is empty, and keyCheck and drawProfile always
 * return false.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import javax.microedition.lcdui.Graphics;

public class SpeedProfile {
	static void init(int pF) {
	}
	static long time_of_hashkey = -1L;
	static void startProfile(int numberSection){	
	}
	
	static void endProfile(int numberSection){	
	}
	
	static void drawProfile_bg(Graphics g){
	}
	
	
	static boolean keyCheck(int iKey){
		return false;
	}
	
	static boolean drawProfile(Graphics g){
		return false;
	}
}
