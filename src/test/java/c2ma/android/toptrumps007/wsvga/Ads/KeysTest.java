/*
 * Checks that DOWN moves the main menu's selection and that FIRE on the third item opens the buy
 * question, which BACK closes, returning to the main menu.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeysTest extends AppTest {
	@Test
	public void downAndFireOpenTheBuyQuestionAndBackLeavesIt() throws Exception {
		Play.toMainMenu();
		assertEquals(0, Menus.menuSelect);
		Play.key("DOWN");
		Play.key("DOWN");
		assertEquals(2, Menus.menuSelect);
		Play.key("FIRE");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_BUY_MORE, 2000));
		Play.run(1000);										// the question slides in
		Play.key("BACK");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_MAIN, 2000));
	}
}
