/*
 * Shows a paged list of the user's orders with pull-to-refresh and load-more, runs a live
 * countdown on unpaid orders and lets the user repay one through a pay dialog. A refresh or
 * load-more sets REFRESHFLAG and pageNO, then requestData fetches that page for the top stored
 * user, and updateData either replaces the rows (page 1) or appends them and tells the refresh
 * layout whether more pages remain. ElAdapter draws each order by its status and keeps its timers
 * in a map keyed by the row's warning view; cancelAllTimers stops them on refresh and in
 * onDestroy. The pay button opens a dialog whose choice goes to toPay, which requests a repay
 * payload, hands it to PayUtil and routes the outcome to toGPRActivity.
 */
package com.renlatro.seek.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.GamePayResultActivity;
import com.renlatro.seek.activity.RechargeInfoActivity;
import com.renlatro.seek.base.RxLazyFragment;
import com.renlatro.seek.listener.OnPayResultListener;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.AliRep;
import com.renlatro.seek.network.entity.EntertainmentBean;
import com.renlatro.seek.network.entity.WxRep;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.DialogUtils;
import com.renlatro.seek.utils.LogUtil;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.utils.pay.PayUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EntertainmentlifeFragment extends RxLazyFragment {

    @BindView(R.id.rc_list)
    RecyclerView rcList;
    /**
     * 1-based page number sent to the server; load-more increments it before the request and a
     * failed load-more decrements it again.
     */
    private int pageNO = 1;
    /**
     * Also the "full page" threshold: a page shorter than this marks the end of the data.
     */
    private int pageSize = 20;
    /**
     * True when the current request came from pull-to-refresh, false for load-more; it picks the
     * finish call in finishRefreshOrLoadMore and decides whether an error rolls back pageNO.
     */
    private boolean REFRESHFLAG;
    @BindView(R.id.srl_el)
    SmartRefreshLayout srlEl;
    private Dialog payDialog;
    private ImageView imgZfb, imgWx;
    private ElAdapter elAdapter;
    /**
     * 0 or 1, chosen in the pay dialog; it is reset to 0 each time the dialog opens, and toPay
     * sends any value other than 1 down the repayAli path.
     */
    private int payType;
    /**
     * Initial backing list for the adapter; setNewData later swaps in the list the server
     * returned.
     */
    private List<EntertainmentBean.ListBean> orders = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.layout_entertainment_life;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (elAdapter != null) {
            elAdapter.cancelAllTimers();
        }
    }

    private void initView() {
        // Load-more is switched on later in this same chain. The trailing autoRefresh fires
        // onRefresh, which is how the first page is loaded.
        srlEl.setEnableRefresh(true).setEnableLoadMore(false).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload runs 1000 ms later, by which time elAdapter has been created below.
                // Timers are cancelled first so rows rebound with fresh data don't keep counting
                // down the old orders.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        elAdapter.cancelAllTimers();
                        REFRESHFLAG = true;
                        pageNO = 1;
                        requestData();
                        // Ends the refresh spinner right after the asynchronous request is sent;
                        // the no-more-data state is set later by finishRefreshOrLoadMore when the
                        // response arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        }).setEnableLoadMore(true).setEnableFooterFollowWhenLoadFinished(false).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                REFRESHFLAG = false;
                // The page is bumped before the request; it is rolled back if the call fails, not
                // if it returns nothing.
                pageNO++;
                requestData();
                refreshLayout.finishLoadMore();
            }
        }).autoRefresh();

        rcList.setLayoutManager(new LinearLayoutManager(mCurActivity));
        elAdapter = new ElAdapter(R.layout.item_entertainment_life, orders);
        elAdapter.bindToRecyclerView(rcList);
        // With false the alpha-in animation replays every time a row comes into view, not only the
        // first time.
        elAdapter.isFirstOnly(false);
        elAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Shown by the adapter whenever its data is empty, for example after an empty first page.
        elAdapter.setEmptyView(R.layout.item_notdataview);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 更新数据
     */
    private void updateData(List<EntertainmentBean.ListBean> list) {
        // A null list stops loading as if nothing more exists and leaves the current rows
        // untouched.
        if (list == null) {
            finishRefreshOrLoadMore(true);
            return;
        } else if (list.size() == 0) {
            // An empty first page clears the rows so the empty view appears. An empty later page
            // adds nothing.
            if (pageNO == 1)
                elAdapter.setNewData(list);
            finishRefreshOrLoadMore(true);
            return;
        } else {
            // Example with pageSize 20: page 1 returning 20 rows replaces the list and more may
            // follow; page 2 returning 7 appends them, and 7 < 20 marks no more data.
            if (pageNO == 1)
                elAdapter.setNewData(list);
            else
                elAdapter.addData(list);
            finishRefreshOrLoadMore(list.size() < pageSize);
        }
    }


    /**
     * 结束刷新或加载更多，并设置是否还有更多数据
     */
    private void finishRefreshOrLoadMore(boolean noMoreData) {
        // srlEl is null once the view bindings are cleared, so a response arriving after that is
        // ignored here.
        if (srlEl != null) {
            // The refresh path sets the no-more flag directly and finishes with no delay. The
            // load-more path finishes after 200 ms, reports success and passes the same flag.
            if (REFRESHFLAG) {
                srlEl.setNoMoreData(noMoreData);
                //刷新完成
                srlEl.finishRefresh(0);
            } else {
                srlEl.finishLoadMore(200, true, noMoreData);
            }
        }
    }

    class ElAdapter extends BaseQuickAdapter<EntertainmentBean.ListBean, BaseViewHolder> {
        /**
         * Holds the pay button of the most recently bound row; each bind overwrites it.
         */
        private TextView btPay;
        /**
         * One timer per row view, keyed by the hash of that row's tv_warning view, so a recycled
         * view can find and cancel the timer it was last given.
         */
        private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

        ElAdapter(int layoutResId, @Nullable List<EntertainmentBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final EntertainmentBean.ListBean item) {
            helper.setText(R.id.tv_name, item.getProductName());
            helper.setText(R.id.tv_price, item.getAmount());
            helper.setText(R.id.tv_time, item.getCreateDateStr());

            // setGone(id, true) makes ll_pay visible: unpaid (0) and failed-payment (-2) rows show
            // it, all other statuses hide it.
            if (item.getOrderStatus() == 0 || item.getOrderStatus() == -2) {
                helper.setGone(R.id.ll_pay, true);
            } else {
                helper.setGone(R.id.ll_pay, false);
            }
            // 倒计时按复用的视图登记，重新绑定时先取消旧的
            // Whatever the new status: a recycled row drops the old order's countdown and pay state.
            CountDownTimer countDownTimer = countDownMap.get(helper.getView(R.id.tv_warning).hashCode());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Defaults for every row: pay button visible and warning empty. The branches below
            // hide or fill them where needed.
            helper.setGone(R.id.bt_pay, true).setText(R.id.tv_warning, "");

            switch (item.getOrderStatus()) {
                case 0:
                    helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_el_dzf));
                    helper.setText(R.id.tv_status, "待支付");
                    helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_success));
                    // The server's remaining seconds plus one, in milliseconds. Example: 59
                    // becomes 60000 ms, ticking once a second. A value of -1 or lower gives 0 or
                    // less and takes the expired branch instead of starting a timer.
                    long remainTime = (item.getRemainTime() + 1L) * 1000L;

                    if (remainTime > 0) {
                        countDownTimer = new CountDownTimer(remainTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                helper.setText(R.id.tv_warning, "*订单将在" + SystemUtils.getCountTimeByLong(millisUntilFinished) + "后失效");
                                // Writes the remaining seconds back into the item, so if the row
                                // is rebound, the new timer resumes from the current value rather
                                // than the original one.
                                item.setRemainTime(millisUntilFinished / 1000);
                                LogUtil.e("CountDownTimer", "---" + millisUntilFinished + "---");
                            }

                            @Override
                            public void onFinish() {
                                helper.setText(R.id.tv_warning, "00:00:00已失效");
                                helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_rebate_sx));
                                helper.setText(R.id.tv_status, "失效");
                                helper.setGone(R.id.ll_pay, false);
                                helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_sx));
                            }
                        }.start();

                        // Registered so the next bind of this view, or cancelAllTimers, can stop
                        // it.
                        countDownMap.put(helper.getView(R.id.tv_warning).hashCode(), countDownTimer);
                    } else {
                        helper.setText(R.id.tv_warning, "00:00:00已失效");
                        helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_rebate_sx));
                        helper.setText(R.id.tv_status, "失效");
                        helper.setGone(R.id.ll_pay, false);
                        helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_sx));
                    }

                    break;
                case 1:
                    // Paid orders are styled by the server's charge-status text. A null
                    // chargeStatus would throw NullPointerException at this string switch.
                    switch (item.getChargeStatus()) {
                        case "处理中":
                            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_el_clz));
                            helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_success));
                            break;
                        // A failed charge shows the refund note in the warning line, hides the pay
                        // button and shows ll_pay.
                        case "失败":
                            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_rebate_sx));
                            helper.setText(R.id.tv_warning, "*充值金额将于1-5个工作日退回~\n" +
                                    "如有疑问，请发送邮件至service@shop.example");
                            helper.setGone(R.id.bt_pay, false);
                            helper.setGone(R.id.ll_pay, true);
                            helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_sx));
                            break;
                        default:
                            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_el_susc));
                            helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_success));
                            // A successful charge shows the amount with a leading minus; refunded
                            // orders (-3) show it with a plus.
                            helper.setText(R.id.tv_price, "-" + item.getAmount());
                            break;
                    }
                    // For every paid sub-case the status label is the server's chargeStatus string
                    // itself.
                    helper.setText(R.id.tv_status, item.getChargeStatus());
                    break;
                case -1:
                    helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_rebate_sx));
                    helper.setText(R.id.tv_status, "失效");
                    helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_sx));
                    break;
                case -2:
                    helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_rebate_sx));
                    helper.setText(R.id.tv_status, "支付失败");
                    helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_sx));
                    break;
                case -3:
                    helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_rebate_sx));
                    helper.setText(R.id.tv_status, "已退款");
                    helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_sx));
                    helper.setText(R.id.tv_price, "+" + item.getAmount());
                    break;
                default:
                    helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_rebate_sx));
                    helper.setText(R.id.tv_status, "其他");
                    helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_rebate_sx));
                    break;
            }

            btPay = helper.getView(R.id.bt_pay);

            // Listeners are set again on each bind so they capture the item currently shown in
            // this recycled view.
            btPay.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    showPayDialog(item.getOrderNo(), item.getChargeType());
                }
            });

            helper.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Opens the order's detail screen, passing only its orderNo.
                    Intent intent = new Intent(mContext, RechargeInfoActivity.class);
                    intent.putExtra("orderNo", item.getOrderNo());
                    startActivity(intent);
                }
            });
        }

        /**
         * Cancels every registered timer but leaves the entries in the map; a later bind of the
         * same view replaces its entry with put.
         */
        void cancelAllTimers() {
            if (countDownMap == null) {
                return;
            }
            LogUtil.e("TAG", "size :  " + countDownMap.size());
            int length = countDownMap.size();
            for (int i = 0; i < length; i++) {
                CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
                if (cdt != null) {
                    cdt.cancel();
                }
            }
        }
    }


    /**
     * Does nothing when no user is stored. Otherwise it fetches page pageNO of size pageSize on an
     * io thread and delivers the result on the main thread.
     */
    @Override
    protected void requestData() {
        User user = UserDbUtils.getTopUser();
        if (user != null) {
            KkdHttpClient.getRxService().getYlList(user.getUserId(), user.getToken(), pageNO, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new KkObserver<>(mCurActivity, false, new OberverOnNextListener<EntertainmentBean>() {
                        @Override
                        public void onNext(EntertainmentBean entertainmentBean) {
                            // The list may be null or short; updateData treats either case as the
                            // end of the data.
                            updateData(entertainmentBean.getList());
                        }
                    }, new OberverOnErrorListener<EntertainmentBean>() {
                        @Override
                        public void Error(int code, String msg) {
                            // A failed load-more steps the page back, so the next one asks for it again.
                            if (!REFRESHFLAG) {
                                pageNO--;
                            }
                        }
                    }));
        }
    }


    private void showPayDialog(final String orderNo, final int rechargeType) {
        // Each dialog starts with option 0 selected in this field, whatever was chosen the last
        // time.
        payType = 0;
        payDialog = DialogUtils.payDialog(mCurActivity, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_zfb:
                        // bt_zfb selects 0 and bt_wx selects 1, swapping the check icons between
                        // the two image views.
                        imgZfb.setImageResource(R.drawable.icon_pay_check);
                        imgWx.setImageResource(R.drawable.icon_pay_uncheck);
                        payType = 0;
                        break;
                    case R.id.bt_wx:
                        imgZfb.setImageResource(R.drawable.icon_pay_uncheck);
                        imgWx.setImageResource(R.drawable.icon_pay_check);
                        payType = 1;
                        break;
                    // Starts payment with the current choice, then closes the dialog and drops the
                    // reference so a new one is built next time.
                    case R.id.bt_pay:
                        toPay(payType, orderNo, rechargeType);
                        if (payDialog != null) {
                            payDialog.cancel();
                            payDialog = null;
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        // The image views are looked up after the dialog is built; the click handler above uses
        // them, and clicks can only come after show.
        imgZfb = payDialog.findViewById(R.id.img_zfb_checkable);
        imgWx = payDialog.findViewById(R.id.img_wx_checkable);

        payDialog.show();
    }

    private void toPay(int payType, String orderNo, int rechargeType) {
        this.payType = payType;
        User user = UserDbUtils.getTopUser();
        // 1 requests a repayWx payload and any other value requests repayAli. Both hand the
        // response to PayUtil with the same success and failure routing.
        if (payType == 1) {
            assert user != null;
            KkdHttpClient.getRxService()
                    .repayWx(user.getUserId(), user.getToken(), orderNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver<>(mCurActivity, new OberverOnNextListener<WxRep>() {
                        @Override
                        public void onNext(WxRep wxRep) {
                            // PayUtil takes the server payload and reports the outcome through the
                            // listener, which opens the result screen either way.
                            new PayUtil(mCurActivity, wxRep, new OnPayResultListener() {
                                @Override
                                public void onSuccess() {
                                    toGPRActivity(true, rechargeType);
                                }

                                @Override
                                public void onFailed() {
                                    toGPRActivity(false, rechargeType);
                                }
                            });
                        }
                    }));
        } else {
            assert user != null;
            KkdHttpClient.getRxService()
                    .repayAli(user.getUserId(), user.getToken(), orderNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver<>(mCurActivity, new OberverOnNextListener<AliRep>() {
                        @Override
                        public void onNext(final AliRep aliRep) {
                            new PayUtil(mCurActivity, aliRep, new OnPayResultListener() {
                                @Override
                                public void onSuccess() {
                                    toGPRActivity(true, rechargeType);
                                }

                                @Override
                                public void onFailed() {
                                    toGPRActivity(false, rechargeType);
                                }
                            });
                        }
                    }));
        }
    }

    /**
     * Success adds desc_info only for rechargeType 1 or 2; other types get none. Success and
     * failure both send imgRes, desc and channel 2.
     */
    private void toGPRActivity(Boolean isSuccess, int rechargeType) {
        if (isSuccess) {
            Intent intent = new Intent(mCurActivity, GamePayResultActivity.class);
            if (rechargeType == 1) {
                intent.putExtra("desc_info", "卡密正在生成中,稍后请到'个人中心'-'我的订单'里获取卡密~");
            } else if (rechargeType == 2) {
                intent.putExtra("desc_info", "充值中，预计10分钟到账");
            }
            intent.putExtra("imgRes", R.drawable.icon_pay_success);
            intent.putExtra("desc", "支付成功");
            intent.putExtra("channel", 2);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mCurActivity, GamePayResultActivity.class);
            intent.putExtra("imgRes", R.drawable.icon_pay_failed);
            intent.putExtra("desc", "支付失败");
            intent.putExtra("channel", 2);
            startActivity(intent);
        }
    }
}
