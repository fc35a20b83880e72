/*
 * Checks rules the media features rest on, each test in its own MediaRoom on a distinct conference
 * id: menu icons and enabled states follow permissions, a pending request and the presenter role;
 * the camera comes back after a pause only when it was open; the remote video follows the receive
 * switch and a late subscription; and the poor-network warning needs two low samples in a row. The
 * room sits in a field so the @After hook closes it whichever test ran.
 */
package com.dorraria.conf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import com.dorraria.conf.api.ConfVideosEvent;
import com.dorraria.conf.ui.fragments.video.LocalVideoFragment;
import com.dorraria.conf.ui.fragments.video.RemoteVideoFragment;
import com.dorraria.conf.ui.toolbars.ControlLoaclVideoWnd;
import com.tb.base.ui.control.CameraPreview;
import com.tb.conf.api.TBConfModule;
import com.tb.conf.api.enumeration.ITBConfMarcs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import tb.confclient.R;

/** The rules the media features rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowShownSurfaceView.class)
public class ConfMediaRulesTest {
	private MediaRoom room;

	@After
	public void close() {
		room.close();
	}

	private int icon(int nItemId) {
		// Returns the resource id the item's icon was created from, so icons compare against
		// R.drawable constants.
		return shadowOf(room.menu.findItem(nItemId).getIcon()).getCreatedFromResId();
	}

	@Test
	public void menuFollowsPermissionRequestAndRoles() {
		room = new MediaRoom("310");
		assertFalse(room.menu.findItem(R.id.menu_new_wb).isEnabled() || room.menu.findItem(R.id.menu_photo).isEnabled());
		// The other participant forbids this user's (uid 1) audio and video, turning both icons
		// into their closed-and-forbidden form.
		room.other.ConfSendMsgToPeer(ITBConfMarcs.SWSTP_REMOTE_AUDIO_FORBID, (short) 1);
		room.other.ConfSendMsgToPeer(ITBConfMarcs.SWSTP_REMOTE_VIDEO_FORBID, (short) 1);
		room.pump();
		assertEquals(R.drawable.ic_menu_audio_close_and_forbid, icon(R.id.menu_audio));
		assertEquals(R.drawable.ic_menu_video_close_and_forbid, icon(R.id.menu_video));
		room.choose(R.id.menu_audio); // the request waits for the host
		// While the request is pending the icon drops the closed part but keeps the forbid mark;
		// only the allow message opens the audio.
		assertEquals(R.drawable.ic_menu_audio_forbid, icon(R.id.menu_audio));
		room.other.ConfSendMsgToPeer(ITBConfMarcs.SWSTP_REMOTE_AUDIO_ALLOW, (short) 1);
		room.pump();
		assertEquals(R.drawable.ic_menu_audio_open, icon(R.id.menu_audio));

		// the presenter shares, and raises no hand
		assertTrue(room.menu.findItem(R.id.menu_hand).isEnabled());
		room.other.ConfSetPresenter((short) 1);
		room.pump();
		assertTrue(room.menu.findItem(R.id.menu_new_wb).isEnabled() && room.menu.findItem(R.id.menu_photo).isEnabled());
		assertFalse(room.menu.findItem(R.id.menu_hand).isEnabled());
	}

	@Test
	public void cameraReopensAfterAPauseOnlyIfItWasOpen() {
		// Registers camera 0 with Robolectric so the local video has a device to open.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		room = new MediaRoom("311");
		LocalVideoFragment local = room.fragment(R.id.conf_frame_local_video);
		CameraPreview preview = (CameraPreview) local.getView().findViewById(R.id.view_local_video);
		room.choose(R.id.menu_video);
		room.controller.pause();
		// Pausing the controller releases the camera, so the preview holds none.
		assertNull(preview.getCamera());
		room.controller.resume();
		room.pump();
		assertTrue(shadowOf(preview.getCamera()).isPreviewing());
		assertEquals(1, shadowOf(preview.getCamera()).getAddedCallbackBuffers().size());

		// Choosing video again closes the camera, so the pause and resume that follow must leave
		// it closed.
		room.choose(R.id.menu_video);
		room.controller.pause().resume();
		room.pump();
		assertNull(preview.getCamera());

		// the local video popup tells a check change, and a closed camera locks the video toggle
		ControlLoaclVideoWnd wnd = new ControlLoaclVideoWnd(room.screen);
		List<Boolean> checks = new ArrayList<Boolean>();
		wnd.setOnActionItemClickListener(new ControlLoaclVideoWnd.OnActionItemListener() {
			public void onItemClick(ControlLoaclVideoWnd w, View v) {
			}

			public void onItemCheckChanged(ControlLoaclVideoWnd w, View v, boolean check) {
				checks.add(check);
			}
		});
		wnd.getContentView().findViewById(R.id.cb_close_local_camera).performClick();
		// A single click reports exactly one check change, with the value true.
		assertEquals(Arrays.asList(true), checks);
		assertFalse(wnd.getContentView().findViewById(R.id.cb_close_local_video).isEnabled());
	}

	@Test
	public void remoteVideoFollowsTheReceiveSwitchAndTheSubscriptionResult() {
		room = new MediaRoom("312");
		room.other.MediaReqVideo(1);
		room.pump();
		ConfVideosEvent.CVideoInfoItem item = room.api.getConfVideoEvent().getVideoInfoList().get(0);
		RemoteVideoFragment remote = room.fragment(R.id.conf_frame_remote_video);
		ToggleButton receive = (ToggleButton) room.screen.findViewById(R.id.settings_more_toggle_remote_video);
		receive.performClick(); // off: a chosen video is not received
		room.screen.subscribleVideo(item);
		room.pump();
		// An sUid of -1 marks the remote window as holding no video.
		assertEquals(-1, remote.getVideoWindowInfo().sUid);
		receive.performClick();
		room.pump();
		// Turning receive back on plays the chosen video of uid 2, the other participant.
		assertEquals(2, remote.getVideoWindowInfo().sUid);
		receive.performClick();
		room.pump();
		assertEquals(-1, remote.getVideoWindowInfo().sUid);
		// Switching receive off also clears the item's selection, so the list no longer marks it
		// chosen.
		assertFalse(item.isSelected);

		// a video that stops before the subscription arrives is refused and plays nothing
		room.other.MediaStopVideo(1);
		receive.performClick();
		room.pump();
		assertEquals(-1, remote.getVideoWindowInfo().sUid);
	}

	@Test
	public void networkWarningNeedsTwoLowSamplesInARow() {
		room = new MediaRoom("313");
		// a good sample starts the count again, a sample of exactly 80 leaves it
		for (int nDown : new int[] { 60, 100, 60, 80 }) {
			// Each pass sets uplink 100 and the next downlink value, then advances the main looper
			// by one second for one sample.
			TBConfModule.setLinkRates("313", 100, nDown);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		}
		// Counting through 60, 100, 60, 80, the run of low samples stands at 1, so no popup yet;
		// the next 60 makes it 2.
		assertNull(shadowOf(room.screen.getApplication()).getLatestPopupWindow());
		TBConfModule.setLinkRates("313", 100, 60);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(shadowOf(room.screen.getApplication()).getLatestPopupWindow().isShowing());
	}
}
