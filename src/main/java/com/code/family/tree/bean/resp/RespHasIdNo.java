/*
 * Response whose data is one boolean, read through isData; it is false until set.
 */
package com.code.family.tree.bean.resp;

public class RespHasIdNo extends BaseRespFT {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
