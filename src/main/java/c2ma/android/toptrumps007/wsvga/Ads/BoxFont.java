/*
 * Loads a bitmap font, then lays out and draws text with it. getFromString first maps a string to
 * glyph numbers, one byte each, and getWidth, doLinebreaks and the draw methods all work on that
 * array. doLinebreaks rewrites spaces in the array to LINE_BREAK, so the order is always map, then
 * break, then draw. A width is the sum of each glyph's advance plus charSpacing, and the line
 * pitch is glyph 0's height plus lineSpacing, so every glyph is taken to be one height.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import javax.microedition.lcdui.Graphics;

/**
 * A bitmap font from two assets: an image with one element per glyph, as wide as the glyph's
 * advance, and a table of the character each glyph draws (a 16-bit count, then one 16-bit code
 * per glyph, low byte first). Text is kept as glyph numbers, with LINE_BREAK between lines.
 * Anchors are BoxImage's: 1 centres on x, 8 ends at x, 2 centres on y, 32 ends at y.
 */
public class BoxFont {

	/**
	 * Marks the end of a line inside a glyph array; getFromString produces it for every control
	 * character, and doLinebreaks writes it over the spaces it chooses.
	 */
	static final byte LINE_BREAK = -1;

	private final BoxImage glyphs;
	private final char[] chars;
	private int charSpacing, lineSpacing;
	/**
	 * Stays glyph 0 if the table has no '?', and if '?' appears more than once the last one wins.
	 */
	private byte unknown;					// the glyph drawn for characters the font lacks

	BoxFont(int table, int image, int colour, int flags, boolean noRTDepack) {
		// noRTDepack only clears bit 4 of the flags that are passed on to BoxImage.
		glyphs = BoxImage.createBoxImage(image, noRTDepack ? flags & ~4 : flags);
		// The colour is read as 0xRRGGBB, and each channel is passed plus one with 256 as the
		// fourth value, so white (255, 255, 255) becomes 256, 256, 256.
		glyphs.modColours((colour >> 16 & 0xff) + 1, (colour >> 8 & 0xff) + 1, (colour & 0xff) + 1, 256);
		glyphs.finalise();
		BoxALApplication.disopen(BoxALApplication.pointerToAssetInFile[table]);
		// The table is read from the asset's offset, between disopen and disclose: first a count,
		// then that many 16-bit character codes.
		chars = new char[BoxALApplication.disread_ushort()];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) BoxALApplication.disread_ushort();
			if (chars[i] == '?') unknown = (byte) i;
		}
		BoxALApplication.disclose();
	}

	void setCharSpacing(int px) {
		charSpacing = px;
	}

	void setLineSpacing(int px) {
		lineSpacing = px;
	}

	/** The line pitch. */
	int getHeight() {
		return glyphs.getElementHeight(0) + lineSpacing;
	}

	/** Control characters become line breaks. */
	byte[] getFromString(String s) {
		byte[] text = new byte[s.length()];
		for (int i = 0; i < text.length; i++) {
			char c = s.charAt(i);
			// The default is set first: a control character becomes LINE_BREAK and anything else
			// the unknown glyph. The scan below overwrites it when the font has the character, and
			// the last matching glyph wins; for example '\n' gives -1, and a character the font
			// lacks gives the '?' glyph.
			text[i] = c < ' ' ? LINE_BREAK : unknown;
			for (int g = 0; g < chars.length; g++) {
				if (chars[g] == c) text[i] = (byte) g;
			}
		}
		return text;
	}

	/** The width of the widest line. */
	int getWidth(byte[] text) {
		int widest = 0, w = 0;
		for (int i = 0; i < text.length; i++) {
			if (text[i] == LINE_BREAK) {
				w = 0;
			} else {
				// charSpacing is added after every glyph, the last included, so each width holds
				// one trailing spacing; glyphs 10 and 12 wide with spacing 2 give 26. The result
				// is the widest of all the lines.
				w += glyphs.getElementWidth(text[i]) + charSpacing;
				if (w > widest) widest = w;
			}
		}
		return widest;
	}

	int stringWidth(String s) {
		return getWidth(getFromString(s));
	}

	static String substring(String s, int start, int end) {
		return s.substring(start, end);
	}

	/**
	 * Turns spaces into line breaks, in place, so that no line is wider than width unless one
	 * word is; returns the number of lines.
	 */
	int doLinebreaks(byte[] text, int width) {
		byte space = getFromString(" ")[0];
		// Empty text has no lines; any other text starts with one.
		int lines = text.length > 0 ? 1 : 0;
		int lineStart = 0, lastSpace = -1;
		for (int i = 0; i <= text.length; i++) {
			// The loop runs up to text.length inclusive, so the last word is checked like all the
			// others.
			if (i == text.length || text[i] == LINE_BREAK || text[i] == space) {
				// A break goes only at the previous space, and only if that space lies inside the
				// current line, so one word wider than width stays on its line. Example with
				// charSpacing 0 and width 50: two 30 px words joined by a 5 px space measure 65 at
				// the end of the second word, so the space becomes a break and the next line
				// starts just after it.
				if (lastSpace > lineStart && lineWidth(text, lineStart, i) > width) {
					text[lastSpace] = LINE_BREAK;
					lines++;
					lineStart = lastSpace + 1;
				}
				// An existing break starts a new line and forgets the last space, so no break is
				// ever placed before it.
				if (i < text.length && text[i] == LINE_BREAK) {
					lines++;
					lineStart = i + 1;
					lastSpace = -1;
				} else {
					lastSpace = i;
				}
			}
		}
		return lines;
	}

	private int lineWidth(byte[] text, int from, int to) {
		int w = 0;
		for (int i = from; i < to; i++) w += glyphs.getElementWidth(text[i]) + charSpacing;
		return w;
	}

	void drawString(Graphics g, String s, int x, int y, int anchor) {
		drawTextLine(g, getFromString(s), x, y, anchor, null, 0, 0);
	}

	void drawString(Graphics g, String s, int x, int y, int anchor, boolean unused) {
		drawTextLine(g, getFromString(s), x, y, anchor, null, 0, 0);
	}

	/** null text draws nothing. */
	void drawString(Graphics g, byte[] text, int x, int y, int anchor, boolean unused) {
		if (text != null) drawTextLine(g, text, x, y, anchor, null, 0, 0);
	}

	void drawStringWrapped(Graphics g, String s, int x, int y, int width, int anchor) {
		byte[] text = getFromString(s);
		doLinebreaks(text, width);
		drawText(g, text, x, y, anchor, Short.MAX_VALUE, 0, 0);
	}

	/**
	 * Draws text broken into lines, scrolled up by scroll pixels and clipped to visibleHeight
	 * pixels from y; the clip stays set. centred 1 centres each line on x.
	 */
	void drawText(Graphics g, byte[] text, int x, int y, int anchor, int visibleHeight, int scroll, int centred) {
		// The clip is Short.MAX_VALUE wide, so only its vertical extent limits the drawing.
		g.clipRect(0, y, Short.MAX_VALUE, visibleHeight);
		int ly = y - scroll, start = 0;
		for (int i = 0; i <= text.length; i++) {
			if (i == text.length || text[i] == LINE_BREAK) {
				if (ly + getHeight() > y && ly < y + visibleHeight) {
					byte[] line = new byte[i - start];
					System.arraycopy(text, start, line, 0, line.length);
					// Each line is copied out so that drawTextLine measures only that line for its
					// anchor, and centred is ORed into the anchor, so 1 centres every line on x.
					drawTextLine(g, line, x, ly, anchor | centred, null, 0, 0);
				}
				ly += getHeight();
				start = i + 1;
			}
		}
	}

	/** Draws text up to its first line break. */
	void drawTextLine(Graphics g, byte[] text, int x, int y, int anchor, Object unused, int a, int b) {
		// Anything after the first LINE_BREAK is ignored here; drawText is the way to draw several
		// lines.
		int end = 0;
		while (end < text.length && text[end] != LINE_BREAK) end++;
		int w = lineWidth(text, 0, end);
		if ((anchor & 1) != 0) x -= w >> 1;
		else if ((anchor & 8) != 0) x -= w;
		// Vertical anchors use glyph 0's height alone, without lineSpacing.
		if ((anchor & 2) != 0) y -= glyphs.getElementHeight(0) >> 1;
		else if ((anchor & 32) != 0) y -= glyphs.getElementHeight(0);
		for (int i = 0; i < end; i++) {
			glyphs.draw(g, x, y, text[i], 0);
			x += glyphs.getElementWidth(text[i]) + charSpacing;
		}
	}
}
