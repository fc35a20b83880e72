package com.tb.base.ui.control.annotation.zoom;

import java.util.Observable;

/**
 * The view and picture sizes, and their aspect quotient (picture aspect ratio over view aspect
 * ratio). Changes are marked; the caller calls notifyObservers().
 */
public class AspectQuotient extends Observable {
	private float mfAspectQuotient;
	private float mfViewWidth, mfViewHeight, mfContentWidth, mfContentHeight;

	public float get() {
		return mfAspectQuotient;
	}

	public float getViewWidth() {
		return mfViewWidth;
	}

	public float getViewHeight() {
		return mfViewHeight;
	}

	public float getContentWidth() {
		return mfContentWidth;
	}

	public float getContentHeight() {
		return mfContentHeight;
	}

	public void updateAspectQuotient(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
		if (viewWidth != mfViewWidth || viewHeight != mfViewHeight
				|| contentWidth != mfContentWidth || contentHeight != mfContentHeight) {
			mfViewWidth = viewWidth;
			mfViewHeight = viewHeight;
			mfContentWidth = contentWidth;
			mfContentHeight = contentHeight;
			// 0 until both sizes are known (the view is laid out before it has a size).
			mfAspectQuotient = (viewWidth > 0 && viewHeight > 0 && contentHeight > 0)
					? (contentWidth / contentHeight) / (viewWidth / viewHeight) : 0;
			setChanged();
		}
	}
}
