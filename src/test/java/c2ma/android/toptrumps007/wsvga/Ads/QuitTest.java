/*
 * Quits a game from the pause menu's third item. Back at the confirmation returns to the pause
 * menu with quit still selected, so fire asks again. Yes then leaves the game for the demo's exit
 * menu.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuitTest extends AppTest {
	@Test
	public void quittingAGameAsksFirstThenTheDemoOffersOnlyBuyOrExit() throws Exception {
		Play.toMainMenu();
		Play.startGame(0);
		Play.key("MENU");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_GAMEPAUSE, 2000));
		Play.key("DOWN");
		Play.key("DOWN");
		Play.key("FIRE");									// quit game
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_CONFIRM_QUIT, 2000));
		Play.run(1000);										// the question slides in
		Play.key("BACK");									// no: still paused
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_GAMEPAUSE, 2000));
		Play.key("FIRE");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_CONFIRM_QUIT, 2000));
		Play.run(1000);
		Play.tap(40, 780);									// the "yes" label
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_DEMO_EXIT, 5000));
		// By the time the exit menu shows, the game is back in the menus state.
		assertTrue(App.game_state == App.GAMESTATE_MENUS);
	}
}
