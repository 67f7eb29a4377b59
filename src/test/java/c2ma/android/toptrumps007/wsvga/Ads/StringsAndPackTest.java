/*
 * Checks three rules without running the game. The first is which language the device's locale
 * picks. The second is that dictionary gives an empty string outside 0 to babble_num_strings - 1.
 * The third is how the card pack formats and ranks its values. languageFor builds a fresh
 * J2MEProxy under each set of qualifiers, since J2MEProxy.getProperty reads the locale through the
 * instance.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules the strings and the card pack rest on. */
@RunWith(AppRunner.class)
public class StringsAndPackTest {
	private static int languageFor(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		c2ma.android.J2MEProxy.instance = Robolectric.buildActivity(J2MEProxy.class).get();
		return BoxALApplication.checkForceLocale();
	}

	@Test
	public void theLanguageComesFromTheLocaleThenFromItsLanguageElseThePlayerChooses() {
		assertEquals(0, languageFor("en-rGB"));
		assertEquals(0, languageFor("en-rUS"));
		assertEquals(1, languageFor("de-rDE"));
		// French is neither a listed locale nor a listed language, so -1 leaves the choice to the
		// player.
		assertEquals(-1, languageFor("fr-rFR"));
	}

	@Test
	public void aStringNumberOutOfRangeGivesAnEmptyString() {
		// The strings must be loaded from /language before dictionary is read.
		BoxALApplication.bab_init("/language", null, 0);
		assertEquals("English", BoxALApplication.dictionary(0));
		assertEquals("No name", BoxALApplication.dictionary(Ilanguage.babble_num_strings - 1));
		assertEquals("", BoxALApplication.dictionary(-1));
		assertEquals("", BoxALApplication.dictionary(Ilanguage.babble_num_strings));
	}

	@Test
	public void thePackFormatsValuesWithTheirUnitsAndRanksLowerWinsFieldsUpsideDown() {
		BoxALApplication.bab_init("/language", null, 0);
		TTServer.loadPack();
		assertEquals("Bolt Runner", TTServer.getCardTitleFromLoadedPack(0));
		assertEquals("6ft 5in", TTServer.getFormattedStatValueFromLoadedPack(0, 0));	// 605, 2 places, two units
		assertEquals("88km/h", TTServer.getFormattedStatValueFromLoadedPack(0, 1));
		assertEquals("150cr", TTServer.getFormattedStatValueFromLoadedPack(6, 4));
		assertTrue(TTServer.loadedPackIsLower[4]);
		// cardRanking[card][field] is the card's place for that field, 0 best; because field 4 is
		// lower-wins, the lowest price ranks 0 and the highest ranks 4.
		assertEquals(0, TTServer.cardRanking[6][4]);		// the cheapest card's price is its best field
		assertEquals(4, TTServer.cardRanking[11][4]);		// the dearest card's price, its worst of five
	}
}
