/*
 * Tests BoxALApplication's sound and save calls without starting the game. Each test builds a
 * J2MEProxy as the runtime's instance, and Robolectric's MediaPlayer shadow reports every player
 * it creates so the test can inspect them. One test checks that a missing file gets no player and
 * that tunes loop only on request and pause, restart and stop with the sound switch. The other
 * checks that the general slot is read back only when its first byte is the current SAVE_VERSION.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Sound and save slots, as the runtime's Activity provides them. */
@RunWith(AppRunner.class)
public class SoundAndSaveRulesTest {
	/**
	 * Players in the order they were created, one for each sound file that loaded.
	 */
	final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void device() {
		// The Activity is built but not created, so its onCreate, which would create the MIDlet,
		// never runs.
		c2ma.android.J2MEProxy.instance = Robolectric.buildActivity(J2MEProxy.class).get();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@Test
	public void anAbsentFileIsSkippedAndATuneLoopsOnlyWhenAsked() {
		BoxALApplication.loadSounds(new String[] {"theme.mid", "no_such_sound.wav", "key_back.wav"});
		// Three names give two players because the absent file is skipped. Sound numbers follow
		// the array, so sound 2 is players.get(1) and sound 1 has nothing to play.
		assertEquals(2, players.size());
		BoxALApplication.setSoundOn(true);
		BoxALApplication.playSound(1);							// nothing to play
		BoxALApplication.playTune(0, true);
		assertTrue(players.get(0).isPlaying());
		assertTrue(players.get(0).isLooping());
		BoxALApplication.playTune(0);
		assertFalse(players.get(0).isLooping());
		BoxALApplication.pauseTune();
		assertFalse(players.get(0).isPlaying());
		BoxALApplication.restartTune();
		assertTrue(players.get(0).isPlaying());
		BoxALApplication.setSoundOn(false);
		// Switching the sound off stops the playing tune.
		assertFalse(players.get(0).isPlaying());
		BoxALApplication.playSound(2);
		assertFalse(players.get(1).isPlaying());				// sound is off
	}

	@Test
	public void settingsAreReadOnlyFromARecordOfTheSameVersion() {
		App.SD_Init();
		assertNull(BoxALApplication.loadData(App.SAVESLOT_GENERAL));
		App.soundFlag = 2;
		// The record's first byte is one less than SAVE_VERSION, so loading refuses it and
		// soundFlag keeps 2.
		BoxALApplication.saveData(App.SAVESLOT_GENERAL, new byte[] {App.SAVE_VERSION - 1, 0});
		assertFalse(App.SD_LoadGeneral());
		assertEquals(2, App.soundFlag);
		App.soundFlag = 0;
		// The save writes the current SAVE_VERSION first, as the last assert checks, so this
		// record is accepted on the next load.
		App.SD_SaveGeneral();
		App.soundFlag = 2;
		assertTrue(App.SD_LoadGeneral());
		assertEquals(0, App.soundFlag);
		assertEquals(App.SAVE_VERSION, BoxALApplication.loadData(App.SAVESLOT_GENERAL)[0]);
	}
}
