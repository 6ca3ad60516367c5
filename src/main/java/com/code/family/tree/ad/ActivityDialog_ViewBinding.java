/*
 * Fills and clears ActivityDialog's three view fields. The constructor looks each one up by id
 * under a root view and casts it to the field's type, and unbind sets them back to null.
 */
package com.code.family.tree.ad;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class ActivityDialog_ViewBinding implements Unbinder {
    private ActivityDialog target;

    public ActivityDialog_ViewBinding(ActivityDialog target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityDialog_ViewBinding(ActivityDialog target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    }

    public void unbind() {
        ActivityDialog target = this.target;
        // The first call clears target, so any later call throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvTitle = null;
            target.mBtnCancel = null;
            target.mBtnOk = null;
        }
    }
}
