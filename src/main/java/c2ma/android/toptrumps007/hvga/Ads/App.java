/*
 * Runs a card game's frame loop and screen flow as one set of shared static state. threadFrame
 * runs each tick: it turns raw key and pointer events into per-frame key masks, holds everything
 * while suspended, then advances game_state, using gsCounter as a step counter inside loading
 * states. setGameState releases the old state and initialises the new one, which picks
 * display_state and the soft key labels that myPaint then draws. Key and pointer callbacks only
 * set flags, so nothing reaches game logic until the next UpdateKeys. General settings are saved
 * as a version byte followed by the sound flag.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import c2ma.android.UIManager;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class App extends BoxALApplication {
	/**
	 * Sound is on when this is greater than 0. SD_Init sets it to 2, and it is stored at byte
	 * SD_SOUND of the general save.
	 */
	static byte soundFlag;
	/**
	 * SD_LoadGeneral rejects a save whose first byte differs from this, so changing it makes
	 * existing saves fall back to defaults.
	 */
	static final byte SAVE_VERSION = (byte) 20;
	static final int SAVESLOT_GENERAL = 0;
	static final int SAVESLOT_TOTALSLOTS = 2;
	static final int SD_VERSION = 0;
	static final int SD_SOUND = 1;
	static final int SD_GAMES_AS_HOST = 2;
	static final int SD_GAMES_AS_SINGLEPLAYER = 3;
	static final int SD_SPAREOPT_4 = 4;
	/**
	 * This gives 37 bytes, but SD_SaveGeneral writes only bytes 0 and 1; the rest stay zero.
	 */
	static final int SD_GENERAL_LEN = 9 + 8 + 20;
	static int anim_speed = 2;
	static boolean bUnlockAll = false;
	static boolean bRewindCheat = false;
	static boolean bViewEnding = false;
	/**
	 * UICallBack is an inner class, so it must be created through an instance, which is why this
	 * happens here rather than in a static initialiser.
	 */
	public App() {
		display_state = DISPLAY_INIT;
		game_state = GAMESTATE_INIT;
		gsCounter = 0;
		gUICallBack = this.new UICallBack();
	}

	static final int NONE = -1;

	/**
	 * Bit 4 is GKEY_FIRE, bit 9 is GKEY_SOFT1 and bit 17 is GKEY_5, so this mask accepts fire or
	 * the left soft key.
	 */
	static final int GKEY_SELECT_NO5 = 1 << 4 | 1 << 9;
	static final int GKEY_USE = 1 << 4 | 1 << 17;
	static final int GKEY_SELECT = 1 << 4 | 1 << 9 | 1 << 17;
	static final int GKEY_QWERTY = 1 << 27;
	static final int GKEY_DO_ACTION = 1 << 29;
	static final int GKEY_CANCEL_ACTION = 1 << 30;
	/**
	 * keys is keyspressed plus the held double-tap bit, lkeys is last frame's keyspressed, and
	 * dbkeys holds only the keys newly pressed this frame. Checks such as checkLeftSoftKey consume
	 * bits from dbkeys.
	 */
	static int keyspressed = 0; // bit flags of the GKEY_ keys currently held
	static int androidKeyPressed;
	static int keys = 0;
	static int lkeys = 0;
	static int dbkeys = 0;
	/**
	 * Key double-tap tracking: the last new-key set, when it was pressed, and whether
	 * GKEY_DOUBLETAP stays in keys while that set is held.
	 */
	static long dtap_lasttime = 0;
	static int dtap_lastkeys = 0;
	static boolean dtap_hold = false;
	/**
	 * Used for pointer double taps. Key double taps use MAX_DOUBLETAP_TIME unless the platform
	 * supplies its own value.
	 */
	static final int DOUBLE_TAP_TIME = 500;

	/**
	 * Set from callbacks outside the frame. UpdateKeys folds them into dbkeys once, then clears
	 * them.
	 */
	static boolean SoftKey1_pressed;
	static boolean SoftKey2_pressed;
	static boolean OptionKey_pressed;

	static byte[] soft1_str = null;
	static byte[] soft2_str = null;

	static int soft1_w;
	static int soft2_w;
	/**
	 * Dictionary ids of the soft key labels. The starting value of -1 makes the first
	 * SetSoftkeyTags call build the strings, and myPaint draws a key only when its id is not -1.
	 */
	static int soft1 = -1;
	static int soft2 = -1;
	static int old_soft1;
	static int old_soft2;
	static int soft_ypos = 0;
	static int soft_col = 0xFFFFFF;

	static int langSelect = 0;
	/**
	 * Game clock in milliseconds with total pause time subtracted.
	 */
	static long time_current = 1;
	static int time_taken;
	static int frameCount;
	/**
	 * 0 means running; 1 means suspended, showing the suspend screen and waiting for any input.
	 */
	static int suspended = 0;
	/**
	 * Loading progress in 1/256 units, for example (nextitem << 8) / numtoload.
	 */
	static int bar = 0;
	static int nextitem;
	static int numtoload;
	static int cheat_rec = 0;
	static int cheat_flags = 0;
	static int numlangs = 0;
	static boolean loadmessage = false;
	static int game_state = App.GAMESTATE_INIT, gsCounter;
	static int display_state = App.DISPLAY_INIT;
	static int game_mode;
	static int game_type;
	static Game curGame;

	/**
	 * pause_time builds up the length of every suspension, so time_current and time_taken leave
	 * out time spent suspended.
	 */
	static long pause_starttime;
	static long pause_time;

	static int dont_check_hide_notify = 0;
	static long btTimeStart = 0;

	private static Random myRand;
	private static boolean firstPaint = true;
	
	public static boolean bMultiplayer = false;
	public static TTClient playerClient;
	public static TTServer gameServer;
	public static TTClient opponentClient;
	public static boolean thisDeviceIsBTHost=false;
	public static boolean thisDeviceReceivingPackFiles=false;
	public static int numPlayers=2;
	public static int deviceSelect;
	
	/**
	 * Reports only the sound setting. Vibration and music are always reported off.
	 */
	class UICallBack implements UIManager.CallBacks
	{
		public boolean isVibrateOn()
		{
			return false;
		}

		public boolean isMusicOn()
		{
			return false;
		}

		public boolean isSoundOn()
		{
			if (soundFlag > 0)
				return true;
			return false;
		}
	}

	public static UICallBack gUICallBack = null;

	/**
	 * Resets the clip to the whole canvas first, so an earlier narrower clip cannot limit the
	 * fill.
	 */
	static void ClearScr(Graphics g, int colour) {
		g.setColor(colour);
		g.setClip(0, 0, App.canvas_width, App.canvas_height);
		g.fillRect(0, 0, App.canvas_width, App.canvas_height);
	}


	/**
	 * Builds a button from three frames of Gfx.image[skey]: a left cap at frame 0, repeated middle
	 * tiles at frame 1 and a right cap at frame 2. The label is centred on the tiles. If str or
	 * the image is null, only the text is drawn, at the unadjusted position.
	 */
	static void DrawSoftKey(Graphics g, byte[] str, int xpos, int ypos,
			int font, int skey, int anchor) {
		BoxImage img = Gfx.image[skey];
		int tw = 0;
		int x = 0;
		int tx = 0;
		int y = 0;
		if (str != null && img != null) {
			x = -img.getElementWidth(0);
			int w = img.getElementWidth(0);
			int fw = Gfx.hfont[font].getWidth(str);
			// Rounds the text width up to whole tiles. Text 37 wide with tiles 10 wide gives 47 /
			// 10 * 10 = 40 and tx = 1. Text exactly 40 wide gives 50, a full spare tile.
			tw = (fw + w) / w * w;
			// centre the text within the whole number of tiles
			tx = (tw - fw) >> 1;
			// Moves the button left so the right cap stays inside the screen edge margin
			// Gfx.size_data[9], then right so the left cap at xpos - w never goes past x = 0.
			if ((xpos + tw + w) > canvas_width)
				xpos = (canvas_width - tw - w) - Gfx.size_data[9];
			if (xpos - w < 0)
				xpos = w;

			// x starts at -w, so the left cap sits just before xpos, the middle tiles cover 0 to
			// tw - w, and the right cap lands at xpos + tw.
			img.draw(g, xpos + x, ypos, 0, anchor);
			for (x += w; x < tw; x += w)
				img.draw(g, xpos + x, ypos, 1, anchor);
			img.draw(g, xpos + x, ypos, 2, anchor);
			// Centres the font vertically in the tile height, then adds the offset
			// Gfx.size_data[1].
			y = img != null ? ((img.getHeight() - Gfx.hfont[font].getHeight()) / 2)
					+ Gfx.size_data[1]
					: 0;

		}
		Gfx.hfont[font].drawString(g, str, xpos + tx, ypos + y, anchor, false);
	}


	/**
	 * Shows dictionary text 13 on pointer devices and 12 otherwise, wrapped to three quarters of
	 * the width around the screen centre.
	 */
	static void DrawSuspendScreen(Graphics g) {
		ClearScr(g, 0x202020);
		if (Config.USE_POINTER) {
			Gfx.hfont[2].drawStringWrapped(g,
					dictionary(13),
					canvas_midx, canvas_midy, canvas_width * 3 / 4, 1);
		} else {
			Gfx.hfont[2].drawStringWrapped(g,
					dictionary(12),
					canvas_midx, canvas_midy, canvas_width * 3 / 4, 1);
		}

	}


	/**
	 * Queues the permanent menu graphics and resets the counters that the LOADMENU default step
	 * uses to load one item per frame and fill the progress bar.
	 */
	static void InitLoader() // standard loader init
	{
		Gfx.RequestListedGFX(Menus.menuPermGFX, 4);
		bar = 0;
		nextitem = 0;
		numtoload = Gfx.CountRequestedGFX();
	}

	static void LoadLang(int l) {
		// Loads the text bank, sets the locale and then applies the language's properties, in that
		// order.
		bab_init("/language", null, l);
		setTextLanguage(l);
		Config.getPropertiesPostLanguage(l);
	}

	/**
	 * Sets sound on by default before SD_Load runs, so a valid save can override it.
	 */
	static void SD_Init() {
		allocateSaveSlots(SAVESLOT_TOTALSLOTS);

		soundFlag = 2;
		Snd.EnableSound(true);
	}

	/**
	 * When the general data is missing, from another version, or the game is in demo mode, new
	 * defaults are written for both the general slot and the save game. So a first run or a
	 * version change resets progress.
	 */
	static void SD_Load() {
		if (SD_LoadGeneral() && !Config.demomode) {
			Menus.readSaveGame();
		} else {
			SD_SaveGeneral();
			Menus.setSaveGameDefaults();
			Menus.writeSaveGame();
		}
	}

	/**
	 * Returns true only if slot data exists and its version byte matches. In that case it also
	 * applies the stored sound flag to Snd.
	 */
	static boolean SD_LoadGeneral() {
		boolean ok = false;
		byte data[] = loadData(SAVESLOT_GENERAL);
		if (data != null && data[SD_VERSION] == SAVE_VERSION) {
			soundFlag = data[SD_SOUND];
			Snd.EnableSound(soundFlag > 0);
			ok = true;
		}
		return ok;
	}

	static void SD_SaveGeneral() {
		byte data[] = new byte[SD_GENERAL_LEN];
		data[SD_VERSION] = SAVE_VERSION;
		data[SD_SOUND] = soundFlag;
		// Slot 0 is SAVESLOT_GENERAL.
		saveData(0, data);
	}

	/**
	 * The aspect tests use a 9:8 ratio. For 480x320, 3840 >= 2880 makes it landscape, and 2560 >=
	 * 4320 is false, so it is not portrait. A square 320x320 screen is neither.
	 */
	static void SetScreenSize(int w, int h) {
		canvas_width = w;
		canvas_height = h;
		canvas_midx = canvas_width / 2;
		canvas_midy = canvas_height / 2;
		Config.IS_LANDSCAPE = (canvas_width * 8 >= canvas_height * 9);
		Config.IS_PORTRAIT = (canvas_height * 8 >= canvas_width * 9);
		BoxImage.initScreenArea(canvas_width, canvas_height);
		BoxImage.resetCullArea();
		Menus.ScreenChanged(game_state == GAMESTATE_MENUS);
		if (curGame != null) {
		}
	}

	/**
	 * Strings are rebuilt only when an id changes. Ids above 0 are looked up in the dictionary,
	 * lowercased and measured. An id of 0 or less clears the string but leaves the old width in
	 * soft1_w or soft2_w.
	 */
	static void SetSoftkeyTags(int l, int r) {
			BoxFont f = Gfx.hfont[getSoftkeyFont()];
			// Mapping 3 to 0 means a right key set to 3 shows no label, yet soft2 is then not -1,
			// so the tap zone and drawing still run.
			if (r == 3)
				r = 0;// right soft key 3 is never shown
			if (l != soft1) {
				soft1 = l;
				if (soft1 > 0) {
					soft1_str = f.getFromString(dictionary(soft1).toLowerCase());
					soft1_w = f.getWidth(soft1_str);
				} else
					soft1_str = null;
			}
			if (r != soft2) {
				soft2 = r;
				if (soft2 > 0) {
					soft2_str = f.getFromString(dictionary(soft2).toLowerCase());
					soft2_w = f.getWidth(soft2_str);
				} else
					soft2_str = null;
			}
	}

	/**
	 * gm goes into game_type and type into game_mode. In GAMEMODE_MENUVIEW the game object is
	 * created but the state stays put, so no loading starts.
	 */
	static void StartCardGame(int gm, int type) {
		curGame = new Game();
		Game.game_running = true;
		App.game_mode = type;
		game_type = gm;
		Game.load_data = null;
		if (type != GAMEMODE_MENUVIEW) {
			setGameState(GAMESTATE_LOADGAME);
		}
	}

	/**
	 * Reading a click consumes it: the CLICKED bit is cleared, so a second call returns false
	 * until the next click. It also ends the current touch.
	 */
	static boolean buttonClicked(int bIDX) {
		boolean result = false;
		if ((buttonState[bIDX] & BUTTON_CLICKED) != 0) {
			result = true;
			buttonState[bIDX] &= ~BUTTON_CLICKED;
			bPtrTouching = false;
		}
		return result;
	}

	/**
	 * Each showing button covers an ICON_BUTTON_W by ICON_BUTTON_H area in a bottom corner. A tap
	 * inside sets DEPRESSED. Dragging out while touching cancels it, and lifting the pointer while
	 * still DEPRESSED turns it into CLICKED, so a click fires on release.
	 */
	static void checkButtons() {
		buttonHeld = false;
		for (int i = 0; i < NUM_ICON_BUTTONS; i++) {
			if ((buttonState[i] & BUTTON_SHOWING) != 0) {
				int top = canvas_height;
				// The variables named bottom and top are passed in swapped argument order, so the
				// hit area runs from y = canvas_height - ICON_BUTTON_H to canvas_height.
				int bottom = canvas_height - ICON_BUTTON_H;
				int left = buttonPos[i] == BUTTON_BOTTOMRIGHT ? canvas_width
						- ICON_BUTTON_W : 0;
				int right = left + ICON_BUTTON_W;

				if ((buttonState[i] & BUTTON_DEPRESSED) == 0) {

					if (pointTapped(left, bottom, right, top)) {
						buttonState[i] |= BUTTON_DEPRESSED;
						buttonHeld = true;
					}
				} else {
					// held down
					if (bPtrTouching) {
						if (!pointTouched(left, bottom, right, top))
							buttonState[i] &= ~BUTTON_DEPRESSED;
						else
							buttonHeld = true;
					} else {
						buttonState[i] &= ~BUTTON_DEPRESSED;
						buttonState[i] |= BUTTON_CLICKED;
					}
				}
			}// is showing
		}// next button
	}
	
	private void checkIfPackTransferring() {
	}

	/**
	 * Returns true once per new left soft key press and consumes that bit from dbkeys.
	 */
	public static boolean checkLeftSoftKey() {
		boolean result = false;
		if ((dbkeys & App.GKEY_SOFT1) != 0) {
			result = true;
			dbkeys &= ~App.GKEY_SOFT1;
		}
		return result;
	}

	public static boolean checkRightSoftKey() {
		boolean result = false;
		if ((dbkeys & App.GKEY_SOFT2) != 0) {
			result = true;
			dbkeys &= ~App.GKEY_SOFT2;
		}
		return result;
	}

	static void clearAllButtons() {
		for (int i = 0; i < NUM_ICON_BUTTONS; i++)
			buttonState[i] = 0;
		buttonHeld = false;
	}

	static void clearButton(int bIDX) {
		buttonState[bIDX] = 0;
	}

	static void debug(String msg) {
	}

	/**
	 * A pressed button is drawn 1 pixel right and 2 pixels down. The icon index uses only the low
	 * 8 bits of iconButtons[i].
	 */
	static void drawButtons(Graphics g) {
		for (int i = 0; i < NUM_ICON_BUTTONS; i++) {
			int state = buttonState[i];
			if ((state & BUTTON_SHOWING) != 0) {
				int x;
				int y = canvas_height;
				int iconIDX = iconButtons[i] & 0xff;
				int align = Graphics.BOTTOM;
				if (buttonPos[i] == BUTTON_BOTTOMRIGHT) {
					x = canvas_width;
					align = Graphics.BOTTOM | Graphics.RIGHT;
				} else {
					x = 0;
				}
				if ((state & BUTTON_DEPRESSED) != 0) {
					x++;
					y += 2;
				}
				Gfx.image[iconIDX].draw(g, x, y, 0, align);
			}
		}
	}

	static int canvas_width, canvas_height, canvas_midx, canvas_midy;

	static int splashW, splashH, logoH, logoW;
	static Image imgSplash, gImage;
	static long splashTime;

	static final int MAX_SPLASH = 4;
	static int SPLASH_TIME = 1500;
	static String[] splashName = new String[MAX_SPLASH];
	static int[] splashTimes = new int[MAX_SPLASH];
	static int splashNum = 0;
	static int splashTotal = 0;
	static int splashLoaded = -1;
	static boolean bSplashComplete = false;
	static int color = 0xFFFFFF;

	/**
	 * Clears to white and centres the logo, if it loaded.
	 */
	static void drawLogo(Graphics g, boolean cls) {
		ClearScr(g, 0xFFFFFF);
		if (gImage != null)
			g.drawImage(gImage, (canvas_width - logoW) >> 1, (canvas_height - logoH) >> 1,
							Graphics.TOP | Graphics.LEFT);
	}

	private static int init_done = 0;
	private static long init_counter_time = 0;

	/**
	 * Draws a light ring around a dark 20 pixel disc, with a light quarter sector at start angle
	 * -count * 90. Since MIDP angles run counterclockwise, each count step moves the sector 90
	 * degrees clockwise, for example count 1 covers -90 to 0.
	 */
	public static void drawProgessCircle(Graphics g, int x, int y, int count) {
		g.setColor(0xD0, 0xD0, 0xD0);
		g.fillArc(x - 1, y - 1, 22, 22, 0, 360);
		g.setColor(0x20, 0x20, 0x20);
		g.fillArc(x, y, 20, 20, 0, 360);
		g.setColor(0xD0, 0xD0, 0xD0);
		g.fillArc(x + 1, y + 1, 18, 18, -count * 90, 90);
	}

	/**
	 * Moves to the next queued splash on the first call, or once the current one has been shown
	 * for SPLASH_TIME. After the last one it sets bSplashComplete, which the LOADMENU step waits
	 * for.
	 */
	static void drawSplashScreen(Graphics g) {
		long cur_time = timeInMillis();
		if (splashNum == 0 || cur_time > splashTime + SPLASH_TIME) {
			if (splashNum >= splashTotal) {
				bSplashComplete = true;
			} else {
				imgSplash = null;
				try {
					String file = splashName[splashNum];
					SPLASH_TIME = splashTimes[splashNum];
					// splashNum advances before the image loads, so a file that fails to load is
					// skipped. The timer is not restarted, so the next frame moves on straight
					// away.
					splashNum++;
					imgSplash = Image.createImage(file);
					if (splashNum == 2) {
						color = 0xFFFFFF;
					} else {
						color = 0xFFFFFF;
					}
					splashW = imgSplash.getWidth();
					splashH = imgSplash.getHeight();
					splashTime = timeInMillis();
				} catch (Throwable e) {
					imgSplash = null;
				}
			}
		}
		if (imgSplash != null) {
			g.setClip(0, 0, canvas_width, canvas_height);
			g.setColor((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);
			g.fillRect(0, 0, canvas_width, canvas_height);
			g.drawImage(imgSplash, (canvas_width - splashW) >> 1, (canvas_height - splashH) >> 1,
							Graphics.TOP | Graphics.LEFT);
		}
		// Cycles 0 to 3, so the spinner turns one quarter per paint.
		init_done++;
		if (init_done == 4)
			init_done = 0;
		init_counter_time = BoxALApplication.timeInMillis();
		g.setClip(0, 0, canvas_width, canvas_height);
		drawProgessCircle(g, canvas_width - 24, canvas_height - 24, init_done);
	}

	static int tapX, tapY, movedX, movedY, dragX, dragY;
	static long tapTime;
	static int tapCount;
	static int tapKey;
	static boolean bDoubleTap = false;
	static int touchKey;
	static final int MAX_DOUBLETAP_TIME = 400; 
	static int touchOffset = 0;

	static boolean bPtrTouching = false; // pointer is being touched/dragged

	static boolean pointHoverOver(int left, int top, int right, int bottom) {
		return false;
	}

	/**
	 * Same test as pointTouched: true only while the pointer is down inside the half-open
	 * rectangle.
	 */
	static boolean pointOver(int left, int top, int right, int bottom) {
		return bPtrTouching && pointerX >= left && pointerX < right
				&& pointerY >= top && pointerY < bottom;
	}

	/**
	 * A tap is consumed by the first hit that matches, since tapX and tapY go to -1. Only one
	 * region can claim a given tap, and -1 also means no tap is pending.
	 */
	static boolean pointTapped(int left, int top, int right, int bottom) {
		boolean result = false;
		if (tapX >= 0 && tapY >= 0 && tapX >= left && tapX < right
				&& tapY >= top && tapY < bottom) {
			result = true;
			tapX = tapY = -1;
		}
		return result;
	}

	static boolean pointTouched(int left, int top, int right, int bottom) {
		return bPtrTouching && pointerX >= left && pointerX < right
				&& pointerY >= top && pointerY < bottom;
	}

	/**
	 * pointerPressed sets tapCount to 2, so an unclaimed tap is cleared after two UpdateKeys
	 * passes. While touching, movedX and movedY add up the drag distance since the press.
	 */
	static void touchUpdate() {
		if (tapCount > 0)
			if (--tapCount == 0)
				tapX = tapY = -1;
		if (bPtrTouching) {
			movedX += pointerX - dragX;
			dragX = pointerX;
			movedY += pointerY - dragY;
			dragY = pointerY;
		}
	}

	static void loadLogo() {
		try {
			gImage = Image.createImage("/c2m_logo.png");
			logoW = gImage.getWidth();
			logoH = gImage.getHeight();
		} catch (Throwable e) {
			gImage = null;
		}
	}

	static void unloadLogo() {
		gImage = null;
	}

	/**
	 * Also used as the deadline for the exit screen in GAMESTATE_EXIT.
	 */
	static long checkTime; // time at which the exit screen closes

	/**
	 * Sets the exit state before tearing down the midlet.
	 */
	static void exitRequested() {
		App.game_state = GAMESTATE_EXIT;
		dont_check_hide_notify = 3;
		BoxALMidlet.iBoxALMidlet.destroyApp(false);
		notifyDestroyed();
	}

	/**
	 * game_state and gsCounter are set before the switch, so the state's setup runs already
	 * counted as the new state. GAMESTATE_LOADMENU leaves display_state as it was, so the logo
	 * stays up until its logo step switches to the splash.
	 */
	static void gameState_Init(int next_state, int previous_state) {
		game_state = next_state;
		gsCounter = 0;
		switch (next_state) {
			case GAMESTATE_INIT:
				break;
			case GAMESTATE_EXIT:
				loadLogo();
				// With an exit URL, the screen lasts at least TIME_OUTRO_MINIMUM (4000 ms) and
				// offers soft keys. Otherwise it closes after TIME_INTRO_MINIMUM (2000 ms).
				if (Config.hasexiturl) {
					if (Config.demomode)
						SetSoftkeyTags(5, 2);
					else
						SetSoftkeyTags(21, 2);
					checkTime = timeInMillis() + TIME_OUTRO_MINIMUM;
				} else {
					SetSoftkeyTags(0, 0);
					checkTime = timeInMillis() + TIME_INTRO_MINIMUM;
				}
				display_state = DISPLAY_EXIT;
				break;
			case GAMESTATE_MENUS :
				// Opens menu 3 when coming back from a game or the pause menu, and menu 0
				// otherwise.
				Menus.menuInit(previous_state == GAMESTATE_GAME || previous_state==GAMESTATE_GAMEPAUSED ? 3 : 0);
				display_state = DISPLAY_MENU;
				break;
			case GAMESTATE_LANGSELECT :
				Menus.menuInit(4);
				display_state = DISPLAY_MENU;
				break;
			case GAMESTATE_BT_WAIT_FOR_READY :
				display_state = DISPLAY_BT;
				SetSoftkeyTags(0, 3);
				if (Menus.menuPrevious == 1) {
					Menus.setRightKey(3, 1);
				} else {
					Menus.setRightKey(3, 7);
				}
				btTimeStart = timeInMillis();
				break;
			case GAMESTATE_BT_SEARCHING :
				display_state = DISPLAY_BT;
				// Rows of the device list that fit in a third of the screen at two font heights
				// each. For example, height 480 with a 16 pixel font gives 160 / 32 = 5 rows.
				deviceNumVisible = canvas_height/3/(Gfx.hfont[0].getHeight()*2);
				deviceDrawTop = 0;
				deviceSelect = 0;
				deviceDrawBottom = deviceNumVisible-1;
				SetSoftkeyTags(NONE, 3);
				Menus.setRightKey(3, 8);
				break;
			case GAMESTATE_BT_ERROR :
				splitString = Gfx.hfont[2].getFromString(dictionary(65));
				numInfoStrings = Gfx.hfont[2].doLinebreaks(splitString, canvas_width*3/4);
				SetSoftkeyTags(0, 3);
				Menus.setRightKey(3, 8);
				display_state = DISPLAY_BT;
				break;
			case GAMESTATE_LOADMENU :
				SetSoftkeyTags(0, 0);
				break;
			case GAMESTATE_LOADGAME :
				SetSoftkeyTags(0, 0);
				bar = 0;
				display_state = DISPLAY_LOADING;
				break;
			case GAMESTATE_GAME :
				Menus.remember[2] = 0; // menu select to top when game loads
				if (Config.USE_TOUCH_BUTTONS) {
					SetSoftkeyTags(0, 0);
				} else {
					SetSoftkeyTags(0, 8);
					Menus.setRightKey(8, 2);
				}
				Snd.ResumeMusic();
				display_state = DISPLAY_GAME;
				break;
			case GAMESTATE_GAMEPAUSED :
				Snd.SuspendMusic();
				Menus.menuInit(2);
				display_state = DISPLAY_PAUSE;
				break;
			case GAMESTATE_GO_URL :
				SetSoftkeyTags(0, 0);
				display_state = DISPLAY_EXIT;
				break;
			case GAMESTATE_GAMEOVER :
				Snd.SuspendMusic();
				Menus.menuInit(6);
				display_state = DISPLAY_GAMEOVER;
				break;
		}
	}

	/**
	 * Called by setGameState while game_state still holds the state being left.
	 */
	static void gameState_Release(int last_state) {
		switch (last_state) {
			case GAMESTATE_INIT :

				unloadLogo();
				break;
			case GAMESTATE_EXIT :
				break;
			case GAMESTATE_MENUS :
				Menus.menuRelease();
				break;
			case GAMESTATE_LOADGAME :
				break;
			case GAMESTATE_GAME :
				break;
			case GAMESTATE_GAMEPAUSED :
				break;
		}
	}

	public static int getRandom() {
		// myRand is created in appInit, so this must not run before it.
		return myRand.nextInt();
	}

	public static int randomInt(int range) {
		// Takes 16 random bits (0 to 65535), multiplies by range and shifts down, giving 0 to
		// range-1. With range 6 and bits 40000, 240000 >> 16 = 3. A range up to 32768 stays within
		// int.
		return (myRand.nextInt() & 0xffff) * range >> 16;
	}

	static int getSoftkeyFont() {
		return 2;
	}

	public static boolean keyTest(int mask, int keys) {
		return (keys & mask) != 0 ;
	}

	static Image resize(Image img, int w, int h) {
		return img;
	}

	/**
	 * The order matters: release sees the old state, and init gets it as previous_state.
	 */
	static void setGameState(int gs) {
		gameState_Release(game_state);
		gameState_Init(gs, game_state); // passes last state
	}

	/**
	 * Empty names are ignored. Entries go into arrays of MAX_SPLASH (4) slots, and the INIT step
	 * adds exactly four.
	 */
	static void setSplashScreen(String filename, int time) {
		if (filename.length() > 0) {
			splashName[splashTotal] = filename;
			splashTimes[splashTotal] = time;
			splashTotal++;
		}
	}

	static void setTextLanguage(int l) {
		curLocale = l;
	}

	public static void setRandomSeed(int seed) {
		myRand.setSeed(seed);
	}

	static void showButton(int bIDX) {
		if ((buttonState[bIDX] & BUTTON_SHOWING) == 0) {
			buttonState[bIDX] = BUTTON_SHOWING;

			// by default, each button ID has a preferred position... may change though
			switch (bIDX) {
				case 0:
				case 2:
					buttonPos[bIDX] = BUTTON_BOTTOMLEFT;
					break;
				default:
					buttonPos[bIDX] = BUTTON_BOTTOMRIGHT;
			}
		}
	}

	/**
	 * For example, 125 gives "2:05" and a negative value gives "--:--".
	 */
	public static String timeString(int secs) {
		String s;
		if (secs < 0) {
			s = "--:--";
		} else {
			int m = secs / 60;
			int s2 = secs - m * 60;
			if (s2 < 10)
				s = m + ":0" + s2;
			else
				s = m + ":" + s2;
		}
		return s;
	}

	final void ResetKeys() {
		keyspressed = 0;
		if (Config.USE_POINTER)
			touchReset();
		androidKeyPressed = 0;
	}

	/**
	 * newKeys keeps only the bits held now but not last frame. With FIRE held before and FIRE|UP
	 * now, it is UP. Soft key taps, soft key and option flags, and double taps are all merged into
	 * dbkeys here, before game logic reads it.
	 */
	final void UpdateKeys() {
		keys = keyspressed;
		int newKeys = keyspressed & ~lkeys;
		dbkeys = newKeys;
		lkeys = keyspressed;
		if (Config.USE_POINTER) {
			// soft keys can be tapped along the bottom edge of the screen
			int top = canvas_height - (Gfx.image[14] == null ? Gfx.size_data[3] : Gfx.image[14].getHeight());
			int leftW = soft1_w + 4;
			int rightW = soft2_w + 4;
			int third = canvas_width / 3;
			if (leftW < third)
				leftW = third;
			if (rightW < third)
				rightW = third;
			int rightX = canvas_width - rightW;
			if (soft1 != -1 && pointTapped(0, top, leftW, canvas_height))
				softKeyTouched(false);
			if (soft2 != -1 && pointTapped(rightX, top, rightX + rightW, canvas_height))
				softKeyTouched(true);
		}
		if (SoftKey1_pressed)
			dbkeys |= GKEY_SOFT1;
		if (SoftKey2_pressed)
			dbkeys |= GKEY_SOFT2;
		SoftKey1_pressed = false;
		SoftKey2_pressed = false;
		if (OptionKey_pressed)
			dbkeys |= GKEY_OPTION;
		OptionKey_pressed = false;
		if (newKeys != 0) {
			// The platform double-tap time is used unless it equals -999. The same new-key set
			// pressed again within that time adds GKEY_DOUBLETAP, which stays in keys for as long
			// as exactly that set is held.
			int dtapTime = BoxALMidlet.iInfDoubleTap != -999 ? BoxALMidlet.iInfDoubleTap : MAX_DOUBLETAP_TIME;
			if (newKeys == dtap_lastkeys && BoxALApplication.timeInMillis() - dtap_lasttime < dtapTime) {
				dbkeys |= GKEY_DOUBLETAP;
				dtap_hold = true;
			} else {
				dtap_lastkeys = newKeys;
			}
			dtap_lasttime = BoxALApplication.timeInMillis();
		}
		if (dtap_hold && keys == dtap_lastkeys)
			keys |= GKEY_DOUBLETAP;
		else
			dtap_hold = false;
		if (Config.USE_POINTER)
			touchUpdate();
	}

	/**
	 * Pointer and tap positions start at -1 so no stale tap registers. The random generator is
	 * seeded from the clock.
	 */
	public final void appInit() {
		dbkeys = 0;
		tapX = tapY = -1;
		pointerX = pointerY = -1;
		Config.init();
		pause_time = 0;
		myRand = new Random(timeInMillis());
	}

	@Override
	protected void applicationResume(boolean fromSystem) {
		if (suspended == 0 && game_state != GAMESTATE_GAMEPAUSED)
			Snd.ResumeMusic();
	}

	@Override
	protected void applicationSuspend() {
		// Only states numbered GAMESTATE_MENUS or higher can suspend, so init, exit, language
		// select and menu loading run on. The start time is moved back by one frame duration, and
		// the soft keys are saved so threadFrame can restore them on resume.
		if (suspended == 0 && game_state >= GAMESTATE_MENUS) {
			diskill();
			Snd.SuspendMusic();
			suspended = 1;
			pause_starttime = BoxALApplication.timeInMillis() - BoxALApplication.lastFrameDuration;
			old_soft1 = soft1;
			old_soft2 = soft2;
			SetSoftkeyTags(0, 0);
			keyspressed = 0;
			dbkeys = 0;
			keys = 0;
		}
	}

	@Override
	protected void keyPressed(int keyCode) {
		if (keyCode == -11) {
			keyspressed |= GKEY_SOFT2;
		} else if (UIManager.isUIkey(keyCode)) {
			androidKeyPressed = keyCode;
		} else if (keyCode >= '0' && keyCode <= '9') {
			keyspressed |= GKEY_0 << (keyCode - '0');
		} else {
			switch (gameAction(keyCode)) {
				case 1 : // up
					keyspressed &= ~GKEY_DOWN;
					keyspressed |= GKEY_UP;
					break;
				case 2 : // left
					keyspressed &= ~GKEY_RIGHT;
					keyspressed |= GKEY_LEFT;
					break;
				case 5 : // right
					keyspressed &= ~GKEY_LEFT;
					keyspressed |= GKEY_RIGHT;
					break;
				case 6 : // down
					keyspressed &= ~GKEY_UP;
					keyspressed |= GKEY_DOWN;
					break;
				case 8 : // fire
					keyspressed |= GKEY_FIRE;
					break;
				case 11 : // game C
					keyspressed |= GKEY_GAMEACTION_C;
					break;
				case 12 : // game D
					keyspressed |= GKEY_GAMEACTION_D;
					break;
			}
		}
	}

	@Override
	protected void keyReleased(int keyCode) {
		if (keyCode == -11) {
			keyspressed &= ~GKEY_SOFT2;
		} else if (keyCode >= '0' && keyCode <= '9') {
			keyspressed &= ~(GKEY_0 << (keyCode - '0'));
		} else {
			switch (gameAction(keyCode)) {
				case 1 : // up
					keyspressed &= ~GKEY_UP;
					break;
				case 2 : // left
					keyspressed &= ~GKEY_LEFT;
					break;
				case 5 : // right
					keyspressed &= ~GKEY_RIGHT;
					break;
				case 6 : // down
					keyspressed &= ~GKEY_DOWN;
					break;
				case 8 : // fire
					keyspressed &= ~GKEY_FIRE;
					break;
				case 11 : // game C
					keyspressed &= ~GKEY_GAMEACTION_C;
					break;
				case 12 : // game D
					keyspressed &= ~GKEY_GAMEACTION_D;
					break;
			}
		}
	}

	/**
	 * While suspended, only the suspend screen is drawn. Otherwise the current display is drawn,
	 * followed by effects, touch buttons and soft keys on top, except during GAMESTATE_INIT. Soft
	 * key positions are recomputed each paint from the font height and Gfx.size_data.
	 */
	final void myPaint(Graphics g) {
		g.setClip(0, 0, canvas_width, canvas_height);
		checkIfPackTransferring();
		if (suspended > 0) {
			if (suspended == 1)
				DrawSuspendScreen(g);
		} else {
			switch (display_state) {
				case DISPLAY_LOGO :
					drawLogo(g, false);
					break;
				case DISPLAY_SPLASH1 :
					drawSplashScreen(g);
					break;
				case DISPLAY_LOADING :
					Gfx.DrawLoadScreen(g, bar);
					break;
				case DISPLAY_MENU :
					Menus.menuDraw(g);
					break;
				case DISPLAY_GAME :
					// Taller screens are cleared to black first, since the game view may not cover
					// the whole canvas there.
					if (canvas_height > 320) {
						g.setColor(0);
						g.fillRect(0, 0, canvas_width, canvas_height);
					}
					curGame.Paint(g);
					break;
				case DISPLAY_PAUSE :
					Menus.menuDraw(g);
					break;
				case DISPLAY_EXIT :
					drawLogo(g, true);
					break;
				case DISPLAY_GAMEOVER :
					Menus.menuDraw(g);
					if (!Menus.infoBox)
						curGame.Paint(g);
					break;
			}
			if (game_state != GAMESTATE_INIT) {
				Effects.DrawAll(g, 0, 0);
				if (Config.USE_TOUCH_BUTTONS)
					drawButtons(g);
				int font = getSoftkeyFont();
				int fh = Gfx.hfont[font].getHeight();
				soft_ypos = canvas_height - fh - Gfx.size_data[8];
				// On Blackberry the edge margin is set to a quarter of the screen width, which
				// also changes the clamp in DrawSoftKey.
				if (BoxALMidlet.bInfBlackberry)
					Gfx.size_data[9] = (short) (canvas_width / 4);
				short edge = Gfx.size_data[9];
				int rightX = canvas_width - edge - soft2_w;
				if (soft1 != -1)
					DrawSoftKey(g, soft1_str, edge, soft_ypos, font, 12, 2);
				if (soft2 != -1)
					DrawSoftKey(g, soft2_str, rightX, soft_ypos, font, 14, 2);
			}
		}
	}

	@Override
	void paint(Graphics g) {
		if (firstPaint) {
			SetScreenSize(renderableWidth, renderableHeight);
			firstPaint = false;
		}
		myPaint(g);
	}

	@Override
	void pointerPressed(int id) {
		bPtrTouching = true;
		dragX = tapX = pointerX;
		dragY = tapY = pointerY;
		movedX = 0;
		movedY = 0;
		long now = BoxALApplication.timeInMillis();
		bDoubleTap = now - tapTime <= DOUBLE_TAP_TIME;
		tapTime = now;
		tapCount = 2;
	}

	@Override
	void pointerReleased(int id) {
		bPtrTouching = false;
		BoxALApplication.timeInMillis();
		movedX = 0;
		movedY = 0;
	}

	@Override
	void softKeyPressed(boolean right) {
		if (!right)
			OptionKey_pressed = true;
	}

	@Override
	void softKeyReleased(boolean right) {
	}

	/**
	 * A soft key tap only counts when that key has a label.
	 */
	void softKeyTouched(boolean right) {
		if (right) {
			if (soft2_str != null)
				SoftKey2_pressed = true;
		} else if (soft1_str != null) {
			SoftKey1_pressed = true;
		}
	}

	@Override
	public void threadFrame() {
		frameCount++;
		if (game_state != GAMESTATE_INIT) {
			if (bEnableTouch)
				Config.USE_POINTER = true;
			UpdateKeys();
			if (Config.USE_TOUCH_BUTTONS)
				checkButtons();
			if (suspended > 0) {
				if (UIManager.get().isVisible())
					UIManager.get().hide();
				Menus.filterAds(-1, -1);
				// any key or a tap anywhere resumes
				boolean tapped = Config.USE_POINTER && pointTapped(0, 0, canvas_width, canvas_height);
				if (dbkeys != 0 || tapped) {
					pause_time += BoxALApplication.timeInMillis() - pause_starttime;
					suspended = 0;
					SetSoftkeyTags(old_soft1, old_soft2);
					applicationResume(false);
					Menus.resume();
					clearAllKeyTriggers();
				}
				return;
			}
			Snd.CheckMusicLoop();
		}
		long last_time = time_current;
		// time_taken is the milliseconds since the last frame, excluding pauses, and it is passed
		// to curGame.Run.
		time_current = BoxALApplication.timeInMillis() - pause_time;
		time_taken = (int) (time_current - last_time);
		switch (game_state) {
			case GAMESTATE_INIT :
				// One init step runs per frame, so the logo can be painted before the heavier
				// setup steps.
				switch (gsCounter) {
					case 0 :
						loadLogo();
						setSplashScreen("/winningmoves.png", 1500);
						setSplashScreen("/licensor.png", 1500);
						setSplashScreen("/gamebaby.png", 1500);
						setSplashScreen("/toptrumpsgame.png", 3000);
						checkTime = timeInMillis();
						display_state = DISPLAY_LOGO;
						gsCounter++;
						break;
					case 1 :
						suspended = 0;
						appInit();
						Config.loadAppProperties();
						BoxImage.initialise("/res.dat");
						gsCounter++;
						break;
					case 2 :
						Menus.feInit();
						Effects.init();
						SD_Init();
						SD_Load();
						Gfx.InitFonts(2);
						Gfx.InitImageList(2);
						gsCounter++;
						break;
					case 3 :
						// A negative langSelect sends the player to the language select screen
						// after loading its graphics. Otherwise menu loading starts.
						if (langSelect < 0) {
							Gfx.LoadGFX(3);
							Gfx.LoadGFX(4);
							Gfx.LoadGFX(2);
							Gfx.RequestGFX(0);
							Gfx.LoadNextGFX();
							Gfx.RequestGFX(1);
							Gfx.LoadNextGFX();
							setGameState(GAMESTATE_LANGSELECT);
						} else {
							setGameState(GAMESTATE_LOADMENU);
						}
						break;
				}
				break;
			case GAMESTATE_EXIT :
				if (timeInMillis() >= checkTime) {
					exitRequested();
					break;
				}
				if (Config.hasexiturl) {
					if ((dbkeys & GKEY_SOFT1) != 0) {
						BoxALApplication.launchBrowserURL(Config.buymore_url);
						exitRequested();
					}
					if ((dbkeys & GKEY_SOFT2) != 0)
						exitRequested();
				}
				break;
			case GAMESTATE_LANGSELECT :
			case GAMESTATE_MENUS :
			case GAMESTATE_GAMEPAUSED :
				Menus.menuUpdate();
				break;
			case GAMESTATE_LOADMENU :
				// gsCounter goes up at the end of every frame. The logo step steps back while
				// LoadNextGFX returns true, then switches to the splash display. The default step
				// loads one item per frame and leaves only when every item is loaded and the
				// splash sequence is complete.
				switch (gsCounter) {
					case 0 :
						Gfx.InitLogos(langSelect, 0);
						break;
					case 1 :
						// stay on this step until the logos are loaded
						if (Gfx.LoadNextGFX())
							gsCounter--;
						else
							display_state = DISPLAY_SPLASH1;
						break;
					case 2 :
						LoadLang(langSelect);
						if (TTServer.loadedPackID == null) {
							TTServer.loadPack();
							Gfx.InitCardImageList();
						}
						break;
					case 3 :
						Snd.InitSound();
						InitLoader();
						break;
					default :
						Gfx.LoadNextGFX();
						nextitem++;
						bar = (nextitem << 8) / numtoload;
						if (nextitem >= numtoload && bSplashComplete) {
							diskill();
							imgSplash = null;
							setGameState(GAMESTATE_MENUS);
						}
						break;
				}
				gsCounter++;
				break;
			case GAMESTATE_LOADGAME :
				switch (gsCounter) {
					case 0 :
						BoxALApplication.keep_file_open = true;
						Gfx.ClearRequestedGFX();
						curGame.InitLoad(-1);
						gsCounter++;
						break;
					case 1 :
						Snd.StopMusic();
						Gfx.UnloadSurplusGFX();
						Game.prepareBackground();
						// Counting from this step, later values of gsCounter index the items. With
						// 10 items, numtoload is 11, and items load at counts 2 through 11, where
						// bar reaches 256.
						numtoload = gsCounter + Gfx.CountRequestedGFX();
						gsCounter++;
						break;
					default : {
						// load as many graphics as fit into two ticks
						long start = BoxALApplication.timeInMillis();
						boolean loading = true;
						while (loading) {
							Gfx.LoadNextGFX();
							bar = (gsCounter << 8) / numtoload;
							if (gsCounter >= numtoload) {
								BoxALApplication.keep_file_open = false;
								BoxALApplication.diskill();
								curGame.InitGame();
								setGameState(GAMESTATE_GAME);
								Gfx.SetGFXbuffers();
								Snd.PlayMusic(1, true);
								loading = false;
							}
							gsCounter++;
							if (BoxALApplication.timeInMillis() - start > BoxALCanvas.MILLIS_PER_TICK << 1)
								loading = false;
						}
						break;
					}
				}
				break;
			case GAMESTATE_GAME :
				curGame.Run(time_taken);
				break;
			case GAMESTATE_GO_URL :
				BoxALApplication.launchBrowserURL(Config.buymore_url);
				exitRequested();
				break;
			case GAMESTATE_GAMEOVER :
				Menus.menuUpdate();
				// In demo mode, after about 61 frames the menus are set directly without
				// setGameState, so neither release nor menu init for the state change runs.
				if (Config.demomode && gsCounter++ > 60) {
					Menus.menuInit(3);
					display_state = DISPLAY_MENU;
					game_state = GAMESTATE_MENUS;
				}
				break;
		}
		Effects.ProcessAll();
		// Clears the per-frame key triggers so a press is handled only in the frame it arrived.
		clearAllKeyTriggers();
	}

	final void touchReset() {
		pointerReleased(0);
	}

	static final int DISPLAY_INIT = 0;
	static final int DISPLAY_LOGO = 1;
	static final int DISPLAY_SPLASH1 = 2;
	static final int DISPLAY_SPLASH2 = 3;
	static final int DISPLAY_SPLASH3 = 4;
	static final int DISPLAY_LOADING = 6;
	static final int DISPLAY_MENU = 7;
	static final int DISPLAY_BT = 8;
	static final int DISPLAY_GAME = 9;
	static final int DISPLAY_PAUSE = 10;
	static final int DISPLAY_EXIT = 11;
	static final int DISPLAY_GAMEOVER = 12;

	static final int GAMEMODE_MENUVIEW = 0;
	static final int GAMEMODE_FREEPLAY = 1;

	/**
	 * applicationSuspend relies on this numeric order, through its test of game_state >=
	 * GAMESTATE_MENUS.
	 */
	static final int GAMESTATE_INIT = 0;
	static final int GAMESTATE_EXIT = 1;
	static final int GAMESTATE_LANGSELECT = 2;
	
	static final int GAMESTATE_LOADMENU = 3;
	static final int GAMESTATE_MENUS = 4;
	static final int GAMESTATE_LOADGAME = 5;
	static final int GAMESTATE_BT_ERROR = 6;
	static final int GAMESTATE_BT_SEARCHING = 7;
	static final int GAMESTATE_BT_WAIT_FOR_READY = 8;
	static final int GAMESTATE_GAME = 9;
	static final int GAMESTATE_GAMEPAUSED = 10;
	static final int GAMESTATE_GO_URL = 11;
	static final int GAMESTATE_GAMEOVER = 12;

	static final int ICON_BACK = 3, ICON_DEL = 5;

	static final int GKEY_GAMEACTION_C = 1 << 23;
	static final int GKEY_GAMEACTION_D = 1 << 22;
	static final int GKEY_OPTION = 1 << 11;
	static final int GKEY_BACK = 1 << 10;
	/**
	 * GKEY_SOFT2 uses the same bit as GKEY_BACK, so a right soft key press also matches any
	 * GKEY_BACK test.
	 */
	static final int GKEY_SOFT1 = 1 << 9;
	static final int GKEY_SOFT2 = 1 << 10;
	/**
	 * The digit bits must stay contiguous, since keyPressed shifts GKEY_0 by the digit value.
	 */
	static final int GKEY_0 = 1 << 12;
	static final int GKEY_1 = 1 << 13;
	static final int GKEY_2 = 1 << 14;
	static final int GKEY_3 = 1 << 15;
	static final int GKEY_4 = 1 << 16;
	static final int GKEY_5 = 1 << 17;
	static final int GKEY_6 = 1 << 18;
	static final int GKEY_7 = 1 << 19;
	static final int GKEY_8 = 1 << 20;
	static final int GKEY_9 = 1 << 21;
	static final int GKEY_CLEAR = 1 << 25;
	static final int GKEY_TAB = 1 << 28;
	static final int GKEY_TOUCH = 1 << 26;
	static final int GKEY_DOUBLETAP = 1 << 24;
	static final int GKEY_ESCAPE = 1 << 27;
	static final int GKEY_NUMBER = GKEY_0 | GKEY_1 | GKEY_2 | GKEY_3
							| GKEY_4 | GKEY_5 | GKEY_6 | GKEY_7 | GKEY_8 | GKEY_9;
	static final int GKEY_FIRE = 1 << 4;
	static final int GKEY_UP = 1 << 2;
	static final int GKEY_DOWN = 1 << 3;
	static final int GKEY_LEFT = 1 << 0;
	static final int GKEY_RIGHT = 1 << 1;
	static final int GKEY_A = 1 << 5;
	static final int GKEY_B = GKEY_A << 1;
	static final int GKEY_C = GKEY_B << 1;
	static final int GKEY_D = GKEY_C << 1;
	static final int GKEY_DIRKEY = GKEY_LEFT | GKEY_RIGHT | GKEY_UP
							| GKEY_DOWN;
	/**
	 * Each direction accepts both the arrow key and the matching keypad digit.
	 */
	static final int GKEY_DIR_LEFT = GKEY_LEFT | GKEY_4;
	static final int GKEY_DIR_RIGHT = GKEY_RIGHT | GKEY_6;
	static final int GKEY_DIR_UP = GKEY_UP | GKEY_2;
	static final int GKEY_DIR_DOWN = GKEY_DOWN | GKEY_8;
	static final int GKEY_ANY_DIR = GKEY_DIRKEY | GKEY_DIR_LEFT
							| GKEY_DIR_RIGHT | GKEY_DIR_UP | GKEY_DIR_DOWN;
	static final int GKEY_ANYKEY = GKEY_FIRE | GKEY_5 | GKEY_SOFT1 | GKEY_SOFT2;
	static final int GKEY_MOREDIRKEYS = GKEY_TOUCH | GKEY_1 | GKEY_2
			| GKEY_3 | GKEY_4 | GKEY_6 | GKEY_7 | GKEY_8 | GKEY_9 | GKEY_LEFT | GKEY_RIGHT | GKEY_UP | GKEY_DOWN;
	
	private static int deviceDrawTop;
	private static int deviceDrawBottom;
	private static int deviceNumVisible;

	static final int NUM_ICON_BUTTONS = 8;
	static int iconButtons[] = new int[0];

	static final int BUTTON_BOTTOMLEFT = 0;
	static final int BUTTON_BOTTOMRIGHT = 1;

	/**
	 * Bit flags in buttonState: shown, currently held down, and a click that buttonClicked has not
	 * yet consumed.
	 */
	static final int BUTTON_SHOWING = 1;
	static final int BUTTON_DEPRESSED = 2;
	static final int BUTTON_CLICKED = 4;
	static final int BUTTON_FLIPPED = 1 << 20;

	static final int TIME_SPLASH_MINIMUM = 2000;
	static final int TIME_INTRO_MINIMUM = 2000;
	static final int TIME_OUTRO_MINIMUM = 4000;

	private static int curLocale = 0;
	private static int numInfoStrings = 0;
	private static byte[] splitString = null;

	static final int ICON_TICK = 0;
	static final int ICON_CROSS = 1;
	static final int ICON_OK = 2;
	static final int ICON_PAUSE = 4;
	static final int ICON_CHAT = 6;
	static final int ICON_CHATNEW = 7;

	static int buttonState[] = new int[NUM_ICON_BUTTONS];
	static int buttonPos[] = new int[NUM_ICON_BUTTONS];
	static int ICON_BUTTON_W;
	static int ICON_BUTTON_H;
	static boolean buttonHeld;
}
