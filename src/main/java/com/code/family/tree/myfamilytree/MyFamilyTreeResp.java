/*
 * Response object that adds a single FamilyBean payload to the base response fields.
 */
package com.code.family.tree.myfamilytree;

import com.code.family.tree.bean.resp.BaseRespFT;
import com.code.family.tree.widget.familytree.FamilyBean;

public class MyFamilyTreeResp extends BaseRespFT {
    private FamilyBean data;

    public FamilyBean getData() {
        return data;
    }

    public void setData(FamilyBean data) {
        this.data = data;
    }
}
