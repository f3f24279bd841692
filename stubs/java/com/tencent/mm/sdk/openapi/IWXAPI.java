/*
 * Plain stand-in of the old WeChat SDK's IWXAPI: the app's handle on the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Sends a request to WeChat; its answer comes to the app's wxapi.WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Reads a WeChat answer from the entry activity's intent; false if it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
