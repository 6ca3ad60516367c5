/*
 * Bean for one surname entry: id, surname, pinyin, origin text, rank, frequency and a sort-letter
 * string. Each field has a getter and setter, and the class has no logic of its own.
 */
package com.code.family.tree.culture;

import com.code.family.tree.bean.BaseOa;

/**
 * 姓氏文化
 */
public class SurnameCulture extends BaseOa {
    private int id;
    private String surname; //姓氏
    private String pinyin; //拼音，复姓每个字用空格分开
    private String introduction; //起源介绍
    /**
     * Rank and frequency are independent ints, and nothing here keeps them consistent with each
     * other.
     */
    private int rank; //排名
    private int frequency; //常用程度，越大越常用
    /**
     * Stored apart from pinyin and not derived from it in this class, so it must be set on its
     * own.
     */
    private String sortLetters; //显示数据拼音的首字母

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
