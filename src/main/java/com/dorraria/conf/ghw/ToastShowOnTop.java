/*
 * Shows a short, non-touchable message near the top of a window using one PopupWindow whose layout
 * is inflated once in the constructor. Each showToast call displays the popup, replaces its text
 * and restarts a 3000 ms timer, so the toast disappears 3000 ms after the latest call. clear
 * cancels the timer, dismisses the popup and drops it, after which showToast does nothing.
 */
package com.dorraria.conf.ghw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import tb.confclient.R;

/**
 * GHW Toast.
 *
 */
public class ToastShowOnTop {
    /**
     * The callback runs on the looper of the thread that constructs this object.
     */
    private Handler                  mhandler      =new Handler(new HandlerToast());
    protected PopupWindow            mpopupWindow;
    private TextView                 mtvToast;
    private Context                  mContext;
    
    public ToastShowOnTop(Context context) {
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(context);
        }
        mContext=context;
        View view = View.inflate(context, R.layout.toast_show_on_top, null);
        mpopupWindow.setContentView(view);
        mtvToast=(TextView)view.findViewById(R.id.ghw_toast_tv);
        
        // PopupWindowBackground
        mpopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mpopupWindow.update();
        // set width 
        mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        // set height
        mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        
        // set touch valid
        mpopupWindow.setTouchable(false);
        // Not touchable, focusable or outside-touchable, so the toast neither takes focus nor
        // handles touches meant for the activity.
        mpopupWindow.setFocusable(false);
        mpopupWindow.setOutsideTouchable(false);
        mpopupWindow.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }
    
    /**
     * Toast show.
     * @param anchor FatherView
     * @param res String ID.
     */
    public void showToast(View anchor,int res)
    {
        // The resource ID is resolved with the context captured in the constructor.
        showToast(anchor,mContext.getResources().getString(res));
    }
    
     /**
      *  Toast show.
      * @param anchor FatherView
      * @param text String
      */
    public void showToast(View anchor,String text) {
        if (mpopupWindow != null) {
            // The y offset of minus the anchor's measured height lifts the popup from the anchor's
            // bottom edge to its top; with the decor view as anchor that is the top of the window.
            mpopupWindow.showAsDropDown(anchor, 0, -anchor.getMeasuredHeight());
            // PopupWindow.showAsDropDown returns at once when the popup is already showing, so a
            // repeated call only changes the text.
            mtvToast.setText(text);
            // The earlier dismiss message is removed so a new toast gets its full 3000 ms.
            mhandler.removeMessages(0);
            mhandler.sendEmptyMessageDelayed(0, 3000);
        }
    }
    
    /**
     *  clear handler and popupwindow.
     */
    public void clear() {
        mhandler.removeMessages(0);
        if (mpopupWindow != null) {
            mpopupWindow.dismiss();
            // With the popup gone, later showToast calls skip their body.
            mpopupWindow=null;
        }
    }
    
    /**
     * Dismisses the toast when the delay expires.
     */
    private class HandlerToast implements Handler.Callback {
        
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mpopupWindow.dismiss();
                    break;
                
                default:
                    break;
            }
            
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
        
    }
}
