/*
 * Drives the application from a single ticker thread that starts the first time the canvas is
 * shown. Each tick runs the application's frame logic, paints it into an offscreen image and asks
 * for a repaint, and paint copies that image to the screen. Input and suspend or resume calls
 * arrive on other threads, but tick, paint and every handler are synchronized on the canvas, so
 * they run only between ticks and never in the middle of a frame. checkScreenSize must fill in the
 * renderable size before the application is made, and the tick loop retries until that size is
 * known.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screen: a thread of its own ticks the application every MILLIS_PER_TICK ms (threadFrame,
 * then paint into an offscreen image that paint shows), and key, soft key and pointer events and
 * suspend and resume are handed on to it between ticks.
 */
public class BoxALCanvas extends Canvas implements Runnable {

	/**
	 * The one canvas, made lazily by whichever of checkScreenSize or initBoxALCanvas runs first;
	 * its monitor is also the lock that separates ticks, and tests hold it to change game state
	 * between two ticks.
	 */
	static BoxALCanvas iBoxALCanvas;
	/**
	 * The application that is ticked and painted; while it is null, each tick only retries the
	 * screen size check.
	 */
	static BoxALApplication iBoxALAppToPaint;
	static boolean correctScreenSize;
	/**
	 * The target length of one tick, not final, so it can be changed while running
	 * (ClassicGameTest sets 20 to play animations faster).
	 */
	static int MILLIS_PER_TICK = 50;

	/** Soft key codes (left, right) of each key set. */
	static final int[][] SOFT_KEYS = { { KEY_SOFT_LEFT, KEY_SOFT_RIGHT } };
	static int keySetInUse;
	/**
	 * Raw key codes that mark the soft keys, copied by setAutoPropKeyCodes from the row of
	 * SOFT_KEYS chosen by keySetInUse; the key handlers compare every incoming code against them.
	 */
	static int softKeyLeft, softKeyRight;

	/** A URL to open when the run ends (boxal.inf's alternative buy-more logic). */
	static String moreGamesURL;

	private Image screen;
	private Graphics screenGraphics;
	private Thread ticker;
	/**
	 * Volatile so that stop, called from another thread, is seen by the loop in run; the loop ends
	 * after its current tick.
	 */
	private volatile boolean running;

	/** Must be called before any call to makeBoxALApplication(). */
	static void checkScreenSize() {
		if (iBoxALCanvas == null) iBoxALCanvas = new BoxALCanvas();
		if (BoxALMidlet.bInfForceSize) {
			BoxALApplication.renderableWidth = BoxALMidlet.iInfForcedWidth;
			BoxALApplication.renderableHeight = BoxALMidlet.iInfForcedHeight;
		} else {
			BoxALApplication.renderableWidth = iBoxALCanvas.getWidth();
			BoxALApplication.renderableHeight = iBoxALCanvas.getHeight();
		}
		// A zero size means the canvas has not been laid out yet, and tick treats that as a reason
		// to try again on the next tick.
		correctScreenSize = BoxALApplication.renderableWidth > 0 && BoxALApplication.renderableHeight > 0;
	}

	static void initBoxALCanvas() {
		if (iBoxALCanvas == null) iBoxALCanvas = new BoxALCanvas();
		Display.getDisplay(BoxALMidlet.iBoxALMidlet).setCurrent(iBoxALCanvas);
	}

	/** The ticks start when the canvas is first shown. */
	protected void showNotify() {
		// Only the first showNotify starts a thread; later shows, after the canvas was hidden,
		// leave the existing thread running.
		if (ticker == null) {
			running = true;
			ticker = new Thread(this);
			ticker.start();
		}
	}

	/** This runtime has one key set. */
	int decideKeySetInUse() {
		return 0;
	}

	static void setAutoPropKeyCodes() {
		softKeyLeft = SOFT_KEYS[keySetInUse][0];
		softKeyRight = SOFT_KEYS[keySetInUse][1];
	}

	void stop() {
		running = false;
	}

	public void run() {
		while (running) {
			long start = BoxALApplication.timeInMillis();
			tick();
			// The sleep fills the rest of the tick. For example, with 50 ms ticks and a tick that
			// takes 30 ms it sleeps 20; a tick that takes 60 ms still sleeps 1 ms, which leaves
			// the canvas lock free for the input threads.
			long wait = MILLIS_PER_TICK - (BoxALApplication.timeInMillis() - start);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
			}
			// Measured after the sleep, so this is the whole frame time, wait included, not just
			// the time spent working.
			BoxALApplication.lastFrameDuration = BoxALApplication.timeInMillis() - start;
		}
	}

	/** The application is made here when the screen size was not known at start. */
	private synchronized void tick() {
		// Until an application exists no painting happens, and makeBoxALApplication is called only
		// once both sides of the size are positive.
		if (iBoxALAppToPaint == null) {
			checkScreenSize();
			if (correctScreenSize) BoxALMidlet.makeBoxALApplication();
			return;
		}
		// The offscreen image is sized once, from the renderable size at the first real tick; a
		// later change of size does not resize it.
		if (screen == null) {
			screen = Image.createImage(BoxALApplication.renderableWidth, BoxALApplication.renderableHeight);
			screenGraphics = screen.getGraphics();
		}
		iBoxALAppToPaint.threadFrame();
		// threadFrame may have called stop, and in that case the frame is not painted.
		if (running) {
			iBoxALAppToPaint.paint(screenGraphics);
			repaint();
		}
	}

	protected synchronized void paint(Graphics g) {
		// Before the first real tick there is no image, so the screen is left as it is.
		if (screen != null) g.drawImage(screen, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected synchronized void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		// The trigger latches the press until something clears it, while the state follows the key
		// only while it is held and is cleared in keyReleased.
		BoxALApplication.keyTriggers[action] = BoxALApplication.keyStates[action] = true;
		// Soft keys go to softKeyPressed, with true for the right one; every other key, including
		// keys that also map to a game action, goes to keyPressed with its raw code.
		if (keyCode == softKeyLeft || keyCode == softKeyRight) iBoxALAppToPaint.softKeyPressed(keyCode == softKeyRight);
		else iBoxALAppToPaint.keyPressed(keyCode);
	}

	protected synchronized void keyReleased(int keyCode) {
		BoxALApplication.keyStates[getGameAction(keyCode)] = false;
		if (keyCode == softKeyLeft || keyCode == softKeyRight) iBoxALAppToPaint.softKeyReleased(keyCode == softKeyRight);
		else iBoxALAppToPaint.keyReleased(keyCode);
	}

	protected synchronized void pointerPressed(int x, int y) {
		pointer(x, y);
		// The first touch switches touch mode on, unless the inf setting turns touch off.
		if (!BoxALMidlet.bInfNoTouch) BoxALApplication.bEnableTouch = true;
		iBoxALAppToPaint.pointerPressed(0);
	}

	protected synchronized void pointerDragged(int x, int y) {
		pointer(x, y);
	}

	protected synchronized void pointerReleased(int x, int y) {
		pointer(x, y);
		iBoxALAppToPaint.pointerReleased(0);
	}

	private static void pointer(int x, int y) {
		BoxALApplication.pointerX = x;
		// pointerYoffset moves the screen y into the application's own coordinates.
		BoxALApplication.pointerY = y - BoxALApplication.pointerYoffset;
	}

	synchronized void applicationSuspend() {
		iBoxALAppToPaint.applicationSuspend();
	}

	synchronized void applicationResume(boolean fromOS) {
		iBoxALAppToPaint.applicationResume(fromOS);
	}
}
