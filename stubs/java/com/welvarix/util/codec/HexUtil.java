// Stand-in for the device-security SDK's codec helper com.welvarix.util.codec.HexUtil (bytes to lower-case hex, by okio).
package com.welvarix.util.codec;

import okio.ByteString;

public class HexUtil {
    public static String toHex(byte[] bytes) {
        return ByteString.of(bytes).hex();
    }
}
