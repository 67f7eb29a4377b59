/*
 * Replaces the application with an anonymous one that records each callback as a word in calls,
 * then feeds events into the canvas through hostKey and hostPointer. Before also makes a fresh
 * canvas and sets the soft key codes that the handlers compare against. The tests check the string
 * of callbacks and BoxALApplication's key and pointer statics.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** How the canvas hands keys and the pointer to the application. */
@RunWith(AppRunner.class)
public class InputRulesTest {
	StringBuilder calls = new StringBuilder();
	BoxALCanvas canvas;

	@Before
	public void canvas() {
		BoxALCanvas.iBoxALAppToPaint = new BoxALApplication() {
			protected void keyPressed(int code) { calls.append("key ").append(code).append(' '); }
			void softKeyPressed(boolean right) { calls.append(right ? "right " : "left "); }
			void pointerPressed(int i) { calls.append("down "); }
			void pointerReleased(int i) { calls.append("up "); }
		};
		canvas = BoxALCanvas.iBoxALCanvas = new BoxALCanvas();
		BoxALCanvas.keySetInUse = canvas.decideKeySetInUse();
		BoxALCanvas.setAutoPropKeyCodes();
	}

	@Test
	public void aTriggerStaysSetUntilTheTickClearsItAndAStateOnlyWhileHeld() {
		// A press sets both the trigger and the state; the release below clears only the state.
		canvas.hostKey(Canvas.KEY_FIRE, true);
		assertTrue(BoxALApplication.readGameKeyTrigger(Canvas.FIRE));
		assertTrue(BoxALApplication.readGameKeyState(Canvas.FIRE));
		canvas.hostKey(Canvas.KEY_FIRE, false);
		assertTrue(BoxALApplication.readGameKeyTrigger(Canvas.FIRE));
		assertFalse(BoxALApplication.readGameKeyState(Canvas.FIRE));
		BoxALApplication.clearAllKeyTriggers();
		assertFalse(BoxALApplication.readGameKeyTrigger(Canvas.FIRE));
		// The character '2', code 50, maps to the UP game action and still reaches keyPressed with
		// its raw code.
		canvas.hostKey('2', true);								// the keypad's 2 is up
		assertTrue(BoxALApplication.readGameKeyTrigger(Canvas.UP));
		// KEY_FIRE arrives in keyPressed as -5, and releases add nothing to calls.
		assertEquals("key -5 key 50 ", calls.toString());
	}

	@Test
	public void theLeftSoftKeyIsTheOptionKeyAndBackIsAKey() {
		canvas.hostKey(Canvas.KEY_SOFT_LEFT, true);
		// -11 is not a soft key, so it goes to keyPressed, and gameAction gives it 0, no game
		// action.
		canvas.hostKey(-11, true);
		assertEquals("left key -11 ", calls.toString());
		assertEquals(0, BoxALApplication.gameAction(-11));
	}

	@Test
	public void theFingerIsFollowedFromDownToUp() {
		canvas.hostPointer(0, 10, 20);
		// Action 0 is the press, 2 a drag and 1 the release; the drag moves the pointer without a
		// callback, and y is unchanged, so the offset is 0 here.
		canvas.hostPointer(2, 50, 60);
		assertEquals(50, BoxALApplication.pointerX);
		assertEquals(60, BoxALApplication.pointerY);
		canvas.hostPointer(1, 70, 80);
		assertEquals(70, BoxALApplication.pointerX);
		assertEquals("down up ", calls.toString());
		// The press switched touch mode on.
		assertTrue(BoxALApplication.bEnableTouch);
	}
}
