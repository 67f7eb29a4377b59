/*
 * Stand-in for MIDP's javax.microedition.lcdui.Image on the maker's J2ME-on-Android runtime: an
 * android.graphics.Bitmap, immutable when decoded or built from pixels, mutable (white, with a
 * Graphics) when made blank. Only the members the game calls.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {
	final Bitmap bitmap;
	private final boolean mutable;

	private Image(Bitmap bitmap, boolean mutable) {
		this.bitmap = bitmap;
		this.mutable = mutable;
	}

	/** name is an absolute resource path such as "/c2m_logo.png". */
	public static Image createImage(String name) throws IOException {
		InputStream in = c2ma.android.J2MEProxy.getStream(name);
		Bitmap b = in == null ? null : BitmapFactory.decodeStream(in);
		if (b == null) throw new IOException("no image " + name);
		return new Image(b, false);
	}

	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		if (b == null) throw new IllegalArgumentException("not an image");
		return new Image(b, false);
	}

	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xffffffff);
		return new Image(b, true);
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] pixels = rgb;
		if (!processAlpha) {
			pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | rgb[i];
		}
		return new Image(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), false);
	}

	public Graphics getGraphics() {
		if (!mutable) throw new IllegalStateException("immutable image");
		return new Graphics(new android.graphics.Canvas(bitmap));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
