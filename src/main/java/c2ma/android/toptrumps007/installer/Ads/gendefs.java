/*
 * Shared numeric constants for the card game: key bit masks and their combined groups, drawing
 * anchor flags, screen, game-state and turn-type codes, and byte offsets into the match header and
 * the player response. Values are compared or ORed together rather than stored as objects, so each
 * group works only while its numbers stay distinct from the others in that group. The key masks
 * each use one bit so that several can be tested at once, while the state and turn codes are plain
 * values meant for equality checks.
 */
package c2ma.android.toptrumps007.installer.Ads;

public class  gendefs {

	
	//==========================================
	// GENERIC XMAD STUFF
	//==========================================
	//=================================================================
	// XMAD KEY DEFINES
	//=================================================================
	static final int GKEY_LEFT = 0x0001;
	/**
	 * Each key owns one bit, so a held-key word can carry many keys at once and any one is tested
	 * with a bitwise AND.
	 */
	static final int GKEY_RIGHT = 0x0002;
	static final int GKEY_UP = 0x0004;
	static final int GKEY_DOWN = 0x0008;
	static final int GKEY_FIRE = 0x0010;
	static final int GKEY_A = 0x0020;
	static final int GKEY_B = 0x0040;
	static final int GKEY_C = 0x0080;
	static final int GKEY_D = 0x0100;
	static final int GKEY_SOFT1 = 0x0200;
	static final int GKEY_SOFT2 = 0x0400;
	/**
	 * An alias rather than a new bit: testing for back is the same as testing the second soft key.
	 */
	static final int GKEY_BACK = GKEY_SOFT2;
	
	/**
	 * Combined masks let one AND answer whether any member key is down; for example a word of
	 * 0x0004 ANDed with 0x000F is non-zero, so up counts as a direction.
	 */
	static final int GKEY_DIRKEY = (GKEY_LEFT|GKEY_RIGHT|GKEY_UP|GKEY_DOWN);

	/**
	 * Digit keys start at 0x1000, leaving 0x0800 unused between the soft keys and the number pad.
	 */
	static final int GKEY_0 = 0x1000;
	static final int GKEY_1 = 0x2000;
	static final int GKEY_2 = 0x4000;
	static final int GKEY_3 = 0x8000;
	static final int GKEY_4 = 0x10000;
	static final int GKEY_5 = 0x20000;
	static final int GKEY_6 = 0x40000;
	static final int GKEY_7 = 0x80000;
	static final int GKEY_8 = 0x100000;
	static final int GKEY_9 = 0x200000;
	static final int GKEY_NUMBER = 	(GKEY_1|GKEY_2|GKEY_3|GKEY_4|GKEY_5|
										GKEY_6|GKEY_7|GKEY_8|GKEY_9|GKEY_0);
	
	/**
	 * Each direction accepts either the arrow key or its keypad digit: right is 0x0002|0x40000, so
	 * pressing 6 reads as right.
	 */
	static final int GKEY_DIR_RIGHT = ( GKEY_RIGHT|GKEY_6);

	static final int GKEY_DIR_LEFT =  	(   GKEY_LEFT|GKEY_4);

	static final int GKEY_DIR_DOWN = 	(	GKEY_DOWN|GKEY_8);

	static final int GKEY_DIR_UP = 	(	GKEY_UP|GKEY_2);
	
	/**
	 * Select includes the first soft key while the use mask leaves it out, so a press of 0x0200
	 * passes the select test but not the use test.
	 */
	static final int GKEY_SELECT = (GKEY_FIRE|GKEY_5|GKEY_SOFT1);
	static final int GKEY_USE = (GKEY_FIRE|GKEY_5);
	static final int GKEY_SELECT_NO5 = (GKEY_FIRE|GKEY_SOFT1);

	static final int GKEY_ANYKEY = (GKEY_FIRE|GKEY_SOFT1|GKEY_SOFT2|GKEY_5);
	static final int GKEY_ANY_DIR = (GKEY_DIR_RIGHT|GKEY_DIR_LEFT|GKEY_DIR_DOWN|GKEY_DIR_UP);

	// ADDITIONAL KEYS FOR TOUCH SCREENS
	static final int GKEY_GAMEACTION_D = 0x400000;
	static final int GKEY_GAMEACTION_C = 0x800000;
	static final int GKEY_DOUBLETAP = 0x1000000;
	static final int GKEY_CLEAR = 0x2000000;
	static final int GKEY_TOUCH = 0x4000000;
	static final int GKEY_QWERTY = 0x8000000;
	
	/**
	 * Takes in diagonal digits and touch as well as the direction groups; 5 is left out, so the
	 * centre key never counts here.
	 */
	static final int GKEY_MOREDIRKEYS =  (  GKEY_9|GKEY_8|GKEY_6 |
											GKEY_7|GKEY_3 |
										  	GKEY_4|GKEY_2|GKEY_1 |
											GKEY_DIRKEY|GKEY_TOUCH );

	/**
	 * Anchor flags combine bits: 1 centres across, 8 aligns right, 2 centres down and 32 aligns to
	 * the bottom, so bottom-right is 32|8 = 40 and mid-centre is 2|1 = 3.
	 */
	static final int HTOPLEFT = 0;
	static final int HTOPCENTRE = 1;
	static final int HMIDLEFT = 2;
	static final int HMIDCENTRE = 3;
	static final int HTOPRIGHT = 8;
	static final int HMIDRIGHT = 10;
	static final int HBOTTOMLEFT = 32;
	static final int HBOTTOMCENTRE = 33;
	static final int HBOTTOMRIGHT = 40;
	/**
	 * The flip flags sit on bits 512 and 8192, above every anchor bit, so they can be ORed onto an
	 * anchor without changing it.
	 */
	static final int HXFLIP = 512;
	static final int HXFLIPABLE = 8192;

	/**
	 * Same values as the H-prefixed anchors, without the flip flags.
	 */
	static final int TOPLEFT = 0;
	static final int TOPCENTRE = 1;
	static final int MIDLEFT = 2;
	static final int MIDCENTRE = 3;
	static final int TOPRIGHT = 8;
	static final int MIDRIGHT = 10;
	static final int BOTTOMLEFT = 32;
	static final int BOTTOMCENTRE = 33;
	static final int BOTTOMRIGHT = 40;

	/**
	 * Public and not final, unlike the rest of the class, so these indices can be changed while
	 * the program runs.
	 */
	public static int I_background = 0;
	public static int I_card = 1;
	public static int I_topbar = 2;
	public static int I_pot = 3;
	public static int I_instruction = 4;
	public static int I_categoryselected = 5;
	public static int I_categorynormal = 6;
	public static int I_cardtitle = 7;
	
	static final int FILE_SIZE_OF_I = 0;

	//==========================================
	// SYSTEM STUFF
	//==========================================	
	static final int DISPLAY_NOT_READY = 0;
	static final int DISPLAY_LOGO =			0;	
	static final int DISPLAY_SPLASH1 =		1;	
	static final int DISPLAY_SPLASH2 =		2;	
	static final int DISPLAY_WAIT_FOR_START =				1;
	static final int DISPLAY_PLAYER_INPUT =				2;	
	static final int DISPLAY_WAIT_FOR_OPPONENT =		3;	
	static final int DISPLAY_WAIT_FOR_RESULT =			4;	
	static final int DISPLAY_CLASSIC_ROUND_RESULT =		5;	
	static final int	DISPLAY_NEW_CLASSIC_ROUND = 		6;	
	static final int DISPLAY_GAME_OVER =				7;
	static final int DISPLAY_TOURNAMENT_RESULT =		8;	
	static final int DISPLAY_SPINNER_SELECT =			10;	
	static final int DISPLAY_PEGBOARDS =				9;	
	static final int DISPLAY_MINIGAME_RESULT =				12;	
	static final int DISPLAY_TOURNAMENT_PLAY =			11;	

	// game modes
	static final int GAME_MODE_CLASSIC = 1;
	static final int GAME_MODE_TOURNAMENT = 2;
	
	/**
	 * Offsets into a per-element list; 8 is skipped and the type value goes at offset 10.
	 */
	static final int UI_X = 0;
	static final int UI_Y = 1;
	static final int UI_TX = 2;
	static final int UI_TY = 3;
	static final int UI_VX = 4;
	static final int UI_VY = 5;
	static final int UI_AX = 6;
	static final int UI_AY = 7;
	static final int UI_MAX_COUNT = 9;
	static final int UI_TYPE = 10;
	/**
	 * Choices for the type offset above.
	 */
	static final int UI_TYPE_SMOOTH_TO =0;
	static final int UI_TYPE_SMASH_TO = 1;
	static final int UI_TYPE_ACCEL =	2;
	static final int UI_LAST_INDEX = 11;

	/**
	 * Element ids run from 0 to 15, each naming one item on screen.
	 */
	static final int UI_CARD = 0;
	static final int UI_CARD_OPP = 1;
	static final int UI_P_STAT_BOX = 2;
	static final int UI_ALERT_A = 3;
	static final int UI_ALERT_B = 4;
	static final int UI_ALERT_C = 5;
	static final int UI_CATEGORY_SELECTED_A = 6;
	static final int UI_CATEGORY_SELECTED_B = 7;
	static final int UI_MIDSCREEN_MSG = 8;
	static final int UI_SPINNER = 9;
	static final int UI_PEGBOARD_L = 10;
	static final int UI_PEGBOARD_H = 11;
	static final int UI_PEG = 12;
	static final int UI_HILO_HI = 13;
	static final int UI_HILO_LO = 14;
	static final int UI_COUNT = 8;
	static final int UI_ROUND_RESULT = 15;
	
	static final int LOGO_TIME = 33;
	
	// text ids
	static final int TXT_TOP_TRUMPS = 0;
	static final int TXT_COPYR_C2M = 1;
	
	//==========================================
	// TODO MOVE TO AI
	//==========================================	
	static final int HILO_HIGHER = 0;
	static final int HILO_LOWER = 1;

	// READ HEADER INFORMATION
	static final byte LHI_Winner = 0;
	static final byte LHI_Category = 1;
	static final byte LHI_CardIndexA = 2;
	static final byte LHI_CardIndexB = 3;
	static final byte LHI_PegsPlayer0 = 4;
	static final byte LHI_PegsPlayer1 = 5;
	static final byte LHI_GameState = 6;
	static final byte LHI_PegsWon = 7;
	static final byte LHI_PotSize = 8;
	static final byte LHI_MiniGameOver = 9;
	static final byte LHI_GameOver = 10;
	/**
	 * 127 is the largest positive byte, the same value as the card list terminator below.
	 */
	static final byte LHI_GameOver_NoWinner = 127;
	static final byte LHI_SIZE = 11;
	
	/**
	 * Offsets into the player response, whose length of 8 leaves room after offset 3.
	 */
	static final byte R_PlayerID = 0;
	static final byte R_CategorySelected = 1;
	static final byte R_HiLoResult = 2;
	static final byte R_PlayAgain = 3;	
	static final int RESPONSE_DATA_LEN = 8;
	static final int RTDEPACK = 0;
	static final int MAX_NUM_CLIENTS = 2;
	static final int MAX_NUM_UI_POS_LIST = 16;
	/**
	 * 0x7F marks the end of a card list held as bytes.
	 */
	static final byte CARDS_LIST_TERMINATOR = 0x7F;

	
	//==========================================
	// CARD GAME STUFF
	//==========================================	

	// Game States
	static final int GS_NULL = 		0x00;
	static final int GS_CLASSIC_START = 					0x01;
	static final int GS_CLASSIC_ROUND_START = 			0x02;
	static final int GS_CLASSIC_PLAY = 					0x03;
	static final int GS_CLASSIC_GAMEOVER_INIT = 			0x05;
	static final int GS_CLASSIC_GAMEOVER = 				0x06;
	static final int GS_GAME_FINISHED = 				0xFF;
	
	// Game States for tournament games
	static final int GS_T_START = 						10;
	static final int GS_T_GAMEOVER_INIT = 			11;
	static final int GS_T_ROUND_OVER = 				12;
	static final int GS_T_ROUND_DRAW = 				13;
	static final int GS_T_GAMEOVER = 					14;
	
	/**
	 * Each tournament mini-game owns a decade, with round start at the round number and play one
	 * above it, for example 20 and 21.
	 */
	static final int GS_T_HEAD_TO_HEAD_ROUND_START = 	20;
	static final int GS_T_HEAD_TO_HEAD_PLAY = 			21;
	
	static final int GS_T_HI_LO_ROUND_START = 40;
	static final int GS_T_HI_LO_PLAY = 41;

	static final int GS_T_SHOOT_OUT_ROUND_START = 30;
	static final int GS_T_SHOOT_OUT_PLAY = 31;

	static final int GS_T_WIN_PEGS_ROUND_START = 60;
	static final int GS_T_WIN_PEGS_PLAY = 61;

	static final int GS_T_STEAL_PEG_ROUND_START = 50;
	static final int GS_T_STEAL_PEG_PLAY = 51;

	static final int GS_T_LUCKY_DIP_ROUND_START = 70;
	static final int GS_T_LUCKY_DIP_PLAY = 71;	
	

	// turn types 
	static final int TurnType_Null = 0x00;

	// Classic Game Types
	static final int TurnType_Classic_T = 0x01;
	static final int TurnType_Classic_NT = 0x02;
	static final int TurnType_Classic_GAMEOVER = 0x03;
	static final int TurnType_Tournament_GAMEOVER = 0x07;
	
	static final int TurnType_WAITING_FOR_SERVER = 0x78;

	// Tournament Game Types
	static final int TurnType_T_HEAD_2_HEAD_T = 0x0B;
	static final int TurnType_T_HEAD_2_HEAD_NT = 0x0C;
	static final int TurnType_T_HEAD_2_HEAD_GAMEOVER = 0x0D;

	// Tournament Game Types
	static final int TurnType_T_HI_LO_T = 0x1F;
	static final int TurnType_T_HI_LO_NT = 0x20;
	static final int TurnType_T_HI_LO_GAMEOVER = 0x21;

	// Tournament Game Types
	static final int TurnType_T_SHOOT_OUT_T = 0x15;
	static final int TurnType_T_SHOOT_OUT_NT = 0x16;
	static final int TurnType_T_SHOOT_OUT_GAMEOVER = 0x17;

	// Tournament Game Types
	static final int TurnType_T_WIN_PEGS_T = 0x33;
	static final int TurnType_T_WIN_PEGS_NT = 0x34;
	static final int TurnType_T_WIN_PEGS_GAMEOVER = 0x35;

	// Tournament Game Types
	static final int TurnType_T_STEAL_PEG_T = 0x29;
	static final int TurnType_T_STEAL_PEG_NT = 0x2A;
	static final int TurnType_T_STEAL_PEG_GAMEOVER = 0x2B;

	// Tournament Game Types
	static final int TurnType_T_LUCKY_DIP_T = 0x3D;
	static final int TurnType_T_LUCKY_DIP_NT = 0x3E;
	static final int TurnType_T_LUCKY_DIP_GAMEOVER = 0x3F;	
	
	/**
	 * Player ids 0 and 1, with 2 for a draw and 0x7E while no winner is set.
	 */
	static final byte PLAYER_0 = 0;
	static final byte PLAYER_1= 1;
	static final byte PLAYER_DRAW= 0x02;
	static final byte PLAYER_WINNER_UNIITIALISED = 0x7E;
	
	// hi-lo steps
	static final int T_HI_LO_SELECT =			0x0A;
	static final int T_HI_LO_SELECT_RESULT =	0x0B;
	static final int T_HI_LO_CHOOSE_A =		0x0C;
	static final int T_HI_LO_CHOOSE_A_RESULT =	0x0D;
	static final int T_HI_LO_CHOOSE_B =		0x0E;
	static final int T_HI_LO_CHOOSE_B_RESULT = 0x0F;
	static final int T_HI_LO_FINISH =			0x10;
		
	static final int GFX_LOGO = 0;
	
	static final byte MINIGAME_OVER_FALSE = 0;
	static final byte MINIGAME_OVER_TRUE = 1;
}
