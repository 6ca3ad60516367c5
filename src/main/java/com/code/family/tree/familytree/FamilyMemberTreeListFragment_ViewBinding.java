/*
 * Looks up the lv_content ListView for FamilyMemberTreeListFragment in the given root view, and
 * clears the field on unbind.
 */
package com.code.family.tree.familytree;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class FamilyMemberTreeListFragment_ViewBinding implements Unbinder {
  private FamilyMemberTreeListFragment target;

  /**
   * source must already hold the inflated fragment layout, or the required lookup fails.
   */
  public FamilyMemberTreeListFragment_ViewBinding(FamilyMemberTreeListFragment target, View source) {
    this.target = target;

    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", ListView.class);
  }

  @Override
  public void unbind() {
    FamilyMemberTreeListFragment target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvContent = null;
  }
}
