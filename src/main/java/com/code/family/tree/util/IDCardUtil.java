/*
 * Checks a resident ID number rule by rule and returns the message of the first rule that fails,
 * or an empty string when all pass. The rules cover length 15 or 18, digits, the area prefix, the
 * birth date and, for 18 characters, the check character.
 */
package com.code.family.tree.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 居民身份证号码校验（GB 11643）：长度、地区、出生日期、校验码
 */
public class IDCardUtil {

    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * @return 号码有效时返回""，否则返回错误信息
     */
    public static String IDCardValidate(String idStr) {
        // Null becomes empty and fails the length check. Upper-casing lets a trailing 'x' match
        // 'X'.
        String id = idStr == null ? "" : idStr.trim().toUpperCase(Locale.CHINA);
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        // For 18 characters only the first 17 must be digits, since the last may be 'X'.
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        }
        if (!AREA_CODES.contains(id.substring(0, 2))) {
            return "身份证地区编码错误。";
        }
        // A 15-digit number carries a two-digit year, so its yyMMdd digits at positions 6 to 11
        // become 19yyMMdd.
        String birthday = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible values, such as month 13 or a 31st day in a 30-day
        // month, instead of rolling them over.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            // The date must not lie in the future and its year must be 1900 or later.
            if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
                return "身份证生日不在有效范围。";
            }
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // All 17 characters are digits by now, so each one adds its value times its
                // weight.
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // The remainder, from 0 to 10, picks the expected last character; for example, a
            // remainder of 2 requires 'X'.
            if (id.charAt(17) != CHECK_CODES[sum % 11]) {
                return "身份证无效，不是合法的身份证号码。";
            }
        }
        return "";
    }
}
