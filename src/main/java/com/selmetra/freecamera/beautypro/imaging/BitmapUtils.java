/*
 * Bitmap helpers: decode a Uri scaled down by a power of two, flip an image left to right, and
 * recycle a bitmap only when that is still possible.
 */
package com.selmetra.freecamera.beautypro.imaging;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
    /**
     * Decodes the image subsampled by a power of two to no less than width, or returns null when
     * it doesn't decode. mutable asks for a bitmap that can be drawn on.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int width, boolean mutable) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so the stream has to be opened again for the real
        // decode.
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        options.inMutable = mutable;
        options.inSampleSize = 1;
        // The sample size doubles while half the current sampled width still reaches width. For a
        // 4000 px image and width 900 it goes 1, 2, 4, then stops because 4000 / 8 = 500 is under
        // 900, giving a 1000 px bitmap.
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * A left-right flipped copy.
     */
    public static Bitmap mirror(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        // A negative x scale flips the image. Filtering is off because a pure flip maps each pixel
        // to exactly one pixel.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    public static void recycle(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so calling this twice on the same bitmap
        // does nothing the second time.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
