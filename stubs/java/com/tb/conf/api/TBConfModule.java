/*
 * Stand-in for the native conferencing SDK and its conference server. Conference rooms live in
 * this process, keyed by the meeting id of ConfJoin's command line
 * ({"meetingId":"..","userSequenceId":"..","displayName":".."}); every module that joins a room
 * is one participant with the uid userSequenceId, so a second TBConfMgr in the same process is
 * another user. The room keeps its users' status, permission and roles (the first to join is
 * host and presenter), the sync info and the annotation model (documents, pages, whiteboard
 * pages, strokes, background pictures). Each client is answered through its own
 * TBConfModuleSink, queued and delivered only in that client's tbconfHeartbeat, never inside the
 * call that caused it. Rendering, capture and codecs are plain: they succeed and draw nothing;
 * a captured frame only tells the clients playing that camera its size.
 */
package com.tb.conf.api;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.Surface;

import com.tb.conf.api.enumeration.EnumConferenceClientType;
import com.tb.conf.api.enumeration.EnumMediaDataType;
import com.tb.conf.api.enumeration.EnumStrokeKind;
import com.tb.conf.api.enumeration.ITBAnnotionMarcs;
import com.tb.conf.api.enumeration.ITBConfMarcs;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.GlobalOption;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntDocInfo;
import com.tb.conf.api.struct.ant.CAntPageInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CPointTrack;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;
import com.tb.conf.api.struct.video.CPackHeader;
import com.tb.conf.api.struct.video.CVideoCollectionInfo;
import com.tb.conf.api.struct.video.ScreenProperty;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class TBConfModule {

	/** 1440-per-inch units per pixel at 96 dpi. */
	private final static int TWIPS_PER_PIXEL = 1440 / 96;
	/** Result of a call the caller may not make, or about something that does not exist. */
	private final static int RESULT_FAILED = -1;
	/** TbConfSink_OnMeetingLeft result when the host closes the meeting. */
	private final static int RESULT_MEETING_CLOSED = 40024;
	/** TbConfSink_OnMeetingJoined result when the uid is already in the meeting. */
	private final static int RESULT_DUPLICATE_UID = 203;
	private final static int MODULE_WHITEBOARD = 2;
	private final static int MODULE_DOCUMENT = 4;
	private final static int DEFAULT_PERMISSION = ITBConfMarcs.TB_USER_PERMISSION_SENDAUDIO
			| ITBConfMarcs.TB_USER_PERMISSION_SENDVIDEO | ITBConfMarcs.TB_USER_PERMISSION_ANNOTATION;

	/** One callback to a client, run in that client's heartbeat. */
	private interface Call {
		void on(TBConfModule c);
	}

	/** One callback about a user to another client, with that client's object of the user. */
	private interface UserCall {
		void on(TBConfModule c, CTBUserEx user);
	}

	private static class Page {
		int		nPageId;
		long	hPage;
		int		nPixWidth;
		LinkedHashMap<Byte, String>	mapBgPic = new LinkedHashMap<Byte, String>();
		ArrayList<CAntWBBgPicInfo>	listWbPic = new ArrayList<CAntWBBgPicInfo>();
		ArrayList<CTBAntObjText>	listStroke = new ArrayList<CTBAntObjText>();
	}

	private static class Doc {
		int		nModule;
		int		nDocId;
		String	szName;
		int		nCurPageId = 0;
		int		nNextPageId = 1;
		ArrayList<Page>	listPage = new ArrayList<Page>();
	}

	private static class Room {
		String	szMeetingId;
		int		nHandle;
		long	lStartTime = System.currentTimeMillis() / 1000;
		short	sHost = 0;
		short	sPresenter = 0;
		GlobalOption	globalOption = new GlobalOption();
		TBSyncInfo		syncInfo = new TBSyncInfo();
		ArrayList<TBConfModule>	listClient = new ArrayList<TBConfModule>();
		ArrayList<Doc>	listDoc = new ArrayList<Doc>();
		int		nNextDocId = 1;
		long	lNextPageHandle = 1;
		/** Percent of the packets that arrive, each way (setLinkRates). */
		int		nUpRate = 100;
		int		nDownRate = 100;
	}

	/** The rooms of this process, by meeting id. */
	private final static HashMap<String, Room> msmapRoom = new HashMap<String, Room>();
	private static int msnNextHandle = 1;
	private static int msnNextRecordPort = 20000;

	private TBConfModuleSink	msink = null;
	private ArrayList<Call>		mlistCall = new ArrayList<Call>();
	private Room				mroom = null;
	/** This client's object of every other user, kept for the user's life in the room. */
	private HashMap<Short, CTBUserEx>	mmapPeer = new HashMap<Short, CTBUserEx>();

	private short	muid = 0;
	private String	mszName = null;
	private String	mszRegName = null;
	private short	mwClientType = 0;
	private int		mnStatus = 0;
	private int		mnPermission = 0;
	private int		mnHandupTimestamp = 0;
	private int		mnVideoChannel = 1;
	private byte	mbyVideoDevType = 0;
	private int		mnRecordPort = 0;
	private boolean	mbFollow = true;
	/** Size of the frames the camera hands in (MediaConfigureVideoSource). */
	private int		mnSrcWidth = 0;
	private int		mnSrcHeight = 0;
	/** The users whose camera this client plays, with the frame size last reported (w << 16 | h). */
	private HashMap<Short, Integer>	mmapPlaying = new HashMap<Short, Integer>();
	private TBSyncInfo	mmySyncInfo = new TBSyncInfo();
	private String	mszAntName = null;
	private String	mszTempDir = null;

	public TBConfModule() {
	}

	// ---------------------------------------------------------------- delivery

	private void _post(Call call) {
		mlistCall.add(call);
	}

	/** To every client of the room, this one included. */
	private void _toAll(Call call) {
		for (TBConfModule c : mroom.listClient)
			c._post(call);
	}

	/** To every other client of the room, with the user's values as they are now. */
	private void _toOthers(final UserCall call) {
		final CTBUserEx snap = _userEx();
		for (final TBConfModule c : mroom.listClient) {
			if (c != this)
				c._post(new Call() {
					public void on(TBConfModule r) {
						call.on(r, r._peer(snap));
					}
				});
		}
	}

	/** This client's object of the user, brought up to the snapshot's values. */
	private CTBUserEx _peer(CTBUserEx snap) {
		CTBUserEx user = mmapPeer.get(snap.uid);
		if (user == null) {
			user = new CTBUserEx();
			mmapPeer.put(snap.uid, user);
		}
		user.uid = snap.uid;
		user.name = snap.name;
		user.status = snap.status;
		user.permission = snap.permission;
		user.weight = snap.weight;
		user.wClientType = snap.wClientType;
		user.szRegUsername = snap.szRegUsername;
		user.nHandupTimestamp = snap.nHandupTimestamp;
		user.nPrimaryChannelId = snap.nPrimaryChannelId;
		return user;
	}

	private CTBUserEx _userEx() {
		CTBUserEx user = new CTBUserEx();
		user.uid = muid;
		user.name = mszName;
		user.status = mnStatus;
		user.permission = mnPermission;
		user.weight = (byte) _weight(mnStatus);
		user.wClientType = mwClientType;
		user.szRegUsername = mszRegName;
		user.nHandupTimestamp = mnHandupTimestamp;
		user.nPrimaryChannelId = mnVideoChannel;
		return user;
	}

	private static int _weight(int status) {
		int weight = 0;
		if ((status & ITBConfMarcs.TB_USER_STATUS_HOST) != 0)
			weight += ITBConfMarcs.USER_WEIGHT_PUB_HOST;
		if ((status & ITBConfMarcs.TB_USER_STATUS_PRESENTER) != 0)
			weight += ITBConfMarcs.USER_WEIGHT_PUB_PRESENTER;
		if ((status & ITBConfMarcs.TB_USER_STATUS_HANDUP) != 0)
			weight += ITBConfMarcs.USER_WEIGHT_PUB_HANDUP;
		if ((status & ITBConfMarcs.TB_USER_STATUS_AUDIO_ENABLED) != 0)
			weight += ITBConfMarcs.USER_WEIGHT_PUB_AUDIO_ENABLED;
		if ((status & ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED) != 0)
			weight += ITBConfMarcs.USER_WEIGHT_PUB_VIDEO_ENABLED;
		return weight;
	}

	private TBConfModule _client(short uid) {
		if (mroom != null) {
			for (TBConfModule c : mroom.listClient)
				if (c.muid == uid)
					return c;
		}
		return null;
	}

	private boolean _isCtrl() {
		return mroom != null && (mroom.sHost == muid || mroom.sPresenter == muid);
	}

	// ---------------------------------------------------------------- user state

	/** Changes the status and tells this user and the others; before joining it only records. */
	private void _setStatus(int nRemove, int nAdd) {
		final int nOld = mnStatus;
		mnStatus = (mnStatus & ~nRemove) | nAdd;
		final int nNew = mnStatus;
		if (mroom == null || nOld == nNew)
			return;
		_post(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbConfSink_OnMyStatusChanged(nOld, nNew);
			}
		});
		_toOthers(new UserCall() {
			public void on(TBConfModule c, CTBUserEx user) {
				c.msink.OnUserStatusChanged(user, nOld);
			}
		});
		final int nOldWeight = _weight(nOld), nNewWeight = _weight(nNew);
		if (nOldWeight != nNewWeight) {
			_post(new Call() {
				public void on(TBConfModule c) {
					c.msink.OnMyWeightChanged(nOldWeight, nNewWeight);
				}
			});
			_toOthers(new UserCall() {
				public void on(TBConfModule c, CTBUserEx user) {
					c.msink.OnUserWeightChanged(user, (byte) nOldWeight);
				}
			});
		}
	}

	/** Changes the permission; losing audio or video stops it, getting it grants a request. */
	private void _setPermission(int nRemove, int nAdd) {
		final int nOld = mnPermission;
		mnPermission = (mnPermission & ~nRemove) | nAdd;
		final int nNew = mnPermission;
		if (nOld == nNew)
			return;
		_post(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbConfSink_OnMyPermissionChanged(nOld, nNew);
			}
		});
		_toOthers(new UserCall() {
			public void on(TBConfModule c, CTBUserEx user) {
				c.msink.OnUserPermissionChanged(user, nOld);
			}
		});
		if ((nNew & ITBConfMarcs.TB_USER_PERMISSION_SENDAUDIO) == 0)
			_disableAudio();
		else if ((mnStatus & ITBConfMarcs.TB_USER_STATUS_AUDIO_REQ) != 0)
			_enableAudio();
		if ((nNew & ITBConfMarcs.TB_USER_PERMISSION_SENDVIDEO) == 0)
			_disableVideo(mnVideoChannel);
		else if ((mnStatus & ITBConfMarcs.TB_USER_STATUS_VIDEO_REQ) != 0)
			_enableVideo(mnVideoChannel);
	}

	private void _enableAudio() {
		if (mroom == null || (mnStatus & ITBConfMarcs.TB_USER_STATUS_AUDIO_ENABLED) != 0)
			return;
		_setStatus(ITBConfMarcs.TB_USER_STATUS_AUDIO_REQ, ITBConfMarcs.TB_USER_STATUS_AUDIO_ENABLED);
		_post(new Call() {
			public void on(TBConfModule c) {
				c.msink.OnMyAudioEnabled();
			}
		});
		_toOthers(new UserCall() {
			public void on(TBConfModule c, CTBUserEx user) {
				c.msink.OnUserAudioEnabled(user);
			}
		});
	}

	private void _disableAudio() {
		boolean bEnabled = (mnStatus & ITBConfMarcs.TB_USER_STATUS_AUDIO_ENABLED) != 0;
		_setStatus(ITBConfMarcs.TB_USER_STATUS_AUDIO_ENABLED | ITBConfMarcs.TB_USER_STATUS_AUDIO_REQ, 0);
		if (!bEnabled || mroom == null)
			return;
		_post(new Call() {
			public void on(TBConfModule c) {
				c.msink.OnMyAudioDisabled();
			}
		});
		_toOthers(new UserCall() {
			public void on(TBConfModule c, CTBUserEx user) {
				c.msink.OnUserAudioDisabled(user, false);
			}
		});
	}

	private void _enableVideo(final int nChannel) {
		if (mroom == null || (mnStatus & ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED) != 0)
			return;
		mnVideoChannel = nChannel;
		final byte byDev = mbyVideoDevType;
		_setStatus(ITBConfMarcs.TB_USER_STATUS_VIDEO_REQ, ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED);
		_post(new Call() {
			public void on(TBConfModule c) {
				c.msink.OnMyVideoEnabled(byDev, nChannel);
				c.msink.OnMyVideoStatusChanged(byDev, nChannel, ITBConfMarcs.TB_USER_STATUS_HAS_VIDEO,
						ITBConfMarcs.TB_USER_STATUS_HAS_VIDEO | ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED);
			}
		});
		_toOthers(new UserCall() {
			public void on(TBConfModule c, CTBUserEx user) {
				user.AddVideo(byDev, nChannel, ITBConfMarcs.TB_USER_STATUS_HAS_VIDEO
						| ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED, user.name);
				c.msink.OnUserVideoEnabled(user, byDev, nChannel);
				c.msink.TbConfMobileMediaEv_OnConfVideoCollectionItemAdd(user.uid, nChannel, byDev,
						user.name, nChannel, false);
			}
		});
	}

	private void _disableVideo(final int nChannel) {
		boolean bEnabled = (mnStatus & ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED) != 0;
		_setStatus(ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED | ITBConfMarcs.TB_USER_STATUS_VIDEO_REQ, 0);
		if (!bEnabled || mroom == null)
			return;
		final byte byDev = mbyVideoDevType;
		_post(new Call() {
			public void on(TBConfModule c) {
				c.msink.OnMyVideoDisabled(byDev, nChannel);
				c.msink.OnMyVideoStatusChanged(byDev, nChannel, ITBConfMarcs.TB_USER_STATUS_HAS_VIDEO
						| ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED, ITBConfMarcs.TB_USER_STATUS_HAS_VIDEO);
			}
		});
		_toOthers(new UserCall() {
			public void on(TBConfModule c, CTBUserEx user) {
				user.RemoveVideo(nChannel);
				c.msink.OnUserVideoDisabled(user, byDev, nChannel, false);
				c.msink.TbConfMobileMediaEv_OnConfVideoCollectionItemRemove(user.uid, nChannel, byDev, false);
			}
		});
	}

	private void _setHost(short uid) {
		final short sOld = mroom.sHost;
		final short sNew = uid;
		if (sOld == sNew)
			return;
		mroom.sHost = uid;
		TBConfModule old = _client(sOld);
		if (old != null)
			old._setStatus(ITBConfMarcs.TB_USER_STATUS_HOST, 0);
		_client(uid)._setStatus(0, ITBConfMarcs.TB_USER_STATUS_HOST);
		_toAll(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbConfSink_OnRecvModifyHost(sOld, sNew);
			}
		});
	}

	private void _setPresenter(short uid) {
		final short sOld = mroom.sPresenter;
		final short sNew = uid;
		if (sOld == sNew)
			return;
		mroom.sPresenter = uid;
		TBConfModule old = _client(sOld);
		if (old != null)
			old._setStatus(ITBConfMarcs.TB_USER_STATUS_PRESENTER, 0);
		_client(uid)._setStatus(0, ITBConfMarcs.TB_USER_STATUS_PRESENTER);
		_toAll(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbConfSink_OnRecvModifyPresenter(sOld, sNew);
			}
		});
	}

	/** Leaves the room: the others see the user leave, and roles pass to the first one left. */
	private void _leave(final boolean bNormal) {
		Room room = mroom;
		if (room == null)
			return;
		if ((mnStatus & ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED) != 0) {
			_disableVideo(mnVideoChannel);
		}
		_toOthers(new UserCall() {
			public void on(TBConfModule c, CTBUserEx user) {
				c.msink.TbConfSink_OnUserLeft(user, bNormal);
				c.mmapPeer.remove(user.uid);
			}
		});
		room.listClient.remove(this);
		mroom = null;
		mmapPeer.clear();
		if (room.listClient.isEmpty()) {
			msmapRoom.remove(room.szMeetingId);
			return;
		}
		TBConfModule next = room.listClient.get(0);
		if (room.sHost == muid)
			next._setHost(next.muid);
		if (room.sPresenter == muid)
			next._setPresenter(next.muid);
	}

	// ---------------------------------------------------------------- conference core

	public int tbconfInit(String confiDir) {
		return 0;
	}

	public int tbSetConfSink(TBConfModuleSink sink) {
		msink = sink;
		return 0;
	}

	public int tbconfMobileInit() {
		return 0;
	}

	public int tbconfMobileTerminate() {
		return 0;
	}

	/** Drops the callbacks not yet delivered. */
	public int tbconfCleanData() {
		mlistCall.clear();
		return 0;
	}

	/** Leaves the room if still in it. */
	public int tbconfTerm() {
		_leave(true);
		mlistCall.clear();
		return 0;
	}

	/**
	 * Returns the conference handle (> 0), or 0 when the command line carries no meeting id,
	 * user sequence id or display name.
	 */
	public int tbconfJoin(short nClientType, String cmdlineJson) {
		if (mroom != null)
			return 0;
		String szMeetingId;
		try {
			JSONObject json = new JSONObject(cmdlineJson);
			szMeetingId = json.getString("meetingId");
			muid = Short.valueOf(json.getString("userSequenceId"));
			mszName = json.getString("displayName");
		} catch (JSONException e) {
			return 0;
		} catch (NumberFormatException e) {
			return 0;
		}
		Room room = msmapRoom.get(szMeetingId);
		if (room == null) {
			room = new Room();
			room.szMeetingId = szMeetingId;
			room.nHandle = msnNextHandle++;
			room.globalOption.permission = DEFAULT_PERMISSION;
			msmapRoom.put(szMeetingId, room);
		}
		for (TBConfModule c : room.listClient) {
			if (c.muid == muid) {
				_post(new Call() {
					public void on(TBConfModule r) {
						r.msink.TbConfSink_OnMeetingJoined(RESULT_DUPLICATE_UID, false, 0);
					}
				});
				return room.nHandle;
			}
		}
		mwClientType = nClientType;
		// only the devices are kept from before
		mnStatus &= ITBConfMarcs.TB_USER_STATUS_HAS_AUDIO | ITBConfMarcs.TB_USER_STATUS_HAS_SPEAKER
				| ITBConfMarcs.TB_USER_STATUS_HAS_VIDEO;
		if (nClientType == EnumConferenceClientType.TBCCT_ANDROID.ordinal() || nClientType == EnumConferenceClientType.TBCCT_IOS.ordinal())
			mnStatus |= ITBConfMarcs.TB_USER_STATUS_MOBILE_CLIENT;
		if (room.listClient.isEmpty()) {
			room.sHost = muid;
			room.sPresenter = muid;
			mnStatus |= ITBConfMarcs.TB_USER_STATUS_HOST | ITBConfMarcs.TB_USER_STATUS_PRESENTER;
		}
		mnPermission = room.globalOption.permission;
		mnRecordPort = msnNextRecordPort;
		msnNextRecordPort += 2;
		mroom = room;
		mmySyncInfo = _copy(room.syncInfo);

		final int nPort = mnRecordPort;
		final int nStatus = mnStatus, nPermission = mnPermission, nWeight = _weight(mnStatus);
		final short sHost = room.sHost, sPresenter = room.sPresenter;
		_post(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbConfSink_OnMeetingJoined(0, false, nPort);
				c.msink.TbConfSink_OnMeetingRecordAudioPort(nPort);
				c.msink.TbConfSink_OnMyStatusChanged(0, nStatus);
				c.msink.TbConfSink_OnMyPermissionChanged(0, nPermission);
				c.msink.OnMyWeightChanged(0, nWeight);
			}
		});
		for (TBConfModule other : room.listClient) {
			final CTBUserEx snap = other._userEx();
			final boolean bVideo = (other.mnStatus & ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED) != 0;
			final byte byDev = other.mbyVideoDevType;
			_post(new Call() {
				public void on(TBConfModule c) {
					CTBUserEx user = c._peer(snap);
					if (bVideo)
						user.AddVideo(byDev, snap.nPrimaryChannelId, ITBConfMarcs.TB_USER_STATUS_HAS_VIDEO
								| ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED, snap.name);
					c.msink.TbConfSink_OnUserJoined(user);
					if (bVideo)
						c.msink.TbConfMobileMediaEv_OnConfVideoCollectionItemAdd(snap.uid,
								snap.nPrimaryChannelId, byDev, snap.name, snap.nPrimaryChannelId, false);
				}
			});
		}
		_post(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbConfSink_OnRecvModifyHost((short) 0, sHost);
				c.msink.TbConfSink_OnRecvModifyPresenter((short) 0, sPresenter);
			}
		});
		_postAntState();
		room.listClient.add(this);
		_toOthers(new UserCall() {
			public void on(TBConfModule c, CTBUserEx user) {
				c.msink.TbConfSink_OnUserJoined(user);
			}
		});
		return room.nHandle;
	}

	/** Not used by the app: a join without a command line has no meeting to join. */
	public int tbconfJoin(boolean bHost, boolean bBystander, String nickName, short clientType, int status, int permission, byte weight, String pstnBindCode, String phoneNum) {
		return 0;
	}

	public int tbconfRegister() {
		return mroom != null ? 0 : RESULT_FAILED;
	}

	/** The server answers a rejoin of a client still in the room as a join. */
	public void tbconfRejoin() {
		if (mroom == null)
			return;
		final int nPort = mnRecordPort;
		_post(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbConfSink_OnMeetingJoined(0, true, nPort);
				c.msink.TbConfSink_OnMeetingRecordAudioPort(nPort);
			}
		});
	}

	/** bCloseConference from the host ends the meeting for everyone. */
	public void tbconfLeave(boolean bCloseConference) {
		if (mroom == null)
			return;
		if (bCloseConference && mroom.sHost == muid) {
			Room room = mroom;
			for (TBConfModule c : room.listClient) {
				if (c != this) {
					c._post(new Call() {
						public void on(TBConfModule r) {
							r.msink.TbConfSink_OnMeetingLeft(RESULT_MEETING_CLOSED, false);
						}
					});
					c.mroom = null;
					c.mmapPeer.clear();
				}
			}
			room.listClient.clear();
			room.listClient.add(this);
		}
		_leave(true);
	}

	/** Delivers the callbacks queued so far; those they cause wait for the next heartbeat. */
	public void tbconfHeartbeat() {
		if (mlistCall.isEmpty())
			return;
		ArrayList<Call> list = mlistCall;
		mlistCall = new ArrayList<Call>();
		for (Call call : list)
			call.on(this);
	}

	public void tbconfHeartbeatForAudio() {
	}

	public void tbconfSetSelfRegisterName(String regName) {
		mszRegName = regName;
	}

	public int tbconfGetConfID() {
		return mroom == null ? 0 : (int) Long.parseLong(mroom.szMeetingId);
	}

	/** The command line carries no topic. */
	public String tbconfGetMeetingTopic() {
		return "";
	}

	/** Epoch seconds when the room was opened. */
	public String tbconfGetMeetingStartTime() {
		return mroom == null ? "" : String.valueOf(mroom.lStartTime);
	}

	public boolean tbconfIsSelfHost() {
		return tbconfIsHostUid(muid);
	}

	public boolean tbconfIsSelfPresenter() {
		return tbconfIsPresenterUid(muid);
	}

	public boolean tbconfIsHostUid(short userId) {
		return mroom != null && mroom.sHost == userId;
	}

	public boolean tbconfIsPresenterUid(short userId) {
		return mroom != null && mroom.sPresenter == userId;
	}

	/**
	 * Percent of packets that arrive. Nothing is lost in this process, unless a run makes the
	 * room's link lossy to try how a client copes with a bad network.
	 */
	public static void setLinkRates(String szMeetingId, int nUpRate, int nDownRate) {
		Room room = msmapRoom.get(szMeetingId);
		if (room != null) {
			room.nUpRate = nUpRate;
			room.nDownRate = nDownRate;
		}
	}

	public int tbconfGetUpRate() {
		return mroom == null ? 100 : mroom.nUpRate;
	}

	public int tbconfGetDownRate() {
		return mroom == null ? 100 : mroom.nDownRate;
	}

	public boolean tbconfGetConfSynchr() {
		return true;
	}

	public void tbconfSetFollowConference(boolean bFollowConference) {
		mbFollow = bFollowConference;
	}

	public boolean tbconfGetFollowConference() {
		return mbFollow;
	}

	public boolean tbconfGetSynchr() {
		return true;
	}

	/** Only the presenter moves the conference's view. */
	public int tbconfSetSyncInfo(TBSyncInfo syncInfo) {
		if (mroom == null || mroom.sPresenter != muid)
			return RESULT_FAILED;
		_setRoomSync(syncInfo);
		return 0;
	}

	public TBSyncInfo tbconfGetSyncInfo() {
		return mroom == null ? new TBSyncInfo() : _copy(mroom.syncInfo);
	}

	public int tbconfSendVideoSynchr(ScreenProperty selfSplitScreen, ScreenProperty mosaicScreen) {
		return 0;
	}

	public GlobalOption tbconfGetGlobalOption() {
		GlobalOption option = new GlobalOption();
		option.permission = mroom == null ? DEFAULT_PERMISSION : mroom.globalOption.permission;
		return option;
	}

	public int tbconfHandsUp() {
		mnHandupTimestamp = (int) (System.currentTimeMillis() / 1000);
		_setStatus(0, ITBConfMarcs.TB_USER_STATUS_HANDUP);
		return 0;
	}

	public int tbconfHandsDown() {
		_setStatus(ITBConfMarcs.TB_USER_STATUS_HANDUP, 0);
		return 0;
	}

	public void tbconfRequestServerRecord() {
	}

	/** Only the host hands the host role on. */
	public int tbconfChangeHost(short uid, boolean bChangePresenter) {
		if (mroom == null || mroom.sHost != muid || _client(uid) == null)
			return RESULT_FAILED;
		_setHost(uid);
		if (bChangePresenter)
			_setPresenter(uid);
		return 0;
	}

	public int tbconfSetPresenter(short uid) {
		if (!_isCtrl() || _client(uid) == null)
			return RESULT_FAILED;
		_setPresenter(uid);
		return 0;
	}

	public int tbconfSetHost(short uid) {
		return tbconfChangeHost(uid, false);
	}

	public int tbconfGetUserSortWeight(short uId) {
		TBConfModule c = _client(uId);
		return c == null ? 0 : _weight(c.mnStatus);
	}

	/**
	 * Changes the default permission and that of every user but the host and the presenter:
	 * only the given bits, or, when bOnlyMdfThisItems is false, all of it.
	 */
	public int tbconfSendModifyGlobalPermission(int nRemove, int nAdd, boolean bOnlyMdfThisItems) {
		if (!_isCtrl())
			return RESULT_FAILED;
		final int nOld = mroom.globalOption.permission;
		final int nNew = (nOld & ~nRemove) | nAdd;
		mroom.globalOption.permission = nNew;
		for (TBConfModule c : new ArrayList<TBConfModule>(mroom.listClient)) {
			if (c.muid != mroom.sHost && c.muid != mroom.sPresenter)
				c._setPermission(bOnlyMdfThisItems ? nRemove : ~0, bOnlyMdfThisItems ? nAdd : nNew);
		}
		_toAll(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbConfSink_OnRecvModifyGlobalPermission(nOld, nNew);
			}
		});
		return 0;
	}

	public int tbconfSendModifyGlobalPresenterPermission(int nRemove, int nAdd) {
		if (!_isCtrl())
			return RESULT_FAILED;
		_client(mroom.sPresenter)._setPermission(nRemove, nAdd);
		return 0;
	}

	/** Acts on the target as the ITBConfMarcs SWSTP code says; only the host or presenter may. */
	public int tbconfSendMsgToPeer(int dwMsg, short destUserid, int dwParam, int dwParam1, int dwParam2, String szString) {
		TBConfModule target = _client(destUserid);
		if (!_isCtrl() || target == null)
			return RESULT_FAILED;
		switch (dwMsg) {
			case ITBConfMarcs.SWSTP_REMOTE_AUDIO_ALLOW:
				target._setPermission(0, ITBConfMarcs.TB_USER_PERMISSION_SENDAUDIO);
				break;
			case ITBConfMarcs.SWSTP_REMOTE_AUDIO_FORBID:
				target._setPermission(ITBConfMarcs.TB_USER_PERMISSION_SENDAUDIO, 0);
				break;
			case ITBConfMarcs.SWSTP_REMOTE_VIDEO_ALLOW:
				target._setPermission(0, ITBConfMarcs.TB_USER_PERMISSION_SENDVIDEO);
				break;
			case ITBConfMarcs.SWSTP_REMOTE_VIDEO_FORBID:
				target._setPermission(ITBConfMarcs.TB_USER_PERMISSION_SENDVIDEO, 0);
				break;
			case ITBConfMarcs.SWSTP_KICKOUT:
				target._post(new Call() {
					public void on(TBConfModule c) {
						c.msink.TbConfSink_OnMyKickoutByHost();
					}
				});
				target._leave(false);
				break;
			case ITBConfMarcs.SWSTP_AUDIO_DISABLE:
				target._disableAudio();
				break;
			default:
				return RESULT_FAILED;
		}
		return 0;
	}

	// ---------------------------------------------------------------- media control

	public int tbconfSetMicDevice(boolean bMic) {
		_setStatus(bMic ? 0 : ITBConfMarcs.TB_USER_STATUS_HAS_AUDIO, bMic ? ITBConfMarcs.TB_USER_STATUS_HAS_AUDIO : 0);
		return 0;
	}

	public int tbconfSetSpeakerDevice(boolean bSpeaker) {
		_setStatus(bSpeaker ? 0 : ITBConfMarcs.TB_USER_STATUS_HAS_SPEAKER, bSpeaker ? ITBConfMarcs.TB_USER_STATUS_HAS_SPEAKER : 0);
		return 0;
	}

	public int tbconfSetVideoDevice(boolean bAdd, int nChannelId, byte byDevType) {
		if (bAdd) {
			mnVideoChannel = nChannelId;
			mbyVideoDevType = byDevType;
		}
		_setStatus(bAdd ? 0 : ITBConfMarcs.TB_USER_STATUS_HAS_VIDEO, bAdd ? ITBConfMarcs.TB_USER_STATUS_HAS_VIDEO : 0);
		return 0;
	}

	public void tbconfSetPrimaryVideoChannelID(int nChannelID) {
		mnVideoChannel = nChannelID;
	}

	/** Enabled at once with the send-audio permission, else requested until the host allows it. */
	public int tbconfReqAudio() {
		if (mroom == null)
			return RESULT_FAILED;
		if ((mnPermission & ITBConfMarcs.TB_USER_PERMISSION_SENDAUDIO) != 0)
			_enableAudio();
		else
			_setStatus(0, ITBConfMarcs.TB_USER_STATUS_AUDIO_REQ);
		return 0;
	}

	public int tbconfReqVideo(int nChannelId) {
		if (mroom == null)
			return RESULT_FAILED;
		if ((mnPermission & ITBConfMarcs.TB_USER_PERMISSION_SENDVIDEO) != 0)
			_enableVideo(nChannelId);
		else
			_setStatus(0, ITBConfMarcs.TB_USER_STATUS_VIDEO_REQ);
		return 0;
	}

	public int tbconfForceEnabledAudio() {
		if (mroom == null)
			return RESULT_FAILED;
		_enableAudio();
		return 0;
	}

	public int tbconfForceEnabledVideo(int nChannelId) {
		if (mroom == null)
			return RESULT_FAILED;
		_enableVideo(nChannelId);
		return 0;
	}

	public int tbconfEnabledAudio() {
		return tbconfReqAudio();
	}

	public int tbconfEnabledVideo(int nChannelId) {
		return tbconfReqVideo(nChannelId);
	}

	public int tbconfStopAudio() {
		_disableAudio();
		return 0;
	}

	public int tbconfStopVideo(int nChannelId) {
		_disableVideo(nChannelId);
		return 0;
	}

	public int tbconfStopAllVideo() {
		_disableVideo(mnVideoChannel);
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

	// ---------------------------------------------------------------- mobile media engine

	public void MobileSubsAudioCodecType(int codecType) {
	}

	public void MobileSetMosaicVideoBitrate(int videoBitrate) {
	}

	public int MobileSubscribeMosaicVideo() {
		return 0;
	}

	/** Subscribing succeeds for a published camera; the result comes in the heartbeat. */
	public int MobileSubscribeUserVideo(final short userId, final int nChannelId) {
		TBConfModule c = _client(userId);
		final int nResult = c != null && (c.mnStatus & ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED) != 0 ? 0 : RESULT_FAILED;
		_post(new Call() {
			public void on(TBConfModule r) {
				r.msink.TbConfMobileMediaEv_OnRecvSubVideoResult(userId, nChannelId, nResult);
			}
		});
		return 0;
	}

	public int MobileUnSubscribeUserVideo(short userId, int nChannelId) {
		return 0;
	}

	public void MobileSendAudioData(byte[] audio_buf, int buf_len) {
	}

	public void MobileSendVideoData(CPackHeader pack, byte[] video_buf, int buf_len) {
	}

	/** The other users' published cameras. */
	public int MobileGetVideoCollectionItemCount() {
		int nCount = 0;
		if (mroom != null) {
			for (TBConfModule c : mroom.listClient)
				if (c != this && (c.mnStatus & ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED) != 0)
					nCount++;
		}
		return nCount;
	}

	public CVideoCollectionInfo MobileGetVideoCollectionItemInfoByIndex(int index) {
		return index >= 0 && index < MobileGetVideoCollectionItemCount() ? new CVideoCollectionInfo() : null;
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
		mnSrcWidth = width;
		mnSrcHeight = height;
		return true;
	}

	/** A frame of the published camera reaches the clients playing it; each is told a new size. */
	public void MediaInputCaptureVideoData(byte[] capture_buf, int buf_len) {
		if (mroom == null || (mnStatus & ITBConfMarcs.TB_USER_STATUS_VIDEO_ENABLED) == 0)
			return;
		final short uid = muid;
		final int nChannel = mnVideoChannel, nWidth = mnSrcWidth, nHeight = mnSrcHeight;
		for (TBConfModule c : mroom.listClient) {
			Integer size = c.mmapPlaying.get(uid);
			if (c != this && size != null && size != (nWidth << 16 | nHeight)) {
				c.mmapPlaying.put(uid, nWidth << 16 | nHeight);
				c._post(new Call() {
					public void on(TBConfModule r) {
						r.msink.TbConfMobileMediaEv_OnConfPrimaryVideoDataSizeChange(uid, nChannel, nWidth, nHeight);
					}
				});
			}
		}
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

	/** data_type 1 is a user's camera: its frames reach this client from now on. */
	public int MediaStartPlayVideo(short remoteID, int data_type, int render_index, int stream_type, int codec_type, int layout_type, boolean UsingHWAcc) {
		if (data_type == EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_Video))
			mmapPlaying.put(remoteID, 0);
		return 0;
	}

	public int MediaUpdateRenderWindow(short remoteID, int data_type, int layout_type) {
		return 0;
	}

	public int MediaStopPlayVideo(short remoteID, int data_type) {
		if (data_type == EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_Video))
			mmapPlaying.remove(remoteID);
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

	// ---------------------------------------------------------------- annotation model

	private static TBSyncInfo _copy(TBSyncInfo info) {
		TBSyncInfo copy = new TBSyncInfo();
		copy.nModuleType = info.nModuleType;
		copy.nDocId = info.nDocId;
		copy.nPageId = info.nPageId;
		copy.byteStepId = info.byteStepId;
		copy.showRegion = new Rect(info.showRegion);
		copy.dRotate = info.dRotate;
		return copy;
	}

	private static CTBAntObjText _copy(CTBAntObj obj) {
		CTBAntObjText copy = new CTBAntObjText();
		copy.nThisKind = obj.nThisKind;
		copy.nPenWidth = obj.nPenWidth;
		copy.nPenHeight = obj.nPenHeight;
		copy.nColorPen = obj.nColorPen;
		copy.sUid = obj.sUid;
		for (CPointTrack pt : obj.pointList)
			copy.pointList.add(new CPointTrack(pt.x, pt.y));
		if (obj instanceof CTBAntObjText) {
			CTBAntObjText text = (CTBAntObjText) obj;
			copy.szDisplayname = text.szDisplayname;
			copy.szText = text.szText;
			copy.rcTextRect = new Rect(text.rcTextRect);
		}
		return copy;
	}

	private static CAntWBBgPicInfo _copy(CAntWBBgPicInfo info) {
		CAntWBBgPicInfo copy = new CAntWBBgPicInfo();
		copy.nModule = info.nModule;
		copy.nDocId = info.nDocId;
		copy.nPageId = info.nPageId;
		copy.picKey = info.picKey;
		copy.filePath = info.filePath;
		copy.rcPos = new Rect(info.rcPos);
		copy.lPicTickCount = info.lPicTickCount;
		return copy;
	}

	private static CAntBgPicInfo _bgPicInfo(Doc doc, Page page, byte byteStepId) {
		CAntBgPicInfo info = new CAntBgPicInfo();
		info.nModule = doc.nModule;
		info.nDocId = doc.nDocId;
		info.nPageId = page.nPageId;
		info.byteStepId = byteStepId;
		return info;
	}

	/** Sets the conference's view and moves the view of every client that follows it. */
	private void _setRoomSync(TBSyncInfo info) {
		final TBSyncInfo old = mroom.syncInfo;
		mroom.syncInfo = _copy(info);
		for (TBConfModule c : mroom.listClient) {
			if (!c.mbFollow && c != this)
				continue;
			c.mmySyncInfo = _copy(info);
			final TBSyncInfo syncNew = _copy(info), syncOld = _copy(old);
			c._post(new Call() {
				public void on(TBConfModule r) {
					r.msink.TbConfSink_OnSyncInfoChanged(syncNew, syncOld);
				}
			});
		}
	}

	/** Shows the page: for everyone when the presenter turns it, else for this client only. */
	private void _show(final Doc doc, Page page) {
		TBSyncInfo info = new TBSyncInfo();
		info.nModuleType = doc.nModule;
		info.nDocId = doc.nDocId;
		info.nPageId = page.nPageId;
		final int nOldPage = doc.nCurPageId, nNewPage = page.nPageId;
		doc.nCurPageId = page.nPageId;
		if (nOldPage != nNewPage) {
			_toAll(new Call() {
				public void on(TBConfModule c) {
					c.msink.TbAntSink_OnDocInfoChanged_CurPage(doc.nModule, doc.nDocId, nOldPage, nNewPage);
				}
			});
		}
		if (mroom.sPresenter == muid) {
			_setRoomSync(info);
		} else {
			final TBSyncInfo syncNew = _copy(info), syncOld = _copy(mmySyncInfo);
			mmySyncInfo = info;
			_post(new Call() {
				public void on(TBConfModule c) {
					c.msink.TbConfSink_OnSyncInfoChanged(syncNew, syncOld);
				}
			});
		}
	}

	/** Tells a joining client the documents, pages, pictures and the conference's view. */
	private void _postAntState() {
		for (final Doc doc : mroom.listDoc) {
			final ArrayList<Page> listPage = new ArrayList<Page>(doc.listPage);
			_post(new Call() {
				public void on(TBConfModule c) {
					c.msink.TbAntSink_OnAntDocAdd(doc.nModule, doc.nDocId);
					for (Page page : listPage) {
						c.msink.TbAntSink_OnAntPageAdd(doc.nModule, doc.nDocId, page.nPageId);
						for (Byte step : page.mapBgPic.keySet())
							c.msink.TbAntSink_OnAntBgPicAdd(_bgPicInfo(doc, page, step), page.mapBgPic.get(step));
						for (CAntWBBgPicInfo info : page.listWbPic)
							c.msink.TbAntSink_OnAntWbBgPicAdd(_copy(info));
					}
				}
			});
		}
		final TBSyncInfo syncNew = _copy(mroom.syncInfo);
		_post(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbConfSink_OnSyncInfoChanged(syncNew, new TBSyncInfo());
			}
		});
	}

	private Doc _doc(int nModule, int nDocId) {
		if (mroom != null) {
			for (Doc doc : mroom.listDoc)
				if (doc.nModule == nModule && doc.nDocId == nDocId)
					return doc;
		}
		return null;
	}

	private Doc _whiteboard() {
		if (mroom != null) {
			for (Doc doc : mroom.listDoc)
				if (doc.nModule == MODULE_WHITEBOARD)
					return doc;
		}
		return null;
	}

	private static Page _page(Doc doc, int nPageId) {
		if (doc != null) {
			for (Page page : doc.listPage)
				if (page.nPageId == nPageId)
					return page;
		}
		return null;
	}

	private Page _page(long hPage) {
		if (mroom != null) {
			for (Doc doc : mroom.listDoc)
				for (Page page : doc.listPage)
					if (page.hPage == hPage)
						return page;
		}
		return null;
	}

	private Doc _myDoc() {
		return _doc(mmySyncInfo.nModuleType, mmySyncInfo.nDocId);
	}

	private Page _myPage() {
		return _page(_myDoc(), mmySyncInfo.nPageId);
	}

	/** Adds a page to the document and tells everyone. */
	private Page _addPage(final Doc doc, int nPixWidth) {
		final Page page = new Page();
		page.nPageId = doc.nNextPageId++;
		page.hPage = mroom.lNextPageHandle++;
		page.nPixWidth = nPixWidth;
		doc.listPage.add(page);
		_toAll(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbAntSink_OnAntPageAdd(doc.nModule, doc.nDocId, page.nPageId);
			}
		});
		return page;
	}

	private Doc _addDoc(int nModule, String szName) {
		final Doc doc = new Doc();
		doc.nModule = nModule;
		doc.nDocId = mroom.nNextDocId++;
		doc.szName = szName;
		mroom.listDoc.add(doc);
		_toAll(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbAntSink_OnAntDocAdd(doc.nModule, doc.nDocId);
			}
		});
		return doc;
	}

	/** Copies the file into the temp dir, since callers delete theirs once the call returns. */
	private String _keepFile(String szPath, String szName) {
		String szDir = mszTempDir != null ? mszTempDir : System.getProperty("java.io.tmpdir");
		File dest = new File(szDir, szName);
		try {
			dest.getParentFile().mkdirs();
			Files.copy(new File(szPath).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			return null;
		}
		return dest.getAbsolutePath();
	}

	public int tbantInit(boolean bTbrPlayer, int hConf, short localSeq, String nickName) {
		mszAntName = nickName;
		return 0;
	}

	public int tbantTerm() {
		return 0;
	}

	public int tbantSetLocalTempDirPath(String reTempDirPath) {
		mszTempDir = reTempDirPath;
		return 0;
	}

	public int tbantSetSyncInfo(TBSyncInfo antSyncInfo) {
		mmySyncInfo = _copy(antSyncInfo);
		return 0;
	}

	public TBSyncInfo tbantGetMySyncInfo() {
		return _copy(mmySyncInfo);
	}

	public boolean tbantGetAsAntStatus() {
		return false;
	}

	public int tbantGetDocCount() {
		return mroom == null ? 0 : mroom.listDoc.size();
	}

	public CAntDocInfo tbantGetDocInfoByIdx(int idx) {
		return idx >= 0 && idx < tbantGetDocCount() ? new CAntDocInfo() : null;
	}

	public int tbantGetPageCount(int moduleType, int moduleID) {
		Doc doc = _doc(moduleType, moduleID);
		return doc == null ? 0 : doc.listPage.size();
	}

	public CAntPageInfo tbantGetPageInfoByIdx(int moduleType, int moduleID, int pageIndex) {
		return tbantGetPageInfoByHandle(tbantGetPageHandleByIdx(moduleType, moduleID, pageIndex));
	}

	public int tbantGetPageBgPicCount(int moduleType, int moduleID, int pageId) {
		return tbantGetPageBgPicCount(tbantGetPageHandleByPageId(moduleType, moduleID, pageId));
	}

	public String tbantGetPageBgPicByIdx(int moduleType, int moduleID, int pageId, int idx) {
		return tbantGetPageBgPicByIdx(tbantGetPageHandleByPageId(moduleType, moduleID, pageId), idx);
	}

	public String tbantGetPageBgPicByStepId(int moduleType, int moduleID, int pageId, byte stepId) {
		return tbantGetPageBgPicByStepId(tbantGetPageHandleByPageId(moduleType, moduleID, pageId), stepId);
	}

	public int tbantGetStrokeCount(int moduleType, int annotatID, int pageId) {
		return tbantGetStrokeCount(tbantGetPageHandleByPageId(moduleType, annotatID, pageId));
	}

	public CTBAntObjText tbantGetStrokeInfo(int moduleType, int annotatID, int pageId, int idx) {
		return tbantGetStrokeInfo(tbantGetPageHandleByPageId(moduleType, annotatID, pageId), idx);
	}

	public int tbantGetPageWBBgPicCount(long hPage) {
		Page page = _page(hPage);
		return page == null ? 0 : page.listWbPic.size();
	}

	public CAntWBBgPicInfo tbantGetPageWBBgPicByIdx(long hPage, int idx) {
		Page page = _page(hPage);
		return page == null || idx < 0 || idx >= page.listWbPic.size() ? null : _copy(page.listWbPic.get(idx));
	}

	/** 0 when there is no such page. */
	public long tbantGetPageHandleByIdx(int moduleType, int annotatID, int pageIndex) {
		Doc doc = _doc(moduleType, annotatID);
		return doc == null || pageIndex < 0 || pageIndex >= doc.listPage.size() ? 0 : doc.listPage.get(pageIndex).hPage;
	}

	public long tbantGetPageHandleByPageId(int moduleType, int annotatID, int pageId) {
		Page page = _page(_doc(moduleType, annotatID), pageId);
		return page == null ? 0 : page.hPage;
	}

	public CAntPageInfo tbantGetPageInfoByHandle(long hPage) {
		Page page = _page(hPage);
		if (page == null)
			return null;
		CAntPageInfo info = new CAntPageInfo();
		info.nPixWidth = page.nPixWidth;
		info.nWidth = page.nPixWidth * TWIPS_PER_PIXEL;
		return info;
	}

	public int tbantGetPageBgPicCount(long hPage) {
		Page page = _page(hPage);
		return page == null ? 0 : page.mapBgPic.size();
	}

	public String tbantGetPageBgPicByIdx(long hPage, int idx) {
		Page page = _page(hPage);
		if (page == null || idx < 0 || idx >= page.mapBgPic.size())
			return null;
		return new ArrayList<String>(page.mapBgPic.values()).get(idx);
	}

	public String tbantGetPageBgPicByStepId(long hPage, byte stepId) {
		Page page = _page(hPage);
		return page == null ? null : page.mapBgPic.get(stepId);
	}

	public int tbantGetStrokeCount(long hPage) {
		Page page = _page(hPage);
		return page == null ? 0 : page.listStroke.size();
	}

	public CTBAntObjText tbantGetStrokeInfo(long hPage, int idx) {
		Page page = _page(hPage);
		return page == null || idx < 0 || idx >= page.listStroke.size() ? null : _copy(page.listStroke.get(idx));
	}

	/** Adds a 1920x1080 page to the whiteboard (made on first use) and shows it. */
	public int tbantAddWhiteboardPage() {
		if (mroom == null)
			return RESULT_FAILED;
		Doc doc = _whiteboard();
		if (doc == null)
			doc = _addDoc(MODULE_WHITEBOARD, "whiteboard");
		_show(doc, _addPage(doc, ITBAnnotionMarcs.WB_BKG_WIDTH));
		return 0;
	}

	/** Removes a whiteboard page; the document's current page moves to a neighbour. */
	public int tbantDelWhiteboardPage(int delPageId) {
		final Doc doc = _whiteboard();
		final Page page = _page(doc, delPageId);
		if (page == null)
			return RESULT_FAILED;
		int idx = doc.listPage.indexOf(page);
		doc.listPage.remove(page);
		_toAll(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbAntSink_OnAntPageDel(doc.nModule, doc.nDocId, page.nPageId);
			}
		});
		if (doc.nCurPageId == delPageId && !doc.listPage.isEmpty())
			_show(doc, doc.listPage.get(Math.min(idx, doc.listPage.size() - 1)));
		return 0;
	}

	/** Keeps a copy of the stroke on the shown page, drawn by this user, and tells the others. */
	public int tbantAddStroke(CTBAntObj stroke) {
		final Doc doc = _myDoc();
		final Page page = _page(doc, mmySyncInfo.nPageId);
		if (page == null)
			return RESULT_FAILED;
		final CTBAntObjText obj = _copy(stroke);
		obj.sUid = muid;
		obj.szDisplayname = mszAntName;
		page.listStroke.add(obj);
		for (TBConfModule c : mroom.listClient) {
			if (c != this) {
				final CTBAntObjText copy = _copy(obj);
				c._post(new Call() {
					public void on(TBConfModule r) {
						r.msink.TbAntSink_OnAntStrokeAdd(doc.nModule, doc.nDocId, page.nPageId, copy);
					}
				});
			}
		}
		return 0;
	}

	/** Places a picture given in pixels of the 1920x1080 whiteboard on the shown whiteboard page. */
	public int tbantAddPic(String picPath, int x, int y, int cx, int cy) {
		Doc doc = _myDoc();
		Page page = _myPage();
		if (page == null || doc.nModule != MODULE_WHITEBOARD)
			return RESULT_FAILED;
		CAntWBBgPicInfo info = new CAntWBBgPicInfo();
		info.nModule = doc.nModule;
		info.nDocId = doc.nDocId;
		info.nPageId = page.nPageId;
		info.picKey = doc.nDocId + "_" + page.nPageId + "_" + page.listWbPic.size() + "_" + System.nanoTime();
		info.filePath = _keepFile(picPath, "wbpic_" + info.picKey + "_" + new File(picPath).getName());
		if (info.filePath == null)
			return RESULT_FAILED;
		info.rcPos = new Rect(x * TWIPS_PER_PIXEL, y * TWIPS_PER_PIXEL, (x + cx) * TWIPS_PER_PIXEL, (y + cy) * TWIPS_PER_PIXEL);
		info.lPicTickCount = System.currentTimeMillis();
		page.listWbPic.add(info);
		_toAll(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbAntSink_OnAntWbBgPicAdd(_copy(info));
			}
		});
		return 0;
	}

	/** Removes this user's arrows from the shown page. */
	public int tbantDelStrokeArrow() {
		final Doc doc = _myDoc();
		final Page page = _page(doc, mmySyncInfo.nPageId);
		if (page == null)
			return RESULT_FAILED;
		Iterator<CTBAntObjText> it = page.listStroke.iterator();
		while (it.hasNext()) {
			final CTBAntObjText obj = it.next();
			if (obj.sUid == muid && obj.nThisKind == EnumStrokeKind.StrokeArrow.ordinal()) {
				it.remove();
				for (TBConfModule c : mroom.listClient) {
					if (c != this) {
						final CTBAntObjText copy = _copy(obj);
						c._post(new Call() {
							public void on(TBConfModule r) {
								r.msink.TbAntSink_OnAntStrokeDel(doc.nModule, doc.nDocId, page.nPageId, copy);
							}
						});
					}
				}
			}
		}
		return 0;
	}

	public int tbantSetCurShow(int moduleType, int moduleId, int pageId, byte stepId) {
		Doc doc = _doc(moduleType, moduleId);
		Page page = _page(doc, pageId);
		if (page == null)
			return RESULT_FAILED;
		_show(doc, page);
		return 0;
	}

	/** Returns the 0-based index of the page now shown, -1 when none is. */
	private int _turn(int nStep, boolean bCyclical) {
		Doc doc = _myDoc();
		Page page = _page(doc, mmySyncInfo.nPageId);
		if (page == null)
			return RESULT_FAILED;
		int nCount = doc.listPage.size();
		int idx = doc.listPage.indexOf(page) + nStep;
		if (idx < 0 || idx >= nCount)
			idx = bCyclical ? (idx + nCount) % nCount : idx - nStep;
		_show(doc, doc.listPage.get(idx));
		return idx;
	}

	public int tbantPagePrevious(boolean bCyclical) {
		return _turn(-1, bCyclical);
	}

	public int tbantPageNext(boolean bCyclical) {
		return _turn(1, bCyclical);
	}

	public int tbantGetCurShowPageIndex() {
		Doc doc = _myDoc();
		return doc == null ? RESULT_FAILED : doc.listPage.indexOf(_page(doc, mmySyncInfo.nPageId));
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

	/**
	 * Shares a picture as a document of one page, its copy the page's background, and shows
	 * it. Returns RESULT_S_ANT_DOC_MAX when DOC_SHARE_MAX_AMMOUNT documents are shared already.
	 */
	public int tbantSharePicture(String docPath, int maxWidth, int maxHeight) {
		if (mroom == null)
			return RESULT_FAILED;
		if (tbantIsSuperSharingDocsAmount() != 0)
			return ITBAnnotionMarcs.RESULT_S_ANT_DOC_MAX;
		String szName = new File(docPath).getName();
		String szCopy = _keepFile(docPath, "share_" + mroom.nNextDocId + "_" + szName);
		if (szCopy == null)
			return RESULT_FAILED;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(szCopy, options);
		final Doc doc = _addDoc(MODULE_DOCUMENT, szName);
		final Page page = _addPage(doc, options.outWidth > 0 ? options.outWidth : maxWidth);
		page.mapBgPic.put((byte) 0, szCopy);
		_toAll(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbAntSink_OnAntBgPicAdd(_bgPicInfo(doc, page, (byte) 0), szCopy);
			}
		});
		_show(doc, page);
		return 0;
	}

	public int tbantDelDocShare(int delDocId) {
		final Doc doc = _doc(MODULE_DOCUMENT, delDocId);
		if (doc == null)
			return RESULT_FAILED;
		mroom.listDoc.remove(doc);
		_toAll(new Call() {
			public void on(TBConfModule c) {
				c.msink.TbAntSink_OnAntDocDel(doc.nModule, doc.nDocId);
			}
		});
		return 0;
	}

	/** 1 when no more documents may be shared, else 0. */
	public int tbantIsSuperSharingDocsAmount() {
		int nCount = 0;
		if (mroom != null) {
			for (Doc doc : mroom.listDoc)
				if (doc.nModule == MODULE_DOCUMENT)
					nCount++;
		}
		return nCount >= ITBConfMarcs.DOC_SHARE_MAX_AMMOUNT ? 1 : 0;
	}

	public ArrayList<CAntThumbnail> tbantGetDocList() {
		ArrayList<CAntThumbnail> list = new ArrayList<CAntThumbnail>();
		if (mroom != null) {
			for (Doc doc : mroom.listDoc) {
				CAntThumbnail item = new CAntThumbnail();
				item.moduleType = doc.nModule;
				item.docId = doc.nDocId;
				item.curPageId = doc.nCurPageId;
				item.name = doc.szName;
				list.add(item);
			}
		}
		return list;
	}

	public ArrayList<CAntThumbnail> tbantGetPageList(int moduleType, int docId) {
		ArrayList<CAntThumbnail> list = new ArrayList<CAntThumbnail>();
		Doc doc = _doc(moduleType, docId);
		if (doc != null) {
			for (Page page : doc.listPage) {
				CAntThumbnail item = new CAntThumbnail();
				item.moduleType = doc.nModule;
				item.docId = doc.nDocId;
				item.pageId = page.nPageId;
				item.curPageId = page.nPageId;
				item.name = doc.szName;
				item.filePath = page.mapBgPic.isEmpty() ? null : page.mapBgPic.values().iterator().next();
				list.add(item);
			}
		}
		return list;
	}
}
