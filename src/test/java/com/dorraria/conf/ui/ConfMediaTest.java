/*
 * Exercises the conference screen's media paths in a MediaRoom with another participant: own audio
 * and raised hand from the menu and user list, the local camera and its frame reports, picking and
 * playing a remote video, the application-sharing window and its sizing, how the split layout
 * shares width and how taps zoom its parts, the poor-network warning, phone-state and network
 * changes, video list order, and binding of the voice service. A room field is closed after each
 * test; the nested camera shadow models a device offering one preview size.
 */
package com.dorraria.conf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorraria.conf.api.ConfVideosEvent;
import com.dorraria.conf.sink.TBConfModuleListener;
import com.dorraria.conf.ui.fragments.ConfASVideoFragment;
import com.dorraria.conf.ui.fragments.video.LocalVideoFragment;
import com.dorraria.conf.ui.fragments.video.RemoteVideoFragment;
import com.tb.base.ui.control.CameraPreview;
import com.tb.conf.api.TBConfModule;
import com.tb.conf.api.struct.CTBUserEx;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import tb.confclient.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowShownSurfaceView.class)
public class ConfMediaTest {
	private MediaRoom room;

	@After
	public void close() {
		room.close();
	}

	private static int icon(MediaRoom room, int nItemId) {
		return shadowOf(room.menu.findItem(nItemId).getIcon()).getCreatedFromResId();
	}

	@Test
	public void ownAudioAndHandFromTheMenuAndTheUserList() {
		room = new MediaRoom("301");
		CTBUserEx self = room.api.getConfUsersEvent().getSelfUserInfo();
		// The microphone starts closed; each choose of the audio item flips the user's audio and
		// the icon between closed and open.
		assertEquals(R.drawable.ic_menu_audio_close, icon(room, R.id.menu_audio));
		room.choose(R.id.menu_audio);
		assertTrue(self.IsAudioEnabled());
		// The second argument of the last OnUserAudioEnabled callback is the user whose audio
		// changed, here uid 1.
		assertEquals(1, ((CTBUserEx) room.last("OnUserAudioEnabled")[1]).uid);
		assertEquals(R.drawable.ic_menu_audio_open, icon(room, R.id.menu_audio));
		room.choose(R.id.menu_audio);
		assertFalse(self.IsAudioEnabled());
		assertEquals(R.drawable.ic_menu_audio_close, icon(room, R.id.menu_audio));

		// the own row of the settings' user list
		room.choose(R.id.menu_more);
		room.screen.findViewById(R.id.settings_more_layout_people_list).performClick();
		room.pump();
		ListView list = (ListView) room.screen.findViewById(R.id.people_list_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((CTBUserEx) list.getAdapter().getItem(i)).uid == 1)
				list.getAdapter().getView(i, null, list).findViewById(R.id.conf_user_item_tv_audio).performClick();
		room.pump();
		// Audio was closed by the menu just before, so this click from the list opens it again.
		assertTrue(self.IsAudioEnabled());

		assertTrue(room.menu.findItem(R.id.menu_hand).isEnabled());
		room.choose(R.id.menu_hand);
		assertTrue(self.IsHandup());
		// The hand is raised both locally and in the user passed to OnUserStatusChanged.
		assertTrue(((CTBUserEx) room.last("OnUserStatusChanged")[1]).IsHandup());
		assertEquals(R.drawable.ic_menu_hands_up, icon(room, R.id.menu_hand));
		room.choose(R.id.menu_hand);
		assertFalse(self.IsHandup());
		// Lowering the hand brings back the menu's default hand-up background.
		assertEquals(R.drawable.menu_conf_bar_handup_bg, icon(room, R.id.menu_hand));
	}

	@Test
	public void ownCameraOpensWithOwnVideoAndSendsFrames() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // a back camera
		room = new MediaRoom("302");
		LocalVideoFragment local = room.fragment(R.id.conf_frame_local_video);
		CameraPreview preview = (CameraPreview) local.getView().findViewById(R.id.view_local_video);
		assertNull(preview.getCamera());
		// The high-quality option stays disabled while the own video is off and is enabled once it
		// opens.
		assertFalse(room.screen.findViewById(R.id.settings_more_rb_high).isEnabled());

		room.choose(R.id.menu_video);
		Camera camera = preview.getCamera();
		assertTrue(shadowOf(camera).isPreviewing());
		assertTrue(room.screen.findViewById(R.id.settings_more_rb_high).isEnabled()); // EBVideoEnable
		// the other participant watches this camera and is told the size of its frames
		room.other.MediaMobileSubscribeUserVideo((short) 1, 1);
		// The other participant subscribes to and plays video 1 of uid 1, so a captured frame is
		// reported to it.
		room.other.MediaStartPlayVideo((short) 1, 1, 1, 1, 1, 1, false);
		byte[] frame = shadowOf(camera).getAddedCallbackBuffers().get(0);
		// Feeding back the buffer the preview added delivers one frame through the preview
		// callback.
		shadowOf(camera).invokePreviewCallback(frame);
		room.pump();
		Object[] size = room.last("TbConfMobileMediaEv_OnConfPrimaryVideoDataSizeChange");
		assertEquals((short) 1, size[1]);
		// Elements 3 and 4 of the size callback are the frame width and height, 320 by 240 for
		// this camera.
		assertEquals(320, size[3]);
		assertEquals(240, size[4]);
		// After the frame is handled a second buffer has been added to the camera for the next
		// frame.
		assertEquals(2, shadowOf(camera).getAddedCallbackBuffers().size());

		room.choose(R.id.menu_video);
		assertNull(preview.getCamera());
		// Closing the own video releases the camera as well as clearing the preview's reference.
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(room.screen.findViewById(R.id.settings_more_rb_high).isEnabled());
	}

	/** A camera that lists only 640x480 and, as a device does, rejects any preview size it does not list. */
	@Implements(Camera.class)
	public static class ShadowWideCamera extends ShadowCamera {
		@Implementation
		protected Camera.Parameters getParameters() {
			Camera.Parameters p = super.getParameters();
			// Replacing the supported list makes 640x480 the only size the code can choose.
			p.set("preview-size-values", "640x480");
			return p;
		}

		@Implementation
		protected void setParameters(Camera.Parameters p) {
			// Any size outside that list fails as on a device, so the test passes only if the code
			// picks a listed size.
			if (!p.getSupportedPreviewSizes().contains(p.getPreviewSize()))
				throw new RuntimeException("setParameters failed");
			super.setParameters(p);
		}
	}

	@Test
	@Config(shadows = ShadowWideCamera.class)
	public void ownCameraTakesASizeTheDeviceLists() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		room = new MediaRoom("309");
		room.choose(R.id.menu_video);
		LocalVideoFragment local = room.fragment(R.id.conf_frame_local_video);
		Camera camera = ((CameraPreview) local.getView().findViewById(R.id.view_local_video)).getCamera();
		assertTrue(shadowOf(camera).isPreviewing());
		// With 640x480 the only listed size, the preview width must come out as 640.
		assertEquals(640, camera.getParameters().getPreviewSize().width);
	}

	@Test
	public void remoteVideoIsChosenFromTheListPlayedAndStopped() {
		room = new MediaRoom("303");
		room.other.MediaReqVideo(1);
		room.pump();
		room.choose(R.id.menu_video_list);
		ListView list = (ListView) room.screen.findViewById(R.id.video_people_list_listview);
		assertEquals(1, list.getAdapter().getCount());
		// Clicking the only entry subscribes to the other participant's video, hides the left
		// sliding panel and plays it in the remote window.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		room.pump();
		assertEquals(View.GONE, room.screen.findViewById(R.id.conf_sliding_frame_left).getVisibility());
		RemoteVideoFragment remote = room.fragment(R.id.conf_frame_remote_video);
		assertEquals(2, remote.getVideoWindowInfo().sUid);
		assertTrue(remote.getVideoWindowInfo().bBusy);
		assertTrue(room.api.getConfVideoEvent().getVideoInfoList().get(0).isSelected); // EBVideoSubscrible
		assertEquals(-1, remote.playVideo((short) 3, 1)); // the window plays uid 2, and keeps it
		assertEquals(2, remote.getVideoWindowInfo().sUid);

		room.other.MediaConfigureVideoSource(false, 0, 640, 480);
		// 640 * 480 * 3 / 2 = 460800 bytes is one 640x480 frame at 12 bits per pixel, the size of
		// a YUV 4:2:0 frame.
		room.other.MediaInputCaptureVideoData(new byte[640 * 480 * 3 / 2], 640 * 480 * 3 / 2);
		room.pump();
		// The remote width reported to the client follows the configured source.
		assertEquals(640, room.api.getConfConfigEvent().getRemoteVideoWidth());

		room.other.MediaStopVideo(1);
		room.pump();
		assertEquals(-1, remote.getVideoWindowInfo().sUid);
		// Stopping the video also empties the video list.
		assertEquals(0, list.getAdapter().getCount());

		// the surface goes (the screen is left) while the video plays and stops; chosen again, it plays
		SurfaceHolder holder = ((SurfaceView) remote.getView().findViewById(R.id.view_recv_video)).getHolder();
		// Two passes: the second shows the window is free again after a surface lost during
		// playback.
		for (int i = 0; i < 2; i++) {
			room.other.MediaReqVideo(1);
			room.pump();
			room.screen.subscribleVideo(room.api.getConfVideoEvent().getVideoInfoList().get(0));
			room.pump();
			assertTrue(remote.getVideoWindowInfo().bBusy);
			remote.surfaceDestroyed(holder);
			room.other.MediaStopVideo(1);
			room.pump();
			remote.surfaceCreated(holder);
		}

		// its view goes with its layout listener, while the window stays
		ViewTreeObserver observer = room.screen.getWindow().getDecorView().getViewTreeObserver();
		int nListeners = layoutListeners(observer);
		room.screen.getSupportFragmentManager().beginTransaction().remove(remote).commitNow();
		// Removing the fragment must drop exactly one global layout listener, the one its view
		// added.
		assertEquals(nListeners - 1, layoutListeners(observer));
	}

	private static int layoutListeners(ViewTreeObserver observer) {
		// Reads ViewTreeObserver's private listener list by reflection and returns its size.
		return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(observer, "mOnGlobalLayoutListeners"), "size");
	}

	@Test
	public void asVideoShowsPlaysIsSizedAndGoes() {
		room = new MediaRoom("304");
		TBConfModuleListener sink = room.api.getConfJoinEvent().getTBConfSinkListener();
		// Sharing status on creates the sharing fragment in conf_frame_as.
		sink.TbAntSink_OnAsAntStatusChanged(true);
		room.pump();
		ConfASVideoFragment as = room.fragment(R.id.conf_frame_as);
		sink.TbAntSink_OnAsAntStartPlayVideo();
		// The shared stream plays under sUid 0, not a participant's uid.
		assertEquals(0, as.getVideoWindowInfo().sUid);
		assertTrue(as.getVideoWindowInfo().bBusy);
		// a wide stream fills the width of the data part, centred
		View frame = room.screen.findViewById(R.id.conf_frame_as);
		sink.TbAntSink_OnAsAntVideoDataSizeChange(1600, 400);
		room.pump();
		View video = as.getView().findViewById(R.id.view_recv_video);
		assertTrue(frame.getWidth() > 0);
		assertEquals(frame.getWidth(), video.getWidth());
		// A 1600x400 stream has aspect 4:1, so at full frame width the view's height is a quarter
		// of that width.
		assertEquals(frame.getWidth() / 4, video.getHeight());
		// Centring splits the leftover height equally above and below, so the top offset is half
		// of it.
		assertEquals((frame.getHeight() - video.getHeight()) / 2, video.getTop());

		// the surface goes while the stream plays and stops; the next stream plays on the new one
		SurfaceHolder holder = ((SurfaceView) video).getHolder();
		as.surfaceDestroyed(holder);
		sink.TbAntSink_OnAsAntStopPlayVideo();
		// Stopping while the surface is gone, then recreating it, must leave the window ready for
		// the next start.
		as.surfaceCreated(holder);
		sink.TbAntSink_OnAsAntStartPlayVideo();
		assertTrue(as.getVideoWindowInfo().bBusy);

		sink.TbAntSink_OnAsAntStopPlayVideo();
		assertEquals(-1, as.getVideoWindowInfo().sUid);
		sink.TbAntSink_OnAsAntStatusChanged(false);
		// Sharing status off removes the fragment from the frame.
		assertNull(room.fragment(R.id.conf_frame_as));
		assertTrue(as.isRemoving() || as.isDetached() || as.getActivity() == null);
	}

	private int width(int nViewId) {
		return room.screen.findViewById(nViewId).getWidth();
	}

	/** A tap at t ms from now, as a finger gives it. */
	private static void tap(View v, long t) {
		// Both events share the downTime now while their event times are now + t and now + t + 50,
		// so calls with growing t read as taps spaced in time.
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void partsFollowTheVideosAndTapsZoomThem() {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		room = new MediaRoom("305");
		room.other.AntAddWhiteboardPage();
		room.pump();
		// The split container's width is the reference: a part filling the screen matches it, a
		// hidden part has width 0.
		int nWidth = room.screen.findViewById(R.id.conf_split_screen).getWidth();
		assertEquals(nWidth, width(R.id.conf_frame_data));
		assertEquals(0, width(R.id.conf_frame_local_video));
		room.choose(R.id.menu_video);
		assertTrue(width(R.id.conf_frame_local_video) > 0 && width(R.id.conf_frame_data) < nWidth);
		room.other.MediaReqVideo(1);
		room.pump();
		room.screen.subscribleVideo(room.api.getConfVideoEvent().getVideoInfoList().get(0));
		room.pump();
		assertTrue(width(R.id.conf_frame_remote_video) > 0 && width(R.id.conf_frame_local_video) > 0
				&& width(R.id.conf_frame_data) > 0);

		// a double tap on the data zooms it and back, a single tap zooms the remote video
		View data = room.screen.findViewById(R.id.izv_ds);
		// Two taps 100 ms apart make a double tap on the data, zooming it to full width and hiding
		// the remote video.
		tap(data, 0);
		tap(data, 100);
		room.pump();
		assertEquals(nWidth, width(R.id.conf_frame_data));
		assertEquals(0, width(R.id.conf_frame_remote_video));
		// Another double tap a second later restores the split.
		tap(data, 1000);
		tap(data, 1100);
		room.pump();
		assertTrue(width(R.id.conf_frame_data) < nWidth);
		tap(data, 2000);
		// Running 2.5 s of main-looper time lets the lone tap count as a single tap rather than
		// the start of a double tap; it then zooms the remote video to full width.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		room.pump();
		assertEquals(nWidth, width(R.id.conf_frame_remote_video));
		assertEquals(0, width(R.id.conf_frame_data));
	}

	@Test
	public void poorNetworkIsShownUntilItRecovers() {
		room = new MediaRoom("306");
		TBConfModule.setLinkRates("306", 100, 60);
		// Downlink 60 against uplink 100 is a low sample; each second of looper time takes one
		// sample.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(shadowOf(room.screen.getApplication()).getLatestPopupWindow()); // one low sample
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		PopupWindow warning = shadowOf(room.screen.getApplication()).getLatestPopupWindow();
		assertTrue(warning.isShowing());
		assertEquals(room.screen.getString(R.string.tb_popwnd_notification_network_poor),
				((TextView) warning.getContentView().findViewById(R.id.popwnd_tv_notification)).getText().toString());
		TBConfModule.setLinkRates("306", 100, 100);
		// Two seconds of good samples hide the warning again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(warning.isShowing());
	}

	private void phone(int nCallState) {
		// Sets the shadow telephony call state, then sends the phone-state broadcast so the screen
		// reads it.
		shadowOf(room.screen.getSystemService(TelephonyManager.class)).setCallState(nCallState);
		room.screen.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		room.pump();
	}

	/** Videos of the same rank (two mixed ones, two cameras of the host) go by name, whatever their order in. */
	@Test
	public void videosOfOneRankGoByName() {
		room = new MediaRoom("309");
		TBConfModuleListener sink = room.api.getConfJoinEvent().getTBConfSinkListener();
		// Bob's cameras arrive before the mixed videos, yet the list puts the two mixed ones
		// first, each pair in name order.
		sink.TbConfMobileMediaEv_OnConfVideoCollectionItemAdd((short) 2, 1, (byte) 0, "Bob 1", 0, false);
		sink.TbConfMobileMediaEv_OnConfVideoCollectionItemAdd((short) 2, 2, (byte) 0, "Bob 2", 0, false);
		sink.TbConfMobileMediaEv_OnConfVideoCollectionItemAdd((short) 2, 3, (byte) 0, "Mix 1", 0, true);
		sink.TbConfMobileMediaEv_OnConfVideoCollectionItemAdd((short) 2, 4, (byte) 0, "Mix 2", 0, true);
		List<String> names = new ArrayList<String>();
		for (ConfVideosEvent.CVideoInfoItem item : room.api.getConfVideoEvent().getVideoInfoList())
			names.add(item.videoName);
		assertEquals(Arrays.asList("Mix 1", "Mix 2", "Bob 1", "Bob 2"), names);
	}

	@Test
	public void phoneCallsAndNetworkChangesReachTheScreen() {
		room = new MediaRoom("307");
		phone(TelephonyManager.CALL_STATE_RINGING);
		// Ringing sets the phone-state flag and idle clears it.
		assertTrue(room.api.getConfConfigEvent().IsPhoneStateChange());
		phone(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(room.api.getConfConfigEvent().IsPhoneStateChange());

		// the network it opened on, then none: no rejoin; Wi-Fi: a rejoin, answered as a join
		int nRecords = room.voe.size();
		room.network(false, true);
		room.network(false, false);
		// An unchanged voe record count shows no rejoin; a rejoin shows as a new StartRecord
		// entry.
		assertEquals(nRecords, room.voe.size());
		room.network(true, false);
		assertTrue(room.voe.size() > nRecords);
		assertTrue(room.voe.get(room.voe.size() - 1).startsWith("StartRecord"));
		// a device without Wi-Fi: none, then its mobile network rejoins
		room.network(null, false);
		nRecords = room.voe.size();
		room.network(null, true);
		assertTrue(room.voe.size() > nRecords);
	}

	@Test
	public void voiceServiceIsBoundWhileOpenAndRecordsToTheJoinsPort() {
		room = new MediaRoom("308");
		ShadowApplication app = shadowOf(room.screen.getApplication());
		// Opening the room binds exactly one service, the voice service.
		assertEquals(1, app.getBoundServiceConnections().size());
		// the stand-in gives each join the next port, two on from the other participant's
		String record = "StartRecord[0, " + ((Integer) room.last("TbConfSink_OnMeetingJoined")[3] + 2) + "]";
		assertEquals(record, room.voe.get(room.voe.size() - 1));
		// a service that connects after the port records at once (EBStartAudioService)
		room.voe.clear();
		room.api.getAudioEvent().unbindVoeService(room.screen);
		room.api.getAudioEvent().bindVoeService(room.screen);
		room.pump();
		assertTrue(room.voe.contains(record));

		room.screen.exitConf();
		// Leaving the conference unbinds the voice service and finishes the screen.
		assertTrue(app.getBoundServiceConnections().isEmpty());
		assertTrue(room.screen.isFinishing());
	}
}
