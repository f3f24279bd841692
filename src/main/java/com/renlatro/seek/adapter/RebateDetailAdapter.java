/*
 * Binds one money-detail row: an optional month header, the operation type and date, and the
 * amount colored by its sign.
 */
package com.renlatro.seek.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlatro.seek.R;
import com.renlatro.seek.network.entity.MoneyDetail;

public class RebateDetailAdapter extends BaseQuickAdapter<MoneyDetail, BaseViewHolder> {
    public RebateDetailAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyDetail item) {
        // getOperDate() must have at least seven characters, since the header text is its first
        // seven; the header shows only when isShowTitle() is true.
        String operDate = item.getOperDate().substring(0,7);
        helper.setGone(R.id.tv_month,item.isShowTitle());
        helper.setText(R.id.tv_month,operDate);
        helper.setText(R.id.tv_detail_info,item.getOperType());
        helper.setText(R.id.tv_time,item.getOperDate());
        // Any amount containing a plus sign is shown in orange, and everything else, negatives
        // included, in dark grey.
        if(item.getAmount().contains("+")){
            helper.setTextColor(R.id.tv_money_info, Color.parseColor("#ffff6b00"));
        }else {
            helper.setTextColor(R.id.tv_money_info, Color.parseColor("#ff333333"));
        }
        helper.setText(R.id.tv_money_info,item.getAmount());
    }

}
