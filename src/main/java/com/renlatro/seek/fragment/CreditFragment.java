/*
 * Shows the fragment_creidt layout with no data loading or view setup: newInstance only constructs
 * it and finishCreateView is empty.
 */
package com.renlatro.seek.fragment;

import android.os.Bundle;

import com.renlatro.seek.R;
import com.renlatro.seek.base.RxLazyFragment;

public class CreditFragment extends RxLazyFragment {
    public static CreditFragment newInstance() {
        return new CreditFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_creidt;

    }

    @Override
    public void finishCreateView(Bundle state) {

    }

}
