package com.renlatro.seek;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.renlatro.seek.activity.AuthActivity;
import com.renlatro.seek.activity.AuthQueryActivity;
import com.renlatro.seek.activity.BankCardActivity;
import com.renlatro.seek.activity.HomeActivity;
import com.renlatro.seek.activity.LoginActivity;
import com.renlatro.seek.activity.MyOrderActivity;
import com.renlatro.seek.activity.MyRenlaTroCoinActivity;
import com.renlatro.seek.activity.SetupActivity;
import com.renlatro.seek.activity.ShareActivity;
import com.renlatro.seek.activity.WalletActivity;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.PreferenceUtils;
import com.renlatro.seek.utils.SystemUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.util.Arrays;

import backend.Backend;
import backend.HomeApi;
import backend.WalletApi;

import static com.renlatro.seek.AppRun.await;
import static com.renlatro.seek.HomeTest.opened;
import static com.renlatro.seek.HomeTest.shows;
import static com.renlatro.seek.HomeTest.tap;
import static com.renlatro.seek.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MineTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        // Lets the launcher go to Home instead of the guide.
        PreferenceUtils.getInstance().setFirstLaunch(RuntimeEnvironment.getApplication(), false);
    }

    /** Home from the launcher, then a tap on the mine tab. */
    private HomeActivity mine(String shown) throws Exception {
        HomeActivity home = AppRun.follow(AppRun.launch());
        tap(home.findViewById(R.id.mine));
        // Waits for a text that only the mine tab's loaded answer shows.
        await(() -> shows(home, shown));
        // Clears what launching started, so opened() sees only the rows' screens.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    @Test
    public void mineTabShowsTheUsersFiguresAndEachRowOpensItsScreen() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800060011");
        // A real name makes the header show the name and "已实名".
        user.realName = "张三";
        user.idNo = "110101199003074514";
        // A 12.5 credit is shown as "12.50元".
        WalletApi.credit(user, "购物返利", 12.5, LocalDateTime.now());
        KkdHttpClient.getRxService().signUserSign(user.userId, user.token).blockingFirst();
        // The score is shown with "分", as "650分".
        HomeApi.creditScores.put(user.userId, "650");
        HomeActivity home = mine("张三");
        assertTrue(AppRun.texts(HomeTest.root(home)).containsAll(Arrays.asList("普通会员", "已实名", "12.50元", "5个", "650分")));
        assertEquals(WalletActivity.class.getName(), opened(home, text(home, "我的钱包")).getComponent().getClassName());
        assertEquals(MyRenlaTroCoinActivity.class.getName(), opened(home, text(home, "我的W币")).getComponent().getClassName());
        // With a real name, the credit row opens no screen.
        assertNull(opened(home, text(home, "我的信用")));
        assertEquals(MyOrderActivity.class.getName(), opened(home, text(home, "我的订单")).getComponent().getClassName());
        Intent card = opened(home, text(home, "银行卡"));
        assertEquals(BankCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("张三", card.getStringExtra("name"));
        // The bank card screen gets the user's name and id number as extras.
        assertEquals("110101199003074514", card.getStringExtra("idNo"));
        assertEquals(ShareActivity.class.getName(), opened(home, text(home, "邀请好友")).getComponent().getClassName());
        Intent setup = opened(home, text(home, "设置"));
        assertEquals(SetupActivity.class.getName(), setup.getComponent().getClassName());
        assertTrue(setup.getBooleanExtra("hasPwd", false));
        assertEquals(AuthQueryActivity.class.getName(), opened(home, home.findViewById(R.id.ll_auth)).getComponent().getClassName());
        tap(home.findViewById(R.id.bt_cs));
        // The customer service button shows a dialog, not a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutRealNameCreditAndStatusOpenTheRealNameCheck() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800060012");
        // Without a real name, the header shows the formatted phone number.
        HomeActivity home = mine(SystemUtils.formatPhNO(user.phone));
        assertTrue(AppRun.texts(HomeTest.root(home)).containsAll(Arrays.asList("去实名", "获取信用分", "0元", "0个")));
        assertEquals(AuthActivity.class.getName(), opened(home, text(home, "我的信用")).getComponent().getClassName());
        // Without a real name, both the credit row and the status open the real-name check.
        assertEquals(AuthActivity.class.getName(), opened(home, home.findViewById(R.id.ll_auth)).getComponent().getClassName());
    }

    /** On a short screen the rows scroll: the sign-in tag must not follow a recycled row. */
    @Test
    @Config(qualifiers = "land")
    public void theSignInTagStaysOnTheCoinRow() throws Exception {
        AppRun.signIn(backend, "13800060014");
        HomeActivity home = mine("去实名");
        RecyclerView list = home.findViewById(R.id.rc_mine_list);
        // Scrolls the list down 2000 px, so the top rows go off screen and get recycled.
        list.scrollBy(0, 2000);
        AppRun.idle();
        assertTrue(shows(home, "设置"));
        // The sign-in tag leaves the screen with the coin row instead of showing on a recycled
        // row.
        assertFalse(shows(home, "签到"));
        list.scrollBy(0, -2000);
        AppRun.idle();
        assertTrue(shows(home, "签到"));
    }

    @Test
    public void withoutAUserTheMineTabOpensLogin() throws Exception {
        AppRun.signIn(backend, "13800060013");
        // Home is built directly, not through the launcher, so pause and resume can be driven.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        tap(home.findViewById(R.id.mine));
        await(() -> shows(home, "去实名"));
        // The user is deleted after the tab has shown that user.
        UserDbUtils.deleteAll();
        // Home checks again on resume and finds no user.
        controller.pause().resume();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
