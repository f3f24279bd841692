// Plain stand-in of the ID-card OCR SDK, a camera plus a remote recognition service (called
// members only). The scan reads the card a test holds to the lens with holdCard and sends what
// it read to the OCR service (serviceUrl) under the login's order number, where the app's
// backend finds it; with no card it reports the SDK's scan failure through the caller's
// listener. Answers come through the main Looper, as the real screens would.
package com.webank.mbank.ocr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.webank.mbank.ocr.net.EXIDCardResult;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WbCloudOcrSDK {
    /** Result code of a scan that found no card before the time ran out. */
    public static final String SCAN_TIMEOUT = "200101";
    /** Result code of a scan whose upload to the OCR service failed. */
    public static final String NETWORK_ERROR = "200102";
    /** The OCR service's base address; the card read is posted to its "idcard" path. */
    public static String serviceUrl = "https://ocr.service.example/";
    private static final WbCloudOcrSDK INSTANCE = new WbCloudOcrSDK();
    private static EXIDCardResult cardBeforeLens;
    private EXIDCardResult result;
    private InputData inputData;

    public static WbCloudOcrSDK getInstance() {
        return INSTANCE;
    }

    /** A test holds this card before the camera (null takes it away). */
    public static void holdCard(EXIDCardResult card) {
        cardBeforeLens = card;
    }

    /** Logs in to the OCR service; fails with "-20000" when the bundle has no InputData. */
    public void init(Context context, Bundle bundle, final OcrLoginListener listener) {
        final boolean hasInput = bundle != null && bundle.getSerializable("inputData") instanceof InputData;
        inputData = hasInput ? (InputData) bundle.getSerializable("inputData") : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (hasInput) {
                    listener.onLoginSuccess();
                } else {
                    listener.onLoginFailed("-20000", "传入InputData对象为空");
                }
            }
        });
    }

    /** Scans a card, files it with the OCR service, and reports "0", or the failure. */
    public void startActivityForOcr(Activity activity, final IDCardScanResultListener listener, WBOCRTYPEMODE mode) {
        // Unlike the real SDK, which opens its camera screen from the given activity and scans the
        // side the mode names, this stub ignores both and takes the card set by holdCard.
        final EXIDCardResult card = cardBeforeLens;
        final String orderNo = inputData.orderNo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean filed = card != null && upload(orderNo, card);
                post(new Runnable() {
                    @Override
                    public void run() {
                        result = card;
                        if (card == null) {
                            listener.onFinish(SCAN_TIMEOUT, "识别超时，未识别到身份证");
                        } else if (filed) {
                            listener.onFinish("0", "识别成功");
                        } else {
                            listener.onFinish(NETWORK_ERROR, "网络异常，上传失败");
                        }
                    }
                });
            }
        }).start();
    }

    /** Posts the card read under the order, as the recognition service keeps it. */
    private static boolean upload(String orderNo, EXIDCardResult card) {
        Map<String, Object> read = new HashMap<>();
        read.put("orderNo", orderNo);
        read.put("card", card);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(read));
        try (Response response = new OkHttpClient().newCall(
                new Request.Builder().url(serviceUrl + "idcard").post(body).build()).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            return false;
        }
    }

    /** The card of the last scan; null when it read none. */
    public EXIDCardResult getResultReturn() {
        return result;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeNormal, WBOCRSDKTypeFrontSide, WBOCRSDKTypeBackSide
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {
        void onFinish(String resultCode, String resultMsg);
    }

    /** The order, app and user data the OCR service is logged in with. */
    public static class InputData implements Serializable {
        public final String orderNo, openApiAppId, openApiAppVersion, openApiNonce, openApiUserId,
                openApiSign, clientIp, gps;

        public InputData(String orderNo, String openApiAppId, String openApiAppVersion, String openApiNonce,
                         String openApiUserId, String openApiSign, String clientIp, String gps) {
            this.orderNo = orderNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.clientIp = clientIp;
            this.gps = gps;
        }
    }
}
