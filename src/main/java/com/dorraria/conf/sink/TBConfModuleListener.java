/*
 * Adapts the conference library's listener interface onto a ConfSinkEvent callback object. The
 * library calls these methods, and most of them pass their arguments to the same-named method of
 * the sink held in mconfSinkEvent, unchanged and in the same order, returning the sink's boolean
 * as their own result. The remaining methods are stubs that return false without touching the
 * sink, so those events stop here. The sink is the only shared state. setConfCallback must store a
 * non-null sink before any forwarding method runs, because each forwarding method dereferences it
 * directly. Only the document-add callback also writes a debug log line before forwarding.
 */
package com.dorraria.conf.sink;

import com.tb.conf.api.ITBConfModuleListener;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;
import com.tb.conf.api.struct.video.ScreenProperty;
import com.tb.conf.api.struct.video.TBConfPrimaryVideoInfo;
import com.dorraria.conf.api.ConfSinkEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Does no filtering, conversion or queuing of events. Because each forwarding method calls the
 * sink directly, the sink sees every forwarded event on the thread the library used and in the
 * order the library produced them.
 */
public class TBConfModuleListener implements ITBConfModuleListener{
	
	/**
	 * Starts null and is changed only by setConfCallback. While it is null, any forwarding method
	 * throws NullPointerException on its single statement. The stub methods never read it, so they
	 * keep returning false.
	 */
	private ConfSinkEvent mconfSinkEvent = null;
	/**
	 * Is a per-instance logger, not a static one, and is used only by TbAntSink_OnAntDocAdd.
	 */
	private Logger LOG = LoggerFactory
			.getLogger(TBConfModuleListener.class);
	/**
	 * Replaces the sink outright, so calling it again redirects every later event to the new
	 * object, and passing null returns the listener to its unset state. The field is neither
	 * volatile nor guarded by a lock.
	 */
	public void setConfCallback(ConfSinkEvent sink){
		this.mconfSinkEvent = sink;
	}
	
	/**
	 * The sink's boolean is returned as is, so whatever the sink answers is exactly what the
	 * library receives for this event.
	 */
	@Override
	public boolean TbConfSink_OnMeetingRecordAudioPort(int recordPort) {
		return this.mconfSinkEvent.TbConfSink_OnMeetingRecordAudioPort(recordPort);
	}

	/**
	 * recordPort arrives together with the join result and the rejoin flag, so the sink also
	 * receives a record port here, separate from TbConfSink_OnMeetingRecordAudioPort.
	 */
	@Override
	public boolean TbConfSink_OnMeetingJoined(int result, boolean bRejoin, int recordPort) {
		return this.mconfSinkEvent.TbConfSink_OnMeetingJoined(result, bRejoin, recordPort);
	}

	@Override
	public boolean TbConfSink_OnMeetingLeft(int result, boolean bRejoin) {
		return this.mconfSinkEvent.TbConfSink_OnMeetingLeft(result, bRejoin);
	}

	@Override
	public boolean TbConfSink_OnUserJoined(CTBUserEx user_pc) {
		return this.mconfSinkEvent.TbConfSink_OnUserJoined(user_pc);
	}

	@Override
	public boolean TbConfSink_OnUserLeft(CTBUserEx user_pc, boolean bNormalExitConf) {
		return this.mconfSinkEvent.TbConfSink_OnUserLeft(user_pc, bNormalExitConf);
	}

	@Override
	public boolean TbConfSink_OnMyKickoutByHost() {
		return this.mconfSinkEvent.TbConfSink_OnMyKickoutByHost();
	}

	/**
	 * This is a stub: the sink never hears of this change, and the library always gets false, even
	 * before setConfCallback has run.
	 */
	@Override
	public boolean OnMyPrimaryVideoChanged() {
		return false;
	}

	@Override
	public boolean TbConfSink_OnMyAudioReqRejectByHost(int nMax) {
		return this.mconfSinkEvent.TbConfSink_OnMyAudioReqRejectByHost(nMax);
	}

	/**
	 * byDevType and nChannel are passed through as raw numbers, with no range check or mapping in
	 * this class. nMax goes along with them.
	 */
	@Override
	public boolean TbConfSink_OnMyVideoReqRejectByHost(byte byDevType, int nChannel, int nMax) {
		return this.mconfSinkEvent.TbConfSink_OnMyVideoReqRejectByHost(byDevType, nChannel, nMax);
	}

	@Override
	public boolean OnMyAudioEnabled() {
		return this.mconfSinkEvent.OnMyAudioEnabled();
	}

	@Override
	public boolean OnMyAudioDisabled() {
		return this.mconfSinkEvent.OnMyAudioDisabled();
	}

	@Override
	public boolean OnMyVideoEnabled(byte byDevType, int nChannel) {
		return this.mconfSinkEvent.OnMyVideoEnabled(byDevType, nChannel);
	}

	@Override
	public boolean OnMyVideoDisabled(byte byDevType, int nChannel) {
		return this.mconfSinkEvent.OnMyVideoDisabled(byDevType, nChannel);
	}

	@Override
	public boolean OnMyMicDeviceInsert() {
		return this.mconfSinkEvent.OnMyMicDeviceInsert();
	}

	@Override
	public boolean OnMyMicDeviceRemove() {
		return this.mconfSinkEvent.OnMyMicDeviceRemove();
	}

	@Override
	public boolean OnMySpeakerDeviceInsert() {
		return this.mconfSinkEvent.OnMySpeakerDeviceInsert();
	}

	@Override
	public boolean OnMySpeakerDeviceRemove() {
		return this.mconfSinkEvent.OnMySpeakerDeviceRemove();
	}

	@Override
	public boolean OnMyVideoDeviceInsert(byte byDevType, int nChannel) {
		return this.mconfSinkEvent.OnMyVideoDeviceInsert(byDevType, nChannel);
	}

	@Override
	public boolean OnMyVideoDeviceRemove(byte byDevType, int nChannel) {
		return this.mconfSinkEvent.OnMyVideoDeviceRemove(byDevType, nChannel);
	}

	/**
	 * Both the old and the new weight are forwarded as ints, old first.
	 */
	@Override
	public boolean OnMyWeightChanged(int old_weight, int new_weight) {
		return this.mconfSinkEvent.OnMyWeightChanged(old_weight, new_weight);
	}

	@Override
	public boolean TbConfSink_OnMyStatusChanged(int old_status, int new_status) {
		return this.mconfSinkEvent.TbConfSink_OnMyStatusChanged(old_status, new_status);
	}

	@Override
	public boolean TbConfSink_OnMyPermissionChanged(int old_permission, int new_permission) {
		return this.mconfSinkEvent.TbConfSink_OnMyPermissionChanged(old_permission, new_permission);
	}

	@Override
	public boolean OnMyVideoStatusChanged(byte byDevType, int nChannel, int old_status, int new_status) {
		return this.mconfSinkEvent.OnMyVideoStatusChanged(byDevType, nChannel, old_status, new_status);
	}

	@Override
	public boolean TbConfSink_OnMyDisplayNameChanged(String szNewName) {
		return this.mconfSinkEvent.TbConfSink_OnMyDisplayNameChanged(szNewName);
	}

	/**
	 * Host subscribe and unsubscribe for the local video are stubs. The channel number is ignored
	 * and false is returned.
	 */
	@Override
	public boolean OnMyVideoHostSubscribe(int nChannel) {
		return false;
	}

	@Override
	public boolean OnMyVideoHostUnsubscribe(int nChannel) {
		return false;
	}

	@Override
	public boolean TbConfSink_OnRecvHostHandclap() {
		return this.mconfSinkEvent.TbConfSink_OnRecvHostHandclap();
	}

	/**
	 * Only the previous weight is passed, as a byte, unlike OnMyWeightChanged, which passes old
	 * and new ints. The value keeps its declared type when handed on.
	 */
	@Override
	public boolean OnUserWeightChanged(CTBUserEx user, byte weight_old) {
		return this.mconfSinkEvent.OnUserWeightChanged(user, weight_old);
	}

	@Override
	public boolean OnUserStatusChanged(CTBUserEx user, int status_old) {
		return this.mconfSinkEvent.OnUserStatusChanged(user, status_old);
	}

	@Override
	public boolean OnUserPermissionChanged(CTBUserEx user, int permission_old) {
		return this.mconfSinkEvent.OnUserPermissionChanged(user, permission_old);
	}

	@Override
	public boolean OnUserNicknameChanged(CTBUserEx user) {
		return this.mconfSinkEvent.OnUserNicknameChanged(user);
	}

	/**
	 * This stub ignores the client-type change and its old value. It is not forwarded.
	 */
	@Override
	public boolean OnUserClientTypeChanged(CTBUserEx user, short wClientType_old) {
		return false;
	}

	@Override
	public boolean OnUserVideoNameChanged(CTBUserEx user, int nChannelId) {
		return this.mconfSinkEvent.OnUserVideoNameChanged(user, nChannelId);
	}

	@Override
	public boolean OnUserVideoStatusChanged(CTBUserEx user, byte byDevType, int nChannel, int old_status, int new_status) {
		return this.mconfSinkEvent.OnUserVideoStatusChanged(user, byDevType, nChannel, old_status, new_status);
	}

	/**
	 * This stub returns false without consulting the sink, like the local OnMyPrimaryVideoChanged.
	 */
	@Override
	public boolean OnUserPrimaryVideoChanged(CTBUserEx user) {
		return false;
	}

	@Override
	public boolean OnUserAudioEnabled(CTBUserEx user) {
		return this.mconfSinkEvent.OnUserAudioEnabled(user);
	}

	/**
	 * bUserLeft is forwarded unchanged with the user object. The same flag also accompanies
	 * OnUserVideoDisabled.
	 */
	@Override
	public boolean OnUserAudioDisabled(CTBUserEx user, boolean bUserLeft) {
		return this.mconfSinkEvent.OnUserAudioDisabled(user, bUserLeft);
	}

	@Override
	public boolean OnUserVideoEnabled(CTBUserEx user, byte byDevType, int nChannel) {
		return this.mconfSinkEvent.OnUserVideoEnabled(user, byDevType, nChannel);
	}

	@Override
	public boolean OnUserVideoDisabled(CTBUserEx user, byte byDevType, int nChannel, boolean bUserLeft) {
		return this.mconfSinkEvent.OnUserVideoDisabled(user, byDevType, nChannel, bUserLeft);
	}

	@Override
	public boolean OnUserAudioDeviceInsert(CTBUserEx user) {
		return this.mconfSinkEvent.OnUserAudioDeviceInsert(user);
	}

	@Override
	public boolean OnUserAudioDeviceRemove(CTBUserEx user) {
		return this.mconfSinkEvent.OnUserAudioDeviceRemove(user);
	}

	@Override
	public boolean OnUserVideoDeviceInsert(CTBUserEx user, byte byDevType, int nChannel) {
		return this.mconfSinkEvent.OnUserVideoDeviceInsert(user, byDevType, nChannel);
	}

	@Override
	public boolean OnUserVideoDeviceRemove(CTBUserEx user, byte byDevType, int nChannel) {
		return this.mconfSinkEvent.OnUserVideoDeviceRemove(user, byDevType, nChannel);
	}

	/**
	 * Among the callbacks from here through TbConfSink_OnRecvServerTimeOut, only host changes,
	 * presenter changes, conference synchronization changes and sync-info changes reach the sink.
	 * Every other one answers false on its own.
	 */
	@Override
	public boolean OnUserVideoDataAcceptByMe(CTBUserEx user, int nChannel) {
		return false;
	}

	@Override
	public boolean OnUserVideoDataRejectByMe(CTBUserEx user, int nChannel) {
		return false;
	}

	@Override
	public boolean OnRemoteAudioDataAcceptByMe() {
		return false;
	}

	@Override
	public boolean OnRemoteAudioDataRejectByMe() {
		return false;
	}

	@Override
	public boolean OnUserVideoHostSubscribe(CTBUserEx user, byte byDevType, int nChannel) {
		return false;
	}

	@Override
	public boolean OnUserVideoHostUnsubscribe(CTBUserEx user, byte byDevType, int nChannel) {
		return false;
	}

	@Override
	public boolean OnBindPstnStatusChanged(CTBUserEx userPC, CTBUserEx userPstn, boolean bBind) {
		return false;
	}

	/**
	 * The before-modify hooks answer false without asking the sink, while the matching
	 * TbConfSink_OnRecvModifyHost and TbConfSink_OnRecvModifyPresenter are forwarded.
	 */
	@Override
	public boolean OnBeforeModifyHost(short uid_old, short uid_new) {
		return false;
	}

	@Override
	public boolean OnBeforeModifyPresenter(short uid_old, short uid_new) {
		return false;
	}

	/**
	 * The old and new user ids are shorts and keep that order when handed to the sink.
	 */
	@Override
	public boolean TbConfSink_OnRecvModifyHost(short uid_old, short uid_new) {
		return this.mconfSinkEvent.TbConfSink_OnRecvModifyHost(uid_old, uid_new);
	}

	@Override
	public boolean TbConfSink_OnRecvModifyPresenter(short uid_old, short uid_new) {
		return this.mconfSinkEvent.TbConfSink_OnRecvModifyPresenter(uid_old, uid_new);		
	}

	/**
	 * Global permission changes are not forwarded, although this name carries the TbConfSink_
	 * prefix that most forwarded callbacks use.
	 */
	@Override
	public boolean TbConfSink_OnRecvModifyGlobalPermission(int permission_old, int permission_new) {
		return false;
	}

	@Override
	public boolean OnRecvModifyGlobalRoleWeight() {
		return false;
	}

	@Override
	public boolean OnRecvModifyGlobalControl(int control_old, int control_new) {
		return false;
	}

	@Override
	public boolean OnRecvModifyConfPrimaryVideoInfo(TBConfPrimaryVideoInfo info_old, TBConfPrimaryVideoInfo info_new) {
		return false;
	}

	@Override
	public boolean OnRecvVSubscribeStart() {
		return false;
	}

	@Override
	public boolean OnRecvVSubscribeStop() {
		return false;
	}

	/**
	 * This method has no arguments. It only tells the sink that a change happened and returns the
	 * sink's answer.
	 */
	@Override
	public boolean OnRecvConfSynchrChanged() {
		return this.mconfSinkEvent.OnRecvConfSynchrChanged();
	}

	@Override
	public boolean OnMyFollowStatusChanged(boolean bFollowOld, boolean bFollowNew) {
		return false;
	}

	@Override
	public boolean OnRecvModifyActiveModule(TBSyncInfo info, boolean bIsVideoSynchr, boolean bIsChangeSynchr) {
		return false;
	}

	/**
	 * The new sync info comes first and the old one second, following the parameter order declared
	 * here.
	 */
	@Override
	public boolean TbConfSink_OnSyncInfoChanged(TBSyncInfo syncInfo, TBSyncInfo oldSyncInfo) {
		return this.mconfSinkEvent.TbConfSink_OnSyncInfoChanged(syncInfo, oldSyncInfo);
	}

	@Override
	public boolean OnRecVideoSynchr(ScreenProperty screenProp) {
		return false;
	}

	@Override
	public boolean OnQuerySwitchVoipToPstn() {
		return false;
	}

	/**
	 * The chat byte array and data_len are dropped. Nothing here reads or copies the array, and
	 * false is returned.
	 */
	@Override
	public boolean TbConfSink_OnRecvChatData(byte[] data, short data_len) {
		return false;
	}

	@Override
	public boolean TbConfSink_OnRecvMsgData(byte[] data, short data_len) {
		return false;
	}

	@Override
	public boolean TbConfSink_OnRecvDbQueryResult(int dwQueryID, String pszQueryRet) {
		return false;
	}

	@Override
	public boolean TbConfSink_OnRecvServerTimeOut(int dwServerRemainTime) {
		return false;
	}

	/**
	 * This starts the mobile media callbacks, and each of them down to
	 * TbConfMobileMediaEv_OnRecvSubVideoResult forwards every argument unchanged.
	 */
	@Override
	public boolean TbConfMobileMediaEv_OnConfAudioDataRecv(byte buf, int len) {
		return this.mconfSinkEvent.TbConfMobileMediaEv_OnConfAudioDataRecv(buf, len);
	}

	@Override
	public boolean TbConfMobileMediaEv_OnConfAudioStatusChanged(boolean bEnabled) {
		return this.mconfSinkEvent.TbConfMobileMediaEv_OnConfAudioStatusChanged(bEnabled);
	}

	/**
	 * The user id, channel and new frame dimensions are passed as given, with no check for zero or
	 * negative sizes.
	 */
	@Override
	public boolean TbConfMobileMediaEv_OnConfPrimaryVideoDataSizeChange(short uid, int nChannelID, int width, int height) {
		return this.mconfSinkEvent.TbConfMobileMediaEv_OnConfPrimaryVideoDataSizeChange(uid, nChannelID, width, height);
	}

	@Override
	public boolean TbConfMobileMediaEv_OnConfPrimaryVideoDataRecv(boolean bEnabled) {
		return this.mconfSinkEvent.TbConfMobileMediaEv_OnConfPrimaryVideoDataRecv(bEnabled);
	}

	@Override
	public boolean TbConfMobileMediaEv_OnConfPrimaryVideoChanged(boolean bEnabled, short uid, int nChannelId, String szVideoName) {
		return this.mconfSinkEvent.TbConfMobileMediaEv_OnConfPrimaryVideoChanged(bEnabled, uid, nChannelId, szVideoName);
	}

	/**
	 * Six arguments are forwarded in declared order. The channel id, device type, video name,
	 * primary channel id and mosaic flag travel together with the user id.
	 */
	@Override
	public boolean TbConfMobileMediaEv_OnConfVideoCollectionItemAdd(short uid, int nChannelId, byte devType, String szVideoName, int nPrimaryChannelId,
			boolean bMosaic) {
		return this.mconfSinkEvent.TbConfMobileMediaEv_OnConfVideoCollectionItemAdd(uid, nChannelId, devType, szVideoName, nPrimaryChannelId, bMosaic);
	}

	/**
	 * Removal carries the same identifying fields as an add, minus the name and primary channel.
	 */
	@Override
	public boolean TbConfMobileMediaEv_OnConfVideoCollectionItemRemove(short uid, int nChannelId, byte devType, boolean bMosaic) {
		return this.mconfSinkEvent.TbConfMobileMediaEv_OnConfVideoCollectionItemRemove(uid, nChannelId, devType, bMosaic);
	}

	@Override
	public boolean TbConfMobileMediaEv_OnRecvSubVideoResult(short uid, int nChannelId, int result) {
		return this.mconfSinkEvent.TbConfMobileMediaEv_OnRecvSubVideoResult(uid, nChannelId, result);
	}

	/**
	 * From this method to the end of the class, every callback forwards to the sink.
	 */
	@Override
	public boolean TbAntSink_OnAntDocAdd(int module, int docId) {
		// For example, module 3 and docId 7 produce the line
		// TbAntSink_OnAntDocAdd,module,3,docId,7. The string is built before debug is called,
		// whatever the log level. Logging happens before the sink is used, so the line is written
		// even when the sink is still null and the next statement throws.
		LOG.debug("TbAntSink_OnAntDocAdd,module,"+module+",docId,"+docId);
		return this.mconfSinkEvent.TbAntSink_OnAntDocAdd(module, docId);
	}

	@Override
	public boolean TbAntSink_OnAntDocDel(int module, int docId) {
		return this.mconfSinkEvent.TbAntSink_OnAntDocDel(module, docId);
	}

	/**
	 * Pages are identified by module, document id and page id together. The same three values are
	 * also used for page deletion and clear-screen.
	 */
	@Override
	public boolean TbAntSink_OnAntPageAdd(int module, int docId, int pageId) {
		return this.mconfSinkEvent.TbAntSink_OnAntPageAdd(module, docId, pageId);
	}

	@Override
	public boolean TbAntSink_OnAntPageDel(int module, int docId, int pageId) {
		return this.mconfSinkEvent.TbAntSink_OnAntPageDel(module, docId, pageId);
	}

	@Override
	public boolean TbAntSink_OnAntPageClearscreen(int module, int docId, int pageId) {
		return this.mconfSinkEvent.TbAntSink_OnAntPageClearscreen(module, docId, pageId);
	}

	/**
	 * Added strokes arrive as CTBAntObjText, while modify and delete use CTBAntObj. Each is passed
	 * on with the type declared here.
	 */
	@Override
	public boolean TbAntSink_OnAntStrokeAdd(int module, int docId, int pageId, CTBAntObjText stroke) {
		return this.mconfSinkEvent.TbAntSink_OnAntStrokeAdd(module, docId, pageId, stroke);
	}

	@Override
	public boolean TbAntSink_OnAntStrokeModify(int module, int docId, int pageId, CTBAntObj stroke) {
		return this.mconfSinkEvent.TbAntSink_OnAntStrokeModify(module, docId, pageId, stroke);
	}

	@Override
	public boolean TbAntSink_OnAntStrokeDel(int module, int docId, int pageId, CTBAntObj stroke) {
		return this.mconfSinkEvent.TbAntSink_OnAntStrokeDel(module, docId, pageId, stroke);
	}

	/**
	 * pszFilePath travels with the background info. CAntBgPicInfo is used by the add and delete
	 * calls, and CAntWBBgPicInfo by the three whiteboard background callbacks that follow.
	 */
	@Override
	public boolean TbAntSink_OnAntBgPicAdd(CAntBgPicInfo info, String pszFilePath) {
		return this.mconfSinkEvent.TbAntSink_OnAntBgPicAdd(info, pszFilePath);
	}

	@Override
	public boolean TbAntSink_OnAntBgPicDel(CAntBgPicInfo info) {
		return this.mconfSinkEvent.TbAntSink_OnAntBgPicDel(info);
	}

	@Override
	public boolean TbAntSink_OnAntWbBgPicAdd(CAntWBBgPicInfo info) {
		return this.mconfSinkEvent.TbAntSink_OnAntWbBgPicAdd(info);
	}

	@Override
	public boolean TbAntSink_OnAntWbBgPosModify(CAntWBBgPicInfo info) {
		return this.mconfSinkEvent.TbAntSink_OnAntWbBgPosModify(info);
	}

	@Override
	public boolean TbAntSink_OnAntWbBgPicDel(CAntWBBgPicInfo info) {
		return this.mconfSinkEvent.TbAntSink_OnAntWbBgPicDel(info);
	}

	/**
	 * The status flag is forwarded as a single boolean. The start-play and stop-play callbacks
	 * that follow carry no arguments.
	 */
	@Override
	public boolean TbAntSink_OnAsAntStatusChanged(boolean bAntStatus) {
		return this.mconfSinkEvent.TbAntSink_OnAsAntStatusChanged(bAntStatus);
	}

	@Override
	public boolean TbAntSink_OnAsAntStartPlayVideo() {
		return this.mconfSinkEvent.TbAntSink_OnAsAntStartPlayVideo();
	}

	@Override
	public boolean TbAntSink_OnAsAntStopPlayVideo() {
		return this.mconfSinkEvent.TbAntSink_OnAsAntStopPlayVideo();
	}

	/**
	 * The width and height are passed straight through, with no check for zero or negative values.
	 */
	@Override
	public boolean TbAntSink_OnAsAntVideoDataSizeChange(int width, int height) {
		return this.mconfSinkEvent.TbAntSink_OnAsAntVideoDataSizeChange(width, height);
	}

	/**
	 * The scanner start and stop calls name the user id and channel, while the size change carries
	 * only width and height.
	 */
	@Override
	public boolean TbAntSink_OnScanerVideoStartPlayVideo(short uid, int nChannelId) {
		return this.mconfSinkEvent.TbAntSink_OnScanerVideoStartPlayVideo(uid, nChannelId);
	}

	@Override
	public boolean TbAntSink_OnScanerVideoStopPlayVideo(short uid, int nChannelId) {
		return this.mconfSinkEvent.TbAntSink_OnScanerVideoStopPlayVideo(uid, nChannelId);
	}

	@Override
	public boolean TbAntSink_OnScanerVideoDataSizeChange(int width, int height) {
		return this.mconfSinkEvent.TbAntSink_OnScanerVideoDataSizeChange(width, height);
	}
	
	

	/**
	 * Old and new current page ids for one document are forwarded old first, after the module type
	 * and document id.
	 */
	@Override
	public boolean TbAntSink_OnDocInfoChanged_CurPage(int nModuleType, int nDocId, int nCurPageIdOld, int nCurPageIdNew) {
		return this.mconfSinkEvent.TbAntSink_OnDocInfoChanged_CurPage(nModuleType, nDocId, nCurPageIdOld, nCurPageIdNew);
	}
}
