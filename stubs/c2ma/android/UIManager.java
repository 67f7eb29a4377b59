/*
 * Stand-in for the maker's overlay (c2ma.android.UIManager): Android buttons over the game,
 * shown while the game asks for them. Help, About and the settings cog sit in a bar; the cog (or
 * the game's doRolloutSettings) rolls out the sound button. A press hands the button's UI key
 * code to the current Canvas as a key press. The social buttons are a sign-in service: this
 * stand-in only keeps useSocial's flag.
 */
package c2ma.android;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public class UIManager {
	public interface CallBacks {
		boolean isSoundOn();

		boolean isMusicOn();

		boolean isVibrateOn();
	}

	/** The UI key codes the buttons deliver. */
	public static final int KEY_HELP = 9903, KEY_SOUND = 9904, KEY_ABOUT = 9908;

	private static UIManager current;
	private static boolean social, about;

	private final CallBacks callBacks;
	private final boolean withAbout;
	private volatile boolean visible, rolledOut;
	private LinearLayout bar;
	private Button sound;

	private UIManager(CallBacks callBacks) {
		this.callBacks = callBacks;
		withAbout = about;
	}

	/** null before start() and after close(). */
	public static UIManager get() {
		return current;
	}

	public static void close() {
		final UIManager old = current;
		current = null;
		social = about = false;
		J2MEProxy.instance.runOnUiThread(() -> {
			if (old.bar != null) J2MEProxy.instance.root.removeView(old.bar);
		});
	}

	public static void useSocial() {
		social = true;
	}

	public static void useAbout() {
		about = true;
	}

	public static void start(CallBacks callBacks) {
		current = new UIManager(callBacks);
	}

	/** Lays the buttons out over a canvas of this size, in the bottom right corner. */
	public static void load(int width, int height) {
		final UIManager ui = current;
		J2MEProxy.instance.runOnUiThread(() -> {
			ui.bar = new LinearLayout(J2MEProxy.instance);
			ui.bar.setOrientation(LinearLayout.VERTICAL);
			ui.bar.addView(ui.button("Help", KEY_HELP));
			if (ui.withAbout) ui.bar.addView(ui.button("About", KEY_ABOUT));
			ui.bar.addView(ui.button("Settings", 0));
			ui.sound = ui.button("", KEY_SOUND);
			ui.bar.addView(ui.sound);
			J2MEProxy.instance.root.addView(ui.bar, new FrameLayout.LayoutParams(width / 5,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
			ui.update();
		});
	}

	public static boolean isUIkey(int keyCode) {
		return keyCode == KEY_HELP || keyCode == KEY_SOUND || keyCode == KEY_ABOUT;
	}

	public boolean isVisible() {
		return visible;
	}

	public void show() {
		visible = true;
		update();
	}

	public void hide() {
		visible = false;
		rolledOut = false;
		update();
	}

	/** Rolls the settings out, or back in. */
	public void doRolloutSettings() {
		rolledOut = !rolledOut;
		update();
	}

	private void update() {
		J2MEProxy.instance.runOnUiThread(() -> {
			if (bar == null) return;
			bar.setVisibility(visible ? View.VISIBLE : View.GONE);
			sound.setVisibility(rolledOut ? View.VISIBLE : View.GONE);
			sound.setText(callBacks.isSoundOn() ? "Sound on" : "Sound off");
		});
	}

	/** A plain button: dark blue, lighter while pressed; code 0 is the settings cog. */
	private Button button(String word, final int code) {
		Button b = new Button(J2MEProxy.instance);
		b.setText(word);
		b.setTextColor(0xffffffff);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0xff4060c0));
		states.addState(new int[0], new ColorDrawable(0xff203060));
		b.setBackground(states);
		b.setOnClickListener(v -> {
			if (code == 0) {
				doRolloutSettings();
				return;
			}
			Canvas c = (Canvas) Display.getDisplay(null).getCurrent();
			c.hostKey(code, true);
			c.hostKey(code, false);
			if (code == KEY_SOUND) b.postDelayed(this::update, 250);	// once the game has switched it
		});
		return b;
	}
}
