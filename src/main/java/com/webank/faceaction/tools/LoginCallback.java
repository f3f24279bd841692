/*
 * Handles the reply to the login request. A reply with code 0 stores the activity types and
 * protocol settings, saves the CSRF token and business sequence number into the shared request
 * parameters, then sets tokenReady on the SDK and calls notifyLoginSuccessIfReady. A transport
 * failure, a missing response, a missing or empty code, a non-zero code or a missing token instead
 * goes to the login listener, if one is set, and tokenReady stays unset.
 */
package com.webank.faceaction.tools;

import com.webank.faceaction.Request.LoginRequest;
import com.webank.faceaction.Request.Param;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

class LoginCallback implements WeReq.WeCallback {

    final WbCloudFaceVerifySdk sdk;

    LoginCallback(WbCloudFaceVerifySdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onStart(WeReq request) {

    }

    @Override
    public void onSuccess(WeReq request, Object res) {
        handleLogin(request, (LoginRequest.LoginResponse) res);
    }

    @Override
    public void onFailed(WeReq request, int httpCode, int errCode, String errMsg, IOException e) {
        WLogger.e("WbCloudFaceVerifySdk", "LoginRequest failed! "+ errMsg);
        if(sdk.loginListener != null){
            // Transport failures use the fixed code -30000 with the HTTP layer's message, while
            // malformed replies below use -10000.
            sdk. loginListener.onLoginFailed("-30000",errMsg);
        }
    }

    @Override
    public void onFinish() {

    }


    public void handleLogin(WeReq request, LoginRequest.LoginResponse loginResp) {
        if ((loginResp != null)) {
            // An empty code is treated the same as a missing one.
            if ((loginResp. code != null) && (loginResp. code.length() != 0)) {
                if (loginResp.code.equals("0")) {
                    final LoginRequest.Result result = loginResp. result;
                    if (result != null) {
                        WLogger.i("WbCloudFaceVerifySdk", "loginRequest activeType =" + result.activeType);
                        // Activity types are set through the static WbCloudFaceVerifySdk.instance
                        // rather than through the sdk field.
                        WbCloudFaceVerifySdk.instance.setActivityTypes(result.activeType);

                        // Each protocol field overrides the SDK value only when present, so absent
                        // fields keep their earlier values; a null result skips them all but still
                        // reaches the token step.
                        if (result.needAuth != null) {
                            sdk. protocolMode = result.needAuth;
                        }

                        if (result.protocolName != null) {
                            sdk. protocolName = result.protocolName;
                        }

                        if (result.protocolCorpName != null) {
                            sdk. protocolCorpName = result.protocolCorpName;
                        }

                    }

                    // Login counts as complete only once a CSRF token arrives; bizSeqNo is stored
                    // alongside it without a null check of its own.
                    if (loginResp. csrfToken != null) {
                        Param.setCsrfToken(loginResp. csrfToken);
                        Param.setBizeSeqNo(loginResp. bizSeqNo);
                        sdk. tokenReady = true;
                        sdk. notifyLoginSuccessIfReady();
                    }else {
                        WLogger.w("WbCloudFaceVerifySdk","csrfToken is null!");
                        if(sdk.loginListener != null){
                            sdk. loginListener.onLoginFailed("-10000","csrfToken is null!");
                        }
                    }

                } else {
                    WLogger.w("WbCloudFaceVerifySdk", "baseResponse code:" + loginResp.code + "; Msg: " + loginResp.msg);
                    if(sdk.loginListener != null){
                        // Server-side errors pass the server's own code and message through
                        // unchanged.
                        sdk. loginListener.onLoginFailed(loginResp.code,loginResp.msg);
                    }
                }
            }else {
                WLogger.w("WbCloudFaceVerifySdk","baseResponse.code is null!");
                if(sdk.loginListener != null){
                    sdk. loginListener.onLoginFailed("-10000","baseResponse.code is null!");
                }
            }
        }else {
            WLogger.w("WbCloudFaceVerifySdk","baseResponse is null!");
            if(sdk.loginListener != null){
                sdk. loginListener.onLoginFailed("-10000","baseResponse is null!");
            }
        }

    }


}
