package c2ma.android.toptrumps007.hvga.Ads;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the Top Trumps methods common to a player/client.
 */
public class TTClient extends gendefs {
	static final int CARDS_LIST_SIZE = 255;
	/**
	 * Each player is asigned a playerID. The playerID = 0, 1 or 127 any other value is unused.
	 * @see opponentID()
	 */
	public byte playerID;
	/** This 2nd order timer is used to create a small delay in changing activities. */
	public int newActivityTimer = 0;
	
	/** The current activity perceived by the client. */
	public int currentActivity;
	public TTServer server;
	/** Common data interest array used to communicate information between the player and server. */
	public byte responseData[];
	/* 
	 * p1	| Hand Winner ID	| 2 = tie
	 * p2	| Cat ID
	 */
	public static byte lhInfo[];

	public int gssCounter;

	public int displayState;

	/** Stores the ID of the last hand winner. */
	public byte lastHandWinner;
	public byte potSize;
	/** The client's card IDs, terminated by 127. */
	public byte cards[];
	public byte numPegs;
	public int numCards;

	/** Whether it is this client's turn to play. */
	public boolean bMyTurnToPlay;
	public boolean bStolePeg;
	public byte opponentNumPegs;
	public byte myNumPegs;
	
	public int gameSubState;

	/**
	 * Initialisation -
	 * Creates an empty card list and clears responseData and lhInfo.
	 * Sets playerID to 127 (no player) and currentActivity to 120.
	 * Sets the last hand winner to 126 (NULL state).
	 * Clears: Pot Size, Pegs, Display State, isMyTurn, Opp Pegs & Player Pegs.
	 */
	public TTClient() {
		// One extra slot holds the 127 terminator. The size comes from the pack loaded when the
		// client is constructed.
		cards = new byte[TTServer.getCardCountFromLoadedPack()+1];
		cards[0] = 127;
		// clearResponseData clears exactly these 8 bytes.
		responseData = new byte[8];
		// lhInfo is static, so constructing any client replaces the array shared by all clients.
		lhInfo = new byte[11];
		playerID = 127;
		currentActivity = 120;
		// 126 matches no player ID, so it marks a hand with no winner yet.
		lastHandWinner = 126;
		potSize = 0;
		numPegs = 0;
		displayState = 0;
		bMyTurnToPlay = false;
		opponentNumPegs = 0;
		myNumPegs = 0;
	}
	
	/**
	 * Sets all the data in responseData[] to 'zero'.
	 */
	public final void clearResponseData() {
		for (int i=0;i<8;i++) { responseData[i] = 0; }
	}
	/**
	 * Counts and returns the number of cards a player has.
	 * The list ends at the first NULL card (127).
	 * @return the total number of cards in the player's deck represented by cards[]
	 */
	public final int getNumCards() {
		
		numCards = 0;
		// There is no bound check, so cards must contain 127 or the index runs past the array.
		while (cards[numCards] != 127) { numCards++; }
		return numCards;
	}
	/**
	 * @return true if the client is playing.
	 */
	public final boolean iAmPlaying() {
		// Activities 1, 11, 21 and so on up to 61 are this client's turn. The matching values plus
		// one are the opponent's.
		return (currentActivity == 1 || currentActivity == 11 || currentActivity == 21 || currentActivity == 31 || currentActivity == 41 || currentActivity == 51 || currentActivity == 61);
	}
	
	public void init() {
		
	}
	/**
	 * @return true if the opposing player is playing.
	 */
	public final boolean isOpponentPlaying() {
		return (currentActivity == 2 || currentActivity == 12 || currentActivity == 22 || currentActivity == 32 || currentActivity == 42 || currentActivity == 52 || currentActivity == 62);
	}
	
	/**
	 * Gets game activity info from the server and last hand info, too.
	 * @param gameActivity the current activity
	 * @param lastHandInfo last hand info, see lhInfo
	 * @param cards client's current deck of cards
	 */
	public void notifyGameActivity(int gameActivity, byte lastHandInfo[], byte cards[]) { }
	
	/**
	 * If player is 0, opponentID = 1 and vice versa.
	 * @return the opponent's playerID.
	 */
	public final int opponentID() {
		// Any ID other than 0, including 127, gives 0.
		return (playerID==0)?1:0;
	}
	
	public void paint(Graphics g) { }
	
	/**
	 * Assigns the given list as the client's hand or 'deck'.
	 * @param cards New hand of cards to assign to the player
	 * @see numCards 
	 */
	public void setListOfCards(byte[] cards) { this.cards = cards; getNumCards(); }


	/**
	 * Sets the player ID.
	 * @param id player id to set
	 */
	public final void setPlayerID(byte id) { this.playerID = id; }
	/** 
	 * Advances the client by one tick. */
	public void tick(int counter) { }
	
}
