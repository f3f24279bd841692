/*
 * Shows the home list as titled sections of life-service entries, with getType picking the layout:
 * 101 is a section title with a "see all" link, and 102 is a single service entry. Both kinds open
 * their link in SeekWebViewJSBridgeActivity when tapped, and an empty link makes the tap do
 * nothing. A 102 row without a service entity is reset to a default empty state.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.HomeRVItemEntity;
import com.renlatro.seek.network.entity.LifeServiceItemEntity;

/**
 * 首页
 */

public class HomeRVAdapter extends BaseQuickAdapter<HomeRVItemEntity,BaseViewHolder> {

    private Context mContext;

    public HomeRVAdapter(Context mContext) {
        // Passing null gives no single default layout; the per-type layouts are registered below.
        super(null);
        this.mContext = mContext;

        setMultiTypeDelegate(new MultiTypeDelegate<HomeRVItemEntity>() {
            @Override
            protected int getItemType(HomeRVItemEntity homeRVItemEntity) {
                // The type returned here selects the layout and must match the branches in
                // convert.
                return homeRVItemEntity.getType();
            }
        });

        // 101: 生活服务标题, 102: 生活服务条目
        getMultiTypeDelegate()
                .registerItemType(101, R.layout.layout_title_homerv)
                .registerItemType(102, R.layout.layout_item_index_life);
    }

    @Override
    protected void convert(BaseViewHolder holder, final HomeRVItemEntity item) {
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        switch (item.getType()) {
            case 101:
                holder.setText(R.id.tv_title,item.getTitleName())
                        .setText(R.id.tv_subtitle,item.getSubtitleName());

                holder.getView(R.id.toAllList).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The link is read at tap time from the captured item, and an empty link
                        // leaves the tap without effect.
                        String linkUrl = item.getLinkUrl();
                        if (!TextUtils.isEmpty(linkUrl)) {
                            Intent intent_life = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                            intent_life.putExtra("url",linkUrl);
                            mContext.startActivity(intent_life);
                        }
                    }
                });
                break;

            case 102:
                final LifeServiceItemEntity lifeServiceItemEntity = item.getLifeServiceItemEntity();
                // A 102 row with no life service entity shows the default icon, no name and no
                // link, so a recycled holder keeps nothing of its earlier service.
                if (lifeServiceItemEntity == null) {
                    holder.setImageResource(R.id.iv_icon, R.drawable.icon_default_lifeser)
                            .setText(R.id.tv_name, "");
                    holder.getView(R.id.content).setOnClickListener(null);
                } else {

                    // The default life-service icon serves as the placeholder while the service
                    // image loads.
                    GlideManager.getInstance().loadPicBaseNoAnimate(lifeServiceItemEntity.getLifeServiceImg(), R.drawable.icon_default_lifeser,
                            holder.getView(R.id.iv_icon));

                    holder.setText(R.id.tv_name, lifeServiceItemEntity.getLifeServiceName());
                    // Replacing the listener on each bind keeps a recycled holder tied to its
                    // current service; the link is checked only when the row is tapped.
                    holder.getView(R.id.content).setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            String lifeServiceLink = lifeServiceItemEntity.getLifeServiceLink();
                            if (!TextUtils.isEmpty(lifeServiceLink)) {
                                Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                                intent.putExtra("url", lifeServiceLink);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
                break;

                default:break;
        }
    }
}
