package com.dorraria.conf.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.dorraria.base.app.TbConfClientGlobalApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CVideoPreviewCallbackTest {

    @Test
    public void eachFrameGoesToTheConferenceAndItsBufferBackToTheCamera() {
        TbConfClientGlobalApp.getInstance().getConfApi().init();
        Camera camera = Camera.open();
        camera.setPreviewCallbackWithBuffer(new CVideoPreviewCallback());
        byte[] buffer = new byte[320 * 240 * 3 / 2];

        shadowOf(camera).invokePreviewCallback(buffer);
        assertEquals(1, shadowOf(camera).getAddedCallbackBuffers().size());
        assertSame(buffer, shadowOf(camera).getAddedCallbackBuffers().get(0));
        camera.release();
        TbConfClientGlobalApp.getInstance().getConfApi().unInit();
    }
}
