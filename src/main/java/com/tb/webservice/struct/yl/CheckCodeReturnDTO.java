/*
 * Reply to a code check; only result and error are read.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 验证码校验的返回值
 */
public class CheckCodeReturnDTO extends BaseResultDTO {
	public CheckCodeReturnDTO() {
	}

	public CheckCodeReturnDTO(int result, String error) {
		super(result, error);
	}

	public CheckCodeReturnDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}
}
