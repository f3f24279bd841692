package com.renlatro.seek.utils;

import android.util.Log;

import com.renlatro.seek.Enviroment;

/**
 * Log lines; d and e only while Enviroment.IS_DEBUG is on, error always.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (Enviroment.isDebug()) {
            // String.valueOf turns a null msg into "null", which Log accepts.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (Enviroment.isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Not gated by Enviroment.isDebug, so it logs in every build.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
