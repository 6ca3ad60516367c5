/*
 * Binds the form views of AddDrawMoneyApplyFragment's layout to its fields. The constructor looks
 * up each view in the inflated source and assigns it, and unbind clears those fields so the
 * fragment no longer holds the views.
 */
package com.code.family.tree.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class AddDrawMoneyApplyFragment_ViewBinding implements Unbinder {
  private AddDrawMoneyApplyFragment target;

  public AddDrawMoneyApplyFragment_ViewBinding(AddDrawMoneyApplyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
    // name goes into that error message.
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mEtBankNo = Utils.findRequiredViewAsType(source, R.id.et_bank_no, "field 'mEtBankNo'", EditText.class);
    target.mEtBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'mEtBankName'", EditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
  }

  @Override
  public void unbind() {
    AddDrawMoneyApplyFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMoney = null;
    target.mEtBankNo = null;
    target.mEtBankName = null;
    target.mEtName = null;
    target.mEtPhoneNum = null;
    target.mEtRemark = null;
    target.mBtnOk = null;
  }
}
