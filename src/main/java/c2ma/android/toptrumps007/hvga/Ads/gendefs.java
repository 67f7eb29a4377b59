/*
 * Holds shared compile-time constants for the game: slot indices into a per-turn result array,
 * player and winner codes, key bitmasks, anchor flags, display and game-state codes, turn types,
 * response codes and index slots for animated UI elements. Nothing here runs; other classes switch
 * or index on these values, so each group must stay consistent with that code. Most groups are
 * built by adding to a base value, so changing a base shifts every member derived from it.
 */
package c2ma.android.toptrumps007.hvga.Ads;

public class gendefs {

    /**
     * Slot indices 0 to 10 into a byte array of LHI_SIZE entries; LHI_SIZE (11) is one past the
     * last slot, so a new slot also needs LHI_SIZE raised to keep the array large enough.
     */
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
    static final byte LHI_SIZE = 11;

    /**
     * PLAYER_0 and PLAYER_1 are 0 and 1, PLAYER_DRAW is the next value, 2, and 126 marks a winner
     * that has not been set; all fit in a signed byte.
     */
    static final byte PLAYER_0 = 0;
    static final byte PLAYER_1 = PLAYER_0 + 1;
    static final byte PLAYER_DRAW = PLAYER_1 + 1;
    static final byte PLAYER_WINNER_UNIITIALISED = 126;
    

    static final byte MINIGAME_OVER_FALSE = 0;
    static final byte MINIGAME_OVER_TRUE = MINIGAME_OVER_FALSE + 1;

    /**
     * 127 is the largest byte value and differs from every player code above (0, 1, 2 and 126), so
     * a check for it cannot match a real winner.
     */
    static final byte LHI_GameOver_NoWinner = 127;

    static final byte TOP_CARD_INDEX = 0;

    /**
     * Also 127; as an end marker for a card list, no real card index may take this value.
     */
    static final byte CARDS_LIST_TERMINATOR = 127;

    /**
     * Holds 0 here, while imagelabels declares a different value under the same name, so a
     * reference needs the class name to say which one it means.
     */
    static final int FILE_SIZE_OF_I = 0;

    static final int TXT_TOP_TRUMPS = 0;
    static final int TXT_COPYR_C2M = 1;


    /**
     * Image slots counted up from 0, from I_background at 0 to I_cardtitle at 7. Unlike the rest
     * of the class these are public and not final, so other code can reassign them and they are
     * not compile-time constants.
     */
    static public int I_background = 0;
    static public int I_card = I_background + 1;
    static public int I_topbar = I_card + 1;
    static public int I_pot = I_topbar + 1;
    static public int I_instruction = I_pot + 1;
    static public int I_categoryselected = I_instruction + 1;
    static public int I_categorynormal = I_categoryselected + 1;
    static public int I_cardtitle = I_categorynormal + 1;
    
    static final int RESPONSE_DATA_LEN = 8;
    
    /**
     * Each key owns one bit, so one int can hold several pressed keys and be tested with a bitwise
     * AND; bit 0x800 is not used by any key.
     */
    static final int GKEY_LEFT =          0x00000001;
    static final int GKEY_RIGHT =         0x00000002;
    static final int GKEY_UP =            0x00000004;
    static final int GKEY_DOWN =          0x00000008;

    static final int GKEY_FIRE =          0x00000010;
    static final int GKEY_A =             0x00000020;
    static final int GKEY_B =             0x00000040;
     
    static final int GKEY_C =             0x00000080;

    static final int GKEY_D =             0x00000100;
    static final int GKEY_SOFT1 =         0x00000200;

    static final int GKEY_SOFT2 =         0x00000400;
    /**
     * GKEY_BACK has the same bit as GKEY_SOFT2, so any mask test that matches one also matches the
     * other.
     */
    static final int GKEY_BACK =          0x00000400;

    static final int GKEY_0 =             0x00001000;
    static final int GKEY_1 =             0x00002000;
    static final int GKEY_2 =             0x00004000;
    static final int GKEY_3 =             0x00008000;
    static final int GKEY_4 =             0x00010000;
    static final int GKEY_5 =             0x00020000;
    static final int GKEY_6 =             0x00040000;
    static final int GKEY_7 =             0x00080000;
    static final int GKEY_8 =             0x00100000;
    static final int GKEY_9 =             0x00200000;

    static final int GKEY_GAMEACTION_D =  0x00400000;
    static final int GKEY_GAMEACTION_C =  0x00800000;

    static final int GKEY_DOUBLETAP =     0x01000000;
    static final int GKEY_CLEAR =         0x02000000;

    static final int GKEY_TOUCH =        0x04000000;
    static final int GKEY_QWERTY =       0x08000000;

    /**
     * Combined masks are sums of distinct single bits, so + gives the same result as |; for
     * example GKEY_USE is 0x10 + 0x20000 = 0x20010, and (keys & GKEY_USE) != 0 holds for fire or
     * 5. Adding a bit already in a sum would carry into another bit instead.
     */
    static final int GKEY_USE =          GKEY_FIRE + GKEY_5;
    static final int GKEY_SELECT =       GKEY_FIRE + GKEY_5 + GKEY_SOFT1;

    static final int GKEY_SELECT_NO5 =   GKEY_SOFT1 + GKEY_FIRE;

    static final int GKEY_DIRKEY =       GKEY_LEFT + GKEY_RIGHT + GKEY_UP + GKEY_DOWN;
    static final int GKEY_DIR_UP =       GKEY_UP + GKEY_2;
    static final int GKEY_DIR_LEFT =     GKEY_LEFT + GKEY_4;
    static final int GKEY_DIR_RIGHT =    GKEY_RIGHT + GKEY_6;
    static final int GKEY_DIR_DOWN =     GKEY_DOWN + GKEY_8;

    /**
     * GKEY_ANY_DIR adds digits 2, 4, 6 and 8 to the four direction bits; GKEY_MOREDIRKEYS adds
     * every digit from 1 to 9 except 5, and the touch bit.
     */
    static final int GKEY_ANY_DIR = GKEY_DIRKEY + GKEY_2 + GKEY_4 + GKEY_6 + GKEY_8;
    /**
     * Includes GKEY_SOFT2, and so also the bit of GKEY_BACK.
     */
    static final int GKEY_ANYKEY = GKEY_FIRE + GKEY_SOFT1 + GKEY_SOFT2 + GKEY_5;
    static final int GKEY_MOREDIRKEYS = GKEY_DIRKEY + GKEY_1 + GKEY_2 + GKEY_3 + GKEY_4 + GKEY_6 + GKEY_7 + GKEY_8 + GKEY_9 + GKEY_TOUCH;

    static final int GKEY_NUMBER = GKEY_0 + GKEY_1 + GKEY_2 + GKEY_3 + GKEY_4 + GKEY_5 + GKEY_6 + GKEY_7 + GKEY_8 + GKEY_9;



    
    /**
     * Single bits 0x200 and 0x2000, which do not overlap the bits used by the anchor values below
     * (1, 2, 8 and 32).
     */
    static final int HXFLIP =      0x200;
    static final int HXFLIPABLE =  0x2000;
    
    static final int RTDEPACK =    0;

    /**
     * Anchors add a horizontal part (0, 1 or 8) to a vertical part (0, 2 or 32); for example
     * HMIDRIGHT is 2 + 8 = 10 and HBOTTOMCENTRE is 32 + 1 = 33.
     */
    static final int HTOPLEFT =    0;
    static final int HTOPCENTRE =  HTOPLEFT + 1;
    static final int HTOPRIGHT =   HTOPLEFT + 8;

    static final int HMIDLEFT =    HTOPLEFT + 2;
    static final int HMIDCENTRE =  HMIDLEFT + 1;
    static final int HMIDRIGHT =   HMIDLEFT + 8;

    static final int HBOTTOMLEFT =   HTOPLEFT + 32;
    static final int HBOTTOMCENTRE = HBOTTOMLEFT + 1;
    static final int HBOTTOMRIGHT =  HBOTTOMLEFT + 8;
    
    /**
     * Some display codes share values: DISPLAY_LOGO equals DISPLAY_NOT_READY (0), DISPLAY_SPLASH1
     * equals DISPLAY_WAIT_FOR_START (1) and DISPLAY_SPLASH2 equals DISPLAY_PLAYER_INPUT (2). A
     * switch on a display code can therefore carry only one label from each pair, since Java
     * rejects duplicate case constants.
     */
    static final int DISPLAY_NOT_READY =                     0;
    static final int DISPLAY_LOGO =                          DISPLAY_NOT_READY;
    static final int DISPLAY_SPLASH1 =                       DISPLAY_NOT_READY + 1;
    static final int DISPLAY_SPLASH2 =                       DISPLAY_NOT_READY + 2;
    static final int DISPLAY_WAIT_FOR_START =                DISPLAY_NOT_READY + 1;
    static final int DISPLAY_PLAYER_INPUT =                  DISPLAY_NOT_READY + 2;
    static final int DISPLAY_WAIT_FOR_OPPONENT =             DISPLAY_NOT_READY + 3;
    static final int DISPLAY_WAIT_FOR_RESULT =               DISPLAY_NOT_READY + 4;
    static final int DISPLAY_CLASSIC_ROUND_RESULT =          DISPLAY_NOT_READY + 5;
    static final int DISPLAY_NEW_CLASSIC_ROUND =             DISPLAY_NOT_READY + 6;
    static final int DISPLAY_GAME_OVER =                     DISPLAY_NOT_READY + 7;
    static final int DISPLAY_TOURNAMENT_RESULT =             DISPLAY_NOT_READY + 8;
    static final int DISPLAY_PEGBOARDS =                     DISPLAY_NOT_READY + 9;
    static final int DISPLAY_SPINNER_SELECT =                DISPLAY_NOT_READY + 10;
    static final int DISPLAY_TOURNAMENT_PLAY =               DISPLAY_NOT_READY + 11;
    static final int DISPLAY_MINIGAME_RESULT =               DISPLAY_NOT_READY + 12;
    
    /**
     * Same values as the H-prefixed anchors above.
     */
    static final int TOPLEFT =    0;
    static final int TOPCENTRE =  TOPLEFT + 1;
    static final int TOPRIGHT =   TOPLEFT + 8;

    static final int MIDLEFT =    TOPLEFT + 2;
    static final int MIDCENTRE =  MIDLEFT + 1;
    static final int MIDRIGHT =   MIDLEFT + 8;

    static final int BOTTOMLEFT =    TOPLEFT + 32;
    static final int BOTTOMCENTRE =  BOTTOMLEFT + 1;
    static final int BOTTOMRIGHT =   BOTTOMLEFT + 8;
    
    static final int LOGO_TIME =                     1 * 33;

    static final int GFX_LOGO =                      0;

    /**
     * Modes start at 1, so 0 matches no mode.
     */
    static final int GAME_MODE_CLASSIC =             1;
    static final int GAME_MODE_TOURNAMENT =          GAME_MODE_CLASSIC + 1;

    /**
     * Classic states use 1 to 6 with 4 left free, tournament control states use 10 to 14, and each
     * tournament sub-game takes a round-start and play pair at 20, 30, 40, 50, 60 and 70.
     * GS_GAME_FINISHED (255) lies above all of them.
     */
    static final int GS_NULL =                       0;
    static final int GS_CLASSIC_START =              GS_NULL + 1;
    static final int GS_CLASSIC_ROUND_START =        GS_NULL + 2;
    static final int GS_CLASSIC_PLAY =               GS_NULL + 3;
    static final int GS_CLASSIC_GAMEOVER_INIT =      GS_NULL + 5;
    static final int GS_CLASSIC_GAMEOVER =           GS_NULL + 6;

    static final int GS_T_START =                    GS_NULL + 10;
    static final int GS_T_GAMEOVER_INIT =            GS_T_START + 1;
    static final int GS_T_ROUND_OVER =               GS_T_START + 2;
    static final int GS_T_ROUND_DRAW =               GS_T_START + 3;
    static final int GS_T_GAMEOVER =                 GS_T_START + 4;

    static final int GS_T_HI_LO_ROUND_START =        GS_NULL + 40;
    static final int GS_T_HI_LO_PLAY =               GS_T_HI_LO_ROUND_START + 1;

    static final int GS_T_HEAD_TO_HEAD_ROUND_START =    GS_NULL + 20;
    static final int GS_T_HEAD_TO_HEAD_PLAY =           GS_T_HEAD_TO_HEAD_ROUND_START + 1;

    static final int GS_T_STEAL_PEG_ROUND_START =    GS_NULL + 50;
    static final int GS_T_STEAL_PEG_PLAY =           GS_T_STEAL_PEG_ROUND_START + 1;

    static final int GS_T_SHOOT_OUT_ROUND_START =    GS_NULL + 30;
    static final int GS_T_SHOOT_OUT_PLAY =           GS_T_SHOOT_OUT_ROUND_START + 1;

    static final int GS_T_WIN_PEGS_ROUND_START =     GS_NULL + 60;
    static final int GS_T_WIN_PEGS_PLAY =            GS_T_WIN_PEGS_ROUND_START + 1;

    static final int GS_T_LUCKY_DIP_ROUND_START =    GS_NULL + 70;
    static final int GS_T_LUCKY_DIP_PLAY =           GS_T_LUCKY_DIP_ROUND_START + 1;


    /**
     * Each tournament sub-game has _T, _NT and _GAMEOVER turn types at x1, x2 and x3, with a tens
     * digit one below that of its GS_ pair; for example head-to-head is 11 to 13 here but 20 and
     * 21 as game states, and lucky dip is 61 to 63 against 70 and 71.
     */
    static final int TurnType_Null =                 0;
    static final int TurnType_Classic_T =            1;
    static final int TurnType_Classic_NT =           2;
    static final int TurnType_Classic_GAMEOVER =     3;
    static final int TurnType_Tournament_GAMEOVER =     7;

    /**
     * Codes 0 and 1 for the two hi-lo choices; they share values with other groups, so they only
     * make sense where a hi-lo choice is expected.
     */
    static final int HILO_HIGHER =                   0;
    static final int HILO_LOWER =                    1;

    static final int TurnType_T_HEAD_2_HEAD_T =             11;
    static final int TurnType_T_HEAD_2_HEAD_NT =            12;
    static final int TurnType_T_HEAD_2_HEAD_GAMEOVER =      13;

    static final int TurnType_T_STEAL_PEG_T =        41;
    static final int TurnType_T_STEAL_PEG_NT =       42;
    static final int TurnType_T_STEAL_PEG_GAMEOVER = 43;

    static final int TurnType_T_WIN_PEGS_T =         51;
    static final int TurnType_T_WIN_PEGS_NT =        52;
    static final int TurnType_T_WIN_PEGS_GAMEOVER =  53;

    static final int TurnType_T_HI_LO_T =            31;
    static final int TurnType_T_HI_LO_NT =           32;
    static final int TurnType_T_HI_LO_GAMEOVER =     33;

    static final int TurnType_T_SHOOT_OUT_T =        21;
    static final int TurnType_T_SHOOT_OUT_NT =       22;
    static final int TurnType_T_SHOOT_OUT_GAMEOVER = 23;

    static final int TurnType_T_LUCKY_DIP_T =        61;
    static final int TurnType_T_LUCKY_DIP_NT =       62;
    static final int TurnType_T_LUCKY_DIP_GAMEOVER = 63;

    static final int TurnType_WAITING_FOR_SERVER =   120;

    static final int GS_GAME_FINISHED =    255;

    /**
     * Two clients, matching the player codes 0 and 1.
     */
    static final int MAX_NUM_CLIENTS =     2;

    // Responses
    static final byte R_PlayerID =          0;
    /**
     * Response codes count up from R_PlayerID at 0 to R_PlayAgain at 3, and all fit in a byte.
     */
    static final byte R_CategorySelected =  R_PlayerID + 1;
    static final byte R_HiLoResult =        R_PlayerID + 2;
    static final byte R_PlayAgain =         R_PlayerID + 3;

    // T_HI_LO
    static final int T_HI_LO_SELECT =            10;
    /**
     * Hi-lo steps run from 10 to 16, each choose step followed by its _RESULT step one higher.
     */
    static final int T_HI_LO_SELECT_RESULT =     11;
    static final int T_HI_LO_CHOOSE_A =          12;
    static final int T_HI_LO_CHOOSE_A_RESULT =   13;
    static final int T_HI_LO_CHOOSE_B =          14;
    static final int T_HI_LO_CHOOSE_B_RESULT =   15;
    static final int T_HI_LO_FINISH =            16;



    /**
     * Upper bound on UI slots; the UI_ indices below reach 15 at most, so all stay under 16.
     */
    static final int MAX_NUM_UI_POS_LIST =   16;
    
    
    /**
     * Motion type codes 0 to 2.
     */
    static final int UI_TYPE_SMOOTH_TO = 0;
    static final int UI_TYPE_SMASH_TO =  1;
    static final int UI_TYPE_ACCEL =     2;
        
    /**
     * Field offsets inside one UI slot: UI_X to UI_AY make four x/y pairs at 0 to 7, followed by
     * UI_COUNT, UI_MAX_COUNT and UI_TYPE. UI_LAST_INDEX (11) is one past UI_TYPE.
     */
    static final int UI_X = 0;
    static final int UI_Y = 1;
    static final int UI_TX = 2;
    static final int UI_TY = 3;
    static final int UI_VX = 4;
    static final int UI_VY = 5;
    static final int UI_AX = 6;
    static final int UI_AY = 7;
    static final int UI_COUNT = 8;
    static final int UI_MAX_COUNT = 9;
    static final int UI_TYPE = 10;


    static final int UI_LAST_INDEX = 11;

    


    // UI Index
    static final int UI_CARD = 0;
    /**
     * Chained from UI_CARD at 0, these reach UI_SPINNER at 9, with UI_CATEGORY_SELECTED_A at 6 and
     * UI_MIDSCREEN_MSG at 8.
     */
    static final int UI_CARD_OPP = UI_CARD + 1;
    static final int UI_P_STAT_BOX = UI_CARD_OPP + 1;
    static final int UI_ALERT_A = UI_P_STAT_BOX + 1;
    static final int UI_ALERT_B = UI_ALERT_A + 1;
    static final int UI_ALERT_C = UI_ALERT_B + 1;
    

    static final int UI_CATEGORY_SELECTED_A = UI_ALERT_C + 1;
    static final int UI_CATEGORY_SELECTED_B = UI_CATEGORY_SELECTED_A + 1;
    static final int UI_MIDSCREEN_MSG = UI_CATEGORY_SELECTED_B + 1;
    static final int UI_SPINNER = UI_MIDSCREEN_MSG + 1;

    // UI for T_HI_LO
    static final int UI_HILO_HI          = 13;
    /**
     * Set directly to 13 and 14 rather than chained from the slots above.
     */
    static final int UI_HILO_LO          = UI_HILO_HI + 1;

    // UI for Pegboards
    static final int UI_PEGBOARD_L =        10;
    /**
     * Pegboard slots are 10, 11 and 12, between UI_SPINNER (9) and UI_HILO_HI (13), so every slot
     * from 0 to 15 has exactly one name.
     */
    static final int UI_PEGBOARD_H =        UI_PEGBOARD_L + 1;
    static final int UI_PEG =               UI_PEGBOARD_H + 1;


    /**
     * 15, one past UI_HILO_LO; the highest slot, and still below MAX_NUM_UI_POS_LIST (16).
     */
    static final int UI_ROUND_RESULT =                UI_HILO_LO + 1;
    
}
