/*
 * Acts as the MIDlet entry point for the game. The constructor reads the boxal.inf settings file
 * into static flags, checks the screen, creates the App and canvas, and identifies the handset
 * maker from the platform string. readBoxalInf fills the infs table line by line.
 * processInfVariables then copies fields of known keys into the bInf/iInf statics through the
 * getParam helpers, and the table is dropped, so those helpers return defaults afterwards.
 * startApp and pauseApp resume or suspend the canvas according to those flags. startApp also
 * brings up the AdManager banner layer, which showAdBanner, hideAdBanner and isAdVisible drive
 * only while mBannerAds is set.
 */
package c2ma.android.toptrumps007.wvga.Ads;

import c2ma.android.AdManager;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class BoxALMidlet extends MIDlet
{
//START DEBUG and INFs for EM2004/MIDP2.0
  public static final boolean DEBUG = false;
  /**
   * Starts true, is cleared by the constructor and is set again by destroyApp; pauseApp and
   * startApp only suspend or resume the canvas while it is false.
   */
  static boolean bFirstTime = true;
  static boolean config_tried_to_read = false;
  // EM2004/MIDP2.0 Changes
  final static char SEP = ',';
  /**
   * Returned by getParamInt when a key or field is absent or empty, and stored in iInfKeyCodes
   * when a key code does not parse.
   */
  final static int VALUE_NOT_SET = -999;
  // INFs list
  final static int INF_CALL_SERIALLY = 1;
  final static int INF_FIXED_SLEEP = 2;
  final static int INF_NO_SYSTEM_GC = 3;
  final static int INF_USE_WATCHDOG = 11;
  final static int INF_IGNORE_HIDE_NOTIFY = 12;
  final static int INF_INTERRUPT_VIA_START_APP = 13;
  final static int INF_INTERRUPT_VIA_IS_SHOWN = 14;
  final static int INF_FORCE_SIZE = 21;
  final static int INF_FORCE_NO_FLIPPING_CODE = 22;
  final static int INF_FORCE_USE_ALTERNATE_SIZE_DETECT = 23;
  final static int INF_DONT_CALL_SETFULLSCREEN = 25;
  final static int INF_SERVICE_REPAINTS = 26;
  final static int INF_GAME_CANVAS_PAINTING = 27;
  final static int INF_RESET_DISPLAY_ON_RESUME = 28;
  final static int INF_FORCE_KEYS = 41;
  final static int INF_NO_TOUCH = 42;
  final static int INF_NO_QWERTY = 43;
  final static int INF_MMAPI = 60;
  final static int INF_MUSIC_ON = 61;
  final static int INF_SFX_ON = 63;
  final static int INF_ALERTS = 65;
  final static int INF_BEEPS_ON = 68;
  final static int INF_SET_VOLUME = 74;
  final static int INF_SOUND_LISTENER = 76;
  final static int INF_SOUND_PREFETCH = 77;
  final static int INF_SOUND_REALIZE = 78;
  final static int INF_SOUND_DEALLOCATE = 79;
  final static int INF_SOUND_RELOAD = 80;
  final static int INF_SOUND_RELOAD_ALL = 81;
  final static int INF_SOUND_STOP_BEFORE = 82;
  final static int INF_SOUND_THREAD = 73;
  final static int INF_SOUND_LOOP_FIX = 83;
  final static int INF_DOUBLE_TAP = 101;
  final static int INF_VIBRATION = 102;
  final static int INF_ALT_BUYMORE_LOGIC = 103;
  final static int INF_FILL_FULLSCREEN = 225;
  final static int INF_QWERTY = 231;

  final static int INF_USE_MIDP_IMAGE = 111;
  final static int INF_MIDP_IMAGE_FRAME_BUFFER = 112;
  final static int INF_NO_RT_DEPACK = 113;
  final static int INF_NO_MIDP_IMAGES = 114;
  final static int INF_FILE_CACHE_ALWAYS_ON = 115;
  final static int INF_ORIENTATION = 131;
  /**
   * These are values of field 1 of the INF_ORIENTATION line, not keys; processInfVariables
   * compares against the literals 1, 2 and 3 that match them.
   */
  final static int INF_ORIENTATION_PORTRAIT = 1;
  final static int INF_ORIENTATION_LANDSCAPE = 2;
  final static int INF_ORIENTATION_ANY = 3;

  final static int INF_PROJECT_DEFINES = 200;
  final static int INF_FAST_RMS_SAVE = 210;
  final static int INF_DOUBLE_BUFFER = 208;
  final static int INF_KEY_BUFFER = 221;


  static boolean bInfCallSerially = false;
  static boolean bInfFixedSleep = false;
  static int iInfFixedSleepLength;
  static boolean bInfNoSystemGC = false;
  static boolean bInfUseWatchdog = false;
  static int iInfWatchdogTimeout;
  static boolean bInfIgnoreHideNotify;
  static boolean bInfInterruptViaStartApp;
  static boolean bInfInterruptViaIsShown;

  static boolean bInfForceSize;
  static int iInfForcedWidth;
  static int iInfForcedHeight;
  static boolean bInfNoFlippingCode;
  static boolean bInfUseAlternateSizeDetect;
  static int iInfSizeDetectMethod;
  static boolean bInfDontCallFullScn;// false
  static boolean bInfServiceRepaints; //false
  static boolean bInfGameCanvasPainting; // false
  static boolean bInfResetCurrentDisplayRsm;// false

  static boolean bInfForceKeys;
  /**
   * Nineteen pairs filled from fields 1 to 19 of the INF_FORCE_KEYS line, each field holding two
   * integers joined by a colon; written only when that key's line is present.
   */
  public static int[][] iInfKeyCodes = new int[19][2];
  static boolean bInfNoTouch;
  static boolean bInfNoQwerty;
  static boolean bInfMMAPI;
  static boolean bInfMusicOn;
  static int iInfMusicType;
  static boolean bInfSFXOn;
  static int iInfSFXType;
  static boolean bInfAlertsOn;
  static int iInfAlertOne;
  static int iInfAlertTwo;
  static boolean bInfBeepsOn;
  static int iInfMinPitch;
  static int iInfMaxPitch;
  static int iInfMinDuration;
  static int iInfBeepVolume;

  static boolean bInfSoundThread;
  static boolean bInfSetVolume;
  static int iInfMaxVolume;
  static boolean bInfSoundListener;
  static boolean bInfSoundPrefetch;
  static boolean bInfSoundRealize;
  static boolean bInfSoundDeallocate;
  static boolean bInfSoundReload;
  static boolean bInfSoundReloadAll;
  static boolean bInfSoundStopBefore;
  static boolean bInfSoundLoopfix;


  static int iInfDoubleTap;
  static boolean bInfVibration;
  static boolean bInfAltBuymoreLogic;
  /**
   * Values of field 1 of the INF_ALT_BUYMORE_LOGIC line; destroyApp acts only on method 2.
   */
  final static int INF_ALT_BUYMORE_IN_DESTROY_APP = 2;
  final static int INF_ALT_BUYMORE_AT_END_OF_RUN = 1;
  static int iInfAltBuymoreMethod;

  static boolean bInfUseMIDPImage;
  static boolean bInfMIDPImageFrameBuffer;
  static boolean bInfNoRTDepack;
  static boolean bInfNoMIDPImages;
  static boolean bInfFileCacheAlwaysOn;
  static String sInfProjectDefines;
  static boolean bStopSoundInPauseApp;

  static boolean bInfAnyOrientation;
  static boolean bInfPortrait;
  static boolean bInfLandscape;
  static boolean bInfRotationEnabled;
  static boolean bInfDoubleBuffer;
  static boolean bInfFastRmsSave;
  static boolean bInfFillFullscreen;
  static boolean bInfKeyBuffer;

  static boolean bInfDoubleGraphics;
  static boolean bInfKF750fix;
  static boolean bInfRedrawFullCanvas;
  static int iInfRedrawWidth;
  static int iInfRedrawHeight;
  static boolean bInfShowSaveIcon;
  static boolean bInfQWERTYkeyboard;
  static boolean bInfXperiaRotateFix;
  static boolean bInfQwerty;
  static boolean bInfBlackberry;
  static boolean bInfNoCreateRGB;

  // Hashtable to hold the INF data
  static Hashtable infs;
  /**
   * value caches the line for lastInfKey, so repeated field reads of one key skip the table
   * lookup; lastInfKey is -1 when nothing is cached.
   */
  static String value;
  static int lastInfKey = -1;
   //END DEBUG and INFs for EM2004/MIDP2.0


  boolean mBannerAds;
  public final static int BANNER_BOTTOM_FILL = 1;
  public final static int BANNER_BOTTOM_CENTER = 3;
/**
 * Order matters here. readConfigData must fill the INF flags before the screen check and the
 * size-detect test read them. idHandset runs last because it asks the already initialised canvas
 * for its key set. A failed read calls destroyApp, but construction carries on with default flags.
 */
public BoxALMidlet()
{
   // Stored first so static code such as destroyApp, which calls platformRequest through
   // iBoxALMidlet, can reach this instance.
   iBoxALMidlet = this;

   // read in boxal.INF
   bFirstTime = false;
   if (!readConfigData())
     {
       System.out.println("Exit after readConfigData()");
       destroyApp(true); // CANCEL APP
     }
   BoxALCanvas.checkScreenSize();

  // Without braces, the second if is the body of the first. The App is created only when alternate
  // size-detect method 1 is not selected and BoxALCanvas reports a correct screen size.
  if(!bInfUseAlternateSizeDetect || iInfSizeDetectMethod != 1)
  if(BoxALCanvas.correctScreenSize){
    /**
           * Create a new BoxALApplication
           */
          System.out.println("makeBoxALApplication in BoxALMidlet()");
          makeBoxALApplication();
  }
        /**
         * Set everything up in the BoxALCanvas
         */
        BoxALCanvas.initBoxALCanvas();

        // EM2004/MIDP2.0
        HANDSET = this.getProperty("microedition.platform");
        // getProperty never yields null, so a missing platform string becomes "NULL from
        // microedition.platform", which matches none of the maker words in idHandset.
        idHandset();
}

public void hideAdBanner()
{
	if (mBannerAds)
		AdManager.get().hideBanner();	
}

public final boolean isAdVisible()
{
	if(mBannerAds)
		return AdManager.get().isVisible();
	return false;
}

/**
 * Changes the anchor only when pos differs from the current one, and shows the banner only when it
 * is not already visible, so repeated calls do not re-show it.
 */
public void showAdBanner(int pos)
{
	if (mBannerAds)
	{
		if (AdManager.get().getAnchor() != pos)
			AdManager.get().setAnchor(pos);
		
		if (!isAdVisible())
		{
			AdManager.get().showBanner();
		}
	}
}


/**
 * Each startApp calls this, but it sets up the ad layer only while AdManager.get() returns null.
 */
private void initMoPub()
{
	if (AdManager.get() == null)
	{	
		// Set before starting so the banner methods are enabled; it is reset to false below if
		// initMode reports failure.
		mBannerAds =true;
		AdManager.start();
		AdManager.get().initFlurryAnalytics("YOUR_FLURRY_API_KEY");
		AdManager.get().setMoPubID("YOUR_MOPUB_AD_UNIT_ID");
	
		// a non-zero result means the ad layer could not be started
		if (AdManager.get().initMode(3) != 0)
		{
			mBannerAds = false;
		}
		else
		{
			System.out.println("AdManager started OK");
			AdManager.get().setAnchor(5);
			AdManager.get().setScaleAutoBanner(100);
		}
	}
}

/**
 * Static handles so static code and BoxALCanvas can reach the MIDlet and the App; both stay null
 * until they are assigned.
 */
static App iBoxALApplication = null;
static BoxALMidlet iBoxALMidlet = null;
/*******************************************************
* Create the main graphics display and set it active
*******************************************************/
static void makeBoxALApplication()
{
       // BoxALCanvas paints through iBoxALAppToPaint, which stays unset whenever the constructor
       // skips this call.
       iBoxALApplication = new App();
       // Pass this to BoxALCanvas
       BoxALCanvas.iBoxALAppToPaint = iBoxALApplication;
}



/**
 * Platform string read in the constructor; HANDSET_MANUF keeps 0 (unknown) unless idHandset finds
 * a maker word in it.
 */
static String HANDSET ="";
static int HANDSET_MANUF = 0;
static int HANDSET_GROUP = 0;
final static int HANDSET_GROUP_UNKNOWN = 0;

final static int HANDSET_MANUF_UNKNOWN = 0;
final static int HANDSET_MANUF_NOKIA = 1;
final static int HANDSET_MANUF_SAMSUNG = 2;
final static int HANDSET_MANUF_MOTOROLA = 3;
final static int HANDSET_MANUF_SHARP = 4;
final static int HANDSET_MANUF_SONYERICSSON = 5;
final static int HANDSET_MANUF_PROBABLY_JBLEND = 6;
final static int HANDSET_MANUF_BENQ_SMNS = 7;
final static int HANDSET_MANUF_PANASONIC = 8; // aka VS
final static int HANDSET_MANUF_SAGEM = 9;
/**
 * Returns true when Class.forName can load the class by name; any Exception it throws gives false.
 */
boolean exists(String classname)
{
  try
  {
     Class cls = Class.forName(classname);
     return cls != null;
  }
  catch (Exception ex) {}

  return false;
 }

/**
 * Replaces a null from J2MEProxy with "NULL from " plus the name, so callers always receive a
 * non-null string.
 */
String getProperty(String name)
{
 String ret = c2ma.android.J2MEProxy.getProperty(name);
 if(ret == null)
  return "NULL from " + name;
  else
  return ret;
}
 /**
  * Case-insensitive substring test; for example, lookforinstring("ABCdef", "cDE") lowercases both
  * strings, finds "cde" at index 2 and returns true.
  */
 static boolean lookforinstring(String line, String for_)
  {
    return (line.toLowerCase().indexOf(for_.toLowerCase())) >= 0;
  }
/**
 * The first matching word wins, so a string containing both "samsung" and "j2me" is classed as
 * Samsung. The "vs" test matches any string with those two letters in a row, and it applies only
 * when none of the earlier words matched. With no match, HANDSET_MANUF keeps its earlier value.
 */
static void idHandset()
{
 // identify the manufacturer from the platform string
 if(HANDSET == null) HANDSET = "NULL";
 if (lookforinstring(HANDSET,"nokia"))
  HANDSET_MANUF = HANDSET_MANUF_NOKIA;
 else
 if (lookforinstring(HANDSET,"samsung"))
  HANDSET_MANUF = HANDSET_MANUF_SAMSUNG;
 else
 if (lookforinstring(HANDSET,"motorola"))
  HANDSET_MANUF = HANDSET_MANUF_MOTOROLA;
 else
 if (lookforinstring(HANDSET,"sharp"))
  HANDSET_MANUF = HANDSET_MANUF_SHARP;
 else
 if (lookforinstring(HANDSET,"ericsson"))
  HANDSET_MANUF = HANDSET_MANUF_SONYERICSSON;
 else
 if (lookforinstring(HANDSET,"j2me"))
  HANDSET_MANUF = HANDSET_MANUF_PROBABLY_JBLEND;
 else
  if (lookforinstring(HANDSET,"vs"))
   HANDSET_MANUF = HANDSET_MANUF_PANASONIC;
 else
 if (lookforinstring(HANDSET,"benq"))

  HANDSET_MANUF = HANDSET_MANUF_BENQ_SMNS;
  else
  if (lookforinstring(HANDSET,"sagem"))

   HANDSET_MANUF = HANDSET_MANUF_SAGEM;
 // Dereferences BoxALCanvas.iBoxALCanvas, so the canvas must exist before idHandset is called.
 BoxALCanvas.keySetInUse = BoxALCanvas.iBoxALCanvas.decideKeySetInUse();
 BoxALCanvas.setAutoPropKeyCodes();
}

/**
 * Marks the next start as a first start again. Only when ALT_BUYMORE method 2 is configured and a
 * more-games URL exists does it ask the platform to open that URL; any exception from the request
 * is ignored.
 */
public void destroyApp(boolean arg0)
{
 bFirstTime = true;
 if (bInfAltBuymoreLogic)
 {
 if (iInfAltBuymoreMethod == INF_ALT_BUYMORE_IN_DESTROY_APP)
   {
     if (BoxALCanvas.moreGamesURL != null)
     {
     try {
       iBoxALMidlet.platformRequest(BoxALCanvas.moreGamesURL);
     } catch (Exception exc) {}
     }
   } // if METHOD=2
 } // if ALT_BUYMORE
}

/**
 * Returns the trimmed field after the n-th separator, up to the next separator or the end; field 0
 * is the text before the first separator. For "11, 500 ,x" with n=1, the loop finds the comma at
 * 2, the next comma is at 8, and substring(3,8) trims to "500". It returns null when str has fewer
 * than n separators, and str must not be null.
 */
static String getParamString(String str, int n, char sep)
{
  int firstSep = -1;
  int i;

  for(i=0;i<n;i++)
  {
    // Searching resumes one past the previous separator; starting from -1, the first search begins
    // at index 0.
    firstSep = firstSep + 1;
    firstSep = str.indexOf(sep,firstSep);
    if(firstSep == -1) return null;
  }

  int secondSep = str.indexOf(sep,firstSep + 1);
  if(secondSep == -1)
   return str.substring(firstSep + 1).trim();
  else
   return str.substring(firstSep + 1, secondSep).trim();
  }



/**
 * Looks the line up once per key and keeps it in value and lastInfKey, so reading fields 0, 1 and
 * 2 of one key costs a single table lookup. It returns null when the table is gone or the key has
 * no line, and in the missing-line case it also clears the cache.
 */
static String getParamString(int key, int n)
{
  if(infs == null) return null;
if (lastInfKey != key)
        {
        value = (String) infs.get(new Integer(key));
        if (value == null) {lastInfKey = -1; return null;}
        else          lastInfKey = key;
        }
    String r = getParamString(value, n, ',');
  return r;
}

static int getParamCount(int key)
{
  return -1;
}


/**
 * Gives VALUE_NOT_SET for a missing table, line or field, or an empty field. A non-numeric field
 * makes Integer.valueOf throw NumberFormatException, which readBoxalInf catches before returning
 * false.
 */
static int getParamInt(int key, int n)
{
  if(infs == null) return VALUE_NOT_SET;
  String str = getParamString(key, n);
  if(str == null) return VALUE_NOT_SET;
  if(str.equals("")) return VALUE_NOT_SET;
  return Integer.valueOf(str).intValue();
}

/**
 * The default is true only for INF_USE_MIDP_IMAGE and false for every other key. When the line has
 * field n, the result is whether that field is non-empty. Field 0 is the key itself, so any
 * present line is true for field 0. A line "2," gives false for field 1, and a line "2" with no
 * comma keeps the default.
 */
static boolean getParamBool(int key, int n)
{
  boolean ret = (key == INF_USE_MIDP_IMAGE);
  if(infs != null)
  {
    String str = getParamString(key, n);
    if(str != null)
     ret = !str.equals("");
  }
  return ret;
}

 /**
  * Must run while infs holds the parsed file, and readBoxalInf calls it just before dropping the
  * table. Each flag comes from field 0 of its key, which means whether the line exists, and
  * numeric settings come from later fields of the same line.
  */
 static void processInfVariables()
 {
   bInfCallSerially = getParamBool(INF_CALL_SERIALLY, 0);
   bInfFixedSleep = getParamBool(INF_FIXED_SLEEP, 0);
   iInfFixedSleepLength = getParamInt(INF_FIXED_SLEEP, 1);
   bInfNoSystemGC = getParamBool(INF_NO_SYSTEM_GC, 0);
   bInfUseWatchdog = getParamBool(INF_USE_WATCHDOG, 0);
   iInfWatchdogTimeout = getParamInt(INF_USE_WATCHDOG, 1);
   bInfIgnoreHideNotify = getParamBool(INF_IGNORE_HIDE_NOTIFY, 0);
   bInfInterruptViaStartApp = getParamBool(INF_INTERRUPT_VIA_START_APP, 0);
   bInfInterruptViaIsShown = getParamBool(INF_INTERRUPT_VIA_IS_SHOWN, 0);
   bInfForceSize = getParamBool(INF_FORCE_SIZE, 0);
   iInfForcedWidth = getParamInt(INF_FORCE_SIZE, 1);
   iInfForcedHeight = getParamInt(INF_FORCE_SIZE, 2);
   bInfNoFlippingCode = getParamBool(INF_FORCE_NO_FLIPPING_CODE, 0);
   bInfUseAlternateSizeDetect = getParamBool(INF_FORCE_USE_ALTERNATE_SIZE_DETECT, 0);
   iInfSizeDetectMethod = getParamInt(INF_FORCE_USE_ALTERNATE_SIZE_DETECT, 1);
   bInfDontCallFullScn = getParamBool(INF_DONT_CALL_SETFULLSCREEN, 0);
   bInfServiceRepaints = getParamBool(INF_SERVICE_REPAINTS, 0);
   bInfGameCanvasPainting = getParamBool(INF_GAME_CANVAS_PAINTING, 0);
   bInfResetCurrentDisplayRsm = getParamBool(INF_RESET_DISPLAY_ON_RESUME, 0);
   bInfForceKeys = getParamBool(INF_FORCE_KEYS, 0);
   if (bInfForceKeys)
    {
    // Each of fields 1 to 19 is split at ':' into two codes, so a field "-6:-7" gives {-6, -7}. A
    // missing or empty field becomes "", and parseInt fails on both halves, storing VALUE_NOT_SET
    // twice. A field "5" with no colon stores 5 and VALUE_NOT_SET.
    for (int i = 0; i < 19; i++)
      {
        String str = getParamString(INF_FORCE_KEYS, i + 1);
        if (str == null) str = "";
        String xtra = getParamString(str, 0, ':');
        try {
          iInfKeyCodes[i][0] = Integer.parseInt(xtra);
        } catch (java.lang.NumberFormatException e) {
          iInfKeyCodes[i][0] = VALUE_NOT_SET;
        }
        xtra = getParamString(str, 1, ':');
        try
        {
          iInfKeyCodes[i][1] = Integer.parseInt(xtra);
        }
        catch (java.lang.NumberFormatException e)
        {
          iInfKeyCodes[i][1] = VALUE_NOT_SET;
        }
      }
    }
  bInfNoTouch = getParamBool(INF_NO_TOUCH, 0);
  bInfNoQwerty = getParamBool(INF_NO_QWERTY, 0);
  bInfMMAPI = getParamBool(INF_MMAPI, 0);
  bInfMusicOn = getParamBool(INF_MUSIC_ON, 0);
  iInfMusicType = getParamInt(INF_MUSIC_ON, 1);
  bInfSFXOn = getParamBool(INF_SFX_ON, 0);
  iInfSFXType = getParamInt(INF_SFX_ON, 1);
  bInfAlertsOn = getParamBool(INF_ALERTS, 0);
  iInfAlertOne = getParamInt(INF_ALERTS, 1);
  iInfAlertTwo = getParamInt(INF_ALERTS, 2);
  bInfBeepsOn = getParamBool(INF_BEEPS_ON, 0);
  iInfMinPitch = getParamInt(INF_BEEPS_ON, 1);
  iInfMaxPitch = getParamInt(INF_BEEPS_ON, 2);
  iInfMinDuration = getParamInt(INF_BEEPS_ON, 3);
  iInfBeepVolume = getParamInt(INF_BEEPS_ON, 4);
  bInfSoundThread = getParamBool(INF_SOUND_THREAD, 0);
  bInfSetVolume = getParamBool(INF_SET_VOLUME,0);
  iInfMaxVolume = getParamInt(INF_SET_VOLUME, 1);
  bInfSoundListener = getParamBool(INF_SOUND_LISTENER, 0);
  bInfSoundPrefetch = getParamBool(INF_SOUND_PREFETCH, 0);
  bInfSoundRealize = getParamBool(INF_SOUND_REALIZE, 0);
  bInfSoundDeallocate = getParamBool(INF_SOUND_DEALLOCATE, 0);
  bInfSoundReload = getParamBool(INF_SOUND_RELOAD, 0);
  bInfSoundReloadAll = getParamBool(INF_SOUND_RELOAD_ALL, 0);
  bInfSoundStopBefore = getParamBool(INF_SOUND_STOP_BEFORE, 0);
  bInfSoundLoopfix = getParamBool(INF_SOUND_LOOP_FIX, 0);
  // Only field 1 is read here, so iInfDoubleTap is VALUE_NOT_SET when the key or that field is
  // absent.
  iInfDoubleTap = getParamInt(INF_DOUBLE_TAP, 1);
  bInfVibration = getParamBool(INF_VIBRATION, 0);
  bInfAltBuymoreLogic = getParamBool(INF_ALT_BUYMORE_LOGIC, 0);
  iInfAltBuymoreMethod = getParamInt(INF_ALT_BUYMORE_LOGIC,1);
  bInfUseMIDPImage = getParamBool( INF_USE_MIDP_IMAGE, 0);
  bInfMIDPImageFrameBuffer = getParamBool( INF_MIDP_IMAGE_FRAME_BUFFER, 0);
  bInfNoRTDepack = getParamBool( INF_NO_RT_DEPACK, 0);
  bInfNoMIDPImages = getParamBool( INF_NO_MIDP_IMAGES, 0);
  bInfFileCacheAlwaysOn = getParamBool( INF_FILE_CACHE_ALWAYS_ON, 0);
  sInfProjectDefines = getParamString(INF_PROJECT_DEFINES,1);
  bInfRotationEnabled = getParamBool(INF_ORIENTATION,0);
  // Field 1 selects the orientation with the values 1, 2 or 3; any other value, or a missing
  // field, leaves all three flags false.
  bInfPortrait = getParamInt(INF_ORIENTATION,1) == 1;
  bInfLandscape = getParamInt(INF_ORIENTATION,1) == 2;
  bInfAnyOrientation = getParamInt(INF_ORIENTATION,1) == 3;

  bInfDoubleBuffer = getParamBool(INF_DOUBLE_BUFFER,0);
  bInfFastRmsSave = getParamBool(INF_FAST_RMS_SAVE,0);

  // Presets controlled by INFs
  bInfKeyBuffer = getParamBool(INF_KEY_BUFFER,0);



  // bStopSoundInPauseApp is assigned only when project defines exist, and then it records whether
  // the text STOP_SOUND_IN_PAUSEAPP appears anywhere in them.
  if (sInfProjectDefines != null)
  {
  bStopSoundInPauseApp =  (sInfProjectDefines.indexOf("STOP_SOUND_IN_PAUSEAPP") != -1);
  }

    // An alert index is used only when it falls inside BoxALApplication.alrts, so VALUE_NOT_SET
    // (-999) or an out-of-range value leaves that alert type unchanged.
    if (bInfAlertsOn)
    {
      if(iInfAlertOne >= 0 && iInfAlertOne < BoxALApplication.alrts.length)
        BoxALApplication.BOXAL_GENERIC_AUDIO_AlertType0 = BoxALApplication.alrts[iInfAlertOne];
      if(iInfAlertTwo >= 0 && iInfAlertTwo < BoxALApplication.alrts.length)
        BoxALApplication.BOXAL_GENERIC_AUDIO_AlertType1 = BoxALApplication.alrts[iInfAlertTwo];

    }

  bInfDoubleGraphics = getParamBool(232,0);
    bInfKF750fix = getParamBool(234,0);
    bInfRedrawFullCanvas = getParamBool(229,0);
    iInfRedrawWidth = getParamInt(229,1);
    iInfRedrawHeight = getParamInt(229,2);

    bInfShowSaveIcon = getParamBool(206,0);
    // This replaces the value read from INF_GAME_CANVAS_PAINTING above, so after this method the
    // flag follows key 206.
    bInfGameCanvasPainting = bInfShowSaveIcon;
    bInfQWERTYkeyboard = getParamBool(INF_QWERTY,0);
    bInfXperiaRotateFix = getParamBool(235,0);
    bInfBlackberry = getParamBool(236,0);

    }


 /**
  * Returns true only when the stream opened and every line parsed. A missing stream, or any
  * exception including a non-numeric key, is logged and gives false.
  */
 static boolean readBoxalInf()
 {
  boolean ret = false;

  try
  {

   InputStream is = c2ma.android.J2MEProxy.getStream("/boxal.inf");

   if(is == null)
   {
    System.out.println("no stream");
   }
   else
   {
    try
    {
     StringBuffer buffer = new StringBuffer();
     char ch;
     infs = new Hashtable();
     /**
      * To speed things up we use StringBuffer instead of string and reset between newlines
      * Note that each INF is now read into a Hashtable for fast direct lookup by INF_IDX ASAP
      */
      while(true)
    {
     // Reads one byte at a time and casts it straight to a char, so each byte becomes one
     // character.
     int i = is.read();
     if(i == -1) break;
     ch = (char) i;
     // Lines end at '\n'. A trailing '\r' stays in the stored line and is removed by the trims in
     // key and field parsing. Text after the last '\n' is never stored.
     if(ch == '\n')
      {
       String str = buffer.toString();
       // A blank line is skipped.
       if(str.trim().length() == 0)
       {
        buffer.delete(0,buffer.length());
        continue;
       }

       // The key is the number before the first comma. With no comma, the whole line is
       // trimmed and parsed, so "7\r" gives key 7. A later line with the same key replaces an
       // earlier one.
       int commaat = str.indexOf(',');
       if(commaat == -1) commaat = str.length();
        infs.put(new Integer(Integer.parseInt(str.substring(0,commaat).trim())),str);

       buffer.delete(0,buffer.length());
      }
       else
       {
       buffer.append(ch);
      }
     }
     // processInfVariables must run before infs is cleared, because every getParam call returns
     // its default once infs is null.
     is.close();
    processInfVariables();

     infs = null; // free data
     ret = true;
    }
  catch (Exception ex)
  {
     System.out.println(ex.toString());
  }
  }
 }
  catch (Exception ex) { System.out.println(ex.toString());}
  return ret;
}
static boolean readConfigData()
{
  return readBoxalInf();
}

   public static void vibrate(int ms)
{
  BoxALApplication.Vibrate(ms);
}

/**
 * Suspends the canvas only when all of these hold: interrupts go through startApp, hide
 * notifications are not ignored, this is not a first start, the canvas exists and no watchdog is
 * in use. The sound stop below does not depend on those checks.
 */
public void pauseApp() {
        if ( bInfInterruptViaStartApp && !bInfIgnoreHideNotify && !bFirstTime)
       {
         if (BoxALCanvas.iBoxALCanvas !=  null)
               if (!bInfUseWatchdog) BoxALCanvas.iBoxALCanvas.applicationSuspend();
       }
     if (bStopSoundInPauseApp)
       {
         BoxALApplication.stopAllSounds();
         App.debug("stopAllSounds(2)");
       }
    }


/**
 * Resumes under the same conditions as pauseApp, except that bInfIgnoreHideNotify is not checked
 * here; initMoPub then runs on every call.
 */
public void startApp() throws MIDletStateChangeException
{
    if ( bInfInterruptViaStartApp && !bFirstTime)
    {
      if (BoxALCanvas.iBoxALCanvas !=  null)
        if (!bInfUseWatchdog) BoxALCanvas.iBoxALCanvas.applicationResume(true);
    }
  initMoPub();
}
}
