/*
 * Coordinates the GHW conference UI for one activity: the constructor builds one top toast popup,
 * one toolbar popup and a toolbar event helper that shares that toast, then binds the helper to
 * the toolbar. Conference callbacks (own or other side's video or audio disabled, a user leaving)
 * check the config event's GHW client flag, then show toasts on the activity's decor view or
 * update the remote video fragment. Countdown values pass through to the helper, which keeps the
 * time state. Toolbar item clicks are forwarded to the listener set with setGhwMenuCallBack, and
 * unInit dismisses the toolbar, nulls both toolbar references and clears the toast.
 */
package com.dorraria.conf.ghw;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfConfigEvent;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;
import com.dorraria.conf.ui.fragments.video.RemoteVideoFragment;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.confclient.R;

/**
 *  Use to handle GHW conf .
 *  
 *  1. Toolbar notification handle.
 *
 */
public class GHWConfApi {
    private GHWConfToolbar                     mwndGHWConfToolbar = null;
    private GHWConfToolBarEvent                mGHWConfToolBarEvent = null;
    private ToastShowOnTop                     mToastPopWindow =null;
    private ConfConfigEvent                    mconfConfigEvent = null;
    private TbConfClientGlobalApp              mApp=null;
    private Activity                           mActivity=null;
    
    private IGHWMenuClickListener              mghwMenuClickListener =null;
    
    /**
     * The logger is created for ConfWithDataActivity, so these messages appear under that class's
     * logger name.
     */
    private Logger                              LOG=LoggerFactory.getLogger(ConfWithDataActivity.class);
    
    public  GHWConfApi(Activity activity,TbConfClientGlobalApp app)
    {
        mActivity=activity;
        mApp=app;
        // The config event is looked up once here; every handler below reads this stored
        // reference.
        mconfConfigEvent=mApp.getConfApi().getConfConfigEvent();
        mToastPopWindow=new ToastShowOnTop(activity);
        mwndGHWConfToolbar = new GHWConfToolbar(activity);
        // The helper receives this same toast object, so its five-minute warning and the event
        // toasts share one popup, and a newer message replaces the text of a visible one.
        mGHWConfToolBarEvent=new GHWConfToolBarEvent(app,activity,mToastPopWindow);
        // initToolBar returns early unless the toolbar is showing, which a freshly built toolbar
        // may not be; showGHWConfMenuBar binds again right after showing it.
        mGHWConfToolBarEvent.initToolBar(mwndGHWConfToolbar);
    }

    public GHWConfToolbar getGHWConfToolBar()
    {
    	return mwndGHWConfToolbar;
    }
    
    public GHWConfToolBarEvent getGHWConfToolBarEvent()
    {
    	return mGHWConfToolBarEvent;
    }
    public ToastShowOnTop getToastShowOnTop()
    {
    	return mToastPopWindow;
    }
    
    public void initToolBar()
    {
        if (mconfConfigEvent.isGHWClient())
        {
        	mGHWConfToolBarEvent.initToolBar(mwndGHWConfToolbar);
        }
    }
    
    public void unInit()
    {
        // Dismissing first closes the window while the reference still exists; the toast is
        // cleared last so a pending auto-dismiss is cancelled.
        dissmissGhwToolbar();
        mwndGHWConfToolbar =null;
        mGHWConfToolBarEvent=null;
        if (mToastPopWindow!=null)
        {
            mToastPopWindow.clear();
        }
    }
    
    /**
     * Dismiss and release the GHW toolbar window.
     */
    public void dissmissGhwToolbar()
    {
        if (mwndGHWConfToolbar != null) {
            mwndGHWConfToolbar.dismiss();
            mwndGHWConfToolbar = null;
        }
    }
    
    /**
     *   GHW Conf - own video is enable.
     */
    public void OnMyVideoEnabled()
    {
        // This is the only handler here that checks the config event for null before reading the
        // GHW flag.
        if (mconfConfigEvent==null)
        {
            return ;
        }
        if (mconfConfigEvent.isGHWClient())
        {
            // Enables the camera-state image on the toolbar, which starts disabled when its views
            // are created.
            mwndGHWConfToolbar.setCameraState(true);
        }
    }
    
    /**
     * GHW Conf - own video disable
     * @param selfUser
     */
    public void OnMyVideoDisabled(CTBUserEx selfUser)
    {
        if (mconfConfigEvent.isGHWClient())
        {
            mwndGHWConfToolbar.setCameraState(false);
            if (mToastPopWindow!=null)
            {
				// The self notice is always shown first; the loop below may replace its text with
				// the both-sides notice.
				mToastPopWindow.showToast(mActivity.getWindow()
						.getDecorView(), R.string.ghw_my_video_disable);
                // The other participants are scanned only when more than one user is counted.
                if (mApp.getConfApi().getConfUsersEvent().getConfUserCount()>1)
                {
                    List<CTBUserEx> listUsers=mApp.getConfApi().getConfUsersEvent().getConfUsersList();
                    Iterator<CTBUserEx> iterator=listUsers.iterator();
                    while (iterator.hasNext())
                    {
                        CTBUserEx elemt=iterator.next();
                        //exclude self -user and bystander
                        if ((elemt.uid==selfUser.uid)||elemt.IsBystander())
                        {
                            continue;
                        }
                        // Example: self turns video off, another non-bystander has USB video off
                        // and 120000 ms remain, so the both-sides toast replaces the first text;
                        // the break keeps it to one toast.
                        if ((elemt.IsVideoEnabled_USB()==false)&&(mconfConfigEvent.getGHWRemainDuration()>0))
                        {
							mToastPopWindow.showToast(mActivity.getWindow().getDecorView(),
									                  R.string.ghw_conf_both_sides_close_the_vido);
                            break;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * GHW Conf - own audio is diable
     */
    public void OnMyAudioDisabled()
    {
        if (mToastPopWindow != null) {
            if (mconfConfigEvent.isGHWClient())
            {
                mToastPopWindow.showToast(mActivity.getWindow().getDecorView(), R.string.ghw_my_audio_disable);
            }
        }
    }
    
    /**
     * GHW Conf - audio disabled 
     * @param user_pc
     */
	public void OnUserAudioDisabled(CTBUserEx user_pc) {
		if (mconfConfigEvent.isGHWClient()) {
			if (!user_pc.IsBystander()) {
				// The toast is shown only while the user can still be found by uid in the
				// conference user list.
				if (mApp.getConfApi().getConfUsersEvent()
						.getConfUserInfoByUid(user_pc.uid) != null) {
					if (mToastPopWindow != null) {
						mToastPopWindow.showToast(mActivity.getWindow()
								.getDecorView(),
								R.string.ghw_the_other_close_the_audio);
					}
				}
			}
		}
	}
    
    
	/**
	 * Shows a toast when a non-bystander still in the user list turns video off, adding the
	 * both-sides notice if self video is also off; the fragment wait text is set for any user
	 * whenever the fragment is attached, even without a toast popup.
	 */
	public void onUserVideoDisabled(CTBUserEx user,CTBUserEx selfUser,RemoteVideoFragment fragmentRemoteVideo)
	{
		if (mconfConfigEvent.isGHWClient())
		{  
			 if (mToastPopWindow!=null)
			 {
			    if (!user.IsBystander())
	           {
	               if (mApp.getConfApi().getConfUsersEvent().getConfUserInfoByUid(user.uid)!=null)
	               {
	                     mToastPopWindow.showToast(mActivity.getWindow().getDecorView(), R.string.ghw_the_other_close_the_video);
		                 if (selfUser.IsVideoEnabled_USB()==false)
		                 {
		               	  	mToastPopWindow.showToast(mActivity.getWindow().getDecorView(), R.string.ghw_conf_both_sides_close_the_vido);
		                 }
	               }
	           }
	    	}
			
		   if (fragmentRemoteVideo!=null)
		   {
		       // The fragment's views are only touched while it is attached to its activity.
		       if (fragmentRemoteVideo.isAdded())
		       {
		    	   fragmentRemoteVideo.setTVWaitText(R.string.ghw_the_other_close_the_video);
		       }
		   }
		}
	}
    /**
     * GHW Conf - the other side leave the conference
     * @param user_pc CTBUserEx
     * @param bNormalExitConf bool  whether the other side left the conference normally.
     */
    public void OnUserLeft(CTBUserEx user_pc,RemoteVideoFragment fragmentRemoteVideo,boolean bNormalExitConf)
    {
        //only show the tip when other side exit conference.
        if (mconfConfigEvent.isGHWClient())
        {
            if (!user_pc.IsBystander())
            {
                // A normal exit gives no toast; an abnormal one does only while the remaining
                // duration is above zero.
                if (!bNormalExitConf)
                {
                    //When only the remaining time of conference is greater than 0, the information is displayed.
                    if (mconfConfigEvent.getGHWRemainDuration() > 0)
                    {
                        if (mToastPopWindow != null)
                        {
                            LOG.debug("OnUserLeft,toast"+user_pc.uid);
                            mToastPopWindow.showToast(mActivity.getWindow().getDecorView(), R.string.ghw_conf_the_other_temporary_leve_the_conf);
                        }
                    }
                }
                if (fragmentRemoteVideo != null)
                {
                    if (fragmentRemoteVideo.isAdded())
                    {
                        // A normal exit shows the fragment's wait notification, an abnormal one
                        // hides it, so a temporary leave relies on the toast instead.
                        if (bNormalExitConf)
                        {
                            fragmentRemoteVideo.setTvWaitNotifyVisibale(View.VISIBLE);
                        }
                        else
                        {
                            fragmentRemoteVideo.setTvWaitNotifyVisibale(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * set GHW Conf time and total time.
     * @param lTimeRemain
     * @param lTimeTotal
     */
    public void setGHWConfTime(long lTimeRemain,long lTimeTotal)
    {
        // -1 means no time is available; the helper's remaining time, total and start reference
        // then stay unchanged.
        if (lTimeRemain!=-1)
        {
        	mGHWConfToolBarEvent.setConfTimeRemainAndTotal(lTimeRemain,lTimeTotal);
        }
    }
    
    
    /**
     * init GHW Conf Time 
     * @param confConfigEvent
     * @param handlerConf
     */
    public void iniGhwConfTime(ConfConfigEvent confConfigEvent,Handler handlerConf)
    {
        // showGHWConfMenuBar toggles, so calling this while the toolbar is already showing
        // dismisses it before the time is set.
        showGHWConfMenuBar();
        long lGHWTotalDuration = confConfigEvent.getGHWTotalDuration();
        // The remaining time the host app gave with tb_setConfTime before the join; -1 (none yet)
        // stores a remaining time of 0 without resetting the start reference. It also sets the
        // total used by the progress bar.
        mGHWConfToolBarEvent.setConfTimeRemainAndTotal(confConfigEvent.getGHWRemainDuration(),lGHWTotalDuration);
    }
    
    /**
     *  Show GHW conf toolbar.
     */
    public void showGHWConfMenuBar()
    {
        if (mwndGHWConfToolbar!=null)
        {
            // The method toggles: a hidden toolbar is shown at full width along the decor view, a
            // visible one is dismissed.
            if (!mwndGHWConfToolbar.isShow())
            {
                mwndGHWConfToolbar.showWnd(mActivity.getWindow().getDecorView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Binding after showWnd lets the helper's isShow check pass, so it finds the
                // progress view, time text and video icon.
                mGHWConfToolBarEvent.initToolBar(mwndGHWConfToolbar);
                mwndGHWConfToolbar.setOnActionItemClickListener(new GHWConfToolbar.OnActionItemListener() {
                    
                    @Override
                    public void onItemCheckChanged(GHWConfToolbar source, View v, boolean check) {
                    }
                    
                    @Override
                    public void onItemClick(GHWConfToolbar source, View v) {
                        // Every toolbar item click goes to the listener set by setGhwMenuCallBack,
                        // with the clicked view so it can tell the items apart.
                        mghwMenuClickListener.onGhwMenuClick(v);
                    }
                });
            }
            else
            {
                mwndGHWConfToolbar.dismiss();
            }
        }
    }
    
    public void setGhwMenuCallBack(IGHWMenuClickListener ghwMenuClickListener)
    {
        mghwMenuClickListener=ghwMenuClickListener;
    }
    public interface IGHWMenuClickListener
    {
        public void onGhwMenuClick(View v);
    }
}
