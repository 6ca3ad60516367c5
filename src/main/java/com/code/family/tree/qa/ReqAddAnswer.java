/*
 * Request body for adding an answer: the question's id and the answer text, set only through
 * setters.
 */
package com.code.family.tree.qa;

import com.code.family.tree.bean.BaseOa;

/**
 * 添加回答的请求
 */
public class ReqAddAnswer extends BaseOa {

    private int questionId;
    private String content;

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
