/*
 * Binds the shop mall page's mixed list, where each ShopMallEntity's type picks one of four
 * layouts: a four-column category grid, a section title, a quality store cell or a recommended
 * goods cell. A grid row builds a nested Tab8RCAdapter over the entity's config list. Store cells,
 * goods cells and the quality store title's more link open SeekWebViewJSBridgeActivity with a url
 * extra. Every cell is drawn only from the entity passed to convert. The one piece of shared state
 * is tab8Rc, which holds the most recently bound grid RecyclerView.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.RecommendConfigsBean;
import com.renlatro.seek.network.entity.SelectedShopsBean;
import com.renlatro.seek.network.entity.ShopMallEntity;
import com.renlatro.seek.network.entity.ShopSourceEntity;

import java.util.List;

public class ShopMallAdapter extends BaseQuickAdapter<ShopMallEntity, BaseViewHolder> {
    private Context mContext;
    /**
     * Written each time a grid row with a non-empty list is bound, and read only within that same
     * binding step.
     */
    private RecyclerView tab8Rc;

    public ShopMallAdapter(Context mContext) {
        // Passing null starts the adapter with no data, so rows appear only after data is set on
        // it later.
        super(null);
        this.mContext = mContext;
        // The delegate returns the entity's own type as the view type, so the registrations below
        // decide which layout each entity gets.
        setMultiTypeDelegate(new MultiTypeDelegate<ShopMallEntity>() {
            @Override
            protected int getItemType(ShopMallEntity shopMallEntity) {
                return shopMallEntity.getType();//根据返回的Type类型，匹配对应的布局
            }
        });
        //绑定 layout 对应的类型
        getMultiTypeDelegate()
                .registerItemType(ShopMallEntity.TYPE_TAB8, R.layout.shop_mall_type8rc)
                .registerItemType(ShopMallEntity.TYPE_TITLE, R.layout.shop_mall_header)
                .registerItemType(ShopMallEntity.TYPE_QUALITY_STORE, R.layout.shop_mall_qualitystore)
                .registerItemType(ShopMallEntity.TYPE_RECOMMEND, R.layout.shop_mall_recommend);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShopMallEntity item) {
        final int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        switch (item.getType()) {
            case ShopMallEntity.TYPE_TAB8:
                final List<RecommendConfigsBean> list = item.getRecommendConfigsList();
                if (list != null && list.size() > 0) {

                    // A new four-column grid manager and a new inner adapter are built on every
                    // bind, so a recycled row shows only the current list. With a null or empty
                    // list, the nested RecyclerView keeps whatever was set on it earlier.
                    tab8Rc = helper.getView(R.id.rc);
                    tab8Rc.setLayoutManager(new GridLayoutManager(mContext, 4));
                    Tab8RCAdapter tab8RCAdapter = new Tab8RCAdapter(R.layout.shop_mall_type8, list);
                    tab8RCAdapter.bindToRecyclerView(tab8Rc);
                }
                break;
            case ShopMallEntity.TYPE_TITLE:
                helper.setText(R.id.tv_title, item.getTitleName());
                // In this adapter library the boolean passed to setGone is the visibility, so the
                // more link shows only for the quality store title. getTitleName must not be null,
                // because equals is called on it.
                helper.setGone(R.id.tv_tomore, item.getTitleName().equals("优质店铺"));
                // Other titles drop the listener, so a recycled header does not carry the click
                // handler set for the quality store title.
                if (item.getTitleName().equals("优质店铺")) {
                    helper.getView(R.id.toAllList).setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                            intent.putExtra("url", item.getSelectedShopsLink());
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    helper.getView(R.id.toAllList).setOnClickListener(null);
                }
                break;
            case ShopMallEntity.TYPE_QUALITY_STORE:
                final SelectedShopsBean ssb = item.getSelectedShopsBean();
                // When the store bean is null, the image, name and click listener are left as the
                // recycled holder last had them.
                if (ssb != null) {
                    GlideManager.getInstance().loadPicBaseNoAnimate(ssb.getShopImg(), R.drawable.icon_default_square, helper.getView(R.id.img_quality_store));
                    helper.setText(R.id.tv_qs, ssb.getShopName());

                    // The click opens the web page with the store url, plus ad image and ad link
                    // extras for the target activity.
                    helper.getView(R.id.layout_item).setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                            intent.putExtra("url", ssb.getUrl());
                            intent.putExtra("ADImgUrl",ssb.getAdImg());
                            intent.putExtra("ADLinkUrl",ssb.getAdLink());
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
            case ShopMallEntity.TYPE_RECOMMEND:
                final ShopSourceEntity.RecommendGoodsBean.ListBean recommendGoodsBean = item.getRecommendGoodsBean();
                // Divider visibility follows the item's own position field, not the adapter
                // position. Position 3 is odd, so the right divider shows and the left one is
                // gone. Position 4 shows the left divider and hides the right one.
                helper.setGone(R.id.line_right, item.getPosition() % 2 == 1);
                helper.setGone(R.id.line_left, item.getPosition() % 2 == 0);
                if (recommendGoodsBean != null) {
                    GlideManager.getInstance().loadPicBaseNoAnimate(recommendGoodsBean.getCommodityImg(), R.drawable.icon_default_square, helper.getView(R.id.img_recommend));
                    helper.setText(R.id.tv_recommend, recommendGoodsBean.getCommodityName());
                    // The price is shown as the bean's raw value with a yuan sign in front.
                    helper.setText(R.id.tv_price, "￥" + recommendGoodsBean.getCommodityPrice());
                    // Like the store cell, the click passes the commodity link as url, along with
                    // the ad image and ad link extras.
                    helper.getView(R.id.layout_item).setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                            intent.putExtra("url", recommendGoodsBean.getCommodityLink());
                            intent.putExtra("ADImgUrl",recommendGoodsBean.getAdImg());
                            intent.putExtra("ADLinkUrl",recommendGoodsBean.getAdLink());
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;

        }
    }


}
