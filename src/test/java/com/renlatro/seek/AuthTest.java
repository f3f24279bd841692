package com.renlatro.seek;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renlatro.seek.activity.AuthActivity;
import com.renlatro.seek.activity.BankCardActivity;
import com.renlatro.seek.activity.IDCardOCRActivity;
import com.renlatro.seek.activity.PersonalDataActivity;
import com.renlatro.seek.activity.QueryCreditActivity;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.activity.SuccessResultPageActivity;
import com.renlatro.seek.faceverify.FaceVerifyUtil;
import com.webank.faceaction.ui.FaceVerifyActivity;
import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.webank.mbank.ocr.net.EXIDCardResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static com.renlatro.seek.AppRun.await;
import static com.renlatro.seek.AppRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The real-name check, auth status, credit query and ID-card OCR. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    static final String ID = "110101199003074514";
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
    }

    @After
    public void tearDown() {
        AppRun.destroyAll();
    }

    /** The face check runs for real behind the licence check: the service's compare decides the face step. */
    @Test
    @Config(shadows = {FaceVerifyTest.Lens.class, FaceVerifyTest.Screen.class})
    public void realNameCheckGoesFromTheCardToTheResultPage() throws Exception {
        FaceVerifyTest.device();
        Backend.User user = AppRun.signIn(backend, "13800031001");
        WbCloudOcrSDK.holdCard(card("张三", ID, "北京市公安局东城分局"));
        Activity bankCard = AppRun.start(new Intent(app(), BankCardActivity.class));
        tap(bankCard, R.id.ll_bind_card);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_bt).performClick();
        AuthActivity auth = AppRun.follow(bankCard);
        tap(auth, R.id.tv_auth);
        await(() -> ShadowToast.showedToast("传入参数有误！传入keyLicence不可用"));
        FaceVerifyTest.pastTheLicence(auth, field(FaceVerifyUtil.mInstance, "orderNo"), "张三", ID);
        await(() -> shadowOf(auth).peekNextStartedActivity() != null);
        FaceVerifyActivity face = AppRun.follow(auth);
        FaceVerifyTest.doTheAskedActions(face, face::isFinishing);
        await(() -> ShadowToast.showedToast("刷脸成功"));
        await(() -> auth.findViewById(R.id.phone_input).isShown() && !((String) field(auth, "imgId")).isEmpty());
        type(auth, R.id.et_imgCode, backend.captchas.get(field(auth, "imgId")));
        tap(auth, R.id.tv_sendCode);
        await(() -> backend.smsOutbox.containsKey("13800031001"));
        type(auth, R.id.et_code, backend.smsOutbox.get("13800031001"));
        tap(auth, R.id.tv_submit);
        await(() -> auth.isFinishing());
        Activity result = AppRun.follow(auth);
        assertTrue(result instanceof SuccessResultPageActivity);
        assertTrue(texts(result).contains("认证通过 !"));
        assertEquals("张三", user.realName);
        assertEquals(ID, user.idNo);
    }

    @Test
    public void cardScansAreChecked() throws Exception {
        AppRun.signIn(backend, "13800031002");
        AuthActivity auth = AppRun.start(new Intent(app(), AuthActivity.class));
        WbCloudOcrSDK.holdCard(null);
        tap(auth, R.id.tv_auth);
        await(() -> ShadowToast.showedToast("识别超时，未识别到身份证"));
        WbCloudOcrSDK.holdCard(card("张三", ID, null));
        tap(auth, R.id.tv_auth);
        await(() -> ShadowToast.showedToast("缺少国徽面信息，请重新上传"));
        WbCloudOcrSDK.holdCard(card("张三", "110101199003074515", "北京市公安局东城分局"));
        tap(auth, R.id.tv_auth);
        await(() -> ShadowToast.showedToast("用户证件号错误"));
        assertTrue(auth.findViewById(R.id.IDCard_input).isShown());
    }

    @Test
    public void authStatusListsTheCheckedIdentityAndRefreshes() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800031003");
        user.realName = "李四";
        user.idNo = "440304198511223629";
        Activity personal = AppRun.start(new Intent(app(), PersonalDataActivity.class).putExtra("authStatus", "1"));
        AppRun.pass(1000);
        ((RecyclerView) personal.findViewById(R.id.rc_personal)).getChildAt(0).performClick();
        Activity status = AppRun.follow(personal);
        await(() -> texts(status).contains("李四"));
        assertTrue(texts(status).containsAll(Arrays.asList("女", "身份证", "440304198511223629", "13800031003")));
        user.realName = "李思";
        ((SmartRefreshLayout) status.findViewById(R.id.refreshLayout)).autoRefresh();
        await(() -> texts(status).contains("李思"));
    }

    @Test
    public void creditQueryVerifiesThePhoneThenThePerson() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800031004");
        QueryCreditActivity credit = HomeTest.fromBanner(3);
        verifyPhone(credit, "13800031005");
        tap(credit, R.id.tv_agreement);
        Intent agreement = shadowOf(credit).getNextStartedActivity();
        assertEquals(SeekWebViewJSBridgeActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(get(agreement.getStringExtra("url")).contains("授权"));
        type(credit, R.id.et_name, "王五");
        type(credit, R.id.et_IDCard, ID);
        tap(credit, R.id.tv_next_phone);
        await(() -> credit.isFinishing());
        assertTrue(texts(AppRun.follow(credit)).contains("查询成功"));
        assertEquals("王五", user.realName);
        assertEquals(ID, user.idNo);
    }

    @Test
    public void creditQueryRefusesAWrongCodeABadIdNumberAndNoAgreement() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800031006");
        QueryCreditActivity credit = AppRun.start(new Intent(app(), QueryCreditActivity.class));
        sendCode(credit, "13800031006");
        type(credit, R.id.et_code, "000000");
        tap(credit, R.id.tv_next_phone);
        await(() -> ShadowToast.showedToast("短信验证码错误"));
        assertTrue(credit.findViewById(R.id.ll_status_phone).isShown());
        type(credit, R.id.et_code, backend.smsOutbox.get("13800031006"));
        tap(credit, R.id.tv_next_phone);
        await(() -> credit.findViewById(R.id.ll_status_person).isShown());
        type(credit, R.id.et_name, "赵六");
        type(credit, R.id.et_IDCard, "110101199003074515");
        tap(credit, R.id.tv_next_phone);
        assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());
        type(credit, R.id.et_IDCard, ID);
        tap(credit, R.id.iv_agreement);
        tap(credit, R.id.tv_next_phone);
        assertEquals("您还没有同意授权协议", ShadowToast.getTextOfLatestToast());
        assertNull(user.idNo);
    }

    @Test
    public void idCardScreenScansAndShowsTheCard() throws Exception {
        IDCardOCRActivity ocr = HomeTest.fromBanner(4);
        WbCloudOcrSDK.holdCard(card("张三", ID, "北京市公安局东城分局"));
        tap(ocr, R.id.tv);
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(ID));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("识别成功"));
    }

    /** Sends the real-name SMS code to this phone, with the captcha shown. */
    private void sendCode(Activity screen, String phone) throws Exception {
        await(() -> !((String) field(screen, "imgId")).isEmpty());
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_imgCode, backend.captchas.get(field(screen, "imgId")));
        backend.smsOutbox.remove(phone);
        tap(screen, R.id.tv_sendCode);
        await(() -> backend.smsOutbox.containsKey(phone));
    }

    /** The phone step of the credit query, up to the person step. */
    private void verifyPhone(QueryCreditActivity credit, String phone) throws Exception {
        sendCode(credit, phone);
        type(credit, R.id.et_code, backend.smsOutbox.get(phone));
        tap(credit, R.id.tv_next_phone);
        await(() -> credit.findViewById(R.id.ll_status_person).isShown());
    }

    static EXIDCardResult card(String name, String number, String office) {
        EXIDCardResult card = new EXIDCardResult();
        card.name = name;
        card.cardNum = number;
        card.office = office;
        card.validDate = office == null ? null : "2015.01.01-2035.01.01";
        return card;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(Backend.readAll(in), StandardCharsets.UTF_8);
        }
    }

    static void tap(Activity activity, int id) {
        AppRun.pass(1000);
        activity.findViewById(id).performClick();
        AppRun.idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

}
