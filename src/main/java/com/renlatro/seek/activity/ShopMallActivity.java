/*
 * Shows the mall screen: a banner carousel header above a 12-column grid of channel,
 * featured-shop, title and recommended-goods rows, with pull-to-refresh and paged load-more.
 * requestData fetches a page for the stored user. Page one is saved as JSON in preferences and
 * then read back by toLoadData, while later pages use the entity kept in shopSourceEntity.
 * updateData either rebuilds all rows from page one through parseData or appends goods through
 * addMoreData, then closes the refresh header or load-more footer. pageNO, REFRESHFLAG and
 * position are shared by these callbacks, so each trigger sets them before calling requestData.
 */
package com.renlatro.seek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.adapter.ShopMallAdapter;
import com.renlatro.seek.adapter.ShopMallBannerViewHolder;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.network.entity.RecommendConfigsBean;
import com.renlatro.seek.network.entity.SelectedShopsBean;
import com.renlatro.seek.network.entity.ShopMallBanner;
import com.renlatro.seek.network.entity.ShopMallEntity;
import com.renlatro.seek.network.entity.ShopSourceEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.PreferenceUtils;
import com.renlatro.seek.utils.SystemUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类负责：商城界面
 */

public class ShopMallActivity extends RxBaseActivity {
    /**
     * True when the pending request reloads page one (resume or pull-to-refresh), false for
     * load-more; finishRefreshOrLoadMore reads it to choose which indicator to close.
     */
    private boolean REFRESHFLAG = false;
    /**
     * One-based page of recommended goods being requested; load-more raises it before the request,
     * and a failed load-more lowers it again.
     */
    private int pageNO = 1;
    /**
     * A returned goods list shorter than this marks the last page.
     */
    private int pageSize = 20;
    /**
     * Count of goods already shown, so appended goods keep numbering: 20 goods on page one make
     * the next page start at 21.
     */
    private int position;// 商品列表位置

    /**
     * Flattened rows in display order; the span lookup reads it by position, so it must match the
     * adapter's data.
     */
    private List<ShopMallEntity> dataList = new ArrayList<>();
    /**
     * Banners last handed to mBanner, used to detect changed data and to resolve page clicks.
     */
    private List<ShopMallBanner> bannerList = new ArrayList<>();

    private ShopMallAdapter shopMallAdapter;// 商品列表适配器
    /**
     * Latest response, or page one decoded from the cache.
     */
    private ShopSourceEntity shopSourceEntity;

    @BindView(R.id.rl_back)
    ImageView rlBack;

    @BindView(R.id.rl_search_header)
    RelativeLayout rlSearchHeader;

    @BindView(R.id.rc_shop_mall)
    RecyclerView rcShopMall;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Found inside the header view built by getBannerHeaderView.
     */
    private MZBannerView<ShopMallBanner> mBanner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_mall;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The adapter and banner must exist before toLoadData, which shows any cached page one
        // before the network answers.
        initRecyclerView();
        initRefreshLayout();
        toLoadData();
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads page one as a refresh, without the loading dialog.
        REFRESHFLAG = true;
        pageNO = 1;
        requestData(false);
        // Only restarted when visible; setBannerData hides it when there are no banners.
        if (mBanner != null && mBanner.getVisibility() == View.VISIBLE) {
            mBanner.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    protected void requestData(boolean isShowLoading) {
        // With no stored user, empty strings are sent as id and token.
        User user = UserDbUtils.getTopUser();
        KkdHttpClient.getRxService()
                .shoppingMallindex(user == null ? "" : user.getUserId(), user == null ? "" : user.getToken(),
                        pageNO, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new KkObserver<>(mContext, isShowLoading, new OberverOnNextListener<ShopSourceEntity>() {
                    @Override
                    public void onNext(ShopSourceEntity shopSourceEntities) {
                        shopSourceEntity = shopSourceEntities;
                        // Only page one is persisted, so the cache always holds the first page
                        // with its banners and channels.
                        if (pageNO == 1) {
                            // 保存请求到的数据
                            PreferenceUtils.getInstance().setShopingMallData(mContext, new Gson().toJson
                                    (shopSourceEntity));
                        }
                        // 更新数据
                        toLoadData();
                    }
                }, new OberverOnErrorListener<ShopSourceEntity>() {
                    @Override
                    public void Error(int error, String msg) {
                        //加载缓存数据: only page one is cached, a failed later page adds nothing
                        if (pageNO == 1) {
                            toLoadData();
                        }
                        // A failed refresh just closes the header; a failed load-more also rolls
                        // pageNO back so the next attempt asks for the same page.
                        finishRefreshOrLoadMore(false, false);
                    }
                }));
    }

    private void toLoadData() {
        //从缓存中拿数据
        String shopMallData = PreferenceUtils.getInstance().getShopingMallData(mContext);
        // With nothing cached the entity is cleared and nothing is drawn.
        if (TextUtils.isEmpty(shopMallData)) {
            shopSourceEntity = null;
        } else {
            // Page one is read back from the cache; later pages are never cached, so they reuse
            // the entity that onNext just set.
            if (pageNO == 1) {
                shopSourceEntity = new Gson().fromJson(shopMallData, ShopSourceEntity.class);
                updateData(shopSourceEntity);
            } else {
                updateData(shopSourceEntity);
            }
        }
    }

    @Override
    public void initRecyclerView() {
        // Twelve spans allow full rows, halves and thirds.
        rcShopMall.setLayoutManager(new GridLayoutManager(mContext, 12, GridLayoutManager.VERTICAL, false));
        shopMallAdapter = new ShopMallAdapter(mContext);
        shopMallAdapter.bindToRecyclerView(rcShopMall);
        shopMallAdapter.addHeaderView(getBannerHeaderView());
        shopMallAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int type;
                int spanCount = gridLayoutManager.getSpanCount();// 总列数
                if (dataList == null || dataList.size() <= 0) {
                    return spanCount;
                }
                // The position here leaves out the banner header, so it indexes dataList directly.
                type = dataList.get(position).getType();
                // TAB8 and TITLE keep all 12 spans (one per row); a quality store takes 12 / 3 = 4
                // (three per row); a recommendation takes 12 / 2 = 6 (two per row).
                switch (type) {
                    case ShopMallEntity.TYPE_TAB8:// 推荐频道
                        break;
                    case ShopMallEntity.TYPE_TITLE:// 标题类型
                        break;
                    case ShopMallEntity.TYPE_QUALITY_STORE:// 精选网站
                        spanCount = spanCount / 3;
                        break;
                    case ShopMallEntity.TYPE_RECOMMEND:// 精品推荐
                        spanCount = spanCount / 2;
                        break;
                }
                return spanCount;
            }
        });

    }


    @Override
    public void initRefreshLayout() {
        refreshLayout.setEnableRefresh(true)
                .setEnableLoadMore(false)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        // The request starts 1000 ms after the gesture; the flags are set inside
                        // the runnable so they match the request it sends.
                        refreshlayout.getLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                REFRESHFLAG = true;
                                pageNO = 1;
                                requestData(false);
                            }
                        }, 1000);
                    }
                })
                .setEnableLoadMore(true)
                .setEnableFooterFollowWhenLoadFinished(false)
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshlayout) {
                        refreshlayout.getLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                REFRESHFLAG = false;
                                // Advanced before the request; finishRefreshOrLoadMore undoes it
                                // on failure.
                                pageNO = pageNO + 1;
                                requestData(false);
                            }
                        }, 1000);
                    }
                });
    }

    private View getBannerHeaderView() {
        // Inflated without a parent; it becomes the adapter's header.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_head_shopmall_banner, null);
        mBanner = ButterKnife.findById(headerView, R.id.mBanner);
        // initBanner needs mBanner, so it runs after the lookup.
        initBanner();
        return headerView;
    }

    private void updateData(ShopSourceEntity sse) {
        if (sse == null) {
            finishRefreshOrLoadMore(true, true);
        } else {
            // Past the last page nothing is added and the footer shows no more data, e.g. pages =
            // 3 and pageNO = 4.
            if (pageNO > sse.getRecommendGoods().getPages()) {
                finishRefreshOrLoadMore(true, true);
            } else {
                // Page one rebuilds every row; any other page only appends goods.
                if (pageNO == 1) {
                    parseData();
                } else {
                    addMoreData(sse.getRecommendGoods().getList());
                }
                // A page of fewer goods than pageSize is the last one.
                finishRefreshOrLoadMore(true, sse.getRecommendGoods().getList().size() < pageSize);
            }
        }
    }

    private void finishRefreshOrLoadMore(boolean success, boolean noMoreData) {
        if (REFRESHFLAG) {
            // A refresh resets the footer's no-more-data state from the reloaded page.
            refreshLayout.setNoMoreData(noMoreData);
            refreshLayout.finishRefresh(0);
        } else {
            if (success) {
                // Closes the footer after 200 ms as successful, passing whether more pages remain.
                refreshLayout.finishLoadMore(200, true, noMoreData);
            } else {
                // Rolls back the page advanced by load-more so a retry asks for it again.
                pageNO = pageNO - 1;
                refreshLayout.finishLoadMore(200, false, false);
            }
        }
    }

    private void initBanner() {
        int normalBannerPicHeight = 450;
        int normalBannerPicWidth = 1020;
        // If anything here throws, the banner keeps its layout height.
        try {
            ViewGroup.LayoutParams mNormalBannerLayoutParams = mBanner.getLayoutParams();
            int mNormalBannerHorizontalMargin = SystemUtils.dip2px(mContext, 9);
            // Height follows the 450:1020 picture ratio over the screen width minus both margins,
            // e.g. a 1080 px screen at density 3 gives 1080 - 54 = 1026 and 450 / 1020 * 1026 ≈
            // 452 px.
            mNormalBannerLayoutParams.height = (int) (1.0 * normalBannerPicHeight / normalBannerPicWidth * (SystemUtils.getScreenWidth(mContext) - mNormalBannerHorizontalMargin * 2));
            mBanner.setLayoutParams(mNormalBannerLayoutParams);
        } catch (Exception e) {
        }
        mBanner.setIndicatorRes(R.drawable.point_false_banner, R.drawable.point_true_banner);
        mBanner.setIndicatorVisible(true);
        // Each page shows for 3000 ms.
        mBanner.setDelayedTime(3000);
        mBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                if (bannerList == null || bannerList.size() == 0) {
                    return;
                }
                // The modulo maps the reported position into bannerList's range.
                ShopMallBanner shopMallBanner = bannerList.get(position % bannerList.size());
                String link = shopMallBanner.getBannerLink();
                // Banners with an empty link ignore clicks.
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                intent.putExtra("url", link);
                startActivity(intent);

            }
        });
    }


    /**
     * 将接口返回的数据转化成列表所需的数据格式
     */
    private void parseData() {
        if (shopSourceEntity == null) {
            return;
        }
        // banner处理
        List<ShopMallBanner> cloneBannerList = new ArrayList<>(shopSourceEntity.getBannerList());
        // 更新banner数据
        setBannerData(cloneBannerList);
        // 商品列表
        position = 0;
        dataList.clear();
        // 1：推荐频道列表
        List<RecommendConfigsBean> recommendConfigs = shopSourceEntity.getRecommendConfigs();
        // One row carries the whole channel list.
        ShopMallEntity shopMallEntity_recommendConfigs = new ShopMallEntity(ShopMallEntity.TYPE_TAB8);
        shopMallEntity_recommendConfigs.setRecommendConfigsList(recommendConfigs);
        dataList.add(shopMallEntity_recommendConfigs);
        // 2：精选网站标题
        ShopMallEntity shopMallEntity_title1 = new ShopMallEntity(ShopMallEntity.TYPE_TITLE);
        shopMallEntity_title1.setTitleName(shopSourceEntity.getSelectedShopsTitle());
        shopMallEntity_title1.setSelectedShopsLink(shopSourceEntity.getSelectedShopsLink());
        dataList.add(shopMallEntity_title1);
        // 3：精选网站列表
        List<SelectedShopsBean> selectedShops = shopSourceEntity.getSelectedShops();
        // One row per featured shop, each taking a third of the grid.
        for (int i = 0; i < selectedShops.size(); i++) {
            ShopMallEntity shopMallEntity_selectedShops = new ShopMallEntity(ShopMallEntity.TYPE_QUALITY_STORE);
            shopMallEntity_selectedShops.setSelectedShopsBean(selectedShops.get(i));
            dataList.add(shopMallEntity_selectedShops);
        }
        // 4：精品推荐标题
        ShopMallEntity shopMallEntity_title2 = new ShopMallEntity(ShopMallEntity.TYPE_TITLE);
        shopMallEntity_title2.setTitleName(shopSourceEntity.getRecommendGoodsTitle());
        dataList.add(shopMallEntity_title2);
        // 5：精品推荐列表
        List<ShopSourceEntity.RecommendGoodsBean.ListBean> beanList = shopSourceEntity.getRecommendGoods().getList();
        for (int i = 0; i < beanList.size(); i++) {
            ShopMallEntity shopMallEntity_recommend = new ShopMallEntity(ShopMallEntity.TYPE_RECOMMEND);
            // Goods are numbered from 1 within the list.
            shopMallEntity_recommend.setPosition(i + 1);
            shopMallEntity_recommend.setRecommendGoodsBean(beanList.get(i));
            dataList.add(shopMallEntity_recommend);
        }
        position = beanList.size();
        // Replaces the adapter's data instead of appending.
        shopMallAdapter.setNewData(dataList);
    }

    /**
     * 加载更多
     */
    private void addMoreData(List<ShopSourceEntity.RecommendGoodsBean.ListBean> list) {
        List<ShopMallEntity> dataListMore = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShopMallEntity shopMallEntity_recommend = new ShopMallEntity(ShopMallEntity.TYPE_RECOMMEND);
            // Numbers continue from the goods already shown.
            shopMallEntity_recommend.setPosition(position + i + 1);
            shopMallEntity_recommend.setRecommendGoodsBean(list.get(i));
            dataListMore.add(shopMallEntity_recommend);
        }
        position = position + list.size();
        shopMallAdapter.addData(dataListMore);
    }

    /**
     * 更新图片数据
     *
     * @param data
     */
    private void setBannerData(List<ShopMallBanner> data) {
        if (mBanner == null) {
            return;
        }
        // Remembered to know whether the carousel must be restarted.
        int lastVisibility = mBanner.getVisibility();
        // No banners: hide and stop the carousel.
        if (data == null || data.size() == 0) {
            mBanner.setVisibility(View.GONE);
            mBanner.pause();
            return;
        }
        mBanner.setVisibility(View.VISIBLE);
        // Unchanged banners skip setPages; the carousel is only restarted if it was hidden before.
        if (!isBannerDataUpdated(data, bannerList)) {
            if (lastVisibility != View.VISIBLE) {
                mBanner.start();
            }
            return;
        }
        bannerList.clear();
        bannerList.addAll(data);
        //设置图片集合
        mBanner.setPages(bannerList, new MZHolderCreator<ShopMallBannerViewHolder>() {
            @Override
            public ShopMallBannerViewHolder createViewHolder() {
                return new ShopMallBannerViewHolder();
            }
        });
        // Pages are replaced, so looping is started again.
        mBanner.startLoop();
    }

    private boolean isBannerDataUpdated(List<ShopMallBanner> curBanner, List<ShopMallBanner> lastBanner) {
        // An empty list on either side or a size change counts as changed; otherwise the lists are
        // compared item by item with isSame.
        if (curBanner == null || curBanner.size() <= 0 || lastBanner == null || lastBanner.size() <= 0 || (curBanner
                .size() != lastBanner.size())) {
            return true;
        }
        for (int i = 0; i < curBanner.size(); i++) {
            if (!curBanner.get(i).isSame(lastBanner.get(i))) {
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.rl_back, R.id.rl_search_header})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back://返回按钮
                finish();
                break;
            case R.id.rl_search_header://搜索
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here, including search and banner links, fades in and out.
        overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
    }
}
