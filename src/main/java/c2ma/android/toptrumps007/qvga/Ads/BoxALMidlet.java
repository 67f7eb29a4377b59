/*
 * Starts the game as a MIDlet. The constructor reads the /boxal.inf resource into a table keyed by
 * the integer before each line's first comma, and turns each line's comma-separated fields into
 * static flags and numbers. It then checks the screen, builds the App, sets up the canvas and
 * picks a handset manufacturer from the platform string. The lifecycle callbacks act on those
 * flags: pauseApp and startApp suspend or resume the canvas, startApp starts the ad manager once,
 * and destroyApp may open a more-games URL. The banner calls do nothing unless the ad manager
 * started successfully.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import c2ma.android.AdManager;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class BoxALMidlet extends MIDlet {
	public static final boolean DEBUG = false;
	
	public static final int BANNER_BOTTOM_CENTER = 3;

	public static final int BANNER_BOTTOM_FILL = 1;

	static final int HANDSET_GROUP_UNKNOWN = 0;

	static final int HANDSET_MANUF_BENQ_SMNS = 7;

	static final int HANDSET_MANUF_MOTOROLA = 3;

	static final int HANDSET_MANUF_NOKIA = 1;

	static final int HANDSET_MANUF_PANASONIC = 8;

	static final int HANDSET_MANUF_PROBABLY_JBLEND = 6;

	static final int HANDSET_MANUF_SAGEM = 9;

	static final int HANDSET_MANUF_SAMSUNG = 2;

	static final int HANDSET_MANUF_SHARP = 4;

	static final int HANDSET_MANUF_SONYERICSSON = 5;

	static final int HANDSET_MANUF_UNKNOWN = 0;

	static final int INF_ALERTS = 65;

	static final int INF_ALT_BUYMORE_AT_END_OF_RUN = 1;

	static final int INF_ALT_BUYMORE_IN_DESTROY_APP = 2;

	static final int INF_ALT_BUYMORE_LOGIC = 103;

	static final int INF_BEEPS_ON = 68;

	static final int INF_CALL_SERIALLY = 1;

	static final int INF_DONT_CALL_SETFULLSCREEN = 25;

	static final int INF_DOUBLE_BUFFER = 208;

	static final int INF_DOUBLE_TAP = 101;

	static final int INF_FAST_RMS_SAVE = 210;

	static final int INF_FILE_CACHE_ALWAYS_ON = 115;

	static final int INF_FILL_FULLSCREEN = 225;

	static final int INF_FIXED_SLEEP = 2;

	static final int INF_FORCE_KEYS = 41;

	static final int INF_FORCE_NO_FLIPPING_CODE = 22;

	static final int INF_FORCE_SIZE = 21;

	static final int INF_FORCE_USE_ALTERNATE_SIZE_DETECT = 23;

	static final int INF_GAME_CANVAS_PAINTING = 27;

	static final int INF_IGNORE_HIDE_NOTIFY = 12;

	static final int INF_INTERRUPT_VIA_IS_SHOWN = 14;

	static final int INF_INTERRUPT_VIA_START_APP = 13;

	static final int INF_KEY_BUFFER = 221;

	static final int INF_MIDP_IMAGE_FRAME_BUFFER = 112;

	static final int INF_MMAPI = 60;

	static final int INF_MUSIC_ON = 61;

	static final int INF_NO_MIDP_IMAGES = 114;

	static final int INF_NO_QWERTY = 43;

	static final int INF_NO_RT_DEPACK = 113;

	static final int INF_NO_SYSTEM_GC = 3;

	static final int INF_NO_TOUCH = 42;

	static final int INF_ORIENTATION = 131;

	static final int INF_ORIENTATION_ANY = 3;

	static final int INF_ORIENTATION_LANDSCAPE = 2;

	static final int INF_ORIENTATION_PORTRAIT = 1;

	static final int INF_PROJECT_DEFINES = 200;

	static final int INF_QWERTY = 231;

	static final int INF_RESET_DISPLAY_ON_RESUME = 28;

	static final int INF_SERVICE_REPAINTS = 26;

	static final int INF_SET_VOLUME = 74;

	static final int INF_SFX_ON = 63;

	static final int INF_SOUND_DEALLOCATE = 79;

	static final int INF_SOUND_LISTENER = 76;

	static final int INF_SOUND_LOOP_FIX = 83;

	static final int INF_SOUND_PREFETCH = 77;

	static final int INF_SOUND_REALIZE = 78;

	static final int INF_SOUND_RELOAD = 80;

	static final int INF_SOUND_RELOAD_ALL = 81;

	static final int INF_SOUND_STOP_BEFORE = 82;

	static final int INF_SOUND_THREAD = 73;

	static final int INF_USE_MIDP_IMAGE = 111;

	static final int INF_USE_WATCHDOG = 11;

	static final int INF_VIBRATION = 102;

	/**
	 * Field separator inside a config line: character 44 is ','.
	 */
	static final char SEP = 44;

	/**
	 * Same value that getParamInt returns when a field is missing or empty.
	 */
	static final int VALUE_NOT_SET = -999;

	/**
	 * The static block sets this true, the constructor clears it and destroyApp sets it again;
	 * while it is true, pauseApp and startApp skip suspend and resume.
	 */
	static boolean bFirstTime;

	static boolean bInfAlertsOn;

	static boolean bInfAltBuymoreLogic;

	static boolean bInfAnyOrientation;

	static boolean bInfBeepsOn;

	static boolean bInfBlackberry;

	static boolean bInfCallSerially;

	static boolean bInfDontCallFullScn;

	static boolean bInfDoubleBuffer;

	static boolean bInfDoubleGraphics;

	static boolean bInfFastRmsSave;
	static boolean bInfFileCacheAlwaysOn;

	static boolean bInfFillFullscreen;
	static boolean bInfFixedSleep;

	static boolean bInfForceKeys;
	static boolean bInfForceSize;

	static boolean bInfGameCanvasPainting;

	static boolean bInfIgnoreHideNotify;
	static boolean bInfInterruptViaIsShown;

	static boolean bInfInterruptViaStartApp;
	static boolean bInfKeyBuffer;

	static boolean bInfKF750fix;

	static boolean bInfLandscape;
	static boolean bInfMIDPImageFrameBuffer;

	static boolean bInfMMAPI;
	static boolean bInfMusicOn;

	static boolean bInfNoCreateRGB;
	static boolean bInfNoFlippingCode;

	static boolean bInfNoMIDPImages;
	static boolean bInfNoQwerty;

	static boolean bInfNoRTDepack;
	static boolean bInfNoSystemGC;

	static boolean bInfNoTouch;

	static boolean bInfPortrait;
	static boolean bInfQwerty;

	static boolean bInfQWERTYkeyboard;

	static boolean bInfRedrawFullCanvas;

	static boolean bInfResetCurrentDisplayRsm;

	static boolean bInfRotationEnabled;
	static boolean bInfSFXOn;

	static boolean bInfServiceRepaints;
	static boolean bInfSetVolume;

	static boolean bInfShowSaveIcon;
	static boolean bInfSoundDeallocate;

	static boolean bInfSoundListener;

	static boolean bInfSoundLoopfix;
	static boolean bInfSoundPrefetch;

	static boolean bInfSoundRealize;
	static boolean bInfSoundReload;

	static boolean bInfSoundReloadAll;
	static boolean bInfSoundStopBefore;
	static boolean bInfSoundThread;

	static boolean bInfUseAlternateSizeDetect;

	static boolean bInfUseMIDPImage;
	static boolean bInfUseWatchdog;

	static boolean bInfVibration;
	static boolean bInfXperiaRotateFix;

	static boolean bStopSoundInPauseApp;

	/**
	 * Set by the constructor so that static code such as destroyApp's platformRequest can reach
	 * the running instance.
	 */
	static BoxALMidlet iBoxALMidlet = null;

	static App iBoxALApplication;
	static int iInfAlertOne;

	static int iInfAlertTwo;
	static int iInfAltBuymoreMethod;
	static int iInfBeepVolume;
	static int iInfDoubleTap;
	static int iInfFixedSleepLength;
	static int iInfForcedHeight;
	static int iInfForcedWidth;
	static int iInfMaxPitch;
	static int iInfMaxVolume;
	static int iInfMinDuration;
	static int iInfMinPitch;
	static int iInfMusicType;
	static int iInfRedrawHeight;

	static int iInfRedrawWidth;
	static int iInfSFXType;
	static int iInfSizeDetectMethod;
	static int iInfWatchdogTimeout;
	/**
	 * Config lines keyed by their leading integer; non-null only while readBoxalInf parses and
	 * processes the file, so later getParam calls fall back to defaults.
	 */
	static Hashtable infs;
	/**
	 * One-entry cache: the key whose line is held in value, or -1 when nothing is cached, so
	 * repeated field lookups on one key skip the table.
	 */
	static int lastInfKey = -1;

	/**
	 * One row per field 1 to 19 of config key 41, holding the parsed code in column 0 and the
	 * alpha value in column 1.
	 */
	public static int[][] iInfKeyCodes = new int[19][2];

	static int HANDSET_GROUP;

	static int HANDSET_MANUF;

	static String HANDSET;

	static String sInfProjectDefines;

	static boolean config_tried_to_read = false;

	/**
	 * Raw line for lastInfKey, reused while the same key is queried.
	 */
	static String value;

	static {
		// Runs before any instance exists, so the flag is true and the handset is unknown until
		// the constructor runs.
		bFirstTime = true;
		HANDSET = "";
		HANDSET_MANUF = 0;
		HANDSET_GROUP = 0;
	}

	/**
	 * Order matters: the config must be parsed before the screen check and the application build,
	 * because both read flags it sets. The handset is identified last.
	 */
	public BoxALMidlet() {
		iBoxALMidlet = this;
		bFirstTime = false;
		
		// If the config can't be read, destroyApp(true) runs, but construction still goes on.
		if (!readConfigData()) {
			System.out.println("Exit after readConfigData()");
			this.destroyApp(true);
		}
		BoxALCanvas.checkScreenSize();
		// The App is built here unless alternate size detection with method 1 was requested or the
		// screen size check failed.
		if ((!bInfUseAlternateSizeDetect || iInfSizeDetectMethod != 1)
				&& BoxALCanvas.correctScreenSize) {
			System.out.println("makeBoxALApplication in BoxALMidlet()");
			makeBoxALApplication();
		}
		
		BoxALCanvas.initBoxALCanvas();
		// getProperty never returns null; a missing property becomes "NULL from
		// microedition.platform", which matches no manufacturer in idHandset.
		HANDSET = getProperty("microedition.platform");
		idHandset();
	}

	/**
	 * Reads field index of key as a flag, true when that field exists and is non-empty. Field 0 is
	 * the key itself, and a line with an empty key fails to parse, so getParamBool(key, 0) is true
	 * exactly when the config has a line for key.
	 */
	static boolean getParamBool(int key, int index) {
		// Key 111 (INF_USE_MIDP_IMAGE) defaults to true, so it stays true when no line exists or
		// when infs is null.
		boolean _ret = key == 111;
		String str;
		if (infs != null) {
			str = getParamString(key, index);
			if (str != null) {
				_ret = false == str.equals("");
			}
		}
		return _ret;
	}

	static int getParamCount(int key) {
		return -1;
	}

	/**
	 * Returns -999 when there is no table, no field or an empty field. A non-numeric field throws
	 * NumberFormatException, which readBoxalInf catches, making it return false.
	 */
	static int getParamInt(int key, int index) {
		int _ret = -999;
		if (infs != null) {
			String str = getParamString(key, index);
			if (str != null && !str.equals("")) {
				_ret = Integer.valueOf(str).intValue();
			}
		}
		return _ret;
	}

	/**
	 * Returns the trimmed field paramn of the line for inf_constant, or null when infs is null,
	 * the key has no line or the line has too few fields.
	 */
	static String getParamString(int inf_constant, int paramn) {
		String _ret;
		if (infs == null) {
			_ret = null;
		} else {
			// A new key misses the cache, so the line is fetched and cached; an absent key resets
			// the cache to -1.
			if (lastInfKey != inf_constant) {
				value = (String) infs.get(new Integer(inf_constant));
				if (value == null) {
					lastInfKey = -1;
					_ret = null;
				} else {
					lastInfKey = inf_constant;
					_ret = getParamString(value, paramn, SEP);
				}
			} else {
				_ret = getParamString(value, paramn, SEP);
			}
		}
		return _ret;
	}

	/**
	 * Splits s on sep and returns the zero-based field paramn, trimmed. For example, "68, 100,
	 * 2000, 50" with paramn 2 stops the loop at the comma at index 7; the next comma is at 13, so
	 * substring(8, 13) " 2000" gives "2000". The result is null when s has fewer than paramn
	 * separators.
	 */
	static String getParamString(String s, int paramn, char sep) {
		int paranfinc = -1;
		int pos = 0;
		int nextComma = 0;
		int i = 0;
		String _ret;
		// Each pass moves paranfinc to the next separator, so after paramn passes it sits just
		// before the wanted field.
		for (i = 0; i < paramn; i++) {
			pos = paranfinc + 1;
			paranfinc = s.indexOf(sep, pos);
			if (paranfinc == -1) {
				_ret = null;
				return _ret;
			}
		}

		// The last field has no closing separator, so it runs to the end of the string.
		nextComma = s.indexOf(sep, paranfinc + 1);
		if (nextComma == -1) {
			_ret = s.substring(paranfinc + 1).trim();
		} else {
			_ret = s.substring(paranfinc + 1, nextComma).trim();
		}
		return _ret;
	}

	/**
	 * Sets HANDSET_MANUF from the first substring that matches, compared without regard to case.
	 * The order decides ties, and if nothing matches the manufacturer stays 0 (unknown).
	 */
	static void idHandset() {
		// Guards callers that set HANDSET without going through getProperty.
		if (HANDSET == null) {
			HANDSET = "NULL";
		}
		if (lookforinstring(HANDSET, "nokia")) {
			HANDSET_MANUF = HANDSET_MANUF_NOKIA;
		} else if (lookforinstring(HANDSET, "samsung")) {
			HANDSET_MANUF = HANDSET_MANUF_SAMSUNG;
		} else if (lookforinstring(HANDSET, "motorola")) {
			HANDSET_MANUF = HANDSET_MANUF_MOTOROLA;
		} else if (lookforinstring(HANDSET, "sharp")) {
			HANDSET_MANUF = HANDSET_MANUF_SHARP;
		} else if (lookforinstring(HANDSET, "ericsson")) {
			HANDSET_MANUF = HANDSET_MANUF_SONYERICSSON;
		} else if (lookforinstring(HANDSET, "j2me")) {
			HANDSET_MANUF = HANDSET_MANUF_PROBABLY_JBLEND;
		} else if (lookforinstring(HANDSET, "vs")) {
			// The match on "vs" is a plain substring, so any platform string that contains it and
			// fails the earlier tests counts as this manufacturer.
			HANDSET_MANUF = HANDSET_MANUF_PANASONIC;
		} else if (lookforinstring(HANDSET, "benq")) {
			HANDSET_MANUF = HANDSET_MANUF_BENQ_SMNS;
		} else if (lookforinstring(HANDSET, "sagem")) {
			HANDSET_MANUF = HANDSET_MANUF_SAGEM;
		}
		// The key set is chosen only after the manufacturer is set.
		BoxALCanvas.keySetInUse = BoxALCanvas.iBoxALCanvas.decideKeySetInUse();
		BoxALCanvas.setAutoPropKeyCodes();
	}

	/**
	 * True only while the ad manager started successfully in initMoPub; every banner method checks
	 * it first.
	 */
	boolean mBannerAds;

	/**
	 * Does work only while AdManager.get() is null, so repeated startApp calls initialise ads
	 * once. If a manager already exists, mBannerAds keeps its current value.
	 */
	private void initMoPub() {
		if(AdManager.get() == null ) {
			mBannerAds = true;
			AdManager.start();
			AdManager.get().initFlurryAnalytics("YOUR_FLURRY_API_KEY");
			AdManager.get().setMoPubID("YOUR_MOPUB_AD_UNIT_ID");
			// A non-zero result from initMode turns banner ads off for the rest of the run.
			if (AdManager.get().initMode(BoxALMidlet.BANNER_BOTTOM_CENTER) == 0) {
				System.out.println("AdManager started OK");

				AdManager.get().setAnchor(5);
				AdManager.get().setScaleAutoBanner(100);
			} else {
				mBannerAds = false;
			}
		}
	}

	/**
	 * Substring test that ignores case; s must not be null.
	 */
	static boolean lookforinstring(String s, String t) {
		boolean _ret = s.toLowerCase().indexOf(t.toLowerCase()) >= 0;
		return _ret;
	}

	/**
	 * Publishes the new App to the canvas as the object to paint.
	 */
	static void makeBoxALApplication() {
		iBoxALApplication = new App();


		BoxALCanvas.iBoxALAppToPaint = iBoxALApplication;
	}

	/**
	 * Copies config fields into static settings. It must run while infs is set, since readBoxalInf
	 * clears the table right after. Any key with no line leaves its flag false (except key 111)
	 * and its numbers at -999.
	 */
	static void processInfVariables() {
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
		// Fields 1 to 19 of key 41 are "code:alpha" pairs, e.g. "-6:48" gives {-6, 48]. A
		// non-numeric part becomes -999. A missing field is read as empty, so both parts
		// become -999.
		if (BoxALMidlet.bInfForceKeys) {
			for (int ii = 0; ii < 19; ii++) {
				String keyname = getParamString(41, ii + 1);
				if (keyname == null) keyname = "";
				String code = getParamString(keyname, 0, ':');
				try {
					iInfKeyCodes[ii][0] = Integer.parseInt(code);
				} catch (NumberFormatException nfe) {
					iInfKeyCodes[ii][0] = -999;
				}

				String alpha = getParamString(keyname, 1, ':');
				try {
					iInfKeyCodes[ii][1] = Integer.parseInt(alpha);
				} catch (NumberFormatException nfe) {
					iInfKeyCodes[ii][1] = -999;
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
		// Only field 1 is read for double tap; whether the line exists is not recorded as a flag.
		iInfDoubleTap = getParamInt(INF_DOUBLE_TAP, 1);
		bInfVibration = getParamBool(INF_VIBRATION, 0);
		bInfAltBuymoreLogic = getParamBool(INF_ALT_BUYMORE_LOGIC, 0);
		iInfAltBuymoreMethod = getParamInt(INF_ALT_BUYMORE_LOGIC, 1);
		bInfUseMIDPImage = getParamBool(INF_USE_MIDP_IMAGE, 0);
		bInfMIDPImageFrameBuffer = getParamBool(
				INF_MIDP_IMAGE_FRAME_BUFFER, 0);
		bInfNoRTDepack = getParamBool(INF_NO_RT_DEPACK, 0);
		bInfNoMIDPImages = getParamBool(INF_NO_MIDP_IMAGES, 0);
		bInfFileCacheAlwaysOn = getParamBool(INF_FILE_CACHE_ALWAYS_ON, 0);
		sInfProjectDefines = getParamString(INF_PROJECT_DEFINES, 1);
		bInfRotationEnabled = getParamBool(INF_ORIENTATION, 0);
		// Field 1 of the orientation line picks one mode: 1 portrait, 2 landscape, 3 any. A
		// missing field gives -999, which leaves all three false.
		bInfPortrait = getParamInt(INF_ORIENTATION, 1) == 1;
		bInfLandscape = getParamInt(INF_ORIENTATION, 1) == 2;
		bInfAnyOrientation = getParamInt(INF_ORIENTATION, 1) == 3;
		bInfDoubleBuffer = getParamBool(INF_DOUBLE_BUFFER, 0);
		bInfFastRmsSave = getParamBool(INF_FAST_RMS_SAVE, 0);
		bInfKeyBuffer = getParamBool(INF_KEY_BUFFER, 0);
		// Project defines are searched as plain text, so the marker is found anywhere in field 1.
		// Without that field the stop-sound flag keeps its previous value.
		if (sInfProjectDefines != null) {
			bStopSoundInPauseApp = sInfProjectDefines
					.indexOf("STOP_SOUND_IN_PAUSEAPP") != -1;
		}
		if (bInfAlertsOn) {
			// An index that is negative or past the end of alrts leaves that alert type unchanged.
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
		bInfGameCanvasPainting = bInfShowSaveIcon;
		bInfQWERTYkeyboard = getParamBool(INF_QWERTY, 0);
		bInfXperiaRotateFix = getParamBool(235, 0);
		bInfBlackberry = getParamBool(236, 0);
	}

	/**
	 * Returns true only when the whole file was read and processed. A missing stream, a read error
	 * or a line whose key isn't an integer returns false, and then processInfVariables does not
	 * run. Only text followed by '\n' is stored; anything after the final newline is dropped.
	 */
	static boolean readBoxalInf() {
		boolean _ret = false;
		InputStream inps;
		try {
			inps = c2ma.android.J2MEProxy.getStream("/boxal.inf");
			if (inps == null) {
				System.out.println("no stream");
			} else {
				try {
					StringBuffer sb = new StringBuffer();
					int rin = -1;
					String s;
					int comma;
					infs = new Hashtable();
					// each line is keyed by the number before its first comma
					while ((rin = inps.read()) != -1) {
						if ((char) rin == '\n') {
							s = sb.toString();
							// A blank line is skipped.
							if (s.trim().length() == 0) {
								sb.delete(0, sb.length());
								continue;
							}
							comma = s.indexOf(44);
							if (comma == -1) {
								// With no comma, the key is the whole line, trimmed, e.g.
								// "61\r" gives 61.
								comma = s.length();
							}
							// A repeated key replaces the earlier line, so the last one in the
							// file wins. The whole line, key included, is stored, which makes the
							// key field 0.
							infs
									.put(
											new Integer(Integer.parseInt(s
													.substring(0, comma).trim())), s);
							sb.delete(0, sb.length());
						} else {
							sb.append((char) rin);
						}
					}
					inps.close();
					inps = null;
					// Processing must come before the table is cleared, because every getParam
					// call returns a default once infs is null.
					processInfVariables();
					infs = null;
					_ret = true;
				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return _ret;
	}

	/**
	 * The only config source is the bundled inf file.
	 */
	static boolean readConfigData() {

		return BoxALMidlet.readBoxalInf();
	}

	public static void vibrate(int vibeTime) {
		BoxALApplication.Vibrate(vibeTime);
	}

	/**
	 * Setting bFirstTime stops later pause and resume handling. When alternate buy-more method 2
	 * is configured and a URL is known, the URL is opened here; any failure is ignored.
	 */
	public void destroyApp(boolean arg) {
		bFirstTime = true;

		if (bInfAltBuymoreLogic && iInfAltBuymoreMethod == 2
				&& BoxALCanvas.moreGamesURL != null) {
			try {
				BoxALMidlet.iBoxALMidlet.platformRequest(BoxALCanvas.moreGamesURL);
			} catch (Exception ce) {

			}
		}
	}

	/**
	 * True only when Class.forName loads the named class; any exception it throws gives false.
	 */
	boolean exists(String aClass) {
		boolean _ret = false;
		try {
			if (Class.forName(aClass) != null) {
				_ret = true;
			}
		} catch (Exception e) {

		}
		return _ret;
	}

	/**
	 * Never returns null: a missing property comes back as "NULL from " followed by the property
	 * name.
	 */
	String getProperty(String which) {
		String _ret = c2ma.android.J2MEProxy.getProperty(which);
		if (_ret == null) {
			_ret = "NULL" + " from " + which;
		}
		return _ret;
	}

	/**
	 * Does nothing unless ads started successfully.
	 */
	public void hideAdBanner() {
		if(mBannerAds)
			AdManager.get().hideBanner();
	}
	
	public final boolean isAdVisible() {
		if(mBannerAds)
			return AdManager.get().isVisible();
		return false;
	}

	public void pauseApp() {
		// The canvas is suspended only in interrupt-via-startApp mode, when hide notifications are
		// not ignored, after construction, with a canvas present and no watchdog.
		if (bInfInterruptViaStartApp && !bInfIgnoreHideNotify && !bFirstTime) {
			if (BoxALCanvas.iBoxALCanvas != null) {
				if (!bInfUseWatchdog) {
					BoxALCanvas.iBoxALCanvas.applicationSuspend();
				}
			}
		}
		// Set only when the project defines contain STOP_SOUND_IN_PAUSEAPP.
		if (bStopSoundInPauseApp) {
			BoxALApplication.stopAllSounds();
			App.debug("stopAllSounds(2)");
		}
	}

	/**
	 * Changes the anchor only when it differs and shows the banner only when it is hidden, so
	 * repeated calls are cheap; nothing happens without ads.
	 */
	public void showAdBanner(int where) {
		if(mBannerAds){
			if (AdManager.get().getAnchor() != where)
				AdManager.get().setAnchor(where);
			if (!isAdVisible())
				AdManager.get().showBanner();
		}
	}

	/**
	 * Resumes the canvas under the same conditions pauseApp uses to suspend it, except that
	 * ignoring hide notifications is not checked here.
	 */
	public void startApp() throws MIDletStateChangeException {
		if (bInfInterruptViaStartApp && !bFirstTime) {
			if (BoxALCanvas.iBoxALCanvas != null) {
				if (!bInfUseWatchdog) {
					BoxALCanvas.iBoxALCanvas.applicationResume(true);
				}
			}
		}
		
		// Called on every start; the null check inside initMoPub limits the setup to the first
		// call.
		initMoPub();
	}
}
