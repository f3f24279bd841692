/*
 * Shows the user's coin balance, daily sign-in streak, sign-in history and task list, and opens
 * the rule page and the coin record screen. The balance, streak and sign-in row live in one
 * inflated header view above the task RecyclerView, and their views are kept in fields. Data is
 * fetched through KkdHttpClient in requestData on every onResume and on pull-to-refresh, and
 * updataData pushes it into the header and both adapters. When the response carries a current
 * sign-in record, a success dialog is shown and the balance counts up after a delay.
 */
package com.renlatro.seek.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.adapter.MyRenlaTroCoinRVAdapter;
import com.renlatro.seek.adapter.MyRenlaTroCoinSignAdapter;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.MyRenlatroCoinEntity;
import com.renlatro.seek.network.entity.MyRenlatroSignItemEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.DialogUtils;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.view.CountView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyRenlaTroCoinActivity extends RxBaseActivity {
    @BindView(R.id.mRecyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private MyRenlaTroCoinRVAdapter mRVAdapter;
    private MyRenlaTroCoinSignAdapter mSignAdapter;

    /**
     * Used only to delay the balance animation; onDestroy removes its pending callbacks so the
     * animation does not run after the screen is gone.
     */
    private Handler mHandler = new Handler();

    private TextView tv_rule;
    private TextView tv_signDays;
    private TextView tv_title_task;
    private CountView tv_num;
    private View rel_signs;
    private RecyclerView rv_signs;

    /**
     * At most one success dialog is kept; an older one is cancelled before a new one is shown, and
     * onDestroy cancels the last one.
     */
    private Dialog signSuccessDialog;
    /**
     * Filled from each response, so until the first successful load a tap on the rule text does
     * nothing.
     */
    private String ruleLink;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wa_yaa_coin;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The span must exist before any response reaches setSpanSizeText; 16 sp is converted to
        // pixels for the current screen.
        spanSize = new AbsoluteSizeSpan(SystemUtils.sp2px(mContext, 16));
        setStatausBarColor(Color.TRANSPARENT);
        // The status bar is made transparent, so the spacer view takes its height to keep content
        // below it.
        setStatusBarViewHeight();
        // Order matters: initRecyclerView inflates the header that assigns tv_rule, so
        // initListener must run after it.
        initRecyclerView();
        initRefreshLayout();
        initListener();
    }

    @Override
    public void initToolBar() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the front, with the loading indicator shown;
        // pull-to-refresh reloads without it.
        requestData(true);
    }

    private void setStatusBarViewHeight() {
        try {
            ViewGroup.LayoutParams statusBarViewLayoutParams = statusBarView.getLayoutParams();
            statusBarViewLayoutParams.height = SystemUtils.getStatusBarHeight(mContext);
            statusBarView.setLayoutParams(statusBarViewLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRVAdapter = new MyRenlaTroCoinRVAdapter(mContext);
        mRVAdapter.bindToRecyclerView(mRecyclerview);
        mRVAdapter.addHeaderView(getHeaderView());
    }

    @Override
    public void initRefreshLayout() {
        ClassicsHeader classicsHeader;
        try {
            // Uses the app's styled header layout, and builds a default ClassicsHeader if
            // inflating or casting it fails.
            classicsHeader = (ClassicsHeader) LayoutInflater.from(mContext).inflate(R.layout.layout_refresh_header, null);
        } catch (Exception e) {
            classicsHeader = new ClassicsHeader(mContext);
        }
        classicsHeader.setDrawableSize(16)
                .setDrawableMarginRight(10)
                .setTextSizeTitle(14)
                .setAccentColor(Color.WHITE)
                .setFinishDuration(0)
                .setEnableLastTime(false);
        // Only pull-to-refresh is enabled; load-more is off because the whole page arrives in one
        // response.
        refreshLayout.setRefreshHeader(classicsHeader)
                .setEnableRefresh(true)
                .setEnableLoadMore(false)
                .setEnableOverScrollBounce(false)
                .setEnableOverScrollDrag(true)
                .setDisableContentWhenRefresh(false)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        requestData(false);
                    }
                });
    }

    private void initListener() {
        tv_rule.setOnClickListener(mClickListener);
    }

    private OnSingleClickListener mClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_rule:
                    if (TextUtils.isEmpty(ruleLink)) return;
                    Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                    intent.putExtra("url", ruleLink);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void requestData(final boolean showLoading) {
        User user = UserDbUtils.getTopUser();
        // With no stored user no request is sent.
        if (user != null) {
            KkdHttpClient.getRxService().signUserSign(user.getUserId(), user.getToken())
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new KkObserver<MyRenlatroCoinEntity>(mContext, showLoading, new OberverOnNextListener<MyRenlatroCoinEntity>() {
                        @Override
                        public void onNext(MyRenlatroCoinEntity myRenlatroCoinEntity) {
                            // The refresh header is finished on both success and error, so a pull
                            // always ends its animation once a reply or error arrives.
                            refreshLayout.finishRefresh(0);
                            updataData(myRenlatroCoinEntity);
                        }
                    }, new OberverOnErrorListener<MyRenlatroCoinEntity>() {
                        @Override
                        public void Error(int code, String msg) {
                            refreshLayout.finishRefresh(0);
                        }
                    }));
        }
    }

    @OnClick({R.id.back, R.id.record})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back: // 返回
                finish();
                break;
            case R.id.record: // 哇呀币交易记录
                startActivity(new Intent(mContext, WowCoinRecordActivity.class));
                break;
        }
    }

    private void updataData(MyRenlatroCoinEntity myRenlatroCoinEntity) {
        // A null response is ignored and the screen keeps its previous values.
        if (myRenlatroCoinEntity != null) {

            ruleLink = myRenlatroCoinEntity.getRuleLink(); // 获取规则地址

            MyRenlatroSignItemEntity signEntity = myRenlatroCoinEntity.getWylDailySign(); // 正在进行的签到是否有数据
            if (signEntity != null) { // 有就弹窗
                // A record worth 5 points shows "+5" in the dialog, and the total is animated
                // afterwards instead of being set at once.
                showSignSuccessDialog("+" + signEntity.getPoint(), myRenlatroCoinEntity.getwCoin());
            } else { // 没有就直接展示总数
                tv_num.setNumber(myRenlatroCoinEntity.getwCoin());
            }

            setSpanSizeText(tv_signDays, myRenlatroCoinEntity.getSignSum()); // 已连续签到：0天

            // The sign-in row is hidden when the history list is empty.
            rel_signs.setVisibility(myRenlatroCoinEntity.getWylDailySignList().size() > 0 ? View.VISIBLE : View.GONE); // 判断签到记录是否有值
            mSignAdapter.setNewData(myRenlatroCoinEntity.getWylDailySignList()); // 签到

            mRVAdapter.setNewData(myRenlatroCoinEntity.getTaskList()); // 任务


        }
    }

    /**
     * Inflated once, in initRecyclerView; it assigns every header field and creates mSignAdapter,
     * so updataData relies on this having run.
     */
    private View getHeaderView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_head_mywayaacoin, null);
        tv_num = ButterKnife.findById(headView, R.id.tv_num);
        tv_rule = ButterKnife.findById(headView, R.id.tv_rule);
        tv_signDays = ButterKnife.findById(headView, R.id.tv_signDays);
        tv_title_task = ButterKnife.findById(headView, R.id.tv_title_task);
        rel_signs = ButterKnife.findById(headView, R.id.rel_signs);
        rv_signs = ButterKnife.findById(headView, R.id.rv_signs);
        rv_signs.setFocusable(false);
        rv_signs.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mSignAdapter = new MyRenlaTroCoinSignAdapter(mContext);
        mSignAdapter.bindToRecyclerView(rv_signs);

        return headView;
    }

    private AbsoluteSizeSpan spanSize;

    /**
     * 给连续签到的天数赋值
     */
    private void setSpanSizeText(TextView tv, String num) {
        String numAll = "已连续签到： " + num + "天";
        // indexOf finds the first match, and the fixed prefix holds no ASCII digits, so a numeric
        // count is found right after it. For "7" the span covers that one character and enlarges
        // it to 16 sp.
        int index = numAll.indexOf(num);
        if (index != -1) {
            SpannableString spannableString = new SpannableString(numAll);
            spannableString.setSpan(spanSize, index, index + num.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        } else {
            tv.setText(numAll);
        }
    }

    private void showSignSuccessDialog(String text, final int coinAllNum) {
        if (signSuccessDialog != null) {
            signSuccessDialog.cancel();
            signSuccessDialog = null;
        }
        signSuccessDialog = DialogUtils.signSuccessDialog(mContext, text);
        signSuccessDialog.show();
        // Waits 1000 ms so the dialog is seen first, then counts the balance from 0 to coinAllNum
        // with a duration argument of 300.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_num.showNumberWithAnimation(0, coinAllNum, 300);
            }
        }, 1000);
    }


    @Override
    protected void onDestroy() {
        // Closes the dialog and drops any pending animation before the activity goes away.
        if (signSuccessDialog != null) {
            signSuccessDialog.cancel();
            signSuccessDialog = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
