/*
 * Helpers for tests that start the app under Robolectric and drive it as a user would. start must
 * run first: it registers the two cameras, grants the camera permission and launches the
 * manifest's launcher activity. The other helpers then act on that activity: shoot presses the
 * shutter and lets the main looper run until the photo screen shows a result. The JpegCamera
 * shadow delivers each shot from its static jpeg field, which tests fill with jpeg() before they
 * shoot.
 */
package com.selmetra.freecamera.beautypro.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selmetra.freecamera.beautypro.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app as the launcher does, with a back camera (id 0) and a front camera (id 1) on
 * Robolectric's camera, and acts on it as a user would.
 */
final class TestApp {
	static FragmentActivity start() throws ClassNotFoundException {
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Id 0 faces back with sensor orientation 90, and id 1 faces front with orientation
			// 270.
			info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
			info.orientation = id == 0 ? 90 : 270;
			ShadowCamera.addCameraInfo(id, info);
		}
		Application app = RuntimeEnvironment.getApplication();
		// Granting the permission up front lets the app open the camera without asking for it.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class is read from the manifest's launch intent, so the test starts
		// whatever the launcher would start.
		Class<?> launcher = Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, and makes it visible.
		return (FragmentActivity) Robolectric.buildActivity(launcher.asSubclass(FragmentActivity.class), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T screen(FragmentActivity activity) {
		// The cast is unchecked: asking for the wrong fragment type throws ClassCastException at
		// the caller's assignment.
		return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	static void idle(long millis) {
		// Moves the main looper's clock on by millis and runs the tasks that fall due; with 0,
		// only the tasks due now run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The parameters camera id opens with: they are shared with it, before it opens and after.
	 */
	static Camera.Parameters params(int id) {
		Camera camera = Camera.open(id);
		camera.release();
		return camera.getParameters();
	}

	static Camera camera(CameraPreviewFragment fragment) {
		// Reads the controller's private field named camera by reflection, so the call fails if
		// that field is renamed.
		return ReflectionHelpers.getField(fragment.cameraController, "camera");
	}

	static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static MotionEvent at(int action, float x, float y) {
		// Uses down time and event time 0 and no meta state; only the action and the position
		// vary.
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	static void touch(View view, MotionEvent event) {
		// Calls the view's touch listener directly, without going through view dispatch.
		shadowOf(view).getOnTouchListener().onTouch(view, event);
	}

	static void tap(CameraPreviewFragment fragment, float x, float y) {
		View preview = fragment.getView().findViewById(R.id.camera_layout);
		touch(preview, at(MotionEvent.ACTION_DOWN, x, y));
		touch(preview, at(MotionEvent.ACTION_UP, x, y));
	}

	/**
	 * Arms the shutter, shoots and waits until the photo screen shows the photo or the error.
	 */
	static PhotoPreviewFragment shoot(FragmentActivity activity) throws InterruptedException {
		idle(1000);
		// The click only fires a shot once the second of looper time above has armed the shutter.
		activity.findViewById(R.id.shot_layout).performClick();
		// Runs the work posted by the picture callback, including the switch to the photo screen;
		// if the shot fails, this cast throws.
		idle(0);
		PhotoPreviewFragment fragment = screen(activity);
		// The photo is decoded off the main thread, so this polls every 10 ms for up to about 5 s.
		// It stops at the first drawable or toast, and after a timeout it returns the fragment
		// anyway.
		for (int i = 0; i < 500 && fragment.photoView.getDrawable() == null && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			idle(0);
		}
		return fragment;
	}

	/**
	 * A 40 x 30 JPEG, red on its left half and blue on its right, with that EXIF orientation.
	 */
	static byte[] jpeg(int orientation) throws Exception {
		int[] pixels = new int[40 * 30];
		for (int i = 0; i < pixels.length; i++) {
			// i % 40 is the column, so columns 0–19 are red and columns 20–39 are blue.
			pixels[i] = i % 40 < 20 ? Color.RED : Color.BLUE;
		}
		File file = File.createTempFile("shot", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 keeps the two halves close to pure red and pure blue.
			Bitmap.createBitmap(pixels, 40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		// Rewrites the file in place with the orientation tag, so the returned bytes carry it.
		exif.saveAttributes();
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Robolectric's camera, shooting the JPEG a test gives it instead of an empty one.
	 */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Shared by every camera and every shot until a test replaces it; null and empty arrays
		 * pass through unchanged.
		 */
		static byte[] jpeg;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback callback) {
			// The shutter and raw callbacks are never called, and the camera argument is null.
			callback.onPictureTaken(jpeg, null);
		}
	}
}
