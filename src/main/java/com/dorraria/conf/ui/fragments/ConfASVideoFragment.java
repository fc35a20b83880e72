/*
 * Shows the auxiliary-stream video in a SurfaceView and drives TBConfMgr's native window and
 * playback to follow that surface's lifecycle. onCreate claims the next video window index and
 * requests the AS stream; the surface callbacks create, update and destroy the native window at
 * that index, while the IASVideoPlay callbacks set or clear the stream uid and then enable or
 * disable playback. mvideoWndInfo.sUid (-1 meaning no stream), bBusy (playback started),
 * mbVideoWindowCreate and mbVideoEnable are the shared flags each path checks before calling
 * TBConfMgr. Every size change is queued on mhandlerASVideo and handled by _adjustVideoWndSize,
 * which fits the view to the video's aspect ratio.
 */
package com.dorraria.conf.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tb.base.enumeration.eventbus.EBScreenPartZoom;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.enumeration.EnumMediaDataType;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfConfigEvent;
import com.dorraria.conf.struct.VideoWndInfo;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.confclient.R;

/**
 * ConfASVideoFragment
 * 辅流会议视频Fragment
 * 负责辅流视频显示、控制
 */
public class ConfASVideoFragment extends Fragment implements SurfaceHolder.Callback, ConfWithDataActivity.IASVideoPlay
{

    /**
     * LOG
     */
    private Logger                  LOG                                        = null;

    /**
     * Receives every touch on the surface; a double tap posts EBScreenPartZoom(3) and a horizontal
     * fling turns the page.
     */
    private GestureDetector         mGestureDetector                           = null;

    /* 视频SurfaceView */
    private SurfaceView             msurfaceViewASVideo                        = null;

    private SurfaceHolder           mSurfaceHolder                             = null;

    /**
     * Tied to the looper of the thread that constructs the fragment, so every size adjustment runs
     * on that thread.
     */
    private Handler                 mhandlerASVideo                      = new Handler(new ASVideoHandlerCallback());

    private static final int        HANDLER_MSG_TYPE_ADJUST_VIDEOWND_SIZE            = 0x01;

    /**
     * sUid is set to 0 when a stream starts and to -1 when it stops; every playback path treats -1
     * as no stream.
     */
    private VideoWndInfo            mvideoWndInfo                              = new VideoWndInfo();

    /**
     * Native window slot used for create, update, destroy and start calls; one more than the last
     * index handed out.
     */
    private int                     mnWindowIndex                              = 0;

    /**
     * True from MediaCreateNativeWindow until MediaDestroyNativeWindow, that is, while the surface
     * exists.
     */
    private boolean                 mbVideoWindowCreate                        = false;

    /**
     * True once playback has been started or updated for the current surface; it makes a repeat
     * _enableVideo return -1.
     */
    private boolean                 mbVideoEnable                              = false;

    /* 视频区域显示尺寸 */
    private int                     mnviewWidth                                = 0;

    /**
     * Last measured view size; _adjustVideoWndSize compares it with the current size to skip work
     * when nothing changed.
     */
    private int                     mnviewHeight                               = 0;

    /* 视频数据原始尺寸 */
    private int                     mnASVideoWidth                       = 0;

    /**
     * Last video size laid out; setting it to zero forces the next adjustment to recalculate.
     */
    private int                     mnASVideoHeight                      = 0;


    /**
     * A fling must cover more than 100 px horizontally and exceed 3500 px/s horizontal velocity.
     */
    private static final int        FLING_MIN_DISTANCE                         = 100;
    private static final int        FLING_MIN_VELOCITY                         = 3500;

    /**
     * Kept so that onDestroyView can remove the same listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener    = null;

    private TbConfClientGlobalApp   mApp                                       = null;
    private TBConfMgr               mTbConfMgr                                 = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LOG = LoggerFactory.getLogger(ConfASVideoFragment.class);

        mApp = TbConfClientGlobalApp.getInstance();
        mTbConfMgr = mApp.getConfApi().getTbConfMgr();

        // Each instance takes the next shared index and writes it back; for example, a stored 2
        // gives this fragment window 3, and the next fragment would take 4.
        mnWindowIndex = mApp.getConfApi().getConfVideoEvent().getVideoWndIndex() + 1;
        mApp.getConfApi().getConfVideoEvent().setVideoWndIndex(mnWindowIndex);

        LOG.debug("mnWindowIndex," + mnWindowIndex);

        /** 获得手势对象 */
        mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                EventBus.getDefault().post(new EBScreenPartZoom(3));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                // Right-to-left swipes go forward. For example, a touch down at x=500 and up at
                // x=350 with velocityX -4000 calls AntPageNext; the mirror image calls
                // AntPagePrevious.
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    int nRet = mTbConfMgr.AntPageNext(false);
                    LOG.debug("pageNext,ret," + nRet);
                } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    int nRet = mTbConfMgr.AntPagePrevious(false);
                    LOG.debug("pagePrevious,ret," + nRet);
                }
                // The return value does not matter to the caller, since onTouch consumes the event
                // either way.
                return false;
            }
        });

        // Requests the AS stream as soon as the fragment exists; onDestroy pairs it with
        // AntStopPlayAntASVideo.
        mTbConfMgr.AntPlayAntASVideo();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mnWindowIndex = 0;
        mTbConfMgr.AntStopPlayAntASVideo();
        // Once mApp is null the layout listener does nothing, even if it still fires after
        // destruction.
        mApp = null;
        mTbConfMgr = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_conf_as_video, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);


        // view 初始化
        msurfaceViewASVideo = (SurfaceView) view.findViewById(R.id.view_recv_video);

        // From here on, the surface callbacks below decide when the native window exists.
        msurfaceViewASVideo.getHolder().addCallback(this);
        msurfaceViewASVideo.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // 视频分辨率变动时，调整显示尺寸
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                // mApp is null after onDestroy.
                if(mApp != null)
                {
                    ConfConfigEvent configEvent = mApp.getConfApi().getConfConfigEvent();
                    int width = configEvent.getASVideoWidth();
                    int height = configEvent.getASVideoHeight();

                    // Zero sizes mean no AS video size is known yet, so nothing is queued.
                    if (width > 0 && height > 0) {
                        LOG.debug("onGlobalLayout,_postMsgAdjustWndSize");
                        _postMsgAdjustWndSize(width, height);
                    } else {
                        LOG.debug("onGlobalLayout,has not enable");
                    }
                }
            }
        };

        // Fires on every layout pass; _adjustVideoWndSize discards calls where neither size
        // changed.
        msurfaceViewASVideo.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        msurfaceViewASVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev)
            {
                mGestureDetector.onTouchEvent(ev);
                // Consuming every touch lets the detector see the whole down-move-up sequence that
                // double taps and flings need.
                return true;
            }
        });

    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Removed with the view, because the listener reads this view's tree.
        msurfaceViewASVideo.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        mOnGlobalLayoutListener = null;

        // Pending adjustments would call getView(), which returns null once the view is destroyed,
        // so they are dropped.
        mhandlerASVideo.removeMessages(HANDLER_MSG_TYPE_ADJUST_VIDEOWND_SIZE);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int nForamt, int nWidth, int nHeight)
    {
        LOG.debug("surfaceChanged,uid" + mvideoWndInfo.sUid);

        if (holder != null) {
            mSurfaceHolder = holder;

            // Acts only when a stream is set and already playing; otherwise surfaceCreated or
            // _enableVideo starts it.
            if (-1 != mvideoWndInfo.sUid) {

                if (mvideoWndInfo.bBusy) {
                    // Rebinds the existing native window to the resized surface before the
                    // renderer is updated.
                    boolean bRet = mTbConfMgr.MediaUpdateNativeWindow(holder.getSurface(), mnWindowIndex);
                    LOG.debug("surfaceChanged,update window,ret:" + bRet);

                    int nRet = mTbConfMgr.MediaUpdateRenderWindow(mvideoWndInfo.sUid, EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_AS), mvideoWndInfo.nLayoutType);
                    LOG.debug("surfaceChanged,update,uid" + mvideoWndInfo.sUid + ",ret," + nRet);

                    ConfConfigEvent configEvent = mApp.getConfApi().getConfConfigEvent();
                    int ASwidth = configEvent.getASVideoWidth();
                    int ASheight = configEvent.getASVideoHeight();

                    if (ASwidth > 0 && ASheight > 0) {
                        /** 重置已记录的视频尺寸，使_adjustVideoWndSize重新计算显示区域 */
                        mnASVideoWidth = mnASVideoHeight = 0;
                        LOG.debug("surfaceChanged,_postMsgAdjustWndSize");
                        _postMsgAdjustWndSize(ASwidth, ASheight);

                    } else {
                        LOG.debug("surfaceChanged,has not enable");
                    }
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        LOG.debug("surfaceCreated,uid" + mvideoWndInfo.sUid);

        if (holder != null) {
            mSurfaceHolder = holder;

            // The window is made with the surface (as in RemoteVideoFragment), so that a stream
            // that starts later, in OnAsAntStartPlayVideo, has a window to play in.
            if (!mbVideoWindowCreate) {
                boolean bRet = mTbConfMgr.MediaCreateNativeWindow(holder.getSurface(), mnWindowIndex);
                LOG.debug("surfaceCreated,create window,ret:" + bRet);
                mbVideoWindowCreate = true;
            }
            // If a stream start arrived before the surface existed (for example, _enableVideo
            // returned -3), playback begins here because sUid is no longer -1.
            if (-1 != mvideoWndInfo.sUid) {
                if (!mvideoWndInfo.bBusy) {
                    mvideoWndInfo.bBusy = true;

                    // Starts AS playback for the stream uid in this fragment's window slot with
                    // the stored layout type.
                    int nRet = mTbConfMgr.MediaStartPlayVideo(mvideoWndInfo.sUid, //index
                            EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_AS),
                            mnWindowIndex,
                            1,
                            1,
                            mvideoWndInfo.nLayoutType,
                            mApp.getConfApi().getConfConfigEvent().isConfStdClient() ? false:false);
                    LOG.debug("surfaceCreated,StartPlayVideo,uid" + mvideoWndInfo.sUid + ",ret:" + nRet);

                    msurfaceViewASVideo.setBackgroundColor(Color.TRANSPARENT);

                    mbVideoWindowCreate = true;
                    // Marks playback enabled, so a later OnAsAntStartPlayVideo returns -1 instead
                    // of starting it twice.
                    mbVideoEnable = true;

                } else {
                    // Already playing: only the native window is pointed at the new surface and
                    // the renderer refreshed.
                    boolean bRet = mTbConfMgr.MediaUpdateNativeWindow(holder.getSurface(), mnWindowIndex);
                    LOG.debug("surfaceCreated,update window,ret:" + bRet);

                    int nRet = mTbConfMgr.MediaUpdateRenderWindow(mvideoWndInfo.sUid, EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_AS), mvideoWndInfo.nLayoutType);
                    LOG.debug("surfaceCreated,update,uid" + mvideoWndInfo.sUid + ",ret," + nRet);
                }

            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        LOG.debug("surfaceDestroyed,uid" + mvideoWndInfo.sUid);
        // Playback is stopped before the native window is destroyed. Clearing bBusy and
        // mbVideoEnable lets the next surfaceCreated, or a later stream start, start playback
        // again rather than only update it or refuse it.
        if (-1 != mvideoWndInfo.sUid) {

            int nRet = mTbConfMgr.MediaStopPlayVideo(mvideoWndInfo.sUid, EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_AS));
            LOG.debug("surfaceDestroyed,StopPlayVideo,uid" + mvideoWndInfo.sUid + ",ret:" + nRet);
            mvideoWndInfo.bBusy = false;
            mbVideoEnable = false;
        }
        // The window goes with its surface, as surfaceCreated makes it, playing or not.
        if (mbVideoWindowCreate) {
            boolean bRet = mTbConfMgr.MediaDestroyNativeWindow(holder.getSurface(), mnWindowIndex);
            LOG.debug("surfaceDestroyed,destory window,ret:" + bRet);

            mSurfaceHolder = null;
            mbVideoWindowCreate = false;
        }
    }

    /**
     * 管理对象回调
     */

    /** 辅流视频会议广播，主要用来控制显示视频窗口。 */
    @Override
    public boolean OnAsAntStartPlayVideo()
    {
        // The uid is fixed at 0 and the layout at 1. The result of _enableVideo is ignored,
        // because if the surface is not ready yet, surfaceCreated starts playback later from the
        // same fields.
        mvideoWndInfo.sUid = 0;
        mvideoWndInfo.nLayoutType = 1;

        _enableVideo();

        return false;
    }

    /** 停止播放辅流视频，关闭接受窗口 */
    @Override
    public boolean OnAsAntStopPlayVideo()
    {
        // Stops with the current uid before it is reset. bBusy is cleared even if _disableVideo
        // returned early.
        _disableVideo(mvideoWndInfo.sUid);

        mvideoWndInfo.sUid = -1;
        mvideoWndInfo.bBusy = false;

        return false;
    }

    /** 接收端视频显示区域大小发生变化后的TBConfAnt会通知 */
    @Override
    public boolean OnAsAntVideoDataSizeChange(int nWidth, int nHeight)
    {
        LOG.debug("OnAsAntVideoDataSizeChange,_postMsgAdjustWndSize");
        // Queued like every other size change, so it runs on the handler's thread and can be
        // cancelled in onDestroyView.
        _postMsgAdjustWndSize(nWidth, nHeight);
        return true;
    }

    /**
     * 自定义接口
     */
    /** 获取视频接收窗口对象 */
    public VideoWndInfo getVideoWindowInfo()
    {
        // Returns the live object this fragment mutates, so callers see sUid and bBusy as they
        // change.
        return mvideoWndInfo;
    }

    /**
     * 内部方法
     */
    private boolean _adjustVideoWndSize(int nWidth, int nHeight)
    {
        // True only when a new rectangle was laid out; false for a missing view, unchanged sizes
        // or a zero-sized view.
        boolean bret = false;

        if (msurfaceViewASVideo != null) {
            // Repeated layout passes with the same video and view sizes stop here.
            if (mnASVideoWidth == nWidth && mnASVideoHeight == nHeight
                    && mnviewHeight == getView().getHeight()
                    && mnviewWidth == getView().getWidth()) {
                LOG.debug("_adjustVideoWndSize,size not change");
            } else {
                // Sizes are recorded before the zero check, so a later call made after the view
                // gets a real size differs and recalculates.
                mnASVideoWidth = nWidth;
                mnASVideoHeight = nHeight;

                mnviewWidth = getView().getWidth();
                mnviewHeight = getView().getHeight();

                if (mnviewHeight != 0 && mnviewWidth != 0) {

                    /*
                     * 计算显示矩形框
                     */
                    int newHeight = (int) ((float) nHeight / nWidth * mnviewWidth);
                    // Fits to the view's width first; if the result is too tall, fits to the
                    // height instead, centring on the other axis. For example, 640x480 video in a
                    // 1000x600 view gives newHeight 750 > 600, so newWidth = 640/(480/600) = 800
                    // and the rect is (100,0,900,600); 1280x720 video gives newHeight 562 and the
                    // rect (0,19,1000,581).
                    Rect rc = new Rect();
                    if (newHeight > mnviewHeight) {
                        int newWidth = (int) (nWidth / ((float) nHeight / mnviewHeight));

                        rc.left = (mnviewWidth - newWidth) / 2;
                        rc.top = 0;
                        rc.right = rc.left + newWidth;
                        rc.bottom = mnviewHeight;
                    } else {
                        rc.left = 0;
                        rc.top = (mnviewHeight - newHeight) / 2;
                        rc.right = mnviewWidth;
                        rc.bottom = rc.top + newHeight;
                    }

                    /** 设置SurfaceView位置 */
                    msurfaceViewASVideo.layout(rc.left, rc.top, rc.right, rc.bottom);

                    /** 如果忙，更新Surfaceview */
                    {
                        // Only a stream that is playing needs the renderer told about the new
                        // bounds.
                        if (mvideoWndInfo.bBusy) {
                            int nRet = mTbConfMgr.MediaUpdateRenderWindow(mvideoWndInfo.sUid, EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_AS), mvideoWndInfo.nLayoutType);
                            LOG.debug("_adjustVideoWndSize,UpdateRenderWindow,uid" + mvideoWndInfo.sUid + ",ret," + nRet);

                            LOG.debug("_adjustVideoWndSize,view rc,"
                                    + rc.toString() + "surface,"
                                    + mSurfaceHolder.getSurfaceFrame());
                        }
                    }

                    bret = true;

                } else {
                    LOG.debug("_adjustVideoWndSize, mnviewHeight == 0 || mnviewWidth == 0");
                }
            }
        }

        return bret;
    }

    private int _enableVideo()
    {
        // Returns 0 after a start or update; -2 no view, -3 no holder, -4 no surface, -1 already
        // enabled, -5 no native window, checked in that order.
        int nRet = 0;
        LOG.debug("enableVideo,enter--uid" + mvideoWndInfo.sUid);


        if (msurfaceViewASVideo == null) {
            nRet = -2;

        } else if (mSurfaceHolder == null) {
            nRet = -3;

        } else if (mSurfaceHolder.getSurface() == null) {
            nRet = -4;

        } else if (mbVideoEnable) {
            nRet = -1;

        } else if (!mbVideoWindowCreate) {
            nRet = -5;

        } else {

            msurfaceViewASVideo.setBackgroundColor(Color.TRANSPARENT);

            // If surfaceCreated already started playback, bBusy is set and only the render window
            // is refreshed.
            if (!mvideoWndInfo.bBusy) {
                mvideoWndInfo.bBusy = true;

                int nPlayRet = mTbConfMgr.MediaStartPlayVideo(mvideoWndInfo.sUid, //index
                        EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_AS),
                        mnWindowIndex,
                        1,
                        1,
                        mvideoWndInfo.nLayoutType,
                        mApp.getConfApi().getConfConfigEvent().isConfStdClient() ? false:false);

                LOG.debug("enableVideo,StartPlayVideo,uid" + mvideoWndInfo.sUid + ",ret:" + nPlayRet);

            } else {
                int nUpdateRet = mTbConfMgr.MediaUpdateRenderWindow(mvideoWndInfo.sUid, EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_AS), mvideoWndInfo.nLayoutType);
                LOG.debug("enableVideo--update,uid" + mvideoWndInfo.sUid + ",ret:" + nUpdateRet);
            }

            mbVideoEnable = true;

            LOG.debug("enableVideo,leave--uid" + mvideoWndInfo.sUid);
        }

        return nRet;
    }

    /**
     * @Title: disableVideo
     * @Description: 禁用窗口接收显示
     * @return
     * @return: int  : 0OK,-1 no need, -2 NULL, -3 window not created
     */
    private int _disableVideo(short sUid)
    {
        int nRet = 0;

        LOG.debug("disableVideo,enter,uid" + sUid);

        if (!mbVideoEnable) {
            nRet = -1;
        } else if (msurfaceViewASVideo == null) {
            nRet = -2;
        } else if (!mbVideoWindowCreate) {
            nRet = -3;

        } else {

            // The default background image marks the area as idle while nothing is playing.
            msurfaceViewASVideo.setBackgroundResource(R.drawable.ic_video_default_bg);

            // Playback is stopped only if it was started, so stop calls stay paired with start
            // calls.
            if (mvideoWndInfo.bBusy) {

                int nStopRet = mTbConfMgr.MediaStopPlayVideo(sUid, EnumMediaDataType.value(EnumMediaDataType.MediaDatatype_AS));
                LOG.debug("disableVideo,StopPlayVideo,uid" + sUid + "ret:" + nStopRet);

                mvideoWndInfo.bBusy = false;
            }

            mbVideoEnable = false;
            LOG.debug("disableVideo,leave,uid" + sUid);
        }

        return nRet;
    }

    private void _postMsgAdjustWndSize(int nWidth, int nHeight)
    {
        Message msg = Message.obtain();
        msg.what = HANDLER_MSG_TYPE_ADJUST_VIDEOWND_SIZE;
        // arg1 carries the width and arg2 the height, read back in ASVideoHandlerCallback.
        msg.arg1 = nWidth;
        msg.arg2 = nHeight;

        // Passing every size change through this queue lets removeMessages in onDestroyView cancel
        // them all at once.
        mhandlerASVideo.sendMessage(msg);
    }

    /**
     * 内部类
     */
    private class ASVideoHandlerCallback implements Handler.Callback
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            // Other message codes are ignored, yet the method still reports every message as
            // handled.
            switch (msg.what) {
                case HANDLER_MSG_TYPE_ADJUST_VIDEOWND_SIZE: {
                    _adjustVideoWndSize(msg.arg1, msg.arg2);
                    break;
                }
            }
            return true;
        }

    }
}
