package com.tb.conf.api;

import android.view.Surface;

import com.tb.conf.api.struct.GlobalOption;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntDocInfo;
import com.tb.conf.api.struct.ant.CAntPageInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;
import com.tb.conf.api.struct.video.CPackHeader;
import com.tb.conf.api.struct.video.CVideoCollectionInfo;
import com.tb.conf.api.struct.video.ScreenProperty;

import java.util.ArrayList;

/**
 * Stand-in for the native conferencing SDK (and its server).
 */
public class TBConfModule {
	public int tbconfInit(String confiDir) {
		return 0;
	}

	public int tbSetConfSink(TBConfModuleSink sink) {
		return 0;
	}

	public int tbconfMobileInit() {
		return 0;
	}

	public int tbconfMobileTerminate() {
		return 0;
	}

	public int tbconfCleanData() {
		return 0;
	}

	public int tbconfTerm() {
		return 0;
	}

	public int tbconfJoin(short nClientType, String cmdlineJson) {
		return 0;
	}

	public int tbconfJoin(boolean bHost, boolean bBystander, String nickName, short clientType, int status, int permission, byte weight, String pstnBindCode, String phoneNum) {
		return 0;
	}

	public int tbconfRegister() {
		return 0;
	}

	public void tbconfRejoin() {

	}

	public void tbconfLeave(boolean bCloseConference) {

	}

	public void tbconfHeartbeat() {

	}

	public void tbconfHeartbeatForAudio() {

	}

	public void tbconfSetSelfRegisterName(String regName) {

	}

	public int tbconfGetConfID() {
		return 0;
	}

	public String tbconfGetMeetingTopic() {
		return "";
	}

	public String tbconfGetMeetingStartTime() {
		return "";
	}

	public boolean tbconfIsSelfHost() {
		return true;
	}

	public boolean tbconfIsSelfPresenter() {
		return true;
	}

	public boolean tbconfIsHostUid(short userId) {
		return true;
	}

	public boolean tbconfIsPresenterUid(short userId) {
		return true;
	}

	public int tbconfGetUpRate() {
		return 0;
	}

	public int tbconfGetDownRate() {
		return 0;
	}

	public boolean tbconfGetConfSynchr() {
		return true;
	}

	public void tbconfSetFollowConference(boolean bFollowConference) {

	}

	public boolean tbconfGetFollowConference() {
		return true;
	}

	public boolean tbconfGetSynchr() {
		return true;
	}

	public int tbconfSetSyncInfo(TBSyncInfo syncInfo) {
		return 0;
	}

	public TBSyncInfo tbconfGetSyncInfo() {
		return null;
	}

	public int tbconfSendVideoSynchr(ScreenProperty selfSplitScreen, ScreenProperty mosaicScreen) {
		return 0;
	}

	public GlobalOption tbconfGetGlobalOption() {
		return null;
	}

	public int tbconfHandsUp() {
		return 0;
	}

	public int tbconfHandsDown() {
		return 0;
	}

	public int tbconfSetMicDevice(boolean bMic) {
		return 0;
	}

	public int tbconfSetSpeakerDevice(boolean bSpeaker) {
		return 0;
	}

	public int tbconfSetVideoDevice(boolean bAdd, int nChannelId, byte byDevType) {
		return 0;
	}

	public void tbconfSetPrimaryVideoChannelID(int nChannelID) {

	}

	public int tbconfReqAudio() {
		return 0;
	}

	public int tbconfReqVideo(int nChannelId) {
		return 0;
	}

	public int tbconfForceEnabledAudio() {
		return 0;
	}

	public int tbconfForceEnabledVideo(int nChannelId) {
		return 0;
	}

	public int tbconfEnabledAudio() {
		return 0;
	}

	public int tbconfEnabledVideo(int nChannelId) {
		return 0;
	}

	public int tbconfStopAudio() {
		return 0;
	}

	public int tbconfStopVideo(int nChannelId) {
		return 0;
	}

	public int tbconfStopAllVideo() {
		return 0;
	}

	public int tbconfEnableDualStream(int nChannel) {
		return 0;
	}

	public int tbconfStopDualStream(int nChannel) {
		return 0;
	}

	public int tbconfAcceptRemoteVideo(short uid, int nChannelId) {
		return 0;
	}

	public int tbconfRejectRemoteVideo(short uid, int nChannelId) {
		return 0;
	}

	public int tbconfAcceptRemoteAudio() {
		return 0;
	}

	public int tbconfRejectRemoteAudio() {
		return 0;
	}

	public void tbconfRequestServerRecord() {

	}

	public void MobileSubsAudioCodecType(int codecType) {

	}

	public void MobileSetMosaicVideoBitrate(int videoBitrate) {

	}

	public int MobileSubscribeMosaicVideo() {
		return 0;
	}

	public int MobileSubscribeUserVideo(short userId, int nChannelId) {
		return 0;
	}

	public int MobileUnSubscribeUserVideo(short userId, int nChannelId) {
		return 0;
	}

	public void MobileSendAudioData(byte[] audio_buf, int buf_len) {

	}

	public void MobileSendVideoData(CPackHeader pack, byte[] video_buf, int buf_len) {

	}

	public int MobileGetVideoCollectionItemCount() {
		return 0;
	}

	public CVideoCollectionInfo MobileGetVideoCollectionItemInfoByIndex(int index) {
		return null;
	}

	public int MediaCreateUdp(short userid, int port) {
		return 0;
	}

	public int MediaDestroyUdp(short userid, int port) {
		return 0;
	}

	public boolean MediaCaptureVideo(int encoderId, int nWidth, int nHeight, int nFPS, int nBitRate, int nStreamType, int encType) {
		return true;
	}

	public boolean MediaUpdateEncodeParam(int encoderId, int nWidth, int nHeight, int nFPS, int nBitRate, int nStreamType, int encType) {
		return true;
	}

	public boolean MediaStopCaptrueVideo(int encoderId) {
		return true;
	}

	public boolean MediaConfigureVideoSource(boolean mode, int colorSpace, int width, int height) {
		return true;
	}

	public void MediaInputCaptureVideoData(byte[] capture_buf, int buf_len) {

	}

	public boolean MediaCreateNativeWindow(Surface surface, int renderindex) {
		return true;
	}

	public boolean MediaDestroyNativeWindow(Surface surface, int renderindex) {
		return true;
	}

	public boolean MediaUpdateNativeWindow(Surface surface, int renderindex) {
		return true;
	}

	public int MediaStartPlayVideo(short remoteID, int data_type, int render_index, int stream_type, int codec_type, int layout_type, boolean UsingHWAcc) {
		return 0;
	}

	public int MediaUpdateRenderWindow(short remoteID, int data_type, int layout_type) {
		return 0;
	}

	public int MediaStopPlayVideo(short remoteID, int data_type) {
		return 0;
	}

	public boolean MediaSetAudioProcessStatus(int nType, boolean nStatus) {
		return true;
	}

	public boolean MediaCaptureAudio(int codecType, int nBitRate, int nMinSizeForPlayback, int nMinSizeForRecording) {
		return true;
	}

	public boolean MediaStopCaptrueAudio() {
		return true;
	}

	public boolean MediaPlayAudio(short userID) {
		return true;
	}

	public int MediaStopPlayAudio(short userID) {
		return 0;
	}

	public int tbconfChangeHost(short uid, boolean bChangePresenter) {
		return 0;
	}

	public int tbconfSetPresenter(short uid) {
		return 0;
	}

	public int tbconfSetHost(short uid) {
		return 0;
	}

	public int tbconfGetUserSortWeight(short uId) {
		return 0;
	}

	public int tbconfSendModifyGlobalPermission(int nRemove, int nAdd, boolean bOnlyMdfThisItems) {
		return 0;
	}

	public int tbconfSendModifyGlobalPresenterPermission(int nRemove, int nAdd) {
		return 0;
	}

	public int tbconfSendMsgToPeer(int dwMsg, short destUserid, int dwParam, int dwParam1, int dwParam2, String szString) {
		return 0;
	}

	public int tbantInit(boolean bTbrPlayer, int hConf, short localSeq, String nickName) {
		return 0;
	}

	public int tbantTerm() {
		return 0;
	}

	public int tbantSetLocalTempDirPath(String reTempDirPath) {
		return 0;
	}

	public int tbantSetSyncInfo(TBSyncInfo antSyncInfo) {
		return 0;
	}

	public TBSyncInfo tbantGetMySyncInfo() {
		return null;
	}

	public boolean tbantGetAsAntStatus() {
		return true;
	}

	public int tbantGetDocCount() {
		return 0;
	}

	public CAntDocInfo tbantGetDocInfoByIdx(int idx) {
		return null;
	}

	public int tbantGetPageCount(int moduleType, int moduleID) {
		return 0;
	}

	public CAntPageInfo tbantGetPageInfoByIdx(int moduleType, int moduleID, int pageIndex) {
		return null;
	}

	public int tbantGetPageBgPicCount(int moduleType, int moduleID, int pageId) {
		return 0;
	}

	public String tbantGetPageBgPicByIdx(int moduleType, int moduleID, int pageId, int idx) {
		return "";
	}

	public String tbantGetPageBgPicByStepId(int moduleType, int moduleID, int pageId, byte stepId) {
		return "";
	}

	public int tbantGetStrokeCount(int moduleType, int annotatID, int pageId) {
		return 0;
	}

	public CTBAntObjText tbantGetStrokeInfo(int moduleType, int annotatID, int pageId, int idx) {
		return null;
	}

	public int tbantGetPageWBBgPicCount(long hPage) {
		return 0;
	}

	public CAntWBBgPicInfo tbantGetPageWBBgPicByIdx(long hPage, int idx) {
		return null;
	}

	public long tbantGetPageHandleByIdx(int moduleType, int annotatID, int pageIndex) {
		return 0;
	}

	public long tbantGetPageHandleByPageId(int moduleType, int annotatID, int pageId) {
		return 0;
	}

	public CAntPageInfo tbantGetPageInfoByHandle(long hPage) {
		return null;
	}

	public int tbantGetPageBgPicCount(long hPage) {
		return 0;
	}

	public String tbantGetPageBgPicByIdx(long hPage, int idx) {
		return "";
	}

	public String tbantGetPageBgPicByStepId(long hPage, byte stepId) {
		return "";
	}

	public int tbantGetStrokeCount(long hPage) {
		return 0;
	}

	public CTBAntObjText tbantGetStrokeInfo(long hPage, int idx) {
		return null;
	}

	public int tbantAddWhiteboardPage() {
		return 0;
	}

	public int tbantDelWhiteboardPage(int delPageId) {
		return 0;
	}

	public int tbantAddStroke(CTBAntObj stroke) {
		return 0;
	}

	public int tbantAddPic(String picPath, int x, int y, int cx, int cy) {
		return 0;
	}

	public int tbantDelStrokeArrow() {
		return 0;
	}

	public int tbantSetCurShow(int moduleType, int moduleId, int pageId, byte stepId) {
		return 0;
	}

	public int tbantPagePrevious(boolean bCyclical) {
		return 0;
	}

	public int tbantPageNext(boolean bCyclical) {
		return 0;
	}

	public int tbantGetCurShowPageIndex() {
		return 0;
	}

	public int tbantPlayAntASVideo() {
		return 0;
	}

	public int tbantStopPlayAntASVideo() {
		return 0;
	}

	public int tbantPlayScanerVideo() {
		return 0;
	}

	public int tbantStopPlayScanerVideo() {
		return 0;
	}

	public int tbantSharePicture(String docPath, int maxWidth, int maxHeight) {
		return 0;
	}

	public int tbantDelDocShare(int delDocId) {
		return 0;
	}

	public int tbantIsSuperSharingDocsAmount() {
		return 0;
	}

	public ArrayList<CAntThumbnail> tbantGetDocList() {
		return null;
	}

	public ArrayList<CAntThumbnail> tbantGetPageList(int moduleType, int docId) {
		return null;
	}
}
