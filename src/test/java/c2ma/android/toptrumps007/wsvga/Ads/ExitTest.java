/*
 * Back on the main menu must move to the exit state, show the logo, and finish the activity within
 * six seconds.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest extends AppTest {
	@Test
	public void backOnTheMainMenuEndsTheAppAfterItsLogo() throws Exception {
		Play.toMainMenu();
		Play.key("BACK");
		assertTrue(Play.until(() -> App.game_state == App.GAMESTATE_EXIT, 2000));
		assertEquals(0x2050a0, Play.pixel(130, 350));			// the logo
		assertTrue(Play.until(() -> Play.app.get().isFinishing(), 6000));
	}
}
