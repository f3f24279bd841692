/*
 * Shows a tabbed product list, with one tab and one BoutiqueListFragment page per category or
 * module returned by the server. The intent's type picks which list is fetched. The response
 * handler clears and refills the shared titles and fragments lists, tells the pager adapter,
 * rebuilds the tab strip and selects a page. In label mode the page whose module id equals the
 * intent id is selected first, and only that page receives the preselected product id.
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
import com.renlatro.seek.fragment.BoutiqueListFragment;
import com.renlatro.seek.network.entity.CateListEntity;
import com.renlatro.seek.network.entity.GoodsEntity;
import com.renlatro.seek.network.entity.ModuleCateListEntity;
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

public class BoutiqueListActivity extends RxBaseActivity {

    /**
     * Values for the INTENT_TYPE extra; requestData fetches the category list for TYPE_SORT and
     * the module category list for TYPE_LABEL.
     */
    public static final int TYPE_SORT=0;
    public static final int TYPE_LABEL=1;
    public static final String INTENT_TYPE="type";
    public static final String INTENT_ID="id";//表示所点条目id,对应category
    public static final String INTENT_SELECTPROID="selectProId";
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Backing lists shared by reference with mPagerAdapter and read by the tab navigator, so they
     * must always stay the same length and in the same order.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private SeekFragmentPagerAdapter mPagerAdapter;
    /**
     * Read from the intent, and TYPE_LABEL when the extra is missing.
     */
    private int type;
    /**
     * In label mode, compared with each module's getId() to choose the starting tab; null or empty
     * means start at tab 0.
     */
    private String indexId;
    /**
     * Passed only to the fragment of the tab matched by indexId; every other fragment gets an
     * empty string.
     */
    private String curSelectProId;
    @Override
    public int getLayoutId() {
        return R.layout.activity_boutique_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The intent must be read before requestData branches on type, and the adapter must be
        // attached before a response arrives and calls notifyDataSetChanged.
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
        type=intent.getIntExtra(INTENT_TYPE,TYPE_LABEL);
        indexId=intent.getStringExtra(INTENT_ID);
        curSelectProId=intent.getStringExtra(INTENT_SELECTPROID);
    }

    @Override
    protected void requestData() {
        if(type==TYPE_SORT){
            // Tied to the activity lifecycle through the base class, fetched on an IO thread, with
            // results delivered on the main thread because the handlers touch views.
            KkdHttpClient.getRxService().commodityCateList()
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new KkObserver<CateListEntity>(mContext,true,new OberverOnNextListener<CateListEntity>() {
                        @Override
                        public void onNext(CateListEntity cateListEntity) {
                            updateDataForSort(cateListEntity);
                        }
                    }));
        }else if(type==TYPE_LABEL){
            KkdHttpClient.getRxService().commodityModuleCateList()
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new KkObserver<ModuleCateListEntity>(mContext,true,new OberverOnNextListener<ModuleCateListEntity>() {
                        @Override
                        public void onNext(ModuleCateListEntity moduleCateListEntity) {
                            updateDataForLabel(moduleCateListEntity);
                        }
                    }));
        }else{
            KkdHttpClient.getRxService().commodityCateList()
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
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    private void initViewPager() {
        // The adapter receives the same list objects that the update methods later clear and
        // refill, so it sees new data after notifyDataSetChanged without being rebuilt.
        mPagerAdapter = new SeekFragmentPagerAdapter(getSupportFragmentManager(),true, this.fragments, this.titles);
        // Keeps up to 100 pages on each side alive, so the fragments for every realistic tab count
        // stay created while the user swipes.
        mViewPager.setOffscreenPageLimit(100);
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * Builds a fresh navigator every time it runs. It is called only after the lists are filled,
     * because getCount and getTitleView read titles at that moment.
     */
    private void initMagicIndicator() {
        // Converts 15 sp and 3 sp into pixels for the title text and the underline height.
        final int indicatorTextSize= SystemUtils.sp2px(mContext,15);
        final int lineHeight=SystemUtils.sp2px(mContext,3);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titles.get(index));
                clipPagerTitleView.setTextSize(indicatorTextSize);
                // Unselected text is drawn grey, and the darker clip color is painted over it as
                // the page moves onto that tab.
                clipPagerTitleView.setTextColor(Color.parseColor("#FF999999"));
                clipPagerTitleView.setClipColor(Color.parseColor("#FF333333"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index is captured final per tab, so tapping a title jumps the pager to
                        // the matching page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The orange underline is sized to the title's content width, not the full tab
                // width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(lineHeight);
                indicator.setColors(Color.parseColor("#FFFF6B00"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events so the tab strip follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    private void updateDataForSort(CateListEntity cateListEntity) {
        // A null or empty response leaves the existing tabs as they are.
        if(cateListEntity==null||cateListEntity.getCategoryList().size()==0){
            return;
        }
        List<CateListEntity.ListBean> categoryList=cateListEntity.getCategoryList();
        titles.clear();
        fragments.clear();
        for (int i = 0; i < categoryList.size(); i++) {
            CateListEntity.ListBean listBean=categoryList.get(i);
            if(listBean==null){
                continue;
            }
            titles.add(listBean.getName());
            // Sort mode never preselects a product, so the second argument is always empty.
            fragments.add(BoutiqueListFragment.newInstance(listBean.getId(),""));
        }
        mPagerAdapter.notifyDataSetChanged();
        initMagicIndicator();
        mViewPager.setCurrentItem(0,false);
    }

    private void updateDataForLabel(ModuleCateListEntity moduleCateListEntity) {
        if(moduleCateListEntity==null||moduleCateListEntity.getCategoryList().size()==0){
            return;
        }
        List<GoodsEntity> categoryList=moduleCateListEntity.getCategoryList();
        titles.clear();
        fragments.clear();
        // Stays -1 unless a module id equals indexId. Because it is set to titles.size() before
        // the add, it counts only non-null entries.
        int categoryIdIndex=-1;
        for (int i = 0; i < categoryList.size(); i++) {
            GoodsEntity goodsEntity=categoryList.get(i);
            if(goodsEntity==null){
                continue;
            }
            if(!TextUtils.isEmpty(indexId)){
                if(indexId.equals(goodsEntity.getId())){
                    // Example: for [A, null, B] where B matches, A is added at 0, null is skipped,
                    // and B gets index 1, the tab it is about to occupy.
                    categoryIdIndex=titles.size();
                }
            }
            titles.add(goodsEntity.getModuleName());
            // The condition is true only for the entry just matched. Later entries make
            // titles.size()-1 exceed the index and get an empty product id. If several entries
            // match, the last one wins.
            fragments.add(BoutiqueListFragment.newInstance(goodsEntity.getCategoryId(),(categoryIdIndex==titles.size()-1)?curSelectProId:""));
        }
        mPagerAdapter.notifyDataSetChanged();
        initMagicIndicator();
        // Jumps without animation to the matched tab, or to tab 0 when nothing matched.
        mViewPager.setCurrentItem((categoryIdIndex>=0)?categoryIdIndex:0,false);
    }
}
