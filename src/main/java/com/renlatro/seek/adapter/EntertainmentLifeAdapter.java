/*
 * Shows an entertainment and life list in which each entity's getType picks the layout: 1001 is a
 * section title and 1002 is a tappable brand entry. The same type drives both the layout choice in
 * the delegate and the branch taken in convert. Tapping an entry opens the recharge page for its
 * brand in SeekWebViewJSBridgeActivity.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.renlatro.seek.Enviroment;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.EntertainmentLifeItemEntity;

/**
 * 娱乐生活页
 */

public class EntertainmentLifeAdapter extends BaseQuickAdapter<EntertainmentLifeItemEntity,BaseViewHolder> {


    private Context mContext;

    public EntertainmentLifeAdapter(Context mContext) {
        // Passing null gives no single default layout; the layouts come from the delegate
        // registered below.
        super (null);
        this.mContext = mContext;

        setMultiTypeDelegate(new MultiTypeDelegate<EntertainmentLifeItemEntity>() {
            @Override
            protected int getItemType(EntertainmentLifeItemEntity entertainmentLifeItemEntity) {
                // The returned type must be one of the types registered below, so that a layout
                // exists for it.
                return entertainmentLifeItemEntity.getType();
            }
        });

        // 1001: 标题, 1002: 条目
        getMultiTypeDelegate()
                .registerItemType(1001, R.layout.layout_title_elife)
                .registerItemType(1002, R.layout.layout_item_elife);
    }

    @Override
    protected void convert(BaseViewHolder holder, final EntertainmentLifeItemEntity item) {
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        // The branch values must stay in step with the registerItemType calls in the constructor;
        // any other type binds nothing.
        switch (item.getType()) {
            case 1001:
                holder.setText(R.id.tv_title,item.getName());
                break;

            case 1002:
                holder.setText(R.id.tv_name,item.getName());

                ImageView iv_icon = holder.getView(R.id.iv_icon);
                GlideManager.getInstance().loadPicBaseNoAnimate(item.getImgUrl(),
                        R.drawable.icon_default_elife,iv_icon);

                // The listener is reattached on each bind, so a recycled entry opens its current
                // brand.
                holder.getView(R.id.toDetail).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                        // The brand id and name are concatenated into the query; for brand id 7
                        // and name "X", the URL ends with "public/recharge.html?id=7&name=X".
                        intent.putExtra("url", Enviroment.getH5Url() + "public/recharge.html?id=" + item.getBrandId() + "&name=" + item.getName());
                        mContext.startActivity(intent);
                    }
                });
                break;

                default:break;
        }
    }
}
