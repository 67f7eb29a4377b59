/*
 * Pauses a game with the menu key and walks the pause menu. Fire on the first item opens help, and
 * down then fire opens options. Back returns from each one and, on the pause menu itself, resumes
 * the game. A tap on the on-screen pause label at the bottom right then pauses the game again.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest extends AppTest {
	@Test
	public void theGamePausesOpensHelpAndOptionsAndContinues() throws Exception {
		Play.toMainMenu();
		Play.startGame(0);
		Play.key("MENU");
		assertTrue(Play.until(() -> App.game_state == App.GAMESTATE_GAMEPAUSED, 2000));
		assertEquals(Menus.MNU_GAMEPAUSE, Menus.menuCurrent);
		Play.key("FIRE");									// help
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_HELP, 2000));
		Play.key("BACK");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_GAMEPAUSE, 2000));
		Play.key("DOWN");
		Play.key("FIRE");									// options
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_GAME_OPTIONS, 2000));
		Play.key("BACK");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_GAMEPAUSE, 2000));
		Play.key("BACK");									// continue
		assertTrue(Play.until(() -> App.game_state == App.GAMESTATE_GAME, 2000));
		Play.run(500);
		Play.tap(445, 780);									// the "pause" label
		assertTrue(Play.until(() -> App.game_state == App.GAMESTATE_GAMEPAUSED, 2000));
	}
}
