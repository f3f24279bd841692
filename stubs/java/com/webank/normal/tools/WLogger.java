// Replacement of the com.webank.normal library's logger (real work, called members only):
// writes to android.util.Log while enabled.
package com.webank.normal.tools;

import android.util.Log;

public class WLogger {
    private static boolean enabled = true;
    private static String prefix = "";

    /** Turns logging on or off; the prefix goes before every tag. */
    public static void setEnable(boolean enable, String tagPrefix) {
        enabled = enable;
        prefix = tagPrefix == null ? "" : tagPrefix + " ";
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(prefix + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(prefix + tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i("WLogger", msg);
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(prefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(prefix + tag, String.valueOf(msg));
    }
}
