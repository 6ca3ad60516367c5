package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.TiXianItem;
import java.util.List;

public class RespAllDrawMoney extends BaseRespFT {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int total;
        private List<TiXianItem> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<TiXianItem> getRows() {
            return rows;
        }

        public void setRows(List<TiXianItem> rows) {
            this.rows = rows;
        }
    }
}
