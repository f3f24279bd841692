/*
 * Shows a swipeable, full-screen guide of three image pages and moves to the home screen when the
 * last page is tapped. initViews makes the status bar transparent with white text and sets up the
 * pager. initViewPager then builds one RelativeLayout holding an ImageView for each entry of
 * imgIdArray and hands the list to a ViewPagerAadapter. Only the last page gets a click handler,
 * which calls startToHome.
 */
package com.renlatro.seek.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlatro.seek.R;
import com.renlatro.seek.adapter.ViewPagerAadapter;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.listener.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends RxBaseActivity {

	/**
	 * Page order follows this array, and the click handler goes to whichever entry ends up last.
	 */
	private int[] imgIdArray = new int[]{R.drawable.img_guide_01, R.drawable.img_guide_02, R.drawable.img_guide_03};
	private ViewPager vp_guide;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	public void initToolBar() {
		
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setStatausBarColor(Color.TRANSPARENT);
		setStatusBarTextColor(Color.WHITE);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		// The limit of 6 is above the three pages, so every page stays alive once created.
		vp_guide.setOffscreenPageLimit(6);
		initViewPager();
	}
	
	private void initViewPager() {
		List<View> guides = new ArrayList<>();
		for (int i = 0; i < imgIdArray.length; i++) {
			RelativeLayout guide = new RelativeLayout(this);
			guide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ImageView imageGuide = new ImageView(mContext);
			imageGuide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageGuide.setImageResource(imgIdArray[i]);
			guide.addView(imageGuide);
			// With three images, i runs 0 to 2 and only i == 2 gets the handler; earlier pages
			// have their listener cleared, so taps on them do nothing.
			if (i == imgIdArray.length - 1) {
				guide.setOnClickListener(new OnSingleClickListener() {
					@Override
					public void onSingleClick(View v) {
						startToHome();
					}
				});
			} else {
				guide.setOnClickListener(null);
			}
			guides.add(guide);
		}
		ViewPagerAadapter dapter = new ViewPagerAadapter(guides);
		vp_guide.setAdapter(dapter);
	}
	
	private void startToHome() {
		try {
			Intent home = new Intent(mContext, HomeActivity.class);
			startActivity(home);
			// Finishing removes the guide, so back from home does not return here.
			finish();
		} catch (Exception e) {
			
		}
	}
}
