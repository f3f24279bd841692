package com.renlatro.seek.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.renlatro.seek.base.BaseApplication;
import com.renlatro.seek.utils.pay.PayUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat pay's answer comes back here; it goes on to the payment's caller through
 * PayUtil.onPayResultListener.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent hands the intent to the WeChat API, which answers on this activity through
        // onReq or onResp.
        BaseApplication.mWXAPi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay answers reach the listener; any other answer type just closes the page.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PayUtil.onPayResultListener.onSuccess();
            } else {
                PayUtil.onPayResultListener.onFailed();
            }
        }
        // Runs for every answer, so this page never stays open after WeChat has replied.
        finish();
    }
}
