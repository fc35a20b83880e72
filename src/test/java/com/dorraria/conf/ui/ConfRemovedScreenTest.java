/*
 * Checks the screens shown when the conference removes the user. Each case must start
 * ConfAsertActivity for result with request code 10 and the reason as the "leave_conf_reason"
 * extra. The box's text must match. Clicking OK alone must not end the screen: only the result
 * handed back does. The cases are a kick by the host (233), a closed conference (40024) and a join
 * refused because the same user is already in (203).
 */
package com.dorraria.conf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dorraria.conf.ui.activitys.ConfAsertActivity;
import com.tb.base.enumeration.EnumConfType;

import org.cocos2dx.cpp.TBConfNotificationListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import tb.confclient.R;

/** Kicked out or left by the conference, the screen shows ConfAsertActivity, whose OK ends it and is told to the host app. */
@RunWith(RobolectricTestRunner.class)
public class ConfRemovedScreenTest {

	@Test
	public void kickAndClosedConferenceShowTheReasonAndEndTheScreen() {
		// Records the host app's callbacks in the order they arrive.
		final List<String> calls = new ArrayList<String>();
		// Bob joins before the screen opens, so the screen's user (uid 1) joins second.
		ConfScreen s = new ConfScreen("661").otherJoin().open(EnumConfType.CONF_STD, new TBConfNotificationListener() {
			@Override
			public boolean TbConfNotification_OnActivityReuslt(Context c, int requestCode, int resultCode, Intent data) {
				// List.add returns true, so the callback reports the notification as handled.
				return calls.add("result " + requestCode + " " + resultCode + " " + data.getIntExtra("leave_conf_reason", 0));
			}

			@Override
			public boolean TbConfNotification_OnActivityDestory() {
				return calls.add("destroyed");
			}
		});
		// Bob sends message 19 with argument 1; after the pump the screen shows reason 233.
		s.other.ConfSendMsgToPeer(19, (short) 1);
		s.pump();
		assertReasonThenOk(s, 233, "The host removed you from the conference(233)");
		// the host app hears of the box's OK and of the end of the screen
		assertEquals("[result 10 1 233, destroyed]", calls.toString());

		// the host closes the conference
		ConfScreen c = new ConfScreen("662").otherJoin().open(EnumConfType.CONF_STD, null);
		// Leaving with true, unlike the false used by ConfScreen.close, yields reason 40024.
		c.other.ConfLeave(true);
		c.pump();
		assertReasonThenOk(c, 40024, "The conference is closed(40024)");
	}

	@Test
	public void joinRefusedByTheConferenceShowsTheReason() {
		ConfScreen s = new ConfScreen("663");
		s.other.ConfInit("conf.db");
		// Bob's manager joins under uid "1", the same uid the screen uses. It is given no AntInit
		// and no pump, and the screen's own join then meets reason 203.
		s.other.ConfJoin((short) 3, ConfScreen.info("663", "1", "Alice").cmdLineJson);
		s.open(EnumConfType.CONF_STD, null);
		assertReasonThenOk(s, 203, "The same user joined the conference again(203)");
	}

	private static void assertReasonThenOk(ConfScreen s, int reason, String text) {
		// Takes the started intent off the shadow, so each call checks a fresh start.
		ShadowActivity.IntentForResult started = shadowOf(s.screen).getNextStartedActivityForResult();
		assertEquals(10, started.requestCode);
		assertEquals(ConfAsertActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(reason, started.intent.getIntExtra("leave_conf_reason", 0));
		ConfAsertActivity asert = Robolectric.buildActivity(ConfAsertActivity.class, started.intent).setup().get();
		assertEquals(text, ((TextView) asert.findViewById(R.id.activity_asert_tv_msg)).getText().toString());
		asert.findViewById(R.id.activity_asert_btn_ok).performClick();
		// The OK click by itself leaves the screen running.
		assertFalse(s.screen.isFinishing());
		// Hands the box's result code and intent back to the screen as onActivityResult would.
		shadowOf(s.screen).receiveResult(started.intent, shadowOf(asert).getResultCode(), shadowOf(asert).getResultIntent());
		assertTrue(s.screen.isFinishing());
		s.close();
		// After close the export side reports no conference.
		assertFalse(s.export.tb_isInConf());
	}
}
