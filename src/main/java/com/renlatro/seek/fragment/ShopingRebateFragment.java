/*
 * Shows the current user's rebate orders as a paged list with pull-to-refresh and load-more.
 * initView sets up the refresh layout and adapter and makes the first request. requestData fetches
 * one page on an io thread and hands it to updateData on the main thread, which either replaces or
 * appends rows and then calls finishRefreshOrLoadMore. pageNO and REFRESHFLAG are shared by all
 * these callbacks: the listeners set them before each request, and the response and error handlers
 * read them to choose replace or append and which indicator to close. Tapping a row opens
 * RebateInfoActivity for that order.
 */
package com.renlatro.seek.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.RebateInfoActivity;
import com.renlatro.seek.base.RxLazyFragment;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.RebateEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 *@Description:  购物返现列表
 *
 */
public class ShopingRebateFragment extends RxLazyFragment {
    /**
     * Set by ShopingRebateFragment_ViewBinding and set back to null when it unbinds.
     */
    @BindView(R.id.rc_list)
    RecyclerView rcList;
    @BindView(R.id.srl_el)
    SmartRefreshLayout srlEl;
    /**
     * One-based page number of the latest request. A refresh resets it to 1 and each load-more
     * raises it by one.
     */
    private int pageNO = 1;
    /**
     * True when the latest request came from pull-to-refresh and false for load-more. It starts
     * false, so the first request from initView is closed as a load-more.
     */
    private boolean REFRESHFLAG;
    /**
     * Number of rows asked for per page. updateData also uses it as the threshold for deciding
     * whether more pages remain.
     */
    private int pageSize = 20;
    private SRAdapter srAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_shoping_rebate;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initView();
    }

    private void initView() {
        // Load-more is turned off here and turned on again further down this same chain, so it
        // ends up enabled.
        srlEl.setEnableRefresh(true)
                .setEnableLoadMore(false)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(final RefreshLayout refreshLayout) {
                        // Waits 1000 ms before resetting and requesting. finishRefresh runs as
                        // soon as the request is sent, and the response later closes the header
                        // again through finishRefreshOrLoadMore.
                        refreshLayout.getLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                REFRESHFLAG = true;
                                pageNO = 1;
                                requestData();
                                refreshLayout.finishRefresh();
                            }
                        }, 1000);
                    }
                })
                .setEnableLoadMore(true)
                .setEnableFooterFollowWhenLoadFinished(false)
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        REFRESHFLAG = false;
                        // The page number is raised before the request, and stepped back if the
                        // request fails. If the response has no rows or pageNO goes past pages,
                        // only the footer is closed with no more data, and the counter stays raised.
                        pageNO++;
                        requestData();
                        // Closes the footer at once. When the response arrives,
                        // finishRefreshOrLoadMore closes it again with the real no-more-data
                        // state.
                        refreshLayout.finishLoadMore();
                    }
                });

        //创建一个布局管理器，这里使用的是线性布局
        rcList.setLayoutManager(new LinearLayoutManager(mCurActivity));
        srAdapter = new SRAdapter(R.layout.item_shop_rebate);
        srAdapter.bindToRecyclerView(rcList);
        // With false, the alpha animation plays every time a row comes into view, not just the
        // first time.
        srAdapter.isFirstOnly(false);
        srAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Shown by the adapter whenever it holds no rows, for example after a first page with an
        // empty list.
        srAdapter.setEmptyView(R.layout.item_notdataview);
        requestData();
    }

    @Override
    protected void requestData(){
        // Only the top user from the local database is used. With no user, nothing is requested
        // and only the listeners' immediate finish calls close the indicators.
        User user = UserDbUtils.getTopUser();
        if (user != null) {
            // Subscribing on io and observing on the main thread lets updateData touch the adapter
            // and refresh layout directly.
            KkdHttpClient.getRxService().orderListRebate(user.getUserId(), user.getToken(), pageNO, pageSize)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new KkObserver<RebateEntity>(mCurActivity, false,
                            new OberverOnNextListener<RebateEntity>() {
                                @Override
                                public void onNext(RebateEntity rebateEntity) {
                                    // pages is the total page count from the server, and
                                    // updateData compares it with pageNO.
                                    updateData(rebateEntity.getRebateOrders().getList(),rebateEntity.getRebateOrders().getPages());
                                }
                            }, new OberverOnErrorListener<RebateEntity>() {
                                @Override
                                public void Error(int code, String msg) {
                                    // A failed load-more steps the page back, so the next one asks for it again.
                                    if (!REFRESHFLAG) {
                                        pageNO--;
                                    }
                                }
                            }
                    ));
        }
    }

    /**
     * Page 1 replaces the adapter data and later pages are appended. A page shorter than pageSize
     * means there is no more data, so 20 rows leave load-more on and 7 rows switch it off. A null
     * list, or pageNO greater than pages, closes with no more data; a first page past pages also
     * empties the list.
     */
    private void updateData(List<RebateEntity.RebateOrdersBean.ListBean> list, int pages) {
        if (list == null) {
            finishRefreshOrLoadMore(true);
        } else if (pageNO > pages) {
            if (pageNO == 1) {
                srAdapter.setNewData(list);
            }
            finishRefreshOrLoadMore(true);
        } else {
            if (pageNO == 1) {
                srAdapter.setNewData(list);
            } else {
                srAdapter.addData(list);
            }
            // Example: pages is 3, pageNO is 3 and 20 rows come back, so load-more stays on. The
            // next load-more asks for page 4, which is greater than 3 and closes with no more
            // data.
            finishRefreshOrLoadMore(list.size() >= pageSize ? false : true);
        }
    }


    /**
     * The null check covers responses that arrive after unbind has cleared srlEl.
     */
    private void finishRefreshOrLoadMore(boolean noMoreData) {
        if (srlEl != null) {
            if (REFRESHFLAG) {
                // A refresh sets the no-more-data state explicitly, so a footer marked finished by
                // an earlier load-more is reopened when the first page is full.
                srlEl.setNoMoreData(noMoreData);
                srlEl.finishRefresh(0);
            } else {
                // Closes the footer after 200 ms as a success, passing noMoreData on to the
                // footer.
                srlEl.finishLoadMore(200, true, noMoreData);
            }
        }
    }

    /**
     * An inner class, so convert can call the fragment's startActivity.
     */
    class SRAdapter extends BaseQuickAdapter<RebateEntity.RebateOrdersBean.ListBean,BaseViewHolder>{

        /**
         * Holds only the row view from the latest convert call and is reassigned on every bind.
         */
        private RelativeLayout rlItem;

        SRAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, final RebateEntity.RebateOrdersBean.ListBean item) {
            helper.setText(R.id.tv_name,item.getOperationDes());
            helper.setText(R.id.tv_price,item.getAmount());
            helper.setText(R.id.tv_time,item.getOrderTime());
            helper.setText(R.id.tv_status,item.getOrderStatusDesc());
            // The status text picks the colours of the status and the price. Each known status
            // string has its own pair of colours.
            switch (item.getOrderStatusDesc()) {
                case "\u5728\u9014":
                    helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_rebate_zt));
                    helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_success));
                    break;
                case "\u5931\u6548":
                    //失效
                    helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_rebate_sx));
                    helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_sx));
                    break;
                case "\u53ef\u63d0\u73b0":
                    //”可提现“
                    helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_rebate_ktx));
                    helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_success));
                    break;
                // Any other status gets the same status colour as the second case and the price
                // colour of the first case.
                default:
                    helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_rebate_sx));
                    helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_success));
                    break;
            }
            rlItem = helper.getView(R.id.item_shop_rebate);
            // A new listener is set on every bind, so a recycled row always opens the item it
            // currently shows.
            rlItem.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Passes the order's business, id and status text as extras under these keys.
                    Intent intent = new Intent(mContext, RebateInfoActivity.class);
                    intent.putExtra("business",item.getBusiness());
                    intent.putExtra("orderId",item.getOrderId());
                    intent.putExtra("orderStatusDesc",item.getOrderStatusDesc());
                    startActivity(intent);
                }
            });

        }
    }
}
