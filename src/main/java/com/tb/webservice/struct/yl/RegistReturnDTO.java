/*
 * Reply to registration; only result and error are read.
 */
package com.tb.webservice.struct.yl;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 注册的返回值
 */
public class RegistReturnDTO extends BaseResultDTO {
	public RegistReturnDTO() {
	}

	public RegistReturnDTO(int result, String error) {
		super(result, error);
	}

	public RegistReturnDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}
}
