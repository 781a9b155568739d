/*
 * Drives hold-to-zoom for both zoom buttons through the static onZoomTouch. A press takes the
 * camera's current zoom as the base, disarms the shutter and runs one step at once. A lift or
 * cancel removes the pending step, then schedules the panel to hide and the shutter to re-arm.
 */
package com.selmetra.freecamera.beautypro.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holding zoom_in zooms in a step every 100 ms. Lifting stops it, hides the panel 3 s and re-arms
 * the shutter 1 s later, as the seek bar does.
 */
final class ZoomInTouchListener implements View.OnTouchListener {
	final CameraPreviewFragment fragment;

	ZoomInTouchListener(CameraPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return onZoomTouch(fragment, fragment.zoomInRunnable, event);
	}

	/**
	 * Shared with ZoomOutTouchListener, which repeats zoomOutRunnable instead.
	 */
	static boolean onZoomTouch(CameraPreviewFragment fragment, Runnable zoomRunnable, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Steps start from the camera's zoom, which a pinch or a camera switch may have moved.
			if (fragment.cameraController != null) {
				fragment.zoomLevel = fragment.cameraController.getZoom();
			}
			// A re-arm still pending from an earlier release is cancelled, so the shutter stays
			// off for the whole hold.
			fragment.handler.removeCallbacks(fragment.enableCaptureRunnable);
			fragment.captureReady = false;
			fragment.zooming = true;
			// The first step runs at once, so a tap shorter than 100 ms still zooms by one step.
			zoomRunnable.run();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			fragment.zooming = false;
			fragment.handler.removeCallbacks(zoomRunnable);
			// Any earlier hide is removed first, so the 3 s count from this release and not from
			// an earlier one.
			fragment.handler.removeCallbacks(fragment.hideZoomRunnable);
			fragment.handler.postDelayed(fragment.hideZoomRunnable, 3000);
			fragment.handler.postDelayed(fragment.enableCaptureRunnable, 1000);
			break;
		}
		// The event is always consumed, so the button keeps receiving the rest of the gesture.
		// Move events change nothing.
		return true;
	}
}
