/*
 * Drives the app inside Robolectric. start builds the J2MEProxy Activity; run and until let real
 * time pass while idling the main looper, so both the game's own thread and Android's posted work
 * advance. tap, drag, key and tapButton feed input through the Activity's dispatch methods, and
 * shot draws the window into a bitmap that count and pixel read. Every helper uses the static app
 * field, so start must run first; storage decides whether saved files are copied in at start and
 * where keepFiles copies them out.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Launches the app as its host would, on a 480x800 portrait screen, lets it run in real time and
 * performs a script of a user's input, one command a line:
 *   wait ms | shot name | tap x y | drag x1 y1 x2 y2 | key BACK|MENU|UP|DOWN|LEFT|RIGHT|FIRE|0-9
 *   | pause | resume | locale q (first: the device's locale, as a resource qualifier such as fr-rFR)
 * Screenshots go to target/play/name.png; the app's private files (its saved settings) are kept
 * in target/play/files from one run to the next. Not a test: run it by name,
 *   mvn -q test -Dtest=Play -Dplay=script.txt
 * The tests use its helpers to drive the app the same way.
 */
public class Play extends AppTest {
	/**
	 * The running Activity's controller, set by start; every input and screenshot helper reads it.
	 */
	static ActivityController<J2MEProxy> app;

	/**
	 * Where the app's private files are kept between runs, as a device keeps them: null for a
	 * device the app has never run on.
	 */
	static File storage;

	@Test
	public void play() throws Exception {
		storage = new File("target/play/files");
		// The script is named by the play system property; blank lines and lines starting with #
		// are skipped.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			String[] w = line.trim().split("\\s+");
			// A locale line changes the device's resource qualifiers without starting the app; the
			// leading + adds the qualifier to the current ones rather than replacing them.
			if (w[0].equals("locale")) {
				RuntimeEnvironment.setQualifiers("+" + w[1]);
				continue;
			}
			// The first command other than locale starts the app.
			if (app == null) start();
			switch (w[0]) {
				case "wait": run(Integer.parseInt(w[1])); break;
				case "shot": shot(w[1]); break;
				case "tap": tap(n(w[1]), n(w[2])); break;
				case "drag": drag(n(w[1]), n(w[2]), n(w[3]), n(w[4])); break;
				case "key": key(w[1]); break;
				case "pause": app.pause(); break;
				case "resume": app.resume(); break;
				default: throw new IllegalArgumentException(line);
			}
			// Robolectric only records the Activities the app asks to start, so each command
			// drains and prints them.
			for (Intent i; (i = shadowOf(app.get()).getNextStartedActivity()) != null; ) System.out.println("started " + i);
			// Once the MIDlet ends, J2MEProxy.destroyed finishes the Activity, so the rest of the
			// script is skipped; keepFiles still runs.
			if (app.get().isFinishing()) {
				System.out.println("the app has ended");
				break;
			}
		}
		keepFiles();
	}

	private static int n(String s) {
		return Integer.parseInt(s);
	}

	/**
	 * Creates, starts, resumes and shows the start Activity. The game's first tick waits until the
	 * window is up, as it would on a device, where the first draw is quick.
	 */
	static void start() throws IOException {
		// Every sound reports a 1000 ms length and no preparation delay, so Robolectric's
		// MediaPlayer can load and play it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The kept files are copied in before the Activity exists, so the game's first load
		// already sees them.
		if (storage != null && storage.isDirectory()) copy(storage, RuntimeEnvironment.getApplication().getFilesDir());
		app = Robolectric.buildActivity(J2MEProxy.class).create();
		// The game's tick locks the same object, as StartTest also relies on. Holding the lock
		// through start, resume and visible keeps the first tick from running before the window is
		// up.
		synchronized (BoxALCanvas.iBoxALCanvas) {
			app.start().postCreate(null).resume().visible();
		}
	}

	/** Keeps the app's private files in storage for its next start. */
	static void keepFiles() throws IOException {
		// storage must already be set, or copy fails on a null target.
		copy(RuntimeEnvironment.getApplication().getFilesDir(), storage);
	}

	/**
	 * Copies a directory tree, replacing files of the same name and leaving any other files in the
	 * target alone; from must be a directory.
	 */
	private static void copy(File from, File to) throws IOException {
		to.mkdirs();
		for (File f : from.listFiles()) {
			if (f.isDirectory()) copy(f, new File(to, f.getName()));
			else Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Lets ms pass in real time, with the Android clock and main looper keeping up. */
	static void run(long ms) throws InterruptedException {
		// The loop counts real milliseconds, so the game's thread gets that much wall time. Each
		// 10 ms sleep is matched by idling the main looper 10 ms, which runs posted work such as
		// UIManager updates and moves SystemClock along.
		long end = System.nanoTime() / 1000000 + ms;
		while (System.nanoTime() / 1000000 < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Runs until cond holds, for at most ms; true if it came to hold. */
	static boolean until(java.util.function.BooleanSupplier cond, long ms) throws InterruptedException {
		// cond is checked before each 50 ms step, so a condition that already holds returns true
		// without running. With ms 2000, a condition that never holds is checked at 0, 50, ...,
		// 2000 ms waited, 41 times, then gives false.
		for (long waited = 0; !cond.getAsBoolean(); waited += 50) {
			if (waited >= ms) return false;
			run(50);
		}
		return true;
	}

	/** The colour of a pixel of the window, without its alpha. */
	static int pixel(int x, int y) {
		// Each call draws the whole window; the alpha is masked off so results compare with
		// 0xRRGGBB values.
		return shot(null).getPixel(x, y) & 0xffffff;
	}

	/** Starts the app and answers the start's "enable sound?" with no: the main menu shows. */
	static void toMainMenu() throws Exception {
		start();
		// The 20 s cover the logo, the splash screens and loading before the question.
		if (!until(() -> Menus.menuCurrent == Menus.MNU_SOUND_SELECT, 20000)) throw new AssertionError("no sound question");
		run(1000);											// it slides in
		// Back answers no.
		key("BACK");
		if (!until(() -> Menus.menuCurrent == Menus.MNU_MAIN, 3000)) throw new AssertionError("no main menu");
		run(300);
	}

	/** From the main menu, item is 0 for Classic, 1 for Tournament: the game's first card shows. */
	static void startGame(int item) throws Exception {
		if (item == 1) key("DOWN");
		key("FIRE");
		// The game counts as started only once the player holds a card, not as soon as the state
		// changes.
		if (!until(() -> App.game_state == App.GAMESTATE_GAME && App.playerClient.getNumCards() > 0, 10000)) {
			throw new AssertionError("no game");
		}
	}

	/** Presses fire now and then, as a player who always plays the highlighted category. */
	static boolean playToTheEnd(long ms) throws Exception {
		// key runs inside cond, which until calls every 50 ms. Each key takes 200 ms, so fire goes
		// in about every 250 ms while a game is in play and stops in any other state. The result
		// is true if game over came within ms.
		return until(() -> {
			if (App.game_state == App.GAMESTATE_GAME) {
				try {
					key("FIRE");
				} catch (InterruptedException e) {
					// BooleanSupplier cannot throw a checked exception, so the interruption is
					// wrapped.
					throw new RuntimeException(e);
				}
			}
			return App.game_state == App.GAMESTATE_GAMEOVER;
		}, ms);
	}

	/** How many pixels of the window's rectangle x0 <= x < x1, y0 <= y < y1 have the colour. */
	static int count(Bitmap b, int x0, int y0, int x1, int y1, int rgb) {
		// An empty rectangle gives 0; every coordinate must lie inside the bitmap.
		int n = 0;
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				if ((b.getPixel(x, y) & 0xffffff) == rgb) n++;
			}
		}
		return n;
	}

	/** A colour of the placeholder art as the asset file stores it: 5 bits a channel, plus 3. */
	static int stored(int rgb) {
		// Keeps the top five bits of each channel, whose low three bits are then zero, so adding 3
		// never carries into the next channel: 0xffffff becomes 0xf8f8f8 + 0x030303 = 0xfbfbfb.
		return (rgb & 0xf8f8f8) + 0x030303;
	}

	static void touch(int action, int x, int y) {
		// Going through the Activity's dispatch reaches both the game's view and any overlay
		// button under the point; each event is recycled once dispatched.
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		app.get().dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Time passes between down and up so the app's threads run while the finger is held.
		run(100);
		touch(MotionEvent.ACTION_UP, x, y);
		run(100);
	}

	/** Moves the finger in ten steps over half a second. */
	static void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			run(50);
			// Step i moves i tenths of the way, so the last move lands on x2, y2. Integer division
			// rounds each step, e.g. 0 to 15 gives 1, 3, 4, 6, 7, 9, 10, 12, 13, 15.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		run(50);
		touch(MotionEvent.ACTION_UP, x2, y2);
		run(100);
	}

	/** Taps the middle of the overlay's button that shows this word. */
	static void tapButton(String word) throws InterruptedException {
		// With no shown button of that word, b is null and the next lines throw a
		// NullPointerException.
		Button b = button(app.get().getWindow().getDecorView(), word);
		int[] at = new int[2];
		b.getLocationInWindow(at);
		tap(at[0] + b.getWidth() / 2, at[1] + b.getHeight() / 2);
	}

	static Button button(View v, String word) {
		// The search is depth-first and the first match wins. isShown leaves out buttons that are
		// GONE or sit in a hidden bar, so the sound button is found only while rolled out.
		if (v instanceof Button && ((Button) v).getText().toString().equals(word) && v.isShown()) return (Button) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i), word);
				if (b != null) return b;
			}
		}
		return null;
	}

	static void key(String name) throws InterruptedException {
		// A one-character name is a digit: "5" gives KEYCODE_0 + 5. Other names become KEYCODE_
		// plus the name, such as BACK or MENU; arrows and FIRE are then replaced by d-pad codes,
		// which J2MEProxy maps to the canvas's keys.
		int code = name.length() == 1 ? KeyEvent.KEYCODE_0 + name.charAt(0) - '0' : KeyEvent.keyCodeFromString("KEYCODE_" + name);
		if (name.equals("UP") || name.equals("DOWN") || name.equals("LEFT") || name.equals("RIGHT")) code = KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + name);
		if (name.equals("FIRE")) code = KeyEvent.KEYCODE_DPAD_CENTER;
		// A KeyEvent built this way has repeat count 0, which J2MEProxy needs before it hands the
		// key to the canvas.
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		run(100);
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(100);
	}

	/** The whole window, overlay included, as the user sees it; saved as target/play/name.png. */
	static Bitmap shot(String name) {
		View window = app.get().getWindow().getDecorView();
		// The bitmap is the decor view's size, so the overlay is in it too; a null name returns it
		// without saving.
		Bitmap b = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new android.graphics.Canvas(b));
		if (name == null) return b;
		new File("target/play").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/play/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return b;
	}
}
