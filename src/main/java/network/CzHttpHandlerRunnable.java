/*
 * Downloads one URL on the calling thread into a temp file under storedir + "/tmp/", renames it to
 * storedir + filename, and optionally unzips it into storedir + "arc" + requestId. Progress and
 * outcome go to the CzHttpHandler as messages whose what is a code, arg1 the requestId and obj the
 * shared response. The codes sent are 5 when the body starts, 7 per chunk and at the end, 1 on
 * success, 2 on failure, 4 before a retry and 6 when space runs short. A non-timeout exception
 * causes one recursive retry.
 */
package network;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.ZipException;

public class CzHttpHandlerRunnable extends Handler implements Runnable {
	final String TAG = "Http Runnable";

	private CzHttpHandler handler;

	private int requestId = 0;

	/**
	 * Counts re-executions after a non-timeout exception; at most one retry is made.
	 */
	private int retries = 0;

	private CzHttpResponse response;

	private String url;

	private String filename;

	private String storedir;

	private String temple_dir;

	private boolean needdepress = false;

	public CzHttpHandlerRunnable(String url, CzHttpHandler handler_obj,
			int requestId, String filename, String storedir, boolean needdepress) {
		this.url = url;
		this.handler = handler_obj;
		this.filename = filename;
		this.requestId = requestId;
		this.retries = 0;
		this.storedir = storedir;
		this.needdepress = needdepress;
		temple_dir = storedir + "/tmp/";
	}

	@Override
	public void run() {
		execute();
	}

	/**
	 * Every message carries the same response object, so a receiver can see fields changed after
	 * the message was sent. With a null handler, nothing is reported.
	 */
	private void postMessage(int code) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = code;
			msg.arg1 = requestId;
			msg.obj = response;
			handler.sendMessage(msg);
		} else {
			System.out.println("本次下载无需handler回调");
		}
	}

	/**
	 * The space check applies only under external storage and asks for three times the content
	 * length, e.g. 10 MB needs 30 MB free. An unknown length (-1) always passes. On failure it
	 * sends 6 and returns null, and execute then sends 2.
	 */
	private File getTempleFile() throws IOException {
		if (storedir.contains(Environment.getExternalStorageDirectory()
				.getPath())) {
			// Require three times the content length to be free on external storage
			StatFs stf = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			long avaliableSpace = (long) stf.getAvailableBlocks()
					* (long) stf.getBlockSize();
			if (avaliableSpace < response.contentLength * 3) {
				response.responseBody = "not enough space to download this file";
				postMessage(6);
				Log.e(TAG, "not enough space to download this file");
				return null;
			}
		}
		// The temp name is "~tmp." + filename inside the tmp folder; createNewFile leaves an
		// existing file in place.
		String path = temple_dir + "~tmp." + filename;
		File tmp = new File(path);
		tmp.createNewFile();
		return tmp;
	}

	private void writeTmpFileFromInputStream(File tmp, InputStream in)
			throws IOException {
		BufferedInputStream bufferInputStream = new BufferedInputStream(in);
		int BUFFER_SIZE = 8192;
		byte buffer[] = new byte[BUFFER_SIZE];
		int readBytesCount;
		System.out.println("the download file size is "
				+ response.contentLength);
		OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp));
		try {
			while (true) {
				// Reads in 8 KB chunks until read returns a negative count. currentFileLength is
				// updated only after the code-7 message for that chunk is posted.
				if ((readBytesCount = bufferInputStream.read(buffer, 0, BUFFER_SIZE)) < 0)
					break;

				os.write(buffer, 0, readBytesCount);
				postMessage(7);
				response.currentFileLength = tmp.length();

			}

			os.flush();
		} finally {
			// Closing in finally releases the file and the input streams even when a read or write
			// throws.
			os.close();
			bufferInputStream.close();
			in.close();
		}
	}

	private void decompression(String zippath) {
		System.out.println("下载完成,开始解压 zip path =" + zippath);
		File file = new File(zippath);
		if (file.exists()) {
			try {
				// Extracts into storedir + "arc" + requestId, e.g. "/d/" with id 3 gives
				// "/d/arc3". The zip is deleted afterwards either way, and the result code is 1
				// only if no throwable was recorded.
				ZipUtil.upZipFile(file, storedir + "arc" + requestId);
			} catch (ZipException e) {
				e.printStackTrace();
				response.responseBody = e.getMessage();
				response.throwable = e;
			} catch (IOException e) {
				e.printStackTrace();
				response.responseBody = e.getMessage();
				response.throwable = e;
			}
		}
		file.delete();

		System.out.println("解压完成.");
		postMessage(response.throwable == null ? 1 : 2);

	}

	private void execute() {
		HttpURLConnection conn = null;
		try {
			// A new response is created on each attempt, so a retry starts with no throwable or
			// body from the failed try.
			response = new CzHttpResponse(requestId, "GET", url);
			URL httpURL = new URL(url);
			conn = (HttpURLConnection) httpURL.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setAllowUserInteraction(false);
			// Read timeout is 10 s and connect timeout 15 s; exceeding either raises
			// SocketTimeoutException, which is not retried.
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			response.requestProperties = conn.getRequestProperties();
			conn.connect();
			response.currentFileLength = 0;
			response.contentEncoding = conn.getContentEncoding();
			response.contentLength = conn.getContentLength();
			response.contentType = conn.getContentType();
			response.date = conn.getDate();
			response.expiration = conn.getExpiration();
			response.responseCode = conn.getResponseCode();
			response.respnseMessage = conn.getResponseMessage();

			CzNetworkUtil.makeDirector(temple_dir);
			File tmp = getTempleFile();
			if (tmp == null) {
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}
				Log.e(TAG, "create temple file failed . not available space");
				postMessage(2);
				return;
			}
			// Any code below 400, including 3xx, is treated as success and its body is saved.
			if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
				postMessage(5);
				writeTmpFileFromInputStream(tmp, conn.getInputStream());
				response.currentFileLength = tmp.length();
				postMessage(7);

				// 下载完成，稍作文件处理，告知用户是否成功
				File file = new File(storedir);
				if (!file.exists()) {
					// mkdir creates only the last path level, so the parent of storedir must
					// already exist.
					file.mkdir();
				}
				String path = storedir + filename;

				File downloadedFile = new File(path);
				// A failed rename reports 2 and returns; the finally block still disconnects.
				if (tmp.renameTo(downloadedFile)) {
					System.out.println("rename success");
				} else {
					System.out.println("rename failed");
					response.responseBody = "rename failed";
					postMessage(2);
					return;
				}

				// With needdepress, decompression sends the final 1 or 2 itself, so exactly one of
				// the two branches reports the outcome.
				if (needdepress)
					decompression(downloadedFile.getAbsolutePath());
				else {
					System.out.println(downloadedFile.getAbsolutePath() + " 下载完成.");
					postMessage(1);
				}

			} else {
				response.respnseMessage = conn.getResponseMessage();
				postMessage(2);
			}
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}

		} catch (SocketTimeoutException e) {
			Log.e(TAG, " [ " + response.url + " ] " + e.toString());
			response.respnseMessage = e.getMessage();
			response.throwable = e;
			postMessage(2);
		} catch (Exception e) {
			Log.e(TAG, " [ " + response.url + " ] " + e.toString());
			// Retry once before reporting the failure
			if (retries < 1) {
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}
				postMessage(4);
				retries++;
				execute();

			} else {
				try {
					if (conn != null) {
						response.responseCode = conn.getResponseCode();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				response.responseBody = e.getMessage();
				response.throwable = e;
				postMessage(2);
			}
		} finally {
			// Disconnecting here covers every exit, including the early returns and the exception
			// paths.
			if (conn != null) {
				conn.disconnect();

				conn = null;
			}
		}
	}

}
