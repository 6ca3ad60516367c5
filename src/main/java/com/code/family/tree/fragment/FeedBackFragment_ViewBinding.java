/*
 * Binds FeedBackFragment's comment box, send button and image to its fields, and sends clicks on
 * the button and the image to the fragment's one onClick method. The two clickable views are kept
 * here as well, so unbind can detach their listeners.
 */
package com.code.family.tree.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class FeedBackFragment_ViewBinding implements Unbinder {
  private FeedBackFragment target;

  private View dialogCommentBtView;
  private View ivContentView;

  public FeedBackFragment_ViewBinding(final FeedBackFragment target, View source) {
    this.target = target;

    View view;
    target.mDialogCommentEt = Utils.findRequiredViewAsType(source, R.id.dialog_comment_et, "field 'mDialogCommentEt'", EditText.class);
    // Looked up untyped first because the same view both becomes the Button field and gets the
    // listener; castView throws on a wrong type.
    view = Utils.findRequiredView(source, R.id.dialog_comment_bt, "field 'mDialogCommentBt' and method 'onClick'");
    target.mDialogCommentBt = Utils.castView(view, R.id.dialog_comment_bt, "field 'mDialogCommentBt'", Button.class);
    dialogCommentBtView = view;
    // The debouncing listener ignores clicks in quick succession; onClick receives the clicked
    // view so it can tell the button from the image.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_content, "field 'mIvContent' and method 'onClick'");
    target.mIvContent = Utils.castView(view, R.id.iv_content, "field 'mIvContent'", ImageView.class);
    ivContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogCommentEt = null;
    target.mDialogCommentBt = null;
    target.mIvContent = null;

    // The listeners capture the fragment, so removing them keeps it from staying reachable through
    // these views.
    dialogCommentBtView.setOnClickListener(null);
    dialogCommentBtView = null;
    ivContentView.setOnClickListener(null);
    ivContentView = null;
  }
}
