package network;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the messages of a CzHttpClient download on its Looper: arg1 is the request id, obj the
 * CzHttpResponse, and what is 5 started, 7 progress (currentFileLength of contentLength), 1 finished
 * (after unzipping when asked), 2 failed, 4 retrying once, 6 not enough space. Override
 * handleMessage.
 */
public class CzHttpHandler extends Handler {
	public CzHttpHandler(Looper looper) {
		super(looper);
	}
}
