package com.tb.base.ui.control.annotation.zoom;

import java.util.Observable;

/**
 * Zoom and pan of a picture in a view. zoom is view pixels per picture pixel; panX and panY are
 * the picture point at the view centre, as fractions (0..1) of the picture's width and height.
 * The setters only mark a change; the caller calls notifyObservers() once it has set them all.
 */
public class ZoomState extends Observable {
	private float mfZoom = 1f;
	private float mfPanX = 0.5f;
	private float mfPanY = 0.5f;

	public float getZoom() {
		return mfZoom;
	}

	public void setZoom(float zoom) {
		if (zoom != mfZoom) {
			mfZoom = zoom;
			setChanged();
		}
	}

	public float getPanX() {
		return mfPanX;
	}

	public void setPanX(float panX) {
		if (panX != mfPanX) {
			mfPanX = panX;
			setChanged();
		}
	}

	public float getPanY() {
		return mfPanY;
	}

	public void setPanY(float panY) {
		if (panY != mfPanY) {
			mfPanY = panY;
			setChanged();
		}
	}
}
