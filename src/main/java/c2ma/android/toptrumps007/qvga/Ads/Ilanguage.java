/*
 * Declares only integer id constants, 0 to 119, for the game's text entries, so a class that
 * implements the interface can use the names unqualified. The TXT_ ids are numbered in declaration
 * order. The str_ groups are not: their values interleave across both groups, and the order of the
 * declarations says nothing about their values.
 */
package c2ma.android.toptrumps007.qvga.Ads;

public interface Ilanguage
{
	/**
	 * The TXT_ ids run without gaps from 0 to 47, so the str_ ids start at 48.
	 */
	public static final int TXT_LANGUAGE = 0;
	public static final int TXT_SELECT = 1;
	public static final int TXT_EXIT = 2;
	public static final int TXT_BACK = 3;
	public static final int TXT_CONTINUE = 4;
	public static final int TXT_BUY = 5;
	public static final int TXT_NO = 6;
	public static final int TXT_YES = 7;
	public static final int TXT_PAUSE = 8;
	public static final int TXT_MOVE = 9;
	public static final int TXT_SKIP = 10;
	public static final int TXT_LOADING = 11;
	public static final int TXT_GAMESUSPENDED = 12;
	public static final int TXT_GAMESUSPENDED_TOUCH = 13;
	public static final int TXT_DEMO = 14;
	public static final int TXT_MAIN_MENU = 15;
	public static final int TXT_INSTANT_PLAY = 16;
	public static final int TXT_OPTIONS = 17;
	public static final int TXT_HELP = 18;
	public static final int TXT_QUIT_MENU = 19;
	public static final int TXT_ABOUT = 20;

	/**
	 * Purchase, exit and sound-setting ids continue the same run; none of the values are reused.
	 */
	public static final int TXT_BUYMORE = 21;
	public static final int TXT_BUYGAME = 22;
	public static final int TXT_EXIT_GAME = 23;
	public static final int TXT_ENABLE_SOUND = 24;
	public static final int TXT_SOUND_M_OFF = 25;
	public static final int TXT_SOUND_M_FX = 26;
	public static final int TXT_SOUND_M_FULL = 27;
	public static final int TXT_SOUND_S_OFF = 28;
	public static final int TXT_SOUND_S_ON = 29;
	public static final int TXT_CONFIRMEXIT = 30;

	/**
	 * Confirmation and demo-message ids follow straight on.
	 */
	public static final int TXT_ARE_YOU_SURE = 31;
	public static final int TXT_CON_BUYMORE = 32;
	public static final int TXT_DEMO_MESSAGE = 33;
	public static final int TXT_DEMO_MESSAGE2 = 34;

	/**
	 * About, credits and reset ids continue the run, so inserting one here would shift every later
	 * TXT_ value.
	 */
	public static final int TXT_ABOUT_TEXT = 35;
	public static final int TXT_CREDITS_TEXT = 36;
	public static final int TXT_ABOUT_URL = 37;
	public static final int TXT_RESET = 38;

	/**
	 * Help-page ids close the TXT_ run at 47.
	 */
	public static final int TXT_HELP_CONTROLS = 39;
	public static final int TXT_HELP_MENUMODES = 40;
	public static final int TXT_HTITLE_4 = 41;
	public static final int TXT_HELP_2_MORE = 42;
	public static final int TXT_HELP_2_FULL = 43;
	public static final int TXT_HELP_2_END = 44;
	public static final int TXT_HELP_4 = 45;
	public static final int TXT_WIN_1 = 46;
	public static final int TXT_GIVE_UP = 47;


//0 misc
	public static final int	str_helpClassic = 48,
					str_helpTournament = 49,
					str_helpControls = 50,
					str_helpTouchControls = 51,
					str_ifAvailable = 52,
					str_helpMenuModes_host = 53,
					str_helpMenuModes_client = 54,
					str_helpMenuModes_single = 55,
					str_helpMenuModesConnectedPlay = 56,
					strAreYouSure = 57,
					str_launchServer = 58,
					str_launchClient = 59,
					str_searchComplete = 60,
					str_busy = 61,
					str_waiting = 62,
					str_searching = 63,
					str_btError = 64,
					str_btTryAgain = 65,
					str_singlePlayer = 66,
					str_classic = 67,
					str_tournament = 68,
					str_selectCategory = 69,
					str_headToHead = 70,
					str_stealAPeg = 71,
					str_shootOut = 72,
					str_luckyDip = 73,
					str_hiLo = 74,
					str_winTwoPegs = 75,
					str_instrHeadToHead = 76,
					str_instrStealAPeg = 77,
					str_instrShootOut = 78,
					str_instrLuckyDip = 79,
					str_instrHiLo = 80,
					str_instrWinTwoPegs = 87;


//1 messages
	public static final int	str_pot = 82,
					str_stats = 83,
					str_info = 84,
					str_correct = 85,
					str_wrong = 86,
					str_draw = 92,
					str_playAgain = 93,
					str_selectingGame = 94,
					str_newGameStarting = 95,
					str_newRound = 96,
					str_noPegsToSteal = 107,
					str_onePegStolen  = 108,
					str_youSelected  = 100,
					str_yourTurn  = 88,
					str_opponentPlays = 89,
					str_youWin = 90,
					str_youLose = 91,
					str_higherLower = 101,
					str_higher = 102,
					str_lower = 103,
					str_won0Pegs  = 104,
					str_won1Peg  = 105,
					str_won2Pegs = 106,
					str_feelingLucky  = 109,
					str_player1 = 110,
					str_player2 = 111,
					str_you = 112,
					str_opponent = 113,
					str_roundOver = 97,
					str_opponentPlaying = 98,
					str_waitingForResult = 99,
					str_results = 118,
					str_youWon = 116,
					str_opponentWon = 117,
					str_youPlayed = 114,
					str_opponentPlayed = 115,
					str_noName = 119,
					str_cards  = 81;





	/**
	 * Each value from 0 to 119 is used exactly once across the TXT_ and str_ constants, including
	 * out-of-place values such as str_cards = 81 and str_instrWinTwoPegs = 87. So 120 is both the
	 * number of ids and one past the highest.
	 */
	public static final int	babble_num_strings = 120;

}
