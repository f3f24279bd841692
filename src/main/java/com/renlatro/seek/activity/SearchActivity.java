/*
 * Runs a two-tab search screen that sends the typed text to a paged search service and fills one
 * of two pull-to-refresh lists: a two-column product grid or a one-column store list. Text, tab,
 * button and pull events set the per-tab page number and refresh flag, then call requestData.
 * requestData picks the search type from the selected tab and hands the response, on the main
 * thread, to updateDataC or updateDataS. Those decide whether more pages exist, call the parse
 * methods that replace the list on page 1 or append to it otherwise, and end the refresh or
 * load-more animation through finishRefreshOrLoadMoreC/S. The page counters, flags, inputText and
 * mPosition are shared by all these callbacks, so every trigger sets them before calling
 * requestData.
 */
package com.renlatro.seek.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.adapter.LoginPageAdapter;
import com.renlatro.seek.adapter.SearchResultAdapter;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.network.entity.SearchResultEntity;
import com.renlatro.seek.network.entity.SearchResultSource;
import com.renlatro.seek.network.entity.SearchStoreEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.view.LViewPager;
import com.renlatro.seek.view.slidingtablayout.SlidingTabLayout;
import com.renlatro.seek.view.slidingtablayout.ViewFindUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends RxBaseActivity {

    @BindView(R.id.rl_back)
    ImageView rlBack;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.bt_remove)
    ImageView btRemove;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.slide_two_bt_group)
    SlidingTabLayout slideTwoBtGroup;
    @BindView(R.id.vp_search)
    LViewPager vpSearch;

    /**
     * Pager pages in tab order: index 0 is the product page and index 1 the store page, the same
     * indices that mPosition and the tab strip use.
     */
    List<View> views = new ArrayList<>();
    private View viewGroupCommodity;
    private View viewGroupStore;
    private String[] mTitles = {"商品", "店铺"};

    /**
     * Index of the selected tab; requestData maps 0 to search type 1 (products) and any other
     * value to type 2 (stores).
     */
    private int mPosition = 0;
    /**
     * Count of main-list products shown so far, used as the base for numbering items on later
     * pages; recommendation items never advance it.
     */
    private int itemPostion;

    /**
     * Latest text from afterTextChanged; resetSearchData sets it to an empty string.
     */
    private String inputText;

    /**
     * Text last searched from a tab switch, compared with inputText so that reselecting a tab with
     * unchanged text sends no request.
     */
    private String mCurText;

    private SmartRefreshLayout sRefreshCommodity;
    private SmartRefreshLayout sRefreshStore;

    /**
     * True while the current product request is a refresh, so finishRefreshOrLoadMoreC ends the
     * refresh header and never rolls back the page counter; false during load-more.
     */
    private boolean REFRESHFLAG;
    private boolean REFRESHFLAG_STORE;

    private SearchResultAdapter sraCommodity;
    private List<SearchResultEntity> listCommodity = new ArrayList<>();
    private SearchResultAdapter sraStore;
    private List<SearchResultEntity> listStore = new ArrayList<>();

    /**
     * One-based page for the next product request; load-more increments it before requesting and a
     * failed load-more decrements it again.
     */
    private int pageNOCommodity = 1;
    private int pageNOStore = 1;

    /**
     * A page holding fewer than this many items is treated as the last page.
     */
    private int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Order matters: initSlideTab creates the adapters and tab strip that setListener and
        // resetSearchData use, and getIntentData then only changes the strip's visibility.
        initSlideTab();
        setListener();
        getIntentData();
    }

    @Override
    protected void getIntentData() {
        // A "type" extra of 1 hides the tab strip; a missing extra falls back to 999 and leaves it
        // shown.
        if (1 == getIntent().getIntExtra("type", 999)) {
            slideTwoBtGroup.setVisibility(View.GONE);

        } else {
            slideTwoBtGroup.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void initToolBar() {

    }

    @SuppressLint("InflateParams")
    private void initSlideTab() {
        // Both pages inflate the same layout, so initView1 and initView2 find the rc and
        // refreshLayout ids inside each page's own root rather than in the activity.
        viewGroupCommodity = LayoutInflater.from(mContext).inflate(R.layout.layout_total_search, null);
        viewGroupStore = LayoutInflater.from(mContext).inflate(R.layout.layout_total_search, null);
        views.add(viewGroupCommodity);
        views.add(viewGroupStore);
        View decorView = getWindow().getDecorView();
        // A limit of 2 keeps both pages and their lists alive while the user swipes between them.
        vpSearch.setOffscreenPageLimit(2);
        LoginPageAdapter loginPageAdapter = new LoginPageAdapter(views, mTitles);
        vpSearch.setAdapter(loginPageAdapter);
        // Looked up again from the decor view before being bound to the pager below.
        slideTwoBtGroup = ViewFindUtils.find(decorView, R.id.slide_two_bt_group);
        vpSearch.setCurrentItem(0);
        slideTwoBtGroup.setViewPager(vpSearch);
        initView1();
        initView2();
    }


    private void setListener() {
        slideTwoBtGroup.setOnTabSelectListener(new SlidingTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                System.out.println("第" + position + "个Tab========");
                // Searches again only when the tab actually changed or the text differs from the
                // text searched on the last switch.
                if (position != mPosition || !inputText.equals(mCurText)) {
                    mPosition = position;
                    mCurText = inputText;
                    // With no text, both lists are cleared instead of sending an empty query.
                    if (TextUtils.isEmpty(inputText)) {
                        resetSearchData();
                    } else {
                        // The tab reloads its first page as a refresh, so pages it loaded before
                        // are replaced, not appended a second time.
                        if (mPosition == 0) {
                            REFRESHFLAG = true;
                            pageNOCommodity = 1;
                        } else {
                            REFRESHFLAG_STORE = true;
                            pageNOStore = 1;
                        }
                        // requestData reads mPosition, so mPosition has to be updated above before
                        // this call.
                        requestData(1);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
                System.out.println("第" + position + "个TabRE========");
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field holds text.
                if (s.toString().length() > 0) {

                    btRemove.setVisibility(View.VISIBLE);
                } else {

                    btRemove.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing resets both page counters so the next search starts at page 1; typing
                // alone sends no request.
                inputText = s.toString();
                pageNOCommodity = 1;
                pageNOStore = 1;
                if (inputText.length() > 0) {
                    tvSearch.setTextColor(getResources().getColor(R.color.color_FF6B00));
                } else {
                    // Clearing the field empties both result lists and greys out the search
                    // button.
                    resetSearchData();
                    tvSearch.setTextColor(getResources().getColor(R.color.color_ffccc));
                }
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text starts a search of the
                // current tab; returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(inputText)) {
                    pageNOCommodity = 1;
                    pageNOStore = 1;
                    REFRESHFLAG = true;
                    REFRESHFLAG_STORE = true;
                    requestData(1);
                }
                return false;
            }
        });
    }

    /**
     * Clears both result lists in place and marks both tabs for a page-1 refresh; the store list's
     * empty view switches to the layout used when there is no text.
     */
    private void resetSearchData() {
        inputText = "";
        mCurText = "";
        pageNOCommodity = 1;
        pageNOStore = 1;
        REFRESHFLAG = true;
        REFRESHFLAG_STORE = true;
        sraStore.setEmptyView(R.layout.item_search_store_empty);
        listCommodity.clear();
        listStore.clear();
        sraCommodity.notifyDataSetChanged();
        sraStore.notifyDataSetChanged();
    }

    private void initView1() {
        RecyclerView rcCommodity = (RecyclerView) viewGroupCommodity.findViewById(R.id.rc);
        // Two columns; the span lookup below decides whether a row spans one or both.
        rcCommodity.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        sraCommodity = new SearchResultAdapter(mContext);
        sraCommodity.bindToRecyclerView(rcCommodity);
        // Types 20 and 30 take the full row and type 10 takes half, so with a span count of 2 two
        // products share a row; any other type, or an empty list, also takes the full row.
        sraCommodity.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int spanCount = gridLayoutManager.getSpanCount();
                if (null != listCommodity && listCommodity.size() > 0) {
                    int type = listCommodity.get(position).getType();
                    if (type == 20 || type == 30) {    //提示
                        return spanCount;
                    } else if (type == 10) {    //存在
                        return spanCount / 2;
                    }
                }
                return spanCount;
            }
        });
        sRefreshCommodity = (SmartRefreshLayout) viewGroupCommodity.findViewById(R.id.refreshLayout);
        sRefreshCommodity.setEnableRefresh(true);//启用刷新
        // Load-more is switched on again further down, before its listener is set.
        sRefreshCommodity.setEnableLoadMore(false);//禁用加载
        sRefreshCommodity.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After a one-second delay a refresh marks the request as a refresh and restarts
                // at page 1.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        REFRESHFLAG = true;
                        pageNOCommodity = 1;
                        requestData(pageNOCommodity);
                    }
                }, 1000);
            }
        });
        sRefreshCommodity.setEnableLoadMore(true);//启用加载
        // Once all data is loaded the footer does not follow the end of the content.
        sRefreshCommodity.setEnableFooterFollowWhenLoadFinished(false);//完成加载后不跟随内容
        sRefreshCommodity.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Load-more clears the refresh flag and advances the page, e.g. from 2 to 3; if
                // that request fails finishRefreshOrLoadMoreC puts it back to 2.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        REFRESHFLAG = false;
                        pageNOCommodity++;
                        requestData(pageNOCommodity);
                    }
                }, 1000);
            }
        });
    }


    private void initView2() {

        RecyclerView rcStore = (RecyclerView) viewGroupStore.findViewById(R.id.rc);
        // Stores are shown one per row, so this list needs no span lookup.
        rcStore.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        sraStore = new SearchResultAdapter(mContext);
        sraStore.bindToRecyclerView(rcStore);
        sRefreshStore = (SmartRefreshLayout) viewGroupStore.findViewById(R.id.refreshLayout);
        sRefreshStore.setEnableRefresh(true);//启用刷新
        sRefreshStore.setEnableLoadMore(false);//禁用加载
        sRefreshStore.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        REFRESHFLAG_STORE = true;
                        pageNOStore = 1;
                        requestData(pageNOStore);
                    }
                }, 1000);
            }
        });
        sRefreshStore.setEnableLoadMore(true);//启用加载
        sRefreshStore.setEnableFooterFollowWhenLoadFinished(false);//完成加载后不跟随内容
        sRefreshStore.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        REFRESHFLAG_STORE = false;
                        pageNOStore++;
                        requestData(pageNOStore);
                    }
                }, 1000);
            }
        });
    }


    @OnClick({R.id.rl_back, R.id.bt_remove, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_remove:
                // Clears the data first; setting the text to empty then runs afterTextChanged,
                // which resets it once more.
                resetSearchData();
                edtSearch.setText("");
                break;
            case R.id.tv_search:    //点击搜索
                // Resets both tabs to a page-1 refresh, but requestData searches only the tab that
                // is currently selected.
                pageNOCommodity = 1;
                pageNOStore = 1;
                REFRESHFLAG = true;
                REFRESHFLAG_STORE = true;
                requestData(1);
                break;
        }
    }


    /**
     * 搜索
     */
    private void requestData(final int pageNo) {
        // Takes the user at the top of the local user table; with no user an empty id and token
        // are sent.
        User user = UserDbUtils.getTopUser();
        // Fixed when the request is made, so the response goes to the tab that asked for it even
        // if the user switches tabs meanwhile.
        final int searchType = mPosition == 0 ? 1 : 2;
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the lists and refresh layouts are updated.
        KkdHttpClient.getRxService()
                .search(user == null ? "" : user.getUserId(),
                        user == null ? "" : user.getToken(),
                        searchType,
                        inputText,
                        pageNo,
                        pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new KkObserver<SearchResultSource>(mContext, new OberverOnNextListener<SearchResultSource>() {
                    @Override
                    public void onNext(SearchResultSource sse) {
                        if (null != sse) {
                            if (searchType == 1) {   //商品
                                updateDataC(sse);
                            } else {    //店铺
                                updateDataS(sse);
                                // The store empty view depends on the text at the time the
                                // response arrives, not at the time of the request.
                                sraStore.setEmptyView(TextUtils.isEmpty(inputText) ? R.layout.item_search_store_empty : R.layout.item_search_empty);
                            }
                        }
                    }
                }, new OberverOnErrorListener<SearchResultSource>() {
                    @Override
                    public void Error(int code, String msg) {
                        // A failed request ends the animation for the tab that asked; during
                        // load-more this also rolls its page counter back.
                        if (searchType == 1) {
                            finishRefreshOrLoadMoreC(false, false);
                        } else {
                            finishRefreshOrLoadMoreS(false, false);
                        }
                    }
                }));
    }


    /**
     * 更新商品数据
     */
    private void updateDataC(SearchResultSource sse) {
        // Paging is checked before any data is touched, e.g. with 3 pages a request for page 4
        // only marks no more data and leaves the list unchanged.
        if (null == sse) {
            finishRefreshOrLoadMoreC(true, true);
            return;
        }
        if (null != sse.getList().getList() && sse.getList().getList().size() > 0) {    //存在
            if (pageNOCommodity > sse.getList().getPages()) {  //没有更多数据，不分页
                finishRefreshOrLoadMoreC(true, true);
            } else {
                paseDataCommodity(sse);
                // More data remains only if the page came back full, e.g. 12 items against a
                // pageSize of 20 marks the list as finished.
                finishRefreshOrLoadMoreC(true, sse.getList().getList().size() < pageSize);
            }
        } else {     //不存在
            // With no direct matches, paging follows the recommendation list's page count instead
            // of the main list's; without a recommendation list there is nothing more.
            if (null == sse.getRecommendList() || pageNOCommodity > sse.getRecommendList().getPages()) {  //没有更多数据，不分页
                finishRefreshOrLoadMoreC(true, true);
            } else {
                paseDataCommodity(sse);
                finishRefreshOrLoadMoreC(true, sse.getRecommendList().getList().size() < pageSize);
            }
        }
    }

    /**
     * 刷新或者加载商品
     *
     * @param success    失败或成功
     * @param isNodata   是否没有更多数据
     */
    private void finishRefreshOrLoadMoreC(boolean success, boolean isNodata) {
        // Does nothing when the refresh layout was never found.
        if (sRefreshCommodity == null) {
            return;
        }
        // In a refresh the no-more state is set directly and the header closes at once; the
        // success flag is ignored and the page counter is not touched.
        if (REFRESHFLAG) {
            sRefreshCommodity.setNoMoreData(isNodata);
            sRefreshCommodity.finishRefresh(0);
        } else {
            if (success) {
                sRefreshCommodity.finishLoadMore(200, true, isNodata);
            } else {
                // Failed load-more steps the page back so the next pull asks for the same page
                // again.
                pageNOCommodity--;
                sRefreshCommodity.finishLoadMore(200, false, false);
            }

        }
    }

    /**
     * 解析商品数据
     */
    private void paseDataCommodity(SearchResultSource srs) {
        if (null == srs) {
            return;
        }
        // Page 1 rebuilds the list: main results become type 10 rows numbered from 1; with no main
        // results, a type 20 and a type 30 full-width row come first, followed by recommended
        // items numbered from 1.
        if (pageNOCommodity == 1) {
            listCommodity.clear();
            List<SearchStoreEntity> listInfoCommodity = srs.getList().getList();//content中的
            List<SearchStoreEntity> listRecommodity = new ArrayList<>();//推荐表中的
            if (null != srs.getRecommendList()) {
                listRecommodity.addAll(srs.getRecommendList().getList());
            }
            if (listInfoCommodity.size() > 0) {
                for (int i = 0; i < listInfoCommodity.size(); i++) {
                    SearchResultEntity sre = new SearchResultEntity(10);
                    sre.setPosition(i + 1);
                    sre.setSearchStoreEntity(listInfoCommodity.get(i));
                    listCommodity.add(sre);
                }
            } else {
                listCommodity.add(new SearchResultEntity(20));
                listCommodity.add(new SearchResultEntity(30));
                for (int i = 0; i < listRecommodity.size(); i++) {
                    SearchResultEntity sre = new SearchResultEntity(10);
                    sre.setPosition(i + 1);
                    sre.setSearchStoreEntity(listRecommodity.get(i));
                    listCommodity.add(sre);
                }
            }
            // Zero when only recommendations were shown, so numbering on later pages starts at 1.
            itemPostion = listInfoCommodity.size();
            sraCommodity.setNewData(listCommodity);
        } else {
            // Later pages append: main items are numbered from itemPostion + 1, and recommended
            // items also start at itemPostion + 1. For example, with itemPostion 20 and 20 more
            // main items they become 21 to 40 and itemPostion becomes 40.
            List<SearchStoreEntity> listInfoCommodity = srs.getList().getList();//content中的
            List<SearchResultEntity> listCommodityMore = new ArrayList<>();
            List<SearchStoreEntity> listRecommodity = new ArrayList<>();//推荐表中的
            if (listInfoCommodity.size() > 0) {
                for (int i = 0; i < listInfoCommodity.size(); i++) {
                    SearchResultEntity sre = new SearchResultEntity(10);
                    sre.setPosition(itemPostion + i + 1);
                    sre.setSearchStoreEntity(listInfoCommodity.get(i));
                    listCommodityMore.add(sre);
                }
            }
            if (null != srs.getRecommendList()) {
                listRecommodity.addAll(srs.getRecommendList().getList());
            }
            for (int i = 0; i < listRecommodity.size(); i++) {
                SearchResultEntity sre = new SearchResultEntity(10);
                sre.setPosition(itemPostion + i + 1);
                sre.setSearchStoreEntity(listRecommodity.get(i));
                listCommodityMore.add(sre);
            }
            itemPostion += listInfoCommodity.size();
            // Appends to the adapter's data instead of replacing it, keeping earlier pages in
            // place.
            sraCommodity.addData(listCommodityMore);
        }
    }


    /**
     * 更新店铺数据
     */
    private void updateDataS(SearchResultSource sse) {
        // Store paging follows only the main list's page count; no recommendation list is used for
        // stores.
        if (null == sse) {
            finishRefreshOrLoadMoreS(true, true);
            return;
        }
        if (pageNOStore > sse.getList().getPages()) {  //没有更多数据，不分页
            // An empty first page clears results left from an earlier query before marking no more
            // data.
            if (pageNOStore == 1 && sse.getList().getList().size() == 0) {
                listStore.clear();
                sraStore.notifyDataSetChanged();
            }
            finishRefreshOrLoadMoreS(true, true);
        } else {
            pasedataStore(sse);
            // As with products, a short page such as 7 of 20 items marks the store list as
            // finished.
            finishRefreshOrLoadMoreS(true, sse.getList().getList().size() < pageSize);
        }
    }

    /**
     * 刷新或者加载店铺
     *
     * @param success    失败或成功
     * @param isNodata   是否没有更多数据
     */
    private void finishRefreshOrLoadMoreS(boolean success, boolean isNodata) {
        // Does nothing when the store refresh layout was never found.
        if (sRefreshStore == null) {
            return;
        }
        // Refresh closes the header and sets the no-more state; only a failed load-more rolls
        // pageNOStore back.
        if (REFRESHFLAG_STORE) {
            sRefreshStore.setNoMoreData(isNodata);
            sRefreshStore.finishRefresh(0);
        } else {
            if (success) {
                sRefreshStore.finishLoadMore(200, true, isNodata);
            } else {
                pageNOStore--;
                sRefreshStore.finishLoadMore(200, false, false);
            }
        }
    }

    /**
     * 解析店铺数据
     */
    private void pasedataStore(SearchResultSource srs) {
        if (null == srs) {
            return;
        }
        // Page 1 replaces the store list and later pages append; store rows are type 40 and get no
        // position number.
        if (pageNOStore == 1) {
            listStore.clear();
            List<SearchStoreEntity> listInfoStore = srs.getList().getList();
            if (listInfoStore.size() > 0) {
                for (int i = 0; i < listInfoStore.size(); i++) {
                    SearchResultEntity sre = new SearchResultEntity(40);
                    sre.setSearchStoreEntity(listInfoStore.get(i));
                    listStore.add(sre);
                }
            }
            sraStore.setNewData(listStore);
        } else {
            List<SearchStoreEntity> listInfoStore = srs.getList().getList();
            List<SearchResultEntity> listStoreMore = new ArrayList<>();
            if (listInfoStore.size() > 0) {
                for (int i = 0; i < listInfoStore.size(); i++) {
                    SearchResultEntity sre = new SearchResultEntity(40);
                    sre.setSearchStoreEntity(listInfoStore.get(i));
                    listStoreMore.add(sre);
                }
            }
            sraStore.addData(listStoreMore);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Closing uses no enter animation and fades this screen out with out_alpha.
        overridePendingTransition(0, R.anim.out_alpha);
    }


}
