/*
 * Shows short toasts from any thread by posting each one to a new handler on the main looper,
 * where the toast is made and shown. The call returns before the toast appears.
 */
package com.selmetra.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    /**
     * A short toast, posted to the main thread so that any thread may call it.
     */
    public static void show(Context context, String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
