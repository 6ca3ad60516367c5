/*
 * Binds ChangeIpActivity's two text fields and two buttons from a root view and sends clicks on
 * both buttons to the activity's onViewClicked. The binder keeps the button views so unbind can
 * detach their listeners. Unbind nulls every bound field and may run only once.
 */
package com.code.family.tree.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class ChangeIpActivity_ViewBinding implements Unbinder {
    private ChangeIpActivity target;

    private View btnRegisterView;
    private View btnRestView;

    public ChangeIpActivity_ViewBinding(ChangeIpActivity target) {
        // The window decor view serves as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    public ChangeIpActivity_ViewBinding(final ChangeIpActivity target, View source) {
        this.target = target;

        View view;
        // Each view is looked up as required and then cast, so a missing id or a wrong widget type
        // throws at bind time, naming the field in the message.
        view = Utils.findRequiredView(source, R.id.etoldPass, "field 'etoldPass'");
        target.etoldPass = Utils.castView(view, R.id.etoldPass, "field 'etoldPass'", EditText.class);
        view = Utils.findRequiredView(source, R.id.etName, "field 'etName'");
        target.etName = Utils.castView(view, R.id.etName, "field 'etName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onViewClicked'");
        target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
        // The button is kept here because unbind needs it to remove the listener after the
        // activity's field is nulled.
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so onViewClicked can tell the two buttons apart
                // by id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rest, "field 'btnRest' and method 'onViewClicked'");
        target.btnRest = Utils.castView(view, R.id.btn_rest, "field 'btnRest'", Button.class);
        btnRestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChangeIpActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etoldPass = null;
        target.etName = null;
        target.btnRegister = null;
        target.btnRest = null;

        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
        btnRestView.setOnClickListener(null);
        btnRestView = null;
    }
}
