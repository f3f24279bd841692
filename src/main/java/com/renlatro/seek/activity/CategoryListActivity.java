/*
 * Shows one tab and one CategoryListFragment page for each category returned by a category-list
 * request. The intent's categoryId picks the starting tab, and only that tab's fragment receives
 * the preselected product id. initViews reads the intent, attaches a pager adapter over shared
 * title and fragment lists, then requests data. The response refills those lists, notifies the
 * adapter, rebuilds the tab strip and selects a page. The header offers back navigation and a
 * shortcut to the search screen.
 */
package com.renlatro.seek.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.adapter.SeekFragmentPagerAdapter;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.fragment.CategoryListFragment;
import com.renlatro.seek.network.entity.CateListEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.view.magicindicator.MagicIndicator;
import com.renlatro.seek.view.magicindicator.ViewPagerHelper;
import com.renlatro.seek.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.renlatro.seek.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.renlatro.seek.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.renlatro.seek.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.renlatro.seek.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.renlatro.seek.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoryListActivity extends RxBaseActivity {

    /**
     * Intent keys. categoryId picks the starting tab; selectProId is forwarded only to that tab's
     * fragment.
     */
    public static final String INTENT_CATID="categoryId";
    public static final String INTENT_SELECTPROID="selectProId";
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private String categoryId;
    private String curSelectProId;
    /**
     * Shared by reference with mPagerAdapter and read by the navigator adapter, so both lists must
     * keep equal length and order.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private SeekFragmentPagerAdapter mPagerAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_category_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Intent extras are read first and the adapter attached before the request, so the
        // response handler can fill lists the adapter already uses.
        getIntentData();
        initViewPager();
        requestData();
    }

    @Override
    public void initToolBar() {

    }

    @Override
    protected void getIntentData() {
        Intent intent=getIntent();
        categoryId=intent.getStringExtra(INTENT_CATID);
        curSelectProId=intent.getStringExtra(INTENT_SELECTPROID);
    }

    private void initViewPager() {
        // The same list instances the update method clears and refills are given to the adapter,
        // so notifyDataSetChanged is enough to show new pages.
        mPagerAdapter = new SeekFragmentPagerAdapter(getSupportFragmentManager(),true, this.fragments, this.titles);
        // Keeps up to 100 pages on each side in memory, so tab fragments are not rebuilt while
        // swiping.
        mViewPager.setOffscreenPageLimit(100);
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * A new navigator is built on each call because getCount and getTitleView read titles, which
     * are only ready after the response is handled.
     */
    private void initMagicIndicator() {
        final int indicatorTextSize= SystemUtils.sp2px(mContext,15);
        final int lineHeight=SystemUtils.sp2px(mContext,3);
        // Adds 12 dp of horizontal padding on each side of every title, which the boutique
        // screen's tabs lack.
        final int textPadding= SystemUtils.dip2px(mContext,12);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setPadding(textPadding,0,textPadding,0);
                clipPagerTitleView.setText(titles.get(index));
                clipPagerTitleView.setTextSize(indicatorTextSize);
                clipPagerTitleView.setTextColor(Color.parseColor("#FF999999"));
                // Grey base text with the darker clip color painted over it as a tab becomes
                // selected.
                clipPagerTitleView.setClipColor(Color.parseColor("#FF333333"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The orange line under the selected tab matches the title's content width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(lineHeight);
                indicator.setColors(Color.parseColor("#FFFF6B00"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the tab strip to pager scrolling so selection and underline follow swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    protected void requestData() {
        // Runs off the main thread, delivers on the main thread for view updates, and is tied to
        // the activity lifecycle by the base class.
        KkdHttpClient.getRxService().commodityCateList(3)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver<CateListEntity>(mContext,true,new OberverOnNextListener<CateListEntity>() {
                    @Override
                    public void onNext(CateListEntity cateListEntity) {
                        updateDataForSort(cateListEntity);
                    }
                }));
    }

    private void updateDataForSort(CateListEntity cateListEntity) {
        // A null or empty response keeps the current tabs unchanged.
        if(cateListEntity==null||cateListEntity.getCategoryList().size()==0){
            return;
        }
        List<CateListEntity.ListBean> categoryList=cateListEntity.getCategoryList();
        titles.clear();
        fragments.clear();
        // Remains -1 when categoryId is empty or matches no entry, which later selects tab 0.
        int categoryIdIndex=-1;
        for (int i = 0; i < categoryList.size(); i++) {
            CateListEntity.ListBean listBean=categoryList.get(i);
            if(listBean==null){
                continue;
            }
            // The unbraced nested if means the id comparison runs only when categoryId is
            // non-empty; a later match overwrites an earlier one.
            if(!TextUtils.isEmpty(categoryId))
            if(categoryId.equals(listBean.getId())){
                // Stores the loop position i, not the current size of titles.
                categoryIdIndex=i;
            }
            titles.add(listBean.getName());
            // The product id is passed only when this very entry just matched; every other
            // fragment gets an empty string, together with the entry's id and category type.
            fragments.add(CategoryListFragment.newInstance(listBean.getId(),listBean.getCategoryType(),(categoryIdIndex==i)?curSelectProId:""));
        }
        mPagerAdapter.notifyDataSetChanged();
        initMagicIndicator();
        // Selects the matched position without animation, falling back to the first tab.
        mViewPager.setCurrentItem((categoryIdIndex>=0?categoryIdIndex:0),false);

    }

    @OnClick({R.id.back, R.id.tv_search})
    public void onClick(View view) {
        // Both header views share this handler. Back closes the screen.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_search:
                Intent intent_search = new Intent(mContext, SearchActivity.class);
                // Opens search with a type extra of 1 and the custom fade animations used when
                // entering it.
                intent_search.putExtra("type", 1);
                startActivity(intent_search);
                overridePendingTransition(R.anim.splash_in, R.anim.splash_out);
                break;
        }
    }
}
