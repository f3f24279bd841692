/*
 * Lists three fixed entries for the user's personal data and shows the real-name verification
 * state taken from the "authStatus" intent extra. For the verification entry, "0" shows a hint and
 * opens AuthActivity on tap, and "1" shows a status text and opens AuthQueryActivity; taps on the
 * other two entries do nothing.
 */
package com.renlatro.seek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.adapter.BaseRecyclerAdapter;
import com.renlatro.seek.adapter.SmartViewHolder;
import com.renlatro.seek.base.RxBaseActivity;

import java.util.Arrays;

/**
 * 用户个人数据页面
 */
public class PersonalDataActivity extends RxBaseActivity {
    @BindView(R.id.rl_back)
    ImageView rlBack;
    @BindView(R.id.rc_personal)
    RecyclerView rcPersonal;
    private BaseRecyclerAdapter<String> baseRecyclerAdapter;
    /**
     * The adapter is filled from this same array, so a click position indexes straight into it.
     */
    public static final String[] itemData = {"实名认证", "联系人信息", "个人信息"};
    private String authStatus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Must run before the adapter is created, because binding and clicks read authStatus.
        getIntentData();
        rcPersonal.setLayoutManager(new LinearLayoutManager(this));
        baseRecyclerAdapter = new BaseRecyclerAdapter<String>(R.layout.item_personal_data) {
            private TextView mTvStatus;

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
                mTvStatus = (TextView) holder.getView(R.id.tv_status);
                // Only the verification entry gets a status, and any value other than "0" or "1"
                // leaves the status view unchanged.
                if (authStatus.equals("0") && model.toString().equals("实名认证")) {
                    mTvStatus.setHint("未认证");
                } else if (authStatus.equals("1") && model.toString().equals("实名认证")) {
                    mTvStatus.setText("已认证");
                }
                holder.text(R.id.tv_item_name, model.toString());
            }
        };
        baseRecyclerAdapter.setOpenAnimationEnable(false);
        baseRecyclerAdapter.refresh(Arrays.asList(itemData));
        rcPersonal.setAdapter(baseRecyclerAdapter);
        baseRecyclerAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's label selects the action; the verification entry is the only one that
                // starts an activity.
                switch (itemData[position]) {
                    case "实名认证":
                        if (authStatus.equals("0")) {
                            startActivity(new Intent(mContext, AuthActivity.class));
                            break;

                        } else if (authStatus.equals("1")) {
                            startActivity(new Intent(mContext, AuthQueryActivity.class));
                            break;

                        }
                            // Reached when authStatus is neither "0" nor "1", so the tap is
                            // ignored.
                            break;
                    case "联系人信息":
                        break;
                    case "个人信息":
                        break;

                }

            }
        });
    }

    @Override
    public void initToolBar() {

    }

    @Override
    protected void getIntentData() {
        authStatus = getIntent().getStringExtra("authStatus");
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
