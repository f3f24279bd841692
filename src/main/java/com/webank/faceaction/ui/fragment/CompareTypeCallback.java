/*
 * Handles the response to the compare-type request. A response with code "0" and a result stores
 * its activeType as the SDK's activity types. A null response, a null result, any other code or a
 * failed request each end in fragment.onFaceResult with the network-fail title, code 32000 and a
 * detail message. onSuccess only forwards to handleResponse.
 */
package com.webank.faceaction.ui.fragment;

import com.webank.faceaction.R;
import com.webank.faceaction.Request.GetFaceActiveCompareType;
import com.webank.mbank.wehttp.BaseCallback;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

/**
 * Response Handler for get compare type request
 */
class CompareTypeCallback extends BaseCallback<GetFaceActiveCompareType.GetFaceCompareTypeResponse> {
    final FaceRecordFragment fragment;

    CompareTypeCallback(FaceRecordFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Handle the http response and set Compare result
     * @param baseResponse the compare result
     */
    public void handleResponse(WeReq request, final GetFaceActiveCompareType.GetFaceCompareTypeResponse baseResponse) {

        if (baseResponse != null) {
            // The code is compared as a string, so any value other than exactly "0" takes the
            // error branch with the server's code and message.
            if (baseResponse.code.equals("0")) {
                if(null != baseResponse.result) {
                    // 接口返回，并获取到活体检测方式
                    fragment.verifySdk.setActivityTypes(baseResponse.result.activeType);
                }else {
                    WLogger.w(FaceRecordFragment.TAG, "result is null!");
                    // A success code without a result is reported with no server code and a fixed
                    // message.
                    fragment.onFaceResult(fragment.getStringRes(R.string.wbcf_network_fail),
                            fragment.getStringRes(R.string.wbcf_network_error),
                            32000,
                            null,
                            "result为空");
                }
            } else {
                //服务端返回code != 0，客户端本次验证失败
                WLogger.w(FaceRecordFragment.TAG, "baseResponse code:" +
                        baseResponse.code + "; Msg: " + baseResponse.msg);

                fragment.onFaceResult(fragment.getStringRes(R.string.wbcf_network_fail),
                        fragment.getStringRes(R.string.wbcf_network_error),
                        32000,
                        baseResponse.code,
                        baseResponse.msg);
            }
        } else {
            WLogger.w(FaceRecordFragment.TAG, "baseResponse is null!");
            // A null response gets the same title and code as a server error, but no server code.
            fragment.onFaceResult(fragment.getStringRes(R.string.wbcf_network_fail),
                    fragment.getStringRes(R.string.wbcf_network_error),
                    32000,
                    null,
                    "baseResponse is null!");
        }
    }

    /**
     * Called when request meets error
     * @param request origin request
     * @param errorMessage error Message
     * @param exception http request exception
     */
    @Override
    public void onFailed(WeReq request, int statusCode, int errorCode,
                         String errorMessage, IOException exception) {

        WLogger.w(FaceRecordFragment.TAG, "fail：" + errorMessage);
        // Transport failures use the request-fail text rather than network-error, and pass the
        // library's error message as the detail.
        fragment.onFaceResult(fragment.getStringRes(R.string.wbcf_network_fail),
                fragment.getStringRes(R.string.wbcf_request_fail),
                32000,
                null,
                errorMessage);
    }

    /**
     * Called when request success
     *
     * @param request    origin request
     * @param baseResponse the response object from server
     */
    @Override
    public void onSuccess(WeReq request, GetFaceActiveCompareType.GetFaceCompareTypeResponse baseResponse) {
        handleResponse(request, baseResponse);
    }
}
