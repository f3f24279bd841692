/*
 * Binds the views of BindBankCardActivity from its layout and routes clicks on the back view and
 * the bind button to the activity's onClick. unbind undoes all of this. The constructor fills all
 * seven view fields and keeps the two clickable views so unbind can later detach their listeners.
 * unbind may run only once, since a second call throws.
 */
package com.renlatro.seek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlatro.seek.R;
import com.renlatro.seek.view.CardFormatEditText;

/**
 * 绑定银行卡
 */

public class BindBankCardActivity_ViewBinding<T extends BindBankCardActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear the back view's click listener; view2131230783 plays the same
   * role for the bind button.
   */
  private View view2131231146;

  private View view2131230783;

  @UiThread
  public BindBankCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", ImageView.class);
    view2131231146 = view;
    // DebouncingOnClickListener drops a click that follows too soon after another, then calls
    // doClick. doClick passes the view to onClick, whose id switch picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtIdcard = Utils.findRequiredViewAsType(source, R.id.edt_idcard, "field 'edtIdcard'", EditText.class);
    target.edtBankcardNum = Utils.findRequiredViewAsType(source, R.id.edt_bankcard_num, "field 'edtBankcardNum'", CardFormatEditText.class);
    target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edt_phone_num, "field 'edtPhoneNum'", CardFormatEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_bind, "field 'btBind' and method 'onClick'");
    target.btBind = Utils.castView(view, R.id.bt_bind, "field 'btBind'", Button.class);
    view2131230783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgBankIcon = Utils.findRequiredViewAsType(source, R.id.img_bank_icon, "field 'imgBankIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second unbind throws here instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.rlBack = null;
    target.edtName = null;
    target.edtIdcard = null;
    target.edtBankcardNum = null;
    target.edtPhoneNum = null;
    target.btBind = null;
    target.imgBankIcon = null;

    view2131231146.setOnClickListener(null);
    view2131231146 = null;
    view2131230783.setOnClickListener(null);
    view2131230783 = null;

    this.target = null;
  }
}
