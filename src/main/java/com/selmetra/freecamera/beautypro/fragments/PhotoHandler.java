/*
 * Runs on the looper it was created on. PhotoLoadRunnable sends it an empty message once it has
 * stored decodePhoto's result in the fragment's photo field.
 */
package com.selmetra.freecamera.beautypro.fragments;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the decoded photo on the main thread; a failed decode leaves the view empty.
 */
final class PhotoHandler extends Handler {
	final PhotoPreviewFragment fragment;

	PhotoHandler(PhotoPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The message carries no data, so the bitmap is read from the fragment itself.
		if (fragment.photo != null) {
			fragment.photoView.setImageBitmap(fragment.photo);
		}
	}
}
