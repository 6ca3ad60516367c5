/*
 * Binds a ShopTabFragment's tab layout and view pager from an inflated view at construction, and
 * clears both fields once in unbind.
 */
package com.code.family.tree;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ShopTabFragment_ViewBinding implements Unbinder {
  private ShopTabFragment target;

  public ShopTabFragment_ViewBinding(ShopTabFragment target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the view is missing or of another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ShopTabFragment target = this.target;
    // A second unbind throws, since the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
