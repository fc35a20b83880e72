package com.tb.base.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class ActivityUtils {

	/**
	 * True when this app's process is not the foreground one, i.e. none of its activities is
	 * shown to the user.
	 */
	public static boolean isAppBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> listProcess = am.getRunningAppProcesses();
		if (listProcess != null) {
			for (RunningAppProcessInfo info : listProcess) {
				if (info.processName.equals(context.getPackageName())) {
					return info.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}
}
