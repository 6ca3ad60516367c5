/*
 * Connects the detail fragment's text views and scroll view to its fields, and clears them again.
 * The constructor looks up each view by id in source and assigns it to the matching field on
 * target. Unbind nulls each of those fields and drops target, so a binding can be cleared only
 * once.
 */
package com.code.family.tree.culture;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class XingshiCultureDetailFragment_ViewBinding implements Unbinder {
    private XingshiCultureDetailFragment target;

    /**
     * Each lookup is required: a missing id or a wrong view type makes Utils throw, and the quoted
     * field name appears in the message.
     */
    public XingshiCultureDetailFragment_ViewBinding(XingshiCultureDetailFragment target, View source) {
        this.target = target;

        target.mTvBig1 = Utils.findRequiredViewAsType(source, R.id.tv_big1, "field 'mTvBig1'", TextView.class);
        target.mTvBihua1 = Utils.findRequiredViewAsType(source, R.id.tv_bihua_1, "field 'mTvBihua1'", TextView.class);
        target.mTvBig2 = Utils.findRequiredViewAsType(source, R.id.tv_big2, "field 'mTvBig2'", TextView.class);
        target.mTvBihua2 = Utils.findRequiredViewAsType(source, R.id.tv_bihua_2, "field 'mTvBihua2'", TextView.class);
        target.mTvTitleQiyuan = Utils.findRequiredViewAsType(source, R.id.tv_title_qiyuan, "field 'mTvTitleQiyuan'", TextView.class);
        target.mTvQiyuanContent = Utils.findRequiredViewAsType(source, R.id.tv_qiyuan_content, "field 'mTvQiyuanContent'", TextView.class);
        target.mTvTitleMingwang = Utils.findRequiredViewAsType(source, R.id.tv_title_mingwang, "field 'mTvTitleMingwang'", TextView.class);
        target.mTvMingwangContent = Utils.findRequiredViewAsType(source, R.id.tv_mingwang_content, "field 'mTvMingwangContent'", TextView.class);
        target.mSvContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mSvContent'", ScrollView.class);
    }

    @Override
    public void unbind() {
        XingshiCultureDetailFragment target = this.target;
        // A second call finds target already null and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvBig1 = null;
        target.mTvBihua1 = null;
        target.mTvBig2 = null;
        target.mTvBihua2 = null;
        target.mTvTitleQiyuan = null;
        target.mTvQiyuanContent = null;
        target.mTvTitleMingwang = null;
        target.mTvMingwangContent = null;
        target.mSvContent = null;
    }
}
