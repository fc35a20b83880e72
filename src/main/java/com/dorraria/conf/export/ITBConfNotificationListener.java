package com.dorraria.conf.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorraria.conf.ghw.EnumEventType;
import com.dorraria.conf.ghw.EnumToastType;

import java.util.List;

/**
 * What the conference tells the hosting app. Each method returns true when the host has handled
 * the event itself.
 */
public interface ITBConfNotificationListener {
	boolean TbConfNotification_OnMeetingJoined(Context mActivity, UserInfo user_info);

	boolean TbConfNotification_OnMeetingLeft(Context mActivity, UserInfo user_info);

	boolean TbConfNotification_OnUserJoined(Context mActivity, UserInfo user_info);

	boolean TbConfNotification_OnUserLeft(Context mActivity, UserInfo user_info);

	boolean TbConfNotification_OnUserList(Context mActivity, List<UserInfo> user_list);

	boolean TbConfNotification_OnConversationGroupChange(int size);

	boolean TbConfNotification_OnActivityReuslt(Context mActivity, int requestCode, int resultCode, Intent data);

	boolean TbConfNotification_OnActivityDestory();

	boolean TbConfNotification_OnInviteUser(Activity current_activity, int inviteNm);

	boolean TbConfNotification_OnJump2ConfCalleeList(Context context);

	boolean TbConfNotification_OnConfUITerminate(Context current_activity, int finishCode, int uistatus);

	boolean TbConfNotification_OverConversation(Context current_activity);

	boolean TbConfNotification_OnShowToast(Context current_activity, EnumToastType toast_Type);

	boolean TbConfNotification_OnShowUI(Context current_activity, View view_ui, EnumEventType btnType);
}
