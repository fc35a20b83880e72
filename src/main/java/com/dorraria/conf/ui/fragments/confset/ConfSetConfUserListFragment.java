/*
 * Conference settings page that lists participants with per-user audio and video toggles, a host
 * and presenter menu, and a mute-all button shown only to the host. In onCreate it takes the
 * shared participant list and subscribes by method name to user-list updates and host changes.
 * User-list events replace the adapter's data and counts, and host events refresh the mute button.
 * Row taps arrive through the ConfUsersAdapter callbacks. For the local user they start or stop
 * local media; for other users they send peer messages or change the global presenter permission
 * through TBConfMgr. View fields are nulled in onDestroyView while the subscription lasts until
 * onDestroy, so event handlers test the views first.
 */
package com.dorraria.conf.ui.fragments.confset;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tb.base.enumeration.eventbus.EBConfUserListUpdate;
import com.tb.base.enumeration.eventbus.EBHostModified;
import com.tb.base.ui.notification.TbPopwndMenu;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.enumeration.ITBConfMarcs;
import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.ui.adapter.ConfUsersAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.confclient.R;

public class ConfSetConfUserListFragment extends Fragment implements ConfUsersAdapter.IConfUserCallBack
{
	private TbConfClientGlobalApp mApp = null;
	private TBConfMgr mTbConfMgr = null;
	private Logger LOG = LoggerFactory.getLogger(ConfSetConfUserListFragment.class);

	/**
	 * The first list comes from the users event in onCreate; later lists come from update events
	 * and go straight into the adapter.
	 */
	private List<CTBUserEx> mlistConfUsers = null; // 与会人员
	private int mnCountStandBy = 0; // 待命人员数量
	/**
	 * Recomputed from the global permission in _updateBtnAllMute and flipped locally on each host
	 * click of the mute button.
	 */
	private boolean mbAudioAllMute = false; // 会议静音
	private ListView mlvConfUsers = null;
	private ConfUsersAdapter madapterUserList = null;
	private TbPopwndMenu mpopwndMenuControlPermission = null;
	private TextView mtvUserAccount = null;
	private TextView mtvStandByAccount = null;
	private Button mbtnMute = null;
	/**
	 * The local user's uid, read in onViewCreated; rows matching it toggle local media instead of
	 * sending permission changes.
	 */
	private short mselfUid = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mApp = TbConfClientGlobalApp.getInstance();
		mTbConfMgr = mApp.getConfApi().getTbConfMgr();
		// Handlers are registered by method name, so renaming onEventConfUserlistUpdate or
		// onEventModifyHost silently stops delivery.
		EventBus.getDefault().register(this, "onEventConfUserlistUpdate", EBConfUserListUpdate.class);
		EventBus.getDefault().register(this, "onEventModifyHost", EBHostModified.class);
		mlistConfUsers = mApp.getConfApi().getConfUsersEvent().getConfUsersList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_conf_settings_user_list, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		mlvConfUsers = (ListView) view.findViewById(R.id.people_list_listview);
		mtvUserAccount = (TextView) view.findViewById(R.id.people_list_tv_user_account);
		mtvStandByAccount = (TextView) view.findViewById(R.id.people_list_tv_observer_user_account);
		mselfUid = mApp.getConfApi().getConfUsersEvent().getSelfUserInfo().uid;

		madapterUserList = new ConfUsersAdapter(getActivity(), mlistConfUsers, mTbConfMgr);
		madapterUserList.setIConfUserCallBackListener(this);
		mlvConfUsers.setAdapter(madapterUserList);
		// The standby count shows 0 until the first update event supplies one.
		mtvUserAccount.setText(Integer.toString(mlistConfUsers.size()));
		mtvStandByAccount.setText(Integer.toString(mnCountStandBy));

		view.findViewById(R.id.conf_user_list_title).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getFragmentManager().popBackStack();
			}
		});

		mbtnMute = (Button) view.findViewById(R.id.userlist_btn_all_mute);
		// Sets the button's visibility and label from the current global option before any click
		// can use the flag.
		_updateBtnAllMute();
		mbtnMute.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only the host acts on a click; any other user is just logged.
				if (!mTbConfMgr.ConfIsSelfHost())
				{
					LOG.debug("not host");
				}
				else
				{
					LOG.debug("all mute," + mbAudioAllMute);
					// The two calls swap where the audio-permission flag goes between the first
					// two arguments; the flag and label flip at once without waiting for the
					// server.
					if (mbAudioAllMute)
					{
						mTbConfMgr.ConfSendModifyGlobalPermission(0, ITBConfMarcs.TB_USER_PERMISSION_SENDAUDIO, true);
						mbtnMute.setText(R.string.conf_set_user_all_mute);
						mbAudioAllMute = false;
					}
					else
					{
						mTbConfMgr.ConfSendModifyGlobalPermission(ITBConfMarcs.TB_USER_PERMISSION_SENDAUDIO, 0, true);
						mbtnMute.setText(R.string.conf_set_user_cancel_mute);
						mbAudioAllMute = true;
					}
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The standby count only ever comes from events, so it resets with the view. The adapter
		// loses its callback so rows stop calling into this fragment, and an open menu closes.
		mnCountStandBy = 0;
		_dismissControlPermissionPopwnd();
		mlvConfUsers = null;
		if (madapterUserList != null)
		{
			madapterUserList.setIConfUserCallBackListener(null);
			madapterUserList.IconRecycle();
			madapterUserList = null;
		}
		mtvUserAccount = null;
		mtvStandByAccount = null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unsubscribes from both events only here, so events can still arrive between
		// onDestroyView and now.
		EventBus.getDefault().unregister(this);
		mlistConfUsers = null;
	}

	@Override
	public void onAudioChange(CTBUserEx user)
	{
		// The local user's row controls local media; any other row changes that user's
		// permissions.
		if (mselfUid == user.uid)
		{ // self
			// 共享pstn控制人为host时，设置自己音状态
			if (mTbConfMgr.ConfIsSelfHost() && user.IsUsePstnAudioMode())
			{
				// When the host is in PSTN audio mode, the bound PSTN user's permission is flipped
				// directly; a missing binding does nothing.
				if (user.objBindPstn != null)
				{
					if (user.objBindPstn.HasPermissionSendAudio())
					{
						_setUserAudioPermission(user.objBindPstn, false);
					}
					else
					{
						_setUserAudioPermission(user.objBindPstn, true);
					}
				}
			}
			else
			{
				// Requests audio only when it is neither on nor already requested; otherwise it
				// stops, so a second tap also cancels a pending request.
				if (!user.IsAudioEnabled() && !user.IsAudioReq())
				{
					mTbConfMgr.MediaReqAudio(); // 没有请求打开且请求未定返回前，方可普通方式打开
				}
				else
				{
					mTbConfMgr.MediaStopAudio(); // 当前已打开或请求未定返回前，方可普通方式关闭
				}
			}
		}
		else
		{
			// For a non-PSTN user in PSTN mode, the state is read from the bound PSTN user but the
			// user itself is passed, and _setUserAudioPermission then updates both the user and
			// the binding.
			if (user.IsUsePstnAudioMode() && !user.IsPstnUser() && user.objBindPstn != null)
			{
				// pstn 控制人点击右侧音图标，相当于设置pstn音权限状态
				if (user.objBindPstn.HasPermissionSendAudio())
				{
					_setUserAudioPermission(user, false);
				}
				else
				{
					_setUserAudioPermission(user, true);
				}
			}
			else
			{
				if (user.HasPermissionSendAudio())
				{
					_setUserAudioPermission(user, false);
				}
				else
				{
					_setUserAudioPermission(user, true);
				}
			}
		}
	}

	@Override
	public void onVideoChange(CTBUserEx user)
	{
		if (mselfUid == user.uid)
		{ // self
			// Same rule as audio, applied to the USB video channel.
			if (!user.IsVideoEnabled_USB() && !user.IsVideoReq_USB())
				mTbConfMgr.MediaReqVideo(ITBConfMarcs.VIDEO_CHANEL_ID); // 没有请求打开且请求未定返回前，方可普通方式打开
			else
				mTbConfMgr.MediaStopVideo(ITBConfMarcs.VIDEO_CHANEL_ID); // 当前已打开或请求未定返回前，方可普通方式关闭
		}
		else
		{
			// Flips the user's current video permission.
			if (user.HasPermissionSendVideo())
			{
				_setUserVideoPermission(user, false);
			}
			else
			{
				_setUserVideoPermission(user, true);
			}
		}
	}

	@Override
	public void onDisplayNameChange(CTBUserEx user)
	{
	}

	@Override
	public void onHostPermissionChange(View view, CTBUserEx user)
	{
		// Only mobile and Windows clients get a menu; any other client type is only logged.
		if (user.IsMobileClient() || user.IsWindowsClient())
		{// 手机与window用户支持变更权限
			boolean bPresenter = mTbConfMgr.ConfIsPresenterUid(user.uid);
			boolean bHost = mTbConfMgr.ConfIsHostUid(user.uid);
			// A host who is also presenter gets no menu; a host alone gets presenter only (2); a
			// presenter alone gets host and kick-out (1|4); anyone else gets all three.
			if (bHost && bPresenter)
			{// 有控制权，主持人权限
				LOG.debug("bHost && bPresenter");
			}
			else if (bHost && !bPresenter)
			{
				LOG.debug("bHost && !bPresenter");
				_showControlPermissionPopwnd(view, user, 2);
			}
			else if (!bHost && bPresenter)
			{
				LOG.debug("!bHost && bPresenter");
				_showControlPermissionPopwnd(view, user, 1 | 4);
			}
			else
			{
				_showControlPermissionPopwnd(view, user, 1 | 2 | 4);
			}

		}
		else
		{
			LOG.debug("client type not pc and mobile");
		}
	}

	@Override
	public void onPresenterPermissionChange(View view, CTBUserEx user)
	{
		if (user.IsMobileClient() || user.IsWindowsClient())
		{// 手机与window用户支持变更权限
			boolean bPresenter = mTbConfMgr.ConfIsPresenterUid(user.uid);
			// Only a user who is not yet presenter gets the presenter-only menu.
			if (bPresenter)
			{
				LOG.debug("bPresenter");
			}
			else
			{
				_showControlPermissionPopwnd(view, user, 2);
			}
		}
		else
		{
			LOG.debug("client type not pc and mobile");
		}
	}

	// region Events
	public void onEventConfUserlistUpdate(EBConfUserListUpdate ebculu)
	{
		// Both views are null after onDestroyView, so an update arriving then is dropped,
		// including its standby count.
		if (mlvConfUsers != null && madapterUserList != null)
		{
			madapterUserList.setList(ebculu.mlistConfUsers);
			madapterUserList.notifyDataSetChanged();
			mlvConfUsers.requestLayout();
			mnCountStandBy = ebculu.mnCountStandBy;
			mtvUserAccount.setText(Integer.toString(ebculu.mlistConfUsers.size()));
			mtvStandByAccount.setText(Integer.toString(mnCountStandBy));
			// An open menu is closed because the user stored in its tag may no longer match the
			// new list.
			_dismissControlPermissionPopwnd();
		}
	}

	public void onEventModifyHost(EBHostModified ebhm)
	{
		_updateBtnAllMute();
	}

	// endregion

	// region private
	private void _updateBtnAllMute()
	{
		if (mTbConfMgr.ConfIsSelfHost())
		{
			// INVISIBLE rather than GONE keeps the button's layout space for non-hosts.
			mbtnMute.setVisibility(View.VISIBLE);
		}
		else
		{
			mbtnMute.setVisibility(View.INVISIBLE);
		}
		// All-mute means the global permission lacks the send-audio bit; with the bit cleared the
		// flag is true and the button offers to cancel.
		mbAudioAllMute = (mTbConfMgr.ConfGetGlobalOption().permission & ITBConfMarcs.TB_USER_PERMISSION_SENDAUDIO) == 0 ? true : false;

		if (mbAudioAllMute)
		{
			mbtnMute.setText(R.string.conf_set_user_cancel_mute);
		}
		else
		{
			mbtnMute.setText(R.string.conf_set_user_all_mute);
		}
	}

	// 设置用户音权限等
	// bAllow是否允许发音
	private void _setUserAudioPermission(CTBUserEx user, boolean bAllow)
	{
		if (user != null)
		{
			// A presenter is changed through the global presenter permission; anyone else gets a
			// peer message only when their current state differs from the request.
			if (bAllow)
			{
				if (mTbConfMgr.ConfIsPresenterUid(user.uid))
				{
					mTbConfMgr.ConfSendModifyGlobalPresenterPermission(0, ITBConfMarcs.TB_USER_PERMISSION_SENDAUDIO);
				}
				else
				{
					if (!user.HasPermissionSendAudio())
					{
						mTbConfMgr.ConfSendMsgToPeer(ITBConfMarcs.SWSTP_REMOTE_AUDIO_ALLOW, user.uid);
					}
				}
				// A non-PSTN user in PSTN mode also has the bound PSTN user changed, after either
				// branch above.
				if (user.IsUsePstnAudioMode() && !user.IsPstnUser() && user.objBindPstn != null)
				{
					if (!user.objBindPstn.HasPermissionSendAudio())
					{
						mTbConfMgr.ConfSendMsgToPeer(ITBConfMarcs.SWSTP_REMOTE_AUDIO_ALLOW, user.objBindPstn.uid);
					}
				}
			}
			else
			{
				if (mTbConfMgr.ConfIsPresenterUid(user.uid))
				{
					mTbConfMgr.ConfSendModifyGlobalPresenterPermission(ITBConfMarcs.TB_USER_PERMISSION_SENDAUDIO, 0);
				}
				else
				{
					if (user.HasPermissionSendAudio())
					{
						mTbConfMgr.ConfSendMsgToPeer(ITBConfMarcs.SWSTP_REMOTE_AUDIO_FORBID, user.uid);
					}
				}
				if (user.IsUsePstnAudioMode() && !user.IsPstnUser() && user.objBindPstn != null)
				{
					if (user.objBindPstn.HasPermissionSendAudio())
					{
						mTbConfMgr.ConfSendMsgToPeer(ITBConfMarcs.SWSTP_REMOTE_AUDIO_FORBID, user.objBindPstn.uid);
					}
				}
			}
		}
	}

	// 视频权限
	void _setUserVideoPermission(CTBUserEx user, boolean bAllow)
	{
		// Video counterpart of the audio method, with no PSTN binding step.
		if (user != null)
		{
			if (bAllow)
			{
				if (mTbConfMgr.ConfIsPresenterUid(user.uid))
				{
					mTbConfMgr.ConfSendModifyGlobalPresenterPermission(0, ITBConfMarcs.TB_USER_PERMISSION_SENDVIDEO);
				}
				else
				{
					if (!user.HasPermissionSendVideo())
					{
						mTbConfMgr.ConfSendMsgToPeer(ITBConfMarcs.SWSTP_REMOTE_VIDEO_ALLOW, user.uid);
					}
				}
			}
			else
			{
				if (mTbConfMgr.ConfIsPresenterUid(user.uid))
				{
					mTbConfMgr.ConfSendModifyGlobalPresenterPermission(ITBConfMarcs.TB_USER_PERMISSION_SENDVIDEO, 0);
				}
				else
				{
					if (user.HasPermissionSendVideo())
					{
						mTbConfMgr.ConfSendMsgToPeer(ITBConfMarcs.SWSTP_REMOTE_VIDEO_FORBID, user.uid);
					}
				}
			}
		}
	}

	// showMenu bits: 1 set host, 2 set presenter, 4 kick out
	private void _showControlPermissionPopwnd(View v, CTBUserEx user, int showMenu)
	{
		// The menu is created once and reused for every user.
		if (mpopwndMenuControlPermission == null)
		{
			mpopwndMenuControlPermission = new TbPopwndMenu(getActivity());
		}

		// Dismisses any open instance before showing it again at the new anchor view.
		_dismissControlPermissionPopwnd();
		mpopwndMenuControlPermission.showWnd(v, true);

		// The user is stored in the content view's tag so the shared item listener acts on whoever
		// the menu was last opened for.
		mpopwndMenuControlPermission.getContentView().setTag(user);

		if ((showMenu & 4) == 0)
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).setVisibility(View.GONE);
		else
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).setVisibility(View.VISIBLE);

		if ((showMenu & 1) == 0)
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).setVisibility(View.GONE);
		else
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).setVisibility(View.VISIBLE);

		if ((showMenu & 2) == 0)
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).setVisibility(View.GONE);
		else
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).setVisibility(View.VISIBLE);

		// Separators follow the visible items: all three visible shows both lines, host with
		// kick-out shows only line one, and presenter alone shows none. The masks 2, 1|4 and 1|2|4
		// passed in this class each match one of these cases.
		if (mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).getVisibility() == View.VISIBLE
				&& mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).getVisibility() == View.VISIBLE
				&& mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).getVisibility() == View.VISIBLE)
		{
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_two).setVisibility(View.VISIBLE);
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_one).setVisibility(View.VISIBLE);
		}

		if (mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).getVisibility() == View.VISIBLE
				&& mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).getVisibility() == View.GONE
				&& mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).getVisibility() == View.VISIBLE)
		{
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_two).setVisibility(View.GONE);
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_one).setVisibility(View.VISIBLE);
		}

		if (mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).getVisibility() == View.GONE
				&& mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).getVisibility() == View.VISIBLE
				&& mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).getVisibility() == View.GONE)
		{
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_two).setVisibility(View.GONE);
			mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_one).setVisibility(View.GONE);
		}

		// The listener is replaced on each show; a tag with no user is ignored, and any action
		// closes the menu.
		mpopwndMenuControlPermission.setOnActionItemClickListener(new TbPopwndMenu.OnActionItemListener()
		{
			@Override
			public void onItemClick(TbPopwndMenu source, View v)
			{
				CTBUserEx user = (CTBUserEx) source.getContentView().getTag();
				if (user != null)
				{
					if (R.id.popwnd_tv_set_host == v.getId())
					{
						mTbConfMgr.ConfChangeHost(user.uid, true);
					}
					else if (R.id.popwnd_tv_set_presenter == v.getId())
					{
						mTbConfMgr.ConfSetPresenter(user.uid);
					}
					else if (R.id.popwnd_tv_kickout == v.getId())
					{
						mTbConfMgr.ConfSendMsgToPeer(ITBConfMarcs.SWSTP_KICKOUT, user.uid);
					}

					_dismissControlPermissionPopwnd();
				}
			}

			@Override
			public void onItemCheckChanged(TbPopwndMenu source, View v, boolean check)
			{
			}
		});
	}

	private void _dismissControlPermissionPopwnd()
	{
		// Dismisses only a menu that exists and is showing, so this is safe to call from teardown
		// and update paths.
		if (mpopwndMenuControlPermission != null && mpopwndMenuControlPermission.isShow())
		{
			mpopwndMenuControlPermission.dismiss();
		}
	}
}
