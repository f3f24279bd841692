/*
 * Shows a paged vertical list of commodities for the type and selected product id passed through
 * newInstance. On the first lazy load it triggers an automatic refresh; the refresh listener
 * resets pageNO to 1, the load-more listener increments it, and both call requestData. The reply
 * goes to updateData, which replaces the list on page 1 or appends otherwise, then
 * finishRefreshOrLoadMore ends the matching animation and sets the no-more-data state. pageNO is
 * the state shared by the listeners, the request and the callbacks.
 */
package com.renlatro.seek.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.adapter.BoutiqueListRVAdapter;
import com.renlatro.seek.base.RxLazyFragment;
import com.renlatro.seek.network.entity.BaseEntity;
import com.renlatro.seek.network.entity.BoutiqueListItemEntity;
import com.renlatro.seek.network.entity.CommodityListEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BoutiqueListFragment extends RxLazyFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private BoutiqueListRVAdapter mRvAdapter;
    /**
     * Page numbers start at 1; each request asks for pageSize items, 20 here.
     */
    private int pageNO = 1;
    private int pageSize = 20;
    private String curType;
    private String curSelectProId;

    /**
     * Bound to the looper of the thread that constructs the fragment; it only carries the deferred
     * autoRefresh, which onDestroy clears.
     */
    private Handler mHandler = new Handler();

    public static BoutiqueListFragment newInstance(String type, String selectProId) {
        BoutiqueListFragment fragment = new BoutiqueListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("selectProId", selectProId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments() is dereferenced without a check, so the fragment must be created through
        // newInstance.
        Bundle bundle = getArguments();
        curType = bundle.getString("type");
        curSelectProId = getArguments().getString("selectProId");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_boutique_list;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The adapter is built before the refresh listeners are set, so no refresh started by them
        // reaches updateData before the adapter exists.
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh is deferred to a later main-loop message instead of running inside lazyLoad;
        // onDestroy removes it if it has not run yet.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mCurActivity, LinearLayoutManager.VERTICAL, false));
        mRvAdapter = new BoutiqueListRVAdapter(mCurActivity);
        mRvAdapter.bindToRecyclerView(mRecyclerView);
        mRvAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // With isFirstOnly(true) the fade-in plays only the first time each item position is
        // shown.
        mRvAdapter.isFirstOnly(true);
        mRvAdapter.setEmptyView(R.layout.item_notdataview);
    }

    @Override
    protected void initRefreshLayout() {
        refreshLayout.setEnableRefresh(true)
                .setEnableLoadMore(true)
                .setEnableOverScrollBounce(true)
                .setEnableOverScrollDrag(true)
                .setDisableContentWhenRefresh(false)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        pageNO = 1;
                        requestData(false);
                    }
                })
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        // Incremented before the request; if that page fails,
                        // finishRefreshOrLoadMore steps it back, e.g. a failed page 3 leaves
                        // pageNO at 2 so the next pull asks for 3 again.
                        pageNO++;
                        requestData(false);
                    }
                });
    }

    @Override
    protected void requestData(boolean showLoading) {
        // bindToLifecycle ties the subscription to the fragment lifecycle, so replies arriving
        // after the bound event are dropped instead of reaching the views.
        KkdHttpClient.getRxService().commodityCommodityList(curType, curSelectProId, pageNO, pageSize)
                .compose(this.<BaseEntity<CommodityListEntity>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver(mCurActivity, showLoading, new OberverOnNextListener<CommodityListEntity>() {
                    @Override
                    public void onNext(CommodityListEntity commodityListEntity) {
                        updateData(commodityListEntity);
                    }
                }, new OberverOnErrorListener<CommodityListEntity>() {
                    @Override
                    public void Error(int code, String msg) {
                        // Any error reports failure with noMoreData true: on page 1 that turns off
                        // further loading, while on later pages the flag is ignored and pageNO
                        // rolls back.
                        finishRefreshOrLoadMore(false, true);
                    }
                }));
    }

    private void finishRefreshOrLoadMore(boolean success, boolean noMoreData) {
        // Page 1 means the call ends a refresh, finished with no delay; other pages end a
        // load-more after 200 ms, passing success and the no-more-data flag.
        if (pageNO == 1) {
            //请完成刷新并回弹
            refreshLayout.setNoMoreData(noMoreData);
            refreshLayout.finishRefresh(0);
        } else {
            if (success) {
                refreshLayout.finishLoadMore(200, true, noMoreData);
            } else {
                //传入false表示加载失败
                pageNO--;
                refreshLayout.finishLoadMore(200, false, false);
            }
        }
    }

    private void updateData(CommodityListEntity commodityListEntity) {
        // A missing entity or list counts as success with no more data; on page 1 the old items
        // stay, and on later pages nothing is appended.
        if (commodityListEntity != null && commodityListEntity.getCommodityList() != null) {
            CommodityListEntity.CommodityListBean commodityList = commodityListEntity.getCommodityList();
            List<BoutiqueListItemEntity> list = commodityList.getList();
            if (pageNO == 1) {
                mRvAdapter.setNewData(list);
            } else {
                mRvAdapter.addData(list);
            }
            finishRefreshOrLoadMore(true, commodityList.isLastPage());
        } else {
            finishRefreshOrLoadMore(true, true);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending autoRefresh so it cannot run after the fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
