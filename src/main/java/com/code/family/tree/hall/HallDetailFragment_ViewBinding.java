/*
 * Binds views of the HallDetailFragment layout to the fragment's fields and sends clicks on five
 * buttons to the fragment's onClick, then undoes both in unbind. The constructor looks up every id
 * in source, and a missing id or a view of the wrong type makes the lookup throw. The five
 * clickable views are also kept in this class's own fields, because unbind needs them to detach
 * their listeners. Call unbind once after construction: a second call throws.
 */
package com.code.family.tree.hall;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.family.tree.R;

import pl.droidsonroids.gif.GifImageView;

public class HallDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings were already cleared, which is what
   * unbind checks first.
   */
  private HallDetailFragment target;

  /**
   * The views that received click listeners, kept here so unbind can detach them even after the
   * fragment's own fields are nulled.
   */
  private View btnMoreFunView;
  private View btnFlowerView;
  private View btnShangxiangView;
  private View btnShaozhiView;
  private View btnGongfengView;

  public HallDetailFragment_ViewBinding(final HallDetailFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the fragment field, stored in
    // the matching field here, then given its listener.
    View view;
    target.mIvTopPic = Utils.findRequiredViewAsType(source, R.id.iv_top_pic, "field 'mIvTopPic'", ImageView.class);
    // The description string names both the field and the onClick method, so a failed lookup
    // reports everything that depended on this id.
    view = Utils.findRequiredView(source, R.id.btn_more_fun, "field 'mBtnMoreFun' and method 'onClick'");
    target.mBtnMoreFun = Utils.castView(view, R.id.btn_more_fun, "field 'mBtnMoreFun'", Button.class);
    btnMoreFunView = view;
    // Each of the five listeners passes the clicked view to the same target.onClick, which
    // receives that view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvTopLeftBaihe = Utils.findRequiredViewAsType(source, R.id.iv_top_left_baihe, "field 'mIvTopLeftBaihe'", ImageView.class);
    target.mGivLazhuLeft = Utils.findRequiredViewAsType(source, R.id.giv_lazhu_left, "field 'mGivLazhuLeft'", GifImageView.class);
    target.mGivXiang = Utils.findRequiredViewAsType(source, R.id.giv_xiang, "field 'mGivXiang'", GifImageView.class);
    target.mIvXianglu = Utils.findRequiredViewAsType(source, R.id.iv_xianglu, "field 'mIvXianglu'", ImageView.class);
    target.mRlLuzi = Utils.findRequiredViewAsType(source, R.id.rl_luzi, "field 'mRlLuzi'", RelativeLayout.class);
    target.mGivLazhuRight = Utils.findRequiredViewAsType(source, R.id.giv_lazhu_right, "field 'mGivLazhuRight'", GifImageView.class);
    target.mIvTopRightJuhua = Utils.findRequiredViewAsType(source, R.id.iv_top_right_juhua, "field 'mIvTopRightJuhua'", ImageView.class);
    // This view is cast to RelativeLayout, so the layout element with this id must be a
    // RelativeLayout or a subclass, or castView throws.
    target.mLlTopLu = Utils.findRequiredViewAsType(source, R.id.ll_top_lu, "field 'mLlTopLu'", RelativeLayout.class);
    target.mIvTaozi = Utils.findRequiredViewAsType(source, R.id.iv_taozi, "field 'mIvTaozi'", ImageView.class);
    target.mGivPen = Utils.findRequiredViewAsType(source, R.id.giv_pen, "field 'mGivPen'", GifImageView.class);
    target.mIvPingguo = Utils.findRequiredViewAsType(source, R.id.iv_pingguo, "field 'mIvPingguo'", ImageView.class);
    target.mLlHuiRoot = Utils.findRequiredViewAsType(source, R.id.ll_hui_root, "field 'mLlHuiRoot'", LinearLayout.class);
    target.mIvLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'mIvLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_flower, "field 'mBtnFlower' and method 'onClick'");
    // Cast as TextView rather than Button, so any TextView subclass in the layout satisfies this
    // binding.
    target.mBtnFlower = Utils.castView(view, R.id.btn_flower, "field 'mBtnFlower'", TextView.class);
    btnFlowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shangxiang, "field 'mBtnShangxiang' and method 'onClick'");
    target.mBtnShangxiang = Utils.castView(view, R.id.btn_shangxiang, "field 'mBtnShangxiang'", TextView.class);
    btnShangxiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shaozhi, "field 'mBtnShaozhi' and method 'onClick'");
    target.mBtnShaozhi = Utils.castView(view, R.id.btn_shaozhi, "field 'mBtnShaozhi'", TextView.class);
    btnShaozhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gongfeng, "field 'mBtnGongfeng' and method 'onClick'");
    target.mBtnGongfeng = Utils.castView(view, R.id.btn_gongfeng, "field 'mBtnGongfeng'", TextView.class);
    btnGongfengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlBottomFun = Utils.findRequiredViewAsType(source, R.id.ll_bottom_fun, "field 'mLlBottomFun'", LinearLayout.class);
    target.mGivJinyuanbao = Utils.findRequiredViewAsType(source, R.id.giv_jinyuanbao, "field 'mGivJinyuanbao'", GifImageView.class);
  }

  @Override
  public void unbind() {
    HallDetailFragment target = this.target;
    // Reading target into a local and clearing the field first makes a repeated unbind fail fast
    // here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound fragment field so the fragment no longer refers to the views of the layout
    // being released.
    target.mIvTopPic = null;
    target.mBtnMoreFun = null;
    target.mIvTopLeftBaihe = null;
    target.mGivLazhuLeft = null;
    target.mGivXiang = null;
    target.mIvXianglu = null;
    target.mRlLuzi = null;
    target.mGivLazhuRight = null;
    target.mIvTopRightJuhua = null;
    target.mLlTopLu = null;
    target.mIvTaozi = null;
    target.mGivPen = null;
    target.mIvPingguo = null;
    target.mLlHuiRoot = null;
    target.mIvLine = null;
    target.mBtnFlower = null;
    target.mBtnShangxiang = null;
    target.mBtnShaozhi = null;
    target.mBtnGongfeng = null;
    target.mLlBottomFun = null;
    target.mGivJinyuanbao = null;

    // The anonymous listeners refer to target, so they are removed from the views as well;
    // otherwise the views would still point back at the fragment.
    btnMoreFunView.setOnClickListener(null);
    btnMoreFunView = null;
    btnFlowerView.setOnClickListener(null);
    btnFlowerView = null;
    btnShangxiangView.setOnClickListener(null);
    btnShangxiangView = null;
    btnShaozhiView.setOnClickListener(null);
    btnShaozhiView = null;
    btnGongfengView.setOnClickListener(null);
    btnGongfengView = null;
  }
}
