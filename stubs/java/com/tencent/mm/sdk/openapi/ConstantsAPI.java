/*
 * Plain stand-in of the old WeChat SDK's ConstantsAPI: the kinds of request and answer.
 */
package com.tencent.mm.sdk.openapi;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
}
