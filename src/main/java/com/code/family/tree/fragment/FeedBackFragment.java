/*
 * Feedback screen with a text field, a submit button and an image view. Both views go through one
 * click handler that filters fast double taps; the button submits the entered text in a
 * ReqFeedback body, while a click on the image does nothing. On success it shows a toast and
 * finishes the host activity.
 */
package com.code.family.tree.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.code.family.tree.R;
import com.code.family.tree.bean.req.ReqFeedback;
import com.code.family.tree.comm.CommonFragmentOa;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

/**
 * @deprecated
 * @package_name com.code.family.tree.fragment
 */
@Deprecated
public class FeedBackFragment extends CommonFragmentOa {

    @BindView(R.id.dialog_comment_et)
    EditText mDialogCommentEt;
    @BindView(R.id.dialog_comment_bt)
    Button mDialogCommentBt;
    @BindView(R.id.iv_content)
    ImageView mIvContent;



    @Override
    protected int inflateContentView() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Only blank input is blocked; otherwise the content is sent exactly as typed, including any
     * surrounding spaces.
     */
    private void doPostFeedback(){
        String content=mDialogCommentEt.getText().toString();
        if(StringUtils.isBlank(content)){
            ViewUtil.showToast(getContext(),"请输入您的反馈内容！");
            return;
        }
        ReqFeedback beaninfo=new ReqFeedback();
        beaninfo.setContent(content);
        loadData(UrlConfig.getInstances().api_post_feedback(), beaninfo.toString(), true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String result) {
                ViewUtil.showToast(getContext(),"提交成功！");
                getActivity().finish();
            }
        });
    }


    @OnClick({R.id.iv_content, R.id.dialog_comment_bt})
    public void onClick(View view) {
        // The double-tap filter runs before the view id is checked, so it applies to both views.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // A click on the image is accepted but has no action.
            case R.id.iv_content:
                break;
            case R.id.dialog_comment_bt:
                doPostFeedback();
                break;
        }
    }
}
