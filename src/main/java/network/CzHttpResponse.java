package network;

import java.util.List;
import java.util.Map;

/**
 * State of one CzHttpClient download, filled in as it goes.
 */
public class CzHttpResponse {
	public int requestId;
	public String method;
	public String url;
	public Map<String, List<String>> requestProperties;
	/**
	 * Bytes written so far.
	 */
	public long currentFileLength;
	public String contentEncoding;
	/**
	 * -1 when the server did not say.
	 */
	public long contentLength;
	public String contentType;
	public long date;
	public long expiration;
	public int responseCode;
	public String respnseMessage;
	/**
	 * Why it failed, when it failed.
	 */
	public String responseBody;
	public Throwable throwable;

	public CzHttpResponse(int requestId, String method, String url) {
		this.requestId = requestId;
		this.method = method;
		this.url = url;
	}
}
