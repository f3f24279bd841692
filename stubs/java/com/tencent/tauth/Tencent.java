/*
 * Plain stand-in of the QQ SDK's Tencent entry point (sign-in and share through the QQ app, which
 * is not here): sign-in answers at once as if the user had agreed, with a fresh access token and
 * an openid fixed for the app id; shares answer as done. Answers come on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class Tencent {
    /** Seconds a sign-in stays valid (90 days). */
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Answers onComplete with a JSONObject: ret 0, openid, access_token, expires_in (seconds) and
     * expires_time (when it ends, in ms).
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", md5Hex(appId));
            response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US));
            response.put("expires_in", EXPIRES_IN);
            response.put("expires_time", System.currentTimeMillis() + EXPIRES_IN * 1000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, response);
        return 0;
    }

    /**
     * The params are ignored and nothing is shared, whereas the QQ SDK opens the QQ app with them
     * and answers after it returns.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, ok());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        complete(listener, ok());
    }

    /** Sign-in answers never come back through activity results here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static JSONObject ok() {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }

    private static void complete(final IUiListener listener, final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(response);
                }
            }
        });
    }

    private static String md5Hex(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
