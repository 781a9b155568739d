/*
 * Callbacks for a picture's outcome: either the saved file's full path or a failed write.
 */
package com.selmetra.freecamera.beautypro.camera;

public interface CameraListener {
    void onPhotoSaved(String fileName);

    void onCaptureFailed();
}
