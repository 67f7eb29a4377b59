/*
 * Runs the card game screen. InitGame lays out the play area, seeds the random generator from
 * saved data or afresh, and in single-player mode builds a game server with a player client and a
 * CPU client. Each frame Run advances the game clock, turns key bits into repeating direction
 * bits, switches to game state 10 on certain keys and ticks the server; Paint draws through the
 * same server. Neither touches the server until subState is non-negative.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game extends gendefs
{
public static int TTCardPack_numLangs;
    	
	
	/**
	 * Graphics ids that InitLoad hands to Gfx.RequestListedGFX.
	 */
	static final short[] cardUIGFX = { 
        5,6,
        8,9,10,11,12,13,14,15,16,17,
        18,19,20,21,22,23,24,25,26,27,
        28,29,30,31,32,33,34,35,36,37
    	};
	
	/**
	 * Creates an off-screen image the size of the canvas and keeps its Graphics in gBackBuffer for
	 * drawing into it.
	 */
	public static void prepareBackground()
	{
        backBuffer = Image.createImage(App.canvas_width,App.canvas_height);
        gBackBuffer = backBuffer.getGraphics();
	}

	static boolean scrollKeys;

    /**
     * While this is -1, Run and Paint leave App.gameServer alone; InitGame sets 1 once a server
     * exists.
     */
    public static int subState=-1;

    private static long timeOfState=-1;

    /**
     * Saved data that LoadSeed reads during InitGame and the next Run clears, so InitGame has to
     * run first for the saved seed to be reused.
     */
    static byte[] load_data;
    public static int loadedCardPackUID = -1;
   
    
    static int leftButton;
    public static int gameMode = 2;
    
    // GFX variables
  static Image backBuffer;
    static Graphics gBackBuffer;
    
    public static void setupCardPack(int forceToUID,byte data[]) 
    {
   		TTCardPack_numLangs=1;
    }
    
	// CONSTRUCTORS
	// CORE FUNCTIONS
	public Game()
	{ }
	
	/** Text form of a card: rank followed by suit **/
	public final String CardToString(int card)
	{
		// Rank is the low byte and suit bits 8-9: 0x10C gives rank 12, 'Q', and suit 1, 'D', so
		// "QD". A rank above 13 makes substring throw.
		int rank = card & 0xff;
		int suit = card >> 8 & 3;
		return "0A23456789TJQK".substring(rank, rank + 1) + "HDSC".substring(suit, suit + 1);
	}
	
	public void Run(int delta_ms)
	{

        int dbdir=0;
	
	// Load any saved game data
	if (load_data!=null)
	{
	  LoadSavedGame();
	  load_data=null;
	}
    
	
	// Increase game timers
		if( game_running )
		{
		  // Negative time?
		  if (delta_ms<0)
		  {
		    // Convert to seconds, backdate start time, force delta to zero
		    game_time+=delta_ms/1000;
		    delta_ms=0;
		  }
		  // A negative delta moves game_time back by whole seconds (-2500 ms gives -2, since the
		  // division truncates) and adds nothing here.
		  game_millis+=delta_ms;
		
		  // Carries whole seconds out of game_millis: 900 ms plus a 250 ms delta gives 1150, so
		  // game_time rises by one and 150 ms remain.
		  while (game_millis>=1000)
		  {
		    // Increase game run time
		    game_time++;
		    game_millis-=1000;
		  }
		  
		  
		}

	// These dbkeys bits leave for state 10 before any direction input is read.
	if ((App.dbkeys&0x800)>0)
	{
		App.setGameState(10);
	}
	else{
        
	if(Config.USE_TOUCH_BUTTONS)
	{
	    App.showButton(4);
	    if(App.buttonClicked(4))
	    {
	        App.setGameState(10);
	        return;
	    }
	}

  if (Config.USE_POINTER) 
  {
    pointerX = App.pointerX;
    pointerY = App.pointerY;
  }
        
        
    // Each direction fires at once when its bit is in App.dbkeys and rearms keyRepeat at 5; while
    // the bit is only in App.keys, keyRepeat counts down and fires at zero, then rearms at 3. A
    // held key therefore fires on its first frame, five frames later, then every third frame. All
    // four directions share keyRepeat.
    if( (App.dbkeys&0x100008)!=0 )
    {
        keyRepeat = 5;
        dbdir|=8;
    }
    else if( (App.keys&0x100008)!=0 )
    {
        if( --keyRepeat<=0 )
        {
            keyRepeat = 3;
            dbdir|=8;
        }
    }
    if( (App.dbkeys&0x4004)!=0 )
    {
        keyRepeat = 5;
        dbdir|=4;
    }
    else if( (App.keys&0x4004)!=0 )
    {
        if( --keyRepeat<=0 )
        {
            keyRepeat = 3;
            dbdir|=4;
        }
    }
    if( (App.dbkeys&0x10001)!=0 )
    {
        keyRepeat = 5;
        dbdir|=1;
    }
    else if( (App.keys&0x10001)!=0 )
    {
        if( --keyRepeat<=0 )
        {
            keyRepeat = 3;
            dbdir|=1;
        }
    }
    if( (App.dbkeys&0x40002)!=0 )
    {
        keyRepeat = 5;
        dbdir|=2;
    }
    else if( (App.keys&0x40002)!=0 )
    {
        if( --keyRepeat<=0 )
        {
            keyRepeat = 3;
            dbdir|=2;
        }
    }

	
	if ((App.dbkeys&0x400)!=0)
	{
	    App.setGameState(10);
	}
	else
	{

	    // Run game and graphics
	    if (subState>=0) App.gameServer.tick(delta_ms);
	
	    if( Config.USE_TOUCH_BUTTONS)
	    {
	        if(App.game_mode!=0)
	        {
	            App.showButton(4);
    	        if(-1!=leftButton)
    	        {
    	            if(leftButton>=0)App.clearButton(leftButton);
    	            leftButton = -1;
    	            if(leftButton>=0)App.showButton(leftButton);
    	        }
	       }
	   }
        
	}
	}
}

    /** Redraws card game screen **/
    
    public final void Paint(Graphics g)
    {   
	        if (subState>=0)
	        	App.gameServer.paint(g);
	}
	

    /** Initialise game's variables and structure **/
    public final void InitGame()
    {
    	// The play area runs from header to footer: header adds a Gfx.size_data gap and one
    	// main-font line, and footer sits one footer height above the canvas bottom.
    	header = Gfx.size_data[6]+Menus.fontHeightMain+Gfx.size_data[7];
    	footer = App.canvas_height-Menus.footerHeight;
    	vertSpread = footer - header ;
        if (App.game_mode == 0)
        {
            // Mode 0 lowers the header by two more main-font lines.
            header += (Menus.fontHeightMain << 1);
        }
        else
        {
            App.clearAllButtons();
            leftButton = -1;
        }
        
        game_result = 0; // Implies game not in use
        game_running = true;
        demo_numTournamentRoundsPlayed=0;
        // Game timer
        game_time=0;
        game_millis=0;
        game_score=0;
        
        // Load the saved game, or seed a new game
        if (load_data!=null)
        {
          // The seed comes from the save when there is one, otherwise from App.getRandom; either
          // way App.setRandomSeed receives it.
          game_seed = LoadSeed();
        }
        else
        {
            game_seed = App.getRandom();
        }
        
        
        App.setRandomSeed(game_seed);

		setupCardPack( 1000000, null);
        
        // Only single-player builds its own server here; in multiplayer App.gameServer stays as it
        // is, and the game begins only if a server exists.
        if(!App.bMultiplayer){
        	
        		App.playerClient = new TTPlayerClient();
        		App.opponentClient= new TTCPUClient();
        		App.gameServer = new TTGameServer();
        		App.gameServer.addClient(App.playerClient );
        		App.gameServer.addClient(App.opponentClient);
        		App.thisDeviceReceivingPackFiles=false;
        }
        
        if(App.gameServer != null){
        	subState=1;
        	App.gameServer.beginGame();
        }
      
    }
    
    static int game_score;

    /** Whether the game is running **/
    static boolean game_running;
    static int game_result;

    
    static int game_seed;

    public final void SaveGame_Quit()
    {

    }

static int demo_numTournamentRoundsPlayed;

    /**
     * Reads one byte, which is discarded, then a big-endian int as the seed; any failure, such as
     * data shorter than five bytes, returns 0.
     */
    public final int LoadSeed()
    {
        int seed=0;
        
        try
        {
            ByteArrayInputStream is=new ByteArrayInputStream(load_data);
            DataInputStream datain=new DataInputStream(is);
            
            datain.readByte(); // Game mode - discard
            // Return seed
            seed=datain.readInt();
            datain.close();
        }
        catch (Throwable e)
        {
            // Unreadable save data; keep whatever seed was read
        }
        
        return seed;
    }
  
    public final void LoadSavedGame()
    {

    }

    /** Loads graphics for the card game **/
    public void InitLoad(int gfx_type)
    {
        if(Config.USE_TOUCH_BUTTONS )
        {
            App.clearAllButtons();
        }
        Gfx.RequestListedGFX(cardUIGFX, 0);
       
    }
	
	
	public void Release()
    {
    	
    }
    
    public final void PostScore(int score,boolean complete)
    {
    }

public final void Shuffle()
{
}

public final void debugCards(int[] deck)
{
}

static int keyRepeat;
static int pointerX,pointerY;
 

int footer;
int header;
    
	static int game_mode;
	static int game_time;
	static int game_millis;
	
	int vertSpread ;
   
}
