/*
 * Reply to an SMS code request; only result and error are read.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 获取短信验证码的返回值
 */
public class GetVerifyCodeReturnDTO extends BaseResultDTO {
	public GetVerifyCodeReturnDTO() {
	}

	public GetVerifyCodeReturnDTO(int result, String error) {
		super(result, error);
	}

	public GetVerifyCodeReturnDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}
}
