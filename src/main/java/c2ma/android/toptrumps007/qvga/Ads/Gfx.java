/*
 * Manages the image slots and fonts for the QVGA layout, and draws backgrounds, loading bars and
 * tapered lines. Each slot has a bitmask in loadState (LS_LOADED, LS_REQUIRED, LS_PERMANENT) and a
 * pair in gfx_list (asset id, option flags). InitImageList allocates these tables and must run
 * before InitCardImageList and any request or load call. Callers mark slots with the Request
 * methods, then call LoadNextGFX once per step, one image each time, until it returns false.
 * UnloadSurplusGFX drops images that are neither required nor permanent, and SwitchLoadedGfx
 * rebuilds every table for a new bank.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import javax.microedition.lcdui.Graphics;

public class Gfx implements imagelabels
{
	/**
	 * num_gfx is the slot count set by InitImageList, and IsLoaded uses it as its bound.
	 */
	static int			num_gfx, fadecount, loadcount, numtoload;
	static BoxImage	image[];
	static BoxFont	hfont[];
	static int			num_fonts;
	/**
	 * Asset id of the first card image; InitCardImageList adds the card index to it.
	 */
	static int			gfxCardImageStart;
	static int			loadState[];							//general indicator of gfx status
	/**
	 * Two shorts per slot: entry 2*g is the asset id and entry 2*g+1 the option flags, whose low
	 * byte SetGFXbuffers uses as a frame buffer number.
	 */
	static short	gfx_list[];									//list of gfx images loaded & path to thems
	static short	size_data[];   								//data on logo & menu sizes etc.

	static int			number_plays;  		//num times played this game.

	public static final int	ALPHA			= 0xff000000;

	public static final int	PAD_EXTRA 		= 0;

	public static final int	FONT_CARD_1	= 0,
							FONT_CARD_2	= 1,
							FONT_UI = 2;

	public static final int	NUM_FONTS	= 3;

	/**
	 * The status bits combine in one loadState int, and 0 means nothing is requested or loaded;
	 * the option flags sit in bits 8 to 11 so they leave the low byte free.
	 */
	static final int	UNUSED	= -1,
						//general indicator of gfx status
						LS_LOADED   	= 1,
						LS_REQUIRED 	= 2,
						LS_PERMANENT	= 4,
						//flags indicating how small data must be unpacked for use.
						USE_RTDEPACK	= 0x0100,
						CAN_XFLIP		= 0x0200,		//use of these implies smaller graphics
						CAN_YFLIP		= 0x0400,
						TRANSLUCENT	= 0x0800;

	/**
	 * Indexes into size_data; DrawLoadBar reads index 0 as the fallback bar height.
	 */
	static final int	LOADINGBAR_SIZE			= 0,
						SOFTKEY_TEXT_ADJUST_Y	= 1,
						MENU_TEXT_ADJUST_Y		= 2,
						FOOTER_HEIGHT			= 3,
						MENU_SPACING			= 4,
						HEADER_X				= 5,
						HEADER_Y				= 6,
						HEADER_LINE_H			= 7,
						SOFTKEY_ADJUST_Y		= 8,
						SOFTKEY_ADJUST_EDGE		= 9;

	//image slots
	static final int	GFX_BG				= 0,
						GFX_TOPTRUMPS_LOGO	= 1,
						GFX_SCROLL_ARROWS	= 2,
						GFX_MENUOPTION_ON	= 3,
						GFX_MENUOPTION_OFF	= 4,
						GFX_ALERT			= 5,
						GFX_BACKGROUND		= 6,
						GFX_LOAD_BANNER		= 7,
						GFX_CARD_BLANK		= 8,
						GFX_NAME_BOX		= 9,
						GFX_SELECTION		= 10,
						GFX_SELECT_STAMP	= 11,
						GFX_SOFTKEY_TWO		= 12,
						GFX_SOFTKEY_OTHER	= 13,
						GFX_SOFTKEY_ONE		= 14,
						GFX_STAT_BOX1		= 15,
						GFX_STAT_BOX2		= 16,
						GFX_STAT_HEADING1	= 17,
						GFX_STAT_HEADING2	= 18,
						GFX_STATUS_BAR		= 19,
						GFX_CARDS_LEFT		= 20,
						GFX_FLASH_SMALL		= 21,
						GFX_FLASH_MEDIUM	= 22,
						GFX_FLASH_LARGE		= 23,
						GFX_PEG				= 24,
						GFX_PEGBAR			= 25,
						GFX_P1_STAT_BOX		= 26,
						GFX_P2_STAT_BOX		= 27,
						GFX_SEG_HEAD2HEAD	= 28,
						GFX_SEG_HILO		= 29,
						GFX_SEG_LUCKYDIP	= 30,
						GFX_SEG_SHOOTOUT	= 31,
						GFX_SEG_STEAL		= 32,
						GFX_SEG_WIN2		= 33,
						GFX_SPINNERBOX		= 34,
						GFX_VS_BANNER		= 35,
						GFX_VS_BURN			= 36,
						GFX_CARD_SPIN		= 37,
						GFX_CARDS_1			= 38,
						NUM_GFXS			= 38;

	static	short	[] size_data_qvga	=
	{
		4,  -2, -3,   29,   // pot_y, pairbar_x, pairbar_y, 		 card_y (Vs 29)
		4,   4,  4,    3,	// playnum_x, cardName_y, cardStats_y, tcoord.getHeight()+2
		-6,  4,							// errortext_y (Vs-6), scoreText_x
	};

	//Font CoordsList data
	static	int	font_data_qvga[] = {
		0,   1,	0,	0x00ffffff,	-6,		0, 	 //FONT_CARD_1  id 1, opts none.	//card info ('You play x', ('result...')
		2,   3,	0,	0x00ffffff,	-2,		0, 	 //FONT_CARD_2  id 3, opts none.	//card values
		4,   5,	0,	0x00ffffff,	-2,		0, 	 //FONT_MAIN  id 5, opts none. 	//menu
	} ;



	//asset ids, one per image slot
	static	short	gfx_data_qvga[] = {
		6,	7,	15,	8,	9,	16,	10,	11,	17,	18,
		19,	20,	12,	13,	14,	21,	22,	23,	24,	25,
		26,	27,	28,	29,	30,	31,	32,	33,	34,	35,
		36,	37,	38,	39,	40,	41,	42,	43,
	};

	/**
	 * Ids at or beyond num_gfx report false instead of indexing past loadState.
	 */
	public static boolean IsLoaded(int gfx_id)
	{
		return (gfx_id < num_gfx && (loadState[gfx_id] & LS_LOADED) != 0);
	}

	/**
	 * Loads slot g only when its asset id is not UNUSED and the asset type is 1. For example, g =
	 * 5 reads gfx_list[10] and gfx_list[11]. It sets image[g] but leaves loadState to the caller,
	 * and it returns false on any Throwable, leaving the slot null.
	 */
	static boolean LoadGFX(int g)
	{
		boolean rtn = false;
		int listi    = g << 1;
		int asset_id = gfx_list[listi];
		int opts     = gfx_list[listi + 1];

		if (asset_id != UNUSED && BoxALApplication.getAssetType(asset_id) == 1)
		{
			int imageOpts = 0;
			if ((opts & CAN_XFLIP) != 0)	//data is half size - can flip to create right.
				imageOpts |= 0x2000;

			if ((opts & CAN_YFLIP) != 0)	//data is half size - can flip to create right.
				imageOpts |= 0x4000;

			boolean make_translucent = ((opts & TRANSLUCENT) != 0);
			try
			{
				image[g] = BoxImage.createBoxImage(asset_id, imageOpts);

				if (make_translucent)
					image[g].modColours(0x100, 0x100, 0x100, 0x80);

				// finalise runs after modColours, so the colour change is part of the finished
				// image.
				image[g].finalise();
				rtn = true;
			}
			catch (Throwable t)
			{
				BoxALApplication.DebugOut(6, "LoadGFX(): " + t);
				image[g] = null;
			}
		}

		return rtn;
	}

	/**
	 * Only a slot with neither LS_PERMANENT nor LS_REQUIRED loses its image; the other bits are
	 * kept.
	 */
	static void UnloadSurplusGFX(int c)
	{
		if ((loadState[c] & (LS_PERMANENT | LS_REQUIRED)) == 0)
		{
			loadState[c] &= ~LS_LOADED;
			image[c] = null;
			if (gfx_list[c << 1] != UNUSED) { }
		}
	}

	static void UnloadSurplusGFX()
	{
		for (int c = 0; c < loadState.length; ++c)
			if ((loadState[c] & (LS_PERMANENT | LS_REQUIRED)) == 0)
			{
				loadState[c] &= ~LS_LOADED;
				image[c] = null;
				if (gfx_list[c << 1] != UNUSED) { }
			}
	}

	/**
	 * Picks the first slot that is required but not loaded. A failed load resets that slot to 0,
	 * so the next call moves on instead of retrying it. Returns true whenever it attempted a slot,
	 * even if the load failed.
	 */
	static boolean LoadNextGFX()
	{
		boolean rtn = false;

		for (int c = 0; c < loadState.length; ++c)
			if ((loadState[c] & (LS_LOADED | LS_REQUIRED)) == LS_REQUIRED)
			{
				if (LoadGFX(c))
					loadState[c] |= LS_LOADED;
				else
					loadState[c] = 0;

				rtn = true;
				break;
			}

		return rtn;
	}

	/**
	 * Only loaded slots with USE_RTDEPACK get a frame buffer, numbered by the low byte of their
	 * options.
	 */
	static void SetGFXbuffers()
	{
		for (int c = 0; c < num_gfx; ++c)
			if ((loadState[c] & LS_LOADED) != 0)
			{
				int opts = gfx_list[(c << 1) + 1];

				if ((opts & USE_RTDEPACK) != 0)
					image[c].setFrameBuffer(opts & 0xff);
			}
	}

	/**
	 * Each font takes six ints: mapping, id, size, colour, leading, kerning. For example, the
	 * second qvga entry gives mapping 2, id 3, colour 0xffffff, leading -2 and kerning 0. A
	 * negative id leaves that hfont entry null. Only bank 2 selects a table.
	 */
	public static void InitFonts(int bank_dwn)
	{
		int font_data[] = null;

		switch(bank_dwn)
		{
		case 0:
			break;

		case 1:
			break;

		case 2:
			font_data = font_data_qvga;
			break;

		default:
			break;
		}

		// 18 qvga values / 6 gives 3 fonts, which matches NUM_FONTS.
		num_fonts = font_data.length / 6;

		hfont =  new BoxFont[ num_fonts ];

		for(int c = 0 ; c < hfont.length ; ++ c)
		{
			int i = c * 6;

			int font_mapping      = font_data[i++];
			int font_id           = font_data[i++];
			int font_size         = font_data[i++];
			int font_colour       = font_data[i++];
			int leading           = font_data[i++];
			int kerning           = font_data[i++];

			if(font_id >= 0) {
				//valid font ID - load it
					hfont[c] = new BoxFont( font_id, font_mapping, font_colour, font_size, BoxALMidlet.bInfNoRTDepack);
					hfont[c].setCharSpacing( kerning );
					hfont[c].setLineSpacing( leading );
			}
		}
	}
	/**
	 * Drops all fonts and images, then rebuilds the tables in this order: InitCardImageList writes
	 * into the gfx_list that InitImageList has just allocated, using gfxCardImageStart set there.
	 * Slots that were required or loaded before are reloaded at once, in this call.
	 */
	public static void SwitchLoadedGfx( int bank_dwn)
	{
		if(hfont != null)
		{
			for( int c = 0 ; c < hfont.length ; c ++ )
				hfont[c] = null;
			hfont = null;
		}
		for(int c = 0 ; c < loadState.length ; c ++ )
		{
			if( (loadState[c] & LS_LOADED) != 0 ) {
				image[c] = null;
			}
		}

		// Keeps the old flags, because InitImageList replaces loadState with a zeroed array.
		int nOldLoadState[] = loadState;
		image = null;

		InitImageList(bank_dwn);
		InitCardImageList();
		InitFonts(bank_dwn);

		// Reference new number of images loaded at once
		int temp = loadState.length;

		// Copies flags only over the slots both arrays have.
		if(temp > nOldLoadState.length) {
			temp = nOldLoadState.length;
		}

		// Reset all images with LS_REQUIRED or LS_LOADED set.
		for(int c = 0 ; c < temp ; c ++ )
		{
			// Carried-over slots get only LS_REQUIRED, so LS_PERMANENT is not kept across the
			// switch.
			if( (nOldLoadState[c] & (LS_REQUIRED | LS_LOADED)) != 0 ) {
				loadState[c] = LS_REQUIRED;
			}
		}

		// load images

		for(int c = 0 ; c < loadState.length ; c ++ )
		{
			if( (loadState[c] & LS_REQUIRED) != 0 )
			{
				if(LoadGFX(c))
					loadState[c] |= LS_LOADED;
				else
					loadState[c] = 0;
			}
		}
	}

	/**
	 * Always allocates 98 slots. For bank 2 only the even asset-id entries are filled, so option
	 * entries stay 0, and card asset ids start at 44. Other banks leave every pair at 0.
	 */
	public static void InitImageList(int bank_dwn)
	{
		short gfx_data[] = null;

		num_gfx = 98;

		image 		= new BoxImage[ num_gfx ];
		loadState 	= new int  [ num_gfx ];
		gfx_list 	= new short[ num_gfx * 2];

		for(int c = 0 ; c < gfx_list.length ; c ++ ) {
			gfx_list[c] = 0;
		}

		switch(bank_dwn)
		{
		case 2:
			gfx_data = gfx_data_qvga;
			size_data = size_data_qvga;
			gfxCardImageStart = 44;

			for(int c = 0 ; c < gfx_data.length ; c ++ ) {
				gfx_list[(c<<1) + 0] = gfx_data[c] ;
			}
			break;
		}

		TTPlayerClient.InitCoordsList(bank_dwn);
	}

	/**
	 * Card c goes into slot GFX_CARDS_1 + c with asset gfxCardImageStart + c. For example, card 0
	 * goes into slot 38 with asset 44, at gfx_list[76]. With 98 slots, at most 60 cards fit.
	 */
	public static void InitCardImageList() {
		for(int c = 0 ; c < TTServer.getCardCountFromLoadedPack() ; c ++ ) {
			gfx_list[((GFX_CARDS_1 + c)<<1) + 0] = (short)(Gfx.gfxCardImageStart + c);
		}
	}

	static void ResetGFXlist()
	{
		for(int id = 0; id < loadState.length ; id++)
			loadState[id] = 0;
	}

	static void InitLogos(int gamestate, int phase)
	{
	}

	static void ReloadLogos()
	{
	}

	/**
	 * Non-permanent slots lose LS_REQUIRED but keep LS_LOADED, so their images stay until
	 * UnloadSurplusGFX.
	 */
	static void ClearRequestedGFX()
	{
		for(int c = 0; c < loadState.length ; c++)
			if((loadState[c] & LS_PERMANENT) == 0)
				loadState[c] &= ~LS_REQUIRED;
	}

	/**
	 * Uses the same test as LoadNextGFX, and each such call clears one match, so the result is the
	 * number of load steps left, which suits a progress bar.
	 */
	static int CountRequestedGFX()
	{
		int count = 0;

		for(int c = 0; c < loadState.length ; c++)
			if((loadState[c] & (LS_LOADED | LS_REQUIRED)) == LS_REQUIRED)
				count ++;

		return count;
	}

	/**
	 * permanent is ORed in as given, so pass LS_PERMANENT or 0.
	 */
	static void RequestListedGFX( short [] idList, int permanent )
	{
		for (int c = 0; c < idList.length; c++)
			loadState[idList[c]] |= permanent | LS_REQUIRED;
	}

	static void RequestPermanentGFX(int i)
	{
		loadState[i] |= LS_PERMANENT | LS_REQUIRED;
	}

	static void RequestGFX(int i)
	{
		loadState[i] |= LS_REQUIRED;
	}

	/**
	 * Draws GFX_BG centred (anchor 3) when it is loaded. Otherwise it draws a grey gradient in 8.8
	 * fixed point. At height 320 each step adds 14080/320 = 44, so the bottom row is 100 and row 0
	 * reaches (25600+14080)>>8 = 155.
	 */
	static void DrawBackGround(Graphics g)
	{
		int c = 100 << 8;

		if( IsLoaded(GFX_BG) )
		{
			g.setColor(0);
			int w = image[GFX_BG].getWidth();
			int h = image[GFX_BG].getHeight();
			image[GFX_BG].draw(g, App.canvas_midx, App.canvas_midy, 3);
		}
		else
		{
			int d1 = ( 55 << 8) / App.canvas_height;
			int d2 = ( 55 << 8) / App.canvas_height;
			int d3 = ( 55 << 8) / App.canvas_height;

			// With this flag set, a fixed 240x320 black area is cleared before the gradient.
			if(BoxALMidlet.bInfKF750fix){
				g.setClip(0, 0, 240, 320);
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 240, 320);
			}

			int cr = 100 << 8, cg = 100 << 8;

			// vertical colour gradient, drawn bottom up
			for(int y = App.canvas_height ; y >= 0 ; y --)
			{
				g.setColor( cr >> 8, cg >> 8, c >> 8);
				g.fillRect(0,y, App.canvas_width, 1);
				cr += d1;
				cg += d2;
				c += d3;
			}
		}
	}

	/**
	 * percent is scaled so that 256 means full. With the banner at height 320, percent 128 and
	 * element height 20: y = 160, bars = 8, and nine copies of element 0 are stacked upward above
	 * element 1 at y. Without the banner it draws a two-tone bar three quarters of the screen
	 * wide. At width 240 that is x = 30 and w = 180, and 128 fills 90 pixels.
	 */
	static void DrawLoadBar(Graphics g, int percent, boolean from_top)
	{
		BoxImage gfx = image[GFX_LOAD_BANNER];

		if(gfx != null)
		{
			int bar_h = gfx.getElementHeight(0);
			int y = App.canvas_height * percent / 256;
			int bars = App.canvas_height * percent / (bar_h * 256);
			gfx.draw(g, 0, y, 1, 0);

			while (bars >= 0)
				gfx.draw(g, 0, y - (bar_h * (bars--)) - bar_h, 0);
		}
		else
		{
			int bar_h = size_data[0];
			int bar_y = (from_top ? bar_h : (App.canvas_height - (bar_h << 2)));
			int bar_x = App.canvas_width >> 3;
			int bar_w = (App.canvas_width - (bar_x << 1));

			percent = (bar_w * percent) >> 8;

			g.setColor(60, 90, 0);
			g.drawRect( bar_x - 2, bar_y - 1, bar_w + 3, (bar_h << 1) + 1);
			g.setColor(120, 180, 0);
			g.fillRect( bar_x - 1, bar_y, percent + 2, bar_h);
			g.setColor(90, 135, 0);
			g.fillRect( bar_x - 1, bar_y + bar_h, percent + 2, bar_h);
		}
	}

	static void DrawLoadScreen(Graphics g, int percent)
	{
		DrawBackGround(g);
		DrawLoadBar( g, percent, false);
	}

	/**
	 * Swaps the endpoints so that x increases, then steps the top and bottom edges in 8.8 fixed
	 * point, centred on each y, from width tlw to brw. For example, tly = 10 and tlw = 4 give s1 =
	 * 2176 and e1 = 3200, a column from row 8 that is 4 rows tall. Column brx is not drawn, and dx
	 * = 0 draws nothing.
	 */
	private static void drawHorizLine(Graphics g, int tlx, int tly, int tlw, int brx, int bry, int brw)
	{
		int dx = brx - tlx;

		if(dx < 0)
			drawHorizLine(g, brx, bry, brw, tlx, tly, tlw);
		else
		{
			int s1 = ((tly << 8) + 0x80) - (tlw << 7);
			int e1 = s1 + (tlw << 8);
			int s2 = ((bry << 8) + 0x80) - (brw << 7);
			int e2 = s2 + (brw << 8);
			int ds1 = 0, de1 = 0;

			if(dx > 0)
			{
				ds1 = (s2 - s1) / dx;
				de1 = (e2 - e1) / dx;
			}

			while(tlx < brx)
			{
				g.fillRect(tlx, s1 >> 8, 1, (e1 - s1) >> 8);
				s1 += ds1;
				e1 += de1;
				tlx ++;
			}
		}
	}

	/**
	 * Steps along the longer axis, so the thickness runs across the other one; equal spans go to
	 * drawVertLine.
	 */
	public static void drawThickLine(Graphics g, int l1, int t1, int w1, int l2, int t2, int w2)
	{
		int h1 = l1 - l2, v1 = t1 - t2;

		if(h1 < 0)
			h1 = -h1;

		if(v1 < 0)
			v1 = -v1;

		if(h1 > v1)
			drawHorizLine(g, l1, t1, w1, l2, t2, w2);
		else
			drawVertLine(g, l1, t1, w1, l2, t2, w2);
	}

	/**
	 * Mirrors drawHorizLine with the axes swapped: one-pixel rows from tly up to but not including
	 * bry.
	 */
	private static void drawVertLine(Graphics g, int tlx, int tly, int tlw, int brx, int bry, int brw)
	{
		int dy = bry - tly;

		if(dy < 0)
			drawVertLine(g, brx, bry, brw, tlx, tly, tlw);
		else
		{
			int s1 = ((tlx << 8) + 0x80) - (tlw << 7);
			int e1 = s1 + (tlw << 8);
			int s2 = ((brx << 8) + 0x80) - (brw << 7);
			int e2 = s2 + (brw << 8);
			int ds1 = 0, de1 = 0;

			if(dy > 0)
			{
				ds1 = (s2 - s1) / dy;
				de1 = (e2 - e1) / dy;
			}

			while(tly < bry)
			{
				g.fillRect(s1 >> 8, tly, (e1 - s1) >> 8, 1);
				s1 += ds1;
				e1 += de1;
				tly ++;
			}
		}
	}

}
