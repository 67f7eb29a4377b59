/*
 * Base class for a card game player, holding a hand as a byte list ended by 127, an 8-byte
 * response buffer and an activity code. Codes 1 and 11 through 61 mean this client's turn; 2 and
 * 12 through 62 mean the opponent's; 120 is the starting value. Subclasses override
 * notifyGameActivity, tick and paint. lhInfo is static, so each new client replaces the array
 * shared by all.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import javax.microedition.lcdui.Graphics;

public class TTClient extends gendefs {
    public boolean bStolePeg;
    public int gameSubState;
    public int gssCounter;
    
    public byte numPegs;
    public byte potSize;
    
    public int displayState;
    public boolean bMyTurnToPlay;
    public int currentActivity;
    public int newActivityTimer;

    public byte opponentNumPegs;
    
    public int numCards;
    static final int CARDS_LIST_SIZE = 255;
    public byte[] cards;
    
    public byte playerID;
    
    public TTServer server;
    
    public byte myNumPegs;
    public byte lastHandWinner;
    
    public byte[] responseData;
    public static byte[] lhInfo;

    public TTClient() {
        this.newActivityTimer = 0;
    	// Sized for the whole pack plus the terminator; the 127 in slot 0 marks an empty hand.
    	this.cards = new byte[TTServer.getCardCountFromLoadedPack()+1];
    	this.cards[0] = (127);

        this.responseData = new byte[ 8 ];
        lhInfo = new byte[ 11 ];
        // Holds 127 until setPlayerID assigns a real id.
        this.playerID = (127);
        this.currentActivity = 120;
        this.lastHandWinner = 126;
        this.potSize = 0;
        this.numPegs = 0;
        
        this.displayState = 0;
        this.bMyTurnToPlay = false;
        this.opponentNumPegs = 0;

        this.myNumPegs = 0;
            
    }
    public void init() {
        
    }
    
    
    public final void clearResponseData()
    {
        for ( int i=0; i < 8; i++ )
	        this.responseData[ i ]=0;
    }
    
    public void notifyGameActivity( int actTo, byte[] lhData, byte[] cardData )
    {
    }
    
    public void tick( int time )
    {
        
        
    }
    public final int getNumCards() {
        numCards = 0;
        // the list is terminated by 127
        while ( cards[ numCards ]!= (127) )
            numCards++;
        
        return numCards;
    }
    
    public final boolean iAmPlaying( )
    {
        return currentActivity == 1 ||
        currentActivity == 11 ||
        currentActivity == 21 ||
        currentActivity == 31 ||
        currentActivity == 41 ||
        currentActivity == 51 ||
        currentActivity == 61;
    }

    public final boolean isOpponentPlaying()
    {
        return currentActivity == 2 ||
        currentActivity == 12 ||
        currentActivity == 22 ||
        currentActivity == 32 ||
        currentActivity == 42 ||
        currentActivity == 52 ||
        currentActivity == 62;
    }

    public final void setPlayerID( byte my_id )
    {
        this.playerID = my_id;
    }

    public final int opponentID()
    {
        // Any id other than 0 maps to 0, so the two players are 0 and 1.
        return ((playerID == 0) ? 1 : 0 );
    }
    

    public void paint( Graphics g ) 
    {
        
    }
    
    public void setListOfCards( byte[] newListOfCards ) {
    	// The array reference is kept, not copied, so later writes by the caller change this hand;
    	// it must end with 127.
    	this.cards = newListOfCards;
        this.getNumCards();
    }
}
