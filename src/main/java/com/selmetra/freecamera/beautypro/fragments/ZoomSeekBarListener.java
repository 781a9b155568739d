/*
 * Applies seek-bar drags to the camera zoom and keeps zoomLevel in step. Only user changes are
 * applied, so setProgress calls from the zoom runnables and pinch handling don't echo back. During
 * a drag the panel stays visible and the shutter is blocked. On release the panel hides after 3
 * seconds and capture is enabled again after 1 second.
 */
package com.selmetra.freecamera.beautypro.fragments;

import android.widget.SeekBar;

import com.selmetra.common.analytics.AnalyticsTracker;

final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final CameraPreviewFragment fragment;

	ZoomSeekBarListener(CameraPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			AnalyticsTracker.trackEvent(fragment.activity, "CameraPreview", "ZoomSeekBar", "");

			fragment.zoomLevel = progress;
			if (fragment.cameraController != null) {
				fragment.cameraController.setZoom(fragment.zoomLevel);
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		fragment.handler.removeCallbacks(fragment.hideZoomRunnable);
		fragment.handler.removeCallbacks(fragment.enableCaptureRunnable);
		fragment.captureReady = false;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		fragment.handler.postDelayed(fragment.hideZoomRunnable, 3000);
		fragment.handler.postDelayed(fragment.enableCaptureRunnable, 1000);
	}
}
