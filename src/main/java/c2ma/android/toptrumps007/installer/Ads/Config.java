/*
 * Reads the application descriptor properties into static flags that control demo mode, the
 * buy-more menu, the exit URL and the "more games" label. It also holds compile-time feature
 * switches and screen-size constants. Call loadAppProperties first. getPropertiesPostLanguage
 * comes after it, once a language index is known, because it reads demomode and can clear the buy
 * flags that loadAppProperties set.
 */
package c2ma.android.toptrumps007.installer.Ads;

public class Config extends BoxALApplication
{
	//------------------------------
	// Config file edits centered here
	//------------------------------
	public static final int GFX_SIZE_SUBQCIF = 0;
	public static final int GFX_SIZE_QCIF = 1;
	public static final int GFX_SIZE_QVGA = 2;
	public static final int GFX_SIZE_CIF = 3;
	public static final int GFX_SIZE_HVGA = 4;
	public static final int GFX_SIZE_VGA = 5;
	public static final int GFX_SIZE_SVGA = 6;
	public static final int GFX_SIZE_XGA = 7;

	// hash of the trimmed C2M-Demo property that switches demo mode off
	static final int HASHCODE_RETAIL = -66231968;

	public static final boolean HAS_LOGO = true;
	public static final boolean HAS_SEASONS = true;
	public static final boolean HAS_SEASON_BARS = true;
	public static final boolean HAS_BACKGROUNDS = true;
	public static final boolean HAS_ACCOLADES = true;
	public static final boolean HAS_REDUCED_HANDS = false;

    // ------ NOK STUFF START --------
  	public static final boolean HAS_SPLASH = true;	
  	public static final boolean HAS_MENUEXIT = true;
  	public static final boolean HAS_CALENDAR = true;
  	
	public static final boolean USE_RT_DEPACK = false;
	
	public static final boolean IS_CONNECTED	= false;

	public static final boolean USE_QWERTY         = false;
	
	public static final boolean USE_PCKEYS		= false;
  	public static final boolean USE_KEYS		= true;
 	public static final boolean USE_SOFTKEYS   	= true;	
 	public static final boolean LOGO_IN_PAUSE 	= true;	
 		
  // ------ NOK STUFF END --------
 		
 	//----------------
 	// example of Pointer
 	//----------------	
	public static boolean USE_POINTER = false;
	public static final boolean CAN_HOVER 		= false;
	public static final boolean CAN_DRAG	= false;
	/**
	 * Copied once when the class is initialised: USE_POINTER is not final, so changing it later
	 * does not change this value.
	 */
	public static final boolean USE_TOUCH_BUTTONS 		= USE_POINTER;
	
	static boolean IS_LANDSCAPE = false;
	static boolean IS_PORTRAIT = true;


	public static final int gfx_size = GFX_SIZE_VGA;

	//Version names
	static String jad_name; 
	static String jad_vendor; 
	static String jad_version; 
	static String jad_democode;

	static String buymore_url;

	static boolean demomode = true;
	static boolean demomode_url = true;
	static boolean buymore_menu = false;
	static boolean hasexiturl = false;
	static String  moregamestr;
	static boolean chatEnabled = false;
	static boolean hiscoresEnabled = false;
	


	// gets the particular string value via the boxal properties (not localized here)
	static String getAppProperty(String label)
	{
		// Starts as "" and stays "" on null or on an exception, so callers can use length() and
		// indexOf() without null checks.
		String property = "";
		try
		{
			property = BoxALMidlet.iBoxALMidlet.getAppProperty(label);
			if (null == property)
				property = "";
		}
		catch (Exception e)
		{
			BoxALApplication.DebugOut(6,"loadAppProperties()" + e);		
		}
		return property;
	}
	
	static boolean getAppPropertyBoolean(String property)
	{
		// Case-sensitive substring test: any value containing "true" counts, while "TRUE" or a
		// missing property gives false.
		return (getAppProperty(property).indexOf("true") >= 0);
	}

	/*
	 * Gets a label from the app properties, decoding \\uxxxx escapes
	 * and cutting it to 16 characters
	 */
	static String getLabel(String solidcodeprefix)
	{
		String unitext = null;
		
		unitext = getAppProperty(solidcodeprefix);
		// getAppProperty never returns null, so in practice this returns null for an empty
		// property, and getLabel never returns "".
		if ((null==unitext) || (unitext.length()==0))
		{
			return null;
		}
		
		if (unitext.indexOf("\\u") >= 0)
		{
			StringBuffer sb = new StringBuffer(unitext);
			int j = 0;
			char[] temp = new char[4];
			do
			{
				j++;
				if (sb.charAt(j-1)!='\\' || sb.charAt(j)!='u')
				{
					continue;
				}
				sb.getChars(j+1, j+5, temp, 0);
				String s = new String(temp);
				int k = Integer.parseInt(s, 16);
				sb.setCharAt(j-1, (char)k);
				sb.delete(j, j+5);
			} while(sb.length() > j);
			unitext = new String(sb.toString());
		}
		// The 16-character cut is applied after decoding, so an escape counts as one character.
		if (unitext.length()>16)
		{
			unitext = unitext.substring(0, 16);
		}
		return unitext;
	}
	
	/*
	 * Reads the language specific buy url and label
	 */
	static void getPropertiesPostLanguage(int lang)
	{
		buymore_url  = getAppProperty("C2M-URL-" + babble_languages[lang]);
		// An empty per-language URL turns off the menu entry, the exit URL and the demo URL, even
		// when C2M-BuySetup asked for them.
		if (buymore_url.length()==0)
		{
			buymore_menu = false;
			hasexiturl = false;
			demomode_url = false;
		}
		moregamestr = getLabel("C2M-Label-"+babble_languages[lang]);
		if (moregamestr == null)
		{
			// Falls back to dictionary entry 22 in demo mode and 21 otherwise.
			moregamestr = Config.dictionary(demomode ? 22 : 21);
		}
	}

	static void init()
	{
	}
	
	/*
	 * Go fetch the JAD properties
	 */
	static void loadAppProperties()
	{
		jad_vendor = getAppProperty("MIDlet-Vendor");
		jad_name = getAppProperty("MIDlet-Name");
		jad_version = "v" + getAppProperty("MIDlet-Version");

		App.langSelect = checkForceLocale();

			// Lowercased, so "Menu" or "EXIT" in the property also match below.
			String temp = getAppProperty("C2M-BuySetup").toLowerCase();

		if (temp.indexOf("menu") != -1)
		{
			buymore_menu = true;
			demomode_url = true;
		}
		else
		{
			buymore_menu = false;
			demomode_url = false;
		}
		
		if (temp.indexOf("exit") != -1)
		{
			hasexiturl = true;
		}
		else
		{
			hasexiturl = false;
		}

		jad_democode = getAppProperty("C2M-Demo");
		// demomode starts true and is only ever set false here, so any other value of C2M-Demo
		// leaves demo mode on.
		if (jad_democode.trim().hashCode()==HASHCODE_RETAIL)
		{
			demomode = false;
		}
		
		// Demo mode overrides C2M-BuySetup: the buy menu is hidden and the exit URL is forced on.
		if (demomode)
		{
			buymore_menu = false;
		    hasexiturl = true;
		}
		
		String platform = c2ma.android.J2MEProxy.getProperty("microedition.platform");
		if (platform != null)
		{
			// Uppercased so that the JAVASDK test below ignores case.
			platform = platform.toUpperCase();
		}
		System.out.println("platform = "+platform);
		if (platform!=null && platform.indexOf("JAVASDK")>=0)
		{
			pointerYoffset = 56;
		}
	}

}
