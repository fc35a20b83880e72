/*
 * Reply to a password reset; only result and error are read.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 忘记密码的返回值
 */
public class ForgetPwdReturnDTO extends BaseResultDTO {
	public ForgetPwdReturnDTO() {
	}

	public ForgetPwdReturnDTO(int result, String error) {
		super(result, error);
	}

	public ForgetPwdReturnDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}
}
