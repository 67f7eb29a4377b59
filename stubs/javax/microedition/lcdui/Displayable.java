/*
 * Stand-in for MIDP's javax.microedition.lcdui.Displayable on the maker's J2ME-on-Android
 * runtime: something the Activity can show full screen. Only the members the game calls.
 */
package javax.microedition.lcdui;

public abstract class Displayable {
	public int getWidth() {
		// This is the whole screen's pixel width, with nothing taken off for a title or ticker as
		// MIDP may take off.
		return c2ma.android.J2MEProxy.instance.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeight() {
		return c2ma.android.J2MEProxy.instance.getResources().getDisplayMetrics().heightPixels;
	}
}
