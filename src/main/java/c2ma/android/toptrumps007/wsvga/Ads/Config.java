/*
 * Reads the application's descriptor properties into static fields and derives the buy-menu,
 * exit-link and demo-mode flags from them. loadAppProperties records vendor, name and version,
 * picks the forced locale, sets the purchase flags from C2M-BuySetup and clears demo mode only for
 * a matching C2M-Demo value. getPropertiesPostLanguage needs the detected language index, reads
 * the demomode left by loadAppProperties, and can switch the purchase flags off again. Every
 * lookup goes through getAppProperty, so a missing property reads as an empty string.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

public class Config  extends BoxALApplication {
	
	public static final boolean IS_CONNECTED = false;
	
	// Hashcode of the C2M-Demo property value that disables demo mode
	static final int HASHCODE_RETAIL = -66231968;

	public static final boolean HAS_MENUEXIT = true;
	public static final boolean HAS_SEASONS = true;
	public static final boolean HAS_CALENDAR = true;
	public static final boolean HAS_LOGO = true;
	public static final boolean HAS_SPLASH = true;
	public static final boolean HAS_ACCOLADES = true;
	public static final boolean HAS_BACKGROUNDS = true;
	public static final boolean HAS_REDUCED_HANDS = false;
	
	public static final boolean USE_KEYS = true;
	public static final boolean USE_SOFTKEYS = true;
	public static final boolean USE_QWERTY = false;
	/**
	 * Unlike the other switches this one is not final, so it can change at run time; Game copies
	 * the pointer position only while it is true.
	 */
	public static boolean USE_POINTER = false;
	public static final boolean USE_TOUCH_BUTTONS = false;
	public static final boolean USE_PCKEYS = false;
	public static final boolean USE_RT_DEPACK = false;
	
	public static final boolean LOGO_IN_PAUSE = true;
	
	
	public static final boolean HAS_SEASON_BARS = true;
	public static final boolean CAN_HOVER = false;
	public static final boolean CAN_DRAG = false;
	
	public static final int GFX_SIZE_SUBQCIF =0;	public static final int GFX_SIZE_QCIF  =1;	public static final int GFX_SIZE_QVGA  =2;
	public static final int GFX_SIZE_CIF     =3;	public static final int GFX_SIZE_HVGA  =4;	public static final int GFX_SIZE_VGA   =5;	public static final int GFX_SIZE_SVGA=6;	public static final int GFX_SIZE_XGA=7;
	
	public static final int gfx_size = GFX_SIZE_VGA;
	
	
	// URLs
    static String buymore_url;
    static String moregamestr;
    
    static String jad_vendor;
    static String jad_name;
    static String jad_version;
    
	// Phone setup
    static String jad_democode;
	static boolean demomode=true;
	static boolean demomode_url = true;
	static boolean buymore_menu=false;
	static boolean hasexiturl=false;
	static boolean chatEnabled=false;
	static boolean hiscoresEnabled=false;
	
	static boolean IS_LANDSCAPE = false;
	static boolean IS_PORTRAIT = true;
	
	
	static void getPropertiesPostLanguage( int detectedLang )
	{
	    // A missing property comes back as an empty string, so an absent URL for this language
	    // switches off the buy menu, exit link and demo URL, overriding loadAppProperties,
	    // including the exit link it forces on in demo mode.
	    buymore_url = getAppProperty("C2M-URL-" + babble_languages[detectedLang]);
		if( buymore_url.length()==0 )
		{
		    buymore_menu=false;
		    hasexiturl=false;
		    demomode_url = false;
		}
		
		moregamestr = getLabel("C2M-Label-" + babble_languages[detectedLang]);
		// Without a label property the text falls back to dictionary entry 22 in demo mode and 21
		// otherwise.
		if (moregamestr == null ) { moregamestr = dictionary( demomode ? 22 : 21); }
	}
   
	static void init()
	{
		
	}


	static void loadAppProperties()
	{
		
	    jad_vendor = getAppProperty("MIDlet-Vendor");
		jad_name = getAppProperty("MIDlet-Name");
	    jad_version = "v" + getAppProperty("MIDlet-Version");
	    
	    App.langSelect = checkForceLocale();
		
		// Matching is lower-cased and by substring, so "Menu,Exit" turns on both the buy menu and
		// the exit link, and an empty value turns both off.
		String propBuySetup=getAppProperty("C2M-BuySetup").toLowerCase();
		if(propBuySetup.indexOf("menu")!=-1)
		{ 
			buymore_menu=true;
			demomode_url = true;
	     }
		else
		{
		    buymore_menu = false;
			demomode_url = false;
		}
		
		if(propBuySetup.indexOf("exit")!=-1 )
		     hasexiturl=true;
		else
			hasexiturl=false;

		
	    jad_democode = getAppProperty("C2M-Demo");
		if( jad_democode.trim().hashCode()==HASHCODE_RETAIL)
		{
			demomode=false;
		}
		
		// Demo mode overrides the buy setup: the buy menu ends up off and the exit link on.
		if(demomode)
		{
			buymore_menu=false;
			hasexiturl=true;
		}
		
	   
	    
	    String platform = c2ma.android.J2MEProxy.getProperty("microedition.platform").toUpperCase();
	    System.out.println("platform = " + platform);
		if( platform!=null && platform.indexOf("JAVASDK")>=0 )
		{
			pointerYoffset = 56;
		}
	}
    
	/**
	 * Never returns null: a null result or an exception from the midlet lookup becomes an empty
	 * string, and the exception is logged at debug level 6.
	 */
	static String getAppProperty(String prop)
	{
	    String retVal = "";
        try {
            retVal = BoxALMidlet.iBoxALMidlet.getAppProperty(prop);
            if (retVal==null) retVal = "";
        } catch (Exception e) {
            BoxALApplication.DebugOut(6, "loadAppProperties()" + e);
            retVal = "";
        }
        return (retVal);
	}
	
	static boolean getAppPropertyBoolean(String prop)
	{
        // Case-sensitive substring test, so "untrue" gives true while "TRUE" or a missing property
        // gives false.
        return (getAppProperty(prop).indexOf("true")>=0);
	}
	
	static String getLabel(String labelprop)
	{
	    String label = getAppProperty(labelprop);
	    
	    if ((label != null) && (label.length() > 0))
	    {
            // Convert \\uXXXX escapes into characters
            if (label.indexOf("\\u") >= 0)
            {
                StringBuffer x = new StringBuffer(label);
                
                char[] ucVal = new char[4]; 
                
                for (int i=0;;i++)
                {
                    if ((x.charAt(i) == '\\') && (x.charAt(i+1) == 'u'))
                    {
                        x.getChars(i + 2,i + 6,ucVal,0);
                        int unicodeVal = Integer.parseInt(new String(ucVal), 16);
                        
                        x.setCharAt(i,(char)unicodeVal);
                        x.delete(i+1,i+6);
                    }
    
                    // Each escape shortens the buffer by five characters, so the end test uses the
                    // current length.
                    if ((i + 1) >= x.length()) break;
                }
                
                label = x.toString();
            }
            
            if (label.length() > 16)
                label = label.substring(0,16);
	    }
	    else
	        label = null;
	    
	    return (label);
	}
	
}
