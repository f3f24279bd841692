package com.renlatro.seek.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialog: a plain Dialog in the style it is given; DialogUtils fills its content.
 */
public class CRMDialog extends Dialog {

    /**
     * themeResId is passed straight to Dialog as the window style.
     */
    public CRMDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
