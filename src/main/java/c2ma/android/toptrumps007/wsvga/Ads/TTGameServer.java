package c2ma.android.toptrumps007.wsvga.Ads;

import javax.microedition.lcdui.Graphics;

/**
 * Two-player game server that deals, resolves each hand from the clients' stat choice and drives
 * classic and tournament state. Card lists, deck and pot all end at a 127 marker.
 */
public class TTGameServer extends TTServer
{
	private int gameState = -1;
	private int gameStateActivityTimer = 0;
	private int currentPlayer = 0;
	private int currentRoundPlayer = 0;
	private int currentRoundStartState = 0;

	private boolean bTournamentRoundInit;
	private int previousPreviousTournamentRound;
	private int previousTournamentRound;


	/**
	 * Deals round-robin from the top of the deck, adding to the end of each hand. With 2 clients
	 * and cardsEach 3, p0 gets deck 0,2,4 and p1 gets 1,3,5. The remaining deck is then moved down
	 * by 6.
	 */
	private void dealCardsToPlayers (int cardsEach)
	{
		int j, i, p;	
		int dealCount = cardsEach * getClientCount();

		// Find the end of each player's card list ...
		int [] cardInsertPoint = new int [] {0, 0};

		for (j = 0; j < getClientCount (); j++)
		{
			while (cardLists [ j ] [ cardInsertPoint [ j ] ] != 127) cardInsertPoint [ j ] ++;
		}

		i = 0;
		j = 0;
		while (i < dealCount)
		{
			for (p = 0; p < getClientCount(); p++)
			{
				cardLists [ p ] [ j + cardInsertPoint [ p ] ] = deck [ i ++ ];
				// Re-terminate after every card so the hand stays valid if dealing stops here.
				cardLists [ p ] [ j + cardInsertPoint [ p ] + 1 ] = 127;
			}
			j ++;
		}

		// Shift the remaining deck down over the dealt cards ...
		while (deck[ i ] != 127)
			{
				deck [ i - dealCount ] = deck [ i ];		
				i++;
			}
			deck [ i - dealCount ] = 127;
	}


	/**
	 * Builds the deck as card indices 0..count-1, shuffled, with 127 after the last one. The deck
	 * array needs count+1 slots.
	 */
	private void initialiseDeck()
	{
		int numAvailableCards = TTServer.getCardCountFromLoadedPack();

		int a[] = new int [numAvailableCards];
		// Populate card list ...
		int i;

		for (i = 0; i < numAvailableCards; i++)
		{
			a[i] = (byte)i;
		}

		// Now to shuffle the cards ...
		int randomInt, temp;

		// In demo mode only the first 6 positions are shuffled. The rest stay in pack order.
		if (Config.demomode) numAvailableCards = 6; // only shuffle the first 6 cards

		// Three passes, each swapping every position with a random one.
		for (i = 0; i < 3; i++)
		{
			for (int n = 0; n < numAvailableCards; n++)
			{
				randomInt = App.randomInt(numAvailableCards);

				// Swap ...
				temp = a[n];
				a [n] = a[randomInt];
				a[randomInt] = temp;
			}
		}

		// Copy shuffled card list across to game deck ...
		for (i = 0; i < TTServer.getCardCountFromLoadedPack(); i++)
		{
			deck[i] = (byte)a[i];
		}
		deck[i] = 127;
	}


	private int numCardsForClient (int cl)
	{
		int n = 0;

		while (cardLists[cl][n] != 127) n++;

		return n;
	}


	/**
	 * Wraps modulo App.numPlayers, so with two players it alternates 0 and 1.
	 */
	private int nextPlayer (int p)
	{
		return ((p + 1) % App.numPlayers);
	}


	/**
	 * Returns 1 or 0 for the hand winner, 2 for equal values and 127 for an unknown state. With a
	 * lower-wins stat, c0=5 and c1=3 gives 1.
	 */
	private int calculateHandWinner (int gState, byte statIndex, int c0, int c1)
	{
		int winner = 127;

		switch (gState)
		{
		case 3:
		case 21:
		case 31:
		case 71:
			if (c0 == c1) 
				winner = 2;
			else
				if (loadedPackIsLower [ statIndex ])
				{
					winner = (c0 >= c1) ? 1 : 0;
				}
				else
				{
					winner = (c0 <= c1) ? 1 : 0;
				}
			break;

			// Winner is always the current player ...
		case 41:
		case 51:
		case 61:
			winner = currentPlayer;
			break;
		default:
			winner = 127;
			break;
		}

		return winner;
	}



	/**
	 * Returns 1 when the current minigame has ended, otherwise 0.
	 */
	private byte calculateMinigameOver()
	{
		int minigameOver = 0;

		// Minigames not over until a player is out of cards
		switch (gameState)
		{
		case 21:
		case 31:
		case 71:

			for (int i = 0; i < getClientCount(); i++)
			{
				if (numCardsForClient(i) <= 0)
				{
					minigameOver = 1;
				}
			}

			break;

			// All of these are over after 1 hand ...
		case 41:
		case 51:
	    case 61:

			minigameOver = 1;
			break;


		default:

			minigameOver = 0;
			break;	
		}

		return (byte)minigameOver;
	}


	/**
	 * Returns the winning client (0 or 1), 2 for a tie, or 127 while play goes on.
	 */
	private byte calculateGameWinner()
	{
		int gameOver = 127;

		switch (Game.gameMode)
		{
		case 1:

			// Game is over when one player has no cards left
			gameOver = 127;

			for (int i = 0; i < getClientCount(); i++)
			{
				if (numCardsForClient(i) <= 0)
				{
					// The client with no cards loses, so the other one wins.
					gameOver = (i == 0 ? 1 : 0);
				}
			}
			break;

		case 2:

			// First player to reach 9 pegs is the winner
		
			// DEMOMODE ... stipulate a number of rounds
			// Round off game at the upper limit, player with most pegs wins ...
			if (Config.demomode)
			{
				// The counter is incremented in tick state 12. After 2 extra rounds the peg count
				// decides, and equal pegs give 2.
				if (Game.demo_numTournamentRoundsPlayed >= 2)
				{
					gameOver = 2;
					if (clientList[0].numPegs > clientList[1].numPegs) gameOver = 0;
					else if (clientList[0].numPegs < clientList[1].numPegs) gameOver = 1;	
					return (byte)gameOver;
				}
			}

			for (int i = 0; i < getClientCount(); i++)
			{
				if (clientList[i].numPegs >= 9)
				{
					return (byte)i;
				}
			}
			break;

		default:
			gameOver = 127;
			break;
		}

		return (byte)gameOver;
	}


	/**
	 * Both top cards go to the pot first, because the shift below overwrites index 0. On a draw
	 * (winner 2) nobody takes the pot, so it carries into the next hand.
	 */
	private void updateCardListsClassic (int winner)
	{
		int i, k;

		// Seek the end of the pot ...
		for (i = 0; potCards [ i ] != 127; i++);

		// Assemble the cards in the pot ...
		for (k = 0; k < getClientCount (); k++)
		{
			potCards [ i ] = cardLists [ k ] [ 0 ];
			i ++;
		}
		potCards [ i ] = 127;

		for (k = 0; k < getClientCount(); k++)
		{
		    i = 0;

			// Shift card counter until card list end is found ...
			while (cardLists [k] [i] != 127)
			{
				i ++;
			}

			// Now shift cards down 1 position in list ...
			for (int j = 0; j < i; j++)
			{
				// Copying j+1 up to i moves the 127 marker down as well.
				cardLists[k][j] = cardLists[k][j+1];
			}

			// Append pot cards, if winner ...
			if (k == winner)
			{
				// Sit on the END byte when doing this ...
				i --;

				for (int j = 0; potCards [ j ] != 127; j++)
				{
					cardLists[k][i + j] = potCards [ j ];
					cardLists[k][i + j + 1] = 127;
				}
				potCards [ 0 ] = 127;	
			}
		}
	}


	/**
	 * On a draw, all top cards return to the deck. Otherwise the winner's top card joins the pot
	 * and the winner takes the whole pot, while a loser's top card goes to the end of the deck.
	 */
	private void updateCardListsTournament (int winner)
	{
		int i, k;

		i = 0;

		// Seek the end of the pot ...
		while (potCards [ i ] != 127) i++;

		// and the end of the deck ...
		k = 0;
		while (deck [ k ] != 127) k++;

		if (winner == 2)
		{
			// Draw: all top cards go back to the deck
			for (int j = 0; j < getClientCount (); j++)
			{
				deck [ k ++ ] = cardLists [ j ] [ 0 ];
			}
			deck [ k ] = 127;

			// Shift card lists remove top cards for all players

			for (int j = 0; j < getClientCount (); j++)
			{
				i = 0;

				// Shift card counter until card list end is found ...
				while (cardLists [ j ] [ i ] != 127) i ++;

				// Now shift cards down 1 postion in list ...
				for (int n = 0; n < i; n++)
				{
					cardLists [ j ] [ n ] = cardLists[ j ] [  n + 1 ];
				}
			}
		}
		else
			for (int j = 0; j < getClientCount (); j++)
			{
				if (j == winner)
				{
					// The winner's top card goes into the pot, then they take the whole pot.

					potCards [ i ++ ] = cardLists [ j ] [ 0 ];
					potCards [ i ] = 127; 

					// Shift card counter until card list end is found ...
					for (i = 0; cardLists [ j ] [ i ] != 127; i ++);

					// Now shift cards down 1 postion in list ...
					for (int n = 0; n < i; n++)
					{
						cardLists [ j ] [ n ] = cardLists [ j ] [  n + 1 ];
					}

					// Append the pot cards to players list ...
					// Reposition the pointer to replace the END marker ...
					i --;

					for (int t = 0; potCards [ t ] != 127; t++)
					{
						cardLists [ j ] [  i + t ] = potCards [ t ];
						cardLists [ j ] [  i + t + 1 ] = 127;
					}	
					potCards [ 0 ] = 127;	
				}	
				else // The loser's top card goes to the end of the deck ...
				{
					deck [  k ++ ] = cardLists [ j ] [ 0 ];
					deck [  k ++ ] = 127;

					// and shift cards down to take their place ...
					i = 0;
					while (cardLists [ j ] [ i ] != 127)
					{
						cardLists [ j ] [ i ] = cardLists [ j ] [ i + 1 ];
						i ++;
					}
				}
			}
	}


	/**
	 * Applies the state's peg rule to the winner and returns the pegs awarded. That value is
	 * reported in lastHandInfo[7].
	 */
	private byte updatePegs (int winningPlayer, byte pegsUp)
	{
		int pegs = 1;

		switch (gameState)
		{
		case 3:

			clientList[winningPlayer].numPegs += pegs;
			break;

		case 21:
		case 31:
		case 71:

			clientList[winningPlayer].numPegs += pegs;
			break;

		case 41:
			// The peg count here comes from the client's request, not from the server.
			pegs = pegsUp;

			clientList[winningPlayer].numPegs += pegs; 
			break;

		case 51:

			// Take a peg from the opponent, if they have any ...
			if (clientList[clientList[winningPlayer].opponentID()].numPegs > 0)
			{
				pegs = 1;

				clientList[winningPlayer].numPegs += pegs;
				clientList[clientList[winningPlayer].opponentID()].numPegs -= pegs;
			}
			else
			{
				// Nothing can be taken, so no pegs are awarded.
				return 0;
			}
			break;

		case 61:

			// At 7 pegs a win makes 9; at 8 it makes 9 too, capping a normal finish at the 9-peg
			// goal.
			if (clientList[winningPlayer].numPegs <= 7)
			{
				pegs = 2;
			}
			else
			{
				pegs = 1;
			}
			clientList[winningPlayer].numPegs += pegs;
			break;

		default:
			pegs = 0;
			break;
		}

		return (byte)pegs;
	}


	/**
	 * Moves every hand, plus anything left in the pot, to the end of the deck, then empties all
	 * hands and the pot.
	 */
	private void returnAllCardsToDeck()
	  {
	int i, k;

	// Seek the end of the pot ...
	for (i = 0; potCards [ i ] != 127; i++);

	// Assemble the cards in the pot ...
	for (k = 0; k < getClientCount(); k++)
	{
		for (int j = 0; cardLists[k][j] != 127; j++)
		{
			potCards [ i ++ ] = cardLists [ k ] [ j ];
		}
	}
	potCards [ i ] = 127;

	// Next find the end of the game pack ...
	for (k = 0; deck [ k ] != 127; k++);

	// Now transfer the pots contents into the end of the deck ...
	for (i = 0; potCards [ i ] != 127; i++)
	{
		deck [ k + i ] = potCards [ i ];
		deck [ k + i + 1 ] =  127;
	}

	// And now stamp out all the sitting players card lists ...
	for (k = 0; k < getClientCount(); k++)
	{
		cardLists [ k ] [ 0 ] = 127;
	}
	potCards [ 0 ] = 127;	
	}


/**
 * Maps a tournament start or play state to the notification sent to the current player. The other
 * player gets this value +1, e.g. 30 gives 21 and 22.
 */
private int turnTypeForState (int gState)
  {
	int nextState = 0;

	switch (gState)
	{
		case 20:
		case 21:
			nextState = 11;
			break;

		case 30:
		case 31:
			nextState = 21;
			break;

		case 40:
		case 41:
			nextState = 31;
			break;

		case 50:
		case 51:
			nextState = 41;
			break;

		case 60:
		case 61:
			nextState = 51;
			break;

		case 70:
		case 71:
			nextState = 61;
			break;

		default:
			nextState = 0;
	}

return nextState;
}


  /**
   * Returns 0 for anything that is not a round start state.
   */
  private int playStateForStartState (int turnStartState)
  {
	int gameState = 0;
	
	// Each round start state is followed by its response state ...
	switch (turnStartState)
	{
	case 20:
		gameState = 21;
		break;

	case 30:
		gameState = 31;
		break;

	case 40:
		gameState = 41;
		break;

	case 50:
		gameState = 51;
		break;

	case 60:
		gameState = 61;
		break;

	case 70:
		gameState = 71;
		break;
	} 

  return gameState;
  }


/**
 * Returns a round start state. The history stores the index r, not the state.
 */
private int pickRandomTournamentRoundType ()
  {
int	r; 

int startStates [ ] = 
		{
		20, 
			30,
			40,
			50,
			60,
			70
		};

// Demo mode picks only 30 or 70 and leaves the history untouched.
if (Config.demomode)
  {
  int A [] = {30, 70};
  r = App.randomInt (2);	
  return A [ r ];
  }

// Never pick the same round type three times in a row ...
do
  {
  r = App.randomInt (6);
  }
while (r == previousPreviousTournamentRound && r == previousTournamentRound);

previousPreviousTournamentRound = previousTournamentRound;
previousTournamentRound = r;
 return startStates [ r ];
  }


  /**
   * Not random: mode 1 always opens with client 0, other modes with client 1.
   */
  private int randomPlayer()
{
	if (Game.gameMode == 1)
	{
		return 0;
	}

	return 1;
}


	public boolean beginGame()
	{
		System.out.println("Shuffle Pack");

		// Empty all card lists ...
		for (int i = 0; i < getClientCount(); i++)
		{
			cardLists[i][0] = 127;
		}
		potCards[0] = 127;

		// State 1 starts a classic game and state 10 starts a tournament.
		gameState = (Game.gameMode == 1) ? 1 : 10;

		// Reset the tournament counter
		Game.demo_numTournamentRoundsPlayed = 0;
		previousPreviousTournamentRound = -1;
		previousTournamentRound = -1;
		return true;
	}


	public void tick(int elapsedFrameTime)
	{

		switch (gameState)
		{
		case 1: // deal cards for a classic game
			initialiseDeck(); // Shufflelled new deck

			clientList[0].numPegs = clientList[1].numPegs = 0;

			if (Config.demomode)
			{
				dealCardsToPlayers (3);
			}
			else
			{
				// E.g. a 30-card pack with 2 clients deals 15 each.
				dealCardsToPlayers (TTServer.getCardCountFromLoadedPack() / getClientCount());
			}

			// Pick the player to begin ...
			currentPlayer = randomPlayer();

			for (int i = 0; i < getClientCount(); i++)
			{
				if (currentPlayer == i)
				{
					clientList[i].notifyGameActivity(1, lastHandInfoInit, cardLists[i]);
				}
				else
				{
					clientList[i].notifyGameActivity(2, lastHandInfoInit, cardLists[i]);
				}
			}
			gameState = 3;
			break;


		case 2: // next classic turn

			for (int i = 0; i < getClientCount(); i++)
			{
				if (currentPlayer == i)
				{
					clientList[i].notifyGameActivity(1, lastHandInfo, cardLists[i]);
				}
				else
				{
					clientList[i].notifyGameActivity(2, lastHandInfo, cardLists[i]);
				}
			}
			gameState = 3;
			break;


		case 5: // classic game over

			clientList[0].notifyGameActivity(3, lastHandInfo, cardLists[0]);
			clientList[1].notifyGameActivity(3, lastHandInfo, cardLists[1]);
			// State 6 has no case here. It is left by a request type 1 "yes" calling beginGame.
			gameState = 6; // waiting for yes from both clients
			break;


		case 10: // tournament start
			initialiseDeck(); // Shufflelled/random loaded card pack

			currentPlayer = randomPlayer(); // opening player
			// Each round start advances this with nextPlayer, so rounds alternate who opens.
			// Starting from 1, the first round opens with 0.
			currentRoundPlayer = currentPlayer; // keep a track of who picks the round start from a single source

			gameState = pickRandomTournamentRoundType();
			currentRoundStartState = gameState;

			// The 11 entries match lastHandInfo indices 0..10 written in responseFromClient.
			for (int i = 0; i < 11; i++)
			{
				lastHandInfo[i] = lastHandInfoInit[i];
			}

			clientList[0].numPegs = clientList[1].numPegs = 0;
			
			bTournamentRoundInit = true;
			break;


		case 11: // tournament game over

			clientList[0].notifyGameActivity(7, lastHandInfo, cardLists[0]);
			clientList[1].notifyGameActivity(7, lastHandInfo, cardLists[1]);
			gameState = 6;
			break;


		case 12: // new tournament round

			returnAllCardsToDeck();

			gameState = pickRandomTournamentRoundType();
			currentRoundStartState = gameState;
			Game.demo_numTournamentRoundsPlayed++;

			bTournamentRoundInit = true;
			break;


		case 13:

			// After a draw, deal one more card each and resume the current round ...
			bTournamentRoundInit = false;
			// This goes straight to the play state, so the round's start-of-round dealing is not
			// run here.
			dealCardsToPlayers (1);

			for (int i = 0; i < getClientCount(); i++)
			{
				if (currentPlayer == i)
				{
					clientList[i].notifyGameActivity(turnTypeForState(currentRoundStartState), lastHandInfo, cardLists[i]);
				}
				else
				{
					clientList[i].notifyGameActivity(turnTypeForState(currentRoundStartState) + 1, lastHandInfo, cardLists[i]);
				}
			}
			gameState = playStateForStartState(currentRoundStartState);
			break;


		case 20:

			if (bTournamentRoundInit)
			{
				bTournamentRoundInit = false;
				currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
				dealCardsToPlayers (3); // 3 cards at a time
			}
			// Notify whose turn it is ...
			for (int i = 0; i < getClientCount(); i++)
			{
				if (currentPlayer == i)
				{
					clientList[i].notifyGameActivity(11, lastHandInfo, cardLists[i]);
				}
				else
				{
					clientList[i].notifyGameActivity(12, lastHandInfo, cardLists[i]);
				}
			}
			gameState = 21;
			break;


		case 30:

			if (bTournamentRoundInit)
			{
				bTournamentRoundInit = false;
				currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
				dealCardsToPlayers (1); // 1 card per client per round
			}
			// Notify whose turn it is ...
			for (int i = 0; i < getClientCount(); i++)
			{
				if (currentPlayer == i)
				{
					clientList[i].notifyGameActivity(21, lastHandInfo, cardLists[i]);
				}
				else
				{
					clientList[i].notifyGameActivity(22, lastHandInfo, cardLists[i]);
				}
			}
			gameState = 31;
			break;

		case 40:
			if (bTournamentRoundInit)
			{
				bTournamentRoundInit = false;
				currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
				dealCardsToPlayers (3); // 3 cards per round
			}

			// Notify whose turn it is ...
			for (int i = 0; i < getClientCount(); i++)
			{
				if (currentPlayer == i)
				{
					clientList[i].notifyGameActivity(31, lastHandInfo, cardLists[i]);
				}
				else
				{
					clientList[i].notifyGameActivity(32, lastHandInfo, cardLists[i]);
				}
			}
			gameState = 41;
			break;

		case 50:
			if (bTournamentRoundInit)
			{
				bTournamentRoundInit = false;
				currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
				dealCardsToPlayers (1); // 1 card per client per round
			}
			// Notify whose turn it is ...
			for (int i = 0; i < getClientCount(); i++)
			{
				if (currentPlayer == i)
				{
					clientList[i].notifyGameActivity(41, lastHandInfo, cardLists[i]);
				}
				else
				{
					clientList[i].notifyGameActivity(42, lastHandInfo, cardLists[i]);
				}
			}
			gameState = 51;
			break;

		case 60:
			if (bTournamentRoundInit)
			{
				bTournamentRoundInit = false;
				currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
				dealCardsToPlayers (1); // 1 card per client per round
			}
			// Notify whose turn it is ...
			for (int i = 0; i < getClientCount(); i++)
			{
				if (currentPlayer == i)
				{
					clientList[i].notifyGameActivity(51, lastHandInfo, cardLists[i]);
				}
				else
				{
					clientList[i].notifyGameActivity(52, lastHandInfo, cardLists[i]);
				}
			}
			gameState = 61;
			break;

		case 70:
			if (bTournamentRoundInit)
			{
				bTournamentRoundInit = false;
				currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
				dealCardsToPlayers (1); // 1 card per round-round
			  App.debug("C ---GS_T_LUCKY_DIP_ROUND_START cards p0  " + numCardsForClient(0) + "  p1  " +  numCardsForClient(1));
			}
			// Notify whose turn it is ...
			for (int i = 0; i < getClientCount(); i++)
			{
				if (currentPlayer == i)
				{
					clientList[i].notifyGameActivity(61, lastHandInfo, cardLists[i]);
				}
				else
				{
					clientList[i].notifyGameActivity(62, lastHandInfo, cardLists[i]);
				}
			}
			gameState = 71;
			break;

		default:
			break;
		}

		// Tick all clients ...
		for (int i = 0; i < getClientCount(); i++)
		{
			clientList[i].tick(elapsedFrameTime);
		}
	}


	public void paint(Graphics g)
	{
		App.playerClient.paint(g);
	}


	/**
	 * client_action holds [response, stat index, pegs, request type]. Request type 1 answers the
	 * play-again prompt; anything else is a played hand.
	 */
	public void responseFromClient(byte[] client_action)
	{
		// Captured so lastHandInfo[6] reports the state in which the hand was played.
		int theGameState = gameState;

		// Get action ...
		byte response = client_action [ 0 ];

		// Get stat ...
		byte statIndex = client_action [ 1 ];

		// Get pegs, if any ...
		byte pegsWon = client_action [ 2 ]; 

		// Get request type ...
		byte requestType = client_action [ 3 ];

		byte minigameOver, gameOver;

		if (requestType == 1)
		{
			// A "yes" starts a new game ...
			if (response == 0)
			{
				beginGame();
			}
		}	
		else
		{
			// Resolve the hand ...
			byte c00 = cardLists [ 0 ] [ 0 ];
			byte c01 = cardLists [ 1 ] [ 0 ];
			int card0Score = TTServer.getStatValueFromLoadedPack (c00, statIndex);
			int card1Score = TTServer.getStatValueFromLoadedPack (c01, statIndex);

			int winningPlayerID = calculateHandWinner(gameState, statIndex, card0Score, card1Score);

			if (gameState == 3) // no tournament rules apply then
				updateCardListsClassic(winningPlayerID);
			else
				updateCardListsTournament(winningPlayerID);

			// When a draw leaves a player without cards, the hand cannot continue normally. In a
			// tournament gameOver 2 leads to state 13 and a redeal.
			if ((numCardsForClient (0) == 0 || numCardsForClient (1) == 0) && winningPlayerID == 2)
			{
				// A draw with a player out of cards ...
				pegsWon = 0;
				gameOver = 2;
				minigameOver = 0;
				if (gameState == 3)
				{
					// The player left without cards loses
					if (numCardsForClient (0) == 0)
						gameOver = 1;
					else if (numCardsForClient (1) == 0)
						gameOver = 0;
				}
			}
			else
			{
				// Minigames not over until a player is out of cards
				minigameOver = calculateMinigameOver();

				if (minigameOver == 1)
				{
					pegsWon = updatePegs(winningPlayerID, pegsWon);
				}
				else
				{
					pegsWon = 0;
				}

				gameOver = calculateGameWinner();
			}

			// Make sure ack result from each client before continuing to next or GO state ...
			lastHandInfo [ 0 ] =   (byte)winningPlayerID;
			lastHandInfo [ 1 ] =   statIndex;
			lastHandInfo [ 2 ] = c00;
			lastHandInfo [ 3 ] = c01;
			lastHandInfo [ 7 ] = pegsWon;
			lastHandInfo [ 4 ] = (byte)clientList[0].numPegs;
			lastHandInfo [ 5 ] = (byte)clientList[1].numPegs;

			lastHandInfo [ 8 ] = (byte)numCardsInPot ( );
			lastHandInfo [ 6 ] = (byte)theGameState;

			lastHandInfo [ 9 ] = minigameOver;
			lastHandInfo [ 10 ] = gameOver;

			switch (gameState)
			{
			case 3:

				// gameOver of 0 or 1 means a game winner; 2 and 127 continue play.
				if (gameOver != 0 && gameOver != 1)
				{
					// The hand winner takes the turn, and a draw keeps the current player.
					if (winningPlayerID != currentPlayer && winningPlayerID != 2)
						currentPlayer = nextPlayer ( currentPlayer );

					gameState = 2;
					gameStateActivityTimer = 80;
				}
				else
				{
					gameState = 5;
					gameStateActivityTimer = 50;
				}
				break;

			case 21:
			case 31:
			case 41:
			case 51:
			case 61:
			case 71:

				if (gameOver != 0 && gameOver != 1)
				{
					// A draw, including a demo tie on pegs, deals one more card each and resumes
					// the round.
					if (gameOver == 2)
					{
						// Deal again after a draw ...
						gameState = 13;
					}
					else if (minigameOver == 1)
					{
						gameState = 12;
						currentRoundStartState = gameState;
					}
					else
					{
						if (winningPlayerID != currentPlayer && winningPlayerID != 2)
							currentPlayer = nextPlayer ( currentPlayer );

						gameState = currentRoundStartState;
					}
				}
				else
				{
					gameState = 11;
					currentRoundStartState = gameState;
				}
				break;
			}  
		}
	}


}
