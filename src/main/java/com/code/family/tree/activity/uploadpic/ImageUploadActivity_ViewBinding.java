/*
 * Binds ImageUploadActivity's four picture views and four row layouts, and sends each picture
 * view's clicks to onViewClicked through a debouncing listener. When only the activity is given,
 * lookups search its window's decor view, and a missing id or wrong view type fails at bind time.
 * unbind nulls every bound field on the activity, detaches the four listeners and refuses to run
 * twice.
 */
package com.code.family.tree.activity.uploadpic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class ImageUploadActivity_ViewBinding implements Unbinder {
    private ImageUploadActivity target;

    /**
     * The views are held here so unbind can detach their listeners apart from the activity's
     * fields.
     */
    private View ivPic1View;
    private View ivPic2View;
    private View ivPic3View;
    private View ivPic4View;

    public ImageUploadActivity_ViewBinding(ImageUploadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ImageUploadActivity_ViewBinding(final ImageUploadActivity target, View source) {
        this.target = target;

        View view;
        // Each picture view is looked up once and used both as the cast ImageView field and as the
        // click source, so the field and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.iv_pic_1, "field 'ivPic1' and method 'onViewClicked'");
        target.ivPic1 = Utils.castView(view, R.id.iv_pic_1, "field 'ivPic1'", ImageView.class);
        ivPic1View = view;
        // The debouncing listener drops clicks that come in quick succession, before onViewClicked
        // applies its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pic_2, "field 'ivPic2' and method 'onViewClicked'");
        target.ivPic2 = Utils.castView(view, R.id.iv_pic_2, "field 'ivPic2'", ImageView.class);
        ivPic2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pic_3, "field 'ivPic3' and method 'onViewClicked'");
        target.ivPic3 = Utils.castView(view, R.id.iv_pic_3, "field 'ivPic3'", ImageView.class);
        ivPic3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pic_4, "field 'ivPic4' and method 'onViewClicked'");
        target.ivPic4 = Utils.castView(view, R.id.iv_pic_4, "field 'ivPic4'", ImageView.class);
        ivPic4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The row layouts get no listener; the activity only changes their visibility.
        target.llRoot0 = Utils.findRequiredViewAsType(source, R.id.ll_root_0, "field 'llRoot0'", LinearLayout.class);
        target.llRoot1 = Utils.findRequiredViewAsType(source, R.id.ll_root_1, "field 'llRoot1'", LinearLayout.class);
        target.llRoot2 = Utils.findRequiredViewAsType(source, R.id.ll_root_2, "field 'llRoot2'", LinearLayout.class);
        target.llRoot3 = Utils.findRequiredViewAsType(source, R.id.ll_root_3, "field 'llRoot3'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ImageUploadActivity target = this.target;
        // target serves as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPic1 = null;
        target.ivPic2 = null;
        target.ivPic3 = null;
        target.ivPic4 = null;
        target.llRoot0 = null;
        target.llRoot1 = null;
        target.llRoot2 = null;
        target.llRoot3 = null;

        // Listeners are cleared on the stored views, since the activity's fields were nulled just
        // above.
        ivPic1View.setOnClickListener(null);
        ivPic1View = null;
        ivPic2View.setOnClickListener(null);
        ivPic2View = null;
        ivPic3View.setOnClickListener(null);
        ivPic3View = null;
        ivPic4View.setOnClickListener(null);
        ivPic4View = null;
    }
}
