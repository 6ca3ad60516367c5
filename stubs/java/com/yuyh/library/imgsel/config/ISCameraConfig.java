// Stand-in for com.yuyh.library.imgsel config.ISCameraConfig: settings of a camera shot (crop is left to the system).
package com.yuyh.library.imgsel.config;

public class ISCameraConfig {
    private ISCameraConfig() {
    }

    public static class Builder {
        /** the system camera has no crop step: kept for the caller only */
        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public ISCameraConfig build() {
            return new ISCameraConfig();
        }
    }
}
