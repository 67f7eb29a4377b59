/*
 * Walks the main menu down two items to the buy entry and confirms it, then checks that the app
 * finishes after starting a view intent for the buy page's address.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class BuyLinkTest extends AppTest {
	@Test
	public void theBuyItemOpensTheBuyPageThenTheAppEnds() throws Exception {
		Play.toMainMenu();
		Play.key("DOWN");
		Play.key("DOWN");
		Play.key("FIRE");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_BUY_MORE, 2000));
		Play.run(1000);										// the question slides in
		Play.key("FIRE");										// yes
		// The intent is read only once the app is finishing, so the buy page has been opened by
		// then.
		assertTrue(Play.until(() -> Play.app.get().isFinishing(), 3000));
		Intent view = shadowOf(Play.app.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/more-games.html", view.getDataString());
	}
}
