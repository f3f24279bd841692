/*
 * A TextView that shows an int "number" property. An ObjectAnimator drives this property through
 * setNumber, and each step rewrites the text, formatted with mDf when one is set.
 */
package com.renlatro.seek.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字以动画方式变化的TextView
 */
@SuppressLint("AppCompatCustomView")
public class CountView extends TextView {
    public CountView(Context context) {
        super(context);
    }

    private int number;

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ofInt finds setNumber by reflection from the name "number", so renaming that setter breaks
     * the animation. For example, (10, 5, 1000) counts from 10 to 15 over 1000 ms.
     */
    public void showNumberWithAnimation(int start, int gap, int time) {
        //定义了一个属性number，通过将number属性值变化让textview数字看起来像是动态的
        ObjectAnimator anim = ObjectAnimator.ofInt(this, "number", start, start + gap);
        anim.setDuration(time);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }

    /**
     * Called on every animation frame; the stored value is what getNumber gives back.
     */
    public void setNumber(int number) {
        this.number = number;
        if (mDf == null) {
            setText(String.valueOf(number));
        } else {
            setText(mDf.format(number));
        }
    }

    public int getNumber() {
        return number;
    }

    /**
     * Stays null until setDecimalFormat is called, and it only affects later setNumber calls.
     */
    private DecimalFormat mDf;

    /**
     * 设置数字的显示格式
     */
    public void setDecimalFormat(DecimalFormat df) {
        mDf = df;
    }
}
