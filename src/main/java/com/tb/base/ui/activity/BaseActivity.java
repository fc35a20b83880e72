/*
 * Plain Activity base that registers itself in ActivityMgr by class name between onCreate and
 * onDestroy and sends an EventHandle event from onStart or onStop depending on
 * ActivityUtils.isAppBackground.
 */
package com.tb.base.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tb.base.datahandle.EventHandle;
import com.tb.base.utils.ActivityUtils;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Entries are keyed by class name, so a second instance of the same class replaces the
        // first one's entry.
        super.onCreate(savedInstanceState);
        
        //加入管理类
        ActivityMgr.getInstance().Put(this.getClass().getName(), this);
    }

    @Override
    protected void onDestroy() {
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
	        EventHandle.getInstance().SendEvent(21, 1, this.getClass());
	    }
	}
	
    /**
     * Empty by default; subclasses override it to react to connectivity changes.
     */
    public void onNetWorkChanged(boolean connect) {
    }
}
