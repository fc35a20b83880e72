/*
 * Drives a SplitScreenLayout holding three plain child views inside a fixed 800x600 frame. Each
 * test sets a split mode, lays the views out and then reads back where each child landed. Bounds
 * only change in layout, so a new pass is needed after any change to the mode or the zoom.
 */
package com.tb.base.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplitScreenLayoutTest {

    /**
     * Reads the bounds set by the last layout pass in parent coordinates, so a single Rect
     * comparison checks all four edges at once.
     */
    private static Rect frame(View v) {
        return new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    private static void layout(SplitScreenLayout split) {
        // EXACTLY specs fix the size at 800x600 whatever the children ask for, so the expected
        // rects are constant. Measure has to run before layout.
        split.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
        split.layout(0, 0, 800, 600);
    }

    private SplitScreenLayout split;
    private View remote, local, data;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        split = new SplitScreenLayout(activity, null);
        remote = new View(activity);
        local = new View(activity);
        data = new View(activity);
        split.addView(remote);
        split.addView(local);
        // The tests read these three views as remote, local and data in the order they are added
        // here, so reordering them swaps what each assertion checks.
        split.addView(data);
    }

    @Test
    public void placesRemoteVideoAndDataSideBySideAndZoomsTheRemoteVideo() {
        // Mode 8: remote video on the left half (a 4:3 box 400 wide), data on the right, no local video.
        split.setSplitScreenMode(8);
        layout(split);
        assertEquals(new Rect(0, 0, 400, 600), frame(remote));
        assertEquals(new Rect(400, 0, 800, 600), frame(data));
        // A pane the mode leaves out gets zero width, not a hidden view with its old bounds.
        assertEquals(0, local.getWidth());

        split.zoomRemote();
        assertTrue(split.getZoomState());
        // The zoom flag flips at once, but the children's bounds move only in this new pass.
        layout(split);
        assertEquals(new Rect(0, 0, 800, 600), frame(remote));
        assertEquals(0, data.getWidth());

        // A second call toggles the zoom back, and the next layout restores the side-by-side
        // split.
        split.zoomRemote();
        assertFalse(split.getZoomState());
        layout(split);
        assertEquals(new Rect(400, 0, 800, 600), frame(data));
    }

    @Test
    public void threePanesGetTheirHeightsOnTheFirstPass() {
        // Mode 1: remote video over local video on the left (4:3 boxes half the height), data on the right.
        split.setSplitScreenMode(1);
        layout(split);
        // One measure and layout pass is enough: each video box gets 600 / 2 = 300 of the height
        // straight away.
        assertEquals(new Rect(0, 0, 400, 300), frame(remote));
        assertEquals(new Rect(0, 300, 400, 600), frame(local));
        assertEquals(new Rect(400, 0, 800, 600), frame(data));
    }
}
