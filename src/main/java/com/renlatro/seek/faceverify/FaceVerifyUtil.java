/*
 * Drives an ID-card plus face verification run. verifyFace stores the name and ID number, prepares
 * a spinner dialog and appearance flags, then asks the backend for a signed order for the top
 * stored user. When that reply reaches the main thread its fields are saved, and putBudleData
 * checks the name and ID number, shows the spinner and calls openCloudFaceService, which packs
 * everything into a Bundle and initializes WbCloudFaceVerifySdk. After the SDK login succeeds the
 * verification screen starts; on success queryFaceverify asks the backend about the same orderNo
 * and reports to the hosting AuthActivity. One shared instance holds all this state, so each run
 * must begin with verifyFace.
 */
package com.renlatro.seek.faceverify;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.renlatro.seek.activity.AuthActivity;
import com.renlatro.seek.network.entity.QueryEntity;
import com.renlatro.seek.network.entity.SignEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.webank.faceaction.tools.IdentifyCardValidate;
import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.faceaction.ui.FaceVerifyStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FaceVerifyUtil {
    public static FaceVerifyUtil mInstance;
    /**
     * Replaced on every getInstance call, even when the instance already exists. Dialogs, toasts
     * and SDK init use it, and queryFaceverify casts it to AuthActivity, so the context given last
     * must be an AuthActivity when the query reply arrives.
     */
    public static Context mContext;
    private ProgressDialog progressDlg;
    private Toast mToast; //吐丝
    //网络请求相关参数
    private String appId, nonce, version, orderNo, sign, userId;
    //SDK相关参数
    private String ip = "ip=xxx.xxx.xxx.xxx";
    private String lgla = "lgt=xxx,xxx;lat=xxx.xxx";
    private String idType = "01";
    /*请向腾讯慧眼申请以下内容*/
    private String keyLicence = "YOUR_KEY_LICENCE";
    /*下列字段属于敏感信息*/
    private String name;
    private String id;
    private static final String TAG = "FaceVerifyUtil";
    /*作为外观相关传参使用*/
    private String compareType;//人脸核身接口类型
    /**
     * isShowGuide is never assigned here, so the guide flag passed to the SDK stays false.
     * isShowSuccess and isShowFail decide whether the local toasts appear, and isShowSuccess also
     * gates the backend result query.
     */
    private boolean isShowGuide, isShowSuccess, isShowFail, isRecordVideo;
    private String color;


    /**
     * Creates the instance on first use and returns the same one afterwards; only the shared
     * context changes between calls.
     */
    public static FaceVerifyUtil getInstance(Context context) {
        mContext = context;
        if (mInstance == null) {
            mInstance = new FaceVerifyUtil();
        }
        return mInstance;
    }

    /**
     * Order matters: the dialog must exist before putBudleData shows it, and name and id must be
     * stored before the sign reply arrives, because the checks run only then.
     */
    public void verifyFace(String name, String idNO) {
        this.name = name;
        id = idNO;
        initProgress();
        initField();
        getSignStr();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initProgress() {
        if (progressDlg != null) {
            progressDlg.dismiss();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            progressDlg = new ProgressDialog(mContext);
        } else {
            progressDlg = new ProgressDialog(mContext);
            progressDlg.setInverseBackgroundForced(true);
        }

        progressDlg.setMessage("加载中...");
        progressDlg.setIndeterminate(true);
        progressDlg.setCanceledOnTouchOutside(false);
        progressDlg.setCancelable(true);

        progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // This call runs after the earlier setCancelable(true), so it is the one in effect:
        // neither the back key nor an outside touch closes the spinner, and only the login
        // callbacks dismiss it.
        progressDlg.setCancelable(false);
    }

    /**
     * Reset on every run. compareType "idCard" is the only value putBudleData acts on; any other
     * value would end the flow without a message.
     */
    private void initField() {
        /*作为外觀資料，用户可选设置字段*/
        color = "white"; //black 或 white
        isShowSuccess = false;
        isShowFail = false;
        isRecordVideo = false;
        /*作为外观相关传参使用*/
        compareType = "idCard";//人脸核身接口类型
    }

    /**
     * 请求后台获取SIGN，最终将得到的参数组装下一步接口请求使用
     */
    public void getSignStr() {
        // With no stored user nothing is requested and no dialog or message appears. The request
        // runs on an io thread and the reply is handled on the main thread.
        User user = UserDbUtils.getTopUser();
        if (user != null) {
            KkdHttpClient.getRxService().faceSign(user.getUserId(), user.getToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver(mContext, false, new OberverOnNextListener<SignEntity>() {
                        @Override
                        public void onNext(SignEntity o) {
                            // A null reply stops the flow here without any message.
                            if (o != null) {
                                appId = o.getAppId();
                                nonce = o.getNonce();
                                version = o.getVersion();
                                orderNo = o.getOrderNo();
                                sign = o.getSign();
                                userId = o.getUserId();
                                // All six fields must be set first: openCloudFaceService reads
                                // five of them from the fields and gets sign as an argument.
                                putBudleData();
                            }
                        }
                    }));
        }
    }

    //拿到所有SDK参数后，通过Bundle传递过去开始拉起人脸识别页面
    private void putBudleData() {
        if (compareType.equals("idCard")) {
            if (name == null || name.length() == 0) {
                showToast("用户姓名不能为空");
                return;
            }
            if (id == null || id.length() == 0) {
                showToast("用户证件号不能为空");
                return;
            }
            // Only lowercase x is changed, e.g. an id ending in "123x" becomes "123X" before
            // validation and is sent in that form.
            if (id.contains("x")) {
                id = id.replace('x', 'X');
            }
            //对身份证号进行校验判断，如果不符合身份证规则，返回错误提示
            IdentifyCardValidate idvc = new IdentifyCardValidate();
            // The id passes only when the validator returns a string equal to the id itself; any
            // other return value is treated as an error.
            String validate = idvc.validate_effective(id);
            if (!validate.equals(id)) {
                showToast("用户证件号错误");
                return;
            }
            // Shown only after both checks pass; the login callbacks in openCloudFaceService close
            // it.
            progressDlg.show();
            openCloudFaceService(FaceVerifyStatus.Mode.MIDDLE, sign);
        }
    }

    /**
     * 使用SDK进行刷脸识别
     *
     * @param mode
     * @param sign 后台获取的赋值
     */
    public void openCloudFaceService(FaceVerifyStatus.Mode mode, String sign) {
        // init receives the InputData and the flags below; it logs in first, and only
        // onLoginSuccess starts the verification screen, whose result arrives in onFinish.
        Bundle data = new Bundle();   //传入活体检测相关参数
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                name, // 姓名
                idType, // 证件类型
                id, // 身份证号
                orderNo, // 订单号
                ip, // 用户的ip地址
                lgla, // 用户地理位置经纬度
                appId, // appId
                version, // 版本号
                nonce, // nonce
                userId, // userId
                sign, // 签名
                isShowGuide, // 是否展示指南页
                mode, // 模式
                keyLicence // 联网授权码
        );

        data.putSerializable("inputData", inputData);
        data.putBoolean("showSuccessPage", isShowSuccess);
        data.putBoolean("showFailPage", isShowFail);
        data.putString("colorMode", color);
        data.putBoolean("recordVideo", isRecordVideo);  //录制视频
        data.putBoolean("videoCheck", false);  //视频检测
        data.putString("compareType", compareType); //人脸核身接口类型

        WbCloudFaceVerifySdk.getInstance().init(mContext, data, new WbCloudFaceVerifySdk.FaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {  //登录成功
                Log.i(TAG, "onLoginSuccess");
                progressDlg.dismiss();
                hideLoading();
                WbCloudFaceVerifySdk.getInstance().startActivityForSecurity(new WbCloudFaceVerifySdk.FaceVerifyResultForSecureListener() {
                    @Override
                    public void onFinish(int errorCode, boolean shouldRestart, String faceCode, String faceMsg, String sign, Bundle bundle) {
                        // The extra bundle may be null; then liveRate, similarity and livatePic
                        // stay null and appear only as null in the logs.
                        String liveRate=null, similarity=null, livatePic=null;
                        if(bundle != null){
                            liveRate = bundle.getString("liveRate");
                            similarity = bundle.getString("similiraty");
                            livatePic = bundle.getString("userImg");
                        }
                        // initField sets isShowSuccess to false, so as written every success both
                        // queries the backend and shows the toast.
                        if (errorCode == 0) {  //验证成功
                            Log.d("FaceVerifyUtil", "刷脸成功！后台/前端都可以拉取到用户刷脸照片！" + "errorCode=" + errorCode + " ;faceCode=" + faceCode   + "; faceMsg=" + faceMsg+ "; Sign=" + sign + "; liveRate=" + liveRate + "; similarity=" + similarity+ "; userImg=" + livatePic);
                            if (!isShowSuccess) {
                                queryFaceverify();
                                showToast("刷脸成功");
                            }
                        } else {
                            Log.d("FaceVerifyUtil", "刷脸失败！" + "errorCode=" + errorCode + " ;faceCode=" + faceCode + "; faceMsg=" + faceMsg + "; Sign=" + sign );
                            // errorCode 10000 and faceCode only choose which log line is written;
                            // the toast below has the same form for every failure.
                            if (errorCode == 10000) {
                                Log.d("FaceVerifyUtil", "后台对比失败! liveRate=" + liveRate + "; similarity=" + similarity );
                                if (faceCode.equals("66660004")) {
                                    Log.d("FaceVerifyUtil", "但是后台可以拉取到用户刷脸照片!");
                                } else {
                                    Log.d("FaceVerifyUtil", "后台不可以拉取到用户刷脸图片！");
                                }
                            } else {
                                Log.d("FaceVerifyUtil", "前端失败！");
                            }

                            if (!isShowFail) {
                                // For example errorCode 10000, faceCode "66660004" and faceMsg "m"
                                // give "刷脸失败[10000],[66660004]m".
                                showToast("刷脸失败[" + errorCode + "]," + "[" + faceCode + "]" + faceMsg);
                            }
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(String errorCode, String Msg) {  //登录失败
                hideLoading();
                Log.i(TAG, "onLoginFailed!");
                progressDlg.dismiss();
                // "-20000" gets the wrong-parameter text plus Msg; any other code, e.g. "-1" with
                // Msg "m", shows "刷脸失败[-1]m".
                if (errorCode.equals("-20000")) {
                    showToast("传入参数有误！" + Msg);
                } else {
                    showToast("刷脸失败[" + errorCode + "]" + Msg);
                }
            }
        });
    }


    /**
     * Looks up the result for the orderNo saved from the sign reply. A code of "0" calls
     * onFaceResult with "0"; any other code finishes the AuthActivity without calling
     * onFaceResult; the error listener passes its numeric code as a string, e.g. 500 becomes
     * "500". With no stored user nothing happens.
     */
    private void queryFaceverify() {
        User user = UserDbUtils.getTopUser();
        if (user != null) {
            KkdHttpClient.getRxService().facequery(user.getUserId(), user.getToken(), orderNo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new KkObserver(mContext, false, new OberverOnNextListener<QueryEntity>() {
                        @Override
                        public void onNext(QueryEntity o) {
                            if (!o.getCode().equals("0")) {
                                ((AuthActivity) mContext).finish();
                            } else {
                                ((AuthActivity) mContext).onFaceResult(o.getCode(), "识别成功！");
                            }
                        }
                    }, new OberverOnErrorListener<QueryEntity>() {
                        @Override
                        public void Error(int code, String msg) {
                            ((AuthActivity) mContext).onFaceResult("" + code, msg);
                        }
                    }));
        }
    }

    //用于隐藏加载对话框
    public void hideLoading() {
        // The null check covers calls made before verifyFace has built a dialog.
        if (progressDlg != null) {
            progressDlg.dismiss();
        }
    }

    //通用吐丝
    public void showToast(String hintLanguage) {
        // The previous toast is cancelled first, so a new message replaces it at once instead of
        // waiting in line; each appears centered for the short duration.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(mContext, hintLanguage, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
