package com.tb.base.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import tb.confclient.R;

public class DisplayUtil {

	/**
	 * dp to whole pixels, rounded: 10 dp at density 1.5 gives 15 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Puts ic_actionbar_back_bg as the action bar's "up" arrow. Activities without an action bar
	 * are left as they are.
	 */
	public static void changeActionBarHomeUpDrawable(Activity activity) {
		if (activity instanceof AppCompatActivity) {
			ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setHomeAsUpIndicator(R.drawable.ic_actionbar_back_bg);
			}
		} else if (activity.getActionBar() != null) {
			activity.getActionBar().setHomeAsUpIndicator(R.drawable.ic_actionbar_back_bg);
		}
	}
}
