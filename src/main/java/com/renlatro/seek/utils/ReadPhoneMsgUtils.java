package com.renlatro.seek.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

/**
 * Reads phone identifiers.
 */
public class ReadPhoneMsgUtils {

    /**
     * The device id (IMEI); empty without the phone-state permission or when the device gives none.
     */
    public static String getIMEI(Context context) {
        // Checked first so that getDeviceId is not called without READ_PHONE_STATE.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
