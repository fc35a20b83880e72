/*
 * Starts the asynchronous web-service join for a conference and returns the running task to the
 * caller. The listener passed in receives the result, as CopyOfAppActivity's listener does.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.text.TextUtils;

import com.tb.base.ui.notification.TBNotificationMgr;
import com.tb.webs.webswrapper.ConfAsyncBaseCallWSImpl;
import com.tb.webservice.api.ITbWebListener;
import com.tb.webservice.struct.conf.JoinConfDTO;

import calvilia.alicekids.R;

import java.util.Locale;

public class JoinConf {
    public ConfAsyncBaseCallWSImpl<JoinConfDTO> joinWebServiceConf(Activity current_activity, TBNotificationMgr tbNotifyMgr,
                                                                   ITbWebListener webConfListener, String websiteName, String conf_id, String member_id,
                                                                   String nickname, String confpass, boolean showWaitDialog, boolean stopWaitDialog) {
        ConfAsyncBaseCallWSImpl<JoinConfDTO> taskJoinConf = new ConfAsyncBaseCallWSImpl<JoinConfDTO>(current_activity, tbNotifyMgr,
                webConfListener, showWaitDialog, stopWaitDialog);
        // The string resource is a format pattern whose placeholder takes the site name, so each
        // site gets its own service address.
        String serviceUrl = String.format(
                current_activity.getResources().getString(R.string.webservice_address), websiteName);
        JoinConfDTO args = new JoinConfDTO(serviceUrl, websiteName, member_id,
                conf_id, confpass, nickname);

        // A non-empty member_id makes the user type 1, while null or empty leaves 0. The option
        // becomes, for example, {"userType":"1"}, with the number written as a JSON string.
        int usertype = 0;
        if (!TextUtils.isEmpty(member_id)) {
            usertype = 1;
        }

        args.setOption(String.format(Locale.getDefault(),
                "{\"userType\":\"%s\"}", usertype));

        // execute starts the task immediately, so the caller gets back a task that is already
        // running.
        taskJoinConf.execute(new JoinConfDTO[] { args });
        return taskJoinConf;
    }
}
