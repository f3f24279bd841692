/*
 * Shows the user's orders as two swipeable fragment pages under a sliding tab strip titled from
 * mTitles. initViews builds the fragment list in the same order as the titles and gives both to an
 * OrderVpAdapter on the ViewPager. It then binds the SlidingTabLayout to that pager. mIntance
 * holds the running instance in a static field.
 */
package com.renlatro.seek.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.adapter.OrderVpAdapter;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.fragment.EntertainmentlifeFragment;
import com.renlatro.seek.fragment.ShopingRebateFragment;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.view.slidingtablayout.SlidingTabLayout;
import com.renlatro.seek.view.slidingtablayout.ViewFindUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends RxBaseActivity {

    @SuppressLint("StaticFieldLeak")
    public static MyOrderActivity mIntance;
    @BindView(R.id.rl_back)
    ImageView rlBack;
    @BindView(R.id.line_top)
    View lineTop;


    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Titles pair with fragments by position, so this array and the fragment list must keep the
     * same order and length.
     */
    private String[] mTitles = {"文娱生活", "购物返利"};

    private List<Fragment> fragments = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mIntance = this;
        // Draws a gradient under the top bar, running bottom to top from transparent (color 0) to
        // light grey.
        lineTop.setBackground(SystemUtils.getGradientDrawable_bottom2top(new int[]{0, Color.parseColor("#E5E5E5")}));
        fragments.add(new EntertainmentlifeFragment());//文娱生活
        fragments.add(new ShopingRebateFragment());//购物返利

        View decorView = getWindow().getDecorView();

        // A limit of 2 keeps the only other page alive, so neither tab is rebuilt when the user
        // swipes.
        vp.setOffscreenPageLimit(2);// 设置缓存页面

        OrderVpAdapter orderVpAdapter = new OrderVpAdapter(getSupportFragmentManager(), fragments, mTitles);
        vp.setAdapter(orderVpAdapter);

        // The tab strip is found through the window's decor view rather than through a bound
        // field, then driven by the same pager.
        SlidingTabLayout slideTwoBtGroup = ViewFindUtils.find(decorView, R.id.slide_two_bt_group);
        slideTwoBtGroup.setViewPager(vp);
        // Opens on the first tab, the entertainment-life page.
        vp.setCurrentItem(0);



    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();

    }
}
