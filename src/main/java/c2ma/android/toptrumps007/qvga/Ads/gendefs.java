/*
 * Gathers the numeric codes the game's other classes share: slot indices for UI position records,
 * display and game-state codes, key bit flags OR-ed into masks, byte offsets and values for server
 * replies, turn-type codes, drawing anchor flags and image indices. It holds no logic, and the I_
 * image indices are its only mutable state. The static final fields set from constant expressions
 * are compile-time constants that javac copies into every class reading them, so after changing
 * one, recompile its users. Several names share a value (DISPLAY_LOGO and DISPLAY_NOT_READY are
 * both 0), so a code cannot be mapped back to a single name.
 */
package c2ma.android.toptrumps007.qvga.Ads;

/**
 * Every member is static and most fields are package-private, so from outside this package only
 * the public I_ indices can be reached, and creating an instance adds nothing.
 */
public class gendefs {
	
//NETWORK
	
	static final int		MAX_NUM_CLIENTS							= 2;

	
//UI LIST
	static final int 		MAX_NUM_UI_POS_LIST						= 16,
							UI_X     								= 0,
							UI_Y     								= 1,

							UI_CARD			   						= 0,
							UI_CARD_OPP								= 1,
							UI_P_STAT_BOX							= 2,
							UI_ALERT_A								= 3,
							UI_ALERT_B								= 4,
							UI_ALERT_C								= 5,
							UI_CATEGORY_SELECTED_A					= 6,
							UI_CATEGORY_SELECTED_B					= 7,
							UI_COUNT		 						= 8,
							UI_MIDSCREEN_MSG						= 8,
							UI_MAX_COUNT	 						= 9,
							UI_SPINNER								= 9,
							UI_TYPE									= 10,
							UI_PEGBOARD_L							= 10,
							UI_PEGBOARD_H							= 11,
							UI_PEG									= 12,
							UI_HILO_HI							    = 13,
							UI_HILO_LO								= 14,
							UI_ROUND_RESULT							= 15,
							UI_LAST_INDEX							= 11,

							UI_TX									= 2,
							UI_TY									= 3,
							UI_VX									= 4,
							UI_VY									= 5,
							UI_AX									= 6,
							UI_AY									= 7,
							
							UI_TYPE_SMOOTH_TO						= 0,
							UI_TYPE_SMASH_TO						= 1,
							UI_TYPE_ACCEL							= 2;

	
//Cards
	static final byte    	CARDS_LIST_TERMINATOR					= 127,
							TOP_CARD_INDEX							= 0;
	
//GAME STATES
	static final int 		DISPLAY_LOGO             				= 0,
							DISPLAY_NOT_READY             			= 0,
							DISPLAY_WAIT_FOR_START            		= 1,
							DISPLAY_SPLASH1             			= 1,
							DISPLAY_SPLASH2             			= 2,
							DISPLAY_PLAYER_INPUT            		= 2,
					        DISPLAY_WAIT_FOR_OPPONENT   			= 3,
					        DISPLAY_WAIT_FOR_RESULT       			= 4,
					        DISPLAY_CLASSIC_ROUND_RESULT  			= 5,
					        DISPLAY_NEW_CLASSIC_ROUND     			= 6,
					        DISPLAY_GAME_OVER							= 7,
					        DISPLAY_TOURNAMENT_RESULT				= 8,
					        DISPLAY_PEGBOARDS             			= 9,
					        DISPLAY_SPINNER_SELECT        			= 10,
					        DISPLAY_TOURNAMENT_PLAY       			= 11,
					        DISPLAY_MINIGAME_RESULT       			= 12;

	
	
	/**
	 * Classic states sit in 1 to 6 and tournament control states in 10 to 14. Each tournament
	 * minigame gets its own tens band, with ROUND_START at the multiple of ten and PLAY one above
	 * it: hi-lo uses 40 and 41, so integer division by 10 gives the band (41 / 10 = 4).
	 * GS_GAME_FINISHED is 255, the largest value an unsigned byte holds, well clear of every other
	 * state.
	 */
	static final int 		GS_NULL								           = 0,  					
							GS_CLASSIC_START					           = 1,
							GS_CLASSIC_ROUND_START                 = 2,
							GS_CLASSIC_PLAY								   = 3,
							GS_CLASSIC_GAMEOVER_INIT               = 5,
							GS_CLASSIC_GAMEOVER						       = 6,
					
							GS_T_START							               = 10,
							GS_T_GAMEOVER_INIT					           = 11,
							GS_T_ROUND_OVER       	               = 12,
							GS_T_ROUND_DRAW        	               = 13,
							GS_T_GAMEOVER						               = 14,

							GS_T_HEAD_TO_HEAD_ROUND_START          = 20,
							GS_T_HEAD_TO_HEAD_PLAY							   = 21,
							GS_T_SHOOT_OUT_ROUND_START             = 30,  
							GS_T_SHOOT_OUT_PLAY								 = 31,
							GS_T_HI_LO_ROUND_START                 = 40,
							GS_T_HI_LO_PLAY                        = 41,
							GS_T_STEAL_PEG_ROUND_START             = 50,
							GS_T_STEAL_PEG_PLAY                    = 51,
							GS_T_WIN_PEGS_ROUND_START              = 60,
							GS_T_WIN_PEGS_PLAY                     = 61,				
							GS_T_LUCKY_DIP_ROUND_START             = 70,
							GS_T_LUCKY_DIP_PLAY                    = 71,

							GS_GAME_FINISHED							     = 255;

//SPINNER
	static final int 		TXT_TOP_TRUMPS           					= 0,
    		   				TXT_COPYR_C2M              				= 1;
	
		

//INPUT
	static final int		GKEY_LEFT							= 1,
								GKEY_RIGHT							= 2,
								GKEY_UP								= 4,
								GKEY_DOWN							= 8,
								GKEY_FIRE							= 16,
								GKEY_A								= 32,
								GKEY_B								= 64,
								GKEY_C								= 128,
								GKEY_D								= 256,
								GKEY_SOFT1							= 512,	
								GKEY_SOFT2							= 1024,
								GKEY_0								= 4096,
								GKEY_1								= 8192,
								GKEY_2								= 16384,
								GKEY_3								= 32768,
								GKEY_4								= 65536,
								GKEY_5								= 131072,
								GKEY_6								= 262144,
								GKEY_7								= 524288,
								GKEY_8								= 1048576,
								GKEY_9								= 2097152,
								GKEY_BACK							= 1024,
								GKEY_GAMEACTION_D					= 4194304,
								GKEY_GAMEACTION_C					= 8388608,
								GKEY_DOUBLETAP						= 16777216,
								GKEY_CLEAR							= 33554432,
								GKEY_TOUCH							= 67108864,
								GKEY_QWERTY							= 134217728,

								GKEY_SELECT_NO5						= GKEY_SOFT1 | GKEY_FIRE,
								GKEY_SELECT							= GKEY_SELECT_NO5 | GKEY_5,
								GKEY_USE							= GKEY_FIRE | GKEY_5,
								GKEY_ANYKEY							= GKEY_FIRE | GKEY_SOFT1 | GKEY_SOFT2 | GKEY_5,
								GKEY_DIRKEY							= GKEY_UP | GKEY_DOWN | GKEY_LEFT | GKEY_RIGHT,
								GKEY_NUMBER							= GKEY_0 | GKEY_1 | GKEY_2 | GKEY_3 | GKEY_4 |
																	  GKEY_5 | GKEY_6 | GKEY_7 | GKEY_8 | GKEY_9,

								// direction keys combined with their number-pad equivalents
								GKEY_DIR_UP							= GKEY_UP | GKEY_2,
								GKEY_DIR_DOWN						= GKEY_DOWN | GKEY_8,
								GKEY_DIR_LEFT						= GKEY_LEFT | GKEY_4,
								GKEY_DIR_RIGHT						= GKEY_RIGHT | GKEY_6,
								GKEY_ANY_DIR						= GKEY_DIRKEY | GKEY_2 | GKEY_4 | GKEY_6 | GKEY_8,
								GKEY_MOREDIRKEYS					= GKEY_ANY_DIR | GKEY_1 | GKEY_3 | GKEY_7 | GKEY_9 | GKEY_TOUCH;

	    	
//REPLIES
		static final byte      		LHI_Winner                  = 0,
		                                    LHI_Category               	= 1,
		                                    LHI_CardIndexA             	= 2,
		                                    LHI_CardIndexB             	= 3,
		                                    LHI_PegsPlayer0            	= 4,
		                                    LHI_PegsPlayer1            	= 5,
		                                    LHI_GameState              	= 6,
		                                    LHI_PegsWon                	= 7,
		                                    LHI_PotSize                	= 8,
		                                    LHI_MiniGameOver           	= 9,
		                                    LHI_GameOver               	= 10,
		                                    LHI_SIZE                   	= 11,
		                                    LHI_GameOver_NoWinner      	= 127;
		
		/**
		 * Byte offsets 0 to 3; if the response record is RESPONSE_DATA_LEN (8) bytes long, every
		 * offset falls inside it with four bytes to spare.
		 */
		static final byte					R_PlayerID                  = 0,
		                                    R_CategorySelected          = 1,
		                                    R_HiLoResult                = 2,
		                                    R_PlayAgain                 = 3;

		/**
		 * Outcome codes as bytes: 0 and 1 equal the player indices and 2 marks a draw. 126 lies
		 * outside 0 to 2, so a winner field still holding it cannot be confused with a real
		 * outcome, and it also differs from LHI_GameOver_NoWinner, which is 127.
		 */
		static final byte      				PLAYER_0                    = 0,
		                                    PLAYER_1                    = 1,
		                                    PLAYER_DRAW                 = 2,
		                                    PLAYER_WINNER_UNIITIALISED  = 126;

		static final int        			RESPONSE_DATA_LEN           = 8;

		/**
		 * A two-valued byte flag; a byte other than 0 or 1 equals neither constant, so whether it
		 * reads as over depends on which of the two a test compares against.
		 */
		static final byte      		MINIGAME_OVER_FALSE         = 0,
		                                    MINIGAME_OVER_TRUE          = 1;
	
//TURN INFORMATION

		static final int					RTDEPACK                    = 0;
		
		/**
		 * 0x78 (120) sits above every other turn type, whose highest is 0x3F (63), so this waiting
		 * marker never equals a real turn code.
		 */
		static final int    	TurnType_WAITING_FOR_SERVER = 0x78;
		static final int    	TurnType_Null               = 0x00;
		/**
		 * Turn types come in blocks of three consecutive codes per mode, ordered T, NT, GAMEOVER:
		 * classic uses 1 to 3, and the minigame blocks start at 11, 21, 31, 41, 51 and 61, ten
		 * apart. Within any block, (c - 1) % 10 gives 0, 1 or 2 for T, NT or GAMEOVER; for example
		 * 0x16 = 22 gives 21 % 10 = 1, an NT code.
		 */
		static final int        TurnType_Classic_T          = 0x01;
		static final int        TurnType_Classic_NT         = 0x02;
		static final int        TurnType_Classic_GAMEOVER   = 0x03;
		/**
		 * 7 lies between the classic block (1 to 3) and the first minigame block (11 to 13),
		 * inside no three-code block.
		 */
		static final int        TurnType_Tournament_GAMEOVER= 0x07;
		static final int    	TurnType_T_HEAD_2_HEAD_T    = 0x0B;
		static final int    	TurnType_T_HEAD_2_HEAD_NT   = 0x0C;
		static final int    	TurnType_T_HEAD_2_HEAD_GAMEOVER = 0x0D;
		static final int    	TurnType_T_SHOOT_OUT_T      = 0x15;
		static final int    	TurnType_T_SHOOT_OUT_NT     = 0x16;
		static final int    	TurnType_T_SHOOT_OUT_GAMEOVER = 0x17;
		/**
		 * Steal-peg is declared before hi-lo but numbered after it: 0x29 to 0x2B is 41 to 43,
		 * while hi-lo's 0x1F to 0x21 is 31 to 33, the same order as their GS_ bands 40 and 50.
		 */
		static final int    	TurnType_T_STEAL_PEG_T      = 0x29;
		static final int    	TurnType_T_STEAL_PEG_NT     = 0x2A;
		static final int    	TurnType_T_STEAL_PEG_GAMEOVER = 0x2B;
		static final int     TurnType_T_HI_LO_T          = 0x1F;
		static final int     TurnType_T_HI_LO_NT         = 0x20;
		static final int     TurnType_T_HI_LO_GAMEOVER   = 0x21;
		static final int     TurnType_T_WIN_PEGS_T       = 0x33;
		static final int     TurnType_T_WIN_PEGS_NT      = 0x34;
		static final int     TurnType_T_WIN_PEGS_GAMEOVER= 0x35;
		/**
		 * Lucky-dip takes 0x3D to 0x3F (61 to 63); 63 is the highest turn type apart from the 0x78
		 * waiting marker.
		 */
		static final int     TurnType_T_LUCKY_DIP_T      = 0x3D;
		static final int     TurnType_T_LUCKY_DIP_NT     = 0x3E;
		static final int     TurnType_T_LUCKY_DIP_GAMEOVER=0x3F;
	
		/**
		 * Modes start at 1, so an int field left at Java's default of 0 matches neither mode.
		 */
		static final int     GAME_MODE_CLASSIC           = 1,
		                                    GAME_MODE_TOURNAMENT        = 2;                          
		
		/**
		 * Higher is 0 and lower is 1, so treating a non-zero value as "higher" would invert the
		 * guess; compare against these names.
		 */
		static final int      HILO_HIGHER                 = 0,
		                                    HILO_LOWER                  = 1;

		/**
		 * Hi-lo sub-steps 10 to 16. Each choosing step is followed by its RESULT step one above it
		 * (12 then 13, 14 then 15), so for SELECT, CHOOSE_A and CHOOSE_B the result step is the
		 * value plus 1. FINISH at 16 has no result pair.
		 */
		static final int      T_HI_LO_SELECT              = 10,
		                                    T_HI_LO_SELECT_RESULT       = 11,
		                                    T_HI_LO_CHOOSE_A            = 12,
		                                    T_HI_LO_CHOOSE_A_RESULT     = 13,
		                                    T_HI_LO_CHOOSE_B            = 14,
		                                    T_HI_LO_CHOOSE_B_RESULT     = 15,
		                                    T_HI_LO_FINISH              = 16;
		
//GRAPHICS
		static final int 			MIDRIGHT							= 10,
							MIDLEFT								= 2,
							MIDCENTRE							= 3,
							TOPCENTRE							= 1,
							TOPLEFT								= 0,
							TOPRIGHT							= 8,
							BOTTOMRIGHT							= 40,
							BOTTOMCENTRE						= 33,
							BOTTOMLEFT							= 32,
	//HORIZONTAL ALIGNMET
							HXFLIP								= 512,
							HXFLIPABLE							= 8192,
							HMIDRIGHT							= 10,
							HMIDLEFT							= 2,
							HMIDCENTRE							= 3,
							HTOPCENTRE							= 1,
							HTOPLEFT							= 0,
							HTOPRIGHT							= 8,
							HBOTTOMRIGHT						= 40,
							HBOTTOMCENTRE						= 33,
							HBOTTOMLEFT							= 32;
	
//IMAGES
		static final int 		GFX_LOGO 							= 0;
	
	//EFFECTS
	static final int		LOGO_TIME				= 33;
	
	
	/**
	 * Unlike the other members these are public and not final, so readers fetch them at run time
	 * rather than having them inlined, and any code may reassign them, changing the index every
	 * later reader sees; they start as 0 to 7 in declaration order.
	 */
	public static int 		I_background = 0,
            					I_card = 1,
            					I_topbar = 2,
            					I_pot = 3,
            					I_instruction = 4,
            					I_categoryselected = 5,
            					I_categorynormal = 6,
            					I_cardtitle = 7;
	
	/**
	 * Shares its name with imagelabels.FILE_SIZE_OF_I, which holds 371367. The two are separate
	 * fields, so the value read depends on which type the name is resolved through, and a subclass
	 * of gendefs that also implements imagelabels gets an ambiguity compile error if it uses the
	 * bare name.
	 */
	static final int FILE_SIZE_OF_I = 0;
}
