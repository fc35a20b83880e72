/*
 * Request for an SMS code; option carries the code type.
 */
package com.tb.webservice.struct.yl;

/**
 * 获取短信验证码的入参，option为验证码类型
 */
public class GetVerifyCodeDTO extends BaseDTO {
	private String phoneNumber;

	public GetVerifyCodeDTO(String webServiceUrl, String phoneNumber) {
		super(webServiceUrl);
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
