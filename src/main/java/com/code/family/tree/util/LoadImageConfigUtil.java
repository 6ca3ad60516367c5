/*
 * List image options built through ImageLoaderUtils.build: R.drawable.ic_default_image for normal
 * lists and R.drawable.apkol_empty_photo for shop lists.
 */
package com.code.family.tree.util;

import com.code.family.tree.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 列表图片的显示配置
 */
public class LoadImageConfigUtil {

    public static DisplayImageOptions getNormalOptions() {
        return ImageLoaderUtils.build(R.drawable.ic_default_image);
    }

    public static DisplayImageOptions getShopOptions() {
        return ImageLoaderUtils.build(R.drawable.apkol_empty_photo);
    }
}
