/*
 * Keeps a table of 98 image slots, each tied to an asset id and a flag word in gfx_list and a bit
 * set in loadState, plus a table of fonts. Callers mark slots as wanted with the Request methods
 * and then call LoadNextGFX again and again, which loads one image per call. UnloadSurplusGFX
 * frees the slots that are neither required nor permanent. InitImageList allocates loadState,
 * image and gfx_list, so it must run before any other method here; InitCardImageList and InitFonts
 * follow it, in the same order SwitchLoadedGfx uses. The class also draws the background, the load
 * bar and tapered lines using 8.8 fixed-point steps.
 */
package c2ma.android.toptrumps007.wvga.Ads;

import javax.microedition.lcdui.Graphics;

/*-----------------------------------------------------------------------------------------
	Gfx.java
	========

	Inf: Handles graphics maintenance.

	
-----------------------------------------------------------------------------------------*/


public class Gfx implements imagelabels
{
	
	public final static int PAD_EXTRA					= 0;

	public static final int ALPHA						= 0xFF000000;

	/**
	 * LoadGFX and the unload methods treat this asset value as an empty slot.
	 */
	static final int UNUSED 							= -1;

	/**
	 * Indices into hfont; NUM_FONTS matches the three six-int rows of font_data_vga.
	 */
	public static final int FONT_CARD_1 				= 0;
	public static final int FONT_CARD_2 				= 1;
	public static final int FONT_UI						= 2;
	public static final int NUM_FONTS 					= 3;



/*|============================================================================|*\
	[Globals]
\*|============================================================================|*/

	static BoxImage	image[];
	/**
	 * One BoxFont per six-int row of font data; a row whose id is negative leaves its entry null.
	 */
	static BoxFont hfont[];
	/**
	 * Two shorts per slot: [2*gfx] holds the asset id and [2*gfx+1] holds the flag word
	 * (USE_RTDEPACK, CAN_XFLIP, CAN_YFLIP, TRANSLUCENT, with a frame-buffer number in the low
	 * byte).
	 */
	static short gfx_list[];
	/**
	 * Size table for the current set; entry LOADINGBAR_SIZE is the height of the drawn load bar.
	 */
	static short size_data[];
	/**
	 * Asset id of card 0; InitCardImageList adds the card index to it.
	 */
	static int gfxCardImageStart;
	static int numtoload;
	static int loadcount;
	static int fadecount;
	/**
	 * Per-slot bit set of LS_LOADED, LS_REQUIRED and LS_PERMANENT.
	 */
	static int loadState[];
	static int num_gfx;
	static int num_fonts;

	static int number_plays = 0;


	Gfx()
	{
	}

/*|============================================================================|*\
	::ClearRequestedGFX()
\*|============================================================================|*/
static void ClearRequestedGFX()
{
	// Only clears LS_REQUIRED, so images already loaded stay in memory until UnloadSurplusGFX
	// runs; permanent slots keep the bit and are never freed there.
	for (int gfx=0; gfx<loadState.length; gfx++)
	{
		if ( (loadState[gfx] & LS_PERMANENT) == 0 )
			loadState[gfx] &= ~LS_REQUIRED;
	}
}
/*|============================================================================|*\
	::CountRequestedGFX()
\*|============================================================================|*/
static int CountRequestedGFX()
{
	int count = 0;

	for (int gfx=0; gfx<loadState.length; gfx++)
	{
		// Counts the slots that are required but not yet loaded, which is how many more
		// LoadNextGFX calls will find work; state 2 counts, 3 does not, and 6 counts.
		if ( (loadState[gfx] & (LS_LOADED | LS_REQUIRED)) == LS_REQUIRED)
			count++;
	}

	return(count);
}
/*|============================================================================|*\
	::DrawBackGround()
\*|============================================================================|*/
static void DrawBackGround( Graphics g )
{
	int r0,g0,b0;
	// Colour channels in 8.8 fixed point: 0x6400 is level 100, and the >>8 in setColor takes the
	// whole part.
	r0 = g0 = b0 = 0x6400;

	if ( IsLoaded(Gfx.GFX_BG) )
	{
		g.setColor(0x000000);
		int w = image[Gfx.GFX_BG].getWidth();
		int h = image[Gfx.GFX_BG].getHeight();
		image[Gfx.GFX_BG].draw(g, App.canvas_midx, App.canvas_midy, Graphics.VCENTER | Graphics.HCENTER);
	}
	else
	{
		int dr, dg, db;
		// Per-row step, so the whole height adds about 0x3700 (55 levels). With canvas_height 800
		// the step is 14080/800 = 17, and 801 rows raise 0x6400 by 13617, ending near level 153.
		dr = 0x3700 / App.canvas_height;
		dg = 0x3700 / App.canvas_height;
		db = 0x3700 / App.canvas_height;

		if ( BoxALMidlet.bInfKF750fix ) { g.setClip( 0,0, 240,320 ); g.setColor( 0,0,0 ); g.fillRect( 0,0, 240,320 ); }
		// Starts at the bottom row and includes y == canvas_height, so the gradient gets lighter
		// toward the top of the screen.
		for( int y=App.canvas_height; y>=0; y-- )
		{
			g.setColor( r0>>8,g0>>8,b0>>8 );
			g.fillRect( 0,y, App.canvas_width,1 );
			r0 += dr;
			g0 += dg;
			b0 += db;
		}
	}
}
/*|============================================================================|*\
	::DrawLoadBar()
\*|============================================================================|*/
static void DrawLoadBar( Graphics g, int percent, boolean screen_boxed )
{
	if ( image[GFX_LOAD_BANNER] != null )
	{
		int h = image[GFX_LOAD_BANNER].getElementHeight(0);
		// percent is out of 256, not 100. With height 800 and percent 128, y is 400 and i is
		// 102400/(256*50) = 8 for a 50-pixel element.
		int y = (App.canvas_height * percent)/256;
		int i = (App.canvas_height * percent)/(256*h);

		// Element 1 marks the current position, and copies of element 0 fill upward from y-h to
		// y-(i+1)*h. In the example above that covers from -50 to 400.
		image[GFX_LOAD_BANNER].draw( g, 0,y, 1, 0 );
		while(i>=0)
		{
			image[GFX_LOAD_BANNER].draw( g, 0,y-(i*h)-h, 0 );
			i--;
		}
	}
	else
	{
		short h;
		int y;
		// Without a banner image a plain bar is drawn, h pixels from the top when boxed, otherwise
		// 4*h above the bottom.
		h = Gfx.size_data[Gfx.LOADINGBAR_SIZE];
		if ( screen_boxed == true )
			y = h;
		else
			y = App.canvas_height - (h<<2);

		// Margins of one eighth of the width on each side. On a 480-wide canvas x is 60, the track
		// is 360 wide, and percent 128 gives w = 46080>>8 = 180.
		int x = App.canvas_width >> 3;
		int w = (App.canvas_width-(x<<1)) * percent;
		w >>= 8;

		g.setColor( 60, 90, 00 );
		// Outline around both halves; the lighter fill is the top h rows and the darker fill is
		// the bottom h rows.
		g.drawRect( x-2, y-1, (App.canvas_width-(x<<1))+3, 2*h+1 );
		g.setColor( 120,180, 00 );
		g.fillRect( x-1, y, (w)+2, h );
		g.setColor( 90,135, 0 );
		g.fillRect( x-1, y+h, (w)+2, h );
	}
}
/*|============================================================================|*\
	::DrawLoadScreen()
\*|============================================================================|*/
static void DrawLoadScreen( Graphics g, int percent )
{
	DrawBackGround( g );
	DrawLoadBar( g, percent, false );
}
/*|============================================================================|*\
	::InitCardImageList()
\*|============================================================================|*/
public static void InitCardImageList( )
{
	// Needs gfx_list allocated and the card pack loaded. Card i goes to slot GFX_CARDS_1+i with
	// asset gfxCardImageStart+i, so card 3 goes to slot 41 with asset 47; slots 38 to 97 allow at
	// most 60 cards.
	for( int i=0; i<TTServer.getCardCountFromLoadedPack(); i++ )
	{
		gfx_list[2*(GFX_CARDS_1+i)+0] = (short)(gfxCardImageStart + i);//Set the high numbers for ID.
	}
}
/*|============================================================================|*\
	::InitFonts()
\*|============================================================================|*/
public static void InitFonts( int gfxtable )
{
	int hfont_data[] = null;

	// Only gfx set 5 has font data.
	if ( gfxtable == 5 ) hfont_data = Gfx.font_data_vga;

	// Each row is mode, asset id, colourA, colourB, line spacing and character spacing.
	num_fonts = hfont_data.length/6;
	hfont = new BoxFont[num_fonts];
	for ( int i = 0; i < num_fonts ; i++ )
	{
		int mode = hfont_data[i*6 + 0];
		int id = hfont_data[i*6 + 1];
		int colourA = hfont_data[i*6 + 2];
		int colourB = hfont_data[i*6 + 3];
		int line = hfont_data[i*6 + 4];
		int ch = hfont_data[i*6 + 5];

		//only load if ID exists
		if ( id >= 0 )
		{
			// colourB is passed before colourA.
			hfont[i] = new BoxFont(id, mode, colourB, colourA, BoxALMidlet.bInfNoRTDepack );
			hfont[i].setCharSpacing(ch);
			hfont[i].setLineSpacing(line);
		}
	}
}
/*|============================================================================|*\
	::InitImageList()
\*|============================================================================|*/
public static void InitImageList( int gfxtable )
{
	short gfx_data[] = null;

	// A fixed 98 slots: 38 interface slots plus room for 60 card slots.
	num_gfx = 98;
	image = new BoxImage[num_gfx];
	loadState = new int[num_gfx];
	gfx_list = new short[num_gfx*2];

	for ( int i=0; i<gfx_list.length; i++ )
		gfx_list[i] = 0;

	switch( gfxtable )
	{
		
		// Only table 5 is handled. For any other value the list stays all zero and size_data is
		// left unchanged.
		case 5:

			gfx_data = gfx_data_vga;
			size_data = size_data_vga;

			// The vga list assigns assets 6 to 43 to slots 0 to 37, so card assets start right
			// after, at 44.
			gfxCardImageStart = 44;

			for(int i=0; i<gfx_data.length; i++ )
			{
				// Only the asset half of each pair is written, so every flag word stays 0.
				gfx_list[2*i+0] = gfx_data[i];
			}
			break;
	}

	TTPlayerClient.InitCoordsList( gfxtable );
}
/*|============================================================================|*\
	::IsLoaded()
\*|============================================================================|*/
public static boolean IsLoaded( int gfx )
{
	// A gfx at or past num_gfx reports false instead of indexing past the array.
	return (gfx < num_gfx && (loadState[gfx] & LS_LOADED) != 0);
}
/*|============================================================================|*\
	::LoadGFX()
\*|============================================================================|*/
static boolean LoadGFX( int gfx )
{
	boolean newload = false;
	// Slot index doubled to reach its pair in gfx_list.
	int id = gfx<<1;
	int asset = gfx_list[id];
	int flags = gfx_list[id+1];

	if ( asset != UNUSED )
	{
		// Only image assets are loaded here.
		if ( BoxALApplication.getAssetType(asset) == 1 )
		{
			int iFlags = 0;

			// Turns list flags into the BoxImage creation flags 0x2000 and 0x4000.
			if ( (flags & CAN_XFLIP   ) != 0 ) iFlags |= 0x2000;
			if ( (flags & CAN_YFLIP   ) != 0 ) iFlags |= 0x4000;
			int alpha = -1;
			// alpha stays -1 unless TRANSLUCENT is set, so modColours runs only for translucent
			// slots.
			if ( (flags & TRANSLUCENT) != 0 ) alpha = 0x80;

			try
			{
				image[gfx] = BoxImage.createBoxImage( asset, iFlags );

				if ( alpha != -1 )
					image[gfx].modColours( 0x100, 0x100, 0x100, alpha );

				image[gfx].finalise();

				newload = true;
			}
			catch ( Throwable e )
			{
				BoxALApplication.DebugOut(6, "LoadGFX(): " + e );
				image[gfx] = null;
			}
		}
	}

	return newload;
}
/*|============================================================================|*\
	::LoadNextGFX()
\*|============================================================================|*/
static boolean LoadNextGFX()
{
	boolean newload = false;

	//Load the first requested image that isn't loaded yet.
	for (int gfx=0; gfx<loadState.length; gfx++)
	{
		// Skips every slot that is not exactly required-and-unloaded.
		if ( (loadState[gfx] & (LS_LOADED | LS_REQUIRED)) != LS_REQUIRED)
			continue;

		if ( LoadGFX( gfx ) == true )
			loadState[gfx] |= LS_LOADED;
		else
		{
			//Failed to load, so don't keep trying!
			loadState[gfx] = 0;
		}

		// Returns true after any attempt, even a failed one. A failed slot is cleared, so each
		// call makes progress, and false means nothing is left to load.
		newload = true;

		break;
	}

	return ( newload );
}
/*|============================================================================|*\
	::ReloadLogos()
\*|============================================================================|*/
static void ReloadLogos()
{

}
/*|============================================================================|*\
	::RequestGFX()
\*|============================================================================|*/
static void RequestGFX( int gfx )
{
	loadState[gfx] |= LS_REQUIRED;
}
/*|============================================================================|*\
	::RequestListedGFX()
\*|============================================================================|*/
static void RequestListedGFX( short list[], int required )
{
	// Entries are slot indices; passing LS_PERMANENT as required makes them permanent as well, and
	// duplicate entries do no harm.
	for( int i=0; i<list.length; i++ )
		loadState[list[i]] |= (required | LS_REQUIRED);
}
/*|============================================================================|*\
	::RequestPermanentGFX()
\*|============================================================================|*/
static void RequestPermanentGFX( int gfx )
{
	loadState[gfx] |= LS_PERMANENT | LS_REQUIRED;
}
/*|============================================================================|*\
	::ResetGFXlist()
\*|============================================================================|*/
static void ResetGFXlist()
{
	// Only clears the state bits; image references in image[] are not released here.
	for (int gfx=0; gfx<loadState.length; gfx++)
		loadState[gfx] = 0;
}
/*|============================================================================|*\
	::SetGFXbuffers()
\*|============================================================================|*/
static void SetGFXbuffers()
{
	for (int gfx=0; gfx<num_gfx; gfx++)
	{
		if ( (loadState[gfx] & LS_LOADED) != 0 )
		{
			int flags = gfx_list[(gfx<<1)+1];
			// The low byte of the flag word selects the frame buffer.
			if ( (flags & USE_RTDEPACK) != 0 )	//RTDepacking == flat mode.
				image[gfx].setFrameBuffer( flags & 0xFF );
		}
	}
}
/*|============================================================================|*\
	::SwitchLoadedGfx()
\*|============================================================================|*/
public static void SwitchLoadedGfx( int gfxset )
{

	// 1) Clear Existing GFX Indexes.
	if ( hfont != null )
		for( int i = 0; i<hfont.length; i++ )hfont[i] = null; 
	hfont = null;

	for( int i = 0; i<loadState.length; i++ )
	{
		if ((loadState[i] & LS_LOADED) != 0)
			image[i] = null;
	}
	// The old states are kept so requests carry over to the new tables.
	int[] oldState = loadState;
	image = null;

	// 2) reinitialize GFxSet.
	InitImageList( gfxset );
	// Card ids are filled after InitImageList zeroes the list, and fonts are rebuilt from the same
	// set number.
	InitCardImageList();
	InitFonts(gfxset);


	// 3) Set all old LS_LOADED flags as LS_REQUIRED.
	int oldLength = oldState.length;

	int gfx, i;
	// Copies at most the shorter length, so a smaller new table does not overrun.
	gfx = loadState.length;
	if ( gfx > oldLength )
		gfx = oldLength;

	//set all required.
	for(i = 0; i<gfx ; i++ )
	{
		// Any slot that was required or loaded becomes only LS_REQUIRED; permanence is lost, so
		// state 5 becomes 2.
		if ( (oldState[i]&(LS_REQUIRED | LS_LOADED)) != 0)
			loadState[i] = LS_REQUIRED;
	}


	// 4) Load required GFX indexs.
	for( i = 0; i<(loadState.length); i++ )
	{
		// Loads every required slot in this one call, unlike LoadNextGFX.
		if ((loadState[i] & LS_REQUIRED) != 0)
		{
			if (LoadGFX( i ))
			{
				loadState[i] |= LS_LOADED;
			}
			else
			{
				//Failed to load, so don't keep trying!
				loadState[i] = 0;
			}

		}
	}
}
/*|============================================================================|*\
	::UnloadSurplusGFX()
\*|============================================================================|*/
static void UnloadSurplusGFX()
{
	for( int i=0; i<loadState.length; i++ )
	{
		//unload if not permanent and not required.
		if ( (loadState[i] & (LS_PERMANENT | LS_REQUIRED)) == 0 )
		{
			loadState[i] &= ~LS_LOADED;
			image[i] = null;
			if ( gfx_list[i<<1] != UNUSED )
			{
			}
		}
	}
}
/*|============================================================================|*\
	::UnloadSurplusGFX()
\*|============================================================================|*/
static void UnloadSurplusGFX( int gfx )
{
	// Same rule as above, applied to one slot.
	if ( (loadState[gfx] & (LS_PERMANENT | LS_REQUIRED)) == 0 )
	{
		loadState[gfx] &= ~LS_LOADED;
		image[gfx] = null;
		if ( gfx_list[gfx<<1] != UNUSED )
		{
		}
	}
}




/*|============================================================================|*\
	::		((((end_of_gfx))))
\*|============================================================================|*/



	static void InitLogos( int remove, int asset )
	{
	}



	static final int MENU_TEXT_ADJUST_Y				=  2;
	static final int MENU_SPACING					=  4;

	static final int SOFTKEY_ADJUST_EDGE			=  9;
	static final int SOFTKEY_ADJUST_Y				=  8;
	static final int SOFTKEY_TEXT_ADJUST_Y			=  1;

	static final int HEADER_X						=  5;
	static final int HEADER_Y						=  6;
	static final int HEADER_LINE_H					=  7;
	static final int FOOTER_HEIGHT					=   3;

//GFX Loading stuff.

	static final int LOADINGBAR_SIZE				=   0;
	/**
	 * Bits combined in loadState entries.
	 */
	static final int LS_LOADED 						=   1;
	static final int LS_REQUIRED 					=   2;
	static final int LS_PERMANENT 					=   4;

	/*	GFX list flags.	*/
	static final int USE_RTDEPACK					= 0x100;
	static final int CAN_XFLIP						= 0x200;
	static final int CAN_YFLIP						= 0x400;
	static final int TRANSLUCENT					= 0x800;

	/*	GFX Indices.	*/
	static final int GFX_BG							=   0;		//	Background
	static final int GFX_TOPTRUMPS_LOGO 			=   1;
	static final int GFX_SCROLL_ARROWS				=   2;		//	Scroll Arrows
	static final int GFX_MENUOPTION_ON				=   3;		//	Menu Item
	static final int GFX_MENUOPTION_OFF				=   4;		//	Menu Item
	static final int GFX_ALERT						=   5;		//	Alert Window
	static final int GFX_BACKGROUND					=   6;
	static final int GFX_LOAD_BANNER 				=   7;		//	Load banner.
	static final int GFX_CARD_BLANK					=   8;		//	Card Blank Side
	static final int GFX_NAME_BOX					=   9;
	static final int GFX_SELECTION					=  10;		//	Selection Overlay
	static final int GFX_SELECT_STAMP				=  11;		//	Selection number.
	static final int GFX_SOFTKEY_TWO				=  12;
	static final int GFX_SOFTKEY_OTHER				=  13;
	static final int GFX_SOFTKEY_ONE				=  14;
	static final int GFX_STAT_BOX1					=  15;
	static final int GFX_STAT_BOX2					=  16;
	static final int GFX_STAT_HEADING1				=  17;
	static final int GFX_STAT_HEADING2				=  18;
	static final int GFX_STATUS_BAR					=  19;
	static final int GFX_CARDS_LEFT					=  20;
	static final int GFX_FLASH_SMALL				=  21;
	static final int GFX_FLASH_MEDIUM				=  22;
	static final int GFX_FLASH_LARGE				=  23;
	static final int GFX_PEG						=  24;
	static final int GFX_PEGBAR						=  25;
	static final int GFX_P1_STAT_BOX				=  26;
	static final int GFX_P2_STAT_BOX				=  27;
	static final int GFX_SEG_HEAD2HEAD				=  28;
	static final int GFX_SEG_HILO					=  29;
	static final int GFX_SEG_LUCKYDIP				=  30;
	static final int GFX_SEG_SHOOTOUT				=  31;
	static final int GFX_SEG_STEAL					=  32;
	static final int GFX_SEG_WIN2					=  33;
	static final int GFX_SPINNERBOX					=  34;
	static final int GFX_VS_BANNER					=  35;
	static final int GFX_VS_BURN					=  36;
	static final int GFX_CARD_SPIN					=  37;
	/**
	 * Equal to NUM_GFXS: card slots start right after the 38 fixed slots.
	 */
	static final int GFX_CARDS_1					=  38;		//	Card images follow from here.

	static final int NUM_GFXS					=  38;



	/**
	 * Asset id for each fixed slot, in slot order.
	 */
	static short gfx_data_vga [] =
	{
		6,	7,	15,	8,	9,	16,
		10,	11,	17,	18,	19,	20,
		12,	13,	14,	21,	22,	23,
		24,	25,	26,	27,	28,	29,
		30,	31,	32,	33,	34,	35,
		36,	37,	38,	39,	40,	41,
		42,	43,
	};


	static short size_data_vga[] =
	{//[0] loading bar size.
		8,-3,-3,48,16,   8,0x08,6,-8,4,
	};

   /**
    * Three rows of six ints; see InitFonts for the field order.
    */
   static int font_data_vga[] =
   {
 	 0,	1,	0,	0xFFFFFF,	0,	0,
 	 2,	3,	0,	0xFFFFFF,	-2,	0,
 	 4,	5,	0,	0xFFFFFF,	-2,	0,
   };
/*|============================================================================|*\
	end_of_gfx
\*|============================================================================|*/



	private static void drawHorizLine(Graphics g, int ax, int ay, int aw, int bx, int by, int bw)
	{
		// Swaps the ends so x increases.
		if (ax > bx)
		{
			drawHorizLine(g, bx, by, bw, ax, ay, aw);
			return;
		}

		// Centres a width-aw band on ay in 8.8. With ay 10 and aw 4, the top is 2560+128-512 =
		// 2176 and the bottom is 3200, which fills rows 8 to 11.
		int ayt = (ay * 256) + 128 - aw * 128;
		int ayb = ayt + aw*256;
		int byt = (by * 256) + 128 - bw * 128;
		int byb = byt + bw*256;

		int dxt=0;
		int dxb=0;

		if (ax < bx)
		{
			// Steps per column, truncated by integer division.
			dxt = (byt - ayt) / (bx-ax);
			dxb = (byb - ayb) / (bx-ax);
		}

		// Draws columns ax up to bx-1. Equal end x values draw nothing.
		while (ax < bx)
		{
			int at=ayt>>8;
			int height = (ayb - ayt) >> 8;

			g.fillRect(ax, at, 1, height);

			ayt += dxt;
			ayb += dxb;
			ax++;
		}
	}

	public static void drawThickLine(Graphics g, int ax, int ay, int aw, int bx, int by, int bw)
	{
		int tdx = ax - bx;
		int tdy = ay - by;
		if (tdx < 0)
		{
			tdx = -tdx;
		}
		if (tdy < 0)
		{
			tdy = -tdy;
		}

		// Steps along the longer axis; a tie goes to the vertical form.
		if (tdx > tdy)
		{
			drawHorizLine(g, ax, ay, aw, bx, by, bw);
		}
		else
		{
			drawVertLine(g, ax, ay, aw, bx, by, bw);
		}
	}

	private static void drawVertLine(Graphics g, int ax, int ay, int aw, int bx, int by, int bw)
	{
		if (ay > by)
		{
			drawVertLine(g, bx, by, bw, ax, ay, aw);
			return;
		}

		// Same 8.8 centring as drawHorizLine, applied to x.
		int axl = (ax * 256) + 128 - aw * 128;
		int axr = axl + aw*256;
		int bxl = (bx * 256) + 128 - bw * 128;
		int bxr = bxl + bw*256;

		int dxl=0;
		int dxr=0;

		if (ay < by)
		{
			dxl = (bxl - axl) / (by-ay);
			dxr = (bxr - axr) / (by-ay);
		}

		// Draws rows ay up to by-1, each as one horizontal span.
		while (ay < by)
		{
			int al=axl>>8;
			int width = (axr - axl) >> 8;

			g.fillRect(al, ay, width, 1);

			axl += dxl;
			axr += dxr;
			ay++;
		}
	}


}
/*|============================================================================|*\
	End Gfx
\*|============================================================================|*/
