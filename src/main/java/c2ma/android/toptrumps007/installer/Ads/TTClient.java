/*
 * Base state for a game client: its card list, an eight-byte response buffer sent to the server,
 * and the current activity code. Activity values ending in 1 mark this client's turn, and values
 * ending in 2 mark the opponent's. Subclasses override notifyGameActivity, tick and paint. lhInfo
 * is static, so every client shares it, and each new client replaces it with a fresh array.
 */
package c2ma.android.toptrumps007.installer.Ads;

import javax.microedition.lcdui.Graphics;

public class TTClient extends gendefs
{
	static final int CARDS_LIST_SIZE = 255;

	public int newActivityTimer = 0;
        
	/**
	 * Sized from the loaded pack when the client is built, with one slot more than the card count
	 * to hold the 127 terminator.
	 */
	public byte[] cards = new byte[TTServer.getCardCountFromLoadedPack() + 1];
	public byte[] responseData;
	public TTServer server;
	public byte playerID;
	public int currentActivity;
	public static byte[] lhInfo;
	public byte lastHandWinner;
	public byte potSize;
	public byte numPegs;
        
        public int numCards;
	public int displayState;
        public boolean bMyTurnToPlay;
        public boolean bStolePeg;
	public byte opponentNumPegs;
	public byte myNumPegs;
        public int gssCounter;
        public int gameSubState;
        
	public TTClient()
	{
		cards[0] = 127;                
		responseData = new byte[8];
		lhInfo = new byte[11];
		playerID = 127;
		currentActivity = 120;
		lastHandWinner = 126;
		potSize = 0;
		numPegs = 0;                
		displayState = 0;
                bMyTurnToPlay = false;
		opponentNumPegs = 0;
		myNumPegs = 0;
	}

	public final void setPlayerID(byte p)
	{
		playerID = p;
	}

	public final void clearResponseData()
	{
		for (int i = 0; i < 8; i++)
		{
			responseData[i] = 0;
		}
	}

	// the card list is terminated by 127
	public final int getNumCards()
	{
		// Counts the entries before the first 127, so {5, 9, 127} gives 2. The list must contain a
		// 127, or the scan goes past the end of the array.
		int i = 0;
                
		while (cards[i] != 127)                
		    i++;
                numCards = i;
		return numCards;
	}

	public final int opponentID()
	{
		// Any id other than 0, including the initial 127, yields 0.
		return playerID == 0 ? 1 : 0;
	}

        public final boolean iAmPlaying()
        {
                return (currentActivity == 1 ||
                        currentActivity == 11 ||
                        currentActivity == 21 ||
                        currentActivity == 31 ||
                        currentActivity == 41 ||
                        currentActivity == 51 ||
                        currentActivity == 61 );
        }

	public final boolean isOpponentPlaying()
	{
         return ( currentActivity == 2 ||
                  currentActivity == 12 ||
                  currentActivity == 22 ||
                  currentActivity == 32 ||
                  currentActivity == 42 ||
                  currentActivity == 52 ||
                  currentActivity == 62 );
	}

	public void notifyGameActivity(int activity, byte[] handInfo, byte[] returnCards)
	{
	}

	public void tick(int frameCount)
	{

	}

	public void init()
	{
	}


	public void paint(Graphics gg)
	{
	}

	public void setListOfCards(byte[] cds)
	{
		cards = cds; // keeps a reference to the caller's array
		getNumCards();
	}
}
