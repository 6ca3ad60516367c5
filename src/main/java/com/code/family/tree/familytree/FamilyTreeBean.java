/*
 * Holds one row of family tree table data: a count, a full name and four text fields, set and read
 * through plain getters and setters. FamilyTreeListAdapter shows every field.
 */
package com.code.family.tree.familytree;

import com.code.family.tree.bean.resp.BaseRespFT;

public class FamilyTreeBean extends BaseRespFT {

    /**
     * Stays 0 when never set, since it is a primitive int.
     */
    private int num;
    private String detailName; //姓名(全名)
    /**
     * String fields that are never set stay null, and the adapter then shows the text "null".
     */
    private String xianbei;
    private String shiji;
    private String pei; //配
    private String peishi;
    public String getShiji() {
        return shiji;
    }

    public void setShiji(String shiji) {
        this.shiji = shiji;
    }

    public String getXianbei() {
        return xianbei;
    }

    public void setXianbei(String xianbei) {
        this.xianbei = xianbei;
    }

    public String getPeishi() {
        return peishi;
    }

    public void setPeishi(String peishi) {
        this.peishi = peishi;
    }

    public String getPei() {
        return pei;
    }

    public void setPei(String pei) {
        this.pei = pei;
    }



    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }


}
