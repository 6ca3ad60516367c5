/*
 * Lets the user post a question with a title and a body. Tapping OK closes the soft keyboard and
 * calls doAddQuestion. That method trims both fields, stops with a toast at the first blank one,
 * then posts a JSON object with "title" and "content" keys. On success it shows a toast, sets
 * RESULT_OK and finishes, so a caller that started it for a result learns that the question was
 * saved.
 */
package com.code.family.tree.qa;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonRequestDataActivity;
import com.code.family.tree.http.UrlConfig;
import com.evmelin.appdevcore.utils.KeyBoardUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

/**
 * 提问：标题和内容，提交成功后返回RESULT_OK
 */
public class AddQuestionActivity extends CommonRequestDataActivity {

    private EditText et_title;
    private EditText et_content;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_add_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleMessage("我要提问");
        et_title = getViewById(R.id.et_title);
        et_content = getViewById(R.id.et_content);
        getViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybordWhenOpen(AddQuestionActivity.this);
                doAddQuestion();
            }
        });
    }

    private void doAddQuestion() {
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        // The title is checked before the content, so when both are blank only the title prompt
        // shows.
        if (StringUtils.isBlank(title)) {
            ViewUtil.showToast(mContext, "请输入问题标题！");
            return;
        }
        if (StringUtils.isBlank(content)) {
            ViewUtil.showToast(mContext, "请输入问题内容！");
            return;
        }
        // Built from the trimmed values, and only after both checks have passed.
        JSONObject req = new JSONObject();
        req.put("title", title);
        req.put("content", content);
        loadData(UrlConfig.getInstances().api_post_question_add(), req.toJSONString(), true, 1, new RequestSuccessLinstener() {
            @Override
            public void onSuccess(String jsons) {
                ViewUtil.showToast(mContext, "提问成功！");
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
