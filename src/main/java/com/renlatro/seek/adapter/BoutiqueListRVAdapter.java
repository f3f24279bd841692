/*
 * Binds boutique commodity entities into rows of one fixed layout, and opens a commodity detail
 * page in SeekWebViewJSBridgeActivity when a row is tapped. Each bind does the same steps: it
 * shortens the channel text, picks between the price remark and the coupon text, caps the read and
 * like counts, loads the image through GlideManager, and attaches a fresh click listener. The
 * detail URL is the H5 base from Enviroment plus the item id.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlatro.seek.Enviroment;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.BoutiqueListItemEntity;

import java.text.DecimalFormat;

public class BoutiqueListRVAdapter extends BaseQuickAdapter<BoutiqueListItemEntity,BaseViewHolder> {

    private Context mContext;
    /**
     * The pattern "0.00" always prints two decimals, so a price of 12.5 shows as "12.50" and 3
     * shows as "3.00".
     */
    private DecimalFormat df;

    public BoutiqueListRVAdapter(Context mContext) {
        super (R.layout.layout_item_list_boutique);
        this.mContext = mContext;
        df = new DecimalFormat("0.00");
    }

    @Override
    protected void convert(BaseViewHolder holder, final BoutiqueListItemEntity item) {
        // Subtracting the header count makes the first data row position 0 even when headers are
        // added.
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();

        String channelDesc = item.getChannelDesc();
        // Only text longer than four characters is cut, so "ABCDEF" becomes "ABCD". Null, empty or
        // short text passes through unchanged.
        if (!TextUtils.isEmpty(channelDesc) && channelDesc.length() > 4) {
            channelDesc = channelDesc.substring(0,4);
        }

        String couponStr;
        // A non-empty price remark wins over the coupon text.
        if (!TextUtils.isEmpty(item.getCommodityPriceRemark())) {
            couponStr = item.getCommodityPriceRemark();
        }else {
            couponStr = item.getCommodityCoupon();
        }

        // Only the first data row passes true for topLine; with BaseViewHolder.setGone, true means
        // VISIBLE and false means GONE.
        holder.setGone(R.id.topLine,position == 0)
                .setText(R.id.tv_title,item.getCommodityName())
                .setText(R.id.tv_price,df.format(item.getCommodityPrice()))
                .setText(R.id.tv_stages,item.getPlanInfoDesc())
                .setText(R.id.tv_coupon,couponStr)
                .setVisible(R.id.tv_coupon,!TextUtils.isEmpty(couponStr))
                .setText(R.id.tv_from,channelDesc)
                .setText(R.id.tv_date,item.getReleaseTime())
                .setText(R.id.tv_read,item.getTotalReadNum() <= 999 ? "阅读 " + item.getTotalReadNum() : "阅读 999+")
                .setText(R.id.tv_up,item.getTotalLikeNum() <= 999 ? "点赞 " + item.getTotalLikeNum() : "点赞 999+");

        ImageView iv_img = holder.getView(R.id.iv_img);
        GlideManager.getInstance().loadPicBaseNoAnimate(item.getCommodityImg(), R.drawable.icon_default_square, iv_img);

        // The listener is replaced on every bind, so a recycled holder always opens the item it
        // currently shows, captured through the final parameter.
        holder.getView(R.id.toDetail).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                // For id 42 the URL is the H5 base followed by "api/recharge/goods/detail?id=42".
                // The id, image and name also travel as separate extras, with sharing turned on.
                intent.putExtra("url", Enviroment.getH5Url() + "api/recharge/goods/detail?id=" + item.getId());
                intent.putExtra("commodityId", item.getId());
                intent.putExtra("commodityImg", item.getCommodityImg());
                intent.putExtra("commodityName", item.getCommodityName());
                intent.putExtra("isNeedShare", true);
                mContext.startActivity(intent);
            }
        });
    }
}
