/*
 * Bean for one book entry, holding an int id, a name, an upload time and a short introduction,
 * each with a getter and setter.
 */
package com.code.family.tree.book;

import com.code.family.tree.bean.BaseOa;

/**
 * 古书
 */
public class BookItem extends BaseOa {

    private int id;
    private String name;
    /**
     * The upload time is kept as a plain string, and no parsing or format check happens here.
     */
    private String uploadTime;
    private String briefIntroduction;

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

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }
}
