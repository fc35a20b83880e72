package com.tb.base.ui.control.annotation.zoom;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Observable;
import java.util.Observer;

/**
 * Drives a ZoomState: zoom around a point, pan, and a fling that slows down by friction and
 * comes back inside the pan limits when it is outside them. Sizes come from the AspectQuotient
 * (view and picture); until it knows them the picture stays centred.
 */
public class DynamicZoomControl implements Observer {
	/** Upper zoom limit; the view sets it from the picture size. */
	public static float MAX_ZOOM = 16f;

	public interface ICallBackAnimationFinish {
		void onAnimationFinish();
	}

	/** Velocity falls by e^-FRICTION a second, so a fling travels velocity / FRICTION. */
	private static final float FRICTION = 4f;
	/** A pan outside its limits closes this share of its distance a second (capped at all of it). */
	private static final float SPRING = 10f;
	private static final float MIN_VELOCITY = 0.01f;
	private static final float SNAP = 0.001f;
	private static final int FRAME_MS = 16;

	private final ZoomState mstateZoom = new ZoomState();
	private AspectQuotient maspectQuotient;
	private ICallBackAnimationFinish mcallbackFinish;
	private float mfZoomMin = 0.01f;
	private float mfPanMinX = 0.5f, mfPanMaxX = 0.5f, mfPanMinY = 0.5f, mfPanMaxY = 0.5f;

	private final Handler mhandler = new Handler(Looper.getMainLooper());
	private final float[] mfVelocity = new float[2];
	private long mlLastFrame;
	private final Runnable mrunnableFling = new Runnable() {
		@Override
		public void run() {
			long lNow = SystemClock.uptimeMillis();
			float dt = (lNow - mlLastFrame) / 1000f;
			mlLastFrame = lNow;
			mstateZoom.setPanX(_step(mstateZoom.getPanX(), 0, mfPanMinX, mfPanMaxX, dt));
			mstateZoom.setPanY(_step(mstateZoom.getPanY(), 1, mfPanMinY, mfPanMaxY, dt));
			mstateZoom.notifyObservers();
			_nextFrame();
		}
	};

	public ZoomState getZoomState() {
		return mstateZoom;
	}

	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		if (null != maspectQuotient) {
			maspectQuotient.deleteObserver(this);
		}
		maspectQuotient = aspectQuotient;
		maspectQuotient.addObserver(this);
		initPanLimits();
	}

	@Override
	public void update(Observable observable, Object data) {
		initPanLimits();
	}

	public void setFlingAnimationFinishListener(ICallBackAnimationFinish callback) {
		mcallbackFinish = callback;
	}

	public void setZoomMin(float zoomMin) {
		mfZoomMin = zoomMin;
	}

	/**
	 * Recomputes the pan limits for the current zoom: the view may move over the picture until
	 * its edge meets the picture's edge. An axis where the whole picture fits stays centred.
	 */
	public void initPanLimits() {
		float fZoom = mstateZoom.getZoom();
		float fVisibleX = _viewPerContent(true) / fZoom;
		float fVisibleY = _viewPerContent(false) / fZoom;
		mfPanMinX = fVisibleX > 0 && fVisibleX < 1 ? fVisibleX / 2 : 0.5f;
		mfPanMaxX = 1 - mfPanMinX;
		mfPanMinY = fVisibleY > 0 && fVisibleY < 1 ? fVisibleY / 2 : 0.5f;
		mfPanMaxY = 1 - mfPanMinY;
	}

	public float getPanMinX() {
		return mfPanMinX;
	}

	public float getPanMaxX() {
		return mfPanMaxX;
	}

	public float getPanMinY() {
		return mfPanMinY;
	}

	public float getPanMaxY() {
		return mfPanMaxY;
	}

	/**
	 * Multiplies the zoom by factor (kept within setZoomMin and MAX_ZOOM) and keeps the picture
	 * point under (x, y) where it is; x and y are fractions of the view's width and height.
	 */
	public void zoom(float factor, float x, float y) {
		float fZoomOld = mstateZoom.getZoom();
		float fZoom = Math.max(mfZoomMin, Math.min(MAX_ZOOM, fZoomOld * factor));
		float fShift = 1 / fZoomOld - 1 / fZoom;
		mstateZoom.setZoom(fZoom);
		initPanLimits();
		mstateZoom.setPanX(_limit(mstateZoom.getPanX() + (x - 0.5f) * _viewPerContent(true) * fShift, mfPanMinX, mfPanMaxX));
		mstateZoom.setPanY(_limit(mstateZoom.getPanY() + (y - 0.5f) * _viewPerContent(false) * fShift, mfPanMinY, mfPanMaxY));
		mstateZoom.notifyObservers();
	}

	/**
	 * Moves the view over the picture by dx, dy fractions of the view's size, within the pan
	 * limits.
	 */
	public void pan(float dx, float dy) {
		float fZoom = mstateZoom.getZoom();
		mstateZoom.setPanX(_limit(mstateZoom.getPanX() + dx * _viewPerContent(true) / fZoom, mfPanMinX, mfPanMaxX));
		mstateZoom.setPanY(_limit(mstateZoom.getPanY() + dy * _viewPerContent(false) / fZoom, mfPanMinY, mfPanMaxY));
		mstateZoom.notifyObservers();
	}

	/**
	 * Flings with velocities in view sizes a second. With (0, 0) it only brings a pan that lies
	 * outside the limits back inside. The finish listener is told when it comes to rest.
	 */
	public void startFling(float vx, float vy) {
		float fZoom = mstateZoom.getZoom();
		mfVelocity[0] = vx * _viewPerContent(true) / fZoom;
		mfVelocity[1] = vy * _viewPerContent(false) / fZoom;
		mlLastFrame = SystemClock.uptimeMillis();
		mhandler.removeCallbacks(mrunnableFling);
		_nextFrame();
	}

	public void stopFling() {
		mhandler.removeCallbacks(mrunnableFling);
		mfVelocity[0] = 0;
		mfVelocity[1] = 0;
	}

	private void _nextFrame() {
		float fPanX = mstateZoom.getPanX();
		float fPanY = mstateZoom.getPanY();
		if (mfVelocity[0] != 0 || mfVelocity[1] != 0
				|| fPanX < mfPanMinX || fPanX > mfPanMaxX || fPanY < mfPanMinY || fPanY > mfPanMaxY) {
			mhandler.postDelayed(mrunnableFling, FRAME_MS);
		} else if (null != mcallbackFinish) {
			mcallbackFinish.onAnimationFinish();
		}
	}

	/** One frame of one axis: move by the velocity, slow it down, and pull back from outside. */
	private float _step(float fPan, int nAxis, float fMin, float fMax, float dt) {
		float fVelocity = mfVelocity[nAxis];
		fPan += fVelocity * dt;
		fVelocity *= (float) Math.exp(-FRICTION * dt);
		if (fPan < fMin || fPan > fMax) {
			// The fling stops at an edge; the spring takes the pan back to it.
			float fLimit = fPan < fMin ? fMin : fMax;
			fVelocity = 0;
			fPan += (fLimit - fPan) * Math.min(1f, SPRING * dt);
			if (Math.abs(fLimit - fPan) < SNAP) {
				fPan = fLimit;
			}
		}
		mfVelocity[nAxis] = Math.abs(fVelocity) < MIN_VELOCITY ? 0 : fVelocity;
		return fPan;
	}

	/** View size over picture size on one axis, 0 while either is unknown. */
	private float _viewPerContent(boolean bX) {
		if (null == maspectQuotient) {
			return 0;
		}
		float fView = bX ? maspectQuotient.getViewWidth() : maspectQuotient.getViewHeight();
		float fContent = bX ? maspectQuotient.getContentWidth() : maspectQuotient.getContentHeight();
		return fContent > 0 ? fView / fContent : 0;
	}

	private static float _limit(float fValue, float fMin, float fMax) {
		return Math.max(fMin, Math.min(fMax, fValue));
	}
}
