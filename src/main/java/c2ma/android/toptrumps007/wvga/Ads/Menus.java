/*
 * Builds, runs and draws the front-end menu screens. A screen is either described by a byte
 * program in menuData, which menuSetupData interprets into the parallel vectors vMenuText
 * (rendered text) and vTarget (target id plus flag bits), or assembled directly in menuSetState.
 * calcMenuSpacing then fills vMenuPos with one box per entry, so the three vectors must stay
 * index-aligned. menuInit creates the vectors and picks the first screen. Each frame, menuUpdate
 * runs process and menuDefaultHandler, and menuDraw renders the result. ACTION_ targets make
 * menuSetState perform an action, usually a game-state change, instead of building a screen.
 */
package c2ma.android.toptrumps007.wvga.Ads;

import c2ma.android.UIManager;

import javax.microedition.lcdui.Graphics;

/**
 * All menu state and behaviour live in static members and instances carry nothing, so every caller
 * shares the one menu system.
 */
public class Menus implements Ilanguage {
    /**
     * Action codes share one number range with the MNU_ screen ids, because both reach
     * menuSetState as a target. Its switch performs the action for these values, mostly a
     * game-state change followed by an early return, rather than building a screen.
     */
    static final byte ACTION_CANCEL_SAVE_CALENDAR = 73;
    static final byte ACTION_CANCEL_SAVE_QUICKPLAY = 71;
    static final byte ACTION_CONTINUE = 60;
    static final byte ACTION_EXIT_GAME = 57;
    static final byte ACTION_GAME_RULES = 69;
    static final byte ACTION_LAUNCH_URL = 58;
    static final byte ACTION_LOAD_LANGUAGE = 50;
    static final byte ACTION_PLAY_AGAIN = 56;
    static final byte ACTION_QUIT_MENU = 63;
    static final byte ACTION_REDEAL_CARDS = 61;
    static final byte ACTION_RESTART_CALENDAR = 72;
    static final byte ACTION_RESTART_QUICKPLAY = 70;
    static final byte ACTION_REWIND_CHEAT = 68;
    static final byte ACTION_SAVE_QUIT = 64;
    static final byte ACTION_SELECT_CLASSIC_GAMEMODE = 74;
    static final byte ACTION_SELECT_TOURNAMENT_GAMEMODE = 75;
    static final byte ACTION_START_GAME_MULTIPLAYER_CLIENT = 102;
    static final byte ACTION_START_GAME_MULTIPLAYER_SERVER = 101;
    static final byte ACTION_START_GAME_SINGLE = 100;
    static final byte ACTION_START_GAME_SINGLE_CLASSIC = 98;
    static final byte ACTION_START_GAME_SINGLE_TOURNAMENT = 99;
    static final byte ACTION_START_SOUND_OFF = 66;
    static final byte ACTION_START_SOUND_ON = 65;
    static final byte ACTION_UNDO_MOVE = 62;
    static final byte ACTION_UNLOCK_ALL = 67;
    public static final int ARROW_HIGHLIGHT_TIME = 5;
    public static final int BG_COL = 0xE0F0C8;                          // background colour of most screens.
    static final int CAPTION_CONTINUE = 0x10;
    static final int CAPTION_HIGH = 0x01;
    static final int CAPTION_LOW = 0x04;
    static final int CAPTION_MIDSCREEN = 0x02;
    static final int CAPTION_PANEL = 0x08;
    public static final int COLOUR_CURSOR_INNER = 0xF30B7E;
    public static final int COLOUR_CURSOR_OUTER = 0xF882BD;
    public static final int COLOUR_HEADER_LINE = 0x707070;
    public static final int COLOUR_LOADING_BAR = 0x707070;
    public static final int COLOUR_LOADING_BAR_OUTER = 0x707070;
    public static final int COLOUR_SCROLL_BAR = 0x707070;
    /**
     * FIREWORK_X through FIREWORK_FRAME index the slots of each int array of FIREWORK_DATA_SIZE
     * entries that feInit allocates per firework.
     */
    public static final int FIREWORK_ANIM_SPEED = 5;
    public static final int FIREWORK_DATA_SIZE = 6;
    public static final int FIREWORK_FRAME = 4;
    public static final int FIREWORK_GRAVITY = 341;
    public static final int FIREWORK_X = 0;
    public static final int FIREWORK_X_VEL = 2;
    public static final int FIREWORK_Y = 1;
    public static final int FIREWORK_Y_VEL = 3;
    /**
     * Flag numbers passed to testFlag by the MI_IF_SET and MI_IF_NOT opcodes of a menu descriptor;
     * the switch in testFlag decides the truth of each one.
     */
    static final byte FLAG_BT_CONNECTED = 0x01;
    static final byte FLAG_BT_HOST = 0x02;
    static final byte FLAG_EXITURL = 0x05;
    static final byte FLAG_MENUEXIT = 0x06;
    static final byte FLAG_SIMPLESOUND = 0x04;
    static final byte FLAG_SINGLEPLAYER = 0x03;
    static final byte FLAG_SINGLE_DEMO = 8;
    static final byte FLAG_TOUCHBUTTONS = 7;
    public static final int GAME_DIFC_EASY = 0;
    public static final int GAME_DIFC_HARD = 3;
    public static final int GAME_DIFC_NOVICE = 1;
    public static final int GAME_DIFC_NUM = 4;
    public static final int GAME_DIFC_TRICKY = 2;
    /**
     * HALF and ONE are 0.5 and 1.0 in fixed point with MANTISSA (10) fraction bits. infoBoxX uses
     * the same scale, with its pixel offset taken as infoBoxX >> 10.
     */
    public static final int HALF = 512;
    public static final int HALF_MANTISSA = 6;
    /**
     * Info box life cycle: infoBoxStart sets ACTIVE, and a confirm, tap or soft key in
     * processInfoBox or processYesNoQuestion sets SLIDE_OFF. processInfoBox returns it to INACTIVE
     * once the box has moved off the right edge.
     */
    public static final int INFO_BOX_STATE_ACTIVE = 1;
    public static final int INFO_BOX_STATE_INACTIVE = 0;
    public static final int INFO_BOX_STATE_SLIDE_OFF = 2;
    public static final int INFO_SCROLL_SPEED = 2;
    static final byte INVISIBLE_BACK = -88;
    // flags stored in the upper bits of a menu line's target
    static final int ITEMFLAG_LEFTPAIR = 0x20000;
    /**
     * ITEMFLAG_OPTIONS marks an option line whose low byte holds the option index, as built by
     * setMenuOption. All four flags sit at bit 16 and above, so the screen and action ids used as
     * plain targets fit below them.
     */
    static final int ITEMFLAG_OPTIONS = 0x80000;
    static final int ITEMFLAG_RIGHTPAIR = 0x40000;
    static final int ITEMFLAG_TEXTLINE = 0x10000;
    public static final int KEYBOARD_COLUMNS = 7;
    public static final int KEYBOARD_ROWS = 6;
    public static final int LOGO_Y_POS = 4;
    public static final int MANTISSA = 10;
    public static final int MAX_CELL_HEIGHT = 16;
    public static final int MAX_FIREWORK_GRAVITY = 16384;
    public static int MAX_INFO_STRINGS;
    public static final int MAX_STAR_FRAME = 8192;
    static final int MENUGFX_CALENDAR = 1;
    static final int MENUGFX_CHAT = 5;
    static final int MENUGFX_QUICKPLAY = 4;
    static final int MENUSTATE_APPEAR = 2;
    static final int MENUSTATE_BT_SEARCHING = 5;
    static final int MENUSTATE_DISAPPEAR = 3;
    static final int MENUSTATE_GAMEMODE = 7;
    static final int MENUSTATE_GAMEOVER = 6;
    static final int MENUSTATE_INGAME_PAUSE = 2;
    static final int MENUSTATE_INITIALISE = 1;
    static final int MENUSTATE_LANGUAGE_SELECT = 4;
    static final int MENUSTATE_LOADING = 1;
    static final int MENUSTATE_NORMAL = 0;
    static final int MENUSTATE_RETURN_FROM_GAME = 3;
    static final int MENUSTATE_STANDARD = 0;
    // input values
    public static final int MENU_DOWN = 2;
    public static final int MENU_LEFT = 3;
    public static final int MENU_RIGHT = 4;
    public static final int MENU_UP = 1;
    /* Menu item types, used for Menu Layouts */
    static final byte MI_ABOUT_TEXT = 5;
    static final byte MI_BUYMORE = 25;
    static final byte MI_DEMO = 26;
    static final byte MI_END = 2;
    static final byte MI_IF_NOT = 13;
    static final byte MI_IF_SET = 12;
    static final byte MI_INFOBOX = 20;
    static final byte MI_LAYOUT = 11;
    static final byte MI_LEFTKEY = 15;
    static final byte MI_LOAD_GFX = 7;
    static final byte MI_LOGO = 1;
    static final byte MI_OPTION = 22;
    /**
     * Opcodes above MI_PARAM1 carry a first parameter byte and opcodes above MI_PARAM2 carry a
     * second. menuSetupData decides how many bytes to read from these comparisons alone, so an
     * opcode's value fixes its length: MI_SELECT (21) reads two bytes and MI_TITLE (9) reads one.
     */
    static final byte MI_PARAM1 = 6;
    static final byte MI_PARAM2 = 14;
    static final byte MI_QA_TEST = 24;
    static final byte MI_RIGHTKEY = 16;
    static final byte MI_SELECT = 21;
    static final byte MI_SIDESCROLL = 3;
    static final byte MI_TEXT = 10;
    static final byte MI_TITLE = 9;
    static final byte MI_YES_NO = 4;
    /**
     * Screen ids. The default branch of menuSetState looks them up in menuData, so an id whose
     * slot is null, or that lies past the 26 entries, works only where menuSetState has its own
     * case for it, as MNU_LANGUAGE and the help screens do.
     */
    static final byte MNU_ABOUT = 6;
    static final byte MNU_BT_SEARCHING = 7;
    static final byte MNU_BUY_FULL = 22;
    static final byte MNU_BUY_MORE = 24;
    static final byte MNU_CONFIRM_EXIT = 20;
    static final byte MNU_CONFIRM_GAMEOVER_QUIT = 13;
    static final byte MNU_CONFIRM_QUIT = 25;
    static final byte MNU_DEMO_EXIT = 23;
    static final byte MNU_GAMEMODE = 8;
    static final byte MNU_GAMEOVER = 9;
    static final byte MNU_GAMEOVERDEMONULL = 10;
    static final byte MNU_GAMEPAUSE = 2;
    static final byte MNU_GAME_OPTIONS = 4;
    static final byte MNU_GAME_RESULT = 48;
    static final byte MNU_GAME_RULES = 49;
    static final byte MNU_HELP = 5;
    static final byte MNU_HELP4 = 19;
    static final byte MNU_HELP_0 = 15;
    static final byte MNU_HELP_1 = 12;
    static final byte MNU_HELP_CLASSIC = 17;
    static final byte MNU_HELP_CONTROLS = 30;
    static final byte MNU_HELP_MENUMODES = 31;
    static final byte MNU_HELP_TOURNAMENT = 18;
    static final byte MNU_LANGUAGE = 40;
    static final byte MNU_MAIN = 1;
    static final byte MNU_NONE = 0;
    static final byte MNU_OPTIONS = 3;
    static final byte MNU_OPT_TEXT = -2;
    static final byte MNU_RESET_GAME = 14;
    static final byte MNU_SOUND_SELECT = 21;
    static final byte MNU_STATISTICS = 11;
    public static final int MULTITAP_DELAY = 800;
    public static final int NICKNAME_LENGTH = 8; // the nickname allowed length of the userName
    public static final char NO_CHAR = '\0';
    public static final int NO_SCORE = 17185;
    public static final int NO_SCORE_BUT_ATTEMPTED = 17186;
    public static final int NUM_EXTRA_HISCORES = 3;
    public static final int NUM_FIREWORKS = 12;
    public static final int NUM_HIGHSCORES = 8;
    static final int NUM_OPTIONS = 2;
    public static final int NUM_SAVED_LAYOUTS = 7;
    public static final int NUM_TOP_HISCORES = 5;
    public static final int ONE = 1024;
    static final byte OPTION_SOUND = 1;
    static final byte OPTION_START_GAME = 0;
    static final byte POS_BOTTOMLEFT = -1;
    static final byte POS_BOTTOMRIGHT = 101;
    /**
     * Screens with ids below this value have their last selected row stored in remember[], which
     * is sized to match, and restored when menuSetState re-enters them.
     */
    static final int REMEMBER_THESE = 14;
    static final byte SAVEFLAG_QUICKPLAY = 0x01; // flag marking save has Quick Play game open
    public static final int SCORE_FIRST_ATTEMPT = 1000;
    public static final int SCORE_TIME = 1000;
    public static final int SCROLL_BAR_MARKER_H = 5;
    static final int SELECT_STEPS = 8;
    private static final int SPR_BALLOON_BUTTON = 6;
    private static final int SPR_BUBBLE_BOTTOM = 4;
    private static final int SPR_BUBBLE_BOTTOM_RIGHT = 5;
    private static final int SPR_BUBBLE_CENTRE = 2;
    private static final int SPR_BUBBLE_CENTRE_RIGHT = 3;
    private static final int SPR_BUBBLE_TOP = 0;
    private static final int SPR_BUBBLE_TOP_RIGHT = 1;
    private static final int SPR_WARNING_ERROR = 1;
    private static final int SPR_WARNING_INFO = 0;
    private static final int SPR_WARNING_QUESTION = 2;
    public static final int TEXT_ENTRY_NICKNAME = 1;
    public static final int TEXT_ENTRY_NONE = 0;
    static final int TICK_BOX_Y = 10;
    static final byte TUTORIAL_FLAG_VOYAGE = 0x01;
    public static final int USER_ID_LENGTH = 32; // the length of the unique user id
    static final int VOL_MUSIC_Y = -20;
    static final int VOL_SLIDER_RANGE = 156;
    static final int VOL_SLIDER_X = -10;
    static final int VOL_SLIDER_Y = 59;
    static final int VOL_SOUND_Y = -20;
    public static final int alignBC = 33;       // bottom centre
    public static final int alignBL = 32;       // bottom left
    public static final int alignBR = 40;       // bottom right
    public static final int alignCC = 3;        // center centre
    public static final int alignCL = 2;        // center left
    public static final int alignCR = 10;       // center right
    public static final int alignTC = 1;        // top centre
    public static final int alignTL = 0;        // top left
    public static final int alignTR = 8;        // top right
    /**
     * Arrow highlight counters. processMenu sets one to ARROW_HIGHLIGHT_TIME and processArrows
     * lowers each by one per frame. DrawMenuItems shows the pressed left or right option arrow
     * while its counter is non-zero and arrowItem is the row being drawn.
     */
    static int arrowDCnt;
    static int arrowH;
    static int arrowItem;
    static int arrowLCnt;
    static int arrowRCnt;
    static int arrowUCnt;
    /**
     * Set in menu_setSizes to the largest arrow frame's width and height. Touch tests reach this
     * far on each side of an arrow's stored point, so the hit area is twice the frame size in each
     * direction.
     */
    static int arrowW;
    static int availableScrHeight;
    /**
     * When set, moving past the last menu row goes back to the first and vice versa; menuClear
     * turns it on for every new screen.
     */
    static boolean bCanWrap;
    /** Whether we are in-game to show pause menus instead **/
    static boolean bInGame;
    /**
     * Set by calcMenuSpacing when there are more item rows than menuShow; only menuShow rows are
     * then drawn, starting from menuTop.
     */
    static boolean bMenuScrolls;
    static boolean bNeedsSizing;
    static boolean bScrollbarGrabbed;
    static boolean bShowLogo;
    static boolean bShowTitle;
    static boolean bSideScroll;
    static boolean bTextScreen;
    // do we scroll textlines when the page won't fit on screen?
    static boolean bTextScrolls;
    static boolean bWantedMode;
    static boolean bYesNoOnly;
    /**
     * These flags record which touch buttons the current screen asked for, so that ScreenChanged
     * can show them again with the same targets after a resize.
     */
    static boolean butBack;
    static boolean butContinue;
    static boolean butNo;
    static boolean butOk;
    static boolean butYes;
    static int canvas_height;
    static int canvas_midx;
    static int canvas_midy;
    static int canvas_width;
    static String[] connectionString;
    static int currentOption;
    static int feScrollBarX;
    private static int flashCounter;
    static int fontHeightMain;
    static int fontHgt;
    static int footerHeight;
    static byte hadTutorial;
    static byte[] headerString;
    static int headerStringWidth;
    static int headerStringX;
    static boolean[] hsIsPlayer;
    static String[] hsNames;
    static int[] hsScores;
    static boolean infoBox;
    static int infoBoxAutoScroll;
    static int infoBoxIcon;
    static boolean infoBoxIsQuestion;
    static int infoBoxScroll;
    static int infoBoxState;
    static int infoBoxString;
    static int infoBoxW;
    static int infoBoxX;
    static int infoIcon;
    static int infoLSK;
    static int infoRSK;
    static int infoText;
    static char[][] keyLetters;
    static boolean keyboardOn;
    static int lineCount;
    static int logoHeight;
    static int menuAnchor;
    /**
     * menuCurrent is the shown screen id. menuSetState copies it into menuPrevious before
     * switching, and some of its cases overwrite menuCurrent again; for example, MNU_MAIN becomes
     * MNU_GAMEPAUSE while in a game.
     */
    static int menuCurrent;
    static int menuGfx;
    /**
     * Row under the pointer, drawn as selected by DrawMenuItems; menuDefaultHandler sets it to -1
     * before its hover test every frame.
     */
    static int menuHilight;
    static int menuLineSpace;
    static int menuNext;
    static byte[][] menuOptionString;
    static int[] menuOptionText;
    /**
     * Current value index of each option. The text shown for an option is dictionary entry
     * menuOptionText[option] + value, which setOptionValue rebuilds into menuOptionString.
     */
    static int[] menuOptions;
    public static int menuPrevious;
    /**
     * Index into the menu vectors of the selected row; menuDefaultHandler moves it within
     * 0..numMenuLines-1.
     */
    static int menuSelect;
    static int menuSelectBarH;
    /**
     * Number of item rows drawn at once; calcMenuSpacing works it out and caps it at three.
     */
    static int menuShow;
    static int menuState;
    /**
     * First item row drawn. Navigation keeps menuTop <= menuSelect < menuTop + menuShow.
     */
    static int menuTop;
    static int menuX;
    static int menuXSlide;
    static int menuXSlideMax;
    static int menuYbottom;
    static int menuYtop;
    static boolean multitapDebounce;
    static int multitapFrame;
    static int multitapLastNum;
    static int multitapLetterIdx;
    static long multitapTime;
    static int numMenuLines;
    static int numParagraphStrings;
    static int numTextLines;
    static int numViewableMenuOptions;
    static int paragraphScroll;
    static int paragraphTop;
    static int paragraphW;
    /**
     * Last selected row for each screen id below REMEMBER_THESE. It is written when a choice
     * completes and read back by menuSetState.
     */
    static int[] remember;
    static byte saveGameFlags;
    static long screenDelay;
    static int scrollBarX;
    static int scrollBarY;
    static int scrollLen;
    /**
     * Frames left before a held up or down key repeats; one counter serves both directions.
     */
    static int scrollRepeat;
    static int scrollSize;
    static int scrollTop;
    /**
     * Frames left before selectTarget is entered. While it is non-zero, menuDefaultHandler does
     * nothing but count down, which also makes the selection bar blink.
     */
    static int selectCount;
    static int selectTarget;
    static int sliderAquired;
    static int sliderGrabX;
    static int sliderH;
    static int sliderW;
    static int softKeyYPos;
    static int softkeyBack;
    static int softkeyFwd;
    static int splitFont;
    protected static byte[] splitString;                    // buffer for splitText()
    /**
     * Vector that textSplitLines is filling, kept in a field so that textAddLine can append to it;
     * splitFont holds the font in use.
     */
    static Vector_ByteArray splitVector;
    static int targetBack;
    static int targetFwd;
    static int textEntryFlash;
    static int textEntryIdx;
    static int textEntryMode;
    static int textHgt;
    /**
     * textShow is how many text lines fit and are drawn; textTop is the first one drawn and moves
     * with scrolling.
     */
    static int textShow;
    static int textTop;
    static int textWidth;
    static int tickBoxY;
    static int tickH;
    static int tickW;
    static long timer;
    static int transitionCount;
    static byte[] txt_demo;
    static byte[] txt_title;
    static Vector_IntArray vMenuPos;
    static Vector_ByteArray vMenuText;
    static Vector_Int vTarget;
    static int volMusicY;
    static int volSoundY;
    static int yBottom;
    static int yMenuLen;
    static int yMenuStart;
    static int yTextLen;
    static int yTextStart;
    static int yTop;
    static int yTopLogo;
    /**
     * Number of values each option cycles through, indexed by the OPTION_ constants; menuInit sets
     * the sound entry to 2 on its first call.
     */
    private static byte[] option_range = {12, 3};
    static boolean bInitFirstTime = true;
    static boolean bAskSound = true;
    /**
     * Screen positions [x, y] of the scroll arrows as last drawn, or -1 when none was drawn.
     * DrawMenuItems writes them and menuDefaultHandler hit-tests them.
     */
    static int[] scrollArrowUp = new int[2];
    static int[] scrollArrowDown = new int[2];
    static short[] menuPermGFX = {0, 7, 2, 2, 12, 14, 13, 1, 3, 4};
    static short[] menuTouchScreenGFX = new short[0];
    // Menu descriptors: an opcode followed by its parameters, terminated by MI_END
    private static byte[] menu_Main = {1, 12, 2, 21, 67, 74, 12, 2, 21, 68, 75, 12, 1, 21, 59, 102, 12, 3, 21, 67, 98,
            12, 3, 21, 68, 99, 25, 21, 24, 26, 22, 24, 15, -1, 0, 16, -1, 0, 2};
    private static byte[] menu_GameMode = {1, 21, 66, 100, 12, 2, 21, 58, 101, 12, 1, 21, 59, 102, 15, -1, 0, 16, 3, 1,
            2};
    private static byte[] menu_BT = {9, 63, 16, 3, 1, 2};
    private static byte[] menu_GamePause = {1, 12, 7, 21, 4, 60, 21, 18, 5, 21, 17, 4, 15, 1, 0, 21, 47, 25, 13, 7, 16,
            4, 60, 2};
    private static byte[] menu_GameOver = {21, 93, 56, 21, 47, 13, 15, -1, 0, 2};
    private static byte[] menu_GameOverDemoNull = {2};
    private static byte[] menu_Options = {9, 17, 12, 4, 22, 28, 1, 13, 4, 22, 25, 1, 16, 3, 1, 2};
    private static byte[] menu_GameOptions = {9, 17, 12, 4, 22, 28, 1, 13, 4, 22, 25, 1, 16, 3, 1, 2};
    private static byte[] menu_Help = {1, 21, 67, 17, 21, 68, 18, 21, 39, 30, 21, 40, 31, 15, -1, 0, 16, 3, 1, 2};
    private static byte[] menu_About = {9, 20, 5, 10, 35, 10, 36, 10, 37, 16, 3, 1, 2};
    private static byte[] menu_ConfirmExit = {1, 20, 30, 2, 15, 7, 57, 16, 6, 1, 4, 2};
    private static byte[] menu_StartSound = {1, 20, 24, 2, 15, 7, 65, 16, 6, 66, 4, 2};
    private static byte[] menu_DemoExit = {9, 22, 12, 5, 10, 33, 13, 5, 10, 34, 12, 5, 15, 5, 58, 16, 2, 57, 4, 2};
    private static byte[] menu_BuyMore = {1, 20, 32, 2, 15, 7, 58, 16, 6, 1, 4, 2};
    private static byte[] menu_ConfirmQuit = {1, 20, 31, 2, 15, 7, 63, 16, 6, 1, 4, 2};
    private static byte[] menu_ConfirmGameOverQuit = {20, 31, 2, 15, 7, 63, 16, 6, 9, 4, 2};
    /**
     * Descriptor table indexed by MNU_ screen id; null entries mark ids that have no descriptor.
     */
    public static byte[][] menuData = {null, Menus.menu_Main, Menus.menu_GamePause, Menus.menu_Options,
            Menus.menu_GameOptions, Menus.menu_Help, Menus.menu_About, Menus.menu_BT, Menus.menu_GameMode,
            Menus.menu_GameOver, Menus.menu_GameOverDemoNull, null, null, Menus.menu_ConfirmGameOverQuit, null, null,
            null, null, null, null, Menus.menu_ConfirmExit, Menus.menu_StartSound, null, Menus.menu_DemoExit,
            Menus.menu_BuyMore, Menus.menu_ConfirmQuit};
    static final char[] keyboardChars = {
        '0','1','2','3','4','5','6','7','8','9',
        '.',',','!','?',
        'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z','@',
        ' '
    };
    static boolean beFlag = false;
    static boolean scaledMarbles = false;
    private static boolean connectionAttempt = false;
    static int yearOfBirth = -1;
    static boolean connectionFine = false;
    static short pendingConnectCommand = -1;
    /**
     * One data array per firework, allocated by feInit.
     */
    private static int[][] fireworks = new int[NUM_FIREWORKS][];
    static int VOL_MUSIC_X = 500;
    static int VOL_SOUND_X = 500;
    static int TICK_BOX_X = 500;
    static int sliderMusic = 50;
    static int sliderSound = 50;
    static int frameCycle = 0;

    Menus() {}

    /**
     * Draws the visible item rows centred on the canvas, each on a bar image with option arrows
     * where flagged, then the text-line block with its dark backing and scroll arrows. Positions
     * come from vMenuPos, so calcMenuSpacing must have run for the current vectors.
     */
    public static void DrawMenuItems(Graphics aGraphics) {
        // Item y values in vMenuPos count from the top of the item block, so shifting by menuTop
        // rows scrolls the list. With yMenuStart 200, menuLineSpace 60 and menuTop 2, row 2
        // (stored y 120) lands at y 200.
        int lYOffset = yMenuStart - menuTop * menuLineSpace;
        int size = vMenuText.size();
        // Offset that centres a line of font 2 vertically on the selection bar image, plus a
        // per-build adjustment from size_data.
        int lTextYAdjust = (Gfx.image[3].getHeight() - Gfx.hfont[2].getHeight()) / 2 + Gfx.size_data[2];
        int lArrowFrame;
        // Blinks the scroll arrows: for 7 of every 57 frames arrow frames 4 and 5 are used,
        // otherwise frames 6 and 7.
        if (App.frameCount % 57 > 50) {
            lArrowFrame = 0;
        } else {
            lArrowFrame = 2;
        }
        BoxImage lArrows = Gfx.image[2];
        // We're only doing one line visible so adjust view
        int lTop = menuShow == 1 ? menuLineSpace + lYOffset : lYOffset;
        // Both arrow positions are cleared on every draw, so only arrows drawn in this frame can
        // be tapped.
        scrollArrowUp[1] = -1;
        scrollArrowUp[0] = -1;
        scrollArrowDown[1] = -1;
        scrollArrowDown[0] = -1;
        int y = 0;
        for (int i = menuTop; i < menuTop + menuShow && i < numMenuLines; i++) {
            byte[] lText = vMenuText.elementAt(i);
            int[] lPos = vMenuPos.elementAt(i);
            int param = vTarget.elementAt(i);
            boolean optionMenu = false;
            // An option row shows the current value text of its option rather than the text stored
            // when the row was added, so value changes appear without rebuilding the screen.
            if ((param & ITEMFLAG_OPTIONS) != 0) {
                optionMenu = true;
                lText = menuOptionString[param & 0xFF];
            }
            // A row counts as selected when it is the keyboard selection or lies under the
            // pointer.
            boolean selected = i == menuSelect || i == menuHilight;
            y = lPos[1] + lTop;
            int x = canvas_width / 2;
            if (selected) {
                // flash the selection bar while an item is being selected
                if (selectCount % 2 == 0) {
                    // After a choice, selectCount counts down from 3, so the bar appears only on
                    // the frame where it is 2; at 0, the idle state, the bar is drawn every frame.
                    Gfx.image[3].draw(aGraphics, x, y, 3);
                }
            } else {
                Gfx.image[4].draw(aGraphics, x, y, 3);
            }
            if (optionMenu) {
                BoxImage lOptionArrows = Gfx.image[2];
                int lLeftFrame = 0;
                int lArrowWidth = lOptionArrows.getElementWidth(0);
                int lArrowHeight = lOptionArrows.getElementHeight(0);
                // Frames 1 and 0 are the pressed right and left arrows, shown while the matching
                // highlight counter runs on this row; frames 3 and 2 are the resting ones.
                int lRightFrame = arrowRCnt != 0 && arrowItem == i ? 1 : 3;
                if (arrowLCnt == 0 || arrowItem != i) {
                    lLeftFrame = 2;
                }
                // The option arrows sit just outside the two ends of the bar image.
                int lLeftX = x - Gfx.image[3].getWidth() / 2;
                lOptionArrows.draw(aGraphics, lArrowWidth / 2 + lLeftX, y + lArrowHeight / 2, lLeftFrame, 3);
                int lRightX = Gfx.image[3].getWidth() / 2 + x;
                lOptionArrows.draw(aGraphics, lArrowWidth / 2 + lRightX, y + lArrowHeight / 2, lRightFrame, 3);
            }
            Gfx.hfont[2].drawTextLine(aGraphics, lText, x, y + lTextYAdjust, 3, null, 0, 0);
            // The up arrow goes one bar height above the first visible row and is drawn only when
            // the list is longer than menuShow.
            if (numMenuLines > menuShow && i == menuTop) {
                scrollArrowUp[0] = canvas_midx;
                scrollArrowUp[1] = y - Gfx.image[3].getHeight();
                lArrows.draw(aGraphics, scrollArrowUp[0], scrollArrowUp[1], lArrowFrame + 4, 0);
            }
        }
        if (numMenuLines > menuShow) {
            scrollArrowDown[0] = canvas_midx;
            // y still holds the last drawn row, so the down arrow goes one bar height below it.
            scrollArrowDown[1] = y + Gfx.image[3].getHeight();
            lArrows.draw(aGraphics, scrollArrowDown[0], scrollArrowDown[1], lArrowFrame + 5, 0);
        }
        // Text lines scroll by whole lines of textHgt, offset from yTextStart.
        int lTextY = yTextStart - textTop * textHgt;
        // When text scrolls, lines shift left by a sixteenth of the width, which clears room for
        // the arrows at the right edge.
        int lTextX = bTextScrolls ? -(canvas_width >> 4) : 0;
        int lArrowsHeight = lArrows.getHeight();
        aGraphics.setColor(20, 20, 20);
        int lShown = 0;
        // lShown counts screen lines rather than entries. The left half of a stats pair is not
        // counted, so a pair takes up one of the textShow lines.
        for (int line = textTop; lShown < textShow && line < size; line++) {
            if (line == textTop) {
                // The first line drawn also draws the dark backing box and the two scroll arrows
                // at its right edge. The box is one font height per shown line plus 4 pixels, and
                // the arrow positions replace those recorded by the item pass.
                int lBoxY = vMenuPos.elementAt(line)[1] + lTextY - 2;
                int lBoxH = Gfx.hfont[2].getHeight() * textShow + 4;
                aGraphics.fillRect(0, lBoxY, canvas_width, lBoxH);
                scrollArrowUp[0] = canvas_width - lArrows.getWidth() - 2;
                scrollArrowUp[1] = lArrowsHeight / 2 + lBoxY;
                lArrows.draw(aGraphics, scrollArrowUp[0], scrollArrowUp[1], lArrowFrame + 4, 0);
                scrollArrowDown[0] = canvas_width - lArrows.getWidth() - 2;
                scrollArrowDown[1] = lBoxY + lBoxH - lArrowsHeight / 2 - 2;
                lArrows.draw(aGraphics, scrollArrowDown[0], scrollArrowDown[1], lArrowFrame + 5, 0);
            }
            byte[] lText = vMenuText.elementAt(line);
            int[] lPos = vMenuPos.elementAt(line);
            int param = vTarget.elementAt(line);
            Gfx.hfont[2].drawTextLine(aGraphics, lText, lPos[0] + lTextX, lPos[1] + lTextY, 0, null, 0, 0);
            // the left half of a pair shares its screen line with the right half
            if ((param & ITEMFLAG_LEFTPAIR) == 0) {
                lShown++;
            }
        }
    }

    static void InitStatscreen() {}

    /**
     * Re-lays the menus after the canvas changes. Sizes are recomputed unless game_state is 0.
     * With abRepositionElements, the rows are re-spaced, the selection is kept in view and the
     * touch buttons are shown again. UIManager is then restarted for the new size.
     */
    public static void ScreenChanged(boolean abRepositionElements) {
        if (App.game_state != 0) {
            menu_setSizes();
        }

        if (abRepositionElements) {
            calcMenuSpacing();

            menuTop = 0;
            // Scrolls just far enough to keep the selection visible; with menuSelect 4 and
            // menuShow 3, this stops at menuTop 2.
            while (menuSelect >= menuTop + menuShow) {
                menuTop++;
            }

            // Calling the setters again with the stored targets shows each touch button the screen
            // had.
            if (butYes)
                setYesButton(targetFwd);
            if (butNo)
                setNoButton(targetBack);
            if (butContinue)
                setContinueButton(targetFwd);
            if (butBack)
                setBackButton(targetBack);
            if (butOk)
                setOkButton(targetFwd);
        }

        // UIManager is restarted in this order: any open instance is closed, the social and about
        // features are requested, then it is started with the app callback and loaded at the new
        // canvas size.
        if (UIManager.get() != null) {
            UIManager.close();
        }
        UIManager.useSocial();
        UIManager.useAbout();
        UIManager.start(App.gUICallBack);
        UIManager.load(App.canvas_width, App.canvas_height);
    }

    /**
     * Applies an option's new value when aChanged is true. With false, as setMenuOption passes
     * while building a screen, nothing happens.
     */
    static void UpdateOption(int aIdx, boolean aChanged) {
        if (aChanged) {
            boolean lSettingsChanged = false;

            int lNewSetting = menuOptions[aIdx];
            boolean lIsOn = lNewSetting != 0;

            switch (aIdx) {
            // The sound on/off value becomes App.soundFlag by one left shift, plus a second when
            // SFX are off or beeps are on. On therefore gives 2 (or 4 in that case) and off gives
            // 0. Music restarts only for flag 2, using track 1 in a game and 0 otherwise; any
            // other value stops it.
            case OPTION_SOUND:
                lNewSetting <<= 1;
                if (!BoxALMidlet.bInfSFXOn || BoxALMidlet.bInfBeepsOn) {
                    lNewSetting <<= 1;
                }

                // Sound changes and saving happen only when the flag actually differs from the
                // stored one.
                if (App.soundFlag != (byte) lNewSetting) {
                    App.soundFlag = (byte) lNewSetting;
                    Snd.EnableSound(lIsOn);

                    if (lNewSetting == 2) {
                        if (bInGame) {
                            Snd.PlayMusic(1, true);
                        } else {
                            Snd.PlayMusic(0, true);
                        }
                    } else {
                        Snd.StopMusic();
                    }

                    lSettingsChanged = true;
                }

                break;
            // Selecting the start-game option starts a card game with that value at once and
            // initialises it; settings are not saved for it.
            case OPTION_START_GAME:
                App.StartCardGame(lNewSetting, 0);
                App.curGame.InitGame();
                lSettingsChanged = false;
                break;
            default:
                break;
            }

            // SD_SaveGeneral runs only after a real sound change.
            if (lSettingsChanged) {
                App.SD_SaveGeneral();
            }
        }
    }

    static void animUpdate() {}

    /**
     * Assigns each entry its box relative to the start of its own block, in the order [x1, y1, x2,
     * y2]. Menu items and text lines each have a separate y counter. The line counts are
     * recounted from zero on every call.
     */
    static void calcMenuSpacing() {
        short menuPadding = Gfx.size_data[4];

        // One row step is a selection bar plus padding; item rows use it, text lines do not.
        menuLineSpace = menuSelectBarH + menuPadding;

        int yFirst;
        if (bShowLogo) {
            yFirst = yTopLogo;
        } else {
            // Without the logo, the first row sits one row step above the screen's middle.
            yFirst = canvas_midy - menuLineSpace;
        }

        // unexpanded bottom limit
        int h = yBottom - yFirst;

        menuYtop = yFirst;

        int size = vMenuText.size();
        vMenuPos.removeAllElements();
        numMenuLines = 0;
        numTextLines = 0;

        int y = 0;
        int y2 = 0;
        int prevHeader = 0;

        // each item and each text line.
        for (int i = 0; i < size; i++) {
            byte[] text = vMenuText.elementAt(i);
            int header = vTarget.elementAt(i);

            int height = menuSelectBarH;
            int padding;

            // Text lines take textHgt with no padding and advance y2. Item rows take a bar height
            // plus padding and advance y, so the two kinds stack independently.
            if ((header & ITEMFLAG_TEXTLINE) != 0) {
                height = textHgt;
                padding = 0;

                numTextLines++;
            } else {
                numMenuLines++;
                padding = menuPadding;
            }

            int stringWidth = Gfx.hfont[2].getWidth(text);

            int x;
            // Left halves start an eighth of the width in, and right halves end a sixteenth of the
            // width from the right edge; all other entries are centred.
            if ((header & ITEMFLAG_LEFTPAIR) != 0) {
                x = canvas_width >> 3;
            } else if ((header & ITEMFLAG_RIGHTPAIR) != 0) {
                // look at previous, it may be part of the same line
                if ((prevHeader & ITEMFLAG_LEFTPAIR) != 0) {
                    // A right half that follows a left half moves back onto the same line and is
                    // not counted again, so a stats pair is one text line. For example, the left
                    // half at y2 0 advances y2 to textHgt, and the right half is rolled back to 0.
                    y2 -= height;
                    numTextLines--;
                }
                x = canvas_width - (canvas_width >> 4) - stringWidth;
            } else {
                x = canvas_midx - (stringWidth >> 1);
            }

            int[] menuElem = new int[4];
            menuElem[0] = x;
            menuElem[2] = x + stringWidth;

            if ((header & ITEMFLAG_TEXTLINE) != 0) {
                menuElem[1] = y2;
                menuElem[3] = y2 + height;
                y2 += height;
            } else {
                menuElem[1] = y;
                menuElem[3] = y + height;
                y += (height + padding);
            }

            vMenuPos.addElement(menuElem);
            prevHeader = header;
        }

        bMenuScrolls = false;
        bTextScrolls = false;

        if (numTextLines == 0) {
            if (numMenuLines > 0) {
                // How many bars fit: n bars need n*bar + (n-1)*padding pixels, so n = (h +
                // padding) / (bar + padding). For example, h 400, bar 60 and padding 10 give 5,
                // which is then capped at 3.
                int max_show = (h + menuPadding) / (menuSelectBarH + menuPadding);
                if (max_show > 3) {
                    max_show = 3;
                }
                if (numMenuLines > max_show) {
                    bMenuScrolls = true;
                    menuShow = max_show;
                } else {
                    menuShow = numMenuLines;
                }
                // Height of the visible item block, with padding only between rows.
                yMenuLen = (menuShow * menuSelectBarH) + (menuPadding * (menuShow - 1));
                yMenuStart = yFirst;
            }
        } else {
            if (numMenuLines > 0) {
                yMenuStart = yFirst;
                int bottom = yMenuStart + (numMenuLines + 1) * (menuPadding + menuSelectBarH);
            }

            // Text starts below the logo when one is shown, otherwise below the header line.
            int textTop = bShowLogo ? yTopLogo : yTop;

            // Number of text lines that fit down to yBottom; more lines than that turn on text
            // scrolling and limit textShow to this count.
            int h2 = (yBottom - textTop) / textHgt;
            if (numTextLines > h2) {
                bTextScrolls = true;
                textShow = h2;
            } else {
                textShow = numTextLines;
            }

            yTextLen = textShow * textHgt;

            if (numMenuLines > 0) {
                yTextStart = textTop;
            } else {
                yTextStart = bShowLogo ? yTopLogo : yTop;
            }
        }

        // Bottom of the visible content: the item block when there is no text, otherwise the text
        // block.
        menuYbottom = numTextLines == 0 ? yMenuStart + yMenuLen : yTextStart + yTextLen;

        if (bTextScrolls) {
            scrollTop = yTextStart;
            scrollLen = yTextLen;
            // The scroll thumb length is proportional to the visible share; showing 10 of 30 lines
            // in a scrollLen of 300 gives 100. The divisor is non-zero here because scrolling only
            // turns on when the count exceeds the visible number.
            scrollSize = scrollLen * textShow / numTextLines;
        } else if (bMenuScrolls) {
            scrollTop = yMenuStart;
            scrollLen = yMenuLen;
            scrollSize = scrollLen * menuShow / numMenuLines;
        }

        // A layout change drops any drag of the text that is in progress.
        bScrollbarGrabbed = false;
    }

    /**
     * Turns a tap or a hold within arrowW by arrowH of (aX, aY) into aKey. A tap goes to
     * App.tapKey and a hold to App.touchKey, which menuDefaultHandler merges into its key sets and
     * then clears.
     */
    static void checkTouchArrow(int aX, int aY, int aKey) {
        if (App.pointTapped(aX - arrowW, aY - arrowH, aX + arrowW, aY + arrowH)) {
            App.tapKey = aKey;
        }
        if (App.pointTouched(aX - arrowW, aY - arrowH, aX + arrowW, aY + arrowH)) {
            App.touchKey = aKey;
        }
    }

    static void checkVolumeSliders() {}

    public static void clearMultitap(char[] aChars) {}

    /**
     * Draws the rule below the title. It starts at size_data[6] plus the main font height and is
     * size_data[7] thick; menu_setSizes uses the same sum for yTop, so text starts below the rule.
     */
    public static void drawHeaderLine(Graphics aGraphics) {
        short lHeaderHeight = Gfx.size_data[6];
        short lLineHeight = Gfx.size_data[7];
        aGraphics.setColor(0xFF707070);
        aGraphics.fillRect(0, lHeaderHeight + fontHeightMain, App.canvas_width, lLineHeight);
    }

    /**
     * Draws aText centred horizontally at aY, anchored top-centre (alignTC); aUnused has no
     * effect.
     */
    static void drawText(Graphics aGraphics, int aFont, byte[] aText, int aY, boolean aUnused) {
        Gfx.hfont[aFont].drawTextLine(aGraphics, aText, canvas_midx, aY, 1, null, 0, 0);
    }

    static void drawVolumeSliders(Graphics aGraphics) {}

    public static void feDrawLogo(Graphics aGraphics, int y) {}

    /**
     * Sets up front-end state: allocates each firework's data array, makes the info box inactive
     * and chooses how many info lines show at once (5 in portrait, 4 otherwise). infoBoxStart and
     * infoBoxDraw compare against MAX_INFO_STRINGS, which stays 0 until this runs.
     */
    public static void feInit() {
        for (int iI = 0; iI < NUM_FIREWORKS; iI++) {
            fireworks[iI] = new int[FIREWORK_DATA_SIZE];
        }
        infoBoxState = INFO_BOX_STATE_INACTIVE;

        MAX_INFO_STRINGS = 5;
        if (!Config.IS_PORTRAIT) {
            MAX_INFO_STRINGS = 4;
        }

        paragraphW = App.canvas_width - 2 - 2;
    }

    // the ad banner is only shown on the main and game mode menus
    static void filterAds(int aPrevMenu, int aNewMenu) {
        // Nothing happens when no midlet instance exists. Otherwise the banner shows on those
        // screens when outside a game and no game is running, and on other screens it is hidden
        // only if it is currently visible.
        if (BoxALMidlet.iBoxALMidlet != null) {
            if (!bInGame && !Game.game_running && (aNewMenu == MNU_MAIN || aNewMenu == MNU_GAMEMODE)) {
                BoxALMidlet.iBoxALMidlet.showAdBanner(1);
            } else if (BoxALMidlet.iBoxALMidlet.isAdVisible()) {
                BoxALMidlet.iBoxALMidlet.hideAdBanner();
            }
        }
    }

    /**
     * True for game key trigger 8 or the left soft key, the confirm input used by the info box.
     */
    public static boolean fireClicked() {
        return App.readGameKeyTrigger(8) || App.checkLeftSoftKey();
    }

    public static void fontPrint(Graphics aGraphics, String aText, int aX, int aY, int aAlign, int aSize) {
        Gfx.hfont[aSize].drawString(aGraphics, aText, aX, aY, aAlign, false);
    }

    public static void fontPrint(Graphics aGraphics, byte[] aText, int aX, int aY, int aAlign, int aSize) {
        Gfx.hfont[aSize].drawString(aGraphics, aText, aX, aY, aAlign, false);
    }

    private static int getBoxSize(int aSize) {
        return 0;
    }

    /**
     * Starts the slide-off on confirm or a tap anywhere, but only once the box has finished
     * sliding in (infoBoxX is 0).
     */
    private static void infoBoxControl() {
        if (infoBoxX == 0) {
            boolean lFire = fireClicked();
            if ((Config.USE_POINTER && App.pointTapped(0, 0, App.canvas_width, App.canvas_height)) || lFire) {
                infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
            }
        }
    }

    /**
     * Draws the info box. Its height is one line more than the lines shown; it is centred
     * vertically but pushed up to stay above the footer, and it moves right by infoBoxX >> 10
     * pixels while sliding. For example, 7 strings with 5 shown and a 20-pixel font give a
     * 120-pixel box at y 340 on an 800-pixel canvas.
     */
    public static void infoBoxDraw(Graphics aGraphics) {
        int lLines;
        if (numParagraphStrings <= MAX_INFO_STRINGS) {
            lLines = numParagraphStrings;
        } else {
            lLines = MAX_INFO_STRINGS;
        }
        int lBoxH = fontHeightMain * (lLines + 1);
        int lBoxY = App.canvas_height / 2 - (lBoxH >> 1);
        if (lBoxY + lBoxH > App.canvas_height - footerHeight) {
            lBoxY = App.canvas_height - footerHeight - lBoxH;
        }
        int lSlide = infoBoxX >> 10;
        int lBoxX = 0 - lSlide;
        // Scroll range in pixels for the lines that do not fit; the arrows mark that more text
        // lies above or below.
        int lMaxScroll = (numParagraphStrings - MAX_INFO_STRINGS) * fontHeightMain;
        if (lMaxScroll > 0) {
            if (infoBoxScroll > 0) {
                Gfx.image[2].draw(aGraphics, infoBoxW - lSlide, lBoxY + lBoxH - 2, 0, 0);
            }
            if (infoBoxScroll < lMaxScroll - 1) {
                Gfx.image[2].draw(aGraphics, infoBoxW - lSlide, lBoxY + lBoxH, 2, 0);
            }
        }
        int lTextY = lBoxY + ((lBoxH - fontHeightMain * lLines) >> 1);
        aGraphics.setColor(48, 32, 32);
        aGraphics.fillRect(lBoxX, lTextY - Gfx.hfont[2].getHeight(), canvas_width,
                Gfx.hfont[2].getHeight() * (numParagraphStrings + 2));
        BoxFont lFont = Gfx.hfont[2];
        // The font draws from pixel offset infoBoxScroll within a window MAX_INFO_STRINGS lines
        // high. The clip is then set back to the whole canvas for whatever draws next.
        lFont.drawText(aGraphics, splitString, canvas_midx - lSlide, lTextY, 0, fontHeightMain * MAX_INFO_STRINGS,
                infoBoxScroll, 1);
        setFullClip(aGraphics);
    }

    /**
     * Opens an info box showing dictionary text aTextId.
     */
    public static void infoBoxStart(int aTextId, int aLSK, int aRSK, int aIcon) {
        infoBoxStart(App.dictionary(aTextId), aLSK, aRSK, aIcon);
    }

    /**
     * Wraps the text to infoBoxW and resets scrolling. Text longer than MAX_INFO_STRINGS lines
     * gets soft keys 4 and -1 in place of the caller's; for a question, processYesNoQuestion
     * replaces these with 7 and 6 on its last page. Key triggers are cleared before the box reads
     * input. The slide-in comes from infoBoxX, which resetScreen parks off screen and
     * processInfoBox halves each frame.
     */
    private static void infoBoxStart(String aText, int aLSK, int aRSK, int aIcon) {
        splitText(aText, infoBoxW, 2);
        infoBoxState = INFO_BOX_STATE_ACTIVE;
        paragraphTop = 0;
        infoBoxScroll = 0;
        infoBoxAutoScroll = 0;
        infoBoxIsQuestion = false;
        infoBoxIcon = aIcon;
        if (numParagraphStrings > MAX_INFO_STRINGS) {
            infoLSK = 4;
            infoRSK = -1;
        } else {
            infoLSK = aLSK;
            infoRSK = aRSK;
        }
        App.clearAllKeyTriggers();
    }

    static void initVolumeSliders() {}

    /**
     * Resets every per-screen setting before menuSetState builds the next screen: flags, soft keys
     * and targets, title, the text and target vectors, counts, selection and pending choice,
     * button flags, effects and, with touch buttons, the buttons themselves. vMenuPos is left
     * alone because calcMenuSpacing rebuilds it.
     */
    static void menuClear() {
        bShowLogo = false;
        bShowTitle = false;

        bTextScreen = false;

        bSideScroll = false;
        bCanWrap = true;
        bYesNoOnly = false;

        infoBox = false;

        menuGfx = 0;

        softkeyFwd = 0;
        softkeyBack = 0;

        targetFwd = 0;
        targetBack = 0;

        txt_title = null;

        vMenuText.removeAllElements();
        vTarget.removeAllElements();
        numMenuLines = 0;
        numTextLines = 0;

        menuSelect = 0;
        selectCount = 0;
        selectTarget = 0;

        butYes = false;
        butNo = false;
        butContinue = false;
        butBack = false;
        butOk = false;

        Effects.KillAll();

        headerString = null;

        if (Config.USE_TOUCH_BUTTONS) {
            App.clearAllButtons();
        }
    }

    /**
     * Handles menu input for one frame. A pending choice counts down and then switches screen.
     * Otherwise, touch buttons, pointer taps and drags, the back key, navigation keys and option
     * arrows are handled in that order, and confirm takes either the forward soft key target or
     * the selected row's target.
     */
    static void menuDefaultHandler() {
        // dir stays MENU_UP unless the move was not upward, in which case it takes downDir;
        // processMenu therefore receives UP, DOWN or 0.
        int dir = MENU_UP;
        int dbkeys = App.dbkeys;
        int keys = App.keys;

        // process inputs from touch screen if appropriate
        if (Config.USE_POINTER) {
            // Touch presses are merged into local copies and cleared so each is used once. The
            // back and confirm checks below read App.dbkeys itself, so only movement and option
            // handling see these taps.
            dbkeys |= App.tapKey;
            App.tapKey = 0;
            keys |= App.touchKey;
            App.touchKey = 0;
        }

        /* special case for when we already selected a menu item */
        if (selectCount > 0) {
            // Nothing else is read while a choice is pending; with selectCount 3 the switch
            // happens on the third frame. The finished selection is stored in remember[] for
            // screens below REMEMBER_THESE, and transitionCount is started for menuUpdate to
            // advance.
            selectCount--;
            if (selectCount == 0) {
                App.dbkeys = 0;
                if (menuSelect >= 0 && menuCurrent < REMEMBER_THESE) {
                    remember[menuCurrent] = menuSelect;
                }
                transitionCount = 1;
                menuSetState(selectTarget);
            }
            return;
        }

        processUIKey();
        // Buttons 3 and 1 go back with sound 5, and button 0 goes forward with sound 3. When
        // several are clicked, the later test sets the final target and sound.
        if (Config.USE_TOUCH_BUTTONS) {
            int sound;

            /* Handle buttons */
            if (App.buttonClicked(3)) {
                selectTarget = targetBack;
                selectCount = 1;
                sound = 5;
            } else {
                sound = 0;
            }

            if (App.buttonClicked(1)) {
                selectTarget = targetBack;
                selectCount = 1;
                sound = 5;
            }

            if (App.buttonClicked(0)) {
                selectTarget = targetFwd;
                selectCount = 1;
                sound = 3;
            }

            /* Target reached ? */
            if (selectTarget != 0) {
                Snd.PlaySFX(sound);
                return;
            }

            // Button 2 confirms. The forward soft key target wins; otherwise the selected row's
            // own target is taken after a 3-frame delay, unless the row is an option or text line.
            if (App.buttonClicked(2)) {
                if (targetFwd > 0) {
                    selectCount = 1;
                    selectTarget = targetFwd;
                    Snd.PlaySFX(3);
                    return;
                }
                if (menuSelect >= 0 && vTarget != null && menuSelect < vTarget.size()) {
                    int newTarget = vTarget.elementAt(menuSelect);
                    if ((newTarget & (ITEMFLAG_OPTIONS | ITEMFLAG_TEXTLINE)) == 0) {
                        selectCount = 3;
                        selectTarget = newTarget;
                        Snd.PlaySFX(3);
                        return;
                    }
                }
                return;
            }
        }

        menuHilight = -1;

        // If we're touching and aiming at the arrows, fake a keypress
        // so that the code below works properly.
        boolean bDownArrow;
        boolean bUpArrow;

        if (Config.USE_POINTER) {
            // The hit tests repeat the DrawMenuItems layout: the same scroll offset and single-row
            // shift, with the bar width plus two arrow widths as the tappable width.
            int lYOffset = yMenuStart - menuTop * menuLineSpace;

            // We're only doing one line visible so adjust view
            if (menuShow == 1) {
                lYOffset += menuLineSpace;
            }

            for (int i = menuTop; i < menuTop + menuShow && i < numMenuLines; i++) {
                int[] lPos = vMenuPos.elementAt(i);
                int param = vTarget.elementAt(i);

                // Hover spans from the left edge to the end of the row's text, lPos[2].
                if (App.pointHoverOver(0, lPos[1] + lYOffset, lPos[2], lPos[3] + lYOffset)) {
                    menuHilight = i;
                }

                int lBoxH = Gfx.image[3].getElementHeight(0);
                int y1 = lPos[1] + lYOffset - lBoxH / 2;
                int y2 = lPos[1] + lYOffset + lBoxH / 2;
                int lWidth = Gfx.image[3].getElementWidth(0) + Gfx.image[2].getElementWidth(0) * 2;

                // On an option row, the left half of the bar steps the value down and the right
                // half steps it up. The first tap on a row that is not selected only selects it.
                if ((param & ITEMFLAG_OPTIONS) != 0) {
                    int option = param & 0xFF;
                    if (App.pointTapped(canvas_midx - lWidth / 2, y1, canvas_midx, y2)) {
                        if (menuSelect != i) {
                            menuSelect = i;
                            menuXSlide = 0;
                        } else {
                            setOptionValue(option, -1);
                            UpdateOption(option, true);
                            processMenu(MENU_LEFT, i);
                            Snd.PlaySFX(4);
                        }
                    } else if (App.pointTapped(canvas_midx, y1, lWidth / 2 + canvas_midx, y2)) {
                        if (menuSelect != i) {
                            menuSelect = i;
                            menuXSlide = 0;
                        } else {
                            setOptionValue(option, 1);
                            UpdateOption(option, true);
                            processMenu(MENU_RIGHT, i);
                            Snd.PlaySFX(4);
                        }
                    }
                } else if (App.pointTapped(canvas_midx - (lWidth >> 1), y1, (lWidth >> 1) + canvas_midx, y2)) {
                    // Tapping a row selects it. A forward soft key target is taken first;
                    // otherwise the row's own target is taken unless it is a text line. Either
                    // way, handling ends here.
                    menuSelect = i;
                    if (targetFwd > 0) {
                        selectTarget = targetFwd;
                        selectCount = 3;
                        Snd.PlaySFX(3);
                        return;
                    }
                    if ((param & (ITEMFLAG_OPTIONS | ITEMFLAG_TEXTLINE)) == 0) {
                        // Touched the selection itself
                        selectTarget = param;
                        selectCount = 3;
                        Snd.PlaySFX(3);
                    }
                    return;
                }
            }

            // this part always gets through, whether we touch the menu items or not
            bDownArrow = scrollArrowDown[0] != -1 && App.pointTapped(
                    scrollArrowDown[0] - arrowW,
                    scrollArrowDown[1] - arrowH,
                    scrollArrowDown[0] + arrowW,
                    scrollArrowDown[1] + arrowH);
            bUpArrow = scrollArrowUp[0] != -1 && App.pointTapped(
                    scrollArrowUp[0] - arrowW,
                    scrollArrowUp[1] - arrowH,
                    scrollArrowUp[0] + arrowW,
                    scrollArrowUp[1] + arrowH);

            // scrolling the text up/down by dragging over it
            if (numTextLines > 0) {
                // Once the text is grabbed, each drag of more than one font height up or down
                // scrolls one line and resets App.movedY, so the next line needs another full
                // height. With a 20-pixel font, a movedY of 25 gives one step. Releasing the
                // pointer ends the grab.
                if (bScrollbarGrabbed) {
                    // detect not touching
                    if (!App.bPtrTouching) {
                        bScrollbarGrabbed = false;
                    } else if (numTextLines > 0) {
                        int h = Gfx.hfont[2].getHeight();
                        if (App.movedY > h) {
                            bUpArrow = true;
                        } else if (App.movedY < -h) {
                            bDownArrow = true;
                        }
                        if (bUpArrow || bDownArrow) {
                            App.movedY = 0;
                        }
                    }
                } else if (App.pointTapped(0, scrollArrowUp[1], canvas_width, scrollArrowDown[1])) {
                    // A tap anywhere between the heights of the up and down arrows grabs the text
                    // for dragging.
                    bScrollbarGrabbed = true;
                }
            }
        } else {
            bUpArrow = false;
            bDownArrow = false;
        }

        // The back key selects the screen's back target, if it has one, after a 1-frame delay with
        // sound 5.
        if ((App.dbkeys & 0x400) != 0) {
            // back key
            if (targetBack > 0) {
                selectTarget = targetBack;
                selectCount = 1;
                Snd.PlaySFX(5);
            }
        } else if (((bYesNoOnly ? 0x200 : 0x20210) & App.dbkeys) == 0 && !App.readGameKeyTrigger(8)) {
            // Unless one of the confirm bits (a narrower set on yes/no screens) or game key
            // trigger 8 is present, this frame is treated as navigation, and the final branches
            // confirm instead. Movement combines key bits, tapped arrows and game key triggers 6
            // and 1.
            boolean bMovedDown = bDownArrow | (dbkeys & 0x100008) != 0;
            boolean bMovedUp = (dbkeys & 0x4004) != 0 | bUpArrow;

            boolean keyDowndown = (keys & 0x100008) != 0;
            boolean keyUpdown = (keys & 0x4004) != 0;

            bMovedDown = App.readGameKeyTrigger(6) | bMovedDown;
            bMovedUp = bMovedUp | App.readGameKeyTrigger(1);

            // key repeat while held
            if (bMovedDown) {
                // A fresh press waits 5 frames before repeating; after that, a held key repeats
                // every 2 frames.
                scrollRepeat = 5;
            } else if (keyDowndown && --scrollRepeat <= 0) {
                scrollRepeat = 2;
                bMovedDown = true;
            }
            if (bMovedUp) {
                scrollRepeat = 5;
            } else if (keyUpdown && --scrollRepeat <= 0) {
                scrollRepeat = 2;
                bMovedUp = true;
            }

            int menuSel = menuSelect;

            // A single-row screen treats row 0 as selected for the option arrows.
            if (numMenuLines == 1) {
                menuSel = 0;
            }

            /* Handle L & R arrows on option items; these do not trigger their target */
            if (vTarget != null && menuSel >= 0 && menuSel < vTarget.size()) {
                int newTarget = vTarget.elementAt(menuSel);
                if ((newTarget & ITEMFLAG_OPTIONS) != 0) {
                    // change ends at +1 for right, -1 for left and 0 when both are pressed.
                    int change;
                    if ((dbkeys & 0x40002) == 0 && !App.readGameKeyTrigger(5)) {
                        change = 0;
                    } else {
                        processMenu(MENU_RIGHT, menuSel);
                        change = 1;
                    }
                    if ((dbkeys & 0x10001) != 0 || App.readGameKeyTrigger(2)) {
                        processMenu(MENU_LEFT, menuSel);
                        change--;
                    }
                    if (change != 0) {
                        setOptionValue(newTarget & 0xFF, change);
                        UpdateOption(newTarget & 0xFF, true);
                        Snd.PlaySFX(4);
                    }
                }
            }

            // All key triggers are cleared once any of these triggers has been seen.
            if (App.readGameKeyTrigger(6)
                || App.readGameKeyTrigger(1)
                || App.readGameKeyTrigger(2)
                || App.readGameKeyTrigger(5)
                || App.readGameKeyTrigger(8)) {
                App.clearAllKeyTriggers();
            }

            /* Scrolling */
            if (bTextScrolls) {
                // Text scrolling keeps textTop between 0 and numTextLines - textShow; while text
                // scrolls, the row selection does not move.
                if (bMovedDown && textTop < numTextLines - textShow) {
                    textTop++;
                }
                if (bMovedUp && textTop > 0) {
                    textTop--;
                }
            } else if (numMenuLines > 0) {
                int oldnum = menuSelect;
                int downDir;
                if (bMovedDown) {
                    // Moving down past the visible rows scrolls by one row; from the last row, the
                    // selection wraps to the top when bCanWrap is set.
                    if (menuSelect < numMenuLines - 1) {
                        menuSelect++;
                        if (menuSelect > menuTop + menuShow - 1) {
                            menuTop = menuSelect - menuShow + 1;
                        }
                    } else if (bCanWrap) {
                        menuSelect = 0;
                        menuTop = 0;
                    }
                    downDir = MENU_DOWN;
                } else {
                    downDir = 0;
                }
                if (bMovedUp) {
                    if (menuSelect > 0) {
                        menuSelect--;
                        if (menuSelect < menuTop) {
                            menuTop = menuSelect;
                        }
                    } else if (bCanWrap) {
                        // Wrapping upward selects the last row and scrolls so that it is visible;
                        // with 5 rows and menuShow 3, menuTop becomes 2.
                        menuSelect = numMenuLines - 1;
                        if (menuTop < numMenuLines - menuShow) {
                            menuTop = numMenuLines - menuShow;
                        }
                    }
                } else {
                    dir = downDir;
                }
                if (menuSelect != oldnum) {
                    processMenu(dir, menuSelect);
                    Snd.PlaySFX(4);

                    // On the language screen each item's target is a language index, so moving the
                    // selection switches the dialect to preview that language.
                    if (menuCurrent == MNU_LANGUAGE) {
                        App.babdialect = (byte) vTarget.elementAt(menuSelect);
                        App.SetSoftkeyTags(0, 0);
                    }
                }
            }
        } else if (targetFwd > 0) {
            // Confirming with a forward soft key target switches after 1 frame with sound 3.
            // Otherwise the selected row's target is taken after 3 frames, unless the row is an
            // option or text line.
            selectCount = 1;
            selectTarget = targetFwd;
            Snd.PlaySFX(3);
        } else if (menuSelect >= 0 && vTarget != null && menuSelect < vTarget.size()) {
            int newTarget = vTarget.elementAt(menuSelect);
            if ((newTarget & (ITEMFLAG_OPTIONS | ITEMFLAG_TEXTLINE)) == 0) {
                selectCount = 3;
                selectTarget = newTarget;
                Snd.PlaySFX(3);
            }
        }
    }

    /**
     * Draws one menu frame in layers: background, the logo centred at y 6, a demo tag on the main
     * menu shown 4 frames out of every 8, the title with its rule, the rows and text, and the info
     * box on top. Anything thrown while drawing the rows is caught and dropped, so the info box
     * still draws.
     */
    public static void menuDraw(Graphics g) {
        frameCycle++;
        Gfx.DrawBackGround(g);
        if (bShowLogo) {
            int x = App.canvas_width - Gfx.image[1].getElementWidth(0) >> 1;
            Gfx.image[1].draw(g, x, 6, 0);
        }
        // flashing demo tag on the main menu
        if (Config.demomode && menuCurrent == MNU_MAIN && (App.frameCount & 4) == 0) {
            Gfx.hfont[2].drawString(g, App.dictionary(14).toLowerCase(), App.canvas_width - Gfx.size_data[5],
                    Gfx.size_data[6], 8, false);
        }
        if (bShowTitle) {
            drawHeaderLine(g);
            fontPrint(g, txt_title, Gfx.size_data[5], Gfx.size_data[6], 0, 2);
        }
        try {
            DrawMenuItems(g);
        } catch (Throwable e) {}
        multitapFrame++;
        if (infoBoxState != INFO_BOX_STATE_INACTIVE) {
            infoBoxDraw(g);
        }
    }

    /**
     * Starts the menus for entry reason pid: 4 goes to language select, 2 to the pause menu in a
     * game, 6 to game over, 3 reloads all menu graphics and then shows the demo exit or main menu,
     * 5 to the search screen and 7 to game mode. Otherwise, the first call asks about sound and
     * later calls open the main menu. New vectors are created on every call, the per-session
     * arrays only on the first.
     */
    public static void menuInit(int pid) {
        int lNext = MNU_GAMEPAUSE;

        vMenuText = new Vector_ByteArray();
        vTarget = new Vector_Int();
        vMenuPos = new Vector_IntArray();

        bInGame = false;
        bShowLogo = false;

        if (bInitFirstTime) {
            bNeedsSizing = true;

            option_range[OPTION_SOUND] = 2;
            if (!BoxALMidlet.bInfSFXOn || BoxALMidlet.bInfBeepsOn) {
                option_range[OPTION_SOUND] = 2;
            }

            // remember, menuOptions and the option text arrays survive later calls. The sound
            // option starts from App.soundFlag, which setOptionValue later maps to a value index.
            remember = new int[REMEMBER_THESE];

            menuOptions = new int[NUM_OPTIONS];
            menuOptionText = new int[NUM_OPTIONS];
            menuOptionString = new byte[NUM_OPTIONS][];
            menuOptions[OPTION_SOUND] = App.soundFlag;

            bInitFirstTime = false;
        }

        if (pid == 4) {
            if (BoxALMidlet.bInfBeepsOn) {
                App._isSoundOn = false;
            }
            lNext = MNU_LANGUAGE;
        } else if (pid == 2) {
            // from game pause, show the pause menu
            bInGame = true;
        } else if (pid == 6) {
            bInGame = true;
            lNext = Config.demomode ? MNU_GAMEOVERDEMONULL : MNU_GAMEOVER;
        } else if (pid == 3) {
            Gfx.ClearRequestedGFX();
            Gfx.ReloadLogos();
            Gfx.UnloadSurplusGFX();
            BoxALApplication.keep_file_open = true;

            // load everything needed for menus.
            while (Gfx.LoadNextGFX()) {}

            if (Config.demomode) {
                lNext = MNU_DEMO_EXIT;
            } else {
                Snd.PlayMusic(0, true);
                lNext = MNU_MAIN;
            }
        } else if (pid == 5) {
            lNext = MNU_BT_SEARCHING;
        } else if (pid == 7) {
            lNext = MNU_GAMEMODE;
        } else if (bAskSound) {
            App._isSoundOn = false;
            lNext = MNU_SOUND_SELECT;
            bAskSound = false;
        } else {
            Snd.PlayMusic(0, true);
            lNext = MNU_MAIN;
        }

        // Pending key presses are dropped so that the press which opened the menus is not read
        // again.
        App.dbkeys = 0;

        // Sizes must be known before menuSetState lays out the first screen.
        menu_setSizes();

        menuSetState(lNext);
    }

    /**
     * Clears the screen and drops the vectors; menuInit must create them again before the menus
     * are used.
     */
    public static void menuRelease() {
        menuClear();
        vMenuText = null;
        vTarget = null;
        vMenuPos = null;
    }

    /**
     * Switches to screen or action newState. A screen is cleared, built from a descriptor or in
     * code, then laid out with its remembered selection. Actions mostly change the game state and
     * return before any layout.
     */
    static void menuSetState(int newState) {
        int target = 0;

        // The selected row's target is read before menuClear empties the vectors;
        // ACTION_LOAD_LANGUAGE uses it as the chosen language index.
        if (menuSelect >= 0 && menuSelect < vTarget.size()) {
            target = vTarget.elementAt(menuSelect);
        }

        menuClear();
        resetScreen();

        menuPrevious = menuCurrent;
        menuCurrent = newState;

        // UIManager is hidden for every screen and shown again only on the main menu outside a
        // game and after the sound choice.
        UIManager.get().hide();

        switch (menuCurrent) {
        case MNU_MAIN:
            if (bInGame) {
                menuCurrent = MNU_GAMEPAUSE;
                UIManager.get().hide();
            } else {
                // Back at the main menu outside a game, the network objects are dropped and the
                // game is marked as not running.
                if (App.gameServer != null) {
                    App.gameServer = null;
                }

                if (App.playerClient != null) {
                    App.playerClient = null;
                }

                if (App.opponentClient != null) {
                    App.opponentClient = null;
                }

                Game.game_running = false;

                UIManager.get().show();
            }
            menuSetupData(menuData[menuCurrent]);
            break;
        case MNU_OPTIONS:
            if (bInGame) {
                menuCurrent = MNU_GAME_OPTIONS;
            }

            menuSetupData(menuData[menuCurrent]);
            break;
        case MNU_BT_SEARCHING:
            menuCurrent = MNU_BT_SEARCHING;
            menuSetupData(menuData[menuCurrent]);
            break;
        case MNU_GAMEOVER:
            menuSetupData(menuData[menuCurrent]);
            break;
        case MNU_GAMEOVERDEMONULL:
            break;
        case MNU_HELP_CLASSIC:
            setMenuTitle(67);
            setMenuText(48);
            setRightKey(3, MNU_HELP);
            break;
        case MNU_HELP_TOURNAMENT:
            setMenuTitle(68);
            setMenuText(49);
            setRightKey(3, MNU_HELP);
            break;
        case MNU_HELP_CONTROLS:
            setMenuTitle(39);
            if (Config.USE_POINTER) {
                setMenuText(51);
                setMenuText(52);
                setMenuText(50);
            } else {
                setMenuText(50);
            }
            setRightKey(3, MNU_HELP);
            break;
        case MNU_HELP_MENUMODES:
            setMenuTitle(40);
            setMenuText(55);
            if (Config.buymore_menu && !Config.demomode) {
                setMenuText("\n- " + Config.moregamestr + App.dictionary(42));
            }
            if (Config.demomode) {
                setMenuText("\n- " + Config.moregamestr + App.dictionary(43));
            }
            setMenuText(44);
            setRightKey(3, MNU_HELP);
            break;
        // Each available language is listed with dictionary entry 0, read in that language's own
        // dialect, and with its index as the target; the dialect then follows the first row.
        case MNU_LANGUAGE: {
            boolean[] lLangs = App.langAvailable;
            for (int loop = 0; loop < lLangs.length; loop++) {
                if (lLangs[loop]) {
                    // each language's name is shown in its own dialect
                    App.babdialect = (byte) loop;
                    setMenuItem(0, loop);
                }
            }

            menuSelect = 0;
            App.babdialect = (byte) vTarget.elementAt(menuSelect);
            // Confirming through the forward soft key loads the selected language.
            setLeftKey(-1, ACTION_LOAD_LANGUAGE);
            bShowLogo = true;
            break;
        }
        case MNU_GAME_RULES:
            setRightKey(3, MNU_HELP_1);
            break;
        // Uses the target captured at the top as the language index; returning skips layout
        // because the game state is changing.
        case ACTION_LOAD_LANGUAGE:
            App.langSelect = target;
            App.setGameState(3);
            return;
        case ACTION_PLAY_AGAIN:
            ((TTPlayerClient) App.playerClient).playAgain();
            App.setGameState(9);
            Snd.PlayMusic(0, true);
            break;
        // For this and the other returning actions, menuCurrent now holds the action code, which
        // is neither MNU_MAIN nor MNU_GAMEMODE, so filterAds hides a visible banner.
        case ACTION_EXIT_GAME:
            App.setGameState(1);
            Snd.StopMusic();
            filterAds(menuCurrent, menuCurrent);
            return;
        case ACTION_LAUNCH_URL:
            App.setGameState(11);
            Snd.StopMusic();
            filterAds(menuCurrent, menuCurrent);
            return;
        case ACTION_CONTINUE:
            App.setGameState(9);
            return;
        case ACTION_REDEAL_CARDS:
            App.setGameState(9);
            return;
        case ACTION_UNDO_MOVE:
            App.setGameState(9);
            return;
        case ACTION_QUIT_MENU:
            App.setGameState(4);
            filterAds(menuCurrent, menuCurrent);
            return;
        case ACTION_SAVE_QUIT:
            App.curGame.SaveGame_Quit();
            writeSaveGame();

            App.setGameState(4);
            filterAds(menuCurrent, menuCurrent);
            return;
        // Sound on sets flag 2 only when the flag was 0, keeping the option value in step. It then
        // builds the main menu here instead of through the default branch.
        case ACTION_START_SOUND_ON:
            if (App.soundFlag == 0) {
                App.soundFlag = 2;
                menuOptions[OPTION_SOUND] = App.soundFlag;
            }
            Snd.EnableSound(true);
            Snd.PlayMusic(0, true);
            menuCurrent = MNU_MAIN;

            menuSetupData(menuData[MNU_MAIN]);
            UIManager.get().show();
            break;
        case ACTION_START_SOUND_OFF:
            App.soundFlag = 0;
            menuOptions[OPTION_SOUND] = 0;
            Snd.EnableSound(false);
            menuCurrent = MNU_MAIN;
            menuSetupData(menuData[MNU_MAIN]);
            UIManager.get().show();
            break;
        case ACTION_GAME_RULES:
            App.setGameState(9);
            return;
        // In demo mode, choosing a mode starts the game at once; otherwise the mode is stored and
        // the game-mode screen follows.
        case ACTION_SELECT_CLASSIC_GAMEMODE:
            if (Config.demomode) {
                Game.gameMode = 1;
                App.setRandomSeed((int) App.timeInMillis());
                App.bMultiplayer = false;
                App.StartCardGame(menuOptions[OPTION_START_GAME], 1);
                break;
            }
            Game.gameMode = 1;
            menuCurrent = MNU_GAMEMODE;
            menuSetupData(menuData[menuCurrent]);
            break;
        case ACTION_SELECT_TOURNAMENT_GAMEMODE:
            if (Config.demomode) {
                Game.gameMode = 2;
                App.setRandomSeed((int) App.timeInMillis());
                App.bMultiplayer = false;
                App.StartCardGame(menuOptions[OPTION_START_GAME], 1);
                break;
            }
            Game.gameMode = 2;
            menuCurrent = MNU_GAMEMODE;
            menuSetupData(menuData[menuCurrent]);
            break;
        // Each single-player start seeds the random generator from the clock and starts a game
        // with the start-game option's value.
        case ACTION_START_GAME_SINGLE_CLASSIC:
            Game.gameMode = 1;
            App.setRandomSeed((int) App.timeInMillis());

            App.bMultiplayer = false;
            App.StartCardGame(menuOptions[OPTION_START_GAME], 1);

            filterAds(menuCurrent, menuCurrent);
            return;
        case ACTION_START_GAME_SINGLE_TOURNAMENT:
            Game.gameMode = 2;
            App.setRandomSeed((int) App.timeInMillis());

            App.bMultiplayer = false;
            App.StartCardGame(menuOptions[OPTION_START_GAME], 1);

            filterAds(menuCurrent, menuCurrent);
            return;
        case ACTION_START_GAME_SINGLE:
            App.setRandomSeed((int) App.timeInMillis());

            App.bMultiplayer = false;
            App.StartCardGame(menuOptions[OPTION_START_GAME], 1);

            filterAds(menuCurrent, menuCurrent);
            return;
        // The server choice only seeds the generator and returns.
        case ACTION_START_GAME_MULTIPLAYER_SERVER:
            App.setRandomSeed((int) App.timeInMillis());
            filterAds(menuCurrent, menuCurrent);
            return;
        case ACTION_START_GAME_MULTIPLAYER_CLIENT:
            App.setRandomSeed((int) App.timeInMillis());
            App.bMultiplayer = true;
            App.setGameState(8);

            filterAds(menuCurrent, menuCurrent);
            return;
        default:
            menuSetupData(menuData[menuCurrent]);
            break;
        }

        // Fix ad to correct screens
        filterAds(menuPrevious, menuCurrent);

        // An MI_LOAD_GFX opcode in the descriptor sets menuGfx. Outside a game, the requested
        // graphics are reset and surplus ones unloaded first; then everything outstanding loads
        // before the screen shows.
        if (menuGfx != 0) {
            if (!bInGame) {
                Gfx.ClearRequestedGFX();
                Gfx.ReloadLogos();
            }
            int lIdx = menuGfx;
            if (!bInGame) {
                Gfx.UnloadSurplusGFX();
            }

            // load everything needed:
            while (Gfx.LoadNextGFX()) {}
        }
        // Restores the remembered row for screens below REMEMBER_THESE, otherwise row 0.
        menuSelect = 0;
        if (menuCurrent < REMEMBER_THESE) {
            menuSelect = remember[menuCurrent];
        }

        // Layout runs after the selection is set because menuTop, computed below, depends on
        // menuShow.
        calcMenuSpacing();

        // Info-box screens open their box with the soft keys the descriptor chose; other screens
        // scroll to the selection and publish their soft keys.
        if (infoBox) {
            infoBoxStart(infoText, softkeyFwd, softkeyBack, infoIcon);
        } else {
            menuTop = 0;
            while (menuSelect >= menuTop + menuShow) {
                menuTop++;
            }
            /* If there is text on screen, start at the bottom of it */
            textTop = numMenuLines;

            /* empty the keybuffer */
            if (Config.USE_POINTER) {
                App.touchKey = 0;
            }
            App.dbkeys = 0;
            App.SetSoftkeyTags(softkeyFwd, softkeyBack);
        }
    }

    /**
     * Interprets a menu descriptor. Each opcode is read, then its parameter bytes according to the
     * MI_PARAM1 and MI_PARAM2 comparisons, and it runs unless the previous MI_IF_SET or MI_IF_NOT
     * cancelled it. The loop ends after MI_END; menu_GameOverDemoNull holds only that opcode and
     * so builds an empty screen.
     */
    static void menuSetupData(byte[] aMenuData) {
        boolean bNegate = false;

        byte lParam1 = 0;
        byte lParam2 = 0;
        int offset = 0;

        // run through the menu creating options as prescribed in the chosen
        // descriptor
        byte op;
        do {
            op = aMenuData[offset++];

            // Parameters are read before the skip check, so a cancelled item still consumes its
            // bytes and the reader stays aligned.
            if (op > MI_PARAM1) {
                lParam1 = aMenuData[offset++];
            }
            if (op > MI_PARAM2) {
                lParam2 = aMenuData[offset++];
            }
            // if the last item negated this item will be skipped
            if (bNegate) {
                bNegate = false;
            } else {
                switch (op) {
                case MI_LOGO:
                    bShowLogo = true;
                    break;
                case MI_SIDESCROLL:
                    bSideScroll = true;
                    bCanWrap = true;
                    break;
                case MI_YES_NO:
                    bYesNoOnly = true;
                    break;
                case MI_ABOUT_TEXT:
                    // About text: the name line, then the version with a Demo prefix in demo mode,
                    // each followed by line breaks.
                    setMenuText(Config.jad_name);
                    if (Config.demomode) {
                        setMenuText("Demo " + Config.jad_version + "\n\n");
                        break;
                    }
                    setMenuText(Config.jad_version + "\n\n");
                    break;
                case MI_LOAD_GFX:
                    menuGfx = lParam1;
                    break;
                case MI_TITLE:
                    setMenuTitle(lParam1);
                    break;
                case MI_TEXT:
                    setMenuText(lParam1);
                    break;
                // A condition affects only the very next opcode, since bNegate clears after one
                // skip.
                case MI_IF_SET:
                    bNegate = !testFlag(lParam1);
                    break;
                case MI_IF_NOT:
                    bNegate = testFlag(lParam1);
                    break;
                case MI_LEFTKEY:
                    setLeftKey(lParam1, lParam2);
                    break;
                case MI_RIGHTKEY:
                    setRightKey(lParam1, lParam2);
                    break;
                case MI_INFOBOX:
                    setInfoBox(lParam1, lParam2);
                    break;
                case MI_SELECT:
                    setMenuItem(lParam1, lParam2);
                    break;
                case MI_OPTION:
                    setMenuOption(lParam1, lParam2);
                    break;
                // Both opcodes take two parameters but use only the second, as the target; the
                // label is Config.moregamestr.
                case MI_BUYMORE:
                    if (!Config.demomode && Config.buymore_menu) {
                        setMenuItem(Config.moregamestr, lParam2);
                    }
                    break;
                case MI_DEMO:
                    if (Config.demomode && Config.demomode_url) {
                        setMenuItem(Config.moregamestr, lParam2);
                    }
                    break;
                default:
                    break;
                }
            }
        } while (op != MI_END);
    }

    /**
     * Updates the menus for one frame: animation outside a game, arrow and info box processing,
     * the transition counter, main-menu shortcuts, then input, then soft key labels.
     */
    static void menuUpdate() {
        if (!bInGame) {
            animUpdate();
        }

        process();

        // check the transition animation
        if (transitionCount != 0 && ++transitionCount == 8) {
            // transitionCount runs from 1 to 7 after a choice and then returns to 0.
            transitionCount = 0;
        }

        // On the main menu, these key bits exit the game or open the settings of UIManager, and
        // they skip the normal handler for this frame.
        if (menuCurrent == MNU_MAIN) {
            if ((App.dbkeys & 0x400) > 0) {
                menuSetState(ACTION_EXIT_GAME);
                return;
            }
            if ((App.dbkeys & 0x800) > 0) {
                UIManager.get().doRolloutSettings();
                return;
            }
        }

        int prevState = menuCurrent;

        menuDefaultHandler();

        // update the softkeys while a menu is shown
        if (App.game_state == 4 || App.game_state == 10 || App.game_state == 2 || App.game_state == 12) {
            // Soft key labels are refreshed only in the listed game states, showing the info box's
            // keys while the box is active.
            if (infoBoxState == INFO_BOX_STATE_ACTIVE) {
                App.SetSoftkeyTags(infoLSK, infoRSK);
            } else {
                App.SetSoftkeyTags(softkeyFwd, softkeyBack);
            }
        }
    }

    /**
     * Caches the canvas size and derives layout limits from font 2 and images 1 to 3;
     * calcMenuSpacing relies on yTop, yTopLogo, yBottom and menuSelectBarH from here.
     */
    static void menu_setSizes() {
        int lLogoSpace = 2;

        canvas_width = App.canvas_width;
        canvas_height = App.canvas_height;
        canvas_midx = canvas_width >> 1;
        canvas_midy = canvas_height >> 1;

        textWidth = (canvas_width * 3) / 4;

        precalcFE();

        if (Config.USE_TOUCH_BUTTONS) {
        }

        if (Gfx.image[2] != null) {
            arrowW = (Gfx.image[2].getMaxElementWidth() * 4) / 4;
            arrowH = (Gfx.image[2].getMaxElementHeight() * 4) / 4;
        }

        fontHgt = Gfx.hfont[2].getHeight();

        textHgt = Gfx.hfont[2].getHeight();

        int halfFont = fontHgt / 2;

        // Text top sits under the header rule (the same sum drawHeaderLine uses) plus half a font
        // line.
        yTop = Gfx.size_data[6] + fontHeightMain + Gfx.size_data[7] + halfFont;

        if (Gfx.image[1] != null) {
            // Logo space: a 100-pixel logo and a 20-pixel font give 2 + 120, plus 4 below, so
            // yTopLogo is 126 + 20 = 146.
            lLogoSpace = 2 + (Gfx.image[1].getHeight() + fontHgt);
        }
        lLogoSpace += 4;

        yTopLogo = lLogoSpace + halfFont + halfFont;

        // Content stops a font height and a half above the bottom; an 800-pixel canvas with a
        // 20-pixel font gives 770.
        yBottom = canvas_height - fontHgt - halfFont;

        menuSelectBarH = Gfx.image[3].getHeight();

        bNeedsSizing = false;
    }

    /**
     * Computes front-end metrics from the main font, the footer size and the logo. The left margin
     * is a sixteenth of the width, the usable height excludes footer and logo, and the info box is
     * 80% of the width, for example 384 on a 480 canvas.
     */
    public static void precalcFE() {
        fontHeightMain = Gfx.hfont[2].getHeight();
        footerHeight = Gfx.size_data[3];

        menuX = App.canvas_width >> 4;

        availableScrHeight = App.canvas_height - footerHeight;

        if (Gfx.IsLoaded(1)) {
            logoHeight = Gfx.image[1].getElementHeight(0);
        } else {
            logoHeight = 0;
        }
        availableScrHeight -= logoHeight;

        numViewableMenuOptions = 0;

        feScrollBarX = App.canvas_width - (menuX >> 1);

        infoBoxW = App.canvas_width * 80 / 100;

        int infoTop = Gfx.size_data[6] + fontHeightMain;

        paragraphW = App.canvas_width - menuX - 4;

        softKeyYPos = App.canvas_height - softKeyYPos + ((softKeyYPos - fontHeightMain) >> 1) + 3;
    }

    /**
     * Advances the per-frame menu counters and the info box.
     */
    public static void process() {
        processArrows();
        processInfoBox();
        flashCounter++;
    }

    public static void processArrows() {
        if (arrowUCnt > 0) {
            arrowUCnt--;
        }
        if (arrowDCnt > 0) {
            arrowDCnt--;
        }
        if (arrowLCnt > 0) {
            arrowLCnt--;
        }
        if (arrowRCnt > 0) {
            arrowRCnt--;
        }
    }

    /**
     * Moves the info box each frame. When sliding off, it covers half the remaining distance to
     * the right edge per frame and becomes inactive within a pixel of it. When active, infoBoxX
     * halves toward 0 so the box slides in, and the text then scrolls by auto-scroll, held keys or
     * paging.
     */
    public static void processInfoBox() {
        int lMaxStep = 16;
        if (infoBoxState != INFO_BOX_STATE_INACTIVE) {
            if (infoBoxState == INFO_BOX_STATE_SLIDE_OFF) {
                // Uses fixed point with 10 fraction bits: on a 480 canvas the target is 491520,
                // approached in steps of 245760, 368640 and so on.
                infoBoxX += (canvas_width << 10) - infoBoxX >> 1;
                if (infoBoxX >> 10 >= canvas_width - 1) {
                    infoBoxState = INFO_BOX_STATE_INACTIVE;
                }
            } else {
                infoBoxX >>= 1;
                int lMaxScroll = (numParagraphStrings - MAX_INFO_STRINGS) * fontHeightMain;
                if (!infoBox || infoBoxScroll < lMaxScroll) {
                    // Questions take their input from processYesNoQuestion; nothing scrolls while
                    // a connection attempt is flagged.
                    if (infoBoxIsQuestion) {
                        processYesNoQuestion();
                    } else if (!connectionAttempt) {
                        if (infoBoxAutoScroll > infoBoxScroll) {
                            // ease towards the auto scroll target
                            int lStep = infoBoxAutoScroll - infoBoxScroll >> 1;
                            // Each step is half the remaining distance but at most 16 pixels,
                            // snapping to the target once less than 2 remain. From 0 toward 100,
                            // the box moves 16 five times, then 10, 5 and 2, and so on until the
                            // snap.
                            infoBoxScroll += lStep <= lMaxStep ? lStep : lMaxStep;
                            if (infoBoxAutoScroll - infoBoxScroll < 2) {
                                infoBoxScroll = infoBoxAutoScroll;
                            }
                        } else {
                            if (lMaxScroll > 0) {
                                // Held keys scroll 2 pixels a frame, and scrolling down stops one
                                // pixel short of the range. Scrolling up also pulls the auto
                                // target back so easing does not undo it. paragraphTop tracks the
                                // first visible line.
                                if (App.readGameKeyState(6)) {
                                    infoBoxScroll += INFO_SCROLL_SPEED;
                                    if (infoBoxScroll >= lMaxScroll) {
                                        infoBoxScroll = lMaxScroll - 1;
                                    }
                                    paragraphTop = infoBoxScroll / fontHeightMain;
                                } else if (App.readGameKeyState(1)) {
                                    infoBoxScroll -= INFO_SCROLL_SPEED;
                                    if (infoBoxScroll < 0) {
                                        infoBoxScroll = 0;
                                    }
                                    infoBoxAutoScroll = infoBoxScroll;
                                    paragraphTop = infoBoxScroll / fontHeightMain;
                                }
                            }
                            boolean lFire = fireClicked();
                            if ((Config.USE_POINTER && App.pointTapped(0, 0, App.canvas_width, App.canvas_height))
                                    || lFire) {
                                // Confirm or a tap pages down by one box of lines, capped at the
                                // end; when nothing is left to show, the box starts to slide off.
                                if (infoBoxScroll < lMaxScroll) {
                                    infoBoxAutoScroll = infoBoxScroll + MAX_INFO_STRINGS * fontHeightMain;
                                    if (infoBoxAutoScroll > lMaxScroll) {
                                        infoBoxAutoScroll = lMaxScroll;
                                    }
                                } else {
                                    infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
                                    App.clearAllKeyTriggers();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Records an arrow press for highlighting: the pressed direction's counter is set and the
     * opposite one cleared, and vertical moves also reset menuXSlide. arrowItem holds the row
     * concerned.
     */
    public static void processMenu(int aDir, int aItem) {
        switch (aDir) {
        case MENU_UP:
            arrowUCnt = ARROW_HIGHLIGHT_TIME;
            arrowDCnt = 0;
            menuXSlide = 0;
            break;
        case MENU_DOWN:
            arrowDCnt = ARROW_HIGHLIGHT_TIME;
            arrowUCnt = 0;
            menuXSlide = 0;
            break;
        case MENU_LEFT:
            arrowLCnt = ARROW_HIGHLIGHT_TIME;
            arrowRCnt = 0;
            break;
        case MENU_RIGHT:
            arrowRCnt = ARROW_HIGHLIGHT_TIME;
            arrowLCnt = 0;
            break;
        default:
            break;
        }
        arrowItem = aItem;
    }

    /**
     * Handles UIManager key codes on the main menu only: 9903 opens help, 9904 steps the sound
     * option and 9908 opens the about screen. The code is cleared only on the main menu, so a code
     * arriving on another screen waits until the main menu is shown.
     */
    static void processUIKey() {
        if (App.androidKeyPressed != 0) {
            final int lKey = App.androidKeyPressed;

            if (menuCurrent == MNU_MAIN) {
                Snd.PlaySFX(3);
                if (lKey == 9903) {
                    menuSetState(MNU_HELP);
                }
                if (lKey == 9904) {
                    setOptionValue(OPTION_SOUND, 1);
                    UpdateOption(OPTION_SOUND, true);
                }
                if (lKey == 9908) {
                    menuSetState(MNU_ABOUT);
                }
                App.androidKeyPressed = 0;
            }
        }
    }

    /**
     * Handles question input. The left soft key pages on by MAX_INFO_STRINGS lines, switching the
     * labels to 7 and 6 on the last page, and closes the box from there. The right soft key closes
     * it at once.
     */
    private static void processYesNoQuestion() {
        if (App.checkLeftSoftKey()) {
            if (paragraphTop + MAX_INFO_STRINGS < numParagraphStrings) {
                paragraphTop += MAX_INFO_STRINGS;
                if (paragraphTop + MAX_INFO_STRINGS >= numParagraphStrings) {
                    infoLSK = 7;
                    infoRSK = 6;
                }
            } else {
                infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
                App.clearAllKeyTriggers();
            }
        } else if (App.checkRightSoftKey()) {
            infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
            if (paragraphTop + MAX_INFO_STRINGS >= numParagraphStrings) {
                App.clearAllKeyTriggers();
            }
        }
    }

    public static void readSaveGame() {}

    /**
     * Resets per-screen state. An open info box slides off; otherwise its slide offset is parked a
     * full width to the right so the next box slides in. Side-slide state, key triggers and the
     * screen timer are reset as well.
     */
    static void resetScreen() {
        paragraphScroll = 0;
        if (infoBoxState != INFO_BOX_STATE_INACTIVE) {
            infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
        } else {
            infoBoxX = canvas_width << 10;
        }

        connectionAttempt = false;

        menuXSlideMax = (App.canvas_width << 5);
        menuXSlide = menuXSlideMax;

        App.clearAllKeyTriggers();

        screenDelay = App.timeInMillis();
    }

    /**
     * On return, shows UIManager again on the main menu and sets the ad banner for the current
     * screen.
     */
    static void resume() {
        if (!UIManager.get().isVisible() && menuCurrent == MNU_MAIN) {
            UIManager.get().show();
        }
        filterAds(menuCurrent, menuCurrent);
    }

    /**
     * The set...Button methods record that the screen has the button, which ScreenChanged uses.
     * With touch buttons, they also store the target and show the button.
     */
    static void setBackButton(int i) {
        butBack = true;

        if (Config.USE_TOUCH_BUTTONS) {
            targetBack = i;
            App.showButton(3);
        }
    }

    /**
     * Sets the back target without showing a button; in pointer builds with touch buttons,
     * setRightKey maps soft key 3 here.
     */
    static void setBackButtonAndroid(int i) {
        butBack = true;
        targetBack = i;
    }

    static void setContinueButton(int i) {
        butContinue = true;

        if (Config.USE_TOUCH_BUTTONS) {
            targetFwd = i;
            App.showButton(0);
        }
    }

    /**
     * Resets the clip to the whole canvas.
     */
    static void setFullClip(Graphics aGraphics) {
        aGraphics.setClip(0, 0, App.canvas_width, App.canvas_height);
        aGraphics.clipRect(0, 0, App.canvas_width, App.canvas_height);
    }

    /**
     * Marks the screen as an info box with dictionary text s and the given icon; menuSetState
     * opens the box after layout, and the logo is shown behind it.
     */
    static void setInfoBox(int s, int icon) {
        bShowLogo = true;
        infoBox = true;
        infoText = s;
        infoIcon = icon;
    }

    /**
     * With pointer and touch buttons, soft keys 1, 4 and 7 become the OK, Continue and Yes
     * buttons, which set targetFwd themselves; any other key is stored as the forward soft key.
     */
    public static void setLeftKey(int sk, int i) {
        if (Config.USE_POINTER && Config.USE_TOUCH_BUTTONS) {
            switch (sk) {
            case 1:
                setOkButton(i);
                return;
            case 4:
                setContinueButton(i);
                return;
            case 7:
                setYesButton(i);
                return;
            default:
                break;
            }
        }
        softkeyFwd = sk;
        targetFwd = i;
    }

    static void setMenuItem(int s, int i) {
        setMenuItem(App.dictionary(s), i);
    }

    /**
     * Adds a selectable row: the text is lower-cased and converted to font 2 bytes, and i is the
     * target entered when the row is chosen.
     */
    static void setMenuItem(String s, int i) {
        vMenuText.addElement(Gfx.hfont[2].getFromString(s.toLowerCase()));
        vTarget.addElement(i);
    }

    /**
     * Adds an option row for option aValue, whose value texts start at dictionary id aText.
     * setOptionValue with 0 normalises the stored value and builds the label; UpdateOption with
     * false applies nothing.
     */
    static void setMenuOption(int aText, int aValue) {
        int lIdx = aValue;
        menuOptionText[lIdx] = aText;
        setOptionValue(lIdx, 0);
        UpdateOption(lIdx, false);
        vMenuText.addElement(menuOptionString[lIdx]);
        vTarget.addElement(ITEMFLAG_OPTIONS | lIdx);
    }

    /**
     * Adds a stats line as a left/right pair of text entries, which calcMenuSpacing places on one
     * line.
     */
    static void setMenuStats(int astringData, String data) {
        bTextScreen = true;

        String categoryTitle = App.dictionary(astringData).trim();

        vMenuText.addElement(Gfx.hfont[2].getFromString(categoryTitle.toLowerCase()));

        vTarget.addElement(ITEMFLAG_TEXTLINE | ITEMFLAG_LEFTPAIR);

        vMenuText.addElement(Gfx.hfont[2].getFromString(data.trim().toLowerCase()));
        vTarget.addElement(ITEMFLAG_TEXTLINE | ITEMFLAG_RIGHTPAIR);

        lineCount++;
    }

    static void setMenuText(int s) {
        setMenuText(App.dictionary(s));
    }

    /**
     * Wraps s to textWidth into vMenuText, then adds one text-line target per line produced
     * (textSplitLines leaves the count in lineCount), so the vectors stay aligned.
     */
    static void setMenuText(String s) {
        bTextScreen = true;

        textSplitLines(s, textWidth, vMenuText, 2);

        for (int i = 0; i < lineCount; i++) {
            vTarget.addElement(ITEMFLAG_TEXTLINE);
        }
    }

    /**
     * Ids 22 and 21 show Config.moregamestr instead of a dictionary entry.
     */
    static void setMenuTitle(int s) {
        bShowTitle = true;

        String str = (s != 22 && s != 21) ? App.dictionary(s) : Config.moregamestr;
        txt_title = Gfx.hfont[2].getFromString(str.toLowerCase());
    }

    static void setNoButton(int i) {
        butNo = true;

        if (Config.USE_TOUCH_BUTTONS) {
            targetBack = i;
            App.showButton(1);
        }
    }

    static void setOkButton(int i) {
        butOk = true;

        if (Config.USE_TOUCH_BUTTONS) {
            targetFwd = i;
            App.showButton(2);
        }
    }

    /**
     * Steps an option by direction and wraps it into 0..range-1: with range 2, 1 + 1 gives 0 and 0
     * - 1 gives 1. A stored 2 with direction 0 gives 1, so a sound flag of 2 copied in by menuInit
     * reads as on. The label is dictionary entry menuOptionText + value.
     */
    static void setOptionValue(int option, int direction) {
        int high = menuOptions[option];

        high += direction;

        int range = option_range[option];

        if (high < 0) {
            high = range - 1;
        }
        if (high >= range) {
            if (high == 2 && range == 2 && direction == 0) {
                high = 1;
            } else {
                high = 0;
            }
        }
        menuOptions[option] = high;

        String o = App.dictionary(high + menuOptionText[option]);
        menuOptionString[option] = Gfx.hfont[2].getFromString(o.toLowerCase());
    }

    /**
     * With pointer and touch buttons, soft key 3 sets the back target without a button and soft
     * key 6 becomes the No button; otherwise the key and target are stored.
     */
    static void setRightKey(int sk, int i) {
        if (Config.USE_POINTER && Config.USE_TOUCH_BUTTONS) {
            switch (sk) {
            case 3:
                setBackButtonAndroid(i);
                return;
            case 6:
                setNoButton(i);
                return;
            default:
                break;
            }
        }

        softkeyBack = sk;
        targetBack = i;
    }

    public static void setSaveGameDefaults() {
        hadTutorial = 0;
        saveGameFlags = 0;
    }

    static void setYesButton(int i) {
        butYes = true;

        if (Config.USE_TOUCH_BUTTONS) {
            targetFwd = i;
            App.showButton(0);
        }
    }

    /**
     * Converts aText with font aFont into splitString and breaks it to width aArea;
     * numParagraphStrings receives the line count.
     */
    public static void splitText(String aText, int aArea, int aFont) {
        final BoxFont lFont = Gfx.hfont[aFont];
        splitString = lFont.getFromString(aText);
        numParagraphStrings = lFont.doLinebreaks(splitString, aArea);
    }

    /* Test whether a flag is true or false */
    private static boolean testFlag(int flagnum) {
        // FLAG_BT_CONNECTED is false and FLAG_BT_HOST follows it. FLAG_SINGLEPLAYER is true only
        // when the /TTPACK resource exists, and the exit URL and touch button flags follow Config.
        // FLAG_SIMPLESOUND, FLAG_MENUEXIT and FLAG_SINGLE_DEMO stay true, and unknown numbers are
        // false.
        boolean result = true;

        switch (flagnum) {
            case FLAG_BT_CONNECTED:
                result = false;
                break;
            case FLAG_BT_HOST:
                result = testFlag(FLAG_BT_CONNECTED);
                break;
            case FLAG_SINGLEPLAYER:
                if (BoxALApplication.getResourceAsStream("/TTPACK") == null) {
                    result = false;
                }
                break;
            case FLAG_SIMPLESOUND:
                if (BoxALMidlet.bInfSFXOn && BoxALMidlet.bInfBeepsOn) {
                }
                break;
            case FLAG_EXITURL:
                result = Config.hasexiturl;
                break;
            case FLAG_MENUEXIT:
            case FLAG_SINGLE_DEMO:
                break;
            case FLAG_TOUCHBUTTONS:
                result = Config.USE_TOUCH_BUTTONS;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Appends the text from iStart up to iEnd, trimmed and converted with splitFont, to
     * splitVector and counts it in lineCount.
     */
    private static void textAddLine(String aString, int iStart, int iEnd) {
        String line = BoxFont.substring(aString, iStart, iEnd);
        splitVector.addElement(Gfx.hfont[splitFont].getFromString(line.trim()));
        lineCount++;
    }

    /**
     * Pixel width of aText from aStart to aEnd in font aFont.
     */
    public static int textGetStringWidth(int aFont, String aText, int aStart, int aEnd) {
        return Gfx.hfont[aFont].stringWidth(BoxFont.substring(aText, aStart, aEnd));
    }

    /**
     * Word-wraps aText to aLineW pixels into aVector and sets lineCount to the number of lines
     * added (0 for an empty string). lStart is the current line's start and lLast the latest break
     * point. At each space, control character or '|', the text so far is measured and full lines
     * are emitted up to lLast.
     */
    public static void textSplitLines(String aText, int aLineW, Vector_ByteArray aVector, int aFont) {
        splitVector = aVector;
        splitFont = aFont;
        lineCount = 0;
        // basic line wrap, looks for space characters
        boolean lCurted = false;
        int i = 0;
        int lLast = 0;
        int lStart = 0;
        while (i < aText.length()) {
            char lNext = aText.charAt(i);

            // A space at the start of a line is skipped. A control character such as a newline, or
            // a '|', forces a break after the text so far.
            if (lNext <= ' ' || lNext == '|') {
                if (lNext >= ' ' && lNext != '|') {
                    // skip over spaces at the start of a line
                    if (i == lStart) {
                        i++;
                        lLast = i;
                        lStart = i;
                        continue;
                    }
                } else {
                    // newline or '|' forces a line break
                    lCurted = true;
                }

                int lMaxW = textGetStringWidth(aFont, aText, lStart, i);
                // While the line is too wide, text is emitted up to the last break, and a single
                // word wider than the line is emitted whole. The next line starts after the break,
                // skipping one space.
                while (lMaxW > aLineW) {
                    // check if first word on line exceeds boundry
                    if (lStart == lLast) {
                        lLast = i;
                    }
                    textAddLine(aText, lStart, lLast);
                    if (aText.charAt(lLast) == ' ') {
                        lLast++;
                        lStart = lLast;
                    } else {
                        lStart = lLast;
                    }

                    if (i > lStart) {
                        lMaxW = textGetStringWidth(aFont, aText, lStart, i);
                    } else {
                        lMaxW = 0;
                    }

                    if (lMaxW == 0) {
                        lCurted = false;
                        lLast = i;
                        continue;
                    }

                    lLast = i;
                }

                // A forced break emits the rest of the line and starts the next line after the
                // break character; otherwise this space becomes the latest break point.
                if (lCurted) {
                    textAddLine(aText, lStart, i);
                    lLast = i + 1;
                    lStart = i + 1;
                    lCurted = false;
                } else {
                    lLast = i;
                }
            }
            i++;
        }
        // add the rest
        if (i > lStart) {
            // The tail is emitted as up to two lines. For 'aa bb cc' where only 'aa bb' fits,
            // lLast is 5 at the end, so 'aa bb' and then 'cc' are added.
            if (textGetStringWidth(aFont, aText, lStart, i) > aLineW && lStart < lLast) {
                textAddLine(aText, lStart, lLast);
                lStart = lLast + 1;
            }
            if (lStart < i) {
                textAddLine(aText, lStart, i);
            }
        }
    }

    public static void writeSaveGame() {}

    /**
     * Opens a question box with soft keys 7 and 6 and icon 2, then marks it so that processInfoBox
     * routes input to processYesNoQuestion; infoBoxString keeps the text id.
     */
    static void yesNoQuestion(int aTextId, int aTitle) {
        infoBoxString = aTextId;
        infoBoxStart(aTextId, 7, 6, 2);

        infoBoxIsQuestion = true;
    }
}
