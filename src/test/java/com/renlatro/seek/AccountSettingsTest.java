package com.renlatro.seek;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlatro.seek.activity.AboutActivity;
import com.renlatro.seek.activity.AuthActivity;
import com.renlatro.seek.activity.AuthQueryActivity;
import com.renlatro.seek.activity.ForgetPassWordActivity;
import com.renlatro.seek.activity.HomeActivity;
import com.renlatro.seek.activity.PersonalDataActivity;
import com.renlatro.seek.activity.SetPassWordActivity;
import com.renlatro.seek.activity.SetupActivity;
import com.renlatro.seek.activity.ShareActivity;
import com.renlatro.seek.activity.WowCoinRecordActivity;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.PreferenceUtils;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Backend;

import static com.renlatro.seek.AccountTest.awaitToast;
import static com.renlatro.seek.AccountTest.tap;
import static com.renlatro.seek.AccountTest.type;
import static com.renlatro.seek.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change password, settings, personal data, invite friends. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        // The old password typed below must match the one AppRun.signIn gave this user.
        Backend.User user = AppRun.signIn(backend, "13800070710");
        // With hasPwd true, row 0 opens SetPassWordActivity. Without it, as in the next test, row
        // 0 opens ForgetPassWordActivity.
        Activity setup = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SetupActivity.class).putExtra("hasPwd", true));
        Activity set = row(setup, R.id.rc_setup, 0);
        assertTrue(set instanceof SetPassWordActivity);
        type(set, R.id.edt_userpwd, "abc123");
        type(set, R.id.resert_new_userpwd, "xyz789");
        type(set, R.id.resert_userpwd, "xyz789");
        tap(set, R.id.bt_setpwd);
        await(set::isFinishing);
        // The backend holds the password in encryptionPwd form, so the comparison uses that form.
        assertEquals(SystemUtils.encryptionPwd("xyz789"), user.password);
    }

    @Test
    public void settingsWithoutPasswordAboutAndSignOut() throws Exception {
        AppRun.signIn(backend, "13800070711");
        Activity setup = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SetupActivity.class));
        Activity forget = row(setup, R.id.rc_setup, 0);
        assertTrue(forget instanceof ForgetPassWordActivity);
        // The forget screen comes prefilled with the signed-in phone.
        assertEquals("13800070711", ((TextView) forget.findViewById(R.id.edt_user_account)).getText().toString());
        Activity about = row(setup, R.id.rc_setup, 1);
        assertTrue(about instanceof AboutActivity);
        assertEquals("示例应用 Version 1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        tap(setup, R.id.bt_signout);
        // Signing out clears the stored user and starts home on a cleared task.
        assertNull(UserDbUtils.getTopUser());
        Intent home = shadowOf(setup).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The home banner's personal data page carries the user's auth status: none, then a checked name over the cached index. */
    @Test
    public void personalDataFromTheBannerOpensAuthOrItsStatus() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800070714");
        // The order matters. The unauthenticated pass runs first, then realName is set so the
        // server reports authStatus 1.
        for (String status : new String[]{"未认证", "已认证"}) {
            Activity personal;
            if ("已认证".equals(status)) {
                user.realName = "张三";
                // This waits until the cached home data holds authStatus 1. Opening earlier could
                // show the previous status.
                personal = HomeTest.fromBanner(1, () -> PreferenceUtils.getInstance().getHomeData(RuntimeEnvironment.getApplication())
                        .contains("{\"key\":\"authStatus\",\"value\":\"1\"}"));
            } else {
                personal = HomeTest.fromBanner(1);
            }
            TextView shown = personal.findViewById(R.id.tv_status);
            // An unset status shows as the hint, so the check falls back to the hint when the text
            // is empty.
            assertEquals(status, (shown.getText().length() > 0 ? shown.getText() : shown.getHint()).toString());
            // Advances 1000 ms before the click, as tap does.
            AppRun.pass(1000);
            ((RecyclerView) personal.findViewById(R.id.rc_personal)).getChildAt(0).performClick();
            assertEquals(("未认证".equals(status) ? AuthActivity.class : AuthQueryActivity.class).getName(),
                    shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void inviteFiguresAndShareTargets() throws Exception {
        // Both packages are put on the device so their share targets can be started.
        AccountTest.install("com.tencent.mm");
        AccountTest.install("com.tencent.mobileqq");
        Backend.User me = AppRun.signIn(backend, "13800070712");
        // Two friends register through the backend with this user as inviter, so tv_people should
        // read 2.
        AccountTest.registerFriend(backend, "13800070713", me.userId);
        AccountTest.registerFriend(backend, "13800070715", me.userId);
        Activity share = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class));
        // The figures load after the screen opens, so the test waits for the count before reading
        // the totals.
        await(() -> "2".equals(text(share, R.id.tv_people)));
        assertEquals("100", text(share, R.id.tv_coin_total));
        assertEquals("50", text(share, R.id.tv_most_wb));
        // the invite coins are the user's coins, each in the coin record
        Activity record = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), WowCoinRecordActivity.class));
        await(() -> AppRun.texts(HomeTest.root(record)).contains("获得： 100"));
        // There is one invite row in the coin record per registered friend.
        assertEquals(2, java.util.Collections.frequency(AppRun.texts(HomeTest.root(record)), "邀请好友"));

        ViewGroup grid = shareDialog(share);
        // The texts come in layout order: the title, three targets, then cancel.
        assertEquals(Arrays.asList("分享到", "微信好友", "朋友圈", "QQ", "取消"), AppRun.texts(grid.getRootView()));
        // Child 2 opens no WXEntryActivity and reports success by toast.
        grid.getChildAt(2).performClick();
        awaitToast("分享成功");
        // Children 0 and 1 each open WXEntryActivity, which finishes by itself.
        for (int target = 0; target < 2; target++) {
            shareDialog(share).getChildAt(target).performClick();
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Activity entry = AppRun.follow(share);
            assertTrue(entry instanceof WXEntryActivity && entry.isFinishing());
        }
    }

    /** Taps the row and creates the screen it opens. */
    private static Activity row(Activity list, int id, int position) throws Exception {
        // The same 1000 ms advance that tap makes before clicking a row.
        AppRun.pass(1000);
        ((RecyclerView) list.findViewById(id)).getChildAt(position).performClick();
        return AppRun.follow(list);
    }

    private static ViewGroup shareDialog(Activity share) {
        tap(share, R.id.bt_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup grid = dialog.findViewById(R.id.first_line_view);
        // Gives the grid a size of 1080 x 400 so its children are laid out before they are
        // clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        return grid;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
