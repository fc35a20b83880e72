/*
 * Adds the conference fields that join, create and virtual-room replies share; readXml fills them
 * by element name.
 */
package com.tb.webservice.base;

/**
 * 会议类调用（加入会议、创建会议、加入虚拟会议室）的返回值
 */
public class ConfBaseResultDTO extends BaseResultDTO {
	public String meetingId;
	public String meetingPwd;
	public String userName;
	/**
	 * 显示名
	 */
	public String meetingDN;

	public ConfBaseResultDTO() {
	}

	public ConfBaseResultDTO(int result, String error) {
		super(result, error);
	}
}
