/*
 * Request body holding one feedback text, filled through its setter.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class ReqFeedback extends BaseOa {

    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
