// Stand-in for the native signer of the ad service's device-security SDK (com.welvarix.sys.ces): code 601 signs the
// given bytes; here a SHA-256 digest stands for the native signature. Other codes are not served (null).
package com.welvarix.sys.ces;

import android.content.Context;

import java.security.MessageDigest;

public class MetaBridge {
    public static Object meta(int code, Context context, Object data) throws Exception {
        if (code == 601 && data instanceof byte[]) {
            return MessageDigest.getInstance("SHA-256").digest((byte[]) data);
        }
        return null;
    }
}
