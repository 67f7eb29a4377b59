/*
 * Image asset indices, counts and file sizing for the image data, held as constants in an
 * interface so that code can refer to them by name. Indices run from 0 up to one less than the
 * asset count, and each font takes two neighbouring entries: its image, then its HF entry. The
 * segment settings and total file size describe how the image data is split into parts.
 */
package c2ma.android.toptrumps007.installer.Ads;

public interface imagelabels {

		/**
		 * Each font gets an IMG index followed by an HF index, so the three fonts fill 0 to 5.
		 */
		final static short IMG_FONT_VGA_CARD_1 = 0;
	 	final static short HF_FONT_VGA_CARD_1 = 1;
	 	final static short IMG_FONT_VGA_CARD_2 = 2;
	 	final static short HF_FONT_VGA_CARD_2 = 3;
	 	final static short IMG_FONT_VGA_UI = 4;
	 	final static short HF_FONT_VGA_UI = 5;
	 	final static short IMG_VGA_BG = 6;
	 	final static short IMG_VGA_TOPTRUMPS_LOGO = 7;
	 	final static short IMG_VGA_MENUOPTION_ON = 8;
	 	final static short IMG_VGA_MENUOPTION_OFF = 9;
	 	final static short IMG_VGA_BACKGROUND = 10;
	 	final static short IMG_VGA_LOAD_BANNER = 11;
	 	final static short IMG_VGA_SOFTKEY_TWO = 12;
	 	final static short IMG_VGA_SOFTKEY_OTHER = 13;
	 	final static short IMG_VGA_SOFTKEY_ONE = 14;
	 	final static short IMG_VGA_SCROLL_ARROWS = 15;
	 	final static short IMG_VGA_ALERT = 16;
	 	final static short IMG_VGA_CARD_BLANK = 17;
	 	final static short IMG_VGA_NAME_BOX = 18;
	 	final static short IMG_VGA_SELECTION = 19;
	 	final static short IMG_VGA_SELECT_STAMP = 20;
	 	final static short IMG_VGA_STAT_BOX1 = 21;
	 	final static short IMG_VGA_STAT_BOX2 = 22;
	 	final static short IMG_VGA_STAT_HEADING1 = 23;
	 	final static short IMG_VGA_STAT_HEADING2 = 24;
	 	final static short IMG_VGA_STATUS_BAR = 25;
	 	final static short IMG_VGA_CARDS_LEFT = 26;
	 	final static short IMG_VGA_FLASH_SMALL = 27;
	 	final static short IMG_VGA_FLASH_MEDIUM = 28;
	 	final static short IMG_VGA_FLASH_LARGE = 29;
	 	final static short IMG_VGA_PEG = 30;
	 	final static short IMG_VGA_PEGBAR = 31;
	 	final static short IMG_VGA_P1_STAT_BOX = 32;
	 	final static short IMG_VGA_P2_STAT_BOX = 33;
	 	final static short IMG_VGA_SEG_HEAD2HEAD = 34;
	 	final static short IMG_VGA_SEG_HILO = 35;
	 	final static short IMG_VGA_SEG_LUCKYDIP = 36;
	 	final static short IMG_VGA_SEG_SHOOTOUT = 37;
	 	final static short IMG_VGA_SEG_STEAL = 38;
	 	final static short IMG_VGA_SEG_WIN2 = 39;
	 	final static short IMG_VGA_SPINNERBOX = 40;
	 	final static short IMG_VGA_VS_BANNER = 41;
	 	final static short IMG_VGA_VS_BURN = 42;
	 	final static short IMG_VGA_CARD_SPIN = 43;
	 	/**
	 	 * The card images are consecutive from 44 to 76, so card n sits at 43 + n; card 33 is at
	 	 * 76.
	 	 */
	 	final static short IMG_VGA_CARDS_1 = 44;
	 	final static short IMG_VGA_CARDS_2 = 45;
	 	final static short IMG_VGA_CARDS_3 = 46;
	 	final static short IMG_VGA_CARDS_4 = 47;
	 	final static short IMG_VGA_CARDS_5 = 48;
	 	final static short IMG_VGA_CARDS_6 = 49;
	 	final static short IMG_VGA_CARDS_7 = 50;
	 	final static short IMG_VGA_CARDS_8 = 51;
	 	final static short IMG_VGA_CARDS_9 = 52;
	 	final static short IMG_VGA_CARDS_10 = 53;
	 	final static short IMG_VGA_CARDS_11 = 54;
	 	final static short IMG_VGA_CARDS_12 = 55;
	 	final static short IMG_VGA_CARDS_13 = 56;
	 	final static short IMG_VGA_CARDS_14 = 57;
	 	final static short IMG_VGA_CARDS_15 = 58;
	 	final static short IMG_VGA_CARDS_16 = 59;
	 	final static short IMG_VGA_CARDS_17 = 60;
	 	final static short IMG_VGA_CARDS_18 = 61;
	 	final static short IMG_VGA_CARDS_19 = 62;
	 	final static short IMG_VGA_CARDS_20 = 63;
	 	final static short IMG_VGA_CARDS_21 = 64;
	 	final static short IMG_VGA_CARDS_22 = 65;
	 	final static short IMG_VGA_CARDS_23 = 66;
	 	final static short IMG_VGA_CARDS_24 = 67;
	 	final static short IMG_VGA_CARDS_25 = 68;
	 	final static short IMG_VGA_CARDS_26 = 69;
	 	final static short IMG_VGA_CARDS_27 = 70;
	 	final static short IMG_VGA_CARDS_28 = 71;
	 	final static short IMG_VGA_CARDS_29 = 72;
	 	final static short IMG_VGA_CARDS_30 = 73;
	 	final static short IMG_VGA_CARDS_31 = 74;
	 	final static short IMG_VGA_CARDS_32 = 75;
	 	final static short IMG_VGA_CARDS_33 = 76;

	 	/**
	 	 * One past the last index, 76, so it works both as the count of assets and as the upper
	 	 * bound of a loop.
	 	 */
	 	final static short NUMBER_OF_ASSETS = 77;
	 	
		/**
		 * Segment size 0x200000 is 2,097,152 bytes; the file size below of 4,125,325 is under
		 * twice that, so the data fits in two segments.
		 */
		final static boolean SEGMENTEDIFILE = true;
		final static int SEGMENT_SIZE = 0x200000;	 	
	 	
		/**
		 * Element counts for images made of several parts; each font has 116, and images not
		 * listed here have no count.
		 */
		final static short  IMG_FONT_VGA_CARD_1_total_elements = 116;
		final static short  IMG_FONT_VGA_CARD_2_total_elements = 116;
		final static short  IMG_FONT_VGA_UI_total_elements = 116;
		final static short  IMG_VGA_LOAD_BANNER_total_elements = 2;
		final static short  IMG_VGA_SOFTKEY_TWO_total_elements = 3;
		final static short  IMG_VGA_SOFTKEY_OTHER_total_elements = 3;
		final static short  IMG_VGA_SOFTKEY_ONE_total_elements = 3;
		final static short  IMG_VGA_SCROLL_ARROWS_total_elements = 8;
		final static short  IMG_VGA_ALERT_total_elements = 3;
		final static short  IMG_VGA_SELECTION_total_elements = 4;
		final static short  IMG_VGA_CARD_SPIN_total_elements = 12;
		final static short  IMG_VGA_VS_BURN_total_elements = 4;

	 	 	
    /**
     * Byte size of the image data, checked against the segment size above.
     */
    final static int FILE_SIZE_OF_I = 4125325;
}
