/*
 * Stand-in for MIDP's javax.microedition.lcdui.Font on the maker's J2ME-on-Android runtime: the
 * platform's sans-serif face at three pixel sizes. Only the members the game calls.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {
	public static final int FACE_SYSTEM = 0, STYLE_PLAIN = 0, SIZE_MEDIUM = 0, SIZE_SMALL = 8, SIZE_LARGE = 16;

	final Paint paint = new Paint();

	private Font(int size) {
		paint.setTextSize(size == SIZE_SMALL ? 16 : size == SIZE_LARGE ? 28 : 22);
	}

	public static Font getFont(int face, int style, int size) {
		// face and style are ignored here, and no value is rejected. MIDP applies both and throws
		// IllegalArgumentException for an invalid value.
		return new Font(size);
	}

	static Font getDefaultFont() {
		return new Font(SIZE_MEDIUM);
	}

	public int getHeight() {
		return paint.getFontMetricsInt(null);
	}
}
