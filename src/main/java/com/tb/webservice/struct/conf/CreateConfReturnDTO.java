/*
 * Reply to creating a conference; readXml also sets the inherited meetingId, meetingPwd, userName
 * and meetingDN.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.ConfBaseResultDTO;

/**
 * 创建会议的返回值，meetingId为新会议号
 */
public class CreateConfReturnDTO extends ConfBaseResultDTO {
	public CreateConfReturnDTO() {
	}

	public CreateConfReturnDTO(int result, String error) {
		super(result, error);
	}

	public CreateConfReturnDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}
}
