/*
 * Records today's launch, shows the splash image with a transparent status bar, then leaves at
 * once for the guide on the first launch or the home screen otherwise, finishing itself.
 */
package com.renlatro.seek.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.utils.PreferenceUtils;

public class SplashScreenActivity extends RxBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_screen;
    }

    private ImageView iv_splash;

    @Override
    public void initViews(Bundle savedInstanceState) {
        PreferenceUtils.getInstance().setIsFirstLaunchOnDay(this);
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        iv_splash.setBackgroundResource(R.drawable.layerlist_splash);

        setStatausBarColor(Color.TRANSPARENT);
        setStatusBarTextColor(Color.WHITE);
        startToNextPage();
    }

    @Override
    public void initToolBar() {
    }

    /**
     * 启动页结束后跳转页面
     */
    private void startToNextPage() {
        try {
            // Skips navigation if there is no context or the activity is already finishing.
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }

            // The first-launch flag is cleared before the guide opens, so later launches go
            // straight home.
            if (PreferenceUtils.getInstance().getFirstLaunch(mContext)) {
                PreferenceUtils.getInstance().setFirstLaunch(mContext, false);
                startActivity(new Intent(mContext, GuideActivity.class));
            } else {
                startActivity(new Intent(mContext, HomeActivity.class));
            }

            // The splash transition must follow startActivity and come before finish.
            overridePendingTransition(R.anim.splash_in, R.anim.splash_out);
            finish();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
