/*
 * Builds one ConfUsersAdapter row for a single user whose status has audio enabled. It checks that
 * the row shows the name and that the audio mark is selected while the video and host marks are
 * not. Taps on the audio, host and video marks must each reach the callback at once and in tap
 * order. The host callback also receives the tapped view as its anchor.
 */
package com.dorraria.conf.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.enumeration.ITBConfMarcs;
import com.tb.conf.api.struct.CTBUserEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tb.confclient.R;

@RunWith(RobolectricTestRunner.class)
public class ConfUsersAdapterTest {

    @Test
    public void rowsShowTheUsersStateAndPassTapsOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CTBUserEx user = new CTBUserEx();
        user.uid = 5;
        user.name = "Bob";
        // Only the audio flag is set, so only the audio mark should be selected.
        user.status = ITBConfMarcs.TB_USER_STATUS_AUDIO_ENABLED;
        final List<String> listCalls = new ArrayList<String>();
        // A fresh TBConfMgr that has joined no conference.
        ConfUsersAdapter adapter = new ConfUsersAdapter(activity, Arrays.asList(user), new TBConfMgr());
        adapter.setIConfUserCallBackListener(new ConfUsersAdapter.IConfUserCallBack() {
            public void onAudioChange(CTBUserEx u) { listCalls.add("audio " + u.name); }
            public void onVideoChange(CTBUserEx u) { listCalls.add("video " + u.name); }
            public void onDisplayNameChange(CTBUserEx u) { listCalls.add("name " + u.name); }
            // Records the anchor's id, so the assertion can check that the host view itself is the
            // anchor.
            public void onHostPermissionChange(View anchor, CTBUserEx u) { listCalls.add("host " + u.name + " " + anchor.getId()); }
            public void onPresenterPermissionChange(View anchor, CTBUserEx u) { listCalls.add("presenter " + u.name); }
        });

        // A null convertView makes the adapter build a new row.
        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals("Bob", ((TextView) row.findViewById(R.id.conf_user_item_tv_name)).getText().toString());
        assertTrue(row.findViewById(R.id.conf_user_item_tv_audio).isSelected());
        assertFalse(row.findViewById(R.id.conf_user_item_tv_video).isSelected());
        assertFalse(row.findViewById(R.id.conf_user_item_tv_host).isSelected());

        row.findViewById(R.id.conf_user_item_tv_audio).performClick();
        row.findViewById(R.id.conf_user_item_tv_host).performClick();
        row.findViewById(R.id.conf_user_item_tv_video).performClick();
        // Recorded in tap order, which shows each click calls back synchronously.
        assertEquals("[audio Bob, host Bob " + R.id.conf_user_item_tv_host + ", video Bob]", listCalls.toString());
    }
}
