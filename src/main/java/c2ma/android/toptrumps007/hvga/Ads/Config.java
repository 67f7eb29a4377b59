package c2ma.android.toptrumps007.hvga.Ads;

/**
 * Build-time switches plus launch settings read from the JAD. The settings are filled in by
 * loadAppProperties() and getPropertiesPostLanguage().
 */
public class Config extends BoxALApplication
{
    // ALL THOSE CAPSLOCK VARIABLES ARE COMPILE TIME SETTINGS

    // Game Specific
 public final static boolean HAS_ACCOLADES = true; // use accolades or not
 public final static boolean HAS_MENUEXIT = true; // use EXIT from menus instead of back button
 public final static boolean HAS_LOGO = true; // has a logo
 public final static boolean HAS_SPLASH = true; // has a splash screen
 public final static boolean HAS_BACKGROUNDS = true; // has backgrounds
 public final static boolean HAS_SEASONS = true; // has seasons

 public final static boolean USE_QWERTY = false; // use qwerty and dpad interface
 public final static boolean CAN_HOVER = false; // has hovering over icons in pda interface (batch), implement app.penX and app.penY
 public final static boolean CAN_DRAG = false; // has dragging over icons in pda interface (batch), implement app.penX and app.penY
 public final static boolean HAS_REDUCED_HANDS = false; // has reduced hands
 public final static boolean HAS_SEASON_BARS = HAS_SEASONS; // has season bars
 public final static boolean HAS_CALENDAR = true; // has a calendar

 public final static boolean IS_CONNECTED = false; // is built for connected deck + API
 public final static boolean USE_PCKEYS = false; // use pc keys (not envisaged to be used on mobiles)
 public final static boolean USE_KEYS = true; // use soft/hard keys
 public final static boolean USE_SOFTKEYS = true; // use soft keys
 public static boolean USE_POINTER = false; // use pointer interface
 /**
  * USE_POINTER is not final, so this is computed once when the class initialises. Assigning
  * USE_POINTER later does not change it.
  */
 public final static boolean USE_TOUCH_BUTTONS = (USE_POINTER && !USE_KEYS); // use touch buttons only on pointer devices without keys
 public final static boolean LOGO_IN_PAUSE = true; // show logo in pause mode if the splash is shown

 public final static boolean USE_RT_DEPACK = false; // use rt depack

 final static int HASHCODE_RETAIL = -66231968;	// hash code of the retail demo code

 public final static int GFX_SIZE_SUBQCIF = 0;
 public final static int GFX_SIZE_QCIF    = 1;
 public final static int GFX_SIZE_QVGA    = 2;
 public final static int GFX_SIZE_CIF     = 3;
 public final static int GFX_SIZE_HVGA    = 4;
 public final static int GFX_SIZE_VGA     = 5;
 public final static int GFX_SIZE_SVGA    = 6;
 public final static int GFX_SIZE_XGA     = 7;

 public final static int gfx_size = GFX_SIZE_QVGA;	// graphics size to use for app

 static String buymore_url;
 // following are set in loadAppProperties()
 static boolean demomode = true;
 static boolean IS_LANDSCAPE = false; // choose this orientation if the device is essentially landscape (e.g. PSP, N95)?
 /**
  * Computed once at class initialisation. Changing IS_LANDSCAPE later leaves this value as it was.
  */
 static boolean IS_PORTRAIT = !IS_LANDSCAPE;
 static boolean demomode_url = true;

	static boolean buymore_menu = false;
	static boolean hasexiturl = false;
	static String jad_vendor;
	static String jad_name;
	static String jad_version;
 	static String jad_democode;
	static String moregamestr;
	static boolean chatEnabled = false;
	static boolean hiscoresEnabled = false;
	/**
	 * retrieves a property from the jad
	 * @param id - the property name
	 * @return string
	 */
	static String getAppProperty(String id) {
		String property;
		try {
			property = BoxALMidlet.iBoxALMidlet.getAppProperty(id);
			if (property == null) {
					property = "";
			}
		} catch (Exception err) {
			DebugOut(6, "loadAppProperties()" + err);
			property = "";
		}
		return property;
	}

	/**
	 * Case-sensitive substring test. "TRUE" gives false, and any value containing "true" gives
	 * true.
	 */
	static boolean getAppPropertyBoolean(String name) {
		String prop = getAppProperty(name);
		if (prop.indexOf("true") >= 0){
			return true;
		}
		return false;
	}

	static void init() {
	}

	static String getLabel(String propname) {
		String prop = getAppProperty(propname);
		if (prop == null || prop.length() == 0) {
			return null;
		}
		else {
			if (prop.indexOf("\\u") >= 0) {
				StringBuffer sb = new StringBuffer(prop);
				char[] asc = new char[4];	// do this outside the loop
				int i = 0;
				int j;

				// Each escape needs four hex digits after it. Too few make getChars throw, and
				// non-hex digits make parseInt throw NumberFormatException; neither is caught
				// here.
				do {
					j = i + 1;
					if (sb.charAt(i) == '\\' && sb.charAt(j) == 'u') {
						sb.getChars(j + 1, j + 5, asc, 0);
						sb.setCharAt(j - 1, (char)Integer.parseInt(new String(asc), 16));
						// The backslash slot now holds the decoded char, so removing 'u' plus four
						// digits shrinks the buffer by 5. The loop test rereads the length.
						sb.delete(j, j + 5);
					}
					i++;
				} while (j < sb.length());	// loop until 2nd-last character

				prop = sb.toString();
			}
			// truncate C2M-Label-** string to sensible maximum
			final int maxLength = 16;
			if (prop.length() > maxLength) {
				prop = prop.substring(0, maxLength);
			}
			return prop;
		}
	}

	/**
	 * Must run after the language is chosen, since the keys are suffixed with the language code.
	 * An empty URL switches off both the buy menu and the exit URL.
	 */
	static void getPropertiesPostLanguage(int languageIndex) {
		buymore_url = getAppProperty("C2M-URL-" + babble_languages[languageIndex]);
	if (buymore_url.length() == 0) {
		buymore_menu = false;
		hasexiturl = false;

		demomode_url = false;
	}
	moregamestr = getLabel("C2M-Label-" + babble_languages[languageIndex]);
	if (moregamestr == null) {
		moregamestr = dictionary((demomode) ? 22 : 21);
	}
 }
 /**
  * Order matters: the buy setup flags are set first, then the demo check overrides them. demomode
  * is only ever cleared here, never set back to true.
  */
 static void loadAppProperties()
 {
	// load all Jad properties here
	jad_vendor = getAppProperty("MIDlet-Vendor");
	jad_name = getAppProperty("MIDlet-Name");
  	jad_version = getAppProperty("MIDlet-Version");
	jad_version = "v" + jad_version;
	App.langSelect = checkForceLocale();

	// Lowercased, so "Menu" or "EXIT" also match. "menu,exit" turns on both flags.
	String s =	getAppProperty("C2M-BuySetup").toLowerCase();
	if (s.indexOf("menu") != -1) {
		buymore_menu = true;
		demomode_url = true;
	}
	else {
		buymore_menu = false;
		demomode_url = false;
	}

	if (s.indexOf("exit") != -1)
		hasexiturl = true;
	else
		hasexiturl = false;

	jad_democode = getAppProperty("C2M-Demo");

    // Trimmed, so surrounding whitespace in the JAD value does not change the hash.
    if (jad_democode.trim().hashCode() == HASHCODE_RETAIL)
    	demomode = false; // retail build, not a demo

	// Demo builds never show the buy menu and always have an exit URL, whatever C2M-BuySetup says.
	if (demomode) {
			buymore_menu = false;
			hasexiturl = true;
	}

	String platform = c2ma.android.J2MEProxy.getProperty("microedition.platform");
	if (platform != null) {
		platform = platform.toUpperCase();
	}

	System.out.println("platform = " + platform);
	// Null when the platform property is absent. The match works on the uppercased text.
	if (platform != null && platform.indexOf("JAVASDK") >= 0) {
		Config.pointerYoffset = 56;
	}
 }
}
