/*
 * Reply to a site-control query.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 站点控制的返回值
 */
public class SiteControlReturnDTO extends BaseResultDTO {
	/**
	 * 是否允许匿名入会
	 */
	private boolean anonymity;

	public SiteControlReturnDTO() {
	}

	public SiteControlReturnDTO(int result, String error) {
		super(result, error);
	}

	public SiteControlReturnDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}

	/**
	 * Filled by Boolean.parseBoolean, so only "true" in any case gives true; "1" gives false.
	 */
	public boolean isAnonymity() {
		return anonymity;
	}
}
