/*
 * Reply to a password change; only result and error are read.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 修改密码的返回值
 */
public class ModifyPwdReturnDTO extends BaseResultDTO {
	public ModifyPwdReturnDTO() {
	}

	public ModifyPwdReturnDTO(int result, String error) {
		super(result, error);
	}

	public ModifyPwdReturnDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}
}
