/*
 * Shows a user's coin history as a paged list grouped by month. A floating bar shows the month and
 * monthly total of the group at the top of the screen. Refresh, load-more, screen resume and the
 * year-month picker each set pageNO and REFRESHFLAG, then call requestData to fetch one page for
 * the stored user and chosen month. updateData merges the page into dataList, reData regroups
 * every row by month into totalList for the adapter, and finishRefreshOrLoadMore closes whichever
 * gesture REFRESHFLAG names. The scroll listener keeps the bar's text and vertical offset in step
 * with the first visible row.
 */
package com.renlatro.seek.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.adapter.WaCoinRecordAdapter;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.network.entity.WaCoinBean;
import com.renlatro.seek.network.entity.WayaCoin;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 哇啦币记录
 */
public class WowCoinRecordActivity extends RxBaseActivity {

    @BindView(R.id.tv_total_coin)
    TextView tvTotalCoin;
    @BindView(R.id.tv_type_time)
    TextView tvTypeTime;
    @BindView(R.id.rl_back)
    ImageView rlBack;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.rc_detailed)
    RecyclerView rcDetailed;
    @BindView(R.id.ll_bar)
    LinearLayout llBar;
    @BindView(R.id.srl_wcr)
    SmartRefreshLayout srlWcr;


    private String mCurTime = "";//记录用户当前选择的时间. 如：201710
    private int pageNO = 1;//当前页码
    private int pageSize = 20;
    private WaCoinRecordAdapter mWCRAdapter; //适配器
    /**
     * True when the pending request reloads page one (pull-to-refresh, resume or a new month) and
     * false for a footer load-more. finishRefreshOrLoadMore reads it to decide which indicator to
     * close and whether to roll pageNO back.
     */
    private boolean REFRESHFLAG = false;

    private int mSusbarHeight = 0;//悬浮标题栏高度
    private int firstViewPoisition = 0;//当前第一个可见项的位置


    private List<WayaCoin> dataList = new ArrayList<WayaCoin>();
    private LinearLayoutManager linearLayoutManager;
    private String curType = ""; //当前拼接的类型
    /**
     * Output of reData in grouped order. It is cleared before each regroup because reData appends
     * to it across its recursive calls and stops once its size matches dataList.
     */
    List<WayaCoin> totalList = new ArrayList<>();
    private String curTime;
    /**
     * Per-month totals from the last response; reData matches its keys against the seven-character
     * month prefix of each row and copies the value onto that row.
     */
    private Map<String, String> giveMonthlyMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wow_coin_record;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // Both listeners wait one second before requesting. Refresh restarts at page one, while
        // load-more advances pageNO, which finishRefreshOrLoadMore takes back if that page fails.
        srlWcr.setEnableRefresh(true).setEnableLoadMore(false).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        REFRESHFLAG = true;
                        pageNO = 1;
                        requestData();
                    }
                }, 1000);
            }
        }).setEnableLoadMore(true).setEnableFooterFollowWhenLoadFinished(false)
                .setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        REFRESHFLAG = false;
                        pageNO++;
                        requestData();
                    }
                }, 1000);
            }
        });


        linearLayoutManager = new LinearLayoutManager(mContext);
        rcDetailed.setLayoutManager(linearLayoutManager);

        mWCRAdapter = new WaCoinRecordAdapter(R.layout.item_wacoin_record);
        mWCRAdapter.bindToRecyclerView(rcDetailed);
        //空view
        mWCRAdapter.setEmptyView(R.layout.item_wacoin_empty);
        //动画
        mWCRAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mWCRAdapter.isFirstOnly(false); //动画是否第一次会加载
        rcDetailed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mSusbarHeight = llBar.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The item after the first visible one may open the next group. When its title row
                // (ll) is visible and its top has moved up into the bar, the bar is shifted up by
                // the overlap, so the new title seems to push it off. Example: with a bar height
                // of 100 and a next-item top of 60, setY(-40); once the top is below 100, the bar
                // returns to 0.
                View bottomView = linearLayoutManager.findViewByPosition(firstViewPoisition + 1);
                if (null != bottomView && (bottomView.findViewById(R.id.ll).getVisibility() == View.VISIBLE)) { //只有当标题可见，并且下一个Item可见ll才可滑动
                    if (bottomView.getTop() <= mSusbarHeight) {
                        llBar.setY(-(mSusbarHeight - bottomView.getTop()));
                    } else {
                        llBar.setY(0);
                    }
                }
                // When the first visible position changes, the bar text is reloaded for the new
                // first row and its offset is reset.
                if (firstViewPoisition != linearLayoutManager.findFirstVisibleItemPosition()) {
                    firstViewPoisition = linearLayoutManager.findFirstVisibleItemPosition();
                    setSusbarState("");
                    llBar.setY(0);
                }
            }
        });

    }

    /**
     * Fills the floating bar from the dataList row at firstViewPoisition, using the first seven
     * characters of its operation time and its totalCoin. With no rows or no monthly totals, it
     * shows the given month text with a blank total instead. With an empty argument, it leaves the
     * bar as it is.
     */
    private void setSusbarState(String curTime) {

        //已知当前数据源
        if (giveMonthlyMap.size() > 0 && dataList.size() > 0) {
            // 按照firstViewPoisition 得到真实实例

            tvTypeTime.setText((dataList.get(firstViewPoisition).getOperationTime()).substring(0, 7));
            tvTotalCoin.setText(dataList.get(firstViewPoisition).getTotalCoin());
        } else if (!TextUtils.isEmpty(curTime)) {
            tvTypeTime.setText(curTime);
            tvTotalCoin.setText("");
        }
    }

    @Override
    protected void requestData() {
        User topUser = UserDbUtils.getTopUser();
        if (null != topUser) {
            // Sends the page number and size, an empty string and mCurTime (yyyyMM, empty until a
            // month is picked), and observes on the main thread so the callbacks can touch views.
            KkdHttpClient.getRxService().pointHistory(topUser.getUserId(), topUser.getToken(), "", mCurTime, pageNO, pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new KkObserver<>(this, false, new OberverOnNextListener<WaCoinBean>() {
                @Override
                public void onNext(WaCoinBean waCoinBean) {
                        // The monthly totals are stored before updateData because reData reads
                        // them while regrouping.
                        giveMonthlyMap = waCoinBean.getGiveMonthly();
                        updateData(waCoinBean.getPointHistory());

                }
            }, new OberverOnErrorListener<WaCoinBean>() {
                @Override
                public void Error(int code, String msg) {
                    finishRefreshOrLoadMore(false, false);
                }
            }));
        }
    }


    /**
     * A null page ends the current gesture with no more data. A page number past the server's page
     * count means nothing is left; on page one that means the month is empty, so the list is
     * cleared. Otherwise page one replaces dataList and later pages append, and the whole list is
     * regrouped each time.
     */
    private void updateData(WaCoinBean.PointHistoryBean wb) {
        if (null == wb) { //无数据时刷新界面
            finishRefreshOrLoadMore(true, true);
        } else {

            if (pageNO > wb.getPages()) {
                if (pageNO == 1) {
                    dataList.clear();
                    totalList.clear();
                    curType = "";
                    mWCRAdapter.notifyDataSetChanged();
                }
                finishRefreshOrLoadMore(true, true);
            } else {
                // curType is reset so the first row reData handles always starts a new group.
                curType = "";
                if (pageNO == 1) {
                    dataList.clear();
                    totalList.clear();
                    dataList.addAll(wb.getList());
                    List<WayaCoin> moneyDetails = reData(dataList);
                    mWCRAdapter.setNewData(moneyDetails);
                } else {
                    totalList.clear();
                    dataList.addAll(wb.getList());
                    mWCRAdapter.setNewData(reData(dataList));
                }
                // A page shorter than the page size is the last one.
                finishRefreshOrLoadMore(true, wb.getList().size() < pageSize);
            }
            // With no rows, the bar shows the picked month in yyyy-MM form with no total.
            if (dataList.size() > 0) {
                setSusbarState("");
            } else {
                setSusbarState(curTime);
            }

        }
    }

    /**
     * Groups rows by month in order of first appearance, one month per call. The first row whose
     * month differs from curType starts a group and is flagged to show a title. Every row of that
     * month gets the month's total and goes to totalList, and the rest go to otherList for the
     * next call. Example: months A, A, B, A leave A, A, A in totalList, then the call on [B]
     * appends B and returns.
     */
    private List<WayaCoin> reData(List<WayaCoin> md) {
        List<WayaCoin> otherList = new ArrayList<>();
        boolean isFirst = true; //判断是否有分组 title

        for (int i = 0; i < md.size(); i++) {
            if (!md.get(i).getOperationTime().substring(0, 7).equals(curType) && isFirst) {
                curType = md.get(i).getOperationTime().substring(0, 7);
                md.get(i).setShowTitle(true);
                isFirst = false;
            }
            if (md.get(i).getOperationTime().substring(0, 7).equals(curType) && !isFirst) { //分组显示 title isShowTitle
                if (giveMonthlyMap.size() > 0) {
                    Set<String> sets = giveMonthlyMap.keySet();
                    for (String str : sets) {
                        if (str.equals(curType)) {
                            md.get(i).setTotalCoin(giveMonthlyMap.get(str));
                        }
                    }
                }
                totalList.add(md.get(i));
            } else {
                otherList.add(md.get(i));
            }
        }
        // The recursion ends once totalList holds as many rows as the dataList field.
        return  totalList.size() != dataList.size() ? reData(otherList) : totalList;
    }

    @Override
    public void initToolBar() {

    }

    private void showSelectTimeDialog() {
        //时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //时间选择器 ，自定义设置前后年份
        startDate.set(2018, 0, 1);
        // Calendar months are zero-based, so 0 and 11 are January and December; the range ends on
        // the last day of the year SystemUtils.getYear returns.
        endDate.set(Integer.parseInt(SystemUtils.getYear()), 11, 31);
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A new request is made only when the month really changes; it reloads page 1 as
                // a refresh, so the list is replaced rather than appended to.
                if (!mCurTime.equals(getTime(date))) {
                    REFRESHFLAG = true;
                    pageNO = 1;
                    mCurTime = getTime(date);
                    //设置当前状态
                    curTime = getCurTime(date);
                    requestData();
                }
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false}) //只显示 [ 年,月 ]
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("")
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.parseColor("#3D457F"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#3D457F"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    //获取选中时间
    private String getTime(Date date) {//可根据需要自行截取数据显示

        // Year and month with no separator; this is the form sent as the month parameter and
        // compared in onTimeSelect.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        return format.format(date);
    }

    private String getCurTime(Date date) {//可根据需要自行截取数据显示

        // The same month with a hyphen, kept in curTime for the bar when the chosen month has no
        // rows.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page one whenever the screen comes back, for the current month.
        REFRESHFLAG = true;
        pageNO = 1;
        requestData();
    }


    //结束刷新或加载更多
    private void finishRefreshOrLoadMore(boolean success, boolean noMoreData) {
        if (null != srlWcr) {
            // A refresh records whether more pages exist and closes at once. A load-more closes
            // after 200 ms, and on failure steps pageNO back so the next load-more asks for the
            // same page.
            if (REFRESHFLAG) {
                srlWcr.setNoMoreData(noMoreData);
                srlWcr.finishRefresh(0);
            } else {
                if (success) {
                    srlWcr.finishLoadMore(200, true, noMoreData);
                } else {
                    pageNO--;
                    srlWcr.finishLoadMore(200, false, false);
                }
            }
        }
    }

    @OnClick({R.id.rl_back, R.id.rl_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_time:
                //选择时间
                firstViewPoisition = 0;
                showSelectTimeDialog();
                break;
        }
    }
}
