/*
 * Checks the Android button overlay that UIManager keeps over the game. On the main menu the
 * overlay and the ad banner both show. Help and About open their screens and hide both, and the
 * rolled-out sound button switches sound and relabels itself. The second test sends an overlay key
 * code straight to the canvas while a game is paused and expects the pause menu to stay.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import c2ma.android.AdManager;
import c2ma.android.UIManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class OverlayTest extends AppTest {
	@Test
	public void theMainMenusOverlayOpensHelpAndAboutAndItsSettingsSwitchSound() throws Exception {
		Play.toMainMenu();
		assertTrue(UIManager.get().isVisible());
		assertTrue(AdManager.get().isVisible());				// the banner's place on the main menu
		Play.shot("overlay");
		Play.tapButton("Help");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_HELP, 2000));
		assertFalse(UIManager.get().isVisible());
		assertFalse(AdManager.get().isVisible());
		Play.key("BACK");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_MAIN, 2000));
		Play.tapButton("About");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_ABOUT, 2000));
		Play.shot("about");
		Play.key("BACK");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_MAIN, 2000));
		// The sound button is GONE until the settings roll out, so button cannot find it yet.
		assertNull(Play.button(Play.app.get().getWindow().getDecorView(), "Sound off"));
		Play.key("MENU");										// rolls the settings out
		Play.tapButton("Sound off");
		// The label shows the current state, so tapping "Sound off" after answering no turns sound
		// on: soundFlag becomes 2 and the menu tune plays.
		assertTrue(Play.until(() -> App.soundFlag == 2, 2000));
		assertEquals(Snd.TUNE_MENU, BoxALApplication.tune);
		// The button relabels itself 250 ms after a press; this wait covers that.
		Play.run(500);
		assertNotNull(Play.button(Play.app.get().getWindow().getDecorView(), "Sound on"));
	}

	@Test
	public void anOverlayKeyActsOnlyOnTheMainMenu() throws Exception {
		Play.toMainMenu();
		Play.startGame(0);
		Play.key("MENU");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_GAMEPAUSE, 2000));
		// Down then up makes one full press, just as UIManager's click handler sends it.
		Canvas screen = (Canvas) Display.getDisplay(null).getCurrent();
		screen.hostKey(UIManager.KEY_ABOUT, true);				// as the overlay would send it
		screen.hostKey(UIManager.KEY_ABOUT, false);
		Play.run(500);
		assertEquals(Menus.MNU_GAMEPAUSE, Menus.menuCurrent);
	}
}
