package com.webank.faceaction.Request;

import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the face service for the live actions of this attempt (getactivetype, csrfToken in the
 * URL).
 */
public class GetFaceActiveCompareType {

    /**
     * isRetry goes out as the caller's string unchanged, while hasUserInfo is mapped to "1" or
     * "0".
     */
    public static void requestExec(String url, String compareType, boolean encrypted, boolean hasUserInfo,
                                   String isRetry, WeReq.WeCallback<GetFaceCompareTypeResponse> callback) {
        // LinkedHashMap keeps the fields in the order they are put.
        Map<String, Object> body = new LinkedHashMap<>();
        Param.putUser(body, encrypted);
        body.put("compareType", compareType);
        body.put("hasUserInfo", hasUserInfo ? "1" : "0");
        body.put("isRetry", isRetry);
        WeHttp.post(url).bodyJson(body).execute(GetFaceCompareTypeResponse.class, callback);
    }

    /**
     * activeType is inside result, not at the top level.
     */
    public static class GetFaceCompareTypeResponse {
        public String code;
        public String msg;
        public Result result;
    }

    public static class Result {
        public String activeType;
    }
}
