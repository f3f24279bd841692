/*
 * Shows coin records as rows. Each row sets the description, time and +points, and rows flagged to
 * show a title also reveal a header block holding a short time label and the total gained.
 */
package com.renlatro.seek.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlatro.seek.R;
import com.renlatro.seek.network.entity.WayaCoin;

public class WaCoinRecordAdapter extends BaseQuickAdapter<WayaCoin, BaseViewHolder> {


    public WaCoinRecordAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, WayaCoin item) {
        // substring needs at least seven characters in the operation time or it throws. A time
        // written as yyyy-MM-dd followed by a clock is cut to yyyy-MM.
        String time = item.getOperationTime().substring(0, 7);
        helper.setText(R.id.tv_type_time, time);
        if (item.isShowTitle()) {
            helper.setText(R.id.tv_total_coin, "获得： " + item.getTotalCoin());
            // true makes the header block visible, and the else branch hides it again on recycled
            // rows.
            helper.setGone(R.id.ll, true);
        } else {
            helper.setGone(R.id.ll, false);
        }

        helper.setText(R.id.tv_info, item.getOperationDes());
        helper.setText(R.id.tv_time, item.getOperationTime());
        helper.setText(R.id.tv_count, "+" + item.getOperationPoint());
    }


}
