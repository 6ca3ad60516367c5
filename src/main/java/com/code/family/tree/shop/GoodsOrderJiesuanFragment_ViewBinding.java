/*
 * Wires the views of GoodsOrderJiesuanFragment to its fields and later clears them. The
 * constructor looks up each view by resource id inside the given root view and stores it on the
 * fragment. unbind nulls the same fields. The constructor must run first, because unbind depends
 * on the stored target and rejects a second call.
 */
package com.code.family.tree.shop;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class GoodsOrderJiesuanFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled. It becomes null once unbind has run, which is how
   * a repeated unbind is detected.
   */
  private GoodsOrderJiesuanFragment target;

  /**
   * source must be a root view that already contains every id below. Each lookup throws an
   * exception naming the field if the id is absent or the view has another type. A layout change
   * that drops or retypes one of these views therefore fails here, not later as a null field.
   */
  public GoodsOrderJiesuanFragment_ViewBinding(GoodsOrderJiesuanFragment target, View source) {
    this.target = target;

    target.mTvShouhuoName = Utils.findRequiredViewAsType(source, R.id.tv_shouhuo_name, "field 'mTvShouhuoName'", TextView.class);
    target.mTvShoujihao = Utils.findRequiredViewAsType(source, R.id.tv_shoujihao, "field 'mTvShoujihao'", TextView.class);
    target.mLlShouhuorenBuju = Utils.findRequiredViewAsType(source, R.id.ll_shouhuoren_buju, "field 'mLlShouhuorenBuju'", LinearLayout.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mLlShouhuodizhi = Utils.findRequiredViewAsType(source, R.id.ll_shouhuodizhi, "field 'mLlShouhuodizhi'", LinearLayout.class);
    // mLine is stored as a plain View, so any widget type with this id is accepted.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mIvBookImg = Utils.findRequiredViewAsType(source, R.id.iv_book_img, "field 'mIvBookImg'", ImageView.class);
    target.mTvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'mTvBookTitle'", TextView.class);
    target.mTvJine = Utils.findRequiredViewAsType(source, R.id.tv_jine, "field 'mTvJine'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    // The Button and EditText types are checked, so swapping these widgets for other kinds breaks
    // binding.
    target.mMainfestPtrlistItemSubtractBtn = Utils.findRequiredViewAsType(source, R.id.mainfest_ptrlist_item_subtract_btn, "field 'mMainfestPtrlistItemSubtractBtn'", Button.class);
    target.mMainfestPtrlistItemNumberEdit = Utils.findRequiredViewAsType(source, R.id.mainfest_ptrlist_item_number_edit, "field 'mMainfestPtrlistItemNumberEdit'", EditText.class);
    target.mMainfestPtrlistItemAddBtn = Utils.findRequiredViewAsType(source, R.id.mainfest_ptrlist_item_add_btn, "field 'mMainfestPtrlistItemAddBtn'", Button.class);
    target.mTvYunfei = Utils.findRequiredViewAsType(source, R.id.tv_yunfei, "field 'mTvYunfei'", TextView.class);
    target.mTvShangpinGaikuo = Utils.findRequiredViewAsType(source, R.id.tv_shangpin_gaikuo, "field 'mTvShangpinGaikuo'", TextView.class);
    target.mTvTotleMoney = Utils.findRequiredViewAsType(source, R.id.tv_totle_money, "field 'mTvTotleMoney'", TextView.class);
    target.mTvTotalMoneyJifen = Utils.findRequiredViewAsType(source, R.id.tv_total_money_jifen, "field 'mTvTotalMoneyJifen'", TextView.class);
    target.mBtnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'mBtnPay'", Button.class);
    target.mTvTotleJifen = Utils.findRequiredViewAsType(source, R.id.tv_totle_jifen, "field 'mTvTotleJifen'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsOrderJiesuanFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as spent.
    this.target = null;

    // Nulling each field releases the views, so the fragment no longer holds them. Code that reads
    // these fields after unbind gets null.
    target.mTvShouhuoName = null;
    target.mTvShoujihao = null;
    target.mLlShouhuorenBuju = null;
    target.mTvAddress = null;
    target.mLlShouhuodizhi = null;
    target.mLine = null;
    target.mIvBookImg = null;
    target.mTvBookTitle = null;
    target.mTvJine = null;
    target.mTvNum = null;
    target.mMainfestPtrlistItemSubtractBtn = null;
    target.mMainfestPtrlistItemNumberEdit = null;
    target.mMainfestPtrlistItemAddBtn = null;
    target.mTvYunfei = null;
    target.mTvShangpinGaikuo = null;
    target.mTvTotleMoney = null;
    target.mTvTotalMoneyJifen = null;
    target.mBtnPay = null;
    target.mTvTotleJifen = null;
  }
}
