/*
 * Binds the fragment's three view fields to views in the inflated layout and clears them again on
 * unbind. The constructor looks up each id and fails if the view is missing or of the wrong type.
 * Unbind works once; a second call throws IllegalStateException because the target was already
 * cleared.
 */
package com.code.family.tree.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class QianDaoCalendarFragment_ViewBinding implements Unbinder {
  private QianDaoCalendarFragment target;

  public QianDaoCalendarFragment_ViewBinding(QianDaoCalendarFragment target, View source) {
    this.target = target;

    target.llCal = Utils.findRequiredViewAsType(source, R.id.ll_cal, "field 'llCal'", LinearLayout.class);
    target.btnQiandao = Utils.findRequiredViewAsType(source, R.id.btn_qiandao, "field 'btnQiandao'", Button.class);
    target.tv_config_info = Utils.findRequiredViewAsType(source, R.id.tv_config_info, "field 'tv_config_info'", TextView.class);
  }

  @Override
  public void unbind() {
    QianDaoCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCal = null;
    target.btnQiandao = null;
    target.tv_config_info = null;
  }
}
