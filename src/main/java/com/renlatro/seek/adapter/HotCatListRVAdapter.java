/*
 * Shows hot-category cards in a row. Each card has its module name, its module title and the image
 * of the first commodity in its list, with separator lines drawn by position. Tapping a card opens
 * CategoryListActivity with the category id, plus the first commodity's id as selectProId.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.CategoryListActivity;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.GoodsEntity;
import com.renlatro.seek.network.entity.GoodsItemEntity;

import java.util.List;

public class HotCatListRVAdapter extends BaseQuickAdapter<GoodsEntity,BaseViewHolder> {
    private Context mContext;

    public HotCatListRVAdapter(Context context){
        super(R.layout.layout_item_list_hotcat);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final GoodsEntity item) {
        /*设置线条*/
        int pos=holder.getAdapterPosition()-getHeaderLayoutCount();
        // pos leaves out header views. The left line shows only on the first card, rightLine1 on
        // every card but the last, and rightLine2 only on the last; for example, three cards get
        // left+right1, right1 and right2.
        holder.setGone(R.id.leftLine,pos==0)
                .setGone(R.id.rightLine1,pos!=getData().size()-1)
                .setGone(R.id.rightLine2,pos==getData().size()-1);

        /*设置文本数据*/
        holder.setText(R.id.tv_title,item.getModuleName())
                .setText(R.id.tv_sum,item.getModuleTitle());
        // getCommodityList() must not be null; an empty list gives an empty image URL and an empty
        // selectProId instead of an index error.
        List<GoodsItemEntity> commodityList = item.getCommodityList();
        String imgUrl=commodityList.size()>=1?commodityList.get(0).getCommodityImg():"";
        final String selectProId=commodityList.size()>=1?commodityList.get(0).getId():"";
        /*设置图片，点击事件只设置在外面一层*/
        GlideManager.getInstance().loadPicBaseNoAnimate(imgUrl,R.drawable.icon_default_square,holder.getView(R.id.iv_product));
        // The click is attached to the outer content view only, so a tap anywhere on the card
        // opens the category.
        holder.getView(R.id.content).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent=new Intent(mContext,CategoryListActivity.class);
                intent.putExtra("categoryId",item.getCategoryId());
                intent.putExtra("selectProId",selectProId);
                mContext.startActivity(intent);
            }
        });

    }
}
