/*
 * Runs the app twice on the same kept files, in name order so a_ runs before b_. The first run
 * deletes the files, answers yes to sound and checks the menu and in-game tunes. It then switches
 * sound off in the game options and keeps the files. The second run starts from those files and
 * expects soundFlag 0 to be read back, so b_ alone passes only if DEVICE holds a_'s files.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Two runs of the app on one device: the second reads back what the first saved. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundTest extends AppTest {
	static final File DEVICE = new File("target/sound-test-files");

	@Test
	public void a_soundOnAtTheStartPlaysTheThemeAndOptionsTurnItOff() throws Exception {
		Play.storage = DEVICE;
		// Starting with no files means nothing saved, so soundFlag starts at 2.
		deleteAll(DEVICE);
		Play.start();
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_SOUND_SELECT, 20000));
		assertEquals(2, App.soundFlag);							// nothing saved: on
		Play.run(1000);
		Play.tap(40, 780);									// yes
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_MAIN, 3000));
		assertEquals(Snd.TUNE_MENU, BoxALApplication.tune);
		Play.startGame(0);
		assertEquals(Snd.TUNE_INGAME, BoxALApplication.tune);
		Play.key("MENU");
		Play.key("DOWN");
		Play.key("FIRE");									// options
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_GAME_OPTIONS, 2000));
		Play.key("LEFT");									// sound off
		assertEquals(0, App.soundFlag);
		// Switching off stops the tune, which shows as -1. It also saves soundFlag 0 at once into
		// the general slot at index SD_SOUND.
		assertEquals(-1, BoxALApplication.tune);
		assertEquals(0, BoxALApplication.loadData(App.SAVESLOT_GENERAL)[App.SD_SOUND]);
		// The files are copied to DEVICE for b_.
		Play.keepFiles();
	}

	@Test
	public void b_theNextStartReadsTheSavedChoiceBack() throws Exception {
		Play.storage = DEVICE;
		Play.start();
		assertTrue(Play.until(() -> Menus.menuCurrent == Menus.MNU_SOUND_SELECT, 20000));
		assertEquals(0, App.soundFlag);
	}

	static void deleteAll(File f) {
		// Children go first because File.delete fails on a non-empty directory; a missing path is
		// not a directory and its delete does nothing.
		if (f.isDirectory()) for (File c : f.listFiles()) deleteAll(c);
		f.delete();
	}
}
