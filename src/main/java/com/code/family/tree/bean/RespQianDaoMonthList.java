/*
 * Response whose data field is a bare list of strings, exposed through a getter only.
 */
package com.code.family.tree.bean;

import com.code.family.tree.bean.resp.BaseRespFT;
import java.util.List;

public class RespQianDaoMonthList extends BaseRespFT {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
