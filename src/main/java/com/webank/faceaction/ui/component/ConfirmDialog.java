/*
 * A two-button confirmation dialog, set up through the chained with setters and setListener and
 * then shown. The setters only store strings. onCreate, which runs when the dialog is first shown,
 * copies them into the layout, sizes the root view to the display width less a margin on each
 * side, and shows only the buttons whose text was set. A click on either button reports to the
 * listener and then dismisses the dialog.
 */
package com.webank.faceaction.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.webank.faceaction.R;
import com.webank.faceaction.tools.FaceUtils;

/**
 * Dialog with Title, Message and two operation text
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String tip;
    private ButtonListener listener;
    private String yesText;
    private String noText;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so calls can chain; the value is read only in onCreate, so setting it after the
     * first show does not change the screen.
     */
    public ConfirmDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Below API 12 neither branch runs and the system bars are left as they are.
     */
    protected void hideSystemBars() {
        // The values are system UI visibility flags: 8 below API 19 (no public flag has that value);
        // 4102 is hide navigation, fullscreen and immersive sticky from API 19.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(4102);
        }

    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public ConfirmDialog withTip(String tip) {
        this.tip = tip;
        return this;
    }

    public ConfirmDialog withYesText(String yesText) {
        this.yesText = yesText;
        return this;
    }

    public ConfirmDialog withNoText(String noText) {
        this.noText = noText;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The listener must be set before a button is clicked, because it is called without a null
        // check; the dialog dismisses after the callback in every case.
        int i = v.getId();
        if (i == R.id.wbcf_mid_button_yes) {
            this.listener.onConfirm();

        } else if (i == R.id.wbcf_mid_button_no) {
            this.listener.onCancel();
        }
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title; it has to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.hideSystemBars();

        this.setContentView(R.layout.wbcfmid_dialog_layout);
        // The root's layout params are cast to FrameLayout.LayoutParams, so the root must sit
        // directly in a FrameLayout.
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.wbcf_mid_root_view);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)params;
        int displayWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Example: with a display 1080 px wide and dpToPx returning 90 for 30 dp, the root becomes
        // 1080 - 2 * 90 = 900 px wide.
        frameParams.width = displayWidth - FaceUtils.dpToPx(this.getContext(), 30.0F) * 2;
        layout.setLayoutParams(frameParams);
        ((TextView)this.findViewById(R.id.wbcf_mid_dialog_title)).setText(this.title);
        ((TextView)this.findViewById(R.id.wbcf_mid_dialog_tip)).setText(this.tip);
        TextView yes = (TextView)this.findViewById(R.id.wbcf_mid_button_yes);
        yes.setText(this.yesText);
        TextPaint tp = yes.getPaint();
        // A null yes text measures 0, as a null no text does.
        float yesLen = this.yesText == null ? 0.0F : tp.measureText(this.yesText);
        TextView no = (TextView)this.findViewById(R.id.wbcf_mid_button_no);
        no.setText(this.noText);
        float noLen = 0.0F;
        if (this.noText != null) {
            noLen = tp.measureText(this.noText);
        }

        float textLen = Math.max(yesLen, noLen) + FaceUtils.dpToPx(this.getContext(), 30.0F) * 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)yes.getLayoutParams();
        yes.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams noParams = (LinearLayout.LayoutParams)no.getLayoutParams();
        no.setLayoutParams(noParams);
        no.setOnClickListener(this);
        yes.setOnClickListener(this);
        // Each button reappears only when its text was set, so a dialog without no text
        // shows just one button.
        yes.setVisibility(View.GONE);
        no.setVisibility(View.GONE);
        if (this.yesText != null) {
            yes.setVisibility(View.VISIBLE);
        }

        if (this.noText != null) {
           no.setVisibility(View.VISIBLE);
        }

        // Touching outside keeps the dialog open; the back key can still cancel it, and that path
        // calls neither listener method.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Callback when button clicked
     */
    public interface ButtonListener {
        /**
         * Called for the yes button, before the dialog dismisses itself.
         */
        void onConfirm();
        /**
         * Called for the no button, before the dialog dismisses itself.
         */
        void onCancel();
    }
}
