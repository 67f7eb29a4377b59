/*
 * Integer ids for each on-screen text string, from menu and softkey labels to help pages and game
 * result messages. As interface fields they are public, static and final, and a class implementing
 * the interface can use them unqualified. The values run without gaps or duplicates from 0 to 119,
 * so a string table indexed by them holds 120 entries.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

public interface Ilanguage
{
    // Defines for locations of Language text strings
    int TXT_LANGUAGE = 0;
    int TXT_SELECT = 1;
    int TXT_EXIT = 2;
    int TXT_BACK = 3;
    int TXT_CONTINUE = 4;
    int TXT_BUY = 5;
    int TXT_NO = 6;
    int TXT_YES = 7;
    int TXT_PAUSE = 8;
    int TXT_MOVE = 9;
    int TXT_SKIP = 10;
    int TXT_LOADING = 11;
    int TXT_GAMESUSPENDED = 12;
    int TXT_GAMESUSPENDED_TOUCH = 13;
    int TXT_DEMO = 14;

    // main menu options
    int TXT_MAIN_MENU = 15;
    int TXT_INSTANT_PLAY = 16;
    int TXT_OPTIONS = 17;
    int TXT_HELP = 18;
    int TXT_QUIT_MENU = 19;
    int TXT_ABOUT = 20;
    int TXT_BUYMORE = 21;
    int TXT_BUYGAME = 22;
    int TXT_EXIT_GAME = 23;
    int TXT_ENABLE_SOUND = 24;

    // options menu possibilities
    int TXT_SOUND_M_OFF = 25;
    int TXT_SOUND_M_FX = 26;
    int TXT_SOUND_M_FULL = 27;
    int TXT_SOUND_S_OFF = 28;
    int TXT_SOUND_S_ON = 29;

    // Exiting
    int TXT_CONFIRMEXIT = 30;
    int TXT_ARE_YOU_SURE = 31;

    int TXT_CON_BUYMORE = 32;
    int TXT_DEMO_MESSAGE = 33;
    int TXT_DEMO_MESSAGE2 = 34;
    // About texts
    int TXT_ABOUT_TEXT = 35;
    int TXT_CREDITS_TEXT = 36;
    int TXT_ABOUT_URL = 37;
    int TXT_RESET = 38;
    // Help Text
    int TXT_HELP_CONTROLS = 39;
    int TXT_HELP_MENUMODES = 40;

    int TXT_HTITLE_4 = 41;
    int TXT_HELP_2_MORE = 42;
    int TXT_HELP_2_FULL = 43;
    int TXT_HELP_2_END = 44;
    int TXT_HELP_4 = 45;

    int TXT_WIN_1 = 46;

    int TXT_GIVE_UP = 47;
    /**
     * The str_ names continue the same numbering from TXT_GIVE_UP, so both prefixes index one
     * table.
     */
    int str_helpClassic = 48;
    int str_helpTournament = 49;
    int str_helpControls = 50;
    int str_helpTouchControls = 51;
    int str_ifAvailable = 52;
    int str_helpMenuModes_host = 53;
    int str_helpMenuModes_client = 54;
    int str_helpMenuModes_single = 55;
    int str_helpMenuModesConnectedPlay = 56;

    /**
     * Equals one more than the highest id, 119, so it can size a table indexed by every constant
     * here; adding a string means raising this count too.
     */
    int babble_num_strings = 120;

    /**
     * Declared after the count but numbered 57, between str_helpMenuModesConnectedPlay and
     * str_launchServer.
     */
    int strAreYouSure = 57;

    int str_launchServer = 58;
    int str_launchClient = 59;
    int str_searchComplete = 60;
    int str_busy = 61;
    int str_waiting = 62;
    int str_searching = 63;
    int str_btError = 64;
    int str_btTryAgain = 65;
    int str_singlePlayer = 66;
    int str_classic = 67;
    int str_tournament = 68;
    int str_selectCategory = 69;
    int str_headToHead = 70;
    int str_stealAPeg = 71;
    int str_shootOut = 72;
    int str_luckyDip = 73;
    int str_hiLo = 74;
    int str_winTwoPegs = 75;

    int str_instrHeadToHead = 76;
    int str_instrStealAPeg = 77;
    int str_instrShootOut = 78;
    int str_instrLuckyDip = 79;
    int str_instrHiLo = 80;
    int str_cards = 81;
    int str_pot = 82;
    int str_stats = 83;
    int str_info = 84;
    int str_correct = 85;
    int str_wrong = 86;
    int str_instrWinTwoPegs = 87;
    int str_yourTurn = 88;
    int str_opponentPlays = 89;
    int str_youWin = 90;
    int str_youLose = 91;
    int str_draw = 92;
    int str_playAgain = 93;
    int str_selectingGame = 94;
    int str_newGameStarting = 95;
    int str_newRound = 96;
    int str_roundOver = 97;
    int str_opponentPlaying = 98;
    int str_waitingForResult = 99;
    int str_youSelected = 100;
    int str_higherLower = 101;
    int str_higher = 102;
    int str_lower = 103;
    int str_won0Pegs = 104;
    int str_won1Peg = 105;
    int str_won2Pegs = 106;

    int str_noPegsToSteal = 107;
    int str_onePegStolen = 108;
    int str_feelingLucky = 109;

    int str_player1 = 110;
    int str_player2 = 111;

    int str_you = 112;
    int str_opponent = 113;
    int str_youPlayed = 114;
    int str_opponentPlayed = 115;
    int str_youWon = 116;
    int str_opponentWon = 117;
    int str_results = 118;
    int str_noName = 119;

}
