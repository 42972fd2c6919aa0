package com.sellevo.piano;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sellevo.piano.ShadowFramedSurfaceView.FramedHolder;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Starts Main as Android does, then plays the host's part: creates the surface and sizes it 850 x 480. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFramedSurfaceView.class)
public abstract class AppTest {

	protected ActivityController<Main> controller;
	protected Main main;
	protected MainView view;
	protected FramedHolder holder;

	@Before
	public void startApp() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		view = main.findViewById(R.id.lunar);
		holder = (FramedHolder) view.getHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGB_565, 850, 480);
	}

	@After
	public void endDrawing() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		holder.getSurface().release();
	}

	/** Lets the splash screen's 2 s pass, so that the keyboard is drawn. */
	protected void passSplash() {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	protected void touch(int action, int x, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Selects a menu item as Android does, and runs what it posted to the main thread. */
	protected boolean select(int itemId) {
		boolean handled = main.onOptionsItemSelected(new RoboMenuItem(itemId));
		idle();
		return handled;
	}

	protected void idle() {
		shadowOf(getMainLooper()).idle();
	}

	protected ShadowSoundPool sounds() {
		Object soundManager = ReflectionHelpers.getField(view, "mSoundManager");
		return shadowOf((SoundPool) ReflectionHelpers.getField(soundManager, "mSoundPool"));
	}
}
