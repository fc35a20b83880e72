/*
 * An EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text, and empties itself when a touch is released over that icon. It can also draw a fixed label
 * in a left gutter, spread across a set number of character slots. The constructor reads styled
 * attributes, then init sets up the drawables, padding and listeners. The focus and text callbacks
 * both go through setClearIconVisible. onWindowVisibilityChanged must compute the label's length
 * and spacing, and onSizeChanged must record the height, before onDraw can place the label.
 */
package com.tb.base.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.tb.base.utils.DisplayUtil;

import tb.confclient.R;

/**
 * 带有删除展示框的自定义ui
 */
public class EditTextWithClear extends EditText
		implements View.OnFocusChangeListener, TextWatcher {

	//上下文
	private Context mContext = null;
	//删除展示框的drawable
	private Drawable mdrawableClear;
	//左侧展示drawable
	private Drawable mdrawableLeft;
	//是否展示左侧drawable
	private boolean mbIsLeftDrawableShow = false;
	//画笔（图片）
	private Paint mpaintLeftDrawable;
	//是否展示左侧文字
	private boolean mbIsLeftTextShow = false;
	//左侧展示文字内容
	private String mszLeftText = "";
	//左侧展示文字的最大个数
	private int mnLeftTextMaxLen = 6;
	//画笔（文字）
	private Paint mpaintLeftText;
	//文字大小
	private float mfLeftTextSize;
	//左侧内边距
	private int mnPaddingLeft;
	//左侧文字与图片 图片与text的内边距
	private int mnPaddingBetweenLeftAndRight;
	//左侧展示文字的当前个数
	private int mnLeftTextCurrentLen;
	//左侧展示文字的平均长度
	private int mnLeftTextAverageWidth;
	//文字间的space
	private int mnLeftTextSpace;
	//自定义控件的高度
	private int mnMeasureHeight;
	//左侧文字颜色
	private int mnLeftTextColor;
	//背景drawable
	private int mnBackGroundDrawableId;

	public EditTextWithClear(Context context) {
		this(context, null);
	}

	public EditTextWithClear(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
	public EditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithClear);
		mszLeftText = typedArray.getString(R.styleable.EditTextWithClear_leftText);
		mnLeftTextMaxLen = typedArray.getInt(R.styleable.EditTextWithClear_maxFontNum, 6);
		mnPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.EditTextWithClear_paddingLeft, 4);
        mnPaddingBetweenLeftAndRight = typedArray.getDimensionPixelSize(R.styleable.EditTextWithClear_paddingMiddle, 10);
		mnLeftTextColor = typedArray.getColor(R.styleable.EditTextWithClear_fontColor, Color.BLACK);
		mnBackGroundDrawableId = typedArray.getResourceId(R.styleable.EditTextWithClear_backGroundId, 0); //设置背景图片
		typedArray.recycle();
		init(context);
	}

	/**
	 * 初始化自定义控件
	 */
	private void init(final  Context context) {
		// getString returns null when leftText is unset. TextUtils.isEmpty treats null as empty,
		// so the label then stays off.
		if (!TextUtils.isEmpty(mszLeftText))
			mbIsLeftTextShow = true;

		// Index 2 is the right compound drawable. An XML drawableRight takes the place of the
		// default clear icon loaded below.
		mdrawableClear = getCompoundDrawables()[2];
		//设置text的padding
		setCompoundDrawablePadding(mnPaddingBetweenLeftAndRight+12);
		//判断左侧是否显示
		mdrawableLeft = getCompoundDrawables()[0];
		mbIsLeftDrawableShow = mdrawableLeft != null;
		if (mdrawableClear == null)
			mdrawableClear = getResources().getDrawable(
					R.drawable.clear_input_bg);
		//设置默认默认背景
		if (mnBackGroundDrawableId == 0) {
			this.setBackgroundResource(R.drawable.edittext_bg);
			// Both branches shrink the clear icon's bounds by the same dimension on each axis;
			// only the background differs.
			mdrawableClear.setBounds(0, 0, mdrawableClear.getIntrinsicWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.edittextview_with_clear_drawable_height),
					mdrawableClear.getIntrinsicHeight() - mContext.getResources().getDimensionPixelOffset(R.dimen.edittextview_with_clear_drawable_height));
		} else {
			this.setBackgroundResource(mnBackGroundDrawableId);
			mdrawableClear.setBounds(0, 0, mdrawableClear.getIntrinsicWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.edittextview_with_clear_drawable_height),
					mdrawableClear.getIntrinsicHeight() - mContext.getResources().getDimensionPixelOffset(R.dimen.edittextview_with_clear_drawable_height));
		}

		// The left padding here is only the middle gap. When a label is shown it is widened below,
		// which reads this value back through getPaddingLeft.
		setPadding(mnPaddingBetweenLeftAndRight,
				DisplayUtil.dip2px(context, 10),
				DisplayUtil.dip2px(context, 5),
				DisplayUtil.dip2px(context, 6));

		if (mbIsLeftDrawableShow) {
			// The left drawable is sized to the clear icon's intrinsic size, not its own.
			mdrawableLeft.setBounds(0, 0,
					mdrawableClear.getIntrinsicWidth(),
					mdrawableClear.getIntrinsicHeight());
			//初始化画笔
			mpaintLeftDrawable = new Paint();
			mpaintLeftDrawable.setAntiAlias(true);
			mpaintLeftDrawable.setColor(Color.WHITE);
			mpaintLeftDrawable.setStrokeWidth(2f);

		}
		// Starts hidden. This call also reapplies mdrawableLeft with the bounds just set.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);

		if (mbIsLeftTextShow) {
			mpaintLeftText = new Paint();
			mpaintLeftText.setAntiAlias(true);
			mpaintLeftText.setColor(mnLeftTextColor);
			mpaintLeftText.setTextSize(this.getTextSize());
			// Each slot is taken as one text size wide. With 40px text, 6 slots, paddingMiddle 10
			// and paddingLeft 4, the new left padding is 240 + 10 + 4 + 10 = 264.
			mfLeftTextSize = this.getTextSize();

			//设置文字左侧的padding 方便文字的绘制
			setPadding((int)(mfLeftTextSize * mnLeftTextMaxLen) + getPaddingLeft() + mnPaddingLeft + mnPaddingBetweenLeftAndRight , getPaddingTop() , getPaddingRight() , getPaddingBottom());
		}
	}

	/**
	 * 抬起时若落在右侧删除图标区域内则清空内容
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Drawable drawable = getCompoundDrawables()[2];
			// The right drawable is null while the clear icon is hidden, so a release then is an
			// ordinary touch.
			if (drawable == null) {
				return super.onTouchEvent(event);
			}

			//判断是否点击在删除图标区域
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& (event.getX() < ((getWidth() - getPaddingRight())));

			// The hit area runs from where the total right padding starts (the icon plus its
			// compound padding) to the inner edge of the plain right padding. Clearing fires
			// onTextChanged, which hides the icon. The event still goes to super so that normal
			// cursor handling runs.
			if (touchable) {
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Reads this view's focus rather than the argument. The icon shows only for non-empty
		// text.
		if (this.hasFocus()) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mdrawableClear : null;
		// The left drawable comes from the field and top and bottom are kept, so only the right
		// slot changes.
		setCompoundDrawables(mdrawableLeft, getCompoundDrawables()[1], right,
				getCompoundDrawables()[3]);

	}

	/**
	 * 当窗口状态改变时调用 
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (mbIsLeftTextShow) {
			// Length and spacing are set here, not in init. Until this callback runs the count is
			// zero and onDraw draws no label.
			mnLeftTextCurrentLen = mszLeftText.length();
			mnLeftTextAverageWidth = (int)mfLeftTextSize;
			//文字间距只用于中间的文字，少于三个字时不需要
			if (mnLeftTextCurrentLen > 2) {
				// The cast applies to the numerator before the integer division. With 40px text, 6
				// slots and a 3-character label: 40×3 − 0×40 + 40 − 40 = 120, divided by 1, gives
				// a space of 120.
				mnLeftTextSpace = (int)(mnLeftTextAverageWidth*(mnLeftTextMaxLen - 3) - (mnLeftTextCurrentLen - 3)*mfLeftTextSize + mnLeftTextAverageWidth - mfLeftTextSize)  / (mnLeftTextCurrentLen - 2);
			} else {
				mnLeftTextSpace = 0;
			}
		}
	}

	/**
	 * 当大小发生改变时
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// onDraw uses this height to center the label's baseline.
		mnMeasureHeight = this.getMeasuredHeight();	//控件高度
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mbIsLeftTextShow) {
			// Each character is drawn on its own. The first is pinned to the gutter start, the
			// last to slot maxFontNum−1, and the middle ones are placed using mnLeftTextSpace. A
			// two-character label uses only the first and last branches.
			for (int nCount = 0; nCount < mnLeftTextCurrentLen; ++nCount) {
				if (nCount == 0) {
					// Adding getScrollX cancels the canvas scroll translation, so the label stays
					// put while the text scrolls. The baseline sits at the bottom of a text-size
					// box centered in the measured height.
					canvas.drawText(mszLeftText, nCount, nCount + 1,  nCount*mfLeftTextSize + mnPaddingLeft + getScrollX(), (mnMeasureHeight - mfLeftTextSize) / 2.0f + mfLeftTextSize, mpaintLeftText);
				} else {
					if (nCount == mnLeftTextCurrentLen - 1) {
						canvas.drawText(mszLeftText, nCount, nCount + 1, mnPaddingLeft + ((mnLeftTextMaxLen - 1)*mnLeftTextAverageWidth) + getScrollX(), (mnMeasureHeight - mfLeftTextSize) / 2.0f + mfLeftTextSize, mpaintLeftText);
					} else {
						// Continuing the 3-character example with paddingLeft 4: the first
						// character is at 4, the middle one at 4 + 40 + 120 + 0 − 0 = 164, and the
						// last at 4 + 5×40 = 204, which is where the middle one ends.
						canvas.drawText(mszLeftText, nCount, nCount + 1, mnPaddingLeft + mnLeftTextAverageWidth + mnLeftTextSpace*nCount + mfLeftTextSize*(nCount - 1) - (mnLeftTextAverageWidth - mfLeftTextSize) + getScrollX(), (mnMeasureHeight - mfLeftTextSize) / 2.0f + mfLeftTextSize, mpaintLeftText);
					}
				}
			}
		}
	};

	/**
	 * 输入框内容改变时
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count,
			int after) {
		if (this.hasFocus()) {
			// The icon is toggled only while focused, so text set programmatically without focus
			// leaves it hidden.
			setClearIconVisible(s.length() > 0);
		}
	}

	/**
	 * 输入框文字改变前
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * 当文字改变后
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 设置晃动
	 */
	public void setShakeAnimation(){
		// Five shake cycles.
		this.setAnimation(shakeAnimation(5));
	}

	/**
	 * 晃动动画
	 */
	public static Animation shakeAnimation(int counts){
		// CycleInterpolator runs a sine wave counts times over the 1000 ms, so the view swings
		// between −10 and +10 px horizontally and ends back at rest.
		Animation translateAnimation = new TranslateAnimation(0,10 , 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
}
