/*
 * Base for the response beans. It adds a numeric result code and a message to BaseOa, both with
 * getter and setter. The other response classes extend it and add their own payload field.
 */
package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.BaseOa;

/**
 * 应答基类：code为200时成功，msg为提示信息
 */
public class BaseRespFT extends BaseOa {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
