/*
 * Declares no fields, so readXml keeps only result and error.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 获取云电话服务器地址的返回值
 */
public class GetAioServerResultDTO extends BaseResultDTO {
	public GetAioServerResultDTO() {
	}

	public GetAioServerResultDTO(int result, String error) {
		super(result, error);
	}

	public GetAioServerResultDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}
}
