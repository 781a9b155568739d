/*
 * Receives camera callbacks for CameraPreviewFragment. When a photo is saved, its path and the
 * current camera facing go into the static CaptureState for the photo preview to read, and then
 * the fragment's listener is notified. A failed capture restarts the camera.
 */
package com.selmetra.freecamera.beautypro.fragments;

import com.selmetra.freecamera.beautypro.camera.CameraListener;
import com.selmetra.freecamera.beautypro.data.CaptureState;

final class CameraEventListener implements CameraListener {
	final CameraPreviewFragment fragment;

	CameraEventListener(CameraPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPhotoSaved(String fileName) {
		CaptureState.photoPath = fileName;
		CaptureState.cameraFacing = fragment.cameraFacing;
		fragment.capturing = false;
		if (fragment.listener != null) {
			fragment.listener.onPhotoTaken();
		}
	}

	@Override
	public final void onCaptureFailed() {
		fragment.stopCamera();
		fragment.startCamera();
		fragment.capturing = false;
	}
}
