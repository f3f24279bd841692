/*
 * Connects SetPassWordActivity's annotated fields and its onClick handler to the views under a
 * given root view. The constructor resolves each id, stores the views in the target's fields, and
 * routes clicks on the back, visibility and submit views through a debounced listener to
 * target.onClick. unbind reverses all of that and can run only once per binding.
 */
package com.renlatro.seek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlatro.seek.R;

public class SetPassWordActivity_ViewBinding<T extends SetPassWordActivity> implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the back view. The next two fields do
   * the same for the visibility toggle and the submit button.
   */
  private View view2131231146;

  private View view2131230905;

  private View view2131230796;

  @UiThread
  public SetPassWordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent under source, so
    // every listed id must exist in the layout.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", ImageView.class);
    view2131231146 = view;
    // The debouncing listener drops rapid repeat taps before forwarding to the activity's single
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edtUserpwd = Utils.findRequiredViewAsType(source, R.id.edt_userpwd, "field 'edtUserpwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.hint_pwd, "field 'hintPwd' and method 'onClick'");
    target.hintPwd = Utils.castView(view, R.id.hint_pwd, "field 'hintPwd'", ImageView.class);
    view2131230905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.resertNewUserpwd = Utils.findRequiredViewAsType(source, R.id.resert_new_userpwd, "field 'resertNewUserpwd'", EditText.class);
    target.lineNew = Utils.findRequiredView(source, R.id.line_new, "field 'lineNew'");
    target.resertUserpwd = Utils.findRequiredViewAsType(source, R.id.resert_userpwd, "field 'resertUserpwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_setpwd, "field 'btSetpwd' and method 'onClick'");
    target.btSetpwd = Utils.castView(view, R.id.bt_setpwd, "field 'btSetpwd'", Button.class);
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.tvTitle = null;
    target.edtUserpwd = null;
    target.hintPwd = null;
    target.resertNewUserpwd = null;
    target.lineNew = null;
    target.resertUserpwd = null;
    target.btSetpwd = null;

    // Removing the listeners means these views no longer reach the activity through the anonymous
    // listener objects.
    view2131231146.setOnClickListener(null);
    view2131231146 = null;
    view2131230905.setOnClickListener(null);
    view2131230905 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;

    this.target = null;
  }
}
