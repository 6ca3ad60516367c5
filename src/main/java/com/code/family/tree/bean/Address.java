/*
 * Response holding a list of address entries. Each entry is a DataBean with a contact name, phone,
 * province, city and county names, a detailed address and a default flag.
 */
package com.code.family.tree.bean;

import com.code.family.tree.bean.resp.BaseRespFT;
import java.util.List;

public class Address extends BaseRespFT {

    /**
     * Null when never set, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One address entry. Province, city and county are kept as separate name strings, and only
     * names are present, not codes.
     */
    public static class DataBean extends BaseOa {
        private int id;
        private String name;
        private String phone;
        private String provinceName;
        private String cityName;
        private String countyName;
        /**
         * The detail line is kept apart from the region name fields.
         */
        private String address;
        /**
         * A primitive, so it reads false unless set to true.
         */
        private boolean defaultFlag;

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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public boolean isDefaultFlag() {
            return defaultFlag;
        }

        public void setDefaultFlag(boolean defaultFlag) {
            this.defaultFlag = defaultFlag;
        }
    }
}
