package c2ma.android.toptrumps007.wvga.Ads;

import javax.microedition.lcdui.Graphics;

//TTCPUClient keeps its selected category across ticks
//and sends it once TTPlayerClient is ready for it
//
public class TTCPUClient extends TTClient
{
	///////////////////////////////////
	//SELECT CAT AND STUFF:
	/////////////////////////
	
	private int currentlySelectedCategory = -1;
	
	
	//select a category of the top card: a random roll against the
	//difficulty sets the starting rank, then the first category with
	//that rank (or the next lower one) is taken
	private int selectCat()
	{
		int cat = 0;

		// 127 marks the end of the card list, so an empty hand picks category 0.
		byte topCard = cards[0];

		//no card? fall back to the first category
		if(topCard == 127)
			return 0;

		// easyCount ends up 0, 1 or 2. With difc 70, a roll of 50 gives 2 (50 and 25 are both
		// below 70), and a roll of 90 gives 1 (only 45 is).
		int easyMaxCatLevel = 0;
		int easyCount = 0;
		int diffNum = App.randomInt(100);
		if(diffNum < difc)
			easyCount++;
		if((diffNum >>1) < difc)
			easyCount++;

		// Looks for a category ranked easyCount first, then steps down to rank 0. If none is found
		// it falls through to category 0.
		for(easyMaxCatLevel = 0; easyMaxCatLevel <= easyCount; easyMaxCatLevel++)
		{
			for(cat=0; cat < TTServer.getNumberOfFieldsFromLoadedPack(); cat++) 
			{
				if(TTServer.cardRanking[topCard][cat] == easyCount - easyMaxCatLevel)
				{
					return cat;
				}
			}
		}
		
		return 0;
	}
	
	public void notifyGameActivity(int newActivity, byte[] activityInfo, byte[] cardsIn)
	{
		currentActivity = newActivity;
		for(int i=0; i<11; i++)
			lhInfo[i] = activityInfo[i];
		
		if(cardsIn != null)
		{
			// The copy includes the 127 terminator slot.
			for(int i=0; i<TTServer.getCardCountFromLoadedPack() + 1; i++)
				cards[i] = cardsIn[i];
			getNumCards();
		}
		
		App.debug(App.frameCount + "CPU State " + newActivity);
		
		if(activityInfo != null)
			lastHandWinner = activityInfo[0];
		newActivityTimer = 200;
		// Forces a fresh category choice for the new activity.
		currentlySelectedCategory = -1;
	}
	
	
	public int difc = 70;
	public final void setDifficulty(int diffLevel)
	{
		difc = diffLevel;
	}

	public void tick(int frameSkip)
	{
		
		switch(currentActivity)
		{
		
		case 1:
			// The choice is kept across ticks until TTPlayerClient.bReadyForCPUNow is set. Then it
			// is sent, and activity 120 stops further responses.
			if(currentlySelectedCategory == -1)
			{
				currentlySelectedCategory = selectCat();
			}
			
			if(TTPlayerClient.bReadyForCPUNow)
			{
				clearResponseData();
				responseData[0] = playerID;
				responseData[1] = (byte)currentlySelectedCategory;
				server.responseFromClient(responseData);
				currentActivity = 120;
			}
			break;
		case 11:
		case 21:
		case 31:
		case 41:
		case 51:
		case 61:
			if(currentlySelectedCategory == -1)
			{
				if(lhInfo[0] == 2)//hand winner and cat defined
				{
					currentlySelectedCategory = lhInfo[1];
				}
				else
					currentlySelectedCategory = selectCat();
			}
			
			if(TTPlayerClient.bReadyForCPUNow)
			{
				clearResponseData();
				// Only activity 31 adds a random 0 or 1 in byte 2.
				if(currentActivity == 31)
					responseData[2] = (byte)App.randomInt(2);
				responseData[0] = playerID;
				responseData[1] = (byte)currentlySelectedCategory;
				server.responseFromClient(responseData);
				currentActivity = 120;
			}
			break;
			
		}
		
		newActivityTimer--;
	}
	
	public void paint(Graphics g)
	{
	}
	
}
