/*
 * Base activity for list screens whose scrolling pauses Universal Image Loader through a
 * PauseOnScrollListener. It registers itself in ActivityMgr under its class name on create and
 * unregisters on destroy, swaps the action-bar back arrow, and sends an EventHandle event from
 * onStart or onStop depending on ActivityUtils.isAppBackground. The two pause flags are saved with
 * the instance state, restored, and applied to listView on every resume.
 */
package com.tb.base.ui.activity;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tb.base.datahandle.EventHandle;
import com.tb.base.utils.ActivityUtils;
import com.tb.base.utils.DisplayUtil;
import com.tb.base.utils.SmartBarUtils;

import tb.confclient.R;

public class AbsListViewBaseActivity extends ActionBarActivity {

    protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
    protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

    /**
     * These defaults match the fallbacks in onRestoreInstanceState, so a first launch and a
     * restore with missing keys behave alike.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;

    /**
     * Not assigned here: a subclass must set it before onResume, because applyScrollListener
     * dereferences it there.
     */
    protected AbsListView listView;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Registration by class name tracks one instance per class: a newer instance overwrites the
     * entry and destroying either removes it. Both branches swap the home-up drawable; only with a
     * SmartBar is the back icon also set on the ActionBar.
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
    	super.onDestroy();
    	
    	//去掉Activity
        ActivityMgr.getInstance().Remove(this.getClass().getName());
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onStart and before onResume, so the restored flags are
        // in place when onResume builds the listener.
        pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
        pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh listener is built on every resume so it uses the current flag values.
        applyScrollListener();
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
	        // The background event also passes this class, which the foreground event in onStart
	        // does not.
	        EventHandle.getInstance().SendEvent(21, 1, this.getClass());
	    }
	}
	
    /**
     * Empty by default; subclasses override it to react to connectivity changes.
     */
    public void onNetWorkChanged(boolean connect) {
    }

    private void applyScrollListener() {
        // setOnScrollListener replaces any listener set earlier on listView.
        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
        outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true without calling super keeps the menu displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
        return super.onOptionsItemSelected(item);
    }
}
