/*
 * Stand-in for MIDP's javax.microedition.midlet.MIDlet on the maker's J2ME-on-Android runtime:
 * the Activity (c2ma.android.J2MEProxy) creates it, drives its life cycle and holds its
 * attributes. Only the members the game calls.
 */
package javax.microedition.midlet;

import android.content.Intent;
import android.net.Uri;

import c2ma.android.J2MEProxy;

public abstract class MIDlet {
	/**
	 * startApp, pauseApp and destroyApp are public here, while MIDP declares them protected.
	 */
	public abstract void startApp() throws MIDletStateChangeException;

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/** null when the app has no such attribute. */
	public final String getAppProperty(String key) {
		return J2MEProxy.attribute(key);
	}

	/** Hands the URL to Android as a view intent; the MIDlet need not exit first. */
	public final boolean platformRequest(String url) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		System.out.println("platformRequest " + url);
		J2MEProxy.instance.startActivity(view);
		return false;
	}

	public final void notifyDestroyed() {
		J2MEProxy.destroyed();
	}
}
