/*
 * Binds the list view of IndexHallList2Fragment's layout to its mXlvRoot field on construction and
 * clears it on unbind.
 */
package com.code.family.tree.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;
import com.code.family.tree.widget.MyListView;

public class IndexHallList2Fragment_ViewBinding implements Unbinder {
  private IndexHallList2Fragment target;

  public IndexHallList2Fragment_ViewBinding(IndexHallList2Fragment target, View source) {
    this.target = target;

    target.mXlvRoot = Utils.findRequiredViewAsType(source, R.id.xlv_root, "field 'mXlvRoot'", MyListView.class);
  }

  @Override
  public void unbind() {
    IndexHallList2Fragment target = this.target;
    // Unbinding twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXlvRoot = null;
  }
}
