/*
 * Shows mixed search results, choosing a layout from each entity's getType(); 10, 20, 30 and 40
 * are registered. Only types 10 and 40 get data in convert, both from getSearchStoreEntity(). Type
 * 10 binds an image, a name and a price prefixed with the yuan sign, and its row tap opens the
 * commodity link. Type 40 binds a shop image, a name and comments, and its button opens the shop
 * URL. Both pass the entity's ad image and ad link as extras to SeekWebViewJSBridgeActivity.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.SearchResultEntity;
import com.renlatro.seek.network.entity.SearchStoreEntity;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResultEntity,BaseViewHolder>{

    private Context mContext;

    public SearchResultAdapter(Context context) {
        // With a null layout, the layout for each view type comes from the delegate set below.
        super(null);
        mContext=context;
        setMultiTypeDelegate(new MultiTypeDelegate<SearchResultEntity>() {
            @Override
            protected int getItemType(SearchResultEntity bean) {
                return bean.getType();
            }
        });
        getMultiTypeDelegate().registerItemType(10, R.layout.shop_mall_recommend)
                .registerItemType(20,R.layout.item_no_commodity)
                .registerItemType(30,R.layout.item_foryou_recommend)
                .registerItemType(40,R.layout.item_shops);
    }

    @Override
    protected void convert(final BaseViewHolder holder, SearchResultEntity item) {
        int type=item.getType();
        // Divider parity uses the position stored in the entity, not the adapter position, so it
        // follows whatever indexing the result list was built with.
        int pos=item.getPosition();
        switch (type){
            case 10://商城商品
                // Example: position 0 shows only line_left and position 1 only line_right; a
                // negative position hides both, because Java's % keeps the sign.
                holder.setGone(R.id.line_right,pos%2==1);
                holder.setGone(R.id.line_left,pos%2==0);
                final SearchStoreEntity sce = item.getSearchStoreEntity();
                // Without a store entity, the dividers are still set but no content or tap
                // listener is bound.
                if(sce!=null){
                    GlideManager.getInstance().loadPicBaseNoAnimate(sce.getCommodityImg(),R.drawable.icon_default_square,holder.getView(R.id.img_recommend));
                    holder.setText(R.id.tv_recommend,sce.getCommodityName());
                    holder.setText(R.id.tv_price,"￥"+sce.getCommodityPrice());
                    holder.getView(R.id.layout_item).setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            Intent intent=new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                            intent.putExtra("url",sce.getCommodityLink());
                            intent.putExtra("ADImgUrl", sce.getAdImg());
                            intent.putExtra("ADLinkUrl", sce.getAdLink());
                            mContext.startActivity(intent);
                        }
                    });
                }

                break;
            case 40://普通商家
                // Type 40 has no dividers, and its tap is on the bt_to_store button rather than on
                // the whole row.
                final SearchStoreEntity sse = item.getSearchStoreEntity();
                if(sse!=null){
                    GlideManager.getInstance().loadPicBaseNoAnimate(sse.getShopImg(),R.drawable.icon_default_square,holder.getView(R.id.img_shops));
                    holder.setText(R.id.tv_store_name,sse.getShopName());
                    holder.setText(R.id.tv_store_info,sse.getComments());
                    holder.getView(R.id.bt_to_store).setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            Intent intent=new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                            intent.putExtra("url",sse.getUrl());
                            intent.putExtra("ADImgUrl", sse.getAdImg());
                            intent.putExtra("ADLinkUrl", sse.getAdLink());
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
        }
    }
}
