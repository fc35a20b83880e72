/*
 * Wraps a set of remote SOAP operations for account handling and conferencing behind one shared,
 * lazily created instance. Each request method takes the same path: a null input DTO yields a
 * failure result at once, with no network call; otherwise the method builds a SoapObject naming
 * one remote operation and copies fields from the DTO into it as named properties. It then passes
 * the DTO and the request to the inherited callWebservice and parses the returned XML string into
 * the matching result DTO through formatFromXml. A null response string becomes a result DTO
 * carrying a local error code and a short failure message, so callers inspect the returned code
 * rather than catch exceptions. Callers reach the instance only through getInstants, since the
 * constructor is private.
 */
package com.tb.webservice.api;

import android.util.Log;

import com.tb.webservice.struct.conf.ConfBaseDTO;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.CreateConfReturnDTO;
import com.tb.webservice.struct.conf.GetVirtulRoomListReturnDTO;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.JoinConfReturnDTO;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfo;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfoReturnDTO;
import com.tb.webservice.struct.conf.SiteConfInfoDTO;
import com.tb.webservice.struct.conf.SiteConfReturnDTO;
import com.tb.webservice.struct.im.LoginDTO;
import com.tb.webservice.struct.im.LoginReturnDTO;
import com.tb.webservice.struct.im.SiteControlDTO;
import com.tb.webservice.struct.im.SiteControlReturnDTO;
import com.tb.webservice.struct.yl.CheckCodeDTO;
import com.tb.webservice.struct.yl.CheckCodeReturnDTO;
import com.tb.webservice.struct.yl.ForgetPwdDTO;
import com.tb.webservice.struct.yl.ForgetPwdReturnDTO;
import com.tb.webservice.struct.yl.GetAIOServerDTO;
import com.tb.webservice.struct.yl.GetAioServerResultDTO;
import com.tb.webservice.struct.yl.GetVerifyCodeDTO;
import com.tb.webservice.struct.yl.GetVerifyCodeReturnDTO;
import com.tb.webservice.struct.yl.ModifyPwdDTO;
import com.tb.webservice.struct.yl.ModifyPwdReturnDTO;
import com.tb.webservice.struct.yl.RegistDTO;
import com.tb.webservice.struct.yl.RegistReturnDTO;

import org.ksoap2.serialization.SoapObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网络telecon接口类
 */
public class WebServiceApi extends BaseWebserviceCaller implements IECPMacro {

	/**
	 * Instance logger used only on the null-input paths of the account methods (verify code,
	 * register, password, AIO server); the conference methods log through Android's Log.w with the
	 * "webservice" tag instead.
	 */
	private Logger LOG = LoggerFactory.getLogger(WebServiceApi.class);

	/**
	 * Public result codes for callers to compare against: SUCCESS is zero and every failure code
	 * here is negative.
	 */
	public static final int WEBSERVICE_CALL_NO_RESULT = -9000;
	/**
	 * Every request method uses this code when its input DTO is null, so it also marks bad input
	 * and not only a failed connection.
	 */
	public static final int WEBSERVICE_CONNECT_FAILURE = -9999;
	public static final int SUCCESS = 0;
	public static final int PDU_NULL = -100;

	/**
	 * Volatile so that a thread reading a non-null value in getInstants also sees the fully
	 * constructed object, which the double-checked locking below depends on.
	 */
	private static volatile WebServiceApi client;

	/**
	 * Private so that getInstants is the only way to obtain an instance.
	 */
	private WebServiceApi() {
		
	}

	/**
	 * 获取验证码
	 */
	public GetVerifyCodeReturnDTO getVerifyCode(GetVerifyCodeDTO info) {
		GetVerifyCodeReturnDTO returnDTO;
		// A null DTO short-circuits to a failure result; the message text is shared by all request
		// methods, whatever operation they perform.
		if (info == null) {
			LOG.debug("getVerifyCode,info == null");
			returnDTO = new GetVerifyCodeReturnDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			// The second argument is the remote operation name; the property names added below
			// must match that operation's parameter names, so renaming either side breaks the
			// call.
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "Reg_GetCaptchaByMobile");
			request.addProperty("mobileUser", info.getPhoneNumber());
			request.addProperty("option", info.getOption());
			// The DTO travels with the request to the inherited caller; a null string here means
			// no usable response and is turned into an error result below instead of being parsed.
			String strReturn = super.callWebservice(info, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				// Registration, password and AIO-server calls reuse this conference-list error
				// code when no response arrives, so a caller cannot tell from the code alone which
				// operation failed.
				returnDTO = new GetVerifyCodeReturnDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR, "访问失败");
			} else {
				// A fresh result object is created for each call and formatFromXml's return value
				// is what the caller gets, so no parsed state is shared between calls.
				returnDTO = new GetVerifyCodeReturnDTO().formatFromXml(strReturn);
			}
		}		
		return returnDTO;
	}
	/**
	 * 注册
	 */
	public RegistReturnDTO regist(RegistDTO info) {
		RegistReturnDTO returnDTO;
		if (info == null) {
			LOG.debug("regist,info == null");
			returnDTO = new RegistReturnDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			// Sends the phone number, password and option under the names the remote registration
			// operation expects; the flow around the call is identical to getVerifyCode.
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "Reg_AddUserInfo");
			request.addProperty("mobileUser", info.getPhoneNumber());
			request.addProperty("pwd", info.getPassword());
			request.addProperty("option", info.getOption());
			String strReturn = super.callWebservice(info, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				returnDTO = new RegistReturnDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR, "访问失败");
			} else {
				returnDTO = new RegistReturnDTO().formatFromXml(strReturn);
			}
		}		
		return returnDTO;
	}
	/**
	 * 修改密码
	 */
	public ModifyPwdReturnDTO modifyPwd(ModifyPwdDTO info) {
		ModifyPwdReturnDTO returnDTO;
		if (info == null) {
			LOG.debug("modifyPwd,info == null");
			returnDTO = new ModifyPwdReturnDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			// Both old and new passwords go in a single request, so the remote side checks and
			// changes in one round trip.
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "Edit_UserPwd");
			request.addProperty("mobileUser", info.getPhoneNumber());
			request.addProperty("pwdOld", info.getOldPwd());
			request.addProperty("pwdNew", info.getNewPwd());
			request.addProperty("option", info.getOption());
			String strReturn = super.callWebservice(info, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				returnDTO = new ModifyPwdReturnDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR, "访问失败");
			} else {
				returnDTO = new ModifyPwdReturnDTO().formatFromXml(strReturn);
			}
		}		
		return returnDTO;
	}
	/**
	 * 忘记密码
	 */
	public ForgetPwdReturnDTO fogetPwd(ForgetPwdDTO info) {
		ForgetPwdReturnDTO returnDTO;
		if (info == null) {
			LOG.debug("fogetPwd,info == null");
			returnDTO = new ForgetPwdReturnDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			// The reset operation receives only the phone number and the new password; any
			// verification code check happens through checkVerifyCode as a separate call.
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "Reset_UserPwd");
			request.addProperty("mobileUser", info.getPhoneNumber());
			request.addProperty("userPwd", info.getPassword());
			request.addProperty("option", info.getOption());
			String strReturn = super.callWebservice(info, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				returnDTO = new ForgetPwdReturnDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR, "访问失败");
			} else {
				returnDTO = new ForgetPwdReturnDTO().formatFromXml(strReturn);
			}
		}		
		return returnDTO;
	}
	/**
	 * 验证码校验
	 */
	public CheckCodeReturnDTO checkVerifyCode(CheckCodeDTO info) {
		CheckCodeReturnDTO returnDTO;
		if (info == null) {
			LOG.debug("fogetPwd,info == null");
			returnDTO = new CheckCodeReturnDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "Get_Captcha");
			request.addProperty("mobileUser", info.getPhoneNumber());
			request.addProperty("cap", info.getVerifyCode());
			// Unlike the other methods, option is parsed into an int and sent under the name
			// "type"; a null or non-numeric option throws NumberFormatException before any network
			// call, e.g. "1" sends 1 but "a" throws.
			request.addProperty("type", Integer.parseInt(info.getOption()));
			String strReturn = super.callWebservice(info, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				returnDTO = new CheckCodeReturnDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR, "访问失败");
			} else {
				returnDTO = new CheckCodeReturnDTO().formatFromXml(strReturn);
			}
		}		
		return returnDTO;
	}
	/**
	 * 获取云电话服务器地址
	 * @param info
	 * @return
	 */
	public GetAioServerResultDTO getAIOServer(GetAIOServerDTO info) {
		GetAioServerResultDTO returnDTO;
		if (info == null) {
			LOG.debug("getVerifyCode,info == null");
			returnDTO = new GetAioServerResultDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			// Looks the server up by site name; the caller receives whatever address fields
			// formatFromXml extracts from the reply.
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "getAIOServer");
			request.addProperty("siteName", info.getSiteName());
			request.addProperty("option", info.getOption());
			String strReturn = super.callWebservice(info, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				returnDTO = new GetAioServerResultDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR, "访问失败");
			} else {
				returnDTO = new GetAioServerResultDTO().formatFromXml(strReturn);
			}
		}		
		return returnDTO;
	}
	
	

	/**
	 * 获取会议列表
	 * 
	 * @param infoDTO
	 * @return
	 */
	public SiteConfReturnDTO getSiteConferencegList(
			SiteConfInfoDTO infoDTO) {
		SiteConfReturnDTO returnDTO;
		if (infoDTO == null) {
			Log.w("webservice", "input param is null");
			returnDTO = new SiteConfReturnDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "getSiteConferencegList");
			// siteUrl is read straight from the DTO's public field while the user id and option
			// come through getters, so both styles of access must stay populated on
			// SiteConfInfoDTO.
			request.addProperty("siteUrl", infoDTO.siteUrl);
			request.addProperty("userId", infoDTO.getUid());
			request.addProperty("option", infoDTO.getOption());
			String strReturn = super.callWebservice(infoDTO, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				returnDTO = new SiteConfReturnDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR, "访问失败");
			} else {
				returnDTO = new SiteConfReturnDTO().formatFromXml(strReturn);
			}
		}
		return returnDTO;
	}

	/**
	 * 网络电话会议加入
	 * 
	 * @param infoDTO
	 * @return
	 */
	public JoinConfReturnDTO joinMoblieConference(JoinConfDTO infoDTO) {
		JoinConfReturnDTO returnDTO;
		if (null == infoDTO) {
			Log.w("webservice", "input param is null");
			returnDTO = new JoinConfReturnDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "joinMoblieConference");
			request.addProperty("siteUrl", infoDTO.siteUrl);
			request.addProperty("userName", infoDTO.userName);
			// Meeting id, meeting password and display name come from public fields of the DTO;
			// the display name is sent as userDisplayName.
			request.addProperty("meetingId", infoDTO.meetingId);
			request.addProperty("meetingPwd", infoDTO.meetingPwd);
			request.addProperty("userDisplayName", infoDTO.meetingDN);
			request.addProperty("option", infoDTO.getOption());
			String strReturn = super.callWebservice(infoDTO, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				// Join and create use the CONFERENCE error code on a missing response, while the
				// list, room, control and login calls use the LIST code, which lets callers
				// separate meeting-level failures from the rest.
				returnDTO = new JoinConfReturnDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_CONFERENCE_ERROR, "访问失败");
			} else {
				returnDTO = new JoinConfReturnDTO().formatFromXml(strReturn);
			}
		}
		return returnDTO;
	}

	/**
	 * 网络电话会议创建
	 * 
	 * @param infoDTO
	 *            会议信息
	 * @return 返回值信息
	 */
	public CreateConfReturnDTO createConf(CreateConfInfo infoDTO) {
		CreateConfReturnDTO returnDTO;
		if (infoDTO == null) {
			Log.w("webservice", "input param is null");
			returnDTO = new CreateConfReturnDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			// Creating a meeting needs no meeting id from the caller; the remote operation
			// createMoblieConference receives topic and password, and any assigned id comes back
			// in the parsed result.
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "createMoblieConference");
			request.addProperty("siteUrl", infoDTO.siteUrl);
			request.addProperty("userName", infoDTO.userName);
			request.addProperty("userDisplayName", infoDTO.meetingDN);
			request.addProperty("meetingTopic", infoDTO.meetingTopic);
			request.addProperty("meetingPwd", infoDTO.meetingPwd);
			request.addProperty("option", infoDTO.getOption());
			String strReturn = super.callWebservice(infoDTO, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				returnDTO = new CreateConfReturnDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_CONFERENCE_ERROR, "访问失败");
			} else {
				returnDTO = new CreateConfReturnDTO().formatFromXml(strReturn);
			}
		}
		return returnDTO;
	}

	/**
	 * 虚拟会议室列表查询
	 * 
	 * @param infoDTO
	 *            输入值
	 * @return
	 */
	public GetVirtulRoomListReturnDTO getVirtualRoomList(ConfBaseDTO infoDTO) {
		GetVirtulRoomListReturnDTO returnDTO;
		if (infoDTO == null) {
			Log.w("webservice", "input param is null");
			returnDTO = new GetVirtulRoomListReturnDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			// Only the site URL and option are sent, so the room list returned covers the whole
			// site rather than one user.
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "VirtualRoomList");
			request.addProperty("siteUrl", infoDTO.siteUrl);
			request.addProperty("option", infoDTO.getOption());
			String strReturn = super.callWebservice(infoDTO, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				// From this method on, a missing response carries the message 访问站点失败！ instead of
				// 访问失败, which callers that show the message will display differently.
				returnDTO = new GetVirtulRoomListReturnDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR, "访问站点失败！");
			} else {
				returnDTO = new GetVirtulRoomListReturnDTO().formatFromXml(strReturn);
			}
		}
		return returnDTO;
	}

	/**
	 * 虚拟会议室加入
	 * 
	 * @param infoDTO
	 *            输入值
	 * @return
	 */
	public JoinVirtualRoomInfoReturnDTO joinVirtualRoom(JoinVirtualRoomInfo infoDTO) {
		JoinVirtualRoomInfoReturnDTO returnDTO;
		if (infoDTO == null) {
			Log.w("webservice", "input param is null");
			returnDTO = new JoinVirtualRoomInfoReturnDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "joinVirtualRoom");
			request.addProperty("siteUrl", infoDTO.siteUrl);
			// Room credentials (vRoomId, vRoomPwd) and user credentials (userName, userPwd) are
			// sent together, so both pairs must be filled in the DTO before calling.
			request.addProperty("vRoomId", infoDTO.vrID);
			request.addProperty("vRoomPwd", infoDTO.vrPwd);
			request.addProperty("userName", infoDTO.userName);
			request.addProperty("userPwd", infoDTO.userPwd);
			request.addProperty("userDisplayName", infoDTO.meetingDN);
			request.addProperty("option", infoDTO.getOption());
			String strReturn = super.callWebservice(infoDTO, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				returnDTO = new JoinVirtualRoomInfoReturnDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR, "访问站点失败！");
			} else {
				returnDTO = new JoinVirtualRoomInfoReturnDTO().formatFromXml(strReturn);
			}
		}
		return returnDTO;
	}

	/**
	 * 站点控制
	 * @param infoDTO
	 * @return
	 */
	public SiteControlReturnDTO siteControl(SiteControlDTO infoDTO) {
		SiteControlReturnDTO returnDTO;
		if (infoDTO == null) {
			Log.w("webservice", "input param is null");
			returnDTO = new SiteControlReturnDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "getSitePermission");
			// The remote parameter is named siteUrl but is filled from getSiteName, so the DTO's
			// site name must hold the value the server expects as a site URL.
			request.addProperty("siteUrl", infoDTO.getSiteName());
			request.addProperty("option", infoDTO.getOption());
			String strReturn = super.callWebservice(infoDTO, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				returnDTO = new SiteControlReturnDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR, "访问站点失败！");
			} else {
				returnDTO = new SiteControlReturnDTO().formatFromXml(strReturn);
			}
		}
		return returnDTO;
	}

	/**
	 * 网络电话网页登陆
	 * 
	 * @param infoDTO
	 *            入参
	 * @return 出参
	 */
	public LoginReturnDTO loginForWeb(LoginDTO infoDTO) {
		LoginReturnDTO returnDTO;
		if (infoDTO == null) {
			Log.w("webservice", "input param is null");
			returnDTO = new LoginReturnDTO(WEBSERVICE_CONNECT_FAILURE, "接口调用错误:获取会议信息接口输入参数为空");
		} else {
			SoapObject request = new SoapObject("http://schemas.xmlsoap.org/soap/encoding/", "mobileUserLoginIn");
			// As in siteControl, the site name populates the siteUrl parameter; the device type
			// from the DTO is sent as "type" so the server can distinguish client kinds.
			request.addProperty("siteUrl", infoDTO.getSiteName());
			request.addProperty("userName", infoDTO.getUserName());
			request.addProperty("password", infoDTO.getPassword());
			request.addProperty("type", infoDTO.getDeviceType());
			request.addProperty("option", infoDTO.getOption());
			String strReturn = super.callWebservice(infoDTO, request);
			if (strReturn == null) {
				Log.w("webservice", "接口调用错误:获取会议信息接口返回值为null");
				returnDTO = new LoginReturnDTO(ITBWebServiceErrorCode.ERROR_LOCAL_CONFERNCE_JOIN_SOAP_LIST_ERROR, "访问站点失败！");
			} else {
				returnDTO = new LoginReturnDTO().formatFromXml(strReturn);
			}
		}
		return returnDTO;
	}
	
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists; the inner
	 * check stops a second thread that also saw null, and was waiting on the lock, from building
	 * another instance, e.g. threads A and B both see null, A creates it, B then finds it set and
	 * returns A's object.
	 */
	public static WebServiceApi getInstants() {
		if (client == null) {
			synchronized (WebServiceApi.class) {
				if (client == null) {
					client = new WebServiceApi();
				}
			}
		}
		return client;
	}
}
