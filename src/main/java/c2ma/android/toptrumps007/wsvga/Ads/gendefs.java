/*
 * Holds the shared numeric constants for the game: image slots, game-state and turn-type codes,
 * anchor flags, key bit masks, display states, byte offsets within hub-info and response records,
 * and UI element indices. The class has no methods, and its only mutable fields are the I_ slots.
 * Several groups reuse the same numbers, so a value only has meaning together with the field it is
 * stored in.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

public class gendefs {

	
	/**
	 * The I_ slots are public and not final, unlike every other field here, so any code can
	 * reassign them at runtime; they start as 0 through 7.
	 */
	public static int I_background=0;
	public static int I_card=1;
	public static int I_topbar=2;
	public static int I_pot=3;
	public static int I_instruction=4;
	public static int I_categoryselected=5;
	public static int I_categorynormal=6;
	public static int I_cardtitle=7;
	
	static final int GS_NULL=0;	
	static final int GS_GAME_FINISHED=255;	

	static final int RTDEPACK=0;
	/**
	 * Anchor flags combine a horizontal bit (0 left, 1 centre, 8 right) with a vertical bit (0
	 * top, 2 middle, 32 bottom): HMIDCENTRE 3 is 1|2 and HBOTTOMRIGHT 40 is 8|32, while HXFLIP 512
	 * and HXFLIPABLE 8192 lie above those bits and can be ORed in.
	 */
	static final int HTOPLEFT=0;
	static final int HTOPCENTRE=1;
	static final int HTOPRIGHT=8;
	static final int HMIDLEFT=2;
	static final int HMIDCENTRE=3;
	static final int HMIDRIGHT=10;
	static final int HBOTTOMLEFT=32;
	static final int HBOTTOMCENTRE=33;
	static final int HBOTTOMRIGHT=40;
	static final int HXFLIP=512;
	static final int HXFLIPABLE=8192;
	
	/**
	 * Same values as the H-prefixed anchors, so the two sets are interchangeable.
	 */
	static final int TOPLEFT = 0;
	static final int TOPCENTRE = 1;
	static final int TOPRIGHT = 8;
	static final int MIDLEFT = 2;
	static final int MIDCENTRE = 3;
	static final int MIDRIGHT = 10;
	static final int BOTTOMLEFT = 32;
	static final int BOTTOMCENTRE = 33;
	static final int BOTTOMRIGHT = 40;
	
	// Key bit masks
	static final int GKEY_LEFT = 1;
	static final int GKEY_RIGHT = 2;
	static final int GKEY_UP = 4;
	static final int GKEY_DOWN = 8;
	/**
	 * GKEY_DIRKEY 15 is LEFT|RIGHT|UP|DOWN, so a nonzero AND with it means an arrow bit is set.
	 */
	static final int GKEY_DIRKEY = 15;
	static final int GKEY_FIRE = 16;
	static final int GKEY_A = 32;
	static final int GKEY_B = 64;
	static final int GKEY_C = 128;
	static final int GKEY_D = 256;
	static final int GKEY_SOFT1 = 512;
	static final int GKEY_SOFT2 = 1024;
	/**
	 * GKEY_BACK shares bit 1024 with GKEY_SOFT2, so a mask test cannot tell the two apart.
	 */
	static final int GKEY_BACK = 1024;
	static final int GKEY_0 = 4096;
	static final int GKEY_1 = 8192;
	static final int GKEY_2 = 16384;
	static final int GKEY_3 = 32768;
	static final int GKEY_4 = 65536;
	static final int GKEY_5 = 131072;
	static final int GKEY_6 = 262144;
	static final int GKEY_7 = 524288;
	static final int GKEY_8 = 1048576;
	static final int GKEY_9 = 2097152;
	/**
	 * GKEY_NUMBER 4190208 is GKEY_0 through GKEY_9 ORed together (4096 × 1023).
	 */
	static final int GKEY_NUMBER = 4190208;
	static final int GKEY_GAMEACTION_D = 4194304;
	static final int GKEY_GAMEACTION_C = 8388608;
	static final int GKEY_DOUBLETAP = 16777216;
	static final int GKEY_CLEAR = 33554432;
	static final int GKEY_TOUCH = 67108864;
	static final int GKEY_QWERTY = 134217728;
	
	// Combined key masks
	static final int GKEY_DIR_LEFT = 65537;
	/**
	 * Each GKEY_DIR_ mask pairs an arrow bit with the keypad digit in the same direction:
	 * GKEY_DIR_LEFT 65537 is GKEY_4 65536 | GKEY_LEFT 1, and GKEY_DIR_RIGHT 262146 is GKEY_6 |
	 * GKEY_RIGHT.
	 */
	static final int GKEY_DIR_RIGHT = 262146;
	static final int GKEY_DIR_UP = 16388;
	static final int GKEY_DIR_DOWN = 1048584;
	/**
	 * GKEY_ANY_DIR 1392655 is GKEY_DIRKEY 15 plus digits 2, 4, 6 and 8; GKEY_MOREDIRKEYS adds
	 * digits 1, 3, 7, 9 and GKEY_TOUCH on top of it.
	 */
	static final int GKEY_ANY_DIR = 1392655;
	static final int GKEY_MOREDIRKEYS = 71163919;
	/**
	 * GKEY_SELECT 131600 is FIRE 16 | SOFT1 512 | GKEY_5 131072; GKEY_SELECT_NO5 drops the 5,
	 * GKEY_USE drops SOFT1, and GKEY_ANYKEY adds bit 1024 (SOFT2/BACK).
	 */
	static final int GKEY_SELECT = 131600;
	static final int GKEY_SELECT_NO5 = 528;
	static final int GKEY_USE = 131088;
	static final int GKEY_ANYKEY = 132624;
	
	static final int DISPLAY_NOT_READY = 0;
	static final int DISPLAY_WAIT_FOR_START = 1;
	static final int DISPLAY_PLAYER_INPUT = 2;
	static final int DISPLAY_WAIT_FOR_OPPONENT = 3;
	static final int DISPLAY_WAIT_FOR_RESULT = 4;
	
	static final int DISPLAY_CLASSIC_ROUND_RESULT = 5;

	static final int DISPLAY_NEW_CLASSIC_ROUND = 6;
	static final int DISPLAY_GAME_OVER = 7;
	
	static final int DISPLAY_TOURNAMENT_RESULT = 8;
	
	static final int DISPLAY_PEGBOARDS = 9;
	static final int DISPLAY_SPINNER_SELECT = 10;
	static final int DISPLAY_TOURNAMENT_PLAY = 11;
	
	/**
	 * The logo and splash displays reuse the values 0 to 2 of the first three display states, so a
	 * display value alone cannot tell them apart.
	 */
	static final int DISPLAY_LOGO = DISPLAY_NOT_READY;
	static final int DISPLAY_SPLASH1 = DISPLAY_WAIT_FOR_START;
	static final int DISPLAY_SPLASH2 = DISPLAY_PLAYER_INPUT;
	
	static final int DISPLAY_MINIGAME_RESULT = 12;
	
	
	static final int GAME_MODE_CLASSIC = 1;
	static final int GAME_MODE_TOURNAMENT = 2;
	
	static final int GFX_LOGO = 0;
	static final int LOGO_TIME = 33;
		
	
	
	/**
	 * Classic states run 1 to 6, tournament states start at 10, and each mini-game below owns a
	 * block of ten with ROUND_START at its base and PLAY one above it.
	 */
	static final int  GS_CLASSIC_START = 1;
	static final int  GS_CLASSIC_ROUND_START = 2;
	static final int  GS_CLASSIC_PLAY = 3;

	static final int  GS_CLASSIC_GAMEOVER_INIT = 5;
	static final int  GS_CLASSIC_GAMEOVER = 6;
	
	
	static final int  GS_T_START = 10;
	static final int  GS_T_GAMEOVER_INIT = 11;
	static final int  GS_T_ROUND_OVER = 12;
	static final int  GS_T_ROUND_DRAW = 13;
	
	static final int  GS_T_GAMEOVER = 14;
	
	
// HEAD_2_HEAD	
	static final int  GS_T_HEAD_TO_HEAD_ROUND_START = 20;
	static final int  GS_T_HEAD_TO_HEAD_PLAY = 21;
// SHOOT_OUT	
	static final int  GS_T_SHOOT_OUT_ROUND_START = 30;
	static final int  GS_T_SHOOT_OUT_PLAY = 31;
// HI_LO	
	static final int  GS_T_HI_LO_ROUND_START = 40;
	static final int  GS_T_HI_LO_PLAY = 41;
	
	// STEAL_PEG	
	static final int  GS_T_STEAL_PEG_ROUND_START = 50;
	static final int  GS_T_STEAL_PEG_PLAY = 51;
	// WIN_PEGS	
	static final int  GS_T_WIN_PEGS_ROUND_START = 60;
	static final int  GS_T_WIN_PEGS_PLAY = 61;
	// LUCKYDIP	
	static final int  GS_T_LUCKY_DIP_ROUND_START = 70;
	static final int  GS_T_LUCKY_DIP_PLAY = 71;
	
/// Turn Types
	
	static final int TurnType_Null = 0;
	/**
	 * Each mini-game gets a block of ten whose units digit is 1 for _T, 2 for _NT and 3 for
	 * _GAMEOVER; the block sits one ten below the mini-game's GS_T_ block, e.g. head-to-head is 20
	 * in GS_T_ and 11 to 13 here.
	 */
	static final int TurnType_Classic_T = 1;
	static final int TurnType_Classic_NT = 2;
	static final int TurnType_Classic_GAMEOVER = 3;
	
	static final int TurnType_Tournament_GAMEOVER = 7;
	
	static final int TurnType_T_HEAD_2_HEAD_T = 11;
	static final int TurnType_T_HEAD_2_HEAD_NT = 12;
	static final int TurnType_T_HEAD_2_HEAD_GAMEOVER = 13;
	
	static final int TurnType_T_SHOOT_OUT_T = 21;
	static final int TurnType_T_SHOOT_OUT_NT = 22;
	static final int TurnType_T_SHOOT_OUT_GAMEOVER = 23;
	
	static final int TurnType_T_HI_LO_T = 31;
	static final int TurnType_T_HI_LO_NT = 32;
	static final int TurnType_T_HI_LO_GAMEOVER = 33;

	static final int TurnType_T_STEAL_PEG_T = 41;
	static final int TurnType_T_STEAL_PEG_NT = 42;
	static final int TurnType_T_STEAL_PEG_GAMEOVER = 43;
	
	static final int TurnType_T_WIN_PEGS_T = 51;
	static final int TurnType_T_WIN_PEGS_NT = 52;
	static final int TurnType_T_WIN_PEGS_GAMEOVER = 53;
	
	static final int TurnType_T_LUCKY_DIP_T = 61;
	static final int TurnType_T_LUCKY_DIP_NT = 62;
	static final int TurnType_T_LUCKY_DIP_GAMEOVER = 63;
	
	static final int TurnType_WAITING_FOR_SERVER = 120;
	
	
///--- HI_LO state machine states 
	static final int  T_HI_LO_SELECT = 10;
	static final int  T_HI_LO_SELECT_RESULT = 11;
	static final int  T_HI_LO_CHOOSE_A = 12;
	static final int  T_HI_LO_CHOOSE_A_RESULT = 13;
	static final int  T_HI_LO_CHOOSE_B = 14;
	static final int  T_HI_LO_CHOOSE_B_RESULT = 15;
	static final int  T_HI_LO_FINISH = 16;
	
	
	
	/**
	 * 127, the largest byte value, marks the end of a card list; LHI_GameOver_NoWinner uses the
	 * same number.
	 */
	static final byte CARDS_LIST_TERMINATOR = 127;
	
	static final byte TOP_CARD_INDEX = 0;
	
	static final byte PLAYER_0 = 0;
	static final byte PLAYER_1 = 1;
	static final byte PLAYER_DRAW = 2;
	/**
	 * 126 differs from PLAYER_0, PLAYER_1 and PLAYER_DRAW, so a winner byte holding it names no
	 * outcome.
	 */
	static final byte PLAYER_WINNER_UNIITIALISED = 126;
	
	static final byte MINIGAME_OVER_FALSE = 0;
	static final byte MINIGAME_OVER_TRUE = 1;
	
	
	static final int MAX_NUM_CLIENTS = 2;
	static final int RESPONSE_DATA_LEN = 8;
	
	//--- Local Hub Info Fields
	static final byte LHI_Winner=0;
	static final byte LHI_Category=1;
	static final byte LHI_CardIndexA=2;
	static final byte LHI_CardIndexB=3;
	static final byte LHI_PegsPlayer0=4;
	static final byte LHI_PegsPlayer1=5;
	
	static final byte LHI_GameState=6;
	static final byte LHI_PegsWon=7;
	static final byte LHI_PotSize=8;
	
	static final byte LHI_MiniGameOver=9;
	
	static final byte LHI_GameOver=10;
	
	/**
	 * LHI_ offsets run 0 to 10, so LHI_SIZE 11 is the length of a byte array with a slot for every
	 * field.
	 */
	static final byte LHI_SIZE=11;
	
	static final byte LHI_GameOver_NoWinner=127;
	
	
	/**
	 * Response offsets 0 to 3 all fall within RESPONSE_DATA_LEN 8.
	 */
	static final byte R_PlayerID=0;
	static final byte R_CategorySelected=1; // selected category
	static final byte R_HiLoResult=2;
	static final byte R_PlayAgain=3;
	
	static final int UI_TYPE_SMOOTH_TO=0;
	static final int UI_TYPE_SMASH_TO=1;
	static final int UI_TYPE_ACCEL=2;
	
	/**
	 * UI_X to UI_VY name indices 0 to 5 and UI_TYPE index 10, leaving 6 to 9 unnamed in this
	 * group.
	 */
	static final int UI_X=0;
	static final int UI_Y=1;
	static final int UI_TX=2;
	static final int UI_TY=3;
	static final int UI_VX=4;
	static final int UI_VY=5;
	static final int UI_TYPE=10;
			
		
	static final int MAX_NUM_UI_POS_LIST=16;	
		
	
	static final int HILO_HIGHER=0;
	static final int HILO_LOWER=1;
	
	
	static final int UI_CARD=0;
	static final int UI_CARD_OPP=1;
	static final int UI_P_STAT_BOX=2;
	static final int UI_ALERT_A=3;
	static final int UI_ALERT_B=4;
	static final int UI_ALERT_C=5;
	static final int UI_AX=6;
	static final int UI_AY=7;
	static final int UI_MIDSCREEN_MSG=8;
	/**
	 * UI_COUNT equals UI_MIDSCREEN_MSG 8, so it does not exceed the highest index above it.
	 */
	static final int UI_COUNT=8;
	
	static final int UI_SPINNER = 9;
	static final int UI_PEGBOARD_L = 10;
	static final int UI_PEGBOARD_H = 11;
	static final int UI_PEG = 12;
	
	static final int UI_ROUND_RESULT = 15;
	
	// HI_LO
	static final int UI_HILO_HI = 13;
	static final int UI_HILO_LO = 14;
	
	static final int UI_LAST_INDEX=11;
	static final int UI_MAX_COUNT=9;
	
	/**
	 * These equal UI_AX 6 and UI_AY 7, so the same index serves both names.
	 */
	static final int UI_CATEGORY_SELECTED_A=6;
	static final int UI_CATEGORY_SELECTED_B=7;

	
	
	/**
	 * Zero here; imagelabels declares its own FILE_SIZE_OF_I with a different value, so the
	 * qualifying type decides which is read.
	 */
	static final int FILE_SIZE_OF_I = 0;

	
	static final int TXT_TOP_TRUMPS=0;
	static final int TXT_COPYR_C2M=1;
		
}
