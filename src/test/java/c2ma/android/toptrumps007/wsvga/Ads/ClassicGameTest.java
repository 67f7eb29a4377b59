/*
 * Plays a whole demo classic game, then checks that the winner holds every card and sees the
 * matching alert before the demo's exit menu comes up.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClassicGameTest extends AppTest {
	@Test
	public void aDemoClassicGameIsPlayedToItsResultThenOnlyBuyOrExitRemain() throws Exception {
		Play.toMainMenu();
		Play.startGame(0);
		// Set after the game has started; it is static, so it lasts only for this test's sandbox.
		BoxALCanvas.MILLIS_PER_TICK = 20;							// the animations count ticks: play them faster
		assertEquals(1, Game.gameMode);
		assertEquals(3, App.playerClient.getNumCards());			// the demo deals 3 each
		Play.shot("classic-first-card");
		assertTrue(Play.playToTheEnd(480000));
		int winner = TTServer.lastHandInfo[10];
		assertTrue(winner == 0 || winner == 1);
		// With three cards each, six cards are in play, so the winner ends with six and the loser
		// with none.
		assertEquals(winner == 0 ? 6 : 0, App.playerClient.getNumCards());
		Play.run(500);
		assertEquals(winner == 0 ? 90 : 91, TTPlayerClient.alertAStrID);	// "you win" or "you lose"
		Play.shot("classic-result");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_DEMO_EXIT, 10000));
	}
}
