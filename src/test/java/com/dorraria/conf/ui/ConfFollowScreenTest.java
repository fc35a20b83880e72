package com.dorraria.conf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfApi;
import com.dorraria.conf.ui.fragments.ConfDsFragment;
import com.tb.base.enumeration.EnumConfType;
import com.tb.base.enumeration.eventbus.EBConfSynchrChanged;
import com.tb.conf.api.struct.TBSyncInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import tb.confclient.R;

/** The presenter's view reaches the screen while it follows; the follow switch stops that. */
@RunWith(RobolectricTestRunner.class)
public class ConfFollowScreenTest {

	public static class SynchrCount {
		public int n;

		public void onEventSynchr(EBConfSynchrChanged e) {
			n++;
		}
	}

	@Test
	public void followsThePresenterUntilSwitchedOff() {
		ConfScreen s = new ConfScreen("631").open(EnumConfType.CONF_STD, null).otherJoin();
		ConfApi api = TbConfClientGlobalApp.getInstance().getConfApi();
		api.getTbConfMgr().ConfSetPresenter((short) 2);
		s.pump();

		// Bob, now presenter, opens a whiteboard page: the screen shows it
		s.other.AntAddWhiteboardPage();
		s.pump();
		TBSyncInfo shown = ds(s).getSyncInfo();
		assertEquals(2, shown.nModuleType);
		assertEquals(s.other.AntGetMySyncInfo().nPageId, shown.nPageId);
		// he turns the page round: the screen takes the rotation
		TBSyncInfo turned = s.other.AntGetMySyncInfo();
		turned.dRotate = 90;
		s.other.ConfSetSyncInfo(turned);
		s.pump();
		assertEquals(90, ds(s).getSyncInfo().dRotate, 0);

		// the follow switch in the settings
		shadowOf(s.screen).clickMenuItem(R.id.menu_more);
		s.pump();
		s.screen.findViewById(R.id.settings_more_toggle_synchr).performClick();
		assertFalse(api.getTbConfMgr().ConfGetFollowConference());
		s.other.AntAddWhiteboardPage();
		s.pump();
		assertEquals(shown.nPageId, ds(s).getSyncInfo().nPageId);

		// a change of the conference's synchronisation is posted
		SynchrCount count = new SynchrCount();
		EventBus.getDefault().register(count, "onEventSynchr", EBConfSynchrChanged.class);
		api.getConfJoinEvent().getTBConfSinkListener().OnRecvConfSynchrChanged();
		EventBus.getDefault().unregister(count);
		assertEquals(1, count.n);
		s.close();
	}

	private static ConfDsFragment ds(ConfScreen s) {
		return (ConfDsFragment) s.screen.getSupportFragmentManager().findFragmentById(R.id.conf_frame_ds);
	}
}
