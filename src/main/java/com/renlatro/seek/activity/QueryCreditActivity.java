/*
 * Runs a two-step credit authorization. Step 1 checks a phone number with an image captcha and an
 * SMS code, and step 2 submits a real name and ID card number. curStatus picks which panel is
 * shown, which checks apply and what back does, and setStatus switches panels and wipes the
 * inputs. Data passes through fields: getImgVerCode stores imgId, which requestSendMsgCode needs,
 * and requestAuthPhone stores the server's uuid, which requestAuthPerson sends. A Timer counts the
 * resend delay off the main thread and posts ticks to MYHandler, while text watchers keep the send
 * and next buttons' selected look in line with input validity.
 */
package com.renlatro.seek.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.Enviroment;
import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.network.entity.AuthPhoneEntity;
import com.renlatro.seek.network.entity.ImgVerCode;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.IdcardValidator;
import com.renlatro.seek.utils.SingleClickUtils;
import com.renlatro.seek.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 校验手机号、校验个人信息
 */
public class QueryCreditActivity extends RxBaseActivity {
	
	@BindView(R.id.ll_status_phone)
	LinearLayout llStatusPhone;
	@BindView(R.id.ll_status_person)
	LinearLayout llStatusPerson;
	@BindView(R.id.ll_agreement)
	LinearLayout llAgreement;
	@BindView(R.id.ll_auth_phone)
	LinearLayout llAuthPhone;
	@BindView(R.id.line_auth_phone)
	View lineAuthPhone;
	@BindView(R.id.et_phone)
	EditText etPhone;
	@BindView(R.id.et_imgCode)
	EditText etImgCode;
	@BindView(R.id.et_code)
	EditText etCode;
	@BindView(R.id.et_name)
	EditText etName;
	@BindView(R.id.et_IDCard)
	EditText etIDCard;
	@BindView(R.id.tv_sendCode)
	TextView tvSendCode;
	@BindView(R.id.iv_imgCode)
	ImageView ivImgCode;
	@BindView(R.id.tv_next_phone)
	TextView tvNextPhone;
	@BindView(R.id.iv_agreement)
	ImageView ivAgreement;
	
	/**
	 * 1 is the phone step and 2 the personal-info step; setStatus is the only writer, and both
	 * check dispatchers return false for any other value.
	 */
	private int curStatus = 1; //当前状态
	/**
	 * Starts true, so the agreement box is pre-ticked; the step-2 check fails while it is false.
	 */
	private boolean isAgree = true;
	
	/**
	 * Seconds left in the resend countdown; written on the Timer thread and read by MYHandler on
	 * the main thread when it builds the label.
	 */
	private int count;
	private Timer mTimer;
	private TimerTask mTimerTask;
	
	/**
	 * Id of the current image captcha, set by getImgVerCode and sent with the SMS request; while
	 * it is empty, requestSendMsgCode refuses to send.
	 */
	private String imgId = "";
	/**
	 * Value returned by phone verification and passed to the real-name request; cleared whenever
	 * the flow goes back to step 1, so step 2 cannot reuse an old one.
	 */
	private String uuid = "";
	
	private String agreementUrl= Enviroment.getH5Url()+"public/creditAuthor.html";
	
	/**
	 * Message codes from the Timer to MYHandler: COUNTING updates the seconds label, and COUNTED
	 * re-enables the button.
	 */
	public static final int COUNTING = 1001;
	public static final int COUNTED = 1002;
	/**
	 * Holds the activity only weakly, so queued countdown messages do not keep a destroyed
	 * activity alive.
	 */
	private MYHandler mHandler = new MYHandler(this);
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_query_credit;
	}
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		isNeedHideInput = true;
		
		ivAgreement.setSelected(isAgree);
		
		// Watchers are attached before setStatus, so the field clearing inside it also runs them
		// and sets the initial button looks.
		initEditListener();
		setStatus(curStatus);
	}
	
	@Override
	public void initToolBar() {
	}
	
	@OnClick( {R.id.back, R.id.tv_sendCode, R.id.iv_imgCode, R.id.tv_agreement, R.id.iv_agreement, R.id.tv_next_phone})
	public void onClick(View view) {
		// Clicks for which isExtraClick returns true are ignored; for the rest, focus is cleared
		// before the action.
		if (!SingleClickUtils.isExtraClick()) {
			clearFoucs();
			switch (view.getId()) {
				case R.id.back://返回
					onClickBack();
					break;
				case R.id.tv_sendCode://发送验证码
					// Validates again with toasts, because the selected look is only visual and a
					// tap on a not-ready button still arrives here.
					if (checkSendCodeStatus(true)) {
						requestSendMsgCode();
					}
					break;
				case R.id.iv_imgCode://获取图形验证码
					getImgVerCode();
					break;
				case R.id.iv_agreement://同意协议
					isAgree = !isAgree;
					ivAgreement.setSelected(isAgree);
					// The agreement flag is part of the step-2 check, so the next button's look
					// must be recomputed after toggling it.
					tvNextPhone.setSelected(getNextButtonStatus());
					break;
				case R.id.tv_agreement://授权协议
					if (!TextUtils.isEmpty(agreementUrl)) {
						Intent intent_agree = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
						intent_agree.putExtra("url", agreementUrl);
						startActivity(intent_agree);
					}
					break;
				case R.id.tv_next_phone://下一步
					toNext();
					break;
			}
		}
		
	}
	
	/**
	 * 设置状态
	 */
	private void setStatus(int status) {
		// Example: back from step 2 calls setStatus(1), which fetches a fresh captcha, drops uuid,
		// wipes all five fields and stops any countdown before it shows the phone panel.
		curStatus = status;
		
		//重置
		if (curStatus == 1) {
			getImgVerCode();
			
			uuid = "";
		}
		
		//清空输入框
		etPhone.setText("");
		etImgCode.setText("");
		etCode.setText("");
		etName.setText("");
		etIDCard.setText("");
		
		//重置状态
		resetSendSmsButton();
		
		// Visibility, the header's selected state and the line color mark the active step; a value
		// other than 1 or 2 leaves these views as they were.
		switch (status) {
			case 1:
				llStatusPhone.setVisibility(View.VISIBLE);
				llStatusPerson.setVisibility(View.GONE);
				llAgreement.setVisibility(View.GONE);
				llAuthPhone.setSelected(false);
				lineAuthPhone.setBackgroundColor(Color.parseColor("#FFDFDFDF"));
				break;
			case 2:
				llStatusPhone.setVisibility(View.GONE);
				llStatusPerson.setVisibility(View.VISIBLE);
				llAgreement.setVisibility(View.VISIBLE);
				llAuthPhone.setSelected(true);
				lineAuthPhone.setBackgroundColor(Color.parseColor("#FFFF6B00"));
				break;
		}
	}
	
	/**
	 * 清除焦点
	 */
	private void clearFoucs() {
		try {
			etPhone.clearFocus();
			etImgCode.clearFocus();
			etCode.clearFocus();
			etName.clearFocus();
			etIDCard.clearFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 检测输入框，手机认证
	 *
	 * @param toast 是否提示
	 */
	private boolean checkInputOnPhoneStatus(boolean toast) {
		// Checks run in order and stop at the first failure, so only one toast appears; for
		// example, an empty phone reports 请输入手机号 even if every other field is empty too. With
		// toast false it is a silent readiness test for the watchers.
		boolean suc = false;
		if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
			if (toast)
				showToast("请输入手机号");
		} else if (!SystemUtils.isMobileNO(etPhone.getText().toString().trim())) {
			if (toast)
				showToast("请输入正确手机号");
		} else if (TextUtils.isEmpty(etImgCode.getText().toString().trim())) {
			if (toast)
				showToast("请输入图形验证码");
		} else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
			if (toast)
				showToast("请输入短信验证码");
		} else {
			suc = true;
		}
		return suc;
	}
	
	/**
	 * 检测输入框，个人信息认证
	 */
	private boolean checkInputOnPersonStatus(boolean toast) {
		// Same first-failure order as the phone check; the ID number must pass IdcardValidator and
		// the agreement must be ticked.
		boolean suc = false;
		if (TextUtils.isEmpty(etName.getText().toString().trim())) {
			if (toast)
				showToast("请输入真实姓名");
		} else if (TextUtils.isEmpty(etIDCard.getText().toString().trim())) {
			if (toast)
				showToast("请输入身份证号");
		} else if (!IdcardValidator.isValidatedAllIdcard(etIDCard.getText().toString().trim())) {
			if (toast)
				showToast("请输入正确身份证号");
		} else if (!isAgree) {
			if (toast)
				showToast("您还没有同意授权协议");
		} else {
			suc = true;
		}
		
		return suc;
	}
	
	/**
	 * 下一步按钮检测
	 */
	private boolean getNextButtonStatus() {
		// Routes to the check for the visible step, so every watcher can make the same call.
		boolean suc = false;
		if (curStatus == 1) {
			suc = checkInputOnPhoneStatus(false);
		} else if (curStatus == 2) {
			suc = checkInputOnPersonStatus(false);
		}
		return suc;
	}
	
	/**
	 * 发送验证码按钮状态
	 */
	private boolean getSendSmsCodeButtonStatus() {
		// In step 2 the send button never looks ready, since no SMS is sent there.
		boolean suc = false;
		if (curStatus == 1) {
			suc = checkSendCodeStatus(false);
		}
		
		return suc;
	}
	
	/**
	 * 下一步
	 */
	private void toNext() {
		if (curStatus == 1) {
			//手机认证
			if (checkInputOnPhoneStatus(true)) {
				requestAuthPhone();
			}
		} else if (curStatus == 2) {
			//个人认证
			if (checkInputOnPersonStatus(true)) {
				requestAuthPerson();
			}
		}
	}
	
	/**
	 * 检测发送验证码
	 */
	private boolean checkSendCodeStatus(boolean toast) {
		// Same as the phone-step check without the SMS code, which the user only receives after
		// this request succeeds.
		boolean suc = false;
		
		if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
			if (toast)
				showToast("请输入手机号");
		} else if (!SystemUtils.isMobileNO(etPhone.getText().toString().trim())) {
			if (toast)
				showToast("请输入正确手机号");
		} else if (TextUtils.isEmpty(etImgCode.getText().toString().trim())) {
			if (toast)
				showToast("请输入图形验证码");
		}else {
			suc = true;
		}
		
		return suc;
	}
	
	/**
	 * 启动定时器
	 */
	private void sendCodeCountDown() {
		
		// Any earlier timer is cancelled first, so two countdowns never decrement count together.
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
		if (null != mTimerTask) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		
		count = 60;
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer's own thread, so views are touched only through mHandler.
				count--;
				if (count > 0) {
					mHandler.sendEmptyMessage(COUNTING);
				} else {
					if (null != mTimer) {
						mTimer.cancel();
						mTimer = null;
					}
					if (null != mTimerTask) {
						mTimerTask.cancel();
						mTimerTask = null;
					}

					mHandler.sendEmptyMessage(COUNTED);
				}

			}
		};
		// Delay 0 and period 1000 ms: the first tick runs at once and takes count to 59, so the
		// label goes from 59s后重发 to 1s后重发. The 60th tick, about 59 s later, reaches 0, stops the
		// timer and posts COUNTED.
		mTimer.schedule(mTimerTask, 0, 1000);
		
		// Disabled until COUNTED re-enables it; the selected look is separate and still follows
		// input validity.
		tvSendCode.setEnabled(false);
		
	}
	
	/**
	 * 重置
	 */
	private void resetSendSmsButton() {
		// Stops the countdown and drops queued COUNTING or COUNTED messages, so none of them
		// overwrite the label restored below.
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
		if (null != mTimerTask) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		if (null != mHandler)
			mHandler.removeCallbacksAndMessages(null);
		
		
		tvSendCode.setEnabled(true);
		tvSendCode.setText("发送验证码");
	}
	
	//绑定输入框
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
				// Every watcher recomputes both buttons, because the checks behind them read
				// several fields.
				tvSendCode.setSelected(getSendSmsCodeButtonStatus());
				tvNextPhone.setSelected(getNextButtonStatus());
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
				tvSendCode.setSelected(getSendSmsCodeButtonStatus());
				tvNextPhone.setSelected(getNextButtonStatus());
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
				tvSendCode.setSelected(getSendSmsCodeButtonStatus());
				tvNextPhone.setSelected(getNextButtonStatus());
			}
		});
		etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				tvSendCode.setSelected(getSendSmsCodeButtonStatus());
				tvNextPhone.setSelected(getNextButtonStatus());
			}
		});
		etIDCard.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				tvSendCode.setSelected(getSendSmsCodeButtonStatus());
				tvNextPhone.setSelected(getNextButtonStatus());
			}
		});
		


	}
	
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so from step 2 it returns to step 1 instead of closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 返回键
	 */
	private void onClickBack() {
		if (curStatus == 2) {
			setStatus(1);
		} else
			finish();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops new ticks, and clearing the handler drops any ticks already
		// queued before the activity goes away.
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
		if (null != mTimerTask) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		if (null != mHandler)
			mHandler.removeCallbacksAndMessages(null);

		super.onDestroy();
	}
	
	private void getImgVerCode() {
		KkdHttpClient.getRxService().getImgVerCode().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new KkObserver(this, new OberverOnNextListener<ImgVerCode>() {
					@Override
					public void onNext(ImgVerCode imgVerCode) {
						// Stored before decoding, so if stringToBitmap throws, the new id is kept
						// while the old picture stays on screen.
						imgId = imgVerCode.getImgId();
						
						try {
							ivImgCode.setImageBitmap(SystemUtils.stringToBitmap(imgVerCode.getImgStream()));
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}));
	}
	
	private void requestSendMsgCode() {
		// The SMS request needs the captcha id, which stays empty until getImgVerCode has
		// succeeded once.
		if (TextUtils.isEmpty(imgId)) {
			showToast("请先获取图形验证码");
		} else {
			User topUser = UserDbUtils.getTopUser();
			// With no stored user, nothing is sent and no message is shown.
			if (null != topUser) {
				String userId = topUser.getUserId();
				String token = topUser.getToken();
				String phone = etPhone.getText().toString().trim();
				String imgCode =etImgCode.getText().toString().trim();
				KkdHttpClient.getRxService().sendToRealName(userId, token, phone,imgId,imgCode)
						.compose(bindToLifecycle())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new KkObserver<>(mContext, new OberverOnNextListener() {
							@Override
							public void onNext(Object authSlidMsg) {
								// The countdown starts only after a successful response, so a
								// failed request leaves the button enabled.
								sendCodeCountDown();
								showToast("短信验证码已发送");
							}
						}));
			}
		}
	}
	
	private static class MYHandler extends Handler {
		private WeakReference<Context> reference;
		
		public MYHandler(Context context) {
			reference = new WeakReference<Context>(context);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The cast holds because the only instance is created with the activity itself; a
			// cleared reference means the activity is gone, and the message is dropped.
			QueryCreditActivity activity = (QueryCreditActivity) reference.get();
			if (activity != null) {
				switch (msg.what) {
					case COUNTING:
						activity.tvSendCode.setText(activity.count + "s后重发");
						break;
					case COUNTED:
						activity.tvSendCode.setText("重新发送");
						activity.tvSendCode.setEnabled(true);
						break;
				}
			}
		}
		
	}
	
	/**
	 * 手机认证
	 */
	private void requestAuthPhone() {
		User topUser = UserDbUtils.getTopUser();
		if (null != topUser) {
			String userId = topUser.getUserId();
			String token = topUser.getToken();
			
			String phone = etPhone.getText().toString().trim();
			String smsCode = etCode.getText().toString().trim();
			
			KkdHttpClient.getRxService().realNameVerifyCode(userId, token, phone, smsCode)
					.compose(bindToLifecycle())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new KkObserver<>(mContext, new OberverOnNextListener<AuthPhoneEntity>() {
						@Override
						public void onNext(AuthPhoneEntity authPhoneEntity) {
							// Saved before setStatus(2), which wipes the fields but keeps uuid,
							// since it resets uuid only for step 1.
							uuid = authPhoneEntity.getUuid();
							
							setStatus(2);
						}
					}));
		}
	}
	
	/**
	 * 个人信息认证
	 */
	private void requestAuthPerson() {
		User topUser = UserDbUtils.getTopUser();
		if (topUser != null) {
			String userId = topUser.getUserId();
			String token = topUser.getToken();
			
			String realName = etName.getText().toString().trim();
			String idNo = etIDCard.getText().toString().trim();
			
			// Sends the uuid kept from requestAuthPhone along with the entered name and ID number.
			KkdHttpClient.getRxService().realName(userId, token, uuid, realName, idNo)
					.compose(bindToLifecycle())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new KkObserver<>(mContext, new OberverOnNextListener() {
						@Override
						public void onNext(Object response) {
							// On success the flow ends: the result page opens and this activity
							// finishes, so back does not return to the form.
							startActivity(new Intent(mContext, SuccessResultPageActivity.class));
							finish();
						}
					}));
		}
	}
}
