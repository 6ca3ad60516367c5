/*
 * Binds an AddHallActivity's view fields to views found by resource id under a root view, sends
 * clicks on eight of them to the activity's single onClick method, and undoes all of this in
 * unbind. The constructor fills each target field and keeps its own reference to each clickable
 * view so that unbind can later detach that view's listener. Construct it after the activity's
 * layout is in place, and call unbind only once, because a second call throws.
 */
package com.code.family.tree.hall;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.family.tree.R;

public class AddHallActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null and uses that null to reject a second
   * unbind.
   */
  private AddHallActivity target;

  /**
   * Each of the eight view fields holds a clickable view whose listener unbind must remove after
   * the target's own fields have been cleared.
   */
  private View viewRlAccountSafe;

  private View viewRlName;

  private View viewRlHome;

  private View viewRlJiaxun;

  private View viewRlPublic;

  private View viewRlPrivate;

  private View viewBtnChange;

  private View viewBtnDel;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window; findRequiredView throws if any id is absent.
   */
  public AddHallActivity_ViewBinding(AddHallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddHallActivity_ViewBinding(final AddHallActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view in turn.
    View view;
    // Finds the view and casts it to the given class in one step; the quoted string only names the
    // field in the error message when lookup or cast fails.
    target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", TextView.class);
    target.mIvFengmian = Utils.findRequiredViewAsType(source, R.id.iv_fengmian, "field 'mIvFengmian'", ImageView.class);
    target.mIvRightAvatar = Utils.findRequiredViewAsType(source, R.id.iv_right_avatar, "field 'mIvRightAvatar'", ImageView.class);
    // For clickable views, lookup and cast are separate steps so the raw View can be both stored
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_account_safe, "field 'mRlAccountSafe' and method 'onClick'");
    target.mRlAccountSafe = Utils.castView(view, R.id.rl_account_safe, "field 'mRlAccountSafe'", RelativeLayout.class);
    viewRlAccountSafe = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks; all eight listeners call the same
    // target.onClick, so the activity must tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvRightName = Utils.findRequiredViewAsType(source, R.id.iv_right_name, "field 'mIvRightName'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_name, "field 'mRlName' and method 'onClick'");
    target.mRlName = Utils.castView(view, R.id.rl_name, "field 'mRlName'", RelativeLayout.class);
    viewRlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'mTvHome'", TextView.class);
    target.mIvRightHome = Utils.findRequiredViewAsType(source, R.id.iv_right_home, "field 'mIvRightHome'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_home, "field 'mRlHome' and method 'onClick'");
    target.mRlHome = Utils.castView(view, R.id.rl_home, "field 'mRlHome'", RelativeLayout.class);
    viewRlHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvHomeJiaxun = Utils.findRequiredViewAsType(source, R.id.tv_home_jiaxun, "field 'mTvHomeJiaxun'", TextView.class);
    target.mIvRightJiaxun = Utils.findRequiredViewAsType(source, R.id.iv_right_jiaxun, "field 'mIvRightJiaxun'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_jiaxun, "field 'mRlJiaxun' and method 'onClick'");
    target.mRlJiaxun = Utils.castView(view, R.id.rl_jiaxun, "field 'mRlJiaxun'", RelativeLayout.class);
    viewRlJiaxun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvPublic = Utils.findRequiredViewAsType(source, R.id.tv_public, "field 'mTvPublic'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mIvRightPublic = Utils.findRequiredViewAsType(source, R.id.iv_right_public, "field 'mIvRightPublic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_public, "field 'mRlPublic' and method 'onClick'");
    target.mRlPublic = Utils.castView(view, R.id.rl_public, "field 'mRlPublic'", RelativeLayout.class);
    viewRlPublic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvPrivate = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'mTvPrivate'", TextView.class);
    target.mIvRightPrivate = Utils.findRequiredViewAsType(source, R.id.iv_right_private, "field 'mIvRightPrivate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_private, "field 'mRlPrivate' and method 'onClick'");
    target.mRlPrivate = Utils.castView(view, R.id.rl_private, "field 'mRlPrivate'", RelativeLayout.class);
    viewRlPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The EditText is bound as a field only and gets no listener, so unbind has nothing to detach
    // for it.
    target.mEtShidai = Utils.findRequiredViewAsType(source, R.id.et_shidai, "field 'mEtShidai'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'mBtnChange' and method 'onClick'");
    target.mBtnChange = Utils.castView(view, R.id.btn_change, "field 'mBtnChange'", Button.class);
    viewBtnChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'mBtnDel' and method 'onClick'");
    target.mBtnDel = Utils.castView(view, R.id.btn_del, "field 'mBtnDel'", Button.class);
    viewBtnDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then cleared before any other work, so a repeated call
    // reaches the null check and throws IllegalStateException.
    AddHallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the activity's references to views from the layout.
    target.mTvVersionName = null;
    target.mIvFengmian = null;
    target.mIvRightAvatar = null;
    target.mRlAccountSafe = null;
    target.mTvName = null;
    target.mIvRightName = null;
    target.mRlName = null;
    target.mTvHome = null;
    target.mIvRightHome = null;
    target.mRlHome = null;
    target.mTvHomeJiaxun = null;
    target.mIvRightJiaxun = null;
    target.mRlJiaxun = null;
    target.mTvPublic = null;
    target.mTvBirthday = null;
    target.mIvRightPublic = null;
    target.mRlPublic = null;
    target.mTvPrivate = null;
    target.mIvRightPrivate = null;
    target.mRlPrivate = null;
    target.mEtShidai = null;
    target.mBtnChange = null;
    target.mBtnDel = null;

    // Each listener is removed before the reference is dropped, because the anonymous listener
    // holds the target and would keep it reachable from the view.
    viewRlAccountSafe.setOnClickListener(null);
    viewRlAccountSafe = null;
    viewRlName.setOnClickListener(null);
    viewRlName = null;
    viewRlHome.setOnClickListener(null);
    viewRlHome = null;
    viewRlJiaxun.setOnClickListener(null);
    viewRlJiaxun = null;
    viewRlPublic.setOnClickListener(null);
    viewRlPublic = null;
    viewRlPrivate.setOnClickListener(null);
    viewRlPrivate = null;
    viewBtnChange.setOnClickListener(null);
    viewBtnChange = null;
    viewBtnDel.setOnClickListener(null);
    viewBtnDel = null;
  }
}
