package com.tb.base.ui.notification;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tb.base.ui.control.popwnd.BasePopupWindows;

import tb.confclient.R;

/**
 * A notice banner under the anchor, by default "poor network". It takes no touches, so the
 * screen under it stays usable; the caller dismisses it.
 */
public class TbPopwndNotificaition extends BasePopupWindows {

	public TbPopwndNotificaition(Activity activity) {
		this(activity, R.string.tb_popwnd_notification_network_poor);
	}

	public TbPopwndNotificaition(Activity activity, int nResId) {
		super(activity);
		mwndPop.setTouchable(false);
		mwndPop.setFocusable(false);
		mwndPop.setOutsideTouchable(false);
		setContentView(R.layout.popwnd_notification);
		((TextView) getContentView().findViewById(R.id.popwnd_tv_notification)).setText(nResId);
	}

	@Override
	public void onViewCreate(View view) {
	}

	@Override
	public void onShow(View anchor) {
		mwndPop.showAsDropDown(anchor);
	}

	@Override
	public void onDismiss() {
	}
}
