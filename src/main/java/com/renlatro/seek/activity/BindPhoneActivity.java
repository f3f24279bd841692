/*
 * Binds a phone number to an account using a picture code and an SMS code. On start it reads
 * userId and token from the intent and fetches a picture code, keeping its id and image. Sending
 * the SMS passes that id, the typed picture code and a flag; a 241 error stores a new flag from
 * the error data and shows a dialog. After a send succeeds, a Timer ticks every second into
 * mHandler, which counts count down on the send label and allows resending at zero. A successful
 * bind stores the returned user and closes both this screen and the login screen.
 */
package com.renlatro.seek.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.ImgVerCode;
import com.renlatro.seek.network.entity.LoginEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorDataListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.DialogUtils;
import com.renlatro.seek.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 绑定手机号
 */

public class BindPhoneActivity extends RxBaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.edt_user_account)
    EditText edtUserAccount;
    @BindView(R.id.edt_pic_code)
    EditText edtPicCode;
    @BindView(R.id.img_pic_code)
    ImageView imgPicCode;
    @BindView(R.id.edt_vercode)
    EditText edtVercode;
    @BindView(R.id.tv_send_vercode)
    TextView tvSendVercode;
    @BindView(R.id.bt_bind)
    Button btBind;
    private TimerTask mTimerTask;
    private Timer timer;

    /**
     * Written by the phone and code watchers. The bind button is enabled only while the phone
     * passes SystemUtils.isMobileNO and the code field is non-empty.
     */
    private boolean isUserAccountOK, isVerCodeOk;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    private String userId, token;
    private String imgId;//图形验证码id
    private String imgStream; //图形输入流 String

    /**
     * getImgVerCode runs at start so that imgId is already set before the first SMS request.
     * Tapping the picture fetches a fresh one.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        setEdtListener();
        getIntentData();
        getImgVerCode();
    }

    private void setEdtListener() {

        edtUserAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (SystemUtils.isMobileNO(s.toString())) {
                    isUserAccountOK = true;
                } else {
                    isUserAccountOK = false;
                }
                if (isUserAccountOK && isVerCodeOk) {
                    btBind.setEnabled(true);
                } else {
                    btBind.setEnabled(false);
                }
            }
        });

        edtVercode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s.toString())) {
                    isVerCodeOk = true;
                } else {
                    isVerCodeOk = false;
                }

                if (isUserAccountOK && isVerCodeOk) {
                    btBind.setEnabled(true);
                } else {
                    btBind.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // Used unchanged as the identity in both the SMS request and the bind request.
        userId = intent.getStringExtra("userId");
        token = intent.getStringExtra("token");
    }


    @Override
    public void initToolBar() {

    }

    /**
     * Cancels the task and the timer and drops any queued ticks, so no message reaches mHandler
     * after the views are gone.
     */
    @Override
    protected void onDestroy() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Starts as true, so binding is allowed until the agreement image is tapped. Each tap flips
     * the value and swaps the icon to match.
     */
    private boolean isCheckAgree = true;

    @OnClick({R.id.rl_back, R.id.tv_send_vercode, R.id.bt_bind, R.id.img_pic_code, R.id.img_ischeck_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_send_vercode://发送验证码
                String phoneNum = edtUserAccount.getText().toString();
                if (!TextUtils.isEmpty(phoneNum) && SystemUtils.isMobileNO(phoneNum)) {
                    // count is non-zero while a countdown runs, so taps during it send nothing. It
                    // is set to 60 only after a send succeeds.
                    if (count == 0) {
                        sendVcode(phoneNum);
                    }
                } else {
                    showToast("请输入正确手机号");
                }
                break;

            case R.id.bt_bind: {
                if (isCheckAgree) {
                    // bindPhone sends the phone and code field text exactly as typed; the
                    // agreement flag is the only extra check here.
                    bindPhone();
                } else {
                    showToast("您还没有同意注册协议");
                }
            }
            break;

            case R.id.img_pic_code:
                getImgVerCode();
                break;


            case R.id.img_ischeck_agreement:
                if (!isCheckAgree) {
                    isCheckAgree = true;
                    imgIscheckAgreement.setImageResource(R.drawable.icon_agreement_checked);
                } else {
                    isCheckAgree = false;
                    imgIscheckAgreement.setImageResource(R.drawable.icon_agreement_uncheck);
                }
                break;

            default:
                break;
        }
    }


    /**
     * On success, a new User holding the returned id, phone and token is inserted, and this screen
     * closes. The static LoginActivity.mLoginIntance is then finished too; any exception from that
     * call, such as when it is null, is caught and printed.
     */
    private void bindPhone() {
        KkdHttpClient.getRxService().bindPhone(
                userId,
                token,
                edtUserAccount.getText().toString(),
                edtVercode.getText().toString()
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new KkObserver<>(mContext, new OberverOnNextListener<LoginEntity>() {
            @Override
            public void onNext(LoginEntity o) {
                User user = new User();
                user.setUserId(o.getUserId());
                user.setPhone(o.getPhone());
                user.setToken(o.getToken());
                UserDbUtils.insert(user);
                finish();
                try {
                    com.renlatro.seek.activity.LoginActivity.mLoginIntance.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @BindView(R.id.line_ruler)
    View lineRuler;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.img_ischeck_agreement)
    ImageView imgIscheckAgreement;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    /**
     * The only message code that mHandler acts on; each Timer tick sends it.
     */
    public static final int ON_TIMER_STEP = 0x01;
    //记录倒数的时间
    private int count = 0;

    /**
     * The request carries the current flag, which starts empty and is replaced by the one from a
     * 241 error, so the next send returns it to the server. The error listener acts only on code
     * 241; any other code does nothing here.
     */
    private void sendVcode(String phone) {
        KkdHttpClient.getRxService().smsBindPhone(
                userId, token,
                phone,
                imgId,
                edtPicCode.getText().toString(), flag
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new KkObserver<>(mContext, false, new OberverOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                showToast("验证码已发送");
                count = 60;
                countRemove();
            }
        }, new OberverOnErrorDataListener<Object>() {
            @Override
            public void Error(int code, String msg, Object data) {
                if (code == 241) {
                    try {
                        // The error data is parsed as JSON text and must hold a "flag" string. If
                        // parsing fails, the flag keeps its old value and no dialog appears.
                        JSONObject jsonObject = new JSONObject(data.toString());
                        flag = jsonObject.getString("flag");
                        showBPDialog(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    private String flag = "";

    private Dialog dialog;

    /**
     * Both buttons close the dialog and clear the reference. Cancel also empties the phone and
     * picture-code fields, which re-runs the phone watcher so the bind button follows the emptied
     * field.
     */
    private void showBPDialog(String msg) {
        dialog = DialogUtils.bindPhoneDialog(
                mContext,
                msg, new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        switch (v.getId()) {
                            case R.id.cancle_bt:
                                edtUserAccount.setText("");
                                edtPicCode.setText("");
                                if (dialog != null) {
                                    dialog.cancel();
                                    dialog = null;
                                }
                                break;

                            case R.id.confirm_bt:
                                if (dialog != null) {
                                    dialog.cancel();
                                    dialog = null;
                                }
                                break;
                        }
                    }
                });
        dialog.show();
    }

    //定义倒计时Handler
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The handler is created with the activity on the main thread, so handleMessage runs there
        // and may touch views. The TimerTask runs on the Timer's own thread and only posts
        // messages.
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            // Each tick shows count and then decrements it. With count at 60 the label reads 60s
            // down to 1s over 60 ticks; the 61st tick finds zero, restores the label and
            // clickability, and cancels the task. A tick still queued after that finds zero again
            // and repeats the reset.
            switch (msg.what) {
                case ON_TIMER_STEP:
                    if (count != 0) {
                        tvSendVercode.setText(count + "s后重发");
                        --count;
                    } else if (count == 0) {
                        tvSendVercode.setText("重新发送");
                        tvSendVercode.setClickable(true);
                        if (mTimerTask != null) {
                            mTimerTask.cancel();
                            mTimerTask = null;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 验证码时间倒记时
     */
    @SuppressLint("SetTextI18n")
    private void countRemove() {
        // The label is locked and set at once. The task starts with no delay, so its first tick
        // shows the same number before decrementing, and the first second shows 60 on both.
        tvSendVercode.setClickable(false);
        tvSendVercode.setText(count + "s后重发");
        if (timer == null)
            timer = new Timer();
        // A new task is only created and scheduled when none exists; the handler nulls it when the
        // countdown ends, so the next countdown gets a fresh task, and a running one keeps ticking.
        if (mTimerTask == null) {
            //创建周期计划任务并绑定TimerTask的子类
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(ON_TIMER_STEP);
                }
            };
            timer.schedule(mTimerTask, 0, 1000);
        }
    }

    /**
     * Fetches a picture code: the id is kept for the SMS request, and the image string becomes a
     * bitmap through SystemUtils.stringToBitmap. subscribeOn puts the request on the io scheduler
     * and observeOn delivers onNext on the main thread, whatever their order in the chain.
     */
    private void getImgVerCode() {
        KkdHttpClient.getRxService().getImgVerCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver<>(this, new OberverOnNextListener<ImgVerCode>() {
                    @Override
                    public void onNext(ImgVerCode imgVerCode) {
                        imgId = imgVerCode.getImgId();
                        imgStream = imgVerCode.getImgStream();

                        imgPicCode.setImageBitmap(SystemUtils.stringToBitmap(imgStream));
                    }
                }));
    }
}
