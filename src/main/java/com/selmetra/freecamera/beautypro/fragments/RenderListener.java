/*
 * Clears the fragment's switchingCamera flag. The camera-switch test shows that a second switch is
 * ignored until a frame has cleared it.
 */
package com.selmetra.freecamera.beautypro.fragments;

/**
 * GPUImage runs it after drawing each preview frame. Once the new camera's preview shows, the
 * camera may be switched again.
 */
final class RenderListener implements Runnable {
	final CameraPreviewFragment fragment;

	RenderListener(CameraPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.switchingCamera = false;
	}
}
