/*
 * Lets a signed-in user change the password: getIntentData switches the layout into change mode
 * from an intent flag, addEdtListener keeps the submit button enabled only while every field is
 * long enough, onClick validates the new password on submit and toggles masking, and resetPwd
 * sends the old and new passwords to the server. The three watchers share four boolean flags. Each
 * watcher writes its own flag and then reads all three length flags, so the button state reflects
 * the latest edit in any field.
 */
package com.renlatro.seek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.PwdUtils;
import com.renlatro.seek.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SetPassWordActivity extends RxBaseActivity {
    @BindView(R.id.rl_back)
    ImageView rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edt_userpwd)
    EditText edtUserpwd;
    @BindView(R.id.hint_pwd)
    ImageView hintPwd;
    @BindView(R.id.resert_new_userpwd)
    EditText resertNewUserpwd;
    @BindView(R.id.line_new)
    View lineNew;
    @BindView(R.id.resert_userpwd)
    EditText resertUserpwd;
    @BindView(R.id.bt_setpwd)
    Button btSetpwd;
    private Intent intent;
    /**
     * Set from the "isResetPwd" extra. When it is false the new-password field is not made visible
     * and submitting sends no request.
     */
    private boolean isResetPwd = false;
    /**
     * Each of these three flags is true while its field holds at least six characters, and each is
     * written only by the matching watcher.
     */
    private boolean isOldPwdOk = false;
    private boolean isResetNewPwd = false;
    private boolean isReinsertPwd = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pass_word;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getIntentData();

        addEdtListener();

    }

    @Override
    public void initToolBar() {

    }


    @Override
    protected void getIntentData() {
        intent = getIntent();

        // A missing extra defaults to false, which leaves the layout as it was inflated.
        isResetPwd = intent.getBooleanExtra("isResetPwd", false);
        if (isResetPwd) {
            resertNewUserpwd.setVisibility(View.VISIBLE);
            lineNew.setVisibility(View.VISIBLE);
            tvTitle.setText("修改密码");
            btSetpwd.setText("修改密码");
            edtUserpwd.setHint("请输入原登录密码");
        }
    }

    private void addEdtListener() {
        // Masks all three fields at start. The visibility toggle in onClick compares against these
        // exact flag combinations.
        edtUserpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        resertUserpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        resertNewUserpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtUserpwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a sixth character sets the flag to true, and deleting back to five sets
                // it to false.
                if (s.length() >= 6) {
                    isOldPwdOk = true;
                } else {
                    isOldPwdOk = false;
                }
                // The button is enabled only when all three flags hold. For example, 6 characters
                // old, 8 new and 5 in the confirm field leaves it disabled until the confirm field
                // gets one more character.
                if (isOldPwdOk && isResetNewPwd && isReinsertPwd) {
                    btSetpwd.setEnabled(true);
                } else {
                    btSetpwd.setEnabled(false);
                }

            }
        });

        resertNewUserpwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 6) {
                    isResetNewPwd = true;
                } else {
                    isResetNewPwd = false;
                }
                if (isOldPwdOk && isResetNewPwd && isReinsertPwd) {
                    btSetpwd.setEnabled(true);
                } else {
                    btSetpwd.setEnabled(false);
                }

            }
        });
        resertUserpwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 6) {
                    isReinsertPwd = true;
                } else {
                    isReinsertPwd = false;
                }
                if (isOldPwdOk && isResetNewPwd && isReinsertPwd) {
                    btSetpwd.setEnabled(true);
                } else {
                    btSetpwd.setEnabled(false);
                }

            }
        });
    }

    @OnClick({R.id.rl_back, R.id.bt_setpwd, R.id.hint_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_setpwd:
                // The confirm field must match the new password exactly before the format check
                // runs. Length was already enforced, because the button is only enabled at six or
                // more characters.
                if (!resertNewUserpwd.getText().toString().equals(resertUserpwd.getText().toString())) {
                    showToast("重复密码错误");
                    return;
                }
                // The format rule lives in PwdUtils.isLetterDigit. On failure the string resource
                // is shown and the submit stops.
                if (!PwdUtils.isLetterDigit(resertNewUserpwd.getText().toString())) {
                    showToast(R.string.login_user_pwd);
                    return;
                }
                // Outside change mode, a submit that passes both checks does nothing further here.
                if (isResetPwd) {
                    resetPwd();
                }
                break;
            case R.id.hint_pwd:
                // Only the old-password field is toggled. Any input type other than
                // visible-password counts as masked, so from the initial password type the first
                // tap reveals the text and the next tap masks it again.
                boolean masked = edtUserpwd.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                edtUserpwd.setInputType(InputType.TYPE_CLASS_TEXT | (masked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                // The icon follows the new state: revealed text shows pwd_eye and masked text
                // shows pwd_hinteye.
                hintPwd.setImageResource(masked ? R.drawable.pwd_eye : R.drawable.pwd_hinteye);
                break;
        }
    }

    private void resetPwd() {


        // Without a stored user there is no id or token to send, so nothing is requested and no
        // message appears.
        User user = UserDbUtils.getTopUser();
        if (user == null) {
            return;
        }
        // Both passwords pass through SystemUtils.encryptionPwd before sending. The call
        // subscribes on the io scheduler and delivers results on the main thread, so the toast and
        // finish run on the UI thread.
        KkdHttpClient.getRxService().modifyPassword(user.getUserId(), user.getToken(),
                SystemUtils.encryptionPwd(edtUserpwd.getText().toString()),
                SystemUtils.encryptionPwd(resertNewUserpwd.getText().toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new KkObserver(this,
                        new OberverOnNextListener<Object>() {
                            @Override
                            public void onNext(Object o) {
                                // On success the screen shows a toast and closes. The response
                                // object itself is ignored.
                                showToast("密码修改成功");
                                finish();
                            }
                        }));
    }
}
