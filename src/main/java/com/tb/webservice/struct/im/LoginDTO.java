/*
 * Request for a web login; deviceType selects the client kind.
 */
package com.tb.webservice.struct.im;

import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 网页登录的入参
 */
public class LoginDTO extends BaseDTO {
	/**
	 * MD5后的密码
	 */
	private String password;
	private String userName;
	/**
	 * 设备类型，0为手机
	 */
	private int deviceType;
	private String siteName;

	/**
	 * The password comes before userName in this constructor, so a swapped call still compiles.
	 */
	public LoginDTO(String webServiceUrl, String password, String userName, int deviceType, String siteName) {
		super(webServiceUrl);
		this.password = password;
		this.userName = userName;
		this.deviceType = deviceType;
		this.siteName = siteName;
	}

	public String getPassword() {
		return password;
	}

	public String getUserName() {
		return userName;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public String getSiteName() {
		return siteName;
	}
}
