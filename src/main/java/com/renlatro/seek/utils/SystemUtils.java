package com.renlatro.seek.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renlatro.seek.base.BaseApplication;
import com.renlatro.seek.listener.OnRequestPermissionsListener;
import com.renlatro.seek.network.entity.ParamsBean;
import com.renlatro.seek.seekdatabase.UserDbUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Screen sizes, device checks, formats and small helpers used across the app.
 */
public class SystemUtils {

    /**
     * ActivityCompat.requestPermissions passes this code back to the activity's
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 1001;

    /** Mainland mobile numbers: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel before the cast truncates: 3dp at density 1.5
        // gives 4.5 + 0.5, which is 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity also follows the user's font size setting.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Height of the system status bar, 0 when the platform does not say.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The id is 0 when the platform has no such dimen.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Sets the view's height so that it keeps the picture's width:height ratio at the given width.
     */
    public static void setViewHeightWithWidth(int picWidth, int picHeight, int width, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Multiplying by 1.0 keeps the ratio from integer division: a 1080x720 picture at width
        // 360 gives a height of 240.
        params.height = (int) (1.0 * width * picHeight / picWidth);
        view.setLayoutParams(params);
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Phone number for display with the middle four digits hidden, e.g. 138****8000.
     */
    public static String formatPhNO(String phone) {
        if (phone == null) {
            return "";
        }
        // A number of any other length is returned without masking.
        if (phone.length() != 11) {
            return phone;
        }
        // Keeps the first three and last four digits: "13800138000" becomes "138****8000".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * One-way hash of a password before it leaves the app: lower-case MD5 hex of its UTF-8 bytes.
     */
    public static String encryptionPwd(String pwd) {
        try {
            // A null pwd throws inside the try, so it ends up as an IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(pwd.getBytes("UTF-8"));
            // BigInteger drops leading zeros; %032x pads them back, so the result is always 32
            // characters.
            return String.format(Locale.US, "%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes a Base64 picture; null when the text is not one.
     */
    public static Bitmap stringToBitmap(String string) {
        try {
            // Undecodable Base64 throws and is caught; bytes that are not an image make
            // decodeByteArray return null.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows a bank card number in groups of four: 6222 0212 3456 7890. */
    public static void bankCardNumAddSpace(EditText editText) {
        addSpaces(editText, 4);
    }

    /** Shows a phone number as 3-4-4: 138 0013 8000. */
    public static void phoneNumAddSpace(EditText editText) {
        addSpaces(editText, 3, 4);
    }

    /**
     * Regroups the text on every change; the last group size repeats.
     */
    private static void addSpaces(EditText editText, final int... groups) {
        editText.addTextChangedListener(new TextWatcher() {
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace below fires afterTextChanged again on this same watcher; the flag
                // stops that nested call.
                if (formatting) {
                    return;
                }
                // Existing spaces are removed so that grouping always starts from the bare digits.
                String plain = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                int pos = 0;
                for (int g = 0; pos < plain.length(); g++) {
                    // The group index is capped at the last size: with sizes (3, 4), 11 digits
                    // give 3, 4, 4, which is "138 0013 8000".
                    int end = Math.min(pos + groups[Math.min(g, groups.length - 1)], plain.length());
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(plain, pos, end);
                    pos = end;
                }
                // Text that already has the right grouping is left untouched.
                if (!sb.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), sb);
                    formatting = false;
                }
            }
        });
    }

    /**
     * Amount with two decimals, e.g. "5" gives "5.00"; text that is not a number comes back as it is.
     */
    public static String getParse00(String amount) {
        try {
            // A null or non-numeric amount throws here and is caught below. For example, "12.5"
            // gives "12.50".
            return new DecimalFormat("0.00").format(Double.parseDouble(amount));
        } catch (Exception e) {
            return amount == null ? "" : amount;
        }
    }

    /**
     * Remaining time as mm:ss, or HH:mm:ss from one hour on.
     */
    public static String getCountTimeByLong(long millis) {
        // The sub-second part is dropped: 3,599,999 ms gives "59:59", and 3,600,000 ms gives
        // "01:00:00".
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** The current year, e.g. "2024". */
    public static String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** A vertical gradient running from the first colour at the bottom to the last at the top. */
    public static GradientDrawable getGradientDrawable_bottom2top(int[] colors) {
        return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
    }

    public static void CopyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** A user is stored locally. */
    public static boolean isLogined(Context context) {
        // The context is not used; only the local USER table decides.
        return UserDbUtils.getTopUser() != null;
    }

    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is up.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Opens a screen of this app by its class name, each param as a String extra.
     */
    public static void startLocalActivity(Context context, String className, List<ParamsBean> params) {
        try {
            Intent intent = new Intent();
            // The class name is resolved inside this app's package. A failed start is only logged,
            // and only in debug.
            intent.setClassName(context, className);
            if (params != null) {
                for (ParamsBean param : params) {
                    // When keys repeat, the later param's value wins.
                    intent.putExtra(param.getKey(), param.getValue());
                }
            }
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("SystemUtils", "no screen " + className);
        }
    }

    /**
     * Calls onSuccess when every permission is granted; otherwise asks the system for the missing
     * ones and calls onFailure with the message.
     */
    public static void requestPermissions(Activity activity, String message, OnRequestPermissionsListener listener,
                                          String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // With no permissions passed, or all of them granted, this is the only callback.
            listener.onSuccess();
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS_CODE);
        // onFailure runs right after the request is sent, before the user answers; the user's
        // answer is not reported through this listener.
        listener.onFailure(message);
    }

    /**
     * Last known position from any enabled provider; null without a location permission or a fix.
     */
    public static Location getLocation(Context context) {
        // Either the fine or the coarse permission is enough.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        try {
            // Only enabled providers are tried, in list order; the first non-null fix wins, even
            // if another provider's fix is newer.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    /** Tries to open the camera (devices before Android 6 have no runtime permissions to ask). */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Camera.open returns null when there is no back-facing camera. The finally block
            // releases the camera so it is not left held.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /** Tries to read the device id. */
    public static boolean isReadPhoneCanUse(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The value is dropped; only whether the call throws matters, for example a
            // SecurityException without the permission.
            tm.getDeviceId();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** External storage is mounted and writable. */
    public static boolean isSDCardCanUse() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY and so fails here.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** WeChat is installed. */
    public static boolean IsHasWeixin() {
        return hasLauncherPackage("com.tencent.mm");
    }

    /** QQ is installed. */
    public static boolean IsHasQQ() {
        return hasLauncherPackage("com.tencent.mobileqq");
    }

    private static boolean hasLauncherPackage(String packageName) {
        // Only packages that have a launcher activity count; an installed app without one reads as
        // absent.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = BaseApplication.getInstance().getPackageManager().queryIntentActivities(mainIntent, 0);
        for (ResolveInfo info : infos) {
            if (packageName.equals(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }
}
