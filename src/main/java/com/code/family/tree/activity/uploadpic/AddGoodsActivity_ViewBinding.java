/*
 * Connects AddGoodsActivity's @BindView fields and its @OnClick handler to views in the layout,
 * and undoes that in unbind. The one-argument constructor searches the window's decor view; each
 * required lookup fails at bind time if the id is missing or the view has the wrong type. Both
 * btn_ok and iv_big send clicks to onViewClicked through a debouncing listener. unbind nulls the
 * fields, detaches both listeners and may run only once.
 */
package com.code.family.tree.activity.uploadpic;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class AddGoodsActivity_ViewBinding implements Unbinder {
    private AddGoodsActivity target;

    private View btnOkView;

    /**
     * iv_big has no field in the activity, so this reference is the only handle unbind has to
     * detach its listener.
     */
    private View ivBigView;

    public AddGoodsActivity_ViewBinding(AddGoodsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddGoodsActivity_ViewBinding(final AddGoodsActivity target, View source) {
        this.target = target;

        View view;
        target.mEtoldPass = Utils.findRequiredViewAsType(source, R.id.etoldPass, "field 'mEtoldPass'", EditText.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'mEtName'", EditText.class);
        target.mSpBei = Utils.findRequiredViewAsType(source, R.id.sp_bei, "field 'mSpBei'", Spinner.class);
        target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.etDesc, "field 'mEtDesc'", EditText.class);
        // btn_ok is both a field and a click target, so it is found untyped first, then cast for
        // the field and given the listener.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
        target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mRvImgShow = Utils.findRequiredViewAsType(source, R.id.rv_img_show, "field 'mRvImgShow'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_big, "method 'onViewClicked'");
        ivBigView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AddGoodsActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtoldPass = null;
        target.mEtName = null;
        target.mSpBei = null;
        target.mEtDesc = null;
        target.mBtnOk = null;
        target.mRvImgShow = null;

        // Clearing the listeners drops their references to the activity.
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        ivBigView.setOnClickListener(null);
        ivBigView = null;
    }
}
