/*
 * Runs the app under a French locale that has no strings, so it opens on the language menu listing
 * english and deutsch. Choosing the second entry switches the dictionary to German, which the
 * sound question, the main menu and the loaded card pack must all then use.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "fr-rFR-w480dp-h800dp-port-mdpi")
public class LanguageMenuTest {
	@Test
	public void aLocaleWithNoStringsAsksForTheLanguageFirstAndTheChoiceRunsThroughMenusAndCards() throws Exception {
		Play.start();
		assertTrue(Play.until(() -> App.game_state == App.GAMESTATE_LANGSELECT, 5000));
		Play.run(500);
		assertEquals(Menus.MNU_LANGUAGE, Menus.menuCurrent);
		// Menu entries are stored as glyph arrays in the menu font, so they are compared with that
		// font's mapping of the expected words.
		assertArrayEquals(Gfx.hfont[2].getFromString("english"), Menus.vMenuText.elementAt(0));
		assertArrayEquals(Gfx.hfont[2].getFromString("deutsch"), Menus.vMenuText.elementAt(1));
		Play.key("DOWN");
		Play.run(300);
		Play.shot("language-menu");
		Play.key("FIRE");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_SOUND_SELECT, 15000));
		assertEquals("de_de", App.babble_languages[App.babdialect]);
		assertEquals("Ton einschalten?", App.dictionary(24));
		Play.run(1000);
		Play.key("BACK");
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_MAIN, 3000));
		Play.run(300);
		assertArrayEquals(Gfx.hfont[2].getFromString("klassisch"), Menus.vMenuText.elementAt(0));
		Play.startGame(0);
		assertEquals("Blitzläufer", TTServer.getCardTitleFromLoadedPack(0));
		assertEquals("Höhe", TTServer.getFieldNameFromLoadedPack(0));
		// Stat values come back formatted in the chosen language's units.
		assertEquals("6 Fuß 5 Zoll", TTServer.getFormattedStatValueFromLoadedPack(0, 0));
		Play.shot("german-card");
	}
}
