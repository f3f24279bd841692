/*
 * Binds category commodities into grid cells, showing the name, the price with a "¥" prefix and
 * two decimals, and the shop name. The image height is computed once in the constructor from the
 * screen width and applied to each cell's image. A tap opens the commodity link in
 * SeekWebViewJSBridgeActivity, passing the ad image and ad link as extras; a tap on an empty link
 * does nothing.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.CategoryListEntity;
import com.renlatro.seek.utils.SystemUtils;

import java.text.DecimalFormat;

public class CategoryListRVAdapter extends BaseQuickAdapter<CategoryListEntity.CommodityListBean.ListBean,BaseViewHolder> {

    private Context mContext;
    private DecimalFormat df;
    private int picSize;

    public CategoryListRVAdapter(Context mContext) {
        super (R.layout.layout_item_list_category);
        this.mContext = mContext;
        df = new DecimalFormat("0.00");
        // The screen width loses three 10dp spacings, is split in two with integer division, and
        // then loses two 0.5dp insets. For example, if the width is 1080 px, dip2px(10) gives 30
        // and dip2px(0.5f) gives 2, then (1080 - 90) / 2 - 4 = 491 px.
        picSize = (SystemUtils.getScreenWidth(mContext) - SystemUtils.dip2px(mContext,10) * 3) / 2 - SystemUtils.dip2px(mContext,0.5f) * 2;
    }

    @Override
    protected void convert(BaseViewHolder holder, final CategoryListEntity.CommodityListBean.ListBean item) {
        holder.setText(R.id.tv_title,item.getCommodityName())
                .setText(R.id.tv_price,"¥" + df.format(item.getCommodityPrice()))
                .setText(R.id.tv_shop,item.getShopName());

        ImageView iv_img = holder.getView(R.id.iv_img);
        ViewGroup.LayoutParams iv_imgParams = iv_img.getLayoutParams();
        // The params are rewritten only when the height actually differs, which avoids a relayout
        // on every bind. The step is skipped when there are no params yet or when picSize came out
        // zero or negative.
        if (iv_imgParams != null && picSize > 0 && iv_imgParams.height != picSize) {
            iv_imgParams.height = picSize;
            iv_img.setLayoutParams(iv_imgParams);
        }

        GlideManager.getInstance().loadPicBaseNoAnimate(item.getCommodityImg(), R.drawable.icon_default_square, iv_img);
        holder.getView(R.id.toDetail).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String commodityLink = item.getCommodityLink();
                // An empty link makes the tap a no-op; otherwise the ad image and link ride along
                // as extras.
                if (!TextUtils.isEmpty(commodityLink)) {
                    Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                    intent.putExtra("url", commodityLink);
                    intent.putExtra("ADImgUrl",item.getAdImg());
                    intent.putExtra("ADLinkUrl",item.getAdLink());
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
