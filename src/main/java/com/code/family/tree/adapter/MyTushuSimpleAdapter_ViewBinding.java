/*
 * Wires thirteen view fields of MyTushuSimpleAdapter from a given root view and clears them on
 * unbind. Unlike the activity binding, there is only a constructor that takes a source view,
 * because an adapter has no window to take a root from. The caller must pass the inflated view
 * that holds all these ids.
 */
package com.code.family.tree.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class MyTushuSimpleAdapter_ViewBinding implements Unbinder {
    private MyTushuSimpleAdapter target;

    /**
     * Each lookup throws if its id is missing under source or the view has a different type. The
     * quoted field name appears in the error, so the layout passed in must contain all thirteen
     * ids with matching types.
     */
    public MyTushuSimpleAdapter_ViewBinding(MyTushuSimpleAdapter target, View source) {
        this.target = target;
        target.mIvBookImg = Utils.findRequiredViewAsType(source, R.id.iv_book_img, "field 'mIvBookImg'", ImageView.class);
        target.mTvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'mTvBookTitle'", TextView.class);
        target.mTvJiageNow = Utils.findRequiredViewAsType(source, R.id.tv_jiage_now, "field 'mTvJiageNow'", TextView.class);
        target.mTvJiageOld = Utils.findRequiredViewAsType(source, R.id.tv_jiage_old, "field 'mTvJiageOld'", TextView.class);
        target.mTvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'mTvSum'", TextView.class);
        target.mIvEditBuyNum = Utils.findRequiredViewAsType(source, R.id.iv_edit_buy_num, "field 'mIvEditBuyNum'", ImageView.class);
        target.mTvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'mTvOrder'", TextView.class);
        target.mTvWuliuNo = Utils.findRequiredViewAsType(source, R.id.tv_wuliu_no, "field 'mTvWuliuNo'", TextView.class);
        target.mTvDescTotleSum = Utils.findRequiredViewAsType(source, R.id.tv_desc_totle_sum, "field 'mTvDescTotleSum'", TextView.class);
        target.mTvMoneySum = Utils.findRequiredViewAsType(source, R.id.tv_money_sum, "field 'mTvMoneySum'", TextView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        target.mLlButtons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'mLlButtons'", LinearLayout.class);
    }

    public void unbind() {
        MyTushuSimpleAdapter target = this.target;
        // Clearing target first makes a repeated unbind throw. Setting the fields to null drops
        // the adapter's references to the views it was bound to.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mIvBookImg = null;
            target.mTvBookTitle = null;
            target.mTvJiageNow = null;
            target.mTvJiageOld = null;
            target.mTvSum = null;
            target.mIvEditBuyNum = null;
            target.mTvOrder = null;
            target.mTvWuliuNo = null;
            target.mTvDescTotleSum = null;
            target.mTvMoneySum = null;
            target.mTvCancel = null;
            target.mTvOk = null;
            target.mLlButtons = null;
        }
    }
}
