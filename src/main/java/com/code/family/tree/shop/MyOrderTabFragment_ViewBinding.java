/*
 * Looks up the tab strip and pager of MyOrderTabFragment in the supplied root view and assigns
 * them to its fields. unbind nulls both again.
 */
package com.code.family.tree.shop;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;
import com.google.android.material.tabs.TabLayout;

public class MyOrderTabFragment_ViewBinding implements Unbinder {
  private MyOrderTabFragment target;

  public MyOrderTabFragment_ViewBinding(MyOrderTabFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when its id is missing or the view is not a TabLayout
    // or ViewPager respectively.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyOrderTabFragment target = this.target;
    // Unbinding twice throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
