/*
 * Declares no fields of its own, so readXml keeps only result and error and skips every other
 * element.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 虚拟会议室列表的返回值
 */
public class GetVirtulRoomListReturnDTO extends BaseResultDTO {
	public GetVirtulRoomListReturnDTO() {
	}

	public GetVirtulRoomListReturnDTO(int result, String error) {
		super(result, error);
	}

	public GetVirtulRoomListReturnDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}
}
