/*
 * Masks the middle of an 11-character number after trimming, so 12345678901 becomes 123****8901;
 * other lengths come back trimmed, and null comes back empty.
 */
package com.code.family.tree.util;

/**
 * 手机号显示：隐藏中间四位
 */
public class PhoneNumUtils {

    public static String getPhoneNum(String phone) {
        if (phone == null) {
            return "";
        }
        String num = phone.trim();
        if (num.length() == 11) {
            return num.substring(0, 3) + "****" + num.substring(7);
        }
        return num;
    }
}
