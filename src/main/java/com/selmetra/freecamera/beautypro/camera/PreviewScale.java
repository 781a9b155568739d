/*
 * The scaling choice handed to CameraController when it is built.
 */
package com.selmetra.freecamera.beautypro.camera;

/**
 * FitToParent picks the preview size whose shape fits the preview area best.
 */
public enum PreviewScale {
    FitToParent
}
