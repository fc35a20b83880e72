package com.tb.webservice.api;

import com.tb.webservice.base.BaseResultDTO;

/**
 * Web服务异步调用的监听器
 */
public interface ITbWebListener {
	/**
	 * 调用开始前，在UI线程
	 */
	void onWSPreExecute();

	/**
	 * 返回值result为0
	 */
	void onWSPostExecuteSuc(BaseResultDTO result);

	/**
	 * 返回值result不为0
	 */
	void onWSPostExecuteFail(BaseResultDTO result);
}
