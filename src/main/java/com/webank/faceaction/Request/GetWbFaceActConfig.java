package com.webank.faceaction.Request;

import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;

/**
 * Fetches the face-check thresholds (a JSON file); each is a decimal fraction written as text.
 */
public class GetWbFaceActConfig {

    /**
     * A plain GET with no body, no user and no csrfToken.
     */
    public static void requestExec(String url, WeReq.WeCallback<GetFaceActConfigResponse> callback) {
        WeHttp.get(url).execute(GetFaceActConfigResponse.class, callback);
    }

    /**
     * Every field is text and must be parsed into a number before use.
     */
    public static class GetFaceActConfigResponse {
        public String androidFaceAreaMinAct;
        public String androidFaceAreaMaxAct;
        public String androidFacePointsPercentAct;
        public String androidFacePointsVisAct;
    }
}
