/*
 * Response whose data is a single string, null until set.
 */
package com.code.family.tree.bean.resp;

public class RespPrivate extends BaseRespFT {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
