/*
 * Draws a toolbar button at a fixed size. The background bitmap only sets the measured size, and
 * onDraw paints one half of an icon bitmap, chosen by enabled state, above horizontally centred
 * text. onSizeChanged places the half-width icon in the view, and setBitmpIconAndText swaps icon
 * and label and redoes that placement.
 */
package com.tb.base.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import tb.confclient.R;

public class ConfToolbarButton extends Button {
	/**
	 * The default icon and background are decoded as each instance is built, before any
	 * constructor body runs. The source rectangles below need the icon decoded first, which field
	 * order ensures.
	 */
	private Bitmap mBmpIcon = BitmapFactory.decodeResource(getResources(),
			R.drawable.toolbar_new);
	private Bitmap mBmpBg = BitmapFactory.decodeResource(getResources(),
			R.drawable.toolbar_bg);
	private String mText;
	private Rect mBounds;
	private Paint mPaint;

	// The icon bitmap holds the enabled state in its left half and the disabled state in its right half
	private Rect rcEnableSrc = new Rect(0, 0, mBmpIcon.getWidth() / 2,
			mBmpIcon.getHeight());
	private Rect rcDisableSrc = new Rect(mBmpIcon.getWidth() / 2, 0,
			mBmpIcon.getWidth(), mBmpIcon.getHeight());
	private Rect rcDst;
	
	/**
	 * Only the two-argument constructor reads this, from the fontSize attribute, defaulting to
	 * 10sp. The other constructors set a 20-pixel text size directly.
	 */
	private int mDefaultFontSize;

	/**
	 * Divides the spare vertical space to give the icon's top edge, so 3 places the icon a third
	 * of the way down instead of centred.
	 */
	private float mHeightShrinkTimes = 3;

	public ConfToolbarButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBounds = new Rect();
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(20);
	}

	public ConfToolbarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray;
		typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.toolbar_button_style);
		
		this.mDefaultFontSize = typedArray.getDimensionPixelSize(
				R.styleable.toolbar_button_style_fontSize, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
								getResources().getDisplayMetrics()));
		typedArray.recycle();
		
		mBounds = new Rect();
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(mDefaultFontSize);
	}

	public ConfToolbarButton(Context context) {
		super(context);
		mBounds = new Rect();
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(20);
	}

	/**
	 * The source rectangles and rcDst are recomputed for the new icon's dimensions.
	 */
	public void setBitmpIconAndText(Bitmap bmpIcon, String text) {
		mBmpIcon = bmpIcon;
		rcEnableSrc = new Rect(0, 0, mBmpIcon.getWidth() / 2, mBmpIcon.getHeight());
		rcDisableSrc = new Rect(mBmpIcon.getWidth() / 2, 0, mBmpIcon.getWidth(), mBmpIcon.getHeight());
		// Called directly with the current size, so rcDst fits the new icon without waiting for a
		// size change.
		onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
		mText = text;
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Needs mText set through setBitmpIconAndText before the first draw. Text bounds are
		// measured on every draw.
		mPaint.getTextBounds(mText, 0, mText.length(), mBounds);
		float textWidth = mBounds.width();
		float textHeight = mBounds.height();
		
		
		if (!isShown())
			return;
		
		if(isEnabled()){
			mPaint.setColor(Color.WHITE);
			canvas.drawBitmap(mBmpIcon, rcEnableSrc, rcDst, null);
		}else{
			mPaint.setColor(Color.GRAY);
			canvas.drawBitmap(mBmpIcon, rcDisableSrc, rcDst, null);
		}
		// The baseline sits 1.3 text heights below the middle. In a 100-pixel-tall view with
		// 10-pixel text, it lands at 50+13 = 63.
		canvas.drawText(mText, getWidth()/2-textWidth / 2,
				(int) ((getHeight() / 2 + 1.3 * textHeight)), mPaint);
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// No layout pass is performed.
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The destination is half the icon wide, matching one source half. For a 120x90 view with
		// a 60x30 icon, left = (120-30)/2 = 45 and top = (90-30)/3 = 20, giving 45,20 to 75,50.
		rcDst = new Rect((getRight() - getLeft() - mBmpIcon.getWidth() / 2) / 2,
				(int) ((getBottom() - getTop() - mBmpIcon.getHeight())
						/ mHeightShrinkTimes),
				(getRight() - getLeft() - mBmpIcon.getWidth() / 2) / 2
						+ mBmpIcon.getWidth() / 2,
				(int) ((getBottom() - getTop() - mBmpIcon.getHeight())
						/ mHeightShrinkTimes + mBmpIcon.getHeight()));
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored, and the view always takes the background
		// bitmap's size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mBmpBg.getWidth(), mBmpBg.getHeight());
	}
}
