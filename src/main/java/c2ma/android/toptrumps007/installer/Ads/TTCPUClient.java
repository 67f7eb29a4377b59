/*
 * Computer opponent for the card game. The server calls notifyGameActivity with the new activity
 * code, the hand info and the card list; these are copied in, and the chosen category is cleared.
 * On any activity code that marks this client's turn, tick picks a category once. As soon as
 * TTPlayerClient.bReadyForCPUNow is set, tick sends the category to the server and drops to
 * activity 120, so the response is sent only once.
 */
package c2ma.android.toptrumps007.installer.Ads;

import javax.microedition.lcdui.Graphics;

public class TTCPUClient extends TTClient {
    private int currentlySelectedCategory = -1;
    public int difc = 70;

    /**
     * Looks at the ranking of the top card's fields. c starts at 0, gains one if chance is below
     * difc and another if half of chance is below it, and then fields ranked c, c-1 and so on down
     * to 0 are tried in turn. With difc 70 and chance 80, only 40 passes the test, so fields
     * ranked 1 are tried first. Returns 0 for an empty hand or when no field matches.
     */
    private int selectCat() {
        // choose best categories
        byte chosenCat = cards[0];
        if (chosenCat != (byte) 0x7F)   // 0x7F marks an empty hand
        {
            int chance = App.randomInt(100);
            int c = 0;

            if (chance < difc) {
                c = 1;
            }
            if ((chance >> 1) < difc) {
                c++;
            }

            while (c >= 0) {
                for (int i = 0; i < TTServer.getNumberOfFieldsFromLoadedPack(); i++) {
                    if (TTServer.cardRanking[chosenCat][i] == c) {
                        return i;
                    }
                }
                c--;
            }

        }

        return 0;   //default
    }

    public final void setDifficulty(int d) {
        difc = d;
    }

    @Override
    public void notifyGameActivity(int activity, byte[] handInfo, byte[] returnCards) {
        currentActivity = activity;
        for (int i = 0; i < 11; i++) {
            lhInfo[i] = handInfo[i];
        }

        if (returnCards != null) {
            for (int i = 0; i < TTServer.getCardCountFromLoadedPack() + 1; i++) {
                cards[i] = returnCards[i];
            }
            getNumCards();
        }

        App.debug((App.frameCount + "CPU State " + activity));
        if (handInfo != null) {
            lastHandWinner = handInfo[0];
        }
        newActivityTimer = 200;
        currentlySelectedCategory = -1;

    }

    @Override
    public void tick(int frameCount) {
        switch (currentActivity) {
            case 1: {
                if (currentlySelectedCategory == -1) {
                    currentlySelectedCategory = selectCat();
                }

                if (TTPlayerClient.bReadyForCPUNow) {
                    clearResponseData();
                    responseData[0] = playerID;
                    responseData[1] = (byte) currentlySelectedCategory;
                    server.responseFromClient(responseData);
                    currentActivity = 120;

                }
            }
            break;
            case 11:
            case 21:
            case 31:
            case 41:
            case 51:
            case 61:
                if (currentlySelectedCategory == -1) {
                    // When the first hand-info byte is 2, the category in the second byte is
                    // reused instead of being chosen.
                    if (lhInfo[0] == 2) {
                        currentlySelectedCategory = lhInfo[1];
                    } else {
                        currentlySelectedCategory = selectCat();
                    }

                }

                if (TTPlayerClient.bReadyForCPUNow) {
                    clearResponseData();
                    if (currentActivity
                            == 31) {
                        responseData[2] = (byte) App.randomInt(2);
                    }

                    responseData[0] = playerID;
                    responseData[1] = (byte) currentlySelectedCategory;
                    server.responseFromClient(responseData);
                    currentActivity = 120;

                }
                break;
        }

        newActivityTimer--;
    }

    @Override
    public void paint(Graphics gg) {
    }
}
