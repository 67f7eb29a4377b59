/*
 * Generates every binary the game loads and writes each into src/main/resources. main runs the
 * steps in a fixed order: the splash PNGs, then TTPACK, which also fills the card list, then
 * res.dat, which is sized by that list, then the language file, then generated MIDI and WAV
 * sounds. The res.dat builder draws each picture with Java2D and maps its pixels to indices in the
 * shared palette list. It then run-length codes the pixels and writes the header last, because the
 * palette's final size decides every asset offset. Small helpers write 16- and 32-bit numbers low
 * byte first.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes the game's data files into src/main/resources from the inputs beside it in data/:
 * the splash pictures, /res.dat (placeholder art and the three fonts), /language (from
 * language_en.txt and language_de.txt), /TTPACK (from cards.txt) and the sounds. Run from the project's root:
 *   java data/MakeData.java
 * The fonts are drawn from DejaVu Sans (Debian's fonts-dejavu-core).
 */
public class MakeData {
	/**
	 * The path is relative to the working directory, which is why the tool must run from the
	 * project's root, and the directory must already exist.
	 */
	static final String OUT = "src/main/resources/";
	/**
	 * Every font() call reads this file afresh, so it must exist on the machine that runs the
	 * tool.
	 */
	static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

	public static void main(String[] args) throws Exception {
		splash("c2m_logo", "logo", 240, 120, 0x2050a0);
		splash("winningmoves", "winningmoves", 360, 240, 0x208040);
		splash("licensor", "licensor", 360, 240, 0x803080);
		splash("gamebaby", "gamebaby", 360, 240, 0xa06020);
		splash("toptrumpsgame", "game title", 420, 300, 0xa02030);
		// pack fills this list with the first language's card lines, so TTPACK must be written
		// before res.dat, which takes its number of card pictures from the list.
		List<String[]> cards = new ArrayList<>();
		write("TTPACK", pack(cards));
		write("res.dat", assets(cards.size()));
		write("language", language(new String[][] {{"en_gb", "data/language_en.txt"}, {"de_de", "data/language_de.txt"}}));
		String[] tunes = {"theme", "background", "wingame"};
		// The tunes start on MIDI notes 60, 64 and 68.
		for (int i = 0; i < tunes.length; i++) write(tunes[i] + ".mid", midi(60 + 4 * i));
		String[] effects = {"key_select", "move_highlight", "key_back", "new_card", "card_result", "spinner", "win_hand",
				"lose_hand", "card_swoosh"};
		// The effects rise in 110 Hz steps, from 440 Hz for key_select up to 1320 Hz for
		// card_swoosh.
		for (int i = 0; i < effects.length; i++) write(effects[i] + ".wav", wav(440 + 110 * i));
	}

	static void write(String name, byte[] data) throws IOException {
		Files.write(Paths.get(OUT + name), data);
	}

	/** A plain splash picture: one rectangle in its own colour, with its label on it. */
	static void splash(String name, String label, int w, int h, int rgb) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, w, h);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font(28));
		g.setColor(Color.WHITE);
		// The label is centred horizontally, and its baseline sits 10 pixels below the vertical
		// middle.
		g.drawString(label, (w - g.getFontMetrics().stringWidth(label)) / 2, h / 2 + 10);
		ImageIO.write(img, "png", new File(OUT + name + ".png"));
	}

	static Font font(float size) throws IOException, java.awt.FontFormatException {
		// Loads the TrueType file anew on each call and scales it to size; a missing file throws
		// IOException.
		return Font.createFont(Font.TRUETYPE_FONT, new File(FONT)).deriveFont(size);
	}

	// ---------------------------------------------------------------- res.dat
	// Header: asset count, palette count, 0 (16 bits each, low byte first); per asset a 24-bit
	// offset and a palette number (0xFE empty image, 0xFF raw data); the palette's colour count
	// (with the transparent index 0) and its colours as 15-bit values, red in the low bits; then
	// the assets. Every image is 8-bit, run-length coded, with a size per frame.

	static final int ASSETS = 77, FIRST_CARD = 44, EMPTY = 0xfe, DATA = 0xff;
	/**
	 * Every image() call shares this list. Index 0 is the transparent entry, and each new opaque
	 * colour gets the next index; res.dat's palette block is written from it only after all
	 * pictures are drawn.
	 */
	static final List<Integer> palette = new ArrayList<>(List.of(0));
	static final String GLYPHS;
	static {
		StringBuilder s = new StringBuilder();
		// Printable ASCII from space to tilde is 95 characters, and with 25 accented letters that
		// makes 120 glyphs. This order is both the frame order of each font image and the order of
		// its code table.
		for (char c = ' '; c <= '~'; c++) s.append(c);
		GLYPHS = s + "àáâäçèéêëìíîïñòóôöùúüÄÖÜß";
	}

	static byte[] assets(int cardCount) throws Exception {
		byte[][] data = new byte[ASSETS][];
		int[] type = new int[ASSETS];
		int[][] fonts = {{0, 20}, {2, 26}, {4, 24}};		// glyph asset, pixel size
		int bar = 0;									// the UI font's line, with room round it
		// Each font takes two assets: its glyph frames at f[0], and at f[0] + 1 a raw table
		// holding the glyph count and then each character code as a 16-bit number. Assets 0 to 5
		// therefore hold the three fonts.
		for (int[] f : fonts) {
			BufferedImage[] glyphs = glyphs(font(f[1]));
			// This is overwritten on each pass, so the bars below use the last font's (24-pixel)
			// glyph height plus 4.
			bar = glyphs[0].getHeight() + 4;
			data[f[0]] = image(glyphs);
			ByteArrayOutputStream table = new ByteArrayOutputStream();
			u16(table, GLYPHS.length());
			for (char c : GLYPHS.toCharArray()) u16(table, c);
			data[f[0] + 1] = table.toByteArray();
			type[f[0] + 1] = DATA;
		}
		data[6] = image(rect(480, 800, 0x283848));					// menu background
		data[7] = image(oval(400, 160, 0xd09020));					// logo
		data[15] = image(arrow(32, 'L', 0xffe040), arrow(32, 'R', 0xffe040), arrow(32, 'L', 0xa0a0a0),
				arrow(32, 'R', 0xa0a0a0), arrow(32, 'U', 0xffe040), arrow(32, 'D', 0xffe040), arrow(32, 'U', 0xa0a0a0),
				arrow(32, 'D', 0xa0a0a0));								// scroll arrows
		data[8] = image(round(360, bar, 0xc05a10));					// menu bar, highlighted
		data[9] = image(round(360, bar, 0x30506c));					// menu bar
		data[16] = image(cap(16, 44, 0x902828, true), rect(16, 44, 0x902828), cap(16, 44, 0x902828, false)); // alert bar
		data[10] = image(rect(480, 800, 0x1c3a28));					// in-game background
		data[11] = image(rect(480, 24, 0x2a6a2a), rect(480, 24, 0x70e070));	// loading bar
		data[17] = image(round(348, 520, 0x1e2a66));				// card
		data[18] = image(rect(324, 40, 0x3c4ca0));					// card name box
		data[19] = image(frame(290, 40, 0xe08010), frame(290, 40, 0xf0a020), frame(290, 40, 0xffc030),
				frame(290, 40, 0xf0a020));								// selected category
		data[20] = image(oval(48, 48, 0xd02020));					// select stamp
		for (int i = 12; i <= 14; i++) {							// soft keys: left, other, right
			int c = i == 12 ? 0x6a3a90 : i == 13 ? 0x606060 : 0x2a7a5a;
			data[i] = image(cap(12, bar, c, true), rect(12, bar, c), cap(12, bar, c, false));
		}
		data[21] = image(rect(290, 40, 0x283c80));					// category rows
		data[22] = image(rect(290, 40, 0x344c98));
		data[23] = image(rect(306, 34, 0x5a6ad0));					// stats tab
		data[24] = image(rect(306, 34, 0x8a50b0));					// description tab
		data[25] = image(rect(480, 80, 0x202020));					// status bar
		data[26] = image(round(96, 76, 0x505a64));					// cards left
		data[27] = image(rect(15, 5, 0xc0c0c0));					// speed streaks
		data[28] = image(rect(25, 5, 0xd0d0d0));
		data[29] = image(rect(30, 5, 0xe0e0e0));
		data[30] = image(oval(30, 30, 0xf0d020));					// peg
		data[31] = image(round(400, 70, 0x6a4424));					// peg board
		data[32] = image(round(296, 100, 0x2040a0));				// your result box
		data[33] = image(round(296, 100, 0xa02828));				// the opponent's
		int[] segments = {0xd04040, 0x40a040, 0x4060d0, 0xd0a020, 0xa040c0, 0x30b0b0};
		for (int i = 0; i < 6; i++) data[34 + i] = image(oval(90, 60, segments[i]));	// spinner segments
		data[40] = image(oval(300, 300, 0x3a3a44));					// spinner
		data[41] = image(rect(480, 90, 0x901818));					// versus banner
		data[42] = image(oval(134, 80, 0xe05010), oval(134, 80, 0xf07010), oval(134, 80, 0xf09020),
				oval(134, 80, 0xf0b030));								// versus burn
		BufferedImage[] spin = new BufferedImage[12];
		for (int i = 0; i < 12; i++) {
			// Narrows the card to suggest a turn: the width is 60·|cos(πi/12)|, at least 4. Frame
			// 0 is 60 wide, frame 3 about 42, frame 6 the 4-pixel minimum, and the later frames
			// widen again.
			int w = Math.max(4, (int) Math.abs(60 * Math.cos(Math.PI * i / 12)));
			// (60 - w) / 2 keeps every frame centred in the same 60-pixel width.
			spin[i] = shape(60, 80, 0xe8e0c8, new RoundRectangle2D.Float((60 - w) / 2f, 0, w, 80, 8, 8));
		}
		data[43] = image(spin);										// spinning card
		for (int i = 0; i < cardCount; i++) {						// card pictures
			// Hues are spread evenly round the colour wheel, i / cardCount of a turn apart, and
			// the mask drops the alpha byte that HSBtoRGB sets. Because cards start at asset 44,
			// at most 33 cards fit in the 77 assets.
			int c = Color.HSBtoRGB(i / (float) cardCount, 0.6f, 0.75f) & 0xffffff;
			data[FIRST_CARD + i] = image(shape(302, 243, c, new Ellipse2D.Float(61, 12, 180, 219)));
		}
		// Slots left unset, such as card slots beyond the pack's cards, become zero-length EMPTY
		// assets, so every index still gets an offset.
		for (int i = 0; i < ASSETS; i++) {
			if (data[i] == null) {
				data[i] = new byte[0];
				type[i] = EMPTY;
			}
		}
		// The header is written only now, because the palette is complete only after every image()
		// call has run.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		u16(out, ASSETS);
		// One palette holds every colour.
		u16(out, 1);
		u16(out, 0);
		// The first asset starts after the 6-byte header, 4 bytes per asset, the colour-count byte
		// and 2 bytes per colour other than transparent index 0. With 40 palette entries that is 6
		// + 308 + 1 + 78 = 393.
		int offset = 6 + 4 * ASSETS + 1 + 2 * (palette.size() - 1);
		for (int i = 0; i < ASSETS; i++) {
			// A 24-bit offset, low byte first; write keeps only the low 8 bits of each value. Each
			// offset is the previous one plus the previous asset's length.
			out.write(offset);
			out.write(offset >> 8);
			out.write(offset >> 16);
			out.write(type[i]);
			offset += data[i].length;
		}
		// The count includes index 0, though only the colours from index 1 follow.
		out.write(palette.size());
		for (int i = 1; i < palette.size(); i++) {
			int c = palette.get(i);
			// Keeps the top 5 bits of each channel: 0xffe040 gives red 31, green 28 and blue 8, so
			// 31 | 28 << 5 | 8 << 10 = 9119.
			u16(out, (c >> 19 & 31) | (c >> 11 & 31) << 5 | (c >> 3 & 31) << 10);
		}
		for (byte[] d : data) out.write(d);
		return out.toByteArray();
	}

	/**
	 * Fills s once on a clear ARGB canvas of w by h; everything outside s stays transparent, and
	 * image() codes it as index 0.
	 */
	static BufferedImage shape(int w, int h, int rgb, Shape s) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fill(s);
		return img;
	}

	static BufferedImage rect(int w, int h, int rgb) {
		return shape(w, h, rgb, new java.awt.Rectangle(0, 0, w, h));
	}

	static BufferedImage round(int w, int h, int rgb) {
		return shape(w, h, rgb, new RoundRectangle2D.Float(0, 0, w, h, 16, 16));
	}

	static BufferedImage oval(int w, int h, int rgb) {
		return shape(w, h, rgb, new Ellipse2D.Float(0, 0, w, h));
	}

	/** A hollow rounded rectangle, so what is under it shows through. */
	static BufferedImage frame(int w, int h, int rgb) {
		java.awt.geom.Area a = new java.awt.geom.Area(new RoundRectangle2D.Float(0, 0, w, h, 12, 12));
		// Cutting out the rectangle inset by 4 pixels leaves a 4-pixel border.
		a.subtract(new java.awt.geom.Area(new RoundRectangle2D.Float(4, 4, w - 8, h - 8, 8, 8)));
		return shape(w, h, rgb, a);
	}

	/** The rounded end of a bar: its left end, or its right one. */
	static BufferedImage cap(int w, int h, int rgb, boolean left) {
		// The ellipse is twice the image's width. Shifting it by -w for the right end leaves its
		// right half inside the image, while the left end shows its left half.
		return shape(w, h, rgb, new Ellipse2D.Float(left ? 0 : -w, 0, 2 * w, h));
	}

	static BufferedImage arrow(int size, char way, int rgb) {
		int s = size - 1, m = size / 2;
		// Each pair lists the three corners' x values, then their y values; for 'L' the tip is at
		// (0, m) and the base lies on the right edge. Any way other than 'L', 'R' or 'U' draws a
		// down arrow.
		int[][] p = way == 'L' ? new int[][] {{s, 0, s}, {0, m, s}} : way == 'R' ? new int[][] {{0, s, 0}, {0, m, s}}
				: way == 'U' ? new int[][] {{0, m, s}, {s, 0, s}} : new int[][] {{0, m, s}, {0, s, 0}};
		return shape(size, size, rgb, new Polygon(p[0], p[1], 3));
	}

	/** White glyphs with a dark outline, each as wide as its advance plus the outline. */
	static BufferedImage[] glyphs(Font f) {
		// The 1-by-1 image is only there to supply a Graphics2D to measure with.
		FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(f);
		// Two pixels over the font's line height leave one pixel of outline above and below, and
		// the + 2 on each width does the same at the sides. Drawing at (1, 1 + ascent) places the
		// glyph inside that margin.
		int h = fm.getAscent() + fm.getDescent() + 2;
		BufferedImage[] out = new BufferedImage[GLYPHS.length()];
		for (int i = 0; i < out.length; i++) {
			char c = GLYPHS.charAt(i);
			int w = fm.charWidth(c) + 2;
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setFont(f);
			g.setColor(Color.WHITE);
			g.drawString(String.valueOf(c), 1, 1 + fm.getAscent());
			BufferedImage glyph = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			// Reads the antialiased render in img but writes to a separate image, so outline
			// pixels never count as ink for their neighbours. A pixel becomes white where its
			// alpha is over 110, dark where one of its four neighbours is, and stays clear
			// otherwise.
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (ink(img, x, y)) {
						glyph.setRGB(x, y, 0xffffffff);
					} else if (ink(img, x - 1, y) || ink(img, x + 1, y) || ink(img, x, y - 1) || ink(img, x, y + 1)) {
						glyph.setRGB(x, y, 0xff101010);
					}
				}
			}
			out[i] = glyph;
		}
		return out;
	}

	static boolean ink(BufferedImage img, int x, int y) {
		// Coordinates outside the image count as no ink, so pixels on the edge can test neighbours
		// beyond it.
		return x >= 0 && y >= 0 && x < img.getWidth() && y < img.getHeight() && (img.getRGB(x, y) >>> 24) > 110;
	}

	/** A BoxImage asset: one frame per picture, opaque pixels as palette colours, the rest clear. */
	static byte[] image(BufferedImage... frames) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		u16(out, 0x508);			// 8-bit, run-length coded, a size per frame
		u16(out, frames.length);
		List<byte[]> coded = new ArrayList<>();
		// Each frame header carries the coded length of the frame before it, not its own; the
		// first frame's header carries 0.
		int previous = 0;
		for (BufferedImage f : frames) {
			int w = f.getWidth(), h = f.getHeight();
			byte[] px = new byte[w * h];
			for (int i = 0; i < px.length; i++) {
				int argb = f.getRGB(i % w, i / w);
				// Alpha below 128 becomes index 0, which is transparent; any other pixel takes its
				// colour's palette index, and partial alpha is dropped.
				px[i] = (byte) ((argb >>> 24) < 128 ? 0 : colour(argb & 0xffffff));
			}
			// Writes the low bytes of width and height, then one byte with the height's higher
			// bits in the top nibble and the width's in the bottom nibble. For 480 by 800 this
			// gives 0xE0, 0x20 and then 0x31.
			out.write(w);
			out.write(h);
			out.write((h >> 8) << 4 | w >> 8);
			out.write(previous);
			out.write(previous >> 8);
			out.write(previous >> 16);
			byte[] c = rle(px);
			coded.add(c);
			previous = c.length;
		}
		// All the frames' coded pixels follow the headers, in frame order.
		for (byte[] c : coded) out.write(c, 0, c.length);
		return out.toByteArray();
	}

	static int colour(int rgb) {
		int i = palette.indexOf(rgb);
		if (i < 0) {
			palette.add(rgb);
			i = palette.size() - 1;
		}
		// Since index 0 is transparent, at most 255 colours fit in byte-sized pixels.
		if (i > 255) throw new IllegalStateException("too many colours");
		return i;
	}

	/** Codes up to 127 repeat the next byte code + 2 times; codes above copy code - 127 bytes. */
	static byte[] rle(byte[] px) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;
		while (i < px.length) {
			// A run ends at a different byte, at the end of px, or at 129 bytes, the longest run
			// that code 127 can express.
			int run = 1;
			while (i + run < px.length && run < 129 && px[i + run] == px[i]) run++;
			if (run >= 2) {
				out.write(run - 2);
				out.write(px[i]);
				i += run;
			} else {
				// The literal is extended until the next two bytes are equal, which would start a
				// run, or until it reaches 127 bytes or the end. For example, 5,5,5,7,8,9,9 is
				// coded as 1,5 then 129,7,8 then 0,9.
				int n = 1;
				while (i + n < px.length && n < 127 && (i + n + 1 >= px.length || px[i + n] != px[i + n + 1])) n++;
				// Codes 128 to 254 carry 1 to 127 literal bytes.
				out.write(127 + n);
				out.write(px, i, n);
				i += n;
			}
		}
		return out.toByteArray();
	}

	/**
	 * Low byte first; write keeps only the low 8 bits of each argument.
	 */
	static void u16(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >> 8);
	}

	static void text(ByteArrayOutputStream out, String s) {
		// The length counts UTF-8 bytes, not characters, so each accented letter counts as two.
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		u16(out, b.length);
		out.write(b, 0, b.length);
	}

	// ---------------------------------------------------------------- language
	// The language count, each 5-character code, the strings per language, then each string as a
	// 16-bit byte length and UTF-8.
	static byte[] language(String[][] languages) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Writes one byte for the count, then the first 5 ASCII bytes of each code; a shorter code
		// makes write throw.
		out.write(languages.length);
		for (String[] l : languages) out.write(l[0].getBytes(StandardCharsets.US_ASCII), 0, 5);
		for (int i = 0; i < languages.length; i++) {
			List<String> lines = Files.readAllLines(Paths.get(languages[i][1]));
			// Only the first file's line count is written, and the reader takes that many strings
			// from every language. Each file must therefore have the same number of lines, in the
			// same order.
			if (i == 0) u16(out, lines.size());
			for (String s : lines) text(out, s);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- TTPACK
	// The 8-byte id; the pack data (field count, card count, decimal places per field) with its
	// length; the language count and codes; per language the text block (pack title, then title,
	// subtitle and description per card, then name and three units per field, each a 16-bit length
	// and UTF-8, then a flags byte per field) with its length; per card its values (32 bits each)
	// and picture (none), each with its length. Numbers are low byte first.
	static byte[] pack(List<String[]> cards) throws IOException {
		String id = null;
		List<String[]> languages = new ArrayList<>();		// code and title
		List<List<String[]>> fields = new ArrayList<>(), cardTexts = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("data/cards.txt"))) {
			// A pack line gives the 8-character id and is then rewritten as a language line, so
			// its code and title open the first language.
			if (line.startsWith("pack ")) {
				String[] w = line.split(" ", 3);
				id = w[1];
				line = "language " + w[2];
			}
			if (line.startsWith("language ")) {
				// The first space separates code from title, so the title may contain spaces.
				languages.add(line.substring(9).split(" ", 2));
				fields.add(new ArrayList<>());
				cardTexts.add(new ArrayList<>());
			}
			// Field and card lines belong to the latest language, so a language must come first.
			// The -1 limit keeps trailing empty parts of a field line, while card lines drop them.
			if (line.startsWith("field ")) fields.get(languages.size() - 1).add(line.substring(6).split("\\|", -1));
			if (line.startsWith("card ")) cardTexts.get(languages.size() - 1).add(line.substring(5).split("\\|"));
		}
		// The first language's cards set the card order and values for every language, and they
		// also fill main's list.
		cards.addAll(cardTexts.get(0));
		// Names and units come from each language's own field lines, but part 3 (decimal places)
		// and part 4 (flags) are taken from the first language only.
		List<String[]> values = fields.get(0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Exactly the id's first 8 ASCII bytes are written; a shorter id makes write throw.
		out.write(id.getBytes(StandardCharsets.US_ASCII), 0, 8);
		// The pack data's length: the field and card counts plus one byte per field.
		u16(out, 2 + values.size());
		out.write(values.size());
		out.write(cards.size());
		for (String[] f : values) out.write(Integer.parseInt(f[3]));
		out.write(languages.size());
		for (String[] l : languages) out.write(l[0].getBytes(StandardCharsets.US_ASCII), 0, 5);
		for (int i = 0; i < languages.size(); i++) {
			ByteArrayOutputStream texts = new ByteArrayOutputStream();
			text(texts, languages.get(i)[1]);
			for (String[] c : cardTexts.get(i)) {
				text(texts, c[0]);
				text(texts, c[1]);
				text(texts, c[2]);
			}
			for (String[] f : fields.get(i)) {
				text(texts, f[0]);
				text(texts, f[1]);
				text(texts, f[2]);
				// The fourth unit is always empty.
				text(texts, "");
			}
			for (String[] f : values) texts.write(Integer.parseInt(f[4]));
			// The block's length comes before it, so the block is built separately first.
			u16(out, texts.size());
			texts.writeTo(out);
		}
		for (String[] c : cards) {
			// Each card gets 4 bytes per field for its values, then a zero-length picture.
			u16(out, 4 * values.size());
			for (int i = 0; i < values.size(); i++) {
				// Values follow the card's title, subtitle and description. Each is written as two
				// 16-bit halves, low half first, which makes a 32-bit little-endian number.
				int v = Integer.parseInt(c[3 + i]);
				u16(out, v);
				u16(out, v >> 16);
			}
			u16(out, 0);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- sounds
	/** A standard MIDI file: four notes up from note, on the piano. */
	static byte[] midi(int note) throws IOException {
		ByteArrayOutputStream track = new ByteArrayOutputStream();
		// A major triad and its octave: 0, 4, 7 and 12 semitones up.
		int[] steps = {0, 4, 7, 12};
		for (int s : steps) {
			// Each note is a note-on at delta 0 on the first channel at velocity 100, then a
			// note-off 96 ticks later. With 96 ticks per quarter note, each note lasts a quarter
			// note.
			track.writeBytes(new byte[] {0, (byte) 0x90, (byte) (note + s), 100});
			track.writeBytes(new byte[] {96, (byte) 0x80, (byte) (note + s), 0});
		}
		// End-of-track meta event.
		track.writeBytes(new byte[] {0, (byte) 0xff, 0x2f, 0});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("MThd".getBytes(StandardCharsets.US_ASCII));
		// Header length 6, format 0, one track, 96 ticks per quarter note.
		out.writeBytes(new byte[] {0, 0, 0, 6, 0, 0, 0, 1, 0, 96});
		out.writeBytes("MTrk".getBytes(StandardCharsets.US_ASCII));
		int n = track.size();
		// The track length is big-endian, as the MIDI standard requires, unlike the other numbers
		// this tool writes.
		out.writeBytes(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
		track.writeTo(out);
		return out.toByteArray();
	}

	/** A RIFF WAVE file: a tenth of a second of a tone, 8 kHz, 8-bit mono. */
	static byte[] wav(int hz) {
		// 800 samples at 8000 per second make a tenth of a second.
		int n = 800;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
		// The RIFF size counts what follows this field: 36 bytes of headers plus the samples.
		u32(out, 36 + n);
		out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		// The fmt chunk: 16 bytes, PCM (1), mono, 8000 samples and 8000 bytes per second, 1 byte
		// per sample frame, 8 bits.
		u32(out, 16);
		u16(out, 1);
		u16(out, 1);
		u32(out, 8000);
		u32(out, 8000);
		u16(out, 1);
		u16(out, 8);
		out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
		u32(out, n);
		// 8-bit WAV samples are unsigned and centred on 128, so an amplitude of 60 keeps them
		// between 68 and 188.
		for (int i = 0; i < n; i++) out.write(128 + (int) (60 * Math.sin(2 * Math.PI * hz * i / 8000)));
		return out.toByteArray();
	}

	static void u32(ByteArrayOutputStream out, int v) {
		u16(out, v);
		u16(out, v >> 16);
	}
}
