/*
 * Keeps a fixed table of image slots, each with an asset id and flag word in gfx_list, an optional
 * BoxImage in image and a bit set of loaded, required and permanent flags in loadState, plus
 * per-platform fonts. InitImageList must run before the card mapping, the fonts and any request,
 * because it allocates the shared arrays. Callers mark slots as required, then call LoadNextGFX
 * repeatedly, one image per call, while CountRequestedGFX reports how many remain. Clearing
 * requests and then unloading surplus frees images that are no longer wanted. It also draws the
 * background, the loading bar and tapered thick lines.
 */
package c2ma.android.toptrumps007.installer.Ads;

import javax.microedition.lcdui.Graphics;

public class Gfx implements imagelabels
{
    /**
     * Font slots in hfont; the VGA font table below defines one row for each of these three.
     */
    public static final int NUM_FONTS   = 3;    
    public static final int FONT_CARD_1 = 0;  
    public static final int FONT_CARD_2 = 1;  
    public static final int FONT_UI     = 2;  
    /**
     * Slot indices into image and loadState, with slot i using gfx_list entries 2i and 2i+1;
     * gfx_data_vga gives their asset ids in this order.
     */
    static final int GFX_BG          = 0;
    static final int GFX_TOPTRUMPS_LOGO  = 1;
    static final int GFX_SCROLL_ARROWS = 2;
    static final int GFX_MENUOPTION_ON = 3;
    static final int GFX_MENUOPTION_OFF = 4;
    static final int GFX_ALERT = 5;
    static final int GFX_BACKGROUND = 6; 
    static final int GFX_LOAD_BANNER = 7;
    static final int GFX_CARD_BLANK  = 8;
    static final int GFX_NAME_BOX    = 9;
    static final int GFX_SELECTION   = 10;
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

    /**
     * Card images occupy slots from here on, because InitCardImageList maps card i to slot
     * NUM_GFXS+i, so NUM_GFXS equals GFX_CARDS_1.
     */
    static final int GFX_CARDS_1 = 38;
    static final int NUM_GFXS     = 38;   
    static final int UNUSED                     = -1;
    static final int LOADINGBAR_SIZE            = 0;    
    static final int HEADER_Y                   = 6;
    static final int HEADER_X                   = 5;
    static final int HEADER_LINE_H              = 7;
    static final int FOOTER_HEIGHT              = 3;
    static final int SOFTKEY_ADJUST_Y           = 8;
    static final int SOFTKEY_ADJUST_EDGE        = 9;
    static final int SOFTKEY_TEXT_ADJUST_Y      = 1;
    static final int MENU_TEXT_ADJUST_Y         = 2;
    static final int MENU_SPACING               = 4;
    public static final int PAD_EXTRA           = 0;
    /**
     * Bit flags held in loadState for each slot.
     */
    static final int LS_LOADED                  = 0x01;    
    static final int LS_REQUIRED                = 0x02;     
    static final int LS_PERMANENT               = 0x04;  
    /**
     * Flag bits read from the odd entries of gfx_list; when USE_RTDEPACK is set, the low byte is
     * the frame buffer number that SetGFXbuffers passes on.
     */
    static final int USE_RTDEPACK   = 0x00100;
    static final int CAN_XFLIP      = 0x00200;
    static final int CAN_YFLIP      = 0x00400;
    static final int TRANSLUCENT    = 0x00800;
    public static final int ALPHA = 0xFF000000;
    /**
     * Two shorts per slot, with the asset id at 2i and the flag word at 2i+1.
     */
    static short[]   gfx_list;                 
    static BoxFont[]  hfont;           
    static BoxImage[] image;                     
    static int[]     loadState;               
    static short[]   size_data;             
    static int num_fonts;
    static int num_gfx;
    static int loadcount;                     
    static int numtoload;
    static int fadecount;
    /**
     * Six ints per font, which InitFonts reads as flags, image, scaleY, scaleX, vspacing and
     * hspacing.
     */
    static int[] font_data_vga=
    {
        0, 1, 0, 16777215, 0,0,
        2, 3, 0, 16777215, -2,0,
        4, 5, 0, 16777215, -2,0
    }
   ;
    /**
     * DrawLoadBar reads entry LOADINGBAR_SIZE as the half-height of the fallback bar.
     */
    static short[] size_data_vga =
    {
        8, -3, -3, 48, 16, 8,  8, 6, -8, 4
    };
        
    /**
     * Asset ids for slots 0 to 37, which InitImageList copies into the even entries of gfx_list.
     */
    static short[] gfx_data_vga =
    {
        6, 7, 15, 8, 9, 16, 10, 11, 17, 18,
        19, 20, 12, 13, 14, 21, 22, 23, 24, 25,
        26, 27, 28, 29, 30, 31, 32, 33, 34, 35,
        36, 37, 38, 39, 40, 41, 42, 43
    };
    /**
     * Asset id of the first card image; InitImageList sets it to 44 for platform 5.
     */
    static int gfxCardImageStart;
    static int number_plays;
    /**
     * Drops the required bit from every non-permanent slot and leaves loaded bits alone, so 0x03
     * becomes 0x01 while 0x07 stays. Requesting the next set and then calling UnloadSurplusGFX
     * frees only what the new set no longer names.
     */
    static void ClearRequestedGFX()
    {
        for(int i=0;i<Gfx.loadState.length;i++)
        {
            if( (Gfx.loadState[i]&LS_PERMANENT)==0)
            {   
                Gfx.loadState[i] &= ~LS_REQUIRED;
            }
        }
    }  
    /**
     * Counts slots still waiting to load, meaning required but not loaded, so 0x02 and 0x06 count
     * and 0x03 does not.
     */
    static int CountRequestedGFX()
    {
        int c=0;
        for(int i=0;i<Gfx.loadState.length;i++)
        {
            if( (Gfx.loadState[i]&(LS_LOADED|LS_REQUIRED))==LS_REQUIRED )
                c++;
        }
        return c;
    }
    static void DrawBackGround(Graphics g)
    {
        int r,gr,b;
        if(IsLoaded(GFX_BG))
        {
            g.setColor(0);
            int w=image[GFX_BG].getWidth();
            int h=image[GFX_BG].getHeight();             
            image[GFX_BG].draw(g,App.canvas_midx,App.canvas_midy,3);
        }
        else
        {        
            // Without the background image, paints a grey gradient in 8.8 fixed point. Each
            // channel starts at 25600 (100) on the bottom row and grows by 14080/height per row;
            // for example, height 320 gives a step of 44 and reaches about 155 at the top.
            gr=b=r=25600;
            int dr,dg,db;
            dr=14080/App.canvas_height;
            dg=dr;
            db= dr;
            
            // When this flag is set, a fixed 240x320 area is clipped and cleared to black before
            // the gradient is drawn.
            if(BoxALMidlet.bInfKF750fix)
            {
                g.setClip(0,0,240,320);
                g.setColor(0,0,0);
                g.fillRect(0,0,240,320);
            }
          
            for(int y=App.canvas_height;y>=0;y--)
            {
                g.setColor(r>>8,gr>>8,b>>8);
                g.fillRect(0,y,App.canvas_width,1);
                r+=dr;
                gr+=dg;
                b+=db;
            }
        } 
    }
    /**
     * loadpos is a fraction out of 256.
     */
    static void DrawLoadBar(Graphics g,int loadpos,boolean reset)
    {
        int y=0;
        int len;
        int w=App.canvas_width>>3;
        BoxImage im=image[GFX_LOAD_BANNER];
        if(im!=null)
        {
                              
            // With the banner image, element 1 is drawn at a y proportional to loadpos and element
            // 0 is tiled upward above it. For example, height 320, loadpos 128 and element height
            // 20 give dy 160 and chunks 8, so the tiles land from y -20 to 140.
            int h=im.getElementHeight(0);
            int dy=App.canvas_height*loadpos/256;
            int chunks=(App.canvas_height*loadpos/(256*h));
          
            im.draw(g,0,dy,1,0);
             
             
            for(int i=chunks;i>=0;i--) 
                im.draw(g,0, dy-h-h*i,0);
            
        }
        else
        {
            // The fallback bar leaves a width/8 margin on each side and fills
            // (width-2w)*loadpos/256, so width 240 and loadpos 128 give 90 pixels, drawn as two
            // stacked strips of height h. With reset it sits near the top; otherwise it sits 4h
            // above the bottom.
            int h=size_data[LOADINGBAR_SIZE];
            if(reset)    
                y=h;
            else
                y=App.canvas_height-(h<<2);           
            len=(App.canvas_width-(w<<1))*loadpos>>8;
            g.setColor(60,90,0);    
            g.drawRect(w-2,y-1,App.canvas_width-(w<<1)+3,(h<<1)+1);
            g.setColor(120,180,0);             
            g.fillRect(w-1,y,len+2,h);
            g.setColor(90,135,0);        
            g.fillRect(w-1,y+h,len+2,h);           
        }
    }
    static void DrawLoadScreen(Graphics g,int loadpos)
    {
        DrawBackGround(g);
        DrawLoadBar(g,loadpos,false);
    }
    /**
     * Needs InitImageList first because it writes into gfx_list; card i gets asset id
     * gfxCardImageStart+i in slot NUM_GFXS+i, so on platform 5 card 0 goes to slot 38 with asset
     * 44.
     */
    public static void InitCardImageList()
    {
        /* Map card specific image helper function for access*/
        for (int i=0;i<TTServer.getCardCountFromLoadedPack();i++)
           Gfx.gfx_list[(NUM_GFXS+i)*2]=(short)(Gfx.gfxCardImageStart+i);
    }  
    /**
     * Builds one BoxFont per six-int row, and rows with a negative image entry leave their hfont
     * slot null. Only platform 5 has a table here.
     */
    public static void InitFonts(int platform)
    {
       int[] fontData=null;
       switch( platform)
       {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
                
            case 5:
                fontData=font_data_vga;
                break;
        }
        num_fonts=fontData.length/6;
        hfont=new BoxFont[num_fonts];
        for(int n=0;n<num_fonts;n++)
        {
            int i=n*6;
            int flags     = fontData[i ];
            int image     = fontData[i+1];
            int scaleY    = fontData[i+2];
            int scaleX    = fontData[i+3];
            int vspacing  = fontData[i+4];
            int hspacing  = fontData[i+5];
            if(image>=0)
            {
               // The constructor takes scaleX before scaleY, the reverse of their order in the
               // table.
               hfont[n]= new BoxFont(image,flags,scaleX,scaleY,BoxALMidlet.bInfNoRTDepack);
               hfont[n].setCharSpacing(hspacing);
               hfont[n].setLineSpacing(vspacing);
            }
        }
    }
    /**
     * Allocates 98 slots (NUM_GFXS plus 60 for cards), discarding previous images and load states,
     * and fills asset ids for the fixed slots while flag words stay 0.
     */
    public static void InitImageList(int platform)
    {
        num_gfx=NUM_GFXS+60;
        Gfx.image = new BoxImage[num_gfx];                 
        Gfx.loadState = new int[num_gfx];    
        Gfx.gfx_list = new short[num_gfx*2];
        for(int i=0;i<Gfx.gfx_list.length;i++)
              Gfx.gfx_list[i]=0;

        short[] gdata=null;
        switch(platform)
        {
            case 5:                
                gdata=Gfx.gfx_data_vga;
                Gfx.size_data=size_data_vga;
                gfxCardImageStart=38+6;
                for(int i=0;i<gdata.length;i++) Gfx.gfx_list[i*2+0]=gdata[i];                 
                break;
           
       }     
       TTPlayerClient.InitCoordsList(platform);
    }
    static void InitLogos(int first,int second)
    {
    }
    /**
     * Only the upper bound is checked, so indices at or past num_gfx read as not loaded.
     */
    public static boolean IsLoaded(int imno)
    {
        return ((imno<num_gfx)&&(loadState[imno]&LS_LOADED)!=0);
    }
    /**
     * Loads one slot synchronously. An asset id of -1 or a non-image asset gives false, and flip
     * flags become 0x2000 and 0x4000 for createBoxImage. Any Throwable is logged and leaves the
     * slot null.
     */
    static boolean LoadGFX(int imno)
    {
        boolean loaded=false;
        int n=imno<<1;
        int assetid=Gfx.gfx_list[n++];
        int flags=Gfx.gfx_list[n];
        if(assetid!=-1)
        {
            /* Asset type 1 is an image */
            if(BoxALApplication.getAssetType((short)assetid)== 1)
            {  
                boolean translucent;   
                int gfxflags=0;
                if((flags&Gfx.CAN_XFLIP)!=0)
                    gfxflags|=0x2000;
                if((flags&Gfx.CAN_YFLIP)!=0)
                    gfxflags|=0x4000;  
                translucent=((flags&Gfx.TRANSLUCENT)!=0);        
               
                try
                {                    
                     image[imno] = BoxImage.createBoxImage((short)assetid,gfxflags);
                     // Translucent slots have their colours modulated, with 128 as the last
                     // argument, before finalise.
                     if(translucent)image[imno].modColours(256,256,256,128);
                     image[imno].finalise();
                     loaded=true;
                }
                catch(Throwable e)
                {
                     BoxALApplication.DebugOut(6,"LoadGFX(): "+e);
                     image[imno] = null;
                }
            }
        }    
        return loaded;
    }
    /**
     * Loads only the first pending slot per call, so a caller can redraw the load bar between
     * calls. It returns true if a slot was attempted, even when the load failed, and false once
     * none are pending.
     */
    static boolean LoadNextGFX()
    {
        boolean loaded=false;
        for(int i=0;i<Gfx.loadState.length;i++)
        {
            if( (Gfx.loadState[i]&(LS_LOADED|LS_REQUIRED))==LS_REQUIRED )
            {
                if( LoadGFX(i)==true)
                {
                    Gfx.loadState[ i ] |= LS_LOADED;
                }
                else
                {   
                    // A failed load clears every bit, including permanent, so the slot is not
                    // retried and the loading loop can end.
                    Gfx.loadState[ i ] = 0;
                }
                loaded=true;
                break;
            }
        }
        return loaded;
    }
    static void ReloadLogos()
    {       
       
    } 
    static void RequestGFX(int imno)
    {
        Gfx.loadState[imno]|=LS_REQUIRED;        
    }
    /**
     * Pass LS_PERMANENT or 0 as permanent; it is ORed into each listed slot together with the
     * required bit.
     */
    static void RequestListedGFX(short list[],int permanent)
    {
        for(int i=0;i<list.length;i++)
            Gfx.loadState[list[i]]|=permanent|LS_REQUIRED;
    }
    static void RequestPermanentGFX(int imno)
    {
        Gfx.loadState[imno]|=LS_REQUIRED|LS_PERMANENT;
    }
    /**
     * Zeroes every load state without releasing the image references.
     */
    static void ResetGFXlist()
    {
        for(int i=0;i<Gfx.loadState.length;i++)
        {
            Gfx.loadState[i]=0;            
        }
    }
    /**
     * For each loaded slot whose flags include USE_RTDEPACK, hands the low byte of the flags to
     * setFrameBuffer.
     */
    static void SetGFXbuffers()
    {
        for(int i=0;i<num_gfx;i++)
        {
            if((loadState[i]&LS_LOADED)!=0)
            {
                int flags=gfx_list[(i<<1)+1];
                if((flags&USE_RTDEPACK)!=0)
                    image[i].setFrameBuffer(flags&0xFF);
            }
        }
    }
    /**
     * Rebuilds tables and fonts for another platform, then synchronously reloads every slot that
     * was loaded or required before.
     */
    public static void SwitchLoadedGfx(int platform)
    {
        int pn=0;
        int list[];
         /* Del old fonts */
        if(hfont!=null)
        {
            for( pn=0;pn<hfont.length;pn++)
                hfont[pn]=null;
        }  
        hfont=null;        
      
        /* Del currently loaded */
        for(pn=0;pn<Gfx.loadState.length;pn++)
        {
            if(((Gfx.loadState[pn])&Gfx.LS_LOADED)!=0)
                image[pn]=null;
        }
        // Keeps the old state array, because InitImageList replaces loadState.
        list=Gfx.loadState;

        /* Init to new loadset */
        Gfx.image=null;
        Gfx.InitImageList(platform);       
        Gfx.InitCardImageList();
        Gfx.InitFonts(platform);

        /* Remap currently loaded or requested */
        if(list.length>Gfx.loadState.length) pn=Gfx.loadState.length;
        else pn=list.length;
        for(int i=0;i<pn;i++)
        {
            if(((list[i])&(Gfx.LS_LOADED|Gfx.LS_REQUIRED))!=0)
                Gfx.loadState[i]=Gfx.LS_REQUIRED;
        }
        
        /* Load as expected */
        for(int i=0;i<Gfx.loadState.length;i++)
        {
            if(((Gfx.loadState[i])&Gfx.LS_REQUIRED)!=0)
            {
                if(Gfx.LoadGFX(i)==true)
                    Gfx.loadState[i]|=Gfx.LS_LOADED;
                else
                    Gfx.loadState[i]=0;
               
            }
        }
    }
    /**
     * Unloads every slot that is neither required nor permanent by clearing its loaded bit and
     * image reference.
     */
    static void UnloadSurplusGFX()
    {
        for(int i=0;i<Gfx.loadState.length;i++)
        {
            if( (Gfx.loadState[i]&(LS_REQUIRED|LS_PERMANENT))==0 )
            {
                Gfx.loadState[ i ] &= ~LS_LOADED;
                Gfx.image[i] = null;
                if( Gfx.gfx_list[i<<1]!=-1) ;
            }
        }
    } 
    /**
     * Does the same for a single slot.
     */
    static void UnloadSurplusGFX(int imno)
    {
        if( (Gfx.loadState[imno]&(LS_REQUIRED|LS_PERMANENT))==0 )
        {
            Gfx.loadState[imno] &= ~LS_LOADED;
            Gfx.image[imno] = null;
            int n=imno<<1;
            int assetid=Gfx.gfx_list[n++];
            if( assetid!=-1) ;
        }
    }
    /**
     * Draws columns x0 to x1-1 with top and bottom edges in 8.8 fixed point, interpolated from
     * width w0 to w1. For example, y0 10 and w0 4 give a top of 2176 (8.5) and a bottom of 3200
     * (12.5), a 4-pixel span. Reversed endpoints are swapped by recursion, and equal x draws
     * nothing.
     */
    private static void drawHorizLine(Graphics g,int x0,int y0,int w0,int x1,int y1,int w1)
    {
        int len;
     
        len=x1-x0;
        if(len<0)
        {
            drawHorizLine(g,x1,y1,w1,x0,y0,w0);
        }
        else
        {
            /* 8.8 fixed point edges, centred on the line */
            int ytop=128-(w0<<7)+(y0<<8);
            int ybot=ytop+(w0<<8);
            int nxtop=128-(w1<<7)+(y1<<8);
            int nxbot=nxtop+(w1<<8);
            int dxtop=0;
            int dxbot=0;
           
            if(len>0)
            {
                dxtop=(nxtop-ytop)/len;
                dxbot=(nxbot-ybot)/len;
            }
            while(x0<x1) 
            {
                g.fillRect(x0,(ytop>>8),1,(ybot-ytop)>>8);
                ytop+=dxtop;
                ybot+=dxbot;
                x0++;
            }
        }        
    }
    /**
     * Picks the axis with the larger extent so that each pixel step along it draws one span, and
     * equal extents go to the vertical version. The width tapers from w0 to w1.
     */
    public static void drawThickLine(Graphics g,int x0,int y0,int w0,int x1,int y1,int w1)
    {
        int len,len2;
     
        len=x0-x1;
        if((len<0)) len=-len;    
        len2=y0-y1;
        if((len2<0)) len2=-len2;    
        if(len>len2)
            drawHorizLine(g,x0,y0,w0,x1,y1,w1);
        else
            drawVertLine(g,x0,y0,w0,x1,y1,w1);
    } 
    /**
     * Mirrors drawHorizLine with the axes swapped, drawing rows y0 to y1-1, each a horizontal span
     * centred on the interpolated x.
     */
    private static void drawVertLine(Graphics g,int x0,int y0,int w0,int x1,int y1,int w1)
    {
        int len;
     
        len=y1-y0;
        if(len<0)
        {
            drawVertLine(g,x1,y1,w1,x0,y0,w0);
        }
        else
        {            
            int ytop=128-(w0<<7)+(x0<<8);
            int ybot=ytop+(w0<<8);
            int nxtop=128-(w1<<7)+(x1<<8);
            int nxbot=nxtop+(w1<<8);
            int dxtop=0;
            int dxbot=0;
           
            if(len>0)
            {
                dxtop=(nxtop-ytop)/len;
                dxbot=(nxbot-ybot)/len;
            }
            while(y0<y1) 
            {
                g.fillRect((ytop>>8),y0,(ybot-ytop)>>8,1);
                ytop+=dxtop;
                ybot+=dxbot;
                y0++;
            }
        }    
    }
}
