/*
 * Shows the outcome of a payment with an icon, two text lines and a choice of controls, all taken
 * from intent extras. getIntentData reads the extras with their defaults, and setViewStatus then
 * applies them to the views. The finish control also closes earlier screens through their static
 * instance fields, picked by the channel extra.
 */
package com.renlatro.seek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;

/**
 * 支付成功跳转页面
 */

public class GamePayResultActivity extends RxBaseActivity {

    /**
     * Intent extra keys that callers use to fill in this screen; each one is read in getIntentData
     * with a default.
     */
    public static final String IMG_RES = "imgRes";
    public static final String DESC = "desc";
    public static final String DESC_INFO = "desc_info";
    public static final String SHOW_BT = "showBt";
    public static final String CHANNEL = "channel";
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_desc_info)
    TextView tvDescInfo;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.rl_bt_group)
    RelativeLayout rlBtGroup;
    @BindView(R.id.rl_back)
    ImageView rlBack;
    @BindView(R.id.ll_desc_mail)
    LinearLayout llDescMail;

    private int icon;
    private String desc;
    private String descInfo;
    private boolean showBt;
    private int channel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_pay_result;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        getIntentData();
        setViewStatus();
    }

    private void setViewStatus() {
        ivIcon.setImageResource(icon);
        tvDesc.setText(desc);
        tvDescInfo.setText(descInfo);
        // showBt true shows the single finish label and hides the two-button group; false does the
        // reverse.
        if (showBt) {
            tvFinish.setVisibility(View.VISIBLE);
            rlBtGroup.setVisibility(View.GONE);
        } else {
            tvFinish.setVisibility(View.GONE);
            rlBtGroup.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initToolBar() {

    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // Defaults are the payment success icon, showBt true and channel 666; desc and descInfo
        // stay null when absent.
        icon = intent.getIntExtra(IMG_RES, R.drawable.icon_pay_success);
        desc = intent.getStringExtra(DESC);
        descInfo = intent.getStringExtra(DESC_INFO);
        showBt = intent.getBooleanExtra(SHOW_BT, true);
        channel = intent.getIntExtra(CHANNEL, 666);
    }

    @OnClick({R.id.rl_back, R.id.tv_finish, R.id.bt_cancel, R.id.bt_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_cancel:
                finish();
                break;
            case R.id.tv_finish:
                // Channel 1 closes the web view bridge screen and the entertainment grid, while
                // any other channel, including the 666 default, closes the order list. This screen
                // is closed last in both cases.
                if (channel == 1) {
                    SeekWebViewJSBridgeActivity.mIntance.finish();
                    EntertainmentLifeActivity.mIntance.finish();
                } else {
                    MyOrderActivity.mIntance.finish();
                }
                finish();

                break;
        }
    }

}
