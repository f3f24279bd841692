/*
 * Renders each coin task with an icon, a name, a description, optional progress text and an action
 * button whose label and enabled state come from the task. A tap on an enabled button is routed by
 * getTaskLinkType(). Type "1" opens the link as a web page in SeekWebViewJSBridgeActivity. Type
 * "2" hands the link and getTaskLinkParams() to SystemUtils.startLocalActivity.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.SeekWebViewJSBridgeActivity;
import com.renlatro.seek.glide.GlideManager;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.WCoinTaskItemEntity;
import com.renlatro.seek.utils.SystemUtils;

public class MyRenlaTroCoinRVAdapter extends BaseQuickAdapter<WCoinTaskItemEntity, BaseViewHolder> {
    private Context mContext;

    public MyRenlaTroCoinRVAdapter(Context context) {
        super(R.layout.layout_item_mywayaaconi_rv);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final WCoinTaskItemEntity item) {
        int pos=holder.getAdapterPosition()-getHeaderLayoutCount();
        /*set image*/
        GlideManager.getInstance().loadPicBaseNoAnimate(item.getTaskIcon(),R.drawable.icon_header_common,holder.getView(R.id.iv_icon));
        /*set head info*/
        holder.setText(R.id.tv_title,item.getTaskName())//标题
                .setText(R.id.tv_desc,item.getTaskDesc())//描述
                .setText(R.id.tv_bt,item.getTaskStateDesc())//按钮文字
                .setGone(R.id.tv_yuNum,!TextUtils.isEmpty(item.getTaskProgress()))
                .setText(R.id.tv_yuNum,item.getTaskProgress());//任务进度
        /*设置button onclick*/
        TextView tv_bt=holder.getView(R.id.tv_bt);
        // A disabled view does not fire its click listener, so when isTaskState() is false,
        // neither route below runs.
        tv_bt.setEnabled(item.isTaskState());
        tv_bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String taskLink=item.getTaskLink();
                String taskLinkType=item.getTaskLinkType();
                // An empty link, or a link type other than "1" or "2", makes the tap do nothing;
                // the literal-first equals calls treat a null type as just another unmatched case.
                if(TextUtils.isEmpty(taskLink)) return;
                if("1".equals(taskLinkType)){//跳转新页面，链接型
                    Intent intent=new Intent(mContext,SeekWebViewJSBridgeActivity.class);
                    intent.putExtra("url",taskLink);
                    mContext.startActivity(intent);
                }else if("2".equals(taskLinkType)){//组件型，直接取android component
                    // Here the link is handed over as a local component name rather than loaded as
                    // a URL.
                    SystemUtils.startLocalActivity(mContext,taskLink,item.getTaskLinkParams());
                }
            }
        });


    }
}
