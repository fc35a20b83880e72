/*
 * Builds the conference settings side menu and keeps its controls in step with conference state.
 * Taps open the conference info or user list panel in the right sliding frame, or forward to the
 * hosting activity through IConfSlideMenuCallback to close the menu, leave, receive remote video
 * or change the bitrate. The starting state of each control is read from the global app's
 * conference API in onViewCreated. EventBus events registered in onCreateView then update the
 * controls until onDestroyView unregisters them. The callback is held only between onAttach and
 * onDetach, so every forwarding path checks it for null first.
 */
package com.dorraria.conf.ui.fragments.confset;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.tb.base.enumeration.eventbus.EBConfSynchrChanged;
import com.tb.base.enumeration.eventbus.EBConfVideoCollectionItemChanged;
import com.tb.base.enumeration.eventbus.EBPresenterModified;
import com.tb.base.enumeration.eventbus.EBVideoEnable;
import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.base.app.TbConfClientGlobalApp;

import de.greenrobot.event.EventBus;

import tb.confclient.R;

public class ConfSetMainFragment extends Fragment {
	/**
	 * Set only when the attaching activity implements the interface and cleared on detach, so
	 * while it is null the menu buttons do nothing.
	 */
	private IConfSlideMenuCallback mcallbackSlideMenu = null;
	private TbConfClientGlobalApp mApp = null;
	/**
	 * Cache shared by all callers of newInstance; onDestroy clears it only when it still points at
	 * the instance being destroyed.
	 */
	private static ConfSetMainFragment sfragment = null;
	private ToggleButton mtoggleSynchr = null;
	private ToggleButton mtoggleRemoteVideo = null;
	private RadioButton mrbBiterateSetLow = null;
	private RadioButton mrbBiterateSetMid = null;
	private RadioButton mrbBiterateSetHigh = null;
	private RadioGroup mrgVideoBitrate = null;

	/**
	 * Returns one cached static instance, so every caller gets the same fragment object and its
	 * view fields until that fragment is destroyed.
	 */
	public static ConfSetMainFragment newInstance() {
		if (null == sfragment) {
			sfragment = new ConfSetMainFragment();
		}
		return sfragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before onViewCreated, which reads every control's starting state through it.
		mApp = TbConfClientGlobalApp.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_conf_set_main, container, false);
		// Each registration gives its handler method by name as a string, so renaming one of the
		// onEvent methods below stops its delivery without a compile error. All four are removed
		// by the single unregister in onDestroyView.
		EventBus.getDefault().register(this, "onEventConfSynchrChanged", EBConfSynchrChanged.class);
		EventBus.getDefault().register(this, "onEventConfPermissionChanged", EBVideoEnable.class);
		EventBus.getDefault().register(this,"onEventConfVideoCollectionItemChanged", EBConfVideoCollectionItemChanged.class);
		EventBus.getDefault().register(this,"onEventPresenterModified",EBPresenterModified.class);
		return view;
	}

	/**
	 * Shared by both navigation listeners so the two panels swap with the same fade.
	 * setCustomAnimations affects only operations added after it, so it has to be called before
	 * replace.
	 */
	private void _fragmentChangeAnim(FragmentTransaction ft) {
		ft.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Conference information button event
		view.findViewById(R.id.settings_more_layout_conf_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();

				ConfSetConfInfoFragment fragmentConfInfo = new ConfSetConfInfoFragment();

				// fragment anim
				_fragmentChangeAnim(ft);
				// replace swaps out whatever fills the right sliding frame, and the named
				// back-stack entry lets Back bring it back. commitAllowingStateLoss lets the
				// commit run even after state was saved, and then the change is not restored.
				ft.replace(R.id.conf_sliding_frame_right, fragmentConfInfo);
				ft.addToBackStack("ConfSetConfInfoFragment");
				ft.commitAllowingStateLoss();
			}
		});
		view.findViewById(R.id.settings_more_layout_people_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// get fragment manager
				FragmentTransaction ft = getFragmentManager().beginTransaction();

				ConfSetConfUserListFragment fragmentUserList = new ConfSetConfUserListFragment();

				// fragment anim
				_fragmentChangeAnim(ft);
				ft.replace(R.id.conf_sliding_frame_right, fragmentUserList);
				ft.addToBackStack("ConfSetConfUserListFragment");
				ft.commitAllowingStateLoss();
			}
		});

		// "Close menu" button event
		view.findViewById(R.id.more_set_tv_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mcallbackSlideMenu) {
					mcallbackSlideMenu.closeSlideMenu();
				}
			}
		});
		
		// "Exit meeting!" button event
		view.findViewById(R.id.settings_more_bt_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mcallbackSlideMenu) {
					mcallbackSlideMenu.exitConf();
				}
			}
		});
		
		// synchr
		mtoggleSynchr = (ToggleButton) view.findViewById(R.id.settings_more_toggle_synchr);
		// The checked state is set before the listener is attached, so this first setChecked does
		// not write the value back through ConfSetFollowConference.
		if(mApp.getConfApi().getTbConfMgr().ConfGetFollowConference()){
			mtoggleSynchr.setChecked(true);
		} else {
			mtoggleSynchr.setChecked(false);
		}
		// Enabled state is worked out separately and worked out again on synchr and presenter
		// events.
		_modifyConfToggleSynchr();
		
		mtoggleSynchr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean checked) {
				mApp.getConfApi().getTbConfMgr().ConfSetFollowConference(checked);
				
			}
		});
		
		// remote video
		mtoggleRemoteVideo = (ToggleButton) view.findViewById(R.id.settings_more_toggle_remote_video);
		// Also done before the listener is attached, so the initial value is not sent back to the
		// activity through receiveRemoteVideo.
		mtoggleRemoteVideo.setChecked(mApp.getConfApi().getConfConfigEvent().isRemoteVideoAccept());
		// Enabled only when at least one video is listed: a size of 0 gives false and a size of 2
		// gives true. The collection-changed event applies the same rule again.
		mtoggleRemoteVideo.setEnabled(mApp.getConfApi().getConfVideoEvent().getVideoInfoListSize() == 0 ? false : true);
		mtoggleRemoteVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean checked) {
				if (null != mcallbackSlideMenu) {
					mcallbackSlideMenu.receiveRemoteVideo(checked);
				}
			}
		});

		// video bitrate
		mrbBiterateSetLow = (RadioButton) view.findViewById(R.id.settings_more_rb_low);
		mrbBiterateSetMid = (RadioButton) view.findViewById(R.id.settings_more_rb_middle);
		mrbBiterateSetHigh = (RadioButton) view.findViewById(R.id.settings_more_rb_high);
		mrgVideoBitrate = (RadioGroup) view.findViewById(R.id.settings_more_rg_video_byte);
		// At creation the bitrate controls follow the self user's USB video flag. Later
		// EBVideoEnable events override this using their mbEnable value.
		CTBUserEx selfUser = mApp.getConfApi().getConfUsersEvent().getSelfUserInfo();
		if(selfUser.IsVideoEnabled_USB()){
			mrbBiterateSetLow.setEnabled(true);
			mrbBiterateSetMid.setEnabled(true);
			mrbBiterateSetHigh.setEnabled(true);
			mrgVideoBitrate.setBackgroundResource(R.drawable.ic_video_quality_bg);
		} else {
			mrbBiterateSetLow.setEnabled(false);
			mrbBiterateSetMid.setEnabled(false);
			mrbBiterateSetHigh.setEnabled(false);
			mrgVideoBitrate.setBackgroundResource(R.drawable.ic_video_quality_unvailable_bg);
		}
		// checkedId is the view id of the chosen radio button, such as R.id.settings_more_rb_low,
		// not a 0-based level, and it is passed on unchanged.
		mrgVideoBitrate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(null != mcallbackSlideMenu){
					mcallbackSlideMenu.adjustVideoBitrate(checkedId);
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof IConfSlideMenuCallback) {
			mcallbackSlideMenu = (IConfSlideMenuCallback) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mcallbackSlideMenu = null;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registrations in onCreateView, so a re-created view registers again
		// without ending up registered twice.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mApp = null;
		// The identity check stops a newer cached instance from being dropped when an older one is
		// destroyed.
		if (sfragment == this) {
			sfragment = null;
		}
	}
	
	///////////////////////////Eventbus/////////////////////////////////

	public void onEventConfSynchrChanged(EBConfSynchrChanged ebcs){
		_modifyConfToggleSynchr();
	}

	public void onEventConfPermissionChanged(EBVideoEnable ebve){
		// Events can arrive after registration in onCreateView but before onViewCreated assigns
		// the controls. The radio buttons are assigned together with this group, so they are
		// non-null whenever it is.
		if(null != mrgVideoBitrate){
			if(ebve.mbEnable){
				mrbBiterateSetLow.setEnabled(true);
				mrbBiterateSetMid.setEnabled(true);
				mrbBiterateSetHigh.setEnabled(true);
				mrgVideoBitrate.setBackgroundResource(R.drawable.ic_video_quality_bg);
			} else {
				mrbBiterateSetLow.setEnabled(false);
				mrbBiterateSetMid.setEnabled(false);
				mrbBiterateSetHigh.setEnabled(false);
				mrgVideoBitrate.setBackgroundResource(R.drawable.ic_video_quality_unvailable_bg);
			}
		}
	}

	public void onEventConfVideoCollectionItemChanged(EBConfVideoCollectionItemChanged ebcvcic){
		// Guards the window between registration and onViewCreated in the same way.
		if(null != mtoggleRemoteVideo){
			mtoggleRemoteVideo.setEnabled(mApp.getConfApi().getConfVideoEvent().getVideoInfoListSize() == 0 ? false : true);
		}
	}

	public void onEventPresenterModified(EBPresenterModified ebpm){
		_modifyConfToggleSynchr();
	}

	/**
	 * The toggle is disabled when self is presenter, or when synchr is on and self is not host.
	 * For example, with presenter false, synchr true and host true it is enabled; with presenter
	 * false, synchr true and host false it is disabled.
	 */
	private void _modifyConfToggleSynchr(){
		if(null != mtoggleSynchr){
			if (mApp.getConfApi().getTbConfMgr().ConfIsSelfPresenter() || 
					(mApp.getConfApi().getTbConfMgr().ConfGetConfSynchr() && !mApp.getConfApi().getTbConfMgr().ConfIsSelfHost())) {
				mtoggleSynchr.setEnabled(false);
			} else {
				mtoggleSynchr.setEnabled(true);
			}
		}
	}
	
	/**
	 * Implemented by the hosting activity, which carries out the menu actions. closeSlideMenu and
	 * exitConf come from button taps, and the other two come from control changes.
	 */
	public interface IConfSlideMenuCallback {
		public void closeSlideMenu();

		public void exitConf();
		
		public void receiveRemoteVideo(boolean bReceive);
		
		public void adjustVideoBitrate(int nLevel);
	}
}
