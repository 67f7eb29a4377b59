/*
 * Loads, holds and draws the game's images and fonts; every field is static and shared by all
 * callers. InitImageList sizes the per-slot arrays and fills in the fixed asset ids.
 * InitCardImageList then adds the card asset ids, and InitFonts builds the fonts. Callers mark
 * slots with the Request methods and call LoadNextGFX repeatedly, one image per call, until it
 * returns false; CountRequestedGFX gives how many are still pending. The drawing helpers draw a
 * gradient or image background, a loading bar, and thick lines using 8.8 fixed-point edge
 * stepping.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import javax.microedition.lcdui.Graphics;

public class Gfx implements imagelabels{
// STATIC SETTINGS
	static final int	TRANSLUCENT=0x800;
	static final int	CAN_YFLIP  =0x400;
	static final int	CAN_XFLIP  =0x200;
	static final int	USE_RTDEPACK=0x100;
	
	/**
	 * Bits in loadState. LOADED is set after a successful LoadGFX; REQUIRED marks a slot as
	 * wanted. PERMANENT keeps REQUIRED through ClearRequestedGFX and protects the slot from
	 * UnloadSurplusGFX.
	 */
	static final int	LS_PERMANENT=4;
	static final int	LS_REQUIRED	=2;
	static final int	LS_LOADED	=1;
	public static final int	PAD_EXTRA=0;

	/**
	 * Index into size_data that DrawLoadBar reads as the height of each half of the bar; with
	 * size_data_vga this is 8.
	 */
	static final int	LOADINGBAR_SIZE=0;

	public static final int 	ALPHA=0xff000000;

	/**
	 * Asset id that LoadGFX treats as an empty slot and skips.
	 */
	static final int	UNUSED=-1;

/* 
========================================================================================================================
BELOW SETTINGS ARE GAME-SPECIFIC- THEY CONFIGURE THE GAME'S FONT STYLES AND GRAPHICS LIBRARY
========================================================================================================================
*/
	public static final int NUM_FONTS=3;
	
	static final int	MENU_SPACING=4;
	static final int	MENU_TEXT_ADJUST_Y=2;
	static final int	SOFTKEY_TEXT_ADJUST_Y=1;
	static final int	SOFTKEY_ADJUST_Y=8;
	static final int	SOFTKEY_ADJUST_EDGE=9;
	static final int	FOOTER_HEIGHT=3;
	static final int	HEADER_X=5;
	static final int	HEADER_Y=6;
	static final int	HEADER_LINE_H=7;
	
	//FONTS
	public static final int FONT_CARD_1 	=0;
	public static final int FONT_CARD_2 	=1;
	public static final int FONT_UI			=2;

	//GFX
	static final int	GFX_ALERT			=5;
	static final int	GFX_BACKGROUND		=6;
	static final int	GFX_BG				=0;
	/**
	 * Card i uses slot 38+i. With 98 slots this leaves room for 60 cards.
	 */
	static final int	GFX_CARDS_1			=38 ;// n values for cards 1->n
	static final int	GFX_CARDS_LEFT		=20 ;
	static final int	GFX_CARD_BLANK		=8 ;
	static final int	GFX_CARD_SPIN		=GFX_CARDS_1-1;//37 
	static final int	GFX_FLASH_LARGE		=23 ;
	static final int	GFX_FLASH_MEDIUM	=22 ;
	static final int	GFX_FLASH_SMALL		=21 ;
	static final int	GFX_LOAD_BANNER		=7 ;
	static final int	GFX_MENUOPTION_OFF	=4 ;
	static final int	GFX_MENUOPTION_ON	=3 ;
	static final int	GFX_NAME_BOX		=9 ;
	static final int	GFX_P1_STAT_BOX		=26 ;
	static final int	GFX_P2_STAT_BOX		=27 ;
	static final int	GFX_PEG				=24 ;
	static final int	GFX_PEGBAR			=25 ;
	static final int	GFX_SCROLL_ARROWS	=2 ;
	static final int	GFX_SEG_HEAD2HEAD	=28 ;
	static final int	GFX_SEG_HILO		=29 ;
	static final int	GFX_SEG_LUCKYDIP	=30 ;
	static final int	GFX_SEG_SHOOTOUT	=31 ;
	static final int	GFX_SEG_STEAL		=32 ;
	static final int	GFX_SEG_WIN2		=33 ;
	static final int	GFX_SELECTION		=10 ;
	static final int	GFX_SELECT_STAMP	=11 ;
	static final int	GFX_SOFTKEY_ONE		=14 ;
	static final int	GFX_SOFTKEY_OTHER	=13 ;
	static final int	GFX_SOFTKEY_TWO		=12 ;
	static final int	GFX_SPINNERBOX		=34 ;
	static final int	GFX_STATUS_BAR		=19 ;
	static final int	GFX_STAT_BOX1		=15 ;
	static final int	GFX_STAT_BOX2		=16 ;
	static final int	GFX_STAT_HEADING1	=17 ;
	static final int	GFX_STAT_HEADING2	=18 ;
	static final int	GFX_TOPTRUMPS_LOGO	=1 ;
	static final int	GFX_VS_BANNER		=35 ;
	static final int	GFX_VS_BURN			=36 ;
	/**
	 * Number of fixed slots, 0 to 37; this matches the 38 entries of gfx_data_vga and the first
	 * card slot.
	 */
	static final int	NUM_GFXS			=38;
	
/* 
========================================================================================================================
PLATFORM CONTENT
========================================================================================================================
*/
	
     // FONT DATA for VGA - 6 values per font: width, font id, bytes per pixel, shadow, line spacing, char spacing
     static int font_data_vga[]={
     	0,1,0,0x00ffffff,0,0,
     	2,3,0,0x00ffffff,-2,0,
 		4,5,0,0x00ffffff,-2,0,
    };
	
     // GFXS DATA for VGA
     static short size_data_vga[]={
     	8,-3,-3
     	,48,16
     	,8,8
     	,6,-8
     	,4
     };

     // asset ids of the GFXS used by VGA, in graphic slot order
     static short gfx_data_vga[]={
    	6,7,15,8,9,16,10,11,17,18,19,20,12,13,14,21,22,23,24,25,26,27,
    	28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43
    	};

	static BoxFont hfont[];	
    static BoxImage image[];
	/**
	 * One entry per slot, holding the LS_ bits.
	 */
	static int loadState[];
	/**
	 * Two shorts per slot: the asset id at 2*i and the flags at 2*i+1.
	 */
	static short gfx_list[];

	static int num_fonts, num_gfx;
	static int loadcount;
	static int fadecount;
	static int numtoload;
	
	static int number_plays=0;

	Gfx(){}

	/**
	 * Only gfxSet 5 has font data. Any other value leaves font_data null.
	 */
	public static void InitFonts(int gfxSet)
	{
		int font_data[];
		switch(gfxSet)
		{
			case 5:			font_data=font_data_vga;break;
			default:		font_data=null;break;
		}
		// Each font takes six ints, so the 18 entries of font_data_vga give 3 fonts, which equals
		// NUM_FONTS.
		num_fonts=font_data.length/6;
		hfont=new BoxFont[num_fonts];
	//Specify, and load Font data
	int	w,id,shad,bpp,lns,chs;
		for (int i=0;i<num_fonts;i++)
		{
			final int at=i*6;
			w=font_data[at];
			chs=font_data[at+5];
			lns=font_data[at+4];			
			id=font_data[at+1];
			bpp=font_data[at+2];
			shad=font_data[at+3];
			// A negative id leaves hfont[i] null.
			if (id>=0)
			{
				hfont[i]= new BoxFont(id,w,shad,bpp, BoxALMidlet.bInfNoRTDepack);
				hfont[i].setCharSpacing(chs);
				hfont[i].setLineSpacing(lns);
			}
		}
	}
	
	/**
	 * gfxSet must be 5 to fill the fixed slots. Otherwise every id stays 0 and size_data is not set.
	 */
	public static void InitImageList(int gfxSet)
	{
		short imglist[];
		// room for the fixed graphics followed by the card images
		num_gfx=98;
		image=new BoxImage[num_gfx];
	    loadState = new int[num_gfx];
	    gfx_list=new short[num_gfx*2];
	    
	    // clear list
	    for (int i=0;i<gfx_list.length;i++) gfx_list[i]=0;
		switch(gfxSet)			
		{
		case 5:
			imglist=gfx_data_vga;
			size_data=size_data_vga;
			// Card asset ids start at 44, right after 43, the highest id in gfx_data_vga.
			gfxCardImageStart=44;
			for (int i=0;i<imglist.length;i++)
			{
				// Only the asset id is written; the flag entry keeps the zero from the clearing
				// loop above.
				gfx_list[i*2+0]=imglist[i];
			}
			break;
		default:break;
		}
		TTPlayerClient.InitCoordsList(gfxSet);
	}
	/**
	 * Fills a mostly horizontal line one pixel column at a time, blending the thickness from th0
	 * to th1. Y values are in 8.8 fixed point: shifting by 7 gives half the thickness, and adding
	 * 128 centres it on the pixel. For example, y0a=10 and th0=4 give top0=2560+128-512=2176 and
	 * bot0=3200, so the first column starts at row 8 and spans (3200-2176)>>8 = 4 rows.
	 */
	private static void drawHorizLine(Graphics g,int x0a,int y0a,int th0,int x1b,int y1b,int th1)
	{
		// Swaps the ends so x always runs left to right.
		if(x1b-x0a<0)
		{
			drawHorizLine(g,x1b,y1b,th1,x0a,y0a,th0);
			return;
		}
		int	y0=y0a<<8;
		int dwn0=th0<<7;				/* half height in fraction terms */
		int top0=y0+128-dwn0;			/* top */
		int bot0=top0+(th0<<8);			/* bottom */
		int	y1=y1b<<8;
		int dwn1=th1<<7;				/* half height in fraction terms */
		int top1=y1+128-dwn1;			/* top */
		int bot1=top1+(th1<<8);	/* bottom */
		int tops=0;		/* top gradient */
		int bots=0;		/* bottom gradient */
		int wide=x1b-x0a;
		// When both ends share an x the gradients stay 0, and the loop below draws nothing.
		if(wide>0)
		{
			tops=(top1-top0)/wide;
			bots=(bot1-bot0)/wide;
		}
		int	x	=x0a;
		int	ybot=bot0	,xend=x1b;
		int	ytop=top0;
		// The column at x1b itself is not drawn.
		while(x<xend)
		{
			// Subtraction binds tighter than >>, so the height is (ybot-ytop)>>8.
			g.fillRect(x,ytop>>8,1,ybot-ytop>>8);		/* region to be filled */
			ytop+=tops;
			ybot+=bots;
			x++;			/* incrementing */
		}
	}

	/**
	 * Same method as drawHorizLine with the axes swapped: each row is filled from a left edge to a
	 * right edge, and both edges step in 8.8 fixed point.
	 */
	private static void drawVertLine(Graphics g,int x0a,int y0a,int th0,int x1b,int y1b,int th1)
	{
		if(y1b-y0a<0)
		{
			drawVertLine(g,x1b,y1b,th1,x0a,y0a,th0);
			return;
		}
		/* left */
		int	x0=x0a<<8;
		int lft0=x0+128-(th0<<7);		/* left */
		int	rgt0=lft0+(th0<<8);	/* right */
		
		/* right */
		int	x1=x1b<<8;
		int	lft1=x1+128-(th1<<7);		/* left */
		int	rgt1=lft1+(th1<<8);	/* right */
		
		/* differences for edges */
		int lfts=0;		
		int rgts=0;		
		int high=y1b-y0a;

		/* gradients */
		if(high>0)
		{
			lfts=(lft1-lft0)/high;			
			rgts=(rgt1-rgt0)/high;			
		}

		/* actual values */
		int	lxt=lft0		,y	=y0a;	
		int	rxt=rgt0		,yend=y1b;	

		while(y<yend)
		{
			g.fillRect(lxt>>8,y,rxt-lxt>>8,1);
			lxt+=lfts;				
			rxt+=rgts;
			y++;					 /* incrementing */
		}
	}
	
	public static void drawThickLine(Graphics g,int x0a,int y0a,int th0,int x1b,int y1b,int th1)
	{
		// Chooses the routine by the longer axis; when both axes are the same length the vertical
		// one is used.
		if(Math.abs(x0a-x1b)>Math.abs(y0a-y1b))
				drawHorizLine(g,x0a,y0a,th0,x1b,y1b,th1);
		else
				drawVertLine(g, x0a,y0a,th0,x1b,y1b,th1);
	}
	
	static void DrawBackGround(Graphics g)
	{
		if (!IsLoaded(GFX_BG))
		{
			// Without the background image, draws a grey gradient in 8.8 fixed point. The bottom
			// row is 100, and each row above adds 55/height. For a height of 320 the step is
			// 14080/320=44, so row 0 gets (25600+320*44)>>8 = 155.
			int r=100,gr=100,b=100;
			r= 100<<8;
			gr=100<<8;
			b= 100<<8;
			int rd=0,grd=0,brd=0;
			rd=(55<<8)/App.canvas_height;
			grd=(55<<8)/App.canvas_height;
			brd=(55<<8)/App.canvas_height;

			// When this flag is set, a fixed 240x320 area is cleared to black before the gradient
			// is drawn.
			if (BoxALMidlet.bInfKF750fix)
			{
				g.setClip(0,0,240,320);
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 240, 320);
			}
			for (int m=App.canvas_height ;m>=0;m--)			{
				g.setColor(r>>8,gr>>8,b>>8);
				g.fillRect(0,m,App.canvas_width,1);
				r+=rd;
				gr+=grd;
				b+=brd;
			}
		}
		else
		{
			g.setColor(0);
			image[GFX_BG].getWidth();
			image[GFX_BG].getHeight();
			image[GFX_BG].draw(g,App.canvas_midx,App.canvas_midy,3);
		}
	}

	static void DrawLoadScreen(Graphics g,int percent)
	{
		DrawBackGround(g);
		 DrawLoadBar(g,percent,false);
	}
	

	static void DrawLoadBar(Graphics g,int percent,boolean bStarting)
	{
		BoxImage img;
		if(null !=(img=image[GFX_LOAD_BANNER]))
		{
			int yy=img.getElementHeight(0);
			// percent uses a 0 to 256 scale. For a height of 480, percent=128 gives y=240, and n
			// is how many banner sections fit above that point.
			int y=App.canvas_height*percent/256;
			int n=App.canvas_height*percent/(yy*256);
			img.draw(g,0,y,1,0);
			// stack banner sections above the leading edge
			for (;n>=0;n--)
				img.draw(g,0,y-n*yy-yy,0);
		}
		else
		{
			short size=size_data[LOADINGBAR_SIZE];
			int y;
			if(bStarting)
				y=size;
			else
				y=App.canvas_height-(size<<2);
			// The bar is centred at three quarters of the canvas width. For a width of 480, x=60
			// and w=360, and percent=128 fills 180 pixels. It is drawn as two halves, the lighter
			// one on top.
			int x=App.canvas_width>>3;
			int w=App.canvas_width-(x<<1);
			int fill=w*percent>>8;
			g.setColor(60,90,0);
			g.drawRect(x-2,y-1,w+3,(size<<1)+1);
			g.setColor(120,180,0);
			g.fillRect(x-1,y,fill+2,size);
			g.setColor(90,135,0);
			g.fillRect(x-1,y+size,fill+2,size);
		}
	}

	/**
	 * Indices at or past num_gfx return false instead of reading past loadState.
	 */
	public static boolean IsLoaded(int img){return img<num_gfx && (loadState[img]&LS_LOADED)!=0;}
 
	/**
	 * Clears every bit, PERMANENT included, but does not release any images.
	 */
	static void ResetGFXlist(){for(int i=0;i<loadState.length;) loadState[i++]=0;} 
	static void RequestGFX	(int img){loadState[img]|=LS_REQUIRED;}
	static void RequestPermanentGFX(int img){loadState[img]|=LS_PERMANENT|LS_REQUIRED;}
	/**
	 * loadstate adds extra bits such as LS_PERMANENT to each listed slot.
	 */
	static void RequestListedGFX(short img[],int loadstate){for(int i=0;i<img.length;) loadState[img[i++]]|=loadstate|LS_REQUIRED;}
	static void ClearRequestedGFX()		{for(int i=0;i<loadState.length;i++) if((loadState[i]&LS_PERMANENT)==0)loadState[i]&=~LS_REQUIRED;}
	/**
	 * Counts slots that are required but not yet loaded.
	 */
	static int CountRequestedGFX()		{int count=0;for(int i=0;i<loadState.length;) if((loadState[i++]&(LS_REQUIRED|LS_LOADED))==LS_REQUIRED) count++;return count;}
	/**
	 * Handles only the first pending slot. On failure its state is zeroed so it is not tried
	 * again. The method returns true either way, so true means progress rather than success; loop
	 * until it returns false.
	 */
	static boolean LoadNextGFX()		//returns true if it has loaded something
	{
		int mask=LS_REQUIRED|LS_LOADED;		
		for(int i=0;i<loadState.length;)
		{
			if((loadState[i]&mask)==LS_REQUIRED)
			{
				if(LoadGFX(i)) loadState[i]|=LS_LOADED;
				else loadState[i]=0;
				return true;
			}
			else i++;
		}
		return false;
	}
		
    static boolean LoadGFX(int i)
    {
    	   boolean worked = false;
    	   short id = gfx_list[i*2];
    	   short flags = gfx_list[i*2+1];
    	   // Slots holding UNUSED, or an asset whose type is not 1, return false.
    	   if (id != UNUSED && BoxALApplication.getAssetType(id) == 1) // asset type 1 is an image
    	   {
    		   int depackFlags = 0x0000;
    		   if ( (flags & CAN_XFLIP) != 0)
    		   {
    			   depackFlags |= 0x2000;
    		   }
    		   if ( (flags & CAN_YFLIP) != 0)
    		   {
    			   depackFlags |= 0x4000;
    		   }
    		   boolean doTransparency = ( (flags & TRANSLUCENT) != 0);
    		   try
    		   {
    			   image[i] = BoxImage.createBoxImage(id, depackFlags);
    			   if (doTransparency)
    			   {
    				   image[i].modColours(256, 256, 256, 128);
    			   }
    			   // finalise comes after any colour change so that the change is included.
    			   image[i].finalise();
    			   worked = true;
    		   }
    		   catch (Throwable t)
    		   {
    			   // Catching Throwable also covers out-of-memory errors. The slot is left null,
    			   // and the false result lets the caller zero its state.
    			   BoxALApplication.DebugOut(6, "LoadGFX(): "+t);
    			   image[i] = null;
    		   }
    	   }
    	   return (worked);
       }

	static void SetGFXbuffers()
	{
		for (int i=0;i<num_gfx;i++)
		{
			if ((loadState[i]&LS_LOADED)!=0)
			{
				short flags=gfx_list[i*2+1];
				if ((flags&USE_RTDEPACK)!=0)
					image[i].setFrameBuffer(flags&0xff);
			}
		}
	}

	static void ReloadLogos(){}
	static void InitLogos(int downloadid,int downloadFlags){}
	/**
	 * Frees every font and image, rebuilds the lists for gfxSet, then reloads everything that was
	 * required or loaded, all in this call.
	 */
	public static void SwitchLoadedGfx(int gfxSet) 
	{
		//release all loaded Fonts
		if (hfont != null) for (int i=0;i<hfont.length;i++) hfont[i]=null;
		hfont=null;
		//release all loaded Gfxs
		for (int i=0;i<loadState.length;i++)
	    {
			if ((loadState[i]&LS_LOADED)!=0)
	    	{
	    		image[i]=null;
	    	}
	    }
		// The old state is kept because InitImageList replaces loadState.
		int[] oldlist=loadState;
		image=null;
		//Reinitialise list
		InitImageList(gfxSet);
		// Must follow InitImageList, which clears gfx_list and sets gfxCardImageStart.
		InitCardImageList();
		InitFonts(gfxSet);
		//copy reloading info
		int reloads=loadState.length;
		if (reloads>oldlist.length) reloads=oldlist.length;
		for (int i=0;i<reloads;i++)
			if ((oldlist[i]&(LS_REQUIRED|LS_LOADED))!=0)
				loadState[i]=LS_REQUIRED;
		//reload
		for (int i=0;i<loadState.length;i++)
			if ((loadState[i]&LS_REQUIRED)!=0)
	    		if(LoadGFX(i)) loadState[i]|=LS_LOADED;
	    		else loadState[i]=0;
	}
	/**
	 * The card count must stay at 60 or below (98 minus 38) so that the card slots fit inside
	 * gfx_list.
	 */
	public static void InitCardImageList() {
		for (int i=0;i<TTServer.getCardCountFromLoadedPack();i++)
		{
			gfx_list[(GFX_CARDS_1+i)*2+0]=(short) (gfxCardImageStart+i);
		}
		
	}

	static void UnloadSurplusGFX(int i)
	{
			// Drops one slot only if it is neither required nor permanent.
			if((loadState[i]&(LS_REQUIRED|LS_PERMANENT))==0)
	    	{
	    		loadState[i]&=~LS_LOADED;
	    		image[i]=null;
	    		if(gfx_list[i*2+0]!=UNUSED)
	    		{
	    		}
	    	}
	} 
	
	/**
	 * Applies the same rule as UnloadSurplusGFX(int) to every slot.
	 */
	static void UnloadSurplusGFX()
	{
		for (int i=0;i<loadState.length;i++)
	    {
	    	if((loadState[i]&(LS_REQUIRED|LS_PERMANENT))==0)
	    	{
	    		loadState[i]&=~LS_LOADED;
	    		image[i]=null;
	    		if(gfx_list[i*2+0]!=UNUSED)
	    		{
	    		}
	    	}
	    }
	} 

	/**
	 * Asset id of the first card; InitImageList sets it to 44 for set 5.
	 */
	static int gfxCardImageStart;

	/**
	 * Set to size_data_vga by InitImageList for set 5; DrawLoadBar reads it when no banner image
	 * is loaded.
	 */
	static short[] size_data;

}
