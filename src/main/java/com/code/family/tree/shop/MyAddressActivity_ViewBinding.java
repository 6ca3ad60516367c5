/*
 * Binds MyAddressActivity's list view and add-address layout to its fields and clears them on
 * unbind. The one-argument constructor searches the activity window's decor view as the root.
 */
package com.code.family.tree.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class MyAddressActivity_ViewBinding implements Unbinder {
  private MyAddressActivity target;

  public MyAddressActivity_ViewBinding(MyAddressActivity target) {
    // The content view must already be set before this runs, or the required lookups throw because
    // the ids are absent.
    this(target, target.getWindow().getDecorView());
  }

  public MyAddressActivity_ViewBinding(MyAddressActivity target, View source) {
    this.target = target;

    target.mLvMyAddress = Utils.findRequiredViewAsType(source, R.id.lv_my_address, "field 'mLvMyAddress'", ListView.class);
    target.mLlAddAddress = Utils.findRequiredViewAsType(source, R.id.ll_add_address, "field 'mLlAddAddress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvMyAddress = null;
    target.mLlAddAddress = null;
  }
}
