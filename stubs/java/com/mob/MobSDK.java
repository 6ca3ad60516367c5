// Stand-in for MobSDK (com.mob): takes the user's privacy-policy answer; sharing goes through Android's own chooser.
package com.mob;

public class MobSDK {

    /** callback: the SDK's answer callback; the stand-in has nothing to answer, so it is not called. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
