/*
 * Collects the SOAP operation names and request parameter keys used when building webservice
 * calls, as interface fields that are implicitly public, static and final. The values are sent as
 * SOAP element names, so each must match the server's spelling exactly; several keys, such as
 * userName and mobileUser, are shared by more than one operation under different constant names.
 */
package com.tb.webservice.api;

public interface IECPMacro
{
	/**
	 * The standard SOAP 1.1 encoding namespace URI.
	 */
	String NAMESPACE = "http://schemas.xmlsoap.org/soap/encoding/";

	String METHOD_NAME_LOGIN = "mobileUserLoginIn";
	String METHOD_NAME_MODIFY_PWD = "Edit_UserPwd";
	String LOGIN_PARAM_2_USERNAME = "userName";
	String LOGIN_PARAM_3_PWD = "password";
	String LOGIN_PARAM_4_DEVOCE_TYPE = "type";

	String METHOD_NAME_GET_VIRTUALROOM_LIST = "VirtualRoomList";
	
	String BASE_PARAM_SITEURL = "siteUrl";
	String BASE_PARAM_OPTION_1 = "option";
	
	String METHOD_NAME_GETAIOSERVER = "getAIOServer";
	String GETAILSERVER_PARAM_1_SITENAME = "siteName";
	
	String METHOD_NAME_REGIST = "Reg_AddUserInfo";
	String METHOD_NAME_GET_VERIFYCODE = "Reg_GetCaptchaByMobile";
	String METHOD_NAME_CHECK_VERIFY_CODE = "Get_Captcha";

	String METHOD_NAME_FORGET_PWD = "Reset_UserPwd";
	
	/**
	 * Registration, verification code, password reset and password change all send the phone
	 * number under the same key value.
	 */
	String REGIST_PARAM_1_PHONENUM = "mobileUser";
	String REGIST_PARAM_2_PASSWORD = "pwd";
	String REGIST_PARAM_3_VERIFY_CODE = "cap";
	
	String GET_VERIFYCODE_PARAM_1_PHONENUM = "mobileUser";
	
	String CHECK_CODE_PARAM_1_PHONENUM = "mobileUser";
	String CHECK_CODE_PARAM_2_VERIFYCODE = "cap";
	String CHECK_CODE_PARAM_3_TYPE = "type";
	
	String FORGET_PWD_PARAM_1_PHONENUM = "mobileUser";
	String FORGET_PWD_PARAM_2_VERIFYCODE = "cap";
	String FORGET_PWD_PARAM_3_PASSWORD = "userPwd";
	
	String MODIFY_PWD_PARAM_1_PHONENUM = "mobileUser";
	String MODIFY_PWD_PARAM_2_OLD_PASSWORD = "pwdOld";
	String MODIFY_PWD_PARAM_3_NEW_PASSWORD = "pwdNew";
	
	String JOIN_VIRTUALROOM_PARAM_1_VRID = "vRoomId";
	String JOIN_VIRTUALROOM_PARAM_2_VRPWD = "vRoomPwd";
	String JOIN_VIRTUALROOM_PARAM_3_USERNAME = "userName";
	String JOIN_VIRTUALROOM_PARAM_4_USERPWD = "userPwd";
	String JOIN_VIRTUALROOM_PARAM_5_USERDISPLAYNAME = "userDisplayName";
	
	
	
	

	/**
	 * Conference list, join, create and virtual room join operation names, with their parameter
	 * keys after them.
	 */
	String METHOD_NAME_GETSITECONFERENCEGLIST = "getSiteConferencegList";
	
	String METHOD_NAME_JOINMOBLIECONFERENCE = "joinMoblieConference";

	String GETSITECONFERENCEGLIT_PARAM_2_USERID = "userId";

	String METHOD_NAME_CREATECONFERENCE = "createMoblieConference";
	
	String METHOD_NAME_JOIN_VIRTUALROOM = "joinVirtualRoom";
	
	String CREATECONFERENCE_PARAM_3_USERNAME = "userName";
	String CREATECONFERENCE_PARAM_4_USERDISPLAYNAME = "userDisplayName";
	String CREATECONFERENCE_PARAM_5_MEETINGTOPIC = "meetingTopic";
	String CREATECONFERENCE_PARAM_6_MEETINGPWD = "meetingPwd";

	String JOINMOBLIECONFERENCE_PARAM_2_USERNAME = "userName";
	String JOINMOBLIECONFERENCE_PARAM_3_MEETINGID = "meetingId";
	String JOINMOBLIECONFERENCE_PARAM_4_MEETINGPWD = "meetingPwd";
	String JOINMOBLIECONFERENCE_PARAM_5_USERDISPLAYNAME = "userDisplayName";
	
	
	/**
	 * Operation name only; no parameter keys for it are declared here.
	 */
	String METHOD_NAME_SITE_CONTROL = "getSitePermission";
	
}
