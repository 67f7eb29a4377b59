/*
 * Taps the main menu's third item, which opens the buy question, then taps its no label at the
 * bottom right to return to the main menu.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TouchTest extends AppTest {
	@Test
	public void tappingTheBuyItemOpensItsQuestionAndTappingNoLeavesIt() throws Exception {
		Play.toMainMenu();
		Play.tap(240, 451);									// the third item
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_BUY_MORE, 2000));
		Play.run(1000);										// it slides in
		Play.shot("buy-question");
		Play.tap(445, 780);									// the "no" label
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_MAIN, 2000));
	}
}
