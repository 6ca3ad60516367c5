/*
 * Wires a ShopTabV2Fragment's tab layout, list view and fragment container to views found by id
 * under a root view, then nulls them when unbind runs once.
 */
package com.code.family.tree;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ShopTabV2Fragment_ViewBinding implements Unbinder {
  private ShopTabV2Fragment target;

  public ShopTabV2Fragment_ViewBinding(ShopTabV2Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ShopTabV2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target makes a second unbind call fail at the check above.
    this.target = null;

    target.mTabLayout = null;
    target.mListview = null;
    target.mFragmentContainer = null;
  }
}
