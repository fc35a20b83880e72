/*
 * Static helpers for an Android client. checkNetworkInfo maps the active connection to this
 * class's own type codes. downloadFromDLManager clears the target path and queues a Wi-Fi-only
 * DownloadManager request. getDMInfoById turns the id that request returns into a progress code.
 * ts and md5 stand apart: ts gives a ten-digit seconds string and md5 a lowercase hex MD5 digest.
 * No state is kept between calls, and each method gets its system services from the Context it is
 * given.
 */
package network;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.security.MessageDigest;

@SuppressLint("NewApi")
public class CzHttpNetworkUtils {
	final static String TAG = "Http Network Utils";
	/**
	 * These are the codes checkNetworkInfo returns. They are this class's own values, not
	 * ConnectivityManager's type constants.
	 */
	public final static int TYPE_NO_CONNECT = -1;
	public final static int TYPE_WIFI_CONNECT = 1;
	public final static int TYPE_MOBILE_CONNECT = 2;
	public final static int TYPE_ETHERNET = 3;
	public static boolean isAllowWIMAX = false;
	
	 /**
	 * 检测当前网络状况 ,如果有网络连接,则返回网络类型 ,否则返回TYPE_NO_CONNECT(-1)
	 * */
	public static int checkNetworkInfo(Context mContext){
		// Starts at TYPE_NO_CONNECT, so a connected network that is not Wi-Fi, mobile or ethernet
		// also returns -1.
		int result=-1;
        ConnectivityManager mgrConn = (ConnectivityManager) 
        		mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgrConn.getActiveNetworkInfo();
        // Both a null active network and one that is not yet connected take the else branch.
        if (info != null && info.isConnected()){
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
     	       System.out.println("正在使用wifi网络.下载");
     	       result=TYPE_WIFI_CONNECT;
     	       }
     	     else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
     	       System.out.println("正在使用mobile网络.下载");
     	       result=TYPE_MOBILE_CONNECT;
     	       }
     	     else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
      	       result=TYPE_ETHERNET;
      	    }
        }else{
     	  result=TYPE_NO_CONNECT;
        } 
        return result;
	 }
	
	/**
	 * http download file by using the DownloadManager API
	 * @param mContext application context
	 * @param durl download url
	 * @param localPath The download file be put in this local path
	 * @param filetitle display this file title on UI
	 * @param filedesp display the description of this file on UI
	 * @param showDownloadStatusOnUI show the file download status on Android services UI
	 * @return download file id
	 */
	public static long downloadFromDLManager(Context mContext,String durl,String localPath,String filetitle,String filedesp,boolean showDownloadStatusOnUI){
		
		// Treats localPath as absolute and deletes whatever is there, emptying directories
		// recursively, so the download starts on a free path.
		CzNetworkUtil.deleteExistFileInDeviceRelativePath(mContext, localPath, true);
		long downloadid;
		DownloadManager mDLManager =(DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		//输入的http地址
        Uri uri=Uri.parse(durl);
        //首先需要告诉Request可以使用的网络连接状态，然后才能加入队列执行下载工作。
        Request mRequest=new Request(uri);
        //设置在通知栏中显示的标题
        mRequest.setTitle(filetitle);
        //设置在通知栏中显示的说明
        mRequest.setDescription(filedesp);
        //设置下载文件的本地路径
        mRequest.setDestinationUri(Uri.fromFile(new File(localPath)));             
        //设置是否需要在DownloadManager 中的UI中显示
		mRequest.setVisibleInDownloadsUi(showDownloadStatusOnUI);
		//设置可用的网络类型
		mRequest.setAllowedNetworkTypes(Request.NETWORK_WIFI);
		//加入下载队列，返回值是该下载的标识
		downloadid=mDLManager.enqueue(mRequest);
		// This id is the key that getDMInfoById filters on to report this download's state.
		return downloadid;
	}

	/**
     * Returns percents progress of the download according the specified id.
     *
     * @param download_id Download Manager ID
     *
     * @return 0..100 - downloading progress
     *         -1     - error
     *         101    - complete
     *         -2     - any other state (pending, paused)
     */
    public static int getDMInfoById(Context mContext,long download_id) {
        // These codes lie outside 0..100 so they can't be mistaken for a percentage. Pending,
        // paused and any other unhandled status keep the initial -2.
        final int DOWNLOADING_STATUS_CODE_ERROR = -1;
        final int DOWNLOADING_STATUS_CODE_COMPLETE = 101;

        int iProgress = -2;

        DownloadManager.Query query = new DownloadManager.Query();
        DownloadManager mDLManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        query.setFilterById(download_id);
        Cursor cursor = mDLManager.query(query);
        // Exactly one row must match the id. An unknown or removed id gives zero rows and is
        // reported as -1.
        if (! (cursor == null || cursor.isClosed() || cursor.getCount() != 1)) {
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            int columnBytesDl = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int columnBytesTotal = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);

            int status = cursor.getInt(columnIndex);
            long bytesDL = cursor.getLong(columnBytesDl);
            long bytesTotal = cursor.getLong(columnBytesTotal);

            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.i("Download Manager","id="+download_id+" download success. ");
                    iProgress = DOWNLOADING_STATUS_CODE_COMPLETE;
                    cursor.close();
                    break;

                case DownloadManager.STATUS_RUNNING:
                    // DownloadManager reports -1 while a size is unknown. Clamping to 0 makes an
                    // unknown total yield 0% instead of dividing by it.
                    if (bytesDL < 0) bytesDL = 0;
                    final int iBytesDl = (int) bytesDL;
                    if (bytesTotal < 0) bytesTotal = 0;
                    final int iBytesTotal = (int) bytesTotal;

                    if (iBytesTotal == 0) {
                        iProgress = 0;
                    } else if (iBytesDl > iBytesTotal) {
                        iProgress = DOWNLOADING_STATUS_CODE_ERROR;
                    } else {
                        // Example: 512 of 2048 bytes gives 25.0, cast to 25. The cast truncates,
                        // so 2047 of 2048 gives 99.
                        float p = (float) iBytesDl / (float) iBytesTotal * 100.0f;
                        iProgress = (int) p;
                    }

                    String strReasonMsg = new StringBuilder().append(iBytesDl)
                            .append(" / ")
                            .append(iBytesTotal)
                            .append(" bytes").toString();
                    break;

                case DownloadManager.STATUS_FAILED:
                    Log.i("Download Manager","id="+download_id+" download fail. ");
                    iProgress = DOWNLOADING_STATUS_CODE_ERROR;
                    cursor.close();
                    break;
            }
            cursor.close();

        } else {            // cursor == null || cursor.isClosed() || cursor.getCount() != 1
             Log.e("Download Manager","Cursor is in an unexpected state.");
             Log.i("Download Manager","找不到 下载 id:"+download_id);
             iProgress = DOWNLOADING_STATUS_CODE_ERROR;
             if (cursor != null) {
                 cursor.close();
             }
        }

        return iProgress;
    }

	/**
	 * Get timeStamp of current time
	 * @return current time in seconds
	 */
	public static String ts() {
		// A 13-digit millisecond value keeps its first 10 digits, which drops the last three and
		// so yields whole seconds: 1234567890123 becomes "1234567890".
		String t = Long.toString(System.currentTimeMillis());
		t = t.substring(0, 10);

		return t;
	}
	
	/**
	 * encode String of into MD5
	 * @param _str
	 * @return
	 */
	public static String md5(String _str) {
		byte[] input;
		MessageDigest md5;
		try {
			// If MD5 cannot be obtained, the stack trace is printed and an empty string is
			// returned instead of throwing.
			md5 = MessageDigest.getInstance("MD5");
			} 
		catch (Exception ex) {
			ex.printStackTrace();
			return "";
			}

		char[] in = _str.toCharArray();
		input = new byte[in.length];
		for (int i = 0; i < in.length; i++) {
			// Each char is narrowed to its low 8 bits, so ASCII text hashes the same as its UTF-8
			// bytes.
			input[i] = (byte) in[i];
			}
		
		byte[] output = md5.digest(input);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < output.length; i++) {
			// Masking maps the signed byte to 0..255. Values below 16 get a leading zero, so 10
			// becomes "0a" and the 16-byte digest always gives 32 hex characters.
			int val = output[i] & 0xff;
			if (val < 16) {
				hexValue.append("0");
				}
			hexValue.append(java.lang.Integer.toHexString(val));
			}
		return hexValue.toString();		
		}
}
