/*
 * Shows a card-market list with a tappable header image, filling both from a JSON snapshot kept in
 * preferences. On creation it first renders whatever snapshot is already stored, then fetches from
 * the network. Every successful fetch is serialized back into preferences and re-read through
 * parseCardMarketData, so the screen is always drawn from the stored copy rather than straight
 * from the response. Pull-to-refresh repeats the fetch without a loading indicator, and
 * curCardMarketEntity keeps the last parsed snapshot for the header's click handler.
 */
package com.renlatro.seek.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.adapter.CardMarketRVAdapter;
import com.renlatro.seek.base.RxLazyFragment;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.network.entity.BaseEntity;
import com.renlatro.seek.network.entity.CardHeadEntity;
import com.renlatro.seek.network.entity.CardMarketEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.utils.PreferenceUtils;
import com.renlatro.seek.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoanFragment extends RxLazyFragment {
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerview)
    RecyclerView mRecyclerview;

    /**
     * One Gson instance serves both directions: toJson when a response is stored, and fromJson
     * when the stored string is read back.
     */
    private Gson mGson = new Gson();
    private CardMarketRVAdapter marketRVAdapter;
    private ImageView iv_head;
    /**
     * Last snapshot parsed from preferences; null until one exists. The header click reads it, so
     * a tap before any data arrives does nothing.
     */
    private CardMarketEntity curCardMarketEntity;

    public static LoanFragment newInstance() {
        return new LoanFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_loan;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusBarViewHeight();
        initRecyclerView();
        initRefreshLayout();
        // 缓存中拿数据，无刷新
        parseCardMarketData();
        // 网络数据
        requestData(true);
    }

    /**
     * Sizes the placeholder view to the status bar height. Any failure, such as missing layout
     * params, is printed and ignored, leaving the view at its layout height.
     */
    private void setStatusBarViewHeight() {
        try {
            ViewGroup.LayoutParams statusBarViewLayoutParams = statusBarView.getLayoutParams();
            statusBarViewLayoutParams.height = SystemUtils.getStatusBarHeight(mCurActivity);
            statusBarView.setLayoutParams(statusBarViewLayoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mCurActivity, OrientationHelper.VERTICAL, false));
        marketRVAdapter = new CardMarketRVAdapter(mCurActivity);
        marketRVAdapter.bindToRecyclerView(mRecyclerview);
        marketRVAdapter.addHeaderView(getHeaderView());
    }

    @Override
    protected void initRefreshLayout() {
        // Only pull-down refresh is enabled; there is no load-more, because the whole list arrives
        // in one response.
        refreshLayout.setEnableRefresh(true)
                .setEnableLoadMore(false)
                .setEnableOverScrollBounce(false)
                .setEnableOverScrollDrag(true)
                .setDisableContentWhenRefresh(false)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // A user-started refresh passes false, so no loading indicator is
                        // requested while the refresh header is already showing.
                        requestData(false);
                    }
                });
    }

    private View getHeaderView() {
        View headerView = LayoutInflater.from(mCurActivity).inflate(R.layout.layout_head_cardmarket, null);
        iv_head = headerView.findViewById(R.id.iv_head);
        // Header height follows the 1041x315 image ratio over the screen width minus 14dp on each
        // side. Example: a 1080px screen where dip2px returns 42 gives (1080 - 84) * 315 / 1041 =
        // 301.38, truncated to 301px.
        int headPicHeight = 315;
        int headPicWidth = 1041;
        ViewGroup.LayoutParams iv_headLayoutParams = iv_head.getLayoutParams();
        // keep the header image's aspect ratio across the padded screen width
        iv_headLayoutParams.height = (int) (1.0 * (SystemUtils.getScreenWidth(mCurActivity) - SystemUtils.dip2px(mCurActivity, 14) * 2) * headPicHeight / headPicWidth);
        iv_head.setLayoutParams(iv_headLayoutParams);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web screen only when a snapshot, its head and a non-empty link all
                // exist; otherwise the tap is ignored.
                if (curCardMarketEntity != null && curCardMarketEntity.getHead() != null) {
                    String linkUrl = curCardMarketEntity.getHead().getLinkUrl();
                    if (!TextUtils.isEmpty(linkUrl)) {
                        Intent intent = new Intent(mCurActivity, SeekWebViewJSBridgeActivity.class);
                        intent.putExtra("url", linkUrl);
                        mCurActivity.startActivity(intent);
                    }
                }
            }
        });
        return headerView;
    }


    @Override
    protected void requestData(boolean showLoading) {
        // The subscription is tied to the fragment lifecycle, does network work on the io
        // scheduler and delivers results on the main thread, so the callbacks can touch views
        // directly.
        KkdHttpClient.getRxService().cardMarketIndex()
                .compose(this.<BaseEntity<CardMarketEntity>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver<>(mCurActivity, showLoading, new OberverOnNextListener<CardMarketEntity>() {
                    @Override
                    public void onNext(CardMarketEntity cardMarketEntity) {
                        // The response is stored first and then re-parsed, so the screen and the
                        // next cold start use the same snapshot.
                        PreferenceUtils.getInstance().setCardMarketData(mCurActivity, mGson.toJson(cardMarketEntity));
                        parseCardMarketData();
                        refreshLayout.finishRefresh(0);
                    }

                }, new OberverOnErrorListener<CardMarketEntity>() {
                    @Override
                    public void Error(int code, String msg) {
                        // On error the refresh indicator is closed and the previously shown data
                        // stays in place.
                        refreshLayout.finishRefresh(0);
                    }
                }));
    }

    /**
     * Reads the stored JSON and, when it parses to a non-null entity, loads the header image and
     * replaces the adapter's list.
     */
    private void parseCardMarketData() {
        String cardMarketDataString = PreferenceUtils.getInstance().getCardMarketData(mCurActivity);
        // With nothing stored the entity is cleared, and the views keep whatever they showed
        // before.
        if (TextUtils.isEmpty(cardMarketDataString)) {
            curCardMarketEntity = null;
        } else {
            curCardMarketEntity = mGson.fromJson(cardMarketDataString, CardMarketEntity.class);
        }
        if (curCardMarketEntity != null) {
            CardHeadEntity head = curCardMarketEntity.getHead();
            // A missing head still goes through Glide with an empty URL, so the default card-head
            // drawable is shown instead.
            GlideManager.getInstance().loadPicBaseNoAnimate(head == null ? "" : head.getImgUrl(), R.drawable.img_default_cardhead, iv_head);
            marketRVAdapter.setNewData(curCardMarketEntity.getCardList());
            // Scrolls back to the top after replacing the data; any exception from the scroll is
            // swallowed.
            try {
                mRecyclerview.scrollToPosition(0);
            }catch (Exception e){
            }
        }
    }
}
