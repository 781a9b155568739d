/*
 * A Handler that ignores messages. The fragment only posts and cancels delayed runnables on it,
 * and they run on the thread that created it.
 */
package com.selmetra.freecamera.beautypro.fragments;

import android.os.Handler;
import android.os.Message;

final class PreviewHandler extends Handler {
	final CameraPreviewFragment fragment;

	PreviewHandler(CameraPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
	}
}
