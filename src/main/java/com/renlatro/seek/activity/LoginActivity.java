/*
 * Runs the login screen, which has two ViewPager pages: SMS-code login, and phone-plus-password
 * login. It also offers WeChat and QQ authorization. initViews inflates both pages, finds their
 * widgets and wires the listeners. It then fetches an image captcha, whose id is later sent with
 * the SMS-code request. TextWatchers and the agreement toggles keep per-page validity flags and
 * enable a page's login button only when its phone field, its second field and its agreement
 * checkbox all pass. A Timer posts ticks to mHandler, which counts the resend label down through
 * the shared count field. Each successful backend login stores a User through UserDbUtils and
 * finishes the activity, except that a QQ login with no phone number opens BindPhoneActivity
 * instead.
 */
package com.renlatro.seek.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.renlatro.seek.Enviroment;
import com.renlatro.seek.R;
import com.renlatro.seek.adapter.LoginPageAdapter;
import com.renlatro.seek.base.BaseApplication;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.listener.BaseUiListener;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.ImgVerCode;
import com.renlatro.seek.network.entity.LoginEntity;
import com.renlatro.seek.network.entity.QQUserInfo;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.DialogUtils;
import com.renlatro.seek.utils.SingleClickUtils;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.view.slidingtablayout.SlidingTabLayout;
import com.renlatro.seek.view.slidingtablayout.ViewFindUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends RxBaseActivity implements View.OnClickListener {
    @BindView(R.id.login_activity)
    RelativeLayout                                      rootLayout;
    @BindView(R.id.rl_back)
    RelativeLayout                                      rlBack;
    @BindView(R.id.view_space)
    View                                                mViewSpace;
    @BindView(R.id.appbarlayout)
    AppBarLayout                                        mAppBarLayout;
    @BindView(R.id.coordinator)
    CoordinatorLayout                                   mCoordinatorLayout;
    @BindView(R.id.slide_two_bt_group)
    SlidingTabLayout                                    slideTwoBtGroup;
    /**
     * Tab labels in page order: index 0 is the SMS-code page and index 1 the account/password
     * page. initView fills views in the same order, so the two must be changed together.
     */
    String[]                                            mTitles       = {"动态短信登录", "账号登录"};
    List<View>                                          views         = new ArrayList<>();
    @BindView(R.id.vp_login)
    ViewPager                                           vpLogin;
    private EditText                                    mEdtUserAccount;
    private EditText                                    mEdtUserpwd;
    private EditText                                    mEdtUserAccountm;
    private EditText                                    mEdtVercode;
    private EditText                                    mEdtPicCode;

    private Button                                      mBtLogin;
    private Button                                      mBtLoginm;

    private ImageView                                   mHintPwd;
    private ImageView                                   mImgIscheckAgreement;
    private ImageView                                   mImgIscheckAgreementm;
    private ImageView                                   mImgPicCode;

    private TextView                                    mTvSendVercode;
    private TextView                                    mTvForgetpwd;
    private TextView                                    mTvRegister;
    private TextView                                    mTvAgreement;
    private TextView                                    mTvAgreementm;


    private View                                        viewAccount;
    private View                                        viewMessage;
    private boolean                                     vp1AccountOk;  //第一页手机号是否正确
    /**
     * The vp1 flags belong to viewAccount and the vp2 flags to viewMessage, even though
     * viewMessage is page 0 of the pager. Each flag starts false, so a page's button can only be
     * enabled after its watchers have run.
     */
    private boolean                                     vp2AccountOK;
    private boolean                                     vp2VerCodeOK;
    private boolean                                     vp1PwdOk;  //第一页密码是否正确
    private boolean                                     isCheckAgree  = true;//是否同意服务协议
    private boolean                                     hint          = false;//密码显示开关
    private boolean                                     isCheckAgreeM = true;//消息登录
    /**
     * The only message type the TimerTask sends; mHandler reacts to nothing else.
     */
    public static final int                             ON_TIMER_STEP = 1;//计时器
    /**
     * Seconds left before the SMS code may be requested again. 0 means no countdown is running,
     * and onClick checks for that before it calls sendVcode.
     */
    private int                                         count         = 0;
    /**
     * Holds the most recently initialized instance so other code can reach this screen. This class
     * sets it in initView and never clears it.
     */
    @SuppressLint("StaticFieldLeak")
    public static LoginActivity                         mLoginIntance;

    /**
     * Non-null only while a countdown runs. mHandler nulls it when count reaches zero, so the next
     * countRemove schedules a fresh task on the same Timer.
     */
    private TimerTask                                   mTimerTask;
    private Timer                                       timer;
    private BaseUiListener                              baseUiListener;
    /**
     * Set together by getImgVerCode. imgId is sent with the typed captcha in sendVcode, and
     * imgStream is the encoded image that is decoded for mImgPicCode.
     */
    private String                                      imgId;
    private String                                      imgStream;


    //更新ui

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, because the Handler was created without a Looper during
            // field setup, so the Timer thread never touches views directly. Trace for count 60:
            // countRemove shows 60s, the first tick shows 60s again and leaves 59, and so on until
            // count is 0 after 60 ticks. Tick 61 then shows the resend text, re-enables the label
            // and cancels the task.
            switch (msg.what) {
                case ON_TIMER_STEP:
                    if (count != 0) {
                        mTvSendVercode.setText(count + "s后重发");
                        count--;
                    } else if (count == 0) {
                        mTvSendVercode.setText("重新发送");
                        mTvSendVercode.setEnabled(true);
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
        // Stops the task and the timer thread, and drops ticks already queued, before super runs.
        // This way no message reaches mTvSendVercode once the activity is being torn down.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatausBarColorRes(R.color.transparent);
        // On Lollipop and above, removes the app bar's outline, which drops its elevation shadow,
        // and gives the coordinator a plain bounds outline.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setOutlineProvider(null);
            mCoordinatorLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        // initView must run first because the captcha result is written into mImgPicCode, which
        // initVp2View finds. If the order were swapped, a fast response would hit a null view.
        initView();

        getImgVerCode();
    }


    @Override
    public void initToolBar() {

    }


    @SuppressLint("InflateParams")
    @TargetApi(Build.VERSION_CODES.M)
    private void initView() {
        mLoginIntance = this;

        viewAccount = LayoutInflater.from(mContext).inflate(R.layout.vp_login_account, null);
        viewMessage = LayoutInflater.from(mContext).inflate(R.layout.vp_login_message, null);

        // Page order must match mTitles: the message page goes first so that it sits under the
        // SMS-login tab.
        views.add(viewMessage);
        views.add(viewAccount);

        View decorView = getWindow().getDecorView();

        // Keeps both pages alive so the widgets found in initVp1View and initVp2View stay attached
        // and keep their text while the other tab is shown.
        vpLogin.setOffscreenPageLimit(2);
        LoginPageAdapter loginPageAdapter = new LoginPageAdapter(views, mTitles);
        vpLogin.setAdapter(loginPageAdapter);
        // Looks up the tab strip again through the decor view, replacing the ButterKnife
        // reference, before the strip is linked to the pager.
        slideTwoBtGroup = ViewFindUtils.find(decorView, R.id.slide_two_bt_group);
        vpLogin.setCurrentItem(0);
        slideTwoBtGroup.setViewPager(vpLogin);


        // Both pages' widgets must be found before setVpListener registers listeners on them, or
        // those calls would hit null fields.
        initVp1View();
        initVp2View();
        setVpListener();

    }

    /**
     * Requests a new captcha on an IO thread and applies it on the main thread. It runs at startup
     * and again each time the captcha image is tapped, and each run replaces imgId and imgStream.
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
                        mImgPicCode.setImageBitmap(SystemUtils.stringToBitmap(imgStream));
                    }
                }));
    }

    private void initVp1View() {
        // 第一个页面按钮
        // 登陆
        mBtLogin = (Button) viewAccount.findViewById(R.id.bt_login);
        // 输入账号
        mEdtUserAccount = (EditText) viewAccount.findViewById(R.id.edt_user_account);
        // 输入密码
        mEdtUserpwd = (EditText) viewAccount.findViewById(R.id.edt_userpwd);
        // 密码小眼睛
        mHintPwd = (ImageView) viewAccount.findViewById(R.id.hint_pwd);
        // 同意注册协议
        mImgIscheckAgreement = (ImageView) viewAccount.findViewById(R.id.img_ischeck_agreement);
        // 用户协议
        mTvAgreement = (TextView) viewAccount.findViewById(R.id.tv_agreement);
        mBtLogin = (Button) viewAccount.findViewById(R.id.bt_login);
        mTvForgetpwd = (TextView) viewAccount.findViewById(R.id.tv_forgetpwd);
        mTvRegister = (TextView) viewAccount.findViewById(R.id.tv_register);
        // Masks the password at start, which matches hint starting false in the show/hide toggle.
        mEdtUserpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void initVp2View() {
        // 第二个页面按钮
        // 输入账号
        mEdtUserAccountm = (EditText) viewMessage.findViewById(R.id.edt_user_accountm);
        //输入图片验证码
        mEdtPicCode = (EditText) viewMessage.findViewById(R.id.edt_pic_code);
        //图片验证码
        mImgPicCode = (ImageView) viewMessage.findViewById(R.id.img_pic_code);
        //短信验证码
        mEdtVercode = (EditText) viewMessage.findViewById(R.id.edt_vercode);
        //发送验证码按钮
        mTvSendVercode = (TextView) viewMessage.findViewById(R.id.tv_send_vercode);
        // 同意注册协议
        mImgIscheckAgreementm = (ImageView) viewMessage.findViewById(R.id.img_ischeck_agreementm);
        // 用户协议
        mTvAgreementm = (TextView) viewMessage.findViewById(R.id.tv_agreementm);
        // 消息登录
        mBtLoginm = (Button) viewMessage.findViewById(R.id.bt_loginm);
    }

    private void setVpListener() {
        // 注册监听
        mTvRegister.setOnClickListener(this);
        mTvForgetpwd.setOnClickListener(this);
        mHintPwd.setOnClickListener(this);

        mImgIscheckAgreement.setOnClickListener(this);
        mImgIscheckAgreementm.setOnClickListener(this);
        mTvSendVercode.setOnClickListener(this);
        mImgPicCode.setOnClickListener(this);

        mBtLogin.setOnClickListener(this);
        mBtLoginm.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
        mTvAgreementm.setOnClickListener(this);

        // Fires on every layout pass of the root. It treats a large gap between the visible window
        // bottom and the full decor height as the soft keyboard being open.
        rootLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                        int  screenHeight     = getWindow().getDecorView().getRootView().getHeight();
                        Log.e("TAG", r.bottom + "#" + screenHeight);
                        //r.bottom is the position above soft keypad or device button.
                        //if keypad is shown, the r.bottom is smaller than that before.
                        int  keypadHeight     = screenHeight - r.bottom;
                        boolean isKeyboardShowing = keypadHeight > screenHeight / 3;

                        // With the keyboard open, the app bar is pushed up so the form stays
                        // visible. Otherwise it is returned to its expanded place.
                        if (isKeyboardShowing) {
                            resetBehavior();
                        } else {
                            resetCoodinatorLayoutLocal();
                        }
                    }
                });
        //检验输入值
        mEdtUserAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes only this page's phone flag, then applies the shared rule. The
                // password flag comes from the other watcher and the agreement flag from the
                // checkbox toggle in onClick.
                vp1AccountOk = SystemUtils.isMobileNO(s.toString());
                if (vp1AccountOk && vp1PwdOk && isCheckAgree) {
                    mBtLogin.setEnabled(true);
                } else {
                    mBtLogin.setEnabled(false);
                }
            }
        });
        //检验输入值
        mEdtUserpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any length of 6 or more passes. Above 12, the text is cut back to its first 12
                // characters. That setText re-enters this watcher with a length of 12, so the cut
                // happens once.
                int strLength = s.length();
                vp1PwdOk = strLength >= 6;
                if (strLength > 12) {
                    showToast("请输入6-12位密码");
                    mEdtUserpwd.setText(s.toString().substring(0, 12));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (vp1AccountOk && vp1PwdOk && isCheckAgree) {
                    mBtLogin.setEnabled(true);
                } else {
                    mBtLogin.setEnabled(false);
                }
            }
        });
        //检验输入值
        mEdtUserAccountm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same phone check as the account page, but it feeds only the SMS page's flags and
                // button.
                vp2AccountOK = SystemUtils.isMobileNO(s.toString());
                if (vp2AccountOK && vp2VerCodeOK && isCheckAgreeM) {
                    mBtLoginm.setEnabled(true);
                } else {
                    mBtLoginm.setEnabled(false);
                }
            }
        });
        //检验输入值
        mEdtVercode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty SMS code is accepted here; its length and content are not checked
                // before loginM sends it.
                vp2VerCodeOK = !TextUtils.isEmpty(s.toString());
                if (vp2AccountOK && vp2VerCodeOK && isCheckAgreeM) {
                    mBtLoginm.setEnabled(true);
                } else {
                    mBtLoginm.setEnabled(false);
                }
            }
        });
        // The one listener shared by qqLogin and both Tencent result handlers in onActivityResult,
        // so it must exist before either runs. setVpListener creates it during initViews.
        baseUiListener = new BaseUiListener(this, "all") {
            @Override
            public void onComplete(Object response) {
                // The response is parsed as JSON into QQUserInfo. Only a positive expires_time
                // leads on to the backend exchange; otherwise nothing happens and no message is
                // shown.
                QQUserInfo qqUserInfo = new Gson().fromJson(String.valueOf(response), QQUserInfo.class);
                if (qqUserInfo.getExpires_time() > 0) {
                    toGetQQResult(qqUserInfo.getAccess_token(), qqUserInfo.getOpenid());
                }
            }

            @Override
            public void onError(UiError e) {
                showToast("授权错误" + e.errorCode);
            }

            @Override
            public void onCancel() {
                showToast("取消授权");
            }

        };
    }

    private void resetBehavior() {
        // Sends a synthetic nested pre-scroll whose dy equals the spacer's measured height. For an
        // AppBarLayout behavior, a positive dy moves the bar up by at most that amount. The
        // consumed array is discarded.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        behavior.onNestedPreScroll(mCoordinatorLayout, mAppBarLayout, slideTwoBtGroup,
                0, mViewSpace.getMeasuredHeight(), new int[]{0, 0});
    }

    private void resetCoodinatorLayoutLocal() {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int                   topAndBottomOffset   = appBarLayoutBehavior.getTopAndBottomOffset();
            // An offset of 0 is the fully expanded position. The check skips the call when the bar
            // is already there, since this runs on every layout pass.
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    //获取qq的登录相关信息
    private void toGetQQResult(String access_token, String openid) {
        // Exchanges the QQ access token and openid for this app's own login result. The callback
        // is delivered on the main thread.
        KkdHttpClient.getRxService().getQQResult(access_token, openid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new KkObserver<LoginEntity>(mContext, new OberverOnNextListener<LoginEntity>() {
                    @Override
                    public void onNext(LoginEntity o) {
                        if (TextUtils.isEmpty(o.getPhone())) { //如果无手机号，就跳转到绑定手机号界面
                            Intent intent = new Intent(mContext, BindPhoneActivity.class);
                            // Only userId and token are passed on; no User is stored on this
                            // branch. finish below runs on both branches.
                            intent.putExtra("userId", o.getUserId());
                            intent.putExtra("token", o.getToken());
                            startActivity(intent);
                        } else {// 如果有，就进行登录
                            User user = new User();
                            user.setUserId(o.getUserId());
                            user.setPhone(o.getPhone());
                            user.setToken(o.getToken());
                            UserDbUtils.insert(user);
                        }
                        finish();
                    }
                }));
    }


    @Override
    @OnClick({R.id.rl_back, R.id.bt_wc_login, R.id.bt_qq_login})
    public void onClick(View v) {
        // Drops any tap that SingleClickUtils reports as a repeat, for every case below, including
        // back.
        if (SingleClickUtils.isExtraClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_register: // 注册
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.tv_forgetpwd: //忘记密码
                startActivity(new Intent(mContext, ForgetPassWordActivity.class));
                break;
            case R.id.hint_pwd://密码显示开关
                // hint true means the password is shown, so the tap masks it and clears the flag.
                // It starts false, as initVp1View masks the field, so the first tap shows it.
                if (hint) {
                    // hint true means the password is currently visible, so this tap masks it
                    // again and switches the icon.
                    mEdtUserpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    hint = false;
                    mHintPwd.setImageResource(R.drawable.pwd_hinteye);
                } else {
                    mEdtUserpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    hint = true;
                    mHintPwd.setImageResource(R.drawable.pwd_eye);
                }
                break;
            case R.id.img_ischeck_agreement: //同意注册协议
                if (!isCheckAgree) {
                    isCheckAgree = true;
                    mImgIscheckAgreement.setImageResource(R.drawable.icon_agreement_checked);
                } else {
                    isCheckAgree = false;
                    mImgIscheckAgreement.setImageResource(R.drawable.icon_agreement_uncheck);
                }
                // Re-applies the same three-flag rule as the watchers, so unticking the box
                // disables the button at once.
                mBtLogin.setEnabled(vp1AccountOk && vp1PwdOk && isCheckAgree);
                break;
            case R.id.bt_login://登录
                // Blocks the request even if the button got enabled some other way; the toast
                // names the missing consent.
                if (!isCheckAgree) {
                    showToast("您还没有同意注册协议");
                    return;
                }
                login();
                break;
            case R.id.tv_agreement:
                toAgreement();
                break;
            case R.id.img_ischeck_agreementm:
                if (!isCheckAgreeM) {
                    isCheckAgreeM = true;
                    mImgIscheckAgreementm.setImageResource(R.drawable.icon_agreement_checked);
                } else {
                    isCheckAgreeM = false;
                    mImgIscheckAgreementm.setImageResource(R.drawable.icon_agreement_uncheck);
                }
                mBtLoginm.setEnabled(vp2AccountOK && vp2VerCodeOK && isCheckAgreeM);
                break;
            case R.id.tv_send_vercode:
                String phoneNum = mEdtUserAccountm.getText().toString();
                // A request goes out only when the phone is valid, the image captcha is filled in
                // and no countdown is running. A tap during the countdown does nothing.
                if (!TextUtils.isEmpty(phoneNum) && SystemUtils.isMobileNO(phoneNum)) {
                    if (TextUtils.isEmpty(mEdtPicCode.getText())) {
                        showToast("请输入图形验证码");
                        return;
                    }
                    if (count == 0)
                        sendVcode();
                } else {
                    showToast("请输入正确手机号");
                }
                break;
            case R.id.bt_loginm:
                //消息登录
                if (!isCheckAgreeM) {
                    showToast("您还没有同意注册协议");
                    return;
                }
                loginM();
                break;
            case R.id.tv_agreementm:
                toAgreement();
                break;
            case R.id.bt_wc_login: //微信登录
                // If the app is missing, a dialog offers its web page instead: type 0 is WeChat
                // and type 1 is QQ.
                if (!SystemUtils.IsHasWeixin()) {
                    showTencentDialog(0);
                } else
                    wxLogin();
                break;
            case R.id.bt_qq_login: //QQ登录
                if (!SystemUtils.IsHasQQ())
                    showTencentDialog(1);
                else
                    qqLogin();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_pic_code:
                // Tapping the captcha image fetches a new one, which replaces imgId.
                getImgVerCode();
                break;
            default:
                break;
        }
    }

    //发送短信验证码
    private void sendVcode() {
        // Sends the phone, the stored imgId and the typed captcha. Only on success does it set
        // count to 60 and start the countdown, so a rejected request leaves sending possible.
        KkdHttpClient.getRxService().sendToLogin(
                mEdtUserAccountm.getText().toString(),
                imgId,
                mEdtPicCode.getText().toString()
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new KkObserver<String>(this, new OberverOnNextListener<String>() {
                    @Override
                    public void onNext(String next) {
                        showToast("验证码已发送");
                        count = 60;
                        countRemove();
                    }
                }));

    }

    @SuppressLint("SetTextI18n")
    private void countRemove() {
        // The disabled label and the count check in onClick together keep a second send from
        // starting while this countdown runs.
        mTvSendVercode.setEnabled(false);
        mTvSendVercode.setText(count + "s后重发");
        //Timer用于定时任务
        if (null == timer) {
            timer = new Timer();
        }
        // The null check keeps a second call during a countdown from adding a second tick stream,
        // which would make the label count down twice as fast.
        if (null == mTimerTask) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(ON_TIMER_STEP);
                }
            };
            // First tick right away, then one every 1000 ms; each tick only posts a message to
            // mHandler.
            timer.schedule(mTimerTask, 0, //延迟
                    1000);  //间隔
        }
    }

    //直接登录
    private void login() {
        // The phone is sent as typed, and the password goes through SystemUtils.encryptionPwd
        // first. On success the user is stored and the screen closes.
        KkdHttpClient.getRxService().loginPhone(mEdtUserAccount.getText().toString(), SystemUtils.encryptionPwd(mEdtUserpwd.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver<LoginEntity>(this, new OberverOnNextListener<LoginEntity>() {
                    @Override
                    public void onNext(LoginEntity loginEntity) {
                        User user = new User();
                        user.setUserId(loginEntity.getUserId());
                        user.setPhone(loginEntity.getPhone());
                        user.setToken(loginEntity.getToken());
                        UserDbUtils.insert(user);
                        finish();
                    }
                }));
    }

    //消息登录
    private void loginM() {
        // Sends the phone and SMS code as typed, without the image captcha, which is used only
        // when requesting the code.
        KkdHttpClient.getRxService().loginSms(mEdtUserAccountm.getText().toString(), mEdtVercode.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new KkObserver<LoginEntity>(this, new OberverOnNextListener<LoginEntity>() {
                    @Override
                    public void onNext(LoginEntity loginEntity) {
                        User user = new User();
                        user.setUserId(loginEntity.getUserId());
                        user.setPhone(loginEntity.getPhone());
                        user.setToken(loginEntity.getToken());
                        UserDbUtils.insert(user);
                        finish();
                    }
                }));
    }

    //查看用户协议
    private void toAgreement() {
        Intent intent_agree = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
        // Builds the agreement page address from the environment's H5 base plus a relative path,
        // and opens it in the in-app web view.
        intent_agree.putExtra("url", Enviroment.getH5Url() + "public/registerPro.html");
        startActivity(intent_agree);
    }

    private void showTencentDialog(final int type) {
        // type picks the target: 0 is WeChat, 1 is QQ. A tap on the dialog opens that service's
        // web page in a browser through an ACTION_VIEW intent.
        Dialog dialog = DialogUtils.tencentDialog(this, type, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (type == 0) { //0微信，1是qq
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://weixin.qq.com/m");
                    intent.setData(content_url);
                    startActivity(intent);
                } else if (type == 1) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://im.qq.com");
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    //QQ登录
    private void qqLogin() {
        //回调 在BaseUiListener回调里面获取数据
        BaseApplication.mTencent.login(this, "all", baseUiListener);
    }

    //微信登录
    private void wxLogin() {
        // Asks WeChat for authorization with the user-info scope. The state string comes back with
        // the authorization response so it can be matched there.
        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "seek_wx_login";
        //向微信发送请求
        BaseApplication.mWxApi.sendReq(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the returned intent to the Tencent SDK, which routes the QQ result to
        // baseUiListener. Without this, onComplete would never run after QQ login.
        Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
        Tencent.handleResultData(data, baseUiListener);
    }
}
