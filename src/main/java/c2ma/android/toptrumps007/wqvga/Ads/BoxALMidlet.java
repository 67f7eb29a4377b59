/*
 * Hosts the game as a MIDlet: the constructor reads the /boxal.inf settings into a table of raw
 * lines keyed by their leading number, turns those lines into the static bInf/iInf flags, checks
 * the screen size, may create the App and hand it to BoxALCanvas, then identifies the handset
 * maker from the platform property. The flags are shared static state that pauseApp, startApp and
 * destroyApp read to decide whether to suspend or resume the canvas, stop sounds or open a
 * more-games URL. Parameter lookups see data only while the line table exists, which is during
 * processInfVariables; afterwards they return defaults. startApp also sets up an ad manager, and
 * the banner methods do nothing unless that setup succeeded.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

import c2ma.android.AdManager;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class BoxALMidlet extends MIDlet {
   //Name: BoxALMidlet
   //Type: Midlet
   //Description: This class is the midlet hosting the BoxAL application.
   //This class also reads in all the inf file parameters for use by the BoxAL application
   //Global constants: Inf file parameter indexes - e.g. INF_ALERTS
   //Constructor:
   //public BoxALMidlet()
   //Method:
   //exists - used to check which classes exist
   //destroyApp - midlet destruction routine
   //getProperty - gets properties from the emulator / handset
   //lookforinstring - used to explore handset attributes
   //makeBoxALApplication - creates the application
   //pauseApp - produces a suspend application call if inf file option set
   //processInfVariables - transfers inf file parameters into static attributes

   static boolean bInfCallSerially = false;
   /**
    * Each flag here is filled by processInfVariables: a boolean is true when its key's line
    * exists, and an int holds a field after the key, or VALUE_NOT_SET when that field is absent.
    */
   static boolean bInfFixedSleep = false;
   static int iInfFixedSleepLength;
   static boolean bInfNoSystemGC = false;
   static boolean bInfAltBuymoreLogic = false;
   static int iInfAltBuymoreMethod;
   static boolean bInfUseWatchdog = false;
   static int iInfWatchdogTimeout = 0;
   static boolean bInfIgnoreHideNotify = false;
   static boolean bInfInterruptViaStartApp = false;
   static boolean bInfInterruptViaIsShown = false;
   static boolean bInfForceSize = false;
   static int iInfForcedWidth = 0;
   static int iInfForcedHeight = 0;
   static boolean bInfForceKeys = false;
   static boolean bInfNoTouch = false;
   static boolean bInfNoQwerty = false;
   static boolean bInfNoFlippingCode = false;
   static boolean bInfUseAlternateSizeDetect = false;
   static int iInfSizeDetectMethod;
   static boolean bInfDontCallFullScn = false;
   static boolean bInfServiceRepaints = false;
   static boolean bInfGameCanvasPainting = false;
   static boolean bInfResetCurrentDisplayRsm = false;
   static boolean bInfMMAPI = false;
   static boolean bInfMusicOn = false;
   static int iInfMusicType = 0;
   static boolean bInfSFXOn = false;
   static int iInfSFXType = 0;
   static boolean bInfAlertsOn = false;
   static int iInfAlertOne = 0;
   static int iInfAlertTwo = 0;
   static boolean bInfBeepsOn = false;
   static int iInfMinPitch = 0;
   static int iInfMaxPitch = 0;
   static int iInfMinDuration = 0;
   static int iInfBeepVolume = 0;
   static boolean bInfSoundThread = false;
   static boolean bInfSetVolume = false;
   static int iInfMaxVolume = 0;
   static boolean bInfSoundListener = false;
   static boolean bInfSoundPrefetch = false;
   static boolean bInfSoundRealize = false;
   static boolean bInfSoundDeallocate = false;
   static boolean bInfSoundReload = false;
   static boolean bInfSoundReloadAll = false;
   static boolean bInfSoundStopBefore = false;
   static boolean bInfSoundLoopfix = false;
   static int iInfDoubleTap = 0;
   static boolean bInfVibration = false;
   static boolean bInfUseMIDPImage = false;
   static boolean bInfMIDPImageFrameBuffer = false;
   static boolean bInfNoRTDepack = false;
   static boolean bInfNoMIDPImages = false;
   static boolean bInfFileCacheAlwaysOn = false;
   static String sInfProjectDefines;
   static boolean bStopSoundInPauseApp = false;
   static boolean bInfRotationEnabled = false;
   static boolean bInfPortrait = false;
   static boolean bInfLandscape = false;
   static boolean bInfAnyOrientation = false;
   static boolean bInfDoubleBuffer = false;
   static boolean bInfFastRmsSave = false;
   static boolean bInfKeyBuffer = false;
   static boolean bInfFillFullscreen;
   static boolean bInfNoCreateRGB;
   static boolean bInfQwerty;
   
   
   /**Inf File parameter indexes*/
   static final int INF_CALL_SERIALLY = 1;
   static final int INF_FIXED_SLEEP = 2;
   static final int INF_NO_SYSTEM_GC = 3;
   static final int INF_USE_WATCHDOG = 11;
   static final int INF_IGNORE_HIDE_NOTIFY = 12;;
   static final int INF_INTERRUPT_VIA_START_APP = 13;
   static final int INF_INTERRUPT_VIA_IS_SHOWN = 14;
   static final int INF_FORCE_SIZE = 21;
   static final int INF_FORCE_NO_FLIPPING_CODE = 22;
   static final int INF_FORCE_USE_ALTERNATE_SIZE_DETECT = 23;
   static final int INF_DONT_CALL_SETFULLSCREEN = 25;
   static final int INF_SERVICE_REPAINTS = 26;
   static final int INF_GAME_CANVAS_PAINTING = 27;
   static final int INF_RESET_DISPLAY_ON_RESUME = 28;
   static final int INF_FORCE_KEYS = 41;
   static final int INF_NO_TOUCH = 42;
   static final int INF_NO_QWERTY = 43;
   static final int INF_MMAPI = 60;
   static final int INF_MUSIC_ON = 61;
   static final int INF_SFX_ON = 63;
   static final int INF_ALERTS = 65;
   static final int INF_BEEPS_ON = 68;
   static final int INF_SOUND_THREAD = 73;
   static final int INF_SET_VOLUME = 74;
   static final int INF_SOUND_LISTENER = 76;
   static final int INF_SOUND_PREFETCH = 77;
   static final int INF_SOUND_REALIZE = 78;
   static final int INF_SOUND_DEALLOCATE = 79;
   static final int INF_SOUND_RELOAD = 80;
   static final int INF_SOUND_RELOAD_ALL = 81;
   static final int INF_SOUND_STOP_BEFORE = 82;
   static final int INF_SOUND_LOOP_FIX = 83;
   static final int INF_DOUBLE_TAP = 101;
   static final int INF_VIBRATION = 102;
   static final int INF_ALT_BUYMORE_LOGIC = 103;
   /**
    * These two are values compared with iInfAltBuymoreMethod, not inf keys.
    */
   static final int INF_ALT_BUYMORE_AT_END_OF_RUN = 1;
   static final int INF_ALT_BUYMORE_IN_DESTROY_APP = 2;
   static final int INF_USE_MIDP_IMAGE = 111;
   static final int INF_MIDP_IMAGE_FRAME_BUFFER = 112;
   static final int INF_NO_RT_DEPACK = 113;
   static final int INF_NO_MIDP_IMAGES = 114;
   static final int INF_FILE_CACHE_ALWAYS_ON = 115;
   static final int INF_PROJECT_DEFINES = 200;
   static final int INF_ORIENTATION = 131;
   /**
    * These three are values compared with field 1 of the key 131 line, not inf keys.
    */
   static final int INF_ORIENTATION_PORTRAIT = 1;
   static final int INF_ORIENTATION_LANDSCAPE = 2;
   static final int INF_ORIENTATION_ANY = 3;

   /**
    * These are read by literal key numbers in processInfVariables: 232, 229 with width and height
    * fields, 206, and INF_QWERTY.
    */
   static boolean bInfDoubleGraphics;
   static boolean bInfRedrawFullCanvas;
   
   static boolean bInfShowSaveIcon;
   static boolean bInfQWERTYkeyboard;
   static int iInfRedrawWidth;
   static int iInfRedrawHeight;
   static final int INF_DOUBLE_BUFFER = 208;
   static final int INF_FAST_RMS_SAVE = 210;
   static final int INF_KEY_BUFFER = 221;
   static final int INF_FILL_FULLSCREEN = 225;
   static final int INF_QWERTY = 231;

   /** Midlet constructor. */
   public BoxALMidlet() {
      // The static self-reference lets static code, such as the platformRequest in destroyApp,
      // reach this instance.
      iBoxALMidlet = this;
      // Clearing bFirstTime allows pauseApp and startApp to suspend or resume the canvas;
      // destroyApp sets it back to true.
      bFirstTime=false;
	   // Settings are read first because the size-detection test below depends on flags set here.
	   // On failure destroyApp(true) runs, but construction still continues with the flags as far
	   // as they were set.
	   if (!readConfigData()) {
         System.out.println("Exit after readConfigData()");
		   // destroy app as no params were read in from boxal.inf
		   destroyApp(true);
	   }

      BoxALCanvas.checkScreenSize();
      
      // The App is built here only when the size check passed and alternate size detection method
      // 1 is not chosen. For example, the inf line "23,1" skips it.
      if ((!bInfUseAlternateSizeDetect || iInfSizeDetectMethod != 1) && BoxALCanvas.correctScreenSize) {
         System.out.println("makeBoxALApplication in BoxALMidlet()");
	      makeBoxALApplication();
      }

      BoxALCanvas.initBoxALCanvas();

      // getProperty substitutes a text for a missing property, so HANDSET is non-null here.
      HANDSET = getProperty("microedition.platform");

      // Identify the handset manufacturer and set up the key codes
      idHandset();
   }

   /**
    * These are set from the key 236, 235 and 234 lines in processInfVariables.
    */
   static boolean bInfBlackberry;
   static boolean bInfXperiaRotateFix;
   static boolean bInfKF750fix;

	/**
	 * This is a case-insensitive substring test; for example lookforinstring("SonyEricssonK800",
	 * "ericsson") is true.
	 */
	static boolean lookforinstring(String fromstring, String lookforstring) {
		return fromstring.toLowerCase().indexOf(lookforstring.toLowerCase(), 0) >= 0;
	}

	/**
	 * This replaces any earlier App and makes the new one the app BoxALCanvas paints.
	 */
	static void makeBoxALApplication() {
	   iBoxALApplication = new App();		
	   BoxALCanvas.iBoxALAppToPaint = iBoxALApplication;
	}

   /**
    * Field 0 of every line is the key itself, so getParamBool(k, 0) is true exactly when line k
    * exists, while fields 1 and up are the comma-separated values after it. For example, "2,50"
    * gives bInfFixedSleep true and iInfFixedSleepLength 50. A non-numeric int field throws out of
    * this method, and readBoxalInf then reports failure.
    */
   static void processInfVariables() {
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
       // Field n+1 of the key 41 line fills row n of iInfKeyCodes. With "41,10:20,30:40", rows 0
       // and 1 become {10,20} and {30,40}, and every other row gets VALUE_NOT_SET in both halves.
       if (bInfForceKeys) {
         // each parameter is a "code1:code2" pair
         for (int key = 0; key < iInfKeyCodes.length; key++) {
            String sParam = getParamString(INF_FORCE_KEYS, key + 1);
            // Substituting "" keeps the ':' split from working on null; both halves then fail
            // parseInt and take VALUE_NOT_SET.
            if (sParam == null) sParam = "";
            String sKey = getParamString(sParam, 0, ':');
            try {
               iInfKeyCodes[key][0] = Integer.parseInt(sKey);
            }
            catch (NumberFormatException e) {
               iInfKeyCodes[key][0] = VALUE_NOT_SET;
            }
            sKey = getParamString(sParam, 1, ':');
            try {
               iInfKeyCodes[key][1] = Integer.parseInt(sKey);
            }
            catch (NumberFormatException e) {
               iInfKeyCodes[key][1] = VALUE_NOT_SET;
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
       bInfSetVolume = getParamBool(INF_SET_VOLUME, 0);
       iInfMaxVolume = getParamInt(INF_SET_VOLUME, 1);
       bInfSoundListener = getParamBool(INF_SOUND_LISTENER, 0);
       bInfSoundPrefetch = getParamBool(INF_SOUND_PREFETCH, 0);
       bInfSoundRealize = getParamBool(INF_SOUND_REALIZE, 0);
       bInfSoundDeallocate = getParamBool(INF_SOUND_DEALLOCATE, 0);
       bInfSoundReload = getParamBool(INF_SOUND_RELOAD, 0);
       bInfSoundReloadAll = getParamBool(INF_SOUND_RELOAD_ALL, 0);
       bInfSoundStopBefore = getParamBool(INF_SOUND_STOP_BEFORE, 0);
       bInfSoundLoopfix = getParamBool(INF_SOUND_LOOP_FIX, 0);
       // Double tap has no on/off field; only field 1 is read.
       iInfDoubleTap = getParamInt(INF_DOUBLE_TAP, 1);
       bInfVibration = getParamBool(INF_VIBRATION, 0);
       bInfAltBuymoreLogic = getParamBool(INF_ALT_BUYMORE_LOGIC, 0);
       iInfAltBuymoreMethod = getParamInt(INF_ALT_BUYMORE_LOGIC, 1);
       
       bInfUseMIDPImage = getParamBool(INF_USE_MIDP_IMAGE, 0);
       bInfMIDPImageFrameBuffer = getParamBool(INF_MIDP_IMAGE_FRAME_BUFFER, 0);
       bInfNoRTDepack = getParamBool(INF_NO_RT_DEPACK, 0);
       bInfNoMIDPImages = getParamBool(INF_NO_MIDP_IMAGES, 0);
       bInfFileCacheAlwaysOn = getParamBool(INF_FILE_CACHE_ALWAYS_ON, 0);
      // Only field 1 is read, so any text after a further comma is not part of sInfProjectDefines.
      sInfProjectDefines = getParamString(INF_PROJECT_DEFINES, 1);
       bInfRotationEnabled = getParamBool(INF_ORIENTATION, 0);
       // iOrientation is VALUE_NOT_SET when field 1 is missing, which leaves all three orientation
       // flags false.
       int iOrientation = getParamInt(INF_ORIENTATION, 1);
       bInfPortrait = (iOrientation == INF_ORIENTATION_PORTRAIT);
       bInfLandscape = (iOrientation == INF_ORIENTATION_LANDSCAPE);
       bInfAnyOrientation = (iOrientation == INF_ORIENTATION_ANY);
       bInfDoubleBuffer = getParamBool(INF_DOUBLE_BUFFER, 0);
       bInfFastRmsSave = getParamBool(INF_FAST_RMS_SAVE, 0);
       bInfKeyBuffer = getParamBool(INF_KEY_BUFFER, 0);

      // This is a substring test on field 1, so STOP_SOUND_IN_PAUSEAPP anywhere in it turns the
      // flag on; without a key 200 line the flag stays unchanged.
      if (sInfProjectDefines != null) bStopSoundInPauseApp = (sInfProjectDefines.indexOf("STOP_SOUND_IN_PAUSEAPP") != -1);

      // Indexes outside alrts, including VALUE_NOT_SET, leave the current alert type in place. For
      // example, if alrts had three entries, "65,0,7" would set type 0 and keep type 1.
      if (bInfAlertsOn) {
		   if (iInfAlertOne >= 0 && iInfAlertOne < BoxALApplication.alrts.length) {
   			BoxALApplication.BOXAL_GENERIC_AUDIO_AlertType0 = BoxALApplication.alrts[iInfAlertOne];
      	}
   
      	if (iInfAlertTwo >= 0 && iInfAlertTwo < BoxALApplication.alrts.length) {
   	  		BoxALApplication.BOXAL_GENERIC_AUDIO_AlertType1 = BoxALApplication.alrts[iInfAlertTwo];
      	}
		}

       bInfDoubleGraphics = getParamBool(232, 0);
       bInfKF750fix = getParamBool(234, 0);
  	   bInfRedrawFullCanvas = getParamBool(229, 0);
       iInfRedrawWidth = getParamInt(229, 1);
       iInfRedrawHeight = getParamInt(229, 2);
       bInfShowSaveIcon = getParamBool(206, 0);
       // This overwrites the value read from key 27, so key 206 alone decides
       // bInfGameCanvasPainting.
       bInfGameCanvasPainting = bInfShowSaveIcon;
       bInfQWERTYkeyboard = getParamBool(INF_QWERTY, 0);
       bInfXperiaRotateFix = getParamBool(235, 0);
       bInfBlackberry = getParamBool(236, 0);
   }

/** Reads /boxal.inf, one parameter line per inf key, and processes the values. */
static boolean readBoxalInf() {
   boolean ok = false;
	try {
	   // Any exception from opening the stream reaches the outer handler, and the method returns
	   // false.
	   InputStream stream = c2ma.android.J2MEProxy.getStream("/boxal.inf");
	   if (stream == null) System.out.println("no stream");
      else {
	  		try {
	      	StringBuffer sb = new StringBuffer();
            int b;
            Integer key;
            String inf;
            // infs maps each Integer key to its whole raw line, with the key and commas included.
            infs = new Hashtable();
      		// Each byte is taken as one character. Only lines ending in '\n' are stored; bytes
      		// after the last newline stay in the buffer and are dropped.
      		while ((b = stream.read()) != -1) {
      		   char c = (char)b;
      		   if (c == '\n') {
      		      inf = sb.toString();
      		      // A blank line is skipped.
      		      if (inf.trim().length() == 0) {
      		         sb.delete(0, sb.length());
      		         continue;
      		      }
      		      int commaIndex = inf.indexOf(',');
      		      // With no comma, a trailing '\r' is left out of the key. For example, "115\r"
      		      // gives key 115.
      		      if (commaIndex == -1) commaIndex = inf.endsWith("\r") ? inf.length() - 1 : inf.length();
      		      // A line whose key is not a number throws here and aborts the
      		      // whole read: nothing is processed and false is returned.
      		      key = new Integer(Integer.parseInt(inf.substring(0, commaIndex)));
      		      // A repeated key replaces the earlier line. A '\r' kept in the line is harmless
      		      // because fields are trimmed: "2,50\r" still gives field 1 as "50".
      		      infs.put(key, inf);
         			sb.delete(0, sb.length());
         		}
         		else {
         		   sb.append(c);
         		}
      		}
      		stream.close();
         	// Processing runs only after the whole file is read. infs is cleared straight after,
         	// so later getParam calls return their defaults.
         	processInfVariables();
         	infs = null;
         	// ok becomes true only when reading and processing both finished without an exception.
         	ok = true;
	   	}
	  		catch (Exception e1) {
	  		   System.out.println(e1.toString());
	  		}
	   }
  	}
  	catch (Exception e) {
  		System.out.println(e.toString());
  	}
  	return ok;
}

static boolean readConfigData() {
   return readBoxalInf();
}


public static final boolean DEBUG = false;
/**
 * This marks an int parameter or key code that is missing or empty.
 */
static final int VALUE_NOT_SET = -999;

/**
 * Holds the raw lines by key; it is non-null only while readBoxalInf runs.
 */
static Hashtable infs;
/**
 * lastInfKey and value cache the last line found, so successive field reads from one key skip the
 * Hashtable lookup; a miss resets lastInfKey to -1.
 */
static int lastInfKey = -1;
static String value;
static final char SEP = ',';
static int getParamCount(int iInfType) {
   return -1;
}

/**
 * The default is false, except true for key 111 when its line is missing or infs is null. An empty
 * field gives false and any other text gives true, even "0".
 */
static boolean getParamBool(int iInfType, int iParamType) {
   boolean result = (iInfType == INF_USE_MIDP_IMAGE);
   if (infs != null) {
      String stringValue = getParamString(iInfType, iParamType);
      if (stringValue != null) result = !stringValue.equals("");
   }
   return result;
}

/**
 * Missing or empty fields give VALUE_NOT_SET; non-numeric text makes Integer.valueOf throw
 * NumberFormatException.
 */
static int getParamInt(int iInfType, int iParamType) {
   int result = VALUE_NOT_SET;
   if (infs != null) {
      String stringValue = getParamString(iInfType, iParamType);
      if (stringValue != null && !stringValue.equals("")) result = Integer.valueOf(stringValue);
   }
   return result;
}

/**
 * Returns field iParamType of line iInfType, trimmed, or null when infs is null or the line or
 * field is absent.
 */
static String getParamString(int iInfType, int iParamType) {
   String result = null;
   if (infs != null) {
		if (lastInfKey != iInfType) {
			value = (String)infs.get(new Integer(iInfType));
			if (value == null) {
			   lastInfKey = -1;
			}
			else {
			   lastInfKey = iInfType;
		      result = getParamString(value, iParamType, SEP);
			}
		}
		else {
		   result = getParamString(value, iParamType, SEP);
		}
	}
   return result;
}

/**
 * Skips iParamType separators and returns the trimmed text up to the next one. With "61,1,2",
 * index 0 gives "61", index 1 gives "1", and index 3 finds only two commas and returns null. The
 * empty middle of "61,,2" gives "".
 */
static String getParamString(String sParams, int iParamType, char cParamType) {
   String result = null;
   int iComma = -1;
   for (int comma = 0; comma < iParamType; comma++) {
      iComma++;
      iComma = sParams.indexOf(cParamType, iComma);
      if (iComma == -1) {
         return result;
      }
   }
   int iNextComma = sParams.indexOf(cParamType, iComma + 1);
   if (iNextComma == -1) {
      result = sParams.substring(iComma + 1).trim();
   }
   else {
      result = sParams.substring(iComma + 1, iNextComma).trim();
   }
   return result;
}

/**
 * The first match in the order below wins; with no match HANDSET_MANUF keeps its previous value,
 * which is 0 at start.
 */
static void idHandset() {
	// A null platform becomes "NULL" so the substring tests never run on null.
	if (HANDSET == null) HANDSET = "NULL";
	if (lookforinstring(HANDSET, "nokia")) {
		HANDSET_MANUF = HANDSET_MANUF_NOKIA;
	}
	else if (lookforinstring(HANDSET, "samsung")) {
		HANDSET_MANUF = HANDSET_MANUF_SAMSUNG;
	}
	else if (lookforinstring(HANDSET, "motorola")) {
		HANDSET_MANUF = HANDSET_MANUF_MOTOROLA;
	}
	else if (lookforinstring(HANDSET, "sharp")) {
		HANDSET_MANUF = HANDSET_MANUF_SHARP;
	}
	else if (lookforinstring(HANDSET, "ericsson")) {
		HANDSET_MANUF = HANDSET_MANUF_SONYERICSSON;
	}
	else if (lookforinstring(HANDSET, "j2me")) {
		HANDSET_MANUF = HANDSET_MANUF_PROBABLY_JBLEND;
	} 
	else if (lookforinstring(HANDSET, "vs")) {
		HANDSET_MANUF = HANDSET_MANUF_PANASONIC;
	} 
	else if (lookforinstring(HANDSET, "benq")) {
		HANDSET_MANUF = HANDSET_MANUF_BENQ_SMNS;
	}
	else if (lookforinstring(HANDSET, "sagem")) {
		HANDSET_MANUF = HANDSET_MANUF_SAGEM;
	}

   // This runs for every handset, unmatched ones included, and goes through
   // BoxALCanvas.iBoxALCanvas.
   BoxALCanvas.keySetInUse = BoxALCanvas.iBoxALCanvas.decideKeySetInUse();
   BoxALCanvas.setAutoPropKeyCodes();
}

/**
 * Holds the microedition.platform property, which the constructor sets before calling idHandset.
 */
static String HANDSET = "";
static final int HANDSET_MANUF_UNKNOWN = 0;
static final int HANDSET_GROUP_UNKNOWN = 0;
	static final int HANDSET_MANUF_NOKIA = 1;
	static final int HANDSET_MANUF_SAMSUNG = 2;
	static final int HANDSET_MANUF_MOTOROLA = 3;
	static final int HANDSET_MANUF_SHARP = 4;
	static final int HANDSET_MANUF_SONYERICSSON = 5;
	static final int HANDSET_MANUF_PROBABLY_JBLEND = 6;
	static final int HANDSET_MANUF_PANASONIC = 8;
	static final int HANDSET_MANUF_BENQ_SMNS = 7;
	static final int HANDSET_MANUF_SAGEM = 9;

static App iBoxALApplication;
static BoxALMidlet iBoxALMidlet = null;
static int HANDSET_MANUF = 0;
static int HANDSET_GROUP = 0;

/**
 * One row per forced key, holding two codes each. Rows stay 0 unless a key 41 line exists; after
 * that, missing codes are VALUE_NOT_SET.
 */
public static int[][] iInfKeyCodes = new int[19][2];
static boolean config_tried_to_read = false;

	/**
	 * Forwards the duration unchanged to BoxALApplication.Vibrate.
	 */
	public static void vibrate(int millis) {
		BoxALApplication.Vibrate(millis);
	}

   /**
    * Class.forName throws when the class cannot be found, which gives false; it never returns
    * null, so a found class gives true.
    */
   boolean exists(String classname) {
        try {
        	return Class.forName(classname) != null;
        } catch (Exception e) {
        	return false;
        }
   }

   /**
     * Midlet destruction routine.
     * If the alternate buy-more logic is set to run here, opens the more games URL.
     * @param unconditional flag
     */
   public void destroyApp(boolean unconditional) {
	   // Setting bFirstTime stops pauseApp and startApp from suspending or resuming the canvas
	   // afterwards.
	   bFirstTime=true;
	   // Only method INF_ALT_BUYMORE_IN_DESTROY_APP opens the URL here. An exception from
	   // platformRequest is ignored so that destruction goes on.
	   if (bInfAltBuymoreLogic && iInfAltBuymoreMethod == BoxALMidlet.INF_ALT_BUYMORE_IN_DESTROY_APP && BoxALCanvas.moreGamesURL != null) {
		  try {
		   iBoxALMidlet.platformRequest(BoxALCanvas.moreGamesURL);
		  } catch (Exception ex) {}
	    }
   }
   
  /**
   * A missing property comes back as "NULL from " plus the name, never as null.
   */
  String getProperty(String property) {
      String prop = c2ma.android.J2MEProxy.getProperty(property);
      return (prop == null ? "NULL from " + property : prop);
   }


  
  public static final int BANNER_BOTTOM_FILL = 1;
  public static final int BANNER_BOTTOM_CENTER = 3;
  /**
   * mBannerAds becomes true only in initMoPub and is turned off again when initMode fails; while
   * it is false, every banner method below does nothing.
   */
  boolean mBannerAds;

  public final boolean isAdVisible() {
    return mBannerAds ? AdManager.get().isVisible() : false;
  }

  public void hideAdBanner() {
    if (mBannerAds) {
      AdManager.get().hideBanner();
    }
  }

  /**
   * The anchor is set only when it differs, and showBanner is called only when no banner is
   * visible, so repeated calls with the same anchor make no set or show calls.
   */
  public void showAdBanner(int banner_top_left) {
    if (mBannerAds) {
      if (AdManager.get().getAnchor() != banner_top_left) {
	      AdManager.get().setAnchor(banner_top_left);
	   }
	   
	   if (!isAdVisible()) {
		   AdManager.get().showBanner(); 
	   }  
	}
  }
  
  /**
   * Setup is skipped once AdManager.get() returns an instance, so a later startApp does not start
   * it again. A nonzero result from initMode turns banner ads off.
   */
  private void initMoPub(){
	  if (AdManager.get() == null) {
	    mBannerAds = true;
	    AdManager.start();
	    AdManager.get().initFlurryAnalytics("YOUR_FLURRY_API_KEY");	
		AdManager.get().setMoPubID("YOUR_MOPUB_AD_UNIT_ID");
		  if (AdManager.get().initMode(3)!=0){
			mBannerAds=false;
		  }else{
		    System.out.println("AdManager started OK");
			AdManager.get().setAnchor(5);
			AdManager.get().setScaleAutoBanner(100);
		  }	
	  }
  }


   static boolean bFirstTime=true;
   /**
    * The suspend needs interrupts through startApp, hide notifications not ignored, bFirstTime
    * false, an existing canvas and the watchdog off.
    */
   public void pauseApp() {
	   if (bInfInterruptViaStartApp && !bInfIgnoreHideNotify && !bFirstTime && BoxALCanvas.iBoxALCanvas != null && !bInfUseWatchdog) {
         BoxALCanvas.iBoxALCanvas.applicationSuspend();
	   }
	   // The sound stop does not depend on the suspend test; it needs STOP_SOUND_IN_PAUSEAPP in
	   // the project defines.
	   if (bStopSoundInPauseApp) {
	      BoxALApplication.stopAllSounds();
	      App.debug("stopAllSounds(2)");
	   }
   } // pauseApp() method


	public void startApp()throws MIDletStateChangeException {
		// This mirrors the test in pauseApp, except that bInfIgnoreHideNotify is not checked.
		if (bInfInterruptViaStartApp && !bFirstTime && BoxALCanvas.iBoxALCanvas != null && !bInfUseWatchdog) {
			 BoxALCanvas.iBoxALCanvas.applicationResume(true);
		}
		
		// initMoPub runs on every start but does its setup only while no AdManager exists.
		initMoPub();
	} // startApp method
} // BoxALMidlet class
