/*
 * A progress bar that takes the platform's horizontal style by default.
 */
package com.tb.base.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar (setMax, setProgress).
 */
public class ProgressView extends ProgressBar {

	public ProgressView(Context context) {
		// Delegates so that code-built bars get the same horizontal default.
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		// Passed as the default style attribute, so a style set in XML still overrides it.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
