/*
 * CameraActivity implements this and moves to the photo screen when it is called.
 */
package com.selmetra.freecamera.beautypro.fragments;

/**
 * Told when a photo has been saved; CaptureState holds its path and facing.
 */
public interface PhotoTakenListener {
	void onPhotoTaken();
}
