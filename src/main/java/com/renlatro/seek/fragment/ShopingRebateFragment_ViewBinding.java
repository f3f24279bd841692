/*
 * Fills the fragment's rcList and srlEl fields from the inflated view, and clears them again on
 * unbind.
 */
package com.renlatro.seek.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renlatro.seek.R;

public class ShopingRebateFragment_ViewBinding<T extends ShopingRebateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopingRebateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has the wrong type, naming the field
    // in the message.
    target.rcList = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rcList'", RecyclerView.class);
    target.srlEl = Utils.findRequiredViewAsType(source, R.id.srl_el, "field 'srlEl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcList = null;
    target.srlEl = null;

    // Dropping the reference lets the fragment be collected and marks the binding as cleared.
    this.target = null;
  }
}
