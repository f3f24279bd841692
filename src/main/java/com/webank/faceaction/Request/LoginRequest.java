package com.webank.faceaction.Request;

import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Logs in to the face service (api/idap/v2/ssoLogin with app, nonce, user and sign in the URL);
 * the answer holds the session's csrfToken and may hold the live actions.
 */
public class LoginRequest {

    /**
     * compareMode and deviceInfo come from Param, so setCompareMode and setDeviceInfo must run
     * before this.
     */
    public static void requestExec(String url, String compareType, boolean encrypted, boolean hasUserInfo,
                                   WeReq.WeCallback<LoginResponse> callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        Param.putUser(body, encrypted);
        body.put("compareType", compareType);
        body.put("compareMode", Param.compareMode);
        body.put("hasUserInfo", hasUserInfo ? "1" : "0");
        body.put("deviceInfo", Param.deviceInfo);
        WeHttp.post(url).bodyJson(body).execute(LoginResponse.class, callback);
    }

    /**
     * csrfToken and bizSeqNo sit at the top level, beside result, not inside it.
     */
    public static class LoginResponse {
        public String code;
        public String msg;
        public String bizSeqNo;
        public String csrfToken;
        public Result result;
    }

    /** activeType: the live actions; needAuth "1" shows the protocol page first. */
    public static class Result {
        /**
         * May be empty; FaceVerifyStatus then has no actions and goes straight to UPLOAD.
         */
        public String activeType;
        public String needAuth;
        public String protocolName;
        public String protocolCorpName;
    }
}
