/*
 * Response wrapper adding a list of UserOa to BaseRespFT; the setter stores the given list
 * reference without copying it.
 */
package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.UserOa;

import java.util.List;

public class RespInvite extends BaseRespFT {
    private List<UserOa> data;

    public List<UserOa> getData() {
        return data;
    }

    public void setData(List<UserOa> data) {
        this.data = data;
    }
}
