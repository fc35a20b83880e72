/*
 * Holds one instance of each conference helper and the TBConfMgr, and hands them out through
 * getters. init creates the manager and the annotation, users, video and audio helpers. The config
 * helper is created only by initConfCofig, and the join helper is created on first get or set from
 * outside. unInit resets the manager and several helpers to null, and getters return null for
 * anything not yet created.
 */
package com.dorraria.conf.api;

import com.tb.conf.api.TBConfMgr;
import com.dorraria.conf.export.ITBConfNotificationListener;

public class ConfApi {
    /**
     * No method here creates this object; unInit resets it to null.
     */
    public ConfActivityJunmp                mconfActivityJump = null;
    private ConfAnnotationEvent             mconfAnnotationEvent = null;
    private ConfUsersEvent                  mconfusersEvent = null;
    private ConfConfigEvent                 mconfConfigEvent = null;
    private ConfJoinEvent                   mconfJoinEvent = null;
    private ConfVideosEvent                 mconfVideosEvent = null;
    private AudioEvent                      mAudioEvent = null;
    
    private TBConfMgr                       mTbConfMgr = null;

    private ITBConfNotificationListener     mlistenerConfNotification = null;
    
  
    public void init()  {
        mTbConfMgr = new TBConfMgr();
        mconfAnnotationEvent = new ConfAnnotationEvent();
        mconfusersEvent = new ConfUsersEvent();
        mconfVideosEvent = new ConfVideosEvent();
        mAudioEvent = new AudioEvent();
    }
    
    public void unInit() {
        // After this, the getters for the manager and the users, config, video and audio helpers
        // return null until init and initConfCofig run again.
        mTbConfMgr = null;
        mconfusersEvent = null;
        mconfConfigEvent = null;
        mconfVideosEvent = null;
        mAudioEvent = null;
        mconfActivityJump = null;
    }
    
    public void initConfCofig(){
        // Kept apart from init, so getConfConfigEvent returns null until this runs;
        // showAnnotateBar and hideAnnotateBar need the config helper.
        mconfConfigEvent = new ConfConfigEvent();
    }
    
    public ConfJoinEvent getConfJoinEvent(){
        // Created lazily. A setConfJoinEvent(null) makes the next get create a fresh instance.
        if(mconfJoinEvent == null)
            mconfJoinEvent = new ConfJoinEvent();
        
        return mconfJoinEvent;
    }
    
    public void setConfJoinEvent(ConfJoinEvent joinEvent){
         mconfJoinEvent = joinEvent;
    }
    
    public ConfAnnotationEvent getAnnotationEvent(){
        return mconfAnnotationEvent;
    }
    
    public ConfUsersEvent getConfUsersEvent(){
        return mconfusersEvent;
    }
    
    public ConfConfigEvent getConfConfigEvent(){
        return mconfConfigEvent;
    }
    
    public ConfVideosEvent getConfVideoEvent(){
        return mconfVideosEvent;
    }
    
    public AudioEvent getAudioEvent(){
        return mAudioEvent;
    }
    
    public TBConfMgr getTbConfMgr(){
        return mTbConfMgr;
    }
    
    public void setConfNotificationListener(ITBConfNotificationListener listener){
        // Only stored here; ConfApi itself never calls the listener.
        mlistenerConfNotification = listener;
    }
    
    public ITBConfNotificationListener getConfNotificationListener(){
        return mlistenerConfNotification;
    }

}
