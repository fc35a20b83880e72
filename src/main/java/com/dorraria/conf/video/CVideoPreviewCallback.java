package com.dorraria.conf.video;

import android.hardware.Camera;

import com.dorraria.base.app.TbConfClientGlobalApp;

/**
 * Hands each camera preview frame (NV21) to the conference's video capture, then gives the buffer
 * back to the camera for the next frame (with setPreviewCallbackWithBuffer a frame only comes
 * while a buffer is queued).
 */
public class CVideoPreviewCallback implements Camera.PreviewCallback {

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        TbConfClientGlobalApp.getInstance().getConfApi().getTbConfMgr().MediaInputCaptureVideoData(data, data.length);
        camera.addCallbackBuffer(data);
    }
}
