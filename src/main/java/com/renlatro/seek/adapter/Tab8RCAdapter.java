/*
 * Fills each cell of the shop mall's four-column category grid with a config's image and module
 * name. A click on a cell opens CategoryListActivity for that config's category id.
 * ShopMallAdapter creates one of these adapters for each grid row and binds it to that row's
 * RecyclerView.
 */
package com.renlatro.seek.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.CategoryListActivity;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.RecommendConfigsBean;

import java.util.List;

public class Tab8RCAdapter  extends BaseQuickAdapter<RecommendConfigsBean, BaseViewHolder> {


    public Tab8RCAdapter(int layoutResId, @Nullable List<RecommendConfigsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecommendConfigsBean item) {
        GlideManager.getInstance().loadPicBaseNoAnimate(item.getImgUrl(),R.drawable.icon_default_square, helper.getView(R.id.img_type));
        helper.setText(R.id.text_type,item.getModuleName());

        // mContext comes from the base adapter, not this class. The final item is captured so the
        // click sends the category id of the cell that was bound.
        helper.getView(R.id.layout_item).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(mContext, CategoryListActivity.class);
                intent.putExtra("categoryId", item.getCategoryId());
                mContext.startActivity(intent);
            }
        });
    }
}
