/*
 * Response holding a list of entries. Each entry ties a member id and name to province, city and
 * county names and an int count num.
 */
package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.BaseOa;
import java.util.List;

public class RespSurCount extends BaseRespFT {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends BaseOa {
        /**
         * The member id is a long, unlike the int ids in most other beans here, so narrowing it to
         * int could lose digits.
         */
        private long memberId;
        private String name;
        /**
         * The region is kept by name only, with no codes. The request beans, by contrast, pair
         * each name with a code.
         */
        private String provinceName;
        private String cityName;
        private String countyName;
        /**
         * Defaults to 0 when never set.
         */
        private int num;

        public long getMemberId() {
            return memberId;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
