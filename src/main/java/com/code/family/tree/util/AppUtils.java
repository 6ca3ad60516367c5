/*
 * Static helpers with no shared state: reading the app version code, showing a confirm/cancel
 * dialog, checking phone numbers, slicing arrays, checking and joining strings, and reading a text
 * file one page at a time. The paging reader works with a map owned by the caller. Each
 * BookReadedInfo records where its page started and ended in the file, and the next page resumes
 * from the previous page's end. Page n (n ≥ 2) therefore needs page n-1 already in the map.
 */
package com.code.family.tree.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.code.family.tree.book.BookReadedInfo;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.evmelin.appdevcore.utils.StringUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Returns 0 when the package lookup throws, so 0 means the version is unknown.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    public static void showAlertOa(Context context, String title, String msg, DialogInterface.OnClickListener Positive, DialogInterface.OnClickListener Negative) {
        AlertDialog.Builder bulider = new AlertDialog.Builder(context);
        bulider.setTitle(title);
        bulider.setMessage(msg);
        bulider.setPositiveButton("确定", Positive);
        // A null Negative is replaced by an empty listener, so the cancel button is still shown
        // and clicking it only dismisses the dialog.
        if (Negative != null)
            bulider.setNegativeButton("取消", Negative);
        else
            bulider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        AlertDialog dialog = bulider.create();
        dialog.show();
    }

    public static boolean isMobileNumOa(String mobile) {
        // Eleven digits: a three-digit prefix from 130–139, 150–159 except 154, 176–178, 180–189
        // or 190–199, then eight more digits. For example, 13812345678 passes, while 15412345678
        // and 1381234567 fail. A null mobile throws from matcher.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(19[0-9])|(17[6-8]))\\d{8}$");
        Matcher matcher = pattern.matcher(mobile);
        System.out.println(matcher.matches() + "---");
        return matcher.matches();
    }

    /**
     * For arrays of two or more elements, returns a one-element array holding ary[subSize]; e.g.
     * {a,b,c} with subSize 1 gives {b}. Null, empty and single-element arrays come back unchanged
     * without subSize being checked. An index outside 0..length-1 throws RuntimeException.
     */
    public static <T> T[] splitAry(T[] ary, int subSize) {
        if (ary == null || ary.length == 0 || ary.length == 1)
            return ary;

        if (subSize < 0 || subSize >= ary.length) {
            throw new RuntimeException("数组下标越界！");
        }

        return Arrays.copyOfRange(ary, subSize, subSize + 1);

    }

    /**
     * True for anything StringUtils.isBlank accepts, and also for the literal four-letter text
     * "null".
     */
    public static boolean isNullJp(String aa) {
        if (StringUtils.isBlank(aa))
            return true;
        if ("null".equals(aa))
            return true;
        return false;
    }

    /**
     * Joins with no separator and drops blank parts: ("A","B") gives "AB", (blank,"B") gives "B",
     * and two blanks give "".
     */
    public static String getFullName(String firstName, String lastName) {
        if (StringUtils.isBlank(firstName)) {
            if (StringUtils.isBlank(lastName)) {
                return "";
            } else {
                return "" + lastName;
            }
        } else {
            if (StringUtils.isBlank(lastName)) {
                return "" + firstName;
            } else {
                return firstName + lastName;
            }
        }
    }
    public static Map<Integer, BookReadedInfo> readFileByRandomAccess(String fileName, Map<Integer, BookReadedInfo> pageCountMap, int pageCount) {
        try (RandomAccessFile randomFile = new RandomAccessFile(fileName, "r")) {

            String line;
            BookReadedInfo readanyBook = new BookReadedInfo();
            readanyBook.setPage(pageCount);
            randomFile.getFilePointer();
            int PAGE_COUNT = 30;
            if (pageCount - 1 <= 0) {
                randomFile.seek(0L);
            } else {
                // The previous page's entry must already be in pageCountMap; its end offset is
                // where this page starts.
                BookReadedInfo info = pageCountMap.get(pageCount - 1);
                randomFile.seek(info.getEndSeekPostion());
            }
            readanyBook.setStartSeekPostion(randomFile.getFilePointer());
            StringBuilder sb = new StringBuilder();
            // a page holds up to PAGE_COUNT lines of GBK text
            for (int i = 0; i < PAGE_COUNT; i++) {
                line = randomFile.readLine();
                if (line == null) {
                    // Reaching end of file inside the loop marks this page as the last. A file
                    // that ends exactly on a page's 30th line leaves that page unmarked, and the
                    // next call then gets an empty page that is marked.
                    readanyBook.setLastPage(pageCount);
                    DebugUtil.debug("最后页码：" + pageCount);
                    break;
                }
                // RandomAccessFile.readLine turns each byte into one char, so encoding as
                // ISO-8859-1 restores the raw bytes, which are then decoded as GBK.
                String temp = new String(line.getBytes("ISO-8859-1"), "gbk");
                sb.append(temp);
                sb.append("\n");
            }
            readanyBook.setEndSeekPostion(randomFile.getFilePointer());
            readanyBook.setContent(sb.toString());
            // Storing the page under its own number lets the next call continue from its end
            // offset. The same map is returned; null is returned instead if opening or reading the
            // file throws IOException.
            pageCountMap.put(pageCount, readanyBook);
            return pageCountMap;
        }  catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
