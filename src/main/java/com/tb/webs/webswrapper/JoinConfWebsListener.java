/*
 * Turns a failed join-conference reply into an error toast; the pre-execute and success callbacks
 * do nothing. On failure the result is cast to JoinConfReturnDTO, so this listener expects that
 * reply type. Unless it was built with bShow true, only codes 50001 to 50013 and 7007 produce a
 * toast and all others are dropped silently. A meeting key of "8046" takes priority over the
 * result code.
 */
package com.tb.webs.webswrapper;

import android.content.Context;

import com.tb.base.ui.notification.TBNotificationMgr;
import com.tb.webservice.api.ITbWebListener;
import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.struct.conf.JoinConfReturnDTO;
import com.tb.webservicewrapper.R;

/**
 * 加入会议Web异步监听器
 */
public class JoinConfWebsListener implements ITbWebListener
{
	private Context mcontext;
	private TBNotificationMgr mnotificationMgr;
	/**
	 * Stays false with the two-argument constructor, which limits toasts to the listed codes.
	 */
	private boolean mbShowToast = false;
	
	public JoinConfWebsListener(Context context, TBNotificationMgr notification)
	{
		mcontext = context;
		mnotificationMgr = notification;
	}

	public JoinConfWebsListener(Context context, TBNotificationMgr notification, boolean bShow)
	{
		mcontext = context;
		mnotificationMgr = notification;
		mbShowToast = bShow;
	}
	
	@Override
	public void onWSPreExecute()
	{
		// To do nothing
	}

	@Override
	public void onWSPostExecuteSuc(BaseResultDTO result)
	{
		// To do nothing
	}

	@Override
	public void onWSPostExecuteFail(BaseResultDTO result)
	{
		//返回失败，处理扩展结果值
		int nResult = result.getResult();
		// A failure result of any other BaseResultDTO subtype makes this cast throw
		// ClassCastException.
		JoinConfReturnDTO joinConfRetDTO = (JoinConfReturnDTO)result;
		String strMeetingKey = joinConfRetDTO.getMeetingKey();
		// Filter before any toast: with mbShowToast false, code 400 returns here, while 50012
		// passes because it lies inside the range. With mbShowToast true every code goes on.
		if(!mbShowToast && 
		   !((nResult>=50001) && (nResult<=50013))
		   && nResult != 7007)
		{	
			return;
		}
		//根据错误结果值，进行提示
		if(strMeetingKey!=null && strMeetingKey.equals("8046")){
			mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_no_conf, nResult);
		}else{
			switch (nResult)
			{
				case 50001:
					// 指定的主会议不存在
					mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_no_conf, nResult);
					break;

				case 50002:
					// 指定给与会者的会议密码为空
					mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_conf_pwd_null, nResult);
					break;

				case 50003:
					// 指定给与会者的会议密码有误
					mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_conf_pwd_error, nResult);
					break;

				case 50004:
					// 指定的主会议已结束
					mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_conf_over, nResult);
					break;

				case 50005:
					// 会议已达上限
					mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_conf_amount, nResult);
					break;

				case 50006:
					// 指定会议未启动，等待主持人建立会议
					mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_conf_has_no_start, nResult);
					break;

				case 50007:
					// 当前会议加入失败
					mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_conf_join_err, nResult);
					break;

				case 50008:
					// 此会议已被锁定
					mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_conf_lock, nResult);
					break;

				case 50009:
					// 主持人所在企业无效，不允许召开会议
					mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_conf_dns_invaild, nResult);
					break;

				case 50010:
					// 此会议已达到本站点会议的最大与会方数
					mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_conf_site_amount, nResult);
					break;

				case 50011:
					// 主持人所在企业不存在
					mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_conf_dns_no_exist, nResult);
					break;

				case 50013:
					// 该会议不支持手机接入
				    mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_conf_not_supported_mobile, nResult);
					break;
				case 7007:
					// 已加入该会议
				    mnotificationMgr.ShowToastError(mcontext, R.string.web_join_conf_fail_reason_conf_already_joined, nResult);
					break;
				default:
				    // Reached by 50012, which has no case, and by any unlisted code when
				    // mbShowToast is true; it shows the reply's own error text instead of a string
				    // resource, still passing nResult along.
				    mnotificationMgr.ShowToastError(mcontext, joinConfRetDTO.getError(), nResult);
					break;
			}
		}
	}
}
