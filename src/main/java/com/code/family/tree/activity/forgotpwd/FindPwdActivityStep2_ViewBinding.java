/*
 * Binds FindPwdActivityStep2's two password fields and OK button from its layout, and routes
 * button clicks to the no-argument onViewClicked. A missing or mistyped view makes construction
 * fail. The button view is kept so unbind can remove its listener, and unbind throws if called a
 * second time.
 */
package com.code.family.tree.activity.forgotpwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class FindPwdActivityStep2_ViewBinding implements Unbinder {
  private FindPwdActivityStep2 target;

  private View btnOkView;

  public FindPwdActivityStep2_ViewBinding(FindPwdActivityStep2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindPwdActivityStep2_ViewBinding(final FindPwdActivityStep2 target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordRe = Utils.findRequiredViewAsType(source, R.id.et_password_re, "field 'etPasswordRe'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the handler takes no arguments and serves
        // only this button.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FindPwdActivityStep2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etPasswordRe = null;
    target.btnOk = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
