package com.tb.base.ui.notification;

import android.content.Context;
import android.view.View;

import com.tb.base.ui.control.popwnd.BasePopupWindows;

import tb.confclient.R;

/**
 * A small menu of a participant's controls: set host, set presenter, kick out. The caller hides
 * the rows it doesn't offer; a tap on a row goes to the listener.
 */
public class TbPopwndMenu extends BasePopupWindows implements View.OnClickListener {
	private OnActionItemListener mlistenerItem;
	private boolean mbBelow = true;

	public TbPopwndMenu(Context context) {
		super(context);
		setContentView(R.layout.popwnd_menu);
	}

	@Override
	public void onViewCreate(View view) {
		view.findViewById(R.id.popwnd_tv_set_host).setOnClickListener(this);
		view.findViewById(R.id.popwnd_tv_set_presenter).setOnClickListener(this);
		view.findViewById(R.id.popwnd_tv_kickout).setOnClickListener(this);
	}

	/**
	 * bBelow true shows the menu under the anchor, false above it.
	 */
	public void showWnd(View anchor, boolean bBelow) {
		mbBelow = bBelow;
		showWnd(anchor);
	}

	@Override
	public void onShow(View anchor) {
		mwndPop.showAsDropDown(anchor, 0, mbBelow ? 0 : -getPopHeight() - anchor.getHeight());
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onClick(View view) {
		if (null != mlistenerItem) {
			mlistenerItem.onItemClick(this, view);
		}
	}

	public void setOnActionItemClickListener(OnActionItemListener listener) {
		mlistenerItem = listener;
	}

	public interface OnActionItemListener {
		void onItemClick(TbPopwndMenu source, View v);

		void onItemCheckChanged(TbPopwndMenu source, View v, boolean check);
	}
}
