package com.renlatro.seek;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlatro.seek.seekdatabase.DbController;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.SingleClickUtils;
import com.renlatro.seek.utils.SystemUtils;
import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.mbank.ocr.WbCloudOcrSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.FaceService;

import static org.robolectric.Shadows.shadowOf;

/** What tests and tries share: the backend replacement, the launcher, waiting for answers. */
public final class AppRun {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private AppRun() {
    }

    /**
     * Starts the backend replacement, points the app and its OCR and face SDKs at it and gives this test's application a
     * fresh user database (DbController keeps the previous test's otherwise) and a fresh last-tap
     * time (the clock starts again each test, SingleClickUtils' static time stays).
     */
    public static Backend backend() throws Exception {
        Backend backend = Backend.get();
        started.clear();
        Enviroment.SERVERPATH = backend.url() + Backend.API;
        Enviroment.H5ULR = backend.url() + Backend.H5;
        WbCloudOcrSDK.serviceUrl = backend.url() + "/ocr/";
        WbCloudFaceVerifySdk.faceServerUrl = backend.url() + FaceService.ROOT;
        Field instance = DbController.class.getDeclaredField("mDbController");
        instance.setAccessible(true);
        DbController.getInstance().getWritableDatabase().close();
        instance.set(null, null);
        DbController.getInstance();
        Field lastTap = SingleClickUtils.class.getDeclaredField("mLastClickTime");
        lastTap.setAccessible(true);
        lastTap.set(null, 0L);
        return backend;
    }

    /**
     * A user of the backend with this phone and password "abc123", signed in there and stored
     * in the app as a sign-in stores it.
     */
    public static Backend.User signIn(Backend backend, String phone) {
        Backend.User user = backend.userByPhone(phone);
        if (user == null) {
            user = backend.addUser(phone, SystemUtils.encryptionPwd("abc123"));
        }
        backend.signIn(user);
        UserDbUtils.deleteAll();
        UserDbUtils.insertOrReplace(new User(null, user.userId, user.token, user.phone));
        return user;
    }

    /** Creates the manifest's launcher activity as a device does. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Destroys the activities this test started, as leaving them does, so their countdown timers
     * stop and no tick reaches the next test's main looper.
     */
    public static void destroyAll() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        started.clear();
    }

    /** The activity that this one started last, created as the system would. */
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return start(next);
    }

    /** A tap as a user makes it: after the debounce time (SingleClickUtils drops taps within 500 ms). */
    public static void tap(View view) {
        pass(1000);
        view.performClick();
        idle();
    }

    /** A private field of the app's object, read as the test needs it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Runs the main looper's due work. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: answers arrive from other threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /** Lets the clock pass, so debounced taps count. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The texts of the visible TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
