/*
 * Drives TTGameServer directly, without the canvas. Before loads the language and the pack and
 * initialises the app; begin starts a two-player game and ticks once to deal; then each test
 * overwrites the hands and plays a field. Results are read from TTServer's shared statics:
 * lastHandInfo[0] is the hand's winner (2 on a draw), [7] the pegs won, [8] the cards in the pot
 * and [10] the game's winner. state forces the private game state by reflection to jump straight
 * to a tournament round.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The server's rules, with two clients that only listen, on the made-up pack: card 6 (Clank) is
 * the cheapest and slowest, card 7 (Vector) the fastest. Fields: 1 top speed, 4 price (lower
 * wins). The app stays in demo mode.
 */
@RunWith(AppRunner.class)
public class GameRulesTest {
	/**
	 * END closes a hand or the pot in the card lists; SPEED and PRICE are field numbers, and CLANK
	 * and VECTOR are card numbers of the pack.
	 */
	static final byte END = 127, SPEED = 1, PRICE = 4, CLANK = 6, VECTOR = 7;
	TTGameServer server;

	@Before
	public void thePack() {
		BoxALApplication.bab_init("/language", null, 0);
		TTServer.loadPack();
		new App().appInit();
	}

	/** A new game between two players, in mode 1 (classic) or 2 (tournament), after its first tick. */
	void begin(int mode) {
		server = new TTGameServer();
		server.addClient(new TTClient());
		server.addClient(new TTClient());
		Game.gameMode = mode;
		server.beginGame();
		server.tick(0);
	}

	void state(int s) throws Exception {
		Field f = TTGameServer.class.getDeclaredField("gameState");
		f.setAccessible(true);
		// The field is private, so it is set through reflection, and its name must match the one
		// in TTGameServer.
		f.setInt(server, s);
	}

	/** Puts these cards in the players' hands, whatever was dealt. */
	void hands(byte[] mine, byte[] theirs) {
		// Only the start of each hand is overwritten, so each array must end in END or the dealt
		// cards behind it stay in the hand.
		System.arraycopy(mine, 0, TTServer.cardLists[0], 0, mine.length);
		System.arraycopy(theirs, 0, TTServer.cardLists[1], 0, theirs.length);
	}

	/** The current player plays a field (pegs: a higher-or-lower guess's score), then a tick. */
	void play(int field, int pegs) {
		// The first byte is 0, the second the field and the third the pegs; the fourth is always 0
		// here.
		server.responseFromClient(new byte[] {0, (byte) field, (byte) pegs, 0});
		server.tick(0);
	}

	@Test
	public void theDemoDealsThreeEachFromTheFirstSixCards() {
		begin(1);
		boolean[] dealt = new boolean[16];
		for (int p = 0; p < 2; p++) {
			for (int i = 0; i < 3; i++) {
				int card = TTServer.cardLists[p][i];
				// Each of the cards 0 to 5 must be dealt exactly once.
				assertTrue(card < 6 && !dealt[card]);
				dealt[card] = true;
			}
			assertEquals(END, TTServer.cardLists[p][3]);
		}
		// The deck then starts with card 6, the first card not dealt.
		assertEquals(6, TTServer.deck[0]);
	}

	@Test
	public void theBetterValueWinsBothCardsAndLowerWinsWhereTheFieldSaysSo() {
		begin(1);
		hands(new byte[] {VECTOR, 0, END}, new byte[] {CLANK, 1, END});
		play(SPEED, 0);
		assertEquals(0, TTServer.lastHandInfo[0]);
		// The winner's hand keeps its remaining card first, then gets its own played card, then
		// the loser's card.
		assertArrayEquals(new byte[] {0, VECTOR, CLANK, END}, Arrays.copyOf(TTServer.cardLists[0], 4));
		hands(new byte[] {VECTOR, 0, END}, new byte[] {CLANK, 1, END});
		play(PRICE, 0);
		assertEquals(1, TTServer.lastHandInfo[0]);
	}

	@Test
	public void aDrawPutsBothCardsInThePotForTheNextHandsWinner() {
		begin(1);
		// Both players play card 2, so the values are equal and the hand is drawn.
		hands(new byte[] {2, VECTOR, END}, new byte[] {2, CLANK, 1, END});	// one card twice: equal values
		play(SPEED, 0);
		assertEquals(2, TTServer.lastHandInfo[0]);
		assertEquals(2, TTServer.lastHandInfo[8]);				// in the pot
		play(SPEED, 0);
		assertEquals(0, TTServer.lastHandInfo[0]);
		assertEquals(0, TTServer.lastHandInfo[8]);
		// Pot cards come before the two played cards in the winner's hand: 2, 2, then VECTOR, then
		// CLANK.
		assertArrayEquals(new byte[] {2, 2, VECTOR, CLANK, END}, Arrays.copyOf(TTServer.cardLists[0], 5));
	}

	@Test
	public void aClassicGameIsWonByTakingTheLastCard() {
		begin(1);
		hands(new byte[] {VECTOR, 0, END}, new byte[] {CLANK, END});
		play(SPEED, 0);
		assertEquals(0, TTServer.lastHandInfo[10]);
	}

	@Test
	public void aDrawnLastCardLosesTheGameAndTheNextGameStartsWithAnEmptyPot() {
		begin(1);
		hands(new byte[] {2, END}, new byte[] {2, CLANK, END});
		play(SPEED, 0);										// a draw that empties my hand
		// A hand emptied by a draw loses the game, so player 1 wins here.
		assertEquals(1, TTServer.lastHandInfo[10]);
		server.beginGame();
		server.tick(0);
		// beginGame must clear the pot left behind by the draw.
		assertEquals(END, TTServer.potCards[0]);
	}

	@Test
	public void aDrawnTournamentHandDealsOneCardEachAndTheRoundGoesOn() throws Exception {
		begin(2);
		state(20);
		server.tick(0);										// head to head: deals; player 0 opens
		hands(new byte[] {2, END}, new byte[] {2, CLANK, END});
		play(SPEED, 0);										// a draw that empties my hand
		server.tick(0);
		// After the draw empties a hand, each player gets one card, so player 0 holds exactly one.
		assertEquals(END, TTServer.cardLists[0][1]);		// one more card
		hands(new byte[] {VECTOR, END}, new byte[] {CLANK, 0, END});
		play(SPEED, 0);										// I win the hand, and the round goes on
		server.tick(0);
		assertEquals(END, TTServer.cardLists[1][1]);		// with no new round's deal
	}

	@Test
	public void eachTournamentRoundAwardsItsPegs() throws Exception {
		int[][] rounds = {		// start state, pegs guessed, winner's pegs before, loser's before, pegs won, loser's after
				{30, 0, 0, 0, 1, 0},		// shoot out: 1 to the better card
				{70, 0, 0, 0, 1, 0},		// lucky dip: the same
				{40, 2, 0, 0, 2, 0},		// higher or lower: as many as guessed right
				{50, 0, 0, 3, 1, 2},		// steal a peg from the opponent
				{50, 0, 0, 0, 0, 0},		// nothing to steal
				{60, 0, 7, 0, 2, 0},		// win two pegs
				{60, 0, 8, 0, 1, 0},		// but no more than nine
				{20, 0, 0, 0, 1, 0}};		// head to head: 1 once a hand is empty
		// Each row starts a fresh game, jumps to the round's start state and sets both peg counts,
		// then plays one hand of VECTOR against CLANK on speed, which player 0 always wins.
		for (int[] r : rounds) {
			begin(2);
			state(r[0]);
			server.tick(0);									// deals; player 0 opens the first round
			TTServer.clientList[0].numPegs = (byte) r[2];
			TTServer.clientList[1].numPegs = (byte) r[3];
			hands(new byte[] {VECTOR, END}, new byte[] {CLANK, END});
			play(SPEED, r[1]);
			String round = "round " + r[0];
			assertEquals(round, r[4], TTServer.lastHandInfo[7]);
			// The winner's total is pegs before plus pegs won; in the second 60 row, 8 plus 1
			// gives 9, the cap.
			assertEquals(round, r[2] + r[4], TTServer.clientList[0].numPegs);
			assertEquals(round, r[5], TTServer.clientList[1].numPegs);
		}
	}

	@Test
	public void theDemoTournamentEndsAfterThreeRoundsOnPegs() throws Exception {
		begin(2);
		// With two rounds already played this is the third and last, and at 1-1 on pegs the shoot
		// out decides the game.
		Game.demo_numTournamentRoundsPlayed = 2;
		TTServer.clientList[0].numPegs = 1;
		TTServer.clientList[1].numPegs = 1;
		state(30);
		server.tick(0);
		hands(new byte[] {VECTOR, END}, new byte[] {CLANK, END});
		play(SPEED, 0);											// player 0 wins the shoot out
		assertEquals(0, TTServer.lastHandInfo[10]);
	}
}
