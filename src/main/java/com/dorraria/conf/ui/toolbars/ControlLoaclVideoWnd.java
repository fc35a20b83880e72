/*
 * Runs a popup with two checkboxes, one to close the local video and one to close the local
 * camera, anchored under a toolbar view. Clicks and check changes are forwarded to an optional
 * OnActionItemListener. A Handler dismisses the popup 3000 ms after it is shown. Each check change
 * restarts that timer, and dismissal cancels it.
 */
package com.dorraria.conf.ui.toolbars;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tb.base.ui.control.popwnd.BasePopupWindows;

import tb.confclient.R;

public class ControlLoaclVideoWnd extends BasePopupWindows implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private CheckBox mcbCloseVideo;
    private OnActionItemListener mlistenerItem;
    private CheckBox mcbCloseCamera;
    /**
     * Message 0 is the only message used, and it means dismiss the popup.
     */
    private Handler mhandler = new Handler(new HandlerControlVideoWnd());

    public ControlLoaclVideoWnd(Context context)
    {
        super(context);
        mwndPop.setAnimationStyle(R.style.local_video_control);
        setContentView(R.layout.popwnd_conf_control_local_video);
    }

    /**
     * Must run after onViewCreate has bound the checkboxes. For example, bEnable false and bShow
     * true checks close camera, leaves close video unchecked and disables it. Because setChecked
     * fires onCheckedChanged when the state changes, this also notifies the listener and restarts
     * the timer.
     */
    public void initStatus(boolean bEnable, boolean bShow)
    {
        mcbCloseCamera.setChecked(!bEnable);
        mcbCloseVideo.setChecked(!bShow);
        mcbCloseVideo.setEnabled(bEnable);
    }

    @Override
    public void onViewCreate(View view)
    {
        mcbCloseVideo = (CheckBox) view.findViewById(R.id.cb_close_local_video);
        mcbCloseVideo.setOnClickListener(this);
        mcbCloseVideo.setOnCheckedChangeListener(this);

        mcbCloseCamera = (CheckBox) view.findViewById(R.id.cb_close_local_camera);
        mcbCloseCamera.setOnClickListener(this);
        mcbCloseCamera.setOnCheckedChangeListener(this);
    }


    @Override
    public void onDismiss()
    {
        mhandler.removeMessages(0);
    }

    @Override
    public void onShow(View anchor)
    {
        // The x offset lines up the popup's right edge with the anchor's right edge. For a popup
        // 200 wide and an anchor 50 wide, x is -150.
        mwndPop.showAsDropDown(anchor, -getPopWidth() + anchor.getWidth(), 0);
        mhandler.sendEmptyMessageDelayed(0,3000);
    }

    @Override
    public void onClick(View view)
    {
        if (null != mlistenerItem)
        {
            mlistenerItem.onItemClick(this, view);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton cbtn, boolean check)
    {
        if (null != mlistenerItem)
        {
            mlistenerItem.onItemCheckChanged(this, cbtn, check);
        }
        // Once the camera is closed, the video toggle is disabled; reopening the camera enables it
        // again.
        if(R.id.cb_close_local_camera == cbtn.getId())
        {
            mcbCloseVideo.setEnabled(!check);
        }
        // Removing before sending keeps a single pending dismiss, so the popup closes 3000 ms
        // after the last change.
        mhandler.removeMessages(0);
        mhandler.sendEmptyMessageDelayed(0,3000);
    }

    public void setOnActionItemClickListener(OnActionItemListener listener)
    {
        mlistenerItem = listener;
    }

    public interface OnActionItemListener
    {
        void onItemClick(ControlLoaclVideoWnd controlLoaclVideoWnd, View view);

        void onItemCheckChanged(ControlLoaclVideoWnd controlLoaclVideoWnd, View view, boolean check);
    }

    private class HandlerControlVideoWnd implements Handler.Callback
    {
        @Override
        public boolean handleMessage(Message message)
        {
            dismiss();
            return true;
        }
    }
}
