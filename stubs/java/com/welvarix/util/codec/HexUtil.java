// Stand-in for the device-security SDK's codec helper com.welvarix.util.codec.HexUtil (bytes to lower-case hex).
package com.welvarix.util.codec;

public class HexUtil {
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
