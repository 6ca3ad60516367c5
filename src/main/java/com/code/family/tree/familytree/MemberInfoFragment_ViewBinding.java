/*
 * Connects MemberInfoFragment's eight input and display fields to views found by id in the given
 * root. On unbind it sets all eight to null, so the fragment keeps no view references afterwards.
 */
package com.code.family.tree.familytree;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class MemberInfoFragment_ViewBinding implements Unbinder {
  private MemberInfoFragment target;

  public MemberInfoFragment_ViewBinding(MemberInfoFragment target, View source) {
    this.target = target;

    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mSpSex = Utils.findRequiredViewAsType(source, R.id.sp_sex, "field 'mSpSex'", Spinner.class);
    target.mTvShengshixian = Utils.findRequiredViewAsType(source, R.id.tv_shengshixian, "field 'mTvShengshixian'", TextView.class);
    // mEtBirthday is bound as a TextView, so et_birthday may be any TextView, EditText included.
    // The same holds for mEtSurname below.
    target.mEtBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'mEtBirthday'", TextView.class);
    target.mEtBeifen = Utils.findRequiredViewAsType(source, R.id.et_beifen, "field 'mEtBeifen'", EditText.class);
    target.mEtShidai = Utils.findRequiredViewAsType(source, R.id.et_shidai, "field 'mEtShidai'", EditText.class);
    // A missing id or a wrong view type here fails with an exception, so all eight views must be
    // in the fragment's layout.
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    target.mEtSurname = Utils.findRequiredViewAsType(source, R.id.et_surname, "field 'mEtSurname'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberInfoFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mSpSex = null;
    target.mTvShengshixian = null;
    target.mEtBirthday = null;
    target.mEtBeifen = null;
    target.mEtShidai = null;
    target.mBtnOk = null;
    target.mEtSurname = null;
  }
}
