package com.tb.base.ui.notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * The wait dialog and the toasts of the app; one wait dialog at a time.
 */
public class TBNotificationMgr {
    private ProgressDialog      mdlgWait = null;

    public void showWaitDlg(Context context, int nResId) {
        showWaitDlg(context, context.getString(nResId));
    }

    public void showWaitDlg(Context context, String szMsg) {
        _showWaitDlg(context, szMsg, null);
    }

    /**
     * The dialog can be cancelled with Back; the listener is told.
     */
    public void showWaitDlgWithCancel(Context context, int nResId, DialogInterface.OnCancelListener listener) {
        _showWaitDlg(context, context.getString(nResId), listener);
    }

    public void closeWaitDlg() {
        if (mdlgWait != null && mdlgWait.isShowing())
            mdlgWait.dismiss();
        mdlgWait = null;
    }

    public void ShowToast(Context context, String szText, int nDuration) {
        Toast.makeText(context, szText, nDuration).show();
    }

    /**
     * Shows the text with the error code, as "text(code)".
     */
    public void ShowToastError(Context context, int nResId, int nErrCode) {
        ShowToastError(context, context.getString(nResId), nErrCode);
    }

    public void ShowToastError(Context context, String szText, int nErrCode) {
        ShowToast(context, szText + "(" + nErrCode + ")", Toast.LENGTH_LONG);
    }

    private void _showWaitDlg(Context context, String szMsg, DialogInterface.OnCancelListener listener) {
        closeWaitDlg();
        mdlgWait = new ProgressDialog(context);
        mdlgWait.setMessage(szMsg);
        mdlgWait.setCancelable(listener != null);
        mdlgWait.setOnCancelListener(listener);
        mdlgWait.show();
    }
}
