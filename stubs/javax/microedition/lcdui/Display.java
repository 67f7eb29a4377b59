/*
 * Stand-in for MIDP's javax.microedition.lcdui.Display on the maker's J2ME-on-Android runtime:
 * the Activity (c2ma.android.J2MEProxy) shows whatever is current here. Only the members called.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class Display {
	private static Display display;
	private Displayable current;

	public static Display getDisplay(MIDlet m) {
		// The MIDlet argument is ignored, so every caller gets the one shared Display. MIDP gives
		// each MIDlet a Display of its own.
		if (display == null) display = new Display();
		return display;
	}

	public void setCurrent(Displayable d) {
		current = d;
		c2ma.android.J2MEProxy.repaint();
	}

	public Displayable getCurrent() {
		return current;
	}

	public boolean vibrate(int duration) {
		android.os.Vibrator v = (android.os.Vibrator) c2ma.android.J2MEProxy.instance.getSystemService(android.content.Context.VIBRATOR_SERVICE);
		v.vibrate(duration);
		return true;
	}
}
