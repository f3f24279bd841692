/*
 * Shows the signed-in user's wallet history as a paged list with pull-to-refresh and load-more,
 * regrouped by month after every response. requestData fetches page pageNO for the top user.
 * updateData either ends the gesture with no more data or appends the page to dataList. reData
 * then rebuilds the whole list so entries of the same month sit together, and
 * finishRefreshOrLoadMore closes the gesture. REFRESHFLAG, set before each delayed request, tells
 * that method whether a refresh or a load-more is ending.
 */
package com.renlatro.seek.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.adapter.RebateDetailAdapter;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.network.entity.MoneyDetail;
import com.renlatro.seek.network.entity.MoneyDetailList;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DetailedActivity extends RxBaseActivity {

    @BindView(R.id.rc_detailed)
    RecyclerView rcDetailed;
    @BindView(R.id.srl_mine)
    SmartRefreshLayout srlMine;
    private RebateDetailAdapter rebateDetailAdapter;

    /**
     * Output buffer of reData. It is cleared before each regrouping because reData only appends to
     * it.
     */
    List<MoneyDetail> totalList = new ArrayList<>();

    private int pageNO = 1; //第几页，pn  1~默认为1
    private int pageSize = 20; //每页显示数量，默认为20
    private boolean REFRESHFLAG = false; //false：上啦加载，true:下拉刷新
    /**
     * Month key (first seven characters of operDate) of the group reData is currently collecting;
     * reset to empty before each rebuild.
     */
    private String curType="";
    /**
     * Every entry loaded so far across pages, in server order; it is the input that is regrouped
     * after each page.
     */
    private List<MoneyDetail> dataList=new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_detailed;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initView();
        requestData();
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void requestData() {
        // Without a stored user nothing is requested, so a pending refresh or load-more gesture is
        // not finished here.
        User user= UserDbUtils.getTopUser();
        if(user!=null){
            KkdHttpClient.getRxService().walletHistory(user.getUserId(),user.getToken(),pageNO,pageSize)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver<MoneyDetailList>(this, false, new OberverOnNextListener<MoneyDetailList>() {
                        @Override
                        public void onNext(MoneyDetailList moneyDetailList) {
                            updateData(moneyDetailList);
                        }
                    }, new OberverOnErrorListener<MoneyDetailList>() {
                        @Override
                        public void Error(int code, String msg) {
                            // A failed request ends the current gesture as unsuccessful. On
                            // load-more, finishRefreshOrLoadMore also steps pageNO back.
                            finishRefreshOrLoadMore(false, false);
                        }
                    }));

        }
    }

    private void initView() {
        // setEnableLoadMore is called twice in the chain; the later true call is the one that
        // stays in effect.
        srlMine.setEnableRefresh(true).setEnableLoadMore(false).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a one-second delay, refresh sets the flag and resets to page 1, so
                        // updateData replaces rather than appends.
                        REFRESHFLAG = true;
                        pageNO = 1;
                        requestData();
                    }
                }, 1000);
            }
        })
                .setEnableLoadMore(true)
                .setEnableFooterFollowWhenLoadFinished(false)
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        refreshLayout.getLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Load-more clears the flag before advancing the page; the very
                                // first request also runs as load-more because the flag starts
                                // false.
                                REFRESHFLAG = false;
                                pageNO++;
                                requestData();
                            }
                        }, 1000);
                    }
                });


        rcDetailed.setLayoutManager(new LinearLayoutManager(this));
        rebateDetailAdapter = new RebateDetailAdapter(R.layout.item_detailed);
        // The adapter is bound before setEmptyView(int), since it inflates that layout against the
        // bound RecyclerView.
        rebateDetailAdapter.bindToRecyclerView(rcDetailed);
        rebateDetailAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rebateDetailAdapter.isFirstOnly(false);
        rebateDetailAdapter.setEmptyView(R.layout.item_notdataview);

    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }

    private void updateData(MoneyDetailList md){
        if(md==null){
            // A null response ends the gesture as successful with no more data.
            finishRefreshOrLoadMore(true,true);
        }else {
            // Asking past the server's page count means everything is already loaded, so the list
            // is left as it is.
            if(pageNO>md.getPageCount()){
                finishRefreshOrLoadMore(true, true);
            }else {
                curType = "";
                if(pageNO==1){
                    // Page 1 discards all earlier entries before regrouping.
                    dataList.clear();
                    totalList.clear();
                    dataList.addAll(md.getData());
                    List<MoneyDetail> moneyDetails = reData(dataList);
                    rebateDetailAdapter.setNewData(moneyDetails);
                }else {
                    totalList.clear();
                    // Later pages are appended, and the entire accumulated list is regrouped so a
                    // month split across pages stays contiguous.
                    dataList.addAll(md.getData());
                    rebateDetailAdapter.setNewData(reData(dataList));
                }
                // A page shorter than pageSize is the last one. For example, 15 items on a page
                // with pageSize 20 gives true.
                finishRefreshOrLoadMore(true, md.getData().size()<pageSize);
            }
        }
    }

    // Groups entries by month (yyyy-MM), marking the first entry of each month as a title
    private List<MoneyDetail> reData(List<MoneyDetail> md){
        // Each pass takes the first month not yet collected, flags its first entry as a title,
        // moves all its entries into totalList, then recurses on the rest. Example with months M1,
        // M2: [a(M1), b(M2), c(M1)] gives pass 1 a and c with a titled, then pass 2 on [b] gives b
        // titled, for a result of [a, c, b]. operDate must be at least seven characters long, or
        // substring throws.
        List<MoneyDetail> otherList = new ArrayList<>();
        boolean isFirst = true;
        for (int i = 0; i < md.size(); i++) {
            if (!md.get(i).getOperDate().substring(0, 7).equals(curType) && isFirst) {
                curType = md.get(i).getOperDate().substring(0, 7);
                md.get(i).setShowTitle(true);
                isFirst = false;
            }
            if (md.get(i).getOperDate().substring(0, 7).equals(curType) && !isFirst) {
                totalList.add(md.get(i));
            } else {
                otherList.add(md.get(i));
            }
        }
        // Recursion stops once every accumulated entry has been placed. This compares against the
        // dataList field, not the md argument.
        if (totalList.size() != dataList.size()){
            return reData(otherList);
        }
        return totalList;
    }

    private void finishRefreshOrLoadMore(boolean success, boolean noMoreData) {
        // Refresh ends immediately and records whether more pages remain. Load-more ends after 200
        // ms.
        if (REFRESHFLAG) {
            srlMine.setNoMoreData(noMoreData);
            srlMine.finishRefresh(0);
        } else {
            if (success) {
                srlMine.finishLoadMore(200, true, noMoreData);
            } else {
                // On a failed load-more, pageNO is stepped back so the next attempt asks for the
                // same page again.
                pageNO--;
                srlMine.finishLoadMore(200, false, false);
            }
        }
    }
}
