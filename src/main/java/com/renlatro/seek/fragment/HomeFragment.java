/*
 * Builds the home screen as one vertical RecyclerView. The main list holds five inflated header
 * sections (banner carousel, hot category strip, shop block, life block and credit block),
 * followed by life-service rows built from the response. The screen never renders the network
 * response directly. Each response is first stored as JSON in preferences, and parseHomeData reads
 * that string back to fill every section. So the cached copy is shown at creation, and again
 * whenever a request fails. Resuming also asks for version info until one reply arrives, and then
 * may show an optional or forced upgrade prompt.
 */
package com.renlatro.seek.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.BoutiqueListActivity;
import com.renlatro.seek.activity.EntertainmentLifeActivity;
import com.renlatro.seek.activity.HomeActivity;
import com.renlatro.seek.activity.MyRenlaTroCoinActivity;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.activity.ShopMallActivity;
import com.renlatro.seek.adapter.HomeBannerViewHolder;
import com.renlatro.seek.adapter.HomeRVAdapter;
import com.renlatro.seek.adapter.HotCatListRVAdapter;
import com.renlatro.seek.adapter.IndexShopListRVAdapter;
import com.renlatro.seek.base.RxLazyFragment;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.BaseEntity;
import com.renlatro.seek.network.entity.GoodsEntity;
import com.renlatro.seek.network.entity.GoodsItemEntity;
import com.renlatro.seek.network.entity.HomeBannerEntity;
import com.renlatro.seek.network.entity.HomeEntity;
import com.renlatro.seek.network.entity.HomeRVItemEntity;
import com.renlatro.seek.network.entity.LifeServiceItemEntity;
import com.renlatro.seek.network.entity.VerUpdateEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.PreferenceUtils;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.utils.UpdateApkManager;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends RxLazyFragment {
    /**
     * Sentinel for setDrawableRight meaning "clear the right drawable"; it is compared before any
     * resource lookup, so it is never passed to ContextCompat.getDrawable.
     */
    private static final int NO_DRAWABLE_RIGHT = -1234;//无右侧图标
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerview)
    RecyclerView mRecyclerview;
    /**
     * These header widgets are not bound by ButterKnife; they are assigned inside the
     * get*HeaderView builders. They stay null until initRecyclerView has run.
     */
    private MZBannerView mBanner;
    private TextView tv_title_hotcat;
    private RecyclerView rv_hotcat;
    private TextView tv_title_shop;
    private ImageView iv_shop_banner;
    private RecyclerView rv_shop;
    private TextView tv_title_lifeser;
    private ImageView eLife_find;
    private ImageView eLife_recharge;
    private TextView tv_title_credit;
    private TextView tv_desc_credit;
    private ImageView iv_img_credit;
    private ImageView iv_zhaohang_credit;
    private ImageView iv_jianhang_credit;

    private IndexShopListRVAdapter indexShopListRVAdapter;
    private HotCatListRVAdapter hotCatRVAdapter;

    /**
     * Last entity decoded from the cached JSON, or null when the cache is empty or cannot be
     * parsed; the click handlers read links from it and do nothing while it is null.
     */
    private HomeEntity curHomeEntity;
    //将HomeRVItemEntity整个首页通过RecyclerView来展示
    private HomeRVAdapter mHomeRVAdapter;
    private Gson mGson = new Gson();
    /**
     * The single in-flight home request; requestData cancels any previous one before creating a
     * new observer, so responses from an older request cannot overwrite a newer one.
     */
    private KkObserver<HomeEntity> homeObserver;
    /**
     * The same list object is handed to mHomeRVAdapter and read by the span lookup, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<HomeRVItemEntity> dataList = new ArrayList<>();
    /**
     * Copy of the pages currently given to the banner; it is compared against new data to avoid
     * resetting the carousel when nothing changed.
     */
    private List<HomeBannerEntity> bannerList = new ArrayList<>();
    /**
     * Set only when a version reply reaches onNext, so every onResume retries the version request
     * until one succeeds.
     */
    private boolean isGetUpdateResult = false;
    /**
     * Created lazily the first time an upgrade prompt is needed, and cancelled in onDestroy.
     */
    private UpdateApkManager mUpdateManager;
    /**
     * Floating container with its own close button; hiding it is not persisted, so it reappears
     * when the view is rebuilt.
     */
    @BindView(R.id.drag)
    RelativeLayout drag;
    @BindView(R.id.iv_drag)
    ImageView iv_drag;
    @BindView(R.id.close_drag)
    View close_drag;
    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }


    @Override
    public void finishCreateView(Bundle state) {
        // Order matters: initRecyclerView creates the header widgets that initListener and
        // parseHomeData dereference, and the refresh layout must be configured before any request
        // can call finishRefresh on it.
        setStatusBarViewHeight();
        initRecyclerView();
        initListener();
        initRefreshLayout();
        // Shows whatever home data was cached earlier, before any network reply; with an empty
        // cache every section is blanked or hidden.
        parseHomeData(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the carousel only when it is showing; setBannerData keeps it GONE and paused
        // when there are no pages.
        if (mBanner != null && mBanner.getVisibility() == View.VISIBLE)
            mBanner.start();
        // showLoading is true here and false for pull-to-refresh, which also decides whether
        // parseHomeData resets the hot-category strip to its first item.
        requestData(true);
        if (!isGetUpdateResult)
            requestUpdateApp();

    }

    /**
     * Sizes the placeholder view to the system status bar height so content starts below it; any
     * failure is only logged and the layout height is left unchanged.
     */
    private void setStatusBarViewHeight() {
        try {
            ViewGroup.LayoutParams statusBarViewLayoutParams = statusBarView.getLayoutParams();
            statusBarViewLayoutParams.height = SystemUtils.getStatusBarHeight(mCurActivity);
            statusBarView.setLayoutParams(statusBarViewLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initRefreshLayout() {
        // Pull-down refresh only, with load-more off; content is disabled while refreshing so taps
        // cannot land on rows that are about to be replaced.
        refreshLayout.setEnableRefresh(true)
                .setEnableLoadMore(false)
                .setEnableOverScrollBounce(false)
                .setEnableOverScrollDrag(true)
                .setDisableContentWhenRefresh(true)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // Refresh without the loading dialog; the header is closed by
                        // finishRefresh in whichever listener fires.
                        requestData(false);
                    }
                });
    }

    @Override
    protected void requestData(final boolean showLoading) {
        // Sends the top stored user's id and token, or empty strings when no user is stored, so
        // the request is made even when logged out.
        User topUser = UserDbUtils.getTopUser();
        try {
            if (homeObserver != null) {
                homeObserver.cancelRequest();
                homeObserver = null;
                // Closes the refresh header left open by the cancelled request, because that
                // request's listeners will no longer fire.
                refreshLayout.finishRefresh(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        homeObserver = new KkObserver<>(mCurActivity, showLoading,
                new OberverOnNextListener<HomeEntity>() {
                    @Override
                    public void onNext(HomeEntity homeEntity) {
                        // Persist first, then render from the cache, so success and failure go
                        // through the same parseHomeData path.
                        PreferenceUtils.getInstance().setHomeData(mCurActivity, mGson.toJson(homeEntity));
                        parseHomeData(showLoading);
                        refreshLayout.finishRefresh(0);
                    }
                }, new OberverOnErrorListener<HomeEntity>() {
            @Override
            public void Error(int code, String msg) {
                // On failure the last cached data is re-rendered, which keeps the screen filled
                // when offline.
                parseHomeData(showLoading);
                refreshLayout.finishRefresh(0);
            }
        });
        // bindToLifecycle ties the subscription to this fragment's lifecycle; the call runs on the
        // io scheduler and results are delivered on the main thread, where the views are touched.
        KkdHttpClient.getRxService()
                .index(topUser == null ? "" : topUser.getUserId(),
                        topUser == null ? "" : topUser.getToken())
                .compose(this.<BaseEntity<HomeEntity>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(homeObserver);
    }

    /**
     * Decodes the cached JSON with Gson; an empty string or any parse exception both give a null
     * entity, which blanks every section instead of throwing.
     */
    private void parseHomeData(boolean showLoading) {
        String homeDataString = PreferenceUtils.getInstance().getHomeData(mCurActivity);
        if (TextUtils.isEmpty(homeDataString)) {
            curHomeEntity = null;
        } else {
            try {
                curHomeEntity = mGson.fromJson(homeDataString, HomeEntity.class);
            } catch (Exception e) {
                curHomeEntity = null;
            }
        }
        // Null case: text is cleared, the shop image goes back to its bundled drawable and the
        // shop grid is hidden, so no stale data from an earlier render stays visible.
        if (curHomeEntity == null) {
            setBannerData(null);
            tv_title_hotcat.setText("");
            hotCatRVAdapter.setNewData(null);
            tv_title_shop.setText("");
            iv_shop_banner.setImageResource(R.drawable.img_shop_banner_index);
            rv_shop.setVisibility(View.GONE);
            tv_title_lifeser.setText("");
            tv_title_credit.setText("");
            tv_desc_credit.setText("");
            setRVData(null);
        } else {
            setBannerData(curHomeEntity.getBannerList());
            tv_title_hotcat.setText(curHomeEntity.getRecommendGoodsTitle());
            hotCatRVAdapter.setNewData(curHomeEntity.getRecommendGoods());
            // After pull-to-refresh (showLoading false) the horizontal strip jumps back to its
            // first item; on resume the user's scroll position is kept.
            if (!showLoading)
                rv_hotcat.scrollToPosition(0);
            // Only the first selectGoods module is shown; its name, image and commodity grid fill
            // the shop block, and the grid is hidden when that module has no commodities.
            List<GoodsEntity> selectGoods = curHomeEntity.getSelectGoods();
            if (selectGoods.size() < 1) {
                tv_title_shop.setText("");
                iv_shop_banner.setImageResource(R.drawable.img_shop_banner_index);
                rv_shop.setVisibility(View.GONE);
            } else {
                GoodsEntity goodsEntity = selectGoods.get(0);
                tv_title_shop.setText(goodsEntity.getModuleName());
                GlideManager.getInstance().loadPicBaseNoAnimate(goodsEntity.getImgUrl(), R.drawable.img_shop_banner_index, iv_shop_banner);
                List<GoodsItemEntity> commodityList = goodsEntity.getCommodityList();
                indexShopListRVAdapter.setNewData(commodityList);
                rv_shop.setVisibility(commodityList.size() > 0 ? View.VISIBLE : View.GONE);
            }
            tv_title_lifeser.setText(curHomeEntity.getRecreationTitle());
            GlideManager.getInstance().loadPicBaseNoAnimate(curHomeEntity.getSelectStageImg(), R.drawable.icon_default_elife_index, eLife_find);
            GlideManager.getInstance().loadPicBaseNoAnimate(curHomeEntity.getRecreationImg(), R.drawable.icon_default_elife_index, eLife_recharge);
            tv_title_credit.setText(curHomeEntity.getCreditConsumerTitle1());
            tv_desc_credit.setText(curHomeEntity.getCreditConsumerTitle2());
            GlideManager.getInstance().loadPicBaseNoAnimate(curHomeEntity.getCreditConsumerImg(), R.drawable.icon_default_creditspend_big, iv_img_credit);
            GlideManager.getInstance().loadPicBaseNoAnimate(curHomeEntity.getCmbImg(), R.drawable.icon_default_smallrectangle, iv_zhaohang_credit);
            GlideManager.getInstance().loadPicBaseNoAnimate(curHomeEntity.getCcbImg(), R.drawable.icon_default_smallrectangle, iv_jianhang_credit);
            // Rebuilds the life-service rows that follow the five headers.
            setRVData(curHomeEntity);
        }
    }


    @Override
    protected void initRecyclerView() {
        // Three spans per row; the span lookup decides how many of them each item takes.
        mRecyclerview.setLayoutManager(new GridLayoutManager(mCurActivity, 3, GridLayoutManager.VERTICAL, false));
        mHomeRVAdapter = new HomeRVAdapter(mCurActivity);
        mHomeRVAdapter.bindToRecyclerView(mRecyclerview);
        // Headers are added in display order: banner, hot category, shop, life, credit.
        mHomeRVAdapter.addHeaderView(getBannerHeaderView());
        mHomeRVAdapter.addHeaderView(getHotCatHeaderView());
        mHomeRVAdapter.addHeaderView(getShopHeaderView());
        mHomeRVAdapter.addHeaderView(getELifeHeaderView());
        mHomeRVAdapter.addHeaderView(getCreditHeaderView());
        mHomeRVAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int spanCount = gridLayoutManager.getSpanCount();
                // Falls back to a full row when there is no data or the position is negative.
                if (dataList == null || dataList.size() <= 0 || position < 0) {
                    return spanCount;
                }
                int type = dataList.get(position).getType();
                switch (type) {
                    case 102://生活服务条目，每行三个
                        // With 3 spans, a 102 item takes 3 / 3 = 1 span, so three fit per row; 101
                        // and any other type keep all 3 spans and fill the row.
                        spanCount = spanCount / 3;
                        break;
                    case 101://生活服务标题，占满一行
                        break;
                }
                return spanCount;
            }
        });
    }

    /**
     * Inflated with a null parent, so the adapter supplies layout params when the header is
     * attached.
     */
    private View getBannerHeaderView() {
        View bannerHeaderView = LayoutInflater.from(mCurActivity).inflate(R.layout.layout_head_index_banner, null);
        mBanner = ButterKnife.findById(bannerHeaderView, R.id.mBanner);
        initBanner();
        return bannerHeaderView;
    }

    private View getHotCatHeaderView() {
        View hotcatHeaderView = LayoutInflater.from(mCurActivity).inflate(R.layout.layout_head_index_hotcategory, null);
        tv_title_hotcat = ButterKnife.findById(hotcatHeaderView, R.id.tv_title_hotcat);
        rv_hotcat = ButterKnife.findById(hotcatHeaderView, R.id.rv_hotcat);
        rv_hotcat.setFocusable(false);
        // Horizontal strip; focus is turned off so it does not take focus and scroll the outer
        // list to itself.
        rv_hotcat.setLayoutManager(new LinearLayoutManager(mCurActivity, LinearLayoutManager.HORIZONTAL, false));
        hotCatRVAdapter = new HotCatListRVAdapter(mCurActivity);
        hotCatRVAdapter.bindToRecyclerView(rv_hotcat);
        return hotcatHeaderView;
    }

    private View getShopHeaderView() {
        View shopHeaderView = LayoutInflater.from(mCurActivity).inflate(R.layout.layout_head_index_shop, null);
        tv_title_shop = ButterKnife.findById(shopHeaderView, R.id.tv_title_shop);
        iv_shop_banner = ButterKnife.findById(shopHeaderView, R.id.iv_shop_banner);
        rv_shop = ButterKnife.findById(shopHeaderView, R.id.rv_shop);
        rv_shop.setFocusable(false);
        // The inner grid never scrolls vertically, so vertical drags go to the outer RecyclerView
        // and the grid shows all its items at full height.
        rv_shop.setLayoutManager(new GridLayoutManager(mCurActivity, 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        indexShopListRVAdapter = new IndexShopListRVAdapter(mCurActivity);
        indexShopListRVAdapter.bindToRecyclerView(rv_shop);
        // Deferred with post because right after inflation getMeasuredWidth is still zero; the
        // runnable reads the width later and passes it with the pair 1125 and 420 to
        // setViewHeightWithWidth.
        shopHeaderView.post(new Runnable() {
            public void run() {
                int width = iv_shop_banner.getMeasuredWidth();
                SystemUtils.setViewHeightWithWidth(1125, 420, width, iv_shop_banner);
            }
        });

        return shopHeaderView;
    }

    private View getELifeHeaderView() {
        View eLifeHeaderView = LayoutInflater.from(mCurActivity).inflate(R.layout.layout_head_index_elife, null);
        tv_title_lifeser = ButterKnife.findById(eLifeHeaderView, R.id.tv_title_lifeser);
        eLife_find = ButterKnife.findById(eLifeHeaderView, R.id.eLife_find);
        eLife_recharge = ButterKnife.findById(eLifeHeaderView, R.id.eLife_recharge);
        // Same deferred sizing as the shop banner; both life images use the first image's measured
        // width, so they get the same height.
        eLifeHeaderView.post(new Runnable() {
            public void run() {
                int width = eLife_find.getMeasuredWidth();
                SystemUtils.setViewHeightWithWidth(504, 315, width, eLife_find);
                SystemUtils.setViewHeightWithWidth(504, 315, width, eLife_recharge);
            }
        });
        return eLifeHeaderView;
    }

    private View getCreditHeaderView() {
        View creditHeaderView = LayoutInflater.from(mCurActivity).inflate(R.layout.layout_head_index_credit, null);
        tv_title_credit = ButterKnife.findById(creditHeaderView, R.id.tv_title_credit);
        tv_desc_credit = ButterKnife.findById(creditHeaderView, R.id.tv_desc_credit);
        iv_img_credit = ButterKnife.findById(creditHeaderView, R.id.iv_img_credit);
        iv_zhaohang_credit = ButterKnife.findById(creditHeaderView, R.id.iv_zhaohang_credit);
        iv_jianhang_credit = ButterKnife.findById(creditHeaderView, R.id.iv_jianhang_credit);
        // The large credit image is sized from its own width; the two small ones share the width
        // of iv_zhaohang_credit.
        creditHeaderView.post(new Runnable() {
            public void run() {
                SystemUtils.setViewHeightWithWidth(1041, 402, iv_img_credit.getMeasuredWidth(), iv_img_credit);
                int width = iv_zhaohang_credit.getMeasuredWidth();
                SystemUtils.setViewHeightWithWidth(507, 273, width, iv_zhaohang_credit);
                SystemUtils.setViewHeightWithWidth(507, 273, width, iv_jianhang_credit);
            }
        });

        return creditHeaderView;
    }

    /**
     * One shared listener that dispatches on view id; it must run after the header views exist, or
     * these fields are still null.
     */
    private void initListener() {
        iv_shop_banner.setOnClickListener(mClickListener);
        eLife_find.setOnClickListener(mClickListener);
        eLife_recharge.setOnClickListener(mClickListener);
        iv_img_credit.setOnClickListener(mClickListener);
        iv_zhaohang_credit.setOnClickListener(mClickListener);
        iv_jianhang_credit.setOnClickListener(mClickListener);
        iv_drag.setOnClickListener(mClickListener);
        close_drag.setOnClickListener(mClickListener);
    }

    private void initBanner() {
        // Height is set from the 420 by 1074 picture ratio applied to the screen width minus 9dp
        // on each side. Example: on a 1080px screen where 9dp is 27px, 1080 - 54 = 1026, and 420 /
        // 1074 * 1026 is about 401px.
        int bannerPicHeight = 420;
        int bannerPicWidth = 1074;
        try {
            //按图片比例设置轮播图高度
            ViewGroup.LayoutParams mNormalBannerLayoutParams = mBanner.getLayoutParams();
            int picMarginHor = SystemUtils.dip2px(mCurActivity, 9);//左右的间距
            int picHeight = (int) ((bannerPicHeight * 1.0 / bannerPicWidth) * (SystemUtils.getScreenWidth(mCurActivity) - picMarginHor * 2));
            mNormalBannerLayoutParams.height = picHeight;
            mBanner.setLayoutParams(mNormalBannerLayoutParams);
        } catch (Exception e) {
        }
        mBanner.setIndicatorRes(R.drawable.point_false_banner, R.drawable.point_true_banner);
        mBanner.setIndicatorVisible(true);
        // Pages auto-advance every 3000 ms.
        mBanner.setDelayedTime(3000);
        mBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // Ignores taps before any pages are set.
                if (bannerList == null || bannerList.size() == 0) {
                    return;
                }
                // The modulo keeps the index inside the list even if the carousel reports a
                // position past its size; for example, position 7 with 3 pages maps to page 1.
                HomeBannerEntity homeBannerEntity = bannerList.get(position % bannerList.size());
                String type = homeBannerEntity.getType();
                String context = homeBannerEntity.getContext();
                homeBannerEntity.getProductLine();

                // No target string means nothing to open, whatever the type.
                if (TextUtils.isEmpty(context)) {
                    return;
                }
                // Type "1" treats context as a URL for the web view; type "3" passes context and
                // params to SystemUtils.startLocalActivity; type "4" switches the host activity to
                // tab 2.
                if ("1".equals(type)) {
                    Intent intent = new Intent(mCurActivity, SeekWebViewJSBridgeActivity.class);
                    intent.putExtra("url", context);
                    startActivity(intent);
                } else if ("2".equals(type)) {

                } else if ("3".equals(type)) {
                    SystemUtils.startLocalActivity(mCurActivity, context, homeBannerEntity.getParams());
                } else if ("4".equals(type)) {
                    // The cast fails if the host is not a HomeActivity; the exception is only
                    // logged and the tap does nothing.
                    try {
                        ((HomeActivity) mCurActivity).updateTabAndFrameForOther(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Empty or null data hides and pauses the carousel; otherwise it is shown, and pages are reset
     * only when the content differs from bannerList.
     */
    private void setBannerData(List<HomeBannerEntity> data) {
        if (mBanner == null) {
            return;
        }
        int lastVisibility = mBanner.getVisibility();
        if (data == null || data.size() == 0) {
            mBanner.setVisibility(View.GONE);
            mBanner.pause();
            return;
        } else {
            mBanner.setVisibility(View.VISIBLE);
        }
        // Unchanged data keeps the current pages and position; the loop is restarted only when the
        // carousel was hidden before this call.
        if (!isBannerDataUpdated(data, bannerList)) {
            if (lastVisibility != View.VISIBLE)
                mBanner.start();
            return;
        }
        // bannerList is refilled in place and then handed to setPages, so the click handler and
        // the next comparison both see exactly the displayed pages.
        bannerList.clear();
        bannerList.addAll(data);
        mBanner.setPages(bannerList, new MZHolderCreator<HomeBannerViewHolder>() {
            @Override
            public HomeBannerViewHolder createViewHolder() {
                return new HomeBannerViewHolder();
            }
        });
        mBanner.startLoop();

    }

    /**
     * Reports a change when either list is null or empty, when the sizes differ, or when any pair
     * at the same index fails isSame; an empty previous list therefore always counts as changed on
     * the first load.
     */
    private boolean isBannerDataUpdated(List<HomeBannerEntity> curBanner, List<HomeBannerEntity> lastBanner) {
        if (curBanner == null || curBanner.size() <= 0 || lastBanner == null || lastBanner.size() <= 0 || curBanner.size() != lastBanner.size()) {
            return true;
        }
        for (int i = 0; i < curBanner.size(); i++) {
            if (!curBanner.get(i).isSame(lastBanner.get(i))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Stops auto-scrolling while the fragment is not in the foreground; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any upgrade work the manager started, before the fragment is torn down.
        if (mUpdateManager != null)
            mUpdateManager.cancle();
        super.onDestroy();
    }

    /**
     * 滚动到首位置,同时刷新
     */
    private void refreshData() {
        // Does nothing when called before the views are bound; autoRefresh triggers the refresh
        // listener, which calls requestData(false).
        if (mRecyclerview == null || refreshLayout == null) {
            return;
        }
        mRecyclerview.scrollToPosition(0);//滚动到首位置
        refreshLayout.autoRefresh();//自动刷新
    }

    /**
     * Public entry for the host activity, for example when the home tab is selected again.
     */
    public void navigationToRefresh() {
        refreshData();
    }

    /**
     * 请求是否有新的版本
     */
    private void requestUpdateApp() {
        // The observer is created without a loading dialog and with only an onNext listener, so a
        // failed check leaves isGetUpdateResult false and the next onResume asks again.
        KkdHttpClient.getRxService()
                .updateForRenlatro()
                .compose(this.<BaseEntity<VerUpdateEntity>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver(mCurActivity, false, false,
                        new OberverOnNextListener<VerUpdateEntity>() {
                            @Override
                            public void onNext(VerUpdateEntity verUpdateEntity) {
                                isGetUpdateResult = true;
                                updateAPPVersion(verUpdateEntity);
                            }
                        }));
    }


    /**
     * 升级至最新版本
     */
    private void updateAPPVersion(VerUpdateEntity verUpdateEntity) {
        // Status 0 or a null reply means no update; any status other than 1 or 2 also falls
        // through without action.
        if (verUpdateEntity == null || verUpdateEntity.getUpdateStatus() == 0) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(mCurActivity);
        // Only checks the two storage permissions and never requests them; if either is missing,
        // the prompt is skipped silently.
        if (!rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE")
                || !rxPermissions.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }
        int updateStatus = verUpdateEntity.getUpdateStatus();
        String updateDesc = verUpdateEntity.getUpdateDesc();//升级文案
        String url = verUpdateEntity.getUrl();      //升级路径
        String versionId_new = verUpdateEntity.getVersionId();
        String versionName_new = verUpdateEntity.getVersionName();
        if (TextUtils.isEmpty(url))//没有下载路径，默认不升级
            return;
        // Status 1 is an optional upgrade, shown only when getIsFirstLaunchOnDay is true, and
        // passed 0 as the last argument; status 2 is forced, is not limited by the daily check,
        // and passes 1.
        if (updateStatus == 1) {
            if (!PreferenceUtils.getInstance().getIsFirstLaunchOnDay(mCurActivity))//当天是否已经提示过
                return;

            //提示升级
            if (mUpdateManager == null)
                mUpdateManager = new UpdateApkManager(mCurActivity);
            mUpdateManager.checkUpdateInfo(versionName_new, "", updateDesc, url, versionId_new, 0);

        } else if (updateStatus == 2) {
            if (mUpdateManager == null)
                mUpdateManager = new UpdateApkManager(mCurActivity);
            //强制升级
            mUpdateManager.checkUpdateInfo(versionName_new, "", updateDesc, url, versionId_new, 1);
        }
    }

    /**
     * Dispatches every header and floating-button tap by view id; views whose id matches no case
     * are ignored.
     */
    private OnSingleClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.iv_jianhang_credit://建行信用卡
                    // Each credit image opens its own link from curHomeEntity in the web view, and
                    // only when the entity is loaded and that link is non-empty.
                    if (curHomeEntity != null) {
                        String ccbLink = curHomeEntity.getCcbLink();
                        if (!TextUtils.isEmpty(ccbLink)) {
                            Intent intent = new Intent(mCurActivity, SeekWebViewJSBridgeActivity.class);
                            intent.putExtra("url", ccbLink);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.iv_zhaohang_credit://招商银行信用卡
                    if (curHomeEntity != null) {
                        String cmbLink = curHomeEntity.getCmbLink();
                        if (!TextUtils.isEmpty(cmbLink)) {
                            Intent intent = new Intent(mCurActivity, SeekWebViewJSBridgeActivity.class);
                            intent.putExtra("url", cmbLink);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.iv_img_credit://信易消费
                    if (curHomeEntity != null) {
                        String creditConsumerLink = curHomeEntity.getCreditConsumerLink();
                        if (!TextUtils.isEmpty(creditConsumerLink)) {
                            Intent intent = new Intent(mCurActivity, SeekWebViewJSBridgeActivity.class);
                            intent.putExtra("url", creditConsumerLink);
                            startActivity(intent);
                        }
                    }
                    break;
                // The two life images open fixed screens and do not depend on the loaded data.
                case R.id.eLife_find://优选
                    Intent intent_find = new Intent(mCurActivity, BoutiqueListActivity.class);
                    startActivity(intent_find);
                    break;
                case R.id.eLife_recharge://娱乐生活
                    startActivity(new Intent(mCurActivity, EntertainmentLifeActivity.class));
                    break;
                case R.id.iv_shop_banner://跳转到商城页
                    startActivity(new Intent(mCurActivity, ShopMallActivity.class));
                    break;
                case R.id.close_drag:
                    // Hides only the floating container; nothing is saved, so it shows again when
                    // the view is recreated.
                    drag.setVisibility(View.GONE);
                    break;
                case R.id.iv_drag:
                    // Opens the coin screen only for a logged-in user; otherwise the tap does
                    // nothing here.
                    if (SystemUtils.isLogined(mCurActivity)) {
                        startActivity(new Intent(mCurActivity, MyRenlaTroCoinActivity.class));
                    }
                    break;
            }
        }
    };

    /**
     * 设置TextView右侧图标
     *
     * @param tv
     * @param resId NO_DRAWABLE_RIGHT：无右侧图标，其他数值：图标的资源文件id
     */
    private void setDrawableRight(TextView tv, int resId) {
        try {
            // Either clears all compound drawables or sets resId as the right-hand one; any
            // failure, such as an invalid id, is swallowed and the TextView is left as it was.
            if (resId == NO_DRAWABLE_RIGHT) {
                tv.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable nav_up = ContextCompat.getDrawable(mCurActivity, resId);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without this the icon would have empty bounds.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tv.setCompoundDrawables(null, null, nav_up, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears dataList before either branch, so a null entity leaves the adapter with only its
     * headers.
     */
    private void setRVData(HomeEntity homeEntity) {
        dataList.clear();
        if (homeEntity == null) {
            mHomeRVAdapter.setNewData(dataList);
            return;
        }
        // Layout: one type-101 title row, then one type-102 item per life service. Example: 5
        // services give 6 items, shown as a full-width title, a row of three and a row of two.
        HomeRVItemEntity homeRVItemEntity_title_life = new HomeRVItemEntity(101);
        homeRVItemEntity_title_life.setTitleName(homeEntity.getLifeServiceTitle1());
        homeRVItemEntity_title_life.setSubtitleName(homeEntity.getLifeServiceTitle2());
        homeRVItemEntity_title_life.setLinkUrl(homeEntity.getLifeServiceLink());
        dataList.add(homeRVItemEntity_title_life);

        List<LifeServiceItemEntity> lifeServiceList = homeEntity.getLifeServiceList();
        for (int i = 0; i < lifeServiceList.size(); i++) {
            HomeRVItemEntity homeRVItemEntity_item_life = new HomeRVItemEntity(102);
            homeRVItemEntity_item_life.setLifeServiceItemEntity(lifeServiceList.get(i));
            dataList.add(homeRVItemEntity_item_life);
        }
        mHomeRVAdapter.setNewData(dataList);
    }

}
