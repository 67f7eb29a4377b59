/*
 * Pauses and resumes the Activity, once on the main menu and once in a game. After resume the app
 * stays suspended, with the overlay hidden, until a tap or a key. It then carries on in the same
 * menu or game state, and on the menu the overlay shows again.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import c2ma.android.UIManager;

import org.junit.Test;

public class SuspendTest extends AppTest {
	@Test
	public void afterAnInterruptionATapOrAKeyCarriesOnWhereTheUserWas() throws Exception {
		Play.toMainMenu();
		Play.app.pause();
		assertEquals(1, App.suspended);
		Play.app.resume();
		Play.run(500);
		assertEquals(1, App.suspended);						// the suspend screen waits for the user
		assertTrue(!UIManager.get().isVisible());
		Play.shot("suspended");
		Play.tap(240, 400);
		assertTrue(Play.until(() -> App.suspended == 0, 2000));
		assertEquals(Menus.MNU_MAIN, Menus.menuCurrent);
		assertTrue(Play.until(() -> UIManager.get().isVisible(), 2000));
		Play.startGame(0);
		Play.app.pause();
		Play.app.resume();
		// Any key ends the suspend; the digit 5 reaches the canvas as '5'.
		Play.key("5");
		assertTrue(Play.until(() -> App.suspended == 0, 2000));
		assertEquals(App.GAMESTATE_GAME, App.game_state);
	}
}
