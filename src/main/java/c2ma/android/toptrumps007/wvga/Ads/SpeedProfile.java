/*
 * Profiling hooks with empty bodies: init, startProfile, endProfile and drawProfile_bg do nothing,
 * and keyCheck and drawProfile always return false.
 */
package c2ma.android.toptrumps007.wvga.Ads;

import javax.microedition.lcdui.Graphics;

public class SpeedProfile {

    static long time_of_hashkey = -1L;

    static void init(int numstates) {
    }

    static boolean keyCheck(int iCmd) {
        return false;
    }

    static boolean drawProfile(Graphics g) {
        return false;
    }

    static void drawProfile_bg(Graphics g) {
    }

    static void startProfile(int a_STATE) {
    }
    static void endProfile(int a_STATE) {
    }
}
