/*
 * Runs the front-end menus as static routines that share static state. A menu id selects a byte
 * script in menuData. menuSetupData interprets that script into the parallel vectors vMenuText and
 * vTarget, one text and one target per row. calcMenuSpacing lays the rows out into vMenuPos, and
 * DrawMenuItems renders them. Each frame menuUpdate ticks the arrow and info-box animations and
 * calls menuDefaultHandler, which reads keys, taps and on-screen buttons, moves the selection and,
 * after a short countdown, hands the chosen target to menuSetState; that either builds the next
 * menu or, for ACTION_ ids, changes sound or game state. menuInit must run first, because it
 * creates the three vectors and measures the screen that later calls read.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import c2ma.android.UIManager;

import javax.microedition.lcdui.Graphics;

public class Menus
        implements Ilanguage {
    /**
     * ACTION_ ids reach menuSetState through the same targets and the same switch as the MNU_ menu
     * ids, so the two sets must not collide: every ACTION_ value here is 50 or more, while every
     * positive MNU_ id is below 50. Targets stored in a script are signed bytes, so they must stay
     * within 127.
     */
    static final byte ACTION_CANCEL_SAVE_CALENDAR = (byte) 73;
    static final byte ACTION_CANCEL_SAVE_QUICKPLAY = (byte) 71;
    static final byte ACTION_CONTINUE = (byte) 60;
    static final byte ACTION_EXIT_GAME = (byte) 57;
    static final byte ACTION_GAME_RULES = (byte) 69;
    static final byte ACTION_LAUNCH_URL = (byte) 58;
    static final byte ACTION_LOAD_LANGUAGE = (byte) 50;
    static final byte ACTION_PLAY_AGAIN = (byte) 56;
    static final byte ACTION_QUIT_MENU = (byte) 63;
    static final byte ACTION_REDEAL_CARDS = (byte) 61;
    static final byte ACTION_RESTART_CALENDAR = (byte) 72;
    static final byte ACTION_RESTART_QUICKPLAY = (byte) 70;
    static final byte ACTION_REWIND_CHEAT = (byte) 68;
    static final byte ACTION_SAVE_QUIT = (byte) 64;
    static final byte ACTION_SELECT_CLASSIC_GAMEMODE = (byte) 74;
    static final byte ACTION_SELECT_TOURNAMENT_GAMEMODE = (byte) 75;
    static final byte ACTION_START_GAME_MULTIPLAYER_CLIENT = (byte) 102;
    static final byte ACTION_START_GAME_MULTIPLAYER_SERVER = (byte) 101;
    static final byte ACTION_START_GAME_SINGLE = (byte) 100;
    static final byte ACTION_START_GAME_SINGLE_CLASSIC = (byte) 98;
    static final byte ACTION_START_GAME_SINGLE_TOURNAMENT = (byte) 99;
    static final byte ACTION_START_SOUND_OFF = (byte) 66;
    static final byte ACTION_START_SOUND_ON = (byte) 65;
    static final byte ACTION_UNDO_MOVE = (byte) 62;
    static final byte ACTION_UNLOCK_ALL = (byte) 67;
    public static final int ARROW_HIGHLIGHT_TIME = 5;
    public static final int BG_COL = 14741704;
    static final int CAPTION_CONTINUE = 16;
    static final int CAPTION_HIGH = 1;
    static final int CAPTION_LOW = 4;
    static final int CAPTION_MIDSCREEN = 2;
    static final int CAPTION_PANEL = 8;
    public static final int COLOUR_CURSOR_INNER = 15928190;
    public static final int COLOUR_CURSOR_OUTER = 16286397;
    public static final int COLOUR_HEADER_LINE = 7368816;
    public static final int COLOUR_LOADING_BAR = 7368816;
    public static final int COLOUR_LOADING_BAR_OUTER = 7368816;
    public static final int COLOUR_SCROLL_BAR = 7368816;
    /**
     * FIREWORK_X to FIREWORK_FRAME are slot indices inside each firework record of
     * FIREWORK_DATA_SIZE ints; feInit allocates NUM_FIREWORKS such records of six ints each.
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
     * FLAG_ values are the flag numbers that MI_IF_SET and MI_IF_NOT pass to testFlag. For example
     * FLAG_BT_CONNECTED (1) always tests false there, so a command guarded by MI_IF_SET 1 is
     * always skipped.
     */
    static final byte FLAG_BT_CONNECTED = (byte) 1;
    static final byte FLAG_BT_HOST = (byte) 2;
    static final byte FLAG_EXITURL = (byte) 5;
    static final byte FLAG_MENUEXIT = (byte) 6;
    static final byte FLAG_SIMPLESOUND = (byte) 4;
    static final byte FLAG_SINGLEPLAYER = (byte) 3;
    static final byte FLAG_SINGLE_DEMO = (byte) 8;
    static final byte FLAG_TOUCHBUTTONS = (byte) 7;
    public static final int GAME_DIFC_EASY = 0;
    public static final int GAME_DIFC_HARD = 3;
    public static final int GAME_DIFC_NOVICE = 1;
    public static final int GAME_DIFC_NUM = 4;
    public static final int GAME_DIFC_TRICKY = 2;
    public static final int HALF = 512;
    public static final int HALF_MANTISSA = 6;
    /**
     * infoBoxState 0 draws nothing. State 1 slides the box in and processes its input. State 2
     * slides it off to the right and returns to 0 once it reaches the screen edge (see
     * processInfoBox).
     */
    public static final int INFO_BOX_STATE_ACTIVE = 1;
    public static final int INFO_BOX_STATE_INACTIVE = 0;
    public static final int INFO_BOX_STATE_SLIDE_OFF = 2;
    public static final int INFO_SCROLL_SPEED = 2;
    static final byte INVISIBLE_BACK = (byte) -88;
    /**
     * ITEMFLAG_ bits sit above the bits used by the positive menu and action ids; ITEMFLAG_OPTIONS
     * rows keep the option index in the low byte. The handler's mask 589824 is ITEMFLAG_OPTIONS |
     * ITEMFLAG_TEXTLINE, the rows that cannot be opened as targets. setMenuStats uses 196608
     * (TEXTLINE | LEFTPAIR) and 327680 (TEXTLINE | RIGHTPAIR).
     */
    static final int ITEMFLAG_LEFTPAIR = 131072;
    static final int ITEMFLAG_OPTIONS = 524288;
    static final int ITEMFLAG_RIGHTPAIR = 262144;
    static final int ITEMFLAG_TEXTLINE = 65536;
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
    /**
     * MENUSTATE_ values are what menuInit receives as previousState. Several share a value (APPEAR
     * and INGAME_PAUSE are both 2, LOADING equals INITIALISE), so only menuInit's branches give
     * them meaning.
     */
    static final int MENUSTATE_APPEAR = 2;
    static final int MENUSTATE_BT_SEARCHING = 5;
    static final int MENUSTATE_DISAPPEAR = 3;
    static final int MENUSTATE_GAMEMODE = 7;
    static final int MENUSTATE_GAMEOVER = 6;
    static final int MENUSTATE_INGAME_PAUSE = 2;
    static final int MENUSTATE_INITIALISE = 1;
    static final int MENUSTATE_LANGUAGE_SELECT = 4;
    static final int MENUSTATE_LOADING = MENUSTATE_INITIALISE;
    static final int MENUSTATE_NORMAL = 0;
    static final int MENUSTATE_RETURN_FROM_GAME = 3;
    static final int MENUSTATE_STANDARD = 0;
    /**
     * Direction codes for processMenu: UP and DOWN light the vertical arrows for
     * ARROW_HIGHLIGHT_TIME frames, LEFT and RIGHT light the option arrows, and 0 only records the
     * row in arrowItem.
     */
    public static final int MENU_DOWN = 2;
    public static final int MENU_LEFT = 3;
    public static final int MENU_RIGHT = 4;
    public static final int MENU_UP = 1;
    /**
     * Script command bytes, where the value alone sets how many parameter bytes follow: one above
     * MI_PARAM1 (6) and two above MI_PARAM2 (14). So MI_LOGO (1) and MI_YES_NO (4) take none,
     * MI_TITLE (9) and MI_IF_SET (12) take one, and MI_SELECT (21) takes two.
     */
    static final byte MI_ABOUT_TEXT = (byte) 5;
    static final byte MI_BUYMORE = (byte) 25;
    static final byte MI_DEMO = (byte) 26;
    static final byte MI_END = (byte) 2;
    static final byte MI_IF_NOT = (byte) 13;
    static final byte MI_IF_SET = (byte) 12;
    static final byte MI_INFOBOX = (byte) 20;
    static final byte MI_LAYOUT = (byte) 11;
    static final byte MI_LEFTKEY = (byte) 15;
    static final byte MI_LOAD_GFX = (byte) 7;
    static final byte MI_LOGO = (byte) 1;
    static final byte MI_OPTION = (byte) 22;
    static final byte MI_PARAM1 = (byte) 6;
    static final byte MI_PARAM2 = (byte) 14;
    static final byte MI_QA_TEST = (byte) 24;
    static final byte MI_RIGHTKEY = (byte) 16;
    static final byte MI_SELECT = (byte) 21;
    static final byte MI_SIDESCROLL = (byte) 3;
    static final byte MI_TEXT = (byte) 10;
    static final byte MI_TITLE = (byte) 9;
    static final byte MI_YES_NO = (byte) 4;
    /**
     * MNU_ ids double as indexes into menuData, and menuSetState also switches on them. Ids whose
     * menuData slot is null, such as the help pages 17 and 18, are built by code in menuSetState
     * instead.
     */
    static final byte MNU_ABOUT = (byte) 6;
    static final byte MNU_BT_SEARCHING = (byte) 7;
    static final byte MNU_BUY_FULL = (byte) 22;
    static final byte MNU_BUY_MORE = (byte) 24;
    static final byte MNU_CONFIRM_EXIT = (byte) 20;
    static final byte MNU_CONFIRM_GAMEOVER_QUIT = (byte) 13;
    static final byte MNU_CONFIRM_QUIT = (byte) 25;
    static final byte MNU_DEMO_EXIT = (byte) 23;
    static final byte MNU_GAMEMODE = (byte) 8;
    static final byte MNU_GAMEOVER = (byte) 9;
    static final byte MNU_GAMEOVERDEMONULL = (byte) 10;
    static final byte MNU_GAMEPAUSE = (byte) 2;
    static final byte MNU_GAME_OPTIONS = (byte) 4;
    static final byte MNU_GAME_RESULT = (byte) 48;
    static final byte MNU_GAME_RULES = (byte) 49;
    static final byte MNU_HELP = (byte) 5;
    static final byte MNU_HELP4 = (byte) 19;
    static final byte MNU_HELP_0 = (byte) 15;
    static final byte MNU_HELP_1 = (byte) 12;
    static final byte MNU_HELP_CLASSIC = (byte) 17;
    static final byte MNU_HELP_CONTROLS = (byte) 30;
    static final byte MNU_HELP_MENUMODES = (byte) 31;
    static final byte MNU_HELP_TOURNAMENT = (byte) 18;
    static final byte MNU_LANGUAGE = (byte) 40;
    static final byte MNU_MAIN = (byte) 1;
    static final byte MNU_NONE = (byte) 0;
    static final byte MNU_OPTIONS = (byte) 3;
    static final byte MNU_OPT_TEXT = (byte) -2;
    static final byte MNU_RESET_GAME = (byte) 14;
    static final byte MNU_SOUND_SELECT = (byte) 21;
    static final byte MNU_STATISTICS = (byte) 11;
    public static final int MULTITAP_DELAY = 800;
    public static final int NICKNAME_LENGTH = 8;
    public static final char NO_CHAR = '\000';
    public static final int NO_SCORE = 17185;
    public static final int NO_SCORE_BUT_ATTEMPTED = 17186;
    public static final int NUM_EXTRA_HISCORES = 3;
    public static final int NUM_FIREWORKS = 12;
    public static final int NUM_HIGHSCORES = 8;
    /**
     * Size of menuOptions, menuOptionText and menuOptionString; the two slots are
     * OPTION_START_GAME and OPTION_SOUND.
     */
    static final int NUM_OPTIONS = 2;
    public static final int NUM_SAVED_LAYOUTS = 7;
    public static final int NUM_TOP_HISCORES = 5;
    /**
     * Fixed-point 1.0 with MANTISSA (10) fraction bits, so ONE is 1 << 10 and HALF is 0.5.
     * infoBoxX uses this scale, and processInfoBox and infoBoxDraw shift by 10 to get whole
     * pixels.
     */
    public static final int ONE = 1024;
    static final byte OPTION_SOUND = (byte) 1;
    static final byte OPTION_START_GAME = (byte) 0;
    static final byte POS_BOTTOMLEFT = (byte) -1;
    static final byte POS_BOTTOMRIGHT = (byte) 101;
    /**
     * Menus with an id below this value store their last selected row in remember[] when a
     * selection is made, and menuSetState restores it; higher ids open on row 0.
     */
    static final int REMEMBER_THESE = 14;
    static final byte SAVEFLAG_QUICKPLAY = (byte) 1;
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
    static final byte TUTORIAL_FLAG_VOYAGE = (byte) 1;
    public static final int USER_ID_LENGTH = 32;
    static final int VOL_MUSIC_Y = -20;
    static final int VOL_SLIDER_RANGE = 156;
    static final int VOL_SLIDER_X = -10;
    static final int VOL_SLIDER_Y = 59;
    static final int VOL_SOUND_Y = -20;
    /**
     * Anchor bit sets for the font calls: alignTC (1) and alignCL (2) combine to alignCC (3),
     * alignTR (8) adds right, and alignBL (32) marks bottom, so alignBC is 32 | 1 and alignBR is
     * 32 | 8.
     */
    public static final int alignBC = 33;
    public static final int alignBL = 32;
    public static final int alignBR = 40;
    public static final int alignCC = 3;
    public static final int alignCL = 2;
    public static final int alignCR = 10;
    public static final int alignTC = 1;
    public static final int alignTL = 0;
    public static final int alignTR = 8;
    /**
     * Frames left to show each arrow highlighted: processMenu sets one count to
     * ARROW_HIGHLIGHT_TIME and processArrows lowers each by one per frame. arrowItem is the row
     * that the left and right counts belong to.
     */
    static int arrowDCnt = 0;
    static int arrowH = 0;
    static int arrowItem = 0;
    static int arrowLCnt = 0;
    static int arrowRCnt = 0;
    static int arrowUCnt = 0;
    static int arrowW = 0;
    static int availableScrHeight = 0;
    static boolean bCanWrap = false;
    static boolean bInGame = false;
    static boolean bMenuScrolls = false;
    static boolean bNeedsSizing = false;
    static boolean bScrollbarGrabbed = false;
    static boolean bShowLogo = false;
    static boolean bShowTitle = false;
    static boolean bSideScroll = false;
    static boolean bTextScreen = false;
    static boolean bTextScrolls = false;
    static boolean bWantedMode = false;
    static boolean bYesNoOnly = false;
    static boolean butBack = false;
    static boolean butContinue = false;
    static boolean butNo = false;
    static boolean butOk = false;
    static boolean butYes = false;
    static int canvas_height = 0;
    static int canvas_midx = 0;
    static int canvas_midy = 0;
    static int canvas_width = 0;
    static String[] connectionString = null;
    static int currentOption = 0;
    static int feScrollBarX = 0;
    private static int flashCounter = 0;
    static int fontHeightMain = 0;
    static int fontHgt = 0;
    static int footerHeight = 0;
    static byte hadTutorial = (byte) 0;
    static byte[] headerString = null;
    static int headerStringWidth = 0;
    static int headerStringX = 0;
    static boolean[] hsIsPlayer = null;
    static String[] hsNames = null;
    static int[] hsScores = null;
    static boolean infoBox = false;
    static int infoBoxAutoScroll = 0;
    static int infoBoxIcon = 0;
    static boolean infoBoxIsQuestion = false;
    static int infoBoxScroll = 0;
    static int infoBoxState = 0;
    static int infoBoxString = 0;
    static int infoBoxW = 0;
    static int infoBoxX = 0;
    static int infoIcon = 0;
    static int infoLSK = 0;
    static int infoRSK = 0;
    static int infoText = 0;
    static char[][] keyLetters = null;
    static boolean keyboardOn = false;
    static int lineCount;
    static int logoHeight;
    static int menuAnchor;
    static int menuCurrent;
    static int menuGfx;
    /**
     * Row under the pointer, or -1; menuDefaultHandler recomputes it every frame and DrawMenuItems
     * draws it like the selected row.
     */
    static int menuHilight;
    static int menuLineSpace;
    static int menuNext;
    /**
     * Current display text of each option, as font bytes, rebuilt by setOptionValue. DrawMenuItems
     * draws this instead of the row's vMenuText entry, which keeps the array from when the row was
     * added.
     */
    static byte[][] menuOptionString;
    static int[] menuOptionText;
    static int[] menuOptions;
    public static int menuPrevious;
    static int menuSelect;
    static int menuSelectBarH;
    /**
     * Number of menu rows visible at once, at most 3. menuTop is the first visible row, and
     * navigation keeps menuSelect within menuTop to menuTop + menuShow - 1.
     */
    static int menuShow;
    static int menuState;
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
     * Last selected row per menu id below REMEMBER_THESE, allocated once by menuInit.
     */
    static int[] remember;
    static byte saveGameFlags;
    static long screenDelay;
    static int scrollBarX;
    static int scrollBarY = 0;
    static int scrollLen;
    /**
     * Frames until a held direction key repeats; up and down share this counter (see
     * menuDefaultHandler).
     */
    static int scrollRepeat;
    static int scrollSize;
    static int scrollTop;
    /**
     * Frames left before the target in selectTarget is opened; 0 means no selection is pending.
     * While it counts down the handler reads no input and the selected bar blinks.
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
    /**
     * Font bytes of the info box text; splitText sets it and puts its line count in
     * numParagraphStrings.
     */
    protected static byte[] splitString;
    /**
     * Destination vector and font for textAddLine, set by textSplitLines before it splits.
     */
    static Vector_ByteArray splitVector;
    static int targetBack;
    static int targetFwd;
    static int textEntryFlash;
    static int textEntryIdx;
    static int textEntryMode;
    static int textHgt;
    static int textShow;
    static int textTop;
    static int textWidth;
    static int tickBoxY;
    static int tickH;
    static int tickW;
    static long timer = 0;
    /**
     * Counts up from 1 after a menu is opened and returns to 0 on reaching 8 (see menuUpdate).
     */
    static int transitionCount;
    static byte[] txt_demo;
    static byte[] txt_title;
    /**
     * Layout of each row, at the same index as vMenuText, as {left, top, right, bottom}. Top and
     * bottom are relative to yMenuStart for menu rows and to yTextStart for text rows.
     */
    static Vector_IntArray vMenuPos;
    static Vector_ByteArray vMenuText;
    /**
     * Target of each row in vMenuText: a menu or action id for selectable rows, or ITEMFLAG_ bits
     * for text and option rows. The two vectors must stay the same length.
     */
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
     * Number of values each option cycles through, indexed like menuOptions; setOptionValue wraps
     * at this count.
     */
    private static byte[] option_range = {12, 3};
    /**
     * True until menuInit has allocated the option and remember arrays.
     */
    static boolean bInitFirstTime = true;
    /**
     * True until menuInit has shown the sound choice menu once.
     */
    static boolean bAskSound = true;
    /**
     * Screen position of each scroll arrow from the last DrawMenuItems call, or -1 when that arrow
     * was not drawn; menuDefaultHandler hit-tests taps against them on the next frame.
     */
    static int[] scrollArrowUp = new int[2];
    static int[] scrollArrowDown = new int[2];
    static short[] menuPermGFX = {0, 7, 2, 2, 12, 14, 13, 1, 3, 4};
    static short[] menuTouchScreenGFX = new short[0];
    // Menu scripts: a command byte, then one parameter for commands above MI_PARAM1
    // and a second one for commands above MI_PARAM2, ended by MI_END.
    private static byte[] menu_Main = {1, 12, 2, 21, 67, 74, 12, 2, 21, 68, 75, 12, 1, 21, 59, 102, 12, 3, 21, 67, 98,
            12, 3, 21, 68, 99, 25, 21, 24, 26, 22, 24, 15, -1, 0, 16, -1, 0, 2};
    /**
     * Traced: logo; row text 66 with target ACTION_START_GAME_SINGLE (100); MI_IF_SET 2 tests
     * false, so the row for 101 is skipped; MI_IF_SET 1 tests false, so the row for 102 is
     * skipped; left key -1 with target 0; right key 3 back to MNU_MAIN; end.
     */
    private static byte[] menu_GameMode = {1, 21, 66, 100, 12, 2, 21, 58, 101, 12, 1, 21, 59, 102, 15, -1, 0, 16, 3, 1,
            2};
    private static byte[] menu_BT = {9, 63, 16, 3, 1, 2};
    /**
     * MI_IF_SET 7 guards the continue row (text 4, ACTION_CONTINUE) and MI_IF_NOT 7 guards the
     * continue right key, so the row appears only with touch buttons and the key only without
     * them. The other rows open MNU_HELP (5), MNU_GAME_OPTIONS (4) and MNU_CONFIRM_QUIT (25).
     */
    private static byte[] menu_GamePause = {1, 12, 7, 21, 4, 60, 21, 18, 5, 21, 17, 4, 15, 1, 0, 21, 47, 25, 13, 7, 16,
            4, 60, 2};
    private static byte[] menu_GameOver = {21, 93, 56, 21, 47, 13, 15, -1, 0, 2};
    private static byte[] menu_GameOverDemoNull = {2};
    private static byte[] menu_Options = {9, 17, 12, 4, 22, 28, 1, 13, 4, 22, 25, 1, 16, 3, 1, 2};
    private static byte[] menu_GameOptions = {9, 17, 12, 4, 22, 28, 1, 13, 4, 22, 25, 1, 16, 3, 1, 2};
    private static byte[] menu_Help = {1, 21, 67, 17, 21, 68, 18, 21, 39, 30, 21, 40, 31, 15, -1, 0, 16, 3, 1, 2};
    private static byte[] menu_About = {9, 20, 5, 10, 35, 10, 36, 10, 37, 16, 3, 1, 2};
    /**
     * Traced: logo; setInfoBox(30, 2); setLeftKey(7, 57), the exit action; setRightKey(6, 1), back
     * to the main menu; MI_YES_NO; end.
     */
    private static byte[] menu_ConfirmExit = {1, 20, 30, 2, 15, 7, 57, 16, 6, 1, 4, 2};
    private static byte[] menu_StartSound = {1, 20, 24, 2, 15, 7, 65, 16, 6, 66, 4, 2};
    private static byte[] menu_DemoExit = {9, 22, 12, 5, 10, 33, 13, 5, 10, 34, 12, 5, 15, 5, 58, 16, 2, 57, 4, 2};
    private static byte[] menu_BuyMore = {1, 20, 32, 2, 15, 7, 58, 16, 6, 1, 4, 2};
    private static byte[] menu_ConfirmQuit = {1, 20, 31, 2, 15, 7, 63, 16, 6, 1, 4, 2};
    private static byte[] menu_ConfirmGameOverQuit = {20, 31, 2, 15, 7, 63, 16, 6, 9, 4, 2};
    /**
     * Scripts indexed by MNU_ id, so slot 20 is menu_ConfirmExit for MNU_CONFIRM_EXIT and slot 21
     * is menu_StartSound for MNU_SOUND_SELECT. menu_Options and menu_GameOptions hold the same
     * bytes.
     */
    public static byte[][] menuData = {
            null, menu_Main, menu_GamePause, menu_Options, menu_GameOptions, menu_Help, menu_About, menu_BT, menu_GameMode, menu_GameOver, menu_GameOverDemoNull, null, null, menu_ConfirmGameOverQuit, null, null, null, null, null, null, menu_ConfirmExit, menu_StartSound, null, menu_DemoExit, menu_BuyMore, menu_ConfirmQuit
    };
    static final char[] keyboardChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ',', '!', '?', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '@', ' '};
    static boolean beFlag = false;
    static boolean scaledMarbles = false;
    private static boolean connectionAttempt = false;
    static int yearOfBirth = -1;
    static boolean connectionFine = false;
    static short pendingConnectCommand = -1;
    private static int[][] fireworks = new int[12][];
    static int VOL_MUSIC_X = 500;
    static int VOL_SOUND_X = 500;
    static int TICK_BOX_X = 500;
    static int sliderMusic = 50;
    static int sliderSound = 50;
    static int frameCycle = 0;

    Menus() {
    }

    /**
     * Draws the visible menu rows, then the visible text rows, from the layout that
     * calcMenuSpacing stored in vMenuPos. It also records where the scroll arrows were drawn so
     * menuDefaultHandler can hit-test them.
     */
    public static void DrawMenuItems(Graphics g) {
        // Shifts the list up by the scrolled rows so that row menuTop lands at yMenuStart; for
        // example menuTop 2 with menuLineSpace 48 moves it up 96 pixels.
        int yStart = yMenuStart - (menuTop * menuLineSpace);
        int numItems = vMenuText.size();
        // Vertical offset that centres the font inside the selection bar image, plus a per-screen
        // adjustment from size_data[2].
        int textOffsetY = (Gfx.image[3].getHeight() - Gfx.hfont[2].getHeight()) / 2 + Gfx.size_data[2];
        int arrowFrame;
        // Arrow frame offset is 0 for 6 of every 57 frames (remainders 51 to 56) and 2 otherwise,
        // giving a short periodic blink.
        if (App.frameCount % 57 > 50) {
            arrowFrame = 0;
        } else {
            arrowFrame = 2;
        }
        BoxImage arrows = Gfx.image[2];
        // A single visible row is pushed down one line; menuDefaultHandler makes the same
        // adjustment so pointer hit boxes match.
        int itemTop = menuShow == 1 ? menuLineSpace + yStart : yStart;
        // Arrow positions are cleared every frame and stay -1 unless an arrow is drawn below, so a
        // position from an earlier screen cannot be tapped.
        scrollArrowUp[1] = -1;
        scrollArrowUp[0] = -1;
        scrollArrowDown[1] = -1;
        scrollArrowDown[0] = -1;
        int y = 0;
        // Only menuShow rows from menuTop are drawn, and none past numMenuLines; indexes below
        // numMenuLines are treated as menu rows here.
        for (int i = menuTop; i < menuTop + menuShow && i < numMenuLines; i++) {
            byte[] s = vMenuText.elementAt(i);
            int[] pos = vMenuPos.elementAt(i);
            int target = vTarget.elementAt(i);
            boolean isOption = false;
            if ((ITEMFLAG_OPTIONS & target) != 0) {
                isOption = true;
                // Option rows draw the live text in menuOptionString, which setOptionValue
                // replaces on each change.
                s = menuOptionString[target & 0xff];
            }
            boolean selected = i == menuSelect || i == menuHilight;
            y = pos[1] + itemTop;
            int x = canvas_width / 2;
            if (selected) {
                // During a pending selection the bar is drawn only on even counts, so it blinks;
                // with selectCount at 0 it is drawn every frame.
                if (selectCount % 2 == 0) {
                    Gfx.image[3].draw(g, x, y, 3);
                }
            } else {
                Gfx.image[4].draw(g, x, y, 3);
            }
            if (isOption) {
                BoxImage optionArrows = Gfx.image[2];
                int leftFrame = 0;
                int arrowWidth = optionArrows.getElementWidth(0);
                int arrowHeight = optionArrows.getElementHeight(0);
                // Each side arrow uses a different frame while its highlight count runs for this
                // row (left 0 instead of 2, right 1 instead of 3), showing feedback for a left or
                // right change.
                int rightFrame = arrowRCnt != 0 && arrowItem == i ? 1 : 3;
                if (arrowLCnt == 0 || arrowItem != i) {
                    leftFrame = 2;
                }
                int leftX = x - Gfx.image[3].getWidth() / 2;
                optionArrows.draw(g, arrowWidth / 2 + leftX, y + arrowHeight / 2, leftFrame, 3);
                int rightX = Gfx.image[3].getWidth() / 2 + x;
                optionArrows.draw(g, arrowWidth / 2 + rightX, y + arrowHeight / 2, rightFrame, 3);
            }
            Gfx.hfont[2].drawTextLine(g, s, 0 + x, y + textOffsetY, 3, null, 0, 0);
            // When the list scrolls, an up arrow is drawn one bar height above the first visible
            // row and its position is recorded.
            if (numMenuLines > menuShow && i == menuTop) {
                scrollArrowUp[0] = canvas_midx;
                scrollArrowUp[1] = y - Gfx.image[3].getHeight() * 1;
                arrows.draw(g, scrollArrowUp[0], scrollArrowUp[1], arrowFrame + 4, 0);
            }
        }
        // The down arrow goes one bar height below the last row drawn; after the loop, y still
        // holds that row's position.
        if (numMenuLines > menuShow) {
            scrollArrowDown[0] = canvas_midx;
            scrollArrowDown[1] = y + Gfx.image[3].getHeight() * 1;
            arrows.draw(g, scrollArrowDown[0], scrollArrowDown[1], arrowFrame + 5, 0);
        }
        // Text rows scroll by textTop lines of textHgt each, measured from yTextStart.
        int startY = yTextStart - (textTop * textHgt);
        // Scrolling text is moved left by canvas_width / 16, for example 20 pixels on a screen 320
        // wide.
        int scrollDx = bTextScrolls ? -(canvas_width >> 4) : 0;
        int arrowHeight = arrows.getHeight();
        g.setColor(20, 20, 20);
        int i2 = textTop;
        int textCount = 0;
        while (textCount < textShow && i2 < numItems) {
            // At the first visible text row, a dark band covering textShow lines plus a 2-pixel
            // margin each side is filled. The text scroll arrows go at its top and bottom right,
            // replacing any menu arrow positions recorded above.
            if (i2 == textTop) {
                int rectY = vMenuPos.elementAt(i2)[1] + startY - 2;
                int rectHeight = Gfx.hfont[2].getHeight() * textShow + 4;
                g.fillRect(0, rectY, canvas_width, rectHeight);
                scrollArrowUp[0] = canvas_width - arrows.getWidth() - 2;
                scrollArrowUp[1] = arrowHeight / 2 + rectY;
                arrows.draw(g, scrollArrowUp[0], scrollArrowUp[1], arrowFrame + 4, 0);
                scrollArrowDown[0] = canvas_width - arrows.getWidth() - 2;
                scrollArrowDown[1] = rectY + rectHeight - arrowHeight / 2 - 2;
                arrows.draw(g, scrollArrowDown[0], scrollArrowDown[1], arrowFrame + 5, 0);
            }
            byte[] s2 = vMenuText.elementAt(i2);
            int[] pos2 = vMenuPos.elementAt(i2);
            int target2 = vTarget.elementAt(i2);
            Gfx.hfont[2].drawTextLine(g, s2, pos2[0] + scrollDx, pos2[1] + startY, 0, null, 0, 0);
            // a left-hand item shares its line with the following right-hand item
            if ((ITEMFLAG_LEFTPAIR & target2) == 0) {
                textCount++;
            }
            i2++;
        }
    }

    static void InitStatscreen() {
    }

    /**
     * Reacts to a canvas change. It re-measures unless game_state is 0, optionally re-lays out the
     * current menu with the selection kept in view and re-shows its touch buttons, then restarts
     * the UIManager at the new canvas size.
     */
    public static void ScreenChanged(boolean recalc) {
        if (App.game_state != 0) {
            menu_setSizes();
        }
        if (recalc) {
            calcMenuSpacing();
            // Layout may have changed menuShow, so menuTop is recounted from 0 until menuSelect is
            // in view; for example menuSelect 4 with menuShow 3 ends at menuTop 2.
            menuTop = 0;
            while (menuSelect >= menuTop + menuShow) {
                menuTop++;
            }
            // The button flags survive re-layout, so each touch button the menu had is set up
            // again with its stored target.
            if (butYes) {
                setYesButton(targetFwd);
            }
            if (butNo) {
                setNoButton(targetBack);
            }
            if (butContinue) {
                setContinueButton(targetFwd);
            }
            if (butBack) {
                setBackButton(targetBack);
            }
            if (butOk) {
                setOkButton(targetFwd);
            }
        }

        // Restart the UI Manager
        if (UIManager.get() != null) {
            UIManager.close();
        }
        UIManager.useSocial();
        UIManager.useAbout();
        UIManager.start(App.gUICallBack);
        UIManager.load(App.canvas_width, App.canvas_height);
    }

    /**
     * Applies an option's value from menuOptions when effect is true; with effect false it does
     * nothing, which lets setMenuOption refresh only the text. The start-game option launches a
     * card game with the value, and the sound option updates App.soundFlag, saving only when the
     * flag changes.
     */
    static void UpdateOption(int option, boolean effect) {
        if (effect) {
            int val = menuOptions[option];
            boolean boolVal = val != 0;
            boolean doSave = false;
            switch (option) {
                case OPTION_START_GAME:
                    App.StartCardGame(val, 0);
                    App.curGame.InitGame();
                    break;
                case OPTION_SOUND:
                    // The sound value becomes a flag: 0 stays 0, and 1 becomes 2, or 4 when SFX is
                    // off or beeps are on.
                    int newVal = val << 1;
                    if (!BoxALMidlet.bInfSFXOn || BoxALMidlet.bInfBeepsOn) {
                        newVal <<= 1;
                    }
                    if (App.soundFlag != ((byte) newVal)) {
                        App.soundFlag = (byte) newVal;

                        Snd.EnableSound(boolVal);
                        // Music plays only for flag 2, choosing the in-game or menu track by
                        // bInGame. Flag 4 leaves sound enabled with music stopped, and flag 0
                        // disables sound and stops music.
                        if (newVal == 2) {
                            if (bInGame) {
                                Snd.PlayMusic(1, true);
                            } else {
                                Snd.PlayMusic(0, true);
                            }
                        } else {
                            Snd.StopMusic();
                        }
                        doSave = true;
                        break;
                    }
                    break;
            }
            if (doSave) {
                App.SD_SaveGeneral();
            }
        }
    }

    static void animUpdate() {
    }

    /**
     * Lays out every row of vMenuText into vMenuPos and decides how many menu and text rows fit,
     * whether each part scrolls, and the scroll bar size. It needs menu_setSizes first for
     * menuSelectBarH, textHgt, yTop, yTopLogo and yBottom.
     */
    static void calcMenuSpacing() {
        short yExtra = Gfx.size_data[4];
        menuLineSpace = menuSelectBarH + yExtra;
        int start;
        if (bShowLogo) {
            // Menus start under the logo when one is shown, otherwise one line above the vertical
            // centre.
            start = yTopLogo + (0 * menuLineSpace);
        } else {
            start = canvas_midy - (1 * menuLineSpace);
        }
        int ySpace = yBottom - start;
        menuYtop = start;
        int size = vMenuText.size();
        // vMenuPos is rebuilt from scratch, one entry per vMenuText entry at the same index.
        // numMenuLines and numTextLines are recounted from zero on every call.
        vMenuPos.removeAllElements();
        numMenuLines = 0;
        numTextLines = 0;
        int heightUsed = 0;
        int yText = 0;
        int i3 = 0;
        int prevTarget = 0;
        while (i3 < size) {
            byte[] s = vMenuText.elementAt(i3);
            int target = vTarget.elementAt(i3);
            int h = menuSelectBarH;
            short yEx;
            // Text rows use the font height and no gap; menu rows use the bar height plus the
            // yExtra gap.
            if ((ITEMFLAG_TEXTLINE & target) != 0) {
                h = textHgt;
                yEx = 0;
                numTextLines++;
            } else {
                numMenuLines++;
                yEx = yExtra;
            }
            int w = Gfx.hfont[2].getWidth(s);
            int x;
            // Paired rows: the left part starts an eighth of the width in, the right part ends a
            // sixteenth in from the right edge, and all other rows are centred.
            if ((ITEMFLAG_LEFTPAIR & target) != 0) {
                x = canvas_width >> 3;
            } else if ((ITEMFLAG_RIGHTPAIR & target) != 0) {
                // a right-hand item goes on the same line as the left-hand item before it
                if ((ITEMFLAG_LEFTPAIR & prevTarget) != 0) {
                    yText -= h;
                    numTextLines--;
                }
                // Right-aligned x, for example width 320 and text width 60 give 320 - 20 - 60 =
                // 240.
                x = (canvas_width - (canvas_width >> 4)) - w;
            } else {
                x = canvas_midx - (w >> 1);
            }
            // Positions are relative to the section start, so scrolling only changes the base
            // added at draw time. heightUsed advances by bar height plus gap, and yText by the
            // text height.
            int[] p = new int[4];
            p[0] = x;
            p[2] = x + w;
            if ((ITEMFLAG_TEXTLINE & target) != 0) {
                p[1] = yText;
                p[3] = yText + h;
                yText += h;
            } else {
                p[1] = heightUsed;
                p[3] = heightUsed + h;
                heightUsed = yEx + h + heightUsed;
            }
            vMenuPos.addElement(p);
            i3++;
            prevTarget = target;
        }
        bMenuScrolls = false;
        bTextScrolls = false;
        if (numTextLines == 0) {
            if (numMenuLines > 0) {
                // Counts the menu rows that fit, adding the gap once because n rows need n - 1
                // gaps. For example 200 pixels, gap 8 and bar 40 give 208 / 48 = 4, capped to 3,
                // so a menu of 5 rows scrolls showing 3.
                int max = (ySpace + yExtra) / (menuSelectBarH + yExtra);
                if (max > 3) {
                    max = 3;
                }
                if (numMenuLines > max) {
                    bMenuScrolls = true;
                    menuShow = max;
                } else {
                    menuShow = numMenuLines;
                }
                // Height of the visible menu block: 3 rows of 40 with gap 8 give 120 + 16 = 136.
                yMenuLen = (menuShow * menuSelectBarH) + (yExtra * (menuShow - 1));
                yMenuStart = start;
            }
        } else {
            if (numMenuLines > 0) {
                yMenuStart = start;
            }
            int yText2;
            if (bShowLogo) {
                yText2 = yTopLogo;
            } else {
                yText2 = yTop;
            }
            // Text lines that fit between the top and yBottom; for example yBottom 440, top 100
            // and textHgt 20 allow 17 lines.
            int max = (yBottom - yText2) / textHgt;
            if (numTextLines > max) {
                bTextScrolls = true;
                textShow = max;
            } else {
                textShow = numTextLines;
            }
            yTextLen = textShow * textHgt;
            if (numMenuLines > 0) {
                yTextStart = yText2;
            } else {
                yTextStart = bShowLogo ? yTopLogo : yTop;
            }
        }
        // Bottom of the menu block, or of the text block when there is text.
        menuYbottom = numTextLines == 0 ? yMenuStart + yMenuLen : yTextStart + yTextLen;
        if (bTextScrolls) {
            scrollTop = yTextStart;
            scrollLen = yTextLen;
            // The scroll thumb is scaled by the visible share: a 340-pixel track showing 17 of 34
            // lines gives 170.
            scrollSize = (scrollLen * textShow) / numTextLines;
        } else if (bMenuScrolls) {
            scrollTop = yMenuStart;
            scrollLen = yMenuLen;
            scrollSize = (scrollLen * menuShow) / numMenuLines;
        }
        // A new layout drops any scroll bar drag in progress.
        bScrollbarGrabbed = false;
    }

    /**
     * Turns a tap or touch within arrowW by arrowH of an arrow centre into the given key code. The
     * code goes into App.tapKey or App.touchKey, which menuDefaultHandler merges into its key
     * state.
     */
    static void checkTouchArrow(int x, int y, int key) {
        if (App.pointTapped(x - arrowW, y - arrowH, arrowW + x, arrowH + y)) {
            App.tapKey = key;
        }
        if (App.pointTouched(x - arrowW, y - arrowH, arrowW + x, arrowH + y)) {
            App.touchKey = key;
        }
    }

    static void checkVolumeSliders() {
    }

    public static void clearMultitap(char[] letters) {
    }

    /**
     * Draws the rule under the title at size_data[6] plus one font height, size_data[7] thick and
     * full width; menu_setSizes places yTop just below it.
     */
    public static void drawHeaderLine(Graphics g) {
        int yy = Gfx.size_data[6];
        int hh = Gfx.size_data[7];
        g.setColor(0xFF000000 | COLOUR_HEADER_LINE);
        g.fillRect(0, yy + fontHeightMain, App.canvas_width, hh);
    }

    static void drawText(Graphics graphics, int font, byte[] s, int y, boolean rightAlign) {
        Gfx.hfont[font].drawTextLine(graphics, s, canvas_midx, y, 1, null, 0, 0);
    }

    static void drawVolumeSliders(Graphics g) {
    }

    public static void feDrawLogo(Graphics g, int yPos) {
    }

    /**
     * Allocates the firework records and sets how many lines the info box shows: 5 in portrait, 4
     * otherwise.
     */
    public static void feInit() {
        for (int i = 0; i < 12; i++) {
            fireworks[i] = new int[6];
        }
        infoBoxState = 0;
        MAX_INFO_STRINGS = 5;
        if (!Config.IS_PORTRAIT) {
            MAX_INFO_STRINGS = 4;
        }
        paragraphW = App.canvas_width - 4;
    }

    /**
     * Shows the ad banner outside a game on the main menu (1) or the game mode menu (8); on any
     * other menu it hides the banner if it is visible.
     */
    static void filterAds(int previous, int current) {
        if (BoxALMidlet.iBoxALMidlet != null) {
            if (!bInGame && !Game.game_running && (current == 1 || current == 8)) {
                BoxALMidlet.iBoxALMidlet.showAdBanner(1);
            } else if (BoxALMidlet.iBoxALMidlet.isAdVisible()) {
                BoxALMidlet.iBoxALMidlet.hideAdBanner();
            }
        }
    }

    /**
     * Reports a select press from game key trigger 8 or the left soft key.
     */
    public static boolean fireClicked() {
        if (App.readGameKeyTrigger(8)) {
            return true;
        }

        if (App.checkLeftSoftKey()) {
            return true;
        }
        return false;
    }

    public static void fontPrint(Graphics g, String s, int x, int y, int align, int font) {
        Gfx.hfont[font].drawString(g, s, x, y, align, false);
    }

    public static void fontPrint(Graphics g, byte[] s, int x, int y, int align, int font) {
        Gfx.hfont[font].drawString(g, s, x, y, align, false);
    }

    private static int getBoxSize(int numItems) {
        return 0;
    }

    /**
     * Once the box has fully slid in (infoBoxX 0), a fire press or any tap on the screen starts it
     * sliding off.
     */
    private static void infoBoxControl() {
        if (infoBoxX == 0) {
            boolean press = fireClicked();
            if (Config.USE_POINTER && App.pointTapped(0, 0, App.canvas_width, App.canvas_height)) {
                press = true;
            }
            if (press) {
                infoBoxState = 2;
            }
        }
    }

    /**
     * Draws the active info box as a dark band holding up to MAX_INFO_STRINGS lines of
     * splitString. The band is slid right by infoBoxX and the text scrolled by infoBoxScroll
     * pixels, with scroll arrows when the text is longer than fits.
     */
    public static void infoBoxDraw(Graphics g) {
        int numLines;
        if (numParagraphStrings <= MAX_INFO_STRINGS) {
            numLines = numParagraphStrings;
        } else {
            numLines = MAX_INFO_STRINGS;
        }
        // Box height adds one line of margin: 3 lines with font height 20 give 80 pixels.
        int boxH = fontHeightMain * (numLines + 1);
        int rows = boxH / 1;
        if (boxH % 1 != 0) {
            rows++;
        }
        // Centred vertically, but moved up if it would overlap the footer.
        int boxY = App.canvas_height / 2 - (boxH >> 1);
        if (boxY + boxH > App.canvas_height - footerHeight) {
            boxY = App.canvas_height - footerHeight - boxH;
        }
        // infoBoxX is fixed point with 10 fraction bits; for example 163840 gives a slide of 160
        // pixels.
        int slideX = infoBoxX >> 10;
        int boxX = 0 - slideX;
        // Pixels of text hidden below the box: 7 lines with 5 visible and font 20 give 40. Arrows
        // are drawn only when this is positive.
        int scrollMax = (numParagraphStrings - MAX_INFO_STRINGS) * fontHeightMain;
        if (scrollMax > 0) {
            if (infoBoxScroll > 0) {
                Gfx.image[2].draw(g, infoBoxW + 0 - slideX, boxY + boxH - 1 - 1, 0, 0);
            }
            if (infoBoxScroll < scrollMax - 1) {
                Gfx.image[2].draw(g, infoBoxW + 0 - slideX, boxY + boxH - 1 + 1, 2, 0);
            }
        }
        // Centres the lines in the box height: rows 80 with 3 lines of 20 start the text 10 pixels
        // below the box top.
        int textY = boxY + ((1 * rows - fontHeightMain * numLines) >> 1);
        g.setColor(48, 32, 32);
        g.fillRect(boxX, textY - Gfx.hfont[2].getHeight(), canvas_width,
                Gfx.hfont[2].getHeight() * (numParagraphStrings + 2));
        BoxFont font = Gfx.hfont[2];
        font.drawText(g, splitString, canvas_midx - slideX, textY, 0, fontHeightMain * MAX_INFO_STRINGS, infoBoxScroll, 1);
        setFullClip(g);
    }

    /**
     * Opens an info box with dictionary string stringID; the String form does the work.
     */
    public static void infoBoxStart(int stringID, int menuLSK, int menuRSK, int icon) {
        infoBoxStart(App.dictionary(stringID), menuLSK, menuRSK, icon);
    }

    /**
     * Splits the text to infoBoxW, activates the box at the top of its text, and sets its soft
     * keys. Text longer than MAX_INFO_STRINGS lines gets soft keys 4 and -1 instead of the
     * requested ones. Key triggers are cleared so the press that opened the box does not act on
     * it.
     */
    private static void infoBoxStart(String s, int lsk, int rsk, int icon) {
        splitText(s, infoBoxW, 2);
        infoBoxState = 1;
        paragraphTop = 0;
        infoBoxScroll = 0;
        infoBoxAutoScroll = 0;
        infoBoxIsQuestion = false;
        infoBoxIcon = icon;
        if (numParagraphStrings > MAX_INFO_STRINGS) {
            infoLSK = 4;
            infoRSK = -1;
        } else {
            infoLSK = lsk;
            infoRSK = rsk;
        }
        App.clearAllKeyTriggers();
    }

    static void initVolumeSliders() {
    }

    /**
     * Resets all per-menu state before a new menu is built: flags, soft keys and targets, title,
     * rows, selection, pending select, touch buttons and effects. menuCurrent, remember and the
     * option values are left as they are.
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
     * Per-frame input for the current menu. It first finishes a pending selection. Otherwise it
     * merges pointer keys and handles UI keys, touch buttons, taps on rows and arrows, scroll bar
     * dragging, back, direction keys with auto-repeat and option changes. Fire then selects
     * targetFwd or the selected row's target.
     */
    static void menuDefaultHandler() {
        int dbkeys = App.dbkeys;
        int keys = App.keys;
        // Pointer events are folded into the key bits and cleared, so each tap is used once.
        if (Config.USE_POINTER) {
            dbkeys |= App.tapKey;
            App.tapKey = 0;
            keys |= App.touchKey;
            App.touchKey = 0;
        }
        // Counts down a chosen selection; at 0 the row is remembered and the target opened. No
        // other input is read while the count runs.
        if (selectCount > 0) {
            selectCount--;
            if (selectCount == 0) {
                App.dbkeys = 0;
                // menuSelect is stored before menuSetState because menuSetState resets it through
                // menuClear.
                if (menuSelect >= 0 && menuCurrent < REMEMBER_THESE) {
                    remember[menuCurrent] = menuSelect;
                }
                transitionCount = 1;
                menuSetState(selectTarget);
            }
            return;
        }

        processUIKey();
        // Buttons 3 and 1 take targetBack and button 0 takes targetFwd; when several are clicked
        // the later check wins. menuClear set selectTarget to 0, so a non-zero value here means
        // one of them fired.
        if (Config.USE_TOUCH_BUTTONS) {
            int sfx;
            if (App.buttonClicked(3)) {
                selectTarget = targetBack;
                selectCount = 1;
                sfx = 5;
            } else {
                sfx = 0;
            }
            if (App.buttonClicked(1)) {
                selectTarget = targetBack;
                selectCount = 1;
                sfx = 5;
            }
            if (App.buttonClicked(0)) {
                selectTarget = targetFwd;
                selectCount = 1;
                sfx = 3;
            }
            if (selectTarget != 0) {
                Snd.PlaySFX(sfx);
                return;
            }
            // Button 2 acts like fire: it opens targetFwd if set, otherwise the selected row
            // unless that is a text or option row.
            if (App.buttonClicked(2)) {
                if (targetFwd > 0) {
                    selectCount = 1;
                    selectTarget = targetFwd;
                    Snd.PlaySFX(3);
                    return;
                }
                if (menuSelect >= 0 && vTarget != null && menuSelect < vTarget.size()) {
                    int send = vTarget.elementAt(menuSelect);
                    if ((589824 & send) == 0) {
                        selectCount = 3;
                        selectTarget = send;
                        Snd.PlaySFX(3);
                        return;
                    }
                }
                return;
            }
        }
        menuHilight = -1;
        boolean down;
        boolean up;
        if (Config.USE_POINTER) {
            // Uses the same base as DrawMenuItems so the hit boxes line up with the drawn rows.
            int itemY = yMenuStart - (menuTop * menuLineSpace);
            if (menuShow == 1) {
                itemY += menuLineSpace;
            }
            for (int i = menuTop; i < menuTop + menuShow && i < numMenuLines; i++) {
                int[] pos = vMenuPos.elementAt(i);
                int target = vTarget.elementAt(i);

                if (App.pointHoverOver(0, pos[1] + itemY, pos[2], pos[3] + itemY)) {
                    menuHilight = i;
                }
                int barH = Gfx.image[3].getElementHeight(0);
                int y1 = pos[1] + itemY - (barH / 2);
                int y2 = pos[1] + itemY + (barH / 2);
                // Hit width is the bar plus one arrow width on each side.
                int parts = Gfx.image[3].getElementWidth(0) + (Gfx.image[2].getElementWidth(0) * 2);
                // Option rows split at the centre. A tap on the left half selects the row, or
                // steps its value down if already selected; the right half steps it up.
                if ((524288 & target) != 0) {
                    int index = target & 255;
                    if (App.pointTapped(canvas_midx - (parts / 2), y1, canvas_midx, y2)) {
                        if (menuSelect != i) {
                            menuSelect = i;
                            menuXSlide = 0;
                        } else {
                            setOptionValue(index, -1);
                            UpdateOption(index, true);
                            processMenu(3, i);
                            Snd.PlaySFX(4);
                        }
                    } else if (App.pointTapped(canvas_midx, y1, (parts / 2) + canvas_midx, y2)) {
                        if (menuSelect != i) {
                            menuSelect = i;
                            menuXSlide = 0;
                        } else {
                            setOptionValue(index, 1);
                            UpdateOption(index, true);
                            processMenu(4, i);
                            Snd.PlaySFX(4);
                        }
                    }
                } else if (App.pointTapped(canvas_midx - (parts >> 1), y1, canvas_midx + (parts >> 1), y2)) {
                    // A tap on an ordinary row selects it and, as with fire, opens targetFwd if
                    // set, or otherwise the row's own target after a 3-frame countdown.
                    menuSelect = i;
                    if (targetFwd > 0) {
                        selectTarget = targetFwd;
                        selectCount = 3;
                        Snd.PlaySFX(3);
                        return;
                    }
                    if ((589824 & target) == 0) {
                        selectTarget = target;
                        selectCount = 3;
                        Snd.PlaySFX(3);
                    }
                    return;
                }
            }
            // Taps on the arrows drawn last frame count as one step down or up; -1 means that
            // arrow was not drawn.
            down = scrollArrowDown[0] != -1 && App.pointTapped(scrollArrowDown[0] - arrowW, scrollArrowDown[1] - arrowH,
                    scrollArrowDown[0] + arrowW, scrollArrowDown[1] + arrowH);
            up = scrollArrowUp[0] != -1 && App.pointTapped(scrollArrowUp[0] - arrowW, scrollArrowUp[1] - arrowH,
                    scrollArrowUp[0] + arrowW, scrollArrowUp[1] + arrowH);
            if (numTextLines > 0) {
                // Scroll bar drag on text: once a tap lands between the arrows, each drag of more
                // than one line height steps one line and resets the drag distance. Letting go
                // ends the drag.
                if (bScrollbarGrabbed) {
                    if (!App.bPtrTouching) {
                        bScrollbarGrabbed = false;
                    } else if (numTextLines > 0) {
                        int lineH = Gfx.hfont[2].getHeight();
                        if (App.movedY > lineH) {
                            up = true;
                        } else if (App.movedY < -lineH) {
                            down = true;
                        }
                        if (up || down) {
                            App.movedY = 0;
                        }
                    }
                } else if (App.pointTapped(0, scrollArrowUp[1], canvas_width, scrollArrowDown[1])) {
                    bScrollbarGrabbed = true;
                }
            }
        } else {
            up = false;
            down = false;
        }
        // Back opens targetBack after one frame, if the menu has one.
        if ((App.dbkeys & 1024) != 0) {
            if (targetBack > 0) {
                selectTarget = targetBack;
                selectCount = 1;
                Snd.PlaySFX(5);
            }
        } else if (((bYesNoOnly ? 512 : 131600) & App.dbkeys) == 0 && !App.readGameKeyTrigger(8)) {
            boolean downPressed = down | (0x100008 & dbkeys) != 0;
            boolean upPressed = (dbkeys & 0x4004) != 0 | up;
            boolean downHeld = (0x100008 & keys) != 0;
            boolean upHeld = (keys & 0x4004) != 0;
            downPressed = App.readGameKeyTrigger(6) | downPressed;
            upPressed = upPressed | App.readGameKeyTrigger(1);
            // Key repeat: a new press resets the delay to 5 frames, and a held key then fires when
            // the count reaches 0 and again every 2 frames. Up and down share the counter.
            if (downPressed) {
                scrollRepeat = 5;
            } else if (downHeld && --scrollRepeat <= 0) {
                scrollRepeat = 2;
                downPressed = true;
            }
            if (upPressed) {
                scrollRepeat = 5;
            } else if (upHeld && --scrollRepeat <= 0) {
                scrollRepeat = 2;
                upPressed = true;
            }
            // Left and right change the value of an option row; with a single menu row, row 0 is
            // used whatever menuSelect holds.
            int highlight = menuSelect;
            if (numMenuLines == 1) {
                highlight = 0;
            }
            if (vTarget != null && highlight >= 0 && highlight < vTarget.size()) {
                int target = vTarget.elementAt(highlight);
                if ((524288 & target) != 0) {
                    int d;
                    // d ends at +1 for right and -1 for left; when both or neither are pressed it
                    // is 0 and no change is made.
                    if ((0x40002 & dbkeys) == 0 && !App.readGameKeyTrigger(5)) {
                        d = 0;
                    } else {
                        processMenu(4, highlight);
                        d = 1;
                    }
                    if ((dbkeys & 0x10001) != 0 || App.readGameKeyTrigger(2)) {
                        processMenu(3, highlight);
                        d--;
                    }
                    if (d != 0) {
                        setOptionValue(target & 255, d);
                        UpdateOption(target & 255, true);
                        Snd.PlaySFX(4);
                    }
                }
            }
            // Clears the game key triggers after reading them so they are not seen again next
            // frame.
            if (App.readGameKeyTrigger(6) || App.readGameKeyTrigger(1) || App.readGameKeyTrigger(2)
                    || App.readGameKeyTrigger(5) || App.readGameKeyTrigger(8)) {
                App.clearAllKeyTriggers();
            }
            // Scrolling text takes the up and down keys for itself, clamped to 0 through
            // numTextLines - textShow.
            if (bTextScrolls) {
                if (downPressed && textTop < numTextLines - textShow) {
                    textTop++;
                }
                if (upPressed && textTop > 0) {
                    textTop--;
                }
            } else if (numMenuLines > 0) {
                // Moves the selection and keeps it in view. At either end it wraps when bCanWrap
                // is set, moving menuTop to show the new row.
                int prevSelect = menuSelect;
                int direction = 1;
                int downDirection = 0;
                if (downPressed) {
                    if (menuSelect < numMenuLines - 1) {
                        menuSelect++;
                        if (menuSelect > (menuTop + menuShow) - 1) {
                            menuTop = (menuSelect - menuShow) + 1;
                        }
                    } else if (bCanWrap) {
                        menuSelect = 0;
                        menuTop = 0;
                    }
                    downDirection = 2;
                }
                if (upPressed) {
                    if (menuSelect > 0) {
                        menuSelect--;
                        if (menuSelect < menuTop) {
                            menuTop = menuSelect;
                        }
                    } else if (bCanWrap) {
                        menuSelect = numMenuLines - 1;
                        if (menuTop < numMenuLines - menuShow) {
                            menuTop = numMenuLines - menuShow;
                        }
                    }
                } else {
                    // direction is MENU_UP when up was pressed, even together with down; it is
                    // MENU_DOWN for down alone, and 0 otherwise.
                    direction = downDirection;
                }
                if (menuSelect != prevSelect) {
                    processMenu(direction, menuSelect);
                    Snd.PlaySFX(4);
                    // On the language menu, moving the cursor sets App.babdialect to the
                    // highlighted row's language id and resets the soft key tags.
                    if (menuCurrent == 40) {
                        App.babdialect = (byte) vTarget.elementAt(menuSelect);
                        App.SetSoftkeyTags(0, 0);
                    }
                }
            }
        } else if (targetFwd > 0) {
            selectCount = 1;
            selectTarget = targetFwd;
            Snd.PlaySFX(3);
        } else if (menuSelect >= 0 && vTarget != null && menuSelect < vTarget.size()) {
            int sel = vTarget.elementAt(menuSelect);
            if ((589824 & sel) == 0) {
                selectCount = 3;
                selectTarget = sel;
                Snd.PlaySFX(3);
            }
        }
    }

    /**
     * Draws one menu frame: background, optional logo, the demo label on the main menu, the title,
     * the rows, and the info box on top.
     */
    public static void menuDraw(Graphics g) {
        frameCycle++;
        Gfx.DrawBackGround(g);
        if (bShowLogo) {
            int logox = (App.canvas_width - Gfx.image[1].getElementWidth(0)) >> 1;
            Gfx.image[1].draw(g, logox, 6, 0);
        }
        // The demo label is drawn only while bit 2 of frameCount is clear, so it shows for 4
        // frames and hides for 4.
        if (Config.demomode && menuCurrent == 1 && (App.frameCount & 4) == 0) {
            Gfx.hfont[2].drawString(g, App.dictionary(14).toLowerCase(), App.canvas_width - Gfx.size_data[5], Gfx.size_data[6], 8, false);
        }
        if (bShowTitle) {
            drawHeaderLine(g);
            fontPrint(g, txt_title, Gfx.size_data[5], Gfx.size_data[6], 0, 2);
        }
        int temp = menuCurrent;
        // Any exception while drawing rows is caught and dropped, so the frame still completes and
        // the info box is drawn.
        try {
            DrawMenuItems(g);
        } catch (Throwable th) {
        }
        multitapFrame++;
        if (infoBoxState != 0) {
            infoBoxDraw(g);
        }
    }

    /**
     * Entry to the menu state. It creates fresh row vectors, allocates the option and remember
     * arrays on the first call, then picks the opening menu from previousState. menu_setSizes runs
     * before menuSetState because the layout reads its measurements.
     */
    public static void menuInit(int previousState) {
        int newState = MNU_GAMEPAUSE;
        vMenuText = new Vector_ByteArray();
        vTarget = new Vector_Int();
        vMenuPos = new Vector_IntArray();
        bInGame = false;
        bShowLogo = false;
        // First call only: the option arrays and remember are created, and the sound option is
        // seeded from App.soundFlag (see setOptionValue for how a flag of 2 maps back).
        if (bInitFirstTime) {
            bNeedsSizing = true;
            option_range[OPTION_SOUND] = 2;
            if (!BoxALMidlet.bInfSFXOn || BoxALMidlet.bInfBeepsOn) {
                option_range[OPTION_SOUND] = 2;
            }
            remember = new int[REMEMBER_THESE];
            menuOptions = new int[NUM_OPTIONS];
            menuOptionText = new int[NUM_OPTIONS];
            menuOptionString = new byte[NUM_OPTIONS][];
            menuOptions[OPTION_SOUND] = App.soundFlag;
            bInitFirstTime = false;
        }
        if (previousState == MENUSTATE_LANGUAGE_SELECT) {
            if (BoxALMidlet.bInfBeepsOn) {
                App._isSoundOn = false;
            }
            newState = MNU_LANGUAGE;
        } else if (previousState == MENUSTATE_INGAME_PAUSE) {
            bInGame = true;
        } else if (previousState == MENUSTATE_GAMEOVER) {
            bInGame = true;
            newState = Config.demomode ? MNU_GAMEOVERDEMONULL : MNU_GAMEOVER;
        } else if (previousState == MENUSTATE_RETURN_FROM_GAME) {
            Gfx.ClearRequestedGFX();
            Gfx.ReloadLogos();
            Gfx.UnloadSurplusGFX();
            BoxALApplication.keep_file_open = true;
            while (Gfx.LoadNextGFX()) {
            }
            if (Config.demomode) {
                newState = MNU_DEMO_EXIT;
            } else {
                Snd.PlayMusic(0, true);
                newState = MNU_MAIN;
            }
        } else if (previousState == MENUSTATE_BT_SEARCHING) {
            newState = MNU_BT_SEARCHING;
        } else if (previousState == MENUSTATE_GAMEMODE) {
            newState = MNU_GAMEMODE;
        } else if (bAskSound) {
            App._isSoundOn = false;
            newState = MNU_SOUND_SELECT;
            bAskSound = false;
        } else {
            Snd.PlayMusic(0, true);
            newState = MNU_MAIN;
        }
        App.dbkeys = 0;
        menu_setSizes();
        menuSetState(newState);
    }

    /**
     * Clears the menu and drops the row vectors; menuInit must run again before menuSetState,
     * which reads vTarget.
     */
    public static void menuRelease() {
        menuClear();
        vMenuText = null;
        vTarget = null;
        vMenuPos = null;
    }

    /**
     * Opens menu or action id newMenu. A menu id rebuilds the rows from its script or from code,
     * loads graphics, restores the remembered row and lays out. It then either opens the script's
     * info box or scrolls the selection into view and sets the soft keys. Action branches that
     * return early skip all of that setup.
     */
    static void menuSetState(int newMenu) {
        // The selected row's target is read before menuClear empties vTarget, because the language
        // action needs it.
        int selectedTarget = menuSelect >= 0 && menuSelect < vTarget.size() ? vTarget.elementAt(menuSelect) : 0;
        menuClear();
        resetScreen();
        menuPrevious = menuCurrent;
        menuCurrent = newMenu;
        // The UIManager overlay is hidden here for every id; only the main-menu branches below
        // show it again.
        UIManager.get().hide();
        switch (menuCurrent) {
            // Inside a game the main menu becomes the pause menu (2). Outside one, any network
            // game objects are dropped and no game is marked running.
            case 1:
                if (bInGame) {
                    menuCurrent = 2;
                    UIManager.get().hide();
                } else {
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
            // During a game the options menu becomes the in-game options script (4).
            case 3:
                if (bInGame) {
                    menuCurrent = 4;
                }
                menuSetupData(menuData[menuCurrent]);
                break;
            case 7:
                menuCurrent = 7;
                menuSetupData(menuData[menuCurrent]);
                break;
            case 9:
                menuSetupData(menuData[menuCurrent]);
                break;
            case 10:
                break;
            // Help pages are built in code from a title, text and a back key to MNU_HELP (5).
            case 17:
                setMenuTitle(67);
                setMenuText(48);
                setRightKey(3, 5);
                break;
            case 18:
                setMenuTitle(68);
                setMenuText(49);
                setRightKey(3, 5);
                break;
            case 30:
                setMenuTitle(39);
                if (Config.USE_POINTER) {
                    setMenuText(51);
                    setMenuText(52);
                    setMenuText(50);
                } else {
                    setMenuText(50);
                }
                setRightKey(3, 5);
                break;
            case 31:
                setMenuTitle(40);
                setMenuText(55);
                if (Config.buymore_menu && !Config.demomode) {
                    setMenuText("\n- " + Config.moregamestr + App.dictionary(42));
                }
                if (Config.demomode) {
                    setMenuText("\n- " + Config.moregamestr + App.dictionary(43));
                }
                setMenuText(44);
                setRightKey(3, 5);
                break;
            // Lists each available language and stores its index as the row target. babdialect is
            // set to that index just before text 0 is fetched for the row, and afterwards to the
            // first row's language. The left key opens ACTION_LOAD_LANGUAGE (50).
            case 40: {
                boolean[] langAvailable = App.langAvailable;
                for (int i = 0; i < langAvailable.length; i++) {
                    if (langAvailable[i]) {
                        App.babdialect = (byte) i;
                        setMenuItem(0, i);
                    }
                }
                menuSelect = 0;
                App.babdialect = (byte) vTarget.elementAt(menuSelect);
                setLeftKey(-1, 50);
                bShowLogo = true;
                break;
            }
            case 49:
                setRightKey(3, 12);
                break;
            // Passes the language id read at the start of this method to App and changes the game
            // state.
            case 50:
                App.langSelect = selectedTarget;
                App.setGameState(3);
                return;
            case 56:
                ((TTPlayerClient) App.playerClient).playAgain();
                App.setGameState(9);
                Snd.PlayMusic(0, true);
                break;
            case 57:
                App.setGameState(1);
                Snd.StopMusic();
                filterAds(menuCurrent, menuCurrent);
                return;
            case 58:
                App.setGameState(11);
                Snd.StopMusic();
                filterAds(menuCurrent, menuCurrent);
                return;
            case 60:
                App.setGameState(9);
                return;
            case 61:
                App.setGameState(9);
                return;
            case 62:
                App.setGameState(9);
                return;
            case 63:
                App.setGameState(4);
                filterAds(menuCurrent, menuCurrent);
                return;
            case 64:
                App.curGame.SaveGame_Quit();
                writeSaveGame();
                App.setGameState(4);
                filterAds(menuCurrent, menuCurrent);
                return;
            // Sound on: a flag of 0 becomes 2 and music starts. The main menu is then built
            // directly rather than through another menuSetState call.
            case 65:
                if (App.soundFlag == 0) {
                    App.soundFlag = 2;
                    menuOptions[OPTION_SOUND] = App.soundFlag;
                }
                Snd.EnableSound(true);
                Snd.PlayMusic(0, true);
                menuCurrent = 1;
                menuSetupData(menuData[1]);
                UIManager.get().show();
                break;
            case 66:
                App.soundFlag = 0;
                menuOptions[OPTION_SOUND] = 0;
                Snd.EnableSound(false);
                menuCurrent = 1;
                menuSetupData(menuData[1]);
                UIManager.get().show();
                break;
            case 69:
                App.setGameState(9);
                return;
            // Classic and tournament set Game.gameMode. In demo mode the game starts at once;
            // otherwise the game mode menu (8) opens.
            case 74:
                if (Config.demomode) {
                    Game.gameMode = 1;
                    App.setRandomSeed((int) App.timeInMillis());
                    App.bMultiplayer = false;
                    App.StartCardGame(menuOptions[0], 1);
                    break;
                }
                Game.gameMode = 1;
                menuCurrent = 8;
                menuSetupData(menuData[menuCurrent]);
                break;
            case 75:
                if (Config.demomode) {
                    Game.gameMode = 2;
                    App.setRandomSeed((int) App.timeInMillis());
                    App.bMultiplayer = false;
                    App.StartCardGame(menuOptions[0], 1);
                    break;
                }
                Game.gameMode = 2;
                menuCurrent = 8;
                menuSetupData(menuData[menuCurrent]);
                break;
            // Single-player starts seed the random generator from the clock and start a card game
            // with the value of option 0.
            case 98:
                Game.gameMode = 1;
                App.setRandomSeed((int) App.timeInMillis());
                App.bMultiplayer = false;
                App.StartCardGame(menuOptions[0], 1);
                filterAds(menuCurrent, menuCurrent);
                return;
            case 99:
                Game.gameMode = 2;
                App.setRandomSeed((int) App.timeInMillis());
                App.bMultiplayer = false;
                App.StartCardGame(menuOptions[0], 1);
                filterAds(menuCurrent, menuCurrent);
                return;
            case 100:
                App.setRandomSeed((int) App.timeInMillis());
                App.bMultiplayer = false;
                App.StartCardGame(menuOptions[0], 1);
                filterAds(menuCurrent, menuCurrent);
                return;
            case 101:
                App.setRandomSeed((int) App.timeInMillis());
                filterAds(menuCurrent, menuCurrent);
                return;
            case 102:
                App.setRandomSeed((int) App.timeInMillis());
                App.bMultiplayer = true;
                App.setGameState(8);
                filterAds(menuCurrent, menuCurrent);
                return;
            default:
                menuSetupData(menuData[menuCurrent]);
                break;
        }
        filterAds(menuPrevious, menuCurrent);
        // Menus whose script set MI_LOAD_GFX load graphics now, unloading surplus graphics first
        // when outside a game. The loop runs until LoadNextGFX returns false.
        if (menuGfx != 0) {
            if (!bInGame) {
                Gfx.ClearRequestedGFX();
                Gfx.ReloadLogos();
            }
            if (!bInGame) {
                Gfx.UnloadSurplusGFX();
            }
            while (Gfx.LoadNextGFX()) {
            }
        }
        menuSelect = 0;
        if (menuCurrent < REMEMBER_THESE) {
            menuSelect = remember[menuCurrent];
        }
        calcMenuSpacing();
        // Info box menus open the box with the script's text id and icon, passing softkeyFwd and
        // softkeyBack as its two keys.
        if (infoBox) {
            infoBoxStart(infoText, softkeyFwd, softkeyBack, infoIcon);
        } else {
            menuTop = 0;
            while (menuSelect >= menuTop + menuShow) {
                menuTop++;
            }
            // textTop starts at numMenuLines, the first index past the menu rows.
            textTop = numMenuLines;
            if (Config.USE_POINTER) {
                App.touchKey = 0;
            }
            App.dbkeys = 0;
            App.SetSoftkeyTags(softkeyFwd, softkeyBack);
        }
    }

    /**
     * Interprets a menu script up to and including MI_END. Each command reads its parameter bytes
     * by value before anything else, so skipped commands still consume them. MI_IF_SET and
     * MI_IF_NOT set skip, which drops only the next command. Parameters not read keep their
     * previous values.
     */
    static void menuSetupData(byte[] data) {
        boolean skip = false;
        byte param2 = 0;
        byte param1 = 0;
        int pos = 0;
        byte cmd;
        do {
            cmd = data[pos++];
            if (cmd > MI_PARAM1) {
                param1 = data[pos++];
            }
            if (cmd > MI_PARAM2) {
                param2 = data[pos++];
            }
            if (skip) {
                skip = false;
            } else {
                switch (cmd) {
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
                        setMenuText(Config.jad_name);
                        if (Config.demomode) {
                            setMenuText("Demo " + Config.jad_version + "\n\n");
                            break;
                        }
                        setMenuText(Config.jad_version + "\n\n");
                        break;
                    case MI_LOAD_GFX:
                        menuGfx = param1;
                        break;
                    case MI_TITLE:
                        setMenuTitle(param1);
                        break;
                    case MI_TEXT:
                        setMenuText(param1);
                        break;
                    // skip is true when the flag test fails; for example MI_IF_SET 2 in menu_Main
                    // skips the command after it, because flag 2 tests false.
                    case MI_IF_SET:
                        skip = !testFlag(param1);
                        break;
                    case MI_IF_NOT:
                        skip = testFlag(param1);
                        break;
                    case MI_LEFTKEY:
                        setLeftKey(param1, param2);
                        break;
                    case MI_RIGHTKEY:
                        setRightKey(param1, param2);
                        break;
                    case MI_INFOBOX:
                        setInfoBox(param1, param2);
                        break;
                    case MI_SELECT:
                        setMenuItem(param1, param2);
                        break;
                    case MI_OPTION:
                        setMenuOption(param1, param2);
                        break;
                    // The buy-more and demo rows use Config.moregamestr as text and param2 as
                    // target, and are added only under their Config conditions.
                    case MI_BUYMORE:
                        if (!Config.demomode && Config.buymore_menu) {
                            setMenuItem(Config.moregamestr, param2);
                        }
                        break;
                    case MI_DEMO:
                        if (Config.demomode && Config.demomode_url) {
                            setMenuItem(Config.moregamestr, param2);
                        }
                        break;
                    default:
                        break;
                }
            }
        } while (cmd != MI_END);
    }

    /**
     * Per-frame menu step: animations and info box, transition counter, main-menu shortcuts, the
     * input handler, and finally the soft key tags.
     */
    static void menuUpdate() {
        if (!bInGame) {
            animUpdate();
        }
        process();
        if (transitionCount != 0 && ++transitionCount == 8) {
            transitionCount = 0;
        }
        if (menuCurrent == 1) {
            // On the main menu, bit 0x400, which menuDefaultHandler treats as back, exits through
            // ACTION_EXIT_GAME; bit 0x800 opens the UIManager settings.
            if ((App.dbkeys & 0x400) > 0) {
                menuSetState(57);
                return;
            }
            if ((App.dbkeys & 0x800) > 0) {
                UIManager.get().doRolloutSettings();
                return;
            }
        }
        int currentMenu = menuCurrent;
        menuDefaultHandler();
        // Soft key tags are set only in game states 2, 4, 10 and 12. While the info box is active
        // its keys replace the menu's.
        if (!(App.game_state != 4 && App.game_state != 10 && App.game_state != 2 && App.game_state != 12)) {
            if (infoBoxState == 1) {
                App.SetSoftkeyTags(infoLSK, infoRSK);
            } else {
                App.SetSoftkeyTags(softkeyFwd, softkeyBack);
            }
        }
    }

    /**
     * Recomputes canvas measurements and the vertical bands that calcMenuSpacing uses.
     */
    static void menu_setSizes() {
        int logoBottom = 2;
        canvas_width = App.canvas_width;
        canvas_height = App.canvas_height;
        canvas_midx = canvas_width >> 1;
        canvas_midy = canvas_height >> 1;
        textWidth = (canvas_width * 3) / 4;
        // precalcFE runs first because yTop below uses fontHeightMain, which it sets.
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
        // Text starts under the header line that drawHeaderLine draws, plus half a font height.
        yTop = Gfx.size_data[6] + fontHeightMain + Gfx.size_data[7] + halfFont;
        if (Gfx.image[1] != null) {
            logoBottom = 2 + (Gfx.image[1].getHeight() + fontHgt);
        }
        logoBottom += 4;
        // Logo band: 2 + logo height + one font height + 4, then one more font height; a logo of
        // 60 and a font of 20 give 86 + 20 = 106.
        yTopLogo = logoBottom + halfFont + halfFont;
        // The lowest usable line leaves one and a half font heights at the bottom.
        yBottom = canvas_height - fontHgt - halfFont;
        menuSelectBarH = Gfx.image[3].getHeight();
        bNeedsSizing = false;
    }

    /**
     * Derives sizes shared by the front end: font height, footer, a left margin of a sixteenth of
     * the width, an info box width of 80% (256 on a screen 320 wide), and the paragraph width.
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
        infoBoxW = (App.canvas_width * 80) / 100;
        paragraphW = (App.canvas_width - menuX) - 4;
    }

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
     * Animates the info box and handles its input. State 2 slides it off. State 1 slides it in,
     * then runs a question's keys or auto and manual scrolling and paging.
     */
    public static void processInfoBox() {
        int maxStep = 16;
        if (infoBoxState != 0) {
            if (infoBoxState == 2) {
                // Sliding off moves half the remaining distance each frame in fixed point. On a
                // screen 320 wide the offset goes 160, 240, 280 and so on, and the box closes at
                // 319 after 9 frames.
                infoBoxX += ((canvas_width << 10) - infoBoxX) >> 1;
                if ((infoBoxX >> 10) >= canvas_width - 1) {
                    infoBoxState = 0;
                }
                return;
            }
            // While active, infoBoxX is halved toward 0, so the box slides in from where
            // resetScreen parked it.
            infoBoxX >>= 1;
            int scrollMax = (numParagraphStrings - MAX_INFO_STRINGS) * fontHeightMain;
            // Input is handled unless a script info box has scrolled fully to scrollMax.
            if (!infoBox || infoBoxScroll < scrollMax) {
                if (infoBoxIsQuestion) {
                    processYesNoQuestion();
                } else if (!connectionAttempt) {
                    // Auto scroll moves half the remaining distance, at most 16 pixels a frame,
                    // and snaps once within 2. From 0 toward 80 it goes 16, 32, 48, 64, 72, 76,
                    // 78, then 80.
                    if (infoBoxAutoScroll > infoBoxScroll) {
                        int step = (infoBoxAutoScroll - infoBoxScroll) >> 1;
                        infoBoxScroll += step <= 16 ? step : maxStep;
                        if (infoBoxAutoScroll - infoBoxScroll < INFO_SCROLL_SPEED) {
                            infoBoxScroll = infoBoxAutoScroll;
                        }
                    } else {
                        // Holding down scrolls 2 pixels a frame, capped at scrollMax - 1. Holding
                        // up scrolls back toward 0 and pulls the auto-scroll target with it.
                        if (scrollMax > 0) {
                            if (App.readGameKeyState(6)) {
                                infoBoxScroll += INFO_SCROLL_SPEED;
                                if (infoBoxScroll >= scrollMax) {
                                    infoBoxScroll = scrollMax - 1;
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
                        boolean press = fireClicked();
                        if (Config.USE_POINTER && App.pointTapped(0, 0, App.canvas_width, App.canvas_height)) {
                            press = true;
                        }
                        // A press pages forward by MAX_INFO_STRINGS lines, capped at scrollMax; a
                        // press at the end closes the box.
                        if (press) {
                            if (infoBoxScroll < scrollMax) {
                                infoBoxAutoScroll = infoBoxScroll + (MAX_INFO_STRINGS * fontHeightMain);
                                if (infoBoxAutoScroll > scrollMax) {
                                    infoBoxAutoScroll = scrollMax;
                                }
                            } else {
                                infoBoxState = 2;
                                App.clearAllKeyTriggers();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the arrow highlight for a move; up and down also reset menuXSlide.
     */
    public static void processMenu(int cmd, int line) {
        switch (cmd) {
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
        arrowItem = line;
    }

    /**
     * Handles UIManager key codes on the main menu (help, sound toggle and about) and consumes the
     * code there.
     */
    static void processUIKey() {
        if (App.androidKeyPressed != 0) {
            int key = App.androidKeyPressed;

            if (menuCurrent == 1) {
                // The select sound plays for any UI key on the main menu, including codes not
                // matched below.
                Snd.PlaySFX(3);
                // help
                if (key == 9903) {
                    menuSetState(MNU_HELP);
                }

                //switch on/off sound
                if (key == 9904) {
                    // Adding 1 toggles the two-value sound option: 0 becomes 1, and 1 becomes 2,
                    // which setOptionValue wraps to 0.
                    setOptionValue(OPTION_SOUND, 1);
                    UpdateOption(OPTION_SOUND, true);
                }

                // about
                if (key == 9908) {
                    menuSetState(MNU_ABOUT);
                }
                App.androidKeyPressed = 0;
            }
        }
    }

    /**
     * The left soft key pages a question box forward by MAX_INFO_STRINGS lines while lines remain,
     * switching the soft keys to 7 and 6 on the last page; with no lines left it closes the box.
     * The right soft key closes it.
     */
    private static void processYesNoQuestion() {
        if (App.checkLeftSoftKey()) {
            if (paragraphTop + MAX_INFO_STRINGS < numParagraphStrings) {
                paragraphTop += MAX_INFO_STRINGS;
                if (paragraphTop + MAX_INFO_STRINGS >= numParagraphStrings) {
                    infoLSK = 7;
                    infoRSK = 6;
                }
                return;
            }
            infoBoxState = 2;
            App.clearAllKeyTriggers();
        } else if (App.checkRightSoftKey()) {
            infoBoxState = 2;
            if (paragraphTop + MAX_INFO_STRINGS >= numParagraphStrings) {
                App.clearAllKeyTriggers();
            }
        }
    }

    public static void readSaveGame() {
    }

    /**
     * Prepares for a new screen. An open info box starts sliding off; otherwise the box is parked
     * off the right edge (width << 10), ready to slide in. The slide offset and delay timer are
     * reset.
     */
    static void resetScreen() {
        paragraphScroll = 0;
        if (infoBoxState != 0) {
            infoBoxState = 2;
        } else {
            infoBoxX = canvas_width << 10;
        }
        connectionAttempt = false;
        menuXSlideMax = App.canvas_width << 5;
        menuXSlide = menuXSlideMax;
        App.clearAllKeyTriggers();
        screenDelay = App.timeInMillis();
    }

    /**
     * On return to the menus, shows the UIManager on the main menu if it is hidden and refreshes
     * the ad banner.
     */
    static void resume() {
        if (!UIManager.get().isVisible() && menuCurrent == 1) {
            UIManager.get().show();
        }
        filterAds(menuCurrent, menuCurrent);
    }

    /**
     * Marks the back button as wanted; its target and visible button are set only with touch
     * buttons. ScreenChanged calls this again with targetBack.
     */
    static void setBackButton(int target) {
        butBack = true;
        if (Config.USE_TOUCH_BUTTONS) {
            targetBack = target;
            App.showButton(3);
        }
    }

    /**
     * Records the back target without showing a button.
     */
    static void setBackButtonAndroid(int value) {
        butBack = true;
        targetBack = value;
    }

    static void setContinueButton(int target) {
        butContinue = true;
        if (Config.USE_TOUCH_BUTTONS) {
            targetFwd = target;
            App.showButton(0);
        }
    }

    /**
     * Restores a clip covering the whole canvas after drawing that may narrow it.
     */
    static void setFullClip(Graphics g) {
        g.setClip(0, 0, App.canvas_width, App.canvas_height);
        g.clipRect(0, 0, App.canvas_width, App.canvas_height);
    }

    /**
     * Reached from MI_INFOBOX; menuSetState opens the box with this text id and icon after layout.
     */
    static void setInfoBox(int info, int icon) {
        bShowLogo = true;
        infoBox = true;
        infoText = info;
        infoIcon = icon;
    }

    /**
     * With pointer and touch buttons, actions 1, 4 and 7 become the OK, Continue and Yes buttons
     * and leave softkeyFwd unset; any other action becomes the forward soft key with its target.
     */
    public static void setLeftKey(int action, int target) {
        if (Config.USE_POINTER && Config.USE_TOUCH_BUTTONS) {
            switch (action) {
                case 1:
                    setOkButton(target);
                    return;
                case 4:
                    setContinueButton(target);
                    return;
                case 7:
                    setYesButton(target);
                    return;
                default:
                    break;
            }
        }
        softkeyFwd = action;
        targetFwd = target;
    }

    static void setMenuItem(int txtIdx, int target) {
        setMenuItem(App.dictionary(txtIdx), target);
    }

    /**
     * Appends a selectable row: lower-cased text converted to font bytes plus its target, keeping
     * the two vectors aligned.
     */
    static void setMenuItem(String s, int target) {
        vMenuText.addElement(Gfx.hfont[2].getFromString(s.toLowerCase()));
        vTarget.addElement(target);
    }

    /**
     * Appends an option row. It records the base text id, refreshes the value text without
     * applying it (UpdateOption with effect false), and stores ITEMFLAG_OPTIONS | option as the
     * target.
     */
    static void setMenuOption(int txtIdx, int option) {
        menuOptionText[option] = txtIdx;
        setOptionValue(option, 0);
        UpdateOption(option, false);
        vMenuText.addElement(menuOptionString[option]);
        vTarget.addElement(524288 | option);
    }

    /**
     * Appends a label and value pair on one text line: the label with TEXTLINE | LEFTPAIR and the
     * value with TEXTLINE | RIGHTPAIR, which calcMenuSpacing places at the same y.
     */
    static void setMenuStats(int tl, String line) {
        bTextScreen = true;
        vMenuText.addElement(Gfx.hfont[2].getFromString(App.dictionary(tl).trim().toLowerCase()));
        vTarget.addElement(196608);
        vMenuText.addElement(Gfx.hfont[2].getFromString(line.trim().toLowerCase()));
        vTarget.addElement(327680);
        lineCount++;
    }

    static void setMenuText(int txtIdx) {
        setMenuText(App.dictionary(txtIdx));
    }

    /**
     * Wraps the text to textWidth into vMenuText. textSplitLines leaves the number of lines added
     * in lineCount, so exactly that many TEXTLINE targets keep vTarget aligned.
     */
    static void setMenuText(String s) {
        bTextScreen = true;
        textSplitLines(s, textWidth, vMenuText, 2);
        for (int i = 0; i < lineCount; i++) {
            vTarget.addElement(65536);
        }
    }

    /**
     * Text ids 21 and 22 show Config.moregamestr instead of the dictionary string.
     */
    static void setMenuTitle(int txtIdx) {
        bShowTitle = true;
        String str = Config.moregamestr;
        if (!(txtIdx == 22 || txtIdx == 21)) {
            str = App.dictionary(txtIdx);
        }
        txt_title = Gfx.hfont[2].getFromString(str.toLowerCase());
    }

    static void setNoButton(int target) {
        butNo = true;
        if (Config.USE_TOUCH_BUTTONS) {
            targetBack = target;
            App.showButton(1);
        }
    }

    static void setOkButton(int target) {
        butOk = true;
        if (Config.USE_TOUCH_BUTTONS) {
            targetFwd = target;
            App.showButton(2);
        }
    }

    /**
     * Steps an option by change, wraps the value within option_range, then rebuilds its display
     * text.
     */
    static void setOptionValue(int option, int change) {
        int newVal = menuOptions[option] + change;
        byte numSteps = option_range[option];
        if (newVal < 0) {
            newVal = numSteps - 1;
        }
        if (newVal >= numSteps) {
            // Values past the top wrap to 0, except 2 with a range of 2 and no change, which
            // becomes 1. menuInit seeds the sound option with App.soundFlag, which is 2 after
            // sound is switched on, and this maps it back to value 1, the enabled value.
            newVal = (newVal != 2 || numSteps != 2 || change != 0) ? 0 : 1;
        }
        menuOptions[option] = newVal;
        // Text ids for an option's values are consecutive, base id + value.
        String s = App.dictionary(menuOptions[option] + menuOptionText[option]);
        menuOptionString[option] = Gfx.hfont[2].getFromString(s.toLowerCase());
    }

    /**
     * With pointer and touch buttons, action 3 only records targetBack and action 6 becomes the No
     * button; any other action becomes the back soft key.
     */
    static void setRightKey(int action, int target) {
        if (Config.USE_POINTER && Config.USE_TOUCH_BUTTONS) {
            switch (action) {
                case 3:
                    setBackButtonAndroid(target);
                    return;
                case 6:
                    setNoButton(target);
                    return;
                default:
                    break;
            }
        }
        softkeyBack = action;
        targetBack = target;
    }

    public static void setSaveGameDefaults() {
        hadTutorial = 0;
        saveGameFlags = 0;
    }

    static void setYesButton(int target) {
        butYes = true;
        if (Config.USE_TOUCH_BUTTONS) {
            targetFwd = target;
            App.showButton(0);
        }
    }

    /**
     * Converts s to font bytes and line-breaks it to width, keeping the line count for the info
     * box.
     */
    public static void splitText(String s, int width, int font) {
        splitString = Gfx.hfont[font].getFromString(s);
        numParagraphStrings = Gfx.hfont[font].doLinebreaks(splitString, width);
    }

    /**
     * Script conditions: 1 and 2 are false; 3 is true only when the /TTPACK resource can be
     * opened; 5 follows Config.hasexiturl; 7 follows Config.USE_TOUCH_BUTTONS; 4, 6 and 8 are
     * true; any other value is false.
     */
    private static boolean testFlag(int f) {
        boolean z = true;
        switch (f) {
            case 1:
                z = false;
                break;
            case 2:
                z = testFlag(1);
                break;
            case 3:
                if (BoxALApplication.getResourceAsStream("/TTPACK") == null) {
                    z = false;
                }
                break;
            case 4:
                if (BoxALMidlet.bInfSFXOn && BoxALMidlet.bInfBeepsOn) {
                }
                break;
            case 5:
                z = Config.hasexiturl;
                break;
            case 6:
            case 8:
                break;
            case 7:
                z = Config.USE_TOUCH_BUTTONS;
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    /**
     * Adds s from start to end, trimmed and converted with splitFont, to splitVector and counts it
     * in lineCount.
     */
    private static void textAddLine(String s, int start, int end) {
        String line = BoxFont.substring(s, start, end);
        splitVector.addElement(Gfx.hfont[splitFont].getFromString(line.trim()));
        lineCount++;
    }

    public static int textGetStringWidth(int font, String s, int start, int end) {
        return Gfx.hfont[font].stringWidth(BoxFont.substring(s, start, end));
    }

    /**
     * Word-wraps s into lines no wider than maxWidth, appends them to vector and resets lineCount
     * to the number added. Spaces are break points, while '|' and characters below space force a
     * new line.
     */
    public static void textSplitLines(String s, int maxWidth, Vector_ByteArray vector, int font) {
        splitVector = vector;
        splitFont = font;
        lineCount = 0;
        boolean lineBreak = false;
        int i = 0;
        int breakPos = 0;
        int prevPos = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // Only spaces, control characters and '|' are examined; w is the width of the current
            // line up to this break point.
            if (c <= ' ' || c == '|') {
                if (c >= ' ' && c != '|') {
                    // skip spaces at the start of a line
                    if (i == prevPos) {
                        i++;
                        breakPos = i;
                        prevPos = i;
                        continue;
                    }
                } else {
                    lineBreak = true;
                }
                int w = textGetStringWidth(font, s, prevPos, i);
                while (w > maxWidth) {
                    // With no earlier break on this line, the whole run up to i is emitted even
                    // though it is too wide.
                    if (prevPos == breakPos) {
                        breakPos = i;
                    }
                    textAddLine(s, prevPos, breakPos);
                    // The next line starts after the break, skipping one space there.
                    if (s.charAt(breakPos) == ' ') {
                        breakPos++;
                        prevPos = breakPos;
                    } else {
                        prevPos = breakPos;
                    }
                    if (i > prevPos) {
                        w = textGetStringWidth(font, s, prevPos, i);
                    } else {
                        w = 0;
                    }
                    // If nothing remains after the emitted part, a pending forced break is dropped
                    // so no empty line is added.
                    if (w == 0) {
                        lineBreak = false;
                    }
                    breakPos = i;
                }
                // A forced break ends the line at i, and the next line starts after the break
                // character.
                if (lineBreak) {
                    textAddLine(s, prevPos, i);
                    breakPos = i + 1;
                    prevPos = i + 1;
                    lineBreak = false;
                } else {
                    breakPos = i;
                }
            }
            i++;
        }
        // The remainder, if too wide, is split once at the last break and the rest added. With one
        // width unit per character and maxWidth 5, "aa bb cc" records breaks at 2 and 5 and ends
        // at width 8, so "aa bb" and then "cc" are added.
        if (i > prevPos) {
            if (textGetStringWidth(font, s, prevPos, i) > maxWidth && prevPos < breakPos) {
                textAddLine(s, prevPos, breakPos);
                prevPos = breakPos + 1;
            }
            if (prevPos < i) {
                textAddLine(s, prevPos, i);
            }
        }
    }

    public static void writeSaveGame() {
    }

    /**
     * Opens an info box for questionID with soft keys 7 and 6 and icon 2, marking it as a question
     * so processYesNoQuestion handles its keys.
     */
    static void yesNoQuestion(int questionID, int optionString) {
        infoBoxString = questionID;
        infoBoxStart(questionID, 7, 6, 2);
        infoBoxIsQuestion = true;
    }
}
