/*
 * Requests the camera permission only when it is not already granted.
 */
package com.zenmebex.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionManager {

    public static void requestCameraPermission(Activity activity, int requestCode) {
        // When it is already granted, nothing is requested and no result callback arrives.
        // Otherwise the answer comes back to the activity with requestCode.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
        }
    }
}
