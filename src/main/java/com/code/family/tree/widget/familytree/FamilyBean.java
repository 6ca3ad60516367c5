/*
 * Holds one family-tree member's profile and its links to relatives. Each member keeps a numeric
 * parentId and also a parent object, a spouse object, a child list and an optional sibling list.
 * The two parent fields are set independently, so code that builds the tree must keep them
 * consistent. The child list starts empty and its setter turns null into a new empty list, while
 * brothers, wife and parent may stay null.
 */
package com.code.family.tree.widget.familytree;

import com.code.family.tree.bean.BaseOa;

import java.util.ArrayList;
import java.util.List;

/**
 * 家谱成员（树节点）：子女在children中，配偶在wife中
 */
public class FamilyBean extends BaseOa {
    private int id;
    /**
     * The parent member's id as a number; setParent does not change it.
     */
    private int parentId;
    private String name;
    private String surname;
    private String sex; //0男 1女
    private String avatar;
    private String birthday;
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String countyName;
    private String countyCode;
    /**
     * The spouse is a separate node, not an entry in children.
     */
    private FamilyBean wife; //配偶
    private FamilyBean parent; //父亲
    private List<FamilyBean> children = new ArrayList<>(); //子女
    /**
     * It has no initial list, unlike children, so it stays null until setBrothers is called.
     */
    private List<FamilyBean> brothers; //兄弟姐妹
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public FamilyBean getWife() {
        return wife;
    }

    public void setWife(FamilyBean wife) {
        this.wife = wife;
    }

    public FamilyBean getParent() {
        return parent;
    }

    public void setParent(FamilyBean parent) {
        this.parent = parent;
    }

    public List<FamilyBean> getChildren() {
        // Returns the stored list itself, so adding to it changes this member's children.
        return children;
    }

    public void setChildren(List<FamilyBean> children) {
        // Null becomes a new empty list so getChildren can be iterated without a check; a non-null
        // list is stored as given, not copied.
        this.children = children == null ? new ArrayList<FamilyBean>() : children;
    }

    public List<FamilyBean> getBrothers() {
        return brothers;
    }

    public void setBrothers(List<FamilyBean> brothers) {
        this.brothers = brothers;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
