// Stand-in for Alipay SDK's EnvUtils (billing stand-in): which Alipay environment orders go to.
package com.alipay.sdk.app;

public class EnvUtils {
    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    /** The stand-in sends no order anywhere: nothing to switch. */
    public static void setEnv(EnvEnum e) {
    }
}
