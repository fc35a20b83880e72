package com.tb.base.ui.control.annotation.zoom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DynamicZoomControlTest {
    private DynamicZoomControl mcontrol;
    private ZoomState mstate;
    private int mnFinished;

    @Before
    public void setUp() {
        // A 400x300 view over an 800x600 picture: zoom 0.5 shows all of it.
        AspectQuotient aq = new AspectQuotient();
        aq.updateAspectQuotient(400, 300, 800, 600);
        mcontrol = new DynamicZoomControl();
        mcontrol.setAspectQuotient(aq);
        mcontrol.setZoomMin(0.5f);
        DynamicZoomControl.MAX_ZOOM = 2f;
        mcontrol.setFlingAnimationFinishListener(new DynamicZoomControl.ICallBackAnimationFinish() {
            public void onAnimationFinish() {
                mnFinished++;
            }
        });
        mstate = mcontrol.getZoomState();
        mstate.setZoom(1f);
        mcontrol.initPanLimits();
    }

    @Test
    public void zoomStaysWithinItsLimitsAndKeepsThePointUnderTheFingers() {
        // At zoom 1 half the picture shows, so the centre may go from 0.25 to 0.75.
        assertEquals(0.25f, mcontrol.getPanMinX(), 1e-6);
        assertEquals(0.75f, mcontrol.getPanMaxY(), 1e-6);

        mcontrol.zoom(2f, 0.75f, 0.5f);
        assertEquals(2f, mstate.getZoom(), 1e-6);
        // The picture point at 3/4 of the view (0.625 of the picture) is still there.
        assertEquals(0.625f, mstate.getPanX() + 0.25f * 400 / (800 * mstate.getZoom()), 1e-6);
        assertEquals(0.5f, mstate.getPanY(), 1e-6);
        assertEquals(0.125f, mcontrol.getPanMinX(), 1e-6);

        mcontrol.zoom(100f, 0.5f, 0.5f);
        assertEquals(2f, mstate.getZoom(), 1e-6);
        mcontrol.zoom(0.01f, 0.9f, 0.9f);
        assertEquals(0.5f, mstate.getZoom(), 1e-6);
        // All of the picture shows: it stays centred.
        assertEquals(0.5f, mstate.getPanX(), 1e-6);
        assertEquals(0.5f, mcontrol.getPanMaxX(), 1e-6);
    }

    @Test
    public void panStopsAtThePictureEdges() {
        // A finger moving a whole view width moves half the picture at zoom 1.
        mcontrol.pan(0.2f, -0.2f);
        assertEquals(0.6f, mstate.getPanX(), 1e-6);
        assertEquals(0.4f, mstate.getPanY(), 1e-6);
        mcontrol.pan(5f, -5f);
        assertEquals(0.75f, mstate.getPanX(), 1e-6);
        assertEquals(0.25f, mstate.getPanY(), 1e-6);
    }

    @Test
    public void flingSlowsDownAndSettlesInsideTheLimits() {
        // 1 view width a second is 0.5 of the picture; friction stops it after 0.5 / 4.
        mcontrol.startFling(1f, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0.625f, mstate.getPanX(), 0.01);
        assertEquals(1, mnFinished);

        mcontrol.startFling(0f, 50f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0.75f, mstate.getPanY(), 1e-6);

        // A page turn puts the view outside; a still fling brings it back to the edge.
        mstate.setPanX(-0.5f);
        mcontrol.startFling(0f, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0.25f, mstate.getPanX(), 1e-6);
        assertEquals(3, mnFinished);

        mcontrol.startFling(1f, 0f);
        mcontrol.stopFling();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0.25f, mstate.getPanX(), 1e-6);
        assertEquals(3, mnFinished);
    }
}
