/*
 * Plain stand-in of the old WeChat SDK's IWXAPIEventHandler: receives what IWXAPI.handleIntent
 * reads from the WeChat app's answer.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
