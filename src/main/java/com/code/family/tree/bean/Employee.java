/*
 * Serializable bean of public string fields plus sortLetters; a fixed serialVersionUID keeps its
 * serialized form stable, and toString writes the fields as JSON using fastjson's JSONObject
 * instead of Gson.
 */
package com.code.family.tree.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Employee implements Serializable {
    private static final long serialVersionUID = 7642998901319992221L;
    public String SJH;
    public String XM;
    public String JGBH;
    public String JGMC;
    public String GW;
    public String RYID;
    public String ZP;
    public String sortLetters;

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
