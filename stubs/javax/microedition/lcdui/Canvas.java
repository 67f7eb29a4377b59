/*
 * Stand-in for MIDP's javax.microedition.lcdui.Canvas on the maker's J2ME-on-Android runtime.
 * The Activity (c2ma.android.J2MEProxy) turns Android input into this runtime's key codes
 * (KEY_UP..KEY_FIRE for the D-pad, KEY_SOFT_LEFT for Menu, -11 for Back, '0'..'9' for digits)
 * and pointer calls, and paints the Canvas through the host* entry points.
 */
package javax.microedition.lcdui;

public abstract class Canvas extends Displayable {
	public static final int UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, FIRE = 8, GAME_C = 11, GAME_D = 12;
	/** This runtime's key codes for the D-pad and the soft keys. */
	public static final int KEY_UP = -1, KEY_DOWN = -2, KEY_LEFT = -3, KEY_RIGHT = -4, KEY_FIRE = -5,
			KEY_SOFT_LEFT = -6, KEY_SOFT_RIGHT = -7;

	protected abstract void paint(Graphics g);

	/** Called as the Canvas becomes visible. */
	protected void showNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	/** The D-pad, and the keypad's 2, 4, 6, 8 and 5, as on most handsets. */
	public int getGameAction(int keyCode) {
		// For a key code that is not valid, MIDP throws IllegalArgumentException. This stub never
		// throws and gives 0 for every code it does not map.
		switch (keyCode) {
			case KEY_UP: case '2': return UP;
			case KEY_DOWN: case '8': return DOWN;
			case KEY_LEFT: case '4': return LEFT;
			case KEY_RIGHT: case '6': return RIGHT;
			case KEY_FIRE: case '5': return FIRE;
			default: return 0;
		}
	}

	public final void repaint() {
		c2ma.android.J2MEProxy.repaint();
	}

	/** The host's entry points: the Activity's view paints and delivers input through these. */
	public final void hostPaint(android.graphics.Canvas c) {
		paint(new Graphics(c));
	}

	public final void hostShow() {
		showNotify();
	}

	public final void hostKey(int keyCode, boolean down) {
		if (down) keyPressed(keyCode);
		else keyReleased(keyCode);
	}

	/** action is an android.view.MotionEvent action: 0 down, 1 up, 2 move. */
	public final void hostPointer(int action, int x, int y) {
		if (action == 0) pointerPressed(x, y);
		else if (action == 2) pointerDragged(x, y);
		else if (action == 1) pointerReleased(x, y);
	}
}
