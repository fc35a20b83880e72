/*
 * Draws a short label from the tvtext attribute, spread evenly across a fixed number of character
 * slots (tvmaxFontNum, default 6), in a column to the left of the TextView's normal text. The
 * constructor reads the attributes, and init widens the left padding so the normal text starts
 * after the label column. onWindowVisibilityChanged computes the gap between the middle
 * characters, onSizeChanged stores the height, and onDraw uses both to place each character. The
 * label draws nothing until onWindowVisibilityChanged has run, because mnLeftTextCurrentLen stays
 * 0 until then.
 */
package com.tb.base.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tb.base.utils.DisplayUtil;

import tb.confclient.R;

public class TextViewWithWordRegular extends TextView {
	private Paint mpaintText;

	private String mszText = "";

	private int mnLeftTextCurrentLen;

	private int mnLeftTextSpace;

	private float mfTextSize;

	private int mnLeftTextMaxLen = 6;

	private int mnLeftTextAverageWidth;

	private int mnPaddingLeft;

	private int mnPaddingBetweenLeftAndRight;

	private int mnMeasureHeight;

	public TextViewWithWordRegular(Context context) {
		this(context, null);
	}

	public TextViewWithWordRegular(Context context, AttributeSet attrs) {
		// The two-argument constructor applies the framework's edit-text default style.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public TextViewWithWordRegular(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextViewWithWordRegular);

		mnLeftTextMaxLen = a.getInt(R.styleable.TextViewWithWordRegular_tvmaxFontNum, 6);
		// The fallback of 4 is in pixels, because getDimensionPixelSize returns its default
		// unchanged.
		mnPaddingLeft = a.getDimensionPixelSize(R.styleable.TextViewWithWordRegular_tvpaddingLeft, 4);
		mszText = a.getString(R.styleable.TextViewWithWordRegular_tvtext);
		if (mszText == null) {
			mszText = "";
		}
		a.recycle();
		init(context);
	}

	/**
	 * mnPaddingBetweenLeftAndRight is private and keeps its default of 0 in this class, so the
	 * first setPadding sets left padding to 0 and top, right and bottom to 10, 5 and 6 dp. The
	 * second call then reads that 0 back as getPaddingLeft().
	 */
	private void init(Context context) {
		setCompoundDrawablePadding(mnPaddingBetweenLeftAndRight + 12);
		this.setPadding(mnPaddingBetweenLeftAndRight,
				DisplayUtil.dip2px(context, 10),
				DisplayUtil.dip2px(context, 5),
				DisplayUtil.dip2px(context, 6));

		// Colour and size are copied once from the TextView here; later calls to setTextColor or
		// setTextSize do not change how the label is drawn.
		mpaintText = new Paint();
		mpaintText.setAntiAlias(true);
		mpaintText.setColor(getCurrentTextColor());
		mpaintText.setTextSize(getTextSize());

		mfTextSize = getTextSize();
		// The left padding reserves one text-size width per slot plus mnPaddingLeft: size 30, 6
		// slots and padding 4 give 184 px.
		this.setPadding((int) (mfTextSize * mnLeftTextMaxLen)
				+ getPaddingLeft() + mnPaddingLeft
				+ mnPaddingBetweenLeftAndRight, this.getPaddingTop(),
				this.getPaddingRight(), this.getPaddingBottom());
	}

	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// The label length is read here rather than in the constructor, so drawing depends on this
		// callback having run at least once.
		mnLeftTextCurrentLen = mszText.length();
		mnLeftTextAverageWidth = (int) (mfTextSize);

		// 中间字的间隔只在超过两个字时使用
		if (mnLeftTextCurrentLen > 2) {
			// mnLeftTextAverageWidth equals the truncated text size. The free width is shared by
			// the len - 1 gaps: for example, with size 30, max 6 and 4 characters, the space is
			// (90 - 30 + 0) / 3 = 20. The guard above keeps the divisor positive.
			mnLeftTextSpace = (int) (mnLeftTextAverageWidth
					* (mnLeftTextMaxLen - 3) - (mnLeftTextCurrentLen - 3)
					* mfTextSize + mnLeftTextAverageWidth - mfTextSize)
					/ (mnLeftTextCurrentLen - 1);
		} else {
			mnLeftTextSpace = 0;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Holds the measured height so onDraw can centre the label vertically. The baseline is
		// (height - size) / 2 + size: a 60 px view with 30 px text puts the baseline at 45.
		mnMeasureHeight = getMeasuredHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Continuing the size 30, 6 slots, padding 4 example with a 4-character label, the
		// characters land at x 4, 54, 104 and 154. The first and last are pinned to the outer
		// slots and the middle ones are spaced by the computed gap. Adding getScrollX() keeps the
		// label fixed in place while the text scrolls.
		for (int i = 0; i < mnLeftTextCurrentLen; i++) {
			if (i == 0) { // 第一个字没有间隔
				canvas.drawText(
						mszText,
						i,
						i + 1,
						mnPaddingLeft + i * mfTextSize + getScrollX(),
						((mnMeasureHeight - mfTextSize)) / 2.0f + mfTextSize,
						mpaintText);
			} else if (i == mnLeftTextCurrentLen - 1) {// 最后一个字另外处理
				// The last character always sits in the last slot whatever the label length, so a
				// 2-character label spans the whole column.
				canvas.drawText(mszText, i, i + 1, mnPaddingLeft
						+ mnLeftTextAverageWidth * (mnLeftTextMaxLen - 1)
						+ getScrollX(), (mnMeasureHeight - mfTextSize) / 2.0f
						+ mfTextSize, mpaintText);
			} else {
				// 超过二字符
				canvas.drawText(mszText, i, i + 1, mnPaddingLeft
						+ mnLeftTextAverageWidth + mnLeftTextSpace * i + (i - 1)
						* mfTextSize - (mnLeftTextAverageWidth - mfTextSize)
						+ getScrollX(), (mnMeasureHeight - mfTextSize) / 2.0f
						+ mfTextSize, mpaintText);
			}
		}
	}
}
