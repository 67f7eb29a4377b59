/*
 * Runs the whole card game application through a per-frame state machine. threadFrame steps
 * through init, splash and asset loading, menus, game loading, play, pause, game over and exit,
 * and myPaint draws whatever display_state selects. Key and pointer callbacks record raw input
 * into keyspressed, tapX/tapY and the pointer flags; UpdateKeys turns these each frame into held
 * keys, newly pressed keys and double-tap bits, and routes taps to the onscreen softkey zones and
 * icon buttons. Every state change goes through setGameState, which releases the old state before
 * initialising the new one. Almost all data is static and shared with Menus, Gfx, Game and the
 * sound and save helpers; while suspended, the loop waits for a key or tap, and the suspended time
 * is left out of game time.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import c2ma.android.UIManager;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeps input, timing, save and state-machine data in statics so every helper class reads the same
 * values; the instance itself supplies the framework callbacks that feed and drive them.
 */
public class App extends BoxALApplication {

	static int anim_speed = 2;
	static boolean bUnlockAll = false;
	static boolean bRewindCheat = false;
	static boolean bViewEnding = false;

/*******************************************************************************
*	Controls
*******************************************************************************/

	static int keyspressed = 0;
	/**
	 * Set by keyPressed only for keys UIManager claims; those keys never reach keyspressed, and
	 * only ResetKeys clears this value.
	 */
	static int androidKeyPressed = 0;	// keycode for UIElements
	/**
	 * keys holds the bits held this frame, plus GKEY_DOUBLETAP while a double-tapped set stays
	 * held; dbkeys holds only bits that went down since the previous frame; lkeys is the previous
	 * frame's raw set; dtap_lastkeys is the last new-press set seen for double-tap matching.
	 */
	static int keys , dbkeys, lkeys , dtap_lastkeys ;	// last frames keys
	static long dtap_lasttime ;
	static boolean dtap_hold = false ;	// double tap hold
	static boolean SoftKey1_pressed ,SoftKey2_pressed ,OptionKey_pressed ;

	/**
	 * Limits key double taps in UpdateKeys unless BoxALMidlet.iInfDoubleTap overrides it;
	 * DOUBLE_TAP_TIME below applies only to pointer presses.
	 */
	final static int MAX_DOUBLETAP_TIME = 400 ;	// doubletap time in millisecs
	static final int DOUBLE_TAP_TIME = 500;				// double tap

	/**
	 * Bit layout: bits 0-3 are directions, 4 is fire, 5-8 are A-D, 9-11 are the two softkeys and
	 * option, and bits 12-21 are digits 0-9, so a digit's bit is GKEY_0 shifted left by the digit.
	 */
	static final int GKEY_0 = 1 << 0x0c;
	static final int GKEY_1 = 1 << 0x0d;
	static final int GKEY_2 = 1 << 0x0e;
	static final int GKEY_3 = 1 << 0x0f;
	static final int GKEY_4 = 1 << 0x10;
	static final int GKEY_5 = 1 << 0x11;
	static final int GKEY_6 = 1 << 0x12;
	static final int GKEY_7 = 1 << 0x13;
	static final int GKEY_8 = 1 << 0x14;
	static final int GKEY_9 = 1 << 0x15;
	static final int GKEY_A = 1 << 0x05;
	static final int GKEY_B = 1 << 0x06;
	static final int GKEY_C = 1 << 0x07;
	static final int GKEY_D = 1 << 0x08;
	static final int GKEY_FIRE = 1 << 0x04;
	static final int GKEY_LEFT = 1 << 0x00 ;
	static final int GKEY_RIGHT = 1 << 0x01 ;
	static final int GKEY_UP = 1 << 0x02 ;
	static final int GKEY_DOWN = 1 << 0x03 ;
	static final int GKEY_SOFT1 = 1 << 0x09 ;
	static final int GKEY_SOFT2 = 1 << 0x0a ;
	static final int GKEY_OPTION = 1 << 0x0b ;		// options
	/**
	 * 0x3ff is ten set bits, so shifting by 12 covers bits 12..21, exactly GKEY_0 through GKEY_9.
	 */
	static final int GKEY_NUMBER = 0x3ff << 0x0c ;	// any number key (0-9 only!)
	static final int GKEY_SELECT = (GKEY_FIRE|GKEY_SOFT1|GKEY_5) ;
	static final int GKEY_USE = (GKEY_FIRE|GKEY_5) ;
	static final int GKEY_SELECT_NO5 = (GKEY_FIRE|GKEY_SOFT1) ;
	static final int GKEY_CANCEL_ACTION = (1<<0x1e);
	static final int GKEY_DO_ACTION = (1<<0x1d);
	static final int GKEY_ESCAPE = (1<<0x1b);
	/**
	 * Uses bit 10, the same bit as GKEY_SOFT2, so a test for either matches the back key, which
	 * keyPressed maps to GKEY_SOFT2.
	 */
	static final int GKEY_BACK = (1<<0x0a);
	static final int GKEY_GAMEACTION_D = (1<<0x16);
	static final int GKEY_GAMEACTION_C = (1<<0x17);
	/**
	 * Arrow bits, all digits and the touch bit, minus digits 0 and 5, which GKEY_USE treats as
	 * select rather than movement.
	 */
	static final int GKEY_MOREDIRKEYS = ((App.GKEY_DIRKEY|GKEY_NUMBER|App.GKEY_TOUCH) & ~(GKEY_0|GKEY_5)) ;
	/**
	 * Each direction pairs the arrow bit with its keypad digit: up with 2, down with 8, left with
	 * 4, right with 6.
	 */
	static final int GKEY_DIR_UP = (1<<0x02|1<<0x0e);
	static final int GKEY_DIR_DOWN = (1<<0x03|1<<0x14);
	static final int GKEY_DIR_LEFT = (1<<0x00|1<<0x10);
	static final int GKEY_DIR_RIGHT = (1<<0x01|1<<0x12);
	static final int GKEY_ANY_DIR = (GKEY_DIR_UP | GKEY_DIR_DOWN | GKEY_DIR_LEFT | GKEY_DIR_RIGHT);
	static final int GKEY_DIRKEY = 0xf ;	// equivalent to (1 | 2 | 4 | 8)
	/**
	 * Bit 27, the same bit as GKEY_ESCAPE.
	 */
	static final int GKEY_QWERTY = 0x08000000 ;		// android qwerty keyboard
	static final int GKEY_ANYKEY = (GKEY_FIRE|GKEY_SOFT1|GKEY_SOFT2|GKEY_5) ;		// fire, 5 or either softkey
	static final int GKEY_TOUCH = (1<<0x1a);
	static final int GKEY_DOUBLETAP = (1<<0x18);
	static final int GKEY_CLEAR = (1<<0x19);
	static final int GKEY_TAB = (1<<0x1c);

	static final int NONE			= -1;

	static int touchKey;
	static boolean bDoubleTap = false;

	static int touchOffset = 0;

	static boolean bPtrTouching = false;	
	static boolean buttonHeld = false;		

	/**
	 * tapX/tapY of -1 mean no pending tap; tapCount is the number of touchUpdate calls left before
	 * an unconsumed tap is dropped.
	 */
	static int tapX, tapY, tapCount, tapKey;

	/**
	 * These stay zero until set elsewhere; with zero sizes the hit rectangle in checkButtons is
	 * empty, so no icon button can be pressed.
	 */
	static int 	ICON_BUTTON_W = 0;
	static int 	ICON_BUTTON_H = 0;
	final static int ICON_OK     		= 2	; 
    final static int ICON_CHAT   		= 6	; 
    final static int ICON_CHATNEW   	= 7	; 
    final static int ICON_DEL       	= 5	;
    final static int ICON_BACK      	= 3	;
    final static int ICON_PAUSE			= 4 ;  
    final static int ICON_CROSS			= 1 ; 
    final static int ICON_TICK			= 0 ;

    /**
     * The low byte of each entry is the Gfx.image index drawn for that button; the array starts
     * empty and must hold NUM_ICON_BUTTONS entries before any button is shown.
     */
    static int[] 	iconButtons = new int[0] ;	// icon frame of each 'game-mode' button
    static final int NUM_ICON_BUTTONS = 8;	// how many available

    // anchor points and state flags for each button
    final static int	BUTTON_BOTTOMLEFT =  0,
						BUTTON_BOTTOMRIGHT =  1,

    					BUTTON_SHOWING		= (1<<0),
    					BUTTON_DEPRESSED	= (1<<1),		// on pointerdown
    					BUTTON_CLICKED		= (1<<2),
    					BUTTON_FLIPPED		= (1<<20);

	/**
	 * Holds the BUTTON_SHOWING, BUTTON_DEPRESSED and BUTTON_CLICKED bits per button index 0..7;
	 * buttonPos holds that button's BUTTON_BOTTOMLEFT or BUTTON_BOTTOMRIGHT anchor.
	 */
	static int[] 	buttonState = new int[ NUM_ICON_BUTTONS ] ;	// state flags of each button
	static int[] 	buttonPos = new int[ NUM_ICON_BUTTONS ] ;		// store position of each button

/*******************************************************************************
*	General Stuff
*******************************************************************************/
	static final byte SAVE_VERSION = 20;

/*******************************************************************************
*	Game STUFF
*******************************************************************************/

  /**   keeps texts for the onscreen soft buttons   */
    static byte[] soft1_str = null;				// use byte[] over string!
    static byte[] soft2_str = null;
    static int soft1_w, soft2_w;

    static int soft1 = -1,soft2 = -1;
    /**
     * Saved in applicationSuspend, which blanks the tags, and restored by threadFrame when the
     * player resumes.
     */
    static int old_soft1, old_soft2;		// softkeys to restore after suspend
    static int soft_ypos = 0;

    static int soft_col = 0x00ffffff;

	static int langSelect = 0;

	/**
	 * pause_time is the total suspended milliseconds, subtracted from the clock so time_current
	 * and time_taken skip suspended spans.
	 */
	static long time_current = 1, pause_time = 0, pause_starttime;
	static int time_taken;
	/**
	 * 0 while running and 1 while suspended; myPaint draws the suspend screen only for 1.
	 */
	static int suspended = 0;
	/**
	 * Loading progress scaled so 256 means complete, e.g. 3 of 12 items gives (3 << 8) / 12 = 64.
	 */
	static int bar = 0;

	static int cheat_rec = 0 ;
	static int cheat_flags = 0 ;
	static int numlangs = 0;
	static int canvas_width;
	static int canvas_height;
	static int canvas_midx;
	static int canvas_midy;

	static boolean loadmessage = false;
	static int dont_check_hide_notify = 0;
	static Game curGame;

	private static int	init_done;
	private static long	init_counter_time;

	/*******************************************************************************
	*	menu stuff
	*******************************************************************************/

	static long btTimeStart=0;		// last time user started connecting via BT

	static final int SD_SOUND	= 1 ;
	static final int SD_GAMES_AS_HOST	= 2 ;		//number of games played as host
	static final int SD_GAMES_AS_SINGLEPLAYER  = 3 ;
	static final int SD_SPAREOPT_4 = 4;

	// Game state
	static final int 	GAMESTATE_INIT=0,
						GAMESTATE_EXIT=1,
						GAMESTATE_LANGSELECT=2,
						GAMESTATE_LOADMENU=3,
						GAMESTATE_MENUS=4,
						GAMESTATE_LOADGAME=5,
						GAMESTATE_BT_ERROR=6,
						GAMESTATE_BT_SEARCHING=7,
						GAMESTATE_BT_WAIT_FOR_READY=8,
						GAMESTATE_GAME=9,
						GAMESTATE_GAMEPAUSED=10,
						GAMESTATE_GO_URL=11,
						GAMESTATE_GAMEOVER=12;

	static final int	GAMEMODE_MENUVIEW=0, GAMEMODE_FREEPLAY=1 ;
	/**
	 * gsCounter counts steps within the current state and is reset to 0 by every gameState_Init.
	 */
	static int game_mode = GAMEMODE_MENUVIEW,game_type, game_state ,gsCounter ;

	// display state
	static final int 	DISPLAY_INIT=0,
						DISPLAY_LOGO=1,
						DISPLAY_SPLASH1 = 2,
						DISPLAY_SPLASH2 = 3,
						DISPLAY_SPLASH3 = 4,
						DISPLAY_LOADING = 6,
						DISPLAY_MENU = 7,
						DISPLAY_BT = 8,
						DISPLAY_GAME = 9,
						DISPLAY_PAUSE = 10,
						DISPLAY_EXIT = 11,
						DISPLAY_GAMEOVER = 12;


	static int display_state;
	static final int TIME_INTRO_MINIMUM	= 2000;
	static final int TIME_OUTRO_MINIMUM	= 4000;
	static final int TIME_SPLASH_MINIMUM	= 2000;

	static long checkTime;

	public static UICallBack gUICallBack = null;

	//count frames 
	static int frameCount = 0;
	/**
	 * Created in appInit, so getRandom, setRandomSeed and randomInt need appInit to have run
	 * first.
	 */
	static private Random myRand;

 	private static boolean firstPaint = true;

 	static int SPLASH_TIME=1500 ;

 	// new style splash screen list;
 	static final int MAX_SPLASH = 4 ;
 	/**
 	 * Parallel arrays filled by setSplashScreen; splashTotal counts the entries and splashNum is
 	 * the next one drawSplashScreen will load.
 	 */
 	static String[] splashName = new String[ MAX_SPLASH ];
 	static int[] splashTimes = new int[ MAX_SPLASH ];
 	static int splashNum = 0;
 	static int splashTotal = 0 ;		// number of splash screens to show

 	static int splashW, splashH ;
	static int splashLoaded = -1;
	static long splashTime;
	static Image gImage ;
	static Image imgSplash ;

	static int logoW,logoH ;

	static boolean bSplashComplete = false;


    static int color = 0x00ffffff;     // pure white
    /**
     * Window of visible rows in the device list: top index, bottom index and row count, set up on
     * entering GAMESTATE_BT_SEARCHING.
     */
    private static int deviceDrawTop=0, deviceDrawBottom = 0 ,deviceNumVisible = 0;
    public static int deviceSelect = 0;

    /**
     * Filled on entering GAMESTATE_BT_ERROR with the rendered message and its line count after
     * wrapping.
     */
    private static byte[] splitString;			// general purpose storage for translations
    private static int numInfoStrings;

    private static int curLocale = 0;

	static int nextitem;
	static int numtoload;


    static final int SAVESLOT_GENERAL			= 0;
    static final int SAVESLOT_TOTALSLOTS 		= 2;

    /**
     * Size of the general save record; only byte SD_VERSION and byte SD_SOUND are written, and the
     * rest stay zero.
     */
    static final int SD_GENERAL_LEN = 37 ;
	static final int SD_VERSION = 0 ;		// byte for version;

	static byte soundFlag = 0 ;

	static long tapTime = 0;

	public static boolean thisDeviceReceivingPackFiles = false;
	public static boolean thisDeviceIsBTHost;

    public static boolean bMultiplayer = false;
    static int dragX;
    static int dragY;
    static int movedX;
    static int movedY;
	public static int numPlayers = 2;			// how many players in game


	// points at MAIN server
	public static TTServer    gameServer    = null;		
	public static TTClient    playerClient   = null;		// points at own client connection
	public static TTClient    opponentClient   = null;	// points at remote connection


    /**
     * Only resets the state counters and creates the UI callback; appInit and the GAMESTATE_INIT
     * steps in threadFrame do the real setup.
     */
    public App()
    {
        // init these to be safe
        game_state = GAMESTATE_INIT;
        gsCounter = 0;

        display_state = DISPLAY_INIT;

		gUICallBack = new UICallBack();
    }


	/**
	 * Resets the clip to the full canvas before filling, so an earlier smaller clip cannot leave
	 * parts uncleared.
	 */
	static void  ClearScr( Graphics g,int col )
	{
		g.setColor( col );
		g.setClip( 0,0 , canvas_width,canvas_height );
		g.fillRect( 0,0, canvas_width , canvas_height );
	}


	/**
	 * Returns the source image as it is; width and height are not used.
	 */
	static Image resize( Image src_i, int width, int height )
	{
		return( src_i );
	}


	/**
	 * Picks the touch or key wording by Config.USE_POINTER and wraps it to three quarters of the
	 * canvas width around the centre.
	 */
	static void  DrawSuspendScreen( Graphics g)
	{
		ClearScr( g , 0x202020  );
		if (Config.USE_POINTER)
			Gfx.hfont[ 2 ].drawStringWrapped( g, dictionary( 13 ), canvas_midx, canvas_midy, (canvas_width * 3) / 4, 1 );
		else
			Gfx.hfont[ 2 ].drawStringWrapped( g, dictionary( 12 ), canvas_midx, canvas_midy, (canvas_width * 3) / 4, 1 );

	}


	/**
	 * numtoload becomes the denominator for the progress bar in the default step of
	 * GAMESTATE_LOADMENU.
	 */
	static void InitLoader()
    {
		// loads small amount of shared gfx
		Gfx.RequestListedGFX( Menus.menuPermGFX , 4 );
		bar = 0;
		nextitem = 0;
		numtoload = Gfx.CountRequestedGFX();
    }

	/**
	 * The language data is loaded before setTextLanguage and Config.getPropertiesPostLanguage run,
	 * so both see the new language.
	 */
	static void  LoadLang( int num )
	{
		bab_init( "/language" , null , num);
		setTextLanguage( num );

		Config.getPropertiesPostLanguage(num);
	}

	static void setTextLanguage( int curLocale )
	{
		App.curLocale = curLocale;
	}

	/**
	 * Sound defaults to on (flag 2) before SD_Load; that value stays unless a save of the matching
	 * version is read.
	 */
	static void  SD_Init( )
    {
		BoxALApplication.allocateSaveSlots( SAVESLOT_TOTALSLOTS );

		soundFlag = 2;
		Snd.EnableSound( true );
    }


	/**
	 * A missing, stale or demo-mode save is replaced by freshly written general data plus default
	 * game save data.
	 */
	static void SD_Load( )
    {
		if ( SD_LoadGeneral() && !Config.demomode )
		{
			Menus.readSaveGame();
		}
		else
		{
			SD_SaveGeneral();
			Menus.setSaveGameDefaults();
			Menus.writeSaveGame();
		}
    }

	/**
	 * Returns true only when slot SAVESLOT_GENERAL exists and its first byte equals SAVE_VERSION;
	 * sound is enabled only for a stored flag above zero, and a stored zero still returns true.
	 */
	static boolean  SD_LoadGeneral( )
	{
		boolean flag = false;
		byte[] data = loadData( SAVESLOT_GENERAL );

		if ( data != null )
        {
            if ( data[ SD_VERSION ] == SAVE_VERSION )
            {
				soundFlag = data[ SD_SOUND ];
				if ( soundFlag > 0 ) flag = true;
				Snd.EnableSound( flag );
				flag = true;
			}
		}
		return flag;
	}


	/**
	 * The version byte must stay at offset 0 because SD_LoadGeneral rejects the whole record on a
	 * mismatch there.
	 */
	static void SD_SaveGeneral( )
    {
        /* stick raw version into data - MUST BE TOP BYTE ON FILE */
		byte[] data = new byte[ SD_GENERAL_LEN ];

		data[ SD_VERSION ] = SAVE_VERSION;

		data[ SD_SOUND ] = soundFlag;

		saveData( SAVESLOT_GENERAL , data );
    }

	/**
	 * True when the two masks share any bit, e.g. keyTest(dbkeys, GKEY_SELECT) matches fire, left
	 * softkey or 5.
	 */
	public static boolean keyTest( int a , int b ) {
		return ( a & b ) != 0 ;
	}

	static int getSoftkeyFont(){ return 2; }


	/**
	 * Renders a label only when its id changes, caching the lowercase text bytes and pixel width
	 * used for touch zones and drawing; an id of 0 or below clears the label, and a right id of 3
	 * is treated as 0.
	 */
	static void SetSoftkeyTags( int soft1 , int soft2 )
	{
		BoxFont f =  Gfx.hfont[getSoftkeyFont()];
		// onscreen soft buttons
		//
		if ( soft2 == 3 ) soft2 = 0;
		if ( soft1 != App.soft1 )
		{
			App.soft1 = soft1;
			if ( App.soft1 > 0 )
			{
				soft1_str = ( f.getFromString( dictionary( soft1 ).toLowerCase() ) );
				soft1_w = f.getWidth( soft1_str );
			}
			else
			{
				soft1_str = null;
			}
		}

		if ( soft2 != App.soft2 )
		{
			App.soft2 = soft2;
			if ( App.soft2 > 0 )
			{
				soft2_str = (f.getFromString(dictionary(soft2).toLowerCase() )) ;
				soft2_w = f.getWidth( soft2_str );
			}
			else
			{
				soft2_str = null;
			}
		}
	}


	/**
	 * Formats seconds as minutes:seconds with two-digit seconds, e.g. 125 gives tmin 2, secs 5,
	 * then "2:05"; any negative input gives "--:--".
	 */
	public static String timeString( int secs )
	{
		String str;
		if ( secs < 0 )
		{
			str = "--:--";
		}
		else
		{
			int tmin = secs / 60;
			secs -= tmin * 60;
			str = ( ( secs < 10 ) ? tmin + ":0" + secs : tmin + ":" + secs );
		}
		return str;
	}


	/**
	 * The orientation flags need an aspect ratio of at least 9:8 either way: 1024x600 gives 8192
	 * >= 5400, so landscape; a square 600x600 screen sets neither flag.
	 */
	static void SetScreenSize( int width, int height )
    {
        canvas_width = width;
        canvas_height = height;
        canvas_midx = canvas_width >> 1;
        canvas_midy = canvas_height >> 1;
        Config.IS_LANDSCAPE = (( 8 * canvas_width ) >= ( 9 * canvas_height ));
        Config.IS_PORTRAIT = (( 8 * canvas_height ) >= ( 9 * canvas_width ));
        BoxImage.initScreenArea( width, height );
        BoxImage.resetCullArea();
		Menus.ScreenChanged( ( game_state == GAMESTATE_MENUS) ? true : false );
		if ( curGame != null )
		{
		}
    }


	/**
	 * GAMEMODE_MENUVIEW only builds the Game and leaves the current state as it is; any other mode
	 * moves to GAMESTATE_LOADGAME, which loads and starts it.
	 */
	static void StartCardGame( int game_type, int game_mode )
	{
		curGame = new Game();
		Game.game_running = true;
		App.game_mode = game_mode;
		App.game_type = game_type;
		Game.load_data = null;
		if ( game_mode != GAMEMODE_MENUVIEW )
		{
			setGameState( GAMESTATE_LOADGAME );
		}
	}


	/**
	 * Empty names are ignored; at most MAX_SPLASH entries fit, and the GAMESTATE_INIT step
	 * registers four.
	 */
	static void setSplashScreen( String splashPicName , int time ) {
		if ( splashPicName.length() > 0 ) {
			splashName[ splashTotal ] = splashPicName ;
			splashTimes[ splashTotal ] = time;
			splashTotal++ ;
		}
	}


	/**
	 * Loads the next splash image on the first call or once the current one's display time has
	 * passed, then marks bSplashComplete when none remain; GAMESTATE_LOADMENU waits for that flag
	 * as well as for loading.
	 */
	static void drawSplashScreen( Graphics g ){
		long current = timeInMillis();

		if( splashNum == 0 || current > splashTime+SPLASH_TIME )
		{
			if ( splashNum < splashTotal ) {

				imgSplash = null;
				try
				{
					String name = splashName[ splashNum ];
					// Each splash's own duration replaces SPLASH_TIME before its image loads, so
					// the next switch is timed from this entry.
					SPLASH_TIME = splashTimes[ splashNum ];
					splashNum++;
					imgSplash = Image.createImage( name );
					if (splashNum == 2 ) color = 0x00ffffff;
					else color = 0x00ffffff;

					splashW = imgSplash.getWidth();
					splashH = imgSplash.getHeight();
					splashTime = timeInMillis();
				}catch (Throwable e ){ 
					// A splash that fails to load leaves imgSplash null, so only the progress
					// marker is drawn for it.
					imgSplash = null;
				}

			}
			else bSplashComplete = true;
		}

		if( imgSplash != null )
		{
			g.setClip( 0 , 0 , canvas_width , canvas_height );
			g.setColor( (color>>16)&0xff,(color>>8)&0xff,color&0xff );
			g.fillRect( 0, 0, canvas_width , canvas_height );		
			// Anchor 20 is Graphics.TOP|LEFT, so subtracting and halving the size centres the
			// image.
			g.drawImage ( imgSplash, canvas_width-splashW>>1, canvas_height-splashH>>1, 20 );
		}


		/** ----------- PROGESS WITH ROTATING MARKERS ------------ */

		init_done++;
		if( init_done==4 ) init_done=0;
		init_counter_time = BoxALApplication.timeInMillis();
		g.setClip( 0 , 0 , canvas_width , canvas_height );
		drawProgessCircle( g, canvas_width-24, canvas_height-24, init_done );

	}


	/**
	 * Draws a light 22 px disc, a dark 20 px disc inside it and one light 90-degree wedge starting
	 * at -time*90 degrees, so time values 0..3 step the wedge around the circle.
	 */
	public static void drawProgessCircle( Graphics g, int x, int y, int time )
	{
		g.setColor( 208,208,208 );
		g.fillArc( x-1, y-1, 22, 22, 0, 360 );
		g.setColor( 32, 32, 32 );
		g.fillArc( x, y, 20, 20, 0, 360 );
		g.setColor( 208,208,208 );
		g.fillArc( x+1, y+1, 18, 18, -time*90, 90 );
	}

	/**
	 * Any failure, including a missing resource, leaves gImage null and drawLogo shows only the
	 * white screen.
	 */
	static void loadLogo( )
	{
		try
		{
			gImage = Image.createImage( "/c2m_logo.png" );
			logoW = gImage.getWidth();
			logoH = gImage.getHeight();
		}catch (Throwable t){ 
				gImage = null;
		}
	}

	static void unloadLogo( )
	{
		gImage = null;
	}

	/**
	 * The exitlogo flag is not used; the intro and exit screens draw the same way.
	 */
	static void  drawLogo( Graphics g , boolean exitlogo) {
		ClearScr( g,0x00FFFFFF );
		if( gImage!=null )
			g.drawImage( gImage, canvas_width-logoW>>1, canvas_height-logoH>>1, 20 );			
	}


	/**
	 * Sets game_state, zeroes gsCounter and does one-off setup for the new state: display_state,
	 * softkey tags, menus and music; prev tells GAMESTATE_MENUS which menu to open.
	 */
	static void gameState_Init( int state , int prev ) {
        game_state = state;
        gsCounter = 0;
		switch( game_state ) 
		{
			case GAMESTATE_BT_SEARCHING:
				display_state = DISPLAY_BT;
				// Uses a third of the screen for rows two font-heights tall, e.g. height 600 with
				// font height 20 gives 200 / 40 = 5 rows, so the bottom index starts at 4.
				deviceNumVisible = canvas_height / 3 / ( Gfx.hfont[ 0 ].getHeight() * 2 );
				deviceDrawTop = 0;
				deviceSelect = 0;
				deviceDrawBottom = deviceNumVisible - 1;
				SetSoftkeyTags( 1 ,3 );
				Menus.setRightKey( 3, 8 );
				break;

			case GAMESTATE_BT_WAIT_FOR_READY: 
				display_state = DISPLAY_BT;
				SetSoftkeyTags( 0 ,3 );
				if ( Menus.menuPrevious == 1 ) {
					Menus.setRightKey( 3, 1 );
				} else Menus.setRightKey( 3, 7 );

				// Opening time of the waiting screen, kept for timing the Bluetooth connection
				// attempt.
				btTimeStart = timeInMillis();		// store time window opened
				break;

			case GAMESTATE_EXIT:

				loadLogo();

				if (Config.hasexiturl) {

					if (Config.demomode ) {
						SetSoftkeyTags( 5 ,2 );
					} else {
						SetSoftkeyTags( 21 ,2 );
					}
					// With an exit URL the screen holds for TIME_OUTRO_MINIMUM and offers both
					// softkeys; without one it holds for TIME_INTRO_MINIMUM with no tags.
					checkTime =  timeInMillis() + TIME_OUTRO_MINIMUM;
				} else {
					SetSoftkeyTags( 0 , 0 );		// no softkeys
					checkTime =  timeInMillis() + TIME_INTRO_MINIMUM;
				}


				display_state = DISPLAY_EXIT;
				break;

			case GAMESTATE_GO_URL:
				SetSoftkeyTags( 0 , 0 );		// no softkeys

				display_state = DISPLAY_EXIT;
				break;

			case GAMESTATE_GAMEOVER:
				Snd.SuspendMusic();
				Menus.menuInit( 6 );
				display_state = DISPLAY_GAMEOVER;
				break;

			case GAMESTATE_GAMEPAUSED:
				Snd.SuspendMusic();
				Menus.menuInit( 2 );
				display_state = DISPLAY_PAUSE;
				break;

			case GAMESTATE_LANGSELECT:
				Menus.menuInit( 4 );
				display_state = DISPLAY_MENU;
				break;

			case GAMESTATE_LOADMENU:
				SetSoftkeyTags( 0 ,0 );
				break;

			case GAMESTATE_MENUS:
				// Returning from play or pause opens a different menu than a fresh entry from
				// loading.
				boolean go = ( prev == GAMESTATE_GAME ||
							 prev == GAMESTATE_GAMEPAUSED ) ? true : false ;
				Menus.menuInit( (go?3:0) );
				display_state = DISPLAY_MENU;
				break;

			case GAMESTATE_LOADGAME:
				SetSoftkeyTags( 0 ,0 );
				bar = 0;
				display_state = DISPLAY_LOADING;
				break;

			case GAMESTATE_BT_ERROR:
				// Breaks the message into lines no wider than three quarters of the screen;
				// numInfoStrings keeps the line count.
				splitString = Gfx.hfont[ 2 ].getFromString( dictionary( 65 ) );
				numInfoStrings = Gfx.hfont[ 2 ].doLinebreaks( splitString, (canvas_width * 3) / 4 );
				SetSoftkeyTags( 0 , 3 );
				Menus.setRightKey(3 ,8 );
				display_state = DISPLAY_BT;
				break;

			case GAMESTATE_GAME:
				Menus.remember[ 2 ] = 0;
				// With touch buttons no softkey tags are drawn; otherwise the right softkey is
				// labelled and bound for in-game use.
				if( Config.USE_TOUCH_BUTTONS ) SetSoftkeyTags( 0 , 0 );
				else {
					SetSoftkeyTags( 0 , 8 );
					Menus.setRightKey( 8, 2 );
				}
				Snd.ResumeMusic();
				display_state = DISPLAY_GAME;
				break;
		}
	}

	/**
	 * Frees resources owned by the state being left: menu data for GAMESTATE_MENUS and the logo
	 * image for GAMESTATE_INIT.
	 */
	static void gameState_Release( int state ) {
		switch( state ) {
			case GAMESTATE_MENUS:
				Menus.menuRelease();
				break;

			case GAMESTATE_INIT:
				unloadLogo();
				break;
		}
	}

	/**
	 * Release must run before init, since init resets gsCounter and overwrites game_state, which
	 * is passed here as the previous state.
	 */
	static void setGameState( int state ) {
		gameState_Release( game_state );
		gameState_Init( state, game_state );
	}


	public static int getRandom() {
		return( myRand.nextInt() );
	}


	public static void setRandomSeed( int a ) {
		myRand.setSeed( a );
	}


	// scales 16 random bits into the range 0..a-1
	public static int randomInt( int a ) {
		// Scales 16 random bits into the range 0..a-1, e.g. raw bits 0x8000 with a = 6 give (32768
		// * 6) >> 16 = 3; 65535 * a must fit in an int, so a can be at most 32768.
		return( ( (myRand.nextInt() & 0xFFFF) * a ) >> 16 );
	}


	/**
	 * Consumes the edge, so only the first caller in a frame sees the press; checkRightSoftKey
	 * below does the same for the right softkey.
	 */
	public static boolean checkLeftSoftKey() {
		boolean left = false;
		if ( ( dbkeys & GKEY_SOFT1 ) !=  0 )
		{
			dbkeys &= ~GKEY_SOFT1;
			left = true;
		}
		return  left;
	}

	public static boolean checkRightSoftKey() {
		boolean right = false;
		if ( ( dbkeys & GKEY_SOFT2 ) !=  0 )
		{
			dbkeys &= ~GKEY_SOFT2;
			right = true;
		}
		return  right;
	}


	static void debug( String s ) {
	}


	/**
	 * A button already showing keeps its flags; a newly shown one starts with only BUTTON_SHOWING,
	 * with indices 0 and 2 anchored bottom-left and the rest bottom-right.
	 */
	static void showButton( int i ) {
		if( ( buttonState[ i ] & BUTTON_SHOWING ) == 0 ) {
			buttonState[ i ] = BUTTON_SHOWING;
			switch( i ) {
				case 0:
				case 2:
					buttonPos[ i ] = BUTTON_BOTTOMLEFT;
					break;
				default:
					buttonPos[ i ] = BUTTON_BOTTOMRIGHT;
					break;
			}
		}
	}

	static void clearButton( int i ) {
		buttonState[ i ] = 0;
	}

	/**
	 * Also clears buttonHeld, which checkButtons otherwise recomputes each frame.
	 */
	static void clearAllButtons() {
		for( int i = 0; i < NUM_ICON_BUTTONS; i++ ) {
			buttonState[ i ] = 0;
		}
		buttonHeld = false;
	}

	// reports (and consumes) a click on the given button
	static boolean buttonClicked( int i ) {
		// Clearing bPtrTouching as well stops the same touch from pressing anything else until a
		// new pointerPressed.
		boolean clicked = false;
		if( ( buttonState[ i ] & BUTTON_CLICKED ) != 0 ) {
			buttonState[ i ] &= ~BUTTON_CLICKED;
			bPtrTouching = false;
			clicked = true;
		}
		return clicked;
	}


	/**
	 * Draws each shown button at the bottom corner of its side, using align 32 on the left and 40
	 * on the right.
	 */
	static void drawButtons( Graphics g ) {
		for( int i = 0; i < NUM_ICON_BUTTONS; i++) {
			int b = buttonState[ i ];
			if( ( b & BUTTON_SHOWING ) != 0 ) {
				// this is shown!
				int y = canvas_height;
				int iconNum = iconButtons[i ] & 0xff;
				int x = 0;
				int align = 32;
				if( buttonPos[i ] == BUTTON_BOTTOMRIGHT )
				{
					x = canvas_width;
					align = 40;
				}

				// offset while pressed
				if( ( b & BUTTON_DEPRESSED ) != 0 ) {
					// A pressed button is drawn one pixel right and two down to look pushed in.
					x++;
					y+=2;
				}

				Gfx.image[ iconNum ].draw( g, x, y, 0, align );
			}
		}
	}


	/**
	 * tapX, tapY, pointerX and pointerY start at -1 so no stale tap or touch matches any
	 * rectangle; the random generator is seeded from the clock.
	 */
	public final void appInit() {
		dbkeys = 0;
		tapY = -1;
		tapX = -1;
		pointerY = -1;
		pointerX = -1;
		Config.init();
		pause_time = 0;
		myRand = new Random( timeInMillis() );
	}


	/**
	 * When called by the platform while suspended is still set, this does nothing and the game
	 * waits for a key or tap on the suspend screen; threadFrame clears suspended and then calls
	 * this, so music resumes unless the game is paused.
	 */
	@Override
	protected void applicationResume( boolean flag ) {
		if( suspended == 0 && game_state != GAMESTATE_GAMEPAUSED ) {
			Snd.ResumeMusic();
		}
	}

	/**
	 * Acts only once per suspension and only from GAMESTATE_MENUS onward. It saves and blanks the
	 * softkey tags and clears all key state so nothing held carries over.
	 */
	@Override
	protected void applicationSuspend() {
		if( suspended == 0 && game_state >= GAMESTATE_MENUS ) {
			diskill();
			Snd.SuspendMusic();
			suspended = 1;
			// Backdating by one frame's duration makes the resume step in threadFrame also exclude
			// the frame that was running when suspension began.
			pause_starttime = timeInMillis() - lastFrameDuration;
			old_soft1 = soft1;
			old_soft2 = soft2;
			SetSoftkeyTags( 0, 0 );
			keyspressed = 0;
			dbkeys = 0;
			keys = 0;
		}
	}


	//////////////////////////////////////////////////////
	// MAIN main loop / mainloop / game loop
	// *************************************************

	@Override
	public void threadFrame() {
		// Order each frame: input update, icon button check, then either the suspend wait, which
		// returns early, or clock update, state step, effects and clearing of key triggers. During
		// GAMESTATE_INIT no input is read.
		frameCount++;
		long last;

		if( game_state != GAMESTATE_INIT )
		{
			// Once the screen reports a real touch, full pointer control stays on for the rest of
			// the run.
			if (bEnableTouch) Config.USE_POINTER = true;		// if screen has actually been touched, then allow full pointer control

			UpdateKeys();	// updates touchtap for pointer if possible

			if (Config.USE_TOUCH_BUTTONS) {
				checkButtons();
			}
			if( suspended > 0 )
			{
				if( UIManager.get().isVisible() ) UIManager.get().hide();	// hide any UI overlay while suspended
				Menus.filterAds( -1, -1 );
				boolean touchTap = false;
				if (Config.USE_POINTER) touchTap = pointTapped( 0, 0, canvas_width, canvas_height );
				// Resumes on any new key or a tap anywhere; the gap since pause_starttime is added
				// to pause_time, e.g. suspension starting at 9,950 ms and ending at 15,000 ms adds
				// 5,050.
				if ( (dbkeys!=0) ||  touchTap )
				{
					pause_time += timeInMillis() - pause_starttime;
					suspended = 0;
					SetSoftkeyTags( old_soft1, old_soft2 );
					applicationResume( false );
					Menus.resume();
					clearAllKeyTriggers();
				}
				// Returning here skips timing, the state step and clearAllKeyTriggers, so the
				// frame that resumes does not advance the game.
				return;
			}
			else Snd.CheckMusicLoop();
		}



		last = time_current;
		// time_taken is the paused-adjusted gap since the previous frame and is what curGame.Run
		// receives.
		time_current = timeInMillis() - pause_time;
		time_taken = (int)(time_current - last);

		switch (game_state)
		{


/////////////////
			case GAMESTATE_EXIT:

				// The exit screen stays up until checkTime; in that time softkey 1 opens the
				// buy-more URL and softkey 2 exits at once.
				if( timeInMillis() >= checkTime ) {

					exitRequested();		// time up

				} else {
					if (Config.hasexiturl) {
						if ( ( dbkeys & GKEY_SOFT1) !=  0 )
						{
							launchBrowserURL( Config.buymore_url );

							exitRequested();
						}
						if ( ( dbkeys & GKEY_SOFT2) !=  0 )		// "Exit"
						{
							exitRequested();
						}
					}
				}
				break;


//////////////////////////////////////////////////////////////

			case GAMESTATE_INIT:

				// One setup step per frame: logo and splash list, app init and image index, menus,
				// effects, saves and fonts, then the choice of next state.
				switch( gsCounter )
				{
					default:
						break;
					case 0:

						loadLogo();
						setSplashScreen( "/winningmoves.png" , 1500 );
						setSplashScreen( "/licensor.png" , 1500 );
						setSplashScreen( "/gamebaby.png" , 1500 );
						setSplashScreen( "/toptrumpsgame.png" , 3000 );

						checkTime = timeInMillis();
						display_state = DISPLAY_LOGO;
						gsCounter++;
						break;

					case 1:

						suspended = 0;

						appInit();
						Config.loadAppProperties();			// overides app defaults from settings inside app

						BoxImage.initialise( "/res.dat" );

						gsCounter++;
						break;


					case 2:

						Menus.feInit( );
						Effects.init();
						SD_Init( );
						SD_Load( );

						Gfx.InitFonts( 5 );
						Gfx.InitImageList( 5 );
						gsCounter++;
						break;

					case 3:
							// A negative langSelect loads the images the language menu needs and
							// shows it; otherwise loading goes on with the stored language.
							if( langSelect < 0 ) {
								Gfx.LoadGFX( 3 );
								Gfx.LoadGFX( 4 );		
								Gfx.LoadGFX( 2 );
								Gfx.RequestGFX( 0 );
								Gfx.LoadNextGFX();
								Gfx.RequestGFX( 1 );
								Gfx.LoadNextGFX();
								setGameState( GAMESTATE_LANGSELECT );
							}
							else {		
								setGameState( GAMESTATE_LOADMENU );		//-> load all menu related stuff
							}

						break;

				}
				break;


////////////////////////////
// WAIT / DIALOGUE
//
			case GAMESTATE_LANGSELECT:

			case GAMESTATE_MENUS:
			case GAMESTATE_GAMEPAUSED:

				Menus.menuUpdate();

				break;


////////////////////////////
//
		case GAMESTATE_LOADMENU:

			// gsCounter is incremented once at the end of every frame in this state, so each case
			// runs on a separate frame unless it steps the counter back.
			switch( gsCounter )
			{
			case 0:
				Gfx.InitLogos( langSelect, 0 );
				break;
			case 1:
				boolean t = Gfx.LoadNextGFX( );
				// Stepping back cancels the increment below, so step 1 repeats each frame until
				// Gfx.LoadNextGFX returns false, and only then do the splash screens start.
				if( t ) gsCounter--;
				else
				{
					display_state = DISPLAY_SPLASH1;
				}
				break;

			case 2:
				LoadLang( langSelect );

				// load card pack

				if (TTServer.loadedPackID == null) {
					TTServer.loadPack();
					Gfx.InitCardImageList();
				}

				break;

			case 3:
				Snd.InitSound();
				InitLoader( );
				break;

			default:

				Gfx.LoadNextGFX( );

				nextitem++;

				// Loads one item per frame; the menus start only once every item is loaded and all
				// splash screens have been shown.
				bar = ( nextitem << 8 ) / numtoload;

				if ( nextitem >= numtoload && bSplashComplete)
				{
					diskill();
					imgSplash = null;
					setGameState( GAMESTATE_MENUS );
					}
					break;
			}
			gsCounter++;

				break;

////////////////////////////////////////
// loadgame
			case GAMESTATE_LOADGAME:
				// Step 0 requests the game's assets, step 1 frees surplus images and sets
				// numtoload, and the default step loads the rest.
				switch( gsCounter )
				{
					case 0:

						BoxALApplication.keep_file_open = true;

						Gfx.ClearRequestedGFX();
						// request here...
						curGame.InitLoad( -1 );

						gsCounter++;
						break;

					case 1:

						Snd.StopMusic();

						Gfx.UnloadSurplusGFX();
						Game.prepareBackground();

						// Counting from the current gsCounter of 1 makes the loop below end after
						// exactly the requested items, e.g. 5 requests give numtoload 6 and loads
						// at gsCounter 2..6.
						numtoload = gsCounter + Gfx.CountRequestedGFX();
						gsCounter++;
						break;

					// Loads as many items as fit in two frame ticks, then resumes next frame; the
					// bar reaches 256 when gsCounter equals numtoload, which starts the game and
					// its music.
					default:
						last = timeInMillis( );
						boolean finished = true;

						/* keep loading until done or two ticks have passed */
						while( finished )
						{
							Gfx.LoadNextGFX( );

							bar = ( gsCounter << 8 ) / numtoload;
							// finished loading files
							if ( gsCounter >= numtoload  )
							{
								BoxALApplication.keep_file_open = false;
								BoxALApplication.diskill();
								curGame.InitGame();
								setGameState( GAMESTATE_GAME );
								Gfx.SetGFXbuffers();
								Snd.PlayMusic( 1, true );
								finished = false;
							}
							gsCounter++;

							if( timeInMillis() - last > ( BoxALCanvas.MILLIS_PER_TICK << 1 ) )
								finished = false;
						}
						break;
				}
				break;


///////////////////////////////////////////////////////////////
// game

			case GAMESTATE_GAME:
				// current game
				curGame.Run( time_taken );
				break;


			case GAMESTATE_GO_URL:
				{

					launchBrowserURL( Config.buymore_url);

					exitRequested();
					break;
				}


			case GAMESTATE_GAMEOVER:

				Menus.menuUpdate();


				// demo returns to the menus after a short while
				if (Config.demomode) {

					// In demo mode, after about 60 game-over frames this switches straight to the
					// menus by setting game_state directly, so gameState_Release and
					// gameState_Init are not run.
					if ( gsCounter++ > 60 ) {

						Menus.menuInit( 3 );
						display_state = DISPLAY_MENU;
						game_state = GAMESTATE_MENUS;
					}
				}

				break;

		}



		// Effects advance and one-frame key triggers are cleared after the state step, so the step
		// saw this frame's input first.
		Effects.ProcessAll();

		clearAllKeyTriggers();

	}


	private void checkIfPackTransferring() {
	}


	/**
	 * Setting GAMESTATE_EXIT first means a frame that still runs sees the exit state rather than
	 * the previous one.
	 */
	static void exitRequested() {
		game_state = GAMESTATE_EXIT;

		dont_check_hide_notify = 3;

    	BoxALMidlet.iBoxALMidlet.destroyApp( false );

    	notifyDestroyed();

	}


////////////////////////////////////////
// updates the state of the onscreen buttons from pointer taps
	static void checkButtons() {
		// Per shown button: a tap inside its bottom-corner square presses it, a finger sliding out
		// releases it without a click, and lifting the finger while pressed sets BUTTON_CLICKED
		// for buttonClicked to consume.
		buttonHeld = false;
		for( int i = 0 ;i < NUM_ICON_BUTTONS ; i++) {
			if( ( buttonState[ i ] & ( BUTTON_SHOWING ) ) != 0 ) {

				int bx,by,br;
				by = canvas_height;

				// which side?
				int buttonSideMod = 0;
				// Right-side buttons sit flush with the right edge, so their hit square starts
				// ICON_BUTTON_W pixels from it.
				if( buttonPos[ i ] == BUTTON_BOTTOMRIGHT ) buttonSideMod = canvas_width - ICON_BUTTON_W;

				bx = buttonSideMod;
				by -= ICON_BUTTON_H ;
				br = bx + ICON_BUTTON_W ;

				if( (buttonState[ i ] & BUTTON_DEPRESSED) == 0 ) {		// not depressed

					// pointTapped consumes the tap, so of two overlapping buttons only the first
					// in index order is pressed.
					if ( pointTapped(bx, by, br, canvas_height ) )
					{
						buttonState[ i ] |= BUTTON_DEPRESSED;
						buttonHeld = true;
					}
				} else {		// IS depressed
					if( bPtrTouching ) {
						if (!pointTouched (bx, by, br, canvas_height )) {
							buttonState[ i ] &= ~BUTTON_DEPRESSED;		// has slid off
						} else {
							buttonHeld = true;
						}
					} else {
						// The finger has lifted while the button was pressed, which counts as a
						// click.
						buttonState[ i ] &= ~BUTTON_DEPRESSED;
						buttonState[ i ] |= BUTTON_CLICKED;
					}
				}
			}
		}
	}


	/**
	 * Ends any touch in progress by running the release handler directly.
	 */
	final void touchReset() {
		pointerReleased( 0 );
	}


	/**
	 * True only for a pending tap inside the half-open rectangle [x1,x2) x [y1,y2); a hit consumes
	 * the tap, so each tap triggers at most one caller.
	 */
	static boolean pointTapped( int x1, int y1, int x2, int y2) {
		boolean result = false;

		if( tapX >= 0 && tapY >= 0 ) {
			if( tapX >= x1 && tapX < x2 && tapY >= y1 && tapY < y2 ) {
				tapY = -1;
				tapX = -1;
				result = true;
			}
		}
		return result;
	}

	/**
	 * Always false; hovering is never reported.
	 */
	static boolean pointHoverOver( int x1, int y1, int x2, int y2) {
		return false;
	}


	/**
	 * Unlike pointTapped, this tests the live pointer position while the finger is down and
	 * consumes nothing; pointOver below gives the same result.
	 */
	static boolean  pointTouched( int x1, int y1, int x2, int y2)	{
		return bPtrTouching && pointerX >= x1 && pointerX < x2 && pointerY >= y1 && pointerY < y2;
	}


	static boolean pointOver( int x1,int y1, int x2, int y2 )
	{
		return bPtrTouching && pointerX >= x1 && pointerX < x2 && pointerY >= y1 && pointerY < y2;
	}


/////////////////////////////////////////////////
// keyboard input

	final void ResetKeys() {
		// Clears held keys and, with a pointer, ends the current touch.
		keyspressed = 0;
		if( Config.USE_POINTER ) touchReset();
		androidKeyPressed = 0;
	}

	final void UpdateKeys() {

		// keys is the raw held set, dbkeys the bits not down last frame; e.g. holding fire for two
		// frames gives dbkeys = GKEY_FIRE only on the first.
		keys = keyspressed;

		int newkeys = keys & ~lkeys;
		dbkeys = newkeys;

		lkeys = keyspressed;



		if( Config.USE_POINTER )
		{
			int btnsize;			

			// The touch strip height comes from softkey image 14, or from a size table entry when
			// that image is absent.
			if (Gfx.image[ 14 ] == null ) btnsize = Gfx.size_data[ 3 ] ;
			else btnsize = Gfx.image[ 14 ].getHeight();		// fixed image height


			int top = (canvas_height - btnsize );
			int w1 = soft1_w + 4;
			int w2 = soft2_w + 4;
			// Each softkey touch zone is at least a third of the screen wide, e.g. on a 600 px
			// canvas a 80 px label gives a zone of 200 px, not 84.
			if (w1 < (canvas_width / 3) ) w1 = (canvas_width / 3) ;
			if (w2 < (canvas_width / 3) ) w2 = (canvas_width / 3) ;


			int x2 = ( canvas_width - w2 );

			// These zone tests come before touchUpdate and before checkButtons in threadFrame, so
			// a tap in a softkey zone is consumed here first.
			if( soft1 != -1 ) {
              if( pointTapped( 0,top,  0+ w1, canvas_height ) ) {
                  softKeyTouched( false );
              }
            }

			if( soft2 != -1 ) {
                if( pointTapped( x2,top,  x2 + w2, canvas_height ) ) {
                    softKeyTouched( true );
                }
            }
		}

        // Softkey presses from the platform or from taps are turned into one-frame edges here and
        // then cleared.
        if( SoftKey1_pressed ) dbkeys |= GKEY_SOFT1;
        if( SoftKey2_pressed ) dbkeys |= GKEY_SOFT2;
        SoftKey1_pressed = SoftKey2_pressed = false;
        if( OptionKey_pressed ) dbkeys |= GKEY_OPTION;
        OptionKey_pressed = false;

		// double tap detection

		if ( newkeys != 0 )
        {
            // A new press repeating the previous new-press set within the limit sets
            // GKEY_DOUBLETAP for this frame; dtap_lastkeys is not replaced in that case, so a
            // third quick press also counts.
            int dt_max = MAX_DOUBLETAP_TIME;
            if ( BoxALMidlet.iInfDoubleTap != -999 ) dt_max = BoxALMidlet.iInfDoubleTap;
            if ( (newkeys == dtap_lastkeys) && (timeInMillis()-dtap_lasttime < dt_max) )
            {
                dbkeys |= GKEY_DOUBLETAP;
                dtap_hold = true;
            } else {
                dtap_lastkeys = newkeys;
            }
            dtap_lasttime = timeInMillis();
        }


		// While the double-tapped set stays exactly held, keys carries GKEY_DOUBLETAP too; any
		// change ends the hold.
		if ( (dtap_hold)&&(keys == dtap_lastkeys) )
		{
			keys |= GKEY_DOUBLETAP;
		}
		else
			dtap_hold = false;


		// Runs last so the softkey zone tests above still see a tap registered since the previous
		// frame.
		if (Config.USE_POINTER) touchUpdate(); //checks pointer event here at end 

	}


/////////////////////////////////////
// touch-ims specific updates
// NOTE : pointer is ASSUMED to be available when this rutine is called
	static void touchUpdate() {

		// A press sets tapCount to 2, so an unconsumed tap survives one touchUpdate and is dropped
		// on the second.
		if( tapCount > 0 ) {
			if( --tapCount == 0 ) {

				tapY = -1;
				tapX = -1;
			}
		}

		// movedX and movedY add up the drag distance since the press; pointerPressed and
		// pointerReleased zero them.
		if( bPtrTouching ) {		// only with active finger on screen
			movedX += pointerX - dragX;
			dragX = pointerX;

			movedY += pointerY - dragY;
			dragY = pointerY;
		}

	}



    // flags a softkey press from an onscreen tap
    void softKeyTouched( boolean key ) {
         // A tap only counts when that softkey currently has a label, so blank softkey areas
         // ignore taps.
         if( key ) {
             if( soft2_str != null ) SoftKey2_pressed = true;
         } else {
             if( soft1_str != null ) SoftKey1_pressed = true;
         }
    }


     /**
      * Music and vibration always report off; sound follows soundFlag.
      */
     class UICallBack implements UIManager.CallBacks {

 		@Override
 		public boolean isMusicOn() {
 			return false;
 		}

 		@Override
 		public boolean isSoundOn() {
 			return soundFlag > 0 ;
 		}

 		@Override
 		public boolean isVibrateOn() {
 			return false;
 		}

 	}

/*  Key press */
	@Override
    protected void keyPressed( int keyCode )
    {
		// Order matters: the back key maps to the right softkey, keys UIManager claims go only to
		// androidKeyPressed, digit codes 48..57 set their digit bit, and everything else goes
		// through gameAction.
		if( keyCode == -11 ) {	// back key
            keyspressed |= GKEY_SOFT2;
            return;
        }
		else if ( UIManager.isUIkey( keyCode )) {	// ONLY overide for UI
			App.androidKeyPressed = keyCode ;
			return;
		}
		else if( keyCode >= 48 && keyCode <= 57 ) {
			// E.g. code 55 for '7' shifts GKEY_0 by 7, giving GKEY_7 at bit 19.
			keyspressed |= ( GKEY_0  << ( keyCode - 48 ) );
			return;
		}

		// standard game commands
		switch( gameAction( keyCode ) ) 
		{
			case 6:		// down
				// Pressing a direction clears its opposite, so up and down, or left and right, are
				// never both held.
				keyspressed &= ~GKEY_UP;
				keyspressed |= GKEY_DOWN;
				break;

			case 1:		// up
				keyspressed &= ~GKEY_DOWN;
				keyspressed |= GKEY_UP;
				break;

			case 2:		// left
				keyspressed &= ~GKEY_RIGHT;
				keyspressed |= GKEY_LEFT ;
				break;

			case 5:		// right
				keyspressed &= ~GKEY_LEFT;
				keyspressed |= GKEY_RIGHT ;
				break;

			case 8:		// fire
				keyspressed |= GKEY_FIRE ;
				break;

			case 11:	// game C
				keyspressed |= GKEY_GAMEACTION_C;
				break;

			case 12:	// game D
				keyspressed |= GKEY_GAMEACTION_D;
				break;

		}
	}


/*  Key Release */
	@Override
	protected void keyReleased( int keyCode )
    {
		// Mirrors keyPressed without the UIManager branch; releasing one direction does not
		// restore its opposite.
		if( keyCode == -11 ) {
            keyspressed &= ~GKEY_SOFT2;
            return;
        }
		else if( keyCode >= 48 && keyCode <= 57 ) {
			keyspressed &= ~( GKEY_0  << ( keyCode - 48 ) );
			return;
		}
		switch( gameAction( keyCode ) ) 
		{
			case 6:		// down
				keyspressed &= ~GKEY_DOWN;
				break;

			case 2:		// left
				keyspressed &= ~GKEY_LEFT;
				break;

			case 5:		// right
				keyspressed &= ~GKEY_RIGHT;
				break;

			case 8:		// fire
				keyspressed &= ~GKEY_FIRE;
				break;

			case 1:		// up
				keyspressed &= ~GKEY_UP;
				break;

			case 11:	// game C
				keyspressed &= ~GKEY_GAMEACTION_C;
				break;

			case 12:	// game D
				keyspressed &= ~GKEY_GAMEACTION_D;
				break;
		}
	}

// PAINT
	final void myPaint( Graphics g ) 
	{
		// While suspended only the suspend screen is drawn; otherwise the screen for display_state
		// is drawn, then effects, touch buttons and softkey labels on top once past
		// GAMESTATE_INIT.
		g.setClip( 0 , 0 , canvas_width , canvas_height );

		checkIfPackTransferring();

		if( suspended > 0 )		// unsuspend in threadframe
		{
			if( suspended == 1 ) DrawSuspendScreen( g );
		}
		else
		{

			switch( display_state )
			{
				case DISPLAY_LOGO:

					drawLogo( g, false);
					break;

				case DISPLAY_SPLASH1:
					drawSplashScreen( g );
					break;

				case DISPLAY_LOADING:
					Gfx.DrawLoadScreen( g, bar );
					break;


///////////////////
//game

				case DISPLAY_PAUSE:
					Menus.menuDraw( g );
					break;

				case DISPLAY_GAME:
					curGame.Paint( g );
					break;

/////////////////////////////

				case DISPLAY_EXIT:
					drawLogo( g, true);
					break;

				case DISPLAY_GAMEOVER:		//drawEndScreen
					Menus.menuDraw( g );
					// The game is drawn after the menu unless an info box is up, so the two share
					// the screen.
					if (!Menus.infoBox) 
						curGame.Paint( g );
					break;
				case DISPLAY_MENU:
					Menus.menuDraw( g );
					break;
			}

			// draw FE stuff
			if( game_state != GAMESTATE_INIT ){
				Effects.DrawAll( g, 0,0 );

					if( Config.USE_TOUCH_BUTTONS ) drawButtons( g );
					// draw softkeys
					int font = getSoftkeyFont();
					int h = Gfx.hfont[ font ].getHeight();
					// Labels sit one font height plus a size-table margin above the bottom; the
					// right label's x is chosen so its text ends the same margin from the right
					// edge.
					soft_ypos = canvas_height-h - Gfx.size_data[ 8 ];
					if (BoxALMidlet.bInfBlackberry) Gfx.size_data[ 9 ] = (short)(canvas_width / 4);
					int rightsk= 0;

					int x = Gfx.size_data[ 9 ];
					rightsk = canvas_width-x-soft2_w;

					if( soft1 != -1 ) {
						DrawSoftKey( g, soft1_str, x, soft_ypos, font, 12, 2 );
					}
					if( soft2 != -1 ) {
						DrawSoftKey( g,  soft2_str, rightsk, soft_ypos, font, 14, 2 );
					}
			}
		}
	}

	/**
	 * Draws a softkey background from three frames of the icon image, a left cap, repeated middles
	 * and a right cap, sized to the text, and centres the text on it; without text or image the
	 * text is drawn at x,y with no offset.
	 */
	static void DrawSoftKey( Graphics g,  byte[] str, int x, int y, int font, int icon, int align )
	{
		BoxImage im = Gfx.image[icon];
		int h = 0, xmod, ymod;
		if( str != null && im != null )
		{
			int w = im.getElementWidth( 0 );
			xmod  = Gfx.hfont[font].getWidth( str );
			// Rounds the text width up past the next multiple of the tile width, e.g. text 70 with
			// tile 16 gives 80, and text 64 also gives 80; half the spare, 5 px for the first
			// case, centres the text.
			h = ( xmod + w ) / w * w ;		// round up to nearest 'standard width'
			xmod = ( h - xmod ) >> 1 ;
			int k = -w;
			// stretch as wide as needed
			if( x+h+w > canvas_width )
				x = canvas_width - h - w - Gfx.size_data[ 9 ];
			// After shifting left to fit the right edge, x is kept at least one tile from the left
			// so the left cap stays on screen.
			if (x - w < 0) x = w;

			// The left cap sits one tile before x, the middles fill [x, x+h), and the right cap
			// starts at x+h.
			im.draw( g, x + k, y, 0, align );
			k+=w;
			while( k < h )
			{
				im.draw( g, x + k, y, 1, align );
				k+=w;
			}
			im.draw( g, x + h , y, 2, align );

			if( im !=null ) {
				ymod = ( im.getHeight() - Gfx.hfont[font].getHeight( ) ) / 2;
				ymod += Gfx.size_data[ 1 ];
			}
			else ymod = 0;
		}
		else
		{
			xmod = 0;
			ymod = 0;
		}
		Gfx.hfont[font].drawString( g, str, x + xmod, y + ymod, align, false );
	}





	/**
	 * The canvas size is taken on the first paint, when the renderable size is known, and drives
	 * all layout from then on.
	 */
	@Override
	void paint( Graphics g )		// main drawing
	{
		if( firstPaint ) {
			SetScreenSize( renderableWidth, renderableHeight );

			firstPaint = false;
		}

		myPaint( g );
	}

	/**
	 * Records the tap point and starting drag point and zeroes movement; bDoubleTap is set when
	 * this press comes within DOUBLE_TAP_TIME of the previous press.
	 */
	@Override
	void pointerPressed( int code )
	{
		bPtrTouching = true;
		tapX = dragX = pointerX;
		tapY = dragY = pointerY;
		movedX = movedY = 0;

		long time = timeInMillis();
		bDoubleTap = time - tapTime <= DOUBLE_TAP_TIME;
		tapTime = time;

		// Keeps the tap alive for the rest of this frame and the next input update (see
		// touchUpdate).
		tapCount = 2;		// give 1-2 'frames' of tappage
	}

	/**
	 * Ends the touch; a pending tap stays until consumed or expired, so a quick tap-and-release
	 * still registers.
	 */
	@Override
	void pointerReleased( int code )
	{
		bPtrTouching = false;
		long time = timeInMillis();
		movedX = movedY = 0;
	}

	/**
	 * Only the left soft key is mapped here, to the option key edge that UpdateKeys reports as
	 * GKEY_OPTION.
	 */
	@Override
	void softKeyPressed( boolean right )
	{
		if ( !right ) OptionKey_pressed = true;
	}
	@Override
	void softKeyReleased( boolean right ) 
	{

	}


}
