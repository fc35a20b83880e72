/*
 * Runs the control actions of an audio-only conference screen. The constructor takes the ConfApi
 * from the app and caches the self user, the TBConfMgr and the notification listener from it; each
 * method then issues one manager command or listener call. colseConf calls the finish callback
 * unconditionally, so setFinishActivityCallback must run before it.
 */
package com.dorraria.conf.yueliao;

import android.app.Activity;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.enumeration.ITBConfMarcs;
import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfApi;
import com.dorraria.conf.export.ITBConfNotificationListener;

import java.util.List;

public class YLConfApi {
    private ITBConfNotificationListener mlistenerConfNotification = null;
    private CTBUserEx mselfUser = null;
    private TbConfClientGlobalApp mApp = null;
    private ConfApi mConfApi = null;
    private TBConfMgr mTbConfMgr = null;
    private IFinishActivity mIFinishActivity = null;

    public YLConfApi(TbConfClientGlobalApp app) {
        mApp = app;
        mConfApi = mApp.getConfApi();
        // The self user is captured once here; forceControlAudio reads its audio state from this
        // object on every call.
        mselfUser = mConfApi.getConfUsersEvent().getSelfUserInfo();
        mTbConfMgr = mConfApi.getTbConfMgr();
        mlistenerConfNotification = mConfApi.getConfNotificationListener();

    }

    public void setFinishActivityCallback(IFinishActivity callback) {
        mIFinishActivity = callback;
    }

    /**
     * Sends an audio-disable message to each listed participant whose uid differs from the self
     * user's, so the caller stays unmuted.
     */
    public void muteAll() {
        List<CTBUserEx> listCTBUserEx = mConfApi
                .getConfUsersEvent().getConfUsersList();
        for (int i = 0; i < listCTBUserEx.size(); i++) {
            if (listCTBUserEx.get(i).uid != mselfUser.uid) {
                // 禁言全场
                mTbConfMgr.ConfSendMsgToPeer(ITBConfMarcs.SWSTP_AUDIO_DISABLE,
                        listCTBUserEx.get(i).uid);
            }
        }
    }

    /**
     * Acts as a toggle: it stops audio when it is enabled and force-enables it otherwise. Nothing
     * happens if the self user has no audio.
     */
    public void forceControlAudio() {
        if (mselfUser.HasAudio()) {
            if (mselfUser.IsAudioEnabled()) {
                mTbConfMgr.MediaStopAudio();
            } else {
                mTbConfMgr.MediaForceEnableAudio();
            }
        }
    }

    public void addMember(Activity activity) {
        if (mlistenerConfNotification != null)
            mlistenerConfNotification.TbConfNotification_OnInviteUser(
                    activity, 200);
    }

    /**
     * Unlike addMember, this has no null check on the listener.
     */
    public void showCalleeList(Activity activity) {
        mlistenerConfNotification.TbConfNotification_OnJump2ConfCalleeList(
                activity);
    }

    /**
     * Leaves with true when self is host and false otherwise, then passes 1 and 3 to the finish
     * callback.
     */
    public void colseConf() {
        if (mTbConfMgr.ConfIsSelfHost()) {

            // 主持人
            mTbConfMgr.ConfLeave(true);
        } else {
            mTbConfMgr.ConfLeave(false);
        }

        mIFinishActivity.finishActivity(1, 3);
    }

    public interface IFinishActivity {
        void finishActivity(int reqestCode, int resultCode);
    }
}
