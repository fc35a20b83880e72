package com.tb.base.ui.control.popwnd;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * Base of the app's popup windows. A subclass calls setContentView(layout) in its constructor,
 * finds its views in onViewCreate, and places the window itself in onShow. The window wraps its
 * content, and a touch outside it closes it.
 */
public abstract class BasePopupWindows implements PopupWindow.OnDismissListener {
	protected Context mcontext;
	protected PopupWindow mwndPop;

	public BasePopupWindows(Context context) {
		mcontext = context;
		mwndPop = new PopupWindow(context);
		// A background is needed for touches outside the window to close it.
		mwndPop.setBackgroundDrawable(new ColorDrawable(0));
		mwndPop.setWidth(LayoutParams.WRAP_CONTENT);
		mwndPop.setHeight(LayoutParams.WRAP_CONTENT);
		mwndPop.setTouchable(true);
		mwndPop.setOutsideTouchable(true);
		mwndPop.setFocusable(true);
		mwndPop.setOnDismissListener(this);
	}

	/**
	 * Inflates the layout as the window's content and hands it to onViewCreate.
	 */
	public void setContentView(int layoutResId) {
		View view = View.inflate(mcontext, layoutResId, null);
		mwndPop.setContentView(view);
		onViewCreate(view);
	}

	public View getContentView() {
		return mwndPop.getContentView();
	}

	/** The content's own width, measured now, for placing the window before it shows. */
	public int getPopWidth() {
		mwndPop.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		return mwndPop.getContentView().getMeasuredWidth();
	}

	public int getPopHeight() {
		mwndPop.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		return mwndPop.getContentView().getMeasuredHeight();
	}

	public abstract void onViewCreate(View view);

	/** Shows the window next to the anchor (showAsDropDown or showAtLocation on mwndPop). */
	public abstract void onShow(View anchor);

	@Override
	public abstract void onDismiss();

	public void showWnd(View anchor) {
		onShow(anchor);
	}

	/**
	 * Shows the window with the given width and height (sizes or LayoutParams.MATCH_PARENT /
	 * WRAP_CONTENT).
	 */
	public void showWnd(View anchor, int width, int height) {
		mwndPop.setWidth(width);
		mwndPop.setHeight(height);
		onShow(anchor);
	}

	public boolean isShow() {
		return mwndPop.isShowing();
	}

	public void dismiss() {
		mwndPop.dismiss();
	}
}
