/*
 * Shows a paged two-column grid of commodities for a category code, an integer category type and a
 * selected product id passed through newInstance, with a fixed header above the items and its own
 * empty layout. The first lazy load posts an automatic refresh; refresh resets pageNO to 1,
 * load-more increments it, and both call requestData with the five-argument
 * commodityCommodityList. updateData replaces the items on page 1 and appends on later pages, and
 * finishRefreshOrLoadMore closes the refresh or load-more and records whether the last page was
 * reached.
 */
package com.renlatro.seek.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.adapter.CategoryListRVAdapter;
import com.renlatro.seek.base.RxLazyFragment;
import com.renlatro.seek.network.entity.BaseEntity;
import com.renlatro.seek.network.entity.CategoryListEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CategoryListFragment extends RxLazyFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private CategoryListRVAdapter mRvAdapter;
    /**
     * 1-based page counter shared by both listeners and the callbacks; 20 items per page.
     */
    private int pageNO = 1;
    private int pageSize = 20;
    private String cateCode;
    /**
     * Read with Bundle.getInt, so a missing key gives 0.
     */
    private int categoryType;
    private String curSelectProId;

    private Handler mHandler = new Handler();

    public static CategoryListFragment newInstance(String cateCode, int categoryType, String selectProId) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cateCode", cateCode);
        bundle.putInt("categoryType", categoryType);
        bundle.putString("selectProId", selectProId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are used without a null check, so instances must come from newInstance.
        Bundle bundle = getArguments();
        cateCode = bundle.getString("cateCode");
        categoryType = bundle.getInt("categoryType");
        curSelectProId = getArguments().getString("selectProId");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_category_list;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // initRecyclerView runs first so the adapter, header and empty view are in place before
        // the refresh listeners can deliver data.
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void lazyLoad() {
        // Posting defers autoRefresh past the current lazyLoad call; the pending post is cleared
        // in onDestroy.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void initRecyclerView() {
        // Two spans in a vertical grid, so the items fill rows of two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mCurActivity, 2, LinearLayoutManager.VERTICAL, false));
        mRvAdapter = new CategoryListRVAdapter(mCurActivity);
        mRvAdapter.bindToRecyclerView(mRecyclerView);
        mRvAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRvAdapter.isFirstOnly(true);
        // Both the empty view and the header live in the adapter; the header is inflated without a
        // parent and added once when the view is built.
        mRvAdapter.setEmptyView(R.layout.notdataview_list_category);
        //add headView
        mRvAdapter.addHeaderView(LayoutInflater.from(mCurActivity).inflate(R.layout.layout_head_list_category, null));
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
                        // Moved forward before the request; a failure moves it back, e.g. a failed
                        // page 2 returns pageNO to 1.
                        pageNO++;
                        requestData(false);
                    }
                });
    }

    @Override
    protected void requestData(boolean showLoading) {
        // Takes categoryType as an int, unlike the string type of the boutique list;
        // bindToLifecycle drops replies once the bound lifecycle event has passed.
        KkdHttpClient.getRxService().commodityCommodityList(cateCode, categoryType, curSelectProId, pageNO, pageSize)
                .compose(this.<BaseEntity<CategoryListEntity>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver(mCurActivity, showLoading, new OberverOnNextListener<CategoryListEntity>() {
                    @Override
                    public void onNext(CategoryListEntity categoryListEntity) {
                        updateData(categoryListEntity);
                    }
                }, new OberverOnErrorListener<CategoryListEntity>() {
                    @Override
                    public void Error(int code, String msg) {
                        // Errors end the pending animation as a failure; noMoreData true only has
                        // an effect when pageNO is 1.
                        finishRefreshOrLoadMore(false, true);
                    }
                }));
    }

    private void finishRefreshOrLoadMore(boolean success, boolean noMoreData) {
        // pageNO 1 marks a refresh, closed at once after the no-more-data flag is set; a load-more
        // is closed after 200 ms, and on failure its flag is forced false so loading can be
        // retried.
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

    private void updateData(CategoryListEntity categoryListEntity) {
        // With a null entity or list the current items remain and loading is closed as finished
        // with no more pages.
        if (categoryListEntity != null && categoryListEntity.getCommodityList() != null) {
            CategoryListEntity.CommodityListBean commodityList = categoryListEntity.getCommodityList();
            List<CategoryListEntity.CommodityListBean.ListBean> list = commodityList.getList();
            if (pageNO == 1) {
                mRvAdapter.setNewData(list);
            } else {
                mRvAdapter.addData(list);
            }
            // isLastPage comes from the reply; when it is true, e.g. on the final page, further
            // load-more is disabled.
            finishRefreshOrLoadMore(true, commodityList.isLastPage());
        } else {
            finishRefreshOrLoadMore(true, true);
        }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Removes the posted autoRefresh if it is still waiting.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
