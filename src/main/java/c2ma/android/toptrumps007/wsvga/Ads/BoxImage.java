/*
 * Loads framed, paletted pictures from a packed asset file and draws them with MIDP Graphics.
 * initialise reads the palette table and sizes the static per-resource tables. createBoxImage then
 * runs loadImageData, which reads an asset's header, anchors and frame sizes, and either decodes
 * every frame to ARGB now or keeps the encoded frames for real-time depack. Decoding goes through
 * a local table, a cached shared palette and an optional run mask. Decoded images may gain flipped
 * copies or become platform Images at finalise; real-time images are depacked on each draw into a
 * shared scratch array or a keyed frame buffer, replaying a stack of deferred transforms, resizes,
 * rescales and rotations. Fixed-point sine, square root and arctangent helpers serve free
 * rotation, and a small PNG writer turns 16-bit pixels into Images.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Paletted, optionally RLE-compressed frame sets read from the asset file. Frames are decoded once
 * into ARGB int arrays, turned into platform Images, or kept packed and decoded on every draw
 * (homage_bools[BOXIMAGE_BOOLS_RTD]), optionally into a small set of frame buffers. initialise must run before any
 * image is created.
 */
public class BoxImage implements imagelabels {
    static final int AG_CONST = 4975;
    static final int ALTERNATE_TRANSPARENT = 256;
    static final int ANGLE_PRECISION = 3;
    static final int BOTTOM = 32;
    static final int BOTTOMRIGHT = 40;
    /**
     * Indexes into homage_bools, which has SIZE_OF_BOXIMAGE_BOOLS entries. loadImageData sets the
     * format entries from the asset header, createBoxImage sets RTD and PLAIN_MIDPI, and finalise
     * sets FINALISED.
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
     * Indexes into homage_info. NUMBER_OF_ELEMENTS is the frame count and BUFFER_SIZE the frame
     * buffer count, negative when the buffers hold Images. FRAME_BUFFER_ACCESS_COUNTER is the
     * clock used to age buffers, MODIFICATION_STACK_HASHCODE a counter bumped on every stack
     * change, and the three START_OF_* entries give the first index of each block of flipped
     * copies in pixelData_int.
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
    /**
     * Indexes into colour_mod_info and colour_mod_info_at_load. Each entry holds a factor where
     * 256 leaves a channel unchanged, or packed mix weights when the mix flag is set.
     */
    static final int COLOUR_INFO_ALPHA_TRANSFORM = 3;
    static final int COLOUR_INFO_BLUE_TRANSFORM = 2;
    static final int COLOUR_INFO_GREEN_TRANSFORM = 1;
    static final int COLOUR_INFO_RED_TRANSFORM = 0;
    /**
     * Compression types come from header bits 8 and 9. unCompressData decodes 0 as stored bytes
     * and 1 as the run-length format that compressDataRLE writes; loadImageData marks data it
     * re-encodes as type 1.
     */
    static final int COMPRESSION_TYPE_GZIP = 2;
    static final int COMPRESSION_TYPE_LZMA = 3;
    static final int COMPRESSION_TYPE_NONE = 0;
    static final int COMPRESSION_TYPE_RLE = 1;
    static final boolean DEFAULT_MIDP_IMAGE_FRAMEBUFFER = false;
    static final boolean DEFAULT_USE_MIDP_IMAGE = true;
    /**
     * createBoxImage flag bit that keeps frames encoded and depacks them on every draw, unless
     * BoxALMidlet.bInfNoRTDepack is set.
     */
    static final int DEPACK_THIS_IMAGE_REALTIME = 4;
    /**
     * Draw flag that skips the cull-rectangle test.
     */
    static final int DONT_USE_CULL_AREA = 32768;
    static final int ELEMENT_FLAG_ALL = 16384;
    static final int FLAG_EXTEND_ARRAY_TO_FLIPABLE_VERSIONS = -1;
    static final int FLAG_NO_SPEED_RATING = -1;
    /**
     * Draw flags masked with FLIPROTBITMASK and shifted right by FLIPFLAGSBITSHIFT give the index
     * into midp2_transform_table.
     */
    static final int FLIPFLAGSBITSHIFT = 9;
    static final int FLIPROTBITMASK = 7680;
    /**
     * transform_colour flag: replace the colour with the given red, green and blue instead of
     * scaling it.
     */
    static final int FORCE_FLAT_COLOUR = 128;
    /**
     * createBoxImage flag that turns frames into platform Images at finalise even when
     * BoxALMidlet.bInfUseMIDPImage is off.
     */
    static final int FORCE_USE_MIDP_IMAGE = 64;
    static final int FRAME_BUFFER_ID_SIZE = 10;
    /**
     * The HCENTRE, RIGHT, VCENTRE and BOTTOM bits together; draw shifts x and y only when one of
     * them is set.
     */
    static final int HANDLE_MASK = 43;
    static final int HANDLE_MASK_X = 9;
    static final int HANDLE_MASK_Y = 34;
    static final int HCENTER = 1;
    static final int HCENTRE = 1;
    static final int LEFT = 0;
    /**
     * Kinds stored in element 0 of each modification_stack entry. draw replays the first four in
     * stack order, and finalise consumes MOD_ELEMENT_FLIPABLE entries.
     */
    static final short MOD_ELEMENT_FLIPABLE = (short) 5;
    static final short MOD_STACK_FREE_ROTATE = (short) 4;
    static final short MOD_STACK_RESCALE = (short) 3;
    static final short MOD_STACK_RESIZE_WH = (short) 2;
    static final short MOD_STACK_XFORM = (short) 1;
    static final int NONE_SIMPLE_RGB = 16;
    static final boolean NO_GRAB_COLOURS = true;
    static final boolean NO_MIDP_IMAGES = false;
    static final boolean NO_NONE_SIMPLE_RGB = false;
    static final boolean NO_ROTATE = true;
    static final boolean NO_RT_DEPACK = false;
    static final boolean NO_STRETCH = false;
    static final boolean ONLY_ONE_PAL_8BIT = false;
    static final int PALLETE_CACHE_SIZE = 32;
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
     * Draw flag that skips the stored anchor offsets and keeps draw off the plain-Image branch.
     */
    static final int SPECIAL_DRAW_FLAG_FILLING_MIDPIMAGE = 1073741824;
    /**
     * createBoxImage compares a non-negative speed rating with these. At 112 or more frames become
     * Images, unless globally disabled. Below 80 real-time depack is turned on, with the suggested
     * frame buffer count from 48 and a quarter of it from 24.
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
     * Sprite transform values; they are the values midp2_transform_table holds and passes to
     * Graphics.drawRegion.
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
     * Draw and transform flag bits: 0x200 mirrors columns, 0x400 rows and 0x600 both. 0x800 also
     * toggles both mirrors, and 0x1000 marks a quarter turn.
     */
    static final int XFLIP = 512;
    /**
     * Flip-copy request bits for finalise and processElementFlipables; either of the first two
     * also asks for the combined X-and-Y copy.
     */
    static final int XFLIPABLE = 8192;
    static final int XYFLIP = 1536;
    static final int XYFLIPABLE = 24576;
    static final int YFLIP = 1024;
    static final int YFLIPABLE = 16384;
    static short[] grabbed_col_spots_static;
    static int[] grabbed_cols;
    /**
     * For each palette, the stored colour count less one, kept as a byte and read unsigned. Entry
     * 0 of each built palette is transparent and has no bytes in the file.
     */
    private static byte[] lastColourForThisPallete;
    /**
     * 32 cache slots. For each, [0] is the last-used stamp from getPalleteCacheCounter, [1] to [3]
     * the red, green and blue factors, [4] the alpha-and-mix byte and [5] the palette number as a
     * signed byte.
     */
    static int[][] palleteCacheExtendedData;
    /**
     * The built ARGB palettes, slot for slot with palleteCacheExtendedData.
     */
    static int[][] palleteCache_int;
    /**
     * Maps the four flip and rotate bits, (flags & 0x1E00) >> 9, to a Sprite transform for
     * drawRegion. XFLIP gives index 1 and TRANS_MIRROR, YFLIP index 2 and TRANS_MIRROR_ROT180,
     * ROTATE180 index 4 and TRANS_ROT180, and the quarter-turn bit index 8 and TRANS_ROT90.
     */
    static final int[] midp2_transform_table = new int[]{0, 2, 1, 3, 3, 1, 2, 0, 5, 7, 4, 6, 6, 4, 7, 5};
    /**
     * For each resource, encoded frame data kept in memory, filled by loadImageData either through
     * addToEncodedDataBuffer or by one whole read, with frame offsets in adrOfSourceFrameData.
     * draw reads it when no file cache is in use or the image is flagged USING_FILE_BUFFER.
     */
    private static byte[][] encodedDataForThisImageBuffer = null;
    /**
     * One scratch pixel array shared by every real-time image that draws without a dedicated frame
     * buffer; it only grows, and each depack overwrites it.
     */
    private static int[] genericDepackBuffer_int = null;
    private static int sizeOfCurrentGenericDepackBuffer = -1;
    private static byte[][] externalResourceCache = null;
    private static int maxNumberOfExternalResources = 0;
    /**
     * For each resource, the local palette table read by loadImageData: a decoded 4-bit value
     * indexes it to get a shared palette index. The IsNew array records whether the last load
     * allocated the table, so createBoxImage frees only a table that load made itself.
     */
    private static byte[][] localPalleteBuffer = null;
    private static boolean[] localPalleteBufferIsNew = null;
    /**
     * For each palette, the asset-file offset of its first colour; the colours follow at two bytes
     * each.
     */
    private static short[] pointerToThisPallete = null;
    private static int globalSpeedRating = 128;
    /**
     * For each resource, its anchors: two signed bytes each, or three bytes holding two 12-bit
     * values when the 12-bit flag is set.
     */
    static byte[][] anchorData = null;
    /**
     * For each resource and frame, where the frame's encoded pixels start: relative to the
     * in-memory encoded buffer, or relative to offsetTopixelData past the asset start when read
     * from the file buffer.
     */
    private static int[][] adrOfSourceFrameData = null;
    /**
     * For each resource, the distance from the asset start to its first frame's pixel data.
     */
    private static short[] offsetTopixelData = null;
    private static boolean grab_cols_next = false;
    static int canvasWidth = 480;
    static int canvasHeight = 800;
    /**
     * Scratch key built by get_depack_image_id and reused on every call;
     * get_dedicated_frame_buffer copies it into the buffer it picks.
     */
    static short[] temp_frame_buffer_id = new short[10];
    /**
     * Colour change set by modColoursAtLoad and taken, then cleared, by the next createBoxImage,
     * so it affects only that image.
     */
    static int[] colour_mod_info_at_load = null;
    /**
     * Cull rectangle for draw. The minimums are compared with the frame's far edge, and the
     * maximums are exclusive.
     */
    static int cullXMin = 0;
    static int cullYMin = 0;
    static int cullXMax = 480;
    static int cullYMax = 800;
    /**
     * Set by get_dedicated_frame_buffer: true when draw must depack the frame, false when the
     * chosen buffer already holds it.
     */
    static boolean overwrite_buffer = true;
    /**
     * The slot found or filled by the last palette lookup, or -1; callers copy it into the image's
     * hint after each lookup.
     */
    static int newPalCacheHint = -1;
    /**
     * Logical clock for palette-cache stamps, kept below 128 by getPalleteCacheCounter.
     */
    static byte palleteCacheCounter = 0;
    private static final byte[] pnghdr = new byte[]{
            -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82,
            0, 0, 0, 8, 0, 0, 0, 8, 8, 3, 0, 0, 0, -13, -47, 78, -71, 0,
            0, 0, 90, 80, 76, 84, 69, -127, 0, -127
    };
    private static final byte[] pngftr = new byte[]{
            0, 0, 0, 1, 116, 82, 78, 83, 0, 64, -26, -40, 102, 0, 0, 0,
            0, 73, 69, 78, 68, -82, 66, 96, -126
    };
    /**
     * Step angles for cordic, in the 368640-per-turn units of sin scaled by 8. The first, 368640,
     * is 46080 << 3, an eighth of a turn.
     */
    static int[] cordicAngles = new int[]{368640, 217620, 114985, 58368, 29297, 14663, 7333, 3667, 1833, 917, 458, 229};
    /**
     * 721 sine values, one per 128 angle units from 0 to 92160, a quarter turn; sin builds the
     * table on first use.
     */
    static int[] fp_sintab = null;
    /**
     * Square roots of 0 to 1023 in 1/1024 units; sqrt builds the table on first use.
     */
    static int[] fp_sqrttab = null;
    int originalResourceNumber;
    /**
     * Width and height pairs: one pair when all frames share a size, else one per frame. A grid
     * pair may follow, and in real-time mode reScale appends a mirrored copy of the originals.
     */
    private short[] element_xy_sizes = null;
    /**
     * Decoded ARGB frames for images that are not depacked per draw. finalise lengthens the array
     * with flipped copies or, for plain Images, drops it.
     */
    private int[][] pixelData_int = null;
    /**
     * Each buffer holds the pixels, then an access stamp, then the 10-short key of the frame it
     * holds; a key starting with -1 marks the buffer unused.
     */
    private int[][] framebuffer_int = null;
    /**
     * Platform Images: one per frame for plain Images, or one per frame buffer when the buffers
     * hold Images.
     */
    private Image[] midpimage = null;
    private int[] colour_mod_info = null;
    private short[] homage_info = new short[SIZE_OF_BOXIMAGE_INFO];
    private boolean[] homage_bools = new boolean[SIZE_OF_BOXIMAGE_BOOLS];
    /**
     * Deferred changes for real-time images. Each entry is a short array whose [0] is a MOD_* kind
     * and [1] a frame or ELEMENT_FLAG_ALL, followed by its arguments.
     */
    short[][] modification_stack = null;
    /**
     * True when the asset type is -2. No data is then loaded, and the width and height getters
     * return 0, so draw shows nothing.
     */
    public boolean is_empty = false;
    Object myObject = null;

    /**
     * Loads with flags 0, no speed rating and the default buffer count.
     */
    static BoxImage CreateImage(int resourceNumber) {
        return BoxImage.createBoxImage(resourceNumber);
    }

    static final void SYSOUT(String message) {
    }

    static void addToEncodedDataBuffer(int resource, byte[] data, int length) {
        addToEncodedDataBuffer(resource, data, 0, length);
    }

    /**
     * Grows the resource's array by a full copy on every call, so each append costs the whole size
     * held so far; a null slot starts with exactly length bytes. Example: 100 bytes held and 30
     * added give a new 130-byte array with the new bytes at 100 to 129.
     */
    static void addToEncodedDataBuffer(int resource, byte[] data, int offset, int length) {
        int srcIndex = 0;
        int destIndex;
        if (encodedDataForThisImageBuffer[resource] != null) {
            destIndex = encodedDataForThisImageBuffer[resource].length;
            byte[] grown = new byte[length + destIndex];
            System.arraycopy(encodedDataForThisImageBuffer[resource], 0, grown, 0, destIndex);
            encodedDataForThisImageBuffer[resource] = grown;
        } else {
            encodedDataForThisImageBuffer[resource] = new byte[length];
            destIndex = 0;
        }
        while (srcIndex < length) {
            encodedDataForThisImageBuffer[resource][destIndex] = data[srcIndex + offset];
            srcIndex++;
            destIndex++;
        }
        BoxALApplication.gc();
    }

    /**
     * Must run before initialise, which sizes every per-resource table as numberOfAssets plus this
     * count.
     */
    static void allowExternalResources(int maxNumberOfExternalResources) {
        BoxImage.maxNumberOfExternalResources = maxNumberOfExternalResources;
    }

    /**
     * Returns the angle whose tangent is ratio / 1024, in units of 368640 per turn, by a quadratic
     * fit. Ratios above 1024 use the reciprocal, (1 << 20) / ratio, and take the result from a
     * quarter turn. Example: ratio 1024 gives scaled 102400 and (-3155899 + 649625600 - 174080000)
     * >> 10 = 461318, then 46131, close to 46080, an eighth of a turn.
     */
    static int approximateArctan(int ratio) {
        boolean inverted = false;
        if (ratio > 1024) {
            ratio = 1048576 / ratio;
            inverted = true;
        }
        int scaled = ratio * 100;
        int angle = (-3155899 + scaled * 6344 - scaled * (scaled * 17 >> 10) >> 10) / 10;
        return inverted ? 92160 - angle : angle;
    }

    /**
     * One Newton step for a square root in 1/1024 fixed point: the mean of guess and value /
     * guess, with value already scaled up so the quotient keeps the same scale.
     */
    static int babylonian(int guess, long value) {
        return (int) ((value << 10) / guess) + guess >> 1;
    }

    /**
     * Returns the square root of value in 1/1024 units. The first guess is 2 to half the bit
     * length, shifted up by 10, and steps repeat until two guesses differ by at most the larger of
     * 10 and guess / 128. Example: value 4 gives bits 2 and guess 2048, then ((4 << 20) / 2048 +
     * 2048) >> 1 = 2048, so 2048, that is 2.0.
     */
    static int calc_sqrt_babylonian(int value) {
        int tolerance = 10;
        int bits = -1;
        do
            bits++;
        while (1 << bits < value);
        int shiftedValue = value << 10;
        int guess = 1 << (bits >> 1) << 10;
        int scaledTolerance = guess >> 7;
        if (scaledTolerance >= 10)
            tolerance = scaledTolerance;
        int looseTolerance = tolerance + 1;
        for (;;) {
            int next = babylonian(guess, shiftedValue);
            int difference = next - guess;
            if (difference < 0)
                difference = 0 - difference;
            if (difference <= tolerance)
                return next;
            guess = next;
        }
    }

    /**
     * Returns the cached palette for these settings, or null. The hint slot is tested first, and
     * only when it misses are all 32 slots scanned; newPalCacheHint then names the slot found. A
     * hit refreshes that slot's stamp, so it is kept longer.
     */
    static int[] checkForCachedPallete(int hint, int palette, int red, int green,
            int blue, int alpha, int flags) {
        if (hint < 0 || !pal_cache_test(hint, palette, red, green, blue, alpha, flags)) {
            for (int slot = 0; slot < 32; slot++) {
                if (pal_cache_test(slot, palette, red, green, blue, alpha, flags)) {
                    newPalCacheHint = slot;
                    palleteCacheExtendedData[slot][0] = getPalleteCacheCounter();
                    return palleteCache_int[slot];
                }
            }
            return null;
        }
        palleteCacheExtendedData[hint][0] = getPalleteCacheCounter();
        return palleteCache_int[hint];
    }

    /**
     * True only when both arrays exist and the 10 values after offset equal the key. Ints are
     * narrowed to short before the compare, matching how get_dedicated_frame_buffer stores them.
     */
    private boolean checkForDepackIDMatch(short[] id, int[] buffer, int offset) {
        boolean matched = false;
        if (id != null && buffer != null) {
            for (int k = 0; k < 10; k++) {
                if ((short) buffer[offset + 1 + k] != id[k])
                    return matched;
            }
            matched = true;
        }
        return matched;
    }

    /**
     * The same test against a short-array buffer.
     */
    private boolean checkForDepackIDMatch(short[] id, short[] buffer, int offset) {
        boolean matched = false;
        if (id != null && buffer != null) {
            for (int k = 0; k < 10; k++) {
                if (buffer[offset + 1 + k] != id[k])
                    return matched;
            }
            matched = true;
        }
        return matched;
    }

    // Run-length encodes src into dest; with flag bit 0 set the codes are packed as nibbles.
    public static int compressDataRLE(byte[] src, byte[] dest, int srcPos,
            int destStart, int length, int flags, int mode) {
        // A code up to maxCode means code + 2 copies of the next byte; a code above it means code
        // - maxCode literal bytes follow, the format unCompressData reads. Example in byte mode:
        // 9, 9, 9, 9, 9, 1, 2 gives 3, 9 for the run and 129, 1, 2 for the last two bytes, and
        // returns 5. Returns the end position in dest, equal to the length when destStart is 0; a
        // length of 0 writes nothing.
        if (length == 0)
            return 0;
        int maxCode = 127;
        if ((flags & 1) > 0)
            maxCode = 7;
        // Runs are limited to maxCode + 2 bytes so their code fits: 129 in byte mode, 9 in nibble
        // mode.
        int maxRun = maxCode + 2;
        int maxLiteral = maxCode + 1 - 1;
        int lastRun = 0;
        int srcEnd = length + srcPos;
        int destPos = destStart;
        for (;;) {
            // Fewer than three bytes left cannot form a run, so they go out as one literal block.
            if (srcEnd - srcPos < 3) {
                dest[destPos++] = BoxALApplication.makeSignedByte(maxCode + srcEnd - srcPos);
                do {
                    dest[destPos++] = src[srcPos++];
                } while (srcPos < srcEnd);
                break;
            }
            int nextSrc;
            if (src[srcPos] != src[srcPos + 1]) {
                int codePos;
                int literals;
                // A two-byte run just written, code 0, is merged into the literals. Its code
                // position is reused and its value byte copied forward, so the new literal block
                // starts with those two bytes.
                if (lastRun == 2) {
                    codePos = destPos - 2;
                    dest[destPos] = dest[destPos - 1];
                    literals = 2;
                } else {
                    literals = 0;
                    codePos = destPos;
                }
                destPos++;
                for (;;) {
                    nextSrc = srcPos + 1;
                    dest[destPos] = src[srcPos];
                    destPos++;
                    // The literal block ends at the size limit, at the input end, or where three
                    // equal bytes begin, so that a run can start there.
                    if ((++literals >= maxLiteral || nextSrc >= srcEnd || src[nextSrc] == src[nextSrc + 1])
                            && (literals + 1 >= maxLiteral || nextSrc + 1 >= srcEnd
                                    || src[nextSrc + 1] == src[nextSrc + 2]))
                        break;
                    srcPos = nextSrc;
                }
                dest[codePos] = BoxALApplication.makeSignedByte(maxCode + literals);
                maxLiteral = maxCode + 1;
                lastRun = 0;
            } else {
                lastRun = 1;
                // counts how many equal bytes follow
                while (++lastRun < maxRun && srcPos + lastRun < srcEnd && src[srcPos] == src[srcPos + lastRun]) {
                }
                nextSrc = srcPos + lastRun;
                dest[destPos++] = BoxALApplication.makeSignedByte(lastRun - 2);
                dest[destPos++] = src[nextSrc - 1];
            }
            if (nextSrc >= srcEnd)
                break;
            srcPos = nextSrc;
        }
        // Nibble mode packs the byte-wide codes, each below 16, two to a byte, with the earlier
        // one in the low nibble as read_nibble expects; the zero written first pads an odd count.
        // Example: codes 3, 9, 10 become 0x93, 0x0A.
        if ((flags & 1) > 0) {
            dest[destPos] = (byte) 0;
            int packedLength = destPos - destStart + 1 >> 1;
            int packed = 0;
            destPos = destStart;
            while (packed < packedLength) {
                dest[destPos] = (byte) (dest[destStart + 1] << 4 | dest[destStart] & 0xf);
                destStart += 2;
                packed++;
                destPos++;
            }
        }
        return destPos;
    }

    // Fixed point CORDIC sine.
    static int cordic(int angle) {
        // Returns the sine of angle, in 368640-per-turn units up to a quarter turn, by 12 CORDIC
        // rotations. Each step turns the vector toward the target by cordicAngles[step], adding or
        // subtracting the other coordinate shifted by step. The angle is scaled up by 8 to match
        // cordicAngles, and the result is scaled back down by 8.
        int currentAngle = 0;
        int target = angle << 3;
        int step = 0;
        int y = 0;
        int x = 4975;
        while (step < 12) {
            int nextX;
            if (target > currentAngle) {
                nextX = x - (y >> step);
                y += x >> step;
                currentAngle += cordicAngles[step];
            } else {
                nextX = (y >> step) + x;
                y += -(x >> step);
                currentAngle -= cordicAngles[step];
            }
            step++;
            x = nextX;
        }
        return y >> 3;
    }

    /**
     * cos(a) is sin(a + 92160), a quarter of the 368640-unit turn.
     */
    static int cos(int angle) {
        return sin(92160 + angle);
    }

    /**
     * A speed rating and buffer count of -1 mean none was given.
     */
    static BoxImage createBoxImage(int resourceNumber) {
        return createBoxImage(resourceNumber, 0, -1, -1);
    }

    static BoxImage createBoxImage(int resourceNumber, int flags) {
        return createBoxImage(resourceNumber, flags, -1, -1);
    }

    static BoxImage createBoxImage(int resourceNumber, int flags, int speedRating) {
        return createBoxImage(resourceNumber, flags, speedRating, -1);
    }

    static BoxImage createBoxImage(int resourceNumber, int flags, int speedRating, int bufferCount) {
        return createBoxImage(resourceNumber, flags, speedRating, bufferCount, null);
    }

    /**
     * Builds and loads one image; any exception is swallowed and the partly set-up image is
     * returned. The pending colour change from modColoursAtLoad is taken first and cleared for
     * later images. A rating of 0 or more can force Images or real-time depack, and real-time
     * depack in turn sizes the frame buffers.
     */
    private static BoxImage createBoxImage(int originalResourceNumber, int flags, int speedRating,
            int bufferCount, byte[] data) {
        boolean useAnyBuffer = false;
        int minimumBuffers = 1;
        BoxALApplication.gc();
        BoxImage image = new BoxImage();
        image.colour_mod_info = colour_mod_info_at_load;
        colour_mod_info_at_load = null;
        try {
            image.homage_bools[BOXIMAGE_BOOLS_IS_EXTERNAL_RESOURCE] = false;
            image.homage_info[BOXIMAGE_INFO_LOCAL_SPEED_RATING] = (short) speedRating;
            image.homage_info[BOXIMAGE_INFO_FLAGS_APPLIED] = (short) flags;
            // Flag 4 asks for real-time depack; the global switch can veto it.
            if ((flags & 4) > 0 && !BoxALMidlet.bInfNoRTDepack)
                image.homage_bools[BOXIMAGE_BOOLS_RTD] = true;
            image.is_empty = (BoxALApplication.getAssetType(originalResourceNumber) == -2);
            image.originalResourceNumber = originalResourceNumber;
            boolean useMidpImage;
            if (!BoxALMidlet.bInfUseMIDPImage && (flags & 0x40) <= 0)
                useMidpImage = false;
            else
                useMidpImage = true;
            boolean useSuggestedBuffer = false;
            // Example: 20 frames and no buffer count give bufferCount 5. Rating 60 then sets 5
            // buffers, rating 30 sets 5 >> 2 = 1, rating 10 turns on depack with no dedicated
            // buffers, and rating 120 gives Images.
            if (speedRating >= 0) {
                int weightedRating = globalSpeedRating * speedRating;
                if (!BoxALMidlet.bInfNoMIDPImages && speedRating >= 112)
                    useMidpImage = true;
                if (!BoxALMidlet.bInfNoRTDepack && speedRating < 80) {
                    image.homage_bools[BOXIMAGE_BOOLS_RTD] = true;
                    if (speedRating >= 48)
                        useSuggestedBuffer = true;
                    else if (speedRating >= 24)
                        useAnyBuffer = true;
                }
            }
            // PLAIN_MIDPI makes finalise turn frames into Images; draw still takes the real-time
            // path first when both are set.
            if (useMidpImage)
                image.homage_bools[BOXIMAGE_BOOLS_PLAIN_MIDPI] = true;
            if (!image.is_empty) {
                // Load, then apply the load flags. The flip and checker bits are baked into
                // decoded frames, or pushed onto the modification stack in real-time mode; draw
                // later reads the same flags from homage_info to mirror anchors.
                image.loadImageData();
                image.transform(flags);
                if (bufferCount == -1)
                    bufferCount = image.getElementCount() >> 2;
                if (useSuggestedBuffer)
                    image.setFrameBuffer(bufferCount);
                if (useAnyBuffer) {
                    int quarter = bufferCount >> 2;
                    image.setFrameBuffer(quarter >= 1 ? quarter : minimumBuffers);
                }
                // Without real-time depack the colour change was already applied by loadImageData,
                // so it is dropped here.
                if (!image.homage_bools[BOXIMAGE_BOOLS_RTD])
                    image.colour_mod_info = null;
                BoxALApplication.gc();
                // Real-time images keep their local palette for draw. Others free it, but only
                // when this load allocated it, because the table is per resource and a later load
                // of the same resource refills it in place.
                if (!image.homage_bools[BOXIMAGE_BOOLS_RTD]
                        && localPalleteBufferIsNew[image.originalResourceNumber])
                    localPalleteBuffer[image.originalResourceNumber] = null;
            }
        } catch (Exception exception) {
        }
        return image;
    }

    static BoxImage createBoxImage(byte[] data) {
        return createBoxImage(data, 0, -1, -1);
    }

    static BoxImage createBoxImage(byte[] data, int flags) {
        return createBoxImage(data, flags, -1, -1);
    }

    static BoxImage createBoxImage(byte[] data, int flags, int speedRating) {
        return createBoxImage(data, flags, speedRating, -1);
    }

    static BoxImage createBoxImage(byte[] data, int flags, int speedRating, int bufferCount) {
        return createBoxImage(-1, flags, speedRating, bufferCount, data);
    }

    static BoxImage createBoxImageFromData(byte[] data, int flags, int speedRating,
            int bufferCount) {
        return createBoxImage(data, flags, speedRating, bufferCount);
    }

    private static Image createRGBImage(int[] pixels, int width, int height) {
        return createRGBImage_withflip(pixels, width, height, 0);
    }

    private static Image createRGBImage(int[] pixels, int width, int height,
            boolean processAlpha) {
        return createRGBImage_withflip(pixels, width, height, 0);
    }

    private static Image createRGBImage(short[] pixels, int width, int height) {
        return createRGBImage_withflip(pixels, width, height, 0);
    }

    private static Image createRGBImage(short[] pixels, int width, int height,
            boolean processAlpha) {
        return createRGBImage_withflip(pixels, width, height, 0);
    }

    private static Image createRGBImageStacked(short[][] frames, short[] widths,
            short[] heights, int width, int count, boolean processAlpha) {
        return createRGBImageStacked_withflip(frames, widths, heights, width, count, 0);
    }

    /**
     * Stacks frames top to bottom in one buffer that is width pixels wide, each frame
     * left-aligned; columns past a narrower frame stay 0. Example: width 5 and a 3-wide frame copy
     * 3 pixels per row, then skip 2.
     */
    private static Image createRGBImageStacked_withflip(short[][] frames,
            short[] widths, short[] heights, int width, int count, int flip) {
        int totalHeight = 0;
        for (int frame = 0; frame < count; frame++)
            totalHeight = heights[frame] + totalHeight;
        short[] pixels = new short[totalHeight * width];
        int dest = 0;
        for (int frame = 0; frame < count; frame++) {
            int src = 0;
            for (int row = 0; row < heights[frame]; row++) {
                int col = 0;
                while (col < widths[frame]) {
                    pixels[dest] = frames[frame][src];
                    col++;
                    dest++;
                    src++;
                }
                dest = width - widths[frame] + dest;
            }
        }
        return createRGBImage_withflip(pixels, width, totalHeight, flip);
    }

    /**
     * Converts ARGB pixels to 16-bit 4-4-4-4 by keeping the top nibble of alpha, red, green and
     * blue, then builds the image from those. Example: 0xFF336699 becomes 0xF369. An exception is
     * printed and gives null.
     */
    private static Image createRGBImage_withflip(int[] pixels, int width, int height,
            int flip) {
        int index = 0;
        Image image;
        try {
            short[] packed = new short[pixels.length];
            for (; index < packed.length; index++) {
                int blue = pixels[index] >> 4;
                int green = blue >> 8;
                int red = green >> 8;
                packed[index] = (short) ((red >> 8 & 0xf) << 12 | (red & 0xf) << 8
                        | (green & 0xf) << 4 | blue & 0xf);
            }
            image = createRGBImage_withflip(packed, width, height, 0);
        } catch (Exception exception) {
            System.out.println("exception trying to make png " + exception);
            if (pixels == null)
                System.out.println("pixdata_int==null");
            exception.printStackTrace();
            image = null;
        }
        return image;
    }

    /**
     * Builds a palettised PNG from 16-bit 4-4-4-4 pixels and changes the given array in place.
     * Pixels whose top bit is clear, alpha below 8, are set to 4095 and become transparent index
     * 0. If more than 140 colours remain, colour bits are cleared one at a time and the count
     * retried; after twelve bits fail, the result is a blank 16x16 image.
     */
    private static Image createRGBImage_withflip(short[] pixels, int width, int height,
            int flip) {
        // A half turn becomes both mirror flips: 0x800 ^ 0xE00 leaves 0x600.
        if ((flip & 0x800) > 0)
            flip ^= 0xe00;
        int channel = 0;
        int bit = 0;
        short[] palette = new short[143];
        do {
            getRGBpalentries(pixels, palette, 142);
            if (palette[0] < 0) {
                // too many colours: drop one more bit of colour depth and retry
                if (bit > 3)
                    return fakeimage();
                // Clears one bit of one channel in every pixel, going blue, green, red for bit 0,
                // then bit 1, and so on. Example: the first retries clear 0x001, 0x010, 0x100,
                // then 0x002.
                int dropMask = 1 << (channel << 2) + bit;
                if (++channel > 2) {
                    channel = 0;
                    bit++;
                }
                int keepMask = dropMask ^ 0xffff;
                int p = 0;
                do {
                    pixels[p] &= keepMask;
                    p++;
                } while (p < pixels.length);
            }
        } while (palette[0] < 0);
        byte[] indices = new byte[width * height];
        int out = 0;
        short colourCount = palette[0];
        int outHeight = height;
        int outWidth = width;
        // Finds each output position's source pixel, honouring the mirror bits, and stores its
        // palette index; the search runs from entry 1, and 4095 maps to index 0.
        for (int row = 0; row < height; row++) {
            int y;
            if ((flip & 0x400) > 0)
                y = height - 1 - row;
            else
                y = row;
            int col = 0;
            while (col < width) {
                int x;
                if ((flip & 0x200) > 0)
                    x = width - 1 - col;
                else
                    x = col;
                if ((flip & 0x1000) > 0) {
                    outHeight = width;
                    outWidth = height;
                } else {
                    int swap = x;
                    x = y;
                    y = swap;
                }
                int src = x * outWidth + y;
                int entry = 0;
                do {
                    entry++;
                    if (pixels[src] >= 0)
                        pixels[src] = 4095;
                } while (pixels[src] != palette[entry] && pixels[src] != 4095);
                if (pixels[src] == 4095)
                    entry = 0;
                indices[out] = BoxALApplication.makeSignedByte(entry);
                col++;
                y = x;
                out++;
            }
        }
        // Expands each 4-bit channel to 8 bits by multiplying by 17, so 0xF gives 255 and 0xA
        // gives 170; index 0 gets no bytes here.
        byte[] rgb = new byte[(colourCount - 1) * 3];
        int pos = 0;
        for (int c = 1; c < colourCount; c++) {
            int colour = palette[c];
            if (colour < 0)
                colour += 65536;
            rgb[pos++] = BoxALApplication.makeSignedByte(((colour & 0xf00) >> 8) * 17);
            rgb[pos++] = BoxALApplication.makeSignedByte(((colour & 0xf0) >> 4) * 17);
            rgb[pos++] = BoxALApplication.makeSignedByte((colour & 0xf) * 17);
        }
        return makepng(indices, rgb, outWidth, outHeight);
    }

    static void debug(String message) {
        BoxALApplication.DebugOut(6, message);
    }

    /**
     * Clears every external slot and the shared depack buffer.
     */
    static void destroyAllExternalResources() {
        for (int i = 0; i < maxNumberOfExternalResources; i++)
            externalResourceCache[i] = null;
        kill_realtime_depack_buffer();
    }

    /**
     * Drops the shared depack buffer; the next real-time draw allocates a new one.
     */
    static void disposeGenericBuffer() {
        if (!BoxALMidlet.bInfNoRTDepack) {
            genericDepackBuffer_int = null;
            BoxALApplication.gc();
        }
    }

    static void disposePackedBuffer(int resource) {
        if (!BoxALMidlet.bInfNoRTDepack) {
            encodedDataForThisImageBuffer[resource] = null;
            BoxALApplication.gc();
        }
    }

    static void drawimage(Graphics graphics, BoxImage image, int x,
            int y, int anchor) {
        image.draw(graphics, x, y, anchor);
    }

    /**
     * Fallback when a PNG cannot be built: a blank 16x16 mutable Image.
     */
    private static Image fakeimage() {
        BoxALApplication.gc();
        return Image.createImage(16, 16);
    }

    static void finaliseTheseBoxImages(BoxImage[] images) {
        finaliseTheseBoxImages(images, 0, images.length - 1);
    }

    /**
     * first and last are both included, and null entries are skipped.
     */
    static void finaliseTheseBoxImages(BoxImage[] images, int first, int last) {
        for (/**/; first <= last; first++) {
            if (images[first] != null)
                images[first].finalise();
        }
    }

    static final void garbCollect() {
        BoxALApplication.gc();
    }

    /**
     * Entry i is cordic(i << 7), so the 721 entries cover 0 to 92160 in steps of 128 units.
     */
    static void generateSinTable() {
        fp_sintab = new int[721];
        for (int i = 0; i < fp_sintab.length; i++)
            fp_sintab[i] = cordic(i << 7);
    }

    public static void generateSqrtTable() {
        fp_sqrttab = new int[1024];
        for (int i = 0; i < fp_sqrttab.length; i++)
            fp_sqrttab[i] = calc_sqrt_babylonian(i);
    }

    /**
     * Returns the shared buffer, reallocating only when it is missing or smaller than size, so it
     * may be longer than asked. Its contents are overwritten by the next real-time draw of any
     * image. Returns null when real-time depack is disabled globally.
     */
    private static int[] getGenericDepackBuffer_int(int size) {
        boolean needsNewBuffer = false;
        if (!BoxALMidlet.bInfNoRTDepack) {
            if (genericDepackBuffer_int == null
                    || sizeOfCurrentGenericDepackBuffer < size)
                needsNewBuffer = true;
            if (needsNewBuffer) {
                genericDepackBuffer_int = new int[size];
                sizeOfCurrentGenericDepackBuffer = size;
            }
            return genericDepackBuffer_int;
        }
        return null;
    }

    /**
     * Divides a fixed constant by 2 to the power (29 - precision). Example: precision 10 gives
     * 1686629713 / 524288 = 3217, the PI field; each step down in precision halves the result.
     */
    static int getPI(int precision) {
        return 1686629713 / (1 << 29 - precision);
    }

    /**
     * Advances the shared clock and returns it. At 127, every cached stamp is divided by 4 and the
     * clock restarts at 32, which keeps the byte from overflowing and keeps the stamps roughly in
     * order. Example: stamps 120 and 60 become 30 and 15, and the next use is stamped 32.
     */
    static byte getPalleteCacheCounter() {
        if (palleteCacheCounter >= 127) {
            for (int i = 0; i < 32; i++) {
                if (palleteCacheExtendedData[i] != null)
                    palleteCacheExtendedData[i][0] >>= 2;
            }
            palleteCacheCounter = 32;
        } else
            palleteCacheCounter++;
        return palleteCacheCounter;
    }

    /**
     * Collects distinct opaque pixel values into palette[1] onward. palette[1] is seeded with
     * 4095, which every pixel with a clear top bit is rewritten to. The seed is dropped at the end
     * by shifting the rest down, so palette[0] ends as the opaque count plus one. Reaching
     * maxEntries sets palette[0] to -1 and stops early.
     */
    static void getRGBpalentries(short[] pixels, short[] palette, int maxEntries) {
        palette[1] = (short) 4095;
        int index = 0;
        int count = 1;
        do {
            if (pixels[index] >= 0)
                pixels[index] = 4095;
            int search = 0;
            int found = -1;
            do {
                search++;
                if (palette[search] == pixels[index])
                    found = search;
            } while (search < count && found < 0);
            if (found < 0) {
                if (++count >= maxEntries) {
                    palette[0] = -1;
                    return;
                }
                palette[count] = pixels[index];
            }
            index++;
        } while (index < pixels.length);
        palette[0] = (short) count;
        System.arraycopy(palette, 2, palette, 1, count - 1);
    }

    /**
     * Rounds value / 2^shift to the nearest integer, then caps it at max when max is positive.
     * Example: value 640 with shift 8 gives (128 + 640) >> 8 = 3, which max 2 caps to 2.
     */
    static int getRoundedFixedPointValue(int value, int max, int shift) {
        int rounded = (1 << shift - 1) + value >> shift;
        return ((max >= rounded ? 0 : 1) & (max > 0 ? 1 : 0)) == 0 ? rounded : max;
    }

    /**
     * Picks the frame buffer for this key and stamps it. A buffer already holding the key is
     * reused with overwrite_buffer false. Otherwise an unused buffer, or failing that the one with
     * the oldest stamp, is taken and must be depacked. Returns -1, with overwrite_buffer true,
     * when the image has no buffers.
     */
    private int get_dedicated_frame_buffer(int flags, int element) {
        int idOffset = 0;
        // All buffers share one length, so the stamp sits at the same place in each, right after
        // the pixels.
        if (framebuffer_int != null && framebuffer_int.length > 0)
            idOffset = framebuffer_int[0].length - 1 - FRAME_BUFFER_ID_SIZE;
        overwrite_buffer = true;
        int found = -1;
        if (homage_info[BOXIMAGE_INFO_BUFFER_SIZE] != 0) {
            short[] id = get_depack_image_id(flags, element);
            int bufferCount = homage_info[BOXIMAGE_INFO_BUFFER_SIZE];
            // A negative count marks Image buffers; only its size matters here.
            if (bufferCount < 0)
                bufferCount = 0 - bufferCount;
            homage_info[BOXIMAGE_INFO_FRAME_BUFFER_ACCESS_COUNTER]++;
            for (int buffer = 0; buffer < bufferCount && found == -1; buffer++) {
                if (checkForDepackIDMatch(id, framebuffer_int[buffer], idOffset))
                    found = buffer;
            }
            boolean counterWrapped = false;
            if (found > -1) {
                overwrite_buffer = false;
            } else {
                overwrite_buffer = true;
                int oldestAge = 0;
                int oldest = 0;
                for (int buffer = 0; buffer < bufferCount && found == -1; buffer++) {
                    if (found < 0) {
                        if (framebuffer_int[buffer][idOffset + 1] == -1)
                            found = buffer;
                        else {
                            // Age is the clock minus the stamp. The clock is a short, so after it
                            // wraps the difference is negative and 65536 is added. Example: clock
                            // 300 with stamps 100 and 250 gives ages 200 and 50, so the buffer
                            // stamped 100 is replaced.
                            int age = homage_info[BOXIMAGE_INFO_FRAME_BUFFER_ACCESS_COUNTER] - (framebuffer_int[buffer][idOffset] & 0x7fff);
                            if (age < 0) {
                                age = 65536 + age;
                                counterWrapped = true;
                            }
                            if (age > oldestAge) {
                                oldestAge = age;
                                oldest = buffer;
                            }
                        }
                    }
                }
                if (found < 0)
                    found = oldest;
            }
            framebuffer_int[found][idOffset] = homage_info[BOXIMAGE_INFO_FRAME_BUFFER_ACCESS_COUNTER];
            for (int k = 0; k < 10; k++)
                framebuffer_int[found][idOffset + 1 + k] = id[k];
            // After a wrap, every stamp is quartered and kept to 14 bits.
            if (counterWrapped) {
                for (int buffer = 0; buffer < framebuffer_int.length; buffer++)
                    framebuffer_int[buffer][idOffset] = (short) (framebuffer_int[buffer][idOffset] >> 2 & 0x3fff);
            }
        }
        return found;
    }

    /**
     * Builds the key of a depacked frame: [0] the alpha factor / 4, [1] the low 16 bits of the
     * frame address, [2] the draw flags and [3] the modification counter. [4] to [9] hold the
     * colour factors, split into 16-bit halves in mix mode or each divided by 4 otherwise. A
     * change in any of these makes get_dedicated_frame_buffer miss, so the frame is depacked
     * again.
     */
    private short[] get_depack_image_id(int flags, int element) {
        int address = adrOfSourceFrameData[originalResourceNumber][element];
        temp_frame_buffer_id[0] = (short) 0;
        temp_frame_buffer_id[1] = (short) (address & 0xffff);
        temp_frame_buffer_id[2] = (short) flags;
        temp_frame_buffer_id[3] = homage_info[BOXIMAGE_INFO_MODIFICATION_STACK_HASHCODE];
        if (colour_mod_info != null) {
            temp_frame_buffer_id[0] = (short) (colour_mod_info[3] >> 2 & 0x7fff);
            if ((homage_info[BOXIMAGE_INFO_FLAGS_APPLIED] & 0x10) > 0) {
                temp_frame_buffer_id[4] = (short) colour_mod_info[0];
                temp_frame_buffer_id[5] = (short) (colour_mod_info[0] >> 16);
                temp_frame_buffer_id[6] = (short) colour_mod_info[1];
                temp_frame_buffer_id[7] = (short) (colour_mod_info[1] >> 16);
                temp_frame_buffer_id[8] = (short) colour_mod_info[2];
                temp_frame_buffer_id[9] = (short) (colour_mod_info[2] >> 16);
            } else {
                temp_frame_buffer_id[4] = (short) (colour_mod_info[0] >> 2);
                temp_frame_buffer_id[5] = (short) (colour_mod_info[1] >> 2);
                temp_frame_buffer_id[6] = (short) (colour_mod_info[2] >> 2);
            }
        }
        return temp_frame_buffer_id;
    }

    /**
     * Packs a colour into 16 bits: the top byte as is, plus a 0-15 level for each of the three low
     * bytes at bits 4, 8 and 12.
     */
    static int get_depack_image_id_split_non_simple_colour_xform(int colour) {
        return (colour >> 24) + (get_depack_image_id_split_non_simple_colour_xform_do_a_value(colour & 0xff) << 4)
                + (get_depack_image_id_split_non_simple_colour_xform_do_a_value(colour >> 8 & 0xff) << 8)
                + (get_depack_image_id_split_non_simple_colour_xform_do_a_value(colour >> 16 & 0xff) << 12);
    }

    /**
     * Maps 0-255 to a level from 0 to 15, with finer steps at low values. Example: 100 gives 11,
     * 150 gives 13 and 200 gives 15.
     */
    static int get_depack_image_id_split_non_simple_colour_xform_do_a_value(
            int value) {
        int level = 13;
        if (value > 192)
            level = 15;
        else if (value > 160)
            level = 14;
        else if (value <= 144)
            level = value > 112 ? 12
                    : value > 96 ? 11
                    : value > 80 ? 10
                    : value > 64 ? 9
                    : value > 48 ? 8
                    : value > 37 ? 7
                    : value > 29 ? 6
                    : value > 23 ? 5
                    : value > 18 ? 4
                    : value > 13 ? 3
                    : value > 8 ? 2
                    : value > 4 ? 1 : 0;
        return level;
    }

    /**
     * Returns the ARGB palette for these settings, from the cache or newly built and cached. Entry
     * 0 is always 0, transparent. Each other entry comes from two little-endian bytes holding
     * three 5-bit fields, each shifted up 3 with 3 added, and gets alpha 0xFF. Factors of 256 and
     * no flags skip transform_colour.
     */
    static int[] get_palette_int(int palette, int red, int green, int blue,
            int alpha, int cacheHint, int flags) {
        int[] colours = checkForCachedPallete(cacheHint, palette, red, green, blue,
                alpha, flags);
        if (colours == null) {
            short start = 0;
            byte[] data = null;
            // With a file cache, colours are read straight from BoxALApplication.fileBuffer at the
            // palette's offset; otherwise a copy is read into a fresh array that starts at 0.
            if (BoxALApplication.fileCacheOn
                    || BoxALMidlet.bInfFileCacheAlwaysOn) {
                start = pointerToThisPallete[palette];
                data = BoxALApplication.fileBuffer;
            }
            int pos;
            if (data == null && !BoxALMidlet.bInfFileCacheAlwaysOn) {
                data = get_plain_pallete_data(palette);
                pos = 0;
            } else
                pos = start;
            int count = BoxALApplication.makeUnsignedByte(lastColourForThisPallete[palette]) + 1;
            colours = new int[count];
            boolean modified = !(red == 256 && green == 256 && blue == 256
                    && alpha == 256 && flags <= 0);
            colours[0] = 0;
            for (int c = 1; c < count; c++) {
                int low = BoxALApplication.makeUnsignedByte(data[pos++]);
                int rgb555 = low + (BoxALApplication.makeUnsignedByte(data[pos++]) << 8);
                // Bits 10-14 go to the lowest byte, bits 5-9 to the next and bits 0-4 to bits
                // 16-23, and adding -16777216 sets alpha to 0xFF. Example: 0x7C00 gives
                // 0xFF0303FB.
                int argb = ((rgb555 >> 10 & 0x1f) << 3) + 3 + (((rgb555 >> 5 & 0x1f) << 3) + 3 << 8)
                        + (((rgb555 & 0x1f) << 3) + 3 << 16) - 16777216;
                if (modified)
                    colours[c] = transform_colour(argb, flags, red, green, blue, alpha);
                else
                    colours[c] = argb;
            }
            // Chooses a slot for the new palette, preferring an empty one; the key fields stored
            // beside it are what pal_cache_test compares.
            int slot = 0;
            int oldest = 0;
            for (int candidate = 0; candidate < 32; candidate++) {
                boolean take = false;
                if (palleteCacheExtendedData[candidate] == null) {
                    take = true;
                    oldest = -2147483647;
                } else if (palleteCacheExtendedData[candidate][0] < oldest) {
                    take = true;
                    oldest = palleteCacheExtendedData[candidate][0];
                }
                if (take)
                    slot = candidate;
            }
            if (palleteCacheExtendedData[slot] == null)
                palleteCacheExtendedData[slot] = new int[6];
            palleteCacheExtendedData[slot][0] = getPalleteCacheCounter();
            palleteCacheExtendedData[slot][5] = BoxALApplication.makeSignedByte(palette);
            palleteCacheExtendedData[slot][1] = red;
            palleteCacheExtendedData[slot][2] = green;
            palleteCacheExtendedData[slot][3] = blue;
            // Bit 7 holds the mix flag and the low 7 bits hold alpha / 8. Example: alpha 256 gives
            // 32, or -96 with the mix flag; pal_cache_test builds the same byte to compare.
            byte alphaAndFlag = (byte) (((flags & 0x10) != 0 ? -128 : 0) + (alpha >> 3 & 0x7f));
            palleteCacheExtendedData[slot][4] = alphaAndFlag;
            palleteCache_int[slot] = colours;
            newPalCacheHint = slot;
        }
        return colours;
    }

    /**
     * Reads this palette's colours into a new array from its offset in the asset file, through the
     * BoxALApplication dis* calls.
     */
    static byte[] get_plain_pallete_data(int palette) {
        BoxALApplication.disopen(pointerToThisPallete[palette]);
        byte[] data = new byte[(BoxALApplication.makeUnsignedByte(lastColourForThisPallete[palette]) + 1) * 3];
        BoxALApplication.disread(data);
        BoxALApplication.disclose();
        return data;
    }

    /**
     * Raw anchor bytes for a resource, in the layout draw decodes.
     */
    static byte[] getanchorData(int resource) {
        return anchorData[resource];
    }

    /**
     * True once reScale has appended the mirrored backup, which shows as the array being longer
     * than its pairs plus any grid pair. Example: 4 frames of mixed size give 8 entries, and 16
     * after the backup.
     */
    private boolean have_backed_up_original_sizes() {
        int count = 2;
        if (!homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
            count = homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS] << 1;
        int limit = homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE] ? count + 2 : count;
        return element_xy_sizes.length > limit;
    }

    /**
     * Sets the canvas size that resetCullArea uses; the cull fields are unchanged until that runs.
     */
    static void initScreenArea(int canvasWidth, int canvasHeight) {
        BoxImage.canvasWidth = canvasWidth;
        BoxImage.canvasHeight = canvasHeight;
    }

    static void initialise(String assetFileName) {
        initialise(assetFileName, -1);
    }

    /**
     * Must run before any image is created, and after allowExternalResources. It reads the palette
     * table: one count byte per palette right after the asset table, then each palette's colours
     * at two bytes each. Example: counts 16 and 4 from table start T put palette 0 at T + 2 with
     * 15 colours and palette 1 at T + 32, since each count includes the transparent entry 0, which
     * has no bytes.
     */
    static void initialise(String assetFileName, int globalSpeedRating) {
        if (globalSpeedRating >= 0)
            BoxImage.globalSpeedRating = globalSpeedRating;
        BoxALApplication.initialiseAssetManager(assetFileName);
        BoxALApplication.disopen(BoxALApplication.numberOfAssets * 4 + 6);
        lastColourForThisPallete = new byte[BoxALApplication.numberOfPalettes];
        pointerToThisPallete = new short[BoxALApplication.numberOfPalettes];
        BoxALApplication.disread(lastColourForThisPallete);
        int paletteTableStart = (BoxALApplication.numberOfAssets << 2) + 6;
        int pointer = BoxALApplication.numberOfPalettes + paletteTableStart;
        for (int palette = 0; palette < BoxALApplication.numberOfPalettes; palette++) {
            lastColourForThisPallete[palette]--;
            pointerToThisPallete[palette] = (short) pointer;
            pointer += BoxALApplication.makeUnsignedByte(lastColourForThisPallete[palette]) << 1;
        }
        localPalleteBuffer = (new byte[BoxALApplication.numberOfAssets
                + maxNumberOfExternalResources][]);
        localPalleteBufferIsNew = new boolean[(BoxALApplication.numberOfAssets + maxNumberOfExternalResources)];
        encodedDataForThisImageBuffer = (new byte[BoxALApplication.numberOfAssets
                + maxNumberOfExternalResources][]);
        anchorData = (new byte[BoxALApplication.numberOfAssets
                + maxNumberOfExternalResources][]);
        adrOfSourceFrameData = (new int[BoxALApplication.numberOfAssets
                + maxNumberOfExternalResources][]);
        offsetTopixelData = (new short[BoxALApplication.numberOfAssets
                + maxNumberOfExternalResources]);
        externalResourceCache = (new byte[maxNumberOfExternalResources][]);
        BoxALApplication.disclose();
        // Fresh caches, so every earlier palette slot is forgotten.
        palleteCache_int = new int[32][];
        palleteCacheExtendedData = new int[32][];
    }

    static void initialize(String assetFileName) {
        initialise(assetFileName, -1);
    }

    static void initialize(String assetFileName, int globalSpeedRating) {
        initialise(assetFileName, globalSpeedRating);
    }

    // Bilinear sample; fractions are in 1/1024 units.
    static int interpolate(int x, int y, int fracX, int fracY, int width,
            int height, int[] pixels) {
        // Bilinear sample at (x + fracX/1024, y + fracY/1024). Positions outside the frame give 0,
        // and the far neighbours are clamped at the last row and column. Each colour weight is
        // area times alpha, so transparent neighbours add no colour and only lower alpha. Example:
        // fracX 512 between opaque 0xFFFF0000 and transparent 0 gives alpha 127 and red 255, that
        // is 0x7FFF0000.
        if (x < 0)
            return 0;
        if (x >= width)
            return 0;
        if (y < 0)
            return 0;
        if (y >= height)
            return 0;
        int nextX = x + 1;
        int nextY = y + 1;
        if (nextX >= width)
            nextX = width - 1;
        if (nextY >= height)
            nextY = height - 1;
        int index = y * width + x;
        int topLeft = pixels[index];
        int topRight = pixels[index + nextX - x];
        if (y != nextY)
            index += width;
        int bottomLeft = pixels[index];
        int bottomRight = pixels[index + nextX - x];
        int weightTopLeft = (topLeft >> 24 & 0xff) * ((1024 - fracX) * (1024 - fracY));
        int weightTopRight = (1024 - fracY) * fracX * (topRight >> 24 & 0xff);
        int weightBottomLeft = (1024 - fracX) * fracY * (bottomLeft >> 24 & 0xff);
        int weightBottomRight = fracX * fracY * (bottomRight >> 24 & 0xff);
        int alpha = weightTopLeft + weightTopRight + weightBottomLeft + weightBottomRight >> 20;
        if (alpha > 255)
            alpha = 255;
        // Weights are cut to about 10 bits, so each weight times a channel value stays within an
        // int.
        int tl = weightTopLeft >> 18;
        int tr = weightTopRight >> 18;
        int bl = weightBottomLeft >> 18;
        int br = weightBottomRight >> 18;
        int total = tl + tr + bl + br;
        if (total <= 0)
            return 0;
        int rgb = 0;
        for (int channel = 0; channel < 3; channel++) {
            int value = ((topLeft >> (channel << 3) & 0xff) * tl
                    + (topRight >> (channel << 3) & 0xff) * tr
                    + (bottomLeft >> (channel << 3) & 0xff) * bl
                    + (bottomRight >> (channel << 3) & 0xff) * br) / total;
            if (value > 255)
                value = 255;
            rgb |= value << (channel << 3);
        }
        return alpha << 24 | rgb;
    }

    /**
     * The same as the int version for 4-4-4-4 pixels, with alpha capped at 15 and weights cut by
     * 14 bits.
     */
    static short interpolate(int x, int y, int fracX, int fracY, int width,
            int height, short[] pixels) {
        if (x < 0)
            return (short) 0;
        if (x >= width)
            return (short) 0;
        if (y < 0)
            return (short) 0;
        if (y >= height)
            return (short) 0;
        int nextX = x + 1;
        int nextY = y + 1;
        if (nextX >= width)
            nextX = width - 1;
        if (nextY >= height)
            nextY = height - 1;
        int index = y * width + x;
        short topLeft = pixels[index];
        short topRight = pixels[index + nextX - x];
        if (y != nextY)
            index += width;
        short bottomLeft = pixels[index];
        short bottomRight = pixels[index + nextX - x];
        int weightTopLeft = (topLeft >> 12 & 0xf) * ((1024 - fracX) * (1024 - fracY));
        int weightTopRight = (1024 - fracY) * fracX * (topRight >> 12 & 0xf);
        int weightBottomLeft = (1024 - fracX) * fracY * (bottomLeft >> 12 & 0xf);
        int weightBottomRight = fracX * fracY * (bottomRight >> 12 & 0xf);
        int alpha = weightTopLeft + weightTopRight + weightBottomLeft + weightBottomRight >> 20;
        if (alpha > 15)
            alpha = 15;
        int tl = weightTopLeft >> 14;
        int tr = weightTopRight >> 14;
        int bl = weightBottomLeft >> 14;
        int br = weightBottomRight >> 14;
        int total = tl + tr + bl + br;
        int result = 0;
        if (total > 0) {
            int rgb = 0;
            for (int channel = 0; channel < 3; channel++) {
                int value = ((topLeft >> (channel << 2) & 0xf) * tl
                        + (topRight >> (channel << 2) & 0xf) * tr
                        + (bottomLeft >> (channel << 2) & 0xf) * bl
                        + (bottomRight >> (channel << 2) & 0xf) * br) / total;
                if (value > 255)
                    value = 255;
                rgb |= value << (channel << 2);
            }
            result = alpha << 12 | rgb;
        }
        return (short) result;
    }

    static void kill_realtime_depack_buffer() {
        disposeGenericBuffer();
    }

    /**
     * Each buffer gets pixelCount pixels, one stamp slot and 10 key slots; -1 in the first key
     * slot marks it unused for get_dedicated_frame_buffer.
     */
    private void makeframebuffer(int count, int pixelCount) {
        framebuffer_int = new int[count][];
        for (int buffer = 0; buffer < count; buffer++) {
            framebuffer_int[buffer] = new int[pixelCount + 10 + 1];
            framebuffer_int[buffer][pixelCount + 1] = -1;
        }
    }

    // Builds an 8-bit palettised PNG (PLTE, tRNS and a fixed-Huffman IDAT) in memory.
    private static Image makepng(byte[] indices, byte[] rgb, int width, int height) {
        // Writes chunks into one buffer: the copied header with width, height and their CRC-32
        // patched in, the palette with its length and CRC, part of pngftr, the data chunk, then
        // the rest of pngftr. Any exception gives a blank 16x16 image. Index values above 143 are
        // written as 0.
        byte[] adler = new byte[4];
        long[] crcTable = new long[256];
        // The standard reflected CRC-32 table, polynomial 0xEDB88320, as PNG chunks use.
        for (int n = 0; n < 256; n++) {
            long c = n;
            for (int k = 0; k < 8; k++) {
                if ((1L & c) == 1L)
                    c = c >> 1 ^ 0xedb88320L;
                else
                    c >>= 1;
            }
            crcTable[n] = c;
        }
        for (int n = 0; n < 256; n++) {
            long entry = crcTable[n];
            long upper = entry - (0xffffL & entry) >> 16;
        }
        int colourCount = rgb.length / 3;
        // Buffer size: the index bytes plus the palette bytes counted three times, times 5/4, plus
        // 512.
        byte[] png = new byte[((indices.length + rgb.length * 3) * 5 >> 2) + 512];
        for (int k = 0; k < 44; k++)
            png[k] = pnghdr[k];
        int src = 0;
        int entry = 1;
        int pos = 44;
        while (entry <= colourCount) {
            png[pos++] = rgb[src++];
            png[pos++] = rgb[src++];
            png[pos++] = rgb[src++];
            entry++;
        }
        short pngWidth = (short) width;
        short pngHeight = (short) height;
        int plteEnd = pos - 1;
        // The palette chunk length is colourCount * 3 + 3, written big-endian into bytes 35 and 36
        // of the header copy.
        int plteLength = colourCount * 3 + 3;
        int plteLow = plteLength & 0xff;
        int plteHigh = plteLength - plteLow;
        png[36] = (byte) (plteLow > 127 ? plteLow - 256 : plteLow);
        png[35] = (byte) (plteHigh >> 8);
        long plteCrc = 4294967295L;
        // The CRC runs from the chunk type through the last palette byte and is stored big-endian
        // right after it; the same pattern follows for every chunk.
        for (int k = 37; k <= plteEnd; k++) {
            int value = (short) png[k];
            if (value < 0) {
                value += 256;
                value = (short) value;
            }
            plteCrc = plteCrc >> 8 ^ crcTable[(short) (value ^ (short) (int) (0xffL & plteCrc))];
        }
        long plteCrcValue = plteCrc & 0xffffffffL ^ 0xffffffffL;
        long plteByte0 = 0xffL & plteCrcValue;
        long plteRest = plteCrcValue - plteByte0 >> 8;
        png[pos + 3] = (byte) (int) (plteByte0 > 127L ? plteByte0 - 256L : plteByte0);
        long plteByte1 = 0xffL & plteRest;
        plteRest = plteRest - plteByte1 >> 8;
        png[pos + 2] = (byte) (int) (plteByte1 > 127L ? plteByte1 - 256L : plteByte1);
        long plteByte2 = 0xffL & plteRest;
        plteRest = plteRest - plteByte2 >> 8;
        png[pos + 1] = (byte) (int) (plteByte2 > 127L ? plteByte2 - 256L : plteByte2);
        long plteByte3 = 0xffL & plteRest;
        png[pos] = (byte) (int) (plteByte3 > 127L ? plteByte3 - 256L : plteByte3);
        int tail = pos + 4;
        for (int k = 0; k < 13; k++) {
            png[tail] = pngftr[k];
            tail++;
        }
        short idatStart = (short) tail;
        int widthLow = pngWidth & 0xff;
        Image image;
        try {
            png[19] = BoxALApplication.makeSignedByte(widthLow);
            png[18] = BoxALApplication.makeSignedByte(pngWidth >> 8);
            png[23] = BoxALApplication.makeSignedByte(pngHeight & 0xff);
            png[22] = BoxALApplication.makeSignedByte(pngHeight >> 8);
            // Width and height went in big-endian at bytes 18-19 and 22-23; the CRC covers bytes
            // 12 to 28 and goes at 29 to 32.
            long ihdrCrc = 4294967295L;
            for (int k = 12; k <= 28; k++) {
                int value = (short) png[k];
                if (value < 0) {
                    value += 256;
                    value = (short) value;
                }
                ihdrCrc = ihdrCrc >> 8 ^ crcTable[(short) (value ^ (short) (int) (0xffL & ihdrCrc))];
            }
            long ihdrCrcValue = ihdrCrc & 0xffffffffL ^ 0xffffffffL;
            long ihdrByte0 = 0xffL & ihdrCrcValue;
            long ihdrRest = ihdrCrcValue - ihdrByte0 >> 8;
            png[32] = (byte) (int) (ihdrByte0 > 127L ? ihdrByte0 - 256L : ihdrByte0);
            long ihdrByte1 = 0xffL & ihdrRest;
            ihdrRest = ihdrRest - ihdrByte1 >> 8;
            png[31] = (byte) (int) (ihdrByte1 > 127L ? ihdrByte1 - 256L : ihdrByte1);
            long ihdrByte2 = 0xffL & ihdrRest;
            ihdrRest = ihdrRest - ihdrByte2 >> 8;
            png[30] = (byte) (int) (ihdrByte2 > 127L ? ihdrByte2 - 256L : ihdrByte2);
            long ihdrByte3 = 0xffL & ihdrRest;
            png[29] = (byte) (int) (ihdrByte3 > 127L ? ihdrByte3 - 256L : ihdrByte3);
            png[idatStart] = 0;
            int lengthPos = idatStart + 1;
            // Data length: 2 zlib header bytes, 1 + width bytes per row, 2 bytes of trailing bits
            // and padding, and 4 Adler-32 bytes. Example: a 2x2 image gives 3 * 2 + 8 = 14.
            int idatLength = (pngWidth + 1) * pngHeight + 8;
            int highBits = 0xff00 & idatLength;
            int lowRemainder = idatLength - highBits;
            int lowBits = lowRemainder & 0xff;
            int highByte = highBits >> 8;
            int signedHigh = highByte > 127 ? highByte - 256 : highByte;
            int signedLow = lowBits > 127 ? lowBits - 256 : lowBits;
            png[lengthPos] = (byte) (lowRemainder - lowBits >> 16);
            lengthPos++;
            png[lengthPos] = (byte) signedHigh;
            lengthPos++;
            png[lengthPos] = (byte) signedLow;
            int tagStart = lengthPos + 1;
            png[tagStart] = 73;
            png[tagStart + 1] = 68;
            png[tagStart + 2] = 65;
            png[tagStart + 3] = 84;
            int zlibStart = tagStart + 4;
            int counted = 0;
            int rawStart = zlibStart + 4;
            int srcIndex = 0;
            int out = rawStart;
            // raw scanlines, only used to compute the Adler-32 checksum
            for (short row = 0; row < pngHeight; row++) {
                png[out] = 0;
                out++;
                short col = 0;
                while (col < pngWidth) {
                    int value = indices[srcIndex];
                    srcIndex++;
                    counted++;
                    if (value < 0)
                        value += 256;
                    if (value > 143)
                        value = 0;
                    png[out] = BoxALApplication.makeSignedByte(value);
                    col++;
                    out++;
                }
            }
            int adlerA = 1;
            int adlerB = 0;
            // Adler-32 over the filtered scanlines: two sums modulo 65521, stored big-endian with
            // the second sum first. The compressed bytes written next start two bytes earlier and
            // overwrite this area, which works because the checksum has already been taken.
            for (int k = (short) rawStart; k < out; k++) {
                int value = png[k];
                if (value < 0)
                    value += 256;
                adlerA = (value + adlerA) % 65521;
                adlerB = (adlerB + adlerA) % 65521;
            }
            adler[0] = (byte) (adlerB - adlerB % 256 >> 8);
            adler[1] = (byte) (adlerB % 256);
            adler[2] = (byte) (adlerA - adlerA % 256 >> 8);
            adler[3] = (byte) (adlerA % 256);
            // The two zlib header bytes, then the block header bits 1 and 01, last block and fixed
            // Huffman, in the low three bits of the next byte.
            png[zlibStart] = 120;
            png[zlibStart + 1] = -38;
            int write = zlibStart + 2;
            png[write] = 3;
            int srcPos = 0;
            // each byte is written as a fixed-Huffman literal code
            for (short row = 0; row < pngHeight; row++) {
                // Each row starts with filter byte 0, whose 8-bit literal code 0x30, bit-reversed
                // to 12 and shifted past the 3 bits already used, adds 96.
                png[write] += 96;
                write++;
                png[write] = 0;
                short col = 0;
                while (col < pngWidth) {
                    int value = indices[srcPos];
                    srcPos++;
                    int reversed = 0;
                    if (value < 0)
                        value += 256;
                    if (value > 143)
                        value = 0;
                    // Fixed-Huffman literals 0-143 have 8-bit codes of 0x30 plus the value, sent
                    // high bit first, so the code is bit-reversed. Its low 5 bits fill the top of
                    // the current byte and its high 3 bits start the next; subtracting 128 sets
                    // bit 7 of the signed byte. Example: index 1 gives code 0x31, reversed 0x8C,
                    // low five 12 and high three 4.
                    value += 48;
                    if ((value & 1) == 1)
                        reversed = 128;
                    if ((value & 2) == 2)
                        reversed += 64;
                    if ((value & 4) == 4)
                        reversed += 32;
                    if ((value & 8) == 8)
                        reversed += 16;
                    if ((value & 0x10) == 16)
                        reversed += 8;
                    if ((value & 0x20) == 32)
                        reversed += 4;
                    if ((value & 0x40) == 64)
                        reversed += 2;
                    if ((value & 0x80) == 128)
                        reversed++;
                    int lowFive = reversed & 0x1f;
                    int highThree = reversed - lowFive >> 5;
                    int topBit = lowFive & 0x10;
                    int lowFour = lowFive - topBit;
                    png[write] = (byte) ((lowFour << 3) + png[write]);
                    if (topBit == 16)
                        png[write] -= 128;
                    write++;
                    png[write] = (byte) highThree;
                    col++;
                }
            }
            // The byte after the last pixel is 0, so together with the free high bits of the
            // previous byte at least 7 zero bits follow, which is the end-of-block code.
            int end = write + 1;
            png[end] = 0;
            int k = 0;
            int adlerPos = end + 1;
            while (k < 4) {
                png[adlerPos] = adler[k];
                k++;
                adlerPos++;
            }
            int crcEnd = adlerPos - 1;
            long idatCrc = 4294967295L;
            // The data chunk's CRC covers its type through the Adler-32 bytes.
            for (; tagStart <= crcEnd; tagStart++) {
                int value = (short) png[tagStart];
                if (value < 0) {
                    value += 256;
                    value = (short) value;
                }
                idatCrc = idatCrc >> 8 ^ crcTable[(short) (value ^ (short) (int) (0xffL & idatCrc))];
            }
            long idatCrcValue = idatCrc & 0xffffffffL ^ 0xffffffffL;
            long idatByte0 = 0xffL & idatCrcValue;
            long idatRest = idatCrcValue - idatByte0 >> 8;
            png[adlerPos + 3] = (byte) (int) (idatByte0 > 127L ? idatByte0 - 256L : idatByte0);
            long idatByte1 = 0xffL & idatRest;
            idatRest = idatRest - idatByte1 >> 8;
            png[adlerPos + 2] = (byte) (int) (idatByte1 > 127L ? idatByte1 - 256L : idatByte1);
            long idatByte2 = 0xffL & idatRest;
            idatRest = idatRest - idatByte2 >> 8;
            png[adlerPos + 1] = (byte) (int) (idatByte2 > 127L ? idatByte2 - 256L : idatByte2);
            long idatByte3 = 0xffL & idatRest;
            png[adlerPos] = (byte) (int) (idatByte3 > 127L ? idatByte3 - 256L : idatByte3);
            int length = adlerPos + 4;
            for (int f = 13; f < 25; f++) {
                png[length] = pngftr[f];
                length++;
            }
            image = Image.createImage(png, 0, length);
        } catch (Exception exception) {
            image = fakeimage();
        }
        return image;
    }

    static void modColoursAtLoad(int red, int green, int blue) {
        modColoursAtLoad(red, green, blue, 256);
    }

    /**
     * Applies to the next createBoxImage only: that image takes the array and the field is
     * cleared. A factor of 256 leaves a channel unchanged.
     */
    static void modColoursAtLoad(int red, int green, int blue, int alpha) {
        colour_mod_info_at_load = new int[4];
        colour_mod_info_at_load[COLOUR_INFO_RED_TRANSFORM] = red;
        colour_mod_info_at_load[COLOUR_INFO_GREEN_TRANSFORM] = green;
        colour_mod_info_at_load[COLOUR_INFO_BLUE_TRANSFORM] = blue;
        colour_mod_info_at_load[COLOUR_INFO_ALPHA_TRANSFORM] = alpha;
    }

    static void modColoursAtLoad(int red, int green, int blue, int alpha,
            int flags) {
        modColoursAtLoad(red, green, blue, alpha);
    }

    /**
     * Appends by copying into an array one longer. The counter bump changes every depack key, so
     * frames cached in buffers before the change are depacked again.
     */
    private void modification_stack_addElement(short[] modification) {
        int index = 0;
        if (modification_stack == null)
            modification_stack = new short[1][];
        else {
            index = modification_stack.length;
            short[][] grown = new short[index + 1][];
            System.arraycopy(modification_stack, 0, grown, 0, index);
            modification_stack = grown;
            BoxALApplication.gc();
        }
        modification_stack[index] = modification;
        homage_info[BOXIMAGE_INFO_MODIFICATION_STACK_HASHCODE]++;
    }

    /**
     * Matches a slot on palette number, the three factors and the alpha-and-mix byte; a null or
     * out-of-range slot never matches.
     */
    static boolean pal_cache_test(int slot, int palette, int red, int green,
            int blue, int alpha, int flags) {
        boolean matched = false;
        if (palleteCache_int != null && palleteCache_int.length > slot) {
            int[] info = palleteCacheExtendedData[slot];
            if (info != null && info[5] == palette && info[1] == red
                    && info[2] == green && info[3] == blue) {
                byte alphaAndFlag = (byte) (((flags & 0x10) != 0 ? -128 : 0) + (alpha >> 3 & 0x7f));
                if (info[4] == alphaAndFlag)
                    matched = true;
            }
        }
        return matched;
    }

    /**
     * Resamples to newWidth x newHeight with bilinear interpolate, stepping through the source in
     * 1/256 units; (pos & 0xff) << 2 turns these into the 1/1024 fractions interpolate takes.
     * Example: 10 wide to 5 gives stepX 512, sampling columns 0, 2, 4, 6 and 8.
     */
    public static int[] reSize_core(int newWidth, int newHeight, int oldWidth, int oldHeight,
            int[] pixels) {
        int[] resized = new int[newWidth * newHeight];
        int stepX = (oldWidth << 8) / newWidth;
        int stepY = (oldHeight << 8) / newHeight;
        int rowStart = 0;
        int srcY = 0;
        for (int row = 0; row < newHeight; row++) {
            int clampedRowOffset = getRoundedFixedPointValue(srcY, oldHeight - 1, 8)
                    * oldWidth;
            int srcX = 0;
            for (int col = 0; col < newWidth; col++) {
                resized[rowStart + col] = interpolate(srcX >> 8, srcY >> 8,
                        (srcX & 0xff) << 2, (srcY & 0xff) << 2,
                        oldWidth, oldHeight, pixels);
                srcX += stepX;
            }
            rowStart += newWidth;
            srcY += stepY;
        }
        return resized;
    }

    /**
     * A width or height of -1 is derived from the real size scaled by 1/256 units. Resampling runs
     * only when the size changes, and updateSize stores the new size. Example: scaleX 128 on a
     * 40-wide frame gives 20.
     */
    private int[] reSize_do(int width, int height, int scaleX, int scaleY, int element,
            int[] pixels, boolean updateSize) {
        int realHeight = getRealElementHeight(element);
        int realWidth = getRealElementWidth(element);
        if (width == -1)
            width = scaleX * realWidth >> 8;
        if (height == -1)
            height = scaleY * realHeight >> 8;
        if (width != realWidth || height != realHeight) {
            pixels = reSize_core(width, height, realWidth, realHeight, pixels);
            if (updateSize) {
                setElementWidth(element, width);
                setElementHeight(element, height);
            }
        }
        return pixels;
    }

    private short[] reSize_do(int width, int height, int scaleX, int scaleY,
            int element, short[] pixels, boolean updateSize) {
        int realHeight = getRealElementHeight(element);
        int realWidth = getRealElementWidth(element);
        if (width == -1)
            width = scaleX * realWidth >> 8;
        if (height == -1)
            height = scaleY * realHeight >> 8;
        if (width != realWidth || height != realHeight) {
            short[] resized = new short[width * height];
            pixels = null;
        }
        return pixels;
    }

    /**
     * Reads nibble nibbleIndex counted from base: even indexes take the low nibble, odd ones the
     * high. Example: byte 0x5A gives 0xA for index 0 and 0x5 for index 1.
     */
    static byte read_nibble(byte[] data, int base, int nibbleIndex) {
        if ((nibbleIndex & 1) == 0)
            return (byte) (data[(nibbleIndex >> 1) + base] & 0xf);
        return (byte) (data[(nibbleIndex >> 1) + base] + 256 >> 4 & 0xf);
    }

    /**
     * Resets to the whole canvas set by initScreenArea.
     */
    static void resetCullArea() {
        cullXMin = 0;
        cullYMin = 0;
        cullXMax = canvasWidth;
        cullYMax = canvasHeight;
    }

    /**
     * Copies a frame's size back from the mirrored backup that reScale stores at the array's end,
     * where entry i of the pairs is kept at length - 1 - i. Example: a uniform image stored as [w,
     * h, h, w] restores [0] from [3] and [1] from [2].
     */
    private void restoreOriginalSize(int element) {
        int index = 0;
        if (!homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
            index = element << 1;
        element_xy_sizes[index] = element_xy_sizes[element_xy_sizes.length
                - 1 - index];
        element_xy_sizes[index + 1] = element_xy_sizes[element_xy_sizes.length
                - 2 - index];
    }

    /**
     * The maximums are exclusive: a frame starting at cullXMax is culled.
     */
    static void setCullArea(int cullXMin, int cullYMin, int cullXMax, int cullYMax) {
        BoxImage.cullXMin = cullXMin;
        BoxImage.cullYMin = cullYMin;
        BoxImage.cullXMax = cullXMax;
        BoxImage.cullYMax = cullYMax;
    }

    /**
     * Image buffers: the count is stored negative and each pixel row has no pixels, holding only
     * the stamp and the key.
     */
    private void setFrameBufferAsImage(int count) {
        homage_info[BOXIMAGE_INFO_BUFFER_SIZE] = (short) (0 - count);
        midpimage = new Image[count];
        makeframebuffer(count, 0);
        homage_bools[BOXIMAGE_BOOLS_RTD_MIDPIMAGE] = true;
    }

    /**
     * Sizes every buffer for the largest real frame area.
     */
    private void setFrameBufferAsPixels(int count) {
        int largest = 0;
        int elementCount = getElementCount();
        for (int element = 0; element < elementCount; element++) {
            int realWidth = getRealElementWidth(element);
            int realHeight = getRealElementHeight(element);
            if (largest < realWidth * realHeight)
                largest = realWidth * realHeight;
        }
        setFrameBuffer(count, largest);
    }

    static void set_grab_col_spots(short[] spots) {
    }

    /**
     * Returns the sine for a non-negative angle in 368640-per-turn units by folding it into the
     * first quarter: angles past a half turn are negated and those past a quarter are mirrored.
     * Example: 138240 becomes 184320 - 138240 = 46080, an eighth of a turn. The table step
     * truncates angles to multiples of 128.
     */
    static int sin(int angle) {
        if (fp_sintab == null)
            generateSinTable();
        if (angle >= 368640)
            angle %= 368640;
        if (angle >= 184320)
            return 0 - sin(angle - 184320);
        if (angle > 92160)
            return sin(184320 - angle);
        return fp_sintab[angle >> 7];
    }

    /**
     * Square root in 1/1024 units: value is divided by 4 until it is below 1024, and each division
     * doubles the table result. Example: 4096 becomes 256 after two steps, so fp_sqrttab[256] =
     * 16384 shifted left by 2 gives 65536, that is 64.0.
     */
    static int sqrt(int value) {
        if (fp_sqrttab == null)
            generateSqrtTable();
        int shift = 0;
        do {
            if (value >= 1024) {
                value >>= 2;
                shift++;
            }
        } while (value >= 1024);
        return fp_sqrttab[value] << shift;
    }

    /**
     * Works in three modes. Flag 0x80 replaces red, green and blue with the given values capped at
     * 255. Without 0x10, each channel is scaled by factor / 256 and capped, so 256 keeps it and
     * red 200 with factor 128 gives 100. With 0x10, each output is a weighted sum of the source
     * channels over 32, with weights taken from one byte of each factor.
     */
    private static int transform_colour(int colour, int flags, int red, int green,
            int blue, int alpha) {
        int newRed;
        int newGreen;
        int newBlue;
        if ((flags & 0x80) != 0) {
            newRed = red > 255 ? 255 : red;
            newGreen = green > 255 ? 255 : green;
            newBlue = blue > 255 ? 255 : blue;
            if (alpha > 255)
                alpha = 255;
        } else {
            int srcBlue = colour & 0xff;
            int shifted = colour >> 8;
            int srcGreen = shifted & 0xff;
            shifted >>= 8;
            int srcRed = shifted & 0xff;
            int srcAlpha = shifted >> 8 & 0xff;
            if ((flags & 0x10) == 0) {
                int scaledRed = srcRed * red;
                int scaledGreen = srcGreen * green;
                int scaledBlue = srcBlue * blue;
                newRed = (scaledRed > 65280 ? 65280 : scaledRed) >> 8;
                newBlue = (scaledBlue > 65280 ? 65280 : scaledBlue) >> 8;
                newGreen = (scaledGreen > 65280 ? 65280 : scaledGreen) >> 8;
            } else {
                // Mix mode: bits 25-28 of each factor add an offset of up to 240 to its source
                // channel. Bits 16-23, 8-15 and 0-7 of the three factors weigh the channels into
                // red, green and blue, capped at 8160, which is 255 * 32; bit 24 inverts that
                // output.
                int r = srcRed + (red >> 21 & 0xf0);
                int g = srcGreen + (green >> 21 & 0xf0);
                int b = srcBlue + (blue >> 21 & 0xf0);
                int mixed = (red >> 16 & 0xff) * r + (green >> 16 & 0xff) * g + (blue >> 16 & 0xff) * b;
                newRed = (mixed > 8160 ? 8160 : mixed) >> 5;
                if ((0x1000000 & red) > 0)
                    newRed = 255 - newRed;
                mixed = (red >> 8 & 0xff) * r + (green >> 8 & 0xff) * g + (blue >> 8 & 0xff) * b;
                newGreen = (mixed > 8160 ? 8160 : mixed) >> 5;
                if ((0x1000000 & green) > 0)
                    newGreen = 255 - newGreen;
                mixed = g * (green & 0xff) + r * (red & 0xff) + b * (blue & 0xff);
                newBlue = (mixed > 8160 ? 8160 : mixed) >> 5;
                if ((0x1000000 & blue) > 0)
                    newBlue = 255 - newBlue;
            }
            alpha *= srcAlpha;
        }
        // In scale and mix modes alpha becomes factor times source alpha / 256, capped at 255. Any
        // non-zero result is made odd, so bit 24 stays set, which modColours_do needs to treat the
        // pixel as changeable later.
        int newAlpha = (alpha > 65280 ? 65280 : alpha) >> 8;
        return ((newAlpha > 0 ? newAlpha | 1 : newAlpha) << 24) + (newRed << 16)
                + (newGreen << 8) + newBlue;
    }

    /**
     * The 4-4-4-4 counterpart. Caps 3840 and 480 are 15 * 256 and 15 * 32, inversion is 15 -
     * value, the offsets come from bits 25-28 as 0-15, and non-zero alpha is made odd.
     */
    private static short transform_colour(short colour, int flags, int red, int green,
            int blue, int alpha) {
        int newRed;
        int newGreen;
        int newBlue;
        int newAlpha;
        if ((flags & 0x80) != 0) {
            newRed = (byte) (red >> 4);
            newGreen = (byte) (green >> 4);
            newBlue = (byte) (blue >> 4);
            newAlpha = (byte) (alpha >> 4);
            if (newRed > 15)
                newRed = 15;
            if (newGreen > 15)
                newGreen = 15;
            if (newBlue > 15)
                newBlue = 15;
            if (newAlpha > 15)
                newAlpha = 15;
        } else {
            int value = BoxALApplication.makeUnsignedShort(colour);
            int srcBlue = value & 0xf;
            int shifted = value >> 4;
            int srcGreen = shifted & 0xf;
            shifted >>= 4;
            int srcRed = shifted & 0xf;
            int srcAlpha = shifted >> 4 & 0xf;
            if ((flags & 0x10) == 0) {
                int scaledRed = srcRed * red;
                int scaledGreen = srcGreen * green;
                int scaledBlue = srcBlue * blue;
                newRed = (scaledRed > 3840 ? 3840 : scaledRed) >> 8;
                newBlue = (scaledBlue > 3840 ? 3840 : scaledBlue) >> 8;
                newGreen = (scaledGreen > 3840 ? 3840 : scaledGreen) >> 8;
            } else {
                int r = srcRed + (red >> 25 & 0xf);
                int g = srcGreen + (green >> 25 & 0xf);
                int b = srcBlue + (blue >> 25 & 0xf);
                int mixed = (red >> 16 & 0xff) * r + (green >> 16 & 0xff) * g + (blue >> 16 & 0xff) * b;
                newRed = (mixed > 480 ? 480 : mixed) >> 5;
                if ((0x1000000 & red) > 0)
                    newRed = 15 - newRed;
                mixed = (red >> 8 & 0xff) * r + (green >> 8 & 0xff) * g + (blue >> 8 & 0xff) * b;
                newGreen = (mixed > 480 ? 480 : mixed) >> 5;
                if ((0x1000000 & green) > 0)
                    newGreen = 15 - newGreen;
                mixed = g * (green & 0xff) + r * (red & 0xff) + b * (blue & 0xff);
                newBlue = (mixed > 480 ? 480 : mixed) >> 5;
                if ((0x1000000 & blue) > 0)
                    newBlue = 15 - newBlue;
            }
            newAlpha = srcAlpha * alpha;
        }
        int clampedAlpha = (newAlpha > 3840 ? 3840 : newAlpha) >> 8;
        return BoxALApplication.makeSignedShort(((clampedAlpha > 0 ? clampedAlpha | 1 : clampedAlpha) << 12)
                + (newRed << 8) + (newGreen << 4) + newBlue);
    }

    // Unpacks count values (raw or run-length coded, 8-bit or nibble) into destBytes or destInts;
    // returns the read position after the data.
    public static int unCompressData(byte[] src, int count, byte[] destBytes, int srcOffset,
            int destPos, short[] destShorts, int[] destInts, int flags, int compression) {
        // A code up to literalBase, 127 or 7 for nibbles, means code + 2 copies of the next value;
        // above it, code - literalBase literals follow. With compression 1, a first code of 255,
        // or 15 for nibbles, marks the block as stored raw. Decoding stops when destPos reaches
        // count, so count is an end index and callers start at 0. In nibble mode pos counts
        // nibbles from srcOffset and becomes the next whole byte on return: 5 nibbles from offset
        // 10 return (6 >> 1) + 10 = 13.
        boolean fourBit = (flags & 1) > 0;
        int literalBase;
        int start;
        if (fourBit) {
            literalBase = 7;
            start = 0;
        } else {
            literalBase = 127;
            start = srcOffset;
        }
        boolean toBytes = destBytes != null;
        int pos;
        short code;
        if (compression == 1) {
            if (fourBit) {
                pos = start + 1;
                code = read_nibble(src, srcOffset, start);
                if (code == 15)
                    compression = 0;
            } else {
                pos = start + 1;
                code = BoxALApplication.makeUnsignedByte(src[start]);
                if (code == 255)
                    compression = 0;
            }
        } else {
            code = 0;
            pos = start;
        }
        if (compression == 0) {
            // Raw nibbles into ints: an odd start takes one high nibble first, then whole bytes
            // give low then high, and an odd count left over takes one low nibble. These early
            // returns are already byte positions.
            if (!toBytes) {
                if (fourBit) {
                    int bytePos = srcOffset + (pos >> 1);
                    int next;
                    if ((pos & 1) != 0 && count > 0) {
                        next = bytePos + 1;
                        destInts[destPos] = src[bytePos] >> 4 & 0xf;
                        count--;
                        destPos++;
                    } else
                        next = bytePos;
                    while (count > 1) {
                        int both = src[next] & 0xff;
                        destInts[destPos++] = both & 0xf;
                        destInts[destPos++] = both >> 4;
                        count -= 2;
                        next++;
                    }
                    if (count > 0) {
                        pos = next + 1;
                        destInts[destPos] = src[next] & 0xf;
                        return pos;
                    }
                    return next;
                }
                int end = count + destPos;
                for (; destPos < end; destPos++) {
                    destInts[destPos] = src[pos] & 0xff;
                    pos++;
                }
            } else if (fourBit) {
                int end = count + destPos;
                for (; destPos < end; destPos++) {
                    destBytes[destPos] = read_nibble(src, srcOffset, pos);
                    pos++;
                }
            } else {
                // Raw bytes are copied in one block.
                System.arraycopy(src, pos, destBytes, destPos, count);
                pos += count;
            }
            if (fourBit) {
                pos++;
                pos = (pos >> 1) + srcOffset;
            }
        } else {
            if (!toBytes) {
                if (fourBit) {
                    int nibble = pos;
                    // Nibble runs into ints: literal blocks copy nibbles two per byte once aligned
                    // to a byte. A run writes two values, one more for an odd code, then two per
                    // remaining pair, code + 2 in all. Example: code 3 writes 2 + 1 + 2 = 5
                    // copies.
                    for (;;) {
                        if (code > literalBase) {
                            int bytePos = srcOffset + (nibble >> 1);
                            int literals = code - literalBase;
                            int out;
                            int next;
                            if ((nibble & 1) != 0) {
                                next = bytePos + 1;
                                destInts[destPos] = src[bytePos] >> 4 & 0xf;
                                nibble++;
                                out = destPos + 1;
                                literals--;
                            } else {
                                next = bytePos;
                                out = destPos;
                            }
                            pos = nibble + literals;
                            while (literals > 1) {
                                int both = src[next] & 0xff;
                                destInts[out++] = both & 0xf;
                                destInts[out++] = both >> 4;
                                literals -= 2;
                                next++;
                            }
                            if (literals > 0) {
                                destPos = out + 1;
                                destInts[out] = src[next] & 0xf;
                            } else
                                destPos = out;
                        } else {
                            pos = nibble + 1;
                            byte value = read_nibble(src, srcOffset, nibble);
                            destInts[destPos++] = value;
                            destInts[destPos++] = value;
                            int remaining;
                            if ((code & 1) > 0) {
                                destInts[destPos++] = value;
                                remaining = code - 1;
                            } else
                                remaining = code;
                            for (; remaining > 0; remaining -= 2) {
                                destInts[destPos++] = value;
                                destInts[destPos++] = value;
                            }
                        }
                        if (destPos == count)
                            break;
                        nibble = pos + 1;
                        code = read_nibble(src, srcOffset, pos);
                    }
                } else {
                    // Byte runs into ints: a run writes two values, then code more.
                    int run = code;
                    for (;;) {
                        if (run > literalBase) {
                            int literals = run - literalBase;
                            do {
                                destInts[destPos++] = src[pos++] & 0xff;
                                literals--;
                            } while (literals > 0);
                        } else {
                            int value = src[pos++] & 0xff;
                            destInts[destPos++] = value;
                            destInts[destPos++] = value;
                            while (run > 0) {
                                destInts[destPos] = value;
                                run--;
                                destPos++;
                            }
                        }
                        if (destPos == count)
                            break;
                        run = src[pos] & 0xff;
                        pos++;
                    }
                }
            } else {
                // Into bytes: the same codes, with nibble values read one at a time.
                int run = code;
                for (;;) {
                    if (run <= literalBase) {
                        int repeat = run + 2;
                        byte value;
                        if (fourBit) {
                            value = read_nibble(src, srcOffset, pos);
                            pos++;
                        } else {
                            value = src[pos];
                            pos++;
                        }
                        do {
                            destBytes[destPos++] = value;
                            repeat--;
                        } while (repeat > 0);
                    } else {
                        int literals = run - literalBase;
                        if (fourBit) {
                            do {
                                destBytes[destPos++] = read_nibble(src, srcOffset, pos++);
                                literals--;
                            } while (literals > 0);
                        } else {
                            System.arraycopy(src, pos, destBytes, destPos, literals);
                            pos += literals;
                            destPos += literals;
                        }
                    }
                    if (destPos == count)
                        break;
                    if (fourBit) {
                        run = read_nibble(src, srcOffset, pos);
                        pos++;
                        continue;
                    }
                    run = src[pos] & 0xff;
                    pos++;
                }
            }
            if (fourBit) {
                pos++;
                pos = (pos >> 1) + srcOffset;
            }
        }
        return pos;
    }

    /**
     * Drops every deferred change; the counter bump makes buffered frames miss.
     */
    void clearModificationList() {
        modification_stack = null;
        homage_info[BOXIMAGE_INFO_MODIFICATION_STACK_HASHCODE]++;
    }

    /**
     * Only slots past numberOfAssets are external; for any other image only the shared depack
     * buffer is dropped.
     */
    void destroyExternalResource() {
        int index = originalResourceNumber - BoxALApplication.numberOfAssets;
        if (index >= 0)
            externalResourceCache[index] = null;
        kill_realtime_depack_buffer();
    }

    void draw(Graphics graphics, int x, int y, int flags) {
        draw(graphics, x, y, 0, flags);
    }

    /**
     * Draws one frame at x, y after applying the anchor flags, the stored anchor offsets and the
     * cull test. A real-time image is depacked into a dedicated or the shared buffer unless a
     * buffer already holds the same key, then goes through both palettes, the mask, the
     * modification stack in order and the draw flags. Other images draw their Image or decoded
     * pixels directly. A frame with zero area draws nothing.
     */
    void draw(Graphics graphics, int x, int y, int element, int flags) {
        if (getRealElementWidth(element) * getRealElementHeight(element) != 0) {
            setDrawDebug(0);
            int[] pixels = null;
            boolean useImage = false;
            setDrawDebug(10);
            int elementWidth = getElementWidth(element);
            int elementHeight = getElementHeight(element);
            // Example: a 40x30 frame with HCENTRE | BOTTOM moves x left 20 and y up 30. When a
            // grid size is set, these use the grid cell, not the frame.
            if ((flags & 0x2b) > 0) {
                if ((flags & 1) > 0)
                    x -= elementWidth >> 1;
                else if ((flags & 8) > 0)
                    x -= elementWidth;
                if ((flags & 2) > 0)
                    y -= elementHeight >> 1;
                else if ((flags & 0x20) > 0)
                    y -= elementHeight;
            }
            int anchorIndex = -1;
            if (homage_bools[BOXIMAGE_BOOLS_HAS_SINGLE_ANCHOR])
                anchorIndex = 0;
            if (homage_bools[BOXIMAGE_BOOLS_HAS_ANCHOR_PER_FRAME])
                anchorIndex = element;
            // Stored anchors apply unless flag 0x40000000 is set; a per-frame anchor wins over the
            // single one.
            if ((0x40000000 & flags) == 0 && anchorIndex >= 0) {
                int anchorSecond;
                int anchorFirst;
                // 12-bit anchors: the first value is byte 0 plus the low nibble of byte 2 as bits
                // 8-11, and the second is byte 1 plus the high nibble. Both are sign-extended at
                // 2048. Example: bytes 0xFE, 0x05, 0x0F give -2 and 5.
                if (homage_bools[BOXIMAGE_BOOLS_ANCHORS_12BIT]) {
                    int base = anchorIndex * 3;
                    short byte0 = BoxALApplication.makeUnsignedByte(anchorData[originalResourceNumber][base]);
                    short byte1 = BoxALApplication.makeUnsignedByte(anchorData[originalResourceNumber][base + 1]);
                    short byte2 = BoxALApplication.makeUnsignedByte(anchorData[originalResourceNumber][base + 2]);
                    anchorFirst = byte0 + ((byte2 & 0xf) << 8);
                    int second = ((byte2 & 0xf0) << 4) + byte1;
                    if (anchorFirst > 2047)
                        anchorFirst -= 4096;
                    anchorSecond = second > 2047 ? second - 4096 : second;
                } else {
                    int base = anchorIndex << 1;
                    anchorFirst = anchorData[originalResourceNumber][base];
                    anchorSecond = anchorData[originalResourceNumber][base + 1];
                }
                // The flip state is the XOR of the draw flags and the load flags, with 0x800
                // toggling both axes; a quarter turn also toggles the vertical mirror of the
                // offset.
                boolean flipX = false;
                boolean flipY = false;
                boolean rotate = false;
                if ((flags & 0x1000) > 0)
                    rotate = true;
                if ((flags & 0x200) > 0)
                    flipX = true;
                if ((flags & 0x400) > 0)
                    flipY = true;
                if ((flags & 0x800) > 0) {
                    flipX = !flipX;
                    flipY = !flipY;
                }
                short loadFlags = homage_info[BOXIMAGE_INFO_FLAGS_APPLIED];
                if ((loadFlags & 0x1000) > 0)
                    rotate = !rotate;
                if ((loadFlags & 0x200) > 0)
                    flipX = !flipX;
                if ((loadFlags & 0x400) > 0)
                    flipY = !flipY;
                if ((loadFlags & 0x800) > 0) {
                    flipX = !flipX;
                    flipY = !flipY;
                }
                if (rotate)
                    flipY = !flipY;
                // A mirrored offset is measured from the other edge. Example without a grid:
                // offset -10 on a 30-wide frame becomes -30 - (-10) = -20. With a grid, the cell
                // width minus the frame width takes the place of 0.
                if (homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE]) {
                    if (flipX)
                        anchorFirst = elementWidth - getRealElementWidth(element) - anchorFirst;
                    if (flipY)
                        anchorSecond = elementHeight - getRealElementHeight(element) - anchorSecond;
                } else {
                    if (flipX)
                        anchorFirst = 0 - getRealElementWidth(element) - anchorFirst;
                    if (flipY)
                        anchorSecond = 0 - getRealElementHeight(element) - anchorSecond;
                }
                // Unrotated, the first stored value moves x and the second moves y; with a quarter
                // turn they trade axes.
                if (!rotate) {
                    int swap = anchorSecond;
                    anchorSecond = anchorFirst;
                    anchorFirst = swap;
                }
                x += anchorSecond;
                y += anchorFirst;
            }
            // Box overlap test: the frame must reach past the minimum edges and start before the
            // exclusive maximums.
            if ((0x8000 & flags) != 0
                    || x + elementWidth > cullXMin && y + elementHeight > cullYMin
                            && x < cullXMax && y < cullYMax) {
                setDrawDebug(20);
                Image image;
                if (homage_bools[BOXIMAGE_BOOLS_RTD]) {
                    setDrawDebug(30);
                    int depackFlags;
                    // Image buffers drop the flip and rotate bits, since drawRegion applies them,
                    // so one cached Image serves every flip.
                    if (homage_bools[BOXIMAGE_BOOLS_RTD_MIDPIMAGE])
                        depackFlags = flags & ~0x1e00;
                    else
                        depackFlags = flags;
                    int buffer = get_dedicated_frame_buffer(depackFlags, element);
                    setDrawDebug(40);
                    int pixelCount;
                    // With no buffer, the frame is depacked into the shared scratch array on every
                    // draw.
                    if (buffer == -1) {
                        setDrawDebug(50);
                        // Sizes changed by earlier replays are put back first, since the encoded
                        // data has the original size.
                        if (have_backed_up_original_sizes())
                            restoreOriginalSize(element);
                        overwrite_buffer = true;
                        pixelCount = getRealElementWidth(element) * getRealElementHeight(element);
                        pixels = getGenericDepackBuffer_int(pixelCount);
                        useImage = false;
                    } else if (homage_bools[BOXIMAGE_BOOLS_RTD_MIDPIMAGE]) {
                        setDrawDebug(60);
                        useImage = true;
                        pixelCount = -1;
                        pixels = null;
                    } else {
                        setDrawDebug(70);
                        pixels = framebuffer_int[buffer];
                        useImage = false;
                        pixelCount = -1;
                    }
                    setDrawDebug(80);
                    if (overwrite_buffer) {
                        setDrawDebug(90);
                        if (have_backed_up_original_sizes())
                            restoreOriginalSize(element);
                        // Image buffers depack into the scratch array, which then becomes the
                        // buffer's Image.
                        if (useImage)
                            pixels = getGenericDepackBuffer_int(getRealElementWidth(element) * getRealElementHeight(element));
                        int rleFlags = 0;
                        setDrawDebug(100);
                        if (homage_bools[BOXIMAGE_BOOLS_HAS_LOCAL_PAL]) {
                            setDrawDebug(110);
                            // Without its local table the frame cannot be mapped, so nothing is
                            // drawn.
                            if (localPalleteBuffer[originalResourceNumber] == null)
                                return;
                            rleFlags = 1;
                            setDrawDebug(120);
                        }
                        if (pixelCount == -1) {
                            int realWidth = getRealElementWidth(element);
                            pixelCount = getRealElementHeight(element) * realWidth;
                        }
                        byte[] source;
                        int sourcePos;
                        // Encoded data in memory is used when there is no file cache, unless the
                        // resource is external, and always for images re-encoded at load.
                        // Otherwise frames are read from BoxALApplication.fileBuffer at the asset
                        // start plus the pixel-data offset plus the frame address.
                        if (!BoxALApplication.fileCacheOn
                                && !BoxALMidlet.bInfFileCacheAlwaysOn && !homage_bools[BOXIMAGE_BOOLS_IS_EXTERNAL_RESOURCE]
                                || homage_bools[BOXIMAGE_BOOLS_USING_FILE_BUFFER]) {
                            setDrawDebug(150);
                            if (encodedDataForThisImageBuffer[originalResourceNumber] == null)
                                return;
                            setDrawDebug(160);
                            source = encodedDataForThisImageBuffer[originalResourceNumber];
                            sourcePos = adrOfSourceFrameData[originalResourceNumber][element];
                        } else {
                            source = BoxALApplication.fileBuffer;
                            int assetStart = BoxALApplication.pointerToAssetInFile[originalResourceNumber];
                            setDrawDebug(130);
                            sourcePos = adrOfSourceFrameData[originalResourceNumber][element]
                                    + offsetTopixelData[originalResourceNumber] + assetStart;
                        }
                        // The returned position, just past the frame, is where the frame's mask
                        // runs start.
                        int maskPos = unCompressData(source, pixelCount, null,
                                sourcePos, 0, null, pixels, rleFlags, homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE]);
                        setDrawDebug(170);
                        // The colour-changed palette is for normal pixels and the plain palette
                        // for masked ones; each lookup's slot is kept as a hint for the next draw.
                        int[] palette = get_palette_int(true);
                        if (newPalCacheHint >= 0)
                            homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT] = (short) newPalCacheHint;
                        int[] maskPalette = null;
                        if (homage_bools[BOXIMAGE_BOOLS_HAS_MASK]) {
                            maskPalette = get_palette_int(false);
                            if (newPalCacheHint >= 0)
                                homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT_NOMOD] = (short) newPalCacheHint;
                        }
                        setDrawDebug(180);
                        int realWidth = getRealElementWidth(element);
                        int realHeight = getRealElementHeight(element);
                        setDrawDebug(190);
                        int index = 0;
                        boolean masked = true;
                        int maskRun = 0;
                        // Local palettes: each decoded 4-bit value becomes a shared palette index.
                        if (homage_bools[BOXIMAGE_BOOLS_HAS_LOCAL_PAL]) {
                            for (int row = 0; row < realHeight; row++) {
                                for (int col = 0; col < realWidth; col++) {
                                    setDrawDebug(200);
                                    int localIndex = pixels[index];
                                    setDrawDebug(201);
                                    pixels[index] = BoxALApplication
                                            .makeUnsignedByte(localPalleteBuffer[originalResourceNumber][localIndex]);
                                    setDrawDebug(202);
                                    setDrawDebug(203);
                                    index++;
                                    setDrawDebug(204);
                                }
                            }
                        }
                        // The mask is a list of run-length bytes, alternately unmasked and masked,
                        // starting unmasked; a run of 0 just switches again. Masked pixels take
                        // the plain palette, so colour changes skip them. Example: runs 3, 2 leave
                        // 3 pixels changed and mask the next 2.
                        int pixel = 0;
                        for (int row = 0; row < realHeight; row++) {
                            for (int col = 0; col < realWidth; col++) {
                                setDrawDebug(210);
                                int colourIndex = pixels[pixel];
                                pixels[pixel] = palette[colourIndex];
                                if (homage_bools[BOXIMAGE_BOOLS_HAS_MASK] && maskRun != 255) {
                                    while (maskRun < 1) {
                                        masked = !masked;
                                        maskRun = BoxALApplication.makeUnsignedByte(source[maskPos]);
                                        maskPos++;
                                    }
                                    maskRun--;
                                    if (masked)
                                        pixels[pixel] = maskPalette[colourIndex];
                                }
                                pixel++;
                            }
                        }
                        setDrawDebug(220);
                        // Replays the deferred changes, in the order they were made, on the
                        // freshly depacked pixels.
                        if (modification_stack != null) {
                            for (int m = 0; m < modification_stack.length; m++) {
                                setDrawDebug(230);
                                short[] modification = modification_stack[m];
                                if (modification != null) {
                                    if (modification[0] == MOD_STACK_XFORM) {
                                        setDrawDebug(240);
                                        short target = modification[1];
                                        if (target == ELEMENT_FLAG_ALL || target == element) {
                                            setDrawDebug(250);
                                            transform_do(modification[2], element, pixels);
                                        }
                                    } else if (modification[0] == MOD_STACK_RESIZE_WH) {
                                        setDrawDebug(260);
                                        short target = modification[1];
                                        if (target == ELEMENT_FLAG_ALL || target == element) {
                                            setDrawDebug(270);
                                            // The entry carries the size the frame had when the
                                            // resize was asked for; that size is restored first,
                                            // so the resample starts from it.
                                            short newWidth = modification[2];
                                            short newHeight = modification[3];
                                            setElementWidth(element, modification[4]);
                                            setElementHeight(element, modification[5]);
                                            pixels = reSize_do(newWidth, newHeight, -1, -1, element, pixels, true);
                                        }
                                    } else if (modification[0] == MOD_STACK_RESCALE) {
                                        setDrawDebug(280);
                                        short target = modification[1];
                                        if (target == ELEMENT_FLAG_ALL || target == element) {
                                            setDrawDebug(290);
                                            short scaleX = modification[2];
                                            short scaleY = modification[3];
                                            // Rescales always start from the original size kept by
                                            // reScale's backup, so repeated draws don't compound.
                                            restoreOriginalSize(element);
                                            pixels = reSize_do(-1, -1, scaleX, scaleY, element, pixels, true);
                                        }
                                    } else if (modification[0] == MOD_STACK_FREE_ROTATE) {
                                        short target = modification[1];
                                        // Angles were stored divided by 16 to fit a short;
                                        // shifting back loses the low 4 bits.
                                        if (target == ELEMENT_FLAG_ALL || target == element)
                                            pixels = freeRotate_do(modification[2] << 4, modification[3],
                                                    modification[4], element, pixels);
                                    }
                                }
                            }
                        }
                        // The draw flags' flips are applied last; for Image buffers they were
                        // removed above.
                        transform_do(depackFlags, element, pixels);
                        // A resampled frame is a new array. It is copied into the frame buffer for
                        // later draws with the same key, or the buffer is marked unused when it
                        // doesn't fit.
                        if (!useImage && buffer != -1 && pixels != framebuffer_int[buffer]) {
                            int idStart = framebuffer_int[buffer].length - 1 - FRAME_BUFFER_ID_SIZE;
                            if (pixels.length <= idStart)
                                System.arraycopy(pixels, 0, framebuffer_int[buffer], 0, pixels.length);
                            else
                                framebuffer_int[buffer][idStart + 1] = -1;
                        }
                        // The Image is rebuilt only when the buffer was depacked; otherwise the
                        // stored one is drawn.
                        if (useImage) {
                            setDrawDebug(300);
                            midpimage[buffer] = Image.createRGBImage(pixels,
                                    getRealElementWidth(element),
                                    getRealElementHeight(element), true);
                        }
                    }
                    image = useImage ? midpimage[buffer] : null;
                    setDrawDebug(310);
                } else if (homage_bools[BOXIMAGE_BOOLS_PLAIN_MIDPI] && (0x40000000 & flags) == 0) {
                    setDrawDebug(320);
                    useImage = true;
                    image = midpimage[element];
                } else {
                    setDrawDebug(330);
                    // Flipped draws use the copies finalise made, found from the flip state. If
                    // the copy slot is empty the unflipped frame is drawn, and an index past the
                    // array draws nothing.
                    int frame = getEffectiveElementsStartForFlipState(flags) + element;
                    if (frame < pixelData_int.length) {
                        if (pixelData_int[frame] != null)
                            pixels = pixelData_int[frame];
                        else
                            pixels = pixelData_int[element];
                    }
                    image = null;
                }
                if (useImage) {
                    setDrawDebug(350);
                    if (image != null) {
                        // 20 is Graphics.TOP | Graphics.LEFT; the table turns the flip bits into a
                        // Sprite transform.
                        int transform = midp2_transform_table[(flags & 0x1e00) >> 9];
                        setDrawDebug(371);
                        if (image == null)
                            setDrawDebug(372);
                        graphics.drawRegion(image, 0, 0, getRealElementWidth(element),
                                getRealElementHeight(element), transform, x, y, 20);
                    }
                } else if (pixels != null) {
                    setDrawDebug(380);
                    int realWidth = getRealElementWidth(element);
                    // drawRGB with alpha processing, using the frame width as the scan length.
                    graphics.drawRGB(pixels, 0, realWidth, x, y, realWidth,
                            getRealElementHeight(element), true);
                }
            }
        }
    }

    void draw(Graphics graphics, int[] pixels, int x, int y) {
    }

    /**
     * Draws pixel by pixel with fillRect, skipping pixels whose alpha byte is 0; every other pixel
     * is drawn opaque. The mirror bits reverse the row or column within the area, 0x800 toggles
     * both, and the quarter-turn bit swaps the x and y offsets.
     */
    public void drawPixels(Graphics graphics, int[] pixels, boolean processAlpha, int offset,
            int scanLength, int x, int y, int width, int height, int flags) {
        boolean flipX = (flags & 0x200) > 0;
        boolean flipY = (flags & 0x400) > 0;
        boolean rotate = (flags & 0x1000) > 0;
        if ((flags & 0x800) > 0) {
            flipY = !flipY;
            flipX = !flipX;
        }
        boolean transformed = rotate || flipX || flipY;
        if (transformed) {
            for (int row = 0; row < height; row++) {
                int col = 0;
                int index = offset;
                while (col < width) {
                    if (pixels[index] >> 24 != 0) {
                        int destX;
                        if (flipX)
                            destX = width - 1 - col;
                        else
                            destX = col;
                        int destY;
                        if (flipY)
                            destY = height - 1 - row;
                        else
                            destY = row;
                        graphics.setColor(pixels[index] >> 16 & 0xff,
                                pixels[index] >> 8 & 0xff, pixels[index] & 0xff);
                        if (rotate)
                            graphics.fillRect(destY + y, destX + x, 1, 1);
                        else {
                            graphics.fillRect(destX + x, destY + y, 1, 1);
                        }
                    }
                    col++;
                    index++;
                }
                offset += scanLength;
            }
        } else {
            for (int destY = y; destY < height + y; destY++) {
                int index = offset;
                for (int destX = x; destX < width + x; destX++) {
                    if (pixels[index] >> 24 != 0) {
                        graphics.setColor(pixels[index] >> 16 & 0xff,
                                pixels[index] >> 8 & 0xff, pixels[index] & 0xff);
                        graphics.fillRect(destX, destY, 1, 1);
                    }
                    index++;
                }
                offset += scanLength;
            }
        }
    }

    /**
     * The same for 4-4-4-4 pixels; each 4-bit channel is drawn as value * 16 + 8, so 0xF gives
     * 248.
     */
    public void drawPixels(Graphics graphics, short[] pixels, boolean processAlpha, int offset,
            int scanLength, int x, int y, int width, int height, int flags) {
        boolean flipX = (flags & 0x200) > 0;
        boolean flipY = (flags & 0x400) > 0;
        boolean rotate = (flags & 0x1000) > 0;
        if ((flags & 0x800) > 0) {
            flipY = !flipY;
            flipX = !flipX;
        }
        boolean transformed = rotate || flipX || flipY;
        if (transformed) {
            for (int row = 0; row < height; row++) {
                int col = 0;
                int index = offset;
                while (col < width) {
                    if (pixels[index] >> 12 != 0) {
                        int destX;
                        if (flipX)
                            destX = width - 1 - col;
                        else
                            destX = col;
                        int destY;
                        if (flipY)
                            destY = height - 1 - row;
                        else
                            destY = row;
                        graphics.setColor(((pixels[index] >> 8 & 0xf) << 4) + 8,
                                ((pixels[index] >> 4 & 0xf) << 4) + 8,
                                ((pixels[index] & 0xf) << 4) + 8);
                        if (rotate)
                            graphics.fillRect(destY + y, destX + x, 1, 1);
                        else {
                            graphics.fillRect(destX + x, destY + y, 1, 1);
                        }
                    }
                    col++;
                    index++;
                }
                offset += scanLength;
            }
        } else {
            for (int destY = y; destY < height + y; destY++) {
                int index = offset;
                for (int destX = x; destX < width + x; destX++) {
                    if (pixels[index] >> 12 != 0) {
                        graphics.setColor(((pixels[index] >> 8 & 0xf) << 4) + 8,
                                ((pixels[index] >> 4 & 0xf) << 4) + 8,
                                ((pixels[index] & 0xf) << 4) + 8);
                        graphics.fillRect(destX, destY, 1, 1);
                    }
                    index++;
                }
                offset += scanLength;
            }
        }
    }

    void drawimage(Graphics graphics, int x, int y, int flags) {
        draw(graphics, x, y, flags);
    }

    void drawimage(Graphics graphics, int x, int y, int element, int flags) {
        draw(graphics, x, y, element, flags);
    }

    /**
     * The next asset's start, or the file size for the last asset.
     */
    int endOfThisImagePointer() {
        return (originalResourceNumber >= BoxALApplication.numberOfAssets - 1 ? BoxALApplication.sizeOfAssetFile
                : BoxALApplication.pointerToAssetInFile[originalResourceNumber + 1]);
    }

    /**
     * Completes loading for images that are not depacked per draw. For plain Images it drops
     * pending flip-copy requests, then turns each frame into an Image and frees the pixels.
     * Otherwise it builds the flipped copies that draw picks by flip state.
     */
    void finalise() {
        int index = 0;
        homage_bools[BOXIMAGE_BOOLS_FINALISED] = true;
        if (!homage_bools[BOXIMAGE_BOOLS_RTD]) {
            if (homage_bools[BOXIMAGE_BOOLS_PLAIN_MIDPI]) {
                if (modification_stack != null) {
                    for (int m = 0; m < modification_stack.length; m++) {
                        if (modification_stack[m] != null
                                && modification_stack[m][0] == 5)
                            modification_stack[m] = null;
                    }
                }
            } else if (!homage_bools[BOXIMAGE_BOOLS_RTD]) {
                // Bit 24 is set on every non-zero pixel, including those the mask had cleared, so
                // from now on modColours_do changes them all.
                short count = homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS];
                for (int element = 0; element < count; element++) {
                    int pixel = 0;
                    try {
                        for (; pixel < pixelData_int[element].length; pixel++) {
                            if (pixelData_int[element][pixel] != 0)
                                pixelData_int[element][pixel] |= 0x1000000;
                        }
                    } catch (Exception exception) {
                    }
                }
                short loadFlags = homage_info[BOXIMAGE_INFO_FLAGS_APPLIED];
                if (!homage_bools[BOXIMAGE_BOOLS_PLAIN_MIDPI]) {
                    short total;
                    // Copy blocks go after the frames. An X block is made when the load flag asks
                    // for it or setFlipable left -1, and likewise a Y block; a combined block is
                    // made whenever either flag bit is set. Example: 5 frames and load flag 0x2000
                    // put X copies at 5 and combined copies at 10, 15 entries in all.
                    if ((loadFlags & 0x2000) <= 0 && homage_info[BOXIMAGE_INFO_START_OF_XFLIPABLE_FRAMES] != -1)
                        total = count;
                    else {
                        homage_info[BOXIMAGE_INFO_START_OF_XFLIPABLE_FRAMES] = count;
                        total = (short) (count + count);
                    }
                    if ((loadFlags & 0x4000) > 0 || homage_info[BOXIMAGE_INFO_START_OF_YFLIPABLE_FRAMES] == -1) {
                        homage_info[BOXIMAGE_INFO_START_OF_YFLIPABLE_FRAMES] = total;
                        total += count;
                    }
                    if ((loadFlags & 0x6000) > 0 || homage_info[BOXIMAGE_INFO_START_OF_XYFLIPABLE_FRAMES] == -1) {
                        homage_info[BOXIMAGE_INFO_START_OF_XYFLIPABLE_FRAMES] = total;
                        total += count;
                    }
                    // Only the originals are copied. Copy slots stay null until
                    // processElementFlipables fills them, and draw falls back to the original for
                    // a null slot.
                    int[][] extended = new int[total][];
                    for (int element = 0; element < count; element++)
                        extended[element] = pixelData_int[element];
                    pixelData_int = extended;
                    for (int element = 0; element < count; element++)
                        processElementFlipables(element, loadFlags);
                    // setFlipable requests are applied now and removed, so a later finalise does
                    // not repeat them.
                    if (modification_stack != null) {
                        for (int m = 0; m < modification_stack.length; m++) {
                            if (modification_stack[m] != null
                                    && modification_stack[m][0] == 5) {
                                processElementFlipables(
                                        modification_stack[m][1],
                                        modification_stack[m][2]);
                                modification_stack[m] = null;
                            }
                        }
                    }
                }
            }
            // Images are built with alpha, and each frame's pixel array is released right after
            // its Image is made.
            if (homage_bools[BOXIMAGE_BOOLS_PLAIN_MIDPI]) {
                int elementCount = getElementCount();
                midpimage = new Image[elementCount];
                for (; index < elementCount; index++) {
                    int realHeight = getRealElementHeight(index);
                    int realWidth = getRealElementWidth(index);
                    Image image;
                    if (realWidth > 0 && realHeight > 0) {
                        image = Image.createRGBImage(pixelData_int[index], realWidth, realHeight, true);
                        pixelData_int[index] = null;
                        BoxALApplication.gc();
                    } else
                        image = null;
                    midpimage[index] = image;
                }
                pixelData_int = null;
                BoxALApplication.gc();
            }
        }
    }

    void freeRotate(int angle, int centreX, int centreY) {
        freeRotate(angle, centreX, centreY, ELEMENT_FLAG_ALL);
    }

    /**
     * Angles are in 368640-per-turn units and are first brought into one turn. Real-time images
     * store angle / 16, since a full turn does not fit a short but 368639 >> 4 = 23039 does. Other
     * images rotate their pixels now about the centre point, keeping each frame's size.
     */
    void freeRotate(int angle, int centreX, int centreY, int element) {
        int first = 0;
        while (angle < 0)
            angle += 368640;
        while (angle >= 368640)
            angle -= 368640;
        if (homage_bools[BOXIMAGE_BOOLS_RTD])
            modification_stack_addElement(new short[]{
                    MOD_STACK_FREE_ROTATE, (short) element, (short) (angle >> 4),
                    (short) centreX, (short) centreY});
        else {
            if (element == ELEMENT_FLAG_ALL)
                element = getElementCount() - 1;
            else
                first = element;
            for (/**/; first <= element; first++) {
                pixelData_int[first] = freeRotate_do(angle, centreX, centreY, first,
                        pixelData_int[first]);
            }
        }
    }

    /**
     * Rotates by inverse mapping. Each destination pixel's offset from the centre becomes a
     * distance, from sqrt in 1/1024 units, and an angle from the vertical, from approximateArctan
     * of |dx| / |dy|. The angle is shifted by the rotation, and the source point found from cos
     * and sin is sampled with interpolate. Destinations whose source falls outside the frame stay
     * 0, and the centre pixel maps to itself.
     */
    int[] freeRotate_do(int rotation, int centreX, int centreY, int element, int[] pixels) {
        int realHeight = getRealElementHeight(element);
        int realWidth = getRealElementWidth(element);
        int[] rotated = new int[realHeight * realWidth];
        for (int dx = 0 - centreX; dx < realWidth - centreX; dx++) {
            for (int dy = 0 - centreY; dy < realHeight - centreY; dy++) {
                int fracX = 0;
                int fracY = 0;
                int srcX;
                int srcY;
                if (dx == 0 && dy == 0) {
                    srcY = dy;
                    srcX = dx;
                } else {
                    int absX = dx == realWidth - centreX - 2 && dy == 0 - centreY + 2 ? dx + 0 : dx;
                    boolean overflow = false;
                    boolean mirrored = false;
                    int distance = sqrt(dx * dx + dy * dy);
                    int absY;
                    boolean negativeY;
                    // The arctangent covers one quadrant, so the signs of dx and dy are removed
                    // here and restored at the end. An odd number of negative signs reverses the
                    // rotation direction.
                    if (dy < 0) {
                        mirrored = true;
                        absY = 0 - dy;
                        negativeY = true;
                    } else {
                        negativeY = false;
                        absY = dy;
                    }
                    boolean negativeX;
                    if (dx < 0) {
                        mirrored = !mirrored;
                        absX = 0 - dx;
                        negativeX = true;
                    } else
                        negativeX = false;
                    int angle;
                    if (dy != 0)
                        angle = approximateArctan((absX << 10) / absY);
                    else
                        angle = 92160;
                    int rotatedAngle;
                    if (mirrored)
                        rotatedAngle = angle - rotation;
                    else
                        rotatedAngle = angle + rotation;
                    // Past a quarter turn the angle is wrapped back and x and y are swapped with a
                    // sign change, which keeps the trig within one quadrant.
                    if (rotatedAngle > 92160) {
                        rotatedAngle -= 92160;
                        overflow = true;
                    }
                    int complement = 92160 - rotatedAngle;
                    // sin needs a non-negative angle, so a full turn is added when it is below 0.
                    if (complement < 0)
                        complement += 368640;
                    int rx = cos(complement) * distance >> 10;
                    int ry = sin(complement) * distance >> 10;
                    int outY;
                    if (overflow) {
                        if (!mirrored) {
                            outY = 0 - rx;
                            rx = ry;
                        } else {
                            outY = rx;
                            rx = 0 - ry;
                        }
                    } else
                        outY = ry;
                    if (negativeY)
                        outY = 0 - outY;
                    if (negativeX)
                        rx = 0 - rx;
                    // The low 10 bits are the sub-pixel fraction for interpolate, and the rest is
                    // the whole-pixel offset.
                    fracX = rx & 0x3ff;
                    fracY = outY & 0x3ff;
                    srcX = rx >> 10;
                    srcY = outY >> 10;
                }
                int sampleX = srcX + centreX;
                int sampleY = srcY + centreY;
                if (sampleX >= 0 && sampleY >= 0 && sampleX < realWidth && sampleY < realHeight) {
                    rotated[(dy + centreY) * realWidth + dx + centreX] = interpolate(sampleX, sampleY,
                            fracX, fracY, realWidth, realHeight, pixels);
                }
            }
        }
        return rotated;
    }

    short[] freeRotate_do(int rotation, int centreX, int centreY, int element, short[] pixels) {
        short[] rotated = new short[getRealElementHeight(element) * getRealElementWidth(element)];
        return null;
    }

    /**
     * Flags 0x200, 0x400 and 0x600 pick homage_info[BOXIMAGE_INFO_START_OF_XFLIPABLE_FRAMES], [9] and [10]. Example: YFLIP gives 2 + 7 =
     * 9.
     */
    int getEffectiveElementsStartForFlipState(int flags) {
        if ((flags & 0x600) != 0)
            return homage_info[((flags & 0x600) >> 9) + 7];
        return 0;
    }

    int getElementCount() {
        return homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS];
    }

    int getElementHeight() {
        return getElementHeight(0);
    }

    /**
     * When a grid is set, returns the grid height stored after all frame pairs; otherwise the
     * frame's real height.
     */
    int getElementHeight(int element) {
        if (is_empty)
            return 0;
        return (homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE] ? (element_xy_sizes[(homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS] << 1) + 1])
                : getRealElementHeight(element));
    }

    int getElementWidth() {
        return getElementWidth(0);
    }

    /**
     * The same for width.
     */
    int getElementWidth(int element) {
        if (is_empty)
            return 0;
        return (homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE] ? (element_xy_sizes[homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS] << 1])
                : getRealElementWidth(element));
    }

    int getHeight() {
        return getElementHeight();
    }

    int getMaxElementHeight() {
        int max = 0;
        int elementCount = getElementCount();
        for (int element = 0; element < elementCount; element++) {
            if (max < getRealElementHeight(element))
                max = getRealElementHeight(element);
        }
        return max;
    }

    int getMaxElementWidth() {
        int max = 0;
        int elementCount = getElementCount();
        for (int element = 0; element < elementCount; element++) {
            if (max < getRealElementWidth(element))
                max = getRealElementWidth(element);
        }
        return max;
    }

    /**
     * Returns a 12-bit RGB built from the top nibble of red, green and blue of a decoded pixel.
     * Example: 0xFF336699 gives 0x369.
     */
    public int getPixelData(int element, int index) {
        return (short) (pixelData_int[element][index] >> 4 & 0xf
                | ((pixelData_int[element][index] >> 12 & 0xf) << 4
                        | (pixelData_int[element][index] >> 20 & 0xf) << 8));
    }

    /**
     * Uniform images keep one shared pair at [0] and [1].
     */
    int getRealElementHeight(int element) {
        if (is_empty)
            return 0;
        return (homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE] ? (element_xy_sizes[1])
                : (element_xy_sizes[(element << 1) + 1]));
    }

    int getRealElementWidth(int element) {
        if (is_empty)
            return 0;
        return (homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE] ? (element_xy_sizes[0])
                : (element_xy_sizes[element << 1]));
    }

    int getWidth() {
        return getElementWidth();
    }

    /**
     * The colour-changed palette uses the hint in homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT]. The plain one, used for masked
     * pixels, uses homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT_NOMOD]. Only the mix bit of the load flags is passed on.
     */
    int[] get_palette_int(boolean withColourMod) {
        int red = 256;
        int green = 256;
        int blue = 256;
        int alpha = 256;
        // Reset so the caller can tell whether the lookup found or filled another slot; a hit on
        // the hint itself leaves it at -1.
        newPalCacheHint = -1;
        int cacheHint = homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT_NOMOD];
        int flags = 0;
        if (withColourMod) {
            cacheHint = homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT];
            if (colour_mod_info != null) {
                red = colour_mod_info[COLOUR_INFO_RED_TRANSFORM];
                green = colour_mod_info[COLOUR_INFO_GREEN_TRANSFORM];
                blue = colour_mod_info[COLOUR_INFO_BLUE_TRANSFORM];
                alpha = colour_mod_info[COLOUR_INFO_ALPHA_TRANSFORM];
                cacheHint = homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT];
                flags = homage_info[BOXIMAGE_INFO_FLAGS_APPLIED] & 0x10;
            }
        }
        return get_palette_int(
                BoxALApplication.paletteOrTypeForThisAsset[originalResourceNumber], red,
                green, blue, alpha, cacheHint, flags);
    }

    /**
     * Grey in mix mode at full alpha.
     */
    void greyScale(int brightness) {
        greyScaleWithAlpha(brightness, 256);
    }

    /**
     * Makes grey through the mix mode. level = brightness * 32 / 290, capped at 255, goes into all
     * three bytes of each factor, so each output channel becomes level * (r + g + b) / 32.
     * Example: brightness 100 gives level 11, and mid grey 128, 128, 128 becomes 11 * 384 >> 5 =
     * 132.
     */
    void greyScaleWithAlpha(int brightness, int alpha) {
        int level = (brightness << 5) / 290;
        int grey = 65793 * (level <= 255 ? level : 255);
        modColours(grey, grey, grey, alpha, 16);
    }

    /**
     * Reads one asset's header and frame table, then either keeps the encoded data for per-draw
     * depack or decodes every frame to ARGB now. Header bits: a low nibble below 8 means a local
     * palette; 0x10 is one anchor, 0x20 an anchor per frame and 0x40 12-bit anchors. 0x80 marks a
     * mask, bits 8-9 give the compression, 0x400 per-frame sizes and 0x800 a grid size.
     */
    void loadImageData() {
        int assetStart = BoxALApplication.pointerToAssetInFile[originalResourceNumber];
        BoxALApplication
                .disopen(BoxALApplication.pointerToAssetInFile[originalResourceNumber]);
        int header = BoxALApplication.disread_ushort();
        int paletteType = header & 0xf;
        boolean variableSizes = (header & 0x400) > 0;
        boolean hasMask = (header & 0x80) > 0;
        boolean anchorPerFrame = (header & 0x20) > 0;
        boolean singleAnchor = (header & 0x10) > 0;
        boolean anchors12Bit = (header & 0x40) > 0;
        int compression = (header & 0x300) >> 8;
        boolean gridFrameSize = (header & 0x800) > 0;
        homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE] = (short) compression;
        homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE] = !variableSizes;
        homage_bools[BOXIMAGE_BOOLS_HAS_MASK] = hasMask;
        homage_bools[BOXIMAGE_BOOLS_HAS_ANCHOR_PER_FRAME] = anchorPerFrame;
        homage_bools[BOXIMAGE_BOOLS_HAS_SINGLE_ANCHOR] = singleAnchor;
        homage_bools[BOXIMAGE_BOOLS_ANCHORS_12BIT] = anchors12Bit;
        homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE] = gridFrameSize;
        int rleFlags = 0;
        if (paletteType < 8) {
            homage_bools[BOXIMAGE_BOOLS_HAS_LOCAL_PAL] = true;
            rleFlags = 1;
            // A local palette is a length byte followed by the table; an existing table for this
            // resource is refilled rather than replaced.
            int localPaletteSize = BoxALApplication.disread();
            if (localPalleteBuffer[originalResourceNumber] == null) {
                localPalleteBuffer[originalResourceNumber] = new byte[localPaletteSize];
                localPalleteBufferIsNew[originalResourceNumber] = true;
            } else
                localPalleteBufferIsNew[originalResourceNumber] = false;
            BoxALApplication
                    .disread(localPalleteBuffer[originalResourceNumber]);
        }
        // Next come the frame count and then the anchors: one per frame or one in all, at 2 or 3
        // bytes each.
        int frameCount = BoxALApplication.disread_ushort();
        homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS] = (short) frameCount;
        int anchorCount = 0;
        if (anchorPerFrame)
            anchorCount = frameCount;
        if (singleAnchor)
            anchorCount = 1;
        if (anchorCount > 0) {
            int anchorBytes = anchors12Bit ? anchorCount * 3 : anchorCount << 1;
            anchorData[originalResourceNumber] = new byte[anchorBytes];
            BoxALApplication
                    .disread(anchorData[originalResourceNumber]);
        }
        adrOfSourceFrameData[originalResourceNumber] = new int[frameCount];
        byte[] data;
        int dataOffset;
        // Uniform frames: one 12-bit width and height, then all frames' pixels in one block. They
        // are decoded together and re-encoded frame by frame as RLE, each followed by its mask
        // bytes up to and including the 255 that ends them. The frame offsets point into that new
        // buffer.
        if (!variableSizes) {
            homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE] = true;
            element_xy_sizes = new short[2];
            short[] sizeBytes = new short[3];
            BoxALApplication.disread_unsigned_bytes(sizeBytes);
            element_xy_sizes[0] = (short) (sizeBytes[0] + ((sizeBytes[2] & 0xf) << 8));
            element_xy_sizes[1] = (short) (((sizeBytes[2] & 0xf0) << 4) + sizeBytes[1]);
            encodedDataForThisImageBuffer[originalResourceNumber] = null;
            byte[] fileBuffer = BoxALApplication.fileBuffer;
            int filePos = BoxALApplication.fileInputPointer;
            if (!BoxALApplication.fileCacheOn
                    && !BoxALMidlet.bInfFileCacheAlwaysOn) {
                fileBuffer = new byte[endOfThisImagePointer()
                        - BoxALApplication.fileInputPointer];
                BoxALApplication.disread(fileBuffer);
                filePos = 0;
            }
            int frameSize = element_xy_sizes[0] * element_xy_sizes[1];
            int totalSize = frameSize * frameCount;
            byte[] unpacked = new byte[totalSize + 1];
            int maskPos = unCompressData(fileBuffer, totalSize, unpacked, filePos, 0, null,
                    null, rleFlags, homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE]);
            byte[] packed = new byte[(frameSize >> 1) * 3 + 8];
            int encodedPos = 0;
            for (int frame = 0; frame < frameCount; frame++) {
                int packedLength = compressDataRLE(unpacked, packed, frameSize * frame, 0,
                        frameSize, rleFlags, 1);
                adrOfSourceFrameData[originalResourceNumber][frame] = encodedPos;
                encodedPos += packedLength;
                addToEncodedDataBuffer(originalResourceNumber, packed,
                        packedLength);
                if (homage_bools[BOXIMAGE_BOOLS_HAS_MASK]) {
                    int maskLength = 0;
                    do
                        maskLength++;
                    while (fileBuffer[maskLength + maskPos] != -1);
                    maskLength++;
                    addToEncodedDataBuffer(originalResourceNumber, fileBuffer, maskPos,
                            maskLength);
                    maskPos = maskLength + maskPos;
                    encodedPos += maskLength;
                }
            }
            data = encodedDataForThisImageBuffer[originalResourceNumber];
            // The re-encoded data is RLE in memory, whatever the asset's own compression.
            homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE] = 1;
            homage_bools[BOXIMAGE_BOOLS_USING_FILE_BUFFER] = true;
            dataOffset = 0;
        } else {
            // Per-frame sizes: an optional 12-bit grid size, then six bytes per frame holding a
            // 12-bit width and height and a 24-bit distance from the previous frame's data.
            // Example: distances 0, 100, 80 give addresses 0, 100 and 180.
            int gridWidth = 0;
            int gridHeight = 0;
            if (gridFrameSize) {
                int byte0 = BoxALApplication.disread();
                int byte1 = BoxALApplication.disread();
                int byte2 = BoxALApplication.disread();
                gridWidth = ((byte2 & 0xf) << 8) + byte0;
                gridHeight = ((byte2 & 0xf0) << 4) + byte1;
                element_xy_sizes = new short[(frameCount << 1) + 2];
            } else {
                element_xy_sizes = new short[frameCount << 1];
            }
            homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE] = false;
            short[] frameHeader = new short[6];
            int sizeIndex = 0;
            int frameAddress = 0;
            for (int frame = 0; frame < frameCount; frame++) {
                BoxALApplication.disread_unsigned_bytes(frameHeader);
                element_xy_sizes[sizeIndex++] = (short) (frameHeader[0] + ((frameHeader[2] & 0xf) << 8));
                element_xy_sizes[sizeIndex++] = (short) (frameHeader[1] + ((frameHeader[2] & 0xf0) << 4));
                frameAddress += frameHeader[3] + (frameHeader[4] << 8) + (frameHeader[5] << 16);
                adrOfSourceFrameData[originalResourceNumber][frame] = frameAddress;
            }
            if (gridFrameSize) {
                element_xy_sizes[sizeIndex++] = (short) gridWidth;
                element_xy_sizes[sizeIndex++] = (short) gridHeight;
            }
            // Pixel data starts where the frame table ends.
            offsetTopixelData[originalResourceNumber] = (short) (BoxALApplication.fileInputPointer - assetStart);
            // With no file cache, the rest of the asset is read into memory in one piece.
            if (!BoxALMidlet.bInfFileCacheAlwaysOn && !BoxALApplication.fileCacheOn
                    || homage_bools[BOXIMAGE_BOOLS_USING_FILE_BUFFER]) {
                encodedDataForThisImageBuffer[originalResourceNumber] = null;
                if (encodedDataForThisImageBuffer[originalResourceNumber] == null) {
                    data = new byte[endOfThisImagePointer()
                            - BoxALApplication.fileInputPointer];
                    BoxALApplication.disread(data);
                    // Real-time images keep that copy for draw.
                    if (homage_bools[BOXIMAGE_BOOLS_RTD]) {
                        encodedDataForThisImageBuffer[originalResourceNumber] = data;
                        if (homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE] == 0) {
                            // re-encode the raw frames with RLE so they can be depacked at draw time
                            encodedDataForThisImageBuffer[originalResourceNumber] = null;
                            int encodedPos = 0;
                            for (int frame = 0; frame < frameCount; frame++) {
                                int frameSize = element_xy_sizes[frame << 1]
                                        * element_xy_sizes[(frame << 1) + 1];
                                // Zero-area frames are skipped and keep their old address.
                                if (frameSize != 0) {
                                    byte[] unpacked = new byte[frameSize + 1];
                                    int maskPos = unCompressData(data, frameSize, unpacked,
                                            adrOfSourceFrameData[originalResourceNumber][frame],
                                            0, null, null, rleFlags, homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE]);
                                    byte[] packed = new byte[(frameSize >> 1) * 3 + 8];
                                    int packedLength = compressDataRLE(unpacked, packed,
                                            0, 0, frameSize, rleFlags, 1);
                                    adrOfSourceFrameData[originalResourceNumber][frame] = encodedPos;
                                    encodedPos += packedLength;
                                    addToEncodedDataBuffer(originalResourceNumber,
                                            packed, packedLength);
                                    if (homage_bools[BOXIMAGE_BOOLS_HAS_MASK]) {
                                        int maskLength = 0;
                                        do
                                            maskLength++;
                                        while (data[maskLength + maskPos] != -1);
                                        maskLength++;
                                        addToEncodedDataBuffer(originalResourceNumber,
                                                data, maskPos, maskLength);
                                        encodedPos += maskLength;
                                    }
                                }
                            }
                            data = encodedDataForThisImageBuffer[originalResourceNumber];
                            homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE] = 1;
                        }
                    }
                    dataOffset = 0;
                } else {
                    data = encodedDataForThisImageBuffer[originalResourceNumber];
                    dataOffset = 0;
                }
            } else {
                // With a file cache, frames are read in place from BoxALApplication.fileBuffer.
                dataOffset = offsetTopixelData[originalResourceNumber] + assetStart;
                data = BoxALApplication.fileBuffer;
            }
        }
        BoxALApplication.disclose();
        // Decodes now. Each frame goes through the local table, then the palette, which already
        // includes any pending colour change; masked pixels lose bit 24, so modColours_do leaves
        // them alone.
        if (!homage_bools[BOXIMAGE_BOOLS_RTD]) {
            pixelData_int = new int[frameCount][];
            int[] palette = get_palette_int(colour_mod_info != null);
            if (newPalCacheHint >= 0)
                homage_info[BOXIMAGE_INFO_PAL_CACHE_HINT] = (short) newPalCacheHint;
            for (int frame = 0; frame < frameCount; frame++) {
                int realWidth = getRealElementWidth(frame);
                int realHeight = getRealElementHeight(frame);
                int frameSize = realWidth * realHeight;
                // The frame address plus the data offset: 0 for data in memory, or the asset's
                // pixel start for fileBuffer.
                int pos = dataOffset + adrOfSourceFrameData[originalResourceNumber][frame];
                if (frameSize > 0) {
                    pixelData_int[frame] = new int[frameSize];
                    pos = unCompressData(data, frameSize, null, pos, 0,
                            null, pixelData_int[frame], rleFlags, homage_info[BOXIMAGE_INFO_COMPRESSION_TYPE]);
                }
                int index = 0;
                if (homage_bools[BOXIMAGE_BOOLS_HAS_LOCAL_PAL]) {
                    for (int row = 0; row < realHeight; row++) {
                        for (int col = 0; col < realWidth; col++) {
                            pixelData_int[frame][index] = BoxALApplication
                                    .makeUnsignedByte(localPalleteBuffer[originalResourceNumber][pixelData_int[frame][index]]);
                            index++;
                        }
                    }
                }
                int maskRun = 0;
                int pixel = 0;
                boolean masked = true;
                for (int row = 0; row < realHeight; row++) {
                    for (int col = 0; col < realWidth; col++) {
                        int colourIndex = pixelData_int[frame][pixel];
                        pixelData_int[frame][pixel] = palette[colourIndex];
                        if (homage_bools[BOXIMAGE_BOOLS_HAS_MASK] && maskRun != 255) {
                            while (maskRun < 1) {
                                masked = !masked;
                                maskRun = BoxALApplication.makeUnsignedByte(data[pos]);
                                pos++;
                            }
                            maskRun--;
                            if (masked)
                                pixelData_int[frame][pixel] &= 0xfeffffff;
                        }
                        pixel++;
                    }
                }
            }
        }
    }

    /**
     * Returns a new array with each row reversed. Example: a row 1, 2, 3 becomes 3, 2, 1.
     */
    int[] makeXFlippedFrame(int[] pixels, int width, int height) {
        int[] flipped = new int[width * height];
        int rowStart = 0;
        for (int row = 0; row < height; row++) {
            int dest = rowStart + width - 1;
            int src = rowStart;
            for (int col = 0; col < width; col++) {
                flipped[dest--] = pixels[src++];
            }
            rowStart += width;
        }
        return flipped;
    }

    short[] makeXFlippedFrame(short[] pixels, int width, int height) {
        short[] flipped = new short[width * height];
        int rowStart = 0;
        for (int row = 0; row < height; row++) {
            int dest = rowStart + width - 1;
            int src = rowStart;
            for (int col = 0; col < width; col++) {
                flipped[dest--] = pixels[src++];
            }
            rowStart += width;
        }
        return flipped;
    }

    /**
     * Returns a new array with the rows in reverse order.
     */
    int[] makeYFlippedFrame(int[] pixels, int width, int height) {
        int size = width * height;
        int[] flipped = new int[size];
        int destRow = size - width;
        int srcRow = 0;
        for (int row = 0; row < height; row++) {
            int dest = destRow;
            int src = srcRow;
            for (int col = 0; col < width; col++) {
                flipped[dest++] = pixels[src++];
            }
            destRow -= width;
            srcRow += width;
        }
        return flipped;
    }

    short[] makeYFlippedFrame(short[] pixels, int width, int height) {
        int size = width * height;
        short[] flipped = new short[size];
        int destRow = size - width;
        int srcRow = 0;
        for (int row = 0; row < height; row++) {
            int dest = destRow;
            int src = srcRow;
            for (int col = 0; col < width; col++) {
                flipped[dest++] = pixels[src++];
            }
            destRow -= width;
            srcRow += width;
        }
        return flipped;
    }

    void modColors(int red, int green, int blue, int alpha) {
        modColours(red, green, blue, alpha, 0);
    }

    void modColors(int red, int green, int blue, int alpha, int flags) {
        modColours(red, green, blue, alpha, flags);
    }

    void modColours(int red, int green, int blue, int alpha) {
        modColours(red, green, blue, alpha, 0);
    }

    /**
     * Real-time images keep the factors and apply them when the palette is built at draw, so a new
     * call replaces the last one. Other images change their decoded pixels now, so calls compound:
     * scaling by 128 twice leaves a quarter.
     */
    void modColours(int red, int green, int blue, int alpha, int flags) {
        if ((homage_info[BOXIMAGE_INFO_FLAGS_APPLIED] & 0x10) > 0) {
        }
        // Once given, the mix flag stays set in homage_info[BOXIMAGE_INFO_FLAGS_APPLIED], so every later modColours and
        // palette build follows mix rules.
        if ((flags & 0x10) > 0)
            homage_info[BOXIMAGE_INFO_FLAGS_APPLIED] |= 0x10;
        if (homage_bools[BOXIMAGE_BOOLS_RTD]) {
            colour_mod_info = new int[4];
            colour_mod_info[COLOUR_INFO_RED_TRANSFORM] = red;
            colour_mod_info[COLOUR_INFO_GREEN_TRANSFORM] = green;
            colour_mod_info[COLOUR_INFO_BLUE_TRANSFORM] = blue;
            colour_mod_info[COLOUR_INFO_ALPHA_TRANSFORM] = alpha;
        } else
            modColours_do(red, green, blue, alpha);
    }

    /**
     * Changes only pixels with bit 24 set: unmasked pixels before finalise, and every non-zero
     * pixel after it.
     */
    void modColours_do(int red, int green, int blue, int alpha) {
        int elementCount = getElementCount();
        for (int element = 0; element < elementCount; element++) {
            if (pixelData_int[element] != null) {
                int length = pixelData_int[element].length;
                for (int pixel = 0; pixel < length; pixel++) {
                    if ((pixelData_int[element][pixel] & 0x1000000) != 0)
                        pixelData_int[element][pixel] = transform_colour(
                                pixelData_int[element][pixel],
                                homage_info[BOXIMAGE_INFO_FLAGS_APPLIED], red, green, blue, alpha);
                }
            }
        }
    }

    /**
     * Fills one frame's copy slots from its original. Flag 0x2000 makes the X copy, 0x4000 the Y
     * copy, and either one makes the combined copy.
     */
    void processElementFlipables(int element, int flags) {
        int realWidth = getRealElementWidth(element);
        int realHeight = getRealElementHeight(element);
        if ((flags & 0x2000) > 0) {
            pixelData_int[homage_info[BOXIMAGE_INFO_START_OF_XFLIPABLE_FRAMES] + element] = makeXFlippedFrame(
                    pixelData_int[element], realWidth, realHeight);
        }
        if ((flags & 0x4000) > 0) {
            pixelData_int[homage_info[BOXIMAGE_INFO_START_OF_YFLIPABLE_FRAMES] + element] = makeYFlippedFrame(
                    pixelData_int[element], realWidth, realHeight);
        }
        if ((flags & 0x6000) > 0) {
            int[] xFlipped = makeXFlippedFrame(pixelData_int[element], realWidth, realHeight);
            pixelData_int[homage_info[BOXIMAGE_INFO_START_OF_XYFLIPABLE_FRAMES] + element] = makeYFlippedFrame(xFlipped, realWidth,
                    realHeight);
        }
    }

    void reScale(int scaleX, int scaleY) {
        reScale(scaleX, scaleY, ELEMENT_FLAG_ALL);
    }

    /**
     * The scale is in 1/256 units, so 256 keeps the size. Real-time images push an entry and, on
     * the first call, append a mirrored backup of the sizes for draw to restore from. Others
     * resample now; a uniform image shares one size pair, so only its last frame writes the new
     * size and the earlier frames still read the original while being resampled.
     */
    void reScale(int scaleX, int scaleY, int element) {
        int sizeCount = 2;
        int index = 0;
        if (homage_bools[BOXIMAGE_BOOLS_RTD]) {
            modification_stack_addElement(new short[]{
                    MOD_STACK_RESCALE, (short) element, (short) scaleX,
                    (short) scaleY});
            if (!homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
                sizeCount = homage_info[BOXIMAGE_INFO_NUMBER_OF_ELEMENTS] << 1;
            if (!have_backed_up_original_sizes()) {
                int backupLength = sizeCount << 1;
                if (homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE])
                    backupLength += 2;
                short[] backup = new short[backupLength];
                for (; index < sizeCount; index++) {
                    backup[backupLength - 1 - index] = element_xy_sizes[index];
                    backup[index] = element_xy_sizes[index];
                }
                // The grid pair keeps its place after the size pairs.
                if (homage_bools[BOXIMAGE_BOOLS_HAS_GRID_FRAME_SIZE])
                    System.arraycopy(element_xy_sizes, sizeCount, backup, sizeCount, 2);
                element_xy_sizes = backup;
            }
        } else {
            int first;
            if (element == ELEMENT_FLAG_ALL) {
                element = getElementCount() - 1;
                first = 0;
            } else
                first = element;
            boolean updateSize = true;
            for (; first <= element; first++) {
                if (homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
                    updateSize = (first == element);
                pixelData_int[first] = reSize_do(-1, -1, scaleX, scaleY, first,
                        pixelData_int[first], updateSize);
            }
        }
    }

    void reSize(int width, int height) {
        reSize(width, height, ELEMENT_FLAG_ALL);
    }

    /**
     * Real-time images push an entry recording the target size and the current size, which draw
     * restores before resampling; with ELEMENT_FLAG_ALL on a uniform image, frame 0's size is
     * recorded. Others resample now, with the same last-frame rule for the shared size pair as
     * reScale.
     */
    void reSize(int width, int height, int element) {
        if (homage_bools[BOXIMAGE_BOOLS_RTD]) {
            // Frames of different sizes each get their own entry, recording their own size.
            if (element == ELEMENT_FLAG_ALL && !homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE]) {
                for (int each = 0; each < getElementCount(); each++)
                    reSize(width, height, each);
                return;
            }
            short[] modification = new short[6];
            modification[0] = MOD_STACK_RESIZE_WH;
            modification[1] = (short) element;
            modification[2] = (short) width;
            modification[3] = (short) height;
            int realWidth = getRealElementWidth(0);
            int realHeight = getRealElementHeight(0);
            if (element != ELEMENT_FLAG_ALL) {
                realWidth = getRealElementWidth(element);
                realHeight = getRealElementHeight(element);
            }
            modification[4] = (short) realWidth;
            modification[5] = (short) realHeight;
            modification_stack_addElement(modification);
        } else {
            int first;
            if (element == ELEMENT_FLAG_ALL) {
                element = getElementCount() - 1;
                first = 0;
            } else
                first = element;
            boolean updateSize = true;
            for (/**/; first <= element; first++) {
                if (homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
                    updateSize = (first == element);
                pixelData_int[first] = reSize_do(width, height, -1, -1, first,
                        pixelData_int[first], updateSize);
            }
        }
    }

    void setDrawDebug(int stage) {
    }

    /**
     * Uniform images have one shared pair, so setting any frame's size sets it for all frames.
     */
    void setElementHeight(int element, int height) {
        int index;
        if (!homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
            index = 1 + (element << 1);
        else
            index = 1;
        element_xy_sizes[index] = (short) height;
    }

    void setElementWidth(int element, int width) {
        int index;
        if (!homage_bools[BOXIMAGE_BOOLS_UNIFORM_TYPE])
            index = (element << 1);
        else
            index = 0;
        element_xy_sizes[index] = (short) width;
    }

    /**
     * Must run before finalise. It records the request and sets each requested copy start to -1,
     * which finalise takes as asking for that block; either flag bit also requests the combined
     * block.
     */
    void setFlipable(int flags, int element) {
        modification_stack_addElement(new short[]{MOD_ELEMENT_FLIPABLE,
                (short) element, (short) flags});
        if ((flags & 0x2000) > 0)
            homage_info[BOXIMAGE_INFO_START_OF_XFLIPABLE_FRAMES] = (short) -1;
        if ((flags & 0x4000) > 0)
            homage_info[BOXIMAGE_INFO_START_OF_YFLIPABLE_FRAMES] = (short) -1;
        if ((flags & 0x6000) > 0)
            homage_info[BOXIMAGE_INFO_START_OF_XYFLIPABLE_FRAMES] = (short) -1;
    }

    /**
     * Only real-time images get buffers; whether they hold Images follows the global setting.
     */
    void setFrameBuffer(int count) {
        if (homage_bools[BOXIMAGE_BOOLS_RTD])
            setFrameBuffer(count, BoxALMidlet.bInfMIDPImageFrameBuffer);
    }

    /**
     * A count of 0 removes every buffer and any buffer Images, so draws use the shared scratch
     * array.
     */
    void setFrameBuffer(int count, int pixelCount) {
        if (count == 0) {
            framebuffer_int = null;
            homage_info[BOXIMAGE_INFO_BUFFER_SIZE] = (short) 0;
            midpimage = null;
            BoxALApplication.gc();
        } else {
            homage_info[BOXIMAGE_INFO_BUFFER_SIZE] = (short) count;
            makeframebuffer(count, pixelCount);
        }
    }

    void setFrameBuffer(int count, int width, int height) {
        setFrameBuffer(count, width * height);
    }

    void setFrameBuffer(int count, boolean asImage) {
        if (asImage)
            setFrameBufferAsImage(count);
        else
            setFrameBufferAsPixels(count);
    }

    /**
     * Shares another image's buffers by reference, so either image's frames can replace the
     * other's, matched by key.
     */
    void shareframebuffer(BoxImage image) {
        homage_info[BOXIMAGE_INFO_BUFFER_SIZE] = image.homage_info[BOXIMAGE_INFO_BUFFER_SIZE];
        framebuffer_int = image.framebuffer_int;
        midpimage = image.midpimage;
    }

    void transform(int flags) {
        transform(flags, ELEMENT_FLAG_ALL);
    }

    /**
     * Real-time images record the flags for draw; others apply them to the decoded frames now.
     */
    void transform(int flags, int element) {
        int first = 0;
        if (homage_bools[BOXIMAGE_BOOLS_RTD])
            modification_stack_addElement(new short[]{
                    MOD_STACK_XFORM, (short) element, (short) flags});
        else {
            if (element == ELEMENT_FLAG_ALL)
                element = getElementCount() - 1;
            else
                first = element;
            for (/**/; first <= element; first++) {
                transform_do(flags, first, pixelData_int[first]);
            }
        }
    }

    /**
     * Applies the checker, X-mirror and Y-mirror bits to one frame's pixels in place, in that
     * order; other bits are ignored here.
     */
    void transform_do(int flags, int element, int[] pixels) {
        int realHeight = getRealElementHeight(element);
        int realWidth = getRealElementWidth(element);
        boolean flipX = (flags & 0x200) > 0;
        boolean flipY = (flags & 0x400) > 0;
        if ((flags & 0x100) > 0) {
            // clear every other pixel in a checkerboard pattern
            int index = 0;
            for (int row = 0; row < realHeight; row++) {
                for (int col = 0; col < realWidth; col++) {
                    if ((col + row & 1) == 1)
                        pixels[index] = 0;
                    index++;
                }
            }
        }
        // Swaps pixels from both ends of each row up to the middle; the middle pixel of an odd
        // width stays put.
        if (flipX) {
            int half = realWidth >> 1;
            int rowStart = 0;
            for (int row = 0; row < realHeight; row++) {
                int right = rowStart + realWidth - 1;
                int left = rowStart;
                for (int k = 0; k < half; k++) {
                    int swap = pixels[left];
                    pixels[left] = pixels[right];
                    pixels[right] = swap;
                    left++;
                    right--;
                }
                rowStart += realWidth;
            }
        }
        // Swaps row k with row height - 1 - k in each column; the middle row of an odd height
        // stays put. Example: height 5 swaps rows 0 and 4, then 1 and 3.
        if (flipY) {
            int lastRow = realWidth * (realHeight - 1);
            for (int col = 0; col < realWidth; col++) {
                int offset = 0;
                for (int k = 0; k < realHeight >> 1; k++) {
                    int swap = pixels[offset + col];
                    pixels[offset + col] = pixels[col + lastRow - offset];
                    pixels[col + lastRow - offset] = swap;
                    offset += realWidth;
                }
            }
        }
    }

    void transform_do(int flags, int element, short[] pixels) {
    }
}
