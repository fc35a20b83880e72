/*
 * Ties a web service call to a wait dialog: the dialog opens before the request starts and closes
 * when either a success or a failure result comes back. Cancelling the dialog cancels the request
 * itself. The context and notification manager passed in are kept and used in these callbacks, so
 * they must stay usable for the whole call.
 */
package com.tb.webs.webswrapper;

import android.content.Context;
import android.content.DialogInterface;

import com.tb.base.ui.notification.TBNotificationMgr;
import com.tb.webservice.api.AsyncBaseCallWS;
import com.tb.webservice.api.ITbWebListener;
import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 所有Web类继承类
 */
public class AsyncBaseCallWSImpl<T extends BaseDTO> extends AsyncBaseCallWS<T>
{
	private Context mcontext = null;
	private TBNotificationMgr mnotification = null;
	
	
	public AsyncBaseCallWSImpl(Context context, TBNotificationMgr notification, ITbWebListener ITbWebListener)
	{
		super(ITbWebListener);
		
		mcontext = context;
		mnotification = notification;
	}

	@Override
	public void onWSPreExecute()
	{
		// The cancel listener calls cancel(true) on this call object, so dismissing the dialog
		// stops the request rather than only hiding the dialog.
		mnotification.showWaitDlgWithCancel(mcontext, com.tb.webservicewrapper.R.string.common_connecting, new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface arg0)
			{
				//取消异步请求
				AsyncBaseCallWSImpl.this.cancel(true);
			}});
	}

	@Override
	public void onWSPostExecuteSuc(BaseResultDTO result)
	{
		//返回成功
		mnotification.closeWaitDlg();
	}

	@Override
	public void onWSPostExecuteFail(BaseResultDTO result)
	{
		//返回失败
		mnotification.closeWaitDlg();
	}

}
