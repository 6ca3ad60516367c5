/*
 * Shows one question passed in as JSON through the launching intent, loads its answers from the
 * server into an expanded list, and lets the user post an answer from a bottom sheet. onCreate
 * parses the question and initView fills the header. initView then calls getBbsListData, whose
 * success callback rebuilds the list adapter. A successful post in doAddComments calls
 * getBbsListData again, so the list refreshes. When the question's user id matches
 * currentUserInfo's, a header delete icon leads to a confirmation and a delete request; on success
 * an EventUpdateQa is posted on the default EventBus and the screen closes.
 */
package com.code.family.tree.qa;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.hall.bbs.CommentExpandableListView;
import com.code.family.tree.hall.bbs.ReplyDetailBean;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.AppUtils;
import com.code.family.tree.util.ImageLoaderUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, and onClick reacts only to the "do comment" view.
 */
public class QADetailActivity extends CommonRequestDataActivity implements View.OnClickListener {

    @BindView(R.id.detail_page_userLogo)
    ImageView mDetailPageUserLogo;
    @BindView(R.id.detail_page_userName)
    TextView mDetailPageUserName;
    @BindView(R.id.detail_page_time)
    TextView mDetailPageTime;
    @BindView(R.id.detail_page_title)
    TextView mDetailPageTitle;
    @BindView(R.id.detail_page_story)
    TextView mDetailPageStory;
    @BindView(R.id.detail_page_above_container)
    LinearLayout mDetailPageAboveContainer;
    @BindView(R.id.detail_page_lv_comment)
    CommentExpandableListView mDetailPageLvComment;
    @BindView(R.id.detail_page_comment_container)
    LinearLayout mDetailPageCommentContainer;
    @BindView(R.id.ptr_sclview)
    PullToRefreshScrollView mPtrSclview;
    @BindView(R.id.detail_page_do_comment)
    TextView mDetailPageDoComment;
    @BindView(R.id.iv_question_img)
    ImageView mIvQuestionImg;
    /**
     * Replaced by a new instance every time the answer list loads successfully.
     */
    private AnswerExpandAdapter adapter;
    /**
     * Holds the most recently created bottom sheet; each show method overwrites it, and the button
     * listeners dismiss whatever it holds at click time.
     */
    private BottomSheetDialog dialog;
    /**
     * Latest answers from the server; it is null until the first list request succeeds, and
     * showReplyDialog indexes into it.
     */
    private List<RespAnswer.DataBean> commentsList;
    /**
     * Parsed from the intent in onCreate; every later method reads its id or fields, so it must be
     * set before initView runs.
     */
    private QuestionsResp.DataBean.RowsBean currentQuest;

    @Override
    protected  int setContentViewId(){
        return R.layout.activity_qa_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow super.onCreate, because the bound views are looked up in the
        // window's current view tree.
        ButterKnife.bind(this);
        String datas = getIntent().getStringExtra("data");
        // A blank or missing extra ends the activity before currentQuest is used, and the return
        // keeps initView from running without a question.
        if (StringUtils.isBlank(datas)) {
            ViewUtil.showToast(mContext, "数据传输异常！");
            finish();
            return;
        }
        currentQuest = JSON.parseObject(datas, QuestionsResp.DataBean.RowsBean.class);
        setTitleMessage("问答");
        // Only the question's owner gets the delete icon, decided by comparing the question's user
        // id with currentUserInfo's.
        if (currentQuest.getUserId()==currentUserInfo.getUserId()){
            DebugUtil.debug("这个提问是我自己的提问的");
            setRightVisiablity(true);
            // 可以删除改问题
            setSetImageViewVisiablity(true);
           setHeadSettingImage(R.drawable.picture_icon_delete);
            // The icon's listener goes through doDelQuestion, which asks for confirmation before
            // anything is sent.
            setHeadTitleSetClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 删除当前的这个问题！
                 doDelQuestion(currentQuest.getId());
                }
            });
        }
        initView();
    }

    private void initView() {
        mDetailPageDoComment.setOnClickListener(this);
        mDetailPageTime.setText(currentQuest.getQuestionTime());
        // Surname and nickname are joined with no separator, so surname "A" and nickname "B" show
        // as "AB".
        mDetailPageUserName.setText(currentQuest.getSurname()+currentQuest.getNickName());
        mDetailPageTitle.setText(currentQuest.getTitle());
        mDetailPageStory.setText(currentQuest.getContent());
        // The picture field holds a path relative to the image base URL; when it is blank no load
        // starts and the image view keeps its layout state.
        String url=currentQuest.getPicture();
        if (StringUtils.isNotBlank(url)){
            String urlStart= UrlConfig.getInstances().API_OA_IMG_BASE()+url;
            ImageLoader.getInstance().displayImage(urlStart, mIvQuestionImg, ImageLoaderUtils.getImageOptions(mContext));
        }
       // Answers arrive asynchronously, so the header above is shown before the list is filled.
       getBbsListData();//获取初始化数据
    }

    //初始化列表
    private void initExpandableListView(List<RespAnswer.DataBean> commentsList) {
        // A null indicator hides the expand arrow, since groups are kept open.
        mDetailPageLvComment.setGroupIndicator(null);
        // Runs after every successful fetch, so the adapter is replaced rather than updated; an
        // empty list just expands nothing.
        adapter = new AnswerExpandAdapter(QADetailActivity.this, commentsList);
        mDetailPageLvComment.setAdapter(adapter);
        //默认展开
        for (int i = 0; i < commentsList.size(); i++) {
            mDetailPageLvComment.expandGroup(i);
        }
        //取消分组点击事件
        mDetailPageLvComment.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                boolean groupExpanded = parent.isGroupExpanded(groupPosition);
                return true;
            }
        });
        mDetailPageLvComment.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                DebugUtil.debug("点击了回复");
                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });
        mDetailPageLvComment.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
    }
    //获取评论列表数据
    private void getBbsListData() {
        // Requests the answers for the current question id with no request body; the callback runs
        // only on success.
        loadData(UrlConfig.getInstances().api_get_answer_list(currentQuest.getId()), null, true, 2, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String jsons) {
                // The parsed data replaces commentsList, and the list view is rebuilt from it.
                RespAnswer respAnswer = JSON.parseObject(jsons, RespAnswer.class);
                commentsList = respAnswer.getData();
                initExpandableListView(commentsList);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.detail_page_do_comment) {
            showCommentDialog();
        }
    }

    private void doAddComments(String msg){
        // 回复信述
        ReqAddAnswer reqAddAnswer=new ReqAddAnswer();
        reqAddAnswer.setQuestionId(currentQuest.getId());
        reqAddAnswer.setContent(msg);
        loadData(UrlConfig.getInstances().api_post_answer_add(), reqAddAnswer.toString(), true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String jsons) {
                // Reloading the whole list after a successful post is what makes the new answer
                // appear; the toast shows when the reload is started, not when it finishes.
                getBbsListData();
                ViewUtil.showToast(mContext, "回答成功！");
            }
        });
    }

    //一级评论
    private void showCommentDialog() {
        // A fresh sheet and view are built on each tap, overwriting the dialog field.
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        commentText.setHint("请输入您的回复答案");
        // The behavior belongs to the container that setContentView wraps around commentView, so
        // this lookup must come after setContentView.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) commentView.getParent());
        // measure(0,0) passes UNSPECIFIED specs, which yields the layout's natural height; using
        // that as the peek height opens the sheet with the whole layout showing.
        commentView.measure(0,0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text decides validity: whitespace-only input gets the toast and the
                // sheet stays open.
                String comment = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    //发布评论
                    doAddComments(comment);
                    dialog.dismiss();
                } else {
                    Toast.makeText(QADetailActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //设置Button背景色变化
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The colour follows the untrimmed text, so typing only spaces switches the button
                // to its non-empty colour even though submitting is refused.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.show();

    }

    //二级回复
    private void showReplyDialog(final int position) {
        // position must be a valid index into an already loaded commentsList, or the hint lookup
        // fails.
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);
        commentText.setHint("回复 " + commentsList.get(position).getNickName() + " 的评论:");
        dialog.setContentView(commentView);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reply = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(reply)) {
                    // A non-empty reply closes the sheet, expands group position and shows a
                    // toast; this path makes no network call.
                    dialog.dismiss();
                    ReplyDetailBean replyDetailBean = new ReplyDetailBean("小红", reply);
                    mDetailPageLvComment.expandGroup(position);
                    Toast.makeText(QADetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(QADetailActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //设置Button背景色变化
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * id is captured by the listeners below; onCreate passes the current question's id.
     */
    private void doDelQuestion(int id ) {
        // 删除指定的问题
        AppUtils.showAlertOa(mContext, "提示", "是否删除这个问题？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadData(UrlConfig.getInstances().api_post_del_question(id), null, true, 1, new RequestSuccessLinstener() {
                    @Override
                    public void onSuccess(String jsons) {
                        ViewUtil.showToast(mContext, "删除成功！");
                        // Any subscribers on the default EventBus are notified of the deletion
                        // before this screen finishes.
                        EventBus.getDefault().post(new EventUpdateQa());
                        finish();
                    }
                });
            }
        }, null);
    }
}
