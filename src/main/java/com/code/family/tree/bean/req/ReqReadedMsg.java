/*
 * Request bean holding one message id; the class has no no-argument constructor, so the id must be
 * supplied when an instance is created.
 */
package com.code.family.tree.bean.req;

import com.code.family.tree.bean.BaseOa;

public class ReqReadedMsg extends BaseOa {
    private String messqgeId;

    public ReqReadedMsg(String messqgeId) {
        this.messqgeId = messqgeId;
    }

    public String getMessqgeId() {
        return messqgeId;
    }

    public void setMessqgeId(String messqgeId) {
        this.messqgeId = messqgeId;
    }
}
