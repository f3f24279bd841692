package com.renlatro.seek.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The input of a card or phone number. Its digit grouping is put on it by
 * SystemUtils.bankCardNumAddSpace / phoneNumAddSpace; readers strip the spaces.
 */
public class CardFormatEditText extends AppCompatEditText {

    /**
     * Only the layout-inflation constructor exists, so this view is built from XML.
     */
    public CardFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
