/*
 * Starts the app from nothing and follows it through loading to the sound question. It checks that
 * a string and the card pack were read, then answers no and checks the main menu's first two item
 * texts. Finally it looks on a screenshot for a highlighted bar with text on it.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;

public class MainMenuTest extends AppTest {
	/**
	 * These are the colours as the asset file stores them, so they compare exactly with screenshot
	 * pixels; for example, white 0xffffff becomes 0xfbfbfb.
	 */
	static final int BAR_ON = Play.stored(0xc05a10), TEXT = Play.stored(0xffffff);

	@Test
	public void loadsTheArtFontsStringsAndPackThenShowsTheMainMenu() throws Exception {
		Play.start();
		assertTrue(Play.until(() -> App.display_state == App.DISPLAY_LOADING || App.game_state == App.GAMESTATE_MENUS, 15000));
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_SOUND_SELECT, 15000));
		assertEquals("Enable sound?", App.dictionary(24));
		assertEquals("ROBOTS01", new String(TTServer.loadedPackID, "US-ASCII"));
		assertEquals(16, TTServer.getCardCountFromLoadedPack());
		Play.key("BACK");									// "no"
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_MAIN, 3000));
		Play.run(500);
		assertArrayEquals(Gfx.hfont[2].getFromString("classic"), Menus.vMenuText.elementAt(0));
		assertArrayEquals(Gfx.hfont[2].getFromString("tournament"), Menus.vMenuText.elementAt(1));
		Bitmap screen = Play.shot("main-menu");
		// The scan below walks down from row 0 to the first row whose span from x 60 to 420 (360
		// pixels) holds at least 300 pixels of the bar colour; reaching 800, the screen's height,
		// means no such row.
		int top = 0;										// the highlighted bar's top row
		while (top < 800 && Play.count(screen, 60, top, 420, top + 1, BAR_ON) < 300) top++;
		assertTrue("no highlighted menu bar", top < 800);
		int h = Gfx.image[3].getHeight();
		// Text is counted only within Gfx.image[3]'s height below the bar's top row.
		assertTrue("no text on it", Play.count(screen, 60, top, 420, top + h, TEXT) > 100);
	}
}
