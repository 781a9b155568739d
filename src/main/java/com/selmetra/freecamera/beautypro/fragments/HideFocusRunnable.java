package com.selmetra.freecamera.beautypro.fragments;

import android.view.View;

/**
 * Fades out the focus marker 300 ms after a tap-to-focus. It acts only on an open back camera,
 * matching when ZoomTouchListener shows the marker.
 */
final class HideFocusRunnable implements Runnable {
	final CameraPreviewFragment fragment;

	HideFocusRunnable(CameraPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.cameraController != null && !fragment.cameraController.isFrontCamera()) {
			fragment.autoFocusView.setVisibility(View.GONE);
			fragment.autoFocusView.startAnimation(fragment.focusHideAnimation);
		}
	}
}
