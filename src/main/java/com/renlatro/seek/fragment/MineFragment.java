/*
 * Shows the signed-in user's profile page: avatar, name, tag line, real-name status and a fixed
 * menu of seven entries that each open another screen. Whenever the fragment resumes it looks up
 * the top stored user and requests that user's profile. The result is copied into plain fields,
 * and loadMineInterData redraws the header and rebuilds the menu list, which MineAdapter renders
 * and routes by matching each label string. With no stored user it opens the login screen instead.
 * The wave animation runs from onResume to onPause, and pull-to-refresh re-requests after a
 * one-second delay.
 */
package com.renlatro.seek.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renlatro.seek.R;
import com.renlatro.seek.activity.AuthActivity;
import com.renlatro.seek.activity.AuthQueryActivity;
import com.renlatro.seek.activity.BankCardActivity;
import com.renlatro.seek.activity.LoginActivity;
import com.renlatro.seek.activity.MyOrderActivity;
import com.renlatro.seek.activity.MyRenlaTroCoinActivity;
import com.renlatro.seek.activity.SetupActivity;
import com.renlatro.seek.activity.ShareActivity;
import com.renlatro.seek.activity.WalletActivity;
import com.renlatro.seek.base.RxLazyFragment;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.PersonalInfo;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnErrorListener;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.DialogUtils;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.view.RoundImageView;
import com.renlatro.seek.view.WaveHelper;
import com.renlatro.seek.view.WaveView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineFragment extends RxLazyFragment {
    @BindView(R.id.srl_mine)
    SmartRefreshLayout srlMine;
    @BindView(R.id.img_head)
    RoundImageView imgHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.img_username)
    ImageView imgUsername;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rc_mine_list)
    RecyclerView rcMineList;
    @BindView(R.id.ll_auth)
    LinearLayout llAuth;
    @BindView(R.id.wave)
    WaveView waveView;

    @BindView(R.id.bt_cs)
    ImageView btCs;

    /**
     * The fields from here down to hasPwd are filled only by a successful profile response. They
     * keep their previous values after a failed request; before the first response they are zero,
     * null or false.
     */
    private int renlatroCoin;
    private String score;
    private String name;
    private String sex;
    private String phone;
    private String id;
    /**
     * The backing list handed to MineAdapter; loadMineInterData refills this same list in place,
     * so it must not be replaced with a new list.
     */
    List<String> mineInter = new ArrayList<>();
    /**
     * Menu order and labels. MineAdapter picks icons, dividers and click targets by comparing
     * against these exact strings, so renaming an entry here means changing both switch statements
     * as well.
     */
    String[] mineList = {"我的钱包", "我的W币", "我的信用", "我的订单", "银行卡", "邀请好友", "设置"};
    private String label;
    private String authStatus;
    private BigDecimal balance;
    private MineAdapter mineAdapter;
    private boolean hasPwd;
    /**
     * Created in initView, which runs from finishCreateView; onResume and onPause dereference it.
     */
    private WaveHelper mWaveHelper;
    @BindView(R.id.img_status)
    ImageView imgStatus;


    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWaveHelper.start();
        requestData();
    }

    @Override
    protected void requestData() {
        final User user = UserDbUtils.getTopUser();
        // A user row without a userId counts as signed out.
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            KkdHttpClient.getRxService().personal(user.getUserId(), user.getToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver<PersonalInfo>(mCurActivity, false, new OberverOnNextListener<PersonalInfo>() {
                        @Override
                        public void onNext(PersonalInfo personalInfo) {
                            // The fields are stored before loadMineInterData runs, because both
                            // the header views and MineAdapter's convert read them.
                            renlatroCoin = personalInfo.getRenlatroCoin();
                            score = personalInfo.getScore();
                            name = personalInfo.getName();
                            sex = personalInfo.getSex();
                            phone = personalInfo.getPhone();
                            id = personalInfo.getIdentity();
                            balance = personalInfo.getBalance();
                            label = personalInfo.getLabel();
                            hasPwd = personalInfo.isHasPwd();
                            authStatus = personalInfo.getAuthStatus();
                            loadMineInterData();
                        }
                    }, new OberverOnErrorListener<PersonalInfo>() {
                        @Override
                        public void Error(int code, String msg) {
                            // On failure the page is still rebuilt, using the previous or default
                            // field values, so the menu appears even without a profile.
                            loadMineInterData();
                        }
                    }));
        } else {
            // With no signed-in user the login screen is started; the page fields stay at their
            // old values.
            Intent intent = new Intent(mCurActivity, LoginActivity.class);
            startActivity(intent);
        }

    }

    private void initView() {
        // Wave settings: a square shape, an amplitude of 0.1 of the view size, a wavelength of
        // half its width, and two translucent white wave colors.
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveView.setAmplitudeRatio(0.1f);
        waveView.setWaveColor(
                Color.parseColor("#CCFFFFFF"),
                Color.parseColor("#3CFFFFFF")
        );
        waveView.setWaveLengthRatio(0.5f);
        mWaveHelper = new WaveHelper(waveView);
        srlMine.setRefreshHeader(new StoreHouseHeader(mCurActivity).initWithString


                ("Loading", 20))
                .setEnableRefresh(true).setEnableLoadMore(false)
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(final RefreshLayout refreshLayout) {
                        // After one second the request is sent and the header is closed right
                        // away; finishRefresh does not wait for the response.
                        refreshLayout.getLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestData();
                                refreshLayout.finishRefresh();
                            }
                        }, 1000);
                    }
                })
                .setPrimaryColorsId(R.color.orange_title, android.R.color.white);
        // The adapter shares mineInter, which is empty until the first loadMineInterData call.
        mineAdapter = new MineAdapter(R.layout.item_mine_list, mineInter);
        rcMineList.setLayoutManager(new LinearLayoutManager(mCurActivity));
        rcMineList.setAdapter(mineAdapter);
        llAuth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Status "0" opens authentication and "1" opens the auth query screen; any other
                // value, including null before the first response, ignores the tap.
                if ("0".equals(authStatus)) startActivity(new Intent(mCurActivity, AuthActivity.class));
                else if ("1".equals(authStatus)) startActivity(new Intent(mCurActivity, AuthQueryActivity.class));
            }
        });
        btCs.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDialog();
            }
        });
    }

    private void showDialog() {
        // The dialog comes from DialogUtils.csDialog, called with an empty second argument.
        Dialog dialog = DialogUtils.csDialog(mCurActivity, "");
        dialog.show();
    }

    private void loadMineInterData() {
        // The list is cleared and refilled from mineList on each call, so repeated refreshes never
        // duplicate the seven entries.
        mineInter.clear();
        mineInter.addAll(Arrays.asList(mineList));
        // Falls back to the formatted phone number when the profile has no name.
        tvUserName.setText(TextUtils.isEmpty(name) ? SystemUtils.formatPhNO(phone) : name);
        if (!TextUtils.isEmpty(sex)) {
            // Sex "1" and "0" pick gendered avatars and show the username badge; any other value,
            // empty or null, shows the common avatar and hides the badge.
            switch (sex) {
                case "1":
                    imgHead.setImageResource(R.drawable.icon_header_male);
                    imgUsername.setImageResource(R.drawable.icon_username_label);
                    imgUsername.setVisibility(View.VISIBLE);
                    break;
                case "0":
                    imgHead.setImageResource(R.drawable.icon_header_female);
                    imgUsername.setImageResource(R.drawable.icon_username_female);
                    imgUsername.setVisibility(View.VISIBLE);
                    break;
                default:
                    imgHead.setImageResource(R.drawable.icon_header_common);
                    imgUsername.setVisibility(View.GONE);
                    break;
            }
        } else {
            imgHead.setImageResource(R.drawable.icon_header_common);
            imgUsername.setVisibility(View.GONE);
        }
        tvLabel.setText(label);
        // Only "0" and "1" change the status icon and text; other values leave whatever was shown
        // before.
        if (authStatus != null) {
            if (authStatus.equals("0")) {
                imgStatus.setImageResource(R.drawable.icon_auth_off);
                tvStatus.setText("去实名");
            } else if (authStatus.equals("1")) {
                imgStatus.setImageResource(R.drawable.icon_auth_on);
                tvStatus.setText("已实名");
            }
        }


        // The adapter holds mineInter itself, so notifying redraws the refilled list and also
        // refreshes the balance, coin and score rows.
        mineAdapter.notifyDataSetChanged();
    }

    /**
     * Renders each menu label as a row and wires its click. Inner, not static, so it reads the
     * fragment's profile fields at bind time.
     */
    class MineAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        MineAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            // The background selector is applied only on API 21 and later; older devices keep the
            // layout's own background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                helper.setBackgroundRes(R.id.list_item, R.drawable.selector_mine_item);
            }
            // In BaseQuickAdapter, setGone(id, true) makes a view visible and false hides it. Here
            // the first four rows show the divider, and the last two show the view_gwhite spacer.
            switch (item) {
                case "我的钱包":
                    helper.setImageResource(R.id.img_logo, R.drawable.icon_mine_wallet);
                    helper.setGone(R.id.line, true);
                    helper.setGone(R.id.view_gwhite, false);
                    // A null balance is shown as "0元".
                    helper.setText(R.id.tv_info, (balance == null ? 0 : balance) + "元");
                    helper.setGone(R.id.img_arrow, true);
                    break;
                case "我的W币":
                    helper.setImageResource(R.id.img_logo, R.drawable.icon_mine_wb);
                    helper.setGone(R.id.line, true);
                    helper.setGone(R.id.view_gwhite, false);
                    helper.setText(R.id.tv_info, renlatroCoin + "个");
                    helper.setGone(R.id.img_arrow, true);
                    break;
                case "我的信用":
                    helper.setImageResource(R.id.img_logo, R.drawable.icon_mine_credit);
                    helper.setGone(R.id.line, true);
                    helper.setGone(R.id.view_gwhite, false);
                    // An empty score shows the "get credit score" prompt and its arrow; a score
                    // such as "650" shows "650分" with no arrow.
                    helper.setText(R.id.tv_info, TextUtils.isEmpty(score) ? "获取信用分" : score + "分");
                    helper.setGone(R.id.img_arrow, TextUtils.isEmpty(score));
                    break;
                case "我的订单":
                    helper.setImageResource(R.id.img_logo, R.drawable.icon_mine_orders);
                    helper.setGone(R.id.line, true);
                    helper.setGone(R.id.view_gwhite, false);
                    helper.setGone(R.id.img_arrow, true);
                    break;
                case "银行卡":
                    helper.setImageResource(R.id.img_logo, R.drawable.icon_mine_bankcard);
                    helper.setGone(R.id.line, false);
                    helper.setGone(R.id.view_gwhite, false);
                    helper.setGone(R.id.img_arrow, true);
                    break;
                case "邀请好友":
                    helper.setGone(R.id.line, false);
                    helper.setGone(R.id.view_gwhite, true);
                    helper.setImageResource(R.id.img_logo, R.drawable.icon_mine_share);
                    helper.setGone(R.id.img_arrow, true);
                    break;
                case "设置":
                    helper.setGone(R.id.line, false);
                    helper.setGone(R.id.view_gwhite, true);
                    helper.setImageResource(R.id.img_logo, R.drawable.icon_mine_setup);
                    helper.setGone(R.id.img_arrow, true);
                    break;

            }
            helper.setText(R.id.tv_item_name, item);
            // The tips view is shown only on the W-coin row.
            helper.setGone(R.id.tips_wb, "我的W币".equals(item));
            // A new listener is set on every bind; item is final, so each listener routes by the
            // label of the row it was bound to.
            helper.getView(R.id.list_item).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    switch (item) {
                        case "我的钱包":
                            startActivity(new Intent(mContext, WalletActivity.class));
                            break;
                        case "我的W币":
                            startActivity(new Intent(mContext, MyRenlaTroCoinActivity.class));
                            break;
                        case "我的信用":
                            // The credit row only goes to authentication when the score is empty
                            // or parses to zero; a non-zero score makes the tap do nothing.
                            if (TextUtils.isEmpty(score) || Integer.valueOf(score) == 0)
                                startActivity(new Intent(mContext, AuthActivity.class));
                            break;
                        case "我的订单":
                            startActivity(new Intent(mContext, MyOrderActivity.class));
                            break;
                        case "银行卡":
                            // The bank card screen receives the profile name and identity number,
                            // which are null until a profile has loaded.
                            Intent intent = new Intent(mContext, BankCardActivity.class);
                            intent.putExtra("name", name);
                            intent.putExtra("idNo", id);
                            startActivity(intent);
                            break;
                        case "邀请好友":
                            startActivity(new Intent(mContext, ShareActivity.class));
                            break;
                        case "设置":
                            Intent intentS = new Intent(mContext, SetupActivity.class);
                            // Settings is told whether the account already has a password, taken
                            // from the last profile response.
                            intentS.putExtra("hasPwd", hasPwd);
                            startActivity(intentS);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the wave animation started in onResume, so it runs only while the fragment is in
        // the foreground.
        mWaveHelper.cancel();
    }
}
