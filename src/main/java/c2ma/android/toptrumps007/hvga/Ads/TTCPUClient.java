/*
 * Computer opponent for the card game. notifyGameActivity copies the server's last-hand data and
 * the hand into this client, and resets the chosen category. tick then picks a category in the
 * playing states 1, 11, 21, 31, 41, 51 and 61. Once TTPlayerClient.bReadyForCPUNow is set, it
 * sends the player ID and category to the server and moves to idle activity 120.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import javax.microedition.lcdui.Graphics;

public class TTCPUClient extends TTClient {
	/** -1 until a category has been chosen for the current activity. */
	 private int currentlySelectedCategory = -1;
	 /** Controls the difficulty of the CPU player. Increases programatic success rate. */
	public int difc = 70;
	
	/**
	 * Picks a category for the CPU player's top card, using the card rankings and the difficulty.
	 * @return the chosen category index
	 */
	private int selectCat(){
		// Only the top card of the hand is ranked; 127 marks an empty hand.
		byte bestCardInHand = cards[0];
		int cat = 0;
		int myDiff = 0;

		if (bestCardInHand == 127) { return 0; }

		int roll = App.randomInt(100);
		
		// myDiff is 0 to 2. For example, with difc 70, roll 50 gives 2 and roll 90 gives 1 (45 <
		// 70), so here it never falls to 0.
		if (roll < difc) { myDiff = 1; }else { myDiff = 0; }

		if ((roll >> 1) < difc) { myDiff++; }
			
		// The first category whose ranking equals myDiff is taken, then lower values are tried; 0
		// is the fallback.
		for (int i = myDiff; i >= 0; i--)
				{
				for (int j = 0;j<TTServer.getNumberOfFieldsFromLoadedPack();j++)
				{
						if (TTServer.cardRanking[bestCardInHand][j] == i)
							return j;
				}
			}
		
		
		return cat;
	}
	
	
	public void notifyGameActivity(int gameActivity, byte lastHandInfo[], byte[] cards) {
		currentActivity = gameActivity;
		if (lastHandInfo != null)
		{
			for (int l=0;l<11;l++) { lhInfo[l] = lastHandInfo[l]; }
		}
		if (cards != null)
		{
			// One extra byte is copied so that the 127 terminator needed by getNumCards comes
			// along.
			for (int l=0;l<(TTServer.getCardCountFromLoadedPack()+1);l++) { this.cards[l] = cards[l]; }
			getNumCards();
		}
		App.debug( App.frameCount + "CPU State " + gameActivity);
		switch (gameActivity) {
			default:
				if (lastHandInfo != null) { lastHandWinner = lastHandInfo[0]; }
				newActivityTimer = 200;
				currentlySelectedCategory = -1;
				break;
		}
	
	}
	
	
	public void tick(int counter) {
	
		switch(currentActivity) {
		case 11:
		case 21:
		case 31:
		case 41:
		case 51:
		case 61:
			// This check only guards the choice of category; the send below is retried on every
			// tick until the CPU is allowed to move.
			if (currentlySelectedCategory == -1)
				if (lhInfo[0] == 2)
				{
					currentlySelectedCategory = lhInfo[1];
				}
				else
				{
					currentlySelectedCategory = selectCat();
				}
				
				if (TTPlayerClient.bReadyForCPUNow) 
				{
					clearResponseData();
					if (currentActivity == 31) { responseData[2] = (byte) App.randomInt(2); }
					responseData[0] = playerID;
					responseData[1] = (byte) currentlySelectedCategory;
					server.responseFromClient(responseData);
					currentActivity = 120;
				}
			
			break;
		case 1:
			if (currentlySelectedCategory == -1)
				currentlySelectedCategory = selectCat();
			if (TTPlayerClient.bReadyForCPUNow)
			{
				clearResponseData();
				responseData[0] = playerID;
				responseData[1] = (byte) currentlySelectedCategory;
				server.responseFromClient(responseData);
				currentActivity = 120;
			}
			break;
		}
	
	newActivityTimer--;
	}
	
	
	public void paint(Graphics g) {
		
	}
	
	
	public final void setDifficulty(int d) {
		difc = d;
	}
	
}
