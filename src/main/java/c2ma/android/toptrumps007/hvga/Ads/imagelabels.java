/*
 * Gives each of the 77 graphic assets an index from 0 to 76, with element counts for the
 * multi-element ones and constants for how the asset file is stored. The indices run in order with
 * no gaps, so NUMBER_OF_ASSETS (77) is one past the last index (IMG_QVGA_CARDS_33 at 76), and
 * adding an asset means raising it too. As interface fields, all are implicitly public, static and
 * final, and a class implementing the interface can use them unqualified.
 */
package c2ma.android.toptrumps007.hvga.Ads;

public interface imagelabels{

	/**
	 * Each font takes two consecutive indices, an IMG_ one and an HF_ one, plus an element count
	 * of 116, so the three fonts fill indices 0 to 5.
	 */
	static final short IMG_FONT_QVGA_CARD_1 = 0;
	static final short HF_FONT_QVGA_CARD_1 = 1;
	static final short IMG_FONT_QVGA_CARD_1_total_elements = 116;

	static final short IMG_FONT_QVGA_CARD_2 = 2;
	static final short HF_FONT_QVGA_CARD_2 = 3;
	static final short IMG_FONT_QVGA_CARD_2_total_elements = 116;

	static final short IMG_FONT_QVGA_UI = 4;
	static final short HF_FONT_QVGA_UI = 5;
	static final short IMG_FONT_QVGA_UI_total_elements = 116;

	static final short IMG_QVGA_BG = 6;

	static final short IMG_QVGA_TOPTRUMPS_LOGO = 7;

	static final short IMG_QVGA_MENUOPTION_ON = 8;

	static final short IMG_QVGA_MENUOPTION_OFF = 9;

	static final short IMG_QVGA_BACKGROUND = 10;

	static final short IMG_QVGA_LOAD_BANNER = 11;
	/**
	 * A _total_elements value gives the element count of a multi-element asset; assets such as
	 * IMG_QVGA_BG have no count declared here.
	 */
	static final short IMG_QVGA_LOAD_BANNER_total_elements = 2;

	static final short IMG_QVGA_SOFTKEY_TWO = 12;
	static final short IMG_QVGA_SOFTKEY_TWO_total_elements = 3;

	static final short IMG_QVGA_SOFTKEY_OTHER = 13;
	static final short IMG_QVGA_SOFTKEY_OTHER_total_elements = 3;

	static final short IMG_QVGA_SOFTKEY_ONE = 14;
	static final short IMG_QVGA_SOFTKEY_ONE_total_elements = 3;

	static final short IMG_QVGA_SCROLL_ARROWS = 15;
	static final short IMG_QVGA_SCROLL_ARROWS_total_elements = 8;

	static final short IMG_QVGA_ALERT = 16;
	static final short IMG_QVGA_ALERT_total_elements = 3;

	static final short IMG_QVGA_CARD_BLANK = 17;

	static final short IMG_QVGA_NAME_BOX = 18;

	static final short IMG_QVGA_SELECTION = 19;
	static final short IMG_QVGA_SELECTION_total_elements = 4;

	static final short IMG_QVGA_SELECT_STAMP = 20;

	static final short IMG_QVGA_STAT_BOX1 = 21;

	static final short IMG_QVGA_STAT_BOX2 = 22;

	static final short IMG_QVGA_STAT_HEADING1 = 23;

	static final short IMG_QVGA_STAT_HEADING2 = 24;

	static final short IMG_QVGA_STATUS_BAR = 25;

	static final short IMG_QVGA_CARDS_LEFT = 26;

	static final short IMG_QVGA_FLASH_SMALL = 27;

	static final short IMG_QVGA_FLASH_MEDIUM = 28;

	static final short IMG_QVGA_FLASH_LARGE = 29;

	static final short IMG_QVGA_PEG = 30;

	static final short IMG_QVGA_PEGBAR = 31;

	static final short IMG_QVGA_P1_STAT_BOX = 32;

	static final short IMG_QVGA_P2_STAT_BOX = 33;

	static final short IMG_QVGA_SEG_HEAD2HEAD = 34;

	static final short IMG_QVGA_SEG_HILO = 35;

	static final short IMG_QVGA_SEG_LUCKYDIP = 36;

	static final short IMG_QVGA_SEG_SHOOTOUT = 37;

	static final short IMG_QVGA_SEG_STEAL = 38;

	static final short IMG_QVGA_SEG_WIN2 = 39;

	static final short IMG_QVGA_SPINNERBOX = 40;

	static final short IMG_QVGA_VS_BANNER = 41;

	static final short IMG_QVGA_VS_BURN = 42;
	static final short IMG_QVGA_VS_BURN_total_elements = 4;

	static final short IMG_QVGA_CARD_SPIN = 43;
	static final short IMG_QVGA_CARD_SPIN_total_elements = 12;

	/**
	 * IMG_QVGA_CARDS_1 to IMG_QVGA_CARDS_33 fill indices 44 to 76, so card n sits at 43 + n; card
	 * 10, for example, is at 53.
	 */
	static final short IMG_QVGA_CARDS_1 = 44;

	static final short IMG_QVGA_CARDS_2 = 45;

	static final short IMG_QVGA_CARDS_3 = 46;

	static final short IMG_QVGA_CARDS_4 = 47;

	static final short IMG_QVGA_CARDS_5 = 48;

	static final short IMG_QVGA_CARDS_6 = 49;

	static final short IMG_QVGA_CARDS_7 = 50;

	static final short IMG_QVGA_CARDS_8 = 51;

	static final short IMG_QVGA_CARDS_9 = 52;

	static final short IMG_QVGA_CARDS_10 = 53;

	static final short IMG_QVGA_CARDS_11 = 54;

	static final short IMG_QVGA_CARDS_12 = 55;

	static final short IMG_QVGA_CARDS_13 = 56;

	static final short IMG_QVGA_CARDS_14 = 57;

	static final short IMG_QVGA_CARDS_15 = 58;

	static final short IMG_QVGA_CARDS_16 = 59;

	static final short IMG_QVGA_CARDS_17 = 60;

	static final short IMG_QVGA_CARDS_18 = 61;

	static final short IMG_QVGA_CARDS_19 = 62;

	static final short IMG_QVGA_CARDS_20 = 63;

	static final short IMG_QVGA_CARDS_21 = 64;

	static final short IMG_QVGA_CARDS_22 = 65;

	static final short IMG_QVGA_CARDS_23 = 66;

	static final short IMG_QVGA_CARDS_24 = 67;

	static final short IMG_QVGA_CARDS_25 = 68;

	static final short IMG_QVGA_CARDS_26 = 69;

	static final short IMG_QVGA_CARDS_27 = 70;

	static final short IMG_QVGA_CARDS_28 = 71;

	static final short IMG_QVGA_CARDS_29 = 72;

	static final short IMG_QVGA_CARDS_30 = 73;

	static final short IMG_QVGA_CARDS_31 = 74;

	static final short IMG_QVGA_CARDS_32 = 75;

	static final short IMG_QVGA_CARDS_33 = 76;

	static final short NUMBER_OF_ASSETS = 77;

	/**
	 * FILE_SIZE_OF_I (1040388) is below SEGMENT_SIZE (2097152, which is 2 to the power 21), so at
	 * this size the file spans a single segment.
	 */
	static final boolean SEGMENTEDIFILE = true;

	static final int FILE_SIZE_OF_I = 1040388 ;

	static final int SEGMENT_SIZE = 2097152 ;

}
