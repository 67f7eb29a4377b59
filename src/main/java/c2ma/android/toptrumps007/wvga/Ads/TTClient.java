package c2ma.android.toptrumps007.wvga.Ads;

import javax.microedition.lcdui.Graphics;

//TTClient: data for display
// + combat response functions
//////////////////////////////////////////////////////
//CLIENT<->SERVER INFO TRANSFER:

//1:notifyGameActivity: information from server
//2:responseData: information from client, sent through the server


public class TTClient extends gendefs
{
	//vars:
	//display-only
	public int displayState;
	public int gameSubState;
	public int gssCounter;
	public byte potSize;
	public boolean bStolePeg;
	public byte numPegs;
	
	//state machine
	public int currentActivity;
	public boolean bMyTurnToPlay;
	public int newActivityTimer;
	public byte lastHandWinner;
	
	//data
	public byte myNumPegs;
	public byte opponentNumPegs;
	public byte[] cards;
	public int numCards;
	/**
	 * Static, so it is shared by all clients, and each new client replaces the array.
	 */
	static public byte[] lhInfo;
	
	public byte[] responseData;
	
	static final int CARDS_LIST_SIZE = 255;
	
	//funcs:
	public void init(){}
	public void tick(int frameSkip){}
	public void paint(Graphics g){}
	
	//receives the server's activity info and card list
	public void notifyGameActivity(int newActivity, byte[] activityInfo, byte[] cards){}
	
	//to initialise a byte array of this client's response
	public final void clearResponseData()
	{
		for(int i=0; i<8; i++)
			responseData[i] = 0;
	}

	//set card list
	public void setListOfCards(byte[] cardsIn)
	{
		// Keeps the caller's array itself. The list must end with 127.
		cards = cardsIn;
		getNumCards();
	}
	
	public final int getNumCards()
	{
		numCards = 0;
		// No bounds check; this relies on a 127 terminator being present.
		while(cards[numCards] != 127)
			numCards ++;
		return numCards;
	}
	
	public byte playerID;
	//TTServer/TTPlayerClient:
	public final void setPlayerID(byte newID)
	{
		playerID = newID;
	}

	public final int opponentID()
	{
		// Any ID other than 0, including the unset 127, yields 0.
		return (playerID == 0) ? 1 : 0;
	}
	
	//true while this client has to respond
	public final boolean iAmPlaying()
	{
		// Activities ending in 1 mean this client must respond; those ending in 2 mean the
		// opponent must.
		return( (currentActivity == 1)
				|| (currentActivity == 11)
				|| (currentActivity == 21)
				|| (currentActivity == 31)
				|| (currentActivity == 41)
				|| (currentActivity == 51)
				|| (currentActivity == 61)
				);
	}

	public final boolean isOpponentPlaying()
	{
		return( (currentActivity == 2)
				|| (currentActivity == 12)
				|| (currentActivity == 22)
				|| (currentActivity == 32)
				|| (currentActivity == 42)
				|| (currentActivity == 52)
				|| (currentActivity == 62)
				);
	}
	
	//CLASS INIT:
	public TTClient()
	{
		// One extra slot keeps room for the 127 terminator even when the hand is full. The list
		// starts out empty.
		cards = new byte[TTServer.getCardCountFromLoadedPack() + 1];
		cards[0] = (byte)127;
		responseData = new byte[8];
		lhInfo = new byte[11];
		
		playerID = (byte)127;
		// 120 is neither a playing nor an opponent activity.
		currentActivity = 120;
		lastHandWinner = 126;
		potSize = 0;
		numPegs = 0;
		displayState = 0;
		bMyTurnToPlay = false;
		opponentNumPegs = 0;
		myNumPegs = 0;
		newActivityTimer = 0;
	}
}
