/*
 * Response body whose data field holds the surname culture list parsed from the server.
 */
package com.code.family.tree.culture;

import com.code.family.tree.bean.resp.BaseRespFT;

import java.util.List;

public class RespSurname extends BaseRespFT {

    private List<SurnameCulture> data;


    public List<SurnameCulture> getData() {
        return data;
    }

    public void setData(List<SurnameCulture> data) {
        this.data = data;
    }
}
