/*
 * Binds three kinds of charge rows, choosing each layout from the item type registered in the
 * constructor. convert casts the item to the entity class for its type: a common row, an
 * expandable card row, or a card-info row. Common rows switch between a pay area and an info text,
 * and a pay tap goes to the OnItemPay callback. Card rows switch between a copy area and the info
 * text, and copy the info to the clipboard. Only TYPE_ONE rows toggle expand and collapse on tap.
 */
package com.renlatro.seek.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renlatro.seek.R;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.ChargeCommonEntity;
import com.renlatro.seek.network.entity.ChargeOneEntity;
import com.renlatro.seek.network.entity.ChargeTwoEntity;
import com.renlatro.seek.utils.SystemUtils;

import java.util.List;

public class ChargeMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>{


    /**
     * Each constant must match what the entities return from getItemType; convert casts by type,
     * so a mismatch throws ClassCastException.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_COMMON = 0;
    /**
     * The callback is invoked directly on a pay tap, so it has to be non-null by then, either from
     * the constructor or from setOnItemPay.
     */
    public OnItemPay onItemPay;


    public ChargeMultiAdapter(List<MultiItemEntity> data,OnItemPay onItemPay) {
        super(data);
        addItemType(TYPE_ONE, R.layout.item_card_charge);
        addItemType(TYPE_TWO, R.layout.item_card_chargeinfo);
        addItemType(TYPE_COMMON,R.layout.item_direct_charge);
        this.onItemPay = onItemPay;
    }

    public void setOnItemPay(OnItemPay onItemPay) {
        this.onItemPay = onItemPay;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {

        switch (item.getItemType()) {

            case TYPE_COMMON:
                final ChargeCommonEntity cCe = (ChargeCommonEntity) item;
                // isPay shows ll_pay and hides tv_info, and otherwise the reverse, because
                // setGone's flag means VISIBLE when true and GONE when false.
                if (cCe.isPay){
                    helper.setGone(R.id.ll_pay,true);
                    helper.setGone(R.id.tv_info,false);
                }else {
                    helper.setGone(R.id.ll_pay,false);
                    helper.setGone(R.id.tv_info,true);
                }
                helper.setText(R.id.tv_name, cCe.getTitle()).setText(R.id.tv_info, cCe.getInfo());

                helper.getView(R.id.ll_pay).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Every common row invokes the same no-argument callback, so the receiver
                        // cannot tell which row was tapped.
                        onItemPay.onItemPay();
                    }
                });
                break;

            case TYPE_ONE:

                final ChargeOneEntity cOe = (ChargeOneEntity) item;
                // isShowCard switches between the copy area and the plain info text in the same
                // way.
                if (cOe.isShowCard){
                    helper.setGone(R.id.ll_copy,true);
                    helper.setGone(R.id.tv_info,false);
                }else {
                    helper.setGone(R.id.ll_copy,false);
                    helper.setGone(R.id.tv_info,true);
                }

                helper.setText(R.id.tv_name, cOe.getTitle());
                helper.setText(R.id.tv_info, cOe.getInfo());
                // tv_num and tv_info both receive the info text; the flag above decides which one
                // the user sees.
                helper.setText(R.id.tv_num, cOe.getInfo());

                // The arrow icon and the copy button both follow the current expanded state, so
                // rebinding after expand or collapse keeps them in step.
                helper.setImageResource(R.id.img_info, cOe.isExpanded() ? R.drawable.icon_charge_top : R.drawable.icon_charge_down);

                helper.setGone(R.id.tv_copy,cOe.isExpanded());

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time rather than at bind time, because
                        // expanding or collapsing earlier rows shifts the positions of later rows.
                        int pos = helper.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (cOe.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                helper.getView(R.id.tv_copy).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // mContext here is the context field inherited from BaseQuickAdapter,
                        // since this class declares none of its own.
                        SystemUtils.CopyToClipboard(mContext, cOe.getInfo());
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                });
                break;

            case TYPE_TWO:
                final ChargeTwoEntity cTe = (ChargeTwoEntity) item;
                // This follows the same switch between copy area and info text as TYPE_ONE, but
                // these rows have no expand handler.
                if (cTe.isShowCard){
                    helper.setGone(R.id.ll_copy,true);
                    helper.setGone(R.id.tv_info,false);
                }else {
                    helper.setGone(R.id.ll_copy,false);
                    helper.setGone(R.id.tv_info,true);
                }
                helper.setText(R.id.tv_name, cTe.getTitle());
                helper.setText(R.id.tv_info, cTe.getInfo()).setText(R.id.tv_num,cTe.getInfo());
                helper.getView(R.id.tv_copy).setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        SystemUtils.CopyToClipboard(mContext, cTe.getInfo());
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                });
                break;

                default:break;
        }

    }


    /**
     * This is a single callback with no parameters, fired for a pay tap on any common row.
     */
    public interface OnItemPay{
        void onItemPay();
    }
}
