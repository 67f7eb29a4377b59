/*
 * Drives one card game session. InitGame sizes the play area from the menu and graphics metrics,
 * resets the timers and the random seed, and, unless multiplayer is on, builds a game server with
 * a player client and a CPU client. Run is called each frame with the elapsed milliseconds: it
 * advances the game clock, turns key bits into repeat-limited event bits, switches to game state
 * 10 on the exit keys and ticks the server. Paint draws through the same server, and both ticking
 * and painting happen only after InitGame has set subState to 0 or above.
 */
package c2ma.android.toptrumps007.wvga.Ads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game extends gendefs
{
	static byte [] load_data=null;
	public static int TTCardPack_numLangs;
	static int demo_numTournamentRoundsPlayed;
	
	static int  game_time = 0, // in seconds
	game_millis = 0, // in milliseconds	
	game_score=0;	
	static int game_result, game_seed=0;
	static boolean game_running=false;
	static int pointerX, pointerY;

	/**
	 * Graphics indices that InitLoad requests before play starts.
	 */
	static final short[] cardUIGFX = 
	{ 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
		27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37
	};
	
	
	static Image backBuffer;
	static Graphics gBackBuffer;
	int header,footer,vertSpread;

	public static void prepareBackground(){
		backBuffer= Image.createImage(App.canvas_width, App.canvas_height);
		gBackBuffer  = backBuffer.getGraphics();
	}

	public static void setupCardPack( int packUID, byte [] loadedCardData ) {
		TTCardPack_numLangs = 1;
	}

	/**
	 * The low byte selects the rank and bits 8-9 the suit; for example 0x10D gives K and D, so KD.
	 */
	public final String CardToString( int card ) {
		int valIdx = card&0xff;
		int suitIdx = (card>>8)&3;
		
		return "0A23456789TJQK".substring( valIdx,valIdx+1 ) + "HDSC".substring( suitIdx,suitIdx+1 );
	}

	public final void debugCards( int [] cardList ) {
	}

	public final void LoadSavedGame() {
	}
	/**
	 * Reads the seed from load_data by skipping one leading byte and then reading a big-endian
	 * int; any failure returns 0.
	 */
	public final int LoadSeed() {
		int seed = 0;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(load_data);
			DataInputStream dis = new DataInputStream(bais);

			dis.readByte();
			seed = dis.readInt();

			dis.close();
		}catch(Throwable th) {
		}
		return seed;
	}

	public final void PostScore(int scoreX, boolean finished) {
	}

	/*
	==========================================================================================================
	                             INITIALISE NEW GAME 
	==========================================================================================================
	 */
	public final void InitGame() {
		// The play area runs from below the title band to above the footer, and vertSpread is its
		// height.
		header = Gfx.size_data[6] + Menus.fontHeightMain + Gfx.size_data[7];
		footer = App.canvas_height - Menus.footerHeight;
		vertSpread = footer - header;
		// Game mode 0 keeps two extra lines of main font height in the header.
		if(App.game_mode!=0){
			App.clearAllButtons();
			leftButton = -1;
		}else{
			header +=2*Menus.fontHeightMain;
		}

		game_result = 0;
		game_running=true;
		demo_numTournamentRoundsPlayed = 0;
		
		game_time = 0;
		game_millis = 0;
		game_score = 0;
		

		// A saved game reuses its stored seed; otherwise a fresh random seed is taken.
		if( load_data != null ) {	
			game_seed = LoadSeed();
		} else {
			game_seed = App.getRandom();
		}

		App.setRandomSeed(game_seed);
		
		setupCardPack( 1000000 , null );

		// create game server
		if ( !App.bMultiplayer ) {
			// Single player: one human client and one CPU client, added to the server in that
			// order.
			App.playerClient = new TTPlayerClient();
			App.opponentClient = new TTCPUClient();
						       
			App.gameServer = new TTGameServer();
			App.gameServer.addClient(App.playerClient);
			App.gameServer.addClient(App.opponentClient);
			App.thisDeviceReceivingPackFiles=false;

		}
		// In multiplayer the existing App.gameServer is used as it is; subState 1 turns on ticking
		// and painting.
		if (App.gameServer != null) {
			subState = 1;
			App.gameServer.beginGame();
		}

	}

	public void Release() {
	}

	public void InitLoad(int stage) {
		if(Config.USE_TOUCH_BUTTONS) App.clearAllButtons();
		Gfx.RequestListedGFX( cardUIGFX, 0 );
	}

	static boolean scrollKeys=false;
	static int leftButton, keyRepeat,game_mode;
	

	public void Run(int dt) {
		
		if (load_data != null) {
			LoadSavedGame();
			load_data = null;
		}
		if (game_running) {
			// A negative dt is folded into whole seconds and then treated as 0; for example -2500
			// subtracts 2 seconds.
			if (dt < 0) {
				game_time += (dt / 1000);
				dt = 0;
			}
			game_millis += dt;
			// Carries whole seconds out of the millisecond counter; for example 950 plus a dt of
			// 120 gives 1070, so the time gains 1 and millis becomes 70.
			while (game_millis >= 1000) {
				game_time++;
				game_millis -= 1000;
			}
		}

		if ((App.dbkeys & 0x800) > 0) {
			App.setGameState(10);
			return;
		} 
		if(Config.USE_TOUCH_BUTTONS){
			App.showButton(4);
			if (App.buttonClicked(4)) {
				App.setGameState(10);
				return;
			}
		}
		int evnt = 0;

		if(Config.USE_POINTER){
			pointerX = App.pointerX;
			pointerY = App.pointerY;
		}

		// Each direction fires once on a fresh press (dbkeys), then while held (keys) each time
		// the shared keyRepeat counter runs out: the first repeat comes after 5 frames and later
		// ones every 3.
		if( (App.dbkeys & 0x100008)!=0) {
			evnt |= 8;
			keyRepeat = 5;
		} else if( (App.keys & 0x100008)!=0) {
			--keyRepeat;
			if (keyRepeat<=0) {
				evnt |= 8;
				keyRepeat = 3;
			}
		}
		if( (App.dbkeys & 0x4004)!=0) {
			evnt |= 4;
			keyRepeat = 5;
		} else if( (App.keys & 0x4004)!=0) {
			--keyRepeat;
			if (keyRepeat<=0) {
				evnt |= 4;
				keyRepeat = 3;
			}
		}
		if( (App.dbkeys & 0x10001)!=0) {
			evnt |= 1;
			keyRepeat = 5;
		} else if( (App.keys & 0x10001)!=0) {
			--keyRepeat;
			if (keyRepeat<=0) {
				evnt |= 1;
				keyRepeat = 3;
			}
		}
		if( (App.dbkeys & 0x40002)!=0) {
			evnt |= 2;
			keyRepeat = 5;
		} else if( (App.keys & 0x40002)!=0) {
			--keyRepeat;
			if (keyRepeat<=0) {
				evnt |= 2;
				keyRepeat = 3;
			}
		}

		// Key bit 0x400 switches to game state 10 without ticking the server this frame.
		if((App.dbkeys & 0x400)!=0){						
			App.setGameState(10);
		}else{
			if( subState >= 0 ) {
				App.gameServer.tick(dt);
			}
			
			if(Config.USE_TOUCH_BUTTONS && App.game_mode != 0){		
				App.showButton( 4 );
				if(-1!=leftButton){
					if(leftButton>=0)App.clearButton(leftButton);
					leftButton = -1;
					if(leftButton>=0)App.showButton(leftButton);
				} 
			}

		}		
	}

	public final void Shuffle() {
	}

	public static int subState = -1;
	private static long timeOfState = -1;

	public final void Paint(Graphics g) {
		if(subState >= 0){
				App.gameServer.paint(g);
		}
	}
	public static int loadedCardPackUID = -1; 

	public static int gameMode = 2;

	public final void SaveGame_Quit( ) {
	}

}
