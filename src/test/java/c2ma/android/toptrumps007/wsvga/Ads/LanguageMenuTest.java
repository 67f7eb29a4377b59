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
	public void aLocaleWithNoStringsAsksForTheLanguageFirst() throws Exception {
		Play.start();
		assertTrue(Play.until(() -> App.game_state == App.GAMESTATE_LANGSELECT, 5000));
		Play.run(500);
		assertEquals(Menus.MNU_LANGUAGE, Menus.menuCurrent);
		assertArrayEquals(Gfx.hfont[2].getFromString("english"), Menus.vMenuText.elementAt(0));
		Play.shot("language-menu");
		Play.key("FIRE");
		assertTrue(Play.until(() -> App.game_state == App.GAMESTATE_LOADMENU, 2000));
		assertEquals("en_gb", App.babble_languages[App.babdialect]);
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_SOUND_SELECT, 15000));
	}
}
