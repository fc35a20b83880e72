/*
 * Renders an on/off switch from three bitmaps (off background, on background and a slider knob)
 * and lets the user drag the knob with a finger. onTouch records the finger position and the
 * sliding state, then calls invalidate(); onDraw reads that shared state to place the knob and
 * pick a background. When the finger lifts, the release position alone sets the checked state, and
 * the registered OnChangedListener is told. setCheckedStatue sets the state from code and notifies
 * the listener the same way.
 */
package com.tb.base.ui.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import tb.confclient.R;

public class SwitchView extends View implements View.OnTouchListener {

	/**
	 * While true, onDraw places the knob at the finger position; while false, it places it by
	 * m_bChecked.
	 */
	private boolean m_bIsOnSlip = false;// 是否正在滑动
	private float m_fDownX = 0;
	/**
	 * Last finger x, used as the left edge of the knob while sliding.
	 */
	private float m_fNowX = 0;
	private boolean m_bChecked = false;
	private Bitmap m_bg_on, m_bg_off, m_slipper_btn;
	private OnChangedListener m_changed_listener;
	/**
	 * Knob left edge, recomputed on every draw and kept in the range from 0 to the on-background
	 * width minus the knob width.
	 */
	private float fX = 0;
	/**
	 * An int held for callers through its getter and setter; drawing and touch handling do not
	 * read it.
	 */
	private int m_strValue;

	public SwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitLoadBmp();
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitLoadBmp();

	}

	public SwitchView(Context context) {
		super(context);
		InitLoadBmp();

	}

	/**
	 * The on-background bitmap sets both the measured size and the touch area, so all three
	 * bitmaps must be loaded before the first measure, draw or touch. Each constructor calls this.
	 */
	public void InitLoadBmp() {
		m_bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_control_switch_view_on);
		m_bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_control_switch_view_off);
		m_slipper_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_control_switch_view_slipper);
		setOnTouchListener(this);
		Log.d("View", "create switchView coustom control!");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getMeasuredLength(widthMeasureSpec, true),
				getMeasuredLength(heightMeasureSpec, false));
	}

	/**
	 * EXACTLY uses the parent's size as given. Otherwise the size is the on-bitmap plus padding,
	 * capped by an AT_MOST limit: an 80 px wide bitmap with 10 px padding under AT_MOST 60
	 * measures 60 px.
	 */
	private int getMeasuredLength(int length, boolean isWidth) {
		int specMode = MeasureSpec.getMode(length);
		int specSize = MeasureSpec.getSize(length);
		int size = 0;
		int padding = isWidth ? getPaddingLeft() + getPaddingRight()
				: getPaddingTop() + getPaddingBottom();
		if (specMode == MeasureSpec.EXACTLY) {
			size = specSize;
		} else {
			size = isWidth ? padding + m_bg_on.getWidth() : padding
					+ m_bg_on.getHeight();
			if (specMode == MeasureSpec.AT_MOST) {
				size = Math.min(size, specSize);
			}
		}
		return size;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();

		/** 滑动中游标跟随手指位置 */
		if (m_bIsOnSlip) {
			// With an on-background 100 px wide and a knob 40 px wide, a finger at x 120 puts the
			// knob at 60, its rightmost position.
			if (m_fNowX >= (m_bg_on.getWidth())) {
				fX = m_bg_on.getWidth() - m_slipper_btn.getWidth();/*
																	 * 减去游标的宽度
																	 */
			} else {
				fX = m_fNowX;
			}
		} else {
			if (m_bChecked)
				fX = m_bg_on.getWidth() - m_slipper_btn.getWidth() + 1;
			else
				fX = 0;
		}

		/** 对于滑动进行一个范围的限制 */
		if (fX < 0)
			fX = 0;
		else if (fX > m_bg_on.getWidth() - m_slipper_btn.getWidth())
			fX = m_bg_on.getWidth() - m_slipper_btn.getWidth();

		// The background follows the knob, not m_bChecked, so it flips as soon as a dragged knob
		// passes the middle (x 50 in the example).
		if (fX < m_bg_on.getWidth() / 2) {
			canvas.drawBitmap(m_bg_off, matrix, paint);// 画出关闭时的背景

		} else {
			canvas.drawBitmap(m_bg_on, matrix, paint);// 画出打开时的背景

		}
		canvas.drawBitmap(m_slipper_btn, fX, 0, paint);// 画出游标

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			m_bIsOnSlip = true;
			m_fNowX = event.getX();
			break;
		case MotionEvent.ACTION_DOWN:
			// A press outside the on-bitmap bounds returns false before anything changes, so there
			// is no redraw.
			if (event.getX() > m_bg_on.getWidth()
					|| event.getY() > m_bg_on.getHeight())
				return false;
			m_bIsOnSlip = true;
			m_fDownX = event.getX();
			m_fNowX = m_fDownX;
			break;
		case MotionEvent.ACTION_UP:
			m_bIsOnSlip = false;// touch中的up事件
			// Only the release x counts, not how far the finger travelled: a plain tap on the
			// right half turns the switch on.
			if (event.getX() >= (m_bg_on.getWidth() / 2))
				m_bChecked = true;
			else
				m_bChecked = false;

			/** 赋值、并且触发CHANGED事件 */
			if (m_bChecked) {
				m_fNowX = m_bg_on.getWidth() - m_slipper_btn.getWidth();
			} else {
				m_fNowX = 0;
			}
			// The listener fires on every release, even when the checked state did not change.
			if (m_changed_listener != null)
				m_changed_listener.OnChanged(this, m_bChecked);
			break;
		case MotionEvent.ACTION_CANCEL:
			// 滑动被父控件拦截，游标回到选中状态的位置
			m_bIsOnSlip = false;
			break;
		default:
			break;
		}

		/**
		 * 重画控件，调用onDraw方法
		 */
		invalidate();
		return true;
	}

	public void setOnChangedListener(OnChangedListener listener) {
		m_changed_listener = listener;
	}

	/**
	 * The listener is notified here too, so setting the state from code triggers the same callback
	 * as a touch. The m_fNowX value matters only during a slide, because with m_bIsOnSlip false
	 * onDraw positions the knob from m_bChecked.
	 */
	public void setCheckedStatue(boolean bCheckedStatu) {
		if (bCheckedStatu) {
			m_fNowX = m_bg_on.getWidth();
		} else {
			m_fNowX = 0;
		}
		m_bChecked = bCheckedStatu;
		if (m_changed_listener != null)
			m_changed_listener.OnChanged(this, m_bChecked);
		invalidate();
	}

	public int getm_strValue() {
		return m_strValue;
	}

	public void setm_strValue(int m_strValue) {
		this.m_strValue = m_strValue;
	}

	public interface OnChangedListener {
		void OnChanged(SwitchView switchView, boolean checkState);
	}

}
