/*
 * Exercises the YL voice conference screen opened through the tb_joinConf overload that takes the
 * invited members' names. In the first test the screen joins before Bob and is the host. It checks
 * the hidden action bar, the member text and the timer base. It then checks the own mute button,
 * mute-all, and the invite, callee-list and close buttons. Closing as host ends the meeting for
 * Bob. In the second test Bob joins first, so the screen is a guest. It has no host controls, and
 * its close only removes it from the conference.
 */
package com.dorraria.conf.yueliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfUsersEvent;
import com.dorraria.conf.ui.ConfScreen;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;
import com.tb.base.enumeration.EnumConfType;
import com.tb.conf.api.ITBConfModuleListener;
import com.tb.conf.api.TBConfMgr;

import org.cocos2dx.cpp.TBConfNotificationListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import tb.confclient.R;

/** The YL voice conference. */
@RunWith(RobolectricTestRunner.class)
public class YLConfTest {
	/**
	 * The listener appends here; JUnit makes a new test instance per test, so each test starts
	 * with an empty list.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final TBConfNotificationListener listener = new TBConfNotificationListener() {
		@Override
		public boolean TbConfNotification_OnInviteUser(Activity activity, int inviteNm) {
			return calls.add("invite " + inviteNm);
		}

		@Override
		public boolean TbConfNotification_OnJump2ConfCalleeList(Context context) {
			return calls.add("callees");
		}

		@Override
		public boolean TbConfNotification_OnConfUITerminate(Context c, int finishCode, int uistatus) {
			return calls.add("terminate " + finishCode + " " + uistatus);
		}
	};

	/** The screen opened as a YL host app opens it: type 2 with the invited members. */
	private ConfScreen openYl(ConfScreen s) {
		// Mirrors ConfScreen.open, but with the YL type and the members string.
		s.export.tb_joinConf(s.host, ConfScreen.info(s.meetingId, "1", "Alice"), EnumConfType.CONF_YL, "Bob, Carol", listener);
		s.controller = Robolectric.buildActivity(ConfWithDataActivity.class, shadowOf(s.host).getNextStartedActivity()).setup();
		s.screen = s.controller.get();
		s.pump();
		return s;
	}

	@Test
	public void voiceConferenceMutesInvitesAndCloses() {
		// Taken before the open, so the chronometer's base is compared with it within 200 ms.
		long lOpen = SystemClock.elapsedRealtime();
		// otherJoin runs after the screen is open, so the screen is the first in the meeting.
		ConfScreen s = openYl(new ConfScreen("510")).otherJoin();
		TBConfMgr carol = new TBConfMgr();
		// Carol's listener answers true to every callback.
		carol.setOnConfSinkListener((ITBConfModuleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITBConfModuleListener.class }, (proxy, method, args) -> true));
		carol.ConfInit("conf.db");
		carol.ConfMobileInit();
		carol.ConfJoin((short) 3, ConfScreen.info("510", "3", "Carol").cmdLineJson);
		// Both others request audio so that mute-all has audio to turn off.
		carol.MediaReqAudio();
		s.other.MediaReqAudio();
		s.pump();
		assertFalse(s.screen.getSupportActionBar().isShowing());
		assertEquals("Bob, Carol", ((TextView) s.screen.findViewById(R.id.various_audio_tv_members)).getText().toString());
		// the call timer counts from the open (under Robolectric the window never shows, so it does not tick)
		assertEquals(lOpen, ((Chronometer) s.screen.findViewById(R.id.various_audio_cm_time)).getBase(), 200);

		// mute all: every other participant's audio goes off, the own stays
		ConfUsersEvent users = TbConfClientGlobalApp.getInstance().getConfApi().getConfUsersEvent();
		View mute = s.screen.findViewById(R.id.various_audio_img_mute);
		// the mute button follows the own audio, off at the open
		assertFalse(mute.isSelected());
		// The first click turns the own audio on, so the button becomes selected.
		mute.performClick();
		s.pump();
		assertTrue(mute.isSelected());
		// Mute-all reaches Bob as OnMyAudioDisabled and turns off the audio of uid 2 and uid 3,
		// but not the own.
		s.screen.findViewById(R.id.various_audio_tv_mute_all).performClick();
		s.pump();
		assertTrue(s.otherCalls.contains("OnMyAudioDisabled"));
		assertFalse(users.getConfUserInfoByUid((short) 2).IsAudioEnabled());
		assertFalse(users.getConfUserInfoByUid((short) 3).IsAudioEnabled());
		assertTrue(users.getSelfUserInfo().IsAudioEnabled());
		// A second click turns the own audio off again and clears the button.
		mute.performClick();
		s.pump();
		assertFalse(users.getSelfUserInfo().IsAudioEnabled());
		assertFalse(mute.isSelected());

		s.screen.findViewById(R.id.various_audio_img_add_member).performClick();
		s.screen.findViewById(R.id.various_audio_img_intent_callee).performClick();
		// Closing as host ends the meeting, so Bob gets OnMeetingLeft.
		s.screen.findViewById(R.id.various_audio_btn_close).performClick();
		s.pump();
		assertTrue(s.otherCalls.contains("TbConfSink_OnMeetingLeft"));
		assertTrue(s.screen.isFinishing());
		// The three clicks reach the host app in click order.
		assertEquals("[invite 200, callees, terminate 1 3]", calls.toString());
		s.close();
		carol.ConfLeave(false);
	}

	@Test
	public void guestHasNoHostControlsAndCloseLeavesTheOthersInTheConference() {
		// Bob joins before the screen opens, making the screen's user a guest.
		ConfScreen s = openYl(new ConfScreen("511").otherJoin());
		assertEquals(View.GONE, s.screen.findViewById(R.id.various_audio_tv_mute_all).getVisibility());
		assertEquals(View.GONE, s.screen.findViewById(R.id.various_audio_img_intent_callee).getVisibility());
		assertFalse(s.screen.findViewById(R.id.various_audio_img_add_member).isEnabled());
		// Cleared so that only callbacks caused by the close are checked.
		s.otherCalls.clear();
		s.screen.findViewById(R.id.various_audio_btn_close).performClick();
		s.pump();
		// A guest's close reaches Bob as a user leaving, not as the meeting ending.
		assertTrue(s.otherCalls.contains("TbConfSink_OnUserLeft"));
		assertFalse(s.otherCalls.contains("TbConfSink_OnMeetingLeft"));
		assertTrue(s.screen.isFinishing());
		s.close();
	}
}
