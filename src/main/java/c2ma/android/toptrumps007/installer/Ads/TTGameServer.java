/*
 * Runs a two-player card game as a server-side state machine. beginGame empties hands and pot and
 * picks a classic or tournament start state. Each tick advances that state: it shuffles and deals
 * from the deck, tells each client whether to act or wait, then ticks every client.
 * responseFromClient resolves a hand from the chosen stat on both top cards, moves cards between
 * hands, pot and deck (each list ends at 127), scores pegs, fills lastHandInfo and picks the next
 * state. Hands, pot and deck persist across these calls, so tick must run a start state before a
 * response is handled.
 */
package c2ma.android.toptrumps007.installer.Ads;

import javax.microedition.lcdui.Graphics;

public class TTGameServer extends TTServer
{
	////////////////////////////////////////////////////////////////////////////////////////////////////
	//	Properties
	////////////////////////////////////////////////////////////////////////////////////////////////////
	private int  						previousPreviousTournamentRound;
	/**
	 * Indices into the tournament round list of the last two round types picked. The -1 set by
	 * beginGame matches no index, so the first pick is never rejected.
	 */
	private int							previousTournamentRound;
	/**
	 * Set when a new tournament round begins, so the round's start state deals and passes the
	 * opening only on its first visit.
	 */
	private boolean 					bTournamentRoundInit;
	/**
	 * Client whose turn it is; after each undecided hand it becomes the hand winner.
	 */
	private int 						currentPlayer = 0;
	/**
	 * Client who opened the current tournament round; each new round passes the opening to the
	 * next player.
	 */
	private int 						currentRoundPlayer = 0;
	/**
	 * Start state of the current tournament round (20 to 70), to which play returns between hands;
	 * the draw dip round also reads it to pick the turn codes.
	 */
	private	int 						currentRoundStartState = 0;
	private int							gameStateActivityTimer = 0;
	/**
	 * -1 matches no case in tick or responseFromClient, so nothing happens until beginGame sets a
	 * start state.
	 */
	private int 						gameState = -1;

	////////////////////////////////////////////////////////////////////////////////////////////////////
	//	Private Methods	
	//
	//	Game states: 1 = classic start, 2 = classic round start, 3 = classic player turn,
	//	5 = classic game over, 6 = game over, 10 = tournament start, 11 = tournament game over,
	//	12 = next tournament round, 13 = draw dip round. Tournament rounds start at 20, 30, ... 70
	//	and their player turn state is the start state + 1.
	////////////////////////////////////////////////////////////////////////////////////////////////////
	private byte calculateGameWinner()
	{
		// Returns 127 while nobody has won, otherwise the winning client index, or 2 for a demo
		// tournament tied on pegs.
		byte result = 127;
		int  i;

		switch (Game.gameMode)
		{
			////////////////////////////////////
			// CLASSIC
			case 1 :
				
				// A player without cards loses the game
				
				result = 127;
				
				for (i = 0; i < getClientCount(); i++)
				{
					if (numCardsForClient(i) <= 0)
					{
						// With two players the one without cards loses, so the other wins; if both
						// are empty the later index decides, giving 0.
						result = (byte)(i == 0 ? 1 : 0);
					}
				}
				
				break;
			
			////////////////////////////////////
			// TOURNAMENT
			case 2 :
			
				result = 127;
				
				if (Config.demomode && Game.demo_numTournamentRoundsPlayed >= 2) // DEMO TOURNAMENT - compare pegs after the demo rounds
				{
					if (clientList[0].numPegs > clientList[1].numPegs)
					{
						result = 0;
					}
					else if (clientList[0].numPegs < clientList[1].numPegs)
					{
						result = 1;
					}
					else
					{
						result = 2;
					}
				}
				else // If you have 9 or more pegs, you've won
				{
					for (i = 0; i < getClientCount(); i++)
					{
						// The lowest client index with 9 or more pegs wins; 127 stays when no one
						// has reached 9.
						if (clientList[i].numPegs >= 9)		
						{
							result = (byte)(i + 0);
							break;
						}
					}
				}
				
				break;
		}
		
		return result;			
	}
	/**
	 * Returns 0 or 1 for the winning client, 2 for a draw, or 127 for states it does not handle.
	 * In stat states the two values are compared by the pack's rule for that stat; in 41, 51 and
	 * 61 the current player wins outright.
	 */
	private int  calculateHandWinner(int gameState, byte lastSelectedStatIndex, int lastSelectedStat0, int lastSelectedStat1)
	{
		int result = 127;


		switch (gameState)
		{
			////////////////////////////////////
			// Hands decided by comparing the selected stat
			case 3 :
			case 21 :
			case 31 :
			case 71 :	

				if (lastSelectedStat0 == lastSelectedStat1)
				{
					result = 2;	
				}
				else 
				{
					result = 0;

					// Example: with lower-wins, 5 against 3 gives 1; with higher-wins, 5 against 8
					// gives 1. Equal values were caught above, so >= and <= act as strict
					// comparisons.
					if (loadedPackIsLower[lastSelectedStatIndex]) 
					{
						// Lowest selected stat is a winner
						if (lastSelectedStat0 >= lastSelectedStat1)
						{
							result = 1;	
						}
					}
					else
					{
						// Highest selected stat is a winner
						if (lastSelectedStat0 <= lastSelectedStat1)
						{
							result = 1;	
						}
					}							
				}
								
				break;

				////////////////////////////////////
				// The current player always wins
			case 41 :
			case 51 :
			case 61 :

				result = currentPlayer;
				
				break;
		}
		
		return result;			
	}
	/**
	 * Returns 1 when the current tournament round is over, else 0. Classic state 3 matches no
	 * case, so it gives 0 and responseFromClient never scores pegs in classic.
	 */
	private byte calculateMinigameOver()
	{
		byte result = 0;
		int  i;

		switch (gameState)
		{
			////////////////////////////////////
			// Over when a player runs out of cards
			case 21 :
			case 31 :
			case 71 :
				{
					result = 0;
					for (i = 0; i < getClientCount(); i++) 
					{
						if (numCardsForClient(i) <= 0) 
						{
							result = 1;
						}
					}
				}
				break;

				////////////////////////////////////
				// Over after a single hand
			case 41 :
			case 51 :
			case 61 :
				{
					result = 1;
				}
				break;
		}
		
		return result;			
	}
	/**
	 * Deals cardsEach cards into every hand from the top of the deck, alternating players and
	 * appending after existing cards, then shifts the rest of the deck down. Example with 3 each
	 * and two players: player 0 gets deck[0], deck[2], deck[4], player 1 gets deck[1], deck[3],
	 * deck[5], and deck[6] onward moves to deck[0]. The count array holds two entries, so it
	 * handles at most two clients.
	 */
	private void dealCardsToPlayers(int cardsEach)
	{
		int totalToDeal = cardsEach * getClientCount();
		int[] playerC = new int[2];
		int s = 0;
		int i, j;

		for (i = 0; i < getClientCount(); i++)
		{
			playerC[i] = 0;

			// Find each hand's end marker so new cards go after the cards already held.
			while (cardLists[i][playerC[i]] != 127)
			{
				playerC[i]++;
			}
		}
		
		for (i = 0; i < totalToDeal;)
		{
			for (j = 0; j < getClientCount(); j++)
			{
				cardLists[j][playerC[j] + s] =  deck[i];
				// Keeps the hand terminated after every card dealt.
				cardLists[j][playerC[j] + s + 1] = 127;
				i++;
			}
			
			s++;
		}
		
		s = totalToDeal;
		
		// Slide the undealt cards to the front and re-terminate the deck after them.
		while(deck[s] != 127)
		{
			deck[s - totalToDeal] = deck[s];
			s++;
		}		
		
		deck[s - totalToDeal] = 127;
	}
	/**
	 * Fills the deck with every card index of the loaded pack in shuffled order, ending with 127.
	 * Each of three shuffle passes swaps every position with a random one.
	 */
	private void initialiseDeck()
	{
		int numCards = getCardCountFromLoadedPack();
		int[] cardIndexList = new int[numCards];
		int i, x, ii, temp;
			
		for (i = 0; i < numCards; i++)
		{
			cardIndexList[i] = (byte)i;
		}

		// In demo mode only the first six positions are shuffled, though the whole pack still goes
		// into the deck; a demo deal of three each takes just those six.
		numCards = Config.demomode ? 6 : numCards;

		for(i = 0; i < 3; i++)
		{
			for(x = 0; x < numCards; x++)
			{
				ii = App.randomInt(numCards);
				temp = cardIndexList[x];
				cardIndexList[x] = cardIndexList[ii];
				cardIndexList[ii] = temp;
			}
		}

		for (i = 0; i < getCardCountFromLoadedPack(); i++)
		{
			deck[i] = (byte)cardIndexList[i];
		}
		
		// i equals the pack size here, so the marker follows the last card.
		deck[i] = 127;
	}
	/**
	 * Wraps round: with two players, 1 gives 0.
	 */
	private int  nextPlayer(int player)
	{
		return (int)((player + 1) % App.numPlayers);
	}
	/**
	 * Counts cards up to the 127 marker; an empty hand gives 0.
	 */
	private int  numCardsForClient(int clientID)
	{
		int cardCount = 0;
				
		while (cardLists[clientID][cardCount] != 127)
		{
			cardCount++;
		}
		
		return cardCount;
	}
	/**
	 * Returns a tournament start state. Outside demo mode a pick is only rejected when it matches
	 * both previous picks, so a type can come up twice running but not three times. Demo mode
	 * picks 30 or 70 and leaves the history untouched.
	 */
	private int  pickRandomTournamentRoundType()
	{
		int roundList[] = new int[]
		{
			20,
			30,
			40,
			50,
			60,
			70,
		};

		int demoRoundList[] = new int[]
		{
			30,			
			70,
		};
		
		int i;

		if (!Config.demomode)
		{
			// Never pick the same round type three times in a row
			do
			{
				i = App.randomInt(roundList.length);
			} 
			while (i == previousPreviousTournamentRound && i == previousTournamentRound);
			
			previousPreviousTournamentRound = previousTournamentRound;
			previousTournamentRound = i;
			
			return roundList[i];
		}
		else
		{
			i = App.randomInt(demoRoundList.length);

			return demoRoundList[i];
		}
	}
	/**
	 * Maps a round start state to its play state, e.g. 50 to 51; any other state gives 0.
	 */
	private int  playStateForStartState(int gameState)
	{
		int result = 0;
		
		switch (gameState)
		{
			case 20 :
				result = 21;		
				break;						
			case 30 :
				result = 31;						
				break;						
			case 40 :	
				result = 41;
				break;						
			case 50 :	
				result = 51;
				break;						
			case 60 :	
				result = 61;
				break;						
			case 70 :
				result = 71;
				break;						
		}
		
		return result;
	}
	/**
	 * Chooses the starting player from the mode alone, with no randomness: 0 for classic, 1
	 * otherwise.
	 */
	private int  randomPlayer ()
	{
		int result = 0;
		
		// Classic is started by player 0, everything else by player 1
		
		switch (Game.gameMode)
		{
			case 1 :
				result = 0;
				break;
			default :
				result = 1;
				break;
		}
		
		return result;
	}
	/**
	 * Gathers all cards back into the deck between tournament rounds. Hands are appended to the
	 * pot after any cards already there, the pot is appended after the deck's last card, then
	 * hands and pot are emptied. The deck is not reshuffled.
	 */
	private void returnAllCardsToDeck()
	{
		int i, ii;
				
		// Get the number of cards in the Pot
		
		for (i = 0; potCards[i] != 127; i++)
		{
			// Nothing
		}
		
		// Move the card(s) in to the Pot

		for (ii = 0; ii < getClientCount(); ii++)
		{
			int x = 0;

			while (cardLists[ii][x] != 127)
			{
				potCards[i] = cardLists[ii][x];
				x++;
				i++;
			}
		}
		
		potCards[i] = 127;

		// Get the number of cards in the Deck

		for (i = 0; deck[i] != 127; i++)
		{
			// Nothing
		}		
				
		// Writing 127 after each card keeps the deck terminated as it grows.
		for (ii = 0; potCards[ii] != 127; ii++)
		{
			deck[i + ii] = potCards[ii];
			deck[i + ii + 1] = 127;
		}
		
		// Reset pot and hands
		for (ii = 0; ii < getClientCount(); ii++)
		{
			cardLists[ii][0] = 127;
		}
		
		potCards[0] = 127;
	}
	/**
	 * Maps a round's start or play state to the notification code for the player to act; the other
	 * player gets that code plus one, e.g. 30 or 31 gives 21 and 22.
	 */
	private int  turnTypeForState(int state)
	{
		int result  = 0;
		
		switch (state)
		{
			case 20	:
			case 21	:
				result = 11;				
				break;						
			case 30	:
			case 31	:
				result = 21;							
				break;		
			case 40	:
			case 41 :
				result = 31;
				break;						
			case 50	:
			case 51 :
				result = 41;
				break;						
			case 60	:
			case 61 :
				result = 51;
				break;						
			case 70	:
			case 71	 :
				result = 61;
				break;					
		}
		
		return result;
	}
	/**
	 * Resolves a classic hand. Every top card joins the pot, each hand drops its top card, and the
	 * winner adds the whole pot to the bottom of its hand. On a draw (2) no hand matches, so the
	 * pot carries over; after one draw the next winner gets four cards.
	 */
	private void updateCardListsClassic(int winner)
	{
		int i, x;
		
		// Get no. cards in Pot
		
		for (i = 0; potCards[i] != 127; i++)
		{
			// Nothing
		}

		// Add cards to Pot
		
		for (x = 0; x < getClientCount(); x++)
		{
			potCards[i] = cardLists[x][0];
			i++;
		}
		
		potCards[i] = 127;
		
		// Update card lists also using winner information
		
		for (i = 0; i < getClientCount(); i++)
		{
			int cardCount = 0;

			// Shifts the hand up one place; on exit cardCount is the old length, so the new end is
			// cardCount - 1. Example: [a, b, c] becomes [b, c] and the pot is written from index
			// 2.
			while (cardLists[i][cardCount] != 127)
			{
				cardLists[i][cardCount] = cardLists[i][cardCount + 1];
				cardCount++;
			}
			
			if (i == winner)
			{
				int ii = cardCount - 1;

				for (x = 0; potCards[x] != 127; x++)
				{
					cardLists[i][ii + x] = potCards[x];
					cardLists[i][ii + x + 1] = 127;
				}
				
				potCards[0] = 127;
			}
		}		
	}
	/**
	 * Resolves a tournament hand. On a draw both top cards go to the end of the deck. On a win the
	 * winner's top card passes through the pot to the bottom of its own hand, and the loser's top
	 * card goes to the deck.
	 */
	private void updateCardListsTournament(int winner)
	{
		int i, x;
		int potCount, deckCount;
		
		// Get no. cards in Pot
		
		for (potCount = 0; potCards[potCount] != 127; potCount++)
		{
			// Nothing
		}

		// Get no. cards in Deck
		
		for (deckCount = 0; deck[deckCount] != 127; deckCount++)
		{
			// Nothing
		}

		// Update card lists also using winner information
		
		if (winner == 2) 
		{
			// DRAW
			// Move the top cards to the Deck
			
			for (x = 0; x < getClientCount(); x++)
			{
				deck[deckCount] = cardLists[x][0];
				deckCount++;
			}
			
			deck[deckCount] = 127;

			// Clear Hands
			
			for (x = 0; x < getClientCount(); x++)
			{
				int cardCount = 0;
				
				while (cardLists[x][cardCount] != 127)
				{
					cardLists[x][cardCount] = cardLists[x][cardCount + 1];
					cardCount++;
				}					
			}
		}				
		else
		{
			// WIN
			// The winner's top card joins the Pot, which goes to the bottom of the winner's Hand;
			// the other top cards go to the Deck
			
			for (i = 0; i < getClientCount(); i++)
			{
				if (i == winner)
				{
					int cardCount;

					potCards[potCount] = cardLists[i][0];
					potCards[potCount + 1] = 127;
					
					cardCount = 0;

					while (cardLists[i][cardCount] != 127)
					{
						cardLists[i][cardCount] = cardLists[i][cardCount + 1];
						cardCount++;
					}

					// After the shift cardCount is the old length; one less is where the pot's
					// cards are appended.
					cardCount--;

					for (x = 0; potCards[x] != 127; x++)
					{
						cardLists[i][cardCount + x] = potCards[x];
						cardLists[i][cardCount + x + 1] = 127;
					}	
					potCards[0] = 127;
				}
				else
				{
					deck[deckCount++] = cardLists[i][0];
					deck[deckCount++] = 127;

					// Clear Hands
					for (x = 0; cardLists[i][x] != 127; x++)
					{
						cardLists[i][x] = cardLists[i][x + 1];
					}					
				}
			}							
		}			
	}
	/**
	 * Awards pegs to the winner according to the round type and returns how many it gave; the
	 * caller stores this in lastHandInfo[7]. Called only when calculateMinigameOver reports the
	 * round over.
	 */
	private byte updatePegs(int winner, byte count)
	{
		byte result = 1;

		switch (gameState)
		{
			////////////////////////////////////
			// Peg scoring
			
			case 3 :
			case 31 :
			case 71 :
				clientList[winner].numPegs++;
				break;
			case 21 :
				clientList[winner].numPegs++;
				break;
			case 41 :	
				// State 41 scores the value the client sent in data[2].
				clientList[winner].numPegs += count;
				result = count;
				break;
			case 51 :
				// Take a peg from the opponent
				if (clientList[clientList[winner].opponentID()].numPegs > 0) 
				{
					clientList[winner].numPegs++;
					clientList[clientList[winner].opponentID()].numPegs--;
				}
				else
				{
					// If the opponent has no pegs, nothing moves and 0 is returned.
					result = 0;
				}
				break;
			case 61 :
				// State 61 gives 2 pegs to a winner holding up to 7 and 1 otherwise, so 7 becomes
				// 9 and 8 becomes 9.
				if (clientList[winner].numPegs <= 7)
				{
					result = 2;
				}
				
				clientList[winner].numPegs += result;
				break;
			default :
				result = 0;
				break;
		}
		
		return result;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	//	Public Methods	
	////////////////////////////////////////////////////////////////////////////////////////////////////	
	@Override
	public boolean beginGame()
	{		
		System.out.println("Shuffle Pack");
				
		// Initialise cards
		for (int i = 0; i < getClientCount(); i++)
		{
			// Hands and pot are emptied here; the deck is rebuilt later by the start state in
			// tick.
			cardLists[i][0] = 127;
		}
		potCards[0] = 127;
		
		// Mode 1 starts classic at state 1; any other mode starts the tournament at 10.
		gameState = (Game.gameMode == 1 ? 1 : 10);
		
		Game.demo_numTournamentRoundsPlayed = 0;

		// -1 lets the first tournament pick be any of the six round types.
		previousPreviousTournamentRound = -1;
		previousTournamentRound = -1;
		
		return true;
	}
	@Override
	public void paint(Graphics g)
	{
		// Drawing is left to the local player's client.
		App.playerClient.paint(g);
	}
	@Override
	public void responseFromClient(byte[] data)
	{
		// The message holds four bytes: command, chosen stat index, a peg score used by state 41,
		// and a flag. When the flag is 1, command 0 restarts the game and nothing else is done.
		byte playerCommand = data[0];
		byte statIndex = data[1];
		byte gamePegScore = data[2];
		byte rejectingPlayer = data[3];
							
		if (rejectingPlayer == 1) 
		{
			// game started?
			if (playerCommand == 0)
			{
				beginGame();
			}
		}
		else 
		{
			// Get card top cards
			byte topCard1 = cardLists[0][0];
			byte topCard2 = cardLists[1][0];

			// Select stat
			int stat1 = getStatValueFromLoadedPack(topCard1, statIndex);
			int stat2 = getStatValueFromLoadedPack(topCard2, statIndex);

			// Calculate hand winner from stats
			int handWinner = calculateHandWinner(gameState, statIndex, stat1, stat2);
						
			// Update card lists
			if (gameState == 3)
			{
				// State 3 is the classic play state; every other state uses the tournament rules.
				updateCardListsClassic(handWinner);
			}
			else
			{
				updateCardListsTournament(handWinner);
			}
			
			// End of the game when one player has no cards or when in tournament mode with 9 or more pegs
			byte minigameOverN = 0;
			byte gamePegs = 0;
			byte winner = 127;

			// The else branch is taken only when the hand was drawn and at least one hand is now
			// empty. Winner 2 then marks a drawn game, which in classic becomes a win for the
			// player still holding cards.
			if ((numCardsForClient(0) != 0 && numCardsForClient(1) != 0) || handWinner != 2)
			{
				minigameOverN = calculateMinigameOver();
				gamePegs = (byte)(minigameOverN == 1 ? updatePegs(handWinner, gamePegScore) : 0);
				winner = calculateGameWinner();						
			}
			else
			{
				winner = 2;	
	
				// In classic mode, an empty hand ends the game
	
				if (gameState == 3)
				{
					if (numCardsForClient(0) == 0)
					{
						winner = 1;
					}
					else if (numCardsForClient(1) == 0)
					{
						winner = 0;
					}
				}
			}
			
			// Store hand information
			lastHandInfo[0] = (byte)handWinner;
			lastHandInfo[1] = statIndex;
			lastHandInfo[2] = topCard1;
			lastHandInfo[3] = topCard2;

			// Update stored hand information
			lastHandInfo[7] = gamePegs;
			lastHandInfo[4] = clientList[0].numPegs;
			lastHandInfo[5] = clientList[1].numPegs;
			lastHandInfo[8] = numCardsInPot();
			// Stores the play state before the switch below changes it, so clients see which round
			// the hand belonged to.
			lastHandInfo[6] = (byte)gameState;
			lastHandInfo[9] = minigameOverN;
			lastHandInfo[10] = winner;
			
			// Handle next state
			switch (gameState)
			{
				////////////////////////////////////
				// CLASSIC
				case 3 :

					// Game over after this hand: state 5 notifies both clients.
					if (winner == 0 || winner == 1)
					{
						// Player one or two is the winner
						gameState = 5;
						gameStateActivityTimer = 50;
					}
					else
					{
						// The hand winner takes the next turn
						if (handWinner != currentPlayer && handWinner != 2)
						{
							// With two players, one step hands the turn to the hand winner; on a
							// draw the same player goes again.
							currentPlayer = nextPlayer(currentPlayer);
						}
						
						gameState = 2;
						gameStateActivityTimer = 80;
					}
					
					break;		
								
				////////////////////////////////////
				// TOURNAMENT
	
				case 21 :
				case 31 :				
				case 41 :		
				case 51 :		
				case 61 :		
				case 71 :				
				
					if (winner == 0 || winner == 1)
					{
						// Player one or two is the winner
						gameState = 11;
						currentRoundStartState = 11;
					}
					else 
					{
						// Winner 2 arrives here from a drawn hand that left a hand empty, or from
						// a demo tournament tied on pegs; state 13 deals one more card each and
						// plays another hand of the same round.
						if (winner == 2)
						{
							// The hand ended in a draw
							gameState = 13;
						}
						else
						{
							if (minigameOverN == 1)
							{
								// The round is over, start the next one
								gameState = 12;
								currentRoundStartState = 12;
							}
							else
							{
								// The hand winner takes the next turn
								if (handWinner != currentPlayer && handWinner != 2)
								{
									currentPlayer = nextPlayer(currentPlayer);
								}
								
								// Back at the start state with bTournamentRoundInit already false,
								// tick only re-notifies the clients and deals nothing.
								gameState = currentRoundStartState;
							}
						}
					}
					
					break;		
					
				////////////////////////////////////
				// UNSUPPORTED STATE
				default :
					// Nothing
					break;		
			}
		}
	}
	@Override
	public void tick(int dt)
	{
		// Tick myself
		
		switch (gameState)
		{
			////////////////////////////////////
			// Classic game start
			
			case 1 :
				
				// Classic start: shuffle, clear pegs and split the pack evenly; integer division
				// leaves any odd card in the deck.
				initialiseDeck();
			
				clientList[0].numPegs = clientList[1].numPegs = 0;

				if (Config.demomode)
				{
					dealCardsToPlayers(3);
				}
				else
				{
					dealCardsToPlayers(getCardCountFromLoadedPack() / getClientCount());	
				}

				currentPlayer = randomPlayer();

				// The player to act gets activity 1 and the other gets 2; lastHandInfoInit is sent
				// because there is no previous hand yet.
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
								
			////////////////////////////////////
			
			case 2 :

				// Between classic hands, resend the turn codes with the latest hand result, then
				// wait in state 3 for the response.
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
					
			////////////////////////////////////
			
			case 5 :
				
				clientList[0].notifyGameActivity(3, lastHandInfo, cardLists[0]);
				clientList[1].notifyGameActivity(3, lastHandInfo, cardLists[1]);
					
				// State 6 matches no case, so the server stays idle there until beginGame.
				gameState = 6;
				break;
					
			/////////////////////////////////////
			/////////////////////////////////////
			/////////////////////////////////////
			
			case 10 :
				
				// Tournament start deals no cards; the chosen round's start state deals because
				// bTournamentRoundInit is set below.
				initialiseDeck();
				// currentRoundPlayer starts at 1 and each round start advances it, so with two
				// players player 0 opens the first round.
				currentRoundPlayer = currentPlayer = randomPlayer();
				currentRoundStartState = gameState = pickRandomTournamentRoundType();
				
				// Resets the 11 lastHandInfo entries so the first round's notifications carry no
				// previous hand.
				for (int i = 0; i < 11; i++)
				{
					lastHandInfo[i] = lastHandInfoInit[i];	 
				}

				clientList[0].numPegs = clientList[1].numPegs = 0;
				
				bTournamentRoundInit = true;
				break;

			////////////////////////////////////
				
			case 12 :

				// Between rounds every card goes back to the deck, unshuffled, and the next round
				// deals from its top.
				returnAllCardsToDeck();
				currentRoundStartState = gameState = pickRandomTournamentRoundType();

				// This is the end of the basic round, we simply need to initialise the next one.
				
				Game.demo_numTournamentRoundsPlayed++;
								
				// The demo_numTournamentRoundsPlayed increment above lets a demo tournament end on
				// pegs after two rounds; this flag makes the new round deal.
				bTournamentRoundInit = true;
				break;				
				
			////////////////////////////////////

			case 13 :

				// Clears the flag, so the next visit to the round's start state doesn't deal again
				// or move the starting player on.
				bTournamentRoundInit = false;
				// Draw, so deal out one card for the dip
				dealCardsToPlayers(1);
				
				// Send card(s) and game state change to the clients
				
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
				
				// Play resumes directly in the round's play state, so the start state's
				// notification and deal are skipped.
				gameState = playStateForStartState(currentRoundStartState);
				
				break;							


			/////////////////////////////////////
				
			case 20 :
				
				// First visit of the round: the opening passes to the next player and three cards
				// each are dealt; later visits between hands only notify.
				if (bTournamentRoundInit)
				{
					bTournamentRoundInit = false;
					
					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					
					dealCardsToPlayers(3);
				}
					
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
				
			////////////////////////////////////
				
			case 30 :
				
				if (bTournamentRoundInit)
				{
					bTournamentRoundInit = false;
					
					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					
					// Rounds 30, 50, 60 and 70 deal one card each; rounds 20 and 40 deal three.
					dealCardsToPlayers(1);
				}
					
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
							
			////////////////////////////////////
				
			case 40 :
				
				if (bTournamentRoundInit)
				{
					bTournamentRoundInit = false;
					
					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					
					dealCardsToPlayers(3);
				}
					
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
						
			////////////////////////////////////
				
			case 50 :
				
				if (bTournamentRoundInit)
				{
					bTournamentRoundInit = false;
					
					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					
					dealCardsToPlayers(1);
				}
					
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
						
			////////////////////////////////////
				
			case 60 :
				
				if (bTournamentRoundInit)
				{
					bTournamentRoundInit = false;
					
					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					
					dealCardsToPlayers(1);
				}
					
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
						
			////////////////////////////////////
				
			case 70 :
				
				if (bTournamentRoundInit)
				{
					bTournamentRoundInit = false;
					
					currentRoundPlayer = currentPlayer = nextPlayer(currentRoundPlayer);
					
					dealCardsToPlayers(1);

					App.debug("C ---GS_T_LUCKY_DIP_ROUND_START cards p0  " + numCardsForClient(0) + "  p1  " + numCardsForClient(1) );
				}
					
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
							
			////////////////////////////////////

			case 11 :			
				// Tournament over: both clients get activity 7 with the final hand result.
				clientList[0].notifyGameActivity(7, lastHandInfo, cardLists[0]);
				clientList[1].notifyGameActivity(7, lastHandInfo, cardLists[1]);
			
				gameState = 6;
				break;

			////////////////////////////////////
			// UNSUPPORTED STATE
			default :
				// Nothing
				break;

		}

		// Tick all clients
		
		for (int i = 0; i < getClientCount(); i++)
		{
			// Clients tick after this tick's state step and any notifications it sent.
			clientList[i].tick(dt);
		}
	}
}
