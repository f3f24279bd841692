package com.renlatro.seek;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.tencent.youtulivecheck.YoutuLiveCheck;
import com.webank.faceaction.R;
import com.webank.faceaction.Request.Param;
import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.faceaction.ui.FaceVerifyActivity;
import com.webank.faceaction.ui.FaceVerifyStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.FaceService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face verification, from behind the licence check to the result its caller gets. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FaceVerifyTest.Lens.class, FaceVerifyTest.Screen.class})
public class FaceVerifyTest {
    private static final String NAME = "张三", ID = "11010519491231002X";
    private static final Rect FACE = new Rect(140, 200, 340, 440);
    private static final byte[] FRAME = new byte[640 * 480 * 3 / 2];
    private static final String NONCE = "nonce0000000000000000000000001201", GPS = "lgt=xxx,xxx;lat=xxx.xxx";

    private Activity caller;
    private final Bundle data = new Bundle();
    private final Login login = new Login();
    private final Result result = new Result();
    private FaceVerifyActivity page;
    private String orderNo;

    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        device();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        orderNo = "face" + System.nanoTime();
        input(FaceService.sign("13800001201", NONCE, "1.0.0"), GPS);
        data.putBoolean(WbCloudFaceVerifySdk.SHOW_SUCCESS_PAGE, false);
        data.putBoolean(WbCloudFaceVerifySdk.SHOW_FAIL_PAGE, false);
        data.putString(WbCloudFaceVerifySdk.COLOR_MODE, WbCloudFaceVerifySdk.WHITE);
        data.putBoolean(WbCloudFaceVerifySdk.RECORD_VIDEO, false);
    }

    @Test
    public void theLicenceRefusalReachesTheCaller() throws Exception {
        WbCloudFaceVerifySdk.getInstance().init(caller, data, login);
        assertEquals("-20000 传入keyLicence不可用", login.failure);
        Thread.sleep(500);
        AppRun.idle();
        assertNull(session());

        // A source picture in Base64 without line breaks is taken, up to the same refusal.
        data.putString(WbCloudFaceVerifySdk.COMPARE_TYPE, WbCloudFaceVerifySdk.SRC_IMG);
        data.putString(WbCloudFaceVerifySdk.SRC_PHOTO_TYPE, "1");
        data.putString(WbCloudFaceVerifySdk.SRC_PHOTO_STRING, "AAECAw==");
        login.failure = null;
        WbCloudFaceVerifySdk.getInstance().init(caller, data, login);
        assertEquals("-20000 传入keyLicence不可用", login.failure);
    }

    @Test
    public void aUserWhoDoesTheAskedActionsIsVerified() throws Exception {
        open();
        doTheAskedActions();
        assertEquals("0 0 比对成功 99 90", result.code + " " + result.faceCode + " " + result.msg + " "
                + result.data.getString("liveRate") + " " + result.data.getString("similiraty"));
        assertTrue(page.isFinishing());
        FaceService.Session session = session();
        assertEquals(NAME + " " + ID + " 0", session.name + " " + session.idNo + " " + session.code);
        assertTrue(session.picture.length > 0 && result.data.getString("userImg") != null);
    }

    @Test
    public void aRecordedCheckStopsRecordingBeforeTheActions() throws Exception {
        data.putBoolean(WbCloudFaceVerifySdk.RECORD_VIDEO, true);
        open();
        doTheAskedActions();
        assertEquals("0 0", result.code + " " + result.faceCode);
    }

    @Test
    public void withoutGpsNoLoginIsSent() throws Exception {
        input(FaceService.sign("13800001201", NONCE, "1.0.0"), "");
        login();
        assertEquals("-20000 传入gps信息为空", login.failure);
        Thread.sleep(500);
        AppRun.idle();
        assertNull(session());
    }

    @Test
    public void aLoginTheServiceRefusesReachesTheCaller() throws Exception {
        input("0000", GPS);
        login();
        AppRun.await(() -> login.failure.startsWith("6"));
        assertEquals("66660001 签名校验失败", login.failure);
        assertNull(session());
    }

    @Test
    public void theStepsRunInOrderAndTheActionsAsParsed() {
        List<String> heard = new ArrayList<>();
        Object ear = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                FaceVerifyStatus.StatusActionHandler.class, FaceVerifyStatus.StatusChangeListener.class},
                (proxy, method, args) -> heard.add(method.getName()));
        FaceVerifyStatus status = new FaceVerifyStatus(FaceVerifyStatus.Mode.MIDDLE,
                (FaceVerifyStatus.StatusActionHandler) ear, (FaceVerifyStatus.StatusChangeListener) ear);
        status.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.PREVIEW);
        status.onTimeout();
        status.setCurrentStep(FaceVerifyStatus.FaceVerifyStep.ACTIVEDETECT);
        status.setActivityTypes(" 3,9,1 ");
        status.startActiveActions();
        status.onTimeout();
        status.onTimeout();
        status.onTimeout();
        assertEquals("[onPreview, onFindFace, onActiveDetect, onShakeHeadStep, onBlinkStep, onUpload]", heard.toString());
    }

    @Test
    public void nobodyBeforeTheCameraTimesOutAt15Seconds() throws Exception {
        open();
        run(14500);
        assertNull(result.code);
        runUntil(() -> result.code != null);
        assertEquals("71000 人脸在框检测超时", result.code + " " + result.msg);
        assertTrue(page.isFinishing());
    }

    @Test
    public void anActionNotDoneTimesOutAt15Seconds() throws Exception {
        open();
        see(new YoutuLiveCheck.Scene(FACE));
        runUntil(() -> doing(prompt()) != null);
        run(14500);
        assertNull(result.code);
        runUntil(() -> result.code != null);
        assertEquals("72000 活体检测超时", result.code + " " + result.msg);
    }

    @Test
    public void aFaceLostFiveTimesEndsTheCheck() throws Exception {
        open();
        run(200);
        for (int i = 0; i < 5; i++) {
            see(new YoutuLiveCheck.Scene(FACE));
            run(80);
            see(null);
            run(80);
        }
        AppRun.idle();
        assertEquals("80000 活体检测脸部移动出框外或被遮挡", result.code + " " + result.msg);
        assertNull(session().picture);
    }

    @Test
    public void aLiveCheckWithoutAFrontalFaceIsRefusedWithCodeAndScores() throws Exception {
        open();
        see(new YoutuLiveCheck.Scene(FACE));
        runUntil(() -> doing(prompt()) != null);
        see(turnedAway());
        runUntil(() -> result.code != null);
        assertEquals("10000 66660015 35 90", result.code + " " + result.faceCode + " "
                + result.data.getString("liveRate") + " " + result.data.getString("similiraty"));
        assertEquals("66660015", session().code);
    }

    @Test
    public void aComparisonOfAnExpiredSessionGives34000() throws Exception {
        open();
        see(new YoutuLiveCheck.Scene(FACE));
        runUntil(() -> doing(prompt()) != null);
        FaceService.sessions.values().remove(session());
        see(turnedAway());
        runUntil(() -> result.code != null);
        assertEquals("34000 66660002 会话已失效 null", result.code + " " + result.faceCode + " " + result.msg
                + " " + result.sign);
    }

    // Helpers: the caller, the device (camera, screen, scene) and what reaches the caller.

    private void input(String sign, String gps) {
        data.putSerializable(WbCloudFaceVerifySdk.INPUT_DATA, new WbCloudFaceVerifySdk.InputData(NAME, "01", ID,
                orderNo, "ip=xxx.xxx.xxx.xxx", gps, FaceService.APP_ID, "1.0.0", NONCE,
                "13800001201", sign, false, FaceVerifyStatus.Mode.MIDDLE, "YOUR_KEY_LICENCE"));
    }

    /** init refuses at the licence check; the test goes on with what init calls after a pass. */
    private void login() throws Exception {
        WbCloudFaceVerifySdk.getInstance().init(caller, data, login);
        assertEquals("-20000 传入keyLicence不可用", login.failure);
        pastTheLicence(caller, orderNo, NAME, ID);
    }

    /** The device: a front camera that records 480p, Wi-Fi the active network, nobody before the lens. */
    static void device() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_480P, 2, 2, 800000, 30, 640, 480, 3, 64000, 16000, 1));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(wifi);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        Lens.on = null;
        YoutuLiveCheck.scene = null;
    }

    /** What init does after the licence check passes (the ID_CARD compare of the MIDDLE mode), for this caller. */
    static void pastTheLicence(Context caller, String orderNo, String name, String idNo) throws Exception {
        Param.setOrderNo(orderNo);
        Param.setCompareMode("middle");
        Param.setName(name);
        Param.setIdType("01");
        Param.setIdNo(idNo);
        Method next = WbCloudFaceVerifySdk.class.getDeclaredMethod("setDeviceInfo", Context.class);
        next.setAccessible(true);
        next.invoke(WbCloudFaceVerifySdk.getInstance(), caller);
    }

    /** Logs in behind the check and opens the verify page, its camera previewing. */
    private void open() throws Exception {
        login();
        AppRun.await(() -> login.success);
        WbCloudFaceVerifySdk.getInstance().startActivityForSecurity(result);
        page = AppRun.follow(caller);
        AppRun.await(() -> Lens.on != null);
    }

    private FaceService.Session session() {
        for (FaceService.Session session : FaceService.sessions.values()) {
            if (orderNo.equals(session.orderNo)) {
                return session;
            }
        }
        return null;
    }

    private static void see(YoutuLiveCheck.Scene scene) {
        YoutuLiveCheck.scene = scene;
    }

    private String prompt() {
        return prompt(page);
    }

    private static String prompt(FaceVerifyActivity page) {
        return ((TextView) page.findViewById(R.id.mid_face_command)).getText().toString();
    }

    private void doTheAskedActions() throws Exception {
        doTheAskedActions(page, () -> result.code != null);
    }

    /** The user looks at the camera, then does each action the page asks, until the check ends. */
    static void doTheAskedActions(FaceVerifyActivity page, Callable<Boolean> ended) throws Exception {
        see(new YoutuLiveCheck.Scene(FACE));
        String done = "";
        for (int i = 0; i < 2; i++) {
            String last = done;
            runUntil(page, () -> doing(page, prompt(page)) != null && !prompt(page).equals(last));
            done = prompt(page);
            run(600);
            see(doing(page, done));
        }
        runUntil(page, ended);
    }

    /** A user who does every action, never facing the camera. */
    private static YoutuLiveCheck.Scene turnedAway() {
        YoutuLiveCheck.Scene scene = new YoutuLiveCheck.Scene(FACE);
        scene.eyesClosed = scene.mouthOpen = scene.headTurned = true;
        return scene;
    }

    /** The scene of a user doing the action the page asks; null when it asks none. */
    private YoutuLiveCheck.Scene doing(String asked) {
        return doing(page, asked);
    }

    private static YoutuLiveCheck.Scene doing(FaceVerifyActivity page, String asked) {
        YoutuLiveCheck.Scene act = new YoutuLiveCheck.Scene(FACE);
        act.eyesClosed = asked.equals(page.getString(R.string.wbcf_blink));
        act.mouthOpen = asked.equals(page.getString(R.string.wbcf_open_mouth));
        act.headTurned = asked.equals(page.getString(R.string.wbcf_shake_head));
        return act.eyesClosed || act.mouthOpen || act.headTurned ? act : null;
    }

    /** The device runs: its camera hands a preview frame to the app every 40 ms. */
    private static void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 40) {
            frame();
        }
    }

    private void runUntil(Callable<Boolean> condition) throws Exception {
        runUntil(page, condition);
    }

    private static void runUntil(FaceVerifyActivity page, Callable<Boolean> condition) throws Exception {
        for (int t = 0; !condition.call(); t += 40) {
            if (t > 20000) {
                throw new AssertionError("timed out at " + prompt(page));
            }
            frame();
        }
    }

    private static void frame() throws InterruptedException {
        Lens lens = Lens.on;
        if (lens != null && lens.isPreviewing()) {
            lens.invokePreviewCallback(FRAME);
        }
        Thread.sleep(2);
        AppRun.pass(40);
    }

    static class Login implements WbCloudFaceVerifySdk.FaceVerifyLoginListener {
        volatile boolean success;
        String failure;

        @Override
        public void onLoginSuccess() {
            success = true;
        }

        @Override
        public void onLoginFailed(String code, String msg) {
            failure = code + " " + msg;
        }
    }

    static class Result implements WbCloudFaceVerifySdk.FaceVerifyResultForSecureListener {
        Integer code;
        String faceCode, msg, sign;
        Bundle data;

        @Override
        public void onFinish(int code, boolean restart, String faceCode, String msg, String sign, Bundle data) {
            this.code = code;
            this.faceCode = faceCode;
            this.msg = msg;
            this.sign = sign;
            this.data = data;
        }
    }

    /** The device's camera: the one whose preview runs hands it frames. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        static volatile Lens on;

        @Implementation
        protected void startPreview() {
            super.startPreview();
            on = this;
        }
    }

    /** The device's screen: a SurfaceView has its surface while it is attached to a window. */
    @Implements(SurfaceView.class)
    public static class Screen extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = Shadow.newInstanceOf(Surface.class);

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Implementation
        protected void onAttachedToWindow() {
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBX_8888, 480, 640);
        }

        @Implementation
        protected void onDetachedFromWindow() {
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceDestroyed(holder);
            }
        }
    }
}
