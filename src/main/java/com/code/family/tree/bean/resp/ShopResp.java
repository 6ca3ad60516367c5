/*
 * Response for a list of goods: data wraps a rows list, and each RowsBean describes one item. An
 * item holds an id, name and description, a price and postage, points, picture urls, a publish
 * address and a publisher name. The outer DataBean extends nothing, while each row extends BaseOa.
 * Every level has getters and setters.
 */
package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.BaseOa;
import java.util.List;

public class ShopResp extends BaseRespFT {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Reaching an item takes getData().getRows(). Both steps return null until set, so each needs
     * a null check.
     */
    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean extends BaseOa {
            private int id;
            private String name;
            private String description;
            /**
             * Price and postage are doubles, so arithmetic on them is floating point and any
             * rounding for display or sums is left to the caller.
             */
            private double price;
            private double postFee;
            /**
             * Points are a separate int kept next to the price, not derived from it here.
             */
            private int points;
            /**
             * Picture urls are held in the order given. The setter keeps the caller's list
             * reference rather than a copy.
             */
            private List<String> pictures;
            private String publishAddress;
            private String publisherName;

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

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getPostFee() {
                return postFee;
            }

            public void setPostFee(double postFee) {
                this.postFee = postFee;
            }

            public int getPoints() {
                return points;
            }

            public void setPoints(int points) {
                this.points = points;
            }

            public List<String> getPictures() {
                return pictures;
            }

            public void setPictures(List<String> pictures) {
                this.pictures = pictures;
            }

            public String getPublishAddress() {
                return publishAddress;
            }

            public void setPublishAddress(String publishAddress) {
                this.publishAddress = publishAddress;
            }

            public String getPublisherName() {
                return publisherName;
            }

            public void setPublisherName(String publisherName) {
                this.publisherName = publisherName;
            }
        }
    }
}
