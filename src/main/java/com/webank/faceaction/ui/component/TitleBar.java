package com.webank.faceaction.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar above a verify page; its content comes from the layout.
 */
public class TitleBar extends LinearLayout {

    /**
     * Only the layout constructor exists, so it is built by inflation only.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
