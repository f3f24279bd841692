/*
 * Collects a name, an ID number and a bank card number. The bind button is enabled only while all
 * three are non-empty. On click, the ID number and card number are validated locally before any
 * request is made. A valid card is first looked up with cardInfo; that response may set the bank
 * logo and then triggers bindCard, and a successful bind opens the success page and closes this
 * screen. The three watchers share one flag per field, and strBC holds the card number with spaces
 * removed for both the checks and the two requests.
 */
package com.renlatro.seek.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.network.entity.BankCardInfo;
import com.renlatro.seek.network.manager.KkObserver;
import com.renlatro.seek.network.manager.KkdHttpClient;
import com.renlatro.seek.network.manager.OberverOnNextListener;
import com.renlatro.seek.seekdatabase.User;
import com.renlatro.seek.seekdatabase.UserDbUtils;
import com.renlatro.seek.utils.CardUtils;
import com.renlatro.seek.utils.SystemUtils;
import com.renlatro.seek.view.CardFormatEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;

/**
 * 绑定银行卡
 */

public class BindBankCardActivity extends RxBaseActivity {
    @BindView(R.id.rl_back)
    ImageView rlBack;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_idcard)
    EditText edtIdcard;
    @BindView(R.id.edt_bankcard_num)
    CardFormatEditText edtBankcardNum;
    @BindView(R.id.edt_phone_num)
    CardFormatEditText edtPhoneNum;
    @BindView(R.id.bt_bind)
    Button btBind;

    @BindView(R.id.img_bank_icon)
    ImageView imgBankIcon;

    /**
     * Each flag is written by its own field's watcher. Every watcher recomputes the bind button
     * from all three, so the button follows whichever field was edited last.
     */
    private boolean isNameOk, isIDCardOK, isBankCardOk;
    /**
     * Both are read from the launching intent. A non-empty idNo means the holder was already
     * verified.
     */
    private String name, idNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank_card;
    }

    /**
     * setEdtListener runs before getIntentData, so pre-filling the name and ID fields fires the
     * watchers and sets isNameOk and isIDCardOK. In the reverse order those flags would stay false
     * until the user typed.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        SystemUtils.bankCardNumAddSpace(edtBankcardNum);
        SystemUtils.phoneNumAddSpace(edtPhoneNum);
        setEdtListener();
        getIntentData();
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        idNo = intent.getStringExtra("idNo");

        // Only idNo decides the branch. With a non-empty idNo both fields are filled and locked,
        // even if name is empty; otherwise both stay editable.
        if (!TextUtils.isEmpty(idNo)) {
            edtName.setText(name);//已经认证过了
            edtIdcard.setText(idNo);//已经认证过了
            edtName.setEnabled(false);
            edtIdcard.setEnabled(false);
        } else {
            edtName.setEnabled(true);
            edtIdcard.setEnabled(true);
        }
    }

    @Override
    public void initToolBar() {

    }

    private void setEdtListener() {
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts, including text made only of spaces.
                if (s.length() > 0) {
                    isNameOk = true;
                } else {
                    isNameOk = false;
                }

                if (isNameOk && isIDCardOK && isBankCardOk) {
                    btBind.setEnabled(true);
                } else {
                    btBind.setEnabled(false);
                }
            }
        });

        edtIdcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The ID flag is set here in onTextChanged, which runs before afterTextChanged, so
                // the button check below already sees the new value. Only emptiness is tested; the
                // real ID format check waits for the click.
                if (!TextUtils.isEmpty(s.toString())) {
                    isIDCardOK = true;
                } else {
                    isIDCardOK = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isNameOk && isIDCardOK && isBankCardOk) {
                    btBind.setEnabled(true);
                } else {
                    btBind.setEnabled(false);
                }
            }
        });

        edtBankcardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips the spaces that the card formatting inserts, e.g. "1234 5678 9012"
                // becomes "123456789012". The stripped value is what checkBankCard, cardInfo and
                // bindCard all receive.
                strBC = s.toString().replace(" ", "");
                if (!TextUtils.isEmpty(strBC)) {
                    isBankCardOk = true;
                } else {
                    isBankCardOk = false;
                }
                if (isNameOk && isIDCardOK && isBankCardOk) {
                    btBind.setEnabled(true);
                } else {
                    btBind.setEnabled(false);
                }
            }
        });
    }

    /**
     * Null until the card field first changes, and written only by the card watcher above.
     */
    private String strBC;

    @OnClick({R.id.rl_back, R.id.bt_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.bt_bind:
                try {
                    // The ID number is checked before the card; a ParseException is logged and
                    // shown as a wrong ID number.
                    if (CardUtils.IDCardValidate(edtIdcard.getText().toString())) {
                        if (CardUtils.checkBankCard(strBC)) {
                            // Passing both local checks leads into the network chain: first the
                            // card lookup, and only after that the bind.
                            judgeBankNo(strBC);
                        } else {
                            showToast("请输入正确的银行卡号");
                        }
                    } else {
                        showToast("请输入正确的身份证号码");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    showToast("请输入正确的身份证号码");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the top stored user's id and token with the current name and ID field text and strBC.
     * With no stored user, nothing is sent and nothing is shown. Only onNext is passed to
     * KkObserver here.
     */
    private void bindCard() {
        //绑定银行卡
        User user = UserDbUtils.getTopUser();
        if (user != null) {
            KkdHttpClient.getRxService().bindCard(
                    user.getUserId(),
                    user.getToken(),
                    edtName.getText().toString(),
                    edtIdcard.getText().toString(),
                    strBC
            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new KkObserver<>(this, new OberverOnNextListener<Object>() {
                @Override
                public void onNext(Object o) {
                    //成功之后处理
                    Intent intent = new Intent(mContext, SuccessResultPageActivity.class);
                    intent.putExtra("title", "绑定结果");
                    intent.putExtra("desc", "银行卡绑定成功");
                    startActivity(intent);
                    // finish runs after startActivity so the success page takes this screen's
                    // place and going back does not return to the filled form.
                    finish();
                }
            }));
        }
    }

    /**
     * 判读银行卡号
     */
    private void judgeBankNo(String bankNo) {
        // Binding happens only inside this lookup's onNext, so a failed lookup means no bind. A
        // card shorter than 12 characters, or no stored user, ends the click with no request and
        // no message.
        User user = UserDbUtils.getTopUser();
        if (user != null) {
            if (bankNo.length() >= 12) {
                KkdHttpClient.getRxService().cardInfo(user.getUserId(), user.getToken(), bankNo)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new KkObserver<>(this, false, new OberverOnNextListener<BankCardInfo>() {
                            @Override
                            public void onNext(BankCardInfo o) {
                                // The logo arrives as a string that SystemUtils.stringToBitmap
                                // turns into a bitmap. An empty logo leaves the icon unchanged,
                                // and binding goes ahead either way.
                                if (!TextUtils.isEmpty(o.getLogoImg())) {
                                    imgBankIcon.setImageDrawable(new BitmapDrawable(SystemUtils.stringToBitmap(o.getLogoImg())));
                                }
                                bindCard();
                            }
                        }));
            }
        }
    }
}
