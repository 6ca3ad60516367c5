/*
 * Entry for a home function module: a numeric id, a display name, an icon string and an integer
 * sort value.
 */
package com.code.family.tree.bean;

/**
 * 首页功能模块
 */
public class FunMenu extends BaseOa {

    private int id;
    private String name;
    private String icon;
    /**
     * A primitive int, so an unset sort value reads 0.
     */
    private int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
