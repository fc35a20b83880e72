/*
 * Request to register a phone number with a password.
 */
package com.tb.webservice.struct.yl;

/**
 * 注册的入参，手机号码须先经验证码校验
 */
public class RegistDTO extends BaseDTO {
	private String phoneNumber;
	private String password;

	public RegistDTO(String webServiceUrl, String phoneNumber, String password) {
		super(webServiceUrl);
		this.phoneNumber = phoneNumber;
		this.password = password;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPassword() {
		return password;
	}
}
