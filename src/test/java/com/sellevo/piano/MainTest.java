/*
 * Checks start-up: the ad banner view is in the layout, the first frame shows only the splash
 * image, and after the splash time the keyboard is drawn scaled to the surface with its letters
 * and share icon.
 */
package com.sellevo.piano;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;

public class MainTest extends AppTest {

	@Test
	public void starts() throws Exception {
		assertTrue(main.findViewById(R.id.adview) instanceof MoPubView);
		String splash = holder.nextFrame();
		assertTrue(splash, splash.contains("drawable/jaxilytm200"));
		assertFalse(splash, splash.contains("drawable/pianokeys"));

		passSplash();
		String keyboard = holder.nextFrame();
		assertTrue(keyboard, keyboard.contains("drawable/pianokeys scaled to 850 x 480"));
		// Nine letters, because 850 px at 100 px a key covers nine keys.
		assertTrue(keyboard, keyboard.contains("text C\ntext D\ntext E\ntext F\ntext G\ntext A\ntext B\ntext C\ntext D"));
		assertTrue(keyboard, keyboard.contains("drawable/twitter at (658,74)"));
		assertFalse(keyboard, keyboard.contains("drawable/jaxilytm200"));
	}
}
