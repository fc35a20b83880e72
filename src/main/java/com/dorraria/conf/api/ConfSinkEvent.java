/*
 * Receives conference, media and TbAntSink callbacks and routes each one onward. Most handlers
 * first update local state through ConfUsersEvent or ConfVideosEvent, then forward to the
 * IConfSink registered through setConfSink. Both event helpers are fetched from the global app's
 * conf API in the constructor, so that API must exist before an instance is created. setConfSink
 * must be called before any forwarding callback arrives, because mconfSink starts null and is used
 * without a check. Status and permission handlers compare old and new values bit by bit with XOR
 * and act only when some bit differs. Many handlers do nothing and return false.
 */
package com.dorraria.conf.api;

import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;
import com.tb.conf.api.struct.video.ScreenProperty;
import com.tb.conf.api.struct.video.TBConfPrimaryVideoInfo;
import com.dorraria.base.app.TbConfClientGlobalApp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfSinkEvent {
	/**
	 * The single receiver for forwarded events; it stays null until setConfSink runs, and any
	 * forwarding handler called before then throws NullPointerException.
	 */
	private IConfSink mconfSink = null;
	/**
	 * Holds the local per-user records (status, permission, devices, weight, nickname); it is read
	 * once in the constructor and never reassigned.
	 */
	private ConfUsersEvent mconfusersEvent = null;
	/**
	 * Holds local video state (primary video, collection items, host and presenter changes); like
	 * the users event, it is fixed at construction.
	 */
	private ConfVideosEvent mconfVideosEvent = null;
	private Logger LOG = LoggerFactory.getLogger(ConfSinkEvent.class);

	
	/**
	 * Both lookups go through TbConfClientGlobalApp.getInstance().getConfApi(), so the app
	 * singleton and its conf API must already be set up.
	 */
	public ConfSinkEvent() {
		mconfusersEvent = TbConfClientGlobalApp.getInstance().getConfApi().getConfUsersEvent();
		mconfVideosEvent = TbConfClientGlobalApp.getInstance().getConfApi().getConfVideoEvent();
	}
	
	/**
	 * Can be called again to redirect all later events to a new receiver; earlier events are not
	 * replayed.
	 */
	public void setConfSink(IConfSink sink) {
		mconfSink = sink;
	}
	
	public boolean TbConfSink_OnMeetingRecordAudioPort(int recordPort)
	{
		return mconfSink.OnMeetingRecordAudioPort(recordPort);
	}
	
	public boolean TbConfSink_OnMeetingJoined( int result, boolean bRejoin, int recordPort )
	{
		return mconfSink.OnMeetingJoined(result, bRejoin, recordPort);
	}
	
	public boolean TbConfSink_OnMeetingLeft( int result, boolean bRejoin )
	{
		//notify to the activity
		return mconfSink.OnMeetingLeft(result, bRejoin);
	}
	
	/**
	 * The local user record is updated before the sink is told, so the receiver is notified only
	 * after ConfUsersEvent has recorded the join.
	 */
	public boolean TbConfSink_OnUserJoined( final CTBUserEx user_pc )
	{
		//notify the ui to add an item to userlist
		//update the locale user-dictionary
		mconfusersEvent.onRecvUserJoin(user_pc);
		return mconfSink.OnUserJoined(user_pc);
	}
	
	/**
	 * Same order as a join: local record first, then the sink; bNormalExitConf reaches only the
	 * sink.
	 */
	public boolean TbConfSink_OnUserLeft( /*in*/final CTBUserEx user_pc, final boolean bNormalExitConf )
	{
		mconfusersEvent.onRecvUserLeft(user_pc);
		return mconfSink.OnUserLeft(user_pc, bNormalExitConf);
	}
	public boolean TbConfSink_OnMyKickoutByHost( )
	{
		return mconfSink.OnMyKickoutByHost();
	}
	
	/**
	 * Stub: no state is touched and false is returned. The other handlers that only return false
	 * behave the same way.
	 */
	public boolean OnMyPrimaryVideoChanged( )
	{
		return false;
	}
	
	public boolean TbConfSink_OnMyAudioReqRejectByHost(int nMax)
	{
		return mconfSink.OnMyAudioReqRejectByHost(nMax);
	}
	
	public boolean TbConfSink_OnMyVideoReqRejectByHost(final byte byDevType, int nChannel, int nMax)
	{
		return mconfSink.OnMyVideoReqRejectByHost(byDevType, nChannel, nMax);
	}
	
	//call back from my audio events
	public boolean OnMyAudioEnabled( )
	{
		// For my own audio, both the local record and the sink are updated, and the sink's result
		// is returned.
		mconfusersEvent.OnMyAudioEnabled();
		return mconfSink.OnMyAudioEnabled();
	}
	
	public boolean OnMyAudioDisabled( )
	{
		mconfusersEvent.OnMyAudioDisabled();
		return mconfSink.OnMyAudioDisabled();
	}
	
	public boolean OnMyVideoEnabled( final byte byDevType, int nChannel )
	{
		//update local user-dictionary.
		mconfusersEvent.onRecvMyVideoEnabled(byDevType, nChannel);
		return mconfSink.OnMyVideoEnabled(byDevType, nChannel);
	}
	
	public boolean OnMyVideoDisabled( final byte byDevType, int nChannel )
	{
		mconfusersEvent.onRecvMyVideoDisabled(byDevType, nChannel);
		
		//notify activity
		return mconfSink.OnMyVideoDisabled(byDevType, nChannel);
	}
	
	public boolean OnMyMicDeviceInsert( )
	{
		//Update Local User dictionary info.
		return mconfusersEvent.OnMyMicDeviceInsert();
	}
	
	public boolean OnMyMicDeviceRemove( )
	{
		return mconfusersEvent.OnMyMicDeviceRemove();
	}
	
	public boolean OnMySpeakerDeviceInsert( )
	{
		return mconfusersEvent.OnMySpeakerDeviceInsert();
	}
	
	public boolean OnMySpeakerDeviceRemove( )
	{
		return mconfusersEvent.OnMySpeakerDeviceRemove();
	}
	
	public boolean OnMyVideoDeviceInsert( final byte byDevType, int nChannel )
	{
		//update local user dictionary info
		return mconfusersEvent.OnMyVideoDeviceInsert(byDevType, nChannel);
	}
	
	public boolean OnMyVideoDeviceRemove( final byte byDevType, int nChannel )
	{
		return mconfusersEvent.OnMyVideoDeviceRemove(byDevType, nChannel);
	}
	
	public boolean OnMyWeightChanged( int old_weight, int new_weight )
	{
		//log and update
		int nChangeWeight = old_weight ^ new_weight;
		// The log is written even when nothing changed.
		LOG.debug("OnMyWeightChanged, change weight," + nChangeWeight);
		if (nChangeWeight != 0)
		{
			mconfusersEvent.onRecvMyWeightChanged(new_weight);
		}
		
		//do not need to notify activity.
		return true;
	}
	
	public boolean TbConfSink_OnMyStatusChanged( int old_status, int new_status )
	{
		//log
		int nChangeStatus = old_status ^ new_status;
		LOG.debug("OnMyStatusChanged, change staus," + nChangeStatus 
				+",old_status," + old_status +",new_status" + new_status);
		if (nChangeStatus != 0)
		{
			//update local user dictionary
			mconfusersEvent.onRecvMyStatusChanged(new_status);
			
			//notify the activity
			mconfSink.OnMyStatusChanged(old_status, new_status);
		}
		
		return true;
	}
	
	/**
	 * Mirrors the status handler: the XOR test, then the local record update, then the sink, with
	 * the sink's result ignored and true returned.
	 */
	public boolean TbConfSink_OnMyPermissionChanged( int old_permission, int new_permission )
	{
		//log
		int nChangePermission =  old_permission ^ new_permission;
		LOG.debug("OnMyPermissionChanged, change permission," + nChangePermission 
				+",old_permission," + old_permission +",new_permission," + new_permission);
		if (nChangePermission != 0)
		{
			//update local user dictionary
			mconfusersEvent.onRecvMyPermissionChanged(new_permission);
			//notify the activity
			mconfSink.OnMyPermissionChanged(old_permission, new_permission);
		}
		
		return true;
	}
	
	/**
	 * Unlike my status and permission, no local record is updated here; only the sink is told when
	 * the XOR is nonzero, and true is always returned.
	 */
	public boolean OnMyVideoStatusChanged( final byte byDevType, int nChannel, int old_status, int new_status )
	{
		//log
		int nChangeStatus =  old_status ^ new_status;
		LOG.debug("OnMyVideoStatusChanged, change permission," + nChangeStatus
				+",old_status," + old_status +",new_status," + new_status);
		if (nChangeStatus != 0)
		{
			mconfSink.OnMyVideoStatusChanged(byDevType, nChannel, old_status, new_status);
		}
		
		
		return true;
	}
	
	/**
	 * Only the local record is renamed; the sink gets no rename event, and the result is always
	 * true.
	 */
	public boolean TbConfSink_OnMyDisplayNameChanged(final String szNewName)
	{
		//update local user dictionary
		mconfusersEvent.onRecvMyNicknameChanged(szNewName);
		return true;
	}
	
	public boolean OnMyVideoHostSubscribe(int nChannel)
	{
		return false;
	}
	
	public boolean OnMyVideoHostUnsubscribe(int nChannel)
	{
		return false;
	}
	//from host event
	public boolean TbConfSink_OnRecvHostHandclap()
	{
		return mconfSink.OnRecvHostHandclap();
	}
	
	/**
	 * weight_old is not passed on; ConfUsersEvent receives only the user object and decides the
	 * result.
	 */
	public boolean OnUserWeightChanged(CTBUserEx user, byte weight_old)
	{
		return mconfusersEvent.onRecvUserWeightChanged(user);
	}
	
	public boolean OnUserStatusChanged( CTBUserEx user, int status_old )
	{
		//log
		LOG.debug("OnUserStatusChanged,old_status," + status_old + ",new_status," + user.status);
		return mconfusersEvent.onRecvUserStatusChanged(user);
	}
	
	public boolean OnUserPermissionChanged( CTBUserEx user, int permission_old )
	{
		//log
		LOG.debug("OnUserPermissionChanged,old_permission," + permission_old + ",new_permission," + user.permission);
		return mconfusersEvent.onRecvUserPermissionChanged(user);
	}
	
	public boolean OnUserNicknameChanged( CTBUserEx user )
	{
		return mconfusersEvent.onRecvUserNicknameChanged(user);
	}
	
	/**
	 * Client type changes are dropped, and false is returned.
	 */
	public boolean OnUserClientTypeChanged( CTBUserEx user, short wClientType_old )
	{
		//ignore.
		return false;
	}
	
	public boolean OnUserVideoNameChanged(CTBUserEx user, int nChannelId) 
	{
		// Video name changes go to ConfVideosEvent, not to the users event or the sink.
		return mconfVideosEvent.OnUserVideoNameChanged(user, nChannelId);
	}
	public boolean OnUserVideoStatusChanged(CTBUserEx user, byte byDevType, int nChannel, int old_status, int new_status)
	{
		// Video status for other users goes only to ConfUsersEvent, unlike my own video status,
		// which goes only to the sink.
		return mconfusersEvent.OnUserVideoStatusChanged(user, byDevType, nChannel, old_status, new_status);
	}
	
	public boolean OnUserPrimaryVideoChanged(CTBUserEx user)
	{
		return false;
	}
	
	/**
	 * Other users' audio enable and disable go straight to the sink with no local record update,
	 * which differs from my own audio events.
	 */
	public boolean OnUserAudioEnabled(CTBUserEx user)
	{
		return mconfSink.onUserAudioEnabled(user);
	}
	
	public boolean OnUserAudioDisabled(CTBUserEx user, boolean bUserLeft)
	{
		return mconfSink.OnUserAudioDisabled(user, bUserLeft);
	}
	
	public boolean OnUserVideoEnabled(CTBUserEx user, byte byDevType, int nChannel)
	{
		// Here the sink is told before the local record, the opposite order to a user join; the
		// sink's result is discarded and ConfUsersEvent's result is returned.
		mconfSink.onUserVideoEnabled(user, byDevType, nChannel);
		return mconfusersEvent.OnUserVideoEnabled(user, byDevType, nChannel);
	}
	
	public boolean OnUserVideoDisabled(CTBUserEx user, byte byDevType, int nChannel, boolean bUserLeft)
	{
		// Same order as enabling: the sink first, then ConfUsersEvent, whose result is returned;
		// bUserLeft reaches only the sink.
		mconfSink.onUserVideoDisabled(user, byDevType, nChannel, bUserLeft);
		return mconfusersEvent.OnUserVideoDisabled(user, byDevType, nChannel);
	}
	
	public boolean OnUserAudioDeviceInsert(CTBUserEx user)
	{
		return mconfusersEvent.OnUserAudioDeviceInsert(user);
	}
	
	public boolean OnUserAudioDeviceRemove(CTBUserEx user)
	{
		return mconfusersEvent.OnUserAudioDeviceRemove(user);
	}
	
	public boolean OnUserVideoDeviceInsert(CTBUserEx user, byte byDevType, int nChannel)
	{
		//update local user dictionary info
		return mconfusersEvent.OnUserVideoDeviceInsert(user, byDevType, nChannel);
	}
	
	public boolean OnUserVideoDeviceRemove(CTBUserEx user, byte byDevType, int nChannel)
	{
		return mconfusersEvent.OnUserVideoDeviceRemove(user, byDevType, nChannel);
	}
	
	/**
	 * Local accept/reject and host subscribe events for user video and remote audio are all stubs
	 * that return false.
	 */
	public boolean OnUserVideoDataAcceptByMe(CTBUserEx user, int nChannel)
	{
		return false;
	}
	
	public boolean OnUserVideoDataRejectByMe(CTBUserEx user, int nChannel)
	{
		return false;
	}
	
	public boolean OnRemoteAudioDataAcceptByMe()
	{
		return false;
	}
	
	public boolean OnRemoteAudioDataRejectByMe()
	{
		return false;
	}
	
	public boolean OnUserVideoHostSubscribe(CTBUserEx user, byte byDevType, int nChannel)
	{
		return false;
	}
	
	public boolean OnUserVideoHostUnsubscribe(CTBUserEx user, byte byDevType, int nChannel)
	{
		return false;
	}
	
	//pstn user event
	public boolean OnBindPstnStatusChanged( CTBUserEx userPC, CTBUserEx userPstn, boolean bBind )
	{
		//do nothing...
		
		return false;
	}
	
	//moderator event	
	public boolean OnBeforeModifyHost( short uid_old, short uid_new )
	{
		return false;
	}
	
	public boolean OnBeforeModifyPresenter( short uid_old, short uid_new )
	{
		return false;
	}
	
	/**
	 * Three steps run in order: the users event, then the videos event with both uids, then the
	 * sink, whose result is returned.
	 */
	public boolean TbConfSink_OnRecvModifyHost( short uid_old, short uid_new )
	{
		//update the locale picture-in-picture info and multi-pics info, using uid_old and uid_new.
		mconfusersEvent.onRecvModifyHost();
		
		mconfVideosEvent.OnRecvModifyHost(uid_old, uid_new);
		
		return mconfSink.OnRecvModifyHost(uid_old, uid_new);
	}
	
	public boolean TbConfSink_OnRecvModifyPresenter( short uid_old, short uid_new )
	{
		//notify activity.
		mconfusersEvent.onRecvModifyPresenter();
		// The new presenter is looked up after onRecvModifyPresenter has run.
		CTBUserEx user = mconfusersEvent.getConfUserInfoByUid(uid_new);
		// Stays 0 when the new presenter has no local record; for example, an unknown uid_new of 7
		// sends (uid_old, 7, 0) to the sink and skips the videos event.
		int nPrimaryChannelID = 0;
		if ( null != user )
		{
			nPrimaryChannelID = user.nPrimaryChannelId;
			mconfVideosEvent.OnRecvModifyPresenter(uid_old, uid_new, nPrimaryChannelID);
		}
		else
		{
			LOG.debug("OnRecvModifyPresenter,  null != user");
		}
		
		// The sink is notified in both branches, so it hears of presenter changes even when the
		// video state was not updated.
		return mconfSink.OnRecvModifyPresenter(uid_old, uid_new, nPrimaryChannelID);
	}
	
	public boolean TbConfSink_OnRecvModifyGlobalPermission( int permission_old, int permission_new)
	{
		return false;
	}
	
	public boolean OnRecvModifyGlobalRoleWeight()
	{
		return false;
	}
	
	public boolean OnRecvModifyGlobalControl( int control_old, int control_new )
	{
		return false;
	}
	
	public boolean OnRecvModifyConfPrimaryVideoInfo( TBConfPrimaryVideoInfo info_old, TBConfPrimaryVideoInfo info_new )
	{
		return false;
	}
	
	public boolean OnRecvVSubscribeStart()
	{
		return false;
	}
	
	public boolean OnRecvVSubscribeStop()
	{
		return false;
	}
	
	/**
	 * Only the conf synchrony change is forwarded; the other global modify and subscribe events in
	 * this group are stubs.
	 */
	public boolean OnRecvConfSynchrChanged()
	{
		return mconfSink.OnRecvConfSynchrChanged();
	}
	
	public boolean OnMyFollowStatusChanged(boolean bFollowOld, boolean bFollowNew)
	{
		return false;
	}
	
	public boolean OnRecvModifyActiveModule(TBSyncInfo info, boolean bIsVideoSynchr, boolean bIsChangeSynchr)
	{
		return false;
	}
	
	/**
	 * The new info comes first and the old info second, both here and on the sink.
	 */
	public boolean TbConfSink_OnSyncInfoChanged(TBSyncInfo syncInfo, TBSyncInfo oldSyncInfo)
	{
		return mconfSink.OnSyncInfoChanged(syncInfo, oldSyncInfo);
	}
	
	public boolean OnRecVideoSynchr(ScreenProperty screenProp)
	{
		return false;
	}
	
	//query switch voip to pstn
	public boolean OnQuerySwitchVoipToPstn()
	{
		return false;
	}
	
	/**
	 * Chat and broadcast data, query results and server timeouts are accepted and dropped with
	 * false.
	 */
	public boolean TbConfSink_OnRecvChatData( /*in*/byte[] data, short data_len )
	{
		return false;
	}
	//message broadcast data received.
	public boolean TbConfSink_OnRecvMsgData(/*in*/byte[] data, /*in*/short data_len)
	{
		return false;
	}
	
	public boolean TbConfSink_OnRecvDbQueryResult( int dwQueryID, String pszQueryRet )
	{
		return false;
	}
	
	public boolean TbConfSink_OnRecvServerTimeOut( int dwServerRemainTime )
	{
		return false;
	}
	
	public boolean TbConfMobileMediaEv_OnConfAudioDataRecv(/*in*/byte buf,/*in*/int len)
	{
		return false;
	}
	
	public boolean TbConfMobileMediaEv_OnConfAudioStatusChanged(boolean bEnabled)
	{
		// Audio status is forwarded with no local update.
		return mconfSink.OnConfAudioStatusChanged(bEnabled);
	}
	
	public boolean TbConfMobileMediaEv_OnConfPrimaryVideoDataSizeChange( short uid, int nChannelID, int width, int height )
	{
		// Forwarded to a sink method that keeps the same prefixed name as this handler.
		return mconfSink.TbConfMobileMediaEv_OnConfPrimaryVideoDataSizeChange(uid, nChannelID, width, height);
	}
	
	public boolean TbConfMobileMediaEv_OnConfPrimaryVideoDataRecv(/*in*/boolean bEnabled)
	{
		return false;
	}
	
	public boolean TbConfMobileMediaEv_OnConfPrimaryVideoChanged( boolean bEnabled, short uid, int nChannelId, String szVideoName )
	{
		/**
		 * notify server video or user video steam, enabled indicate the status of the video steam.
		 */
		mconfVideosEvent.OnConfPrimaryVideoChanged(bEnabled, uid, nChannelId, szVideoName);
		
		return mconfSink.OnConfPrimaryVideoChanged(bEnabled, uid, nChannelId, szVideoName);
	}
	
	public boolean TbConfMobileMediaEv_OnConfVideoCollectionItemAdd(short uid, int nChannelId, byte devType, String szVideoName, 
															int nPrimaryChannelId, boolean bMosaic)
	{
		// The videos event's boolean result becomes the bSubscribleVideo argument, so the sink
		// learns from ConfVideosEvent whether to subscribe to the item.
		boolean bSubscribleVideo = mconfVideosEvent.OnConfVideoCollectionItemAdd(uid, nChannelId, devType, 
														szVideoName, nPrimaryChannelId, bMosaic);
		return mconfSink.OnConfVideoCollectionItemAdd(uid, nChannelId, devType, szVideoName, nPrimaryChannelId, 
													bSubscribleVideo, bMosaic);
	}
	
	public boolean TbConfMobileMediaEv_OnConfVideoCollectionItemRemove( short uid, int nChannelId, byte devType, boolean bMosaic )
	{
		/**
		 * Update note to delete the mult-pics.
		 */
		mconfVideosEvent.OnConfVideoCollectionItemRemove(uid, nChannelId,  bMosaic);
		return mconfSink.OnConfVideoCollectionItemRemove(uid, nChannelId, devType);
	}
	
	public boolean TbConfMobileMediaEv_OnRecvSubVideoResult( short uid, int nChannelId, int result )
	{
		// The subscription result code is forwarded unchanged.
		return mconfSink.OnRecvSubVideoResult(uid, nChannelId, result);
	}
	
	//ant module call back.
	public boolean TbAntSink_OnAntDocAdd(int module, int docId)
	{
		// Each TbAntSink handler forwards to the sink method of the same name, ignores the sink's
		// result and returns true.
		mconfSink.OnAntDocAdd(module, docId);
		
		return true;
	}
	
	public boolean TbAntSink_OnAntDocDel(int module, int docId)
	{
		mconfSink.OnAntDocDel(module, docId);
		return true;
	}
	
	public boolean TbAntSink_OnAntPageAdd(int module, int docId, int pageId)
	{
		mconfSink.OnAntPageAdd(module, docId, pageId);
		return true;
	}
	
	public boolean TbAntSink_OnAntPageDel(int module, int docId, int pageId)
	{
		mconfSink.OnAntPageDel(module, docId, pageId);
		return true;
	}
	
	public boolean TbAntSink_OnAntPageClearscreen(int module, int docId, int pageId)
	{
		mconfSink.OnAntPageClearscreen(module, docId, pageId);
		return true;
	}
	
	public boolean TbAntSink_OnAntStrokeAdd(int module, int docId, int pageId, CTBAntObjText stroke)
	{
		mconfSink.OnAntStrokeAdd(module, docId, pageId, stroke);
		return true;
	}
	
	public boolean TbAntSink_OnAntStrokeModify(int module, int docId, int pageId, CTBAntObj stroke)
	{
		mconfSink.OnAntStrokeModify(module, docId, pageId, stroke);
		return true;
	}
	
	public boolean TbAntSink_OnAntStrokeDel(int module, int docId, int pageId, CTBAntObj stroke)
	{
		mconfSink.OnAntStrokeDel(module, docId, pageId, stroke);
		return true;
	}
	
	/**
	 * pszFilePath is passed along with the info object; no local state is kept for background
	 * pictures.
	 */
	public boolean TbAntSink_OnAntBgPicAdd(CAntBgPicInfo info, String pszFilePath)
	{
		mconfSink.OnAntBgPicAdd(info, pszFilePath);
		return true;
	}
	
	public boolean TbAntSink_OnAntBgPicDel(CAntBgPicInfo info)
	{
		mconfSink.OnAntBgPicDel(info);
		return true;
	}
	
	public boolean TbAntSink_OnAntWbBgPicAdd(CAntWBBgPicInfo info)
	{
		mconfSink.OnAntWbBgPicAdd(info);
		return true;
	}
	
	public boolean TbAntSink_OnAntWbBgPosModify(CAntWBBgPicInfo info)
	{
		mconfSink.OnAntWbBgPosModify(info);
		return true;
	}
	
	public boolean TbAntSink_OnAntWbBgPicDel(CAntWBBgPicInfo info)
	{
		mconfSink.OnAntWbBgPicDel(info);
		return true;
	}
	
	/**
	 * Shared-screen status and playback events also go straight to the sink and return true.
	 */
	public boolean TbAntSink_OnAsAntStatusChanged(boolean bAntStatus)
	{
		mconfSink.OnAsAntStatusChanged(bAntStatus);
		return true;
	}
	
	public boolean TbAntSink_OnAsAntStartPlayVideo()
	{
		mconfSink.OnAsAntStartPlayVideo();
		return true;
	}
	
	public boolean TbAntSink_OnAsAntStopPlayVideo()
	{
		mconfSink.OnAsAntStopPlayVideo();
		return true;
	}
	
	public boolean TbAntSink_OnAsAntVideoDataSizeChange(int width, int height)
	{
		mconfSink.OnAsAntVideoDataSizeChange(width, height);
		return true;
	}
	
	/**
	 * Scanner video start and stop carry the source uid and channel; the size change event carries
	 * only the dimensions.
	 */
	public boolean TbAntSink_OnScanerVideoStartPlayVideo(short uid, int nChannelId)
	{
		mconfSink.OnScanerVideoStartPlayVideo(uid, nChannelId);
		return true;
	}
	
	public boolean TbAntSink_OnScanerVideoStopPlayVideo(short uid, int nChannelId)
	{
		mconfSink.OnScanerVideoStopPlayVideo(uid, nChannelId);
		return true;
	}
	
	public boolean TbAntSink_OnScanerVideoDataSizeChange(int width, int height)
	{
		mconfSink.OnScanerVideoDataSizeChange(width, height);
		return true;
	}
	
	/**
	 * Both the old and the new current page ids are forwarded so the receiver can tell which page
	 * was left.
	 */
	public boolean TbAntSink_OnDocInfoChanged_CurPage(int nModuleType, int nDocId, int nCurPageIdOld, int nCurPageIdNew)
	{
		mconfSink.OnDocInfoChanged_CurPage(nModuleType, nDocId, nCurPageIdOld, nCurPageIdNew);
		return true;
	}
	/**
	 * 用于消息传递给上层
	 *
	 */
	public interface IConfSink
	{		
		/**
		 * Implemented by the receiver given to setConfSink, and called only from the handlers
		 * above; several of those handlers, such as status, permission, user video and every
		 * TbAntSink one, discard the value returned here.
		 */
		public boolean OnMeetingRecordAudioPort(int recordPort);
		
		public boolean OnMeetingJoined( int result, boolean bRejoin, int recordPort);
		
		/**
		 * The caller passes its bRejoin argument in the second position.
		 */
		public boolean OnMeetingLeft( int result, boolean bNormalExitConf);
		
		public boolean OnUserJoined( final CTBUserEx user_pc );
		
		public boolean OnUserLeft( /*in*/final CTBUserEx user_pc, final boolean bNormalExitConf );
	
		public boolean OnMyKickoutByHost( );
		
		public boolean OnMyAudioReqRejectByHost(int nMax);
		
		public boolean OnMyVideoReqRejectByHost(final byte byDevType, int nChannel, int nMax);
		
		//call back from my audio events
		public boolean OnMyAudioEnabled( );
		
		public boolean OnMyAudioDisabled( );
		
		public boolean OnMyVideoEnabled( final byte byDevType, int nChannel );
		
		public boolean OnMyVideoDisabled( final byte byDevType, int nChannel );
		
		/**
		 * Called only when the XOR of the two values is nonzero.
		 */
		public boolean OnMyStatusChanged( int old_status, int new_status );
		
		public boolean OnMyPermissionChanged( int old_permission, int new_permission );
		
		/**
		 * Called only when the XOR of the two statuses is nonzero.
		 */
		public boolean OnMyVideoStatusChanged( final byte byDevType, int nChannel, int old_status, int new_status );
		
		public boolean OnRecvHostHandclap();
		
		public boolean onUserAudioEnabled(CTBUserEx user);

		public boolean OnUserAudioDisabled(CTBUserEx user, boolean bUserLeft);
		
		public boolean OnRecvModifyHost( short uid_old, short uid_new );
		
		/**
		 * nPrimaryChannelId is 0 when the new presenter has no local record.
		 */
		public boolean OnRecvModifyPresenter( short uid_old, short uid_new, int nPrimaryChannelId);
		
		public boolean OnSyncInfoChanged(TBSyncInfo syncInfo, TBSyncInfo oldSyncInfo);
		
		public boolean OnRecvConfSynchrChanged();
		
		/** user video info. **/
		public boolean  onUserVideoEnabled(CTBUserEx user, byte byDevType, int nChannel); 
		
		/**
		 * bUserLeft is passed through unchanged from the incoming callback.
		 */
		public boolean  onUserVideoDisabled(CTBUserEx user, byte byDevType, int nChannel, boolean bUserLeft);
		
		//call back for mobile client.
		public boolean OnScanerVideoStartPlayVideo(short uid, int nChannelId);
		
		public boolean OnScanerVideoStopPlayVideo(short uid, int nChannelId);
		
		public boolean OnScanerVideoDataSizeChange(int width, int height);
		
		public boolean OnAntBgPicAdd(CAntBgPicInfo info, String pszFilePath);
		
		public boolean OnAntBgPicDel(CAntBgPicInfo info);
		
		public boolean OnAntStrokeAdd(int module, int docId, int pageId, CTBAntObjText stroke);
		
		public boolean OnAntStrokeModify(int module, int docId, int pageId, CTBAntObj stroke);
		
		public boolean OnAntStrokeDel(int module, int docId, int pageId, CTBAntObj stroke);
		
		public boolean OnAntWbBgPosModify(CAntWBBgPicInfo info);
		
		public boolean OnAntWbBgPicDel(CAntWBBgPicInfo info);
		
		public boolean OnAntWbBgPicAdd(CAntWBBgPicInfo info);
		
		public boolean OnAntPageClearscreen(int module, int docId, int pageId);
		
		public boolean OnAntPageDel(int module, int docId, int pageId);
		
		public boolean OnAntPageAdd(int module, int docId, int pageId);
		
		public boolean OnAntDocDel(int module, int docId);
		
		public boolean OnAntDocAdd(int module, int docId);
		
		/**
		 * No mosaic flag is given here, because the remove handler passes it only to
		 * ConfVideosEvent.
		 */
		public boolean OnConfVideoCollectionItemRemove(short uid, int nChannelId, byte devType);
		
		/**
		 * bSubscribleVideo is the value returned by ConfVideosEvent for the same item.
		 */
		public boolean OnConfVideoCollectionItemAdd(short uid, int nChannelId, byte devType, String szVideoName, 
															int nPrimaryChannelId, boolean bSubscribleVideo, boolean bMosaic);
														
		public boolean OnConfPrimaryVideoChanged(boolean bEnabled, short uid, int nChannelId, String szVideoName);
		
		public boolean OnConfAudioStatusChanged(boolean bEnabled);
		
		public boolean OnAsAntVideoDataSizeChange(int width, int height);
		
		public boolean OnAsAntStopPlayVideo();
		
		public boolean OnAsAntStartPlayVideo();
		
		public boolean OnAsAntStatusChanged(boolean bAntStatus);
		
		public boolean OnDocInfoChanged_CurPage(int nModuleType, int nDocId, int nCurPageIdOld, int nCurPageIdNew);
		
		public boolean OnRecvSubVideoResult(short uid, int nChannelId, int result);
		
		/**
		 * Keeps the incoming callback's full name, unlike the other sink methods.
		 */
		public boolean TbConfMobileMediaEv_OnConfPrimaryVideoDataSizeChange( short uid, int nChannelID, int width, int height );
	}
}
