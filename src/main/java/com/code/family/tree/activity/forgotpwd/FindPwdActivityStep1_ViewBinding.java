/*
 * Connects FindPwdActivityStep1's annotated fields to views in its layout and routes clicks on
 * tv_country_code and btn_register_1_next to onViewClicked(View). The constructor looks up each
 * view by id and fails if a required view is missing or has the wrong type. It keeps the two
 * clickable views so unbind can detach their listeners. unbind works once: it nulls the activity's
 * fields and the listeners, and a second call throws.
 */
package com.code.family.tree.activity.forgotpwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class FindPwdActivityStep1_ViewBinding implements Unbinder {
  private FindPwdActivityStep1 target;

  private View tvCountryCodeView;

  private View btnRegister1NextView;

  public FindPwdActivityStep1_ViewBinding(FindPwdActivityStep1 target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public FindPwdActivityStep1_ViewBinding(final FindPwdActivityStep1 target, View source) {
    this.target = target;

    View view;
    target.tvRegisterPasswordName = Utils.findRequiredViewAsType(source, R.id.tv_register_password_name, "field 'tvRegisterPasswordName'", ImageView.class);
    target.etRegisterPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etRegisterPhone'", EditText.class);
    target.tvRegisterCode = Utils.findRequiredViewAsType(source, R.id.tv_register_code, "field 'tvRegisterCode'", ImageView.class);
    target.etRegisterPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_register_phone_code, "field 'etRegisterPhoneCode'", EditText.class);
    // This view is looked up once and then cast, because it serves both as a field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onViewClicked'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    tvCountryCodeView = view;
    // Passes the clicked view on, so the shared onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRegisterIdcard = Utils.findRequiredViewAsType(source, R.id.tv_register_idcard, "field 'tvRegisterIdcard'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_register_1_next, "field 'btnRegister1Next' and method 'onViewClicked'");
    target.btnRegister1Next = Utils.castView(view, R.id.btn_register_1_next, "field 'btnRegister1Next'", Button.class);
    btnRegister1NextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindPwdActivityStep1 target = this.target;
    // A null target means unbind has already run, so a second call throws instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegisterPasswordName = null;
    target.etRegisterPhone = null;
    target.tvRegisterCode = null;
    target.etRegisterPhoneCode = null;
    target.tvCountryCode = null;
    target.tvRegisterIdcard = null;
    target.btnRegister1Next = null;

    // Clearing the listener also drops the anonymous listener's reference to the activity.
    tvCountryCodeView.setOnClickListener(null);
    tvCountryCodeView = null;
    btnRegister1NextView.setOnClickListener(null);
    btnRegister1NextView = null;
  }
}
