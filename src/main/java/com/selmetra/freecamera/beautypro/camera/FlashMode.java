/*
 * The flash modes the app offers. Each carries the platform's parameter string that setFlashMode
 * checks and applies.
 */
package com.selmetra.freecamera.beautypro.camera;

import android.hardware.Camera;

public enum FlashMode {
    OFF(Camera.Parameters.FLASH_MODE_OFF),
    ON(Camera.Parameters.FLASH_MODE_ON),
    AUTO(Camera.Parameters.FLASH_MODE_AUTO);

    final String value;

    FlashMode(String value) {
        this.value = value;
    }
}
