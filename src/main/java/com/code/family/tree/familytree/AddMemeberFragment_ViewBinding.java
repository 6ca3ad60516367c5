/*
 * Connects each annotated view field of AddMemeberFragment to the view with the matching id under
 * the given root, and clears those fields again on unbind. The constructor looks up all nine ids
 * with findRequiredViewAsType, and unbind nulls the same nine fields. The Unbinder returned by
 * ButterKnife.bind in the fragment is an instance of this class.
 */
package com.code.family.tree.familytree;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class AddMemeberFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null to mark them as cleared.
   */
  private AddMemeberFragment target;

  @UiThread
  public AddMemeberFragment_ViewBinding(AddMemeberFragment target, View source) {
    this.target = target;

    // The quoted field description goes into the error that ButterKnife throws when the id is
    // missing from source or has the wrong view type.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mSpShenfen = Utils.findRequiredViewAsType(source, R.id.sp_shenfen, "field 'mSpShenfen'", Spinner.class);
    target.mSpSex = Utils.findRequiredViewAsType(source, R.id.sp_sex, "field 'mSpSex'", Spinner.class);
    target.mEtBeifen = Utils.findRequiredViewAsType(source, R.id.et_beifen, "field 'mEtBeifen'", EditText.class);
    target.mEtShidai = Utils.findRequiredViewAsType(source, R.id.et_shidai, "field 'mEtShidai'", EditText.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    target.mTvShengshixian = Utils.findRequiredViewAsType(source, R.id.tv_shengshixian, "field 'mTvShengshixian'", TextView.class);
    target.mEtBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'mEtBirthday'", TextView.class);
    target.mTvSurname = Utils.findRequiredViewAsType(source, R.id.tv_surname, "field 'mTvSurname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMemeberFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mSpShenfen = null;
    target.mSpSex = null;
    target.mEtBeifen = null;
    target.mEtShidai = null;
    target.mBtnOk = null;
    target.mTvShengshixian = null;
    target.mEtBirthday = null;
    target.mTvSurname = null;
  }
}
