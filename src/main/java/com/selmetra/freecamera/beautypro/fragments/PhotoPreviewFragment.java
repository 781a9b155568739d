/*
 * Displays the photo just captured, with confirm controls. onActivityCreated sizes a 4:3 image
 * view and the bottom bar, passes the confirm listener to CameraConfirmLayout, and starts a
 * background thread running PhotoLoadRunnable. decodePhoto reads the file named by
 * CaptureState.photoPath, scaled to the screen width. It then corrects the orientation from EXIF
 * data and mirrors front-camera shots according to CaptureState.cameraFacing. CameraEventListener
 * sets both values.
 */
package com.selmetra.freecamera.beautypro.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmetra.common.DisplayUtils;
import com.selmetra.common.ToastUtils;
import com.selmetra.common.analytics.AnalyticsTracker;
import com.selmetra.freecamera.beautypro.R;
import com.selmetra.freecamera.beautypro.camera.CameraFacing;
import com.selmetra.freecamera.beautypro.data.CaptureState;
import com.selmetra.freecamera.beautypro.imaging.BitmapUtils;
import com.selmetra.freecamera.beautypro.imaging.ExifRotator;
import com.selmetra.freecamera.beautypro.ui.CameraConfirmLayout;
import com.selmetra.freecamera.beautypro.ui.ConfirmListener;

import java.io.File;

public class PhotoPreviewFragment extends BaseFragment {
	private CameraConfirmLayout cameraConfirmLayout;
	ImageView photoView;

	Bitmap photo;

	Handler handler = new PhotoHandler(this);

	/**
	 * Must be set before onActivityCreated, where it is handed to the layout.
	 */
	private ConfirmListener confirmListener;

	@Override
	protected final int getLayoutId() {
		return R.layout.photo_preview;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (initFailed) return;

		cameraConfirmLayout = getView().findViewById(R.id.camera_confirm);
		cameraConfirmLayout.setConfirmListener(confirmListener);

		photoView = getView().findViewById(R.id.photo_preview);
		int width = DisplayUtils.getScreenWidth(activity);
		int height = width * 4 / 3;
		int topMargin = 0;
		int bottomHeight = DisplayUtils.getScreenHeight(activity) - height;
		// The bottom bar is clamped to 80–100 dp. When it is capped, topMargin pushes the photo
		// down to sit just above the bar: a 1920 px screen, a 1440 px photo and a 300 px bar give
		// a topMargin of 180. Otherwise the photo stays at the top.
		if (bottomHeight > DisplayUtils.dpToPx(activity, 100.0f)) {
			bottomHeight = DisplayUtils.dpToPx(activity, 100.0f);
			topMargin = DisplayUtils.getScreenHeight(activity) - bottomHeight - height;
		} else if (bottomHeight < DisplayUtils.dpToPx(activity, 80.0f)) {
			bottomHeight = DisplayUtils.dpToPx(activity, 80.0f);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
		params.topMargin = topMargin;
		params.width = width;
		params.height = height;
		photoView.setLayoutParams(params);

		RelativeLayout bottomLayout = getView().findViewById(R.id.bottom_layout);
		RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
		bottomParams.height = bottomHeight;
		bottomLayout.setLayoutParams(bottomParams);

		new Thread(new PhotoLoadRunnable(this)).start();
	}

	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker.trackScreen(activity, "PhotoPreview");
	}

	/**
	 * Returns the display-ready bitmap or null. It returns null with an error toast when decoding
	 * yields nothing. It also returns null after any exception or OutOfMemoryError, once it has
	 * recycled what was decoded.
	 */
	final Bitmap decodePhoto() {
		Bitmap photo = null;
		Bitmap flipPhoto = null;

		try {
			photo = BitmapUtils.decodeUri(activity, Uri.fromFile(new File(CaptureState.photoPath)), DisplayUtils.getScreenWidth(activity), false);
			if (photo == null) {
				ToastUtils.show(activity, getString(R.string.error_text));
				return null;
			}
			photo = ExifRotator.rotate(photo, CaptureState.photoPath);

			if (CaptureState.cameraFacing == CameraFacing.FRONT_CAMERA) {
				flipPhoto = BitmapUtils.mirror(photo);
				// When mirroring produced a separate bitmap, the unmirrored one is recycled. When
				// mirroring returned the same bitmap or null, photo is returned as it is.
				if (flipPhoto != null && flipPhoto != photo) {
					photo.recycle();
					Bitmap finalPhoto = flipPhoto;
					// the mirrored copy is returned, so it must not be released below
					flipPhoto = null;
					return finalPhoto;
				}
				// Cleared so the finally block cannot recycle the bitmap being returned, which may
				// be the same object as photo.
				flipPhoto = null;
			}
			return photo;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			BitmapUtils.recycle(photo);
			BitmapUtils.recycle(flipPhoto);
			flipPhoto = null;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			BitmapUtils.recycle(photo);
			BitmapUtils.recycle(flipPhoto);
			flipPhoto = null;
			return null;
		} finally {
			// Runs on every exit, so System.gc is requested after each decode attempt, successful
			// or not.
			BitmapUtils.recycle(flipPhoto);
			System.gc();
		}
	}

	public final void setConfirmListener(ConfirmListener listener) {
		this.confirmListener = listener;
	}
}
