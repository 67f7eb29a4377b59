package c2ma.android.toptrumps007.wqvga.Ads;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 
 * This class is useful to print out statements to the screen instead of System.out().
 * Please use ConsoleUtil.setRefs(graphics, canvas) passing in the appropriate values.
 * Call ConsoleUtil.out(String) to print out messages to the screen.
 * Call ConsoleUtil.draw() at the end of pretty much any paint() to show the screen.
 * Use ConsoleUtil.setConsoleBuffer(lines); to set how many lines can be stored in the buffer.
 * 
 */
public final class ConsoleUtil {
	private static StreamConnection conn = null;

	private static String connectionURL = "btspp://localhost:8ce5deaec89311de9138002219e9a24b;authenticate=false;encrypt=false;name=RFCOMM Server";
	private static int noLines = 8;
	private static String[] lines = new String[noLines];
	private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static int fontHeight = font.getHeight() + 2;
	private static Graphics gRef = null;
	private static Canvas refCan = null;

	private static int width = 0;
	private static int height = 0;

	/**
	 * This throws until setRefs has been called. It paints only the top third of the canvas and
	 * leaves the clip set to that area when it returns, so lines below that height are cut off.
	 */
	public static void draw() {
		if (gRef == null || refCan == null)
			throw new NullPointerException("Please set the references of Graphics and canvas objects in ConsoleUtil class before calling this");

		//We draw a background color that is black
		gRef.setColor(0x000000);
		gRef.fillRect(0, 0, width, refCan.getHeight() / 3);
		gRef.setClip(0, 0, width, refCan.getHeight() / 3);
		int rightFrom = 3;

		for (int i = 0; i < lines.length; i++) {

			if (lines[i] == null)

				break;

			gRef.setColor(0xffffff);// white text

			//For each element, we just draw it
			gRef.drawString(lines[i], 2, rightFrom, Graphics.TOP | Graphics.LEFT);

			//Shift the pointer down to prevent them from all being drawn on top of each other
			rightFrom += fontHeight;
			System.out.println(i + ": " + lines[i]);

		}
	}

	public static void out(int i) {
		ConsoleUtil.out(String.valueOf(i));
	}

	public static void out(long i) {
		ConsoleUtil.out(String.valueOf(i));
	}

	public static void out(Object s) {
		if (gRef == null || refCan == null)
			throw new NullPointerException("Please set the references of Graphics and canvas objects in ConsoleUtil class before calling this");

		// The text goes into the first empty slot. When the buffer is full, the oldest line is
		// dropped and the rest move up first. Objects that are not Strings go through the
		// ClassCastException path and are stored via toString.
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == null) {
				try {
					if (s == null)
						lines[i] = "null";
					else
						lines[i] = (String) s;
				} catch (ClassCastException cce) {
					lines[i] = s.toString();
				}

				break;
			} else if (lines[lines.length - 1] != null) {
				lines[0] = null;
				lines = shiftArray(lines);
			}
		}
	}

	public static void out(boolean b) {
		ConsoleUtil.out(String.valueOf(b));
	}

	public static void out(char[] c) {
		ConsoleUtil.out(String.valueOf(c));
	}

	/**
	 * This discards every buffered line.
	 */
	public static void setConsoleBuffer(int noOfLines) {
		lines = null;
		noLines = noOfLines;
		lines = new String[noLines];
	}

	public static void setRefs(Graphics tRef, Object tCan) {
		// Only the first call takes effect. Later calls are ignored, so the canvas size is
		// captured once.
		if (gRef == null && refCan == null) {
			gRef = tRef;
			refCan = (Canvas) tCan;
			gRef.setFont(font);
			width = refCan.getWidth();
			height = refCan.getHeight();
		}
	}

	/**
	 * This compacts only when slot 0 is empty. Non-null entries are copied in order into a fresh
	 * array of noLines, so [null, b, c] becomes [b, c, null].
	 */
	private static String[] shiftArray(String[] s) {
		if (s[0] == null) {
			int j = 0;
			String[] s1 = new String[noLines];
			for (int i = 0; i < s1.length; i++) {
				if (s[i] != null) {
					s1[j] = s[i];
					j++;
				}
			}
			s = s1;
		}
		return s;
	}

	public static void stdOut(Object s) {
		System.out.println(s);
	}
}
