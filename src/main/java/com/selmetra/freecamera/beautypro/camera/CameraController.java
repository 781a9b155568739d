/*
 * Wraps one legacy Camera opened by id. It lays out the GL surface around a given centre, picks a
 * preview size, hands frames to GPUImage, takes and saves JPEGs, and handles flash, zoom and
 * tap-to-focus. setPreviewCenter must come before startPreview, because both the layout and the
 * focus mapping use the centre. startPreview must come before focusAt, which uses the stored
 * preview size. Saved or failed shots go to the CameraListener, which must be set before
 * takePicture. release frees the camera and must be the last call.
 */
package com.selmetra.freecamera.beautypro.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * One open camera on a portrait screen, its preview drawn by GPUImage.
 */
public class CameraController implements Camera.PictureCallback, Camera.AutoFocusCallback {
    /**
     * Used for the pictures folder and for the device flash check.
     */
    private final Context context;
    private final GPUImage gpuImage;
    private final Camera.CameraInfo info = new Camera.CameraInfo();
    private final Camera camera;
    /**
     * Degrees the preview is turned to show upright. focusAt also uses it as the rotation when it
     * maps touches into the camera's square.
     */
    private final int displayOrientation;
    private CameraListener listener;
    /**
     * Centre of the preview in its parent's pixels. startPreview places the surface around it, and
     * focusAt maps touches relative to it.
     */
    private int centerX;
    private int centerY;
    /**
     * The last size startPreview gave the surface. focusAt uses it to scale the camera's 2000-unit
     * square to pixels.
     */
    private int previewWidth;
    private int previewHeight;
    private boolean focusing;

    /**
     * scale is FitToParent, the only one there is.
     */
    public CameraController(Context context, int cameraId, PreviewScale scale, GPUImage gpuImage) {
        // Camera.open throws a RuntimeException when the camera is in use or can't be reached, so
        // a failed open builds no controller.
        this.context = context;
        this.gpuImage = gpuImage;
        // info is filled in before the camera opens, so the facing and sensor orientation are
        // ready for displayOrientation. For example, a front sensor at 270 gives (360 - 270) % 360
        // = 90, and a back sensor at 90 stays 90.
        Camera.getCameraInfo(cameraId, info);
        camera = Camera.open(cameraId);
        // Upright on a portrait screen; the front preview is mirrored, so its turn is reversed.
        displayOrientation = isFrontCamera() ? (360 - info.orientation) % 360 : info.orientation;
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    public void setPreviewCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    /**
     * Sizes the surface around the preview centre and previews at the supported size closest to
     * its shape, the larger on a tie.
     */
    public Camera.Size startPreview(GLSurfaceView surface, int width, int height) {
        previewWidth = width;
        previewHeight = height;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) surface.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // The margins centre the surface on the preview centre. For example, a 320-wide surface
        // around x 160 gets a left margin of 0, and a surface taller than twice centerY gets a
        // negative top margin.
        layoutParams.leftMargin = centerX - width / 2;
        layoutParams.topMargin = centerY - height / 2;
        surface.setLayoutParams(layoutParams);

        Camera.Parameters params = camera.getParameters();
        // Preview sizes are landscape.
        float shape = (float) height / width;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            float diff = Math.abs((float) size.width / size.height - shape);
            // On an equal difference the wider size wins. The first size replaces null because its
            // difference is below Float.MAX_VALUE.
            if (diff < bestDiff || diff == bestDiff && size.width > best.width) {
                best = size;
                bestDiff = diff;
            }
        }
        params.setPreviewSize(best.width, best.height);
        camera.setParameters(params);
        // The size and turn are set before GPUImage attaches to the camera and the preview starts,
        // so frames arrive at the chosen size.
        camera.setDisplayOrientation(displayOrientation);
        gpuImage.setUpCamera(camera);
        camera.startPreview();
        // The chosen size is returned in landscape form, width before height.
        return best;
    }

    /**
     * Saves a JPEG, carrying the camera's turn in its EXIF orientation, in the pictures folder.
     */
    public void takePicture() {
        Camera.Parameters params = camera.getParameters();
        // The sensor's orientation is used here, not displayOrientation, because the mirrored turn
        // of the front camera applies only to the on-screen preview.
        params.setRotation(info.orientation);
        camera.setParameters(params);
        // Only the JPEG callback is given. The picture arrives later, in onPictureTaken.
        camera.takePicture(null, null, this);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The name carries the current milliseconds, so two shots share a name only if they land
        // in the same millisecond. The folder is the app's own external pictures directory.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onCaptureFailed();
            return;
        }
        // The listener receives the full path, although its parameter is named fileName.
        listener.onPhotoSaved(file.getPath());
    }

    /**
     * False when this camera doesn't offer the mode.
     */
    public boolean setFlashMode(FlashMode mode) {
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        // getSupportedFlashModes returns null on a camera with no flash control, so the null check
        // must come before contains.
        if (modes == null || !modes.contains(mode.value)) {
            return false;
        }
        params.setFlashMode(mode.value);
        camera.setParameters(params);
        return true;
    }

    public boolean hasFlash() {
        // This asks the device, not the open camera: a device with a back flash answers true even
        // while the front camera is open.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public boolean isFlashModeSupported() {
        // Null supported modes means this camera has no flash control at all.
        return camera.getParameters().getSupportedFlashModes() != null;
    }

    public boolean isFrontCamera() {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean canSwitchCamera() {
        // Counts every camera on the device, whichever one is open.
        return Camera.getNumberOfCameras() > 1;
    }

    public boolean isZoomSupported() {
        return camera.getParameters().isZoomSupported();
    }

    public int getMaxZoom() {
        return camera.getParameters().getMaxZoom();
    }

    public int getZoom() {
        return camera.getParameters().getZoom();
    }

    /**
     * Clamped to 0..getMaxZoom().
     */
    public void setZoom(int zoom) {
        Camera.Parameters params = camera.getParameters();
        // Clamping keeps pinch and button steps in range: with a maximum of 30, 35 becomes 30 and
        // -2 becomes 0.
        params.setZoom(Math.max(0, Math.min(zoom, params.getMaxZoom())));
        camera.setParameters(params);
    }

    /**
     * Auto focus, on a 200 x 200 area of the camera's -1000..1000 square around that point of the
     * preview's parent where the camera takes areas.
     */
    public void focusAt(float x, float y) {
        Camera.Parameters params = camera.getParameters();
        // Focus areas are set only when the camera accepts at least one. Otherwise autofocus runs
        // over the camera's default region.
        if (params.getMaxNumFocusAreas() > 0) {
            // Inverted: the camera's square turned as the display, scaled and centred as the preview.
            Matrix matrix = new Matrix();
            // Example for a back camera turned 90, a 320 x 426 preview centred at (160, 213), and
            // a tap at (240, 213). Removing the centre gives (80, 0), unscaling by 2000 / 320
            // gives (500, 0), and turning back 90 gives (0, -500).
            matrix.setRotate(displayOrientation);
            matrix.postScale(previewWidth / 2000f, previewHeight / 2000f);
            matrix.postTranslate(centerX, centerY);
            matrix.invert(matrix);
            float[] point = {x, y};
            matrix.mapPoints(point);
            // Clamping the centre to -900..900 keeps the whole 200-unit area inside the
            // -1000..1000 square. A tap beyond the preview edge lands on an area at the border.
            int focusX = Math.max(-900, Math.min(900, Math.round(point[0])));
            int focusY = Math.max(-900, Math.min(900, Math.round(point[1])));
            Rect area = new Rect(focusX - 100, focusY - 100, focusX + 100, focusY + 100);
            params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(params);
        }
        // The flag is set before the call, so isFocusing is true from the moment focus starts.
        focusing = true;
        camera.autoFocus(this);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Cleared whether focus succeeded or not.
        focusing = false;
    }

    /**
     * True from focusAt until the camera answers.
     */
    public boolean isFocusing() {
        return focusing;
    }

    public void cancelAutoFocus() {
        // The flag is cleared here directly rather than left for onAutoFocus to clear.
        camera.cancelAutoFocus();
        focusing = false;
    }

    public void release() {
        // The preview is stopped and any preview callback cleared before the camera is released,
        // so frames stop before the camera goes away.
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.release();
    }
}
