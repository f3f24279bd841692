/*
 * Callback reporting a permission request's outcome; failure includes a message.
 */
package com.renlatro.seek.listener;

public interface OnRequestPermissionsListener {
    /**
     * 申请权限成功
     */
    void onSuccess();

    /**
     * 申请权限失败
     */
    void onFailure(String message);
}
