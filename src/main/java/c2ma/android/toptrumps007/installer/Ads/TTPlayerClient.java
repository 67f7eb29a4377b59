/*
 * Runs the player-side screens of a card-stat game on a J2ME canvas. notifyGameActivity receives
 * each activity code with a result record and card list and picks a display state; from then on
 * tick advances animations, timers and input, and paint draws whatever that state shows. Display
 * states change through setDisplayState, whose displayState_Init aims on-screen elements at
 * targets in uiPosList; tick then moves them with updateToTarget and uses their per-slot frame
 * counters as timers. Choices such as a selected category, a hi-lo result or a peg move go back by
 * filling responseData and calling server.responseFromClient, after which state 4 waits for the
 * next notification. Layout comes from the static __coords table of x, y pairs, set by
 * InitCoordsList and partly re-centred on each paint, and card pictures are held in a two-slot
 * static cache that init empties.
 */
package c2ma.android.toptrumps007.installer.Ads;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Reads and writes fields inherited from TTClient, such as playerID, lhInfo, cards, responseData,
 * server, displayState, gameSubState, gssCounter, currentActivity and the peg counts. The static
 * fields declared here are shared by every instance.
 */
public class TTPlayerClient extends TTClient {

    /**
     * Each IO_ value is an even index into __coords where a pair starts: the x value sits at IO_x
     * + 0 and the y value at IO_x + 1, so IO_PICTURE_SIZE gives width then height. The
     * declarations are not in index order; for example IO_ALERT_C is 40 and IO_SEG_HEAD2HEAD is
     * 52.
     */
    static final int IO_CARD_BLANK = 0;
    static final int IO_PICTURE_BOX = 2;
    static final int IO_PICTURE_SIZE = 4;
    static final int IO_NAME_BOX = 6;
    static final int IO_NAME_BOX_STR_OFF = 8;
    static final int IO_STAT_HEADING = 10;
    static final int IO_STAT_BOX1 = 12;
    static final int IO_STAT_BOX2 = 14;
    static final int IO_CATEGORY_STR_OFF = 16;
    static final int IO_STAT_STR_OFF = 18;
    static final int IO_CATEGORIES = 20;
    static final int IO_CATEGORIES_SPACING = 22;
    static final int IO_POT = 24;
    static final int IO_POT_NUMBER = 26;
    static final int IO_POT_STRING = 28;
    static final int IO_CARDS_LEFT = 30;
    static final int IO_CARDS_LEFT_NUMBER = 32;
    static final int IO_CARDS_LEFT_STRING = 34;
    static final int IO_ALERT_A = 36;
    static final int IO_ALERT_B = 38;
    
    static final int IO_HILO_HI = 44;
    static final int IO_HILO_LO = 46;
    static final int IO_SPINNER = 48;
    static final int IO_SEG_STEAL = 50;
    static final int IO_SEG_WIN2 = 54;
    static final int IO_SEG_LUCKYDIP = 56;
    static final int IO_SEG_SHOOTOUT = 58;
    static final int IO_SEG_HILO = 60;
    static final int IO_SEG_HEAD2HEAD = 52;
    static final int IO_SEG_HEAD2HEAD_PIVOT = 62;
    static final int IO_SEG_STEAL_PIVOT = 64;
    static final int IO_SEG_SHOOTOUT_PIVOT = 66;
    static final int IO_SEG_LUCKYDIP_PIVOT = 68;
    static final int IO_SEG_HILO_PIVOT = 70;
    static final int IO_SEG_WIN2_PIVOT = 72;     
    static final int IO_PEGBAR_LOW = 74;
    static final int IO_PEGBAR_HIGH = 76;
    static final int IO_PEG_OFFSET = 78;
    static final int IO_PEG_SPACING = 80;
    static final int IO_P1_STAT_BOX = 82;
    static final int IO_P_STAT_SIZE = 84;
    static final int IO_VS_BANNER = 86;
    static final int IO_VS_BURN = 88;
    static final int IO_STAT_BOX_Y_OFF = 90;
    static final int IO_ALERT_STR_OFF = 92;
    static final int IO_SELECTION_BOX_WIDTH = 94;
    static final int IO_ALERT_C = 40;
    static final int IO_MIDSCREEN_MSG = 42;

    /**
     * Active layout table. InitCoordsList points it at coords_data_vga for layout 5, and paint
     * rewrites several x values through centreCoordsValueX, so writes here change that static
     * array itself.
     */
    static short[] __coords;
    public static int midScreenStrID;
    public static int alertAStrID;
    public static int alertBStrID;
    public static int alertCStrID;
    /**
     * Number of wrapped lines produced by the latest splitText call; processInputForCategories
     * caps infoScrollPos at this count minus numVisible.
     */
    private static int numInfoStrings = 0;
    /**
     * Font-encoded description text from splitText, passed through doLinebreaks and later drawn by
     * the description view in drawCard.
     */
    private static byte[] splitString;
    /**
     * Touch drag state for the category list: set when a press lands on the rows, with
     * bCategoriesGrabbedAtY holding the press y so that release can tell a tap from a drag.
     */
    private static boolean bCategoriesGrabbed;
    private static int bCategoriesGrabbedAtY;
    /**
     * Countdown in ticks loaded into notificationCounter; tick counts it down and state 6 leaves
     * when it reaches zero, so 40 ticks is 2000 ms of the 50 ms tick clock.
     */
    public static int NEW_GAME_COUNTDOWN = 40;
    public static int RESULT_COUNTDOWN = 40;
    public static int NEW_GAME_COUNTDOWN_NEARLY_ZERO = 5;

    /**
     * Incremented once per tick; drives the selection bar animation frame and the scrolling
     * streaks in drawFlashBackground.
     */
    private static int tickCounter = 0;
    /**
     * Stage index of the round-result sequence, shared by tickRoundResult and displayRoundResult;
     * the spinner in state 10 and the timed wait in tickTournamentOtherRoundResult reuse it.
     * displayState_Init resets it to 0.
     */
    private static int dsCounter = 0;
    /**
     * Virtual time when the current display state began, read by timeSinceDS.
     */
    static long dsTimeStart = 0;
    private static Image[] cardPicImage = new Image[2];
    private static BoxImage[] cardPicBoxImage = new BoxImage[2];
    private static int[] cardPicID = new int[2];
    private static int cardNextImageToAllocate = 0;
    

    private boolean bClassicGameOver;
    private boolean bLookingAtCategories;
    private boolean bResultsDisplayFinished;
    private boolean bShowCardStats;
    private boolean bWonLastPeg;

    private int catDrawBottom;
    private int catDrawTop;
    private int currentlySelectedCategoryXPos;
    private int currentlySelectedCategoryYPos;
    private int hiLoCardsPlayed;
    private int hiLoNumPegsWon;
    /**
     * 0 or 1, the bar the hi-lo selection peg sits beside: 0 is the bar in slot 13 and 1 the bar
     * in slot 14. setGameSubState treats 0 as a bet that the next value is at least the current
     * one and 1 as a bet that it is at most.
     */
    private int hiLoSelection;
    /**
     * First wrapped description line shown in the description view; drawCard scrolls the text by
     * the font height times this value.
     */
    private int infoScrollPos;
    private int lastActivity;
    /**
     * Category rows that fit on the card, from calcNumRowsVisible in init; sizes the
     * catDrawTop..catDrawBottom window and the height of the description text.
     */
    private int numVisible;
    /**
     * Spinner state for display state 10: spinnerCounter counts segment steps, spinnerCounterFrac
     * counts ticks down to the next step, spinnerSpeed is ticks per step, spinnerImage is
     * spinnerCounter mod 6 and spinnerSelect is the segment to stop on, -1 until chosen.
     */
    private int spinnerCounter;
    private int spinnerCounterFrac;
    private int spinnerImage;
    private int spinnerSelect;
    private int spinnerSpeed;
    /**
     * Virtual clock, advanced by 50 on each tick, independent of the frame time passed to tick.
     */
    private long tickTimeInMillis;
    /**
     * Shared {0, 0} origin passed as both position and offset when drawing full-screen elements.
     */
    private int[] zero;
    private String hiLoString;
    /**
     * Ticks left before state 6 moves on; tick decrements it while it is above zero.
     */
    public int notificationCounter;
    /**
     * Right-edge x of the higher and lower bars as returned by drawAlert during paint, used by
     * processInputForHiLoAndSelected for tap hit tests.
     */
    private int[] hiLoWidth;
    /**
     * Screen position of the hi-lo selection peg; -999 in x hides it in paint.
     */
    private int[] hiLoPegPos;
    private int currentlySelectedCategory;
    /**
     * Sixteen animation slots of eleven ints: [0],[1] current x and y, [2],[3] eased target,
     * [4],[5] velocity, [6],[7] acceleration, [8] frames counted by updateToTarget, [9] frame
     * limit for movement (0 means none), [10] motion mode (0 eased, 2 accelerated). Slots 0 and 1
     * hold cards, 3, 4, 5 and 8 alert bars, 9 the spinner, 10 and 11 the peg bars, 12 a moving
     * peg, 13 and 14 the hi-lo bars, and 15 the result timer or the cards-left box.
     */
    private int[][] uiPosList;
    /**
     * Frame counts compared with a slot's [8] counter by counterReached; at 50 ms per tick,
     * TICK_FRAMES_50 is 2500 ms of the virtual clock.
     */
    private int TICK_FRAMES_100 = 100;
    private int TICK_FRAMES_50 = 50;
    private int TICK_FRAMES_25 = 25;
    private int TICK_FRAMES_10 = 10;
    /**
     * Raised in state 3 once 50 ticks have passed on slot 3, and by the steal and win-two steps
     * when it is not this player's turn; notifyGameActivity clears it.
     */
    public static boolean bReadyForCPUNow;
    /**
     * Extra pixels added to each category row's height for touch use; every row step is the
     * IO_CATEGORIES_SPACING y value plus this, 30 + 15 = 45 with the VGA table.
     */
    public static int touchCategorySpacingExtra = 15;

    /**
     * Layout values for VGA-sized screens as consecutive x, y pairs indexed by the IO_ constants;
     * InitCoordsList(5) overrides some y values at startup.
     */
    static short[] coords_data_vga = {
        66,     //  0] IO_CARD_BLANK
        96,     //  1] 
        23,     //  2] IO_PICTURE_BOX
        21,     //  3] 
        302,    //  4] IO_PICTURE_SIZE
        243,    //  5] 
        12,     //  6] IO_NAME_BOX
        256,    //  7] 
        0,      //  8] IO_NAME_BOX_STR_OFF
        258,    //  9] 
        21,     // 10] IO_STAT_HEADING
        297,    // 11] 
        45,     // 12] IO_STAT_BOX1
        299,    // 13] 
        204,    // 14] IO_STAT_BOX2
        299,    // 15] 
        24,     // 16] IO_CATEGORY_STR_OFF
        2,      // 17] 
        275,    // 18] IO_STAT_STR_OFF
        2,      // 19] 
        30,     // 20] IO_CATEGORIES
        330,    // 21] 
        0,      // 22] IO_CATEGORIES_SPACING
        30,     // 23] 
        418,    // 24] IO_POT
        3,      // 25] 
        450,    // 26] IO_POT_NUMBER
        40,     // 27] 
        357,    // 28] IO_POT_STRING
        8,      // 29] 
        6,      // 30] IO_CARDS_LEFT
        3,      // 31] 
        30,     // 32] IO_CARDS_LEFT_NUMBER
        40,     // 33] 
        62,     // 34] IO_CARDS_LEFT_STRING
        8,      // 35] 
        0,      // 36] IO_ALERT_A
        45,     // 37] 
        0,      // 38] IO_ALERT_B
        95,     // 39] 
        0,      // 40] IO_ALERT_C
        145,    // 41] 
        0,      // 42] IO_MIDSCREEN_MSG
        293,    // 43] 
        0,      // 44] IO_HILO_HI
        152,    // 45] 
        0,      // 46] IO_HILO_LO
        202,    // 47] 
        105,    // 48] IO_SPINNER
        176,    // 49] 
        19,     // 50] IO_SEG_STEAL
        14,     // 51] 
        11,     // 52] IO_SEG_HEAD2HEAD
        89,     // 53] 
        17,     // 54] IO_SEG_WIN2
        196,    // 55] 
        202,    // 56] IO_SEG_LUCKYDIP
        90,     // 57] 
        142,    // 58] IO_SEG_SHOOTOUT
        15,     // 59] 
        140,    // 60] IO_SEG_HILO
        197,    // 61] 
        36,     // 62] IO_SEG_HEAD2HEAD_PIVOT
        152,    // 63] 
        85,     // 64] IO_SEG_STEAL_PIVOT
        70,     // 65] 
        183,    // 66] IO_SEG_SHOOTOUT_PIVOT
        64,     // 67] 
        235,    // 68] IO_SEG_LUCKYDIP_PIVOT
        155,    // 69] 
        183,    // 70] IO_SEG_HILO_PIVOT
        241,    // 71] 
        86,     // 72] IO_SEG_WIN2_PIVOT
        237,    // 73] 
        21,     // 74] IO_PEGBAR_LOW
        492,    // 75] 
        21,     // 76] IO_PEGBAR_HIGH
        97,     // 77] 
        50,     // 78] IO_PEG_OFFSET
        21,     // 79] 
        38,     // 80] IO_PEG_SPACING
        0,      // 81] 
        99,     // 82] IO_P1_STAT_BOX
        110,    // 83] 
        296,    // 84] IO_P_STAT_SIZE
        100,    // 85] 
        0,      // 86] IO_VS_BANNER
        227,    // 87] 
        185,    // 88] IO_VS_BURN
        274,    // 89] 
        0,      // 90] IO_STAT_BOX_Y_OFF
        0,      // 91] 
        0,      // 92] IO_ALERT_STR_OFF
        1,      // 93] 
        282,    // 94] IO_SELECTION_BOX_WIDTH
        0,      // 95] 
    };

    /**
     * Allocates the sixteen animation slots so that arrive, send and update calls can index any id
     * from 0 to 15.
     */
    public TTPlayerClient() {
        tickTimeInMillis = 0;
        zero = new int[]{0, 0};
        notificationCounter = 0;
        hiLoWidth = new int[2];
        hiLoPegPos = new int[2];
        currentlySelectedCategory = 0;
        uiPosList = new int[16][];
        for (int n = 0; n < 16; n++) {
            uiPosList[n] = new int[11];
        }
    }

    /**
     * Selects the layout for a screen class. Value 5 aliases __coords to coords_data_vga and moves
     * several y values down, for example the card to 172 and the alert rows to 121, 171 and 221;
     * any other value leaves __coords as it was.
     */
    public static void InitCoordsList(int _all) {
        switch (_all) {
            case 5:
                __coords = coords_data_vga;
                __coords[IO_VS_BANNER + 0] = 0;
                __coords[IO_VS_BANNER + 1] = 289;
                __coords[IO_VS_BURN + 0] = 173;
                __coords[IO_VS_BURN + 1] = 352;
                __coords[IO_CARD_BLANK + 1] = 172;
                __coords[IO_ALERT_A + 1] = 121;
                __coords[IO_ALERT_B + 1] = 171;
                __coords[IO_ALERT_C + 1] = 221;
                __coords[IO_MIDSCREEN_MSG + 1] = 369;
                __coords[IO_HILO_HI + 1] = 228;
                __coords[IO_HILO_LO + 1] = 278;
                __coords[IO_SPINNER + 1] = 252;
                __coords[IO_PEGBAR_LOW + 1] = 568;
                __coords[IO_PEGBAR_HIGH + 1] = 173;
                __coords[IO_P1_STAT_BOX + 1] = 186;
                break;
            default:
                break;
        }
    }

    /**
     * Shorthand for the left x that centres an alert bar holding this dictionary string.
     */
    private int _centred(int iID) {
        return alertBarWdithCentred(iID);
    }
    private int _centred(String str) {
        return alertBarWdithCentred(str);
    }

    /**
     * Component-wise sum of two points, returned as a new array.
     */
    private int[] _plus(int[] p1, int[] p2) {
        int[] p = {p1[0]+p2[0], p1[1]+p2[1]};
        return p;
    }

    /**
     * Left x of the middle section of a centred alert bar; drawAlert puts its end caps one tile
     * outside this on both sides, so the whole bar stays centred.
     */
    private int alertBarWdithCentred(int iID) {
        return (App.canvas_width - alertBarWidth(iID)) >> 1;
    }

    private int alertBarWdithCentred(String str) {
        return (App.canvas_width - alertBarWidth(str)) >> 1;
    }

    private int alertBarWidth(int iID) {
        return alertBarWidth(App.dictionary(iID));
    }

    /**
     * Bar width is the text width rounded up to a whole number of tiles and is strictly wider than
     * the text: with 20-pixel tiles, text of 45 gives (65 / 20) * 20 = 60, and text of 40 also
     * gives 60.
     */
    private int alertBarWidth(String str) {
        int x = Gfx.image[5].getElementWidth(0);
        int xx = Gfx.hfont[2].getWidth(Gfx.hfont[2].getFromString(str));
        return (((xx + x) / x) * x);
    }

    /**
     * Aims slot id at (tx, ty) with eased motion and starts it below the screen, two canvas
     * heights past ty plus a random extra from App.randomInt(2 * height), keeping x fixed so that
     * it rises straight into place.
     */
    private void arriveBottom(int id, int tx, int ty) {
        setTarget(id, tx, ty);
        uiPosList[id][0] = tx;
        uiPosList[id][1] = (((App.canvas_height * 2) + ty) + App.randomInt(App.canvas_height * 2));
    }

    /**
     * Like arriveBottom but starting to the left: x is tx minus two canvas widths minus a random
     * extra, so the slot slides in rightward.
     */
    private void arriveLeft(int id, int tx, int ty) {
        setTarget(id, tx, ty);
        uiPosList[id][0] = (((tx - (App.canvas_width * 2)) - App.randomInt(App.canvas_width * 2)));
        uiPosList[id][1] = ty;
    }

    /**
     * Starts the slot two canvas widths plus a random extra right of tx, so it slides in leftward.
     */
    private void arriveRight(int id, int tx, int ty) {
        setTarget(id, tx, ty);
        uiPosList[id][0] = (App.canvas_width * 2) + tx + App.randomInt(App.canvas_width * 2);
        uiPosList[id][1] = ty;
    }

    /**
     * Starts the slot above the screen by two canvas heights plus a random extra, so it drops into
     * place.
     */
    private void arriveTop(int id, int tx, int ty) {
        setTarget(id, tx, ty);
        uiPosList[id][0] = tx;
        uiPosList[id][1] = (((ty - (App.canvas_height * 2)) - App.randomInt(App.canvas_height * 2)));
    }

    /**
     * Counts how many category rows fit below the category origin on the card. Each row steps y by
     * the spacing plus touchCategorySpacingExtra (45 with the VGA table), and counting stops at
     * whichever comes first: the screen limit above the softkey font and size_data[8], the bottom
     * of card image 8, or the number of fields in the loaded pack. Returns 0 when fonts are not
     * loaded.
     */
    public static int calcNumRowsVisible() {
        int num = 0;
        int y = 0;
        if (Gfx.hfont != null) {
            y = __coords[IO_CARD_BLANK + 1] + __coords[IO_CATEGORIES + 1];
            int yy = (App.canvas_height - Gfx.hfont[App.getSoftkeyFont()].getHeight() - Gfx.size_data[8])
                    - ((__coords[IO_CATEGORIES_SPACING + 1] * 3) / 2);
            int yyyy = __coords[IO_CARD_BLANK + 1] + Gfx.image[8].getHeight();

            // Both limits leave room for the extra touch spacing, and yyyy also for one full row,
            // so the last counted row ends inside the card.
            yy -= touchCategorySpacingExtra;
            yyyy -= (__coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra);

            // Counts at least one row. With the VGA table y starts at 172 + 330 = 502 and grows by
            // 45, so a limit of 700 sees 547, 592, 637 and 682 pass and 727 stop, giving 5.
            do {
                num++;
                y += __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
            } while (y < yy && y < yyyy && num < TTServer.getNumberOfFieldsFromLoadedPack());
        }
        return num;
    }

    /**
     * Reports whether the player confirmed the highlighted category this tick, by tapping the bar
     * at the position drawCard last recorded or by game key trigger 8; returns false while the
     * description view is showing.
     */
    private boolean categorySelected() {
        boolean catClicked = false;
        if (bLookingAtCategories) {
            if (Config.USE_POINTER) {
                int catBarW = Gfx.image[15].getWidth();
                int catBarH = Gfx.image[15].getHeight();
                int tX = currentlySelectedCategoryXPos;
                int tY = currentlySelectedCategoryYPos;
                if (tX != -1) {
                    if (App.pointTapped(tX, tY, tX + catBarW, tY + catBarH)) {
                        catClicked = true;
                    }
                }
            }
            if (App.readGameKeyTrigger(8)) {
                catClicked = true;
            }
            // Clears the triggers so the same press is not read again by
            // processInputForCategories, which tick calls after this.
            if (catClicked) {
                App.clearAllKeyTriggers();
            }
        }
        return catClicked;
    }

    /**
     * Overwrites the x value of a __coords pair so image iID is centred on the canvas; nothing
     * changes when the image is not loaded.
     */
    public static void centreCoordsValueX(int iID, int _coordsId) {
        if (Gfx.image[iID] != null) {
            __coords[_coordsId + 0] = (short) ((App.canvas_width - Gfx.image[iID].getWidth()) >> 1);
        }
    }

    /**
     * X offset that centres a string in font 1 across the first element of card image 8, used for
     * the card title.
     */
    private int centredOnCard(String str) {
        int x = Gfx.hfont[1].getWidth(Gfx.hfont[1].getFromString(str));
        return (Gfx.image[8].getElementWidth(0) - x) >> 1;
    }

    /**
     * True once slot id has counted up to its own limit [9]; for slots aimed with setTarget the
     * limit is 0, so it holds at once, while a send helper's limit of 30 makes it wait 30 updates.
     */
    private boolean counterReachedMax(int id) {
        return uiPosList[id][8] >= uiPosList[id][9];
    }

    /**
     * Draws the reveal for one round, following the dsCounter stages advanced by tickRoundResult
     * and using slot 15's counter as prog, the frames spent in the current stage. lhInfo[1] is the
     * category and lhInfo[2], lhInfo[3] are the two cards, swapped for player 1, so win holds this
     * player's card and l the opponent's whichever side won.
     */
    private void displayRoundResult(Graphics g) {
        byte win = 0;
        byte l = 0;
        if (playerID == 0) {
            win = lhInfo[2];
            l = lhInfo[3];
        } else {
            win = lhInfo[3];
            l = lhInfo[2];
        }
        String catWin = TTServer.getFieldNameFromLoadedPack(lhInfo[1]) + " " + TTServer.getFormattedStatValueFromLoadedPack(win, lhInfo[1]);
        String catLose = TTServer.getFieldNameFromLoadedPack(lhInfo[1]) + " " + TTServer.getFormattedStatValueFromLoadedPack(l, lhInfo[1]);
        int[] pos_temp = new int[2];
        int[] ofs = new int[2];
        int prog = uiPosList[15][8];
        // The result box width falls back to IO_P_STAT_SIZE when the box image is missing.
        int brdW = (Gfx.image[27] != null) ? Gfx.image[27].getWidth() : __coords[IO_P_STAT_SIZE];
        
        drawCardElement(g, 6, zero, zero);

        switch (dsCounter) {
            case 0:
            case 1:
            case 2:
                // With prog % 4 < 2 the selected stat shows on two frames of four, so it blinks
                // while this player's card is shown in stages 0 to 2.
                drawCard(g, win, lhInfo[1], uiPosList[0][0], uiPosList[0][1], true, ((prog % 4) < 2), true, true);
                
                // From stage 1 this player's result box is drawn over the card's category area,
                // centred on card image 8 and moving with slot 0.
                if (dsCounter > 0) {

                    brdW = (Gfx.image[26] != null) ? Gfx.image[26].getWidth() : __coords[IO_P_STAT_SIZE];
                    pos_temp[0] = uiPosList[0][0];
                    pos_temp[1] = uiPosList[0][1];
                    ofs[0] = __coords[IO_CARD_BLANK + 0] + ((Gfx.image[8].getWidth() - brdW) / 2);
                    ofs[1] = __coords[IO_CARD_BLANK + 1] + __coords[IO_CATEGORIES + 1];
                    ofs[1] += __coords[IO_STAT_BOX_Y_OFF + 1];   

                    drawResultBox(g, prog, 26, App.dictionary(112), catWin, pos_temp, ofs);
                }

                // In stage 2 tickRoundResult has set slot 15's limit to 20, so the white flash
                // covers the frames where prog exceeds 15.
                if (dsCounter == 2) {
                    if (prog > uiPosList[15][9] - 5) {
                        //draw flash bkg white
                        g.setColor(255, 255, 255);
                        g.fillRect(0, 0, App.canvas_width, App.canvas_height);
                    }
                }
                break;

            case 3:
                int indx = -1;
                if (Gfx.image[35] != null) {
                    Gfx.image[35].draw(g, __coords[IO_VS_BANNER + 0], __coords[IO_VS_BANNER + 1], 0);
                }
                drawFlashBackground(g);

                // The burn image steps through frames 0 to 3 as prog passes 4, 6, 8 and 10, and is
                // hidden for the first five frames.
                if (prog > 10) {
                    indx = 3;
                } else if (prog > 8) {
                    indx = 2;
                } else if (prog > 6) {
                    indx = 1;
                } else if (prog > 4) {
                    indx = 0;
                }
                if (indx >= 0) {
                    if (Gfx.image[36] != null) {
                        Gfx.image[36].draw(g, __coords[IO_VS_BURN + 0], __coords[IO_VS_BURN + 1], indx, 0);
                    }
                }
                break;

            // Stages 4 and 5 show the opponent's card, brought in from the right by slot 1, with
            // its result box.
            case 4:
            case 5:
                brdW = (Gfx.image[27] != null) ? Gfx.image[27].getWidth() : __coords[IO_P_STAT_SIZE];
                pos_temp[0] = uiPosList[1][0];
                pos_temp[1] = uiPosList[1][1];
                ofs[0] = __coords[IO_CARD_BLANK + 0] + ((Gfx.image[8].getWidth() - brdW) / 2);
                ofs[1] = __coords[IO_CARD_BLANK + 1] + __coords[IO_CATEGORIES + 1];
                ofs[1] += __coords[IO_STAT_BOX_Y_OFF + 1];  

                drawFlashBackground(g);
                if (Gfx.image[35] != null) {
                    Gfx.image[35].draw(g, __coords[IO_VS_BANNER + 0], __coords[IO_VS_BANNER + 1], 0);
                }
                drawCard(g, l, lhInfo[1], uiPosList[1][0], uiPosList[1][1], false, false, false, true);
                drawResultBox(g, prog, 27, App.dictionary(113), catLose, pos_temp, ofs);
                break;

            case 6:
            case 7:
                drawFlashBackground(g);
                if (Gfx.image[35] != null) {
                    Gfx.image[35].draw(g, __coords[IO_VS_BANNER + 0], __coords[IO_VS_BANNER + 1], 0);
                }
                // Both cards slide toward each other; the round winner's card is drawn second so
                // it ends up on top.
                if (lastHandWinner == playerID) {
                    drawCard(g, l, lhInfo[1], uiPosList[1][0], uiPosList[1][1], false, false, false, true);
                    drawCard(g, win, lhInfo[1], uiPosList[0][0], uiPosList[0][1], false, false, false, true);
                } else {
                    drawCard(g, win, lhInfo[1], uiPosList[0][0], uiPosList[0][1], false, false, false, true);
                    drawCard(g, l, lhInfo[1], uiPosList[1][0], uiPosList[1][1], false, false, false, true);
                }

                break;


            case 8:
            case 9:
                // For the first three frames the screen flashes white; after that only the
                // winner's card is drawn, at the origin.
                if (prog < 3) {
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, App.canvas_width, App.canvas_height);
                } else {
                    if (Gfx.image[35] != null) {
                        Gfx.image[35].draw(g, __coords[IO_VS_BANNER + 0], __coords[IO_VS_BANNER + 1], 0);
                    }
                    if (lastHandWinner == playerID) {
                        drawCard(g, win, lhInfo[1], 0, 0, true, true, true, true);
                    } else {
                        drawCard(g, l, lhInfo[1], 0, 0, true, true, true, true);
                    }
                    // The verdict box blinks with slot 3's counter, showing on five frames of
                    // nine, centred horizontally at slot 3's y.
                    if ((uiPosList[3][8] % 9) > 3) {
                        brdW = (Gfx.image[27] != null) ? Gfx.image[27].getWidth() : __coords[IO_P_STAT_SIZE];
                        ofs[1] = 0;
                        ofs[0] = 0;
                        pos_temp[0] = (App.canvas_midx) - (brdW / 2);
                        pos_temp[1] = uiPosList[3][1];

                        drawResultBox(g, prog, 27, App.dictionary(alertAStrID), null, ofs, pos_temp);
                    }
                }
                break;
        }
    }

    /**
     * Negative ids draw nothing and return -1, which lets callers leave a message slot empty, as
     * state 11 does with midScreenStrID = -1.
     */
    private int drawAlert(Graphics g, int iID, int x, int y) {
        if (iID < 0) {
            return -1;
        }
        return drawAlert(g, App.dictionary(iID), x, y);
    }

    /**
     * Draws a tiled bar from image 5: left cap element 0 one tile before x, middle elements 1
     * across the rounded-up text width, then right cap element 2, all at y plus half the image
     * height, with the string centred over the middle section. Returns the x where the right cap
     * was drawn, which is x plus the bar width.
     */
    private int drawAlert(Graphics g, String str, int x, int y) {
        BoxImage im = Gfx.image[5];
        int ww = 0;
        int h = im.getHeight() / 2;
        int xx = im.getElementWidth(0);
        int xxx = Gfx.hfont[2].getWidth(Gfx.hfont[2].getFromString(str));
        // With 20-pixel tiles and 45-pixel text, iWidth is 60 and the text starts (60 - 45) >> 1 =
        // 7 pixels into the bar.
        int iWidth = ((xxx + xx) / xx) * xx;
        int iXsAddX = (iWidth - xxx) >> 1;
        x -= xx;
        im.draw(g, x, y + h, 0, 2);
        x += xx;
        while (ww < iWidth) {
            im.draw(g, x, y + h, 1, 2);
            x += xx;
            ww += xx;
        }
        im.draw(g, x, y + h, 2, 2);
        y += h + __coords[IO_ALERT_STR_OFF + 1];
        // x now sits at the right cap, so x - iWidth is back at the start of the middle section.
        Gfx.hfont[2].drawString(g, str, x - iWidth + iXsAddX, y, 2);
        return x;
    }

    /**
     * The given x is ignored; the bar is centred for the dictionary string.
     */
    private int drawAlertCentredX(Graphics g, int iID, int x, int y) {
        String _sName = App.dictionary(iID);
        x = alertBarWdithCentred(_sName);
        return drawAlert(g, iID, x, y);
    }

    /**
     * Draws bar image 25 at slot id's position and then one image 24 per peg at pegXPos(n) for n
     * from 0 to pegs - 1.
     */
    private void drawPegBoard(Graphics g, int id, int pegs) {
        int n = 0;
        Gfx.image[25].draw(g, uiPosList[id][0], uiPosList[id][1], 0);
        while (n < pegs) {
            Gfx.image[24].draw(g, uiPosList[id][0] + pegXPos(n), uiPosList[id][1] + __coords[IO_PEG_OFFSET + 1], 0);
            n++;
        }
    }

    private void drawPlayerInput(Graphics g) {
        drawSelectCategory(g, alertAStrID);
    }

    /**
     * Top bar, this player's top card cards[0] at slot 0 with the current selection, and the
     * prompt bar at slot 3.
     */
    private void drawSelectCategory(Graphics g, int _iID) {
        drawTopBar(g, getNumCards(), potSize);
        drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
        drawAlert(g, _iID, uiPosList[3][0], uiPosList[3][1]);
    }

    /**
     * Draws spinner base image 34 at slot 9 and one highlighted segment chosen by spinnerImage 0
     * to 5, offset by the matching IO_SEG_ pair from the spinner position. With bUseAnim the
     * segment shows on two frames of four of slot 9's counter.
     */
    private void drawSpinner(Graphics g, boolean bUseAnim) {
        int[] pos = new int[2];
        int id = -1;
        int _x = uiPosList[9][0];
        int _y = uiPosList[9][1];
        Gfx.image[34].draw(g, _x, _y, 0);
        boolean bDraw = true;
        if (bUseAnim) {
            if ((uiPosList[9][8] % 4) > 1) {
                bDraw = false;
            }
        }
        if (bDraw) {
            if (spinnerImage == 0) {
                id = 28;
                pos[0] = (int) __coords[IO_SEG_HEAD2HEAD + 0];
                pos[1] = (int) __coords[IO_SEG_HEAD2HEAD + 1];
            } else if (spinnerImage == 1) {
                id = 32;
                pos[0] = (int) __coords[IO_SEG_STEAL + 0];
                pos[1] = (int) __coords[IO_SEG_STEAL + 1];
            } else if (spinnerImage == 2) {
                id = 31;
                pos[0] = (int) __coords[IO_SEG_SHOOTOUT + 0];
                pos[1] = (int) __coords[IO_SEG_SHOOTOUT + 1];
            } else if (spinnerImage == 3) {
                id = 30;
                pos[0] = (int) __coords[IO_SEG_LUCKYDIP + 0];
                pos[1] = (int) __coords[IO_SEG_LUCKYDIP + 1];
            } else if (spinnerImage == 4) {
                id = 29;
                pos[0] = (int) __coords[IO_SEG_HILO + 0];
                pos[1] = (int) __coords[IO_SEG_HILO + 1];
            } else if (spinnerImage == 5) {
                id = 33;
                pos[0] = (int) __coords[IO_SEG_WIN2 + 0];
                pos[1] = (int) __coords[IO_SEG_WIN2 + 1];
            }
            int _flip = 0;         
            // segment image missing: fall back to image 11 at the pivot position
            if (Gfx.image[id] == null) {
                // The pivot pairs run from IO_SEG_HEAD2HEAD_PIVOT in the same order as
                // spinnerImage, so spinnerImage 4 reads index 62 + 8 = 70, IO_SEG_HILO_PIVOT.
                pos[0] = (int) __coords[IO_SEG_HEAD2HEAD_PIVOT + (spinnerImage * 2) + 0];
                pos[1] = (int) __coords[IO_SEG_HEAD2HEAD_PIVOT + (spinnerImage * 2) + 1];
                id = 11;
                _flip = 3;
            }    
            Gfx.image[id].draw(g, _x + pos[0], _y + pos[1], _flip);                 
        }
    } 

    /**
     * Draws the status strip: backing image 19, then image 20 twice, once flush with the right
     * edge for the pot and once at (1, 1) for the card count, each with a dictionary label and a
     * number.
     */
    private void drawTopBar(Graphics g, int cL, int pot) {
        BoxFont hFont = Gfx.hfont[2];
        int iPos[] = {0, 0};
        int lf[] = new int[2];
        int lfW = hFont.getWidth(hFont.getFromString(App.dictionary(82)));
        drawCardElement(g, 19, iPos, iPos); //box backing
        int barX = lf[0] = App.canvas_width - Gfx.image[20].getWidth();
        lf[1] = 1;
        drawCardElement(g, 20, iPos, lf); //pot bar
        
        // The pot label sits left of the pot bar, its own width plus 3 pixels before the bar's
        // left edge.
        lf[0] += -lfW - (3);
        lf[1] = __coords[IO_POT_STRING + 1];
        drawCardString(g, 82, 2, iPos, lf, 0);                //pot label
        
        lf[0] = __coords[IO_POT_NUMBER + 0] ;
        // The pot number is centred on the pot bar's x, drawn with anchor value 3 like the card
        // count.
        lf[0] = barX + (Gfx.image[20].getWidth() / 2);
        lf[1] = __coords[IO_POT_NUMBER + 1] ;
        drawCardString(g, pot + "", 2, iPos, lf, 3);   //pot number
        // Second use of image 20, at (1, 1), for the cards count.
        lf[0] = lf[1] = 1;
        drawCardElement(g, 20, iPos, lf); //cards bar
        
        lf[0] = __coords[IO_CARDS_LEFT_STRING + 0];
        lf[1] = __coords[IO_CARDS_LEFT_STRING + 1];
        drawCardString(g, 81, 2, iPos, lf, 0);                 //cards label
        
        lf[0] = __coords[IO_CARDS_LEFT_NUMBER + 0];
        lf[1] = __coords[IO_CARDS_LEFT_NUMBER + 1];
        drawCardString(g, cL + "", 2, iPos, lf, 3);    //cards number
    } 

    /**
     * Maps the current activity pair to a spinner segment: 11/12 to 0, 41/42 to 1, 21/22 to 2,
     * 61/62 to 3, 31/32 to 4 and 51/52 to 5, matching drawSpinner's order, so activity 31, which
     * tick runs through tickHiLo, stops on the IO_SEG_HILO segment. Other activities give -1.
     * Adding 76 gives the alert B string id.
     */
    private int imageNumForCurrentTournamentRoundType() {
        int segNum = -1;
        switch (currentActivity) {            
            case 11:
            case 12:
                segNum = 0;
                break;
            
            case 21:
            case 22:
                segNum = 2;
                break;
            
            case 31:
            case 32:
                segNum = 4;
                break;
            
            case 41:
            case 42:
                segNum = 1;
                break;

            case 51:
            case 52:
                segNum = 5;
                break;
                                    
            case 61:
            case 62:
                segNum = 3;
                break;                    
        }
        return segNum;
    }

    /**
     * X offset of peg hole i on a peg bar: the IO_PEG_OFFSET x plus i times the IO_PEG_SPACING x;
     * with the VGA values, hole 3 is at 50 + 3 * 38 = 164.
     */
    private int pegXPos(int i) {
        return __coords[IO_PEG_OFFSET + 0] + (i * __coords[IO_PEG_SPACING + 0]);
    }

    /**
     * Handles browsing on the card in every display state except 5 and 8. In the category view up
     * and down move the highlight with wrap-around and keep it inside the
     * catDrawTop..catDrawBottom window; in the description view they scroll the text. Pointer
     * taps, drags, scroll arrows and key triggers all reduce to the flags up, down, go and back
     * before the shared handling below.
     */
    private void processInputForCategories() {
        boolean down = false;
        boolean up = false;
        boolean go = false;
        boolean back = false;
        int pressedCategory = -1;
        if ((displayState != 5) && (displayState != 8)) {
            if (Config.USE_POINTER) {
                //pointer
                int tX = 0;
                int tY = 0;
                int w = Gfx.image[17].getWidth() / 2;
                int h = Gfx.image[17].getHeight();
                // The tap target is the heading tab above the category area; in the category view
                // it is the right half of tab image 17, and the hit box reaches two tab heights
                // above its top.
                tX = __coords[IO_STAT_HEADING + 0] + __coords[IO_CARD_BLANK + 0];
                tY = __coords[IO_STAT_HEADING + 1] + __coords[IO_CARD_BLANK + 1];
                if (bLookingAtCategories) {
                    tX += w;
                    down = up = false;
                } else {
                    if (Menus.scrollArrowDown[0] != -1) {
                        if (App.pointTapped(Menus.scrollArrowDown[0] - Menus.arrowW,
                                            Menus.scrollArrowDown[1] - Menus.arrowH,
                                            Menus.scrollArrowDown[0] + Menus.arrowW,
                                            Menus.scrollArrowDown[1] + Menus.arrowH)) {
                            down = true;
                        } 
                    }
                    if (Menus.scrollArrowUp[0] != -1) {
                        if (App.pointTapped(Menus.scrollArrowUp[0] - Menus.arrowW,
                                Menus.scrollArrowUp[1] - Menus.arrowH,
                                Menus.scrollArrowUp[0] + Menus.arrowW,
                                Menus.scrollArrowUp[1] + Menus.arrowH)) {
                            up = true;
                        } 
                    }                    
                }
                
                // Both flags are set, but only one is read: back in the category view and go in
                // the description view, so a tap toggles between them.
                if (App.pointTapped(tX, tY - (h * 2), tX + w, tY + h)) {
                    back = go = true;
                }
                // While grabbed, a drag of more than one row height (45 with the VGA table) steps
                // once and resets movedY, so a long drag steps once per row; the direction is
                // reversed between the category list and the description text.
                if (bCategoriesGrabbed) {
                    if (App.bPtrTouching) {
                        int v = __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
                        if (App.movedY > v) {
                            if (bLookingAtCategories) {
                                down = true;
                            } else {
                                up = true;
                            }
                        } else if (App.movedY < -v) {
                            if (bLookingAtCategories) {
                                up = true;
                            } else {
                                down = true;
                            }
                        }
                        if (up || down) {
                            App.movedY = 0;
                        }
                    } else {
                        // On release, a pointer that ended within one row of where it went down
                        // counts as a tap on a row: with top 502 and rows of 45, a release at y
                        // 600 gives (600 - 502) / 45 = 2, the third visible row.
                        bCategoriesGrabbed = false;
                        int top = (__coords[IO_CATEGORIES + 1] + __coords[IO_CARD_BLANK + 1]);
                        int d = __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
                        if (Math.abs(bCategoriesGrabbedAtY - App.pointerY) < d) {
                            pressedCategory = (App.pointerY - top) / d;
                        }
                    }
                } else {
                    // Not yet grabbed: a press over the visible rows, numVisible bar heights of
                    // image 15, starts a grab.
                    int x = Gfx.image[15].getWidth();
                    int y = Gfx.image[15].getHeight() * numVisible;
                    int gX = __coords[IO_CATEGORIES + 0] + __coords[IO_CARD_BLANK + 0];
                    int gY = __coords[IO_CATEGORIES + 1] + __coords[IO_CARD_BLANK + 1];
                    if (App.pointTapped(gX, gY, gX + x, gY + y)) {
                        bCategoriesGrabbed = true;
                        bCategoriesGrabbedAtY = App.pointerY;
                    }
                }
            }
            // Key triggers add to the pointer result: trigger 6 is down, 1 is up, 5 is back in the
            // category view and 2 is go in the description view.
            if (App.readGameKeyTrigger(6)) {
                down = true;
            } else if (App.readGameKeyTrigger(1)) {
                up = true;
            }
            if (bLookingAtCategories) {
                if (App.readGameKeyTrigger(5)) {
                    back = true;
                }
            } else if (App.readGameKeyTrigger(2)) {
                go = true;
            }
            // Consumed input clears all triggers so no later handler in the same tick sees it.
            if (up || down || go || back) {
                App.clearAllKeyTriggers();
            }
            if (bLookingAtCategories) {
                if(back){                   
                    bLookingAtCategories = false;
                    infoScrollPos = 0;
                    Snd.PlaySFX(5);
                }else{
                    // Moving up from 0 wraps to the last field: with 8 fields (0 + 8 - 1) % 8 = 7,
                    // which is past catDrawBottom, so the window jumps to the final numVisible
                    // rows.
                    if (up) {
                        App.clearAllKeyTriggers();
                        currentlySelectedCategory = (currentlySelectedCategory + TTServer.getNumberOfFieldsFromLoadedPack()) - 1;
                        currentlySelectedCategory %= TTServer.getNumberOfFieldsFromLoadedPack();
                        if (currentlySelectedCategory < catDrawTop) {
                            catDrawTop--;
                            catDrawBottom--;
                        }
                        if (currentlySelectedCategory > catDrawBottom) {
                            catDrawBottom = currentlySelectedCategory;
                            catDrawTop = catDrawBottom - numVisible + 1;
                        }
                        Snd.PlaySFX(4);
                    }
                    // Moving down past the last field wraps to 0, which lies before catDrawTop, so
                    // the window resets to the first numVisible rows.
                    if (down) {
                        App.clearAllKeyTriggers();
                        currentlySelectedCategory++;
                        currentlySelectedCategory %= TTServer.getNumberOfFieldsFromLoadedPack();
                        if (currentlySelectedCategory > catDrawBottom) {
                            catDrawTop++;
                            catDrawBottom++;
                        }
                        if (currentlySelectedCategory < catDrawTop) {
                            catDrawTop = 0;
                            catDrawBottom = numVisible - 1;
                        }
                        Snd.PlaySFX(4);
                    }
                    // A tapped row index is relative to the window, so catDrawTop is added to get
                    // the field index.
                    if (pressedCategory != -1) {
                        currentlySelectedCategory = pressedCategory + catDrawTop;
                        Snd.PlaySFX(4);
                    }
                }
            } else {
                if (go) {
                    bLookingAtCategories = true;   
                    Snd.PlaySFX(5);
                } else  if (down) {
                    // Scrolling stops when the last wrapped line reaches the bottom, at
                    // numInfoStrings - numVisible.
                    if (infoScrollPos < (numInfoStrings - numVisible)) {
                        infoScrollPos++;
                    }                         
                    Snd.PlaySFX(4);
                } else if (up) {
                    if (infoScrollPos > 0) {
                        infoScrollPos--;
                    }                        
                    Snd.PlaySFX(4);
                }
            }
            
        }
    }

    /**
     * Lets the player move the hi-lo peg between the higher bar (selection 0, slot 13) and the
     * lower bar (selection 1, slot 14), and returns true when the choice is confirmed. A tap on
     * the already selected bar confirms at once and a tap on the other bar selects it; triggers 1
     * or 6 toggle and trigger 8 confirms with a sound.
     */
    private boolean processInputForHiLoAndSelected() {
        boolean go = true;
        if (Config.USE_POINTER) {
            boolean[] b = new boolean[2];
            for (int n = 0; n < 2; n++) {
                b[n] = false;
                int _x = uiPosList[n + 13][0];
                int _y = uiPosList[n + 13][1];
                int w = Gfx.image[5].getElementWidth(0);
                int h = Gfx.image[5].getHeight();
                if (App.pointTapped(_x - w, _y, w + hiLoWidth[n], _y + h)) {
                    if (hiLoSelection == n) {
                        return go;
                    }
                    hiLoSelection = n;
                }
            }
        }
        // The toggle gives (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0.
        if (App.readGameKeyTrigger(1) || App.readGameKeyTrigger(6)) {
            App.clearAllKeyTriggers();
            hiLoSelection++;
            hiLoSelection %= 2;
            Snd.PlaySFX(4);
        }
        // The peg sits two and a half peg widths left of the lower bar's x, vertically centred on
        // the selected bar's image 5 height.
        hiLoPegPos[0] = uiPosList[14][0] - ((Gfx.image[24].getWidth() * 5) / 2);
        if (hiLoSelection == 0) {
            hiLoPegPos[1] = uiPosList[13][1] + ((Gfx.image[5].getHeight() - Gfx.image[24].getHeight()) / 2);
        } else {
            hiLoPegPos[1] = uiPosList[14][1] + ((Gfx.image[5].getHeight() - Gfx.image[24].getHeight()) / 2);
        }
       
        // go is still true from its initial value, so it is cleared here unless trigger 8 fired.
        if (App.readGameKeyTrigger(8)) {
            App.clearAllKeyTriggers();
            Snd.PlaySFX(3);
        } else {
            go = false;
        }
        return go;
    }

    /**
     * Same test as counterReachedMax.
     */
    private boolean reachedMaxCount(int i) {
        return (uiPosList[i][8] >= uiPosList[i][9]);
    }

    /**
     * The send helpers fling slot id off-screen with accelerated motion for at most 30 frames: it
     * starts moving one way and accelerates the other. Here the start velocity y is -10 to -14 and
     * the acceleration +5 to +8.
     */
    private void sendBottom(int id) {
        setTargetWithAccel(id, 0, 5 + App.randomInt(4), 0, -10 - App.randomInt(5), 30);
    }

    /**
     * Start velocity x is 10 to 14 and acceleration -5 to -8; with 10 and -5 the per-frame moves
     * are +5, 0, -5, -10 and so on, a short step right before leaving left.
     */
    private void sendLeft(int id) {
        setTargetWithAccel(id, -5 - App.randomInt(4), 0, (10 + App.randomInt(5)), 0, 30);
    }

    private void sendRight(int id) {
        setTargetWithAccel(id, 5 + App.randomInt(4), 0, -10 - App.randomInt(5), 0, 30);
    }

    private void sendTop(int id) {
        setTargetWithAccel(id, 0, -5 - App.randomInt(4), 0, 10 + App.randomInt(5), 30);
    }

    /**
     * Enters a hi-lo sub-state and sets up its animation: 10 brings the card and prompt in and
     * sends the spinner and peg bar away, 11 shows the current stat value, 12 brings in the higher
     * and lower bars, 13 and 15 settle the first and second guesses, 14 adds the peg and asks
     * again, and 16 reports how many pegs were won.
     */
    private void setGameSubState(int _gss) {
        int olGssState = gameSubState;
        gameSubState = _gss;
        switch (gameSubState) {
            case 10:
                hiLoNumPegsWon = 0;
                hiLoSelection = 0;
                hiLoCardsPlayed = 0;
                hiLoPegPos[1] = hiLoPegPos[0] = -999;
                alertAStrID = 69;
                sendLeft(9);    
                sendLeft(10);
                arriveRight(0, 0, 0);
                arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
                Snd.PlaySFX(11);
                break;

            case 11:
                sendLeft(3);
                alertCStrID = 100;
                hiLoString = " " + TTServer.getFormattedStatValueFromLoadedPack(cards[0], currentlySelectedCategory) + " ";                
                arriveTop(5, _centred(alertCStrID), __coords[IO_ALERT_C + 1]);
                arriveBottom(8, _centred(hiLoString), __coords[IO_MIDSCREEN_MSG + 1]);
                Snd.PlaySFX(11);                
                break;
                
            case 12:
                alertAStrID = 101;
                alertBStrID = imageNumForCurrentTournamentRoundType() + 76;
                sendLeft(5);
                sendLeft(8);
                arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
                arriveRight(4, alertBarWdithCentred(alertBStrID), __coords[IO_ALERT_B + 1]);
                arriveRight(13, App.canvas_midx / 2, __coords[IO_HILO_HI + 1]);
                arriveRight(14, App.canvas_midx / 2, __coords[IO_HILO_LO + 1]);
                Snd.PlaySFX(11);
                break;
                
            // l picks the pair compared: sub-state 13 compares cards[1] with cards[0] and 15
            // compares cards[2] with cards[1].
            case 13:
            case 15:
                gssCounter = 0;
                int l = (gameSubState == 13) ? 0 : 1;
                bWonLastPeg = false;
                hiLoCardsPlayed++;
                // Equal values win for either choice: selection 1 wins when the next value is at
                // most the current one, selection 0 when it is at least.
                if (hiLoSelection == 1) {
                    if (TTServer.getStatValueFromLoadedPack(cards[l + 1], currentlySelectedCategory) <= TTServer.getStatValueFromLoadedPack(cards[l], currentlySelectedCategory)) {
                        bWonLastPeg = true;
                    }
                } else if (hiLoSelection == 0) {
                    if (TTServer.getStatValueFromLoadedPack(cards[l + 1], currentlySelectedCategory) >= TTServer.getStatValueFromLoadedPack(cards[l], currentlySelectedCategory)) {
                        bWonLastPeg = true;
                    }
                }
                // A win counts a peg and brings the peg bar back from the left while the card and
                // alerts leave; tickHiLo then animates the peg into place.
                if (bWonLastPeg) {
                    hiLoNumPegsWon++;
                    midScreenStrID = 85;
                    arriveRight(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
                    sendLeft(0);
                    sendLeft(3);
                    sendLeft(4);
                    arriveLeft(10, __coords[IO_PEGBAR_LOW + 0], __coords[IO_PEGBAR_LOW + 1]);     //pegboard
                    Snd.PlaySFX(11);
                } else {
                    // A wrong guess goes straight to the summary through a recursive call.
                    setGameSubState(16);
                }
                break;

            // myNumPegs is raised here, after the first peg has landed and before the second
            // guess.
            case 14:
                myNumPegs++;
                alertBStrID = imageNumForCurrentTournamentRoundType() + 76;
                arriveRight(4, alertBarWdithCentred(alertBStrID), __coords[IO_ALERT_B + 1]);
                
                sendRight(8);
                break;
                
            case 16:
              
                // Alert A reports the peg count: 1 and 2 have their own strings and any other
                // count uses 104.
                if(hiLoNumPegsWon == 1){
                    alertAStrID = 105;
                }else if(hiLoNumPegsWon == 2){
                    alertAStrID = 106;
                }else{
                    alertAStrID = 104;
                }                
                midScreenStrID = (bWonLastPeg) ? 85 : 86;
                sendLeft(4);
                
                sendLeft(13);
                sendLeft(14);
                arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
                arriveRight(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
                arriveRight(0, 0, 0);
                Snd.PlaySFX(11);
                break;                       
        }
    }

    private void setPos(int id, int x, int y) {
        uiPosList[id][0] = x;
        uiPosList[id][1] = y;
    }

    private void setPos(int id, int[] p) {
        uiPosList[id][0] = p[0];
        uiPosList[id][1] = p[1];
    }

    /**
     * Switches slot id to eased motion (mode 0) toward (x, y) and zeroes the frame counter and
     * limit, so it keeps moving until aimed again.
     */
    private void setTarget(int id, int x, int y) {
        uiPosList[id][2] = x;
        uiPosList[id][3] = y;
        uiPosList[id][10] = 0;
        uiPosList[id][9] = uiPosList[id][8] = 0;
    }

    /**
     * Stores the target one pixel right of and below p, with the same mode, counter and limit
     * reset as the other overload.
     */
    private void setTarget(int id, int[] p) {
        uiPosList[id][2] = p[0] + 1;
        uiPosList[id][3] = p[1] + 1;
        uiPosList[id][10] = 0;
        uiPosList[id][9] = uiPosList[id][8] = 0;
    }

    /**
     * Switches slot id to accelerated motion (mode 2) with start velocity (startX, startY) and
     * acceleration (tX, tY) for at most maxmimum frames; the eased target in [2],[3] is left as it
     * was.
     */
    private void setTargetWithAccel(int id, int tX, int tY, int startX, int startY, int maxmimum) {
        uiPosList[id][9] = maxmimum;
        uiPosList[id][8] = 0;
        uiPosList[id][10] = 2;
        uiPosList[id][4] = startX;
        uiPosList[id][5] = startY;
        uiPosList[id][6] = tX;
        uiPosList[id][7] = tY;
    }

    /**
     * Converts s to font fontId's encoding and wraps it to width wW, keeping the text and line
     * count in static fields for drawCard and the scroll limit.
     */
    public static void splitText(String s, int wW, int fontId) {
        splitString = Gfx.hfont[fontId].getFromString(s);
        numInfoStrings = Gfx.hfont[fontId].doLinebreaks(splitString, wW);
    }

    /**
     * Maps the game-state code from lhInfo[6] to a dictionary id for alert B in state 12; unlisted
     * codes give -1, which drawAlert(int) skips.
     */
    private int stringNumForGameState(int _gs) {
        int retval = -1;
        switch (_gs) {
            case 3: 
                retval = 67;
                break;               
            case 21: 
                retval = 70;
                break;                
            case 31: 
                retval = 72;
                break;              
            case 41: 
                retval = 74;
                break;               
            case 51: 
                retval = 71;
                break;               
            case 61: 
                retval = 75;
                break;              
            case 71: 
                retval = 73;
                break;           
        }
        
        return retval;
    }


    /**
     * Same mapping as imageNumForCurrentTournamentRoundType; callers add 70 to get the round
     * title, giving 70 to 75.
     */
    private int stringOffsetForCurrentTournamentRoundType() {
        int segNum = -1;
        
        switch (currentActivity) {            
            case 11:
            case 12:
                segNum = 0;
                break;
            
            case 21:
            case 22:
                segNum = 2;
                break;
            
            case 31:
            case 32:
                segNum = 4;
                break;
            
            case 41:
            case 42:
                segNum = 1;
                break;
                                    
            case 51:
            case 52:
                segNum = 5;
                break;                              
                                                      
            case 61:
            case 62:
                segNum = 3;
                break;                    
        }
        
        return segNum;
    }

    /**
     * Runs the hi-lo mini-game in display state 11 for activity 31, one gameSubState per stage,
     * using slot counters as timers. Bars 13 and 14 ease on every call whatever the sub-state.
     */
    private void tickHiLo() {
        boolean b;
        updateToTarget(13);
        updateToTarget(14);
        switch (gameSubState) {
            case 10:
                b = categorySelected();
                processInputForCategories();
                if (b) {
                    setGameSubState(11);
                }
                break;
                
            // Slot 5 was reset by arriveTop in sub-state 11, so the current value shows for 50
            // ticks.
            case 11:
                if (counterReached(5, TICK_FRAMES_50)) {
                    setGameSubState(12);
                }
                break;

            // Input is ignored for the first 25 ticks after the alert bars start moving in.
            case 12:
                if (counterReached(3, TICK_FRAMES_25)) {
                    b = processInputForHiLoAndSelected();
                    if (b) {
                        setGameSubState(13);
                    }
                }
                break;

            // A winning guess settles in three steps: after 25 ticks the next card comes in from
            // the left, after 50 the peg is launched from the selection position to the next free
            // hole on the low bar, and after 50 ticks of the peg's own slot the bar and peg leave
            // and the sub-state moves on.
            case 13:
            case 15:
                updateToTarget(12);
                switch (gssCounter) {
                    case 0:
                        if (counterReached(10, TICK_FRAMES_25)) {
                            arriveLeft(0, 0, 0);
                            gssCounter++;
                        }
                        break;

                    case 1:
                        if (counterReached(10, TICK_FRAMES_50)) {
                            setPos(12, hiLoPegPos);
                            setTarget(12, uiPosList[10][0] + pegXPos(myNumPegs), uiPosList[10][1] + __coords[IO_PEG_OFFSET + 1]);
                            gssCounter++;
                        }
                        break;

                    // hiLoPegPos follows the flying peg so paint draws it at its current position.
                    case 2:
                        hiLoPegPos[0] = uiPosList[12][0];
                        hiLoPegPos[1] = uiPosList[12][1];

                        if (counterReached(12, TICK_FRAMES_50)) {
                            sendLeft(10);
                            sendLeft(12);
                            // 13 becomes 14, which asks again, and 15 becomes 16, the summary.
                            setGameSubState(gameSubState + 1);
                            gssCounter++;
                        }
                        break;
                }
                break;

            case 14:
                if (counterReached(3, TICK_FRAMES_25)) {
                    b = processInputForHiLoAndSelected();
                    if (b) {
                        setGameSubState(15);
                    }
                }
                break;

            // After 100 ticks the result goes to the server as player, category and pegs won.
            case 16:
                if (counterReached(8, TICK_FRAMES_100)) {
                    App.clearAllKeyTriggers();
                    clearResponseData();
                    responseData[0] = playerID;
                    responseData[1] = (byte) currentlySelectedCategory;
                    responseData[2] = (byte) hiLoNumPegsWon;
                    server.responseFromClient(responseData);
                    setDisplayState(4);
                }
                break;
        }
    }

    /**
     * Lucky-dip turn for activity 61: clear the spinner and peg bars, bring the card back with
     * stats hidden, let the player pick (or take lhInfo[1] when lhInfo[0] is 2), then reveal the
     * stats and report the category. Slot 9's counter times each step and is zeroed at every step.
     */
    private void tickLuckyDip() {
        boolean act;
        switch (gssCounter) {
            case 0:
                if (counterReached(9, TICK_FRAMES_10)) {
                    sendLeft(9);
                    sendLeft(10);
                    sendLeft(3);
                    // Parks the card three canvas widths right with its target there too, so it
                    // stays out of sight until the next step.
                    setPos(0, App.canvas_width * 3, 0);
                    setTarget(0, App.canvas_width * 3, 0);
                    uiPosList[9][8] = 0;
                    gssCounter++;
                }
                break;

            case 1:
                if (counterReached(9, TICK_FRAMES_10)) {
                    arriveRight(0, 0, 0);
                    alertAStrID = 109;
                    arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
                    uiPosList[9][8] = 0;
                    gssCounter++;
                    bShowCardStats = false;
                }
                break;

            case 2:
                act = categorySelected();
                if (lhInfo[0] == 2) {
                    currentlySelectedCategory = lhInfo[1];
                } else {
                    processInputForCategories();
                }
                if (act) {
                    bShowCardStats = true;
                    uiPosList[9][8] = 0;
                    gssCounter++;
                }
                break;

            case 3:
                if (counterReached(9, TICK_FRAMES_10)) {
                    clearResponseData();
                    responseData[0] = playerID;
                    responseData[1] = (byte) currentlySelectedCategory;
                    server.responseFromClient(responseData);
                    setDisplayState(4);
                }
                break;
        }
    }

    /**
     * Advances the round-result sequence drawn by displayRoundResult. Slot 15 is a plain frame
     * timer zeroed at the end of most stages; slots 0 and 1 move the two cards and slot 3 the
     * verdict bar. Stage lengths are 15, 30, 20, 10, 40, 10 and 10 ticks, then a wait for the
     * cards to cross, then 50 and 20.
     */
    private void tickRoundResult() {
        updateToTarget(15);
        updateToTarget(0);
        updateToTarget(1);
        updateToTarget(3);
        
        switch (dsCounter) {
            case 0:
                setPos(0, 0, 0);
                // The sound plays on the first frame of stage 0 only.
                if (uiPosList[15][8] == 1) {
                    Snd.PlaySFX(7);
                }
                if (counterReached(15, 15)) {
                    uiPosList[15][8] = 0;
                    dsCounter++;
                }
                break;

            case 1:
                if (counterReached(15, 30)) {
                    uiPosList[15][8] = 0;
                    // Stage 2 gets a limit of 20 on slot 15, which displayRoundResult uses to time
                    // the white flash.
                    uiPosList[15][9] = 20;
                    sendLeft(0);
                    // Acceleration x is set to -5 after sendLeft randomised it.
                    uiPosList[0][6] = -5;
                    dsCounter++;
                }
                break;

            case 2:
                if (counterReached(15, 20)) {
                    uiPosList[15][8] = 0;
                    dsCounter++;
                }
                break;

            case 3:
                if (counterReached(15, 10)) {
                    uiPosList[15][8] = 0;
                    dsCounter++;
                    // The opponent's card arrives from the right for stages 4 and 5.
                    arriveRight(1, 0, 0);

                    Snd.PlaySFX(11);
                }
                break;

            case 4:
                if (counterReached(15, 40)) {
                    uiPosList[15][8] = 0;
                    dsCounter++;
                    sendRight(1);
                    uiPosList[1][6] = 5;
                }
                break;

            case 5:
                if (counterReached(15, 10)) {
                    uiPosList[15][8] = 0;
                    dsCounter++;
                }
                break;

            // Both cards are placed one and a half canvas widths off each side, at rest, and
            // accelerate toward each other at 15 pixels per tick per tick for up to 40 ticks;
            // alert A names the result, with lastHandWinner 2 taking its own string.
            case 6:
                if (counterReached(15, 10)) {
                    int b[] = {-(App.canvas_width * 3) / 2, 0};
                    int c[] = {(App.canvas_width * 3) / 2, 0};
                    setPos(0, b);
                    setPos(1, c);
                    setTargetWithAccel(0, 15, 0, 0, 0, 40);
                    setTargetWithAccel(1, -15, 0, 0, 0, 40);
                    if (lastHandWinner == playerID) {
                        alertAStrID = 90;
                    } else if (lastHandWinner == 2) {
                        alertAStrID = 92;
                    } else {
                        alertAStrID = 91;
                    }
                    arriveBottom(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
                    dsCounter++;
                    Snd.PlaySFX(11);
                }
                break;

            case 7:
                // Waits until the right-hand card's x has passed 0, by which point the two cards
                // have crossed, rather than for a fixed time.
                if (uiPosList[1][0] < 0) {
                    uiPosList[15][8] = 0;
                    dsCounter++;
                    Snd.PlaySFX(7);
                }
                break;

            case 8:
                if (counterReached(15, 50)) {
                    if (lastHandWinner == playerID) {
                        Snd.PlaySFX(9);
                    } else {
                        Snd.PlaySFX(10);  
                    }
                    dsCounter++;
                }
                break;

            case 9:
                if (counterReached(15, 20)) {
                    bResultsDisplayFinished = true;
                }
                break;
        }
    }

    /**
     * Steal-a-peg for activities 41 and 42. On this player's turn one peg moves from the
     * opponent's high bar to the next free hole on the low bar, otherwise the reverse; when the
     * losing side has no pegs, message 107 shows instead. Slot 11's counter times three 25-tick
     * steps.
     */
    private void tickStealAPeg() {
        switch (gssCounter) {
            case 0:
                if (counterReached(11, TICK_FRAMES_25)) {
                    bStolePeg = false;
                    if (bMyTurnToPlay) {
                        if (opponentNumPegs > 0) {
                            setPos(12, __coords[IO_PEGBAR_HIGH + 0] + pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);
                            setTarget(12, __coords[IO_PEGBAR_LOW + 0] + pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
                            // The giver's count drops while the peg flies and the receiver's rises
                            // only when it lands, so paint does not show it on both bars.
                            opponentNumPegs--;
                            bStolePeg = true;
                        }
                    } else if (!bMyTurnToPlay) {
                        if (myNumPegs > 0) {
                            setPos(12, __coords[IO_PEGBAR_LOW + 0] + pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
                            setTarget(12, __coords[IO_PEGBAR_HIGH + 0] + pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);
                            myNumPegs--;
                            bStolePeg = true;
                        }
                    }
                    uiPosList[11][8] = 0;
                    gssCounter++;
                }
                break;

            case 1:
                if (bMyTurnToPlay && bStolePeg) {
                    updateToTarget(12);
                } else if (!bMyTurnToPlay && bStolePeg) {
                    updateToTarget(12);
                }
                if (counterReached(11, TICK_FRAMES_25)) {
                    if (bMyTurnToPlay && bStolePeg) {
                        myNumPegs++;
                    } else if (!bMyTurnToPlay && bStolePeg) {
                        opponentNumPegs++;
                    } else {
                        midScreenStrID = 107;
                        arriveRight(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
                    }
                    sendRight(11);
                    uiPosList[11][8] = 0;
                    gssCounter++;
                }
                break;

            // On this player's turn the server is told to continue; otherwise only bReadyForCPUNow
            // is raised.
            case 2:
                if (counterReached(11, TICK_FRAMES_25)) {
                    if (bMyTurnToPlay) {
                        clearResponseData();
                        responseData[0] = playerID;
                        server.responseFromClient(responseData);
                    } else {
                        bReadyForCPUNow = true;
                    }                    
                    setDisplayState(4);
                }
                break;
        }
    }

    /**
     * Ends the result display 5000 ms of virtual time after the state began, which is 100 ticks at
     * 50 ms each.
     */
    private void tickTournamentOtherRoundResult() {
        if (dsCounter == 0) {
            if (timeSinceDS() > 5000l) {
                dsCounter = 7;
                bResultsDisplayFinished = true;
            }
        }
    }

    /**
     * Win-two-pegs for activities 51 and 52: a peg drops in from below onto the low bar on this
     * player's turn, or from above onto the high bar otherwise, and the count rises when it lands;
     * a second peg follows unless either side now has 9. Slot 9's counter times each 25-tick step.
     */
    private void tickWin2Pegs() {
        switch (gssCounter) {
            case 0:
                if (counterReached(9, TICK_FRAMES_25)) {
                    if (bMyTurnToPlay) {
                        arriveBottom(12, __coords[IO_PEGBAR_LOW + 0] + pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
                    } else {
                        arriveTop(12, __coords[IO_PEGBAR_HIGH + 0] + pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);
                    }
                    uiPosList[9][8] = 0;
                    gssCounter++;
                }
                break;

            case 1:
                updateToTarget(12);
                if (counterReached(9, TICK_FRAMES_25)) {
                    if (bMyTurnToPlay) {
                        myNumPegs++;
                        arriveBottom(12, __coords[IO_PEGBAR_LOW + 0] + pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
                    } else {
                        opponentNumPegs++;
                        arriveTop(12, __coords[IO_PEGBAR_HIGH + 0] + pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);
                    }
                    uiPosList[9][8] = 0;
                    if (myNumPegs != 9 && opponentNumPegs != 9) {
                        gssCounter++;
                    } else {
                        gssCounter = 3;
                    }
                }
                break;

            case 2:
                updateToTarget(12);
                if (counterReached(9, TICK_FRAMES_25)) {
                    if (bMyTurnToPlay) {
                        myNumPegs++;
                    } else {
                        opponentNumPegs++;
                    }
                    uiPosList[9][8] = 0;
                    gssCounter++;
                }
                break;

            case 3:
                if (counterReached(9, TICK_FRAMES_25)) {
                    if (bMyTurnToPlay) {
                        clearResponseData();
                        responseData[0] = playerID;
                        server.responseFromClient(responseData);
                    } else {
                        bReadyForCPUNow = true;
                    }
                    setDisplayState(4);
                }
                break;
        }
    }

    /**
     * Advances slot id one frame and counts it in [8]. Movement runs while the limit [9] is 0 or
     * not yet passed: mode 0 eases toward [2],[3], mode 2 adds acceleration to velocity and
     * velocity to position, and other modes do not move. Mode 2 and other modes return false.
     */
    private boolean updateToTarget(int id) {
        int i = -1;
        boolean b = true;
        uiPosList[id][8]++;
        if (uiPosList[id][9] <= 0 || uiPosList[id][8] <= uiPosList[id][9]) {
            switch (uiPosList[id][10]) {
                case 0:

                    int x = uiPosList[id][2];
                    int y = uiPosList[id][3];
                    x += (uiPosList[id][0] < uiPosList[id][2]) ? 1 : -1;
                    y += (uiPosList[id][1] < uiPosList[id][3]) ? 1 : i;
                    // Eased step: aim one pixel beyond the target and move half the remaining gap,
                    // truncated. From 0 toward 100 the x values run 50, 75, 88, 94, 97, 99, 100
                    // and then stay at 100, because the aim flips to 99 and (99 - 100) / 2 is 0.
                    uiPosList[id][0] += (x - uiPosList[id][0]) / 2;
                    uiPosList[id][1] += (y - uiPosList[id][1]) / 2;
                    if (!(Math.abs(uiPosList[id][0] - uiPosList[id][2]) <= 1)
                            || !(Math.abs(uiPosList[id][1] - uiPosList[id][1]) <= 1)) {
                        b = false;
                    }
                    break;

                case 2:

                    // Velocity is updated before position, so the first frame already includes one
                    // acceleration step.
                    uiPosList[id][4] += uiPosList[id][6];
                    uiPosList[id][5] += uiPosList[id][7];
                    uiPosList[id][0] += uiPosList[id][4];
                    uiPosList[id][1] += uiPosList[id][5];
                    b = false;
                    break;

                default:
                    b = false;
                    break;
            }
            return b;
        }
        return b;
    }

    final long _timeInMillis() {
        return tickTimeInMillis;
    }

    /**
     * True once slot id's frame counter reaches num; the counter advances only while something
     * calls updateToTarget on that slot.
     */
    public final boolean counterReached(int id, int num) {
        return uiPosList[id][8] >= num;
    }

    /**
     * Sets up a display state: records it, zeroes gssCounter and dsCounter, stamps the start time
     * and aims the elements the state uses. Most aim calls also zero the slot's counter, which the
     * matching branch of tick then uses as its timer.
     */
    final void displayState_Init(int _id, int lastDS) {
        displayState = _id;
        gssCounter = 0;
        dsCounter = 0;
        dsTimeStart = _timeInMillis();
        switch (_id) {
            // Waiting screen: resets the category window and drops the message bar in from above.
            case 1:
                catDrawTop = 0;
                catDrawBottom = numVisible - 1;

                midScreenStrID = 95;
                arriveTop(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
                break;

            // Own turn to choose: the card slides in from the left and the prompt from the right.
            case 2:
                arriveLeft(0, 0, 0);

                alertAStrID = 69;
                arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);

                Snd.PlaySFX(6);

                break;

            // Opponent's turn: round title, waiting message, spinner and both peg bars fly in.
            case 3:
                arriveLeft(0, 0, 0);

                alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;
                arriveTop(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
                
                midScreenStrID = 98;
                arriveTop(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
                
                arriveLeft(9, __coords[IO_SPINNER + 0], __coords[IO_SPINNER + 1]);
                arriveRight(10, __coords[IO_PEGBAR_LOW + 0], __coords[IO_PEGBAR_LOW + 1]);
                arriveRight(11, __coords[IO_PEGBAR_HIGH + 0], __coords[IO_PEGBAR_HIGH + 1]);
                uiPosList[9][8] = 0;
                Snd.PlaySFX(11);
                break;

            // Waiting for the server after a response. The card leaves to the right except for
            // activities 1, 11 and 21; lastActivity keeps the activity for paint, and
            // currentActivity becomes 120 so the input section of tick only allows browsing.
            case 4:
                if (currentActivity != 1 
                        && currentActivity != 11 
                        && currentActivity != 21) {
                    sendRight(0);
                }

                lastActivity = currentActivity;
                currentActivity = 120;

                sendLeft(3);
                arriveBottom(2, 0, 0);
                arriveBottom(8, 0, 0);
                break;

            // Round result: clear the finished flag and restart slot 15's timer.
            case 5:
                bResultsDisplayFinished = false;
                uiPosList[15][8] = 0;
                break;

            // Between rounds: alert B says whose turn is next, and slot 15 carries the cards-left
            // box, placed one and a half bar heights below the message row.
            case 6:
                if (bMyTurnToPlay) {                    
                    alertBStrID = 88;
                }else{
                    alertBStrID = 89;
                }
                
                alertAStrID = 96;               
                midScreenStrID = 81;                
                
                arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
                arriveBottom(4, alertBarWdithCentred(alertBStrID), __coords[IO_ALERT_B + 1]);
                arriveTop(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
                arriveTop(15, App.canvas_midx, __coords[IO_MIDSCREEN_MSG + 1] + ((Gfx.image[5].getHeight() * 3) / 2));
                break;

            // Game over: the winner decides alert A, App moves to game state 12 and looping music
            // starts.
            case 7:
                if (lastHandWinner == playerID) {
                    alertAStrID = 90;
                } else {
                    alertAStrID = 91;
                }

                arriveTop(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
                arriveTop(8, App.canvas_midx, App.canvas_midy * 3 / 2);
                App.setGameState(12);
                Snd.PlayMusic(1, true);
                break;

            case 8:
                bResultsDisplayFinished = false;
                uiPosList[15][8] = 0;
                break;

            // Peg tally: each peg bar arrives with its label, alert A two bar heights below the
            // high bar and alert B one bar height above the low bar.
            case 9:
                alertAStrID = 113;
                arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_PEGBAR_HIGH + 1] + (Gfx.image[25].getHeight() * 2));
                arriveRight(11, __coords[IO_PEGBAR_HIGH + 0], __coords[IO_PEGBAR_HIGH + 1]);
                alertBStrID = 112;
                arriveLeft(4, alertBarWdithCentred(alertBStrID), __coords[IO_PEGBAR_LOW + 1] - (Gfx.image[25].getHeight() * 1));
                arriveLeft(10, __coords[IO_PEGBAR_LOW + 0], __coords[IO_PEGBAR_LOW + 1]);
                Snd.PlaySFX(11);
                break;

            // Spinner: a starting speed of 1 steps to the next segment on every tick, and
            // spinnerSelect -1 means no target yet.
            case 10:
                alertAStrID = 94;
                alertBStrID = bMyTurnToPlay ? 112 : 113;
                arriveRight(3, alertBarWdithCentred(alertAStrID), 2);
                arriveLeft(4, alertBarWdithCentred(alertBStrID), (Gfx.image[5].getHeight() * 120) / 100);

                arriveLeft(9, __coords[IO_SPINNER + 0], __coords[IO_SPINNER + 1]);

                arriveRight(10, __coords[IO_PEGBAR_LOW + 0], __coords[IO_PEGBAR_LOW + 1]);

                spinnerCounter = 0;
                spinnerSpeed = 1;
                spinnerCounterFrac = spinnerSpeed;
                spinnerSelect = -1;
                Snd.PlaySFX(8);
                break;

            // Start of this player's own round, set up by activity.
            case 11:

                switch(currentActivity)
                {
                    case 1:
                    case 11:
                    case 21:
                        
                        sendBottom(10);
                        sendBottom(11);

                        arriveRight(0, 0, 0);

                        alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;
                        arriveLeft(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
                        
                        break;
                        
                    case 31:
                        
                        setGameSubState(10);
                        break;
                        
                    case 41:
                       
                        arriveRight(11, __coords[IO_PEGBAR_HIGH + 0], __coords[IO_PEGBAR_HIGH + 1]);
                        // -1 leaves the message bar empty, since drawAlert(int) skips negative
                        // ids.
                        midScreenStrID = -1;
                        
                        break;
                        
                    case 51:
                                
                        uiPosList[9][8] = 0;
                        gssCounter = 0;
                                
                        break;
                        
                    case 61:
                        gssCounter = 0;       
                        uiPosList[9][8] = 0;
                        break;
                        
                }
                
                break;

            // Round summary: alert A depends on whether lhInfo[0] is this player, alert B on the
            // game-state code in lhInfo[6], and the message is lhInfo[7] + 104.
            case 12:
                alertAStrID = (lhInfo[0] == playerID) ? 114 : 115;
                alertBStrID = stringNumForGameState(lhInfo[6]);
                midScreenStrID = lhInfo[7] + 104;

                arriveBottom(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);                
                arriveBottom(4, alertBarWdithCentred(alertBStrID), __coords[IO_ALERT_B + 1]);
                arriveTop(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);

                if (lastHandWinner == playerID) {
                    Snd.PlaySFX(9);
                } else {
                    Snd.PlaySFX(10);
                }
                break;
        }
    }

    /**
     * No display state has clean-up work; every id returns at once.
     */
    final void displayState_Release(int id) {
        switch (id) {
            default:
                return;
        }
    }

    /**
     * Draws one card at offset (dX, dY): background image 8, picture, title, heading tab, two
     * column labels, then the category rows or the scrolling description depending on
     * bLookingAtCategories. bShowStats false hides all values, bShowSelection false hides only the
     * selected row's value, and bInGameMode swaps the animated selection bar for marker image 11.
     * Card id 127 draws nothing.
     */
    public final void drawCard(Graphics g, byte id, int selectedCategoryIndex, int dX, int dY, boolean bShowStats, boolean bShowSelection, boolean bInGameMode, boolean bShowImage) {
        int[] pos = new int[2];
        int[] dPos = {dX, dY};
        int[] ofs = {0, 0};
        BoxImage im = Gfx.image[2];
        boolean bFarB = false;
        int iBxFarOffA = 0;
        int iBxFarOffB = 0;

        int[] scrollArrowUp = Menus.scrollArrowUp;
        int[] scrollArrowDown = Menus.scrollArrowDown;
        // Scroll arrow positions are cleared on every call and set again only by the description
        // view, so processInputForCategories stops testing arrows that are not on screen.
        Menus.scrollArrowUp[1] = Menus.scrollArrowDown[1] = -1;
        Menus.scrollArrowUp[0] = Menus.scrollArrowDown[0] = -1;
        
        //background
        if (id != 127) {
        	pos[0] = __coords[IO_CARD_BLANK + 0] + dPos[0];
            pos[1] = __coords[IO_CARD_BLANK + 1] + dPos[1];
            
        	drawCardElement(g, 8, pos, ofs);
            //image
            ofs[0] = __coords[IO_PICTURE_BOX + 0];
            ofs[1] = __coords[IO_PICTURE_BOX + 1];
            if (bShowImage) {
                drawCardMainImage(g, id, pos, ofs);
            }

            //label
            ofs[0] = __coords[IO_NAME_BOX + 0];
            ofs[1] = __coords[IO_NAME_BOX + 1];
            drawCardElement(g, 9, pos, ofs);
            String sName = TTServer.getCardTitleFromLoadedPack(id);
            ofs[0] = __coords[IO_NAME_BOX_STR_OFF + 0] + centredOnCard(sName);
            ofs[1] = __coords[IO_NAME_BOX_STR_OFF + 1] + 0;
            drawCardString(g, sName, 1, pos, ofs, 0);
            //category title
            ofs[0] = __coords[IO_STAT_HEADING + 0];
            ofs[1] = __coords[IO_STAT_HEADING + 1];
            drawCardElement(g, bLookingAtCategories ? 17 : 18, pos, ofs);
            ofs[0] = __coords[IO_STAT_BOX1 + 0];
            ofs[1] = __coords[IO_STAT_BOX1 + 1];
            drawCardString(g, 83, 0, pos, ofs, 0);
            ofs[0] = __coords[IO_STAT_BOX2 + 0];
            ofs[1] = __coords[IO_STAT_BOX2 + 1];
            drawCardString(g, 84, 0, pos, ofs, 0);
            
            if (bLookingAtCategories) {
                int i = 0;
                int[] sPos = {__coords[IO_CATEGORIES + 0], __coords[IO_CATEGORIES + 1]};                
                // Only rows in the catDrawTop..catDrawBottom window are drawn, alternating images
                // 15 and 16, one spacing plus touchCategorySpacingExtra apart.
                for (i = catDrawTop; i < catDrawBottom + 1; i++) {
                    drawCardElement(g, (i % 2) == 0 ? 15 : 16, pos, sPos);
                    ofs[0] = sPos[0] + __coords[IO_CATEGORY_STR_OFF + 0];
                    ofs[1] = sPos[1] + __coords[IO_CATEGORY_STR_OFF + 1] + (touchCategorySpacingExtra / 2);
                    drawCardString(g, TTServer.getFieldNameFromLoadedPack(i), 0, pos, ofs, 0);
                    ofs[0] = sPos[0] + __coords[IO_STAT_STR_OFF + 0];
                    ofs[1] = sPos[1] + __coords[IO_STAT_STR_OFF + 1] + (touchCategorySpacingExtra / 2);
                    if ((bShowSelection || !(i == selectedCategoryIndex)) && bShowStats) {
                        drawCardString(g, TTServer.getFormattedStatValueFromLoadedPack(id, i), 0, pos, ofs, 8);
                    }
                    
                    if (i == selectedCategoryIndex) {
                        int qX = pos[0] + sPos[0];
                        int qY = pos[1] + sPos[1];
                        // -1, set in init, snaps the bar to the selected row; after that it eases
                        // by adding a 3-pixel nudge toward the row and closing a third of the gap.
                        // From 500 toward 545 the aim is 548 and the bar moves to 516.
                        if (currentlySelectedCategoryYPos == -1) {
                            currentlySelectedCategoryYPos = qY;
                        } else {
                            if (currentlySelectedCategoryYPos < qY) {
                                qY += 3;
                            } else if (currentlySelectedCategoryYPos > qY) {
                                qY -= 3;
                            }
                            currentlySelectedCategoryYPos += (qY - currentlySelectedCategoryYPos) / 3;
                        }
                        // The bar's x is recorded only when image 10 is drawn, and
                        // categorySelected tests taps against it.
                        if (!bInGameMode && Gfx.image[10] != null) {
                            currentlySelectedCategoryXPos = qX;
                            Gfx.image[10].draw(g, qX, currentlySelectedCategoryYPos, ((tickCounter >> 2) % 4), 0);
                        } else {
                            // Marker image 11 is set a quarter of its size into the row and drawn
                            // after all rows so it sits on top.
                            iBxFarOffA = qX + Gfx.image[11].getWidth() / 4;
                            iBxFarOffB = currentlySelectedCategoryYPos + Gfx.image[11].getHeight() / 4;
                            bFarB = true;
                        }
                    }
                    sPos[0] += __coords[IO_CATEGORIES_SPACING + 0];  
                    sPos[1] += __coords[IO_CATEGORIES_SPACING + 1]+ touchCategorySpacingExtra;
                }
            } else {
                // Description view: font 0 lines shown numVisible at a time, scrolled by
                // infoScrollPos lines.
                int h = Gfx.hfont[0].getHeight();
                int fH = h * numVisible;
                int yy = h * infoScrollPos;
                // Arrow blink phase: u is 0 on 6 frames of every 23 and 2 on the rest, choosing
                // arrow elements 4 and 5 or 6 and 7 of image 2.
                int u = (App.frameCount % 23) > 16 ? 0 : 2;
                int i = im.getElementWidth(0);
                int j = im.getElementHeight(0);
                int k, l;
                if (Gfx.image[10] != null) {
                    // Wrap width is 80% of image 10's width, or 70% of the card when image 10 is
                    // missing.
                    k = (Gfx.image[10].getWidth() * 80) / 100;
                    l = Gfx.image[10].getWidth();
                } else {
                    k = (Gfx.image[8].getWidth() * 70) / 100;
                    l = __coords[IO_SELECTION_BOX_WIDTH];
                }
                // The description is re-wrapped on every draw, which also refreshes numInfoStrings
                // for the scroll limit.
                splitText(TTServer.getCardDescriptionFromLoadedPack(id), k, 0);
                ofs[0] = __coords[IO_CATEGORIES + 0] ;
                ofs[1] = __coords[IO_CATEGORIES + 1];
                int textX = (pos[0] + ofs[0]) + (App.canvas_width / 32);
                int textY = (pos[1] + ofs[1]);
                int x = pos[0] + __coords[IO_CATEGORIES + 0];
                int y = pos[1] + __coords[IO_CATEGORIES + 1];
                // Arrows sit half a tile left of the right edge of the selection width, the up
                // arrow half a tile below the top of the text area and the down arrow half a tile
                // above its bottom.
                int srlUpscrollbarX = (x + l) - (i / 2);
                int srlUpscrollbarY = ((y + (j / 2)));
                int srlDwscrollbarX = (x + l) - (i / 2);
                int srlDwscrollbarY = (y + (fH - (j / 2)));
                scrollArrowUp[0] = srlUpscrollbarX;
                scrollArrowUp[1] = srlUpscrollbarY;
                scrollArrowDown[0] = srlDwscrollbarX;
                scrollArrowDown[1] = srlDwscrollbarY;
                // arrows are drawn before or after the text depending on the blink phase
                if (u != 0)
                {
                    im.draw(g, srlUpscrollbarX, srlUpscrollbarY, 4 + u, 0);               
                    im.draw(g, srlDwscrollbarX, srlDwscrollbarY, 5 + u, 0);
                }                
                Gfx.hfont[0].drawText(g, splitString, textX, textY, 0, fH, yy, 0);
                // The clip is reset to the whole canvas before the arrows and any later drawing.
                g.setClip(0, 0, App.canvas_width, App.canvas_height);
                if (u == 0) {
                    im.draw(g, srlUpscrollbarX, srlUpscrollbarY, 4 + u, 0);               
                    im.draw(g, srlDwscrollbarX, srlDwscrollbarY, 5 + u, 0);
                }
            }

            if (bFarB) {
                Gfx.image[11].draw(g, iBxFarOffA, iBxFarOffB, 3);
            }
        }

    }

    /**
     * Draws image iID at temp + ex; when image 6 is missing the canvas is filled black instead.
     */
    public final void drawCardElement(Graphics g, int iID, int[] temp, int[] ex) {
        if (Gfx.image[iID] != null) {
            Gfx.image[iID].draw(g, temp[0] + ex[0], temp[1] + ex[1], 0);
        } else if (iID == 6) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, App.canvas_width, App.canvas_height);
        }

    }

    /**
     * Two-slot cache of card pictures keyed by card id and filled alternately, so a third card
     * replaces the older slot. With pack files the picture is decoded from TTServer.cardImageData
     * and scaled to the IO_PICTURE_SIZE width and height. Otherwise graphics index p
     * + 38 is loaded, after unloading the card that held the slot. init empties the cache.
     */
    public final void drawCardMainImage(Graphics g, int p, int[] temp, int[] ofs) {
        if (App.thisDeviceReceivingPackFiles) {    
            Image im;
            if (p == cardPicID[0]) {
                im = cardPicImage[0];
            } else if (p == cardPicID[1]) {
                im = cardPicImage[1];
            } else {
                Image rawImage = Image.createImage(TTServer.cardImageData[p], 0, TTServer.cardImageData[p].length);
                
                im = cardPicImage[cardNextImageToAllocate] = App.resize(rawImage, __coords[IO_PICTURE_SIZE + 0], __coords[IO_PICTURE_SIZE + 1]);
                cardPicID[cardNextImageToAllocate] = p;
                cardNextImageToAllocate = (cardNextImageToAllocate == 0) ? 1 : 0;
            }
            
            g.drawImage(im, temp[0] + ofs[0], temp[1] + ofs[1], Graphics.TOP | Graphics.LEFT);

        } else {
            BoxImage im;
            if (p == cardPicID[0]) {
                im = cardPicBoxImage[0];
            } else if (p == cardPicID[1]) {
                im = cardPicBoxImage[1];
            } else {
                // pos equals cardNextImageToAllocate; the card that last used this slot has its
                // graphics entry freed before the new one loads.
                int pos = (cardNextImageToAllocate == 0) ? 0 : 1;
                if (cardPicID[pos] != -1) {
                    Gfx.UnloadSurplusGFX(cardPicID[pos] + 38);
                }
                Gfx.LoadGFX(p + 38);
                cardPicBoxImage[cardNextImageToAllocate] = Gfx.image[p + 38];
                cardPicID[cardNextImageToAllocate] = p;
                cardNextImageToAllocate = (cardNextImageToAllocate == 0) ? 1 : 0;
            }
            
             drawCardElement(g, p + 38, temp, ofs);
        }
    }

    public final void drawCardString(Graphics g, int iID, int id, int[] temp, int[] ofs, int a) {
        String s = App.dictionary(iID);
        Gfx.hfont[id].drawString(g, s, temp[0] + ofs[0], temp[1] + ofs[1], a);
    }

    public final void drawCardString(Graphics g, String s, int id, int[] temp, int[] ofs, int a) {
        Gfx.hfont[id].drawString(g, s, temp[0] + ofs[0], temp[1] + ofs[1], a);
    }

    /**
     * Draws a two-line box centred on x: this player's card count and the rest of the pack. The
     * pack total is rounded down to even, so with 31 cards and 12 held the second line reads 30 -
     * 12 = 18.
     */
    public final void drawCardsLeftBox(Graphics g, int x, int y) {
        int x1;
        if (Gfx.image[26] != null) {
            x1 = Gfx.image[26].getWidth();
        } else {
            x1 = __coords[IO_P_STAT_SIZE];
        }
        int y1 = __coords[IO_P_STAT_SIZE + 1];
        int i = (TTServer.getCardCountFromLoadedPack() / 2) * 2;       
        
        String cardsLeftString = App.dictionary(112) + " : " + getNumCards();
        String cardsRightString = App.dictionary(113) + " : " + (i - getNumCards());

        int j = x - (x1 / 2);
        if (Gfx.image[26] != null) {
            Gfx.image[26].draw(g, j, y, 0);
        } else {
            g.setColor(80, 80, 80);
            g.fillRect(j - 2, y - 2, x1 + 4, y1 + 4);
            g.setColor(0, 0, 0);
            g.fillRect(j, y, x1, y1);
        }
        int h = Gfx.hfont[2].getHeight();
        int w = Gfx.hfont[2].stringWidth(cardsLeftString);
        Gfx.hfont[2].drawString(g, cardsLeftString, (j + (x1 / 2)) - (w / 2), y + (h / 2), 0);
        w = Gfx.hfont[2].stringWidth(cardsRightString);
        Gfx.hfont[2].drawString(g, cardsRightString, (j + (x1 / 2)) - (w / 2), y + ((h * 3) / 2), 0);
    }

    /**
     * Draws one streak unless x is past the right edge; without the image, a 30 by 5 bar in a
     * fixed colour is drawn.
     */
    public final void drawFlash(Graphics g, int id, int x, int y) {
        if (x <= App.canvas_width) {
            if (Gfx.image[id] != null) {
                Gfx.image[id].draw(g, x, y, 0);
            } else {
                int i = 30;
                g.setColor(11579568);
                g.fillRect(x, y, i, 5);
            }
        }
    }

    /**
     * Three bands of streaks scroll left at 31, 23 and 11 pixels per tick and wrap. Java's % keeps
     * the sign of tickCounter * -31, so idx runs from the right edge down to one period left of
     * it: with width 480 and a 30-pixel streak the period is 510, tick 1 gives 449 and tick 17
     * gives -527 % 510 + 480 = 463.
     */
    public final void drawFlashBackground(Graphics g) {
        int idx;
        int x = App.canvas_width;
        int iWdA = (Gfx.image[23] != null) ? Gfx.image[23].getWidth() : 30;
        int iWdT = (iWdA * 1) + App.canvas_width;
        idx = ((tickCounter * -31) % iWdT) + x;
        drawFlash(g, 23, idx, App.canvas_midy - (App.canvas_height / 32));
        drawFlash(g, 23, idx, App.canvas_midy + (App.canvas_height / 32));
        
        iWdA = (Gfx.image[22] != null) ? Gfx.image[22].getWidth() : 25;
        iWdT = App.canvas_width + (iWdA * 3);
        idx = ((tickCounter * -23) % iWdT) + x;
        drawFlash(g, 22, idx, App.canvas_midy - (App.canvas_height / 6));
        drawFlash(g, 22, idx + (iWdA * 1), App.canvas_midy - (App.canvas_height / 10));
        drawFlash(g, 22, idx + (iWdA * 2), App.canvas_midy - (App.canvas_height / 6));
        drawFlash(g, 22, idx + (iWdA * 2), App.canvas_midy + (App.canvas_height / 6));
        drawFlash(g, 22, idx + (iWdA * 1), App.canvas_midy + (App.canvas_height / 10));
        drawFlash(g, 22, idx, App.canvas_midy + (App.canvas_height / 6));
        
        iWdA = (Gfx.image[21] != null) ? Gfx.image[21].getWidth() : 15;
        iWdT = App.canvas_width + (iWdA * 3);
        idx = x + ((tickCounter * -11) % iWdT);
        drawFlash(g, 21, idx, App.canvas_midy - (App.canvas_height / 3));
        drawFlash(g, 21, idx + (iWdA * 1), App.canvas_midy - (App.canvas_height / 4));
        drawFlash(g, 21, idx + (iWdA * 2), App.canvas_midy - (App.canvas_height / 3));
        drawFlash(g, 21, idx + (iWdA * 2), App.canvas_midy + (App.canvas_height / 3));
        drawFlash(g, 21, idx + (iWdA * 1), App.canvas_midy + (App.canvas_height / 4));
        drawFlash(g, 21, idx, App.canvas_midy + (App.canvas_height / 3));
        
    }

    /**
     * Draws a box at temp + ofs with one or two strings, skipped when it is more than a screen
     * away. With s2 the title s is in font 2 and s2 in font 1 below it, shown once prog passes 5;
     * without s2, s is centred in the box in font 1. A missing box image falls back to a
     * grey-edged black rectangle of IO_P_STAT_SIZE.
     */
    public final void drawResultBox(Graphics g, int prog, int img, String s, String s2, int[] temp, int[] ofs) {
        int x = temp[0] + ofs[0];
        int y = temp[1] + ofs[1];
        if (!wayOffScreen(x, y)) {
            int j = 0;
            int k = 0;
            if (Gfx.image[img] != null) {
               
                Gfx.image[img].draw(g, x, y, 0);                
                j = Gfx.image[img].getWidth();
                k = Gfx.image[img].getHeight();
            } else {
                int h = __coords[IO_P_STAT_SIZE + 1];
                int w = __coords[IO_P_STAT_SIZE];
                j = w;
                k = h;
                g.setColor(80, 80, 80);
                g.fillRect(x - 2, y - 2, w + 4, h + 4);
                g.setColor(0, 0, 0);
                g.fillRect(x, y, w, h);
            }
            if (s2 != null) {
                int h = Gfx.hfont[2].getHeight();
                int w = Gfx.hfont[2].stringWidth(s);
                Gfx.hfont[2].drawString(g, s, (x + (j / 2)) - (w / 2), y + (h / 2), 0);
                w = Gfx.hfont[1].stringWidth(s2);
                if (prog > 5) {
                    Gfx.hfont[1].drawString(g, s2, (x + (j / 2)) - (w / 2), y + ((h * 3) / 2), 0);
                    
                }
            } else {
                int h = Gfx.hfont[1].getHeight();
                int w = Gfx.hfont[1].stringWidth(s);
                Gfx.hfont[1].drawString(g, s, x + (j / 2) - (w / 2), y + (k / 2) - (h / 2), 0);
            }
        }
    }

    /**
     * Resets per-game state: scroll and selection, counters, pegs and the picture cache;
     * numVisible is recomputed so the category window matches the loaded pack. notifyGameActivity
     * calls it when lastHandWinner is 126.
     */
    @Override
    public void init() {
        hiLoSelection = 0;
        tickCounter = 0;
        currentlySelectedCategory = 0;
        catDrawTop = 0;
        currentlySelectedCategoryYPos = -1;
        currentlySelectedCategoryYPos = -1;
        numVisible = calcNumRowsVisible();
        catDrawBottom = numVisible - 1;
        infoScrollPos = 0;
        dsCounter = 0;
        dsTimeStart = 0;
        opponentNumPegs = myNumPegs = numPegs = 0;
        gssCounter = 0;
        opponentNumPegs = myNumPegs = 0;
        bResultsDisplayFinished = false;
        cardPicImage[0] = cardPicImage[1] = null;
        cardPicBoxImage[0] = cardPicBoxImage[1] = null;
        cardPicID[0] = cardPicID[1] = -1;
        cardNextImageToAllocate = 0;
        bCategoriesGrabbed = false;
        bCategoriesGrabbedAtY = -1;
        bClassicGameOver = false;
        lastActivity = currentActivity;
        App.clearAllKeyTriggers();
        App.tapY = -1;
        App.tapX = -1;
    }

    /**
     * Receives a new activity code a, the result record r and optionally the card list c, and
     * picks the display state to show. r is copied into lhInfo (11 bytes): r[0] is the round
     * winner, r[4] and r[5] the peg counts with player 0's first, and r[8] the pot.
     */
    @Override
    public void notifyGameActivity(int a, byte[] r, byte[] c) {
        bReadyForCPUNow = false;
        lastActivity = currentActivity;
        currentActivity = a;
        for (int i = 0; i < 11; i++) {
            lhInfo[i] = r[i];
        }
        if (c != null) {
            // c holds the card count plus one entries.
            for (int i = 0; i < TTServer.getCardCountFromLoadedPack() + 1; i++) {
                cards[i] = c[i];
            }
            getNumCards();
        }
        bShowCardStats = true;
        bLookingAtCategories = true;
        hiLoCardsPlayed = 0;
        lastHandWinner = r[0];
        potSize = r[8];
        if (playerID == 0) {
            myNumPegs = r[4];
            opponentNumPegs = r[5];
        } else {
            myNumPegs = r[5];
            opponentNumPegs = r[4];
        }
        bMyTurnToPlay = false;
        // Activities 1, 11, 21, 31, 41, 51 and 61 mark this player's turn and fall through to
        // default. Winner code 126 restarts with init and goes to state 2 (activity 1), 3
        // (activity 2) or 9; otherwise a result is shown, state 5 when lhInfo[6] is 3 and state 8
        // for other codes. Activity 3 sets bClassicGameOver and shows state 5, after which tick
        // goes to state 7.
        switch (currentActivity) {
            case 1:
            case 11:
            case 21:
            case 31:
            case 41:
            case 51:
            case 61:
                bMyTurnToPlay = true;
                // falls through
            default:
                if (lastHandWinner == 126) {
                    init();
                    if (bMyTurnToPlay) {
                        if (currentActivity == 1) {
                            setDisplayState(2);
                        } else {
                            setDisplayState(9);
                        }
                    } else {
                        if (currentActivity == 2) {
                            setDisplayState(3);
                        } else {
                            setDisplayState(9);
                        }
                    }
                } else {
                    if (lhInfo[6] == 3) {
                        setDisplayState(5);
                    } else {
                        setDisplayState(8);
                    }
                }
                break;
                
            case 3:
                bClassicGameOver = true;
                setDisplayState(5);
                break;
                
            case 7:
                setDisplayState(8);
                break;
        }
    }

    /**
     * Draws the current display state; positions come from uiPosList slots moved by tick, and
     * blinking uses slot counters modulo small periods.
     */
    @Override
    public void paint(Graphics g) {
        // Re-centres the card, both peg bars and the spinner on every frame so the layout follows
        // the loaded images.
        centreCoordsValueX(8, 0);
        centreCoordsValueX(25, 74);
        centreCoordsValueX(25, 76);
        centreCoordsValueX(34, 48);
        switch (displayState) {
            case 0:
                drawCardElement(g, 6, zero, zero);
                break;

            case 1:                
                drawCardElement(g, 6, zero, zero);
                drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
                break;

            case 2:
                drawCardElement(g, 6, zero, zero);
                drawPlayerInput(g);
                break;

            case 3:
                
                drawCardElement(g, 6, zero, zero);
                
                // Opponent's turn, drawn by the activity being played.
                switch(currentActivity)
                {
                    case 2:
                    case 12:
                    case 22:
                    case 62:
                        drawTopBar(g, getNumCards(), potSize);
                        drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
                        drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                        break;
                        
                    // Activity 32 draws frame (counter mod 12) of image 37, half a mid-height
                    // below the message slot.
                    case 32:
                        if (Gfx.image[37] != null) {
                            Gfx.image[37].draw(g, App.canvas_midx, (uiPosList[8][1] + (App.canvas_midy / 2)), (uiPosList[8][8] % 12), 0);                                   
                        }
                        drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);                                                  
                        break;
                        
                    case 42: 
                        drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);                            
                        drawSpinner(g, true);
                        drawPegBoard(g, 10, myNumPegs);
                        drawPegBoard(g, 11, opponentNumPegs);   
                        
                        // The flying peg is drawn only during the steal animation step.
                        if(bStolePeg && gssCounter == 1){
                            Gfx.image[24].draw(g, uiPosList[12][0], uiPosList[12][1], 0);
                        }
                        break;
                        
                    case 52:
                        drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);                            
                        drawSpinner(g, true);                        
                        drawPegBoard(g, 11, opponentNumPegs);
                        if(gssCounter > 0){
                            Gfx.image[24].draw(g, uiPosList[12][0], uiPosList[12][1], 0);
                        }
                        break;
                        
                    default:
                        drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                        break;
                }      
                
                // The waiting message blinks, showing on four frames of ten.
                if ((uiPosList[8][8] % 10) > 5) {
                    drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
                }
                
                break;

            case 4:
                drawCardElement(g, 6, zero, zero);
                // The view depends on the activity from before state 4, saved in lastActivity.
                switch (lastActivity) {
                    case 1:
                    case 11:
                    case 21: {
                        String statString = TTServer.getFieldNameFromLoadedPack(currentlySelectedCategory) + " : "
                                + TTServer.getFormattedStatValueFromLoadedPack(cards[0], currentlySelectedCategory);
                        int[] p = new int[2];
                        int[] ff = {0, 0};
                        ff[1] = uiPosList[2][1];
                        
                        drawCard(g, cards[hiLoCardsPlayed], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
                        p[0] = __coords[IO_P1_STAT_BOX + 0] ;
                        p[1] = __coords[IO_P1_STAT_BOX + 1] ;
                                          
                        // Slot 8's counter mod 10 as prog makes the value line appear on 4 frames
                        // of 10.
                        drawResultBox(g, uiPosList[8][8] % 10, 26, App.dictionary(110), statString, p, ff);
                        
                        break;
                    }
                    case 31:
                        drawCard(g, cards[hiLoCardsPlayed], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);                                   
                        break;                
                }
                // The waiting message shows on 15 frames of 23.
                if ((uiPosList[8][8] % 23) > 7) {
                    drawAlertCentredX(g, 99, 0, __coords[IO_MIDSCREEN_MSG + 1] + uiPosList[8][1]);
                }
                
                break;

            case 5:
                displayRoundResult(g);
                break;

            case 6:
                drawCardElement(g, 6, zero, zero);
                drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]); 
               
                if ((uiPosList[4][8] % 8) > 3) {
                   drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
                }                               
                
                drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);               
                drawCardsLeftBox(g, uiPosList[15][0], uiPosList[15][1]);
                break;

            case 7:
                // Game-over slots also advance here in paint, in addition to their updates in
                // tick.
                updateToTarget(3);
                updateToTarget(8);
                drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                // Alert 90 is the string chosen when this player won the hand; then effect 1
                // starts every seventh frame instead of drawing image 37.
                if (alertAStrID == 90) {
                    if (((uiPosList[3][8] % 7) == 0) && Gfx.image[37] != null) {
                        Effects.CreateEffect(1, App.canvas_midx, -20, 0, 0);
                    }
                } else if (Gfx.image[37] != null) {
                    Gfx.image[37].draw(g, uiPosList[8][0], uiPosList[8][1], uiPosList[8][8] % 12, 0);
                }
                break;

            case 8:
                switch (lhInfo[6]) {
                    case 21:
                    case 31:
                    case 71:
                        displayRoundResult(g);
                        break;
                        
                    case 41:
                    case 51:
                    case 61:
                        drawCardElement(g, 6, zero, zero);
                        drawFlashBackground(g);
                        drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                        drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
                        drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
                        break;
                }      
                break;

            case 9: {
                boolean bFlash = (uiPosList[3][8] % 8) > 3;
                drawCardElement(g, 6, zero, zero); 
                
                int myPegs = myNumPegs;
                int theirPegs = opponentNumPegs;
                
                // blink the pegs just won by the round winner
                if ((uiPosList[3][8] % 4) > 1){
                    if (lhInfo[0] == playerID) {
                        myPegs -= lhInfo[7];
                    }
                    else{
                        theirPegs -= lhInfo[7];
                    }
                }
                
                drawPegBoard(g, 10, myPegs);
                drawPegBoard(g, 11, theirPegs);
                                       
                // The alert for the side whose turn it is stays steady; the other blinks.
                if(bMyTurnToPlay){                       
                    drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);                            
                    if (bFlash) {
                        drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
                    }                               
                }else{
                    if (bFlash) {
                        drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                    }                            
                    drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]); 
                }                                                 
                break;
            }

            case 10:
                drawCardElement(g, 6, zero, zero);               
                drawPegBoard(g, 10, myNumPegs);
                                       
                // Once the spinner has stopped, with dsCounter at 1 or more, it blinks along with
                // alert B.
                if (dsCounter >= 1) {
                    drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);                            
                    drawSpinner(g, true);                        
                }else{
                    drawSpinner(g, false);
                }  
                
                drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);           
                
                if ((uiPosList[4][8] % 8) > 3) {
                    drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
                }
                break;

            case 11:
                drawCardElement(g, 6, zero, zero);
                switch(currentActivity)
                {
                    case 11:
                    case 21:
                        drawPlayerInput(g);
                        drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                        break;

                    case 31: {
                        boolean b = false;
                        // b hides the selected stat for 3 frames of 8 so the played category
                        // flashes.
                        if ((uiPosList[3][8] % 8) > 2) {
                            b = true;
                        }
                        switch(gameSubState)
                        {                        
                            case 10:                             
                                drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
                                drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                                drawSpinner(g, true);
                                drawPegBoard(g, 10, myNumPegs);
                                break;
                            
                            case 11:
                                drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, true, true);
                                drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                                alertCStrID = 100;
                                hiLoString = " " + TTServer.getFormattedStatValueFromLoadedPack(cards[0], currentlySelectedCategory) + " ";
                                drawAlert(g, alertCStrID, uiPosList[5][0], uiPosList[5][1]);
                                drawAlert(g, hiLoString, uiPosList[8][0], uiPosList[8][1]);                                
                                break;
                                    
                            case 12:
                            case 13:
                            case 14:
                            case 15: {
                                // After a win in 13 or 15, with gssCounter above 0, the next card
                                // is shown: cards[1] in 13 and cards[2] in 15; before that it is
                                // cards[0] or cards[1].
                                byte card_id = cards[0];
                                if (gameSubState == 13 && gssCounter > 0) {
                                    card_id = cards[1];
                                } else if (gameSubState == 12 || gameSubState == 13) {
                                    card_id = cards[0];
                                }
                                if (gameSubState == 15 && gssCounter > 0) {
                                    card_id = cards[2];
                                } else if (gameSubState == 14 || gameSubState == 15) {
                                    card_id = cards[1];
                                }
                                drawCard(g, card_id, currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, b, true, true);
                                // The returned right-edge x values are stored for the hi-lo tap
                                // tests.
                                hiLoWidth[0] = drawAlert(g, 102, uiPosList[13][0], uiPosList[13][1]);     
                                hiLoWidth[1] = drawAlert(g, 103, uiPosList[14][0], uiPosList[14][1]);     
                                
                                drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                                drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);                                                                                          
                                    
                                if (gameSubState == 13 || gameSubState == 15) {                                            
                                    drawPegBoard(g, 10, myNumPegs);
                                }
                                if (hiLoPegPos[0] != -999) {
                                    Gfx.image[24].draw(g, hiLoPegPos[0], hiLoPegPos[1], 0);  //hilo selection peg
                                }
                                break;
                            }
                            
                            case 16:
                                drawCard(g, cards[hiLoCardsPlayed], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, b, true, true);
                                drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);                                
                                drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
                                // The message shows on 6 frames of 9.
                                if ((uiPosList[8][8] % 9) < 6) {
                                    drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
                                }
                                             
                                drawAlert(g, 102, uiPosList[13][0], uiPosList[13][1]);     
                                drawAlert(g, 103, uiPosList[14][0], uiPosList[14][1]);                                     
                                break;
                        }
                        drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
                        break;
                    }
                        
                    case 41:
                        drawSpinner(g, true);
                        drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                        drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
                        drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
                        drawPegBoard(g, 10, myNumPegs);
                        drawPegBoard(g, 11, opponentNumPegs);
                        if (bStolePeg && gssCounter == 1) {
                            Gfx.image[24].draw(g, uiPosList[12][0], uiPosList[12][1], 0);
                        }
                        break;
                    
                    case 51:
                        drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);  
                        drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);                                                                               
                        drawSpinner(g, true);  
                        drawPegBoard(g, 10, myNumPegs);
                        if (gssCounter > 0) {
                        	Gfx.image[24].draw(g, uiPosList[12][0], uiPosList[12][1], 0);  //Peg                                    
                        }   
                        break;
                        
                    case 61:
                        switch(gssCounter)
                        {
                            case 0:
                                drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                                drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);                                                                                        
                                drawSpinner(g, true);                                             
                                drawPegBoard(g, 10, myNumPegs);
                                break;
                            
                            case 1:
                                drawSpinner(g, true);                                
                                drawPegBoard(g, 10, myNumPegs);
                                drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], bShowCardStats, true, true, true);
                                drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                                drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
                                break;

                            case 2:
                            case 3:
                                drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], bShowCardStats, true, false, true);       
                                drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                                drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
                                break;
                        }
                        break;
                }
                break;

            case 12:
                drawCardElement(g, 6, zero, zero);
                drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
                drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
                drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
                break;
        }
    }
    
    /**
     * Asks the server for another game with byte 3 set to 1 and category 0, then returns to the
     * waiting screen.
     */
    public final void playAgain()
    {
        Snd.PlaySFX(3);
        
        App.clearAllKeyTriggers();
        clearResponseData();
        responseData[0] = playerID;
        responseData[1] = 0; //category 
        responseData[3] = 1; //play again
        server.responseFromClient(responseData);
        setDisplayState(1);
    }

    /**
     * Releases the old state, then initialises the new one with the old id.
     */
    final void setDisplayState(int _ds) {
        displayState_Release(displayState);
        displayState_Init(_ds, displayState);
    }

    /**
     * Advances one tick: steps the virtual clock, counts down notificationCounter, moves the
     * current state's slots and runs its timers, then handles category input for the current
     * activity.
     */
    @Override
    public void tick(int frameTimeInMillis) {
        // A fixed 50 ms per tick, so every timer here is in ticks whatever frameTimeInMillis says.
        tickTimeInMillis += 50l;
        tickCounter++;
        if(notificationCounter >0){
            notificationCounter--;
        }
        
        switch (displayState) {
            // State 0 passes straight to the waiting screen on the first tick.
            case 0:
                setDisplayState(1);
                break;

            case 1:
                updateToTarget(8);
                break;

            case 2:
                updateToTarget(0);
                updateToTarget(3);
                break;

            case 3:
                updateToTarget(0);
                updateToTarget(3);
                updateToTarget(8);
                updateToTarget(9);
                updateToTarget(11);
                updateToTarget(10);
                
                if(currentActivity == 42){
                    tickStealAPeg();
                }
                
                // For activity 52 the peg animation decides readiness; otherwise the flag rises 50
                // ticks after alert A was aimed.
                if(currentActivity == 52){
                    tickWin2Pegs();
                }
                else if(counterReached(3, TICK_FRAMES_50)){                                          
                    bReadyForCPUNow = true;                    
                }
                else {                                        
                    bReadyForCPUNow = false;                    
                }
                break;

            case 4:
                updateToTarget(3);
                updateToTarget(0);
                updateToTarget(8);
                
                // Once the card is past the right edge the result box slides up, and beyond two
                // widths the message eases twice per tick.
                if ((uiPosList[0][0]) > App.canvas_width) {
                    updateToTarget(2);
                }
                if ((uiPosList[0][0]) > (App.canvas_width * 2)) {
                    updateToTarget(8);
                }
                break;

            // Game over goes to state 7; otherwise state 6 starts with a 40-tick countdown.
            case 5:
                tickRoundResult();
                if (bResultsDisplayFinished) {
                    if (bClassicGameOver) {
                        setDisplayState(7);
                    } else {
                        setDisplayState(6);    
                        notificationCounter = NEW_GAME_COUNTDOWN;
                    }
                }
                break;

            case 6:
                updateToTarget(3);
                updateToTarget(4);
                updateToTarget(8);
                updateToTarget(15);
                
                if(notificationCounter == 0){
                    if(bMyTurnToPlay){
                        setDisplayState(2);
                    }else{
                        setDisplayState(3);                    
                    }    
                }
                break;

            case 7:
                updateToTarget(3);
                updateToTarget(4);
                updateToTarget(5);
                updateToTarget(8);
                if (counterReached(4, TICK_FRAMES_10)) {
                    updateToTarget(8);
                }
                break;

            case 8:
                switch (lhInfo[6]) {
                    case 21:
                    case 31:
                    case 71:
                        tickRoundResult();
                        if (bResultsDisplayFinished) {
                            // lhInfo[9] equal to 1 ends the round with the summary; otherwise play
                            // continues with the next turn.
                            if (lhInfo[9] == 1) {
                                setDisplayState(12);
                            } else {
                                if (bMyTurnToPlay) {
                                    setDisplayState(11);
                                } else {
                                    setDisplayState(3);
                                }
                                notificationCounter = NEW_GAME_COUNTDOWN;
                            }
                        }
                        break;

                    case 41:
                    case 51:
                    case 61:
                        setDisplayState(12);
                        break;
                }
                break;

            case 9:
                updateToTarget(3);
                updateToTarget(4);
                updateToTarget(10);
                updateToTarget(11);
                if (counterReached(3, TICK_FRAMES_50)) {
                    // lhInfo[10] equal to 127 leads to the spinner; any other value goes to game
                    // over.
                    if (lhInfo[10] == (byte) 127) {
                        setDisplayState(10);
                    } else {
                        setDisplayState(7);
                    }
                }
                break;

            case 10:
                updateToTarget(3);
                updateToTarget(4);
                updateToTarget(9);
                updateToTarget(10);
                
                switch (dsCounter) {
                    case 0:
                        // spinnerCounterFrac counts down each tick; at zero the wheel steps one
                        // segment and the count restarts at spinnerSpeed, so the speed is ticks
                        // per segment.
                        spinnerCounterFrac--;
                        if (spinnerCounterFrac == 0) {
                            spinnerCounterFrac = spinnerSpeed;
                            spinnerCounter++;
                        }
                        spinnerImage = spinnerCounter % 6;
                        // After 10 ticks the target segment is chosen and the speed set to 2. Each
                        // tick on that segment adds 1, and a segment stays up for as many ticks as
                        // the speed when it appeared, so each pass roughly doubles it, 2, 4, 8,
                        // until it reaches 12 while the target is showing and the wheel stops
                        // there.
                        if (counterReached(9, TICK_FRAMES_10) && spinnerSelect < 0) {
                            spinnerSpeed = 2;
                            spinnerSelect = imageNumForCurrentTournamentRoundType();
                        } 
                        if (spinnerSelect >= 0) {
                            if (spinnerImage == spinnerSelect) {
                                spinnerSpeed++;
                            }                             
                        }
                        if (spinnerSpeed >= 12) {
                            dsCounter++;
                            sendBottom(3);
                            sendBottom(4);
                        }
                        break;

                    // Waits out the 30-frame send of alert A before bringing in the round title.
                    case 1:                        
                        if (counterReachedMax(3)) {
                            dsCounter++;
                            alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;
                            arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
                        }
                        break;

                    case 2:
                        if (counterReached(3, TICK_FRAMES_50)) {
                            if (bMyTurnToPlay) {
                                setDisplayState(11);
                            } else {
                                setDisplayState(3);
                            }
                        }
                        break;
                }
            break;
            
            case 11:
                updateToTarget(3);
                updateToTarget(4);
                updateToTarget(5);
                updateToTarget(8);
                updateToTarget(9);
                updateToTarget(10);
                updateToTarget(11);
                updateToTarget(0);
                
                switch(currentActivity)
                {
                    case 31:
                        tickHiLo();
                        break;
                        
                    case 41:
                        tickStealAPeg();
                        break;
                        
                    case 51:
                        tickWin2Pegs();
                        break;
                    
                    case 61:
                        tickLuckyDip();
                        break;
                }
                break;

            case 12:
                updateToTarget(3);
                updateToTarget(4);
                updateToTarget(8);
                if (counterReached(3, TICK_FRAMES_50)) {
                    setDisplayState(9);
                }
                break;
        }

        //input for all states
        boolean process = false;
        // Input for activities where this player browses or picks a category; a pick is sent only
        // in the display state that asks for it.
        switch(currentActivity)
        {
            case 1:
                process = categorySelected();
                processInputForCategories();

                if (displayState == 2) {
                    if (process) {
                        clearResponseData();
                        responseData[0] = playerID;
                        responseData[1] = (byte) currentlySelectedCategory;
                        server.responseFromClient(responseData);                                
                        setDisplayState(4);
                    }
                }                    
                break;
            
            case 2:
            case 12:
            case 22:
                processInputForCategories();
                break;
                
            case 11:
                process = categorySelected();
                // lhInfo[0] equal to 2 fixes the category to lhInfo[1], so the player can confirm
                // but not change it.
                if(lhInfo[0] == 2){
                    currentlySelectedCategory = lhInfo[1];
                }else{
                    processInputForCategories();
                }
                
                if (displayState == 11) {
                    if (process) {
                        clearResponseData();
                        responseData[0] = playerID;
                        responseData[1] = (byte) currentlySelectedCategory;
                        server.responseFromClient(responseData);                                
                        setDisplayState(4);
                    }
                }  
                break;
                
            case 21:
                process = categorySelected();
                if(lhInfo[0] == 2){
                    currentlySelectedCategory = lhInfo[1];
                }else{
                    processInputForCategories();
                }
                
                if (displayState == 11) {
                    if (process) {
                        clearResponseData();
                        responseData[0] = playerID;
                        responseData[1] = (byte) currentlySelectedCategory;
                        server.responseFromClient(responseData);                                
                        setDisplayState(4);
                    }
                }   
                break;
                
            // While waiting, with activity 120 set by state 4, the card can still be browsed.
            case 120:
                processInputForCategories();
                break;
        }       
    }

    /**
     * Virtual milliseconds since the current display state began.
     */
    final long timeSinceDS() {
        return _timeInMillis() - dsTimeStart;
    }

    /**
     * True when the point is more than a full screen beyond any edge.
     */
    public final boolean wayOffScreen(int x, int y) {
        return (x < -App.canvas_width || x > (App.canvas_width * 2) || y < -App.canvas_height || y > (App.canvas_height * 2));
    }

}
