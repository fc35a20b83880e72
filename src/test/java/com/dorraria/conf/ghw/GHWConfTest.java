package com.dorraria.conf.ghw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dorraria.conf.ui.ConfScreen;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;
import com.tb.base.enumeration.EnumConfType;
import com.tb.base.ui.control.CameraPreview;
import com.tb.base.ui.control.ProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

import tb.confclient.R;

/** The GHW timed one-to-one conference: toolbar, countdown and notices (issue 9, jobs 1 and 2). */
@RunWith(RobolectricTestRunner.class)
public class GHWConfTest {
	private static final long MIN = 60000;

	/** The screen opened as a GHW host app opens it: type 3 with the total time. */
	static ConfScreen openGhw(String meetingId, long lTotal) {
		ConfScreen s = new ConfScreen(meetingId);
		s.export.tb_joinConf(s.host, ConfScreen.info(meetingId, "1", "Alice"), EnumConfType.CONF_GHW, null, lTotal);
		s.controller = Robolectric.buildActivity(ConfWithDataActivity.class, shadowOf(s.host).getNextStartedActivity()).setup();
		s.screen = s.controller.get();
		s.pump();
		return s;
	}

	/** The view with that id in a window shown now (the screen, the toolbar, the top toast), or null. */
	@SuppressWarnings("unchecked")
	static <T extends View> T shown(int id) {
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			View v = root.findViewById(id);
			if (v != null)
				return (T) v;
		}
		return null;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void toolbarTakesClicksAndCountsDownFromTheHostAppsTime() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, front);
		ConfScreen s = openGhw("501", 30 * MIN).otherJoin();
		ProgressView progress = shown(R.id.conf_progress_ghw);
		assertNotNull(progress);
		assertEquals(30 * MIN, progress.getMax());

		s.export.tb_setConfTime(20 * MIN, 30 * MIN);
		TextView time = shown(R.id.ghw_conf_time_total);
		assertEquals("-20:00", time.getText().toString());
		assertEquals(10 * MIN, progress.getProgress());
		idle(60000);
		assertNull(shown(R.id.conf_progress_ghw));
		// a tap on the empty picture shows the toolbar again
		s.screen.findViewById(R.id.ghw_conf_ds_no_pic).performClick();
		assertEquals("-19:00", ((TextView) shown(R.id.ghw_conf_time_total)).getText().toString());
		assertEquals(11 * MIN, progress.getProgress(), 1000);

		shown(R.id.menuVideoOn).performClick();
		s.pump();
		assertTrue(s.otherCalls.contains("OnUserVideoEnabled"));
		assertTrue(shown(R.id.menuChangeVideoState).isEnabled());
		CameraPreview preview = (CameraPreview) s.screen.findViewById(R.id.view_local_video);
		assertNotNull(preview.getCamera());
		int nCamera = ShadowCamera.getLastOpenedCameraId();
		shown(R.id.menuCamera).performClick();
		assertNotEquals(nCamera, ShadowCamera.getLastOpenedCameraId());
		shown(R.id.menuChangeVideoState).performClick();
		assertNull(preview.getCamera());
		shown(R.id.menuChangeVideoState).performClick();
		assertNotNull(preview.getCamera());

		shown(R.id.menuExit).performClick();
		s.pump();
		assertTrue(s.otherCalls.contains("TbConfSink_OnMeetingLeft"));
		assertTrue(s.screen.isFinishing());
		s.close();
	}
}
