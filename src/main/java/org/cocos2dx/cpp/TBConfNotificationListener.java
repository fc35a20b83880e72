/*
 * Answers the conference library's notification callbacks with fixed booleans and no side effects,
 * and no callback reads its arguments. CopyOfAppActivity passes a new instance to tb_joinConf on
 * each join. The user-left, activity-result, activity-destroy, invite, UI-terminate and
 * over-conversation callbacks return true, and the other eight return false.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorraria.conf.export.ITBConfNotificationListener;
import com.dorraria.conf.export.UserInfo;
import com.dorraria.conf.ghw.EnumEventType;
import com.dorraria.conf.ghw.EnumToastType;

import java.util.List;

public class TBConfNotificationListener implements ITBConfNotificationListener {
    @Override
    public boolean TbConfNotification_OnMeetingJoined(Context mActivity,
                                                      UserInfo user_info) {
        return false;
    }

    @Override
    public boolean TbConfNotification_OnMeetingLeft(Context mActivity,
                                                    UserInfo user_info) {
        return false;
    }

    @Override
    public boolean TbConfNotification_OnUserJoined(Context mActivity,
                                                   UserInfo user_info) {
        return false;
    }

    @Override
    public boolean TbConfNotification_OnUserLeft(Context mActivity,
                                                 UserInfo user_info) {
        // Of the four meeting and user join and leave events, only this one answers true.
        return true;
    }

    @Override
    public boolean TbConfNotification_OnUserList(Context mActivity,
                                                 List<UserInfo> user_list) {
        return false;
    }

    @Override
    public boolean TbConfNotification_OnConversationGroupChange(int size) {
        return false;
    }

    @Override
    public boolean TbConfNotification_OnActivityReuslt(Context mActivity,
                                                       int requestCode, int resultCode, Intent data) {
        // Returns true without looking at requestCode, resultCode or data, so every activity
        // result gets the same answer.
        return true;
    }

    @Override
    public boolean TbConfNotification_OnActivityDestory() {
        return true;
    }

    @Override
    public boolean TbConfNotification_OnInviteUser(Activity current_activity,
                                                   int inviteNm) {
        return true;
    }

    @Override
    public boolean TbConfNotification_OnJump2ConfCalleeList(Context context) {
        return false;
    }

    @Override
    public boolean TbConfNotification_OnConfUITerminate(Context current_activity,
                                                        int finishCode, int uistatus) {
        return true;
    }

    @Override
    public boolean TbConfNotification_OverConversation(Context current_activity) {
        return true;
    }

    @Override
    public boolean TbConfNotification_OnShowToast(Context current_activity,
                                                  EnumToastType toast_Type) {
        return false;
    }

    /**
     * view_ui and btnType are ignored, and every UI request answers false.
     */
    @Override
    public boolean TbConfNotification_OnShowUI(Context current_activity,
                                               View view_ui, EnumEventType btnType) {
        return false;
    }

}
