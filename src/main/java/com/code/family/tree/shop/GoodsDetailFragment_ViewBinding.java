/*
 * Binds GoodsDetailFragment's annotated view fields by looking up each id in the given root view
 * and casting it to the field's type; Butter Knife's required-view lookup throws when an id is
 * missing or has the wrong type. The buy button is wired to the fragment's onClick through a
 * DebouncingOnClickListener, which drops clicks that follow another too closely. unbind clears
 * every bound field, detaches that listener, and fails if it is called a second time.
 */
package com.code.family.tree.shop;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.family.tree.R;
import com.ms.banner.Banner;

public class GoodsDetailFragment_ViewBinding implements Unbinder {
  private GoodsDetailFragment target;

  /**
   * Kept only so unbind can remove the click listener from the buy button.
   */
  private View mBtnBuyView;

  public GoodsDetailFragment_ViewBinding(final GoodsDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mTvPre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'mTvPre'", TextView.class);
    target.mBannerPicDetail = Utils.findRequiredViewAsType(source, R.id.banner_pic_detail, "field 'mBannerPicDetail'", Banner.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mTvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'mTvBookTitle'", TextView.class);
    target.mTvJiageNow = Utils.findRequiredViewAsType(source, R.id.tv_jiage_now, "field 'mTvJiageNow'", TextView.class);
    target.mTvTitleQiyuan = Utils.findRequiredViewAsType(source, R.id.tv_title_qiyuan, "field 'mTvTitleQiyuan'", TextView.class);
    target.mTvJiageOld = Utils.findRequiredViewAsType(source, R.id.tv_jiage_old, "field 'mTvJiageOld'", TextView.class);
    target.mTvMulu = Utils.findRequiredViewAsType(source, R.id.tv_mulu, "field 'mTvMulu'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    // The description string names both the field and the click method so a missing button reports
    // both in the exception message.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy' and method 'onClick'");
    target.mBtnBuy = Utils.castView(view, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
    mBtnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mLlBannerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_banner_empty, "field 'mLlBannerEmpty'", LinearLayout.class);
    target.mTvPostfee = Utils.findRequiredViewAsType(source, R.id.tv_postfee, "field 'mTvPostfee'", TextView.class);
    target.mTvJifenNeed = Utils.findRequiredViewAsType(source, R.id.tv_jifen_need, "field 'mTvJifenNeed'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsDetailFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPre = null;
    target.mBannerPicDetail = null;
    target.mTvNext = null;
    target.mTvBookTitle = null;
    target.mTvJiageNow = null;
    target.mTvTitleQiyuan = null;
    target.mTvJiageOld = null;
    target.mTvMulu = null;
    target.mTvAddress = null;
    target.mTvDetail = null;
    target.mBtnBuy = null;
    target.mLlBannerEmpty = null;
    target.mTvPostfee = null;
    target.mTvJifenNeed = null;

    // Removing the listener drops the button's reference to the fragment through the anonymous
    // listener.
    mBtnBuyView.setOnClickListener(null);
    mBtnBuyView = null;
  }
}
