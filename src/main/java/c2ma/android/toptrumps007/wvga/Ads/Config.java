/*
 * Holds build-time feature switches and the graphics size choice, and reads application descriptor
 * properties into static fields at startup. loadAppProperties reads the vendor, name, version,
 * locale, buy setup and demo code, then sets the demo and buy-link flags from them.
 * getPropertiesPostLanguage must run after a language is chosen, because it looks up the
 * per-language URL and label and may clear those same flags. Every property read goes through
 * getAppProperty, which turns a missing property or a failed lookup into an empty string, so
 * callers can test length or indexOf without a null check.
 */
package c2ma.android.toptrumps007.wvga.Ads;

public class Config extends BoxALApplication {

	public static final boolean IS_CONNECTED = false;
	public static final boolean CAN_DRAG = false;
	public static final boolean CAN_HOVER = false;
	public static final boolean USE_SOFTKEYS = true;
	public static final boolean USE_QWERTY = false;
	public static final boolean USE_KEYS = true;
	public static final boolean USE_PCKEYS = false;


	public static final boolean HAS_CALENDAR = true;
	public static final boolean HAS_BACKGROUNDS = true;
	public static final boolean HAS_SPLASH = true;
	public static final boolean HAS_ACCOLADES = true;
	public static final boolean HAS_LOGO = true;
	public static final boolean HAS_MENUEXIT = true;

	public static final boolean HAS_SEASONS = true;
	public static final boolean HAS_SEASON_BARS = true;
	public static final boolean HAS_REDUCED_HANDS = false;	

	public static final boolean LOGO_IN_PAUSE = true;
	public static final boolean USE_RT_DEPACK = false;

	public static final int GFX_SIZE_SUBQCIF = 0;
	public static final int GFX_SIZE_QCIF = 1;
	public static final int GFX_SIZE_QVGA = 2;
	public static final int GFX_SIZE_CIF = 3;
	public static final int GFX_SIZE_HVGA = 4;
	public static final int GFX_SIZE_VGA = 5;
	public static final int GFX_SIZE_SVGA = 6;
	public static final int GFX_SIZE_XGA = 7;		

	/**
	 * Picks one of the GFX_SIZE_ constants above: here the VGA entry, value 5.
	 */
	public static final int gfx_size = GFX_SIZE_VGA;	

	/**
	 * Compared with hashCode() of the trimmed C2M-Demo value; a match is the only path in
	 * loadAppProperties that sets demomode to false.
	 */
	final static int HASHCODE_RETAIL = -66231968; // hash code of the retail JAD C2M-Demo property, turns demo mode off
	
	public static boolean USE_POINTER=false;
	static String moregamestr;
	/**
	 * Blank final, assigned once in the static initializer at the end of the class.
	 */
	public static final boolean USE_TOUCH_BUTTONS;
    static String jad_democode, buymore_url, jad_vendor, jad_name, jad_version;
    
    /**
     * Defaults before loadAppProperties runs: demo mode is on and the URL-based buy link is
     * assumed until the descriptor says otherwise.
     */
    static boolean demomode =true , 
            demomode_url = true, 
            buymore_menu = false,
            hasexiturl = false,
            chatEnabled = false,
            hiscoresEnabled = false;
    
	
	static boolean IS_PORTRAIT =true;
	/**
	 * Computed once at class load from IS_PORTRAIT; later changes to IS_PORTRAIT do not update it.
	 */
	static boolean IS_LANDSCAPE = !IS_PORTRAIT;
	static String getAppProperty(String propString){
        String propValue = "";
        try {
            // Any exception from the midlet lookup is logged, and the empty default is returned.
            propValue = BoxALMidlet.iBoxALMidlet.getAppProperty(propString);
            if(propValue==null)  propValue="";

        }catch(Exception e){
            DebugOut(6,"loadAppProperties()"+e);
        }
        return propValue;
    }
	
    static boolean getAppPropertyBoolean(String propString){
	    String propValue = getAppProperty( propString );
        boolean returnBool=false;
        // Any value that contains the text true anywhere gives true; the match is case-sensitive,
        // so TRUE gives false.
        if(propValue.indexOf("true")>=0 ){
            returnBool=true;
        }
        return returnBool;
    }
    static String getLabel(String propString){		
	    String propValue = getAppProperty( propString );
		// A missing or empty property gives null, which getPropertiesPostLanguage treats as a
		// signal to use dictionary text.
		if(propValue == null || propValue.length()<=0)
			return null;
		
		// Decodes each backslash-u escape in place: the backslash becomes the char for the four
		// hex digits, and the following five characters (u plus the digits) are deleted.
		if( propValue.indexOf("\\u") >= 0 ){
			StringBuffer newText = new StringBuffer(propValue);
			char[] temp= new char[4];
			int index;
			index=0;
			while(true){
				if(newText.charAt(index)=='\\' && newText.charAt(index+1)=='u'){
					newText.getChars(index+2,index+6, temp, 0);
					String hex = new String(temp);
					int num = Integer.parseInt(hex, 16);
					newText.setCharAt(index,(char)num);
					newText.delete(index+1,index+6);
				}
				// The index moves on after each check, so a decoded character is not scanned
				// again; the loop stops once the index reaches the last character.
				if(index++>=newText.length()-1)
					break;
			}
			propValue = newText.toString();
		}
		// Labels are cut to at most 16 characters after escapes are decoded.
		if (propValue.length()>16)
			propValue = propValue.substring(0,16);
		
		return propValue;
    }
    static void getPropertiesPostLanguage(int langID){
    	// Reads C2M-URL- followed by the language code for langID; an empty result turns off the
    	// menu buy link, the exit URL and URL demo mode.
    	buymore_url = getAppProperty("C2M-URL-"+babble_languages[langID]);
    	if (buymore_url.length() == 0) {
            buymore_menu = false;
            hasexiturl = false;
            demomode_url = false;
    	}
    	
    	moregamestr = getLabel("C2M-Label-"+babble_languages[langID]);
    	if(moregamestr == null)
    		moregamestr = dictionary(demomode?22:21);
    }
    static void loadAppProperties() {
    	jad_vendor = getAppProperty("MIDlet-Vendor");
    	jad_name = getAppProperty("MIDlet-Name");
    	jad_version = getAppProperty("MIDlet-Version");
    	// Stored with a leading v, so an empty version becomes just v.
    	jad_version = "v"+jad_version;
    	

        App.langSelect = checkForceLocale();

        // Lower-cased so the menu and exit keywords match in any case; one value may contain both.
        String buyStr = Config.getAppProperty("C2M-BuySetup").toLowerCase();
        if (buyStr.indexOf("menu")!=-1) {
            buymore_menu = true;
            demomode_url = true;
        } else {
            buymore_menu = false;
            demomode_url = false;
        }
        if (buyStr.indexOf("exit")!=-1) {
        	hasexiturl = true;
        } else {
            hasexiturl = false;
        }
        
        
		Config.jad_democode =  Config.getAppProperty("C2M-Demo");
        // The value is trimmed before hashing, so spaces around it in the descriptor do not change
        // the result.
        if (jad_democode.trim().hashCode()==HASHCODE_RETAIL) {
        	demomode = false;
        }
        
        	        
        // Demo mode overrides the buy setup here: no buy menu item, and the exit URL flag is set
        // whatever C2M-BuySetup said.
        if(demomode){
            buymore_menu = false;
            hasexiturl = true;
        }
        
        // A platform string that contains JAVASDK sets pointerYoffset to 56.
        String platformStr = c2ma.android.J2MEProxy.getProperty("microedition.platform").toUpperCase();
        System.out.println("platform = " + platformStr);
        if( platformStr!=null && platformStr.indexOf("JAVASDK")>=0) {
            pointerYoffset = 56;
        }
    }
    static void init() {    	
    }
    static {
    	if(USE_POINTER){
    	}
    	// Touch buttons are off for this build, whatever USE_POINTER holds.
    	USE_TOUCH_BUTTONS = false;
    }
}
