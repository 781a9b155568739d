/*
 * Handles touches on the camera area. A single tap focuses a back camera at the touch point and
 * shows the zoom panel. A two-finger pinch scales the zoom relative to the zoom level and finger
 * spacing recorded when the second finger went down. Any touch blocks the shutter until
 * EnableCaptureRunnable runs 2 seconds after release. A release within 2 seconds of the last
 * handled tap is swallowed.
 */
package com.selmetra.freecamera.beautypro.fragments;

import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class ZoomTouchListener implements View.OnTouchListener {
	final CameraPreviewFragment fragment;
	private float spanAtStart;
	// 1 while a two-finger zoom gesture is in progress
	private int touchMode;
	private int zoomAtStart;

	ZoomTouchListener(CameraPreviewFragment fragment) {
		this.fragment = fragment;

		spanAtStart = 1;
		touchMode = 0;
		zoomAtStart = 0;
	}

	/**
	 * Straight-line distance between the first two pointers; the event must carry at least two
	 * pointers.
	 */
	private static float getFingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// A new touch cancels a running back-camera autofocus and blocks capture until
		// EnableCaptureRunnable is posted again.
		case MotionEvent.ACTION_DOWN:
			if (fragment.cameraController != null && !fragment.cameraController.isFrontCamera()) {
				fragment.cameraController.cancelAutoFocus();
			}
			fragment.captureReady = false;
			break;
		case MotionEvent.ACTION_UP:
			if (fragment.cameraController != null) {
				// Within 2 s of the last handled tap, the release is consumed, and the focus,
				// zoom-panel and capture re-enable steps below are skipped.
				if (System.currentTimeMillis() - fragment.lastTouchTime <= 2000) {
					return true;
				} else if (fragment.cameraController.isFocusing() || fragment.capturing || touchMode == 1) {
					touchMode = 0;
					return false;
				} else if (!fragment.cameraController.isFrontCamera()) {
					fragment.autoFocusView.setVisibility(View.VISIBLE);
					fragment.autoFocusView.startAnimation(fragment.focusShowAnimation);

					float x = event.getX();
					float y = event.getY();

					fragment.cameraController.focusAt(x, y);

					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.autoFocusView.getLayoutParams();
					int actualWidth = fragment.autoFocusView.getWidth();
					int actualHeight = fragment.autoFocusView.getHeight();
					// Centers the marker on the touch: a 100 px marker at x = 500 gets leftMargin
					// 450.
					params.leftMargin = (int) (x - actualWidth / 2);
					params.topMargin = (int) (y - actualHeight / 2);
					fragment.autoFocusView.setLayoutParams(params);

					fragment.handler.postDelayed(fragment.hideFocusRunnable, 300);
				}

				if (fragment.cameraController.isZoomSupported()) {
					fragment.zoomLayout.setVisibility(View.VISIBLE);
					fragment.zoomLayout.startAnimation(fragment.focusShowAnimation);
					fragment.handler.postDelayed(fragment.hideZoomRunnable, 3000);
				}

				// Starts the 2-second window checked at the top of this case.
				fragment.lastTouchTime = System.currentTimeMillis();
			}
			fragment.handler.postDelayed(fragment.enableCaptureRunnable, 2000);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (fragment.cameraController != null) {
				spanAtStart = getFingerSpacing(event);
				touchMode = 1;
				// Baseline for the MOVE calculation, so the zoom follows the total change since
				// the pinch began instead of adding up per event.
				zoomAtStart = fragment.cameraController.getZoom();

				if (fragment.cameraController.isZoomSupported()) {
					fragment.zoomLayout.setVisibility(View.VISIBLE);
					fragment.zoomLayout.startAnimation(fragment.focusShowAnimation);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (fragment.cameraController != null && fragment.cameraController.isZoomSupported()) {
				fragment.handler.postDelayed(fragment.hideZoomRunnable, 3000);
			}
			fragment.handler.postDelayed(fragment.enableCaptureRunnable, 2000);
			break;
		case MotionEvent.ACTION_MOVE:
			if (fragment.cameraController != null && touchMode == 1) {
				if (fragment.cameraController.isZoomSupported() && event.getPointerCount() >= 2) {
					float currentSpan = getFingerSpacing(event);
					// step is a tenth of max zoom. With max 30 and start 10, spreading to 2x gives
					// 10 + 3*(2-1) = 13, and pinching to 0.5x gives 10 - 3*(1/0.5-1) = 7. setZoom
					// clamps.
					float delta = currentSpan / spanAtStart;
					float step = fragment.cameraController.getMaxZoom();
					step /= 10;
					float newZoom;
					if (delta >= 1) {
						newZoom = zoomAtStart + step * (delta - 1);
					} else {
						newZoom = zoomAtStart - step * (1 / delta - 1);
					}
					fragment.cameraController.setZoom((int) newZoom);
					// Read back from the controller so the seek bar shows the zoom actually
					// applied.
					fragment.zoomSeekBar.setProgress(fragment.cameraController.getZoom());
				}
			}
			break;
		}
		return true;
	}
}
