/*
 * Shared constants for the game: image slot indices, screen anchor flags, display and game-state
 * codes, turn types, key bitmasks, UI slot indices and byte offsets into result arrays. The class
 * holds no logic. The I_ fields are public static but not final, so any code can reassign them.
 * Many groups reuse the same small numbers, so a value only identifies an entry within its own
 * group, and comparing codes from different groups gives false matches.
 */
package c2ma.android.toptrumps007.wvga.Ads;

public class gendefs {
		//STATIC GLOBAL DEFINITIONS

		public static int I_background = 0;
		/**
		 * The I_ indices run from 0 to 7 with no gaps, so they can index an array of eight slots.
		 */
		public static int I_card = 1;
		public static int I_topbar = 2;
		public static int I_pot = 3;
		public static int I_instruction= 4;
		public static int I_categoryselected= 5;
		public static int I_categorynormal= 6;
		public static int I_cardtitle= 7;


		/*--------------------------------------------------
		 * GFX INDICES
		 *--------------------------------------------------*/
		
		static final int GFX_LOGO = 0;
		
		/*--------------------------------------------------
		 * SYSTEM CONSTANTS
		 *--------------------------------------------------*/

		static final int FILE_SIZE_OF_I = 0;

		//Text IDs
		static final int TXT_TOP_TRUMPS = 0;
		static final int TXT_COPYR_C2M = 1;

		static final int RESPONSE_DATA_LEN = 8;

		static final int RTDEPACK = 0;
		
		//Timer for the Display Logo function
		static final int LOGO_TIME = 33;
		
		/**
		 * Byte.MAX_VALUE is 127, the largest value a byte can hold, so a card list can end with
		 * 127 and never hold a card index of 127. LHI_GameOver_NoWinner also uses 127.
		 */
		static final byte CARDS_LIST_TERMINATOR = Byte.MAX_VALUE;
		
		/**
		 * Mode numbering starts at 1, so 0 is not a valid game mode.
		 */
		static final int	GAME_MODE_CLASSIC           = 1;
		static final int	GAME_MODE_TOURNAMENT        = 2;		

		static final int	MAX_NUM_CLIENTS             = 2;
		static final int	MAX_NUM_UI_POS_LIST         = 16;
	
		
		/**
		 * The anchors combine bits. Horizontal is 0 for left, 1 for centre and 8 for right.
		 * Vertical is 0 for top, 2 for middle and 32 for bottom. For example, MIDRIGHT is 8|2 = 10
		 * and BOTTOMCENTRE is 32|1 = 33. The H-prefixed names repeat the same values.
		 */
		static final int    BOTTOMRIGHT        = 40;
        static final int	BOTTOMLEFT          = 32;
        static final int	BOTTOMCENTRE        = 33;
        static final int	TOPRIGHT            = 8;
        static final int	TOPCENTRE           = 1;
        static final int	TOPLEFT             = 0;
        static final int	MIDRIGHT            = 10;
        static final int	MIDLEFT             = 2;
        static final int	MIDCENTRE           = 3;
        static final int	HBOTTOMRIGHT        = 40;
        static final int	HBOTTOMLEFT         = 32;        
        static final int	HBOTTOMCENTRE       = 33;
        static final int	HTOPRIGHT           = 8;
        static final int	HTOPCENTRE          = 1;
        static final int	HTOPLEFT            = 0;
        static final int	HMIDRIGHT           = 10;
        static final int	HMIDLEFT            = 2;
        static final int	HMIDCENTRE          = 3;
        /**
         * HXFLIP (0x200) and HXFLIPABLE (0x2000) are above every anchor bit, since the largest
         * anchor is 40 = 0x28. They can therefore be ORed onto an anchor without changing it.
         */
        static final int	HXFLIP              = 0x200;
        static final int	HXFLIPABLE          = 0x2000;
	
		/**
		 * Several display codes share values: LOGO and NOT_READY are 0, SPLASH1 and WAIT_FOR_START
		 * are 1, SPLASH2 and PLAYER_INPUT are 2. A Java switch can't use two of a pair as case
		 * labels, because duplicate labels fail to compile.
		 */
		static final int	DISPLAY_NOT_READY           = 0;
		static final int	DISPLAY_WAIT_FOR_START      = 1;
		static final int	DISPLAY_LOGO                = DISPLAY_NOT_READY; // 0
		static final int    DISPLAY_SPLASH1             = 1;
		static final int	DISPLAY_SPLASH2             = 2;
		static final int	DISPLAY_PLAYER_INPUT        = 2;
		static final int	DISPLAY_WAIT_FOR_OPPONENT   = 3;
		static final int	DISPLAY_WAIT_FOR_RESULT     = 4;
		static final int	DISPLAY_CLASSIC_ROUND_RESULT= 5;
		static final int	DISPLAY_NEW_CLASSIC_ROUND   = 6;
		static final int	DISPLAY_GAME_OVER           = 7;
		static final int	DISPLAY_TOURNAMENT_RESULT   = 8;
		static final int	DISPLAY_PEGBOARDS           = 9;
		static final int	DISPLAY_SPINNER_SELECT      = 10;
		static final int	DISPLAY_TOURNAMENT_PLAY     = 11;
		static final int	DISPLAY_MINIGAME_RESULT     = 12;
		
	    static final byte   TOP_CARD_INDEX             = 0;	
        static final byte PLAYER_0             = (byte)0;
	    static final byte PLAYER_1             = (byte)1;
	    static final byte PLAYER_DRAW          = (byte)2;
	    static final byte MINIGAME_OVER_FALSE  = (byte)0;
		static final byte MINIGAME_OVER_TRUE   = (byte)1;
		/**
		 * 126 lies outside PLAYER_0, PLAYER_1 and PLAYER_DRAW (0 to 2), so a winner that has not
		 * been set can't be mistaken for a real result.
		 */
		static final byte PLAYER_WINNER_UNIITIALISED = (byte)126;
		
		/**
		 * Classic states use 1 to 6, with 4 unused. Tournament states use 10 to 14. Each minigame
		 * takes its own tens block, with ROUND_START at x0 and PLAY at x1: head-to-head 20,
		 * shoot-out 30, hi-lo 40, steal peg 50, win pegs 60, lucky dip 70.
		 */
		static final int  GS_NULL                        = 0;
	    static final int  GS_GAME_FINISHED               = 255;	    
	    static final int  GS_CLASSIC_START               = 1;
	    static final int  GS_CLASSIC_ROUND_START         = 2;
	    static final int  GS_CLASSIC_PLAY                = 3;
	    static final int  GS_CLASSIC_GAMEOVER_INIT       = 5;
	    static final int  GS_CLASSIC_GAMEOVER            = 6;	    
	    
	    static final int  GS_T_START                     = 10;
	    static final int  GS_T_GAMEOVER_INIT             = 11;
	    static final int  GS_T_ROUND_OVER                = 12;
	    static final int  GS_T_ROUND_DRAW                = 13;
	    static final int  GS_T_GAMEOVER                  = 14;
	    static final int  GS_T_SHOOT_OUT_ROUND_START     = 30;
	    static final int  GS_T_SHOOT_OUT_PLAY            = 31;
	    static final int  GS_T_HEAD_TO_HEAD_ROUND_START  = 20;
	    static final int  GS_T_HEAD_TO_HEAD_PLAY         = 21;
	    static final int  GS_T_HI_LO_ROUND_START         = 40;
	    static final int  GS_T_HI_LO_PLAY                = 41;
	    static final int  GS_T_STEAL_PEG_ROUND_START     = 50;
	    static final int  GS_T_STEAL_PEG_PLAY            = 51;
	    static final int  GS_T_WIN_PEGS_ROUND_START      = 60;
	    static final int  GS_T_WIN_PEGS_PLAY             = 61;
	    static final int  GS_T_LUCKY_DIP_ROUND_START     = 70;
	    static final int  GS_T_LUCKY_DIP_PLAY            = 71;
		
		/**
		 * Within each tens block, turn types end in 1 for _T, 2 for _NT and 3 for _GAMEOVER. The
		 * tens differ from the GS codes: head-to-head is 11 to 13 here but 20 and 21 there, and
		 * shoot-out is 21 to 23 here but 30 and 31 there.
		 */
		static final int TurnType_Null           = 0;
	    
		static final int TurnType_WAITING_FOR_SERVER      = 120;
	
		static final int TurnType_Classic_T       = 1;
	    static final int TurnType_Classic_NT      = 2;
	    static final int TurnType_Classic_GAMEOVER= 3;
	
		static final int TurnType_Tournament_GAMEOVER        = 7;
	
		static final int TurnType_T_SHOOT_OUT_T           =21;
	    static final int TurnType_T_SHOOT_OUT_NT          =22;
	    static final int TurnType_T_SHOOT_OUT_GAMEOVER    =23;
	
		static final int TurnType_T_HEAD_2_HEAD_T             =11;
	    static final int TurnType_T_HEAD_2_HEAD_NT            =12;
	    static final int TurnType_T_HEAD_2_HEAD_GAMEOVER      =13;
	
	    static final int TurnType_T_HI_LO_T                  =31;
	    static final int TurnType_T_HI_LO_NT                 =32;
	    static final int TurnType_T_HI_LO_GAMEOVER           =33;
	
	    static final int TurnType_T_STEAL_PEG_T              =41;
	    static final int TurnType_T_STEAL_PEG_NT             =42;
	    static final int TurnType_T_STEAL_PEG_GAMEOVER       =43;
	
		static final int TurnType_T_WIN_PEGS_T               =51;
	    static final int TurnType_T_WIN_PEGS_NT              =52;
	    static final int TurnType_T_WIN_PEGS_GAMEOVER        =53;
	
	    static final int TurnType_T_LUCKY_DIP_T              	=61;
	    static final int TurnType_T_LUCKY_DIP_NT              	=62;
	    static final int TurnType_T_LUCKY_DIP_GAMEOVER       	=63;
		
		/**
		 * Hi-lo steps run 10 to 16, each choice step followed by its result step one higher.
		 */
		static final int T_HI_LO_SELECT              =(10);
	    static final int T_HI_LO_SELECT_RESULT       =(11);
	    static final int T_HI_LO_CHOOSE_A            =(12);
	    static final int T_HI_LO_CHOOSE_A_RESULT     =(13);
	    static final int T_HI_LO_CHOOSE_B            =(14);
	    static final int T_HI_LO_CHOOSE_B_RESULT     =(15);
	    static final int T_HI_LO_FINISH              =(16);
	    
		
		/**
		 * Each key is a single bit, so several keys can be ORed into one int and tested with AND.
		 */
		static final int    GKEY_LEFT   =(1);
		static final int    GKEY_RIGHT  =(2);
		static final int    GKEY_UP     =(4);
		static final int    GKEY_DOWN   =(8);
		static final int    GKEY_FIRE   =(16);
		
		static final int	GKEY_A                  =(32);
		static final int	GKEY_B                 	=(64);
		static final int	GKEY_C                  =(128);
		static final int	GKEY_D                 	=(256);
		static final int	GKEY_SOFT1	            =(512);
		static final int	GKEY_BACK              	=(1024);
		/**
		 * SOFT2 is the same bit as BACK, so testing either name matches the same press.
		 */
		static final int    GKEY_SOFT2              =GKEY_BACK;
		
		/**
		 * 4190208 is bits 12 to 21, which is GKEY_0 through GKEY_9 ORed together (2^22 - 2^12). No
		 * bit is defined here for * or #.
		 */
		static final int	GKEY_NUMBER             =(4190208) ;	/* 0-9, *, #, any numeric key */
		
		static final int	GKEY_0 	                =(4096);
		static final int	GKEY_1 	                =(8192);
		static final int	GKEY_2 	                =(16384);
		static final int	GKEY_3 	                =(32768);
		static final int	GKEY_4 	                =(65536);
		static final int	GKEY_5 	                =(131072) ;
		static final int	GKEY_6 	                =(262144);
		static final int	GKEY_7 	                =(524288);
		static final int	GKEY_8 	                =(1048576);
		static final int	GKEY_9 	                =(2097152);
		/**
		 * GAMEACTION_D (bit 22) and GAMEACTION_C (bit 23) sit just above the digit bits, so
		 * GKEY_NUMBER does not include them.
		 */
		static final int	GKEY_GAMEACTION_C 	    =(8388608);
		static final int	GKEY_GAMEACTION_D 	    =(4194304);

		static final int	GKEY_CLEAR	            =(33554432);
		static final int	GKEY_DOUBLETAP	        =(16777216); 
		static final int	GKEY_TOUCH	           	=(67108864) ;
		static final int	GKEY_QWERTY	           	=(134217728) ;
		
		/**
		 * 131600 = GKEY_5 (131072) + GKEY_SOFT1 (512) + GKEY_FIRE (16). SELECT_NO5 is 528 = 512 +
		 * 16. USE is 131088 = 131072 + 16, which is FIRE or 5.
		 */
		static final int    GKEY_SELECT             =(131600);	/* Fire, soft 1 or 5 */
		static final int    GKEY_SELECT_NO5         =(528);
		static final int    GKEY_USE                =(131088);
		static final int    GKEY_DIRKEY             =(GKEY_LEFT|GKEY_RIGHT|GKEY_UP|GKEY_DOWN);
		// Direction keys also accept the matching numeric keypad keys
		static final int    GKEY_DIR_UP             =(GKEY_UP|GKEY_2);
		static final int    GKEY_DIR_DOWN           =(GKEY_DOWN|GKEY_8);
		static final int    GKEY_DIR_LEFT           =(GKEY_LEFT|GKEY_4);
		static final int    GKEY_DIR_RIGHT          =(GKEY_RIGHT|GKEY_6);
		static final int    GKEY_ANY_DIR            =(GKEY_DIRKEY|GKEY_2|GKEY_4|GKEY_6|GKEY_8);
		/**
		 * Unlike GKEY_ANY_DIR, this mask also takes the diagonal digits 1, 3, 7 and 9 and touch
		 * input. It leaves out 5.
		 */
		static final int    GKEY_MOREDIRKEYS        =(GKEY_DIRKEY|GKEY_1|GKEY_2|GKEY_3|GKEY_4|GKEY_6|GKEY_7|GKEY_8|GKEY_9|GKEY_TOUCH);
		
		/**
		 * The value is 16 + 512 + 1024 + 131072 = 132624. Only these four bits count, so a
		 * direction or other digit press does not match it.
		 */
		static final int    GKEY_ANYKEY             =(GKEY_FIRE | GKEY_SOFT1 | GKEY_SOFT2 | GKEY_5);
			
		/**
		 * Values repeat across these names. For example, 0 is both UI_X and UI_CARD, and 10 is
		 * both UI_TYPE and UI_PEGBOARD_L. The slot indices reach at most 15 (UI_ROUND_RESULT),
		 * which fits within MAX_NUM_UI_POS_LIST (16).
		 */
		static final int    UI_X                  =(0);
		static final int    UI_Y                  =(1);
		static final int    UI_CARD               =(0);
		static final int    UI_CARD_OPP           =(1);
		static final int    UI_P_STAT_BOX         =(2);
		static final int    UI_ALERT_A            =(3);
		static final int    UI_ALERT_B            =(4);
		static final int    UI_ALERT_C            =(5);
		static final int    UI_AX                 =(6);
		static final int    UI_AY                 =(7);
		static final int    UI_MIDSCREEN_MSG      =(8);
		static final int    UI_TX                 =(2);
		static final int    UI_TY                 =(3);
		static final int    UI_VX                 =(4);
		static final int    UI_VY                 =(5);
		static final int    UI_TYPE               =(10);
		static final int    UI_CATEGORY_SELECTED_A=(6);
		static final int    UI_CATEGORY_SELECTED_B=(7);
		static final int    UI_SPINNER            =(9);
		static final int    UI_COUNT              =(8);
		static final int    UI_MAX_COUNT          =(9);
		static final int    UI_PEGBOARD_L         =(10);
		static final int    UI_PEGBOARD_H         =(11);
		static final int    UI_TYPE_SMOOTH_TO     =(0);  //Single linear smooth approach at given step
		static final int    UI_TYPE_SMASH_TO      =(1);  //Immediately move to position
		static final int    UI_TYPE_ACCEL         =(2); //Initial speedup/slowdown approach of given step
		static final int    UI_PEG                =(12);
		static final int    UI_HILO_HI            =(13);
		static final int    UI_HILO_LO            =(14);
		static final int    UI_LAST_INDEX         =(11);
		static final int    UI_ROUND_RESULT       =(15);

		static final int  HILO_HIGHER                    = 0;
		static final int  HILO_LOWER                     = 1;

		/**
		 * R_ values are byte positions 0 to 3 within a response array.
		 */
		static final byte R_PlayerID		   = 0;
		static final byte R_CategorySelected   = 1;
		static final byte R_HiLoResult         = 2;
		static final byte R_PlayAgain          = 3;

		/**
		 * LHI_ offsets run 0 to 10 with no gaps, so an array of LHI_SIZE (11) bytes holds one slot
		 * for each.
		 */
		static final byte LHI_Winner        = 0;
		static final byte LHI_Category      = 1;
		static final byte LHI_CardIndexA    = 2;
		static final byte LHI_CardIndexB    = 3;
		static final byte LHI_PegsPlayer0   = 4;
		static final byte LHI_PegsPlayer1   = 5;
		static final byte LHI_GameState     = 6;
		static final byte LHI_PegsWon       = 7;
		static final byte LHI_PotSize       = 8;
		static final byte LHI_MiniGameOver  = 9;
		static final byte LHI_GameOver      = 10;
		
		static final byte LHI_SIZE          = 11;
		
		/**
		 * 127 is outside PLAYER_0, PLAYER_1 and PLAYER_DRAW, so a stored winner of 127 can't be
		 * confused with a result. It equals CARDS_LIST_TERMINATOR.
		 */
		static final byte LHI_GameOver_NoWinner = 127;
		
	
}
