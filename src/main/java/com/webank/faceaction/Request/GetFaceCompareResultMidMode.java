package com.webank.faceaction.Request;

import android.util.Base64;

import com.webank.faceaction.tools.FaceUtils;
import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads the recorded video and the best photo (Base64 in the JSON body) for the liveness check
 * and the comparison with the identity card or the caller's source photo.
 */
public class GetFaceCompareResultMidMode {

    /**
     * Name and number are sent encrypted or plain as the caller's flag says; compareType is the
     * caller's.
     */
    public static void requestExec(String url, String compareType, boolean encrypted, boolean isRetry,
                                   String videoPath, String picPath, String activeType, String selfLogic,
                                   WeReq.WeCallback<GetResultMidModeResponse> callback) {
        Map<String, Object> body = upload(isRetry, videoPath, picPath, activeType, selfLogic);
        Param.putUser(body, encrypted);
        body.put("compareType", compareType);
        WeHttp.post(url).bodyJson(body).execute(GetResultMidModeResponse.class, callback);
    }

    /**
     * Comparison with the caller's source photo: compareType is always "sourceImage" and the
     * source photo goes in with the upload.
     */
    public static void requestSrcExec(String url, String srcPhotoType, String srcPhotoString, boolean isRetry,
                                      boolean hasUserInfo, String videoPath, String picPath, String activeType,
                                      String selfLogic, WeReq.WeCallback<GetResultMidModeResponse> callback) {
        Map<String, Object> body = upload(isRetry, videoPath, picPath, activeType, selfLogic);
        // Always unencrypted here, so no encryptedAESKey is sent and name and number go as held.
        Param.putUser(body, false);
        body.put("compareType", "sourceImage");
        body.put("hasUserInfo", hasUserInfo ? "1" : "0");
        body.put("sourcePhotoType", srcPhotoType);
        body.put("sourcePhotoStr", srcPhotoString);
        WeHttp.post(url).bodyJson(body).execute(GetResultMidModeResponse.class, callback);
    }

    /**
     * Fields shared by both uploads. csrfToken is read from Param now, so login must have stored
     * it first.
     */
    private static Map<String, Object> upload(boolean isRetry, String videoPath, String picPath,
                                              String activeType, String selfLogic) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("csrfToken", Param.csrfToken);
        body.put("isRetry", isRetry ? "1" : "0");
        body.put("activeType", activeType);
        body.put("selfLogic", selfLogic);
        // Both files are read whole into memory and grow by a third as Base64: a 3 MB video
        // becomes 4 MB of text.
        body.put("video", readBase64(videoPath));
        body.put("image", readBase64(picPath));
        return body;
    }

    /** An empty or missing file gives "". */
    private static String readBase64(String path) {
        try {
            // NO_WRAP leaves out line breaks, so each file is one unbroken string.
            return Base64.encodeToString(FaceUtils.readFileBytes(path), Base64.NO_WRAP);
        } catch (IOException e) {
            // A failed read is only logged; the upload still goes out with "" in that field.
            WLogger.e("GetFaceCompareResultMidMode", "read " + path + " failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * result is read for sign, the two scores and retry.
     */
    public static class GetResultMidModeResponse {
        public String code;
        public String msg;
        public Result result;
    }

    /** retry "1" lets the user try again from the result page. */
    public static class Result {
        public String sign;
        public String liveRate;
        public String similarity;
        public String retry;
    }
}
