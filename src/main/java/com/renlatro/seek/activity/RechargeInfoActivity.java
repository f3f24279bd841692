/*
 * Shows the detail of one recharge order and lets the user pay for it again. The order number
 * comes from the launching intent; requestData fetches the order detail for the current user. The
 * detail is turned into a list of rows, which initRc hands to the adapter. Charge type 2 gets flat
 * rows from directData; any other type gets expandable rows from generateData, with a sub-list per
 * card. The adapter's pay callback opens a dialog that picks the zfb or wx channel. toPay then
 * requests a repayment, runs PayUtil and opens GamePayResultActivity with the outcome.
 */
package com.renlatro.seek.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renlatro.seek.R;
import com.renlatro.seek.adapter.ChargeMultiAdapter;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.listener.OnPayResultListener;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.AliRep;
import com.renlatro.seek.network.entity.ChargeCommonEntity;
import com.renlatro.seek.network.entity.ChargeOneEntity;
import com.renlatro.seek.network.entity.ChargeTwoEntity;
import com.renlatro.seek.network.entity.EntertainmentDetail;
import com.renlatro.seek.network.entity.WxRep;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.DialogUtils;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.utils.pay.PayUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RechargeInfoActivity extends RxBaseActivity {
    
    @BindView(R.id.rl_back)
    ImageView rlBack;
    @BindView(R.id.rc)
    RecyclerView rc;

    private ImageView imgZfb;
    private ImageView imgWx;
    private ChargeMultiAdapter cMA;
    /**
     * Payment channel chosen in the dialog: 1 means wx, and any other value means zfb. It is reset
     * to 0 each time the dialog opens.
     */
    private int payType;
    private String orderNo;
    /**
     * Rows shown by the adapter. It stays null until the order detail arrives, so initRc must only
     * run after that.
     */
    private ArrayList<MultiItemEntity> rIFLists;
    private Dialog payDialog;
    /**
     * Last fetched order detail. directData and generateData read it, so it must be set before
     * either is called.
     */
    private EntertainmentDetail ed;
    /**
     * Charge type cached from the detail so the pay callbacks can pass it to the result screen.
     */
    private int rechargeType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getIntentData();
        // Must run after getIntentData, because the request uses orderNo.
        requestData();
    }

    @Override
    public void initToolBar() {

    }

    @Override
    protected void getIntentData() {
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    protected void requestData() {
        User user = UserDbUtils.getTopUser();
        // With no stored user, no request is made and the list is never built or attached.
        if (user != null) {
            KkdHttpClient.getRxService().getED(
                    user.getUserId(), user.getToken(), orderNo)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver<EntertainmentDetail>(mContext, new OberverOnNextListener<EntertainmentDetail>() {
                        @Override
                        public void onNext(EntertainmentDetail entertainmentDetail) {
                            ed = entertainmentDetail;
                            rechargeType = ed.getChargeType();
                            // Type 2 selects flat rows; every other value, not only 1, falls
                            // through to the expandable layout.
                            if (ed.getChargeType() == 2) {
                                rIFLists = directData();
                            } else {
                                rIFLists = generateData();
                            }
                            // Runs once per response and builds a new adapter each time.
                            initRc();
                        }
                    }));
        }
    }

    private void initRc() {
        cMA = new ChargeMultiAdapter(rIFLists, new ChargeMultiAdapter.OnItemPay() {
            @Override
            public void onItemPay() {
                showPayDialog();
            }
        });
        rc.setAdapter(cMA);
        rc.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is attached and notified before the loop, so the collapse calls act on rows
        // it already holds.
        cMA.notifyDataSetChanged();
        // Collapses each top-level position without animation or notification, so card rows start
        // with their password and deadline sub-rows hidden.
        for (int i = 0; i < rIFLists.size(); i++) {
            cMA.collapse(i, false, false);
        }
    }

    private void showPayDialog() {
        // Resets the channel to the default, zfb, matching a fresh dialog.
        payType = 0;
        payDialog = DialogUtils.payDialog(mContext, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The handler reads imgZfb and imgWx, which are assigned just after the dialog is
                // created and before it is shown. No click can arrive before they are set.
                switch (v.getId()) {
                    case R.id.bt_zfb:
                        imgZfb.setImageResource(R.drawable.icon_pay_check);
                        imgWx.setImageResource(R.drawable.icon_pay_uncheck);
                        payType = 0;
                        break;
                    case R.id.bt_wx:
                        imgZfb.setImageResource(R.drawable.icon_pay_uncheck);
                        imgWx.setImageResource(R.drawable.icon_pay_check);
                        payType = 1;
                        break;
                    case R.id.bt_pay:
                        // Passes the channel chosen at this moment; payType is the field updated
                        // by the two channel buttons.
                        toPay(payType);
                        if (payDialog != null) {
                            payDialog.cancel();
                            // Dropping the reference means the next pay request builds a fresh
                            // dialog.
                            payDialog = null;
                        }
                        break;
                }
            }
        });
        imgZfb = payDialog.findViewById(R.id.img_zfb_checkable);
        imgWx = payDialog.findViewById(R.id.img_wx_checkable);
        payDialog.show();
    }

    private void toPay(int payType) {
        // Unlike requestData, this path does not check for a missing user before reading its id
        // and token.
        User user = UserDbUtils.getTopUser();
        // Only 1 picks the wx repayment call; any other value uses the zfb call.
        if (payType == 1) {
            KkdHttpClient.getRxService().repayWx(
                    user.getUserId(), user.getToken(), orderNo)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver<WxRep>(mContext, new OberverOnNextListener<WxRep>() {
                        @Override
                        public void onNext(WxRep wxRep) {
                            // PayUtil receives the server's wx payment data. Its success or
                            // failure callback decides which result screen toGPRActivity opens.
                            new PayUtil(mContext,wxRep,new OnPayResultListener() {
                                @Override
                                public void onSuccess() {
                                    toGPRActivity(true,rechargeType);
                                }

                                @Override
                                public void onFailed() {
                                    toGPRActivity(false,rechargeType);
                                }
                            });
                        }
                    }));
        } else {
            KkdHttpClient.getRxService().repayAli(
                    user.getUserId(), user.getToken(), orderNo)
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver<AliRep>(mContext, new OberverOnNextListener<AliRep>() {
                        @Override
                        public void onNext(AliRep aliRep) {
                            // Same flow as the wx branch, but driven by the zfb payment data.
                            new PayUtil(mContext,aliRep,new OnPayResultListener() {
                                @Override
                                public void onSuccess() {
                                    toGPRActivity(true,rechargeType);
                                }

                                @Override
                                public void onFailed() {
                                    toGPRActivity(false,rechargeType);
                                }
                            });
                        }
                    }));
        }
    }

    /**
     * Both outcomes open GamePayResultActivity with an icon, a short status text and channel 2.
     * Only success adds the desc_info extra, and only for charge types 1 and 2.
     */
    private void toGPRActivity(Boolean success, int rechargeType) {
        Intent intent;
    if (success) {
        intent = new Intent(mContext, GamePayResultActivity.class);
        // Any charge type other than 1 or 2 leaves desc_info unset on success.
        if (rechargeType == 1) {
            intent.putExtra("desc_info", "卡密正在生成中,稍后请到'个人中心'-'我的订单'里获取卡密~");
        } else if (rechargeType == 2) {
            intent.putExtra("desc_info", "充值中，预计10分钟到账");
        }
        intent.putExtra("imgRes",R.drawable.icon_pay_success);
        intent.putExtra("desc","支付成功");
        intent.putExtra("channel",2);
        startActivity(intent);
    } else {
        intent = new Intent(mContext, GamePayResultActivity.class);
        intent.putExtra("imgRes",R.drawable.icon_pay_failed);
        intent.putExtra("desc","支付失败");
        intent.putExtra("channel",2);
        startActivity(intent);
    }
}

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }

    /**
     * Builds the flat row list for charge type 2. The first row is the order status: statuses 0,
     * -1, -2 and -3 map to fixed texts, 1 shows the server's chargeStatus text, and any other
     * value gets a generic failure text. Optional rows for pay channel and server name appear only
     * when non-empty. For example, an order with status 1, an empty server and a non-empty channel
     * yields ten rows.
     */
    private ArrayList<MultiItemEntity> directData() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if (ed.getOrderStatus() == 0) {
            // Only the pending-payment status (0) builds its row with the flag set to true; every
            // other row passes false.
            res.add(new ChargeCommonEntity("订单状态", "待支付", true));
        } else if (ed.getOrderStatus() == 1) {
            res.add(new ChargeCommonEntity("订单状态", ed.getChargeStatus(), false));
        } else if (ed.getOrderStatus() == -1) {
            res.add(new ChargeCommonEntity("订单状态", "失效", false));
        } else if (ed.getOrderStatus() == -2) {
            res.add(new ChargeCommonEntity("订单状态", "支付失败", false));
        } else if (ed.getOrderStatus() == -3) {
            res.add(new ChargeCommonEntity("订单状态", "已退款", false));
        } else {
            res.add(new ChargeCommonEntity("订单状态", "交易失败", false));
        }
        res.add(new ChargeCommonEntity("商品名称", ed.getProductName(), false));
        res.add(new ChargeCommonEntity("面值金额", SystemUtils.getParse00(ed.getSellPrice()), false));
        res.add(new ChargeCommonEntity("购买数量", ed.getBuyNum(), false));
        res.add(new ChargeCommonEntity("支付金额", ed.getAmount(), false));
        // Always shows the charge-type-2 text here, since this builder is only chosen for type 2.
        res.add(new ChargeCommonEntity("充值类型", ed.getChargeType() == 2 ? "直充" : "卡密", false));
        if (!TextUtils.isEmpty(ed.getPayChannel())) {
            res.add(new ChargeCommonEntity("付款方式", ed.getPayChannel(), false));
        }
        res.add(new ChargeCommonEntity("充值账号", ed.getChargeAccount(), false));
        if (!TextUtils.isEmpty(ed.getChargeServer())) {
            res.add(new ChargeCommonEntity("服务器名称", ed.getChargeServer(), false));
        }
        res.add(new ChargeCommonEntity("下单时间", ed.getCreateDateStr(), false));
        res.add(new ChargeCommonEntity("订单号", ed.getOrderNo(), false));
        return res;
    }

    /**
     * Builds the expandable row list for charge types other than 2. It uses the same status
     * mapping as directData, but no status row sets the flag. After the charge-type row comes one
     * top-level row per card, then the optional pay channel, time and order number. Account and
     * server rows are not included here.
     */
    private ArrayList<MultiItemEntity> generateData() {

        ArrayList<MultiItemEntity> res = new ArrayList<>();
        ChargeOneEntity cOne;
        if (ed.getOrderStatus() == 0) {
            cOne = new ChargeOneEntity("订单状态", "待支付",false);
            res.add(cOne);
        } else if (ed.getOrderStatus() == 1) {
            cOne = new ChargeOneEntity("订单状态", ed.getChargeStatus(),false);
            res.add(cOne);
        } else if (ed.getOrderStatus() == -1) {
            cOne = new ChargeOneEntity("订单状态", "失效",false);
            res.add(cOne);
        } else if (ed.getOrderStatus() == -2) {
            cOne = new ChargeOneEntity("订单状态", "支付失败",false);
            res.add(cOne);
        } else if (ed.getOrderStatus() == -3) {
            cOne = new ChargeOneEntity("订单状态", "已退款",false);
            res.add(cOne);
        } else {
            cOne = new ChargeOneEntity("订单状态", "交易失败",false);
            res.add(cOne);
        }
        cOne = new ChargeOneEntity("商品名称", ed.getProductName(), false);
        res.add(cOne);
        cOne = new ChargeOneEntity("面值金额", SystemUtils.getParse00(ed.getSellPrice()), false);
        res.add(cOne);
        cOne = new ChargeOneEntity("购买数量", ed.getBuyNum(), false);
        res.add(cOne);
        cOne = new ChargeOneEntity("支付金额", ed.getAmount(), false);
        res.add(cOne);
        cOne = new ChargeOneEntity("充值类型", ed.getChargeType() == 2 ? "直充" : "卡密", false);
        res.add(cOne);
        // Each card becomes a top-level row carrying two sub-rows, password and deadline, which
        // initRc collapses. For example, two cards add two top-level rows and four hidden
        // sub-rows.
        List<EntertainmentDetail.CardListBean> edcList = ed.getCardList();
        if (edcList.size() > 0) {
            for (int i = 0; i < edcList.size(); i++) {
                // Card rows, and the password sub-row below, are the only entries built with the
                // flag true.
                cOne = new ChargeOneEntity("卡密号", edcList.get(i).getCardNumber(),true);
                cOne.addSubItem(new ChargeTwoEntity("卡秘密码", edcList.get(i).getCardPwd(),true));
                cOne.addSubItem(new ChargeTwoEntity("卡秘有效期", edcList.get(i).getCardDeadline(),false));
                res.add(cOne);
            }
        }
        // An empty pay channel skips the row, so its position varies with the number of cards.
        if (!TextUtils.isEmpty(ed.getPayChannel())) {
            cOne = new ChargeOneEntity("付款方式", ed.getPayChannel(), false);
            res.add(cOne);
        }
        cOne = new ChargeOneEntity("充值时间", ed.getCreateDateStr(), false);
        res.add(cOne);
        cOne = new ChargeOneEntity("订单号", ed.getOrderNo(), false);
        res.add(cOne);
        return res;

    }
}
