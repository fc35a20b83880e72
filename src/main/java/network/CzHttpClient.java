/*
 * Starts file downloads on new threads and offers zip and directory helpers. doRequest gives up
 * when there is no connection, deletes any existing target file, then runs a CzHttpHandlerRunnable
 * on a fresh thread and returns that thread. The context is kept in a static field that
 * unZipDownloadFile later uses when deleting a folder.
 */
package network;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public class CzHttpClient {
	final String TAG = "Http Client";
	static Context mContext;

	public CzHttpClient() {

	}

	public Thread doRequest(Context context, int reqid, CzHttpHandler handler,
			String url, String savedir, String fn, boolean needdepress) {
		// The context is static, so unZipDownloadFile uses whichever context the most recent
		// doRequest stored.
		mContext = context;
		if (CzHttpNetworkUtils.checkNetworkInfo(context) == CzHttpNetworkUtils.TYPE_NO_CONNECT) {
			// Returns null rather than a thread when there is no network, and no handler message
			// is sent.
			return null;
		} else {
			CzNetworkUtil.deleteExistFileInDeviceRelativePath(mContext, savedir
					+ fn, true);
			CzHttpHandlerRunnable hr = new CzHttpHandlerRunnable(url, handler,
					reqid, fn, savedir, needdepress);
			Thread h = new Thread(hr);
			h.start();
			return h;
		}
	}

	/**
	 * @return false when the archive could not be unzipped
	 */
	public static boolean unZipDownloadFile(String zippath, String storepath) {
		// A missing zip counts as success. The zip path is deleted whether or not extraction
		// worked.
		boolean unzipped = true;
		File file = new File(zippath);
		if (file.exists()) {
			try {
				ZipUtil.upZipFile(file, storepath);
			} catch (ZipException e) {
				e.printStackTrace();
				unzipped = false;
			} catch (IOException e) {
				e.printStackTrace();
				unzipped = false;
			}
		}
		file.delete();
		File packfolder = new File(storepath);
		if (packfolder.isDirectory()) {
			// Remove the macOS metadata folder left in the archive
			String[] names = packfolder.list();
			// Only the first entry whose name contains "MACOS" is removed, and its index from
			// list() is reused on listFiles().
			int macIndex = -1;
			for (int i = 0; i < names.length; i++) {
				if (names[i].contains("MACOS")) {
					macIndex = i;
					break;
				}
			}
			if (macIndex != -1) {
				File macfolder = packfolder.listFiles()[macIndex];
				CzNetworkUtil.deleteExistFileInDeviceRelativePath(mContext,
						macfolder.getAbsolutePath(), true);
			}

		} else {
			return unzipped;
		}
		return unzipped;
	}

	public static void makeDirector(String dir) {
		String mkpath = dir;
		// Strips one trailing slash before creating the directories, e.g. "a/b/" becomes "a/b".
		if (String.valueOf(dir.charAt(dir.length() - 1)).equals("/")) {
			mkpath = dir.substring(0, dir.length() - 1);
		}
		File file = new File(mkpath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

}
