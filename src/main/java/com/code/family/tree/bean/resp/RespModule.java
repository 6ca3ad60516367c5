package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.FunMenu;
import java.util.List;

public class RespModule extends BaseRespFT {

    private int total;
    private List<FunMenu> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<FunMenu> getRows() {
        return rows;
    }

    public void setRows(List<FunMenu> rows) {
        this.rows = rows;
    }
}
