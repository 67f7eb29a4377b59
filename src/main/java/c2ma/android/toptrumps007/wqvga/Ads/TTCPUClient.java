/*
 * Computer opponent in a Top Trumps game. Game state arrives through notifyGameActivity, which
 * copies the hand-state bytes into the shared lhInfo and the card list into cards, then clears the
 * cached category. tick, called repeatedly, picks a category once per activity, either from lhInfo
 * or from selectCat. selectCat weighs the top card's per-category rankings against the difc
 * difficulty. The choice is sent with server.responseFromClient only when
 * TTPlayerClient.bReadyForCPUNow is true, after which the client moves to activity 120 so it is
 * sent once.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

import javax.microedition.lcdui.Graphics;

/**
 * Game A.I
 */

public class TTCPUClient extends TTClient {

    /**
     * Difficulty threshold compared with App.randomInt(100) in selectCat; larger values make the
     * higher ranking targets more likely.
     */
    public int difc=70;


    /**
     * -1 means no category chosen for the current activity; tick fills it once and
     * notifyGameActivity resets it.
     */
    private int currentlySelectedCategory=-1;

    private int selectCat(){

        int noOfCats;
        int catNum=0;
        // cards[0] is the top card, and 127 is the list terminator, so an empty hand returns
        // category 0.
        int cardID=cards[0];
        if (cardID!=127)
        {
            noOfCats=TTServer.getNumberOfFieldsFromLoadedPack();
            int iNum=App.randomInt(100);
            // ub is the ranking sought, 0 to 2: with difc 70, iNum 50 gives 2 (50<70 and 25<70)
            // and iNum 90 gives 1 (only 45<70).
            int ub=0;
            if (iNum<difc) ub++;
            if ((iNum>>1)<difc) ub++;

            // pick the first category with the wanted ranking, lowering the ranking until one is found
            while (ub>=0)
            {
                for (int i=0;i<noOfCats;i++)
                {
                    if (TTServer.cardRanking[cardID][i]==ub)
                    {
                        catNum=i;
                        i=noOfCats;
                        // Setting i to noOfCats ends the inner loop, and ub to -1 lets the ub--
                        // below end the outer one, so the first match wins; if no ranking from ub
                        // down to 0 matches, catNum stays 0.
                        ub=-1;
                    }
                }
                ub--;
            }
        }
        return catNum;
    }

    public final void setDifficulty(int diff)
    {
        difc= diff;
    }

    public void notifyGameActivity(int activity, byte[] handstateinfo, byte[] cardDeckListing){
        currentActivity=activity;

        //copy the 11 bytes of hand state information
        if( null != handstateinfo )
        {
            // Exactly 11 bytes are copied into lhInfo, which is static and so shared by every
            // TTClient; handstateinfo must hold at least that many.
            for (int i=0;i<11;i++)
            {
                lhInfo[i]=handstateinfo[i];
            }
        }
        if (cardDeckListing!=null)
        {
            //just do a straight copy.
            for (int i=0;i<(TTServer.getCardCountFromLoadedPack()+1);i++)
            {
                cards[i]=cardDeckListing[i];
            }
            getNumCards();
        }
        App.debug(App.frameCount+"CPU State " + activity);

        // Only a default branch exists, so every notification resets the timer to 200 and clears
        // the cached category; the winner is recorded whenever hand state is given.
        switch (activity) {
            default:
                if (handstateinfo!=null)
                {
                    lastHandWinner=handstateinfo[0];
                }
                newActivityTimer=200;
                currentlySelectedCategory=-1;
        }
    }

    public void tick(int frame)
    {
        switch (currentActivity)
        {
                case 1:
                    // The category is chosen once and cached, so ticks spent waiting for the
                    // player keep the same choice.
                    if (currentlySelectedCategory==-1)
                    {currentlySelectedCategory=selectCat();}
                    if (TTPlayerClient.bReadyForCPUNow)
                    {
                        // Response layout: byte 0 is the player ID, byte 1 the category, and the
                        // rest are zeroed.
                        clearResponseData();
                        responseData[1]=(byte)currentlySelectedCategory;
                        responseData[0]=playerID;
                        server.responseFromClient(responseData);
                        // Activity 120 has no case here, so nothing more is sent until the next
                        // notification.
                        currentActivity=120;
                    }
                    break;
                case 11:
                case 21:
                case 31:
                case 41:
                case 51:
                case 61:
                        if (currentlySelectedCategory==-1)
                        {
                            // When lhInfo[0] is 2, the category in lhInfo[1] is reused instead of
                            // selectCat's choice.
                            if (lhInfo[0]==2)
                            {
                                currentlySelectedCategory=lhInfo[1];
                            } else {
                                currentlySelectedCategory=selectCat();
                            }
                        }
                        if (TTPlayerClient.bReadyForCPUNow==true)
                        {
                            clearResponseData();
                            if (currentActivity==31)
                            {
                                // Activity 31 also sends App.randomInt(2) in byte 2.
                                responseData[2]=(byte)App.randomInt(2);
                            }
                            responseData[1]=(byte)currentlySelectedCategory;
                            responseData[0]=playerID;
                            server.responseFromClient(responseData);
                            currentActivity=120;
                        }
                    break;
        }
        // Counted down on every tick whatever the activity, starting from the 200 set by
        // notifyGameActivity.
        newActivityTimer--;
    }



    public void paint(Graphics g)
    {
    }


}
