/*
 * Text checks for a host field and a port field; both trim the input before testing.
 */
package com.evmelin.appdevcore.utils;

import java.util.regex.Pattern;

public class IPUtil {

    private static final Pattern IP = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern DOMAIN = Pattern.compile(
            "^([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)(\\.[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?)*$");

    /**
     * IPv4地址或域名（如 127.0.0.1、localhost、api.example.com）
     */
    public static boolean validateIPOrDomain(String str) {
        if (str == null) {
            return false;
        }
        str = str.trim();
        if (str.matches("[\\d.]+")) {
            return IP.matcher(str).matches();
        }
        return DOMAIN.matcher(str).matches();
    }

    /**
     * 端口 1-65535
     */
    public static boolean validatePort(String str) {
        // At most five digits are allowed before parsing, so parseInt cannot overflow; "0" and
        // "70000" fail, and "8080" passes.
        if (str == null || !str.trim().matches("\\d{1,5}")) {
            return false;
        }
        int port = Integer.parseInt(str.trim());
        return port > 0 && port <= 65535;
    }
}
