/*
 * Checks camera or storage permissions for an activity and requests any that are missing. The
 * callback's onGranted is called directly only when everything is already granted. Otherwise the
 * request goes to the system with code 1 or 2, and the outcome arrives in the activity's
 * onRequestPermissionsResult rather than here.
 */
package com.draronor.hd.bedroomhdphotoframes.frames.drawer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.draronor.hd.bedroomhdphotoframes.frames.R;
import com.draronor.hd.bedroomhdphotoframes.frames.StartFragment;

/**
 * Runs an action once its permissions are granted; otherwise asks for them, first showing the
 * rationale when the system says one is due.
 */
public class PermissionHelper {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_STORAGE = 2;

    public static void requestCameraPermission(Activity activity, View view, String rationale,
                                               StartFragment.PermissionCallback callback) {
        request(activity, view, rationale, callback, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    public static void requestStoragePermission(Activity activity, View view, String rationale,
                                                StartFragment.PermissionCallback callback) {
        request(activity, view, rationale, callback, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    /**
     * Every listed permission must be granted; an empty array returns true.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void request(final Activity activity, View view, String rationale,
                                StartFragment.PermissionCallback callback, final String[] permissions,
                                final int requestCode) {
        if (checkPermissions(activity, permissions)) {
            callback.onGranted();
            return;
        }
        boolean showRationale = false;
        for (String permission : permissions) {
            // ORs over all the permissions, so the rationale shows if the system asks for it on
            // any one of them.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (showRationale) {
            // The indefinite Snackbar stays until the user taps OK, and only that tap sends the
            // request.
            Snackbar.make(view, rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }
            }).show();
        } else {
            // No rationale is due, so the system dialog is requested at once.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
