/*
 * Relays conference, media and annotation events to one registered listener, so this object is the
 * single point between the event source and the application. Every event method has the same
 * shape: it reads the listener field, calls the same-named listener method with the arguments
 * unchanged, and returns the listener's boolean to the caller. When no listener is registered,
 * each method returns false, except OnMyPrimaryVideoChanged, which returns true. The listener
 * reference is the only shared state, so setConfSink must run before events arrive, or they fall
 * through to that default result.
 */
package com.tb.conf.api;

import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;
import com.tb.conf.api.struct.video.ScreenProperty;
import com.tb.conf.api.struct.video.TBConfPrimaryVideoInfo;

/**
 * Holds no state other than the listener reference. Methods marked final keep their forwarding
 * fixed for any subclass, while the unmarked ones can be overridden to act on an event before the
 * listener sees it, or instead of it.
 */
public class TBConfModuleSink 
{
	//constructor
	public TBConfModuleSink(){
		//do nothing.
	}
	
	//method
	public void setConfSink( ITBConfModuleListener listener ){
		// Replaces any earlier listener rather than adding a second one, so only the most recent
		// call takes effect. Passing null detaches the listener, and from then on every event
		// returns its no-listener default. The field starts as null, so events that come before
		// the first call get only that default.
		mlistenerConf = listener;
	}

	/**
	 * Not final, unlike the meeting join and leave relays below, so a subclass may override it.
	 * With no listener it returns false, like most relays here.
	 */
	public boolean TbConfSink_OnMeetingRecordAudioPort(int recordPort){
		if( mlistenerConf != null )
			return mlistenerConf.TbConfSink_OnMeetingRecordAudioPort(recordPort);
		return false;
	}
    /**
     * The three join values reach the listener in the order they arrive. For example, a call with
     * result 0, bRejoin false and recordPort 5 reaches the listener as (0, false, 5), and with no
     * listener the caller gets false.
     */
    public final boolean TbConfSink_OnMeetingJoined( int result, boolean bRejoin, int recordPort ){   
        if( mlistenerConf != null )
        	return mlistenerConf.TbConfSink_OnMeetingJoined( result, bRejoin, recordPort );
        return false;
    }
    
    /**
     * The null check runs on every call, so a listener set or cleared between the join and the
     * leave changes which object sees the leave.
     */
    public final boolean TbConfSink_OnMeetingLeft( int result, boolean bRejoin ){   
        if( mlistenerConf != null )
        	return mlistenerConf.TbConfSink_OnMeetingLeft( result, bRejoin );
        return false;
    }

    /**
     * The user object is passed by reference, so any change the listener makes to it is visible to
     * the caller once the call returns.
     */
    public final boolean TbConfSink_OnUserJoined( CTBUserEx user_pc ){
    	if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnUserJoined( user_pc );
    	return false;
    }

    /**
     * bNormalExitConf is forwarded untouched, so the listener can tell a normal exit from other
     * departures without this class inspecting the user.
     */
    public final boolean TbConfSink_OnUserLeft( CTBUserEx user_pc, boolean bNormalExitConf ){
    	if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnUserLeft( user_pc, bNormalExitConf );
    	return false;
    }
    
    /**
     * Takes no arguments; the listener's result is the only value that comes back.
     */
    public final boolean TbConfSink_OnMyKickoutByHost(){
    	if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnMyKickoutByHost();
    	return false;
    }
    
    /**
     * This is the only relay whose no-listener result is true. With no listener registered, a
     * caller receives true here but false from OnUserPrimaryVideoChanged for the same kind of
     * event about another user.
     */
    public boolean OnMyPrimaryVideoChanged(){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnMyPrimaryVideoChanged();
    	return true;
    }
    
    /**
     * nMax is passed through as received; this class places no range on it.
     */
    public final boolean TbConfSink_OnMyAudioReqRejectByHost( int nMax ){
    	if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnMyAudioReqRejectByHost( nMax );
    	return false;
    }
    
    /**
     * The device type and channel identify which local video request was rejected, and both reach
     * the listener as received.
     */
    public final boolean TbConfSink_OnMyVideoReqRejectByHost( byte byDevType, int nChannel, int nMax ){
    	if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnMyVideoReqRejectByHost( byDevType, nChannel, nMax );
    	return false;
    }
    
	/**
	 * Enabling and disabling local audio arrive as two separate calls rather than one flag, so a
	 * listener that tracks this state must handle both.
	 */
	public boolean OnMyAudioEnabled(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMyAudioEnabled();
    	return false;
	}
	public boolean OnMyAudioDisabled(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMyAudioDisabled();
    	return false;
	}
	/**
	 * Local video toggles carry the device type byte and the channel, so a listener can keep its
	 * state per device and channel pair.
	 */
	public boolean OnMyVideoEnabled( byte byDevType, int nChannel ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMyVideoEnabled( byDevType, nChannel );
    	return false;
	}
	public boolean OnMyVideoDisabled( byte byDevType, int nChannel ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMyVideoDisabled( byDevType, nChannel );
    	return false;
	}
    
	/**
	 * Insert and remove events for the local microphone and speaker carry no arguments, so this
	 * class passes on nothing that identifies the device.
	 */
	public boolean OnMyMicDeviceInsert(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMyMicDeviceInsert();
    	return false;
	}
	public boolean OnMyMicDeviceRemove(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMyMicDeviceRemove();
    	return false;
	}
	public boolean OnMySpeakerDeviceInsert(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMySpeakerDeviceInsert();
    	return false;
	}
	public boolean OnMySpeakerDeviceRemove(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMySpeakerDeviceRemove();
    	return false;
	}
	/**
	 * Local video device insert and remove carry byDevType and nChannel, unlike the audio device
	 * events above.
	 */
	public boolean OnMyVideoDeviceInsert( byte byDevType, int nChannel ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMyVideoDeviceInsert( byDevType, nChannel );
    	return false;
	}
	public boolean OnMyVideoDeviceRemove( byte byDevType, int nChannel ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMyVideoDeviceRemove( byDevType, nChannel );
    	return false;
	}
	
	/**
	 * Both the old and the new weight are forwarded, so the listener can compare them without
	 * keeping its own copy.
	 */
	public boolean OnMyWeightChanged( int old_weight, int new_weight ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMyWeightChanged( old_weight, new_weight );
    	return false;
	}
	
    /**
     * Old and new status go to the listener in that order. Because the method is final, a subclass
     * cannot intercept it.
     */
    public final boolean TbConfSink_OnMyStatusChanged( int old_status, int new_status ){
    	if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnMyStatusChanged( old_status, new_status );
    	return false;
    }

    public final boolean TbConfSink_OnMyPermissionChanged( int old_permission, int new_permission ){
    	if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnMyPermissionChanged( old_permission, new_permission );
    	return false;
    }

    /**
     * Four values are forwarded in order: device type, channel, old status, new status.
     */
    public boolean OnMyVideoStatusChanged( byte byDevType, int nChannel, int old_status, int new_status ){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnMyVideoStatusChanged( byDevType, nChannel, old_status, new_status );
    	return false;
    }

    /**
     * The new name string is passed as given; this class does not check it for null or empty.
     */
    public final boolean TbConfSink_OnMyDisplayNameChanged( String szNewName ){
    	if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnMyDisplayNameChanged( szNewName );
    	return false;
    }
    
	/**
	 * Host subscribe and unsubscribe for local video take only a channel, while the user-level
	 * versions further down also take a device type.
	 */
	public boolean OnMyVideoHostSubscribe( int nChannel ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMyVideoHostSubscribe( nChannel );
    	return false;
	}
	public boolean OnMyVideoHostUnsubscribe( int nChannel ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMyVideoHostUnsubscribe( nChannel );
    	return false;
	}
	
    public final boolean TbConfSink_OnRecvHostHandclap(){   
        if( mlistenerConf != null )
        	return mlistenerConf.TbConfSink_OnRecvHostHandclap();
        return false;
    }
	

    
    /**
     * Only the previous weight is passed with the user. The listener gets no new weight from this
     * call other than what the user object carries.
     */
    public boolean OnUserWeightChanged( CTBUserEx user, byte weight_old ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnUserWeightChanged( user, weight_old );
    	return false;
	}

    public boolean OnUserStatusChanged( CTBUserEx user, int status_old ){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnUserStatusChanged( user, status_old );
    	return false;
    }
    
    public boolean OnUserPermissionChanged( CTBUserEx user, int permission_old ){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnUserPermissionChanged( user, permission_old );
    	return false;
    }
    
    /**
     * Passes only the user; no previous nickname comes with it.
     */
    public boolean OnUserNicknameChanged( CTBUserEx user ){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnUserNicknameChanged( user );
    	return false;
    }
    
    /**
     * The previous client type is forwarded as a short, alongside the user.
     */
    public boolean OnUserClientTypeChanged( CTBUserEx user, short wClientType_old ){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnUserClientTypeChanged( user, wClientType_old );
    	return false;
    }
    
    public boolean OnUserVideoNameChanged( CTBUserEx user, int nChannelId ){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnUserVideoNameChanged( user, nChannelId );
    	return false;
    }
    
    /**
     * The arguments keep the local video status order with the user put first: user, device type,
     * channel, old status, new status.
     */
    public boolean OnUserVideoStatusChanged( CTBUserEx user, byte byDevType, int nChannel, int old_status, int new_status ){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnUserVideoStatusChanged( user, byDevType, nChannel, old_status, new_status );
    	return false;
    }

    public boolean OnUserPrimaryVideoChanged( CTBUserEx user ){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnUserPrimaryVideoChanged( user );
    	return false;
    }
    
    public boolean OnUserAudioEnabled( CTBUserEx user ){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnUserAudioEnabled( user );
    	return false;
    }
    
    /**
     * bUserLeft is forwarded so the listener can tell an audio disable caused by the user leaving
     * from other cases.
     */
    public boolean OnUserAudioDisabled( CTBUserEx user, boolean bUserLeft ){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnUserAudioDisabled( user, bUserLeft );
    	return false;
    }
    
    public boolean OnUserVideoEnabled( CTBUserEx user, byte byDevType, int nChannel ){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnUserVideoEnabled( user, byDevType, nChannel );
    	return false;
    }
    
    /**
     * As with audio, bUserLeft comes last and marks a video disable caused by the user leaving,
     * after the device type and channel.
     */
    public boolean OnUserVideoDisabled( CTBUserEx user, byte byDevType, int nChannel, boolean bUserLeft ){
    	if( mlistenerConf != null )
    		return mlistenerConf.OnUserVideoDisabled( user, byDevType, nChannel, bUserLeft );
    	return false;
    }
    
	public boolean OnUserAudioDeviceInsert( CTBUserEx user ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnUserAudioDeviceInsert( user );
    	return false;
	}
	
	public boolean OnUserAudioDeviceRemove( CTBUserEx user ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnUserAudioDeviceRemove( user );
    	return false;
	}
	
	public boolean OnUserVideoDeviceInsert( CTBUserEx user, byte byDevType, int nChannel ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnUserVideoDeviceInsert( user, byDevType, nChannel );
    	return false;
	}
	
	public boolean OnUserVideoDeviceRemove( CTBUserEx user, byte byDevType, int nChannel ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnUserVideoDeviceRemove( user, byDevType, nChannel );
    	return false;
	}
	
	/**
	 * Accepting or rejecting a user's video locally takes only the user and the channel, with no
	 * device type.
	 */
	public boolean OnUserVideoDataAcceptByMe( CTBUserEx user, int nChannel ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnUserVideoDataAcceptByMe( user, nChannel );
    	return false;
	}
	
	public boolean OnUserVideoDataRejectByMe( CTBUserEx user, int nChannel ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnUserVideoDataRejectByMe( user, nChannel );
    	return false;
	}
	
	/**
	 * Accepting or rejecting remote audio carries no user or channel, so it applies to remote
	 * audio as a whole.
	 */
	public boolean OnRemoteAudioDataAcceptByMe(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnRemoteAudioDataAcceptByMe();
    	return false;
	}
	
	public boolean OnRemoteAudioDataRejectByMe(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnRemoteAudioDataRejectByMe();
    	return false;
	}

	public boolean OnUserVideoHostSubscribe( CTBUserEx user, byte byDevType, int nChannel ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnUserVideoHostSubscribe( user, byDevType, nChannel );
    	return false;
	}
	public boolean OnUserVideoHostUnsubscribe( CTBUserEx user, byte byDevType, int nChannel ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnUserVideoHostUnsubscribe( user, byDevType, nChannel );
    	return false;
	}

	/**
	 * Two user objects and the bind flag are forwarded in order: the PC user, then the PSTN user,
	 * then whether they are now bound.
	 */
	public boolean OnBindPstnStatusChanged( CTBUserEx userPC, CTBUserEx userPstn, boolean bBind ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnBindPstnStatusChanged( userPC, userPstn, bBind );
    	return false;
	}

	/**
	 * A host change reaches the listener twice: through this before-hook and through
	 * TbConfSink_OnRecvModifyHost, both with the old and new uid as shorts. This class does not
	 * link the two; they reach the listener in whatever order the caller invokes them.
	 */
	public boolean OnBeforeModifyHost( short uid_old, short uid_new ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnBeforeModifyHost( uid_old, uid_new );
    	return false;
	}
	
	/**
	 * A presenter change pairs with TbConfSink_OnRecvModifyPresenter in the same way the host
	 * hooks pair.
	 */
	public boolean OnBeforeModifyPresenter( short uid_old, short uid_new ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnBeforeModifyPresenter( uid_old, uid_new );
    	return false;
	}

	/**
	 * Final, unlike OnBeforeModifyHost, so subclasses can intercept the before-hook but not this
	 * notification.
	 */
	public final boolean TbConfSink_OnRecvModifyHost( short uid_old, short uid_new ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnRecvModifyHost( uid_old, uid_new );
    	return false;
	}
	
	public final boolean TbConfSink_OnRecvModifyPresenter( short uid_old, short uid_new ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnRecvModifyPresenter( uid_old, uid_new );
    	return false;
	}
	
	/**
	 * Old and new global permission values are forwarded as ints in that order.
	 */
	public final boolean TbConfSink_OnRecvModifyGlobalPermission( int permission_old, int permission_new ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnRecvModifyGlobalPermission( permission_old, permission_new );
    	return false;
	}

	public boolean OnRecvModifyGlobalRoleWeight(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnRecvModifyGlobalRoleWeight();
    	return false;
	}
	
	public boolean OnRecvModifyGlobalControl( int control_old, int control_new ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnRecvModifyGlobalControl( control_old, control_new );
    	return false;
	}
	
	/**
	 * Both info objects are forwarded by reference, so the listener sees the same instances the
	 * caller holds.
	 */
	public boolean OnRecvModifyConfPrimaryVideoInfo( TBConfPrimaryVideoInfo info_old, TBConfPrimaryVideoInfo info_new ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnRecvModifyConfPrimaryVideoInfo( info_old, info_new );
    	return false;
	}

	public boolean OnRecvVSubscribeStart(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnRecvVSubscribeStart();
    	return false;
	}
	
	public boolean OnRecvVSubscribeStop(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnRecvVSubscribeStop();
    	return false;
	}
	
	public boolean OnRecvConfSynchrChanged(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnRecvConfSynchrChanged();
    	return false;
	}
	
	public boolean OnMyFollowStatusChanged( boolean bFollowOld, boolean bFollowNew ){
		if( mlistenerConf != null )
    		return mlistenerConf.OnMyFollowStatusChanged( bFollowOld, bFollowNew );
    	return false;
	}
	
	/**
	 * The sync info goes with two flags, in the order of the parameters.
	 */
	public boolean OnRecvModifyActiveModule(TBSyncInfo info, boolean bIsVideoSynchr, boolean bIsChangeSynchr){
		if( mlistenerConf != null )
    		return mlistenerConf.OnRecvModifyActiveModule(info, bIsVideoSynchr, bIsChangeSynchr);
    	return false;
	}
	
	/**
	 * The new info comes first and the old info second, the reverse of the old-then-new order the
	 * other change relays here use.
	 */
	public boolean TbConfSink_OnSyncInfoChanged(TBSyncInfo syncInfo, TBSyncInfo oldSyncInfo){
		if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnSyncInfoChanged(syncInfo, oldSyncInfo);
    	return false;
	}
	
	public boolean OnRecVideoSynchr(ScreenProperty screenProp){
		if( mlistenerConf != null )
    		return mlistenerConf.OnRecVideoSynchr(screenProp);
    	return false;
	}
	
	public boolean OnQuerySwitchVoipToPstn(){
		if( mlistenerConf != null )
    		return mlistenerConf.OnQuerySwitchVoipToPstn();
    	return false;
	}
	
 	/**
 	 * The byte array is passed by reference together with its length as a short, so lengths above
 	 * 32767 cannot be expressed in this parameter. The listener sees the same array object the
 	 * caller passed.
 	 */
 	public boolean TbConfSink_OnRecvChatData( byte[] data, short data_len ){
 		if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnRecvChatData( data, data_len );
    	return false;
 	}
 	
 	public boolean TbConfSink_OnRecvMsgData( byte[] data, short data_len ){
 		if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnRecvMsgData( data, data_len );
    	return false;
 	}
 	
 	/**
 	 * The query ID and result string are forwarded without parsing.
 	 */
 	public boolean TbConfSink_OnRecvDbQueryResult( int dwQueryID, String pszQueryRet ){
 		if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnRecvDbQueryResult( dwQueryID, pszQueryRet );
    	return false;
 	}
 	
 	/**
 	 * The remaining time is forwarded as a plain int, with no unit conversion here.
 	 */
 	public boolean TbConfSink_OnRecvServerTimeOut( int dwServerRemainTime ){
 		if( mlistenerConf != null )
    		return mlistenerConf.TbConfSink_OnRecvServerTimeOut( dwServerRemainTime );
    	return false;
 	}
	
	public boolean TbConfMobileMediaEv_OnConfAudioDataRecv( byte buf, int len ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbConfMobileMediaEv_OnConfAudioDataRecv( buf, len );
    	return false;
	}
	
	public boolean TbConfMobileMediaEv_OnConfAudioStatusChanged( boolean bEnabled ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbConfMobileMediaEv_OnConfAudioStatusChanged( bEnabled );
    	return false;
	}
	
	/**
	 * uid, channel, width and height reach the listener in that order.
	 */
	public boolean TbConfMobileMediaEv_OnConfPrimaryVideoDataSizeChange( short uid, int nChannelID, int width, int height ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbConfMobileMediaEv_OnConfPrimaryVideoDataSizeChange( uid, nChannelID, width, height );
    	return false;
	}
	
	public boolean TbConfMobileMediaEv_OnConfPrimaryVideoDataRecv( boolean bEnabled ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbConfMobileMediaEv_OnConfPrimaryVideoDataRecv( bEnabled );
    	return false;
	}
	
	public boolean TbConfMobileMediaEv_OnConfPrimaryVideoChanged( boolean bEnabled, short uid, int nChannelId, String szVideoName  ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbConfMobileMediaEv_OnConfPrimaryVideoChanged( bEnabled, uid, nChannelId, szVideoName );
    	return false;
	}
	
	/**
	 * Six arguments are forwarded in order. The remove counterpart below drops the name and the
	 * primary channel but keeps the device type and the mosaic flag.
	 */
	public boolean TbConfMobileMediaEv_OnConfVideoCollectionItemAdd( short uid, int nChannelId, byte devType, String szVideoName, int nPrimaryChannelId, boolean bMosaic ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbConfMobileMediaEv_OnConfVideoCollectionItemAdd( uid, nChannelId, devType, szVideoName, nPrimaryChannelId, bMosaic );
    	return false;
	}
	
	public boolean TbConfMobileMediaEv_OnConfVideoCollectionItemRemove( short uid, int nChannelId, byte devType, boolean bMosaic ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbConfMobileMediaEv_OnConfVideoCollectionItemRemove( uid, nChannelId, devType, bMosaic );
    	return false;
	}
	
	/**
	 * The result code of a sub-video request goes to the listener with the uid and channel it
	 * refers to.
	 */
	public boolean TbConfMobileMediaEv_OnRecvSubVideoResult( short uid, int nChannelId, int result ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbConfMobileMediaEv_OnRecvSubVideoResult( uid, nChannelId, result );
    	return false;
	}

 	
 	/**
 	 * Annotation events identify their target by module and document id, and page events add a
 	 * page id. This class passes these ids through without checking that the document or page
 	 * exists.
 	 */
 	public boolean TbAntSink_OnAntDocAdd( int module, int docId ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntDocAdd( module, docId );
    	return false;
	}
	
	public boolean TbAntSink_OnAntDocDel( int module, int docId ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntDocDel( module, docId );
    	return false;
	}
	
	public boolean TbAntSink_OnAntPageAdd( int module, int docId, int pageId ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntPageAdd( module, docId, pageId );
    	return false;
	}
	
	public boolean TbAntSink_OnAntPageDel( int module, int docId, int pageId ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntPageDel( module, docId, pageId );
    	return false;
	}
	
	public boolean TbAntSink_OnAntPageClearscreen( int module, int docId, int pageId ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntPageClearscreen( module, docId, pageId );
    	return false;
	}
	
	/**
	 * Add takes a CTBAntObjText while modify and delete take a CTBAntObj, so the listener receives
	 * different declared types across the stroke events.
	 */
	public boolean TbAntSink_OnAntStrokeAdd( int module, int docId, int pageId, CTBAntObjText stroke ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntStrokeAdd( module, docId, pageId, stroke );
    	return false;
	}
	
	public boolean TbAntSink_OnAntStrokeModify( int module, int docId, int pageId, CTBAntObj stroke ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntStrokeModify( module, docId, pageId, stroke );
    	return false;
	}
	
	public boolean TbAntSink_OnAntStrokeDel( int module, int docId, int pageId, CTBAntObj stroke ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntStrokeDel( module, docId, pageId, stroke );
    	return false;
	}
	
	/**
	 * Only the add carries a file path; the delete carries only the info.
	 */
	public boolean TbAntSink_OnAntBgPicAdd( CAntBgPicInfo info, String pszFilePath ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntBgPicAdd( info, pszFilePath );
    	return false;
	}
	
	public boolean TbAntSink_OnAntBgPicDel( CAntBgPicInfo info ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntBgPicDel( info );
    	return false;
	}
	
	/**
	 * All the whiteboard background events share one CAntWBBgPicInfo parameter, so add, position
	 * change and delete differ only in the method called.
	 */
	public boolean TbAntSink_OnAntWbBgPicAdd( CAntWBBgPicInfo info ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntWbBgPicAdd( info );
    	return false;
	}
	
	public boolean TbAntSink_OnAntWbBgPosModify( CAntWBBgPicInfo info ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntWbBgPosModify( info );
    	return false;
	}
	
	public boolean TbAntSink_OnAntWbBgPicDel( CAntWBBgPicInfo info ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAntWbBgPicDel( info );
    	return false;
	}

	/**
	 * A single boolean reports the new annotation status; no previous value comes with it.
	 */
	public boolean TbAntSink_OnAsAntStatusChanged( boolean bAntStatus ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAsAntStatusChanged( bAntStatus );
    	return false;
	}
	
	public boolean TbAntSink_OnAsAntStartPlayVideo(){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAsAntStartPlayVideo( );
    	return false;
	}
	
	public boolean TbAntSink_OnAsAntStopPlayVideo(){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAsAntStopPlayVideo( );
    	return false;
	}
	
	/**
	 * Width and height of the annotation video are forwarded as ints.
	 */
	public boolean TbAntSink_OnAsAntVideoDataSizeChange( int width, int height ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnAsAntVideoDataSizeChange( width, height );
    	return false;
	}
	
	/**
	 * Scanner start and stop identify the source by uid and channel, while the scanner size change
	 * below carries only the dimensions.
	 */
	public boolean TbAntSink_OnScanerVideoStartPlayVideo( short uid, int nChannelId ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnScanerVideoStartPlayVideo( uid, nChannelId );
    	return false;
	}
	
	public boolean TbAntSink_OnScanerVideoStopPlayVideo( short uid, int nChannelId ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnScanerVideoStopPlayVideo( uid, nChannelId );
    	return false;
	}
	
	public boolean TbAntSink_OnScanerVideoDataSizeChange( int width, int height ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnScanerVideoDataSizeChange( width, height );
    	return false;
	}

	/**
	 * Both the old and the new current page id are forwarded, so a listener can compare them. With
	 * no listener the page change is dropped and false is returned.
	 */
	public boolean TbAntSink_OnDocInfoChanged_CurPage( int nModuleType, int nDocId, int nCurPageIdOld, int nCurPageIdNew ){
		if( mlistenerConf != null )
    		return mlistenerConf.TbAntSink_OnDocInfoChanged_CurPage( nModuleType, nDocId, nCurPageIdOld, nCurPageIdNew );
    	return false;
	}

	//data
	private ITBConfModuleListener mlistenerConf = null;
}
