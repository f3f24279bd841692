package com.renlatro.seek;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlatro.seek.activity.BoutiqueListActivity;
import com.renlatro.seek.activity.CategoryListActivity;
import com.renlatro.seek.activity.EntertainmentLifeActivity;
import com.renlatro.seek.activity.SearchActivity;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.activity.ShopMallActivity;
import com.renlatro.seek.adapter.SearchResultAdapter;
import com.renlatro.seek.network.entity.BoutiqueListItemEntity;
import com.renlatro.seek.network.entity.SearchResultEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Backend;

import static backend.Backend.H5;
import static com.renlatro.seek.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop mall, search, boutique and category lists, entertainment life. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
    }

    @Test
    public void mallShowsItsRowsAndOpensThem() throws Exception {
        AppRun.signIn(backend, "13809230001");
        ShopMallActivity mall = open(ShopMallActivity.class);
        RecyclerView list = mall.findViewById(R.id.rc_shop_mall);
        // The first page of the mall holds 28 rows.
        AppRun.await(() -> list.getAdapter().getItemCount() == 28);
        assertTrue(seen(list).containsAll(Arrays.asList("数码精选", "家居精选", "优质店铺", "更多 >")));
        // This is the first page view inside the banner's first child.
        tap(((ViewGroup) ((ViewGroup) row(list, 0).findViewById(R.id.mBanner)).getChildAt(0)).getChildAt(0));
        assertTrue(webUrl(mall).endsWith(H5 + "public/jdactivity.html"));
        // The second cell of the category grid in row 1 carries categoryId "c2".
        tap(((ViewGroup) row(list, 1).findViewById(R.id.rc)).getChildAt(1));
        assertEquals("c2", shadowOf(mall).getNextStartedActivity().getStringExtra("categoryId"));
        tap(row(list, 2).findViewById(R.id.toAllList));
        assertTrue(webUrl(mall).endsWith(H5 + "public/shops.html"));
        assertEquals(Arrays.asList("服饰优选店"), seen(row(list, 4)));
        tap(row(list, 4).findViewById(R.id.layout_item));
        assertTrue(webUrl(mall).endsWith(H5 + "public/shop.html?id=s2"));
        View goods = row(list, 8);
        assertEquals(Arrays.asList("蓝牙耳机", "￥199.00"), seen(goods));
        tap(goods.findViewById(R.id.layout_item));
        assertTrue(webUrl(mall).endsWith(H5 + "public/goods.html?id=g01"));
        tap(mall.findViewById(R.id.rl_search_header));
        assertTrue(AppRun.follow(mall) instanceof SearchActivity);
    }

    @Test
    public void mallPagesItsGoodsToTheEndAndRefreshesOnReturn() throws Exception {
        ActivityController<ShopMallActivity> screen = Robolectric.buildActivity(ShopMallActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.rc_shop_mall);
        AppRun.await(() -> list.getAdapter().getItemCount() == 28);
        SmartRefreshLayout refresh = screen.get().findViewById(R.id.refreshLayout);
        backend.failing.add("shoppingMall/index"); // a failed page two adds nothing and is asked for again
        pull(refresh, -400);
        // The failed page leaves the list at 28 rows.
        assertEquals(28, list.getAdapter().getItemCount());
        pull(refresh, -400);
        // The retry adds 9 rows: 28 → 37.
        assertEquals(37, list.getAdapter().getItemCount());
        assertTrue(seen(row(list, 36)).contains("话费充值券"));
        pull(refresh, -400);
        // The third pull finds no more pages, and the footer says so.
        assertTrue(footer(refresh).contains("没有更多数据了"));
        pull(refresh, -400);
        // Pulling past the end adds nothing.
        assertEquals(37, list.getAdapter().getItemCount());

        // Resuming reloads the first page, so the list drops back to 28 rows.
        screen.pause().resume();
        AppRun.await(() -> list.getAdapter().getItemCount() == 28);
        // This gives the footer time to settle before its text is read. The reload must also clear
        // the no-more-data state.
        AppRun.pass(1000);
        assertFalse(footer(refresh).contains("没有更多数据了"));
    }

    @Test
    public void searchFindsGoodsAndShops() throws Exception {
        ShopMallActivity mall = open(ShopMallActivity.class);
        tap(mall.findViewById(R.id.rl_search_header));
        SearchActivity search = AppRun.follow(mall);
        EditText text = search.findViewById(R.id.edt_search);
        text.setText("耳机");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView goods = page(search, 0);
        AppRun.await(() -> goods.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("蓝牙耳机", "￥199.00"), AppRun.texts(row(goods, 0)));
        tap(row(goods, 1).findViewById(R.id.layout_item));
        assertTrue(webUrl(search).endsWith("public/goods.html?id=g02"));

        ViewGroup tabs = search.findViewById(R.id.slide_two_bt_group);
        tap(tabs.getChildAt(1));
        RecyclerView shops = page(search, 1);
        // The shops tab still holds the earlier query, which matches no shop.
        AppRun.await(() -> allTexts(shops).contains("没有找到相关店铺"));
        text.setText("数码");
        tap(search.findViewById(R.id.tv_search));
        AppRun.await(() -> allTexts(shops).contains("数码旗舰店"));
        assertEquals(1, ((BaseQuickAdapter<?, ?>) shops.getAdapter()).getData().size());
        tap(row(shops, 0).findViewById(R.id.bt_to_store));
        assertTrue(webUrl(search).endsWith("public/shop.html?id=s1"));
    }

    @Test
    public void searchWithoutMatchesRecommendsAndBlankSearchIsRefused() throws Exception {
        SearchActivity search = open(SearchActivity.class);
        EditText text = search.findViewById(R.id.edt_search);
        text.setText("手机壳");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView goods = page(search, 0);
        // 22 rows: the no-match notice, the "为你推荐" header, and 20 more rows.
        AppRun.await(() -> goods.getAdapter().getItemCount() == 22);
        assertEquals(Arrays.asList("没有找到相关商品"), AppRun.texts(row(goods, 0)));
        assertEquals(Arrays.asList("为你推荐"), AppRun.texts(row(goods, 1)));
        SmartRefreshLayout refresh = (SmartRefreshLayout) goods.getParent();
        pull(refresh, -400);
        // One more page adds 9 rows: 22 → 31. That is also the last page.
        assertEquals(31, goods.getAdapter().getItemCount());
        assertTrue(footer(refresh).contains("没有更多数据了"));

        // Back from the shops' tab, the goods are not appended a second time.
        ViewGroup tabs = search.findViewById(R.id.slide_two_bt_group);
        tap(tabs.getChildAt(1));
        tap(tabs.getChildAt(0));
        // Switching back reloads the goods, so this waits until the count leaves 31.
        AppRun.await(() -> goods.getAdapter().getItemCount() != 31);
        Set<String> links = new HashSet<>();
        for (SearchResultEntity row : ((SearchResultAdapter) goods.getAdapter()).getData()) {
            // Rows of type 10 must each carry a distinct commodity link. HashSet.add returns false
            // on a repeat.
            assertTrue(row.getType() != 10 || links.add(row.getSearchStoreEntity().getCommodityLink()));
        }

        // Clearing the query empties the goods list at once.
        tap(search.findViewById(R.id.bt_remove));
        assertEquals(0, goods.getAdapter().getItemCount());
        pull(refresh, 400); // refused: the refresh ends all the same
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boutiqueTabsFromModulesEachAPagedList() throws Exception {
        BoutiqueListActivity boutique = open(BoutiqueListActivity.class);
        ViewPager pager = boutique.findViewById(R.id.mViewPager);
        // The boutique tabs come from the modules and load asynchronously, so the count is awaited
        // first.
        AppRun.await(() -> tabs(boutique).size() == 3);
        assertEquals(Arrays.asList("数码精选", "服饰精选", "家居精选"), tabs(boutique));
        RecyclerView first = tabList(pager, 0);
        AppRun.await(() -> first.getAdapter().getItemCount() == 20);
        assertTrue(AppRun.texts(row(first, 0)).containsAll(Arrays.asList("蓝牙耳机", "199.00", "满199减20")));
        tap(row(first, 0).findViewById(R.id.toDetail));
        Intent detail = shadowOf(boutique).getNextStartedActivity();
        assertTrue(detail.getStringExtra("url").endsWith(H5 + "api/recharge/goods/detail?id=g01"));
        // Boutique detail pages open with sharing enabled.
        assertTrue(detail.getBooleanExtra("isNeedShare", false));

        tap(tab(boutique, 1));
        assertEquals(1, pager.getCurrentItem());
        AppRun.await(() -> tabList(pager, 1).getAdapter().getItemCount() == 3);
        AppRun.pass(100);
        // A tab with 3 items already shows the end of its data, so a short first page ends paging.
        assertTrue(footer((SmartRefreshLayout) tabList(pager, 1).getParent()).contains("没有更多数据了"));
    }

    @Test
    public void boutiqueTabsFollowTheTypeAndOpenOnTheChosenModule() throws Exception {
        // TYPE_SORT swaps the module tabs for four category-style titles.
        Intent sort = new Intent(RuntimeEnvironment.getApplication(), BoutiqueListActivity.class)
                .putExtra(BoutiqueListActivity.INTENT_TYPE, BoutiqueListActivity.TYPE_SORT);
        BoutiqueListActivity boutique = AppRun.start(sort);
        AppRun.await(() -> tabs(boutique).size() == 4);
        assertEquals(Arrays.asList("数码", "服饰", "家居", "卡券"), tabs(boutique));

        Intent label = new Intent(RuntimeEnvironment.getApplication(), BoutiqueListActivity.class)
                .putExtra(BoutiqueListActivity.INTENT_ID, "m2").putExtra(BoutiqueListActivity.INTENT_SELECTPROID, "g25");
        BoutiqueListActivity chosen = AppRun.start(label);
        ViewPager pager = chosen.findViewById(R.id.mViewPager);
        // Module "m2" is the second tab, so the pager must open on position 1.
        AppRun.await(() -> pager.getAdapter().getCount() == 3 && tabList(pager, 1).getAdapter().getItemCount() == 3);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("运动鞋", ((BoutiqueListItemEntity) ((BaseQuickAdapter<?, ?>) tabList(pager, 1).getAdapter()).getItem(0)).getCommodityName());
    }

    @Test
    public void categoryListOpensOnItsCategoryPagesAndSearchesGoods() throws Exception {
        ShopMallActivity mall = open(ShopMallActivity.class);
        RecyclerView rows = mall.findViewById(R.id.rc_shop_mall);
        AppRun.await(() -> rows.getAdapter().getItemCount() == 28);
        tap(((ViewGroup) row(rows, 1).findViewById(R.id.rc)).getChildAt(1));
        CategoryListActivity category = AppRun.follow(mall);
        ViewPager pager = category.findViewById(R.id.mViewPager);
        // The pager's adapter is set only after the categories load, so it is null until then.
        AppRun.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("数码", "服饰", "家居"), tabs(category));
        // The tapped category "c2" is the second tab.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView clothes = tabList(pager, 1);
        AppRun.await(() -> clothes.getAdapter().getItemCount() == 4);
        assertTrue(AppRun.texts(row(clothes, 1)).containsAll(Arrays.asList("纯棉T恤", "¥69.00", "服饰优选店")));
        tap(row(clothes, 1).findViewById(R.id.toDetail));
        assertTrue(webUrl(category).endsWith("public/goods.html?id=g23"));

        tap(tab(category, 0));
        RecyclerView digital = tabList(pager, 0);
        AppRun.await(() -> digital.getAdapter().getItemCount() == 21);
        SmartRefreshLayout refresh = (SmartRefreshLayout) digital.getParent();
        // Loading more adds 2 rows: 21 → 23. That is the last page.
        pull(refresh, -400);
        assertEquals(23, digital.getAdapter().getItemCount());
        assertTrue(footer(refresh).contains("没有更多数据了"));

        tap(category.findViewById(R.id.tv_search));
        SearchActivity search = AppRun.follow(category);
        // Search opened from a category hides the goods/shops tab strip.
        assertEquals(View.GONE, search.findViewById(R.id.slide_two_bt_group).getVisibility());
    }

    @Test
    public void entertainmentLifeOpensTheBrandsRechargePage() throws Exception {
        EntertainmentLifeActivity life = open(EntertainmentLifeActivity.class);
        RecyclerView grid = life.findViewById(R.id.mRecyclerView);
        AppRun.await(() -> grid.getAdapter().getItemCount() == 7);
        assertTrue(AppRun.texts(grid).containsAll(Arrays.asList("视频会员", "爱看视频", "游戏充值", "竞速钻石")));
        tap(row(grid, 2).findViewById(R.id.toDetail));
        String url = webUrl(life);
        // The brand name goes into the url unencoded.
        assertTrue(url.endsWith("public/recharge.html?id=102&name=星光影院"));
        // The page at that url is fetched to show it exists on the backend.
        assertTrue(WebContainerTest.fetch(url).contains("<title>充值</title>"));
    }

    // helpers, also used by WebContainerTest

    static <T extends Activity> T open(Class<T> screen) throws Exception {
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }


    /** The row at this adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. Scrolling
        // and a pass first keep the row from being null.
        list.scrollToPosition(position);
        AppRun.pass(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A finger drag over the refresh layout: down (dy > 0) at the top refreshes, up at the end
     * loads more; returns once the layout is at rest again.
     */
    static void pull(SmartRefreshLayout layout, int dy) throws Exception {
        RecyclerView content = null;
        // The last RecyclerView child is taken as the content. With none, content stays null and
        // the scroll below throws.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof RecyclerView) {
                content = (RecyclerView) layout.getChildAt(i);
            }
        }
        // Load-more needs the list at its end, and refresh needs it at the top.
        content.scrollToPosition(dy < 0 ? content.getAdapter().getItemCount() - 1 : 0);
        AppRun.pass(1000);
        long t = SystemClock.uptimeMillis();
        // For dy = -400 the finger goes from 440 to 40, and for dy = 400 from 20 to 420. Either
        // way it stays inside the layout.
        int y = dy < 0 ? 440 : 20;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + dy / 2},
                {MotionEvent.ACTION_MOVE, y + dy}, {MotionEvent.ACTION_UP, y + dy}}) {
            // All four events share one down and event time, at x = 100. The move is split in two
            // so the layout sees a drag before the lift.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The first pass lets the refresh or load start, so the await below does not see a layout
        // still at rest and return early.
        AppRun.pass(1000);
        AppRun.await(() -> {
            // Time is advanced on each check so the layout's animations can finish.
            AppRun.pass(100);
            return !refreshing(layout);
        });
    }

    /** Whether the layout is refreshing or loading: its content is moved. */
    static boolean refreshing(SmartRefreshLayout layout) {
        // This takes the last child as the content view. A nonzero translationY means a header or
        // footer is still showing.
        return layout.getChildAt(layout.getChildCount() - 1).getTranslationY() != 0;
    }

    /** The texts the user sees under the view, once the screen is laid out. */
    static List<String> seen(View view) {
        AppRun.pass(100);
        return AppRun.texts(view);
    }

    /** The texts of the layout's footer, shown or not. */
    static String footer(SmartRefreshLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof RefreshFooter) {
                // The text is read whether or not the footer is visible, so a stale "no more data"
                // still counts.
                return allTexts(layout.getChildAt(i));
            }
        }
        // With no footer, every contains check on the result is false.
        return "";
    }

    static String allTexts(View view) {
        // Texts are joined depth-first with no separator. A view that is not a TextView adds
        // nothing of its own.
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(allTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The list of the search page at this position (0 goods, 1 shops). */
    static RecyclerView page(SearchActivity search, int position) {
        // The position is the child index inside the search pager.
        return ((ViewGroup) search.findViewById(R.id.vp_search)).getChildAt(position).findViewById(R.id.rc);
    }

    /** The titles of the tab strip: the pager's, which it draws. */
    static List<String> tabs(Activity activity) {
        // The titles come from the pager adapter, not from the drawn tab views.
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /** The title of the tab strip at this position. */
    static View tab(Activity activity, int position) {
        View navigator = ((ViewGroup) activity.findViewById(R.id.magicIndicator)).getChildAt(0);
        // This path follows the indicator's nesting down to the title views. It breaks if that
        // nesting changes.
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) navigator).getChildAt(0)).getChildAt(0)).getChildAt(position);
    }

    /** The list of the pager's fragment at this position. */
    static RecyclerView tabList(ViewPager pager, int position) {
        // The fragment's view must already be created, or getView() is null.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.mRecyclerView);
    }

    /** The url of the web container this activity started last. */
    static String webUrl(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            // A start made through the application context is queued on the application's shadow,
            // not the activity's.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(SeekWebViewJSBridgeActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }
}
