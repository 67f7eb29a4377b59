/*
 * Runs the front-end menus. Each screen is a byte script in menuData; menuSetupData turns it into
 * the parallel vMenuText and vTarget lists, calcMenuSpacing lays those rows out into vMenuPos,
 * DrawMenuItems paints them, and menuDefaultHandler turns key and pointer input into a pending
 * target. menuSetState switches screens: it clears all per-screen state, then either builds the
 * new screen or, for an ACTION_ id, performs the action and returns early. A chosen target is not
 * entered at once; selectCount counts frames down in menuDefaultHandler before menuSetState runs,
 * and remember restores the highlighted row when a menu is shown again. A modal info box (text
 * wrapped by splitText and slid in and out through the fixed-point infoBoxX) overlays the menu and
 * is advanced by processInfoBox on each menuUpdate. All state is static and shared, so menuInit
 * must create the vectors, and menu_setSizes must compute the sizes, before any screen is laid
 * out.
 */
package c2ma.android.toptrumps007.installer.Ads;

import c2ma.android.UIManager;

import javax.microedition.lcdui.Graphics;

// ================================================================================================
public class Menus implements Ilanguage
{

private static final int	SPR_BUBBLE_TOP				= 0,
							SPR_BUBBLE_TOP_RIGHT		= 1,
							SPR_BUBBLE_CENTRE			= 2,
							SPR_BUBBLE_CENTRE_RIGHT		= 3,
							SPR_BUBBLE_BOTTOM			= 4,
							SPR_BUBBLE_BOTTOM_RIGHT		= 5,
							SPR_BALLOON_BUTTON			= 6;

private static final int	SPR_WARNING_INFO			= 0,
							SPR_WARNING_ERROR			= 1,
							SPR_WARNING_QUESTION		= 2;

// menu ids for menuCurrent:
static final byte			MNU_NONE					= 0,
							MNU_MAIN					= 1,
							MNU_GAMEPAUSE				= 2,
							MNU_OPTIONS					= 3,
							MNU_GAME_OPTIONS			= 4,
							MNU_HELP					= 5,
							MNU_ABOUT					= 6,
							MNU_BT_SEARCHING			= 7,
							MNU_GAMEMODE				= 8,
							MNU_GAMEOVER				= 9,
							MNU_GAMEOVERDEMONULL		= 10,
							MNU_STATISTICS				= 11,
							MNU_HELP_1					= 12,
							MNU_CONFIRM_GAMEOVER_QUIT	= 13,
							MNU_RESET_GAME				= 14,
							MNU_HELP_0					= 15,
							MNU_HELP_CLASSIC			= 17,
							MNU_HELP_TOURNAMENT			= 18,
							MNU_HELP4					= 19,
							MNU_CONFIRM_EXIT			= 20,
							MNU_SOUND_SELECT			= 21,
							MNU_BUY_FULL				= 22,
							MNU_DEMO_EXIT				= 23,
							MNU_BUY_MORE				= 24,
							MNU_CONFIRM_QUIT			= 25,
							MNU_HELP_CONTROLS			= 30,
							MNU_HELP_MENUMODES			= 31,
							MNU_LANGUAGE				= 40,
							MNU_GAME_RESULT				= 48,
							MNU_GAME_RULES				= 49,
							MNU_OPT_TEXT				= -2;

/** menu targets which perform an action instead of opening a menu */
static final byte			ACTION_LOAD_LANGUAGE				= 50,
							ACTION_START_GAME_SINGLE_CLASSIC	= 98,
							ACTION_START_GAME_SINGLE_TOURNAMENT	= 99,
							ACTION_START_GAME_SINGLE			= 100,
							ACTION_START_GAME_MULTIPLAYER_SERVER= 101,
							ACTION_START_GAME_MULTIPLAYER_CLIENT= 102,
							ACTION_PLAY_AGAIN					= 56,
							ACTION_EXIT_GAME					= 57,
							ACTION_LAUNCH_URL					= 58,
							ACTION_CONTINUE						= 60,
							ACTION_REDEAL_CARDS					= 61,
							ACTION_UNDO_MOVE					= 62,
							ACTION_QUIT_MENU					= 63,
							ACTION_SAVE_QUIT					= 64,
							ACTION_START_SOUND_ON				= 65,
							ACTION_START_SOUND_OFF				= 66,
							ACTION_UNLOCK_ALL					= 67,
							ACTION_REWIND_CHEAT					= 68,
							ACTION_GAME_RULES					= 69,
							ACTION_RESTART_QUICKPLAY			= 70,
							ACTION_CANCEL_SAVE_QUICKPLAY		= 71,
							ACTION_RESTART_CALENDAR				= 72,
							ACTION_CANCEL_SAVE_CALENDAR			= 73,
							ACTION_SELECT_CLASSIC_GAMEMODE		= 74,
							ACTION_SELECT_TOURNAMENT_GAMEMODE	= 75;

/** flags OR-ed into the targets of menu items */
static final int			ITEMFLAG_TEXTLINE					= 0x00010000,
							ITEMFLAG_LEFTPAIR					= 0x00020000,
							ITEMFLAG_RIGHTPAIR					= 0x00040000,
							ITEMFLAG_OPTIONS					= 0x00080000;

/**
 * transitionCount starts at 1 when a target is entered; menuUpdate steps it once per frame and
 * drops it to 0 on reaching this value, so a transition spans seven more frames.
 */
static final int			SELECT_STEPS					= 8;
static final int			TICK_BOX_Y						= 10,
							VOL_MUSIC_Y						= TICK_BOX_Y - 30,
							VOL_SOUND_Y						= TICK_BOX_Y - 30,
							VOL_SLIDER_X					= -10,
							VOL_SLIDER_Y					= 59,
							VOL_SLIDER_RANGE				= 156;

static final int			MENUGFX_CALENDAR					= 1,
							MENUGFX_QUICKPLAY					= 4,
							MENUGFX_CHAT						= 5;

static final int			MENUSTATE_STANDARD					= 0,
							MENUSTATE_LOADING					= 1,
							MENUSTATE_INGAME_PAUSE				= 2,
							MENUSTATE_RETURN_FROM_GAME			= 3,
							MENUSTATE_LANGUAGE_SELECT			= 4,
							MENUSTATE_BT_SEARCHING				= 5,
							MENUSTATE_GAMEOVER					= 6,
							MENUSTATE_GAMEMODE					= 7;

static final int			MENUSTATE_NORMAL					= 0,
							MENUSTATE_INITIALISE				= 1,
							MENUSTATE_APPEAR					= 2,
							MENUSTATE_DISAPPEAR					= 3;

static final int			CAPTION_HIGH						= 1,
							CAPTION_MIDSCREEN					= 2,
							CAPTION_LOW							= 4,
							CAPTION_PANEL						= 8,
							CAPTION_CONTINUE					= 16;

/**
 * Sizes menuOptions, menuOptionText and menuOptionString, which are all indexed by the OPTION_ ids
 * below.
 */
static final int			NUM_OPTIONS							= 2;
static final byte			OPTION_START_GAME			 		= 0,
							OPTION_SOUND						= 1;

/**
 * Because menuSetupData reads parameters by comparing against MI_PARAM1 (6) and MI_PARAM2 (14), a
 * token's numeric value sets its width. MI_LOGO takes no byte, MI_TITLE (9) takes one, and
 * MI_SELECT (21) takes two, so "MI_SELECT, 67, target" uses three bytes. Renumbering a token
 * changes how every script containing it is parsed.
 */
static final byte			MI_LOGO								= 1,
							MI_END								= 2,
							MI_SIDESCROLL						= 3,
							MI_YES_NO							= 4,
							MI_ABOUT_TEXT						= 5,
							MI_PARAM1							= 6,
							MI_LOAD_GFX							= 7,
							MI_TITLE							= 9,
							MI_TEXT								= 10,
							MI_LAYOUT							= 11,
							MI_IF_SET							= 12,
							MI_IF_NOT							= 13,
							MI_PARAM2							= 14,
							MI_LEFTKEY							= 15,
							MI_RIGHTKEY							= 16,
							MI_INFOBOX							= 20,
							MI_SELECT							= 21,
							MI_OPTION							= 22,
							MI_QA_TEST							= 24,
							MI_BUYMORE							= 25,
							MI_DEMO								= 26;

// flags checked by MI_IF_SET / MI_IF_NOT
static final byte			FLAG_BT_CONNECTED					= 1,
							FLAG_BT_HOST						= 2,
							FLAG_SINGLEPLAYER					= 3,
							FLAG_SIMPLESOUND					= 4,
							FLAG_EXITURL						= 5,
							FLAG_MENUEXIT						= 6,
							FLAG_TOUCHBUTTONS					= 7,
							FLAG_SINGLE_DEMO					= 8;

static final byte			POS_BOTTOMLEFT						= -1,
							POS_BOTTOMRIGHT						= 101;

static final byte	INVISIBLE_BACK					= (byte)-88;

public static final char	NO_CHAR					= '\0';

static final byte			SAVEFLAG_QUICKPLAY						= 1,
							TUTORIAL_FLAG_VOYAGE					= 1;

public static final int		GAME_DIFC_EASY			= 0,
							GAME_DIFC_NOVICE		= 1,
							GAME_DIFC_TRICKY		= 2,
							GAME_DIFC_HARD			= 3,
							GAME_DIFC_NUM			= 4;

public static final int		BG_COL					= 14741704;
public static final int		COLOUR_CURSOR_INNER		= 15928190,
							COLOUR_CURSOR_OUTER		= 16286397,
							COLOUR_HEADER_LINE		= 7368816,
							COLOUR_LOADING_BAR		= 7368816,
							COLOUR_LOADING_BAR_OUTER= 7368816,
							COLOUR_SCROLL_BAR		= 7368816;

public static final int		SCORE_FIRST_ATTEMPT		= 1000,
							SCORE_TIME				= 1000;

public static final int		MAX_FIREWORK_GRAVITY	= 16384,
							FIREWORK_GRAVITY		= 341,
							MAX_STAR_FRAME			= 8192;

static int	VOL_MUSIC_X				= 500,
			VOL_SOUND_X				= 500,
			TICK_BOX_X				= 500;

/**
 * Number of values each option cycles through, indexed by OPTION_ id; setOptionValue wraps
 * menuOptions into 0..range-1. menuInit sets the sound entry to 2 on first use.
 */
private static byte	option_range[]			= {12, 3};

/**
 * bInGame makes menuSetState redirect MNU_MAIN to MNU_GAMEPAUSE and MNU_OPTIONS to
 * MNU_GAME_OPTIONS, and keeps loaded graphics. bInitFirstTime guards the one-time array allocation
 * in menuInit, and bAskSound lets the sound prompt appear only once.
 */
static boolean	bInGame,
		bInitFirstTime		= true,
		bAskSound			= true;

// general menu stuff:
static int		textShow, textTop, numTextLines, textHgt, yTextStart, yTextLen,
	yTop,
	yBottom, yTopLogo, menuYtop, menuYbottom, menuNext, menuShow, menuTop, yMenuStart, yMenuLen,
	numMenuLines, menuLineSpace, menuGfx, menuAnchor, menuX, menuHilight,
	menuXSlide, menuXSlideMax, menuSelectBarH, textWidth, logoHeight, numViewableMenuOptions,
	canvas_midx, canvas_midy, canvas_height, canvas_width,
	softKeyYPos, availableScrHeight, footerHeight, arrowW, arrowH, scrollTop, scrollSize, scrollLen,
		scrollRepeat, scrollBarX, scrollBarY, currentOption;

/**
 * Screen position of the up arrow drawn in the last frame, or -1,-1 when none was drawn.
 * menuDefaultHandler hit-tests taps against these values, so input always uses the previous draw's
 * positions.
 */
static int		scrollArrowUp[] = new int[2];
static int		scrollArrowDown[] = new int[2];


/**
 * processMenu sets these counters to ARROW_HIGHLIGHT_TIME and processArrows lowers them by one per
 * frame; while the left or right count is nonzero, DrawMenuItems shows a highlighted arrow frame
 * on row arrowItem.
 */
static int		arrowUCnt, arrowDCnt, arrowLCnt, arrowRCnt, arrowItem;
/**
 * calcMenuSpacing decides bTextScrolls and bMenuScrolls. bCanWrap lets up and down wrap around the
 * menu ends. bYesNoOnly, set by MI_YES_NO, narrows the key bits accepted as confirm.
 */
static boolean	bTextScreen, bTextScrolls, bNeedsSizing, bShowLogo, bShowTitle, bScrollbarGrabbed, bMenuScrolls,
		bSideScroll, bCanWrap, bYesNoOnly, bWantedMode;
static byte		hadTutorial;

/** target for softkeys */
static int		targetFwd, targetBack;
/**
 * These record which touch buttons the current screen requested, so ScreenChanged can create them
 * again after a layout change; menuClear resets them all.
 */
static boolean	butYes, butNo, butContinue, butBack, butOk;

/** softkey names */
static int		softkeyFwd, softkeyBack;

/** what menu we were in */
public static int menuPrevious;
/**
 * menuSelect indexes vMenuText and vTarget, and is only meaningful among the first numMenuLines
 * rows.
 */
static int		menuCurrent,
		menuSelect, // currently highlighted item
		selectTarget;				// where highlighted item goes
/**
 * menuDefaultHandler sets transitionCount to 1 when a pending target fires.
 */
static int		menuState, transitionCount,
		selectCount;		// countdown before the selected target is entered

static boolean	keyboardOn,			// see if keyboard is on screen
		infoBox;

/**
 * These hold the font and output vector of the textSplitLines call in progress, so textAddLine can
 * append lines without extra parameters.
 */
static int		splitFont;

/**
 * One entry per row in screen order; vTarget holds the same row's target id or ITEMFLAG_ bits, and
 * vMenuPos, rebuilt by calcMenuSpacing, holds {left, top, right, bottom}. Vertical values in
 * vMenuPos are relative to yMenuStart or yTextStart. The three lists must stay the same length.
 */
static Vector_ByteArray vMenuText, splitVector;
static Vector_Int		vTarget;
static Vector_IntArray	vMenuPos;
/**
 * Lines produced by the latest textSplitLines call; setMenuText adds exactly this many
 * ITEMFLAG_TEXTLINE targets. setMenuStats also increments it.
 */
static int				lineCount;

/**
 * menuOptions holds each option's current value. menuOptionText holds the dictionary id of the
 * label for value 0, so value v shows dictionary(id + v). menuOptionString holds that label,
 * already converted for font 2.
 */
static int[]			menuOptions;
static int[]			menuOptionText;
static byte[][]			menuOptionString;

static byte			saveGameFlags;

/**
 * Last highlighted row per menu id below REMEMBER_THESE; it is saved when a target is entered and
 * restored by menuSetState.
 */
static int[]		remember;
private static int	flashCounter;

static long			screenDelay;
static long			timer;

static boolean		beFlag					= false,
                    scaledMarbles			= false;

/**
 * While true, processInfoBox skips all scrolling and dismissal input; resetScreen clears it.
 */
private static boolean	connectionAttempt	= false;
static int yearOfBirth = -1;
static boolean connectionFine = false;
static String[] connectionString;
static short pendingConnectCommand = -1;

/*****************************INFO BOX VARIABLES**********************************/
static int			infoBoxX;
/**
 * An info box goes from ACTIVE to SLIDE_OFF when dismissed, and processInfoBox moves it to
 * INACTIVE once it has slid off.
 */
public static final int	INFO_BOX_STATE_INACTIVE			= 0,
					INFO_BOX_STATE_ACTIVE			= 1,
					INFO_BOX_STATE_SLIDE_OFF		= 2;

static int			infoBoxState;
/**
 * Pixels per frame that the info box scrolls while up or down is held.
 */
public static final int INFO_SCROLL_SPEED	= 2;
/**
 * Number of lines shown at once in the info box; feInit sets 5 in portrait and 4 otherwise.
 */
public static int	MAX_INFO_STRINGS;
static int			infoBoxW;

static char [][]	keyLetters;

static int			fontHeightMain, feScrollBarX;

/**
 * Info box text after doLinebreaks; numParagraphStrings is its line count and drives every scroll
 * limit.
 */
protected static byte	splitString[];
static int			numParagraphStrings, paragraphScroll;
/**
 * infoBoxScroll is the pixel scroll, paragraphTop the index of the top line, and infoBoxAutoScroll
 * the target that processInfoBox eases infoBoxScroll toward.
 */
static int			infoBoxScroll, paragraphTop, infoBoxString;
static int			paragraphW;
/**
 * Softkey labels shown while the info box is active; menuUpdate applies them instead of softkeyFwd
 * and softkeyBack.
 */
static int			infoLSK, infoRSK, infoText, infoIcon, infoBoxIcon;
static boolean		infoBoxIsQuestion;
static int			infoBoxAutoScroll;
public static final int	LOGO_Y_POS						= 4;
public static final int	NO_SCORE						= 17185,
	NO_SCORE_BUT_ATTEMPTED= 17186;

static int			fontHgt;

/**
 * NUM_TOP_HISCORES works out to 8 - 3 = 5.
 */
public static final int			NUM_HIGHSCORES						= 8,
					NUM_EXTRA_HISCORES					= 3,
					NUM_TOP_HISCORES					= NUM_HIGHSCORES - NUM_EXTRA_HISCORES,
					NUM_SAVED_LAYOUTS					= 7,
					NICKNAME_LENGTH						= 8,
					USER_ID_LENGTH						= 32;

static String[]		hsNames;
static int[]		hsScores;
static boolean[]	hsIsPlayer;

static int			headerStringWidth, headerStringX;
static byte			headerString[];
public static final int	SCROLL_BAR_MARKER_H = 5;

// text entry:
public static final int TEXT_ENTRY_NONE		= 0;
public static final int TEXT_ENTRY_NICKNAME	= 1;
static int			textEntryMode, textEntryIdx, textEntryFlash;

// arrow positions
public static final int MENU_UP			= 1;
public static final int MENU_DOWN		= 2;
public static final int MENU_LEFT		= 3;
public static final int MENU_RIGHT		= 4;

// Alignment QUADS
public static final int alignTL	= 0;
public static final int alignTC	= 1;
public static final int alignTR	= 8;
public static final int alignCL	= 2;
public static final int alignCC	= 3;
public static final int alignCR	= 10;
public static final int alignBL	= 32;
public static final int alignBC	= 33;
public static final int alignBR	= 40;

// fixed point values
public static final int HALF				= 512;
/**
 * Fixed-point 0.5 and 1.0 with 10 fraction bits, since 1024 = 1 << 10.
 */
public static final int ONE					= 1024;

// font heights:
public static final int MAX_CELL_HEIGHT		= 16;

public static final int ARROW_HIGHLIGHT_TIME= 5;

public static final int MANTISSA			= 10;		// fix point -> we can handle 10 mantissa bits.
public static final int HALF_MANTISSA		= 6;

static boolean	multitapDebounce;
static int		multitapLastNum,
	multitapLetterIdx;
static int		multitapFrame;
static long		multitapTime;			// time of the previous multitap key press

public static final int MULTITAP_DELAY		= 800;

static short	menuPermGFX[] = {0, 7, 2, 2, 12, 14, 13, 1, 3, 4};
static short	menuTouchScreenGFX[] = {};

/**
 * Only menu ids below 14 save and restore their highlighted row; screens such as MNU_CONFIRM_EXIT
 * (20) always open on row 0.
 */
static final int	REMEMBER_THESE		= 14;

// -------------------------------------------------------------------------------------------------------------
// MASTER MENU STRUCT:
// each entry is a MI_ token, followed by one parameter for tokens > MI_PARAM1
// and a second one for tokens > MI_PARAM2
// -------------------------------------------------------------------------------------------------------------
private static byte		menu_Main[] = {
MI_LOGO,
MI_IF_SET, FLAG_BT_HOST, MI_SELECT, 67, ACTION_SELECT_CLASSIC_GAMEMODE,
MI_IF_SET, FLAG_BT_HOST, MI_SELECT, 68, ACTION_SELECT_TOURNAMENT_GAMEMODE,
MI_IF_SET, FLAG_BT_CONNECTED, MI_SELECT, 59, ACTION_START_GAME_MULTIPLAYER_CLIENT,
MI_IF_SET, FLAG_SINGLEPLAYER, MI_SELECT, 67, ACTION_START_GAME_SINGLE_CLASSIC,
MI_IF_SET, FLAG_SINGLEPLAYER, MI_SELECT, 68, ACTION_START_GAME_SINGLE_TOURNAMENT,
MI_BUYMORE, 21, MNU_BUY_MORE,
MI_DEMO, 22, MNU_BUY_MORE,
MI_LEFTKEY, -1, 0,
MI_RIGHTKEY, -1, 0,
	MI_END									};

/**
 * The FLAG_BT_HOST and FLAG_BT_CONNECTED rows depend on testFlag, which reports false for
 * FLAG_BT_CONNECTED (and so for FLAG_BT_HOST); as written, only the unconditional single-player
 * row is built.
 */
private static byte		menu_GameMode[] =
{
MI_LOGO,
MI_SELECT, 66, ACTION_START_GAME_SINGLE,
MI_IF_SET, FLAG_BT_HOST, MI_SELECT, 58, ACTION_START_GAME_MULTIPLAYER_SERVER,
MI_IF_SET, FLAG_BT_CONNECTED, MI_SELECT, 59, ACTION_START_GAME_MULTIPLAYER_CLIENT,
MI_LEFTKEY, -1, 0,
MI_RIGHTKEY, 3, MNU_MAIN,
	MI_END
};
private static byte		menu_BT[] = {
MI_TITLE, 63,
MI_RIGHTKEY, 3, MNU_MAIN,
	MI_END
};
/**
 * The Continue row exists only with touch buttons; without them, MI_IF_NOT maps Continue to the
 * right softkey. A left-key target of 0 leaves confirm acting on the highlighted row, because
 * handlers only jump to targetFwd when it is positive.
 */
private static byte		menu_GamePause[] = {
	MI_LOGO,
MI_IF_SET, FLAG_TOUCHBUTTONS, MI_SELECT, 4, ACTION_CONTINUE,
MI_SELECT, 18, MNU_HELP,
MI_SELECT, 17, MNU_GAME_OPTIONS,
MI_LEFTKEY, 1, 0,
MI_SELECT, 47, MNU_CONFIRM_QUIT,
MI_IF_NOT, FLAG_TOUCHBUTTONS, MI_RIGHTKEY, 4, ACTION_CONTINUE,
	MI_END
};

private static byte		menu_GameOver[] = {
MI_SELECT, 93, ACTION_PLAY_AGAIN,
MI_SELECT, 47, MNU_CONFIRM_GAMEOVER_QUIT,
MI_LEFTKEY, -1, 0,
	MI_END									};

/**
 * Holds only MI_END; menuSetState does not even parse it for this id, so the screen has no rows.
 */
private static byte		menu_GameOverDemoNull[] = {
MI_END
};

/**
 * testFlag reports true for FLAG_SIMPLESOUND, so the option is labelled from dictionary id 28 and
 * the MI_IF_NOT line is skipped.
 */
private static byte		menu_Options[] = {
MI_TITLE, 17,
MI_IF_SET, FLAG_SIMPLESOUND, MI_OPTION, 28, OPTION_SOUND,
MI_IF_NOT, FLAG_SIMPLESOUND, MI_OPTION, 25, OPTION_SOUND,
MI_RIGHTKEY, 3, MNU_MAIN,
MI_END									};

private static byte		menu_GameOptions[] = {
MI_TITLE, 17,
MI_IF_SET, FLAG_SIMPLESOUND, MI_OPTION, 28, OPTION_SOUND,
MI_IF_NOT, FLAG_SIMPLESOUND, MI_OPTION, 25, OPTION_SOUND,
MI_RIGHTKEY, 3, MNU_MAIN,
MI_END									};

private static byte menu_Help[]	= {
MI_LOGO,
MI_SELECT, 67, MNU_HELP_CLASSIC,
MI_SELECT, 68, MNU_HELP_TOURNAMENT,
MI_SELECT, 39, MNU_HELP_CONTROLS,
MI_SELECT, 40, MNU_HELP_MENUMODES,
MI_LEFTKEY, -1, 0,
MI_RIGHTKEY, 3, MNU_MAIN,
	MI_END
};


/**
 * MI_ABOUT_TEXT adds the name and version lines (with a "Demo" prefix in demo mode) before the
 * three text ids.
 */
private static byte menu_About[] = {
MI_TITLE, 20,
MI_ABOUT_TEXT,
	MI_TEXT, 35,
	MI_TEXT, 36,
	MI_TEXT, 37,
MI_RIGHTKEY, 3, MNU_MAIN,
	MI_END									};

/**
 * The info box shows text 30 with icon 2; the left key labelled 7 exits the game, the right key
 * labelled 6 returns to MNU_MAIN, and MI_YES_NO narrows the confirm keys.
 */
private static byte		menu_ConfirmExit[] = {
MI_LOGO,
MI_INFOBOX, 30, 2,
	MI_LEFTKEY, 7, ACTION_EXIT_GAME,
	MI_RIGHTKEY, 6, MNU_MAIN,
	MI_YES_NO,
	MI_END									};

/**
 * This is shown as MNU_SOUND_SELECT (21) on the first default menuInit; both answers lead to
 * MNU_MAIN with sound set on or off.
 */
private static byte		menu_StartSound[] = {
MI_LOGO,
MI_INFOBOX, 24, 2,
	MI_LEFTKEY, 7, ACTION_START_SOUND_ON,
	MI_RIGHTKEY, 6, ACTION_START_SOUND_OFF,
	MI_YES_NO,
	MI_END									};

/**
 * The body text and the presence of a left key both depend on FLAG_EXITURL; without an exit URL
 * only the right key, which exits, is offered.
 */
private static byte		menu_DemoExit[] = {
MI_TITLE, 22,
MI_IF_SET, FLAG_EXITURL, MI_TEXT, 33,
MI_IF_NOT, FLAG_EXITURL, MI_TEXT, 34,
MI_IF_SET, FLAG_EXITURL, MI_LEFTKEY, 5, ACTION_LAUNCH_URL,
	MI_RIGHTKEY, 2, ACTION_EXIT_GAME,
	MI_YES_NO,
	MI_END									};

private static byte		menu_BuyMore[] = {
MI_LOGO,
MI_INFOBOX, 32, 2,
	MI_LEFTKEY, 7, ACTION_LAUNCH_URL,
	MI_RIGHTKEY, 6, MNU_MAIN,
	MI_YES_NO,
	MI_END									};


/** asks confirmation before quitting an ongoing game */
private static byte		menu_ConfirmQuit[] = {
MI_LOGO,
MI_INFOBOX, 31, 2,
	MI_LEFTKEY, 7, ACTION_QUIT_MENU,
	MI_RIGHTKEY, 6, MNU_MAIN,
	MI_YES_NO,
	MI_END									};

/** like above but the back key returns to GAMEOVER */
private static byte		menu_ConfirmGameOverQuit[] = {
MI_INFOBOX, 31, 2,
	MI_LEFTKEY, 7, ACTION_QUIT_MENU,
	MI_RIGHTKEY, 6, MNU_GAMEOVER,
	MI_YES_NO,
	MI_END									};

/**
 * Indexed by MNU_ id, so the position of each entry must equal its id (index 21 is
 * MNU_SOUND_SELECT, 25 is MNU_CONFIRM_QUIT). Null entries and ids above 25 must be handled by
 * their own case in menuSetState, because menuSetupData dereferences the array it is given.
 */
public static byte		menuData[][] = {
null, menu_Main, menu_GamePause, menu_Options, menu_GameOptions, menu_Help,
menu_About, menu_BT, menu_GameMode, menu_GameOver, menu_GameOverDemoNull,
null, null, menu_ConfirmGameOverQuit, null, null, null, null,
null, null, menu_ConfirmExit, menu_StartSound, null, menu_DemoExit,
menu_BuyMore, menu_ConfirmQuit							};

// for displaying on-screen keyboard
static final char keyboardChars[] = {
	'0','1','2','3','4','5','6','7','8','9',
	'.', ',', '!', '?',
	'a','b','c','d','e','f','g','h','i','j','k','l','m','n',
	'o','p','q','r','s','t','u','v','w','x','y','z','@',' '};

/**
 * 7 columns by 6 rows gives 42 cells, matching the 10 digits, 4 punctuation marks, 26 letters, '@'
 * and space in keyboardChars.
 */
public static final int KEYBOARD_COLUMNS	= 7;
public static final int KEYBOARD_ROWS		= 6;
public static final int NUM_FIREWORKS		= 12;
/**
 * One int per FIREWORK_ index 0..5; feInit allocates an array of this size for each of the
 * NUM_FIREWORKS slots.
 */
public static final int FIREWORK_DATA_SIZE	= 6;
public static final int FIREWORK_X			= 0,
	FIREWORK_Y			= 1,
	FIREWORK_X_VEL		= 2,
	FIREWORK_Y_VEL		= 3,
	FIREWORK_FRAME		= 4,
	FIREWORK_ANIM_SPEED	= 5;

static byte txt_title[];

private static int fireworks[][] = new int[NUM_FIREWORKS][];

static byte[] txt_demo;

// volume sliders
static int sliderGrabX, sliderAquired, sliderW, sliderH, sliderMusic = 50, sliderSound = 50, tickW, tickH, tickBoxY;
static int volMusicY, volSoundY;

/**
 * Incremented once per menuDraw call.
 */
static int frameCycle = 0;


Menus()
{
}

/**
 * Draws the visible menu rows with their bars, option arrows and scroll arrows, then the text
 * block. It records arrow positions for the input code, and relies on all selectable rows coming
 * before any text rows in vMenuText.
 */
public static void DrawMenuItems(Graphics g)
{
	int y;

	// icons- text vertical offset
	int iconOffsetY =
		(Gfx.image[3].getHeight() - Gfx.hfont[2].getHeight()) / 2 + Gfx.size_data[2];
	int s2;
	// Gives a blink: for 6 of every 57 frames (remainders 51 to 56) s2 is 0, so the arrows use
	// frames 4/5; otherwise they use frames 6/7.
	if (App.frameCount % 57 > 50)
	{
		s2 = 0;
	}
	else
	{
		s2 = 2;
	}
	BoxImage scrollArrowImg = Gfx.image[2];
	// Places row menuTop at yMenuStart, because menu rows' pos[1] grows by menuLineSpace per row.
	// For example, with menuTop 2, row 2 has pos[1] = 2*menuLineSpace, which cancels out.
	y = yMenuStart - (menuTop * menuLineSpace);
	// A single visible row is drawn one line lower; menuDefaultHandler applies the same offset,
	// and the two must stay in step or taps will miss.
	if (menuShow == 1) y+=menuLineSpace;
	
	int yPos = 0;
	// ///////////////////////////////////////////////////////////////
	// DRAW THE MENU:

	scrollArrowUp[0] = scrollArrowUp[1] = -1;
	// Both arrow positions are reset to -1 each frame, so input ignores arrows that were not drawn
	// this time.
	scrollArrowDown[0] = scrollArrowDown[1] = -1;
	
	// Stops at numMenuLines, so text rows that follow are never drawn as menu bars.
	for (int i = menuTop; i < menuTop + menuShow && i < numMenuLines; i++)
	{
		byte txt[] = vMenuText.elementAt(i);
		int[] pos = vMenuPos.elementAt(i);
		int targ = vTarget.elementAt(i);
		boolean showArrows = false;
		
		// Option rows show menuOptionString rather than their vMenuText entry, because
		// setOptionValue replaces the label array; the low byte of the target is the option id.
		if ((targ & ITEMFLAG_OPTIONS) != 0)
		{ // option item - show its current value
			showArrows = true;
			int option = targ & 0x000000ff;
			txt = menuOptionString[option];
		}

		boolean selected = false;
		// Both the keyboard selection and the pointer hover row (menuHilight) draw as selected.
		if (i == menuSelect || i == menuHilight)
		{
			selected = true;
		}
		
		yPos = pos[1] + y;
		
		int x = canvas_width / 2;
		
		if (selected)
		{
			// While a target is pending, the selected bar is drawn only on even selectCount
			// values, so a 3-frame countdown flashes it off, on, off.
			if (selectCount % 2 == 0)
				Gfx.image[3].draw(g, x, yPos, 3);
		}
		else
		{
			Gfx.image[4].draw(g, x, yPos, 3);
		}

		if (showArrows)
		{
			BoxImage img = Gfx.image[2];
			int w = img.getElementWidth(0);
			int h = img.getElementHeight(0);
			
			// While arrowRCnt is active on this row, the right arrow uses frame 1 instead of 3;
			// while arrowLCnt is active, the left arrow uses frame 0 instead of 2.
			int right = (arrowRCnt != 0 && arrowItem == i) ? 1 : 3;
			int left = (arrowLCnt == 0 || arrowItem != i) ? 2 : 0;
			
			// Arrows are centred half an arrow width to the right of the bar's left and right
			// edges.
			int xLeft = x - (Gfx.image[3].getWidth() / 2) + (w / 2);
			img.draw(g, xLeft, yPos + (h / 2), left, 3);
			
			xLeft = x + (Gfx.image[3].getWidth() / 2) + (w / 2);
			img.draw(g, xLeft, yPos + (h / 2), right, 3);
			
		}
		Gfx.hfont[2].drawTextLine(g, txt, x + 0, yPos + iconOffsetY, 3, null, 0, 0);

		// up arrow :
		if (numMenuLines > menuShow)
		{
			// The up arrow sits one bar height above the first visible row, and only when the rows
			// do not all fit.
			if (i == menuTop)
			{
				scrollArrowUp[0] = canvas_midx;
				scrollArrowUp[1] = yPos - (Gfx.image[3].getHeight() * 1);
				scrollArrowImg.draw(g, scrollArrowUp[0], scrollArrowUp[1], s2+4, 0);
			}
		}
	}
	
	// down arrow: below the last drawn menu item
	
	if (numMenuLines > menuShow)
	{
		// The down arrow is placed one bar height below yPos, the last row drawn in the loop.
		scrollArrowDown[0] = canvas_midx;
		scrollArrowDown[1] = yPos + (Gfx.image[3].getHeight() * 1);
		scrollArrowImg.draw(g, scrollArrowDown[0], scrollArrowDown[1], s2+5, 0);
	}

	// ///////////////////////////////////////////////////////////////
	// DRAW THE TEXT BLOCKS:
	y = yTextStart - (textTop * textHgt);
	int xOP = 0;
	// Text that scrolls is shifted left by a sixteenth of the canvas width.
	if (bTextScrolls)
		xOP -= canvas_width >> 4;

	int len = vMenuText.size();
	int shown = 0;
	int arrowH = scrollArrowImg.getHeight();
	g.setColor(20,20,20);
	// The loop counts drawn lines rather than indices: the left half of a stats pair does not
	// count, matching calcMenuSpacing, which lays a pair out as one line.
	for (int i = textTop; shown < textShow && i < len; i++)
	{
		// The dark band (textShow lines plus 4 pixels) and both scroll arrows are drawn once, at
		// the first visible text line. They replace any menu arrow positions recorded above.
		if (i == textTop)
		{
			yPos = vMenuPos.elementAt(i)[1] + y-2;
			int th = Gfx.hfont[2].getHeight() *  textShow + 4;
			g.fillRect(0, yPos ,canvas_width, th);
		
			scrollArrowUp[0] = canvas_width - scrollArrowImg.getWidth() - 2;
			scrollArrowUp[1] = yPos + arrowH / 2;
			scrollArrowImg.draw(g, scrollArrowUp[0], scrollArrowUp[1], s2+4, 0);
			
			scrollArrowDown[0] = canvas_width - scrollArrowImg.getWidth() - 2;
			scrollArrowDown[1] = yPos + th - arrowH/2 - 2;
			scrollArrowImg.draw(g, scrollArrowDown[0], scrollArrowDown[1], s2+5, 0);
		}
		byte txt[] = vMenuText.elementAt(i);
		int[] pos = vMenuPos.elementAt(i);
		int targ = vTarget.elementAt(i);
		Gfx.hfont[2].drawTextLine(g, txt, pos[0] + xOP, pos[1] + y, 0, null, 0, 0);
		// the left half of a pair shares its line with the right half
		if ((targ & ITEMFLAG_LEFTPAIR) == 0)
			shown++;
	}
}

static void InitStatscreen()
{

}

/**
 * Refreshes layout after a canvas change; sizes are recomputed only when App.game_state is not 0.
 * With bGFX, rows are re-laid out and touch buttons recreated from the but* flags. UIManager is
 * always closed if present, then registered, started and loaded at the new canvas size.
 */
public static void ScreenChanged(boolean bGFX)
{
	if(App.game_state != 0) menu_setSizes(); 
		
	if (bGFX)
	{
		calcMenuSpacing();

		menuTop = 0;
		// Scrolls so the selection is the last visible row at most; for example, menuSelect 4 with
		// menuShow 3 ends with menuTop 2.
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
	
	// Every later UIManager.get() call in this class depends on the start below having run.
	if(UIManager.get() != null) UIManager.close();
	UIManager.useSocial();
	UIManager.useAbout();
	UIManager.start(App.gUICallBack);
	UIManager.load(App.canvas_width, App.canvas_height);
}

// -------------------------------------------------------------------------------------------------------------

/** convenience func to perform an action when an options value changes */
static void UpdateOption(int option, boolean actOnOption)
{
	// When actOnOption is false (setMenuOption building a label), nothing happens.
	if (actOnOption)
	{
		int optionVal = menuOptions[option];

		boolean on;
		boolean bSaveChanges = false;
		on = (optionVal != 0);

		switch (option)
		{

		// The start-game option's value is passed straight to StartCardGame.
		case OPTION_START_GAME:
			App.StartCardGame(optionVal, 0);
			App.curGame.InitGame();
			break;

		case OPTION_SOUND:
			// Maps the on/off value into soundFlag: it is shifted once, and again when bInfSFXOn
			// is false or bInfBeepsOn is true. So "on" becomes 2 or 4, and "off" stays 0.
			optionVal <<= 1;
			if(!BoxALMidlet.bInfSFXOn || BoxALMidlet.bInfBeepsOn) 
				optionVal <<= 1;
			// Comparing with soundFlag first means re-applying the current value neither restarts
			// music nor saves.
			if (App.soundFlag != (byte)optionVal)
			{
				App.soundFlag = (byte)optionVal;
				Snd.EnableSound(on);
				// Music starts only when the flag is exactly 2, using track 1 in game and 0
				// otherwise; the doubled value 4 enables sound but stops the music.
				if (optionVal == 2)
				{
					if (bInGame)
					{
						Snd.PlayMusic(1, true);
					}
					else
					{
						Snd.PlayMusic(0, true);
					}
				}
				else
				{
					Snd.StopMusic();
				}
				bSaveChanges = true;
			}
			break;
		}

		// Settings are written only when the sound flag actually changed.
		if (bSaveChanges)
			App.SD_SaveGeneral();
	}
}

static void animUpdate()
{

}

/**
 * Rebuilds vMenuPos for every row, then decides how many menu rows (menuShow) or text lines
 * (textShow) fit, whether they scroll, and the scrollbar geometry. Needs menu_setSizes to have set
 * menuSelectBarH, textHgt, yTop, yTopLogo and yBottom.
 */
static void calcMenuSpacing()
{
	short spc2Rows = Gfx.size_data[4];
	// A menu row's pitch is its bar height plus the size_data[4] gap.
	menuLineSpace = Menus.menuSelectBarH + spc2Rows;

	// rule the vertical positions:
	int menuYstart = 0;
	int menuStartY;
	
	// With a logo, rows start at yTopLogo (menuYstart is 0, so the product adds nothing);
	// otherwise they start one row pitch above the vertical middle.
	if (bShowLogo)
	{
		menuStartY = yTopLogo + (menuYstart * menuLineSpace);
	}
	else
	{
		menuStartY = canvas_midy - (1 * menuLineSpace);
	}

	// we have how much vertical space for our menu area ....
	int availH = yBottom - menuStartY;

	int indent;
	int y, len;

	menuYtop = menuStartY;

	len = vMenuText.size();
	vMenuPos.removeAllElements();
	numTextLines = 0;
	numMenuLines = 0;
	
	int yPosMenu =0;
	int yPosText =0;
	int lastTarg = 0;
	int targ;
	int spc = 0;
	// Menu rows and text rows keep separate y counters, so each pos[1] is relative to its own
	// block's start.
	for (int i = 0; i < len; i++)
	{
		byte[] txt = vMenuText.elementAt(i);
		targ = vTarget.elementAt(i);

		int thisH = Menus.menuSelectBarH;
		spc = spc2Rows;
		// Text rows are textHgt tall and counted in numTextLines; every other row counts as a menu
		// row.
		if ((targ & ITEMFLAG_TEXTLINE) != 0)
		{
			thisH = textHgt;
			numTextLines++;
		}
		else
		{
			numMenuLines++;
		}

		int xLen = Gfx.hfont[2].getWidth(txt);
		// The left half of a pair is indented an eighth of the width; the right half ends a
		// sixteenth before the right edge; other rows are centred. For example, at width 240 a
		// 60-pixel right half starts at 240-15-60 = 165, and a centred one at 120-30 = 90.
		if ((targ & ITEMFLAG_LEFTPAIR) != 0)
		{
			indent = canvas_width >> 3;
		}
		else if ((targ & ITEMFLAG_RIGHTPAIR) != 0)
		{
			// A right half directly after a left half moves back up onto the left half's line, and
			// the pair counts as one text line.
			if((lastTarg & ITEMFLAG_LEFTPAIR) != 0)
			{
				yPosText -= thisH;		// rewind prev line so these two are same height
				numTextLines--;
			}
			indent = canvas_width - (canvas_width >> 4) - xLen;
		}
		else
		{ // not one of those, so centre
			indent = (canvas_midx) - (xLen >> 1);
		}

		int[] pos = new int [4];
		pos[0] = indent;
		pos[2] = indent + xLen;
		// Menu rows advance by bar height plus gap, while text rows advance by textHgt with no
		// gap.
		if ((targ & ITEMFLAG_TEXTLINE) != 0)
		{
			pos[1] = yPosText;
			pos[3] = yPosText + thisH;
			yPosText += thisH;
		}
		else
		{
			pos[1] = yPosMenu;
			pos[3] = yPosMenu + thisH;
			yPosMenu += thisH + spc;
		}
		
		vMenuPos.addElement(pos);
		lastTarg = targ; 
	}

	// from details collected above, decide how we want to display
	bMenuScrolls = false;
	bTextScrolls = false;

	// MENU takes precedence
	if (numTextLines == 0)
	{
		// This menu-only branch is the only place menuShow and yMenuLen are set.
		if (numMenuLines > 0)
		{
			// Counts the rows that fit, allowing for no gap after the last one, capped at 3. For
			// example, availH 200, gap 4 and bar 40 gives 204/44 = 4, which is capped to 3, so a
			// fourth row makes the menu scroll.
			int maxLenAlloc = availH + spc2Rows;
			int nLines = (maxLenAlloc) / (Menus.menuSelectBarH + spc2Rows);
			if (nLines > 3)
			{
				nLines = 3;
			}
			if (numMenuLines > nLines) // will scroll!
			{
				bMenuScrolls = true;
				menuShow = nLines;
			}
			else
			{
				menuShow = numMenuLines;
			}
			// For example, 3 rows of 40 with gaps of 4 give 120 + 8 = 128 pixels.
			yMenuLen = (menuShow * Menus.menuSelectBarH) + (spc2Rows * (menuShow - 1));
			yMenuStart = menuStartY;
		}
	}
	else
	{

		if (numMenuLines > 0)
		{
			yMenuStart = menuStartY;
			int menuBLine = menuStartY + (numMenuLines + 1) * (spc2Rows + Menus.menuSelectBarH);
		}

		// calc how to display text:
		y = bShowLogo ? yTopLogo : yTop;
		// Text starts below the logo when shown, else at yTop, and may run down to yBottom;
		// partial lines are dropped by the integer division.
		int maxLenAlloc = yBottom - y;
		int nLines = maxLenAlloc / textHgt;

		// Scrolling is needed only when more lines exist than fit.
		if (numTextLines > nLines) // will scroll!
		{
			bTextScrolls = true;
			textShow = nLines;
		}
		else
		{
			textShow = numTextLines;
		}

		yTextLen = textShow * textHgt;

		if (numMenuLines > 0)
		{
			yTextStart = y;
		}
		else
		{
			yTextStart = bShowLogo ? yTopLogo : (yTop);
		} 
	}
	// Marks the end of the menu block when there is no text, otherwise the end of the text block.
	menuYbottom = numTextLines == 0 ? yMenuStart + yMenuLen : yTextStart + yTextLen;

	// calc scrollbar:
	if (bTextScrolls)
	{
		// The thumb size is proportional to the visible share; for example, 5 of 20 lines in a
		// 100-pixel track gives 25. The divisor is nonzero here, since each branch requires more
		// lines than are shown.
		scrollTop = yTextStart;
		scrollLen = yTextLen;
		scrollSize = (scrollLen * textShow) / (numTextLines);
	}
	else if (bMenuScrolls)
	{
		scrollTop = yMenuStart;
		scrollLen = yMenuLen;
		scrollSize = (scrollLen * menuShow) / (numMenuLines);
	}
	bScrollbarGrabbed = false;
}

// /////////////////////////////////////////////////////////////////////////////
//
// INPUT CODE:
//
// /////////////////////////////////////////////////////////////////////////////

static void checkTouchArrow(int x, int y, int key)
{
	// The hit box reaches arrowW and arrowH each side of (x, y); a tap sets tapKey and a touch
	// sets touchKey, which menuDefaultHandler ORs into dbkeys and keys.
	if (App.pointTapped(x - arrowW, y - arrowH, x + arrowW, y + arrowH))
	{
		App.tapKey = key;
	}
	if (App.pointTouched(x - arrowW, y - arrowH, x + arrowW, y + arrowH))
	{
		App.touchKey = key;
	}
}

static void checkVolumeSliders()
{

}

public static void clearMultitap(char [] letters)
{

}

/**
 * Fills the band under the title, starting size_data[6] + fontHeightMain down and size_data[7]
 * tall; menu_setSizes starts yTop just below this band.
 */
public static void drawHeaderLine(Graphics g)
{
	short h = Gfx.size_data[6];
	short ch = Gfx.size_data[7];
	g.setColor(0xff707070);
	g.fillRect(0, h + fontHeightMain, App.canvas_width, ch);
}

static void drawText(Graphics g, int font, byte[] string, int y, boolean wrap)
{
	Gfx.hfont[font].drawTextLine(g, string, canvas_midx, y, 1,
		null, 0, 0);
}

static void drawVolumeSliders(Graphics g)
{

}

public static void feDrawLogo(Graphics g, int y)
{

}

/**
 * Allocates the firework slots, puts the info box out of use, sets the line limit by orientation,
 * and sets the paragraph width.
 */
public static void feInit()
{
	for (int i = 0; i < NUM_FIREWORKS; i++)
	{
		fireworks[i] = new int[FIREWORK_DATA_SIZE];
	}
	infoBoxState = INFO_BOX_STATE_INACTIVE;
	MAX_INFO_STRINGS = 5;
	if (!Config.IS_PORTRAIT)
		MAX_INFO_STRINGS = 4;
	paragraphW = App.canvas_width - 4;
}

/**
 * Does nothing without an ad midlet instance. The banner is shown only on MNU_MAIN or MNU_GAMEMODE
 * while neither a menu game nor Game.game_running is active; any other target hides it if it is
 * visible.
 */
static void filterAds(int fromMenu, int toMenu)
{
	if (BoxALMidlet.iBoxALMidlet == null) return;
	
	// banner only on the main and game mode screens outside a game
	if (!bInGame && !Game.game_running && (toMenu == Menus.MNU_MAIN
		|| toMenu == Menus.MNU_GAMEMODE))
	{
		BoxALMidlet.iBoxALMidlet.showAdBanner(1);
	}
	else
	{
		if(BoxALMidlet.iBoxALMidlet.isAdVisible()) BoxALMidlet.iBoxALMidlet.hideAdBanner();
	}
}

/**
 * Counts as clicked on game key trigger 8 or on the left softkey.
 */
public static boolean fireClicked()
{
	boolean clicked =App.readGameKeyTrigger(8);
	if (!clicked) clicked = App.checkLeftSoftKey();
	return clicked;
}

public static void fontPrint(Graphics g, String txt, int x, int y, int halign, int font)
{
	Gfx.hfont[font].drawString(g, txt, x, y, halign, false);
}

public static void fontPrint(Graphics g, byte txt[], int x, int y, int halign, int font)
{
	Gfx.hfont[font].drawString(g, txt, x, y, halign, false);
}

private static int getBoxSize(int which)
{
	return 0;
}

/** move the box off screen in prep for its deletion */
private static void infoBoxControl()
{
	// Input is taken only once the box has fully slid in (infoBoxX 0); then a full-screen tap or
	// fire starts the slide-off.
	if (infoBoxX == 0)
	{
		boolean fireClicked = fireClicked();
		
		if ((Config.USE_POINTER && App.pointTapped(0, 0, App.canvas_width, App.canvas_height)) || fireClicked)
		{
			infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
		}
	}
}

/**
 * Draws the info box centred vertically, kept above the footer and shifted left by infoBoxX, with
 * scroll arrows when text overflows.
 */
public static void infoBoxDraw(Graphics g)
{
	int cheight;
	
	// The visible line count is capped at MAX_INFO_STRINGS, and the box is one line taller than
	// its text; for example, 7 lines, a cap of 5 and a font of 16 give h = 96.
	if(  numParagraphStrings <= MAX_INFO_STRINGS)
		cheight = numParagraphStrings;
	else
		cheight = MAX_INFO_STRINGS;
	int h = (cheight + 1) * fontHeightMain;
	int quarterRoundedU = (h / 1);
	if (h % 1 != 0)
		quarterRoundedU++;
	// Centres the box; for example, a 320-pixel canvas with h 96 gives y0 = 112.
	int y0 = (App.canvas_height / 2) - (h >> 1);

	// If the bottom would run into the footer, the box is lifted so it ends right at the footer.
	if ((y0 + h) > (App.canvas_height - footerHeight))
	{
		y0 = (App.canvas_height - footerHeight) - h;
	}
	
	int xPos = 0;
	// infoBoxX has 10 fraction bits; as it grows during slide-off, the box moves left off the
	// screen.
	xPos -= (infoBoxX >> 10);
	
	// scrollRem is the pixel height of lines hidden below. The up arrow shows once scrolled, and
	// the down arrow until scrollRem - 1, the furthest that held keys can scroll.
	int scrollRem = (numParagraphStrings - MAX_INFO_STRINGS) * fontHeightMain;
	if(scrollRem>0)
	{

		if (infoBoxScroll > 0)
			Gfx.image[2].draw(g, xPos + 0 + infoBoxW, y0 + h - 1 - 1, 
				0, 0);
		if (infoBoxScroll < scrollRem - 1)
			Gfx.image[2].draw(g, xPos + 0 + infoBoxW, y0 + h - 1 + 1,
				2, 0);
	}

	// Works out to y0 plus half a line, since quarterRoundedU equals h, which is one line taller
	// than the text.
	int yPos = y0 + (((1 * quarterRoundedU) - (fontHeightMain * cheight)) >> 1);

	g.setColor(48, 32, 32);
	// The band is sized on all paragraph lines plus two, not only the visible ones.
	g.fillRect(xPos, yPos - Gfx.hfont[2].getHeight(), canvas_width, Gfx.hfont[2].getHeight() * (numParagraphStrings+2));
	
	BoxFont font = Gfx.hfont[2];
	// Text is clipped to MAX_INFO_STRINGS lines and offset by infoBoxScroll; the clip is then
	// reset to the whole canvas so later drawing is not confined.
	font.drawText(g, splitString, canvas_midx + xPos, yPos, 0, MAX_INFO_STRINGS * fontHeightMain, infoBoxScroll,1);
			
	setFullClip(g);
}

/**
 * Resolves the dictionary id, then opens the box as the String overload does.
 */
public static void infoBoxStart(int id , int lsk, int rsk, int icon)
{
	infoBoxStart(App.dictionary(id), lsk, rsk, icon);
}
/**
 * Wraps the text to infoBoxW with font 2 and activates the box with the scroll reset to the top.
 */
private static void infoBoxStart(String txt, int lsk, int rsk, int icon)
{
	splitText(txt, infoBoxW, 2);
	
	infoBoxState = INFO_BOX_STATE_ACTIVE;

	paragraphTop = infoBoxScroll = infoBoxAutoScroll = 0;
	infoBoxIsQuestion = false;
	infoBoxIcon = icon;

	// When the text overflows, the softkeys become label 4 with no right key, so the keys page
	// through the text rather than answer.
	if (numParagraphStrings > MAX_INFO_STRINGS)
	{
		infoLSK = 4;
		infoRSK = -1;
	}
	else
	{

		infoLSK = lsk;
		infoRSK = rsk;

	}
	// Pending key triggers are dropped so they are not read as input to the new box.
	App.clearAllKeyTriggers();

}

static void initVolumeSliders()
{
	
}

/**
 * Resets all per-screen state before a new screen is built. vMenuText and vTarget must exist
 * (menuInit creates them); vMenuPos is left for calcMenuSpacing to rebuild.
 */
static void menuClear()
{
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
	targetFwd = targetBack = 0;
	txt_title = null;

	// Emptying both lists together keeps rows and targets aligned.
	vMenuText.removeAllElements();
	vTarget.removeAllElements();

	numTextLines = numMenuLines = 0;
	menuSelect = 0;
	selectCount = selectTarget = 0;

	butYes = butNo = butContinue = butBack = butOk = false;

	// Running effects, the header string and any touch buttons belong to the old screen and are
	// dropped.
	Effects.KillAll();
	headerString = null;
	
	if(Config.USE_TOUCH_BUTTONS)
	{
		App.clearAllButtons();
	}

}

/**
 * Per-frame input for menu screens. A pending target counts down first; otherwise touch buttons,
 * pointer taps and drags, and key presses may set selectTarget and selectCount, move the
 * selection, change an option or scroll text.
 */
static void menuDefaultHandler()
{
	// make sure we check touch buttons first, this way the carefully measured out
	// input area won't subtly turn into a sidescroll.
	int dbkeys = App.dbkeys;
	int keys = App.keys;
	
	// Pointer taps and touches are merged into the key bitmasks and consumed, so touch arrows act
	// exactly like keys.
	if(Config.USE_POINTER)
	{
		dbkeys |= App.tapKey;
		App.tapKey = 0;
		keys |= App.touchKey;
		App.touchKey = 0;
	}
	
	// While a target is pending, other input is ignored. At zero, the row is remembered for menus
	// below REMEMBER_THESE, the transition timer starts and the screen changes; a count of 3
	// therefore enters on the third call.
	if (selectCount > 0)
	{
		selectCount--;
		if (selectCount == 0)
		{
			App.dbkeys = 0;
			// The screen change goes through menuSetState.
			if (menuSelect >= 0) if (menuCurrent < REMEMBER_THESE)  remember[menuCurrent] = menuSelect;
			transitionCount = 1;					// start our timer
			menuSetState(selectTarget);
		}
	}
	else
	{
		// touch input//////////////////////////////////////////////////////
		processUIKey();
		// Touch buttons 3 and 1 choose the back target and button 0 the forward one; if several
		// are clicked in one frame, the last check wins.
		if(Config.USE_TOUCH_BUTTONS)
		{
		
			// snd 5 is played for back and 3 for forward.
			int snd = 0;
			if (App.buttonClicked(3) )
			{
				selectTarget = targetBack;
				selectCount = 1;
				snd = 5;
			}

			if (App.buttonClicked(1))
			{
				selectTarget = targetBack;
				selectCount = 1;
				snd = 5;
			}
			
			if((App.buttonClicked(0) ))
			{
				selectTarget = targetFwd;
				selectCount = 1;
				snd = 3;
			}

			// Returns only when a target was chosen; a zero target lets the rest of the frame's
			// input run.
			if(selectTarget != 0) {Snd.PlaySFX(snd); return;}
			
			boolean lsk;
			// Button 2 uses the forward target when positive, otherwise the highlighted row if it
			// is a command. It returns either way, so no other input is read this frame.
			lsk = App.buttonClicked(2);
			
			if (lsk)
			{
				
				if(targetFwd > 0)
				{
					selectCount = 1;
					selectTarget = targetFwd;
					Snd.PlaySFX(3);
					return;
				}
				if (menuSelect >= 0 && vTarget != null && menuSelect < vTarget.size())
				{
					int targ = vTarget.elementAt(menuSelect);
					if((targ & (ITEMFLAG_OPTIONS | ITEMFLAG_TEXTLINE)) == 0)// are we pointing at a command?
					{
						selectCount = 3;
						selectTarget = targ;
						Snd.PlaySFX(3);
						return;
					}
				}
				return;
			}
		}

		// Cleared every frame, so hover highlighting lasts only while the pointer stays over a
		// row.
		menuHilight = -1;

		boolean dnArr = false, upArr = false;
		if(Config.USE_POINTER)
		{
			// Must match the base y in DrawMenuItems so hit boxes line up with the drawn bars.
			int y = yMenuStart - (menuTop * menuLineSpace);
			if (menuShow == 1) y += menuLineSpace;
			
			for (int i = menuTop; i < menuTop + menuShow && i < numMenuLines; i++)
			{
				int[] pos = vMenuPos.elementAt(i);
				int targ = vTarget.elementAt(i);
				
				if (App.pointHoverOver(0, y + pos[1], pos[2], y + pos[3]))
				{
					menuHilight = i;
				}

				// The hit box spans half a bar height above and below the row's y, and is as wide
				// as the bar plus two arrow widths.
				int h = Gfx.image[3].getElementHeight(0) / 2;
				int top = y + pos[1] - h;
				int bottom =y + pos[1] + h;
				h = Gfx.image[3].getElementWidth(0) + (2 * Gfx.image[2].getElementWidth(0));
				// For option rows the box is split at canvas_midx: the left half decrements and
				// the right half increments. A first tap on an unselected row only selects it.
				if ((targ & ITEMFLAG_OPTIONS) != 0)
				{
					int option = targ & 0x000000ff;

					// check left arrow exclusively				
					if(App.pointTapped(canvas_midx - (h/2), top, canvas_midx, bottom))
					{
						// first tap selects the item, second one changes the option
						if(menuSelect != i)
						{
							menuSelect = i;
							menuXSlide = 0;
						}
						else
						{
							setOptionValue(option, -1);
							UpdateOption(option, true);
							processMenu(MENU_LEFT, i);
							Snd.PlaySFX(4);
						}
					}else if(App.pointTapped(canvas_midx, top, canvas_midx + (h/2), bottom))
					{
						if(menuSelect != i)
						{
							menuSelect = i;
							menuXSlide = 0;
						}
						else 
						{
							setOptionValue(option, 1);
							UpdateOption(option, true);
							processMenu(MENU_RIGHT, i);
							Snd.PlaySFX(4);
						}
					}
				}
				else if(App.pointTapped(canvas_midx - (h>>1), top, canvas_midx+ (h>>1), bottom))
				{
					// Tapping a command row selects it and enters it after a 3-frame flash; a
					// positive forward target takes precedence over the row's own target.
					menuSelect = i;
					if(targetFwd > 0)
					{
						selectTarget = targetFwd;
						selectCount = 3;
						Snd.PlaySFX(3);
						return;
					}
					if((targ & (ITEMFLAG_OPTIONS | ITEMFLAG_TEXTLINE)) == 0)// are we pointing at a command?
					{
						selectTarget = targ;
						selectCount = 3;
						Snd.PlaySFX(3);
					}
					return;
				}
				
			}
			
			// Arrow taps use the positions recorded by the last draw; -1 means the arrow was not
			// drawn.
			if(scrollArrowDown[0] != -1 && App.pointTapped(scrollArrowDown[0]-arrowW, scrollArrowDown[1]-arrowH,
				scrollArrowDown[0]+arrowW, scrollArrowDown[1]+arrowH))
			{
				dnArr = true;
			}
			if(scrollArrowUp[0] != -1 && App.pointTapped(scrollArrowUp[0] -arrowW, scrollArrowUp[1]-arrowH,
				scrollArrowUp[0]+arrowW, scrollArrowUp[1]+arrowH))
			{
				upArr = true;
			}
			
			// text scrolling by dragging:
			if (numTextLines > 0)
			{
				// A tap inside the text band grabs it. While held, each drag beyond one font
				// height gives one scroll step and clears movedY, so the next step needs another
				// full line of dragging; releasing ungrabs.
				if (bScrollbarGrabbed)
				{
					if (!App.bPtrTouching)
						bScrollbarGrabbed = false;
					else if (numTextLines > 0)
					{
						int th = Gfx.hfont[2].getHeight();
						// Dragging down scrolls toward the start, as the up arrow does.
						if(App.movedY > th)
						{
							upArr = true;
						}else
						if(App.movedY < -th)
						{
							dnArr = true;
						}
						if (upArr || dnArr) App.movedY = 0;	// clear this
					}
				} else
				{
					if(App.pointTapped(0, scrollArrowUp[1], canvas_width, scrollArrowDown[1]))
					{
						bScrollbarGrabbed = true;
					}
				}
			}
		}

		// /////////////////////////////////////////////////////////////////////
		// keyboard input
		// /////////////////////////////////////////////////////////////////////
		if ((App.dbkeys & 0x400) != 0)
		{
			// The 0x400 bit of dbkeys takes the back target, and only when it is positive.
			if (targetBack > 0)
			{
				selectTarget = targetBack;
				selectCount = 1;
				Snd.PlaySFX(5);
			}
		}
		else if ((((bYesNoOnly) ? 0x200 : 0x20210) & App.dbkeys) == 0
				&& !App.readGameKeyTrigger(8))
		{
			// Navigation runs only when no confirm bit is set (0x200 on yes/no screens, 0x20210
			// elsewhere) and trigger 8 is not set. dnKey and upKey come from fresh presses; dnJoy
			// and upJoy come from held state.
			boolean dnKey = dnArr | ((0x100008 & dbkeys) != 0);
			boolean upKey = ((0x4004 & dbkeys) != 0) | upArr;
			boolean dnJoy = (0x100008 & keys) != 0;
			boolean upJoy = (0x4004 & keys) != 0;
			
			dnKey = App.readGameKeyTrigger(6) | dnKey;
			upKey = upKey | App.readGameKeyTrigger(1);

			// held keys auto-repeat
			if(dnKey)
			{
				// A fresh press reloads the repeat counter to 5. A held key counts it down and
				// fires when it reaches 0, then reloads with 2, so holding repeats after about
				// five frames and then every second frame. Up and down share the counter.
				scrollRepeat = 5;
			} else if(dnJoy)
			{
				scrollRepeat--;
				if(scrollRepeat <= 0)
				{
					scrollRepeat = 2;
					dnKey = true;
				}
			}

			if(upKey)
			{
				scrollRepeat = 5;
			} else if(upJoy)
			{
				scrollRepeat--;
				if(scrollRepeat <= 0)
				{
					scrollRepeat = 2;
					upKey = true;
				}
			}
				
			int m = menuSelect;
			
			// single item menus always act on the first item
			if (numMenuLines == 1)
			{
				// Single-row menus read option input from row 0 whatever menuSelect holds.
				m = 0;
			}

			// check for in-item scrolls:
			if (vTarget != null && m >= 0 && m < vTarget.size())
			{
				// Left and right change only option rows; a press in each direction in one frame
				// cancels out (n = 0), though both arrows still flash.
				int targ = vTarget.elementAt(m);
				if((targ & ITEMFLAG_OPTIONS) !=0)
				{
					// n is +1 for right and -1 for left, passed to setOptionValue as the step.
					int n = 0;
					if(((dbkeys & 0x40002) != 0) || App.readGameKeyTrigger(5) )
					{
						processMenu(MENU_RIGHT, m);
						n++;
					}
					if(((dbkeys & 0x10001) != 0) || App.readGameKeyTrigger(2))
					{
						processMenu(MENU_LEFT, m);
						n--;
					}
					
					// The low byte of the target is the option id passed to setOptionValue and
					// UpdateOption.
					if (n != 0)
					{
						targ &= 0x000000ff;
						setOptionValue(targ, n);
						UpdateOption(targ, true);
						Snd.PlaySFX(4);
					}
				}
			}

			// Once any of these triggers has been read, all are cleared so none is seen again next
			// frame.
			if(App.readGameKeyTrigger(6)
			|| App.readGameKeyTrigger(1)
			|| App.readGameKeyTrigger(2)
			|| App.readGameKeyTrigger(5)
			|| App.readGameKeyTrigger(8))
			{
				App.clearAllKeyTriggers();
			}

			// /////////////////////////////////////////////////////////////////////
			// up down for text scrolling takes precedence

			if (bTextScrolls)
			{

				// When text scrolls, up and down move only the text, keeping textTop within
				// 0..numTextLines - textShow.
				if (dnKey && textTop < (numTextLines - textShow))
					textTop++;
				if (upKey && textTop > 0)
					textTop--;
			}
			else if (numMenuLines > 0)
			{
				// Remembering the old selection lets feedback play only on a real change.
				int menuSelectLast = menuSelect;
				int dir = 0;
				if (dnKey)
				{
					if (menuSelect < (numMenuLines - 1))
					{
						menuSelect++;
						// Scrolls the window so the new row is its last visible one; for example,
						// 5 rows, menuShow 3, menuTop 0, moving from 2 to 3 gives menuTop 3-3+1 =
						// 1.
						if (menuSelect > (menuTop + menuShow - 1))
						{
							menuTop = menuSelect - menuShow + 1;
						}
					}
					else if (bCanWrap)
					{
						// Wrapping down returns to the first row and the top of the list.
						menuSelect = menuTop = 0;
					}
					dir = MENU_DOWN;
				}
				
				
				if (upKey)
				{
					if (menuSelect > 0)
					{
						menuSelect--;
						if (menuSelect < menuTop)
						{
							menuTop = menuSelect;
						}
					}
					else if (bCanWrap) // wrap to bottom
					{
						// Wrapping up selects the last row and scrolls so it is visible; for
						// example, 5 rows with menuShow 3 set menuTop to 2.
						menuSelect = numMenuLines - 1;
						if(menuTop < (numMenuLines-menuShow)) menuTop = numMenuLines - menuShow;
					}
					dir = MENU_UP;
				}

				// Plays arrow feedback only when the selection actually moved.
				if (menuSelect != menuSelectLast)
				{
					processMenu(dir, menuSelect);
					Snd.PlaySFX(4);
					// In the language menu each row's target is a dialect index, applied as soon
					// as it is highlighted, and the softkey labels are refreshed.
					if(menuCurrent == MNU_LANGUAGE)
					{
						App.babdialect = (byte)vTarget.elementAt(menuSelect);					// set current dialect
						App.SetSoftkeyTags(0, 0);
					}
				}
			}
		}
		else if (targetFwd > 0)
		{
			// A confirm key with a positive forward target enters it on the next frame.
			selectCount = 1;
			selectTarget = targetFwd;
			Snd.PlaySFX(3);
		}
		else
		{
			// Otherwise confirm enters the highlighted row only if it is a command, not an option
			// or text row, with a 3-frame flash.
			if (menuSelect >= 0 && vTarget != null && menuSelect < vTarget.size())
			{
				int targ = vTarget.elementAt(menuSelect);
				if((targ & (ITEMFLAG_OPTIONS | ITEMFLAG_TEXTLINE)) == 0)// are we pointing at a command?
				{
					selectCount = 3;
					selectTarget = targ;
					Snd.PlaySFX(3);
				}
			}
		}
	}
}

/**
 * Draws the background, logo, blinking demo label, title, menu rows and, on top, the info box.
 */
public static void menuDraw(Graphics g)
{
	frameCycle++;
	Gfx.DrawBackGround(g);
	
	int x;
	
	// logo:
	if(bShowLogo)
	{
		x = (App.canvas_width - Gfx.image[1].getElementWidth(0)) >> 1;
		Gfx.image[1].draw(g, x, 6, 0);

	}
	
	// The demo label shows on the main menu only while bit 4 of frameCount is clear, so it blinks
	// four frames on and four off.
	if(Config.demomode && Menus.menuCurrent == MNU_MAIN && (App.frameCount & 4) == 0)
	{
		Gfx.hfont[2].drawString(g, App.dictionary(14).toLowerCase(), App.canvas_width-Gfx.size_data[5], Gfx.size_data[6], 8, false);
	}

	// The title is drawn over the header band.
	if (bShowTitle)
	{
		drawHeaderLine(g);
		fontPrint(g, txt_title, Gfx.size_data[5], Gfx.size_data[6], 0, 2);
	}

	// main MENU options, if necessary:
	 int action = menuCurrent;
	 // An exception from DrawMenuItems ends row drawing for that frame only, and the info box is
	 // still drawn.
	 try
	 {
		DrawMenuItems(g);
	 }
	 catch(Throwable T)
	 {
	 }

	
	multitapFrame++;
	// Drawn last so the box covers the menu.
	if (infoBoxState != INFO_BOX_STATE_INACTIVE)
	{
		infoBoxDraw(g);
	}
}

/**
 * Starts the menu system and picks the first screen from loadmenu: 4 selects MNU_LANGUAGE, 2
 * MNU_GAMEPAUSE, 6 game over, 3 reloads graphics then MNU_MAIN or MNU_DEMO_EXIT, 5
 * MNU_BT_SEARCHING, 7 MNU_GAMEMODE. Any other value shows the sound prompt once, then MNU_MAIN.
 */
public static void menuInit(int loadmenu)
{
	// The row lists are created anew on every call, discarding any previous screen.
	vMenuText = new Vector_ByteArray();
	vTarget = new Vector_Int();
	vMenuPos = new Vector_IntArray();
	bInGame = false;
	bShowLogo = false;

	int next_menu = MNU_GAMEPAUSE;
	
	// The remember and option arrays are allocated only once, so remembered rows and option values
	// survive later calls.
	if (bInitFirstTime)
	{	
		bNeedsSizing = true;
		
		option_range[OPTION_SOUND] = 2;
		if(!BoxALMidlet.bInfSFXOn || BoxALMidlet.bInfBeepsOn)
			option_range[OPTION_SOUND] = 2;
		remember = new int[REMEMBER_THESE];
		menuOptions = new int[NUM_OPTIONS];
		menuOptionText = new int[NUM_OPTIONS];
		menuOptionString = new byte[NUM_OPTIONS][];
		
		// The stored sound flag (0, 2 or 4) is wrapped into range only when setMenuOption first
		// formats the label.
		menuOptions[OPTION_SOUND] = App.soundFlag;
		bInitFirstTime = false;
	}

	// The branches are checked in order, so the sound prompt appears only when no specific
	// loadmenu value matched.
	if (loadmenu == 4)
	{
		if (BoxALMidlet.bInfBeepsOn)
			App._isSoundOn = false;
		next_menu = MNU_LANGUAGE;
	}
	else
	if (loadmenu == 2)
	{
		// next_menu keeps its default of MNU_GAMEPAUSE.
		bInGame = true;// keep graphics when returning to pause menu
		
	} else
	if (loadmenu == 6)
	{
		// In demo mode the game-over screen is the one with no rows.
		bInGame = true;
		next_menu = Config.demomode ? MNU_GAMEOVERDEMONULL : MNU_GAMEOVER;
	} else
	if (loadmenu == 3)
	{
		// Rebuilds the requested graphics set, then loads all of it before continuing, with the
		// resource file kept open while it does.
		Gfx.ClearRequestedGFX();
		Gfx.ReloadLogos();
		Gfx.UnloadSurplusGFX();
		BoxALApplication.keep_file_open = true;
		while (Gfx.LoadNextGFX());
		
		if(Config.demomode)	next_menu = MNU_DEMO_EXIT;
		else {
			Snd.PlayMusic(0, true);
			next_menu = MNU_MAIN;
		}
	} else
	if (loadmenu == 5)
	{
		next_menu = MNU_BT_SEARCHING;
	} else
	if (loadmenu == 7)
	{
		next_menu = MNU_GAMEMODE;
	} else
	if(bAskSound)
	{
		// Sound stays off until the player answers the prompt.
		App._isSoundOn = false;
		next_menu = MNU_SOUND_SELECT;				// ask about sound first
		bAskSound = false;
	}
	else
	{
		Snd.PlayMusic(0, true);
		next_menu = MNU_MAIN;
	}
	// Clears keys so the press that led here is not read by the new screen.
	App.dbkeys = 0;
	// Sizes must be known before menuSetState lays out the rows.
	menu_setSizes();
	menuSetState(next_menu);
}

public static void menuRelease()
{
	menuClear();
	vMenuText = null;
	vTarget = null;
	vMenuPos = null;
}

/**
 * Switches to a new screen or performs an ACTION_ id. The target of the highlighted row is
 * captured first, then all screen state is cleared, menuCurrent is set, and rows are built from
 * menuData or directly. Actions change the game state and return early; other screens load
 * graphics, restore the remembered row, lay out, and start the info box or set the softkeys.
 */
static void menuSetState(int newState)
{
	// Captured before menuClear empties vTarget; only ACTION_LOAD_LANGUAGE uses it, as the chosen
	// dialect.
	int targ = menuSelect >= 0 && menuSelect < vTarget.size() ?
			vTarget.elementAt(menuSelect) : 0;
	menuClear();
	// resetScreen starts the slide-off of any open info box and drops pending key triggers.
	resetScreen();
	
	menuPrevious = menuCurrent;
	menuCurrent = newState;
	// UIManager.get() is used without a null check, so UIManager must already be started, as
	// ScreenChanged does.
	UIManager.get().hide();
	
	switch (menuCurrent)
	{
	case MNU_MAIN:
	{
		// In a game, the main menu becomes the pause menu; otherwise any network objects are
		// dropped, game_running is cleared and the UI overlay is shown.
		if (bInGame)
		{
			menuCurrent = MNU_GAMEPAUSE;
			UIManager.get().hide();
		}
		else
		{
			// The null checks only guard the assignments; each field ends up null either way.
			if (App.gameServer != null)
			{
				App.gameServer = null;
			}
			if (App.playerClient != null)
			{
				App.playerClient = null;
			}
			if (App.opponentClient != null)
			{
				App.opponentClient = null;
			}
			Game.game_running = false;
			
			UIManager.get().show();
		}
		menuSetupData(menuData[menuCurrent]);
	}
	break;

	case MNU_OPTIONS:
	{
		
		// In a game, the game options script is used instead.
		if (bInGame)
			menuCurrent = MNU_GAME_OPTIONS;
		menuSetupData(menuData[menuCurrent]);
		break;
	}
	
	case MNU_BT_SEARCHING:
	{
		menuSetupData(menuData[menuCurrent = MNU_BT_SEARCHING]);
		break;
	}
	case MNU_GAMEOVER:
	{
		menuSetupData(menuData[menuCurrent]);
		break;
	}
	// No rows and no softkeys are set up for this screen.
	case MNU_GAMEOVERDEMONULL:
		break;
	// Help pages are built directly instead of from menuData and return to MNU_HELP.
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
		if (Config.USE_POINTER)
		{
			setMenuText(51);
			setMenuText(52);
			setMenuText(50);
		} else
		{
			setMenuText(50);
		}
		
		setRightKey(3, MNU_HELP);
		break;
	case MNU_HELP_MENUMODES:
		setMenuTitle(40);
		setMenuText(55);
		if(Config.buymore_menu && !Config.demomode) setMenuText("\n- " + Config.moregamestr + App.dictionary(42));
		if(Config.demomode)setMenuText("\n- " + Config.moregamestr + App.dictionary(43));
		setMenuText(44);
		setRightKey(3, MNU_HELP);

		break;
	case MNU_LANGUAGE:
	
		// Adds one row per available language, with the language index as its target; babdialect
		// is set to that index just before setMenuItem reads dictionary(0) for the row.
		boolean[] languages = App.langAvailable; 
		for(int i=0;i<languages.length; i++ )
		{
			if(languages[i])
	    	{
	    		App.babdialect = (byte)i;
	    		setMenuItem(0, i);
	    	}
		}
		// The first row's dialect becomes current; at least one language must be available, or
		// vTarget.elementAt(0) fails.
		menuSelect = 0;
		App.babdialect = (byte)vTarget.elementAt(menuSelect);
		setLeftKey(-1, ACTION_LOAD_LANGUAGE);
	    bShowLogo = true;
		break;
	case MNU_GAME_RULES:
		setRightKey(3, MNU_HELP_1);
		break;
	// The target captured before menuClear is stored as the chosen language; returning skips
	// layout, since the game state is changing.
	case ACTION_LOAD_LANGUAGE:
		App.langSelect = targ;		// remember this only
		App.setGameState(3);
		return;
	// Needs App.playerClient to be a TTPlayerClient.
	case ACTION_PLAY_AGAIN:
		((TTPlayerClient)App.playerClient).playAgain();
		App.setGameState(9);
		Snd.PlayMusic(0, true);
		break;
	// This and the following actions return early, so layout and softkeys are not set; filterAds
	// is passed the action id, which hides the banner.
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
	// Sound is set to 2 only when it was off; then music starts and the main menu is built.
	case ACTION_START_SOUND_ON:
		if (App.soundFlag == 0)
		{
			App.soundFlag = 2;
			menuOptions[OPTION_SOUND] = App.soundFlag;
		}
		Snd.EnableSound(true);
		Snd.PlayMusic(0, true);
		menuCurrent = MNU_MAIN;
		menuSetupData(menuData[menuCurrent]);
		UIManager.get().show();
		break;
	// Sound is forced off, and the option value is kept in step.
	case ACTION_START_SOUND_OFF:
		App.soundFlag = 0;
		menuOptions[OPTION_SOUND] = 0;
		Snd.EnableSound(false);
		menuCurrent = MNU_MAIN;
		menuSetupData(menuData[menuCurrent]);
		UIManager.get().show();
		break;
	case ACTION_GAME_RULES:
		App.setGameState(9);
		return;
	// In demo mode the mode choice starts a single-player game at once; otherwise it records the
	// mode and shows the game mode menu.
	case ACTION_SELECT_CLASSIC_GAMEMODE:
		if(Config.demomode)
		{
			Game.gameMode = 1;
			App.setRandomSeed((int)App.timeInMillis());
			App.bMultiplayer = false;
			App.StartCardGame(menuOptions[OPTION_START_GAME], 1);
		}else
		{
			Game.gameMode = 1;
			menuCurrent = MNU_GAMEMODE;
			menuSetupData(menuData[menuCurrent]);
		}
		break;
	case ACTION_SELECT_TOURNAMENT_GAMEMODE:
		if(Config.demomode)
		{
			Game.gameMode = 2;
			App.setRandomSeed((int)App.timeInMillis());
			App.bMultiplayer = false;
			App.StartCardGame(menuOptions[OPTION_START_GAME], 1);
		}else
		{
			Game.gameMode = 2;
			menuCurrent = MNU_GAMEMODE;
			menuSetupData(menuData[menuCurrent]);
		}
		break;
	// Seeds randomness from the clock, clears multiplayer and starts a single-player game in the
	// chosen mode.
	case ACTION_START_GAME_SINGLE_CLASSIC:
		Game.gameMode = 1;
		App.setRandomSeed((int)App.timeInMillis());
		App.bMultiplayer = false;
		App.StartCardGame(menuOptions[OPTION_START_GAME], 1);
		filterAds(menuCurrent, menuCurrent);
		return;
	case ACTION_START_GAME_SINGLE_TOURNAMENT:
		Game.gameMode = 2;
		App.setRandomSeed((int)App.timeInMillis());
		App.bMultiplayer = false;
		App.StartCardGame(menuOptions[OPTION_START_GAME], 1);
		filterAds(menuCurrent, menuCurrent);
		return;
	case ACTION_START_GAME_SINGLE:
		App.setRandomSeed((int)App.timeInMillis());
		App.bMultiplayer = false;
		App.StartCardGame(menuOptions[OPTION_START_GAME], 1);
		filterAds(menuCurrent, menuCurrent);
		return;
		
	case ACTION_START_GAME_MULTIPLAYER_SERVER:
		App.setRandomSeed((int)App.timeInMillis());
		filterAds(menuCurrent, menuCurrent);
		return;
		
	case ACTION_START_GAME_MULTIPLAYER_CLIENT:
		App.setRandomSeed((int)App.timeInMillis());
		App.bMultiplayer = true;
		App.setGameState(8);
		filterAds(menuCurrent, menuCurrent);
		return;

	default:
		menuSetupData(menuData[menuCurrent]);
		break;
	}

	// Non-action screens update the ad banner for the transition from menuPrevious.
	filterAds(menuPrevious, menuCurrent);
	
	// load any needed GFX
	if (menuGfx != 0)
	{
		// Outside a game, the requested graphics set is reset and surplus graphics unloaded before
		// everything pending is loaded.
		if (!bInGame)
		{
			Gfx.ClearRequestedGFX();
			Gfx.ReloadLogos();
		}

		int index = menuGfx;
		
		if (!bInGame)
		{
			Gfx.UnloadSurplusGFX();
		}
		while (Gfx.LoadNextGFX());
	}
	// Restores the remembered row for menus below REMEMBER_THESE; others start at row 0.
	menuSelect = 0;
	if (menuCurrent < REMEMBER_THESE)
		menuSelect = remember[menuCurrent];
	
	calcMenuSpacing(); // rule items and scrolling stuff

	// Info box screens open the box with the script's softkey labels. Others scroll so the
	// selection is visible, start text at the first text row, clear input and set the softkeys.
	if (infoBox)
	{
		infoBoxStart(infoText, softkeyFwd, softkeyBack, infoIcon);
	} else
	{

		menuTop = 0;
		while (menuSelect >= menuTop + menuShow)
			menuTop++;

		// Text rows follow the menu rows, so the first text line is at index numMenuLines.
		textTop = numMenuLines;

		if(Config.USE_POINTER) App.touchKey = 0;
		App.dbkeys = 0;
		App.SetSoftkeyTags(softkeyFwd, softkeyBack);
	}
}

/**
 * Interprets a menu script until MI_END, adding rows, keys and flags for the current screen.
 * Scripts must end with MI_END, and the parameter widths of each token must match its value.
 */
static void menuSetupData(byte data[])
{
	int off = 0;
	byte tok = 0;
	byte json = 0;
	int word = 0;
	boolean bSkip = false;

	do
	{
		// Parameters are read before the skip test, so a skipped token's bytes are still consumed
		// and the offset stays aligned. json and word keep their old values for tokens without
		// parameters.
		tok = data[off++];
		if(tok > MI_PARAM1) json = data[off++];
		if(tok > MI_PARAM2) word = data[off++];
		
		// An MI_IF_SET or MI_IF_NOT guards only the next token.
		if (bSkip)
		{
			bSkip = false;
			continue;
		}

		switch (tok)
		{
		
		case MI_LOGO:
			bShowLogo = true;
			break;
		
		// These labels come from Config.moregamestr rather than the dictionary, and each appears
		// only in its config mode.
		case MI_BUYMORE:
			if (!Config.demomode && Config.buymore_menu) setMenuItem(Config.moregamestr, word);
			break;
		case MI_DEMO:
			if( Config.demomode && Config.demomode_url) setMenuItem(Config.moregamestr, word);
			break;

		case MI_SIDESCROLL:
			bSideScroll = true;
			bCanWrap = true;
			break;

			// condition for the following token
		case MI_IF_NOT:
			// MI_IF_NOT skips the next token when the flag holds; MI_IF_SET skips it when the flag
			// does not hold.
			bSkip = testFlag(json);
			break;
		case MI_IF_SET:
			bSkip = !testFlag(json);
			break;
			
		case MI_LEFTKEY:
			setLeftKey(json, word);
			break;
			
		case MI_RIGHTKEY:
			setRightKey(json, word);
			break;
			
		// Adds the name line and a version line (with a "Demo" prefix in demo mode) as text rows.
		case MI_ABOUT_TEXT:
			setMenuText(Config.jad_name);
			if(Config.demomode) setMenuText("Demo " + Config.jad_version + "\n\n");
			else
			setMenuText(Config.jad_version + "\n\n");
			break;

		case MI_LOAD_GFX:
			menuGfx = json;
			break;
		case MI_TEXT:
			setMenuText(json);
			break;
		case MI_TITLE:
			setMenuTitle(json);
			break;

		case MI_SELECT:
			setMenuItem(json, word);
			break;

		case MI_INFOBOX:
			setInfoBox(json, word);
			break;

		case MI_OPTION:
			setMenuOption(json, word);
			break;
		case MI_YES_NO:
			bYesNoOnly = true;
			break;
		}
	} while (tok != MI_END);
}


/**
 * One menu frame: it updates counters and the info box, steps the transition timer, handles the
 * main menu's special keys, runs menuDefaultHandler, then refreshes the softkey labels.
 */
static void menuUpdate()
{
	if (!bInGame)						
	{
		animUpdate();
	}

	process();

	// Counts 1 up to SELECT_STEPS, then back to 0.
	if (transitionCount != 0)
	{
		transitionCount++;
		if (transitionCount == SELECT_STEPS)
			transitionCount = 0; // done
	}
	// On the main menu, the 0x400 bit exits the game and the 0x800 bit opens the UI settings
	// rollout, each ending the frame.
	if(menuCurrent == MNU_MAIN)
	{
		if((App.dbkeys & 0x400) > 0)
		{	
			menuSetState(ACTION_EXIT_GAME);
			return;		
		}
		if((App.dbkeys & 0x800) > 0)
		{
			UIManager.get().doRolloutSettings();
			return;		
		}
	}
	int i = menuCurrent;
	// May change the screen through menuSetState.
	menuDefaultHandler();

	// In these game states the softkey labels follow the info box while it is active, and the
	// screen's labels otherwise.
	if (App.game_state == 4 || App.game_state == 10 || App.game_state == 2 || App.game_state == 12)
	{
		if (infoBoxState == INFO_BOX_STATE_ACTIVE)
		{
			App.SetSoftkeyTags(infoLSK, infoRSK);
		}
		else
		{
			App.SetSoftkeyTags(softkeyFwd, softkeyBack);
		}
	}
}

/**
 * Caches canvas and font sizes and derives the vertical bounds that calcMenuSpacing uses.
 * Gfx.image[3] and Gfx.hfont[2] must be loaded, while images 1 and 2 are checked for null.
 */
static void menu_setSizes()
{
	canvas_width = App.canvas_width;
	canvas_height = App.canvas_height;
	canvas_midx = canvas_width >> 1;
	canvas_midy = canvas_height >> 1;

	textWidth = (canvas_width*3)/4;
	
	// precalcFE sets fontHeightMain, which yTop uses below.
	precalcFE();

	if(Config.USE_TOUCH_BUTTONS)
	{
		
	}
	
	// Arrow hit boxes take the largest arrow frame size; they stay at their old values while the
	// image is missing.
	if (Gfx.image[2] != null)
	{
		arrowW = Gfx.image[2].getMaxElementWidth() * 4 / 4;
		arrowH = Gfx.image[2].getMaxElementHeight() * 4 / 4;
	}
	
	fontHgt = Gfx.hfont[2].getHeight();
	textHgt = Gfx.hfont[2].getHeight();
	
	int div2 = fontHgt / 2;
	// Text starts half a line below the title band; for example, fontHgt 16 adds 8 to size_data[6]
	// + fontHeightMain + size_data[7].
	yTop = (Gfx.size_data[6]+fontHeightMain +
			Gfx.size_data[7]) + div2;
	
	int y = 2;
	if (Gfx.image[1] != null)
		y += Gfx.image[1].getHeight() + fontHgt;
	y += 4;
	// For example, a 40-pixel logo and fontHgt 16 give 2 + 40 + 16 + 4 + 16 = 78.
	yTopLogo = y + div2 + div2;

	// Leaves a line and a half at the bottom; 24 pixels for a 16-pixel font.
	yBottom = canvas_height - fontHgt - div2;

	// The bar image height sets menu row height and pitch.
	menuSelectBarH = Gfx.image[3].getHeight();
	bNeedsSizing = false;
}



/**
 * Caches font, footer and logo sizes and derives widths used by menus and the info box.
 */
public static void precalcFE()
{

	fontHeightMain = Gfx.hfont[2].getHeight();
	footerHeight = Gfx.size_data[3];
	menuX = App.canvas_width >> 4;
	availableScrHeight = App.canvas_height - footerHeight;

	if (Gfx.IsLoaded(1))
		logoHeight = Gfx.image[1].getElementHeight(0);
	else logoHeight = 0;

	// The screen height left for the menu excludes both the footer and the logo.
	availableScrHeight -= logoHeight;
	numViewableMenuOptions = 0;

	feScrollBarX = App.canvas_width - (menuX >> 1);
	
	// The info box is 80% of the canvas width; for example, 240 gives 192.
	infoBoxW = (App.canvas_width * 80) / 100;
	int histY0 = (Gfx.size_data[6] + fontHeightMain);
	paragraphW = App.canvas_width - menuX - 4;
	softKeyYPos = App.canvas_height - softKeyYPos + ((softKeyYPos - fontHeightMain) >> 1) + 3;
}	// precalcFE

/**
 * Runs before input each frame, so arrow highlights expire and the info box moves even while a
 * target is pending.
 */
public static void process()
{
	processArrows();
	processInfoBox();
	flashCounter++;
}

/** decrease all active arrow counters */
public static void processArrows()
{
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
 * Moves the info box and handles its input. Sliding off eases infoBoxX toward the right edge;
 * while active, it eases to 0, then scrolls with keys, auto-scrolls a page on fire or tap, and
 * starts the slide-off at the end.
 */
public static void processInfoBox()
{
	if (infoBoxState == INFO_BOX_STATE_INACTIVE)
	{
		return;
	}
	if (infoBoxState == INFO_BOX_STATE_SLIDE_OFF)
	{
		// Halves the remaining distance each frame; at width 240 it needs about 8 frames before
		// the box is within one pixel of the edge.
		infoBoxX += ((canvas_width << 10) - infoBoxX) >> 1;

		// The box stops once it is within one pixel of the canvas width.
		if ((infoBoxX >> 10) >= canvas_width - 1)
		{
			infoBoxState = INFO_BOX_STATE_INACTIVE;
		}
		return;
	}
	// Eases in by halving the offset each frame, from the off-screen value resetScreen set.
	infoBoxX = infoBoxX >> 1;
	
	// process input:
	// if active there, then process scrolling with up down keys:
	int scrollRem = (numParagraphStrings - MAX_INFO_STRINGS) * fontHeightMain;
	
	// For MI_INFOBOX screens, once nothing remains to scroll (always the case when the text fits),
	// the box takes no input here, so the softkey targets in menuDefaultHandler answer.
	if (infoBox && (infoBoxScroll >= scrollRem))
	{
	}
	else if (infoBoxIsQuestion)
	{
		processYesNoQuestion();
	}
	else if(!connectionAttempt)
	{
		// Auto-scroll moves half the remaining distance, at most 16 pixels per frame, and snaps
		// when less than 2 remain; for example, from 0 to 80 it moves 16, 16, 16, 16, 8, then
		// snaps.
		if(infoBoxAutoScroll > infoBoxScroll)
		{
			int inc = (infoBoxAutoScroll - infoBoxScroll) >> 1;
			int max = 16;
			if(inc <= max) 
				infoBoxScroll += inc;
			else 
				infoBoxScroll += max;
			
			if((infoBoxAutoScroll - infoBoxScroll) < 2) 
				infoBoxScroll = infoBoxAutoScroll;
			
		}else{
			if (scrollRem > 0)
			{
				if (App.readGameKeyState(6))
				{
					// Held keys stop at scrollRem - 1, so the fire check below pages once more
					// instead of closing while text is still hidden.
					infoBoxScroll += INFO_SCROLL_SPEED;
					if (infoBoxScroll >= scrollRem)
						infoBoxScroll = scrollRem - 1;
					paragraphTop = infoBoxScroll / fontHeightMain;
				}
				else if (App.readGameKeyState(1))
				{
					infoBoxScroll -= INFO_SCROLL_SPEED;
					
					if (infoBoxScroll < 0)
						infoBoxScroll = 0;
					// Resetting the auto target keeps easing from pulling the text back down after
					// scrolling up.
					infoBoxAutoScroll = infoBoxScroll;
					paragraphTop = infoBoxScroll / fontHeightMain;
				}
			}
			
			boolean fireClicked = fireClicked();
			
			if ((Config.USE_POINTER && App.pointTapped(0, 0, App.canvas_width, App.canvas_height)) || fireClicked)
			{
				// Fire or a tap pages down one box height, capped at scrollRem; at the end it
				// starts the slide-off and drops the triggers.
				if (infoBoxScroll < scrollRem)
				{
					infoBoxAutoScroll = infoBoxScroll + (fontHeightMain *MAX_INFO_STRINGS);
					if(infoBoxAutoScroll > scrollRem) infoBoxAutoScroll = scrollRem;
							
				}
				else
				{
					infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
					App.clearAllKeyTriggers();
				}
			}
		}
	}
}

/**
 * Starts the arrow highlight for a direction and cancels the opposite one; vertical moves also
 * reset menuXSlide.
 */
public static void processMenu(int type, int selectedItem)
{
	switch (type)
	{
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
	}
	// DrawMenuItems highlights arrows only on this row.
	arrowItem = selectedItem;
}

/** handles keys sent by the Android UI on the main menu */
static void processUIKey()
{
	// Only the main menu acts on these keys: 9903 opens help, 9904 toggles sound, 9908 opens
	// about. The key is cleared only there, so elsewhere it stays pending.
	if (App.androidKeyPressed != 0)
	{
		int key = App.androidKeyPressed;
		if (menuCurrent == MNU_MAIN)
		{
			Snd.PlaySFX(3);
			if (key == 9903)
			{
				menuSetState(MNU_HELP);
			}
			if (key == 9904)
			{
				// Stepping by 1 within a range of 2 toggles between off and on.
				setOptionValue(OPTION_SOUND, 1);
				UpdateOption(OPTION_SOUND, true);
			}
			if (key == 9908)
			{
				menuSetState(MNU_ABOUT);
			}
			// Cleared even for key values it does not recognise.
			App.androidKeyPressed = 0;
		}
	}
}

/**
 * Handles yes/no info boxes. The left softkey pages forward by MAX_INFO_STRINGS lines and, on the
 * last page, closes the box; the right softkey always closes it.
 */
private static void processYesNoQuestion()
{
	if (App.checkLeftSoftKey())
	{
		// On reaching the last page the labels switch to 7 and 6, as for a box that fits.
		if (paragraphTop + MAX_INFO_STRINGS < numParagraphStrings)
		{
			paragraphTop += MAX_INFO_STRINGS;
			if (paragraphTop + MAX_INFO_STRINGS >= numParagraphStrings)
			{
				infoLSK = 7;
				infoRSK = 6;
			}
		}
		else
		{
			infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
			App.clearAllKeyTriggers();
		}
	}
	else if (App.checkRightSoftKey())
	{
		infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
		// Triggers are dropped only when the last page was showing.
		if (paragraphTop + MAX_INFO_STRINGS >= numParagraphStrings)
		{
			App.clearAllKeyTriggers();
		}
	}
}

public static void readSaveGame()
{

}

/**
 * Resets scroll and transition state for a new screen and records the time in screenDelay.
 */
static void resetScreen()
{
	paragraphScroll = 0;
	
	// An open box slides out; with none open, the box is parked off screen at canvas_width << 10
	// so the next one slides in from the right.
	if(infoBoxState != INFO_BOX_STATE_INACTIVE)
		infoBoxState = INFO_BOX_STATE_SLIDE_OFF;
	else
		infoBoxX = canvas_width << 10;
	
	connectionAttempt = false;

	// Uses 5 fraction bits, so menuXSlideMax is the canvas width in that fixed point.
	menuXSlideMax = App.canvas_width << 5;
	menuXSlide = menuXSlideMax;
	App.clearAllKeyTriggers();
	screenDelay = (App.timeInMillis());
}

/**
 * Shows the UI overlay again on the main menu and refreshes the banner.
 */
static void resume()
{
	if(!UIManager.get().isVisible() && menuCurrent == MNU_MAIN) UIManager.get().show();
	filterAds(menuCurrent, menuCurrent);
}
/**
 * butBack is always recorded for ScreenChanged; the target and on-screen button are set only with
 * touch buttons.
 */
static void setBackButton(int targ)
{
	butBack = true;
	if(Config.USE_TOUCH_BUTTONS)
	{
		targetBack = targ;
		App.showButton(3);
	}
}

/** back target without an on-screen button, the device back key is used */
static void setBackButtonAndroid(int targ)
{
	// Keeps the back target without an on-screen button, so the 0x400 key bit or touch button 3
	// can use it.
	butBack = true;
	targetBack = targ;
}

static void setContinueButton(int targ)
{
	butContinue = true;
	if(Config.USE_TOUCH_BUTTONS)
	{
		targetFwd = targ;
		App.showButton(0);
	}
}

/**
 * Clip is reset to the whole canvas.
 */
static void setFullClip(Graphics g)
{
	g.setClip(0, 0, App.canvas_width, App.canvas_height);
	g.clipRect(0, 0, App.canvas_width, App.canvas_height);
}

/**
 * The box itself starts in menuSetState after layout; it also shows the logo.
 */
static void setInfoBox(int text, int icon)
{
	bShowLogo = true;
	infoBox = true;
	infoText = text;
	infoIcon = icon;
}

/**
 * With pointer and touch buttons, labels 1, 4 and 7 become OK, Continue and Yes buttons holding
 * the forward target, leaving softkeyFwd at 0. Any other label passes through as a softkey.
 */
public static void setLeftKey(int lsk, int target)
{
	if(Config.USE_POINTER && Config.USE_TOUCH_BUTTONS)
	{
		switch(lsk)
		{
		case 1:
			setOkButton(target);
			return;
		case 4:
			setContinueButton(target);
			return;
		case 7:
			setYesButton(target);
			return;
		}
	}
	
	// otherwise pass through:
	softkeyFwd = lsk;
	targetFwd = target;
}

static void setMenuItem(int text, int target)
{
	setMenuItem(App.dictionary(text), target);
}

/**
 * Text is lowercased and converted for font 2; the target is appended in step so the lists stay
 * aligned.
 */
static void setMenuItem(String text, int target)
{
	vMenuText.addElement(Gfx.hfont[2].getFromString(text.toLowerCase()));
	vTarget.addElement(target);
}

/**
 * Formats the label with a step of 0, which wraps the stored value into range. UpdateOption with
 * false leaves sound and saving alone.
 */
static void setMenuOption(int text, int target)
{
	menuOptionText[target] = text;
	setOptionValue(target, 0);
	UpdateOption(target, false);

	// The row's vMenuText entry is only a placeholder for layout, since DrawMenuItems reads
	// menuOptionString directly for option rows.
	vMenuText.addElement(menuOptionString[target]);
	vTarget.addElement(ITEMFLAG_OPTIONS | target);
}

/**
 * Adds a label and value as a left/right pair that calcMenuSpacing puts on one line.
 */
static void setMenuStats(int str, String val)
{
	bTextScreen = true; // considering text for menu height

	vMenuText.addElement(Gfx.hfont[2].getFromString(App.dictionary(str).trim().toLowerCase()));
	vTarget.addElement(ITEMFLAG_LEFTPAIR | ITEMFLAG_TEXTLINE);		// items which fit ONTO the same line
	vMenuText.addElement(Gfx.hfont[2].getFromString(val.trim().toLowerCase()));
	vTarget.addElement(ITEMFLAG_RIGHTPAIR | ITEMFLAG_TEXTLINE);
	lineCount++;
}

static void setMenuText(int text)
{
	setMenuText(App.dictionary(text));
}

/**
 * textSplitLines resets lineCount, so the loop below adds exactly one target per line just added.
 */
static void setMenuText(String str)
{
	bTextScreen = true; // considering text for menu height

	textSplitLines(str, textWidth, vMenuText, 2);

	// One ITEMFLAG_TEXTLINE target per wrapped line keeps vTarget aligned with vMenuText.
	for (int i = 0; i < lineCount; i++)
	{
		vTarget.addElement(ITEMFLAG_TEXTLINE);
	}
}

/**
 * Sets the title drawn by menuDraw, converted for font 2.
 */
static void setMenuTitle(int text)
{
	bShowTitle = true;
	// Ids 22 and 21 take Config.moregamestr instead of the dictionary text.
	String hack = text == 22 || text == 21 ? Config.moregamestr : App.dictionary(text) ;
	txt_title = Gfx.hfont[2].getFromString(hack.toLowerCase());
}

static void setNoButton(int targ)
{
	butNo = true;
	if(Config.USE_TOUCH_BUTTONS)
	{
		targetBack = targ;
		App.showButton(1);
	}
}


static void setOkButton(int targ)
{
	butOk = true;
	if(Config.USE_TOUCH_BUTTONS)
	{
		targetFwd = targ;
		App.showButton(2);
	}
}


/**
 * Steps an option by n, wraps it into its range, and rebuilds its label from menuOptionText plus
 * the new value.
 */
static void setOptionValue(int optionId, int n)
{
	int optionVal = menuOptions[optionId];

	optionVal += n;
	byte range = option_range[optionId];
	// Going below 0 wraps to the last value; for example, range 2, value 0, n -1 gives 1.
	if (optionVal < 0)
		optionVal = range - 1;
	if (optionVal >= range)
	{
		// Overflow wraps to 0, except that value 2 with range 2 and step 0 becomes 1. So a stored
		// sound flag of 2 shows as on, while 4 shows as 0.
		if (optionVal == 2	&& range == 2 && n == 0)
			optionVal = 1;
		else
			optionVal = 0;
	}
	menuOptions[optionId] = optionVal;

	// Label id is the base id plus the value.
	String hack = App.dictionary(optionVal + menuOptionText[optionId]);
	menuOptionString[optionId] = Gfx.hfont[2].getFromString(hack.toLowerCase());
}

/**
 * With pointer and touch buttons, label 3 keeps the target with no button (the device back key)
 * and label 6 becomes a No button; other labels pass through as softkeys.
 */
static void setRightKey(int rsk, int target)
{
	if(Config.USE_POINTER && Config.USE_TOUCH_BUTTONS)
	{
		switch(rsk){
		case 3:
			setBackButtonAndroid(target);
			return;
		case 6:
			setNoButton(target);
			return;
		}
	}
	
	softkeyBack = rsk;
	targetBack = target;
}

public static void setSaveGameDefaults()
{
	hadTutorial = 0;
	saveGameFlags = 0;
}

static void setYesButton(int targ)
{
	butYes = true;
	if(Config.USE_TOUCH_BUTTONS)
	{
		targetFwd = targ;
		App.showButton(0);
	}
}

/** splits a text block into bytearray of lines */
public static void splitText(String text, int width, int font)
{
	// Stores the converted text and the line count that doLinebreaks returns for the given width.
	splitString = Gfx.hfont[font].getFromString(text);
	numParagraphStrings = Gfx.hfont[font].doLinebreaks(splitString, width);
}

/**
 * Evaluates a FLAG_ id for MI_IF_SET and MI_IF_NOT. Unlisted ids give false, FLAG_BT_CONNECTED
 * gives false, FLAG_BT_HOST follows it, and the simple-sound, menu-exit and single-demo flags give
 * true.
 */
private static boolean testFlag(int json)
{
	boolean bTest = true;
	switch(json)
	{
	case FLAG_BT_CONNECTED:
		bTest = false;
		break;
	case FLAG_BT_HOST:
		// Host is tested through the connected flag, so the two always agree.
		bTest = testFlag(FLAG_BT_CONNECTED);
		break;
	case FLAG_SINGLEPLAYER:
		// Single player counts as available only when the pack resource can be opened.
		if (BoxALApplication.getResourceAsStream("/TTPACK") == null)
			bTest = false;
		break;
	case FLAG_SIMPLESOUND:
		break;
	case FLAG_EXITURL:
		bTest = Config.hasexiturl;
		break;
	case FLAG_MENUEXIT:
	case FLAG_SINGLE_DEMO:
		break;
	case FLAG_TOUCHBUTTONS:
		bTest = Config.USE_TOUCH_BUTTONS;
		break;
	default:
		bTest = false;
		break;
	}

	return bTest;
}

/**
 * Appends text from startOff to endOff, trimmed and converted for splitFont, to splitVector, and
 * counts the line.
 */
private static void textAddLine(String line, int startOff, int endOff)
{
	String s = BoxFont.substring(line, startOff, endOff);
	splitVector.addElement( Gfx.hfont[splitFont].getFromString(s.trim()));
	lineCount++;
}

/**
 * Measures the substring from start to end in the given font.
 */
public static int textGetStringWidth(int font, String line, int start, int end)
{
	return Gfx.hfont[font].stringWidth(BoxFont.substring(line, start, end));
}

// / PARAGRAPH PRINTING STUFF ////////////////////////////////////////////////////////////////////////

// word wraps text into the output vector; control chars and '|' force a line break
public static void textSplitLines(String configText, int width, Vector_ByteArray output, int OUTPUTfont)
{
	// Stores the target vector and font for textAddLine, and starts the line count at 0.
	splitVector = output;
	splitFont = OUTPUTfont;
	
	String text = configText;
	lineCount = 0;

	int breakChar = 0;
	int i = 0;
	int j = 0;
	int k = 0;
	int len = text.length();

	char c = NO_CHAR;

	// j marks the line start, k the end of the last word that fits, and i the current position.
	// Lines are measured only at spaces, control characters and '|'.
	for (i = j = k = 0; i < len; i++)
	{
		c = text.charAt(i);

		if (c <= ' ' || c == '|')
		{ // just check for word divisions

			// Control characters and '|' force a line break; spaces at the start of a line are
			// skipped.
			if (c < ' ' || c == '|')
			{
				breakChar = 1;
			}
			else if (i == j)
			{
				// skip leading spaces
				j = i + 1;
				k = i + 1;
				continue;
			}
			// note j = line start, k = last word end, i = current word end

			int ww = textGetStringWidth(OUTPUTfont, text, j, i);

			// While the line is too wide, it emits up to the last fitting word and continues from
			// the next word. For example, if "aa bb" fits but "aa bb cc" does not, then at the
			// space after "cc" it emits "aa bb" and restarts at "cc".
			while ((ww) > width)
			{
				// A single word wider than the line is emitted whole.
				if (j == k)
					k = i; // big fat word, snap it

				textAddLine(text, j, k);

				// Skips the space the line was broken at.
				if (text.charAt(k) == ' ')
					j = k + 1;
				else
					j = k;

				if (i > j)
					ww = textGetStringWidth(OUTPUTfont, text, j, i);
				else
					ww = 0;
				// When nothing is left on the line, the forced break is dropped so no empty line
				// is added.
				if (ww == 0)
					breakChar = 0;

				k = i;
			}

			// Emits the line up to the forced break and starts after it.
			if (breakChar != 0)
			{
				textAddLine(text, j, i);
				j = i + 1;
				k = i + 1;
				breakChar = 0;
			}
			else
			{
				k = i;
			}
		}
	}

	if (i > j)
	{ // then we've got a runt
		
		// Handles the text after the last separator, which the loop never emits.
		int ww = textGetStringWidth(OUTPUTfont, text, j, i);
		
		// if we can't squeeze it onto the same line, bump:
		if (ww > width && j < k)
		{
			textAddLine(text, j, k);
			j = k + 1;
		}

		// Emits what remains, if anything.
		if (j < i)
			textAddLine(text, j, i);
	}
}

public static void writeSaveGame()
{

}

/**
 * Opens the info box with labels 7 and 6 and icon 2, and marks it as a question so processInfoBox
 * routes input to processYesNoQuestion.
 */
static void yesNoQuestion(int txtid, int loseItems)
{
	infoBoxString = txtid;
	infoBoxStart(txtid, 7, 6, 2);
	infoBoxIsQuestion = true;
}

}
