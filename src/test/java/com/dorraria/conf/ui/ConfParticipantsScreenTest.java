/*
 * Drives the conference screen through its right-hand settings slide-out and checks that the
 * slide-out is shown and the conference info page shows the meeting id and start date. It then
 * checks that the people list adds and drops the second participant as that participant joins and
 * leaves. After the users' data is cleaned, a rejoin is counted from nothing. Closing the screen
 * must not let a later ConfSetMainFragment.newInstance return the old menu fragment.
 */
package com.dorraria.conf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfUsersEvent;
import com.dorraria.conf.ui.fragments.confset.ConfSetMainFragment;
import com.tb.base.enumeration.EnumConfType;
import com.tb.conf.api.struct.CTBUserEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tb.confclient.R;

/** The settings slide-out shows the conference info and the user list, which follows joins and leaves. */
@RunWith(RobolectricTestRunner.class)
public class ConfParticipantsScreenTest {

	@Test
	public void settingsShowInfoAndUserList() {
		// Seconds, truncated, so the expected date is built from the same truncated value;
		// multiplying back by 1000 gives the Date in milliseconds.
		long lStart = System.currentTimeMillis() / 1000;
		ConfScreen s = new ConfScreen("611").open(EnumConfType.CONF_STD, null);
		shadowOf(s.screen).clickMenuItem(R.id.menu_more);
		assertEquals(View.VISIBLE, s.screen.findViewById(R.id.conf_sliding_frame_right).getVisibility());
		// Kept so the closed screen's menu can be compared with a fresh instance at the end.
		Fragment menu = s.screen.getSupportFragmentManager().findFragmentById(R.id.conf_sliding_frame_right);

		s.screen.findViewById(R.id.settings_more_layout_conf_info).performClick();
		s.pump();
		assertEquals("611", text(s, R.id.info_tv_meeting_id));
		// Formatted with the default locale, so the expected date follows the machine running the
		// test.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(lStart * 1000)), text(s, R.id.info_tv_start_date));
		s.screen.findViewById(R.id.conf_info_title).performClick();
		s.pump();

		s.screen.findViewById(R.id.settings_more_layout_people_list).performClick();
		// otherJoin pumps itself, so the list already holds Bob when it is read.
		s.otherJoin();
		ListView list = (ListView) s.screen.findViewById(R.id.people_list_listview);
		assertEquals(2, list.getAdapter().getCount());
		// host (self) first, then Bob
		assertEquals(1, ((CTBUserEx) list.getAdapter().getItem(0)).uid);
		assertEquals(2, ((CTBUserEx) list.getAdapter().getItem(1)).uid);
		// The user count shows both participants, and the observer count stays 0.
		assertEquals("2", text(s, R.id.people_list_tv_user_account));
		assertEquals("0", text(s, R.id.people_list_tv_observer_user_account));

		// Leaving with false; the pump then lets the list drop Bob, leaving only the own user.
		s.other.ConfLeave(false);
		s.pump();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1", text(s, R.id.people_list_tv_user_account));

		// the users' data cleaned as for another conference: counts start again from nothing
		ConfUsersEvent users = TbConfClientGlobalApp.getInstance().getConfApi().getConfUsersEvent();
		// After cleaning, only the rejoining participant is counted, so the list and the
		// normal-user count are 1 rather than 2.
		users.cleanData();
		s.otherJoin();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, users.getNormalUserCount());
		// Destroys the screen and makes Bob leave, as ConfScreen.close does.
		s.close();
		// the closed screen's menu is not handed to the next screen
		assertNotSame(menu, ConfSetMainFragment.newInstance());
	}

	/**
	 * Casts without checking, so the id must name a TextView on the screen.
	 */
	private static String text(ConfScreen s, int id) {
		return ((TextView) s.screen.findViewById(id)).getText().toString();
	}
}
