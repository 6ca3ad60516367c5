package com.code.family.tree.util;

import android.graphics.Bitmap;

import com.code.family.tree.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 列表图片的显示配置
 */
public class LoadImageConfigUtil {

    public static DisplayImageOptions getNormalOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_image)
                .showImageForEmptyUri(R.drawable.ic_default_image)
                .showImageOnFail(R.drawable.ic_default_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static DisplayImageOptions getShopOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.apkol_empty_photo)
                .showImageForEmptyUri(R.drawable.apkol_empty_photo)
                .showImageOnFail(R.drawable.apkol_empty_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
