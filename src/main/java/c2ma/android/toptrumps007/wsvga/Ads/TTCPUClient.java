/*
 * Computer opponent for the card game. notifyGameActivity copies the shared hand info and the card
 * list and clears the chosen category. tick then picks a category once during a turn activity.
 * When TTPlayerClient.bReadyForCPUNow allows, it sends playerID and that category to the server
 * and parks in activity 120, so it answers only once.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import javax.microedition.lcdui.Graphics;

public class TTCPUClient extends TTClient
{
    private int currentlySelectedCategory = -1;

    /**
     * selectCat compares this percentage threshold against App.randomInt(100); higher values allow
     * higher ranking levels.
     */
    public int difc = 70;

    public final void setDifficulty(int d)
    {
	difc = d;
    }

    public void notifyGameActivity(int activity,byte[] info,byte[] returnValues)
    {
	currentActivity = activity;
	for (int i=0;info!=null && i<lhInfo.length;i++)
	{
	    lhInfo[i] = info[i];
	}
	if (returnValues!=null)
	{
	    for (int i=0;i<TTServer.getCardCountFromLoadedPack()+1;i++)
	    {
		  cards[i] = returnValues[i];
	    }
	    getNumCards();
	}

	App.debug(App.frameCount+"CPU State "+activity);

	switch (activity)
	{
	    default:
		if (info != null)
		{
		    lastHandWinner = info[0];
		}

		newActivityTimer = 200;
		currentlySelectedCategory = -1;
		return;
	}
    }

    private int selectCat()
    {

	if (cards[0]!=127)
	{

	    int maxLevel = 0;

	    int rnd = App.randomInt(100);

	    // maxLevel is 2 whenever rnd < difc, because the halved value then also passes; otherwise
	    // it is 1 if rnd/2 < difc, else 0. With difc 70, rnd 90 gives 0, then 45 < 70 makes it 1.
	    maxLevel = (rnd<difc?1:0);

	    rnd = rnd>>1;

	    if (rnd<difc)
	    {
		maxLevel++;
	    }

	    // pick the first category of the top card at the highest allowed ranking level
	    for (int activeLevel=maxLevel;activeLevel>=0;activeLevel--)
	    {
		for (int o=0;o<(TTServer.getNumberOfFieldsFromLoadedPack());o++)
		{
		    if (TTServer.cardRanking[cards[0]][o]==activeLevel)
		    {
			return (o);
		    }
		}
	    }


	}
	// An empty hand, or no field matching any level, falls back to category 0.
	return 0;
    }


    public void tick(int mode)
    {
	switch (currentActivity)
	{
	    case 1:
	       			if (currentlySelectedCategory==-1)
			{
			    currentlySelectedCategory = selectCat();
			}
			if (TTPlayerClient.bReadyForCPUNow)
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
			int rnd = 0;
			if (currentlySelectedCategory==-1)
			{
			    if (lhInfo[0]==2)
			    {
				// When lhInfo[0] is 2, the category in lhInfo[1] is reused instead of being
				// chosen.
				currentlySelectedCategory = lhInfo[1];
			    }
			    else {
				currentlySelectedCategory = selectCat();
			    }
			}
			if (TTPlayerClient.bReadyForCPUNow)
			{
			    clearResponseData();
			    if (currentActivity==31)
			    {
				rnd = App.randomInt(2);
				responseData[2] = (byte)rnd;
			    }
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
	switch (currentActivity)
	{
	default:

	}
    }
}
