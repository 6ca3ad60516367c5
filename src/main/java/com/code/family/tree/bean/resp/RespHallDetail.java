/*
 * Response wrapper adding one HallBean payload to BaseRespFT; data stays null until it is set.
 */
package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.HallBean;

public class RespHallDetail extends BaseRespFT {

    private HallBean data;

    public HallBean getData() {
        return data;
    }

    public void setData(HallBean data) {
        this.data = data;
    }
}
