/*
 * Builds an untitled dialog from dialog_tb_custom whose three buttons all go to one onClick, which
 * closes the dialog and then calls the listener method that matches the tapped button's id.
 */
package com.tb.base.ui.notification;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import tb.confclient.R;

/**
 * A dialog of three buttons labelled by items[0..2] (top to bottom). A tap tells the listener and
 * closes the dialog.
 */
public class TbCustomDialog extends Dialog implements View.OnClickListener {
	private OnClickListener mlistenerItem;

	/**
	 * items needs at least three entries; a shorter array throws ArrayIndexOutOfBoundsException
	 * before any button is set up.
	 */
	public TbCustomDialog(Context context, String[] items) {
		super(context);
		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_tb_custom);
		setCanceledOnTouchOutside(true);
		_initButton(R.id.dialog_btn_up, items[0]);
		_initButton(R.id.dialog_btn_middle, items[1]);
		_initButton(R.id.dialog_btn_bottom, items[2]);
	}

	public void setOnItemClickListener(OnClickListener listener) {
		mlistenerItem = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes the dialog even when no listener is set.
		dismiss();
		if (null == mlistenerItem) {
			return;
		}
		if (R.id.dialog_btn_up == v.getId()) {
			mlistenerItem.onUpButtonClick();
		} else if (R.id.dialog_btn_middle == v.getId()) {
			mlistenerItem.onMiddleButtonClick();
		} else {
			mlistenerItem.onBottomButtonClick();
		}
	}

	private void _initButton(int nId, String szText) {
		Button button = (Button) findViewById(nId);
		button.setText(szText);
		button.setOnClickListener(this);
	}

	public interface OnClickListener {
		void onUpButtonClick();

		void onMiddleButtonClick();

		void onBottomButtonClick();
	}
}
