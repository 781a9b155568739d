/*
 * Turns a decoded bitmap upright using the EXIF orientation tag of the JPEG file it came from.
 */
package com.selmetra.freecamera.beautypro.imaging;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public final class ExifRotator {
    /**
     * Turns the bitmap upright by the EXIF orientation of the file at path. A turned copy replaces
     * the original, which is recycled; with nothing to turn the bitmap comes back as it is.
     */
    public static Bitmap rotate(Bitmap bitmap, String path) throws IOException {
        int degrees;
        // A missing tag reads as normal. Flipped and transposed orientations also fall to the
        // default case and come back unturned.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        case ExifInterface.ORIENTATION_ROTATE_90:
            degrees = 90;
            break;
        case ExifInterface.ORIENTATION_ROTATE_180:
            degrees = 180;
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
            degrees = 270;
            break;
        default:
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // At 90 or 270 degrees the copy's width and height swap, so a 4000 x 3000 bitmap becomes
        // 3000 x 4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the same object, and that one must not be recycled.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
