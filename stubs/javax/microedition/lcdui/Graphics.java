/*
 * Stand-in for MIDP's javax.microedition.lcdui.Graphics, as the maker's J2ME-on-Android runtime
 * provides it: only the members the game calls, drawn with android.graphics on a Bitmap (an
 * Image) or on the Canvas of the View that shows the game. MIDP's anchor, clip and arc rules.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class Graphics {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;

	final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private int saved;
	private Font font = Font.getDefaultFont();

	Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		saved = canvas.save();
		paint.setColor(0xff000000);
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setColor(int red, int green, int blue) {
		// Here a component outside 0 to 255 is cut to its low eight bits. MIDP throws
		// IllegalArgumentException for such a value.
		setColor((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
	}

	public void setFont(Font font) {
		this.font = font;
	}

	/** Replaces the clip; MIDP clips never reach outside the surface. */
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(saved);
		saved = canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void clipRect(int x, int y, int w, int h) {
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, y, x + w, y + h, paint);
		}
	}

	/** The outline covers w + 1 by h + 1 pixels, as in MIDP. */
	public void drawRect(int x, int y, int w, int h) {
		if (w >= 0 && h >= 0) {
			fillRect(x, y, w + 1, 1);
			fillRect(x, y + h, w + 1, 1);
			fillRect(x, y, 1, h + 1);
			fillRect(x + w, y, 1, h + 1);
		}
	}

	/** MIDP angles run counter-clockwise from three o'clock; Android's run clockwise. */
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		if (arcAngle < 0) {
			startAngle += arcAngle;
			arcAngle = -arcAngle;
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(x, y, x + w, y + h), -(startAngle + arcAngle), arcAngle, true, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.bitmap;
		// Any anchor bits are accepted, and BASELINE is simply ignored. MIDP throws
		// IllegalArgumentException for an anchor that is not valid for images.
		canvas.drawBitmap(b, anchorX(x, b.getWidth(), anchor), anchorY(y, b.getHeight(), anchor), null);
	}

	/** transform is a Sprite.TRANS_* number: bit 2 swaps the axes, then bit 1 and bit 0 mirror. */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDest, int yDest, int anchor) {
		boolean swap = (transform & 4) != 0;
		int dw = swap ? h : w, dh = swap ? w : h;
		Matrix m = new Matrix();
		m.setTranslate(-xSrc, -ySrc);
		// A transform outside 0 to 7 matches no case and draws the region untransformed, and the
		// region is never checked against src's bounds. MIDP throws IllegalArgumentException in
		// both cases.
		switch (transform) {
			case 1: m.postScale(1, -1); m.postTranslate(0, h); break;			// MIRROR_ROT180
			case 2: m.postScale(-1, 1); m.postTranslate(w, 0); break;			// MIRROR
			case 3: m.postRotate(180); m.postTranslate(w, h); break;			// ROT180
			case 4: m.postScale(-1, 1); m.postRotate(270); break;				// MIRROR_ROT270
			case 5: m.postRotate(90); m.postTranslate(h, 0); break;				// ROT90
			case 6: m.postRotate(270); m.postTranslate(0, w); break;			// ROT270
			case 7: m.postScale(-1, 1); m.postRotate(90); m.postTranslate(h, w); break;	// MIRROR_ROT90
		}
		int x = anchorX(xDest, dw, anchor), y = anchorY(yDest, dh, anchor);
		m.postTranslate(x, y);
		int restore = canvas.save();
		canvas.clipRect(x, y, x + dw, y + dh);
		canvas.drawBitmap(src.bitmap, m, null);
		canvas.restoreToCount(restore);
	}

	public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h, boolean processAlpha) {
		if (w <= 0 || h <= 0) return;
		int[] pixels = new int[w * h];
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				int c = rgb[offset + row * scanlength + col];
				pixels[row * w + col] = processAlpha ? c : 0xff000000 | c;
			}
		}
		canvas.drawBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888), x, y, null);
	}

	public void drawString(String str, int x, int y, int anchor) {
		Paint p = font.paint;
		p.setColor(paint.getColor());
		int w = (int) p.measureText(str);
		Paint.FontMetricsInt fm = p.getFontMetricsInt();
		int top = (anchor & BOTTOM) != 0 ? y - fm.descent + fm.ascent : (anchor & BASELINE) != 0 ? y + fm.ascent : y;
		canvas.drawText(str, anchorX(x, w, anchor), top - fm.ascent, p);
	}

	private static int anchorX(int x, int w, int anchor) {
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int anchorY(int y, int h, int anchor) {
		return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
	}
}
