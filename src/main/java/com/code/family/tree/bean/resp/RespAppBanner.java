/*
 * Response whose data is a list of banner entries, each holding only an image url.
 */
package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.BaseOa;
import java.util.List;

public class RespAppBanner extends BaseRespFT {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Entries extend BaseOa, not BaseRespFT, so they carry no code or message of their own.
     */
    public static class DataBean extends BaseOa {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
