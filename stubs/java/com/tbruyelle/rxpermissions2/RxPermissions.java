/*
 * Replacement of RxPermissions (rxpermissions2), which no registry serves: asks the system whether
 * a permission is granted (called members only).
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(@NonNull Activity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        // Below Android 6 this asks the system, which grants only declared permissions;
        // RxPermissions answers true there.
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
