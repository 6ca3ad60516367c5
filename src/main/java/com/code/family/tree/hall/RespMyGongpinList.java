/*
 * Response whose data field holds the list of Gongpin, together with whatever BaseRespFT carries.
 */
package com.code.family.tree.hall;

import com.code.family.tree.bean.resp.BaseRespFT;

import java.util.List;

public class RespMyGongpinList extends BaseRespFT{
    private List<Gongpin> data;

    public List<Gongpin> getData() {
        return data;
    }

    public void setData(List<Gongpin> data) {
        this.data = data;
    }
}
