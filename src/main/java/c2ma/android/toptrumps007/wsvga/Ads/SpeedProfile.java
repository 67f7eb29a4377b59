/*
 * Profiling hooks that do nothing: every method is empty, and keyCheck and drawProfile always
 * return false, so callers get false from each check.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import javax.microedition.lcdui.Graphics;

public class SpeedProfile {

    static long time_of_hashkey = -1;

    static void init(int numSegments) {
    }

    static boolean keyCheck(int keyCode) {
	return false;
    }

    static boolean drawProfile(Graphics graphics) {
	return false;
    }

    static void drawProfile_bg(Graphics graphics) {
    }

    static void startProfile(int profilePackage) {
    }

    static void endProfile(int profilePackage) {
    }
}
