/*
 * Gives conference calls the same wait-dialog handling, with two flags choosing whether the dialog
 * opens before the request and whether a successful result closes it. A failed result closes the
 * dialog whatever the flags say.
 */
package com.tb.webs.webswrapper;

import android.content.Context;
import android.content.DialogInterface;

import com.tb.base.ui.notification.TBNotificationMgr;
import com.tb.webservice.api.ConfAsyncBaseCallWS;
import com.tb.webservice.api.ITbWebListener;
import com.tb.webservice.base.ConfBaseResultDTO;
import com.tb.webservice.struct.yl.BaseDTO;

/**
 * 所有Web类继承类
 */
public class ConfAsyncBaseCallWSImpl<T extends BaseDTO> extends ConfAsyncBaseCallWS<T>{
    private Context mcontext = null;
    private TBNotificationMgr mnotification = null;
    /**
     * Both flags default to true, so the three-argument constructor shows the dialog and closes it
     * on success.
     */
    private boolean mbShowDlg = true;
    private boolean mbCloseDlg = true;

    public ConfAsyncBaseCallWSImpl(Context context, TBNotificationMgr notification, ITbWebListener ITbWebListener, boolean bshowDlg, boolean bCloseDlg){
        super(ITbWebListener);
        mcontext = context;
        mnotification = notification;

        // Argument order is show first, then close; passing bCloseDlg false keeps the dialog up
        // after a successful reply.
        mbCloseDlg = bCloseDlg;
        mbShowDlg = bshowDlg;
    }

    public ConfAsyncBaseCallWSImpl(Context context, TBNotificationMgr notification, ITbWebListener ITbWebListener){
        super(ITbWebListener);
        mcontext = context;
        mnotification = notification;
    }

    @Override
    public void onWSPreExecute() {
        // With mbShowDlg false no dialog opens, so the user has no cancel button for this request.
        if(mbShowDlg){
            mnotification.showWaitDlgWithCancel(mcontext, com.tb.webservicewrapper.R.string.common_connecting,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            //取消异步请求
                            ConfAsyncBaseCallWSImpl.this.cancel(true);
                        }
                    });
        }
    }

    @Override
    public void onWSPostExecuteSuc(ConfBaseResultDTO result) {
        //返回成功
        if(mbCloseDlg){
            // Skipped when mbCloseDlg is false, leaving the dialog open after success.
            mnotification.closeWaitDlg();
        }
    }

    @Override
    public void onWSPostExecuteFail(ConfBaseResultDTO result) {
        //返回失败
        mnotification.closeWaitDlg();
    }
}
