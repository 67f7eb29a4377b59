/*
 * Reaches the tournament's last round, then sets pegs and cards so that you lead on pegs but lose
 * the hand. The result must still name you the game's winner.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverResultTest extends AppTest {
	/** The demo tournament's last round: you lead 2-0 on pegs and lose its hand, 2-1. */
	@Test
	public void theResultNamesTheGamesWinnerNotTheLastHandsWinner() throws Exception {
		Play.toMainMenu();
		Play.startGame(1);
		assertTrue(Play.until(() -> App.playerClient.iAmPlaying() && App.playerClient.displayState == 11, 30000));
		Play.run(1000);
		// Holding the canvas blocks tick, which is synchronized on it, so all four writes land
		// between two ticks.
		synchronized (BoxALCanvas.iBoxALCanvas) {				// between two ticks
			Game.demo_numTournamentRoundsPlayed = 2;
			TTServer.clientList[0].numPegs = 2;
			TTServer.clientList[1].numPegs = 0;
			TTServer.cardLists[0][0] = 9;						// 2ft tall
			TTServer.cardLists[1][0] = 11;						// 13ft tall
		}
		Play.key("FIRE");										// height, the first category
		assertTrue(Play.until(() -> App.game_state == App.GAMESTATE_GAMEOVER, 60000));
		// lastHandInfo[0] holds the hand's winner and [10] the game's winner.
		assertEquals(1, TTServer.lastHandInfo[0]);
		assertEquals(0, TTServer.lastHandInfo[10]);
		Play.run(500);
		assertEquals(90, TTPlayerClient.alertAStrID);			// "you win"
	}
}
