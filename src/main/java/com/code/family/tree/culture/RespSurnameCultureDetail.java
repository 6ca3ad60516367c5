/*
 * Response body carrying one surname culture entry in its data field.
 */
package com.code.family.tree.culture;

import com.code.family.tree.bean.resp.BaseRespFT;

public class RespSurnameCultureDetail extends BaseRespFT {
    private SurnameCulture data;

    public SurnameCulture getData() {
        return data;
    }

    public void setData(SurnameCulture data) {
        this.data = data;
    }
}
