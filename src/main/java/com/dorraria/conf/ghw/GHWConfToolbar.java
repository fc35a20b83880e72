/*
 * A bottom-anchored toolbar popup that hides itself: showing it posts handler message 0 with a
 * 3000 ms delay, every click or check change removes and reposts it, and when it fires the toolbar
 * is dismissed. Item and SD/HD button clicks all go to one OnActionItemListener, while tapping
 * relativeLayout1 dismisses at once. Show and dismiss each post an EBGHWDsPicDotContainer event on
 * the default EventBus, true and false respectively, so subscribers can follow the toolbar's
 * visibility. The camera-state image is disabled when the views are created until setCameraState
 * enables it.
 */
package com.dorraria.conf.ghw;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.base.enumeration.eventbus.ghw.EBGHWDsPicDotContainer;
import com.tb.base.ui.control.popwnd.BasePopupWindows;

import de.greenrobot.event.EventBus;

import tb.confclient.R;

public class GHWConfToolbar extends BasePopupWindows implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Built with the Handler(Callback) constructor, so the auto-hide messages run on the looper of
     * the thread that creates the toolbar.
     */
    private Handler                             mhandler                 =new Handler(new HandlerControlVideoWnd());
    
    private View                                mviewArticulationContainer=null;
    private TextView                            mtvArticulationChanger   =null;
    private Button                              mbtArticulationSD        =null;
    private Button                              mbtArticulationHD        =null;
    private ImageView                           mivCameraStateChange=null;
    private OnActionItemListener                mlistenerItem;
    
    public GHWConfToolbar(Context context) {
        super(context);
        setContentView(R.layout.ghw_popwnd_conf_toobar);
    }
    
    @Override
    public void onViewCreate(View view) {
    	
		mtvArticulationChanger = (TextView) view
				.findViewById(R.id.menuCameraArticulationChange);
        mviewArticulationContainer = view.findViewById(R.id.ghw_articulation_container);
        mbtArticulationSD = (Button)view.findViewById(R.id.ghw_toolbar_SD);
        mbtArticulationHD = (Button)view.findViewById(R.id.ghw_toolbar_HD);
        mivCameraStateChange = (ImageView)view.findViewById(R.id.menuChangeVideoState);
        
        view.findViewById(R.id.menuExit).setOnClickListener(this);
        view.findViewById(R.id.menuVideoOn).setOnClickListener(this);
        view.findViewById(R.id.menuScan).setOnClickListener(this);
        view.findViewById(R.id.menuCamera).setOnClickListener(this);
        mivCameraStateChange.setOnClickListener(this);
        
        mbtArticulationHD.setOnClickListener(this);
        mtvArticulationChanger.setOnClickListener(this);
        mbtArticulationSD.setOnClickListener(this);
        
        // This tap closes the toolbar directly, without notifying the item listener or restarting
        // the hide timer.
        view.findViewById(R.id.relativeLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        // Starts disabled; the owner enables it when its own video turns on.
        setCameraState(false);
    }
    
    public void setCameraState(boolean state)
    {
        mivCameraStateChange.setEnabled(state);
    }
    
    public String getArticulationContainerText()
    {
        return mtvArticulationChanger.getText().toString();
    }
    
    public void setArticulationText(int stringID)
    {
        // The string resource is resolved through the base class context before being set as the
        // label.
        mtvArticulationChanger.setText(mcontext.getResources().getString(stringID));
    }
    public void setArticulationVisible(int state)
    {
        mviewArticulationContainer.setVisibility(state);
    }
    
    public int getArticulationWndVisible()
    {
        return mviewArticulationContainer.getVisibility();
    }
    
    @Override
    public void onDismiss() {
        // Removing the pending message stops a stale hide from firing after a later show; the
        // articulation panel is hidden so each show starts with it closed.
        mhandler.removeMessages(0);
        EventBus.getDefault()
                .post(new EBGHWDsPicDotContainer(false));
        mviewArticulationContainer.setVisibility(View.GONE);
    }
    
    @Override
    public void onShow(View anchor) {
        // Placed at the bottom of the anchor's window with no offset.
        mwndPop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Without further interaction the toolbar hides 3000 ms after showing.
        mhandler.sendEmptyMessageDelayed(0, 3000);
        EventBus.getDefault()
                .post(new EBGHWDsPicDotContainer(true));
    }
    
    @Override
    public void onClick(View view) {
        if (mlistenerItem != null) {
            mlistenerItem.onItemClick(this,view);
        }
        // Restarting the timer means each interaction gives another 3000 ms; a tap at 2.5 s after
        // showing moves the hide from 3 s to 5.5 s.
        mhandler.removeMessages(0);
        mhandler.sendEmptyMessageDelayed(0, 3000);
    }
    
    @Override
    public void onCheckedChanged(CompoundButton cbtn, boolean bChecked) {
        if (mlistenerItem != null) {
            mlistenerItem.onItemCheckChanged(this,cbtn, bChecked);
        }
        mhandler.removeMessages(0);
        mhandler.sendEmptyMessageDelayed(0, 3000);
    }
    
    public void setOnActionItemClickListener(OnActionItemListener listener) {
        mlistenerItem = listener;
    }
    
    /**
     * Hides the toolbar and the articulation panel when the delay expires.
     */
    private class HandlerControlVideoWnd implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning true marks the message as handled by this callback.
            dismiss();
            if (getArticulationWndVisible()==View.VISIBLE)
            {
                setArticulationVisible(View.GONE);
            }
            return true;
        }
    }
    
    public interface OnActionItemListener {
        public void onItemClick(GHWConfToolbar source,View v);
        
        public void onItemCheckChanged(GHWConfToolbar source,View v, boolean bChecked);
    }
}
