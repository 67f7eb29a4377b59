package c2ma.android.toptrumps007.wqvga.Ads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main Game class
 */

public class Game extends gendefs
{
  /*-----------------------------------------------------------------------------------------------------*/

  static int keyRepeat; // auto fire / key repeat delay prescaler

  /*-----------------------------------------------------------------------------------------------------*/

  /**
   * saved game data to restore from
   */
  static byte[]                 load_data                                = null;

  /**
   * keeps track of the game state - e.g. the session is actually running
   */
  static boolean                game_running                             = false;
  /**
   * game mode
   */
  static int                    game_mode;

  /**
   * These are graphics indices requested by InitLoad before play.
   */
  static final short            cardUIGFX[]                              =
                                                                             {
      5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
      27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37
                                                                             };

  int                           header, vertSpread, footer;

  /*-----------------------------------------------------------------------------------------------------*/

  /**
   * get a string name for a card
   */
  public final String CardToString(int card)
  {
    // The rank is in the low byte and must be 0..13. The suit is in bits 8-9. For example, 0x10C
    // gives "Q" + "D", which is "QD".
    int c = card & 0xff;
    int s = (card >> 8) & 3;
    String cardStr = "0A23456789TJQK".substring(c, c + 1) + "HDSC".substring(s, s + 1);
    return cardStr;
  }

  /* set up for one game/play session */
  // -----------------------------------------------------------------------

  public void InitLoad(int reason)
  {
    if (Config.USE_TOUCH_BUTTONS)
    {
      App.clearAllButtons();
    }
    Gfx.RequestListedGFX(cardUIGFX, 0);
  }
  
  /* function to initialise a card pack */
  public static void setupCardPack(int packUID, byte[] pFileByteArray)
  {
    // This only records a single language. Both arguments are ignored.
    TTCardPack_numLangs = 1;
  }

  // -----------------------------------------------------------------------

  /**
   * called at the start of a game
   */
  public final void InitGame()
  {
    // setup viewport limits
    header = Gfx.size_data[6] + Menus.fontHeightMain + Gfx.size_data[7];

    footer = App.canvas_height - Menus.footerHeight;

    // vertSpread is measured before the mode-0 header increase below, so it still includes those
    // two extra lines.
    vertSpread = footer - header;

    if (App.game_mode == 0)
    {
      // Mode 0 reserves two more main-font lines at the top; << 1 doubles the height.
      header += (Menus.fontHeightMain << 1);

    }
    else
    {
      App.clearAllButtons();
      // -1 means no left button is assigned.
      leftButton = -1;
    }

    game_result = 0; // no result

    game_running = true; // enable game loop

    demo_numTournamentRoundsPlayed = 0;

    game_time = 0; // start stopwatch (secs)
    game_millis = 0;
    game_score = 0; // clear the score

    // continue/load with existing seed
    if (load_data != null)
    {
      // On any read failure LoadSeed returns 0, so a damaged save still starts with seed 0 rather
      // than failing.
      game_seed = LoadSeed();

    }
    else
    {
      // get seed for the new game
      game_seed = App.getRandom();

    }
    // The seed is applied before the card pack and clients are built, so everything created below
    // that uses App's random generator starts from it.
    App.setRandomSeed(game_seed);

    // we need to do this before we do anything with the card game
    setupCardPack(1000000, null);

    // In single player a new local server with one player client and one CPU client is built every
    // game. Otherwise App.gameServer is left as it is.
    if (!App.bMultiplayer)
    {
      App.playerClient = new TTPlayerClient();
      App.opponentClient = new TTCPUClient();
      App.gameServer = new TTGameServer();

      App.gameServer.addClient(App.playerClient);
      App.gameServer.addClient(App.opponentClient);
      App.thisDeviceReceivingPackFiles = false;
    }

    if (App.gameServer != null)
    {
      // Run and Paint skip the server while subState is -1. Setting it here lets them tick and
      // draw the game.
      subState = 1;
      App.gameServer.beginGame();
    }

  }

  /* load/save */
  // -----------------------------------------------------------------------

  public final void LoadSavedGame()
  {    
  }

  /* save/quit */
  // -----------------------------------------------------------------------

  public final void SaveGame_Quit()
  {
  }

  /* debug output of a card list */
  public final void debugCards(int cardlist[])
  {
  }

  // -----------------------------------------------------------------------
  // ...functions called during the game
  // -----------------------------------------------------------------------

  /**
   * read seed from savegame
   */
  public final int LoadSeed()
  {

    // The layout is one header byte, then a big-endian int seed. Any failure, including null or
    // too-short data, is swallowed and gives 0.
    ByteArrayInputStream bBA;
    DataInputStream bDI;
    int seed = 0;

    try
    {
      bBA = new ByteArrayInputStream(load_data);
      bDI = new DataInputStream(bBA);

      // skip header byte
      bDI.readByte();
      // get seed!
      seed = bDI.readInt();

      // close the data stream
      bDI.close();

    }
    catch (Throwable t)
    {
    }
    return seed;
  }

  /* Shuffle the cards */
  // -----------------------------------------------------------------------

  public final void Shuffle()
  {
  }

  public void Release()
  {
  }
  
 /* game run */
  // -----------------------------------------------------------------------

  public void Run(int pause)
  {
    /* reload saved game */
    if (load_data != null)
    {
      LoadSavedGame();
      // load_data is cleared on the first frame, so InitGame must already have read the seed from
      // it.
      load_data = null;

    }

    /* keep track of elapsed game time in seconds & millis */
    if (game_running)
    {
      // A negative pause is taken from game_time in whole seconds, truncated toward zero. For
      // example, -2500 subtracts 2, and the remainder is dropped.
      if (pause < 0)
      {
        game_time += (pause / 1000);
        pause = 0;
      }

      game_millis = game_millis + pause;
      // Whole seconds are carried out of millis: 2350 ms adds 2 seconds and leaves 350.
      while (game_millis >= 1000)
      {
        game_time++;
        game_millis -= 1000;
      }
    }

    // abort to the menu
    if ((App.dbkeys & 0x800) > 0)
    {
      App.setGameState(10);
      return;
    }
    else
    {
      // -----------------------------------------------------------------------
      // ...check for menu hit
      // -----------------------------------------------------------------------
      if (Config.USE_TOUCH_BUTTONS)
      {
        App.showButton(4);
        if (App.buttonClicked(4))
        {
          App.setGameState(10);
          return;
        }

      } // end of touchscreen "MENU" hit

      // read pointer position
      if (Config.USE_POINTER)
      {
        pointerX = App.pointerX;
        pointerY = App.pointerY;
      }

      // collect direction keys pressed this frame
      int keysAdded = 0;

      // check for left
      if ((App.dbkeys & 0x100008) != 0)
      {
        // This is assigned rather than OR'd, so this check must stay first.
        keysAdded = 8;
        // One keyRepeat counter is shared by all four directions. A new press reloads it to 5
        // ticks, and a held key repeats every 3. Holding two keys decrements it twice per frame.
        keyRepeat = 5;
      }
      else if ((App.keys & 0x100008) != 0)
      {
        // has the delay expired?
        if (--keyRepeat <= 0)
        {
          keysAdded = 8;
          keyRepeat = 3;
        }
      }

      // check for right
      if ((App.dbkeys & 0x4004) != 0)
      {
        keysAdded |= 4;
        keyRepeat = 5;
      }
      else if ((App.keys & 0x4004) != 0)
      {
        // has the delay expired?
        if (--keyRepeat <= 0)
        {
          keysAdded |= 4;
          keyRepeat = 3;
        }
      }

      // check for up
      if ((App.dbkeys & 0x10001) != 0)
      {
        keysAdded |= 1;
        keyRepeat = 5;
      }
      else if ((App.keys & 0x10001) != 0)
      {
        // has the delay expired?
        if (--keyRepeat <= 0)
        {
          keysAdded |= 1;
          keyRepeat = 3;
        }
      }

      // check for down
      if ((App.dbkeys & 0x40002) != 0)
      {
        keysAdded |= 2;
        keyRepeat = 5;
      }
      else if ((App.keys & 0x40002) != 0)
      {
        // has the delay expired?
        if (--keyRepeat <= 0)
        {
          keysAdded |= 2;
          keyRepeat = 3;
        }
      }

      // back key returns to the menu
      if ((App.dbkeys & 0x400) != 0)
      {
        App.setGameState(10);
        return;
      }

      // -----------------------------------------------------------------------
      // ...update game server
      // -----------------------------------------------------------------------

      if (subState >= 0)
        App.gameServer.tick(pause);
        
      if (Config.USE_TOUCH_BUTTONS && App.game_mode != 0)
      {
        App.showButton(4);
        if (-1 != leftButton)
        {
          if (leftButton >= 0)
          {
            App.clearButton(leftButton);
          }

          leftButton = -1;

          if (leftButton >= 0)
          {
            App.showButton(leftButton);
          }
        }
      }
    }/* end of keyboard handling */
  }

  /* end of game run ! */
  // -----------------------------------------------------------------------

  public final void Paint(Graphics g)
  {
   if ( subState>=0)
   App.gameServer.paint(g);

  } /* end of game paint...! */

  /* multiplayer report score */
  // -----------------------------------------------------------------------

  public final void PostScore(int plane_id, boolean won)
  {

  }



  /****************** ************************************************************************/
  /* static variables */

  public static int     TTCardPack_numLangs;

  static int                    game_score;
  static int                    game_time;
  static int                    game_seed;

  static int                    game_millis;
  static int                    game_result;
  static int                    demo_numTournamentRoundsPlayed;

  static int                    pointerX;
  static int         pointerY;
  static int                    leftButton;

  /**
   * This stays -1 until InitGame starts a server. Run and Paint use App.gameServer only when it is
   * 0 or more.
   */
  public static int             subState     = -1;

  static boolean                scrollKeys;

  private static long           timeOfState  = -1;

  public static int             loadedCardPackUID = -1;

  public static int             gameMode     = 2;

  static Image                  backBuffer;
  static Graphics               gBackBuffer;

  public static void prepareBackground()
  {
    // The image is sized from the canvas at the time of the call. A later size change needs
    // another call.
    backBuffer = Image.createImage(App.canvas_width, App.canvas_height);
    gBackBuffer = backBuffer.getGraphics();
  }

  

}
