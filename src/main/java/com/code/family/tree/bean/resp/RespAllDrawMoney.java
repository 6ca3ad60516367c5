/*
 * Response whose data wraps a list of TiXianItem rows. Neither data nor rows has a setter in this
 * class.
 */
package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.TiXianItem;
import java.util.List;

public class RespAllDrawMoney extends BaseRespFT {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Rows sit one level down, so callers go through getData().getRows(). Data is null until set,
     * so callers must check it before the second step.
     */
    public static class DataBean {
        private List<TiXianItem> rows;

        public List<TiXianItem> getRows() {
            return rows;
        }
    }
}
