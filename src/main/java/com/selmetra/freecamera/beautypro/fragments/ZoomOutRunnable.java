/*
 * Lowers zoomLevel by one every 100 ms while zooming is true, down to 0. Each step syncs the seek
 * bar and camera and delays hiding the zoom panel by 3 seconds. It removes its own callback before
 * reposting, so only one copy is pending.
 */
package com.selmetra.freecamera.beautypro.fragments;

final class ZoomOutRunnable implements Runnable {
	final CameraPreviewFragment fragment;

	ZoomOutRunnable(CameraPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.zooming) {
			if (fragment.cameraController != null) {
				fragment.handler.removeCallbacks(fragment.hideZoomRunnable);
				if (fragment.zoomLevel > 0) {
					fragment.zoomLevel--;
					fragment.zoomSeekBar.setProgress(fragment.zoomLevel);
					fragment.cameraController.setZoom(fragment.zoomLevel);
				}
				fragment.handler.postDelayed(fragment.hideZoomRunnable, 3000);
			}

			fragment.handler.removeCallbacks(fragment.zoomOutRunnable);
			fragment.handler.postDelayed(fragment.zoomOutRunnable, 100);
		}
	}
}
