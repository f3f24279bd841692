/*
 * Runs the real-name verification screen through its steps: ID card OCR, face check, then phone
 * confirmation by SMS. A tap on the OCR button fetches signed parameters from the server, starts
 * the OCR SDK with them, and, once both card sides are read, asks the server for the result under
 * the same order number. The name and ID number from that result go to face verification, and a
 * passing face result moves the screen to the phone step. In the phone step the user fetches an
 * image captcha, requests an SMS code (which starts a 60 second countdown run by a Timer and a
 * Handler), and submits. The fields curStatus, mOCROrderNo, mIdCardOCRQueryEntity and imgId carry
 * state from one step to the next, so the calls must happen in that order.
 */
package com.renlatro.seek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.faceverify.FaceVerifyUtil;
import com.renlatro.seek.network.entity.IDCardOCREntity;
import com.renlatro.seek.network.entity.IDCardOCRQueryEntity;
import com.renlatro.seek.network.entity.ImgVerCode;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.IDCardOCRUtils;
import com.renlatro.seek.utils.SingleClickUtils;
import com.renlatro.seek.utils.SystemUtils;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.net.EXIDCardResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：实名认证
 */
public class AuthActivity extends RxBaseActivity {

    /**
     * Message codes that the countdown timer thread posts to MYHandler. COUNTING refreshes the
     * seconds label, and COUNTED restores the button once the countdown ends.
     */
    public static final int COUNTING = 1001;
    public static final int COUNTED = 1002;
    /**
     * Current step index: 0 ID card, 1 face, 2 phone, 3 finished. setAuthStatus reads it to pick
     * which input panel shows and how each progress indicator looks; starting at 0 shows the ID
     * card panel first.
     */
    private int curStatus = 0;
    /**
     * Id of the last captcha image returned by getImgVerCode, sent along with the typed captcha so
     * the server can match the two. requestSendMsgCode refuses to send while it is still empty.
     */
    private String imgId = "";

    /**
     * 身份证输入视图部分
     */
    @BindView(R.id.IDCard_input)
    View IDCardInput;

    /**
     * 手机输入视图部分
     */
    @BindView(R.id.phone_input)
    View phoneInput;

    //手机号清理
    @BindView(R.id.clear_phone)
    ImageView clearPhone;

    //手机号编码控件
    @BindView(R.id.et_phone)
    EditText etPhone;

    //图形验证码
    @BindView(R.id.iv_imgCode)
    ImageView ivImgCode;

    //图形验证码编码控件
    @BindView(R.id.et_imgCode)
    EditText etImgCode;

    //短信验证码
    @BindView(R.id.et_code)
    EditText etCode;

    //发送验证码处理
    @BindView(R.id.tv_sendCode)
    TextView tvSendCode;

    //提交手机号
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    //认证状态值集合
    @BindView(R.id.tv_status_IDCard)
    TextView tvStatusIDCard;
    /**
     * Each step has a text, line and icon triple; setAuthStatus recolours all three together from
     * curStatus.
     */
    @BindView(R.id.line_status_IDCard)
    View lineStatusIDCard;
    @BindView(R.id.iv_status_IDCard)
    ImageView ivStatusIDCard;
    @BindView(R.id.tv_status_face)
    TextView tvStatusFace;
    @BindView(R.id.line_status_face)
    View lineStatusFace;
    @BindView(R.id.iv_status_face)
    ImageView ivStatusFace;
    @BindView(R.id.tv_status_phone)
    TextView tvStatusPhone;
    @BindView(R.id.line_status_phone)
    View lineStatusPhone;
    @BindView(R.id.iv_status_phone)
    ImageView ivStatusPhone;
    @BindView(R.id.tv_status_finish)
    TextView tvStatusFinish;
    @BindView(R.id.line_status_finish)
    View lineStatusFinish;
    @BindView(R.id.iv_status_finish)
    ImageView ivStatusFinish;

    //OCR-按钮
    @BindView(R.id.tv_auth)
    TextView tvAuth;

    /**
     * Set from the signing response in toOCR and reused by requestOCRQuery and by the final
     * authRealName call, so the submission refers to the same OCR order.
     */
    private String mOCROrderNo; // OCR订单号
    /**
     * Last result from requestOCRQuery. requestSubmitPhone reads the name and ID number from it
     * and returns without a message if it or its result is null.
     */
    private IDCardOCRQueryEntity mIdCardOCRQueryEntity; // 查询识别结果
    private IDCardOCRUtils mIdCardOCRUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The text watchers are attached before setAuthStatus, so the field resets it makes
        // already refresh the selected state of the send and submit buttons.
        isNeedHideInput = true;
        initEditListener();
        setAuthStatus(curStatus);
    }

    @OnClick({R.id.back, R.id.clear_phone, R.id.iv_imgCode, R.id.tv_sendCode, R.id.tv_submit, R.id.tv_auth})
    public void onClick(View v) {
        // Drops rapid repeat taps so one gesture cannot fire the same network request twice.
        if (SingleClickUtils.isExtraClick()) {
            return;
        }
        clearFoucs();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_auth:// 跳转至OCR识别
                // 申请权限
                requestPermissionsToOCR();
                break;
            case R.id.clear_phone:// 手机号清空
                etPhone.setText("");
                break;
            case R.id.iv_imgCode:// 图形验证码
                getImgVerCode();
                break;
            case R.id.tv_sendCode:// 发送短信验证码
                requestSendMsgCode();
                break;
            case R.id.tv_submit:// 提交手机号
                requestSubmitPhone();
                break;
        }
    }

    /**
     * 调用OCR前检查权限
     */
    private void requestPermissionsToOCR() {
        // On Android M and above the signing request starts directly; the local camera,
        // phone-state and storage probes below run only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestOCRSign();
            return;
        }
        // Checked in order camera, phone state, storage; the first failing check shows its toast
        // and stops the flow.
        if (!SystemUtils.isCameraCanUse()) {
            showToast("身份证OCR识别需要使用相机，请开启相机权限");
            return;
        }
        if (!SystemUtils.isReadPhoneCanUse(this)) {
            showToast("身份证OCR识别需要读取手机信息，请开启读取手机信息权限");
            return;
        }
        if (!SystemUtils.isSDCardCanUse()) {
            showToast("身份证OCR识别需要读取手机存储，请开启读取手机存储权限");
            return;
        }
        requestOCRSign();
    }

    /**
     * 获取OCR签名
     */
    private void requestOCRSign() {
        // The stored top user supplies the userId and token; with no user nothing happens and no
        // message is shown.
        User top = UserDbUtils.getTopUser();
        if (top != null) {
            KkdHttpClient.getRxService()
                    .IDCardOCR(top.getUserId(), top.getToken())
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new KkObserver(mContext, true, new OberverOnNextListener<IDCardOCREntity>() {
                        @Override
                        public void onNext(IDCardOCREntity IDCardOCREntity) {
                            toOCR(IDCardOCREntity);
                        }
                    }));
        }
    }

    /**
     * 查询身份证
     */
    private void requestOCRQuery() {
        // Relies on mOCROrderNo having been set by toOCR, so it only makes sense after an OCR run
        // has started.
        User top = UserDbUtils.getTopUser();
        if (top != null) {
            KkdHttpClient.getRxService()
                    .IDCardOCRQuery(top.getUserId(), top.getToken(), mOCROrderNo)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new KkObserver(mContext, true, new OberverOnNextListener<IDCardOCRQueryEntity>() {
                        @Override
                        public void onNext(IDCardOCRQueryEntity IDCardOCRQueryEntity) {
                            mIdCardOCRQueryEntity = IDCardOCRQueryEntity;
                            if (mIdCardOCRQueryEntity != null) {
                                IDCardOCRQueryEntity.ResultBean result = mIdCardOCRQueryEntity.getResult();
                                // Only code "0" with a non-null result counts as success; the
                                // server-side name and ID number then go to face verification. Any
                                // other code shows the server message, and a null entity is
                                // ignored silently.
                                if ("0".equals(mIdCardOCRQueryEntity.getCode()) && result != null) {
                                    showToast("身份证检测成功");
                                    // 人脸验证
                                    FaceVerifyUtil.getInstance(AuthActivity.this.mContext)
                                            .verifyFace(result.getName(), result.getIdcard());
                                } else {
                                    showToast(mIdCardOCRQueryEntity.getMsg());
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * 身份证OCR识别
     */
    private void toOCR(IDCardOCREntity IDCardOCREntity) {
        if (IDCardOCREntity != null) {
            // The order number is stored before the SDK starts so the later query and submit can
            // use it.
            mOCROrderNo = IDCardOCREntity.getOrderNo();
            // 初始参数
            mIdCardOCRUtils = IDCardOCRUtils.getInstance(AuthActivity.this, new IDCardOCRUtils.IDCardOCRListener() {
                @Override
                public void onOCRSuccess(String idCardSide, String resultMsg) {
                    // After the SDK reports success, the result is read back from the
                    // WbCloudOcrSDK singleton. The emblem-side fields office and validDate must
                    // both be non-empty, otherwise the user is asked to upload again and no query
                    // is made.
                    EXIDCardResult exidCardResult = WbCloudOcrSDK.getInstance().getResultReturn();
                    if (exidCardResult == null
                            || TextUtils.isEmpty(exidCardResult.office)
                            || TextUtils.isEmpty(exidCardResult.validDate)) {
                        showToast("缺少国徽面信息，请重新上传");
                        return;
                    }
                    // 查询识别结果
                    requestOCRQuery();
                }

                @Override
                public void onOCRFailed(String errorCode, String errorMsg) {
                    showToast(errorMsg);
                }

                @Override
                public void onLoginFailed(String errorCode, String errorMsg) {
                    showToast(errorMsg);
                }
            });
            // 调用OCR
            mIdCardOCRUtils.initOCR(IDCardOCREntity.getOrderNo(),
                    IDCardOCREntity.getAppId(),
                    IDCardOCREntity.getVersion(),
                    IDCardOCREntity.getNonce(),
                    IDCardOCREntity.getUserId(),
                    IDCardOCREntity.getSign(),
                    IDCardOCREntity.getIp());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and removes queued handler messages so no label update runs after
        // the activity is gone. It also dismisses the OCR loading dialog, and calls super last.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mIdCardOCRUtils != null) {
            mIdCardOCRUtils.cancelLoadingDialog();
        }
        super.onDestroy();
    }

    // 人脸验证结果
    public void onFaceResult(String code, String msg) {
        if ("0".equals(code)) {
            showToast("人脸检测成功");
            setAuthStatus(2);
        } else {
            showToast(msg);
        }
    }

    /**
     * 更新认证状态
     *
     * @param status 状态值
     */
    private void setAuthStatus(int status) {
        curStatus = status;
        // Clearing the three fields fires the watchers. The phone field is then refilled with the
        // stored user's phone, if any, so the user usually only types the captcha and SMS code.
        etPhone.setText("");
        etImgCode.setText("");
        etCode.setText("");
        User user = UserDbUtils.getTopUser();
        if (user != null && !TextUtils.isEmpty(user.getPhone())) {
            etPhone.setText(user.getPhone());
            etPhone.requestFocus();
        }
        // Cancels any running countdown so each step change starts with an enabled "send code"
        // button.
        resetSendSmsButton();
        // Only status 0 shows the ID card panel and only status 2 shows the phone panel; at 1 and
        // 3 both are hidden.
        IDCardInput.setVisibility(curStatus == 0 ? View.VISIBLE : View.GONE);
        phoneInput.setVisibility(curStatus == 2 ? View.VISIBLE : View.GONE);
        if (curStatus == 2) {
            // A fresh captcha is requested every time the phone step is entered.
            getImgVerCode();
        }
        // Every indicator follows the same rule: a grey point before its step, a highlighted point
        // at its step, and a tick once past it. The ID card step has no grey state and the finish
        // step no highlighted one. Example: curStatus 2 gives ID card tick, face tick, phone
        // highlighted point, finish grey.
        int drawable;
        int textColor;
        int lineColor;
        /** 身份证 **/
        if (curStatus == 0) {
            drawable = R.drawable.icon_point_auth_true;
            textColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
            lineColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
        } else {
            drawable = R.drawable.icon_ok_auth;
            textColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
            lineColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
        }
        ivStatusIDCard.setImageResource(drawable);
        tvStatusIDCard.setTextColor(textColor);
        lineStatusIDCard.setBackgroundColor(lineColor);
        /** 人脸识别 **/
        if (curStatus < 1) {
            drawable = R.drawable.icon_point_auth_false;
            textColor = ContextCompat.getColor(mContext, R.color.color_auth_status_false_text);
            lineColor = ContextCompat.getColor(mContext, R.color.color_auth_status_false_line);
        } else if (curStatus == 1) {
            drawable = R.drawable.icon_point_auth_true;
            textColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
            lineColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
        } else {
            drawable = R.drawable.icon_ok_auth;
            textColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
            lineColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
        }
        ivStatusFace.setImageResource(drawable);
        tvStatusFace.setTextColor(textColor);
        lineStatusFace.setBackgroundColor(lineColor);
        /** 验证手机 **/
        if (curStatus < 2) {
            drawable = R.drawable.icon_point_auth_false;
            textColor = ContextCompat.getColor(mContext, R.color.color_auth_status_false_text);
            lineColor = ContextCompat.getColor(mContext, R.color.color_auth_status_false_line);
        } else if (curStatus == 2) {
            drawable = R.drawable.icon_point_auth_true;
            textColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
            lineColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
        } else {
            drawable = R.drawable.icon_ok_auth;
            textColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
            lineColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
        }
        ivStatusPhone.setImageResource(drawable);
        tvStatusPhone.setTextColor(textColor);
        lineStatusPhone.setBackgroundColor(lineColor);
        /** 完成认证 **/
        if (curStatus < 3) {
            drawable = R.drawable.icon_point_auth_false;
            textColor = ContextCompat.getColor(mContext, R.color.color_auth_status_false_text);
            lineColor = ContextCompat.getColor(mContext, R.color.color_auth_status_false_line);
        } else {
            drawable = R.drawable.icon_ok_auth;
            textColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
            lineColor = ContextCompat.getColor(mContext, R.color.color_auth_status_true);
        }
        ivStatusFinish.setImageResource(drawable);
        tvStatusFinish.setTextColor(textColor);
        lineStatusFinish.setBackgroundColor(lineColor);
    }

    /**
     * 获取图形验证码
     **/
    private void getImgVerCode() {
        // Needs no logged-in user. On success it stores imgId first and then decodes the image
        // string into the ImageView; a decode exception is only printed, so imgId still holds the
        // newest id.
        KkdHttpClient.getRxService()
                .getImgVerCode()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver(this, new OberverOnNextListener<ImgVerCode>() {
                    @Override
                    public void onNext(ImgVerCode imgVerCode) {
                        imgId = imgVerCode.getImgId();
                        try {
                            ivImgCode.setImageBitmap(SystemUtils.stringToBitmap(imgVerCode.getImgStream()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * 检测发送验证码状态
     */
    private boolean checkSendCodeStatus(boolean needToast) {
        // Checks in order: empty phone, phone format via isMobileNO, empty captcha. The first
        // failure shows a toast only when needToast is true. Example: empty phone with needToast
        // false returns false with no toast, which is how the watchers call it.
        boolean result = false;
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            if (needToast) {
                showToast("请输入手机号");
            }
        } else if (!SystemUtils.isMobileNO(etPhone.getText().toString().trim())) {
            if (needToast) {
                showToast("请输入正确手机号");
            }
        } else if (TextUtils.isEmpty(etImgCode.getText().toString().trim())) {
            if (needToast) {
                showToast("请输入图形验证码");
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 检测提交手机号状态
     */
    private boolean checkInputOnPhoneStatus(boolean needToast) {
        // Runs the same checks as checkSendCodeStatus plus a non-empty SMS code, so whenever
        // submit is valid, sending is valid too.
        boolean result = false;
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            if (needToast) {
                showToast("请输入手机号");
            }
        } else if (!SystemUtils.isMobileNO(etPhone.getText().toString().trim())) {
            if (needToast) {
                showToast("请输入正确手机号");
            }
        } else if (TextUtils.isEmpty(etImgCode.getText().toString().trim())) {
            if (needToast) {
                showToast("请输入图形验证码");
            }
        } else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            if (needToast) {
                showToast("请输入短信验证码");
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 清除输入框焦点
     */
    private void clearFoucs() {
        // Clears focus from all three fields before any click action; an exception is only printed
        // and the click continues.
        try {
            etPhone.clearFocus();
            etImgCode.clearFocus();
            etCode.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each watcher recomputes both buttons' selected state after any edit, because each button
     * depends on several fields at once. Selected is only a visual hint; onClick checks again with
     * toasts.
     */
    private void initEditListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the phone field has non-blank text.
                clearPhone.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
                tvSendCode.setSelected(checkSendCodeStatus(false));
                tvSubmit.setSelected(checkInputOnPhoneStatus(false));
            }
        });
        etImgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvSendCode.setSelected(checkSendCodeStatus(false));
                tvSubmit.setSelected(checkInputOnPhoneStatus(false));
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvSendCode.setSelected(checkSendCodeStatus(false));
                tvSubmit.setSelected(checkInputOnPhoneStatus(false));
            }
        });
    }

    /**
     * 请求发送短信验证码
     */
    private void requestSendMsgCode() {
        // Validates with toasts first, then requires a fetched captcha id. With no stored user it
        // does nothing.
        if (!checkSendCodeStatus(true)) {
            return;
        }
        if (TextUtils.isEmpty(imgId)) {
            showToast("请先获取图形验证码");
            return;
        }
        User user = UserDbUtils.getTopUser();
        if (user != null) {
            final String phone = etPhone.getText().toString().trim();
            final String imgCode = etImgCode.getText().toString().trim();
            KkdHttpClient.getRxService()
                    .sendToRealName(user.getUserId(), user.getToken(), phone, imgId, imgCode)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new KkObserver(mContext, new OberverOnNextListener<Object>() {
                        @Override
                        public void onNext(Object entity) {
                            // The countdown starts only after the server accepts the request, so a
                            // failed send leaves the button usable.
                            sendCodeCountDown();
                            showToast("短信验证码已发送");
                        }
                    }));
        }
    }

    /**
     * 提交实名认证
     */
    private void requestSubmitPhone() {
        // Beyond the field checks, it needs a stored user and an OCR query result; without them it
        // returns with no message.
        if (!checkInputOnPhoneStatus(true)) {
            return;
        }
        User user = UserDbUtils.getTopUser();
        if (user == null || mIdCardOCRQueryEntity == null || mIdCardOCRQueryEntity.getResult() == null) {
            return;
        }
        IDCardOCRQueryEntity.ResultBean result = mIdCardOCRQueryEntity.getResult();
        String phone = etPhone.getText().toString().trim();
        String smsCode = etCode.getText().toString().trim();
        KkdHttpClient.getRxService()
                .authRealName(user.getUserId(), user.getToken(), mOCROrderNo,
                        result.getIdcard(), result.getName(), phone, smsCode)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver(mContext, true, new OberverOnNextListener<Object>() {
                    @Override
                    public void onNext(Object entity) {
                        // On success the result page opens with isSuccess true and this screen
                        // closes.
                        Intent intent = new Intent(mContext, SuccessResultPageActivity.class);
                        intent.putExtra("title", "实名认证");
                        intent.putExtra("desc", "认证通过 !");
                        intent.putExtra("icon", R.drawable.icon_success);
                        intent.putExtra("isSuccess", true);
                        startActivity(intent);
                        finish();
                    }
                }, new OberverOnErrorListener<Object>() {
                    @Override
                    public void Error(int code, String msg) {
                        // A server error also opens the result page, with the failure text and
                        // isSuccess false, and closes this screen, so the user must restart the
                        // whole flow to retry.
                        Intent intent = new Intent(mContext, SuccessResultPageActivity.class);
                        intent.putExtra("title", "实名认证");
                        intent.putExtra("desc", "认证失败，请重新认证 !");
                        intent.putExtra("icon", R.drawable.icon_failed);
                        intent.putExtra("isSuccess", false);
                        startActivity(intent);
                        finish();
                    }
                }));
    }

    /**
     * Seconds left in the countdown. The timer thread writes it and MYHandler reads it on the main
     * thread when a message is handled.
     */
    private int count;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Created during field initialisation on the main thread, so its messages are handled on the
     * main looper, where touching views is allowed.
     */
    private MYHandler mHandler = new MYHandler(this);

    private void sendCodeCountDown() {
        // The previous timer and task are cancelled first so two timers never decrement count at
        // the same time.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        count = 60;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                count--;
                if (count > 0) {
                    mHandler.sendEmptyMessage(COUNTING);
                } else {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                    mHandler.sendEmptyMessage(COUNTED);
                }
            }
        };
        // Runs with no delay, then once a second. Run 1 sets count to 59 and shows "59s后重发"; run
        // 59 brings count to 0, cancels the timer itself and posts COUNTED, about 58 seconds after
        // the start.
        mTimer.schedule(mTimerTask, 0, 1000);

        // 倒计时期间禁用发送按钮
        tvSendCode.setEnabled(false);
    }

    /**
     * Cancels the countdown and puts the button back to its first enabled "send code" label;
     * setAuthStatus calls it on every step change.
     */
    private void resetSendSmsButton() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        tvSendCode.setEnabled(true);
        tvSendCode.setText("发送验证码");
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive. handleMessage casts the referent to AuthActivity, so the constructor must be
     * given this activity.
     */
    private static class MYHandler extends Handler {

        private WeakReference<Context> reference;

        public MYHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            AuthActivity activity = (AuthActivity) reference.get();
            // Drops the message if the activity has already been collected.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case COUNTING:
                    // Reads count when the message is handled, not when it was sent, so the label
                    // shows the latest value.
                    activity.tvSendCode.setText(activity.count + "s后重发");
                    break;
                case COUNTED:
                    activity.tvSendCode.setText("重新发送");
                    // Re-enables the button that sendCodeCountDown disabled.
                    activity.tvSendCode.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    }

}
