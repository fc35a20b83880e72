/*
 * Shows one remote participant's video on a SurfaceView and links the surface's lifecycle to the
 * TBConfMgr native-window and playback calls. Two flags, mbVideoWindowCreate and mbVideoEnable,
 * are shared with mvideoWndInfo (uid, layout, busy) by the surface callbacks and by playVideo and
 * stopPlayVideo. A call can therefore come before or after the surface exists. playVideo made
 * before the surface is ready only stores the uid, and surfaceCreated later starts it. Size
 * changes are posted to a Handler, which letterboxes the surface to the stream's aspect ratio
 * inside the fragment's root view.
 */
package com.dorraria.conf.ui.fragments.video;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.enumeration.EnumMediaDataType;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfConfigEvent;
import com.dorraria.conf.api.ConfVideosEvent.CVideoInfoItem;
import com.dorraria.conf.struct.VideoWndInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.confclient.R;

public class RemoteVideoFragment extends Fragment implements
        SurfaceHolder.Callback {

    private SurfaceView mSurfaceViewRemote = null;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Treated as holding no participant when sUid is -1; bBusy is set once MediaStartPlayVideo has
     * been issued for the uid and cleared when it is stopped.
     */
    private VideoWndInfo mvideoWndInfo = new VideoWndInfo();
    /**
     * True from MediaCreateNativeWindow in surfaceCreated until MediaDestroyNativeWindow in
     * surfaceDestroyed, so the native window is created once per surface.
     */
    private boolean mbVideoWindowCreate = false;
    private int mnWindowIndex = 0; // Video窗口索引
    /**
     * Set once playback was started or updated; a second _enableVideo then returns -1, and
     * _disableVideo only runs while it is set.
     */
    private boolean mbVideoEnable = false;
    private static final int HANDLER_MSG_TYPE_ADJUST_VIDEOWND_SIZE = 1;
    private int mnRemoteVideoWidth = 0;
    private int mnRemoteVideoHeight = 0;
    private int mnViewWidth = 0;
    private int mnViewHeight = 0;
    private int mnDisplayWidth;
    /**
     * Bound to the looper of the thread that builds the fragment, so resize requests from
     * adjustVideoSize are handled there.
     */
    private Handler mhandlerRemoteVideo = new Handler(new RemoteVideoHandlerCallback());
    private IConfSubscribleVideo mcallbackSubscribleVideo = null;
    /**
     * Both listeners are kept in fields so onDestroyView can remove the exact instances it added.
     */
    private OnGlobalLayoutListener mOnGlobalLayoutListener = null;
    private OnGlobalLayoutListener mOnGlobalLayoutListenerWait = null;

    private View mSurfaceViewDefaultBg = null;
    private TextView mtvWait;
    private View mviewGHWWaitNotifyContainer = null;
    private ImageView mivEllipsisAnimation = null;
    private View mivGHWDefaultBg;

    private TbConfClientGlobalApp mApp = null;
    private Logger LOG = LoggerFactory.getLogger(RemoteVideoFragment.class);
    protected TBConfMgr mConfMgr = null;
    
    
    public interface IConfSubscribleVideo{
        public void subscribleVideo(CVideoInfoItem videoInfoItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApp = TbConfClientGlobalApp.getInstance();
        mnDisplayWidth = mApp.getConfApi().getConfConfigEvent().getDisplayMetrics().widthPixels;
        mConfMgr = mApp.getConfApi().getTbConfMgr();
        // Takes the shared counter, adds one and writes it back, so each new fragment gets its own
        // window index; e.g. counter 2 gives this window 3 and leaves the counter at 3.
        mnWindowIndex = mApp.getConfApi().getConfVideoEvent().getVideoWndIndex();
        ++mnWindowIndex;
        mApp.getConfApi().getConfVideoEvent().setVideoWndIndex(mnWindowIndex);
        LOG.debug("mnWindowIndex,"+mnWindowIndex);
    }

    
    @Override
    public void onDestroy(){
        super.onDestroy();
        mnWindowIndex = 0; //复位
        // Drops queued resize messages so _adjustVideoWndSize does not run on a fragment that is
        // being destroyed.
        mhandlerRemoteVideo.removeMessages(HANDLER_MSG_TYPE_ADJUST_VIDEOWND_SIZE);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the FragmentManager inserts the returned view into the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_conf_recv_video,
                container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSurfaceViewDefaultBg = view.findViewById(R.id.remote_video_default_pic);
        // Only this client type gets the waiting notice; for others mtvWait, mivEllipsisAnimation
        // and the containers stay null, which is why the public setters check them for null.
        if (mApp.getConfApi().getConfConfigEvent().isGHWClient()) {
            mSurfaceViewDefaultBg.setBackgroundColor(Color.WHITE);
            mviewGHWWaitNotifyContainer = view.findViewById(R.id.conf_remote_vido_wait_notify);
            mivGHWDefaultBg = view.findViewById(R.id.ghw_remote_video_default_bg);
            mtvWait = (TextView) view.findViewById(R.id.remote_video_tv);
            mviewGHWWaitNotifyContainer.setVisibility(View.VISIBLE);
            mSurfaceViewDefaultBg.setVisibility(View.VISIBLE);
            mivGHWDefaultBg.setVisibility(View.VISIBLE);
            mivEllipsisAnimation = (ImageView) view.findViewById(R.id.remote_video_img_ellipsias);
            // The cast relies on the layout giving this ImageView an AnimationDrawable.
            AnimationDrawable animationDrawable = (AnimationDrawable) mivEllipsisAnimation
                    .getDrawable();
            animationDrawable.start();
            // With no participant assigned but more than one normal user present, the notice says
            // the other side closed its video instead of the default text.
            if (-1 == mvideoWndInfo.sUid && mApp.getConfApi().getConfUsersEvent().getNormalUserCount() > 1) {
                mtvWait.setText(R.string.ghw_the_other_close_the_video);
            }

        }
        mSurfaceViewRemote = (SurfaceView) view.findViewById(R.id.view_recv_video);
        mSurfaceViewRemote.getHolder().addCallback(this);
        mSurfaceViewRemote.getHolder().setFormat(
                PixelFormat.TRANSLUCENT);
     // 根据视频窗口的宽度调整提示文字大小
        if (mSurfaceViewRemote != null && mApp.getConfApi().getConfConfigEvent().isGHWClient()) {
            ViewTreeObserver vto = mSurfaceViewRemote.getViewTreeObserver();
            mOnGlobalLayoutListenerWait = new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int remoteWidth = mSurfaceViewRemote.getMeasuredWidth();
                    // Example with a 1080-pixel display: the first threshold is 960, so a
                    // 1000-pixel surface gets 20sp; a 700-pixel one fails it and, being at most
                    // 1800, gets 18sp.
                    if (remoteWidth >= (mnDisplayWidth * 8) / 9) {
                        mtvWait.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    } else if (remoteWidth <= ((mnDisplayWidth / 3) * 5)) {
                        mtvWait.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    }
                }
            };
            vto.addOnGlobalLayoutListener(mOnGlobalLayoutListenerWait);
        }
        
        // Only set when the host activity implements IConfSubscribleVideo, so subscription is
        // skipped for other hosts.
        if (mcallbackSubscribleVideo != null) {
            CVideoInfoItem videoInfoItem = mApp.getConfApi().getConfVideoEvent().getCurrentVideoItemInfo();
            mcallbackSubscribleVideo.subscribleVideo(videoInfoItem);
        }
        
        // Each layout pass reads the stream size again and queues a resize; while either dimension
        // is still 0 nothing is queued.
        mOnGlobalLayoutListener = new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if( mApp != null ){
                    ConfConfigEvent configEvent = mApp.getConfApi().getConfConfigEvent();
                    final int width = configEvent.getRemoteVideoWidth();
                    final int height = configEvent.getRemoteVideoHeight();
                    if( width > 0 && height > 0 ){
                        LOG.debug("onGlobalLayout,_postMsgAdjustWndSize");
                        adjustVideoSize(width,height);
                    }
                    else{
                        LOG.debug("onGlobalLayout,has not enable");
                    }
                }
            }
            
        };
        mSurfaceViewRemote.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners sit on the window's observer, which can outlive this view, so they go with
        // the view; onViewCreated adds them again to a new one.
        mSurfaceViewRemote.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        mSurfaceViewRemote.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListenerWait);
        mOnGlobalLayoutListener = null;
        mOnGlobalLayoutListenerWait = null;
    }
    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other activity leaves the callback null, and onViewCreated then skips subscribing.
        if( activity instanceof IConfSubscribleVideo ){
            mcallbackSubscribleVideo = (IConfSubscribleVideo)activity;
        }
        
    }
    

    
    public void setTVWaitText(int res) {
        // mtvWait exists only for the client type set up in onViewCreated; the text replaces the
        // animated ellipsis, which is hidden.
        if (mtvWait != null) {
            mtvWait.setText(res);
            mivEllipsisAnimation.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        
        // Dropped so the fragment holds no reference to the detached activity.
        mcallbackSubscribleVideo = null;
    }
    
    public void setTvWaitNotifyVisibale(int visbale) {
        // Only VISIBLE and INVISIBLE are handled; GONE or any other value leaves the texts and
        // animation unchanged.
        if (mviewGHWWaitNotifyContainer != null && mivEllipsisAnimation != null) {
            if (visbale == View.VISIBLE) {
                mtvWait.setText("");
                mivEllipsisAnimation.setVisibility(View.INVISIBLE);
            } else if (View.INVISIBLE == visbale) {
                mtvWait.setText(R.string.ghw_conf_the_other_temporary_leve_the_conf);
                mivEllipsisAnimation.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) mivEllipsisAnimation
                        .getDrawable();
                // The animation is restarted because setTVWaitText may have hidden the ellipsis
                // before.
                animationDrawable.start();
            }

        }

    }
    
    
    /**
     * Same check as the layout listener, for callers that need a resize outside a layout pass.
     */
    public void adjustVideoSize() {
        if( mApp != null ){
            ConfConfigEvent configEvent = mApp.getConfApi().getConfConfigEvent();
            final int width = configEvent.getRemoteVideoWidth();
            final int height = configEvent.getRemoteVideoHeight();
            if( width > 0 && height > 0 ){
                LOG.debug("onGlobalLayout,_postMsgAdjustWndSize");
                adjustVideoSize(width,height);
            }
            else{
                LOG.debug("onGlobalLayout,has not enable");
            }
        }
    }
    
    public void adjustVideoSize(int width,int height) {
        // Width and height travel in arg1 and arg2; sending rather than laying out here moves the
        // work onto the handler's looper.
        Message msg = Message.obtain();
        msg.what = HANDLER_MSG_TYPE_ADJUST_VIDEOWND_SIZE;
        msg.arg1 = width;
        msg.arg2 = height;
        mhandlerRemoteVideo.sendMessage(msg);
    }

    private boolean _adjustVideoWndSize( int width, int height ) {
        boolean isAdjustWndSize = false;
        // Returns false until both the surface and the root view exist.
        if( mSurfaceViewRemote != null && getView() != null){
            mnRemoteVideoWidth = width;
            mnRemoteVideoHeight = height;
            mnViewWidth = getView().getWidth();
            mnViewHeight = getView().getHeight();
            // Before the first layout the root view measures 0, so nothing is placed and the next
            // layout pass tries again.
            if (mnViewHeight == 0 || mnViewWidth == 0) {
                LOG.debug("_adjustVideoWndSize, mnViewHeight == 0 || mnViewWidth == 0");
            } else {
                // Fits the video inside the view: scale to the view width, and if that is too
                // tall, scale to the height instead. Example: view 1080x1920, video 640x480 gives
                // height 810, so the rect is 0,555,1080,1365 (centred vertically).
                int nVideoHeightAdapted = (int) (((float) height / (float) width) * mnViewWidth);
                Rect rc = new Rect();
                if (nVideoHeightAdapted > mnViewHeight) {
                    // Example: view 1920x1080, video 640x480 gives 1440 at full width, which is
                    // too tall, so the width becomes 1440 and the rect is 240,0,1680,1080 (centred
                    // horizontally).
                    int nWdith = (int) (width / ((float) height / (float) mnViewHeight));
                    rc.left = (mnViewWidth - nWdith) / 2;
                    rc.top = 0;
                    rc.right = rc.left + nWdith;
                    rc.bottom = mnViewHeight;
                } else {
                    rc.left = 0;
                    rc.top = (mnViewHeight - nVideoHeightAdapted) / 2;
                    rc.right = mnViewWidth;
                    rc.bottom = rc.top + nVideoHeightAdapted;
                }
                // Sets the surface's bounds relative to its parent directly instead of through
                // layout params.
                mSurfaceViewRemote.layout(rc.left, rc.top, rc.right, rc.bottom);
                isAdjustWndSize = true;
            }
        }
        return isAdjustWndSize;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LOG.debug("surfaceChanged,uid" + mvideoWndInfo.sUid);
        if (holder != null) {
            // Kept so _enableVideo can check that a holder and surface exist.
            mSurfaceHolder = holder;
            // Only a window already playing a participant is rebound to the new surface and has
            // its render settings refreshed; otherwise it waits for playVideo.
            if( mvideoWndInfo.sUid != -1 && 
                    mvideoWndInfo.bBusy){
                boolean bRet = mConfMgr.MediaUpdateNativeWindow(holder.getSurface(),mnWindowIndex);
                LOG.debug("surfaceChanged,update window,ret:" + bRet);
                final int ret = mConfMgr.MediaUpdateRenderWindow(mvideoWndInfo.sUid,
                        EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_Video),
                        mvideoWndInfo.nLayoutType );
                LOG.debug("surfaceChanged,update,uid" + mvideoWndInfo.sUid + ",ret," + ret);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LOG.debug("surfaceCreated,uid" + mvideoWndInfo.sUid);
        if( holder != null ){
            mSurfaceHolder = holder;
            // Guards against a second native window if surfaceCreated repeats before
            // surfaceDestroyed has run.
            if (!mbVideoWindowCreate) {
                final boolean bRet = mConfMgr.MediaCreateNativeWindow(holder.getSurface(),mnWindowIndex);
                LOG.debug("surfaceCreated,create window,ret:" + bRet);
                mbVideoWindowCreate = true;
            }
            // A uid stored by playVideo while the surface was missing (-3, -4, -5) starts here; if
            // it is already busy, playback is only moved to the new surface.
            if (mvideoWndInfo.sUid != -1) {
                if (mvideoWndInfo.bBusy == false) {
                    mvideoWndInfo.bBusy = true;
                    final int nRet = mConfMgr.MediaStartPlayVideo(mvideoWndInfo.sUid,
                            EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_Video),
                            mnWindowIndex,
                            1,
                            1,
                            mvideoWndInfo.nLayoutType,
                            false);
                    LOG.debug("surfaceCreated,StartPlayVideo,uid" + mvideoWndInfo.sUid + ",ret:" + nRet);
                    // The placeholder background is hidden as soon as playback is requested.
                    mSurfaceViewDefaultBg.setVisibility(View.INVISIBLE);
                    if (mivGHWDefaultBg != null) {
                        mivGHWDefaultBg.setVisibility(View.INVISIBLE);
                    }
                    mbVideoEnable = true;
                } else {
                    boolean bRet = mConfMgr.MediaUpdateNativeWindow(holder.getSurface(),mnWindowIndex);
                    LOG.debug("surfaceCreated,update window,ret:" + bRet);
                    final int ret = mConfMgr.MediaUpdateRenderWindow(mvideoWndInfo.sUid,
                            EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_Video),
                            mvideoWndInfo.nLayoutType );
                    LOG.debug("surfaceCreated,update,uid" + mvideoWndInfo.sUid + ",ret," + ret);
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LOG.debug("surfaceDestroyed,uid" + mvideoWndInfo.sUid);
        // Nothing was created for this surface, so there is nothing to stop or destroy.
        if (mbVideoWindowCreate) {
            if (mvideoWndInfo.sUid != -1) {
                // Uses the stored uid, which stays set so the next surfaceCreated can resume it.
                final int nRet = mConfMgr.MediaStopPlayVideo(mvideoWndInfo.sUid,
                        EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_Video));
                LOG.debug("surfaceDestroyed,StopPlayVideo,uid" + mvideoWndInfo.sUid + ",ret:" + nRet);
            }
            boolean bRet = mConfMgr.MediaDestroyNativeWindow(holder.getSurface(),mnWindowIndex);
            LOG.debug("surfaceDestroyed,destory window,ret:" + bRet);
            mSurfaceHolder = null;
            // Clearing bBusy and mbVideoEnable here makes the next surfaceCreated start playback
            // again for the kept uid, and a later playVideo start it for a new one.
            mvideoWndInfo.bBusy = false;
            mbVideoEnable = false;
            mbVideoWindowCreate = false;
        }
    }

    /**
     * The uid and layout are stored before the checks. If the surface is not ready yet (-3, -4 or
     * -5), surfaceCreated still starts playback with these values later. A window that already
     * plays (-1) keeps the uid and layout it plays.
     */
    public int playVideo(short uid, int layoutType) {
        // Kept so a rejected call (-1) can put back the participant that is still playing.
        final short sUidPlaying = mvideoWndInfo.sUid;
        final int nLayoutPlaying = mvideoWndInfo.nLayoutType;
        mvideoWndInfo.sUid = uid;
        mvideoWndInfo.nLayoutType = layoutType;  
        final int ret = _enableVideo();
        if (ret == -1) {
            mvideoWndInfo.sUid = sUidPlaying;
            mvideoWndInfo.nLayoutType = nLayoutPlaying;
        }
        return ret;
    }
    
      public int stopPlayVideo(short uid){
          // The uid and busy flag are cleared whatever _disableVideo returns, so the window
          // forgets the participant even when it was not enabled.
          final int nRet = _disableVideo(uid);
          mvideoWndInfo.sUid = -1; //清除记录
          mvideoWndInfo.bBusy = false;
          return nRet;
      }

    public boolean setControlVisible(boolean visbale) {
        boolean bSetSuccess = false;
        if (mSurfaceViewRemote != null) {
            // GONE rather than INVISIBLE; hiding a SurfaceView destroys its surface, so
            // surfaceDestroyed stops playback and showing it again goes through surfaceCreated.
            mSurfaceViewRemote.setVisibility(visbale ? View.VISIBLE : View.GONE);
            bSetSuccess = true;
        }
        return bSetSuccess;
    }

    public VideoWndInfo getVideoWindowInfo() {
        // Returns the live object, so changes by callers affect the state the surface callbacks
        // read.
        return mvideoWndInfo;
    }
    
    /**
        -1--接口调用失败--重复操作 
        -2--接口调用失败--无控件
        -3--接口调用失败--无Holder
        -4--接口调用失败--Surface无效
        -5--接口调用失败--未创建Video窗口
         1--接口调用成功,然后StartPlayVideo
         2--接口调用成功,然后UpdateRenderWindow
       */
      private int _enableVideo() {
          // The checks run in a fixed order: view, holder, surface, already enabled, native
          // window. A second call on a working window therefore gets -1 even before -5 is
          // considered.
          LOG.debug("enableVideo,enter--uid" + mvideoWndInfo.sUid);
          int ret = 2;
          if (mSurfaceViewRemote == null) {
              ret = -2;
          } 
          else if( mSurfaceHolder == null ){
              ret = -3;
          }
          else if( mSurfaceHolder.getSurface() == null ){
              ret = -4;
          }
          else if (mbVideoEnable) {
              ret = -1;
          } 
          else if( mbVideoWindowCreate == false ){
              ret = -5;
          }
          else {
              // The placeholders are hidden before the native call, whatever it returns.
              mSurfaceViewDefaultBg.setVisibility(View.INVISIBLE);
                if (mivGHWDefaultBg != null) {
                    mivGHWDefaultBg.setVisibility(View.INVISIBLE);
                }
              // Not yet busy means playback must be started; if busy, only the layout of the
              // existing render window is updated.
              if( mvideoWndInfo.bBusy == false ){
                  mvideoWndInfo.bBusy = true;
                  final int nret = mConfMgr.MediaStartPlayVideo(mvideoWndInfo.sUid,
                          EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_Video),
                          mnWindowIndex,
                          1,
                          1,
                          mvideoWndInfo.nLayoutType,
                          false);
                  LOG.debug("enableVideo,StartPlayVideo,uid" + mvideoWndInfo.sUid + ",ret:" + nret);
                  ret = 1;
              }
              else{ //更新Setting
                  final int nret = mConfMgr.MediaUpdateRenderWindow(mvideoWndInfo.sUid,
                          EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_Video),
                          mvideoWndInfo.nLayoutType);
                  LOG.debug("enableVideo--update,uid" + mvideoWndInfo.sUid + ",ret:" + nret);
                  ret = 2;
              }

             
              // Set in both branches, so a later call is rejected with -1 until _disableVideo or
              // surfaceDestroyed clears it.
              mbVideoEnable = true;
              LOG.debug("enableVideo,leave--uid" + mvideoWndInfo.sUid);
          }
          return ret;
      }
    
    /**
     -1--接口调用失败--重复操作
     -2--接口调用失败--无控件
     -3--接口调用失败--未先调用Create
     0--接口调用成功,Stop
     1--接口调用成功,未在播放,无需Stop
     */
    private int _disableVideo( short uid ) {
        LOG.debug("disableVideo,enter,uid" + uid);
        int ret = 0;
        // Checked first, so disabling a window that never started returns -1 even when the view or
        // native window is missing.
        if (mbVideoEnable == false) {
            ret = -1;
        } 
        else if (mSurfaceViewRemote == null) {
            ret = -2;
        } 
        else if( mbVideoWindowCreate == false ){
            ret = -3;
        }
        else {
             // The placeholder background comes back even when nothing was playing.
             mSurfaceViewDefaultBg.setVisibility(View.VISIBLE);
             if (mivGHWDefaultBg != null) {
              mivGHWDefaultBg.setVisibility(View.VISIBLE);
          }
             ret = 1;
            // Only a busy window is stopped (result 0); an enabled but idle one returns 1 without
            // a native call.
            if( mvideoWndInfo.bBusy == true ){
                 // Stops the uid the caller passed, not the one stored in mvideoWndInfo.
                 final int nRet = mConfMgr.MediaStopPlayVideo(uid,
                         EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_Video));
                 LOG.debug("disableVideo,StopPlayVideo,uid" + uid + "ret:" + nRet);
                 mvideoWndInfo.bBusy = false;
                 ret = 0;
            }
            mbVideoEnable = false;
            LOG.debug("disableVideo,leave,uid" + uid);
        }
        return ret;
    }

    /**
     * 处理调整视频窗口大小的消息
     */
    private class RemoteVideoHandlerCallback implements Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Only the resize message is handled; any other type is still reported as consumed by
            // returning true.
            int nMsgType = msg.what;
            switch (nMsgType) {
            case HANDLER_MSG_TYPE_ADJUST_VIDEOWND_SIZE:
                _adjustVideoWndSize(msg.arg1,msg.arg2);
                break;
            default:
                break;
            }
            return true;
        }

    }
}
