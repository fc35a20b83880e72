package com.tb.base.utils;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Helpers for devices with a SmartBar (a bottom bar that replaces the navigation keys and shows
 * the action bar's back button). Their firmware adds Build.hasSmartBar().
 */
public class SmartBarUtils {

	public static boolean hasSmartBar() {
		try {
			Method method = Build.class.getMethod("hasSmartBar");
			return ((Boolean) method.invoke(null)).booleanValue();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sets the back icon of the framework action bar. The bar is null under an AppCompat theme;
	 * then nothing is done.
	 */
	public static void setBackIcon(ActionBar actionBar, Drawable backIcon) {
		if (null != actionBar) {
			actionBar.setHomeAsUpIndicator(backIcon);
		}
	}
}
