/*
 * Starts a tournament from the main menu's second item and always presses fire, with ticks sped
 * up, until game over. It then checks that two demo rounds were counted and that the result and
 * the alert string both follow who holds more pegs. Last, it waits for the demo exit menu.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TournamentGameTest extends AppTest {
	@Test
	public void aDemoTournamentOfThreeRoundsIsWonOnPegs() throws Exception {
		Play.toMainMenu();
		Play.startGame(1);
		BoxALCanvas.MILLIS_PER_TICK = 20;							// the animations count ticks: play them faster
		assertEquals(2, Game.gameMode);
		assertTrue(Play.playToTheEnd(480000));
		assertEquals(2, Game.demo_numTournamentRoundsPlayed);
		// Client 0 is the player: lastHandInfo[10] is 0 when the player has more pegs, otherwise
		// 1, so equal pegs expect 1.
		int mine = TTServer.clientList[0].numPegs, theirs = TTServer.clientList[1].numPegs;
		assertEquals(mine > theirs ? 0 : 1, TTServer.lastHandInfo[10]);
		Play.run(500);
		assertEquals(mine > theirs ? 90 : 91, TTPlayerClient.alertAStrID);	// "you win" or "you lose", on pegs
		Play.shot("tournament-result");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_DEMO_EXIT, 10000));
	}
}
