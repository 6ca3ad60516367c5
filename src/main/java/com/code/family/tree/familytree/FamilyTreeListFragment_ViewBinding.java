/*
 * Finds FamilyTreeListFragment's title TextView and its HorizontalListView by id in the given root
 * view, and sets both fields to null on unbind.
 */
package com.code.family.tree.familytree;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;
import com.code.family.tree.widget.HorizontalListView;

public class FamilyTreeListFragment_ViewBinding implements Unbinder {
  private FamilyTreeListFragment target;

  public FamilyTreeListFragment_ViewBinding(FamilyTreeListFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Each lookup fails with an exception if the id is missing or the view has another type, so
    // the layout must contain both views.
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", HorizontalListView.class);
  }

  @Override
  public void unbind() {
    FamilyTreeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mSvContent = null;
  }
}
