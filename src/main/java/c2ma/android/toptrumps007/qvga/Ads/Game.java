/*
 * Runs one card-game session around a game server object. InitLoad requests the card UI graphics.
 * InitGame then computes the play-area layout, resets score and clock, seeds the random generator,
 * builds a player, a CPU opponent and a server when not in multiplayer, and starts the server.
 * Each frame Run advances the clock, handles the keys that leave the game, applies key repeat and
 * ticks the server, while Paint draws through the server. Much of the state is static and shared
 * with App.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ----------------------------------------------------------------------




public class Game extends gendefs
{
	
  // ----------------------------------------------------------------------
  // Constants
  static final short cardUIGFX[] = {
		  5,6,
		  8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37
          };

  // ----------------------------------------------------------------------
  // Persistent game data
  public static int subState = -1;
  /**
   * subState stays -1 until InitGame starts a server; Paint and Run only call the server once it
   * is 0 or more.
   */
  private static long timeOfState = -1;

  // Level resources
  public static int loadedCardPackUID = -1;
  public static int TTCardPack_numLangs;

  public final String CardToString(final int card)
  {
    final char suits[] = {'H','D','S','C'};
    final char vals[]  = {'0','A','2','3','4','5','6','7','8','9','T','J','Q','K'};
    // The low byte is the value index (0..13) and bits 8-9 the suit. Example 0x020C gives vals[12]
    // 'Q' and suits[2] 'S', so "QS".
    return ""+vals[card&0xFF]+suits[(card>>>8)&3];
  }

  // ----------------------------------------------------------------------
  // Result values
  static int      game_score;
  /**
   * game_time counts whole seconds; game_millis holds the remainder below 1000.
   */
  static int      game_time;
  static int      game_millis;
  static int      game_seed;
  static int      game_result;
  static boolean  game_running;
  static int      demo_numTournamentRoundsPlayed;


  static int      keyRepeat;
  static int      pointerX;
  static int      pointerY;
  static byte[] load_data;

  // ----------------------------------------------------------------------
  // Execution values
  int header,footer,vertSpread;
  static int leftButton;
  static boolean scrollKeys;
  
  static Image backBuffer;
  static Graphics gBackBuffer;


  // ----------------------------------------------------------------------
  // Functional values
  static int game_mode; 
  public static int gameMode = 2;


  //debugging
  public final void debugCards(int[] cards)
  {
  }



  // ------------------------------------------------------------------- Prepare (static act)
  // Prepare the game
  public static void prepareBackground() {
	  // Creates an off-screen image the size of the canvas, with its Graphics kept in gBackBuffer.
	  backBuffer = Image.createImage(App.canvas_width, App.canvas_height);
	  gBackBuffer = backBuffer.getGraphics();
	}

  // ------------------------------------------------------------------- Setup (static act / non-static after) - which packs / what langs
  // Setup the card pack
  public static void setupCardPack(int forcePack, byte[] allpacks)
  {

    // Both arguments are ignored; the pack is always treated as having one language.
    TTCardPack_numLangs = 1;
  }

  // ------------------------------------------------------------------- Initialise Game (non-static act)
  // Initialise the game
  public final void InitGame()
  {
    // The play area runs from header down to footer, above the menu footer.
    header      = Gfx.size_data[6]+Menus.fontHeightMain+Gfx.size_data[7];
     footer      = App.canvas_height-(Menus.footerHeight);
    vertSpread  = footer-header;
    // Mode 0 reserves two more text lines at the top for scores; other modes clear the touch
    // buttons instead.
    if(App.game_mode == 0) {
      header+=(Menus.fontHeightMain<<1);    // scores etc
    } else {
      App.clearAllButtons();
      leftButton = -1;
    }

    game_score         = 0;
    game_millis        = 0;
    game_time          = 0;
    game_running       = true;
    game_result        = 0;
    demo_numTournamentRoundsPlayed    = 0;

    if (load_data!=null) {
      // A saved game restores its seed so its random sequence can be replayed; otherwise a fresh
      // seed is drawn.
      game_seed = LoadSeed();
    } else {
      game_seed = App.getRandom();
    }
    App.setRandomSeed(game_seed);

    setupCardPack(1000000,null);

//Make all players
    if(!App.bMultiplayer)
    {
    	// Single-player wiring: both clients are registered with a new local server. In
    	// multiplayer App.gameServer must already exist, or nothing is ticked or painted.
    	App.playerClient = new TTPlayerClient();
        App.opponentClient = new TTCPUClient();
        App.gameServer = new TTGameServer();
        App.gameServer.addClient(App.playerClient);
        App.gameServer.addClient(App.opponentClient);

         App.thisDeviceReceivingPackFiles = false;
    }
    
    

    // subState is set before beginGame, so anything the server does during start-up already sees
    // the game as running.
    if(App.gameServer != null) {
        subState = 1;
    		App.gameServer.beginGame();
    	}
  }

  // ------------------------------------------------------------------- Load Game (non-static act)
  // Request the card UI graphics
  public void InitLoad(int numLevels)
  {
	  if(Config.USE_TOUCH_BUTTONS) App.clearAllButtons();

	  // Requests the card UI image ids listed in cardUIGFX, which must be loaded before the server
	  // paints cards.
	  Gfx.RequestListedGFX(cardUIGFX, 0);
	  }

	// ----------------------------------------------------------------------
	// Load a saved game

	public final void LoadSavedGame()
	{
	}

  // ------------------------------------------------------------------- Load Seed (non-static function)
  public final int LoadSeed()
  {
    int x = 0;
    try {
      ByteArrayInputStream bais = new ByteArrayInputStream(load_data);
      DataInputStream dis = new DataInputStream(bais);
      // Saved data holds one leading byte, skipped here, then the seed as a big-endian int; any
      // read failure yields 0.
      dis.readByte();
      x = dis.readInt();
      dis.close();
    } catch (Throwable t) { }
    return x;
  }
  
// ----------------------------------------------------------------------
// Paint the game
public final void Paint(final Graphics g)
{
	// Painting is left entirely to the server once it has started.
	if(subState >=0)  App.gameServer.paint(g);
}

//Post Score
public final void PostScore(int score, boolean win)
  {
  }

  // ----------------------------------------------------------------------
  // Release the resources associated with the game
  public void Release()
  {

  }

  // ----------------------------------------------------------------------
  // Run the gameState for 'delta' time 
  public void Run(int delta)
  {
    // Check to see if we've loaded in a previous saved game
    if (load_data!=null)
    {
      // Load the saved game
      LoadSavedGame();
      // Cleared after loading so the saved game is applied only on the first tick.
      load_data = null;
    }
  
    // Clock
    if (game_running)
    {
      // A negative delta removes whole seconds (truncating toward zero, -1500 subtracts 1) and is
      // then treated as 0, so game_millis never goes negative.
      if (delta<0) { game_time += (delta)/1000; delta = 0; }
      game_millis += delta;
      // Example: game_millis 800 plus delta 2350 gives 3150, so game_time gains 3 and game_millis
      // ends at 150.
      while (game_millis>=1000) { game_time++;  game_millis -= 1000; }
    }


    // dbkeys holds keys newly pressed this frame; bit 0x800 leaves the game before any other input
    // is handled.
    if( (App.dbkeys & 0x800) > 0){
        App.setGameState(10); //leave the game
      }else{ //system softkeys or other keys are being pressed

        if(Config.USE_TOUCH_BUTTONS){
          App.showButton(4);
          if(App.buttonClicked(4)){
            App.setGameState(10); //leave the game
            return;
          }
        }

        if(Config.USE_POINTER) {
          pointerX = App.pointerX; pointerY = App.pointerY;
        }


// A new press (dbkeys) fires at once and waits 5 ticks; a held key (keys) then fires every 3
// ticks. All four directions share one keyRepeat counter.
int keys2=0;
        // key presses fire at once, held keys repeat
        if((App.dbkeys & 0x100008) != 0){ keys2|=8; keyRepeat = 5; }
         	else if((App.keys & 0x100008) != 0){ if( --keyRepeat <= 0 ){ keys2|=8; keyRepeat = 3; } }

        if((App.dbkeys & 0x4004) != 0){ keys2|=4; keyRepeat = 5; }
         	else if((App.keys & 0x4004) != 0){ if( --keyRepeat <= 0 ){ keys2|=4; keyRepeat = 3; } }

        if((App.dbkeys & 0x10001) != 0){ keys2|=1; keyRepeat = 5; }
         	else if((App.keys & 0x10001) != 0){ if( --keyRepeat <= 0 ){ keys2|=1; keyRepeat = 3; } }

        if((App.dbkeys & 0x40002) != 0){ keys2|=2; keyRepeat = 5; }
         	else if((App.keys & 0x40002) != 0){ if( --keyRepeat <= 0 ){ keys2|=2; keyRepeat = 3; } }

        //quit option now has a cancel result
        if((App.dbkeys & 0x400) != 0){
          App.setGameState(10);  //leave the game
        }else{

          // The server is ticked only when the game is not being left this frame, using delta as
          // adjusted by the clock step.
          if(subState>=0) App.gameServer.tick(delta);

          if(Config.USE_TOUCH_BUTTONS && App.game_mode != 0){
            App.showButton(4);
            int newLeftButton = -1;
            if(newLeftButton != leftButton){
              if(leftButton >= 0) App.clearButton(leftButton);
              leftButton = newLeftButton;
              if(leftButton >= 0) App.showButton(leftButton);
            }
          }
        }
      }
  }

  public final void SaveGame_Quit()
  {
  }

  public final void Shuffle()
  {
  }
  
}
