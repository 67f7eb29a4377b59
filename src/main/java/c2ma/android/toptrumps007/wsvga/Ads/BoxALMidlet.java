/*
 * Starts the game as a MIDlet. The constructor reads boxal.inf into a table keyed by tag number
 * and turns each tag's comma-separated fields into the static bInf/iInf values. It then checks the
 * screen size, may create the App, sets up the canvas and maps the platform string to a maker
 * code. The lifecycle methods pass suspend and resume to the canvas only under tag 13, start the
 * ad manager once, and may open the more-games URL on exit. Banner calls do nothing unless the ad
 * manager started without error.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import c2ma.android.AdManager;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet entry point: reads boxal.inf, identifies the handset and manages the banner ads.
 */
public class BoxALMidlet extends MIDlet {

	///////////////////////////////////////////////////////////////////////////////////////
	// STATIC VARIABLES FOR BOXAL.INF DATA
	///////////////////////////////////////////////////////////////////////////////////////
	static boolean bInfCallSerially;                // <1>
	static boolean bInfFixedSleep;                  // <2>
	static int iInfFixedSleepLength;
	static boolean bInfNoSystemGC;                  // <3>
	static boolean bInfUseWatchdog;                 // <11> value is the timeout
	static int iInfWatchdogTimeout;
	static boolean bInfIgnoreHideNotify;            // <12>
	static boolean bInfInterruptViaStartApp;        // <13>
	static boolean bInfInterruptViaIsShown;         // <14>
	static boolean bInfForceSize;                   // <21> value = width, height
	static int iInfForcedWidth;
	static int iInfForcedHeight;
	static boolean bInfNoFlippingCode;              // <22>
	static boolean bInfUseAlternateSizeDetect;      // <23> value = detection method
	static int iInfSizeDetectMethod;
	static boolean bInfDontCallFullScn;             // <25>
	static boolean bInfServiceRepaints;             // <26>
	static boolean bInfGameCanvasPainting;          // <27>
	static boolean bInfResetCurrentDisplayRsm;      // <28>
	static boolean bInfForceKeys;                   // <41> values = keyCode:keyValue pairs
	/**
	 * Up to 19 forced key pairs from tag 41: column 0 is the key code, column 1 its value, and
	 * either is -999 when its field is missing or not a number.
	 */
	public static int iInfKeyCodes[][] = new int[19][2];
	static boolean bInfNoTouch;                     // <42>
	static boolean bInfNoQwerty;                    // <43>
	static boolean bInfQwerty;
	static boolean bInfMMAPI;                       // <60>
	static boolean bInfMusicOn;                     // <61> Enables music
	static int iInfMusicType;                       // For the above
	static boolean bInfSFXOn;                       // <63> Enables SFX
	static int iInfSFXType;                         //For the above
	static boolean bInfAlertsOn;                    // <65> Enables sound alerts. params = alert0, alert1
	static int iInfAlertOne;                        //For the above
	static int iInfAlertTwo;                        //For the above
	static boolean bInfBeepsOn;                     // <68> Enables beeps. params = minPitch, maxPitch, minDuration, volume
	static int iInfMinPitch;                        //For the above
	static int iInfMaxPitch;                        //For the above
	static int iInfMinDuration;                     //For the above
	static boolean bInfSoundThread;                 // <73>
	static boolean bInfSetVolume;                   // <74>
	static int iInfMaxVolume;                       // <74> max volume
	static boolean bInfSoundListener;               // <76>
	static boolean bInfSoundPrefetch;               // <77>
	static boolean bInfSoundRealize;                // <78>
	static boolean bInfSoundDeallocate;             // <79>
	static boolean bInfSoundReload;                 // <80>
	static boolean bInfSoundReloadAll;              // <81>
	static boolean bInfSoundStopBefore;             // <82>
	static boolean bInfSoundLoopfix;                // <83>
	static int iInfDoubleTap;                       // <101>
	static boolean bInfVibration;                   //<102>
	static boolean bInfAltBuymoreLogic;
	static int iInfAltBuymoreMethod;

	static boolean bInfUseMIDPImage;                // <111>
	static boolean bInfMIDPImageFrameBuffer;        // <112>
	static boolean bInfNoRTDepack;                  // <113>
	static boolean bInfNoMIDPImages;                // <114>
	static boolean bInfFileCacheAlwaysOn;           // <115>
	static String sInfProjectDefines;               // <200>
	static boolean bInfAnyOrientation;              // <131> value: 1 = portrait, 2 = landscape, 3 = any orientation
	static boolean bInfPortrait;
	static boolean bInfLandscape;
	static boolean bInfRotationEnabled;             // <131>
	static boolean bInfDoubleBuffer;                // <208>
	static boolean bInfFastRmsSave;                 // <210>
	static boolean bInfKeyBuffer;                   // <221>
	static boolean bStopSoundInPauseApp;
	static boolean bInfDoubleGraphics;              // <232>
	static boolean bInfKF750fix;                    // <234>
	static boolean bInfNoCreateRGB;
	static boolean bInfFillFullscreen;


	static boolean bInfRedrawFullCanvas;            // <229>
	static int iInfRedrawWidth, iInfRedrawHeight;   // <229> params 1 and 2
	static boolean bInfShowSaveIcon;                // <206>
	static boolean bInfQWERTYkeyboard;			    // <231>
	static boolean bInfXperiaRotateFix;             // <235>
	static boolean bInfBlackberry;                  // <236>
	// variables used with processInfVariables()
	static Hashtable infs;


	///////////////////////////////////////////////////////////////////////////////////////
	// Mopub stuff
	///////////////////////////////////////////////////////////////////////////////////////

	// See if we have loaded up and not failed
	boolean mBannerAds;
	public static final int BANNER_BOTTOM_FILL = 1;
	public static final int BANNER_BOTTOM_CENTER = 3;

	///////////////////////////////////////////////////////////////////////////////////////
	// MISC STATIC VARIABLES
	///////////////////////////////////////////////////////////////////////////////////////
	static boolean config_tried_to_read = false;
	/**
	 * Raw line of the tag last looked up by getParamString(int,int), reused while the same tag is
	 * asked for again.
	 */
	static String value;
	/**
	 * Tag whose line is held in value, or -1 when none is cached; a lookup that misses resets it
	 * to -1, so a missing tag is never cached.
	 */
	static int lastInfKey=-1;
	/**
	 * Separator between the fields of a boxal.inf line; field 0 is the tag number itself.
	 */
	static final char SEP=',';
	static App iBoxALApplication;
	static BoxALMidlet iBoxALMidlet=null;
	static final int INF_PROJECT_DEFINES=200;

	static int iInfBeepVolume;			//<68> param 4

	// boxal.inf tags
	static final int INF_CALL_SERIALLY = 1;
	static final int INF_FIXED_SLEEP = 2;
	static final int INF_NO_SYSTEM_GC = 3;
	static final int INF_USE_WATCHDOG = 11;
	static final int INF_IGNORE_HIDE_NOTIFY = 12;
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
	static final int INF_ALT_BUYMORE_IN_DESTROY_APP = 2;  // more games URL is opened in destroyApp()
	static final int INF_ALT_BUYMORE_AT_END_OF_RUN = 1;
	static final int INF_USE_MIDP_IMAGE = 111;
	static final int INF_MIDP_IMAGE_FRAME_BUFFER = 112;
	static final int INF_NO_RT_DEPACK = 113;
	static final int INF_NO_MIDP_IMAGES = 114;
	static final int INF_FILE_CACHE_ALWAYS_ON = 115;
	static final int INF_ORIENTATION = 131;
	static final int INF_ORIENTATION_PORTRAIT = 1;
	static final int INF_ORIENTATION_LANDSCAPE = 2;
	static final int INF_ORIENTATION_ANY = 3;
	static final int INF_DOUBLE_BUFFER = 208;
	static final int INF_FAST_RMS_SAVE = 210;
	static final int INF_KEY_BUFFER = 221;
	static final int INF_FILL_FULLSCREEN = 225;
	static final int INF_QWERTY = 231;

	///////////////////////////////////////////////////////////////////////////////////////
	// Handset Identification
	///////////////////////////////////////////////////////////////////////////////////////
	static String HANDSET = "";
	/**
	 * Maker code set by idHandset from the platform string; it stays at its earlier value, 0 at
	 * start, when no name matches.
	 */
	static int HANDSET_MANUF = 0;
	static int HANDSET_GROUP = 0;
	final static int HANDSET_MANUF_UNKNOWN = 0;
	final static int HANDSET_GROUP_UNKNOWN = 0;
	final static int HANDSET_MANUF_NOKIA = 1;
	final static int HANDSET_MANUF_SAMSUNG = 2;
	final static int HANDSET_MANUF_MOTOROLA = 3;
	final static int HANDSET_MANUF_SHARP = 4;
	final static int HANDSET_MANUF_SONYERICSSON = 5;
	final static int HANDSET_MANUF_PROBABLY_JBLEND = 6;
	final static int HANDSET_MANUF_BENQ_SMNS = 7;
	final static int HANDSET_MANUF_PANASONIC = 8;
	final static int HANDSET_MANUF_SAGEM = 9;


	///////////////////////////////////////////////////////////////////////////////////////
	// The standard voodoo for a MIDLET
	///////////////////////////////////////////////////////////////////////////////////////
	public static final boolean DEBUG = false;

	/**
	 * Starts true, is cleared by the constructor and set again by destroyApp; startApp and
	 * pauseApp pass resume and suspend to the canvas only while it is false.
	 */
	static boolean bFirstTime = true;

	/**
	 * Value returned by getParamInt and stored in iInfKeyCodes for a field that is absent, empty
	 * or not a number.
	 */
	static final int VALUE_NOT_SET = -999;

	/**
	 * Reports whether a class of that name can be loaded: Class.forName either returns a class or
	 * throws, and any exception counts as not found.
	 */
	boolean exists(String s) {
		boolean exists = false;

		try {
			if ((Class.forName(s)) != null) {
				exists = true;
			}
		} catch (Exception ex) {
		}

		return (exists);

	}
    /**
     * Order matters: the config values must be set before the size checks read
     * bInfUseAlternateSizeDetect, and idHandset dereferences BoxALCanvas.iBoxALCanvas, so it comes
     * after the canvas set-up.
     */
    public BoxALMidlet() {

        // Stored before readConfigData, because destroyApp, which may run just below, reaches
        // platformRequest through this field.
        iBoxALMidlet = this;

        bFirstTime = false;
        if (!readConfigData()) {
            System.out.println("Exit after readConfigData()");
            destroyApp(true);
        }
        BoxALCanvas.checkScreenSize();

        // Reduces to "not (alternate detect with method 1)": with tag 23 absent, or set with any
        // method but 1, the App is made here if the size is correct; with method 1 it is not made
        // in the constructor.
        if (   !BoxALMidlet.bInfUseAlternateSizeDetect ||
                (BoxALMidlet.bInfUseAlternateSizeDetect && BoxALMidlet.iInfSizeDetectMethod != 1) ) {
            if (BoxALCanvas.correctScreenSize) {
                System.out.println("makeBoxALApplication in BoxALMidlet()");
                makeBoxALApplication();
            }
        }
        BoxALCanvas.initBoxALCanvas();

        // A null platform property comes back as "NULL from microedition.platform", so idHandset
        // gets a non-null string here.
        HANDSET = this.getProperty("microedition.platform");
        idHandset();

    }

    /**
     * The body runs only while no ad manager exists, so repeated startApp calls start it once;
     * banners are enabled only when initMode returns 0, and if a manager already exists mBannerAds
     * keeps its current value.
     */
    private void initMoPub() {

        if (AdManager.get() == null) {
            mBannerAds = true;
            AdManager.start();

            AdManager.get().initFlurryAnalytics("YOUR_FLURRY_API_KEY");
            AdManager.get().setMoPubID("YOUR_MOPUB_AD_UNIT_ID");

            final int status = AdManager.get().initMode(3);
            if (status != 0) {
                mBannerAds=false;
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
	 * Changes the anchor only when it differs and shows the banner only when hidden, so a second
	 * showAdBanner(BANNER_BOTTOM_CENTER) makes no further setAnchor or showBanner call.
	 */
	public void showAdBanner(int anchor) {
		if (mBannerAds) {
            if( AdManager.get().getAnchor() != anchor)
            {
                AdManager.get().setAnchor(anchor);
            }

			if (!isAdVisible())
			{
				AdManager.get().showBanner();
            }
		}
	}

	public void hideAdBanner() {
		if (mBannerAds) {
			AdManager.get().hideBanner();
		}
	}

	/**
	 * Gives false without touching the ad manager when banners are off, so it is usable even if
	 * the manager failed to start.
	 */
	public final boolean isAdVisible() {
        return (mBannerAds ? AdManager.get().isVisible() : false);
    }

    /**
     * Never returns null: a missing property gives, for example, "NULL from
     * microedition.platform".
     */
    String getProperty(String prop) {
        String s = c2ma.android.J2MEProxy.getProperty(prop);
        if (s == null) {
            s = "NULL" + " from " + prop;
        }
        return (s);
    }


	/**
		use this to lookfor string ignoring case
	*/
	static boolean lookforinstring(String s, String t){
		// Both strings are lower-cased, so "Nokia6300" matches "nokia"; an empty t always matches,
		// and a null s or t throws.
		boolean success=false;
		s = s.toLowerCase();
		t = t.toLowerCase();
		if(s.indexOf(t) >= 0){
			success = true;
		}
		return success;
	}

	/**
	 * Tests the makers in a fixed order and keeps the first match, so a string holding both
	 * "ericsson" and "vs" maps to Sony Ericsson.
	 */
	static void idHandset(){
		if (HANDSET == null) {
			HANDSET = "NULL";
		}

		if(lookforinstring(HANDSET ,"nokia")){ HANDSET_MANUF = HANDSET_MANUF_NOKIA;}
		else if(lookforinstring(HANDSET ,"samsung")){ HANDSET_MANUF = HANDSET_MANUF_SAMSUNG;}
		else if(lookforinstring(HANDSET ,"motorola")){ HANDSET_MANUF = HANDSET_MANUF_MOTOROLA;}
		else if(lookforinstring(HANDSET ,"sharp")){ HANDSET_MANUF =	HANDSET_MANUF_SHARP;}
		else if(lookforinstring(HANDSET ,"ericsson")){ HANDSET_MANUF = HANDSET_MANUF_SONYERICSSON;}
		else if(lookforinstring(HANDSET ,"j2me")){ HANDSET_MANUF = HANDSET_MANUF_PROBABLY_JBLEND;}
		else if(lookforinstring(HANDSET ,"vs")){ HANDSET_MANUF = HANDSET_MANUF_PANASONIC;}
		else if(lookforinstring(HANDSET ,"benq")){ HANDSET_MANUF = HANDSET_MANUF_BENQ_SMNS;}
		else if(lookforinstring(HANDSET ,"sagem")){ HANDSET_MANUF = HANDSET_MANUF_SAGEM;}

		// The key set and automatic key codes are decided after the maker is known and need
		// BoxALCanvas.iBoxALCanvas to be non-null.
		BoxALCanvas.keySetInUse = BoxALCanvas.iBoxALCanvas.decideKeySetInUse();

		BoxALCanvas.setAutoPropKeyCodes();

	}

	///////////////////////////////////////////////////////////////////////////////////////
	// Beginning of Generic Startup method
	///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Resumes the canvas when interrupts are signalled via startApp(), then starts the ads.
	 */
	@Override
	public void startApp() throws MIDletStateChangeException {

		// Resume reaches the canvas only when tag 13 routes interrupts through startApp, the
		// canvas exists, the watchdog of tag 11 is off and bFirstTime is false.
		if (	bInfInterruptViaStartApp &&
				!bFirstTime &&
				BoxALCanvas.iBoxALCanvas != null &&
				!bInfUseWatchdog) {
			BoxALCanvas.iBoxALCanvas.applicationResume(true);
		}
		// Called on every startApp, but initMoPub does nothing more once the ad manager exists.
		initMoPub();
	}

	@Override
	public void pauseApp() {

		// Uses the same test as startApp, except that tag 12 also blocks the suspend.
		if (	bInfInterruptViaStartApp &&
				!bInfIgnoreHideNotify &&
				!bFirstTime &&
				BoxALCanvas.iBoxALCanvas != null &&
				!bInfUseWatchdog) {
			BoxALCanvas.iBoxALCanvas.applicationSuspend();
		}
		// True only when the tag 200 project defines contain STOP_SOUND_IN_PAUSEAPP; sounds stop
		// whether or not the canvas was suspended above.
		if (bStopSoundInPauseApp) {
			BoxALApplication.stopAllSounds();
			App.debug("stopAllSounds(2)");
		}

	}

	@Override
	public void destroyApp(boolean b) {
		// Makes later startApp and pauseApp calls skip the resume and suspend paths.
		bFirstTime = true;
		// Tag 103 with method 2 opens the more-games URL on exit; any exception from
		// platformRequest is ignored, so exit still completes.
		if (bInfAltBuymoreLogic && iInfAltBuymoreMethod == INF_ALT_BUYMORE_IN_DESTROY_APP) {
			if (BoxALCanvas.moreGamesURL != null) {
				try {
					iBoxALMidlet.platformRequest(BoxALCanvas.moreGamesURL);
				} catch (Exception ex) {
				}
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// REAL Internal Methods
	///////////////////////////////////////////////////////////////////////////////////////

	static void makeBoxALApplication() {

		// The new App becomes what the canvas paints.
		iBoxALApplication = new App();
		BoxALCanvas.iBoxALAppToPaint = iBoxALApplication;
	}

	/*============================================================
	Apply the values read from boxal.inf
	==============================================================*/
	static void processInfVariables() {
		// Index 0 is the tag number itself, so getParamBool(tag, 0) is true whenever the tag's
		// line exists; indexes 1 and up are its values, e.g. line "21,240,320" gives a forced size
		// of 240 by 320.
		bInfCallSerially = getParamBool(1, 0);
		bInfFixedSleep = getParamBool(2, 0);
		iInfFixedSleepLength = getParamInt(2, 1);
		bInfNoSystemGC = getParamBool(3, 0);
		bInfUseWatchdog = getParamBool(11, 0);
		iInfWatchdogTimeout = getParamInt(11, 1);
		bInfIgnoreHideNotify = getParamBool(12, 0);
		bInfInterruptViaStartApp = getParamBool(13, 0);
		bInfInterruptViaIsShown = getParamBool(14, 0);
		bInfForceSize = getParamBool(21, 0);
		iInfForcedWidth = getParamInt(21, 1);
		iInfForcedHeight = getParamInt(21, 2);
		bInfNoFlippingCode = getParamBool(22, 0);
		bInfUseAlternateSizeDetect = getParamBool(23, 0);
		iInfSizeDetectMethod = getParamInt(23, 1);
		bInfDontCallFullScn = getParamBool(25, 0);
		bInfServiceRepaints = getParamBool(26, 0);
		bInfGameCanvasPainting = getParamBool(27, 0);
		bInfResetCurrentDisplayRsm = getParamBool(28, 0);
		bInfForceKeys = getParamBool(41, 0);
		// Each of the 19 values is a "code:value" pair, e.g. "-6:12" gives iInfKeyCodes[i] = {-6,
		// 12}; a missing value becomes "", whose fields fail to parse and are stored as -999.
		if (bInfForceKeys) {
			for (int i = 0; i < 19; i++) {
				String s = getParamString(41, i + 1);
				if (s == null) s = "";
				String s2 = getParamString(s, 0, ':');
				try {
					iInfKeyCodes[i][0] = Integer.parseInt(s2);
				} catch (NumberFormatException ex) {
					iInfKeyCodes[i][0] = VALUE_NOT_SET;
				}
				// A pair without ':' has no field 1, so parseInt gets null, throws
				// NumberFormatException and -999 is stored.
				s2 = getParamString(s, 1, ':');
				try {
					iInfKeyCodes[i][1] = Integer.parseInt(s2);
				} catch (NumberFormatException ex) {
					iInfKeyCodes[i][1] = VALUE_NOT_SET;
				}
			}
		}
		bInfNoTouch = getParamBool(42, 0);
		bInfNoQwerty = getParamBool(43, 0);
		bInfMMAPI = getParamBool(60, 0);
		bInfMusicOn = getParamBool(61, 0);
		iInfMusicType = getParamInt(61, 1);
		bInfSFXOn = getParamBool(63, 0);
		iInfSFXType = getParamInt(63, 1);
		bInfAlertsOn = getParamBool(65, 0);
		iInfAlertOne = getParamInt(65, 1);
		iInfAlertTwo = getParamInt(65, 2);
		bInfBeepsOn = getParamBool(68, 0);
		iInfMinPitch = getParamInt(68, 1);
		iInfMaxPitch = getParamInt(68, 2);
		iInfMinDuration = getParamInt(68, 3);
		iInfBeepVolume = getParamInt(68, 4);
		bInfSoundThread = getParamBool(73, 0);
		bInfSetVolume = getParamBool(74, 0);
		iInfMaxVolume = getParamInt(74, 1);
		bInfSoundListener = getParamBool(76, 0);
		bInfSoundPrefetch = getParamBool(77, 0);
		bInfSoundRealize = getParamBool(78, 0);
		bInfSoundDeallocate = getParamBool(79, 0);
		bInfSoundReload = getParamBool(80, 0);
		bInfSoundReloadAll = getParamBool(81, 0);
		bInfSoundStopBefore = getParamBool(82, 0);
		bInfSoundLoopfix = getParamBool(83, 0);

		// Only the value at index 1 is kept for tag 101; it is -999 when the tag is absent.
		iInfDoubleTap = getParamInt(101, 1);
		bInfVibration = getParamBool(102, 0);
		bInfAltBuymoreLogic = getParamBool(103, 0);
		iInfAltBuymoreMethod = getParamInt(103, 1);

		bInfUseMIDPImage = getParamBool(111, 0);
		bInfMIDPImageFrameBuffer = getParamBool(112, 0);
		bInfNoRTDepack = getParamBool(113, 0);
		bInfNoMIDPImages = getParamBool(114, 0);
		bInfFileCacheAlwaysOn = getParamBool(115, 0);

		// Text of the first value after the tag, up to the next comma, or null when tag 200 is
		// missing; the STOP_SOUND_IN_PAUSEAPP check below reads it.
		sInfProjectDefines = getParamString(200, 1);

		bInfRotationEnabled = getParamBool(131, 0);
		// Value 1 means portrait, 2 landscape, 3 any; any other value, including -999 for an
		// absent tag, leaves all three false.
		bInfPortrait = getParamInt(131, 1) == INF_ORIENTATION_PORTRAIT;
		bInfLandscape = getParamInt(131, 1) == INF_ORIENTATION_LANDSCAPE;
		bInfAnyOrientation = getParamInt(131, 1) == INF_ORIENTATION_ANY;

		bInfDoubleBuffer = getParamBool(208, 0);
		bInfFastRmsSave = getParamBool(210, 0);
		bInfKeyBuffer = getParamBool(221, 0);

		// When tag 200 is absent, bStopSoundInPauseApp keeps its earlier value.
		if (sInfProjectDefines != null) {
			bStopSoundInPauseApp = (sInfProjectDefines.indexOf("STOP_SOUND_IN_PAUSEAPP") != -1);
		}

		// now copy the configured alert types over the defaults
		if (bInfAlertsOn) {
			// Bounds are checked, so an unset alert (-999) or an index past the table keeps the
			// default alert type.
			if (iInfAlertOne >= 0 && iInfAlertOne < BoxALApplication.alrts.length) {
				BoxALApplication.BOXAL_GENERIC_AUDIO_AlertType0 = BoxALApplication.alrts[iInfAlertOne];
			}
			if (iInfAlertTwo >= 0 && iInfAlertTwo < BoxALApplication.alrts.length) {
				BoxALApplication.BOXAL_GENERIC_AUDIO_AlertType1 = BoxALApplication.alrts[iInfAlertTwo];
			}
		}

		bInfDoubleGraphics = getParamBool(232, 0);
		bInfKF750fix = getParamBool(234, 0);

		bInfRedrawFullCanvas = getParamBool(229, 0);               // <229>
		iInfRedrawWidth = getParamInt(229, 1);                           // <229>
		iInfRedrawHeight = getParamInt(229, 2);                          // <229>
		bInfShowSaveIcon = getParamBool(206, 0);                 // <206>
		// Tag 206 is read after tag 27 and replaces it, so without tag 206 game-canvas painting is
		// off even when tag 27 is set.
		bInfGameCanvasPainting = bInfShowSaveIcon; // overrides <27>
		bInfQWERTYkeyboard = getParamBool(231, 0);
		bInfXperiaRotateFix = getParamBool(235, 0);				// <235>
		bInfBlackberry = getParamBool(236, 0);                  // <236>

	}

	public static void vibrate(int t) {
		BoxALApplication.Vibrate(t);
	}

	/**
	 * Get a bool param: true if the param is present and not empty.
	 * Tag 111 defaults to true when it is not set.
	 */
	static boolean getParamBool(int key, int index) {
		// Tag 111 starts true and every other tag false; a present field makes the result true
		// unless it is empty, and outside parsing, when infs is null, each tag returns its
		// default.
		boolean b = (key == 111);
		if (infs != null) {
			String s = getParamString(key, index);
			if (s != null) {
				b = !s.equals("");
			}
		}
		return (b);
	}

	static int getParamCount(int key) {
		return (-1);
	}

	/**
	 * Read an integer param for a boxal.inf entry.
	 * <p/>
	 * Returns -999 if no such param has been set
	 */
	static int getParamInt(int key, int index) {
		// An absent table, tag or field gives -999; a non-numeric field throws
		// NumberFormatException, which during readBoxalInf lands in its catch and makes it return
		// false.
		if (infs == null) {
			return (VALUE_NOT_SET);
		}
		String s = getParamString(key, index);
		if (s == null) {
			return (VALUE_NOT_SET);
		}
		else if (s.equals("")) {
			return (VALUE_NOT_SET);
		}
		else {
			return (Integer.valueOf(s).intValue());
		}

	}

	/**
	 * Returns the trimmed n-th field of s split by sepchar, or null if there are fewer fields.
	 */
	static String getParamString(String s,int n,char sepchar) {
		// p walks to the n-th separator: with s = "21,240,320", field 0 is "21", field 2 is "320"
		// and field 3 returns null.
		int p=-1;
		String ret=null;

		for (int i=0; i<n; i++) {
			// Stepping past the previous separator keeps indexOf from finding it again; from -1
			// the search starts at 0.
			p++;
			p=s.indexOf(sepchar,p);
			if (p==-1) {
				return (null);
			}
		}
		int p1=p+1;
		p=s.indexOf(sepchar,p1);
		if (p==-1) {
			// The last field runs to the end of the line; trimming drops spaces and a trailing
			// '\r'.
			ret=s.substring(p1).trim();
		}
		else {
			ret=s.substring(p1,p).trim();
		}

		return (ret);
	}

	static String getParamString(int key, int index) {
		if (infs==null) {
			return(null);
		}
		// Looks the tag up only when it differs from the cached one, so the many calls per tag in
		// processInfVariables reuse value.
		if (lastInfKey!=key) {
			value=(String)infs.get(new Integer(key));
			if (value==null){
				lastInfKey=-1;
				return(null);
			}
			else {
				lastInfKey=key;
			}
		}
		String s=getParamString(value,index,SEP);
		return(s);
	}

	static boolean readConfigData() {

		return (readBoxalInf());

	}

	static boolean readBoxalInf() {
		// Returns true only if the stream opens, every line's tag parses and processInfVariables
		// completes; otherwise false, with the statics unchanged or partly set.
		boolean b = false;
		InputStream s = null;

		try {
			s = c2ma.android.J2MEProxy.getStream("/boxal.inf");
			if (s == null) {
				System.out.println("no stream");
			}
			else {
				try {
					StringBuffer sb = new StringBuffer();
					// Each line is stored whole, tag included, under its integer tag; a repeated
					// tag replaces the earlier line.
					infs = new Hashtable();
					int ch;
					while (true) {
						ch = s.read();
						if (ch == -1) {
							break;
						}
						else {
							// A line is stored only when its '\n' arrives, so text after the last
							// newline is not kept.
							if ((char) ch == '\n') {
								String st = sb.toString();
								// A blank line is skipped.
								if (st.trim().length() == 0) {
									sb.delete(0, sb.length());
									continue;
								}
								int i = st.indexOf(',');
								// Without a comma the whole line, trimmed, is the key, so "13\r"
								// and "13" key as 13.
								if (i == -1) {
									i = st.length();
								}
								// A non-numeric tag makes parseInt throw, which skips
								// processInfVariables and leaves the result false.
								infs.put(new Integer(Integer.parseInt(st.substring(0, i).trim())), st);
								sb.delete(0, sb.length());
							}
							else {
								sb.append((char) ch);
							}
						}
					}
					s.close();
					// Values are applied while infs still holds the lines; clearing it afterwards
					// makes every later getParam call return its default.
					processInfVariables();
					infs = null;
					b = true;
				} catch (Exception ex) {
					System.out.println(ex.toString());
				}

			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}

		return (b);
	}
}
