/*
 * Process-wide registry of activities keyed by name, filled by the base activities on create and
 * emptied on destroy. The single instance is created lazily by the holder class, which the JVM
 * initialises once on the first getInstance call.
 */
package com.tb.base.ui.activity;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityMgr {
	 
	 public static ActivityMgr getInstance() {
		 return SingletonHolder.mActivtiyManger;
	 }
	 
	 private static class SingletonHolder {
		  public static final ActivityMgr mActivtiyManger = new ActivityMgr();
	 }
	 
	 /**
	  * Plain HashMap that GetActivityMap hands out directly; values are stored as Object and cast
	  * back to Activity when finishing.
	  */
	 private Map<String, Object> mActivityMap = new HashMap<String, Object>();
	 
	 public Map<String, Object> GetActivityMap() {
		 return mActivityMap;
	 }
	 
	 public void Put(String name, Activity activity) {
		 mActivityMap.put(name, activity);
	 }
	 
	 public Object GetActivity(Object key) {
		 return mActivityMap.get(key);
	 }
	 
	 public boolean IsHasActivity(Object key) {
		 return GetActivity(key) != null;
	 }
	 
	 public Object Remove(Object key) {
		 return mActivityMap.remove(key);
	 }
	 
	 public void FinishAllActivity() {
	    // finish() only schedules destruction, so the onDestroy Remove calls arrive after clear()
	    // and find nothing.
	    for (Object activity : mActivityMap.values()) {
		    if (activity != null)
		    ((Activity)activity).finish();
		}
	 
		mActivityMap.clear();
	 }
	 
	 public void FinishActivity(Object key) {
	    // Removing before finishing makes the later Remove in onDestroy a no-op.
	    final Activity activity = (Activity) Remove(key);
	    if(activity != null) {
		    activity.finish();
	    }
	 }
	 
	 public int   GetActivityMapSize() {
		 return mActivityMap.size();
	 }
}
