package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the GPU image library's plain filter, which passes the image through unchanged.
 */
public class GPUImageFilter {
}
