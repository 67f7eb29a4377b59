/*
 * Stand-in for the maker's J2ME-on-Android runtime (c2ma.android.J2MEProxy): the Activity that
 * hosts a MIDlet. It creates the MIDlet named by the MIDlet-1 attribute, drives startApp,
 * pauseApp and destroyApp from the Activity's life cycle, shows the current Canvas in a View
 * (scaled to fit) and hands Android's touches and keys to it in this runtime's key codes.
 */
package c2ma.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.util.Locale;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class J2MEProxy extends Activity {
	public static J2MEProxy instance;
	private static MIDlet midlet;
	private static boolean midletDestroyed;

	FrameLayout root;
	private View screen;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		instance = this;
		root = new FrameLayout(this);
		screen = new Screen();
		root.addView(screen);
		setContentView(root);
		if (midlet == null) {
			// MIDlet-1 is "name, icon, class".
			String[] entry = attribute("MIDlet-1").split(",");
			try {
				midlet = (MIDlet) Class.forName(entry[2].trim()).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			midlet.startApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (current() instanceof Canvas) ((Canvas) current()).hostShow();
	}

	@Override
	protected void onPause() {
		midlet.pauseApp();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (!midletDestroyed) {
			try {
				midlet.destroyApp(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/** The MIDlet has ended (MIDlet.notifyDestroyed): the Activity finishes. */
	public static void destroyed() {
		midletDestroyed = true;
		instance.runOnUiThread(instance::finish);
	}

	/** Every key goes to the current Canvas; Back and Menu are not taken by the Activity. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		int code = keyCode(e.getKeyCode());
		if (code == 0 || !(current() instanceof Canvas) || e.getAction() == KeyEvent.ACTION_MULTIPLE) {
			return super.dispatchKeyEvent(e);
		}
		if (e.getRepeatCount() == 0) ((Canvas) current()).hostKey(code, e.getAction() == KeyEvent.ACTION_DOWN);
		return true;
	}

	static int keyCode(int android) {
		switch (android) {
			case KeyEvent.KEYCODE_BACK: return -11;
			case KeyEvent.KEYCODE_MENU: return Canvas.KEY_SOFT_LEFT;
			case KeyEvent.KEYCODE_DPAD_UP: return Canvas.KEY_UP;
			case KeyEvent.KEYCODE_DPAD_DOWN: return Canvas.KEY_DOWN;
			case KeyEvent.KEYCODE_DPAD_LEFT: return Canvas.KEY_LEFT;
			case KeyEvent.KEYCODE_DPAD_RIGHT: return Canvas.KEY_RIGHT;
			case KeyEvent.KEYCODE_DPAD_CENTER: case KeyEvent.KEYCODE_ENTER: return Canvas.KEY_FIRE;
			default:
				if (android >= KeyEvent.KEYCODE_0 && android <= KeyEvent.KEYCODE_9) return '0' + android - KeyEvent.KEYCODE_0;
				return 0;
		}
	}

	private static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** A MIDlet attribute: the string resource property_ plus its name with '-' as '_', or null. */
	public static String attribute(String name) {
		int id = instance.getResources().getIdentifier("property_" + name.replace('-', '_'), "string", instance.getPackageName());
		return id == 0 ? null : instance.getString(id);
	}

	/** The app's resource name ("/boxal.inf"), or null when it has none. */
	public static InputStream getStream(String name) {
		return J2MEProxy.class.getResourceAsStream(name);
	}

	/** J2ME system properties: microedition.platform names this runtime, microedition.locale is the device's. */
	public static String getProperty(String key) {
		if (key.equals("microedition.platform")) return "Android";
		if (key.equals("microedition.locale")) {
			Locale l = instance.getResources().getConfiguration().locale;
			return l.getLanguage() + "-" + l.getCountry();
		}
		return System.getProperty(key);
	}

	public static void gc() {
		System.gc();
	}

	public static void repaint() {
		if (instance != null) instance.screen.postInvalidate();
	}

	/** Shows the current Canvas scaled to the View and gives it the View's touches. */
	class Screen extends View {
		Screen() {
			super(J2MEProxy.this);
		}

		@Override
		protected void onDraw(android.graphics.Canvas c) {
			Displayable d = current();
			if (d instanceof Canvas) {
				int saved = c.save();
				c.scale(getWidth() / (float) d.getWidth(), getHeight() / (float) d.getHeight());
				((Canvas) d).hostPaint(c);
				c.restoreToCount(saved);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			Displayable d = current();
			int action = e.getActionMasked();
			if (d instanceof Canvas && action <= MotionEvent.ACTION_MOVE) {
				((Canvas) d).hostPointer(action, (int) (e.getX() * d.getWidth() / getWidth()),
						(int) (e.getY() * d.getHeight() / getHeight()));
			}
			return true;
		}
	}
}
