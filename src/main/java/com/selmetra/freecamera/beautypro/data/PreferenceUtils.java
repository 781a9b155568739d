/*
 * Reads an int from the app's default shared preferences, or returns defaultValue when the key is
 * missing.
 */
package com.selmetra.freecamera.beautypro.data;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PreferenceUtils {
    /**
     * Reads the app's default preferences.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }
}
