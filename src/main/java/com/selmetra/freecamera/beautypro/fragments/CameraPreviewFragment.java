/*
 * Shows a live camera preview, rendered through GPUImage onto a GLSurfaceView, with shutter,
 * flash, camera-switch and zoom controls. onActivityCreated binds the views and sizes a 4:3
 * preview. onResume opens the camera through startCamera and configures the controls, and onPause
 * releases it. The package-visible flags (capturing, captureReady, zooming, switchingCamera),
 * zoomLevel and handler are shared with the helper listeners and runnables in this package.
 * captureReady gates the shutter and is set again by delayed EnableCaptureRunnable posts.
 */
package com.selmetra.freecamera.beautypro.fragments;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.selmetra.common.DisplayUtils;
import com.selmetra.common.analytics.AnalyticsTracker;
import com.selmetra.freecamera.beautypro.R;
import com.selmetra.freecamera.beautypro.camera.CameraController;
import com.selmetra.freecamera.beautypro.camera.CameraFacing;
import com.selmetra.freecamera.beautypro.camera.FlashMode;
import com.selmetra.freecamera.beautypro.camera.PreviewScale;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class CameraPreviewFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Notified by CameraEventListener after a photo is saved; may be null.
	 */
	PhotoTakenListener listener;

	private RelativeLayout cameraLayout;
	private GLSurfaceView cameraSurface;
	private SurfaceHolder surfaceHolder;

	CameraController cameraController;
	private Camera.Size previewSize;
	private int previewTopMargin;

	private int screenWidth;
	private int previewHeight;
	private LinearLayout menuLayout;
	int zoomLevel;
	private FlashMode flashMode;
	/**
	 * Starts on the front camera; onClick toggles it, and startCamera opens whichever camera it
	 * names.
	 */
	CameraFacing cameraFacing = CameraFacing.FRONT_CAMERA;

	Handler handler = new PreviewHandler(this);
	Runnable hideFocusRunnable = new HideFocusRunnable(this);
	Runnable hideZoomRunnable = new HideZoomRunnable(this);
	Runnable enableCaptureRunnable = new EnableCaptureRunnable(this);
	Runnable zoomInRunnable = new ZoomInRunnable(this);
	Runnable zoomOutRunnable = new ZoomOutRunnable(this);

	boolean zooming;
	boolean capturing;
	/**
	 * The shutter only fires when this is true. Touches, seek-bar drags and camera switches clear
	 * it, and EnableCaptureRunnable sets it again.
	 */
	boolean captureReady;
	boolean switchingCamera;
	private GPUImage gpuImage;

	RelativeLayout zoomLayout;
	private ImageView zoomInButton;
	private ImageView zoomOutButton;
	SeekBar zoomSeekBar;

	// auto focus
	ImageView autoFocusView;
	Animation focusShowAnimation;
	Animation focusHideAnimation;
	long lastTouchTime;

	// menu
	private ImageView flashButton;
	private ImageView changeCameraButton;

	private RelativeLayout shotLayout;

	@Override
	protected final int getLayoutId() {
		return R.layout.camera_preview;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flashMode = FlashMode.OFF;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When inflation failed there is no view, so all setup is skipped; onPause and onResume
		// check the same flag.
		if (initFailed) return;

		cameraLayout = getView().findViewById(R.id.camera_layout);
		cameraLayout.setOnTouchListener(new ZoomTouchListener(this));

		zoomLayout = getView().findViewById(R.id.zoom_layout);
		zoomOutButton = getView().findViewById(R.id.zoom_out);
		zoomOutButton.setOnTouchListener(new ZoomOutTouchListener(this));
		zoomInButton = getView().findViewById(R.id.zoom_in);
		zoomInButton.setOnTouchListener(new ZoomInTouchListener(this));
		zoomSeekBar = getView().findViewById(R.id.zoom_seekbar);

		menuLayout = getView().findViewById(R.id.menu_layout);

		flashButton = getView().findViewById(R.id.flash);
		flashButton.setOnClickListener(this);
		autoFocusView = getView().findViewById(R.id.auto_focus);
		changeCameraButton = getView().findViewById(R.id.change_camera);
		changeCameraButton.setOnClickListener(this);

		shotLayout = getView().findViewById(R.id.shot_layout);
		shotLayout.setOnClickListener(this);

		cameraSurface = getView().findViewById(R.id.camera_surfaceView);
		surfaceHolder = cameraSurface.getHolder();

		screenWidth = DisplayUtils.getScreenWidth(activity);
		// Gives a 4:3 portrait preview: a 1080 px wide screen gets a 1440 px tall preview.
		previewHeight = screenWidth * 4 / 3;
		// The bottom bar is clamped to 80–100 dp. previewTopMargin is passed to setPreviewCenter
		// as the preview's center y. With a 1920 px screen, a 1440 px preview and 100 dp = 300 px,
		// the bar is capped at 300 and the center is 1920 − 300 − 720 = 900, so the preview ends
		// at the bar. Otherwise the preview sits at the top with its center at 720.
		int bottomHeight = DisplayUtils.getScreenHeight(activity) - previewHeight;
		if (bottomHeight > DisplayUtils.dpToPx(activity, 100.0f)) {
			bottomHeight = DisplayUtils.dpToPx(activity, 100.0f);
			previewTopMargin = DisplayUtils.getScreenHeight(activity) - bottomHeight - previewHeight / 2;
		} else {
			previewTopMargin = previewHeight / 2;
			if (bottomHeight < DisplayUtils.dpToPx(activity, 80.0f)) {
				bottomHeight = DisplayUtils.dpToPx(activity, 80.0f);
			}
		}
		RelativeLayout bottomLayout = getView().findViewById(R.id.bottom_layout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
		params.height = bottomHeight;
		bottomLayout.setLayoutParams(params);

		// GPUImage draws camera frames into cameraSurface; the base GPUImageFilter draws them
		// unchanged.
		gpuImage = new GPUImage(activity);
		gpuImage.setGLSurfaceView(cameraSurface);
		gpuImage.setFilter(new GPUImageFilter());
		gpuImage.setRenderListener(new RenderListener(this));

		// These fade animations are shared with the zoom panel.
		focusShowAnimation = new AlphaAnimation(0.0f, 1.0f);
		focusShowAnimation.setDuration(500);
		focusHideAnimation = new AlphaAnimation(1.0f, 0.0f);
		focusHideAnimation.setDuration(500);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!initFailed) {
			stopCamera();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!initFailed) {
			// Controls are configured only when the camera opened, because updateControls queries
			// cameraController.
			boolean success = startCamera();
			if (success) {
				updateControls();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		AnalyticsTracker.trackScreen(activity, "CameraPreview");
	}

	/**
	 * Builds a new CameraController for the current facing, centers the preview, attaches the
	 * capture callbacks and starts the preview at screenWidth × previewHeight. Any exception is
	 * printed and reported as false. onClick and CameraEventListener call stopCamera before this
	 * so the old controller is released.
	 */
	final boolean startCamera() {
		boolean success = false;
		try {
			cameraController = new CameraController(activity, cameraFacing.getCameraId(), PreviewScale.FitToParent, gpuImage);
			cameraController.setPreviewCenter(screenWidth / 2, previewTopMargin);
			cameraController.setCameraListener(new CameraEventListener(this));

			previewSize = cameraController.startPreview(cameraSurface, screenWidth, previewHeight);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Matches the controls to the opened camera. The switch button shows only when switching is
	 * possible, and the flash button only for a back camera with flash support. The zoom panel is
	 * hidden and the seek bar range is set to 0..getMaxZoom. The shutter is enabled again 1000 ms
	 * later.
	 */
	private void updateControls() {
		if (cameraController != null) {
			if (!cameraController.canSwitchCamera()) {
				changeCameraButton.setVisibility(View.GONE);
			} else {
				changeCameraButton.setVisibility(View.VISIBLE);
			}

			if (cameraController.hasFlash() && cameraController.isFlashModeSupported() && !cameraController.isFrontCamera()) {
				updateFlashIcon();
				flashButton.setVisibility(View.VISIBLE);
			} else {
				flashButton.setVisibility(View.GONE);
			}

			zoomLayout.setVisibility(View.GONE);
			if (!cameraController.isZoomSupported()) {
				// Without zoom support the seek bar has no listener, so dragging it does not
				// change the camera.
				zoomSeekBar.setOnSeekBarChangeListener(null);
			} else {
				zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
				zoomSeekBar.setMax(cameraController.getMaxZoom());
				zoomSeekBar.setProgress(0);
			}
		}

		if (cameraFacing == CameraFacing.FRONT_CAMERA) {
			changeCameraButton.setImageResource(R.drawable.icon_backcamera);
		} else {
			changeCameraButton.setImageResource(R.drawable.icon_frontcamera);
		}

		if (handler != null) {
			handler.postDelayed(enableCaptureRunnable, 1000);
		} else {
			captureReady = true;
		}
	}

	/**
	 * A second call does nothing, because the field is already null.
	 */
	final void stopCamera() {
		if (cameraController != null) {
			cameraController.release();
			cameraController = null;
		}
	}

	@Override
	public void onClick(View view) {
		// Every button is ignored while a capture is running or no camera is open.
		if (!capturing && cameraController != null) {
			switch (view.getId()) {
			case R.id.shot_layout:
				AnalyticsTracker.trackEvent(activity, "CameraPreview", "Capture", "");
				if (captureReady && cameraController != null) {
					// capturing stays true until CameraEventListener reports the photo saved or
					// the capture failed.
					capturing = true;
					cameraController.takePicture();
				}
				break;
			case R.id.flash:
				AnalyticsTracker.trackEvent(activity, "CameraPreview", "Flash", "");
				if (cameraController != null) {
					// Toggles between OFF and ON; AUTO is left as it is, so the same mode is sent
					// again.
					switch (flashMode) {
					case OFF:
						flashMode = FlashMode.ON;
						break;
					case ON:
						flashMode = FlashMode.OFF;
						break;
					case AUTO:
						break;
					}
					boolean modeChanged = cameraController.setFlashMode(flashMode);
					// The icon changes only when the controller accepts the mode.
					if (modeChanged) {
						updateFlashIcon();
					}
				}
				break;
			case R.id.change_camera:
				AnalyticsTracker.trackEvent(activity, "CameraPreview", "SwitchCamera", "");
				// Runs only when switchingCamera is false, then sets it to true. The shutter stays
				// blocked until updateControls posts the re-enable.
				if (!switchingCamera) {
					switchingCamera = true;
					captureReady = false;

					if (cameraFacing == CameraFacing.FRONT_CAMERA) {
						cameraFacing = CameraFacing.BACK_CAMERA;
					} else {
						cameraFacing = CameraFacing.FRONT_CAMERA;
					}
					// The old camera is released before the other one is opened.
					stopCamera();
					startCamera();
					updateControls();
				}
				break;
			}
		}
	}

	private void updateFlashIcon() {
		switch (flashMode) {
		case ON:
			flashButton.setImageResource(R.drawable.icon_flash);
			break;
		case AUTO:
			flashButton.setImageResource(R.drawable.icon_autoflash);
			break;
		case OFF:
			flashButton.setImageResource(R.drawable.icon_noflash);
			break;
		}
	}

	/**
	 * Must be set before a capture finishes, or onPhotoSaved has no one to notify.
	 */
	public final void setListener(PhotoTakenListener listener) {
		this.listener = listener;
	}
}
