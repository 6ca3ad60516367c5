/*
 * Response whose data wraps a rows list of OrderBean entries. getData() and getRows() can each be
 * null, so check both before use.
 */
package com.code.family.tree.bean;

import com.code.family.tree.bean.resp.BaseRespFT;
import java.util.List;

public class MyTuShuBean extends BaseRespFT {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<OrderBean> rows;

        public List<OrderBean> getRows() {
            return rows;
        }

        public void setRows(List<OrderBean> rows) {
            this.rows = rows;
        }
    }
}
