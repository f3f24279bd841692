/*
 * An EditText for amounts. A TextWatcher runs on every change: it normalises the text, then clamps
 * it to mLimitMax, then reports the new and previous value to the listener. Normalising works in
 * integer mode (dots and leading zeros removed) or in decimal mode (leading zeros removed,
 * decimals cut to mDecimalDigits). Each setText inside the watcher fires the watcher again, so
 * every rewrite must give text that the next pass leaves unchanged.
 */
package com.renlatro.seek.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

@SuppressLint("AppCompatCustomView")
public class FinanceEditText extends EditText {
    private Context mContext;
    /**
     * Integer handling also applies whenever mDecimalDigits is 0, even if this flag is false.
     */
    private boolean isOnlyInteger = false;
    /**
     * A negative value means no limit; overLimitCheck applies the limit only when it is 0 or more.
     */
    private double mLimitMax = -1.0;
    private int mDecimalDigits = 2;

    public FinanceEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FinanceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public FinanceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        setLongClickable(false);//不能长按
        setTextIsSelectable(false); //不能复选
        addTextChangedListener(mTextWatcher);
    }

    /**
     * 设定为只能输入整数
     */
    public void setOnlyInteger(boolean isOnlyInteger) {
        this.isOnlyInteger = isOnlyInteger;
        // Only integer input sets decimal digits to 0; false keeps the digits set before.
        if (isOnlyInteger)
            mDecimalDigits = 0;
    }

    /**
     * 设置最大限制
     */
    public void setLimitMax(double nLimitMax) {
        mLimitMax = nLimitMax;
    }

    /**
     * 设置最大小数位数
     */
    public void setDecimalDigits(int decimalDigits) {
        mDecimalDigits = decimalDigits;
    }

    private onFinanceEditListener mFinanceEditListener;

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //输入状态检测
            if (isOnlyInteger || mDecimalDigits == 0) {
                inputCheckoutOnlyInteger();
            } else {
                inputCheckout();
            }
            // toValue is the parsed value after clamping; fromValue is the value saved at the
            // previous afterTextChanged, so the listener receives (new, old).
            toValue = overLimitCheck();
            if (mFinanceEditListener != null)
                mFinanceEditListener.onValueChanged(toValue, fromValue);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // fromValue advances only while a listener is set.
            if (mFinanceEditListener != null) {
                fromValue = toValue;
                mFinanceEditListener.afterValueChanged(fromValue);
            }
        }

    };
    private double toValue = 0.0;
    private double fromValue = 0.0;

    /**
     * 输入状态检查
     */
    protected void inputCheckout() {
        String inputmoney = this.getText().toString();
        // A lone dot is cleared.
        if (".".equals(inputmoney.toString())) {
            //出现点号的时候替换点号
            this.setText("");
            this.setSelection(this.getText().toString().length());
        } else {
            //检查输入合法性，防止0开始的数出现
            String[] splitArray = inputmoney.toString().split("\\.", -1);

            boolean isReset = false;
            // For valid text, leading zeros are stripped but one digit is kept: "007.5" becomes
            // "7.5" and "0.5" stays. Text is rewritten only if something was stripped.
            if (decimals(inputmoney)) {
                while (splitArray[0].startsWith("0")) {
                    if (splitArray[0].length() > 1) {
                        splitArray[0] = splitArray[0].substring(1);
                        isReset = true;
                    } else {
                        break;
                    }
                }
                String newValue = "";
                if (splitArray.length > 1)
                    newValue = splitArray[0] + "." + splitArray[1];
                else
                    newValue = splitArray[0];
                if (isReset) {
                    this.setText(newValue);
                    this.setSelection(this.getText().toString().length());
                }
            } else {
                // For invalid text such as "1.234" with 2 digits, difflen is 1 and the substring
                // ends at 1+3+1-1 = 4, giving "1.23". The text ".555" becomes "0.55".
                String newValue = "";

                if (TextUtils.isEmpty(splitArray[0])) {
                    splitArray[0] = "0";
                } else {
                    double first = Double.parseDouble(splitArray[0]);
                    splitArray[0] = String.valueOf((long) first);
                }

                if (splitArray.length > 1)
                    newValue = splitArray[0] + "." + splitArray[1];
                else
                    newValue = splitArray[0] + ".";

                String[] splitArray2 = newValue.split("\\.");
                if (splitArray2.length > 1) {
                    String dotvalue = splitArray2[1];
                    int difflen = 0;
                    difflen = dotvalue.length() - mDecimalDigits;
                    if (difflen < 0)
                        difflen = 0;
                    newValue = newValue.substring(0, splitArray2[0].length() + splitArray2[1].length() + 1 - difflen);
                }

                this.setText(newValue);
                this.setSelection(this.getText().toString().length());
            }
        }
    }

    /**
     * Dots are removed first. The zero stripping below works on the string read before that
     * removal.
     */
    protected void inputCheckoutOnlyInteger() {
        String inputmoney = this.getText().toString();
        if (inputmoney.contains(".")) {
            this.setText(inputmoney.replace(".", ""));
            this.setSelection(this.getText().toString().length());
        }

        boolean isReset = false;
        if (decimals(inputmoney)) {
            // Turns "007" into "7"; a single "0" stays.
            while (inputmoney.startsWith("0")) {
                if (inputmoney.length() > 1) {
                    inputmoney = inputmoney.substring(1);
                    isReset = true;
                } else {
                    break;
                }
            }
        }

        if (isReset) {
            this.setText(inputmoney);
            this.setSelection(this.getText().toString().length());
        }
    }

    /**
     * Empty or unparsable text counts as 0. Over the limit, it calls onOutLimit, writes the limit
     * into the field (in integer mode 99.9 becomes "99"), and then parses again so the returned
     * value matches the text.
     */
    public double overLimitCheck() {
        double want = 0;
        try {
            want = Double.parseDouble(this.getText().toString());
        } catch (Exception e) {
        }

        if (mLimitMax >= 0 && want > mLimitMax) {
            if (mFinanceEditListener != null)
                mFinanceEditListener.onOutLimit();

            if (isOnlyInteger || mDecimalDigits == 0) {
                this.setText(String.valueOf((int) mLimitMax));
                this.setSelection(this.getText().toString().length());
            } else {
                // Builds "0." plus one zero per digit; for 2 digits, that is "0.00".
                String format = "0.";
                for (int i = 0; i < mDecimalDigits; i++) {
                    format += "0";
                }
                DecimalFormat df = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.US));
                // Rounds down so the text written never goes above the limit; for example limit
                // 99.999 with 2 digits gives "99.99", with a dot whatever the device's locale.
                df.setRoundingMode(RoundingMode.DOWN);
                this.setText(df.format(mLimitMax));
                this.setSelection(this.getText().toString().length());
            }
            try {
                want = Double.parseDouble(this.getText().toString());
            } catch (Exception e) {
            }
        }
        return want;
    }

    /**
     * 判断字符串的正则表达式
     */
    public boolean decimals(String str) throws PatternSyntaxException {
        // Built from mDecimalDigits on every call, so setDecimalDigits takes effect at the next
        // check.
        String regex = "^?\\d*([.]\\d{0," + mDecimalDigits + "})?$";
        if (isOnlyInteger || mDecimalDigits == 0) {
            // Needs at least one digit and allows a leading plus, so empty text does not match.
            regex = "^\\+?[0-9][0-9]*$";
        }
        return str.matches(regex);
    }

    /**
     * 设置监听
     */
    public void setFinanceEditListener(onFinanceEditListener nListener) {
        mFinanceEditListener = nListener;
    }

    /**
     * onValueChanged fires on each change with (new, previous); afterValueChanged follows it;
     * onOutLimit fires before the text is clamped.
     */
    public interface onFinanceEditListener {
        public void onValueChanged(double toValue, double fromValue);

        public void afterValueChanged(double value);

        public void onOutLimit();
    }

}
