/*
 * Base for game clients. It holds a hand as a byte list ended by 127, an 8-byte response buffer
 * and an activity code, and has empty hooks for paint, init, notifyGameActivity and tick. Codes 1,
 * 11, 21 up to 61 mean this client plays, codes 2, 12 up to 62 mean the opponent plays, and the
 * constructor starts in 120.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import javax.microedition.lcdui.Graphics;

public class TTClient extends gendefs
{
    public void paint(Graphics g)
    {
    }

    public void init()
    {
    }

    public void notifyGameActivity(int activity,byte[] info,byte[] returnValues)
    {
    }

    public void setListOfCards(byte[] cards)
    {
	// The caller's array is kept rather than copied, and it must contain 127, or getNumCards runs
	// past its end and throws.
	this.cards = cards;
	getNumCards();
    }

    public byte[] responseData;
    public int gameSubState,gssCounter;
    public int currentActivity;
    public int displayState;
    public boolean bMyTurnToPlay;
    public boolean bStolePeg;

    public TTServer server;

    /**
     * One slot beyond the pack's card count leaves room for the 127 terminator.
     */
    public byte[] cards = new byte[TTServer.getCardCountFromLoadedPack()+1];
        static final int CARDS_LIST_SIZE = 255;

    public static byte[] lhInfo;
    public byte numPegs;
    public byte potSize;
    public byte lastHandWinner;
    public byte opponentNumPegs;
    public byte myNumPegs;
    public int newActivityTimer=0;


    public TTClient()
    {
	// 127 marks the end of the card list
	cards[0] = 127;
	responseData = new byte[8];
	// lhInfo is static, so each new client replaces the array that all clients read.
	lhInfo = new byte[11];
	playerID = 127;

	currentActivity = 120;
	lastHandWinner = (byte)126;
	potSize = 0;
	numPegs = 0;
	displayState = 0;
	bMyTurnToPlay = false;
	opponentNumPegs = 0;
	myNumPegs = 0;
    }


    public int numCards;

    public final int getNumCards()
    {
	numCards = 0;
	while (cards[numCards]!=127)
	{
	    numCards++;
	}
	return numCards;
    }

    public byte playerID;

    public final void setPlayerID(byte id)
    {
	playerID = id;
    }

    public final int opponentID()
    {

	// Any id other than 0, including the unset 127, yields 0.
	return (playerID==0?1:0);
    }

    public void tick(int mode)
    {
    }

    public final void clearResponseData()
    {
	for (int i=0;i<responseData.length;i++)
	{
	    responseData[i] = 0;
	}
    }

    public final boolean iAmPlaying()
    {
	return (currentActivity==1||
				   currentActivity==11||
				   currentActivity==21||
				   currentActivity==31||
				   currentActivity==41||
				   currentActivity==51||
				   currentActivity==61);
    }


    public final boolean isOpponentPlaying()
    {
	return (currentActivity==2||
				   currentActivity==12||
				   currentActivity==22||
				   currentActivity==32||
				   currentActivity==42||
				   currentActivity==52||
				   currentActivity==62);

    }
}
