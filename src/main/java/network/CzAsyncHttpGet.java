/*
 * Performs one HTTP GET on a background thread and hands the result to a listener on the UI
 * thread. The body is returned as a UTF-8 string only for status 200; any other status or any
 * exception yields null. The connection manager is shut down in every case.
 */
package network;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 异步网络GET请求
 * 返回字符串结果.
 */
public class CzAsyncHttpGet extends AsyncTask<Void,Void,String> {
	public static String CzApiURL="http://www.appmaker.example/api.aspx?";
	
	String url;
	CzAsyncHttpListener listener;
	
	public CzAsyncHttpGet(CzAsyncHttpListener l,String url) {
		super();
		// A null listener leaves the field null, so onPostExecute skips the callback.
		if(l!=null)listener=l;
		this.url=url;
	}


	@SuppressWarnings("deprecation")
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			// Only 200 counts as success; redirects or other 2xx codes are logged and give null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
				Log.i("HttpGet Info",url+" ------- result="+result);
			} else {
				Log.i("HttpGet error", url+" ------- StatusCode="+response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			Log.i("HttpGet error", url+" ------- error="+e);
		} finally {
			// Shutting down in finally releases the connection on the success, error-status and
			// exception paths alike.
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		if(listener!=null)
		listener.onComplete(result);
		super.onPostExecute(result);
	}


	
}
