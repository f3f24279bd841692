/*
 * Supplies pages to an MZBanner banner: createView inflates one page layout and keeps its
 * ImageView, and onBind loads the banner image into that view, with a default drawable as
 * placeholder.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renlatro.seek.R;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.network.entity.HomeBannerEntity;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * @功能描述: 首页Banner图适配器
 */

public class HomeBannerViewHolder implements MZViewHolder<HomeBannerEntity> {

    /**
     * This field is set in createView and read in onBind, so createView must run first on the same
     * holder instance.
     */
    private ImageView iv_content;

    @Override
    public View createView(Context context) {
        // Inflating with a null root means the page root gets no layout params from a parent at
        // this point.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_home, null);
        iv_content = view.findViewById(R.id.iv_content);
        return view;
    }

    @Override
    public void onBind(Context context, int position, HomeBannerEntity data) {
        GlideManager.getInstance().loadPicBase(data.getImgUrl(),R.drawable.img_banner_default,iv_content);
    }
}
