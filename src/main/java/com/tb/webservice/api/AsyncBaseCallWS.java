/*
 * Runs one webservice request on a background thread, picking the WebServiceApi call from the
 * runtime type of the first parameter, and hands the BaseResultDTO back on the UI thread.
 * onPreExecute and onPostExecute each call the subclass hook first and then the shared
 * ITbWebListener, so both see every start and outcome in the same order. A result whose code
 * equals WebServiceApi.SUCCESS goes to the success pair of callbacks; any other code goes to the
 * failure pair.
 */
package com.tb.webservice.api;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.struct.conf.ConfBaseDTO;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfo;
import com.tb.webservice.struct.conf.SiteConfInfoDTO;
import com.tb.webservice.struct.im.LoginDTO;
import com.tb.webservice.struct.im.SiteControlDTO;
import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 通用异步任务，然后把返回值通过监听的方式返回
 * 
 */
public abstract class AsyncBaseCallWS<R extends BaseDTO> extends AsyncTask<R, String, BaseResultDTO> {

	/**
	 * Set once by the constructor and called without a null check in onPreExecute and
	 * onPostExecute, so a non-null listener must be passed.
	 */
	private ITbWebListener mlistenerWeb = null;
	public abstract void onWSPostExecuteSuc(BaseResultDTO result);

	public abstract void onWSPreExecute();

	public abstract void onWSPostExecuteFail(BaseResultDTO result);
	public AsyncBaseCallWS(ITbWebListener listener){
		mlistenerWeb=listener;
	}
	@Override
	protected BaseResultDTO doInBackground(R... params) {
		// Only params[0] is read, so execute needs at least one argument. The chain stops at the
		// first match, so an object matching several types takes the earliest branch; ConfBaseDTO
		// is tested only after the four types above it.
		if (params[0] instanceof SiteConfInfoDTO) {
			SiteConfInfoDTO siteConfInfoDTO = (SiteConfInfoDTO) params[0];
			return WebServiceApi.getInstants().getSiteConferencegList(siteConfInfoDTO);
		}else if (params[0] instanceof JoinConfDTO) {
			JoinConfDTO joinConfDTO = (JoinConfDTO) params[0];
			return WebServiceApi.getInstants().joinMoblieConference(joinConfDTO);
		} else if (params[0] instanceof CreateConfInfo) {
			CreateConfInfo createConfInfo = (CreateConfInfo) params[0];
			
			return WebServiceApi.getInstants().createConf(createConfInfo);
			
		}else if (params[0] instanceof JoinVirtualRoomInfo) {
			JoinVirtualRoomInfo joinVirtualRoomInfo = (JoinVirtualRoomInfo) params[0];
			
			return WebServiceApi.getInstants().joinVirtualRoom(joinVirtualRoomInfo);
			
		}else if (params[0] instanceof ConfBaseDTO) {
			ConfBaseDTO confBaseDTO = (ConfBaseDTO) params[0];
			
			return WebServiceApi.getInstants().getVirtualRoomList(confBaseDTO);
			
		}else if (params[0] instanceof SiteControlDTO) {
            SiteControlDTO siteControlDTO = (SiteControlDTO) params[0];
            return WebServiceApi.getInstants().siteControl(siteControlDTO);
        }else if (params[0] instanceof LoginDTO) {
            LoginDTO loginDTO = (LoginDTO) params[0];
            return WebServiceApi.getInstants().loginForWeb(loginDTO);
        }
		// Any other request type gets no webservice call and is reported as a failure.
		return new BaseResultDTO(WebServiceApi.WEBSERVICE_CALL_NO_RESULT, "接口调用错误:不支持的请求类型");
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@TargetApi(11)
	@Override
	protected void onCancelled(BaseResultDTO result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(BaseResultDTO result) {
		super.onPostExecute(result);
		// Any code other than SUCCESS counts as failure, including WEBSERVICE_CALL_NO_RESULT from
		// an unsupported request type.
		if (result.getResult() == WebServiceApi.SUCCESS) {
			onWSPostExecuteSuc(result);
			mlistenerWeb.onWSPostExecuteSuc(result);
		} else {
			onWSPostExecuteFail(result);
			mlistenerWeb.onWSPostExecuteFail(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		onWSPreExecute();
		mlistenerWeb.onWSPreExecute();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}
}
