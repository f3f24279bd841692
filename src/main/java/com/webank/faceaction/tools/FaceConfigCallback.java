/*
 * Receives the reply to a face-detection config request and copies its four threshold strings into
 * shared fields on the verify SDK object. A successful reply goes to handleConfig, while a failure
 * is only logged. Either way the callback ends by setting the SDK's faceReady flag and calling
 * notifyLoginSuccessIfReady, so a failed or empty config fetch still marks face config as ready
 * and leaves the earlier threshold values in place.
 */
package com.webank.faceaction.tools;

import android.text.TextUtils;

import com.webank.faceaction.Request.GetWbFaceActConfig;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

class FaceConfigCallback implements WeReq.WeCallback {

    final WbCloudFaceVerifySdk sdk;

    FaceConfigCallback(WbCloudFaceVerifySdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onStart(WeReq request) {

    }

    @Override
    public void onSuccess(WeReq request, Object res) {
        // The cast assumes the request was built to parse into GetFaceActConfigResponse; any other
        // response type would throw ClassCastException here.
        handleConfig(request, (GetWbFaceActConfig.GetFaceActConfigResponse) res);
    }

    @Override
    public void onFailed(WeReq request, int httpCode, int errCode, String errMsg, IOException e) {
        WLogger.e("WbCloudFaceVerifySdk", "cdn拉取设置信息失败，code=" + errCode + "; msg=" + errMsg);
        sdk.faceReady = true;
        sdk. notifyLoginSuccessIfReady();
    }

    @Override
    public void onFinish() {

    }

    public void handleConfig(WeReq request, GetWbFaceActConfig.GetFaceActConfigResponse res) {
        String faceAreaMax = null;
        String faceAreaMin = null;
        String facePointsVis = null;
        String facePointsPercent = null;
        // A null response skips every field update but still falls through to mark face config
        // ready below.
        if (res != null) {
            faceAreaMax = res.androidFaceAreaMaxAct;
            faceAreaMin = res.androidFaceAreaMinAct;
            facePointsVis = res.androidFacePointsVisAct;
            facePointsPercent = res.androidFacePointsPercentAct;

            // Each value is copied only when non-empty, so a blank field in the reply keeps
            // whatever threshold the SDK already held instead of clearing it.
            if (TextUtils.isEmpty(faceAreaMax)) {
                WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的faceAreaMax为空！");
            } else {
                WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的faceAreaMax=" + faceAreaMax);
                sdk. lightFaceAreaMax = faceAreaMax;
            }

            if (TextUtils.isEmpty(faceAreaMin)) {
                WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的faceAreaMin为空！");
            } else {
                WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的faceAreaMin=" + faceAreaMin);
                sdk. lightFaceAreaMin = faceAreaMin;
            }

            if (TextUtils.isEmpty(facePointsVis)) {
                WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的facePointsVis为空！");
            } else {
                WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的facePointsVis=" + facePointsVis);
                sdk. lightPointsVis = facePointsVis;
            }

            if (TextUtils.isEmpty(facePointsPercent)) {
                WLogger.e("WbCloudFaceVerifySdk", "cdn拉取的facePointsPercent为空！");
            } else {
                WLogger.d("WbCloudFaceVerifySdk", "cdn拉取到的facePointsPercent=" + facePointsPercent);
                sdk. lightPointsPercent = facePointsPercent;
            }
        }
        // Readiness is signalled only after the copies, so notifyLoginSuccessIfReady runs with the
        // updated thresholds already stored.
        sdk. faceReady = true;
        sdk. notifyLoginSuccessIfReady();
    }


}
