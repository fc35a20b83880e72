/*
 * Runs a conference join, a conference creation or a virtual room join on a background thread and
 * reports the typed ConfBaseResultDTO to subclass hooks and an ITbWebListener on the UI thread. It
 * also copies identifying fields from the request onto the returned DTO, so the callbacks get the
 * server result together with the user and meeting it concerns. The subclass hook always runs
 * before the listener, and the SUCCESS code alone selects the success path.
 */
package com.tb.webservice.api;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.tb.webservice.base.ConfBaseResultDTO;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.CreateConfReturnDTO;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.JoinConfReturnDTO;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfo;
import com.tb.webservice.struct.conf.JoinVirtualRoomInfoReturnDTO;
import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 通用异步任务，然后把返回值通过监听的方式返回
 * 
 */
public abstract class ConfAsyncBaseCallWS<R extends BaseDTO> extends AsyncTask<R, String, ConfBaseResultDTO> {

	/**
	 * Called without a null check in onPreExecute and onPostExecute, so the constructor must
	 * receive a non-null listener.
	 */
	private ITbWebListener mlistenerWeb = null;
	public abstract void onWSPostExecuteSuc(ConfBaseResultDTO result);

	public abstract void onWSPreExecute();

	public abstract void onWSPostExecuteFail(ConfBaseResultDTO result);
	public ConfAsyncBaseCallWS(ITbWebListener listener){
		mlistenerWeb=listener;
	}
	@Override
	protected ConfBaseResultDTO doInBackground(R... params) {
		// Only params[0] is read, so at least one param must be passed. Any other request type
		// is reported as a failure.
		if (params[0] instanceof JoinConfDTO) {
			JoinConfDTO joinConfDTO = (JoinConfDTO) params[0];
			JoinConfReturnDTO joinConfReturnDTO=WebServiceApi.getInstants().joinMoblieConference(joinConfDTO);
			// The returned DTO gets userName, meetingDN and meetingPwd from the request,
			// overwriting whatever those fields held.
			joinConfReturnDTO.userName=joinConfDTO.userName;
			joinConfReturnDTO.meetingDN=joinConfDTO.meetingDN;
			joinConfReturnDTO.meetingPwd=joinConfDTO.meetingPwd;
			return joinConfReturnDTO;
		} else if (params[0] instanceof CreateConfInfo) {
			CreateConfInfo createConfInfo = (CreateConfInfo) params[0];
			CreateConfReturnDTO createConfReturnDTO=WebServiceApi.getInstants().createConf((CreateConfInfo) params[0]);
			createConfReturnDTO.userName=createConfInfo.userName;
			createConfReturnDTO.meetingDN=createConfInfo.meetingDN;
			createConfReturnDTO.meetingPwd=createConfInfo.meetingPwd;
			return createConfReturnDTO;
		}else if (params[0] instanceof JoinVirtualRoomInfo) {
			JoinVirtualRoomInfo joinVirtualRoomInfo = (JoinVirtualRoomInfo) params[0];
			JoinVirtualRoomInfoReturnDTO joinVirtualRoomReturnDTO=WebServiceApi.getInstants().joinVirtualRoom((JoinVirtualRoomInfo) params[0]);
			// Only userName and meetingDN are copied here; meetingPwd on the returned DTO is left
			// as the call produced it.
			joinVirtualRoomReturnDTO.userName=joinVirtualRoomInfo.userName;
			joinVirtualRoomReturnDTO.meetingDN=joinVirtualRoomInfo.meetingDN;
			return joinVirtualRoomReturnDTO;
		}
		return new ConfBaseResultDTO(WebServiceApi.WEBSERVICE_CALL_NO_RESULT, "接口调用错误:不支持的请求类型");
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@TargetApi(11)
	@Override
	protected void onCancelled(ConfBaseResultDTO result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(ConfBaseResultDTO result) {
		super.onPostExecute(result);
		// Failure covers every non-SUCCESS code, including the WEBSERVICE_CALL_NO_RESULT built for
		// unsupported request types.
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
