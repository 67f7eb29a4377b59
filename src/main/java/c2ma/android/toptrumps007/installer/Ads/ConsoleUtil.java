package c2ma.android.toptrumps007.installer.Ads;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 
 * This is a utility class that is used to log very critical data while an
 * application is running. In this we must pass reference of Graphics and canvas
 * objects because if we fetch them in the constructor then initially they will
 * be null. This will happen if you are trying to log any data in showNotify()
 * of a canvas object. As during the showNotify, those objects are null. You may
 * either call the setRefs() at the beginning of paint() and supply the
 * references or assign them by yourself.
 * 
 * All references and functions of this class are static.
 * 
 */
public final class ConsoleUtil {

	private static int noLines = 8;
	private static String[] lines = new String[noLines];
	private static Font font = Font.getFont(Font.STYLE_PLAIN, Font.FACE_SYSTEM,
			8);
	/**
	 * Two extra rows of spacing are added between console lines.
	 */
	private static int fontHeight = font.getHeight() + 2;
	private static Graphics gRef = null;
	private static Canvas refCan = null;
	private static int width = 0;
	private static int height = 0;
	private static StreamConnection conn = null;
	private static String connectionURL = "btspp://localhost:8ce5deaec89311de9138002219e9a24b;authenticate=false;encrypt=false;name=RFCOMM Server";

	/**
	 * Draw the data
	 */
	public static void draw() {
		if (gRef != null && refCan != null) {
			gRef.setColor(0x000000);
			// The console covers the top third of the canvas. The clip stays set on gRef
			// afterwards.
			gRef.fillRect(0, 0, width, refCan.getHeight() / 3);
			gRef.setClip(0, 0, width, refCan.getHeight() / 3);
			int ystart = 3;
			// Drawing stops at the first null, which works because out() fills lines from index 0
			// with no gaps.
			for (int i = 0; i < lines.length && lines[i] != null; i++) {
				gRef.setColor(0xffffff);

				gRef.drawString(lines[i], 2, ystart, Graphics.TOP | Graphics.LEFT);
				
				ystart += fontHeight;
				System.out.println(i + ": " + lines[i]);
			}
		} else
			throw new NullPointerException(
					"Please set the references of Graphics and canvas objects "
							+ "in ConsoleUtil class before calling this");
	}

	

	/**
	 * Print data
	 * 
	 * @param data
	 */
	public static void out(Object data) {
		if (gRef != null && refCan != null) {
			// When the buffer is full, the first pass drops the oldest line and compacts. The loop
			// then reaches the freed last slot, so new text is always appended at the end.
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] == null) {

					try {
						if (data == null)
							lines[i] = "null";
						else
							lines[i] = (String) data;
					} catch (ClassCastException cce) {
						lines[i] = data.toString();
					}
					break;
				} else {
					if (lines[lines.length - 1] != null) {
						lines[0] = null;
						lines = shiftArray(lines);
					}
				}
			}

		} else
			throw new NullPointerException(
					"Please set the references of Graphics and canvas objects "
							+ "in ConsoleUtil class before calling this");

	}

	/**
	 * log integer data
	 * 
	 * @param data
	 */
	public static void out(int data) {
		out(String.valueOf(data));
	}

	/**
	 * log long data
	 * 
	 * @param data
	 */
	public static void out(long data) {
		out(String.valueOf(data));
	}

	public static void out(boolean data) {
		out(String.valueOf(data));
	}

	public static void out(char[] data) {
		out(String.valueOf(data));
	}

	/**
	 * Any lines already logged are discarded.
	 */
	public static void setConsoleBuffer(int noofLines) {
		lines = null;
		noLines = noofLines;
		lines = new String[noLines];
	}

	public static void setRefs(Graphics garg, Object canvasArg) {
		// References are taken only on the first call. Later Graphics objects, and size changes,
		// are ignored.
		if (gRef == null && refCan == null) {
			gRef = garg;
			refCan = (Canvas) canvasArg;
			gRef.setFont(font);
			width = refCan.getWidth();
			height = refCan.getHeight();
		}

	}

	/**
	 * The array is compacted only when slot 0 is empty. tmp has noLines slots, so original must
	 * hold at least noLines entries.
	 */
	private static String[] shiftArray(String[] original) {
		if (original[0] == null) {
			String[] tmp = new String[noLines];
			int ctr = 0;
			for (int i = 0; i < tmp.length; i++) {
				if (original[i] != null) {
					tmp[ctr] = original[i];
					ctr++;
				}

			}
			original = tmp;
		}
		return original;
	}



	public static void stdOut(Object obj) {
		System.out.println(obj);
	}
}
