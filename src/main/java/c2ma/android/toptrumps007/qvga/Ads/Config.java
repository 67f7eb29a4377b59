package c2ma.android.toptrumps007.qvga.Ads;

// ----------------------------------------------------------------------
// Configuration file for framework

public class Config extends BoxALApplication
{
  static String jad_vendor;
  static String jad_name;
  static String jad_version;

  static boolean demomode = true;       // if first loaded using demo code
  static boolean demomode_url = true;   // if loaded using demo code, playing from menu
  static boolean buymore_menu = false;
  static boolean hasexiturl  = false;
  static boolean chatEnabled = false;
  static boolean hiscoresEnabled = false;
  public static boolean USE_POINTER = false;

  public static final boolean CAN_DRAG = false;     //uses Drag and Drop
  public static final boolean CAN_HOVER = false;    //uses Mouse Hovering

  public static final boolean USE_KEYS = true;      // TRUE when using Direction Keys
  public static final boolean USE_PCKEYS = false;
  public static final boolean USE_QWERTY = false;
  public static final boolean USE_SOFTKEYS = true;  // TRUE when using Menu Keys
  public static final boolean USE_RT_DEPACK = false;

  public static final boolean USE_TOUCH_BUTTONS;    // show touch buttons?

  static final int HASHCODE_RETAIL = -66231968;     // hash of the retail C2M-Demo code

  static{
	if(USE_POINTER){ }
	USE_TOUCH_BUTTONS = false;
  }

  public static final boolean HAS_REDUCED_HANDS = false;  //whether alternate hand graphics are available


  public static final boolean HAS_SEASON_BARS  = true; //whether bars around screen change color for additional seasons
  public static final boolean HAS_BACKGROUNDS   = true; //if alternate backgrounds are available
  public static final boolean HAS_CALENDAR = true;
  public static final boolean HAS_MENUEXIT = true;      //whether extra exit option appears in menu for NOT USE_SOFTKEYS
  public static final boolean HAS_SPLASH = true;        //whether intro images are loaded
  public static final boolean HAS_SEASONS = true;       //whether seasonal card packs are used
  public static final boolean HAS_ACCOLADES = true;     //whether to offer text + accolades when generating final score
  public static final boolean LOGO_IN_PAUSE = true;     //whether to paint logo in paused state

  public static final boolean IS_CONNECTED = false;     //whether the game allows for connection online

  //graphics quality and sizes
  public static final int GFX_SIZE_SUBQCIF = 0;
  public static final int GFX_SIZE_QCIF = 1;
  public static final int GFX_SIZE_QVGA = 2;
  public static final int GFX_SIZE_CIF = 3;
  public static final int GFX_SIZE_HVGA = 4;
  public static final int GFX_SIZE_VGA = 5;
  public static final int GFX_SIZE_SVGA = 6;
  public static final int GFX_SIZE_XGA = 7;

  public static final int gfx_size = GFX_SIZE_QVGA;
  //DO NOT CHANGE gfx_size

  static boolean IS_PORTRAIT;
  static boolean IS_LANDSCAPE;

  static{
	  IS_LANDSCAPE = false;
	  IS_PORTRAIT = true;
  }



  public static final boolean HAS_LOGO = true;          //whether to offer logo graphics at various points in game


  static void init(){

  }


  /**
   * Never returns null: a missing property, or any exception while reading it, gives "". Callers
   * can call string methods on the result directly.
   */
  static String getAppProperty(String propname){
	  String ret = "";
	  try{
		  ret = (BoxALMidlet.iBoxALMidlet.getAppProperty(propname));
		  if(ret == null) ret = "";//return empty string
	  }catch(Exception e){ DebugOut(6, "loadAppProperties()" + e); ret = ""; }
	  return ret;
  }

  static boolean getAppPropertyBoolean(String propname){
    // Matches the lowercase substring "true" anywhere in the value, so "TRUE" counts as false and
    // any longer value containing "true" counts as true.
    return getAppProperty(propname).indexOf("true") >= 0;
  }

  static String getLabel(String propname){
    String tmp = getAppProperty(propname);
    if(tmp != null && tmp.length() > 0){
      //check for escaped characters to make label presentable
      int index;
      if((index = tmp.indexOf("\\u")) >= 0){
        StringBuffer buf = new StringBuffer(tmp);
        char bufin[] = new char[4];
        // Step back one so the first pass of the do-loop looks at the escape that indexOf just
        // found.
        index--;
        do{
          index++;
          if(buf.charAt(index) == '\\' && buf.charAt(index + 1) == 'u'){
            buf.getChars(index + 2, index + 6, bufin, 0);
            String s = new String(bufin);
            // The decoded character replaces the backslash, then the "u" and the four digits are
            // deleted. Index then points at the decoded character, and the scan goes on from the
            // next one.
            buf.setCharAt(index, (char)Integer.parseInt(s, 16));
            buf.delete(index + 1, index + 6);
          }
        } while(index < buf.length() - 1);
        tmp = buf.toString();
      }

      // The 16-character cap is applied after unescaping, so each escape counts as one character.
      if(tmp.length() > 16) tmp = tmp.substring(0, 16);
    }else tmp = null;
    return tmp;
  }

  static void loadAppProperties(){
    //check for properties - vendor, name, version
    jad_vendor = getAppProperty("MIDlet-Vendor");
    jad_name = getAppProperty("MIDlet-Name");
    // An absent version still gives "v".
    jad_version = "v" + getAppProperty("MIDlet-Version");

    //check app properties for language definitions - JAD override entry
    App.langSelect = checkForceLocale();

    //buy more link checking
    String tempstr = getAppProperty("C2M-BuySetup").toLowerCase();
    // The value is lowercased first, so "Menu" also matches. The flags are set and cleared
    // together, and later steps can only clear them again.
    if(tempstr.indexOf("menu") != -1){ buymore_menu = true; demomode_url = true; }else{ buymore_menu = false; demomode_url = false; }
    if(tempstr.indexOf("exit") != -1){ hasexiturl = true; }else{ hasexiturl = false; }

    //retail code leaves demo mode; demo mode drops the buy more menu entry
    jad_democode = getAppProperty("C2M-Demo");
    // Only a trimmed C2M-Demo whose hashCode equals HASHCODE_RETAIL leaves demo mode. Nothing here
    // sets demomode back to true.
    if(jad_democode.trim().hashCode() == HASHCODE_RETAIL){ demomode = false; }
    // This must come after the BuySetup checks, because in demo mode it overrides them.
    if(demomode){ buymore_menu = false; hasexiturl = true; }

    //platforms reporting JAVASDK need a pointer offset
    String platform = (String) (c2ma.android.J2MEProxy.getProperty("microedition.platform")).toUpperCase();
    System.out.println("platform = " + platform);

    // The offset is only ever set, never reset, on platforms without JAVASDK.
    if(platform != null && platform.indexOf("JAVASDK")>=0) pointerYoffset = 56;
  }

  /**
   * Call this after loadAppProperties, since it can only clear the flags set there. An empty URL
   * for the chosen language turns off the menu entry, the exit URL and the demo URL.
   */
  static void getPropertiesPostLanguage(int langIndex){
    //dependant on choice of language (URL/Label)
    buymore_url = getAppProperty("C2M-URL-" + babble_languages[langIndex]);
    if(buymore_url.length() == 0){ buymore_menu = false; hasexiturl = false; demomode_url = false; }
    // With no label for the language, the text falls back to dictionary entry 22 in demo mode and
    // 21 otherwise.
    moregamestr = getLabel("C2M-Label-" + babble_languages[langIndex]);
    if(moregamestr == null)
      moregamestr = dictionary(demomode ? 22 : 21);
  }

  static String jad_democode;
  static String buymore_url;
  static String moregamestr;

}
