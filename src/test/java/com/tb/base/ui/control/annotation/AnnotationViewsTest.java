/*
 * Feeds synthetic touch events and received stroke objects to two annotation views, ImageZoomView
 * with its DynamicZoomControl and ImageViewEx. Each test then checks the resulting zoom and pan
 * state, or pixels in the bitmap the view draws into. Each test wires the view, control, state and
 * picture before the first measure and layout, because the initial zoom is read straight after
 * that pass. NATIVE graphics mode makes drawing into Bitmaps real, so the pixel assertions test
 * actual painting.
 */
package com.tb.base.ui.control.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import com.tb.base.ui.control.annotation.zoom.DynamicZoomControl;
import com.tb.base.ui.control.annotation.zoom.ImageZoomView;
import com.tb.base.ui.control.annotation.zoom.ZoomState;
import com.tb.conf.api.enumeration.EnumStrokeKind;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CPointTrack;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationViewsTest {
    /**
     * Event clock advanced 20 ms by each ev call. JUnit makes a new instance per test, so every
     * test starts again at 1000.
     */
    private long mlTime = 1000;

    /** A touch event with the given pointers (x, y pairs) at 20 ms after the previous one. */
    private MotionEvent ev(int action, float... xy) {
        // One pointer per x,y pair; integer division drops an odd trailing value.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, so the second pair is pointer id 1 in the
            // POINTER_DOWN and POINTER_UP actions built below.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        mlTime += 20;
        // Every event shares downTime 1000 and uses mlTime as its own time. The remaining
        // arguments are meta 0, buttons 0, x and y precision 1, device 0, edge flags 0, source 0
        // and flags 0.
        return MotionEvent.obtain(1000, mlTime, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomViewZoomsAndPansThePictureWithinItsLimits() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageZoomView izv = new ImageZoomView(activity, null);
        // As ConfBaseFragment sets it up: control, its state, the picture cache, the sizes.
        DynamicZoomControl control = new DynamicZoomControl();
        izv.setZoomControl(control);
        izv.setZoomState(control.getZoomState());
        izv.setCacheAnotate(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        // Ties the control to the view's aspect quotient before layout, so the first pass can
        // compute the fit zoom for an 800x600 picture in a 400x300 view.
        control.setAspectQuotient(izv.getAspectQuotient());
        izv.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        izv.layout(0, 0, 400, 300);
        ZoomState state = control.getZoomState();
        // The whole picture fits: zoom 0.5, which is also the least zoom; the most is 4 times that.
        assertEquals(0.5f, state.getZoom(), 1e-6);

        // Putting index 1 into the action bits marks the second pointer as the one going down
        // (and, below, going up), while the first stays pressed.
        int nPointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int nPointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        izv.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 150, 150));
        izv.onTouchEvent(ev(nPointerDown, 150, 150, 250, 150));
        // The finger gap grows from 100 to 200, doubling the zoom from 0.5 to 1.
        izv.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 150, 300, 150));
        assertEquals(1f, state.getZoom(), 1e-6);
        izv.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, 150, 400, 150));
        // A 1600 px gap would mean zoom 8, but it stops at the cap of 4 × 0.5 = 2.
        izv.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, 150, 1600, 150));
        assertEquals(2f, state.getZoom(), 1e-6);
        izv.onTouchEvent(ev(nPointerUp, 0, 150, 1600, 150));
        // Lifting both pointers ends the pinch, so the next DOWN starts a one-finger pan.
        izv.onTouchEvent(ev(MotionEvent.ACTION_UP, 0, 150));

        // A drag to the left moves the view right over the picture, up to its right edge.
        izv.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 300, 150));
        // The expected pan below counts only the 100 px from 280 to 180, so this first 20 px move
        // does not count.
        izv.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 280, 150));
        izv.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 180, 150));
        // At zoom 2 the view shows 400 / (800 × 2) = 0.25 of the picture width, so a drag of 100
        // of 400 view px moves the centre by 0.25 × 0.25 = 0.0625.
        assertEquals(0.5f + 0.25f * 100 / 400, state.getPanX(), 1e-6);
        izv.onTouchEvent(ev(MotionEvent.ACTION_MOVE, -1000, 150));
        assertEquals(control.getPanMaxX(), state.getPanX(), 1e-6);
        // The highest centre leaves half the visible width on the right: 1 − 0.25 / 2 = 0.875.
        assertEquals(0.875f, state.getPanX(), 1e-6);
        izv.onTouchEvent(ev(MotionEvent.ACTION_UP, -1000, 150));
        // Idling the looper lets any fling that follows UP run to its end; the pan must still sit
        // at the edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0.875f, state.getPanX(), 1e-6);
        // Every move stayed at y 150, so the vertical pan keeps its centred value.
        assertEquals(0.5f, state.getPanY(), 1e-6);
    }

    @Test
    public void zoomViewsEraserKeepsItsWidthAfterAStroke() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageZoomView izv = new ImageZoomView(activity, null);
        DynamicZoomControl control = new DynamicZoomControl();
        izv.setZoomControl(control);
        izv.setZoomState(control.getZoomState());
        Bitmap cache = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Opaque red fill, so pixels the eraser clears read back as 0 (fully transparent).
        cache.eraseColor(0xFFFF0000);
        izv.setCacheAnotate(cache);
        control.setAspectQuotient(izv.getAspectQuotient());
        // A dynamic proxy stands in for the callback: getSyncInfo returns an empty TBSyncInfo and
        // every other method returns null.
        izv.setAnnoateCallback((ImageZoomView.IAnnotate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ImageZoomView.IAnnotate.class },
                (proxy, method, args) -> method.getName().equals("getSyncInfo") ? new TBSyncInfo() : null));
        izv.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        izv.layout(0, 0, 400, 300);
        izv.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        // Stroke kinds are passed as enum ordinals, here the eraser.
        izv.setThisKind(EnumStrokeKind.StrokeRubber.ordinal());
        izv.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 250));
        izv.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 300, 250));
        izv.onTouchEvent(ev(MotionEvent.ACTION_UP, 300, 250));
        // The finger rubbed along y 250 from x 100 to 300, so the pixel at the stroke's middle is
        // erased.
        assertEquals(0, cache.getPixel(200, 250));

        // A received eraser stroke down x = 200 (3200 1440ths at 90 dpi) is as wide as ever: 22.
        CTBAntObjText obj = new CTBAntObjText();
        obj.nThisKind = EnumStrokeKind.StrokeRubber.ordinal();
        // The points sit at y 160 and 3200, which is 10 and 200 px at 90 dpi, so y 100 lies on the
        // stroke.
        obj.pointList.add(new CPointTrack(3200, 160));
        obj.pointList.add(new CPointTrack(3200, 3200));
        izv.onRecvStroke(obj);
        assertEquals(0, cache.getPixel(208, 100));
        // Half of 22 is 11, so the band runs roughly from x 189 to 211: 208 is inside it and 214
        // is not.
        assertEquals(0xFFFF0000, cache.getPixel(214, 100));
    }

    @Test
    public void imageViewExDrawsTheFingersStrokeAndReplaysReceivedOnes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImageViewEx iv = new ImageViewEx(activity);
        Bitmap cache = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Strokes are committed to this bitmap, which the test reads directly.
        iv.setCache(cache);
        iv.setPenColor(0xFFFF0000);
        iv.setPenWidth(6);

        iv.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 20));
        iv.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 20));
        iv.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 190, 20));
        // While the finger is still down nothing reaches the cache; the stroke is committed only
        // on UP.
        assertEquals(0, cache.getPixel(100, 20));
        iv.onTouchEvent(ev(MotionEvent.ACTION_UP, 190, 20));
        assertEquals(0xFFFF0000, cache.getPixel(100, 20));

        // A received blue stroke in 1440ths of an inch (240 dpi: 1440 is 240 px, 600 is 100 px).
        CTBAntObj obj = new CTBAntObj(EnumStrokeKind.Strokestroke.ordinal(), 36, 36, 0x00FF0000);
        obj.pointList.add(new CPointTrack(600, 60));
        // The points map to x 100 px and y from 10 to about 183 px, a vertical line through (100,
        // 100).
        obj.pointList.add(new CPointTrack(600, 1100));
        iv.OnRecvTrackPoint(obj);
        assertEquals(0xFF0000FF, cache.getPixel(100, 100));
        // 50 px off the line, far beyond a 3 px half width, stays untouched.
        assertTrue(cache.getPixel(150, 100) == 0);

        // A thin pen is scaled before it is rounded: 11 at 240 dpi and scale 3 is 5.5 px wide, about x = 150.
        iv.setSuitableScale(3);
        CTBAntObj thin = new CTBAntObj(EnumStrokeKind.Strokestroke.ordinal(), 11, 11, 0x00FF0000);
        thin.pointList.add(new CPointTrack(300, 60));
        thin.pointList.add(new CPointTrack(300, 300));
        iv.OnRecvTrackPoint(thin);
        // The line is at 300 × 240 / 1440 × 3 = 150 px, and x 152 is 2 px from it, inside the 2.75
        // px half width.
        assertTrue(cache.getPixel(152, 100) != 0);
    }
}
