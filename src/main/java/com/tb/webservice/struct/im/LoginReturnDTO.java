/*
 * Reply to a web login.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.base.BaseResultDTO;

/**
 * 网页登录的返回值
 */
public class LoginReturnDTO extends BaseResultDTO {
	/**
	 * Parsed with Long.parseLong after trimming; a non-numeric uid makes readXml mark the whole
	 * reply as malformed.
	 */
	private long uid;
	private String userDisplayName;
	/**
	 * 主持人密码
	 */
	private String userHostPwd;

	public LoginReturnDTO() {
	}

	public LoginReturnDTO(int result, String error) {
		super(result, error);
	}

	public LoginReturnDTO formatFromXml(String xml) {
		readXml(xml);
		return this;
	}

	public long getUid() {
		return uid;
	}

	public String getUserDisplayName() {
		return userDisplayName;
	}

	public String getUserHostPwd() {
		return userHostPwd;
	}
}
