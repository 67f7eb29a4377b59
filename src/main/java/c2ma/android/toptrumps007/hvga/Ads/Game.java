/*
 * Drives one card game session on top of a game server and its clients. InitGame lays out the play
 * area, resets the clock and score, and seeds the random generator from saved data or afresh.
 * Unless App is in multiplayer, it then builds a local server with a player client and a CPU
 * client and starts the game. After that, Run is called each tick to advance the clock, handle
 * exit and direction keys and tick the server, while Paint hands drawing to the server. Run and
 * Paint touch the server only while subState is 0 or more.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game extends gendefs {

    static boolean game_running;

    /**
     * InitGame sets this to 1 once a server has begun; a negative value keeps Run and Paint away
     * from the server.
     */
    public static int subState = -1;
    private static long timeOfState = -1;

    public static int loadedCardPackUID = -1;

    public static int gameMode = 2;

    /**
     * Image ids that InitLoad requests from Gfx before play.
     */
    static final short[] cardUIGFX = {
        5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
        23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37,
   };

    int footer;
    int header;
    static byte[] load_data;
    static int game_result;

    static int game_seed;
    static int game_time;
    static int game_millis;
    static int game_score;

    static int pointerX;
    static int pointerY;

    static boolean scrollKeys;
    static int demo_numTournamentRoundsPlayed;
    static int keyRepeat;
    public static int TTCardPack_numLangs;
    int vertSpread;
    static Image backBuffer;
    static Graphics gBackBuffer;
    static int leftButton;
    static int game_mode;

    /**
     * Builds an off-screen image the size of the canvas, with gBackBuffer drawing into it; the
     * canvas size must be known first.
     */
    static public void prepareBackground() {
        // prepare the backBuffer stuff
        backBuffer = Image.createImage(App.canvas_width, App.canvas_height);
        gBackBuffer = backBuffer.getGraphics();
	}



    /**
     * Ignores uid and pcdata and only sets the language count to 1.
     */
    static public void setupCardPack(int uid, byte[] pcdata) {
		TTCardPack_numLangs = 1;
    }

    public final String CardToString(int index) {
        // The low byte indexes the rank string and bits 8-9 the suit string. For example, 0x10C
        // gives rank 12 'Q' and suit 1 'D', so "QD"; a rank above 13 throws
        // StringIndexOutOfBoundsException.
        int rank = index & 255;
        int suit = (index >> 8) & 3;
        return "0A23456789TJQK".substring(rank, rank + 1) + "HDSC".substring(suit, suit + 1);
    }

    public final void InitGame() {
        // vertSpread is the height between header and footer; in game_mode 0 the header then grows
        // by two main-font lines without updating vertSpread.
        header = Gfx.size_data[6] + Menus.fontHeightMain + Gfx.size_data[7];
        footer = App.canvas_height - Menus.footerHeight;
        vertSpread = footer - header;
        if (App.game_mode == 0) {
			header += Menus.fontHeightMain<<1;
		} else {
        	App.clearAllButtons();
			leftButton = -1;
		}
        game_result = 0;
        game_running = true;

        demo_numTournamentRoundsPlayed = 0;

        game_time = 0;
        game_millis = 0;
        game_score = 0;

        // load_data is still set here because Run clears it only on its first call, so a restored
        // game reuses its saved seed.
        if (load_data != null) {
            game_seed = LoadSeed();
        } else {
            game_seed = App.getRandom();
        }

	   	App.setRandomSeed(game_seed);
         //load cardpack - UID should come from card pack selector
        setupCardPack(1000000, null);
        //fire up the gameServer with clients

        if(!App.bMultiplayer){
			App.playerClient = new TTPlayerClient();
			App.opponentClient = new TTCPUClient();
	        App.gameServer = new TTGameServer();
			App.gameServer.addClient(App.playerClient);
	        App.gameServer.addClient(App.opponentClient);
		    App.thisDeviceReceivingPackFiles = false;
		}

        // In multiplayer the server comes from elsewhere; if none exists, subState is left as it
        // was.
        if(App.gameServer != null){
            subState = 1;
            App.gameServer.beginGame();
        }
    }

    public void InitLoad(int stageNum)
	{
		if (Config.USE_TOUCH_BUTTONS) {
			App.clearAllButtons();
   		}
        Gfx.RequestListedGFX(cardUIGFX, 0);
	}


    public final void LoadSavedGame() {

    }

    /**
     * Expects one version byte followed by a big-endian int; short or broken data returns 0
     * silently.
     */
    public final int LoadSeed() {
        int result = 0;

        try {
	       	ByteArrayInputStream bis;
            bis = new ByteArrayInputStream(load_data);
            DataInputStream is = new DataInputStream(bis);
            is.readByte(); // version
            result = is.readInt();
            is.close();

        } catch (Throwable e) {
        }
        return result;
    }

    public final void Paint(Graphics g) {
        if(subState >= 0){
            App.gameServer.paint(g);
        }
    }

    public final void PostScore(int iScore, boolean isPlayer) {


	}


    public void Release() {

    }

    public void Run(int delta) {

	 	int key = 0;

		if (load_data != null) {
			LoadSavedGame();
			load_data = null;
		}
        if (game_running) {
			// A negative delta is taken off whole seconds, truncated toward zero (-2500 takes off
			// 2), and zeroed so the server ticks with 0.
			if (delta < 0) {
				game_time += (delta / 1000);
				delta = 0;
			}
			// Milliseconds carry into seconds: 900 held plus 250 gives one more second with 150
			// left.
			game_millis += delta;
			while (game_millis >= 1000) {
				game_time++;
				game_millis -= 1000;
			}
		}
		// These key bits switch to game state 10 before the server is ticked.
		if ((App.dbkeys & 0x800) > 0) {
			App.setGameState(10);
			return;
		}
		if (Config.USE_TOUCH_BUTTONS) {
			App.showButton(4);
			if (App.buttonClicked(4)) {
				App.setGameState(10);
				return;
			}
		}
        if (Config.USE_POINTER) {
            pointerX = App.pointerX;
            pointerY = App.pointerY;
        }

		// directional keys with auto-repeat
		if ((App.dbkeys & 0x100008) != 0) {
			key = 8;
			keyRepeat = 5;
		} else if ((App.keys & 0x100008) != 0) {
			if (--keyRepeat <= 0) {
				key = 8;
				keyRepeat = 3;
			}
		} if ((App.dbkeys & 0x4004) != 0) {
			key |= 4;
			keyRepeat = 5;
		} else if ((App.keys & 0x4004) != 0) {
			if (--keyRepeat <= 0) {
				key |= 4;
				keyRepeat = 3;
			}
		} if ((App.dbkeys & 0x10001) != 0) {
			key |= 1;
			keyRepeat = 5;
		} else if ((App.keys & 0x10001) != 0) {
			if (--keyRepeat <= 0) {
				key |= 1;
				keyRepeat = 3;
			}
		} if ((App.dbkeys & 0x40002) != 0) {
			key |= 2;
			keyRepeat = 5;
		} else if ((App.keys & 0x40002) != 0) {
			if (--keyRepeat <= 0) {
				key |= 2;
				keyRepeat = 3;
			}
		}

		if ((App.dbkeys & 0x400) != 0) {
			App.setGameState(10);
			return;
		}

		if (subState >= 0) {
            App.gameServer.tick(delta);
        }

		if (Config.USE_TOUCH_BUTTONS) {
			if (App.game_mode != 0) {
				App.showButton(4);
				// Any left button shown earlier is cleared and the slot reset to -1.
				if ((-1 != leftButton)) {
					if (leftButton >= 0) {
						App.clearButton(leftButton);
					}
					leftButton = -1;
					if (leftButton >= 0) {
						App.showButton(leftButton);
					}
				}
			}
		}
		return;
	}

    public final void SaveGame_Quit() {
    }

    public final void Shuffle() {
    }

    public final void debugCards(int[] data)	{
	}
}
