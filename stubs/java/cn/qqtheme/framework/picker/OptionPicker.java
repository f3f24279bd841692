/*
 * Replacement of AndroidPicker's OptionPicker, which no registry serves: a dialog at the bottom
 * of the screen with cancel and submit buttons over a wheel of options; submit hands the chosen
 * option to the listener (called members only).
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class OptionPicker {
    private final Activity activity;
    private final List<String> items;
    private int animationStyle;
    private boolean topLineVisible = true;
    private int backgroundColor = Color.WHITE;
    private boolean cycleDisable;
    private int topHeight = 40;
    private int topPadding = 15;
    private CharSequence cancelText = "取消";
    private CharSequence submitText = "确定";
    private int cancelTextSize;
    private int submitTextSize;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int textSize;
    private int textColor = Color.BLACK;
    private WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
    private boolean canceledOnTouchOutside = true;
    private int selectedIndex;
    private OnOptionPickListener listener;
    private Dialog dialog;

    public OptionPicker(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    /** Called with the chosen option when the user submits. */
    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /** True: the wheel stops at its first and last options. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** Rows shown each side of the selected one: the wheel always shows one. */
    public void setOffset(int offset) {
    }

    /** Height of the button bar, in dp. */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    /** Space left and right of the buttons, in dp. */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    /** In sp; 0 keeps the default. */
    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setSubmitText(CharSequence submitText) {
        this.submitText = submitText;
    }

    public void setSubmitTextSize(int submitTextSize) {
        this.submitTextSize = submitTextSize;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    /** Size of the options, in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** The wheel draws every option in the colour of the selected one. */
    public void setTextColor(int focusColor, int normalColor) {
        this.textColor = focusColor;
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
        this.dividerConfig = config;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** Starts the wheel on this option, if it is one of them. */
    public void setSelectedItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void setOnItemPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final WheelView wheel = new WheelView(activity);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        wheel.setValue(selectedIndex);
        wheel.setWrapSelectorWheel(!cycleDisable);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setTextColor(textColor);
        if (textSize > 0) {
            wheel.setTextSize(sp(textSize));
        }
        wheel.setDividerConfig(dividerConfig);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(topPadding), 0, dp(topPadding), 0);
        TextView cancel = button(cancelText, cancelTextSize, cancelTextColor);
        TextView submit = button(submitText, submitTextSize, submitTextColor);
        bar.addView(cancel);
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeight)));
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(0xFFDDDDDD);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    int index = wheel.getValue();
                    listener.onOptionPicked(index, items.get(index));
                }
            }
        });
        dialog.show();
    }

    private TextView button(CharSequence text, int sizeSp, int color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(color);
        if (sizeSp > 0) {
            button.setTextSize(sizeSp);
        }
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(5), 0, dp(5), 0);
        return button;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, activity.getResources().getDisplayMetrics());
    }
}
