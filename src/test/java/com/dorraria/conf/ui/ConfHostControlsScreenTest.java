package com.dorraria.conf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfUsersEvent;
import com.tb.base.enumeration.EnumConfType;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.enumeration.ITBConfMarcs;
import com.tb.conf.api.struct.CTBUserEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tb.confclient.R;

/** The host's controls in the user list act on the other participant, and the list follows. */
@RunWith(RobolectricTestRunner.class)
public class ConfHostControlsScreenTest {

	@Test
	public void hostControlsReachTheOther() {
		ConfScreen s = new ConfScreen("621").open(EnumConfType.CONF_STD, null).otherJoin();
		ConfUsersEvent users = TbConfClientGlobalApp.getInstance().getConfApi().getConfUsersEvent();
		shadowOf(s.screen).clickMenuItem(R.id.menu_more);
		s.screen.findViewById(R.id.settings_more_layout_people_list).performClick();
		s.pump();

		// mute all, then unmute all: the global audio permission, and Bob's with it
		s.screen.findViewById(R.id.userlist_btn_all_mute).performClick();
		s.pump();
		assertEquals(0, s.other.ConfGetGlobalOption().permission & 1);
		assertFalse(users.getConfUserInfoByUid((short) 2).HasPermissionSendAudio());
		assertTrue(s.otherCalls.contains("TbConfSink_OnMyPermissionChanged"));
		s.screen.findViewById(R.id.userlist_btn_all_mute).performClick();
		s.pump();
		assertEquals(1, s.other.ConfGetGlobalOption().permission & 1);
		assertTrue(users.getConfUserInfoByUid((short) 2).HasPermissionSendAudio());

		// forbid and allow Bob's audio and video from his row
		click(s, R.id.conf_user_item_tv_audio);
		assertFalse(users.getConfUserInfoByUid((short) 2).HasPermissionSendAudio());
		click(s, R.id.conf_user_item_tv_audio);
		assertTrue(users.getConfUserInfoByUid((short) 2).HasPermissionSendAudio());
		click(s, R.id.conf_user_item_tv_video);
		assertFalse(users.getConfUserInfoByUid((short) 2).HasPermissionSendVideo());
		click(s, R.id.conf_user_item_tv_video);
		assertTrue(users.getConfUserInfoByUid((short) 2).HasPermissionSendVideo());

		// Bob speaks by a muted phone line bound to him (as the SDK binds it): allowing him allows the line
		TBConfMgr phone = new TBConfMgr();
		phone.ConfInit("conf.db");
		phone.ConfJoin((short) 3, ConfScreen.info("621", "3", "Phone").cmdLineJson);
		s.pump();
		CTBUserEx bob = users.getConfUserInfoByUid((short) 2), line = users.getConfUserInfoByUid((short) 3);
		TbConfClientGlobalApp.getInstance().getConfApi().getTbConfMgr().ConfSendMsgToPeer(ITBConfMarcs.SWSTP_REMOTE_AUDIO_FORBID, (short) 3);
		s.pump();
		bob.status |= ITBConfMarcs.TB_USER_STATUS_AUDIOMODE_PSTN;
		bob.objBindPstn = line;
		click(s, R.id.conf_user_item_tv_audio);
		assertTrue(line.HasPermissionSendAudio());
		bob.status &= ~ITBConfMarcs.TB_USER_STATUS_AUDIOMODE_PSTN;
		bob.objBindPstn = null;
		phone.ConfLeave(false);
		s.pump();

		// make Bob presenter, then kick him out
		click(s, R.id.conf_user_item_tv_presenter);
		menu(s, R.id.popwnd_tv_set_presenter);
		assertTrue(s.other.ConfIsSelfPresenter());
		click(s, R.id.conf_user_item_tv_host);
		menu(s, R.id.popwnd_tv_kickout);
		assertTrue(s.otherCalls.contains("TbConfSink_OnMyKickoutByHost"));
		assertEquals(1, list(s).getAdapter().getCount());

		// Bob comes back and is made host: the mute button goes, as only the host mutes
		s.otherJoin();
		click(s, R.id.conf_user_item_tv_host);
		menu(s, R.id.popwnd_tv_set_host);
		assertTrue(s.other.ConfIsSelfHost());
		assertEquals(View.INVISIBLE, s.screen.findViewById(R.id.userlist_btn_all_mute).getVisibility());
		s.close();
	}

	private static ListView list(ConfScreen s) {
		return (ListView) s.screen.findViewById(R.id.people_list_listview);
	}

	/** Clicks a view of Bob's row. */
	private static void click(ConfScreen s, int id) {
		ListView list = list(s);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((CTBUserEx) list.getAdapter().getItem(i)).uid == 2)
				list.getAdapter().getView(i, null, list).findViewById(id).performClick();
		}
		s.pump();
	}

	private static void menu(ConfScreen s, int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		s.pump();
	}
}
