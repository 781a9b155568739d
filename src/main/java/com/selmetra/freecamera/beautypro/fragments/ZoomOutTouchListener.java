/*
 * Handles the zoom-out button the same way as the zoom-in button, by passing the fragment's
 * zoomOutRunnable to ZoomInTouchListener.onZoomTouch. Any change to press or release timing there
 * applies to both buttons.
 */
package com.selmetra.freecamera.beautypro.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holding zoom_out zooms out a step every 100 ms, as ZoomInTouchListener zooms in.
 */
final class ZoomOutTouchListener implements View.OnTouchListener {
	final CameraPreviewFragment fragment;

	ZoomOutTouchListener(CameraPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return ZoomInTouchListener.onZoomTouch(fragment, fragment.zoomOutRunnable, event);
	}
}
