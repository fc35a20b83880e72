/*
 * Entry point for outside callers to start, query and leave a conference; the constructor loads
 * the conference configuration once. Each join builds a fresh ConfActivityJunmp, registers the
 * notification listener, then asks that jumper to open the conference, so tb_isInConf reports on
 * the latest join. Time updates and leave requests are not handled here but posted on the EventBus
 * for subscribers.
 */
package com.dorraria.conf.export;

import android.content.Context;

import com.tb.base.enumeration.EnumConfType;
import com.tb.base.enumeration.eventbus.ghw.EBGHWConfTime;
import com.tb.base.enumeration.eventbus.yl.EBYLUserLeaveConf;
import com.tb.network.NetWorkMgr;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfActivityJunmp;
import com.dorraria.conf.struct.TbJoinConfInfo;

import de.greenrobot.event.EventBus;

public class ConfExportEvent {

	private TbConfClientGlobalApp mApp = null;
	
	public ConfExportEvent() {
		mApp = TbConfClientGlobalApp.getInstance();
		mApp.getConfApi().initConfCofig();
	}
	
	public void tb_confInit(){
		// Only the constructor's side effects matter; the new NetWorkMgr reference is not kept.
		new NetWorkMgr();
	}
	
	public void tb_joinConf(Context context, TbJoinConfInfo joinConfInfo, EnumConfType enumConfType, ITBConfNotificationListener confListener){
		// Delegates with no invited members.
		tb_joinConf(context, joinConfInfo, enumConfType, null, confListener);
	}
	
	public void tb_joinConf(Context context, TbJoinConfInfo joinConfInfo, EnumConfType enumConfType, String invitingMembers, ITBConfNotificationListener confListener){
		// Replaces any earlier jumper, so later tb_isInConf calls ask this one.
		mApp.getConfApi().mconfActivityJump = new ConfActivityJunmp();
		mApp.getConfApi().setConfNotificationListener(confListener);
        mApp.getConfApi().mconfActivityJump.direct2ConfWithData(context, joinConfInfo, enumConfType, invitingMembers);
    }
	
	/**
	 * Variant passing the total conference duration instead of invited members.
	 */
	public void tb_joinConf(Context context, TbJoinConfInfo joinConfInfo, EnumConfType enumConfType, ITBConfNotificationListener confListener, long lConfTimeTotalDuration){
		mApp.getConfApi().mconfActivityJump = new ConfActivityJunmp();
		mApp.getConfApi().setConfNotificationListener(confListener);
        mApp.getConfApi().mconfActivityJump.direct2ConfWithData(context, joinConfInfo, enumConfType, lConfTimeTotalDuration);
    }
	
	public boolean tb_isInConf(){
		// False until a join has created a jumper.
		return mApp.getConfApi().mconfActivityJump == null ? false : mApp.getConfApi().mconfActivityJump.isInConfWithData();
	}

	public void tb_setConfTime(long lRemainDuration, long lTotalDuration) {
		// Both durations are stored before the event goes out, so subscribers reading the
		// configuration see the new values.
		mApp.getConfApi().getConfConfigEvent().setGHWRemainDuration(lRemainDuration);
		mApp.getConfApi().getConfConfigEvent().setGHWTotalDuration(lTotalDuration);
		EventBus.getDefault().post(new EBGHWConfTime(lRemainDuration, lTotalDuration));
	}
	
	public void tb_leaveConf(boolean bCloseConf){
		// Only posts the request with the close flag and code 403; the actual leaving is done by
		// whatever subscribes to EBYLUserLeaveConf.
		EventBus.getDefault().post(new EBYLUserLeaveConf(bCloseConf, 403));
	}
}
