/*
 * Defines local error codes for failed conference joins as consecutive hex values; the fields are
 * static but not final, so they can be reassigned.
 */
package com.tb.webservice.api;

public class ITBWebServiceErrorCode {

	/**
	 * IP错误
	 */
	public static int ERROR_LOCAL_CONFERNCE_JOIN_SERVERIP_INVALID = 0x1100006;

	/**
	 * 会议未开始
	 */
	public static int ERROR_LOCAL_CONFERNCE_JOIN_STATUS_INVALID = 0x1100007;

	/**
	 * 从服务器获得的列表为空
	 */
	public static int ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR = 0x1100008;
	
	/**
	 * 加入会议时从服务器上获得的消息是会议出错的消息
	 */
	public static int ERROR_LOCAL_CONFERNCE_JOIN_SOAP_CONFERENCE_ERROR = 0x1100009;


}
