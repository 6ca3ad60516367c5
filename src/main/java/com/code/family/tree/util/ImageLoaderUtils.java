/*
 * Builds DisplayImageOptions for Universal-Image-Loader. Most getters call build with a
 * placeholder drawable and get memory and disk caching, EXIF-aware orientation and RGB_565
 * bitmaps. getEmptyOptions leaves out the placeholder and the EXIF step. build is package-private,
 * so LoadImageConfigUtil in the same package shares it.
 */
package com.code.family.tree.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.code.family.tree.R;
import com.code.family.tree.widget.familytree.FamilyBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader 的显示配置
 */
public class ImageLoaderUtils {

    static DisplayImageOptions build(int defaultResId) {
        // One drawable serves as the image while loading, for an empty URI and on failure. RGB_565
        // stores two bytes per pixel instead of four and has no alpha.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 个人中心头像，男女默认头像不同
     */
    public static DisplayImageOptions getUserCenterOptions(Context context, boolean isMale) {
        // Male users get R.drawable.nan and others get R.drawable.nv.
        return build(isMale ? R.drawable.nan : R.drawable.nv);
    }

    /**
     * 族人头像："1"为女
     */
    public static DisplayImageOptions getUserCenterOptions(FamilyBean familyBean) {
        // A null bean, or any sex value other than "1", gets R.drawable.nan.
        return build(familyBean != null && "1".equals(familyBean.getSex()) ? R.drawable.nv : R.drawable.nan);
    }

    public static DisplayImageOptions getOaBannerOptions(Context context) {
        return build(R.drawable.ic_default_image);
    }

    public static DisplayImageOptions getImageOptionsHallDetailTop(Context context) {
        return build(R.drawable.ic_default_image);
    }

    public static DisplayImageOptions getTuijianHallIndex(Context context) {
        return build(R.drawable.ic_default_image);
    }

    public static DisplayImageOptions getImageOptionsAddHall(Context context) {
        return build(R.drawable.apkol_empty_photo);
    }

    /**
     * 不显示占位图
     */
    public static DisplayImageOptions getEmptyOptions(Context context) {
        // No image is set for loading, empty URI or failure, and EXIF orientation is not applied.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static DisplayImageOptions getImageOptions(Context context) {
        return build(R.drawable.ic_default_image);
    }
}
