/*
 * Response whose data wraps a rows list of HallBean entries. Callers read getData().getRows() and
 * must handle null at both levels.
 */
package com.code.family.tree.bean;

import com.code.family.tree.bean.resp.BaseRespFT;
import java.util.List;

public class HallBeanIndexResp extends BaseRespFT {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<HallBean> rows;

        public List<HallBean> getRows() {
            return rows;
        }

        public void setRows(List<HallBean> rows) {
            this.rows = rows;
        }
    }
}
