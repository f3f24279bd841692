package com.renlatro.seek.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.utils.SystemUtils;

//关于界面
public class AboutActivity extends RxBaseActivity {


    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setVersionName();
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Called once from initViews, after view binding has set tvVersion.
     */
    @SuppressLint("SetTextI18n")
    private void setVersionName() {
        String versionName = SystemUtils.getVersionName(this);
        // Prefix is literal text, so SetTextI18n lint is suppressed above; a null version name
        // would show as "null".
        tvVersion.setText("示例应用 Version " + versionName);
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
