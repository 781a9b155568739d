/*
 * Hides the zoom panel with the fade-out animation. Zoom actions cancel and repost it, so the
 * panel disappears 3 seconds after the last one.
 */
package com.selmetra.freecamera.beautypro.fragments;

import android.view.View;

final class HideZoomRunnable implements Runnable {
	final CameraPreviewFragment fragment;

	HideZoomRunnable(CameraPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.zoomLayout.setVisibility(View.GONE);
		fragment.zoomLayout.startAnimation(fragment.focusHideAnimation);
	}
}
