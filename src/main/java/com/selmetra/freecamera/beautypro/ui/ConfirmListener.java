/*
 * Answers from the photo screen's two buttons: keep the photo, or go back to the camera.
 */
package com.selmetra.freecamera.beautypro.ui;

public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
