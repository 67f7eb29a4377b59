/*
 * Follows the card view by reading the screen: tab() samples one pixel of the tab strip, and
 * selectedRow looks for the frame colours on each of three rows. The test moves the selection and
 * switches tabs by keys, by taps and by a drag, then checks that nothing was played.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardBrowseTest extends AppTest {
	static final int STATS_TAB = Play.stored(0x5a6ad0), INFO_TAB = Play.stored(0x8a50b0);

	/** The card's tab strip, below its name. */
	static int tab() {
		return Play.pixel(240, 606);
	}

	/** The row the selection frame is round: its left edge, one row pitch (60) a row. */
	static int selectedRow() {
		for (int row = 0; row < 3; row++) {
			// Rows sit 60 px apart from y 627, so row 2 is sampled at y 747; -1 means no frame
			// colour was found on any row.
			int c = Play.pixel(97, 627 + 60 * row);
			if (c == Play.stored(0xe08010) || c == Play.stored(0xf0a020) || c == Play.stored(0xffc030)) return row;
		}
		return -1;
	}

	@Test
	public void theTopCardShowsItsStatsOrItsDescriptionByKeysAndByTouch() throws Exception {
		Play.toMainMenu();
		Play.startGame(0);
		assertTrue(Play.until(() -> App.playerClient.displayState == 2, 10000));	// your turn
		Play.run(1000);
		assertEquals(STATS_TAB, tab());
		assertEquals(0, selectedRow());
		Play.key("DOWN");
		Play.run(300);
		assertEquals(1, selectedRow());
		Play.key("RIGHT");
		assertEquals(INFO_TAB, tab());
		Play.shot("card-description");
		Play.key("LEFT");
		assertEquals(STATS_TAB, tab());
		Play.tap(300, 590);									// the other tab
		assertEquals(INFO_TAB, tab());
		Play.tap(150, 590);
		assertEquals(STATS_TAB, tab());
		// A 70 px upward drag moves the selection back from row 1 to row 0.
		Play.drag(240, 700, 240, 630);						// the rows up by one
		Play.run(300);
		assertEquals(0, selectedRow());
		assertEquals(2, App.playerClient.displayState);		// nothing played yet
	}
}
