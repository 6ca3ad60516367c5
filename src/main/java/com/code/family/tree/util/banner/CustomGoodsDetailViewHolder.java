/*
 * Builds one banner page for each RespBanner: it inflates the banner_item layout and has Universal
 * Image Loader fetch the picture asynchronously into its ImageView.
 */
package com.code.family.tree.util.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.code.family.tree.R;
import com.code.family.tree.bean.resp.RespBanner;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ImageLoaderUtils;
import com.ms.banner.holder.BannerViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomGoodsDetailViewHolder implements BannerViewHolder<RespBanner> {
    /**
     * Overwritten on every createView call, so it refers only to the most recently built page.
     */
    private ImageView iv_content;

    @Override
    public View createView(Context context, int position, RespBanner data) {
        // 返回页面布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        iv_content = (ImageView) view.findViewById(R.id.iv_content);
        if (UrlConfig.IS_UI_TEMP_DATA) {
            // The image URL is the configured image base followed directly by the banner's picUrl,
            // with no separator added, so any needed slash must come from one of the two parts.
            ImageLoader.getInstance().displayImage(UrlConfig.getInstances().API_OA_IMG_BASE()+data.getPicUrl(), iv_content, ImageLoaderUtils.getOaBannerOptions(context));
        } else {
            ImageLoader.getInstance().displayImage(UrlConfig.getInstances().API_OA_IMG_BASE()+data.getPicUrl(), iv_content, ImageLoaderUtils.getOaBannerOptions(context));
        }
        return view;
    }
}
