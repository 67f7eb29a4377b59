/*
 * Runs the front-end menu screens: each screen is a small byte script in menuData, indexed by its
 * menu ID. menuSetState clears the previous screen and either runs an action or interprets a
 * script through menuSetupData. That fills the parallel vectors vMenuText and vTarget, and
 * calcMenuSpacing turns them into per-row positions in vMenuPos along with the scrolling
 * decisions. Each frame, menuUpdate calls process() and menuDefaultHandler, which reads keys, taps
 * and touch buttons, moves the selection, then counts selectCount down and hands selectTarget back
 * to menuSetState. menuDraw renders the current state, and an info box overlay slides in and out
 * using infoBoxX in fixed point. menuInit must run first, because it allocates the vectors and
 * option arrays, and menu_setSizes must run before any layout is done.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import c2ma.android.UIManager;

import javax.microedition.lcdui.Graphics;

/**
 * All state is static and shared between the menu screens, the info box and the touch-button
 * helpers.
 */
public class Menus implements Ilanguage { 
	
	Menus() {
	}
	
	/**
	 * Gives each of the NUM_FIREWORKS rows FIREWORK_DATA_SIZE ints, closes the info box, and shows
	 * 5 info lines in portrait or 4 otherwise; precalcFE later replaces paragraphW with a width
	 * that also leaves room for menuX.
	 */
	public static final void feInit(){
		for (int i = 0; i < NUM_FIREWORKS; i++) {
			fireworks[i] = new int[FIREWORK_DATA_SIZE];
		}
		
		infoBoxState = INFO_BOX_STATE_INACTIVE;
						
		MAX_INFO_STRINGS = Config.IS_PORTRAIT ? 5 : 4;
		
		paragraphW = App.canvas_width - 4;
	}
	
	static int fontHeightMain;
	/**
	 * Caches the sizes used by menu layout and needs Gfx.hfont[2] and Gfx.size_data to be loaded;
	 * for example, a 240 wide canvas gives menuX 15, feScrollBarX 240 - 7 = 233, infoBoxW 192 and
	 * paragraphW 221.
	 */
	public static final void precalcFE(){
		fontHeightMain =  Gfx.hfont[2].getHeight();
		footerHeight = Gfx.size_data[3];
		menuX = App.canvas_width>>4;
		
		// The usable height is the canvas less the footer and, when image 1 is loaded, less the
		// logo height; with no logo nothing is subtracted.
		availableScrHeight = App.canvas_height - footerHeight;
		
		if(Gfx.IsLoaded(1)){
			logoHeight = Gfx.image[1].getElementHeight(0);
		}else{
			logoHeight = 0;
		}		
		
		availableScrHeight -= logoHeight;
		
		numViewableMenuOptions = 0;
		
		feScrollBarX = App.canvas_width - (menuX>>1);
		
		infoBoxW = App.canvas_width * 80/100;
		
		int headerBottom = (Gfx.size_data[6] + fontHeightMain);		
		
		paragraphW = (App.canvas_width -menuX - 4);
	}
	
	public static final int FIREWORK_DATA_SIZE = 6;
	public static final int FIREWORK_X = 0;
	public static final int FIREWORK_Y = 1;
	public static final int FIREWORK_X_VEL = 2;
	public static final int FIREWORK_Y_VEL = 3;
	public static final int FIREWORK_FRAME = 4;
	public static final int FIREWORK_ANIM_SPEED = 5;
	
	public static final int FIREWORK_GRAVITY = 341;
	public static final int NUM_FIREWORKS = 12;
	
	/**
	 * Stored rows are filled by feInit; until it runs every entry is null.
	 */
	public static final int MAX_FIREWORK_GRAVITY = 4096<<2;
	private static int fireworks[][] = new int[NUM_FIREWORKS][];
	public static void feDrawLogo(Graphics g, int flash){
	}
	
	public static final int BG_COL = 0xE0F0C8;
	static final byte INVISIBLE_BACK = -88;
	static final byte MNU_OPT_TEXT = -2;
	// Normal Game menus
	static final byte MNU_NONE = 0;
	/**
	 * Menu IDs double as indexes into menuData, and those below REMEMBER_THESE also index
	 * remember; the values 15 to 19, 30 and 31 are handled by explicit cases in menuSetState
	 * rather than by scripts.
	 */
	static final byte MNU_MAIN = 1;
	/**
	 * Set by menuSetState just before menuCurrent changes, and passed to filterAds as the previous
	 * screen.
	 */
	public static int menuPrevious;
	static final byte MNU_GAMEPAUSE = 2;
	static final byte MNU_OPTIONS = 3;
	static final byte MNU_GAME_OPTIONS = 4;
	static final byte MNU_HELP = 5;
	static final byte MNU_ABOUT = 6;
	static final byte MNU_BT_SEARCHING = 7;
	static final byte MNU_GAMEMODE = 8;
	static final byte MNU_GAMEOVER = 9;
	static final byte MNU_GAMEOVERDEMONULL = 10;
	static final byte MNU_STATISTICS = 11;
	static final byte MNU_HELP_1 = 12;
	static final byte MNU_CONFIRM_GAMEOVER_QUIT = 13;
	static final byte MNU_RESET_GAME = 14;
	static final byte MNU_HELP_0 = 15;
	static final byte MNU_HELP_TOURNAMENT = 18;
	static final byte MNU_HELP_CLASSIC = 17;
	static final byte MNU_HELP4 = 19;
	static final byte MNU_CONFIRM_EXIT = 20;
	static final byte MNU_SOUND_SELECT = 21;
	static final byte MNU_BUY_FULL = 22;
	static final byte MNU_DEMO_EXIT = 23;
	static final byte MNU_BUY_MORE = 24;
	static final byte MNU_CONFIRM_QUIT = 25;
	/**
	 * Fixed-point scale with MANTISSA fractional bits: ONE is 1 << 10 = 1024 and HALF is 512,
	 * which matches infoBoxX being shifted by 10.
	 */
	public static final int ONE = 1 << 10;
	public static final int MANTISSA = 10;
	public static final int HALF = 512;
	public static final int HALF_MANTISSA = 6;

	public static final char NO_CHAR = 0;
	/**
	 * Holds 42 characters, which equals KEYBOARD_ROWS * KEYBOARD_COLUMNS (6 * 7).
	 */
	static final char keyboardChars[] = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', '.', ',', '!', '?', 'a', 'b', 'c', 'd',
			'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
			'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '@', ' ' };

	// Help Menus
	static final byte MNU_HELP_CONTROLS = 30;
	static final byte MNU_HELP_MENUMODES = 31;
	static final byte MNU_GAME_RESULT = 48;

	static final byte MNU_LANGUAGE = 40;
	static final byte MNU_GAME_RULES = 49;
	
	// Menu OPTIONS
	static final int NUM_OPTIONS = 2;
	/**
	 * Number of values each option cycles through; setOptionValue wraps within it, and menuInit
	 * resets the sound entry to 2.
	 */
	static private byte option_range[] = { 12, 3 };
	/**
	 * menuOptions holds each option's current value, menuOptionText its base dictionary ID and
	 * menuOptionString the font bytes shown for the current value.
	 */
	static int menuOptions[], menuOptionText[];
	static byte menuOptionString[][];
	static final byte OPTION_START_GAME = 0;
	static final byte OPTION_SOUND = 1;
	
	static int menuAnchor;

	/**
	 * Action codes share the value space of menu IDs because both reach menuSetState as a target;
	 * menuSetState returns early for most actions so that no layout is run.
	 */
	static final byte ACTION_LOAD_LANGUAGE = 50;
	static final byte ACTION_CONTINUE = 60;
	static final byte ACTION_REDEAL_CARDS = 61;
	static final byte ACTION_UNDO_MOVE = 62;
	static final byte ACTION_QUIT_MENU = 63;
	static final byte ACTION_SAVE_QUIT = 64;
	static final byte ACTION_START_SOUND_ON = 65;
	static final byte ACTION_START_SOUND_OFF = 66;
	static final byte ACTION_UNLOCK_ALL = 67;
	static final byte ACTION_REWIND_CHEAT = 68;
	static final byte ACTION_GAME_RULES = 69;
	static final byte ACTION_RESTART_QUICKPLAY = 70;
	static final byte ACTION_CANCEL_SAVE_QUICKPLAY = 71;
	static final byte ACTION_RESTART_CALENDAR = 72;
	static final byte ACTION_CANCEL_SAVE_CALENDAR = 73;
	static final byte ACTION_SELECT_CLASSIC_GAMEMODE = 74;
	static final byte ACTION_SELECT_TOURNAMENT_GAMEMODE = 75;

	/**
	 * These three action codes sit between the highest menu ID (49) and ACTION_CONTINUE, so they
	 * do not collide with any screen.
	 */
	static final byte ACTION_LAUNCH_URL = 58;
	static final byte ACTION_EXIT_GAME = 57;
	static final byte ACTION_PLAY_AGAIN = 56;

	static final byte ACTION_START_GAME_SINGLE_CLASSIC = 98;
	static final byte ACTION_START_GAME_SINGLE_TOURNAMENT = 99;
	static final byte ACTION_START_GAME_SINGLE = 100;
	static final byte ACTION_START_GAME_MULTIPLAYER_SERVER = 101;
	static final byte ACTION_START_GAME_MULTIPLAYER_CLIENT = 102;

	/**
	 * Condition IDs passed as the parameter of MI_IF_SET and MI_IF_NOT and resolved by testFlag.
	 */
	static final byte FLAG_BT_CONNECTED = 1;
	static final byte FLAG_BT_HOST = 2;
	static final byte FLAG_SINGLEPLAYER = 3;
	static final byte FLAG_SIMPLESOUND = 4;
	static final byte FLAG_EXITURL = 5;
	static final byte FLAG_MENUEXIT = 6;
	static final byte FLAG_TOUCHBUTTONS = 7;
	static final byte FLAG_SINGLE_DEMO = 8;

	/**
	 * Script opcodes: menuSetupData reads one parameter byte after any opcode above MI_PARAM1 (6)
	 * and a second after any above MI_PARAM2 (14). So MI_TITLE (9) takes one byte, while MI_SELECT
	 * (21) and MI_LEFTKEY (15) take two.
	 */
	static final byte MI_END = 2;
	static final byte MI_LOGO = 1;
	static final byte MI_SIDESCROLL = 3;
	static final byte MI_YES_NO = 4;
	static final byte MI_ABOUT_TEXT = 5;
	static final byte MI_PARAM1 = 6;
	static final byte MI_LOAD_GFX = 7;
	static final byte MI_IF_SET = 12;
	static final byte MI_IF_NOT = 13;
	static final byte MI_PARAM2 = 14;
	static final byte MI_LEFTKEY = 15;
	static final byte MI_RIGHTKEY = 16;
	static final byte MI_TEXT = 10;
	static final byte MI_TITLE = 9;
	static final byte MI_INFOBOX = 20;
	static final byte MI_SELECT = 21;
	static final byte MI_OPTION = 22;
	static final byte MI_QA_TEST = 24;
	static final byte MI_BUYMORE = 25;
	static final byte MI_DEMO = 26;
	static final byte MI_LAYOUT = 11;

	static final byte POS_BOTTOMLEFT = -1;
	static final byte POS_BOTTOMRIGHT = 101;

	/**
	 * MI_IF_SET skips only the command that follows when its flag fails; testFlag(FLAG_BT_HOST)
	 * returns false, so both MI_SELECT entries guarded by it are skipped, and their parameters are
	 * still consumed.
	 */
	private static byte[] menu_Main = { MI_LOGO,
			MI_IF_SET, FLAG_BT_HOST,
			MI_SELECT, 67, ACTION_SELECT_CLASSIC_GAMEMODE,
			MI_IF_SET, FLAG_BT_HOST,
			MI_SELECT, 68, ACTION_SELECT_TOURNAMENT_GAMEMODE,
			MI_IF_SET, FLAG_BT_CONNECTED,
			MI_SELECT, 59, ACTION_START_GAME_MULTIPLAYER_CLIENT,
			MI_IF_SET, FLAG_SINGLEPLAYER,
			MI_SELECT, 67, ACTION_START_GAME_SINGLE_CLASSIC,
			MI_IF_SET, FLAG_SINGLEPLAYER,
			MI_SELECT, 68, ACTION_START_GAME_SINGLE_TOURNAMENT,
			MI_BUYMORE, 21, MNU_BUY_MORE,
			MI_DEMO, 22, MNU_BUY_MORE,
			MI_LEFTKEY, -1, 0,
			MI_RIGHTKEY, -1, 0, MI_END };
	
	/**
	 * The touch-button guard applies only to the first MI_SELECT; help, options and quit are added
	 * either way.
	 */
	private static byte[] menu_GamePause = { MI_LOGO,
			MI_IF_SET, FLAG_TOUCHBUTTONS,
			MI_SELECT, 4, ACTION_CONTINUE,
			MI_SELECT, 18, MNU_HELP,
			MI_SELECT, 17, MNU_GAME_OPTIONS,
			MI_LEFTKEY, 1, 0,
			MI_SELECT, 47, MNU_CONFIRM_QUIT,
			MI_IF_NOT, FLAG_TOUCHBUTTONS,
			MI_RIGHTKEY, 4, ACTION_CONTINUE,
			MI_END };

	private static byte[] menu_GameOver = {
			MI_SELECT, 93, ACTION_PLAY_AGAIN,
			MI_SELECT, 47, MNU_CONFIRM_GAMEOVER_QUIT,
			MI_LEFTKEY, 1, 0,
			MI_END };
	 
	private static byte[] menu_GameOverDemoNull = { MI_END };
	
	/**
	 * testFlag returns true for FLAG_SIMPLESOUND, so the option using base text 28 is added and
	 * the MI_IF_NOT branch using 25 is skipped.
	 */
	private static byte[] menu_Options = {
			MI_TITLE, 17,
			MI_IF_SET, FLAG_SIMPLESOUND, MI_OPTION, 28, OPTION_SOUND,
			MI_IF_NOT, FLAG_SIMPLESOUND, MI_OPTION, 25, OPTION_SOUND,
			MI_RIGHTKEY, 3, MNU_MAIN,
			MI_END };

	private static byte[] menu_GameOptions = {
			MI_TITLE, 17,
			MI_IF_SET, FLAG_SIMPLESOUND, MI_OPTION, 28, OPTION_SOUND,
			MI_IF_NOT, FLAG_SIMPLESOUND, MI_OPTION, 25, OPTION_SOUND,
			MI_RIGHTKEY, 3, MNU_MAIN,
			MI_END };

	private static byte[] menu_Help = { MI_LOGO,
			MI_SELECT, 67, MNU_HELP_CLASSIC,
			MI_SELECT, 68, MNU_HELP_TOURNAMENT,
			MI_SELECT, 39, MNU_HELP_CONTROLS,
			MI_SELECT, 40, MNU_HELP_MENUMODES,
			MI_LEFTKEY, -1, 0,
			MI_RIGHTKEY, 3, MNU_MAIN,
			MI_END };

	private static byte[] menu_About = { MI_TITLE, 20, 
			MI_ABOUT_TEXT, 
			MI_TEXT, 35,
			MI_TEXT, 36,
			MI_TEXT, 37,
			MI_RIGHTKEY, 3, MNU_MAIN, MI_END };

	/**
	 * MI_INFOBOX takes a text ID and an icon (here 30 and icon 2); menuSetState later opens the
	 * box with the softkeys chosen by MI_LEFTKEY and MI_RIGHTKEY.
	 */
	private static byte[] menu_ConfirmExit = { 
			MI_LOGO, MI_INFOBOX, 30, 2,
			MI_LEFTKEY, 7, ACTION_EXIT_GAME,
			MI_RIGHTKEY, 6, MNU_MAIN,
			MI_YES_NO, MI_END };									 
	
	private static byte[] menu_StartSound = { 
			MI_LOGO, MI_INFOBOX, 24, 2,
			MI_LEFTKEY, 7, ACTION_START_SOUND_ON, 
			MI_RIGHTKEY, 6, ACTION_START_SOUND_OFF,
			MI_YES_NO, MI_END };
	
	/**
	 * FLAG_EXITURL follows Config.hasexiturl and picks text 33 or 34; the left key is offered only
	 * when that flag is set.
	 */
	private static byte[] menu_DemoExit = { MI_TITLE, 22,
			MI_IF_SET, FLAG_EXITURL, MI_TEXT, 33,
			MI_IF_NOT, FLAG_EXITURL, MI_TEXT, 34,
			MI_IF_SET, FLAG_EXITURL, MI_LEFTKEY, 5, ACTION_LAUNCH_URL,
			MI_RIGHTKEY, 2, ACTION_EXIT_GAME,
			MI_YES_NO, MI_END };

	private static byte[] menu_BuyMore = { 
			MI_LOGO, 
			MI_INFOBOX, 32, 2,
			MI_LEFTKEY, 7, ACTION_LAUNCH_URL,
			MI_RIGHTKEY, 6, MNU_MAIN, 
			MI_YES_NO, MI_END };

	private static byte[] menu_ConfirmQuit = { 
		MI_LOGO, 
		MI_INFOBOX, 31, 2,
		MI_LEFTKEY, 7, ACTION_QUIT_MENU, 
		MI_RIGHTKEY, 6, MNU_MAIN, 
		MI_YES_NO, MI_END };
	
	private static byte[] menu_ConfirmGameOverQuit = { 
			MI_INFOBOX, 31, 2,
			MI_LEFTKEY, 7, ACTION_QUIT_MENU, 
			MI_RIGHTKEY, 6, MNU_GAMEOVER, 
			MI_YES_NO, MI_END };
	
	private static byte[] menu_BT = { MI_TITLE, 63,
			MI_RIGHTKEY, 3, MNU_MAIN,
			MI_END };

	/**
	 * Reached from the classic and tournament choices once Game.gameMode is set; the multiplayer
	 * entries depend on the same Bluetooth flags as the main menu.
	 */
	private static byte[] menu_GameMode = { MI_LOGO,
			MI_SELECT, 66, ACTION_START_GAME_SINGLE,
			MI_IF_SET, FLAG_BT_HOST,
			MI_SELECT, 58, ACTION_START_GAME_MULTIPLAYER_SERVER,
			MI_IF_SET, FLAG_BT_CONNECTED,
			MI_SELECT, 59, ACTION_START_GAME_MULTIPLAYER_CLIENT,
			MI_LEFTKEY, -1, 0,
			MI_RIGHTKEY, 3, MNU_MAIN, MI_END };

	/**
	 * Slot N must hold the script for menu ID N; this table has 26 slots (0 to 25). A null slot,
	 * or an ID of 26 or more, must not reach menuSetupData through the default case, because
	 * data[i++] would then throw.
	 */
	public static byte[][] menuData = new byte[][] {
			null,
			menu_Main,
			menu_GamePause,
			menu_Options,
			menu_GameOptions,
			menu_Help,
			menu_About,
			menu_BT,
			menu_GameMode,
			menu_GameOver,
			menu_GameOverDemoNull,
			null,
			null,
			menu_ConfirmGameOverQuit,
			null,
			null,
			null,
			null,
			null,
			null,
			menu_ConfirmExit,
			menu_StartSound,
			null,
			menu_DemoExit,
			menu_BuyMore,
			menu_ConfirmQuit};

	static int menuState;
	/**
	 * menuShow is how many selectable rows fit on screen and menuTop is the index of the first one
	 * visible; the handlers keep menuTop <= menuSelect < menuTop + menuShow.
	 */
	static int menuShow;
	static int menuTop;

	/**
	 * Index into vMenuText and vTarget of the highlighted row; -1 is never assigned here, but the
	 * handlers still check for a non-negative value.
	 */
	static int menuSelect;
	static int menuNext;
	static int yMenuStart;
	static int yMenuLen;
	static int yTextLen;
	static int yTextStart;
	static int textTop;
	static int canvas_width;
	static int canvas_height;
	static int canvas_midx, canvas_midy;
	static int menuCurrent;
	static long screenDelay;
	
	//respected across menu refreshes
	static final int REMEMBER_THESE = 14;
	/**
	 * Saves the last selection for each menu ID below 14; menuDefaultHandler writes it before a
	 * transition and menuSetState restores it after building the screen.
	 */
	static int remember[];

	static long timer;
	static int textEntryFlash;
	static int textEntryMode;
	public static final int TEXT_ENTRY_NONE = 0;
	public static final int TEXT_ENTRY_NICKNAME = 1;

	// State Values
	static final int MENUSTATE_STANDARD = 0;
	/**
	 * Several state names share a value (APPEAR and INGAME_PAUSE are 2, DISAPPEAR and
	 * RETURN_FROM_GAME are 3, INITIALISE and LOADING are 1), so menuInit's comparisons treat them
	 * alike; 0 reaches the final else branch.
	 */
	static final int MENUSTATE_NORMAL = 0;
	static final int MENUSTATE_APPEAR = 2;
	static final int MENUSTATE_DISAPPEAR = 3;
	static final int MENUSTATE_RETURN_FROM_GAME = 3;
	static final int MENUSTATE_INITIALISE = 1;
	static final int MENUSTATE_LOADING = 1;
	static final int MENUSTATE_INGAME_PAUSE = 2;
	static final int MENUSTATE_LANGUAGE_SELECT = 4;
	static final int MENUSTATE_BT_SEARCHING = 5;
	static final int MENUSTATE_GAMEOVER = 6;
	static final int MENUSTATE_GAMEMODE = 7;

	static boolean bWantedMode;
	/**
	 * The first menuInit that lands on the default branch shows the sound prompt and clears this
	 * flag, so later entries go straight to the main menu.
	 */
	static boolean bAskSound = true;
	static final byte TUTORIAL_FLAG_VOYAGE = 1;
	static final byte SAVEFLAG_QUICKPLAY = 1;
	static boolean bInitFirstTime = true;
	static boolean beFlag = false;
	/**
	 * Record which touch buttons the current screen asked for, so ScreenChanged can re-create them
	 * after a resize.
	 */
	static boolean butYes, butNo, butContinue, butBack, butOk;

	static boolean bNeedsSizing;

	static int menuHilight;
	static boolean bTextScreen;
	static boolean bMenuScrolls, bTextScrolls;

	static int menuGfx;
	static final int MENUGFX_CALENDAR = 1;
	static final int MENUGFX_QUICKPLAY = 4;
	static final int MENUGFX_CHAT = 5;

	public static final int NUM_SAVED_LAYOUTS = 7;
	public static final int NUM_HIGHSCORES = 8;
	public static final int NUM_TOP_HISCORES = 5;
	public static final int NUM_EXTRA_HISCORES = 3;
	public static final int SCORE_FIRST_ATTEMPT = 1000;
	public static final int SCORE_TIME = 1000;
	public static final int NO_SCORE = 17185;
	public static final int NO_SCORE_BUT_ATTEMPTED = 17186;
	/**
	 * Number of text lines the info box shows at once; it is set by feInit and also used as the
	 * paging step.
	 */
	public static int MAX_INFO_STRINGS;
	static int fontHgt;
	public static final int MAX_CELL_HEIGHT = 16;
	public static final int NICKNAME_LENGTH = 8;
	static int textHgt;
	static int textShow, tickW, tickH, sliderW, sliderH;

	public static final int MULTITAP_DELAY = 800;
	static int multitapLastNum;
	static int multitapLetterIdx;
	static int multitapFrame;
	static long multitapTime;
	static boolean multitapDebounce;

	public static final int USER_ID_LENGTH = 32;
	static String[] connectionString;

	static int selectCount;
	static final int SELECT_STEPS = 8;
	/**
	 * menuDefaultHandler relies on zero meaning nothing chosen when it checks whether a touch
	 * button was clicked.
	 */
	static int selectTarget;// bad val is zero

	// Menu options:
	static final int VOL_SLIDER_X = -10;
	static final int VOL_SLIDER_Y = 59;
	static final int VOL_SLIDER_RANGE = 156;
	static final int VOL_SOUND_Y = -20;
	static final int VOL_MUSIC_Y = -20;
	static final int TICK_BOX_Y = 10;

	static int VOL_SOUND_X = 500;
	static int VOL_MUSIC_X = 500;
	static int TICK_BOX_X = 500;
	static int sliderMusic = 50;
	static int sliderSound = 50;
	static int frameCycle = 0;

	/**
	 * When targetFwd or targetBack is above zero, the fire or back input goes to that target
	 * instead of the highlighted row; the softkey values are the label indices passed to
	 * App.SetSoftkeyTags.
	 */
	static int softkeyFwd, targetFwd;
	static int softkeyBack, targetBack;

	/**
	 * Frame countdowns set by processMenu and decremented by processArrows; while one is non-zero,
	 * DrawMenuItems draws the arrow for row arrowItem highlighted.
	 */
	static int arrowUCnt, arrowDCnt;
	static int arrowLCnt, arrowRCnt;

	/**
	 * Centre [x, y] of the up and down scroll arrows last drawn; DrawMenuItems resets them to -1
	 * each frame, and menuDefaultHandler hit-tests them with a half-size of arrowW by arrowH.
	 */
	static int[] scrollArrowUp = new int[2];
	static int[] scrollArrowDown = new int[2];
	static int arrowW, arrowH, arrowItem;
	public static final int ARROW_HIGHLIGHT_TIME = 5;
	static int softKeyYPos;

	static byte saveGameFlags;
	static byte hadTutorial;
	static int sliderGrabX;
	static int sliderAquired;
	static int yearOfBirth = -1;

	static boolean connectionFine = false;
	static short pendingConnectCommand = -1;
	private static boolean connectionAttempt = false;

	static short[] menuPermGFX = { 0, 7, 2, 2, 12, 14, 13, 1, 3, 4 };

	static short[] menuTouchScreenGFX = {};

	static int menuX;
	/**
	 * processMenu resets menuXSlide to 0 on vertical moves, and resetScreen sets it to
	 * menuXSlideMax, which is canvas_width << 5.
	 */
	static int menuXSlide, menuXSlideMax;

	static int currentOption;
	static int feScrollBarX;
	static int footerHeight;
	static int availableScrHeight;
	static int logoHeight;
	static int numViewableMenuOptions;
	static int menuYtop;
	static int menuYbottom;
	static int scrollBarX;
	static int scrollBarY;
	static int lineCount;
	static int splitFont;
	static Vector_ByteArray splitVector;
	static char[][] keyLetters;
	static boolean[] hsIsPlayer;
	static String[] hsNames;
	static int[] hsScores;

	public static final int SCROLL_BAR_MARKER_H = 5;

	private static final int SPR_BUBBLE_TOP = 0;
	private static final int SPR_BUBBLE_TOP_RIGHT = 1;
	private static final int SPR_BUBBLE_CENTRE = 2;
	private static final int SPR_BUBBLE_CENTRE_RIGHT = 3;
	private static final int SPR_BUBBLE_BOTTOM = 4;
	private static final int SPR_BUBBLE_BOTTOM_RIGHT = 5;
	private static final int SPR_BALLOON_BUTTON = 6;
	private static final int SPR_WARNING_INFO = 0;
	private static final int SPR_WARNING_ERROR = 1;
	private static final int SPR_WARNING_QUESTION = 2;

	/**
	 * Re-runs sizing except when App.game_state is 0. When invalidate is set, it redoes the layout
	 * and scrolls so the selection is visible, for example menuSelect 4 with menuShow 3 ends with
	 * menuTop 2, and then re-creates every touch button the screen had.
	 */
	public static final void ScreenChanged(boolean invalidate) {

		if(App.game_state != 0){ 
			menu_setSizes();	
		}
		
		if (invalidate) {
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
		// Any existing UIManager is closed before a new one is started and loaded at the current
		// canvas size, so only one instance is active.
		if(UIManager.get() != null) {
			UIManager.close();
		}
		UIManager.useSocial();
		UIManager.useAbout();
		UIManager.start(App.gUICallBack);
	    UIManager.load(App.canvas_width, App.canvas_height);
	}

	/**
	 * Does nothing unless write is true; setMenuOption passes false, so building a screen never
	 * applies a setting.
	 */
	static void UpdateOption(int option, boolean write) {

		boolean settingsChanged = false;
		if (write) {
			int val = menuOptions[option];
			boolean fval = val != 0;

			switch (option) {
			case OPTION_START_GAME: {
				App.StartCardGame(val, 0);
				App.curGame.InitGame();
				break;
			}
			case OPTION_SOUND: {
				// An option value of 1 becomes flag 2, or 4 when the second shift applies, and 0
				// stays 0; music starts only for exactly 2, playing track 1 in game and track 0
				// otherwise.
				val = val << 1;if (!BoxALMidlet.bInfSFXOn || BoxALMidlet.bInfBeepsOn) val = val << 1;
				// Sound is re-applied and the general settings saved only when the byte flag
				// actually changes.
				if (App.soundFlag != (byte) val) {
					App.soundFlag = (byte) val;
					Snd.EnableSound(fval);
					if (val == 2) { 
						if (bInGame) {
							Snd.PlayMusic(1, true);
						} else {
							Snd.PlayMusic(0, true);
						}
					} else {
						Snd.StopMusic();
					}
					settingsChanged = true;
				}
				break;
			}

			}
			if (settingsChanged) {
				App.SD_SaveGeneral();
			}
		}
	}

	public static final int GAME_DIFC_EASY = 0;
	public static final int GAME_DIFC_NOVICE = 1;
	public static final int GAME_DIFC_TRICKY = 2;
	public static final int GAME_DIFC_HARD = 3;
	public static final int GAME_DIFC_NUM = 4;

	/**
	 * Expects UIManager to have been started by ScreenChanged; the overlay is re-shown only on the
	 * main menu, and the ad banner is re-evaluated for the current screen.
	 */
	static void resume() {

		if (!UIManager.get().isVisible() && menuCurrent == MNU_MAIN) {
			UIManager.get().show();
		}
		
		filterAds(menuCurrent, menuCurrent);
	}

	static void animUpdate() {
	}
	
	/**
	 * Sets the clip to the whole canvas, which undoes any narrower clip left by text drawing.
	 */
	static void setFullClip(Graphics g) {
    	g.setClip(0, 0, App.canvas_width, App.canvas_height);
    	g.clipRect(0, 0,  App.canvas_width, App.canvas_height);
    }

	/**
	 * Draws the bar just under the header text, at size_data[6] plus the main font height and
	 * size_data[7] tall; menu_setSizes places yTop below this same bar.
	 */
	public static void drawHeaderLine(Graphics g){

		short yyy = Gfx.size_data[6];
		short hhh = Gfx.size_data[7];
		g.setColor(0xFF707070);
		
		g.fillRect(0, yyy+fontHeightMain, App.canvas_width, hhh);
	}

	static void drawText(Graphics g, int font, byte[] text, int y, boolean unused) {
		Gfx.hfont[font].drawTextLine(g, text, canvas_midx, y, 1, null, 0, 0);
	}

	static byte headerString[];
	static int headerStringWidth;
	static int headerStringX;
	static final int ITEMFLAG_TEXTLINE = 0x10000;// There should be one of these
													// allocated to each line.
	static final int ITEMFLAG_LEFTPAIR = 0x20000;
	static final int ITEMFLAG_RIGHTPAIR = 0x40000;
	static final int ITEMFLAG_OPTIONS = 0x80000;

	static int numMenuLines, numTextLines;
	static Vector_ByteArray vMenuText;
	static Vector_Int vTarget;
	static Vector_IntArray vMenuPos;

	public static final int MAX_STAR_FRAME = 1024 << 3;

	static int volSoundY;
	static int volMusicY;
	static int tickBoxY, yBottom;

	// Scroll bar
	static int scrollTop;
	static int scrollLen;
	static int scrollSize;
	static int textWidth;// Width in pixels alloted to text portion of screen
	
	private static int getBoxSize(int level) {
		return 0;
	}
	
	//Info-Box
	static boolean infoBoxIsQuestion;
	static boolean infoBox;
	static int infoIcon;
	static int infoText;
	
	
	public static final int INFO_BOX_STATE_INACTIVE 	= 0;
	public static final int INFO_BOX_STATE_ACTIVE 		= 1;
	public static final int INFO_BOX_STATE_SLIDE_OFF 	= 2;
	static int infoBoxState;
	static int infoBoxX;
	static int infoBoxW;
	static int infoBoxIcon;
	static int infoRSK;
	static int infoLSK;
	
	static int infoBoxString;
	public static final int INFO_SCROLL_SPEED = 2;
	
	static int paragraphW;
	static int numParagraphStrings;
	static int paragraphTop;
	static int paragraphScroll;
	static int infoBoxScroll;
	static int infoBoxAutoScroll;
	protected static byte[] splitString;
	/**
	 * Converts text to font bytes in splitString, which doLinebreaks breaks to the width; the
	 * returned line count drives the info box's height, paging and scroll limits.
	 */
	public static void splitText(String text, int width, int font){
		splitString = Gfx.hfont[font].getFromString(text);
		numParagraphStrings = Gfx.hfont[font].doLinebreaks(splitString, width);
	}
	
	/**
	 * Sizes the box to the visible line count plus one. For example, with fontHeightMain 12, 7
	 * lines and MAX_INFO_STRINGS 4, the box is 60 high; on a 320 canvas boxY is 130, which stays
	 * above a 20 pixel footer, and textY is 136.
	 */
	public static void infoBoxDraw(Graphics g){
		

		int numParagraphsToShow = 0;
		
		if(numParagraphStrings <= MAX_INFO_STRINGS){
			numParagraphsToShow = numParagraphStrings;
		} else {
			numParagraphsToShow = MAX_INFO_STRINGS;
			
		}
		
		int boxH = fontHeightMain * (numParagraphsToShow+1);
		int spriteH = (int)(boxH/1);
		if(boxH%1 != 0)spriteH ++;
		
		int boxY = App.canvas_height/2 - (boxH>>1);
		// Moves the box up so that its bottom edge sits on the footer rather than overlapping it.
		if (boxY + boxH > App.canvas_height-footerHeight){
			boxY = App.canvas_height - footerHeight - boxH;
		}
		
		// infoBoxX is fixed point with 10 fractional bits
		int clipX = (infoBoxX>>10);
		
		// The box is drawn at x = -(infoBoxX >> 10), so it is fully in place only when infoBoxX
		// has reached 0.
		clipX = 0-clipX;
		
		
		// Pixels of text hidden below the window; in the example above (7 - 4) * 12 = 36. Arrow
		// frame 0 shows when content is scrolled off above and frame 2 while more remains below.
		int maxScroll = (numParagraphStrings - MAX_INFO_STRINGS)*fontHeightMain;
		if(maxScroll > 0){
			if(infoBoxScroll > 0){
				Gfx.image[2].draw(g, clipX +infoBoxW, boxY + boxH - 1 - 1, 0 , 0);
			}
			if(infoBoxScroll < maxScroll-1){
				Gfx.image[2].draw(g, clipX +infoBoxW, boxY + boxH - 1 + 1, 2 , 0);
			}
		}
	
		int textY = boxY + ((spriteH * 1) - ((fontHeightMain) * (numParagraphsToShow)))/2;
				
		
		g.setColor(48, 32, 32);		
		// The backing band starts one font height above textY and spans the total line count plus
		// two; the text is drawn inside a window of MAX_INFO_STRINGS lines, offset by
		// infoBoxScroll pixels.
		g.fillRect(clipX, textY-Gfx.hfont[2].getHeight(), canvas_width, Gfx.hfont[2].getHeight()*(numParagraphStrings+2));
		Gfx.hfont[2].drawText(g, splitString, clipX+canvas_midx, textY, 0, fontHeightMain*MAX_INFO_STRINGS, infoBoxScroll, 1);

		// Restores the full-canvas clip so that later drawing this frame is not cut to the text
		// window.
		setFullClip(g);
	}

	public static void fontPrint(Graphics g, String text, int x, int y,
			int anchor, int fontIndex) {
		Gfx.hfont[fontIndex].drawString(g, text, x, y, anchor, false);
	}

	public static void fontPrint(Graphics g, byte[] text, int x, int y,
			int anchor, int fontIndex) {
		Gfx.hfont[fontIndex].drawString(g, text, x, y, anchor, false);
	}

	public static void setSaveGameDefaults() {
		hadTutorial = 0;
		saveGameFlags = 0;
	}

	public static void writeSaveGame() {
	}

	public static void readSaveGame() {
	}

	static boolean bShowLogo, bShowTitle;
	static byte txt_title[], txt_demo[];

	/**
	 * Resets everything a screen script may set, and needs vMenuText and vTarget to exist, so it
	 * may only run after menuInit. bCanWrap is turned back on for every screen.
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

		if (Config.USE_TOUCH_BUTTONS)
			App.clearAllButtons();
	}

	/**
	 * Clears first and then drops the vectors; menuSetState and menuClear cannot run again until
	 * menuInit allocates them anew.
	 */
	public static void menuRelease() {
		menuClear();
		vMenuText = null;
		vTarget = null;
		vMenuPos = null;
	}

	static int transitionCount;

	/**
	 * Central transition: menu IDs build a new screen, while action codes change App's game state
	 * and mostly return before any layout or softkey setup.
	 */
	static void menuSetState(int newState) {
		int oldchoice = 0;
		// The highlighted row's target is read before menuClear empties vTarget;
		// ACTION_LOAD_LANGUAGE needs it because it holds the chosen language index.
		if (menuSelect >= 0 && menuSelect < vTarget.size( ) ) {
			oldchoice = vTarget.elementAt(menuSelect);
		}

		menuClear();
		resetScreen();
		menuPrevious=menuCurrent;
		menuCurrent = newState;
		
		UIManager.get().hide();
		
		switch (menuCurrent) {
		case MNU_MAIN:
			// Asking for the main menu during a game shows the pause menu instead; outside a game,
			// the multiplayer objects are dropped and the game is marked as not running.
			if (bInGame) {
				menuCurrent = MNU_GAMEPAUSE;
				UIManager.get().hide();
			} else {
				//Disconnect any multiplayer games
				if(App.gameServer != null)App.gameServer = null;
				if(App.playerClient != null)App.playerClient = null;
				if(App.opponentClient != null)App.opponentClient = null;
				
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
		case MNU_GAME_RULES:
			setRightKey(3,MNU_HELP_1);
			break;
			
		case MNU_GAMEOVERDEMONULL:
			break;
		// Adds one row per enabled language, with the language index as its target; App.babdialect
		// is set to i before each item, so dictionary entry 0 is looked up with that dialect. At
		// least one language must be enabled, otherwise vTarget.elementAt(0) below has no element.
		case MNU_LANGUAGE:
			bShowLogo = true;
			boolean[] enabledMenus = App.langAvailable;
			for(int i = 0; i < enabledMenus.length; i++){
				if(enabledMenus[i] == true){
					App.babdialect = (byte)i;
					Menus.setMenuItem(0, i);
				}
			}

			menuSelect = 0;
			App.babdialect = (byte)vTarget.elementAt(menuSelect);
			
			setLeftKey(1, ACTION_LOAD_LANGUAGE);
			break;

		// oldchoice was captured at entry, so it still holds the language index of the row that
		// was highlighted.
		case ACTION_LOAD_LANGUAGE:
			App.langSelect = oldchoice;
			App.setGameState(3);
			return;

		case ACTION_REDEAL_CARDS:
			App.setGameState(9);
			return;
		case ACTION_CONTINUE:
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
		case ACTION_START_SOUND_ON:
			if(App.soundFlag == 0)
			{
				App.soundFlag = 2;
				menuOptions[1] = App.soundFlag;
			}
			Snd.EnableSound(true);
			Snd.PlayMusic(0, true);
			
			menuCurrent = MNU_MAIN;
			menuSetupData(menuData[menuCurrent]);
			
			UIManager.get().show();
			break;
		case ACTION_START_SOUND_OFF:
			App.soundFlag = 0;
			menuOptions[1] = 0;
			Snd.EnableSound(false);
			
			menuCurrent = MNU_MAIN;
			menuSetupData(menuData[menuCurrent]);
			
			UIManager.get().show();
			break;
		// Breaks instead of returning, so the common tail below runs with an empty menu;
		// playerClient must be a TTPlayerClient for the cast to succeed.
		case ACTION_PLAY_AGAIN:
			
			((TTPlayerClient)App.playerClient).playAgain();			
			App.setGameState(9);
			Snd.PlayMusic(0, true);
			break;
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

		case ACTION_GAME_RULES:
			App.setGameState(9);
			return;
		// In demo mode a single-player classic game starts directly; otherwise the mode is
		// recorded and the game mode screen is shown so the player can choose single or
		// multiplayer.
		case ACTION_SELECT_CLASSIC_GAMEMODE:
			if(Config.demomode){
				Game.gameMode = 1;
				App.setRandomSeed((int) App.timeInMillis());
				App.bMultiplayer = false;
				App.StartCardGame(menuOptions[0], 1);
			}else{
				Game.gameMode = 1;
				menuCurrent = MNU_GAMEMODE;
				menuSetupData(menuData[menuCurrent]);
			}
			break;
		case ACTION_SELECT_TOURNAMENT_GAMEMODE:

		if(Config.demomode){
			Game.gameMode = 2;
			App.setRandomSeed((int) App.timeInMillis());
			App.bMultiplayer = false;
			
			App.StartCardGame(menuOptions[0], 1);
		}else{
		
			Game.gameMode = 2;
			menuCurrent = MNU_GAMEMODE;
			menuSetupData(menuData[menuCurrent]);
		}
		break;
			
		// 99 is the value of ACTION_START_GAME_SINGLE_TOURNAMENT, so this starts a single-player
		// tournament game with a time-based seed.
		case 99:
			Game.gameMode = 2;
			App.setRandomSeed((int) App.timeInMillis());
			App.bMultiplayer = false;			
			App.StartCardGame(menuOptions[0], 1);
			filterAds(menuCurrent, menuCurrent);
			return;
			
		case ACTION_START_GAME_SINGLE_CLASSIC:
			
			Game.gameMode = 1;
			App.setRandomSeed((int) App.timeInMillis());
			App.bMultiplayer = false;
			
			App.StartCardGame(menuOptions[0], 1);
			filterAds(menuCurrent, menuCurrent);
			
			return;
			
		case ACTION_START_GAME_SINGLE:
			
			App.setRandomSeed((int) App.timeInMillis());
			App.bMultiplayer = false;
			
			App.StartCardGame(menuOptions[0], 1);
			filterAds(menuCurrent, menuCurrent);
			
			return;
			
		// Only seeds the random generator and updates the ad banner; the game state does not
		// change here.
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
			
		// Built directly rather than from a script, since IDs 30 and 31 lie beyond the end of
		// menuData; the extra lines depend on Config.buymore_menu and Config.demomode.
		case MNU_HELP_MENUMODES:
			setMenuTitle(40);
			setMenuText(55);
			
			if(Config.buymore_menu && !Config.demomode)setMenuText("\n- " + Config.moregamestr + App.dictionary(42));
			if(Config.demomode)setMenuText("\n- " + Config.moregamestr + App.dictionary(43));
			
			setMenuText(44);
			
			setRightKey(3, MNU_HELP);
			break;
		case MNU_HELP_CONTROLS:
			setMenuTitle(39);
			if(!Config.USE_POINTER){
				setMenuText(50);
			}else{
				setMenuText(51);
				setMenuText(52);
				setMenuText(50);
				
			}

			setRightKey(3, MNU_HELP);
			break;
		case MNU_HELP_TOURNAMENT:
			setMenuTitle(68);
			setMenuText(49);
			setRightKey(3, MNU_HELP);
			break;
		case MNU_HELP_CLASSIC:
			setMenuTitle(67);
			setMenuText(48);
			setRightKey(3, MNU_HELP);
			break;
		default:
			menuSetupData(menuData[menuCurrent]);
			break;
		}

		// Reached only by screens that were built, because the action cases return earlier; ads
		// are shown or hidden for the new screen.
		filterAds(menuPrevious, menuCurrent);
		
		// menuGfx is non-zero only after an MI_LOAD_GFX command. Outside a game, graphics are
		// pruned before loading, and LoadNextGFX is called until it returns false, so loading
		// completes before layout.
		if (menuGfx != 0) {
			if(!bInGame){
				Gfx.ClearRequestedGFX();
				Gfx.ReloadLogos();
			}
			int gfxToLoad = menuGfx;
			
			if(!bInGame){
				Gfx.UnloadSurplusGFX();
			}
			while(Gfx.LoadNextGFX()){
			}
		}
		menuSelect = 0;
		// Restores the last choice for this menu; a value that has not been saved yet is 0.
		if (menuCurrent < REMEMBER_THESE)
			menuSelect = remember[menuCurrent];

		// now all the menuitems have been created
		calcMenuSpacing();

		// An info-box screen skips menuTop and softkey setup; its softkeys come from infoLSK and
		// infoRSK, which menuUpdate passes to App.
		if (infoBox){
			infoBoxStart(infoText, softkeyFwd, softkeyBack, infoIcon);
		}else{

		menuTop = 0;
		while (menuSelect >= menuTop + menuShow)
			menuTop++;
		// The text loop in DrawMenuItems begins at index textTop of vMenuText, so starting at
		// numMenuLines skips the selectable rows stored before the text.
		textTop = numMenuLines;

		if (Config.USE_POINTER)
			App.touchKey = 0;
		App.dbkeys = 0;

		App.SetSoftkeyTags(softkeyFwd, softkeyBack);
		}

	}

	static void checkVolumeSliders() {
	}

	static void drawVolumeSliders(Graphics g) {
	}

	static void initVolumeSliders() {
	}

	public static final int alignTL = 0;
	public static final int alignTC = 1;
	public static final int alignCL = 2;
	public static final int alignCC = 3;
	public static final int alignCR = 10;
	public static final int alignBL = 32;
	public static final int alignBC = 33;
	public static final int alignBR = 40;
	public static final int alignTR = 8;
	
	static final int CAPTION_HIGH = 1;
	static final int CAPTION_MIDSCREEN = 2;
	static final int CAPTION_CONTINUE = 16;
	static final int CAPTION_LOW = 4;
	static final int CAPTION_PANEL = 8;
	
	static boolean keyboardOn;

	private static int flashCounter;

	/**
	 * Per-frame input for the current screen. A pending selection counts down first; otherwise the
	 * order is Android UI keys, touch buttons, pointer taps on rows and arrows, back and fire
	 * keys, and finally up, down, left and right with key repeat.
	 */
	static void menuDefaultHandler() {
		int key_pressed = App.dbkeys;
		int key_held = App.keys;

		// Taps count as key presses and touches as held keys; both are consumed so that they act
		// only once.
		if (Config.USE_POINTER) {
			key_pressed |= App.tapKey;
			App.tapKey = 0;
			key_held |= App.touchKey;
			App.touchKey = 0;
		}

		// selectCount 1 changes screen on the next frame, while 3 leaves two frames in which
		// DrawMenuItems blinks the bar (drawn at 2, hidden at 1) before the change at 0.
		if (selectCount > 0) {
			selectCount--;
			if (selectCount == 0) {
				// Transfer to the new state
				App.dbkeys = 0;// Ignore residual keypress
				if (menuSelect >= 0)
					if (menuCurrent < REMEMBER_THESE)
						remember[menuCurrent] = menuSelect;
				transitionCount = 1;
				menuSetState(selectTarget);
			}

		} else {
			
			processUIKey();
			
			if (Config.USE_TOUCH_BUTTONS) {
				int sound = 0;
				// Touch buttons 1 and 3 go to targetBack and button 0 to targetFwd; a non-zero
				// selectTarget shows that one was hit, so the click sound plays and the frame
				// ends.
				if (App.buttonClicked(3)) {
					selectTarget = targetBack;
					selectCount = 1;
					sound = 5;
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

				if (selectTarget != 0) {
					Snd.PlaySFX(sound);
					return;

				} else if (App.buttonClicked(2)) {
					if (targetFwd > 0) {
						selectCount = 1;
						selectTarget = targetFwd;
						Snd.PlaySFX(3);
					} else {
						if (menuSelect >= 0 && vTarget != null
								&& menuSelect < vTarget.size()) {
							int t = vTarget.elementAt(menuSelect);

							// Addition binds tighter than &, so the mask is 0x90000 and only plain
							// rows, neither options nor text lines, can be chosen as a target.
							if ((t & ITEMFLAG_OPTIONS+ITEMFLAG_TEXTLINE) == 0) {
								selectCount = 3;
								selectTarget = t;
								Snd.PlaySFX(3);
							}
						}
					}
					return;
				}
			}

			menuHilight = -1;
			boolean pushed_down = false;
			boolean pushed_up = false;
			if (Config.USE_POINTER) {

				// Uses the same origin as DrawMenuItems, including the extra line of offset when
				// only one row fits, so the hit boxes line up with what is drawn.
				int offsetYWithScroll = yMenuStart -(menuTop * menuLineSpace) ;
				if(menuShow == 1){
					offsetYWithScroll += menuLineSpace;
				}
				
				for (int i = menuTop; i < menuTop + menuShow && i < numMenuLines; i++) {
					int[] MenuPos = vMenuPos.elementAt(i);
					
					int t = vTarget.elementAt(i);

					if (App.pointHoverOver(0,  offsetYWithScroll + MenuPos[1], MenuPos[2], MenuPos[3] + offsetYWithScroll))
						menuHilight = i;

					int idY = Gfx.image[3].getElementHeight(0);
					int top = offsetYWithScroll + MenuPos[1] - (idY>>1);
					int bottom = offsetYWithScroll + MenuPos[1] + (idY>>1);
					int wid = Gfx.image[3].getElementWidth(0)+(Gfx.image[2].getElementWidth(0)<<1);
					// Option rows are split at canvas_midx: the first tap on either half selects
					// the row, and a later tap lowers the value on the left half or raises it on
					// the right.
					if ((t & ITEMFLAG_OPTIONS) != 0) {
						t &= 255;
						if (App.pointTapped((canvas_midx-(wid>>1)), top,
								canvas_midx , bottom)) {
							if(menuSelect != i){
								menuSelect = i;
								menuXSlide = 0;
							}else{
								setOptionValue(t, -1);
								UpdateOption(t, true);//SAVE
								processMenu(MENU_LEFT, i);
								Snd.PlaySFX(4);
							}
						} else if (App.pointTapped((canvas_midx) , top,
								(canvas_midx + (wid>>1)), bottom)) {
							if(menuSelect != i){
								menuSelect = i;
								menuXSlide = 0;
							}else{
								setOptionValue(t, 1);
								UpdateOption(t, true);//SAVE
								processMenu(MENU_RIGHT, i);
								Snd.PlaySFX(4);
							}

						}
					} else if (App.pointTapped(canvas_midx - (wid>>1), top,
								canvas_midx+ (wid>>1), bottom)) {
							menuSelect = i;
							if (targetFwd > 0) {
								selectTarget = targetFwd;
								selectCount = 3;
								Snd.PlaySFX(3);
							} else if ((t & ITEMFLAG_OPTIONS + ITEMFLAG_TEXTLINE) == 0) {
								selectTarget = t;
								selectCount = 3;
								Snd.PlaySFX(3);
							}
							return;
						}
					}
					
				if (scrollArrowDown[0] != -1 && App.pointTapped(scrollArrowDown[0]-arrowW, scrollArrowDown[1]-arrowH,  scrollArrowDown[0]+arrowW, scrollArrowDown[1]+arrowH)) pushed_down = true;
				if (scrollArrowUp[0] != -1 && App.pointTapped(scrollArrowUp[0]-arrowW, scrollArrowUp[1]-arrowH,  scrollArrowUp[0]+arrowW, scrollArrowUp[1]+arrowH)) pushed_up = true;
				
				if (numTextLines > 0) {

					// While the text area is grabbed, a drag of more than one font height becomes
					// one scroll step, and movedY is cleared so that the next step needs another
					// full drag; lifting the pointer releases the grab.
					if (bScrollbarGrabbed) {
						if (!App.bPtrTouching) {
							bScrollbarGrabbed = false;
						} else if (numTextLines > 0) {
							int h = Gfx.hfont[2].getHeight();

							if (App.movedY > h)
								pushed_up = true;
							else if (App.movedY < -h)
								pushed_down = true;

							if (pushed_up || pushed_down)
								App.movedY = 0;
						}

					} else if (App.pointTapped(0, scrollArrowUp[1], canvas_width,
							scrollArrowDown[1])) {
						bScrollbarGrabbed = true;
					}
				}
			}

			// back key
			if ((App.dbkeys & 0x400) != 0) {
				if (targetBack > 0) {
					selectTarget = targetBack;
					selectCount = 1;
					Snd.PlaySFX(5);
				}
			// fire keys
			} else if (((bYesNoOnly ? 0x200 : 0x20210) & App.dbkeys) != 0 || App.readGameKeyTrigger(8)) {
				if (targetFwd > 0) {
					selectCount = 1;
					selectTarget = targetFwd;
					Snd.PlaySFX(3);
				} else {
					if (menuSelect >= 0 && vTarget != null
							&& menuSelect < vTarget.size()) {
						int t = vTarget.elementAt(menuSelect);

						if ((t & ITEMFLAG_OPTIONS+ITEMFLAG_TEXTLINE) == 0) {
							selectCount = 3;
							selectTarget = t;
							Snd.PlaySFX(3);
						}
					}
				}
				return;
			} else {

				if ((key_pressed & 0x100008) != 0) pushed_down = true;
				if ((key_pressed & 0x4004) != 0) pushed_up = true;

				boolean pushed_auto_down = (key_held & 0x100008) != 0;
				boolean pushed_auto_up = (key_held & 0x4004) != 0;

				if (App.readGameKeyTrigger(6)) pushed_down = true;
				if (App.readGameKeyTrigger(1)) pushed_up = true;

				// Repeat for arrowkeys etc:
				if (pushed_down)
					scrollRepeat = 5;
				else {
					if (pushed_auto_down) {
						scrollRepeat--;
						if (scrollRepeat <= 0) {
							scrollRepeat = INFO_SCROLL_SPEED;
							pushed_down = true;
						}
					}
				}
				if (pushed_up)
					scrollRepeat = 5;
				else {
					if (pushed_auto_up) {
						scrollRepeat--;
						if (scrollRepeat <= 0) {
							scrollRepeat = INFO_SCROLL_SPEED;
							pushed_up = true;
						}
					}
				}

				int menuOption = menuSelect;

				// On a screen with a single row, left and right apply to row 0 whatever menuSelect
				// holds.
				if (numMenuLines == 1)
					menuOption = 0;

				if (vTarget != null && menuOption >= 0
						&& menuOption < vTarget.size()) {
					int t = vTarget.elementAt(menuOption);
					if ((t & ITEMFLAG_OPTIONS) != 0) {

						// Right adds 1 and left subtracts 1, so pressing both in the same frame
						// gives 0 and the option is left unchanged.
						int value = 0;
						if ((key_pressed & 0x40002) != 0 || App.readGameKeyTrigger(5)) {
							value = 1;
							processMenu(MENU_RIGHT, menuOption);
						}
						if ((key_pressed & 0x10001) != 0 || App.readGameKeyTrigger(2)) {
							value--;
							processMenu(MENU_LEFT, menuOption);
						}
						
						
						if (value != 0) {
							setOptionValue(t & 255, value);
							UpdateOption(t & 255, true);
							Snd.PlaySFX(4);
						}
					}
				}

				// Triggers already read this frame are cleared, so they do not fire again in later
				// handlers.
				if (App.readGameKeyTrigger(6) || App.readGameKeyTrigger(1)
						|| App.readGameKeyTrigger(2) || App.readGameKeyTrigger(5)
						|| App.readGameKeyTrigger(8)) {
					App.clearAllKeyTriggers();
				}

				// When the text scrolls, up and down move textTop within 0 to numTextLines -
				// textShow instead of moving the selection.
				if (bTextScrolls) {
					if (pushed_down && textTop < numTextLines - textShow)
						textTop++;
					if (pushed_up && textTop > 0)
						textTop--;
				} else {
					if (numMenuLines > 0) {
						int oldMenuSelect = menuSelect;
						int processDirection = 0;
						if (pushed_down) {
							if (menuSelect < numMenuLines - 1) {
								menuSelect++;
								if (menuSelect > menuTop + menuShow - 1) {
									menuTop = menuSelect - menuShow + 1;
								}
							} else if (bCanWrap) {
								// clicked on the last element
								menuSelect = 0;
								menuTop = 0;
							}
							processDirection = MENU_DOWN;
						}
						if (pushed_up) {
							if (menuSelect > 0) {
								menuSelect--;
								if (menuSelect < menuTop)
									menuTop = menuSelect;
							} else if (bCanWrap) {
								menuSelect = numMenuLines - 1;
								if (menuTop < numMenuLines - menuShow){
									menuTop = numMenuLines - menuShow;
								}
							}
							processDirection = MENU_UP;
						}
						if (menuSelect != oldMenuSelect) {

							Snd.PlaySFX(4);
							processMenu(processDirection, menuSelect);
							
							// On the language screen, moving the highlight switches App.babdialect
							// at once, so that language's text is previewed, and the softkey
							// labels are cleared.
							if(menuCurrent == MNU_LANGUAGE){
								App.babdialect = (byte)vTarget.elementAt(menuSelect);
								
								App.SetSoftkeyTags(0, 0);
								
							}

						}
					}
				}
			}
		}
	}
	
	public static final int MENU_UP = 1;
	public static final int MENU_DOWN = 2;
	public static final int MENU_LEFT = 3;
	public static final int MENU_RIGHT = 4;
	
	// highlights the arrow of the direction the menu was moved in
	public static void processMenu(int direction, int selected){
		switch(direction){
		case MENU_DOWN:
			arrowDCnt = ARROW_HIGHLIGHT_TIME;
			arrowUCnt = 0;
			menuXSlide = 0;
			break;
			
		case MENU_UP:
			arrowUCnt = ARROW_HIGHLIGHT_TIME;
			arrowDCnt = 0;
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
		}
		
		arrowItem = selected;
		
		
	}

	// Android UI buttons pressed on the main menu
	static void processUIKey() {
		// Handled only on the main menu, where any pending code plays the click sound and is then
		// cleared; code 9904 steps the sound option, which wraps within its range of 2, so it
		// toggles.
		if (App.androidKeyPressed != 0) {
			int androidKey = App.androidKeyPressed;
			if (menuCurrent == MNU_MAIN) {
				Snd.PlaySFX(3);
				if (androidKey == 9903) {
					menuSetState(MNU_HELP);
				}
				if (androidKey == 9904) {
					setOptionValue(OPTION_SOUND, 1);
					UpdateOption(OPTION_SOUND, true);
				}
				if (androidKey == 9908) {
					menuSetState(MNU_ABOUT);
				}
				App.androidKeyPressed = 0;
			}
		}
	}

	/**
	 * The left soft key pages forward by MAX_INFO_STRINGS lines while more remain and otherwise
	 * starts the slide-off; the right soft key always starts the slide-off.
	 */
	private static void processYesNoQuestion(){
		
		if(App.checkLeftSoftKey()){
			
			//Scroll through more string?
			if(paragraphTop+MAX_INFO_STRINGS < numParagraphStrings){
				
				paragraphTop+= MAX_INFO_STRINGS;
				
				if(paragraphTop+MAX_INFO_STRINGS >= numParagraphStrings){
					infoLSK = 7;
					infoLSK = 6;
				}
				
			}else{
				infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
				App.clearAllKeyTriggers();
			}
			
		}else if(App.checkRightSoftKey()){
			infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
			
			if(paragraphTop+MAX_INFO_STRINGS >= numParagraphStrings){
				App.clearAllKeyTriggers();
			}
		}
	}

	/**
	 * Called once per frame from menuUpdate, before input is handled.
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
	 * Sliding off halves the remaining gap to canvas_width << 10 each frame. On a 240 wide canvas
	 * the integer position runs 120, 180, 210, 225, 232, 236, 238, 239, so the box goes inactive
	 * on the eighth frame.
	 */
	public static void processInfoBox(){
		int INFO_BOX_INCREMENT = 16;
		if(infoBoxState != INFO_BOX_STATE_INACTIVE){
			if(infoBoxState == INFO_BOX_STATE_SLIDE_OFF){//slide off
				int finalX = canvas_width<<10;
				
				infoBoxX += (finalX - infoBoxX)>>1;
				int posX =(infoBoxX>>10);
				if(posX >= canvas_width-1){
					infoBoxState = INFO_BOX_STATE_INACTIVE;
				}
			}else{
				// While active, infoBoxX halves toward 0 each frame, which slides the box into
				// place.
				infoBoxX = (infoBoxX>>1);
				
				//Now at full size, we can check for infobox scroll controls
				int fullShiftUp = (numParagraphStrings - MAX_INFO_STRINGS) * fontHeightMain;
				
				if(infoBox){
					// Once a script-opened box has scrolled to its end, this frame's info box
					// input is skipped.
					if(infoBoxScroll >= fullShiftUp)return;
				}
				if (infoBoxIsQuestion) {
					processYesNoQuestion();
				}else{
					if(connectionAttempt){
					} else {
					
					// Auto-scroll eases toward its target by half the gap, capped at 16 pixels a
					// frame, and snaps once within 2; a target of 48 from 0 passes 16, 32, 40, 44
					// and 46 before landing on 48.
					if(infoBoxAutoScroll > infoBoxScroll){
						int inc = (infoBoxAutoScroll-infoBoxScroll)>>1;
						if(inc > INFO_BOX_INCREMENT)inc =  INFO_BOX_INCREMENT;
						infoBoxScroll += inc;
						if (infoBoxAutoScroll - infoBoxScroll < 2) {
							infoBoxScroll = infoBoxAutoScroll;
						}
					}else{
						if (fullShiftUp > 0){
					
						if(App.readGameKeyState(6)){
							infoBoxScroll+=INFO_SCROLL_SPEED;
							// Manual scrolling stops one pixel short of fullShiftUp; only paging
							// with fire can set the target to fullShiftUp itself.
							if(infoBoxScroll >= fullShiftUp)infoBoxScroll = fullShiftUp-1;
							paragraphTop = infoBoxScroll / fontHeightMain;
						}else if(App.readGameKeyState(1)){
							infoBoxScroll-=INFO_SCROLL_SPEED;
							if(infoBoxScroll < 0)infoBoxScroll = 0;
							paragraphTop = infoBoxScroll / fontHeightMain;
							infoBoxAutoScroll = infoBoxScroll;
						}
	
	
						}

						boolean leftsoftkey = fireClicked();
						if(Config.USE_POINTER && App.pointTapped(0, 0, App.canvas_width, App.canvas_height))leftsoftkey = true;
						
						// Fire, the left soft key or any tap pages down by one window of lines,
						// clamped to the end; once at the end, it slides the box off and clears
						// the triggers so the same press does not reach the menu.
						if(leftsoftkey){
								if(infoBoxScroll < fullShiftUp) {
									infoBoxAutoScroll = infoBoxScroll + MAX_INFO_STRINGS*fontHeightMain;
									if(infoBoxAutoScroll > fullShiftUp){
										infoBoxAutoScroll = fullShiftUp;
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
	 * Accepts the dismiss input only once the box has fully arrived, that is when infoBoxX is 0.
	 */
	private static void infoBoxControl() {
		if (infoBoxX == 0) {
			boolean leftsoftkey = fireClicked();
			if ((Config.USE_POINTER && App.pointTapped(0, 0, App.canvas_width, App.canvas_height)) || leftsoftkey) {
				infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
			}
		}
	}

	public static boolean fireClicked() {
		return App.readGameKeyTrigger(8) || App.checkLeftSoftKey();
	}
	
	/**
	 * Only records the request; menuSetState opens the box with infoBoxStart after the whole
	 * script has set the softkeys.
	 */
	static void setInfoBox(int question, int icon){
		bShowLogo = true;
		infoBox = true;
		infoText = question;
		infoIcon = icon;
	}
	
	public static final int KEYBOARD_ROWS = 6;
	public static final int KEYBOARD_COLUMNS = 7;
	
	static boolean bSideScroll;
	static boolean bCanWrap;
	static int menuLineSpace;
	static int menuSelectBarH; //maximum height of a menu item - this will be overridden by text height for data items

	/**
	 * Must run before calcMenuSpacing because it sets yTop, yTopLogo and yBottom. For example, a
	 * 12 pixel font and a 40 pixel logo give yWithLogo 58 and yTopLogo 70, and on a 320 canvas
	 * yBottom is 302.
	 */
	static void menu_setSizes() {

		canvas_width = App.canvas_width;
    	canvas_height = App.canvas_height;
    	canvas_midx = canvas_width>>1;
    	canvas_midy = canvas_height>>1;
    	
		textWidth = canvas_width*3/4;

		precalcFE();
		if (Config.USE_TOUCH_BUTTONS) {
		}

		if (Gfx.image[2] != null) {
			// Arrow hit sizes use the largest frame of image 2; the sizes stay as before if that
			// image is not loaded.
			arrowW = (Gfx.image[2].getMaxElementWidth()*4/4);
			arrowH = (Gfx.image[2].getMaxElementHeight()*4)/4;
		}

		fontHgt = Gfx.hfont[2].getHeight();
		textHgt = Gfx.hfont[2].getHeight();
		
		int halfFontHeight = fontHgt>>1;
		yTop = Gfx.size_data[6]+fontHeightMain + Gfx.size_data[7] + halfFontHeight;
		int yWithLogo = 2;
		if(Gfx.image[1]!= null) yWithLogo+=(Gfx.image[1].getHeight()+fontHgt);
		yWithLogo += 4;
		yTopLogo = yWithLogo + halfFontHeight +halfFontHeight;

		yBottom = canvas_height-fontHgt - halfFontHeight;

		menuSelectBarH = Gfx.image[3].getHeight();
		
		bNeedsSizing = false;

	}

	static int yTopLogo;
	static int yTop;
	public static final int LOGO_Y_POS = 4;

	public static void setLeftKey(int index, int target){
		// With both pointer and touch buttons, label indices 7, 4 and 1 become on-screen buttons;
		// any other index stays a soft key.
		if(Config.USE_POINTER==false || Config.USE_TOUCH_BUTTONS == false){
			softkeyFwd = index;
			targetFwd = target;
		} else {
			// Buttons preferred over soft keys
			switch(index){
				case 7:	setYesButton(target);	break;
				case 4:	setContinueButton(target);	break;
				case 1:	setOkButton(target);	break;
				default: 	softkeyFwd = index; targetFwd = target; break;
			}
		}
		
	}

	static void setRightKey(int index, int target) {
		// With touch buttons, index 3 becomes the device back target without a shown button, and 6
		// becomes the No button; neither sets softkeyBack.
		if (Config.USE_POINTER && Config.USE_TOUCH_BUTTONS) {
			switch (index) {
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
		softkeyBack = index;
		targetBack = target;
	}

	/**
	 * The row's target holds ITEMFLAG_OPTIONS with the option index in its low byte, which
	 * handlers recover with & 255; applying a change of 0 normalises the stored value and builds
	 * its label.
	 */
	static void setMenuOption(int strid, int option) {
		menuOptionText[option] = strid;
		setOptionValue(option, 0);
		UpdateOption(option, false);
		vMenuText.addElement(menuOptionString[option]);
		vTarget.addElement(ITEMFLAG_OPTIONS | option);
	}

	/**
	 * Wraps out-of-range values: with a range of 2, 1 + 1 becomes 0 and 0 - 1 becomes 1. A stored
	 * 2 with a change of 0 shows as 1, so a sound flag of 2 copied in by menuInit reads as on.
	 */
	static void setOptionValue(int option, int change) {
		int value = menuOptions[option] + change;
		byte range = option_range[option];
		if (value < 0) {
			value = range - 1;
		}
		if (value >= range) {
			if (value == 2 && range == 2 && change == 0) {
				value = 1;
			} else {
				value = 0;
			}
		}
		menuOptions[option] = value;
		// Each value's label is at a consecutive dictionary ID; base 28 with value 1 reads entry
		// 29.
		String s = App.dictionary(value + menuOptionText[option]);
		menuOptionString[option] = Gfx.hfont[2].getFromString(s.toLowerCase());
	}

	static void setMenuItem(int strid, int target) {
		setMenuItem(App.dictionary(strid), target);
	}

	/**
	 * Text and target are appended together, which keeps vMenuText and vTarget the same length.
	 */
	static void setMenuItem(String text, int target) {
		vMenuText.addElement(Gfx.hfont[2].getFromString(text.toLowerCase()));
		vTarget.addElement(target);
	}

	/**
	 * Adds a left and a right text line; calcMenuSpacing puts the right one on the same row as the
	 * left one.
	 */
	static void setMenuStats(int strid, String value) {
		bTextScreen = true;
		vMenuText.addElement(Gfx.hfont[2].getFromString(App.dictionary(strid).trim().toLowerCase()));
		vTarget.addElement(ITEMFLAG_TEXTLINE | ITEMFLAG_LEFTPAIR);
		vMenuText.addElement(Gfx.hfont[2].getFromString(value.trim().toLowerCase()));
		vTarget.addElement(ITEMFLAG_TEXTLINE | ITEMFLAG_RIGHTPAIR);
		lineCount++;
	}

	static void setMenuText(int strid) {
		setMenuText(App.dictionary(strid));
	}

	/**
	 * textSplitLines appends the wrapped lines and sets lineCount, so exactly one
	 * ITEMFLAG_TEXTLINE target is added per line.
	 */
	static void setMenuText(String text) {
		bTextScreen = true;
		textSplitLines(text, textWidth, vMenuText, 2);
		for (int i = 0; i < lineCount; i++) {
			vTarget.addElement(ITEMFLAG_TEXTLINE);
		}
	}

	static void setMenuTitle(int strid) {
		bShowTitle = true;
		// IDs 21 and 22 show Config.moregamestr instead of a dictionary entry.
		String s = strid != 22 && strid != 21 ? App.dictionary(strid) : Config.moregamestr;
		txt_title = Gfx.hfont[2].getFromString(s.toLowerCase());
	}

	static boolean bInGame;// true while the menus are shown over a game
	/**
	 * New vectors are allocated on every call; the option arrays, remember and the initial sound
	 * option value are set only on the first call.
	 */
	public static void menuInit(int state) {

		vMenuText = new Vector_ByteArray();
		vTarget = new Vector_Int();
		vMenuPos = new Vector_IntArray();
		bInGame = false;
		 bShowLogo = false;
		if (bInitFirstTime) {
			bNeedsSizing = true;
			option_range[1] = 2; 
			if (!BoxALMidlet.bInfSFXOn || BoxALMidlet.bInfBeepsOn) {
				option_range[1] = 2;
			}

			remember = new int[REMEMBER_THESE];

			menuOptions = new int[NUM_OPTIONS];
			menuOptionText = new int[NUM_OPTIONS];
			menuOptionString = new byte[NUM_OPTIONS][];

			menuOptions[OPTION_SOUND]= App.soundFlag;

			bInitFirstTime = false;
		}

		
		int menuID = MNU_MAIN;
		// The requested state selects the first screen; for example, MENUSTATE_INGAME_PAUSE (2)
		// opens MNU_GAMEPAUSE with bInGame set, and MENUSTATE_RETURN_FROM_GAME reloads the menu
		// graphics synchronously first.
		if(state == MENUSTATE_LANGUAGE_SELECT){
			if(BoxALMidlet.bInfBeepsOn == true){
				App._isSoundOn = false;
			}
			menuID = MNU_LANGUAGE;
		} else if (state == MENUSTATE_INGAME_PAUSE) {// From the game
			bInGame = true;
			menuID = MNU_GAMEPAUSE;
		} else if (state == MENUSTATE_GAMEOVER) {// From the game
			bInGame = true;
			menuID = Config.demomode ? MNU_GAMEOVERDEMONULL : MNU_GAMEOVER;
		} else if (state == MENUSTATE_RETURN_FROM_GAME) {
			Gfx.ClearRequestedGFX();
			Gfx.ReloadLogos();
			Gfx.UnloadSurplusGFX();
			BoxALApplication.keep_file_open = true;
			while(Gfx.LoadNextGFX()){}
			if (Config.demomode) {
				menuID = MNU_DEMO_EXIT;
			} else {
				Snd.PlayMusic(0, true);
				menuID = MNU_MAIN;
			}
		} else if (state == MENUSTATE_BT_SEARCHING) {
			menuID = MNU_BT_SEARCHING;
		} else if (state == MENUSTATE_GAMEMODE) {
			menuID = MNU_GAMEMODE;
		} else {
			
			if (bAskSound) {
				App._isSoundOn = false; // Make sure the background music isn't
										// playing...
				menuID = MNU_SOUND_SELECT;
				bAskSound = false;
			} else {
				Snd.PlayMusic(0, true);
				menuID = MNU_MAIN;
			}
		}

		App.dbkeys = 0;
		
		// Make sure this is up to date, in case we change res
		menu_setSizes();

		menuSetState(menuID);
	}

	/**
	 * Draws from back to front: background, logo centred at y 6, the blinking demo label (shown
	 * while bit 4 of frameCount is clear), the title, the rows, and last the info box.
	 */
	public static void menuDraw(Graphics g) {
		frameCycle++;
		Gfx.DrawBackGround(g);
		if (bShowLogo) {
			int logoX = App.canvas_width - Gfx.image[1].getElementWidth(0) >> 1;
			Gfx.image[1].draw(g, logoX, 6, 0);
		}
		if (Config.demomode && menuCurrent == MNU_MAIN && (App.frameCount & 4) == 0) {
			Gfx.hfont[2].drawString(g, App.dictionary(14).toLowerCase(), App.canvas_width - Gfx.size_data[5],
					Gfx.size_data[6], 8, false);
		}
		if (bShowTitle) {
			drawHeaderLine(g);
			fontPrint(g, txt_title, Gfx.size_data[5], Gfx.size_data[6], 0, 2);
		}
		int thisMenu = menuCurrent;
		try {
			DrawMenuItems(g);
		} catch (Throwable e) {
			// drawing errors are ignored
		}
		multitapFrame++;
		if (infoBoxState != INFO_BOX_STATE_INACTIVE) {
			infoBoxDraw(g);
		}
	}

	/**
	 * Rows are placed from yMenuStart minus the scrolled-off rows, and text is vertically centred
	 * within the select bar; every 57 frames the scroll arrows use frames 4 and 5 for the 6 frames
	 * where rem > 50, and frames 6 and 7 otherwise.
	 */
	public static void DrawMenuItems(Graphics g) {

		int top = yMenuStart - (menuTop * menuLineSpace);
		int num = vMenuText.size();
		int textOffsetY = (Gfx.image[3].getHeight() - (Gfx.hfont[2].getHeight())) / 2+Gfx.size_data[2];

		int rem = (App.frameCount%57);
		int fr = rem > 50?0:2;
		
		BoxImage bi = Gfx.image[2];
		if (menuShow == 1)
			top += menuLineSpace;
		
		scrollArrowUp[0] = -1;scrollArrowUp[1] = -1;
		scrollArrowDown[0] = -1;scrollArrowDown[1] = -1;
		int i = menuTop;
		int iY = 0;
		while (i < menuTop+menuShow && i < numMenuLines) {
			byte[] menuText = vMenuText.elementAt(i);
			int MenuPos[] = vMenuPos.elementAt(i);
			int target = vTarget.elementAt(i);
			
			boolean isOption = false;
			if ((target & ITEMFLAG_OPTIONS) != 0){
				isOption = true;
				menuText = menuOptionString[target & 255];
			}
			
			// A row counts as selected when it is either the keyboard selection or the pointer
			// hover row.
			boolean isSelected = !(i!=menuSelect && i!=menuHilight);
			
			iY = top + MenuPos[1];
			
			int mid = canvas_width>>1;
			
			if(isSelected){
					// While a selection is pending, the bar is hidden on odd selectCount values,
					// which gives the confirm blink.
					if(selectCount%2 == 0) Gfx.image[3].draw(g, mid, iY , 3);
			} else {
				Gfx.image[4].draw(g, mid, iY , 3);
			}
			
			if (isOption) {
				// left and right arrows either side of the select bar
				Gfx.image[2].draw(g, mid-(Gfx.image[3].getWidth()>>1)+(bi.getElementWidth(0)>>1),iY+(bi.getElementHeight(0)>>1),((arrowLCnt != 0 && arrowItem == i)?0:2), 3);
				Gfx.image[2].draw(g, mid+(Gfx.image[3].getWidth()>>1)+(bi.getElementWidth(0)>>1),iY+(bi.getElementHeight(0)>>1),((arrowRCnt != 0 && arrowItem == i)?1:3), 3);
			}

			Gfx.hfont[2].drawTextLine(g, menuText, 0 + mid, iY + textOffsetY,3, null, 0, 0);
			
			//for scrollbar
			if (numMenuLines > menuShow) {
				if (i == menuTop) {
					
					scrollArrowUp[0] = canvas_midx;
					scrollArrowUp[1] = iY-(Gfx.image[3].getHeight()*1);

					bi.draw(g, scrollArrowUp[0], scrollArrowUp[1], fr+4, 0);
					
				}
			}
			
			i++;
		}

		// Scrollbar
		if (numMenuLines > menuShow) {
			scrollArrowDown[0] = canvas_midx;
			scrollArrowDown[1] = iY+(Gfx.image[3].getHeight()*1);
			bi.draw(g, scrollArrowDown[0], scrollArrowDown[1], fr+5, 0);
		}
		// Text
		top = yTextStart - (textTop * textHgt);
		int leftAdj = bTextScrolls?-((canvas_width)>>4):0;
		
		int arrowGap = bi.getHeight();
		g.setColor(20, 20, 20);
		for (i = 0, iY=textTop ; i < textShow && iY < num; iY++) {

			// On the first visible text line, a dark band sized for textShow lines is filled, and
			// the arrows are placed at its right edge; these positions replace any set for menu
			// rows.
			if (iY == textTop) {
				int yscroll_top = vMenuPos.elementAt(iY)[1] + top -2;

				int yscroll_size = (Gfx.hfont[2].getHeight()) * textShow + 2 + 2;

				g.fillRect(0, yscroll_top, canvas_width, yscroll_size);

				scrollArrowUp[0] = canvas_width-bi.getWidth()-(2);
				scrollArrowUp[1] = yscroll_top+(arrowGap>>1);
				bi.draw(g, scrollArrowUp[0], scrollArrowUp[1], fr+4, 0);
				
				scrollArrowDown[0] = canvas_width-bi.getWidth()-(2);
				scrollArrowDown[1] = yscroll_top + yscroll_size - (arrowGap>>1) - 2;
				bi.draw(g, scrollArrowDown[0], scrollArrowDown[1], fr+5, 0);
			}
			byte[] menuText = vMenuText.elementAt(iY);
			int MenuPos[] = vMenuPos.elementAt(iY);
			int target = vTarget.elementAt(iY);
			Gfx.hfont[2].drawTextLine(g, menuText, MenuPos[0]+leftAdj, MenuPos[1] + top,
					0, null, 0, 0);
			// a left pair shares its line with the right pair that follows
			if ((target & ITEMFLAG_LEFTPAIR) == 0) {
				i++;
			}
		}
	}

	/**
	 * Rebuilds vMenuPos as [left x, top y, right x, bottom y] for each entry, relative to the
	 * start of the menu or text block, and decides how many rows fit and whether the menu or the
	 * text scrolls.
	 */
	static void calcMenuSpacing() {

		numMenuLines = 0;
		numTextLines = 0;

		int menuY = 0;
		int textY = 0;

		
		short paddingSize = Gfx.size_data[4];
		menuLineSpace = menuSelectBarH + paddingSize;

		int yStart;
		if (bShowLogo) {
			yStart = yTopLogo + menuLineSpace * 0;
		} else {
			
			yStart = canvas_midy - menuLineSpace * 1;
			
		}


		int yHeight = yBottom - yStart;

		menuYtop = yStart;
		int i = 0;
		int tgt = 0;
		int num = vMenuText.size();
		int lastTgt = 0;
		
		int lineH = paddingSize + menuSelectBarH;

		vMenuPos.removeAllElements();
		for (i = 0; i < num; i++) {

			byte[] menuText = vMenuText.elementAt(i);
			tgt = vTarget.elementAt(i);
			int h = menuSelectBarH;
			int x;

			int pad = paddingSize;
			// Text lines use the text height with no padding, and selectable rows use the bar
			// height plus padding, so the two kinds advance separate Y counters.
			if ((tgt & ITEMFLAG_TEXTLINE) != 0) {
				h = textHgt;
				pad = 0;
				numTextLines++;
			} else {
				numMenuLines++;
			}

			
			int textWidth = Gfx.hfont[2].getWidth(menuText);

			if ((tgt & ITEMFLAG_LEFTPAIR) != 0) {
				x = canvas_width >> 3;
			} else if ((tgt & ITEMFLAG_RIGHTPAIR) != 0) {
				// A right pair after a left pair moves back up one line and is not counted again,
				// so the pair occupies one row.
				if ((lastTgt & ITEMFLAG_LEFTPAIR) != 0) {
					textY -= h;
					numTextLines--;
				}
				x = canvas_width - (canvas_width >> 4) - textWidth;
			} else {
				x = canvas_midx - (textWidth >> 1);
			}

			int MenuPos[] = new int[4];
			MenuPos[0] = x;
			MenuPos[2] = x + textWidth;

			if ((tgt & ITEMFLAG_TEXTLINE) != 0) {
				MenuPos[1] = textY;
				MenuPos[3] = textY + h;
				textY += h;
			} else {
				MenuPos[1] = menuY;
				MenuPos[3] = menuY + h;
				menuY += pad + h;
			}
			
			vMenuPos.addElement(MenuPos);

			lastTgt = tgt;
		}

		bMenuScrolls = false;
		bTextScrolls = false;

		if (numTextLines != 0) {

			if (numMenuLines > 0) {
				yMenuStart = yStart;
				int menuEnd = yStart + (numMenuLines + 1) * lineH;
			}

			int yInfoStart;
			if (bShowLogo)
				yInfoStart = yTopLogo;
			else
				yInfoStart = yTop;

			// Text rows that fit between the top and yBottom; for example, 232 pixels at 12 per
			// line gives 19, and any more makes the text scroll.
			int t = (yBottom - yInfoStart) / textHgt;
			if (numTextLines > t) {
				bTextScrolls = true;
				textShow = t;
			} else {
				textShow = numTextLines;
			}

			yTextLen = textShow * textHgt;

			if (numMenuLines > 0) {
				yTextStart = yInfoStart;
			} else {
				yTextStart = (bShowLogo ? yTopLogo : yTop);
			}
		}
		
		if (numTextLines == 0) {
			if (numMenuLines > 0) {
				// Select the maximum number of lines to show
				int t = (yHeight + paddingSize) / lineH;
				if (t > 3)
					t = 3;
				if (numMenuLines > t) {
					bMenuScrolls = true;
					menuShow = t;
				} else {
					menuShow = numMenuLines;
				}

				yMenuLen = (menuShow * menuSelectBarH) + (menuShow - 1) * (paddingSize);
				yMenuStart = yStart;
			}
		}

		menuYbottom = numTextLines == 0 ? yMenuStart + yMenuLen : yTextStart + yTextLen;

		// Work out scrollbar
		if (bTextScrolls) {
			scrollTop = yTextStart;
			scrollLen = yTextLen;
			// The thumb length is in proportion to the visible share; for example, a 228 pixel
			// track showing 19 of 38 lines gives 114.
			scrollSize = (scrollLen * textShow) / numTextLines;
		} else if (bMenuScrolls) {
			scrollTop = yMenuStart;
			scrollLen = yMenuLen;
			scrollSize = (scrollLen * menuShow) / numMenuLines;
		}

		bScrollbarGrabbed = false;

	}

	static boolean bScrollbarGrabbed;

	/**
	 * A tap inside the arrow box sets tapKey and a touch sets touchKey; menuDefaultHandler then
	 * merges these into its pressed and held keys.
	 */
	static void checkTouchArrow(int x, int y, int key) {
		if (App.pointTapped(x - arrowW, y - arrowH, arrowW + x, arrowH + y)) {
			App.tapKey = key;
		}
		if (App.pointTouched(x - arrowW, y - arrowH, arrowW + x, arrowH + y)) {
			App.touchKey = key;
		}
	}

	public static void clearMultitap(char[] keyList){
	}
	
	static boolean bYesNoOnly;
	
    /**
     * Per-frame entry point: process() runs first, transitionCount counts 1 to 7 after a
     * transition and then rests at 0, and on the main menu the key masks 0x400 and 0x800 are taken
     * before the default handler.
     */
    static void menuUpdate(){
    
    	if(!bInGame)animUpdate(); 
    	Menus.process();

    	if(transitionCount != 0){
    		transitionCount ++;
    		
    		if(transitionCount == 8){
    			transitionCount = 0;
    		}
    	}
    	
    	
    	//Handle exit for main menu
    	if (menuCurrent == MNU_MAIN) {
    		if( (App.dbkeys & 0x400) > 0){
    			 menuSetState(ACTION_EXIT_GAME);
    			 return;
    		 } else if( (App.dbkeys & 0x800) > 0){
    			 UIManager.get().doRolloutSettings();
    			 return;
    		 }
    	 }
    	
    	int thisMenu = menuCurrent;
    
    	menuDefaultHandler();

		// In these game states the softkey labels are re-sent every frame, from the info box while
		// it is active and otherwise from the screen.
		if(App.game_state == 4 || App.game_state == 10
		|| App.game_state == 2 || App.game_state == 12){
			if(infoBoxState == Menus.INFO_BOX_STATE_ACTIVE){
				App.SetSoftkeyTags(Menus.infoLSK, Menus.infoRSK);
			}else{
				App.SetSoftkeyTags(Menus.softkeyFwd, Menus.softkeyBack);
			}
		}

    }
    
    /**
     * Reads the opcodes until MI_END, so every script must end with it. Parameters are read before
     * the skip flag is checked, so a skipped command still consumes its bytes; a and b keep their
     * old values when an opcode takes fewer parameters.
     */
    static void menuSetupData(byte data[]){
    	boolean nextCommand=false;
    	byte a = 0,b = 0;
    	byte nextByte;
    	
    	int i = 0;
    	do{
    		nextByte = data[i++];
    		
    		// commands above MI_PARAM1 take one parameter, those above MI_PARAM2 a second one
    		if(nextByte > MI_PARAM1){
    			a = data[i++];
    		}
    		if(nextByte > MI_PARAM2){
    			b = data[i++];
    		}
    		
    		// For example, MI_IF_NOT with FLAG_SIMPLESOUND sets the skip flag, so the MI_OPTION
    		// that follows reads 25 and 1 and then does nothing.
    		if(nextCommand){
    			nextCommand = false;
    			
    		}
    		else{
    		
    		switch(nextByte){
				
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
				} else {
					setMenuText("" + Config.jad_version + "\n\n");
				}
				break;
			
			case MI_LOAD_GFX:
				menuGfx = a;
				break;
			
			case MI_TITLE:
				setMenuTitle(a);
				break;
				
			case MI_TEXT:
				setMenuText(a);
				break;
				
			case MI_IF_SET:
			{
				nextCommand = !testFlag(a);
				break;
			}
			case MI_IF_NOT:
			{
				nextCommand = testFlag(a);
				break;
			}
			
			case MI_LEFTKEY:
				setLeftKey(a,b);
				break;
			
			case MI_RIGHTKEY:
				
				setRightKey(a,b);
				break;
			
			case MI_INFOBOX:
				setInfoBox(a, b);
				break;
				
			case MI_SELECT:
				setMenuItem(a,b);
				break;
			
			case MI_OPTION:
				setMenuOption(a,b);
				break;
			
			// MI_BUYMORE and MI_DEMO ignore their first byte and use the second as the target,
			// with Config.moregamestr as the text.
			case MI_BUYMORE:
				if (!Config.demomode && Config.buymore_menu) {
					setMenuItem(Config.moregamestr, b);
				}
	            break;
			case MI_DEMO:
				if (Config.demomode && Config.demomode_url) {
					setMenuItem(Config.moregamestr, b);
				}
				break;
			default:
				break;
			}
    		}
    		
    		
    	}while(nextByte != MI_END);
    }
	
	public static final int COLOUR_LOADING_BAR 			= 0x707070;
	public static final int COLOUR_LOADING_BAR_OUTER 	= 0x707070; 
	public static final int COLOUR_SCROLL_BAR 			= 0x707070;
	public static final int COLOUR_HEADER_LINE 			= 0x707070;
	public static final int COLOUR_CURSOR_INNER 		= 0xF30B7E;
	public static final int COLOUR_CURSOR_OUTER 		= 0xF882BD;

    static boolean scaledMarbles = false;

	/**
	 * Each helper always records its flag, but sets the target and shows a button only with touch
	 * buttons; button 0 is yes or continue, 1 is no, 2 is ok and 3 is back, matching
	 * menuDefaultHandler.
	 */
	static void setNoButton(int targetBack){
		butNo = true;
		if(Config.USE_TOUCH_BUTTONS){
			Menus.targetBack = targetBack;
			App.showButton(1);	
		}
	}

	static void setYesButton(int targetFwd) {
		butYes = true;
		if (Config.USE_TOUCH_BUTTONS) {
			Menus.targetFwd = targetFwd;
			App.showButton(0);
		}
	}

	static void setOkButton(int targetFwd) {
		butOk = true;
		if (Config.USE_TOUCH_BUTTONS) {
			Menus.targetFwd = targetFwd;
			App.showButton(2);
		}
	}

	static void setContinueButton(int targetFwd) {
		butContinue = true;
		if (Config.USE_TOUCH_BUTTONS) {
			Menus.targetFwd = targetFwd;
			App.showButton(0);
		}
	}

	static void setBackButton(int targetBack) {
		butBack = true;
		if (Config.USE_TOUCH_BUTTONS) {
			Menus.targetBack = targetBack;
			App.showButton(3);
		}
	}

	/**
	 * Sets the back target without showing a button, so it is reached through the device back key
	 * mask 0x400 or touch button 3.
	 */
	static void setBackButtonAndroid(int targetBack) {
		butBack = true;
		Menus.targetBack = targetBack;
	}
	
	/**
	 * FLAG_BT_CONNECTED is false and FLAG_BT_HOST gives the same answer. FLAG_SINGLEPLAYER is true
	 * only when the "/TTPACK" resource opens, and FLAG_SIMPLESOUND, FLAG_MENUEXIT and
	 * FLAG_SINGLE_DEMO are true. The two remaining flags copy Config, and unknown IDs give false.
	 */
	private static final boolean testFlag(int type) {
		boolean bRet = true;

		switch (type) {
		case FLAG_BT_CONNECTED:
			bRet = false;
			break;
		case FLAG_BT_HOST:
			bRet = testFlag(FLAG_BT_CONNECTED);
			break;
		case FLAG_SINGLEPLAYER:
			if (BoxALApplication.getResourceAsStream("/TTPACK") == null)
				bRet = false;
			break;
		case FLAG_SIMPLESOUND:
			if (BoxALMidlet.bInfSFXOn && BoxALMidlet.bInfBeepsOn)
				;
			break;
		case FLAG_EXITURL:
			bRet = Config.hasexiturl;
			break;
		case FLAG_MENUEXIT:
		case FLAG_SINGLE_DEMO:
			break;
		case FLAG_TOUCHBUTTONS:
			bRet = Config.USE_TOUCH_BUTTONS;
			break;

		default:
			bRet = false;
			break;
		}
		return bRet;

	}

	static int textEntryIdx;
	static int scrollRepeat;

	/**
	 * Trims the slice, converts it with the font chosen by textSplitLines and counts it in
	 * lineCount, all through static state that textSplitLines sets.
	 */
	private static void textAddLine(String text, int start, int end) {
		String line = BoxFont.substring(text, start, end);
		splitVector.addElement(Gfx.hfont[splitFont].getFromString(line.trim()));
		lineCount++;
	}

	public static int textGetStringWidth(int font, String text, int start, int end) {
		return Gfx.hfont[font].stringWidth(BoxFont.substring(text, start, end));
	}

	// splits text into lines no wider than width, breaking at spaces, control characters and '|'
	public static void textSplitLines(String text, int width, Vector_ByteArray splitVector, int splitFont) {
		Menus.splitVector = splitVector;
		Menus.splitFont = splitFont;
		lineCount = 0;
		boolean newLine = false;
		int pos = 0;
		int lastBreak = 0;
		int lineStart = 0;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c <= ' ' || c == '|') {
				if (c >= ' ' && c != '|') {
					if (pos == lineStart) {
						pos++;
						lastBreak = pos;
						lineStart = pos;
						continue;
					}
				} else {
					newLine = true;
				}
				int lineWidth = textGetStringWidth(splitFont, text, lineStart, pos);
				while (lineWidth > width) {
					if (lineStart == lastBreak) {
						lastBreak = pos;
					}
					textAddLine(text, lineStart, lastBreak);
					if (text.charAt(lastBreak) == ' ') {
						lastBreak++;
						lineStart = lastBreak;
					} else {
						lineStart = lastBreak;
					}
					if (pos > lineStart) {
						lineWidth = textGetStringWidth(splitFont, text, lineStart, pos);
					} else {
						lineWidth = 0;
					}
					if (lineWidth == 0) {
						newLine = false;
						lastBreak = pos;
						continue;
					}
					lastBreak = pos;
				}
				if (newLine) {
					textAddLine(text, lineStart, pos);
					lastBreak = pos + 1;
					lineStart = pos + 1;
					newLine = false;
				} else {
					lastBreak = pos;
				}
			}
			pos++;
		}
		// The tail is wrapped once more: for "the cat sat", where only "the cat" fits, the break
		// at index 7 gives "the cat" and then "sat".
		if (pos > lineStart) {
			if (textGetStringWidth(splitFont, text, lineStart, pos) > width && lineStart < lastBreak) {
				textAddLine(text, lineStart, lastBreak);
				lineStart = lastBreak + 1;
			}
			if (lineStart < pos) {
				textAddLine(text, lineStart, pos);
			}
		}
	}

	/**
	 * Any open info box starts sliding off; otherwise infoBoxX is set to the off-screen position,
	 * so the next box slides in from there.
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
	 * The banner is shown only on the main or game mode menu outside a game, and is otherwise
	 * hidden if visible; nothing happens without a midlet instance.
	 */
	static void filterAds(int previous, int current) {
		
		if(BoxALMidlet.iBoxALMidlet != null){
			if(!bInGame && !Game.game_running && (current == MNU_MAIN || current == MNU_GAMEMODE)){
				BoxALMidlet.iBoxALMidlet.showAdBanner(1);
			}else if(BoxALMidlet.iBoxALMidlet.isAdVisible()){
				BoxALMidlet.iBoxALMidlet.hideAdBanner();
			}
		}
		
	}

	public static void infoBoxStart(int textID, int LSK, int RSK, int icon){
		infoBoxStart(App.dictionary(textID), LSK, RSK, icon);
	}
	/**
	 * Text is split to infoBoxW. When it needs more lines than fit, the left soft key becomes
	 * label 4 and the right is cleared, so paging replaces the caller's softkeys.
	 */
	private static void infoBoxStart(String text, int LSK, int RSK, int icon){
		Menus.splitText(text, infoBoxW, 2);
		infoBoxState = INFO_BOX_STATE_ACTIVE;
		paragraphTop = 0;
		infoBoxScroll = 0;
		infoBoxAutoScroll = 0;
		infoBoxIsQuestion = false;
		infoBoxIcon = icon;

		if (numParagraphStrings > MAX_INFO_STRINGS) {
			// Need to scroll through the text
			infoLSK = 4;
			infoRSK = -1;
		} else {
			infoLSK = LSK;
			infoRSK = RSK;
		}

		App.clearAllKeyTriggers();

	}

	/**
	 * Sets the question flag after infoBoxStart, because that call clears it; processInfoBox then
	 * passes input to processYesNoQuestion.
	 */
	static void yesNoQuestion(int infoBoxString, int unused) {
		Menus.infoBoxString = infoBoxString;
		infoBoxStart(infoBoxString, 7, 6, 2);
		infoBoxIsQuestion = true;
	}
	
	static void InitStatscreen() {
	}
	
}
