/*
 * These Robolectric tests check the photo screen that follows a shot. Each test launches the app
 * through TestApp, sets the JPEG the shadowed camera will deliver, and then presses the shutter,
 * usually through TestApp.shoot. The assertions then look at the shown bitmap's size and colours,
 * the toast, the camera fragment's state or the activity's result. JpegCamera.jpeg is static, so
 * every test sets it before its shot, and it stays in force for any further shot in that test.
 */
package com.selmetra.freecamera.beautypro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.selmetra.freecamera.beautypro.R;
import com.selmetra.freecamera.beautypro.data.CaptureState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The JpegCamera shadow makes every takePicture hand the app the bytes in TestApp.JpegCamera.jpeg.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.JpegCamera.class)
public class PhotoScreenTest {
	/**
	 * The photo shown, whose pixel at (x, y) is red, not blue.
	 */
	private static Bitmap photo(PhotoPreviewFragment fragment, int x, int y) {
		Bitmap photo = ((BitmapDrawable) fragment.photoView.getDrawable()).getBitmap();
		// Comparing red with blue, rather than testing for exact colours, tolerates the colour
		// drift of JPEG compression.
		assertTrue(Color.red(photo.getPixel(x, y)) > Color.blue(photo.getPixel(x, y)));
		return photo;
	}

	@Test
	public void backCameraPhotoShowsUprightAtScreenWidth() throws Exception {
		FragmentActivity activity = TestApp.start();
		// Toggling the camera once before the shot is what separates this case from the mirrored
		// one below.
		activity.findViewById(R.id.change_camera).performClick();
		TestApp.JpegCamera.jpeg = TestApp.jpeg(ExifInterface.ORIENTATION_ROTATE_90);
		PhotoPreviewFragment fragment = TestApp.shoot(activity);
		// The view is laid out at the full width that the test screen reports.
		assertEquals(320, fragment.photoView.getLayoutParams().width);
		// Turned a quarter clockwise, the red left half comes on top.
		Bitmap photo = photo(fragment, 15, 5);
		// Rotating 90° swaps the 40 x 30 sides to 30 x 40: pixel (15, 5) maps to original column 5
		// of the red half.
		assertEquals(30, photo.getWidth());
		assertEquals(40, photo.getHeight());
	}

	@Test
	public void frontCameraPhotoShowsMirrored() throws Exception {
		FragmentActivity activity = TestApp.start();
		TestApp.JpegCamera.jpeg = TestApp.jpeg(ExifInterface.ORIENTATION_NORMAL);
		// With no rotation the width stays 40; mirroring moves red to the right half, so x = 35 is
		// red.
		assertEquals(40, photo(TestApp.shoot(activity), 35, 15).getWidth());
	}

	@Test
	public void photoThatDoesNotDecodeShowsErrorToastAndNoPhoto() throws Exception {
		FragmentActivity activity = TestApp.start();
		// Empty bytes cannot be decoded, so shoot's wait loop ends on the toast rather than on a
		// drawable.
		TestApp.JpegCamera.jpeg = new byte[0];
		PhotoPreviewFragment fragment = TestApp.shoot(activity);
		assertEquals(activity.getString(R.string.error_text), ShadowToast.getTextOfLatestToast());
		assertNull(fragment.photoView.getDrawable());
	}

	@Test
	public void shotThatCannotBeSavedRestartsCameraAndFreesShutter() throws Exception {
		FragmentActivity activity = TestApp.start();
		CameraPreviewFragment fragment = TestApp.screen(activity);
		// A null picture is passed unchanged to the app's callback; the shot cannot be saved, and
		// no photo screen appears.
		TestApp.JpegCamera.jpeg = null;
		// This test clicks by hand instead of calling shoot, because shoot casts the screen to
		// PhotoPreviewFragment and the camera fragment is still showing.
		TestApp.idle(1000);
		activity.findViewById(R.id.shot_layout).performClick();
		assertFalse(fragment.capturing);
		assertTrue(shadowOf(TestApp.camera(fragment)).isPreviewing());
		assertSame(fragment, TestApp.screen(activity));
	}

	@Test
	public void cancelBringsCameraBackAndConfirmReturnsPhotoUri() throws Exception {
		FragmentActivity activity = TestApp.start();
		TestApp.JpegCamera.jpeg = TestApp.jpeg(ExifInterface.ORIENTATION_NORMAL);
		TestApp.shoot(activity);
		activity.findViewById(R.id.cancel).performClick();
		// Runs the posted transaction that brings the camera fragment back, so screen() returns
		// it.
		TestApp.idle(0);
		assertNotNull(TestApp.<CameraPreviewFragment>screen(activity).cameraController);

		// The second shot reuses the JPEG set above, because JpegCamera.jpeg is static.
		TestApp.shoot(activity);
		activity.findViewById(R.id.confirm).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(Uri.fromFile(new File(CaptureState.photoPath)), shadowOf(activity).getResultIntent().getData());
	}
}
