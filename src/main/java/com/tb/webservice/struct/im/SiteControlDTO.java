/*
 * Request for a site's permissions.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 站点控制（站点权限）的入参
 */
public class SiteControlDTO extends BaseDTO {
	private String siteName;

	public SiteControlDTO(String webServiceUrl, String siteName) {
		super(webServiceUrl);
		this.siteName = siteName;
	}

	public String getSiteName() {
		return siteName;
	}
}
