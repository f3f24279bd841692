package com.renlatro.seek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.BaseEntity;
import com.renlatro.seek.network.entity.AuthQueryEntity;
import com.renlatro.seek.network.entity.AuthQueryItemEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in user's verification details, reloaded on each resume and on pull to refresh.
 */
public class AuthQueryActivity extends RxBaseActivity {

    @BindView(R.id.mRecyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RVAdapter mRvAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_query;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so data edited in AuthActivity shows up without a
        // manual refresh.
        requestData(true);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRvAdapter = new RVAdapter(mContext);
        mRvAdapter.bindToRecyclerView(mRecyclerview);
        mRvAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    }

    @Override
    public void initRefreshLayout() {
        refreshLayout.setEnableRefresh(true).setEnableLoadMore(false)
                .setEnableOverScrollBounce(true)
                .setEnableOverScrollDrag(true)
                .setDisableContentWhenRefresh(true)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        // No loading dialog on pull to refresh, since the refresh header already
                        // shows progress.
                        requestData(false);
                    }
                });
    }

    @Override
    protected void requestData(boolean showLoading) {
        // With no stored user nothing is requested and an active refresh is never finished.
        User topUser = UserDbUtils.getTopUser();
        if (topUser == null) {
            return;
        }

        KkdHttpClient.getRxService()
                .authQuery(topUser.getUserId(), topUser.getToken())
                .compose(this.<BaseEntity<AuthQueryEntity>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KkObserver<AuthQueryEntity>(mContext, showLoading, new OberverOnNextListener<AuthQueryEntity>() {
                    @Override
                    public void onNext(AuthQueryEntity authQueryEntity) {
                        getAuthItems(authQueryEntity);
                        // Finished with no delay on both success and error so the header never
                        // stays open.
                        refreshLayout.finishRefresh(0);
                    }
                }, new OberverOnErrorListener<AuthQueryEntity>() {
                    @Override
                    public void Error(int code, String msg) {
                        refreshLayout.finishRefresh(0);
                    }
                }));
    }

    /**
     * 拼接认证项目数据
     *
     * @param authQueryEntity 网络请求的实体
     */
    private void getAuthItems(AuthQueryEntity authQueryEntity) {
        // A null entity leaves the list showing whatever it held before.
        if (authQueryEntity == null) {
            return;
        }
        List<AuthQueryItemEntity> items = new ArrayList<>();
        //添加姓名项
        items.add(new AuthQueryItemEntity("姓名", authQueryEntity.getName(), false));
        //性别
        String sex = "";
        // Sex 0 maps to 女 and 1 to 男; any other value shows an empty string.
        if (authQueryEntity.getSex() == 0) {
            sex = "女";
        } else if (authQueryEntity.getSex() == 1) {
            sex = "男";
        }
        items.add(new AuthQueryItemEntity("性别", sex, false));
        //证件类型
        items.add(new AuthQueryItemEntity("证件类型", authQueryEntity.getIdType(), false));
        //证件号码
        items.add(new AuthQueryItemEntity("证件号", authQueryEntity.getIdentity(), false));
        //证件有效期
        items.add(new AuthQueryItemEntity("证件有效期", authQueryEntity.getValidDate(), false));
        //人脸检测
        items.add(new AuthQueryItemEntity("人脸检测", authQueryEntity.getFaceCompare(), false));
        //手机号
        items.add(new AuthQueryItemEntity("手机号", authQueryEntity.getPhone(), false));

        // Every item is built with no link, so the title row click below never opens AuthActivity
        // for this list.
        mRvAdapter.setNewData(items);
    }


    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    /**
     * 认证项目适配器
     */
    private static class RVAdapter extends BaseQuickAdapter<AuthQueryItemEntity, BaseViewHolder> {
        private Context mContext;

        public RVAdapter(Context context) {
            super(R.layout.item_auth_query);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder holder, final AuthQueryItemEntity item) {
            // Position excludes header views so the first and last checks match data indexes; e.g.
            // with one header, adapter position 1 is item 0.
            int position = holder.getAdapterPosition() - getHeaderLayoutCount();
            // The first row hides its top lines; the last row shows bottomLine1 and hides
            // bottomLine2, other rows the opposite.
            holder.setGone(R.id.topLine1, position == 0)
                    .setGone(R.id.topLine2, position == 0)
                    .setGone(R.id.bottomLine1, !(position == getData().size() - 1))
                    .setGone(R.id.bottomLine2, position == getData().size() - 1)
                    .setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_name, item.getName())
                    .setGone(R.id.iv_title, item.isHaveLink());

            View rel_title = holder.getView(R.id.rel_title);
            rel_title.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (item.isHaveLink()) {
                        mContext.startActivity(new Intent(mContext, AuthActivity.class));
                    }
                }
            });
            // Set after the listener because setOnClickListener makes the view clickable; this
            // switches it back off for rows without a link.
            rel_title.setClickable(item.isHaveLink());
        }
    }
}
