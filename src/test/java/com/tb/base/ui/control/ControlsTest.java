/*
 * Checks the custom controls inside a fixed 800 by 600 frame laid out by hand. For SwitchView, the
 * state is decided where the finger lifts. EditTextWithClear clears its text from its right icon.
 * TextViewWithWordRegular reserves and evenly spreads its label. ConfToolbarButton draws its icon
 * and has a fixed size. ConfToolbarContainer takes moves past a small slop. The test ends with the
 * bounce interpolator's curve in its three modes.
 */
package com.tb.base.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.tb.base.ui.Interpolator.BounceInterpolator;
import com.tb.base.ui.Interpolator.EasingType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tb.confclient.R;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    /**
     * Recreated before each test, so no view carries over between tests.
     */
    private Activity mactivity;
    private FrameLayout mroot;

    @Before
    public void setUp() {
        mactivity = Robolectric.setupActivity(Activity.class);
        mroot = new FrameLayout(mactivity);
        mactivity.setContentView(mroot);
    }

    /**
     * Down time and event time are both now, with no meta state.
     */
    private static MotionEvent ev(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    private void add(View view) {
        mroot.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Laid out right away so the view has a nonzero size before touches are sent.
        layout();
    }

    private void layout() {
        mroot.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
        mroot.layout(0, 0, 800, 600);
    }

    @Test
    public void switchViewTogglesWhereTheFingerLifts() {
        final List<Boolean> listStates = new ArrayList<Boolean>();
        SwitchView sv = new SwitchView(mactivity);
        sv.setOnChangedListener(new SwitchView.OnChangedListener() {
            public void OnChanged(SwitchView switchView, boolean checkState) {
                listStates.add(checkState);
            }
        });
        add(sv);
        int nWidth = sv.getWidth();
        assertTrue(nWidth > 0);

        // A drag from the left edge to the right edge turns the switch on.
        sv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 2, 2));
        sv.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, nWidth - 2, 2));
        sv.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, nWidth - 2, 2));
        // Pressing on the right and lifting on the left turns it off, one callback per gesture.
        sv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, nWidth - 2, 2));
        sv.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 2, 2));
        assertEquals("[true, false]", listStates.toString());

        // Set from code, it is drawn again at once.
        sv.draw(new Canvas());
        sv.setCheckedStatue(true);
        assertTrue(sv.isDirty());
    }

    @Test
    public void editTextClearsFromItsIcon() {
        EditTextWithClear et = new EditTextWithClear(mactivity);
        add(et);
        et.requestFocus();
        // Index 2 is the right-hand drawable, which is absent while the text is empty.
        assertNull(et.getCompoundDrawables()[2]);
        et.setText("abc");
        assertNotNull(et.getCompoundDrawables()[2]);
        // Laid out again so the total right padding includes the icon that just appeared.
        layout();

        // One pixel inside the area of the right padding, which holds the icon.
        float x = et.getWidth() - et.getTotalPaddingRight() + 1;
        et.onTouchEvent(ev(MotionEvent.ACTION_UP, x, et.getHeight() / 2));
        assertEquals("", et.getText().toString());
        assertNull(et.getCompoundDrawables()[2]);
    }

    @Test
    public void textViewReservesItsLabelColumn() {
        TextViewWithWordRegular tv = new TextViewWithWordRegular(mactivity);
        // Six text-size slots plus the default 4 px label padding.
        assertEquals((int) (tv.getTextSize() * 6) + 4, tv.getPaddingLeft());
    }

    @Test
    public void textViewSpreadsItsLabelEvenly() {
        TextViewWithWordRegular tv = new TextViewWithWordRegular(mactivity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tvtext, "ABCD").build());
        add(tv);
        // Marks the view as visible to its window before it is drawn by hand.
        tv.dispatchWindowVisibilityChanged(View.VISIBLE);
        final List<Float> listX = new ArrayList<Float>();
        // The canvas records the x of each drawText call instead of drawing.
        tv.onDraw(new Canvas() {
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                listX.add(x);
            }
        });
        // Four characters in six slots: the two free slots make three equal gaps.
        float fSize = tv.getTextSize();
        assertEquals(4, listX.size());
        for (int i = 1; i < 4; i++)
            assertEquals(fSize * 2 / 3, listX.get(i) - listX.get(i - 1) - fSize, 1);
    }

    @Test
    public void toolbarButtonAndContainerLayOut() {
        ConfToolbarButton btn = new ConfToolbarButton(mactivity);
        add(btn);
        // A 40x20 icon set after layout: its left half is drawn centred across and a third down.
        btn.setBitmpIconAndText(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), "Video");
        final List<Rect> listRects = new ArrayList<Rect>();
        btn.onDraw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                listRects.add(src);
                listRects.add(dst);
            }
        });
        // The destination's left is (96 - 20) / 2 = 38, with 96 being the button's width.
        assertEquals(Arrays.asList(new Rect(0, 0, 20, 20), new Rect(38, 25, 58, 45)), listRects);
        // The parent offers 300 exactly and at most 20, yet the button measures 96 by 96.
        btn.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20, MeasureSpec.AT_MOST));
        // Always the size of toolbar_bg, whatever the parent offers.
        assertEquals(96, btn.getMeasuredWidth());
        assertEquals(96, btn.getMeasuredHeight());

        ConfToolbarContainer container = new ConfToolbarContainer(mactivity);
        // A down is never intercepted; a move of 3 and 4 px from it is not taken, but a 6 px
        // horizontal move is.
        assertFalse(container.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10)));
        assertFalse(container.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 13, 14)));
        assertTrue(container.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 16, 10)));
    }

    @Test
    public void bounceEases() {
        BounceInterpolator out = new BounceInterpolator(EasingType.Type.OUT);
        BounceInterpolator in = new BounceInterpolator(EasingType.Type.IN);
        BounceInterpolator inout = new BounceInterpolator(EasingType.Type.INOUT);
        assertEquals(0f, out.getInterpolation(0f), 1e-4);
        // OUT reaches 1 at 1/2.75 and dips to 0.75 at 1.5/2.75, then ends at 1.
        assertEquals(1f, out.getInterpolation(1f / 2.75f), 1e-4);
        assertEquals(0.75f, out.getInterpolation(1.5f / 2.75f), 1e-4);
        assertEquals(1f, out.getInterpolation(1f), 1e-4);
        // IN mirrors OUT: in(t) equals 1 minus out(1 - t).
        assertEquals(1f - out.getInterpolation(0.7f), in.getInterpolation(0.3f), 1e-4);
        assertEquals(0.5f, inout.getInterpolation(0.5f), 1e-4);
        // With no easing type the interpolation is 0.
        assertEquals(0f, new BounceInterpolator(null).getInterpolation(0.5f), 0);
    }
}
