/*
 * Request to reset a password by phone number, after that number's code has been checked.
 */
package com.tb.webservice.struct.yl;

/**
 * 忘记密码（重置密码）的入参，手机号码须先经验证码校验
 */
public class ForgetPwdDTO extends BaseDTO {
	private String phoneNumber;
	/**
	 * 新密码
	 */
	private String password;

	public ForgetPwdDTO(String webServiceUrl, String phoneNumber, String password) {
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
