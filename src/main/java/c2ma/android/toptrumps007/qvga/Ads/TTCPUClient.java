/*
 * Computer-controlled opponent for the card game. The server pushes activity codes through
 * notifyGameActivity, which copies the last-hand info and card list and resets the choice. Called
 * repeatedly, tick chooses a category on activity 1 or 11 through 61. Once
 * TTPlayerClient.bReadyForCPUNow is set, it sends playerID and the category to the server, then
 * waits in activity 120 until the next notification.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import javax.microedition.lcdui.Graphics;

public class TTCPUClient extends TTClient {
	// difficulty should range from 0-100
	public int difc;
	private int currentlySelectedCategory = -1;
	public TTCPUClient() {		
		super();
		difc = 70;
	}

	

	public void notifyGameActivity( int actTo, byte[] lhData, byte[] cardData )
	{
		this.currentActivity = actTo;
		if ( lhData != null ) {
			// lhInfo is static, so this overwrites the last-hand data seen by every client.
			for ( int i=0; i < 11; i++ ) lhInfo[ i ]= lhData[i];
		}
		if ( cardData != null ) {
			// Copies the card count plus one byte so the 127 terminator comes along, then recounts
			// the hand.
			for ( int i=0; i < TTServer.getCardCountFromLoadedPack()+1; i++ ) {
				cards[ i ]= cardData[ i ];
			}
			this.getNumCards();
		}
		App.debug(App.frameCount+"CPU State "+currentActivity );
		switch (actTo) {
		default:
			
			if ( lhData != null )
			{
				this.lastHandWinner = lhData[0];
			}
			this.newActivityTimer = 200;
			// Clearing the choice makes the next tick pick a category for the new activity.
			currentlySelectedCategory = -1;
			break;
		}
	}
	
	
	public void tick(int time) {
		switch( currentActivity )
		{
		case 1:
			if ( currentlySelectedCategory == -1 ) currentlySelectedCategory = selectCat();
			if ( TTPlayerClient.bReadyForCPUNow )
			{
				clearResponseData();
				responseData[0] = playerID;
				responseData[1] = ((byte)currentlySelectedCategory);
				server.responseFromClient( responseData );
				currentActivity = 120;
			}
			break;
		case 11:
		case 21:
		case 31:
		case 41:
		case 51:
		case 61:
			if ( currentlySelectedCategory == -1 ) {
				// If lhInfo[0] is 2, the category carried in lhInfo[1] is reused instead of
				// choosing one.
				if ( lhInfo[0] == 2 ) {		// we won a card and category here
					currentlySelectedCategory = lhInfo[1];
				}
				else
					currentlySelectedCategory = selectCat();
			}
			if ( TTPlayerClient.bReadyForCPUNow )
			{
				clearResponseData();
				// Only activity 31 also sends a random value, drawn from App.randomInt(2), in
				// responseData[2].
				if ( currentActivity == 31 )
					responseData[2] = ((byte) App.randomInt(2));
				responseData[0] = playerID;
				responseData[1] = ((byte)currentlySelectedCategory);
				server.responseFromClient( responseData );
				currentActivity = 120;
			}
			break;
		default:
			break;
		}
		newActivityTimer --;
		
		}

	public void paint(Graphics g) {
	}
	public final void setDifficulty( int ai_level )
	{
		this.difc = ai_level;
	}
	private int selectCat()
	{
		byte card1 = cards[0];
		// A hand starting with the 127 terminator holds no cards, so category 0 is used.
		if ( card1 == (127) ) return 0;
		// topAdv counts how many of two checks on jdr pass against difc. With difc 70 and jdr 50,
		// both 50 and 25 are below 70, giving 2; with jdr 90, only 45 passes, giving 1.
		int jdr = App.randomInt(100);
		int topAdv = 0;		// = 0 or 1 or 2
		if ( jdr < difc ) topAdv ++;
		if ( (jdr >> 1) < difc ) topAdv ++;
		
		// select the advanced category
		for( int r = topAdv; r >= 0 ; r -- ) {
			for( int cat = 0; cat < TTServer.getNumberOfFieldsFromLoadedPack(); cat ++ ) {
				if ( TTServer.cardRanking[ card1 ][ cat ] == r )
					return cat;
			}
		}
		
		
	
		return 0;
	}

	
}
