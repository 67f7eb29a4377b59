/*
 * Runs the top-level loop of a Top Trumps card game on a MIDP-style canvas: threadFrame advances a
 * game_state machine once per frame and paint draws whatever display_state selects. Every state
 * change should go through setGameState, which releases the old state and then lets gameState_Init
 * set display_state, soft-key labels and menus for the new one. Raw key and pointer events land in
 * keyspressed, tapX/tapY and bPtrTouching; UpdateKeys turns them each frame into held keys, newly
 * pressed keys and double taps for the rest of the frame to read. Multi-frame loading steps are
 * counted by gsCounter, and general settings are saved to a versioned slot.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

import c2ma.android.UIManager;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Almost all state is static, so the game logic, menus and drawing share a single set of input,
 * timing and screen fields.
 */
public class App extends BoxALApplication {
  /**
   * Font-encoded text of the Bluetooth error message, line-broken to three quarters of the screen
   * width when that state starts.
   */
  private static byte[] splitString;
  static Image gImage;
  static int logoW;
  static int logoH;

  static int canvas_width;
  static int canvas_height;
  static int canvas_midx;
  static int canvas_midy;
  /**
   * Line count returned by doLinebreaks for splitString.
   */
  private static int numInfoStrings;
  public static boolean bMultiplayer;
  private static int deviceDrawTop; // 1st client to draw
  private static int deviceDrawBottom; // Last client to draw
  /**
   * Derived from a third of the screen height divided by twice the font height; for example a 400
   * px screen with a 16 px font gives 133 / 32 = 4 rows.
   */
  private static int deviceNumVisible; // Number of clients that can be shown on the screen at 1 time
  public static int deviceSelect; // Index of selected client
  public static TTServer gameServer;
  public static TTClient playerClient;
  public static TTClient opponentClient;
  public static boolean thisDeviceIsBTHost;
  public static boolean thisDeviceReceivingPackFiles;
  public static int numPlayers = 2;
  public static UICallBack gUICallBack = null;
  /**
   * Screen size is taken from the renderable area on the first paint rather than in the
   * constructor.
   */
  private static boolean firstPaint = true;
  /**
   * Selects the drawing branch in myPaint; DISPLAY_INIT draws nothing but the overlays.
   */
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
  static int display_state;
  static int game_type;
  static int game_mode;
  static final int GAMEMODE_MENUVIEW = 0;
  static final int GAMEMODE_FREEPLAY = 1;
  /**
   * Selects the update branch in threadFrame; gameState_Init assigns it.
   */
  static int game_state;
  static final int GAMESTATE_INIT = 0;
  static final int GAMESTATE_EXIT = 1;
  static final int GAMESTATE_LANGSELECT = 2;
  static final int GAMESTATE_LOADMENU = 3;
  static final int GAMESTATE_MENUS = 4;
  static final int GAMESTATE_LOADGAME = 5;
  static final int GAMESTATE_BT_ERROR = 6;
  static final int GAMESTATE_BT_SEARCHING = 7;
  static final int GAMESTATE_BT_WAIT_FOR_READY = 8;
  static final int GAMESTATE_GAME = 9;
  static final int GAMESTATE_GAMEPAUSED = 10;
  static final int GAMESTATE_GO_URL = 11;
  static final int GAMESTATE_GAMEOVER = 12;
  /**
   * Step counter inside multi-frame states, reset to 0 on every gameState_Init so each state
   * restarts its own sequence.
   */
  static int gsCounter;
  /**
   * Starts at 1 so the first frame's time_taken is measured from a fixed origin.
   */
  static long time_current = 1L;
  static final int SAVESLOT_GENERAL = 0;
  static final int SAVESLOT_TOTALSLOTS = 2;
  /**
   * A saved general record whose first byte differs from this is treated as missing and rewritten
   * with defaults.
   */
  static final byte SAVE_VERSION = 20;
  static byte soundFlag;
  // Settings data offsets
  static final int SD_VERSION = 0;
  static final int SD_SOUND = 1;
  static final int SD_GAMES_AS_HOST = 2;
  static final int SD_GAMES_AS_SINGLEPLAYER = 3;
  static final int SD_SPAREOPT_4 = 4;
  /**
   * Length of the general record; only the version and sound bytes are written, so the rest stay
   * zero.
   */
  static final int SD_GENERAL_LEN = 37;
  static final int NUM_ICON_BUTTONS = 8;
  static int ICON_BUTTON_W;
  static int ICON_BUTTON_H;
  static boolean bUnlockAll = false;
  static boolean bRewindCheat = false;
  static boolean bViewEnding = false;
  static int suspended = 0;
  static int bar = 0;
  static int cheat_rec = 0;
  static int cheat_flags = 0;
  static int numlangs = 0;
  static boolean loadmessage = false;
  static long pause_starttime;
  static long pause_time;
  static int keyspressed = 0;
  static int androidKeyPressed = 0;
  /**
   * Each GKEY constant is one bit of the keys bitmasks; GKEY_0 to GKEY_9 are consecutive so a
   * digit can be mapped by shifting GKEY_0.
   */
  static final int GKEY_LEFT = 1;
  static final int GKEY_RIGHT = 2;
  static final int GKEY_UP = 4;
  static final int GKEY_DOWN = 8;
  static final int GKEY_FIRE = 16;
  static final int GKEY_A = 32;
  static final int GKEY_B = 64;
  static final int GKEY_C = 128;
  static final int GKEY_D = 256;
  static final int GKEY_SOFT1 = 512;
  static final int GKEY_SOFT2 = 1024;
  static final int GKEY_OPTION = 2048;
  static final int GKEY_0 = 4096;
  static final int GKEY_1 = 8192;
  static final int GKEY_2 = 16384;
  static final int GKEY_3 = 32768;
  static final int GKEY_4 = 65536;
  static final int GKEY_5 = 131072;
  static final int GKEY_6 = 262144;
  static final int GKEY_7 = 524288;
  static final int GKEY_8 = 1048576;
  static final int GKEY_9 = 2097152;
  static final int GKEY_GAMEACTION_D = 0x00400000;
  static final int GKEY_GAMEACTION_C = 0x00800000;
  static final int GKEY_TOUCH = 0x04000000;
  /**
   * Combined masks let callers test several equivalent keys at once, e.g. GKEY_SELECT matches
   * fire, left soft key or 5.
   */
  static final int GKEY_ANYKEY = GKEY_FIRE | GKEY_SOFT1 | GKEY_SOFT2 | GKEY_5;
  static final int GKEY_SELECT_NO5 = GKEY_FIRE | GKEY_SOFT1;
  static final int GKEY_SELECT = GKEY_SELECT_NO5 | GKEY_5;
  /**
   * 15 is GKEY_LEFT | GKEY_RIGHT | GKEY_UP | GKEY_DOWN.
   */
  static final int GKEY_DIRKEY = 15;
  static final int GKEY_MOREDIRKEYS = GKEY_DIRKEY | GKEY_1 | GKEY_2 | GKEY_3 | GKEY_4 | GKEY_6 | GKEY_7 | GKEY_8 | GKEY_9 | GKEY_TOUCH;
  static final int GKEY_USE = GKEY_FIRE | GKEY_5;
  static final int GKEY_DIR_UP = GKEY_2 | GKEY_UP;
  static final int GKEY_DIR_RIGHT = GKEY_6 | GKEY_RIGHT;
  static final int GKEY_DIR_DOWN = GKEY_8 | GKEY_DOWN;
  static final int GKEY_DIR_LEFT = GKEY_4 | GKEY_LEFT;
  static final int GKEY_ANY_DIR = GKEY_DIR_UP | GKEY_DIR_DOWN | GKEY_DIR_LEFT | GKEY_DIR_RIGHT;
  static final int GKEY_DOUBLETAP = 0x01000000;
  /**
   * Same bit as GKEY_SOFT2, so a back test also matches the right soft key.
   */
  static final int GKEY_BACK = 0x00000400;
  static final int GKEY_CANCEL_ACTION = 0x40000000;
  static final int GKEY_CLEAR = 0x02000000;
  static final int GKEY_DO_ACTION = 0x20000000;
  /**
   * Covers bits 12 to 21, exactly GKEY_0 through GKEY_9.
   */
  static final int GKEY_NUMBER = 0x003FF000;
  /**
   * GKEY_QWERTY and GKEY_ESCAPE share the same bit.
   */
  static final int GKEY_QWERTY = 0x08000000;
  static final int GKEY_ESCAPE = 0x08000000;
  static final int GKEY_TAB = 0x10000000;
  /**
   * lkeys holds last frame's raw keys, keys the keys held this frame and dbkeys the keys that went
   * down this frame plus one-shot soft-key and double-tap bits.
   */
  static int lkeys;
  static int keys;
  static int dbkeys;
  /**
   * Soft-key tag meaning that no soft key is drawn at all, unlike 0 which keeps the slot but
   * clears its label.
   */
  final static int NONE = -1;
  static int tapKey;
  static int touchKey;
  /**
   * Start at NONE so the first SetSoftkeyTags call always differs and sets up the labels.
   */
  static int soft1 = -1;
  static int soft2 = -1;
  static int old_soft1;
  static int old_soft2;
  static int dtap_lastkeys;
  static long dtap_lasttime;
  static boolean dtap_hold = false;
  /**
   * DOUBLE_TAP_TIME applies to pointer presses; MAX_DOUBLETAP_TIME applies to keys unless
   * BoxALMidlet.iInfDoubleTap supplies another delay.
   */
  final static int DOUBLE_TAP_TIME = 500;
  final static int MAX_DOUBLETAP_TIME = 400;
  static int soft1_w;
  static int soft2_w;
  static int soft_ypos = 0;
  static int soft_col = 0xFFFFFF;
  static Game curGame;
  /**
   * Quarter position of the splash progress circle, cycled 0 to 3 on each splash paint.
   */
  private static int init_done;
  //************** SPLASH STUFF **************************
  static final int MAX_SPLASH = 4;
  static final int TIME_SPLASH_MINIMUM = 2000;
  static final int TIME_INTRO_MINIMUM = 2000; // Not used
  static final int TIME_OUTRO_MINIMUM = 4000;
  /**
   * Replaced by each splash's own entry from splashTimes when that splash is loaded.
   */
  static int SPLASH_TIME = 1500;
  static long splashTime;
  static Image imgSplash;
  static int splashW, splashH;
  /**
   * Filled in order by setSplashScreen, holding at most MAX_SPLASH names; threadFrame registers
   * four.
   */
  static String[] splashName = new String[MAX_SPLASH];
  static int[] splashTimes = new int[MAX_SPLASH];
  static int splashNum = 0;
  static int splashTotal = 0;
  static int splashLoaded = -1;
  static boolean bSplashComplete = false;
  static int color = 0xFFFFFF;
  static boolean bDoubleTap = false;
  static int touchOffset = 0;
  static boolean bPtrTouching = false;   // Touching or dragging screen
  /**
   * Use for calculating difference in X or Y coordinate of dragging movement e.g.
   */
  static int dragX, dragY;
  static int movedX, movedY;      // Difference between tapX vs pointerX or tapY vs pointerY
  /**
   * Set to -1 when there is no pending tap; a tap is consumed by pointTapped or expires in
   * touchUpdate.
   */
  static int tapX, tapY;          // Point where the screen was last tapped
  static long tapTime;
  static int tapCount;
  //************** SPLASH END ****************************
  static int[] iconButtons = new int[0];
  static final int ICON_TICK = 0;
  static final int ICON_CROSS = 1;
  static final int ICON_OK = 2;
  static final int ICON_BACK = 3;
  static final int ICON_PAUSE = 4;
  static final int ICON_DEL = 5;
  static final int ICON_CHAT = 6;
  static final int ICON_CHATNEW = 7;
  static final int BUTTON_FLIPPED = 0x00100000;
  static int[] buttonState = new int[NUM_ICON_BUTTONS]; // Bit-field
  final static int BUTTON_SHOWING = 1;      // Flag to indicate Visible
  final static int BUTTON_DEPRESSED = 2;    // Held down
  final static int BUTTON_CLICKED = 4;      // Released after being held down
  final static int BUTTON_BOTTOMLEFT = 0;   // Position as ENUM
  final static int BUTTON_BOTTOMRIGHT = 1;
  static boolean buttonHeld;                    // Any icon button touched/held
  /**
   * Corner for each icon button, BUTTON_BOTTOMLEFT or BUTTON_BOTTOMRIGHT, chosen by showButton.
   */
  static int[] buttonPos = new int[NUM_ICON_BUTTONS];
  private static int curLocale = 0;

  /**
   * Starts the state machine at GAMESTATE_INIT step 0 with nothing drawn; the first threadFrame
   * begins the load sequence.
   */
  public App() {
    super();
    game_state = GAMESTATE_INIT;
    gsCounter = 0;
    display_state = DISPLAY_INIT;
    gUICallBack = new UICallBack();
  }

  /**
   * Clears the raw key state; touchReset ends any touch through pointerReleased.
   */
  final void ResetKeys() {
    keyspressed = 0;
    if (Config.USE_POINTER) {
      touchReset();
    }
    androidKeyPressed = 0;
  }

  /**
   * Edge detection keeps only bits absent last frame: with lkeys = GKEY_UP and keyspressed =
   * GKEY_UP | GKEY_FIRE, newKeys and dbkeys become GKEY_FIRE while keys keeps both.
   */
  final void UpdateKeys() {
    keys = keyspressed;
    int newKeys = keys & (~lkeys);
    dbkeys = newKeys;
    lkeys = keyspressed;
    if (Config.USE_POINTER) {
      // The soft-key touch band is as tall as image 14, or size_data[3] when that image is not
      // loaded.
      int soft_size = (Gfx.image[14] == null) ? (int) Gfx.size_data[3] : Gfx.image[14].getHeight();
      int soft_yCut = canvas_height - soft_size;
      int sk1W = soft1_w + 4;
      int sk2W = soft2_w + 4;
      // Each soft-key touch zone is at least a third of the screen wide; on a 240 px screen a 50
      // px label gives 54, which is raised to 80.
      int skW = canvas_width / 3;
      if (sk1W < skW) {
        sk1W = skW;
      }
      if (sk2W < skW) {
        sk2W = skW;
      }
      int skX = canvas_width - sk2W;
      // pointTapped consumes the tap, so one tap can trigger at most one soft key.
      if (soft1 != NONE && pointTapped(0, soft_yCut, sk1W, canvas_height)) {
        softKeyTouched(false);
      }
      if (soft2 != NONE && pointTapped(skX, soft_yCut, skX + sk2W, canvas_height)) {
        softKeyTouched(true);
      }
    }
    // Touch-triggered soft keys become one-shot dbkeys bits here and their flags are cleared, so
    // each touch fires once.
    if (SoftKey1_pressed) {
      dbkeys = dbkeys | GKEY_SOFT1;
    }
    if (SoftKey2_pressed) {
      dbkeys = dbkeys | GKEY_SOFT2;
    }
    SoftKey1_pressed = false;
    SoftKey2_pressed = false;
    if (OptionKey_pressed) {
      dbkeys = dbkeys | GKEY_OPTION;
    }
    OptionKey_pressed = false;
    // A new key set equal to the previous one within the delay is a double tap: FIRE at 1000 ms
    // and again at 1300 ms gives 300 < 400, so GKEY_DOUBLETAP is set.
    if (newKeys != 0) {
      int dDelay = (BoxALMidlet.iInfDoubleTap != -999) ? BoxALMidlet.iInfDoubleTap : MAX_DOUBLETAP_TIME;
      if (newKeys == dtap_lastkeys && timeInMillis() - dtap_lasttime < dDelay) {
        dbkeys = dbkeys | GKEY_DOUBLETAP;
        dtap_hold = true;
      } else {
        dtap_lastkeys = newKeys;
      }
      dtap_lasttime = timeInMillis();
    }
    // While the double-tapped keys stay held exactly, keys keeps GKEY_DOUBLETAP; any change ends
    // the hold.
    if (!dtap_hold || (keys != dtap_lastkeys)) {
      dtap_hold = false;
    } else {
      keys = keys | GKEY_DOUBLETAP;
    }
    // Soft keys and game actions C and D are removed from the raw state after one frame, so
    // holding them does not repeat.
    keyspressed &= ~GKEY_SOFT1 & ~GKEY_SOFT2 & ~GKEY_GAMEACTION_D & ~GKEY_GAMEACTION_C;
    if (Config.USE_POINTER) {
      // Runs after the soft-key checks so a fresh tap is still available to them in this frame.
      touchUpdate();
    }
  }

  /**
   * Requests the permanent menu graphics; numtoload then gives the denominator of the loading bar.
   */
  static void InitLoader() {
    Gfx.RequestListedGFX(Menus.menuPermGFX, 4);
    bar = 0;
    nextitem = 0;
    numtoload = Gfx.CountRequestedGFX();
  }

  /**
   * An empty filename is ignored, so it takes no splash slot.
   */
  static void setSplashScreen(String filename, int time) {
    if (filename.length() > 0) {
      splashName[splashTotal] = filename;
      splashTimes[splashTotal] = time;
      splashTotal++;
    }
  }

  /**
   * Loads the language file for the locale, records it as the text language and then loads
   * properties that depend on the language.
   */
  static void LoadLang(int curLocale) {
    //reads the language file
    int language = curLocale;
    bab_init("/language", null, language);
    App.setTextLanguage(language);
    Config.getPropertiesPostLanguage(language);
  }

  static void setTextLanguage(int locale) {
    App.curLocale = locale;
  }

  /**
   * Sound defaults to on (flag 2) until a saved value replaces it in SD_Load.
   */
  static void SD_Init() {
    // Setup save data
    BoxALApplication.allocateSaveSlots(SAVESLOT_TOTALSLOTS);
    soundFlag = 2;
    Snd.EnableSound(true);
  }

  /**
   * In demo mode the saved data is always reset to defaults, even when a valid record exists.
   */
  static void SD_Load() {
    if (!SD_LoadGeneral() || Config.demomode) {
      SD_SaveGeneral();
      Menus.setSaveGameDefaults();
      Menus.writeSaveGame();
    } else {
      Menus.readSaveGame();
    }
  }

  /**
   * Fails when the slot is empty or its version byte differs from SAVE_VERSION; only then does
   * SD_Load write defaults.
   */
  static boolean SD_LoadGeneral() {
    //Returns true if successfully loaded
    byte[] in = loadData(SAVESLOT_GENERAL);
    if (in != null && in[SD_VERSION] == SAVE_VERSION) {
      soundFlag = in[SD_SOUND];
      Snd.EnableSound(soundFlag > 0);
      in = null;
      return true;
    }
    return false;
  }

  static void SD_SaveGeneral() {
    byte[] out = new byte[SD_GENERAL_LEN];
    out[SD_VERSION] = SAVE_VERSION;
    out[SD_SOUND] = soundFlag;
    saveData(SAVESLOT_GENERAL, out);
  }

  /**
   * Landscape needs width at least 9/8 of height: 400x240 gives 3200 >= 2160; portrait is the
   * mirror test, and a square screen is neither.
   */
  static void SetScreenSize(int w, int h) {
    // Update obj data regarding screen width & height
    canvas_width = w;
    canvas_height = h;
    canvas_midx = canvas_width / 2;
    canvas_midy = canvas_height / 2;
    Config.IS_LANDSCAPE = (canvas_width * 8) >= (canvas_height * 9);
    Config.IS_PORTRAIT = (canvas_height * 8) >= (canvas_width * 9);
    BoxImage.initScreenArea(canvas_width, canvas_height);
    BoxImage.resetCullArea();
    // Tells the menus whether they are currently active so they can relayout.
    Menus.ScreenChanged((game_state == GAMESTATE_MENUS));
    if (curGame != null) {
    }
  }

  /**
   * Tags are dictionary indices; a tag of 0 or less clears the label, and the text is only
   * re-rendered when the tag changes.
   */
  static void SetSoftkeyTags(int sk1_tag, int sk2_tag) {
    int layer = getSoftkeyFont();
    BoxFont sfont = Gfx.hfont[layer];
    // A right tag of 3 is stored as 0, so that slot keeps no label.
    if (sk2_tag == 3) {
      sk2_tag = 0;
    }
    if (sk1_tag != soft1) {
      soft1 = sk1_tag;
      // soft1_w is only updated for a real label, so it keeps its previous value after the label
      // is cleared.
      if (sk1_tag > 0) {
        soft1_str = sfont.getFromString(dictionary(sk1_tag).toLowerCase());
        soft1_w = sfont.getWidth(soft1_str);
      } else {
        soft1_str = null;
      }
    }
    if (sk2_tag != soft2) {
      soft2 = sk2_tag;
      if (sk2_tag > 0) {
        soft2_str = sfont.getFromString(dictionary(sk2_tag).toLowerCase());
        soft2_w = sfont.getWidth(soft2_str);
      } else {
        soft2_str = null;
      }
    }
  }

  /**
   * GAMEMODE_MENUVIEW creates the game without entering the loading state; any other mode starts
   * loading it.
   */
  static void StartCardGame(int type, int mode) {
    curGame = new Game();
    Game.game_running = true;
    App.game_mode = mode;
    App.game_type = type;
    Game.load_data = null;
    if (mode != GAMEMODE_MENUVIEW) {
      App.setGameState(App.GAMESTATE_LOADGAME);
    }
  }

  /**
   * Reading a click consumes it and ends the current touch, so the same release is not handled
   * twice.
   */
  static boolean buttonClicked(int i) {
    if ((buttonState[i] & BUTTON_CLICKED) != 0) {
      buttonState[i] &= ~BUTTON_CLICKED;     // Clear the clicked flag
      bPtrTouching = false;
      return true;
    }
    return false;
  }

  /**
   * Runs a press-hold-release cycle per visible button in its bottom corner: a tap inside marks it
   * depressed, dragging out while touching cancels it, and lifting the finger while still
   * depressed marks it clicked.
   */
  static void checkButtons() {
    buttonHeld = false;
    for (int i = 0; i < NUM_ICON_BUTTONS; ++i) {
      if ((buttonState[i] & BUTTON_SHOWING) != 0) {
        int x1, y1 = App.canvas_height - ICON_BUTTON_H;
        int x2, y2 = App.canvas_height;
        if (buttonPos[i] == BUTTON_BOTTOMRIGHT) {
          x1 = App.canvas_width - ICON_BUTTON_W;
        } else {
          x1 = 0;
        }
        x2 = x1 + ICON_BUTTON_W;
        if ((buttonState[i] & BUTTON_DEPRESSED) == 0) {
          if (pointTapped(x1, y1, x2, y2)) {
            buttonState[i] |= BUTTON_DEPRESSED;
            buttonHeld = true;
          }
        } else if (bPtrTouching) {  // Determine if screen is being hold
          if (!pointTouched(x1, y1, x2, y2)) {
            buttonState[i] &= ~BUTTON_DEPRESSED;
          } else {
            buttonHeld = true;
          }
        } else {
          buttonState[i] &= ~BUTTON_DEPRESSED;
          buttonState[i] |= BUTTON_CLICKED;
        }
      }
    }
  }

  /**
   * Consumes the left soft-key edge so only the first caller in a frame sees it; checkRightSoftKey
   * does the same for the right one.
   */
  public static boolean checkLeftSoftKey() {
    if ((dbkeys & GKEY_SOFT1) != 0) {
      dbkeys &= ~GKEY_SOFT1;
      return true;
    }
    return false;
  }

  public static boolean checkRightSoftKey() {
    if ((dbkeys & GKEY_SOFT2) != 0) {
      dbkeys &= ~GKEY_SOFT2;
      return true;
    }
    return false;
  }

  static void clearAllButtons() {
    for (int i = 0; i < NUM_ICON_BUTTONS; ++i) {
      buttonState[i] = 0;
    }
    buttonHeld = false;
  }

  static void clearButton(int i) {
    buttonState[i] = 0;
  }

  static void debug(String message) {

  }

  /**
   * The image index is the low byte of the iconButtons entry; a depressed button is drawn 1 px
   * right and 2 px lower.
   */
  static void drawButtons(Graphics gc) {
    for (int i = 0; i < NUM_ICON_BUTTONS; ++i) {
      int state = buttonState[i];
      if ((state & BUTTON_SHOWING) != 0) {
        int x, y = App.canvas_height;
        int logicalPosition = iconButtons[i] & 0xff;
        int flags = Graphics.BOTTOM;
        if (buttonPos[i] == BUTTON_BOTTOMLEFT) {
          x = 0;
        } else {
          x = App.canvas_width;
          flags = Graphics.BOTTOM | Graphics.RIGHT;
        }
        if ((state & BUTTON_DEPRESSED) != 0) {
          ++x;
          y += 2;
        }
        Gfx.image[logicalPosition].draw(gc, x, y, 0, flags);
      }
    }
  }

  /**
   * Clears to white and centres the logo image when it was loaded.
   */
  static void drawLogo(Graphics g, boolean black) {
    ClearScr(g, 0xFFFFFF);
    if (gImage != null) {
      g.drawImage(gImage, (canvas_width - logoW) >> 1, (canvas_height - logoH) >> 1, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * Draws a grey ring, a dark disc and one grey quarter wedge whose start angle moves by -90
   * degrees per step, so steps 0 to 3 go once round the circle.
   */
  public static void drawProgessCircle(Graphics g, int x, int y, int step) {
    g.setColor(208, 208, 208);
    g.fillArc(x - 1, y - 1, 22, 22, 0, 360);
    g.setColor(32, 32, 32);
    g.fillArc(x + 0, y + 0, 20, 20, 0, 360);
    g.setColor(208, 208, 208);
    g.fillArc(x + 1, y + 1, 18, 18, -90 * step, 90);
  }

  /**
   * The first call loads the first splash; after each splash's time passes the next is loaded, and
   * after the last bSplashComplete is set, so the four registered splashes take about 7.5 s in
   * all.
   */
  static void drawSplashScreen(Graphics g) {
    long timeNow = timeInMillis();
    if (splashNum == 0 || timeNow > splashTime + SPLASH_TIME) {
      if (splashNum >= splashTotal) {
        bSplashComplete = true;
      } else {
        // Change Splash
        imgSplash = null;
        try {
          String filename = splashName[splashNum];
          SPLASH_TIME = splashTimes[splashNum];
          // The index advances before the image loads, so a splash that fails to load is skipped
          // rather than retried.
          splashNum++;
          imgSplash = Image.createImage(filename);
          if (splashNum == 2) {
            color = 0xffffff;
          } else {
            color = 0xffffff;
          }
          splashW = imgSplash.getWidth();
          splashH = imgSplash.getHeight();
          splashTime = timeInMillis();
        } catch (Throwable ex) {
          imgSplash = null;
        }
      }
    }
    if (imgSplash != null) {
      g.setClip(0, 0, canvas_width, canvas_height);
      g.setColor((color >> 16) & 0xff, (color >> 8) & 0xff, (color) & 0xff);
      g.fillRect(0, 0, canvas_width, canvas_height);
      g.drawImage(imgSplash, (canvas_width - splashW) >> 1, (canvas_height - splashH) >> 1, Graphics.TOP | Graphics.LEFT);
    }
    //To show animation progress
    init_done++;
    // Wraps the quarter counter so it stays in 0..3.
    if (init_done == 4) {
      init_done = 0;
    }
    init_counter_time = BoxALApplication.timeInMillis();
    g.setClip(0, 0, canvas_width, canvas_height);
    drawProgessCircle(g, canvas_width - 24, canvas_height - 24, init_done);
  }

  /**
   * Marks the exit state before asking the midlet to destroy itself so the frame loop stops
   * treating the game as running.
   */
  static void exitRequested() {
    game_state = GAMESTATE_EXIT;
    dont_check_hide_notify = 3;
    BoxALMidlet.iBoxALMidlet.destroyApp(false);
    notifyDestroyed();
  }

  /**
   * game_state is assigned before the switch, so code run from the case already sees the new
   * state.
   */
  static void gameState_Init(int gs, int oldState) {
    App.game_state = gs;
    gsCounter = 0;
    switch (gs) {
      case GAMESTATE_INIT:
        break;
      case GAMESTATE_EXIT:
        loadLogo();
        if (Config.hasexiturl) {
          if (Config.demomode) {
            SetSoftkeyTags(5, 2);
          } else {
            SetSoftkeyTags(21, 2);
          }
          // With an exit URL the outro screen stays for 4000 ms instead of 2000 ms, giving time to
          // press the left soft key.
          checkTime = timeInMillis() + TIME_OUTRO_MINIMUM;
        } else {
          SetSoftkeyTags(0, 0);
          checkTime = timeInMillis() + TIME_SPLASH_MINIMUM;
        }
        display_state = DISPLAY_EXIT;
        break;
      case GAMESTATE_LANGSELECT:
        Menus.menuInit(4);
        display_state = DISPLAY_MENU;
        break;
      case GAMESTATE_LOADMENU:
        SetSoftkeyTags(0, 0);
        break;
      case GAMESTATE_MENUS:
        int view = 0;
        // Returning from a running or paused game opens menu view 3 instead of view 0.
        if (oldState == GAMESTATE_GAME || oldState == GAMESTATE_GAMEPAUSED) {
          view = 3;
        }
        Menus.menuInit(view);
        display_state = DISPLAY_MENU;
        break;
      case GAMESTATE_LOADGAME:
        SetSoftkeyTags(0, 0);
        bar = 0;
        display_state = DISPLAY_LOADING;
        break;
      case GAMESTATE_BT_ERROR:
        splitString = Gfx.hfont[2].getFromString(App.dictionary(65));
        numInfoStrings = Gfx.hfont[2].doLinebreaks(splitString, (canvas_width * 3) / 4);
        SetSoftkeyTags(0, 3);
        Menus.setRightKey(3, 8);
        display_state = DISPLAY_BT;
        break;
      case GAMESTATE_BT_SEARCHING:
        display_state = DISPLAY_BT;
        {
          // Sizes the device list so it fits in a third of the screen with two font heights per
          // entry.
          deviceNumVisible = (canvas_height / 3)
              / (Gfx.hfont[0].getHeight() * 2);
          deviceDrawTop = 0;
          deviceSelect = 0;
          deviceDrawBottom = deviceNumVisible - 1;
        }
        SetSoftkeyTags(NONE, 3);
        Menus.setRightKey(3, 8);
        break;
      case GAMESTATE_BT_WAIT_FOR_READY:
        display_state = DISPLAY_BT;
        SetSoftkeyTags(0, 3);
        if (Menus.menuPrevious == 1) {
          Menus.setRightKey(3, 1);
        } else {
          Menus.setRightKey(3, 7);
        }
        btTimeStart = timeInMillis();
        break;
      case GAMESTATE_GAME:
        Menus.remember[2] = 0;
        if (Config.USE_TOUCH_BUTTONS) {
          SetSoftkeyTags(0, 0);
        } else {
          SetSoftkeyTags(0, 8);
          Menus.setRightKey(8, 2);
        }
        Snd.ResumeMusic();
        display_state = DISPLAY_GAME;
        break;
      case GAMESTATE_GAMEPAUSED:
        Snd.SuspendMusic();
        Menus.menuInit(2);
        display_state = DISPLAY_PAUSE;
        break;
      case GAMESTATE_GO_URL:
        SetSoftkeyTags(0, 0);
        display_state = DISPLAY_EXIT;
        break;
      case GAMESTATE_GAMEOVER:
        Snd.SuspendMusic();
        Menus.menuInit(6);
        display_state = DISPLAY_GAMEOVER;
        break;
    }
  }

  /**
   * Frees resources owned by the state being left; only INIT (logo) and MENUS have anything to
   * release.
   */
  static void gameState_Release(int ownerState) {
    switch (ownerState) {
      case GAMESTATE_INIT:
        unloadLogo();
        break;
      case GAMESTATE_EXIT:
        break;
      case GAMESTATE_LANGSELECT:
        break;
      case GAMESTATE_LOADMENU:
        break;
      case GAMESTATE_MENUS:
        Menus.menuRelease();
        break;
      default:
        break;
    }
  }

  /**
   * Created in appInit; getRandom, randomInt and setRandomSeed must not run before that.
   */
  private static Random myRand;

  public static int getRandom() {
    return myRand.nextInt();
  }

  static int getSoftkeyFont() {
    return 2;
  }

  /**
   * Tests for a key state. Typically used to test whether any of the basic keys are pressed, for example testing whether a directional key is pressed is ({@code keyTest(keys, App.GKEY_DIRKEY)})
   */
  public static boolean keyTest(int keyState, int keyTest) {
    return (keyState & keyTest) != 0;
  }

  static void loadLogo() {
    try {
      gImage = Image.createImage("/c2m_logo.png");
      logoW = gImage.getWidth();
      logoH = gImage.getHeight();
    } catch (Throwable ex) {
      gImage = null;
    }
  }

  static boolean pointHoverOver(int x1, int y1, int x2, int y2) {
    // Hover is not supported
    return false;
  }

  /**
   * Whether screen is hit (x,y) coordinates of a simple square button.
   *
   * x1, y1 = top-left x2, y2 = bottom-right
   */
  static boolean pointOver(int x1, int y1, int x2, int y2) {
    // Same test as pointTouched: true only while touching and the pointer is in the half-open box
    // [x1,x2) by [y1,y2).
    if (!bPtrTouching || pointerX < x1 || pointerX >= x2 || pointerY < y1 || pointerY >= y2) {
      return false;
    }
    return true;
  }

  /**
   * A hit consumes the tap by setting it to -1, so overlapping regions checked later in the frame
   * do not also fire.
   */
  static boolean pointTapped(int x1, int y1, int x2, int y2) {
    if (tapX >= 0 && tapY >= 0 && tapX >= x1 && tapX < x2 && tapY >= y1 && tapY < y2) {
      tapY = tapX = -1;
      return true;
    }
    return false;
  }

  static boolean pointTouched(int x1, int y1, int x2, int y2) {
    if (!bPtrTouching || pointerX < x1 || pointerX >= x2 || pointerY < y1 || pointerY >= y2) {
      return false;
    }
    return true;
  }

  // Returns values between 0 (inclusive) and range (exclusive).
  public static int randomInt(int range) {
    // Scales the low 16 bits into the range: for range 6, a value of 0x8000 gives 3 and 0xFFFF
    // gives 5; range must be positive and at most 32768 for the product to fit in an int.
    return ((myRand.nextInt() & 0xffff) * range) >> 16;
  }

  /**
   * Returns the given image unchanged; the size arguments have no effect.
   */
  static Image resize(Image im, int width, int height) {
    return im;
  }

  /**
   * 125 gives "2:05" and 600 gives "10:00"; any negative value gives "--:--".
   */
  public static String timeString(int seconds) {
    String s;
    if (seconds < 0) {
      s = "--:--";
    } else {
      int mins = seconds / 60;
      int secs = seconds - mins * 60;
      s = secs < 10 ? mins + ":0" + secs : mins + ":" + secs;
    }
    return s;
  }

  /**
   * Run in INIT step 1: clears pointer and tap positions, loads configuration and seeds the random
   * generator from the clock.
   */
  public final void appInit() {
    dbkeys = 0;
    tapX = -1;
    tapY = -1;
    pointerX = -1;
    pointerY = -1;
    Config.init();
    pause_time = 0;
    myRand = new Random(timeInMillis());
  }

  @Override
  protected void applicationResume(boolean fromSystem) {
    // Music is not resumed while the in-app suspend screen is up or the game is paused.
    if (suspended == 0 && game_state != GAMESTATE_GAMEPAUSED) {
      Snd.ResumeMusic();
    }
  }

  @Override
  protected void applicationSuspend() {
    // Only suspends once the menus are reached; the start time is pushed back by the last frame
    // duration, soft-key tags are saved for restoring and all key state is cleared so nothing
    // fires on resume.
    if (suspended == 0 && game_state >= GAMESTATE_MENUS) {
      diskill();
      Snd.SuspendMusic();
      suspended = 1;
      pause_starttime = timeInMillis() - BoxALApplication.lastFrameDuration;
      old_soft1 = soft1;
      old_soft2 = soft2;
      SetSoftkeyTags(0, 0);
      keyspressed = 0;
      dbkeys = 0;
      keys = 0;
    }
  }

  @Override
  protected void keyPressed(int keyCode) {
    // Key code -11 acts as the right soft key.
    if (keyCode == -11) {
      keyspressed |= GKEY_SOFT2;
    } else if (UIManager.isUIkey(keyCode)) {
      App.androidKeyPressed = keyCode;
    } else if (keyCode >= 48 && keyCode <= 57) {
      // Number keys map onto GKEY_0..GKEY_9
      keyspressed |= GKEY_0 << (keyCode - 48);
    } else {
      switch (gameAction(keyCode)) {
        case 1: // up
          // Pressing a direction clears the opposite one so up and down, or left and right, are
          // never set together.
          keyspressed &= ~GKEY_DOWN;
          keyspressed |= GKEY_UP;
          break;
        case 2: // left
          keyspressed &= ~GKEY_RIGHT;
          keyspressed |= GKEY_LEFT;
          break;
        case 5: // right
          keyspressed &= ~GKEY_LEFT;
          keyspressed |= GKEY_RIGHT;
          break;
        case 6: // down
          keyspressed &= ~GKEY_UP;
          keyspressed |= GKEY_DOWN;
          break;
        case 8: // fire
          keyspressed |= GKEY_FIRE;
          break;
        case 11:
          keyspressed |= GKEY_GAMEACTION_C;
          break;
        case 12:
          keyspressed |= GKEY_GAMEACTION_D;
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void keyReleased(int keyCode) {
    if (keyCode == -11) {
      keyspressed &= ~GKEY_SOFT2;
    } else if (keyCode >= 48 && keyCode <= 57) {
      keyspressed &= ~(GKEY_0 << (keyCode - 48));
    } else {
      switch (gameAction(keyCode)) {
        case 1:
          keyspressed &= ~GKEY_UP;
          break;
        case 2:
          keyspressed &= ~GKEY_LEFT;
          break;
        case 5:
          keyspressed &= ~GKEY_RIGHT;
          break;
        case 6:
          keyspressed &= ~GKEY_DOWN;
          break;
        case 8:
          keyspressed &= ~GKEY_FIRE;
          break;
        case 11:
          keyspressed &= ~GKEY_GAMEACTION_C;
          break;
        case 12:
          keyspressed &= ~GKEY_GAMEACTION_D;
          break;
        default:
          break;
      }
    }
  }

  /**
   * The first paint fixes the screen size from the renderable area before any drawing.
   */
  void paint(Graphics gc) {
    if (firstPaint) {
      SetScreenSize(App.renderableWidth,
          App.renderableHeight);
      firstPaint = false;
    }
    myPaint(gc);
  }

  final void myPaint(Graphics gc) {
    gc.setClip(0, 0, canvas_width, canvas_height);
    checkIfPackTransferring();
    // A suspended value of 1 draws only the suspend screen and skips every other layer.
    if (suspended > 0) {
      if (suspended == 1) {
        DrawSuspendScreen(gc);
      }
    } else {
      switch (display_state) {
        case DISPLAY_INIT:
          break;
        case DISPLAY_LOGO:
          App.drawLogo(gc, false);
          break;
        case DISPLAY_EXIT:
          App.drawLogo(gc, true);
          break;
        case DISPLAY_SPLASH1:
          App.drawSplashScreen(gc);
          break;
        case DISPLAY_MENU:
          Menus.menuDraw(gc);
          break;
        case DISPLAY_BT:
          break;
        case DISPLAY_GAME:
          // Screens taller than 320 px are cleared to black before the game paints.
          if (App.canvas_height > 320) {
            gc.setColor(0x000000);
            gc.fillRect(0, 0, App.canvas_width, App.canvas_height);
          }
          curGame.Paint(gc);
          break;
        case DISPLAY_LOADING:
          Gfx.DrawLoadScreen(gc, bar);
          break;
        case DISPLAY_PAUSE:
          Menus.menuDraw(gc);
          break;
        case DISPLAY_GAMEOVER:
          Menus.menuDraw(gc);
          if (!Menus.infoBox) {
            curGame.Paint(gc);
          }
          break;
        default:
          break;
      }
      // Effects, icon buttons and soft keys are drawn over every display except during INIT.
      if (game_state != GAMESTATE_INIT) {
        Effects.DrawAll(gc, 0, 0);
        if (Config.USE_TOUCH_BUTTONS) {
          drawButtons(gc);
        }
        if (BoxALMidlet.bInfBlackberry) {
          Gfx.size_data[9] = (short) (App.canvas_width / 4);
        }
        // Draw soft keys
        int fontID = getSoftkeyFont();
        int textHeight = Gfx.hfont[fontID].getHeight();
        int x1;
        // Soft keys sit one text height plus the size_data[8] margin above the bottom edge.
        soft_ypos = App.canvas_height - textHeight - (int) Gfx.size_data[8];
        // draw SK like in menu
        x1 = Gfx.size_data[9];
        // The right soft key is placed so its label ends size_data[9] from the right edge.
        x1 = App.canvas_width - x1 - soft2_w;
        if (soft1 != App.NONE) {
          App.DrawSoftKey(gc, soft1_str, Gfx.size_data[9], soft_ypos, fontID, 12,
              Graphics.VCENTER);
        }
        if (soft2 != App.NONE) {
          App.DrawSoftKey(gc, soft2_str, x1, soft_ypos, fontID, 14,
              Graphics.VCENTER);
        }
      }
    }
  }

  /**
   * Starts a touch at the current pointer position and clears the drag totals; a press within 500
   * ms of the previous one counts as a double tap.
   */
  void pointerPressed(int pointerID) {
    bPtrTouching = true;
    dragX = tapX = pointerX;
    dragY = tapY = pointerY;
    movedX = 0;
    movedY = 0;  // Clear the last moved flag
    long timeNow = App.timeInMillis();
    bDoubleTap = timeNow - tapTime <= DOUBLE_TAP_TIME;
    tapTime = timeNow;
    // The tap stays valid for 2 frames
    tapCount = 2;
  }

  void pointerReleased(int pointerID) {
    bPtrTouching = false;
    long timeNow = App.timeInMillis();
    movedX = 0;
    movedY = 0;
  }

  /**
   * The left soft key reported here is turned into GKEY_OPTION by UpdateKeys.
   */
  void softKeyPressed(boolean right) {
    if (!right) {
      OptionKey_pressed = true;
    }
  }

  void softKeyReleased(boolean right) {
  }

  /**
   * A touched soft key only fires when it currently has a label.
   */
  void softKeyTouched(boolean right) {
    if (right) {
      if (soft2_str != null) {
        SoftKey2_pressed = true;
      }
    } else {
      if (soft1_str != null) {
        SoftKey1_pressed = true;
      }
    }
  }

  private void checkIfPackTransferring() {
  }

  /**
   * Each frame reads input, handles the suspend screen, measures elapsed time, advances the
   * current state, then processes effects and clears key triggers.
   */
  public void threadFrame() {
    frameCount++;
    if (game_state != GAMESTATE_INIT) {
      if (bEnableTouch) {
        Config.USE_POINTER = true;
      }
      UpdateKeys();
      if (Config.USE_TOUCH_BUTTONS) {
        checkButtons();
      }
      if (suspended > 0) {
        if (UIManager.get().isVisible() == true) {
          UIManager.get().hide();
        }
        Menus.filterAds( -1, -1);
        // While suspended, any newly pressed key or a tap anywhere resumes the game.
        boolean tapToResume = (Config.USE_POINTER && pointTapped(0, 0, canvas_width, canvas_height));
        if (dbkeys != 0 || tapToResume) {
          // Paused time is accumulated so game time skips it: suspended at 10000 ms and resumed at
          // 15000 ms adds 5000.
          pause_time += timeInMillis() - pause_starttime;
          suspended = 0;
          App.SetSoftkeyTags(old_soft1, old_soft2);
          applicationResume(false);
          Menus.resume();
          clearAllKeyTriggers();
        }
        // Nothing else runs while suspended, so game time and state stay frozen.
        return;
      }
      Snd.CheckMusicLoop();
    }
    long old_timer = time_current;
    // Game time excludes all paused time; time_taken is the game-time delta since the last frame.
    time_current = timeInMillis() - pause_time;
    time_taken = (int) (time_current - old_timer);
    switch (game_state) {
      case GAMESTATE_INIT:
        switch (gsCounter) {
          // Startup is spread over frames so the logo appears before the heavier initialisation in
          // steps 1 to 3.
          case 0:
            loadLogo();
            setSplashScreen("/winningmoves.png", 1500);
            setSplashScreen("/licensor.png", 1500);
            setSplashScreen("/gamebaby.png", 1500);
            setSplashScreen("/toptrumpsgame.png", 3000);
            checkTime = timeInMillis();
            display_state = DISPLAY_LOGO;
            gsCounter++;
            break;
          case 1:
            suspended = 0;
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
            // A negative langSelect means the user chooses the language from a list, which needs
            // the fonts and images loaded here first.
            if (langSelect < 0) {
              // User wants language to be chosen from a list
              Gfx.LoadGFX(3);
              Gfx.LoadGFX(4);
              Gfx.LoadGFX(2);
              Gfx.RequestGFX(0);
              Gfx.LoadNextGFX();
              Gfx.RequestGFX(1);
              Gfx.LoadNextGFX();
              // Select language at this point instead of menu
              setGameState(GAMESTATE_LANGSELECT);
            } else {
              setGameState(GAMESTATE_LOADMENU);
            }
            break;
        }
        break;
      case GAMESTATE_LANGSELECT:
        Menus.menuUpdate();
        break;
      case GAMESTATE_LOADMENU:
        // gsCounter is incremented after this switch, so each case runs one frame and the default
        // case then repeats every frame.
        switch (gsCounter) {
          case 0:
            Gfx.InitLogos(App.langSelect, 0);
            break;
          case 1:
            if (Gfx.LoadNextGFX()) {
              // Stay on this step until loading is done
              gsCounter--;
              break;
            }
            display_state = DISPLAY_SPLASH1;
            break;
          case 2:
            LoadLang(langSelect);
            if (TTServer.loadedPackID == null) {
              TTServer.loadPack();
              Gfx.InitCardImageList();
            }
            break;
          case 3:
            Snd.InitSound();
            InitLoader();
            break;
          default:	//Safer to always do something at this point, and worst case is continue loading
            Gfx.LoadNextGFX();
            nextitem++;
            // The bar is scaled to 256: 5 items of 20 gives (5 << 8) / 20 = 64.
            bar = (nextitem << 8) / numtoload;
            // Menus open only once all items are loaded and the splash sequence has finished,
            // whichever comes last.
            if (nextitem >= numtoload && bSplashComplete) {
              diskill();
              imgSplash = null;
              setGameState(GAMESTATE_MENUS);
            }
            break;
        }
        gsCounter++;
        break;

      case GAMESTATE_MENUS:
        Menus.menuUpdate();
        break;

      case GAMESTATE_EXIT:
        // The exit screen leaves at its deadline, or earlier when a soft key is pressed while an
        // exit URL is offered.
        if (timeInMillis() >= checkTime) {
          exitRequested();
        } else if (Config.hasexiturl) {
          if ((dbkeys & GKEY_SOFT1) != 0) {
            BoxALApplication.launchBrowserURL(Config.buymore_url);
            exitRequested();
          }
          if ((dbkeys & GKEY_SOFT2) != 0) {
            exitRequested();
          }
        }
        break;
      case GAMESTATE_GAMEOVER:
        Menus.menuUpdate();
        if (Config.demomode) {
          // In demo mode the game-over screen returns to menu view 3 after about 60 frames,
          // setting the state directly.
          if (gsCounter++ > 60) {
            Menus.menuInit(3);
            display_state = DISPLAY_MENU;
            game_state = GAMESTATE_MENUS;
          }
        }
        break;
      case GAMESTATE_GAMEPAUSED:
        Menus.menuUpdate();
        break;
      case GAMESTATE_LOADGAME:
        switch (gsCounter) {
          case 0:
            // Load Game Gfx
            BoxALApplication.keep_file_open = true;
            Gfx.ClearRequestedGFX();
            App.curGame.InitLoad( -1);
            gsCounter++;
            break;
          case 1:
            Snd.StopMusic();
            Gfx.UnloadSurplusGFX();
            Game.prepareBackground();
            // The total includes the steps already taken, so the bar continues from them instead
            // of restarting at zero.
            numtoload = gsCounter + Gfx.CountRequestedGFX();
            gsCounter++;
            break;
          default:
            boolean bLoop = true;
            long counter = timeInMillis();
            // Load graphics in bursts of at most two ticks per frame
            while (bLoop) {
              Gfx.LoadNextGFX();
              bar = (gsCounter << 8) / numtoload;
              // When the counter reaches the total, the game is initialised, the state switches to
              // GAMESTATE_GAME and game music starts.
              if (gsCounter >= numtoload) {
                BoxALApplication.keep_file_open = false;
                BoxALApplication.diskill();
                App.curGame.InitGame();
                setGameState(GAMESTATE_GAME);
                Gfx.SetGFXbuffers();
                Snd.PlayMusic(1, true);
                bLoop = false;
              }
              gsCounter++;
              if (timeInMillis() - counter > (BoxALCanvas.MILLIS_PER_TICK << 1)) {
                bLoop = false;
              }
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
      default:
        break;
    }
    Effects.ProcessAll();
    clearAllKeyTriggers();
  }

  /**
   * Ends any touch in progress and zeroes the drag totals.
   */
  final void touchReset() {
    pointerReleased(0);
  }

  /**
   * Handle updating of tap timer
   */
  static void touchUpdate() {
    // The pending tap expires when the counter reaches 0 from above; while touching, pointer
    // movement is added to movedX and movedY.
    if (tapCount > 0 && --tapCount == 0) {
      tapX = tapY = -1;
    }
    if (bPtrTouching) {
      movedX += pointerX - dragX;
      dragX = pointerX;
      movedY += pointerY - dragY;
      dragY = pointerY;
    }
  }

  /**
   * Reports settings to the UI manager: sound follows soundFlag, while music and vibration are
   * always reported off.
   */
  class UICallBack implements UIManager.CallBacks {
    public boolean isMusicOn() {
      return false;
    }
    public boolean isSoundOn() {
      return soundFlag > 0;
    }
    public boolean isVibrateOn() {
      return false;
    }
  }

  static void unloadLogo() {
    gImage = null;
  }

  /**
   * Reseeding makes the following getRandom and randomInt values repeat for the same seed.
   */
  public static void setRandomSeed(int seed) {
    myRand.setSeed(seed);
  }

  static int anim_speed = 2;
  /**
   * Deadline in milliseconds for leaving the exit screen.
   */
  static long checkTime;

  /**
   * One-shot flags set by soft-key events and turned into dbkeys bits by UpdateKeys.
   */
  static boolean OptionKey_pressed;
  static boolean SoftKey1_pressed;
  static boolean SoftKey2_pressed;

  static int frameCount;

  /**
   * nextitem counts loaded menu items and numtoload is the total, together giving the loading bar.
   */
  static int nextitem;
  static int numtoload;
  static long btTimeStart = 0L;

  static int time_taken;
  /**
   * Soft-key labels as font-encoded bytes, null when the slot has no label.
   */
  static byte[] soft1_str = null;
  static byte[] soft2_str = null;
  static int langSelect = 0;
  static int dont_check_hide_notify = 0;

  /**
   * Shows prompt text 13 with touch input or 12 without, wrapped to three quarters of the screen
   * width.
   */
  static void DrawSuspendScreen(Graphics gc) {
    ClearScr(gc, 0x202020);

    if (Config.USE_POINTER) {
      Gfx.hfont[2].drawStringWrapped(gc, dictionary(13), canvas_midx, canvas_midy, canvas_width * 3 / 4, Graphics.HCENTER);
    } else {
      Gfx.hfont[2].drawStringWrapped(gc, dictionary(12), canvas_midx, canvas_midy, canvas_width * 3 / 4, Graphics.HCENTER);
    }
  }

  /**
   * Draws a frame from image elements 0 (left edge), 1 (repeated middle) and 2 (right edge) around
   * the text, then draws the text centred inside.
   */
  static void DrawSoftKey(Graphics g, byte[] string, int x, int y, int font, int image, int anchor) {
    BoxImage img = Gfx.image[image];
    int cx, cy;
    if (string == null || img == null) {
      cx = cy = 0;
    } else {
      int w = img.getElementWidth(0);
      int tw = Gfx.hfont[font].getWidth(string);
      // Rounds the text width up to a whole number of elements, always leaving some padding: w = 8
      // and tw = 30 give 32, so the text is inset by 1 px.
      int _w = ((tw + w) / w) * w;
      cx = (_w - tw) >> 1;
      int offset = -w;
      // Pulls the frame back inside the screen on the right, then on the left.
      if (x + _w + w > App.canvas_width) {
        x = App.canvas_width - _w - w - Gfx.size_data[9];
      }
      if (x - w < 0) {
        x = w;
      }
      // Left edge, repeated middle and right edge elements
      img.draw(g, x + offset, y, 0, anchor);
      for (offset += w; offset < _w; offset += w) {
        img.draw(g, x + offset, y, 1, anchor);
      }
      img.draw(g, x + offset, y, 2, anchor);
      if (img != null) {
        cy = (img.getHeight() - Gfx.hfont[font].getHeight()) / 2 + Gfx.size_data[1];
      } else {
        cy = 0;
      }
    }
    Gfx.hfont[font].drawString(g, string, x + cx, y + cy, anchor, false);
  }

  static void ClearScr(Graphics g, int colour) {
    g.setColor(colour);
    g.setClip(0, 0, canvas_width, canvas_height);
    g.fillRect(0, 0, canvas_width, canvas_height);
  }

  /**
   * Has no effect on a button already showing; otherwise resets its flags to just BUTTON_SHOWING
   * and places tick and OK bottom-left and all others bottom-right.
   */
  static void showButton(int i) {
    if ((buttonState[i] & BUTTON_SHOWING) == 0) {
      buttonState[i] = BUTTON_SHOWING;
      switch (i) {
        case ICON_TICK:
        case ICON_OK:
          buttonPos[i] = BUTTON_BOTTOMLEFT;
          break;
        default:
          buttonPos[i] = BUTTON_BOTTOMRIGHT;
          break;
      }
    }
  }

  /**
   * The old state is released before the new one starts, and it is passed on so gameState_Init can
   * choose based on where it came from.
   */
  static void setGameState(int newState) {
    gameState_Release(game_state);
    gameState_Init(newState, game_state);
  }

  private static long init_counter_time;
}
