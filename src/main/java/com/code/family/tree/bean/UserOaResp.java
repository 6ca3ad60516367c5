/*
 * Response wrapper that adds one UserOa payload to what BaseRespFT inherits.
 */
package com.code.family.tree.bean;

import com.code.family.tree.bean.resp.BaseRespFT;

public class UserOaResp extends BaseRespFT {
    private UserOa data;

    public UserOa getData() {
        return data;
    }

    public void setData(UserOa data) {
        this.data = data;
    }
}
