package com.tb.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FilesUtils {

	public static boolean isExternalStorageWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The folder albumName in the app's own external folder of the given type (e.g.
	 * Environment.DIRECTORY_PICTURES), made if missing. Null when there is no such storage or
	 * the folder can't be made.
	 */
	public static String getPrivateAlbumStorageFilesDir(Context context, String type, String albumName) {
		File dirType = context.getExternalFilesDir(type);
		if (null == dirType) {
			return null;
		}
		return _makeDir(new File(dirType, albumName));
	}

	/**
	 * The folder dirName in the app's internal files folder, made if missing; null if it can't
	 * be made.
	 */
	public static String getInternalFilesDir(Context context, String dirName) {
		return _makeDir(new File(context.getFilesDir(), dirName));
	}

	private static String _makeDir(File dir) {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return dir.getAbsolutePath();
	}
}
