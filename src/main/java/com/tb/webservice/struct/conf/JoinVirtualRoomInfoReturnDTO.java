/*
 * Reply to joining a virtual room; readXml fills the inherited conference fields.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.ConfBaseResultDTO;

/**
 * 加入虚拟会议室的返回值，meetingId和meetingPwd为该会议室的会议
 */
public class JoinVirtualRoomInfoReturnDTO extends ConfBaseResultDTO {
	public JoinVirtualRoomInfoReturnDTO() {
	}

	public JoinVirtualRoomInfoReturnDTO(int result, String error) {
		super(result, error);
	}

	public JoinVirtualRoomInfoReturnDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}
}
