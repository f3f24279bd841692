/*
 * Binds each home-page section: a title, an optional description, an optional large image whose
 * tap opens its link in SeekWebViewJSBridgeActivity, and a horizontal nested list driven by
 * HomeSubsRVAdapter. A recycled row keeps the nested RecyclerView's layout manager and adapter, so
 * they are created once and reused. Each bind then replaces the inner data with a copy of the
 * item's sub-items. A section that has more sub-items than its getNumOfScreen() value, and is not
 * of type 1003, gets an extra footer bean marked -1001, which the inner adapter renders as a
 * trailing spacer.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.HomeDataItem;

import java.util.ArrayList;
import java.util.List;

public class HomeRVAdpater extends BaseQuickAdapter<HomeDataItem, BaseViewHolder> {
    /**
     * Used to build the Intent for the image tap and to create the inner adapter and layout
     * manager.
     */
    private Context mContext;

    public HomeRVAdpater(Context context){
        super(R.layout.layout_item_home_subsitem);
        mContext=context;
    }

    /**
     * setGone(id, true) makes the view visible and false makes it GONE, so the description shows
     * only when it is non-empty, and the image only when getImgResID() is not -1000.
     */
    @Override
    protected void convert(BaseViewHolder holder, final HomeDataItem item) {
        /**
         * init view value
         * */
        holder.setText(R.id.tv_subs_title, item.getTitle())//标题文本信息
                .setText(R.id.tv_subs_desc, item.getTitleDesc())//标题说明信息
                .setGone(R.id.tv_subs_desc, !TextUtils.isEmpty(item.getTitleDesc()))//根据是否有值决定是否隐藏
                .setGone(R.id.iv_subs_img, item.getImgResID()!=-1000);//根据图片是否存在决定大图是否隐藏
        // The listener is attached only when the image is shown; an empty link makes the tap do
        // nothing.
        if(item.getImgResID()!=-1000){
            holder.setImageResource(R.id.iv_subs_img,item.getImgResID());//图片数据
            holder.getView(R.id.iv_subs_img).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if(!TextUtils.isEmpty(item.getLinkUrl())){
                        Intent intent=new Intent(mContext,SeekWebViewJSBridgeActivity.class);
                        intent.putExtra("url",item.getLinkUrl());
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        RecyclerView rv_subs= holder.getView(R.id.rv_subs);
        rv_subs.setFocusable(false);
        /**
         * init recyclerView
         * */
        if(rv_subs.getLayoutManager()==null)rv_subs.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));//避免重复设置
        // A recycled row still holds the inner adapter from its earlier bind, so it is reused
        // rather than recreated.
        HomeSubsRVAdapter homeSubsRVAdapter= (HomeSubsRVAdapter) rv_subs.getAdapter();
        if(homeSubsRVAdapter==null){//避免重复设置
            homeSubsRVAdapter=new HomeSubsRVAdapter(mContext);
            rv_subs.setAdapter(homeSubsRVAdapter);
        }
        final List<HomeDataItem.SubItemBeans> subItems = item.getSubItems();
        // setNewData takes a copy of the list, so the footer appended below stays out of the item's
        // own list and is dropped on the next bind before a new one is added.
        homeSubsRVAdapter.setNewData(subItems == null ? null : new ArrayList<>(subItems));
        /**
         * 对错误数据做了容错处理
         *
         * */
        if(item.getType()==1003||//小工具不展示footer
                null==subItems
                ||subItems.size()<=0
                ||subItems.size()<=item.getNumOfScreen()){
            // Example: with getNumOfScreen() of 2, a section with two sub-items returns here with
            // no footer, while one with three gets a footer.
            return;
        }
        /**
         * 追加footer，沿用第一个子项的数据类型
         * */
        HomeDataItem.SubItemBeans footerItemBean = subItems.get(0);
        // The footer copies the first sub-item's data type because the inner adapter picks its
        // layout by data type; the -1001 marker then makes HomeSubsRVAdapter shrink it to a
        // spacer.
        homeSubsRVAdapter.addData(new HomeDataItem.SubItemBeans(-1001,footerItemBean.getDataType()));
    }

}
