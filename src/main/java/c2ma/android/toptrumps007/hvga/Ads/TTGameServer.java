/*
 * Runs a two-player card game as a server-side state machine over three 127-terminated byte lists:
 * the shared deck, the pot, and one card list per client. beginGame picks the starting state, then
 * each tick deals cards and sends each client an activity code, either to play or to wait for the
 * opponent. The tick then moves into a state that waits for responseFromClient. That method
 * compares the two top cards on the chosen stat, moves cards, awards pegs, checks for a game
 * winner and sets the next state. Classic mode plays a single long hand-by-hand game, while
 * tournament mode chains randomly chosen round types until a peg target is reached.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import javax.microedition.lcdui.Graphics;

public class TTGameServer extends TTServer {

    /**
     * Each tournament round type has a start state that is a multiple of 10 and a play state one
     * higher, for example 20 and 21; playStateForStartState and turnTypeForState depend on that
     * pairing.
     */
    private static final byte GS_NULL = 0;
    private static final byte GS_INIT = 1;
    private static final byte GS_STARTROUND = 2;
    private static final byte GS_ROUNDSTART_1TO2 = 3;
    private static final byte GS_ENDROUND_1 = 5;
    private static final byte GS_ENDROUND_2 = 6;
    private static final byte GS_T_ROUND_INIT = 10;
    private static final byte GS_T_GAME_OVER = 11;
    private static final byte GS_T_NEXT_ROUND = 12;
    private static final byte GS_T_DRAW_HAND = 13;
    private static final byte GS_T_HIGHER_LOWER_ROUND_START = 20;
    private static final byte GS_T_HIGHER_LOWER_ROUND_OPPONENT = 21;
    private static final byte GS_T_WHO_ROUND_START = 30;
    private static final byte GS_T_WHO_ROUND_OPPONENT = 31;
    private static final byte GS_T_CALL_MY_BLUFF_ROUND_START = 40;
    private static final byte GS_T_CALL_MY_BLUFF_ROUND_OPPONENT = 41;
    private static final byte GS_T_SUDDEN_DEATH_ROUND_START = 50;
    private static final byte GS_T_SUDDEN_DEATH_ROUND_OPPONENT = 51;
    private static final byte GS_T_LUCKY_DIP_ROUND_START = 60;
    private static final byte GS_T_LUCKY_DIP_ROUND_OPPONENT = 61;
    private static final byte GS_T_RUISNUMPRO_ROUND_START = 70;
    private static final byte GS_T_RUISNUMPRO_ROUND_OPPONENT = 71;
    /**
     * Set when a new tournament round is chosen and cleared by the first start-state tick, so
     * cards are dealt once per round and not on every return to the start state.
     */
    private boolean bTournamentRoundInit;
    /**
     * Together with previousTournamentRound, holds the indices (0 to 5) of the last two round
     * types picked; both are -1 after beginGame.
     */
    private int previousPreviousTournamentRound;
    private int previousTournamentRound;
    private int currentPlayer = 0;
    /**
     * Player who opened the current tournament round; each new round opens with nextPlayer of this
     * value.
     */
    private int currentRoundPlayer = 0;
    /**
     * Start state of the current tournament round, used to resume or re-notify the round after a
     * hand.
     */
    private int currentRoundStartState = GS_NULL;
    private int gameStateActivityTimer = 0;
    /**
     * -1 matches no case in tick, so nothing happens until beginGame sets a real state.
     */
    private int gameState = -1;

    /**
     * Returns 0 or 1 for the winning client, 2 for a tie, or 127 while the game is still running.
     */
    private byte calculateGameWinner() {
        int i = 0;
        int retVal = 127;
        switch (Game.gameMode) {
            //Classic mode
            case 1:

                for (i = 0; i < (getClientCount()); ++i) {

                    if (numCardsForClient(i) <= 0) {
                        // A client with no cards loses in classic mode: client 0 empty gives 1,
                        // client 1 empty gives 0.
                        retVal = (i == 0) ? 1 : 0;
                    }
                }

                break;

            //Tournament mode
            case 2:

                // In demo mode the game ends after two completed tournament rounds, and the peg
                // count decides it: for example 4 pegs to 3 gives 0, and 3 to 3 gives 2.
                if (Config.demomode && Game.demo_numTournamentRoundsPlayed >= 2) {

                    retVal = (clientList[0].numPegs > clientList[1].numPegs) ? 0
                            : (clientList[0].numPegs < clientList[1].numPegs) ? 1
                            : 2;
                } else {

                    //The first player with 9 pegs wins.
                    for (i = 0; i < getClientCount(); ++i) {

                        if (clientList[i].numPegs >= 9) {
                            return (byte) (0 + i);
                        }
                    }
                }

                break;
        }
        return (byte) retVal;
    }

    /**
     * Returns 0 or 1 for the hand winner, 2 for a draw, or 127 for states that have no stat
     * comparison; the stat values are the clients' top-card values for statID.
     */
    private int calculateHandWinner(int gameState, byte statID, int statP1, int statP2) {

        int retVal = 0;

        switch (gameState) {
            //No hand winner for other states
            default:
                retVal = 127;
                break;
            //Stat comparison rounds
            case GS_ROUNDSTART_1TO2:
            case GS_T_HIGHER_LOWER_ROUND_OPPONENT:
            case GS_T_WHO_ROUND_OPPONENT:
            case GS_T_RUISNUMPRO_ROUND_OPPONENT:
                //Draw
                if (statP1 == statP2) {
                    retVal = 2;

                } //Stat where lower is better.
                else if (loadedPackIsLower[statID]) {
                    // For example, with a lower-is-better stat, 3 against 5 gives 0.
                    if (statP1 < statP2) {
                        retVal = 0;
                    } else {
                        retVal = 1;
                    }
                } //Stat where higher is better.
                else if (statP1 > statP2) {
                    retVal = 0;
                } else {
                    retVal = 1;
                }

                break;
            //Rounds won by the current player
            case GS_T_CALL_MY_BLUFF_ROUND_OPPONENT:
            case GS_T_SUDDEN_DEATH_ROUND_OPPONENT:
            case GS_T_LUCKY_DIP_ROUND_OPPONENT:
                // In these round types the hand always goes to the player whose turn it is.
                retVal = currentPlayer;
                break;
        }
        return (byte) retVal;
    }

    /**
     * Returns 1 when the current tournament round has ended; in classic mode it returns 0, so
     * classic hands never award pegs.
     */
    private byte calculateMinigameOver() {
        switch (gameState) {
            default:
                return 0;
            //Rounds that end after a single hand
            case GS_T_CALL_MY_BLUFF_ROUND_OPPONENT:
            case GS_T_SUDDEN_DEATH_ROUND_OPPONENT:
            case GS_T_LUCKY_DIP_ROUND_OPPONENT:
                return 1;
            //Rounds that end when a player runs out of cards
            case GS_T_HIGHER_LOWER_ROUND_OPPONENT:
            case GS_T_WHO_ROUND_OPPONENT:
            case GS_T_RUISNUMPRO_ROUND_OPPONENT:
                for (int i = 0; i < getClientCount(); ++i) {
                    if (numCardsForClient(i) <= 0) {
                        return 1;
                    }
                }
        }
        // Reached when no client in a card-count round has run out of cards.
        return 0;
    }

    /**
     * Deals round-robin from the front of the deck, appending each card to the end of a client's
     * existing list, then shifts the undealt cards to the front of the deck. numOwnedCards has
     * length 2, so this works for at most two clients.
     */
    private void dealCardsToPlayers(int cardsPerPlayer) {
        int numCardsToDeal = cardsPerPlayer * getClientCount();

        int numOwnedCards[] = new int[2];
        for (int i = 0; i < getClientCount(); i++) {
            numOwnedCards[i] = 0;
            while (cardLists[i][numOwnedCards[i]] != 127) {
                numOwnedCards[i]++;
            }
        }

        int deckIndex = 0;

        for (int weHaveDealtThisManyRounds = 0; weHaveDealtThisManyRounds < cardsPerPlayer; weHaveDealtThisManyRounds++) {
            for (int thisPlayerThisRound = 0; thisPlayerThisRound < getClientCount(); thisPlayerThisRound++) {
                // With two clients and 3 cards each, client 0 gets deck[0], deck[2] and deck[4],
                // and client 1 gets deck[1], deck[3] and deck[5]; the 127 written after each card
                // keeps the list terminated.
                cardLists[thisPlayerThisRound][numOwnedCards[thisPlayerThisRound] + weHaveDealtThisManyRounds] = deck[deckIndex];
                cardLists[thisPlayerThisRound][numOwnedCards[thisPlayerThisRound] + weHaveDealtThisManyRounds + 1] = 127;
                deckIndex++;
            }
        }

        //Move all remaining cards to the front of the deck.
        while (deck[deckIndex] != 127) {
            // After dealing 6 cards, deck[6] moves to deck[0], deck[7] to deck[1], and so on, and
            // the terminator is moved down in the same way.
            deck[deckIndex - numCardsToDeal] = deck[deckIndex];
            deckIndex++;
        }
        deck[deckIndex - numCardsToDeal] = 127;
    }

    /**
     * Builds card indices 0 to n-1, shuffles them with three passes of random swaps, then copies
     * all n into the deck followed by the 127 terminator.
     */
    private void initialiseDeck() {
        int numCardsInPack = getCardCountFromLoadedPack();
        int newdeck[] = new int[numCardsInPack];
        for (int i = 0; i < numCardsInPack; i++) {
            newdeck[i] = (byte) (i);
        }

        if (Config.demomode) {
            // In demo mode the swaps use only the first 6 positions, so only those cards are mixed
            // and the rest stay in pack order.
            numCardsInPack = 6;
        }

        for (int i = 0; i < 3; i++) {
            for (int d = 0; d < numCardsInPack; d++) {
                int rand = App.randomInt(numCardsInPack);
                int temp = newdeck[d];
                newdeck[d] = newdeck[rand];
                newdeck[rand] = temp;
            }
        }

        int cardCount;
        // The bound is recomputed from the pack, so the whole pack is copied even when demo mode
        // shuffled only 6 cards.
        for (cardCount = 0; cardCount < getCardCountFromLoadedPack(); cardCount++) {
            deck[cardCount] = (byte) newdeck[cardCount];
        }

        deck[cardCount] = 127;
    }

    /**
     * Empties every hand and the pot, then chooses the first state: GS_INIT for classic mode
     * (gameMode 1) and GS_T_ROUND_INIT otherwise.
     */
    @Override
    public boolean beginGame() {

        //Set all card lists to empty.
        System.out.println("Shuffle Pack");
        for (int i = 0; i < getClientCount(); ++i) {
            cardLists[i][0] = 127;
        }
        potCards[0] = 127;

        if (Game.gameMode == 1) {
            gameState = GS_INIT;
        } else {
            gameState = GS_T_ROUND_INIT;
        }

        // Resets the round counter that demo mode uses to end the tournament after two rounds.
        Game.demo_numTournamentRoundsPlayed = 0;

        // -1 matches no round index, so the first picks are never restricted.
        previousPreviousTournamentRound = previousTournamentRound = -1;
        return true;
    }

    /**
     * Wraps around App.numPlayers; with 2 players, 0 gives 1 and 1 gives 0.
     */
    private int nextPlayer(int clientID) {

        return (clientID + 1) % App.numPlayers;
    }

    /**
     * Counts cards up to the 127 terminator; an empty list gives 0.
     */
    private int numCardsForClient(int clientID) {
        int retVal = 0;
        while (cardLists[clientID][retVal] != 127) {
            retVal++;
        }
        return retVal;
    }

    /**
     * Drawing is left entirely to the local player client.
     */
    @Override
    public void paint(Graphics g) {

        App.playerClient.paint(g);

    }

    /**
     * Returns a start state: in demo mode one of two types, and otherwise one of six, chosen by
     * index.
     */
    private int pickRandomTournamentRoundType() {
        final int GS_ROUND_TYPES[] = {
            GS_T_HIGHER_LOWER_ROUND_START,
            GS_T_WHO_ROUND_START,
            GS_T_CALL_MY_BLUFF_ROUND_START,
            GS_T_SUDDEN_DEATH_ROUND_START,
            GS_T_LUCKY_DIP_ROUND_START,
            GS_T_RUISNUMPRO_ROUND_START,
        };

        if (Config.demomode) {
            final int DEMO_GS_ROUND_TYPES[] = {
                GS_T_WHO_ROUND_START,
                GS_T_RUISNUMPRO_ROUND_START,
            };
            int r = App.randomInt(2);
            return DEMO_GS_ROUND_TYPES[r];
        }

        //Don't pick the same round type three times in a row.
        while (true) {
            int round = (byte) App.randomInt(6);
            // The index is rejected only when it equals both of the last two, so the sequence 3,
            // 3, 3 is rejected while 3, 3, 4 is allowed.
            if (round != previousPreviousTournamentRound || round != previousTournamentRound) {

                previousPreviousTournamentRound = previousTournamentRound;
                previousTournamentRound = round;
                return GS_ROUND_TYPES[previousTournamentRound];
            }
        }
    }

    /**
     * Maps a tournament start state to its play state; any other state gives GS_NULL.
     */
    private int playStateForStartState(int state) {
        int retVal = GS_NULL;

        switch (state) {
            case GS_T_HIGHER_LOWER_ROUND_START:
                retVal = GS_T_HIGHER_LOWER_ROUND_OPPONENT;
                break;
            case GS_T_WHO_ROUND_START:
                retVal = GS_T_WHO_ROUND_OPPONENT;
                break;
            case GS_T_CALL_MY_BLUFF_ROUND_START:
                retVal = GS_T_CALL_MY_BLUFF_ROUND_OPPONENT;
                break;
            case GS_T_SUDDEN_DEATH_ROUND_START:
                retVal = GS_T_SUDDEN_DEATH_ROUND_OPPONENT;
                break;
            case GS_T_LUCKY_DIP_ROUND_START:
                retVal = GS_T_LUCKY_DIP_ROUND_OPPONENT;
                break;
            case GS_T_RUISNUMPRO_ROUND_START:
                retVal = GS_T_RUISNUMPRO_ROUND_OPPONENT;
                break;
        }

        return retVal;
    }

    /**
     * Returns 0 in classic mode and 1 in tournament mode, where each start state then passes the
     * first turn to nextPlayer.
     */
    private int randomPlayer() {
        return (Game.gameMode == 1) ? 0 : 1;
    }

    /**
     * Handles one client reply: either a new-game request or the result of a hand. For a hand it
     * resolves the winner, moves cards, updates pegs, records lastHandInfo for the next
     * notification, and picks the next state.
     */
    @Override
    public void responseFromClient(byte[] response) {

        //Break the response down into local vars.
        final int previousGameState = gameState;
        // The reply is laid out as: [0] game choice, [1] stat index, [2] a value passed to
        // updatePegs, [3] requesting client id.
        byte statUsed = response[1];
        byte lastHandWinner = 0;
        byte numPegsAwarded = 0;
        // This value is used as the peg count only in call-my-bluff rounds.
        byte peggerID = response[2];
        byte requestingClientID = response[3];
        byte gameWinner = 0;
        byte miniGameOver = 127;

        //New game request
        if (requestingClientID == 1) {
            //Only game choice 0 restarts the game.
            if (response[0] == 0) {
                beginGame();
            }

        } //Resolve the hand winner
        else {
            int clientOneCard = 0;
            int clientTwoCard = 1;
            // Both top-card ids are read before the card lists are updated, because the update
            // removes these cards from the top.
            byte clientOneCardID = cardLists[clientOneCard][0];
            byte clientTwoCardID = cardLists[clientTwoCard][0];

            int clientOneStatResult = getStatValueFromLoadedPack(clientOneCardID, statUsed);
            int clientTwoStatResult = getStatValueFromLoadedPack(clientTwoCardID, statUsed);

            lastHandWinner = (byte) calculateHandWinner(gameState, statUsed, clientOneStatResult, clientTwoStatResult);

            //If the game state was in classic mode, update classic's card lists.
            //Otherwise, use the tournament mode card list updater
            if (gameState == GS_ROUNDSTART_1TO2) {

                updateCardListsClassic(lastHandWinner);
            } else {
                updateCardListsTournament(lastHandWinner);
            }

            //A drawn hand that leaves a player with no cards is a special case, the minigame is not over.
            if (((numCardsForClient(clientOneCard) == 0) || numCardsForClient(clientTwoCard) == 0) && lastHandWinner == 2) {
                // A draw that empties a hand gives gameWinner 2; tournament states then go to
                // GS_T_DRAW_HAND, which deals each player one more card.
                numPegsAwarded = 0;
                gameWinner = 2;
                miniGameOver = 0;

                // In classic mode the player who still holds cards wins instead.
                if (gameState == GS_ROUNDSTART_1TO2) {
                    if (numCardsForClient(clientOneCard) == 0) {
                        gameWinner = 1;
                    } else if (numCardsForClient(clientTwoCard) == 0) {
                        gameWinner = 0;
                    }
                }

            } else {
                // This also covers the usual classic path, where the minigame never ends and
                // calculateGameWinner returns 127 until a hand is empty.
                miniGameOver = calculateMinigameOver();

                // Pegs are awarded only on the hand that ends a round.
                numPegsAwarded = (miniGameOver == 1) ? updatePegs(lastHandWinner, peggerID) : 0;

                gameWinner = calculateGameWinner();
            }

            //push this hands data so we can send out to clients in a moment.
            lastHandInfo[0] = (byte) (lastHandWinner);
            // lastHandInfo holds: [0] hand winner, [1] stat, [2] and [3] the card ids, [4] and [5]
            // pegs, [6] the state before this hand, [7] pegs awarded, [8] pot size, [9]
            // minigame-over flag, [10] game winner.
            lastHandInfo[1] = statUsed;
            lastHandInfo[2] = clientOneCardID;
            lastHandInfo[3] = clientTwoCardID;
            lastHandInfo[4] = clientList[0].numPegs;
            lastHandInfo[5] = clientList[1].numPegs;
            lastHandInfo[7] = numPegsAwarded;
            lastHandInfo[8] = numCardsInPot();
            lastHandInfo[6] = (byte) previousGameState;
            lastHandInfo[9] = (byte) miniGameOver;
            lastHandInfo[10] = (byte) gameWinner;

            //Modify the game state based on if the minigame is over as well as if the game over has been detected.
            switch (gameState) {
                case GS_ROUNDSTART_1TO2:
                    // A classic winner goes to GS_ENDROUND_1, which tells both clients the game is
                    // over.
                    if ((gameWinner == 0) || (gameWinner == 1)) {
                        gameState = GS_ENDROUND_1;
                        gameStateActivityTimer = 50;
                    } else {
                        //Don't swap to other players turn unless they won the last hand.
                        if (lastHandWinner != currentPlayer && (lastHandWinner != 2)) {
                            currentPlayer = nextPlayer(currentPlayer);
                        }
                        gameState = GS_STARTROUND;
                        gameStateActivityTimer = 80;
                    }
                    break;

                case GS_T_HIGHER_LOWER_ROUND_OPPONENT:
                case GS_T_WHO_ROUND_OPPONENT:
                case GS_T_CALL_MY_BLUFF_ROUND_OPPONENT:
                case GS_T_SUDDEN_DEATH_ROUND_OPPONENT:
                case GS_T_LUCKY_DIP_ROUND_OPPONENT:
                case GS_T_RUISNUMPRO_ROUND_OPPONENT:
                    // A gameWinner of 2 leads to GS_T_DRAW_HAND, whether it comes from the
                    // empty-hand draw above or from equal demo peg counts.
                    if ((gameWinner == 0) || (gameWinner == 1)) {
                        gameState = GS_T_GAME_OVER;
                        currentRoundStartState = gameState;
                    } else if (gameWinner == 2) {
                        //Draw
                        gameState = GS_T_DRAW_HAND;
                    } else if (miniGameOver == 1) {
                        gameState = GS_T_NEXT_ROUND;
                        currentRoundStartState = gameState;
                    } else {
                        //Don't swap to other players turn unless they won the last hand.
                        if (lastHandWinner != currentPlayer && (lastHandWinner != 2)) {
                            currentPlayer = nextPlayer(currentPlayer);
                        }
                        // Going back to the start state notifies both clients again next tick.
                        // Cards are dealt again only if bTournamentRoundInit has been set, which
                        // happens only when a new round begins.
                        gameState = (byte) currentRoundStartState;
                    }
                    break;
            }
        }
    }

    /**
     * Moves every hand card onto the end of the pot, then appends the whole pot to the end of the
     * deck, leaving all hands and the pot empty; the deck is not reshuffled.
     */
    private void returnAllCardsToDeck() {
        int potCardsCount = 0;
        int potIndex = 0;
        while (potCards[potCardsCount] != 127) {
            potCardsCount++;
        }

        //Copy every card from each players card list into the pot.
        for (int c = 0; c < getClientCount(); c++) {
            potIndex = 0;
            while (cardLists[c][potIndex] != 127) {
                potCards[potCardsCount] = cardLists[c][potIndex];
                potIndex++;
                potCardsCount++;
            }
        }

        potCards[potCardsCount] = 127;

        // Finds the end of the deck so the pot cards are added after the cards still there.
        int deckCount = 0;
        while (deck[deckCount] != 127) {
            deckCount++;
        }

        for (int potCardIndex = 0; potCards[potCardIndex] != 127; potCardIndex++) {
            deck[deckCount + potCardIndex] = potCards[potCardIndex];
            deck[deckCount + potCardIndex + 1] = 127;
        }

        for (int c = 0; c < getClientCount(); c++) {
            cardLists[c][0] = 127;
        }
        potCards[0] = 127;
    }

    /**
     * Advances the server state by at most one step per call, sending activity codes to the
     * clients, and then ticks every client.
     */
    @Override
    public void tick(int dt) {

        switch (gameState) {
            // Classic setup: shuffle, reset pegs, deal, and send code 1 to the player on turn and
            // code 2 to the other.
            case GS_INIT:
                //Shuffle Pack
                initialiseDeck();

                clientList[0].numPegs = 0;
                clientList[1].numPegs = 0;

                //In demo mode only 3 cards are dealt to each player.
                if (Config.demomode) {
                    dealCardsToPlayers(3);
                } else {
                    // For example, a 31-card pack split between 2 clients gives 15 cards each,
                    // leaving 1 card in the deck.
                    dealCardsToPlayers(getCardCountFromLoadedPack() / getClientCount());
                }

                currentPlayer = randomPlayer();
                for (int c = 0; c < getClientCount(); c++) {
                    if (currentPlayer == c) {
                        clientList[c].notifyGameActivity(1, lastHandInfoInit, cardLists[c]);
                    } else {
                        clientList[c].notifyGameActivity(2, lastHandInfoInit, cardLists[c]);
                    }
                }

                // The server then waits in this state for responseFromClient.
                gameState = GS_ROUNDSTART_1TO2;
                break;

            // Sends each client the next classic turn, with the previous hand's result in
            // lastHandInfo.
            case GS_STARTROUND:
                for (int c = 0; c < getClientCount(); ++c) {
                    if (currentPlayer == c) {
                        clientList[c].notifyGameActivity(1, lastHandInfo, cardLists[c]);
                    } else {
                        clientList[c].notifyGameActivity(2, lastHandInfo, cardLists[c]);
                    }
                }

                gameState = GS_ROUNDSTART_1TO2;

                break;

            // Both clients get code 3. GS_ENDROUND_2 has no case in tick, so the state does not
            // change again until beginGame.
            case GS_ENDROUND_1:
                clientList[0].notifyGameActivity(3, lastHandInfo, cardLists[0]);

                clientList[1].notifyGameActivity(3, lastHandInfo, cardLists[1]);
                gameState = GS_ENDROUND_2;
                break;

            // Sets up a tournament but deals no cards; the chosen start state deals on the next
            // tick because bTournamentRoundInit is set.
            case GS_T_ROUND_INIT:
                //Shuffle Pack
                // Set the current round player to a random player.
                initialiseDeck();
                currentPlayer = randomPlayer();
                currentRoundPlayer = currentPlayer;
                currentRoundStartState = gameState = pickRandomTournamentRoundType();
                // Copies all 11 entries, so the first round notification carries the initial hand
                // info.
                for (int i = 0; i < 11; ++i) {
                    lastHandInfo[i] = lastHandInfoInit[i];
                }
                clientList[1].numPegs = 0;

                clientList[0].numPegs = 0;

                bTournamentRoundInit = true;
                break;

            // Every start state follows the same pattern: deal once per round, send code N to the
            // player on turn and N+1 to the other, then wait in the play state.
            case GS_T_HIGHER_LOWER_ROUND_START:

                //For the first tick in a new round, DEAL THE CARDS OUT HERE. This tick.
                if (bTournamentRoundInit) {
                    //Don't allow anything else to init before this tick!
                    bTournamentRoundInit = false;

                    //Alternate who goes first each round.
                    currentPlayer = nextPlayer(currentRoundPlayer);
                    currentRoundPlayer = currentPlayer;

                    // Higher-lower rounds start with 3 cards each.
                    dealCardsToPlayers(3);

                }

                for (int c = 0; c < getClientCount(); c++) {
                    if (currentPlayer == c) {
                        clientList[c].notifyGameActivity(11, lastHandInfo, cardLists[c]);
                    } else {
                        clientList[c].notifyGameActivity(12, lastHandInfo, cardLists[c]);
                    }
                }
                gameState = GS_T_HIGHER_LOWER_ROUND_OPPONENT;
                break;

            // Both clients get code 7, and the state then stays in GS_ENDROUND_2.
            case GS_T_GAME_OVER:
                clientList[0].notifyGameActivity(7, lastHandInfo, cardLists[0]);
                clientList[1].notifyGameActivity(7, lastHandInfo, cardLists[1]);
                gameState = GS_ENDROUND_2;
                break;

            // Cards from the round go back to the deck before the next round type is picked, so
            // each round deals from the full remaining deck.
            case GS_T_NEXT_ROUND:
                //Return all cards to the deck and pick the next round type.
                returnAllCardsToDeck();
                currentRoundStartState = gameState = pickRandomTournamentRoundType();
                // Counts completed rounds for the demo-mode end check in calculateGameWinner.
                Game.demo_numTournamentRoundsPlayed++;
                bTournamentRoundInit = true;
                break;

            // The flag is cleared so that re-entering the round's start state does not deal a full
            // round's cards on top of these.
            case GS_T_DRAW_HAND:
                //After a drawn hand, deal one more card each and restart the turn of the current round type.
                bTournamentRoundInit = false;
                dealCardsToPlayers(1);

                for (int c = 0; c < getClientCount(); c++) {
                    if (currentPlayer == c) {

                        // The code comes from turnTypeForState, so a drawn hand re-sends the same
                        // turn codes as the round's start state.
                        clientList[c].notifyGameActivity(turnTypeForState(currentRoundStartState), lastHandInfo, cardLists[c]);
                    } else {
                        clientList[c].notifyGameActivity(turnTypeForState(currentRoundStartState) + 1, lastHandInfo, cardLists[c]);
                    }
                }
                // Goes straight to the play state, skipping the start state so its notifications
                // are not sent a second time.
                gameState = playStateForStartState(currentRoundStartState);
                break;
            // Lucky dip rounds start with 1 card each and use codes 51 and 52.
            case GS_T_LUCKY_DIP_ROUND_START:

                if (bTournamentRoundInit) {
                    //Don't allow anything else to init before this tick!
                    bTournamentRoundInit = false;

                    //Alternate who goes first each round.
                    currentPlayer = nextPlayer(currentRoundPlayer);
                    currentRoundPlayer = currentPlayer;

                    dealCardsToPlayers(1);
                }
                for (int c = 0; c < getClientCount(); c++) {
                    if (currentPlayer == c) {
                        clientList[c].notifyGameActivity(51, lastHandInfo, cardLists[c]);
                    } else {
                        clientList[c].notifyGameActivity(52, lastHandInfo, cardLists[c]);
                    }
                }
                gameState = GS_T_LUCKY_DIP_ROUND_OPPONENT;
                break;


            // Who rounds start with 1 card each and use codes 21 and 22.
            case GS_T_WHO_ROUND_START:


                if (bTournamentRoundInit) {
                    //Don't allow anything else to init before this tick!
                    bTournamentRoundInit = false;

                    //Alternate who goes first each round.
                    currentPlayer = nextPlayer(currentRoundPlayer);
                    currentRoundPlayer = currentPlayer;

                    dealCardsToPlayers(1);
                }

                for (int c = 0; c < getClientCount(); c++) {
                    if (currentPlayer == c) {
                        clientList[c].notifyGameActivity(21, lastHandInfo, cardLists[c]);
                    } else {
                        clientList[c].notifyGameActivity(22, lastHandInfo, cardLists[c]);
                    }
                }
                gameState = GS_T_WHO_ROUND_OPPONENT;
                break;


            // Call-my-bluff rounds start with 3 cards each and use codes 31 and 32.
            case GS_T_CALL_MY_BLUFF_ROUND_START:
                if (bTournamentRoundInit) {
                    //Don't allow anything else to init before this tick!
                    bTournamentRoundInit = false;

                    //Alternate who goes first each round.
                    currentPlayer = nextPlayer(currentRoundPlayer);
                    currentRoundPlayer = currentPlayer;

                    dealCardsToPlayers(3);
                }


                for (int c = 0; c < getClientCount(); c++) {
                    if (currentPlayer == c) {
                        clientList[c].notifyGameActivity(31, lastHandInfo, cardLists[c]);
                    } else {
                        clientList[c].notifyGameActivity(32, lastHandInfo, cardLists[c]);
                    }
                }
                gameState = GS_T_CALL_MY_BLUFF_ROUND_OPPONENT;
                break;

            // Sudden-death rounds start with 1 card each and use codes 41 and 42.
            case GS_T_SUDDEN_DEATH_ROUND_START:
                if (bTournamentRoundInit) {
                    //Don't allow anything else to init before this tick!
                    bTournamentRoundInit = false;

                    //Alternate who goes first each round.
                    currentPlayer = nextPlayer(currentRoundPlayer);
                    currentRoundPlayer = currentPlayer;

                    dealCardsToPlayers(1);
                }

                for (int c = 0; c < getClientCount(); c++) {
                    if (currentPlayer == c) {
                        clientList[c].notifyGameActivity(41, lastHandInfo, cardLists[c]);
                    } else {
                        clientList[c].notifyGameActivity(42, lastHandInfo, cardLists[c]);
                    }
                }
                gameState = GS_T_SUDDEN_DEATH_ROUND_OPPONENT;
                break;

            // Ruisnumpro rounds start with 1 card each and use codes 61 and 62.
            case GS_T_RUISNUMPRO_ROUND_START:

                if (bTournamentRoundInit) {
                    //Don't allow anything else to init before this tick!
                    bTournamentRoundInit = false;
                    //Alternate who goes first each round.
                    currentPlayer = nextPlayer(currentRoundPlayer);
                    currentRoundPlayer = currentPlayer;


                    dealCardsToPlayers(1);
                    App.debug("C ---GS_T_LUCKY_DIP_ROUND_START cards p0  " + numCardsForClient(0) + "  p1  " + numCardsForClient(1));
                }

                for (int c = 0; c < getClientCount(); c++) {
                    if (currentPlayer == c) {
                        clientList[c].notifyGameActivity(61, lastHandInfo, cardLists[c]);
                    } else {
                        clientList[c].notifyGameActivity(62, lastHandInfo, cardLists[c]);
                    }
                }
                gameState = GS_T_RUISNUMPRO_ROUND_OPPONENT;
                break;

        }

        // Clients tick on every call, including ticks where the server state does not change.
        for (int i = 0; i < getClientCount(); ++i) {
            clientList[i].tick(dt);
        }

    }

    /**
     * Adds pegs for the current state and returns how many were awarded, which is stored in
     * lastHandInfo[7].
     */
    private byte updatePegs(int lastHandWinner, byte statTotalDiff) {
        switch (gameState) {
            case GS_ROUNDSTART_1TO2:
            case GS_T_WHO_ROUND_OPPONENT:
            case GS_T_RUISNUMPRO_ROUND_OPPONENT:
                clientList[lastHandWinner].numPegs++;
                return 1;

            case GS_T_HIGHER_LOWER_ROUND_OPPONENT:
                clientList[lastHandWinner].numPegs++;
                return 1;

            case GS_T_CALL_MY_BLUFF_ROUND_OPPONENT:
                //add number of stats to pegs
                clientList[lastHandWinner].numPegs += statTotalDiff;
                return statTotalDiff;

            // A peg moves from the loser to the winner only while the loser has at least one, so
            // both totals stay the same when the loser has 0.
            case GS_T_SUDDEN_DEATH_ROUND_OPPONENT:
                //Don't let the opponent lose pegs if they have 0 pegs
                if (clientList[clientList[lastHandWinner].opponentID()].numPegs > 0) {

                    //add 1 to winner
                    clientList[lastHandWinner].numPegs++;

                    //take 1 from loser
                    clientList[clientList[lastHandWinner].opponentID()].numPegs--;
                    return 1;
                } else {
                    return 0;
                }

            case GS_T_LUCKY_DIP_ROUND_OPPONENT:

                byte getTwoPegs = 1;
                // A winner with 7 pegs goes to 9, while a winner with 8 gains only 1 and also
                // reaches 9.
                if (clientList[lastHandWinner].numPegs <= 7) {
                    getTwoPegs = 2;
                }

                clientList[lastHandWinner].numPegs += getTwoPegs;
                return getTwoPegs;

            default:
                return 0;

        }
    }

    /**
     * Puts every client's top card on the pot, removes those cards from the hands, and gives the
     * whole pot to the winner. On a draw (2) no client matches, so the pot carries over to the
     * next hand's winner.
     */
    private void updateCardListsClassic(int handWinner) {

        int potCardIndex = 0;
        //Move to the end of the pot and copy the top card from each player's list to the pot.
        while (potCards[potCardIndex] != 127) {
            potCardIndex++;
        }

        for (int c = 0; c < getClientCount(); c++) {
            potCards[potCardIndex++] = cardLists[c][0];
        }
        // Only the end of the pot is rewritten, so cards left there from earlier drawn hands are
        // kept.
        potCards[potCardIndex] = 127;

        //There is 1 less card in each client list now, so we move all of them down a list array position.
        for (int playerOwnerDeck = 0; playerOwnerDeck < getClientCount(); playerOwnerDeck++) {
            //reduce list by 1 card, by moving all cards in list back by 1 index. Assumes that index 0 is thrown away (as it is a moved into pot card)
            int listIndex = 0;
            while (cardLists[playerOwnerDeck][listIndex] != 127) {
                cardLists[playerOwnerDeck][listIndex] = cardLists[playerOwnerDeck][listIndex + 1];
                listIndex++;
            }

            //If there was a win, then add the pot card, and clear the pot.
            if (playerOwnerDeck == handWinner) {
                // With 4 cards the shift leaves 3 cards and sets listIndex to 4, so the pot is
                // appended from index 3, where the terminator now sits.
                int endOfList = listIndex - 1;
                int potCardCount = 0;

                while (potCards[potCardCount] != 127) {
                    cardLists[playerOwnerDeck][endOfList + potCardCount] = potCards[potCardCount];

                    //Also put a 127 card 1 further on the list.
                    cardLists[playerOwnerDeck][endOfList + potCardCount + 1] = 127;
                    potCardCount++;
                }
                //Clear pot.
                potCards[0] = 127;
            }
        }
    }

    /**
     * Unlike classic mode, losing and drawn top cards go back to the deck, and only the winner's
     * own top card goes through the pot and returns to the end of the winner's list.
     */
    private void updateCardListsTournament(int handWinner) {

        //Find the end of the deck.
        int deckCardCount = 0;
        while (deck[deckCardCount] != 127) {
            deckCardCount++;
        }

        int potCardCount = 0;
        while (potCards[potCardCount] != 127) {
            potCardCount++;
        }

        //If it was a draw
        if (handWinner == 2) {
            //Put each players top card at the end of the deck.

            for (int c = 0; c < getClientCount(); c++) {
                // On a draw both top cards go to the end of the deck, so later deals can hand them
                // out again.
                deck[deckCardCount++] = cardLists[c][0];
            }
            deck[deckCardCount] = 127;


            for (int c = 0; c < getClientCount(); c++) {
                //Shuffle up the card list.
                int listIndex = 0;
                while (cardLists[c][listIndex] != 127) {
                    cardLists[c][listIndex] = cardLists[c][listIndex + 1];
                    listIndex++;
                }
            }

        } else //if there was a winner
        {
            //update all player clients card lists.
            for (int c = 0; c < getClientCount(); c++) {
                if (c == handWinner)//split card lists between winner and loser

                {
                    // The winner's top card joins any cards already in the pot, and the whole pot
                    // is then moved to the bottom of the winner's list.
                    potCards[potCardCount++] = cardLists[c][0];
                    potCards[potCardCount] = 127;

                    int listIndex = 0;

                    //shuffle up actual card list.
                    while (cardLists[c][listIndex] != 127) {
                        cardLists[c][listIndex] = cardLists[c][listIndex + 1];
                        listIndex++;
                    }

                    //Now add the pot cards to the end of the winners deck.
                    potCardCount = 0;
                    // After the shift, listIndex is the old card count; minus 1 it points at the
                    // new terminator, where the pot cards are appended.
                    listIndex -= 1;
                    while (potCards[potCardCount] != 127) {
                        cardLists[c][listIndex + potCardCount] = potCards[potCardCount];
                        cardLists[c][listIndex + potCardCount + 1] = 127;
                        potCardCount++;
                    }

                    //Clear the pot
                    potCards[0] = 127;
                } else {
                    // The loser's top card is returned to the end of the deck instead of going to
                    // the winner.
                    deck[deckCardCount++] = cardLists[c][0];
                    deck[deckCardCount] = 127;

                    int listIndex = 0;

                    //shuffle up actual card list.
                    while (cardLists[c][listIndex] != 127) {
                        cardLists[c][listIndex] = cardLists[c][listIndex + 1];
                        listIndex++;
                    }
                }
            }
        }
    }

    /**
     * Gives the activity code for the player on turn in a round's start or play state; the other
     * player gets this code plus 1. Any other state gives 0.
     */
    private int turnTypeForState(int state) {
        switch (state) {
            case GS_T_HIGHER_LOWER_ROUND_START:
            case GS_T_HIGHER_LOWER_ROUND_OPPONENT:
                return 11;
            case GS_T_WHO_ROUND_START:
            case GS_T_WHO_ROUND_OPPONENT:
                return 21;
            case GS_T_CALL_MY_BLUFF_ROUND_START:
            case GS_T_CALL_MY_BLUFF_ROUND_OPPONENT:
                return 31;
            case GS_T_SUDDEN_DEATH_ROUND_START:
            case GS_T_SUDDEN_DEATH_ROUND_OPPONENT:
                return 41;
            case GS_T_LUCKY_DIP_ROUND_START:
            case GS_T_LUCKY_DIP_ROUND_OPPONENT:
                return 51;
            case GS_T_RUISNUMPRO_ROUND_START:
            case GS_T_RUISNUMPRO_ROUND_OPPONENT:
                return 61;
        }
        return 0;
    }
}
