/*
 * Provides the static services the game runs on, along with empty instance hooks that App
 * overrides. The asset file is read forwards through one shared stream: initialiseAssetManager
 * parses its index into two tables, and disopen, disread and disclose later seek to each asset.
 * The language file is loaded whole into per-language string arrays, and babdialect selects among
 * them. Sounds are MIDP Players indexed like the file list given to loadSounds, with tune tracking
 * the current one for pause and resume. Save slots map to records of one record store, and the
 * platform calls open URLs and end the run.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * Engine base of App and Config. BoxALCanvas calls the hooks below once per tick and for each
 * input event; everything else is static: time, the asset file, strings, keys and pointer, sound,
 * save slots and the platform calls.
 */
public class BoxALApplication {

	/*******************************************************************************
	*	Time and screen
	*******************************************************************************/
	static long lastFrameDuration;				// ms taken by the last tick
	static int renderableWidth, renderableHeight;

	static long timeInMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * The level is ignored; text is printed only while BoxALMidlet.DEBUG is set.
	 */
	static void DebugOut(int level, String s) {
		if (BoxALMidlet.DEBUG) System.out.println(s);
	}

	/**
	 * Asks the VM to collect garbage unless BoxALMidlet.bInfNoSystemGC is set.
	 */
	static void gc() {
		if (!BoxALMidlet.bInfNoSystemGC) System.gc();
	}

	/*******************************************************************************
	*	Hooks: App overrides these, BoxALCanvas calls them
	*******************************************************************************/
	public void threadFrame() {
	}

	void paint(Graphics g) {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	void pointerPressed(int index) {
	}

	void pointerReleased(int index) {
	}

	void softKeyPressed(boolean right) {
	}

	void softKeyReleased(boolean right) {
	}

	protected void applicationSuspend() {
	}

	protected void applicationResume(boolean fromOS) {
	}

	/*******************************************************************************
	*	Keys and pointer
	*******************************************************************************/
	static int pointerX, pointerY;			// canvas pixels, kept current while a finger moves
	static int pointerYoffset;				// subtracted from the raw pointer y
	static boolean bEnableTouch;			// set once the screen has really been touched

	/**
	 * Indexed by MIDP game action: a trigger is set when its key goes down and stays set until
	 * clearAllKeyTriggers (the end of every tick); a state is set while the key is held.
	 */
	static boolean[] keyTriggers = new boolean[13];
	/**
	 * 13 entries cover MIDP's game actions, which run up to GAME_D = 12. The read functions don't
	 * check the range, so any other action throws.
	 */
	static boolean[] keyStates = new boolean[13];

	/**
	 * Needs BoxALCanvas.iBoxALCanvas to exist; a key code with no game action maps to 0.
	 */
	static int gameAction(int keyCode) {
		return BoxALCanvas.iBoxALCanvas.getGameAction(keyCode);
	}

	static boolean readGameKeyTrigger(int action) {
		return keyTriggers[action];
	}

	static boolean readGameKeyState(int action) {
		return keyStates[action];
	}

	/**
	 * keyStates is left untouched.
	 */
	static void clearAllKeyTriggers() {
		for (int i = 0; i < keyTriggers.length; i++) keyTriggers[i] = false;
	}

	/*******************************************************************************
	*	Asset file: a 6-byte header (asset count, palette count, 0), then per asset a
	*	24-bit offset and a palette or type byte (0xFE empty image, 0xFF raw data), then
	*	the palettes and the assets. Numbers are low byte first.
	*******************************************************************************/
	static final int ASSET_EMPTY_IMAGE = 0xfe, ASSET_DATA = 0xff;

	static int numberOfAssets, numberOfPalettes, sizeOfAssetFile;
	/**
	 * Both arrays are filled by initialiseAssetManager and indexed by asset id.
	 */
	static int[] pointerToAssetInFile;
	static byte[] paletteOrTypeForThisAsset;
	static boolean keep_file_open;			// disclose leaves the file open while set
	static boolean fileCacheOn;				// the whole file is in fileBuffer
	static byte[] fileBuffer;
	static int fileInputPointer;			// absolute offset of the next byte read
	private static String assetFileName;
	private static InputStream assetStream;

	/**
	 * Reads the whole resource to record its size, and keeps the bytes in fileBuffer only when
	 * BoxALMidlet.bInfFileCacheAlwaysOn is set. The header is then parsed through the stream that
	 * disopen opens, so the resource must exist and be readable.
	 */
	static void initialiseAssetManager(String name) {
		assetFileName = name;
		byte[] file = readAll(c2ma.android.J2MEProxy.getStream(name));
		sizeOfAssetFile = file.length;
		fileCacheOn = BoxALMidlet.bInfFileCacheAlwaysOn;
		fileBuffer = fileCacheOn ? file : null;
		disopen(0);
		numberOfAssets = disread_ushort();
		numberOfPalettes = disread_ushort();
		// The third header number is read and discarded.
		disread_ushort();
		pointerToAssetInFile = new int[numberOfAssets];
		paletteOrTypeForThisAsset = new byte[numberOfAssets];
		for (int i = 0; i < numberOfAssets; i++) {
			// A 24-bit offset, low byte first: the bytes 0x89, 0x01, 0x00 give 393.
			pointerToAssetInFile[i] = disread() | disread() << 8 | disread() << 16;
			paletteOrTypeForThisAsset[i] = (byte) disread();
		}
		// The stream is closed even when keep_file_open is set; the next disopen reopens it.
		diskill();
	}

	/** 1 an image, -2 an empty image, 0 other data, -1 no such asset. */
	static int getAssetType(int id) {
		if (id < 0 || id >= numberOfAssets) return -1;
		// Any byte other than the two markers is a palette number, so the asset is an image.
		int type = paletteOrTypeForThisAsset[id] & 0xff;
		return type == ASSET_EMPTY_IMAGE ? -2 : type == ASSET_DATA ? 0 : 1;
	}

	/** Positions at an absolute offset, reopening the file to go backwards. */
	static void disopen(int offset) {
		// The stream only goes forwards, so a missing stream or a target behind the current
		// position means reopening at 0. From offset 100, disopen(40) reopens and skips 40, while
		// disopen(150) just skips 50.
		if (assetStream == null || offset < fileInputPointer) {
			diskill();
			assetStream = new BufferedInputStream(c2ma.android.J2MEProxy.getStream(assetFileName));
			fileInputPointer = 0;
		}
		// If the file is shorter than offset, the pointer stops at the file's end.
		fileInputPointer += skip(offset - fileInputPointer);
	}

	/** Reads past count bytes, or to the end; returns how many there were. */
	private static int skip(int count) {
		byte[] buf = new byte[4096];
		int done = 0;
		try {
			// Reads in chunks of at most 4096 bytes. A read returning 0 or -1 ends the loop early,
			// and an IOException keeps the count skipped so far.
			for (int n; done < count && (n = assetStream.read(buf, 0, count - done < 4096 ? count - done : 4096)) > 0; ) done += n;
		} catch (IOException e) {
			DebugOut(6, "skip " + e);
		}
		return done;
	}

	/** The next byte, 0 to 255; 0 past the end. */
	static int disread() {
		// Advances before reading, even past the end, so it stays in step with how many bytes
		// callers have consumed. disopen relies on it to choose between skipping and reopening.
		fileInputPointer++;
		try {
			int b = assetStream.read();
			return b < 0 ? 0 : b;
		} catch (IOException e) {
			return 0;
		}
	}

	/** Fills all of buf, with zeros past the end. */
	static void disread(byte[] buf) {
		for (int i = 0; i < buf.length; i++) buf[i] = (byte) disread();
	}

	static void disread_unsigned_bytes(short[] buf) {
		for (int i = 0; i < buf.length; i++) buf[i] = (short) disread();
	}

	static int disread_ushort() {
		// Low byte first: 0x34 then 0x12 give 0x1234.
		return disread() | disread() << 8;
	}

	static void disclose() {
		// Unlike diskill, which always closes, this respects keep_file_open, so a series of reads
		// can stay on the same stream and position.
		if (!keep_file_open) diskill();
	}

	static void diskill() {
		try {
			if (assetStream != null) assetStream.close();
		} catch (IOException e) {
			DebugOut(6, "diskill " + e);
		}
		// Nulling the stream makes the next disopen reopen from 0.
		assetStream = null;
	}

	static byte makeSignedByte(int v) {
		return (byte) v;
	}

	/**
	 * makeUnsignedByte((byte) 0xF0) gives 240 and makeSignedByte(200) gives -56; the short pair
	 * does the same over 16 bits.
	 */
	static short makeUnsignedByte(byte b) {
		return (short) (b & 0xff);
	}

	static short makeSignedShort(int v) {
		return (short) v;
	}

	static int makeUnsignedShort(short s) {
		return s & 0xffff;
	}

	/** The app's resource, fully read into memory, or null when it has none. */
	static InputStream getResourceAsStream(String name) {
		byte[] data = readAll(c2ma.android.J2MEProxy.getStream(name));
		return data == null ? null : new ByteArrayInputStream(data);
	}

	/**
	 * Reads until read returns 0 or less, then closes the stream. A missing stream gives null, and
	 * so does any IOException, which discards what was already read.
	 */
	private static byte[] readAll(InputStream in) {
		if (in == null) return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			in.close();
		} catch (IOException e) {
			return null;
		}
		return out.toByteArray();
	}

	/*******************************************************************************
	*	Strings: the language file holds a count of languages, their 5-character codes,
	*	the number of strings per language, then each language's strings, each a
	*	16-bit byte length and UTF-8 text. Numbers are low byte first.
	*******************************************************************************/
	static String[] babble_languages;
	static boolean[] langAvailable;
	static byte babdialect;
	private static String[][] strings;

	/** Reads every language of the file, and makes lang the current one. */
	static void bab_init(String file, Object unused, int lang) {
		// The second argument is ignored, and lang is used as given: dictionary indexes strings
		// with it directly.
		loadLanguages(file);
		babdialect = (byte) lang;
	}

	/** String n of the current language, or "" when there is none. */
	static String dictionary(int n) {
		// babdialect must name a loaded language; an index past the string count returns ""
		// instead of throwing.
		String[] s = strings[babdialect];
		return n >= 0 && n < s.length ? s[n] : "";
	}

	/**
	 * The language matching the device's locale (microedition.locale, e.g. "en-GB"): the same
	 * code, else the same language; below 0 when none matches, so the player chooses.
	 */
	static int checkForceLocale() {
		// Reloads the file, replacing any strings loaded before.
		loadLanguages("/language");
		// 'en-GB' becomes 'en_gb', the form the language codes use.
		String locale = c2ma.android.J2MEProxy.getProperty("microedition.locale").replace('-', '_').toLowerCase();
		int found = -1;
		// Scanning downwards, an exact match returns at once, while a match on the first two
		// letters keeps being overwritten, so the lowest such index wins. With en_gb and de_de,
		// 'de-AT' gives 1 and 'fr-FR' gives -1; the locale needs at least two characters.
		for (int i = babble_languages.length - 1; i >= 0; i--) {
			if (babble_languages[i].equals(locale)) return i;
			if (babble_languages[i].startsWith(locale.substring(0, 2))) found = i;
		}
		return found;
	}

	private static void loadLanguages(String file) {
		InputStream in = getResourceAsStream(file);
		try {
			// Each read gets the full amount here: the stream is a ByteArrayInputStream over the
			// whole file, so read(byte[]) fills each array while bytes remain.
			int count = in.read();
			babble_languages = new String[count];
			langAvailable = new boolean[count];
			strings = new String[count][];
			for (int i = 0; i < count; i++) {
				byte[] code = new byte[5];
				in.read(code);
				// The codes are ASCII, so ISO-8859-1 decodes them byte for byte.
				babble_languages[i] = new String(code, "ISO-8859-1");
				langAvailable[i] = true;
			}
			// One 16-bit count, low byte first, applies to every language.
			int perLanguage = in.read() | in.read() << 8;
			for (int i = 0; i < count; i++) {
				strings[i] = new String[perLanguage];
				for (int n = 0; n < perLanguage; n++) {
					// Each string's byte length, low byte first, followed by its UTF-8 bytes.
					byte[] text = new byte[in.read() | in.read() << 8];
					in.read(text);
					strings[i][n] = new String(text, "UTF-8");
				}
			}
		} catch (IOException e) {
			DebugOut(6, "loadLanguages " + e);
		}
	}

	/*******************************************************************************
	*	Sound: ids are the indices of the file list given to loadSounds
	*******************************************************************************/
	static boolean _isSoundOn;
	static AlertType[] alrts = {AlertType.ALARM, AlertType.CONFIRMATION, AlertType.ERROR, AlertType.INFO, AlertType.WARNING};
	static AlertType BOXAL_GENERIC_AUDIO_AlertType0 = AlertType.INFO;
	static AlertType BOXAL_GENERIC_AUDIO_AlertType1 = AlertType.WARNING;
	/**
	 * Starts empty, so sound calls made before loadSounds fall through their range checks.
	 */
	private static Player[] sounds = new Player[0];
	private static String[] soundNames;
	static int tune = -1;					// the tune last started, -1 when stopped

	/** Files that are absent, or that the device can't play, are skipped. */
	static void loadSounds(String[] files) {
		soundNames = files;
		sounds = new Player[files.length];
		for (int i = 0; i < files.length; i++) {
			InputStream in = getResourceAsStream("/" + files[i]);
			if (in != null) {
				try {
					// The MIME type comes from the extension: .mid is MIDI and anything else is
					// WAV. Realizing each player here means playing it later only needs a rewind
					// and a start.
					sounds[i] = Manager.createPlayer(in, files[i].endsWith(".mid") ? "audio/midi" : "audio/x-wav");
					sounds[i].realize();
				} catch (Exception e) {
					// A failed file leaves its slot null, and every play and stop call skips null
					// slots.
					sounds[i] = null;
					DebugOut(6, "loadSounds " + files[i] + " " + e);
				}
			}
		}
	}

	static void setSoundOn(boolean on) {
		// Turning sound on restarts nothing; the next play call does.
		_isSoundOn = on;
		if (!on) stopAllSounds();
	}

	/** Plays the tune once. */
	static void playTune(int id) {
		playTune(id, false);
	}

	static void playTune(int id, boolean loop) {
		// -1 is MIDP's loop count for repeating without end.
		play(id, loop ? -1 : 1, true);
	}

	static void playSound(int id) {
		play(id, 1, false);
	}

	/** With boxal.inf's sound thread, each sound starts on a thread of its own. */
	private static void play(int id, int loop, boolean isTune) {
		if (BoxALMidlet.bInfSoundThread) {
			SoundThread t = new SoundThread();
			t.soundIndex = id;
			t.iLoop = loop;
			t.isTune = isTune;
			new Thread(t).start();
		} else {
			playSoundTimer(id, loop, isTune);
		}
	}

	/** Starts sound id from its beginning, loop times (-1 for ever), if sound is on. */
	static void playSoundTimer(int id, int loop, boolean isTune) {
		// Does nothing while sound is off, or for an id that is unknown or failed to load.
		if (!_isSoundOn || id < 0 || id >= sounds.length || sounds[id] == null) return;
		try {
			// Stopping first rewinds a sound that is playing, and it must come before
			// setLoopCount, which MIDP refuses on a started Player.
			sounds[id].stop();
			sounds[id].setMediaTime(0);
			sounds[id].setLoopCount(loop);
			sounds[id].start();
			if (isTune) {
				tune = id;
				// Printed whether or not DEBUG is set.
				System.out.println("tune " + soundNames[id] + (loop < 0 ? " (looping)" : ""));
			}
		} catch (Exception e) {
			DebugOut(6, "play " + id + " " + e);
		}
	}

	static void stopTune() {
		// stopSound also rewinds the tune, and clearing tune makes pauseTune and restartTune do
		// nothing until a tune plays again.
		if (tune >= 0) stopSound(tune);
		tune = -1;
	}

	/** Stops the tune where it is; restartTune carries on from there. */
	static void pauseTune() {
		if (tune >= 0) {
			try {
				// stop alone keeps the media time, and tune stays set, so restartTune resumes from
				// this point.
				sounds[tune].stop();
			} catch (Exception e) {
				DebugOut(6, "pauseTune " + e);
			}
		}
	}

	static void restartTune() {
		// Nothing resumes while sound is off.
		if (tune >= 0 && _isSoundOn) {
			try {
				sounds[tune].start();
			} catch (Exception e) {
				DebugOut(6, "restartTune " + e);
			}
		}
	}

	static void stopSound(int id) {
		// Unknown or unloaded ids are ignored.
		if (id >= 0 && id < sounds.length && sounds[id] != null) {
			try {
				sounds[id].stop();
				sounds[id].setMediaTime(0);
			} catch (Exception e) {
				DebugOut(6, "stopSound " + e);
			}
		}
	}

	static void stopAllSounds() {
		for (int i = 0; i < sounds.length; i++) stopSound(i);
	}

	/** volume 0 to 100; boxal.inf's maximum volume scales it. */
	static void setVolume(int id, int volume) {
		if (id >= 0 && id < sounds.length && sounds[id] != null) {
			// Scaling applies only with boxal.inf's volume setting and a positive maximum: a
			// volume of 80 with a maximum of 50 becomes 40.
			if (BoxALMidlet.bInfSetVolume && BoxALMidlet.iInfMaxVolume > 0) volume = volume * BoxALMidlet.iInfMaxVolume / 100;
			((VolumeControl) sounds[id].getControl("VolumeControl")).setLevel(volume);
		}
	}

	static void Vibrate(int ms) {
		// Vibrates only when BoxALMidlet.bInfVibration is set.
		if (BoxALMidlet.bInfVibration) Display.getDisplay(BoxALMidlet.iBoxALMidlet).vibrate(ms);
	}

	/*******************************************************************************
	*	Save slots: record slot + 1 of the record store "save"
	*******************************************************************************/
	private static RecordStore saves;

	static void allocateSaveSlots(int count) {
		try {
			// The store is created on first use. Record ids start at 1, hence slot + 1 below;
			// empty records are added until count exist, and any extra records are left alone.
			saves = RecordStore.openRecordStore("save", true);
			while (saves.getNumRecords() < count) saves.addRecord(null, 0, 0);
		} catch (Exception e) {
			DebugOut(6, "allocateSaveSlots " + e);
		}
	}

	/** The bytes last saved in slot, or null when there are none. */
	static byte[] loadData(int slot) {
		try {
			// Under MIDP an empty record gives null, and so do a bad slot and an unopened store,
			// through the catch.
			return saves.getRecord(slot + 1);
		} catch (Exception e) {
			return null;
		}
	}

	static void saveData(int slot, byte[] data) {
		try {
			// Slots must be allocated first, because setRecord only replaces an existing record;
			// errors are only logged.
			saves.setRecord(slot + 1, data, 0, data.length);
		} catch (Exception e) {
			DebugOut(6, "saveData " + e);
		}
	}

	/*******************************************************************************
	*	Platform
	*******************************************************************************/

	/**
	 * Opens the URL now, or, with boxal.inf's alternative buy-more logic, keeps it in
	 * BoxALCanvas.moreGamesURL for the end of the run.
	 */
	static void launchBrowserURL(String url) {
		// The URL is kept whichever path is taken, so notifyDestroyed can use it.
		BoxALCanvas.moreGamesURL = url;
		try {
			if (!BoxALMidlet.bInfAltBuymoreLogic) BoxALMidlet.iBoxALMidlet.platformRequest(url);
		} catch (Exception e) {
			DebugOut(6, "launchBrowserURL " + e);
		}
	}

	/** Ends the run: the ticks stop and the MIDlet is destroyed. */
	static void notifyDestroyed() {
		// Ticks stop first; the stored URL opens only with the at-end-of-run method, and the
		// MIDlet is destroyed after that.
		BoxALCanvas.iBoxALCanvas.stop();
		if (BoxALMidlet.bInfAltBuymoreLogic && BoxALMidlet.iInfAltBuymoreMethod == BoxALMidlet.INF_ALT_BUYMORE_AT_END_OF_RUN
				&& BoxALCanvas.moreGamesURL != null) {
			try {
				BoxALMidlet.iBoxALMidlet.platformRequest(BoxALCanvas.moreGamesURL);
			} catch (Exception e) {
				DebugOut(6, "notifyDestroyed " + e);
			}
		}
		BoxALMidlet.iBoxALMidlet.notifyDestroyed();
	}
}
