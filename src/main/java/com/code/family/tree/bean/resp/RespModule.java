/*
 * Response carrying a list of FunMenu rows. The rows field sits directly on the response, not
 * under a data field as in the other BaseRespFT subclasses here.
 */
package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.FunMenu;
import java.util.List;

public class RespModule extends BaseRespFT {
    private List<FunMenu> rows;

    public List<FunMenu> getRows() {
        return rows;
    }

    public void setRows(List<FunMenu> rows) {
        this.rows = rows;
    }
}
