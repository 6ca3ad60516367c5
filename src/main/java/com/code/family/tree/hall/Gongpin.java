/*
 * Bean for one offering, with an id, goods name, quantity and picture url, all with getters and
 * setters. Constants.parseType reads goodsName to classify it, and the count helpers there add up
 * quantity per type.
 */
package com.code.family.tree.hall;

import com.code.family.tree.bean.BaseOa;

/**
 * 供品：我的供品背包中的一项，或祠堂中已使用的一项
 */
public class Gongpin extends BaseOa {

    /**
     * 供品id，使用时作为tributeId提交
     */
    private int id;
    private String goodsName;
    /**
     * Summed as-is by the Constants count helpers, so a quantity of 3 adds 3 to its type's total.
     */
    private int quantity;
    private String pictureUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
