package com.renlatro.seek.utils;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * Bottom navigation without the shifting animation.
 */
public class BottomNavigationViewHelper {

    /**
     * Every item keeps its label and its place, whatever the number of items.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        // Shows the label on every item, not only on the selected one.
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Items keep their place when the selection changes.
        view.setItemHorizontalTranslationEnabled(false);
    }
}
