/*
 * Writes each screen name, and each event's category, action and label joined by spaces, as one
 * info line under a single tag.
 */
package com.selmetra.common.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Wrapper for the app's analytics service, which can't be had here: it logs each screen and
 * event to Logcat instead.
 */
public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    public static void trackScreen(Context context, String screen) {
        Log.i(TAG, "screen " + screen);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        // A null part prints as the word null rather than failing, because string concatenation
        // converts it.
        Log.i(TAG, "event " + category + " " + action + " " + label);
    }
}
