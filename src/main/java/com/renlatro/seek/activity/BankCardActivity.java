package com.renlatro.seek.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.listener.OnSingleClickListener;
import com.renlatro.seek.network.entity.BankCardInfo;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.DialogUtils;
import com.renlatro.seek.utils.SystemUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 */
public class BankCardActivity extends RxBaseActivity {
    @BindView(R.id.rl_back)
    ImageView rlBack;
    @BindView(R.id.ll_bind_card)
    LinearLayout llBindCard;
    @BindView(R.id.rl_tips)
    RelativeLayout rlTips;
    @BindView(R.id.rc_bankcard)
    RecyclerView rcBankcard;
    @BindView(R.id.tv_bindcard)
    TextView tvBindcard;
    @BindView(R.id.icon)
    ImageView icon;

    /**
     * Holds at most one card; initFakeData clears it before adding.
     */
    private List<BankCardInfo> bankCardInfos = new ArrayList<>();
    private BCAdapter bcAdapter;
    private String idNo;
    private String name;
    private Dialog dialog;
    private String bankImg;
    private String bankName;
    private String bankNo;
    private String logoImg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void initToolBar() {

    }


    /**
     * Called on every resume so a card bound in BindBankCardActivity appears on return.
     */
    @Override
    public void requestData() {
        User user = UserDbUtils.getTopUser();
        if (user == null) {
            return;
        }
        // observeOn and subscribeOn order does not matter here; the request runs on io and onNext
        // on the main thread.
        KkdHttpClient.getRxService().myCardInfo(user.getUserId(), user.getToken()).
                observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new KkObserver<BankCardInfo>(this, new OberverOnNextListener<BankCardInfo>() {
                    @Override
                    public void onNext(BankCardInfo info) {
                        bankImg = info.getBankImg();
                        bankName = info.getBankName();
                        bankNo = info.getBankNo();
                        logoImg = info.getLogoImg();
                        // An empty card number leaves the list untouched, so a card from an
                        // earlier response stays shown.
                        if (!TextUtils.isEmpty(bankNo)) {
                            initFakeData();
                        }
                        // Visibility follows the list size, not this response alone.
                        if (bankCardInfos.size() > 0) {
                            rlTips.setVisibility(View.GONE);
                            rcBankcard.setVisibility(View.VISIBLE);
                            tvBindcard.setText("更换银行卡");
                        } else {
                            rlTips.setVisibility(View.VISIBLE);
                            rcBankcard.setVisibility(View.GONE);
                            tvBindcard.setText("绑定银行卡");
                        }
                    }
                }));
    }


    @OnClick({R.id.rl_back, R.id.ll_bind_card})
    public void onClick(View view) {
        switch (view.getId()) {
            /*绑定银行卡，未实名时先去实名认证*/
            case R.id.ll_bind_card:
                // Without an id number passed in the intent, the user is sent to real-name
                // verification instead of card binding.
                if (TextUtils.isEmpty(idNo)) {
                    showRNDialog();
                    return;
                }
                Intent intent = new Intent(mContext, BindBankCardActivity.class);
                intent.putExtra("idNo", idNo);
                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Intent extras are read before the adapter is made, so idNo and name are set before any
     * click.
     */
    private void initView() {
        getIntentData();
        rcBankcard.setLayoutManager(new LinearLayoutManager(mContext));
        bcAdapter = new BCAdapter(R.layout.item_bank_card, bankCardInfos);
        rcBankcard.setAdapter(bcAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        idNo = intent.getStringExtra("idNo");
        name = intent.getStringExtra("name");
    }

    private void showRNDialog() {
        // The listener clears dialog after dismissing, so a later showRNDialog builds a fresh one.
        dialog = DialogUtils.toRealNameDialog(this, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                switch (v.getId()) {
                    case R.id.cancle_bt:
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        break;
                    case R.id.confirm_bt:
                        startActivity(new Intent(mContext, AuthActivity.class));
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the single displayed card from the fields last set in onNext, then refreshes the
     * adapter.
     */
    private void initFakeData() {
        bankCardInfos.clear();
        BankCardInfo bankCardInfo = new BankCardInfo();
        bankCardInfo.setBankImg(bankImg);
        bankCardInfo.setBankName(bankName);
        bankCardInfo.setBankNo(bankNo);
        bankCardInfo.setLogoImg(logoImg);
        bankCardInfos.add(bankCardInfo);
        bcAdapter.notifyDataSetChanged();
    }


    /**
     * Inner (non-static) class, so convert reads the activity's bankImg field, not the item's
     * image.
     */
    class BCAdapter extends BaseQuickAdapter<BankCardInfo, BaseViewHolder> {

        private List<BankCardInfo> data;

        public BCAdapter(int layoutResId, @Nullable List<BankCardInfo> data) {
            super(layoutResId, data);
            this.data = data;
        }

        private RelativeLayout bankBg;
        private ImageView logo;

        @Override
        protected void convert(BaseViewHolder helper, BankCardInfo item) {
            helper.setText(R.id.tv_bank_name, item.getBankName());
            helper.setText(R.id.tv_bc_num, item.getBankNo());
            bankBg = helper.getView(R.id.rl_bank_bg);
            logo = helper.getView(R.id.img_bank_logo);
            // Every row gets the same background decoded from bankImg; logo is always hidden.
            bankBg.setBackground(new BitmapDrawable(SystemUtils.stringToBitmap(bankImg)));
            logo.setVisibility(View.INVISIBLE);
        }
    }
}
