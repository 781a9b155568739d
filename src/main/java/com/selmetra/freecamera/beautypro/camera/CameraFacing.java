/*
 * Maps the two camera facings to the platform's constants and finds a camera id for each by
 * scanning the device's cameras.
 */
package com.selmetra.freecamera.beautypro.camera;

import android.hardware.Camera;

public enum CameraFacing {
    FRONT_CAMERA(Camera.CameraInfo.CAMERA_FACING_FRONT),
    BACK_CAMERA(Camera.CameraInfo.CAMERA_FACING_BACK);

    /**
     * The platform facing constant, compared with each camera's info.
     */
    private final int facing;

    CameraFacing(int facing) {
        this.facing = facing;
    }

    /**
     * The id of the first camera with this facing, or -1 when the device has none.
     */
    public int getCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Ids run from 0 to count - 1, so when two cameras share a facing, the lowest id wins.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }
}
