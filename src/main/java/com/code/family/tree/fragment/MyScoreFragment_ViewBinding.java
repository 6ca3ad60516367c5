/*
 * Connects MyScoreFragment's view fields to the views in a given root, and routes taps on its
 * three buttons to the fragment's onClick through debouncing listeners. The constructor must
 * receive an inflated layout containing every listed id. The required-view lookups throw, naming
 * the field, when a view is missing or has the wrong type. unbind reverses the work by nulling
 * every field and detaching the listeners, and it may run only once.
 */
package com.code.family.tree.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class MyScoreFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are bound; set to null by unbind to mark the bindings as released.
   */
  private MyScoreFragment target;

  /**
   * The button views are kept here so unbind can still remove their click listeners after the
   * fragment's fields have been nulled.
   */
  private View btnShangpinView;

  private View btnShuzibiView;

  private View btnFenhongView;

  public MyScoreFragment_ViewBinding(final MyScoreFragment target, View source) {
    this.target = target;

    View view;
    target.mTvPart2Title = Utils.findRequiredViewAsType(source, R.id.tv_part2_title, "field 'mTvPart2Title'", TextView.class);
    target.mTvDay3Name1 = Utils.findRequiredViewAsType(source, R.id.tv_day3_name_1, "field 'mTvDay3Name1'", TextView.class);
    target.mTvDay3Count1 = Utils.findRequiredViewAsType(source, R.id.tv_day3_count_1, "field 'mTvDay3Count1'", TextView.class);
    target.mTvDay3Name2 = Utils.findRequiredViewAsType(source, R.id.tv_day3_name_2, "field 'mTvDay3Name2'", TextView.class);
    target.mTvDay3Count2 = Utils.findRequiredViewAsType(source, R.id.tv_day3_count_2, "field 'mTvDay3Count2'", TextView.class);
    target.mTvDay3Name3 = Utils.findRequiredViewAsType(source, R.id.tv_day3_name_3, "field 'mTvDay3Name3'", TextView.class);
    target.mTvDay3Count3 = Utils.findRequiredViewAsType(source, R.id.tv_day3_count_3, "field 'mTvDay3Count3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_shangpin, "field 'mBtnShangpin' and method 'onClick'");
    target.mBtnShangpin = Utils.castView(view, R.id.btn_shangpin, "field 'mBtnShangpin'", Button.class);
    btnShangpinView = view;
    // The debouncing listener filters rapid repeated taps before they reach the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shuzibi, "field 'mBtnShuzibi' and method 'onClick'");
    target.mBtnShuzibi = Utils.castView(view, R.id.btn_shuzibi, "field 'mBtnShuzibi'", Button.class);
    btnShuzibiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fenhong, "field 'mBtnFenhong' and method 'onClick'");
    target.mBtnFenhong = Utils.castView(view, R.id.btn_fenhong, "field 'mBtnFenhong'", Button.class);
    btnFenhongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_total_fenxiao_num = Utils.findRequiredViewAsType(source, R.id.tv_total_fenxiao_num, "field 'tv_total_fenxiao_num'", TextView.class);
  }

  @Override
  public void unbind() {
    MyScoreFragment target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPart2Title = null;
    target.mTvDay3Name1 = null;
    target.mTvDay3Count1 = null;
    target.mTvDay3Name2 = null;
    target.mTvDay3Count2 = null;
    target.mTvDay3Name3 = null;
    target.mTvDay3Count3 = null;
    target.mBtnShangpin = null;
    target.mBtnShuzibi = null;
    target.mBtnFenhong = null;
    target.tv_total_fenxiao_num = null;

    // Detaching the listeners stops the views from keeping the fragment reachable through the
    // anonymous click handlers.
    btnShangpinView.setOnClickListener(null);
    btnShangpinView = null;
    btnShuzibiView.setOnClickListener(null);
    btnShuzibiView = null;
    btnFenhongView.setOnClickListener(null);
    btnFenhongView = null;
  }
}
