/*
 * Checks that a TBConfNotificationListener passed to open hears the conference events in order.
 * Every callback appends one line to a list and returns true; the other participant joins and
 * leaves, the host exits from the settings, and the collected lines are compared as one string.
 */
package com.dorraria.conf.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.dorraria.conf.export.UserInfo;
import com.tb.base.enumeration.EnumConfType;

import org.cocos2dx.cpp.TBConfNotificationListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tb.confclient.R;

/** The host app's listener hears of the join, the users and the end of the screen. */
@RunWith(RobolectricTestRunner.class)
public class ConfNotificationScreenTest {

	@Test
	public void listenerGetsTheConferenceEvents() {
		final List<String> calls = new ArrayList<String>();
		TBConfNotificationListener listener = new TBConfNotificationListener() {
			@Override
			public boolean TbConfNotification_OnMeetingJoined(Context c, UserInfo user) {
				// List.add returns true, so each callback returns true.
				return calls.add("joined " + user.uid);
			}

			@Override
			public boolean TbConfNotification_OnUserList(Context c, List<UserInfo> users) {
				return calls.add("list " + users.size());
			}

			@Override
			public boolean TbConfNotification_OnUserJoined(Context c, UserInfo user) {
				return calls.add("user joined " + user.uid + " " + user.name);
			}

			@Override
			public boolean TbConfNotification_OnUserLeft(Context c, UserInfo user) {
				return calls.add("user left " + user.uid);
			}

			@Override
			public boolean TbConfNotification_OnMeetingLeft(Context c, UserInfo user) {
				return calls.add("left " + user.uid);
			}

			@Override
			public boolean TbConfNotification_OnConfUITerminate(Context c, int finishCode, int uistatus) {
				return calls.add("terminate " + finishCode + " " + uistatus);
			}
		};
		ConfScreen s = new ConfScreen("671").open(EnumConfType.CONF_STD, listener).otherJoin();
		// The other participant leaves on its own before the exit, giving the user left 2 entry.
		s.other.ConfLeave(false);
		s.pump();
		shadowOf(s.screen).clickMenuItem(R.id.menu_more);
		s.screen.findViewById(R.id.settings_more_bt_exit).performClick();
		s.close();
		// The list holds only uid 1 because the other participant joins after open, and the exit
		// ends with terminate codes 1 and 3.
		assertEquals("[joined 1, list 1, user joined 2 Bob, user left 2, left 1, terminate 1 3]", calls.toString());
	}
}
