/*
 * Binds card market entries into rows whose look and behaviour depend on the item status. Status 0
 * gives dark description text, an orange button labelled "立即申请", and a tap that opens the item's
 * link in SeekWebViewJSBridgeActivity. Any other status greys the text and button, shows "敬请期待",
 * and leaves the tap without effect.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.CardMarketItemEntity;

public class CardMarketRVAdapter extends BaseQuickAdapter<CardMarketItemEntity,BaseViewHolder> {

    private Context mContext;

    public CardMarketRVAdapter(Context mContext) {
        super(R.layout.layout_item_cardmarket);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, final CardMarketItemEntity item) {
        // The position excludes headers so it can be compared with the data size. With 5 items,
        // the last data row has position 4 and is the only one passing true for bottomLine, and
        // setGone's true means VISIBLE.
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        holder.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_periodDesc,item.getPeriodDesc())
                .setText(R.id.tv_amountDesc,item.getAmountDesc())
                .setGone(R.id.bottomLine,position == getData().size() - 1);

        GlideManager.getInstance().loadPicBaseNoAnimate(item.getImgUrl(),
                R.drawable.img_default_cardmarket,holder.getView(R.id.iv_icon));

        // Any status other than 0 takes the grey branch, not just one particular value.
        int textDescColor = item.getStatus() == 0 ? Color.parseColor("#FF666666") : Color.parseColor("#FFD8D8D8");
        holder.setTextColor(R.id.tv_periodDesc,textDescColor)
                .setTextColor(R.id.tv_amountDesc,textDescColor)
                .setText(R.id.tv_button,item.getStatus() == 0 ? "立即申请" : "敬请期待");
        View tv_button = holder.getView(R.id.tv_button);
        // The cast assumes the button background is a GradientDrawable; it is mutated first, so
        // setColor changes this row's drawable and not the state shared with the other rows.
        GradientDrawable gradientDrawable = (GradientDrawable) tv_button.getBackground().mutate();
        gradientDrawable.setColor(item.getStatus() == 0 ? Color.parseColor("#FFFF6B00") : Color.parseColor("#FFCECECE"));

        // The listener is attached for every status, but the status and the link are both checked
        // at tap time.
        holder.getView(R.id.content).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String linkUrl = item.getLinkUrl();
                // A greyed row, or an active row with an empty link, ignores the tap.
                if (item.getStatus() == 0 && !TextUtils.isEmpty(linkUrl)) {
                    Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                    intent.putExtra("url", linkUrl);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
