/*
 * Defines integer ids for the game's text strings as interface constants, so any class
 * implementing or naming Ilanguage can refer to a string by number. The TXT_ ids run from 0 to 47
 * and the str_ ids fill 48 to 119, together covering 0 to 119 with no gaps or repeats, and
 * babble_num_strings holds that total.
 */
package c2ma.android.toptrumps007.hvga.Ads;

/*
*  Text strings
*/


public interface Ilanguage {

    // Text definitions
    static final int TXT_LANGUAGE = 0;
    /**
     * TXT_ ids are consecutive from TXT_LANGUAGE (0); inserting one means renumbering the rest and
     * every str_ id above them.
     */
    static final int TXT_SELECT = 1;
    static final int TXT_EXIT = 2;
    static final int TXT_BACK = 3;
    static final int TXT_CONTINUE = 4;
    static final int TXT_BUY = 5;
    static final int TXT_NO = 6;
    static final int TXT_YES = 7;
    static final int TXT_PAUSE = 8;
    static final int TXT_MOVE = 9;
    static final int TXT_SKIP = 10;
    static final int TXT_LOADING = 11;
    static final int TXT_GAMESUSPENDED = 12;
    static final int TXT_GAMESUSPENDED_TOUCH = 13;
    static final int TXT_DEMO = 14;
    static final int TXT_MAIN_MENU = 15;
    static final int TXT_INSTANT_PLAY = 16;
    static final int TXT_OPTIONS = 17;
    static final int TXT_HELP = 18;
    static final int TXT_QUIT_MENU = 19;
    static final int TXT_ABOUT = 20;
    static final int TXT_BUYMORE = 21;
    static final int TXT_BUYGAME = 22;
    static final int TXT_EXIT_GAME = 23;
    static final int TXT_ENABLE_SOUND = 24;
    static final int TXT_SOUND_M_OFF = 25;
    static final int TXT_SOUND_M_FX = 26;
    static final int TXT_SOUND_M_FULL = 27;
    static final int TXT_SOUND_S_OFF = 28;
    static final int TXT_SOUND_S_ON = 29;
    static final int TXT_CONFIRMEXIT = 30;
    static final int TXT_ARE_YOU_SURE = 31;
    static final int TXT_CON_BUYMORE = 32;
    static final int TXT_DEMO_MESSAGE = 33;
    static final int TXT_DEMO_MESSAGE2 = 34;
    static final int TXT_ABOUT_TEXT = 35;
    static final int TXT_CREDITS_TEXT = 36;
    static final int TXT_ABOUT_URL = 37;

    /**
     * TXT_RESET resumes the sequence at 38 right after TXT_ABOUT_URL; the block ends at
     * TXT_GIVE_UP (47).
     */
    static final int TXT_RESET = 38;
    static final int TXT_HELP_CONTROLS = 39;//    The Controls
    static final int TXT_HELP_MENUMODES = 40;//   Menu Modes
    static final int TXT_HTITLE_4 = 41;//      Play Over Wi-fi
    static final int TXT_HELP_2_MORE = 42;
    static final int TXT_HELP_2_FULL = 43;
    static final int TXT_HELP_2_END = 44;
    static final int TXT_HELP_4 = 45;
    static final int TXT_WIN_1 = 46;
    static final int TXT_GIVE_UP = 47;

    /**
     * Though written without final, fields of an interface are implicitly public, static and
     * final, so these ids cannot be reassigned; they are listed out of numeric order, starting
     * from 48.
     */
    static int strAreYouSure = 57;
    static int str_launchServer = 58;
    static int str_launchClient = 59;
    static int str_helpMenuModes_single = 55;
    static int str_helpMenuModesConnectedPlay = 56;
    static int str_helpMenuModes_client = 54;
    static int str_helpMenuModes_host = 53;
    static int str_ifAvailable = 52;
    static int str_helpTouchControls = 51;
    static int str_helpControls = 50;
    static int str_helpTournament = 49;
    static int str_helpClassic = 48;
    static int str_searchComplete = 60;
    static int str_busy = 61;
    static int str_waiting = 62;
    static int str_searching = 63;
    static int str_btTryAgain = 65;
    static int str_btError = 64;
    static int str_classic = 67;
    static int str_singlePlayer = 66;
    static int str_tournament = 68;
    static int str_selectCategory = 69;
    static int str_instrHeadToHead = 76;
    static int str_instrHiLo = 80;
    static int str_info = 84;
    static int str_stats = 83;
    static int str_pot = 82;
    static int str_cards = 81;
    static int str_instrLuckyDip = 79;
    static int str_instrShootOut = 78;
    static int str_instrStealAPeg = 77;
    static int str_wrong = 86;
    static int str_instrWinTwoPegs = 87;
    static int str_correct = 85;
    static int str_yourTurn = 88;
    static int str_opponentPlays = 89;
    static int str_youWin = 90;
    static int str_youLose = 91;
    static int str_draw = 92;
    static int str_newRound = 96;
    static int str_roundOver = 97;
    static int str_opponentPlaying = 98;
    static int str_waitingForResult = 99;
    static int str_youSelected = 100;
    static int str_higherLower = 101;
    static int str_higher = 102;
    static int str_lower = 103;
    static int str_won0Pegs = 104;
    static int str_won1Peg = 105;
    static int str_won2Pegs = 106;
    static int str_noPegsToSteal = 107;
    static int str_onePegStolen = 108;
    static int str_feelingLucky = 109;
    static int str_you = 112;
    static int str_opponent = 113;
    static int str_youPlayed = 114;
    static int str_opponentPlayed = 115;
    static int str_youWon = 116;
    static int str_opponentWon = 117;
    static int str_results = 118;
    static int str_noName = 119;
    /**
     * 120 is one more than the highest id, str_noName (119), and so equals the count of ids 0 to
     * 119.
     */
    static int babble_num_strings = 120;
    static int str_newGameStarting = 95;
    static int str_selectingGame = 94;
    static int str_playAgain = 93;
    static int str_player1 = 110;

    static int str_player2 = 111;
    /**
     * The public modifier on these six adds nothing, since interface fields are public anyway;
     * together they take ids 70 to 75.
     */
    public static int str_stealAPeg = 71;
    public static int str_headToHead = 70;
    public static int str_shootOut = 72;
    public static int str_luckyDip = 73;
    public static int str_hiLo = 74;
    public static int str_winTwoPegs = 75;

}
