package com.renlatro.seek.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renlatro.seek.R;

/**
 * A transparent dialog holding a spinning progress bar.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Builds the dialog without showing it; touches outside do not close it.
         */
        public LoadingDialog create() {
            // The look comes from the TransparentDialog theme; the content is only the progress
            // bar at its natural size.
            LoadingDialog dialog = new LoadingDialog(context, R.style.TransparentDialog);
            FrameLayout content = new FrameLayout(context);
            content.addView(new ProgressBar(context));
            dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Back can still cancel the dialog; only touches outside are ignored.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
