/*
 * Reply whose data is a JSON array of FamilyBean entries directly, with no wrapping object holding
 * a rows list.
 */
package com.code.family.tree.myfamilytree;

import com.code.family.tree.bean.resp.BaseRespFT;
import com.code.family.tree.widget.familytree.FamilyBean;

import java.util.List;

public class MyFamilyTreeListResp extends BaseRespFT {
    private List<FamilyBean> data;

    public List<FamilyBean> getData() {
        return data;
    }

    public void setData(List<FamilyBean> data) {
        this.data = data;
    }
}
