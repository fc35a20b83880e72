/*
 * Sets the icons and enabled states of the conference options menu. It uses the self user's
 * permission and request flags along with the engine's presenter, host and document-count queries.
 * initMenu handles the audio, video, new wb and photo items, then calls the hand-up and thumbnail
 * helpers, which can also be called alone to refresh just those items. Each method expects the
 * menu to contain the item IDs it looks up.
 */
package com.dorraria.conf.api;

import android.view.Menu;
import android.view.MenuItem;

import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.base.app.TbConfClientGlobalApp;

import tb.confclient.R;

public class ConfMenuEvent {

    private TbConfClientGlobalApp mApp = null;
    public ConfMenuEvent(TbConfClientGlobalApp app ){

        this.mApp = app;
    }

    /**
     * Returns false for a null menu and true otherwise.
     */
    public boolean initMenu(Menu menu) {
        if(null == menu )
            return false;

        MenuItem mitemAudio = menu.findItem(R.id.menu_audio);
        CTBUserEx selfuser = this.mApp.getConfApi().getConfUsersEvent().getSelfUserInfo();
        // The audio icon is chosen from three flags. With send permission, a pending request shows
        // wait; otherwise the enabled state picks open or close. Without permission, a pending
        // request shows forbid; otherwise close-and-forbid. That gives five possible icons.
        if(selfuser.HasPermissionSendAudio()){
            if(selfuser.IsAudioReq()){
                mitemAudio.setIcon(R.drawable.ic_menu_audio_wait);
            }else{
                if(selfuser.IsAudioEnabled()){
                    mitemAudio.setIcon(R.drawable.ic_menu_audio_open);
                }
                else{
                    mitemAudio.setIcon(R.drawable.ic_menu_audio_close);
                }
            }
        }else{
            if(selfuser.IsAudioReq()){
                mitemAudio.setIcon(R.drawable.ic_menu_audio_forbid);
            }else{
                mitemAudio.setIcon(R.drawable.ic_menu_audio_close_and_forbid);
            }
        }


        MenuItem mitemVideo = menu.findItem(R.id.menu_video);
        // Uses the same scheme for video with the USB flags. An enabled video also checks whether
        // the local video window is shown, which gives six possible icons.
        if(selfuser.HasPermissionSendVideo()){
            if(selfuser.IsVideoReq_USB()){
                mitemVideo.setIcon(R.drawable.ic_menu_video_wait);
            }else{
                if(selfuser.IsVideoEnabled_USB()){
                    if(selfuser.IsVideoWndShow()){
                        mitemVideo.setIcon(R.drawable.ic_menu_video_open);
                    }else{
                        mitemVideo.setIcon(R.drawable.ic_menu_video_no_local_show);
                    }
                }else{
                    mitemVideo.setIcon(R.drawable.ic_menu_video_close);
                }
            }
        }else{
            if(selfuser.IsVideoReq_USB()){
                mitemVideo.setIcon(R.drawable.ic_menu_video_forbid);
            }else{
                mitemVideo.setIcon(R.drawable.ic_menu_video_close_and_forbid);
            }
        }

        //new wb
        MenuItem mitemNW = menu.findItem(R.id.menu_new_wb);
        // The new wb and photo items are enabled only for the presenter and disabled for everyone
        // else.
        if(this.mApp.getConfApi().getTbConfMgr().ConfIsSelfPresenter()){
            mitemNW.setEnabled(true);
        }else{
            mitemNW.setEnabled(false);
        }

        //hand up
        initMenuHandup(menu);

        //thumbnail
        initMenuThumbnail(menu);

        //photo
        MenuItem mitemSharePhoto = menu.findItem(R.id.menu_photo);
        if(this.mApp.getConfApi().getTbConfMgr().ConfIsSelfPresenter()){
            mitemSharePhoto.setEnabled(true);
        }else{
            mitemSharePhoto.setEnabled(false);
        }

        return true;

    }

    public void initMenuHandup(Menu menu){
        if(null == menu )
            return ;
        MenuItem mitemHand = menu.findItem(R.id.menu_hand);
        // Hand-up is disabled for the presenter or host and enabled for all other users. The icon
        // below still follows the hand-up flag either way.
        if(this.mApp.getConfApi().getTbConfMgr().ConfIsSelfPresenter()||
                this.mApp.getConfApi().getTbConfMgr().ConfIsSelfHost()){
            mitemHand.setEnabled(false);
        }else{
            mitemHand.setEnabled(true);
        }

        CTBUserEx selfuser = this.mApp.getConfApi().getConfUsersEvent().getSelfUserInfo();
        if(selfuser.IsHandup()){
            mitemHand.setIcon(R.drawable.ic_menu_hands_up);
        }else{
            mitemHand.setIcon(R.drawable.menu_conf_bar_handup_bg);
        }
    }

    public void initMenuThumbnail(Menu menu){
        if(null == menu )
            return ;
        MenuItem mitemThumbnail = menu.findItem(R.id.menu_thumbnail);
        // Enabled only when the document count is above zero, so a count of 0 disables the item.
        if(this.mApp.getConfApi().getTbConfMgr().AntGetDocCount()>0){
            mitemThumbnail.setEnabled(true);
        }else{
            mitemThumbnail.setEnabled(false);
        }
    }


}
