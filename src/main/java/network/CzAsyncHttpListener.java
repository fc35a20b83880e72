package network;

/**
 * Result of CzAsyncHttpGet.
 */
public interface CzAsyncHttpListener {
	/**
	 * @param result the page's body, or null when the request failed
	 */
	void onComplete(String result);
}
