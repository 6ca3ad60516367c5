/*
 * Assigns each of the activity's eleven @BindView fields by finding its view by id in a source
 * view, and clears them again on unbind. The one-argument constructor searches the activity's
 * decor view. Every lookup uses findRequiredViewAsType, so a missing id or a view of the wrong
 * class fails during construction. After unbind, target is null, and calling unbind a second time
 * throws.
 */
package com.code.family.tree.qa;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.family.tree.R;
import com.code.family.tree.hall.bbs.CommentExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class QADetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private QADetailActivity target;

  public QADetailActivity_ViewBinding(QADetailActivity target) {
    // Searching from the decor view covers every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public QADetailActivity_ViewBinding(QADetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, and the quoted field name appears in that message.
    target.mDetailPageUserLogo = Utils.findRequiredViewAsType(source, R.id.detail_page_userLogo, "field 'mDetailPageUserLogo'", ImageView.class);
    target.mDetailPageUserName = Utils.findRequiredViewAsType(source, R.id.detail_page_userName, "field 'mDetailPageUserName'", TextView.class);
    target.mDetailPageTime = Utils.findRequiredViewAsType(source, R.id.detail_page_time, "field 'mDetailPageTime'", TextView.class);
    target.mDetailPageTitle = Utils.findRequiredViewAsType(source, R.id.detail_page_title, "field 'mDetailPageTitle'", TextView.class);
    target.mDetailPageStory = Utils.findRequiredViewAsType(source, R.id.detail_page_story, "field 'mDetailPageStory'", TextView.class);
    target.mDetailPageAboveContainer = Utils.findRequiredViewAsType(source, R.id.detail_page_above_container, "field 'mDetailPageAboveContainer'", LinearLayout.class);
    target.mDetailPageLvComment = Utils.findRequiredViewAsType(source, R.id.detail_page_lv_comment, "field 'mDetailPageLvComment'", CommentExpandableListView.class);
    target.mDetailPageCommentContainer = Utils.findRequiredViewAsType(source, R.id.detail_page_comment_container, "field 'mDetailPageCommentContainer'", LinearLayout.class);
    target.mPtrSclview = Utils.findRequiredViewAsType(source, R.id.ptr_sclview, "field 'mPtrSclview'", PullToRefreshScrollView.class);
    target.mDetailPageDoComment = Utils.findRequiredViewAsType(source, R.id.detail_page_do_comment, "field 'mDetailPageDoComment'", TextView.class);
    target.mIvQuestionImg = Utils.findRequiredViewAsType(source, R.id.iv_question_img, "field 'mIvQuestionImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    QADetailActivity target = this.target;
    // A repeated unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.mDetailPageUserLogo = null;
    target.mDetailPageUserName = null;
    target.mDetailPageTime = null;
    target.mDetailPageTitle = null;
    target.mDetailPageStory = null;
    target.mDetailPageAboveContainer = null;
    target.mDetailPageLvComment = null;
    target.mDetailPageCommentContainer = null;
    target.mPtrSclview = null;
    target.mDetailPageDoComment = null;
    target.mIvQuestionImg = null;
  }
}
