package com.renlatro.seek;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renlatro.seek.activity.BindPhoneActivity;
import com.renlatro.seek.activity.ForgetPassWordActivity;
import com.renlatro.seek.activity.HomeActivity;
import com.renlatro.seek.activity.LoginActivity;
import com.renlatro.seek.activity.RegisterActivity;
import com.renlatro.seek.base.BaseApplication;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;

import static com.renlatro.seek.AppRun.await;
import static com.renlatro.seek.AppRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, register, passwords and phone binding, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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
    public void signInBySmsCode() throws Exception {
        String phone = "13800070701";
        Backend.User user = backend.addUser(phone, SystemUtils.encryptionPwd("abc123"));
        Activity login = open(LoginActivity.class);
        // The picture captcha is already loaded before anything is typed.
        assertTrue(((ImageView) login.findViewById(R.id.img_pic_code)).getDrawable() != null);
        type(login, R.id.edt_user_accountm, phone);
        type(login, R.id.edt_vercode, sendCode(backend, login, phone));
        tap(login, R.id.bt_loginm);
        await(login::isFinishing);
        assertStored(user);
    }

    @Test
    public void signInByPassword() throws Exception {
        String phone = "13800070702";
        Backend.User user = backend.addUser(phone, SystemUtils.encryptionPwd("abc123"));
        Activity login = open(LoginActivity.class);
        // The agreement box starts checked. The first tap unchecks it and disables login, and the
        // second tap enables login again.
        tap(login, R.id.img_ischeck_agreement);
        type(login, R.id.edt_user_account, phone);
        type(login, R.id.edt_userpwd, "abc123");
        assertFalse(login.findViewById(R.id.bt_login).isEnabled());
        tap(login, R.id.img_ischeck_agreement);
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());
        tap(login, R.id.bt_login);
        await(login::isFinishing);
        assertStored(user);
    }

    @Test
    public void signInByQqWithoutPhoneAsksToBindOne() throws Exception {
        install("com.tencent.mobileqq");
        Activity login = open(LoginActivity.class);
        tap(login, R.id.bt_qq_login);
        // A QQ user with no phone is created on the server and sent to bind. The intent carries
        // the userId and token, and nothing is stored locally yet.
        await(login::isFinishing);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        Backend.User user = byId(bind.getStringExtra("userId"));
        assertEquals(user.token, bind.getStringExtra("token"));
        assertNull(user.phone);
        assertNull(UserDbUtils.getTopUser());
    }

    @Test
    public void signInByWeChat() throws Exception {
        install("com.tencent.mm");
        // A WeChat account this server has never seen: the stand-in's openid follows the app id.
        BaseApplication.mWxApi = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "wx" + System.nanoTime());
        // On the first sign-in the account is unknown, so the user is sent to bind a phone.
        Activity entry = weChatSignIn();
        Intent bind = shadowOf(entry).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        Backend.User user = byId(bind.getStringExtra("userId"));
        // Once the user has a phone on the server, the second sign-in completes and stores them.
        user.phone = "13800070703";
        weChatSignIn();
        assertStored(user);
    }

    @Test
    public void register() throws Exception {
        String phone = "13800070704";
        Activity register = open(RegisterActivity.class);
        tap(register, R.id.tv_agreement);
        // The agreement link opens the H5 register page.
        assertEquals(Enviroment.H5ULR + "public/registerPro.html", HomeTest.served(shadowOf(register).getNextStartedActivity()));
        type(register, R.id.edt_user_account, phone);
        type(register, R.id.edt_vercode, sendCode(backend, register, phone));
        type(register, R.id.edt_userpwd, "abc123");
        tap(register, R.id.bt_register);
        // Register moves on to the next screen, which must be HomeActivity.
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        Backend.User user = backend.userByPhone(phone);
        assertEquals(SystemUtils.encryptionPwd("abc123"), user.password);
        assertStored(user);
    }

    @Test
    public void forgotPassword() throws Exception {
        String phone = "13800070705";
        Backend.User user = backend.addUser(phone, SystemUtils.encryptionPwd("abc123"));
        Activity forget = open(ForgetPassWordActivity.class);
        type(forget, R.id.edt_user_account, phone);
        type(forget, R.id.edt_vercode, sendCode(backend, forget, phone));
        // A mismatched repeat (new124 against new123) keeps the button disabled. Matching again
        // lets it submit.
        type(forget, R.id.edt_userpwd, "new123");
        type(forget, R.id.resert_new_userpwd, "new123");
        type(forget, R.id.edt_userpwd, "new124");
        assertFalse(forget.findViewById(R.id.bt_retrievepwd).isEnabled());
        type(forget, R.id.edt_userpwd, "new123");
        tap(forget, R.id.bt_retrievepwd);
        await(forget::isFinishing);
        assertEquals(SystemUtils.encryptionPwd("new123"), user.password);
    }

    @Test
    public void bindPhone() throws Exception {
        String phone = "13800070706";
        Backend.User user = backend.addUser(null, null);
        backend.signIn(user);
        Activity bind = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("userId", user.userId).putExtra("token", user.token));
        // The bind screen loads its captcha on start, just as open() waits for on the other
        // screens.
        await(() -> field(bind, "imgId") != null);
        type(bind, R.id.edt_user_account, phone);
        // Two taps on send before the first answer is in, and the server takes the picture code
        // again: both codes are sent, and one countdown runs.
        String imgId = field(bind, "imgId");
        // The captcha is read before the first tap uses it up.
        String picture = captcha(backend, bind);
        type(bind, R.id.edt_pic_code, picture);
        View send = bind.findViewById(R.id.tv_send_vercode);
        List<Throwable> crashes = new ArrayList<>();
        // Rx errors are collected here instead of crashing, so an error from the overlapping
        // answers fails the assertion below.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ShadowToast.reset();
            ((BindPhoneActivity) bind).onClick(send);
            // Waits until the server has used up the picture code, then puts it back so the second
            // tap passes the check.
            while (backend.captchas.containsKey(imgId)) {
                Thread.sleep(5);
            }
            backend.captchas.put(imgId, picture);
            ((BindPhoneActivity) bind).onClick(send);
            // Two toasts are expected, one per send.
            await(() -> ShadowToast.shownToastCount() == 2);
        } finally {
            // The default Rx error handler is restored even on failure, so later tests are not
            // affected.
            RxJavaPlugins.reset();
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
        type(bind, R.id.edt_vercode, backend.smsOutbox.get(phone));
        tap(bind, R.id.bt_bind);
        await(bind::isFinishing);
        assertEquals(phone, user.phone);
        assertStored(user);
    }

    /**
     * Starts WeChat sign-in from a fresh login screen. Both the login screen and the entry screen
     * must finish.
     */
    private Activity weChatSignIn() throws Exception {
        Activity login = open(LoginActivity.class);
        tap(login, R.id.bt_wc_login);
        Activity entry = AppRun.follow(login);
        assertTrue(entry instanceof WXEntryActivity);
        await(entry::isFinishing);
        assertTrue(login.isFinishing());
        return entry;
    }

    static Activity open(Class<? extends Activity> type) throws Exception {
        Activity activity = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), type));
        // Each account screen fetches a picture captcha on start, and a set imgId means it has
        // loaded.
        await(() -> field(activity, "imgId") != null);
        return activity;
    }

    /** The captcha code of the picture the screen shows. */
    static String captcha(Backend backend, Activity activity) throws Exception {
        // Reads the answer straight from the backend's captcha map. The value is gone once the
        // server has used the code.
        return backend.captchas.get(field(activity, "imgId"));
    }

    /** Fills in the picture code, asks for an SMS code and returns the code sent to this phone. */
    static String sendCode(Backend backend, Activity screen, String phone) throws Exception {
        type(screen, R.id.edt_pic_code, captcha(backend, screen));
        tap(screen, R.id.tv_send_vercode);
        awaitToast("验证码已发送");
        return backend.smsOutbox.get(phone);
    }


    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        // Advances 1000 ms and clears toasts before each click, so awaitToast only sees this tap's
        // toast.
        AppRun.pass(1000);
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        AppRun.idle();
    }

    static void awaitToast(String text) throws Exception {
        // Only the latest toast is compared. Because tap resets toasts, an older toast with the
        // same text cannot match.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Puts the app of this package on the device, with its launcher screen. */
    static void install(String pkg) throws Exception {
        // A launcher activity under ACTION_MAIN and CATEGORY_LAUNCHER is what a launch-intent
        // lookup for the package finds.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** A friend signs up through the invite link's page, as a new user, with the inviter's id. */
    static void registerFriend(Backend backend, String phone, String inviterId) throws Exception {
        // Follows the app's own three steps: picture code, then SMS code, then register with
        // inviterId.
        String imgId = post("img/getVerifyCode").getAsJsonObject("data").get("imgId").getAsString();
        post("sms/register?phone=" + phone + "&imgId=" + imgId + "&code=" + backend.captchas.get(imgId));
        post("register?phone=" + phone + "&password=x&smsCode=" + backend.smsOutbox.get(phone) + "&inviterId=" + inviterId);
    }

    static JsonObject post(String path) throws Exception {
        // Every call is a POST with its parameters in the path, and the reply is read as UTF-8
        // JSON.
        HttpURLConnection http = (HttpURLConnection) new URL(Backend.get().url() + Backend.API + path).openConnection();
        http.setRequestMethod("POST");
        // An HTTP error status makes getInputStream throw, which fails the test.
        try (Reader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /**
     * Throws instead of returning null, so a missing user fails with its id in the message.
     */
    Backend.User byId(String userId) {
        for (Backend.User user : backend.users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        throw new AssertionError("no user " + userId);
    }

    /**
     * The locally stored user must match the server's id, token and phone.
     */
    static void assertStored(Backend.User user) {
        User stored = UserDbUtils.getTopUser();
        assertEquals(user.userId, stored.getUserId());
        assertEquals(user.token, stored.getToken());
        assertEquals(user.phone, stored.getPhone());
    }
}
