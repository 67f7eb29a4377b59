/*
 * Checks the asset reader against the raw bytes of res.dat read from disk. As the assertions use
 * it, the table starts at byte 6 with four bytes per asset: a three-byte offset, low byte first,
 * then a type byte, and the palette's count follows the table. Before reopens the manager for
 * every test, and all reads share BoxALApplication's static file pointer.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The asset file reader's rules, read against the file's own bytes. */
@RunWith(AppRunner.class)
public class AssetReaderTest {
	byte[] file;

	@Before
	public void open() throws Exception {
		file = Files.readAllBytes(Paths.get("src/main/resources/res.dat"));
		BoxALApplication.initialiseAssetManager("/res.dat");
	}

	@Test
	public void theTableGivesEachAssetItsOffsetInOrderAndTheFileSize() {
		assertEquals(imagelabels.NUMBER_OF_ASSETS, BoxALApplication.numberOfAssets);
		assertEquals(file.length, BoxALApplication.sizeOfAssetFile);
		for (int i = 0; i < BoxALApplication.numberOfAssets; i++) {
			// Entry i starts at byte 6 + 4i, so asset 2's offset is in bytes 14 to 16.
			int entry = 6 + 4 * i;
			assertEquals((file[entry] & 0xff) | (file[entry + 1] & 0xff) << 8 | (file[entry + 2] & 0xff) << 16,
					BoxALApplication.pointerToAssetInFile[i]);
			// Offsets must not decrease along the table.
			if (i > 0) assertTrue(BoxALApplication.pointerToAssetInFile[i] >= BoxALApplication.pointerToAssetInFile[i - 1]);
		}
	}

	@Test
	public void readsAreUnsignedLowByteFirstAndGoForwardsOrBackwards() {
		// An asset near the end of the file, read to show that disopen can jump forwards.
		int late = BoxALApplication.pointerToAssetInFile[imagelabels.IMG_VGA_CARDS_1];
		BoxALApplication.disopen(late);
		assertEquals(file[late] & 0xff, BoxALApplication.disread());
		assertEquals((file[late + 1] & 0xff) | (file[late + 2] & 0xff) << 8, BoxALApplication.disread_ushort());
		assertEquals(late + 3, BoxALApplication.fileInputPointer);
		// Points disopen at the fourth byte of the font's own table entry, not at the asset, to
		// read its type byte.
		int type = 6 + 4 * imagelabels.HF_FONT_VGA_UI + 3;		// 0xff: a raw data asset
		BoxALApplication.disopen(type);
		assertEquals(255, BoxALApplication.disread());
		short[] three = new short[3];
		// Offset 0 is the start of the file, and its first byte holds the asset count, read
		// unsigned so that a count above 127 stays positive.
		BoxALApplication.disopen(0);
		BoxALApplication.disread_unsigned_bytes(three);
		assertEquals(imagelabels.NUMBER_OF_ASSETS, three[0]);
		byte[] past = new byte[4];
		// Starting two bytes before the end, the first two bytes read are real, and the rest read
		// as zeros.
		BoxALApplication.disopen(file.length - 2);
		BoxALApplication.disread(past);
		assertEquals(file[file.length - 1], past[1]);
		assertEquals(0, past[2]);								// past the end reads as zeros
	}

	@Test
	public void assetTypesAndIdsThatAreMissing() {
		assertEquals(1, BoxALApplication.getAssetType(imagelabels.IMG_VGA_BG));
		assertEquals(0, BoxALApplication.getAssetType(imagelabels.HF_FONT_VGA_UI));
		// -2 marks an id inside the table whose asset is absent, and -1 an id outside the table.
		assertEquals(-2, BoxALApplication.getAssetType(imagelabels.IMG_VGA_CARDS_33));	// the pack has 16 cards
		assertEquals(-1, BoxALApplication.getAssetType(-1));
		assertEquals(-1, BoxALApplication.getAssetType(imagelabels.NUMBER_OF_ASSETS));
	}

	@Test
	public void paletteColoursKeepFiveBitsAChannelAndIndexZeroIsClear() {
		BoxImage.initialise("/res.dat");
		int[] colours = BoxImage.get_palette_int(0, 256, 256, 256, 256, -1, 0);
		assertEquals(0, colours[0]);
		// The palette's length is the byte that follows the asset table.
		assertEquals(file[6 + 4 * imagelabels.NUMBER_OF_ASSETS] & 0xff, colours.length);
		BoxImage card = BoxImage.createBoxImage(imagelabels.IMG_VGA_CARD_BLANK, 0);
		card.finalise();
		assertEquals(348, card.getWidth());
		// The colour goes through Play.stored, the same conversion the pixel checks use, and gets
		// full alpha.
		assertTrue(java.util.Arrays.asList(toObjects(colours)).contains(0xff000000 | Play.stored(0x1e2a66)));
	}

	private static Integer[] toObjects(int[] a) {
		Integer[] o = new Integer[a.length];
		for (int i = 0; i < a.length; i++) o[i] = a[i];
		return o;
	}
}
