/*
 * Request to check an SMS code against a phone number; the code type goes in option.
 */
package com.tb.webservice.struct.yl;

/**
 * 验证码校验的入参，option为十进制整数的验证码类型
 */
public class CheckCodeDTO extends BaseDTO {
	private String phoneNumber;
	private String verifyCode;

	public CheckCodeDTO(String webServiceUrl, String phoneNumber, String verifyCode) {
		super(webServiceUrl);
		this.phoneNumber = phoneNumber;
		this.verifyCode = verifyCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getVerifyCode() {
		return verifyCode;
	}
}
