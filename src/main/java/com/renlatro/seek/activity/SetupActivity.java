/*
 * Settings screen that lists two text entries and has a sign-out button. initView fills the list
 * from strSetup and dispatches taps by the tapped label. getIntentData reads whether the user
 * already has a password, and at tap time that flag chooses between changing the password and the
 * forgot-password flow. Sign-out deletes the stored users and restarts at the home screen.
 */
package com.renlatro.seek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.adapter.BaseRecyclerAdapter;
import com.renlatro.seek.adapter.SmartViewHolder;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.seekdatabase.UserDbUtils;

import java.util.Arrays;

public class SetupActivity extends RxBaseActivity {


    @BindView(R.id.rl_back)
    ImageView rlBack;
    @BindView(R.id.rc_setup)
    RecyclerView rcSetup;
    @BindView(R.id.bt_signout)
    Button btSignout;

    /**
     * Both the list rows and the click switch use these labels. A label changed here without
     * changing its matching case leaves that row doing nothing.
     */
    private String[] strSetup = new String[]{"修改密码", "关于"};
    /**
     * Taken from the "hasPwd" extra, false when the extra is absent.
     */
    private boolean hasPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setup;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // hasPwd is read only inside the click listener, so setting it after the adapter is built
        // still takes effect before any tap.
        initView();
        getIntentData();
    }

    private void initView() {

        rcSetup.setLayoutManager(new LinearLayoutManager(mContext));
        BaseRecyclerAdapter<String> baseRecyclerAdapter = new BaseRecyclerAdapter<String>(R.layout.item_setup) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
                // Each row shows only its label.
                holder.text(R.id.tv_name, model);

            }
        };
        baseRecyclerAdapter.setOpenAnimationEnable(false);
        baseRecyclerAdapter.refresh(Arrays.asList(strSetup));
        rcSetup.setAdapter(baseRecyclerAdapter);
        baseRecyclerAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes strSetup directly, because the adapter was filled from the
                // same array in the same order.
                switch (strSetup[position]) {
                    case "修改密码":
                        // A user with a password gets the change screen in change mode. Otherwise
                        // the forgot-password screen receives the stored user's phone number.
                        if (hasPwd) {
                            Intent intent = new Intent(mContext, SetPassWordActivity.class);
                            intent.putExtra("isResetPwd", true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, ForgetPassWordActivity.class);
                            intent.putExtra("phoneNum", UserDbUtils.getTopUser().getPhone());
                            startActivity(intent);
                        }
                        break;
                    case "关于":
                        startActivity(new Intent(mContext, AboutActivity.class));
                        break;

                    default:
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


        hasPwd = getIntent().getBooleanExtra("hasPwd", false);


    }

    @OnClick({R.id.rl_back, R.id.bt_signout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.bt_signout:
                signout();
                break;
            default:
                break;
        }
    }

    private void signout() {
        // Stored user records are deleted before navigating away.
        UserDbUtils.deleteAll();
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK combined with CLEAR_TASK empties the current task, so HomeActivity starts as
        // its only activity and Back cannot return to settings.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
