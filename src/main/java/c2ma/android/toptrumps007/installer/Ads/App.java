/*
 * Runs the whole application as a frame-driven state machine. threadFrame advances game_state once
 * per tick through init, menu loading, menus, Bluetooth screens, game loading, play, pause, game
 * over and exit. myPaint draws whichever display_state the last transition chose, then draws
 * effects, touch buttons and soft keys on top. Transitions go through setGameState, which releases
 * the old state before gameState_Init sets up the new one. Key and pointer callbacks fill
 * keyspressed and the tap fields. UpdateKeys turns these into held and newly-pressed masks at the
 * start of each frame. Save settings, splash timing, soft-key labels and random numbers are static
 * state shared with Menus, Gfx and Game.
 */
package c2ma.android.toptrumps007.installer.Ads;

import c2ma.android.UIManager;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Almost all state is static, so other game classes read and change it directly; constructing an
 * instance puts the state machine back at its init step.
 */
public class App extends BoxALApplication {

    /**
     * Byte offsets into the general save record: the version byte is at 0 and the sound flag at 1;
     * SD_GENERAL_LEN makes the record 37 bytes long (5 header bytes plus 32 spare).
     */
    static final int SD_VERSION = 0;
    static final int SD_SOUND = 1;
    static final int SD_GAMES_AS_HOST = 2;
    static final int SD_GAMES_AS_SINGLEPLAYER = 3;
    static final int SD_SPAREOPT_4 = 4;
    static final int SD_GENERAL_LEN = 5 + 32;
    /**
     * A stored record whose first byte differs from this value is treated as absent, so SD_Load
     * writes defaults instead of reading it.
     */
    static final byte SAVE_VERSION = 20;

    /**
     * Logo dimensions, filled by loadLogo and used by drawLogo to centre the image.
     */
    static int logoW, logoH;
    static Image gImage = null;

    /**
     * Created by StartCardGame; the load, game and game-over states call it, so it must be set
     * before any of those states is entered.
     */
    static Game curGame;
    /**
     * GAMEMODE_MENUVIEW makes StartCardGame create the game without entering the load state.
     */
    static int game_mode;
    static int game_type;
    static final int GAMEMODE_MENUVIEW = 0;
    static final int GAMEMODE_FREEPLAY = 1;
    static int anim_speed = 2;
    static boolean bUnlockAll = false;
    static boolean bRewindCheat = false;
    static boolean bViewEnding = false;

    public static boolean bMultiplayer;

    // ** MAIN GAME PICK STATES **
    static final int NONE = -1;
    /**
     * Holds one of the GAMESTATE_ constants. Change it through setGameState so that release and
     * init both run; the demo game-over path is the one place here that assigns it directly.
     */
    static int game_state;

    static final int GAMESTATE_INIT = 0;	// Init everything
    static final int GAMESTATE_EXIT = 1;	// Offer the player the chance to exit via url
    static final int GAMESTATE_LANGSELECT = 2;	// Language selection menu
    static final int GAMESTATE_LOADMENU = 3;	// Load the menu gfx
    static final int GAMESTATE_MENUS = 4;	// menu loop
    static final int GAMESTATE_LOADGAME = 5;	// load the game
    static final int GAMESTATE_BT_ERROR = 6;	// BT error dialog
    static final int GAMESTATE_BT_SEARCHING = 7;	// BT searching
    static final int GAMESTATE_BT_WAIT_FOR_READY = 8;	// BT waiting for other device
    static final int GAMESTATE_GAME = 9;	// game loop
    static final int GAMESTATE_GAMEPAUSED = 10;	// Draw the pause game screen
    static final int GAMESTATE_GO_URL = 11;	// launch buy me trial url
    static final int GAMESTATE_GAMEOVER = 12;	// game finished

    /**
     * Capacity of splashName and splashTimes; setSplashScreen fills them in order, and the init
     * step registers four entries.
     */
    static final int MAX_SPLASH = 4;

    /**
     * Stores the dictionary ids for the left and right soft keys and caches each label's
     * font-encoded bytes and pixel width. A side is rebuilt only when its id changes, so calling
     * this every frame with the same ids costs nothing. An id of 0 or NONE clears the cached
     * string, but the id itself is still stored, and UpdateKeys and myPaint treat only NONE as "no
     * key".
     */
    static void SetSoftkeyTags(int soft1, int soft2) {
        // getSoftkeyFont always returns 2, so both labels use font 2.
        BoxFont pFont = Gfx.hfont[getSoftkeyFont()];

        // a right softkey of 3 is not shown
        if (soft2 == 3) soft2 = 0;

        // App.soft1 is the static field, which the parameter of the same name hides.
        if (soft1 != App.soft1) {
            App.soft1 = soft1;
            if (soft1 > 0) {
                // Labels are lower-cased before encoding, so soft keys never show capitals.
                soft1_str = pFont.getFromString(dictionary(soft1).toLowerCase());
                // The width is used for touch hit areas in UpdateKeys and for right-aligning the
                // right label in myPaint.
                soft1_w = pFont.getWidth(soft1_str);
            } else
                soft1_str = null;

        }

        if (soft2 != App.soft2) {
            App.soft2 = soft2;
            if (soft2 > 0) {
                soft2_str = pFont.getFromString(dictionary(soft2).toLowerCase());
                soft2_w = pFont.getWidth(soft2_str);
            } else
                soft2_str = null;
        }
    }

    /**
     * Returns true at most once per click: it clears BUTTON_CLICKED, and it drops bPtrTouching so
     * the same touch is not also seen as a press by other handlers.
     */
    static boolean buttonClicked(int button) {
        if ((buttonState[button] & BUTTON_CLICKED) != 0) {
            buttonState[button] &= ~BUTTON_CLICKED;
            bPtrTouching = false;
            return true;
        }
        return false;
    }

    /**
     * Per-frame press tracking for each showing icon button. Each button covers an ICON_BUTTON_W
     * by ICON_BUTTON_H square in the bottom-left or bottom-right corner. A new tap inside the
     * square sets DEPRESSED. While a button is depressed, dragging off the square cancels it, and
     * lifting the finger turns it into CLICKED. Example: a tap sets DEPRESSED on one frame; if the
     * finger is up by the next frame, that frame sets CLICKED.
     */
    static void checkButtons() {
        int x, y, x2, y2;

        // Cleared every frame and set again only if some button is being pressed this frame.
        buttonHeld = false;
        for (int i = 0; i < NUM_ICON_BUTTONS; i++) {
            if ((buttonState[i] & BUTTON_SHOWING) != 0) {
                y = canvas_height - ICON_BUTTON_H;
                y2 = canvas_height;

                if (buttonPos[i] == BUTTON_BOTTOMRIGHT) {
                    x = canvas_width - ICON_BUTTON_W;
                } else {
                    x = 0;
                }

                x2 = x + ICON_BUTTON_W;

                if ((buttonState[i] & BUTTON_DEPRESSED) == 0) {
                    // pointTapped consumes the tap, so if two buttons share a corner only the
                    // lower index can take a given tap.
                    if (pointTapped(x, y, x2, y2)) {
                        buttonState[i] |= BUTTON_DEPRESSED;
                        buttonHeld = true;
                    }
                } else {
                    if (bPtrTouching == true) {
                        if (pointTouched(x, y, x2, y2)) {
                            buttonHeld = true;
                        } else {
                            // The finger slid off the button, so the press is cancelled without a
                            // click.
                            buttonState[i] &= ~BUTTON_DEPRESSED;
                        }
                    } else {
                        // released while depressed: the button was clicked
                        buttonState[i] &= ~BUTTON_DEPRESSED;
                        buttonState[i] |= BUTTON_CLICKED;
                    }
                }
            }
        }
    }

    /**
     * Draws each showing button's icon anchored to the bottom edge at its corner; while a button
     * is depressed, the icon shifts 1 pixel right and 2 down to look pressed.
     */
    static void drawButtons(Graphics g) {
        int x, y, ico;
        int state;

        for (int i = 0; i < NUM_ICON_BUTTONS; i++) {
            state = buttonState[i];

            if ((state & BUTTON_SHOWING) != 0) {
                y = canvas_height;
                // Maps the button index to a Gfx.image slot, masked to 0..255.
                ico = iconButtons[i] & 0xff;

                int anchor = Graphics.BOTTOM;

                if (buttonPos[i] == BUTTON_BOTTOMRIGHT) {
                    x = canvas_width;
                    anchor = Graphics.BOTTOM | Graphics.RIGHT;
                } else
                    x = 0;

                if ((state & BUTTON_DEPRESSED) != 0) {
                    x++;
                    y += 2;
                }

                Gfx.image[ico].draw(g, x, y, 0, anchor);
            }
        }
    }

    /**
     * Zeroes every flag of one button, which hides it and drops any pending press or click.
     */
    static void clearButton(int flip) {
        buttonState[flip] = (byte) 0;
    }

    /**
     * Also clears buttonHeld, so no button counts as pressed until checkButtons runs again.
     */
    static void clearAllButtons() {
        int count;

        for (count = 0; count < NUM_ICON_BUTTONS; count++) {
            buttonState[count] = (byte) 0;
        }
        buttonHeld = false;
    }

    /**
     * Makes a button visible with only the SHOWING flag set. A button that is already showing is
     * left alone, so a press in progress survives repeated calls each frame. Tick and OK go
     * bottom-left; cross and every other index go bottom-right.
     */
    static void showButton(int button) {
        if ((buttonState[button] & BUTTON_SHOWING) == 0) {
            buttonState[button] = BUTTON_SHOWING;

            switch (button) {
                case ICON_TICK:
                case ICON_OK:
                    buttonPos[button] = BUTTON_BOTTOMLEFT;
                    break;

                case ICON_CROSS:
                default:
                    buttonPos[button] = BUTTON_BOTTOMRIGHT;
                    break;
            }
        }
    }

    static Image resize(Image input, int newW, int newH) {
        return input;
    }

    /**
     * Clears the whole screen to white and centres the image loaded by loadLogo; if that load
     * failed, only the white background shows.
     */
    static void drawLogo(Graphics g, boolean bRenderable) {
        ClearScr(g, 0xffffff);

        if (gImage != null) {
            // Shifting right by one halves the spare space; for example, a 240-wide canvas and a
            // 100-wide logo give x = 70.
            g.drawImage(gImage, (canvas_width - logoW) >> 1, (canvas_height - logoH) >> 1, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * init_done is the spinner position 0..3, advanced on each splash paint.
     */
    private static long init_counter_time = 0;
    private static int init_done = 0;

    /**
     * Draws a 22-pixel light disc, a 20-pixel dark disc inside it, and a light 90-degree wedge
     * inside that. index picks the wedge's quarter, so the indices 0..3 cycle through four
     * positions. MIDP angles run counter-clockwise from three o'clock, so index 1 starts the wedge
     * at -90 degrees, a quarter turn clockwise from index 0.
     */
    public static void drawProgessCircle(Graphics g, int x, int y, int index) {
        g.setColor(0xd0, 0xd0, 0xd0);
        g.fillArc(x - 1, y - 1, 22, 22, 0, 360);
        g.setColor(0x20, 0x20, 0x20);
        g.fillArc(x, y, 20, 20, 0, 360);
        g.setColor(0xd0, 0xd0, 0xd0);
        // -ve for direction of the rotation
        g.fillArc(x + 1, y + 1, 18, 18, -index * 90, 90);
    }

    /**
     * Minimum time the exit screen stays up before exitRequested: 4 s when a buy URL is offered,
     * otherwise 2 s.
     */
    static final int TIME_SPLASH_MINIMUM = (2 * 1000);
    static final int TIME_INTRO_MINIMUM = (2 * 1000);
    static final int TIME_OUTRO_MINIMUM = (4 * 1000);

    /**
     * Display time of the current splash image in ms; it is overwritten from splashTimes as each
     * image loads.
     */
    static int SPLASH_TIME = 1 * 1500; // 1.5 second on each splash image
    static Image imgSplash;
    static int splashW, splashH;
    static String splashName[] = new String[MAX_SPLASH];
    static int splashTimes[] = new int[MAX_SPLASH];
    /**
     * splashNum is the next entry to load, splashTotal is the number registered, splashLoaded is
     * never read here, and splashTime is when the current image appeared.
     */
    static int splashNum = 0;
    static int splashTotal = 0;
    static int splashLoaded = -1;
    static long splashTime;

    /**
     * Set once the last splash image has run its time; LOADMENU waits for this flag before
     * entering the menus.
     */
    static boolean bSplashComplete = false;

    static int color = 0xffffff;

    /**
     * Advances and paints the splash sequence. On the first call (splashNum 0), or once the
     * current image has been up for SPLASH_TIME ms, it loads the next registered image and
     * restarts the timer. After the last image times out, it sets bSplashComplete. With the four
     * registered entries (1.5 s, 1.5 s, 1.5 s, 3 s), completion comes about 7.5 s after the first
     * paint, plus load time. The spinner is drawn on every call.
     */
    static void drawSplashScreen(Graphics g) {
        long curTime = timeInMillis();

        if (splashNum == 0 || curTime > splashTime + SPLASH_TIME) {
            if (splashNum >= splashTotal)
                bSplashComplete = true;
            else {
                // Cleared first so a failed load does not leave the previous image on screen.
                imgSplash = null;
                try {
                    String external = splashName[splashNum];
                    SPLASH_TIME = splashTimes[splashNum];

                    // Advanced before loading, so an image that fails to load is skipped rather
                    // than retried; splashTime keeps its old value in that case.
                    splashNum++;

                    imgSplash = Image.createImage(external);
                    if (splashNum == 2)
                        color = 0xffffff;
                    else
                        color = 0xffffff;

                    splashW = imgSplash.getWidth();
                    splashH = imgSplash.getHeight();
                    splashTime = timeInMillis();
                }
                catch (Throwable t) {
                    imgSplash = null;
                }
            }
        }

        if (imgSplash != null) {
            g.setClip(0, 0, canvas_width, canvas_height);
            // Splits the 0xRRGGBB colour into its red, green and blue components.
            g.setColor((color >> 16) & 0xff, (color >> 8) & 0xff, (color) & 0xff);
            g.fillRect(0, 0, canvas_width, canvas_height);

            g.drawImage(imgSplash, (canvas_width - splashW) >> 1, (canvas_height - splashH) >> 1, Graphics.TOP | Graphics.LEFT);
        }

        // The spinner advances one quarter per paint and wraps from 3 back to 0.
        init_done++;
        if (init_done == 4) init_done = 0;
        init_counter_time = timeInMillis();

        g.setClip(0, 0, canvas_width, canvas_height);
        drawProgessCircle(g, canvas_width - 24, canvas_height - 24, init_done);
    }

    /**
     * Appends an image path and its display time in ms; empty names are ignored, and only
     * MAX_SPLASH entries fit.
     */
    static void setSplashScreen(String name, int showtime) {
        if (name.length() > 0) {
            splashName[splashTotal] = name;
            splashTimes[splashTotal] = showtime;
            splashTotal++;
        }
    }

    static void debug(String s) {
    }

    /**
     * threadFrame rewrites this every frame as wall time minus pause_time; time_taken is the
     * difference from the previous value.
     */
    static long time_current = 1; // time (in ms) since game started (without pause_time)

    /**
     * Two save slots are allocated; this file reads and writes only slot 0, which holds the
     * general settings.
     */
    static final int SAVESLOT_GENERAL = 0;
    static final int SAVESLOT_TOTALSLOTS = 2;

    /**
     * Sets the defaults (sound flag 2, sound enabled); it must run before SD_Load, which may
     * overwrite both from the saved record.
     */
    static void SD_Init() {
        allocateSaveSlots(SAVESLOT_TOTALSLOTS);

        soundFlag = 2;

        Snd.EnableSound(true);
    }

    /**
     * If a valid general record exists and demo mode is off, the saved game is read through Menus.
     * Otherwise a fresh general record is written and the saved-game defaults are reset and
     * written. This means demo mode resets stored progress at every start-up.
     */
    static void SD_Load() { // Load all data

        if (SD_LoadGeneral() && !Config.demomode) {
            Menus.readSaveGame();
        } else {
            SD_SaveGeneral();
            Menus.setSaveGameDefaults();
            Menus.writeSaveGame();
        }
    }

    /**
     * Returns true only when slot data exists and its first byte equals SAVE_VERSION; sound is
     * then enabled exactly when the stored flag is above zero. A missing or mismatched record
     * returns false and leaves the current settings untouched.
     */
    static boolean SD_LoadGeneral() {
        byte data[];

        data = loadData(SAVESLOT_GENERAL);

        if (data != null) // make sure we have data
        {
            if (data[SD_VERSION] == SAVE_VERSION) {
                // read settings data
                soundFlag = data[SD_SOUND];
                boolean enabled = soundFlag > 0;

                Snd.EnableSound(enabled);
                return true;
            }
        }

        return false;
    }

    static void SD_SaveGeneral() {
        // The record is built from scratch, so bytes 2 to 36 are always written as zero.
        byte data[] = new byte[SD_GENERAL_LEN];

        data[SD_VERSION] = SAVE_VERSION;
        data[SD_SOUND] = soundFlag;

        saveData(SAVESLOT_GENERAL, data);
    }

    /**
     * Fills the screen with dark grey and centres a wrapped prompt no wider than three quarters of
     * the screen; pointer devices get dictionary entry 13 and key devices entry 12.
     */
    static void DrawSuspendScreen(Graphics g) {
        ClearScr(g, 0x202020);

        if (Config.USE_POINTER)
            Gfx.hfont[2].drawStringWrapped(g, dictionary(13), canvas_midx, canvas_midy, (canvas_width * 3) / 4, Graphics.HCENTER);
        else
            Gfx.hfont[2].drawStringWrapped(g, dictionary(12), canvas_midx, canvas_midy, (canvas_width * 3) / 4, Graphics.HCENTER);
    }

    static void ClearScr(Graphics graphics, int col) // Clear the screen
    {
        // The clip is reset to the full canvas before filling, so a clip left by earlier drawing
        // cannot shrink the cleared area.
        graphics.setColor(col);
        graphics.setClip(0, 0, canvas_width, canvas_height);
        graphics.fillRect(0, 0, canvas_width, canvas_height);
    }

    /**
     * Step or frame counter within the current game state; every setGameState resets it to 0, and
     * INIT, LOADMENU, LOADGAME and GAMEOVER read it.
     */
    static int gsCounter;

    // ** MAIN DISPLAY STATES **
    static int display_state;

    /**
     * Only LOGO, SPLASH1, EXIT, LOADING, GAME, PAUSE, GAMEOVER and MENU have their own branch in
     * myPaint; INIT, BT, SPLASH2 and SPLASH3 get only the overlays.
     */
    static final int DISPLAY_INIT = 0;

    // **** START ALL GAME START DISPLAYING STATES
    static final int DISPLAY_LOGO = 1;
    static final int DISPLAY_SPLASH1 = 2;
    static final int DISPLAY_SPLASH2 = 3;
    static final int DISPLAY_SPLASH3 = 4;
    // ***** END ALL GAME END STATES
    static final int DISPLAY_BT = 8;
    static final int DISPLAY_GAME = 9;
    static final int DISPLAY_EXIT = 11;
    static final int DISPLAY_MENU = 7;
    static final int DISPLAY_GAMEOVER = 12;

    static final int DISPLAY_PAUSE = 10;

    static final int DISPLAY_LOADING = 6;

    private static int curLocale = 0;

    /**
     * Icon button size in pixels, used by checkButtons for hit areas.
     */
    static int ICON_BUTTON_W;
    static int ICON_BUTTON_H;

    static final int NUM_ICON_BUTTONS = 8;

    static int[] iconButtons = new int[]
            {
            };

    /**
     * buttonState holds the BUTTON_ flag bits for each button, and buttonPos holds its corner.
     */
    static int[] buttonState = new int[NUM_ICON_BUTTONS];

    static int[] buttonPos = new int[NUM_ICON_BUTTONS];

    static boolean buttonHeld;

    /**
     * These bits combine in buttonState: SHOWING makes a button drawn and testable, DEPRESSED
     * marks a touch in progress, and CLICKED waits to be consumed by buttonClicked.
     */
    static final int BUTTON_SHOWING = 0x01;
    static final int BUTTON_DEPRESSED = 0x02;
    static final int BUTTON_CLICKED = 0x04;
    static final int BUTTON_FLIPPED = 0x100000;

    static final int BUTTON_BOTTOMRIGHT = 1;
    static final int BUTTON_BOTTOMLEFT = 0;

    /**
     * Button indices 0..7 into buttonState and buttonPos, matching NUM_ICON_BUTTONS.
     */
    static final int ICON_OK = 2;
    static final int ICON_CROSS = 1;
    static final int ICON_TICK = 0;
    static final int ICON_BACK = 3;
    static final int ICON_PAUSE = 4;
    static final int ICON_DEL = 5;
    static final int ICON_CHAT = 6;
    static final int ICON_CHATNEW = 7;

    static void setTextLanguage(int lang) {
        curLocale = lang;
    }

    /**
     * Draws a label on a button built from three frames of one image: frame 0 is the left cap,
     * frame 1 is repeated across the middle, and frame 2 is the right cap. If either the string or
     * the image is null, only the text is drawn, at the unadjusted x and y.
     */
    static void DrawSoftKey(Graphics g, byte[] bbstr, int x, int y, int font, int gfx, int anchor) {
        int textOffsetX = 0;
        int textOffsetY = 0;
        int textW;
        BoxImage image = Gfx.image[gfx];

        if (bbstr != null && image != null) {
            int imageW = image.getElementWidth(0);
            textW = Gfx.hfont[font].getWidth(bbstr);
            // Rounds the text width plus one tile down to whole tiles; for example, a 10-pixel
            // tile and 34-pixel text give (44 / 10) * 10 = 40, and the text is then inset (40 -
            // 34) / 2 = 3 pixels.
            int totalW = ((textW + imageW) / imageW) * imageW;

            textOffsetX = (totalW - textW) >> 1;

            int imx = -imageW;

            // The right cap ends at x + totalW + imageW, so x is pulled left far enough to keep it
            // on screen, plus the size_data[9] margin.
            if (x + totalW + imageW > canvas_width)
                x = canvas_width - totalW - imageW - Gfx.size_data[9];

            // The left cap starts at x - imageW. This check runs after the right-edge one, so when
            // the screen is too narrow for both, the left edge wins.
            if (x - imageW < 0)
                x = imageW;

            image.draw(g, x + imx, y, 0, anchor);
            imx += imageW;

            // With totalW 40 and a 10-pixel tile, this draws middle tiles at offsets 0, 10, 20 and
            // 30, and the right cap lands at 40.
            for (; imx < totalW; imx += imageW)
                image.draw(g, x + imx, y, 1, anchor);

            image.draw(g, x + imx, y, 2, anchor);

            if (image != null)         // center the text on the button (if it has one)
                textOffsetY = Gfx.size_data[1] + ((image.getHeight() - Gfx.hfont[font].getHeight()) / 2);
        }
        Gfx.hfont[font].drawString(g, bbstr, x + textOffsetX, y + textOffsetY, anchor, false);
    }

    /**
     * Created by the constructor and handed to UIManager queries.
     */
    public static UICallBack gUICallBack = null;

    /**
     * Answers UIManager's audio and vibration queries: sound follows soundFlag, and music and
     * vibration are always reported off.
     */
    class UICallBack implements UIManager.CallBacks {

        @Override
        public boolean isSoundOn() {
            return soundFlag > 0;
        }

        @Override
        public boolean isMusicOn() {
            return false;
        }

        @Override
        public boolean isVibrateOn() {
            return false;
        }

    }

    /**
     * Puts both state machines at their init values, so the first threadFrame runs init step 0.
     */
    public App() {
        game_state = GAMESTATE_INIT;
        gsCounter = 0;
        display_state = DISPLAY_INIT;

        gUICallBack = new UICallBack();
    }

    /**
     * Keys newly pressed this frame, plus soft-key, option and double-tap bits; checkLeftSoftKey
     * and checkRightSoftKey remove bits as they consume them.
     */
    static int dbkeys;

    /**
     * keyspressed is the held-key mask kept by keyPressed and keyReleased; androidKeyPressed holds
     * the last key code that UIManager claimed.
     */
    static int keyspressed = 0;
    static int androidKeyPressed = 0;

    static final int GKEY_TOUCH = 0x04000000;
    static final int GKEY_QWERTY = 0x08000000;
    static final int GKEY_TAB = 0x10000000;
    static final int GKEY_DO_ACTION = 0x20000000;
    static final int GKEY_CANCEL_ACTION = 0x40000000;

    /**
     * Double-tap tracking: the last newly-pressed mask, when it was pressed, and whether that same
     * mask is still held after a double tap.
     */
    static boolean dtap_hold = false;
    static int dtap_lastkeys;
    /**
     * Window in ms for pointer double taps; key double taps use MAX_DOUBLETAP_TIME unless the
     * midlet supplies its own value.
     */
    static final int DOUBLE_TAP_TIME = 500;

    /**
     * keyspressed as it was at the previous UpdateKeys, used to find the keys pressed since then.
     */
    static int lkeys = 0;

    static long dtap_lasttime = 0;

    // application specific data
    static final int MAX_DOUBLETAP_TIME = 400;

    /**
     * Set by the soft-key callbacks between frames and turned into dbkeys bits once, in
     * UpdateKeys.
     */
    static boolean OptionKey_pressed = false;

    static boolean SoftKey1_pressed = false;
    static boolean SoftKey2_pressed = false;

    static byte soft1_str[] = null;
    static byte soft2_str[] = null;

    static int soft1_w;
    static int soft2_w;

    /**
     * Current label ids; NONE means the key is neither drawn nor touch-tested. Both start at NONE,
     * so the first SetSoftkeyTags call always builds both labels.
     */
    static int soft1 = NONE;
    static int soft2 = NONE;

    static int soft_ypos = 0;
    static int soft_col = 0xffffff;

    /**
     * A negative value sends init into language selection; otherwise it is the language index
     * passed to LoadLang.
     */
    static int langSelect = 0;

    /**
     * 0 means running; 1 means myPaint shows the suspend screen. Any value above 0 stops normal
     * drawing and game logic.
     */
    static int suspended = 0;

    /**
     * pause_time is the total ms spent suspended, subtracted from wall time so game timing skips
     * pauses; pause_starttime marks when the current suspension began.
     */
    static long pause_time;
    static long pause_starttime;

    /**
     * Soft-key ids saved when suspending and restored on resume.
     */
    static int old_soft1;
    static int old_soft2;

    /**
     * Above 0 means sound on; stored at byte SD_SOUND of the general record.
     */
    static byte soundFlag;

    /**
     * Loading progress scaled to 0..256 (loaded << 8 / total), drawn by Gfx.DrawLoadScreen.
     */
    static int bar = 0;

    /**
     * Key bit layout: bits 0..7 hold directions, fire and A to C; bits 9 to 11 hold the soft and
     * option keys; digits take bits 12 to 21; GAME_D and GAME_C take 22 and 23; double tap is 24,
     * clear 25 and escape 27.
     */
    static final int GKEY_LEFT = 1 << 0;
    static final int GKEY_RIGHT = 1 << 1;
    static final int GKEY_UP = 1 << 2;
    static final int GKEY_DOWN = 1 << 3;
    static final int GKEY_FIRE = 1 << 4;
    static final int GKEY_A = 1 << 5;
    static final int GKEY_B = 1 << 6;
    static final int GKEY_C = 1 << 7;

    static final int GKEY_DIRKEY = (GKEY_UP | GKEY_DOWN | GKEY_LEFT
            | GKEY_RIGHT);

    static final int GKEY_SOFT1 = 1 << 9;
    static final int GKEY_SOFT2 = 1 << 10;
    static final int GKEY_OPTION = 1 << 11;

    /**
     * Digit bits are consecutive, so keyPressed can shift GKEY_0 left by the digit's value.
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

    /**
     * MOREDIRKEYS adds the keypad directions and diagonals plus the touch flag to the arrows;
     * ANY_DIR adds only 2, 4, 6 and 8.
     */
    static final int GKEY_MOREDIRKEYS = GKEY_DIRKEY | GKEY_1 | GKEY_2 | GKEY_3 | GKEY_4 | GKEY_6 | GKEY_7 | GKEY_8 | GKEY_9 | GKEY_TOUCH;
    static final int GKEY_NUMBER = GKEY_0 | GKEY_1 | GKEY_2 | GKEY_3 | GKEY_4 | GKEY_5
            | GKEY_6 | GKEY_7 | GKEY_8 | GKEY_9;
    static final int GKEY_ANY_DIR = GKEY_DIRKEY | GKEY_2 | GKEY_4 | GKEY_6 | GKEY_8;

    static final int GKEY_ESCAPE = 1 << 27; //also aliased with qwerty
    // Gameaction state definitions
    static final int GKEY_GAMEACTION_C = 1 << 23;
    static final int GKEY_GAMEACTION_D = 1 << 22;

    // Direction with its number key
    static final int GKEY_DIR_UP = GKEY_UP | GKEY_2;
    static final int GKEY_DIR_DOWN = GKEY_DOWN | GKEY_8;
    static final int GKEY_DIR_LEFT = GKEY_LEFT | GKEY_4;
    static final int GKEY_DIR_RIGHT = GKEY_RIGHT | GKEY_6;

    // Other aliases
    static final int GKEY_USE = GKEY_5 | GKEY_FIRE;
    static final int GKEY_SELECT = GKEY_5 | GKEY_FIRE | GKEY_SOFT1;
    static final int GKEY_CLEAR = 1 << 25;
    static final int GKEY_D = 1 << 8;
    static final int GKEY_BACK = GKEY_SOFT2;
    /**
     * Bits 4 and 9 are GKEY_FIRE and GKEY_SOFT1, which is GKEY_SELECT without the 5 key.
     */
    static final int GKEY_SELECT_NO5 = (1 << 4) + (1 << 9);

    static final int GKEY_DOUBLETAP = (1 << 24);
    static final int GKEY_ANYKEY = GKEY_SOFT1 | GKEY_SOFT2 | GKEY_FIRE | GKEY_5;

    /**
     * Held mask for this frame, copied from keyspressed, with GKEY_DOUBLETAP added while a
     * double-tapped key stays down.
     */
    static int keys = 0;

    //------------- Touch button stuff

    static int touchOffset = 0;

    /**
     * bDoubleTap marks a press within DOUBLE_TAP_TIME of the previous press; bPtrTouching stays
     * true while the pointer is down.
     */
    static boolean bDoubleTap = false;
    static boolean bPtrTouching = false;

    /**
     * dragX and dragY are the last sampled pointer position. tapX and tapY hold a tap waiting to
     * be consumed, or NONE. tapCount is the number of frames before an unconsumed tap expires.
     * movedX and movedY total the drag since the press.
     */
    static int dragX;
    static int dragY;
    static int tapX;
    static int tapY;
    static int tapCount;
    static long tapTime;
    static int movedX;
    static int movedY;

    static int touchKey;

    /**
     * Set by SetScreenSize; the midpoints are half the width and height, rounded down.
     */
    static int canvas_midx;
    static int canvas_midy;
    static int canvas_height;
    static int canvas_width;

    /**
     * Stores the canvas size and midpoints, sets the orientation flags, resets image culling and
     * tells Menus whether the menus are active. The orientation flags use 9:8 thresholds: 320x240
     * is landscape (2560 >= 2160) but not portrait (1920 < 2880), and a near-square 240x250 screen
     * is neither.
     */
    static void SetScreenSize(int src_w, int src_h) {

        canvas_width = src_w;
        canvas_height = src_h;

        canvas_midx = canvas_width / 2;
        canvas_midy = canvas_height / 2;

        Config.IS_LANDSCAPE = canvas_width * 8 >= canvas_height * 9;
        Config.IS_PORTRAIT = canvas_height * 8 >= canvas_width * 9;

        BoxImage.initScreenArea(canvas_width, canvas_height);
        BoxImage.resetCullArea();

        Menus.ScreenChanged(game_state == GAMESTATE_MENUS);

        if (curGame != null) {

        }
    }

    /**
     * Assigns game_state directly, without setGameState, so no release or init code runs before
     * the midlet is destroyed.
     */
    static void exitRequested() {
        game_state = GAMESTATE_EXIT;

        dont_check_hide_notify = 3;
        BoxALMidlet.iBoxALMidlet.destroyApp(false);
        notifyDestroyed();

    }

    /**
     * Records the new state, resets gsCounter, and performs that state's setup: soft-key labels,
     * menu initialisation by menu id, music suspend or resume, and the display state myPaint
     * should draw. GAMESTATE_INIT, and any value without a case, keep the previous display state.
     */
    static void gameState_Init(int newstate, int oldstate) {
        game_state = newstate;
        gsCounter = 0;

        switch (newstate) {
            case GAMESTATE_INIT:
                break;

            case GAMESTATE_EXIT:
                // The logo is loaded again because leaving INIT unloaded it.
                loadLogo();

                // When an exit URL is configured, the left soft key offers it (its label depends
                // on demo mode) and the screen stays 4 s; otherwise there are no soft keys and
                // exit follows after 2 s.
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

            case GAMESTATE_LANGSELECT:
                Menus.menuInit(4);
                display_state = DISPLAY_MENU;
                break;

            case GAMESTATE_LOADMENU:
                SetSoftkeyTags(0, 0);
                break;

            case GAMESTATE_MENUS:
                // Menu 3 is used when arriving from play or pause; every other entry path opens
                // menu 0.
                Menus.menuInit(oldstate == GAMESTATE_GAME || oldstate == GAMESTATE_GAMEPAUSED ? 3 : 0);
                display_state = DISPLAY_MENU;
                break;

            case GAMESTATE_LOADGAME:
                SetSoftkeyTags(0, 0);
                bar = 0;
                display_state = DISPLAY_LOADING;
                break;

            case GAMESTATE_BT_ERROR:
                // The error text is wrapped once here to three quarters of the width, and
                // numInfoStrings keeps the line count.
                splitString = Gfx.hfont[2].getFromString(dictionary(65));
                numInfoStrings = Gfx.hfont[2].doLinebreaks(splitString, (canvas_width * 3) / 4);
                SetSoftkeyTags(0, 3);
                Menus.setRightKey(3, 8);
                display_state = DISPLAY_BT;
                break;

            case GAMESTATE_BT_SEARCHING:
                display_state = DISPLAY_BT;
                // The device list shows a third of the screen's height in rows two font lines
                // tall; for example, a 320-pixel screen with a 16-pixel font gives 106 / 32 = 3
                // rows, indices 0 to 2.
                deviceNumVisible = (canvas_height / 3) / (Gfx.hfont[0].getHeight() * 2);
                deviceDrawTop = 0;
                deviceSelect = 0;
                deviceDrawBottom = deviceNumVisible - 1;
                SetSoftkeyTags(NONE, 3);
                Menus.setRightKey(3, 8);
                break;

            // Wait for other device to contact us
            case GAMESTATE_BT_WAIT_FOR_READY:
                display_state = DISPLAY_BT;
                SetSoftkeyTags(0, 3);

                // The right soft key's target depends on which menu came before.
                if (Menus.menuPrevious == 1)
                    Menus.setRightKey(3, 1);
                else
                    Menus.setRightKey(3, 7);

                btTimeStart = timeInMillis();
                break;

            case GAMESTATE_GAME:

                Menus.remember[2] = 0;

                // Touch builds hide the soft keys during play; key builds show label 8 on the
                // right key and map it through Menus.setRightKey.
                if (Config.USE_TOUCH_BUTTONS) {
                    SetSoftkeyTags(0, 0);
                } else {
                    SetSoftkeyTags(0, 8);
                    Menus.setRightKey(8, 2);
                }

                Snd.ResumeMusic();
                display_state = DISPLAY_GAME;
                break;

            case GAMESTATE_GAMEPAUSED:
                // Music is suspended here and resumed when GAMESTATE_GAME is entered again.
                Snd.SuspendMusic();
                Menus.menuInit(2);
                display_state = DISPLAY_PAUSE;
                break;

            case GAMESTATE_GO_URL:
                SetSoftkeyTags(0, 0);
                display_state = DISPLAY_EXIT;
                break;

            case GAMESTATE_GAMEOVER:
                Snd.SuspendMusic();
                Menus.menuInit(6);
                display_state = DISPLAY_GAMEOVER;
                break;

            default:
                break;
        }
    }
    // ** GAME STATE Release RUNNING **

    static void gameState_Release(int oldgmstate) {
        // Only INIT and MENUS release anything here: the logo image and the menu resources,
        // respectively.
        switch (oldgmstate) {
            case GAMESTATE_INIT:
                unloadLogo();
                break;

            case GAMESTATE_MENUS:
                Menus.menuRelease();
                break;

            default:
                break;
        }
    }

    /**
     * Release runs while game_state still holds the old value, and that old value is passed on so
     * gameState_Init can choose setup according to where it came from.
     */
    static void setGameState(int newstate) {
        gameState_Release(game_state);
        gameState_Init(newstate, game_state);
    }

    /**
     * Creates a new Game, marks it running and clears its load data. For any mode except MENUVIEW
     * it enters LOADGAME, which loads graphics and then starts play.
     */
    static void StartCardGame(int type, int mode) {
        curGame = new Game();
        Game.game_running = true;
        game_mode = mode;
        game_type = type;
        Game.load_data = null;

        if (mode != GAMEMODE_MENUVIEW) {
            setGameState(GAMESTATE_LOADGAME);
        }
    }

    /**
     * Tap coordinates start at NONE so pointTapped sees no tap, and the pointer starts at -1. The
     * pause total is cleared and the random generator is seeded from the clock.
     */
    public final void appInit() {
        dbkeys = 0;

        tapY = NONE;
        tapX = NONE;

        pointerX = pointerY = -1;
        Config.init();

        pause_time = 0;

        myRand = new Random(timeInMillis());
    }

    /**
     * Drops every held key; on pointer builds it also ends any touch as if it were released.
     */
    final void ResetKeys() {
        keyspressed = 0;

        if (Config.USE_POINTER) {
            touchReset();
        }

        androidKeyPressed = 0;
    }

    /**
     * Runs once per frame before the game logic. keys becomes the held mask, and dbkeys the bits
     * held now but not at the previous call; for example, FIRE last frame and FIRE|UP now gives
     * dbkeys = UP. It then adds soft-key touches, callback flags and double taps. Finally it
     * clears the soft and GAME_C/D bits from keyspressed, so these act as one-shot presses even
     * without a release.
     */
    final void UpdateKeys() {
        keys = keyspressed;

        int _keys = (keyspressed & ~lkeys);

        dbkeys = _keys;
        lkeys = keyspressed;

        if (Config.USE_POINTER) {
            //check for touch screen presses
            int _height = canvas_height - (Gfx.image[14] == null ? (int) Gfx.size_data[3] : Gfx.image[14].getHeight());
            int _sw1 = soft1_w + 4;
            int _sw2 = soft2_w + 4;
            int _third = canvas_width / 3;

            // each softkey area is at least a third of the screen wide
            if (_sw1 < _third) {
                _sw1 = _third;
            }

            if (_sw2 < _third) {
                _sw2 = _third;
            }

            // Example: on a 240-wide screen with a 50-pixel label, _sw2 = 54 is below 80, so it
            // becomes 80 and the right touch area spans x 160 to 240.
            int _xF = canvas_width - _sw2;

            // Tested only when an id other than NONE is set; softKeyTouched also requires a built
            // label string.
            if (this.soft1 != NONE)
                if (pointTapped(0, _height, _sw1, canvas_height))
                    softKeyTouched(false);

            if (this.soft2 != NONE)
                if (pointTapped(_xF, _height, _xF + _sw2, canvas_height))
                    softKeyTouched(true);
        }

        if (OptionKey_pressed) {
            dbkeys |= GKEY_OPTION;
        }

        if (SoftKey1_pressed) {
            dbkeys |= GKEY_SOFT1;
        }

        if (SoftKey2_pressed) {
            dbkeys |= GKEY_SOFT2;
        }

        SoftKey1_pressed = false;
        SoftKey2_pressed = false;
        OptionKey_pressed = false;

        if (_keys != 0) //check double taps
        {
            // -999 means the midlet supplies no value, so the 400 ms default applies.
            int dtm = BoxALMidlet.iInfDoubleTap != -999 ? BoxALMidlet.iInfDoubleTap : MAX_DOUBLETAP_TIME;
            // The same newly-pressed mask seen again within the window counts as a double tap; for
            // example, FIRE at t=1000 and FIRE again at t=1300 with a 400 ms window adds
            // GKEY_DOUBLETAP.
            if (_keys == dtap_lastkeys && (timeInMillis() - dtap_lasttime < dtm)) {
                dbkeys |= GKEY_DOUBLETAP;
                dtap_hold = true;
            } else {
                // A different key set starts a new double-tap candidate; the time below updates on
                // every new press either way.
                dtap_lastkeys = _keys;
            }
            dtap_lasttime = timeInMillis();
        }

        // The double-tap bit stays in keys only while exactly the double-tapped keys are held.
        if (dtap_hold && keys == dtap_lastkeys)
            keys |= GKEY_DOUBLETAP;
        else
            dtap_hold = false;

        keyspressed &= ~(GKEY_SOFT1 | GKEY_SOFT2 | GKEY_GAMEACTION_C | GKEY_GAMEACTION_D);

        if (Config.USE_POINTER) {
            // Runs after the hit tests above, so a tap is checked before touchUpdate can expire
            // it.
            touchUpdate();
        }

    }

    public static boolean keyTest(int value, int mask) {
        return (value & mask) != 0;
    }

    /**
     * Consumes the bit, so only the first caller in a frame sees the press.
     */
    public static boolean checkLeftSoftKey() {
        if ((dbkeys & GKEY_SOFT1) != 0) {
            dbkeys &= ~GKEY_SOFT1;

            return true;
        }

        return false;
    }

    public static boolean checkRightSoftKey() {
        if ((dbkeys & GKEY_SOFT2) != 0) {
            dbkeys &= ~GKEY_SOFT2;
            return true;
        }
        return false;
    }

    /**
     * The canvas size is taken from the first paint.
     */
    private static boolean firstPaint = true;
    public static int numPlayers = 2;

    /**
     * Resumes music unless the app is still suspended or the game is paused; threadFrame calls
     * this with false right after clearing suspended.
     */
    @Override
    protected void applicationResume(boolean fromOS) {
        if (suspended == 0 && game_state != GAMESTATE_GAMEPAUSED) {
            Snd.ResumeMusic();
        }
    }

    /**
     * Acts only when not already suspended and in the menus or a later state (game_state 4 and
     * up). It suspends music and backdates the pause start by the last frame's length. It also
     * saves and hides the soft keys and clears the key masks, so a press made before suspension
     * cannot resume at once.
     */
    @Override
    protected void applicationSuspend() {
        if (suspended == 0 && game_state >= GAMESTATE_MENUS) {
            diskill();

            Snd.SuspendMusic();

            suspended = 1;
            pause_starttime = timeInMillis() - lastFrameDuration;

            old_soft1 = soft1;
            old_soft2 = soft2;

            SetSoftkeyTags(0, 0);
            this.keyspressed = 0;
            this.dbkeys = 0;
            this.keys = 0;
        }
    }

    /**
     * Code -11 maps to the right soft key, and keys UIManager claims are only recorded. Digits map
     * by character code, and all other keys go through gameAction. A direction press clears its
     * opposite, so each axis holds only one direction.
     */
    @Override
    protected void keyPressed(int keyIndex) {
        if (keyIndex == -11) {
            this.keyspressed |= GKEY_SOFT2;
        } else if (UIManager.isUIkey(keyIndex)) {
            androidKeyPressed = keyIndex;
        } else {
            // Codes 48 to 57 are '0' to '9'; for example, '7' (55) sets GKEY_0 << 7, which is
            // GKEY_7.
            if (keyIndex >= 48 && keyIndex <= 57)                 // 0..9
                this.keyspressed |= GKEY_0 << (keyIndex - 48);
            else {
                int gaKeyIndex = gameAction(keyIndex);
                switch (gaKeyIndex) {
                    case Canvas.FIRE:
                        this.keyspressed |= GKEY_FIRE;
                        break;

                    case Canvas.GAME_C:
                        this.keyspressed |= GKEY_GAMEACTION_C;
                        break;

                    case Canvas.GAME_D:
                        this.keyspressed |= GKEY_GAMEACTION_D;
                        break;

                    case Canvas.LEFT:
                        this.keyspressed &= ~GKEY_RIGHT;                      // Only allow one direction
                        this.keyspressed |= GKEY_LEFT;
                        break;

                    case Canvas.RIGHT:
                        this.keyspressed &= ~GKEY_LEFT;                       // Only allow one direction
                        this.keyspressed |= GKEY_RIGHT;
                        break;

                    case Canvas.UP:
                        this.keyspressed &= ~GKEY_DOWN;                       // Only allow one direction
                        this.keyspressed |= GKEY_UP;
                        break;

                    case Canvas.DOWN:
                        this.keyspressed &= ~GKEY_UP;                         // Only allow one direction
                        this.keyspressed |= GKEY_DOWN;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Mirrors keyPressed bit for bit. There is no UIManager check here, so a claimed key's release
     * goes through the digit and gameAction mapping.
     */
    @Override
    protected void keyReleased(int keyIndex) {
        if (keyIndex == -11)
            this.keyspressed &= ~GKEY_SOFT2;
        else {

            if (keyIndex >= 48 && keyIndex <= 57)                 // 0..9
                this.keyspressed &= ~(GKEY_0 << (keyIndex - 48));
            else {
                switch (gameAction(keyIndex)) {
                    case Canvas.FIRE:
                        this.keyspressed &= ~GKEY_FIRE;
                        break;

                    case Canvas.GAME_C:
                        this.keyspressed &= ~GKEY_GAMEACTION_C;
                        break;

                    case Canvas.GAME_D:
                        this.keyspressed &= ~GKEY_GAMEACTION_D;
                        break;

                    case Canvas.LEFT:
                        this.keyspressed &= ~GKEY_LEFT;
                        break;

                    case Canvas.RIGHT:
                        this.keyspressed &= ~GKEY_RIGHT;
                        break;

                    case Canvas.UP:
                        this.keyspressed &= ~GKEY_UP;
                        break;

                    case Canvas.DOWN:
                        this.keyspressed &= ~GKEY_DOWN;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * draws the current display state, then effects, touch buttons and soft keys
     *
     * @param g
     */
    final void myPaint(Graphics g) {

        // The full clip is set before anything is drawn, so drawing starts without a clip left
        // from the last frame.
        g.setClip(0, 0, canvas_width, canvas_height);

        checkIfPackTransferring();

        // While suspended, no effects, buttons or soft keys are drawn.
        if (suspended > 0) {
            if (suspended == 1) {
                DrawSuspendScreen(g);
            }
            return;
        }

        switch (display_state) {
            case DISPLAY_LOGO:
                drawLogo(g, false);
                break;

            case DISPLAY_SPLASH1:
                drawSplashScreen(g);
                break;

            case DISPLAY_EXIT:
                drawLogo(g, true);
                break;

            case DISPLAY_LOADING:
                Gfx.DrawLoadScreen(g, bar);
                break;

            case DISPLAY_GAME:
                curGame.Paint(g);
                break;

            case DISPLAY_PAUSE:
                Menus.menuDraw(g);
                break;

            case DISPLAY_GAMEOVER:
                Menus.menuDraw(g);

                // On the game-over screen the game draws over the menu unless an info box is open.
                if (!Menus.infoBox)
                    curGame.Paint(g);        // paint game over stuff

                break;

            case DISPLAY_MENU:
                Menus.menuDraw(g);
                break;

            default:
                break;
        }

        // During init the overlays are skipped, so the logo and splash screens have nothing on top
        // of them.
        if (game_state != GAMESTATE_INIT) {
            Effects.DrawAll(g, 0, 0);

            if (Config.USE_TOUCH_BUTTONS) {
                App.drawButtons(g);
            }

            // draw the soft keys after other effects so they are not drawn over
            int font = getSoftkeyFont();
            int fntheight = Gfx.hfont[font].getHeight();
            int topAlign = canvas_height - fntheight;

            // The vertical centre for both labels sits one font height above the bottom, minus the
            // size_data[8] margin.
            soft_ypos = topAlign - Gfx.size_data[8];

            // The left offset is written into size_data[9] itself, so DrawSoftKey's right-edge
            // clamp uses the same quarter-width margin.
            if (BoxALMidlet.bInfBlackberry){
                Gfx.size_data[9]=(short) (canvas_width/4);
            }

            short offSetL = Gfx.size_data[9];
            // Places the right label so its text ends offSetL pixels from the right edge;
            // DrawSoftKey may move it further left to fit the caps.
            int offSetR = (canvas_width - offSetL - soft2_w);

            if (soft1 != NONE) {
                // Image 12 frames the left key and image 14 the right one; image 14's height also
                // sets the touch strip in UpdateKeys.
                DrawSoftKey(g, soft1_str, offSetL, soft_ypos, font, 12, Graphics.VCENTER);
            }
            if (soft2 != NONE) {
                DrawSoftKey(g,soft2_str, offSetR, soft_ypos, font, 14, Graphics.VCENTER);
            }
        }
    }

    static int getSoftkeyFont() {
        return 2;
    }

    private void checkIfPackTransferring() {
    }

    /**
     * Runs one logic tick. After INIT, it refreshes input, handles suspension and keeps the music
     * looping, then updates the pause-free clock and runs the current game_state. While suspended,
     * it hides the UI, filters ads and waits for a newly pressed key or a tap anywhere. Then it
     * adds the paused span to pause_time, restores the soft keys and returns without running game
     * logic. A normal frame ends by processing effects and clearing key triggers.
     */
    @Override
    public void threadFrame() {

        frameCount++;

        if (game_state != GAMESTATE_INIT) {
            // Once touch is enabled, pointer handling stays on for the rest of the run.
            if (bEnableTouch) {
                Config.USE_POINTER = true;
            }

            UpdateKeys();

            if (Config.USE_TOUCH_BUTTONS) {
                checkButtons();
            }
            if (suspended > 0) {
                if (UIManager.get().isVisible()) UIManager.get().hide();
                Menus.filterAds(-1,-1);

                // any key or a tap anywhere resumes
                boolean tapped = Config.USE_POINTER && pointTapped(0, 0, canvas_width, canvas_height);

                if ((dbkeys != 0) || tapped) {
                    // Example: suspended at 10000 ms and resumed at 25000 ms, pause_time grows by
                    // 15000, so time_current picks up where it left off.
                    pause_time += timeInMillis() - pause_starttime;
                    suspended = 0;

                    SetSoftkeyTags(old_soft1, old_soft2);

                    applicationResume(false);

                    Menus.resume();
                    // Cleared so the key or tap that resumed is not also taken as input.
                    clearAllKeyTriggers();
                }

                return;
            }

            Snd.CheckMusicLoop();
        }

        // == game loop
        long curTime = time_current;

        time_current = timeInMillis() - pause_time;
        // The first frame's value is large because time_current starts at 1; only GAMESTATE_GAME
        // passes time_taken on.
        time_taken =  (int) (time_current - curTime);

        switch (game_state) {
            case GAMESTATE_INIT:

                // One init step runs per frame, so the logo can be painted between steps.
                switch (gsCounter) {
                    case 0:
                        loadLogo();
                        // Four splash images are registered; the last one shows for 3 s.
                        setSplashScreen("/winningmoves.png", 1500);
                        setSplashScreen("/licensor.png", 1500);
                        setSplashScreen("/gamebaby.png", 1500);
                        setSplashScreen("/toptrumpsgame.png", 3000);
                        checkTime = timeInMillis();
                        display_state = DISPLAY_LOGO;
                        gsCounter++;
                        break;

                    case 1:
                        suspended = 0;  // default non suspend state
                        appInit();
                        Config.loadAppProperties();

                        // Step 2 loads fonts and images, so the resource file is initialised here,
                        // one step earlier.
                        BoxImage.initialise("/res.dat");

                        gsCounter++;
                        break;

                    case 2:
                        Menus.feInit();
                        Effects.init();

                        // SD_Load calls into Menus, so it runs after Menus.feInit.
                        SD_Init();
                        SD_Load();

                        Gfx.InitFonts(5);
                        Gfx.InitImageList(5);
                        gsCounter++;
                        break;

                    case 3:
                        // A negative langSelect loads the language-selection graphics and opens
                        // that menu; otherwise init goes straight to LOADMENU.
                        if (langSelect < 0) {
                            Gfx.LoadGFX(3);
                            Gfx.LoadGFX(4);
                            Gfx.LoadGFX(2);
                            Gfx.RequestGFX(0);
                            Gfx.LoadNextGFX();
                            Gfx.RequestGFX(1);
                            Gfx.LoadNextGFX();
                            setGameState(GAMESTATE_LANGSELECT);
                        } else
                            setGameState(GAMESTATE_LOADMENU);
                        break;

                    default:
                        break;
                }
                break;

            case GAMESTATE_EXIT:

                // Exits when the timer runs out, or, with an exit URL, on either soft key; the
                // left key opens the buy URL first.
                if (timeInMillis() >= checkTime) {
                    exitRequested();
                } else {
                    if (Config.hasexiturl) {
                        if ((dbkeys & GKEY_SOFT1) != 0) {
                            launchBrowserURL(Config.buymore_url);
                            exitRequested();
                        }
                        if ((dbkeys & GKEY_SOFT2) != 0) {
                            exitRequested();
                        }
                    }
                }
                break;

            case GAMESTATE_MENUS:
                Menus.menuUpdate();
                break;

            case GAMESTATE_LANGSELECT:
                Menus.menuUpdate();
                break;

            // gsCounter advances at the end of every frame here. Step 0 starts the logos, step 1
            // repeats until they finish and then shows the splash, step 2 loads language and pack,
            // step 3 starts sound and the loader, and later steps load one graphic per frame.
            case GAMESTATE_LOADMENU:
                switch (gsCounter) {
                    case 0:
                        Gfx.InitLogos(langSelect, 0);
                        break;
                    case 1:
                        // stay on this step until all logo gfx are loaded
                        if (Gfx.LoadNextGFX())
                        {
                            // This cancels the increment at the end of the case, so the next frame
                            // runs step 1 again.
                            gsCounter--;
                        } else {
                            display_state = DISPLAY_SPLASH1;
                        }

                        break;

                    case 2:
                        LoadLang(langSelect);
                        if(TTServer.loadedPackID == null)  {
                            TTServer.loadPack();

                            Gfx.InitCardImageList();
                        }

                        break;

                    case 3:
                        Snd.InitSound();
                        InitLoader();
                        break;

                    default:
                        Gfx.LoadNextGFX();
                        nextitem++;
                        // For example, 10 of 40 items loaded gives a bar value of 64.
                        bar = (nextitem << 8) / numtoload;
                        // Loading stays in this step, calling LoadNextGFX each frame, until the
                        // splash sequence has also finished; only then are the menus entered.
                        if (nextitem >= numtoload) {
                            if (bSplashComplete) {
                                diskill();
                                imgSplash = null;
                                setGameState(GAMESTATE_MENUS);
                            }
                        }
                        break;
                }
                gsCounter++;
                break;

            // Step 0 opens the resource file and requests the game graphics, and step 1 unloads
            // surplus graphics and prepares the background. Later steps load graphics until all
            // are done, then start the game.
            case GAMESTATE_LOADGAME:
                switch (gsCounter) {
                    case 0:
                        BoxALApplication.keep_file_open = true;
                        Gfx.ClearRequestedGFX();
                        curGame.InitLoad(NONE);
                        gsCounter++;
                        break;

                    case 1:
                        // unload unwanted gfx
                        Snd.StopMusic();
                        Gfx.UnloadSurplusGFX();
                        Game.prepareBackground();

                        // gsCounter is 1 here, so for 5 requested graphics numtoload is 6. Steps 2
                        // to 6 then make five loads, and the bar reaches 256 at step 6.
                        numtoload = gsCounter + Gfx.CountRequestedGFX();
                        gsCounter++;
                        break;

                    default:
                        // load gfx until done or until two ticks have been used this frame
                        long startTime = timeInMillis();
                        boolean loop = true;
                        while (loop) {
                            Gfx.LoadNextGFX();
                            bar = (gsCounter << 8) / numtoload;

                            if (gsCounter >= numtoload) {
                                BoxALApplication.keep_file_open = false;
                                BoxALApplication.diskill();
                                curGame.InitGame();
                                setGameState(GAMESTATE_GAME);
                                // Buffers and music start after the switch into the game state.
                                Gfx.SetGFXbuffers();
                                Snd.PlayMusic(1, true);
                                loop = false;
                            }

                            gsCounter++;

                            // A frame stops loading once it has spent more than two ticks, but it
                            // always loads at least one graphic.
                            if (timeInMillis() - startTime > BoxALCanvas.MILLIS_PER_TICK << 1) {
                                loop = false;
                            }
                        }
                        break;
                }
                break;

            case GAMESTATE_GAMEPAUSED:
                Menus.menuUpdate();
                break;

            case GAMESTATE_GAME:
                curGame.Run(time_taken);
                break;

            // Opens the buy URL and exits on the first frame spent in this state.
            case GAMESTATE_GO_URL:
                launchBrowserURL(Config.buymore_url);
                exitRequested();
                break;

            case GAMESTATE_GAMEOVER:
                Menus.menuUpdate();


                // In demo mode, the 62nd frame of game over jumps to menu 3 by assigning
                // game_state directly, so no release or init code runs for that change.
                if (Config.demomode) {
                    if (gsCounter++ > 60) {
                        Menus.menuInit(3);
                        display_state = DISPLAY_MENU;
                        game_state = GAMESTATE_MENUS;
                    }
                }

                break;

            default:
                break;
        }

        // Clearing the triggers here limits each press to the frame in which UpdateKeys reported
        // it.
        Effects.ProcessAll();
        clearAllKeyTriggers();        // Clear all buf keys.
    }

    /**
     * Resets pointer state through pointerReleased: the touch ends and the drag totals go back to
     * zero.
     */
    final void touchReset() {
        pointerReleased(0);
    }

    /**
     * Called once per frame. A tap that is not consumed expires two calls after the press, because
     * pointerPressed sets tapCount to 2. While the pointer is down, movedX and movedY gain the
     * movement since the last call.
     */
    static void touchUpdate() {
        if (tapCount > 0)
            if (--tapCount == 0)
                tapX = tapY = NONE;

        if (bPtrTouching) {
            movedX += (pointerX - dragX);
            movedY += (pointerY - dragY);

            dragX = pointerX;
            dragY = pointerY;
        }
    }

    /**
     * True while the pointer is down inside the half-open rectangle x1 <= x < x2, y1 <= y < y2;
     * nothing is consumed, so it works the same as pointTouched.
     */
    static boolean pointOver(int x1, int y1, int x2, int y2) {
        if (bPtrTouching && pointerX >= x1 && pointerX < x2 && pointerY >= y1 && pointerY < y2)
            return true;
        else{
            return false;
        }
    }

    static boolean pointHoverOver(int x1, int y1, int x2, int y2) {

            return false;

    }

    /**
     * Checks the live pointer, not a stored tap, so it can stay true across frames while the
     * finger is held.
     */
    static boolean pointTouched(int x1, int y1, int x2, int y2) {

        if (bPtrTouching && pointerX >= x1 && pointerX < x2 && pointerY >= y1 && pointerY < y2) {
            return true;
        }
        else{
            return false;
        }
    }

    // a tap inside the area is consumed
    static boolean pointTapped(int x1, int y1, int x2, int y2) {
        // Negative tap coordinates mean no tap is pending. For example, a tap at (100, 300) tested
        // against (0, 280, 80, 320) fails on x and stays pending for other tests.
        if (tapX >= 0 && tapY >= 0 && tapX >= x1 && tapX < x2 && tapY >= y1 && tapY < y2) {

            tapX = tapY = NONE;
            return true;

        }

        return false;
    }

    /**
     * A press is recorded only when that side has a built label, so an id of 0, which has no
     * string, cannot be touched.
     */
    void softKeyTouched(boolean rightKey) {
        if (rightKey) {
            if (soft2_str != null)
                SoftKey2_pressed = true;
        } else {
            if (soft1_str != null)
                SoftKey1_pressed = true;
        }
    }

    @Override
    void pointerPressed(int index) {

                // The current pointer position becomes both the drag origin and a pending tap,
                // valid for two frames; it counts as a double tap within DOUBLE_TAP_TIME of the
                // previous press.
                bPtrTouching = true;

                dragX = tapX = pointerX;
                dragY = tapY = pointerY;

                movedX = 0;
                movedY = 0;

                long curTime = timeInMillis();

                bDoubleTap = (curTime - tapTime <= DOUBLE_TAP_TIME);

                tapTime = curTime;
                tapCount = 2;

  }

    @Override
    void pointerReleased(int index){
                // A pending tap is left in place, so it can still be consumed until touchUpdate
                // expires it.
                bPtrTouching = false;

                timeInMillis();

                movedX = movedY = 0;
    }

    @Override
    void softKeyPressed(boolean rightKey) {
        // Only the left soft key is handled: it sets the option flag, which the next UpdateKeys
        // turns into GKEY_OPTION.
        if (!rightKey) {
            OptionKey_pressed = true;
        }
    }

    @Override
    void softKeyReleased(boolean rightKey) {
        // do nothing
    }

        /**
         * Absolute time in ms at which the exit screen ends; the INIT step also sets it.
         */
        static long checkTime;

        /**
         * If the image is missing, gImage becomes null and drawLogo shows only white.
         */
        static void loadLogo() {
            try {
                gImage = Image.createImage("/c2m_logo.png");
                logoW = gImage.getWidth();
                logoH = gImage.getHeight();
            } catch (Throwable t) {
                gImage = null;
            }
        }

        static void unloadLogo() {
            gImage = null;
        }

        private static int numInfoStrings;
        private static byte[] splitString;
        public static TTServer gameServer;
        public static TTClient playerClient;
        public static TTClient opponentClient;
        public static boolean thisDeviceReceivingPackFiles;
        /**
         * Progress counters for LOADMENU; LOADGAME reuses numtoload for its own total.
         */
        static int nextitem;
        static int numtoload;

        public static boolean thisDeviceIsBTHost;

        /**
         * Requests the permanent menu graphics and counts them, so the default LOADMENU step knows
         * when it is done.
         */
        static void InitLoader() {
            Gfx.RequestListedGFX(Menus.menuPermGFX, 4);
            bar = 0;
            nextitem = 0;
            numtoload = Gfx.CountRequestedGFX();
        }

        /**
         * Loads the text dictionary for the language, records the locale and applies
         * language-dependent properties.
         */
        static void LoadLang(int lang) {
            bab_init("/language", null, lang);
            setTextLanguage(lang);
            Config.getPropertiesPostLanguage(lang);
        }

        @Override
        void paint(Graphics g) {
            // The canvas size is taken from the renderable area once, before the first frame is
            // drawn.
            if (firstPaint) {
                SetScreenSize(renderableWidth, renderableHeight);
                firstPaint = false;
            }
            myPaint(g);
        }

        private static Random myRand;

        /**
         * Returns a full 32-bit value, which can be negative; myRand exists only after appInit.
         */
        public static int getRandom() {
            return myRand.nextInt();
        }

        // random value in the range 0..range-1
        public static int randomInt(int range) {
            // Takes the low 16 bits (0..65535), multiplies by range and shifts right by 16, giving
            // 0..range-1 for a positive range. For example, range 6 and bits 0x8000 give 32768 * 6
            // >> 16 = 3. range must stay at or below 32768 for the product to fit in an int.
            return (myRand.nextInt() & 0xffff) * range >> 16;
        }

        /**
         * Reseeding makes the following random sequence repeatable.
         */
        public static void setRandomSeed(int seed) {
            myRand.setSeed(seed);
        }

        // formats seconds as m:ss
        public static String timeString(int seconds) {
            // Negative input returns a placeholder; for example, 125 seconds becomes "2:05".
            if (seconds < 0) {
                return "--:--";
            }
            int minutes = seconds / 60;
            int secs = seconds - minutes * 60;
            return secs < 10 ? minutes + ":0" + secs : minutes + ":" + secs;
        }

        /**
         * frameCount goes up once per threadFrame, and time_taken is the last frame's length in
         * ms.
         */
        static int frameCount;
        static int time_taken;
        static int cheat_rec = 0;
        static int cheat_flags = 0;
        static int numlangs = 0;
        static boolean loadmessage = false;
        /**
         * Set to 3 by exitRequested.
         */
        static int dont_check_hide_notify = 0;

        /**
         * Window into the device list while searching: the visible row count, the first and last
         * rows shown, and the selected row.
         */
        private static int deviceNumVisible;
        public static int deviceSelect;
        private static int deviceDrawTop;
        private static int deviceDrawBottom;

        /**
         * Time at which waiting for the other device began.
         */
        static long btTimeStart = 0;

}
