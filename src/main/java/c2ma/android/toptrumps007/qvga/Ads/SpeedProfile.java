/*
 * Profiling hooks whose bodies do nothing; the draw and key checks always return false, so callers
 * see no profiling.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import javax.microedition.lcdui.Graphics;

public class SpeedProfile {

    static long time_of_hashkey = -1;

	static void init(int i){}

    static void startProfile(int i){}
    
    static void endProfile(int i){}

    static boolean drawProfile(Graphics g) {
        return false;
    }
    static void drawProfile_bg( Graphics g ) {
    }

    static boolean keyCheck( int iKey ) {
        return false;
    }


}
