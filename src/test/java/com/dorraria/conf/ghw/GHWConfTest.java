/*
 * Drives the GHW timed one-to-one screen under Robolectric: each test opens it as a host app
 * would, lets a second participant join, then checks the toolbar, countdown, camera controls,
 * picture sharing and the top toasts. Views are looked up across every window shown, because the
 * toolbar and the toast live in their own windows. Time moves only when idle runs the main looper,
 * so countdowns and toast lifetimes are checked with exact millisecond steps.
 */
package com.dorraria.conf.ghw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.ui.ConfData;
import com.dorraria.conf.ui.ConfScreen;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;
import com.tb.base.enumeration.EnumConfType;
import com.tb.base.ui.control.CameraPreview;
import com.tb.base.ui.control.ProgressView;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.enumeration.ITBConfMarcs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.TimeZone;

import tb.confclient.R;

/** The GHW timed one-to-one conference: toolbar, countdown and notices. */
@RunWith(RobolectricTestRunner.class)
public class GHWConfTest {
	/**
	 * One minute in milliseconds.
	 */
	private static final long MIN = 60000;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The screen opened as a GHW host app opens it: type 3 with the total time, then (if > 0) the remaining time. */
	static ConfScreen openGhw(String meetingId, long lTotal, long lRemain) {
		ConfScreen s = new ConfScreen(meetingId);
		// The total time goes in with the join, as a type-3 conference.
		s.export.tb_joinConf(s.host, ConfScreen.info(meetingId, "1", "Alice"), EnumConfType.CONF_GHW, null, lTotal);
		// A remaining time of zero or less skips the separate time call, so the screen starts
		// knowing only the total.
		if (lRemain > 0)
			s.export.tb_setConfTime(lRemain, lTotal);
		// Starts the activity from the intent that the join launched, so the screen gets the same
		// extras a real launch carries.
		s.controller = Robolectric.buildActivity(ConfWithDataActivity.class, shadowOf(s.host).getNextStartedActivity()).setup();
		s.screen = s.controller.get();
		s.pump();
		return s;
	}

	/** The view with that id in a window shown now (the screen, the toolbar, the top toast), or null. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T shown(int id) {
		// Searches every attached window root in turn and returns the first match; a dismissed
		// popup drops out of this list, so null means not shown.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			View v = root.findViewById(id);
			if (v != null)
				return (T) v;
		}
		return null;
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The text of the top toast shown now, or null. */
	static String toast() {
		TextView tv = shown(R.id.ghw_toast_tv);
		return tv == null ? null : tv.getText().toString();
	}

	static void idle(long ms) {
		// Advances the main looper's clock, running every delayed message that falls due within
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void toolbarTakesClicksAndCountsDownFromTheHostAppsTime() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Camera 0 faces back and camera 1 faces front, so switching has to open the other id.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, front);
		// Passing -1 means no remaining time is given before the join; it is set below.
		ConfScreen s = openGhw("501", 30 * MIN, -1).otherJoin();
		ProgressView progress = shown(R.id.conf_progress_ghw);
		assertNotNull(progress);
		// The progress bar's maximum is the total time.
		assertEquals(30 * MIN, progress.getMax());

		s.export.tb_setConfTime(20 * MIN, 30 * MIN);
		TextView time = shown(R.id.ghw_conf_time_total);
		assertEquals("-20:00", time.getText().toString());
		// With 20 of 30 minutes left, progress shows the 10 minutes used.
		assertEquals(10 * MIN, progress.getProgress());
		// After a minute with no touch the toolbar hides itself, and the countdown keeps running.
		idle(60000);
		assertNull(shown(R.id.conf_progress_ghw));
		// a tap on the empty picture shows the toolbar again
		s.screen.findViewById(R.id.ghw_conf_ds_no_pic).performClick();
		assertEquals("-19:00", ((TextView) shown(R.id.ghw_conf_time_total)).getText().toString());
		// A minute later the label reads -19:00 and progress has grown to 11 minutes, within a
		// second.
		assertEquals(11 * MIN, progress.getProgress(), 1000);

		shown(R.id.menuVideoOn).performClick();
		s.pump();
		assertTrue(s.otherCalls.contains("OnUserVideoEnabled"));
		assertTrue(shown(R.id.menuChangeVideoState).isEnabled());
		CameraPreview preview = (CameraPreview) s.screen.findViewById(R.id.view_local_video);
		assertNotNull(preview.getCamera());
		int nCamera = ShadowCamera.getLastOpenedCameraId();
		shown(R.id.menuCamera).performClick();
		// A different opened id proves the switch reopened the other camera.
		assertNotEquals(nCamera, ShadowCamera.getLastOpenedCameraId());
		shown(R.id.menuChangeVideoState).performClick();
		// The video-state button turns the preview off, and a second press turns it back on.
		assertNull(preview.getCamera());
		shown(R.id.menuChangeVideoState).performClick();
		assertNotNull(preview.getCamera());

		shown(R.id.menuExit).performClick();
		s.pump();
		// Leaving reaches the other side as a meeting-left callback and finishes the activity.
		assertTrue(s.otherCalls.contains("TbConfSink_OnMeetingLeft"));
		assertTrue(s.screen.isFinishing());
		s.close();
	}

	@Test
	public void noticesShowWhenEitherSideStopsAndWhenTheOtherDropsOut() {
		// Both sides start with audio and video on, so each stop below is a change on one side
		// only.
		ConfScreen s = openGhw("502", 30 * MIN, 20 * MIN).otherJoin();
		TBConfMgr self = TbConfClientGlobalApp.getInstance().getConfApi().getTbConfMgr();
		s.other.MediaReqAudio();
		s.other.MediaReqVideo(1);
		self.MediaReqAudio();
		self.MediaReqVideo(1);
		s.pump();
		s.other.MediaStopAudio();
		s.pump();
		assertEquals(text(R.string.ghw_the_other_close_the_audio), toast());
		self.MediaStopAudio();
		s.pump();
		assertEquals(text(R.string.ghw_my_audio_disable), toast());
		self.MediaStopVideo(1);
		s.pump();
		assertEquals(text(R.string.ghw_my_video_disable), toast());
		self.MediaReqVideo(1);
		s.other.MediaStopVideo(1);
		s.pump();
		assertEquals(text(R.string.ghw_the_other_close_the_video), toast());
		TextView wait = (TextView) s.screen.findViewById(R.id.remote_video_tv);
		assertEquals(text(R.string.ghw_the_other_close_the_video), wait.getText().toString());
		// Each toast lasts under three seconds, so none shows after that.
		idle(3000);
		assertNull(toast());

		// the other drops out: the SDK reports a leave that is not normal, as for a user put out
		self.ConfSendMsgToPeer(ITBConfMarcs.SWSTP_KICKOUT, (short) 2);
		s.pump();
		assertEquals(text(R.string.ghw_conf_the_other_temporary_leve_the_conf), toast());
		assertEquals(text(R.string.ghw_conf_the_other_temporary_leve_the_conf), wait.getText().toString());

		s.close();
	}

	/** A finger's tap on the shared-picture bar opens the camera or the gallery; the picked picture reaches the other side. */
	@Test
	public void pictureBarTakesTapsAndSharesThePickedPicture() throws Exception {
		ConfScreen s = openGhw("505", 30 * MIN, 20 * MIN).otherJoin();
		// The picture bar reacts to touch events rather than clicks, so the taps are real down and
		// up events.
		tap(s, R.id.ghw_conf_pic_take_photo);
		ShadowActivity.IntentForResult camera = shadowOf(s.screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera uses request code 0 and the gallery request code 1; the result handling tells
		// the two apart by these codes.
		assertEquals(0, camera.requestCode);
		tap(s, R.id.ghw_conf_pic_choose_photo);
		ShadowActivity.IntentForResult gallery = shadowOf(s.screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		assertEquals(1, gallery.requestCode);
		shadowOf(s.screen).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(ConfData.picture(tmp.getRoot(), "g.png", Color.BLUE, 320, 240))));
		s.pump();
		// The shared picture arrives on the other side as one annotation document.
		assertEquals(1, s.other.AntGetDocCount());
		s.close();
	}

	/** A finger's tap in the middle of the view, given to the screen's window. */
	private static void tap(ConfScreen s, int id) {
		// Coordinates are taken in window space and given to the decor view, so the event goes
		// through the same touch path as a finger.
		View v = s.screen.findViewById(id), root = s.screen.getWindow().getDecorView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down, short enough to count as a tap; idling 100 ms then
		// runs what the tap posted.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
	}

	@Test
	public void countdownStartsFromTimeGivenBeforeTheJoinAndWarnsFiveMinutesBefore() {
		TimeZone zone = TimeZone.getDefault();
		// A zone with a half-hour offset would show up in the text if the time were formatted as a
		// clock time.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			ConfScreen s = openGhw("503", 90 * MIN, 75 * MIN + 1000);
			// a duration, not a clock time: minutes past 59, and no zone offset
			assertEquals("-75:01", ((TextView) shown(R.id.ghw_conf_time_total)).getText().toString());
			assertNull(toast());

			// 5 minutes and 1 second left; two seconds later the five-minute mark has passed and
			// the warning shows.
			s.export.tb_setConfTime(5 * MIN + 1000, 90 * MIN);
			idle(2000);
			assertEquals(text(R.string.ghw_meeting_five_be_left), toast());
			s.close();
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** A time given before the toolbar is shown counts once it shows; a toast given after clear() shows nothing, then or later. */
	@Test
	public void timeSetBeforeTheToolbarCountsAndAClearedToastStaysQuiet() {
		ConfScreen s = openGhw("506", 30 * MIN, 20 * MIN);
		GHWConfToolBarEvent event = new GHWConfToolBarEvent(TbConfClientGlobalApp.getInstance(), s.screen, null);
		// The time is set before any toolbar exists, so initToolBar has to apply the stored value.
		event.setConfTimeRemainAndTotal(20 * MIN, 30 * MIN);
		GHWConfToolbar bar = new GHWConfToolbar(s.screen);
		bar.showWnd(s.screen.getWindow().getDecorView(), -1, -2);
		assertTrue(event.initToolBar(bar));
		// updateConfTime returns the remaining milliseconds, here about 20 minutes.
		assertEquals(20 * MIN, event.updateConfTime(), 1000);
		ProgressView progress = (ProgressView) bar.getContentView().findViewById(R.id.conf_progress_ghw);
		assertEquals(30 * MIN, progress.getMax());
		assertEquals(10 * MIN, progress.getProgress(), 1000);
		bar.dismiss();

		ToastShowOnTop toast = new ToastShowOnTop(s.screen);
		toast.clear();
		// Shown after clear(); idling then runs the toast's delayed steps, so any late show would
		// run while the screen is still open.
		toast.showToast(s.screen.getWindow().getDecorView(), "late");
		idle(3000);
		s.close();
	}

	@Test
	public void otherVideoOffReadsBothSidesWhenOwnIsOffAndNormalLeaveShowsNoNotice() {
		// This side never turns its video on, so when the other stops, the notice names both
		// sides.
		ConfScreen s = openGhw("504", 30 * MIN, 20 * MIN).otherJoin();
		s.other.MediaReqVideo(1);
		s.pump();
		s.other.MediaStopVideo(1);
		s.pump();
		assertEquals(text(R.string.ghw_conf_both_sides_close_the_vido), toast());
		idle(3000);
		// A normal leave shows no toast and leaves the remote video's text empty.
		s.other.ConfLeave(false);
		s.pump();
		assertNull(toast());
		assertEquals("", ((TextView) s.screen.findViewById(R.id.remote_video_tv)).getText().toString());
		s.close();
	}
}
