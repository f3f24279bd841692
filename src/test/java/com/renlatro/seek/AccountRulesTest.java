package com.renlatro.seek;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.renlatro.seek.activity.BindPhoneActivity;
import com.renlatro.seek.activity.LoginActivity;
import com.renlatro.seek.activity.RegisterActivity;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.renlatro.seek.AccountTest.awaitToast;
import static com.renlatro.seek.AccountTest.captcha;
import static com.renlatro.seek.AccountTest.open;
import static com.renlatro.seek.AccountTest.sendCode;
import static com.renlatro.seek.AccountTest.tap;
import static com.renlatro.seek.AccountTest.type;
import static com.renlatro.seek.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the account screens rest on: codes, passwords, formats, taken and bound phones. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
    }

    @After
    public void tearDown() {
        AppRun.destroyAll();
    }

    @Test
    public void captchaIsCheckedOnceAndTakenPhoneIsRefused() throws Exception {
        String phone = "13800070720";
        Activity register = open(RegisterActivity.class);
        type(register, R.id.edt_user_account, phone);
        String right = captcha(backend, register);
        // A wrong picture code goes first. Appending a digit makes it differ from the right one.
        type(register, R.id.edt_pic_code, right + "1");
        tap(register, R.id.tv_send_vercode);
        awaitToast("图形验证码错误");
        // The right code now fails too, because the server drops a picture code after one check,
        // right or wrong.
        type(register, R.id.edt_pic_code, right);
        tap(register, R.id.tv_send_vercode);
        awaitToast("图形验证码错误");
        // No SMS went out for either attempt.
        assertNull(backend.smsOutbox.get(phone));

        // The phone is now taken. An account without a password is enough for that.
        backend.addUser(phone, null);
        // Tapping the picture loads a new one. Waiting for imgId to change keeps the next captcha
        // lookup off the spent code.
        Object used = AppRun.field(register, "imgId");
        tap(register, R.id.img_pic_code);
        await(() -> !used.equals(AppRun.field(register, "imgId")));
        type(register, R.id.edt_pic_code, captcha(backend, register));
        tap(register, R.id.tv_send_vercode);
        // A taken phone is refused before any SMS goes out.
        awaitToast("该手机号已注册");
        assertNull(backend.smsOutbox.get(phone));
    }

    @Test
    public void wrongSmsCodeWrongPasswordAndUnknownPhoneAreRefused() throws Exception {
        String phone = "13800070721";
        backend.addUser(phone, SystemUtils.encryptionPwd("abc123"));
        Activity login = open(LoginActivity.class);
        type(login, R.id.edt_user_accountm, phone);
        // Appending a digit makes the SMS code differ from the one that was sent.
        type(login, R.id.edt_vercode, sendCode(backend, login, phone) + "1");
        tap(login, R.id.bt_loginm);
        awaitToast("短信验证码错误");

        // The password form has its own account field, separate from the SMS form's
        // edt_user_accountm.
        type(login, R.id.edt_user_account, phone);
        type(login, R.id.edt_userpwd, "abc124");
        tap(login, R.id.bt_login);
        awaitToast("密码错误");
        // An unregistered phone, paired with the other account's correct password.
        type(login, R.id.edt_user_account, "13800070729");
        type(login, R.id.edt_userpwd, "abc123");
        tap(login, R.id.bt_login);
        awaitToast("该手机号未注册");
        // The failures keep the login screen open and store no user.
        assertFalse(login.isFinishing());
        assertNull(UserDbUtils.getTopUser());
        // A WeChat auth code the server can't map to an openid.
        assertEquals(207, AccountTest.post("login/weChat?code=abc").get("code").getAsInt());
    }

    @Test
    public void phoneAndPasswordFormats() throws Exception {
        Activity login = open(LoginActivity.class);
        // Ten digits, one short of a full phone number, is refused with the format toast.
        type(login, R.id.edt_user_accountm, "1380007072");
        type(login, R.id.edt_pic_code, captcha(backend, login));
        tap(login, R.id.tv_send_vercode);
        awaitToast("请输入正确手机号");
        type(login, R.id.edt_user_account, "13800070722");
        // Five characters keep the login button disabled, and six enable it.
        type(login, R.id.edt_userpwd, "abc12");
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());
        type(login, R.id.edt_userpwd, "abc123");
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());

        Activity register = open(RegisterActivity.class);
        type(register, R.id.edt_user_account, "13800070722");
        type(register, R.id.edt_vercode, "123456");
        // A letters-only password breaks the letters-and-digits rule, so no user is created.
        type(register, R.id.edt_userpwd, "abcdef");
        tap(register, R.id.bt_register);
        awaitToast("密码须为6-12位字母和数字组合");
        assertNull(backend.userByPhone("13800070722"));

        // The eye's first tap shows the password: visible-password text.
        for (Activity screen : new Activity[]{login, register}) {
            tap(screen, R.id.hint_pwd);
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                    ((EditText) screen.findViewById(R.id.edt_userpwd)).getInputType());
        }
    }

    @Test
    public void phoneBoundElsewhereAsksThenMovesWithTheFlag() throws Exception {
        String phone = "13800070723";
        Backend.User other = backend.addUser(phone, SystemUtils.encryptionPwd("abc123"));
        // A signed-in user with no phone, as after a social sign-in.
        Backend.User user = backend.addUser(null, null);
        backend.signIn(user);
        Activity bind = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("userId", user.userId).putExtra("token", user.token));
        await(() -> AppRun.field(bind, "imgId") != null);
        type(bind, R.id.edt_user_account, phone);
        type(bind, R.id.edt_pic_code, captcha(backend, bind));
        tap(bind, R.id.tv_send_vercode);
        // A phone bound to another account brings up a question dialog before any SMS is sent.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号已绑定其他账号，是否继续绑定？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertNull(backend.smsOutbox.get(phone));
        // After confirming, the next tap on send gets the code.
        dialog.findViewById(R.id.confirm_bt).performClick();
        assertFalse(dialog.isShowing());

        tap(bind, R.id.tv_send_vercode);
        awaitToast("验证码已发送");
        type(bind, R.id.edt_vercode, backend.smsOutbox.get(phone));
        tap(bind, R.id.bt_bind);
        await(bind::isFinishing);
        // Binding moves the phone: the new user gets it and the old account is left with none.
        assertEquals(phone, user.phone);
        assertNull(other.phone);
        // The bound user becomes the locally stored user.
        assertEquals(user.userId, UserDbUtils.getTopUser().getUserId());
    }
}
