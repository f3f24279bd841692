package com.renlatro.seek.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renlatro.seek.activity.BindPhoneActivity;
import com.renlatro.seek.activity.LoginActivity;
import com.renlatro.seek.base.BaseApplication;
import com.renlatro.seek.network.entity.LoginEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Receives WeChat's answers. A sign-in's auth code goes to the backend; the user is then stored
 * as LoginActivity stores it, or sent to bind a phone when the account has none. Other answers
 * only close this screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not a WeChat callback, so nothing else would close this screen.
        if (!BaseApplication.mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when this instance is reused.
        setIntent(intent);
        // A reused instance receives WeChat's answer here rather than in onCreate.
        BaseApplication.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful sign-in goes on; cancels, refusals and other answers just close.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getWeChatResult(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void getWeChatResult(String code) {
        // Network on the io scheduler, result on the main thread because it starts and finishes
        // activities.
        KkdHttpClient.getRxService().getWeChatResult(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver<LoginEntity>(this, new OberverOnNextListener<LoginEntity>() {
                    @Override
                    public void onNext(LoginEntity o) {
                        // No phone on the account: userId and token go to BindPhoneActivity
                        // instead of being stored.
                        if (TextUtils.isEmpty(o.getPhone())) {
                            Intent intent = new Intent(WXEntryActivity.this, BindPhoneActivity.class);
                            intent.putExtra("userId", o.getUserId());
                            intent.putExtra("token", o.getToken());
                            startActivity(intent);
                        } else {
                            User user = new User();
                            user.setUserId(o.getUserId());
                            user.setPhone(o.getPhone());
                            user.setToken(o.getToken());
                            // Only a user with a phone is stored here.
                            UserDbUtils.insert(user);
                        }
                        // The login screen closes in both cases, so going back does not return to
                        // it.
                        if (LoginActivity.mLoginIntance != null) {
                            LoginActivity.mLoginIntance.finish();
                        }
                        finish();
                    }
                }, new OberverOnErrorListener<LoginEntity>() {
                    @Override
                    public void Error(int errorCode, String msg) {
                        // On any error this screen just closes and the login screen stays.
                        finish();
                    }
                }));
    }
}
