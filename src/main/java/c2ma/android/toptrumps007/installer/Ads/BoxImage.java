/*
 * Loads paletted multi-frame images from the asset file opened through BoxALApplication and draws
 * them on a Graphics. initialise must run first: it reads the palette table and allocates the
 * per-resource tables that createBoxImage fills. Each image takes one of two paths. It is either
 * decoded at load into ARGB arrays, which flips, resizes and colour changes then edit at once and
 * finalise completes, or kept encoded for real-time depacking. In that case those edits are queued
 * on modification_stack and replayed at every depack into a frame buffer or the shared generic
 * buffer. Palettes, the depack buffer, the cull area and the fixed-point tables are static and
 * shared by all images, and private helpers can pack pixel arrays into indexed PNG images.
 */
package c2ma.android.toptrumps007.installer.Ads;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoxImage implements imagelabels
{
	/**
	 * Starting x value of the twelve-step CORDIC loop in cordic(). It is about 8192 times the
	 * usual CORDIC gain of 0.6073, and cordic shifts its result right by 3, so sin of a quarter
	 * turn comes out near 1024.
	 */
	static final int AG_CONST = 4975;
	static final int ALTERNATE_TRANSPARENT = 256;
	static final int ANGLE_PRECISION = 3;
	static final int BOTTOM = 32;
	static final int BOTTOMRIGHT = 40;
	/**
	 * Each BOXIMAGE_BOOLS_ value is an index into homage_bools, which holds SIZE_OF_BOXIMAGE_BOOLS
	 * (14) entries, so valid indexes run from 0 to 13 and a new entry needs that size raised.
	 */
	static final int BOXIMAGE_BOOLS_ANCHORS_12BIT = 6;
	static final int BOXIMAGE_BOOLS_FINALISED = 5;
	static final int BOXIMAGE_BOOLS_HAS_ANCHOR_PER_FRAME = 10;
	static final int BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE = 12;
	static final int BOXIMAGE_BOOLS_HAS_LOCAL_PAL = 8;
	static final int BOXIMAGE_BOOLS_HAS_MASK = 7;
	static final int BOXIMAGE_BOOLS_HAS_SINGLE_ANCHOR = 11;
	static final int BOXIMAGE_BOOLS_IS_EXTERNAL_RESOURCE = 13;
	static final int BOXIMAGE_BOOLS_PLAIN_MIDPI = 4;
	static final int BOXIMAGE_BOOLS_RTD = 2;
	static final int BOXIMAGE_BOOLS_RTD_MIDPI = 3;
	static final int BOXIMAGE_BOOLS_RTD_MIDPIMAGE = 1;
	static final int BOXIMAGE_BOOLS_UNIFORM_TYPE = 0;
	static final int BOXIMAGE_BOOLS_USING_FILE_BUFFER = 9;
	static final int BOXIMAGE_FLAGS_MASK_COLOUR_XFORMS = 16;
	/**
	 * Each BOXIMAGE_INFO_ value is an index into the short array homage_info of
	 * SIZE_OF_BOXIMAGE_INFO (12) entries. Indexes 8, 9 and 10 must stay consecutive, because
	 * getEffectiveElementsStartForFlipState computes them as 7 plus the XFLIP and YFLIP bits
	 * shifted down.
	 */
	static final int BOXIMAGE_INFO_BUFFER_SIZE = 4;
	static final int BOXIMAGE_INFO_COMPRESSION_TYPE = 2;
	static final int BOXIMAGE_INFO_FLAGS_APPLIED = 1;
	static final int BOXIMAGE_INFO_FRAME_BUFFER_ACCESS_COUNTER = 7;
	static final int BOXIMAGE_INFO_LOCAL_SPEED_RATING = 3;
	static final int BOXIMAGE_INFO_MODIFICATION_STACK_HASHCODE = 5;
	static final int BOXIMAGE_INFO_NUMBER_OF_ELEMENTS = 0;
	static final int BOXIMAGE_INFO_PAL_CACHE_HINT = 6;
	static final int BOXIMAGE_INFO_PAL_CACHE_HINT_NOMOD = 11;
	static final int BOXIMAGE_INFO_START_OF_XFLIPABLE_FRAMES = 8;
	static final int BOXIMAGE_INFO_START_OF_XYFLIPABLE_FRAMES = 10;
	static final int BOXIMAGE_INFO_START_OF_YFLIPABLE_FRAMES = 9;
	static final int CENTREBOTTOM = 33;
	static final int CENTRERIGHT = 10;
	static final int COLOUR_INFO_ALPHA_TRANSFORM = 3;
	static final int COLOUR_INFO_BLUE_TRANSFORM = 2;
	static final int COLOUR_INFO_GREEN_TRANSFORM = 1;
	static final int COLOUR_INFO_RED_TRANSFORM = 0;
	/**
	 * Compression codes as read from bits 8 and 9 of an asset header in loadImageData;
	 * unCompressData tests only for COMPRESSION_TYPE_RLE and COMPRESSION_TYPE_NONE.
	 */
	static final int COMPRESSION_TYPE_GZIP = 2;
	static final int COMPRESSION_TYPE_LZMA = 3;
	static final int COMPRESSION_TYPE_NONE = 0;
	static final int COMPRESSION_TYPE_RLE = 1;
	static final boolean DEFAULT_MIDP_IMAGE_FRAMEBUFFER = false;
	static final boolean DEFAULT_USE_MIDP_IMAGE = true;
	/**
	 * Flag bit in the flags passed to createBoxImage that asks for real-time depacking; it stays
	 * off when BoxALMidlet.bInfNoRTDepack is set.
	 */
	static final int DEPACK_THIS_IMAGE_REALTIME = 4;
	/**
	 * Set in a draw flipstate to skip the cull-rectangle test in draw, so the frame is drawn
	 * wherever it lands.
	 */
	static final int DONT_USE_CULL_AREA = 32768;
	/**
	 * Passed as an element number to mean every element. It has the same value as YFLIPABLE, but
	 * the two are read from different arguments.
	 */
	static final int ELEMENT_FLAG_ALL = 16384;
	static final int FLAG_EXTEND_ARRAY_TO_FLIPABLE_VERSIONS = -1;
	static final int FLAG_NO_SPEED_RATING = -1;
	/**
	 * XFLIP, YFLIP, ROTATE180 and ROTATE90 occupy bits 9 to 12 of a flipstate. Masking with
	 * FLIPROTBITMASK (7680) and shifting right by FLIPFLAGSBITSHIFT gives a 0 to 15 index into
	 * midp2_transform_table.
	 */
	static final int FLIPFLAGSBITSHIFT = 9;
	static final int FLIPROTBITMASK = 7680;
	static final int FORCE_FLAT_COLOUR = 128;
	static final int FORCE_USE_MIDP_IMAGE = 64;
	static final int FRAME_BUFFER_ID_SIZE = 10;
	/**
	 * HANDLE_MASK is the sum of the anchor bits HCENTRE (1), VCENTRE (2), RIGHT (8) and BOTTOM
	 * (32), so draw can test for any positional anchor with one AND. HANDLE_MASK_X (9) and
	 * HANDLE_MASK_Y (34) split it per axis.
	 */
	static final int HANDLE_MASK = 43;
	static final int HANDLE_MASK_X = 9;
	static final int HANDLE_MASK_Y = 34;
	static final int HCENTER = 1;
	static final int HCENTRE = 1;
	static final int LEFT = 0;
	static final short MOD_ELEMENT_FLIPABLE = 5;
	static final short MOD_STACK_FREE_ROTATE = 4;
	static final short MOD_STACK_RESCALE = 3;
	static final short MOD_STACK_RESIZE_WH = 2;
	static final short MOD_STACK_XFORM = 1;
	/**
	 * Selects the channel-mixing colour transform in transform_colour instead of per-channel
	 * scaling. The palette cache stores it as the high bit of its alpha key byte.
	 */
	static final int NONE_SIMPLE_RGB = 16;
	static final boolean NO_GRAB_COLOURS = true;
	static final boolean NO_MIDP_IMAGES = false;
	static final boolean NO_NONE_SIMPLE_RGB = false;
	static final boolean NO_ROTATE = true;
	static final boolean NO_RT_DEPACK = false;
	static final boolean NO_STRETCH = false;
	static final boolean ONLY_ONE_PAL_8BIT = false;
	/**
	 * Number of slots in the shared palette cache; initialise allocates both palleteCache_int and
	 * palleteCacheExtendedData with this length.
	 */
	static final int PALLETE_CACHE_SIZE = 32;
	/**
	 * Offsets inside each six-int metadata row of palleteCacheExtendedData: a use stamp, the three
	 * colour transforms, a byte packing alpha with the mixing flag, and the palette number.
	 */
	static final int PAL_CACHE_EX_DATA_ALPHA_AND_FLAG = 4;
	static final int PAL_CACHE_EX_DATA_BLUE = 3;
	static final int PAL_CACHE_EX_DATA_GREEN = 2;
	static final int PAL_CACHE_EX_DATA_PAL_NUM = 5;
	static final int PAL_CACHE_EX_DATA_RED = 1;
	static final int PAL_CACHE_EX_DATA_SIZE = 6;
	static final int PAL_CACHE_EX_DATA_WHEN_USED = 0;
	static final int PASS_TO_BLUE = 32;
	static final int PASS_TO_GREEN = 8192;
	static final int PASS_TO_RED = 2097152;
	static final int PI = 3217;
	static final int RIGHT = 8;
	static final int RLE_4BIT = 1;
	static final int ROTATE180 = 2048;
	static final int ROTATE270 = 6144;
	static final int ROTATE90 = 4096;
	static final int SIZE_OF_BOXIMAGE_BOOLS = 14;
	static final int SIZE_OF_BOXIMAGE_INFO = 12;
	/**
	 * Bit 30 of a draw flipstate. When set, draw skips the anchor offset and takes the pixel-array
	 * path even for images drawn through MIDP Images.
	 */
	static final int SPECIAL_DRAW_FLAG_FILLING_MIDPIMAGE = 1073741824;
	/**
	 * Speed ratings compared in createBoxImage. 112 and above forces MIDP Images and below 80
	 * turns on real-time depacking. Within that range, 48 and above uses the suggested number of
	 * frame buffers, while 24 to 47 uses a quarter of it.
	 */
	static final int SPEED_RATING_THRESHOLD_FOR_FORCE_MIDP_IMAGES = 112;
	static final int SPEED_RATING_THRESHOLD_RT_DEPACK_USE_ANY_BUFFER = 24;
	static final int SPEED_RATING_THRESHOLD_RT_DEPACK_USE_SUGGESTED_BUFFER = 48;
	static final int SPEED_RATING_THRESHOLD_TO_TURN_ON_RT_DEPACK = 80;
	static final int SQRT_TAB_SIZE = 1024;
	static final int TARGET_IS_NOT_SCREEN = 32768;
	static final int TOP = 0;
	static final int TOPLEFT = 0;
	/**
	 * These values match the javax.microedition.lcdui.game.Sprite transform constants that
	 * Graphics.drawRegion takes; midp2_transform_table maps the flip bits onto them.
	 */
	static final int TRANS_MIRROR = 2;
	static final int TRANS_MIRROR_ROT180 = 1;
	static final int TRANS_MIRROR_ROT270 = 4;
	static final int TRANS_MIRROR_ROT90 = 7;
	static final int TRANS_ROT180 = 3;
	static final int TRANS_ROT270 = 6;
	static final int TRANS_ROT90 = 5;
	static final boolean USE_ARRAYCOPY = true;
	static final boolean USE_INTERPOLATION = true;
	static final boolean USE_RLE_OPTIMISED = true;
	static final int VCENTER = 2;
	static final int VCENTRE = 2;
	/**
	 * XYFLIP (1536) is XFLIP plus YFLIP. XYFLIPABLE (24576) is likewise XFLIPABLE plus YFLIPABLE,
	 * so a test of flags & XYFLIPABLE is true when either of those two bits is set.
	 */
	static final int XFLIP = 512;
	static final int XFLIPABLE = 8192;
	static final int XYFLIP = 1536;
	static final int XYFLIPABLE = 24576;
	static final int YFLIP = 1024;
	static final int YFLIPABLE = 16384;

	static short[] grabbed_col_spots_static;
	static int[] grabbed_cols;
	private static byte[] lastColourForThisPallete;
	/**
	 * Metadata row per palette cache slot, laid out by the PAL_CACHE_EX_DATA_ offsets; a null row
	 * marks a free slot.
	 */
	static int[][] palleteCacheExtendedData;
	/**
	 * ARGB palettes held in the cache, at the same slot index as their metadata row.
	 */
	static int[][] palleteCache_int;
	/**
	 * Maps the 4-bit flip index to a drawRegion transform. XFLIP gives index 1 and TRANS_MIRROR
	 * (2), XFLIP with ROTATE90 gives index 9 and TRANS_MIRROR_ROT90 (7), and ROTATE180 alone gives
	 * index 4 and TRANS_ROT180 (3).
	 */
	static final int[] midp2_transform_table = {0, 2, 1, 3, 3, 1, 2, 0, 5, 7, 4, 6, 6, 4, 7, 5};

	static final void SYSOUT(final String str)
	{
	}

	static final void garbCollect()
	{
		BoxALApplication.gc();
	}

	/******************************************/
	/*** BoxImage instance-specific fields  ***/
	/******************************************/

	int originalResourceNumber;
	/**
	 * Frame sizes. Uniform images hold one width and height pair shared by all frames, others a
	 * pair per frame, followed by the grid cell size when the header sets that flag. reScale in
	 * real-time mode may grow the array with a mirrored backup of the original pairs.
	 */
	private short[] element_xy_sizes = null;
	/**
	 * ARGB pixels per frame for images decoded at load. finalise appends the pre-flipped copies
	 * and, for plain MIDP images, drops the arrays after building Images.
	 */
	private int[][] pixelData_int = null;
	/**
	 * Frame buffers of a real-time image. Each holds the pixels of one depacked frame, then a use
	 * stamp, then FRAME_BUFFER_ID_SIZE id words naming what it holds.
	 */
	private int[][] framebuffer_int = null;
	/**
	 * Either one Image per frame for plain MIDP images, or one Image per frame buffer when
	 * real-time frames are buffered as Images.
	 */
	private Image[] midpimage = null;

	/**
	 * Red, green, blue and alpha transform values for this image, where 256 leaves a channel as it
	 * is. Real-time images apply them to the palette at each depack.
	 */
	private int[] colour_mod_info = null;
	private short[] homage_info = new short[SIZE_OF_BOXIMAGE_INFO];
	private boolean[] homage_bools = new boolean[SIZE_OF_BOXIMAGE_BOOLS];
	/**
	 * Pending edits for real-time depacked images, one short array each: XFORM {type, element,
	 * flags}; RESIZE_WH {type, element, width, height, width and height when queued, a pair per
	 * element when all are resized}; RESCALE
	 * {type, element, x, y}; FREE_ROTATE {type, element, angle >> 4, centreX, centreY}; FLIPABLE
	 * {type, element, flags}.
	 */
	short[][] modification_stack = null;
	/**
	 * Set when the asset type is -2. Such images skip loading and report zero for every size, so
	 * draw returns at once.
	 */
	public boolean is_empty = false;

	Object myObject = null;

	/*************************************************/
	/*** BoxImage / BoxAssetLoader static variables***/
	/*************************************************/

	private static byte[][] encodedDataForThisImageBuffer = null;
	/**
	 * Shared scratch array that real-time frames without a dedicated buffer are depacked into.
	 * Every image uses the same array, so its contents are only valid until the next depack.
	 */
	private static int[] genericDepackBuffer_int = null;
	/**
	 * Length of genericDepackBuffer_int; the array is only replaced when a larger one is asked
	 * for.
	 */
	private static int sizeOfCurrentGenericDepackBuffer = -1;

	/**
	 * Slots for external resources, sized by maxNumberOfExternalResources when initialise runs.
	 */
	private static byte[][] externalResourceCache = null;
	/**
	 * Must be set through allowExternalResources before initialise, which uses it to size every
	 * per-resource table.
	 */
	private static int maxNumberOfExternalResources = 0;

	/**
	 * Per resource, a byte table that maps the 4-bit codes of low bit depth images to global
	 * palette indexes.
	 */
	private static byte[][] localPalleteBuffer = null;
	/**
	 * Records whether the last load of a resource allocated its local palette buffer, so
	 * createBoxImage frees only buffers it created itself.
	 */
	private static boolean[] localPalleteBufferIsNew = null;

	/**
	 * File offset of each palette's colour data, worked out by initialise.
	 */
	private static short[] pointerToThisPallete = null;

	/**
	 * Default 128; initialise replaces it only when given a non-negative value.
	 */
	private static int globalSpeedRating = 128;

	/**
	 * Per resource, the raw anchor bytes: two signed bytes per anchor, or three bytes per anchor
	 * when the 12-bit flag is set.
	 */
	static byte[][] anchorData = null;
	/**
	 * Per resource and frame, where the encoded pixel data of that frame begins, counted from the
	 * start of whichever buffer draw or loadImageData reads from.
	 */
	private static int[][] adrOfSourceFrameData = null;
	/**
	 * Per resource, the distance in bytes from the start of the asset to its pixel data, added
	 * when frames are read straight from the file buffer.
	 */
	private static short[] offsetTopixelData = null;
	private static boolean grab_cols_next = false;

	/********************************************/
	/********  Rendering Engine static variables ************/
	/********************************************/

	static int canvasWidth = 480;
	/**
	 * Canvas size used by resetCullArea; initScreenArea changes it without touching the current
	 * cull rectangle.
	 */
	static int canvasHeight = 800;

	/**
	 * Scratch id filled by get_depack_image_id and copied into a frame buffer straight away. It is
	 * shared, so each call overwrites the last result.
	 */
	static short[] temp_frame_buffer_id = new short[FRAME_BUFFER_ID_SIZE];
	/**
	 * Colour transform set by modColoursAtLoad and taken by the next createBoxImage call, which
	 * then clears it so it applies to one image only.
	 */
	static int[] colour_mod_info_at_load = null;

	/**
	 * Cull rectangle in screen coordinates. A frame is drawn when its box reaches past the minimum
	 * and starts before the maximum on both axes.
	 */
	static int cullXMin = 0;
	static int cullYMin = 0;
	static int cullXMax = 480;
	static int cullYMax = 800;

	/**
	 * Set by get_dedicated_frame_buffer: false when a buffer already holds the requested frame,
	 * which lets draw skip depacking.
	 */
	static boolean overwrite_buffer = true;

	// -1 unless the last palette lookup used a cache slot other than the hint it was given
	static int newPalCacheHint = -1;
	/**
	 * Use stamp source for the palette cache. It is a byte, so getPalleteCacheCounter rescales all
	 * stamps before it passes 127.
	 */
	static byte palleteCacheCounter = 0;

	/**
	 * Fixed bytes copied as they are by makepng; its first 44 entries start every output.
	 */
	private static final byte[] pnghdr = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 8, 0,
			0, 0, 8, 8, 3, 0, 0, 0, -13, -47, 78, -71, 0, 0, 0, 90, 80, 76, 84, 69, -127, 0, -127};
	/**
	 * Fixed bytes copied by makepng: entries 0 to 12 follow the palette checksum and entries 13 to
	 * 24 close the output.
	 */
	private static final byte[] pngftr = {0, 0, 0, 1, 116, 82, 78, 83, 0, 64, -26, -40, 102, 0, 0, 0, 0, 73, 69, 78, 68,
			-82, 66, 96, -126};
	/**
	 * Twelve angle steps for the twelve iterations of cordic(). They are in units eight times
	 * finer than the 92160-per-quarter-turn angles used elsewhere, since cordic compares against
	 * its input shifted left by 3, so the first entry is an eighth of a turn.
	 */
	static int[] cordicAngles = {368640, 217620, 114985, 58368, 29297, 14663, 7333, 3667, 1833, 917, 458, 229};
	/**
	 * Sine and square root tables, built on first use by sin and sqrt.
	 */
	static int[] fp_sintab = null;
	static int[] fp_sqrttab = null;

	/********************************************/
	/********   Image creation   **********/
	/********************************************/

	static BoxImage CreateImage(int resourceNumber)
	{
		return createBoxImage(resourceNumber);
	}

	static BoxImage createBoxImage(int resourceNumber)
	{
		return createBoxImage(resourceNumber, 0, -1, -1);
	}

	static BoxImage createBoxImage(int resourceNumber, int flags)
	{
		return createBoxImage(resourceNumber, flags, -1, -1);
	}

	static BoxImage createBoxImage(int resourceNumber, int flags, int speedRating)
	{
		return createBoxImage(resourceNumber, flags, speedRating, -1);
	}

	/**
	 * A speed rating and frame buffer count of -1 let createBoxImage decide: no rating-based
	 * choices are made, and the buffer count becomes a quarter of the frames.
	 */
	static BoxImage createBoxImage(int resourceNumber, int flags, int speedRating, int frameBuffers)
	{
		return createBoxImage(resourceNumber, flags, speedRating, frameBuffers, null);
	}

	/**
	 * Sets up flags, loads the frames, applies the load-time flip flags and sizes any frame
	 * buffers. Any exception is caught, so the caller may get a partly built image rather than an
	 * error.
	 */
	private static BoxImage createBoxImage(int originalResourceNumber, int flags, int speedRating, int frameBuffers, byte[] data)
	{
		boolean useAnyBuffer = false;
		BoxALApplication.gc();
		BoxImage image = new BoxImage();
		// Takes the colour transform left by modColoursAtLoad and clears it, so it is applied to
		// this image only.
		image.colour_mod_info = colour_mod_info_at_load;
		colour_mod_info_at_load = null;
		try
		{
			image.homage_bools[BOXIMAGE_BOOLS_IS_EXTERNAL_RESOURCE] = false;
			image.homage_info[BOXIMAGE_INFO_LOCAL_SPEED_RATING] = (short) speedRating;
			image.homage_info[BOXIMAGE_INFO_FLAGS_APPLIED] = (short) flags;
			if ((flags & DEPACK_THIS_IMAGE_REALTIME) > 0 && !BoxALMidlet.bInfNoRTDepack)
			{
				image.homage_bools[BOXIMAGE_BOOLS_RTD] = true;
			}
			// An asset type of -2 marks an empty image. It is returned without loading, and every
			// size getter then reports 0.
			image.is_empty = BoxALApplication.getAssetType(originalResourceNumber) == -2;
			image.originalResourceNumber = originalResourceNumber;
			boolean useMidpImage = BoxALMidlet.bInfUseMIDPImage || (flags & FORCE_USE_MIDP_IMAGE) > 0;
			boolean useSuggestedBuffer = false;
			// Worked ratings: 120 forces MIDP Images and 100 changes nothing. 60 turns on
			// real-time depacking with the suggested buffer count, 30 uses a quarter of it (at
			// least one), and 10 depacks into the shared generic buffer at every draw.
			if (speedRating >= 0)
			{
				int ratedSpeed = globalSpeedRating * speedRating;
				if (!BoxALMidlet.bInfNoMIDPImages && speedRating >= SPEED_RATING_THRESHOLD_FOR_FORCE_MIDP_IMAGES)
				{
					useMidpImage = true;
				}
				if (!BoxALMidlet.bInfNoRTDepack && speedRating < SPEED_RATING_THRESHOLD_TO_TURN_ON_RT_DEPACK)
				{
					image.homage_bools[BOXIMAGE_BOOLS_RTD] = true;
					if (speedRating >= SPEED_RATING_THRESHOLD_RT_DEPACK_USE_SUGGESTED_BUFFER)
					{
						useSuggestedBuffer = true;
					}
					else if (speedRating >= SPEED_RATING_THRESHOLD_RT_DEPACK_USE_ANY_BUFFER)
					{
						useAnyBuffer = true;
					}
				}
			}
			if (useMidpImage)
			{
				image.homage_bools[BOXIMAGE_BOOLS_PLAIN_MIDPI] = true;
			}
			if (!image.is_empty)
			{
				// Loading must come first, because transform reads frame sizes and, for decoded
				// images, the pixel arrays that loadImageData fills; for real-time images
				// transform only queues the flags.
				image.loadImageData();
				image.transform(flags);
				if (frameBuffers == -1)
				{
					// With the default of -1 the suggested count is a quarter of the frames. For
					// example, 10 frames give 2, and the any-buffer path then takes a quarter of
					// that, 0, raised to 1.
					frameBuffers = image.getElementCount() >> 2;
				}
				if (useSuggestedBuffer)
				{
					image.setFrameBuffer(frameBuffers);
				}
				if (useAnyBuffer)
				{
					int quarter = frameBuffers >> 2;
					image.setFrameBuffer(quarter >= 1 ? quarter : 1);
				}
				// Decoded images had the colour transform applied through the palette during
				// loading, so they no longer need it; real-time images keep it for each depack.
				if (!image.homage_bools[BOXIMAGE_BOOLS_RTD])
				{
					image.colour_mod_info = null;
				}
				BoxALApplication.gc();
				// Real-time images read the local palette at every draw and draw nothing without
				// it. So only decoded images drop it, and only when this load created it.
				if (!image.homage_bools[BOXIMAGE_BOOLS_RTD] && localPalleteBufferIsNew[image.originalResourceNumber])
				{
					localPalleteBuffer[image.originalResourceNumber] = null;
				}
			}
		}
		catch (Exception e)
		{
		}
		return image;
	}

	static BoxImage createBoxImage(byte[] data)
	{
		return createBoxImage(data, 0, -1, -1);
	}

	static BoxImage createBoxImage(byte[] data, int flags)
	{
		return createBoxImage(data, flags, -1, -1);
	}

	static BoxImage createBoxImage(byte[] data, int flags, int speedRating)
	{
		return createBoxImage(data, flags, speedRating, -1);
	}

	static BoxImage createBoxImage(byte[] data, int flags, int speedRating, int frameBuffers)
	{
		return createBoxImage(-1, flags, speedRating, frameBuffers, data);
	}

	static BoxImage createBoxImageFromData(byte[] data, int flags, int speedRating, int frameBuffers)
	{
		return createBoxImage(data, flags, speedRating, frameBuffers);
	}

	/**
	 * Must run before initialise, which sizes the per-resource tables as the asset count plus this
	 * number.
	 */
	static void allowExternalResources(int maxNumberOfExternalResources)
	{
		BoxImage.maxNumberOfExternalResources = maxNumberOfExternalResources;
	}

	static void debug(String message)
	{
		BoxALApplication.DebugOut(6, message);
	}

	static void destroyAllExternalResources()
	{
		for (int i = 0; i < maxNumberOfExternalResources; i++)
		{
			externalResourceCache[i] = null;
		}
		kill_realtime_depack_buffer();
	}

	/**
	 * The next real-time draw without a frame buffer reallocates the array at the size it needs.
	 */
	static void disposeGenericBuffer()
	{
		if (!BoxALMidlet.bInfNoRTDepack)
		{
			genericDepackBuffer_int = null;
			BoxALApplication.gc();
		}
	}

	/**
	 * Drops the kept encoded data of one resource. Real-time images of it that read from that
	 * buffer then return from draw without drawing.
	 */
	static void disposePackedBuffer(int resourceNumber)
	{
		if (!BoxALMidlet.bInfNoRTDepack)
		{
			encodedDataForThisImageBuffer[resourceNumber] = null;
			BoxALApplication.gc();
		}
	}

	static void kill_realtime_depack_buffer()
	{
		disposeGenericBuffer();
	}

	static void drawimage(Graphics g, BoxImage image, int x, int y, int flipstate)
	{
		image.draw(g, x, y, flipstate);
	}

	static void finaliseTheseBoxImages(BoxImage[] images)
	{
		finaliseTheseBoxImages(images, 0, images.length - 1);
	}

	/**
	 * first and last are both inclusive; null entries are skipped.
	 */
	static void finaliseTheseBoxImages(BoxImage[] images, int first, int last)
	{
		for (; first <= last; first++)
		{
			if (images[first] != null)
			{
				images[first].finalise();
			}
		}
	}

	/**
	 * Reuses the shared buffer when it is long enough and replaces it otherwise, so it may be
	 * longer than size. Returns null when real-time depacking is off.
	 */
	private static int[] getGenericDepackBuffer_int(int size)
	{
		if (!BoxALMidlet.bInfNoRTDepack)
		{
			if (genericDepackBuffer_int == null || sizeOfCurrentGenericDepackBuffer < size)
			{
				genericDepackBuffer_int = new int[size];
				sizeOfCurrentGenericDepackBuffer = size;
			}
			return genericDepackBuffer_int;
		}
		return null;
	}

	/**
	 * Rounds a fixed-point value with shift fractional bits to the nearest whole number, clamped
	 * to max when max is positive. For example, value 384 with shift 8 (1.5) gives (128 + 384) >>
	 * 8 = 2.
	 */
	static int getRoundedFixedPointValue(int value, int max, int shift)
	{
		int rounded = (1 << shift - 1) + value >> shift;
		return rounded > max && max > 0 ? max : rounded;
	}

	static void initialise(String assetFile)
	{
		initialise(assetFile, -1);
	}

	/**
	 * Reads the palette table of the asset file and allocates every per-resource table, so it must
	 * run before any image is created. allowExternalResources must be called first for external
	 * slots to exist.
	 */
	static void initialise(String assetFile, int globalSpeedRating)
	{
		if (globalSpeedRating >= 0)
		{
			BoxImage.globalSpeedRating = globalSpeedRating;
		}
		BoxALApplication.initialiseAssetManager(assetFile);
		// The palette count bytes start after the asset table, four bytes per asset plus a
		// six-byte header.
		BoxALApplication.disopen(BoxALApplication.numberOfAssets * 4 + 6);
		lastColourForThisPallete = new byte[BoxALApplication.numberOfPalettes];
		pointerToThisPallete = new short[BoxALApplication.numberOfPalettes];
		BoxALApplication.disread(lastColourForThisPallete);
		int tableStart = (BoxALApplication.numberOfAssets << 2) + 6;
		int pointer = BoxALApplication.numberOfPalettes + tableStart;
		for (int p = 0; p < BoxALApplication.numberOfPalettes; p++)
		{
			// Each count byte is stored minus one, so the unsigned value plus one is the colour
			// count used by get_palette_int. A byte of 16 gives 16 entries: entry 0 is transparent
			// and 15 colours take two bytes each, so the next palette starts 30 bytes later. A
			// byte of 0 wraps to 255 and gives 256 entries.
			lastColourForThisPallete[p]--;
			pointerToThisPallete[p] = (short) pointer;
			pointer += BoxALApplication.makeUnsignedByte(lastColourForThisPallete[p]) << 1;
		}
		// Tables are indexed by resource number, with external resources numbered after the file's
		// own assets.
		int slots = BoxALApplication.numberOfAssets + maxNumberOfExternalResources;
		localPalleteBuffer = new byte[slots][];
		localPalleteBufferIsNew = new boolean[slots];
		encodedDataForThisImageBuffer = new byte[slots][];
		anchorData = new byte[slots][];
		adrOfSourceFrameData = new int[slots][];
		offsetTopixelData = new short[slots];
		externalResourceCache = new byte[maxNumberOfExternalResources][];
		BoxALApplication.disclose();
		palleteCache_int = new int[PALLETE_CACHE_SIZE][];
		palleteCacheExtendedData = new int[PALLETE_CACHE_SIZE][];
	}

	static void initialize(String assetFile)
	{
		initialise(assetFile, -1);
	}

	static void initialize(String assetFile, int globalSpeedRating)
	{
		initialise(assetFile, globalSpeedRating);
	}

	static void modColoursAtLoad(int red, int green, int blue)
	{
		modColoursAtLoad(red, green, blue, 256);
	}

	/**
	 * Values are in 256ths, so 256 leaves a channel unchanged; the array is handed to the next
	 * image created.
	 */
	static void modColoursAtLoad(int red, int green, int blue, int alpha)
	{
		colour_mod_info_at_load = new int[4];
		colour_mod_info_at_load[0] = red;
		colour_mod_info_at_load[1] = green;
		colour_mod_info_at_load[2] = blue;
		colour_mod_info_at_load[3] = alpha;
	}

	static void modColoursAtLoad(int red, int green, int blue, int alpha, int flags)
	{
		modColoursAtLoad(red, green, blue, alpha);
	}

	/**
	 * Even nibble indexes take the low half of a byte and odd ones the high half: for byte 0xA3,
	 * index 0 gives 3 and index 1 gives 10. Adding 256 turns the signed byte positive before the
	 * shift.
	 */
	static byte read_nibble(byte[] data, int offset, int nibbleIndex)
	{
		return (nibbleIndex & 1) == 0 ? (byte) (data[(nibbleIndex >> 1) + offset] & 0xf) : (byte) (data[(nibbleIndex >> 1) + offset] + 256 >> 4 & 0xf);
	}

	static void resetCullArea()
	{
		cullXMin = 0;
		cullYMin = 0;
		cullXMax = canvasWidth;
		cullYMax = canvasHeight;
	}

	static void setCullArea(int cullXMin, int cullYMin, int cullXMax, int cullYMax)
	{
		BoxImage.cullXMin = cullXMin;
		BoxImage.cullYMin = cullYMin;
		BoxImage.cullXMax = cullXMax;
		BoxImage.cullYMax = cullYMax;
	}

	static void set_grab_col_spots(short[] spots)
	{
	}

	/********************************************/
	/********   PNG image building   **********/
	/********************************************/

	private static Image createRGBImage(int[] pixels, int width, int height)
	{
		return createRGBImage_withflip(pixels, width, height, 0);
	}

	private static Image createRGBImage(int[] pixels, int width, int height, boolean alpha)
	{
		return createRGBImage_withflip(pixels, width, height, 0);
	}

	private static Image createRGBImage(short[] pixels, int width, int height)
	{
		return createRGBImage_withflip(pixels, width, height, 0);
	}

	private static Image createRGBImage(short[] pixels, int width, int height, boolean alpha)
	{
		return createRGBImage_withflip(pixels, width, height, 0);
	}

	private static Image createRGBImageStacked(short[][] frames, short[] widths, short[] heights, int width, int count, boolean alpha)
	{
		return createRGBImageStacked_withflip(frames, widths, heights, width, count, 0);
	}

	// stacks the frames vertically into one picture of the given width
	private static Image createRGBImageStacked_withflip(short[][] frames, short[] widths, short[] heights, int width, int count, int flip)
	{
		// The stacked picture is as tall as all frames together and as wide as the width argument.
		int totalHeight = 0;
		for (int f = 0; f < count; f++)
		{
			totalHeight = heights[f] + totalHeight;
		}
		short[] stacked = new short[totalHeight * width];
		int out = 0;
		for (int f = 0; f < count; f++)
		{
			int src = 0;
			for (int row = 0; row < heights[f]; row++)
			{
				for (int col = 0; col < widths[f]; col++)
				{
					stacked[out++] = frames[f][src++];
				}
				// Rows of frames narrower than width are padded with the zeros the new array
				// starts with; for example, a frame 6 wide in a width of 10 leaves four zero
				// entries after each row.
				out = width - widths[f] + out;
			}
		}
		return createRGBImage_withflip(stacked, width, totalHeight, flip);
	}

	/**
	 * Converts ARGB pixels to 16-bit values holding the top four bits of alpha, red, green and
	 * blue, then builds the Image from those; 0xFF804020 becomes 0xF842. Exceptions are caught and
	 * give null.
	 */
	private static Image createRGBImage_withflip(int[] pixels, int width, int height, int flip)
	{
		Image image;
		try
		{
			short[] pixels4444 = new short[pixels.length];
			for (int i = 0; i < pixels4444.length; i++)
			{
				int blue = pixels[i] >> 4;
				int green = blue >> 8;
				int red = green >> 8;
				pixels4444[i] = (short) ((red >> 8 & 0xf) << 12 | (red & 0xf) << 8 | (green & 0xf) << 4 | blue & 0xf);
			}
			image = createRGBImage_withflip(pixels4444, width, height, 0);
		}
		catch (Exception e)
		{
			System.out.println("exception trying to make png " + e);
			if (pixels == null)
			{
				System.out.println("pixdata_int==null");
			}
			e.printStackTrace();
			image = null;
		}
		return image;
	}

	/**
	 * Builds an indexed image from 16-bit pixels. It reduces the colour count until the palette
	 * fits, maps each pixel to a palette index, and hands the indexes and expanded colours to
	 * makepng. The pixel array is modified in place.
	 */
	private static Image createRGBImage_withflip(short[] pixels, int width, int height, int flip)
	{
		// ROTATE180 is turned into an X and a Y flip: the XOR clears the ROTATE180 bit and toggles
		// both flip bits.
		if ((flip & ROTATE180) > 0)
		{
			flip ^= XFLIP | YFLIP | ROTATE180;
		}
		int channel = 0;
		int bit = 0;
		// Room for the count in entry 0 and up to 141 further entries, matching the limit of 142
		// passed to getRGBpalentries.
		short[] palette = new short[143];
		do
		{
			getRGBpalentries(pixels, palette, 142);
			if (palette[0] < 0)
			{
				// too many colours: drop the lowest bit of a channel and try again
				if (bit > 3)
				{
					return fakeimage();
				}
				// Each pass drops one bit of one channel, cycling blue, green, red. The first
				// passes clear masks 1, 16 and 256, then 2, 32 and 512, and so on; after bit 3 of
				// red the image is replaced by fakeimage.
				int dropBit = 1 << (channel << 2) + bit;
				if (++channel > 2)
				{
					channel = 0;
					bit++;
				}
				int keepMask = dropBit ^ 0xffff;
				for (int i = 0; i < pixels.length; i++)
				{
					pixels[i] &= keepMask;
				}
			}
		}
		while (palette[0] < 0);
		byte[] indices = new byte[width * height];
		int out = 0;
		short colours = palette[0];
		int outputHeight = height;
		int outputWidth = width;
		for (int line = 0; line < height; line++)
		{
			int srcRow = (flip & YFLIP) > 0 ? height - 1 - line : line;
			int across = 0;
			while (across < width)
			{
				int srcColumn = (flip & XFLIP) > 0 ? width - 1 - across : across;
				if ((flip & ROTATE90) > 0)
				{
					outputHeight = width;
					outputWidth = height;
				}
				else
				{
					int swap = srcColumn;
					srcColumn = srcRow;
					srcRow = swap;
				}
				int index = srcColumn * outputWidth + srcRow;
				int entry = 0;
				do
				{
					entry++;
					// Pixels whose top bit is clear, meaning an alpha nibble below 8, become 4095,
					// which is written as index 0.
					if (pixels[index] >= 0)
					{
						pixels[index] = 4095;
					}
				}
				while (pixels[index] != palette[entry] && pixels[index] != 4095);
				if (pixels[index] == 4095)
				{
					entry = 0;
				}
				indices[out++] = BoxALApplication.makeSignedByte(entry);
				across++;
				srcRow = srcColumn;
			}
		}
		// Each 4-bit channel is expanded to 8 bits by multiplying by 17, so 0xF gives 255 and 0x8
		// gives 136; the colours are written in the same order as the indexes chosen above.
		byte[] rgb = new byte[(colours - 1) * 3];
		int o = 0;
		for (int p = 1; p < colours; p++)
		{
			int colour = palette[p];
			if (colour < 0)
			{
				colour += 65536;
			}
			rgb[o++] = BoxALApplication.makeSignedByte(((colour & 0xf00) >> 8) * 17);
			rgb[o++] = BoxALApplication.makeSignedByte(((colour & 0xf0) >> 4) * 17);
			rgb[o++] = BoxALApplication.makeSignedByte((colour & 0xf) * 17);
		}
		return makepng(indices, rgb, outputWidth, outputHeight);
	}

	// collects the distinct colours into palette[1..]; palette[0] gets the count or -1 when more than max
	static void getRGBpalentries(short[] pixels, short[] palette, int max)
	{
		// Entry 1 starts as the marker 4095, and every pixel with a clear top bit is rewritten to
		// 4095 in place, so all such pixels share that entry.
		palette[1] = 4095;
		int i = 0;
		int count = 1;
		do
		{
			if (pixels[i] >= 0)
			{
				pixels[i] = 4095;
			}
			int p = 0;
			int found = -1;
			do
			{
				p++;
				if (palette[p] == pixels[i])
				{
					found = p;
				}
			}
			while (p < count && found < 0);
			if (found < 0)
			{
				// count is the last filled entry, and reaching max means no room is left. The
				// pixels keep the changes made so far.
				if (++count >= max)
				{
					palette[0] = -1;
					return;
				}
				palette[count] = pixels[i];
			}
			i++;
		}
		while (i < pixels.length);
		palette[0] = (short) count;
		// Shifts out the marker so entries 1 to count - 1 hold the opaque colours found, in order
		// of first appearance; palette[0] is count, one more than their number.
		System.arraycopy(palette, 2, palette, 1, count - 1);
	}

	/**
	 * A blank 16 by 16 mutable Image stands in when the colours can't be reduced far enough or
	 * building the PNG throws.
	 */
	private static Image fakeimage()
	{
		BoxALApplication.gc();
		return Image.createImage(16, 16);
	}

	// builds an indexed PNG in memory using a fixed-Huffman deflate stream
	private static Image makepng(byte[] pixels, byte[] rgb, int width, int height)
	{
		byte[] adler = new byte[4];
		long[] crcTable = new long[256];
		// Builds the standard CRC-32 table (reflected polynomial 0xEDB88320) used for the three
		// chunk checksums below.
		for (int n = 0; n < 256; n++)
		{
			long c = n;
			for (int k = 0; k < 8; k++)
			{
				if ((1L & c) == 1L)
				{
					c = c >> 1 ^ 0xedb88320L;
				}
				else
				{
					c >>= 1;
				}
			}
			crcTable[n] = c;
		}
		for (int n = 0; n < 256; n++)
		{
			long c = crcTable[n];
			long high = c - (0xffffL & c) >> 16;
		}
		int colours = rgb.length / 3;
		// Room for the pixel and palette bytes plus a quarter, and 512 bytes for the fixed parts.
		byte[] png = new byte[((pixels.length + rgb.length * 3) * 5 >> 2) + 512];
		for (int i = 0; i < 44; i++)
		{
			png[i] = pnghdr[i];
		}
		int src = 0;
		int out = 44;
		// Palette colours follow the 44 fixed bytes, three bytes each.
		for (int c = 1; c <= colours; c++)
		{
			png[out++] = rgb[src++];
			png[out++] = rgb[src++];
			png[out++] = rgb[src++];
		}
		short w = (short) width;
		short h = (short) height;
		int plteEnd = out - 1;
		// The chunk length, written big-endian into bytes 35 and 36, counts three bytes more than
		// the colours written here. For example, 140 colours give 423, stored as 1 and -89.
		int plteLength = colours * 3 + 3;
		int low = plteLength & 0xff;
		int high = plteLength - low;
		png[36] = (byte) (low > 127 ? low - 256 : low);
		png[35] = (byte) (high >> 8);
		long crc = 4294967295L;
		// CRC over bytes 37 up to the last palette byte, stored big-endian right after them.
		for (int p = 37; p <= plteEnd; p++)
		{
			int b = png[p];
			if (b < 0)
			{
				b += 256;
			}
			crc = crc >> 8 ^ crcTable[b ^ (int) (0xffL & crc)];
		}
		long value = crc & 0xffffffffL ^ 0xffffffffL;
		png[out + 3] = (byte) value;
		png[out + 2] = (byte) (value >> 8);
		png[out + 1] = (byte) (value >> 16);
		png[out] = (byte) (value >> 24);
		int pos = out + 4;
		for (int k = 0; k < 13; k++)
		{
			png[pos] = pngftr[k];
			pos++;
		}
		short idatStart = (short) pos;
		int widthLow = w & 0xff;
		Image image;
		try
		{
			// Width and height go in big-endian at bytes 18-19 and 22-23, using only their low 16
			// bits. The CRC of bytes 12 to 28 is then stored in bytes 29 to 32.
			png[19] = BoxALApplication.makeSignedByte(widthLow);
			png[18] = BoxALApplication.makeSignedByte(w >> 8);
			png[23] = BoxALApplication.makeSignedByte(h & 0xff);
			png[22] = BoxALApplication.makeSignedByte(h >> 8);
			long ihdrCrc = 4294967295L;
			for (int p = 12; p <= 28; p++)
			{
				int b = png[p];
				if (b < 0)
				{
					b += 256;
				}
				ihdrCrc = ihdrCrc >> 8 ^ crcTable[b ^ (int) (0xffL & ihdrCrc)];
			}
			long ihdrValue = ihdrCrc & 0xffffffffL ^ 0xffffffffL;
			png[32] = (byte) ihdrValue;
			png[31] = (byte) (ihdrValue >> 8);
			png[30] = (byte) (ihdrValue >> 16);
			png[29] = (byte) (ihdrValue >> 24);
			png[idatStart] = 0;
			int p = idatStart + 1;
			// The deflate output takes exactly one byte per scanline byte (a filter byte plus w
			// indexes). Add two zlib header bytes, one byte of carried bits, one zero byte and
			// four Adler-32 bytes, giving (w + 1) * h + 8.
			int dataLength = (w + 1) * h + 8;
			png[p++] = (byte) (dataLength >> 16);
			png[p++] = (byte) (dataLength >> 8);
			png[p++] = (byte) dataLength;
			int typeStart = p;
			// The CRC of this chunk later runs from these four bytes to the end of the Adler-32
			// value.
			png[typeStart] = 73;
			png[typeStart + 1] = 68;
			png[typeStart + 2] = 65;
			png[typeStart + 3] = 84;
			int zlibStart = typeStart + 4;
			int pixelCount = 0;
			int rawStart = zlibStart + 4;
			int srcPixel = 0;
			int raw = rawStart;
			// raw scanlines, only used for the adler checksum
			for (int row = 0; row < h; row++)
			{
				png[raw] = 0;
				raw++;
				for (int col = 0; col < w; col++)
				{
					int v = pixels[srcPixel++];
					pixelCount++;
					if (v < 0)
					{
						v += 256;
					}
					// Indexes above 143 are written as 0, because the fixed Huffman code gives
					// literals 0 to 143 eight-bit codes and the encoder below only handles
					// eight-bit codes.
					if (v > 143)
					{
						v = 0;
					}
					png[raw++] = BoxALApplication.makeSignedByte(v);
				}
			}
			// Adler-32 over the raw scanlines, modulo 65521. It has to be computed before the
			// encoder runs, because the compressed bytes are written from two bytes earlier and
			// overwrite this raw copy as they go.
			int a = 1;
			int b = 0;
			for (int k = rawStart; k < raw; k++)
			{
				int v = png[k];
				if (v < 0)
				{
					v += 256;
				}
				a = (v + a) % 65521;
				b = (b + a) % 65521;
			}
			adler[0] = (byte) (b - b % 256 >> 8);
			adler[1] = (byte) (b % 256);
			adler[2] = (byte) (a - a % 256 >> 8);
			adler[3] = (byte) (a % 256);
			// zlib header bytes, then the first byte of the single fixed-Huffman block, whose low
			// three bits (3) mark it as final with fixed codes.
			png[zlibStart] = 120;
			png[zlibStart + 1] = -38;
			int z = zlibStart + 2;
			png[z] = 3;
			int compressedSrc = 0;
			for (int row = 0; row < h; row++)
			{
				// Each scanline starts with filter byte 0, whose fixed code 0x30 reversed is 12;
				// shifted past the three bits already in use, it adds 96.
				png[z] += 96;
				z++;
				png[z] = 0;
				for (int col = 0; col < w; col++)
				{
					int v = pixels[compressedSrc++];
					int reversed = 0;
					if (v < 0)
					{
						v += 256;
					}
					if (v > 143)
					{
						v = 0;
					}
					// Literal v has the eight-bit code 0x30 + v. Deflate sends codes most
					// significant bit first into bytes filled from the low end, so the code is
					// bit-reversed before packing.
					v += 48;
					if ((v & 1) == 1)
					{
						reversed = 128;
					}
					if ((v & 2) == 2)
					{
						reversed += 64;
					}
					if ((v & 4) == 4)
					{
						reversed += 32;
					}
					if ((v & 8) == 8)
					{
						reversed += 16;
					}
					if ((v & 0x10) == 16)
					{
						reversed += 8;
					}
					if ((v & 0x20) == 32)
					{
						reversed += 4;
					}
					if ((v & 0x40) == 64)
					{
						reversed += 2;
					}
					if ((v & 0x80) == 128)
					{
						reversed++;
					}
					// The low five reversed bits fill bits 3 to 7 of the current byte and the top
					// three start the next one, so every code moves the output on by one byte. Bit
					// 4 of the five is added as -128 to stay within the signed byte range.
					int low5 = reversed & 0x1f;
					int high3 = reversed - low5 >> 5;
					int bit4 = low5 & 0x10;
					int low4 = low5 - bit4;
					png[z] = (byte) ((low4 << 3) + png[z]);
					if (bit4 == 16)
					{
						png[z] -= 128;
					}
					z++;
					png[z] = (byte) high3;
				}
			}
			// The zero byte after the last carried bits supplies the seven zero bits of the
			// end-of-block code.
			int blockEnd = z + 1;
			png[blockEnd] = 0;
			int o = blockEnd + 1;
			for (int k = 0; k < 4; k++)
			{
				png[o] = adler[k];
				o++;
			}
			int last = o - 1;
			// CRC over the chunk type, zlib data and Adler-32 value, stored big-endian after them
			// and followed by the twelve closing bytes.
			long idatCrc = 4294967295L;
			for (; typeStart <= last; typeStart++)
			{
				int v = png[typeStart];
				if (v < 0)
				{
					v += 256;
				}
				idatCrc = idatCrc >> 8 ^ crcTable[v ^ (int) (0xffL & idatCrc)];
			}
			long idatValue = idatCrc & 0xffffffffL ^ 0xffffffffL;
			png[o + 3] = (byte) idatValue;
			png[o + 2] = (byte) (idatValue >> 8);
			png[o + 1] = (byte) (idatValue >> 16);
			png[o] = (byte) (idatValue >> 24);
			int length = o + 4;
			for (int k = 13; k < 25; k++)
			{
				png[length] = pngftr[k];
				length++;
			}
			image = Image.createImage(png, 0, length);
		}
		catch (Exception e)
		{
			// Any exception while building the bytes or the Image falls back to fakeimage.
			image = fakeimage();
		}
		return image;
	}

	/********************************************/
	/********   Palettes   **********/
	/********************************************/

	static int[] get_palette_int(int pal_number, int colour_mod_red, int colour_mod_green, int colour_mod_blue, int alpha_assignment, int paletteCacheHint, int flip_Vs_Rot)
	{

		int[] pal;
		pal = checkForCachedPallete(paletteCacheHint, pal_number, colour_mod_red, colour_mod_green, colour_mod_blue, alpha_assignment, flip_Vs_Rot);
		if (pal == null)
		{
			boolean needs_processing = false;
			int pointer = 0;
			byte[] source_array = null;
			// With the file cached, colours are read straight from the shared file buffer at the
			// palette's offset; otherwise they are read from disk into a fresh array.
			if (BoxALApplication.fileCacheOn || BoxALMidlet.bInfFileCacheAlwaysOn)
			{
				pointer = pointerToThisPallete[pal_number];

				source_array = BoxALApplication.fileBuffer;
			}

			if (source_array == null && !BoxALMidlet.bInfFileCacheAlwaysOn)
			{
				source_array = get_plain_pallete_data(pal_number);
				pointer = 0;
			}
			int number_of_colours = BoxALApplication.makeUnsignedByte(lastColourForThisPallete[pal_number]) + 1;
			pal = new int[number_of_colours];
			// Any transform value other than 256, or any flag bit, sends each colour through
			// transform_colour.
			if (colour_mod_red != 256 || colour_mod_green != 256 || colour_mod_blue != 256 || alpha_assignment != 256 || flip_Vs_Rot > 0)
			{
				needs_processing = true;
			}

			// Entry 0 is always fully transparent black and is never transformed.
			pal[0] = 0x00000000;
			for (int j = 1; j < number_of_colours; j++)
			{ // 15 bit RGB (r bits 10-14, g bits 5-9, b bits 0-4) to opaque ARGB
				int col = BoxALApplication.makeUnsignedByte(source_array[pointer++]) + (BoxALApplication.makeUnsignedByte(source_array[pointer++]) << 8);
				// Bits 10 to 14 land in the lowest byte of the ARGB value and bits 0 to 4 in bits
				// 16 to 23. Each 5-bit value v becomes v * 8 + 3, so 0x7C00 gives 0xFF0303FB.
				pal[j] = (((col >> 10) & 0x1f) << 3) + 0x3 + ((((col >> 5) & 0x1f) << 3) + 0x3 << 8) + ((((col >> 0) & 0x1f) << 3) + 0x3 << 16) + 0xFF000000;
				if (needs_processing)
				{
					pal[j] = transform_colour(pal[j], flip_Vs_Rot, colour_mod_red, colour_mod_green, colour_mod_blue, alpha_assignment);
				}

			}


			/*Find last unused cache entry or least used*/
			int worstIndex = 0;
			int leastScore = Integer.MAX_VALUE;
			boolean take = false;
			// Ties between used slots keep the earliest, while every free slot met replaces the
			// choice, so the last free slot wins.
			for (int i = 0; i < PALLETE_CACHE_SIZE; i++)
			{
				take = false;
				if (palleteCacheExtendedData[i] == null)
				{
					take = true;
					leastScore = Integer.MIN_VALUE;
				}
				else if (palleteCacheExtendedData[i][PAL_CACHE_EX_DATA_WHEN_USED] < leastScore)
				{
					take = true;
					leastScore = palleteCacheExtendedData[i][PAL_CACHE_EX_DATA_WHEN_USED];
				}
				if (take)
				{
					worstIndex = i;
				}
			}


			if (palleteCacheExtendedData[worstIndex] == null)
			{
				palleteCacheExtendedData[worstIndex] = new int[PAL_CACHE_EX_DATA_SIZE];

			}

			// The slot is stamped with a fresh counter so it counts as just used.
			palleteCacheExtendedData[worstIndex][PAL_CACHE_EX_DATA_WHEN_USED] = getPalleteCacheCounter();
			palleteCacheExtendedData[worstIndex][PAL_CACHE_EX_DATA_PAL_NUM] = BoxALApplication.makeSignedByte(pal_number);
			palleteCacheExtendedData[worstIndex][PAL_CACHE_EX_DATA_RED] = colour_mod_red;
			palleteCacheExtendedData[worstIndex][PAL_CACHE_EX_DATA_GREEN] = colour_mod_green;
			palleteCacheExtendedData[worstIndex][PAL_CACHE_EX_DATA_BLUE] = colour_mod_blue;


			// Alpha is keyed in 8-unit steps in the low seven bits, with the mixing flag as the
			// top bit. Alpha 256 gives 32, or -96 as a byte with NONE_SIMPLE_RGB; pal_cache_test
			// builds the same byte.
			alpha_assignment = 0x7F & (alpha_assignment >> 3);
			byte highBit = 0;
			if ((flip_Vs_Rot & NONE_SIMPLE_RGB) != 0)
			{
				highBit = (byte) 0x80;
			}

			palleteCacheExtendedData[worstIndex][PAL_CACHE_EX_DATA_ALPHA_AND_FLAG] = (byte) (highBit + alpha_assignment);

			palleteCache_int[worstIndex] = pal;
			// Callers store this slot as their hint so the next lookup tests it first.
			newPalCacheHint = worstIndex;


		}


		return pal;
	}

	/**
	 * Reads one palette's colour bytes from disk at its offset into a new array.
	 */
	static byte[] get_plain_pallete_data(int pal_number)
	{
		BoxALApplication.disopen(pointerToThisPallete[pal_number]);
		byte[] returnData = new byte[(BoxALApplication.makeUnsignedByte(lastColourForThisPallete[pal_number]) + 1) * 3];
		BoxALApplication.disread(returnData);
		BoxALApplication.disclose();
		return returnData;
	}

	/**
	 * Sizes of -1 are worked out from the percentages, where 256 means unchanged: a width of 40
	 * with percentX 128 gives 20. The array is resampled only when a size changes. With
	 * updateElementSizes false the element keeps its old size, for callers that set it later.
	 */
	private int[] reSize_do(int newWidth, int newHeight, int percentX, int percentY, int elementNo, int[] source, boolean updateElementSizes)
	{
		int height = getRealElementHeight(elementNo);
		int width = getRealElementWidth(elementNo);

		if (newWidth == -1)
		{
			newWidth = percentX * width >> 8;
		}
		if (newHeight == -1)
		{
			newHeight = percentY * height >> 8;
		}

		if (newWidth != width || newHeight != height)
		{
			source = reSize_core(newWidth, newHeight, width, height, source);
			if (updateElementSizes)
			{
				setElementWidth(elementNo, newWidth);
				setElementHeight(elementNo, newHeight);
			}


		}
		return source;
	}

	private short[] reSize_do(int newWidth, int newHeight, int percentX, int percentY, int elementNo, short[] source_pixelData_short, boolean updateElementSizes)
	{

		int height = this.getRealElementHeight(elementNo);
		int width = this.getRealElementWidth(elementNo);

		if (newWidth == -1)
		{
			newWidth = percentX * width >> 8;
		}
		if (newHeight == -1)
		{
			newHeight = percentY * height >> 8;
		}

		if (newWidth != width || newHeight != height)
		{
			short[] destination = new short[newWidth * newHeight];

			source_pixelData_short = null;
		}
		return source_pixelData_short;
	}

	/**
	 * Returns where the pre-flipped copies for this flip start in pixelData_int. Bits 9 and 10
	 * give 1, 2 or 3 and pick homage_info 8, 9 or 10, so YFLIP (1024) reads the Y-flip start; with
	 * neither bit set, the base frames at 0 are used.
	 */
	int getEffectiveElementsStartForFlipState(int flipstate)
	{
		return (flipstate & 0x600) != 0 ? homage_info[7 + ((flipstate & 0x600) >> 9)] : 0;

	}

	void setDrawDebug(final int i)
	{

	}

	void draw(final Graphics g, int[] temp, final int i, final int j)
	{
	}

	void draw(final Graphics g, final int i, final int j, final int flipstate)
	{
		draw(g, i, j, 0, flipstate);
	}

	/**
	 * Draws one frame at a position adjusted for the anchor flags and stored anchor offset, after
	 * a cull test. Decoded images draw from pixelData_int or their MIDP Images. Real-time images
	 * depack into a frame buffer or the shared buffer when needed, replay the modification stack
	 * and the flips, then draw.
	 */
	void draw(final Graphics g, int x_loc, int y_loc, int elementNumber, int flipstate)
	{
		// A zero-area frame, including every frame of an empty image, draws nothing.
		if (getRealElementWidth(elementNumber) * getRealElementHeight(elementNumber) == 0)
		{
			return;
		}

		int[] pixelArray = null;
		boolean usingMidpi = false;
		setDrawDebug(0);

		int bufferIndex = -1;

		setDrawDebug(10);

		// With a grid size these are the grid cell size, used for the anchor and cull maths; the
		// real frame size is still used for the pixels.
		int eleW = getElementWidth(elementNumber);
		int eleH = getElementHeight(elementNumber);

		// Positional anchors: HCENTRE moves left by half the cell width, otherwise RIGHT moves
		// left by the full width, and VCENTRE and BOTTOM work the same way vertically. For
		// example, a 30-wide cell drawn with HCENTRE at x = 100 starts at 85.
		if ((flipstate & 43) > 0)
		{
			if ((flipstate & 1) > 0)
			{
				x_loc -= (eleW >> 1);
			}
			else if ((flipstate & 8) > 0)
			{
				x_loc -= eleW;
			}
			if ((flipstate & 2) > 0)
			{
				y_loc -= (eleH >> 1);
			}
			else if ((flipstate & 32) > 0)
			{
				y_loc -= (eleH);
			}
		}

		int anchorIndex = -1;

		// A per-frame anchor table overrides a single anchor, since it is checked second.
		if (homage_bools[BOXIMAGE_BOOLS_HAS_SINGLE_ANCHOR])
		{
			anchorIndex = 0;
		}

		if (homage_bools[BOXIMAGE_BOOLS_HAS_ANCHOR_PER_FRAME])
		{
			anchorIndex = elementNumber;
		}

		if ((flipstate & SPECIAL_DRAW_FLAG_FILLING_MIDPIMAGE) == 0)
		{
			if (anchorIndex >= 0)
			{
				int driftX, driftY;

				// Three bytes hold the low eight bits of x, the low eight bits of y, and a shared
				// byte with x's top four bits in its low half and y's in its high half. Bytes
				// 0x10, 0x20, 0xF0 give x 16 and y 3872, which the sign step turns into -224.
				if (homage_bools[BOXIMAGE_BOOLS_ANCHORS_12BIT])
				{
					int p = anchorIndex * 3;
					byte[] dataSrc = anchorData[originalResourceNumber];

					short lowerByte = BoxALApplication.makeUnsignedByte(dataSrc[p++]);
					short middleByte = BoxALApplication.makeUnsignedByte(anchorData[originalResourceNumber][p++]);
					short upperByte = BoxALApplication.makeUnsignedByte(anchorData[originalResourceNumber][p]);

					driftX = lowerByte + ((upperByte & 0x0F) << 8);
					driftY = middleByte + ((upperByte & 0xF0) << 4);

					if (driftX > 2047)
					{
						driftX -= 4096;  // 12 bit two's complement
					}
					if (driftY > 2047)
					{
						driftY -= 4096;
					}
				}
				else
				{
					// Two signed bytes per anchor, x then y.
					int p = anchorIndex << 1;
					driftX = anchorData[originalResourceNumber][p];
					driftY = anchorData[originalResourceNumber][p + 1];
				}


				// The call's flips and the flags applied at load each toggle the horizontal and
				// vertical mirror; ROTATE180 toggles both, and ROTATE90 toggles the axis swap.
				int flipH = 0;
				int flipV = 0;
				int swapAxis = 0;

				// first do flipstate of call
				if ((flipstate & ROTATE90) > 0)
				{
					swapAxis = 1;
				}
				if ((flipstate & FLIPROTBITMASK & XFLIP) > 0)
				{
					flipH = 1;
				}
				if ((flipstate & FLIPROTBITMASK & YFLIP) > 0)
				{
					flipV = 1;
				}

				if ((flipstate & ROTATE180) > 0)			 // rot does a xy mirror
				{
					if (flipH == 0)
					{
						flipH = 1;
					}
					else
					{
						flipH = 0;
					}

					if (flipV == 0)
					{
						flipV = 1;
					}
					else
					{
						flipV = 0;
					}
				}

				// now apply stored flipstate

				if (((int) homage_info[BOXIMAGE_INFO_FLAGS_APPLIED] & ROTATE90) > 0)
				{
					if (swapAxis == 0)
					{
						swapAxis = 1;
					}
					else
					{
						swapAxis = 0;
					}
				}
				if (((int) homage_info[BOXIMAGE_INFO_FLAGS_APPLIED] & FLIPROTBITMASK & XFLIP) > 0)
				{
					if (flipH == 0)
					{
						flipH = 1;
					}
					else
					{
						flipH = 0;
					}
				}
				if (((int) homage_info[BOXIMAGE_INFO_FLAGS_APPLIED] & FLIPROTBITMASK & YFLIP) > 0)
				{
					if (flipV == 0)
					{
						flipV = 1;
					}
					else
					{
						flipV = 0;
					}
				}
				if (((int) homage_info[BOXIMAGE_INFO_FLAGS_APPLIED] & FLIPROTBITMASK & ROTATE180) > 0)
				{
					if (flipH == 0)
					{
						flipH = 1;
					}
					else
					{
						flipH = 0;
					}
					if (flipV == 0)
					{
						flipV = 1;
					}
					else
					{
						flipV = 0;
					}
				}


				// A swapped axis also toggles the vertical mirror before the offsets are swapped
				// below.
				if (swapAxis != 0)
				{
					if (flipV == 0)
					{
						flipV = 1;
					}
					else
					{
						flipV = 0;
					}
				}
				// Mirroring measures the offset from the other side. Inside a grid cell 32 wide, a
				// 20-wide frame with offset 4 gets 32 - 20 - 4 = 8 when mirrored; without a grid
				// it gets -20 - 4 = -24.
				if (homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE])
				{
					if (flipH != 0)
					{
						driftX = (int) (eleW - getRealElementWidth(elementNumber) - driftX);
					}
					if (flipV != 0)
					{
						driftY = (int) (eleH - getRealElementHeight(elementNumber) - driftY);
					}
				}
				else
				{

					if (flipH != 0)
					{
						driftX = (0 - getRealElementWidth(elementNumber) - driftX);
					}
					if (flipV != 0)
					{
						driftY = (0 - getRealElementHeight(elementNumber) - driftY);
					}
				}

				if (swapAxis != 0)
				{
					int temp = driftX;
					driftX = driftY;
					driftY = temp;
				}

				x_loc += driftX;
				y_loc += driftY;
			}
		}
		//if is in screen
		if (((flipstate & DONT_USE_CULL_AREA) != 0) || (x_loc + eleW > cullXMin && y_loc + eleH > cullYMin && x_loc < cullXMax && y_loc < cullYMax))
		{
			setDrawDebug(20);

			Image outputMIDP2Image = null;
			int flip_Vs_Rot = flipstate;

			// Decoded images take one of two routes. Plain MIDP ones draw their per-frame Image;
			// others draw the pre-flipped copy when finalise made one and the base frame
			// otherwise. An index beyond the array leaves nothing to draw.
			if (!(homage_bools[BOXIMAGE_BOOLS_RTD]))
			{
				if (homage_bools[BOXIMAGE_BOOLS_PLAIN_MIDPI] && (flipstate & SPECIAL_DRAW_FLAG_FILLING_MIDPIMAGE) == 0)
				{
					setDrawDebug(320);
					usingMidpi = true;
					bufferIndex = elementNumber;
					outputMIDP2Image = midpimage[bufferIndex];
				}
				else
				{
					setDrawDebug(330);
					{
						int ind = elementNumber + getEffectiveElementsStartForFlipState(flipstate);
						if (ind < pixelData_int.length)
						{
							if (pixelData_int[ind] != null)
							{
								pixelArray = pixelData_int[ind];
							}
							else
							{
								pixelArray = pixelData_int[elementNumber];
							}
						}

					}
				}

			}
			else
			{
				{ 	// real time depack
					int length = -1;
					setDrawDebug(30);

					int depack_flipstate = flip_Vs_Rot;
					if (homage_bools[BOXIMAGE_BOOLS_RTD_MIDPIMAGE])
					{
						// MIDP image buffers are flipped by drawRegion, so depack them unflipped
						depack_flipstate = flip_Vs_Rot & FLIPROTBITMASK ^ flip_Vs_Rot;
					}

					bufferIndex = get_dedicated_frame_buffer(depack_flipstate, elementNumber);  // also sets overwrite_buffer
					setDrawDebug(40);
					// Without a matching or free frame buffer, the frame is depacked into the
					// shared buffer at every draw. Sizes changed by the last replay of a rescale
					// are restored first, so the length matches the stored data.
					if (bufferIndex == -1)
					{
						setDrawDebug(50);

						if (have_backed_up_original_sizes())
						{
							restoreOriginalSize(elementNumber);
						}

						overwrite_buffer = true;
						length = getRealElementWidth(elementNumber) * getRealElementHeight(elementNumber);
						pixelArray = getGenericDepackBuffer_int(length);
					}
					else if (homage_bools[BOXIMAGE_BOOLS_RTD_MIDPIMAGE])
					{
						setDrawDebug(60);

						usingMidpi = true;
						pixelArray = null;
					}
					else
					{
						setDrawDebug(70);

						pixelArray = framebuffer_int[bufferIndex];
					}

					setDrawDebug(80);
					if (overwrite_buffer)
					{
						setDrawDebug(90);

						if (have_backed_up_original_sizes())
						{
							restoreOriginalSize(elementNumber);
						}


						if (usingMidpi)
						{
							length = getRealElementWidth(elementNumber) * getRealElementHeight(elementNumber);
							pixelArray = getGenericDepackBuffer_int(length);
						}

						int depackFrame = elementNumber;

						int compressionType = homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE];

						boolean useLocalPal = false;
						setDrawDebug(100);
						if (homage_bools[BOXIMAGE_BOOLS_HAS_LOCAL_PAL])
						{
							setDrawDebug(110);
							if (localPalleteBuffer[originalResourceNumber] == null)
							{
								return;  // cant draw without pallete
							}
							useLocalPal = true;
							setDrawDebug(120);

						}

						byte[] dataSource = null;
						int position = 0;

						if (length == -1)
						{
							int iw = getRealElementWidth(elementNumber);
							length = iw * getRealElementHeight(elementNumber);
						}

						// Frames come from this resource's own encoded buffer when the file isn't
						// cached and the resource isn't external, or always when loadImageData
						// re-encoded them. Otherwise they come from the shared file buffer at the
						// asset's offset plus the offset to its pixel data.
						if ((!BoxALApplication.fileCacheOn && !BoxALMidlet.bInfFileCacheAlwaysOn) && !homage_bools[BOXIMAGE_BOOLS_IS_EXTERNAL_RESOURCE] || homage_bools[BOXIMAGE_BOOLS_USING_FILE_BUFFER])
						{
							setDrawDebug(150);
							if (encodedDataForThisImageBuffer[originalResourceNumber] == null)
							{
								return;  // no encoded data buffer to depack from
							}
							setDrawDebug(160);
							dataSource = encodedDataForThisImageBuffer[originalResourceNumber];
							position = adrOfSourceFrameData[originalResourceNumber][depackFrame];
						}
						else
						{
							dataSource = BoxALApplication.fileBuffer;
							int filePointer = BoxALApplication.pointerToAssetInFile[originalResourceNumber];
							setDrawDebug(130);
							position = adrOfSourceFrameData[originalResourceNumber][depackFrame] + offsetTopixelData[originalResourceNumber] + filePointer;
						}

						// depack the palette indices only
						position = unCompressData(dataSource, length, null, position, 0, null, pixelArray, useLocalPal ? 1 : 0, compressionType);

						setDrawDebug(170);

						int[] depack_pal;

						// The palette carries the colour transform and is cached; its slot is
						// stored as this image's hint so the next draw hits on the first test.
						depack_pal = get_palette_int(true);
						if (newPalCacheHint >= 0)
						{
							homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT] = (short) newPalCacheHint;
						}
						int[] depack_pal_alphaMask = null;
						// Masked images also need the untransformed palette, for pixels inside
						// mask-on runs.
						if (homage_bools[BOXIMAGE_BOOLS_HAS_MASK])
						{
							depack_pal_alphaMask = get_palette_int(false);
							if (newPalCacheHint >= 0)
							{
								homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT_NOMOD] = (short) newPalCacheHint;
							}
						}

						setDrawDebug(180);

						int width = getRealElementWidth(elementNumber);
						int height = getRealElementHeight(elementNumber);
						setDrawDebug(190);


						// The mask run lengths are read from where unCompressData stopped, just
						// after this frame's indexes.
						int source_array_offset = position;
						int run_counter = 0;
						boolean maskalphaOn = true;
						int i = 0;
						// Low bit depth frames hold 4-bit codes, translated here into global
						// palette indexes through the local table.
						if (homage_bools[BOXIMAGE_BOOLS_HAS_LOCAL_PAL])
						{
							for (int y = 0; y < height; y++)
							{
								for (int x = 0; x < width; x++)
								{
									setDrawDebug(200);
									int tempCol = pixelArray[i];
									setDrawDebug(201);
									pixelArray[i] = BoxALApplication.makeUnsignedByte(localPalleteBuffer[originalResourceNumber][tempCol]);
									setDrawDebug(202);

									setDrawDebug(203);
									i++;
									setDrawDebug(204);
								}
							}
						}
						i = 0;
						for (int y = 0; y < height; y++)
						{
							for (int x = 0; x < width; x++)
							{
								setDrawDebug(210);
								int tempCol = pixelArray[i];
								pixelArray[i] = depack_pal[tempCol];

								// Run lengths alternate between off and on, starting with off
								// because the flag is flipped before the first read; a zero length
								// just flips again. Pixels in on runs take the untransformed
								// colour.
								if (homage_bools[BOXIMAGE_BOOLS_HAS_MASK] && run_counter != 0xFF)
								{
									// the mask is stored as alternating run lengths after the pixel data
									while (run_counter < 1)
									{
										maskalphaOn = !maskalphaOn;
										run_counter = BoxALApplication.makeUnsignedByte(dataSource[source_array_offset++]);
									}
									--run_counter;
									if (maskalphaOn)
									{
										pixelArray[i] = depack_pal_alphaMask[tempCol];
									}
								}
								++i;
							}
						}

						setDrawDebug(220);


						// PROCESS FLIP/ROTS, & RESCALES
						if (modification_stack != null)
						{
							for (int m = 0; m < modification_stack.length; m++)
							{
								setDrawDebug(230);
								short[] mc = modification_stack[m];
								if (mc != null)
								{
									// Each entry applies to this frame when its element is this
									// one or ELEMENT_FLAG_ALL, in the order queued.
									if (mc[0] == MOD_STACK_XFORM)
									{
										setDrawDebug(240);
										short mce = mc[1];
										if (mce == ELEMENT_FLAG_ALL || mce == elementNumber)
										{
											setDrawDebug(250);
											transform_do(mc[2], elementNumber, pixelArray);
										}
									}
									else if (mc[0] == MOD_STACK_RESIZE_WH)
									{
										setDrawDebug(260);
										short mce = mc[1];
										if (mce == ELEMENT_FLAG_ALL || mce == elementNumber)
										{
											setDrawDebug(270);
											short newWidth = mc[2];
											short newHeight = mc[3];
											// A per-element entry holds one queued size at index
											// 4, and an all-element entry a pair per element, so
											// element 3 reads indexes 10 and 11. The size is set
											// back to it so resampling starts from the recorded
											// source size.
											int sizeAt = mc.length > 6 ? 4 + (elementNumber << 1) : 4;
											setElementWidth(elementNumber, mc[sizeAt]);
											setElementHeight(elementNumber, mc[sizeAt + 1]);
											pixelArray = reSize_do(newWidth, newHeight, -1, -1, elementNumber, pixelArray, true);
										}
									}
									else if (mc[0] == MOD_STACK_RESCALE)
									{
										setDrawDebug(280);
										short mce = mc[1];
										if (mce == ELEMENT_FLAG_ALL || mce == elementNumber)
										{
											setDrawDebug(290);
											short percentW = mc[2];
											short percentH = mc[3];
											// Percentages always apply to the original size,
											// restored from the backup that reScale made.
											restoreOriginalSize(elementNumber);
											pixelArray = reSize_do(-1, -1, percentW, percentH, elementNumber, pixelArray, true);
										}
									}
									else if (mc[0] == MOD_STACK_FREE_ROTATE)
									{
										short mce = mc[1];
										if (mce == ELEMENT_FLAG_ALL || mce == elementNumber)
										{
											// The angle was stored divided by 16 to fit a short,
											// so its low four bits are lost.
											pixelArray = freeRotate_do(mc[2] << 4, mc[3], mc[4], elementNumber, pixelArray);
										}
									}
								}
							}
						}

						// The draw's own flips go last, after the stacked edits.
						transform_do(depack_flipstate, elementNumber, pixelArray);
						// A resampled frame is a new array. It is copied into the frame buffer for
						// later draws with the same id, or the buffer is marked unused when it
						// doesn't fit.
						if (!usingMidpi && bufferIndex != -1 && pixelArray != framebuffer_int[bufferIndex])
						{
							int idStart = framebuffer_int[bufferIndex].length - 1 - FRAME_BUFFER_ID_SIZE;
							if (pixelArray.length <= idStart)
								System.arraycopy(pixelArray, 0, framebuffer_int[bufferIndex], 0, pixelArray.length);
							else
								framebuffer_int[bufferIndex][idStart + 1] = -1;
						}
						if (usingMidpi)
						{
							setDrawDebug(300);
							midpimage[bufferIndex] = Image.createRGBImage(pixelArray, getRealElementWidth(elementNumber), getRealElementHeight(elementNumber), true);
						}

					} // end overwrite depacking

					outputMIDP2Image = usingMidpi ? midpimage[bufferIndex] : null;
					setDrawDebug(310);

				}

			}

			if (usingMidpi)
			{
				setDrawDebug(350);
				if (outputMIDP2Image != null)
				{
					{
						setDrawDebug(371);
					}
					if (outputMIDP2Image == null)
					{
						setDrawDebug(372);
					}
					int transform_sets[] = midp2_transform_table;
					// For example, XFLIP with ROTATE90 is 4608, which masks and shifts to 9, and
					// the table turns that into TRANS_MIRROR_ROT90.
					int trans = (flipstate & FLIPROTBITMASK) >> FLIPFLAGSBITSHIFT;


					// drawRegion applies the draw's flip and rotation to the stored Image over the
					// real frame size.
					g.drawRegion(outputMIDP2Image, 0, 0, getRealElementWidth(elementNumber), getRealElementHeight(elementNumber), transform_sets[trans], x_loc, y_loc, Graphics.TOP | Graphics.LEFT);
				}
			}
			else
			{
				if (pixelArray != null)
				{
					setDrawDebug(380);
					int width = getRealElementWidth(elementNumber);
					// drawRGB with processAlpha true blends each pixel by its alpha; rows are the
					// real frame width apart.
					g.drawRGB(pixelArray, 0, width, x_loc, y_loc, width, getRealElementHeight(elementNumber), true);
				}


			}
		}// end if in screen
	}

	void drawimage(Graphics g, int x, int y, int flipstate)
	{
		draw(g, x, y, flipstate);
	}

	void drawimage(Graphics g, int x, int y, int elementNumber, int flipstate)
	{
		draw(g, x, y, elementNumber, flipstate);
	}

	int getHeight()
	{
		return getElementHeight();
	}

	int getWidth()
	{
		return getElementWidth();
	}


	/**
	 * With a grid size, every element reports the grid cell width, stored after the per-frame
	 * pairs at index 2 times the frame count.
	 */
	int getElementWidth(final int position)
	{
		if (!is_empty)
		{
			if (homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE])
			{
				return element_xy_sizes[homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS] << 1];
			}
			else
			{
				return getRealElementWidth(position);
			}
		}
		return 0;
	}

	int getElementWidth()
	{
		return getElementWidth(0);
	}

	/**
	 * Packs the top four bits of the three low bytes into 12 bits, lowest byte lowest: 0xFF804020
	 * gives 0x842.
	 */
	public int getPixelData(final int y, final int a)
	{
		return (pixelData_int[y][a] >> 4 & 0x00f) | ((pixelData_int[y][a] >> 12 & 0x00f) << 4) | ((pixelData_int[y][a] >> 20 & 0x00f) << 8);
	}


	int getElementHeight()
	{
		return this.getElementHeight(0);
	}

	int getElementHeight(final int position)
	{
		if (!is_empty)
		{
			if (homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE])
			{
				return element_xy_sizes[(homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS] << 1) + 1];
			}
			else
			{
				return getRealElementHeight(position);
			}
		}
		return 0;
	}

	int getRealElementWidth(final int position)
	{
		if (!is_empty)
		{
			if (homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
			{
				return element_xy_sizes[0];  // uniform images store one width/height pair for all frames
			}
			else
			{
				return element_xy_sizes[position << 1];
			}
		}
		return 0;
	}

	int getRealElementHeight(final int position)
	{
		if (!is_empty)
		{
			if (homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
			{
				return element_xy_sizes[1];  // uniform images store one width/height pair for all frames
			}
			else
			{
				return element_xy_sizes[(position << 1) + 1];
			}
		}
		return 0;
	}

	int getElementCount()
	{
		return homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS];
	}


	int getMaxElementHeight()
	{
		int maxx = 0;
		final int bCount = getElementCount();
		for (int t = 0; t < bCount; t++)
		{
			if (maxx < getRealElementHeight(t))
			{
				maxx = getRealElementHeight(t);
			}
		}
		return maxx;
	}

	int getMaxElementWidth()
	{
		int maxx = 0;
		final int bCount = getElementCount();
		for (int t = 0; t < bCount; t++)
		{
			if (maxx < getRealElementWidth(t))
			{
				maxx = getRealElementWidth(t);
			}
		}
		return maxx;
	}


	void reSize(final int scaleW, final int scaleH)
	{
		this.reSize(scaleW, scaleH, 16384);
	}


	/**
	 * Real-time images queue the new size for each draw; decoded images resample their pixel
	 * arrays now. An all-element entry for several frames is 4 + 2 per frame long and records
	 * every frame's size at queue time. With three frames it is type, element, width, height, then
	 * w0, h0, w1, h1, w2, h2.
	 */
	void reSize(final int scaleW, final int scaleH, final int elementNumber)
	{
		if (homage_bools[BOXIMAGE_BOOLS_RTD])
		{
			// store the parameters for processing at draw time
			short[] stack_contents = new short[elementNumber == ELEMENT_FLAG_ALL && getElementCount() > 1 ? 4 + (getElementCount() << 1) : 6];
			stack_contents[0] = MOD_STACK_RESIZE_WH;
			stack_contents[1] = (short) elementNumber;
			stack_contents[2] = (short) scaleW;
			stack_contents[3] = (short) scaleH;
			int tmpE, tmpEW, tmpEH;
			tmpE = 0;
			tmpEW = getRealElementWidth(0);
			tmpEH = getRealElementHeight(0);
			if (elementNumber != ELEMENT_FLAG_ALL)
			{
				tmpE = elementNumber;
				tmpEW = getRealElementWidth(tmpE);
				tmpEH = getRealElementHeight(tmpE);
			}
			stack_contents[4] = (short) tmpEW;
			stack_contents[5] = (short) tmpEH;
			for (tmpE = 1; stack_contents.length > 6 && tmpE < getElementCount(); tmpE++)
			{
				stack_contents[4 + (tmpE << 1)] = (short) getRealElementWidth(tmpE);
				stack_contents[5 + (tmpE << 1)] = (short) getRealElementHeight(tmpE);
			}
			modification_stack_addElement(stack_contents);

		}
		else
		{
			int minImage = 0;
			int maxImage;
			boolean updateElementWH;

			if (elementNumber == ELEMENT_FLAG_ALL)
			{
				minImage = 0;
				maxImage = getElementCount() - 1;
			}
			else
			{
				minImage = maxImage = elementNumber;
			}
			updateElementWH = true;
			for (int y = minImage; y <= maxImage; y++)
			{
				if (homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
				{
					updateElementWH = (y == maxImage);  // uniform images share one size, so update it only after the last element
				}
				pixelData_int[y] = reSize_do(scaleW, scaleH, -1, -1, y, pixelData_int[y], updateElementWH);
			}
		}


	}


	void reScale(final int percentX, final int percentY)
	{
		this.reScale(percentX, percentY, 16384);
	}


	/**
	 * Percentages are in 256ths, so 128 halves a side. Real-time images queue the scale and, the
	 * first time, keep a backup of the original sizes; decoded images resample now.
	 */
	void reScale(final int percentX, final int percentY, final int elementNumber)
	{
		if (homage_bools[BOXIMAGE_BOOLS_RTD])
		{
			// store the parameters for processing at draw time
			short[] stack_contents = new short[4];
			stack_contents[0] = MOD_STACK_RESCALE;
			stack_contents[1] = (short) elementNumber;
			stack_contents[2] = (short) percentX;
			stack_contents[3] = (short) percentY;
			modification_stack_addElement(stack_contents);
			// keep a mirrored copy of the original sizes at the end of the array
			int size = 2;
			if (!homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
			{
				size = homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS] << 1;
			}
			if (!have_backed_up_original_sizes())
			{
				// Backup layout with two frames and no grid: w0, h0, w1, h1, then the mirror h1,
				// w1, h0, w0. A grid pair sits just after the first half.
				int backupSize = size << 1;
				if (homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE])
				{
					backupSize += 2;
				}

				short[] backupEW = new short[backupSize];
				for (int i = 0; i < size; i++)
				{
					backupEW[backupSize - 1 - i] = element_xy_sizes[i];
					backupEW[i] = element_xy_sizes[i];
				}
				if (homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE])
				{
					backupEW[size] = element_xy_sizes[size];
					backupEW[size + 1] = element_xy_sizes[size + 1];
				}

				element_xy_sizes = backupEW;
			}

		}
		else
		{
			int minImage = 0;
			int maxImage;
			boolean updateElementWH;
			if (elementNumber == ELEMENT_FLAG_ALL)
			{
				minImage = 0;
				maxImage = getElementCount() - 1;
			}
			else
			{
				minImage = maxImage = elementNumber;
			}
			updateElementWH = true;
			for (int y = minImage; y <= maxImage; y++)
			{
				if (homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
				{
					updateElementWH = (y == maxImage);  // uniform images share one size, so update it only after the last element
				}
				pixelData_int[y] = reSize_do(-1, -1, percentX, percentY, y, pixelData_int[y], updateElementWH);
			}


		}

	}

	/**
	 * A backup exists once the array is longer than the frame pairs plus any grid pair.
	 */
	private boolean have_backed_up_original_sizes()
	{
		int size = 2;
		if (!homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
		{
			size = homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS] << 1;
		}
		int expected = homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE] ? size + 2 : size;
		return element_xy_sizes.length > expected;
	}

	/**
	 * Reads the pair back from the mirrored copy. For frame 1 in a two-frame array of 8, the width
	 * comes from index 5 and the height from index 4.
	 */
	private void restoreOriginalSize(int elementNumber)
	{
		int offset = 0;
		if (!homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
		{
			offset = elementNumber << 1;
		}
		element_xy_sizes[offset] = element_xy_sizes[element_xy_sizes.length - 1 - offset];
		element_xy_sizes[offset + 1] = element_xy_sizes[element_xy_sizes.length - 2 - offset];
	}

	/**
	 * Uniform images keep one shared pair, so setting any element changes them all.
	 */
	void setElementWidth(final int elementNumber, final int newWidth)
	{
		int offset = (!homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE]) ? (elementNumber << 1) : 0;
		element_xy_sizes[offset] = (short) newWidth;
	}

	void setElementHeight(final int elementNumber, final int newHeight)
	{
		int offset = (!homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE]) ? (1 + (elementNumber << 1)) : 1;
		element_xy_sizes[offset] = (short) newHeight;
	}


	void transform(final int flip)
	{
		this.transform(flip, 16384);
	}

	/**
	 * Real-time images queue the flags for every later draw. Decoded images flip their pixel
	 * arrays in place now, so repeated calls add up.
	 */
	void transform(final int flip, final int elementNumber)
	{

		if (homage_bools[BOXIMAGE_BOOLS_RTD])
		{
			// store the parameters for processing at draw time
			short[] stack_contents = new short[3];
			stack_contents[0] = MOD_STACK_XFORM;
			stack_contents[1] = (short) elementNumber;
			stack_contents[2] = (short) flip;
			modification_stack_addElement(stack_contents);
		}
		else
		{
			int minImage = 0;
			int maxImage;

			if (elementNumber == ELEMENT_FLAG_ALL)
			{
				minImage = 0;
				maxImage = getElementCount() - 1;
			}
			else
			{
				minImage = maxImage = elementNumber;
			}

			for (int y = minImage; y <= maxImage; y++)
			{
				transform_do(flip, y, pixelData_int[y]);
			}
		}
	}

	/**
	 * Applies ALTERNATE_TRANSPARENT, XFLIP and YFLIP in place, in that order; rotation bits are
	 * not acted on here.
	 */
	void transform_do(final int flip, final int elementNumber, final int[] imageData)
	{
		int height = getRealElementHeight(elementNumber);
		int width = getRealElementWidth(elementNumber);

		boolean xshear = (flip & XFLIP) > 0;
		boolean yshear = (flip & YFLIP) > 0;

		if ((flip & ALTERNATE_TRANSPARENT) > 0)
		{
			// clears every other pixel in a checkerboard
			int icounter = 0;
			for (int i = 0; i < height; i++)
				for (int j = 0; j < width; j++)
				{
					if (((j + i) & 0x1) == 1)
					{
						imageData[icounter] = 0x00000000;
					}
					++icounter;
				}
		}

		if (xshear)
		{
			// Swaps pixels from both ends of each row toward the middle. An odd width leaves the
			// centre column alone, so a width of 5 swaps columns 0 with 4 and 1 with 3.
			int halfwidth = (width >> 1);
			int offset_rows = 0;

			for (int i = 0; i < height; i++)
			{
				int leftIndex = offset_rows + width - 1;
				int rightIndex = offset_rows;
				for (int j = 0; j < halfwidth; j++)
				{
					int temp = imageData[rightIndex];
					imageData[rightIndex] = imageData[leftIndex];
					imageData[leftIndex] = temp;

					++rightIndex;
					--leftIndex;
				}
				offset_rows += width;
			}
		}
		if (yshear)
		{
			// Swaps rows from the top and bottom for each column; with a height of 4, row 0 swaps
			// with 3 and row 1 with 2.
			int lastRowStart = width * (height - 1);
			int hCounter;
			for (int ii = 0; ii < width; ii++)
			{
				hCounter = 0;
				for (int i = 0; i < (height >> 1); i++)
				{
					int temp = imageData[hCounter + ii];
					imageData[hCounter + ii] = imageData[ii + lastRowStart - hCounter];
					imageData[ii + lastRowStart - hCounter] = temp;

					hCounter += width;
				}
			}
		}
	}

	void transform_do(final int flip, final int elementNumber, final short[] imageData)
	{
	}

	void freeRotate(int angle, int centreX, int centreY)
	{
		freeRotate(angle, centreX, centreY, 16384);
	}

	/**
	 * Angles run 368640 to a full turn and are brought into the range 0 up to that, so -92160
	 * becomes 276480. Real-time images queue the angle divided by 16, which keeps it below 23040
	 * and inside a short; decoded images rotate now.
	 */
	void freeRotate(int angle, int centreX, int centreY, int elementNumber)
	{
		int first = 0;
		for (; angle < 0; angle += 368640)
		{
		}
		for (; angle >= 368640; angle -= 368640)
		{
		}
		if (homage_bools[BOXIMAGE_BOOLS_RTD])
		{
			modification_stack_addElement(new short[]{MOD_STACK_FREE_ROTATE, (short) elementNumber, (short) (angle >> 4), (short) centreX, (short) centreY});
		}
		else
		{
			if (elementNumber == ELEMENT_FLAG_ALL)
			{
				elementNumber = getElementCount() - 1;
			}
			else
			{
				first = elementNumber;
			}
			for (; first <= elementNumber; first++)
			{
				pixelData_int[first] = freeRotate_do(angle, centreX, centreY, first, pixelData_int[first]);
			}
		}
	}

	/**
	 * For each destination pixel, taken relative to the centre, finds the source point by turning
	 * it through the angle in polar form, then samples there bilinearly. Destination pixels whose
	 * source falls outside stay 0, fully transparent. The result is a new array of the same size.
	 */
	int[] freeRotate_do(int angle, int centreX, int centreY, int elementNumber, int[] source)
	{
		int height = getRealElementHeight(elementNumber);
		int width = getRealElementWidth(elementNumber);
		int[] destination = new int[height * width];
		for (int dx = 0 - centreX; dx < width - centreX; dx++)
		{
			for (int dy = 0 - centreY; dy < height - centreY; dy++)
			{
				int fracX = 0;
				int fracY = 0;
				int srcX;
				int srcY;
				// The centre pixel maps to itself, which also avoids the angle lookup for a
				// zero-length vector.
				if (dx == 0 && dy == 0)
				{
					srcY = dy;
					srcX = dx;
				}
				else
				{
					int absX = dx;
					boolean secondQuadrant = false;
					boolean mirrored = false;
					// sqrt returns a 10-bit fixed-point length, so the later shifts by 10 recover
					// whole pixels and a 10-bit fraction for interpolate.
					int radius = sqrt(dx * dx + dy * dy);
					int absY;
					boolean negY;
					// The point is folded into the first quadrant. A point with exactly one
					// negative coordinate is mirrored, so the rotation is applied the other way to
					// stay consistent.
					if (dy < 0)
					{
						mirrored = true;
						absY = 0 - dy;
						negY = true;
					}
					else
					{
						negY = false;
						absY = dy;
					}
					boolean negX;
					if (dx < 0)
					{
						mirrored = !mirrored;
						absX = 0 - dx;
						negX = true;
					}
					else
					{
						negX = false;
					}
					int pointAngle;
					if (dy != 0)
					{
						// The ratio of x to y in 10-bit fixed point gives the angle from the y
						// axis; a point on the x axis is a quarter turn.
						pointAngle = approximateArctan((absX << 10) / absY);
					}
					else
					{
						pointAngle = 92160;
					}
					int rotated;
					if (mirrored)
					{
						rotated = pointAngle - angle;
					}
					else
					{
						rotated = pointAngle + angle;
					}
					// An angle past a quarter turn is moved back a quarter, and the resulting x
					// and y are swapped with a sign change below.
					if (rotated > 92160)
					{
						rotated -= 92160;
						secondQuadrant = true;
					}
					int complement = 92160 - rotated;
					// sin needs a non-negative angle, so a full turn is added when it falls below 0.
					if (complement < 0)
					{
						complement += 368640;
					}
					// sin and cos are scaled so that 1024 stands for 1.0, which keeps rx and ty in
					// 10-bit fixed point.
					int rx = cos(complement) * radius >> 10;
					int ry = sin(complement) * radius >> 10;
					int ty;
					if (secondQuadrant)
					{
						if (!mirrored)
						{
							ty = 0 - rx;
							rx = ry;
						}
						else
						{
							ty = rx;
							rx = 0 - ry;
						}
					}
					else
					{
						ty = ry;
					}
					if (negY)
					{
						ty = 0 - ty;
					}
					if (negX)
					{
						rx = 0 - rx;
					}
					// The low ten bits are the fraction passed to interpolate. Arithmetic shifts
					// floor negative values, so -0.25 (-256) gives whole part -1 and fraction 768.
					fracX = rx & 0x3ff;
					fracY = ty & 0x3ff;
					srcX = rx >> 10;
					srcY = ty >> 10;
				}
				int sx = srcX + centreX;
				int sy = srcY + centreY;
				if (sx >= 0 && sy >= 0 && sx < width && sy < height)
				{
					destination[(dy + centreY) * width + dx + centreX] = interpolate(sx, sy, fracX, fracY, width, height, source);
				}
			}
		}
		return destination;
	}

	short[] freeRotate_do(int angle, int centreX, int centreY, int elementNumber, short[] source)
	{
		short[] destination = new short[getRealElementHeight(elementNumber) * getRealElementWidth(elementNumber)];
		return null;
	}


	static int approximateArctan(int y)
	{ // returns angle 0 to a quarter circle (92160)
		boolean backwards = false;
		// Ratios above 1.0 use the reciprocal and take the result from a quarter turn, since the
		// angle of 1/t is the complement of the angle of t.
		if (y > 1024)
		{
			y = (1024 << 10) / y;
			backwards = true;
		}

		y *= 100;
		// A polynomial fit: an input of 1024 (ratio 1.0) gives 46131, close to the eighth turn
		// 46080, and an input of 0 gives -308.
		y = (-3155899 + y * 6344 - y * (17 * y >> 10) >> 10) / 10;

		if (backwards)
		{
			y = 92160 - y;			// quarter circle
		}

		return y;

	}

	static void initScreenArea(final int w, final int h)
	{
		canvasWidth = w;
		canvasHeight = h;
	}

	/**
	 * Resamples a frame to a new size by bilinear sampling at source positions stepped in 8-bit
	 * fixed point; both new sizes must be above zero. Shrinking 40 to 20 steps by 512, two source
	 * pixels per output pixel.
	 */
	public static int[] reSize_core(final int newWidth, final int newHeight, final int oldWidth, final int oldHeight, final int[] source)
	{
		int[] destination = null;

		destination = new int[newWidth * newHeight];
		int k = 0;
		int sourceoffset = 0;

		int oldy = 0;

		// bilinear interpolation in 24.8 fixed point
		int width_mult = (oldWidth << 8) / newWidth;
		int height_mult = (oldHeight << 8) / newHeight;

		for (int i = 0; i < newHeight; i++)
		{
			sourceoffset = getRoundedFixedPointValue(oldy, oldHeight - 1, 8) * oldWidth;
			int sourceFracOld = 0;
			for (int j = 0; j < newWidth; j++)
			{
				// interpolate wants 10-bit fractions, so the 8-bit fractions are shifted left by
				// 2.
				destination[k + j] = interpolate(sourceFracOld >> 8, oldy >> 8, (sourceFracOld & 255) << 2, (oldy & 255) << 2, oldWidth, oldHeight, source);
				sourceFracOld += width_mult;
			}
			k += newWidth;	//destination image pointer
			oldy += height_mult;
		}
		return destination;
	}

	/**
	 * Plots pixels one by one with fillRect, skipping those whose top byte is 0; other pixels are
	 * drawn fully opaque whatever their alpha. Flips mirror within the width and height, ROTATE180
	 * toggles both flips, and ROTATE90 swaps x and y of the output.
	 */
	public void drawPixels(Graphics G, int[] pixels, boolean transparent, int offset, int scansize, int x, int y, int width, int height, int manipulation)
	{

		boolean manipulator;
		boolean flipY = false;
		boolean flipX = false;
		boolean rotate = false;

		if ((manipulation & XFLIP) > 0)
		{
			flipX = true;
		}
		if ((manipulation & YFLIP) > 0)
		{
			flipY = true;
		}
		if ((manipulation & ROTATE90) > 0)
		{
			rotate = true;
		}

		if ((manipulation & ROTATE180) > 0)
		{
			flipY = !flipY;
			flipX = !flipX;
		}

		manipulator = rotate | flipX | flipY;

		if (manipulator)
		{
			for (int j = 0; j < height; j++)
			{
				for (int i = 0, pixelgrabber = offset; i < width; i++, pixelgrabber++)
				{

					// An arithmetic shift gives a negative result for alpha values of 128 and
					// above, so only an alpha of exactly 0 is skipped.
					if (pixels[pixelgrabber] >> 24 != 0) /*filters out transparent colour*/
					{
						int newPosX = flipX ? (width - 1 - i) : i;
						int newPosY = flipY ? (height - 1 - j) : j;

						G.setColor(pixels[pixelgrabber] >> 16 & 0xFF, pixels[pixelgrabber] >> 8 & 0xFF, pixels[pixelgrabber] & 0xFF);
						if (rotate)
							G.fillRect(newPosY + y, newPosX + x, 1, 1);
						else
						{
							G.fillRect((newPosX + x), (newPosY) + y, 1, 1);
						}
					}
				}
				offset += scansize;
			}
		}
		else
		{
			for (int j = y; j < (height + y); j++)
			{
				for (int i = x, pixelgrabber = offset; i < (width + x); i++, pixelgrabber++)
				{
					if ((pixels[pixelgrabber]) >> 24 != 0) /*filters out transparent colour*/
					{
						G.setColor(pixels[pixelgrabber] >> 16 & 0xFF, pixels[pixelgrabber] >> 8 & 0xFF, pixels[pixelgrabber] & 0xFF);
						G.fillRect(i, j, 1, 1);
					}
				}
				offset += scansize;
			}
		}
	}

	/**
	 * Plots 16-bit pixels with four bits per channel; a nibble n is drawn as n * 16 + 8, so 0xF
	 * gives 248.
	 */
	public void drawPixels(Graphics G, short[] pixels, boolean transparent, int offset, int scansize, int x, int y, int width, int height, int manipulation)
	{

		boolean manipulator;
		boolean flipY = false;
		boolean flipX = false;
		boolean rotate = false;

		if ((manipulation & XFLIP) > 0)
		{
			flipX = true;
		}
		if ((manipulation & YFLIP) > 0)
		{
			flipY = true;
		}
		if ((manipulation & ROTATE90) > 0)
		{
			rotate = true;
		}

		manipulator = rotate | flipX | flipY;

		if ((manipulation & ROTATE180) > 0)
		{
			flipY = !flipY;
			flipX = !flipX;
		}

		if (manipulator)
		{
			for (int j = 0; j < height; j++)
			{
				for (int i = 0, pixelgrabber = offset; i < width; i++, pixelgrabber++)
				{
					if (pixels[pixelgrabber] >> 12 != 0) /*filters out transparent colour*/
					{
						int newPosX = flipX ? (width - 1 - i) : i;
						int newPosY = flipY ? (height - 1 - j) : j;
						G.setColor(((pixels[pixelgrabber] >> 8 & 0x0F) << 4) + 0x08, ((pixels[pixelgrabber] >> 4 & 0x0F) << 4) + 0x08, ((pixels[pixelgrabber] & 0x0F) << 4) + 0x08);
						if (rotate)
						{
							G.fillRect(newPosY + y, newPosX + x, 1, 1);
						}
						else
						{
							G.fillRect((newPosX + x), (newPosY) + y, 1, 1);
							G.fillRect((i + x), (newPosY) + y + 100, 1, 1);
						}
					}
				}
				offset += scansize;
			}
		}
		else
		{
			for (int j = y; j < (height + y); j++)
			{
				for (int i = x, pixelgrabber = offset; i < (width + x); i++, pixelgrabber++)
				{
					if ((pixels[pixelgrabber]) >> 12 != 0) /*filters out transparent colour*/
					{
						G.setColor(((pixels[pixelgrabber] >> 8 & 0x0F) << 4) + 0x08, ((pixels[pixelgrabber] >> 4 & 0x0F) << 4) + 0x08, ((pixels[pixelgrabber] & 0x0F) << 4) + 0x08);
						G.fillRect(i, j, 1, 1);
					}
				}
				offset += scansize;
			}
		}
	}

	// Decodes RLE or plain (optionally 4 bit) data into a byte or int target; returns the source position after the data
	public static int unCompressData(final byte[] temp_array, int return_array_size, byte[] byte_target, int source_array_offset, int target_array_offset, short[] short_target, int[] int_target, int nibble_mode, int compression_type)
	{
		// in nibble mode data_array_offset counts nibbles from source_array_offset, otherwise it is an absolute byte index
		final boolean nibble_method = (nibble_mode & RLE_4BIT) > 0;
		boolean is_byte_array = byte_target != null ? true : false;
		// Examples in byte mode: code 3 then 9 gives five 9s, and code 130 copies the next three
		// bytes. In nibble mode, code 2 gives four copies and code 10 three literal nibbles.
		int c_max_repeats = nibble_method ? 7 : 127;


		int c_run_length = 0;
		int c_count_to_run_length = 0;
		int data_array_offset = nibble_method ? 0 : source_array_offset;
		// A first code of 255, or 15 in nibble mode, marks a frame stored without compression; the
		// code itself is skipped.
		if (compression_type == COMPRESSION_TYPE_RLE)
		{
			if (nibble_method)
			{
				c_run_length = read_nibble(temp_array, source_array_offset, data_array_offset++);
				if (c_run_length == 15)
				{
					compression_type = COMPRESSION_TYPE_NONE;
				}
			}
			else
			{
				c_run_length = BoxALApplication.makeUnsignedByte(temp_array[data_array_offset++]);
				if (c_run_length == 255)      // marks data stored without compression
				{
					compression_type = COMPRESSION_TYPE_NONE;
				}
			}
		}

		if (compression_type == COMPRESSION_TYPE_NONE)
		{
			if (!is_byte_array)
			{
				if (nibble_method)
				{
					// s is the byte holding the next nibble. A start on an odd nibble first takes
					// that byte's high half, after which pairs are read low half first.
					int s = source_array_offset + (data_array_offset >> 1);
					if (((data_array_offset & 1) != 0) && return_array_size > 0)
					{
						int_target[target_array_offset++] = (temp_array[s] >> 4) & 15;
						return_array_size--;
						s += 1;
					}
					for (; return_array_size > 1; return_array_size -= 2)
					{
						int col = BoxALApplication.makeUnsignedByte(temp_array[s++]);
						int_target[target_array_offset++] = col & 15;
						int_target[target_array_offset++] = col >> 4;

					}
					if (return_array_size > 0)
					{
						int_target[target_array_offset] = BoxALApplication.makeUnsignedByte(temp_array[s]) & 15;
						return s + 1;
					}
					return s;
				}
				else
				{
					for (int i = 0; i < return_array_size; i++)
					{
						int_target[target_array_offset + i] = BoxALApplication.makeUnsignedByte(temp_array[data_array_offset++]);
					}
				}
			}
			else
			{
				if (nibble_method)
				{
					for (int i = 0; i < return_array_size; i++)
					{
						byte col = read_nibble(temp_array, source_array_offset, data_array_offset++);
						byte_target[target_array_offset + i] = col;
					}
				}
				else
				{
					System.arraycopy(temp_array, data_array_offset, byte_target, target_array_offset, return_array_size);
					data_array_offset += return_array_size;
				}
			}

		}
		else
		{
			// codes above c_max_repeats start a literal run, the others repeat the next value code + 2 times
			if (!is_byte_array)
			{
				if (nibble_method)
				{
					c_count_to_run_length = c_run_length;
					int nibble_index = data_array_offset;
					while (true)
					{
						if (c_count_to_run_length > c_max_repeats)
						{
							int literals = c_count_to_run_length - c_max_repeats;
							int s = source_array_offset + (nibble_index >> 1);
							if (((nibble_index & 1) != 0))
							{
								int_target[target_array_offset++] = (temp_array[s++] >> 4) & 15;
								nibble_index++;
								literals--;
							}
							data_array_offset = nibble_index + literals;

							for (; literals > 1; literals -= 2)
							{
								int col = BoxALApplication.makeUnsignedByte(temp_array[s++]);
								int_target[target_array_offset++] = col & 15;
								int_target[target_array_offset++] = col >> 4;
							}
							if (literals > 0)
							{
								int_target[target_array_offset++] = temp_array[s] & 15;
							}
						}
						else
						{
							data_array_offset = nibble_index + 1;
							final byte col = read_nibble(temp_array, source_array_offset, nibble_index);
							int_target[target_array_offset++] = col;
							int_target[target_array_offset++] = col;
							if ((c_count_to_run_length & 1) > 0)
							{  // fills one if odd
								int_target[target_array_offset++] = col;
								c_count_to_run_length--;
							}
							for (; c_count_to_run_length > 0; c_count_to_run_length -= 2)
							{
								int_target[target_array_offset++] = col;
								int_target[target_array_offset++] = col;
							}
						}
						// Runs must end exactly at return_array_size, and target_array_offset is
						// compared with it directly, so these loops expect a target offset of 0 at
						// the start.
						if (target_array_offset == return_array_size)
						{
							break;
						}
						nibble_index = data_array_offset + 1;
						c_count_to_run_length = read_nibble(temp_array, source_array_offset, data_array_offset);
					}
				}
				else
				{
					c_count_to_run_length = c_run_length;
					while (true)
					{
						if (c_count_to_run_length > c_max_repeats)
						{
							for (int literals = c_count_to_run_length - c_max_repeats; literals > 0; literals--)
							{
								int_target[target_array_offset++] = temp_array[data_array_offset++] & 0xFF;
							}
						}

						else
						{
							final int col = temp_array[data_array_offset++] & 0xFF;
							int_target[target_array_offset++] = col;
							int_target[target_array_offset++] = col;
							while (c_count_to_run_length > 0)
							{
								int_target[target_array_offset++] = col;
								c_count_to_run_length--;
							}
						}

						if (target_array_offset == return_array_size)
						{
							break;
						}
						c_count_to_run_length = temp_array[data_array_offset++] & 0xFF;

					}


				}

			}
			else
			{

				if (nibble_method)
				{
					c_count_to_run_length = c_run_length;
					while (true)
					{
						if (c_count_to_run_length > c_max_repeats)
						{
							for (int literals = c_count_to_run_length - c_max_repeats; literals > 0; literals--)
							{
								byte_target[target_array_offset++] = read_nibble(temp_array, source_array_offset, data_array_offset++);
							}

						}
						else
						{
							final byte col = read_nibble(temp_array, source_array_offset, data_array_offset++);
							for (int icount = 0; icount < (c_count_to_run_length + 2); icount++)
							{
								byte_target[target_array_offset++] = col;
							}
						}
						if (target_array_offset == return_array_size)
						{
							break;
						}
						c_count_to_run_length = read_nibble(temp_array, source_array_offset, data_array_offset++);
					}

				}
				else
				{

					c_count_to_run_length = c_run_length;
					while (true)
					{
						if (c_count_to_run_length > c_max_repeats)
						{
							int literals = c_count_to_run_length - c_max_repeats;
							System.arraycopy(temp_array, data_array_offset, byte_target, target_array_offset, literals);

							data_array_offset += literals;
							target_array_offset += literals;
						}

						else
						{
							byte col = temp_array[data_array_offset++];
							for (int icount = 0; icount < (c_count_to_run_length + 2); icount++)
							{
								byte_target[target_array_offset++] = col;
							}
						}
						if (target_array_offset == return_array_size)
						{
							break;
						}
						c_count_to_run_length = (BoxALApplication.makeUnsignedByte(temp_array[data_array_offset++]));
					}
				}

			}
		}

		if (nibble_method)
		{
			// convert the nibble count back to an absolute byte position
			data_array_offset++;
			// Rounds a partly used byte up: five nibbles consumed gives (5 + 1) >> 1 = 3 bytes
			// past the start.
			data_array_offset = source_array_offset + (data_array_offset >> 1);
		}
		return data_array_offset;

	}


	// Compresses max_index codes starting at k with RLE into toArray from destOffset; with RLE_4BIT in mode the codes
	// are 4 bit and the output is packed two per byte. Returns the end position in toArray.
	public static int compressDataRLE(byte[] fromArray, byte[] toArray, int k, int destOffset, final int max_index, final int mode, int assist)
	{
		// An empty input writes nothing and returns 0 rather than destOffset.
		if (max_index == 0)
		{
			return 0;
		}
		final boolean isNibbleCompression = (mode & RLE_4BIT) > 0 ? true : false;

		int c_max_repeats = isNibbleCompression ? 7 : 127;
		int max_repeats_with_extend = c_max_repeats + 2;
		int c_max_no_repeats = c_max_repeats;

		int c_last_code = 0;
		int c_index_end_source = max_index + k;
		int current_target_array_offset = destOffset;
		int c_index = k;

		while (true)
		{
			if (c_index_end_source - c_index < 3)
			{
				// too few codes left to look ahead, store them as one literal run
				toArray[current_target_array_offset++] = BoxALApplication.makeSignedByte(c_max_repeats + c_index_end_source - c_index);
				do
				{
					toArray[current_target_array_offset++] = fromArray[c_index++];
				}
				while (c_index < c_index_end_source);
				break;
			}

			int c_next;
			// Worked example in byte mode: 5, 5, 5, 5, 1, 2 becomes code 2 and value 5 (four 5s),
			// then, with two codes left, code 129 and the values 1, 2.
			if (fromArray[c_index] != fromArray[c_index + 1])
			{
				int code_position;
				int c_count;
				if (c_last_code == 2)
				{
					// a preceding run of two is folded into this literal run
					code_position = current_target_array_offset - 2;
					toArray[current_target_array_offset] = toArray[current_target_array_offset - 1];
					c_count = 2;
				}
				else
				{
					c_count = 0;
					code_position = current_target_array_offset;
				}
				current_target_array_offset++;
				while (true)
				{
					toArray[current_target_array_offset++] = fromArray[c_index];
					c_next = c_index + 1;
					// The literal run stops at its size limit, at the end of the input, or where
					// the next three values are equal, so a single repeated pair stays inside the
					// literal.
					if ((++c_count >= c_max_no_repeats || c_next >= c_index_end_source || fromArray[c_next] == fromArray[c_next + 1])
							&& (c_count + 1 >= c_max_no_repeats || c_next + 1 >= c_index_end_source || fromArray[c_next + 1] == fromArray[c_next + 2]))
					{
						break;
					}
					c_index = c_next;
				}
				toArray[code_position] = BoxALApplication.makeSignedByte(c_max_repeats + c_count);
				c_max_no_repeats = c_max_repeats + 1;
				c_last_code = 0;
			}
			else
			{
				c_last_code = 1;
				// Counts equal values up to c_max_repeats + 2: 129 in byte mode and 9 in nibble
				// mode, the largest counts a code can express.
				while (++c_last_code < max_repeats_with_extend && c_index + c_last_code < c_index_end_source && fromArray[c_index] == fromArray[c_index + c_last_code])
				{
				}
				c_next = c_index + c_last_code;
				toArray[current_target_array_offset++] = BoxALApplication.makeSignedByte(c_last_code - 2);
				toArray[current_target_array_offset++] = fromArray[c_next - 1];
			}
			if (c_next >= c_index_end_source)
			{
				break;
			}
			c_index = c_next;
		}

		// In nibble mode the codes and values were written one per byte. This packs each pair into
		// one byte, the first in the low half, and the return value becomes the packed end.
		if (isNibbleCompression)
		{
			toArray[current_target_array_offset] = 0;
			int t_length = (current_target_array_offset - destOffset + 1) >> 1;
			int byte_count = 0;
			current_target_array_offset = destOffset;
			while (byte_count < t_length)
			{
				toArray[current_target_array_offset] = (byte) ((toArray[destOffset + 1] << 4) | (toArray[destOffset] & 15));
				destOffset += 2;
				byte_count++;
				current_target_array_offset++;
			}
		}
		return current_target_array_offset;
	}

	/**
	 * The id words sit after the use stamp, from offset + 1; int buffer words are compared by
	 * their low 16 bits.
	 */
	private boolean checkForDepackIDMatch(short[] ID, int[] target_as_int_array, int offset)
	{
		if (ID == null || target_as_int_array == null)
		{
			return false;
		}
		for (int i = 0; i < FRAME_BUFFER_ID_SIZE; i++)
		{
			if ((short) target_as_int_array[offset + 1 + i] != ID[i])
			{
				return false;
			}
		}
		return true;
	}

	private boolean checkForDepackIDMatch(short[] ID, short[] target_array, int offset)
	{
		if (ID == null || target_array == null)
		{
			return false;
		}
		for (int i = 0; i < FRAME_BUFFER_ID_SIZE; i++)
		{
			if (target_array[offset + 1 + i] != ID[i])
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns a rising use stamp. Before the byte counter can pass 127, every stamp is divided by
	 * 4 and the counter restarts at 32, which stays above them all: a stamp of 127 becomes 31.
	 */
	static byte getPalleteCacheCounter()
	{
		if (palleteCacheCounter >= 127)
		{
			for (int i = 0; i < PALLETE_CACHE_SIZE; i++)
			{
				if (palleteCacheExtendedData[i] != null)
				{
					palleteCacheExtendedData[i][PAL_CACHE_EX_DATA_WHEN_USED] = palleteCacheExtendedData[i][PAL_CACHE_EX_DATA_WHEN_USED] >> 2;
				}
			}
			palleteCacheCounter = PALLETE_CACHE_SIZE;
		}
		else
		{
			palleteCacheCounter++;
		}
		return palleteCacheCounter;
	}


	// finds the frame buffer holding this depack id, or picks a free or least recently used one to overwrite
	private int get_dedicated_frame_buffer(int flipstate, int elementNumber)
	{
		int this_element_buffer_processing_OFFSET = 0;
		if (framebuffer_int != null && framebuffer_int.length > 0)
		{
			// Buffers are laid out as pixels, one use stamp, then the id, so the stamp sits at the
			// pixel capacity; MIDP buffers have no pixels and keep the stamp at 0.
			this_element_buffer_processing_OFFSET = framebuffer_int[0].length - 1 - FRAME_BUFFER_ID_SIZE;
		}
		overwrite_buffer = true;
		int foundBuffer = -1;
		if (homage_info[BOXIMAGE_INFO_BUFFER_SIZE] != 0)
		{
			short[] frameStuff = get_depack_image_id(flipstate, elementNumber);

			// A negative buffer count marks MIDP Image buffers; only its size matters here.
			int nBuffers = homage_info[BOXIMAGE_INFO_BUFFER_SIZE] < 0 ? 0 - homage_info[BOXIMAGE_INFO_BUFFER_SIZE] : homage_info[BOXIMAGE_INFO_BUFFER_SIZE];

			// The image's access counter is a short that rises once per lookup and supplies the
			// use stamps.
			homage_info[BOXIMAGE_INFO_FRAME_BUFFER_ACCESS_COUNTER]++;
			for (int i = 0; i < nBuffers && foundBuffer == -1; i++)
			{
				if (checkForDepackIDMatch(frameStuff, framebuffer_int[i], this_element_buffer_processing_OFFSET))
				{
					foundBuffer = i;
				}
			}
			boolean accessedNullBufferFlush = false;
			if (foundBuffer > -1)
			{
				overwrite_buffer = false;
			}
			else
			{
				overwrite_buffer = true;
				int LRC = 0;
				int LRC_index = 0;
				for (int i = 0; i < nBuffers && foundBuffer == -1; i++)
				{
					// A first id word of -1 marks a buffer never used. Real ids can't start with
					// -1, because their first word is masked to 15 bits.
					if (framebuffer_int[i][this_element_buffer_processing_OFFSET + 1] == -1)
					{ // unused buffer
						foundBuffer = i;
					}
					else
					{
						// The age is the counter minus the buffer's stamp. A negative age means
						// the counter wrapped past 32767, so 65536 is added to correct it.
						int val = homage_info[BOXIMAGE_INFO_FRAME_BUFFER_ACCESS_COUNTER] - (0x7FFF & framebuffer_int[i][this_element_buffer_processing_OFFSET]);
						if (val < 0)
						{
							val = 0x10000 + val;
							accessedNullBufferFlush = true;
						}
						if (val > LRC)
						{
							LRC = val;
							LRC_index = i;
						}
					}
				}
				if (foundBuffer < 0)
				{
					foundBuffer = LRC_index;
				}
			}

			// The chosen buffer is stamped and given the new id whether it matched or not, so
			// later draws with the same id reuse it.
			framebuffer_int[foundBuffer][this_element_buffer_processing_OFFSET + 0] = homage_info[BOXIMAGE_INFO_FRAME_BUFFER_ACCESS_COUNTER];
			for (int i = 0; i < FRAME_BUFFER_ID_SIZE; i++)
			{
				framebuffer_int[foundBuffer][this_element_buffer_processing_OFFSET + 1 + i] = frameStuff[i];
			}
			if (accessedNullBufferFlush)
			{ // the access counter wrapped
				for (int k = 0; k < framebuffer_int.length; k++)
				{
					framebuffer_int[foundBuffer][this_element_buffer_processing_OFFSET + 0] = (short) (framebuffer_int[foundBuffer][this_element_buffer_processing_OFFSET + 0] >> 2 & 0x00003FFF);
				}
			}
		}
		return foundBuffer;
	}

	/**
	 * For decoded images that are not plain MIDP, sets bit 24 on every non-zero pixel so
	 * modColours_do will change it, then builds the pre-flipped copies asked for at load or by
	 * setFlipable. Plain MIDP images drop their flip requests and turn each frame into an Image.
	 * Real-time images only get the finalised mark.
	 */
	void finalise()
	{
		homage_bools[BOXIMAGE_BOOLS_FINALISED] = true;
		if (!homage_bools[BOXIMAGE_BOOLS_RTD])
		{
			if (homage_bools[BOXIMAGE_BOOLS_PLAIN_MIDPI])
			{
				if (modification_stack != null)
				{
					for (int i = 0; i < modification_stack.length; i++)
					{
						// drawRegion flips MIDP Images at draw time, so queued flip copies are
						// dropped.
						if (modification_stack[i] != null && modification_stack[i][0] == MOD_ELEMENT_FLIPABLE)
						{
							modification_stack[i] = null;
						}
					}
				}
			}
			else if (!homage_bools[BOXIMAGE_BOOLS_RTD])
			{
				int frames = homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS];
				for (int i = 0; i < frames; i++)
				{
					int k = 0;
					try
					{
						// The try lets frames without a pixel array, such as zero-area ones, be
						// skipped.
						for (; k < pixelData_int[i].length; k++)
						{
							if (pixelData_int[i][k] != 0)
							{
								pixelData_int[i][k] |= 0x1000000;
							}
						}
					}
					catch (Exception e)
					{
					}
				}

				int checkflags = homage_info[BOXIMAGE_INFO_FLAGS_APPLIED];

				if (!homage_bools[BOXIMAGE_BOOLS_PLAIN_MIDPI])
				{
					// flipped copies are appended after the base frames
					int nextStart;
					// Copies are laid out after the base frames in blocks of one per base frame,
					// in X, Y, XY order. A block is reserved when the load flags ask for it or
					// setFlipable marked its start -1.
					if ((checkflags & XFLIPABLE) > 0 || homage_info[BOXIMAGE_INFO_START_OF_XFLIPABLE_FRAMES] == -1)
					{
						homage_info[BOXIMAGE_INFO_START_OF_XFLIPABLE_FRAMES] = (short) frames;
						nextStart = frames + frames;
					}
					else
					{
						nextStart = frames;
					}
					if ((checkflags & YFLIPABLE) > 0 || homage_info[BOXIMAGE_INFO_START_OF_YFLIPABLE_FRAMES] == -1)
					{
						homage_info[BOXIMAGE_INFO_START_OF_YFLIPABLE_FRAMES] = (short) nextStart;
						nextStart += frames;
					}
					if ((checkflags & XYFLIPABLE) > 0 || homage_info[BOXIMAGE_INFO_START_OF_XYFLIPABLE_FRAMES] == -1)
					{
						homage_info[BOXIMAGE_INFO_START_OF_XYFLIPABLE_FRAMES] = (short) nextStart;
						nextStart += frames;
					}

					// The base frames keep their indexes, and the copy slots stay null until
					// processElementFlipables fills them; draw uses the base frame for a null
					// slot.
					int[][] flipCachePixelData = new int[nextStart][];
					for (int h = 0; h < frames; h++)
					{
						flipCachePixelData[h] = pixelData_int[h];
					}
					pixelData_int = flipCachePixelData;

					for (int frame = 0; frame < frames; frame++)
					{
						processElementFlipables(frame, checkflags);
					}

					if (modification_stack != null)
					{
						for (int m = 0; m < modification_stack.length; m++)
						{
							if (modification_stack[m] != null && modification_stack[m][0] == MOD_ELEMENT_FLIPABLE)
							{
								// Entries from setFlipable are applied here and removed so they
								// are not run twice.
								processElementFlipables(modification_stack[m][1], modification_stack[m][2]);
								modification_stack[m] = null;
							}
						}
					}
				}
			}
			if (homage_bools[BOXIMAGE_BOOLS_PLAIN_MIDPI])
			{
				int nosElements = getElementCount();
				midpimage = new Image[nosElements];
				for (int i = 0; i < nosElements; i++)
				{
					int eleH = getRealElementHeight(i);
					int eleW = getRealElementWidth(i);
					Image midp2image = null;
					if (eleW > 0 && eleH > 0)
					{
						// Zero-area frames get a null Image, which draw skips.
						midp2image = Image.createRGBImage(pixelData_int[i], eleW, eleH, true);
						pixelData_int[i] = null;
						BoxALApplication.gc();
					}
					midpimage[i] = midp2image;
				}
				pixelData_int = null;
				BoxALApplication.gc();

			}
		}

	}

	/**
	 * The last asset runs to the end of the asset file; any other ends where the next one starts.
	 */
	int endOfThisImagePointer()
	{
		return originalResourceNumber >= BoxALApplication.numberOfAssets - 1 ? (BoxALApplication.sizeOfAssetFile) : BoxALApplication.pointerToAssetInFile[originalResourceNumber + 1];
	}

	/**
	 * Reads one asset's header, local palette, frame count, anchors and frame sizes in file order.
	 * It then either keeps the encoded frames for real-time depacking or decodes them into ARGB
	 * pixel arrays. Uniform images and uncompressed real-time images are re-encoded as RLE into
	 * their own encoded buffer.
	 */
	void loadImageData()
	{
		int assetStart = BoxALApplication.pointerToAssetInFile[originalResourceNumber];
		BoxALApplication.disopen(BoxALApplication.pointerToAssetInFile[originalResourceNumber]);

		final int header = BoxALApplication.disread_ushort();
		// Header bits: 0 to 3 bit depth, 0x10 single anchor, 0x20 anchor per frame, 0x40 12-bit
		// anchors, 0x80 mask, 0x300 compression, 0x400 clear for uniform frames, 0x800 grid cell
		// size.
		int bit_depth = header & 15;
		boolean uniform_type = (header & 0x400) <= 0;
		boolean alpha_mask_exists = (header & 0x80) > 0;
		boolean anchor_pf = (header & 0x20) > 0;
		boolean single_anchor = (header & 0x10) > 0;
		boolean _12bit_anchors = (header & 0x40) > 0;
		int compression_type = (header & 0x300) >> 8;
		boolean grid_frame_size = (header & 0x800) > 0;

		homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE] = (short) compression_type;
		homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE] = uniform_type;
		homage_bools[BOXIMAGE_BOOLS_HAS_MASK] = alpha_mask_exists;
		homage_bools[BOXIMAGE_BOOLS_HAS_ANCHOR_PER_FRAME] = anchor_pf;
		homage_bools[BOXIMAGE_BOOLS_HAS_SINGLE_ANCHOR] = single_anchor;
		homage_bools[BOXIMAGE_BOOLS_ANCHORS_12BIT] = _12bit_anchors;
		homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE] = grid_frame_size;

		int nibble_mode = 0;
		// Depths below 8 mean 4-bit codes through a local palette table, read as a length byte
		// followed by the table. An existing buffer for the resource is reused and refilled.
		if (bit_depth < 8)
		{
			homage_bools[BOXIMAGE_BOOLS_HAS_LOCAL_PAL] = true;
			nibble_mode = RLE_4BIT;
			int local_pal_data_size = BoxALApplication.disread();
			if (localPalleteBuffer[originalResourceNumber] == null)
			{
				localPalleteBuffer[originalResourceNumber] = new byte[local_pal_data_size];
				localPalleteBufferIsNew[originalResourceNumber] = true;
			}
			else
			{
				localPalleteBufferIsNew[originalResourceNumber] = false;
			}
			BoxALApplication.disread(localPalleteBuffer[originalResourceNumber]);
		}

		int nobsProcessed = BoxALApplication.disread_ushort();
		homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS] = (short) nobsProcessed;
		int no_of_anchors = 0;
		if (anchor_pf)
		{
			no_of_anchors = nobsProcessed;
		}
		if (single_anchor)
		{
			no_of_anchors = 1;
		}

		// Anchors take three bytes each when 12-bit, otherwise two.
		if (no_of_anchors > 0)
		{
			int Asize = _12bit_anchors ? no_of_anchors * 3 : no_of_anchors << 1;
			anchorData[originalResourceNumber] = new byte[Asize];
			BoxALApplication.disread(anchorData[originalResourceNumber]);
		}

		adrOfSourceFrameData[originalResourceNumber] = new int[nobsProcessed];
		byte[] dataSourceBuffer;
		int fileAddressOfStart;

		if (uniform_type)
		{
			homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE] = true;
			element_xy_sizes = new short[2];
			short[] temp_data = new short[3];
			BoxALApplication.disread_unsigned_bytes(temp_data);
			// Width and height are 12 bits each, packed in three bytes: bytes 0x40, 0x20, 0x10
			// give width 64 and height 0x120, which is 288.
			element_xy_sizes[0] = (short) (temp_data[0] + ((temp_data[2] & 0x0F) << 8));
			element_xy_sizes[1] = (short) (((temp_data[2] & 0xF0) << 4) + temp_data[1]);

			// uniform images are always re-encoded as RLE into the encoded data buffer
			encodedDataForThisImageBuffer[originalResourceNumber] = null;

			// With the file cached, decoding reads the shared file buffer from the current
			// position; otherwise the rest of the asset is read into a new array.
			byte[] genericData = BoxALApplication.fileBuffer;
			int genericStartingIndex = BoxALApplication.fileInputPointer;
			if (!BoxALApplication.fileCacheOn && !BoxALMidlet.bInfFileCacheAlwaysOn)
			{
				genericData = new byte[endOfThisImagePointer() - BoxALApplication.fileInputPointer];
				BoxALApplication.disread(genericData);
				genericStartingIndex = 0;
			}

			int dimensionOfEachMap = element_xy_sizes[0] * element_xy_sizes[1];
			int dimension_of_all_maps = dimensionOfEachMap * nobsProcessed;

			// All frames are decoded together, then each is re-encoded on its own so it can be
			// found through adrOfSourceFrameData.
			byte[] data_to_compress = new byte[dimension_of_all_maps + 1];

			int newStart = unCompressData(genericData, dimension_of_all_maps, data_to_compress, genericStartingIndex, 0, null, null, nibble_mode, homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE]);

			// Worst-case size for one re-encoded frame is half the codes times three, plus 8; a
			// 100-pixel frame gets 158 bytes.
			byte[] tempTargetRLEDataToBuffer = new byte[(dimensionOfEachMap >> 1) * 3 + 8];
			int tempTargetRLEStart = 0;

			for (int k = 0; k < nobsProcessed; k++)
			{
				int cr = compressDataRLE(data_to_compress, tempTargetRLEDataToBuffer, dimensionOfEachMap * k, 0, dimensionOfEachMap, nibble_mode, 1);

				// Offsets count from the start of the encoded buffer and include the mask bytes
				// copied after each earlier frame.
				adrOfSourceFrameData[originalResourceNumber][k] = tempTargetRLEStart;
				tempTargetRLEStart += cr;

				addToEncodedDataBuffer(originalResourceNumber, tempTargetRLEDataToBuffer, cr);
				if (alpha_mask_exists)
				{
					// copy the mask data, which ends with a -1 byte
					int comp_type_2_extend = 0;
					do
					{
						comp_type_2_extend++;
					}
					while (genericData[comp_type_2_extend + newStart] != -1);
					comp_type_2_extend++;
					addToEncodedDataBuffer(originalResourceNumber, genericData, newStart, comp_type_2_extend);
					newStart += comp_type_2_extend;
					tempTargetRLEStart += comp_type_2_extend;
				}
			}

			dataSourceBuffer = encodedDataForThisImageBuffer[originalResourceNumber];
			// From here the image is read as RLE from its own buffer, which draw checks through
			// BOXIMAGE_BOOLS_USING_FILE_BUFFER.
			homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE] = COMPRESSION_TYPE_RLE;
			homage_bools[BOXIMAGE_BOOLS_USING_FILE_BUFFER] = true;
			fileAddressOfStart = 0;
		}
		else
		{
			int first_elements_width = 0;
			int first_elements_height = 0;
			if (grid_frame_size)
			{
				int first_elements_wh0 = BoxALApplication.disread();
				int first_elements_wh1 = BoxALApplication.disread();
				int first_elements_wh2 = BoxALApplication.disread();
				first_elements_width = ((first_elements_wh2 & 0x0F) << 8) + first_elements_wh0;
				first_elements_height = ((first_elements_wh2 & 0xF0) << 4) + first_elements_wh1;
				element_xy_sizes = new short[(nobsProcessed << 1) + 2];
			}
			else
			{
				element_xy_sizes = new short[(nobsProcessed << 1)];
			}

			homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE] = false;

			// 12 bit width and height, then a 24 bit data size
			short[] temp = new short[6];
			int sizeIndex = 0;
			int currentSourceFrameAddress = 0;
			for (int i = 0; i < nobsProcessed; i++)
			{
				BoxALApplication.disread_unsigned_bytes(temp);
				element_xy_sizes[sizeIndex++] = (short) (temp[0] + ((temp[2] & 0x0F) << 8));
				element_xy_sizes[sizeIndex++] = (short) (temp[1] + ((temp[2] & 0xF0) << 4));
				// Each frame's recorded offset is the running total of the 24-bit sizes read so
				// far, this frame's included.
				currentSourceFrameAddress += temp[3] + (temp[4] << 8) + (temp[5] << 16);
				adrOfSourceFrameData[originalResourceNumber][i] = currentSourceFrameAddress;
			}

			if (grid_frame_size)
			{
				element_xy_sizes[sizeIndex++] = (short) first_elements_width;
				element_xy_sizes[sizeIndex] = (short) first_elements_height;
			}

			// Bytes from the asset start to the pixel data, kept in a short.
			offsetTopixelData[originalResourceNumber] = (short) (BoxALApplication.fileInputPointer - assetStart);

			// Without a file cache the rest of the asset is read into memory, and real-time images
			// keep it as their encoded buffer.
			if (!BoxALMidlet.bInfFileCacheAlwaysOn && !BoxALApplication.fileCacheOn || homage_bools[BOXIMAGE_BOOLS_USING_FILE_BUFFER])
			{
				encodedDataForThisImageBuffer[originalResourceNumber] = null;
				if (encodedDataForThisImageBuffer[originalResourceNumber] == null)
				{
					dataSourceBuffer = new byte[endOfThisImagePointer() - BoxALApplication.fileInputPointer];
					BoxALApplication.disread(dataSourceBuffer);
					if (homage_bools[BOXIMAGE_BOOLS_RTD])
					{
						encodedDataForThisImageBuffer[originalResourceNumber] = dataSourceBuffer;

						if (homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE] == COMPRESSION_TYPE_NONE)
						{ // re-encode uncompressed frames as RLE
							encodedDataForThisImageBuffer[originalResourceNumber] = null;

							int newStart = 0;
							for (int k = 0; k < nobsProcessed; k++)
							{
								// Each frame is decoded and re-encoded separately, with its mask
								// bytes copied after it; zero-area frames are skipped and keep
								// their old offset.
								int dimension_of_each_map = element_xy_sizes[k << 1] * element_xy_sizes[(k << 1) + 1];
								if (dimension_of_each_map != 0)
								{
									byte[] buffer_for_compression = new byte[dimension_of_each_map + 1];
									int newPointer = unCompressData(dataSourceBuffer, dimension_of_each_map, buffer_for_compression, adrOfSourceFrameData[originalResourceNumber][k], 0, null, null, nibble_mode, homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE]);

									byte[] temp_array_for_len = new byte[(dimension_of_each_map >> 1) * 3 + 8];

									int cr = compressDataRLE(buffer_for_compression, temp_array_for_len, 0, 0, dimension_of_each_map, nibble_mode, 1);

									adrOfSourceFrameData[originalResourceNumber][k] = newStart;
									newStart += cr;
									addToEncodedDataBuffer(originalResourceNumber, temp_array_for_len, cr);
									if (alpha_mask_exists)
									{
										// copy the mask data, which ends with a -1 byte
										int compTypeExtend2 = 0;
										do
										{
											compTypeExtend2++;
										}
										while (dataSourceBuffer[compTypeExtend2 + newPointer] != -1);
										compTypeExtend2++;
										addToEncodedDataBuffer(originalResourceNumber, dataSourceBuffer, newPointer, compTypeExtend2);
										newStart += compTypeExtend2;
									}
								}
							}

							dataSourceBuffer = encodedDataForThisImageBuffer[originalResourceNumber];
							homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE] = COMPRESSION_TYPE_RLE;
						}
					}
					fileAddressOfStart = 0;
				}
				else
				{
					dataSourceBuffer = encodedDataForThisImageBuffer[originalResourceNumber];
					fileAddressOfStart = 0;
				}
			}
			else
			{
				// With the file cached, decoding reads straight from the shared file buffer.
				fileAddressOfStart = offsetTopixelData[originalResourceNumber] + assetStart;
				dataSourceBuffer = BoxALApplication.fileBuffer;
			}
		}

		// The file is closed before decoding, which reads only from memory.
		BoxALApplication.disclose();

		if (!homage_bools[BOXIMAGE_BOOLS_RTD])  // unpack the data into pixelData_int
		{
			pixelData_int = new int[nobsProcessed][];

			// One palette serves every frame, transformed when a load-time colour change was
			// given.
			int[] pal = get_palette_int(colour_mod_info != null);
			if (newPalCacheHint >= 0)
			{
				homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT] = (short) newPalCacheHint;
			}

			for (int frame = 0; frame < nobsProcessed; frame++)
			{
				final int width = getRealElementWidth(frame);
				final int height = getRealElementHeight(frame);
				int this_buffer_length = width * height;
				int dataBufferOffset = fileAddressOfStart + adrOfSourceFrameData[originalResourceNumber][frame];
				if (this_buffer_length > 0)
				{
					pixelData_int[frame] = new int[this_buffer_length];
					dataBufferOffset = unCompressData(dataSourceBuffer, this_buffer_length, null, dataBufferOffset, 0, null, pixelData_int[frame], nibble_mode, homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE]);
				}
				int counter = 0;
				// 4-bit codes are first turned into global palette indexes through the local
				// table.
				if (homage_bools[BOXIMAGE_BOOLS_HAS_LOCAL_PAL])
				{
					for (int y = 0; y < height; y++)
					{
						for (int x = 0; x < width; x++)
						{
							pixelData_int[frame][counter] = BoxALApplication.makeUnsignedByte(localPalleteBuffer[originalResourceNumber][pixelData_int[frame][counter]]);
							counter++;
						}
					}
				}

				int run_counter = 0;
				int pos = 0;
				boolean pal_on = true;
				for (int y = 0; y < height; y++)
				{
					for (int x = 0; x < width; x++)
					{
						int tempCol = pixelData_int[frame][pos];
						pixelData_int[frame][pos] = pal[tempCol];
						// Mask runs alternate as in draw, starting with off; pixels in on runs
						// have bit 24 of their alpha cleared.
						if (homage_bools[BOXIMAGE_BOOLS_HAS_MASK] && run_counter != 255)
						{
							// the mask is stored as alternating run lengths after the pixel data
							while (run_counter < 1)
							{
								pal_on = !pal_on;
								run_counter = BoxALApplication.makeUnsignedByte(dataSourceBuffer[dataBufferOffset++]);
							}
							--run_counter;
							if (pal_on)
							{
								pixelData_int[frame][pos] &= 0xFEFFFFFF;
							}
						}
						pos++;
					}
				}
			}
		}

	}

	/**
	 * Finds a cached palette matching the palette number and transform, testing the hint slot
	 * first and then every slot; a hit is stamped as just used.
	 */
	static int[] checkForCachedPallete(int cacheHint, int pal_number, int colour_mod_red, int colour_mod_green, int colour_mod_blue, int alpha_assignment, int flip_Vs_Rot)
	{
		if (cacheHint >= 0 && pal_cache_test(cacheHint, pal_number, colour_mod_red, colour_mod_green, colour_mod_blue, alpha_assignment, flip_Vs_Rot))
		{
			palleteCacheExtendedData[cacheHint][PAL_CACHE_EX_DATA_WHEN_USED] = getPalleteCacheCounter();
			return palleteCache_int[cacheHint];
		}
		for (int i = 0; i < PALLETE_CACHE_SIZE; i++)
		{
			if (pal_cache_test(i, pal_number, colour_mod_red, colour_mod_green, colour_mod_blue, alpha_assignment, flip_Vs_Rot))
			{
				newPalCacheHint = i;
				palleteCacheExtendedData[i][PAL_CACHE_EX_DATA_WHEN_USED] = getPalleteCacheCounter();
				return palleteCache_int[i];
			}
		}
		return null;
	}



	// alpha true gives the colour modified palette, false the unmodified one used for the mask
	int[] get_palette_int(boolean alpha)
	{
		int colour_mod_red, colour_mod_blue, colour_mod_green, alpha_assignment = 256, flip_Vs_Rot = 0, cacheHint;
		// Cleared first so callers can tell afterwards whether the lookup chose a new slot.
		newPalCacheHint = -1;
		cacheHint = homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT_NOMOD];
		if (alpha)
		{
			cacheHint = homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT];
			if (colour_mod_info != null)
			{
				colour_mod_red = (colour_mod_info[0]);
				colour_mod_green = (colour_mod_info[1]);
				colour_mod_blue = (colour_mod_info[2]);
				alpha_assignment = (colour_mod_info[3]);
				cacheHint = homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT];
				// Only the mixing flag of the applied flags takes part in the cache key and the
				// transform choice.
				flip_Vs_Rot = homage_info[BOXIMAGE_INFO_FLAGS_APPLIED] & NONE_SIMPLE_RGB;
			}
			else
			{
				colour_mod_blue = 256;
				colour_mod_green = 256;
				colour_mod_red = 256;
			}
		}
		else
		{
			colour_mod_blue = 256;
			colour_mod_green = 256;
			colour_mod_red = 256;
		}

		return BoxImage.get_palette_int(BoxALApplication.paletteOrTypeForThisAsset[originalResourceNumber], colour_mod_red, colour_mod_green, colour_mod_blue, alpha_assignment, cacheHint, flip_Vs_Rot);
	}



	static void addToEncodedDataBuffer(int resNum, byte[] data, int size)
	{
		addToEncodedDataBuffer(resNum, data, 0, size);
	}

	/**
	 * Each call makes a new array of the combined length and copies the old bytes before the new
	 * ones, so frames appended in loadImageData keep the offsets recorded for them.
	 */
	static void addToEncodedDataBuffer(int index, byte[] data, int offset, int len)
	{
		// grow the buffer and append the new data
		int olen = 0;
		byte[] old;
		if (encodedDataForThisImageBuffer[index] != null)
		{
			olen = encodedDataForThisImageBuffer[index].length;

			old = new byte[olen + len];
			System.arraycopy(encodedDataForThisImageBuffer[index], 0, old, 0, olen);
		}
		else
		{
			olen = 0;
			old = new byte[len];
		}

		encodedDataForThisImageBuffer[index] = old;
		for (int j = 0; j < len; j++)
		{
			encodedDataForThisImageBuffer[index][olen + j] = data[j + offset];
		}
		BoxALApplication.gc();
	}

	/**
	 * Grows the stack by one and bumps the counter that forms part of every frame buffer id, so
	 * frames cached before the change no longer match.
	 */
	private void modification_stack_addElement(short[] element)
	{
		int index = 0;
		if (modification_stack == null)
		{
			modification_stack = new short[1][];
		}
		else
		{
			index = modification_stack.length;
			short[][] grown = new short[index + 1][];
			System.arraycopy(modification_stack, 0, grown, 0, index);
			modification_stack = grown;
			BoxALApplication.gc();
		}
		modification_stack[index] = element;
		homage_info[BOXIMAGE_INFO_MODIFICATION_STACK_HASHCODE]++;
	}

	/**
	 * Bumping the counter also invalidates frames already held in frame buffers.
	 */
	void clearModificationList()
	{
		modification_stack = null;
		homage_info[BOXIMAGE_INFO_MODIFICATION_STACK_HASHCODE]++;
	}

	/**
	 * Only resource numbers at or above the asset count are external; the shared depack buffer is
	 * dropped either way.
	 */
	void destroyExternalResource()
	{
		int externalIndex = originalResourceNumber - BoxALApplication.numberOfAssets;
		if (externalIndex >= 0)
		{
			externalResourceCache[externalIndex] = null;
		}
		kill_realtime_depack_buffer();
	}

	/**
	 * Only real-time images get frame buffers; the platform flag picks Images or pixel arrays.
	 */
	void setFrameBuffer(int numberOfFrameBuffers)
	{
		if (homage_bools[BOXIMAGE_BOOLS_RTD])
		{
			setFrameBuffer(numberOfFrameBuffers, BoxALMidlet.bInfMIDPImageFrameBuffer);
		}
	}

	void setFrameBuffer(int numberOfFrameBuffers, boolean asMIDPimages)
	{
		if (asMIDPimages)
		{
			setFrameBufferAsImage(numberOfFrameBuffers);
		}
		else
		{
			setFrameBufferAsPixels(numberOfFrameBuffers);
		}
	}

	private void setFrameBufferAsImage(int numberOfFrameBuffers)
	{
		homage_info[BOXIMAGE_INFO_BUFFER_SIZE] = (short) (0 - numberOfFrameBuffers);	 // negative count marks MIDP image buffers
		midpimage = new Image[numberOfFrameBuffers];
		makeframebuffer(numberOfFrameBuffers, 0);		  // only the id data is needed
		homage_bools[BOXIMAGE_BOOLS_RTD_MIDPIMAGE] = true;
	}

	/**
	 * Each buffer is sized for the largest frame area, so any frame at its loaded size fits.
	 */
	private void setFrameBufferAsPixels(int numberOfFrameBuffers)
	{
		int maxEleDimension = 0;
		final int bCount = getElementCount();
		for (int t = 0; t < bCount; t++)
		{
			int iw, ih;
			iw = getRealElementWidth(t);
			ih = getRealElementHeight(t);

			if (maxEleDimension < iw * ih)
			{
				maxEleDimension = iw * ih;
			}
		}
		setFrameBuffer(numberOfFrameBuffers, maxEleDimension);
	}


	void setFrameBuffer(int numberOfFrameBuffers, int x, int y)
	{
		setFrameBuffer(numberOfFrameBuffers, x * y);
	}

	/**
	 * A count of 0 removes all buffers, so every real-time draw then uses the shared buffer.
	 */
	void setFrameBuffer(final int newNumberOfFrameBuffers, int frameSize)
	{
		if (newNumberOfFrameBuffers == 0)
		{
			framebuffer_int = null;
			homage_info[BOXIMAGE_INFO_BUFFER_SIZE] = 0;
			midpimage = null;
			BoxALApplication.gc();
		}
		else
		{
			homage_info[BOXIMAGE_INFO_BUFFER_SIZE] = (short) (newNumberOfFrameBuffers);
			makeframebuffer(newNumberOfFrameBuffers, frameSize);
		}
	}


	private void makeframebuffer(int nBuffers, int length)
	{
		// each buffer holds the pixels, then the last used counter, then the depack id
		framebuffer_int = new int[nBuffers][];
		for (int i = 0; i < nBuffers; i++)
		{
			framebuffer_int[i] = new int[length + FRAME_BUFFER_ID_SIZE + 1];
			framebuffer_int[i][length + 1] = -1;  // marks the buffer as unused
		}
	}

	/**
	 * Both images then use the same buffers, told apart only by the id words.
	 */
	void shareframebuffer(BoxImage other)
	{
		homage_info[BOXIMAGE_INFO_BUFFER_SIZE] = other.homage_info[BOXIMAGE_INFO_BUFFER_SIZE];
		framebuffer_int = other.framebuffer_int;
		midpimage = other.midpimage;
	}


	// the returned id distinguishes frame buffer contents
	private short[] get_depack_image_id(int flipState, int elementNumber)
	{
		// Words: 0 is the alpha transform shifted down, 1 the low 16 bits of the frame's source
		// offset, 2 the flip state, 3 the modification counter, and 4 to 9 the colour transforms.
		int positionWithSizeOfThisElementsFrame = adrOfSourceFrameData[originalResourceNumber][elementNumber];
		temp_frame_buffer_id[0] = 0;
		temp_frame_buffer_id[1] = (short) (positionWithSizeOfThisElementsFrame & 0xFFFF);
		temp_frame_buffer_id[2] = (short) (flipState);
		temp_frame_buffer_id[3] = homage_info[BOXIMAGE_INFO_MODIFICATION_STACK_HASHCODE];
		if (colour_mod_info != null)
		{
			temp_frame_buffer_id[0] = (short) ((colour_mod_info[3] >> 2) & 0x7FFF);

			// Mixing transforms use all 32 bits, so each is split into two words; simple ones fit
			// in one word after a shift by 2.
			if ((homage_info[1] & NONE_SIMPLE_RGB) > 0)
			{
				temp_frame_buffer_id[4] = (short) colour_mod_info[0];
				temp_frame_buffer_id[5] = (short) (colour_mod_info[0] >> 16);
				temp_frame_buffer_id[6] = (short) colour_mod_info[1];
				temp_frame_buffer_id[7] = (short) (colour_mod_info[1] >> 16);
				temp_frame_buffer_id[8] = (short) colour_mod_info[2];
				temp_frame_buffer_id[9] = (short) (colour_mod_info[2] >> 16);
			}
			else
			{
				temp_frame_buffer_id[4] = (short) (colour_mod_info[0] >> 2);
				temp_frame_buffer_id[5] = (short) (colour_mod_info[1] >> 2);
				temp_frame_buffer_id[6] = (short) (colour_mod_info[2] >> 2);
			}
		}
		return temp_frame_buffer_id;
	}



	static int get_depack_image_id_split_non_simple_colour_xform(int colour_mod_info)
	{ // packs three 4 bit categories of the colour transform above its top byte
		int nonSimpleXCategoryID = colour_mod_info >> 24;
		// Example: 0x00C84010 gives 0 from the top byte, then category 3 for 0x10 shifted to 48, 8
		// for 0x40 shifted to 2048, and 15 for 0xC8 shifted to 61440, 63536 in all.
		nonSimpleXCategoryID += get_depack_image_id_split_non_simple_colour_xform_do_a_value(colour_mod_info & 255) << 4;
		nonSimpleXCategoryID += get_depack_image_id_split_non_simple_colour_xform_do_a_value(colour_mod_info >> 8 & 255) << 8;
		nonSimpleXCategoryID += get_depack_image_id_split_non_simple_colour_xform_do_a_value(colour_mod_info >> 16 & 255) << 12;
		return nonSimpleXCategoryID;
	}

	static int get_depack_image_id_split_non_simple_colour_xform_do_a_value(int c)
	{ // maps a 0-255 value to a 4 bit category
		// Bands grow wider with the value: 100 falls in category 11, and anything up to 4 in
		// category 0.
		int k = 13;
		if (c > 192)
		{
			k = 15;
		}
		else if (c > 160)
		{
			k = 14;
		}
		else if (c > 144)
		{
			k = 13;
		}
		else if (c > 112)
		{
			k = 12;
		}
		else if (c > 96)
		{
			k = 11;
		}
		else if (c > 80)
		{
			k = 10;
		}
		else if (c > 64)
		{
			k = 9;
		}
		else if (c > 48)
		{
			k = 8;
		}
		else if (c > 37)
		{
			k = 7;
		}
		else if (c > 29)
		{
			k = 6;
		}
		else if (c > 23)
		{
			k = 5;
		}
		else if (c > 18)
		{
			k = 4;
		}
		else if (c > 13)
		{
			k = 3;
		}
		else if (c > 8)
		{
			k = 2;
		}
		else if (c > 4)
		{
			k = 1;
		}
		else
		{
			k = 0;
		}
		return k;
	}




	/**
	 * Tests one cache slot against a palette number and transform. Alpha is compared only in
	 * 8-unit steps, so 256 and 263 share a slot.
	 */
	static boolean pal_cache_test(int h, int pal_number, int colour_mod_red, int colour_mod_green, int colour_mod_blue, int alpha_assignment, int flip_Vs_Rot)
	{
		final boolean isHit = (palleteCache_int != null) && palleteCache_int.length > h && palleteCacheExtendedData[h] != null && palleteCacheExtendedData[h][PAL_CACHE_EX_DATA_PAL_NUM] == pal_number && palleteCacheExtendedData[h][PAL_CACHE_EX_DATA_RED] == colour_mod_red && palleteCacheExtendedData[h][PAL_CACHE_EX_DATA_GREEN] == colour_mod_green && palleteCacheExtendedData[h][PAL_CACHE_EX_DATA_BLUE] == colour_mod_blue;

		byte highBit = 0;
		if ((flip_Vs_Rot & NONE_SIMPLE_RGB) != 0)
		{
			highBit = (byte) 0x80;
		}

		alpha_assignment = 0x7F & (alpha_assignment >> 3);
		return isHit && (palleteCacheExtendedData[h][PAL_CACHE_EX_DATA_ALPHA_AND_FLAG]) == (byte) (highBit + alpha_assignment);
	}


	static byte[] getanchorData(final int resourceNumber)
	{
		return anchorData[resourceNumber];
	}

	/********************************************/
	/********   Fixed point maths   **********/
	/********************************************/

	static int sqrt(int value)
	{
		// Values of 1024 and above are divided by 4 until they fit the table, and the root is
		// doubled once per step. 4096 reaches 256, whose root of about 16 (16384 in 10-bit fixed
		// point) shifted by 2 gives 64.
		if (fp_sqrttab == null)
		{
			generateSqrtTable();
		}
		int y = 0;
		while (value >= SQRT_TAB_SIZE)
		{
			value >>= 2;
			y++;
		}

		return fp_sqrttab[value] << y;
	}

	/**
	 * Angles use 92160 per quarter turn. The table covers one quarter, the other three are mapped
	 * onto it by symmetry, and the index is value >> 7. Inputs must not be negative.
	 */
	static int sin(int value)
	{
		if (fp_sintab == null)
		{
			generateSinTable();
		}

		if (value >= (92160 << 2))
		{
			value = value % (92160 << 2);
		}
		if (value >= (92160 << 1))
		{
			value = 0 - BoxImage.sin(value - (92160 << 1));
		}
		else if (value > 92160)
		{
			value = BoxImage.sin((92160 << 1) - value);
		}
		else
		{
			value = (fp_sintab[value >> 7]);
		}
		return value;
	}

	static int cos(int value)
	{
		return sin(92160 + value);
	}

	static int getPI(int recursive_correction)
	{
		return 1686629713 / (1 << (29 - recursive_correction));
	}

	/**
	 * Rotates a vector starting at (AG_CONST, 0) toward the target angle in twelve steps, adding
	 * or subtracting each table angle, and returns the y part divided by 8 as the sine.
	 */
	static int cordic(int ua)
	{
		final int[] atg_tab = cordicAngles;
		int angle = 0;
		int target = ua << 3;
		int y = 0;
		int x = AG_CONST;
		for (int index = 0; index < 12; ++index)
		{
			int nextX;
			if (target > angle)
			{
				nextX = x - (y >> index);
				y += x >> index;
				angle += atg_tab[index];
			}
			else
			{
				nextX = (y >> index) + x;
				y += -(x >> index);
				angle -= atg_tab[index];
			}
			x = nextX;
		}
		return y >> 3;
	}

	/**
	 * Applies a colour transform to one ARGB colour. Without flags, each channel is scaled by its
	 * value in 256ths. With NONE_SIMPLE_RGB, each output channel is a weighted mix of all three
	 * inputs, and FORCE_FLAT_COLOUR takes the transform values as the colour.
	 */
	private static int transform_colour(final int source, final int xform_command_set, final int redT, final int greenT, final int blueT, int alphaT)
	{
		int red, green, blue, alpha;

		if ((xform_command_set & FORCE_FLAT_COLOUR) != 0)
		{
			red = redT > 255 ? 255 : redT;
			green = greenT > 255 ? 255 : greenT;
			blue = blueT > 255 ? 255 : blueT;
			alpha = alphaT > 255 ? 255 : alphaT;
		}
		else
		{
			int full_white = 0xFF;

			blue = source & full_white;
			int green_c = source >> 8;
			green = green_c & full_white;
			int red_c = green_c >> 8;
			red = red_c & full_white;
			int source_alpha = red_c >> 8 & full_white;

			if ((xform_command_set & NONE_SIMPLE_RGB) == 0)
			{
				int rc = red * redT;
				int gc = green * greenT;
				int bc = blue * blueT;
				// Scaled channels are capped at 255 through the 65280 limit: red 200 with 384
				// gives 255, and with 128 gives 100.
				red = (rc > 65280 ? 65280 : rc) >> 8;
				blue = (bc > 65280 ? 65280 : bc) >> 8;
				green = (gc > 65280 ? 65280 : gc) >> 8;
			}
			else
			{
				// each output channel mixes all inputs with weights from the matching byte of each transform
				int new_red_component = red + ((redT >> 21) & 0x000000F0);
				int new_green_component = green + ((greenT >> 21) & 0x000000F0);
				int new_blue_component = blue + ((blueT >> 21) & 0x000000F0);

				red_c = ((redT >> 16) & 0xFF) * new_red_component + ((greenT >> 16) & 0xFF) * new_green_component + ((blueT >> 16) & 0xFF) * new_blue_component;
				// The 8160 cap keeps the result at most 255 after the shift by 5. Grey input (30,
				// 30, 30) with weight 28 in all bytes gives 28 * 90 >> 5 = 78.
				red = (red_c > 8160 ? 8160 : red_c) >> 5;
				if ((0x01000000 & redT) > 0)
				{
					red = 255 - red;
				}

				green_c = ((redT >> 8) & 0xFF) * new_red_component + ((greenT >> 8) & 0xFF) * new_green_component + ((blueT >> 8) & 0xFF) * new_blue_component;
				green = (green_c > 8160 ? 8160 : green_c) >> 5;
				if ((0x01000000 & greenT) > 0)
				{
					green = 255 - green;
				}

				int blue_c = new_green_component * (greenT & 0xFF) + new_red_component * (redT & 0xFF) + new_blue_component * (blueT & 0xFF);
				blue = (blue_c > 8160 ? 8160 : blue_c) >> 5;
				if ((0x01000000 & blueT) > 0)
				{
					blue = 255 - blue;
				}
			}
			alpha = alphaT * source_alpha;
		}
		// Alpha is capped at 255 and made odd when not 0, which keeps bit 24 set so a later
		// modColours_do still sees the pixel.
		alpha = (alpha > 0xFF00 ? 0xFF00 : alpha) >> 8;
		alpha = alpha > 0 ? (alpha | 0x00000001) : alpha;
		return (alpha << 24) + (red << 16) + (green << 8) + blue;
	}

	/**
	 * Same transform for 16-bit colours with four bits per channel, so channels and alpha are
	 * capped at 15.
	 */
	private static short transform_colour(final short source, final int xform_command_set, final int r, final int g, final int b, final int a)
	{
		int red, green, blue, alpha;
		if ((xform_command_set & FORCE_FLAT_COLOUR) != 0)
		{
			red = (byte) (r >> 4);
			green = (byte) (g >> 4);
			blue = (byte) (b >> 4);
			alpha = (byte) (a >> 4);

			if (red > 15)
				red = 15;
			if (green > 15)
				green = 15;
			if (blue > 15)
				blue = 15;
			if (alpha > 15)
				alpha = 15;
		}
		else
		{
			int temp = BoxALApplication.makeUnsignedShort(source);
			blue = temp & 0xF;
			temp = temp >> 4;
			green = temp & 0xF;
			temp = temp >> 4;
			red = temp & 0xF;
			int source_alpha = temp >> 4 & 0xF;

			if ((xform_command_set & NONE_SIMPLE_RGB) == 0)
			{
				int rc = red * r;
				int gc = green * g;
				int bc = blue * b;
				red = (rc > 3840 ? 3840 : rc) >> 8;
				blue = (bc > 3840 ? 3840 : bc) >> 8;
				green = (gc > 3840 ? 3840 : gc) >> 8;
			}
			else
			{
				int new_red_component = red + ((r >> 25) & 0x000000F);
				int new_green_component = green + ((g >> 25) & 0x000000F);
				int new_blue_component = blue + ((b >> 25) & 0x000000F);

				red = ((r >> 16) & 0xFF) * new_red_component + ((g >> 16) & 0xFF) * new_green_component + ((b >> 16) & 0xFF) * new_blue_component;
				red = (red > 0x1E0 ? 0x1E0 : red) >> 5;
				if ((0x01000000 & r) > 0)
				{
					red = 15 - red;
				}

				green = ((r >> 8) & 0xFF) * new_red_component + ((g >> 8) & 0xFF) * new_green_component + ((b >> 8) & 0xFF) * new_blue_component;
				green = (green > 0x1E0 ? 0x1E0 : green) >> 5;
				if ((0x01000000 & g) > 0)
				{
					green = 15 - green;
				}

				blue = new_green_component * (g & 0xFF) + new_red_component * (r & 0xFF) + new_blue_component * (b & 0xFF);
				blue = (blue > 0x1E0 ? 0x1E0 : blue) >> 5;
				if ((0x01000000 & b) > 0)
				{
					blue = 15 - blue;
				}
			}
			alpha = source_alpha * a;
		}

		alpha = (alpha > 3840 ? 3840 : alpha) >> 8;
		alpha = alpha > 0 ? (alpha | 0x0001) : alpha;
		return BoxALApplication.makeSignedShort((alpha << 12) + (red << 8) + (green << 4) + blue);
	}

	void greyScale(int brightness)
	{
		greyScaleWithAlpha(brightness, 256);
	}

	void greyScaleWithAlpha(int brightness, int alpha)
	{
		// Brightness 256 gives weight 28 (8192 / 290). 65793 is 0x010101, which copies the weight
		// into all three bytes of each channel's transform, and 16 selects the mixing transform.
		int weight = (brightness << 5) / 290;
		int channelWeights = 65793 * (weight <= 255 ? weight : 255);
		modColours(channelWeights, channelWeights, channelWeights, alpha, 16);
	}

	void modColors(int red, int green, int blue, int alpha)
	{
		modColours(red, green, blue, alpha, 0);
	}

	void modColors(int red, int green, int blue, int alpha, int flags)
	{
		modColours(red, green, blue, alpha, flags);
	}

	void modColours(int red, int green, int blue, int alpha)
	{
		modColours(red, green, blue, alpha, 0);
	}

	void modColours(int red, int green, int blue, int alpha, int flags)
	{
		// Nothing in this class clears NONE_SIMPLE_RGB from the applied flags, so later calls on
		// this image also mix.
		if ((flags & NONE_SIMPLE_RGB) > 0)
		{
			homage_info[BOXIMAGE_INFO_FLAGS_APPLIED] |= NONE_SIMPLE_RGB;
		}
		// Real-time images keep the values for the palette at each depack, replacing earlier ones.
		// Decoded images change their pixels now, so repeated calls compound.
		if (homage_bools[BOXIMAGE_BOOLS_RTD])
		{
			colour_mod_info = new int[4];
			colour_mod_info[0] = red;
			colour_mod_info[1] = green;
			colour_mod_info[2] = blue;
			colour_mod_info[3] = alpha;
		}
		else
		{
			modColours_do(red, green, blue, alpha);
		}
	}

	void modColours_do(int red, int green, int blue, int alpha)
	{
		int elementCount = getElementCount();
		for (int e = 0; e < elementCount; e++)
		{
			if (pixelData_int[e] != null)
			{
				int length = pixelData_int[e].length;
				for (int p = 0; p < length; p++)
				{
					// Only pixels with bit 24 set are changed; finalise sets it on every non-zero
					// pixel, so fully clear pixels stay 0.
					if ((pixelData_int[e][p] & 0x1000000) != 0)
					{
						pixelData_int[e][p] = transform_colour(pixelData_int[e][p], homage_info[BOXIMAGE_INFO_FLAGS_APPLIED], red, green, blue, alpha);
					}
				}
			}
		}
	}

	/**
	 * Must be called before finalise, which reads the queued entry and reserves a copy block for
	 * each start marked -1 here.
	 */
	void setFlipable(int flags, int elementNumber)
	{
		modification_stack_addElement(new short[]{MOD_ELEMENT_FLIPABLE, (short) elementNumber, (short) flags});
		if ((flags & XFLIPABLE) > 0)
		{
			homage_info[BOXIMAGE_INFO_START_OF_XFLIPABLE_FRAMES] = -1;
		}
		if ((flags & YFLIPABLE) > 0)
		{
			homage_info[BOXIMAGE_INFO_START_OF_YFLIPABLE_FRAMES] = -1;
		}
		if ((flags & XYFLIPABLE) > 0)
		{
			homage_info[BOXIMAGE_INFO_START_OF_XYFLIPABLE_FRAMES] = -1;
		}
	}

	/**
	 * Copies go into the slots finalise reserved, at the block start plus the element number.
	 */
	void processElementFlipables(int elementNumber, int flags)
	{
		int width = getRealElementWidth(elementNumber);
		int height = getRealElementHeight(elementNumber);
		if ((flags & XFLIPABLE) > 0)
		{
			pixelData_int[homage_info[BOXIMAGE_INFO_START_OF_XFLIPABLE_FRAMES] + elementNumber] = makeXFlippedFrame(pixelData_int[elementNumber], width, height);
		}
		if ((flags & YFLIPABLE) > 0)
		{
			pixelData_int[homage_info[BOXIMAGE_INFO_START_OF_YFLIPABLE_FRAMES] + elementNumber] = makeYFlippedFrame(pixelData_int[elementNumber], width, height);
		}
		if ((flags & XYFLIPABLE) > 0)
		{
			int[] xFlipped = makeXFlippedFrame(pixelData_int[elementNumber], width, height);
			pixelData_int[homage_info[BOXIMAGE_INFO_START_OF_XYFLIPABLE_FRAMES] + elementNumber] = makeYFlippedFrame(xFlipped, width, height);
		}
	}

	/**
	 * Returns a new array and leaves the source as it is.
	 */
	int[] makeXFlippedFrame(int[] source, int width, int height)
	{
		int[] flipped = new int[width * height];
		int rowStart = 0;
		for (int row = 0; row < height; row++)
		{
			int target = rowStart + width - 1;
			int src = rowStart;
			for (int col = 0; col < width; col++)
			{
				flipped[target] = source[src];
				target--;
				src++;
			}
			rowStart += width;
		}
		return flipped;
	}

	short[] makeXFlippedFrame(short[] source, int width, int height)
	{
		short[] flipped = new short[width * height];
		int rowStart = 0;
		for (int row = 0; row < height; row++)
		{
			int target = rowStart + width - 1;
			int src = rowStart;
			for (int col = 0; col < width; col++)
			{
				flipped[target] = source[src];
				target--;
				src++;
			}
			rowStart += width;
		}
		return flipped;
	}

	int[] makeYFlippedFrame(int[] source, int width, int height)
	{
		int size = width * height;
		int[] flipped = new int[size];
		int targetRow = size - width;
		int sourceRow = 0;
		for (int row = 0; row < height; row++)
		{
			int target = targetRow;
			int src = sourceRow;
			for (int col = 0; col < width; col++)
			{
				flipped[target] = source[src];
				target++;
				src++;
			}
			targetRow -= width;
			sourceRow += width;
		}
		return flipped;
	}

	short[] makeYFlippedFrame(short[] source, int width, int height)
	{
		int size = width * height;
		short[] flipped = new short[size];
		int targetRow = size - width;
		int sourceRow = 0;
		for (int row = 0; row < height; row++)
		{
			int target = targetRow;
			int src = sourceRow;
			for (int col = 0; col < width; col++)
			{
				flipped[target] = source[src];
				target++;
				src++;
			}
			targetRow -= width;
			sourceRow += width;
		}
		return flipped;
	}


	// bilinear sample with 10 bit fractions; returns 0 outside the image
	static int interpolate(int oldx, int oldy, int oldx_fraction, int oldy_fraction, int oldWidth, int oldHeight, int[] source_image)
	{
		if (oldx < 0)
		{
			return 0;
		}
		else if (oldx >= oldWidth)
		{
			return 0;
		}
		else if (oldy < 0)
		{
			return 0;
		}
		else if (oldy >= oldHeight)
		{
			return 0;
		}

		// At the right and bottom edges the neighbour is the pixel itself.
		int x_coord = oldx + 1;
		int y_coord = oldy + 1;
		if (x_coord >= oldWidth)
		{
			x_coord = oldWidth - 1;
		}
		if (y_coord >= oldHeight)
		{
			y_coord = oldHeight - 1;
		}

		int d = oldy * oldWidth + oldx;
		final int col_00 = source_image[d];
		final int col_01 = source_image[d + x_coord - oldx];
		if (oldy != y_coord)
		{
			d += oldWidth;
		}
		final int col_10 = source_image[d];
		final int col_11 = source_image[d + x_coord - oldx];

		// Alpha is the bilinear mix of the four alphas. The fraction weights multiply to at most
		// 2^20, so the sum stays within an int and >> 20 brings it back to 0..255.
		final int a_comp = (col_00 >> 24 & 0xFF) * ((1024 - oldx_fraction) * (1024 - oldy_fraction));
		final int a_comp_d = (1024 - oldy_fraction) * oldx_fraction * (col_01 >> 24 & 0xFF);
		final int a_comp_e = (1024 - oldx_fraction) * oldy_fraction * (col_10 >> 24 & 0xFF);
		final int a_comp_f = oldx_fraction * oldy_fraction * (col_11 >> 24 & 0xFF);
		int alpha = a_comp + a_comp_d + a_comp_e + a_comp_f >> 20;
		alpha = alpha > 0xFF ? 0xFF : alpha;

		// alpha weighted contributions of the four source pixels
		final int a = a_comp >> 18;
		final int b = a_comp_d >> 18;
		final int C = a_comp_e >> 18;
		final int h = a_comp_f >> 18;
		// Colour is averaged with these alpha-weighted shares, so a fully transparent neighbour
		// adds no colour. Halfway between an opaque pixel and a clear one, alpha is 127 and the
		// colour is the opaque pixel's.
		final int total = a + b + C + h;
		int result = 0;
		if (total > 0)
		{
			int rgb = 0;
			for (int i = 0; i < 3; i++)
			{
				int cpp = ((col_00 >> (i << 3) & 0xFF) * a + (col_01 >> (i << 3) & 0xFF) * b
						+ (col_10 >> (i << 3) & 0xFF) * C + (col_11 >> (i << 3) & 0xFF) * h) / total;
				if (cpp > 255)
				{
					cpp = 255;
				}
				rgb |= cpp << (i << 3);
			}
			result = alpha << 24 | rgb;
		}
		return result;
	}

	static short interpolate(int oldx, int oldy, int oldx_fraction, int oldy_fraction, int oldWidth, int oldHeight, short[] source_image)
	{
		if (oldx < 0)
		{
			return 0;
		}
		else if (oldx >= oldWidth)
		{
			return 0;
		}
		else if (oldy < 0)
		{
			return 0;
		}
		else if (oldy >= oldHeight)
		{
			return 0;
		}

		int x_coord = oldx + 1;
		int y_coord = oldy + 1;
		if (x_coord >= oldWidth)
		{
			x_coord = oldWidth - 1;
		}
		if (y_coord >= oldHeight)
		{
			y_coord = oldHeight - 1;
		}

		int d = oldy * oldWidth + oldx;
		final short col_00 = source_image[d];
		final short col_01 = source_image[d + x_coord - oldx];
		if (oldy != y_coord)
		{
			d += oldWidth;
		}
		final short col_10 = source_image[d];
		final short col_11 = source_image[d + x_coord - oldx];

		final int a_comp = (col_00 >> 12 & 0xF) * ((1024 - oldx_fraction) * (1024 - oldy_fraction));
		final int a_comp_d = (1024 - oldy_fraction) * oldx_fraction * (col_01 >> 12 & 0xF);
		final int a_comp_e = (1024 - oldx_fraction) * oldy_fraction * (col_10 >> 12 & 0xF);
		final int a_comp_f = oldx_fraction * oldy_fraction * (col_11 >> 12 & 0xF);
		int alpha = a_comp + a_comp_d + a_comp_e + a_comp_f >> 20;
		alpha = alpha > 15 ? 15 : alpha;

		final int a = a_comp >> 14;
		final int b = a_comp_d >> 14;
		final int C = a_comp_e >> 14;
		final int h = a_comp_f >> 14;
		final int total = a + b + C + h;
		int result = 0;
		if (total > 0)
		{
			int rgb = 0;
			for (int i = 0; i < 3; i++)
			{
				int cpp = ((col_00 >> (i << 2) & 0xF) * a + (col_01 >> (i << 2) & 0xF) * b
						+ (col_10 >> (i << 2) & 0xF) * C + (col_11 >> (i << 2) & 0xF) * h) / total;
				if (cpp > 255)
				{
					cpp = 255;
				}
				rgb |= cpp << (i << 2);
			}
			result = alpha << 12 | rgb;
		}
		return (short) result;
	}

	static void generateSinTable()
	{
		// first quadrant only, one entry per 128 angle units
		fp_sintab = new int[721];
		// 721 entries cover angles 0 to 92160 inclusive in steps of 128, so sin can index a full
		// quarter turn.
		for (int i = 0; i < fp_sintab.length; i++)
		{
			fp_sintab[i] = cordic(i << 7);
		}
	}

	public static void generateSqrtTable()
	{
		fp_sqrttab = new int[BoxImage.SQRT_TAB_SIZE];

		for (int i = 0; i < fp_sqrttab.length; i++)
		{
			fp_sqrttab[i] = calc_sqrt_babylonian(i);
		}
	}

	/**
	 * Returns the square root in 10-bit fixed point by Newton steps from a power-of-two guess. It
	 * stops once a step changes the value by at most 10, or by more for larger guesses: 4 gives
	 * 2048, and 0 stops at 8 rather than 0.
	 */
	static int calc_sqrt_babylonian(int val)
	{
		int err = 10;
		int sh = -1;
		// work out the log2 of the value
		do
		{
			sh++;
		}
		while ((1 << sh) < val);
		int shifted = val << 10;
		int i = 1 << (sh >> 1) << 10;			// initial guess from the power of two
		int estimate = i >> 7;
		if (estimate >= 10)
		{
			err = estimate;
		}
		int limit = err + 1;
		while (true)
		{
			int next = babylonian(i, shifted);
			int tmp = next - i;
			if (tmp < 0)
				tmp = 0 - tmp;
			if (tmp <= err)
			{
				return next;
			}
			i = next;
		}
	}

	/**
	 * One Newton step for the root of val << 10 with both in 10-bit fixed point: the average of
	 * the guess and (val << 10) divided by the guess.
	 */
	static int babylonian(int guess, long val)
	{
		return ((int) ((val << 10) / guess) + guess) >> 1;
	}


}
