/*
 * Shows the signed-in user's withdrawable balance and rebate amount from one server request and
 * offers withdrawal of the rebate. requestData fills both amounts and enables the withdraw button
 * only when the rebate is at least 50. withDraw sends the rebate amount stored by that response
 * and closes the screen on success. With no stored user, neither request is made.
 */
package com.renlatro.seek.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.network.entity.WalletEntity;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

public class WalletActivity extends RxBaseActivity {
    @BindView(R.id.rl_back)
    ImageView rlBack;
    @BindView(R.id.tv_withdrawable_amount)
    TextView tvWithdrawableAmount;
    @BindView(R.id.tv_rebate_amount)
    TextView tvRebateAmount;
    @BindView(R.id.bt_withdraw)
    Button btWithdraw;
    /**
     * Both amounts are set only by the balance response; withDraw reads rebateAmount.
     */
    private BigDecimal balance;// 可提现金额
    private BigDecimal rebateAmount;// 返利金额

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        requestData();
    }

    @Override
    public void requestData() {
        User user = UserDbUtils.getTopUser();
        if (user != null) {
            KkdHttpClient.getRxService()
                    .walletBalance(user.getUserId(), user.getToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver<>(this, new OberverOnNextListener<WalletEntity>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onNext(WalletEntity walletEntity) {
                            balance = walletEntity.getBalance();
                            // String.valueOf keeps the BigDecimal's scale, e.g. 12.50 shows as
                            // ¥12.50.
                            tvWithdrawableAmount.setText("¥" + String.valueOf(balance));
                            rebateAmount = walletEntity.getRebateAmount();
                            tvRebateAmount.setText("¥" + String.valueOf(rebateAmount));
                            // A rebate of 49.99 compares as -1 and disables the button; 50.00
                            // compares as 0, since compareTo ignores scale, and enables it.
                            if (bigDecimalCompareto(rebateAmount) >= 0) {
                                btWithdraw.setEnabled(true);
                            } else {
                                btWithdraw.setEnabled(false);
                            }
                        }
                    }));
        }
    }

    @Override
    public void initToolBar() {
    }

    @OnClick({R.id.rl_back, R.id.rl_detailed, R.id.bt_withdraw})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.rl_detailed:
                startActivity(new Intent(mContext, DetailedActivity.class));
                break;
            case R.id.bt_withdraw:
                withDraw();
                break;
        }
    }

    /**
     * Returns a negative, zero or positive value as the amount is below, equal to or above 50.
     */
    private int bigDecimalCompareto(BigDecimal bigDecimal) {
        return bigDecimal.compareTo(BigDecimal.valueOf(50));
    }

    private void withDraw() {
        User user = UserDbUtils.getTopUser();
        if (user != null) {
            KkdHttpClient.getRxService()
                    .walletWithdraw(user.getUserId(), user.getToken(), rebateAmount.floatValue())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new KkObserver<>(this, new OberverOnNextListener<Object>() {
                        @Override
                        public void onNext(Object o) {
                            // On success, a toast is shown and the wallet closes.
                            showToast("提现成功");
                            finish();
                        }
                    }));
        }
    }
}
