package com.tb.conf.api.struct;

import com.tb.conf.api.enumeration.EnumConferenceClientType;
import com.tb.conf.api.enumeration.ITBConfMarcs;

import java.util.ArrayList;
import java.util.List;

/**
 * One conference user as the conferencing module reports it. The predicates read the status and
 * permission words, whose bits are the TB_USER_STATUS_* and TB_USER_PERMISSION_* values of
 * ITBConfMarcs.
 */
public class CTBUserEx {
	public short		uid = 0;
	public String		name = null;
	public int			status = 0;
	public int			permission = 0;
	public byte			weight = 0;
	public short		wClientType = 0;
	public String		szRegUsername = null;
	public long			nRegId = 0;
	public int			nOperated = 0;
	public int			nHandupTimestamp = 0;
	public int			nPrimaryChannelId = 0;
	/** The PSTN user bound to this one, or null. */
	public CTBUserEx	objBindPstn = null;

	/** One video channel of the user; its status word uses the status bit layout. */
	private static class VideoItem {
		byte	byDevType;
		int		nChannel;
		int		status;
		String	name;
	}
	private List<VideoItem> mlistVideo = new ArrayList<VideoItem>();

	public CTBUserEx(){
	}

	private boolean _status(int bit){
		return (status & bit) != 0;
	}

	/** Set means a bystander (visitor); a fresh user with status 0 counts as an attendee. */
	public boolean IsBystander(){
		return _status(ITBConfMarcs.TB_USER_STATUS_BYSTANDER);
	}

	public boolean IsHandup(){
		return _status(ITBConfMarcs.TB_USER_STATUS_HANDUP);
	}

	public boolean HasAudio(){
		return _status(ITBConfMarcs.TB_USER_STATUS_HAS_AUDIO);
	}

	public boolean IsAudioEnabled(){
		return _status(ITBConfMarcs.TB_USER_STATUS_AUDIO_ENABLED);
	}

	public boolean IsAudioReq(){
		return _status(ITBConfMarcs.TB_USER_STATUS_AUDIO_REQ);
	}

	/** The USB camera (device type 0) follows the user's status word. */
	public boolean IsVideoEnabled_USB(){
		return _status(ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED);
	}

	public boolean IsVideoReq_USB(){
		return _status(ITBConfMarcs.TB_USER_STATUS_VIDEO_REQ);
	}

	/** ConfJoinEvent sets operation bit 0x8000 at join, so the local window starts shown. */
	public boolean IsVideoWndShow(){
		return (nOperated & ITBConfMarcs.TB_USER_OPERATION_VIDEO_HIDE) != 0;
	}

	public boolean IsMobileClient(){
		return _status(ITBConfMarcs.TB_USER_STATUS_MOBILE_CLIENT)
				|| wClientType == EnumConferenceClientType.TBCCT_ANDROID.ordinal()
				|| wClientType == EnumConferenceClientType.TBCCT_IOS.ordinal();
	}

	public boolean IsWindowsClient(){
		return wClientType == EnumConferenceClientType.TBCCT_WINDOWS.ordinal();
	}

	public boolean IsPstnUser(){
		return _status(ITBConfMarcs.TB_USER_STATUS_PSTN)
				|| wClientType == EnumConferenceClientType.TBCCT_PSTN.ordinal();
	}

	public boolean IsUsePstnAudioMode(){
		return _status(ITBConfMarcs.TB_USER_STATUS_AUDIOMODE_PSTN);
	}

	public boolean HasPermissionSendAudio(){
		return (permission & ITBConfMarcs.TB_USER_PERMISSION_SENDAUDIO) != 0;
	}

	public boolean HasPermissionSendVideo(){
		return (permission & ITBConfMarcs.TB_USER_PERMISSION_SENDVIDEO) != 0;
	}

	public boolean HasPermissionAnnotation(){
		return (permission & ITBConfMarcs.TB_USER_PERMISSION_ANNOTATION) != 0;
	}

	/** Clears the bits of nRemove, then sets those of nAdd; returns the new status. */
	public int ModifyStatus(int nRemove, int nAdd){
		status = (status & ~nRemove) | nAdd;
		return status;
	}

	private VideoItem _getVideo(int nChannel){
		for (VideoItem item : mlistVideo){
			if (item.nChannel == nChannel)
				return item;
		}
		return null;
	}

	/** Returns false when the user has no such channel. */
	public boolean ModifyVideoStatus(int nChannel, int nRemove, int nAdd){
		VideoItem item = _getVideo(nChannel);
		if (item == null)
			return false;
		item.status = (item.status & ~nRemove) | nAdd;
		return true;
	}

	/** Adds the channel, or updates it when the user has it already. */
	public boolean AddVideo(byte byDevType, int nChannel, int nStatus, String szName){
		VideoItem item = _getVideo(nChannel);
		if (item == null){
			item = new VideoItem();
			item.nChannel = nChannel;
			mlistVideo.add(item);
		}
		item.byDevType = byDevType;
		item.status = nStatus;
		item.name = szName;
		return true;
	}

	public boolean RemoveVideo(int nChannel){
		return mlistVideo.remove(_getVideo(nChannel));
	}

	/** The channel's name, or the user's name when the channel has none. */
	public String GetVideoName(int nChannel){
		VideoItem item = _getVideo(nChannel);
		if (item == null || item.name == null)
			return name;
		return item.name;
	}
}
