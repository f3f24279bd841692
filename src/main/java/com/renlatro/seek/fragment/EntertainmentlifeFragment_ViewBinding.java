/*
 * Binds the fragment's two view fields from the inflated layout and clears them again. The
 * constructor finds rc_list and srl_el in source and assigns them, failing if either is missing or
 * of the wrong type. unbind nulls both fields and the target, so calling it a second time throws
 * IllegalStateException.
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

public class EntertainmentlifeFragment_ViewBinding<T extends EntertainmentlifeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EntertainmentlifeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rcList = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rcList'", RecyclerView.class);
    target.srlEl = Utils.findRequiredViewAsType(source, R.id.srl_el, "field 'srlEl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcList = null;
    target.srlEl = null;

    this.target = null;
  }
}
