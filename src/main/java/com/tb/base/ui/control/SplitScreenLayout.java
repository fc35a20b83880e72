/*
 * Arranges the first three child views in one of many fixed arrangements chosen by an integer
 * mode, and turns touches on two of them into callbacks. onMeasure works out several 4:3 boxes
 * from the container size and gives each child an exact size for the current mode. onLayout then
 * places each child by the same mode, and a child that is not shown gets an empty rectangle.
 * setSplitScreenMode stores the mode, asks for a new layout and attaches touch listeners that feed
 * two GestureDetectors. The zoom methods swap the mode between paired values, set mbZoomed and ask
 * for a new layout, which runs the measure and layout steps again.
 */
package com.tb.base.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tb.conf.api.enumeration.ITBConfMarcs;

/**
 * Expects three children. Child 0 sits in the remote-gesture slot, child 1 in the local-gesture or
 * draggable slot, and child 2 takes whatever space the current mode leaves.
 */
public class SplitScreenLayout extends ViewGroup {
	
	/**
	 * Callbacks fired by the two gesture detectors. The local detector calls onSingleTapConfirmed
	 * and onDoubleTap. The remote detector calls onSingleTapConfirmed, onFlingRight and
	 * onDoubleTap. No method in this class calls onFlingLeft.
	 */
	public interface ISplitScreenListener {
		//向左滑动0
		public void onFlingLeft();
		//向右滑动1
		public void onFlingRight();
		//双击0
		public void onDoubleTap();
		//单击1
		public void onSingleTapConfirmed();
	}
	
	/**
	 * Rebuilt on every measure pass from the container size. Each box is the largest 4:3 box that
	 * fits its bounds. For a 1280x720 container: twoSplitScreen is 640x480, twoSplitScreenBig is
	 * 960x720, twoSplitScreenSmall is 320x240, threeSplitScreen is 480x360, and both
	 * HideLocalOpenCamera boxes are 160x120.
	 */
	private Size twoSplitScreenSmall, twoSplitScreenBig, twoSplitScreen,
			threeSplitScreen, twoSplitScreenHideLocalOpenCamera,
			twoScreenInScreenHideLocalOpenCamera,
			threeSplitScreenHideLocalOpenCamera;

	/**
	 * Only the size part of the latest measure specs; the spec mode is ignored.
	 */
	private int containerWidthSize, containerHeightSize;
	
	/**
	 * Pixel offset of the last drag step. Only the draggable-window touch listener reads and
	 * writes it.
	 */
	private int miDistanceX = 0;
	private int miDistanceY = 0;
	
	/**
	 * Raw screen coordinates of the last handled touch point. They are reset after every move, so
	 * each move is measured from the event before it rather than from the first touch.
	 */
	private float mfDownX = 0f, mfDownY = 0f;
	
	/**
	 * Set once, when the cache is empty and a first child exists. Children added or replaced later
	 * are not picked up. getChildAt returns null past the child count, so with fewer than three
	 * children some of these fields stay null.
	 */
	private View mviewChild1, mviewChild2, mviewChild3;
	
	/**
	 * Either listener may be null, and every callback site checks for that before calling.
	 */
	private ISplitScreenListener mlistenerLocalVideo;
	private ISplitScreenListener mlistenerRemoteVideo;

	/**
	 * Set to true when a zoom method enters a zoomed mode, and to false when it leaves one or when
	 * setSplitScreenMode runs.
	 */
	private boolean mbZoomed = false;
	
	/**
	 * Created only by the two-argument constructor, which the one-argument constructor also
	 * reaches. The touch listeners installed by setSplitScreenMode call onTouchEvent on these
	 * fields.
	 */
	private GestureDetector mgestureDetetorLocalVideo = null;
	private GestureDetector mgestureDetetorRemoteVideo = null;

	/**
	 * Creates neither gesture detector, so both stay null.
	 */
	public SplitScreenLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SplitScreenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Double tap toggles local zoom first and notifies the listener afterwards. The listener
		// can therefore read the new state through getZoomState. Returning true consumes the
		// gesture.
		mgestureDetetorLocalVideo = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if( null != mlistenerLocalVideo )
					mlistenerLocalVideo.onSingleTapConfirmed();
				// SimpleOnGestureListener returns false here, so the tap is reported as not
				// handled after the callback.
				return super.onSingleTapConfirmed(e);
			}
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomLocalVideo();
				if (null != mlistenerLocalVideo)
					mlistenerLocalVideo.onDoubleTap();
				return true;
			}
		});
		
		mgestureDetetorRemoteVideo = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener() {
			// Thresholds in pixels and in pixels per second. A drag from x=100 to x=350 at 2500
			// px/s travels 250 > 200 and 2500 > 2000, so it fires onFlingRight. A leftward fling
			// gives a negative difference and never passes the first test.
			private final int FLING_MIN_DISTANCE = 200;
			private final int FLING_MIN_VELOCITY = 2000;

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (null != mlistenerRemoteVideo)
					mlistenerRemoteVideo.onSingleTapConfirmed();
				return super.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (null != mlistenerRemoteVideo)
				{
					// Only a rightward fling that passes both thresholds produces a callback.
					// Whatever the direction, the method still returns true.
					if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
							&& Math.abs(velocityX) > FLING_MIN_VELOCITY)//向右滑动
					{
						mlistenerRemoteVideo.onFlingRight();
					}
					else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
							&& Math.abs(velocityY) > FLING_MIN_VELOCITY)
					{
					}
					else if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
							&& Math.abs(velocityY) > FLING_MIN_VELOCITY)
					{
					}
				}

				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// In this mode a double tap on the remote view is swallowed: no zoom happens and
				// the listener is not called.
				if( ITBConfMarcs.TB_SPLIT_SCREEN_IN_SCREEN == mSplitScreenMode ) 
					return true;
				
				// Zooms before notifying, so the listener sees the mode that has already changed.
				zoomRemote();
				if (null != mlistenerRemoteVideo)
					mlistenerRemoteVideo.onDoubleTap();
				return true;
			}
		});
	}

	public SplitScreenLayout(Context context) {
		// Delegates to the two-argument constructor so that both gesture detectors exist.
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Caches the children here as well as in setSplitScreenMode, because either may run first.
		if( null == mviewChild1 && null != getChildAt(0) ) {
			mviewChild1 = getChildAt(0);
			mviewChild2 = getChildAt(1);
			mviewChild3 = getChildAt(2);
		}
		// The spec size is the container size under both EXACTLY and AT_MOST. Under UNSPECIFIED
		// the size can be 0, and then every derived box is 0x0.
		containerWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		containerHeightSize = MeasureSpec.getSize(heightMeasureSpec);
	    twoSplitScreenSmall = _calculateSizeOfScreen(containerWidthSize / 4,
				containerHeightSize);
	    twoSplitScreenBig = _calculateSizeOfScreen(containerWidthSize,
				containerHeightSize);
		twoSplitScreen = _calculateSizeOfScreen(containerWidthSize / 2,
				containerHeightSize);
		threeSplitScreen = _calculateSizeOfScreen(containerWidthSize,
				containerHeightSize / 2);
		// The height bound is half the space left beside a twoSplitScreen box. For a container 720
		// high with a box 480 high, that is (720-480)/2 = 120, which gives a 160x120 box.
		twoSplitScreenHideLocalOpenCamera = _calculateSizeOfScreen(
				twoSplitScreen.width,
				(containerHeightSize - twoSplitScreen.height) / 2);
		twoScreenInScreenHideLocalOpenCamera = _calculateSizeOfScreen(
				(containerWidthSize - twoSplitScreenBig.width) / 2,
				containerHeightSize);
		threeSplitScreenHideLocalOpenCamera = _calculateSizeOfScreen(
				twoSplitScreen.width,
				(containerHeightSize - twoSplitScreen.height) / 2);
		// 隐藏的子视图按 1x1 测量
		switch (mSplitScreenMode) {
		// Children 0 and 1 each get the threeSplitScreen box, and child 2 gets the rest of the
		// width at full height. For 1280x720 that is 480x360, 480x360 and 800x720.
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + threeSplitScreen.width,
					View.MeasureSpec.EXACTLY + threeSplitScreen.height);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + threeSplitScreen.width,
					View.MeasureSpec.EXACTLY + threeSplitScreen.height);
			// The expression is evaluated left to right, so it equals EXACTLY plus (container
			// width minus box width).
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize
					- threeSplitScreen.width, View.MeasureSpec.EXACTLY
					+ containerHeightSize);
			break;
		// Only child 2 is shown, and it fills the container. Many later cases repeat this pattern,
		// each for its own mode value.
		case ITBConfMarcs.TB_SPLIT_SCREEN_CONF_INFO:
			mviewChild1
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);

			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_SHARE_DATA:
		
			mviewChild1
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			break;
		// Child 0 fills the container, and child 1 gets the small box (320x240 at 1280x720).
		// onLayout pins child 1 to the bottom-left corner, and the drag listener can then move it.
		case ITBConfMarcs.TB_SPLIT_SCREEN_IN_SCREEN:
		

			mviewChild1.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + twoSplitScreenSmall.width,
					View.MeasureSpec.EXACTLY + twoSplitScreenSmall.height);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);

			break;
		// Only child 1 is shown, at the big box (960x720 at 1280x720). onLayout centres it
		// horizontally.
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2
					.measure(
							View.MeasureSpec.EXACTLY + twoSplitScreenBig.width,
							View.MeasureSpec.EXACTLY + twoSplitScreenBig.height);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_REMOTE_VIDEO:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			
			break;
		// Child 1 gets a half-width box (640x480 at 1280x720), and child 2 gets the other 640
		// pixels of width at full height.
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + twoSplitScreen.width,
					View.MeasureSpec.EXACTLY + twoSplitScreen.height);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize
					- twoSplitScreen.width, View.MeasureSpec.EXACTLY
					+ containerHeightSize);
			
			break;
		// Child 0 takes half the width at full height, not the 4:3 height, and child 2 gets the
		// remaining width.
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + twoSplitScreen.width,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize
					- twoSplitScreen.width, View.MeasureSpec.EXACTLY
					+ containerHeightSize);
			
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL:
			mviewChild1
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			

			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + twoSplitScreen.width,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize
					- twoSplitScreen.width, View.MeasureSpec.EXACTLY
					+ containerHeightSize);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_IN_SCREEN_AND_HIDE_LOCAL:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_CONF_DATA_ZOOM_IN:
			mviewChild1
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_CONF_DATA_ZOOM_IN:
			mviewChild1
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
		
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_CONF_DATA_ZOOM_IN:
			mviewChild1
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_HIDE_LOCAL_CONF_DATA_ZOOM_IN:
			mviewChild1
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO_HIDE_LOCAL:
			mviewChild1
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
	
			break;
		// Child 1 gets the small open-camera box (160x120 at 1280x720), and child 2 fills the
		// container. onLayout puts child 1 in the bottom-left corner.
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL_OPEN_CAMERA:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2.measure(View.MeasureSpec.EXACTLY
					+ twoSplitScreenHideLocalOpenCamera.width,
					View.MeasureSpec.EXACTLY
							+ twoSplitScreenHideLocalOpenCamera.height);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + twoSplitScreen.width,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize
					- twoSplitScreen.width, View.MeasureSpec.EXACTLY
					+ containerHeightSize);
		
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO_HIDE_LOCAL_OPEN_CAMERA:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + twoSplitScreenBig.width,
					View.MeasureSpec.EXACTLY + twoSplitScreenBig.height);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			

			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_IN_SCREEN_AND_HIDE_LOCAL_OPEN_CAMERA:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + twoSplitScreenBig.width,
					View.MeasureSpec.EXACTLY + twoSplitScreenBig.height);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			
			break;
		// Child 0 gets a half-width box, child 1 gets half of that box in each dimension, and
		// child 2 gets the remaining width. For 1280x720 that is 640x480, 320x240 and 640x720.
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_CONFDATA_AND_SIS_VIDEO:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + twoSplitScreen.width,
					View.MeasureSpec.EXACTLY + twoSplitScreen.height);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + twoSplitScreen.width
					/ 2,
					View.MeasureSpec.EXACTLY + twoSplitScreen.height / 2);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize
					- twoSplitScreen.width, View.MeasureSpec.EXACTLY
					+ containerHeightSize);
		
			break;
		// Child 0 fills the container, and child 1 gets a quarter-area box that onLayout centres
		// on top of it.
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + twoSplitScreen.width
					/ 2,
					View.MeasureSpec.EXACTLY + twoSplitScreen.height / 2);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_IN_SCREEN_AND_LOACAL_VIDEO_SHOW_IN_BOTTOM_RIGHT_CORNER:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(
					View.MeasureSpec.EXACTLY + twoSplitScreenSmall.width,
					View.MeasureSpec.EXACTLY + twoSplitScreenSmall.height);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			
			break;
		// Child 0 takes half the width at full height, child 1 gets a 320x240 box that onLayout
		// centres inside child 0, and child 2 takes the other half.
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + twoSplitScreen.width,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + twoSplitScreen.width
					/ 2,
					View.MeasureSpec.EXACTLY + twoSplitScreen.height / 2);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize
					- twoSplitScreen.width, View.MeasureSpec.EXACTLY
					+ containerHeightSize);
		
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL_OPEN_CAMERA_CONF_DATA_ZOOM_IN:
			mviewChild1
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2
					.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
		
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA_REMOTE_ZOOM_IN:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_REMOTE_ZOOM_IN:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA_REMOTE_ZOOM_IN:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			
			break;
		// Only child 1 is shown, at the big box. onLayout centres it both ways.
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_LOCAL_ZOOM_IN:
		

			mviewChild1.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + twoSplitScreenBig.width,
					View.MeasureSpec.EXACTLY + twoSplitScreenBig.height);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			

			break;
		// Each measure call stands alone, so the order of the three calls has no effect.
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_LOCAL_ZOOM_IN:

			mviewChild2.measure(View.MeasureSpec.EXACTLY + twoSplitScreenBig.width,
					View.MeasureSpec.EXACTLY + twoSplitScreenBig.height);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild1.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO_LOCAL_ZOOM_IN:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild2
					.measure(
							View.MeasureSpec.EXACTLY + twoSplitScreenBig.width,
							View.MeasureSpec.EXACTLY + twoSplitScreenBig.height);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);

			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_REMOTE_ZOOM_IN:
			mviewChild1.measure(View.MeasureSpec.EXACTLY + containerWidthSize,
					View.MeasureSpec.EXACTLY + containerHeightSize);
			mviewChild2.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);
			mviewChild3.measure(View.MeasureSpec.EXACTLY + 1, View.MeasureSpec.EXACTLY + 1);

			break;
		}
		// onLayout and the drag listener read the container size back through getMeasuredWidth and
		// getMeasuredHeight.
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Works in this view's own coordinates, starting at 0, and ignores the l, t, r and b bounds.
	 * It reads the sizes onMeasure gave the children. That is why every mode change goes through
	 * requestLayout, which runs measure before layout.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int iChild1Width = mviewChild1.getMeasuredWidth();
		int iChild1Height = mviewChild1.getMeasuredHeight();
		int iChild2Width = mviewChild2.getMeasuredWidth();
		int iChild2Height = mviewChild2.getMeasuredHeight();
		int iChild3Width = mviewChild3.getMeasuredWidth();
		int iChild3Height = mviewChild3.getMeasuredHeight();

		switch (mSplitScreenMode) {
		// At 1280x720, child 0 takes (0,0,480,360). Child 1's top is the view height minus child
		// 0's height, so it takes (0,360,480,720). Child 2 takes (480,0,1280,720), to the right of
		// child 0.
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE:
			mviewChild1.layout(0, 0, iChild1Width, iChild1Height);
			mviewChild2.layout(0, getMeasuredHeight() - iChild1Height,
					iChild2Width, iChild1Height + iChild2Height);
			mviewChild3.layout(iChild1Width, 0, getMeasuredWidth(),
					iChild3Height);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_CONF_INFO:
			// Children that are not shown get an empty rectangle, even though they were measured
			// at 1x1.
			mviewChild1.layout(0, 0, 0, 0);
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, iChild3Width, iChild3Height);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_SHARE_DATA:
			mviewChild1.layout(0, 0, 0, 0);
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, iChild3Width, iChild3Height);
			break;
		// Child 1 starts in the bottom-left corner; with a 320x240 box in 720 height that is
		// (0,480,320,720). A drag moves it only until the next layout pass puts it back here.
		case ITBConfMarcs.TB_SPLIT_SCREEN_IN_SCREEN:
			mviewChild1.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			mviewChild2.layout(0, getMeasuredHeight() - iChild2Height,
					iChild2Width, getMeasuredHeight());
			mviewChild3.layout(0, 0, 0, 0);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO:
			mviewChild1.layout(0, 0, 0, 0);
			// Horizontal centring: (1280-960)/2 = 160, so child 1 spans x 160 to 1120 and y 0 to
			// 720.
			mviewChild2.layout((getMeasuredWidth() - iChild2Width) / 2, 0,
					(getMeasuredWidth() - iChild2Width) / 2 + iChild2Width,
					iChild2Height);
			mviewChild3.layout(0, 0, 0, 0);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_REMOTE_VIDEO:
			mviewChild1.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, 0, 0);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA:
			mviewChild1.layout(0, 0, 0, 0);
			// Child 1 is centred vertically on the left: (720-480)/2 = 120 gives (0,120,640,600).
			// Child 2's left edge uses child 1's width, which matches the width of container minus
			// box that child 2 was measured with.
			mviewChild2.layout(0, (getMeasuredHeight() - iChild2Height) / 2,
					iChild2Width, (getMeasuredHeight() - iChild2Height) / 2
							+ iChild2Height);
			mviewChild3.layout(getMeasuredWidth() - iChild2Width, 0,
					getMeasuredWidth(), getMeasuredHeight());
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA:
			mviewChild1.layout(0, 0, iChild1Width, iChild1Height);
			mviewChild2.layout(0, 0, 0, 0);
			// Child 2 starts at view width minus child 0's width. Since child 0 was measured at
			// half width, that is x 640 to 1280 at 1280x720.
			mviewChild3.layout(getMeasuredWidth() - iChild1Width, 0,
					getMeasuredWidth(), getMeasuredHeight());
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL:
			mviewChild1.layout(0, 0, 0, 0);
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, iChild3Width, iChild3Height);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL:
			mviewChild1.layout(0, 0, iChild1Width, iChild1Height);
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(getMeasuredWidth() - iChild1Width, 0,
					getMeasuredWidth(), getMeasuredHeight());
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_IN_SCREEN_AND_HIDE_LOCAL:
			mviewChild1.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, 0, 0);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_CONF_DATA_ZOOM_IN:
			mviewChild1.layout(0, 0, 0, 0);
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, iChild3Width, iChild3Height);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_CONF_DATA_ZOOM_IN:
			mviewChild1.layout(0, 0, 0, 0);
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, iChild3Width, iChild3Height);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_CONF_DATA_ZOOM_IN:
			mviewChild1.layout(0, 0, 0, 0);
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, iChild3Width, iChild3Height);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_HIDE_LOCAL_CONF_DATA_ZOOM_IN:
			mviewChild1.layout(0, 0, 0, 0);
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, iChild3Width, iChild3Height);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO_HIDE_LOCAL:
			mviewChild1.layout(0, 0, 0, 0);
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, iChild3Width, iChild3Height);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL_OPEN_CAMERA:
			mviewChild1.layout(0, 0, 0, 0);
			// Child 1 sits in the bottom-left corner; a 160x120 box in 720 height spans
			// (0,600,160,720). Child 2 covers the whole view.
			mviewChild2.layout(0, getMeasuredHeight() - iChild2Height,
					iChild2Width, getMeasuredHeight());
			mviewChild3.layout(0, 0, iChild3Width, iChild3Height);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA:
			// Child 0 was measured at full height, so the centring offset (720-720)/2 is 0. Child
			// 2 fills from child 0's right edge to the view's right edge.
			mviewChild1.layout(0, (getMeasuredHeight() - iChild1Height) / 2,
					iChild1Width, (getMeasuredHeight() - iChild1Height) / 2
							+ iChild1Height);
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(iChild1Width, 0, getMeasuredWidth(),
					iChild3Height);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO_HIDE_LOCAL_OPEN_CAMERA:
			mviewChild1.layout(0, 0, 0, 0);
			mviewChild2.layout((getMeasuredWidth() - iChild2Width) / 2, 0,
					(getMeasuredWidth() - iChild2Width) / 2 + iChild2Width,
					iChild2Height);
			mviewChild3.layout(0, 0, iChild3Width, iChild3Height);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_IN_SCREEN_AND_HIDE_LOCAL_OPEN_CAMERA:
			// Child 0 is centred horizontally at the big box's size, for example (160,0,1120,720)
			// at 1280x720.
			mviewChild1.layout((getMeasuredWidth() - iChild1Width) / 2, 0,
					(getMeasuredWidth() - iChild1Width) / 2 + iChild1Width,
					iChild1Height);
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, 0, 0);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_CONFDATA_AND_SIS_VIDEO:
			// At 1280x720, child 0 spans (0,120,640,600). Child 1 spans (320,360) to (640,600),
			// which is 320x240, the bottom-right quarter of child 0 and its measured size.
			mviewChild1.layout(0, (getMeasuredHeight() - iChild1Height) / 2,
					iChild1Width, (getMeasuredHeight() - iChild1Height) / 2
							+ iChild1Height);
			mviewChild2.layout(iChild1Width / 2, getMeasuredHeight() / 2,
					iChild1Width, (getMeasuredHeight() - iChild1Height) / 2
							+ iChild1Height);
			mviewChild3.layout(getMeasuredWidth() - iChild1Width, 0,
					getMeasuredWidth(), getMeasuredHeight());

			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO:
			mviewChild1.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			// Child 1 is centred on the view: 640-160 = 480 and 360-120 = 240, so it spans
			// (480,240,800,480) for a 320x240 box.
			mviewChild2.layout(getMeasuredWidth() / 2 - iChild2Width / 2,
					getMeasuredHeight() / 2 - iChild2Height / 2,
					getMeasuredWidth() / 2 - iChild2Width / 2 + iChild2Width,
					getMeasuredHeight() / 2 - iChild2Height / 2 + iChild2Height);
			mviewChild3.layout(0, 0, 0, 0);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_IN_SCREEN_AND_LOACAL_VIDEO_SHOW_IN_BOTTOM_RIGHT_CORNER:
			// Child 0 was measured at full width, so its centring offset is 0. Child 1 is pinned
			// to the bottom-right corner: (960,480,1280,720) for a 320x240 box.
			mviewChild1.layout((getMeasuredWidth() - iChild1Width) / 2, 0,
					(getMeasuredWidth() - iChild1Width) / 2 + iChild1Width,
					iChild1Height);
			mviewChild2.layout(getMeasuredWidth() - iChild2Width,
					getMeasuredHeight() - iChild2Height, getMeasuredWidth(),
					getMeasuredHeight());
			mviewChild3.layout(0, 0, 0, 0);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO:
			mviewChild1.layout(0, 0, iChild1Width, iChild1Height);
			// Child 1 is centred inside child 0 rather than in the view. With child 0 at 640x720
			// and child 1 at 320x240: ((640-320)/2, (720-240)/2) = (160,240), so child 1 spans
			// (160,240,480,480).
			mviewChild2.layout((iChild1Width - iChild2Width) / 2,
					(getMeasuredHeight() - iChild2Height) / 2,
					(iChild1Width - iChild2Width) / 2 + iChild2Width,
					(getMeasuredHeight() - iChild2Height) / 2 + iChild2Height);
			mviewChild3.layout(getMeasuredWidth() - iChild1Width, 0,
					getMeasuredWidth(), getMeasuredHeight());
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL_OPEN_CAMERA_CONF_DATA_ZOOM_IN:
			mviewChild1.layout(0, 0, 0, 0);
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, iChild3Width, iChild3Height);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA_REMOTE_ZOOM_IN:
			mviewChild1.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, 0, 0);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_REMOTE_ZOOM_IN:
			mviewChild1.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, 0, 0);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA_REMOTE_ZOOM_IN:
			mviewChild1.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, 0, 0);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_LOCAL_ZOOM_IN:
			mviewChild1.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, 0, 0);
			// The zoomed child 1 is centred both ways, for example 960x720 at (160,0,1120,720).
			mviewChild2.layout(
					(getMeasuredWidth() - mviewChild2.getMeasuredWidth()) / 2,
					(getMeasuredHeight() - mviewChild2.getMeasuredHeight()) / 2,
					mviewChild2.getMeasuredWidth()
							+ (getMeasuredWidth() - mviewChild2
									.getMeasuredWidth()) / 2,
					(getMeasuredHeight() - mviewChild2.getMeasuredHeight()) / 2
							+ mviewChild2.getMeasuredHeight());
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_LOCAL_ZOOM_IN:
			mviewChild2.layout(
					(getMeasuredWidth() - mviewChild2.getMeasuredWidth()) / 2,
					(getMeasuredHeight() - mviewChild2.getMeasuredHeight()) / 2,
					mviewChild2.getMeasuredWidth()
							+ (getMeasuredWidth() - mviewChild2
									.getMeasuredWidth()) / 2,
					(getMeasuredHeight() - mviewChild2.getMeasuredHeight()) / 2
							+ mviewChild2.getMeasuredHeight());

			mviewChild1.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, 0, 0);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO_LOCAL_ZOOM_IN:
			mviewChild1.layout(0, 0, 0, 0);
			mviewChild2.layout(
					(getMeasuredWidth() - mviewChild2.getMeasuredWidth()) / 2,
					(getMeasuredHeight() - mviewChild2.getMeasuredHeight()) / 2,
					mviewChild2.getMeasuredWidth()
							+ (getMeasuredWidth() - mviewChild2
									.getMeasuredWidth()) / 2,
					(getMeasuredHeight() - mviewChild2.getMeasuredHeight()) / 2
							+ mviewChild2.getMeasuredHeight());

			mviewChild3.layout(0, 0, 0, 0);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_REMOTE_ZOOM_IN:
			mviewChild1.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
			mviewChild2.layout(0, 0, 0, 0);
			mviewChild3.layout(0, 0, 0, 0);
			break;
		}
	}

	/**
	 * The width bound applies when width*3/4 is below the height; otherwise the height bound
	 * applies, and an exact 4:3 tie goes the height way. Rounding the width down to a multiple of
	 * 8 makes width*3/4 exact, and rounding the height down to a multiple of 6 makes height*4/3
	 * exact. Examples: 1000x1000 gives 1000x750. 1000x500 gives height 498 (500 minus 500%6) and
	 * width 664. Zero bounds give 0x0.
	 */
	private Size _calculateSizeOfScreen(int iWidth, int iHeight) {
		int iScreenWidth, iScreenHeight;
		if (iWidth * 3 / 4 < iHeight) {
			if (iWidth % 8 != 0) {
				iWidth = iWidth - iWidth % 8;
			}
			iScreenWidth = iWidth;
			iScreenHeight = iWidth * 3 / 4;
		} else {
			if (iHeight % 6 != 0) {
				iHeight = iHeight - iHeight % 6;
			}
			iScreenWidth = iHeight * 4 / 3;
			iScreenHeight = iHeight;
		}
		return new Size(iScreenWidth, iScreenHeight);
	}

	/**
	 * Reports only what the zoom methods and setSplitScreenMode last set; a plain mode change
	 * always leaves it false.
	 */
	public boolean getZoomState() {
		return mbZoomed;
	}
	
	/**
	 * Toggles three base modes to and from their local-zoom counterparts. Any other mode is left
	 * alone, with no relayout and no change to mbZoomed. Touch listeners are not reassigned, so
	 * child 1 keeps the local-detector listener from the base mode. A second double tap therefore
	 * zooms back out.
	 */
	public void zoomLocalVideo() {
		switch( mSplitScreenMode ) {
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE:
			mbZoomed = true;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE_LOCAL_ZOOM_IN;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA:
			mbZoomed = true;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_LOCAL_ZOOM_IN;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO:
			mbZoomed = true;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO_LOCAL_ZOOM_IN;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_LOCAL_ZOOM_IN:
			mbZoomed = false;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_LOCAL_ZOOM_IN:
			mbZoomed = false;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO_LOCAL_ZOOM_IN:
			mbZoomed = false;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO;
			requestLayout();
			break;
		}
	}
	
	/**
	 * Toggles four base modes to and from their remote-zoom counterparts. Other modes are left
	 * alone. In these modes child 0 carries the remote-detector listener, which stays attached
	 * while zoomed, so a second double tap restores the base mode.
	 */
	public void zoomRemote() {
		switch( mSplitScreenMode ) {
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE:
			mbZoomed = true;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE_REMOTE_ZOOM_IN;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA:
			mbZoomed = true;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA_REMOTE_ZOOM_IN;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL:
			mbZoomed = true;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_REMOTE_ZOOM_IN;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA:
			mbZoomed = true;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA_REMOTE_ZOOM_IN;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA_REMOTE_ZOOM_IN:
			mbZoomed = false;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_REMOTE_ZOOM_IN:
			mbZoomed = false;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA_REMOTE_ZOOM_IN:
			mbZoomed = false;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_REMOTE_ZOOM_IN:
			mbZoomed = false;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE;
			requestLayout();
			break;
		}
	}
	
	/**
	 * Toggles five base modes to and from their data-zoom modes; each case returns to the same
	 * mode it was entered from. Other modes are left unchanged. This class does not call this
	 * method itself.
	 */
	public void zoomConfData() {
		switch( mSplitScreenMode ) {
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE:
			mbZoomed = true;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE_CONF_DATA_ZOOM_IN;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA:
			mbZoomed = true;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_CONF_DATA_ZOOM_IN;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA:
			mbZoomed = true;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_CONF_DATA_ZOOM_IN;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL:
			mbZoomed = true;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE_HIDE_LOCAL_CONF_DATA_ZOOM_IN;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_CONF_DATA_ZOOM_IN:
			mbZoomed = false;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_CONF_DATA_ZOOM_IN:
			mbZoomed = false;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_CONF_DATA_ZOOM_IN:
			mbZoomed = false;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_HIDE_LOCAL_CONF_DATA_ZOOM_IN:
			mbZoomed = false;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA:
			mbZoomed = true;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL_OPEN_CAMERA_CONF_DATA_ZOOM_IN;
			requestLayout();
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA_AND_HIDE_LOCAL_OPEN_CAMERA_CONF_DATA_ZOOM_IN:
			mbZoomed = false;
			mSplitScreenMode = ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA;
			requestLayout();
			break;
		}
	}
	

	/**
	 * The order of steps matters. The mode is set before requestLayout, which only schedules
	 * measure and layout, so the children are cached before onMeasure runs. After that the touch
	 * listeners for the new mode are installed and mbZoomed is cleared, whatever the new mode is.
	 */
	public void setSplitScreenMode(int iMode) {
		mSplitScreenMode = iMode;
		requestLayout();
		if( null == mviewChild1 && null != getChildAt(0) ) {
			mviewChild1 = getChildAt(0);
			mviewChild2 = getChildAt(1);
			mviewChild3 = getChildAt(2);
		}
		// Modes without a case here keep whatever listeners the previous mode installed. Child 2
		// never gets a listener from this method.
		switch (mSplitScreenMode) {
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE:
			// Returning true consumes every event, so the child's own onTouchEvent is never called
			// while this listener is attached.
			mviewChild1.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent mev) {
					mgestureDetetorRemoteVideo.onTouchEvent(mev);
					return true;
				}
			});
			mviewChild2.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent mev) {
					mgestureDetetorLocalVideo.onTouchEvent(mev);
					return true;
				}
			});
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_CONF_INFO:
			mviewChild1.setOnTouchListener(null);
			mviewChild2.setOnTouchListener(null);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_SHARE_DATA:
			mviewChild1.setOnTouchListener(null);
			mviewChild2.setOnTouchListener(null);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_IN_SCREEN:
			mviewChild1.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent mev) {
					mgestureDetetorRemoteVideo.onTouchEvent(mev);
					return true;
				}
			});
			//拖动小窗口，只在布局范围内移动
			mviewChild2.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only down and move are handled; up and cancel fall through and still return
					// true.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Raw screen coordinates are used because the view moves under the finger;
						// view-relative coordinates would shift with each step of the move.
						mfDownX = event.getRawX();
						mfDownY = event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:

						// Example: down at raw (100,600), then move to (130,590). The step is
						// (30,-10), so a view at (0,480,320,720) moves to (30,470,350,710), which
						// is inside a 1280x720 layout and is applied.
						miDistanceX = (int) (event.getRawX() - mfDownX);
						miDistanceY = (int) (event.getRawY() - mfDownY);
						int left = v.getLeft() + miDistanceX;
						int top = v.getTop() + miDistanceY;
						int right = v.getRight() + miDistanceX;
						int bottom = v.getBottom() + miDistanceY;
						// A move is applied only if the whole rectangle stays inside the layout.
						// Otherwise it is dropped, but the reference point still advances, so that
						// finger motion is lost rather than accumulated.
						if (left >= 0 && top >= 0
								&& right <= getMeasuredWidth()
								&& bottom <= getMeasuredHeight()) {
							// Moves the child directly, without requestLayout. The next layout
							// pass returns it to the corner onLayout assigns.
							v.layout(left, top, left + v.getWidth(), top + v.getHeight());
						}
						mfDownX = event.getRawX();
						mfDownY = event.getRawY();
						break;
					}
					return true;
				}
			});
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_LOCAL_VIDEO:
			mviewChild1.setOnTouchListener(null);
			mviewChild2.setOnTouchListener(null);
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_ONE_REMOTE_VIDEO:
		{
			// A touch on the full-size child 0 feeds the remote detector. That detector can call
			// zoomRemote, which does not change this mode.
			mviewChild1.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent mev) {
					mgestureDetetorRemoteVideo.onTouchEvent(mev);
					return true;
				}
			});
			mviewChild2.setOnTouchListener(null);
		}
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_AND_DATA:
		{
			mviewChild1.setOnTouchListener(null);
			// Only child 1 feeds the local detector, so a double tap there switches to the
			// matching local-zoom mode and back.
			mviewChild2.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent mev) {
					mgestureDetetorLocalVideo.onTouchEvent(mev);
					return true;
				}
			});
		}
			break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_AND_DATA:
			mviewChild1.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent mev) {
					mgestureDetetorRemoteVideo.onTouchEvent(mev);
					return true;
				}
			});
			mviewChild2.setOnTouchListener(null);
			
		break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_REMOTE_VIDEO_CONF_DATA_ZOOM_IN:
			
			// Installs the remote listener on child 0 in this data-zoom mode too, although
			// onLayout gives child 0 an empty rectangle here.
			mviewChild1.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent mev) {
					mgestureDetetorRemoteVideo.onTouchEvent(mev);
					return true;
				}
			});
			mviewChild2.setOnTouchListener(null);
			
		break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_THREE_AND_HIDE_LOCAL_OPEN_CAMERA:
			
			mviewChild1.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent mev) {
					mgestureDetetorRemoteVideo.onTouchEvent(mev);
					return true;
				}
			});
			mviewChild2.setOnTouchListener(null);
			
		break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_CONFDATA_AND_SIS_VIDEO:
			
			// Both children lose their listeners; in this mode neither detector is reached from
			// touches.
			mviewChild1.setOnTouchListener(null);
			mviewChild2.setOnTouchListener(null);
			
		break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO:
			
			mviewChild1.setOnTouchListener(null);
			mviewChild2.setOnTouchListener(null);
		
		break;
		case ITBConfMarcs.TB_SPLIT_SCREEN_TWO_DATA_AND_LOCAL_VIDEO_SHOW_CENTER_DEFAULT_REMOTE_VIDEO:
			
			
			mviewChild1.setOnTouchListener(null);
			mviewChild2.setOnTouchListener(null);
			
		break;
		}
		// Cleared even when the new mode is itself a zoom mode.
		mbZoomed = false;
	}

	/**
	 * Replaces any earlier listener; null turns the remote callbacks off.
	 */
	public void setOnRemoteVideoSplitScreenListener(ISplitScreenListener listener) {
		mlistenerRemoteVideo = listener;
	}

	/**
	 * Replaces any earlier listener; null turns the local callbacks off.
	 */
	public void setOnLocalVideoSplitScreenListener(ISplitScreenListener listener) {
		mlistenerLocalVideo = listener;
	}
	
	/**
	 * On a double tap it toggles local zoom and reports it handled. Its other callbacks return
	 * false, so the detector goes on with its default handling.
	 */
	public class DoubleTapListener implements GestureDetector.OnDoubleTapListener
	{

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			zoomLocalVideo();
			return true;
		}
	}

	/**
	 * Starts at -1. The switches act only once setSplitScreenMode or a zoom method sets a value
	 * that matches one of their cases.
	 */
	private int mSplitScreenMode = -1;

	boolean mbInTouchRect = false;

	/**
	 * A plain width and height pair returned by _calculateSizeOfScreen; its public fields are read
	 * directly by onMeasure.
	 */
	private class Size {
		public Size(int screenWidth, int screenHeight) {
			width = screenWidth;
			height = screenHeight;
		}

		public int width;
		public int height;
	}
}
