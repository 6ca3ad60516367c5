/*
 * Connects FamilyMemberTabActivity's two RadioBadgeView fields to views found by id, and clears
 * them again on unbind.
 */
package com.code.family.tree.familytree;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;
import com.code.family.tree.widget.viewbadger.RadioBadgeView;

public class FamilyMemberTabActivity_ViewBinding implements Unbinder {
  private FamilyMemberTabActivity target;

  /**
   * Searches the whole window through its decor view, so both radio views must be in the
   * activity's content before this runs.
   */
  public FamilyMemberTabActivity_ViewBinding(FamilyMemberTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilyMemberTabActivity_ViewBinding(FamilyMemberTabActivity target, View source) {
    this.target = target;

    target.mRbtnLeft = Utils.findRequiredViewAsType(source, R.id.rbtnLeft, "field 'mRbtnLeft'", RadioBadgeView.class);
    target.mRbtnRight = Utils.findRequiredViewAsType(source, R.id.rbtnRight, "field 'mRbtnRight'", RadioBadgeView.class);
  }

  @Override
  public void unbind() {
    FamilyMemberTabActivity target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbtnLeft = null;
    target.mRbtnRight = null;
  }
}
