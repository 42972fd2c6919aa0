package com.sellevo.piano;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the host's part for MainView's surface: a real Surface that the drawing thread locks and
 * posts, and what each posted frame drew.
 */
@Implements(SurfaceView.class)
public class ShadowFramedSurfaceView extends ShadowSurfaceView {

	private final FramedHolder holder = new FramedHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static class FramedHolder extends FakeSurfaceHolder {
		private final Surface surface = new Surface(new SurfaceTexture(0));
		private volatile int posted;
		private volatile String frame;

		@Override
		public Surface getSurface() {
			return surface;
		}

		/** Hands out one frame each 16 ms, as a display does. */
		@Override
		public Canvas lockCanvas() {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return surface.lockCanvas(null);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			StringBuilder drawn = new StringBuilder(shadowOf(canvas).getDescription());
			for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
				drawn.append("\ntext ").append(shadowOf(canvas).getDrawnTextEvent(i).text);
			}
			shadowOf(canvas).resetCanvasHistory();
			surface.unlockCanvasAndPost(canvas);
			frame = drawn.toString();
			posted++;
		}

		/** Waits for a frame begun after this call and tells what it drew. */
		public String nextFrame() throws InterruptedException {
			int start = posted;
			for (int i = 0; i < 500 && posted < start + 2; i++) {
				Thread.sleep(10);
			}
			return frame;
		}
	}
}
