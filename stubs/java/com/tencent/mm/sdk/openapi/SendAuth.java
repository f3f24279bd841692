/*
 * Plain stand-in of the old WeChat SDK's SendAuth: the sign-in request and its answer, whose code
 * the app's backend exchanges for the user.
 */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
