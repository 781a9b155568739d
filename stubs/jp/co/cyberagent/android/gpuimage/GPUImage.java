/*
 * Unlike the library, setGLSurfaceView and setFilter do nothing here, and no frame is ever drawn.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the GPU image library's GPUImage, which renders the camera preview through OpenGL.
 * OpenGL doesn't run here, so it renders nothing: it takes the camera's preview frames and tells
 * the render listener of each one, as the library does when it has drawn a frame.
 */
public class GPUImage {
    private Runnable listener;

    public GPUImage(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public void setRenderListener(Runnable listener) {
        this.listener = listener;
    }

    public void setUpCamera(Camera camera) {
        camera.setPreviewCallback((data, frameCamera) -> {
            if (listener != null) {
                listener.run();
            }
        });
    }
}
