/*
 * Derives identity strings for the host app: an uppercase hex SHA-1 of its first signing
 * certificate, and a hex token made by passing an underscore-joined record of caller input,
 * SdkCore's last token and token-change values, and the current Unix second through
 * MetaBridge.meta. Both methods catch every failure and return a fixed fallback instead of
 * throwing.
 */
package com.welvarix.sys.ces;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.util.Calendar;

public final class SdkSignature {
	public static String getAppSignature() {
		try {
			Context context = null;
			// Prefers SdkCore's stored context and otherwise falls back to AndroidEnvUtil's
			// reflective Application lookup; if that returns null the call throws into the catch.
			if (SdkCore.getInstance().appContext != null) {
				context = SdkCore.getInstance().appContext;
			} else {
				context = com.welvarix.sys.ces.device.AndroidEnvUtil
						.getCurrentApplication().getApplicationContext();

			}
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signing certificate is hashed, giving 40 hex characters.
			return (com.welvarix.util.codec.HexUtil.toHex(MessageDigest.getInstance("SHA1")
					.digest(info.signatures[0].toByteArray())).toUpperCase());
		} catch (Throwable e) {
			// A constant of the same length as a real digest is returned on any failure.
			return "0000000000000000000000000000000000000000";
		}
	}

	public static String buildSignedToken(String strInput) {
		int epoch = (int) (Calendar.getInstance().getTimeInMillis()
				/ 1000);
		String bizdata = null;
		SdkCore.getInstance();
		String lastToken = SdkCore.getLastToken();
		String tokenchange = SdkCore.getTokenChange();
		try {
			// For example, input "abc", last token "t1", change "c1" and second 100 give
			// "abc_t1_c1_100"; null parts appear as "null".
			bizdata = strInput + "_" + lastToken + "_" + tokenchange + "_"
					+ epoch;
			byte[] signed = (byte[]) MetaBridge.meta(601, null, bizdata.getBytes());
			bizdata = com.welvarix.util.codec.HexUtil.toHex(signed);
		} catch (Throwable e) {
			// Any failure in building or converting the result yields an empty string.
			bizdata = "";
		}
		return bizdata;
	}
}
