/*
 * Draws the sign-in calendar. Each day shows its date and either a signed mark or the coins it
 * gives, with connector lines on both sides colored by sign state. The two colors are parsed once
 * in the constructor and reused on every bind.
 */
package com.renlatro.seek.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlatro.seek.R;
import com.renlatro.seek.network.entity.MyRenlatroSignItemEntity;

/**
 * setVisible hides the outer lines as INVISIBLE, not GONE, so the first and last days keep the
 * same spacing as the others.
 */
public class MyRenlaTroCoinSignAdapter extends BaseQuickAdapter<MyRenlatroSignItemEntity, BaseViewHolder> {
    private Context mContext;
    private int signedColor;
    private int noSignColor;

    public MyRenlaTroCoinSignAdapter(Context context){
        super(R.layout.layout_item_mywayaasign_rv);
        this.mContext=context;
        // Parsed here rather than in convert so scrolling does not re-parse the strings.
        signedColor=Color.parseColor("#FFDF9F");
        noSignColor=Color.parseColor("#FFF4DE");
    }

    @Override
    protected void convert(BaseViewHolder holder, MyRenlatroSignItemEntity item) {
        int pos=holder.getAdapterPosition()-getHeaderLayoutCount();
        boolean isSigned=!TextUtils.isEmpty(item.getUserId());//有userId即已签到
        /*设置左侧线条颜色*/
        boolean lastIsSigned=false;
        // A line runs in the signed color into a day when either that day or the day before it is
        // signed; for example, a signed day followed by an unsigned one gives the second day a
        // signed left line and an unsigned right line.
        if(pos-1>=0&&pos-1<getData().size()-1){
            try {
                lastIsSigned=!TextUtils.isEmpty(getData().get(pos-1).getUserId());
            }catch (Exception e){
            }
        }
        /*设置文本信息*/
        holder.setVisible(R.id.lineLeft,pos!=0)
                .setVisible(R.id.lineRight,pos!=getData().size()-1)
                .setText(R.id.tv_date,item.getSignDate())
                .setGone(R.id.iv_signed,isSigned)
                .setGone(R.id.tv_coinNum,!isSigned)
                .setText(R.id.tv_coinNum,"+"+item.getPoint())
                .setBackgroundColor(R.id.lineLeft,isSigned?signedColor:(lastIsSigned?signedColor:noSignColor))
                .setBackgroundColor(R.id.lineRight,isSigned?signedColor:noSignColor);




    }


}
