/*
 * Runs the OCR SDK's identity-card scan for one activity. getInstance builds a new helper bound to
 * an activity and a listener; the constructor reads a location string and picks normal recognition
 * mode. initOCR shows a loading dialog, packs the caller's order and signing parameters with that
 * location into a Bundle, and calls the SDK's init. On login success it closes the dialog and
 * starts the scan activity: result code "0" goes to onOCRSuccess and any other code to
 * onOCRFailed. Login failure also closes the dialog and goes to onLoginFailed.
 */
package com.renlatro.seek.utils;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;

import com.webank.mbank.ocr.WbCloudOcrSDK;

public class IDCardOCRUtils {

    private static final String TAG = "IDCardOCRUtils";
    private static IDCardOCRUtils mUtils;
    private IDCardOCRListener idCardOCRListener;

    private String mOpenApiAppId = "YOUR_OPENAPI_APP_ID";
    private String mOpenApiAppVersion;
    private String mOrderNo;
    private String mOpenApiNonce;
    private String mOpenApiUserId;
    private String mOpenApiSign;
    private String mClientIp;
    private String mGps = "lgt=xxx.xxx;lat=xxx.xxx";

    private WbCloudOcrSDK.WBOCRTYPEMODE type;
    private Dialog mLoadingDialog;

    private Activity mActivity;

    private IDCardOCRUtils() {
    }

    private IDCardOCRUtils(Activity mActivity, IDCardOCRListener idCardOCRListner) {
        this.mActivity = mActivity;
        this.idCardOCRListener = idCardOCRListner;
        initGPS();
        initOCRType(0);
    }

    /**
     * Every call replaces the static mUtils with a fresh instance rather than reusing one, so the
     * activity and listener are always the ones just passed in.
     */
    public static IDCardOCRUtils getInstance(Activity mActivity, IDCardOCRListener idCardOCRListner) {
        mUtils = new IDCardOCRUtils(mActivity, idCardOCRListner);
        return mUtils;
    }



    private void initGPS() {
        // Example: longitude 113.2 and latitude 23.1 give "lgt=113.2;lat=23.1"; a null location
        // resets the fixed default string.
        Location location = SystemUtils.getLocation(mActivity);
        if (location != null) {
            mGps = "lgt=" + location.getLongitude() + ";" + "lat=" + location.getLatitude();
        } else {
            mGps = "lgt=xxx.xxx;lat=xxx.xxx";
        }

    }

    /**
     * @param Mode ：ocr sdk识别模式
     */
    private void initOCRType(int Mode) {
        // Only 0, 1 and 2 set type; other values leave it unchanged, which is null on a fresh
        // instance. The constructor always passes 0.
        if (Mode == 0)
            type = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeNormal;
        else if (Mode == 1)
            type = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide; //仅识别正面  人像面
        else if (Mode == 2)
            type = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide;  //仅识别反面 国徽面
    }

    /**
     * 初始化
     *
     * @param openApiAppId      商户号
     * @param openApiAppVersion Sdk版本号
     * @param openApiNonce      加入随机数
     * @param openApiUserId     用户唯一标识
     * @param openApiSign       对原始参数进行签名加密得到
     * @param clientIp          商户客户端ip地址
     */
    public void initOCR(String orderNo, String openApiAppId, String openApiAppVersion, String openApiNonce,
                        String openApiUserId, String openApiSign, String clientIp) {

        // Shown before the SDK login starts; both login callbacks cancel it, so it stays up until
        // the SDK answers.
        showLoadingDialog();
        mOrderNo = orderNo;
        mOpenApiAppId = openApiAppId;
        mOpenApiAppVersion = openApiAppVersion;
        mOpenApiNonce = openApiNonce;
        mOpenApiUserId = openApiUserId;
        mOpenApiSign = openApiSign;
        mClientIp = clientIp;

        Bundle mBundle = new Bundle();
        WbCloudOcrSDK.InputData mInputData = new WbCloudOcrSDK.InputData(mOrderNo, mOpenApiAppId, mOpenApiAppVersion, mOpenApiNonce,
                mOpenApiUserId, mOpenApiSign, mClientIp, mGps);
        mBundle.putSerializable("inputData", mInputData);

        mBundle.putString("title_bar_color", "#FFFFFF");

        mBundle.putString("title_bar_content", "居民身份证识别");
        mBundle.putString("water_mask_text", "仅供本次业务使用");
        mBundle.putLong("scan_time", 20000);

        WbCloudOcrSDK.getInstance().init(mActivity, mBundle, new WbCloudOcrSDK.OcrLoginListener() {

            @Override
            public void onLoginSuccess() {
                cancelLoadingDialog();

                WbCloudOcrSDK.getInstance().startActivityForOcr(mActivity, new WbCloudOcrSDK.IDCardScanResultListener() {

                    @Override
                    public void onFinish(String resultCode, String resultMsg) {
                        // Only resultCode "0" counts as success; calling equals on the literal
                        // also copes with a null code.
                        if ("0".equals(resultCode)) {
                            if (idCardOCRListener != null) {
                                idCardOCRListener.onOCRSuccess(resultCode, resultMsg);
                            }
                            LogUtil.d(TAG, "识别成功,识别身份证的结果是:" + WbCloudOcrSDK.getInstance().getResultReturn().toString());
                        } else {
                            if (idCardOCRListener != null) {
                                idCardOCRListener.onOCRFailed(resultCode, resultMsg);
                            }
                            LogUtil.d(TAG, "识别失败:" + resultCode + "---" + resultMsg);
                        }
                    }
                }, type);
            }


            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                cancelLoadingDialog();
                if (idCardOCRListener != null)
                    idCardOCRListener.onLoginFailed(errorCode, errorMsg);
                // Code -20000 gets its own log message, but both branches only log; the listener
                // was already told above.
                if (errorCode.equals("-20000")) {
                    LogUtil.d(TAG, "传入参数有误！" + errorMsg);
                } else
                    LogUtil.d(TAG, "登录OCR sdk失败！" + "errorCode= " + errorCode + " ;errorMsg=" + errorMsg);
            }
        });

    }

    /**
     * Cancels any earlier loading dialog before creating a new one, so this helper keeps at most
     * one open. Exceptions from creating or showing it are swallowed.
     */
    public void showLoadingDialog() {
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.cancel();
                mLoadingDialog = null;
            }
            mLoadingDialog = new LoadingDialog.Builder(mActivity).create();
            mLoadingDialog.show();

        } catch (Exception e) {

        }
    }

    /**
     * 取消加载弹窗
     */
    public void cancelLoadingDialog() {
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.cancel();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * onLoginFailed reports SDK init failures; the other two report the scan result with the SDK's
     * code and message.
     */
    public interface IDCardOCRListener {
        void onOCRSuccess(String resultCode, String resultMsg);

        void onOCRFailed(String resultCode, String resultMsg);

        void onLoginFailed(String errorCode, String errorMsg);
    }


}
