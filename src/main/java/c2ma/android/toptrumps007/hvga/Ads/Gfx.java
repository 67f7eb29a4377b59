/*
 * Keeps a table of image slots, each with an asset id and flag word packed as a pair in gfx_list
 * and a bit mask in loadState, loads those images on demand, and draws the background, loading bar
 * and thick lines. InitImageList sizes every table to 98 slots and fills asset ids for resolution
 * 2, InitCardImageList adds card assets after GFX_CARDS_1, and InitFonts builds the bitmap fonts.
 * Callers mark slots with the Request methods, then call LoadNextGFX repeatedly, one image per
 * call, while CountRequestedGFX reports how many are still pending. ClearRequestedGFX followed by
 * UnloadSurplusGFX releases slots no longer wanted, and SwitchLoadedGfx rebuilds every table for a
 * new resolution and reloads what was loaded or requested before.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import javax.microedition.lcdui.Graphics;

/*
*  Gfx class
*/


public class Gfx implements imagelabels {

    // Bit Font defines
    public static final int FONT_CARD_1 = 0;
    public static final int FONT_CARD_2 = 1;
    public static final int FONT_UI = 2;
    public static final int NUM_FONTS = 3;
    public static final int PAD_EXTRA = 0;// pad rectangle by number of pixels in game boxes

    /**
     * Two shorts per slot: index 2*i holds the asset id and 2*i+1 holds flag bits (CAN_XFLIP,
     * CAN_YFLIP, USE_RTDEPACK, TRANSLUCENT, and a frame buffer number in the low byte).
     */
    static short[] gfx_list;

    /**
     * Per-resolution layout sizes, set from size_data_qvga by InitImageList; index LOADINGBAR_SIZE
     * gives the loading bar's band height.
     */
    static short[] size_data;

    // image list sizes
    static int num_fonts, num_gfx;

    // image and string lists
    static BoxImage[] image;

    /**
     * One font per six-int row of the font data; a row with a negative gfx index leaves its slot
     * null.
     */
    static BoxFont[] hfont;

    /**
     * LS_ bit mask per image slot, same length as image; a slot is pending when LS_REQUIRED is set
     * without LS_LOADED.
     */
    static int[] loadState;

    // loading state bits
    static final int LS_LOADED = 1; // loaded

    static final int LS_REQUIRED = 2; // require loading,but not nesc loaded

    static final int LS_PERMANENT = 4; // don't unload

    // size data
    static final int LOADINGBAR_SIZE = 0;

    // gfx ID's
    static final int GFX_BG = 0;
    static final int GFX_TOPTRUMPS_LOGO = 1;
    static final int GFX_SCROLL_ARROWS = 2;
    static final int GFX_MENUOPTION_ON = 3;
    static final int GFX_MENUOPTION_OFF = 4;
    static final int GFX_ALERT = 5;
    static final int GFX_BACKGROUND = 6;
    static final int GFX_LOAD_BANNER = 7;
    static final int GFX_CARD_BLANK = 8;
    static final int GFX_NAME_BOX = 9;
    static final int GFX_SELECTION = 10;
    static final int GFX_SELECT_STAMP = 11;
    static final int GFX_SOFTKEY_TWO = 12;
    static final int GFX_SOFTKEY_OTHER = 13;
    static final int GFX_SOFTKEY_ONE = 14;
    static final int GFX_STAT_BOX1 = 15;
    static final int GFX_STAT_BOX2 = 16;
    static final int GFX_STAT_HEADING1 = 17;
    static final int GFX_STAT_HEADING2 = 18;
    static final int GFX_STATUS_BAR = 19;
    static final int GFX_CARDS_LEFT = 20;
    static final int GFX_FLASH_SMALL = 21;
    static final int GFX_FLASH_MEDIUM = 22;
    static final int GFX_FLASH_LARGE = 23;
    static final int GFX_PEG = 24;
    static final int GFX_PEGBAR = 25;
    static final int GFX_P1_STAT_BOX = 26;
    static final int GFX_P2_STAT_BOX = 27;
    static final int GFX_SEG_HEAD2HEAD = 28;
    static final int GFX_SEG_HILO = 29;
    static final int GFX_SEG_LUCKYDIP = 30;
    static final int GFX_SEG_SHOOTOUT = 31;
    static final int GFX_SEG_STEAL = 32;
    static final int GFX_SEG_WIN2 = 33;
    static final int GFX_SPINNERBOX = 34;
    static final int GFX_VS_BANNER = 35;
    static final int GFX_VS_BURN = 36;
    static final int GFX_CARD_SPIN = 37;

    // cards
    static final int GFX_CARDS_1 = 38;

    // total available gfxs
    static final int NUM_GFXS = 38;

    // spacing for menu
    static final int MENU_SPACING = 4;

    // text adjust to compensate for font baseline
    static final int MENU_TEXT_ADJUST_Y = 2;

    // spacing for footer softkeys
    static final int SOFTKEY_TEXT_ADJUST_Y = 1;

    static final int SOFTKEY_ADJUST_Y = 8;

    static final int SOFTKEY_ADJUST_EDGE = 9;

    /**
     * Flag bits of the odd gfx_list entries; LoadGFX turns the two flip bits into 0x2000 and
     * 0x4000 for createBoxImage, and SetGFXbuffers reads USE_RTDEPACK together with the low byte.
     */
    static final int CAN_XFLIP = 512;

    static final int CAN_YFLIP = 1024;

    static final int USE_RTDEPACK = 256; // bit indicates use RTDE for pack

    static final int TRANSLUCENT = 2048; // bit indicates translucency effect

    public static final int ALPHA = 0xff000000;

    static final int UNUSED = -1;

    // other variables
    static int fadecount;

    static int loadcount;

    static int numtoload;

    static int number_plays;

    static final int FOOTER_HEIGHT = 3;

    static final int HEADER_Y = 6;

    static final int HEADER_X = 5;

    static final int HEADER_LINE_H = 7;

    /**
     * Asset id of the first card image; card slot GFX_CARDS_1 + i gets this value plus i.
     */
    static int gfxCardImageStart;

    // Fonts data : 6 * NUM_FONTS
    // (image index, gfx index, flags, colour, line spacing, char spacing)
    static int[] font_data_qvga = {
            0, 1, 0, 0xFFFFFF, -6, 0,
            2, 3, 0, 0xFFFFFF, -2, 0,
            4, 5, 0, 0xFFFFFF, -2, 0,};

    /**
     * Indexed by the size_data constants; index 0 (LOADINGBAR_SIZE) is the loading bar band height
     * of 4 pixels.
     */
    static short[] size_data_qvga = {4, -2, -3, 29, 4, 4, 4, 3, -6, 4};

    // Image data : asset id per gfx
    static short[] gfx_data_qvga = {
            GFX_BACKGROUND, GFX_LOAD_BANNER, GFX_STAT_BOX1, GFX_CARD_BLANK, GFX_NAME_BOX,
            GFX_STAT_BOX2, GFX_SELECTION, GFX_SELECT_STAMP, GFX_STAT_HEADING1, GFX_STAT_HEADING2,
            GFX_STATUS_BAR, GFX_CARDS_LEFT, GFX_SOFTKEY_TWO, GFX_SOFTKEY_OTHER, GFX_SOFTKEY_ONE,
            GFX_FLASH_SMALL, GFX_FLASH_MEDIUM, GFX_FLASH_LARGE, GFX_PEG, GFX_PEGBAR,
            GFX_P1_STAT_BOX, GFX_P2_STAT_BOX, GFX_SEG_HEAD2HEAD, GFX_SEG_HILO, GFX_SEG_LUCKYDIP,
            GFX_SEG_SHOOTOUT, GFX_SEG_STEAL, GFX_SEG_WIN2, GFX_SPINNERBOX, GFX_VS_BANNER,
            GFX_VS_BURN, GFX_CARD_SPIN, 38, 39, 40, 41, 42, 43};

    Gfx() {
    }

    /**
     * Counts slots still waiting to load: a state of LS_REQUIRED (2) or LS_REQUIRED|LS_PERMANENT
     * (6) counts, while 3 or 7, already loaded, does not.
     */
    static int CountRequestedGFX() {
        int count = 0;
        for (int i = 0; i < loadState.length; i++) {
            if ((loadState[i] & (LS_LOADED | LS_REQUIRED)) == LS_REQUIRED) {
                count++;
            }
        }
        return count;
    }

    // flag all temporary gfx images as not required
    static void ClearRequestedGFX() {
        // temporary gfx are allocated flags of zero
        for (int i = 0; i < loadState.length; i++) {
            // Only the required bit is dropped; loaded images stay in memory until
            // UnloadSurplusGFX finds them neither required nor permanent.
            if ((loadState[i] & LS_PERMANENT) == 0) {
                loadState[i] &= ~LS_REQUIRED;
            }
        }
    }

    // draw game background image
    static void DrawBackGround(Graphics g) {
        if (IsLoaded(GFX_BG)) {
            g.setColor(0x0);
            image[GFX_BG].getWidth();
            image[GFX_BG].getHeight();
            // The image is drawn at the canvas midpoint, with 3 passed as its anchor argument.
            image[GFX_BG].draw(g, App.canvas_midx, App.canvas_midy, 3);
        } else {
            // background fill
            int rstep, gstep, bstep;
            // Colour channels are 8.8 fixed point, starting at 0x6400 (100), so fractional steps
            // can accumulate.
            int r = 0x6400, gg = 0x6400, bb = 0x6400;

            // Spreads a rise of 0x37 (55) over the canvas height; at height 320 the step is 44,
            // and 320 steps of 44 add exactly 0x3700, so the top row reaches 155.
            rstep = (0x3700) / App.canvas_height;
            gstep = (0x3700) / App.canvas_height;
            bstep = (0x3700) / App.canvas_height;

            // With this device flag set, the whole 240x320 area is first cleared to black, with
            // the clip reset to that area.
            if (BoxALMidlet.bInfKF750fix) {
                g.setClip(0, 0, 240, 320);
                g.setColor(0x0000, 0x0000, 0x0000);
                g.fillRect(0, 0, 240, 320);
            }

            // Works from the bottom row up, so the gradient is darkest (grey 100) at the bottom
            // and lightest at the top; the loop covers canvas_height + 1 rows.
            for (int y = App.canvas_height; y >= 0; y--) {
                g.setColor((r >> 8), (gg >> 8), (bb >> 8));
                g.fillRect(0, y, App.canvas_width, 1);
                r += rstep;
                gg += gstep;
                bb += bstep;
            }
        }
    }

    // draw load progress bar (progress is in 1/256 steps)
    static void DrawLoadBar(Graphics g, int percent, boolean preload) {

        // When the banner image is loaded, progress is shown by tiling its element 0 upward from a
        // y that moves down with progress; otherwise a drawn two-tone bar is used.
        BoxImage timage = image[GFX_LOAD_BANNER];
        if (timage != null) {
            int theight = timage.getElementHeight(0);
            // tmargin is about how many banner tiles fit above toffset: height 320, percent 128
            // and a 20 px tile give toffset 160 and tmargin 40960 / 5120 = 8.
            int tmargin = (App.canvas_height * (percent) / (theight * 256));
            int toffset = (App.canvas_height * (percent) / (256));

            timage.draw(g, 0, toffset, 1, 0); // margin bar - static
            // Draws tmargin + 1 tiles at toffset - (i + 1) * theight, so with the numbers above
            // tiles run from y 140 up to y -20, covering everything above the offset.
            int i = tmargin;
            while (i >= 0) {
                timage.draw(g, 0, toffset - i * theight - theight, 0);
                i--;
            }
        } else {
            // box for loading progress
            int border = 1;
            // Band height from size_data, 4 at resolution 2; the bar is two bands tall.
            int height = size_data[LOADINGBAR_SIZE];
            // Preload puts the bar near the top; otherwise it sits four band heights above the
            // bottom, e.g. 320 - 16 = 304.
            int top = (preload) ? height : App.canvas_height - (height << 2);
            // The bar spans the middle three quarters: at width 240, left is 30 and width is 180.
            int left = App.canvas_width >> 3;
            int width = App.canvas_width - (left << 1);
            int x = left - border;
            int y = top - border;
            // outline
            g.setColor(60, 90, 0);
            g.drawRect(x - border, y, width + border * 3, (height << 1) + border);
            y++;
            // fill in
            int fillwidth = (width * percent) >> 8;
            g.setColor(120, 180, 0);
            g.fillRect(x, y, fillwidth + border * 2, height);
            g.setColor(90, 135, 0);
            g.fillRect(x, y + height, fillwidth + border * 2, height);
        }
    }


    // draw preload screen
    static void DrawLoadScreen(Graphics g, int percent) {
        // Background first so the bar is drawn over it; passing false places the bar near the
        // bottom.
        DrawBackGround(g);
        DrawLoadBar(g, percent, false);
    }

    public static void InitImageList(int screen_resolution) {
        // Slot count is fixed at 98: 38 fixed slots plus room for up to 60 card slots from
        // GFX_CARDS_1.
        num_gfx = 98;
        image = new BoxImage[num_gfx];
        loadState = new int[num_gfx];
        // Cleared to zero, so every flag word is 0 and unlisted slots have asset id 0 rather than
        // UNUSED.
        gfx_list = new short[(num_gfx << 1)];
        for (int i = 0; i < gfx_list.length; i++) {
            gfx_list[i] = 0;
        }

        // Only resolution 2 fills the tables; any other value leaves size_data as it was and every
        // asset id 0.
        switch (screen_resolution) {
            case 2:
                // copy image list to working version
                size_data = size_data_qvga;
                gfxCardImageStart = 44;
                for (int i = 0; i < gfx_data_qvga.length; i++) {
                    // Writes only the even entries, so slot i's asset id is the i-th list entry,
                    // e.g. slot GFX_BG (0) gets GFX_BACKGROUND (6); flags stay 0.
                    gfx_list[(i << 1) + 0] = gfx_data_qvga[i];
                }
                break;
        }
        TTPlayerClient.InitCoordsList(screen_resolution);
    }

    public static void InitCardImageList() {
        for (int i = 0; i < TTServer.getCardCountFromLoadedPack(); i++) {
            // Addition binds before the shift, so card i writes gfx_list[(38 + i) * 2], e.g. card
            // 0 sets entry 76 to asset 44; this needs InitImageList first and at most 60 cards.
            gfx_list[(i + GFX_CARDS_1 << 1)] = (short) (gfxCardImageStart + i);
        }
    }

    /**
     * Expects resolution 2, the only case that supplies font rows, because fdata_orig is read
     * without a check.
     */
    public static void InitFonts(int screen_resolution) {
        int[] fdata_orig = null;
        switch (screen_resolution) {
            case 2:
                fdata_orig = font_data_qvga;
                break;
        }
        // Init fonts
        num_fonts = fdata_orig.length / 6;
        hfont = new BoxFont[num_fonts];
        for (int i1 = 0; i1 < num_fonts; i1++) {
            // Read font data:
            int img_idx = fdata_orig[6 * i1 + 0];
            int gfx_idx = fdata_orig[6 * i1 + 1];
            int flags = fdata_orig[6 * i1 + 2];
            int color = fdata_orig[(i1 * 6) + 3];
            int row_spacing = fdata_orig[(i1 * 6) + 4];
            int char_spacing = fdata_orig[(i1 * 6) + 5];
            if (gfx_idx >= 0) {
                hfont[i1] = new BoxFont(gfx_idx, img_idx, color, flags, BoxALMidlet.bInfNoRTDepack);
                hfont[i1].setCharSpacing(char_spacing);
                hfont[i1].setLineSpacing(row_spacing);
            }
        }

    }

    static void InitLogos(int bmg_resolution, int screen_resolution) {
    }

    static void ReloadLogos() {
    }

    // true if indicated asset is loaded
    public static boolean IsLoaded(int imageLabel) {
        // Labels at or beyond num_gfx report false instead of indexing past loadState.
        return imageLabel < num_gfx && (loadState[imageLabel] & LS_LOADED) != 0; // and is loaded
    }

    // load in specified GFX
    static boolean LoadGFX(int gfx_index) {
        int i = gfx_index;
        // Doubled to reach the pair in gfx_list: asset id at 2*i, flags at 2*i+1.
        i <<= 1;
        boolean result = false;
        short asset_id = gfx_list[i];
        short asset_flags = gfx_list[i + 1];
        // Only assets whose type BoxALApplication reports as 1 are loaded; anything else returns
        // false without touching image.
        if (asset_id != UNUSED && BoxALApplication.getAssetType(asset_id) == 1) {
            int cifflags = 0;
            if ((asset_flags & CAN_XFLIP) != 0) {
                cifflags |= 0x2000; // allow x flip
            }
            if ((asset_flags & CAN_YFLIP) != 0) {
                cifflags |= 0x4000; // allow y flip
            }
            boolean trans = ((asset_flags & TRANSLUCENT) != 0);

            try {
                // decode and allocate direct to CIFF format
                image[gfx_index] = BoxImage.createBoxImage(asset_id, cifflags);
                if (trans) {
                    // Translucent slots pass their colours through modColours with 256, 256, 256,
                    // 128 before finalise.
                    image[gfx_index].modColours(256, 256, 256, 128);
                }
                image[gfx_index].finalise();
                result = true;
            } catch (Throwable e) {
                BoxALApplication.DebugOut(6, "LoadGFX(): " + e);
                image[gfx_index] = null;
            }
        }
        return result;
    }

    static boolean LoadNextGFX() {
        // Loads at most one pending slot per call so a loading screen can redraw between calls;
        // returns true whenever one was attempted, even if it failed, and false once none remain.
        for (int i = 0; i < loadState.length; i++) {
            if ((loadState[i] & (LS_LOADED | LS_REQUIRED)) == LS_REQUIRED) {
                if (LoadGFX(i)) {
                    loadState[i] |= LS_LOADED;
                } else {
                    // A failed load clears the whole state, LS_PERMANENT included, so the slot is
                    // not retried.
                    loadState[i] = 0;
                }
                return true;
            }
        }
        return false;
    }

    static void RequestGFX(int gfx_index) {
        loadState[gfx_index] |= LS_REQUIRED; // flag temporary loaded gfx as required
    }

    static void RequestListedGFX(short[] list, int flags) {
        int i = 0;
        while (i < list.length) {
            // Entries are slot indices; flags such as LS_PERMANENT are merged in along with
            // LS_REQUIRED.
            loadState[list[i]] |= (flags | LS_REQUIRED);
            i++;
        }
    }

    static void RequestPermanentGFX(int gfx_index) {
        loadState[gfx_index] |= (LS_REQUIRED | LS_PERMANENT); // flag permanent loaded gfx as required
    }

    static void ResetGFXlist() {
        for (int i = 0; i < loadState.length; i++) // unload all gfx
        {
            // Only states are reset; image references stay until UnloadSurplusGFX or
            // SwitchLoadedGfx clears them.
            loadState[i] = 0;
        }
    }

    static void SetGFXbuffers() {
        for (int i = 0; i < num_gfx; i++) {
            if ((loadState[i] & LS_LOADED) != 0) {
                // The odd entry holds the flags; with USE_RTDEPACK set, its low byte is the frame
                // buffer number.
                int act_i = (i << 1) + 1;
                // Set frame buffers:
                if (((gfx_list[act_i] & USE_RTDEPACK) != 0)) {
                    image[i].setFrameBuffer(gfx_list[act_i] & 0x00FF);
                }
            }
        }
    }

    public static void SwitchLoadedGfx(int orientation) {
        if (hfont != null) {
            for (int i = 0; i < hfont.length; i++) {
                hfont[i] = null;
            }

        }

        hfont = null;
        // The old state array is kept because InitImageList replaces loadState.
        int[] temp_loadData = loadState;
        for (int i = 0; i < loadState.length; i++) {
            if ((loadState[i] & LS_LOADED) != 0) {
                image[i] = null;
            }
        }

        image = null;

        // Orientation is passed on as the screen resolution code, so only 2 rebuilds populated
        // tables.
        InitImageList(orientation);
        InitCardImageList();
        InitFonts(orientation);

        int size = loadState.length;
        if (size > temp_loadData.length) {
            size = temp_loadData.length;
        }

        // Copies only as many slots as both arrays hold; any slot that was loaded or required
        // becomes plain LS_REQUIRED, so LS_PERMANENT is not carried over.
        for (int i = 0; i < size; i++) {
            if ((temp_loadData[i] & (LS_LOADED | LS_REQUIRED)) != 0) {
                loadState[i] = LS_REQUIRED;
            }
        }
        // Everything required is loaded at once here rather than one per call through LoadNextGFX.
        for (int i = 0; i < loadState.length; i++) {
            if ((loadState[i] & LS_REQUIRED) != 0) {
                if (LoadGFX(i)) {
                    loadState[i] |= LS_LOADED;
                } else {
                    loadState[i] = 0;
                }
            }
        }
    }

    static void UnloadSurplusGFX() {
        for (int i = 0; i < loadState.length; i++) {
            // Frees every slot that is neither permanent nor required, including ones never
            // loaded.
            if ((loadState[i] & (LS_PERMANENT | LS_REQUIRED)) == 0) {
                loadState[i] &= ~LS_LOADED;
                image[i] = null;
                if (gfx_list[i << 1] != UNUSED) {
                }
            }
        }
    }

    /**
     * Same test and release as the loop above, for a single slot index.
     */
    static void UnloadSurplusGFX(int i) {
        if ((loadState[i] & (LS_PERMANENT | LS_REQUIRED)) == 0) {
            loadState[i] &= ~LS_LOADED;
            image[i] = null;
            if (gfx_list[i << 1] != UNUSED) {
            }
        }
    }

    // --------------------
    // draws line with varying width, one end has width w1, other end has width
    // w2.
    // The drawVertLine and drawHorizLine methods require that x1 >= x0.
    private static void drawHorizLine(Graphics g, int x0, int y0, int width0, int x1, int y1, int width1) {

        int i;

        int dx = x1 - x0;

        // Swaps the ends so the loop always runs left to right.
        if (dx < 0) {
            drawHorizLine(g, x1, y1, width1, x0, y0, width0);
        } else {

            // these will track the y values of the top and bottom edges of the
            // line
            int ys0 = (y0 << 8) + 128 - (width0 << 7);
            // Edges are 8.8 fixed point with the width centred on the pixel middle: y0 10 and
            // width 4 give ys0 2176 (8.5) and ye0 3200 (12.5), a 4 px column starting at y 8.
            int ye0 = ys0 + (width0 << 8);
            int ys1 = (y1 << 8) + 128 - (width1 << 7);
            int ye1 = ys1 + (width1 << 8);

            int m0 = 0;
            int m1 = 0;

            if (dx > 0) {
                // Per-column edge slopes in 1/256 pixel; integer division drops any remainder, and
                // dx 0 leaves both at 0 and draws nothing.
                m0 = (ys1 - ys0) / dx;
                m1 = (ye1 - ye0) / dx;

            }

            // Runs from x0 up to but not including x1.
            for (i = x0; i < x1; i++) {
                g.fillRect(i, ys0 >> 8, 1, (ye0 - ys0) >> 8);
                ys0 += m0;
                ye0 += m1;
            }
        }
    }

    public static void drawThickLine(Graphics g, int x0, int y0, int width0, int x1, int y1, int width1) {
        // Equal extents, e.g. (0,0) to (5,5), fail the dx > dy test below and go to drawVertLine.
        int dx = x0 - x1;
        int dy = y0 - y1;

        dx = (dx < 0) ? -dx : dx;
        dy = (dy < 0) ? -dy : dy;

        // draw the line using whichever the greater of dx, dy vectors are - if
        // we don't we get parallel edges when dy = 0
        if (dx > dy) {
            drawHorizLine(g, x0, y0, width0, x1, y1, width1);
        } else {
            drawVertLine(g, x0, y0, width0, x1, y1, width1);

        }
    }

    private static void drawVertLine(Graphics g, int x0, int y0, int width0, int x1, int y1, int width1) {
        int i;

        int dy = y1 - y0;

        // Swaps the ends so rows run top to bottom.
        if (dy < 0) {
            drawVertLine(g, x1, y1, width1, x0, y0, width0);

        } else {
            // these will track the x values of the left and right edges of the
            // line
            int xs0 = (x0 << 8) + 128 - (width0 << 7);
            // Same 8.8 fixed point scheme as drawHorizLine, here tracking the left and right edges
            // per row.
            int xe0 = xs0 + (width0 << 8);
            int xs1 = (x1 << 8) + 128 - (width1 << 7);
            int xe1 = xs1 + (width1 << 8);

            int m0 = 0;
            int m1 = 0;

            if (dy > 0) {
                // Per-row edge slopes; dy 0 leaves them at 0 and the loop draws no rows.
                m0 = (xs1 - xs0) / dy;
                m1 = (xe1 - xe0) / dy;
            }

            // Covers rows y0 to y1 - 1.
            for (i = y0; i < y1; i++) {
                g.fillRect(xs0 >> 8, i, (xe0 - xs0) >> 8, 1);
                xs0 += m0;
                xe0 += m1;
            }
        }

    }


}
