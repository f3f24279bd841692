/*
 * Runs the sign-up screen, where the user enters a phone number, a picture captcha, an SMS code
 * and a password. Three text watchers keep one flag per field, and the register button is enabled
 * only while all three flags are true. A captcha image is fetched when the screen starts and again
 * whenever the image is tapped. Its id is sent with the phone number and the typed captcha to
 * request an SMS code. A successful request starts a countdown: a Timer ticks on a background
 * thread and posts to a main-thread Handler that updates the resend label. Registering stores the
 * returned token, user id and phone in the local user database and opens the home screen.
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

import com.renlatro.seek.Enviroment;
import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.network.entity.ImgVerCode;
import com.renlatro.seek.network.entity.LoginEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.PwdUtils;
import com.renlatro.seek.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends RxBaseActivity {
    @BindView(R.id.hint_pwd)
    ImageView hintPwd;
    @BindView(R.id.tv_send_vercode)
    TextView tvSendVercode;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.img_ischeck_agreement)
    ImageView imgIscheckAgreement;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.edt_userpwd)
    EditText edtUserpwd;
    @BindView(R.id.edt_user_account)
    EditText edtUserAccount;
    @BindView(R.id.edt_vercode)
    EditText edtVercode;
    /**
     * Starts true, so the agreement counts as accepted until the checkbox is tapped; the register
     * tap refuses to proceed while it is false.
     */
    private boolean isCheckAgree = true;
    /**
     * False means the password is masked, which matches the input type set in initView.
     */
    private boolean hint = false;
    /**
     * Seconds left in the resend countdown. Zero means no countdown is running, and only then does
     * a send-code tap issue a request.
     */
    private int count = 0;
    public static final int ON_TIMER_STEP = 1;
    /**
     * Created lazily by countRemove and kept across countdowns.
     */
    private Timer timer;

    @Override
    protected void onDestroy() {
        // The task and the Timer are cancelled and pending messages are removed so that no tick
        // touches views after the activity is gone.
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
     * Null whenever no countdown task is scheduled; the handler clears it when the count reaches
     * zero.
     */
    private TimerTask mTimerTask;
    /**
     * Each flag is written by one text watcher, and every watcher re-enables the button only when
     * all three are true.
     */
    private boolean isUserAccountOK = false;
    private boolean isVerCodeOk = false;
    private boolean isPwdOk = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initView();
        setEdtChangeListener();
        getImgVerCode();
    }

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Threshold in screen pixels against which the ruler view's on-screen top is compared.
     */
    private int keyHeight;
    private void initView() {
        edtUserpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        keyHeight = SystemUtils.getScreenHeight(this) - 100;
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll = (LinearLayout) findViewById(R.id.ll);

        // With a screen height of 1920 the threshold is 1820. A ruler top at 1850 scrolls the form
        // back to the top; a top at 1000 scrolls it so the bottom of ll lines up with the bottom
        // of the scroll view.
        lineRuler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int[] position = new int[2];
                lineRuler.getLocationOnScreen(position);
                if (position[1] > keyHeight) {
                    scrollView.scrollTo(0, 0);

                } else {
                    scrollView.scrollTo(0, ll.getMeasuredHeight()-scrollView.getHeight());
                }
            }
        });
    }

    private void setEdtChangeListener() {
        edtUserAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validity of the phone number is decided by SystemUtils.isMobileNO; the button
                // state is recomputed from all three flags on every edit.
                isUserAccountOK = SystemUtils.isMobileNO(s.toString());
                if (isUserAccountOK && isVerCodeOk && isPwdOk)
                    btRegister.setEnabled(true);
                else
                    btRegister.setEnabled(false);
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
                // Any non-empty text counts as valid; no length or format is checked here.
                isVerCodeOk = !TextUtils.isEmpty(s.toString());
                if (isUserAccountOK && isVerCodeOk && isPwdOk)
                    btRegister.setEnabled(true);
                else
                    btRegister.setEnabled(false);
            }
        });
        edtUserpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isPwdOk is set here and read in afterTextChanged, which runs after this call.
                // Pasting 15 characters shows the toast and truncates the text to 12. That setText
                // runs this watcher again with 12 characters, which leaves isPwdOk true.
                int strLength = s.length();
                isPwdOk = strLength>=6;
                if(strLength>12){
                    showToast("请输入6-12位密码");
                    edtUserpwd.setText(s.toString().substring(0,12));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUserAccountOK && isVerCodeOk && isPwdOk)
                    btRegister.setEnabled(true);
                else
                    btRegister.setEnabled(false);
            }
        });
    }

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.edt_pic_code)
    EditText edtPicCode;
    @BindView(R.id.img_pic_code)
    ImageView imgPicCode;
    @BindView(R.id.line_ruler)
    View lineRuler;
    /**
     * Identifies the captcha image currently shown; it is replaced on each refresh, so the typed
     * captcha is sent with the id of the latest image.
     */
    private String imgId;
    private String imgStream;

    /**
     * Fetches on the io scheduler and delivers on the main thread, then decodes the returned
     * string into a bitmap for the image view. No error listener is passed, so failures are left
     * to KkObserver.
     */
    private void getImgVerCode() {
        KkdHttpClient.getRxService().getImgVerCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver<ImgVerCode>(this, new OberverOnNextListener<ImgVerCode>() {
                    @Override
                    public void onNext(ImgVerCode imgVerCode) {
                        imgId = imgVerCode.getImgId();
                        imgStream = imgVerCode.getImgStream();
                        imgPicCode.setImageBitmap(SystemUtils.stringToBitmap(imgStream));
                    }
                }));
    }

    @Override
    public void initToolBar() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * One handler for every clickable view on the screen, dispatched by view id.
     */
    @OnClick({R.id.bt_register, R.id.hint_pwd, R.id.tv_send_vercode, R.id.tv_agreement, R.id.img_ischeck_agreement, R.id.img_pic_code, R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_pic_code:
                getImgVerCode();
                break;
            case R.id.bt_register:
                // Checks run in order: agreement first, then the PwdUtils.isLetterDigit check on
                // the password, and only then the network call.
                if (!isCheckAgree) {
                    showToast("您还没有同意注册协议");
                    return;
                }
                if (!PwdUtils.isLetterDigit(edtUserpwd.getText().toString())) {
                    showToast(R.string.login_user_pwd);
                    return;
                }
                register();
                break;

            case R.id.hint_pwd:
                // hint true means the password is currently shown, so this tap hides it. The field
                // starts hidden with hint false, so the first tap reveals the text.
                if (hint) {
                    edtUserpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    hint = false;
                    hintPwd.setImageResource(R.drawable.pwd_hinteye);

                } else {
                    edtUserpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    hint = true;
                    hintPwd.setImageResource(R.drawable.pwd_eye);

                }
                break;
            // Flips the agreement flag and swaps the checkbox icon to match.
            case R.id.img_ischeck_agreement:
                if (!isCheckAgree) {
                    isCheckAgree = true;
                    imgIscheckAgreement.setImageResource(R.drawable.icon_agreement_checked);
                } else {
                    isCheckAgree = false;
                    imgIscheckAgreement.setImageResource(R.drawable.icon_agreement_uncheck);
                }

                break;
            case R.id.tv_send_vercode:
                String phoneNum = edtUserAccount.getText().toString();
                // The phone number is checked again here because tapping send does not depend on
                // the watcher's flag.
                if (TextUtils.isEmpty(phoneNum) || !SystemUtils.isMobileNO(phoneNum)) {
                    showToast("请输入正确手机号");
                } else {
                    if (TextUtils.isEmpty(edtPicCode.getText())) {
                        showToast("请输入图形验证码");
                        return;
                    }
                    // Taps during a running countdown do nothing; the label is also disabled while
                    // count is above zero.
                    if (count == 0) {
                        sendVcode();
                    }
                }
                break;
            case R.id.tv_agreement:
                Intent intent_agree = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                // The page URL is built from the configured H5 base plus a fixed path and passed
                // under the "url" extra.
                intent_agree.putExtra("url", Enviroment.getH5Url() + "public/registerPro.html");
                startActivity(intent_agree);
                break;
        }
    }

    /**
     * Sends the phone number, the current captcha id and the typed captcha. Only the success path
     * sets count to 60 and starts the countdown, so a failed request leaves the send label usable.
     */
    private void sendVcode() {
        KkdHttpClient.getRxService().sendToRegister(edtUserAccount.getText().toString(),imgId,edtPicCode.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new KkObserver<String>(this, new OberverOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        showToast("验证码已发送");
                        count = 60;
                        countRemove();
                    }
                }));
    }

    @SuppressLint("SetTextI18n")
    private void countRemove() {
        tvSendVercode.setEnabled(false);
        // Shows the starting count at once. With count 60, the first tick at delay 0 shows 60 and
        // drops count to 59. The tick that shows 1 drops it to 0, and the next tick restores
        // "重新发送", so the label stays disabled for about 61 seconds.
        tvSendVercode.setText(count + "s后重发");
        // The Timer is created once and reused for every countdown; it is cancelled only when the
        // screen is destroyed.
        if (timer == null) {
            timer = new Timer();
        }
        // A TimerTask cannot be scheduled again after it is cancelled, so a new one is built and
        // scheduled whenever the handler has cancelled and cleared the previous task; a running
        // task just counts on from the new count.
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(ON_TIMER_STEP);
                }
            };
            // Ticks every 1000 ms with no initial delay.
            timer.schedule(mTimerTask, 0, 1000);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_TIMER_STEP:
                    // Each tick shows the current count before decrementing it, so the label
                    // counts down through 1 before the final tick re-enables sending.
                    if (count != 0) {
                        tvSendVercode.setText(count + "s后重发");
                        count--;
                    }else if (count == 0) {// 结束倒计时
                        tvSendVercode.setText("重新发送");
                        tvSendVercode.setEnabled(true);
                        // Cancelling and clearing the task lets the next countRemove schedule a
                        // fresh one on the same Timer.
                        if(mTimerTask!=null){
                            mTimerTask.cancel();
                            mTimerTask=null;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Sends the phone number, the SMS code, and the password after it passes through
     * SystemUtils.encryptionPwd. On success a User row with token, user id and phone is inserted,
     * and HomeActivity is started; this activity is not finished.
     */
    private void register() {
        KkdHttpClient.getRxService().register(edtUserAccount.getText().toString(), edtVercode.getText().toString(),
                SystemUtils.encryptionPwd(edtUserpwd.getText().toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new KkObserver<LoginEntity>(this, new OberverOnNextListener<LoginEntity>() {
                    @Override
                    public void onNext(LoginEntity loginEntity) {
                        showToast("注册成功");
                        btRegister.setEnabled(true);
                        User user = new User();
                        user.setToken(loginEntity.getToken());
                        user.setUserId(loginEntity.getUserId());
                        user.setPhone(edtUserAccount.getText().toString());
                        UserDbUtils.insert(user);
                        startActivity(new Intent(RegisterActivity.this, HomeActivity.class));
                    }
                }, new OberverOnErrorListener<LoginEntity>() {
                    @Override
                    public void Error(int code, String msg) {
                        // The button stays disabled after an error until an edit in any of the
                        // three fields makes a watcher recompute its state.
                        btRegister.setEnabled(false);
                    }
                }));
    }


}
