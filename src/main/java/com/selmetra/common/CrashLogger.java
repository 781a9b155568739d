/*
 * Sends every exception passed in to Logcat at error level under one fixed tag, with the message
 * "caught" and the full stack trace.
 */
package com.selmetra.common;

import android.util.Log;

/**
 * Wrapper for the app's crash-report service, which can't be had here: it logs each exception
 * to Logcat instead.
 */
public final class CrashLogger {
    public static void logException(Throwable throwable) {
        Log.e("CrashLogger", "caught", throwable);
    }
}
