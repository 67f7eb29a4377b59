/*
 * Runs a two-client card game as a state machine that tick and responseFromClient drive in turns.
 * Hands, pot and deck are byte arrays ended by the value 127, so each helper scans to that end
 * marker before it appends and rewrites the marker after. beginGame empties the hands and pot and
 * picks start state 1 (gameMode 1) or 10; tick then shuffles, deals, tells each client whose turn
 * it is and moves into a play state. responseFromClient settles a hand on the chosen stat, moves
 * cards, awards pegs, fills lastHandInfo and sets the state that the next tick acts on.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import javax.microedition.lcdui.Graphics;

public class TTGameServer extends TTServer
{
	/**
	 * Client whose turn it is; in states 41, 51 and 61 it also wins the hand outright, and after a
	 * hand it passes to the hand winner.
	 */
	private int currentPlayer = 0;
	/**
	 * Client that opened the current tournament round; each new round passes the opening to the
	 * next player.
	 */
	private int currentRoundPlayer = 0;
	/**
	 * State that play returns to after a hand that ends neither round nor game, so tick
	 * re-notifies the clients in the round's own way.
	 */
	private int currentRoundStartState = 0;
	/**
	 * Index into the round type array of the last pick, with -1 meaning none yet; together with
	 * the field below it stops one round type coming up three times running.
	 */
	private int previousTournamentRound;
	private int previousPreviousTournamentRound;
	
	private int gameStateActivityTimer = 0;
	/**
	 * Stays -1 until beginGame, and tick has no case for it, so only the clients tick.
	 */
	private int gameState = -1;
	
	/**
	 * Set when a round type has just been picked, so the round's start state deals and passes the
	 * opening only on its first visit.
	 */
	private boolean bTournamentRoundInit;
	
	public void paint( Graphics g )
	{
		App.playerClient.paint( g );
	}		
	
	/**
	 * Only marks each hand and the pot empty by writing 127 at slot 0; the deck is rebuilt later
	 * by initialiseDeck in tick, and the method always returns true.
	 */
	public boolean beginGame()
	{
		boolean ok = true;
		
		System.out.println( "Shuffle Pack");
		
		for ( int clientID = 0; clientID < getClientCount(); clientID++ )
		{
			cardLists[clientID][0] = 127;
		}
		potCards[0] = 127;
		
		if ( Game.gameMode == 1 )
		{
			gameState = 1;
		}
		else
		{
			gameState = 10;
		}
		
		
		Game.demo_numTournamentRoundsPlayed = 0;
		previousPreviousTournamentRound = -1;
		previousTournamentRound = -1;
		return ok;
	}
	
	
	/**
	 * Top cards join the pot, every hand shifts down one, and the winner takes the whole pot onto
	 * the end of its hand. On a draw (winner 2) no client matches, so the cards stay in the pot
	 * for the next hand. Example: hands [5,9] and [3], winner 0: pot [5,3], hand 0 becomes
	 * [9,5,3], hand 1 empty.
	 */
	private void updateCardListsClassic( int winner )
	{	
		int index;
		
		//Add played cards to pot
		for ( index = 0; potCards[index] != 127; index++ ) ;
		for ( int clientID = 0; clientID < getClientCount(); clientID++ )
		{
			potCards[index++] = cardLists[clientID][0];
		}
		potCards[index] = 127;
		
		
		//Shift cards down
		for ( int clientID = 0; clientID < getClientCount(); clientID++ )
		{
			for ( index = 0; cardLists[clientID][index] != 127; index++ )
			{
				cardLists[clientID][index] = cardLists[clientID][index+1];
			}
			
			//Add cards to winning player
			if ( clientID == winner )
			{
				// The shift loop stops at the old length, so the last real card now sits one slot
				// earlier; for [5,9] index ends at 2 and pot cards are written from slot 1.
				int index2 = index - 1;
				
				for ( int index3 = 0; potCards[index3] != 127; index3++ )
				{
					cardLists[clientID][index2+index3] = potCards[index3];
					cardLists[clientID][index2+index3+1] = 127;
				}
				potCards[0] = 127;
			}
		}
		
		
	}	
	
	
	
	/**
	 * Tournament hands never carry cards over: on a draw both top cards go to the end of the deck,
	 * otherwise the winner keeps its own card (plus any pot) and the loser's card goes to the
	 * deck.
	 */
	private void updateCardListsTournament( int winner )
	{
		int potIndex;
		// Both scans find where the end marker sits, which is where new cards are appended.
		for ( potIndex = 0; potCards[potIndex] != 127; potIndex++ ) ;
		int deckIndex;
		for ( deckIndex = 0; deck[deckIndex] != 127; deckIndex++ ) ;
		
		
		if ( winner == 2 )
		{

			for ( int clientID = 0; clientID < getClientCount(); clientID++ )
			{
				deck[deckIndex++] = cardLists[clientID][0];
			}
			deck[deckIndex] = 127;

			for ( int clientID = 0; clientID < getClientCount(); clientID++ )
			{
				int index;
				for ( index = 0; cardLists[clientID][index] != 127; index++ )
				{
					cardLists[clientID][index] = cardLists[clientID][index+1];
				}
			}
		
		}
		else 
		{
			for ( int clientID = 0; clientID < getClientCount(); clientID++ )
			{
				if ( clientID == winner )
				{
					potCards[potIndex++] = cardLists[clientID][0];
					potCards[potIndex++] = 127;
				
					int index;
					for ( index = 0; cardLists[clientID][index] != 127; index++ ) 
					{
						cardLists[clientID][index] = cardLists[clientID][index+1];
					}
				
					int index2 = index - 1;
				
					for ( int index3 = 0; potCards[index3] != 127; index3++ )
					{
						cardLists[clientID][index2 + index3] = potCards[index3];
						cardLists[clientID][index2 + index3 + 1] = 127;
					}
					potCards[0] = 127;
				}
				else
				{
					deck[deckIndex++] = cardLists[clientID][0];
					deck[deckIndex++] = 127;
				
					int index;
					for ( index = 0; cardLists[clientID][index] != 127; index++ ) 
					{
						cardLists[clientID][index] = cardLists[clientID][index+1];
					}
				}
			
			
			}
		
		}
		
		
	}	
	
	/**
	 * Returns 127 while nobody has won. In mode 1 a client with no cards loses, so the other index
	 * is returned (0 gives 1, 1 gives 0); in mode 2 the first client with 9 or more pegs wins, and
	 * any other mode gives 127.
	 */
	private byte calculateGameWinner()
	{
		byte retVal = 127;
		switch(Game.gameMode)
		{
			case 1:
				{
					retVal = 127;
					for ( int clientID = 0; clientID < getClientCount(); clientID++ )
					{
						if (numCardsForClient(clientID) <= 0)
						{
							retVal = (byte)(clientID == 0 ? 1 : 0);							
						}
					}
					break;
				}
			case 2:
				{
					if (Config.demomode)
					{
						// In demo mode the game ends after two rounds on peg count, with 2 for
						// equal pegs.
						if(Game.demo_numTournamentRoundsPlayed >= 2 )
						{
							if (clientList[0].numPegs > clientList[1].numPegs)
							{
								retVal = 0;
							}
							else if (clientList[0].numPegs < clientList[1].numPegs)
							{
								retVal = 1;
							}
							else //Pegs are equal
							{
								retVal = 2;
							}
							break;//Exit this switch as the demo mode over rides the normal behaviour
						}
					}
					for ( int clientID = 0; clientID < getClientCount(); clientID++ )
					{
						if ( clientList[clientID].numPegs >= 9 )
						{
							retVal = (byte)(0 + clientID);
							break;
						}
					}
					break;
				}
		}
		return retVal;
		
	}
	
	/**
	 * Returns 1 when the current round is over: in states 21, 31 and 71 once any hand is empty,
	 * and in 41, 51 and 61 after every single hand; any other state gives 0.
	 */
	private byte calculateMinigameOver()
	{
		//check for end of minigame
		byte retVal = 0;
		switch(gameState)
		{
			case 21:
			case 31:
			case 71:
				{
					for ( int clientID = 0; clientID < getClientCount(); clientID++ )
					{
						if (numCardsForClient(clientID) <= 0)
						{
							retVal = 1;															
						}
					}
				}
				break;
			case 41:
				//Fall through
			case 51:
				//Fall through
			case 61:
			{
				retVal = 1;
				break;
			}
		}
		return retVal;
	}
	
	
	
	/**
	 * Adds the round's pegs to the winner and returns how many were gained, which lastHandInfo[7]
	 * reports. winner is 0 or 1 here: responseFromClient only calls this when the round ended,
	 * which in 21, 31 and 71 needs an empty hand that a drawn hand sends elsewhere, and 41, 51 and
	 * 61 never draw.
	 */
	private byte updatePegs(int winner , byte nPegs )
	{
		byte retVal = 1;
		switch(gameState)
		{
			case 3:
				//Fall through
			case 31:
				//Fall through
			case 71:
				clientList[winner].numPegs++;
				break;
			case 21:
				clientList[winner].numPegs++;
				break;
			case 41:
				// In state 41 the peg count comes from the client's own message, not from the
				// cards.
				retVal = nPegs;
				clientList[winner].numPegs += nPegs;
				break;
			case 51:
				//One peg changes hands if the opponent has any left
				if(clientList[clientList[winner].opponentID()].numPegs > 0)
				{
					clientList[winner].numPegs++;
					clientList[clientList[winner].opponentID()].numPegs--;
				}
				else
				{
					retVal = 0;
				}
				break;
			case 61:
			{
				// Two pegs up to 7, else one, so 7 becomes 9 and 8 becomes 9.
				if (clientList[winner].numPegs <= 7)
				{
					retVal = 2;
				}
				clientList[winner].numPegs += retVal;
					
				break;
			}
			default:
				retVal = 0;
				break;
		}
		return retVal;
	}
	
	
	    /**
	     * Maps a round start state to its play state, one higher (30 gives 31); any other value
	     * gives 0.
	     */
	    private int playStateForStartState(int tournamentState)
	    {
	    	int retVal = 0;
	    	
	    	switch(tournamentState)
			{
	    		case 20:
	    			retVal = 21;
	                break;
	    		case 30:
	    			retVal = 31;
	    			break;
	    		case 40:
	    			retVal = 41;
	                break;
	    		case 50:
	                retVal = 51;
	                break;
	    		case 60:
	                retVal = 61;
	                break;
	    		case 70:
	    		{
	    			retVal = 71;
	    			break;
	    		}
			}
	    	
	    	return retVal;
	    }
	    
	    
		/**
		 * Gives the activity code sent to the current player for a round's start or play state;
		 * the other client gets this plus one, so 30 or 31 gives 21 and 22.
		 */
		private int turnTypeForState(int tournamentState)
		{
			int retVal = 0;
			
			switch(tournamentState)
			{
				case 20:
					//Fall through
				case 21:
					retVal = 11;
					break;
				case 30:
					//Fall through
				case 31:
					retVal = 21;
					break;
				case 40:
					//Fall through
				case 41:
					retVal = 31;
					break;
				case 50:
					//Fall through
				case 51:
					retVal = 41;
					break;	
				case 60:
					//Fall through
				case 61:
					retVal = 51;
					break;
				case 70:
					//Fall through
				case 71:
					retVal = 61;
					break;
			}
			
			return retVal;
		}
	
	

	/**
	 * Gives 0 when gameMode is 1 and 1 otherwise, so the first player is fixed by mode.
	 */
	private int randomPlayer()
	{
		return Game.gameMode == 1 ? 0 : 1;
	}
	
	
	/**
	 * Wraps at App.numPlayers, so with two players 0 and 1 alternate.
	 */
	private int nextPlayer(int p)
	{
		return ((p+1) % App.numPlayers);
	}
	
	
	/**
	 * Returns 0 or 1 for the winning client, 2 for a draw and 127 for a state with no hand. Higher
	 * stat wins unless loadedPackIsLower is set for the stat: with 40 against 55 the result is 1,
	 * or 0 when lower wins.
	 */
	private int calculateHandWinner( int state, byte statID, int card1stat, int card2stat )
	{
		int retVal = 0;
		switch(state)
		{
			case 3:
			case 21:
			case 31:
			case 71:
				if ( card1stat == card2stat )
				{
					//Draw
					retVal = 2;
				}
				else if ( loadedPackIsLower[statID] )
				{
					//Lower value wins for this stat
					if ( card1stat > card2stat )
					{
						retVal = 1;
					}
				}
				else if ( card1stat < card2stat )
				{
					retVal = 1;
				}
				break;
			case 41:
			case 51:
			case 61:
				retVal = currentPlayer;
				break;
			default:
				retVal = 127;
				break;
		}
		return retVal;
	}
	
	
	/**
	 * Bytes 0 to 3 carry message, stat, pegs and a control flag. With the flag at 1 the message is
	 * only a control one, where msg 0 restarts via beginGame; otherwise the two top cards are
	 * settled, cards moved, end of round and game checked, lastHandInfo filled and the next state
	 * chosen, in that order.
	 */
	public void responseFromClient(byte[] messageWithSourceAdded)
	{
		byte msg = messageWithSourceAdded[0];
		byte statID = messageWithSourceAdded[1];
		byte nPegs = messageWithSourceAdded[2];
		byte userIDLowester = messageWithSourceAdded[3];
		
		byte pegsAwarded = 0;
		
		//check for messages that can be received at any time
		if(userIDLowester == 1)
		{
			if(msg == 0)
			{
				beginGame();
			}
			return;
		}
		
		
		// Read before the card lists change, since both update methods shift the hands down.
		byte card1 = cardLists[0][0];
		byte card2 = cardLists[1][0];
		
		int card1stat = getStatValueFromLoadedPack((byte)card1,(byte)statID);
		int card2stat = getStatValueFromLoadedPack((byte)card2,(byte)statID);
		
		int winner =  calculateHandWinner( gameState, statID, card1stat, card2stat);
		
		
		// State 3 is the only classic play state; every other state takes the tournament card
		// rules.
		if ( gameState == 3 )
		{
			updateCardListsClassic( winner );
		}
		else
		{
			updateCardListsTournament( winner );
		}
		
		
		
		
		byte gameWinner = 2;
		byte miniGameOver = 0;
		
		// Only a drawn hand that leaves a hand empty ends the game here. In state 3 gameWinner
		// records the ID of the other client, as the one whose hand is empty loses. In tournament
		// states it stays 2, which leads to state 13.
		if ( ( numCardsForClient(0) == 0 || numCardsForClient(1) == 0 ) && winner == 2 )
		{
			//End of game
			gameWinner = 2; //Set up defaults to use for end of game
			pegsAwarded = 0;
			miniGameOver = 0;
			
			//Except for unique conditions where the game winner is not referred to the statistics
			if ( gameState == 3 )
			{
				if(numCardsForClient(0) == 0)
				{
					gameWinner = 1;
				}
				else if(numCardsForClient(1) == 0)
				{
					gameWinner = 0;
				}
			}
			
		}
		else
		{
			
			
			// Checked after the cards moved, so a hand emptied by this hand counts.
			miniGameOver = calculateMinigameOver();
			
			if ( miniGameOver == 1 )
			{
				pegsAwarded = updatePegs(winner, nPegs );
				
			}
			
			// Checked after pegs were added, so this hand's pegs can win the game.
			gameWinner = calculateGameWinner();
			
		}
		
		
		//Info to Analyse the round
		lastHandInfo[0] = (byte)winner;
		lastHandInfo[1] = statID;
		lastHandInfo[2] = (byte)card1;
		lastHandInfo[3] = (byte)card2;
		lastHandInfo[7] = pegsAwarded;	//is the pegs awarded when the hand ends
		
		//This is all info that will be useful / interested in knowing for each round
		lastHandInfo[4] = (byte)clientList[0].numPegs;
		lastHandInfo[5] = (byte)clientList[1].numPegs;
		lastHandInfo[8] = (byte)numCardsInPot();
		
		//Misc info
		lastHandInfo[6] = (byte)gameState;
		lastHandInfo[9] = miniGameOver;
		lastHandInfo[10] = (byte)gameWinner;
		
		
		switch(gameState)
		{

			case 3:
				
				// gameWinner 0 or 1 ends the classic game via state 5; 127 means play on through
				// state 2, which re-notifies both clients.
				if ( gameWinner == 0 || gameWinner == 1 )
				{
					gameState = 5;
					gameStateActivityTimer = 50;
					
				}
				else
				{
					gameState = 2;
					gameStateActivityTimer = 80;
					
					// With two players this makes the hand winner the current player; on a draw
					// the turn stays.
					if ( winner != currentPlayer && winner != 2 )
					{
						currentPlayer = nextPlayer(currentPlayer);
					}
				}
				
				break;
				
			case 21: 
				//Fall through
			case 31:
				//Fall through
			case 41:
				//Fall through
			case 51:
				//Fall through
			case 61:
				//Fall through
			case 71:
				
				// A miss on 0, 1 and 2 means gameWinner was 127, so the round or a new hand
				// decides what comes next.
				if ( gameWinner == 0 || gameWinner == 1 )
				{
					gameState = 11;
					currentRoundStartState = 11;
					
				}
				else if ( gameWinner == 2 )
				{
					//Draw the entire game
					gameState = 13;
					
					
				}
				else if ( miniGameOver == 1 )
				{
					//mini game over, start a new round
					gameState = 12;
					currentRoundStartState = 12;
				}
				else
				{
					//new hand in the same round
					if ( winner != currentPlayer && winner != 2 )
					{
						currentPlayer = nextPlayer(currentPlayer);
					}
					
					// Back at the start state the init flag is clear, so tick only re-notifies
					// without dealing.
					gameState = currentRoundStartState;
					
					
				}
				break;
		}

	}
	
	
	/**
	 * Counts entries up to the end marker, giving 0 when slot 0 holds 127.
	 */
	private int numCardsForClient( int clientID )
	{
		int numCards = 0;
		while( cardLists[clientID][numCards] != 127 )
		{
			numCards += 1;
		}
		
		return numCards;
	}
	
	/**
	 * Gathers every hand's cards after the pot, in client order, then appends the whole pot to the
	 * end of the deck and empties hands and pot.
	 */
	private void returnAllCardsToDeck()
	{
		int potIndex;
		for ( potIndex = 0; potCards[potIndex] != 127; potIndex++ ) ;
		
		
		for ( int clientID = 0; clientID < getClientCount(); clientID++ )
		{
			int index = 0;
			while ( cardLists[clientID][index] != 127 )
			{
				potCards[potIndex] = cardLists[clientID][index];
				index++;
				potIndex++;
			}
		}
		potCards[potIndex] = 127;
		
		
		int deckIndex;
		for ( deckIndex = 0; deck[deckIndex] != 127; deckIndex++ ) ;
		
		
		for( int i = 0; potCards[i] != 127; i++ )
		{
			deck[deckIndex+i] = potCards[i];
			deck[deckIndex+i+1] = 127;
			
		}
		
		for ( int clientID = 0; clientID < getClientCount(); clientID++ )
		{
			cardLists[clientID][0] = 127;
		}
		potCards[0] = 127;
		
		
	}
	
	
	/**
	 * Builds cards 0 to size-1 in order and runs three passes that swap each slot with one
	 * App.randomInt picks. In demo mode only the first six slots are shuffled, though the whole
	 * pack is still copied in. Card ids stay below 127, the end marker.
	 */
	private void initialiseDeck()
	{
		int size = getCardCountFromLoadedPack();
		int[] cardArray = new int[size];
		for( int i = 0; i < size; i++ )
		{
			cardArray[i] = (byte)i;
		}
		if ( Config.demomode )
		{
			size = 6;
		}
		for( int p = 0; p < 3; p++ )
		{
			for( int i = 0; i < size; i++ )
			{
				int swp = App.randomInt( size);
				int a = cardArray[i];
				cardArray[i] = cardArray[swp];
				cardArray[swp] = a;
			}
		}
		
		int i;
		for(i = 0; i < getCardCountFromLoadedPack(); i++ )
		{
			deck[i] = (byte)cardArray[i];
		}
		
		deck[i] = 127;
	}
	
	
	/**
	 * Deals in turns from the front of the deck onto the end of each hand, then shifts the rest of
	 * the deck down. Example with 3 each, empty hands and deck [a,b,c,d,e,f,g]: hands [a,c,e] and
	 * [b,d,f], deck [g]. The index array holds two hands, and the deck needs at least the dealt
	 * number of cards.
	 */
	private void dealCardsToPlayers( int numCardsEachPlayer )
	{
		int numCardsToDeal = numCardsEachPlayer * getClientCount();
		
		int[] index = new int[2];
		for ( int clientID = 0; clientID < getClientCount(); clientID++ )
		{
			index[clientID] = 0;
			while( cardLists[clientID][index[clientID]] != 127 )
			{
				index[clientID] += 1;
			}	
		}
		
		int playerIndex = 0;
		for( int i = 0; i < numCardsToDeal; playerIndex++ )
		{
			for ( int clientID = 0; clientID < getClientCount(); clientID++ )
			{
				cardLists[clientID][index[clientID]+playerIndex] = deck[i++];
				cardLists[clientID][index[clientID]+playerIndex+1] = 127;
			}
		}
		
		//deck now has a gap where the cards have been dealt from out - collapse it
		int j;
		for ( j = numCardsToDeal; deck[j] != 127; j++ )
		{
			deck[j-numCardsToDeal] = deck[j];
		}
		deck[j-numCardsToDeal] = 127;
		
		
		
	}
	
	
	
	/**
	 * Draws a new index only while it equals both of the last two picks, so -1 history never
	 * forces a redraw. Demo mode picks 30 or 70 and leaves the history as it was.
	 */
	private int pickRandomTournamentRoundType()
	{
		
		int retVal = 0;
		
		final int[] stateArray = { 20, 30, 40, 50, 60, 70 };
		
        if (!Config.demomode)
        {
            int x = 0;
			do
			{
				x = App.randomInt(stateArray.length);
			}
			while (x == previousPreviousTournamentRound && x == previousTournamentRound);

			previousPreviousTournamentRound = previousTournamentRound;
			previousTournamentRound = x;

			retVal = stateArray[x];
        }
        else
        {
        	final int demoModeRoundStateArray[] = new int[] { 30, 70 };
        	int x = App.randomInt(demoModeRoundStateArray.length);
            return demoModeRoundStateArray[x];
        }
		
		return retVal;
	}
	
	
	/**
	 * Takes one step for the current state and then always ticks every client; play states and
	 * state 6 have no case and wait for responseFromClient.
	 */
	public void tick( int millis )
	{

		switch ( gameState )
		{
		
			// Classic start: shuffle, zero pegs, deal the pack evenly (3 each in demo), tell the
			// first player code 1 and the other 2, then wait in state 3.
			case 1:
				{
					initialiseDeck();
					clientList[0].numPegs = clientList[1].numPegs = 0;
					if ( Config.demomode )
					{
						dealCardsToPlayers( 3 );
					}
					else
					{
						dealCardsToPlayers( getCardCountFromLoadedPack() / getClientCount() );
					}
					
					currentPlayer = randomPlayer();
					
					for( int i = 0; i < getClientCount(); i++ )
					{
						if ( currentPlayer == i )
						{
							clientList[i].notifyGameActivity( 1, lastHandInfoInit, cardLists[i] );	
						}
						else
						{
							clientList[i].notifyGameActivity( 2, lastHandInfoInit, cardLists[i] );
						}
					}
					gameState = 3;
					
				}
				break;
			case 2:
				
				for ( int clientID = 0; clientID < getClientCount(); clientID++ )
				{
					if ( currentPlayer == clientID )
					{
						clientList[clientID].notifyGameActivity( 1, lastHandInfo, cardLists[clientID] );	
					}
					else
					{
						clientList[clientID].notifyGameActivity( 2, lastHandInfo, cardLists[clientID] );
					}
				}
				gameState = 3;
				
				break;
			// Both clients get code 3 for the end of the classic game, then state 6 has no case.
			case 5:
				
				clientList[0].notifyGameActivity( 3, lastHandInfo, cardLists[0] );	
				clientList[1].notifyGameActivity( 3, lastHandInfo, cardLists[1] );	
				
				gameState = 6;
				
				
				break;
				
			// Tournament start deals nothing; the picked round's start state deals on the next
			// tick. Since that state passes the opening on, the first round opens with the other
			// player: mode 2 gives 1 here and 0 there.
			case 10:
				{
					initialiseDeck();
					currentRoundPlayer = currentPlayer = randomPlayer();
					currentRoundStartState = gameState = pickRandomTournamentRoundType();
					
					
					// Copies all 11 slots that responseFromClient writes, so the first round shows
					// fresh hand info.
					for( int i = 0; i < 11; i++ )
					{
						lastHandInfo[i] = lastHandInfoInit[i];
					}
					
					clientList[0].numPegs = clientList[1].numPegs = 0;
					
					bTournamentRoundInit = true;
				}
				break;
	
			// The tournament winner is reported with code 7 to both clients, then state 6.
			case 11:
				
				clientList[0].notifyGameActivity( 7, lastHandInfo, cardLists[0] );
				clientList[1].notifyGameActivity( 7, lastHandInfo, cardLists[1] );
				gameState = 6;
				
				break;
			// Every card goes back to the end of the deck unshuffled before the next round type is
			// picked; the round count feeds the demo end check in calculateGameWinner.
			case 12:
				
				returnAllCardsToDeck();
				currentRoundStartState = gameState = pickRandomTournamentRoundType();
				Game.demo_numTournamentRoundsPlayed++;
				bTournamentRoundInit = true;
				
				break;
			case 13:
				
				// This state jumps straight to the play state, and the flag is cleared so the next
				// return to the start state after a hand doesn't deal again or rotate
				// currentRoundPlayer.
				bTournamentRoundInit = false;
				dealCardsToPlayers( 1 );
				
				for( int clientID = 0; clientID < getClientCount(); clientID++ )
				{
					if ( currentPlayer == clientID )
					{
						clientList[clientID].notifyGameActivity( turnTypeForState(currentRoundStartState), lastHandInfo, cardLists[clientID] );
					}
					else
					{
						clientList[clientID].notifyGameActivity( turnTypeForState(currentRoundStartState) + 1, lastHandInfo, cardLists[clientID] );
					}
				}
				
				gameState = playStateForStartState(currentRoundStartState);
				
				break;
				
			// Each round start state works the same way: on its first visit it passes the opening
			// and deals, and on later visits it only re-notifies. Rounds 20 and 40 deal three
			// cards each, the others one.
			case 20:
				
				if ( bTournamentRoundInit )
				{
					bTournamentRoundInit = false;
					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					dealCardsToPlayers( 3 );
				}
				
				for( int clientID = 0; clientID < getClientCount(); clientID++ )
				{
					if ( currentPlayer == clientID )
					{
						clientList[clientID].notifyGameActivity( 11, lastHandInfo, cardLists[clientID] );
					}
					else
					{
						clientList[clientID].notifyGameActivity( 12, lastHandInfo, cardLists[clientID] );
					}
				}
				gameState = 21;
				
				break;
				
			case 30:
				
				if ( bTournamentRoundInit )
				{
					bTournamentRoundInit = false;
					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					dealCardsToPlayers( 1 );
				}
				
				for( int clientID = 0; clientID < getClientCount(); clientID++ )
				{
					if ( currentPlayer == clientID )
					{
						clientList[clientID].notifyGameActivity( 21, lastHandInfo, cardLists[clientID] );
					}
					else
					{
						clientList[clientID].notifyGameActivity( 22, lastHandInfo, cardLists[clientID] );
					}
				}
				gameState = 31;
				
				break;
				
			// Though three cards are dealt, state 41 ends the round after one hand, and state 12
			// returns the rest to the deck.
			case 40:
				
				if ( bTournamentRoundInit )
				{
					bTournamentRoundInit = false;
					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					dealCardsToPlayers( 3 );
				}
				
				for( int clientID = 0; clientID < getClientCount(); clientID++ )
				{
					if ( currentPlayer == clientID )
					{
						clientList[clientID].notifyGameActivity( 31, lastHandInfo, cardLists[clientID] );
					}
					else
					{
						clientList[clientID].notifyGameActivity( 32, lastHandInfo, cardLists[clientID] );
					}
				}
				gameState = 41;
				
				break;
				
			case 50:
				
				if ( bTournamentRoundInit )
				{
					bTournamentRoundInit = false;
					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					dealCardsToPlayers( 1 );
				}
				
				for( int clientID = 0; clientID < getClientCount(); clientID++ )
				{
					if ( currentPlayer == clientID )
					{
						clientList[clientID].notifyGameActivity( 41, lastHandInfo, cardLists[clientID] );
					}
					else
					{
						clientList[clientID].notifyGameActivity( 42, lastHandInfo, cardLists[clientID] );
					}
				}
				gameState = 51;
				
				break;
				
			case 60:
				
				if ( bTournamentRoundInit )
				{
					bTournamentRoundInit = false;
					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					dealCardsToPlayers( 1 );
				}
				
				for( int clientID = 0; clientID < getClientCount(); clientID++ )
				{
					if ( currentPlayer == clientID )
					{
						clientList[clientID].notifyGameActivity( 51, lastHandInfo, cardLists[clientID] );
					}
					else
					{
						clientList[clientID].notifyGameActivity( 52, lastHandInfo, cardLists[clientID] );
					}
				}
				gameState = 61;
				
				break;
				
			case 70:
				
				if ( bTournamentRoundInit )
				{
					bTournamentRoundInit = false;
					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					dealCardsToPlayers( 1 );
					App.debug( "C ---GS_T_LUCKY_DIP_ROUND_START cards p0  " + numCardsForClient(0) + "  p1  " + numCardsForClient(1) );
				}
				
				for( int clientID = 0; clientID < getClientCount(); clientID++ )
				{
					if ( currentPlayer == clientID )
					{
						clientList[clientID].notifyGameActivity( 61, lastHandInfo, cardLists[clientID] );
					}
					else
					{
						clientList[clientID].notifyGameActivity( 62, lastHandInfo, cardLists[clientID] );
					}
				}
				gameState = 71;
				
				break;
				
		}
		
		for ( int clientID = 0; clientID < getClientCount(); clientID++ )
		{
			clientList[clientID].tick( millis );
		}
	}
	
	

}
