/*
 * Declares no fields, so readXml keeps only result and error.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 获取站点会议列表的返回值
 */
public class SiteConfReturnDTO extends BaseResultDTO {
	public SiteConfReturnDTO() {
	}

	public SiteConfReturnDTO(int result, String error) {
		super(result, error);
	}

	public SiteConfReturnDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}
}
