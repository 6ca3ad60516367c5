/*
 * Response wrapper whose data field holds a nested DataBean describing an Android release: a
 * display name, an integer version, an update address, a force flag and update text. Until they
 * are set, data is null and each DataBean field reads as null, 0 or false.
 */
package com.code.family.tree.bean.resp;

public class RespVersion extends BaseRespFT {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }



    /**
     * Declared static, so it can be created without an enclosing RespVersion instance.
     */
    public static class DataBean {

        private String currentAndroidVersionName;
        /**
         * Integer form of the version, kept apart from the display name so that versions can be
         * compared numerically without parsing strings.
         */
        private int currentAndroidVersion;
        private String androidUpdateAddress;
        /**
         * Defaults to false when the value is never set.
         */
        private boolean androidUpdateForce;
        private String androidUpdateContent;

        public String getCurrentAndroidVersionName() {
            return currentAndroidVersionName;
        }

        public void setCurrentAndroidVersionName(String currentAndroidVersionName) {
            this.currentAndroidVersionName = currentAndroidVersionName;
        }

        public int getCurrentAndroidVersion() {
            return currentAndroidVersion;
        }

        public void setCurrentAndroidVersion(int currentAndroidVersion) {
            this.currentAndroidVersion = currentAndroidVersion;
        }

        public String getAndroidUpdateAddress() {
            return androidUpdateAddress;
        }

        public void setAndroidUpdateAddress(String androidUpdateAddress) {
            this.androidUpdateAddress = androidUpdateAddress;
        }

        public boolean isAndroidUpdateForce() {
            return androidUpdateForce;
        }

        public void setAndroidUpdateForce(boolean androidUpdateForce) {
            this.androidUpdateForce = androidUpdateForce;
        }

        public String getAndroidUpdateContent() {
            return androidUpdateContent;
        }

        public void setAndroidUpdateContent(String androidUpdateContent) {
            this.androidUpdateContent = androidUpdateContent;
        }
    }
}
