/*
 * Binds ChangePassWordActivity's three password fields, two TextViews and submit button from a
 * root view, and sends the button's clicks to onViewClicked. Unbind nulls each bound field and
 * detaches the button listener. It throws if called a second time.
 */
package com.code.family.tree.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class ChangePassWordActivity_ViewBinding implements Unbinder {
    private ChangePassWordActivity target;

    private View btnRegisterView;

    public ChangePassWordActivity_ViewBinding(ChangePassWordActivity target) {
        // The window decor view serves as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public ChangePassWordActivity_ViewBinding(final ChangePassWordActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup is required and then cast, so a missing id or a mismatched widget type
        // throws at bind time, naming the field in the message.
        view = Utils.findRequiredView(source, R.id.etoldPass, "field 'etoldPass'");
        target.etoldPass = Utils.castView(view, R.id.etoldPass, "field 'etoldPass'", EditText.class);
        view = Utils.findRequiredView(source, R.id.etNewPassword, "field 'etNewPassword'");
        target.etNewPassword = Utils.castView(view, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_qingdu1, "field 'tvQingdu1'");
        target.tvQingdu1 = Utils.castView(view, R.id.tv_qingdu1, "field 'tvQingdu1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.etNewPasswordReinput, "field 'etNewPasswordReinput'");
        target.etNewPasswordReinput = Utils.castView(view, R.id.etNewPasswordReinput, "field 'etNewPasswordReinput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_qingdu2, "field 'tvQingdu2'");
        target.tvQingdu2 = Utils.castView(view, R.id.tv_qingdu2, "field 'tvQingdu2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onViewClicked'");
        target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
        // The button view is held here so unbind can still reach it after the activity's field is
        // set to null.
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked takes no argument, so the clicked view is dropped; this is the
                // only view bound to that method.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ChangePassWordActivity target = this.target;
        // Clearing target first makes any later unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etoldPass = null;
        target.etNewPassword = null;
        target.tvQingdu1 = null;
        target.etNewPasswordReinput = null;
        target.tvQingdu2 = null;
        target.btnRegister = null;

        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
    }
}
