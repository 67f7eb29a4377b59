/*
 * Checks the first frames. Right after the first tick the logo state shows, with the logo's colour
 * near the centre and white in a corner. The first splash screen's art then appears within a few
 * seconds. The frameCount loop waits on the game itself and not on Play.run, so the lock below is
 * taken before the next tick.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void showsTheLogoThenTheFirstSplashScreen() throws Exception {
		Play.start();
		while (App.frameCount == 0) Thread.sleep(2);
		synchronized (BoxALCanvas.iBoxALCanvas) {			// after the first tick, before the next
			assertEquals(App.DISPLAY_LOGO, App.display_state);
			assertEquals(0x2050a0, Play.pixel(130, 350));	// /c2m_logo.png, centred on white
			assertEquals(0xffffff, Play.pixel(20, 20));
		}
		assertTrue(Play.until(() -> App.display_state == App.DISPLAY_SPLASH1, 5000));
		assertTrue(Play.until(() -> Play.pixel(70, 290) == 0x208040, 3000));	// /winningmoves.png
	}
}
