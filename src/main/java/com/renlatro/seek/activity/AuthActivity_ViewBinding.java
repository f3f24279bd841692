package com.renlatro.seek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlatro.seek.R;

/**
 * Binds AuthActivity fields and click handlers to views found under source; unbind reverses every
 * assignment.
 */
public class AuthActivity_ViewBinding<T extends AuthActivity> implements Unbinder {
    protected T target;

    /**
     * Each clickable view is kept here only so unbind can detach its listener.
     */
    private View view2131231285;

    private View view2131230825;

    private View view2131230957;

    private View view2131231335;

    private View view2131231347;

    private View view2131230769;

    @UiThread
    public AuthActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout change fails at bind time.
        target.ivStatusIDCard = Utils.findRequiredViewAsType(source, R.id.iv_status_IDCard, "field 'ivStatusIDCard'", ImageView.class);
        target.tvStatusIDCard = Utils.findRequiredViewAsType(source, R.id.tv_status_IDCard, "field 'tvStatusIDCard'", TextView.class);
        target.lineStatusIDCard = Utils.findRequiredView(source, R.id.line_status_IDCard, "field 'lineStatusIDCard'");
        target.ivStatusFace = Utils.findRequiredViewAsType(source, R.id.iv_status_face, "field 'ivStatusFace'", ImageView.class);
        target.tvStatusFace = Utils.findRequiredViewAsType(source, R.id.tv_status_face, "field 'tvStatusFace'", TextView.class);
        target.lineStatusFace = Utils.findRequiredView(source, R.id.line_status_face, "field 'lineStatusFace'");
        target.ivStatusPhone = Utils.findRequiredViewAsType(source, R.id.iv_status_phone, "field 'ivStatusPhone'", ImageView.class);
        target.tvStatusPhone = Utils.findRequiredViewAsType(source, R.id.tv_status_phone, "field 'tvStatusPhone'", TextView.class);
        target.lineStatusPhone = Utils.findRequiredView(source, R.id.line_status_phone, "field 'lineStatusPhone'");
        target.ivStatusFinish = Utils.findRequiredViewAsType(source, R.id.iv_status_finish, "field 'ivStatusFinish'", ImageView.class);
        target.tvStatusFinish = Utils.findRequiredViewAsType(source, R.id.tv_status_finish, "field 'tvStatusFinish'", TextView.class);
        target.lineStatusFinish = Utils.findRequiredView(source, R.id.line_status_finish, "field 'lineStatusFinish'");
        target.IDCardInput = Utils.findRequiredView(source, R.id.IDCard_input, "field 'IDCardInput'");
        // The one local is reused for each clickable view in turn; it must be stored in its field
        // before the next lookup overwrites it.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_auth, "field 'tvAuth' and method 'onClick'");
        target.tvAuth = Utils.castView(view, R.id.tv_auth, "field 'tvAuth'", TextView.class);

        view2131231285 = view;
        // DebouncingOnClickListener drops rapid repeat clicks; every handler routes to the same
        // target.onClick, which tells views apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        target.phoneInput = Utils.findRequiredView(source, R.id.phone_input, "field 'phoneInput'");
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.clear_phone, "field 'clearPhone' and method 'onClick'");
        target.clearPhone = Utils.castView(view, R.id.clear_phone, "field 'clearPhone'", ImageView.class);

        view2131230825 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        target.etImgCode = Utils.findRequiredViewAsType(source, R.id.et_imgCode, "field 'etImgCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_imgCode, "field 'ivImgCode' and method 'onClick'");
        target.ivImgCode = Utils.castView(view, R.id.iv_imgCode, "field 'ivImgCode'", ImageView.class);

        view2131230957 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sendCode, "field 'tvSendCode' and method 'onClick'");
        target.tvSendCode = Utils.castView(view, R.id.tv_sendCode, "field 'tvSendCode'", TextView.class);

        view2131231335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);

        view2131231347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        // This view is only clicked, never assigned to a target field, so unbind clears just its
        // listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");

        view2131230769 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


    }

    /**
     * May run once; a second call finds target null and throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Field clearing must come before the listeners are removed or nulled below, as those
        // fields are separate from the stored views.
        target.ivStatusIDCard = null;
        target.tvStatusIDCard = null;
        target.lineStatusIDCard = null;
        target.ivStatusFace = null;
        target.tvStatusFace = null;
        target.lineStatusFace = null;
        target.ivStatusPhone = null;
        target.tvStatusPhone = null;
        target.lineStatusPhone = null;
        target.ivStatusFinish = null;
        target.tvStatusFinish = null;
        target.lineStatusFinish = null;
        target.IDCardInput = null;
        target.tvAuth = null;
        target.phoneInput = null;
        target.etPhone = null;
        target.clearPhone = null;
        target.etImgCode = null;
        target.ivImgCode = null;
        target.etCode = null;
        target.tvSendCode = null;
        target.tvSubmit = null;

        view2131231285.setOnClickListener(null);
        view2131231285 = null;

        view2131230825.setOnClickListener(null);
        view2131230825 = null;

        view2131230957.setOnClickListener(null);
        view2131230957 = null;

        view2131231335.setOnClickListener(null);
        view2131231335 = null;

        view2131231347.setOnClickListener(null);
        view2131231347 = null;

        view2131230769.setOnClickListener(null);
        view2131230769 = null;


        // Clearing target last is what makes a repeated unbind throw.
        this.target = null;
    }
}
