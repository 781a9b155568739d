/*
 * The background half of the photo screen's load, paired with PhotoHandler on the main thread.
 */
package com.selmetra.freecamera.beautypro.fragments;

/**
 * Decodes the photo off the main thread, then hands it to the fragment's handler.
 */
final class PhotoLoadRunnable implements Runnable {
	final PhotoPreviewFragment fragment;

	PhotoLoadRunnable(PhotoPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// The result is stored before the message is sent, so handleMessage sees it. A null result
		// from a failed decode is passed on the same way.
		fragment.photo = fragment.decodePhoto();
		fragment.handler.sendEmptyMessage(0);
	}
}
