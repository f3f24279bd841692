package com.renlatro.seek;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlatro.seek.activity.BoutiqueListActivity;
import com.renlatro.seek.activity.CategoryListActivity;
import com.renlatro.seek.activity.EntertainmentLifeActivity;
import com.renlatro.seek.activity.HomeActivity;
import com.renlatro.seek.activity.MyRenlaTroCoinActivity;
import com.renlatro.seek.activity.PersonalDataActivity;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.activity.ShopMallActivity;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.HomeApi;

import static com.renlatro.seek.AppRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tabs, the home page with its update check, the card market; code -2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTest {
    /**
     * The backend shared by every test in this class, set up again before each test.
     */
    private Backend backend;
    private String h5;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        // Base of every H5 url the tests expect; the page paths are appended to it.
        h5 = backend.url() + Backend.H5;
        // With the first-launch flag cleared, the launcher goes to Home instead of the guide
        // (LaunchTest shows the guide on a first launch).
        PreferenceUtils.getInstance().setFirstLaunch(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        // updateStatus is static and outlives the test. Reset to 0 so the next test's Home shows
        // no update prompt, which updateStatusDecidesThePrompt relies on.
        HomeApi.updateStatus = 0;
    }

    /** Home as the launcher opens it after the first launch, its index answer drawn. */
    private HomeActivity home() throws Exception {
        HomeActivity home = AppRun.follow(AppRun.launch());
        // "热门分类" is the fresh index's title, so the wait ends only when the server's answer has
        // been drawn.
        await(() -> shows(home, "热门分类"));
        // Dropped so that each later opened() sees only the screen its own tap started.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    @Test
    public void homeDrawsTheCachedIndexThenTheFreshOne() throws Exception {
        AppRun.signIn(backend, "13800060001");
        PreferenceUtils.getInstance().setHomeData(RuntimeEnvironment.getApplication(), "{\"recommendGoodsTitle\":\"昨日分类\"}");
        HomeActivity home;
        // While the test holds the server's user lock, the signed index call waits there.
        synchronized (backend) {
            home = AppRun.follow(AppRun.launch());
            // The cached title is on screen before any server answer.
            assertTrue(shows(home, "昨日分类"));
        }
        await(() -> shows(home, "热门分类"));
        // The fresh answer replaces the cached one instead of adding to it.
        assertFalse(shows(home, "昨日分类"));
        // The fresh answer becomes the cache for the next launch.
        assertTrue(PreferenceUtils.getInstance().getHomeData(home).contains("热门分类"));
        assertTrue(AppRun.texts(root(home)).containsAll(java.util.Arrays.asList("手机数码", "纯棉T恤", "¥59.00", "话费充值")));
    }

    @Test
    public void bannerTapsOpenByType() throws Exception {
        HomeActivity home = home();
        // The banner's first child is the pager that holds its pages.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.mBanner)).getChildAt(0);
        assertEquals(h5 + "public/newcomer.html", served(opened(home, page(pager, 0))));
        Intent local = opened(home, page(pager, 1));
        assertEquals(PersonalDataActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("banner", local.getStringExtra("from"));
        // Page 2 starts no screen; it switches the bottom navigation to the card market tab.
        tap(page(pager, 2));
        assertEquals(R.id.tool, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
        assertTrue(shows(home, "招行信用卡"));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        HomeActivity home = home();
        // a hot category opens the shop's category on its own tab, the chosen goods first
        tap(text(home, "居家日用"));
        CategoryListActivity category = AppRun.follow(home);
        ViewPager tabs = category.findViewById(R.id.mViewPager);
        // Three tabs, and the third (item 2) is the tapped category.
        await(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
        assertEquals(2, tabs.getCurrentItem());
        RecyclerView goodsOfTab = ShopTest.tabList(tabs, 2);
        // The chosen category's tab lists 4 goods.
        await(() -> goodsOfTab.getAdapter().getItemCount() == 4);
        assertTrue(AppRun.texts(ShopTest.row(goodsOfTab, 1)).contains("收纳箱"));
        Intent goods = opened(home, text(home, "纯棉T恤"));
        assertEquals(h5 + "public/goods.html?id=g2101", served(goods));
        // A goods entry carries a second, ad url beside the page url.
        assertEquals(h5 + "public/ad.html?id=g2101", goods.getStringExtra("ADLinkUrl"));
        WebContainerTest.fetch(goods.getStringExtra("ADLinkUrl"));
        assertEquals(ShopMallActivity.class.getName(), opened(home, home.findViewById(R.id.iv_shop_banner)).getComponent().getClassName());
        assertEquals(BoutiqueListActivity.class.getName(), opened(home, home.findViewById(R.id.eLife_find)).getComponent().getClassName());
        assertEquals(EntertainmentLifeActivity.class.getName(), opened(home, home.findViewById(R.id.eLife_recharge)).getComponent().getClassName());
        assertEquals(h5 + "public/credit.html", served(opened(home, home.findViewById(R.id.iv_img_credit))));
        assertEquals(h5 + "public/card.html?bank=cmb", served(opened(home, home.findViewById(R.id.iv_zhaohang_credit))));
        assertEquals(h5 + "public/card.html?bank=ccb", opened(home, home.findViewById(R.id.iv_jianhang_credit)).getStringExtra("url"));
        assertEquals(h5 + "public/life.html", served(opened(home, text(home, "全部 >"))));
        assertEquals(h5 + "public/life.html?item=utility", opened(home, text(home, "水电燃气")).getStringExtra("url"));
    }

    @Test
    public void pullingAndTappingHomeAgainFetchTheIndexAgain() throws Exception {
        HomeActivity home = home();
        // A live object in the backend's catalogue, shared with later tests. The finally block
        // puts the title back to "热门分类", which home() waits for.
        JsonObject index = backend.catalogue.getAsJsonObject("home").getAsJsonObject("index");
        try {
            index.addProperty("recommendGoodsTitle", "今日热门");
            View list = home.findViewById(R.id.mRecyclerview);
            View refresh = home.findViewById(R.id.refreshLayout);
            long t = SystemClock.uptimeMillis();
            // Eleven events 20 ms apart: down at y 100, nine moves, up at y 500. That is a 400 px
            // pull downwards.
            for (int i = 0; i <= 10; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, 100 + i * 40, 0));
            }
            await(() -> shows(home, "今日热门"));
            index.addProperty("recommendGoodsTitle", "此刻热门");
            // Lets the debounce window pass; performClick is called directly here, not through
            // tap().
            AppRun.pass(1000);
            home.findViewById(R.id.home).performClick();
            await(() -> shows(home, "此刻热门"));
            // After the tab tap, the list is still the one on screen.
            assertTrue(list.isShown());
        } finally {
            index.addProperty("recommendGoodsTitle", "热门分类");
        }
    }

    @Test
    public void theCoinWidgetOpensCoinsForAUserAndCloses() throws Exception {
        HomeActivity home = home();
        tap(home.findViewById(R.id.iv_drag));
        // Without a signed-in user, the coin opens nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        AppRun.signIn(backend, "13800060002");
        assertEquals(MyRenlaTroCoinActivity.class.getName(), opened(home, home.findViewById(R.id.iv_drag)).getComponent().getClassName());
        tap(home.findViewById(R.id.close_drag));
        assertFalse(home.findViewById(R.id.drag).isShown());
    }

    @Test
    public void theCoinWidgetDragsSidewaysAndSnapsToTheNearerEdge() throws Exception {
        HomeActivity home = home();
        View drag = home.findViewById(R.id.drag);
        // Width of the area the widget moves in.
        int width = ((View) drag.getParent()).getWidth();
        assertTrue(drag.getWidth() < width);
        // The widget starts against the right edge: x = parent width - widget width.
        assertEquals(width - drag.getWidth(), drag.getX(), 0);
        float x = drag.getX() + drag.getWidth() / 2f;
        float y = drag.getY() + drag.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        // The widget follows the finger's dx, here 100 px to the left.
        assertEquals(width - drag.getWidth() - 100, drag.getX(), 0);
        // Released at a quarter of the width, nearer the left edge. After the snap animation it
        // rests at x = 0.
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, width / 4f, y, 0));
        AppRun.pass(1000);
        assertEquals(0, drag.getX(), 0);

        // A press on the coin that turns into a drag leaves the coin unpressed.
        float cx = drag.getWidth() / 2f;
        float cy = drag.getHeight() / 2f;
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_DOWN, cx, cy, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, cx + 100, cy, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, cx + 100, cy, 0));
        AppRun.pass(1000);
        assertFalse(home.findViewById(R.id.iv_drag).isPressed());
    }

    @Test
    public void tabsOpenCapitalPageAndRefuseMineWithoutUser() throws Exception {
        HomeActivity home = home();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        Intent capital = opened(home, home.findViewById(R.id.capital));
        assertEquals(SeekWebViewJSBridgeActivity.class.getName(), capital.getComponent().getClassName());
        assertEquals(h5 + "public/jdactivity.html?isLogin=true", capital.getStringExtra("url"));
        // Opening the capital page leaves Home selected.
        assertEquals(R.id.home, navigation.getSelectedItemId());
        tap(home.findViewById(R.id.mine));
        // Without a user, the mine tab is not selected and starts no screen.
        assertEquals(R.id.home, navigation.getSelectedItemId());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void cardMarketListsCardsAndOpensTheirLinks() throws Exception {
        HomeActivity home = home();
        tap(home.findViewById(R.id.tool));
        // Waits for the card list's answer to be drawn.
        await(() -> shows(home, "中信信用卡"));
        assertEquals(h5 + "public/cards.html", served(opened(home, home.findViewById(R.id.iv_head))));
        assertEquals(h5 + "public/card.html?bank=ccb", opened(home, text(home, "建行信用卡")).getStringExtra("url"));
        tap(text(home, "中信信用卡"));
        assertNull(shadowOf(home).getNextStartedActivity());
        // A card to come shows a notice instead of opening a link.
        assertTrue(shows(home, "敬请期待"));
        // Each row's button has its own colour: orange to apply, grey for a card to come.
        assertEquals(Color.parseColor("#FFFF6B00"), buttonColor(text(home, "招行信用卡")));
        assertEquals(Color.parseColor("#FFCECECE"), buttonColor(text(home, "中信信用卡")));
    }

    /** The colour of the button in the card market row of this title. */
    private static int buttonColor(View title) {
        View row = title;
        // The row is the first view, going up from the title, that holds a tv_button.
        while (row.findViewById(R.id.tv_button) == null) {
            row = (View) row.getParent();
        }
        // The button's background is a GradientDrawable; the default colour of its colour list is
        // the fill.
        return ((GradientDrawable) row.findViewById(R.id.tv_button).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void promptedUpdateDownloadsTheApkAndOffersToInstallIt() throws Exception {
        // Storage permissions are granted before Home starts, so no permission request comes
        // between the prompt and the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Status 1: the update prompt, with its close button shown.
        HomeApi.updateStatus = 1;
        HomeActivity home = home();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(shows(prompt, "V1.2.0 新版上线"));
        assertTrue(prompt.findViewById(R.id.close).isShown());
        tap(prompt.findViewById(R.id.bottom_toUpdate));
        // The download runs off the main thread, so the test waits for the install dialog.
        await(() -> shows(ShadowDialog.getLatestDialog(), "安装包已下载完毕，是否立即安装"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_deletebank));
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installed file holds exactly the bytes the backend served for the apk.
        assertEquals("seek apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        // Offering the install leaves Home open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void updateStatusDecidesThePrompt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home();
        // Status 0 (the tearDown default): no prompt at all.
        assertNull(ShadowDialog.getLatestDialog());
        HomeApi.updateStatus = 2;
        home();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(shows(forced, "修复已知问题，提升稳定性"));
        // Status 2 hides the close button, so this prompt can't be dismissed.
        assertFalse(forced.findViewById(R.id.close).isShown());
    }

    /** Rule: code -2 deletes the stored user and restarts Home in a new task. */
    @Test
    public void anExpiredTokenSignsOutAndRestartsHome() throws Exception {
        Backend.User user = AppRun.signIn(backend, "13800060003");
        backend.signIn(user);
        HomeActivity home = AppRun.follow(AppRun.launch());
        // The stored user is deleted only once the answer arrives, hence the wait.
        await(() -> UserDbUtils.getTopUser() == null);
        // The restart is started from the application context, not from the old Home.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        // Exactly these two flags: a new task, with the old one cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals("token 失效", ShadowToast.getTextOfLatestToast());
    }

    /** The screen that the home banner's page at this position opens, Home started from the launcher. */
    static <T extends Activity> T fromBanner(int position) throws Exception {
        // no cached index: the banner drawn is the fresh answer's
        PreferenceUtils.getInstance().setHomeData(RuntimeEnvironment.getApplication(), "{}");
        // An always-true check: the fresh answer alone decides when the banner is drawn.
        return fromBanner(position, () -> true);
    }

    /** As above, drawn over the cached index, once the fresh answer is in. */
    static <T extends Activity> T fromBanner(int position, Callable<Boolean> fresh) throws Exception {
        // Cleared here too, as this helper is used from other test classes that have no such
        // setUp.
        PreferenceUtils.getInstance().setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        HomeActivity home = AppRun.follow(AppRun.launch());
        await(() -> shows(home, "热门分类") && fresh.call());
        shadowOf(home).clearNextStartedActivities();
        tap(page((ViewPager) ((ViewGroup) home.findViewById(R.id.mBanner)).getChildAt(0), position));
        return AppRun.follow(home);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static boolean shows(Activity activity, String text) {
        return AppRun.texts(root(activity)).contains(text);
    }

    static boolean shows(Dialog dialog, String text) {
        // A missing dialog counts as not showing the text, so await can poll before any dialog
        // exists.
        return dialog != null && AppRun.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** The shown view with this text. */
    static View text(Activity activity, String text) {
        return find(root(activity), text);
    }

    /** The shown view with this text under the view. */
    static View find(View view, String text) {
        // Only shown views match, so text on hidden tabs is never found. The first match in
        // depth-first order wins.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown view under this one has the text.
        return null;
    }

    /** A tap a debounced listener counts: on the view or the nearest parent that listens. */
    static void tap(View view) {
        // Waits out the debounce window of any earlier tap, so this tap is not dropped.
        AppRun.pass(1000);
        // A text inside a row often has no listener of its own; the click goes to the nearest
        // ancestor that has one.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted before the caller checks its effect.
        AppRun.idle();
    }

    /** The screen a tap on the view opens. */
    static Intent opened(Activity activity, View view) {
        tap(view);
        // Consumes the started intent; null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The url of the web container the intent opens, served by the backend as a titled page. */
    static String served(Intent web) throws Exception {
        String url = web.getStringExtra("url");
        // The url is the failure message, so a failing page names itself.
        assertTrue(url, WebContainerTest.fetch(url).contains("<title>"));
        return url;
    }

    /** The banner's page at this position, turned to. */
    static View page(ViewPager pager, int position) {
        // No smooth scroll, so the page is in place at once.
        pager.setCurrentItem(position, false);
        AppRun.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager also keeps neighbour pages as children, in no set order. The page on
            // screen is the child whose left edge equals the scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // No child sits at the scroll offset.
        throw new AssertionError("no page " + position);
    }
}
