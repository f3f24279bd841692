/*
 * Shows the details of one rebate order. getIntentData reads business, orderId and orderStatusDesc
 * from the launching intent, shows the tip only for the 可提现 status, and requests the order detail
 * for the stored user. The response fills the price text and, through initData, five label and
 * value rows that the adapter renders with item_rebate_info.
 */
package com.renlatro.seek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.adapter.BaseRecyclerAdapter;
import com.renlatro.seek.adapter.SmartViewHolder;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.network.entity.RebateInfo;
import com.renlatro.seek.network.entity.RebateInfoEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.UserDbUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RebateInfoActivity extends RxBaseActivity {

    @BindView(R.id.rc_info)
    RecyclerView rcInfo;
    @BindView(R.id.rl_back)
    ImageView rlBack;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Backing list for the adapter; initData rebuilds it completely each time.
     */
    private List<RebateInfo> rebateInfos=new ArrayList<>();
    private BaseRecyclerAdapter<RebateInfo> rbAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rebate_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        rcInfo.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row binds the label into tv_name and the value into tv_info.
        rbAdapter = new  BaseRecyclerAdapter<RebateInfo>(R.layout.item_rebate_info) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RebateInfo model, int position) {
                holder.text(R.id.tv_name,model.getName());
                holder.text(R.id.tv_info,model.getNameInfo());
            }
        };
        rcInfo.setAdapter(rbAdapter);
        // Called after the adapter is set, because the response callback refreshes rbAdapter.
        getIntentData();
    }

    private void initData(RebateInfoEntity.RebateOrderBean rebateOrderBean) {
        // Cleared first, so a second response replaces the rows instead of adding a duplicate set.
        rebateInfos.clear();
        rebateInfos.add(new RebateInfo("商品名称",rebateOrderBean.getGoodsNameDesc()));
        // The amount is appended to an empty string to turn it into row text.
        rebateInfos.add(new RebateInfo("支付金额",rebateOrderBean.getOrderAmount()+""));
        rebateInfos.add(new RebateInfo("返利状态",rebateOrderBean.getOrderStatusDesc()));
        rebateInfos.add(new RebateInfo("下单时间",rebateOrderBean.getOrderTime()));
        rebateInfos.add(new RebateInfo("关联单号",rebateOrderBean.getOrderId()));
        rbAdapter.refresh(rebateInfos);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    protected void getIntentData() {
        Intent intent=getIntent();
        String business=intent.getStringExtra("business");
        String orderId=intent.getStringExtra("orderId");
        String orderStatusDesc=intent.getStringExtra("orderStatusDesc");

        // Only the 可提现 status shows tvTips; every other status hides it.
        if(orderStatusDesc.equals("可提现")){
            tvTips.setVisibility(View.VISIBLE);
        }else{
            tvTips.setVisibility(View.GONE);
        }

        // Without a stored user no request is made, and the price and rows stay empty.
        if(UserDbUtils.getTopUser()!=null){
            KkdHttpClient.getRxService()
                    .rebateOrdDetail(UserDbUtils.getTopUser().getUserId(),UserDbUtils.getTopUser().getToken(),business,orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new KkObserver(mContext, new OberverOnNextListener<RebateInfoEntity>() {
                @Override
                public void onNext(RebateInfoEntity rebateInfoEntity) {
                    tvPrice.setText(rebateInfoEntity.getRebateOrder().getAmount());
                    initData(rebateInfoEntity.getRebateOrder());
                }
            }));
        }
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
