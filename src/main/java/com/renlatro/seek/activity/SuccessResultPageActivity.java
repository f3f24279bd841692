/*
 * Result page whose title, icon, description, finish text and mode come from intent extras, each
 * with a default. getIntentData fills the fields and shows either the single finish text or the
 * cancel/confirm button group; initViews then writes the fields into the views.
 */
package com.renlatro.seek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;

/**
 * 查询成功页
 */

public class SuccessResultPageActivity extends RxBaseActivity {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.rl_bt_group)
    RelativeLayout rlBtGroup;

    public static final String INTENT_TITLE = "title";
    public static final String INTENT_ICON = "icon";
    public static final String INTENT_DESC = "desc";
    public static final String INTENT_FINISHTEXT = "finishText";
    private String title;
    private String desc;
    private int icon;
    private String finishText;
    public static final String INTENT_SUCCESS = "isSuccess";
    private boolean isSuccess;

    @Override
    public int getLayoutId() {
        return R.layout.activity_query_crdiit_success;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // getIntentData changes view visibility, so it needs the bound views and runs before the
        // texts are set.
        getIntentData();
        tvTitle.setText(title);
        ivIcon.setImageResource(icon);
        tvDesc.setText(desc);
        tvFinish.setText(finishText);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra(INTENT_TITLE);
        // A missing or empty extra falls back to a fixed default text; the same holds for the
        // description and the finish text.
        if (TextUtils.isEmpty(title)) {
            title = "查询结果";
        }
        // A missing icon extra falls back to the success drawable.
        icon = intent.getIntExtra(INTENT_ICON, R.drawable.icon_success);
        desc = intent.getStringExtra(INTENT_DESC);
        if (TextUtils.isEmpty(desc)) {
            desc = "查询成功";
        }

        finishText = intent.getStringExtra(INTENT_FINISHTEXT);
        if (TextUtils.isEmpty(finishText)) {
            finishText = "完成";
        }
        // Defaults to true, so a caller that omits the extra gets the finish-text mode.
        isSuccess = intent.getBooleanExtra(INTENT_SUCCESS, true);
        if (isSuccess) {
            tvFinish.setVisibility(View.VISIBLE);
        } else {
            rlBtGroup.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The finish text only closes the page.
     */
    @OnClick(R.id.tv_finish)
    public void onClick() {
        finish();
    }

    @OnClick({R.id.bt_cancel, R.id.bt_confirm,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel://取消
                finish();
                break;
            // Confirm opens AuthActivity and closes this page; every other id only closes it.
            case R.id.bt_confirm://确定
                startActivity(new Intent(mContext, AuthActivity.class));
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
