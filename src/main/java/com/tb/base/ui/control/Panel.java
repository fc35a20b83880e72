package com.tb.base.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar that holds the annotation tools; it is shown and hidden as a whole.
 */
public class Panel extends LinearLayout {

	public Panel(Context context) {
		super(context);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
