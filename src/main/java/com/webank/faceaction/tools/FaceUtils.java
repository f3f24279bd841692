/*
 * Stateless Android helpers: dp-to-pixel conversion, a coarse label for the active network, RSA
 * encryption of bytes with a bundled public key returned as Base64, whole-file reads, 90 and 270
 * degree rotation of YUV420SP frames, reading the device ID, and a Base64 validity check. The
 * methods do not call one another.
 */
package com.webank.faceaction.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.webank.faceaction.R;
import com.webank.normal.tools.WLogger;
import com.webank.normal.tools.secure.GetEncryptKeyException;
import com.webank.normal.tools.secure.RSAEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FaceUtils {
    /**
     * Adding 0.5 before truncation rounds to the nearest pixel; e.g. 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context ctx, float dpValue) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getNetworkType(Context context) {
        // 返回值：
        // NETWORN_NONE,   未连接网络;
        // NETWORN_WIFI,   wifi;
        // NETWORN_2G,     2g;
        // NETWORN_3G,     3g;
        // NETWORN_4G,     4g;
        // NETWORN_MOBILE, 其它移动网络。

        if (context == null) {
            // A null context yields an empty string, the only result that is not one of the
            // NETWORN_ labels.
            WLogger.e("Utils", "传入的context为空！");
            return "";
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return "NETWORN_NONE";
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing or unavailable active network ends here as NONE, before any per-type checks.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return "NETWORN_NONE";
        }

        // Wi-Fi is checked first, so a device with both Wi-Fi and mobile up reports WIFI;
        // CONNECTING counts the same as CONNECTED.
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo != null) {
            NetworkInfo.State state = wifiNetworkInfo.getState();
            if (null != state) {
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    return "NETWORN_WIFI";
                }
            }
        }

        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetworkInfo != null) {
            NetworkInfo.State state = mobileNetworkInfo.getState();
            String strSubTypeName = mobileNetworkInfo.getSubtypeName();
            if (null != state) {

                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    // The generation comes from the active network's subtype, not the mobile
                    // NetworkInfo's; the mobile state only decides whether this switch runs.
                    switch (networkInfo.getSubtype()) {

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "NETWORN_2G";

                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "NETWORN_3G";

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return "NETWORN_4G";

                        default:

                            // Unlisted subtypes fall back to the subtype name; e.g. a name of
                            // WCDMA maps to 3G, and any other name maps to generic MOBILE.
                            if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || strSubTypeName.equalsIgnoreCase("WCDMA")
                                    || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                return "NETWORN_3G";
                            } else {
                                return "NETWORN_MOBILE";
                            }
                    }
                }
            }
        }

        // Reached when an active network exists but neither Wi-Fi nor mobile is connected or
        // connecting.
        return "NETWORN_NONE";
    }

    /**
     * 用公钥加密。
     *
     * @param context     用于读取公钥资源。
     * @param data 需要加密的字节。
     * @return 返回Base64编码的加密数据。
     * @throws GetEncryptKeyException 加密失败时抛出。
     */
    public static String rsaEncryptBase64(Context context, byte[] data) throws GetEncryptKeyException {
        // Any failure while loading the raw key resource, parsing it or encrypting is turned into
        // a new GetEncryptKeyException that does not carry the original cause.
        try {
            RSAEncrypt rsaEncrypt = new RSAEncrypt();
            InputStream keyStream = context.getResources().openRawResource(R.raw.idap_rsa_public_key);

            rsaEncrypt.loadPublicKey(keyStream);

            // With Base64.DEFAULT the output has line breaks every 76 characters and a
            // trailing newline.
            return Base64.encodeToString(rsaEncrypt.encrypt(data), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            throw new GetEncryptKeyException();
        }
    }

    //读取文件转换成byte[]
    public static byte[] readFileBytes(String path) throws IOException {
        // Returns an empty array, not null, for an empty path or a file that does not exist; read
        // errors propagate as IOException.
        byte[] bytes = new byte[0];
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            if(file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(2048);
                byte[] temp = new byte[1024];
                int size;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((size = fis.read(temp)) != -1) {
                    bos.write(temp, 0, size);
                    bos.flush();
                }
                bytes = bos.toByteArray();
                bos.close();
                fis.close();
            }
        }
        return bytes;
    }


    // 旋转YUV420SP数据：先处理Y平面，再处理交错的UV平面
    public static byte[] rotateYuv90(byte[] src, int w, int h) {
        // Size assumes YUV420SP: w*h luma bytes plus w*h/2 interleaved chroma bytes; e.g. 640x480
        // gives 307200 + 153600 = 460800, and src must hold at least that many.
        byte[] ret = new byte[w * h * 3 / 2];
        int index = 0;

        // Luma columns are read right to left, each top to bottom, so source column w-1 becomes
        // the first output row; the output is h wide and w tall.
        for (int x = w - 1; x >= 0; x--) {
            for (int y = 0; y < h; y++) {
                ret[index++] = src[y * w + x];
            }
        }

        // Chroma is walked in column pairs from the right, stepping x by 2, and each pair keeps
        // its two bytes in source order so the interleaving survives; w must be even for the pairs
        // to reach column 0.
        for (int x = w - 1; x > 0; x = x - 2) {
            for (int y = 0; y < h / 2; y++) {
                ret[index++] = src[w * h + y * w + (x - 1)];
                ret[index++] = src[w * h + y * w + x];
            }
        }
        return ret;
    }

    // 旋转YUV420SP数据：UV平面从末尾倒序写入
    public static byte[] rotateYuv270(byte[] src, int w, int h) {
        byte[] ret = new byte[w * h * 3 / 2];

        int index = 0;
        // Luma columns go left to right, each read bottom to top, giving the opposite turn to
        // rotateYuv90 with the same h-wide, w-tall shape.
        for (int x = 0; x < w; x++) {
            for (int y = h - 1; y >= 0; y--) {
                ret[index++] = src[y * w + x];
            }
        }
        // Chroma is filled backward from the last index, writing a pair's second byte first, so
        // each pair keeps its source byte order when read forward.
        int pos = w * h * 3 / 2 - 1;
        for (int x = w - 1; x > 0; x = x - 2) {
            for (int y = 0; y < h / 2; y++) {
                ret[pos--] = src[w * h + y * w + x];
                ret[pos--] = src[w * h + y * w + (x - 1)];
            }
        }
        return ret;
    }


    //获取用户IMEI
    public static String getImei(Context context) {
        // Returns empty text on a null context or when the lookup throws, such as a
        // SecurityException without phone-state permission; otherwise it returns whatever
        // getDeviceId gives.
        String imeiStr = "";
        if (context == null) {
            WLogger.e("Utils", "传入context为空");
            return imeiStr;
        }

        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            WLogger.e("Utils", "get IMEI exception" + e.getMessage());
        }
        return imeiStr;

    }

    public static boolean isBase64(String str) {

        // Only IllegalArgumentException from decoding is caught, so malformed input returns false.
        try {
            // A string counts as Base64 only if decoding and re-encoding gives back the input, line
            // breaks aside, so wrapped and unwrapped Base64 both pass.
            if (Base64.encodeToString(Base64.decode(str, Base64.DEFAULT), Base64.NO_WRAP).equals(str.replaceAll("\\s", ""))) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }
}
