/*
 * Lets a user set a new password using a phone number, an SMS code and an image captcha. Text
 * watchers on the account field, the SMS code field and both password fields update four flags,
 * and the submit button is enabled only while all four are true. Sending the SMS code needs the
 * phone number, the captcha id from getImgVerCode and the typed captcha text. A successful send
 * starts a 60-second countdown, driven by a Timer that posts to a main-thread Handler. Submitting
 * sends the phone number, the SMS code and the encrypted password, then closes the screen on
 * success.
 */
package com.renlatro.seek.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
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
import com.renlatro.seek.network.entity.ImgVerCode;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.utils.PwdUtils;
import com.renlatro.seek.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPassWordActivity extends RxBaseActivity {

    /**
     * Message code the timer task posts once per second; handleMessage applies each step on the
     * main thread.
     */
    public static final int ON_TIMER_STEP = 1;
    @BindView(R.id.edt_user_account)
    EditText edtUserAccount;
    @BindView(R.id.edt_userpwd)
    EditText edtUserpwd;
    @BindView(R.id.edt_vercode)
    EditText edtVercode;
    @BindView(R.id.tv_send_vercode)
    TextView tvSendVercode;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.bt_retrievepwd)
    Button bt_retrievepwd;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.line_ruler)
    View lineRuler;

    @BindView(R.id.resert_new_userpwd)
    EditText resertNewUserpwd;
    @BindView(R.id.edt_pic_code)
    EditText edtPicCode;
    @BindView(R.id.img_pic_code)
    ImageView imgPicCode;

    /**
     * isRETrue means the two password fields hold equal text, isUserAccountOK that the account
     * passes isMobileNO, isPwdOk that the last-edited password field has at least 6 characters,
     * and isVerCodeOk that the SMS code field is not empty.
     */
    private boolean isRETrue;
    private boolean isUserAccountOK;
    private boolean isPwdOk;
    private boolean isVerCodeOk;
    private Timer timer;
    private int keyHeight;
    /**
     * Seconds left before the SMS code can be sent again; 0 means no countdown is running, which
     * is the only state in which tv_send_vercode sends a request.
     */
    private int count = 0;
    private TimerTask mTimerTask;
    //图片验证码id
    private String imgId;
    //图片验证码流
    private String imgStream;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_TIMER_STEP:
                    // Each tick shows the current count and then lowers it. Starting from 60, the
                    // ticks show 60, 59 and so on down to 1. The next tick, at 0, restores the
                    // send label, re-enables it and cancels the task, while the Timer itself is
                    // kept for the next countdown.
                    if (count != 0) {
                        tvSendVercode.setText(count + "s后重发");
                        count--;
                    } else if (count == 0) {
                        tvSendVercode.setText("重新发送");
                        tvSendVercode.setEnabled(true);
                        if (mTimerTask != null) {
                            mTimerTask.cancel();
                            mTimerTask = null;
                        }
                    }
                    break;
            }


        }
    };

    @Override
    protected void onDestroy() {
        // The timer and task are stopped and pending messages removed, so no tick reaches the
        // handler after the views are gone.
        if (mTimerTask != null)
            mTimerTask.cancel();
        if (timer != null)
            timer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pass_word;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        addEdtListener();
        // A phone number passed in the intent is filled in and locked; otherwise the field stays
        // editable.
        getIntentData();
        // A captcha is fetched at once because sending an SMS code needs its imgId.
        getImgVerCode();
    }

    @Override
    public void initToolBar() {

    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("phoneNum"))) {
            edtUserAccount.setText(intent.getStringExtra("phoneNum"));
            edtUserAccount.setEnabled(false);
        } else
            edtUserAccount.setEnabled(true);
    }

    private void addEdtListener() {
        edtUserpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        resertNewUserpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Threshold 100 px above the screen bottom, compared with the ruler line's on-screen y on
        // every layout change. Example: on a 1920 px screen keyHeight is 1820. With the ruler at
        // y=1900 the form scrolls to the top; at y=1000 it scrolls so the bottom of ll lines up
        // with the bottom of the scroll view.
        keyHeight = SystemUtils.getScreenHeight(this) - 100;
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll = (LinearLayout) findViewById(R.id.ll);
        lineRuler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int[] position = new int[2];
                lineRuler.getLocationOnScreen(position);
                if (position[1] > keyHeight) {
                    scrollView.scrollTo(0, 0);
                } else {
                    scrollView.scrollTo(0, ll.getMeasuredHeight() - scrollView.getHeight());
                }
            }
        });
        edtUserAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher refreshes its own flag and then re-checks all four, so the button
                // state always reflects the field changed last.
                isUserAccountOK = SystemUtils.isMobileNO(s.toString());
                if (isUserAccountOK && isVerCodeOk && isPwdOk && isRETrue) {
                    bt_retrievepwd.setEnabled(true);
                } else {
                    bt_retrievepwd.setEnabled(false);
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
                isVerCodeOk = !TextUtils.isEmpty(s.toString());
                if (isUserAccountOK && isVerCodeOk && isPwdOk && isRETrue) {
                    bt_retrievepwd.setEnabled(true);
                } else {
                    bt_retrievepwd.setEnabled(false);
                }
            }
        });
        edtUserpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int strLength = s.length();
                // Text over 12 characters is cut back to 12. The setText call fires this watcher
                // again, now with length 12, so the cut happens only once.
                isPwdOk = strLength >= 6;
                if (strLength > 12) {
                    showToast("请输入6-12位密码");
                    edtUserpwd.setText(s.toString().substring(0, 12));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compared against the confirmation field, so editing either password field
                // updates the match flag.
                isRETrue = s.toString().equals(resertNewUserpwd.getText().toString());
                if (isUserAccountOK && isVerCodeOk && isPwdOk && isRETrue) {
                    bt_retrievepwd.setEnabled(true);
                } else {
                    bt_retrievepwd.setEnabled(false);
                }
            }
        });
        resertNewUserpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int strLength = s.length();
                // Shares isPwdOk with the first password field, so the flag follows the length of
                // whichever field was edited most recently.
                isPwdOk = strLength >= 6;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked when either password field changes, so the two must match when submitted.
                isRETrue = s.toString().equals(edtUserpwd.getText().toString());
                if (isUserAccountOK && isVerCodeOk && isPwdOk && isRETrue) {
                    bt_retrievepwd.setEnabled(true);
                } else {
                    bt_retrievepwd.setEnabled(false);
                }
            }
        });
    }

    /**
     * 获取图片验证码
     */
    private void getImgVerCode() {
        // The response gives the captcha id, kept for sendVcode, and a string that SystemUtils
        // turns into the bitmap shown.
        KkdHttpClient.getRxService().getImgVerCode()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver<ImgVerCode>(this, new OberverOnNextListener<ImgVerCode>() {
                    @Override
                    public void onNext(ImgVerCode imgVerCode) {
                        imgId = imgVerCode.getImgId();
                        imgStream = imgVerCode.getImgStream();
                        //转换成图片显示
                        imgPicCode.setImageBitmap(SystemUtils.stringToBitmap(imgStream));
                    }
                }));
    }

    @OnClick({R.id.bt_retrievepwd, R.id.img_pic_code, R.id.rl_back, R.id.tv_send_vercode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_retrievepwd:
                // The button is enabled only when the flags pass; this adds the letter-and-digit
                // rule from PwdUtils before the request is made.
                if (!PwdUtils.isLetterDigit(edtUserpwd.getText().toString())) {
                    showToast(R.string.login_user_pwd);
                    return;
                }
                retrievepwd();
                break;
            case R.id.img_pic_code:
                // Tapping the image fetches a new captcha, which replaces imgId.
                getImgVerCode();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_send_vercode:
                String phoneNum = edtUserAccount.getText().toString();
                // Checks run in order, phone format first and then captcha text; the request is
                // made only when no countdown is running.
                if (TextUtils.isEmpty(phoneNum) || !SystemUtils.isMobileNO(phoneNum)) {
                    showToast("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(edtPicCode.getText())) {
                    showToast("请输入图形验证码");
                    return;
                }
                if (count == 0) sendVcode();
                break;
        }
    }

    private void sendVcode() {
        // The captcha id and the typed captcha text go along with the phone number; the countdown
        // starts only after the server accepts.
        KkdHttpClient.getRxService().smsForgetPwd(edtUserAccount.getText().toString(),imgId,edtPicCode.getText().toString())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new KkObserver<>(this, new OberverOnNextListener<Object>() {
                    @Override
                    public void onNext(Object s) {
                        showToast("验证码已发送");
                        // countRemove shows this value and starts the ticks that count it down.
                        count = 60;
                        countRemove();
                    }
                }));
    }

    //倒计时
    @SuppressLint("SetTextI18n")
    private void countRemove() {
        // Disabling the label blocks further taps until the handler re-enables it at zero.
        tvSendVercode.setEnabled(false);
        tvSendVercode.setText(count + "s后重发");
        // One Timer is reused; a new task runs at once and then every 1000 ms, a running one goes on.
        if (timer == null) {
            timer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(ON_TIMER_STEP);
                }
            };
            timer.schedule(mTimerTask, 0, 1000);
        }
    }

    //通过手机号修改密码
    private void retrievepwd() {

        // The password is passed through SystemUtils.encryptionPwd before sending. On success a
        // toast is shown and the screen closes.
        KkdHttpClient.getRxService().forgetPwd(edtUserAccount.getText().toString(), edtVercode.getText().toString(), SystemUtils.encryptionPwd(edtUserpwd.getText().toString()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new KkObserver<Object>(this, new OberverOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        showToast("密码修改成功！");
                        finish();
                    }
                }));

    }
}
