package com.renlatro.seek;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.renlatro.seek.activity.HomeActivity;
import com.renlatro.seek.activity.LoginActivity;
import com.renlatro.seek.activity.MipushTestActivity;
import com.renlatro.seek.broadCastReceiver.MeizuTestReceiver;
import com.renlatro.seek.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push notification's click. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
    }

    /** The click as the push SDK hands it to its screen: the message JSON in "body". */
    private static Activity click(String messageId) throws Exception {
        // The message id travels inside the "extra" object of the JSON in "body", not as an intent
        // extra of its own.
        Intent click = new Intent().setClassName(RuntimeEnvironment.getApplication(), MipushTestActivity.class.getName())
                .putExtra("body", "{\"msg_id\":\"u1\",\"body\":{\"title\":\"返利到账\"},\"extra\":{\"message_id\":\"" + messageId + "\"}}");
        return AppRun.start(click);
    }

    private static Intent opened(Activity push, Class<?> screen) {
        // Each call takes the next intent off the shadow's queue, so every click has to be checked
        // before the next one.
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK, so the opened screen starts a fresh
        // task and any other flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        return next;
    }

    @Test
    public void aClickOpensHomeAndARepeatedMessageIdIsNotHandledAgain() throws Exception {
        AppRun.signIn(backend, "13800060021");
        assertEquals("m-6001", opened(click("m-6001"), HomeActivity.class).getStringExtra("id"));
        // The last handled message id is stored in preferences, and a repeat is checked against
        // it.
        assertEquals("m-6001", PreferenceUtils.getInstance().getPushMsgId(RuntimeEnvironment.getApplication()));
        // A repeat still opens Home, but its "id" extra is empty rather than "m-6001".
        assertEquals("", opened(click("m-6001"), HomeActivity.class).getStringExtra("id"));
        assertEquals("m-6002", opened(click("m-6002"), HomeActivity.class).getStringExtra("id"));
    }

    @Test
    public void withoutAUserAClickOpensLogin() throws Exception {
        opened(click("m-6003"), LoginActivity.class);
        // With no user signed in, the same id clicked twice opens Login both times.
        opened(click("m-6003"), LoginActivity.class);
    }

    @Test
    public void theMeizuChannelReceiverIsRegistered() {
        Intent message = new Intent("com.meizu.flyme.push.intent.MESSAGE").addCategory("com.renlatro.seek")
                .setPackage("com.renlatro.seek");
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(message, 0);
        // get(0) throws if nothing answers the action and category, so this also checks that the
        // receiver is registered.
        assertEquals(MeizuTestReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }
}
