/*
 * Robolectric tests of the camera screen, driven through the running app. They cover opening the
 * front camera, layout sizes, shooting, flash, switching cameras, pinch and button zoom, the seek
 * bar, tap-to-focus, the saved language and a layout that fails. Most tests edit a camera's
 * parameters before start, so the screen reads them when it opens that camera. The tests then read
 * the same parameter objects back to see what the screen set. ShadowCamera reports which camera id
 * was opened last, and TestApp.idle moves the looper clock so delayed steps can be timed to the
 * millisecond.
 */
package com.selmetra.freecamera.beautypro.fragments;

import static com.selmetra.freecamera.beautypro.fragments.TestApp.at;
import static com.selmetra.freecamera.beautypro.fragments.TestApp.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selmetra.freecamera.beautypro.R;
import com.selmetra.freecamera.beautypro.camera.CameraFacing;
import com.selmetra.freecamera.beautypro.data.CaptureState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
	/**
	 * At start the screen must open the front camera, keep the shutter off for exactly one second,
	 * and size the bottom bar.
	 */
	@Test
	public void startOpensFrontCameraWithSwitchAndArmsShutterAfterOneSecond() throws Exception {
		FragmentActivity activity = TestApp.start();
		CameraPreviewFragment fragment = TestApp.screen(activity);
		// Id 1 is the front camera in these tests, as startZooming also relies on.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// The flash button is hidden on the front camera, and the switch button shows.
		assertEquals(View.GONE, activity.findViewById(R.id.flash).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.change_camera).getVisibility());
		// The shutter starts disarmed and arms once 1000 ms of looper time have passed.
		assertFalse(fragment.captureReady);
		TestApp.idle(1000);
		assertTrue(fragment.captureReady);
		// 320 x 470 px leaves 44 px under the 426 px preview: raised to 80 dp.
		assertEquals(80, activity.findViewById(R.id.bottom_layout).getLayoutParams().height);
	}

	/**
	 * At xxhdpi the density is 3, so the screen is 1080 x 1920 px. A preview 1080 wide at the 4:3
	 * shape is 1440 tall and sits 180 px down. That leaves 1920 - 180 - 1440 = 300 px for the
	 * bottom bar.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void tallScreenGetsTheSizesTheCommentsGive() throws Exception {
		FragmentActivity activity = TestApp.start();
		ViewGroup.MarginLayoutParams preview = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.camera_surfaceView).getLayoutParams();
		assertEquals(1440, preview.height);
		assertEquals(180, preview.topMargin);
		assertEquals(300, activity.findViewById(R.id.bottom_layout).getLayoutParams().height);
		TestApp.shoot(activity);
		// The photo screen puts its image at the same 180 px top margin, so the shot lines up with
		// the preview it replaced.
		assertEquals(180, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.photo_preview).getLayoutParams()).topMargin);
	}

	@Test
	public void shutterSavesPhotoAndShowsPhotoScreen() throws Exception {
		FragmentActivity activity = TestApp.start();
		TestApp.shoot(activity);
		// CaptureState carries the saved path and the facing from the camera screen to the photo
		// screen.
		File photo = new File(CaptureState.photoPath);
		assertTrue(photo.isFile());
		// The file is saved in the app's external pictures folder, which is where onPictureTaken
		// writes.
		assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getParentFile());
		assertEquals(CameraFacing.FRONT_CAMERA, CaptureState.cameraFacing);
		assertTrue(TestApp.<Fragment>screen(activity) instanceof PhotoPreviewFragment);
	}

	@Test
	public void flashTogglesOnBackCameraWithFlash() throws Exception {
		// The flash button shows only when both hold: the device reports a flash, and the back
		// camera lists flash modes.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// The back camera's parameter object, edited before start and read afterwards to see the
		// mode the screen set.
		Camera.Parameters back = TestApp.params(0);
		shadowOf(back).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON);
		FragmentActivity activity = TestApp.start();
		// Switching to the back camera is what lets the flash button appear.
		activity.findViewById(R.id.change_camera).performClick();
		ImageView flash = activity.findViewById(R.id.flash);
		assertEquals(View.VISIBLE, flash.getVisibility());
		// Flash starts off, and the icon says so.
		assertEquals(R.drawable.icon_noflash, TestApp.icon(flash));
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_ON, back.getFlashMode());
		assertEquals(R.drawable.icon_flash, TestApp.icon(flash));
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, back.getFlashMode());
		assertEquals(R.drawable.icon_noflash, TestApp.icon(flash));
		// A mode the camera doesn't offer changes neither the camera nor the icon.
		shadowOf(back).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF);
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, back.getFlashMode());
		assertEquals(R.drawable.icon_noflash, TestApp.icon(flash));
	}

	/**
	 * The device reports no flash feature, so the button stays hidden even though the back camera
	 * lists modes. hasFlash asks the device, not the camera.
	 */
	@Test
	public void flashHiddenOnBackCameraOfDeviceWithoutFlash() throws Exception {
		shadowOf(TestApp.params(0)).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON);
		FragmentActivity activity = TestApp.start();
		activity.findViewById(R.id.change_camera).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.flash).getVisibility());
	}

	@Test
	public void switchSwapsCamerasAndWaitsForAFrameBeforeTheNext() throws Exception {
		FragmentActivity activity = TestApp.start();
		CameraPreviewFragment fragment = TestApp.screen(activity);
		ImageView change = activity.findViewById(R.id.change_camera);
		assertEquals(R.drawable.icon_backcamera, TestApp.icon(change));
		change.performClick();
		// The first click opens the back camera, id 0, and the icon now offers the front camera.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(R.drawable.icon_frontcamera, TestApp.icon(change));
		// A second click before the new camera has drawn a frame is ignored, so id 0 stays the
		// last camera opened.
		change.performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		// A preview frame from the new camera clears the switch lock, so the next click goes
		// through and reopens id 1.
		shadowOf(TestApp.camera(fragment)).invokePreviewCallback(new byte[0]);
		change.performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(R.drawable.icon_backcamera, TestApp.icon(change));
	}

	/**
	 * The front camera's parameters. The zoom tests read the zoom the screen set here, and change
	 * it from outside the screen.
	 */
	private Camera.Parameters front;

	/**
	 * Starts the app on the front camera, which zooms 0..30 and starts at 10.
	 */
	private CameraPreviewFragment startZooming() throws Exception {
		front = TestApp.params(1);
		// These raw keys switch zoom on for this camera with a maximum of 30.
		front.set("zoom-supported", "true");
		front.set("max-zoom", 30);
		front.setZoom(10);
		return TestApp.screen(TestApp.start());
	}

	private static MotionEvent pinch(int action, float spacing) {
		// Pointer 0 stays at the origin and pointer 1 sits spacing px to its right on the same
		// row, so spacing is the distance between the two fingers.
		MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		coords[1].x = spacing;
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * The pinch starts at a 100 px spread with zoom 10 and maximum 30, so a tenth of the maximum
	 * is 3. Twice the spread gives 13 and half gives 7. A spread of 1000 or 10 px goes past the
	 * range and clamps to 30 or 0.
	 */
	@Test
	public void pinchMovesZoomByATenthOfMaxTimesTheSpreadWithinRange() throws Exception {
		CameraPreviewFragment fragment = startZooming();
		View preview = fragment.getView().findViewById(R.id.camera_layout);
		touch(preview, pinch(MotionEvent.ACTION_POINTER_DOWN, 100));
		assertEquals(View.VISIBLE, fragment.zoomLayout.getVisibility());
		// A move at the starting spread leaves the zoom unchanged.
		touch(preview, pinch(MotionEvent.ACTION_MOVE, 100));
		assertEquals(10, front.getZoom());
		touch(preview, pinch(MotionEvent.ACTION_MOVE, 200));
		assertEquals(13, front.getZoom());
		// The seek bar follows the pinch.
		assertEquals(13, fragment.zoomSeekBar.getProgress());
		touch(preview, pinch(MotionEvent.ACTION_MOVE, 50));
		assertEquals(7, front.getZoom());
		touch(preview, pinch(MotionEvent.ACTION_MOVE, 1000));
		assertEquals(30, front.getZoom());
		touch(preview, pinch(MotionEvent.ACTION_MOVE, 10));
		assertEquals(0, front.getZoom());
	}

	@Test
	public void heldButtonsStepEveryTenthOfASecondAndPanelHidesThreeSecondsAfter() throws Exception {
		CameraPreviewFragment fragment = startZooming();
		View zoomIn = fragment.getView().findViewById(R.id.zoom_in);
		View zoomOut = fragment.getView().findViewById(R.id.zoom_out);
		// A tap on the preview opens the zoom panel before the buttons are pressed.
		TestApp.tap(fragment, 100, 100);
		// Robolectric runs the panel's show animation to its end, moving the clock with it.
		TestApp.idle(500);
		touch(zoomIn, at(MotionEvent.ACTION_DOWN, 0, 0));
		// The press takes one step at once, from 10 to 11.
		assertEquals(11, front.getZoom());
		TestApp.idle(200);
		// Two more 100 ms steps in 200 ms bring the zoom to 13.
		assertEquals(13, front.getZoom());
		touch(zoomIn, at(MotionEvent.ACTION_UP, 0, 0));
		TestApp.idle(500);
		// No steps run after release.
		assertEquals(13, front.getZoom());

		// Setting the zoom from outside checks that the next press starts from the camera's zoom,
		// not from the stored level.
		front.setZoom(1);
		touch(zoomOut, at(MotionEvent.ACTION_DOWN, 0, 0));
		TestApp.idle(300);
		// Steps from 1 reach 0 and stop there.
		assertEquals(0, front.getZoom());
		// The shutter stays off for the whole hold.
		assertFalse(fragment.captureReady);
		touch(zoomOut, at(MotionEvent.ACTION_UP, 0, 0));
		// The shutter re-arms 1000 ms after release.
		TestApp.idle(1000);
		assertTrue(fragment.captureReady);
		// The panel is still shown at 2900 ms after release and hidden at 3000 ms.
		TestApp.idle(1900);
		assertEquals(View.VISIBLE, fragment.zoomLayout.getVisibility());
		TestApp.idle(100);
		assertEquals(View.GONE, fragment.zoomLayout.getVisibility());
	}

	@Test
	public void seekBarDragSetsZoomWithShutterOffUntilOneSecondAfter() throws Exception {
		CameraPreviewFragment fragment = startZooming();
		SeekBar bar = fragment.zoomSeekBar;
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		assertEquals(30, bar.getMax());
		// Starting a drag disarms the shutter, and it stays off however long the drag lasts.
		listener.onStartTrackingTouch(bar);
		TestApp.idle(1000);
		assertFalse(fragment.captureReady);
		// fromUser is true, as it is for a real drag, and the camera zoom follows the bar.
		listener.onProgressChanged(bar, 20, true);
		assertEquals(20, front.getZoom());
		listener.onStopTrackingTouch(bar);
		// The shutter re-arms 1000 ms after the drag ends, and not a millisecond sooner.
		TestApp.idle(999);
		assertFalse(fragment.captureReady);
		TestApp.idle(1);
		assertTrue(fragment.captureReady);
	}

	@Test
	public void tapOnBackPreviewFocusesThereAndShowsRingAndZoomPanel() throws Exception {
		Camera.Parameters back = TestApp.params(0);
		// The back camera accepts one focus area, so the tap sets an area instead of focusing over
		// the default region.
		shadowOf(back).setMaxNumFocusAreas(1);
		back.set("zoom-supported", "true");
		FragmentActivity activity = TestApp.start();
		CameraPreviewFragment fragment = TestApp.screen(activity);
		activity.findViewById(R.id.change_camera).performClick();

		// The 320 x 426 preview, centred on (160, 213), is the camera's square turned 90 degrees:
		// 80 px right is half way to its top.
		TestApp.tap(fragment, 240, 213);
		// Removing the centre gives (80, 0), unscaling by 2000 / 320 gives (500, 0), and turning
		// back 90 gives (0, -500). The area reaches 100 either side of that point.
		assertEquals(new Rect(-100, -600, 100, -400), back.getFocusAreas().get(0).rect);
		// Autofocus is requested whether or not an area was set.
		assertTrue(shadowOf(TestApp.camera(fragment)).hasRequestedAutoFocus());
		assertEquals(View.VISIBLE, fragment.autoFocusView.getVisibility());
		assertEquals(View.VISIBLE, fragment.zoomLayout.getVisibility());
		// The focus ring hides within 300 ms, and the zoom panel 3 s after the tap.
		TestApp.idle(300);
		assertEquals(View.GONE, fragment.autoFocusView.getVisibility());
		TestApp.idle(2700);
		assertEquals(View.GONE, fragment.zoomLayout.getVisibility());
	}

	/**
	 * The first locale of the fragment's resources, which LocaleUtils changes when a language is
	 * saved.
	 */
	private static String language(Fragment screen) {
		return screen.getResources().getConfiguration().getLocales().get(0).getLanguage();
	}

	@Test
	@Config(qualifiers = "fr")
	public void savedLanguageOpensBothScreensInItAndZeroKeepsTheDevices() throws Exception {
		// With no language saved, the screen keeps the device's French.
		assertEquals("fr", language(TestApp.screen(TestApp.start())));
		// A saved language of 1 picks the first entry of LocaleUtils' list, English.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("Language", 1).commit();
		FragmentActivity activity = TestApp.start();
		assertEquals("en", language(TestApp.screen(activity)));
		// The photo screen, reached by shooting, opens in English too.
		assertEquals("en", language(TestApp.shoot(activity)));
	}

	/**
	 * A device without OpenGL: the preview's surface can't be made.
	 */
	@Implements(GLSurfaceView.class)
	public static class NoOpenGL extends ShadowSurfaceView {
		@Implementation
		protected void __constructor__(Context context, AttributeSet attrs) {
			throw new IllegalStateException("no OpenGL");
		}
	}

	@Test
	@Config(shadows = NoOpenGL.class)
	public void layoutThatFailsShowsErrorDialogAndLeavesCamera() throws Exception {
		CameraPreviewFragment fragment = TestApp.screen(TestApp.start());
		// The screen records the failure and opens no camera.
		assertTrue(fragment.initFailed);
		assertNull(fragment.cameraController);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The dialog shows the app's error text, which is the message ErrorDialog uses.
		assertEquals(fragment.getString(R.string.error_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
