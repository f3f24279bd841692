/*
 * Runs an ID-card OCR scan through WbCloudOcrSDK from a button on this screen. initViews records a
 * location string, builds a spinner dialog and picks the scan mode. A tap on tv calls initOCR,
 * which packs the request fields and display options into a Bundle and logs in to the SDK. Once
 * login succeeds, it starts the scanner and reports the result in the log and as a toast.
 * progressDlg is shown before login and dismissed on login success, on login failure, or when the
 * activity is destroyed.
 */
package com.renlatro.seek.activity;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.utils.LogUtil;
import com.renlatro.seek.utils.SystemUtils;
import com.webank.mbank.ocr.WbCloudOcrSDK;

public class IDCardOCRActivity extends RxBaseActivity {

    private static final String TAG = "IDCardOCRActivity";
    /**
     * Passed to the SDK as the app id, together with the other request fields declared below.
     */
    private String openApiAppId = "YOUR_OCR_APP_ID";

    private String orderNo;
    private String openApiAppVersion;
    private String openApiNonce;
    private String openApiUserId;
    private String openApiSign;
    private String clientIp;
    /**
     * This default location text is kept when no location is available; initGPS otherwise replaces
     * it with the form lgt=<longitude>;lat=<latitude>.
     */
    private String gps = "lgt=xxx.xxx;lat=xxx.xxx";
    private ProgressDialog progressDlg;
    /**
     * Scan mode chosen by initOCRType and passed to startActivityForOcr.
     */
    private WbCloudOcrSDK.WBOCRTYPEMODE type;


    @Override
    public int getLayoutId() {
        return R.layout.activity_idcard_ocr;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initGPS();
        initProgress();
        initOCRType(0);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy avoids leaving the dialog attached to a window that is
        // being destroyed.
        hideLoading();
        super.onDestroy();
    }

    @OnClick({R.id.back, R.id.tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv:
                initOCR();
                break;
        }
    }

    /**
     * 启动身份证OCR识别SDK前，需要获取OCR sdk的登录态
     * 启动身份证OCR识别SDK，获取身份证识别相关信息并打印
     */
    private void initOCR() {
        // Shown before the SDK login so the user sees a spinner while it runs; both login
        // callbacks below dismiss it.
        progressDlg.show();

        Bundle data = new Bundle();
        //传递输入参数
        WbCloudOcrSDK.InputData inputData = new WbCloudOcrSDK.InputData(orderNo, openApiAppId, openApiAppVersion, openApiNonce,
                openApiUserId, openApiSign, clientIp, gps);
        data.putSerializable("inputData", inputData);
        data.putString("title_bar_color", "#FFFFFF");
        data.putString("title_bar_content", "居民身份证识别");
        data.putString("water_mask_text", "仅供本次业务使用");
        //单位ms
        data.putLong("scan_time", 20000);
        // The scanner is started only from onLoginSuccess, because the SDK login has to succeed
        // first.
        WbCloudOcrSDK.getInstance().init(IDCardOCRActivity.this, data, new WbCloudOcrSDK.OcrLoginListener() {
            //登录成功后，在此处调用OCR 身份识别sdk
            @Override
            public void onLoginSuccess() {
                hideLoading();
                WbCloudOcrSDK.getInstance().startActivityForOcr(IDCardOCRActivity.this, new WbCloudOcrSDK.IDCardScanResultListener() {
                    @Override
                    public void onFinish(String resultCode, String resultMsg) {
                        // A result code of "0" counts as success, and the recognized fields are
                        // then read from getResultReturn.
                        if ("0".equals(resultCode)) {
                            LogUtil.d(TAG, "识别成功,识别身份证的结果是:" + WbCloudOcrSDK.getInstance().getResultReturn().toString());
                            showToast("识别成功,识别身份证的结果是:" + WbCloudOcrSDK.getInstance().getResultReturn().toString());
                        } else {
                            LogUtil.d(TAG, "识别失败:" + resultCode + "---" + resultMsg);
                            showToast("识别失败:" + resultCode + "---" + resultMsg);
                        }

                    }
                }, type);
            }

            //在此处收到登录失败的异常，如签名失败等问题
            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                hideLoading();
                // The code -20000 gets its own message about input parameters; any other code is
                // shown together with its message.
                if (errorCode.equals("-20000")) {
                    showToast("传入参数有误！" + errorMsg);
                } else {
                    showToast("登录OCR sdk失败！" + "errorCode= " + errorCode + " ;errorMsg=" + errorMsg);

                }
            }
        });
    }

    /**
     * 0 正反面识别模式
     * 1 正面识别模式
     * 2 背面识别模式
     */
    private void initOCRType(int type) {
        // A value outside 0 to 2 leaves type unchanged, which is null if it was never set.
        if (type == 0) {
            this.type = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal;
        } else if (type == 1) {
            this.type = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide;
        } else if (type == 2) {
            this.type = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide;
        }
    }

    private void initGPS() {
        Location location = SystemUtils.getLocation(this);
        if (location != null) {
            gps = "lgt=" + location.getLongitude() + ";lat=" + location.getLatitude();
        } else {
            gps = "lgt=xxx.xxx;lat=xxx.xxx";
        }
    }

    // 创建加载器
    private void initProgress() {
        if (progressDlg != null) {
            progressDlg.dismiss();
        }
        // Both branches create the same dialog; only releases before API 14 also force the inverse
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            progressDlg = new ProgressDialog(this);
        } else {
            progressDlg = new ProgressDialog(this);
            progressDlg.setInverseBackgroundForced(true);// 兼容低版本手机
        }

        progressDlg.setMessage("加载中...");
        progressDlg.setIndeterminate(true);
        progressDlg.setCanceledOnTouchOutside(false);
        // The later setCancelable(false) overrides this call, so the back key does not dismiss the
        // dialog.
        progressDlg.setCancelable(true);
        progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDlg.setCancelable(false);
    }


    public void hideLoading() {
        // A null dialog is skipped, and any exception thrown by dismiss is ignored.
        try {
            if (progressDlg != null) {
                progressDlg.dismiss();
            }
        } catch (Exception e) {
        }
    }

}
