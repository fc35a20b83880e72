/*
 * A LinearLayout that lets its children receive taps but takes over a gesture once it drags away
 * from where it began. onInterceptTouchEvent records the raw start position on down and, on each
 * move, compares the straight-line distance from it against a threshold.
 */
package com.tb.base.ui.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ConfToolbarContainer extends LinearLayout {

	private double mndistanceOfTwoPs;
	private int mnlastX;
	private int mnlastY;
	private int mnDetax;
	private int mnDetay;

	public ConfToolbarContainer(Context context) {
		super(context);
	}

	public ConfToolbarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ConfToolbarContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returns the Euclidean length of the offset. An offset of 3,4 gives 5, which is not enough to
	 * intercept.
	 */
	private double distance(int detaX, int detaY) {
		return Math.sqrt(Math.abs(detaX) * Math.abs(detaX) + Math.abs(detaY)
				* Math.abs(detaY));
	}

	// Takes over the touch stream once the pointer has moved more than 5 pixels
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used, so the offset does not depend on where the
			// container sits in its parent.
			mnlastX = (int) ev.getRawX();
			mnlastY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			mnDetax = (int) ev.getRawX() - mnlastX;
			mnDetay = (int) ev.getRawY() - mnlastY;
			mndistanceOfTwoPs = distance(mnDetax, mnDetay);
			if (mndistanceOfTwoPs > 5) {
				return true;
			}
			break;
		}

		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
