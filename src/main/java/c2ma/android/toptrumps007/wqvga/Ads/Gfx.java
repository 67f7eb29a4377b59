/*
 * Keeps a table of image slots and fonts for the game and loads them on demand. A slot index (the
 * GFX_ constants, with card images from GFX_CARDS_1 on) is used three ways: it picks the LOADED,
 * REQUIRED and PERMANENT bits in loadState, the BoxImage in image, and an asset id at i*2 plus a
 * flag word at i*2+1 in gfx_list. InitImageList must run before any other call, and
 * InitCardImageList must run before card slots are loaded. Callers then mark slots with the
 * Request methods, drop the rest with UnloadSurplusGFX, and call LoadNextGFX until it returns
 * false. The class also draws the background gradient, the loading bar and tapered thick lines.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

import javax.microedition.lcdui.Graphics;

public class Gfx implements imagelabels
{
    public static final int PAD_EXTRA = 0;

    public static final int ALPHA = 0xFF000000;

	static final int UNUSED = -1;

	/**
	 * Bit set per slot built from the LS_ flags; a slot with LS_REQUIRED but not LS_LOADED is
	 * still waiting to load.
	 */
	static int[] loadState;
	/**
	 * Two shorts per slot: the asset id at i*2, where -1 means nothing to load, and the flag word
	 * at i*2+1 read by LoadGFX and SetGFXbuffers.
	 */
	static short[] gfx_list;
	/**
	 * Points at the mode's table after InitImageList; index it with the size_data constants below,
	 * so size_data[FOOTER_HEIGHT] gives 29 in the qvga table.
	 */
	static short[] size_data; //size wise things
	static BoxImage[] image;
	static BoxFont[] hfont;

	static int numtoload;
	static int loadcount;
	static int fadecount;

	/**
	 * InitImageList sets this to 44, the asset id after the last fixed one (43); InitCardImageList
	 * gives card c the asset 44 + c.
	 */
	static int gfxCardImageStart; // start image for dynamic image listing.

	// gfx status bits
	static final int LS_LOADED		= (1 << 0);
	/**
	 * LS_REQUIRED without LS_LOADED marks a pending load; LS_PERMANENT keeps a slot through
	 * ClearRequestedGFX and UnloadSurplusGFX.
	 */
	static final int LS_REQUIRED	= (1 << 1);
	static final int LS_PERMANENT	= (1 << 2);



	// flags to ease readability
	static final int CAN_XFLIP			= (1 << 9);
	/**
	 * Bits in a slot's gfx_list flag word: LoadGFX turns the X and Y flip bits into 0x2000 and
	 * 0x4000 for createBoxImage, and calls modColours for TRANSLUCENT.
	 */
	static final int CAN_YFLIP			= (1 << 10);
	static final int TRANSLUCENT		= (1 << 11);
	static final int USE_RTDEPACK		= (1 << 8);


    /**
     * Indices into size_data; each must match its entry's position in size_data_qvga, whose order
     * is 0 LOADINGBAR_SIZE, 1 SOFTKEY_TEXT_ADJUST_Y, 2 MENU_TEXT_ADJUST_Y, 3 FOOTER_HEIGHT and so
     * on up to 9.
     */
    static final int SOFTKEY_TEXT_ADJUST_Y = 1; //size_data
    static final int MENU_TEXT_ADJUST_Y = 2;    //size_data
    static final int MENU_SPACING = 4;      //size_data
    static final int SOFTKEY_ADJUST_Y = 8;  //size_data
    static final int SOFTKEY_ADJUST_EDGE = 9;//size_data

	static final int LOADINGBAR_SIZE = 0;
	static final int FOOTER_HEIGHT = 3;//size_data
	static final int HEADER_X = 5;//size_data
	static final int HEADER_Y = 6;//size_data
	static final int HEADER_LINE_H = 7;

	// qvga size_data
	static short[] size_data_qvga = 
	{
		4,		//LOADINGBAR_SIZE
		-2,		//SOFTKEY_TEXT_ADJUST_Y
		-3,		//MENU_TEXT_ADJUST_Y
		29,		//FOOTER_HEIGHT
		4,		//MENU_SPACING
		4,		//HEADER_X
		4,		//HEADER_Y
		3,		//HEADER_LINE_H
		-6,		//SOFTKEY_ADJUST_Y
		4,		//SOFTKEY_ADJUST_EDGE
	};


	/**
	 * Slot indices into image, loadState and gfx_list; slot i takes its asset id from
	 * gfx_data_qvga[i], so GFX_BG loads asset 6 and GFX_CARD_SPIN loads asset 43.
	 */
	static final int
	GFX_BG         			= 0,
	GFX_TOPTRUMPS_LOGO    	= 1, 
	GFX_SCROLL_ARROWS       = 2,
	GFX_MENUOPTION_ON     	= 3,
	GFX_MENUOPTION_OFF     	= 4,
	GFX_ALERT               = 5,
	GFX_BACKGROUND          = 6,
	GFX_LOAD_BANNER         = 7,

	GFX_CARD_BLANK    		= 8,
	GFX_NAME_BOX    	    = 9,
	GFX_SELECTION    		= 10,
	GFX_SELECT_STAMP     	= 11,

	GFX_SOFTKEY_TWO    		= 12,
	GFX_SOFTKEY_OTHER    	= 13,
	GFX_SOFTKEY_ONE    		= 14,

	GFX_STAT_BOX1			= 15,
	GFX_STAT_BOX2			= 16,
	GFX_STAT_HEADING1		= 17,
	GFX_STAT_HEADING2		= 18,

	GFX_STATUS_BAR			= 19,

	GFX_CARDS_LEFT			= 20,
	GFX_FLASH_SMALL			= 21,
	GFX_FLASH_MEDIUM			= 22,
	GFX_FLASH_LARGE			= 23,
	GFX_PEG					= 24,

	GFX_PEGBAR				= 25,
	GFX_P1_STAT_BOX			= 26,
	GFX_P2_STAT_BOX			= 27,

	// segue images
	GFX_SEG_HEAD2HEAD	    = 28,
	GFX_SEG_HILO	   		= 29,
	GFX_SEG_LUCKYDIP		= 30,
	GFX_SEG_SHOOTOUT		= 31,
	GFX_SEG_STEAL			= 32,
	GFX_SEG_WIN2	  	  	= 33,
	GFX_SPINNERBOX			= 34,
	GFX_VS_BANNER		    = 35,
	GFX_VS_BURN		    	= 36,

	GFX_CARD_SPIN		   	= 37,


	// card images start here, one per card of the loaded pack.
	GFX_CARDS_1		   		= 38;


	/**
	 * Count of fixed slots 0 to 37, equal to GFX_CARDS_1 and to the length of gfx_data_qvga.
	 */
	static final int NUM_GFXS = 38;

	public static final int NUM_FONTS = 3;
	public static final int FONT_CARD_1	=  0;
	public static final int FONT_CARD_2	=  1;
	public static final int FONT_UI		=  2;

    // font data includes start char, image num, char cols, char rows, line spacing, char spacing
    static int[] font_data_qvga = {
    0, 1, 0, 0xFFFFFF, -6, 0, 	// FONT_CARD_1
    2, 3, 0, 0xFFFFFF, -2, 0, 	// FONT_CARD_2
    4, 5, 0, 0xFFFFFF, -2, 0, 	// FONT_UI
    };

    /**
     * Slot count set by InitImageList; IsLoaded compares against it.
     */
    static int num_gfx;
    static int number_plays;
    static int num_fonts;

    Gfx() {}

    /**
     * Each entry of listList is a slot index; the extra bits given, such as LS_PERMANENT, are
     * added alongside LS_REQUIRED.
     */
    static void RequestListedGFX(short[] listList, int loadStatFlags)
    {
        for (int k = 0; k < listList.length; k++)
        {
            loadState[listList[k]] |= loadStatFlags | LS_REQUIRED;
        }
    }


    /**
     * Only loaded slots are checked, since an unloaded slot may hold null in image.
     */
    static void SetGFXbuffers()
    {
        for (int i = 0; i < num_gfx; i++)
        {
            if ((loadState[i] & LS_LOADED) != 0)
            {
                // 0x0100 marks a buffered image, 0x00ff
                // gives the buffer number to use.
                int x = gfx_list[i*2 + 1];
                if ((x & 0x100) != 0)
                {
                    image[i].setFrameBuffer(x & 0xff);
                }
            }
        }
    }


    /**
     * Draws the GFX_BG image centred when it is loaded, and otherwise fills the canvas with a grey
     * gradient. The shade is 8.8 fixed point starting at 0x6400 (100) and grows by
     * 256*55/canvas_height per row going up. With a height of 320 the step is 44, so the bottom
     * row gets 100 and the top row gets (0x6400 + 320*44) >> 8 = 155.
     */
    static void DrawBackGround(Graphics g)
    {
        int col = 0x6400;
        int colC = 0x6400;
        int step = 256 * 55 / App.canvas_height;
        int csteps = 256 * 55 / App.canvas_height;

        if (IsLoaded(GFX_BG))
        {
            g.setColor(0);
            image[GFX_BG].getWidth();
            image[GFX_BG].getHeight();
            image[GFX_BG].draw(g, App.canvas_midx, App.canvas_midy, Graphics.HCENTER | Graphics.VCENTER);
        }
        else
        {
            if (BoxALMidlet.bInfKF750fix)
            {
                g.setClip(0, 0, 240, 320);
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
            }


            // vertical gradient, one line at a time from the bottom up
            for (int i = App.canvas_height; i >= 0; i--)
            {
                // The loop covers rows canvas_height down to 0, one 1-pixel strip each, and adds
                // the step after every strip.
                g.setColor(col >> 8 , colC >> 8, colC >> 8);
                g.fillRect(0, i, App.canvas_width, 1);

                col += step;
                colC += csteps;
            }
        }
    }

    /**
     * The background is drawn first and the bar on top; percentFinished uses the 0 to 256 scale
     * that DrawLoadBar expects.
     */
    static void DrawLoadScreen(Graphics g, int percentFinished)
    {
        DrawBackGround(g);
        DrawLoadBar(g, percentFinished, false);
    }

    public static void drawThickLine(Graphics g, int cX1, int cY1, int cWidth1, int cX2, int cY2, int cWidth2)
    {
        int dX = cX1 - cX2;
        int dY = cY1 - cY2;
        if (( (dX < 0) ? -dX : dX) > ((dY < 0) ? -dY : dY))
        {
            drawHorizLine(g, cX1, cY1, cWidth1, cX2, cY2, cWidth2);
        }
        else
        {
            drawVertLine(g, cX1, cY1, cWidth1, cX2, cY2, cWidth2);
        }
    }

    private static void drawHorizLine(Graphics g, int cX1, int cY1, int cWidth1, int cX2, int cY2, int cWidth2)
    {
        // Swapping the ends makes x run left to right, so the column loop below counts upward.
        if (cX2 - cX1 < 0)
        {
            drawHorizLine(g, cX2, cY2, cWidth2, cX1, cY1, cWidth1);
        }
        else
        {
            // Top
            int cY1T = (cY1 << 8) + 128 - (cWidth1 << 7);
            // Edges are held in 8.8 fixed point and centred on the end point. For cY1 = 10 and
            // cWidth1 = 4, the top is 2560 + 128 - 512 = 2176 (8.5) and the bottom is 3200 (12.5),
            // so the first column is filled from y 8 with height 4.
            int cY1B = cY1T + (cWidth1 << 8); // Bottom.

            int cY2T = (cY2 << 8) + 128 - (cWidth2 << 7);
            int cY2B = cY2T + (cWidth2 << 8);

            int cML = 0, cMR = 0;

            int cW = cX2 - cX1;

            // Each edge's step per column is its fixed-point difference divided by the run; the
            // guard avoids dividing by zero when both ends share an x.
            if (cW > 0)
            {
                cML = (cY2T - cY1T) / cW;
                cMR = (cY2B - cY1B) / cW;
            }

            // Columns run from cX1 up to, but not including, cX2.
            while (cX1 < cX2)
            {
                g.fillRect(cX1, cY1T >> 8, 1, (cY1B - cY1T) >> 8);
                cY1T += cML;
                cY1B += cMR;
                cX1++;
            }
        }
    }

    private static void drawVertLine(Graphics g, int cX1, int cY1, int cWidth1, int cX2, int cY2, int cWidth2)
    {
        // Same scheme as drawHorizLine with the axes swapped: the ends are ordered top to bottom,
        // and each row is filled between edge x positions held in 8.8 fixed point.
        if (cY2 - cY1 < 0)
        {
            drawVertLine(g, cX2, cY2, cWidth2, cX1, cY1, cWidth1);
        }
        else
        {
            // Top
            int cX1T = (cX1 << 8) + 128 - (cWidth1 << 7);
            int cX1B = cX1T + (cWidth1 << 8); // Bottom.

            int cX2T = (cX2 << 8) + 128 - (cWidth2 << 7);
            int cX2B = cX2T + (cWidth2 << 8);

            int cML = 0, cMR = 0;

            int cH = cY2 - cY1;

            // cH is zero when both ends are the same point; the steps then stay zero and the loop
            // draws nothing.
            if (cH > 0)
            {
                cML = (cX2T - cX1T) / cH;
                cMR = (cX2B - cX1B) / cH;
            }

            while (cY1 < cY2)
            {
                g.fillRect(cX1T >> 8, cY1, (cX1B - cX1T) >> 8, 1);
                cX1T += cML;
                cX1B += cMR;
                cY1++;
            }
        }
    }

    /**
     * percentFinished runs from 0 to 256. With the GFX_LOAD_BANNER image loaded, element 1 is
     * drawn at the progress height and element 0 is tiled upward above it. Otherwise a two-tone
     * bar is drawn from rectangles, near the top for menus or four bar heights above the bottom.
     */
    static void DrawLoadBar(Graphics g, int percentFinished, boolean isMenu)
    {
        BoxImage bar = Gfx.image[GFX_LOAD_BANNER];

        if (bar != null)
        {
            int sy;
            int height = bar.getElementHeight(0);
            int numImages;

            sy = canvas_heightScaled(percentFinished);
            // Tile count above sy: with a 320-pixel canvas, percentFinished 128 and a 20-pixel
            // element, sy is 160 and numImages is 8. The loop then draws 9 tiles at y -20, 0 and
            // so on up to 140.
            numImages = App.canvas_height * percentFinished / (height * 256);

            bar.draw(g, 0, sy, 1, 0);
            for (; numImages >= 0; numImages--)
            {
                bar.draw(g, 0, sy - numImages * height - height, 0);
            }
        }
        else
        {
            // Bar thickness taken from size_data, 4 for qvga; the outline spans two such bands
            // plus a pixel.
            int height = size_data[LOADINGBAR_SIZE];
            int topX, sy;
            int length;
            int iWidth, iX;

            if (isMenu)
            {
                sy = height;
            }
            else
            {
                sy = App.canvas_height - (height * 4);
            }

            // The bar spans the middle three quarters of the width: for 240 pixels topX is 30 and
            // iWidth is 180, and progress 128 fills iX = 90.
            topX = App.canvas_width >> 3;
            iWidth = App.canvas_width - (topX * 2);
            iX = (iWidth * percentFinished) >> 8;

            length = iX;

            // loading bar
            g.setColor(60, 90, 0);
            g.drawRect(topX - 2, sy - 1, iWidth + 3, (height * 2) + 1);

            g.setColor(120, 180, 0);
            g.fillRect(topX - 1, sy, length + 2, height);
            g.setColor(90, 135, 0);
            g.fillRect(topX - 1, sy + height, length + 2, height);
        }

    }

    // progress as a y position on the canvas, 256 being the full height
    private static int canvas_heightScaled(int percentFinished)
    {
        return App.canvas_height * percentFinished / 256;
    }

    /**
     * Counts slots that are required but not yet loaded; if nothing else changes the states, this
     * equals the number of further LoadNextGFX calls that will return true.
     */
    static int CountRequestedGFX()
    {
        int i, count = 0;

        for (i = 0; i < loadState.length; i++)
        {
            if ((loadState[i] & (LS_REQUIRED | LS_LOADED)) == LS_REQUIRED)
            {
                ++count;
            }
        }

        return count;
    }


    /** Unload all graphics which are currently loaded but neither required nor permanent.
     */
    static void UnloadSurplusGFX()
    {
        for (int i = 0; i < loadState.length; i++)
        {
            // Slots that were never loaded also pass this test; for them the loaded bit is already
            // clear.
            if ((loadState[i] & (LS_REQUIRED | LS_PERMANENT)) == 0)
            {
                loadState[i] &= ~LS_LOADED;

                image[i] = null;

                if (gfx_list[i * 2] != -1)
                {
                }
            }
        }
    }

    /**
     * Single-slot form of the loop above: the image is dropped only when the slot is neither
     * required nor permanent.
     */
    static void UnloadSurplusGFX(int gfxIndex)
    {
        if ((loadState[gfxIndex] & (LS_REQUIRED | LS_PERMANENT)) == 0)
        {
            loadState[gfxIndex] &= ~LS_LOADED;
            image[gfxIndex] = null;
            if (gfx_list[gfxIndex * 2] != -1)
            {
            }
        }
    }

    /**
     * Only sets the bit; the image is loaded by a later LoadNextGFX or SwitchLoadedGfx.
     */
    static void RequestGFX(int i)
    {
        loadState[i] |= LS_REQUIRED;
    }

    /**
     * LS_PERMANENT keeps the slot required through ClearRequestedGFX and keeps its image through
     * UnloadSurplusGFX.
     */
    static void RequestPermanentGFX(int i)
    {
        loadState[i] |= LS_REQUIRED | LS_PERMANENT;
    }

    /**
     * Drops every non-permanent request without unloading anything. If the wanted slots are
     * requested again before UnloadSurplusGFX runs, that call frees only the rest.
     */
    static void ClearRequestedGFX ()
    {
        for (int i = 0; i < loadState.length; i++)
        {
            // keep state bit for permanent item
            if ((loadState[i] & LS_PERMANENT) == 0)
            {
                loadState[i] &= ~LS_REQUIRED; // clear the required bit
            }
        }
    }

    /**
     * Only the upper bound is checked, so image must not be negative.
     */
    public static boolean IsLoaded (int image)
    {
        if (image < num_gfx && (loadState[image] & LS_LOADED) != 0)
        {
            return true;
        }

        return false;
    }

    /** Loads the first graphic that is required but not yet loaded.
     * @return true if a graphic was processed
     */
    static boolean LoadNextGFX()
    {
        // Loads at most one slot per call, so the caller can redraw progress between loads. A
        // failed load resets the slot's state to 0, which removes LS_REQUIRED and LS_PERMANENT, so
        // the slot is not retried and the next call moves on; the method still returns true for
        // that slot.
        for (int i = 0; i < loadState.length; i++)
        {
            // if loaded or isn't required
            if ((loadState[i] & (LS_LOADED | LS_REQUIRED)) != LS_REQUIRED)
            {
                continue;
            }

            if (LoadGFX(i))
            {
                loadState[i] |= LS_LOADED;
            }
            else
            {
                loadState[i] = 0;
            }

            return true;
        }

        return false;
    }

    /**
     * Sets the image variable at index i to the result of loading image 'gfx_list[i*2]'.
     * If creating the image fails the variable is set to null.
     */

    static boolean LoadGFX(int i)
    {
        // Returns false without touching image when the id is -1 or the asset type is not 1.
        boolean ret = false;
        int id = gfx_list[i*2];
        int animFlag = 0;
        int flags = 0;
        int asset;
        boolean bTranslucent;


        if (id == -1)
        {
            //No point in trying to load an empty id.
        }

        else
        {
			asset = id;

            if (BoxALApplication.getAssetType(asset) == 1)
            {
                // The flip bits of the slot's flag word map to 0x2000 and 0x4000 in the
                // createBoxImage flags.
                int flagsTmp = gfx_list[i*2 + 1] & CAN_XFLIP;
                if (flagsTmp != 0)
                {
                    flags |= 0x2000;
                }
                flagsTmp = gfx_list[i*2 + 1] & CAN_YFLIP;
                if (flagsTmp != 0)
                {
                    flags |= 0x4000;
                }
                flagsTmp = gfx_list[i*2 + 1] & TRANSLUCENT;
                bTranslucent = flagsTmp != 0;

                try
                {
                    image[i] = BoxImage.createBoxImage(asset, flags | animFlag);
                    // Check for translucency
                    if (bTranslucent)
                    {
                        // modColours is applied to the new image before finalise() is called.
                        image[i].modColours(0x100, 0x100, 0x100, 0x080);
                    }
                    image[i].finalise();
                    ret = true;
                }
                catch(Throwable ex)
                {
                    // Catching Throwable also covers errors such as OutOfMemoryError; the slot is
                    // left null and the result stays false.
                    BoxALApplication.DebugOut(6, "LoadGFX(): " + ex);
                    image[i] = null;
                }
            }
        }

        return ret;
    }

    /**
     * Needs InitImageList first for gfx_list and gfxCardImageStart. Card c goes in slot 38 + c
     * with asset id 44 + c, so the first card writes gfx_list[76] = 44. The 98 slots leave room
     * for 60 cards.
     */
    public static void InitCardImageList()
    {
        // Add number of cards to load dynamically to the image list.
        for (int c = 0; c < TTServer.getCardCountFromLoadedPack(); c++)
        {
            gfx_list[ (c + GFX_CARDS_1) * 2 + 0] = (short)(gfxCardImageStart + c); // store asset number to load.
        }
    }

    /**
     * Allocates fresh image, loadState and gfx_list arrays for 98 slots (38 fixed plus 60 for
     * cards), discarding all earlier state. Only mode 2 fills the fixed asset ids and sets
     * size_data and gfxCardImageStart. Only the even gfx_list entries are written here, so every
     * flag word stays 0.
     */
    public static void InitImageList(int playerMode)
    {
        int i;
        short[] gfx_listing = null;

        // room for the fixed graphics plus the card images
        num_gfx = 98;

        image = new BoxImage[num_gfx];

        loadState = new int[num_gfx];
        gfx_list = new short[num_gfx * 2];

        for (i = 0; i < gfx_list.length; i++)
        {
            gfx_list[i] = 0;
        }

        switch (playerMode)
        {
            case 2:
                gfx_listing = gfx_data_qvga;
                size_data = size_data_qvga;
                gfxCardImageStart = 44;  // start image for dynamic image listing.

                for (i = 0; i < gfx_listing.length; i++)
                {
                    gfx_list[ (i * 2) + 0] = gfx_listing[i];
                }
                break;
        }

        // add clientplay coordinate data.
        TTPlayerClient.InitCoordsList(playerMode);
    }

    // asset ids, one per GFX_ index in order
    static short[] gfx_data_qvga = {
    6, 7, 15, 8, 9, 16, 10, 11,
    17, 18, 19, 20,
    12, 13, 14,
    21, 22, 23, 24,
    25,
    26, 27, 28, 29, 30,
    31, 32, 33,

    // segue images
    34, 35, 36, 37, 38, 39, 40, 41, 42,

    43,
    };

    static void InitLogos(int playerMode, int colourDepth) {}

    static void ReloadLogos() {}



    /**
     * Clears every state bit, permanent ones included, but leaves the image references in place.
     */
    static void ResetGFXlist()
    {
        int i;
        for (i = 0; i < loadState.length; i++)
        {
            loadState[i] = 0;
        }
    }


    //Root function for Loading Graphics
    public static void InitFonts(int playerMode)
    {
        // Builds one BoxFont per six-int record of the mode's table, reading first_char, image,
        // cw, ch, lineSp and charSp in that order; ch is passed before cw to the BoxFont
        // constructor. A negative image leaves that font slot null. For mode 2 the three records
        // give fonts 0 to 2, matching FONT_CARD_1, FONT_CARD_2 and FONT_UI.
        int i;

        int[] font_data;
        // determine colour options - add more of these to cater for better graphics options
        switch (playerMode)
        {
            case 2:
                font_data = Gfx.font_data_qvga;
                break;
            default:
                font_data = null;
                break;
        }

        num_fonts = font_data.length / 6;
        hfont = new BoxFont[num_fonts];

        for (i = 0; i < num_fonts; i++)
        {
            int o = i * 6;
            int first_char = font_data[o++];
            int image = font_data[o++];
            int cw = font_data[o++];
            int ch = font_data[o++];
            int lineSp = font_data[o++];
            int charSp = font_data[o++];

            if (image >= 0)
            {
                hfont[i] = new BoxFont(image, first_char, ch, cw, BoxALMidlet.bInfNoRTDepack);
                hfont[i].setCharSpacing(charSp);
                hfont[i].setLineSpacing(lineSp);
            }
        }
    }


    /**
     * Rebuilds the tables for the new mode, refills the card slots from the loaded pack and then
     * reloads synchronously.
     */
    public static void SwitchLoadedGfx(int newPlayerMode)
    {			

        // Releases the references to fonts and loaded images before the tables are rebuilt.
        if (hfont != null)
        {
            for (int i = 0; i < hfont.length; i++)
            {
                hfont[i] = null;
            }
        }
        hfont = null;

        for (int i = 0; i < loadState.length; i++)
        {
            if ((loadState[i] & LS_LOADED) != 0)
            {
                image[i] = null;
            }
        }

        // The old states are kept because InitImageList replaces loadState with a fresh array.
        int[] old_loadState = loadState;

        //Set the image to null before we (re-)initialise.
        image = null;

        InitImageList(newPlayerMode);
        InitCardImageList();
        InitFonts(newPlayerMode);

        // For gfxs that were loaded or requested previously, set the Requested flag
        // so that we will reload them now.

        int limitSize = loadState.length;

        // Copies only over the shorter of the two tables.
        if (limitSize > old_loadState.length)
        {
            limitSize = old_loadState.length;
        }

        for (int i = 0; i < limitSize; i++)
        {
            // Any slot that was required or loaded comes back as plain LS_REQUIRED; LS_PERMANENT
            // is not carried over.
            if ((old_loadState[i] & (LS_REQUIRED | LS_LOADED)) != 0)
            {
                loadState[i] = LS_REQUIRED;
            }
        }

        // Unlike LoadNextGFX, this loads every required slot in one pass; a failure resets that
        // slot to 0.
        for (int i = 0; i < loadState.length; i++)
        {
            if ((loadState[i] & (LS_REQUIRED)) != 0)
            {
                if (LoadGFX(i))
                {
                    loadState[i] |= LS_LOADED;
                }
                else
                {
                    loadState[i] = 0;
                }
            }
        }
    }


}
