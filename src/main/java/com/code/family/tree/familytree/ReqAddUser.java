/*
 * Request body for adding or editing a family member. It holds two ids, name, birthday, sex,
 * relation type, a name and code pair for each of province, city and county, and a surname. Each
 * is set through its own setter, and there are no getters.
 */
package com.code.family.tree.familytree;

import com.code.family.tree.bean.BaseOa;

/**
 * 添加/编辑家族成员的请求
 */
public class ReqAddUser extends BaseOa {
    /**
     * Both ids are strings, while sex is a string code. Callers pass the code text rather than a
     * number.
     */
    private String id; //编辑时的成员id
    private String currentMemberId; //添加时作为基准的成员id
    private String name;
    private String birthday;
    private String sex; //0男 1女
    /**
     * Stays 0 when never set, which the note maps to father. Callers adding a child or spouse must
     * set it explicitly.
     */
    private int relationType; //0父亲 1子女 2配偶
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String countyName;
    private String countyCode;
    /**
     * The surname is a separate field and is not derived from the name here.
     */
    private String surname;

    public void setId(String id) {
        this.id = id;
    }

    public void setCurrentMemberId(String currentMemberId) {
        this.currentMemberId = currentMemberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
