package c2ma.android.toptrumps007.wqvga.Ads;

import javax.microedition.lcdui.Graphics;

/**
 * Represents the server game state and makes the decisions for the card game.
 */
public class  TTGameServer extends TTServer {
    /**
     * States below 10 drive classic mode and states from 10 up drive the tournament. Each
     * tournament round type has a start state ending in 0 and a play state one higher.
     * playStateForStartState and turnTypeForState rely on that pairing.
     */
    private static final int GS_INIT = 1;
    private static final int GS_GAME_START = 2;
    private static final int GS_HAND_START = 3;
    private static final int GS_HAND_END = 5;
    private static final int GS_HAND_ACK = 6;
    private static final int GS_T_INIT = 10;
    private static final int GS_T_GAME_END = 11;
    private static final int GS_T_ROUND_END = 12;
    private static final int GS_T_HAND_DRAW = 13;
    private static final int GS_T_BASIC_ROUND_START = 20;
    private static final int GS_T_BASIC_ROUND_PLAY = 21;
    private static final int GS_T_ADVANCED_ROUND_START = 30;
    private static final int GS_T_ADVANCED_ROUND_PLAY = 31;
    private static final int GS_T_WIZARDS_DUEL_ROUND_START = 40;
    private static final int GS_T_WIZARDS_DUEL_ROUND_PLAY = 41;
    private static final int GS_T_WIZARDS_ADVANCED_DUEL_ROUND_START = 50;
    private static final int GS_T_WIZARDS_ADVANCED_DUEL_ROUND_PLAY = 51;
    private static final int GS_T_TWOS_ROUND_START = 60;
    private static final int GS_T_TWOS_ROUND_PLAY = 61;
    private static final int GS_T_LUCKY_DIP_ROUND_START = 70;
    private static final int GS_T_LUCKY_DIP_ROUND_PLAY = 71;
    private int gameStateActivityTimer = 0;
    /**
     * -1 matches no case in tick or responseFromClient, so until beginGame runs only the clients
     * are ticked.
     */
    private int gameState = -1;
    private int currentPlayer = 0;
    private int currentRoundPlayer = 0;
    private int currentRoundStartState = 0;
    /**
     * Holds indices into availableRounds in pickRandomTournamentRoundType, not state values; -1
     * means no round yet.
     */
    private int previousTournamentRound;
    private int previousPreviousTournamentRound;
    /**
     * True when the next round start state must deal fresh cards and pass the start to the other
     * player.
     */
    private boolean bTournamentRoundInit;

    /**
     * Maps a round start state to its play state. Any other state gives 0, which no case handles.
     */
    private int playStateForStartState(int state) {
        int playState = 0;
        switch (state) {
            case GS_T_BASIC_ROUND_START:
                playState = GS_T_BASIC_ROUND_PLAY;
                break;
            case GS_T_ADVANCED_ROUND_START:
                playState = GS_T_ADVANCED_ROUND_PLAY;
                break;
            case GS_T_WIZARDS_DUEL_ROUND_START:
                playState = GS_T_WIZARDS_DUEL_ROUND_PLAY;
                break;
            case GS_T_WIZARDS_ADVANCED_DUEL_ROUND_START:
                playState = GS_T_WIZARDS_ADVANCED_DUEL_ROUND_PLAY;
                break;
            case GS_T_TWOS_ROUND_START:
                playState = GS_T_TWOS_ROUND_PLAY;
                break;
            case GS_T_LUCKY_DIP_ROUND_START:
                playState = GS_T_LUCKY_DIP_ROUND_PLAY;
                break;
            default:
                break;
        }
        return playState;
    }

    /**
     * Returns the code sent to the player starting a round, for example 21 for the advanced round.
     * The waiting player gets the code plus one, as in the start states.
     */
    private int turnTypeForState(int state) {
        int turnType = 0;
        switch (state) {
            case GS_T_BASIC_ROUND_START:
            case GS_T_BASIC_ROUND_PLAY:
                turnType = 11;
                break;
            case GS_T_ADVANCED_ROUND_START:
            case GS_T_ADVANCED_ROUND_PLAY:
                turnType = 21;
                break;
            case GS_T_WIZARDS_DUEL_ROUND_START:
            case GS_T_WIZARDS_DUEL_ROUND_PLAY:
                turnType = 31;
                break;
            case GS_T_WIZARDS_ADVANCED_DUEL_ROUND_START:
            case GS_T_WIZARDS_ADVANCED_DUEL_ROUND_PLAY:
                turnType = 41;
                break;
            case GS_T_TWOS_ROUND_START:
            case GS_T_TWOS_ROUND_PLAY:
                turnType = 51;
                break;
            case GS_T_LUCKY_DIP_ROUND_START:
            case GS_T_LUCKY_DIP_ROUND_PLAY:
                turnType = 61;
                break;
            default:
                break;
        }
        return turnType;
    }

    /**
     * Fills deck with card ids 0 to count-1 in shuffled order, followed by the 127 end marker, so
     * deck needs one entry more than the pack. Card ids must stay below 127 or one would read as
     * the marker.
     */
    private void initialiseDeck() {
        int cardCount = TTServer.getCardCountFromLoadedPack();
        // local array to hold all the cards
        int[] temp = new int[cardCount];
        // create the cards in order
        for (int i = 0; i < cardCount; i++) {
            temp[i] = (byte) i;
        }

        // if we are demoing, only shuffle a subset of the cards
        if (Config.demomode) {
            // In demo mode only the first 6 positions are shuffled; the rest stay in pack order,
            // but every card is still copied below.
            cardCount = 6;
        }

        // shuffle
        for (int i = 0; i < 3; i++) {
            // Three passes, each swapping every position with a random one from the shuffled
            // range.
            for (int j = 0; j < cardCount; j++) {
                int r = App.randomInt(cardCount); // get random index 0 to 1 less than num cards

                // swap
                int swap = temp[j];
                temp[j] = temp[r];
                temp[r] = swap;
            }
        }

        // copy the local list into the master list
        int i;
        // Uses the full pack count again because cardCount may have been cut to 6 for the demo.
        for (i = 0; i < TTServer.getCardCountFromLoadedPack(); i++) {
            deck[i] = (byte) temp[i];
        }
        deck[i] = 127; // write end of deck marker after
    }

    /**
     * Clears the players' hands and sets the starting state for the current game mode
     */
    @Override
    public boolean beginGame() {
        System.out.println("Shuffle Pack");

        for (int i = 0; i < getClientCount(); i++) {
            cardLists[i][0] = 127; // CARD_NULL
        }
        potCards[0] = 127; // CARD_NULL

        // Game mode 1 is classic; any other value starts the tournament.
        gameState = Game.gameMode == 1 ? GS_INIT : GS_T_INIT;
        Game.demo_numTournamentRoundsPlayed = 0;
        // -1 matches no round index, so the first two tournament picks are unrestricted.
        previousPreviousTournamentRound = -1;
        previousTournamentRound = -1;
        return true;
    }

    /**
     * Appends the pot and every hand to the deck in this order: existing deck, pot, player 0's
     * hand, player 1's hand. Pot and deck must each have room for every card plus the marker.
     * Leaves every hand and the pot empty.
     */
    private void returnAllCardsToDeck() {
        // add all hands to the pot
        int i = 0;
        int j = 0;
        while (potCards[i] != 127) {
            i++;
        }
        while (j < getClientCount()) {
            int k = 0;
            while (cardLists[j][k] != 127) {
                potCards[i] = cardLists[j][k];
                ++k;
                ++i;
            }
            ++j;
        }
        potCards[i] = 127;

        // copy in the pot cards
        i = 0;
        while (deck[i] != 127) {
            ++i;
        }
        j = 0;
        while (potCards[j] != 127) {
            deck[i + j] = potCards[j];
            // Writing the marker after each card keeps the deck terminated without a final write.
            deck[i + j + 1] = 127;
            ++j;
        }

        // set all cards to null
        j = 0;
        while (j < getClientCount()) {
            cardLists[j][0] = 127;
            ++j;
        }
        potCards[0] = 127;
    }

    /**
     * Deals round-robin from the top of the deck onto the end of each hand, then shifts the rest
     * of the deck down. Example with two players and 3 cards each: p0 gets deck[0], deck[2] and
     * deck[4], p1 gets deck[1], deck[3] and deck[5], and deck[6] moves to deck[0]. The deck must
     * hold at least cardsPerPlayer times the client count.
     */
    private void dealCardsToPlayers(int cardsPerPlayer) {
        // Has two entries, so dealing supports at most two clients.
        int[] targetIndex = new int[2];
        for (int i = 0; i < getClientCount(); i++) {
            targetIndex[i] = 0;
            // get to end marker
            while (cardLists[i][targetIndex[i]] != 127) {
                ++targetIndex[i];
            }
        }
        int k = 0;
        int i = 0;
        while (i < cardsPerPlayer) {
            int j = 0;
            while (j < getClientCount()) {
                cardLists[j][targetIndex[j] + i] = deck[k++];
                cardLists[j][targetIndex[j] + i + 1] = 127;
                ++j;
            }
            ++i;
        }

        // strip out the dealt cards until the deck end marker is found
        while (deck[k] != 127) {
            deck[k - (cardsPerPlayer * getClientCount())] = deck[k];
            ++k;
        }
        deck[k - (cardsPerPlayer * getClientCount())] = 127;
    }

    /**
     * Update the lists for a win or a draw
     */
    private void updateCardListsTournament(int playerIndex) {
        // On a draw both top cards go to the end of the deck, not the pot. On a win the winner's
        // top card moves to the back of their hand together with the pot, and the loser's top card
        // goes to the deck. Both hands must hold at least one card.
        int i = 0;
        while (TTGameServer.potCards[i] != 127) {
            ++i;
        }

        int j = 0;
        while (TTGameServer.deck[j] != 127) {
            ++j;
        }

        // Draw - put cards in deck
        if (playerIndex == 2) {
            int k = 0;
            while (k < getClientCount()) {
                TTGameServer.deck[j++] = cardLists[k][0]; // first card to deck end
                TTGameServer.deck[j] = 127;
                ++k;
            }
            // copy in new order ( minus played cards )
            k = 0;
            while (k < getClientCount()) {
                int l = 0;
                while (cardLists[k][l] != 127) {
                    cardLists[k][l] = cardLists[k][l + 1]; // remove first card
                    ++l;
                }
                ++k;
            }
        } // a player won - the winner takes the pot, the loser's card goes to the deck
        else {
            int k = 0;
            while (k < getClientCount()) {
                if (k == playerIndex) {
                    // put card in and null
                    TTGameServer.potCards[i++] = cardLists[k][0];
                    TTGameServer.potCards[i] = 127;

                    // strip out card from list
                    int l = 0;
                    while (cardLists[k][l] != 127) {
                        cardLists[k][l] = cardLists[k][l + 1];
                        ++l;
                    }

                    // Add cards from pot to hand
                    int m = l - 1;
                    l = 0;
                    while (TTGameServer.potCards[l] != 127) {
                        cardLists[k][m + l] = TTGameServer.potCards[l];
                        cardLists[k][m + l + 1] = 127;
                        ++l;
                    }

                    TTGameServer.potCards[0] = 127;
                } // loser - put card in deck
                else {
                    // copy in losers card
                    TTGameServer.deck[j++] = cardLists[k][0]; // losers first card
                    TTGameServer.deck[j++] = 127;

                    // copy losers cards down
                    int l = 0;
                    while (cardLists[k][l] != 127) {
                        cardLists[k][l] = cardLists[k][l + 1]; // remove first card
                        ++l;
                    }
                }
                ++k;
            }
        }
    }

    /**
     * Moves every player's top card to the pot and gives the pot to the player that won. On a draw (playerIndex == 2)
     * the cards stay in the pot.
     */
    private void updateCardListsClassic(int playerIndex) {
        // Get current length of pot
        int i = 0;
        // Pot cards carry over across draws. Example: a draw followed by a win gives the winner 4
        // cards, the 2 from the draw and the 2 just played.
        while (TTGameServer.potCards[i] != 127) {
            ++i;
        }

        // move top card from each player to pot
        int k = 0;
        while (k < getClientCount()) {
            TTGameServer.potCards[i++] = cardLists[k][0];
            TTGameServer.potCards[i] = 127;
            ++k;
        }

        k = 0;
        while (k < getClientCount()) {
            // strip out card from list
            int l = 0;
            while (cardLists[k][l] != 127) {
                cardLists[k][l] = cardLists[k][l + 1];
                ++l;
            }

            // if this player won
            if (k == playerIndex) {
                // Add cards from pot to hand
                int m = l - 1;
                l = 0;
                while (TTGameServer.potCards[l] != 127) {
                    cardLists[k][m + l] = TTGameServer.potCards[l];
                    cardLists[k][m + l + 1] = 127;
                    ++l;
                }
                TTGameServer.potCards[0] = 127;
            }
            ++k;
        }
    }

    /**
     * Not random. The tournament returns 1 because each round start passes the start on with
     * nextPlayer, so player 0 starts the first round.
     */
    private int randomPlayer() {
        // We will always start with human in classic mode
        if (Game.gameMode == 1) {
            return 0;
        } else {
            // tournament mode
            return 1;
        }
    }

    /**
     * Awards pegs to the winner of a minigame according to the current round type and returns how many were awarded.
     */
    private byte updatePegs(int playerIndex, byte handNumber) {
        // Returns the pegs gained this hand, stored in lastHandInfo[7]. Defaults to 1 and is 0
        // when nothing is awarded.
        byte newPegsTotal = 1;

        switch (gameState) {
            case GS_HAND_START:
                clientList[playerIndex].numPegs++;
                break;
            case GS_T_BASIC_ROUND_PLAY:
                clientList[playerIndex].numPegs++;
                break;
            case GS_T_ADVANCED_ROUND_PLAY:
                clientList[playerIndex].numPegs++;
                break;
            case GS_T_WIZARDS_DUEL_ROUND_PLAY:
                // The amount comes from message[2] sent by the client, not from the cards.
                newPegsTotal = handNumber;
                clientList[playerIndex].numPegs += handNumber;
                break;
            case GS_T_WIZARDS_ADVANCED_DUEL_ROUND_PLAY:
                // a peg can only be taken if the opponent has one
                if (clientList[clientList[playerIndex].opponentID()].numPegs > 0) {
                    ++clientList[playerIndex].numPegs;
                    --clientList[clientList[playerIndex].opponentID()].numPegs;
                } else {
                    newPegsTotal = 0;
                }
                break;
            case GS_T_TWOS_ROUND_PLAY:
                // 2 pegs, or only 1 once the player already has more than 7
                if (clientList[playerIndex].numPegs <= 7) {
                    newPegsTotal = 2;
                }
                // Example: 7 pegs become 9 and 8 pegs become 9, which is the total
                // calculateGameWinner needs for a win.
                clientList[playerIndex].numPegs += newPegsTotal;
                break;
            case GS_T_LUCKY_DIP_ROUND_PLAY:
                clientList[playerIndex].numPegs++;
                break;
            default:
                newPegsTotal = 0;
                break;
        }
        return newPegsTotal;
    }

    /**
     * A pick is rejected only when it equals both of the last two, so no round type runs three
     * times in a row. Demo mode offers only the advanced and lucky dip rounds and leaves the
     * history untouched.
     */
    private int pickRandomTournamentRoundType() {
        int[] availableRounds = {
                GS_T_BASIC_ROUND_START,
                GS_T_ADVANCED_ROUND_START,
                GS_T_WIZARDS_DUEL_ROUND_START,
                GS_T_WIZARDS_ADVANCED_DUEL_ROUND_START,
                GS_T_TWOS_ROUND_START,
                GS_T_LUCKY_DIP_ROUND_START
        };
        int result;
        int roundType;
        if (!Config.demomode) {
            do {
                roundType = App.randomInt(availableRounds.length);
            } while (roundType == previousPreviousTournamentRound && roundType == previousTournamentRound);

            previousPreviousTournamentRound = previousTournamentRound;
            previousTournamentRound = roundType;
            result = availableRounds[roundType];
        } // demo mode only allows a subset of the rounds to be played, no duels
        else {
            roundType = App.randomInt(2); // 2 is the size of the demo array
            int[] roundTypeArray = {
                    GS_T_ADVANCED_ROUND_START,
                    GS_T_LUCKY_DIP_ROUND_START
            };
            result = roundTypeArray[roundType];
        }
        return result;
    }

    /**
     * Advances the state machine one step per call, then ticks every client. States without a case
     * here wait for responseFromClient to move them on.
     */
    @Override
    public void tick(int deltaInMS) {
        switch (gameState) {
            case GS_INIT:
                initialiseDeck();
                clientList[0].numPegs = 0;
                clientList[1].numPegs = 0;

                if (Config.demomode) {
                    dealCardsToPlayers(3);
                } else {
                    // Splits the whole pack evenly, and an odd card stays in the deck. Example: 31
                    // cards give 15 each with 1 left.
                    dealCardsToPlayers(TTServer.getCardCountFromLoadedPack() / getClientCount());
                }

                // tell clients which state they are in
                currentPlayer = randomPlayer();
                for (int i = 0; i < getClientCount(); i++) {
                    if (currentPlayer == i) { // this player picks a state
                        clientList[i].notifyGameActivity(1, lastHandInfoInit, cardLists[i]);
                    } else {
                        clientList[i].notifyGameActivity(2, lastHandInfoInit, cardLists[i]);
                    }
                }
                gameState = GS_HAND_START;
                break;

            case GS_GAME_START:
                for (int i = 0; i < getClientCount(); i++) {
                    if (currentPlayer == i) { // this player picks a state
                        clientList[i].notifyGameActivity(1, lastHandInfo, cardLists[i]);
                    } else {
                        clientList[i].notifyGameActivity(2, lastHandInfo, cardLists[i]);
                    }
                }
                gameState = GS_HAND_START;
                break;

            case GS_HAND_END:
                clientList[0].notifyGameActivity(3, lastHandInfo, cardLists[0]);
                clientList[1].notifyGameActivity(3, lastHandInfo, cardLists[1]);
                // No case handles GS_HAND_ACK, so the server idles there until beginGame resets
                // the state.
                gameState = GS_HAND_ACK;
                break;

            case GS_T_INIT:
                // The tournament only shuffles here; each round start state deals its own hands.
                initialiseDeck();
                currentPlayer = randomPlayer();
                currentRoundPlayer = currentPlayer;
                currentRoundStartState = pickRandomTournamentRoundType();
                gameState = currentRoundStartState;
                // Copies the 11 entries that responseFromClient fills in lastHandInfo.
                for (int i = 0; i < 11; i++) {
                    lastHandInfo[i] = lastHandInfoInit[i];
                }
                clientList[0].numPegs = 0;
                clientList[1].numPegs = 0;
                bTournamentRoundInit = true;
                break;

            case GS_T_GAME_END:
                clientList[0].notifyGameActivity(7, lastHandInfo, cardLists[0]);
                clientList[1].notifyGameActivity(7, lastHandInfo, cardLists[1]);
                gameState = GS_HAND_ACK;
                break;

            case GS_T_ROUND_END:
                // put all cards back in the deck and pick the next round
                returnAllCardsToDeck();
                currentRoundStartState = pickRandomTournamentRoundType();
                gameState = currentRoundStartState;
                // Counts finished rounds; calculateGameWinner ends a demo tournament once this
                // reaches 2.
                Game.demo_numTournamentRoundsPlayed++;
                bTournamentRoundInit = true;
                break;

            case GS_T_HAND_DRAW:
                // the hand was drawn with no cards left, deal one more card each and replay
                bTournamentRoundInit = false;
                dealCardsToPlayers(1);
                for (int i = 0; i < getClientCount(); i++) {
                    if (currentPlayer == i) {
                        clientList[i].notifyGameActivity(turnTypeForState(currentRoundStartState), lastHandInfo, cardLists[i]);
                    } else {
                        clientList[i].notifyGameActivity(turnTypeForState(currentRoundStartState) + 1, lastHandInfo, cardLists[i]);
                    }
                }
                // Goes straight to the play state because the notifications above already did the
                // start state's work.
                gameState = playStateForStartState(currentRoundStartState);
                break;

            case GS_T_BASIC_ROUND_START:
                // first hand of a new round: the other player starts and cards are dealt
                if (bTournamentRoundInit) {
                    bTournamentRoundInit = false;
                    // With two players this alternates who starts each round.
                    currentPlayer = nextPlayer(currentRoundPlayer);
                    currentRoundPlayer = currentPlayer; // players take turns starting each round
                    // Basic and wizards duel rounds deal 3 cards each; every other round deals 1.
                    dealCardsToPlayers(3);
                }
                for (int i = 0; i < getClientCount(); i++) {
                    if (currentPlayer == i) {
                        clientList[i].notifyGameActivity(11, lastHandInfo, cardLists[i]);
                    } else {
                        clientList[i].notifyGameActivity(12, lastHandInfo, cardLists[i]);
                    }
                }

                gameState = GS_T_BASIC_ROUND_PLAY;
                break;

            case GS_T_ADVANCED_ROUND_START:
                // first hand of a new round: the other player starts and cards are dealt
                if (bTournamentRoundInit) {
                    bTournamentRoundInit = false;
                    currentPlayer = nextPlayer(currentRoundPlayer);
                    currentRoundPlayer = currentPlayer; // players take turns starting each round
                    dealCardsToPlayers(1);
                }
                for (int i = 0; i < getClientCount(); i++) {
                    if (currentPlayer == i) {
                        clientList[i].notifyGameActivity(21, lastHandInfo, cardLists[i]);
                    } else {
                        clientList[i].notifyGameActivity(22, lastHandInfo, cardLists[i]);
                    }
                }

                gameState = GS_T_ADVANCED_ROUND_PLAY;
                break;

            case GS_T_WIZARDS_DUEL_ROUND_START:
                // first hand of a new round: the other player starts and cards are dealt
                if (bTournamentRoundInit) {
                    bTournamentRoundInit = false;
                    currentPlayer = nextPlayer(currentRoundPlayer);
                    currentRoundPlayer = currentPlayer;
                    dealCardsToPlayers(3);
                }
                for (int i = 0; i < getClientCount(); i++) {
                    if (currentPlayer == i) {
                        clientList[i].notifyGameActivity(31, lastHandInfo, cardLists[i]);
                    } else {
                        clientList[i].notifyGameActivity(32, lastHandInfo, cardLists[i]);
                    }
                }
                gameState = GS_T_WIZARDS_DUEL_ROUND_PLAY;
                break;

            case GS_T_WIZARDS_ADVANCED_DUEL_ROUND_START:
                // first hand of a new round: the other player starts and cards are dealt
                if (bTournamentRoundInit) {
                    bTournamentRoundInit = false;
                    currentPlayer = nextPlayer(currentRoundPlayer);
                    currentRoundPlayer = currentPlayer; // players take turns starting each round
                    dealCardsToPlayers(1);
                }
                for (int i = 0; i < getClientCount(); i++) {
                    if (currentPlayer == i) {
                        clientList[i].notifyGameActivity(41, lastHandInfo, cardLists[i]);
                    } else {
                        clientList[i].notifyGameActivity(42, lastHandInfo, cardLists[i]);
                    }
                }
                gameState = GS_T_WIZARDS_ADVANCED_DUEL_ROUND_PLAY;
                break;

            case GS_T_TWOS_ROUND_START:
                // first hand of a new round: the other player starts and cards are dealt
                if (bTournamentRoundInit) {
                    bTournamentRoundInit = false;
                    currentPlayer = nextPlayer(currentRoundPlayer);
                    currentRoundPlayer = currentPlayer; // players take turns starting each round
                    dealCardsToPlayers(1);
                }
                for (int i = 0; i < getClientCount(); i++) {
                    if (currentPlayer == i) {
                        clientList[i].notifyGameActivity(51, lastHandInfo, cardLists[i]);
                    } else {
                        clientList[i].notifyGameActivity(52, lastHandInfo, cardLists[i]);
                    }
                }
                gameState = GS_T_TWOS_ROUND_PLAY;
                break;

            case GS_T_LUCKY_DIP_ROUND_START:
                // first hand of a new round: the other player starts and cards are dealt
                if (bTournamentRoundInit) {
                    bTournamentRoundInit = false;
                    currentPlayer = nextPlayer(currentRoundPlayer);
                    currentRoundPlayer = currentPlayer; // players take turns starting each round
                    dealCardsToPlayers(1);
                    App.debug("C ---GS_T_LUCKY_DIP_ROUND_START cards p0  " + numCardsForClient(0) + "  p1  " + numCardsForClient(1));
                }
                for (int i = 0; i < getClientCount(); i++) {
                    if (currentPlayer == i) {
                        clientList[i].notifyGameActivity(61, lastHandInfo, cardLists[i]);
                    } else {
                        clientList[i].notifyGameActivity(62, lastHandInfo, cardLists[i]);
                    }
                }
                gameState = GS_T_LUCKY_DIP_ROUND_PLAY;
                break;

            default:
                break;
        }

        // process all client connections
        for (int i = 0; i < getClientCount(); i++) {
            clientList[i].tick(deltaInMS);
        }
    }

    /**
     * Handles one played hand. Message layout: [0] operation type, [1] stat index, [2] pegs for a
     * wizards duel, [3] client state, where 1 means acknowledgement. At least 4 bytes are read.
     */
    @Override
    public void responseFromClient(byte[] message) {
        // Kept for lastHandInfo[6] because the switch below changes gameState.
        int oldGameState = gameState;
        // first byte is the operation type
        byte opType = message[0];
        byte statIndex = message[1];
        byte gameStateClient = message[3];
        byte numPegsWon = message[2];
        if (gameStateClient == 1) { // acknowledgement
            if (opType == 0) { // begin game
                beginGame();
            }
            return;
        }
        // Top cards are read before the card lists are updated, since the updates move them.
        byte player0CardIndex = cardLists[0][0];
        byte player1CardIndex = cardLists[1][0];
        int stat0Value = TTServer.getStatValueFromLoadedPack(player0CardIndex, statIndex);
        int stat1Value = TTServer.getStatValueFromLoadedPack(player1CardIndex, statIndex);
        // a draw returns 2
        int winner = calculateHandWinner(gameState, statIndex, stat0Value, stat1Value);
        // GS_HAND_START is the only classic play state; every other state uses tournament rules.
        if (gameState == GS_HAND_START) {
            updateCardListsClassic(winner);
        } else {
            updateCardListsTournament(winner);
        }

        // Work out if the minigame or the game is over ( 127 for no game winner, 2 for a draw )
        byte handWin;
        byte overWin;
        byte pegsWon;

        // The normal path runs unless the hand was a draw and a player has no cards left.
        if ((numCardsForClient(0) != 0 && numCardsForClient(1) != 0) || winner != 2) {
            // calculateMinigameOver and updatePegs read gameState, so they must run before the
            // switch below changes it. calculateGameWinner comes after updatePegs so this hand's
            // pegs count toward the 9.
            handWin = calculateMinigameOver();
            pegsWon = handWin == 1 ? updatePegs(winner, numPegsWon) : 0;
            overWin = calculateGameWinner();
        } else {
            // a draw with a player out of cards
            pegsWon = 0;
            // In the tournament this leads to GS_T_HAND_DRAW, which deals one more card each.
            overWin = 2; // draw
            handWin = 0;

            if (gameState == GS_HAND_START) {
                if (numCardsForClient(0) == 0) {
                    overWin = 1;
                } else if (numCardsForClient(1) == 0) {
                    overWin = 0;
                }
            }
        }

        // set the last hand info
        lastHandInfo[0] = (byte) winner;
        lastHandInfo[1] = statIndex;
        lastHandInfo[2] = player0CardIndex;
        lastHandInfo[3] = player1CardIndex;
        lastHandInfo[7] = pegsWon; // pegs this hand
        lastHandInfo[4] = clientList[0].numPegs;
        lastHandInfo[5] = clientList[1].numPegs;
        lastHandInfo[8] = numCardsInPot();
        lastHandInfo[6] = (byte) oldGameState;
        lastHandInfo[9] = handWin;
        lastHandInfo[10] = overWin;

        // update game state
        switch (gameState) {
            case GS_HAND_START:
                // if we have a winner
                if (overWin == 0 || overWin == 1) {
                    gameState = GS_HAND_END;
                    gameStateActivityTimer = 50;
                } else {
                    // With two players nextPlayer(currentPlayer) is the winner, so the winner
                    // picks the next stat.
                    if (winner != currentPlayer && winner != 2) {
                        currentPlayer = nextPlayer(currentPlayer); // in a draw keep the current player
                    }
                    gameState = GS_GAME_START;
                    gameStateActivityTimer = 80;
                }
                break;

            case GS_T_BASIC_ROUND_PLAY:
            case GS_T_ADVANCED_ROUND_PLAY:
            case GS_T_WIZARDS_DUEL_ROUND_PLAY:
            case GS_T_WIZARDS_ADVANCED_DUEL_ROUND_PLAY:
            case GS_T_TWOS_ROUND_PLAY:
            case GS_T_LUCKY_DIP_ROUND_PLAY:
                // if we have a winner
                if (overWin == 0 || overWin == 1) {
                    gameState = GS_T_GAME_END;
                    currentRoundStartState = gameState;
                } // a draw with no cards left, deal again
                else if (overWin == 2) {
                    gameState = GS_T_HAND_DRAW;
                } // otherwise the hand was won and the next hand starts
                else {
                    if (handWin == 1) {
                        // From this state tick returns every card to the deck and picks the next
                        // round.
                        gameState = GS_T_ROUND_END;
                        currentRoundStartState = gameState;
                    } else {
                        // previous player keeps starting if they won, or if the hand was a draw
                        if (winner != currentPlayer && winner != 2) {
                            currentPlayer = nextPlayer(currentPlayer);
                        }
                        // The init flag is false here, so the start state skips the deal and only
                        // notifies the next hand.
                        gameState = currentRoundStartState;
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void paint(Graphics g) {
        App.playerClient.paint(g);
    }

    /**
     * Wraps at App.numPlayers: with 2 players, 0 gives 1 and 1 gives 0.
     */
    private int nextPlayer(int currentPlayer) {
        return (currentPlayer + 1) % App.numPlayers; // index starts at 0
    }

    /**
     * Returns 0 or 1 for the game winner, 2 for a draw, and 127 while the game continues.
     */
    private byte calculateGameWinner() {
        byte returnVal = 127; // No one won, 2 is draw
        switch (Game.gameMode) {
            case 1: // classic
                returnVal = 127;
                for (int i = 0; i < getClientCount(); i++) {
                    if (numCardsForClient(i) <= 0) {
                        returnVal = (byte) (i == 0 ? 1 : 0); // the other player won
                    }
                }
                break;

            case 2: // tournament
                // if we have played 2 rounds in demo mode, then we have played all rounds
                if (Config.demomode && Game.demo_numTournamentRoundsPlayed >= 2) {
                    if (clientList[0].numPegs > clientList[1].numPegs) {
                        return 0;
                    } else if (clientList[0].numPegs < clientList[1].numPegs) {
                        return 1;
                    }
                    return 2; // otherwise it's a draw
                }
                // if someone has 9 pegs, then we have a winner
                for (int i = 0; i < getClientCount(); i++) {
                    // Player 0 is checked first, so player 0 wins if both reach 9 on the same
                    // hand.
                    if (clientList[i].numPegs >= 9) {
                        return (byte) (0 + i);
                    }
                }
                break;

            default:
                break;
        }

        return returnVal;
    }

    /**
     * Returns 1 if the current minigame is over, 0 if another hand is needed.
     */
    private byte calculateMinigameOver() {
        // Counting rounds end when either hand is empty; duels and twos last a single hand.
        byte returnVal;
        switch (gameState) {
            case GS_T_BASIC_ROUND_PLAY:
            case GS_T_ADVANCED_ROUND_PLAY:
            case GS_T_LUCKY_DIP_ROUND_PLAY:
                returnVal = 0;
                // over once a player has run out of cards
                for (int i = 0; i < getClientCount(); i++) {
                    if (numCardsForClient(i) <= 0) {
                        returnVal = 1;
                    }
                }
                break;

            case GS_T_WIZARDS_DUEL_ROUND_PLAY:
            case GS_T_WIZARDS_ADVANCED_DUEL_ROUND_PLAY:
            case GS_T_TWOS_ROUND_PLAY:
                returnVal = 1;
                break;

            default:
                returnVal = 0;
                break;
        }
        return returnVal;
    }

    /**
     * Returns how many cards the given client holds
     */
    private int numCardsForClient(int clientIndex) {
        // Counts entries before the 127 marker; an empty hand gives 0.
        int i = 0;
        // walk to end
        while (cardLists[clientIndex][i] != 127) {
            ++i;
        }
        return i;
    }

    /**
     * Returns who won the current hand [0-1], 2 for a draw, or 127 for states without a hand
     */
    private int calculateHandWinner(int currentState, byte statIndex, int state0CardId, int state1CardId) {
        // The higher stat wins unless loadedPackIsLower marks the stat as lower-wins, and equal
        // stats draw. Duels and twos compare no stats and credit the hand to the current player.
        int winner = 0;
        switch (currentState) {
            case GS_HAND_START:
            case GS_T_BASIC_ROUND_PLAY:
            case GS_T_ADVANCED_ROUND_PLAY:
            case GS_T_LUCKY_DIP_ROUND_PLAY:
                // Draw !
                if (state0CardId == state1CardId) {
                    winner = 2;
                } // determine if lower value wins for this stat
                else if (loadedPackIsLower[statIndex]) {
                    winner = state0CardId < state1CardId ? 0 : 1;
                } else { // equal values will never happen here
                    winner = state0CardId > state1CardId ? 0 : 1;
                }
                break;

            case GS_T_WIZARDS_DUEL_ROUND_PLAY:
            case GS_T_WIZARDS_ADVANCED_DUEL_ROUND_PLAY:
            case GS_T_TWOS_ROUND_PLAY:
                winner = currentPlayer;
                break;

            default:
                winner = 127;
                break;
        }

        return winner;
    }
}
