/*
 * Lays out the horizontal sub-items of one home section, picking a layout for each item by
 * getDataType(). Types 1001 and 1002 are half-screen-wide cards with an icon; 1003 is a
 * third-screen-wide tile with an icon and a title. Widths are computed once from the screen width
 * in the constructor and applied to each bound container, and layout params are rewritten only
 * when they differ. An item whose getType() is -1001 becomes a zero-height spacer footerWidth
 * wide. Tapping a card opens its link in SeekWebViewJSBridgeActivity; for 1003 this also needs
 * SystemUtils.isLogined to return true.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.HomeDataItem;
import com.renlatro.seek.utils.SystemUtils;

public class HomeSubsRVAdapter extends BaseQuickAdapter<HomeDataItem.SubItemBeans, BaseViewHolder> {
    private int viewWidthOf2; //两个view展示等宽的宽度
    private int viewWidthOf3NoMargin; //三个view展示等宽宽度
    private int footerWidth; //footer宽度
    private Context mContext;

    public HomeSubsRVAdapter(Context context){
        // Passing null as the layout leaves layout choice to the multi-type delegate registered
        // below.
        super(null);
        mContext=context;
        int screenWidth=SystemUtils.getScreenWidth(mContext);//获取屏幕宽度
        //统一设置两个和三个view的显示宽度
        viewWidthOf2= (int) ( (screenWidth-SystemUtils.dip2px(mContext,14))*1.0/2);
        // Example: if the screen is 1080 px wide and dip2px(14) returns 42, a two-up card is
        // (1080-42)/2 = 519 px, a three-up tile is 360 px and the footer is 42 px; the int casts
        // drop any fraction.
        viewWidthOf3NoMargin= (int) (screenWidth*1.0/3);
        //统一设置footer的宽度
        footerWidth=SystemUtils.dip2px(mContext,14);
        //设置adapter多item类型输出支持
        setMultiTypeDelegate(new MultiTypeDelegate<HomeDataItem.SubItemBeans>() {
            @Override
            protected int getItemType(HomeDataItem.SubItemBeans subItemBeans) {
                // The view type is the item's data type, which is why the footer bean carries the
                // data type of a real sub-item.
                return subItemBeans.getDataType();
            }
        });
        /**
         * 设置adapter多item类型输出支持
         * */
        getMultiTypeDelegate().registerItemType(1001,R.layout.layout_item_creditspend_subs)//超级信用卡
                .registerItemType(1002,R.layout.layout_item_creditlife_subs)//品质生活
                .registerItemType(1003,R.layout.layout_item_tool_subs);//小工具
    }


    @Override
    protected void convert(BaseViewHolder holder, final HomeDataItem.SubItemBeans item) {
        //通用设置容器长宽
        View container = holder.getView(R.id.container);
        // A recycled holder keeps the params of its previous item, so each branch below sets width
        // and height again instead of assuming defaults.
        ViewGroup.LayoutParams containerLayoutParams=container.getLayoutParams();
        //通用设置footer
        if(item.getType()==-1001){
            // Height 0 hides the footer's content and leaves only its width as space after the
            // last card; setLayoutParams is called only on change because it requests a new
            // layout.
            if(containerLayoutParams.width!=footerWidth||containerLayoutParams.height!=0){
                containerLayoutParams.width=footerWidth;
                containerLayoutParams.height=0;
                container.setLayoutParams(containerLayoutParams);
            }
            // No image or click listener is set for the footer.
            return;//footer设置完成直接返回
        }
        //对非footer元素进行详细修配
        switch (item.getDataType()){//用以设置不同的属性投放数据
            case 1001://超级信用卡
                // Checking only the width is enough to undo a footer's zero height, as long as
                // footerWidth differs from viewWidthOf2, because the reset writes both dimensions.
                if(containerLayoutParams.width!=viewWidthOf2){
                    containerLayoutParams.width=viewWidthOf2;
                    containerLayoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                    container.setLayoutParams(containerLayoutParams);
                }
                holder.setImageResource(R.id.iv_icon,item.getImgResID());
                //点击事件
                container.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        String url=item.getLinkUrl();
                        if(!TextUtils.isEmpty(url)){
                            Intent intent=new Intent(mContext,SeekWebViewJSBridgeActivity.class);
                            intent.putExtra("url", url);
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case 1002://品质生活
                if(containerLayoutParams.width!=viewWidthOf2){
                    containerLayoutParams.width=viewWidthOf2;
                    containerLayoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                    container.setLayoutParams(containerLayoutParams);
                }
                holder.setImageResource(R.id.iv_icon,item.getImgResID());
                //点击事件
                container.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        String url=item.getLinkUrl();
                        if(!TextUtils.isEmpty(url)){
                            Intent intent=new Intent(mContext,SeekWebViewJSBridgeActivity.class);
                            intent.putExtra("url",url);
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case 1003://小工具
                    // Tiles take a full third of the screen with no margin subtracted, so three of
                    // them fill the width up to rounding.
                    if(containerLayoutParams.width!=viewWidthOf3NoMargin){
                        containerLayoutParams.width=viewWidthOf3NoMargin;
                        containerLayoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                        container.setLayoutParams(containerLayoutParams);
                    }
                    holder.setImageResource(R.id.iv_icon,item.getImgResID())
                            .setText(R.id.tv_title,item.getTitle());
                    //点击事件，需登录
                    container.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            String url=item.getLinkUrl();
                            // Without a logged-in user, or with an empty URL, the tap is ignored;
                            // no login screen is opened here.
                            if(SystemUtils.isLogined(mContext)&&!TextUtils.isEmpty(url)){
                                Intent intent=new Intent(mContext,SeekWebViewJSBridgeActivity.class);
                                intent.putExtra("url",url);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                break;
        }

    }
}
