/*
 * Response for a book's chapters. Data is a list of DataBean entries, each with a chapter name, a
 * remark and a url, all with getters and setters.
 */
package com.code.family.tree.book;

import com.code.family.tree.bean.BaseOa;
import com.code.family.tree.bean.resp.BaseRespFT;

import java.util.List;

/**
 * 一本书的章节列表应答
 */
public class BookChapterResp extends BaseRespFT {

    /**
     * Null until set, so an absent chapter list has to be handled separately from an empty one.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 章节：url为章节文本文件（GBK）的相对路径
     */
    public static class DataBean extends BaseOa {
        private String name;
        /**
         * The remark is a free string carried beside the name. Nothing in this class reads it or
         * checks it against the url.
         */
        private String remark;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
