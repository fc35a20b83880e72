/*
 * Request for a site's phone-server address.
 */
package com.tb.webservice.struct.yl;

/**
 * 获取云电话服务器地址的入参
 */
public class GetAIOServerDTO extends BaseDTO {
	private String siteName;

	public GetAIOServerDTO(String webServiceUrl, String siteName) {
		super(webServiceUrl);
		this.siteName = siteName;
	}

	public String getSiteName() {
		return siteName;
	}
}
