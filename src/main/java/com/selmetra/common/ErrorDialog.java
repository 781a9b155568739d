/*
 * Builds and shows a new alert on each show call, with the app's error text and an OK button whose
 * null listener only dismisses it. The activity passed in must still be able to show windows when
 * show runs.
 */
package com.selmetra.common;

import android.app.Activity;
import android.app.AlertDialog;

import com.selmetra.freecamera.beautypro.R;

public final class ErrorDialog {
    private final Activity activity;

    public ErrorDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.error_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
