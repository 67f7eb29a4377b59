/*
 * Runs one card-game session. InitGame sets layout sizes, clears the clock and score, and picks a
 * seed from saved data or at random. In single-player mode it also creates a player client, a CPU
 * client and a server. Each Run call advances the game clock, turns key state into direction bits
 * with auto-repeat, and handles exit keys and buttons. It forwards the tick to App.gameServer only
 * while subState is 0 or more, and Paint uses the same test.
 */
package c2ma.android.toptrumps007.installer.Ads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sets up and runs a game, handing painting and ticking to the game server.
 *
 */
public class Game
extends gendefs
{

	/**
	 * Set by InitGame; the game clock in Run advances only while it is true.
	 */
	static boolean game_running = false;
	/*
	 *  screen touch support
	 */
	static int pointerX, pointerY;

	static int leftButton;
	static int keyRepeat;
	static boolean scrollKeys = false;
	static int game_millis, game_time, game_score, game_seed, game_mode, game_result;

	/**
	 * Graphics indexes that InitLoad requests before a game starts.
	 */
	final static short[] cardUIGFX= {5,6,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,
							27,28,29,30,31,32,33,34,35,36,37
							};


	/**
	 * Saved-game bytes. InitGame reads the seed from them, and the next Run call clears them, so
	 * InitGame must run before Run.
	 */
	static byte[] load_data = null;

	public static int TTCardPack_numLangs;

	/**
	 * Stays -1 until InitGame finds a game server; Paint and Run reach the server only when it is
	 * 0 or more.
	 */
	public static int subState = -1;
	private static long timeOfState = -1;

	public static int loadedCardPackUID = -1;

	static Graphics gBackBuffer;
	static Image backBuffer;

	public static int gameMode = 2;

	int header, footer, vertSpread;

	
	/**
	 * Create an instance of the Game
	 * 
	 */
	public Game()
	{
	}

	public final void Paint( Graphics ig)
	{
		if(subState >= 0)
		{
			App.gameServer.paint(ig);
		}
	}
	public void InitLoad(int s)
	{
		if( Config.USE_TOUCH_BUTTONS)
		{
			App.clearAllButtons();
		}
		Gfx.RequestListedGFX(cardUIGFX,0);
	}


	public final void LoadSavedGame()
	{

	}

	public final void Shuffle()
	{
	}

	public final	int LoadSeed()
	{
		// Expects one version byte followed by a big-endian int. Any failure, including null
		// load_data, gives seed 0.
		int seed=0;
		try
		{
			ByteArrayInputStream bis = new ByteArrayInputStream(load_data);
			DataInputStream dis = new DataInputStream(bis);
			// skip the version byte
			dis.readByte();

			// get the seed
			seed = dis.readInt();

			dis.close();
		}
		catch(Throwable e)
		{
		}
		return seed;
	}

	//this is really just a seed format, for old saves
	public final String CardToString(int card)
	{
		// The low byte must be 0..13 and indexes the rank string; bits 8-9 pick the suit. For
		// example, 0x10C gives 12 for 'Q' and suit 1 for 'D', so the result is "QD".
		final int val = card & 0xFF;
		final int suit = (card>>8) & 3;
		String ss = "0A23456789TJQK".substring(val,val+1);
		return ss + "HDSC".substring(suit,suit+1);
	}

	public final void debugCards(int[] cardList)
	{
	}

	public void Release()
	{
	}

	static int demo_numTournamentRoundsPlayed = 0;

	public void Run(int dt)
	{

		if(load_data != null)
		{
			LoadSavedGame();
			load_data = null;
		}


		if(game_running)
		{
			// Integer division truncates toward zero: dt -1500 lowers game_time by 1. dt is then
			// zeroed so that game_millis never goes down.
			if(dt<0)
			{
				game_time += (dt / 1000);
				dt=0;
			}
			game_millis += dt;
			// Carries whole seconds out of game_millis: 2300 adds 2 to game_time and leaves 300.
			while( game_millis >= 1000)
			{
				game_time++;
				game_millis -= 1000;
			}
		}

		int a;

		// This key bit leaves for state 10 before any input handling or server tick.
		if((App.dbkeys & 0x800) > 0)
		{
			App.setGameState(10);
			return;
		}
		if( Config.USE_TOUCH_BUTTONS)
		{
			App.showButton(4);
			if((App.buttonClicked(4)))
			{
				App.setGameState(10);
				return;
			}
		}

		if(Config.USE_POINTER)
		{
			pointerX = App.pointerX;	// just for readability
			pointerY = App.pointerY;
		}

		a = 0;
		// Each direction fires at once on a dbkeys bit and sets a delay of 5. While the key stays
		// set in keys, it fires again when the counter runs out, then every 3 calls. The counter
		// is shared by all four directions. The first test assigns a, and the later ones OR into
		// it.
		if((App.dbkeys & 0x100008) != 0)
		{
			a = 8;
			keyRepeat = 5;
		} else
		if((App.keys & 0x100008) != 0)
		{
			if(--keyRepeat <= 0)
			{
				a = 8;
				keyRepeat = 3;
			}
		} 

		if((App.dbkeys & 0x4004) != 0)
		{
			a |= 4;
			keyRepeat = 5;
		} else
		if((App.keys & 0x4004) != 0)
		{
			if(--keyRepeat <= 0)
			{
				a |= 4;
				keyRepeat = 3;
			}
		} 

		if((App.dbkeys & 0x10001) != 0)
		{
			a |= 1;
			keyRepeat = 5;
		} else
		if((App.keys & 0x10001) != 0)
		{
			if(--keyRepeat <= 0)
			{
				a |= 1;
				keyRepeat = 3;
			}
		} 


		if((App.dbkeys & 0x40002) != 0)
		{
			a |= 2;
			keyRepeat = 5;
		} else
		if((App.keys & 0x40002) != 0)
		{
			if(--keyRepeat <= 0)
			{
				a |= 2;
				keyRepeat = 3;
			}
		} 

		if((App.dbkeys & 0x400) != 0)
		{
			App.setGameState(10);
			return;
		}

		// The server is ticked only after the exit checks, so a quit on this tick skips it.
		if(subState >= 0)
		{
			App.gameServer.tick(dt);
		}

		if( Config.USE_TOUCH_BUTTONS)
		{
			if(App.game_mode != 0)
			{
				App.showButton(4);
				if (-1 != leftButton)
				{
					if (leftButton>=0)
					{
						App.clearButton(leftButton);
					}
					// Set to -1 so that later ticks skip this block.
					leftButton = -1;
					if (leftButton>=0)
					{
						App.showButton(leftButton);
					}
				}
			}
		}

	}				// end run

	public final void SaveGame_Quit()
	{
	}

	public final	void PostScore(int amt, boolean game_over)
	{
	}

	public static void prepareBackground()
	{
		// Sized from the current canvas, so call this after the canvas size is known.
		backBuffer = Image.createImage(App.canvas_width, App.canvas_height);
		gBackBuffer = backBuffer.getGraphics();
	}

	public static void setupCardPack(int UID, byte[] packData)		{
		TTCardPack_numLangs = 1;
	}

	public final void InitGame()
	{
		header = Gfx.size_data[6] + Menus.fontHeightMain + Gfx.size_data[7];
		footer = App.canvas_height - Menus.footerHeight;
		
		// Computed before the mode-0 header is enlarged, so vertSpread leaves out those two extra
		// text lines.
		vertSpread = footer-header;
		
		if (App.game_mode ==0)
		{
			header += Menus.fontHeightMain<<1;
		}
		else
		{			
			App.clearAllButtons();
			leftButton = -1;
		}

		game_result = 0;
		game_running = true;
		demo_numTournamentRoundsPlayed = 0;

		game_time = 0;
		game_millis = 0;

		game_score = 0;

		if(load_data != null)
		{
			game_seed = LoadSeed();
		} else
		{
			game_seed = App.getRandom();
		}
		// Seeding the shared random source with game_seed lets a saved seed reproduce the game.
		App.setRandomSeed(game_seed);


			setupCardPack(1000000,null);

			// In multiplayer the existing App.gameServer is kept; if it is null, subState is left
			// unchanged and Run never ticks.
			if(!App.bMultiplayer)
			{
				App.playerClient = new TTPlayerClient();
				App.opponentClient = new TTCPUClient();

				App.gameServer = new TTGameServer();
				App.gameServer.addClient(App.playerClient);
				App.gameServer.addClient(App.opponentClient);
				App.thisDeviceReceivingPackFiles = false;
			}

			if(App.gameServer != null)
			{
				// subState is set before beginGame, so Paint and Run forward to the server from
				// the next call.
				subState = 1;
				App.gameServer.beginGame();
			}


	}



}
