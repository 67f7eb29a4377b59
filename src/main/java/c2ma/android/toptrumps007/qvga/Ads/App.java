/*
 * Runs the game's main loop as a state machine: threadFrame advances one step of the current
 * game_state per frame, and myPaint draws according to a separate display_state. All state changes
 * should go through setGameState, which releases the old state and then initialises the new one
 * with its soft keys, menus and music. Key and pointer callbacks only record raw input into shared
 * static fields. UpdateKeys and checkButtons turn that input once per frame into held keys, new
 * presses (dbkeys), double taps, soft-key presses and icon-button clicks, and clearAllKeyTriggers
 * runs at the end of each frame. The class also keeps the general save data, the splash sequence
 * and suspend/resume timing.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import c2ma.android.UIManager;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class App extends BoxALApplication
{
	final static byte SAVE_VERSION = 20;		// version stamp checked when loading the general save data

	/**
	 * Capacity of splashName and splashTimes; setSplashScreen does not check it, so at most four
	 * splash screens may be queued, which is exactly how many the init step adds.
	 */
	final static int MAX_SPLASH = 4;

	final static int GAMESTATE_INIT = 0;
	final static int GAMESTATE_EXIT = 1;
	final static int GAMESTATE_LANGSELECT = 2;
	final static int GAMESTATE_LOADMENU = 3;
	/**
	 * The numeric order matters: applicationSuspend only suspends when game_state >=
	 * GAMESTATE_MENUS, so INIT, EXIT, LANGSELECT and LOADMENU are never suspended and every later
	 * state is.
	 */
	final static int GAMESTATE_MENUS = 4;
	final static int GAMESTATE_LOADGAME = 5;
	final static int GAMESTATE_BT_ERROR = 6;
	final static int GAMESTATE_BT_SEARCHING = 7;
	final static int GAMESTATE_BT_WAIT_FOR_READY = 8;
	final static int GAMESTATE_GAME = 9;	
	final static int GAMESTATE_GAMEPAUSED = 10;
	final static int GAMESTATE_GO_URL = 11;		
	final static int GAMESTATE_GAMEOVER = 12;
	
	/**
	 * Display values pick the branch in myPaint and are set independently of the game state
	 * numbers, so equal numbers in the two lists carry no meaning.
	 */
	final static int DISPLAY_GAME = 9;	
	final static int DISPLAY_MENU = 7;
	final static int DISPLAY_PAUSE = 10;
	final static int DISPLAY_EXIT = 11;
	final static int DISPLAY_GAMEOVER = 12;
	final static int DISPLAY_INIT = 0;
	final static int DISPLAY_SPLASH1 = 2;
	final static int DISPLAY_SPLASH2 = 3;
	final static int DISPLAY_SPLASH3 = 4;	
	final static int DISPLAY_LOGO = 1;
	final static int DISPLAY_LOADING = 6;
	final static int DISPLAY_BT   = 8;	// bluetooth page	
	
	static final int GAMEMODE_MENUVIEW	= 0;
	static final int GAMEMODE_FREEPLAY	= 1;		
	
	/**
	 * Byte offsets into the general save record of SD_GENERAL_LEN bytes; SD_SaveGeneral writes
	 * only the version and sound bytes and leaves the rest zero.
	 */
	static final int SD_VERSION = 0;
	static final int SD_SOUND = 1;
	static final int SD_GAMES_AS_HOST = 2;
	static final int SD_GAMES_AS_SINGLEPLAYER = 3;
	static final int SD_SPAREOPT_4 = 4;
	static final int SD_GENERAL_LEN = 37;
	final static int SAVESLOT_GENERAL = 0;
	final static int SAVESLOT_TOTALSLOTS = 2;
	
	static final int TIME_INTRO_MINIMUM	= 2000;	
	static final int TIME_SPLASH_MINIMUM = 2000;	
	static final int TIME_OUTRO_MINIMUM = 4000;	
	
	static final int NONE = -1;
	static final int MAX_DOUBLETAP_TIME = 400;	// default maximum interval for a double tapped key
	
	static int anim_speed = 2;

	static boolean bUnlockAll = false;
	static boolean bRewindCheat = false;
	static boolean bViewEnding = false;
	
	/**
	 * Bit flags OR-ed together in keyspressed, keys and dbkeys. GKEY_0 to GKEY_9 must stay on
	 * consecutive bits because keyPressed computes GKEY_0<<digit; for example '7' gives 4096<<7 =
	 * 524288 = GKEY_7.
	 */
	static final int GKEY_LEFT				= 1;  
	static final int GKEY_RIGHT				= 2;  
	static final int GKEY_UP				= 4;  
	static final int GKEY_DOWN				= 8;    
	static final int GKEY_FIRE				= 16; 
	static final int GKEY_SOFT1				= 512;
	static final int GKEY_SOFT2				= 1024;
	static final int GKEY_OPTION			= 2048;
	
	static final int GKEY_0				= 4096;  
	static final int GKEY_1				= 8192;  
	static final int GKEY_2				= 16384;  
	static final int GKEY_3				= 32768;
	static final int GKEY_4				= 65536; 
	static final int GKEY_5				= 131072;
	static final int GKEY_6				= 262144;
	static final int GKEY_7				= 524288;	
	static final int GKEY_8				= 1048576;
	static final int GKEY_9				= 2097152;
	
	/**
	 * Shares bit 1024 with GKEY_SOFT2, so the back key (code -11) is seen by every soft-key test
	 * as the right soft key.
	 */
	static final int GKEY_BACK				 = 1024;		
	
	static final int GKEY_DOUBLETAP		= 0x1000000;	// double tap key or button
	static final int GKEY_TOUCH			= 0x4000000;
	static final int GKEY_TAB			= 0x10000000;   
	static final int GKEY_QWERTY		= 0x8000000;  	
	/**
	 * Same bit as GKEY_QWERTY, so a test for either flag also matches the other.
	 */
	static final int GKEY_ESCAPE		= 0x8000000;
	static final int GKEY_DO_ACTION		= 0x20000000;   
	static final int GKEY_CANCEL_ACTION	= 0x40000000;
	
	static final int GKEY_CLEAR			= 0x2000000;
	
	static final int GKEY_GAMEACTION_C	= 0x800000;
	static final int GKEY_GAMEACTION_D	= 0x400000;
	
	/**
	 * Composite masks for use with keyTest, which is true when any one bit of the mask is set, not
	 * all of them.
	 */
	static final int GKEY_DIRKEY		= GKEY_LEFT | GKEY_RIGHT | GKEY_UP | GKEY_DOWN;
	static final int GKEY_NUMBER		= GKEY_0 | GKEY_1 | GKEY_2 | GKEY_3 | GKEY_4 | GKEY_5 | GKEY_6 | GKEY_7 | GKEY_8 | GKEY_9;	
	static final int GKEY_MOREDIRKEYS	= GKEY_DIRKEY | GKEY_1 | GKEY_2 | GKEY_3 | GKEY_4 | GKEY_6 | GKEY_7 | GKEY_8 | GKEY_9 | GKEY_TOUCH; 
	static final int GKEY_ANY_DIR		= GKEY_DIRKEY | GKEY_2 | GKEY_4 | GKEY_6 | GKEY_8; 
	
	static final int GKEY_USE 	= GKEY_FIRE | GKEY_5; 
	static final int GKEY_SELECT= GKEY_USE | GKEY_SOFT1;
	/**
	 * Leaves only FIRE and SOFT1, for screens where the 5 key must not act as select.
	 */
	static final int GKEY_SELECT_NO5= GKEY_SELECT & ~GKEY_5;

	static final int GKEY_ANYKEY= GKEY_USE | GKEY_SOFT1 | GKEY_SOFT2; 	
	
	static final int GKEY_C	= 128;  
	static final int GKEY_D	= 256;
	static final int GKEY_DIR_DOWN			= GKEY_DOWN | GKEY_8;   
	static final int GKEY_DIR_LEFT			= GKEY_LEFT | GKEY_4;
	static final int GKEY_DIR_RIGHT			= GKEY_RIGHT | GKEY_6;
	static final int GKEY_DIR_UP			= GKEY_UP | GKEY_2;  
	
	static final int GKEY_A					= 32;
	static final int GKEY_B					= 64;
	
	static final int BUTTON_FLIPPED     =  1<<20;
	
	static final int NUM_ICON_BUTTONS = 8;
	
	/**
	 * buttonState bits: checkButtons sets DEPRESSED on a tap inside the button and turns it into
	 * CLICKED once the pointer is lifted, and buttonClicked clears CLICKED again as it reports it.
	 */
	static final int BUTTON_SHOWING		= 0x01;
	static final int BUTTON_DEPRESSED	= 0x02;
	static final int BUTTON_CLICKED		= 0x04;
	static final int BUTTON_BOTTOMLEFT	= 0;	
	static final int BUTTON_BOTTOMRIGHT	= 1;		
	
	
	/**
	 * Indices into buttonState and buttonPos. showButton puts TICK and OK in the bottom-left
	 * corner and all other icons in the bottom-right.
	 */
	static final int ICON_TICK			= 0;
	static final int ICON_CROSS			= 1;
	static final int ICON_OK			= 2;
	static final int ICON_BACK			= 3;		
	static final int ICON_PAUSE			= 4;		
	static final int ICON_DEL			= 5;
	static final int ICON_CHAT			= 6;		
	static final int ICON_CHATNEW		= 7;		
	
	/**
	 * Width and height of the hit rectangle that checkButtons places in the bottom-left or
	 * bottom-right corner.
	 */
	static int ICON_BUTTON_W;
	static int ICON_BUTTON_H;
	
	static final int DOUBLE_TAP_TIME = 500;	// maximum interval between two taps to register a double tap
	
	
	/**
	 * gsCounter is reset to 0 by gameState_Init. LOADMENU and LOADGAME use it as a step index, and
	 * GAMEOVER uses it as a frame count.
	 */
	static int game_state=0,gsCounter=0;				// main game states/screens
	static int display_state=0;		// physical display state
	
	static int game_type=0;			// currently selected game type
	static int game_mode=0;			// currently selected game mode

	static int canvas_width,canvas_height,canvas_midx,canvas_midy;
	
	public static TTServer gameServer;
	public static TTClient playerClient;
	public static TTClient opponentClient;
	public static int deviceSelect = 0;		//Position of cursor on Bluetooth device selection menu
	
		public static boolean bMultiplayer = false;
		public static boolean thisDeviceReceivingPackFiles = false;
		public static int numPlayers = 2;
		public static boolean thisDeviceIsBTHost = false;
		
	
	
	/**
	 * Starts at 1 so the first frame's time_taken is measured against a non-zero base; pause_time
	 * holds the total time spent suspended and is subtracted in threadFrame, so game time does not
	 * jump forward after a resume.
	 */
	static long time_current=1;	// time stuff in milliseconds
	static long pause_time,pause_starttime;
	static int time_taken;					// time taken since last game loop, in milliseconds
	
	static int frameCount=0;						// frame counter
	static int dont_check_hide_notify=0;
	
	static long checkTime;							// time at which the exit screen closes
	
	static Game curGame;							// current game
	static Image gImage;							// logo image
	static int logoW;
	static int logoH;
	
	static byte soundFlag;		// sound on/off
	private static Random myRand;
	static int keys;
	
	/**
	 * keyspressed is written only by the key callbacks; UpdateKeys copies it into keys and lkeys
	 * once per frame so that a whole frame sees the same input.
	 */
	static int lkeys,dbkeys,keyspressed,androidKeyPressed;	// keys pressed and held, double-tapped keys and altered keys
	static long dtap_lasttime;						// time of last held or tapped key
	static int dtap_lastkeys;						// keypresses of last held or tapped key
	static boolean dtap_hold=false;					// return key double-tapped or held
	
	static boolean SoftKey1_pressed, SoftKey2_pressed, OptionKey_pressed;	// soft keys triggered since the last update
	
	// soft-key variables ------------- 
	static byte[] soft1_str=null, soft2_str=null;	// soft-key strings to display
	/**
	 * Hold the dictionary index of the tag being shown. They start at NONE so the first
	 * SetSoftkeyTags call always builds the strings, while 0 means the tag is blank (null string).
	 */
	static int soft1=NONE,soft2=NONE;				// soft-key strings used for bab lookup
	static int soft1_w,soft2_w;						// widths of soft key strings
	static int soft_ypos=0;
	static int soft_col=0xFFFFFF;
	
	static int langSelect=0;						// currently selected language
	
	static int suspended = 0;
	
	
	static int bar=0;
	
	static int cheat_rec=0;
	static int cheat_flags=0;
	static int old_soft1,old_soft2;
	static private int init_done=0;
	static int numlangs=0;
	static boolean loadmessage=false;
	
	private static long init_counter_time;

	static long btTimeStart = 0;

	public App() {
		
		// Only the state fields and the UI callback are set here; the real start-up runs over
		// several frames in threadFrame's GAMESTATE_INIT steps.
		game_state = GAMESTATE_INIT;
		gsCounter = 0;
		display_state = DISPLAY_INIT;
		gUICallBack = new UICallBack();
	}
	
	
	
	// request the permanent menu gfx and reset the loading bar
	
	static void InitLoader()
	{
		// numtoload records how many graphics were requested here, which the LOADMENU default step
		// needs to scale the loading bar.
		Gfx.RequestListedGFX(Menus.menuPermGFX,4);
		bar=0;
		nextitem=0;
		numtoload=Gfx.CountRequestedGFX();
	}
	
	static void LoadLang(int lang)
	{
		// load this banks babel text
		bab_init("/language", null, lang );
		// The text bank must be loaded before Config reads its language-dependent properties.
		setTextLanguage(lang);

		Config.getPropertiesPostLanguage(lang);
	}
	
	static void SD_Init()
	{
		// Slots must be allocated before SD_Load reads slot 0. soundFlag 2 is non-zero, so sound
		// counts as on until a save says otherwise.
		allocateSaveSlots(SAVESLOT_TOTALSLOTS);
		// initialise default general save data, use when no general save data loaded
		soundFlag=2;
		
		// sound enabled by default
		Snd.EnableSound(true);
	}
	
	// load in savegame data if it's there and of the correct version, otherwise set default save info
	static void SD_Load()
	{
		// attempt to load general save info, loading will trigger setting applicable to the game
		if (SD_LoadGeneral() && !Config.demomode)
		{	// load in game info
			// In demo mode a valid save is ignored and the defaults are written again, so each
			// demo run starts fresh.
			Menus.readSaveGame();
		}
		else
		{	// save general info and default game info
			SD_SaveGeneral();
			Menus.setSaveGameDefaults();
			Menus.writeSaveGame();
		}
	}
	
	
	// attempt to load general SaveGame
	static boolean SD_LoadGeneral()
	{
		byte[] savedata;
		boolean success=false;
		savedata=loadData(SAVESLOT_GENERAL);
		// A null result is treated as "no save", so the caller writes defaults.
		if (savedata != null)
		{	// check save game version
			if (savedata[SD_VERSION]==SAVE_VERSION)
			{	// save game version correct, transfer data to storage variables
				soundFlag=savedata[SD_SOUND];
				// update with current setting
				success=soundFlag>0 ? true:false;
				Snd.EnableSound(success);
				success=true;
			}
		}
		return success;
	}
	
	static void SD_SaveGeneral()
	{
		// Fixed length of 37 bytes; only offsets SD_VERSION and SD_SOUND are filled in, so the
		// other bytes are saved as zero.
		byte[] savedata=new byte[SD_GENERAL_LEN];	
		// set the data to be saved
		savedata[SD_VERSION]=SAVE_VERSION;
		savedata[SD_SOUND]=soundFlag;
		// perform system save call
		saveData(SAVESLOT_GENERAL, savedata);
	}	
	static void SetScreenSize(int canvas_width, int canvas_height) {
		App.canvas_width = canvas_width;
		App.canvas_height = canvas_height;
		App.canvas_midx = canvas_width/2;
		App.canvas_midy = canvas_height/2;
		
		// set whether the game view is landscape or portrait orientation
		Config.IS_LANDSCAPE=(canvas_width*8) >= (canvas_height*9);
		Config.IS_PORTRAIT=(canvas_height*8) >= (canvas_width*9);

		
		// The cull area is reset only after the new screen area is set, so it takes on the new
		// bounds.
		BoxImage.initScreenArea(canvas_width, canvas_height);
		BoxImage.resetCullArea();
		// set positions of menu items based on the new screen size
		Menus.ScreenChanged(game_state==GAMESTATE_MENUS);
		
		if(curGame!=null){
		}

	}
	
	
	// set a splash screen and length of time; call in order from first to last
	
	static String[] splashName = new String[MAX_SPLASH];
	static int[] splashTimes = new int[MAX_SPLASH];
	static int splashNum = 0;
	static int splashTotal = 0;
	static int splashLoaded = -1;
	static Image imgSplash;
	static int splashW, splashH;
	static long splashTime;
	static boolean bSplashComplete = false;
	static int SPLASH_TIME = 1500;		// display time of the current splash screen
	  
	  
	/**
	 * Adds a splash to the end of the queue, which drawSplashScreen plays in the order added; an
	 * empty name is skipped without using a slot.
	 */
	static void setSplashScreen(String img, int t)
	{
		if(img.length() <= 0) {
			return;
		}
		splashName[splashTotal] = img;
		splashTimes[splashTotal] = t;
		splashTotal++;
	}

	
	// ---- entering or exiting a game state ----- 
	
	static void exitRequested() {
		// game_state is set to EXIT before the midlet is destroyed, so any frame that still runs
		// sees the exit state.
		game_state = GAMESTATE_EXIT;
		dont_check_hide_notify=3;
		// request program exit
		BoxALMidlet.iBoxALMidlet.destroyApp(false);
		notifyDestroyed();
	}

	
	static void gameState_Init(int next_state, int oldstate)
	{
		// game_state is overwritten before the switch, which is why setGameState has to pass the
		// previous state in as oldstate.
		game_state=next_state;
		gsCounter=0;	// counts the number of times this state is called
		switch(next_state)
		{
			case GAMESTATE_EXIT:
				// show exit advert or exit immediately
				loadLogo();
				// With an exit URL the soft keys stay up for TIME_OUTRO_MINIMUM (4000 ms), and
				// threadFrame's EXIT case opens the URL on the left soft key or leaves on the
				// right one; without a URL there are no tags and the screen closes after 2000 ms.
				if (Config.hasexiturl)
				{
					if (Config.demomode)
					{
						SetSoftkeyTags(5,2);
					}
					else
					{
						SetSoftkeyTags(21,2);
					}
					checkTime = timeInMillis() + TIME_OUTRO_MINIMUM;
				}
				else
				{
					SetSoftkeyTags(0,0);
					checkTime = timeInMillis() + TIME_INTRO_MINIMUM;
				}
				display_state=DISPLAY_EXIT;
				break;		
			case GAMESTATE_BT_ERROR:
				splitString = Gfx.hfont[2].getFromString(dictionary(65));
				// The message is split at three quarters of the canvas width, and numInfoStrings
				// keeps the number of lines produced.
				numInfoStrings = Gfx.hfont[2].doLinebreaks(splitString, canvas_width*3/4);
				SetSoftkeyTags(0, 3);
				Menus.setRightKey(3, 8);
				display_state=DISPLAY_BT;
				break;
			case GAMESTATE_LANGSELECT:
				Menus.menuInit(4);	// language select dialog box
				display_state=DISPLAY_MENU;
				break;
			case GAMESTATE_LOADMENU:
				SetSoftkeyTags(0,0);
				break;
				
			case GAMESTATE_BT_SEARCHING:
				display_state=DISPLAY_BT;	
				
				// Number of device rows that fit in a third of the screen at two font heights per
				// row; for example height 320 with a font height of 10 gives 106/20 = 5 rows, so
				// deviceDrawBottom is 4.
				deviceNumVisible = (int) ((canvas_height/3)/(Gfx.hfont[0].getHeight()*2));
				deviceDrawTop = 0;
				deviceSelect = 0;
				deviceDrawBottom = deviceNumVisible -1;
				SetSoftkeyTags(1, 3);
				Menus.setRightKey(3, 8);				
				break;
			case GAMESTATE_BT_WAIT_FOR_READY:
				display_state=DISPLAY_BT;				
				SetSoftkeyTags(0, 3);
				// Where the right soft key leads depends on which menu opened the Bluetooth
				// screen.
				if(Menus.menuPrevious == 1 ){
					Menus.setRightKey(3, 1);
				}else{
					Menus.setRightKey(3, 7);
				}
				// Records when waiting began so elapsed waiting time can be measured from here.
				btTimeStart = timeInMillis();
				break;
			case GAMESTATE_MENUS:
				// The menu set differs when the player is returning from a game or the pause
				// screen.
				Menus.menuInit((oldstate==GAMESTATE_GAME || oldstate==GAMESTATE_GAMEPAUSED) ? 3:0);
				display_state=DISPLAY_MENU;
				break;
				

			case GAMESTATE_LOADGAME:
				SetSoftkeyTags(0,0);
				bar=0;
				display_state=DISPLAY_LOADING;	// show loading screen
				break;

			case GAMESTATE_GAME:

				Menus.remember[2] = 0;
				// On-screen touch buttons replace the soft-key tags while a game runs.
				if (Config.USE_TOUCH_BUTTONS)
				{
					SetSoftkeyTags(0,0);
				}
				else
				{
					SetSoftkeyTags(0,8);
					Menus.setRightKey(8,2);
				}
				// Resume game music loop (continue where left off)
				Snd.ResumeMusic();
				
				display_state = DISPLAY_GAME;
				break;
			case GAMESTATE_GAMEPAUSED:
				Snd.SuspendMusic();
				Menus.menuInit(2);
				display_state=DISPLAY_PAUSE;
				break;	
				
			case GAMESTATE_GAMEOVER:
				Snd.SuspendMusic();
				Menus.menuInit(6);
				display_state=DISPLAY_GAMEOVER;				
				break;			
				
			case GAMESTATE_GO_URL:
				SetSoftkeyTags(0,0);
				display_state=DISPLAY_EXIT;
				break;
		}
	}
	
	static void gameState_Release(int curstate)
	{
		switch(curstate)
		{
			case GAMESTATE_INIT:
				unloadLogo();
				break;
				
			case GAMESTATE_MENUS:
				Menus.menuRelease();
				break;
		}
	}

	// Set the currently visible soft key tags
	static void SetSoftkeyTags(int soft1_tag,int soft2_tag)
	{
		BoxFont f=Gfx.hfont[getSoftkeyFont()];	
		
		// Tag 3 on the right key is treated as 0, which hides it.
		if(soft2_tag == 3) soft2_tag = 0;
		// Strings and widths are rebuilt only when the tag changes, so the cached soft1_w and
		// soft2_w stay valid between calls.
		if (soft1_tag!=soft1) 
		{	// to a new key
			soft1=soft1_tag;	
			if (soft1_tag>0) 
			{
				soft1_str=f.getFromString(dictionary(soft1).toLowerCase());
			
				soft1_w=f.getWidth(soft1_str);
			}
			else soft1_str=null;
		}
		if (soft2_tag!=soft2) 
		{	// to a new key
			soft2=soft2_tag;	
			if (soft2_tag>0) 
			{ 
				soft2_str=f.getFromString(dictionary(soft2).toLowerCase());
				soft2_w=f.getWidth(soft2_str);
			}
			else soft2_str=null;
		}
		
		
	}
	static int getSoftkeyFont()
	{
		// A single font index is used both to measure the tags here and to draw them in myPaint,
		// so the two always match.
		return 2;
	}
	
	
	
	
	
	// draw one soft-key tag on a tiled button background
	static void DrawSoftKey(javax.microedition.lcdui.Graphics g, byte[] ps,int x,int y,int fontindex,int imgindex, int drawmodes)
	{

		// The background image's elements are left cap (0), repeated middle tile (1) and right cap
		// (2).
		BoxFont f=Gfx.hfont[fontindex];
		BoxImage img=Gfx.image[imgindex];
		int xo,yo,xb,xd,xt;
		
		if (ps!=null && img!=null)
		{
			xo=img.getElementWidth(0);
			yo=f.getWidth(ps);
			xd=yo+xo;
			// Text width plus one tile, rounded down to whole tiles, which gives room for the
			// text. For example with an 8-pixel tile and 21-pixel text: 29/8*8 = 24, so three
			// middle tiles are drawn and the text is inset by (24-21)>>1 = 1.
			xd/=xo;
			xd*=xo;	
			xt= (xd-yo)>>1;	// centre the text within the background
			xb=-xo;	// start
			// Moves the button left so the right cap and the size_data[9] margin stay on screen,
			// then makes sure the left cap, drawn at x-xo, does not go past the left edge.
			if ((x+xd+xo)>canvas_width) x=canvas_width-xd-xo-Gfx.size_data[9];
			if ((x-xo)<0) x=xo;	
			img.draw(g,x+xb,y,0,drawmodes);xb+=xo;
			while (xb<xd)
			{
				img.draw(g,x+xb,y,1,drawmodes);
				xb+=xo;
			}
			img.draw(g,x+xb,y,2,drawmodes);
			// Centres the text vertically on the background, then adds the offset in size_data[1].
			if (img!=null) yo=(img.getHeight()-f.getHeight())/2+Gfx.size_data[1];
			else yo=0;
		}
		else {xt=0;yo=0;}
		f.drawString(g,ps,x+xt, y+yo,drawmodes,false);
	}
	
	
	// ------- keyboard updates ---------	
	
	
	final void ResetKeys()
	{
		keyspressed=0;
		if (Config.USE_POINTER) touchReset();
		// Clears the held-key mask and any stored platform UI key along with the pointer state.
		androidKeyPressed = 0;
	}
	


	
	// call this every frame
	
	final void UpdateKeys()
	{
		keys=keyspressed;		// currently held controller keys
		// Only keys that were up last frame count as new; for example with lkeys=FIRE and
		// keyspressed=FIRE|UP, newkeys is UP.
		int newkeys=keyspressed &~lkeys;
		dbkeys=newkeys;		// new keypresses
		lkeys=keyspressed;		// last keypresses
		
		if (Config.USE_POINTER)
		{

			// Soft-key touch zones cover a bottom strip as tall as image 14 (or size_data[3] when
			// it is not loaded), and each zone is at least a third of the width; at width 240 each
			// zone is max(tag width+4, 80) pixels wide.
			int ytap = canvas_height- (Gfx.image[14]==null ? (int)Gfx.size_data[3]:Gfx.image[14].getHeight());
			int maxw=soft1_w+4, maxw2=soft2_w+4;
			if (maxw<(canvas_width/3)) maxw=(canvas_width/3);	// min 1/3 screen size
			if (maxw2<(canvas_width/3)) maxw2=(canvas_width/3);	// min 1/3 screen size
			int xtap = canvas_width-maxw2;
			if (soft1!=NONE && pointTapped(0,ytap,maxw+0,canvas_height)) softKeyTouched(false);
			if (soft2!=NONE && pointTapped(xtap,ytap,maxw2+xtap,canvas_height)) softKeyTouched(true);
		}
		// Soft-key presses recorded by the callbacks are merged into dbkeys once and then cleared,
		// so each press appears in a single frame only.
		if (SoftKey1_pressed) dbkeys |= GKEY_SOFT1;
		if (SoftKey2_pressed) dbkeys |= GKEY_SOFT2;
		SoftKey1_pressed = false;
		SoftKey2_pressed = false;
		
		if (OptionKey_pressed) dbkeys |= GKEY_OPTION;
		OptionKey_pressed = false;		
		
		if (newkeys != 0) {
			// A non-default value from BoxALMidlet.iInfDoubleTap (anything other than -999)
			// replaces the 400 ms default.
			int double_tap_time = (BoxALMidlet.iInfDoubleTap != -999) ? BoxALMidlet.iInfDoubleTap : MAX_DOUBLETAP_TIME;
			
			// A double tap is the same new key set pressed again within the window; for example
			// FIRE at 1000 ms and again at 1300 ms with 400 ms adds GKEY_DOUBLETAP and starts a
			// hold.
			if (newkeys == dtap_lastkeys &&
			    /* compare this time to the last */	BoxALApplication.timeInMillis()-dtap_lasttime<double_tap_time )
			{
				dbkeys |= GKEY_DOUBLETAP;
				dtap_hold=true;
			}
			else dtap_lastkeys = newkeys;	// update for next double tap
			dtap_lasttime = BoxALApplication.timeInMillis();	// update for next double tap
		}
		// While the double-tapped keys stay held unchanged, keys keeps GKEY_DOUBLETAP each frame;
		// any change ends the hold.
		if (dtap_hold && keys==dtap_lastkeys) keys |= GKEY_DOUBLETAP;
		else dtap_hold=false;
		
		if (Config.USE_POINTER) touchUpdate();
		
	}
	
	final void touchReset() {
		// A reset is handled as a pointer release, which ends any drag and clears the accumulated
		// movement.
		pointerReleased(0);
	}
	
	
	
	// get a pseudo random int
	
    public static int getRandom()
    {
        // myRand is created in appInit, so appInit must run before any random call.
        return myRand.nextInt();
    }
    
    public static void setRandomSeed(int seed)
    {
        myRand.setSeed(seed);
    }
	
    public static boolean checkLeftSoftKey ()
    {
    	// The bit is removed as it is read, so only the first check in a frame sees the press.
    	if ((dbkeys&GKEY_SOFT1)!=0)
    	{
    		dbkeys&=~GKEY_SOFT1;
    		return true;
    	}
    	return false;
    }
    
    
    public static boolean checkRightSoftKey ()
    {
    	if ((dbkeys&GKEY_SOFT2)!=0)
    	{
    		dbkeys&=~GKEY_SOFT2;
    		return true;
    	}
    	return false;
    }
	
    public static boolean keyTest(int keys, int test) {
    	return (keys & test) != 0;
    }
	
	// get a pseudo random number between 0 and range-1
	
	public static int randomInt(int range)
    {
        // Scales the low 16 bits into 0..range-1; for example 32768*6>>16 = 3. range must stay
        // below 32768 so the product fits in an int.
        return ((myRand.nextInt() & 0xFFFF)*range)>>16;
    }

	// clear screen routine
	static void ClearScr(javax.microedition.lcdui.Graphics g,int col)
	{
		// clear screen to a colour
		g.setColor(col);
		// The clip is reset to the whole canvas first, so an earlier narrower clip cannot limit
		// the fill.
		g.setClip(0, 0, canvas_width, canvas_height);
		g.fillRect(0, 0, canvas_width, canvas_height);	
	}
	
	
	// draw suspend screen
	static void DrawSuspendScreen(javax.microedition.lcdui.Graphics g)
	{
		BoxFont const_hfont = Gfx.hfont[2];
		ClearScr(g,0x202020);
		if(Config.USE_POINTER) {
			// Different wrapped prompts are shown for pointer devices and for key devices.
			const_hfont.drawStringWrapped(g, dictionary(13), canvas_midx, canvas_midy, canvas_width*3/4, 1);
		}else{
			const_hfont.drawStringWrapped(g, dictionary(12), canvas_midx, canvas_midy,  canvas_width*3/4, 1);
		}
		
	}	
	
	// debugging only
	static void debug(String s)
	{

	}
	
	// set up a new game
	
	static void StartCardGame(int gametype, int gamemode)
	{
		curGame=new Game();
		Game.game_running=true;
		game_mode=gamemode;
		game_type=gametype;
		Game.load_data=null;  // start with empty deck and patiently wait for the data to arrive
		// In menu-view mode the game object is created but the state does not change, so the game
		// is never loaded.
		if (gamemode!=GAMEMODE_MENUVIEW)
		{	// start game loading
			setGameState(GAMESTATE_LOADGAME);
		}
	}
	
	
	// ---- Timer and Time management ------
	
	
	public static String timeString(int time) {
		String str;
		int mins = -1, secs=-1;
		
		if (time<0) {
			str = "--:--";
		} else {
			// For example 125 seconds becomes "2:05"; any negative time shows as "--:--".
			mins = time / 60;
			secs = time - (mins*60);
			if(secs<10) str = mins+":0"+secs;
			else str = mins+":"+secs;
		}
		return str;
	}

	
	// start up the graphics etc
	
	final public void appInit()
	{
		dbkeys = 0;
		tapX = tapY = pointerX = pointerY = -1;
		Config.init();
		
		pause_time = 0;
		// Seeded with the current time, so each run produces a different sequence.
		myRand = new Random( timeInMillis() );

	}
	
	
	

	static boolean bDoubleTap = false;
	static int touchOffset = 0;
	
	
	private static int numInfoStrings;
	private static byte[] splitString;
	
	
	/////////////////////////////////////////////////////////
	
	static boolean bPtrTouching = false;
	static int dragX, dragY;
	static int movedX, movedY;
	static int tapX, tapY;
	static int tapCount;
	static int tapKey;
	static int touchKey;
	static long tapTime;

	
	static int[] iconButtons = new int[0];
	static int[] buttonState = new int[NUM_ICON_BUTTONS];
	static int[] buttonPos = new int[NUM_ICON_BUTTONS];
	static boolean buttonHeld;
	
	
	static void touchUpdate() {
		// pointerPressed sets tapCount to 2, so a tap that pointTapped does not consume is
		// forgotten after two frames.
		if (tapCount >0) {
			if (--tapCount ==0) tapX = tapY = -1;
		}
		

		if (bPtrTouching) {
			// While the pointer is down, movedX and movedY add up the drag since the press, and
			// pointerPressed and pointerReleased reset them.
			movedX += pointerX-dragX;
			dragX = pointerX;
			movedY += pointerY-dragY;
			dragY = pointerY;
		}
	}
	
	

	
	static void showButton(int i) {
		// Does nothing if the button is already showing, so a press in progress is not cleared.
		if ((buttonState[i]&BUTTON_SHOWING)==0) {
			buttonState[i] = BUTTON_SHOWING;
			if (i==ICON_TICK || i==ICON_OK) buttonPos[i] = BUTTON_BOTTOMLEFT;
			else buttonPos[i] = BUTTON_BOTTOMRIGHT;
		}			
	}

	static void clearButton(int i) {
		buttonState[i] = 0;
	}

	static void clearAllButtons() {
		for (int i=0;i<NUM_ICON_BUTTONS;++i) {
			buttonState[i] = 0;
		}
		buttonHeld = false;
	}

	static boolean buttonClicked(int i) {
		boolean committed = false;

		if ((buttonState[i]&BUTTON_CLICKED)!=0) {
			// A click is reported only once, and the touch is then treated as ended so the same
			// press cannot trigger anything else.
			buttonState[i] &= ~BUTTON_CLICKED;
			bPtrTouching = false;
			committed = true;
		}
		return committed;
	}
	
	
	/** check to see if any button is currently depressed */
	
	static void checkButtons() {
		
		buttonHeld = false;
		// Each button is hit-tested in its bottom corner, ICON_BUTTON_W by ICON_BUTTON_H. It must
		// run after UpdateKeys, because a tap that the soft-key zones consume there never reaches
		// the buttons.
		int ybutton = canvas_height-ICON_BUTTON_H;
		for (int i=0;i<NUM_ICON_BUTTONS;++i) {
			if ((buttonState[i]&BUTTON_SHOWING)!=0) {
				int xbutton = 0;
				int ymax = App.canvas_height;
				if (buttonPos[i] == BUTTON_BOTTOMRIGHT) xbutton = canvas_width-ICON_BUTTON_W;
				int xmax = xbutton + ICON_BUTTON_W;
				if ((buttonState[i]&BUTTON_DEPRESSED)==0) {
					// pointTapped consumes the tap, so a tap counts for one button only.
					if (pointTapped(xbutton, ybutton, xmax, ymax)) {
						buttonState[i] |= BUTTON_DEPRESSED;
						buttonHeld = true;
					}
				} else {
					if (bPtrTouching) {			// button was depressed but may have be released
						if (!pointTouched(xbutton, ybutton, xmax, ymax)) {
							buttonState[i] &= ~BUTTON_DEPRESSED;	// dragged elsewhere
						} else {
							buttonHeld = true;		// button Is depressed (could be from previous frame)
						}

					} else {	// button was released this frame
						buttonState[i] &= ~BUTTON_DEPRESSED;
						buttonState[i] |= BUTTON_CLICKED;		// register a click
					}
				}

			}
		}
	}
	
	static boolean pointOver(int x1, int y1, int x2, int y2) {
		return bPtrTouching && pointerX>=x1 && pointerX<x2 && pointerY>=y1 && pointerY<y2;
	}		
	
	static boolean pointHoverOver(int x1, int y1, int x2, int y2) {

		return false;
	}	
	
	static boolean pointTouched(int x1, int y1, int x2, int y2) {
		return bPtrTouching && pointerX>=x1 && pointerX<x2 && pointerY>=y1 && pointerY<y2;
	}
	
	/**
	 * Consumes the tap when it is inside the half-open rectangle, so a later test in the same
	 * frame fails even for overlapping areas; -1 coordinates mean there is no tap.
	 */
	static boolean pointTapped(int x1, int y1, int x2, int y2) {
		boolean tapped = false;

		if (tapX>=0 && tapY>=0 && tapX>=x1 && tapX<x2 && tapY>=y1 && tapY<y2) {
			tapX = tapY = -1;
			tapped = true;
		}


		return tapped;
	}
	

	static void drawButtons(Graphics g ) {
		for (int i=0;i<NUM_ICON_BUTTONS;++i) {
			int state = buttonState[i];
			if ((state & BUTTON_SHOWING)!=0) {
				int y = App.canvas_height;
				// The low byte of the iconButtons entry is the Gfx.image index; a depressed button
				// is drawn 1 pixel right and 2 pixels down.
				int id = iconButtons[i]&0xFF;
				int x = 0, ax=32;
				if (buttonPos[i] == BUTTON_BOTTOMRIGHT) {
					x = App.canvas_width;
					ax = 40;
				}
				if ((state & BUTTON_DEPRESSED)!=0) {
					++x;
					y += 2;
				}
				Gfx.image[id].draw(g, x,y, 0, ax);
			}
		}
	}
	
	/////////////////////////////////////////////////////////	

	
    final void myPaint(Graphics g)
	{
		
		g.setClip(0, 0, canvas_width, canvas_height);
		
		checkIfPackTransferring();
		
		// suspended==1 draws the suspend screen; any other positive value draws nothing.
		if (suspended > 0) {
			if (suspended == 1) {
				DrawSuspendScreen(g);
			}
		} else {

			switch (display_state) {
			case DISPLAY_LOGO:
				drawLogo(g, false);
				break;
			case DISPLAY_EXIT:
				drawLogo(g, true);
				break;			
			case DISPLAY_SPLASH1:
				drawSplashScreen(g);
				break;
			case DISPLAY_MENU:
				Menus.menuDraw(g);
				break;
				
			case DISPLAY_LOADING:
				Gfx.DrawLoadScreen(g, bar);
				break;
				
			case DISPLAY_GAME:
				// clear screen if needed for any background not filled by screen elements
				if (canvas_height > 320) {
					g.setColor(0);
					g.fillRect(0, 0, canvas_width, canvas_height);
				}	
				curGame.Paint(g);
				break;
							
			case DISPLAY_PAUSE:
				Menus.menuDraw(g);
				break;
				
			case DISPLAY_GAMEOVER:
				Menus.menuDraw(g);
				if(!Menus.infoBox) curGame.Paint(g);
				break;
				
			}
			// Effects, touch buttons and soft-key tags are drawn on top of every display except
			// during start-up.
			if (game_state != GAMESTATE_INIT) {
				Effects.DrawAll(g,0,0);
				if (Config.USE_TOUCH_BUTTONS) drawButtons(g);
				
				// soft key tags at bottom of screen if required
				int soft_font=getSoftkeyFont();
				int h=Gfx.hfont[soft_font].getHeight();	
				soft_ypos=canvas_height-h-Gfx.size_data[8];
				
				// When this midlet flag is set, the soft-key margin becomes a quarter of the
				// canvas width.
				if(BoxALMidlet.bInfBlackberry) Gfx.size_data[9] = (short) (canvas_width/4);
				
				int soft1_x = Gfx.size_data[9];
				// The right tag is right-aligned using the same margin as the left one.
				int soft2_x = canvas_width-soft1_x-soft2_w;
				if (soft1!=NONE) DrawSoftKey(g,soft1_str,soft1_x,soft_ypos,soft_font, 12, 2);
				if (soft2!=NONE) DrawSoftKey(g,soft2_str,soft2_x,soft_ypos,soft_font, 14, 2);
			}

		}
	}
		
	
	static int numtoload=0;
	static int nextitem=0;
	
	private void checkIfPackTransferring(){
	}

	
	
	private static int deviceNumVisible=0;
	private static int deviceDrawTop = 0;
	private static int deviceDrawBottom = 0;

	
	static void drawLogo(javax.microedition.lcdui.Graphics g, boolean bExit)

	{	
		ClearScr(g, 0xFFFFFF);

		if (gImage != null) {
			g.drawImage(gImage, (canvas_width - logoW) >> 1, (canvas_height - logoH)>>1 , Graphics.TOP|Graphics.LEFT);
		}			

	}

	static void loadLogo() {
	  try {  
		  // If loading fails gImage stays null, and drawLogo then shows only the white background.
		  gImage = Image.createImage("/c2m_logo.png");
		  logoW=gImage.getWidth();
		  logoH=gImage.getHeight();

	  } catch (Throwable e2) { gImage = null;  }	
	}
	
	static int color = 0xFFFFFF;
	
	// draw a busy indicator circle with one quarter highlighted
	public static void drawProgessCircle(Graphics g, int x, int y, int squares){
		
		g.setColor(208, 208, 208);
		g.fillArc(x-1, y-1, 22, 22, 0, 360);//fill outer arc
		
		g.setColor(32, 32, 32);
		g.fillArc(x, y, 20, 20, 0, 360);//fill background arc
		
		g.setColor(208, 208, 208);
		// Draws a 90-degree highlight starting at -90*squares degrees, so as squares runs 0 to 3
		// the highlight moves one quadrant clockwise per call.
		g.fillArc(x+1, y+1, 18, 18, -90*squares, 90);//fill the progress part of the circle
		
	}
	
	static void drawSplashScreen(javax.microedition.lcdui.Graphics g)
	{
		long tDiff=timeInMillis();
		// A new splash is loaded on the first call and then whenever the current one has been
		// shown longer than its time. Once all of them have been used, bSplashComplete is set, and
		// LOADMENU waits for it.
		if (splashNum==0 || tDiff>splashTime+SPLASH_TIME)
		{
			if (splashNum>=splashTotal) bSplashComplete = true;	// end of splash screen loading
			else
			{	// make sure no ref left to current splash screen
				imgSplash=null;
				// if more splash screens, load the next one
				try {
					String s =splashName[splashNum];
					SPLASH_TIME = splashTimes[splashNum]; 
					  // set display time from preset list
					splashNum++;
					

					// If loading fails, splashNum has already moved on and splashTime is not
					// reset, so the next call tries the next splash straight away.
					imgSplash = Image.createImage(s);
					if (splashNum ==2) color = 0xffffff;
					else color = 0xffffff;//default to white for other images
					splashW=imgSplash.getWidth();
					splashH=imgSplash.getHeight();
					// reset timer
					splashTime=timeInMillis();
					
				} catch (Throwable e2) { imgSplash = null;	}
			}
		}
		
		if (imgSplash != null)
		{
			
			g.setClip(0, 0, canvas_width, canvas_height);
			g.setColor((color>>16)&0xFF, (color>>8)&0xFF, (color)&0xFF);
			g.fillRect(0, 0, canvas_width, canvas_height);
			g.drawImage(imgSplash, (canvas_width - splashW) >> 1, (canvas_height- splashH)>>1 , Graphics.TOP|Graphics.LEFT);
		}
		
		// init_done cycles through 0..3, one step per draw, to turn the spinner.
		init_done++;				
		if (init_done==4) init_done=0;

		init_counter_time = BoxALApplication.timeInMillis();
		g.setClip(0, 0, canvas_width, canvas_height);
		drawProgessCircle(g, canvas_width - 24, canvas_height - 24, init_done);
		
	}
	
	static void unloadLogo() { 
		gImage = null;	
	}
	
	
	static void setGameState(int gamestate)
	{	// dont use menustate directly but always setGameState() to call the release and init routines
		// Release must run before Init, because Init overwrites game_state and takes the old value
		// as its oldstate.
		gameState_Release(game_state);
		gameState_Init(gamestate,game_state);
	}	

	
	
	private static int curLocale = 0;	// currently selected text language

	
	static Image resize(Image img, int w, int h) {
		
		return img;
	}
	
	static void setTextLanguage(int lang)
	{
		curLocale=lang;
	}
	
	

	// ---- scheduler and notifiers ---------	
	
	@Override
	protected void applicationResume(boolean b)
	{
		// Music stays off while the suspend screen is showing or the game is paused.
		if (suspended==0 && game_state!=GAMESTATE_GAMEPAUSED) Snd.ResumeMusic();
	}
	
	@Override
	protected void applicationSuspend()
	{
		// pause_starttime is moved back by the last frame's duration, and all key state is cleared
		// so no key appears held after resuming.
		if (suspended==0 && game_state>=GAMESTATE_MENUS)
		{
			diskill();
			Snd.SuspendMusic();
			suspended=1;
			pause_starttime=BoxALApplication.timeInMillis()-BoxALApplication.lastFrameDuration;
			old_soft1=soft1;
			old_soft2=soft2;
			SetSoftkeyTags(0,0);
			keyspressed=0;
			dbkeys=0;
			keys=0;
		}
	}
	
	@Override
	protected void keyPressed(int keyCode)
	{
		// Code -11 maps to back; platform UI keys are kept aside in androidKeyPressed; digit
		// characters map to GKEY_0..GKEY_9.
		if (keyCode==-11) keyspressed |= GKEY_BACK;
		else if (UIManager.isUIkey(keyCode)) androidKeyPressed=keyCode;
		else if (keyCode>='0' && keyCode<='9') keyspressed |= GKEY_0<<(keyCode-'0');
		else
		{
			// These are the Canvas game actions UP, LEFT, RIGHT, DOWN, FIRE, GAME_C and GAME_D.
			// Pressing a direction clears its opposite, so only one direction per axis is held.
			switch(gameAction(keyCode))
			{
				case 1:		// up
					keyspressed &= ~GKEY_DOWN;
					keyspressed |= GKEY_UP;
					break;
				case 2:		// left
					keyspressed &= ~GKEY_RIGHT;
					keyspressed |= GKEY_LEFT;
					break;
				case 5:		// right
					keyspressed &= ~GKEY_LEFT;
					keyspressed |= GKEY_RIGHT;
					break;
				case 6:		// down
					keyspressed &= ~GKEY_UP;
					keyspressed |= GKEY_DOWN;
					break;
				case 8:		// fire
					keyspressed |= GKEY_FIRE;
					break;
				case 11:	// game C
					keyspressed |= GKEY_GAMEACTION_C;
					break;
				case 12:	// game D
					keyspressed |= GKEY_GAMEACTION_D;
					break;
			}
		}
	}
	
	@Override
	protected void keyReleased(int keyCode)
	{
		// Mirrors keyPressed, except that platform UI keys are not cleared here.
		if (keyCode==-11) keyspressed &= ~GKEY_BACK;
		else if (keyCode>='0' && keyCode<='9') keyspressed &= ~(GKEY_0<<(keyCode-'0'));
		else
		{
			switch(gameAction(keyCode))
			{
				case 1:		// up
					keyspressed &= ~GKEY_UP;
					break;
				case 2:		// left
					keyspressed &= ~GKEY_LEFT;
					break;
				case 5:		// right
					keyspressed &= ~GKEY_RIGHT;
					break;
				case 6:		// down
					keyspressed &= ~GKEY_DOWN;
					break;
				case 8:		// fire
					keyspressed &= ~GKEY_FIRE;
					break;
				case 11:	// game C
					keyspressed &= ~GKEY_GAMEACTION_C;
					break;
				case 12:	// game D
					keyspressed &= ~GKEY_GAMEACTION_D;
					break;
			}
		}
	}
	
	@Override
	public void threadFrame()
	{
		frameCount++;
		if (game_state!=GAMESTATE_INIT)
		{
			if (bEnableTouch) Config.USE_POINTER = true;
			UpdateKeys();
			if (Config.USE_TOUCH_BUTTONS) checkButtons();
			// While suspended, the frame stops after input handling: game time and state do not
			// advance, and any key or tap resumes and adds the suspended time to pause_time.
			if (suspended>0)
			{
				if (UIManager.get().isVisible()) UIManager.get().hide();
				Menus.filterAds(-1,-1);
				boolean tapped = Config.USE_POINTER && pointTapped(0,0,canvas_width,canvas_height);
				if (dbkeys!=0 || tapped)
				{	// any key or tap resumes from the suspend screen
					pause_time += BoxALApplication.timeInMillis()-pause_starttime;
					suspended=0;
					SetSoftkeyTags(old_soft1,old_soft2);
					applicationResume(false);
					Menus.resume();
					clearAllKeyTriggers();
				}
				return;
			}
			Snd.CheckMusicLoop();
		}
		long time_last=time_current;
		// Subtracting pause_time keeps time_taken from including time spent suspended.
		time_current=BoxALApplication.timeInMillis()-pause_time;
		time_taken=(int)(time_current-time_last);
		
		switch(game_state)
		{
			case GAMESTATE_INIT:
				// Start-up is spread over four frames: logo and splash queue, app and resource
				// set-up, front end and save data, then language select or menu loading.
				switch(gsCounter)
				{
					case 0:
						loadLogo();
						setSplashScreen("/winningmoves.png", 1500);
						setSplashScreen("/licensor.png", 1500);
						setSplashScreen("/gamebaby.png", 1500);
						setSplashScreen("/toptrumpsgame.png", 3000);
						checkTime = timeInMillis();
						display_state=DISPLAY_LOGO;
						gsCounter++;
						break;
					case 1:
						suspended=0;
						appInit();
						Config.loadAppProperties();
						BoxImage.initialise("/res.dat");
						gsCounter++;
						break;
					case 2:
						Menus.feInit();
						Effects.init();
						SD_Init();
						SD_Load();
						Gfx.InitFonts(2);
						Gfx.InitImageList(2);
						gsCounter++;
						break;
					case 3:
						// A negative langSelect means no language has been chosen yet, so the
						// language dialog's graphics are loaded first.
						if (langSelect<0)
						{
							Gfx.LoadGFX(3);
							Gfx.LoadGFX(4);
							Gfx.LoadGFX(2);
							Gfx.RequestGFX(0);
							Gfx.LoadNextGFX();
							Gfx.RequestGFX(1);
							Gfx.LoadNextGFX();
							setGameState(GAMESTATE_LANGSELECT);
						}
						else setGameState(GAMESTATE_LOADMENU);
						break;
				}
				break;
				
			case GAMESTATE_EXIT:
				if (timeInMillis()>=checkTime)
				{
					exitRequested();
					break;
				}
				if (Config.hasexiturl)
				{
					if ((dbkeys&GKEY_SOFT1)!=0)
					{
						BoxALApplication.launchBrowserURL(Config.buymore_url);
						exitRequested();
					}
					if ((dbkeys&GKEY_SOFT2)!=0) exitRequested();
				}
				break;
				
			case GAMESTATE_LANGSELECT:
			case GAMESTATE_MENUS:
			case GAMESTATE_GAMEPAUSED:
				Menus.menuUpdate();
				break;
				
			case GAMESTATE_LOADMENU:
				switch(gsCounter)
				{
					case 0:
						Gfx.InitLogos(langSelect, 0);
						break;
					case 1:
						// When more logos remain, gsCounter is decremented here and incremented
						// again below, so this step repeats until all logos are loaded.
						if (Gfx.LoadNextGFX()) gsCounter--;	// keep loading logos
						else display_state=DISPLAY_SPLASH1;
						break;
					case 2:
						LoadLang(langSelect);
						if (TTServer.loadedPackID==null)
						{
							TTServer.loadPack();
							Gfx.InitCardImageList();
						}
						break;
					case 3:
						Snd.InitSound();
						InitLoader();
						break;
					default:
						Gfx.LoadNextGFX();
						nextitem++;
						// The bar runs from 0 to 256; for example 5 of 20 items gives 64. The
						// menus open only once loading is done and the splash sequence is
						// complete.
						bar=(nextitem<<8)/numtoload;
						if (nextitem>=numtoload && bSplashComplete)
						{
							diskill();
							imgSplash=null;
							setGameState(GAMESTATE_MENUS);
						}
						break;
				}
				// Incremented on every frame of this state, which moves the LOADMENU steps
				// forward.
				gsCounter++;
				break;
				
			case GAMESTATE_LOADGAME:
				switch(gsCounter)
				{
					case 0:
						BoxALApplication.keep_file_open = true;
						Gfx.ClearRequestedGFX();
						curGame.InitLoad(-1);
						gsCounter++;
						break;
					case 1:
						Snd.StopMusic();
						Gfx.UnloadSurplusGFX();
						Game.prepareBackground();
						// gsCounter doubles as the progress count, so numtoload is offset by the
						// steps already taken; for example with gsCounter 1 and 30 requests,
						// loading ends when gsCounter reaches 31.
						numtoload=gsCounter+Gfx.CountRequestedGFX();
						gsCounter++;
						break;
					default:
						// load as many items as fit within two ticks
						long load_start=BoxALApplication.timeInMillis();
						boolean loading=true;
						// Loads as many items as fit within two ticks per frame, so the loading
						// screen keeps redrawing.
						while (loading)
						{
							Gfx.LoadNextGFX();
							bar=(gsCounter<<8)/numtoload;
							if (gsCounter>=numtoload)
							{
								BoxALApplication.keep_file_open = false;
								BoxALApplication.diskill();
								// The game is initialised before its state is entered, and its
								// buffers and music are set up after it.
								curGame.InitGame();
								setGameState(GAMESTATE_GAME);
								Gfx.SetGFXbuffers();
								Snd.PlayMusic(1, true);
								loading=false;
							}
							gsCounter++;
							if (BoxALApplication.timeInMillis()-load_start > BoxALCanvas.MILLIS_PER_TICK<<1) loading=false;
						}
						break;
				}
				break;
				
			case GAMESTATE_GAME:
				curGame.Run(time_taken);
				break;
				
			case GAMESTATE_GO_URL:
				BoxALApplication.launchBrowserURL(Config.buymore_url);
				exitRequested();
				break;
				
			case GAMESTATE_GAMEOVER:
				Menus.menuUpdate();
				// In demo mode the state switches straight back to the menus after about 60
				// frames, without the Release and Init steps that setGameState would run.
				if (Config.demomode && gsCounter++>60)
				{
					Menus.menuInit(3);
					display_state=DISPLAY_MENU;
					game_state=GAMESTATE_MENUS;
				}
				break;
		}
		Effects.ProcessAll();
		// Runs after all state handling so one-frame key triggers last exactly one frame.
		clearAllKeyTriggers();
	}
	
	public static UICallBack gUICallBack = null;

	class UICallBack implements UIManager.CallBacks {
		
		@Override
		public boolean isVibrateOn() {
			return false;
		}
		
		@Override
		public boolean isSoundOn() {
			// Sound follows soundFlag; vibration and music are reported as off.
			return soundFlag>0 ? true:false;
		}
		
		@Override
		public boolean isMusicOn() {
			return false;
		}
	}
	
    
    @Override
    void paint(Graphics g)
    {    
    	// The first paint sets the screen size from the renderable area, since the size may not be
    	// known earlier at start-up.
    	if(firstPaint) {	//Size of screen isn't known when touch device first app startup so recalculate
    		SetScreenSize(renderableWidth, renderableHeight);
    		firstPaint = false;
    	}
    	myPaint(g);
    }

    @Override
    void pointerReleased(int playerNum){
		bPtrTouching = false;
		BoxALApplication.timeInMillis();
		movedX = 0;
		movedY = 0;
    } 
    
    private static boolean firstPaint = true;
    
    @Override
    void pointerPressed(int playerNum){
		bPtrTouching = true;
		// The press point is both the drag origin and the tap. tapCount 2 gives the tap two frames
		// to be consumed, and a second press within DOUBLE_TAP_TIME (500 ms) sets bDoubleTap.
		dragX = tapX = pointerX;
		dragY = tapY = pointerY;
		movedX = 0;
		movedY = 0;
		long newTime =  BoxALApplication.timeInMillis();
		bDoubleTap = newTime-tapTime <= DOUBLE_TAP_TIME;
		tapTime = newTime;
		tapCount = 2;
    }
    
    @Override
    void softKeyPressed(boolean right)
    {
    	// Only the left hardware soft key does anything here, and it reports the option key, not
    	// soft key 1.
    	if (!right) OptionKey_pressed = true;
    }
    
    @Override
    void softKeyReleased(boolean right)
    {
    }
    
    void softKeyTouched(boolean right)
    {
    	// A touched soft key counts only when its tag text is showing.
    	if (right)
    	{
    		if (soft2_str!=null) SoftKey2_pressed = true;
    	}
    	else if (soft1_str!=null) SoftKey1_pressed = true;
    }
    
}
