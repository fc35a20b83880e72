/*
 * Shows a notice explaining why the user left a conference, and blocks the user until they press
 * OK. It reads an integer reason from the launching intent's extras, maps it to a string resource,
 * and shows that text with the numeric code after it. Pressing OK closes the two conference data
 * viewer activities through ActivityMgr. It then returns result code 1 to the caller, together
 * with the same extras it was started with. The back key and touches outside the window do not
 * close it.
 */
package com.dorraria.conf.ui.activitys;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tb.base.ui.activity.ActivityMgr;
import com.tb.base.ui.activity.BaseActivity;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.confclient.R;

public class ConfAsertActivity extends BaseActivity {
    private Logger LOG = LoggerFactory.getLogger(ConfAsertActivity.class);

    /**
     * setFinishOnTouchOutside was added in API 11, which is why this method targets Honeycomb.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        // If the extras have no leave_conf_reason key, the reason stays 0, and _leaveConfNotify
        // shows the default connect-failed text, for example "...(0)".
        int nLeaveConfReason = 0;
        Bundle bundle = getIntent().getExtras();

        if( bundle.containsKey("leave_conf_reason") )
        {
            nLeaveConfReason = bundle.getInt("leave_conf_reason");
        }

        // requestFeature only works before setContentView, so the title bar has to be removed at
        // this point.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_conf_asert);
        String szMsg = _leaveConfNotify(nLeaveConfReason);
        TextView tvMsg = findViewById(R.id.activity_asert_tv_msg);
        tvMsg.setText(szMsg);
        findViewById(R.id.activity_asert_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the viewer activities by class name so the user does not land back in a
                // conference view after leaving.
                ActivityMgr.getInstance().FinishActivity(ConfDataDocsViewerActivity.class.getName());
                ActivityMgr.getInstance().FinishActivity(ConfDataPageViewerActivity.class.getName());


                Intent intent = new Intent();
                // Copies the original extras, including leave_conf_reason, into the result so the
                // caller can act on the same reason.
                intent.putExtras(getIntent().getExtras());
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key on release, so the notice can only be dismissed with the OK
        // button.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Maps a leave-reason code to a localized message and adds the code in parentheses.
     */
    private String _leaveConfNotify(int result)
    {
        LOG.warn("_leaveConfNotify,leave conf,result," + result);

        String szErrorMsg = "";
        // This is the default message. Any code not listed below, such as 209, keeps the
        // connect-failed text.
        int nMsgResId = R.string.conf_leave_conf_reason_connect_failed;

        switch (result)
        {
            case 203:
                nMsgResId = R.string.conf_leave_conf_reason_duplicate_uid;
                break;
            case 204:
                nMsgResId = R.string.conf_leave_conf_reason_serv_licence_expire;
                break;
            case 205:
                nMsgResId = R.string.conf_leave_conf_reason_max_concurrent_meeting_num;
                break;
            case 206:
                nMsgResId = R.string.conf_leave_conf_reason_max_concurrent_client_num;
                break;
            case 207:
                nMsgResId = R.string.conf_leave_conf_reason_db_conn_broken;
                break;
            case 208:
                nMsgResId = R.string.conf_leave_conf_reason_version_not_match;
                break;
            case 210:
                nMsgResId = R.string.conf_leave_conf_reason_meeting_id_not_found;
                break;
            case 226:
                nMsgResId = R.string.conf_leave_conf_reason_db_meeting_open_1;
                break;
            case 227:
                nMsgResId = R.string.conf_leave_conf_reason_db_meeting_open_2;
                break;
            case 228:
                nMsgResId = R.string.conf_leave_conf_reason_db_user_join_1;
                break;
            case 229:
                nMsgResId = R.string.conf_leave_conf_reason_db_user_join_2;
                break;
            // Code 230 shares the database-connection-broken text with 207.
            case 230:
                nMsgResId = R.string.conf_leave_conf_reason_db_conn_broken;
                break;
            case 233:
                nMsgResId = R.string.conf_leave_conf_reason_attendee_kick;
                break;
            case 40020:
                nMsgResId = R.string.conf_leave_conf_reason_no_result_set;
                break;
            case 40021:
                nMsgResId = R.string.conf_leave_conf_reason_web_max_meeting_num;
                break;
            case 40022:
                nMsgResId = R.string.conf_leave_conf_reason_web_max_client_num_in_meeting;
                break;
            case 40023:
                nMsgResId = R.string.conf_leave_conf_reason_web_max_client_num_in_site;
                break;
            case 40024:
                nMsgResId = R.string.conf_leave_conf_reason_meeting_is_closed;
                break;
            case 40025:
                nMsgResId = R.string.conf_leave_conf_reason_wait_for_host;
                break;
            case 40026:
                nMsgResId = R.string.conf_leave_conf_reason_wrong_join_time;
                break;
            case 40027:
                nMsgResId = R.string.conf_leave_conf_reason_meeting_key_not_exist;
                break;
            case 40028:
                nMsgResId = R.string.conf_leave_conf_reason_web_max_bystander_num_in_meeting;
                break;
            case 40029:
                nMsgResId = R.string.conf_leave_conf_reason_web_max_bystander_num_in_site;
                break;
        }

        String szReason = getResources().getString(nMsgResId);

        // Shows the reason with its code. For example, 40025 gives the wait-for-host text followed
        // by "(40025)". The code's digits are formatted using the device's default locale.
        szErrorMsg = String.format(Locale.getDefault(), "%s(%d)", szReason, result);
        return szErrorMsg;
    }

}
