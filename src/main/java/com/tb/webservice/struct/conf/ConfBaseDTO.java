/*
 * Adds the site name to the request base that every conference call builds on.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 会议类调用的入参基类，siteUrl为站点名
 */
public class ConfBaseDTO extends BaseDTO {
	public String siteUrl;

	public ConfBaseDTO(String webServiceUrl, String siteUrl) {
		super(webServiceUrl);
		this.siteUrl = siteUrl;
	}
}
