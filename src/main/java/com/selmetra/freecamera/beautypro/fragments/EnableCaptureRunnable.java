/*
 * Re-enables the shutter by setting captureReady; the fragment and its listeners post it with a
 * delay.
 */
package com.selmetra.freecamera.beautypro.fragments;

final class EnableCaptureRunnable implements Runnable {
	final CameraPreviewFragment fragment;

	EnableCaptureRunnable(CameraPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.captureReady = true;
	}
}
