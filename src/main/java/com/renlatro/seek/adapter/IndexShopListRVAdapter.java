/*
 * Binds each shop-listing commodity: its image through GlideManager with a square placeholder, its
 * name, and its price text as given. Tapping the toDetail area opens the commodity link in
 * SeekWebViewJSBridgeActivity. The item's ad image and ad link go along as the ADImgUrl and
 * ADLinkUrl extras.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.GoodsItemEntity;

public class IndexShopListRVAdapter extends BaseQuickAdapter<GoodsItemEntity, BaseViewHolder> {
    private Context mContext;

    public IndexShopListRVAdapter(Context context){
        super(R.layout.layout_item_list_indexshop);
        mContext=context;
    }


    @Override
    protected void convert(BaseViewHolder holder, final GoodsItemEntity item) {
        /*设置图片*/
        GlideManager.getInstance().loadPicBaseNoAnimate(item.getCommodityImg(),R.drawable.icon_default_square,holder.getView(R.id.iv_img));
        /*设置文本信息*/
        holder.setText(R.id.tv_title,item.getCommodityName())
                .setText(R.id.tv_price,item.getCommodityPrice());
        /*点击区域，无链接时不跳转*/
        holder.getView(R.id.toDetail).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The link is read at tap time from the item this holder was bound with; an empty
                // link returns before any Intent is built.
                String commodityLink = item.getCommodityLink();
                if(TextUtils.isEmpty(commodityLink)) return;

                Intent intent=new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                intent.putExtra("url",commodityLink);
                // These two extras are passed as-is from the item, whether or not they are empty.
                intent.putExtra("ADImgUrl", item.getAdImg());
                intent.putExtra("ADLinkUrl", item.getAdLink());
                mContext.startActivity(intent);
            }
        });

    }
}
