/*
 * Checks the two ways out of a conference screen. The host leaving from the settings panel ends
 * the meeting for the other participant, while tb_leaveConf from the host app, called by a
 * non-host, only removes that user. Both expect the screen to finish and tb_isInConf to be false
 * once closed.
 */
package com.dorraria.conf.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.tb.base.enumeration.EnumConfType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tb.confclient.R;

/** Leaving from the settings or from the host app leaves, shuts the client down and ends the screen. */
@RunWith(RobolectricTestRunner.class)
public class ConfLeaveScreenTest {

	@Test
	public void hostExitsFromSettingsAndClosesTheConference() {
		ConfScreen s = new ConfScreen("641").open(EnumConfType.CONF_STD, null).otherJoin();
		assertTrue(s.export.tb_isInConf());
		shadowOf(s.screen).clickMenuItem(R.id.menu_more);
		s.screen.findViewById(R.id.settings_more_bt_exit).performClick();
		s.pump();
		assertTrue(s.otherCalls.contains("TbConfSink_OnMeetingLeft"));
		assertTrue(s.screen.isFinishing());
		s.close();
		// After close the conference manager is gone, so the client is shut down and not merely
		// out of the meeting.
		assertNull(TbConfClientGlobalApp.getInstance().getConfApi().getTbConfMgr());
		assertFalse(s.export.tb_isInConf());
	}

	@Test
	public void hostAppLeavesWithoutClosingWhenNotHost() {
		// otherJoin runs before open here, so the other participant is in first and this screen's
		// user is not host.
		ConfScreen s = new ConfScreen("642").otherJoin().open(EnumConfType.CONF_STD, null);
		s.otherCalls.clear();
		s.export.tb_leaveConf(true);
		s.pump();
		assertTrue(s.otherCalls.contains("TbConfSink_OnUserLeft"));
		assertFalse(s.otherCalls.contains("TbConfSink_OnMeetingLeft"));
		assertTrue(s.screen.isFinishing());
		s.close();
		assertFalse(s.export.tb_isInConf());
	}
}
