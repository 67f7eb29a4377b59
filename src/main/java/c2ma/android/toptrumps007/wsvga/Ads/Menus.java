/*
 * Runs the front-end menus. Each screen is built from a small byte script in menuData, indexed by
 * menu ID. menuSetupData turns the script's commands into parallel rows in vMenuText (label bytes)
 * and vTarget (destination or flags), and calcMenuSpacing then lays those rows out into vMenuPos.
 * Each frame, menuUpdate runs process and menuDefaultHandler, which read keys, taps and on-screen
 * buttons and set selectTarget with a short selectCount; when the count runs out, menuSetState
 * either builds the target menu or, for action codes of 50 and above, starts a game, switches App
 * state or sets sound. menuDraw paints the background, title, DrawMenuItems and any sliding info
 * box. All state is static and shared, so menuInit must run first to create the row vectors, and
 * every screen change goes through menuSetState, which clears the old screen before the new script
 * runs.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import c2ma.android.UIManager;

import javax.microedition.lcdui.Graphics;

/**
 * All state and behaviour are static fields and methods, so one set of menu state serves the whole
 * app.
 */
public class Menus implements Ilanguage {
	// File Format Tags
	static final byte MI_END = 2;
	/**
	 * Script tags for menuSetupData. A tag above MI_PARAM1 (6) is followed by one parameter byte,
	 * and a tag above MI_PARAM2 (14) by a second. So MI_LOGO through MI_PARAM1 take none,
	 * MI_LOAD_GFX through MI_PARAM2 take one, and MI_LEFTKEY upwards take two.
	 */
	static final byte MI_LOGO = 1;
	static final byte MI_SIDESCROLL = 3;
	static final byte MI_YES_NO = 4;
	static final byte MI_ABOUT_TEXT = 5;
	static final byte MI_PARAM1 = 6;
	static final byte MI_LOAD_GFX = 7;
	static final byte MI_TITLE = 9;
	static final byte MI_TEXT = 10;
	static final byte MI_LAYOUT = 11;
	/**
	 * Conditional tags make menuSetupData skip the next command, parameters included: MI_IF_SET
	 * skips it when testFlag is false, and MI_IF_NOT skips it when testFlag is true.
	 */
	static final byte MI_IF_SET = 12;
	static final byte MI_IF_NOT = 13;
	static final byte MI_PARAM2 = 14;
	static final byte MI_LEFTKEY = 15;
	static final byte MI_RIGHTKEY = 16;
	static final byte MI_INFOBOX = 20;
	static final byte MI_SELECT = 21;
	static final byte MI_OPTION = 22;
	static final byte MI_QA_TEST = 24;
	static final byte MI_BUYMORE = 25;
	static final byte MI_DEMO = 26;

	static final byte INVISIBLE_BACK = (byte) 168;

	static final byte SAVEFLAG_QUICKPLAY = 0x01;

	static final int MENUSTATE_GAMEMODE = 7;
	static final int MENUSTATE_GAMEOVER = 6;
	static final int MENUSTATE_INGAME_PAUSE = 2;
	static final int MENUSTATE_RETURN_FROM_GAME = 3;
	static final int MENUSTATE_LANGUAGE_SELECT = 4;
	static final int MENUSTATE_INITIALISE = 1;
	static final int MENUSTATE_BT_SEARCHING = 5;
	static final int MENUSTATE_NORMAL = 0;
	static final int MENUSTATE_LOADING = 1;
	static final int MENUSTATE_APPEAR = 2;
	static final int MENUSTATE_DISAPPEAR = 3;
	static final int MENUSTATE_STANDARD = 0;

	/**
	 * Directions passed to processMenu to light the matching arrow for a few frames.
	 */
	public static final int MENU_UP = 1;
	public static final int MENU_DOWN = 2;
	public static final int MENU_LEFT = 3;
	public static final int MENU_RIGHT = 4;

	static final int MENUGFX_CALENDAR = 1;
	static final int MENUGFX_QUICKPLAY = 4;
	static final int MENUGFX_CHAT = 5;

	/**
	 * Offsets into each int[FIREWORK_DATA_SIZE] slot that feInit allocates in fireworks.
	 */
	public static final int FIREWORK_X = 0;
	public static final int FIREWORK_Y = 1;
	public static final int FIREWORK_X_VEL = 2;
	public static final int FIREWORK_Y_VEL = 3;
	public static final int FIREWORK_FRAME = 4;
	public static final int FIREWORK_ANIM_SPEED = 5;
	public static final int FIREWORK_DATA_SIZE = 6;

	public static final int NUM_FIREWORKS = 12;
	public static final int FIREWORK_GRAVITY = 341;
	public static final int NICKNAME_LENGTH = 8;

	public static final int TEXT_ENTRY_NONE = 0;
	public static final int TEXT_ENTRY_NICKNAME = 1;

	public static final int USER_ID_LENGTH = 32;

	// Information Box
	public static final int INFO_BOX_STATE_INACTIVE = 0;
	public static final int INFO_BOX_STATE_ACTIVE = 1;
	public static final int INFO_BOX_STATE_SLIDE_OFF = 2;
	public static final int INFO_SCROLL_SPEED = 2;
	public static final int LOGO_Y_POS = 4;
	public static final int MAX_CELL_HEIGHT = 16;

	public static final int MAX_STAR_FRAME = 8192;

	public static final int NUM_SAVED_LAYOUTS = 7;
	public static final int MAX_FIREWORK_GRAVITY = 16384;

	// delay between key tap multitaps
	public static final int MULTITAP_DELAY = 800;

	public static final int ARROW_HIGHLIGHT_TIME = 5;

	public static final int SCROLL_BAR_MARKER_H = 5;

	/**
	 * Fixed-point scale: ONE is 1 << 10 = 1024 and HALF is 512. infoBoxX uses the same 10
	 * fractional bits, so infoBoxX >> 10 is whole pixels.
	 */
	public static final int MANTISSA = 10;

	public static final int ONE = 1 << MANTISSA;

	public static final int HALF = ONE >> 1;
	public static final int HALF_MANTISSA = 6;

	public static final int NO_SCORE = 17185;

	/**
	 * Info-box lines shown at once. feInit sets 5 in portrait and 4 otherwise, and the paging and
	 * scroll limits in processInfoBox, processYesNoQuestion and infoBoxDraw all depend on it.
	 */
	public static int MAX_INFO_STRINGS;

	public static final int SCORE_TIME = 1000;

	public static final int SCORE_FIRST_ATTEMPT = 1000;

	public static final int NUM_HIGHSCORES = 8;

	public static final int NUM_EXTRA_HISCORES = 3;

	public static final int NUM_TOP_HISCORES = 5;

	public static final int NO_SCORE_BUT_ATTEMPTED = 17186;

	public static final int GAME_DIFC_EASY = 0;

	public static final int GAME_DIFC_NOVICE = 1;

	public static final int GAME_DIFC_TRICKY = 2;

	public static final int GAME_DIFC_HARD = 3;

	public static final int GAME_DIFC_NUM = 4;

	public static final int COLOUR_LOADING_BAR = 0x707070;

	public static final int COLOUR_LOADING_BAR_OUTER = 0x707070;
	
	public static final int COLOUR_SCROLL_BAR = 0x707070;

	public static final int COLOUR_HEADER_LINE = 0x707070;
	
	public static final int COLOUR_CURSOR_OUTER = 0xf882bd;

	public static final int COLOUR_CURSOR_INNER = 0xf30b7e;
	
	public static final char NO_CHAR = 0;

	/**
	 * Length of remember: menus whose ID is below 14 reopen on the row last chosen there.
	 */
	static final int REMEMBER_THESE = 14;

	static final int CAPTION_HIGH = 1;

	static final int CAPTION_MIDSCREEN = 2;

	static final int CAPTION_LOW = 4;

	static final int CAPTION_PANEL = 8;

	static final int CAPTION_CONTINUE = 16;

	static final int TICK_BOX_Y = 10;

	static final byte POS_BOTTOMLEFT = -1;

	static final byte POS_BOTTOMRIGHT = 101;

	static final byte FLAG_BT_CONNECTED = 1;

	static final byte FLAG_BT_HOST = 2;

	static final byte FLAG_SINGLEPLAYER = 3;

	static final byte FLAG_SIMPLESOUND = 4;

	static final byte FLAG_EXITURL = 5;

	static final byte FLAG_MENUEXIT = 6;

	static final byte FLAG_TOUCHBUTTONS = 7;

	static final byte FLAG_SINGLE_DEMO = 8;

	static final byte TUTORIAL_FLAG_VOYAGE = 0x01;

	static final int SELECT_STEPS = 8;

	static int VOL_MUSIC_X = 500;

	static int VOL_SOUND_X = 500;

	static int TICK_BOX_X = 500;

	static final int VOL_MUSIC_Y = -20;

	static final int VOL_SOUND_Y = -20;

	static final int VOL_SLIDER_X = -10;

	static final int VOL_SLIDER_Y = 59;

	static final int VOL_SLIDER_RANGE = 156;

	/**
	 * Option indices, stored in the low byte of an ITEMFLAG_OPTIONS target. menuOptions,
	 * menuOptionText, menuOptionString and option_range are all indexed this way.
	 */
	static final byte OPTION_START_GAME = 0;

	static final byte OPTION_SOUND = 1;
	static final int NUM_OPTIONS = 2;

	static final byte MNU_CONFIRM_GAMEOVER_QUIT = 0x0d;

	static final byte MNU_RESET_GAME = 0x0e;

	static final byte MNU_HELP_0 = 0x0f;

	static final byte MNU_HELP_1 = 0x0c;

	// STATE MENUS
	static final byte MNU_NONE = 0x00;

	/**
	 * Menu IDs double as indices into menuData and, below REMEMBER_THESE, into remember. All are
	 * below 50, so in menuSetState's switch they never meet the ACTION_ codes.
	 */
	static final byte MNU_MAIN = 0x01;

	static final byte MNU_GAMEPAUSE = 0x02;

	static final byte MNU_OPTIONS = 0x03;

	static final byte MNU_GAME_OPTIONS = 0x04;

	static final byte MNU_HELP = 0x05;

	static final byte MNU_ABOUT = 0x06;

	static final byte MNU_STATISTICS = 0x0b;

	static final byte MNU_GAMEMODE = 0x08;

	static final byte MNU_GAMEOVER = 0x09;

	static final byte MNU_GAMEOVERDEMONULL = 0x0A;

	static final byte MNU_HELP4 = 0x13;

	static final byte MNU_HELP_TOURNAMENT = 0x12;

	static final byte MNU_HELP_CLASSIC = 0x11;

	static final byte MNU_HELP_CONTROLS = 0x1e;

	static final byte MNU_BUY_MORE = 0x18;

	static final byte MNU_BUY_FULL = 0x16;

	static final byte MNU_HELP_MENUMODES = 0x1f;

	static final byte MNU_CONFIRM_QUIT = 0x19;

	static final byte MNU_CONFIRM_EXIT = 0x14;

	static final byte MNU_SOUND_SELECT = 0x15;

	static final byte MNU_DEMO_EXIT = 0x17;

	static final byte MNU_BT_SEARCHING = 0x07;

	static final byte MNU_LANGUAGE = 0x28;

	static final byte MNU_OPT_TEXT = -2;

	static final byte MNU_GAME_RESULT = 0x30;

	static final byte MNU_GAME_RULES = 0x31;

	/**
	 * Flags in the upper bits of a vTarget entry. A plain item holds only a menu ID or action
	 * code, a text line holds ITEMFLAG_TEXTLINE, and an option row holds ITEMFLAG_OPTIONS with the
	 * option index in the low byte. The pair flags put two text fragments on one row.
	 */
	static final int ITEMFLAG_TEXTLINE = 0x00010000;

	static final int ITEMFLAG_LEFTPAIR = 0x00020000;

	static final int ITEMFLAG_RIGHTPAIR = 0x00040000;

	static final int ITEMFLAG_OPTIONS = 0x00080000;

	/**
	 * Action codes are selected like menu IDs, but menuSetState runs them instead of building a
	 * screen, and most return before layout.
	 */
	static final byte ACTION_LOAD_LANGUAGE = 50;

	static final byte ACTION_EXIT_GAME = 57;

	static final byte ACTION_PLAY_AGAIN = 56;

	static final byte ACTION_LAUNCH_URL = 58;

	static final byte ACTION_CONTINUE = 60;

	static final byte ACTION_QUIT_MENU = 63;

	static final byte ACTION_SAVE_QUIT = 64;

	static final byte ACTION_START_SOUND_ON = 65;

	static final byte ACTION_START_SOUND_OFF = 66;

	static final byte ACTION_UNLOCK_ALL = 67;

	static final byte ACTION_GAME_RULES = 69;

	static final byte ACTION_CANCEL_SAVE_QUICKPLAY = 71;

	static final byte ACTION_RESTART_QUICKPLAY = 70;

	static final byte ACTION_RESTART_CALENDAR = 72;

	static final byte ACTION_CANCEL_SAVE_CALENDAR = 73;

	static final byte ACTION_SELECT_CLASSIC_GAMEMODE = 74;

	static final byte ACTION_SELECT_TOURNAMENT_GAMEMODE = 75;

	static final byte ACTION_START_GAME_SINGLE_CLASSIC = 98;

	static final byte ACTION_START_GAME_SINGLE_TOURNAMENT = 99;

	static final byte ACTION_START_GAME_SINGLE = 100;

	static final byte ACTION_START_GAME_MULTIPLAYER_SERVER = 101;

	static final byte ACTION_START_GAME_MULTIPLAYER_CLIENT = 102;
	
	static final byte ACTION_UNDO_MOVE = 62;
	
	static final byte ACTION_REDEAL_CARDS = 61; 
	
	static final byte ACTION_REWIND_CHEAT = 68;
	
	static int sliderMusic = 50;

	static int sliderSound = 50;

	static int sliderH;

	static int sliderW;

	static int sliderGrabX;

	static int tickBoxY;

	static int tickW;

	static int tickH;

	static int sliderAquired = 0;

	/**
	 * Screen y of the first visible menu item, set by calcMenuSpacing; the item offsets in
	 * vMenuPos are added to it.
	 */
	static int yMenuStart;

	static int yMenuLen;

	/**
	 * Screen y of the text block; text-line offsets in vMenuPos are added to it, less textTop
	 * lines.
	 */
	static int yTextStart;

	static int yTextLen;

	static int yTop;

	static int yBottom;

	static int yTopLogo;

	/**
	 * ID of the screen in use. It can hold an ACTION_ code after an action that breaks instead of
	 * returning, such as ACTION_PLAY_AGAIN.
	 */
	static int menuCurrent;

	static int menuNext;

	/**
	 * Item rows visible at once, at most 3 (see calcMenuSpacing).
	 */
	static int menuShow;

	public static int menuPrevious;

	static int menuGfx;

	static int menuState;

	/**
	 * Softkey label IDs for the current screen, passed to App.SetSoftkeyTags.
	 */
	static int softkeyFwd;

	static int softkeyBack;

	/**
	 * Targets the forward and back inputs select. A value of zero or less means that input does
	 * nothing, except that forward falls back to the selected item.
	 */
	static int targetFwd;

	static int targetBack;

	/**
	 * First visible item index, kept so that menuSelect stays within menuTop to menuTop + menuShow
	 * - 1.
	 */
	static int menuTop;

	static int menuSelect;

	/**
	 * Row under the pointer this frame, or -1; it is drawn like the selected row.
	 */
	static int menuHilight;

	static int menuYtop;

	static int scrollRepeat;

	/**
	 * Frames left before selectTarget is entered. Softkeys and buttons use 1; chosen rows use 3 so
	 * the bar blinks first.
	 */
	static int selectCount;

	static int selectTarget;

	/**
	 * Scroll track start and length, plus a proportional thumb length, for whichever of text or
	 * items scrolls.
	 */
	static int scrollTop;

	static int scrollLen;

	static int scrollSize;

	static int scrollBarX;

	static int scrollBarY;

	static int volMusicY;

	static int volSoundY;

	static int numMenuLines;

	static int numTextLines;

	static int menuLineSpace;

	static int menuSelectBarH;

	static byte[] txt_title;

	static byte[] txt_demo;

	/**
	 * Parallel row lists: entry i of each vector belongs to the same row, so every add to
	 * vMenuText needs a matching add to vTarget. vMenuPos is rebuilt from both.
	 */
	static Vector_ByteArray vMenuText;

	static Vector_Int vTarget;

	static Vector_IntArray vMenuPos;

	static boolean bInGame;

	/**
	 * Lets menuInit allocate remember and the option arrays once only, so remembered rows and
	 * option values survive later menuInit calls.
	 */
	static boolean bInitFirstTime = true;

	static boolean bNeedsSizing;

	static boolean bMenuScrolls;

	static boolean bTextScrolls;

	static boolean bShowLogo;

	static boolean bShowTitle;

	/**
	 * Vector index of the first text line drawn. menuSetState starts it at numMenuLines, because
	 * text lines follow the items.
	 */
	static int textTop;

	static int textShow;

	static int menuXSlide, textEntryIdx, menuXSlideMax;

	static int textEntryMode;

	static boolean bSideScroll;

	static boolean bYesNoOnly;

	static boolean bTextScreen;

	static boolean bWantedMode;

	/**
	 * Touch buttons the screen asked for, kept so ScreenChanged can re-create them after a resize.
	 */
	static boolean butYes, butNo, butContinue, butBack, butOk;

	static boolean bScrollbarGrabbed;

	static boolean bAskSound = true;

	static boolean beFlag = false;

	static boolean scaledMarbles = false;

	static byte[][] menuOptionString;

	static int[] menuOptions;

	static int[] menuOptionText;

	static int currentOption;

	static byte saveGameFlags;

	static byte hadTutorial;

	static long screenDelay;

	/**
	 * Last selected row per menu ID, for IDs below REMEMBER_THESE.
	 */
	static int[] remember;

	static int textEntryFlash;

	/**
	 * Whether moving past either end of the item list wraps to the other end.
	 */
	static boolean bCanWrap;

	static long timer;

	/**
	 * Number of values per option. menuInit sets the sound entry to 2, so sound alternates between
	 * 0 and 1, while the start option has 12 values.
	 */
	private static byte[] option_range = { 12, 3 };

	/**
	 * arrowW and arrowH are the half-sizes of touch boxes around arrow centres. The four counters
	 * are the frames left to draw that arrow pressed on row arrowItem: processMenu sets them and
	 * processArrows counts them down.
	 */
	static int arrowItem, arrowH, arrowW, arrowUCnt, arrowDCnt, arrowLCnt, arrowRCnt;

	static long multitapTime;

	static int multitapLastNum;

	static int multitapFrame;

	static int multitapLetterIdx;

	static boolean multitapDebounce;

	/**
	 * {x, y} where DrawMenuItems last drew each scroll arrow, or -1 in both when it drew none; the
	 * pointer handler tests taps against these.
	 */
	static int[] scrollArrowUp = new int[2], scrollArrowDown = new int[2];

	/**
	 * Counts 1 to 7 after a selection fires, then returns to 0 in menuUpdate.
	 */
	static int transitionCount;

	static int frameCycle = 0;

	static short[] menuPermGFX = new short[] { 0, 7, 2, 2, 12, 14, 13, 1, 3, 4 };

	static short[] menuTouchScreenGFX = new short[] {};

	/**
	 * Canvas size and centre, copied by menu_setSizes.
	 */
	static int canvas_width, canvas_height;

	static int canvas_midx, canvas_midy;

	/* Initialise menu with following data */
	private static byte[] menu_Main = { 1, 12, 2, 21, 67, 74, 12, 2, 21, 68, 75, 12, 1, 21, 59, 102, 12, 3, 21, 67,
			98, 12, 3, 21, 68, 99, 25, 21, 24, 26, 22, 24, 15, -1, 0, 16, -1, 0, 2 };

	/**
	 * Scripts for menuSetupData. Here, 1 is MI_LOGO. 21, 66, 100 adds an item showing dictionary
	 * text 66 that leads to ACTION_START_GAME_SINGLE. The next two items are each guarded by 12
	 * with a flag. 15, -1, 0 and 16, 3, 1 set the left and right keys, with the right key going
	 * back to MNU_MAIN, and 2 ends the script.
	 */
	private static byte[] menu_GameMode = { 1, 21, 66, 100, 12, 2, 21, 58, 101, 12, 1, 21, 59, 102, 15, -1, 0, 16, 3,
			1, 2 };

	private static byte[] menu_BT = { 9, 63, 16, 3, 1, 2 };

	private static byte[] menu_GamePause = { 1, 12, 7, 21, 4, 60, 21, 18, 5, 21, 17, 4, 15, 1, 0, 21, 47, 25, 13, 7,
			16, 4, 60, 2 };

	private static byte[] menu_GameOver = { 21, 93, 56, 21, 47, 13, 15, 1, 0, 2 };

	private static byte[] menu_GameOverDemoNull = { 2 };

	/**
	 * Only one sound row is kept: 12, 4 keeps 22, 28, 1 when FLAG_SIMPLESOUND holds, and 13, 4
	 * keeps 22, 25, 1 when it does not. testFlag returns true for that flag, so the row shows
	 * labels 28 and 29 for values 0 and 1.
	 */
	private static byte[] menu_Options = { 9, 17, 12, 4, 22, 28, 1, 13, 4, 22, 25, 1, 16, 3, 1, 2 };

	private static byte[] menu_GameOptions = { 9, 17, 12, 4, 22, 28, 1, 13, 4, 22, 25, 1, 16, 3, 1, 2 };

	private static byte[] menu_Help = { 1, 21, 67, 17, 21, 68, 18, 21, 39, 30, 21, 40, 31, 15, -1, 0, 16, 3, 1, 2 };

	private static byte[] menu_About = { 9, 20, 5, 10, 35, 10, 36, 10, 37, 16, 3, 1, 2 };

	/**
	 * Dictionary text 30 is shown in an info box with icon 2. Left key 7 selects ACTION_EXIT_GAME
	 * and right key 6 returns to MNU_MAIN. The final 4 (MI_YES_NO) limits forward keys to bit
	 * 0x200.
	 */
	private static byte[] menu_ConfirmExit = { 1, 20, 30, 2, 15, 7, 57, 16, 6, 1, 4, 2 };

	/**
	 * Sound question asked at first start: left key 7 selects ACTION_START_SOUND_ON and right key
	 * 6 selects ACTION_START_SOUND_OFF.
	 */
	private static byte[] menu_StartSound = { 1, 20, 24, 2, 15, 7, 65, 16, 6, 66, 4, 2 };

	private static byte[] menu_DemoExit = { 9, 22, 12, 5, 10, 33, 13, 5, 10, 34, 12, 5, 15, 5, 58, 16, 2, 57, 4, 2 };

	private static byte[] menu_BuyMore = { 1, 20, 32, 2, 15, 7, 58, 16, 6, 1, 4, 2 };

	private static byte[] menu_ConfirmQuit = { 1, 20, 31, 2, 15, 7, 63, 16, 6, 1, 4, 2 };

	private static byte[] menu_ConfirmGameOverQuit = { 20, 31, 2, 15, 7, 63, 16, 6, 9, 4, 2 };

	/**
	 * Indexed by menu ID: entry 13 is MNU_CONFIRM_GAMEOVER_QUIT, 20 is MNU_CONFIRM_EXIT (0x14), 21
	 * MNU_SOUND_SELECT and 25 MNU_CONFIRM_QUIT. Help pages, MNU_LANGUAGE and MNU_GAME_RULES are
	 * built by their own cases in menuSetState instead.
	 */
	public static byte[][] menuData = { null, menu_Main, menu_GamePause, menu_Options, menu_GameOptions, menu_Help,
			menu_About, menu_BT, menu_GameMode, menu_GameOver, menu_GameOverDemoNull, null, null,
			menu_ConfirmGameOverQuit, null, null, null, null, null, null, menu_ConfirmExit, menu_StartSound, null,
			menu_DemoExit, menu_BuyMore, menu_ConfirmQuit };

	static int fontHgt;

	static int textHgt;

	static int textWidth;

	public static final int alignTL = 0;

	public static final int alignTC = 1;

	public static final int alignCL = 2;

	public static final int alignCC = 3;

	public static final int alignCR = 10;

	public static final int alignTR = 8;

	public static final int alignBL = 32;

	public static final int alignBR = 40;

	public static final int alignBC = 33;

	static int numParagraphStrings;

	static int paragraphScroll;

	static int paragraphW;

	protected static byte[] splitString;

	static Vector_ByteArray splitVector;

	static String[] connectionString;

	static String[] hsNames;

	static int[] hsScores;

	static boolean[] hsIsPlayer;

	static final char keyboardChars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ',', '!', '?', 'a',
			'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
			'w', 'x', 'y', 'z', '@', ' ' };

	static char keyLetters[][];

	static byte[] headerString;

	static int headerStringX;

	static int headerStringWidth;

	static int menuAnchor;
	
	static int logoHeight;

	static int menuYbottom;

	static int lineCount;

	static int paragraphTop;

	/**
	 * Set by MI_INFOBOX, so that menuSetState opens the info box after layout.
	 */
	static boolean infoBox;

	static int infoBoxW;

	static int infoBoxX;

	static int infoText;

	static int infoIcon;

	static int infoLSK;

	static int infoRSK;

	static int infoBoxString;

	static int splitFont;

	static boolean infoBoxIsQuestion;

	/**
	 * An INFO_BOX_STATE_ value; anything but inactive makes menuDraw draw the box and
	 * processInfoBox drive it.
	 */
	static int infoBoxState;

	static int infoBoxIcon;

	/**
	 * Pixel offset into the info-box text; infoBoxAutoScroll is the offset it is easing toward.
	 */
	static int infoBoxScroll;

	static int infoBoxAutoScroll;

	static boolean keyboardOn = false;

	static int softKeyYPos;

	static int availableScrHeight;

	static int fontHeightMain;

	static int footerHeight;

	public static final int KEYBOARD_ROWS = 6;

	public static final int KEYBOARD_COLUMNS = 7;

	static int numViewableMenuOptions;

	public static final int BG_COL = 0xe0f0c8;

	static int menuX, feScrollBarX;

	static final private int SPR_WARNING_INFO = 0;

	static final private int SPR_WARNING_ERROR = 1;

	static final private int SPR_WARNING_QUESTION = 2;

	static final private int SPR_BUBBLE_TOP = 0;

	static final private int SPR_BUBBLE_TOP_RIGHT = 1;

	static final private int SPR_BUBBLE_CENTRE = 2;

	static final private int SPR_BUBBLE_CENTRE_RIGHT = 3;

	static final private int SPR_BUBBLE_BOTTOM = 4;

	static final private int SPR_BUBBLE_BOTTOM_RIGHT = 5;

	static final private int SPR_BALLOON_BUTTON = 6;

	private static int flashCounter = 0;

	private static boolean connectionAttempt = false;

	static int yearOfBirth = -1;

	static boolean connectionFine = false;

	static short pendingConnectCommand = -1;

	/**
	 * One slot per firework, allocated by feInit.
	 */
	private static int[][] fireworks = new int[NUM_FIREWORKS][];

	Menus() {
	}

	/**
	 * Draws the visible item rows with their bars, option arrows and scroll arrows, then the text
	 * lines with their background box. It records arrow positions for the pointer handler.
	 */
	public static void DrawMenuItems(Graphics g) {

		// Item offsets step by menuLineSpace from the first item, so subtracting menuTop rows puts
		// item menuTop at yMenuStart.
		int y = yMenuStart - menuTop * menuLineSpace;
		int textLineCount = vMenuText.size();
		
		// Y Position of menu item text - calculated using pixel metrics of the image elements
		int menuItemTextPosY = (Gfx.image[3].getHeight() - Gfx.hfont[2].getHeight()) / 2 + Gfx.size_data[2];
		
		// Determine frame of flashing arrow
		int flashFrame = 0;
		// Frame 0 for 7 of every 57 frames and frame 2 otherwise. Scroll arrows add 4 (up) or 5
		// (down), so they flash briefly.
		if (App.frameCount % 57 > 50) {
			flashFrame = 0;
		} else {
			flashFrame = 2;
		}

		BoxImage arrowSpr;
		
		arrowSpr = Gfx.image[2];

		// A single visible item is drawn one line lower
		int itemY = (menuShow == 1) ? y + menuLineSpace : y;

		// Reset to -1 so the pointer handler ignores arrows not drawn this frame.
		scrollArrowUp[0] = scrollArrowUp[1] = -1;
		scrollArrowDown[0] = scrollArrowDown[1] = -1;

		int startLineY = 0;

		// Only vector entries below numMenuLines are drawn as items, so a script must add its
		// items before any text lines.
		for (int i = menuTop; i < (menuTop + menuShow); i++) {
			if (i >= numMenuLines)
				break;

			byte[] string = vMenuText.elementAt(i);
			int[] div = vMenuPos.elementAt(i);
			int targ = vTarget.elementAt(i);
			boolean isOption = false;

			// Option rows show the label for the current value, taken from menuOptionString by the
			// target's low byte.
			if ((targ & Menus.ITEMFLAG_OPTIONS) != 0) {
				isOption = true;
				int op = targ & 0xff;
				string = menuOptionString[op];
			}

			boolean isSelected = false;

			if (i == menuSelect || i == menuHilight) {
				isSelected = true;
			}

			startLineY = itemY + div[1];

			int x = canvas_width / 2;

			// The bar is hidden whenever selectCount is odd, so it blinks while a chosen row
			// counts down.
			if (isSelected) {
				if ((selectCount % 2) == 0) {
					Gfx.image[3].draw(g, x, startLineY, 3);
				}
			} else {
				Gfx.image[4].draw(g, x, startLineY, 3);
			}

			if (isOption) {

				int optionArrowFrame = 0;
				int w2, h2, x_draw;

				w2 = arrowSpr.getElementWidth(0);
				h2 = arrowSpr.getElementHeight(0);

				// Arrows draw pressed (left frame 0, right frame 1) while processMenu's counter
				// for that side runs on this row, and in frames 2 and 3 otherwise.
				int rightArrowFrame = (arrowRCnt != 0 && arrowItem == i) ? 1 : 3;

				optionArrowFrame = 0;

				if (arrowLCnt == 0 || arrowItem != i)
					optionArrowFrame = 2;

				// Each arrow is centred half an arrow width outward from the matching end of the
				// bar image.
				int x_arrowLeft = x - (Gfx.image[3].getWidth() / 2);
				x_draw = x_arrowLeft + (w2 / 2);
				arrowSpr.draw(g, x_draw, startLineY + (h2 / 2), optionArrowFrame, 3);

				int x_arrowRight = x + (Gfx.image[3].getWidth() / 2);
				x_draw = x_arrowRight + (w2 / 2);
				arrowSpr.draw(g, x_draw, startLineY + (h2 / 2), rightArrowFrame, 3);

			}

			Gfx.hfont[2].drawTextLine(g, string, x + 0, startLineY + menuItemTextPosY, 3, null, 0, 0);

			// Draw scroll up arrow
			if (numMenuLines > menuShow && i == menuTop) {
				
				// The up arrow goes one bar height above the first visible row, and only when more
				// items exist than fit.
				scrollArrowUp[0] = canvas_midx;
				scrollArrowUp[1] = startLineY - Gfx.image[3].getHeight() * 1;
				arrowSpr.draw(g, scrollArrowUp[0], scrollArrowUp[1], flashFrame + 4, 0);
			}
		}

		// Draw scroll down arrow
		if (numMenuLines > menuShow) {
			
			// startLineY still holds the last drawn row's y, so the down arrow goes one bar height
			// below it.
			scrollArrowDown[0] = canvas_midx;
			scrollArrowDown[1] = startLineY + Gfx.image[3].getHeight() * 1;
			arrowSpr.draw(g, scrollArrowDown[0], scrollArrowDown[1], flashFrame + 5, 0);
		}

		// DRAW TEXT OF MENU
		y = yTextStart - textHgt * textTop;
		int x = 0;
		// Scrolling text is shifted left by a sixteenth of the canvas width, e.g. 30 px on a 480
		// px canvas.
		if (bTextScrolls)
			x = 0 - (canvas_width >> 4);

		int arrowHeight = arrowSpr.getHeight();
		g.setColor(20, 20, 20);

		int shownLines = 0;

		// shownLines counts screen rows rather than vector entries, so a left and right pair uses
		// one of the textShow rows.
		for (int i = textTop; shownLines < textShow && i < textLineCount; i++) {
			if (i == textTop) {
				// Fill background of text area and place its scroll arrows
				int sby = vMenuPos.elementAt(i)[1] + y - 2;
				int textHeight = Gfx.hfont[2].getHeight() * textShow + 4;
				g.fillRect(0, sby, canvas_width, textHeight);
				Menus.scrollArrowUp[0] = Menus.canvas_width - arrowSpr.getWidth() - 2;
				Menus.scrollArrowUp[1] = arrowHeight / 2 + sby;
				arrowSpr.draw(g, scrollArrowUp[0], scrollArrowUp[1], flashFrame + 4, 0);
				Menus.scrollArrowDown[0] = Menus.canvas_width - arrowSpr.getWidth() - 2;
				Menus.scrollArrowDown[1] = sby + textHeight - arrowHeight / 2 - 2;
				arrowSpr.draw(g, scrollArrowDown[0], scrollArrowDown[1], flashFrame + 5, 0);
			}

			byte[] string = vMenuText.elementAt(i);
			int[] div = vMenuPos.elementAt(i);
			int targ = vTarget.elementAt(i);

			Gfx.hfont[2].drawTextLine(g, string, x + div[0], y + div[1], 0, null, 0, 0);

			// A left-hand part shares its row with the right-hand part that follows
			if ((targ & ITEMFLAG_LEFTPAIR) == 0)
				shownLines++;
		}
	}

	// ##################################################################################
	// ---- Screen Handling Methods ----

	static void InitStatscreen() {
	}

	/**
	 * Re-lays out after the canvas changes. Sizes are recomputed unless App.game_state is 0. With
	 * redraw, rows are re-spaced, menuTop advances until menuSelect is visible, and recorded touch
	 * buttons are shown again with their old targets. The UIManager overlay is then closed if open
	 * and restarted at the new canvas size.
	 */
	public static void ScreenChanged(boolean redraw) {
		if (App.game_state != 0) {
			menu_setSizes();
		}

		if (redraw) {
			calcMenuSpacing();
			menuTop = 0;
			while (menuSelect >= menuTop + menuShow)
				menuTop++;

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
		if (UIManager.get() != null)
			UIManager.close();
		UIManager.useSocial();
		UIManager.useAbout();
		UIManager.start(App.gUICallBack);  
		UIManager.load(App.canvas_width, App.canvas_height);   
	}

	/**
	 * Applies the stored value of option op only when takeAction is set. setMenuOption passes
	 * false, so building a screen never starts a game or changes sound.
	 */
	static void UpdateOption(int op, boolean takeAction) {
		if (takeAction) {
			int value = menuOptions[op];

			boolean bsndChanged = false;
			boolean bSound = (value != 0) ? true : false;
			switch (op) {
			// Starts a card game using the option value as its first argument, then initialises it
			// at once.
			case OPTION_START_GAME:
				App.StartCardGame(value, 0);
				App.curGame.InitGame();
				break;

			case OPTION_SOUND:
				int s;
				// The value maps to App.soundFlag by doubling, and doubles again when SFX are off
				// or beeps are on: value 1 gives 2, or 4 in that case, and value 0 gives 0. Music
				// plays only for 2, track 1 in game and track 0 in the menus.
				s = value << 1;

				if (BoxALMidlet.bInfSFXOn == false || BoxALMidlet.bInfBeepsOn == true)
					s <<= 1;

				if (s != (App.soundFlag))
					bsndChanged = true;

				if (bsndChanged) {
					App.soundFlag = (byte) s;
					Snd.EnableSound(bSound);
					if (App.soundFlag == 2) {
						if (bInGame) {
							Snd.PlayMusic(1, true);
						} else {
							Snd.PlayMusic(0, true);
						}
					} else {
						Snd.StopMusic();
					}
				}
				break;
			}

			// Only a real change is written to the general save data.
			if (bsndChanged)
				App.SD_SaveGeneral();
		}
	}

	static void animUpdate() {
	}

	/**
	 * Builds vMenuPos from vMenuText and vTarget, then decides how many rows show and whether
	 * items or text scroll. Each entry is {x1, y1, x2, y2} with relative y: items stack by
	 * menuSelectBarH plus the size_data[4] pad, and text lines stack by textHgt, each from its own
	 * origin. Must run after every change to the row vectors and after menu_setSizes.
	 */
	static void calcMenuSpacing() {
		short pad = Gfx.size_data[4];

		menuLineSpace = menuSelectBarH + pad;
		int y1 = 0;
		
		if (bShowLogo) {
			y1 = yTopLogo + (menuLineSpace * 0);
		} else {
			y1 = canvas_midy - (menuLineSpace * 1);
		}

		// The item block starts one line spacing above the vertical centre whichever branch ran,
		// and spaceY is the height left below it down to yBottom.
		y1 = canvas_midy - (menuLineSpace * 1);
		
		int spaceY = yBottom - y1;

		menuYtop = y1;
		
		int hgt = 0;
		int space = 0;
		int lastTarget = 0;

		byte[] string;
		int targ;
		int textLineCount;
		int lineIncrement;
		// Menu items and text lines are positioned relative to their own start
		int menuY = 0;
		int y = 0;
		textLineCount = vMenuText.size();
		vMenuPos.removeAllElements();
		numMenuLines = 0;
		numTextLines = 0;

		// Text lines stack with no gap, while menu items stack with pad between them. Each kind is
		// measured from its own origin, and yMenuStart or yTextStart is added when drawing.
		for (int i = 0; i < textLineCount; i++) {
			string = vMenuText.elementAt(i);
			targ = vTarget.elementAt(i);
			lineIncrement = menuSelectBarH;
			if ((targ & ITEMFLAG_TEXTLINE) != 0) {
				lineIncrement = textHgt;
				space = 0;
				numTextLines++;
			} else {
				numMenuLines++;
				space = pad;
			}

			hgt = lineIncrement;
			int x1 = 0, x2;

			int width = Gfx.hfont[2].getWidth(string);

			// A left half starts an eighth of the width in, a right half ends a sixteenth of the
			// width from the right edge, and any other row is centred on canvas_midx.
			if ((targ & ITEMFLAG_LEFTPAIR) != 0)
				x1 = canvas_width >> 3;
			else if ((targ & ITEMFLAG_RIGHTPAIR) != 0) {
				// A right half that follows a left half moves back up one line and is uncounted,
				// so the pair shares one row and one unit of numTextLines.
				if ((lastTarget & ITEMFLAG_LEFTPAIR) != 0) {
					y -= hgt;
					numTextLines--;
				}
				x1 = canvas_width - (canvas_width >> 4) - width;
			} else
				x1 = canvas_midx - (width >> 1);

			x2 = x1 + width;

			int[] bx = new int[4];

			bx[0] = x1;
			bx[2] = x2;

			if ((targ & ITEMFLAG_TEXTLINE) != 0) {
				bx[1] = y;
				bx[3] = y + hgt;
				y += hgt;
			} else {
				bx[1] = menuY;
				bx[3] = menuY + hgt;
				menuY = menuY + space + hgt;
			}

			vMenuPos.addElement(bx);
			lastTarget = targ;

		}

		bMenuScrolls = false;
		bTextScrolls = false;

		// Scrolling calculations
		if (numTextLines == 0) {
			if (numMenuLines > 0) {
				int viewableAreaHeight = spaceY;
				// (+pad) as there is no space after the last line
				int maxMenuLines = (viewableAreaHeight + pad) / (menuSelectBarH + pad);
				if (maxMenuLines > 3)
					maxMenuLines = 3;
				if (numMenuLines > maxMenuLines) {
					bMenuScrolls = true;
					menuShow = maxMenuLines;
				} else {
					menuShow = numMenuLines;
				}
				yMenuLen = menuShow * menuSelectBarH + (menuShow - 1) * pad;
				yMenuStart = y1;
			}
		} else { // TEXT AND MENU
			int lineIncrement2 = textHgt;
			if (numMenuLines > 0) {
				yMenuStart = y1;
				int y2 = yMenuStart + ((numMenuLines + 1) * (pad + menuSelectBarH));
			}

			// Text starts under the logo when one is shown, else under the header. As many textHgt
			// lines as fit above yBottom are shown, and any more turn on bTextScrolls.
			int TextArea_Top;
			if (bShowLogo)
				TextArea_Top = yTopLogo;
			else
				TextArea_Top = yTop;

			int spaceTotal = yBottom - TextArea_Top;

			int maxLines = spaceTotal / lineIncrement2;

			if (numTextLines > maxLines) {
				bTextScrolls = true;
				textShow = maxLines;
			} else
				textShow = numTextLines;

			yTextLen = textShow * lineIncrement2;
			if (numMenuLines > 0)
				yTextStart = TextArea_Top;
			else
				yTextStart = bShowLogo ? yTopLogo : yTop;

		}

		// Bottom of the laid-out block: the item block when there is no text, otherwise the text
		// block.
		menuYbottom = (numTextLines == 0) ? (yMenuStart + yMenuLen) : (yTextStart + yTextLen);

		if (bTextScrolls) {
			scrollTop = yTextStart;
			scrollLen = yTextLen;
			// The thumb is proportional to the visible share: a 140 px track showing 3 of 5 rows
			// gives 84 px.
			scrollSize = scrollLen * textShow / numTextLines;
		} else if (bMenuScrolls) {
			scrollTop = yMenuStart;
			scrollLen = yMenuLen;
			scrollSize = scrollLen * menuShow / numMenuLines;
		}

		// A new layout drops any scrollbar drag in progress.
		bScrollbarGrabbed = false;
	}

	/**
	 * Hit-tests a box of arrowW by arrowH on each side of the arrow centre. A tap sets App.tapKey
	 * and a touch sets App.touchKey; menuDefaultHandler merges these into its pressed and held
	 * keys and then clears them.
	 */
	static void checkTouchArrow(int bx, int by, int key) {
		if (App.pointTapped(bx - arrowW, by - arrowH, bx + arrowW, by + arrowH))
			App.tapKey = key;
		if (App.pointTouched(bx - arrowW, by - arrowH, bx + arrowW, by + arrowH))
			App.touchKey = key;
	}

	static void checkVolumeSliders() {
	}

	public static void clearMultitap(char[] ltrs) {
	
	}

	/**
	 * Fills a full-width bar of height size_data[7] just under the header text, whose top is
	 * size_data[6] and whose height is fontHeightMain.
	 */
	public static void drawHeaderLine(Graphics g) {
		int headerY = Gfx.size_data[6];
		int headerH = Gfx.size_data[7];
		
		g.setColor(0xFF707070);
		g.fillRect(0, headerY+fontHeightMain, App.canvas_width, headerH);
	}

	/**
	 * Draws str in font slot font, centred on canvas_midx with anchor 1 (the value of alignTC);
	 * bMenuLocation does not affect the result.
	 */
	static void drawText(Graphics g, int font, byte[] str, int y, boolean bMenuLocation) {
		int x = canvas_midx;

		Gfx.hfont[font].drawTextLine(g, str, x, y, 1, null, 0, 0);
	}

	static void drawVolumeSliders(Graphics g) {
	}

	public static void feDrawLogo(Graphics g, int y) {
	}

	/**
	 * Allocates one int[FIREWORK_DATA_SIZE] per firework slot, hides the info box, picks how many
	 * info lines fit for the orientation and sets a default paragraph width.
	 */
	public static void feInit() {
		for (int i = 0; i < NUM_FIREWORKS; i++) {
			fireworks[i] = new int[FIREWORK_DATA_SIZE];
		}

		infoBoxState = INFO_BOX_STATE_INACTIVE;

		MAX_INFO_STRINGS = 5;

		if (!Config.IS_PORTRAIT)
			MAX_INFO_STRINGS = 4;

		paragraphW = App.canvas_width - 4;
	}

	/**
	 * Shows the ad banner only on the main and game-mode menus, and hides it in game and on every
	 * other screen. Only menuNew and the in-game flags decide; nothing happens when no BoxALMidlet
	 * instance exists.
	 */
	static void filterAds(int menuPrev, int menuNew) {
		if (BoxALMidlet.iBoxALMidlet != null) {
			if (bInGame || Game.game_running) { // Don't display in-game
				if (BoxALMidlet.iBoxALMidlet.isAdVisible()) {
					BoxALMidlet.iBoxALMidlet.hideAdBanner();
				}
				return;
			}
			if (menuNew == MNU_MAIN ||  menuNew == MNU_GAMEMODE) {
				BoxALMidlet.iBoxALMidlet.showAdBanner(1);
			} else {
				if (BoxALMidlet.iBoxALMidlet.isAdVisible()) {
					BoxALMidlet.iBoxALMidlet.hideAdBanner();
				}
			}
		}
	}

	/**
	 * True when game-key trigger 8 or the left softkey fired; the info box reads this as OK.
	 */
	public static boolean fireClicked() {

		if (App.readGameKeyTrigger(8))
			return true;
		if (App.checkLeftSoftKey())
			return true;

		return false;
	}

	/**
	 * Draws with font slot font; the String and byte[] overloads differ only in text type.
	 */
	public static void fontPrint(Graphics g, String str, int x, int y, int align, int font) {
		Gfx.hfont[font].drawString(g, str, x, y, align, false);
	}

	public static void fontPrint(Graphics g, byte[] str, int x, int y, int align, int font) {
		Gfx.hfont[font].drawString(g, str, x, y, align, false);
	}

	private static int getBoxSize(int currentSize) {
		return 0;
	}

	/**
	 * Closes the info box on OK or any tap on the screen, but only once it has fully slid in
	 * (infoBoxX is 0).
	 */
	private static void infoBoxControl() {
		if (infoBoxX != 0) {
			return;
		}

		boolean okClicked = fireClicked();

		if (Config.USE_POINTER && (App.pointTapped(0, 0, App.canvas_width, App.canvas_height))) {
			okClicked = true;
		}

		if (okClicked) {
			infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
		}
	}

	/**
	 * Draws at most MAX_INFO_STRINGS lines of splitString, scrolled by infoBoxScroll and offset
	 * right by the slide position.
	 */
	public static void infoBoxDraw(Graphics g) {
		final int INFO_BOX_HEIGHT_EX = 1;

		// Display maximum number of strings as possible
		int numStrings = (numParagraphStrings <= MAX_INFO_STRINGS) ? numParagraphStrings : MAX_INFO_STRINGS;
		// One extra line of height is reserved. With 4 lines of 20 px the box is 100 px, and its
		// top is half the canvas height minus 50.
		int boxHeight = (numStrings + 1) * fontHeightMain;
		// INFO_BOX_HEIGHT_EX is 1, so numLines equals boxHeight and the remainder test never adds
		// a line.
		int numLines = boxHeight / INFO_BOX_HEIGHT_EX;

		if (boxHeight % INFO_BOX_HEIGHT_EX != 0) {
			numLines++;
		}

		// Centred vertically
		int infoBoxY = (App.canvas_height / 2) - (boxHeight >> 1);

		int infoBoxYEx = infoBoxY + boxHeight;

		// Ensure info box does not go over menu bar
		if (infoBoxYEx > App.canvas_height - footerHeight) {
			infoBoxY = App.canvas_height - footerHeight - boxHeight;
		}

		// infoBoxX is 10-bit fixed point; its pixel part shifts the box while it slides.
		int slideX = infoBoxX >> 10;
		int xPosBG = 0 - slideX;

		// Pixels of text beyond the visible lines, positive only when the paragraph has more lines
		// than fit. The up arrow shows once scrolled past the top, and the down arrow while more
		// remains.
		int ScrollLimit = ((numParagraphStrings - MAX_INFO_STRINGS) * fontHeightMain);

		// Draw scroll and more arrow highlight
		if (ScrollLimit > 0) {
			if (infoBoxScroll > 0) {
				Gfx.image[2].draw(g, xPosBG + infoBoxW, infoBoxY + boxHeight - (INFO_BOX_HEIGHT_EX * 1) - 1, 0, 0);
			}

			if (infoBoxScroll < ScrollLimit - 1) {
				Gfx.image[2].draw(g, xPosBG + infoBoxW, infoBoxY + boxHeight - (INFO_BOX_HEIGHT_EX * 1) + 1, 2, 0);
			}
		}

		// Centre text vertically within bubble
		int textSpaceY = (INFO_BOX_HEIGHT_EX * numLines) - (fontHeightMain * numStrings);
		// With the numbers above, textSpaceY is 100 - 80 = 20, so the text moves down half a line,
		// 10 px.
		infoBoxY += textSpaceY >> 1;

		// Draw text
		g.setColor(48, 32, 32);
		// The background starts one line above the text and covers the whole paragraph plus two
		// lines, whatever the scroll.
		g.fillRect(xPosBG, infoBoxY - Gfx.hfont[2].getHeight(), canvas_width, Gfx.hfont[2].getHeight() * (numParagraphStrings+2));

		
		// The draw window is MAX_INFO_STRINGS lines tall and starts infoBoxScroll pixels into the
		// text.
		Gfx.hfont[2].drawText(g, splitString, (canvas_midx - slideX),
				infoBoxY, 0, (fontHeightMain * MAX_INFO_STRINGS), infoBoxScroll, 1);
	
		// Restores a full-canvas clip for anything drawn after the box.
		setFullClip(g);
	}

	/**
	 * Looks up TextID in the dictionary; the fourth argument is passed on as the icon.
	 */
	public static void infoBoxStart(int TextID, int LSK, int RSK, int TextID2) {
		infoBoxStart(App.dictionary(TextID), LSK, RSK, TextID2);
	}

	/**
	 * Wraps text to infoBoxW in font 2 and shows the box from its first line.
	 */
	private static void infoBoxStart(String text, int leftSoftKey, int rightSoftKey, int icon) {

		splitText(text, infoBoxW, 2);

		infoBoxState = INFO_BOX_STATE_ACTIVE;
		paragraphTop = 0;
		infoBoxScroll = 0;
		infoBoxAutoScroll = 0;
		infoBoxIsQuestion = false;
		infoBoxIcon = icon;

		// Set different softkeys when string needs scrolling
		if (numParagraphStrings > MAX_INFO_STRINGS) {
			// Text that needs scrolling gets left softkey 4 and no right softkey (-1), in place of
			// the caller's keys.
			infoLSK = 4;
			infoRSK = -1;
		} else {
			infoLSK = leftSoftKey;
			infoRSK = rightSoftKey;
		}

		// Clears pending key triggers so that one already waiting is not read as OK on the new
		// box.
		App.clearAllKeyTriggers();
	}

	static void initVolumeSliders() {

	}

	/**
	 * Resets everything a script can set before the next screen is built. vMenuPos is left for
	 * calcMenuSpacing to rebuild, and menuOptions keep their values between screens.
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
	 * Per-frame menu input. While selectCount runs, it only counts down and then enters
	 * selectTarget. Otherwise it handles, in order: Android UI keys, on-screen buttons, pointer
	 * taps on rows and arrows, the back key, the forward keys, then up, down, left and right.
	 * Every path that picks a target sets selectTarget and selectCount and plays a sound.
	 */
	static void menuDefaultHandler() {
		// key is read as this frame's presses and keypressed as keys being held; the held form
		// drives auto-repeat.
		int key = App.dbkeys;
		int keypressed = App.keys;

		// POINTER
		if (Config.USE_POINTER) {
			// Pointer input is merged in and cleared, so each tap or touch is read once.
			key |= App.tapKey;
			App.tapKey = 0;

			// used for non-menu navigation
			keypressed |= App.touchKey;
			App.touchKey = 0;
		}

		if (selectCount > 0) {
			// animating
			selectCount--;
			if (selectCount == 0) {
				// ready to do selection after animation completed
				App.dbkeys = 0;
				
				// The row is remembered per menu ID before leaving, so returning to a menu below
				// REMEMBER_THESE restores it.
				if (menuSelect >= 0 && menuCurrent < REMEMBER_THESE)
					remember[menuCurrent] = menuSelect;
				
				transitionCount = 1;
				menuSetState(selectTarget);
			}
			
		} else {
			processUIKey();
			
			if (Config.USE_TOUCH_BUTTONS) {
				int sfx = 0;

				// Buttons 3 and 1 go back with SFX 5, and button 0 goes forward with SFX 3; if
				// several were clicked, the last check wins.
				if (App.buttonClicked(3)) {
					selectTarget = targetBack;
					selectCount = 1;
					sfx = 5;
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

				// A zero target here means no button fired, or the clicked one had no target, so
				// handling goes on.
				if (selectTarget != 0) {
					Snd.PlaySFX(sfx);
					return;
				}

				// go now for bottom edge buttons
				if (App.buttonClicked(2)) {
					// Button 2 acts as OK: it takes the forward target if there is one, otherwise
					// the selected row when that row is a plain item. It returns in every case.
					if (targetFwd > 0) {
						selectCount = 1;
						selectTarget = targetFwd;
						Snd.PlaySFX(3);
						return;
					}

					if (menuSelect >= 0 && vTarget != null && menuSelect < vTarget.size()) {
						int targ = vTarget.elementAt(menuSelect);
						if ((targ & (ITEMFLAG_OPTIONS | ITEMFLAG_TEXTLINE)) == 0) {
							selectCount = 3;
							selectTarget = targ;
							Snd.PlaySFX(3);
							return;
						}
					}
					return;
				}
				
			}
			
			{
				menuHilight = -1;

				// this is for all pointer entities on the menu
				boolean ptrScrollDown = false;
				boolean ptrScrollUp = false;

				if (Config.USE_POINTER) {
					int targ;
					int w;

					// Same row origin as DrawMenuItems, so the hit boxes line up with what was
					// drawn.
					int y = (yMenuStart - (menuTop * menuLineSpace));

					if (menuShow == 1)
						y += menuLineSpace;

					for (int i = menuTop; i < menuTop + menuShow; i++) {
						if (i >= numMenuLines)
							break;

						int[] div = vMenuPos.elementAt(i);
						targ = vTarget.elementAt(i);

						if (App.pointHoverOver(0, div[1] + y, div[2], div[3] + y))
							menuHilight = i;

						// The tap area is one bar tall, centred on the row's y, and as wide as the
						// bar plus two option arrows.
						int selectHgt = Gfx.image[3].getElementHeight(0);

						int selectY = div[1] + y - (selectHgt / 2);
						int selectH = div[1] + y + (selectHgt / 2);

						int selectX = (Gfx.image[3].getElementWidth(0));
						selectX += (Gfx.image[2].getElementWidth(0) * 2);

						w = selectX / 2;

						// On option rows, a tap on the left half decrements and a tap on the right
						// half increments, but only when the row is already selected; the first
						// tap just selects it.
						if ((targ & ITEMFLAG_OPTIONS) != 0) {
							int op = targ & 0xff;

							if (App.pointTapped(canvas_midx - w, selectY, canvas_midx, selectH)) {
								if (menuSelect != i) {
									menuSelect = i;
									menuXSlide = 0;
								} else {
									setOptionValue(op, -1);
									UpdateOption(op, true);
									processMenu(MENU_LEFT, i);
									Snd.PlaySFX(4);
								}
							} else if (App.pointTapped(canvas_midx, selectY, canvas_midx + w, selectH)) {
								if (menuSelect != i) {
									menuSelect = i;
									menuXSlide = 0;
								} else {
									setOptionValue(op, 1);
									UpdateOption(op, true);
									processMenu(MENU_RIGHT, i);
									Snd.PlaySFX(4);
								}
							}
						} else {
							// Other rows fire on tap: the forward target if set, else the row's
							// own target unless it is an option or text line. selectCount 3 makes
							// the bar blink first.
							if (App.pointTapped(canvas_midx - (selectX >> 1), selectY, canvas_midx + (selectX >> 1),
									selectH)) {
								menuSelect = i;
								if (targetFwd > 0) {
									selectTarget = targetFwd;
									selectCount = 3;
									Snd.PlaySFX(3);
								} else {
									if ((targ & (ITEMFLAG_OPTIONS | ITEMFLAG_TEXTLINE)) == 0) {
										selectTarget = targ;
										selectCount = 3;
										Snd.PlaySFX(3);
									}
								}
								return;
							}
						}
					}

					// A tap on a drawn scroll arrow counts as one scroll step, using the positions
					// DrawMenuItems stored.
					ptrScrollDown = (scrollArrowDown[0] != -1 && App.pointTapped(scrollArrowDown[0]
							- (arrowW), scrollArrowDown[1] - (arrowH), scrollArrowDown[0] + (arrowW),
							scrollArrowDown[1] + (arrowH)));
					ptrScrollUp = (scrollArrowUp[0] != -1 && App.pointTapped(scrollArrowUp[0] - (arrowW),
							scrollArrowUp[1] - (arrowH), scrollArrowUp[0] + (arrowW), scrollArrowUp[1] + (arrowH)));

					// Text can be dragged. A tap between the text arrows grabs it. While the
					// pointer stays down, a movedY above one font height scrolls up and one below
					// minus that height scrolls down, each resetting movedY. Lifting the pointer
					// releases the grab.
					if (numTextLines > 0) {
						if (bScrollbarGrabbed) {
							if (App.bPtrTouching == false) {
								bScrollbarGrabbed = false;
							} else if (numTextLines > 0) {

								int yDrag = Gfx.hfont[2].getHeight();

								if (App.movedY > yDrag)
									ptrScrollUp = true;
								else if (App.movedY < -yDrag)
									ptrScrollDown = true;

								if (ptrScrollDown || ptrScrollUp)
									App.movedY = 0;
							}
						} else {
							if (App.pointTapped(0, scrollArrowUp[1], Menus.canvas_width, scrollArrowDown[1]))
								bScrollbarGrabbed = true;	
						}
					}
				}

				// Bit 0x400 is handled as back and selects targetBack when there is one.
				if ((App.dbkeys & 0x400) != 0) {
					if (targetBack > 0) {
						selectTarget = targetBack;
						selectCount = 1;
						Snd.PlaySFX(5);
					}
				} else if (((bYesNoOnly ? 0x200 : 0x20210) & App.dbkeys) != 0 || App.readGameKeyTrigger(8)) {
					// Forward keys are bit 0x200 alone on yes/no screens, any bit of 0x20210
					// elsewhere, or game trigger 8. They pick targetFwd, or else the selected
					// plain item.
					if (targetFwd > 0) {
						selectCount = 1;
						selectTarget = targetFwd;
						Snd.PlaySFX(3);
					} else {
						if (menuSelect >= 0 && vTarget != null && menuSelect < vTarget.size()) {
							int targ = vTarget.elementAt(menuSelect);
							if ((targ & (ITEMFLAG_OPTIONS | ITEMFLAG_TEXTLINE)) == 0) {
								selectCount = 3;
								selectTarget = targ;
								Snd.PlaySFX(3);
							}
						}
					}
				} else {
					// Bits 0x100008 count as down and 0x4004 as up, from both fresh presses and
					// arrow taps.
					boolean down = ptrScrollDown | (key & 0x100008) != 0;
					boolean up = (key & 0x4004) != 0 | ptrScrollUp;
					boolean held_down = (keypressed & 0x100008) != 0;
					boolean held_up = (keypressed & 0x4004) != 0;

					boolean scrollDown = App.readGameKeyTrigger(6) | down;
					boolean scrollUp = up | App.readGameKeyTrigger(1);

					// Auto-repeat: a fresh press reloads scrollRepeat with 5. While held, it
					// counts down and fires at 0, then reloads 2, so a held key steps after 5
					// frames and then every 2. Up and down share the counter.
					if (scrollDown) {
						scrollRepeat = 5;
					} else if (held_down) {
						// held option ?
						if (--scrollRepeat <= 0) {
							scrollRepeat = 2;
							scrollDown = true;
						}
					}

					if (scrollUp) {
						scrollRepeat = 5;
					} else if (held_up) {
						// held option ?
						if (--scrollRepeat <= 0) {
							scrollRepeat = 2;
							scrollUp = true;
						}
					}

					int menuSelectNew = menuSelect;
					
					// With a single item, the option adjustment below uses row 0 whatever
					// menuSelect holds.
					if (numMenuLines == 1)
						menuSelectNew = 0;
					
					// MENU OPTIONS
					if (vTarget != null && menuSelectNew >= 0 && menuSelectNew < vTarget.size()) {
						int targ = vTarget.elementAt(menuSelectNew);
						if ((targ & ITEMFLAG_OPTIONS) != 0) {
							// ADJUST OPTION
							int adj = 0;
							// Bits 0x40002 or trigger 5 step the selected option up, and bits
							// 0x10001 or trigger 2 step it down. Pressing both cancels out, though
							// both arrows still light.
							if ((key & 0x40002) != 0 || App.readGameKeyTrigger(5)) {
								adj+=1;
								processMenu(MENU_RIGHT, menuSelectNew);
							}

							if ((key & 0x10001) != 0 || App.readGameKeyTrigger(2)) {
								adj-=1;
								processMenu(MENU_LEFT, menuSelectNew);
							}

							if (adj != 0) {
								setOptionValue(targ & 0xff, adj);
								UpdateOption(targ & 0xff, true);
								Snd.PlaySFX(4);
							}
						}
					}

					// Once any of these triggers is seen, all are cleared so they are not handled
					// again.
					if (App.readGameKeyTrigger(6) || App.readGameKeyTrigger(1) || App.readGameKeyTrigger(2)
							|| App.readGameKeyTrigger(5) || App.readGameKeyTrigger(8)) {
						App.clearAllKeyTriggers();
					}
					
					// When text scrolls, up and down move the text, limited to 0 through
					// numTextLines - textShow, and the selection stays put.
					if (bTextScrolls) {

						if (scrollDown) {
							if (textTop < numTextLines - textShow)
								textTop++;
						}
						if (scrollUp) {
							if (textTop > 0)
								textTop--;
						}

					} else if (numMenuLines > 0) {
						int oldselect = menuSelect;
						int direction = 0;

						// Example with menuShow 3: moving from item 2 to item 3 sets menuTop to 3
						// - 3 + 1 = 1, so item 3 is the last visible row. Wrapping up from item 0
						// of 5 selects item 4 and sets menuTop to 2.
						if (scrollDown) {
							if (menuSelect < numMenuLines - 1) {
								menuSelect++;

								if (menuSelect > menuTop + menuShow - 1) {
									menuTop = (menuSelect - menuShow) + 1;
								}
							} else if (bCanWrap) {
								menuSelect = 0;
								menuTop = 0;
							}
							direction = MENU_DOWN;
						}
					
						if (scrollUp) {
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
							direction = MENU_UP;
						}

						if (menuSelect != oldselect) {
							processMenu(direction, menuSelect);
							Snd.PlaySFX(4);
							
							// On the language menu, each move switches App.babdialect to the row's
							// target, which is the language index given in menuSetState.
							if (menuCurrent == Menus.MNU_LANGUAGE) {
								App.babdialect = (byte) vTarget.elementAt(menuSelect);
								App.SetSoftkeyTags(0, 0);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Paints one menu frame: background, logo, a blinking demo label on the main menu, the title
	 * with its header line, the rows, then the info box when active.
	 */
	public static void menuDraw(Graphics g) {

		frameCycle++;

		Gfx.DrawBackGround(g);
		if (bShowLogo) {
			int logoX = (App.canvas_width - Gfx.image[1].getElementWidth(0)) >> 1;
			Gfx.image[1].draw(g, logoX, 6, 0);
		}

		if (Config.demomode == true && menuCurrent == Menus.MNU_MAIN) {
			// (frameCount & 4) flips every 4 frames, so the label blinks.
			if ((App.frameCount & 4) == 0) {
				Gfx.hfont[2].drawString(g,
				App.dictionary(14).toLowerCase(),
				App.canvas_width - Gfx.size_data[5],
				Gfx.size_data[6], 8, false);
			}
		}
		
		// Draw main menu title
		if (bShowTitle) {
			drawHeaderLine(g);
			fontPrint(g, txt_title, Gfx.size_data[5], Gfx.size_data[6], 0, 2);
		}

		int oldCurrentMenu = menuCurrent;
		
		// Any Throwable from drawing the rows is dropped, so the info box below is still drawn
		// this frame.
		try {
			Menus.DrawMenuItems(g);
		} catch (Throwable t) {

		}

		multitapFrame++;
		
		if (infoBoxState != INFO_BOX_STATE_INACTIVE)
			infoBoxDraw(g);
	}

	/**
	 * Entry to the front end. It creates fresh row vectors and picks the first screen from xtra: 4
	 * language, 2 in game, 6 after a game, 3 after reloading graphics, 5 MNU_BT_SEARCHING, 7 game
	 * mode, and anything else first start. It then sizes the layout and enters that screen.
	 */
	public static void menuInit(int xtra) {
		// xtra 2 keeps this default, the pause menu.
		int returnTo = MNU_GAMEPAUSE;

		vMenuText = new Vector_ByteArray();
		vTarget = new Vector_Int();
		vMenuPos = new Vector_IntArray();

		Menus.bInGame = false;
		Menus.bShowLogo = false;

		// SETUP MENU STUFF
		if (bInitFirstTime) {
			bNeedsSizing = true;
			option_range[1] = 2;
			if (BoxALMidlet.bInfSFXOn == false || BoxALMidlet.bInfBeepsOn == true) {
				option_range[1] = 2;
			}

			remember = new int[REMEMBER_THESE];
			menuOptions = new int[NUM_OPTIONS];
			menuOptionText = new int[NUM_OPTIONS];
			menuOptionString = new byte[NUM_OPTIONS][];
			// Seeds the sound option from the saved flag; setOptionValue later reads a flag of 2
			// as value 1.
			menuOptions[OPTION_SOUND] = App.soundFlag;

			bInitFirstTime = false;
		}

		if (xtra == 4) { // Language Screen
			if (BoxALMidlet.bInfBeepsOn == true) {
				App._isSoundOn = false;
			}
			returnTo = MNU_LANGUAGE;
		} else if (xtra == 2) { // In Game
			Menus.bInGame = true;
		} else if (xtra == 6) { // Post Game Screen
			Menus.bInGame = true;
			if (Config.demomode == true) {
				returnTo = MNU_GAMEOVERDEMONULL;
			} else
				returnTo = MNU_GAMEOVER;
		} else if (xtra == 3) {
			Gfx.ClearRequestedGFX();
			Gfx.ReloadLogos();
			Gfx.UnloadSurplusGFX();

			BoxALApplication.keep_file_open = true;
			// Loads every requested graphic, looping until LoadNextGFX returns false.
			while (Gfx.LoadNextGFX()) {
			}

			if (Config.demomode == true) {
				returnTo = MNU_DEMO_EXIT;
			} else {
				Snd.PlayMusic(0, true);
				returnTo = MNU_MAIN;
			}
		} else if (xtra == 5) {
			returnTo = MNU_BT_SEARCHING;
		} else if (xtra == 7) {
			returnTo = MNU_GAMEMODE;
		} else { // Just started App
			// On first start the sound question is asked once, with sound off until it is
			// answered; later starts go straight to the main menu with music.
			if (bAskSound) {
				App._isSoundOn = false;
				returnTo = MNU_SOUND_SELECT;
				bAskSound = false;
			} else {
				Snd.PlayMusic(0, true);
				returnTo = MNU_MAIN;
			}

		}

		// Drops any pending press so that it does not act on the first screen.
		App.dbkeys = 0;
		menu_setSizes();
		menuSetState(returnTo);

	}

	/**
	 * Clears the screen and drops the row vectors; menuInit must run again before any other menu
	 * call.
	 */
	public static void menuRelease() {
		menuClear();

		vMenuText = null;
		vTarget = null;
		vMenuPos = null;
	}

	/**
	 * Leaves the current screen and enters nextState. Menu IDs build a screen, mostly from their
	 * menuData script. Action codes do their work and usually return at once, skipping layout. A
	 * built screen then gets ads filtered, graphics loaded if asked, its remembered row restored
	 * and rows laid out. Finally it either opens the info box or sets menuTop, textTop and the
	 * softkey labels.
	 */
	static void menuSetState(int nextState) {
		// The selected row's target is read before menuClear empties vTarget; ACTION_LOAD_LANGUAGE
		// uses it as the language index.
		int cachedValue = 0;

		if (menuSelect >= 0 && menuSelect < vTarget.size()) {
			cachedValue = vTarget.elementAt(menuSelect);
		}

		menuClear();

		resetScreen();
		menuPrevious = menuCurrent;
		menuCurrent = nextState;

		// The UIManager overlay is hidden here and shown again only for the main menu and the
		// sound answers.
		UIManager.get().hide();

		switch (menuCurrent) {
		case MNU_MAIN:
			// Asking for the main menu while in game opens the pause menu instead.
			if (bInGame) {
				// Create pause menu if in game
				menuCurrent = MNU_GAMEPAUSE;
				UIManager.get().hide();
			} else {
				// Clear servers/clients between levels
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
			if (bInGame)
				menuCurrent = MNU_GAME_OPTIONS;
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

		case MNU_LANGUAGE: {
			// List every available language, each written in its own dialect
			boolean[] langAvailable = App.langAvailable;
			// Each available language is added with its index as target while App.babdialect is
			// switched to it, so dictionary text 0 comes out in that language. The dialect then
			// returns to the first row's language, so at least one language must be available.
			for (int i = 0; i < langAvailable.length; i++) {
				if (langAvailable[i]) {
					App.babdialect = (byte) i;
					setMenuItem(0, i);
				}
			}
			menuSelect = 0;
			App.babdialect = (byte) vTarget.elementAt(menuSelect);
			setLeftKey(1, ACTION_LOAD_LANGUAGE);
			bShowLogo = true;
			break;
		}

		case MNU_GAME_RULES:
			setRightKey(3, MNU_HELP_1);
			break;

		// The cached row target becomes the chosen language, and App moves to state 3.
		case ACTION_LOAD_LANGUAGE:
			App.langSelect = cachedValue;
			App.setGameState(3);
			return;

		case ACTION_PLAY_AGAIN:
			((TTPlayerClient) App.playerClient).playAgain();
			App.setGameState(9);
			Snd.PlayMusic(0, true);
			break;

		case ACTION_EXIT_GAME:
			App.setGameState(1);
			Snd.StopMusic();
			filterAds(menuCurrent,menuCurrent);
			return;

		case ACTION_LAUNCH_URL:
			App.setGameState(11);
			Snd.StopMusic();
			filterAds(menuCurrent,menuCurrent);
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
			filterAds(menuCurrent,menuCurrent);
			return;

		case ACTION_SAVE_QUIT:
			App.curGame.SaveGame_Quit();
			writeSaveGame();
			App.setGameState(4);
			filterAds(menuCurrent,menuCurrent);
			return;

		case ACTION_START_SOUND_ON: // Yes
			if (App.soundFlag == 0) { // if soundflag is none, make it music
				App.soundFlag = 2;
				menuOptions[1] = App.soundFlag;
			}
			Snd.EnableSound(true);
			Snd.PlayMusic(0, true);

			// Both answers go on to the main menu script and show the UIManager overlay.
			menuCurrent = MNU_MAIN;
			menuSetupData(menuData[MNU_MAIN]);
			UIManager.get().show();
			break;
		case ACTION_START_SOUND_OFF: // No
			App.soundFlag = 0;
			menuOptions[1] = 0;
			Snd.EnableSound(false);

			menuCurrent = MNU_MAIN;
			menuSetupData(menuData[MNU_MAIN]);
			UIManager.get().show();
			break;

		case ACTION_GAME_RULES:
			App.setGameState(9);
			return;

		case ACTION_SELECT_CLASSIC_GAMEMODE:
			// In demo mode, picking a mode starts a single-player game at once; otherwise it opens
			// MNU_GAMEMODE with Game.gameMode already set.
			if (Config.demomode) {
				Game.gameMode = 1;
				App.setRandomSeed((int) App.timeInMillis());
				App.bMultiplayer = false;
				App.StartCardGame(menuOptions[0], 1);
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
				App.StartCardGame(menuOptions[0], 1);
				break;
			}

			Game.gameMode = 2;
			menuCurrent = MNU_GAMEMODE;
			menuSetupData(menuData[menuCurrent]);

			break;

		// Direct starts seed the random generator from the clock, mark single player and start the
		// game with the first option's value.
		case ACTION_START_GAME_SINGLE_CLASSIC:
			Game.gameMode = 1;
			App.setRandomSeed((int) App.timeInMillis());
			App.bMultiplayer = false;
			App.StartCardGame(menuOptions[0], 1);
			filterAds(menuCurrent,menuCurrent);
			return;

		case ACTION_START_GAME_SINGLE_TOURNAMENT:
			Game.gameMode = 2;
			App.setRandomSeed((int) App.timeInMillis());
			App.bMultiplayer = false;
			App.StartCardGame(menuOptions[0], 1);
			filterAds(menuCurrent,menuCurrent);
			return;

		case ACTION_START_GAME_SINGLE:
			App.setRandomSeed((int) App.timeInMillis());
			App.bMultiplayer = false;
			App.StartCardGame(menuOptions[0], 1);
			filterAds(menuCurrent,menuCurrent);
			return;

		case ACTION_START_GAME_MULTIPLAYER_SERVER:
			App.setRandomSeed((int) App.timeInMillis());

			filterAds(menuCurrent,menuCurrent);

			return;

		case ACTION_START_GAME_MULTIPLAYER_CLIENT:
			App.setRandomSeed((int) App.timeInMillis());
			App.bMultiplayer = true;

			App.setGameState(8);
			
			filterAds(menuCurrent,menuCurrent);
			return;

		default:
			menuSetupData(menuData[menuCurrent]);
			break;

		}

		filterAds(menuPrevious, menuCurrent);

		// Graphics asked for by MI_LOAD_GFX load now. Outside a game, the request list is cleared
		// and surplus images are unloaded first.
		if (menuGfx != 0) {
			// Grab GFX required by this menu
			if (!bInGame) {
				Gfx.ClearRequestedGFX();
				Gfx.ReloadLogos();
			}

			int requestedGfx = menuGfx;

			if (!bInGame) {
				Gfx.UnloadSurplusGFX();
			}

			while (Gfx.LoadNextGFX()) {
			}
		}

		// Menus below REMEMBER_THESE reopen on their last row; others open on row 0.
		menuSelect = 0;

		if (menuCurrent < REMEMBER_THESE) {
			menuSelect = remember[menuCurrent];
		}

		calcMenuSpacing();

		// Info-box screens skip the scroll and softkey setup here, and the box takes softkeyFwd
		// and softkeyBack as its keys.
		if (infoBox) {
			infoBoxStart(infoText, softkeyFwd, softkeyBack, infoIcon);
		} else {
			menuTop = 0;
			while (menuSelect >= menuTop + menuShow)
				menuTop++;

			// Text starts right after the item rows in the vectors.
			textTop = numMenuLines;

			if (Config.USE_POINTER)
				App.touchKey = 0;
			App.dbkeys = 0;

			App.SetSoftkeyTags(softkeyFwd, softkeyBack);
		}
	}

	/**
	 * Interprets a menu script until MI_END, calling the setters that add rows, keys, title, text
	 * or an info box. For example, 12, 3, 21, 67, 98 reads MI_IF_SET with flag 3; if testFlag(3)
	 * is false, the MI_SELECT with its two bytes is passed over.
	 */
	static void menuSetupData(byte[] data) {
		byte param1 = 0;
		byte param2 = 0;

		boolean skip = false;
		byte command;

		int i = 0;

		do {
			command = data[i++];
			if (command > MI_PARAM1)
				param1 = data[i++];
			if (command > MI_PARAM2)
				param2 = data[i++];

			// Parameters are read before this test, so a skipped command is fully consumed and
			// exactly one command is cancelled.
			if (skip == true) {
				skip = false;
				continue;
			}

			switch (command) {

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

			// Adds the app name and then the version, prefixed with "Demo " in demo mode, as text
			// lines with a blank gap after.
			case MI_ABOUT_TEXT:
				setMenuText(Config.jad_name);

				if (Config.demomode) {
					setMenuText("Demo " + Config.jad_version + "\n\n");
				} else {
					setMenuText(Config.jad_version + "\n\n");
				}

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

			case MI_IF_SET:
				skip = (!testFlag(param1));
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

			case MI_BUYMORE:

				// The buy-more row appears only outside demo mode when enabled, and the MI_DEMO
				// row only in demo mode with demomode_url. Both are labelled Config.moregamestr
				// and use param2 as target.
				if (!Config.demomode && Config.buymore_menu) {
					setMenuItem(Config.moregamestr, param2);
				}

				break;

			case MI_DEMO:

				if (Config.demomode && Config.demomode_url) {
					setMenuItem(Config.moregamestr, param2);
				}

				break;

			}

		} while (command != MI_END);

	}

	/**
	 * Per-frame menu logic: timers, transitionCount, the main menu's exit and settings keys, then
	 * menuDefaultHandler. In App states 2, 4, 10 and 12 it refreshes the softkey labels, using the
	 * info box's keys while the box is active.
	 */
	static void menuUpdate() {

		if (!bInGame)
			animUpdate();

		process();

		if (transitionCount != 0) {
			transitionCount++;

			if (transitionCount == 8)
				transitionCount = 0;
		}

		if (menuCurrent == Menus.MNU_MAIN) {
			// On the main menu, bit 0x400 exits the game and bit 0x800 opens the UIManager
			// settings; either ends this frame's handling.
			if ((App.dbkeys & 0x400) > 0) {
				menuSetState(ACTION_EXIT_GAME);
				return;
			} else if ((App.dbkeys & 0x800) > 0) {
				UIManager.get().doRolloutSettings();
				return;
			}
		}

		int oldMenu = menuCurrent;
		menuDefaultHandler();

		if (App.game_state == 4 
				|| App.game_state == 10 
				|| App.game_state == 2
				|| App.game_state == 12) {
			if (infoBoxState == INFO_BOX_STATE_ACTIVE)
				App.SetSoftkeyTags(infoLSK, infoRSK);
			else
				App.SetSoftkeyTags(softkeyFwd, softkeyBack);
		}
	}

	/**
	 * Derives layout bands from the canvas and font 2. yTop sits half a font height below the
	 * header line, yTopLogo a font height below the logo area, and yBottom a font height and a
	 * half above the canvas bottom. For example, font 20 and height 480 give yBottom = 480 - 20 -
	 * 10 = 450.
	 */
	static void menu_setSizes() {
		int logoBottom = 2;

		canvas_width = App.canvas_width;
		canvas_height = App.canvas_height;
		canvas_midx = canvas_width >> 1;
		canvas_midy = canvas_height >> 1;
		textWidth = canvas_width * 3 / 4;

		// ------ POSITIONING CALCULATIONS ------------
		precalcFE(); // Precalculate positioning variables

		if (Config.USE_TOUCH_BUTTONS) {
		}

		if (Gfx.image[2] != null) {
			// The arrow hit half-sizes are the largest arrow frame's width and height.
			arrowW = Gfx.image[2].getMaxElementWidth() * 4 / 4;
			arrowH = Gfx.image[2].getMaxElementHeight() * 4 / 4;
		}

		fontHgt = Gfx.hfont[2].getHeight();
		textHgt = Gfx.hfont[2].getHeight();

		int spacing = fontHgt / 2;

		yTop = Gfx.size_data[6] + fontHeightMain + Gfx.size_data[7] + spacing;
		if (Gfx.image[1] != null) {
			// The logo area is 2 px plus the logo and a font height, then 4 more; without a logo
			// image it is 6 px.
			logoBottom = 2 + (Gfx.image[1].getHeight() + fontHgt);
		}
		logoBottom += 4;
		yTopLogo = logoBottom + spacing + spacing;
		yBottom = (canvas_height) - (fontHgt) - spacing;

		// Menu rows are as tall as the selection bar image.
		menuSelectBarH = Gfx.image[3].getHeight();

		bNeedsSizing = false;
	}

	/**
	 * Sets shared front-end metrics: main font height, footer height, a side margin of a sixteenth
	 * of the width, the height left after footer and logo, an info box width of 80% of the canvas,
	 * and the paragraph width.
	 */
	public static void precalcFE() {
		// Title Header Properties
		fontHeightMain = Gfx.hfont[2].getHeight();
		footerHeight = Gfx.size_data[3];

		menuX = App.canvas_width >> 4;
		availableScrHeight = App.canvas_height - footerHeight;
		
		// Calculate logo height
		if (Gfx.IsLoaded(1))
			logoHeight = Gfx.image[1].getElementHeight(0);
		else
			logoHeight = 0;

		// Calculate available height for menu
		availableScrHeight -= logoHeight;
		
		// Calculate menu position/dimensions
		numViewableMenuOptions = 0;
		feScrollBarX = App.canvas_width - (menuX >> 1);

		infoBoxW = App.canvas_width * 80 / 100;
		
		int infoBoxY = Gfx.size_data[6] + fontHeightMain;

		paragraphW = App.canvas_width - menuX - 4;

		softKeyYPos = (App.canvas_height - softKeyYPos) 
		+ ((softKeyYPos - fontHeightMain) >> 1) + 3;
	}

	/**
	 * Once per menu frame: arrow highlight counters, the info box, then flashCounter.
	 */
	public static void process() {
		processArrows();
		processInfoBox();

		flashCounter++;
	}

	/**
	 * Counts each arrow highlight down to 0, ending the pressed look that processMenu started.
	 */
	public static void processArrows() {
		if (arrowUCnt > 0)
			arrowUCnt--;
		if (arrowDCnt > 0)
			arrowDCnt--;
		if (arrowLCnt > 0)
			arrowLCnt--;
		if (arrowRCnt > 0)
			arrowRCnt--;
	}

	/**
	 * Moves the info box and handles its input: sliding in or off, easing and manual scroll,
	 * paging on OK, and closing at the end.
	 */
	public static void processInfoBox() {
		if (infoBoxState != INFO_BOX_STATE_INACTIVE) {
			if (infoBoxState == INFO_BOX_STATE_SLIDE_OFF) {
				// Slide the infobox off the right side of the screen
				infoBoxX += ((canvas_width << 10) - infoBoxX) >> 1;

				// Each frame closes half the gap to the right edge. On a 480 px canvas, x goes
				// 240, 360, 420, 450 and so on, and the box turns inactive after nine frames, once
				// its pixel part reaches 479.
				if ((infoBoxX >> 10) >= canvas_width - 1) {
					infoBoxState = INFO_BOX_STATE_INACTIVE;
				}
			} else {
				// Sliding On
				infoBoxX = infoBoxX >> 1;

				// Sliding in halves infoBoxX toward 0 each frame. MaxYVal is the scrollable pixel
				// range of the text, and is zero or negative when it all fits.
				int MaxYVal = (numParagraphStrings - MAX_INFO_STRINGS) * fontHeightMain;

				// Boxes opened from a script get no further handling here once the scroll has
				// reached MaxYVal, which includes text that already fits.
				if (infoBox) {
					if (infoBoxScroll >= MaxYVal)
						return;
				}

				if (infoBoxIsQuestion) {
					processYesNoQuestion();
				} else if (!connectionAttempt) {

					// Automatic scrolling
					if (infoBoxAutoScroll > infoBoxScroll) {
						// Eases toward infoBoxAutoScroll by half the gap, at most 16 px a frame,
						// and snaps when under 2 px: from 0 to 40 the scroll goes 16, 28, 34, 37,
						// 38, then 40.
						int steps = (infoBoxAutoScroll - infoBoxScroll) >> 1;

						steps = (steps <= 16) ? steps : 16;

						infoBoxScroll += steps;

						if ((infoBoxAutoScroll - infoBoxScroll) < 2) {
							infoBoxScroll = infoBoxAutoScroll;
						}
					} else {
						if (MaxYVal > 0) {
							// Held game key 6 scrolls down and key 1 scrolls up, 2 px a frame,
							// kept between 0 and MaxYVal - 1, and paragraphTop follows in whole
							// lines.
							if (App.readGameKeyState(6)) {
								infoBoxScroll += INFO_SCROLL_SPEED;
								if (infoBoxScroll >= MaxYVal) {
									infoBoxScroll = MaxYVal - 1;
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
						// Allows user to move onto next page. If current page,
						// have them close out.
						boolean okClicked = fireClicked();

						if (Config.USE_POINTER && (App.pointTapped(0,0, App.canvas_width, App.canvas_height))) {
							okClicked = true;
						}

						// OK eases one page (MAX_INFO_STRINGS lines) further, no further than
						// MaxYVal; once there, the next OK starts the slide-off.
						if (okClicked) {
							// Keep reading infoBox
							if (infoBoxScroll < MaxYVal) {
								infoBoxAutoScroll = infoBoxScroll + (MAX_INFO_STRINGS * fontHeightMain);

								if (infoBoxAutoScroll > MaxYVal) {
									infoBoxAutoScroll = MaxYVal;
								}
							}
							// Close out of infoBox
							else {
								infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
								App.clearAllKeyTriggers();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Lights the arrow for direction on row item for 5 frames and clears the opposite arrow;
	 * vertical moves also reset menuXSlide.
	 */
	public static void processMenu(int direction, int item) {
		switch(direction)	{
			case MENU_UP:	arrowUCnt = 5;
							arrowDCnt = 0;
							menuXSlide = 0;
							break;
		
			case MENU_DOWN:	arrowDCnt = 5;
							arrowUCnt = 0;
							menuXSlide = 0;
							break;
	
			case MENU_LEFT:	arrowLCnt = 5;
							arrowRCnt = 0;
							break;
			
			case MENU_RIGHT:arrowRCnt = 5;
							arrowLCnt = 0;
							break;
		}

		arrowItem = item;
	}

	/**
	 * Handles App.androidKeyPressed on the main menu only: 9903 opens help, 9904 toggles sound by
	 * stepping option 1, and 9908 opens about. Any code plays the select sound and is then
	 * consumed; on other menus the code stays pending.
	 */
	static void processUIKey() {

		if (App.androidKeyPressed != 0) {
			int key = App.androidKeyPressed;
			
			if (menuCurrent == MNU_MAIN)	{
				
				Snd.PlaySFX(3);
				
				if (key == 9903)	{
					menuSetState(MNU_HELP);
				}
				
				if (key == 9904) {
					setOptionValue(Menus.OPTION_SOUND, 1);
					UpdateOption(Menus.OPTION_SOUND, true);
				}
				
				if (key == 9908)	{
					menuSetState(MNU_ABOUT);
				}

				App.androidKeyPressed = 0;
			}
		}
		
	}

	/**
	 * The left softkey pages forward MAX_INFO_STRINGS lines, switching the keys to 7 and 6 on the
	 * last page, and closes the box when already there. The right softkey always closes it,
	 * clearing triggers only on the last page.
	 */
	private static void processYesNoQuestion() {
		// Allow user to continue reading string
		if (App.checkLeftSoftKey()) {
			if (paragraphTop + MAX_INFO_STRINGS < numParagraphStrings) {
				paragraphTop += MAX_INFO_STRINGS;

				if (paragraphTop + MAX_INFO_STRINGS >= numParagraphStrings) {
					infoLSK = 7;
					infoRSK = 6;
				}
			}
			else {
				infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
				App.clearAllKeyTriggers();
			}

		}
		else if (App.checkRightSoftKey()) {
			infoBoxState = INFO_BOX_STATE_SLIDE_OFF;

			if (paragraphTop + MAX_INFO_STRINGS >= numParagraphStrings) {
				App.clearAllKeyTriggers();
			}
		}

	}

	public static void readSaveGame() {
	}

	/**
	 * Prepares a new screen. An open info box starts sliding off; otherwise the box is parked
	 * fully off the right edge so the next one slides in. menuXSlide goes to its maximum (width <<
	 * 5), triggers are cleared and screenDelay is stamped.
	 */
	static void resetScreen() {
		paragraphScroll = 0;

		if (infoBoxState != INFO_BOX_STATE_INACTIVE) {
			infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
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
	 * On return to the app, shows the UIManager overlay again if the main menu is up, then
	 * reapplies the ad rule.
	 */
	static void resume() {
		if (!UIManager.get().isVisible() && menuCurrent == Menus.MNU_MAIN) {
			UIManager.get().show();
		}		
		filterAds(menuCurrent,menuCurrent);
	}

	/**
	 * Marks that the screen has a back button; with touch buttons it also takes the target and
	 * shows button 3.
	 */
	static void setBackButton(int id) {
		butBack = true;

		if (Config.USE_TOUCH_BUTTONS) {
			targetBack = id;
			App.showButton(3);
		}

	}

	/**
	 * Sets the back flag and target without showing an on-screen button.
	 */
	static void setBackButtonAndroid(int id) {
		butBack = true;
		targetBack = id;
	}

	/**
	 * Marks a continue button; with touch buttons it takes the forward target and shows button 0.
	 */
	static void setContinueButton(int id) {
		butContinue = true;
		if (Config.USE_TOUCH_BUTTONS) {
			targetFwd = id;
			App.showButton(0);
		}
	}

	/**
	 * Resets the clip to the whole canvas.
	 */
	static void setFullClip(Graphics g) {
		g.setClip(0, 0, App.canvas_width, App.canvas_height);
		g.clipRect(0, 0, App.canvas_width, App.canvas_height);
	}

	/**
	 * Stored for menuSetState, which opens the box after layout; it also turns the logo on.
	 */
	static void setInfoBox(int id, int icon) {
		bShowLogo = true;
		infoBox = true;
		infoText = id;
		infoIcon = icon;
	}

	/**
	 * On builds with both pointer and touch buttons, ids 1, 4 and 7 become the OK, continue and
	 * yes buttons, with target as forward target and no softkey set. Any other id, or any id on
	 * other builds, becomes the left softkey label with target.
	 */
	public static void setLeftKey(int id, int target) {
		if (Config.USE_POINTER && Config.USE_TOUCH_BUTTONS) {
			switch (id) {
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

		softkeyFwd = id;
		targetFwd = target;
	}

	static void setMenuItem(int id, int target) {
		setMenuItem(App.dictionary(id), target);
	}

	/**
	 * Appends a row: the lower-cased text as font 2 bytes and its target, at the same index in
	 * both vectors.
	 */
	static void setMenuItem(String text, int target) {
		vMenuText.addElement(Gfx.hfont[2].getFromString(text.toLowerCase()));
		vTarget.addElement(target);
	}

	/**
	 * Adds an option row. id is the dictionary ID of the label for value 0, and later values use
	 * id + value. The value is normalised and its label built without being applied, and the
	 * target stores the option index with ITEMFLAG_OPTIONS.
	 */
	static void setMenuOption(int id, int target) {
		menuOptionText[target] = id;
		setOptionValue(target, 0);
		UpdateOption(target, false);
		vMenuText.addElement(menuOptionString[target]);
		vTarget.addElement(ITEMFLAG_OPTIONS | target);
	}

	/**
	 * Adds one text row as a left label and a right value; calcMenuSpacing puts both halves on the
	 * same line.
	 */
	static void setMenuStats(int id, String statNew) {
		bTextScreen = true;

		// Set stats line as first item
		vMenuText.addElement(Gfx.hfont[2].getFromString(App.dictionary(id).trim().toLowerCase()));
		vTarget.addElement(ITEMFLAG_TEXTLINE | ITEMFLAG_LEFTPAIR);

		// Set stats number as second item
		vMenuText.addElement(Gfx.hfont[2].getFromString(statNew.trim().toLowerCase()));
		vTarget.addElement(ITEMFLAG_TEXTLINE | ITEMFLAG_RIGHTPAIR);
		lineCount++;
	}

	static void setMenuText(int id) {
		setMenuText(App.dictionary(id));
	}

	/**
	 * Wraps text to textWidth, three quarters of the canvas, and adds one ITEMFLAG_TEXTLINE target
	 * per line. textSplitLines resets lineCount and counts the lines it adds, which keeps the
	 * vectors parallel.
	 */
	static void setMenuText(String text) {
		bTextScreen = true;

		// Split lines
		textSplitLines(text, textWidth, vMenuText, 2);

		for (int i = 0; i < lineCount; i++) {
			vTarget.addElement(ITEMFLAG_TEXTLINE);
		}
	}

	/**
	 * IDs 21 and 22 show Config.moregamestr; others come from the dictionary, lower-cased.
	 */
	static void setMenuTitle(int id) {
		bShowTitle = true;

		String txt;

		if (id == 22 || id == 21) {
			txt = Config.moregamestr;
		} else {
			txt = App.dictionary(id);
		}

		txt_title = Gfx.hfont[2].getFromString(txt.toLowerCase());
	}

	/**
	 * Marks a no button; with touch buttons it takes the back target and shows button 1.
	 */
	static void setNoButton(int id) {
		butNo = true;
		if (Config.USE_TOUCH_BUTTONS) {
			targetBack = id;
			App.showButton(1);
		}
	}

	/**
	 * Marks an OK button; with touch buttons it takes the forward target and shows button 2.
	 */
	static void setOkButton(int id) {
		butOk = true;
		if (Config.USE_TOUCH_BUTTONS) {
			targetFwd = id;
			App.showButton(2);
		}
	}

	/**
	 * Adds adj to option op and wraps the result within 0 to option_range[op] - 1, then rebuilds
	 * its label from dictionary ID menuOptionText[op] + value. Below 0 wraps to the top, and at or
	 * above the range goes to 0: with range 2, value 1 plus 1 gives 0. The exception is a stored 2
	 * with range 2 and adj 0, which becomes 1, so sound flag 2 reads as on.
	 */
	static void setOptionValue(int op, int adj) {
		int value = menuOptions[op] + adj;
		byte rMax = option_range[op];

		if (value < 0)
			value = rMax - 1;

		if (value >= rMax) {
			if (value == 2 && rMax == 2 && adj == 0)
				value = 1;
			else
				value = 0;
		}

		menuOptions[op] = value;
		String option = App.dictionary(value + menuOptionText[op]);
		menuOptionString[op] = (Gfx.hfont[2].getFromString(option.toLowerCase()));
	}

	/**
	 * On builds with both pointer and touch buttons, id 3 sets the back target without a button
	 * and id 6 becomes the no button. Other ids become the right softkey label with target.
	 */
	static void setRightKey(int id, int target) {
		if (Config.USE_POINTER && Config.USE_TOUCH_BUTTONS) {
			switch (id) {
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

		softkeyBack = id;
		targetBack = target;
	}

	public static void setSaveGameDefaults() {
		hadTutorial = 0;
		saveGameFlags = 0;
	}

	/**
	 * Marks a yes button; with touch buttons it takes the forward target and shows button 0.
	 */
	static void setYesButton(int id) {
		butYes = true;
		if (Config.USE_TOUCH_BUTTONS) {
			targetFwd = id;
			App.showButton(0);
		}
	}

	/**
	 * Converts the string to font bytes in splitString, breaks them at maxWidth, and keeps the
	 * line count in numParagraphStrings for the info box.
	 */
	public static void splitText(String bString, int maxWidth, int font) {
		splitString = Gfx.hfont[font].getFromString(bString);
		numParagraphStrings = Gfx.hfont[font].doLinebreaks(splitString, maxWidth);
	}

	/**
	 * Evaluates a script condition. BT_CONNECTED is false and BT_HOST matches it. SINGLEPLAYER is
	 * true only when the /TTPACK resource exists. EXITURL and TOUCHBUTTONS come from Config.
	 * SIMPLESOUND, MENUEXIT and SINGLE_DEMO are true, and unknown flags are false.
	 */
	private static boolean testFlag(int flag) {
		boolean result;

		result = true;

		switch (flag) {
		case Menus.FLAG_BT_CONNECTED:
			result = false;
			break;
		case Menus.FLAG_BT_HOST:
			result = testFlag(Menus.FLAG_BT_CONNECTED);
			break;
		case Menus.FLAG_SINGLEPLAYER:
			if (BoxALApplication.getResourceAsStream("/TTPACK") == null) {
				result = false;
			}
			break;
		case Menus.FLAG_SIMPLESOUND:
			if (BoxALMidlet.bInfSFXOn && BoxALMidlet.bInfBeepsOn) {
			}
			break;
		case Menus.FLAG_EXITURL:
			result = Config.hasexiturl;
			break;
		case Menus.FLAG_MENUEXIT:
		case Menus.FLAG_SINGLE_DEMO:
			break;
		case Menus.FLAG_TOUCHBUTTONS:
			result = Config.USE_TOUCH_BUTTONS;
			break;

		default:
			result = false;
			break;
		}

	return result;
	}

	/**
	 * Adds the trimmed substring as one line to the vector chosen by textSplitLines and counts it
	 * in lineCount.
	 */
	private static void textAddLine(String bString, int startpos, int endpos) {

		String substring = BoxFont.substring(bString, startpos, endpos);
		byte[] strToAdd = Gfx.hfont[splitFont].getFromString(substring.trim());
		splitVector.addElement(strToAdd);
		lineCount++;

	}

	/**
	 * Width in pixels of bString between startpos and endpos in font textFont.
	 */
	public static int textGetStringWidth(int textFont, String string, int startpos, int endpos) {
		String substring = BoxFont.substring(string, startpos, endpos);
		return Gfx.hfont[textFont].stringWidth(substring);
	}

	/**
	 * Word-wraps a string into lines no wider than maxWidth, appends them to arrayElement through
	 * the shared splitVector and splitFont, and leaves lineCount as the number added. Only spaces,
	 * control characters and '|' are break points; control characters and '|' also force a line
	 * end. An overflowing line is cut at nextWordStart, the last break found, and a word wider
	 * than the limit gets a line of its own. Example: if only "aa bb" fits, "aa bb cc" gives "aa
	 * bb" then "cc".
	 */
	public static void textSplitLines(String bString, int maxWidth, Vector_ByteArray arrayElement, int font) {

		splitVector = arrayElement;
		splitFont = font;
		lineCount = 0;

		int width = 0;
		int nextWordStart = 0;
		int startPosition = 0;
		int textLength = bString.length();

		char splitByte = ' ';

		boolean forceSplit = false; // if same linefeed found with no width to
									// show

		int i;
		for (i = 0; i < textLength; i++) {
			splitByte = bString.charAt(i);

			if (splitByte <= ' ' || splitByte == '|') {
				if (splitByte < ' ' || splitByte == '|')
					forceSplit = true;
				else {
					// Don't split until reach next word (ignore double-spaces)
					if (i == startPosition) {
						nextWordStart = i + 1;
						startPosition = i + 1;
						continue;
					}
				}
			} else {
				// Width is only checked at word boundaries
				continue;
			}

			// At a break point, measure the text from the line start to here.
			width = textGetStringWidth(font, bString, startPosition, i);

			// Split now to go over max width
			while (width > maxWidth) {
				// Special case to deal with single word exceeding width
				if (startPosition == nextWordStart)
					nextWordStart = i;

				// Split at last word found (or at single word)
				textAddLine(bString, startPosition, nextWordStart);

				// Ignore double spaces by starting after any spaces
				if (bString.charAt(nextWordStart) == ' ')
					nextWordStart = startPosition = nextWordStart + 1;
				else
					startPosition = nextWordStart;

				// Continue to split if more lines needed to display first word
				width = (i > startPosition) ? textGetStringWidth(font, bString, startPosition, i) : 0;

				// When nothing is left after the cut, a pending forced break is dropped, so no
				// empty line is added.
				if (width == 0) {
					forceSplit = false;
				}
				nextWordStart = i;
			}

			// Split at linefeed
			if (forceSplit) {
				// A forced break ends the line here, and the next line starts after the break
				// character.
				forceSplit = false;
				textAddLine(bString, startPosition, i);
				nextWordStart = i + 1;
				startPosition = i + 1;
			} else {
				// This space becomes the cut point for the next overflow.
				nextWordStart = i;
			}
		}

		// Wrap up last words if reached end
		if (i > startPosition) {
			// The last stretch gets one more cut at the last break if it is too wide, and the rest
			// becomes the final line.
			if (textGetStringWidth(font, bString, startPosition, i) > maxWidth) {
				if (startPosition < nextWordStart) {
					textAddLine(bString, startPosition, nextWordStart);
					startPosition = nextWordStart + 1;
				}
			}

			if (startPosition < i) {
				textAddLine(bString, startPosition, i);
			}
		}

	}

	public static void writeSaveGame() {
	}

	/**
	 * Opens the info box as a question, with left softkey 7, right softkey 6 and the question
	 * icon; infoBoxIsQuestion routes its input to processYesNoQuestion.
	 */
	static void yesNoQuestion(int messageString, int parameter1) {
		infoBoxString = messageString;
		infoBoxStart(messageString, 7, 6, SPR_WARNING_QUESTION);
		infoBoxIsQuestion = true;
	}
	
}
