/*
 * Runs a two-player card game as a state machine: tick acts on gameState, dealing cards and
 * notifying each client of its turn, and responseFromClient scores the chosen stat, moves cards
 * and picks the next state. Player lists, deck and pot are byte arrays that end at a 0x7f
 * terminator, and every helper scans for it. A classic game (gameMode 1) goes 1, 3, 2, 3 and so on
 * until one player has no cards, then 5. Otherwise a tournament starts at 10 and plays random
 * round types 20 to 70, each moving to its play state (start plus one) after notifying the
 * clients.
 */
package c2ma.android.toptrumps007.wvga.Ads;

import javax.microedition.lcdui.Graphics;

public class TTGameServer extends TTServer
{
	/**
	 * Index of the client whose turn it is; in states 41, 51 and 61 this client also wins the hand
	 * outright.
	 */
	private int currentPlayer;
	private boolean bTournamentRoundInit;
	/**
	 * Client who opened the current tournament round; each new round gives the opening turn to
	 * nextPlayer of this value, so openers alternate.
	 */
	private int currentRoundPlayer;
	
	/**
	 * Indices 0..5 of the last two round types picked, or -1, so that the same type is not chosen
	 * three times running.
	 */
	private int previousTournamentRound;
	private int previousPreviousTournamentRound;
	
	/**
	 * Start state (20..70) of the current tournament round. Play returns here after an unfinished
	 * hand, and state 13 uses it to choose turn codes and the play state.
	 */
	private int currentRoundStartState;

	/**
	 * -1 until beginGame runs; tick has no case for it, so it only ticks the clients.
	 */
	private int gameState;
	
	private int gameStateActivityTimer;
	

	public TTGameServer()
	{
		currentPlayer = 0;
		currentRoundPlayer = 0;
		currentRoundStartState = 0;
		gameStateActivityTimer = 0;
		gameState = -1;
	}

	public void paint(Graphics g)
	{
		App.playerClient.paint(g);
	}



	/**
	 * Returns 0 in classic mode and 1 otherwise; no randomness is involved.
	 */
	private int randomPlayer()
	{
		int player = 0;

		if(Game.gameMode == 1)
		{
			player = 0;
		}
		else
		{
			player = 1;
		}
		return player;
	}

	/**
	 * Deals alternately from the top of the deck, appending after each list's terminator. For
	 * example, with 3 per player, nCards is 6; c rises by 2 per outer pass, so client 0 gets
	 * deck[0], deck[2] and deck[4], and client 1 gets deck[1], deck[3] and deck[5].
	 */
	private void dealCardsToPlayers(int nCardsPerPlayer)
	{
		int i,j;

		int nCards = (nCardsPerPlayer * getClientCount());
		// Sized for exactly two clients.
		int[] indicesInList = new int[2];

		// find the current end of each player's list
		for(i=0;i < getClientCount();i++)
		{
			indicesInList[i] = 0;

			while(cardLists[i][indicesInList[i]] != 0x7f)
				indicesInList[i]++;
		}

		j = 0;

		for(int c=0;c < (nCards);c++)
		{
			for(i=0;i < getClientCount();i++)
			{
				cardLists[i][indicesInList[i]+j] = deck[c];
				// Re-terminating after every card keeps the list readable at each step.
				cardLists[i][indicesInList[i]+j+1] = 0x7f;
				++c;
			}

			--c;
			++j;
		}


		// Shifts the undealt cards to the front. If exactly nCards were left, deck[nCards] is the
		// terminator and deck[0] becomes 0x7f, which empties the deck.
		for(i=nCards;deck[i] != 0x7f;i++)
		{
			deck[(i-nCards)] = deck[i];
		}

		deck[(i-nCards)] = (byte)0x7f;
	}



	/**
	 * The resulting deck order is the old deck, the old pot, then client 0's cards, then client
	 * 1's cards. Lists and pot are then emptied.
	 */
	private void returnAllCardsToDeck()
	{
		int i,ic;

		// Move all player cards into the pot
		for(ic=0;potCards[ic] != 0x7f;ic++)
		{
		}

		for(i=0;i < getClientCount();i++)
		{
			for(int ci=0;cardLists[i][ci] != 0x7f;ci++)
			{
				potCards[ic++] = cardLists[i][ci];
			}
		}
		potCards[ic] = (byte)0x7f;

		// add pot to bottom of deck

		for(ic=0;deck[ic] != 0x7f;ic++)
		{
		}

		for(i=0;potCards[i] != 0x7f;i++)
		{
			deck[(ic+i)] = potCards[i];
			deck[(ic+i+1)] = 0x7f;
		}

		// remove cards from player lists
		for(i=0;i < getClientCount();i++)
		{
			cardLists[i][0] = (byte)0x7f;
		}

		// remove pot.
		potCards[0] = (byte)0x7f;
	}
	
	
	/**
	 * Both top cards join the end of the pot and every list shifts up by one. The winner then
	 * appends the whole pot and the pot is cleared. On a draw (2) no list matches, so the pot
	 * carries over into the next hand.
	 */
	private void updateCardListsClassic(int winnerIndex)
	{
		int iPot = 0, iList = 0, iCard = 0;

		for(iPot=0;potCards[iPot] != 0x7f;++iPot)
		{
		}

		for(iCard = 0;iCard < getClientCount();iCard++)
		{
			potCards[iPot++] = cardLists[iCard][0];
		}

		potCards[iPot] = (byte)0x7f;

		for(iList = 0; iList < getClientCount(); iList++)
		{
			for(iCard = 0; cardLists[iList][iCard] != 0x7f; iCard++)
				cardLists[iList][iCard] = cardLists[iList][(iCard + 1)];

			if(iList == winnerIndex)
			{
				// After the shift loop, iCard equals the old card count. For example, with 5 cards
				// it stops at 5, and the new terminator sits at 4, where appending starts.
				iCard = (iCard - 1);
				int ic = 0;
				for(; potCards[ic] != 0x7f; ic++)
				{
					cardLists[iList][(iCard + ic)] = potCards[ic];
					cardLists[iList][(iCard + ic + 1)] = (byte)0x7f;
				}
				potCards[0] = (byte)0x7f;
			}
		}
	}
	
	/**
	 * Unlike classic play, only the winner gains cards: its top card plus any pot go to the bottom
	 * of its list, while each losing top card goes to the end of the deck. On a draw (2), both top
	 * cards go to the deck.
	 */
	private void updateCardListsTournament(int winnerIndex)
	{
		int iList = 0,iCard = 0;
		int pi = 0,deck_i = 0;

		for(pi=0;potCards[pi] != 0x7f;pi++)
		{
		}

		for(deck_i=0;deck[deck_i] != 0x7f;deck_i++)
		{
		}

		if(winnerIndex == 2)
		{
			for(iList = 0;iList < getClientCount();iList++) {
				deck[deck_i++] = cardLists[iList][0];
			}
			deck[deck_i++] = (byte)0x7f;

			for(iList = 0;iList < getClientCount();iList++)
			{
				for(int cl = 0;cardLists[iList][cl] != 0x7f;cl++)
				{
					cardLists[iList][cl] = cardLists[iList][cl + 1];
				}
			}
		}
		else
		{

				for(iList = 0;iList < getClientCount();iList++)
				{
					if(iList == winnerIndex)
					{
						potCards[pi++] = cardLists[iList][0];	
						// The terminator written after the new pot card is what stops the copy
						// loop below.
						potCards[pi++] = (byte)0x7f;	
	
						for(iCard = 0;cardLists[iList][iCard] != 0x7f;iCard++)
						{
							cardLists[iList][iCard] = cardLists[iList][iCard + 1];
						}
						iCard = (iCard - 1);
	
						for(pi=0;potCards[pi] != 0x7f;pi++)
						{
							cardLists[iList][(iCard + pi)] = potCards[pi];
							cardLists[iList][(iCard + pi + 1)] = (byte)0x7f;
						}
	
						potCards[0] = (byte)0x7f;
					}
					else
					{
						deck[deck_i++] = cardLists[iList][0];
						deck[deck_i++] = (byte)0x7f;
	
						for(iCard = 0;cardLists[iList][iCard] != 0x7f;iCard++)
						{
							cardLists[iList][iCard] = cardLists[iList][iCard + 1];
						}
					}
				}
			
		}
	}

	/**
	 * Returns 0 or 1 for the better stat and 2 when the values are equal. When loadedPackIsLower
	 * is true for the stat, lower wins: for example, mc0=5 and mc1=8 gives 0. In 41, 51 and 61 the
	 * current player wins without comparing. Any other state gives 127.
	 */
	private int calculateHandWinner(int gameState,byte statIndex,int mc0,int mc1)
	{
		int winner = 127;

		switch(gameState)
		{
			case 3:
			case 21:
			case 31:
			case 71:
			{
				if(mc0  ==  mc1)
				{
					winner = 2;
				}
				else
				{
					if(loadedPackIsLower[statIndex] == true)
					{
						if(mc0 < mc1)
							winner = 0;
						else
							winner = 1;
					}
					else
					{
						if(mc0 > mc1)
							winner = 0;
						else
							winner = 1;
					}
				}
			}
			break;

			case 41:
			case 51:
			case 61:
				winner = currentPlayer;
			break;
		}

		return winner;
	}

	/**
	 * In 21, 31 and 71 the round ends once any client has no cards; 41, 51 and 61 end after a
	 * single hand. Classic state 3 always gives 0.
	 */
	private byte calculateMinigameOver()
	{
		byte minigameOver = 0;

		switch(gameState)
		{
			case 21:
			case 31:
			case 71:
			{
				minigameOver = 0;

				for(int i = 0; i < getClientCount(); i++)
				{
					if(numCardsForClient(i) <= 0)
					{
						minigameOver = 1;
					}
				}
			}
			break;

			case 41:
			case 51:
			case 61:
			{
				minigameOver = 1;
			}
			break;

			default:
				minigameOver = 0;
		}

		return minigameOver;
	}

	/**
	 * Returns 127 while nobody has won. In classic mode the opponent of an empty-handed client
	 * wins; if both are empty, the later iteration leaves 0. A tournament is won at 9 pegs, or in
	 * demo mode after two rounds by the higher peg count, with 2 on a tie.
	 */
	private byte calculateGameWinner()
	{
		byte gameWinner = 127;

		switch(Game.gameMode)
		{
			case 1:
			{
				// deck man
				gameWinner = 127;

				for(int cla = 0;cla < getClientCount(); cla++)
				{
					{
						if(numCardsForClient(cla) <= 0)
						{
							if(cla == 0)
								gameWinner = 1;
							else
								gameWinner = 0;
						}
					}
				}
			}
			break;

			case 2:
			{
				if(Config.demomode == true && Game.demo_numTournamentRoundsPlayed >= 2)
				{
					if(clientList[0].numPegs > clientList[1].numPegs)
						gameWinner = 0;
					else if(clientList[0].numPegs < clientList[1].numPegs)
						gameWinner = 1;
					else 
						gameWinner = 2; // Both score the same
				}
				else
				{
					for(int tw = 0;tw < getClientCount(); tw++)
					{
						if(clientList[tw].numPegs >= 9)
						{	
							gameWinner = (byte)tw;
							break;
						}
					}
				}
			}
			break;
		}

		return gameWinner;
	}

	/**
	 * Returns the pegs awarded for the hand. In state 51 the winner takes one from the opponent
	 * only if the opponent has one, and otherwise gets 0. In state 61 it is 2 while the winner has
	 * 7 or fewer and 1 above that: 6 becomes 8, and 8 becomes 9.
	 */
	private byte updatePegs(int handWinner,byte pegsPerHand)
	{
		byte vv = 0;

		switch(gameState)
		{
			case 3:
			case 21:
			case 31:
			case 71:
			{
				vv = 1;
				clientList[handWinner].numPegs += 1;
			}
			break;

			case 41:
			{
				vv = pegsPerHand;
				clientList[handWinner].numPegs += pegsPerHand;
			}
			break;

			case 51:
			{
				// winner takes a peg from the opponent, if there is one
				if(clientList[clientList[handWinner].opponentID()].numPegs > 0)
				{
					vv = 1;
					clientList[handWinner].numPegs += 1;
					clientList[clientList[handWinner].opponentID()].numPegs -= 1;
				}
			}
			break;

			case 61:
			{
				if(clientList[handWinner].numPegs > 7)
				{
					vv = 1;
				}
				else 
				{
					vv = 2;
				}

				clientList[handWinner].numPegs += vv;
			}
			break;
		} // switch

		return vv;
	}

	/**
	 * Only empties the hands and pot and selects the start state; shuffling and dealing happen on
	 * the next tick.
	 */
	public boolean beginGame()
	{
		System.out.println("Shuffle Pack");

		for(int i=0; i<getClientCount();i++)
			cardLists[i][0] = (byte)0x7f;
		potCards[0] = (byte)0x7f;

		gameState = ((Game.gameMode == 1) ? 1 : 10);

		Game.demo_numTournamentRoundsPlayed = 0;

		// Clears the round history so that any type may be picked first.
		previousTournamentRound = previousPreviousTournamentRound = -1;

		return true;
	}

	private int pickRandomTournamentRoundType()
	{
		int[] tournamentRounds = { 20,30,40,50,60,70 };

		int round = 0;

		if(Config.demomode == false)
		{
			do
			{
				round = App.randomInt(6);
			}while((round == previousPreviousTournamentRound) && (round == previousTournamentRound));

			previousPreviousTournamentRound = previousTournamentRound;
			previousTournamentRound = round;

			return tournamentRounds[round];
		}
		else
		{
			// DEMO MODE: only two of the round types are used.
			int[] demoModeTournamentRounds = { 30,70 };
			// Demo picks leave the round history untouched.
			round = App.randomInt(2);

			return demoModeTournamentRounds[round];
		}
	}

	private int nextPlayer(int prev)
	{
		// With two players this alternates 0, 1, 0.
		return ((prev + 1) % App.numPlayers);
	}

	private int numCardsForClient(int index)
		{
		    int c = 0;
		    for(c=0;cardLists[index][c] != 0x7f;c++)
		    {
		    }

		    return c;
			}

	/**
	 * Gives the notification code for the active player; the waiting player receives this code
	 * plus one. Unknown states give 0.
	 */
	private int turnTypeForState(int state)
	{
		int turnType = 0;

		switch(state)
		{
			case 20:
			case 21:
				turnType = 11;
				break;
			case 30:
			case 31:
				turnType = 21;
				break;
			case 40:
			case 41:
				turnType = 31;
				break;
			case 50:
			case 51:
				turnType = 41;
				break;
			case 60:
			case 61:
				turnType = 51;
				break;
			case 70:
			case 71:
				turnType = 61;
				break;
		}

		return turnType;
	}

	/**
	 * Maps each round start state to its play state (start plus one), or to 0 for any other state.
	 */
	private int playStateForStartState(int state)
	{
		int playState = 0;

		switch(state)
		{
			case 20:
				playState = 21;
				break;
			case 30:
				playState = 31;
				break;
			case 40:
				playState = 41;
				break;
			case 50:
				playState = 51;
				break;
			case 60:
				playState = 61;
				break;
			case 70:
				playState = 71;
				break;
		}

		return playState;
	}

	/**
	 * clientResponse holds [0] num, [1] stat index, [2] pegs per hand (used in state 41), [3]
	 * kind. Kind 1 with num 0 restarts the game; any other kind resolves a hand from both clients'
	 * top cards.
	 */
	public void responseFromClient(byte[] clientResponse)
	{
		byte gameWinner,minigameOver;

		// Keeps the state the hand was played in, for the record and the transition below.
		int TOS_onjass = gameState;

		byte num = clientResponse[0];

		byte st = clientResponse[1];


		byte wot = clientResponse[3];
		byte ppr = clientResponse[2];

		if(wot == 1)
		{
			if(num == 0)
			{
				beginGame();
			}
		}
		else 
		{
			// The top cards are read before the list updates shift them away.
			byte cc0 = cardLists[0][0];
			byte cc1 = cardLists[1][0];

			int mc0 = TTServer.getStatValueFromLoadedPack(cc0, st);
			int mc1 = TTServer.getStatValueFromLoadedPack(cc1, st);

			int winner = calculateHandWinner(gameState, st, mc0, mc1);

			if(gameState == 3)
			{
				updateCardListsClassic(winner);
			}
			else
			{
				updateCardListsTournament(winner);
			}

			int pegsForHandWin = 0;

			// A tied hand with a player already out of cards ends nothing by pegs. In classic play
			// the player still holding cards wins (client 1 empty gives 0, otherwise 1). In a
			// tournament, gameWinner 2 leads to state 13, which deals a card each and replays.
			if(((numCardsForClient(0) == 0) || (numCardsForClient(1) == 0)) &&
			   (winner == 2))
			{  
				// a draw occurs when no cards left in hand
				minigameOver = 0;
				pegsForHandWin = 0;

				gameWinner = 2;

				if(gameState == 3)
				{
					gameWinner = (numCardsForClient(1) == 0) ? (byte)0 : ((numCardsForClient(0) == 0) ? (byte)1 : (byte)2);
				}
			}
			else
			{
				minigameOver = calculateMinigameOver();

				// Pegs are awarded only when the round ends.
				if(minigameOver == 1)
					pegsForHandWin = updatePegs(winner, ppr);
				else
					pegsForHandWin = 0;

				gameWinner = calculateGameWinner();
			}

			// record the result of this hand for the clients
			lastHandInfo[0] = (byte)winner;
			lastHandInfo[1] = st;
			lastHandInfo[2] = cc0;
			lastHandInfo[3] = cc1;
			lastHandInfo[7] = (byte)pegsForHandWin;
			lastHandInfo[4] = (byte)clientList[0].numPegs;
			lastHandInfo[5] = (byte)clientList[1].numPegs;
			lastHandInfo[8] = (byte)numCardsInPot();
			lastHandInfo[6] = (byte)TOS_onjass;
			lastHandInfo[9] = minigameOver;
			lastHandInfo[10] = gameWinner;

			switch(TOS_onjass)
			{
				case 3:
					if(gameWinner == 0 || gameWinner == 1)
					{
						this.gameState = 5;
						gameStateActivityTimer = 50;
					}
					else
					{
						// The turn passes only when the other player won; after a draw the same
						// player chooses again.
						if(winner != currentPlayer && winner != 2)
							currentPlayer = nextPlayer(currentPlayer);

						gameState = 2;
						gameStateActivityTimer = 80;
					}
				break;
				case 21:
				case 31:
				case 41:
				case 51:
				case 61:
				case 71:
				{
					if(gameWinner == 0 || gameWinner == 1)
					{
						gameState = 11;
						currentRoundStartState = gameState;
					}
					else if(gameWinner == 2)
					{
						// A peg tie in demo mode also yields 2 and lands here.
						gameState = 13;
					}
					else
					{
						if(minigameOver == 1)
						{
							gameState = 12;
							currentRoundStartState = gameState;
						}
						else
						{
							if(winner != currentPlayer && winner != 2)
								currentPlayer = nextPlayer(currentPlayer);

							// Returning to the start state only re-notifies, because
							// bTournamentRoundInit is already false, so no cards are dealt.
							gameState = currentRoundStartState;
						}
					}
				}
				break;
			}
		}
	}


	/**
	 * Each case runs once and then moves to another state. The play states (3, 21 to 71) and state
	 * 6 have no case, so they wait here for responseFromClient.
	 */
	public void tick(int deltaMS)
	{

		int i,ii;

		switch(gameState)
		{
			// classic game begin
			case 1:
			{
				initialiseDeck();

				clientList[0].numPegs = clientList[1].numPegs = 0;

					if(Config.demomode == true)
					{
						dealCardsToPlayers(3);
					}
					else
					{
						// Divide all cards between players.
						dealCardsToPlayers(TTServer.getCardCountFromLoadedPack()/ getClientCount());
					}
	
					currentPlayer = randomPlayer();
	
					for(int ni=0; ni < getClientCount(); ni++)
					{
						if(currentPlayer == ni)
							clientList[ni].notifyGameActivity(1, lastHandInfoInit, cardLists[ni]);
						else
							clientList[ni].notifyGameActivity(2, lastHandInfoInit, cardLists[ni]);
					}
					
					gameState = 3;
				}
			break;

			// Re-notifies after a classic hand so that the clients see lastHandInfo before the
			// next choice.
			case 2:
			{
				for(int ni=0; ni < getClientCount(); ni++)
				{
					if(currentPlayer == ni)
						clientList[ni].notifyGameActivity(1, lastHandInfo, cardLists[ni]);
					else
						clientList[ni].notifyGameActivity(2, lastHandInfo, cardLists[ni]);
				}

				gameState = 3;
			}
			break;

			// classic game over
			case 5:
			{
				// Code 3 is sent to both clients; the following state 6 has no case, so the game
				// stops there.
				clientList[0].notifyGameActivity(3, lastHandInfo, cardLists[0]);
				clientList[1].notifyGameActivity(3, lastHandInfo, cardLists[1]);

				gameState = 6;
			}
			break;

			// tournament begin
			case 10:
			{
				initialiseDeck();

				// In a tournament randomPlayer gives 1, and the round start applies nextPlayer, so
				// with two players client 0 opens the first round.
				currentRoundPlayer = currentPlayer = randomPlayer();

				currentRoundStartState = gameState = pickRandomTournamentRoundType();

				for(i=0;i < 11;i++)
				{
					lastHandInfo[i] = lastHandInfoInit[i];
				}

				clientList[0].numPegs = clientList[1].numPegs = 0;

				// Clients are not notified here; the round start state picked above does that on
				// the next tick.
				bTournamentRoundInit = true;
			}
			break;

			// tournament over
			case 11:
			{
				clientList[0].notifyGameActivity(7, lastHandInfo, cardLists[0]);
				clientList[1].notifyGameActivity(7, lastHandInfo, cardLists[1]);

				gameState = 6;
			}
			break;

			case 12:
			{
				returnAllCardsToDeck();
				
				currentRoundStartState = gameState = pickRandomTournamentRoundType();
				
				// Counts rounds for the demo-mode winner check.
				Game.demo_numTournamentRoundsPlayed++;
				
				bTournamentRoundInit = true;
			}
			break;

			case 13:
			{
				// DRAW TOURNAMENT ROUND. RETURN TO PLAYERS AND NEW TURN
				bTournamentRoundInit = false;

				// The opener is kept and nobody is notified until after the extra card is dealt.
				dealCardsToPlayers(1);

				for(i=0;i < getClientCount();i++)
				{
					if(currentPlayer == i)
					{
						clientList[i].notifyGameActivity(turnTypeForState(currentRoundStartState), lastHandInfo, cardLists[i]);
					}
					else
					{
						clientList[i].notifyGameActivity((turnTypeForState(currentRoundStartState) + 1), lastHandInfo, cardLists[i]);
					}
				}

				gameState = playStateForStartState(currentRoundStartState);
			}
			break;

			case 20:
			{
				// Dealing and rotating the opener happen only on the first entry of a round. Later
				// entries after each hand just re-notify. States 30 to 70 follow the same pattern
				// with their own deal sizes and codes.
				if(bTournamentRoundInit)
				{
					bTournamentRoundInit = false;

					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);

					dealCardsToPlayers(3);
				}

				for(i=0;i < getClientCount();i++)
				{
					if(currentPlayer == i)
					{
						clientList[i].notifyGameActivity(11, lastHandInfo, cardLists[i]);
					}
					else
					{
						clientList[i].notifyGameActivity(12, lastHandInfo, cardLists[i]);
					}
				}

				gameState = 21;
			}   
			break;

			case 30:
			{
				if(bTournamentRoundInit)
				{
					bTournamentRoundInit = false;

					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);

					dealCardsToPlayers(1);
				}

				for(i=0;i < getClientCount();i++)
				{
					if(currentPlayer == i)
					{
						clientList[i].notifyGameActivity(21, lastHandInfo, cardLists[i]);
					}
					else
					{
						clientList[i].notifyGameActivity(22, lastHandInfo, cardLists[i]);
					}
				}

				gameState = 31;
			}   
			break;

			case 40:
			{
				if(bTournamentRoundInit)
				{
					bTournamentRoundInit = false;

					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					dealCardsToPlayers(3);
				}

				for(i=0;i < getClientCount();i++)
				{
					if(currentPlayer == i)
					{
						clientList[i].notifyGameActivity(31, lastHandInfo, cardLists[i]);
					}
					else
					{
						clientList[i].notifyGameActivity(32, lastHandInfo, cardLists[i]);
					}
				}

				gameState = 41;
			}   
			break;

			case 50:
			{
				if(bTournamentRoundInit)
				{
					bTournamentRoundInit = false;

					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					dealCardsToPlayers(1);
				}

				for(i=0;i < getClientCount();i++)
				{
					if(currentPlayer == i)
					{
						clientList[i].notifyGameActivity(41, lastHandInfo, cardLists[i]);
					}
					else
					{
						clientList[i].notifyGameActivity(42, lastHandInfo, cardLists[i]);
					}
				}

				gameState = 51;
			}   
			break;

			case 60:
			{
				if(bTournamentRoundInit)
				{
					bTournamentRoundInit = false;

					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					dealCardsToPlayers(1);
				}

				for(i=0;i < getClientCount();i++)
				{
					if(currentPlayer == i)
					{
						clientList[i].notifyGameActivity(51, lastHandInfo, cardLists[i]);
					}
					else
					{
						clientList[i].notifyGameActivity(52, lastHandInfo, cardLists[i]);
					}
				}

				gameState = 61;
			}   
			break;

			// lucky dip round
			case 70:
			{
				if(bTournamentRoundInit)
				{
					bTournamentRoundInit = false;

					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					dealCardsToPlayers(1);

					App.debug("C ---GS_T_LUCKY_DIP_ROUND_START cards p0  "+numCardsForClient(0)+"  p1  "+numCardsForClient(1));
				}

				for(i=0;i < getClientCount();i++)
				{
					if(currentPlayer == i)
					{
						clientList[i].notifyGameActivity(61, lastHandInfo, cardLists[i]);
					}
					else
					{
						clientList[i].notifyGameActivity(62, lastHandInfo, cardLists[i]);
					}
				}

				gameState = 71;
			}   
			break;

		}

		for(ii=0; ii < getClientCount(); ii++)
			clientList[ii].tick(deltaMS);
	}

	/**
	 * Shuffles with three passes of swapping each entry with a random one. In demo mode only the
	 * first 6 positions are shuffled, but every card index is still copied to the deck, and demo
	 * deals use exactly those six.
	 */
	private void initialiseDeck()
	{
		int i,rr=0;
		int q = 0;

		int aa = 0;

		int cardCount = TTServer.getCardCountFromLoadedPack();

		int[] orderedIndeces = new int[cardCount];

		for(i=0;i < cardCount;i++)
		{
			orderedIndeces[i] = (byte)i;
		}

		if(Config.demomode == true)
			cardCount = 6; // 6 card game for DEMO_MODE.

		for(q=0;q < 3;q++)
		{
			for(i=0;i < cardCount;i++)
			{
				// swap each entry with a randomly chosen one
				rr = App.randomInt(cardCount);

				aa = orderedIndeces[i];
				orderedIndeces[i] = orderedIndeces[rr];
				orderedIndeces[rr] = aa;
			}
		}

		for(i=0;i < TTServer.getCardCountFromLoadedPack();i++)
		{
			deck[i] = (byte)orderedIndeces[i];
		}

		// The deck array must hold one slot beyond the card count for this terminator.
		deck[i] = (byte)0x7f; // card deck terminator.
	}

}
