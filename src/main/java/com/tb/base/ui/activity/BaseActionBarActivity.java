/*
 * Base ActionBarActivity that registers itself in ActivityMgr by class name while alive, swaps the
 * action-bar home-up drawable, also setting a back icon when SmartBarUtils reports a SmartBar, and
 * sends an EventHandle event from onStart or onStop depending on ActivityUtils.isAppBackground.
 */
package com.tb.base.ui.activity;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.tb.base.datahandle.EventHandle;
import com.tb.base.utils.ActivityUtils;
import com.tb.base.utils.DisplayUtil;
import com.tb.base.utils.SmartBarUtils;

import tb.confclient.R;

public class BaseActionBarActivity extends ActionBarActivity {


    /**
     * Registration by class name tracks one instance per class, so a second instance overwrites
     * the first one's entry.
     */
    @TargetApi(11)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //加入管理类
        ActivityMgr.getInstance().Put(this.getClass().getName(), this);
        
        //设定最左侧返回箭头图标
        if( SmartBarUtils.hasSmartBar() ){
        	DisplayUtil.changeActionBarHomeUpDrawable(this);
        	final ActionBar action = getActionBar();
        	SmartBarUtils.setBackIcon(action, getResources().getDrawable(R.drawable.ic_actionbar_back_bg));
        }else{
        	DisplayUtil.changeActionBarHomeUpDrawable(this);
        }
    }

    @Override
    protected void onDestroy() {
    	// Removal is by class name, so it can drop the entry of a newer instance of the same
    	// class.
    	super.onDestroy();
    	
    	//去掉Activity
        ActivityMgr.getInstance().Remove(this.getClass().getName());
    }

	@Override
	protected void onStart() {
		super.onStart();
		
		// app returned to foreground
        if( ActivityUtils.isAppBackground(getApplication()) == false){
        	EventHandle.getInstance().SendEvent(21, 2);
	    }
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// app went to background
	    if( ActivityUtils.isAppBackground(getApplication()) == true){
	        // Only the background event passes this class along.
	        EventHandle.getInstance().SendEvent(21, 1, this.getClass());
	    }
	}
	
    /**
     * Empty by default; subclasses override it to react to connectivity changes.
     */
    public void onNetWorkChanged(boolean connect) {
    }
}
