/*
 * Wraps a conference web service for login, site control, conference creation, joining a
 * conference and joining a virtual room. Most operations come in two styles: a Handler style that
 * runs the blocking WebServiceApi call on a new thread and posts a Message whose what field is one
 * of this class's codes, and a listener style that builds the request DTO on the caller's thread
 * and passes it to an async task object, which is returned so the caller can keep hold of the
 * request. The onRecv methods are fed those Messages from the caller's Handler: create success and
 * virtual room success chain into the Handler-style join, and join results end in
 * onRecvJoinWebConfResult, which closes the wait dialog and shows an error toast per result code.
 * The remove methods drop pending Messages with these codes, so create, join and virtual room
 * flows can share one Handler.
 */
package com.tb.webs.webswrapper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tb.base.sharepreference.PreferenceUtils;
import com.tb.base.ui.notification.TBNotificationMgr;
import com.tb.base.utils.Md5Util;
import com.tb.struct.TBWebUser;
import com.tb.webservice.api.ITbWebListener;
import com.tb.webservice.api.WebServiceApi;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.CreateConfReturnDTO;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.JoinConfReturnDTO;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfo;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfoReturnDTO;
import com.tb.webservice.struct.im.LoginDTO;
import com.tb.webservice.struct.im.LoginReturnDTO;
import com.tb.webservice.struct.im.SiteControlDTO;
import com.tb.webservice.struct.im.SiteControlReturnDTO;
import com.tb.webservicewrapper.R;
import com.dorraria.conf.struct.TbJoinConfInfo;

import java.security.SecureRandom;
import java.util.Locale;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no per-request state: every call builds its DTO from its arguments, and results travel
 * only through the Handler, listener or returned task, so one instance can serve several requests
 * at once.
 */
public class WebConfMgr {
	private Logger LOG = LoggerFactory.getLogger(WebConfMgr.class);

	/**
	 * Message.what codes posted to, or read from, the caller's Handler; their values are distinct,
	 * so one Handler can tell create, join, login, site control and virtual room results apart
	 * with a single switch.
	 */
	public final static short HANDLER_JOIN_VR_SUCCEED = 11;
	public final static short HANDLER_JOIN_VR_FAILED = 12;

	public final static short HANDLER_CREATE_CONF_SUC = 9;
	private final static short HANDLER_CREATE_CONF_FAIL = 10;

	/**
	 * The three join codes (2, 3, 4) are routed to onRecvJoinWebConfResult by both
	 * onRecvCreateWebConfResult and onRecvJoinVirturalRoomResult, and are all cleared by
	 * removeHandlerMsg.
	 */
	public final static short IMJOINCONFHANDLER_JOIN_CONF_SUC = 2;
	public final static short HANDLER_SITE_CONTROL_SUCCEED = 5;
	public final static short HANDLER_LOGIN_SUCCEED = 7;
	public final static short HANDLER_SITE_CONTROL_FAIL = 6;
	public final static short HANDLER_LOGIN_FAIL = 8;
	private final static short IMJOINCONFHANDLER_JOIN_CONF_FAIL_CONF_LOCK = 3;
	public final static short IMJOINCONFHANDLER_JOIN_CONF_FAIL_OTHER_REASON = 4;

	/**
	 * 用户登录
	 * 
	 * @param context
	 * @param notifyMgr
	 * @param handler
	 * @param bShowDlg
	 */
	public void loginByWebService(final Activity context,
			TBNotificationMgr notifyMgr,
			final Handler handler, boolean bShowDlg,
			final String userName, final String strPassword
			, final String siteName) {
		// The wait dialog is only shown here; it is left for the caller's Handler code to close
		// when the login Message arrives.
		if (bShowDlg) {
			notifyMgr.showWaitDlg(context, R.string.common_connecting);
		}

		// The web service call blocks, so it runs on its own thread; the result is handed back
		// through handler.sendMessage, which delivers it on the Handler's own thread.
		new Thread("_login") {
			@Override
			public void run() {
				// The webservice_address resource is a format string whose %s is filled with the
				// site name, giving the per-site service URL.
				String szSiteUrl = String.format(
						context.getResources().getString(
								R.string.webservice_address), siteName);

				// The password is sent as its MD5 digest, not in clear; the fourth argument is
				// passed as the constant 0.
				LoginDTO loginDto = new LoginDTO(
						szSiteUrl
						, Md5Util.MD5(strPassword)
						, userName
						, 0
						, siteName
						);
				LoginReturnDTO loginRetDTO = WebServiceApi.getInstants()
						.loginForWeb(loginDto);

				// Any result other than WebServiceApi.SUCCESS is treated as a failure, and the raw
				// code is passed on in arg1 for the receiver to interpret.
				int result = loginRetDTO.getResult();
				if (result == WebServiceApi.SUCCESS) { // 登录成功 HANDLER_LOGIN_SUCCEED
					Message msg = Message.obtain();
					msg.what = HANDLER_LOGIN_SUCCEED;
					// On success the Handler gets a TBWebUser filled from the reply (registration
					// id, display name, host password) in msg.obj.
					TBWebUser tempUser = new TBWebUser();
					tempUser.setRegId(loginRetDTO.getUid());
					tempUser.setDisplayName(loginRetDTO.getUserDisplayName());
					tempUser.setHostPassword(loginRetDTO.getUserHostPwd());
					msg.obj = tempUser;
					handler.sendMessage(msg);
				} else { // 登录失败 HANDLER_LOGIN_FAIL
					Message msg = Message.obtain();
					msg.what = HANDLER_LOGIN_FAIL;
					msg.arg1 = result;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 用户登录
	 * 
	 * @param context
	 * @param notifyMgr
	 * @param bShowDlg
	 * @param listener
	 */
	public AsyncBaseCallWSImpl<LoginDTO> loginByWebService(final Activity context,
			TBNotificationMgr notifyMgr,
			boolean bShowDlg,
			ITbWebListener listener,
			final String userName, final String strPassword
			, final String siteName) {
		// Listener-style login: the DTO is built on the calling thread and the returned task
		// carries out the request and reports to the listener; the caller may keep the task to
		// follow or stop it.
		AsyncBaseCallWSImpl<LoginDTO> taskLogin = new AsyncBaseCallWSImpl<LoginDTO>(
				context, notifyMgr, listener);

		String szSiteUrl = String.format(
				context.getResources().getString(R.string.webservice_address), siteName);

		LoginDTO loginDto = new LoginDTO(
				szSiteUrl
				, Md5Util.MD5(strPassword)
				, userName
				, 0
				, siteName
				);
		// execute is called before returning, so the request is already under way when the caller
		// receives the task.
		taskLogin.execute(loginDto);
		return taskLogin;
	}

	/**
	 * 站点控制
	 * 
	 * @param context
	 * @param notifyMgr
	 * @param handler
	 * @param bShowDlg
	 */
	public void controlSiteByWebService(final Activity context,
			TBNotificationMgr notifyMgr,
			final Handler handler, boolean bShowDlg, final String siteName) {
		// Same flow as the Handler login: optional wait dialog, network call on its own thread,
		// and one Message carrying either the result or the failure code.
		if (bShowDlg) {
			notifyMgr.showWaitDlg(context, context.getResources().getString(
					R.string.common_connecting));
		}

		new Thread("_sietcontrol") {
			@Override
			public void run() {
				String szSiteUrl = String.format(
						context.getResources().getString(
								R.string.webservice_address), siteName);
				SiteControlDTO siteControlDTO = new SiteControlDTO(szSiteUrl
						, siteName);
				SiteControlReturnDTO scRetDTO = WebServiceApi.getInstants()
						.siteControl(siteControlDTO);
				int result = scRetDTO.getResult();
				if (result == WebServiceApi.SUCCESS) { // 站点控制成功 HANDLER_SITE_CONTROL_SUCCEED
					Message msg = Message.obtain();
					msg.what = HANDLER_SITE_CONTROL_SUCCEED;
					// On success, msg.obj holds a Boolean taken from the reply's isAnonymity flag
					// rather than the whole reply.
					msg.obj = Boolean.valueOf(scRetDTO.isAnonymity());
					handler.sendMessage(msg);
				} else { // 站点控制失败 HANDLER_SITE_CONTROL_FAIL
					Message msg = Message.obtain();
					msg.what = HANDLER_SITE_CONTROL_FAIL;
					// On failure only the numeric result code is passed, in arg1; msg.obj stays
					// empty.
					msg.arg1 = result;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}


	/**
	 * 站点控制
	 * 
	 * @param context
	 * @param notifyMgr
	 * @param listener
	 * @param bShowDlg
	 */
	public AsyncBaseCallWSImpl<SiteControlDTO> controlSiteByWebService(final Activity context,
			TBNotificationMgr notifyMgr,
			ITbWebListener listener, boolean bShowDlg, final String siteName) {
		// Listener-style site control; the returned task already has the request under way because
		// execute runs before the method returns.
		AsyncBaseCallWSImpl<SiteControlDTO> taskSiteControl = new AsyncBaseCallWSImpl<SiteControlDTO>(
				context, notifyMgr, listener);

		String szSiteUrl = String.format(
				context.getResources().getString(
						R.string.webservice_address), siteName);
		SiteControlDTO siteControlDTO = new SiteControlDTO(szSiteUrl
				, siteName);
		taskSiteControl.execute(siteControlDTO);
		return taskSiteControl;
	}

	/**
	 * 创建 Web消息会议
	 */
	public void createConf(final Activity context,
			TBNotificationMgr notifyMgr,
			final Handler handler,
			final String meetingTopic, //会议主题  
			final String username, 
			final String displayName, 
			final String meetingPwd, //会议密码 
			final String meetingHostPwd) {//主持人密码 
		// The dialog is always shown here and is not closed by this method;
		// onRecvCreateWebConfResult keeps it open on success so the chained join can reuse it, and
		// closes it on every other code.
		notifyMgr.showWaitDlg(context, R.string.common_loading);

		new Thread("_createConfByWebService") {
			@Override
			public void run() {
				// This variant reads the site name from preferences instead of taking it as an
				// argument, so the site must have been saved there before calling.
				String siteAdress = PreferenceUtils.GetIMSiteName(context.getApplicationContext());

				String webUrl = String.format(Locale.getDefault(),
						context.getResources().getString(R.string.webservice_address),siteAdress);

				CreateConfInfo createDTO = new CreateConfInfo(
						webUrl,
						siteAdress,
						username,
						displayName,
						meetingTopic,   //会议主题
						meetingPwd); //会议密码

				// JSONObject.quote wraps the host password in quotes and escapes it, so a password
				// such as 123456 gives {"hostPwd":"123456","meetingType":"2"}; the meeting type is
				// always 2 in this variant.
				String strOption =  String.format(Locale.getDefault(),
						"{" +
								"\"hostPwd\":%s" +
								",\"meetingType\":\"%s\"" + //会议类型
								"}", 
								JSONObject.quote(meetingHostPwd), Integer.valueOf(2));
				createDTO.setOption(strOption);

				CreateConfReturnDTO createConfRetDTO = WebServiceApi.getInstants().createConf(
						createDTO);

				// The same Message is filled in on both branches; only the success branch sets obj
				// to the whole reply, while failure puts the code in arg1 and the server's error
				// text in obj.
				int nRetCode = createConfRetDTO.getResult();
				Message msg = Message.obtain();
				if (nRetCode == WebServiceApi.SUCCESS) {
					// The caller's display name, meeting password and user name are written back
					// onto the reply because onRecvCreateWebConfResult needs them to join the new
					// meeting right after creation.
					createConfRetDTO.meetingDN = displayName;
					createConfRetDTO.meetingPwd = meetingPwd;
					createConfRetDTO.userName = username;
					msg.what = HANDLER_CREATE_CONF_SUC;
					msg.obj = createConfRetDTO;
					handler.sendMessage(msg);
				} else {
					msg.what = HANDLER_CREATE_CONF_FAIL;
					msg.arg1 = nRetCode;
					msg.obj = createConfRetDTO.getError();
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Convenience overload that fills in a random host password from newHostPwd; its own parameter
	 * order puts username before meetingTopic, and the call below passes them in the order the
	 * full overload expects.
	 */
	public void createConf(final Activity context,
			TBNotificationMgr notifyMgr,
			final Handler handler,
			final String username, 
			final String meetingTopic,  //会议主题   
			final String displayName, 
			final String meetingPwd  //会议密码  
			) {
		createConf(context,
				notifyMgr,
				handler,
				meetingTopic,
				username,
				displayName,
				meetingPwd,
				newHostPwd() //主持人密码，每个会议随机生成
				);
	}

	/**
	 * ACK用异步请求服务器创建Web会议功能
	 * 
	 * @param context
	 *            界面上下文信息，错误提示框会显示在界面
	 * @param manager
	 *            界面管理器
	 * @param listener
	 *            异步请求的响应回调函数
	 * @param siteName
	 *            当前的站点，将用于配置回调函数的输入参数
	 * @param meetingTopic
	 *            主题，用于配置回调函数的输入参数，web会议的标题
	 * @param username
	 *            名称，用于配置回调函数的输入参数
	 * @param displayName
	 * @param meetingPwd
	 * @param meetingHostPwd
	 * @param bshowDlg
	 * @param bCloseReq
	 * @return 异步请求的控制器
	 */
	public ConfAsyncBaseCallWSImpl<CreateConfInfo> createConf(final Activity  context,
			TBNotificationMgr       manager,
			ITbWebListener          listener,
			final String   siteName,
			final String   meetingTopic,  //会议主题 
			final String   username,
			final String   displayName,
			final String     meetingPwd,  //会议密码
			final String meetingHostPwd,  //会议主持人密码
			final boolean     bshowDlg,
			final boolean    bCloseReq)
	{
		// Full listener-style create: bshowDlg and bCloseReq are handed straight to the task, and
		// every shorter listener overload ends up here.
		ConfAsyncBaseCallWSImpl<CreateConfInfo> taskCreateConf = new ConfAsyncBaseCallWSImpl<CreateConfInfo>(context, manager, listener, bshowDlg, bCloseReq);


		String webUrl = String.format(
				context.getResources().getString(R.string.webservice_address), siteName);
		CreateConfInfo createDTO = new CreateConfInfo(
				webUrl,
				siteName,
				username,
				displayName,
				meetingTopic,   //会议主题
				meetingPwd //会议密码
				);

		// Builds the option JSON with the quoted host password, meeting type 2, user type 1 and a
		// duration of 86400 seconds (24 × 60 × 60, one day), e.g.
		// {"hostPwd":"654321","meetingType":"2","userType":"1","meetingDuration":"86400"}.
		String strOption =  String.format(Locale.getDefault(),
				"{" +
						"\"hostPwd\":%s" + //主持人密码
						",\"meetingType\":\"%s\"" + //会议类型
						",\"userType\":\"%s\"" +
						",\"meetingDuration\":\"%s\"" + //会议持续时间，单位为秒
						"}", 
						JSONObject.quote(meetingHostPwd), 
						Integer.valueOf(2),  //会议类型
						Integer.valueOf(1),
						Integer.valueOf(86400) //默认一天后过期
						);
		createDTO.setOption(strOption);
		// The option string must be set before execute, since the DTO is passed to the task at
		// that point.
		taskCreateConf.execute(createDTO);
		return taskCreateConf;
	}

	/**
	 * ACK用异步请求服务器创建Web会议功能
	 * 
	 * @param context
	 *            界面上下文信息，错误提示框会显示在界面
	 * @param manager
	 *            界面管理器
	 * @param listener
	 *            异步请求的响应回调函数
	 * @param siteName
	 *            当前的站点，将用于配置回调函数的输入参数
	 * @param meetingTopic
	 *            主题，用于配置回调函数的输入参数，web会议的标题
	 * @param username
	 *            名称，用于配置回调函数的输入参数
	 * @param displayName
	 * @param meetingPwd
	 * @param meetingHostPwd
	 * @return 异步请求的控制器
	 */
	public ConfAsyncBaseCallWSImpl<CreateConfInfo> createConf(
			final Activity context, 
			TBNotificationMgr manager,
			ITbWebListener listener, 
			final String siteName,

			final String meetingTopic, //会议主题  
			final String username, 
			final String displayName,
			final String meetingPwd, //会议密码
			final String meetingHostPwd) {//会议主持人密码

		// Delegates with both bshowDlg and bCloseReq set to true.
		return createConf(
				context,
				manager,
				listener,
				siteName,
				meetingTopic,   //会议主题
				username,
				displayName,
				meetingPwd, //会议密码
				meetingHostPwd,
				true,
				true);
	}


	/**
	 * Shortest create overload: the meeting password is the literal "1", the host password is
	 * random, and both flags are true.
	 */
	public ConfAsyncBaseCallWSImpl<CreateConfInfo> createConf(
			final Activity   context,
			TBNotificationMgr    manager,
			ITbWebListener       listener,
			final String     siteName,

			final String    meetingTopic, //会议主题  
			final String    username,
			final String    displayName) 
	{

		return createConf(
				context,
				manager,
				listener,
				siteName,
				meetingTopic,   //会议主题
				username,
				displayName,
				"1", //会议密码
				newHostPwd(),//主持人密码，每个会议随机生成
				true,
				true);	
	}

	/**
	 * Like the overload above but lets the caller choose the dialog and close-request flags; the
	 * meeting password is still "1".
	 */
	public ConfAsyncBaseCallWSImpl<CreateConfInfo> createConf(
			final Activity  context,
			TBNotificationMgr    manager,
			ITbWebListener       listener,
			final String     siteName,

			final String    meetingTopic, //会议主题  
			final String    username,
			final String    displayName,
			final boolean    bshowDlg, 
			final boolean    bCloseReq) 
	{

		return createConf(
				context,
				manager,
				listener,
				siteName,
				meetingTopic,   //会议主题
				username,
				displayName,
				"1", //会议密码
				newHostPwd(), //主持人密码，每个会议随机生成
				bshowDlg, 
				bCloseReq);	
	}

	/**
	 * 调用者未指定主持人密码时，为每个会议随机生成6位数字的主持人密码
	 */
	private static String newHostPwd() {
		// nextInt(900000) yields 0 to 899999, so the sum is always six digits, from 100000 to
		// 999999; for example a draw of 234567 gives "334567".
		return String.valueOf(100000 + new SecureRandom().nextInt(900000));
	}

	/**
	 * Entry point for Messages posted by the Handler-style createConf; it also accepts the three
	 * join codes because a create success goes on to a join that posts to the same Handler.
	 */
	public void onRecvCreateWebConfResult(Activity context,
			TBNotificationMgr notifyMgr,
			Handler handler, Message msg) {
		// The wait dialog stays open on create success since the join started below runs with
		// bShowDlg false and reuses it; the join result closes it later in
		// onRecvJoinWebConfResult.
		if ( HANDLER_CREATE_CONF_SUC != msg.what ) {
			notifyMgr.closeWaitDlg();
		}

		switch (msg.what) {
		// Join results that arrive after a chained create are passed on unchanged.
		case IMJOINCONFHANDLER_JOIN_CONF_SUC:
		case IMJOINCONFHANDLER_JOIN_CONF_FAIL_CONF_LOCK:
		case IMJOINCONFHANDLER_JOIN_CONF_FAIL_OTHER_REASON:
			onRecvJoinWebConfResult(context, notifyMgr, msg);
			break;
		case HANDLER_CREATE_CONF_SUC:
			CreateConfReturnDTO createConfRetDTO = (CreateConfReturnDTO) msg.obj;
			// Joins the conference just created, using the meeting id from the reply and the
			// password, user name and display name that createConf wrote back onto it.
			joinWebServiceConf(context,
					notifyMgr,
					handler,
					false,
					createConfRetDTO.meetingId,  //会议号
					createConfRetDTO.meetingPwd, //会议密码
					createConfRetDTO.userName, 
					createConfRetDTO.meetingDN); //会议名称
			break;
		case HANDLER_CREATE_CONF_FAIL:
			//  1  --会议主题为空
			//  2  --用户已在会议中
			//  4  --会议数超过限制
			LOG.error("onRecvCreateWebConfResult,errcode," + msg.arg1 + ",msg,"+(String)msg.obj);
			// Only codes 1, 2 and 4 get their own message; every other code, including 3, falls to
			// the generic create-failure toast.
			switch (msg.arg1) {
			case 1://1:会议主题为空
				notifyMgr.ShowToastError(context, 
						R.string.create_conf_conf_title_can_not_empty,
						msg.arg1);

				break;
			case 2://用户已在会议中
				notifyMgr.ShowToastError(context, R.string.create_conf_you_already_in_conf, msg.arg1);
				break;
			case 4://会议数超过限制
				notifyMgr.ShowToastError(context, R.string.create_conf_conf_num_is_full, msg.arg1);
				break;
			default:
				notifyMgr.ShowToastError(context, R.string.create_conf_fail, msg.arg1);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears both create codes and, through removeHandlerMsg, the join codes too, because a
	 * pending create can still produce a join Message.
	 */
	public void removeCreateConfHandlerMsg(Handler handler) {
		handler.removeMessages(HANDLER_CREATE_CONF_SUC);
		handler.removeMessages(HANDLER_CREATE_CONF_FAIL);
		removeHandlerMsg(handler);
	}

	/**
	 * 加入会议
	 * 
	 * @param context
	 * @param handler
	 * @param bShowDlg
	 */
	public void joinWebServiceConf(final Activity context,
			TBNotificationMgr notifyMgr,
			final Handler handler,
			boolean bShowDlg, final String meetingId,
			final String meetingPwd, final String username, final String displayName) {
		// The dialog is optional because the create and virtual room flows call this with false
		// while their own dialog is still showing.
		if (bShowDlg) {
			notifyMgr.showWaitDlg(context, R.string.common_ready_to_join);
		}

		new Thread("_joinConfByWebService") {
			@Override
			public void run() {
				// Like the Handler-style createConf, the site name comes from preferences, not
				// from an argument.
				String siteAdress = PreferenceUtils.GetIMSiteName(context
						.getApplicationContext());

				String webUrl = String.format(
						Locale.getDefault(),
						context.getResources().getString(
								R.string.webservice_address), siteAdress);

				JoinConfDTO joinConfDTO = new JoinConfDTO(
						webUrl
						, siteAdress
						, username
						, meetingId
						, meetingPwd
						, displayName);

				// Every join request sends the fixed option {"userType":"1"}.
				String strOption =  "{" +
						"\"userType\":\"1\"" +
						"}"; 
				joinConfDTO.setOption(strOption);

				JoinConfReturnDTO joinConfRetDTO = WebServiceApi.getInstants()
						.joinMoblieConference(joinConfDTO);
				int nRetCode = joinConfRetDTO.getResult();
				Message msg = Message.obtain();

				// The meeting key is checked before the result code: a key equal to "8046" is
				// reported as the lock failure (code 3) whatever the result code, with that code
				// kept in arg1.
				String strMeetingKey = joinConfRetDTO.getMeetingKey();
				if (strMeetingKey != null && strMeetingKey.equals("8046")) {
					msg.what = IMJOINCONFHANDLER_JOIN_CONF_FAIL_CONF_LOCK;
					msg.arg1 = nRetCode;
					handler.sendMessage(msg);
				} else {
					// Only a SUCCESS result with a key other than "8046", including a null key,
					// reaches the join-info branch.
					if (nRetCode == WebServiceApi.SUCCESS) {
						// Packs the server address, port, ids, site, meeting key and command-line
						// JSON from the reply, together with the caller's display name and
						// password, into the object handed to the Handler in msg.obj; the last two
						// fields are empty strings.
						TbJoinConfInfo joinConfInfo = new TbJoinConfInfo(
								joinConfRetDTO.getMsIp(),//服务器IP地址
								joinConfRetDTO.getMeetingId(), 
								joinConfRetDTO.getUserSequenceId(),
								joinConfRetDTO.getMsPort(), 
								joinConfRetDTO.getSiteId(), 
								joinConfRetDTO.getSiteName(), 
								strMeetingKey,
								joinConfRetDTO.getCmdLineJson(), 
								displayName, 
								meetingPwd, 
								"",
								"");
						msg.what = IMJOINCONFHANDLER_JOIN_CONF_SUC;
						msg.obj = joinConfInfo;
						handler.sendMessage(msg);
					} else {
						// Any other failure keeps the server's code in arg1 and its error text in
						// obj, which onRecvJoinWebConfResult uses for the toast when the code is
						// not one it knows.
						msg.what = IMJOINCONFHANDLER_JOIN_CONF_FAIL_OTHER_REASON;
						msg.arg1 = nRetCode;
						msg.obj = joinConfRetDTO.getError();
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	/**
	 * ACK异步请求加入服务器已创建好的会议
	 * 
	 * @param context
	 *            界面上下文信息，错误提示框会显示在界面
	 * @param manager
	 *            界面管理器
	 * @param listener
	 *            异步请求的响应回调函数
	 * @param siteName
	 *            当前的站点，将用于配置回调函数的输入参数
	 * @param meetingId
	 *            会议标识，用于配置回调函数的输入参数，加入的会议的标识
	 * @param username
	 *            名称，用于配置回调函数的输入参数
	 * @param displayName
	 *            显示名，用于配置回调函数的输入参数，在会议中显示的名称
	 * @param meetingPwd
	 *            会议密码，用于配置回调函数的输入参数，加入会议所用的密码
	 * @param bShowDlg
	 * @param bCloseReq
	 * @return 异步请求的控制器
	 */
	public ConfAsyncBaseCallWSImpl<JoinConfDTO> joinWebServiceConf(
			final Activity context,
			TBNotificationMgr manager,
			ITbWebListener listener,
			final String siteName, 
			final String meetingId, 
			final String username, 
			final String displayName,
			final String meetingPwd,
			final boolean bShowDlg,
			final boolean bCloseReq) {

		// Listener-style join taking the site name directly instead of reading it from
		// preferences; the task gets both dialog flags from the caller.
		ConfAsyncBaseCallWSImpl<JoinConfDTO> taskJoinConf = new ConfAsyncBaseCallWSImpl<JoinConfDTO>(
				context, manager, listener,
				bShowDlg,
				bCloseReq);

		String webUrl = String.format(context.getResources().getString(R.string.webservice_address),siteName);

		JoinConfDTO joinConfDTO = new JoinConfDTO(
				webUrl
				, siteName
				, username
				, meetingId
				, meetingPwd
				, displayName);

		// Same fixed user type option as the Handler-style join.
		String strOption =  "{" +
				"\"userType\":\"1\"" +
				"}"; 
		joinConfDTO.setOption(strOption);
		taskJoinConf.execute(joinConfDTO);
		return taskJoinConf;
	}


	/**
	 * Shorter join overload with meeting password "1" and both flags true.
	 */
	public ConfAsyncBaseCallWSImpl<JoinConfDTO> joinWebServiceConf(final Activity context,
			TBNotificationMgr    manager,
			ITbWebListener       listener,
			final String     siteName, 
			final String     meetingId, 
			final String     username, 
			final String    displayName) 
	{
		return joinWebServiceConf(
				context,
				manager,
				listener,
				siteName, 
				meetingId, 
				username, 
				displayName,
				"1",//会议密码
				true,
				true);
	}

	/**
	 * Join overload with meeting password "1" and caller-chosen flags.
	 */
	public ConfAsyncBaseCallWSImpl<JoinConfDTO> joinWebServiceConf(final Activity context,
			TBNotificationMgr    manager,
			ITbWebListener       listener,
			final String     siteName, 
			final String     meetingId, 
			final String     username, 
			final String    displayName,
			final boolean    bShowDlg, 
			final boolean    bCloseReq) 
	{
		return joinWebServiceConf(
				context,
				manager,
				listener,
				siteName, 
				meetingId, 
				username, 
				displayName,
				"1",//会议密码
				bShowDlg,
				bCloseReq);
	}

	/**
	 * Closes the wait dialog first on every code, so it also ends the dialog left open by the
	 * create and virtual room chains.
	 */
	public void onRecvJoinWebConfResult(Activity context, TBNotificationMgr notifyMgr, Message msg) 
	{
		notifyMgr.closeWaitDlg();

		switch (msg.what) {
		case IMJOINCONFHANDLER_JOIN_CONF_FAIL_CONF_LOCK:
			notifyMgr.ShowToastError(context,
					R.string.web_join_conf_fail_reason_no_conf, msg.arg1);
			LOG.error("onRecvJoinWebConfResult,meetingKey is null or 8046(errcode:"+msg.arg1+")");
			break;
		case IMJOINCONFHANDLER_JOIN_CONF_FAIL_OTHER_REASON:
			LOG.error("onRecvJoinWebConfResult,errcode," + msg.arg1 + ",msg,"+(String)msg.obj);
			// Codes 50001 to 50011 each map to a fixed message resource; any other code shows the
			// server's own error text from msg.obj.
			switch (msg.arg1) {
			case 50001:
				notifyMgr.ShowToastError(context,
						R.string.web_join_conf_fail_reason_no_conf, msg.arg1);
				break;
			case 50002:
				notifyMgr.ShowToastError(context,
						R.string.web_join_conf_fail_reason_conf_pwd_null, msg.arg1);
				break;
			case 50003:
				notifyMgr.ShowToastError(context,
						R.string.web_join_conf_fail_reason_conf_pwd_error, msg.arg1);
				break;
			case 50004:
				notifyMgr.ShowToastError(context,
						R.string.web_join_conf_fail_reason_conf_over, msg.arg1);
				break;
			case 50005:
				notifyMgr.ShowToastError(context,
						R.string.web_join_conf_fail_reason_conf_amount, msg.arg1);
				break;
			case 50006:
				notifyMgr.ShowToastError(context,
						R.string.web_join_conf_fail_reason_conf_has_no_start, msg.arg1);
				break;
			case 50007:
				notifyMgr.ShowToastError(context,
						R.string.web_join_conf_fail_reason_conf_join_err, msg.arg1);
				break;
			case 50008:
				notifyMgr.ShowToastError(context,
						R.string.web_join_conf_fail_reason_conf_lock, msg.arg1);
				break;
			case 50009:
				notifyMgr.ShowToastError(context,
						R.string.web_join_conf_fail_reason_conf_dns_invaild, msg.arg1);
				break;
			case 50010:
				notifyMgr.ShowToastError(context,
						R.string.web_join_conf_fail_reason_conf_site_amount, msg.arg1);
				break;
			case 50011:
				notifyMgr.ShowToastError(context,
						R.string.web_join_conf_fail_reason_conf_dns_no_exist, msg.arg1);
				break;
			default:
				notifyMgr.ShowToastError(context,
						(String)msg.obj, msg.arg1);
				break;
			}
			break;
		// On success nothing is shown; the join info is only logged, and the caller's Handler must
		// act on it itself.
		case IMJOINCONFHANDLER_JOIN_CONF_SUC:
			TbJoinConfInfo jInfo = (TbJoinConfInfo) msg.obj;
			LOG.debug("join conf,conf info:"+jInfo);
			break;
		default:
			break;
		}
	}

	/**
	 * Drops pending join Messages; the create and virtual room remove methods also call this,
	 * since their flows end in a join.
	 */
	public void removeHandlerMsg(Handler handler) {
		handler.removeMessages(IMJOINCONFHANDLER_JOIN_CONF_SUC);
		handler.removeMessages(IMJOINCONFHANDLER_JOIN_CONF_FAIL_CONF_LOCK);
		handler.removeMessages(IMJOINCONFHANDLER_JOIN_CONF_FAIL_OTHER_REASON);
	}

	/**
	 * ACK异步请求加入虚拟会议室
	 * 
	 * @param context
	 *            界面上下文信息，错误提示框会显示在界面
	 * @param manager
	 *            界面管理器
	 * @param listener
	 *            异步请求的响应回调函数
	 * @param isShowProgress
	 *            是否会显示等待信息
	 * @param userName
	 *            名称，用于配置回调函数的输入参数
	 * @param userPwd
	 *            用户密码
	 * @param userDisplayName
	 *            显示名，在会议中显示的名称
	 * @param vrID
	 *            VMR标识，加入某个VMR会议的标识
	 * @param vrPwd
	 *            加入VMR会议所用的密码
	 * @return 异步请求的控制器
	 */
	public ConfAsyncBaseCallWSImpl<JoinVirtualRoomInfo> JoinVirturalRoom(final Activity    context,
			TBNotificationMgr          manager,
			ITbWebListener             listener, 
			boolean              isShowProgress, 
			final String         userName,
			final String         userPwd, 
			final String         userDisplayName,
			final String         vrID,
			final String         vrPwd) 
	{
		// Virtual room join: the close-request flag is always true, and only the progress display
		// is up to the caller.
		ConfAsyncBaseCallWSImpl<JoinVirtualRoomInfo> taskJoinVR = new ConfAsyncBaseCallWSImpl<JoinVirtualRoomInfo>(
				context, manager, listener, isShowProgress, true);

		// The site comes from preferences here too, so it must be stored before calling.
		String siteAdress = PreferenceUtils.GetIMSiteName(context.getApplicationContext());

		String webUrl = String.format(
				Locale.getDefault()
				, context.getResources().getString(R.string.webservice_address)
				, siteAdress);

		// Passes the user's own credentials and display name together with the room id and room
		// password in one request.
		JoinVirtualRoomInfo joinVirtualRoomInfo = new JoinVirtualRoomInfo(
				webUrl
				, siteAdress
				, userName
				, userPwd
				, userDisplayName
				, vrID
				, vrPwd);

		taskJoinVR.execute(joinVirtualRoomInfo);
		return taskJoinVR;
	}

	/**
	 * Handles Messages for the virtual room flow; dn is the display name used when joining the
	 * room's meeting, since it is not taken from the reply.
	 */
	public void onRecvJoinVirturalRoomResult(Activity context,
			TBNotificationMgr notifyMgr, 
			Handler handler, Message msg,
			String dn) {
		// As in the create flow, the dialog stays open on success so the following join can reuse
		// it.
		if (HANDLER_JOIN_VR_SUCCEED != msg.what) {
			notifyMgr.closeWaitDlg();
		}
		switch (msg.what) {
		case IMJOINCONFHANDLER_JOIN_CONF_SUC:
		case IMJOINCONFHANDLER_JOIN_CONF_FAIL_CONF_LOCK:
		case IMJOINCONFHANDLER_JOIN_CONF_FAIL_OTHER_REASON:
			onRecvJoinWebConfResult(context, notifyMgr, msg);
			break;
		case HANDLER_JOIN_VR_SUCCEED:
			JoinVirtualRoomInfoReturnDTO joinVirtualRoomInfoReturnDTO = (JoinVirtualRoomInfoReturnDTO) msg.obj;

			// Joins the meeting behind the room, using the meeting id, password and user name from
			// the reply, with no new dialog.
			joinWebServiceConf(context,
					notifyMgr,
					handler,
					false,
					joinVirtualRoomInfoReturnDTO.meetingId,  //会议号
					joinVirtualRoomInfoReturnDTO.meetingPwd, //会议密码
					joinVirtualRoomInfoReturnDTO.userName, 
					dn); //显示名
			break;
		case HANDLER_JOIN_VR_FAILED:
			// Codes 1 to 5 each get a fixed message; any other code falls back to the generic site
			// access failure text.
			switch (msg.arg1) {
			case 1:
				notifyMgr.ShowToastError(context,
						R.string.vmr_error_please_input_password, msg.arg1);
				break;
			case 2:
				notifyMgr.ShowToastError(context,
						R.string.vmr_error_please_pwd_wrong, msg.arg1);
				break;
			case 3:
				notifyMgr.ShowToastError(context,
						R.string.conf_is_not_exit, msg.arg1);
				break;
			case 4:
				notifyMgr.ShowToastError(context,
						R.string.vmr_error_need_host, msg.arg1);
				break;
			case 5:
				notifyMgr.ShowToastError(context,
						R.string.vmr_error_join_wrong, msg.arg1);
				break;
			default:
				notifyMgr.ShowToastError(context,
						R.string.im_common_visit_initial_site_fail, msg.arg1);
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears both virtual room codes and then the join codes, since a room success goes on to a
	 * join on the same Handler.
	 */
	public void removeJoinVRConfHandlerMsg(Handler handler) {
		handler.removeMessages(HANDLER_JOIN_VR_SUCCEED);
		handler.removeMessages(HANDLER_JOIN_VR_FAILED);
		removeHandlerMsg(handler);
	}
}
