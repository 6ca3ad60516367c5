/*
 * Static helpers shared across the app: image loading through the Universal Image Loader
 * singleton, hiding the keyboard, dp/px conversion, opening the dialer, asking the media scanner
 * to index a new picture, and formatting or checking values for display, such as money, passwords,
 * sex codes and a member's location. None of them holds state. Each reads only its arguments, plus
 * Android services reached through the given Context or the SystemApplication instance.
 */
package com.code.family.tree.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.code.family.tree.start.SystemApplication;
import com.code.family.tree.widget.familytree.FamilyBean;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 *
 */
public class Utils {

    /**
     * Display options come from LoadImageConfigUtil.getNormalOptions(), so changing them there
     * changes every caller of this method.
     */
    public static void loadImage(String url, ImageView imageView, int resId) {
        ImageLoader.getInstance().displayImage(url, imageView, LoadImageConfigUtil.getNormalOptions());
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoft(Activity context) {
        // The decor view's window token is used so the keyboard closes whichever view in the
        // activity has focus.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input. For
        // example, 10 dp at density 2.0 gives 20.5, which casts to 20, and 10.3 dp gives 21.1,
        // which casts to 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 45 px at density 3.0 gives 15 + 0.5 = 15.5,
        // which casts to 15.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void call(Context context, String phoneNum) {
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 拍照时刷新相册
     */
    public static void forceRefreshSystemAlbum(String imgPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片,设置这里为true后返回的bitmap最终为空
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, newOpts);


        // The header-only read above fills outMimeType without decoding pixels. The scan uses the
        // application instance as its Context and passes no completion callback, so the caller
        // does not wait for indexing.
        String type = newOpts.outMimeType;
        MediaScannerConnection.scanFile(SystemApplication.getInstance(), new String[]{imgPath}, new String[]{type}, null);

    }


    public static String fomartMoney(double money) {
        String result = "";
        try {
            // %.2f rounds to two decimals in the default locale, so 3.456 becomes "3.46". The
            // fallback keeps Double's own text.
            result = String.format("%.2f", money);
        } catch (Exception e) {
            result = String.valueOf(money);
        }
        return result;
    }


    public static boolean isPassword(String pwd, Context context) {
        // Length limits are inclusive, so 6 to 18 characters pass. Each failed check shows its own
        // toast and returns false at once.
        if (pwd != null && pwd.length() < 6) {
            ViewUtil.showToast(context, "密码长度至少6位！");
            return false;
        }
        if (pwd != null && pwd.length() > 18) {
            ViewUtil.showToast(context, "密码长度不能大于18位！");
            return false;
        }
        // The pattern matches any input holding at least one whitespace character, so "abc def" is
        // rejected with the toast below while "abc_def!" passes.
        Pattern pattern = Pattern.compile("^.*[\\s]+.*$");
        Matcher matcher = pattern.matcher(pwd);

        if (matcher.find()) {
            ViewUtil.showToast(context, "密码不能含有特殊符号！");
            return false;
        }
        return true;
    }

    public static String proString(String str) {
        // Whatever StringUtil.isNullOrEmpty accepts becomes "", so callers can display the result
        // directly.
        if (StringUtil.isNullOrEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

    public static String showSex(String sex) {
        if (StringUtils.isBlank(sex)) {
            return "";
        }

        // Code "0" maps to 男 (male) and "1" maps to 女 (female); a blank value or any other code
        // yields an empty string.
        switch (String.valueOf(sex)) {
            case "0":
                return "男";


            case "1":
                return "女";

            default:
                return "";
        }


    }

    public static String getLocationStr(FamilyBean bean) {
        // Only the county is checked. When it is set, the three names are joined with hyphens, so
        // province "A", city "B" and county "C" give "A-B-C".
        if (StringUtils.isNotBlank(bean.getCountyName())) {
            return bean.getProvinceName() + "-" + bean.getCityName() + "-" + bean.getCountyName();
        } else {
            return "";
        }
    }


    public static boolean isNeedBindMobile2By(Context mContext) {
        // Returns false whatever Context is passed.
        return false;
    }

}
