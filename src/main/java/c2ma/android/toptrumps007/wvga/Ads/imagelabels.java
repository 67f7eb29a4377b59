/*
 * Asset numbers for the VGA images and fonts, with sizes for the segmented resource file. Fields
 * of an interface are implicitly public static final. Each _total_elements entry gives a count for
 * the asset with the same base name. The asset numbers cover 0 to 76, each used once, which
 * matches NUMBER_OF_ASSETS (77).
 */
package c2ma.android.toptrumps007.wvga.Ads;

public interface imagelabels {
	
	
	
		short IMG_VGA_BG = 6;		
		/**
		 * Fonts come in pairs: each IMG_FONT_ entry has an even number and its HF_FONT_ entry the
		 * next odd one (0/1, 2/3, 4/5).
		 */
		short IMG_FONT_VGA_CARD_1=0;		
		short IMG_FONT_VGA_CARD_2=2;
		short IMG_FONT_VGA_UI=4;		
		short IMG_FONT_VGA_CARD_1_total_elements=116;
		short IMG_FONT_VGA_CARD_2_total_elements=116;
		short IMG_FONT_VGA_UI_total_elements=116;		
		short NUMBER_OF_ASSETS=(short) 77;
		short  IMG_VGA_TOPTRUMPS_LOGO =7;
		short  IMG_VGA_STATUS_BAR=25;
		
		/**
		 * Card images are consecutive, so IMG_VGA_CARDS_n = 43 + n. For example, CARDS_1 is 44 and
		 * CARDS_33 is 76.
		 */
		short IMG_VGA_CARDS_1=44;
		short IMG_VGA_CARDS_2=45;
		short IMG_VGA_CARDS_3=46;
		short IMG_VGA_CARDS_4=47;
		short IMG_VGA_CARDS_5=48;
		short IMG_VGA_CARDS_6=49;
		short IMG_VGA_CARDS_7=50;
		short IMG_VGA_CARDS_8=51;
		short IMG_VGA_CARDS_9=52;
		short IMG_VGA_CARDS_10=53;
		short IMG_VGA_CARDS_11=54;
		short IMG_VGA_CARDS_12=55;
		short IMG_VGA_CARDS_13=56;
		short IMG_VGA_CARDS_14=57;
		short IMG_VGA_CARDS_15=58;
		short IMG_VGA_CARDS_16=59;
		short IMG_VGA_CARDS_17=60;
		short IMG_VGA_CARDS_18=61;
		short IMG_VGA_CARDS_19=62;
		short IMG_VGA_CARDS_20=63;
		short IMG_VGA_CARDS_21=64;
		short IMG_VGA_CARDS_22=65;
		short IMG_VGA_CARDS_23=66;
		short IMG_VGA_CARDS_24=67;
		short IMG_VGA_CARDS_25=68;
		short IMG_VGA_CARDS_26=69;
		short IMG_VGA_CARDS_27=70;
		short IMG_VGA_CARDS_28=71;
		short IMG_VGA_CARDS_29=72;
		short IMG_VGA_CARDS_30=73;
		short IMG_VGA_CARDS_31=74;
		short IMG_VGA_CARDS_32=75;
		short IMG_VGA_CARDS_33=76;

		short IMG_VGA_LOAD_BANNER=11;
		short IMG_VGA_LOAD_BANNER_total_elements=2; 
		
		short IMG_VGA_SOFTKEY_TWO=12;
		short IMG_VGA_SOFTKEY_TWO_total_elements=3; 
		short IMG_VGA_SOFTKEY_OTHER=13;
		short IMG_VGA_SOFTKEY_OTHER_total_elements=3; 
		
		
		short HF_FONT_VGA_CARD_1=1; 
		short HF_FONT_VGA_CARD_2=3; 
		short HF_FONT_VGA_UI=5;
		
		
		short IMG_VGA_SOFTKEY_ONE=14;
		short IMG_VGA_SOFTKEY_ONE_total_elements=3;
		
		short IMG_VGA_SCROLL_ARROWS=15;
		short IMG_VGA_SCROLL_ARROWS_total_elements=8;
		
		short IMG_VGA_ALERT=16;
			
		short IMG_VGA_ALERT_total_elements=3; 
		short IMG_VGA_VS_BANNER=41;
		
		short IMG_VGA_CARD_SPIN=43;
		
		short IMG_VGA_CARD_SPIN_total_elements=12;
		short IMG_VGA_P1_STAT_BOX=32;
		short IMG_VGA_P2_STAT_BOX=33;

		
		short IMG_VGA_FLASH_LARGE =29;
		short IMG_VGA_CARDS_LEFT = 26;
		
		short IMG_VGA_SEG_HEAD2HEAD =34;
		short IMG_VGA_SEG_SHOOTOUT =37;
		short IMG_VGA_SEG_HILO =35;
		
		short IMG_VGA_FLASH_SMALL = 27;
		short IMG_VGA_FLASH_MEDIUM = 28;
		
		short IMG_VGA_VS_BURN=42;
		
		short IMG_VGA_VS_BURN_total_elements=4; 
		short IMG_VGA_PEGBAR=31;
		
		short IMG_VGA_MENUOPTION_ON=8;
		
		short IMG_VGA_MENUOPTION_OFF=9;
		
		short IMG_VGA_PEG=30;
		
		
		short IMG_VGA_SEG_STEAL=38;
		
		short IMG_VGA_SEG_WIN2=39;
		
		short IMG_VGA_SEG_LUCKYDIP=36;
		
		
		short IMG_VGA_SPINNERBOX=40;
		
		
		short IMG_VGA_BACKGROUND=10;
		
		
		short IMG_VGA_CARD_BLANK=17;
		
		
		short IMG_VGA_SELECT_STAMP=20;
		
		
		short IMG_VGA_STAT_BOX1=21;
		
		
		short IMG_VGA_STAT_HEADING1=23;
		
		short IMG_VGA_STAT_BOX2=22;
		short IMG_VGA_STAT_HEADING2=24;
		
		
		short IMG_VGA_SELECTION=19;
		short IMG_VGA_SELECTION_total_elements=4;
		
		
		
		short IMG_VGA_NAME_BOX=18;
		
		
		/**
		 * SEGMENT_SIZE is 2^21 bytes. A FILE_SIZE_OF_I of 4125325 is about 1.97 segments, so the
		 * data spans two segments. gendefs declares its own FILE_SIZE_OF_I as 0, and the value
		 * read depends on which type the code names.
		 */
		public static final int    SEGMENT_SIZE = 2097152;
		public static final boolean    SEGMENTEDIFILE = true;
		public static final int	   FILE_SIZE_OF_I     	= 4125325;
		
		
	

}
