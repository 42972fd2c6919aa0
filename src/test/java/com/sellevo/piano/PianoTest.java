/*
 * Drives the running view with touches, menu selections and key presses. It checks the sounds
 * played, what is drawn, the activities and dialogs opened, and the key count stored in default
 * shared preferences. Only the tests that read drawn frames let the splash pass first. The rest
 * touch the view during the splash and still expect sounds.
 */
package com.sellevo.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Keys are 100 px wide and the upper half, where the black keys are, ends at y 240. */
public class PianoTest extends AppTest {

	@Test
	public void playsTheKeyUnderTheFinger() throws Exception {
		passSplash();
		// (50, 400) is in the lower half of the first key, so the white key's sound is expected;
		// (50, 100) in its upper half expects the black key's.
		touch(MotionEvent.ACTION_DOWN, 50, 400);
		assertTrue(sounds().wasResourcePlayed(R.raw.c));
		touch(MotionEvent.ACTION_DOWN, 50, 100);
		assertTrue(sounds().wasResourcePlayed(R.raw.cc));
		sounds().clearPlayed();
		// In the upper half at x 300 no sound is expected, yet the note marker is still drawn,
		// from x 280.
		touch(MotionEvent.ACTION_DOWN, 300, 100);
		assertFalse(sounds().wasResourcePlayed(R.raw.dd) || sounds().wasResourcePlayed(R.raw.ff));
		String frame = holder.nextFrame();
		assertTrue(frame, frame.contains("drawable/note at (280,"));

		// Pausing is expected to store the count of presses, and the three touches above give 3.
		controller.pause();
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(main).getLong("Nbrkeys", 0));
	}

	@Test
	public void slidesOnlyFurtherThanAKey() {
		touch(MotionEvent.ACTION_DOWN, 150, 400);
		sounds().clearPlayed();
		// x 240 is already over the E key, yet nothing plays. Only at 251, 101 px from the start
		// and so more than a key width, does E play. The slide is therefore measured by distance,
		// not by key border.
		touch(MotionEvent.ACTION_MOVE, 240, 400);
		assertFalse(sounds().wasResourcePlayed(R.raw.e));
		touch(MotionEvent.ACTION_MOVE, 251, 400);
		assertTrue(sounds().wasResourcePlayed(R.raw.e));
	}

	@Test
	public void newViewStartsFromTheKeptCount() {
		touch(MotionEvent.ACTION_DOWN, 50, 400);
		// The pause stores 1, and the new view adds its own press to give 2, which pausing its
		// thread writes back.
		controller.pause();
		MainView next = new MainView(main, null);
		next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 400, 0));
		next.getThread().pause();
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(main).getLong("Nbrkeys", 0));
	}

	@Test
	public void infoOpensWebsiteAndOtherApps() {
		// Menu item 0 opens the info dialog: its neutral button should open the website and its
		// negative button a store search.
		assertTrue(select(0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		Intent website = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals(Uri.parse("http://www.tunecraft.example"), website.getData());

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent otherApps = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, otherApps.getAction());
		assertEquals(Uri.parse("market://search?q=pub:Tunecraft"), otherApps.getData());
	}

	@Test
	public void hidesLettersAndHandlesOnlyItsMenuIds() throws Exception {
		passSplash();
		// Item 10 toggles the key letters, off and then on again.
		assertTrue(select(10));
		assertFalse(holder.nextFrame().contains("text C"));
		assertTrue(select(10));
		assertTrue(holder.nextFrame().contains("text C"));

		// Item 5 is handled but starts nothing and shows no dialog, while item 8 is not handled at
		// all.
		assertTrue(select(5));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(select(8));
	}

	@Test
	public void tweetsWhenLiftedInsideTheIcon() {
		// x 600 lies left of the share icon drawn at x 658, so lifting there starts nothing; x 700
		// lies inside it and sends a URL-encoded message.
		touch(MotionEvent.ACTION_UP, 600, 100);
		idle();
		assertNull(shadowOf(main).getNextStartedActivity());

		touch(MotionEvent.ACTION_UP, 700, 100);
		idle();
		Intent tweet = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertTrue(tweet.getDataString(), tweet.getDataString().startsWith("twitter://post?message=I%20have%20love%20my%20%23Piano"));
	}

	@Test
	public void aSecondFingerActsAlone() {
		// The action names finger 1 at x 150, so only D plays and finger 0 at x 50 adds no C.
		fingers(MotionEvent.ACTION_POINTER_DOWN, 50, 400, 150, 400);
		assertTrue(sounds().wasResourcePlayed(R.raw.d));
		assertFalse(sounds().wasResourcePlayed(R.raw.c));
		// Finger 0 sits over the share icon while finger 1 lifts elsewhere, and nothing starts, so
		// only the finger named by the action counts.
		fingers(MotionEvent.ACTION_POINTER_UP, 700, 100, 150, 400);
		idle();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Finger 1 goes down or up at (x1, y1) while finger 0 stays at (x0, y0). */
	private void fingers(int action, int x0, int y0, int x1, int y1) {
		// Pointer 0 keeps the default id 0.
		PointerProperties[] ids = { new PointerProperties(), new PointerProperties() };
		ids[1].id = 1;
		PointerCoords[] at = { new PointerCoords(), new PointerCoords() };
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		// Shifting 1 into the pointer-index bits makes the action refer to pointer 1. Two pointers
		// follow, then zero meta and button state, precision 1 on both axes, and zero device, edge
		// flags, source and flags.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void muteSilencesUntilToggledBack() {
		// Item 1 mutes the keys, and selecting it again unmutes them.
		assertTrue(select(1));
		touch(MotionEvent.ACTION_DOWN, 50, 400);
		assertFalse(sounds().wasResourcePlayed(R.raw.c));
		select(1);
		touch(MotionEvent.ACTION_DOWN, 50, 400);
		assertTrue(sounds().wasResourcePlayed(R.raw.c));
	}

	@Test
	public void helpShowsImageThatClosesIt() {
		// Item 4 shows the help dialog, and a click on its image should dismiss it.
		assertTrue(select(4));
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals("Player Help", shadowOf(help).getTitle());
		ImageView image = help.findViewById(R.id.image);
		assertEquals(R.drawable.help, shadowOf(image.getDrawable()).getCreatedFromResId());
		image.performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void homeKeyActsAsBack() {
		// onKeyDown gets HOME directly and is expected to consume it.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
	}
}
