/*
 * Sets a TabFamilyTreeFragment's view fields to views found by id under a given root view, and
 * clears them again. The constructor fills all seven fields at once. unbind then nulls them and
 * drops its reference to the fragment, so each binding can be unbound only once.
 */
package com.code.family.tree;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.widget.sortlistview.ClearEditText;
import com.code.family.tree.widget.sortlistview.SideBar;

public class TabFamilyTreeFragment_ViewBinding implements Unbinder {
  private TabFamilyTreeFragment target;

  public TabFamilyTreeFragment_ViewBinding(TabFamilyTreeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and the quoted
    // field name appears in that error.
    target.mClearEditText = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'mClearEditText'", ClearEditText.class);
    target.lv_persion = Utils.findRequiredViewAsType(source, R.id.lv_persion_list, "field 'lv_persion'", ListView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sideBar'", SideBar.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    target.mRbLetter = Utils.findRequiredViewAsType(source, R.id.rb_letter, "field 'mRbLetter'", RadioButton.class);
    target.mRbIndex = Utils.findRequiredViewAsType(source, R.id.rb_index, "field 'mRbIndex'", RadioButton.class);
    target.mRgTabIndex = Utils.findRequiredViewAsType(source, R.id.rg_tab_index, "field 'mRgTabIndex'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    TabFamilyTreeFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping its old views reachable after unbinding.
    target.mClearEditText = null;
    target.lv_persion = null;
    target.sideBar = null;
    target.mBtnOk = null;
    target.mRbLetter = null;
    target.mRbIndex = null;
    target.mRgTabIndex = null;
  }
}
