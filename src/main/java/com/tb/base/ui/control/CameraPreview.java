/*
 * Shows an android.hardware.Camera preview on this SurfaceView's surface. A camera open and a
 * ready surface can happen in either order. openCamera or openBackCamera opens the device,
 * surfaceChanged marks the surface ready, and whichever of the two finds both flags set calls
 * _startCamera. _startCamera stops any running preview, sets the display orientation from the
 * activity rotation and the camera's mounting, applies the preview size, attaches the holder and
 * starts the preview, telling the ICameraPreview callback before each stop and start. changCamera
 * swaps the camera or the resolution at run time, and closeCamera releases the device.
 */
package com.tb.base.ui.control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {
	private ICameraPreview mCallback;
	private SurfaceHolder mHolder;
	private Camera mCamera;
	/**
	 * True between startPreview and stopPreview. _startCamera and _releaseCamera check it so that
	 * a running preview is stopped, and the callback told, before the camera is reconfigured or
	 * released.
	 */
	private boolean mPreviewRunning = false;
	/**
	 * This is the requested preview size. When the device rejects it, _startCamera overwrites both
	 * fields with the fallback size, so after a start they hold the size in use.
	 */
	private int mPreviewWidth = 320;
	private int mPreviewHeight = 240;
	/**
	 * This value is used as a camera index for Camera.open. It starts at the front-facing
	 * constant, so openCamera takes its first branch when the front camera has that index.
	 */
	private int mCurrentId = Camera.CameraInfo.CAMERA_FACING_FRONT;
	/**
	 * setActivity must supply this before a preview starts, because _startCamera reads the display
	 * rotation through it.
	 */
	private Activity mCurrentActivity;
	/**
	 * mbOpenCamera means an open was requested while a surface existed. mbSurfaceCreate means
	 * surfaceChanged has run and surfaceDestroyed has not. openCamera and surfaceChanged call
	 * _startCamera only when both are set.
	 */
	private boolean mbOpenCamera = false;
	private boolean mbSurfaceCreate = false;
	private Logger LOG = LoggerFactory.getLogger(CameraPreview.class);
	/**
	 * These are the changeField values for changCamera: switch camera, or apply a new preview
	 * size.
	 */
	public static final byte CHANGEFIELD_CAMERA = 1;
	public static final byte CHANGEFIELD_RESULATION = 3;

	/**
	 * OnCamerPreview receives the preview size just before startPreview. OnStopCamerPreview runs
	 * just before each stopPreview.
	 */
	public interface ICameraPreview {
		void OnCamerPreview(int width, int height);
		void OnStopCamerPreview();
	}

	public Camera getCamera(){
		return mCamera;
	}
	
	/**
	 * Registers this view for its own surface callbacks. Before Honeycomb, camera preview needs
	 * the push-buffers surface type.
	 */
	public CameraPreview(Context context) {
		super(context);
		mHolder = getHolder();
		mHolder.addCallback(this);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    }
	}
	
	 
	public CameraPreview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mHolder = getHolder();
		mHolder.addCallback(this);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    }
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHolder = getHolder();
		mHolder.addCallback(this);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    }
	}

	

	/**
	 * Does nothing while mbOpenCamera is set. With a front camera at index 1, FindFrontCamera
	 * returns 1, which matches the initial mCurrentId, so Camera.open(1) runs. Otherwise
	 * mCurrentId becomes the back index and Camera.open() is called with no id. A failed open is
	 * logged, not thrown.
	 */
	public void openCamera() {
		if (!mbOpenCamera) {
			int frontCamerId = FindFrontCamera();
			if(-1 != frontCamerId 
					&& frontCamerId == mCurrentId ){
				mCurrentId = frontCamerId;
				try {
					mCamera = Camera.open(mCurrentId);
					LOG.debug("openCamera,"+ mCamera+",frontCamerId" + frontCamerId);					
				} catch (RuntimeException e) {
					mCamera = null;
					LOG.error("openCamera,mCamera = null;");					
				}
			}else{
				mCurrentId = FindBackCamera();
				try {
					mCamera = Camera.open();
					LOG.debug("openCamera,else"+ mCamera+",mCurrentId" + mCurrentId);					
				} catch (RuntimeException e) {
					LOG.error("openCamera,else,mCamera = null;");					
				}
				
				
			}
			
			// mbOpenCamera is set only when the holder has a surface. If surfaceChanged has not
			// run yet, it starts the preview later. It is set before the preview starts, because
			// the preview callback may call openCamera again (LocalVideoFragment's capture).
			if (mHolder.getSurface() != null) {
				mbOpenCamera = true;
				if (mbSurfaceCreate){
					LOG.debug("openCamera,_startCamera()");
					_startCamera();
				}
			}
		}
	}

	/**
	 * Follows the same flow as openCamera, keyed on the back camera. It opens by index only when
	 * FindBackCamera's result equals mCurrentId, and otherwise calls Camera.open() with mCurrentId
	 * set to the back index.
	 */
	public void openBackCamera() {
		if (!mbOpenCamera) {
			int backCamerId = FindBackCamera();
			if(-1 != backCamerId 
					&& backCamerId == mCurrentId ){
				mCurrentId = backCamerId;
				try {
					mCamera = Camera.open(mCurrentId);
					LOG.debug("openCamera,"+ mCamera+",frontCamerId" + backCamerId);	
				} catch (RuntimeException e) {
					mCamera = null;
					LOG.error("openCamera,mCamera = null;");	
				}
			}else{
				mCurrentId = FindBackCamera();
				try {
					mCamera = Camera.open();
					LOG.debug("openCamera,else"+ mCamera+",mCurrentId" + mCurrentId);	
				} catch (RuntimeException e) {
					LOG.error("openCamera,else,mCamera = null;");	
				}
				
				
			}
			
			// As in openCamera, the flag is set before _startCamera runs, and only when the holder
			// has a surface.
			if (mHolder.getSurface() != null) {
				mbOpenCamera = true;
				if (mbSurfaceCreate){
					LOG.debug("openCamera,_startCamera()");
					_startCamera();
				}
			}
		}
	}
	
	/**
	 * Restarts the preview with the current camera and settings. surfaceChanged uses it to attach
	 * a new surface.
	 */
	public void changeCamera(){
		LOG.debug("changeCamera,_startCamera()");
		_startCamera();
	}
	
	/**
	 * Releasing also stops a running preview and notifies the callback. Clearing mbOpenCamera lets
	 * the next open call open a device again.
	 */
	public void closeCamera() {
		LOG.debug("close camera");
		_releaseCamera();
		mbOpenCamera = false;
		LOG.debug("close camera,leave");
	}
	
	public void setActivity(Activity at) {
		mCurrentActivity = at;
	}

	public void setCallBack(ICameraPreview callback) {
		mCallback = callback;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("","surfaceCreated");
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("","surfaceDestroyed");
		// Only this flag is cleared. The camera stays open and mbOpenCamera stays set, so the next
		// surfaceChanged restarts the preview.
		mbSurfaceCreate = false;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

		// Each format or size change restarts the preview when an open was requested, which
		// reattaches the display to the current surface.
		if (mHolder.getSurface() != null) {
			mbSurfaceCreate = true;
			if(mbOpenCamera)
				changeCamera();				
		}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public int FindFrontCamera() {
		int cameraCount = 0;
		int camIdx = -1;
		
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras(); 
		
		for ( camIdx = 0; camIdx < cameraCount; camIdx++ ) {
            Camera.getCameraInfo( camIdx, cameraInfo ); 
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
              return camIdx;
            }
		}
		
		return -1;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public int FindBackCamera() {
		int cameraCount = 0;
		int camIdx = -1;
		
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras(); 
		
		for ( camIdx = 0; camIdx < cameraCount; camIdx++ ) {
            Camera.getCameraInfo( camIdx, cameraInfo ); 
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
              return camIdx;
            }
		}
		
		return -1;
	}

	/**
	 * The preview is stopped first whichever field is given. A changeField other than the two
	 * constants leaves it stopped.
	 */
	public void changCamera(byte changeField, int nWidth, int nHeight, int nFps) {
		_stopCamera();
		switch (changeField) {
		case CHANGEFIELD_CAMERA:
			_releaseCamera();
			// mCurrentId is toggled between the two facing constants, and that value is passed to
			// Camera.open as an index. A failed open leaves mCamera null, and no preview starts.
			if (mCurrentId == Camera.CameraInfo.CAMERA_FACING_BACK){
				mCurrentId = Camera.CameraInfo.CAMERA_FACING_FRONT;
			}
			else {
				mCurrentId = Camera.CameraInfo.CAMERA_FACING_BACK;
			}
			try {
				mCamera = Camera.open(mCurrentId);
			} catch (Exception exception) {
				mCamera = null;
			}
			if (mCamera != null) {
				LOG.debug("changCamera,_startCamera()1");
				_startCamera();
			}
			break;
		case CHANGEFIELD_RESULATION:
			// _startCamera can replace these values with a supported size if the device rejects them.
			mPreviewWidth = nWidth;
			mPreviewHeight = nHeight;
			LOG.debug("changCamera,_startCamera()2");
			_startCamera();
			break;
		}
	}

	/**
	 * Stops a running preview first, so the callback hears OnStopCamerPreview before the device is
	 * released. Does nothing when no camera is held.
	 */
	private void _releaseCamera() {
		LOG.debug("_releaseCamera");
		if (mCamera != null) {
			if (mPreviewRunning) {
				_stopCamera();				
			}
			mCamera.release();
			mCamera = null;
			LOG.debug("_releaseCamera,leave");
		}
	}

	/**
	 * Notifies the callback before stopPreview, even when no preview is running.
	 */
	private void _stopCamera() {
		LOG.debug("_stopCamera");
		if (mCamera != null) {
			if (mCallback != null) {
				mCallback.OnStopCamerPreview();
			}
			mCamera.stopPreview();
			mPreviewRunning = false;
			LOG.debug("_stopCamera,leave");
		}
	}
	

	/**
	 * Returns at once when no camera is held. Otherwise it can be called repeatedly, because a
	 * running preview is stopped before the parameters are rewritten.
	 */
	private void _startCamera() {
		LOG.debug("_startCamera");
		if (mCamera == null) {
			LOG.debug("_startCamera null == mCamera");
			return;
		}
		else{
			LOG.debug("_startCamera1");
		}
		if (mPreviewRunning) {
			LOG.debug("_startCamera2");
			if (mCallback != null) {
				mCallback.OnStopCamerPreview();
			}
			LOG.debug("_startCamera3");
			mCamera.stopPreview();
			LOG.debug("_startCamera4");
			mPreviewRunning = false;
		}
		LOG.debug("_startCamera11");
		Camera.Parameters p = mCamera.getParameters();
		LOG.debug("_startCamera5");
		
		int degrees = 0;
		int result = 0;
		degrees = getDisplayRotation(mCurrentActivity);
    	Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCurrentId, info);
        // For a front camera mounted at 270 on a display rotated 90, (270+90)%360 = 0, mirrored to
        // (360-0)%360 = 0. For a back camera mounted at 90 with rotation 90, (90-90+360)%360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        mCamera.setDisplayOrientation(result);
		p.setPreviewSize(mPreviewWidth, mPreviewHeight);
		try {
			LOG.debug("_startCamera6");
			mCamera.setParameters(p);
			LOG.debug("_startCamera7");
		} catch (RuntimeException exception) {
			// Requested size rejected: log the supported sizes and fall back to the supported size
			// nearest 352x288 (352x288 itself when the device lists it)
			List<Camera.Size> sizeList = p.getSupportedPreviewSizes();
			Iterator<Camera.Size> its = sizeList.iterator();
			Camera.Size size;
			// These defaults survive only when the supported list is empty, because the first
			// listed size always scores below Integer.MAX_VALUE.
			mPreviewWidth = 352;
			mPreviewHeight = 288;
			int nBest = Integer.MAX_VALUE;
			for (; its.hasNext();) {
				size = its.next();
				Log.d("", "camera size," + size.width + "," + size.height);
				LOG.debug( "camera size," + size.width + "," + size.height);
				// The score sums the width and height gaps. For 320x240 it is 32+48 = 80, and for
				// 640x480 it is 288+192 = 480, so 320x240 wins. A strict less-than keeps the
				// earlier of equal scores.
				if (Math.abs(size.width - 352) + Math.abs(size.height - 288) < nBest) {
					nBest = Math.abs(size.width - 352) + Math.abs(size.height - 288);
					mPreviewWidth = size.width;
					mPreviewHeight = size.height;
				}
			}
			// If the device rejects a size it lists as supported, the exception from this second
			// setParameters reaches the caller.
			p.setPreviewSize(mPreviewWidth, mPreviewHeight);
			mCamera.setParameters(p);
		}

		mCamera.getParameters().getPreviewSize();

		try {
			LOG.debug("_startCamera8");			
			mCamera.setPreviewDisplay(mHolder);
			LOG.debug("_startCamera9");
		} catch (Exception exception) {
			Log.d("CameraPreview",
					"Error starting camera preview: " + exception.getMessage());			
			LOG.debug("Error starting camera preview: " + exception.getMessage());
			// If the surface cannot be attached, the camera is released and the callback below
			// hears of no preview.
			mCamera.release();
			mCamera = null;
		}
		LOG.debug("_startCamera10");
		// The callback runs before startPreview with the size that setParameters accepted,
		// possibly the fallback.
		if (mCallback != null && mCamera != null) {
			mCallback.OnCamerPreview(mPreviewWidth, mPreviewHeight);
		}
		
		if (mCamera != null) {
			mCamera.startPreview();
			mPreviewRunning = true;
		} else {
			LOG.error("_startCamera, mcamera == null");
		}
		LOG.debug("_startCamera,leave");
	}
	
	/**
	 * Converts the display's Surface.ROTATION_* value to degrees. Any other value maps to 0, and
	 * so does every rotation below Froyo.
	 */
	public static int getDisplayRotation(Activity activity) {
	    int rotation = 0;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	    	rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
	    	switch (rotation) {
	    	case Surface.ROTATION_0: default: rotation = 0; break;
	    	case Surface.ROTATION_90: rotation = 90; break;
	    	case Surface.ROTATION_180: rotation = 180; break;
	    	case Surface.ROTATION_270: rotation = 270; break;
	    	}
	    }
	    return rotation;
	}
}
