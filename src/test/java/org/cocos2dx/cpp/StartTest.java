/*
 * Robolectric smoke tests check three things: that the application object is the app's global
 * singleton, that the launcher without join extras stays open and starts nothing, and how
 * ConfAsertActivity shows a leave reason and hands it back.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.ui.activitys.ConfAsertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tb.confclient.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appAndLauncherStart() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class the manifest names, and getInstance() must
        // return that same object.
        assertTrue(app instanceof TbConfClientGlobalApp);
        assertSame(app, TbConfClientGlobalApp.getInstance());

        // Without join values the launcher is the plain engine activity: it opens and starts nothing.
        CopyOfAppActivity launcher = Robolectric.buildActivity(CopyOfAppActivity.class).setup().get();
        assertTrue(!launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void asertShowsReasonWithCodeAndReturnsOnOk() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ConfAsertActivity.class).putExtra("leave_conf_reason", 233);
        ConfAsertActivity asert = Robolectric.buildActivity(ConfAsertActivity.class, intent).setup().get();

        TextView tvMsg = asert.findViewById(R.id.activity_asert_tv_msg);
        // Reason 233 gives the attendee-kick text with the code appended in parentheses.
        assertEquals(app.getString(R.string.conf_leave_conf_reason_attendee_kick) + "(233)", tvMsg.getText().toString());

        asert.findViewById(R.id.activity_asert_btn_ok).performClick();
        // OK finishes with result code 1 and passes the same reason back in the result intent.
        assertEquals(1, shadowOf(asert).getResultCode());
        assertEquals(233, shadowOf(asert).getResultIntent().getIntExtra("leave_conf_reason", 0));
        assertTrue(asert.isFinishing());

        // A code with no text of its own shows the connect-failed text.
        intent.putExtra("leave_conf_reason", 12345);
        // The same intent is reused with an unknown code to reach the fallback text.
        asert = Robolectric.buildActivity(ConfAsertActivity.class, intent).setup().get();
        tvMsg = asert.findViewById(R.id.activity_asert_tv_msg);
        assertEquals(app.getString(R.string.conf_leave_conf_reason_connect_failed) + "(12345)", tvMsg.getText().toString());
    }
}
