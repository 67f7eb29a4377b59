/*
 * Loads handset settings from the /boxal.inf resource and runs the MIDlet lifecycle around
 * BoxALCanvas and App. readBoxalInf keys each line by the integer before its first comma.
 * processInfVariables then copies the entries into static fields through the getParam helpers,
 * after which the table is dropped and those helpers return defaults. The constructor reads the
 * settings, checks the screen size, may build the App, sets up the canvas and identifies the
 * handset, in that order. startApp and pauseApp resume or suspend the canvas as configured,
 * startApp starts the ad manager when none is running, and the banner methods act only if that
 * start succeeded.
 */
package c2ma.android.toptrumps007.installer.Ads;

import c2ma.android.AdManager;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/** Midlet Start and Stop class. */

public class BoxALMidlet extends MIDlet {
	static final char SEP=','; //default comma separator	
	static final int INF_ALERTS=65;
	static final int INF_DOUBLE_BUFFER=208;
	static final int INF_DOUBLE_TAP =101;
	static final int INF_VIBRATION =102;
	
	static final int INF_ALT_BUYMORE_LOGIC=103;
	static final int INF_ALT_BUYMORE_AT_END_OF_RUN=1;
	static final int INF_ALT_BUYMORE_IN_DESTROY_APP=2;

	static final int INF_CALL_SERIALLY =1;
	static final int INF_FIXED_SLEEP =2;
	static final int INF_NO_SYSTEM_GC =3;
	static final int INF_USE_WATCHDOG=11;
	static final int INF_IGNORE_HIDE_NOTIFY=12;
	static final int INF_INTERRUPT_VIA_START_APP=13;
	static final int INF_INTERRUPT_VIA_IS_SHOWN=14;

	static final int INF_FORCE_SIZE=21;
	static final int INF_FORCE_NO_FLIPPING_CODE=22;
	static final int INF_FORCE_USE_ALTERNATE_SIZE_DETECT=23;
	static final int INF_GAME_CANVAS_PAINTING=27;
	static final int INF_RESET_DISPLAY_ON_RESUME=28;

	static final int INF_KEY_BUFFER =221;

	static final int INF_USE_MIDP_IMAGE=111;
	static final int INF_MIDP_IMAGE_FRAME_BUFFER=112;
	static final int INF_NO_RT_DEPACK=113;
	static final int INF_NO_MIDP_IMAGES=114;

	static final int INF_NO_QWERTY=43;

	static final int INF_MMAPI=60;
	static final int INF_MUSIC_ON=61;
	static final int INF_SFX_ON=63;
	static final int INF_BEEPS_ON=68;

	static final int INF_SOUND_THREAD =73;
	static final int INF_SET_VOLUME =74;
	static final int INF_SOUND_LISTENER =76;
	static final int INF_SOUND_PREFETCH =77;
	static final int INF_SOUND_REALIZE =78;
	static final int INF_SOUND_DEALLOCATE =79;
	static final int INF_SOUND_RELOAD =80;
	static final int INF_SOUND_RELOAD_ALL =81;
	static final int INF_SOUND_STOP_BEFORE =82;
	static final int INF_SOUND_LOOP_FIX =83;
	
	static final int INF_ORIENTATION = 131;
	static final int    INF_ORIENTATION_PORTRAIT=1;
	static final int   INF_ORIENTATION_LANDSCAPE=2;
	static final int    INF_ORIENTATION_ANY=3;

	static final int INF_PROJECT_DEFINES =200;
	static final int INF_FILE_CACHE_ALWAYS_ON =115;

	static final int INF_DONT_CALL_SETFULLSCREEN=25;
	static final int INF_SERVICE_REPAINTS=26;


	/**
	 * Maps each entry number to its whole raw line; it is non-null only while readBoxalInf is
	 * parsing and processing, so the getParam methods return defaults at any other time.
	 */
	static Hashtable infs;
	/**
	 * Key whose raw line is cached in value, letting repeated lookups of one entry skip the
	 * Hashtable; -1 means nothing is cached.
	 */
	static int lastInfKey=-1;


	static final int INF_FILL_FULLSCREEN=225;
	static final int INF_FORCE_KEYS=41;
	static final int INF_FAST_RMS_SAVE=210;
	static final int INF_NO_TOUCH=42;
	static final int INF_QWERTY =231;

	static final boolean DEBUG = false;
	
public static final int BANNER_BOTTOM_FILL=1;
public static final int BANNER_BOTTOM_CENTER=3;
	/**
	 * Filled from the INF_FORCE_KEYS entry: row i holds the two numbers of field i+1, written as
	 * a:b, with VALUE_NOT_SET for a missing or non-numeric half.
	 */
	public static int iInfKeyCodes[][] = new int[19][2];
	/**
	 * Value of INF parameter used if INF parameter has no associated value
	 */
	static final int VALUE_NOT_SET=-999;

	/**
	 * Set to the running instance by the constructor so static code, such as destroyApp's
	 * platformRequest call, can reach it.
	 */
	static BoxALMidlet iBoxALMidlet = null;
	static App iBoxALApplication;

	static boolean bInfCallSerially; 
	static boolean bInfFixedSleep;
	static int iInfFixedSleepLength;
	static boolean bInfNoSystemGC; 
	
	static boolean bInfUseWatchdog; //set to true if user script contains an entry for $$$11
	static int iInfWatchdogTimeout;
	static boolean bInfIgnoreHideNotify;
	static boolean bInfInterruptViaStartApp; 
	static boolean bInfInterruptViaIsShown; 	

	static boolean bInfForceSize; 
	static int iInfForcedWidth;
	static int iInfForcedHeight;
	static boolean bInfNoFlippingCode;
	static boolean bInfUseAlternateSizeDetect; 
	static int iInfSizeDetectMethod; //alternative screen size detection method
	
	static boolean bInfDontCallFullScn;
	static boolean bInfServiceRepaints;
	static boolean bInfGameCanvasPainting;
	static boolean bInfResetCurrentDisplayRsm; 
	
	static boolean bInfForceKeys;
	static boolean bInfFillFullscreen;
	static boolean bInfDoubleGraphics;
	static boolean bInfKF750fix;
	static int iInfMinPitch;
	static int iInfMaxPitch; 		
	static int iInfMinDuration; 	

	static int iInfAltBuymoreMethod;
	
// MIDP image options
	static boolean bInfNoRTDepack;
	static boolean bInfUseMIDPImage;
	static boolean bInfMIDPImageFrameBuffer; 
	static boolean bInfNoMIDPImages;
	static boolean bInfFileCacheAlwaysOn;
	
	static boolean bInfFastRmsSave;
	
	static boolean bInfKeyBuffer;
	static boolean bInfMMAPI; // turn on MMAPI audio system for music and sounds?
	static boolean bInfMusicOn;
	static boolean bInfSFXOn;
	static boolean bInfAlertsOn;
	static boolean bInfBeepsOn;

	static boolean bInfSoundThread;
	static boolean bInfSetVolume;
	static boolean bInfSoundListener;
	static boolean bInfSoundPrefetch;
	static boolean bInfSoundRealize;
	static boolean bInfSoundDeallocate;
	static boolean bInfSoundReload;
	static boolean bInfSoundReloadAll;
	static boolean bInfSoundStopBefore;
	static boolean bInfSoundLoopfix;
	
	
	static boolean bInfQWERTYkeyboard;
	static boolean bInfNoQwerty;

	static int iInfMusicType;
	static int iInfSFXType;

	static int iInfAlertOne;
	static int iInfAlertTwo;
	static int iInfBeepVolume;
	static int iInfMaxVolume;

	static int iInfDoubleTap;
	static boolean bInfVibration ;
	static boolean bInfAltBuymoreLogic;
	static boolean bInfNoTouch;	//for disabling touch detection altogether
	static boolean bInfQwerty;
	static boolean bInfDoubleBuffer;
	
	static boolean bInfRedrawFullCanvas;
	static int iInfRedrawWidth;
	static int iInfRedrawHeight;
	static boolean bInfShowSaveIcon;
	static String sInfProjectDefines;
	
	static boolean bStopSoundInPauseApp;
// Flag to detect Sony Ericsson Xperia anomalies
	static boolean bInfXperiaRotateFix;
// Flag for Blackberry handsets
	static boolean bInfBlackberry;
	
	static boolean bInfRotationEnabled;
	static boolean bInfPortrait;
	static boolean bInfLandscape;
	static boolean bInfAnyOrientation;
	
	static  boolean config_tried_to_read = false;
  	static final int HANDSET_GROUP_UNKNOWN=0;
  	static final int HANDSET_MANUF_UNKNOWN=0;
	static final int HANDSET_MANUF_NOKIA=1;
	static final int HANDSET_MANUF_SAMSUNG=2;
	static final int HANDSET_MANUF_MOTOROLA=3;
	static final int HANDSET_MANUF_SHARP=4;
	static final int HANDSET_MANUF_SONYERICSSON=5;
	static final int HANDSET_MANUF_PROBABLY_JBLEND=6;
	static final int HANDSET_MANUF_BENQ_SMNS=7;
	static final int HANDSET_MANUF_PANASONIC=8;
	static final int HANDSET_MANUF_SAGEM=9;
	/**
	 * Platform text matched by idHandset; the constructor replaces it with the
	 * microedition.platform property.
	 */
	static String HANDSET="";
	static int HANDSET_MANUF=HANDSET_MANUF_UNKNOWN;
	static int HANDSET_GROUP=HANDSET_GROUP_UNKNOWN;

    /**
     * Cleared by the constructor and set again by destroyApp; pauseApp and startApp touch the
     * canvas only while it is false.
     */
    static boolean bFirstTime=true;
    
	// reads /boxal.inf into the INF table and processes its settings
	static boolean readBoxalInf() {
  		
   		// Stays false unless every line parses and processInfVariables finishes, so any exception,
   		// from a non-numeric key to a bad number in a setting, makes the read report failure.
   		boolean bRet=false;
		try {
      		InputStream stream=c2ma.android.J2MEProxy.getStream("/boxal.inf");
      		if (stream==null) {
          		System.out.println("no stream");
      		} else {
              try {
	         		StringBuffer sb=new StringBuffer();
					infs=new Hashtable();
			
					int cRead;
					// Reads one byte at a time and casts each to a char, so only single-byte text
					// is decoded as written.
					while (true) {
						cRead=stream.read();
						if (cRead==-1) break;
                        char c=(char)cRead;
                        // A line is stored only when its '\n' arrives; text after the last newline
                        // stays in the buffer and is not stored.
                        if (c=='\n') {
                            String line=sb.toString();
                            if (line.trim().length()==0) {
                                sb.delete(0,sb.length());
                                continue;
                            }
                            // The key is the text before the first comma, or the whole line when
                            // there is none; the line "21,240,320" gets key 21.
                            int iPos=line.indexOf(SEP);
                            if (iPos==-1) iPos=line.length();
							int iDollar=Integer.parseInt(line.substring(0,iPos).trim());

							// The whole line, key included, is stored, so field 0 of every entry
							// is its own number; a repeated key replaces the earlier line.
							infs.put(new Integer(iDollar),line);
							sb.delete(0,sb.length());
              		    } else {
            		       	sb.append(c);
            	    	}
          			}   
       		    stream.close();
                
				// Must run while infs is still set, because every getParam call returns its
				// default once the table is null.
				processInfVariables();
				infs=null; //allow Hashtable to be garbage collected
				bRet=true;
         	} catch (Exception e) {
            	System.out.println(e.toString());
         	}
     	}
 	} catch (Exception e) {
     	System.out.println(e.toString());
 	}
	return bRet;
}	

	static boolean readConfigData() {
		return readBoxalInf();
	}
	
/**
 * Checks whether the given INF parameter exists
 * @param key the INF parameter code
 * @param index the position within the INF entry to check
 * @return true if the INF parameter exists, false otherwise
 */
static boolean getParamBool(int key, int index) 
{
	boolean rtnVal;
	// INF_USE_MIDP_IMAGE starts as true, and field 0 of a present entry is its nonempty key text,
	// so that flag ends up true whether or not the entry exists.
	if (key==INF_USE_MIDP_IMAGE) rtnVal=true;
	else rtnVal=false;

	if (infs==null) return rtnVal;
	
	String s=getParamString(key,index);
	// For field 0 this is true exactly when the entry exists, because that field holds the key; an
	// empty later field gives false.
	if (s!=null) rtnVal=!s.equals("");
	
	return rtnVal;
}

static int getParamCount(int key) 
{
return -1; // number of params
}  //getParamCount


static int getParamInt(int key, int index) 
{
	int rtnVal=VALUE_NOT_SET;

	if (infs==null) return rtnVal;
	
	String s=getParamString(key,index);
	// A missing or empty field leaves VALUE_NOT_SET; a non-numeric one makes Integer.valueOf throw
	// NumberFormatException, which readBoxalInf catches as a failed read. Example: entry "2,50"
	// gives 50 for index 1.
	if (s!=null && !s.equals("")) 
	{
		Integer I=Integer.valueOf(s);
		rtnVal=I;
	}
	
	return rtnVal;
}

 // INF entry cached for lastInfKey
 static String value;
 
/**
 * Gets the string within the INF entry given by key at the position indicated by index
 * @return the string within the INF entry
 */
static String getParamString(int key, int index) 
{
String rtnVal;

// Returns null when no table is loaded or the key has no entry; otherwise the field at index of
// the raw line, found by the three-argument overload.
if (infs==null)
    {rtnVal=null;}
else if (lastInfKey==key) //same key so no need to read from Hashtable
    {rtnVal=getParamString(value,index,SEP);}
else
    {
    value=(String)infs.get(new Integer(key));
    
    // A miss clears the cache so the next call with this key looks it up again.
    if(value==null) 
        {rtnVal=null; lastInfKey=-1;}
    else
        {rtnVal=getParamString(value,index,SEP); lastInfKey=key;}
       
   }
return rtnVal;
}

/**
 * Gets a substring in a multicomponent string.
 * This method assumes that the component substrings in the string are separated by the delimiter character specified by del.
 * @param searchStr the string containing the component strings
 * @param index index of the string to extract
 * @param del the delimiter character
 * @return the substring at position index
 */
 static String getParamString(String searchStr, int index, char del) {

	String rtnVal;
	
	// iStart marks the delimiter before the wanted field, with -1 as a virtual delimiter before
	// the start. Example: "21,240,320" with index 2 stops on the comma at position 6 and returns
	// "320"; asking past the last delimiter returns null.
	int iStart=-1;
	for (int i=0; i<index; i++) {
		iStart=1+iStart; // always point to SEPARATOR (if more than on SEPARATOR)
		iStart=searchStr.indexOf(del,iStart);
	
		if (iStart==-1) {
			rtnVal=null;
			return rtnVal;
		}
	}
	
	// The field runs to the next delimiter or to the end and is trimmed, so spaces and a trailing
	// '\r' drop out; two adjacent delimiters give an empty string.
	int iEnd=searchStr.indexOf(del,iStart+1);
	if (iEnd==-1) {
		rtnVal=searchStr.substring(iStart+1).trim();
	} else {
		rtnVal=searchStr.substring(iStart+1,iEnd).trim();
	}
	
	return rtnVal;
}

 static  void idHandset( ) { 
	
 	// A null platform text becomes "NULL" so the lowercase matching below never meets a null.
 	if (HANDSET==null) HANDSET="NULL";

	// Checks run in this order and the first match wins, so text containing both "nokia" and "vs"
	// counts as Nokia; with no match HANDSET_MANUF keeps its earlier value, unknown at start.
	if ( lookforinstring(HANDSET, "nokia") ) 
		HANDSET_MANUF=HANDSET_MANUF_NOKIA;
	else if ( lookforinstring(HANDSET, "samsung") ) 
		HANDSET_MANUF=HANDSET_MANUF_SAMSUNG;
	else if ( lookforinstring(HANDSET, "motorola") ) 
		HANDSET_MANUF=HANDSET_MANUF_MOTOROLA;
	else if ( lookforinstring(HANDSET, "sharp") ) 
		HANDSET_MANUF=HANDSET_MANUF_SHARP;
	else if ( lookforinstring(HANDSET, "ericsson") ) 
		HANDSET_MANUF=HANDSET_MANUF_SONYERICSSON;
	else if ( lookforinstring(HANDSET, "j2me") ) 
		HANDSET_MANUF=HANDSET_MANUF_PROBABLY_JBLEND;
	else if ( lookforinstring(HANDSET, "vs") ) 
		HANDSET_MANUF=HANDSET_MANUF_PANASONIC;
	else if ( lookforinstring(HANDSET, "benq") ) 
		HANDSET_MANUF=HANDSET_MANUF_BENQ_SMNS;
	else if ( lookforinstring(HANDSET, "sagem") ) 
		HANDSET_MANUF=HANDSET_MANUF_SAGEM;
//OK! Now we know which handset we're on, init keySetInUse.		

	BoxALCanvas.keySetInUse=BoxALCanvas.iBoxALCanvas.decideKeySetInUse(); 
	
    	// The key set is chosen only after the manufacturer is set; the call goes through
    	// BoxALCanvas.iBoxALCanvas, and the constructor calls initBoxALCanvas before idHandset.
    	BoxALCanvas.setAutoPropKeyCodes();
	
}


 /**
  * Case-insensitive containment test; an empty find string always matches, since indexOf returns
  * 0.
  */
 static  boolean lookforinstring( String outside, String find ) {
  	boolean ret = false;
	outside=outside.toLowerCase();
	find=find.toLowerCase();
	if ( outside.indexOf(find) >=0 ) ret = true;
	return ret;
}



	static void makeBoxALApplication() {
		// The midlet and BoxALCanvas.iBoxALAppToPaint refer to the same App object.
		iBoxALApplication=new App();	
			BoxALCanvas.iBoxALAppToPaint=iBoxALApplication;
	}


	/**
	 * Flag fields come from field 0, so they mean the entry exists; numbers come from later fields
	 * and are VALUE_NOT_SET when absent. Example: "2,50" sets bInfFixedSleep and sets
	 * iInfFixedSleepLength to 50.
	 */
	static void processInfVariables() {
		//process all user settings from INF file
		
		bInfCallSerially=getParamBool(INF_CALL_SERIALLY,0);
		bInfFixedSleep=getParamBool(INF_FIXED_SLEEP,0);
		iInfFixedSleepLength=getParamInt(INF_FIXED_SLEEP,1);
		bInfNoSystemGC=getParamBool(INF_NO_SYSTEM_GC,0);	
		bInfUseWatchdog =getParamBool(INF_USE_WATCHDOG,0);
		iInfWatchdogTimeout =getParamInt(INF_USE_WATCHDOG,1);
		bInfIgnoreHideNotify =getParamBool(INF_IGNORE_HIDE_NOTIFY,0);
		bInfInterruptViaStartApp =getParamBool(INF_INTERRUPT_VIA_START_APP,0);
		bInfInterruptViaIsShown =getParamBool(INF_INTERRUPT_VIA_IS_SHOWN,0);
		bInfForceSize =getParamBool(INF_FORCE_SIZE,0);
		iInfForcedWidth =getParamInt(INF_FORCE_SIZE,1);
		iInfForcedHeight =getParamInt(INF_FORCE_SIZE,2);		
		bInfNoFlippingCode =getParamBool(INF_FORCE_NO_FLIPPING_CODE,0);
		bInfUseAlternateSizeDetect =getParamBool(INF_FORCE_USE_ALTERNATE_SIZE_DETECT,0);
		iInfSizeDetectMethod =getParamInt(INF_FORCE_USE_ALTERNATE_SIZE_DETECT,1);
		bInfDontCallFullScn=getParamBool(INF_DONT_CALL_SETFULLSCREEN,0);
		bInfServiceRepaints =getParamBool(INF_SERVICE_REPAINTS,0);
		bInfGameCanvasPainting =getParamBool(INF_GAME_CANVAS_PAINTING,0); 
		bInfResetCurrentDisplayRsm =getParamBool(INF_RESET_DISPLAY_ON_RESUME,0);
		bInfForceKeys=getParamBool(INF_FORCE_KEYS,0);
		if (bInfForceKeys == true) {
			String subField;
			for (int i=0; i<19; i++) {
				// With fewer than 19 fields subField is null and is treated as empty, so both
				// halves become VALUE_NOT_SET.
				subField = getParamString(INF_FORCE_KEYS,i+1);
				if (subField==null) subField="";
				// Each field splits on ':'; field "1:-6" gives row {1, -6}, and field "5" gives
				// {5, VALUE_NOT_SET} because parseInt receives null and throws
				// NumberFormatException.
				String s =getParamString(subField, 0, ':');
				try {
					iInfKeyCodes[i][0] = Integer.parseInt(s);
				} catch (NumberFormatException ne) {
					iInfKeyCodes[i][0] = VALUE_NOT_SET;
				}
				s = getParamString(subField, 1, ':');
				try {
					iInfKeyCodes[i][1] = Integer.parseInt(s);
				} catch (NumberFormatException ne) {
					iInfKeyCodes[i][1] = VALUE_NOT_SET;
				}
			}
		}
		bInfNoTouch =getParamBool(INF_NO_TOUCH,0);
		bInfNoQwerty =getParamBool(INF_NO_QWERTY,0);
		
		bInfMMAPI =getParamBool(INF_MMAPI,0);
		bInfMusicOn =getParamBool(INF_MUSIC_ON,0);
		iInfMusicType =getParamInt(INF_MUSIC_ON,1);
		bInfSFXOn =getParamBool(INF_SFX_ON,0);
		iInfSFXType =getParamInt(INF_SFX_ON,1);
		bInfAlertsOn =getParamBool(INF_ALERTS,0);
		iInfAlertOne=getParamInt(INF_ALERTS,1);
		iInfAlertTwo=getParamInt(INF_ALERTS,2);	
		bInfBeepsOn=getParamBool(INF_BEEPS_ON,0);
		iInfMinPitch=getParamInt(INF_BEEPS_ON,1);
		iInfMaxPitch=getParamInt(INF_BEEPS_ON,2);     	
		iInfMinDuration=getParamInt(INF_BEEPS_ON,3);     	
		iInfBeepVolume=getParamInt(INF_BEEPS_ON,4);     	

	bInfSoundThread =getParamBool(INF_SOUND_THREAD,0);
	bInfSetVolume =getParamBool(INF_SET_VOLUME,0);
				iInfMaxVolume=getParamInt(INF_SET_VOLUME,1);
	bInfSoundListener =getParamBool(INF_SOUND_LISTENER,0);
	bInfSoundPrefetch =getParamBool(INF_SOUND_PREFETCH,0);
	bInfSoundRealize =getParamBool(INF_SOUND_REALIZE,0);
	bInfSoundDeallocate =getParamBool(INF_SOUND_DEALLOCATE,0);
	bInfSoundReload =getParamBool(INF_SOUND_RELOAD,0);
	bInfSoundReloadAll =getParamBool(INF_SOUND_RELOAD_ALL,0);
	bInfSoundStopBefore =getParamBool(INF_SOUND_STOP_BEFORE,0);
	bInfSoundLoopfix =getParamBool(INF_SOUND_LOOP_FIX,0);
	
	iInfDoubleTap =getParamInt(INF_DOUBLE_TAP,1);
	bInfVibration =getParamBool(INF_VIBRATION,0);
	bInfAltBuymoreLogic =getParamBool(INF_ALT_BUYMORE_LOGIC,0);
	iInfAltBuymoreMethod =getParamInt(INF_ALT_BUYMORE_LOGIC,1);	

	bInfUseMIDPImage =getParamBool(INF_USE_MIDP_IMAGE,0);
	bInfMIDPImageFrameBuffer =getParamBool(INF_MIDP_IMAGE_FRAME_BUFFER,0);
	bInfNoRTDepack = getParamBool(INF_NO_RT_DEPACK,0);
	bInfNoMIDPImages = getParamBool(INF_NO_MIDP_IMAGES,0);
	bInfFileCacheAlwaysOn = getParamBool(INF_FILE_CACHE_ALWAYS_ON,0);
	sInfProjectDefines = getParamString(INF_PROJECT_DEFINES,1);
	

	
	bInfRotationEnabled=getParamBool(INF_ORIENTATION,0);
	// Field 1 picks one orientation: 1 portrait, 2 landscape, 3 any; any other value or a missing
	// field leaves all three false.
	bInfPortrait= (getParamInt(INF_ORIENTATION,1)==INF_ORIENTATION_PORTRAIT);
	bInfLandscape= (getParamInt(INF_ORIENTATION,1)==INF_ORIENTATION_LANDSCAPE);
	bInfAnyOrientation = (getParamInt(INF_ORIENTATION,1)==INF_ORIENTATION_ANY);
	bInfDoubleBuffer=getParamBool(INF_DOUBLE_BUFFER,0);	
	bInfFastRmsSave=getParamBool(INF_FAST_RMS_SAVE,0);	
	bInfKeyBuffer=getParamBool(INF_KEY_BUFFER,0);	
	
	if (sInfProjectDefines!=null) {
	// Only field 1 of entry 200 is searched, as a substring, so a define placed after a further
	// comma is not seen; without the entry the flag keeps its previous value.
	bStopSoundInPauseApp=(sInfProjectDefines.indexOf("STOP_SOUND_IN_PAUSEAPP")!=-1);
	}

	// Alert indexes are range-checked against alrts, so VALUE_NOT_SET and out-of-range numbers
	// leave the current alert types unchanged.
	if (bInfAlertsOn && iInfAlertOne >= 0 && iInfAlertOne < BoxALApplication.alrts.length)
            		BoxALApplication.BOXAL_GENERIC_AUDIO_AlertType0 =
                   	BoxALApplication.alrts[iInfAlertOne];
       if (bInfAlertsOn && iInfAlertTwo >= 0 && iInfAlertTwo < BoxALApplication.alrts.length)
            		BoxALApplication.BOXAL_GENERIC_AUDIO_AlertType1 =	
                   	BoxALApplication.alrts[iInfAlertTwo];


	// These entries are read by their raw numbers, having no named constant.
	bInfDoubleGraphics=getParamBool(232,0);	
	bInfKF750fix=getParamBool(234,0);	

	bInfRedrawFullCanvas=getParamBool(229,0);	
	iInfRedrawWidth=getParamInt(229,1);
	iInfRedrawHeight=getParamInt(229,2);

	bInfShowSaveIcon=getParamBool(206,0);	
        // Overwrites the value read from INF_GAME_CANVAS_PAINTING, so entry 206 alone decides
        // bInfGameCanvasPainting.
        bInfGameCanvasPainting=bInfShowSaveIcon;

	bInfQWERTYkeyboard=getParamBool(INF_QWERTY,0);	

// Xperia anomaly flag
	bInfXperiaRotateFix =getParamBool(235,0);	

// Blackberry flag
	bInfBlackberry =getParamBool(236,0);	

}
	/**
	 * True when Class.forName loads the named class; a ClassNotFoundException or any other
	 * Exception gives false.
	 */
	boolean exists(String classname) {
		boolean rtnVal=false;
		try {
			if (Class.forName(classname)!=null) rtnVal=true;
		} catch (Exception e) {
		}
		return rtnVal;
	}

  String getProperty(String prop) {
  String value=c2ma.android.J2MEProxy.getProperty(prop);
  // Never returns null: a missing property yields "NULL from " plus its name, which then goes
  // through idHandset's name checks.
  return value==null?"NULL from "+prop:value;
  }


	/**
	 * Static entry point that passes the duration straight to BoxALApplication.Vibrate.
	 */
	public static void vibrate(int duration) {
	 	BoxALApplication.Vibrate(duration);	// Vibrate function is in BoxALApplication
	}

	public BoxALMidlet() {
		iBoxALMidlet = this;
		// The instance is published first, so static code run during the steps below can reach it.
		bFirstTime=false;

////////////////////////////////////////
        if (!readConfigData()) {
                // A failed read calls destroyApp but the constructor carries on, so the remaining
                // steps run with whatever settings were assigned before the failure.
                System.out.println("Exit after readConfigData()");
                destroyApp(true);
        }
/////////////////////////////////////////
	
	BoxALCanvas.checkScreenSize(); // must be called before any call to makeBoxALApplication()
/////////////////////////////////////////

	if ( (!bInfUseAlternateSizeDetect) ||
			(iInfSizeDetectMethod!=1) ) {
		// The App is built here unless alternate size detection with method 1 is configured, and
		// only when checkScreenSize found the size correct; otherwise iBoxALApplication stays null
		// at this point.
		if (BoxALCanvas.correctScreenSize) {
			System.out.println("makeBoxALApplication in BoxALMidlet()" );
				makeBoxALApplication();
		}
		}
/////////////////////////////////////////
		BoxALCanvas.initBoxALCanvas();

		// Read after the canvas is set up because idHandset uses BoxALCanvas.iBoxALCanvas to
		// choose the key set.
		HANDSET = getProperty("microedition.platform");
		idHandset();
	}

    @Override
    public void destroyApp(boolean unconditional) {
 		// Marks the next lifecycle as first again, which stops pauseApp and startApp from
 		// suspending or resuming the canvas.
 		bFirstTime=true;

		// Method 2 is INF_ALT_BUYMORE_IN_DESTROY_APP: the more-games URL is opened on exit through
		// platformRequest, and any exception from it is ignored so shutdown goes on.
		if (bInfAltBuymoreLogic &&
			iInfAltBuymoreMethod==2 &&
			BoxALCanvas.moreGamesURL!=null) {
			try {
				iBoxALMidlet.platformRequest(BoxALCanvas.moreGamesURL);
			}
			catch (Exception ex) {} 
		}

    } //destroyApp

    /**
     * False whenever this instance has banner ads turned off, including when initMoPub never
     * enabled them.
     */
    public final boolean isAdVisible() {
    	boolean rtn = false;
    	if(mBannerAds) rtn = AdManager.get().isVisible();
    	return rtn;
    }
    
    public void showAdBanner(int gravity) {
    	if(mBannerAds) {
	    	// Re-anchors only when the gravity differs and shows only when hidden, so repeated
	    	// calls with the same gravity skip setAnchor and showBanner.
	    	if(AdManager.get().getAnchor() != gravity)
	    		AdManager.get().setAnchor(gravity);
	
	    	if(!isAdVisible())
	    		AdManager.get().showBanner();
    	}
    }
    
    public void hideAdBanner() {
    	if(mBannerAds) {
    		AdManager.get().hideBanner();
    	}
    }
    
    /**
     * Set only in initMoPub's starting branch, so it stays false on an instance that finds an
     * AdManager already running.
     */
    boolean mBannerAds;
    
    private void initMoPub() {
      		// startApp calls this on every start; once the manager exists AdManager.get() is
      		// non-null and nothing is redone.
      		if (AdManager.get() == null)
                {
                // Assumed on, then turned off if initMode(3) returns nonzero; the anchor and scale
                // are set only on success.
                mBannerAds = true;
    			AdManager.start();

                AdManager.get().initFlurryAnalytics("YOUR_FLURRY_API_KEY");
                AdManager.get().setMoPubID("YOUR_MOPUB_AD_UNIT_ID");
                
                if(AdManager.get().initMode(3) != 0)
                    mBannerAds = false;
                else
                    {
                System.out.println("AdManager started OK");
				AdManager.get().setAnchor(5);                
                AdManager.get().setScaleAutoBanner(100);
                    }
                }
    }
    


    @Override
    public void pauseApp() {
		// Suspends only when interruptions go through startApp, hide notifications are not
		// ignored, this is not a first lifecycle, the canvas exists and no watchdog is used;
		// startApp resumes under the same checks except the hide-notify one.
		if (bInfInterruptViaStartApp && !bInfIgnoreHideNotify && !bFirstTime
				&& (BoxALCanvas.iBoxALCanvas!=null)
				&& (!bInfUseWatchdog)) {
				BoxALCanvas.iBoxALCanvas.applicationSuspend();
			}
        
    // Set from the STOP_SOUND_IN_PAUSEAPP define in entry 200.
    if (bStopSoundInPauseApp)
            {
            BoxALApplication.stopAllSounds();
		App.debug("stopAllSounds(2)");
          	}
        
    }

    @Override
    public void startApp() throws MIDletStateChangeException {	
		if (bInfInterruptViaStartApp && !bFirstTime
			&& (BoxALCanvas.iBoxALCanvas!=null) 
			&& (!bInfUseWatchdog)) {
	    		BoxALCanvas.iBoxALCanvas.applicationResume(true);
			}

        
        // Runs on every start, after any canvas resume; initMoPub itself skips starting when an ad
        // manager already exists.
        initMoPub();
    }
} //class
