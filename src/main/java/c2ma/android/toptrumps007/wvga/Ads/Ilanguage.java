/*
 * Declares integer ids for 120 strings, numbered 0 to 119 with no gaps or repeats, so that each id
 * can index a table of babble_num_strings entries.
 */
package c2ma.android.toptrumps007.wvga.Ads;

public interface Ilanguage
{
	/**
	 * Ids 0 to 47 use the TXT_ prefix and cover shared menu, sound, help and about text.
	 */
	static final int TXT_LANGUAGE 						= 0;
	static final int TXT_SELECT 						= 1;
	static final int TXT_EXIT 							= 2;
	static final int TXT_BACK 							= 3;
	static final int TXT_CONTINUE 						= 4;
	static final int TXT_BUY 							= 5;
	static final int TXT_NO 							= 6;
	static final int TXT_YES 							= 7;
	static final int TXT_PAUSE 							= 8;
	static final int TXT_MOVE 							= 9;
	static final int TXT_SKIP 							= 10;
	static final int TXT_LOADING 						= 11;
	static final int TXT_GAMESUSPENDED 					= 12;
	static final int TXT_GAMESUSPENDED_TOUCH 			= 13;
	static final int TXT_DEMO 							= 14;
	static final int TXT_MAIN_MENU 						= 15;
	static final int TXT_INSTANT_PLAY 					= 16;
	static final int TXT_OPTIONS 						= 17;
	static final int TXT_HELP 							= 18;
	static final int TXT_QUIT_MENU 						= 19;
	static final int TXT_ABOUT 							= 20;
	static final int TXT_BUYMORE 						= 21;
	static final int TXT_BUYGAME 						= 22;
	static final int TXT_EXIT_GAME 						= 23;
	static final int TXT_ENABLE_SOUND 					= 24;
	/**
	 * TXT_SOUND_M_* and TXT_SOUND_S_* are two separate label sets, numbered 25 to 27 and 28 to 29.
	 */
	static final int TXT_SOUND_M_OFF 					= 25;
	static final int TXT_SOUND_M_FX 					= 26;
	static final int TXT_SOUND_M_FULL 					= 27;
	static final int TXT_SOUND_S_OFF 					= 28;
	static final int TXT_SOUND_S_ON 					= 29;
	static final int TXT_CONFIRMEXIT 					= 30;	
	static final int TXT_ARE_YOU_SURE 					= 31;
	static final int TXT_CON_BUYMORE 					= 32;		
	static final int TXT_DEMO_MESSAGE 					= 33;
	static final int TXT_DEMO_MESSAGE2 					= 34;
	static final int TXT_ABOUT_TEXT 					= 35;
	static final int TXT_CREDITS_TEXT 					= 36;
	static final int TXT_ABOUT_URL 						= 37;
	static final int TXT_RESET 							= 38;
	static final int TXT_HELP_CONTROLS 					= 39;
	static final int TXT_HELP_MENUMODES 				= 40;
	static final int TXT_HTITLE_4 						= 41;
	static final int TXT_HELP_2_MORE 					= 42;
	static final int TXT_HELP_2_FULL 					= 43;
	static final int TXT_HELP_2_END 					= 44;
	static final int TXT_HELP_4 						= 45;
	static final int TXT_WIN_1 							= 46;
	static final int TXT_GIVE_UP 						= 47;


	/**
	 * Equals the highest id, 119, plus one. Adding a string means giving it the next free id and
	 * raising this count, or the new id falls outside any table of this size.
	 */
	static final int babble_num_strings 				= 120;


	/**
	 * The str_ ids carry on at 48 directly after TXT_GIVE_UP, so the two groups share one
	 * numbering.
	 */
	static final int str_helpClassic 					= 48;
	static final int str_helpTournament 				= 49;
	static final int str_helpControls 					= 50;
	static final int str_helpTouchControls 				= 51;
	static final int str_ifAvailable 					= 52;
	/**
	 * Three separate menu-mode help entries (host, client, single) plus one for connected play,
	 * with ids 53 to 56.
	 */
	static final int str_helpMenuModes_host 			= 53;
	static final int str_helpMenuModes_client 			= 54;
	static final int str_helpMenuModes_single 			= 55;
	static final int str_helpMenuModesConnectedPlay     = 56;

	/**
	 * strAreYouSure (57) is its own entry, apart from TXT_ARE_YOU_SURE (31).
	 */
	static final int strAreYouSure 						= 57;
	static final int str_launchServer 					= 58;
	static final int str_launchClient 					= 59;
	static final int str_searchComplete 				= 60;
	static final int str_busy 							= 61;
	static final int str_waiting 						= 62;
	static final int str_searching 						= 63;
	static final int str_btError 						= 64;
	static final int str_btTryAgain 					= 65;
	static final int str_singlePlayer 					= 66;
	static final int str_classic 						= 67;
	static final int str_tournament 					= 68;
	static final int str_selectCategory 				= 69;
	/**
	 * Ids 70 to 75 name the game modes, and ids 76 to 80 plus 87 hold their instructions, so the
	 * win-two-pegs instruction is not next to the others.
	 */
	static final int str_headToHead 					= 70;
	static final int str_stealAPeg 						= 71;
	static final int str_shootOut 						= 72;
	static final int str_luckyDip 						= 73;
	static final int str_hiLo 							= 74;
	static final int str_winTwoPegs 					= 75;
	static final int str_instrHeadToHead 				= 76;
	static final int str_instrStealAPeg 				= 77;
	static final int str_instrShootOut 					= 78;
	static final int str_instrLuckyDip 					= 79;
	static final int str_instrHiLo 						= 80;
	static final int str_cards 							= 81;
	static final int str_pot 							= 82;
	static final int str_stats 							= 83;
	static final int str_info 							= 84;
	static final int str_correct 						= 85;
	static final int str_wrong 							= 86;
	static final int str_instrWinTwoPegs 				= 87;
	static final int str_yourTurn 						= 88;
	static final int str_opponentPlays 					= 89;
	static final int str_youWin 						= 90;
	static final int str_youLose 						= 91;
	static final int str_draw 							= 92;
	static final int str_playAgain 						= 93;
	static final int str_selectingGame 					= 94;
	static final int str_newGameStarting 				= 95;
	static final int str_newRound 						= 96;
	static final int str_roundOver 						= 97;
	static final int str_opponentPlaying 				= 98;
	static final int str_waitingForResult 				= 99;
	static final int str_youSelected 					= 100;
	static final int str_higherLower 					= 101;
	static final int str_higher 						= 102;
	static final int str_lower 							= 103;
	/**
	 * Ids 104 to 106 form a run indexed by pegs won, so 104 + n gives the string for n pegs where
	 * n is 0 to 2.
	 */
	static final int str_won0Pegs 						= 104;
	static final int str_won1Peg 						= 105;
	static final int str_won2Pegs 						= 106;
	static final int str_noPegsToSteal 					= 107; 
	static final int str_onePegStolen 					= 108;
	static final int str_feelingLucky 					= 109;

	/**
	 * Player labels 110 and 111 sit just before the you/opponent run, ids 112 to 118.
	 */
	static final int str_player1 						= 110;
	static final int str_player2 						= 111;

	static final int str_you 							= 112;
	static final int str_opponent 						= 113;
	static final int str_youPlayed 						= 114;
	static final int str_opponentPlayed 				= 115;
	static final int str_youWon 						= 116;
	static final int str_opponentWon 					= 117;
	static final int str_results 						= 118;

	/**
	 * The last id; it must stay below babble_num_strings.
	 */
	static final int str_noName 						= 119;

}
