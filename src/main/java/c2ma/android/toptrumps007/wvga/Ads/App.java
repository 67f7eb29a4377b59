/*
 * Runs a card game's main loop on a MIDP-style canvas. Each frame, threadFrame turns raw key and
 * pointer events into bitmasks and handles suspend and resume. It then advances a state machine
 * covering init, language select, menu loading, menus, game loading, play, pause, game over and
 * exit. setGameState runs gameState_Release for the old state, then gameState_Init for the new
 * one, which resets gsCounter and picks the display_state that myPaint uses to choose what to
 * draw. Loading states use gsCounter as a step index so each step runs in its own frame, and
 * nearly all state is static and shared with Menus, Gfx, Game and Config.
 */
package c2ma.android.toptrumps007.wvga.Ads;

import c2ma.android.UIManager;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class App extends BoxALApplication
{
 // Save-version identifier
 final static byte SAVE_VERSION=20;
 
 // Save slot definitions
 final static int SAVESLOT_GENERAL=0;
 final static int SAVESLOT_TOTALSLOTS=2;

 // Save file data defines
 final static int SD_VERSION=0;
 final static int SD_SOUND=1;
 final static int SD_GAMES_AS_HOST=2;
 final static int SD_GAMES_AS_SINGLEPLAYER=3;
 final static int SD_SPAREOPT_4=4;
 /**
  * Length of the general save array; SD_SaveGeneral writes only the SD_VERSION and SD_SOUND bytes,
  * so the rest stay zero.
  */
 final static int SD_GENERAL_LEN=37;

 // Key definitions
 final static int GKEY_LEFT=  (1<<0);
 final static int GKEY_RIGHT= (1<<1);
 final static int GKEY_UP=    (1<<2);
 final static int GKEY_DOWN=  (1<<3);
 final static int GKEY_DIRKEY=GKEY_LEFT|GKEY_RIGHT|GKEY_UP|GKEY_DOWN;
 /**
  * Bits 14, 16, 18 and 20 are GKEY_2, GKEY_4, GKEY_6 and GKEY_8, so this mask also treats those
  * keypad digits as directions.
  */
 final static int GKEY_ANY_DIR=(GKEY_DIRKEY|(1<<14)|(1<<16)|(1<<18)|(1<<20));

 final static int GKEY_A=     (1<<5);
 final static int GKEY_B=     (1<<6);
 final static int GKEY_C=     (1<<7);
 final static int GKEY_D=     (1<<8);
 final static int GKEY_SOFT1= (1<<9);
 final static int GKEY_SOFT2= (1<<10);
 final static int GKEY_OPTION=(1<<11);
 /**
  * 1023 is ten set bits, so shifting by 12 covers bits 12 to 21, exactly GKEY_0 to GKEY_9.
  */
 final static int GKEY_NUMBER=(1023<<12);
 /**
  * Bit 4 is GKEY_FIRE, so this is soft key 1 or fire; GKEY_SELECT below adds bit 17 (GKEY_5).
  */
 final static int GKEY_SELECT_NO5=GKEY_SOFT1|(1<<4);
 final static int GKEY_GAMEACTION_D=(1<<22);
 final static int GKEY_GAMEACTION_C=(1<<23);
 final static int GKEY_TOUCH=(1<<26);
 final static int GKEY_DOUBLETAP=(1<<24);
 /**
  * Same bit as GKEY_SOFT2, so a back test cannot be told apart from a right soft key press.
  */
 final static int GKEY_BACK=(1<<10);
 final static int GKEY_CANCEL_ACTION=(1<<30);
 final static int GKEY_DO_ACTION=(1<<29);
 final static int GKEY_USE=((1<<4)|(1<<17));
 final static int GKEY_SELECT=(GKEY_SELECT_NO5|(1<<17));
 final static int GKEY_ANYKEY=GKEY_SELECT|GKEY_SOFT2;
 final static int GKEY_CLEAR=(1<<25);
 final static int GKEY_MOREDIRKEYS=71163919;
 
 final static int GKEY_TAB=(1<<28);
 final static int GKEY_QWERTY=(1<<27);
 /**
  * Shares bit 27 with GKEY_QWERTY.
  */
 final static int GKEY_ESCAPE=(1<<27);
 final static int GKEY_FIRE=(1<<4);
 /**
  * Each mask pairs an arrow bit with its keypad digit: UP (bit 2) shifted 12 is bit 14 = GKEY_2,
  * DOWN (bit 3) shifted 17 is bit 20 = GKEY_8, LEFT (bit 0) shifted 16 is bit 16 = GKEY_4, RIGHT
  * (bit 1) shifted 17 is bit 18 = GKEY_6.
  */
 final static int GKEY_DIR_UP=GKEY_UP|(GKEY_UP<<12);
 final static int GKEY_DIR_DOWN=GKEY_DOWN|(GKEY_DOWN<<17);
 final static int GKEY_DIR_LEFT=GKEY_LEFT|(GKEY_LEFT<<16);
 final static int GKEY_DIR_RIGHT=GKEY_RIGHT|(GKEY_RIGHT<<17);

 final static int GKEY_0=(1<<12);
 final static int GKEY_1=(1<<13);
 final static int GKEY_2=(1<<14);
 final static int GKEY_3=(1<<15);
 final static int GKEY_4=(1<<16);
 final static int GKEY_5=(1<<17);
 final static int GKEY_6=(1<<18);
 final static int GKEY_7=(1<<19);
 final static int GKEY_8=(1<<20);
 final static int GKEY_9=(1<<21);

 // Canvas sizes
 static int canvas_width;
 static int canvas_height;
 static int canvas_midx;
 static int canvas_midy;

 // Time for duble-tap of keys
 final static int DOUBLE_TAP_TIME=500;

 // Game objects
 static Game curGame;
 static int game_mode;
 static int game_type;
 static int game_state;
 /**
  * Step index within the current game_state; gameState_Init resets it to 0, and the loading states
  * advance it by one step per frame.
  */
 static int gsCounter;
 static int display_state;
 static int anim_speed=2;

 static boolean bUnlockAll=false;
 static boolean bRewindCheat=false;
 static boolean bViewEnding=false;

 /**
  * Key event callbacks update keyspressed at any time, while UpdateKeys copies it into keys once
  * per frame, so game logic sees one consistent snapshot.
  */
 static int keys; // current state of the keys
 static int keyspressed=0; // keys currently held down
 static int androidKeyPressed=0;
 static int lkeys; // last keys
 static int dbkeys; // newly pressed keys

 static long dtap_lasttime;   // time the key was fired
 static int dtap_lastkeys=0;  // what keys were pressed
 static boolean dtap_hold=false; // true while a double-tapped key is held

 static byte soundFlag;// 0=mute, >0 sound on
 static byte[] soft1_str=null;
 static byte[] soft2_str=null;
 /**
  * Dictionary tags of the two soft-key labels; -1 stops paint from drawing the key and UpdateKeys
  * from testing its touch area, and values above zero get a label string.
  */
 static int soft1=-1;
 static int soft2=-1;
 static int soft_ypos=0;
 static int soft_col=0xffffff;
 static int soft1_w, soft2_w;


 static int langSelect=0;

 static long time_current=1;
 /**
  * Total ms spent suspended; threadFrame subtracts it from the clock so game time does not advance
  * during a suspend.
  */
 static long pause_time;
 static long pause_starttime;
 /**
  * 0 while running, 1 after applicationSuspend; while it is nonzero, threadFrame only looks for a
  * resume tap or key.
  */
 static int suspended=0;

 static int bar=0;
 static int cheat_rec=0;
 static int cheat_flags=0;

 static int numlangs=0;

 static boolean loadmessage=false;
 static int dont_check_hide_notify=0;

 static long btTimeStart=0;
 public static int deviceSelect;

 // Max time between taps before triggering a double-tap
 final static int MAX_DOUBLETAP_TIME=400;
 
 public static TTServer gameServer;
 public static TTClient playerClient;
 public static TTClient opponentClient;
 public static boolean bMultiplayer;
 public static int numPlayers=2;
 public static boolean thisDeviceIsBTHost;
 public static boolean thisDeviceReceivingPackFiles;
 
 /**
  * Created in appInit, so randomInt, getRandom and setRandomSeed need appInit to have run first.
  */
 private static Random myRand;
 
 final static int GAMEMODE_MENUVIEW=0;
 final static int GAMEMODE_FREEPLAY=1;

 final static int GAMESTATE_INIT = 0;
 final static int GAMESTATE_EXIT = 1;
 final static int GAMESTATE_LANGSELECT = 2;
 final static int GAMESTATE_LOADMENU = 3;
 final static int GAMESTATE_MENUS = 4;
 final static int GAMESTATE_LOADGAME = 5;
 final static int GAMESTATE_BT_ERROR = 6;
 final static int GAMESTATE_BT_SEARCHING = 7;
 final static int GAMESTATE_BT_WAIT_FOR_READY = 8;
 final static int GAMESTATE_GAME = 9;
 final static int GAMESTATE_GAMEPAUSED = 10;
 final static int GAMESTATE_GO_URL = 11;
 final static int GAMESTATE_GAMEOVER = 12;
 
 public static UICallBack gUICallBack=null;
 
 /**
  * Starting in GAMESTATE_INIT with gsCounter 0 makes the first threadFrame run init step 0.
  */
 public App()
 {
  game_state=GAMESTATE_INIT;
  gsCounter=0;
  display_state=DISPLAY_INIT;
  // Set GUI callbacks
  gUICallBack=new UICallBack();
 }
 
 /**
  * Also clears pending pointer state through touchReset, which acts like a pointer release.
  */
 final void ResetKeys()
 {
  keyspressed=0;
  if(Config.USE_POINTER)touchReset();
  androidKeyPressed=0;
 }
 /**
  * Builds this frame's key masks: keys is the held set, dbkeys the newly pressed set plus
  * soft-key, option and double-tap triggers.
  */
 final void UpdateKeys()
 {
  // work out which keys were newly pressed
  keys=keyspressed;
  // Only bits that were not held last frame count as new; for example, lkeys=LEFT and
  // keys=LEFT|FIRE give pressed=FIRE.
  int pressed=keys&~lkeys;
  dbkeys=pressed;
  lkeys=keys;


  // virtual touchscreen buttons
  if(Config.USE_POINTER)
  {
   //if soft keys are present
   int softkey_y=canvas_height-(Gfx.image[14]==null?
    (int)Gfx.size_data[3]:
    Gfx.image[14].getHeight());
   int soft_w=(soft1_w+4);
   int soft2_w=(App.soft2_w+4);
   // Each touch area is at least a third of the screen wide; on a 480-wide canvas a 40-pixel label
   // (44 with padding) still gets 160 pixels.
   if(soft_w<(canvas_width/3))soft_w=(canvas_width/3);
   if(soft2_w<(canvas_width/3))soft2_w=(canvas_width/3);
   int soft2X=canvas_width-soft2_w;

   // pointTapped clears the tap once it matches, so a tap in the left area cannot also trigger the
   // right one.
   if(App.soft1!=-1)if(pointTapped(0,softkey_y,soft_w,canvas_height))softKeyTouched(false);
   if(App.soft2!=-1)if(pointTapped(soft2X,softkey_y,soft2X+soft2_w,canvas_height))softKeyTouched(true);
  }

  // Soft-key flags set by softKeyTouched or softKeyPressed become one-frame triggers in dbkeys and
  // are then cleared.
  if(SoftKey1_pressed)
  {
   dbkeys|=GKEY_SOFT1;
  }
  if(SoftKey2_pressed)
  {
   dbkeys|=GKEY_SOFT2;
  }
  SoftKey1_pressed=false;
  SoftKey2_pressed=false;

  if(OptionKey_pressed)
  {
   dbkeys|=GKEY_OPTION;
  }
  OptionKey_pressed=false;


  // take note of keys being held
  if(pressed!=0)
  {
   // The midlet value replaces the 400 ms window unless it is the -999 marker.
   int dtimed=MAX_DOUBLETAP_TIME;
   if(BoxALMidlet.iInfDoubleTap!=-999)
   {
    dtimed=BoxALMidlet.iInfDoubleTap;
   }
   // A repeat of the same newly pressed mask inside the window is a double tap; FIRE pressed at
   // 1000 ms and again at 1300 ms gives 300 < 400, so GKEY_DOUBLETAP is set.
   if((pressed==dtap_lastkeys)&&((BoxALApplication.timeInMillis()-dtap_lasttime)<(dtimed)))
   {
    // keys are double-tapped
    dbkeys|=GKEY_DOUBLETAP;
    dtap_hold=true;
   }else
   {
    // keys are not double-tapped
    dtap_lastkeys=pressed;
   }
   // Each new press restarts the window, so a third quick tap of the same keys also counts as a
   // double tap.
   dtap_lasttime=BoxALApplication.timeInMillis();
  }

  // GKEY_DOUBLETAP stays in keys only while exactly the double-tapped keys are held; any change
  // ends the hold.
  if(dtap_hold&&keys==(dtap_lastkeys))
  {
   keys|=GKEY_DOUBLETAP;
  }else
  {
   dtap_hold=false;
  }
  // Soft and game-action C/D bits are dropped from keyspressed after one frame, so they show up in
  // keys for a single frame whenever the key is released.
  keyspressed&=~(GKEY_SOFT1|GKEY_SOFT2|GKEY_GAMEACTION_C|GKEY_GAMEACTION_D);


  if(Config.USE_POINTER)touchUpdate();
 }

 ///////////////////////////////////////////////////

 public final void appInit()
 {
  // clear any key presses triggered during init
  dbkeys=0;

  // -1 means no pending tap; pointTapped needs both coordinates to be zero or more.
  tapY=-1;
  tapX=-1;
  pointerY=-1;
  pointerX=-1;

  Config.init();

  pause_time=0;

  myRand=new Random(timeInMillis());

 }

 ///////////////////////////////////////////////////

 @Override
 protected void applicationResume(boolean fromBigMemFree)
 {
  // Does nothing while suspended; threadFrame sets suspended to 0 before calling this, so music
  // comes back only after the user's resume tap or key.
  if(suspended==0)
  {
   // ignore any commands to resume if we're
   // pausing in the game - as we don't want
   // the user to suddenly hear the sound
   // of the menu starting while paused 
   // half-way through the game
   if(game_state!=GAMESTATE_GAMEPAUSED)
   {
    Snd.ResumeMusic();
   }
  }
 }

 ///////////////////////////////////////////////////
 
 @Override
 protected void applicationSuspend()
 {

  if(suspended==0)
  {
   // Only states from GAMESTATE_MENUS upward in the numbering are suspended, so init, language
   // select, menu loading and exit ignore suspends.
   if(game_state>=GAMESTATE_MENUS)
   {
    diskill();

    Snd.SuspendMusic();
    suspended=1;
    // Backdating the start by the last frame's duration lets the resume add that frame into
    // pause_time as well.
    pause_starttime=BoxALApplication.timeInMillis()-lastFrameDuration;

    // The current soft-key tags are saved so the resume path in threadFrame can restore them after
    // SetSoftkeyTags(0,0) blanks them.
    old_soft1=soft1;
    old_soft2=soft2;

    SetSoftkeyTags(0,0);

    // Clears all key masks so a key held at suspend time does not carry into the resume.
    keyspressed=0;
    dbkeys=0;
    keys=0;
   }
  }
 }
 
 
 
 ///////////////////////////////////////////////////
 
 static int old_soft1;
 static int old_soft2;

 // keyTest()
 // shortform to test whether a key (or keys) are pressed
 public static boolean keyTest(int key,int key_to_check)
 {
  return(((key)&(key_to_check))!=0);
 }

 static void debug(String s)
 {
 }

 @Override
 protected void keyPressed(int key)
 {
  if(key==-11)
  {
   keyspressed|=GKEY_SOFT2;
  }else if(UIManager.isUIkey(key))
  {
   // UI keys are stored as the raw code, outside the bitmask, and keyReleased does not clear them.
   androidKeyPressed=key;
  }else if(key>='0'&&key<='9')
  {
   // Digit keys map to bit 12 plus the digit; for example, '7' sets bit 19, GKEY_7.
   keyspressed|=(1<<((key-'0')+12));
  }else
  {
   // These are the MIDP game actions (UP, LEFT, RIGHT, DOWN, FIRE, GAME_C, GAME_D); each direction
   // clears its opposite, so up and down, or left and right, are never both held.
   switch(gameAction(key))
   {
    case 1:keyspressed&=~GKEY_DOWN;keyspressed|=GKEY_UP;break; // up
    case 2:keyspressed&=~GKEY_RIGHT;keyspressed|=GKEY_LEFT;break; // left
    case 5:keyspressed&=~GKEY_LEFT;keyspressed|=GKEY_RIGHT;break; // right
    case 6:keyspressed&=~GKEY_UP;keyspressed|=GKEY_DOWN;break; // down
    case 8:keyspressed|=GKEY_FIRE;break; // fire
    
    case 11:keyspressed|=GKEY_GAMEACTION_C;break; // game C
    case 12:keyspressed|=GKEY_GAMEACTION_D;break; // game D
   }
  }
 }

 @Override
 void softKeyPressed(boolean right)
 {
  // Only the left soft key raises the option flag, which UpdateKeys turns into GKEY_OPTION.
  if(!right)OptionKey_pressed=true;
 }

 @Override
 void softKeyReleased(boolean right)
 {
 }

 static boolean SoftKey1_pressed;
 static boolean SoftKey2_pressed;
 static boolean OptionKey_pressed;

 /**
  * A touched soft key counts only when it has a label string, so a blank key ignores taps.
  */
 void softKeyTouched(boolean right)
 {
  if(right)
  {
   if(soft2_str!=null)SoftKey2_pressed=true;
  }else
  {
   if(soft1_str!=null)SoftKey1_pressed=true;
  }
 }

 @Override
 protected void keyReleased(int key)
 {
  // Mirrors keyPressed bit for bit so each held bit is cleared on release.
  if(key==-11)
  {
   keyspressed&=~GKEY_SOFT2;
  }else if(key>='0'&&key<='9')
  {
   keyspressed&=~(1<<((key-'0')+12));
  }else
  {
   switch(gameAction(key))
   {
    case 1:keyspressed&=~GKEY_UP;break;
    case 2:keyspressed&=~GKEY_LEFT;break;
    case 5:keyspressed&=~GKEY_RIGHT;break;
    case 6:keyspressed&=~GKEY_DOWN;break;
    case 8:keyspressed&=~GKEY_FIRE;break;
    
    case 11:keyspressed&=~GKEY_GAMEACTION_C;break;
    case 12:keyspressed&=~GKEY_GAMEACTION_D;break;
   }
  }
 }
 ///////////////////////////////////////////////////
 
 static int frameCount=0;

 /**
  * Formats seconds as m:ss; for example, 125 gives mins=2 and remainder 5, so "2:05"; a negative
  * time gives "--:--".
  */
 public static String timeString(int time)
 {
  String st_time_minutes="--:--";
  if(time>=0)
  {
   int mins=time/60;
   time-=(mins*60);
   st_time_minutes=""+mins+":";
   if(time<10)st_time_minutes+="0"+time;
   else
   st_time_minutes+=""+time;
  }
  return st_time_minutes;
 }
 
 ///////////////////////////////////////////////////
 
 static int time_taken=0;
 
 ///////////////////////////////////////////////////
 
 static int numtoload=0;
 static int nextitem=0;
 
 
 private static long init_counter_time;
 private static int init_done;

 public static int randomInt(final int range)
 {
  // Takes the low 16 bits (0 to 65535) and scales by range/65536, giving 0 to range-1; range 10
  // with 32768 gives 327680>>16 = 5. The product fits in an int only while range is at most 32768.
  return ((((int) (myRand.nextInt() & 0xffff)) * range) >> 16);
 }
 public static int getRandom(){return myRand.nextInt();}
 public static void setRandomSeed(int val){myRand.setSeed(val);}

 ///////////////////////////////////////////////////


 // DISPLAY DEFINITIONS **********************************
 static final int DISPLAY_INIT = 0;
 static final int DISPLAY_LOGO = 1;
 static final int DISPLAY_SPLASH1 = 2;
 static final int DISPLAY_SPLASH2 = 3;
 static final int DISPLAY_SPLASH3 = 4;
 static final int DISPLAY_LOADING = 6;
 static final int DISPLAY_MENU = 7;
 static final int DISPLAY_BT = 8;
 static final int DISPLAY_GAME = 9;
 static final int DISPLAY_PAUSE = 10;
 static final int DISPLAY_EXIT = 11;
 static final int DISPLAY_GAMEOVER = 12;
 
  
 static String[] splashName=new String[4];
 static int[] splashTimes=new int[4];
 static int splashNum=0;
 static int splashTotal=0;
 static int splashLoaded=-1;
 static boolean bSplashComplete=false;
 static Image gImage;
 static Image imgSplash;
 static int logoW;
 static int logoH;

 static int splashW, splashH;
 static int color=0xffffff;
 static long splashTime;
 static int SPLASH_TIME=1500;

 final static int TIME_INTRO_MINIMUM=2000;
 final static int TIME_OUTRO_MINIMUM=4000;
 final static int TIME_SPLASH_MINIMUM=2000;
 static long checkTime;

 /**
  * Empty names are skipped; the arrays hold MAX_SPLASH (4) entries, which is how many init step 0
  * registers.
  */
 static void setSplashScreen(String name,int time)
 {
  if(name.length()>0)
  {
   splashName[splashTotal]=name;
   splashTimes[splashTotal]=time;
   splashTotal++;
  }
 }

 /**
  * Menu-view mode only builds the Game object; other modes go to GAMESTATE_LOADGAME, which calls
  * curGame.InitLoad and InitGame.
  */
 static void StartCardGame(int type,int mode)
 {
  curGame=new Game();
  Game.game_running=true;
  game_mode=mode;
  game_type=type;
  Game.load_data=null;
  if(mode!=GAMEMODE_MENUVIEW)
  {
   setGameState(GAMESTATE_LOADGAME);
  }
 }

 /**
  * Ends the app at once; dont_check_hide_notify is set before the midlet is destroyed.
  */
 static void exitRequested()
 {
  game_state=GAMESTATE_EXIT;
  dont_check_hide_notify=3;
  BoxALMidlet.iBoxALMidlet.destroyApp(false);
  notifyDestroyed();
 }

 /**
  * The language file must be loaded before the locale is set and the language-dependent properties
  * are read.
  */
 static void LoadLang(int lang)
 {
  bab_init("/language",null,lang);
  setTextLanguage(lang);
  Config.getPropertiesPostLanguage(lang);
 }

 // Called once per frame
 @Override
 public void threadFrame()
 {
  frameCount++;

  if(game_state!=GAMESTATE_INIT)// if loaded
  {
   // Touch support can be switched on here but is never switched off again.
   if(bEnableTouch)
   {
    Config.USE_POINTER=true;
   }

   UpdateKeys();
   if(Config.USE_TOUCH_BUTTONS)checkButtons();

   // While suspended, the frame hides any UI, waits for a tap or key and returns early, skipping
   // the clock update, the state machine, effects and trigger clearing.
   if(suspended>0)
   {
    if(UIManager.get().isVisible())
    {
     UIManager.get().hide();
    }

    boolean resume=false;
    Menus.filterAds(-1,-1);

    // resume on any tap or key press
    if(Config.USE_POINTER)
    {
     if(pointTapped(0, 0, canvas_width, canvas_height))
     {
      resume=true;
     }
    }

    if(dbkeys!=0)resume=true;

    if(resume)
    {
     // resume game
     pause_time+=BoxALApplication.timeInMillis()-pause_starttime;
     suspended=0;

     SetSoftkeyTags(old_soft1, old_soft2);

     applicationResume(false);

     Menus.resume();

     // Clearing triggers here stops the tap or key that resumed the game from also acting in it.
     clearAllKeyTriggers();
    }
    return;
   }else
   {
    Snd.CheckMusicLoop();
   }
  }

  long time_old=time_current;
  // time_taken is this frame's delta in game time, which leaves out suspended periods.
  time_current=BoxALApplication.timeInMillis()-pause_time;
  time_taken=(int)(time_current-time_old);

  switch(game_state)
  {
   case GAMESTATE_INIT:
    // Init runs one step per frame: logo and splash list, app setup, engine and save data, then
    // the first graphics and the next state.
    switch(gsCounter)
    {
     case 0:
      {
       loadLogo();
       setSplashScreen("/winningmoves.png",1500);
       setSplashScreen("/licensor.png",1500);
       setSplashScreen("/gamebaby.png",1500);
       setSplashScreen("/toptrumpsgame.png",3000);
       checkTime=timeInMillis();
       display_state=DISPLAY_LOGO;
       gsCounter++;
      }
     break;
     case 1:    // Midlet and app setup
      {
       suspended=0;
       appInit();
       Config.loadAppProperties();

       BoxImage.initialise("/res.dat");
       
       gsCounter++;
      }
     break;

     case 2:    // Game engine setup
      {
       Menus.feInit();
       Effects.init();

       SD_Init();
       SD_Load();

       Gfx.InitFonts(5);
       Gfx.InitImageList(5);

       gsCounter++;
      }
     break;

     case 3:    // load initial graphics
      {
       // A negative langSelect sends the player to the language menu after loading its graphics;
       // otherwise menus load directly.
       if(langSelect<0)
       {
        Gfx.LoadGFX(3);
        Gfx.LoadGFX(4);
        Gfx.LoadGFX(2);
        Gfx.RequestGFX(0);
        Gfx.LoadNextGFX();
        Gfx.RequestGFX(1);
        Gfx.LoadNextGFX();
        setGameState(GAMESTATE_LANGSELECT);
       }else
       {
        setGameState(GAMESTATE_LOADMENU);
       }
      }
     break;
    }
   break;
   case GAMESTATE_LANGSELECT:
   case GAMESTATE_MENUS:
   case GAMESTATE_GAMEPAUSED:
    Menus.menuUpdate();
   break;

   case GAMESTATE_LOADMENU:
    {
     // The shared gsCounter++ after the switch advances each step; step 1 undoes it while
     // LoadNextGFX still reports work, so it repeats until logo loading finishes and the splash
     // display starts.
     switch(gsCounter)
     {
      case 0:
       {
        Gfx.InitLogos(langSelect,0);
       }
      break;
      case 1:
       {
        if(Gfx.LoadNextGFX())
        {
         gsCounter--;/* stay here again*/

        }else
        {
         display_state=DISPLAY_SPLASH1;
        }
       }
      break;
      case 2:
       {
        LoadLang(langSelect);
        // The card pack is loaded only once, when no pack ID is recorded yet.
        if(TTServer.loadedPackID==null)
        {
         TTServer.loadPack();
         Gfx.InitCardImageList();
        }
       }
      break;
      case 3:
       {
        Snd.InitSound();
        InitLoader();
       }
      break;
      default:
       {
        Gfx.LoadNextGFX();
        nextitem++;
        // Progress in 1/256 units; 3 of 12 items gives 768/12 = 64, a quarter of the bar.
        bar=(nextitem<<8)/(numtoload);
        // Leaves only when both the graphics and the splash sequence (bSplashComplete, set in
        // drawSplashScreen) are done; until then this step repeats every frame.
        if(nextitem>=numtoload)
        {
         if(bSplashComplete)
         {
          diskill();
          imgSplash=null;
          setGameState(GAMESTATE_MENUS);
         }
        }
       }
      break;
     }

     gsCounter++;

    }
   break;
   case GAMESTATE_LOADGAME:
    {
     switch(gsCounter)
     {
      case 0:
       {
        BoxALApplication.keep_file_open=true;
        Gfx.ClearRequestedGFX();

        curGame.InitLoad(-1);
        gsCounter++;
       }
      break;
      case 1:
       {
        Snd.StopMusic();

        Gfx.UnloadSurplusGFX();
        Game.prepareBackground();
        // gsCounter itself counts the items: starting from 1 with 5 requested gives 6, and
        // counters 2 to 6 perform the five loads before the check passes.
        numtoload=gsCounter+Gfx.CountRequestedGFX();
        gsCounter++;
       }
      break;
      default:
       {
        long time_start=BoxALApplication.timeInMillis();
        boolean loaded=false;
        // Loads as many items as fit in two ticks per frame, then returns so the loading screen
        // can repaint.
        while(!loaded)
        {
         Gfx.LoadNextGFX();
         bar=(gsCounter<<8)/(numtoload);
         if(gsCounter>=numtoload)
         {
          // got last item
          BoxALApplication.keep_file_open=false;
          diskill();
          curGame.InitGame();
          setGameState(GAMESTATE_GAME);
          Gfx.SetGFXbuffers();
          Snd.PlayMusic(1,true);
          loaded=true;
         }
         gsCounter++;
         if( ((BoxALApplication.timeInMillis())-time_start) > (BoxALCanvas.MILLIS_PER_TICK<<1))
         {
          loaded=true;
         }
        }
       }
      break;
     }

    }
   break;
   case GAMESTATE_GAME:
    {
     curGame.Run(time_taken);
    }
   break;

   case GAMESTATE_GO_URL:
    {
     BoxALApplication.launchBrowserURL(Config.buymore_url);
     exitRequested();
    }
   break;

   case GAMESTATE_EXIT:
    {
     // checkTime comes from gameState_Init; until it passes, an exit URL offers soft key 1 to open
     // it and soft key 2 to quit, and after it the app quits.
     if(timeInMillis()<checkTime)
     {
      if(Config.hasexiturl)
      {
       if(keyTest(dbkeys,GKEY_SOFT1))
       {
        /* Goto exit URL */
        BoxALApplication.launchBrowserURL(Config.buymore_url);
        exitRequested();
       }
       if(keyTest(dbkeys,GKEY_SOFT2))
       {
        /* Quit */
        exitRequested();
       }
      }
     }else
     {
      /* Quit */

      exitRequested();
     }
    }
   break;
   case GAMESTATE_GAMEOVER:
   {
    Menus.menuUpdate();

    // In demo mode the game-over screen returns to menu 3 after about 61 frames by setting the
    // state directly, so the setGameState release and init hooks do not run.
    if(Config.demomode)
    {
     if(gsCounter++>60)
     {
      Menus.menuInit(3);
      display_state=DISPLAY_MENU;
      game_state=GAMESTATE_MENUS;
     }
    }
   }
   break;
  }
  // Runs every unsuspended frame, including init, so triggers last exactly one frame.
  Effects.ProcessAll();
  clearAllKeyTriggers();


 }



 ///////////////////////////////////////////////////

 @Override
 void paint(Graphics g)
 {
  // The canvas size is unknown until the first paint, so SetScreenSize runs here before any
  // drawing.
  if(firstPaint)
  {
   SetScreenSize(renderableWidth,renderableHeight);
   firstPaint=false;
  }
  myPaint(g);
 }

 private static boolean firstPaint=true;
 final void myPaint(Graphics g)
 {
  g.setClip(0,0,canvas_width,canvas_height);

  checkIfPackTransferring();

  // Only state 1 draws the suspend screen; the game display is not drawn while suspended.
  if(suspended>0)
  {
   if(suspended==1)
   {
    DrawSuspendScreen(g);
   }
  }else
  {
   switch(display_state)
   {
    case DISPLAY_LOGO:
    case DISPLAY_EXIT:
    {
     drawLogo(g,(display_state==DISPLAY_EXIT));
    }
    break;
    case DISPLAY_SPLASH1:
    {
     drawSplashScreen(g);
    }
    break;
    case DISPLAY_LOADING:
    {
     Gfx.DrawLoadScreen(g,bar);
    }
    break;
    case DISPLAY_MENU:
    {
     Menus.menuDraw(g);
    }
    break;
    case DISPLAY_GAME:
    {
     curGame.Paint(g);
    }
    break;
    case DISPLAY_PAUSE:
    {
     Menus.menuDraw(g);
    }
    break;
    case DISPLAY_GAMEOVER:
    {
     Menus.menuDraw(g);
     if(!Menus.infoBox)
     {
      curGame.Paint(g);
     }
    }
    break;
   }

   // Effects, touch buttons and soft keys are overlaid on every display except during init.
   if(game_state!=GAMESTATE_INIT)
   {
    Effects.DrawAll(g,0,0);

    if(Config.USE_TOUCH_BUTTONS)
    {
     drawButtons(g);
    }

    int softkey_font=getSoftkeyFont();
    int softkey_height=Gfx.hfont[softkey_font].getHeight();
    soft_ypos=canvas_height-softkey_height-Gfx.size_data[8];

    // On BlackBerry the soft-key side margin is reset to a quarter of the width on every paint.
    if(BoxALMidlet.bInfBlackberry)
    {
     Gfx.size_data[9]=(short)(canvas_width/4);
    }

    // The right key is placed so its label ends at the margin.
    int softkey_xright=canvas_width
     -Gfx.size_data[9]
     -soft2_w;

    int softkey_xleft=Gfx.size_data[9];
    if(soft1!=-1)DrawSoftKey(g,soft1_str,softkey_xleft,soft_ypos,softkey_font,12,2);
    if(soft2!=-1)DrawSoftKey(g,soft2_str,softkey_xright,soft_ypos,softkey_font,14,2);
   }
  }
 }

 static void SetScreenSize(int x, int y)
 {
  canvas_width=x;
  canvas_height=y;
  
  canvas_midx=canvas_width/2;
  canvas_midy=canvas_height/2;
  
  // Landscape needs width at least 9/8 of height and portrait the reverse; 800x480 gives 6400 >=
  // 4320 (landscape), while 500x480 gives neither.
  Config.IS_LANDSCAPE=(canvas_width*8)>=
   (canvas_height*9);

  Config.IS_PORTRAIT=(canvas_height*8)>=
   (canvas_width*9);

  BoxImage.initScreenArea(canvas_width,canvas_height);
  BoxImage.resetCullArea();

  Menus.ScreenChanged(game_state==GAMESTATE_MENUS);
  if(curGame!=null)
  {
  }
 }

 
 
 ///////////////////////////////////////////////////
 
 static int dragX,dragY;
 static int movedX,movedY;
 
 static boolean bPtrTouching=false;
 static int tapX,tapY;
 static long tapTime;
 static int tapKey,touchKey;
 static int tapCount;


 final static int MAX_SPLASH=4;
   
 final static int ICON_TICK=0;
 final static int ICON_CROSS=1;
 final static int ICON_OK=2;
 final static int ICON_BACK=3;
 final static int ICON_PAUSE=4;
 final static int ICON_DEL=5;
 final static int ICON_CHAT=6;
 final static int ICON_CHATNEW=7;


 /**
  * drawButtons reads iconButtons[i] for each shown button, so it must hold an entry for every
  * button that can be shown.
  */
 static int[] iconButtons={};
 static int ICON_BUTTON_W;
 static int ICON_BUTTON_H;
 final static int NUM_ICON_BUTTONS=8;


 final static int BUTTON_BOTTOMLEFT=0;
 final static int BUTTON_BOTTOMRIGHT=1;

 /**
  * Button state bits: SHOWING means drawn and testable, DEPRESSED means pressed under the pointer,
  * and CLICKED means released inside and waiting for buttonClicked.
  */
 final static int BUTTON_SHOWING=1;
 final static int BUTTON_DEPRESSED=2;
 final static int BUTTON_CLICKED=4;
 static int[] buttonState=new int[NUM_ICON_BUTTONS];
 static int[] buttonPos=new int[NUM_ICON_BUTTONS];

 static boolean buttonHeld=false;

 final static int BUTTON_FLIPPED=(1<<20);

 static int touchOffset=0;

 static boolean bDoubleTap=false;
 
 static void showButton(int id)
 {
  // Only a hidden button is set up, so showing it again keeps its pressed or clicked bits; tick
  // and OK go bottom left, all others bottom right.
  if((buttonState[id]&BUTTON_SHOWING)==0)
  {
   buttonState[id]=BUTTON_SHOWING;
   switch(id)
   {
    case ICON_TICK:
    case ICON_OK:
    buttonPos[id]=BUTTON_BOTTOMLEFT;
    break;

    default:
    buttonPos[id]=BUTTON_BOTTOMRIGHT;
   }
  }
 }

 static void clearAllButtons()
 {
  int i;
  for(i=0;i<NUM_ICON_BUTTONS;i++)
  {
   buttonState[i]=0;
  }
  buttonHeld=false;
 }
 static void clearButton(int id)
 {
  buttonState[id]=0;
 }
 /**
  * Reading a click consumes it and also ends the current touch, so the same press cannot trigger
  * anything else.
  */
 static boolean buttonClicked(int id)
 {
  boolean got=false;
  if((buttonState[id]&BUTTON_CLICKED)!=0)
  {
   buttonState[id]&=~BUTTON_CLICKED;
   got=true;
   bPtrTouching=false;
  }
  return got;
 }

 
 static void setGameState(int new_state)
 {
  // Release runs with the old game_state before gameState_Init overwrites it, and the old state is
  // passed on so menus can tell a return from play.
  gameState_Release(game_state);
  gameState_Init(new_state,game_state);
 }
 
 static void gameState_Init(int state,int old_state)
 {
  game_state=state;
  gsCounter=0;
  switch(state)
  {
   case GAMESTATE_INIT:
   break;

   case GAMESTATE_EXIT:
   {
    loadLogo();
    if(Config.hasexiturl)
    {
     if(Config.demomode)SetSoftkeyTags(5,2);
     else SetSoftkeyTags(21,2);
     // With an exit URL the logo stays for at least 4000 ms with its soft keys; without one it
     // lasts 2000 ms and then exits.
     checkTime=timeInMillis()+TIME_OUTRO_MINIMUM;
    }else
    {
     SetSoftkeyTags(0,0);
     checkTime=timeInMillis()+TIME_INTRO_MINIMUM;
    }
    display_state=DISPLAY_EXIT;
   }
   break;

   case GAMESTATE_LANGSELECT:
   {
    Menus.menuInit(4);
    display_state=DISPLAY_MENU;
   }
   break;
   case GAMESTATE_GAMEOVER:
   {
    Snd.SuspendMusic();
    Menus.menuInit(6);
    display_state=DISPLAY_GAMEOVER;
   }
   break;
   case GAMESTATE_LOADMENU:
   {
    // don't draw anything
    SetSoftkeyTags(0,0);
   }
   break;
   case GAMESTATE_MENUS:
   {
    int menustate=0;
    // Returning from play or pause opens menu 3; any other entry opens menu 0.
    if((old_state==GAMESTATE_GAME)||
      (old_state==GAMESTATE_GAMEPAUSED))
    {
     menustate=3;
    }
    Menus.menuInit(menustate);
    display_state=DISPLAY_MENU;
   }
   break;
   case GAMESTATE_LOADGAME:
   {
    SetSoftkeyTags(0,0);
    bar=0;
    display_state=DISPLAY_LOADING;
   }
   break;
   case GAMESTATE_GO_URL:
   {
    SetSoftkeyTags(0,0);
    display_state=DISPLAY_EXIT;
   }
   break;
   case GAMESTATE_GAMEPAUSED:
   {
    Snd.SuspendMusic();
    Menus.menuInit(2);
    display_state=DISPLAY_PAUSE;
   }
   break;
   case GAMESTATE_BT_ERROR:
   {
    splitString=Gfx.hfont[2].getFromString(dictionary(65));
    // The error text is line-broken to three quarters of the screen width for the BT display.
    numInfoStrings=Gfx.hfont[2].doLinebreaks(splitString,canvas_width*3/4);
    SetSoftkeyTags(0,3);
    Menus.setRightKey(3,8);
    display_state=DISPLAY_BT;
   }
   break;
   case GAMESTATE_BT_SEARCHING:
   {
    // reset the device list view
    display_state=DISPLAY_BT;
    // Rows of the device list are two font lines tall in a third of the screen; a 480-pixel height
    // with a 16-pixel font gives 160/32 = 5 rows, so the bottom index is 4.
    deviceNumVisible=(canvas_height/3)/(Gfx.hfont[0].getHeight()*2);
    deviceDrawTop=0;
    deviceSelect=0;
    deviceDrawBottom=deviceNumVisible-1;
    // Right tag 3 becomes 0 inside SetSoftkeyTags; the right key action comes from
    // Menus.setRightKey.
    SetSoftkeyTags(-1,3);
    Menus.setRightKey(3,8);
   }
   break;
   case GAMESTATE_BT_WAIT_FOR_READY:
   {
    display_state=DISPLAY_BT;
    SetSoftkeyTags(0,3);
    if(Menus.menuPrevious==1)
    {
     Menus.setRightKey(3,1);
    }else
    {
     Menus.setRightKey(3,7);
    }
    btTimeStart=timeInMillis();
   }
   break;

   case GAMESTATE_GAME:
   {
    Menus.remember[2]=0;
    // With touch buttons the soft keys are blank; otherwise the right key gets tag 8 and menu
    // action 2.
    if(Config.USE_TOUCH_BUTTONS)
    {
     SetSoftkeyTags(0,0);
    }else
    {
     SetSoftkeyTags(0,8);
     Menus.setRightKey(8,2);
    }
    Snd.ResumeMusic();
    display_state=DISPLAY_GAME;
   }
   break;
  }
 }

 static void gameState_Release(int state)
 {
  // Only init (logo image) and menus have anything to release.
  switch(state)
  {
   case GAMESTATE_INIT:
   {
    unloadLogo();
   }
   break;
   case GAMESTATE_MENUS:
   {
    Menus.menuRelease();
   }
   break;
  }
 }
// ###########################################

 static void loadLogo()
 {
  // A load failure leaves gImage null, so drawLogo only clears the screen to white.
  try
  {
   gImage=Image.createImage("/c2m_logo.png");
   logoW=gImage.getWidth();
   logoH=gImage.getHeight();

  }catch(Throwable t)
  {
   gImage=null;
  }
 }
 static void unloadLogo()
 {
  gImage=null;
 }

 /* *************** Init and loop ************/

 static final int NONE=-1;

 
 static void setTextLanguage(int index)
 {
  curLocale=index;
 }
 
 private static int curLocale=0;

 static void drawLogo(Graphics g,boolean outro)
 {
  int w=canvas_width;
  int h=canvas_height;

  ClearScr(g,0xffffff);
  if(gImage!=null)
  {
   // Centres the logo using the size stored at load time.
   g.drawImage(gImage,(w-logoW)>>1,(h-logoH)>>1,Graphics.TOP|Graphics.LEFT);
  }
 }

 /**
  * Draws a light ring (22 px), a dark disc and a light 90 degree wedge starting at -step*90
  * degrees, so steps 0 to 3 move it round by quarters.
  */
 public static void drawProgessCircle(Graphics g,int x,int y,int step)
 {
  g.setColor(208,208,208);
  g.fillArc(x-1,y-1,22,22,0,360);
  g.setColor(32,32,32);
  g.fillArc(x,y,20,20,0,360);
  g.setColor(208,208,208);
  g.fillArc(x+1,y+1,18,18,-step*90,90);
 }

 static void drawSplashScreen(Graphics g)
 {
  long now=timeInMillis();
  // Advances when no splash has been shown yet or the current one has lasted its time; after the
  // last one it only sets bSplashComplete.
  if((splashNum==0)||(now>(splashTime+SPLASH_TIME)))
  {
   // next splash
   if(splashNum>=splashTotal)
   {
    // splash complete
    bSplashComplete=true;
   }else
   {
    // If an image fails to load, splashNum has already advanced and splashTime is not restarted,
    // so the wait is measured from the previous splash's start.
    imgSplash=null;
    try
    {
      String splash=splashName[splashNum];
      SPLASH_TIME=splashTimes[splashNum];
      splashNum++;
      imgSplash=Image.createImage(splash);
     if(splashNum==2)
     {
      color=0xffffff;
     }else
     {
      color=0xffffff;
     }
     splashW=imgSplash.getWidth();
     splashH=imgSplash.getHeight();
     splashTime=timeInMillis();
   }catch(Throwable t)
    {
    // error in image
     imgSplash=null;
    }
   }
  }

  if(imgSplash!=null)
  {
   g.setClip(0,0,canvas_width,canvas_height);
   g.setColor((color>>16)&255,(color>>8)&255,(color&255));
   g.fillRect(0,0,canvas_width,canvas_height);
   g.drawImage(imgSplash,(canvas_width-splashW)>>1,(canvas_height-splashH)>>1,
                Graphics.TOP|Graphics.LEFT);
  }

  // init_done cycles 0 to 3 on each paint and drives the progress wedge.
  init_done++;
  if(init_done==4){
   init_done=0;
  }
  init_counter_time=BoxALApplication.timeInMillis();
  g.setClip(0,0,canvas_width,canvas_height);
  drawProgessCircle(g,canvas_width-24,canvas_height-24,init_done);
 }
 
 
 static void drawButtons(Graphics g)
 {
  int i;
  for(i=0;i<NUM_ICON_BUTTONS;i++)
  {
   if((buttonState[i]&BUTTON_SHOWING)!=0)
   {
    int y=canvas_height;
    int img_id=iconButtons[i]&255;
    int justify=32;
    int x=0;
    if(buttonPos[i]==BUTTON_BOTTOMRIGHT)
    {
     justify=40;
     x=canvas_width;
    }
    if((buttonState[i]&BUTTON_DEPRESSED)!=0)
    {
     // A pressed button is drawn 1 px right and 2 px down.
     x+=1;
     y+=2;
    }

    Gfx.image[img_id].draw(g,x,y,0,justify);
   }
  }
 }
 
 /**
  * Consumes the trigger so only the first caller this frame sees the press.
  */
 public static boolean checkLeftSoftKey()
 {
  if((dbkeys&GKEY_SOFT1)!=0)
  {
   // consume the key press
   dbkeys&=~GKEY_SOFT1;
   return true;
  }
  return false;
 }
 public static boolean checkRightSoftKey()
 {
  if((dbkeys&GKEY_SOFT2)!=0)
  {
   // consume the key press
   dbkeys&=~GKEY_SOFT2;
   return true;
  }
  return false;
 }

 /**
  * For each shown button: a tap inside marks it pressed; while touching, leaving the area
  * unpresses it without a click; lifting the pointer while it is pressed sets CLICKED.
  */
 static void checkButtons()
 {
  buttonHeld=false;
  int i;
  for(i=0;i<NUM_ICON_BUTTONS;i++)
  {
   if((buttonState[i]&BUTTON_SHOWING)!=0)
   {
    int y=canvas_height-ICON_BUTTON_H;
    int x=0;
    if(buttonPos[i]==BUTTON_BOTTOMRIGHT)
    {
     x=canvas_width-ICON_BUTTON_W;
    }

    int x2=x+ICON_BUTTON_W;
    int y2=canvas_height;
    if((buttonState[i]&BUTTON_DEPRESSED)==0)
    {
     if(pointTapped(x,y,x2,y2))
     {
      buttonState[i]|=BUTTON_DEPRESSED;
      buttonHeld=true;
     }
    }else
    {
     if(bPtrTouching)
     {
      if(!pointTouched(x,y,x2,y2))buttonState[i]&=~BUTTON_DEPRESSED;
      else
      {
       buttonHeld=true;
      }
     }else
     {
      buttonState[i]&=~BUTTON_DEPRESSED;
      buttonState[i]|=BUTTON_CLICKED;
     }

    }
   }
  }
 }
 private void checkIfPackTransferring()
 {

 }

 static void touchUpdate()
 {
  // A tap stays readable for two touchUpdate calls and is then dropped, so an unclaimed tap does
  // not linger.
  if(tapCount>0)
  {
   tapCount--;
   if(tapCount==0)
   {
    tapX=-1;
    tapY=-1;
   }
  }
  
  // movedX and movedY add up drag distance since the press, and both reset on press and release.
  if(bPtrTouching)
  {
   movedX+=(pointerX-dragX);
   dragX=pointerX;
   movedY+=(pointerY-dragY);
   dragY=pointerY;
  }

 }
 final void touchReset()
 {
  // Acts as a pointer release so a touch in progress ends.
  pointerReleased(0);
 }

 @Override
 void pointerPressed(int id)
 {
  bPtrTouching=true;
  dragX=tapX=pointerX;
  dragY=tapY=pointerY;
  movedX=0;
  movedY=0;
  long now=BoxALApplication.timeInMillis();
  // A press within 500 ms of the previous press sets bDoubleTap.
  bDoubleTap=(now-tapTime)<=DOUBLE_TAP_TIME;
  tapTime=now;
  tapCount=2;
 }

 @Override
 void pointerReleased(int id)
 {
  bPtrTouching=false;
  BoxALApplication.timeInMillis();
  movedX=0;
  movedY=0;
 }

 /**
  * The rectangle is half-open: x2 and y2 are exclusive end coordinates, not a width and height.
  */
 static boolean pointOver(int x1,int y1,int x2,int y2)
 {
  return bPtrTouching&&pointerX>=x1&&pointerX<x2&&pointerY>=y1&&pointerY<y2;
 }

 static boolean pointTouched(int x1,int y1,int x2,int y2)
 {
  return bPtrTouching&&pointerX>=x1&&pointerX<x2&&pointerY>=y1&&pointerY<y2;
 }

 static boolean pointHoverOver(int x1,int y1,int x2,int y2)
 {
  return false;
 }

 /**
  * A tap that matches is cleared, so only the first area tested for it reports it.
  */
 static boolean pointTapped(int x1,int y1,int x2,int y2)
 {
  boolean no=false;
  if(tapX>=0&&tapY>=0)
       {
  if(tapX>=x1&&tapX<x2&&tapY>=y1&&tapY<y2)
   {
    tapX=-1;
    tapY=-1;
    no=true;
   }
  }
  return no;
 }
 
 
 
 /****** SAVE GAME DATA ***************************************/

 static void SD_Init()
 {
  // Allocates the slots before SD_Load reads them; sound defaults to on (2) until a save says
  // otherwise.
  int slots=SAVESLOT_TOTALSLOTS;
  BoxALApplication.allocateSaveSlots(slots);

  soundFlag=2;
  boolean flag=true;
  Snd.EnableSound(flag);
 }

 static void SD_Load()
 {
  // Demo mode always rewrites the defaults, so stored settings are ignored there.
  if((SD_LoadGeneral()==false)||Config.demomode)
  {
   SD_SaveGeneral();
   Menus.setSaveGameDefaults();
   Menus.writeSaveGame();
  }else
  {
   Menus.readSaveGame();
  }

 }

 static boolean SD_LoadGeneral()
 {
  boolean loaded=false;
  byte[] data;
  data=loadData(SAVESLOT_GENERAL);
  if(data==null)return false;

  // check the version number
  if(data[SD_VERSION]==SAVE_VERSION)
  {
   soundFlag=(data[SD_SOUND]);
   boolean flag=(soundFlag>0);
   Snd.EnableSound(flag);

   loaded=true;
  }

  return loaded;
 }

 static void SD_SaveGeneral()
 {
  byte[] data=new byte[SD_GENERAL_LEN];

  data[0]=SAVE_VERSION;
  data[SD_SOUND]=soundFlag;

  saveData(SAVESLOT_GENERAL,data);
 }

 static void SetSoftkeyTags(int tag1,int tag2)
 {
  int softkey_font=getSoftkeyFont();
  BoxFont font=Gfx.hfont[softkey_font];
  // Right tag 3 is stored as 0; a label is rebuilt only when the tag changes, so repeated calls
  // with the same tags do no dictionary lookups.
  if(tag2==3)tag2=0;
  if(tag1!=soft1)
  {
   soft1=tag1;
   if(soft1>0)
   {
    soft1_str=font.getFromString(App.dictionary(soft1).toLowerCase());
    soft1_w=font.getWidth(soft1_str);
   }else
   {
    soft1_str=null;
   }
  }
  if(tag2!=soft2)
  {
   soft2=tag2;
   if(soft2>0)
   {
    soft2_str=font.getFromString(App.dictionary(soft2).toLowerCase());
    soft2_w=font.getWidth(soft2_str);
   }else
   {
    soft2_str=null;
   }
  }
 }



 static void ClearScr(Graphics g,int bgcol)
 {
   /* Clears the screen, with an optional colour
    *  */
   
   g.setColor(bgcol);
   g.setClip(0,0,canvas_width,canvas_height);
   g.fillRect(0,0,canvas_width,canvas_height);
 }

 static void DrawSuspendScreen(Graphics g)
 {
  // Dark grey, 0x202020.
  int uncol=(32<<16)+(32<<8)+32;

  ClearScr(g,uncol);

  // The resume prompt uses a different dictionary entry when pointer input is on.
  if(Config.USE_POINTER)
   Gfx.hfont[2].drawStringWrapped(g,dictionary(13),
   canvas_midx,canvas_midy,(canvas_width*3)/4,1);
   else
   Gfx.hfont[2].drawStringWrapped(g,dictionary(12),
   canvas_midx,canvas_midy,(canvas_width*3)/4,1);
 }

 static int getSoftkeyFont()
 {
  return 2;
 }

 /**
  * Builds a key frame from image elements: 0 as the left cap, 1 repeated for the middle, 2 as the
  * right cap, with the label centred inside.
  */
 static void DrawSoftKey(Graphics g,byte[] str,int x,
 int y,int font,int image,int justify)
 {
  int str_width=0;
  int str_height=0;
  int split_str_x=0;
  BoxImage img=Gfx.image[image];
  if((str!=null)&&(img!=null))
  {
   str_width=Gfx.hfont[font].getWidth(str);
   int part_width=img.getElementWidth(0);
   // Rounds the width up past the text to whole parts; text 50 wide with 16-pixel parts gives
   // 66/16*16 = 64, leaving 14 spare and centring the text 7 px in.
   int total_width=(str_width+part_width)/part_width*part_width;
   int total_space=total_width-str_width;
   int start_x=-part_width;
   split_str_x=total_space>>1;

   // Pulls the key back inside the right edge with the side margin, then keeps the left cap on
   // screen.
   if(x+total_width+part_width>canvas_width)
   {
    x=canvas_width-(total_width+part_width)-Gfx.size_data[9];
   }
   if((x-part_width)<0)x=part_width;

   img.draw(g,x+start_x,y,0,justify);
   start_x+=part_width;

   while(start_x<total_width)
   {
    img.draw(g,x+start_x,y,1,justify);
    start_x+=part_width;
   }
   img.draw(g,x+start_x,y,2,justify);

   if(img!=null)
   {
    // Centres the text vertically in the frame, then adds the font offset from size_data[1].
    str_height=(img.getHeight()-Gfx.hfont[font].getHeight())/2;
    str_height+=Gfx.size_data[1];
   }else
   {
    str_height=0;
   }
  }
  
  // draw string inside
  Gfx.hfont[font].drawString(g,str,x+split_str_x,y+str_height,justify,false);
 }
 
 static void InitLoader()
 {
  // Requests the permanent menu graphics and resets the counters used by the LOADMENU default
  // step.
  Gfx.RequestListedGFX(Menus.menuPermGFX,
   4);
  bar=0;
  nextitem=0;
  numtoload=Gfx.CountRequestedGFX();
 }

 static Image resize(Image src_i, int x_max, int y_max)
 {
  // Returns the source image unchanged, whatever the limits.
  return src_i;
 }

 private static int deviceNumVisible;
 private static int deviceDrawTop;
 private static int deviceDrawBottom;
 private static byte[] splitString;
 private static int numInfoStrings;
 
 /**
  * Gives the UI manager the sound setting from soundFlag; music and vibration always report off.
  */
 class UICallBack implements UIManager.CallBacks
 {
  @Override
  public boolean isMusicOn(){return false;}
  @Override
  public boolean isSoundOn(){return App.soundFlag>0;}
  @Override
  public boolean isVibrateOn(){return false;}
 }
} // end of class
