/*
 * Supplies MZBanner page views for shop mall banners. createView inflates the page and keeps its
 * image view, and onBind loads the banner image into that view through GlideManager, passing a
 * default banner drawable.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renlatro.seek.R;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.network.entity.ShopMallBanner;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class ShopMallBannerViewHolder implements MZViewHolder<ShopMallBanner> {
    private ImageView iv_content;

    @Override
    public View createView(Context context) {
        // 返回页面布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_shop, null);
        // onBind draws into this field, so createView must have run on the same holder first.
        iv_content= view.findViewById(R.id.iv_content);

        return view;
    }

    @Override
    public void onBind(Context context, int position, ShopMallBanner data) {
        // 数据绑定
        GlideManager.getInstance().loadPicBase(data.getBannerImg(), R.drawable.img_banner_default, iv_content);

    }
}
