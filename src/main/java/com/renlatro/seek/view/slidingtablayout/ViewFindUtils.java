package com.renlatro.seek.view.slidingtablayout;

import android.view.View;

/**
 * Finds a view by id, typed as the caller's variable.
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the result is
        // assigned.
        return (T) view.findViewById(id);
    }
}
