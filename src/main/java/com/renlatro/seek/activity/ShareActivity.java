/*
 * Invitation screen that shows reward totals and shares an invite link. Each time it resumes,
 * requestData fetches the stored user's invitation stats, fills the three counters and caches the
 * share url, title, text and icon. The share button passes those cached values to toShareURL. A
 * share before the first response arrives passes whatever the fields hold, and they start as null.
 */
package com.renlatro.seek.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.network.entity.InvitFriends;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShareActivity extends RxBaseActivity {
    @BindView(R.id.tv_coin_total)
    TextView tvCoinTotal;
    @BindView(R.id.tv_most_wb)
    TextView tvMostWb;
    @BindView(R.id.tv_people)
    TextView tvPeople;


    /**
     * These five fields are written only in requestData's success callback.
     */
    private String userId;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Makes the status bar transparent.
        setStatausBarColorRes(R.color.transparent);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than once in initViews refreshes the counters each time the
        // screen returns to the foreground, for example after the share flow or another screen.
        requestData();
    }

    @Override
    protected void requestData() {
        // With no stored user nothing is requested, and the counters keep their layout text.
        User user = UserDbUtils.getTopUser();
        if (user != null) {
            KkdHttpClient.getRxService().drawWaCoins(user.getUserId(), user.getToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver(mContext, false,
                            new OberverOnNextListener<InvitFriends>() {
                                @Override
                                public void onNext(InvitFriends o) {
                                    // Fills in the maximum reward, the total and the number of
                                    // invited people.
                                    tvMostWb.setText(o.getMaxPoints());
                                    tvCoinTotal.setText(o.getTotalPoints());
                                    tvPeople.setText(o.getTotalNum());
                                    shareUrl = o.getShareUrl();
                                    // userId is overwritten with the value from the response, not
                                    // the local user's id.
                                    userId = o.getUserId();
                                    shareIcon = o.getShareIcon();
                                    shareContent = o.getShareContent();
                                    shareTitle = o.getShareTitle();
                                }
                            }));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views after the base onCreate has run.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rl_back, R.id.bt_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_share:
                toShare();
                break;
        }
    }

    public void toShare() {
        // The final argument 1 is passed unchanged to the base toShareURL.
        toShareURL(this, shareUrl, shareTitle, shareContent, shareIcon, 1);
    }
}
