/*
 * Maps each drawable asset to its index in a segmented asset file, and adds per-asset element
 * counts and the file's size and segment layout. Each index from 0 to 76 is named exactly once,
 * and NUMBER_OF_ASSETS is one past the highest. Being interface fields, all of them are implicitly
 * public static final, so an implementing class reads them unqualified.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

public interface imagelabels {

     
	 /**
	  * Each font has two indices: its IMG_ entry at an even index and its HF_ entry right after it
	  * (0/1, 2/3, 4/5).
	  */
	 public static final short HF_FONT_VGA_CARD_1 = 1;
	 public static final short IMG_FONT_VGA_CARD_1 = 0;

     
	 public static final short HF_FONT_VGA_CARD_2 = 3;
	 public static final short IMG_FONT_VGA_CARD_2 = 2;

     
	 public static final short HF_FONT_VGA_UI = 5;
	 public static final short IMG_FONT_VGA_UI = 4;

     
	 public static final short IMG_VGA_BACKGROUND = 10;

     
	 public static final short IMG_VGA_BG = 6;

     
	 /**
	  * Card images take 44 to 76 in order, so IMG_VGA_CARDS_n is 43 + n: CARDS_1 is 44, CARDS_10
	  * is 53 and CARDS_33 is 76. The constants are listed in name order, which puts CARDS_10 to
	  * CARDS_19 before CARDS_2.
	  */
	 public static final short IMG_VGA_CARDS_1 = 44;

     
	 public static final short IMG_VGA_CARDS_10 = 53;

     
	 public static final short IMG_VGA_CARDS_11 = 54;

     
	 public static final short IMG_VGA_CARDS_12 = 55;

     
	 public static final short IMG_VGA_CARDS_13 = 56;

     
	 public static final short IMG_VGA_CARDS_14 = 57;

     
	 public static final short IMG_VGA_CARDS_15 = 58;

     
	 public static final short IMG_VGA_CARDS_16 = 59;

     
	 public static final short IMG_VGA_CARDS_17 = 60;

     
	 public static final short IMG_VGA_CARDS_18 = 61;

     
	 public static final short IMG_VGA_CARDS_19 = 62;

     
	 public static final short IMG_VGA_CARDS_2 = 45;

     
	 public static final short IMG_VGA_CARDS_20 = 63;

     
	 public static final short IMG_VGA_CARDS_21 = 64;

     
	 public static final short IMG_VGA_CARDS_22 = 65;

     
	 public static final short IMG_VGA_CARDS_23 = 66;

     
	 public static final short IMG_VGA_CARDS_24 = 67;

     
	 public static final short IMG_VGA_CARDS_25 = 68;

     
	 public static final short IMG_VGA_CARDS_26 = 69;

     
	 public static final short IMG_VGA_CARDS_27 = 70;

     
	 public static final short IMG_VGA_CARDS_28 = 71;

     
	 public static final short IMG_VGA_CARDS_29 = 72;

     
	 public static final short IMG_VGA_CARDS_3 = 46;

     
	 public static final short IMG_VGA_CARDS_30 = 73;

     
	 public static final short IMG_VGA_CARDS_31 = 74;

     
	 public static final short IMG_VGA_CARDS_32 = 75;

     
	 public static final short IMG_VGA_CARDS_33 = 76;

     
	 public static final short IMG_VGA_CARDS_4 = 47;

     
	 public static final short IMG_VGA_CARDS_5 = 48;

     
	 public static final short IMG_VGA_CARDS_6 = 49;

     
	 public static final short IMG_VGA_CARDS_7 = 50;

     
	 public static final short IMG_VGA_CARDS_8 = 51;

     
	 public static final short IMG_VGA_CARDS_9 = 52;

     
	 public static final short IMG_VGA_FLASH_LARGE = 29;

     
	 public static final short IMG_VGA_FLASH_MEDIUM = 28;

     
	 public static final short IMG_VGA_FLASH_SMALL = 27;

     
	 public static final short IMG_VGA_LOAD_BANNER = 11;

     
	 public static final short IMG_VGA_MENUOPTION_OFF = 9;

     
	 public static final short IMG_VGA_MENUOPTION_ON = 8;

     
	 public static final short IMG_VGA_NAME_BOX = 18;

     
	 public static final short IMG_VGA_PEG = 30;

     
	 public static final short IMG_VGA_PEGBAR = 31;

     
	 public static final short IMG_VGA_P1_STAT_BOX = 32;

     
	 public static final short IMG_VGA_P2_STAT_BOX = 33;

     
	 public static final short IMG_VGA_SCROLL_ARROWS = 15;

     
	 public static final short IMG_VGA_SEG_HEAD2HEAD = 34;

     
	 public static final short IMG_VGA_SEG_HILO = 35;

     
	 public static final short IMG_VGA_SEG_LUCKYDIP = 36;

     
	 public static final short IMG_VGA_SEG_SHOOTOUT = 37;

     
	 public static final short IMG_VGA_SEG_STEAL = 38;

     
	 public static final short IMG_VGA_SEG_WIN2 = 39;

     
	 public static final short IMG_VGA_SELECTION = 19;

     
	 public static final short IMG_VGA_SELECT_STAMP = 20;

     
	 public static final short IMG_VGA_SOFTKEY_ONE = 14;

     
	 public static final short IMG_VGA_SOFTKEY_OTHER = 13;

     
	 public static final short IMG_VGA_SOFTKEY_TWO = 12;

     
	 public static final short IMG_VGA_SPINNERBOX = 40;

     
	 public static final short IMG_VGA_STATUS_BAR = 25;

     
	 public static final short IMG_VGA_STAT_BOX1 = 21;

     
	 public static final short IMG_VGA_STAT_BOX2 = 22;

     
	 public static final short IMG_VGA_STAT_HEADING1 = 23;

     
	 public static final short IMG_VGA_STAT_HEADING2 = 24;

     
	 public static final short IMG_VGA_TOPTRUMPS_LOGO = 7;

     
	 public static final short IMG_VGA_VS_BANNER = 41;

     
	 public static final short IMG_VGA_VS_BURN = 42;

     
	 public static final short IMG_VGA_CARD_SPIN = 43;

     
	 /**
	  * The _total_elements constants give the element count for the asset of the same name, for
	  * example 12 for the card spin and 3 for each softkey.
	  */
	 public static final short IMG_VGA_SOFTKEY_TWO_total_elements = 3;

     
	 public static final short IMG_VGA_SOFTKEY_OTHER_total_elements = 3;

     
	 public static final short IMG_VGA_SOFTKEY_ONE_total_elements = 3;

     
	 public static final short IMG_VGA_SCROLL_ARROWS_total_elements = 8;

     
	 public static final short IMG_VGA_CARD_SPIN_total_elements = 12;

     
	 public static final short IMG_VGA_LOAD_BANNER_total_elements = 2;

     
	 public static final short IMG_VGA_ALERT = 16;

     
	 public static final short IMG_VGA_ALERT_total_elements = 3;

     
	 public static final short IMG_VGA_SELECTION_total_elements = 4;

     
	 public static final short IMG_VGA_CARD_BLANK = 17;

     
	 public static final short IMG_VGA_CARDS_LEFT = 26;

     
	 /**
	  * All three fonts have the same count, 116.
	  */
	 public static final short IMG_FONT_VGA_CARD_1_total_elements = 116;

     
	 public static final short IMG_FONT_VGA_CARD_2_total_elements = 116;

     
	 public static final short IMG_FONT_VGA_UI_total_elements = 116;

     
	 public static final boolean SEGMENTEDIFILE = true;

     
	 /**
	  * FILE_SIZE_OF_I 4410509 over SEGMENT_SIZE 2097152 gives two full segments (4194304) and a
	  * remainder of 216205, so the file spans three segments.
	  */
	 public static final int FILE_SIZE_OF_I = 4410509;

     
	 /**
	  * 2097152 is 2^21.
	  */
	 public static final int SEGMENT_SIZE = 2097152;

     
	 /**
	  * One past the highest index, 76, so an array of this length has a slot for every IMG_ and
	  * HF_ index.
	  */
	 public static final short NUMBER_OF_ASSETS = 77;

}
