/*
 * Shows a four-column grid of category titles and brand entries loaded from the server, with
 * pull-to-refresh. initViews sets up the grid adapter and then the refresh layout, whose
 * autoRefresh fires onRefresh, which calls requestData. The response goes through updateData into
 * dataList and on to the adapter. The span lookup reads that same dataList, so each row's type
 * decides how wide it is. A static reference to the running instance is kept so that
 * GamePayResultActivity can close this screen.
 */
package com.renlatro.seek.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.adapter.EntertainmentLifeAdapter;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.network.entity.CategoryProdEntity;
import com.renlatro.seek.network.entity.EntertainmentLifeItemEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 娱乐生活首页
 */

public class EntertainmentLifeActivity extends RxBaseActivity {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private EntertainmentLifeAdapter mRVAdapter;
    private List<EntertainmentLifeItemEntity> dataList = new ArrayList<>();

    /**
     * Set in initViews; GamePayResultActivity calls finish on it when its finish label is tapped
     * with channel 1.
     */
    public static EntertainmentLifeActivity mIntance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_entertainment_life;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mIntance = this;
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public void initToolBar() {

    }


    @Override
    public void initRecyclerView() {
        // Four spans per row: a brand item takes one span, so four brands fit side by side, and a
        // title takes all four.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        mRVAdapter = new EntertainmentLifeAdapter(mContext);
        mRVAdapter.bindToRecyclerView(mRecyclerView);
        mRVAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRVAdapter.isFirstOnly(true);
        mRVAdapter.setEmptyView(R.layout.item_notdataview);
        mRVAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                /*标题占满一行，其余每项占1格*/
                int spanCount = gridLayoutManager.getSpanCount();
                if (dataList != null && dataList.size() > 0 && position >= 0) {
                    if (dataList.get(position).getType() != 1001) {
                        spanCount = 1;
                    }
                }
                return spanCount;
            }
        });
    }

    @Override
    public void initRefreshLayout() {
        // Refresh is on and load-more is off, and the content is disabled while refreshing.
        // autoRefresh at the end starts the first load at once through the listener, with no
        // loading dialog.
        refreshLayout.setEnableRefresh(true).setEnableLoadMore(false)
                .setEnableOverScrollBounce(true).setEnableOverScrollDrag(true)
                .setDisableContentWhenRefresh(true).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(false);
            }
        }).autoRefresh();
    }

    /**
     * 获取数据
     */
    @Override
    protected void requestData(boolean showLoading) {
        // bindToLifecycle ties the request to this activity's lifecycle; the call runs on an io
        // thread and the result arrives on the main thread, where the views are updated.
        KkdHttpClient.getRxService().getCategoryProd()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver<CategoryProdEntity>(mContext, showLoading, new OberverOnNextListener<CategoryProdEntity>() {
                    @Override
                    public void onNext(CategoryProdEntity categoryProdEntity) {
                        updateData(categoryProdEntity);
                        refreshLayout.finishRefresh(0);
                    }
                }, new OberverOnErrorListener<CategoryProdEntity>() {
                    @Override
                    public void Error(int code, String message) {
                        // finishRefresh is called on both the success and the error path, so
                        // either outcome ends the refresh animation.
                        refreshLayout.finishRefresh(0);
                    }
                }));

    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * 刷新数据
     */
    private void updateData(CategoryProdEntity categoryProdEntity) {
        // A null response leaves the current list and grid unchanged.
        if (categoryProdEntity != null) {
            // The list is rebuilt from scratch: each category gives one title row of type 1001
            // followed by one row of type 1002 for each brand under it. Example: categories with 3
            // and 2 brands give 7 rows, with titles at positions 0 and 4.
            dataList.clear();
            List<CategoryProdEntity.CatagoryProdBean> catagoryProd = categoryProdEntity.getCatagoryProd();
            for (int i = 0; i < catagoryProd.size(); i++) {
                CategoryProdEntity.CatagoryProdBean catagoryProdBean = catagoryProd.get(i);
                EntertainmentLifeItemEntity titleItem = new EntertainmentLifeItemEntity(1001, catagoryProdBean.getName());
                dataList.add(titleItem);
                List<CategoryProdEntity.CatagoryProdBean.NextBean> next = catagoryProdBean.getNext();

                for (int j = 0; j < next.size(); j++) {
                    CategoryProdEntity.CatagoryProdBean.NextBean nextBean = next.get(j);
                    EntertainmentLifeItemEntity brandItem = new EntertainmentLifeItemEntity(1002);
                    brandItem.setName(nextBean.getBrandName());
                    brandItem.setBrandId(nextBean.getBrandId());
                    brandItem.setImgUrl(nextBean.getImageUrl());
                    dataList.add(brandItem);
                }
            }
            // The same list object that the span lookup reads is passed to the adapter.
            mRVAdapter.setNewData(dataList);
        }
    }
}
