/*
 * Base of every web-service request: the endpoint plus an optional extra parameter.
 */
package com.tb.webservice.struct.yl;

/**
 * Web服务调用的入参基类
 */
public class BaseDTO {
	/**
	 * 服务地址，R.string.webservice_address按站点名格式化所得
	 */
	private String webServiceUrl;
	/**
	 * 扩展参数，一般为JSON
	 */
	private String option;

	public BaseDTO(String webServiceUrl) {
		this.webServiceUrl = webServiceUrl;
	}

	public String getWebServiceUrl() {
		return webServiceUrl;
	}

	public String getOption() {
		return option;
	}

	/**
	 * Unset unless a caller sets it; each request type gives its own meaning.
	 */
	public void setOption(String option) {
		this.option = option;
	}
}
