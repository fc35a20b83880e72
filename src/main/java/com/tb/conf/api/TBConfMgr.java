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
 * TBConfMgr Class is responsible for initializing remote conferencing and managing video conferencing module
 * and a user who was  invited to access to  the TBConfClient SDK and make or receive a call.
 */

public class TBConfMgr {

    /**
     * Every public method forwards to this one module object. This class keeps no other state, so
     * arguments and results pass through unchanged.
     */
    private TBConfModule mConfModule = null;
    /**
     * This one sink object is shared by every listener registration. Calling setOnConfSinkListener
     * again replaces the listener inside the sink rather than creating a new sink.
     */
    private TBConfModuleSink mConfMoudleSink = null;

    static {

        	// The libraries load one at a time in the listed order when the class is first
        	// initialized, once per process. If any load fails, UnsatisfiedLinkError aborts class
        	// initialization, and later uses of TBConfMgr fail with NoClassDefFoundError, so none
        	// of the libraries after the failing one are loaded.
        	System.loadLibrary("sdemp-shared");
			System.loadLibrary("TbVideoEncoder");
			System.loadLibrary("TbDecoderArmv7a");
			System.loadLibrary("TbDemuxer");
			System.loadLibrary("TbHWPlayerGeneral");
			System.loadLibrary("TbVoE");
			System.loadLibrary("TbTsMuxer");
			System.loadLibrary("TbStreamMuxer");
			System.loadLibrary("TbAvModuleGeneral");
			System.loadLibrary("NDFServerLib");
			System.loadLibrary("tbconfutils-shared");
			// This library is loaded last, after all the libraries above it have loaded.
			System.loadLibrary("tbconfclient");
    }

    /**
     * Both fields are assigned only here and never reassigned, so every method below can use them
     * without a null check. Constructing an instance is what first triggers the static library
     * loading.
     */
    public TBConfMgr() {
        mConfModule = new TBConfModule();
        mConfMoudleSink = new TBConfModuleSink();
    }

    /**
     * This can be called before ConfInit. The listener is stored in the sink, which is registered
     * with the module in ConfInit.
     */
    public void setOnConfSinkListener(ITBConfModuleListener ussink) {
        mConfMoudleSink.setConfSink(ussink);
    }

    // Initialize and Terminate the TBConfClient SDK
    /**
     * This method Initializes and starts the TBConfClient SDK
     */
    public final int ConfInit(String confiDir) {
        // Always returns 0. The values from tbconfInit and tbSetConfSink are not passed back to
        // the caller.
        mConfModule.tbconfInit(confiDir);
        // The sink is handed to the module here, after tbconfInit. A listener set through
        // setOnConfSinkListener, before or after this call, goes into this same sink object.
        mConfModule.tbSetConfSink(mConfMoudleSink);

        return 0;
    }

    public final int ConfMobileInit() {
        return mConfModule.tbconfMobileInit();
    }

    public final int ConfMobileTerminate() {
        return mConfModule.tbconfMobileTerminate();
    }

    /**
     * To clean up the data of a previously joined session.
     */
    public final int ConfCleanData() {
        return mConfModule.tbconfCleanData();
    }

    /**
     * This method Terminates the SDK and releases the resources used by it.
     */
    public final int ConfTerm() {
        return mConfModule.tbconfTerm();
    }

    // Join and leave the conference
    /**
     * To Initiate or Join a conference by a command line.
     * 
     * @param nClientType
     *            indicates client type which can be any one of the ClientType.
     * @param cmdlineJson
     *            command line parameters of the conference
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int ConfJoin(short nClientType, String cmdlineJson) {
        // Takes the command line as one JSON string. The overload below takes the same kind of
        // data as separate arguments.
        return mConfModule.tbconfJoin(nClientType, cmdlineJson);
    }

    /**
     * To Initiate or Join a conference
     * 
     * @param bHost
     *            Indicates whether the conference initiator.
     * @param bBystander
     *            Indicates whether join the conference room as a Attendee.
     * @param nickName
     *            User nick name
     * @param clientType
     *            indicates client type which can be any one of the ClientType.
     * @param status
     *            user status
     * @param permission
     *            user permission
     * @param weight
     *            user sort weight
     * @param pstnBindCode
     *            PSTN bind code
     * @param phoneNum
     *            phone number
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int ConfJoin(boolean bHost, boolean bBystander,
                              String nickName, short clientType, int status, int permission,
                              byte weight, String pstnBindCode, String phoneNum) {
        // The short and byte arguments must be cast by callers holding int values. A byte weight
        // holds -128 to 127.
        return mConfModule.tbconfJoin(bHost, bBystander, nickName, clientType,
                status, permission, weight, pstnBindCode, phoneNum);
    }

    /**
     * To send Register request to cloud server
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int ConfRegister() {
        return mConfModule.tbconfRegister();
    }

    /**
     * To send Re-join request to cloud server
     */
    public void ConfRejoin() {
        // Returns nothing, so this layer reports no failure to the caller.
        mConfModule.tbconfRejoin();
    }

    /**
     * To Leave the conference
     * 
     * @param bCloseConference
     *            If this parameter is true then the conference should be closed.
     *            Otherwise conference will not be closed.
     */
    public void ConfLeave(boolean bCloseConference) {
        // Returns nothing. The result of leaving is not passed back.
        mConfModule.tbconfLeave(bCloseConference);
    }

    /**
     * To send heartbeat to cloud server
     */
    public void ConfHeartbeat() {
        mConfModule.tbconfHeartbeat();
    }

    /**
     * To send audio heartbeat to cloud server
     */
    public void ConfHeartbeatForAudio() {
        mConfModule.tbconfHeartbeatForAudio();
    }

    /**
     * To specify a new name to use in case of User Name Conflict
     * 
     * @param regName
     *            User name.
     */
    public void ConfSetSelfRegisterName(String regName) {
        mConfModule.tbconfSetSelfRegisterName(regName);
    }

    /**
     * To get the conference ID of current conference
     * 
     * @return Returns conference ID of current conference.
     */
    public final int ConfGetConfID() {
        return mConfModule.tbconfGetConfID();
    }

    /**
     * To get the Meeting Topic of the conference
     * 
     * @return Returns the meeting topic.
     */
    public final String ConfGetMeetingTopic() {
        return mConfModule.tbconfGetMeetingTopic();
    }

    /**
     * To get the starting time of the conference
     * 
     * @return The starting time of the conference
     */
    public final String ConfGetMeetingStartTime() {
        return mConfModule.tbconfGetMeetingStartTime();
    }


    /**
     * To check whether User is Host of the current conference or not
     * 
     * @return Returns true if User is Host of the current conference.
     */
    public final boolean ConfIsSelfHost() {
        return mConfModule.tbconfIsSelfHost();
    }

    /**
     * To check whether User is Presenter of the current conference or not
     * 
     * @return Returns true if User is Presenter of the current conference.
     */
    public final boolean ConfIsSelfPresenter() {
    	return mConfModule.tbconfIsSelfPresenter();
    }

    /**
     * User ids in this class are short, so they are 16-bit signed values. Callers holding an int
     * id must cast it.
     */
    public final boolean ConfIsHostUid(short userId) {
        return mConfModule.tbconfIsHostUid(userId);
    }

    public final boolean ConfIsPresenterUid(short userId) {
        return mConfModule.tbconfIsPresenterUid(userId);
    }

    /**
     * To get the Uploading speed of the current conference
     * 
     * @return Returns the uploading rate.
     */
    public final int ConfGetUpRate() {
        return mConfModule.tbconfGetUpRate();
    }

    /**
     * To get the Downloading speed of the current conference
     * 
     * @return Returns the downloading rate.
     */
    public final int ConfGetDownRate() {
        return mConfModule.tbconfGetDownRate();
    }

    public final boolean ConfGetConfSynchr() {
        return mConfModule.tbconfGetConfSynchr();
    }
    /**
     * The flag is stored in the module and read back with ConfGetFollowConference.
     */
    public void ConfSetFollowConference(boolean bFollowConference) { mConfModule.tbconfSetFollowConference(bFollowConference); }
    public final boolean ConfGetFollowConference() {
    	return mConfModule.tbconfGetFollowConference();
	}
    public final boolean ConfGetSynchr() {
        return mConfModule.tbconfGetSynchr();
    }

    /**
     * Pair with ConfGetSyncInfo, which returns the module's TBSyncInfo.
     */
    public final int ConfSetSyncInfo(TBSyncInfo syncInfo) {
        return mConfModule.tbconfSetSyncInfo(syncInfo);
    }

    public final TBSyncInfo ConfGetSyncInfo() {
        return mConfModule.tbconfGetSyncInfo();
    }

    /**
     * Both screen properties are forwarded together in one call.
     */
    public final int ConfSendVideoSynchr(ScreenProperty selfSplitScreen,
                                         ScreenProperty mosaicScreen) {
        return mConfModule.tbconfSendVideoSynchr(selfSplitScreen, mosaicScreen);
    }

    // Conference Properties Control
    /**
     * Get the global properties for current conference
     * 
     * @return return the representation of conference global properties
     */
	public GlobalOption ConfGetGlobalOption() {
		return mConfModule.tbconfGetGlobalOption();
	}
    // Raise and Revoking Hand of the user
    /**
     * To raise the hand of the user in the conference
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int ConfHandsUp() {
        return mConfModule.tbconfHandsUp();
    }

    /**
     * To revoke the hand of the user from the conference
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int ConfHandsDown() {
        return mConfModule.tbconfHandsDown();
    }

    // Media Control

    public int MediaSetMicDevice(boolean bMic) {
        return mConfModule.tbconfSetMicDevice(bMic);
    }

    public int MediaSetSpeakerDevice(boolean bSpeaker) {
        return mConfModule.tbconfSetSpeakerDevice(bSpeaker);
    }

    /**
     * bAdd chooses between adding and removing the device on nChannelId.
     */
    public int MediaSetVideoDevice(boolean bAdd, int nChannelId, byte byDevType) {

        return mConfModule.tbconfSetVideoDevice(bAdd, nChannelId, byDevType);

    }

    public final void MediaSetPrimaryVideoChannelID(int nChannelID) {
        mConfModule.tbconfSetPrimaryVideoChannelID(nChannelID);
    }

    /**
     * To send  Audio Request to cloud server
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaReqAudio() {
        return mConfModule.tbconfReqAudio();
    }

    /**
     * To send Video Request to cloud server
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaReqVideo(int nChannelId) {
        return mConfModule.tbconfReqVideo(nChannelId);
    }

    /**
     * To force enable Audio directly, not send audio request to cloud server
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaForceEnableAudio() {
        return mConfModule.tbconfForceEnabledAudio();
    }

    /**
     * To force enable Video directly, not send video request to cloud server
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaForceEnabledVideo(int nChannelId) {
        return mConfModule.tbconfForceEnabledVideo(nChannelId);
    }

    /**
     * To send Enable  Audio  request to cloud server
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaEnableAudio() {
        return mConfModule.tbconfEnabledAudio();
    }

    /**
     * To send Enable  Video request to cloud server
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaEnabledVideo(int nChannelId) {
        return mConfModule.tbconfEnabledVideo(nChannelId);
    }

    /**
     * To send Stop  Audio request to the Cloud Server
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaStopAudio() {

        return mConfModule.tbconfStopAudio();
    }

    /**
     * To send Stop Video  request to the Cloud Server
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaStopVideo(int nChannelId) {

        return mConfModule.tbconfStopVideo(nChannelId);
    }

    public final int MediaStopAllVideo() {

        return mConfModule.tbconfStopAllVideo();
    }

    /**
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaEnableDualStream(int nChannel) {
        return mConfModule.tbconfEnableDualStream(nChannel);
    }

    /**
     *
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaStopDualStream(int nChannel) {
        return mConfModule.tbconfStopDualStream(nChannel);
    }

    /**
     * To Allow a user  publish its Video on the given channel
     * 
     * @param uid
     *            user's userId.
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaAcceptRemoteVideo(short uid, int nChannelId) {
        return mConfModule.tbconfAcceptRemoteVideo(uid, nChannelId);
    }

    /**
     * To Reject a user's  request to publish its Video on the given channel
     * 
     * @param uid
     *            user's userId.
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaRejectRemoteVideo(short uid, int nChannelId) {
        return mConfModule.tbconfRejectRemoteVideo(uid, nChannelId);
    }

    /**
     * To Allow a remote user to publish its Audio.
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaAcceptRemoteAudio() {
        return mConfModule.tbconfAcceptRemoteAudio();
    }

    /**
     * To reject a remote user's request to publish its Audio.
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int MediaRejectRemoteAudio() {
        return mConfModule.tbconfRejectRemoteAudio();
    }

    public void ConfRequestServerRecord() {
        mConfModule.tbconfRequestServerRecord();
    }

    public void MediaMobileSubsAudioCodecType(int codecType) {
        mConfModule.MobileSubsAudioCodecType(codecType);
    }

    public void MediaMobileSetMosaicVideoBitrate(int videoBitrate) {
        mConfModule.MobileSetMosaicVideoBitrate(videoBitrate);
    }

    public int MediaMobileSubscribeMosaicVideo(){
        return mConfModule.MobileSubscribeMosaicVideo();
    }

    public int MediaMobileSubscribeUserVideo(short userId, int nChannelId){
        return mConfModule.MobileSubscribeUserVideo(userId, nChannelId);
    }

    public int MediaMobileUnSubscribeUserVideo(short userId, int nChannelId) {
        return mConfModule.MobileUnSubscribeUserVideo(userId, nChannelId);
    }

    /**
     * buf_len is passed through as given. This layer does not compare it with audio_buf.length.
     */
    public void MediaMobileSendAudioData(byte audio_buf[], int buf_len) {
        mConfModule.MobileSendAudioData(audio_buf, buf_len);
    }

    /**
     * buf_len is forwarded unchanged along with the pack header. This layer does not check it
     * against video_buf.length.
     */
    public void MediaMobileSendVideoData(CPackHeader pack, byte video_buf[], int buf_len){
        mConfModule.MobileSendVideoData(pack, video_buf, buf_len);
    }

    /**
     * Gives the item count to use with MediaMobileGetVideoCollectionItemInfoByIndex.
     */
    public final int MediaMobileGetVideoCollectionItemCount(){
        return mConfModule.MobileGetVideoCollectionItemCount();
    }
    /**
     * index is forwarded as given. This layer does not check it against the count above.
     */
    public CVideoCollectionInfo MediaMobileGetVideoCollectionItemInfoByIndex(int index){
        return mConfModule.MobileGetVideoCollectionItemInfoByIndex(index);
    }

    /**
     * A socket is identified here by the pair of userid and port. MediaDestroyUdp takes the same
     * pair.
     */
    public int MediaCreateUdp(short userid, int port){ return mConfModule.MediaCreateUdp(userid, port);}

    public int MediaDestroyUdp(short userid, int port) { return mConfModule.MediaDestroyUdp(userid, port);}

    /**
     * encoderId identifies the capture. MediaUpdateEncodeParam and MediaStopCaptrueVideo take the
     * same id.
     */
    public boolean MediaCaptureVideo(int encoderId, int nWidth, int nHeight,
                                     int nFPS, int nBitRate, int nStreamType, int encType) {
        return mConfModule.MediaCaptureVideo(encoderId, nWidth, nHeight, nFPS, nBitRate, nStreamType, encType);
    }

    /**
     * Takes the same parameter list as MediaCaptureVideo and applies it to the capture identified
     * by encoderId.
     */
    public boolean MediaUpdateEncodeParam(int encoderId, int nWidth, int nHeight, int nFPS, int nBitRate, int nStreamType, int encType){
        return mConfModule.MediaUpdateEncodeParam(encoderId, nWidth, nHeight, nFPS, nBitRate, nStreamType, encType);
    }

    /**
     * Stops the capture identified by the encoderId that was passed to MediaCaptureVideo.
     */
    public boolean MediaStopCaptrueVideo(int encoderId) {
        return mConfModule.MediaStopCaptrueVideo(encoderId);
    }

    public boolean MediaConfigureVideoSource(boolean mode, int colorSpace,int width, int height){
        return mConfModule.MediaConfigureVideoSource(mode, colorSpace, width, height);
    }

    /**
     * capture_buf and buf_len are passed through unchecked, the same as in the other data-sending
     * methods.
     */
    public void MediaInputCaptureVideoData(byte capture_buf[], int buf_len){
        mConfModule.MediaInputCaptureVideoData(capture_buf, buf_len);
    }

    /**
     * Each render window is identified by the pair of surface and renderindex. Update and Destroy
     * take the same pair.
     */
    public boolean MediaCreateNativeWindow(Surface surface, int renderindex) {
        return mConfModule.MediaCreateNativeWindow(surface, renderindex);
    }

    public boolean MediaDestroyNativeWindow(Surface surface, int renderindex) {
        return mConfModule.MediaDestroyNativeWindow(surface, renderindex);
    }

    /**
     * Uses the same surface and renderindex pair as MediaCreateNativeWindow.
     */
    public boolean MediaUpdateNativeWindow(Surface surface, int renderindex) {
        return mConfModule.MediaUpdateNativeWindow(surface, renderindex);
    }
    /**
     * render_index selects a window created with MediaCreateNativeWindow. Playback is later
     * stopped by remoteID and data_type.
     */
    public int MediaStartPlayVideo(short remoteID, int data_type, int render_index, int stream_type, int codec_type, int layout_type, boolean UsingHWAcc) {
        return mConfModule.MediaStartPlayVideo(remoteID, data_type, render_index, stream_type, codec_type, layout_type, UsingHWAcc);
    }

    /**
     * Playback is identified by remoteID and data_type, the same pair used by the start and stop
     * calls.
     */
    public int MediaUpdateRenderWindow(short remoteID, int data_type, int layout_type) {
        return mConfModule.MediaUpdateRenderWindow(remoteID, data_type, layout_type);
    }

    /**
     * Uses the same remoteID and data_type pair that was passed to MediaStartPlayVideo.
     */
    public int MediaStopPlayVideo(short remoteID, int data_type) {
        return mConfModule.MediaStopPlayVideo(remoteID, data_type);
    }

    /**
     * nType and nStatus are forwarded unchanged. nStatus is a boolean despite its name.
     */
    public boolean MediaSetAudioProcessStatus(int nType, boolean nStatus){
        return mConfModule.MediaSetAudioProcessStatus(nType, nStatus);
    }

    /**
     * Returns a boolean. Capture is stopped with MediaStopCaptrueAudio, which takes no arguments.
     */
    public boolean MediaCaptureAudio(int codecType, int nBitRate, int nMinSizeForPlayback, int nMinSizeForRecording) {
        return mConfModule.MediaCaptureAudio(codecType, nBitRate, nMinSizeForPlayback, nMinSizeForRecording);
    }

    public boolean MediaStopCaptrueAudio() {
        return mConfModule.MediaStopCaptrueAudio();
    }

    /**
     * Returns a boolean, while MediaStopPlayAudio returns an int.
     */
    public boolean MediaPlayAudio(short userID){
        return mConfModule.MediaPlayAudio(userID);
    }

    public int MediaStopPlayAudio(short userID){
        return mConfModule.MediaStopPlayAudio(userID);
    }


    // Control the Host and Presenter Permissions (Get and Set)
    // Host Permissions
    public final int ConfChangeHost(short uid, boolean bChangePresenter) {
        // bChangePresenter is forwarded along with the new host's uid.
        return mConfModule.tbconfChangeHost(uid, bChangePresenter);
    }

    /**
     * To send a request to update the presenter for the conference.
     * 
     * @param uid
     *           new presenter's userId
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int ConfSetPresenter(short uid) {
        return mConfModule.tbconfSetPresenter(uid);
    }

    /**
     * To send a request to update the Host for the current conference.
     * @param uid
     *            Host's uid whom the current host wants to update
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int ConfSetHost(short uid) {
        return mConfModule.tbconfSetHost(uid);
    }

    /**
     * To get the User Sort Weight for the TBConfClient users'.
     */
    public final int ConfGetUserSortWeight(short uId) {
        return mConfModule.tbconfGetUserSortWeight(uId);
    }

    // Modify Global  Permissions
    public final int ConfSendModifyGlobalPermission(int nRemove,
                                                    int nAdd,
                                                    boolean bOnlyMdfThisItems) {
        // nRemove and nAdd are forwarded unchanged, together with bOnlyMdfThisItems.
        return mConfModule.tbconfSendModifyGlobalPermission(nRemove, nAdd,
                bOnlyMdfThisItems);
    }

    public final int ConfSendModifyGlobalPresenterPermission(int nRemove,
                                                             int nAdd) {
        // The presenter form takes no bOnlyMdfThisItems flag.
        return mConfModule.tbconfSendModifyGlobalPresenterPermission(nRemove,
                nAdd);
    }

    // Conference Messages
    /**
     * To send custom messages within domain of the current conference only.
     * 
     * @param dwMsg
     *            This  indicates the message type which can be any one of the TBConfMsg.
     * @param destUserid
     *            Indicates the user seq Number if this is a user message.
     * @param dwParam
     *            first message parameter
     * @param dwParam1
     *            second message parameter
     * @param dwParam2
     *            third message parameter
     * @param szString
     *            string to send by the message
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int ConfSendMsgToPeer(int dwMsg, short destUserid,
                                       int dwParam, int dwParam1, int dwParam2, String szString) {
        return mConfModule.tbconfSendMsgToPeer(dwMsg, destUserid, dwParam,
                dwParam1, dwParam2, szString);
    }

    /**
     * Same as the six-argument form with szString set to null. The shorter overloads all end here.
     */
    public final int ConfSendMsgToPeer(int dwMsg, short destUserid,
                                       int dwParam, int dwParam1, int dwParam2) {
        return mConfModule.tbconfSendMsgToPeer(dwMsg, destUserid, dwParam,
                dwParam1, dwParam2, null);
    }

    /**
     * Delegates to the five-argument overload with dwParam2 = 0, which then passes a null string.
     */
    public final int ConfSendMsgToPeer(int dwMsg, short destUserid,
                                       int dwParam, int dwParam1) {
        return ConfSendMsgToPeer(dwMsg, destUserid, dwParam, dwParam1, 0);
    }

    /**
     * Fills the remaining parameters with 0. For example, (m, u, 7) is sent as (m, u, 7, 0, 0,
     * null).
     */
    public final int ConfSendMsgToPeer(int dwMsg, short destUserid,
                                       int dwParam) {
        return ConfSendMsgToPeer(dwMsg, destUserid, dwParam, 0);
    }

    /**
     * The shortest overload in this chain. ConfSendMsgToPeer(m, u) ends up sending (m, u, 0, 0, 0,
     * null).
     */
    public final int ConfSendMsgToPeer(int dwMsg, short destUserid) {
        return ConfSendMsgToPeer(dwMsg, destUserid, 0);
    }

    // Annotate
    /**
     * To Initiates Annotate  Module.
     * 
     * @param bTbrPlayer
     *            indicates whether to supporting The Recording Player.
     * @param hConf
     *            unique Identifier for the conference
     * @param localSeq 
     *           User id 
     * @param nickName
     *           User nickName
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntInit(boolean bTbrPlayer, int hConf, short localSeq,
                             String nickName) {
        // hConf and localSeq are forwarded as given. localSeq is the short user id.
        return mConfModule.tbantInit(bTbrPlayer, hConf, localSeq, nickName);
    }

    /**
     * To Terminates Annotate  Module.
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntTerm() {
        return mConfModule.tbantTerm();
    }

    /**
     * To set the temporary directory path of the annotate module
     * 
     * @param reTempDirPath
     *           Directory path to save the Temp documents
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public int AntSetLocalTempDirPath(String reTempDirPath) {
        return mConfModule.tbantSetLocalTempDirPath(reTempDirPath);
    }

    /**
     * To set the Sync Information of the annotate module
     * 
     * @param antSyncInfo
     *           sync information for the annotate module
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public int AntSetSyncInfo(TBSyncInfo antSyncInfo) {
        return mConfModule.tbantSetSyncInfo(antSyncInfo);
    }

    /**
     * To get the Sync Information of the annotate module
     * 
     * @return Returns Sync Information
     */
    public TBSyncInfo AntGetMySyncInfo() {
        return mConfModule.tbantGetMySyncInfo();
    }

    /**
     * To get the Annotate as Annotate status
     */
    public final boolean AntGetAsAntStatus() {
    	return mConfModule.tbantGetAsAntStatus();
    }

    /**
     * To get the Number of Document of the annotate module
     * 
     * @return Returns Document Count
     */
    public final int AntGetDocCount() {
        return mConfModule.tbantGetDocCount();
    }

    /**
     * To get a Document of the annotate module by index
     * 
     * @return Returns Document information for the Document at the index
     */
    public final CAntDocInfo AntGetDocInfoByIdx(int idx) {
        return mConfModule.tbantGetDocInfoByIdx(idx);
    }

    public final int AntGetPageCount(int moduleType, int moduleID) {
        return mConfModule.tbantGetPageCount(moduleType, moduleID);
    }

    /**
     * Takes a page index, while AntGetPageBgPicCount and AntGetStrokeCount take a pageId. The two
     * kinds of value are not interchangeable in these calls.
     */
    public final CAntPageInfo AntGetPageInfoByIdx(int moduleType,
                                                  int moduleID, int pageIndex) {
        return mConfModule.tbantGetPageInfoByIdx(moduleType, moduleID, pageIndex);
    }

    public final int AntGetPageBgPicCount(int moduleType, int moduleID, int pageId) {
        return mConfModule.tbantGetPageBgPicCount(moduleType, moduleID, pageId);
    }

    public final String AntGetPageBgPicByIdx(int moduleType, int moduleID, int pageId, int idx) {
        return mConfModule.tbantGetPageBgPicByIdx(moduleType, moduleID, pageId, idx);
    }

    /**
     * stepId is a byte, so callers holding an int must cast it. Values above 127 become negative
     * when cast.
     */
    public final String AntGetPageBgPicByStepId(int moduleType, int moduleID, int pageId, byte stepId) {
        return mConfModule.tbantGetPageBgPicByStepId(moduleType, moduleID, pageId, stepId);
    }

    public final int AntGetStrokeCount(int moduleType, int annotatID, int pageId) {
        return mConfModule.tbantGetStrokeCount(moduleType, annotatID, pageId);
    }

    /**
     * Pair with AntGetStrokeCount using the same moduleType, annotatID and pageId to walk the
     * strokes by idx.
     */
    public final CTBAntObjText AntGetStrokeInfo(int moduleType,int annotatID, int pageId, int idx) {
        return mConfModule.tbantGetStrokeInfo(moduleType,annotatID,pageId, idx);
    }

    /**
     * Works on a page handle, not on moduleType and id, and has no overload that takes an id.
     */
    public final int AntGetPageWBBgPicCount(long hPage) {
        return mConfModule.tbantGetPageWBBgPicCount(hPage);
    }

    public final CAntWBBgPicInfo AntGetPageWBBgPicByIdx(long hPage, int idx) {
        return mConfModule.tbantGetPageWBBgPicByIdx(hPage, idx);
    }

    /**
     * Converts a page index into the long page handle used by the handle-based Ant getters below.
     * pageIndex is a position within the document, unlike the pageId taken by
     * AntGetPageHandleByPageId.
     */
    public final long AntGetPageHandleByIdx(int moduleType, int annotatID, int pageIndex) {
        return mConfModule.tbantGetPageHandleByIdx(moduleType, annotatID, pageIndex);
    }

    /**
     * Same handle as above, but looked up by page id rather than by position. Both results can be
     * passed to AntGetPageInfoByHandle, AntGetPageBgPicCount(long) and AntGetStrokeCount(long).
     */
    public final long AntGetPageHandleByPageId(int moduleType, int annotatID, int pageId) {
        return mConfModule.tbantGetPageHandleByPageId(moduleType, annotatID, pageId);
    }

    public final CAntPageInfo AntGetPageInfoByHandle(long hPage) {
        return mConfModule.tbantGetPageInfoByHandle(hPage);
    }

    /**
     * Handle-based counterpart of the (moduleType, moduleID, pageId) overload. Use this one with a
     * handle from AntGetPageHandleByIdx or AntGetPageHandleByPageId.
     */
    public final int AntGetPageBgPicCount(long hPage) {
        return mConfModule.tbantGetPageBgPicCount(hPage);
    }

    public final String AntGetPageBgPicByIdx( long hPage, int idx) {
        return mConfModule.tbantGetPageBgPicByIdx(hPage,idx);
    }

    public final String AntGetPageBgPicByStepId( long hPage, byte stepId) {
        return mConfModule.tbantGetPageBgPicByStepId(hPage, stepId);
    }

    public final int AntGetStrokeCount(long hPage) {
        return mConfModule.tbantGetStrokeCount(hPage);
    }

    public final CTBAntObjText AntGetStrokeInfo(long hPage, int idx) {
        return mConfModule.tbantGetStrokeInfo(hPage, idx);
    }

    // Whiteboard
    /**
     * To add a blank Whiteboard page
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntAddWhiteboardPage() {
        return mConfModule.tbantAddWhiteboardPage();
    }

    /**
     * To Delete a Whiteboard page
     * 
     * @param delPageId 
     *            page id to remove
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntDelWhiteboardPage(int delPageId) {
        return mConfModule.tbantDelWhiteboardPage(delPageId);
    }

    /**
     * To add a Stroke into the current Whiteboard page
     * 
     * @param stroke
     *           stroke object to obtain information about the stroke
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntAddStroke(CTBAntObj stroke) {
        return mConfModule.tbantAddStroke(stroke);
    }

    /**
     * To add picture to the current Whiteboard page
     * 
     * @param picPath
     *           Path of the picture to share
     * @param x
     *           left position of the picture
     * @param y
     *           top position of the picture
     * @param cx
     *           width of the picture
     * @param cy
     *           height of the picture
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntAddPic(String picPath, int x, int y, int cx, int cy) {
        return mConfModule.tbantAddPic(picPath, x, y, cx, cy);
    }

    /**
     * To delete stroke arrows from the current Whiteboard page
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntDelStrokeArrow() {
    	return mConfModule.tbantDelStrokeArrow();
    }

    // Annotate

    /**
     * To set current Annotate Document object
     * 
     * @param moduleType
     *           current Annotate module type
     * @param moduleId
     *           Annotate module Id
     * @param pageId
     *           Annotate page id
     * @param stepId
     *           stepId of the Annotate
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntSetCurShow(int moduleType, int moduleId, int pageId, byte stepId) {
        return mConfModule.tbantSetCurShow(moduleType,moduleId,pageId,stepId);
    }

    /**
     * To Move the Annotate mode to Previous Page
     * 
     * @param bCyclical
     *           whether to wrap around at the first page
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntPagePrevious(boolean bCyclical) {
        return mConfModule.tbantPagePrevious(bCyclical);
    }

    /**
     * To Move the Annotate mode to Next Page
     * 
     * @param bCyclical
     *           whether to wrap around at the last page
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntPageNext(boolean bCyclical) {
        return mConfModule.tbantPageNext(bCyclical);
    }
    public final int AntGetCurShowPageIndex() {
    	return mConfModule.tbantGetCurShowPageIndex();
    }

    // Annotate Video Share

    /**
     * To Play Annotate Shared video
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntPlayAntASVideo() {
    	return mConfModule.tbantPlayAntASVideo();
    }

    /**
     * To Stop Playing Annotate Shared Video
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntStopPlayAntASVideo() {
    	return mConfModule.tbantStopPlayAntASVideo();
    }

    /**
     * To Play Annotate Scanner video
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntPlayScanerVideo() {
    	return mConfModule.tbantPlayScanerVideo();
    }

    /**
     * To Stop Playing The Annotate Scanner video
     * 
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntStopPlayScanerVideo() {
    	return mConfModule.tbantStopPlayScanerVideo();
    }

    // file share & unshare
    /**
     * To Share a picture for the current conference
     *
     * @param docPath 
     *            Indicates the full path with filename of the file to be shared.
     * @param maxWidth
     *            Indicates the width of the picture
     * @param maxHeight
     *            Indicates the height of the picture
     */
    public final int AntSharePicture(String docPath, int maxWidth, int maxHeight) {
    	return mConfModule.tbantSharePicture(docPath, maxWidth, maxHeight);
    }

    /**
     * To delete a shared Document 
     * 
     * @param delDocId
     *            Indicates the Document ID of a shared document to be deleted
     * @return Returns 0 the request is sent successfully. A non-zero value in
     *         case error.
     */
    public final int AntDelDocShare(int delDocId) {
    	return mConfModule.tbantDelDocShare(delDocId);
    }

    /**
     * To check whether the amount of shared documents exceeds the limit
     */
    public final int AntIsSuperSharingDocsAmount() {
    	// Returns the module's int result as it is, not a boolean.
    	return mConfModule.tbantIsSuperSharingDocsAmount();
    }

    /**
     * Returns whatever list object the module produces. This method makes no copy of it.
     */
    public final ArrayList<CAntThumbnail> AntGetDocList() {
    	return mConfModule.tbantGetDocList();
    }
    /**
     * Returns the module's list as it is. This method makes no copy of it.
     */
    public final ArrayList<CAntThumbnail> AntGetPageList(int moduleType,int docId) {
    	return mConfModule.tbantGetPageList(moduleType,docId);
    }

}
