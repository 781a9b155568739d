/*
 * Static fields shared between the screens. They last as long as the process, and every screen
 * sees the same values.
 */
package com.selmetra.freecamera.beautypro.data;

import com.selmetra.freecamera.beautypro.camera.CameraFacing;

/**
 * The last saved photo, handed from the camera screen to the photo screen.
 */
public final class CaptureState {
    public static String photoPath;
    public static CameraFacing cameraFacing;
}
