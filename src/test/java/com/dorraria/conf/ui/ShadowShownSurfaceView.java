/*
 * Replaces Robolectric's SurfaceView shadow so that views waiting for a surface get one. getHolder
 * returns one fixed holder whose surface is a shadow-made Surface. Attaching to a window posts
 * work to the main looper that tells each registered callback the surface exists, then reports a
 * 320 by 240 RGBA_8888 change.
 */
package com.dorraria.conf.ui;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/** Robolectric's SurfaceView with a surface, created on the main looper's next turn after the view is attached. */
@Implements(SurfaceView.class)
public class ShadowShownSurfaceView extends ShadowSurfaceView {
	/**
	 * One holder per view, with its Surface made once and returned on each call.
	 */
	private final FakeSurfaceHolder mholder = new FakeSurfaceHolder() {
		private final Surface msurface = Shadow.newInstanceOf(Surface.class);

		@Override
		public Surface getSurface() {
			return msurface;
		}
	};

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return mholder;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		// Posted rather than run at once, so callbacks registered after attachment still hear of
		// the surface.
		new Handler(Looper.getMainLooper()).post(() -> {
			// Iterates over a copy, so a callback that adds or removes callbacks does not disturb
			// the loop.
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(mholder.getCallbacks()))
				callback.surfaceCreated(mholder);
			mholder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 240);
		});
	}
}
