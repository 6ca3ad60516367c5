/*
 * A single banner record with an id, a picture url and a sort order. It extends BaseOa directly
 * rather than BaseRespFT, so it has no result code. Only the picture url can be read back.
 */
package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.BaseOa;

public class RespBanner extends BaseOa {

    private String id;
    private String picUrl;
    private int picSort;

    public void setId(String id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicSort(int picSort) {
        this.picSort = picSort;
    }
}
