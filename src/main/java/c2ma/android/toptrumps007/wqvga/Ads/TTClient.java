package c2ma.android.toptrumps007.wqvga.Ads;

import javax.microedition.lcdui.Graphics;

/**
 * This defines the interface for a specific Top Trumps client.
 * It could be a player, or the CPU.
 */

public class TTClient extends gendefs {
    static final int CARDS_LIST_SIZE=255;
    public byte[] responseData;//used for sending client responses to the server
    public int currentActivity; //what is the client's current state
    public int gameSubState;
    public int gssCounter;
    /**
     * Card list ends at the first 127.
     */
    public byte[] cards; //card list, ended by 127
    public int numCards; //how many cards the client has
    public TTServer server;//the server to which this is attached
    /**
     * Static and shared by all clients; each constructor replaces it with a new array.
     */
    public static byte[] lhInfo;
    public byte playerID;
    public byte lastHandWinner;
    public byte potSize;
    public byte numPegs;
    public boolean bStolePeg;
    public int displayState;
    public boolean bMyTurnToPlay;
    public byte opponentNumPegs;
    public byte myNumPegs;

    public int newActivityTimer=0; //counted down every tick

    /**
     * Opponent activities end in 2 and own activities end in 1; 120 is idle.
     */
    public final boolean isOpponentPlaying(){
        return ((currentActivity==2) ||
                        (currentActivity==12) ||
                        (currentActivity==22) ||
                        (currentActivity==32) ||
                        (currentActivity==42) ||
                        (currentActivity==52) ||
                        (currentActivity==62));
    }


    public final boolean iAmPlaying(){
        return ((currentActivity==1) ||
                        (currentActivity==11) ||
                        (currentActivity==21) ||
                        (currentActivity==31) ||
                        (currentActivity==41) ||
                        (currentActivity==51) ||
                        (currentActivity==61));
    }


    public TTClient()
    {
        // One extra slot for the 127 terminator; the hand starts empty.
        cards=new byte[TTServer.getCardCountFromLoadedPack()+1];
        cards[0]= 127;
        responseData= new byte[8];
        lhInfo= new byte[11];
        playerID=127;
        currentActivity=120;
        // 126 means no hand has been won yet.
        lastHandWinner=126;
        potSize=0;
        numPegs=0;
        displayState=0;
        bMyTurnToPlay=false;
        opponentNumPegs=0;
        myNumPegs=0;
    }

    public final void clearResponseData()
    {
        // All 8 bytes are cleared so no field from an earlier response is resent.
        for (int i=0;i<8;i++)
        {responseData[i]=0;}
    }

    public void init(){}

    public void tick(int frame){
        //overridden by the concrete clients
    }

    public void notifyGameActivity(int actNum, byte[] lheuristics, byte[] cardList)
    {
    }

    /**
     * cards must hold a 127, or the count runs off the end of the array.
     */
    public final int getNumCards(){
        numCards=0;
        while (cards[numCards]!=127)
        {
            numCards++;
        }
        return numCards;
    }

    public void setListOfCards(byte[] dList){
        // Keeps the caller's array itself, so later changes to it show here.
        cards=dList;
        getNumCards();
    }

    public final int opponentID(){
        // Any ID but 0, including the unset 127, gives 0.
        return ( playerID==0 ) ? 1 : 0;
    }

    public final void setPlayerID(byte num){
        playerID=num;
    }

    public void paint (Graphics g){
    }
}
