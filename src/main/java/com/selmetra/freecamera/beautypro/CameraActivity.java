/*
 * Runs the whole capture flow in one activity. The camera fragment fills the content view first,
 * and each photo taken pushes a photo fragment onto the back stack. The fragments call back
 * through PhotoTakenListener and ConfirmListener, which onAttachFragment sets on every attach. The
 * photo's path passes between the screens through CaptureState's static field, and onConfirm reads
 * it to build the result Uri.
 */
package com.selmetra.freecamera.beautypro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.selmetra.freecamera.beautypro.data.CaptureState;
import com.selmetra.freecamera.beautypro.fragments.CameraPreviewFragment;
import com.selmetra.freecamera.beautypro.fragments.PhotoPreviewFragment;
import com.selmetra.freecamera.beautypro.fragments.PhotoTakenListener;
import com.selmetra.freecamera.beautypro.ui.ConfirmListener;

import java.io.File;

/**
 * The start: the camera screen, then the photo screen for each shot. Confirm returns the photo's
 * Uri; cancel goes back to the camera.
 */
public class CameraActivity extends FragmentActivity implements PhotoTakenListener, ConfirmListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera screen opens the camera again on resume, after the permission is answered.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing screens, and adding here as well would stack a second camera fragment on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CameraPreviewFragment()).commit();
        }
    }

    /**
     * Hands each screen its listener before its activity is created, restored screens too.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof CameraPreviewFragment) {
            ((CameraPreviewFragment) fragment).setListener(this);
        } else if (fragment instanceof PhotoPreviewFragment) {
            ((PhotoPreviewFragment) fragment).setConfirmListener(this);
        }
    }

    @Override
    public void onPhotoTaken() {
        // addToBackStack lets onCancel or the back key return to the camera fragment instead of
        // leaving the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PhotoPreviewFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onConfirm() {
        // This needs CaptureState.photoPath to be set before onConfirm is reached. A file Uri for
        // that path goes back to the caller as the result data.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(CaptureState.photoPath))));
        finish();
    }

    @Override
    public void onCancel() {
        // Popping the back stack removes the photo screen and shows the camera fragment again.
        getSupportFragmentManager().popBackStack();
    }
}
