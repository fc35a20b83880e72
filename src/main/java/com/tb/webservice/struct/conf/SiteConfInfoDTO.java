/*
 * Request for a site's conference list on behalf of one user.
 */
package com.tb.webservice.struct.conf;

/**
 * 获取站点会议列表的入参
 */
public class SiteConfInfoDTO extends ConfBaseDTO {
	/**
	 * 用户标识
	 */
	private String uid;

	public SiteConfInfoDTO(String webServiceUrl, String siteUrl, String uid) {
		super(webServiceUrl, siteUrl);
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
