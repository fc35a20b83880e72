/*
 * Shows the local camera preview and feeds its frames into the conference's video capture. When
 * CameraPreview reports a preview size through OnCamerPreview, the fragment writes that size into
 * the shared capture and source configs and configures the video source. It then queues a reusable
 * frame buffer with the preview callback and starts capture. mbVideoConfig and mbVideoEnbale gate
 * the order: capture starts only after configuration and only once, and it stops only while
 * enabled. The camera opens and closes with onResume, onPause and the activity's IVideoCapture
 * calls, and a camera switch is locked for one second by a handler message.
 */
package com.dorraria.conf.ui.fragments.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tb.base.ui.control.CameraPreview;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.video.CapVideoConfigure;
import com.tb.conf.api.struct.video.VideoSrcConfigure;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfConfigEvent;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;
import com.dorraria.conf.video.CVideoPreviewCallback;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.confclient.R;

public class LocalVideoFragment extends Fragment implements CameraPreview.ICameraPreview,ConfWithDataActivity.IVideoCapture {
	private TbConfClientGlobalApp mApp = null;
	private TBConfMgr mConfMgr = null;
	private ConfConfigEvent mconfConfigEvent = null;
	private CVideoPreviewCallback mVideoPreview = null;
	private View mbtnSwitchCamera = null;
	/**
	 * Cleared when FindFrontCamera returns -1. The switch button then never gets a listener and
	 * stays hidden.
	 */
	private boolean mbhasFrontCamera = true;
	private boolean mbVideoEnbale = false;
	private boolean mbCameraOpen = false;
	private CameraPreview mPreview;
	/**
	 * True from a handled OnCamerPreview until OnStopCamerPreview or onDestroy. While it is false,
	 * enabeVideo and changeVideoCaptureConfig do nothing.
	 */
	private boolean mbVideoConfig = false;
	private Logger LOG ;
	private Handler mhandlerLocalVideo = new Handler(new LocalVideoHandlerCallback());
	/**
	 * True for one second after a switch. During that time it blocks further switches and hides
	 * the button if the view is re-created.
	 */
	private boolean mbVideoChanged = false;
	/**
	 * Static, so the chosen camera side carries over to later instances. openCamera reads it to
	 * pick the front or back camera.
	 */
	public static boolean mbOpenBackCamera = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = TbConfClientGlobalApp.getInstance();
		mConfMgr = mApp.getConfApi().getTbConfMgr();
		mconfConfigEvent = mApp.getConfApi().getConfConfigEvent();
		LOG = LoggerFactory.getLogger(LocalVideoFragment.class);
		Bundle bundle = getArguments();
		// Arguments must be set, and a missing "camera_open" key reads as false.
		mbCameraOpen = bundle.getBoolean("camera_open");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_conf_local_video, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPreview = (CameraPreview)view.findViewById(R.id.view_local_video);
		mPreview.setActivity(getActivity());
		mPreview.setZOrderMediaOverlay(true);

		mbtnSwitchCamera = view.findViewById(R.id.btn_change_camera);
		if(-1 == mPreview.FindFrontCamera())
		{
			mbhasFrontCamera = false;
		}
		else
		{
			mbtnSwitchCamera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					changeCameraState();
				}
			});
		}

		// openCamera may show the button again once the camera opens.
		if(!mbVideoChanged || !mbhasFrontCamera || mconfConfigEvent.isGHWClient()){
			mbtnSwitchCamera.setVisibility(View.INVISIBLE);
		}
		mPreview.setCallBack(this);
		// Kept across view re-creation; a new one is built only when it is null.
		if (mVideoPreview == null)
			mVideoPreview = new CVideoPreviewCallback();
		if(mbCameraOpen)
		{
			LOG.debug("openCamera1,enter");
			openCamera();
			LOG.debug("openCamera1,leave");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a camera that was open before the pause opens again.
		if(mPreview !=null && mbCameraOpen)
		{
			LOG.debug("openCamera2,enter");
			mPreview.openCamera();
			LOG.debug("openCamera2,leave");
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(mPreview !=null)
		{
			LOG.debug("closeCamera1,enter");
			mPreview.closeCamera();
			LOG.debug("closeCamera1,leave");
		}
	}
	@Override
	public void OnCamerPreview(int width, int height) {
		// Configuration runs once per preview start, and later reports are ignored until
		// OnStopCamerPreview resets the flag.
		if(mbVideoConfig)
		{
			LOG.debug("OnCamerPreview,has config");
		}
		else
		{
			CapVideoConfigure capVideoConfig = mconfConfigEvent.getCapVideoConfig();
			capVideoConfig.nWidth = width;
			capVideoConfig.nHeight = height;
			LOG.debug("OnCamerPreview,chang resoulation,width," + mconfConfigEvent.getCapVideoConfig().nWidth);

			VideoSrcConfigure srcConfig= mconfConfigEvent.getVideoSrcConfig();
			srcConfig.nWidth = width;
			srcConfig.nHeight = height;
			boolean bRet = mConfMgr.MediaConfigureVideoSource(srcConfig.bDataFeedByUser,srcConfig.UserDataCS,srcConfig.nWidth,srcConfig.nHeight);
			LOG.debug("OnCamerPreview,ConfigureVideoSource result:" + bRet);

			// The buffer holds one and a half bytes per pixel: 640x480 gives 460800 bytes. It is
			// reused when the length matches and replaced otherwise.
			if(mconfConfigEvent.mbyteCaptureCallbackBuffer == null)
				mconfConfigEvent.mbyteCaptureCallbackBuffer = new byte[width * height * 3 / 2];
			else if (mconfConfigEvent.mbyteCaptureCallbackBuffer.length != width * height * 3 / 2)
				mconfConfigEvent.mbyteCaptureCallbackBuffer = new byte[width * height * 3 / 2];

			// With setPreviewCallbackWithBuffer the camera fills only buffers added through
			// addCallbackBuffer, and a single one is queued here.
			mPreview.getCamera().addCallbackBuffer(mconfConfigEvent.mbyteCaptureCallbackBuffer);
			mPreview.getCamera().setPreviewCallbackWithBuffer(mVideoPreview);
			mbVideoConfig = true;
			// Capture starts only once the source is configured and the buffer is attached.
			enabeVideo();
		}

	}

	@Override
	public void OnStopCamerPreview() {
		LOG.debug("OnStopCamerPreview");
		// Clearing the flag makes the next OnCamerPreview configure again, possibly with a new
		// size.
		mPreview.getCamera().setPreviewCallbackWithBuffer(null);
		mbVideoConfig = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		LOG.debug("onDestroy");
		super.onDestroy();
		// Capture is stopped before the camera closes. disableVideo returns at once if capture was
		// never enabled.
		disableVideo();
		if(mPreview !=null)
		{
			LOG.debug("closeCamera2,enter");
			mPreview.closeCamera();
			LOG.debug("closeCamera2,leave");
		}
		mVideoPreview = null;
		mbVideoConfig = false;
		mbCameraOpen = false;
		mconfConfigEvent = null;
		mApp = null;
		mConfMgr = null;
		LOG.debug("onDestroy,end");
	}

	public void changeCameraState()
	{

		// Calls made while a switch is still locked are only logged.
		if(mbVideoChanged){
			LOG.debug("video has changed");
		}else
		{
			mbVideoChanged = true;
			if(mPreview !=null)
			{
				mPreview.changCamera((byte)1,0,0,0);
				// Flipped only when a preview exists. It records the side that openCamera will use
				// from now on.
				mbOpenBackCamera = !mbOpenBackCamera;
			}
			// allow the next switch after one second
			mhandlerLocalVideo.sendEmptyMessageDelayed(1,1000);
		}
	}
	@Override
	public void openCamera()
	{
		// Set even when mPreview is null, so onViewCreated and onResume open the camera later.
		mbCameraOpen = true;
		if(mPreview !=null)
		{
			LOG.debug("openCamera3,enter");
			if(!mbOpenBackCamera)
				mPreview.openCamera();
			else
				mPreview.openBackCamera();
			LOG.debug("openCamera3,leave");
			mPreview.setBackgroundColor(0);
		}
		if(mbhasFrontCamera && !mconfConfigEvent.isGHWClient() && null != mbtnSwitchCamera)
		{
			mbtnSwitchCamera.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void closeCamera()
	{
		mbCameraOpen = false;
		if(mPreview !=null)
		{
			LOG.debug("closeCamera3,enter");
			mPreview.closeCamera();
			LOG.debug("closeCamera3,leave");
		}
		if(mbhasFrontCamera && null != mbtnSwitchCamera)
		{
			mbtnSwitchCamera.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void enabeVideo() {
		if(!mbVideoConfig)
		{
			LOG.debug("enabeVideo---video has not config");
			return;
		}
		if(mbVideoEnbale)
		{
			LOG.debug("enabeVideo---video enable");
			return;
		}
		mbVideoEnbale = true;
		boolean bRet = _captrueVideo();
		LOG.debug("enabeVideo,_captrueVideo,ret,"+bRet);
		
	}

	@Override
	public void disableVideo() {
		if(!mbVideoEnbale)
		{
			LOG.debug("disableVideo---video disable");
			return;
		}
		mbVideoEnbale = false;
		// Stops capture by the video id from the shared capture config.
		boolean bRet = mConfMgr.MediaStopCaptrueVideo(mconfConfigEvent.getCapVideoConfig().nVideoId);
		LOG.debug("disableVideo---stop video bRet:" + bRet);
		
	}

	@Override
	public void changeVideoCaptureConfig(CapVideoConfigure config) {
		if(!mbVideoConfig)
		{
			LOG.debug("changeVideoCaptureConfig---video has not config");
			return;
		}
		// New settings apply only while capture runs. Otherwise the call returns and the config is
		// not kept here.
		if(!mbVideoEnbale)
		{
			LOG.debug("changeVideoCaptureConfig,video enable");
			return;
		}
		boolean bRet = mConfMgr.MediaCaptureVideo(config.nVideoId,config.nWidth,config.nHeight,config.nFPS,config.nBitRate,config.StreamType,config.CodecType);
		LOG.debug("changeVideoCaptureConfig, capture video result:" + bRet);
	}
	
	private boolean _captrueVideo()
	{
		if(mPreview !=null)
		{
			LOG.debug("openCamera4,enter");
			mPreview.openCamera();
			LOG.debug("openCamera4,leave");
		}
		// Reads the shared config whose width and height OnCamerPreview just set.
		CapVideoConfigure capConfig = mconfConfigEvent.getCapVideoConfig();
		boolean bRet = mConfMgr.MediaCaptureVideo(capConfig.nVideoId, capConfig.nWidth, capConfig.nHeight, capConfig.nFPS, capConfig.nBitRate, capConfig.StreamType, capConfig.CodecType);
		LOG.debug("_captrueVideo,capture video result:" + bRet);
		return bRet;
	}
	private class LocalVideoHandlerCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			boolean bFlag = true;
			switch (msg.what) {
				// What 1 is the message changeCameraState sends. Other messages return false, so
				// Handler falls back to its own handleMessage.
				case 1:
					mbVideoChanged = false;
					break;
				default:
					bFlag = false;
					break;
			}
			return bFlag;
		}
	}
}
