package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * description: Banner 刷新View接口
 */
public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);//根据数据Data创建 View
}
