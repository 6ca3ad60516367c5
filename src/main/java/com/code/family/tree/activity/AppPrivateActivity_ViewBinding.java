/*
 * Binds an AppPrivateActivity's title and content TextViews from a root view and clears them again
 * in unbind. The single-argument constructor uses the activity window's decor view as that root.
 */
package com.code.family.tree.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class AppPrivateActivity_ViewBinding implements Unbinder {
    private AppPrivateActivity target;

    public AppPrivateActivity_ViewBinding(AppPrivateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Both lookups are required, so a layout without tv_title or tv_content throws here instead of
     * leaving a field null.
     */
    public AppPrivateActivity_ViewBinding(AppPrivateActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        AppPrivateActivity target = this.target;
        // Clearing target first makes a second unbind throw rather than null the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
    }
}
