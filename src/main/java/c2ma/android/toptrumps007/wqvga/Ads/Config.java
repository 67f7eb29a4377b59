package c2ma.android.toptrumps007.wqvga.Ads;

/**
 * This class defines game configuration and is also
 * a place where commonly used global methods are declared
 */
public class Config extends BoxALApplication
{

	/**
	 * hashcode for retail builds
	 */
	final static int HASHCODE_RETAIL = -66231968;
	
  /**
   * true if this is a demo build
   */
  static boolean demomode = true;

  /**
   * get request url for buymore button
   */
  static String buymore_url;

  /**
   * buy more screen to be added to menu
   */
  static boolean buymore_menu = false;

  /**
   * buymore url on splash is an exit url
   */
  static boolean hasexiturl = false;

  /**
   * chat support enabled
   */
  static boolean chatEnabled = false;

  /**
   * highscores support enabled
   */
  static boolean hiscoresEnabled = false;

  /**
   * demo mode with "buy more" link
   */
  static boolean demomode_url = true;

  /**
   * demo mode identifier
   */
  static String jad_democode;

  /**
   * get request url for more games
   */
  static String moregamestr;

  /**
   * game name
   */
  static String jad_name;

  /**
   * game version
   */
  static String jad_version;

  /**
   * game vendor
   */
  static String jad_vendor;

  /**
   * Use the canvas pointer methods
   */
  public static boolean USE_POINTER = false;

  /**
   * Use on-screen touch buttons
   */
  public static final boolean USE_TOUCH_BUTTONS = false;

  /**
   * True if cards can be dragged
   */
  public static final boolean CAN_DRAG = false;

  /**
   * True if the pointer can hover
   */
  public static final boolean CAN_HOVER = false;

  /**
   * screen orientation
   */
  static boolean IS_LANDSCAPE = false;
  /**
   * This is set separately from IS_LANDSCAPE, so change both together to keep them opposite.
   */
  static boolean IS_PORTRAIT = true;

  /**
   * menu exit option enabled
   */
  public static final boolean HAS_MENUEXIT = true;

  /**
   * TRUE to show logo on splash and menu
   */
  public static final boolean HAS_LOGO = true;

  /**
   * TRUE to show accolades
   */
  public static final boolean HAS_ACCOLADES = true;

  /**
   * True to show the old style background screens
   */
  public static final boolean HAS_BACKGROUNDS = true;

  /**
   * True to show the calendar
   */
  public static final boolean HAS_CALENDAR = true;

  /**
   * True to show the seasons menu
   */
  public static final boolean HAS_SEASONS = true;

  /**
   * True to show season bars
   */
  public static final boolean HAS_SEASON_BARS = true;

  /**
   * True to show the old style splash screen
   */
  public static final boolean HAS_SPLASH = true;

  /**
   * indicates whether the game is connected
   */
  public static final boolean IS_CONNECTED = false;

  /**
   * Show the logo onscreen while the game is paused
   */
  public static final boolean LOGO_IN_PAUSE = true;

  /**
   * True to enable the joystick pad
   */
  public static final boolean USE_KEYS = true;
  /**
   * PC keys support
   */
  public static final boolean USE_PCKEYS = false;

  /**
   * True for qwerty keyboard
   */
  public static final boolean USE_QWERTY = false;

  /**
   * runtime depacking of resources
   */
  public static final boolean USE_RT_DEPACK = false;

  /**
   * True to enable the text based interface softkeys
   */
  public static final boolean USE_SOFTKEYS = true;

  /**
   * defines the size of the root gfx folder that contains
   * the archives this device should use
   */
  public static final int gfx_size = Config.GFX_SIZE_QVGA;
  /**
   * available gfx sizes (set gfx_size to point to the best)
   */
  public static final int GFX_SIZE_SUBQCIF = 0;
  /**
   * gfx_size refers to these with the Config. prefix because they are declared after it. A bare
   * name there would be an illegal forward reference.
   */
  public static final int GFX_SIZE_QCIF = 1;
  public static final int GFX_SIZE_QVGA = 2;
  public static final int GFX_SIZE_CIF = 3;
  public static final int GFX_SIZE_HVGA = 4;
  public static final int GFX_SIZE_VGA = 5;
  public static final int GFX_SIZE_SVGA = 6;
  public static final int GFX_SIZE_XGA = 7;

  /**
   * Reduce the number of cards drawn in round over animations
   */
  public static final boolean HAS_REDUCED_HANDS = false;

  static void init()
  {
  }

  /**
   * Get property value from jad (or manifest equivalent) with property name 
   * as string
   * 
   * @param field
   * @return property value
   */
  static String getAppProperty(String field)
  {
    // This never returns null. A missing property, or any exception while reading one, gives an
    // empty string, so callers can call string methods on the result directly.
    String str;
    try
    {
      str = BoxALMidlet.iBoxALMidlet.getAppProperty(field);
      if (str == null)
      {
        str = "";
      }
    }
    catch (Exception e)
    {
      DebugOut(6, "loadAppProperties()" + e);
      str = "";
    }
    return str;
  }

  /**
   * Get property boolean value from jad with property name as string
   * 
   * @param field
   * @return property value
   */
  static boolean getAppPropertyBoolean(String field)
  {
    String str = getAppProperty(field);
    // This is a case-sensitive substring test. Any value containing "true" counts as true, such as
    // "untrue" or "true1". "TRUE" and a missing property count as false.
    return (str.indexOf("true") >= 0);
  }

  /**
   * Label names are set up in the jad and have to be 16 characters or less.
   * \\uXXXX escapes in the value are decoded.
   * 
   * @param field
   *          : name of jad property to fetch
   * @return the label, or null if not set
   */
  static String getLabel(String field)
  {
    String string = getAppProperty(field);
    int i;

    // getAppProperty never returns null, so only the empty test matters. An empty property is
    // turned into null, which callers read as "not set".
    if (string == null || string.length() <= 0)
      string = null;
    else
    {
      if (string.indexOf("\\u") >= 0)
      {
        StringBuffer sb = new StringBuffer(string);
        char[] c = new char[4];
        // Each escape is a backslash, a 'u' and four hex digits, six characters in all. It is
        // replaced in place by one character, so the buffer shrinks by 5 and i stays on the
        // decoded character. For example, 'A', the escape for 0042, then 'C' gives "ABC". A
        // non-hex digit throws NumberFormatException.
        for (i = 0; ; i++)
        {
          if (sb.charAt(i) == '\\' && sb.charAt(i + 1) == 'u')
          {
            sb.getChars(i + 2, i + 6, c, 0);
            sb.setCharAt(i, (char) Integer.parseInt(new String(c), 16));
            sb.delete(i + 1, i + 6);
          }
          if (i + 1 >= sb.length())
            break;
        }
        string = sb.toString();
      }

      // check for further limitations
      if (string.length() > 16)
      {
        // Truncation happens after decoding, so the 16-character limit counts decoded characters,
        // not escape text.
        string = string.substring(0, 16);
      }
    }
    return string;
  }

  /**
   * method called when required language is known. This is required here as
   * buymore URL and buymore strings are localized for games allowing country
   * specific buymore pages
   */
  static void getPropertiesPostLanguage(int language)
  {

    // The property name is the base name plus the language code. language must be a valid index
    // into babble_languages.
    buymore_url = getAppProperty("C2M-URL-"
        + babble_languages[language]);
    // If this language has no URL, all buy-more flags are forced off. loadAppProperties assigns
    // these flags unconditionally, so this method must run after it or the override is lost.
    if (buymore_url.length() == 0)
    {
      // ensure all buymore stuff is turned off
      buymore_menu = false;
      hasexiturl = false;
      demomode_url = false;
    }

    // check for game specific buymore request label
    moregamestr = getLabel("C2M-Label-"
        + babble_languages[language]);
    // getLabel returns null for an empty property. The fallback is dictionary entry 22 in demo
    // mode and 21 otherwise.
    if (moregamestr == null)
    {
      moregamestr = dictionary((demomode ? 22
          : 21));
    }

  }

  /**
   * Load properties from jad
   */
  static void loadAppProperties()
  {

    jad_vendor = getAppProperty("MIDlet-Vendor");

    jad_name = getAppProperty("MIDlet-Name");

    // If the version property is absent, this gives just "v".
    jad_version = "v" + getAppProperty("MIDlet-Version");

    // get saved language
    App.langSelect = checkForceLocale();

    // demo url setup (assume no buymore MENU or EXIT as default
    String field = getAppProperty("C2M-BuySetup");
    // The value is lower-cased so the keywords match in any case. Both keywords may appear:
    // "menu,exit" sets buymore_menu, demomode_url and hasexiturl.
    field = field.toLowerCase();
    if (field.indexOf("menu") != -1)
    {
      buymore_menu = true;
      demomode_url = true;
    }
    else
    {
      buymore_menu = false;
      demomode_url = false;
    }
    if (field.indexOf("exit") != -1)
    {
      hasexiturl = true;
    }
    else
    {
      hasexiturl = false;
    }

    // Only a value whose trimmed String.hashCode equals HASHCODE_RETAIL turns demo mode off.
    // Leading and trailing whitespace is ignored.
    jad_democode = getAppProperty("C2M-Demo");

    // check if retail
    if (jad_democode.trim().hashCode() == HASHCODE_RETAIL)
    {

      // don't show buy now url
      demomode = false;
    }
    // This runs after the C2M-BuySetup parsing, so in demo mode it overrides that parsing. The
    // buy-more menu is always off and the exit URL is always on, whether or not "exit" was given.
    if (demomode)
    {

      // don't show buymore menu in demomode
      buymore_menu = false;
      // show exit buymore url
      hasexiturl = true;
    }

    // platform specific pointer offset
    String str = c2ma.android.J2MEProxy.getProperty("microedition.platform");
    if (str != null)
      str = str.toUpperCase();
    System.out.println("platform = " + str);
    if (str != null)
    {
      // The match is case-insensitive because the value was upper-cased. On any other platform
      // pointerYoffset keeps its existing value.
      if (str.indexOf("JAVASDK") >= 0)
        pointerYoffset = 56;
    }
  }
}
